/*
 * Renders a tab container as HTML for the Struts web view: a strip of tab headers plus a body
 * showing the selected tab's internal view. writeHtml(LyWebPageWriter) writes headers and body
 * inline into an enclosing page. preparePage instead fills named buffers: header, body and arrows,
 * keyed by a random id plus TABS or ARROWS, or by the root controller plus TAB. writeHtml(Writer,
 * String), writeBeginPage and writeEndPage then serve those buffers one frame at a time.
 * getSelectedTab resolves the selection on every call from the model's selected-tab string.
 * Selection, add, remove and enable changes do not re-render on the server; refreshFrames queues
 * client-side RefreshDiv scripts on the view manager instead.
 */
package leon.view.web.struts;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyViewManagerInterface;
import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyForm;
import leon.view.LyFrame;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalTabs;
import leon.view.setinterface.LySetTabInterface;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.action.LyStrutsPageAction;

/**
 * Web peer of an LyTabs model, receiving the model's callbacks (addTab, removeTab, setEnabled,
 * setLabel, setSelectedTab) through LySetTabInterface and turning them into queued refresh
 * scripts.
 */
public class LyStrutsTabs
  extends LyStrutsContainer
  implements LyGraphicalTabs, LySetTabInterface
{
  static public final String __VERSION="$Id: LyStrutsTabs.java 41135 2012-10-10 16:17:13Z devuser $";

  /* ATTRIBUTES */
  static public String TABS_WRAP = "true";
  
  // Looks like hidden buffers
  protected static final String TABS = "tabs".intern();
  /**
   * Suffix of the arrows buffer name; also the TABS_WRAP value, compared ignoring case, that turns
   * on the scroll arrows and clips the header strip to a fixed width.
   */
  protected static final String ARROWS = "arrows".intern();
  /**
   * Suffix for the tab body: prefixed with the root controller id it names the body buffer and the
   * FRAME parameter, and prefixed with the tabs id code it names the body div that RefreshDiv
   * replaces.
   */
  protected static final String TAB = "tab".intern();
  
  /**
   * Indices handed to LyWebDecoration.getClassName to pick the CSS class for each label state, the
   * body cell and the header strip; they are public and not final, so any code can change them for
   * all instances.
   */
  static public int DECO_LABEL_PARAMETER = 0;
  static public int DECO_DISABLED_LABEL_PARAMETER = 1;
  static public int DECO_SELECTED_LABEL_PARAMETER = 2;
  static public int DECO_DISABLED_SELECTED_LABEL_PARAMETER = 3;
  static public int DECO_TAB_CONTENT_PARAMETER = 4;
  static public int DECO_HEADERS_PARAMETER = 5;

  /**
   * Tab last recorded as selected; setSelectedTab compares the freshly resolved tab with it by
   * identity to skip a refresh when nothing changed, and preparePage updates it.
   */
  protected LyTab _selectedTab;
  protected LyTabs _tabs;
  /**
   * Name of the buffer or frame the headers were last written into; writeTabsHeader sets it,
   * mapping the main buffer to the target frame or the popup view.
   */
  protected String _lastHeaderFrameName;
  protected String _lastTabFrameName;
  /**
   * Random prefix ending in an underscore, set in init; it names the header and arrows buffers and
   * the FRAME parameter of their URLs, so it must stay stable between preparePage and the later
   * frame requests.
   */
  protected String _randomTabsId;
  /**
   * One enabled flag per tab, all true after init; setEnabled grows it when tabs were added after
   * init.
   */
  protected boolean[] _enabledTab;
  /**
   * Non-null only while removeTab runs refreshFrames; writeTabsHeader leaves this tab out of the
   * header list while it is set.
   */
  protected LyTab _removedTab;
  
  /** Construct.
   *
   *  @param tabs <i>LyTabs</i> tabs to represent.
   **/
  public LyStrutsTabs(LyTabs tabs)
  {
    // The superclass is built on the same model; the model is then kept locally because init and
    // getSelectedTab read it.
    super(tabs);
    _tabs = tabs;
    // init must run after _tabs is assigned, since it sizes _enabledTab from the current tab
    // count.
    init();
    _selectedTab = getSelectedTab();
    // No removal is in progress, so writeTabsHeader shows every tab.
    _removedTab = null;
  }

//----------------------------------------------------------------------------

  public synchronized void writeHtml(LyWebPageWriter pw)
  {
    // Inline rendering into an enclosing page: startComponent and endComponent bracket all output,
    // and the flags computed next decide whether a sizing table wraps the headers and the body.
    pw.startComponent(this);
    
    updateRefreshInfo(pw);

    // Full width by default; the fill constraint below can clear it or replace it with a pixel
    // width.
    String width = " width='100%'";
    String height = "";
    LyConstraint constraint = _tabs.getConstraint();
    LyView view = _tabs.getParentView();

    // A wrapper table is written only when table optimization is off and the view is not a dialog,
    // or when writing into the popup window; explicit pixel sizes and arrows force it on further
    // down.
    boolean generateTable = false;
    
    // Web generation optimization
    if ((!LyWebViewManager.OPTIMIZE_TABLE_GENERATION) && ((!(view instanceof LyDialog)) || (LyWebConstants.POPUP_VIEW.equals(pw.getWindowName()))))
    {
      generateTable = true;
    }

    LyWebDecoration deco = getWebViewManager().getDecoration();
    
    // Arrows are used only when TABS_WRAP equals "arrows" in any letter case.
    boolean useArrows = ARROWS.equalsIgnoreCase(TABS_WRAP);
    
    boolean generateResizeScript = false;
    if (constraint != null)
    {
      // Width is kept only for BOTH or HORIZONTAL fill.
      if ((constraint.getFill() != LyConstraintBase.Fill.BOTH)
          && (constraint.getFill() != LyConstraintBase.Fill.HORIZONTAL))
      {
        width = "";
      }

      // Without horizontal fill, a column count becomes a pixel width; for example fill NONE with
      // 300 columns gives width='300px' and forces the wrapper table.
      if ((constraint.getFill() != LyConstraintBase.Fill.BOTH)
          && (constraint.getFill() != LyConstraintBase.Fill.HORIZONTAL)
          && (constraint.getNCols() > 0))
      {
        width = " width='" + constraint.getNCols() + "px'";
        generateTable = true;
      }

      // Vertical fill normally means height 100%. The one exception is MSIE in the main window,
      // inside a frame, where the parent area holds exactly one panel; there a client resize
      // script is registered instead.
      if ((constraint.getFill() == LyConstraintBase.Fill.BOTH)
          || (constraint.getFill() == LyConstraintBase.Fill.VERTICAL))
      {
        if ((getWebViewManager().getBrowser() != LyWebViewManager.BROWSER_MSIE)
            || (LyWebConstants.POPUP_VIEW.equals(_lastWindowName))
            || (!(_tabs.getParentView() instanceof LyFrame))
            || (!(_tabs.getParent() instanceof LyArea))
            || (((LyArea)_tabs.getParent()).getPanelCount() != 1))
        {
          height += " height='100%'";
        }
        else
        {
          generateResizeScript = true;
        }
      }

      // A row count overrides any height chosen above; for example 250 rows gives height='250px'
      // and forces the wrapper table.
      if (constraint.getNRows() > 0)
      {
        height = " height='" + constraint.getNRows() + "px'";
        generateTable = true;
      }
    }

    if (useArrows) {
    	generateTable = true;
    }

	// With arrows the header div starts clipped at 200 pixels; the fullWidth script registered at
	// the end widens it on the client.
	String style = useArrows ? "overflow:hidden;width:200px;" : "";
    
    // Common for all type of tabs.
    // Write tabs headers.
    if (generateTable)
    {
      // The ids tabs_full_content_ and tabs_content_ are the handles the client scripts
      // checkScrollTabHeaders, scrollTabHeaders and addSplitterIds receive, so they must match the
      // strings used in those calls.
      pw.append("<table id='tabs_full_content_" + _tabs.getIdCode() +"' border='0' cellpadding='0' cellspacing='0'");
      pw.append(width);
      pw.append(height);
      pw.append(">\n");

      // Tab reference headers.
      pw.append("<tr height='1'>\n");
      pw.append("<td valign='top' id='tabs_content_" + _tabs.getIdCode()  + "'>\n");
    }
    
    // Div for ltr
    pw.append("<div id='tabs_div_" + _tabs.getIdCode()  + "' style='position:relative;" + style + "'>\n");
    // Internal div for movable tabs
    pw.append("<div id='" + TABS + _tabs.getIdCode() + "' style='position:relative;height:100%;top:0px;left:0px;'>\n");
    // The inner div with id TABS plus the tabs id code is the element the scroll scripts move and
    // the one refreshFrames asks RefreshDiv to replace.
    writeTabsHeader(pw);
    pw.append("</div>\n");
    
    // Div for arrows
    if (useArrows)
    {
        // The arrows sit absolutely at the top right of the relatively positioned outer div, on
        // the default background so they cover clipped headers.
        pw.append("<div style='position:absolute;height:28px;top:0px;right:-1px;background-color:" + getHexColor("LY_DEFAULT_BACKGROUND")  + ";'>\n");
        writeArrows(pw);
        pw.append("</div>\n");
        StringBuffer buffer = new StringBuffer();
        buffer.append("<script type='text/javascript'>");
        buffer.append("checkScrollTabHeaders('" + _lastFrameName + "','" + TABS + _tabs.getIdCode() + "','tabs_headers_table_" + _tabs.getIdCode() + "','tabs_content_" + _tabs.getIdCode() + "','selectedLeftImage_" + _tabs.getIdCode() + "','selectedRightImage_" + _tabs.getIdCode() + "');");
        buffer.append("</script>\n");
        // The scroll check runs as an end script because it needs the selected tab's left and
        // right images, which writeTabsHeader marks with the selectedLeftImage_ and
        // selectedRightImage_ ids.
        pw.addEndScript(buffer.toString(), false);
    }
    
    pw.append("</div>\n");
    
    if (generateTable)
    {
      pw.append("</td>\n");
      pw.append("</tr>\n");

      // Body
      pw.append("<tr height='100%'>\n");
      // The body cell gets the decoration class for tab content.
      pw.append("<td class='" 
                + deco.getClassName(_tabs,DECO_TAB_CONTENT_PARAMETER, pw) 
                + "' valign='top' height='100%' id='tab_content_" 
                + _tabs.getIdCode() + "'>\n");
    }

    // This div, TAB plus the tabs id code, is what refreshFrames replaces when the body must be
    // redrawn.
    pw.append("<div id='" + TAB + _tabs.getIdCode() + "'");
    // A 100% height style is added only outside the popup window and for browsers other than MSIE.
    if (!LyWebConstants.POPUP_VIEW.equals(_lastWindowName) && (getWebViewManager().getBrowser() != LyWebViewManager.BROWSER_MSIE))
    {
      pw.append(" style='height:100%;'");
    }
    pw.append(">");

    // Write every tab in print mode, only the selected one otherwise
    if (pw.isPrintMode())
    {
      // Print mode stacks every tab, each preceded by its label and a rule, instead of showing
      // only the selected one.
      int n = _tabs.getTabCount();
      pw.append("<table width='100%' cellpadding='0' cellspacing='0'>");
      for (int i = 0;i < n;++i)
      {
        LyTab tab = _tabs.getTab(i);
        String tabName = translate(tab.getLabel());
        // A trailing "\n", either the two-character escape or a real newline, marks a header line
        // break; here it is only stripped, so "Details\\n" prints as "Details".
        if ((tabName != null) && ((tabName.endsWith("\\n")) || (tabName.endsWith("\n"))))
        {
          if (tabName.endsWith("\\n"))
          {
            tabName = tabName.substring(0, tabName.length() - 2);
          }
          else if (tabName.endsWith("\n"))
          {
            tabName = tabName.substring(0, tabName.length() - 1);
          }
        }
        
        tabName = getHtmlString(tabName);
        
        // Tabs whose translated label is null or empty are skipped entirely in print mode,
        // contents included.
        if ((tabName != null) && (tabName.length() != 0))
        {
          int classType = DECO_LABEL_PARAMETER;
          if (!tab.isEnabled())
          {
            classType = DECO_DISABLED_LABEL_PARAMETER;
          }
          
          pw.append("<tr>");
          pw.append("<td>");
          pw.append("<font class='" + deco.getClassName(_tabs,classType,pw) + "'>");
          pw.append("&nbsp;" + tabName + "&nbsp;</font><br/><hr/>");
          // The internal view is assumed to be an LyWebObject; any other type fails this cast.
          LyWebObject internal = (LyWebObject)tab.getInternalView();
          internal.writeHtml(pw);
          // A 20-pixel spacer row follows every printed tab except the last.
          if (i != (n - 1))
          {
            pw.append("<tr height='20'>");
            pw.append("<td>");
            pw.append("</td>");
            pw.append("</tr>");
          }        
          pw.append("</td>");
          pw.append("</tr>");
        }
      }
      pw.append("</table>");
    }
    else
    {
      int n = _tabs.getTabCount();

      // Ensure all tabs have been initialized
      for (int i = 0;i < n;++i)
      {
        _tabs.getTab(i).getInternalView();
      }

      // Only the selected tab is drawn; getSelectedTab returns null only when there are no tabs,
      // so an empty container writes an empty div.
      LyTab tab = getSelectedTab();
      if (tab != null)
      {
        LyWebObject internal = (LyWebObject)tab.getInternalView();
        internal.writeHtml(pw);
        
        // If this tab contains a form, then reset the focus
        Vector<LyForm> forms = new Vector<LyForm>();
        // Focus is reset only when the selected tab contains at least one form.
        tab.getComponents(LyForm.class,forms);
        if (forms.size() > 0)
        {
          pw.append("<script type='text/javascript'>");
          pw.append("getLeonardiTargetFrame().ResetFormFocusImmediatly(false);");
          pw.append("</script>\n");
        }
      }
    }
    pw.append("</div>");

    if (generateTable)
    {
      pw.append("</td>\n");
      pw.append("</tr>\n");
      pw.append("</table>\n");
    }
    
    // The resize script is both queued as an additional refresh script and added as an end script
    // of this page, so partial refreshes reapply the sizing too.
    if (generateResizeScript)
    {
      StringBuffer script = new StringBuffer();
      LyArea area = _tabs.getParentArea();
      script.append("<script type='text/javascript'>");
      script.append("getLeonardiTopFrame().addSplitterIds(new Array(true,'mainScroll_"
                    + area.getIdCode() + "','tabs_full_content_" + _tabs.getIdCode() + "','','fullHeight',false));");
      script.append("</script>");
      getWebViewManager().addAdditionalRefreshScripts(script.toString());
      pw.addEndScript(script.toString(), false, false);
    }
    
    if (useArrows)
    {
        // Let the client script size the tabs div to the full width
        StringBuffer script = new StringBuffer();
        script.append("<script type='text/javascript'>");
        script.append("getLeonardiTopFrame().addSplitterIds(new Array(false,'tabs_content_" + _tabs.getIdCode() + "','tabs_div_" + _tabs.getIdCode() + "','','fullWidth',false));");
        script.append("</script>");
        getWebViewManager().addAdditionalRefreshScripts(script.toString());
        pw.addEndScript(script.toString(), false);
    }
    

    pw.endComponent(this);
  }

//----------------------------------------------------------------------------

  /**
   * Used to write the HTML code for this component to a writer.
   * 
   * @param pw The writer to write the HTML code to.
   * @param frame The identification string for the writeHtml call for this component.
   */
  public synchronized void writeHtml(Writer pw, String frame) throws IOException
  {
    // Renders one fragment for a frame request through a temporary page over the same model. The
    // header frame gets the header strip, and the body frame gets the selected tab's view. Any
    // other frame name writes whatever the empty page holds.
    LyStrutsPage page = new LyStrutsPage(_tabs, true);

    page.setWriteDivOnly(false);

    page.setFrameName(getLastFrameName());

    page.setWindowName(getWindowName());

    // Header fragment: its frame name is TABS plus the tabs id code, the same string used as the
    // movable div id in inline rendering.
    if (((TABS) + _tabs.getIdCode()).equals(frame))
    {
      writeTabsHeader(page);

      // On this path the scroll check goes only into the refresh scripts, since no enclosing page
      // will run end scripts.
      if (ARROWS.equalsIgnoreCase(TABS_WRAP))
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<script type='text/javascript'>");
        buffer.append("checkScrollTabHeaders('" + _lastFrameName + "','" + TABS + _tabs.getIdCode() + "','tabs_headers_table_" + _tabs.getIdCode() + "','tabs_content_" + _tabs.getIdCode() + "','selectedLeftImage_" + _tabs.getIdCode() + "','selectedRightImage_" + _tabs.getIdCode() + "');");
        buffer.append("</script>\n");      
        getWebViewManager().addAdditionalRefreshScripts(buffer.toString());
      }
    }
    else if ((TAB + _tabs.getIdCode()).equals(frame))
    {
      // Select the currently selected tab
      LyTab tab = getSelectedTab();

      // Assumes at least one tab, because getSelectedTab returns null only when the model is
      // empty.
      LyWebObject internal = (LyWebObject) tab.getInternalView();

      internal.writeHtml(page);

      Vector<LyForm> forms = new Vector<LyForm>();

      tab.getComponents(LyForm.class, forms);

      // As in inline rendering, a focus reset is queued only when the tab contains forms.
      if (forms.size() > 0)
      {
        StringBuffer buffer = new StringBuffer();

        buffer.append("<script type='text/javascript'>");

        buffer.append("getLeonardiTargetFrame().ResetFormFocusImmediatly(false);");

        buffer.append("</script>\n");

        getWebViewManager().addAdditionalRefreshScripts(buffer.toString());
      }
    }

    try
    {
      StringBuffer buffer = page.getBuffer(null);

      pw.write(buffer.toString());
    }
    finally
    {
      // The temporary page is freed once its buffer has been copied to the writer, or the copy failed.
      page.free();
    }
  }

