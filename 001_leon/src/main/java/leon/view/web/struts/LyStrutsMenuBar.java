/*
 * Renders a menu bar as web markup. writeHtml writes a table holding an empty placeholder div. It
 * then queues a begin script that defines a JavaScript mainMenu array, built by writeContent from
 * each menu's own view, and an end script that draws that array into the div. On pages that are
 * not popups it also writes a close button that invokes the root controller's close demand through
 * getCloseUrl. Adding or removing a menu calls refresh, which queues the placeholder div for
 * reload; getRefreshContent builds the script that redraws the menu inside the frame stored in
 * _lastFrameName.
 */
package leon.view.web.struts;

import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalMenuBar;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsMenuBar extends LyWebObject implements LyGraphicalMenuBar
{
  public static final String __VERSION = "$Id: LyStrutsMenuBar.java 30778 2011-05-05 08:51:43Z user1 $";
  
  
  
  
  
  /**
   * Model bar whose menus, id code and root controller drive all markup here; it is the same
   * object handed to the superclass.
   */
  protected LyMenuBar _menuBar;

  
  public LyStrutsMenuBar(LyMenuBar menuBar)
  {
    super(menuBar);
    _menuBar = menuBar;
    // init is an empty hook called last, so an override in a subclass already sees _menuBar set.
    init();
  }

  
  
  
  
  protected String getBaseUrl(LyWebPageWriter pw)
  {
    // Ignores the page writer and returns the view manager's root URL; the cast requires the view
    // manager to be a LyWebViewManager.
    return ((LyWebViewManager)getViewManager()).getRootURL();
  }


  
  
  
  
  /**
   * Builds the event URL that asks the root controller to close, for example
   * actionUrl?CONTROLLER=c1&#38;SOURCE=<close demand>. The separator is written as the HTML
   * character reference for '&'.
   */
  protected String getCloseUrl(LyWebPageWriter pw)
  {
    String controllerId = _menuBar.getRootController();
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String actionUrl = viewManager.getActionURL("/event");

    StringBuffer closeUrl = new StringBuffer();
    closeUrl.append(actionUrl);
    closeUrl.append("?");
    closeUrl.append(LyWebConstants.CONTROLLER);
    closeUrl.append("=");
    closeUrl.append(controllerId);
    closeUrl.append("&#38;");
    closeUrl.append(LyWebConstants.SOURCE);
    closeUrl.append("=");
    closeUrl.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
    return closeUrl.toString();
  }


  public void init()
  {
  }

  
  public void writeHtml(LyWebPageWriter pw)
  {
    pw.startComponent(this);

    updateRefreshInfo(pw);

    LyWebDecoration deco = getWebViewManager().getDecoration();
    pw.append("<table border='0' cellpadding='0' cellspacing='0' frame='hsides' width='100%' id='menuBackground'>\n");
    pw.append("<tr>\n<td>\n");
    // The div is written empty and filled on the client by id, so the id menubar_labels_ plus
    // getIdCode must match the one used in the end script, getRefreshContent and refresh.
    pw.append("<div class='" + deco.getClassName(_menuBar, pw) + "' style='width:90%;' id='menubar_labels_" + _menuBar.getIdCode() + "'></div>\n");
    pw.append("</td>\n");

    // A null frameVar gives the page-level variant. Its script defines mainMenu, so it goes into a
    // begin script, ahead of the end script whose cmDraw call reads mainMenu.
    String content = writeContent(pw, null);
    pw.addBeginScript("<script type='text/javascript'>" + content + "</script>", false);
    pw.addEndScript("<script type='text/javascript'>cmLeonardi.effect = new CMSlidingEffect(10);cmDraw ('menubar_labels_" + _menuBar.getIdCode() + "', mainMenu, 'hbr', cmLeonardi, 'Leonardi');</script>", false);
    pw.append("<td width='100%' align='right' valign='middle'>\n");

    // roots required
    String controllerId = _menuBar.getRootController();
    String baseUrl = getBaseUrl(pw);
    // Exposes the root URL as the page global _rootUrl inside CDATA markers; the next script
    // exposes the controller id as _controllerId.
    pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\n" +
                 "var _rootUrl='" + baseUrl + "';\n" +
                 "//]]>\n"+
                 "</script>",
                 false); 

    pw.addBeginScript("<script type='text/javascript'>" +
              "var _controllerId='" + controllerId + "';" +
              "</script>",
              false);

    // Popup windows get no close button; only the window name is compared with POPUP_VIEW.
    if (! LyWebConstants.POPUP_VIEW.equals(pw.getWindowName()))
    {
      String url = getCloseUrl(pw);

      String javascriptToolTip = getJavascriptString("LY_CLOSE_VIEW");

      StringBuffer action = new StringBuffer();

      String target = "'" + LyWebConstants.RELOAD_FRAMES + "'";
      String buttonClose = getImageUrl("LY_CLOSE_WINDOW");
      String buttonCloseOver = getImageUrl("LY_CLOSE_WINDOW_OVER");

      // Builds a call of the form InvokeAction('<demand>','<encoded close url>','<reload
      // frames>','c1'); the close URL goes through encodeUrl before it is quoted.
      action.append("InvokeAction('");
      action.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE) ;
      action.append("','");
      action.append(LyWebObject.encodeUrl(url));
      action.append("',");
      action.append(target);
      action.append(",'" + controllerId + "')");
    
      pw.append("<table cellpadding='1' cellspacing='0' border='0'><tr><td>"+
                "<a href=\"javascript:"
                + action.toString());
      pw.append("\" onmouseover='");

      // rollover and rollout swap the image whose name is the close-demand constant between its
      // hover and normal URLs, so the name set on the img below must be that same constant.
      pw.append("rollover(");
      pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
      pw.append(",\"");
      pw.append(buttonCloseOver);
      pw.append("\",\"\");");
      pw.append("window.status=\"");
      pw.append(javascriptToolTip);
      pw.append("\";return true'");

      pw.append(" onMouseOut='rollout(");
      pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
      pw.append(",\"");
      pw.append(buttonClose);
      pw.append("\",\"\");'");
      pw.append(">");
      pw.append("<img align='middle' src='" + buttonClose + "'");
      pw.append(" name=\"");
      pw.append(LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE);
      pw.append("\" ");
      pw.append(" border='0'/>");
      pw.append("</a></td></tr></table>");
    }
    pw.append("</td>\n");
    pw.append("<td>\n");

    pw.append("</td>\n</tr>\n</table>");
    pw.endComponent(this);
  }
  
  
  
  
  
  /**
   * Returns script such as var mainMenu = [m0,m1 ]; joining each menu's content with commas, and
   * with zero menus it gives var mainMenu = [ ];. frameVar is passed unchanged to every menu, and
   * every menu's internal view must be a LyStrutsMenu or the cast fails.
   */
  public String writeContent(LyWebPageWriter pw, String frameVar)
  {
    int menuCount = _menuBar.getMenuCount();
    
    StringBuffer buffer = new StringBuffer();
    buffer.append("var mainMenu = [");
    
    for (int i=0; i<menuCount; i++)
    {
      if (i > 0)
      {
        buffer.append(",");
      }
      LyMenu menu = _menuBar.getMenu(i);
      
      LyStrutsMenu webMenu = (LyStrutsMenu)menu.getInternalView();
      buffer.append(webMenu.writeContent(pw, frameVar));
    }
    buffer.append(" ];");
    // The typeof and null guard sets the submenu arrow image only when the cmLeonardi object
    // exists in the page.
    buffer.append("if ((typeof cmLeonardi != 'undefined') && (cmLeonardi != null))\n" +
        "\tcmLeonardi.folderRight = '<img src=\"" + getImageUrl("LY_MENU_ARROW") + "\"/>';");
    return buffer.toString();
  }

  /**
   * Stores the frame name that refresh and getRefreshContent use to find the frame showing this
   * bar.
   */
  public void setLastFrameName(String frame)
  {
     _lastFrameName = frame;
  }

  
  
  
  
  public void addMenu(LyMenu menu, int pos)
  {
    // Any change redraws the whole bar through refresh rather than patching one menu; removeMenu
    // does the same.
    refresh();
  }
  
  
  
  
  
  public void removeMenu(LyMenu menu)
  {
    refresh();
  } 
  
  /**
   * Builds reload script that looks up the frame named _lastFrameName and acts only if that frame
   * has cmLeonardi loaded. It defines mainMenu with frameVar menuBarFrame, copies it into that
   * frame, then redraws into the same placeholder div with a new sliding effect.
   */
  public String getRefreshContent(LyWebPageWriter pw)
  {
    StringBuffer buffer = new StringBuffer();
    
    String content = writeContent(pw, "menuBarFrame");

    buffer.append("var menuBarFrame = findTarget(null, '" + _lastFrameName + "');");
    buffer.append("if ((menuBarFrame != null) && (typeof menuBarFrame.cmLeonardi != 'undefined') && (menuBarFrame.cmLeonardi != null)) {");
    buffer.append(content);
    buffer.append("menuBarFrame.mainMenu = mainMenu;");
    buffer.append("menuBarFrame.cmLeonardi.effect = new menuBarFrame.CMSlidingEffect(10);");
    buffer.append("menuBarFrame.cmDraw ('menubar_labels_" + _menuBar.getIdCode() + "', menuBarFrame.mainMenu, 'hbr', menuBarFrame.cmLeonardi, 'Leonardi');}");
    return buffer.toString();
  }

  @Override
  public void refresh()
  {
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    // Queues the menubar_labels div in the last frame for reload, naming this object as the
    // component tied to it.
    viewManager.addReloadDiv(_lastFrameName, "menubar_labels_" + _menuBar.getIdCode(), this);
  }
}
