/*
 * Gathers the shared string names used by the web layer: request parameter and action names
 * (mostly with a leading underscore), frame and window names, request-attribute keys prefixed RA_,
 * script file names, portlet keys and the multipart content type. It also holds a few mutable
 * static counters and delays. Every member is static, so callers read the values straight from the
 * class.
 */
package leon.view.web;

/**
 * Declared abstract so it cannot be instantiated directly; it serves only as a holder of static
 * members.
 */
public abstract class LyWebConstants {

  public final static String __VERSION = "$Id: LyWebConstants.java 35391 2012-04-27 15:19:50Z devB $";
  
  /**
   * Calling intern on a string literal returns the same pooled instance that the literal already
   * is, so these values keep identity with equal literals elsewhere. Because the initializer is a
   * method call, the field is not a compile-time constant and cannot be used as a switch case
   * label.
   */
  public final static String ACTION = "_action".intern();
  public final static String ACTION_ABOUT = "_about".intern();
  public final static String ACTION_EXIT = "_exit".intern();
  public final static String ACTION_FORM_CANCEL = "_cancel".intern();
  public final static String ACTION_RELOAD_PAGE = "_reloadPage".intern();
  public final static String ACTION_ROOT_PAGE = "_rootPage".intern();
  public final static String AJAX = "_ajax".intern();
  public final static String ANSWER = "_answer".intern();
  public final static String CALL_ACTION = "_call_action".intern();
  public final static String CALL_ACTION_NO_GUI = "_call_action_no_gui".intern();
  public final static String CALL_ACTION_READY = "_call_action_ready".intern();
  public final static String CLASSINFO = "_classInfo".intern();
  public final static String OBJECTID = "_objectId".intern();
  public final static String OBJECTNAME = "_objectName".intern();
  public final static String UP_PAGE = "_upPage".intern();
  public final static String NEW_SESSION = "_new_session".intern();
  public final static String COMMAND = "_command".intern();
  public final static String COMMAND_ITEM = "LyCommandItem.".intern();
  /**
   * Standard MIME type of HTML form uploads; LyFileAttachmentHandler returns it from
   * getEncodingType.
   */
  public final static String CONTENT_MULTIPART = "multipart/form-data".intern();
  public final static String CONTROLLER = "_controller".intern();
  /**
   * Holds a two-character separator, so any split on it must match both colons.
   */
  public final static String CONTROLLER_ID_SEP = "::".intern();
  public final static String FRAME_CONTROLLER_DEMAND_CLOSE = "_close".intern();
  public final static String FILE = "_file".intern();
  public final static String DEFAULTACTION = "_defaultAction".intern();
  public final static String EXTEND = "_extend".intern();
  public final static String FORWARD = "_forward".intern();
  public final static String FRAME = "_frame".intern();
  public final static String HEADER_FRAME = "pilot_header_frame".intern();
  public final static String HIDDEN = "_hidden".intern();
  public final static String HIDDEN_FRAME = "hidden_frame".intern();
  public final static String INDEX = "_index".intern();
  public final static String LANGUAGE = "_language".intern();
  public final static String MAIN_FRAME = "main_frame".intern();
  public final static String MESSAGE = "_message".intern();
  public final static String NAV_FRAME = "navigation_frame".intern();
  public final static String PAGE = "_page".intern();
  public final static String PILOT_FRAME = "pilot_frame".intern();
  public final static String POPUP_MENU = "_popupMenu".intern();
  public final static String POPUP_MENU_EXTEND = "_popupMenuExtend".intern();
  public final static String POPUP_VIEW = "popup_view".intern();
  public final static String POSITION_X = "_positionX".intern();
  public final static String POSITION_Y = "_positionY".intern();
  public final static String RA_LY_APP_DOC_URL = "appRootURL".intern();
  public final static String RA_LY_LEON_DOC_URL = "leonardiRootURL".intern();
  public final static String RA_LY_LEON_DOC_EXTERNAL_URL = "leonardiExternalURL".intern();
  public final static String RA_LY_ROOT_URL = "servletRootURL".intern();
  public final static String RA_LY_SESSION = "leonardiSession".intern();
  public final static String RA_LY_SKIN_URL = "skinRootURL".intern();
  public final static String RA_LY_APP_NAME = "appName".intern();
  public final static String REFRESH = "_refresh".intern();
  public final static String RELOAD = "_reload".intern();
  public final static String RELOAD_FRAMES = "reload_frames".intern();
  public final static String SELECT_ALL = "_selectAll".intern();
  public final static String SELECT_ITEM = "_select".intern();
  public final static String SKIN = "_skin".intern();
  public final static String SOURCE = "_source".intern();
  public final static String SORT = "_sort".intern();
  public final static String SELECTION_ITEM = "LySelectionItem.".intern();
  public final static String STATUS = "_status".intern();
  public final static String SUB_INDEX_SEPARATOR = "_subIndexSeparator_".intern();
  public final static String SUBMITTED = "_submitted".intern();
  /**
   * A plain literal without intern, which makes no difference to identity. Unlike the interned
   * fields it is a compile-time constant, so its text is copied into each class that uses it when
   * that class is compiled, and a change here needs those classes rebuilt.
   */
  public final static String TARGET_PARAM = "target_session";
  public final static String TARGET_CONTROLLER = "_target_controller".intern();
  public final static String TARGET_FRAME = "target_frame".intern();
  public final static String TARGET_WINDOW = "_target_window".intern();
  public final static String TEST_ALIVE = "_test_alive".intern();
  public final static String TOP_FRAME = "top_frame".intern();
  public final static String TYPE = "_type".intern();
  public final static String UNSELECT_ALL = "_unselectAll".intern();
  public final static String UNSELECT_ITEM = "_unselect".intern();
  public final static String UP_FRAME = "up_frame".intern();
  public final static String UPLOAD = "_upload".intern();
  public final static String VALUE = "_value".intern();
  public final static String WEB_DASHBOARD = "_dashboard".intern();
  public final static String WEB_NO_DASHBOARD = "NO_DASHBOARD".intern();
  public final static String TOOL_POPUP = "_toolPopup".intern();

  /**
   * These counters and delays are static but not final, so an assignment anywhere changes the
   * value for every user of this class loaded by the same class loader.
   */
  public static int DELAY = 5000;
  public static int REQU_COUNT = 0;
  public static int WAIT_SHADOW_DELAY = 1000;
  public static int WAIT_PANEL_DELAY = 1000;
  
  public static int WRITTEN_PAGES_COUNTER = -2;


  /**
   * The script file names are also plain compile-time constants copied into the classes that use
   * them, so renaming a script needs those classes rebuilt.
   */
  public final static String JS_ACTIONS = "LyActionScript.js";
  public final static String JS_MESSAGE = "LyMessageScript.js";
  public final static String JS_FORM = "LyFormScript.js";
  public final static String JS_PAGE = "LyPageScript.js";
  public final static String JS_STRING = "LyStringScript.js";
  public final static String JS_TREE = "LyTreeScript.js";
  public final static String JS_UTILS = "LyUtilsScript.js";

  public final static String KEY_PORTLET_VIEW_ID = "LEONARDI_PORTLET_VIEW_ID";
  public final static String KEY_PORTLET_ACTION_URL = "LEONARDI_PORTLET_ACTION_URL";

  public final static String MOBILE = "_mobile".intern();
}