//----------------------------------------------------------------------------

  protected void refreshFrames(boolean refreshTabFrame)
  {
    // Nothing is queued before the component has been drawn into a named frame, because the
    // scripts need that frame name.
    if (_lastFrameName == null)
    {
      return;
    }
    
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String actionUrl = viewManager.getActionURL("/page");

    StringBuffer script = new StringBuffer();
    String target = viewManager.getTargetCode();

    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    // The body is refreshed only when asked; the header strip is always refreshed, since
    // selection, labels and enabled state all show there.
    if (refreshTabFrame)
    {
      script.append("getLeonardiTopFrame().RefreshDiv('" +
                    _lastFrameName + "', '" + getId() + "', '" + TAB + _tabs.getIdCode() + 
                    "', '" + TAB + _tabs.getIdCode() + "', '" +
                    actionUrl + "', '"+LyStrutsPageAction.CODE_SEPARATOR+"','"+target+"');\n");
    }
    // Arguments are the frame, this page writer's id, the div id and fragment name (both TABS plus
    // id code), the /page action URL, the code separator and the target code.
    script.append("getLeonardiTopFrame().RefreshDiv('" +
                  _lastFrameName + "', '" + getId() + "', '" + TABS + _tabs.getIdCode() + 
                  "', '" + TABS + _tabs.getIdCode() + "', '" +
                  actionUrl + "', '"+LyStrutsPageAction.CODE_SEPARATOR+"','"+target+"');\n");
    script.append("//]]>\n</script>");
    // The script is only queued on the view manager; nothing is sent or redrawn by this call.
    viewManager.addAdditionalRefreshScripts(script.toString());
  }
  
  /** Check if arrows are required to move tabs
   *
   */
  protected boolean displayArrows(LyWebPageWriter pw)
  {
	  // Returns false here, so the delayed-scroll script at the end of writeTabsHeader is emitted
	  // only if a subclass overrides this.
	  return false;
  }

  /** Writes the HTML code of arrows to scroll tabs.
   *
   */
  protected void writeArrows(LyWebPageWriter pw)
  {
    // Arrows are written only for full markup, not when the writer produces bare divs.
    if (!pw.writeDivOnly())
    {
	    String titleLeft = "title='" + translate("LY_TABS_MOVE_LEFT") + "'";
	    String titleRight = "title='" + translate("LY_TABS_MOVE_RIGHT") + "'";
	    pw.append("<table border='0' cellpadding='0' cellspacing='2' height='100%'><tr>");
	    // scrollTabHeaders is called with false for the left arrow and true for the right one,
	    // with the same frame and element ids used by checkScrollTabHeaders.
	    pw.append("<td><a href=\"javascript:scrollTabHeaders(false,'" + _lastFrameName + "','" + TABS +_tabs.getIdCode() + "','tabs_headers_table_" + _tabs.getIdCode() + "','tabs_content_" + _tabs.getIdCode() + "');\"><img src='");
	    pw.append(getImageUrl("LY_TAB_MOVE_LEFT"));
	    pw.append("' border='0' " + titleLeft + "/></a></td>");
	    pw.append("");
	    pw.append("<td><a href=\"javascript:scrollTabHeaders(true,'" + _lastFrameName + "','" + TABS +_tabs.getIdCode() + "','tabs_headers_table_" + _tabs.getIdCode() + "','tabs_content_" + _tabs.getIdCode() + "');\"><img src='");
	    pw.append(getImageUrl("LY_TAB_MOVE_RIGHT"));
	    pw.append("' border='0' " + titleRight + "/></a></td>");
	    pw.append("</tr></table>");
    }
  }

  //--------------------------------------------------------------------------
  
  public String getActionUrl()
  {
    // Absolute URL of the /command action, built with no parameters.
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String url = viewManager.getActionAbsoluteUrl("/command",null,true);
    return url;
  }

  /**
   * URL that fetches the header fragment from the /page action. PAGE is this writer's id and FRAME
   * is the random prefix plus TABS. A reload value is added only when the last reload time is
   * positive, and the target window only when the writer has one.
   */
  protected String getTabListUrl(LyWebPageWriter pw)
  {
    String targetWindow = pw.getWindowName();

    //Initializing the parameter map.
    Map<String,String> parameters = new HashMap<String, String>(2);
    
    parameters.put(LyWebConstants.PAGE, getId());
    parameters.put(LyWebConstants.FRAME, _randomTabsId + TABS);
    if (_lastReloadTime > 0)
    {
      parameters.put("reload",String.valueOf(_lastReloadTime));
    }
    if (targetWindow != null)
    {
      parameters.put(LyWebConstants.TARGET_WINDOW, targetWindow);
    }

    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String url = viewManager.getActionAbsoluteUrl("/page",parameters,true);

    return url;
  }

  /**
   * Same construction as getTabListUrl, but FRAME names the arrows buffer, the random prefix plus
   * ARROWS.
   */
  protected String getTabArrowsUrl(LyWebPageWriter pw)
  {
    String targetWindow = pw.getWindowName();

    //Initializing the parameter map.
    Map<String,String> parameters = new HashMap<String, String>(2);
    
    parameters.put(LyWebConstants.PAGE, getId());
    parameters.put(LyWebConstants.FRAME, _randomTabsId + ARROWS);
    if (_lastReloadTime > 0)
    {
      parameters.put("reload",String.valueOf(_lastReloadTime));
    }
    if (targetWindow != null)
    {
      parameters.put(LyWebConstants.TARGET_WINDOW, targetWindow);
    }

    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String url = viewManager.getActionAbsoluteUrl("/page",parameters,true);

    return url;
  }

  /**
   * Same construction, but FRAME is the root controller plus TAB, the body buffer name used by
   * preparePage, getRedirect and the begin and end page methods.
   */
  protected String getTabContentUrl(LyWebPageWriter pw)
  {
    String targetWindow = pw.getWindowName();
    String controllerId = _tabs.getRootController();
    
    //Initializing the parameter map.
    Map<String,String> parameters = new HashMap<String, String>(2);
    
    parameters.put(LyWebConstants.PAGE, getId());
    parameters.put(LyWebConstants.FRAME, controllerId + TAB);
    if (_lastReloadTime > 0)
    {
      parameters.put("reload",String.valueOf(_lastReloadTime));
    }
    if (targetWindow != null)
    {
      parameters.put(LyWebConstants.TARGET_WINDOW, targetWindow);
    }

    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String url = viewManager.getActionAbsoluteUrl("/page",parameters,true);

    return url.toString();
  }
  
  /**
   * Builds the /event URL that SelectTab posts: controller, source and index (both "_tabs"), type
   * "tab", the writer's page id and the body frame name. The clicked position is passed to
   * SelectTab as its own argument rather than in this URL.
   */
  protected String getTabURL(LyWebPageWriter pw, int tabIndex)
  {
    String controllerId = _tabs.getRootController();
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String actionUrl = viewManager.getActionURL("/event");

    StringBuffer url = new StringBuffer();
    // The query string starts right after the action URL, so the action URL must not already carry
    // parameters.
    url.append(actionUrl).append('?');
    url.append(LyWebConstants.CONTROLLER).append('=').append(controllerId);
    // The separator is written as the entity &#38; because the URL is embedded in HTML markup.
    url.append("&#38;");
    url.append(LyWebConstants.SOURCE).append('=').append("_tabs");
    url.append("&#38;");
    url.append(LyWebConstants.INDEX).append('=').append("_tabs");
    url.append("&#38;");
    url.append(LyWebConstants.TYPE).append('=').append("tab");
    url.append("&#38;");
    url.append(LyWebConstants.PAGE).append('=').append(pw.getId());
    url.append("&#38;");
    url.append(LyWebConstants.FRAME).append('=').append((controllerId) + TAB);

    return url.toString();
  }

  public void init()
  {
    super.init();
    // The underscore keeps the random part apart from the suffix, so the header buffer becomes the
    // random id, an underscore and "tabs".
    _randomTabsId = LyString.getRandomId() + "_";

    int nbTab = _tabs.getTabCount();
    // The array matches the tab count at this moment; tabs added later are covered by the growth
    // step in setEnabled.
    _enabledTab = new boolean[nbTab];
    for (int i = 0; i < nbTab; ++i)
    {
      _enabledTab[i] = true;
    }
  }

  public synchronized void preparePage(String frame, String targetWindow)
  {
    // Fills the buffers for a page request in two passes. Each pass writes the visible tabs into
    // the body buffer and the header strip into the header buffer. The second pass clears and
    // rewrites both buffers, so they end up holding its output. Each tab's nested preparePage and
    // writeHtml still run in both passes.
    super.preparePage(frame,targetWindow);

    int nTabs = _tabs.getTabCount();

    String controllerId = _tabs.getRootController();

    // Tab body
    clearBuffer(controllerId + TAB);
    setActiveBuffer(controllerId + TAB);
    // An empty selection string is treated like null, which selects the first labelled tab.
    String selectedTab = _tabs.getSelectedTab();
    boolean firstWritten = false;

    if ((selectedTab != null) && (selectedTab.length() == 0))
    {
      selectedTab = null;
    }

    LyWebDecoration deco = getWebViewManager().getDecoration();
    
    // Decorations - begin page
    deco.writePageDecoration(this,0);
    deco.writePageDecoration(this,4);
    deco.writePageDecoration(this,2);
    deco.writePageDecoration(this,11);
    deco.writePageDecoration(this,12);
    deco.writePageDecoration(this,13);
    
    // Select the currently selected tab
    for (int i = 0;i < nTabs;++i)
    {
      LyTab tab = _tabs.getTab(i);
      // A tab is written when it has no label, when its raw label or id equals the selection, when
      // it is the first labelled tab and nothing is selected, or always in print mode. For
      // example, with tabs "", "A", "B" and no selection, the unlabelled tab and "A" are written
      // and "B" is not.
      if ((tab.getLabel() == null) || (tab.getLabel().length() == 0) || 
          (tab.getLabel().equals(selectedTab)) || 
          (((tab.getId() != null) && (tab.getId().equals(selectedTab)))) ||
          ((selectedTab == null) && (firstWritten == false)) ||
          (isPrintMode()))
      {
        String tabName = translate(tab.getLabel());
        LyPanel panel = tab.getPanel();
        LyWebComponent webComponent = ((LyWebComponent)panel.getInternalView());

        // A nested page writer is prepared first when it is itself a frame set, or when this
        // writer renders without frames.
        if ( (webComponent instanceof LyWebPageWriter) && (((LyWebPageWriter)webComponent).isFrameSet()  || _noFrames))
        {
          ((LyWebPageWriter)webComponent).preparePage(frame, null);
        }
        
        // Only in print mode does a labelled tab get a centred heading line before its content.
        if ((tab.getLabel() != null) && (tab.getLabel().length()!=0)&&(isPrintMode()))
        {
          append("<br/>\n");
          append("<table  align='center' width='100%'>\n");
          append("<tr><td width='25'><hr/></td>\n");
          append("<td width='1'><font class='" + deco.getClassName(_tabs,DECO_SELECTED_LABEL_PARAMETER, this) + "'>" + tabName + "</font></td>\n");
          append("<td><hr/></td>\n");
          append("</tr></table>\n");  
        }
        
        webComponent.writeHtml(this);
        
        // Once a labelled tab has been written with no selection, no further labelled tabs
        // qualify.
        if ((selectedTab == null) && ((tab.getLabel() != null) && (tab.getLabel().length()!=0)))
        {
          firstWritten = true;
        }
        
        // Outside print mode an unlabelled tab is followed by a row backed by the tab-top image.
        if (((tab.getLabel() == null) || (tab.getLabel().length()==0)) && !isPrintMode())
        {
          String top = getImageUrl("LY_TAB_TOP");
          append("<table  align='center' width='100%'>\n");
          append("<tr><td background='"+top+"'>&nbsp;</td></tr>\n");
          append("</table>\n");  
        }
      }
    }

    // Decoration - end page (body)
    if (!isPrintMode())
    {
      // These closing body decorations are left out in print mode.
      deco.writePageDecoration(this,14);
      deco.writePageDecoration(this,15);
      deco.writePageDecoration(this,16);
    }
    
    deco.writePageDecoration(this,3);
    deco.writePageDecoration(this,5);
    deco.writePageDecoration(this,1);

    // Tab references
    clearBuffer(_randomTabsId + TABS);
    setActiveBuffer(_randomTabsId + TABS);
    deco.writePageDecoration(this,0);
    deco.writePageDecoration(this,6);
    writeTabsHeader(this);
    deco.writePageDecoration(this,7);
    deco.writePageDecoration(this,1);

    nTabs = _tabs.getTabCount();

    controllerId = _tabs.getRootController();

    // Tab body
    clearBuffer(controllerId + TAB);
    // Second pass: the body buffer is cleared again and _selectedTab is brought up to date.
    setActiveBuffer(controllerId + TAB);
    _selectedTab = getSelectedTab();

    // writeDivs picks a div or a full-size table as the body wrapper, and the same choice closes
    // it after the loop.
    if (getWebViewManager().writeDivs()) { 
	    append("<div id=\"zone1\">");
	  }
	  else {
	    append("<table border='0' cellpadding='0' cellspacing='0' width='100%' height='100%'><tr><td id=\"background\">");
	  }

    // Top
    if (getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_FIREFOX && LyWebConstants.POPUP_VIEW.equals(targetWindow))
    {
      // In a popup window under Firefox the header strip is also repeated at the top of the body.
      writeTabsHeader(this);
    }
    append("<table border='0' cellpadding='0' cellspacing='0' width='100%' height='100%'>");


    // Select the currently selected tab
    selectedTab = _tabs.getSelectedTab();
    firstWritten = false;

    if ((selectedTab != null) && (selectedTab.length() == 0))
    {
      selectedTab = null;
    }
    
    for (int i = 0;i < nTabs;++i)
    {
      LyTab tab = _tabs.getTab(i);
      if ((tab.getLabel() == null) || (tab.getLabel().length() == 0) || 
          (tab.getLabel().equals(selectedTab)) || 
          (((tab.getId() != null) && (tab.getId().equals(selectedTab)))) ||
          ((selectedTab == null) && (firstWritten == false)) ||
          (isPrintMode()))
      {
        // Each written tab gets its own table row in this pass.
        append("<tr><td width='1%'>");
        String tabName = translate(tab.getLabel());
        LyPanel panel = tab.getPanel();
        LyWebComponent webComponent = ((LyWebComponent)panel.getInternalView());

        if ( (webComponent instanceof LyWebPageWriter) && (((LyWebPageWriter)webComponent).isFrameSet() || _noFrames))
        {
          ((LyWebPageWriter)webComponent).preparePage(frame, null);
        }
        
        if ((tab.getLabel() != null) && (tab.getLabel().length()!=0)&&(isPrintMode()))
        {
          append("<br />\n");
          append("<table  align='center' width='100%'>\n");
          append("<tr><td width='25'><hr/></td>\n");
          append("<td width='1'><font class='" + deco.getClassName(_tabs,DECO_SELECTED_LABEL_PARAMETER, this) + "'>" + tabName + "</font></td>\n");
          append("<td><hr/></td>\n");
          append("</tr></table>\n");  
        }

        webComponent.writeHtml(this);

        if ((selectedTab == null) && ((tab.getLabel() != null) && (tab.getLabel().length()!=0)))
        {
          firstWritten = true;
        }

        if (((tab.getLabel() == null) || (tab.getLabel().length()==0)) && !isPrintMode())
        {
          append("</td></tr><tr><td width='1%'><table  align='center' width='100%'>\n");
          append("<tr><td></td></tr>\n");
          append("</table>\n");
        }

        append("</td></tr>\n");
      }
    }

    // Bottom
    if (_tabs.getParentView() instanceof LyDialog)
    {
      // In a dialog a filler row takes the remaining height below the tabs.
      append("<tr height='100%'>\n <td>\n");
      append(" </td>\n</tr>\n");
    }
    append("</table>\n");
    if (getWebViewManager().writeDivs()) { 
    	append("</div>\n");
    }
    else {
    	append("</td></tr></table>");
    }

    // Tab references
    clearBuffer(_randomTabsId + TABS);
    setActiveBuffer(_randomTabsId + TABS);
    writeTabsHeader(this);
    
    // Arrows
    clearBuffer(_randomTabsId + ARROWS);
    setActiveBuffer(_randomTabsId + ARROWS);
    // Arrows buffer, served under the random prefix plus ARROWS.
    writeArrows(this);
  }

  /**
   * Get the string to be added to the <i>frames=</i> parameter.
   * @param frame The frame value for the redirection. It also specify which tag to redirect.
   */
  public String getRedirect(String frame)
  {
    // Only the body frame redirects, and only by delegating to the selected tab when its view is a
    // page writer; every other case returns null.
    String controllerId = _tabs.getRootController();

    if ((controllerId + TAB).equals(frame))
    {
      if (getSelectedTab() == null)
      {
        return null;
      }
      LyPanel panel = getSelectedTab().getPanel();
      LyWebComponent webComponent = ((LyWebComponent)panel.getInternalView());
      if (webComponent instanceof LyWebPageWriter)
      {
        return ((LyWebPageWriter)webComponent).getRedirect(frame);
      }
    }
    return null;
  }

  protected String getBodyScript()
  {
    // The popup window checks its own size and resets scrolling on load; the main view checks its
    // size on load and on resize, and also tries to reposition the scroll div.
    if (LyWebConstants.POPUP_VIEW.equals(getWindowName()))
    {
      return "onload='checkSizePopupView(null, \"resetScroll\");ResetFormFocus(false);'";
    }
    return "onload='checkSizeMainView();ResetFormFocus(false);' onResize='checkSizeMainView();try {placeScrollDiv();}catch (ex) {};'";
  }
  
  protected boolean isInPopUp()
  {
    if (LyWebConstants.POPUP_VIEW.equals(getWindowName()))
    {
      return true;
    }
    return false;
  }
  
  /**
   * The argument is not read; the selection is resolved again from the model and compared with
   * _selectedTab by identity.
   */
  public void setSelectedTab(String selectedTab)
  {
    // In replay mode the whole component is refreshed in the target frame rather than through
    // incremental scripts.
    if (_tabs.getEnvironment().testEnv("LY_REPLAY"))
    {
      _lastFrameName = LyWebConstants.TARGET_FRAME;
      refresh();
      return;
    }

    LyTab newSelectedTab = getSelectedTab();
    if (newSelectedTab == _selectedTab)
    {
      return;
    }
    // Recording the new tab first keeps a repeated call for the same selection from queuing
    // scripts again.
    _selectedTab = newSelectedTab;
    refreshFrames(true);
  }
  
  public void writeBeginPage(Writer pw, String frame) throws IOException
  {
    String controllerId = _tabs.getRootController();

    // For the body frame, a selected tab whose view is a frame set supplies its own page start, so
    // none is written here.
    if ((controllerId + TAB).equals(frame))
    {
      LyTab tab = getSelectedTab();
      if (tab != null)
      {
        LyPanel panel = tab.getPanel();
        LyWebComponent webComponent = ((LyWebComponent)panel.getInternalView());
        if (webComponent instanceof LyWebPageWriter)
        {
          if (((LyWebPageWriter)webComponent).isFrameSet())
          {
            return;
          }
        }
      }
    }
    else if ((_randomTabsId + TABS).equals(frame))
    {
      // The header frame gets a complete HTML head and an opening body tag. It then defines the
      // page globals pageWriterId, AJAX_MODE, STRUTS_EVENT_URL and isInPopUp for the client
      // scripts.
      pw.write("<!-- Generated by Leonardi (Lyria) -->\n");
      pw.write("<html><head>\n");
      pw.write("<meta name=\"AUTHOR\" content=\"Lyria\"/>\n");
      pw.write("<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n");
      pw.write("<meta name=\"Content-Type\" content=\"text/html;charset=" + LyString.DEFAULT_CHARSET + "\"/>\n");
      writeCssScripts(pw,frame);
      pw.write("</head>\n");

      pw.write("<body ");
      LyWebDecoration deco = getWebViewManager().getDecoration();
    	LyEnvironment env = getEnvironment();
      LyViewManagerInterface manager = env.getViewManager();

      // A body bgcolor is written only when the decoration uses the default background.
      if ((deco.isUsingDefaultBackground()))
      {
        pw.write("bgcolor='" + getBackgroundColor(frame) + "' ");
      }
      pw.write("topmargin='3' leftmargin='0' " + getBodyScript() + ">\n");
      pw.write("<script type='text/javascript'>var pageWriterId='"+getId()+"';</script>\n");
      // AJAX is off in replay mode or when the view manager lacks the DYNAMIC property; otherwise
      // it is "force" when FORCE_AJAX is set and "true" if not.
      if (env.testEnv("LY_REPLAY") || (!manager.hasProperty("DYNAMIC")))
      {
      	pw.write("<script type='text/javascript'>var AJAX_MODE='false';</script>\n");
      }
      else
      {
      	pw.write("<script type='text/javascript'>var AJAX_MODE='" + 
      			(FORCE_AJAX ? "force" : true) + "';</script>\n");
      }
    	if (manager instanceof LyStrutsViewManager)
      {
      	// The event URL is exposed only when the environment's view manager is a Struts view
      	// manager.
      	String actionUrl = ((LyStrutsViewManager)manager).getActionURL("/event");
        pw.write("<script type='text/javascript'>var STRUTS_EVENT_URL='" + actionUrl + "';</script>\n");
      }
      pw.write("<script type='text/javascript'>var isInPopUp='" + isInPopUp() + "';</script>\n");
      
      return;
    }
    // Any other frame name, and a body frame whose tab is not a frame set, use the superclass page
    // start.
    super.writeBeginPage(pw, frame);
  }
  

  public void writeEndPage(Writer pw, String frame) throws IOException
  {
    String controllerId = _tabs.getRootController();
    // Mirrors writeBeginPage: no page end is written for a body frame whose selected tab is a
    // frame set.
    if ((controllerId + TAB).equals(frame))
    {
      LyTab tab = getSelectedTab();
      if (tab != null)
      {
        LyPanel panel = tab.getPanel();
        LyWebComponent webComponent = ((LyWebComponent)panel.getInternalView());
        if (webComponent instanceof LyWebPageWriter)
        {
          if (((LyWebPageWriter)webComponent).isFrameSet())
          {
            return;
          }
        }
      }
    }
    super.writeEndPage(pw, frame);
  }

  /**
   * Only labelled tabs can be matched. The id is compared with the translated selection, and so is
   * the translated label. With no selection, the first labelled tab wins. Without a match it falls
   * back to tab 0 even if that tab is unlabelled, so a selection naming no tab shows the first
   * tab. An empty model gives null.
   */
  public LyTab getSelectedTab()
  {
    int nTabs = _tabs.getTabCount();
    String selectedTab = _tabs.getSelectedTab();

    if ((selectedTab != null) && (selectedTab.length() == 0))
    {
      selectedTab = null;
    }
    selectedTab = translate(selectedTab);
    boolean selectFirst = (selectedTab == null);
    for (int i = 0;i < nTabs;++i)
    {
      LyTab tab = _tabs.getTab(i);
      String label = translate(tab.getLabel());
      String id = tab.getId();

      if ((tab.getLabel() != null) && (tab.getLabel().length()!=0) && ((((id != null) && id.equals(selectedTab))) || 
          (label != null) && label.equals(selectedTab) || selectFirst))
      {
        return tab;
      }
    }
    return (nTabs > 0)?_tabs.getTab(0):null;
  }
  
  protected void writeTabsHeader(LyWebPageWriter pw)
  {
    // Print mode writes no header strip at all.
    if (pw.isPrintMode()) return;
    
    // The active buffer name is compared by identity with the MAIN_BUFFER constant; when equal,
    // the frame is recorded as the target frame or, in a popup window, as the popup view.
    _lastHeaderFrameName = pw.getActiveName();
    if (pw.getActiveName() == LyWebPageWriter.MAIN_BUFFER)
    {
      _lastHeaderFrameName = LyWebConstants.TARGET_FRAME;
      if (LyWebConstants.POPUP_VIEW.equals(pw.getWindowName()))
      {
        _lastHeaderFrameName = LyWebConstants.POPUP_VIEW;
      }
    }

    LyTab tab = null;
    LyTab selectedTab = getSelectedTab();
    int nTabs = _tabs.getTabCount();
    boolean previousShown = false;

    String bgColor = getHexColor("LY_FORM_BACKGROUND");
    LyWebDecoration deco = getWebViewManager().getDecoration();
    // The header buffer gets the form background colour when the default background is in use and
    // that colour is defined.
    if (deco.isUsingDefaultBackground() && (bgColor != null))
    {
      setBackgroundColor(bgColor, _randomTabsId + TABS);
    }
    
    // Each header rendering clears the browser status text at page start.
    pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);

    String top = getImageUrl("LY_TAB_TOP");
    String topOver = getImageUrl("LY_TAB_TOP_OVER");
    String bottom = getImageUrl("LY_TAB_BOTTOM");
    String both = getImageUrl("LY_TAB_BOTH");
    String bothOver = getImageUrl("LY_TAB_BOTH_OVER");
    String first = getImageUrl("LY_TAB_FIRST");
    String firstSelected = getImageUrl("LY_TAB_FIRST_SELECTED");
    String last = getImageUrl("LY_TAB_LAST");
    String lastSelected = getImageUrl("LY_TAB_LAST_SELECTED");
    String close = getImageUrl("LY_CLOSE_TAB");
    String closeOver = getImageUrl("LY_CLOSE_TAB_OVER");

    boolean jump = false;
    // wrap is true only when TABS_WRAP is neither "true" nor "arrows"; each tab then floats as its
    // own div. Otherwise every tab sits in its own one-pixel-wide cell of a single row.
    boolean wrap = (!"true".equalsIgnoreCase(TABS_WRAP) && !ARROWS.equalsIgnoreCase(TABS_WRAP));
    
    if (!pw.writeDivOnly())
    {
      pw.append("<div id='" + getIdCode() + "_tabs_header'>");
    }
    pw.append("<table id='tabs_headers_table_" + _tabs.getIdCode() + "' border='0' cellspacing='0' cellpadding='0' width='100%'>\n");
    pw.append("<tr height='1'>\n");
    pw.append("<td" + (wrap?"":" width='1'") + " class='");
    pw.append(deco.getClassName(_tabs,DECO_HEADERS_PARAMETER, pw));
    pw.append("' background='" + bottom + "'>\n");

    // The tab being removed is filtered out, so the index i used below, in the cell ids and
    // SelectTab calls, counts positions in this filtered list.
    Vector<LyTab> tabs = new Vector<LyTab>(nTabs);
    for (int i = 0;i < nTabs;++i)
    {
      tab = _tabs.getTab(i);
      if (tab != _removedTab)
      {
        tabs.addElement(tab);
      }
    }
    nTabs = tabs.size();

    for (int i = 0;i < tabs.size();++i)
    {
      jump = false;
      tab = tabs.elementAt(i);
      String tabName = translate(tab.getLabel());

      if ((tabName != null) && (tabName.length()!=0))
      {
        String leftImage;

        // Whatever previousShown holds, the left cap is the selected variant for the selected tab
        // and the plain one otherwise.
        if (previousShown == false)
        {
          if (tab == selectedTab)
          {
            leftImage = firstSelected;
          }
          else
          {
            leftImage = first;
          }
        }
        else if (tab == selectedTab)
        {
          leftImage = firstSelected;
        }
        else
        {
          leftImage = first;
        }
        previousShown = true;
        String middleImage;
        String middleImageOver;
        // The selected tab uses the top image and the others the both image; each also has a hover
        // variant.
        if (tab == selectedTab)
        {
          middleImage = top;
          middleImageOver = topOver;
        }
        else
        {
          middleImage = both;
          middleImageOver = bothOver;
        }

        if (wrap)
        {
            pw.append("<div style='float:left;'>");
        }

        pw.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");

        pw.append("<td>");
        pw.append("<img src='" + leftImage + "'");
        if (tab == selectedTab)
        {
          pw.append(" id='selectedLeftImage_" + _tabs.getIdCode() + "'");
        }
        pw.append("/></td>\n");
        // The cell id tabBg plus id code plus position is what the hover handlers look up; only
        // enabled, unselected tabs change background on hover.
        pw.append("<td id='tabBg" + _tabs.getIdCode() + i + "' background='" + middleImage + "'");
        pw.append(" valign='middle' nowrap='true'");
        if (tab.isEnabled())
        {
          if (tab != selectedTab)
          {
            pw.append(" onMouseOver=\"changeLineBg(document.getElementById('tabBg" + _tabs.getIdCode() + i + "'), '");
            pw.append("', '" + middleImageOver + "');;\"");
            pw.append(" onMouseOut=\"changeLineBg(document.getElementById('tabBg" + _tabs.getIdCode() + i + "'), '");
            pw.append("','" + middleImage + "');\"");
          }
        }
        pw.append(">\n");

        tabName = translate(tab.getLabel());
        // A trailing "\n", escaped or real, ends the header row after this tab: it is stripped,
        // jump is set and the next tab starts a fresh row, so "Orders\\n" shows as "Orders" with
        // the following tab below it.
        if ((tabName != null) && ((tabName.endsWith("\\n")) || (tabName.endsWith("\n"))))
        {
          if (tabName.endsWith("\\n"))
          {
            tabName = tabName.substring(0, tabName.length() - 2);
          }
          else if (tabName.endsWith("\n"))
          {
            tabName = tabName.substring(0, tabName.length() - 1);
          }
          jump = true;
          previousShown = false;
        }

        tabName = getHtmlString(tabName);
        
        if ((tabName != null) && (tabName.length() != 0))
        {
          String url = getTabURL(pw, i);
          String controllerId = _tabs.getRootController();
          String ctrlBis = controllerId;

          // An inner table is needed when the tab has an image or the tabs can be closed, so that
          // image, label and close button sit side by side.
          boolean useTable = (tab.getImage() != null) || _tabs.isClosable();
          
          // The status-bar tip is the translated select-tab text followed by the tab name, escaped
          // for use inside a JavaScript string.
          String javascriptToolTip = LyString.getJavascriptString("" + translate("LY_SELECT_TAB") + " " + tabName);

          if (useTable)
          {
            pw.append("<table border='0' cellpadding='0' cellspacing='0'><tr><td nowrap='yes'>");
          }

          if (tab.getImage() != null)
          {
            // SelectTab takes the event URL, the position and the controller id twice. It also
            // takes the page id, the body frame name, the target form id or null, another null and
            // an action name, empty for a plain selection.
            if ((tab != selectedTab) && tab.isEnabled())
            {
              pw.append("<a class='" + deco.getClassName(_tabs,DECO_LABEL_PARAMETER, pw) + "'" +
                        " href=\"javascript:SelectTab('" + url + "','" + i + "','" +
                        ctrlBis + "','" + pw.getId() + "','" + controllerId + TAB + "'");
              if (tab.getTargetFormId() != null)
              {
                pw.append(",'" + tab.getTargetFormId() + "'");
              }
              else
              {
                pw.append(",null");
              }
              pw.append(",null");
              pw.append(",'')\" onmouseover='window.status=\"");
              pw.append(javascriptToolTip);
              pw.append("\";return true'>");
            }
            String image = tab.getImage();
            // A two-entry size gives width and height, a one-entry size only height, and a null
            // size leaves the image unsized.
            int[]size = getImageSize(image);
            image = getImageUrl(image);
            pw.append("<img src='" + image + "' border='0' ");
            if (size != null)
            {
              if (size.length == 2)
              {
                pw.append("width='" + size[0] + "' height='" + size[1] + "'");
              }
              else
              {
                pw.append("height='" + size[0] + "'");
              }
            }
            pw.append("/>");
            
            if ((tab != selectedTab) && tab.isEnabled())
            {
              pw.append("</a>");
            }
            pw.append("</td><td nowrap='yes'>");
          }

          if ((tab != selectedTab) && tab.isEnabled())
          {
            pw.append("<a class='" + deco.getClassName(_tabs,DECO_LABEL_PARAMETER, pw) + "'" +
                      " href=\"javascript:SelectTab('" + url + "','" + i + "','" +
                      ctrlBis + "','" + pw.getId() + "','" + controllerId + TAB + "'");
            if (tab.getTargetFormId() != null)
            {
              pw.append(",'" + tab.getTargetFormId() + "'");
            }
            else
            {
              pw.append(",null");
            }

            pw.append(",null");

            pw.append(",'')\" onmouseover='window.status=\"");
            pw.append(javascriptToolTip);
            pw.append("\";return true'>");
          }
          
          // Selected and enabled gets the selected class; selected and disabled the
          // disabled-selected class. Unselected and disabled gets the disabled class, and every
          // other tab the plain label class.
          int classType = DECO_LABEL_PARAMETER;

          if (tab == selectedTab)
          {
            if (tab.isEnabled())
            {
              classType = DECO_SELECTED_LABEL_PARAMETER;
            }
            else
            {
              classType = DECO_DISABLED_SELECTED_LABEL_PARAMETER;
            }
          }
          else if (!tab.isEnabled())
          {
            classType = DECO_DISABLED_LABEL_PARAMETER;
          }
          pw.append("<font class='" + deco.getClassName(_tabs,classType,pw) + "'>");
          // The div id tab_ plus the tab id code is the element setLabel rewrites on the client.
          pw.append("<div id='tab_"+tab.getIdCode()+"'>&nbsp;" + tabName + "&nbsp;</div></font>");

          if ((tab != selectedTab) && (tab.isEnabled()))
          {
            pw.append("</a>");
          }
          
          if (_tabs.isClosable())
          {
            pw.append("</td><td>");
            pw.append("<a class='" + deco.getClassName(_tabs,DECO_LABEL_PARAMETER, pw) + "'");

            // Closing the only remaining tab invokes the closeTab action directly in the target
            // frame; with several tabs the close goes through SelectTab with the action closeTab.
            if (tabs.size() == 1)
            {
              pw.append(" href=\"javascript:InvokeAction('_tabs', '" + url +
                        "','target_frame', '" + controllerId + 
                        "', '" + i + "', 'closeTab')\"");
            }
            else
            {
              pw.append(" href=\"javascript:SelectTab('" + url + "','" +
                        i + "','" + ctrlBis + "','" + pw.getId() + "','" + controllerId + TAB + "'");
              if (tab.getTargetFormId() != null)
              {
                pw.append(",'" + tab.getTargetFormId() + "'");
              }
              else
              {
                pw.append(",null");
              }
              pw.append(",null");
              pw.append(",'closeTab')\"");
            }
            pw.append(" onmouseover='window.status=\"");
            pw.append(javascriptToolTip);
            pw.append("\";return true'>");
            pw.append("<img src='" + close + "' onMouseOver=\"this.src='" +
                      closeOver + "'\" onMouseOut=\"this.src='" + close + "'\" border='0'/></a>");
          }

          if (useTable)
          {
            pw.append("</td></tr></table>");
          }

          pw.append("</td>\n");

          String rightImage;
          if (tab == selectedTab)
          {
            rightImage = lastSelected;
          }
          else
          {
            rightImage = last;
          }
          pw.append("<td>");
          pw.append("<img src='" + rightImage + "'");
          if (tab == selectedTab)
          {
            pw.append(" id='selectedRightImage_" + _tabs.getIdCode() + "'");
          }
          pw.append("/></td>\n");
          pw.append("</tr></table>");
          
          if (wrap)
          {
              pw.append("</div>");
          }

          // A line break closes the current row and opens a new header row; in single-row mode a
          // filler cell with the bottom image first pads out the row.
          if (jump)
          {
            pw.append("</td>");
            if (!wrap)
            {
                pw.append("<td class='");
                pw.append(deco.getClassName(_tabs,DECO_HEADERS_PARAMETER, pw));
                pw.append("' background='" + bottom + "'>&nbsp;</td>");
            }
            pw.append("</tr>");
            pw.append("<tr height='1'>\n");
            pw.append("<td class='");
            pw.append(deco.getClassName(_tabs,DECO_HEADERS_PARAMETER, pw));
            pw.append("' background='" + bottom + "'>\n");
          }
          else
          {
            // Without a break in single-row mode, the tab's cell is closed and a new one-pixel
            // cell opened for the next tab.
            if (!wrap)
            {
                pw.append("</td><td width='1' class='");
                pw.append(deco.getClassName(_tabs,DECO_HEADERS_PARAMETER, pw));
                pw.append("' background='" + bottom + "'>");
            }
          }
        }
      }
      else
      {
        previousShown = false;
      }
    }
    pw.append("</td>\n");
    
    // In single-row mode a final filler cell takes the rest of the width under the bottom image.
    if (!wrap)
    {
        pw.append("<td class='");
        pw.append(deco.getClassName(_tabs,DECO_HEADERS_PARAMETER, pw));
        pw.append("' background='" + bottom + "'>&nbsp;</td>");
    }
    
    pw.append("</tr>\n");
    pw.append("</table>\n");
    if (!pw.writeDivOnly())
    {
      pw.append("</div>");
    }

    // tab now holds the last tab of the loop, so the delayed scroll is added only when
    // displayArrows allows it and that last tab is the selected one.
    if (displayArrows(pw) && (tab == selectedTab))
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<script type='text/javascript'>");
        buffer.append("var frame = findTarget(null, '" + _randomTabsId + ARROWS + "', null);\n");
        buffer.append("if (frame != null)\n");
        buffer.append("\tframe.setTimeout('scrollTabHeaders(true)', 300);\n");
        buffer.append("</script>");
        getWebViewManager().addAdditionalRefreshScripts(buffer.toString());
        pw.addEndScript(buffer.toString(), false);
    }
  }

  /**
   * Besides the superclass maps, empty script lists are registered under the header and body
   * buffer names, so those frames begin each rendering with no leftover scripts.
   */
  public void clearBeginScripts()
  {
    super.clearBeginScripts();
    String controllerId = _tabs.getRootController();

    _beginScripts.put(_randomTabsId + TABS, new Vector<>());
    _beginScripts.put(controllerId + TAB, new Vector<>());
  }

  /**
   * Same as clearBeginScripts, for the end scripts.
   */
  public void clearEndScripts()
  {
    super.clearEndScripts();
    String controllerId = _tabs.getRootController();

    _endScripts.put(_randomTabsId + TABS, new Vector<>());
    _endScripts.put(controllerId + TAB, new Vector<>());
  }

  /**
   * Same as clearBeginScripts, for the CSS scripts.
   */
  public void clearCssScripts()
  {
    super.clearCssScripts();
    String controllerId = _tabs.getRootController();

    _cssScripts.put(_randomTabsId + TABS, new Vector<>());
    _cssScripts.put(controllerId + TAB, new Vector<>());
  }

  protected String getTabKey(int i)
  {
    // Positions at or past the tab count give null; otherwise spaces in the raw label become
    // underscores, so "My tab" gives "My_tab". The label must not be null here.
    int nTabs = _tabs.getTabCount();
    if (i >= nTabs)
    {
      return null;
    }
    LyTab tab = _tabs.getTab(i);
    String tabKey = tab.getLabel();
    tabKey = tabKey.replace(' ', '_');
    return tabKey;
  } 
  
  public boolean isFrameSet()
  {
    // The component counts as a frame set unless it renders without frames.
    return !_noFrames;
  }

  public Vector<LyWebPageWriter> getPageWriters()
  {
    // The tabs act as their only page writer; nested tab views are not listed.
    Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>(1);
    v.addElement(this);

    return v;
  }

  public void setForceReloadState(boolean force)
  {
    // Setting the flag to true also forces every tab whose panel view is a page writer; setting it
    // to false changes only this component's own flag.
    int nElements = _tabs.getTabCount();
    _forceReloadState = force;
    if (force)
    {
      for (int i = 0;i < nElements;++i)
      {
        LyTab tab = _tabs.getTab(i);
        LyPanel panel = tab.getPanel();
        LyWebComponent internal = (LyWebComponent)panel.getInternalView();
        if (internal instanceof LyWebPageWriter)
        {
          ((LyWebPageWriter)internal).setForceReloadState(true);
        }
      }
      return;
    }
  }
  //--------------------------------------------

  public void addTab(LyTab tab, int pos)
  {
    // The header strip is always refreshed; the body only when the added tab is the one now
    // selected.
    refreshFrames(tab==getSelectedTab());
  }

  public void removeTab(LyTab tab)
  {
    // The tab is marked as removed only for the length of the refresh call and unmarked right
    // after.
    _removedTab = tab;
    refreshFrames(tab==getSelectedTab());
    _removedTab = null;
  }

  public void setEnabled(String tabId, boolean enabled)
  {
    // A null id is ignored. Otherwise the translated id is matched against each tab's id or
    // translated label, and the first matching tab is used.
    if (tabId == null)
    {
      return;
    }
    tabId = translate(tabId);

    int nbTab = _tabs.getTabCount();
    int tabIndex = -1;
    for (int i = 0; i < nbTab;++i)
    {
      LyTab tab = _tabs.getTab(i);
      String label = translate(tab.getLabel());
      String id = tab.getId();
      if (tabId.equals(id) || tabId.equals(label))
      {
        tabIndex = i;
        break;
      }
    }

    if (tabIndex < 0)
    {
      return;
    }

    // Grows the flags for tabs added since init, with new slots enabled; for example, 3 flags, 5
    // tabs and a match at position 4 copy the array to length 5 and set positions 3 and 4 to true.
    if (tabIndex >= _enabledTab.length)
    {
      int oldLength = _enabledTab.length;
      _enabledTab = Arrays.copyOf(_enabledTab, nbTab);
      Arrays.fill(_enabledTab, oldLength, nbTab, true);
    }

    // An unchanged state queues nothing.
    if (_enabledTab[tabIndex] == enabled)
    {
      return;
    }
    _enabledTab[tabIndex] = enabled;

    // Only the header strip is refreshed, because the enabled state shows only in the headers.
    refreshFrames(false);
  }

  public void setLabel(String tabId, String newLabel) 
  {
    // An unknown tab is ignored; the model's own label is not changed by this method.
    LyTab tab = getTab(tabId);
    if (tab == null)
    {
      return;
    }
    
    LyWebViewManager viewManager = getWebViewManager();
    StringBuffer script = new StringBuffer();
    // Only the displayed text is changed, through a client script. It is HTML-escaped and padded
    // with &nbsp; to match the markup written by writeTabsHeader.
    String label = getHtmlString(newLabel);
    label = "&nbsp;" + label + "&nbsp;";
    
    script.append("<script type='text/javascript'>\n//<![CDATA[\n");
    // The script targets the frame of the last render and the label div that writeTabsHeader gave
    // this tab.
    script.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"");
    script.append("tab_" + tab.getIdCode() + "\",\"");
    script.append(label);
    script.append("\");\n//]]>\n</script>");
    viewManager.addAdditionalRefreshScripts(script.toString());
  }

  /**
   * Same matching as setEnabled: the first tab whose id or translated label equals the translated
   * argument, or null when the argument is null or nothing matches.
   */
  protected LyTab getTab(String tabId)
  {
    if (tabId == null)
    {
      return null;
    }
    tabId = translate(tabId);

    int nbTab = _tabs.getTabCount();
    for (int i = 0; i < nbTab;++i)
    {
      LyTab tab = _tabs.getTab(i);
      String label = translate(tab.getLabel());
      String id = tab.getId();
      if (tabId.equals(id) || tabId.equals(label))
      {
        return tab;
      }
    }
    return null;
  }

}
