/*
 * Holds the shared string constants of the jQuery web view: request paths, Spring redirect prefix,
 * Velocity template names, request and template parameter keys, print-list keys and portlet page
 * paths. It has no methods or state beyond these fields. Most fields are final, but the skin,
 * cookie, ajax template and ajax parameter names are plain static fields, so any code may reassign
 * them at run time and every later reader sees the new value.
 */
package leon.view.web.jquery;

/**
 * Leon constants definitions.
 */
public class LyJQConstants {
  /**
   * Default jQuery skin of the viewer
   */
  public static String DEFAULT_JQUERY_VIEWER_SKIN = "redmond";

  /**
   * Name of the cookie to store user theme
   */
  public static String COOKIE_THEME = "cookieTheme";
  
  public static final String SESSION_ATTRIBUTE = "SESSION_ATTRIBUTE";
  // actions
  public static final String PATH_ACTION_LOGIN = "login.htm";
  /**
   * Spring MVC treats a view name with this prefix as an HTTP redirect relative to the application
   * root, so SPRING_REDIRECT + PATH_ACTION_HOME gives "redirect:/home.htm".
   */
  public static final String SPRING_REDIRECT = "redirect:/";
  public static final String PATH_ACTION_HOME="home.htm";
  public static final String PATH_ACTION_MAP="map.htm";
  public static final String PATH_ACTION_EXIT="exit.htm";
  public static final String PATH_ACTION_PRINT="print.htm";
  public static final String PATH_ACTION_UPFRAME="upFrame.htm";
  public static final String PATH_ACTION_COMMAND="command.htm";
  public static final String PATH_ACTION_DOWNLOAD="download.htm";
  /**
   * Unlike the other action paths, this one starts with a slash and has no ".htm" suffix.
   */
  public static final String PATH_ACTION_GRAPHICEVENT="/event";


  // Velocity templates
  public static final String VM_LOGIN_NAME = "lyLoginTemplate";
  public static final String VM_LY_FMK_LOGIN_NAME = "lyFmkLoginTemplate";
  /**
   * Holds a directory and ".vm" extension, while VM_LOGIN_NAME and VM_LY_FMK_LOGIN_NAME hold bare
   * names.
   */
  public static final String VM_AREA_TEMPLATE = "area/lyAreaTemplate.vm";
  /**
   * Relative path under "ajax/" without the ".vm" extension that the ajax templates below carry.
   */
  public static final String VM_AJAX_REDIRECTION_NAME = "ajax/redirectionScript";

  // action parameters
  public static final String LY_APP_DOC_DIR = "LY_APP_DOC_DIR";
  /**
   * Each action parameter key equals its own constant name, so renaming a field does not change
   * the string sent or read.
   */
  public static final String LY_APP_DOC = "LY_APP_DOC";
  public static final String LY_LEON_DOC_DIR = "LY_LEON_DOC_DIR";
  public static final String LY_LEON_DOC = "LY_LEON_DOC";
  public static final String LY_SELECTBAR_BACKGROUND = "LY_SELECTBAR_BACKGROUND";
  public static final String LY_HORIZONTAL_DASHBOARD = "LY_HORIZONTAL_DASHBOARD";
  public static final String LY_WRITE_TOOL_LABEL = "LY_WRITE_TOOL_LABEL";
  public static final String LY_TOOL_LABEL_RIGHT_POSITION = "LY_TOOL_LABEL_RIGHT_POSITION";
  public static final String LY_DASHBOARD_STYLE = "LY_DASHBOARD_STYLE";
  public static final String LY_DEFAULT_FONT = "LY_DEFAULT_FONT";
  public static final String LY_HREF_DISABLE = "LY_HREF_DISABLE";
  public static final String LY_HREF_VISITED = "LY_HREF_VISITED";
  public static final String LY_HREF_COLOR = "LY_HREF_COLOR";
  public static final String LY_WEB_FILE_NEW_WINDOW = "LY_WEB_FILE_NEW_WINDOW";


  // Parameters
  public static final String IMPORT_TEMPLATE = "lyImportTemplate.vm";


  // Home template parameters
  public static final String HOME_TEMPLATE = "lyHomeTemplate";
  public static final String FRAME_PARAM = "lyFrame";
  public static final String DIALOG_PARAM = "lyDialog";
  public static final String AREA_PARAM = "lyArea";
  public static final String AREA_PRINT_PARAM = "lyPrintArea";
    
  // templates used for ajax requests
  public static String INSERT_AFTER_TEMPLATE = "ajax/insertAfter.vm";
  /**
   * Not final, so reassigning it changes the template every later ajax response uses.
   */
  public static String REMOVE_DIV_TEMPLATE = "ajax/removeDiv.vm";
  public static String APPEND_SCRIPT_TEMPLATE = "ajax/appendToScript.vm";
  public static String REPLACE_SCRIPT_TEMPLATE = "ajax/replaceWith.vm";

  /**
   * Not final, like PARENT_ID_PARAM below.
   */
  public static  String DIV_TO_APPEND_PARAM = "appendDiv"; 
  public static String PARENT_ID_PARAM = "idParent";
  
  public static final String STICKER_TARGET = "sticker_target";
  
  /////////////////////////////////////////////////////////
  // printList
  /////////////////////////////////////////////////////////

  public final static String PRINT_LIST = "_printList";
  /**
   * Underscore-prefixed like the print type keys below.
   */
  public final static String AJAX_MODE = "_ajaxMode";
  
  // print type
  protected final static String PRINT_CHART = "_printChart";
  /**
   * Protected, so visible only in this package and subclasses, unlike the public keys above.
   */
  protected final static String PRINT_MAP = "_printMap";
  protected final static String PRINT_GANTT = "_printGantt";
  
  /////////////////////////////////////////////////////////
  // Leon Portlet constants
  /////////////////////////////////////////////////////////
  
  /** Page on which user modifies his preferences of a portlet */
  public static final String PORTLET_EDIT_PAGE      = "/configuration.jsp";
  
  /** Main jsp page in errors cases */
  public static final String PORTLET_ERROR_PAGE      = "/portlet_error.jsp";
  
}
