/*
 * Renders a toolbar model as HTML for a Struts-based web view. The table is laid out as a
 * horizontal row, a vertical column or a single wrapped row, inside a div whose id is "_" plus the
 * toolbar's id code. writeHtml drives the output: it can briefly override the model's style, fill
 * and alignment, emits page scripts and label decorations, then calls writeTools, which asks each
 * child's internal web view to write itself. isHorizontal, isWrap, isExpandable and writeLifts
 * choose the layout from the model, static flags and resources. Changes to open state, image or
 * children queue a div reload through the Struts view manager, and computeSize estimates pixel
 * dimensions recursively over sub-toolbars.
 */
package leon.view.web.struts;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyToolBase;
import leon.view.graphic.LyGraphicalToolBar;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsToolBar extends LyWebObject implements LyGraphicalToolBar
{
  public final static String __VERSION = "$Id: LyStrutsToolBar.java 35068 2012-03-27 17:18:53Z devuser $";
  /**
   * When true, isHorizontal returns true whatever the toolbar's fill is, so every toolbar is laid
   * out as a row.
   */
  public static boolean      HORIZONTAL_DASHBOARD = false;
  /**
   * When true, any vertical toolbar whose parent is not a form field counts as expandable.
   */
  public static boolean      EXPAND_DASHBOARD = true;          // false->toolbars are opened
  public static boolean      LABEL_WRAP = false;
  protected LyToolBar        _toolBar;
  /**
   * When set, writeHtml forces DEFAULT style, DEFAULT fill and LEFT alignment on the shared model
   * for one render, then puts the previous values back.
   */
  protected boolean          _dashboardSpecificStyle;

  public LyStrutsToolBar(LyToolBar toolBar) 
  { 
    super(toolBar); 
    _toolBar = toolBar; 
    _dashboardSpecificStyle = false;
  }

  /**
   * Builds a call to the page's InvokeAction function that posts to the "/event" action with the
   * toolbar id and root controller. It passes the negated open state as a quoted string, so an
   * open bar sends 'false' and a click toggles it.
   */
  protected String getOpenToolbarScript(LyWebPageWriter pw)
  {
    String controllerId = _toolBar.getRootController();
    LyStrutsViewManager viewManager = ((LyStrutsViewManager)getViewManager());
    String actionUrl = viewManager.getActionURL("/event");
    StringBuffer script = new StringBuffer();
    script.append("InvokeAction('");
    script.append(_toolBar.getId());
    script.append("', '");
    script.append(actionUrl);
    script.append("', null, '");
    script.append(controllerId);
    script.append("', '");
    script.append(! _toolBar.isOpen());
    script.append("', null)");
    return script.toString();
  }

  /**
   * Root URL of the web view manager; writeHtml publishes it to the page as the _rootUrl script
   * variable.
   */
  protected String getBaseUrl(LyWebPageWriter pw)
  {
    return ((LyWebViewManager)getViewManager()).getRootURL();
  }

  protected void setSpecificStyle(boolean specific)
  {
    _dashboardSpecificStyle = specific;
  }

  public void writeHtml(LyWebPageWriter pw)
  { 
    LyComponent component = pw.getViewComponent();
    // When this toolbar is itself the writer's view component, the div is omitted unless the
    // writer is not in div-only mode and the bar wraps. Any other render, such as a parent writing
    // this bar, always gets the div.
    boolean writeDiv = component != _toolBar || (! pw.writeDivOnly() && isWrap());
    updateRefreshInfo(pw);
    // In print mode nothing is written and startComponent is never called, so no matching
    // endComponent is needed; refresh info has already been updated.
    if (pw.isPrintMode())
    {
      return;
    }
    pw.startComponent(this);

    LyToolBarBase.Style oldStyle;
    LyToolBarBase.Fill oldFill;
    LyToolBarBase.HAlign oldAlign;

    // Saved because the dashboard overrides below change the shared model; they are restored just
    // before endComponent.
    oldStyle = _toolBar.getStyle();
    oldFill = _toolBar.getFill();
    oldAlign = _toolBar.getHAlign();

    if( _dashboardSpecificStyle )
    {
      _toolBar.setStyle(LyToolBarBase.Style.DEFAULT);
      _toolBar.setFill(LyToolBarBase.Fill.DEFAULT);
      _toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
    }

    // Read after the overrides, so a dashboard-styled bar is laid out as DEFAULT here.
    LyToolBarBase.Style style = _toolBar.getStyle();
    int border = 0;
    if (style == LyToolBarBase.Style.BORDER) 
      border = 0;
    else if (style == LyToolBarBase.Style.SEPARATOR)
    {
      LyComponent parent = _toolBar.getParent();
      if (parent instanceof LyArea)
      {
        LyArea area = (LyArea)parent;
        if (area.getTitleBar() != null)
          border = 0;
      }
    }

    String frame = "box";

    String bgColor = null;
    String baseUrl = getBaseUrl(pw);
    String controllerId = _toolBar.getRootController();
    // Registers three page-start scripts: the root URL, the root controller id and a reset of the
    // window status text.
    pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\n" +
                      "var _rootUrl='" + baseUrl + "';\n//]]>\n</script>", false);
    pw.addBeginScript("<script type='text/javascript'>var _controllerId='" + controllerId + "';</script>", false);
    pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);

    String colorCode = _toolBar.getColor();
    LyWebDecoration deco = getWebViewManager().getDecoration();
    boolean isSubExpandBar = false;
    boolean horizontal = isHorizontal();

    // An EXPAND bar nested in another toolbar is a sub-bar, and its background colour is not
    // written onto its div.
    if (_toolBar.getStyle() == LyToolBarBase.Style.EXPAND && _toolBar.getParent() instanceof LyToolBar)
    {
      isSubExpandBar = true;
    }
    // A background colour is used only when the model's colour is set and not the default,
    // converted by getHexColor.
    if (colorCode != null && ! _toolBar.isDefaultColor()) bgColor = getHexColor(colorCode);   
    if (! horizontal) border = 0;

    // Body of the dashboard tool bar
    if (writeDiv)
    {
      String divStyle = "height:100%;";
      pw.append("<div id='_" + _toolBar.getIdCode() + "'");
      // Only a top-level EXPAND bar gets the expandBar class and, when the LY_DASHBOARD_SIZE
      // resource is positive, a width; a size of 200 appends "width:200;".
      if (_toolBar.getStyle() == LyToolBarBase.Style.EXPAND && ! (_toolBar.getParent() instanceof LyToolBar))
      {
        int dashboardSize = getIntResource("LY_DASHBOARD_SIZE");
        if (dashboardSize > 0)
          divStyle += "width:" + dashboardSize + ";";
        pw.append(" class='" + "expandBar" + "'");
      }
      if (bgColor != null && ! isSubExpandBar)
          divStyle += "background-color:" + bgColor + ";";
      pw.append(" style='" + divStyle + "'");
      pw.append(">\n");
    }
    
    pw.append("<table id='" + "toolbar_" + _toolBar.getIdCode() + "'");
    
    // Page decoration style codes
    String width = " width='20'";
    // Codes passed to writePageDecoration for the begin, left, right and end border pieces.
    // Separator or wrapped bars switch begin and left to 27 and 31; vertical bars then override
    // all four with 35–38.
    int borderBeginStyle = 28;
    int borderLeftStyle = 32;
    int borderRightStyle = 33;
    int borderEndStyle = 34;
    String label = _toolBar.getLabel();
    
    if (style == LyToolBarBase.Style.SEPARATOR || isWrap())
    {
      width = " width='100%'";
      borderBeginStyle = 27;
      borderLeftStyle = 31;
    }
    if (! horizontal)
    {
      width = " width='100%'";
      borderBeginStyle = 35;
      borderLeftStyle = 36;
      borderRightStyle = 37;
      borderEndStyle = 38;
    }
    pw.append(" border='" + Integer.toString(border) + "'");
    // A SEPARATOR bar nests its tools in an inner table inside one aligned row; only LEFT maps to
    // align='left', and every other HAlign value gives right.
    if (style == LyToolBarBase.Style.SEPARATOR)
      pw.append(" cellpadding='0'");
    else
      pw.append(" cellpadding='1'");
    pw.append(" cellspacing='0' frame='" + frame + "'");
    pw.append(width);
    pw.append(">\n");

    if (style == LyToolBarBase.Style.SEPARATOR)
    {
      pw.append("<tr");
      if (_toolBar.getHAlign() == LyToolBarBase.HAlign.LEFT)
        pw.append(" align='left'>\n");
      else
        pw.append(" align='right'>\n");
      pw.append("<td>\n<table cellpadding='1' cellspacing='0'>\n");
    }

    if (label != null && label.length() > 0)
    {
      String font = _toolBar.isDefaultFont() ? null : _toolBar.getFont();
      String fontColor = _toolBar.isDefaultFontColor() ? null : _toolBar.getFontColor();
      String titleStyle = null;
      String labelString = "";
      // A font style is built when either the font or the font colour is overridden.
      if (font != null || fontColor != null)
      {
        titleStyle = getFontString(font, fontColor);
      }
      String fontClass = deco.getClassName(_toolBar, pw);
      labelString = "<font";
      // The decoration class is kept unless both font and colour are overridden, so a partial
      // override still takes the missing part from the class.
      if (font == null || fontColor == null)
      {
        labelString += " class='" + fontClass + "'";
      }
      if (titleStyle != null)
      {
        labelString += " style='" + titleStyle + "'";
      }
      labelString += ">&nbsp;";
      labelString += translate(label);
      labelString += "&nbsp;</font>";
      
      pw.append("<tr><td>");
      // Expandable bars pass the label, the toggle script and the open state to the begin
      // decoration; other bars pass only the label.
      if (isExpandable())
       deco.writePageDecoration(pw, borderBeginStyle, new String[] {labelString, getOpenToolbarScript(pw), "" + _toolBar.isOpen()});
      else
       deco.writePageDecoration(pw, borderBeginStyle, labelString);
      deco.writePageDecoration(pw, borderLeftStyle);
      pw.append("<table" + width + " border='0'>");
    }

    // Tools are written when there is no label, when the bar is not expandable, or when it is
    // open; a labelled, expandable, closed bar shows only its header decoration.
    if (label == null || label.length() == 0 || !isExpandable() || _toolBar.isOpen())
    {
      writeTools(pw);
    }
    if (label != null && label.length() > 0)
    {
      pw.append("</table>");
      deco.writePageDecoration(pw, borderRightStyle);
      deco.writePageDecoration(pw, borderEndStyle);
      pw.append("</td></tr>");
    }
    if (style == LyToolBarBase.Style.SEPARATOR)
    {
      pw.append("</table>\n</td>\n</tr>\n\n");
    }
    // Lifts add a final row with a back-to-top arrow link and register a "_bottom" anchor among
    // the end scripts.
    boolean writeLifts = writeLifts();
    if (writeLifts)
    {
      String up = getImageUrl("LY_ARROW_UP_BIG");
      String upPopup = translate("LY_GO_TOP_PAGE"); 
      pw.append("<tr><td align='left'>&nbsp;");
      pw.addEndScript("<a name='_bottom'></a>", false);
      pw.append("<a href='#_top'");
      pw.append(" onmouseover='window.status=\"");
      pw.append(upPopup);
      pw.append("\";return true;'>");
      pw.append("<img src='");
      pw.append(up);
      pw.append("' border='0' title='");
      pw.append(upPopup);
      pw.append("'/>");
      pw.append("</a></td></tr>");
    }
    pw.append("</table>\n");

    if (writeDiv)
    {
      pw.append("</div>\n");
    }
    // Restores the style, fill and alignment saved before the dashboard overrides.
    if(_dashboardSpecificStyle)
    {
      _toolBar.setStyle(oldStyle);
      _toolBar.setFill(oldFill);
      _toolBar.setHAlign(oldAlign);
    }
    pw.endComponent(this);
  }
 
  /**
   * Writes the table rows holding the tools. It must run inside the table opened by writeHtml, and
   * the layout is chosen by isWrap and then isHorizontal.
   */
  protected void writeTools(LyWebPageWriter pw)
  {
    String imagePath, imageSize;

    if (! isWrap())
    {
      int nTools;
      boolean horizontal;

      imagePath = getImagePath();
      imageSize = getImageSize();
      nTools = _toolBar.getComponentCount();
      horizontal = isHorizontal();
      boolean writeImage = true;

      if (horizontal)
      {
        pw.append("<tr>");
        if (imagePath != null)
        {
          pw.append("<td align='center'><img src='");
          pw.append(imagePath);
          pw.append("'");
          if (imageSize != null)
          {
            pw.append(" ");
            pw.append(imageSize);
          }
          pw.append("/></td>\n");
        }
        String separator = getImageUrl("LY_VERTICAL_SEPARATOR");
        // A null entry in the component list marks a separator; since writeImage is set, it is
        // drawn as the LY_VERTICAL_SEPARATOR image.
        for (int i = 0; i < nTools; i++)
        {
          LyComponent component = _toolBar.getComponent(i);
          if (component == null)
          {
            if (writeImage)
            {
              pw.append("<td nowrap='true'>&nbsp;<img src='");
              pw.append(separator);
              pw.append("' valign='middle'/>&nbsp;</td>\n");
            }
            else
              pw.append("<td width='10'>&nbsp;/&nbsp;</td>\n");
          }
          else
          {
            LyWebComponent internal = (LyWebComponent)component.getInternalView();
            pw.append("<td nowrap='true'>");
            // A visible form field sets the writer's form id to its root controller before writing
            // itself; hidden fields leave the current form id in place.
            if (component instanceof LyFormField && !((LyFormField)component).isHidden()) 
              pw.setFormId(component.getRootController());
            internal.writeHtml(pw);
            pw.append("</td>\n");
          }
        }
        pw.append("</tr>\n");
      } // horizontal
      else
      {
        // The LY_DASHBOARD_LABEL_WRAP resource decides whether non-tool cells may wrap their
        // content.
        boolean wrap = testResource("LY_DASHBOARD_LABEL_WRAP");
        boolean indent = false;
        LyComponent parent = _toolBar.getParent();

        // Tools are indented when any ancestor is a LyTool; the walk stops at the first one found
        // or at the root.
        while (! indent && parent != null)
        {
          if (parent instanceof LyTool) indent = true;
          parent = parent.getParent();
        }

        boolean hasImageandTopRightToolbar = false;

        // When an image is present and the first child is a toolbar aligned right and top, that
        // sub-toolbar is written beside the image in the header row. The loop below then skips
        // index 0 so it is not written twice.
        if( imagePath != null && nTools > 0 &&
            _toolBar.getComponent(0) instanceof LyToolBar && (((LyToolBar)_toolBar.getComponent(0)).getHAlign() == LyToolBarBase.HAlign.RIGHT) &&  (((LyToolBar)_toolBar.getComponent(0)).getVAlign() == LyToolBarBase.VAlign.TOP)){
          hasImageandTopRightToolbar = true;
        }

        if (imagePath != null)
        {
          pw.append("<tr>");
          if(hasImageandTopRightToolbar){
            pw.append("<td><table border='0' width='100%' cellpadding='0' cellspacing='0'>");
          }
          pw.append("<td align='left'><img src=\"");
          pw.append(imagePath);
          pw.append("\"/></td>");

          if(hasImageandTopRightToolbar){
            pw.append("<td align='right' valign='middle'><table border='0' cellpadding='0' cellspacing='0'><tr><td>");
            LyWebComponent internal = (LyWebComponent)_toolBar.getComponent(0).getInternalView();
            internal.writeHtml(pw);
            pw.append("</td></tr></table></td>");
            pw.append("</table></td>");
          }

          pw.append("</tr>\n");
        }
        for (int i = 0; i < nTools; i++)
        {
          if(!hasImageandTopRightToolbar || i != 0){
          LyComponent component = _toolBar.getComponent(i);
          if (component == null)
            pw.append("<tr height='10'><td nowrap='true'><hr /></td></tr>\n");
          else
          {
            LyWebComponent internal = (LyWebComponent)component.getInternalView();
            // Components whose id is SEP_ID are drawn as horizontal rules, like null entries.
            if (component == null || component.getId() == LyComponent.SEP_ID)
              pw.append("<tr height='10'><td nowrap='true'><hr /></td></tr>\n");
            else
            {
              pw.append("<tr>");
              // No cell is opened or closed here around a LyStrutsTool view, apart from an
              // optional indent cell. Other components are wrapped in one full-width cell.
              if (internal instanceof LyStrutsTool)
              {
                if (indent)
                {
                  pw.append("<td>&nbsp;&nbsp;&nbsp;</td>");
                }
              }
              else
              {
                if (wrap)
                  pw.append("<td width='100%'>"); 
		else
		  pw.append("<td width='100%' nowrap='true'>");
              }
              if (component instanceof LyFormField) 
                pw.setFormId(component.getRootController());
              internal.writeHtml(pw);
              if (! (internal instanceof LyStrutsTool))
                pw.append("</td>\n");
              pw.append("</tr>\n");
            }
          }}
        }
      } // vertical
    } // not wrap
    else
    {
      // Every tool goes into one row; each separator closes the current cell, adds an image cell
      // and opens a new one, so tools between separators share a cell.
      int nTools;
      String separator;

      nTools = _toolBar.getComponentCount();
      
      pw.append("<tr>");
      separator = getImageUrl("LY_VERTICAL_SEPARATOR");
      pw.append("<td>\n");
      for (int i = 0; i < nTools; i++)
      {
        LyComponent component = _toolBar.getComponent(i);
        if (component == null || component.getId() == LyComponent.SEP_ID)
        {
          pw.append("</td><td>&nbsp;<img src='");
          pw.append(separator);
          pw.append("'  align='middle'/>&nbsp;\n</td><td>");
        }
        else
        {
          LyWebComponent internal = (LyWebComponent)component.getInternalView();
          if (component instanceof LyFormField) 
            pw.setFormId(component.getRootController());
          internal.writeHtml(pw);
        }
      }
      pw.append("</td>\n");
      pw.append("</tr>\n");
    } // wrap
  }
   
  public void setColor(String color)
  {
    // A null colour is sent as an empty string; any other value is converted to hex.
    color = color == null ? "" : getHexColor(color);

    LyWebViewManager viewManager = getWebViewManager();
    StringBuffer buffer = new StringBuffer();

    // Targets the table id written by writeHtml, not the outer div, and sends the change as a
    // refresh script instead of re-rendering.
    String id = "toolbar_" + _toolBar.getIdCode();
    buffer.append("<script type='text/javascript'>\n//<![CDATA[\n" +
                  "SetObjectColor('" + _lastFrameName + "','" + id + "','" + color + "');").append("\n" +
                  "//]]>\n</script>");
    viewManager.addAdditionalRefreshScripts(buffer.toString());
  }
 
  /**
   * True only for a vertical, non-expandable bar whose parent is not a toolbar and which has more
   * than one sub-toolbar child. With EXPAND_DASHBOARD true, a vertical bar is expandable unless
   * its parent is a form field, so lifts then appear only under a form-field parent.
   */
  protected boolean writeLifts()
  {
    if (isExpandable() || (_toolBar.getParent() instanceof LyToolBar)) return false;
    if (isHorizontal()) return false;
    
    int nTools = _toolBar.getComponentCount();
    int count = 0;
    for (int i = 0; i < nTools; i++)
    {
      LyComponent component = _toolBar.getComponent(i);
      if (component instanceof LyToolBar) count++;
    }
    if (count > 1) return true;
    return false;
  }

  /**
   * A toolbar inside a form field is never expandable; otherwise it needs a vertical layout and
   * EXPAND_DASHBOARD set.
   */
  public boolean isExpandable()
  {
    if (_toolBar.getParent() instanceof LyFormField) return false;
    if (! isHorizontal() && EXPAND_DASHBOARD) return true;
    return false;
  }
  
  /**
   * Horizontal when the model's fill is HORIZONTAL or the global HORIZONTAL_DASHBOARD flag is on.
   */
  public boolean isHorizontal()
  {
    if (_toolBar.getFill() != LyToolBarBase.Fill.HORIZONTAL && !HORIZONTAL_DASHBOARD) 
      return false;
    return true;
  }
  
  /**
   * Any form field or toggle-style tool child rules out wrapping. Otherwise wrapping needs a
   * horizontal bar, no labelled sub-toolbar, no toolbar image, and both LY_WRITE_TOOL_LABEL and
   * LY_TOOL_LABEL_RIGHT_POSITION set.
   */
  public boolean isWrap()
  {
    int nComponents = _toolBar.getComponentCount();
    LyComponent component;
    for (int i = 0; i < nComponents; ++i)
    {
      component = _toolBar.getComponent(i);
      if (component instanceof LyFormField)
        return false;
      else if (component instanceof LyTool && ((LyTool)component).getStyle() == LyToolBase.Style.TOGGLE)
        return false;
    }
    if (isHorizontal() && ! containsLabel() && getImagePath() == null && 
         testResource("LY_WRITE_TOOL_LABEL") && testResource("LY_TOOL_LABEL_RIGHT_POSITION"))
      return true;
    return false;
  }

  /**
   * Maps both a null and an empty image name to null, so callers only need to test for null.
   */
  protected String getImagePath()
  {
    String image;

    image = _toolBar.getImage();
    return (image == null || image.length() == 0) ? null : getImageUrl(image);
  }
  
  /**
   * A two-element size gives width and height attributes; any other length uses only the first
   * entry as the height, so {16} gives "height='16'".
   */
  protected String getImageSize()
  {
    String image;
    int[]  size;
    String imageSize;

    image = _toolBar.getImage();
    if( image == null )
      return null;
    size = getImageSize(_toolBar.getImage());
    if ( size == null )
      return null;
    imageSize = null;
    if(size.length == 2)
    {
      imageSize = "width='" + size[0] + "' height='" + size[1] + "'";
    }
    else
    {
      imageSize = "height='" + size[0] + "'";
    }
    return imageSize;
  }

  /**
   * Looks only at direct sub-toolbars; labels on tools or deeper toolbars are not counted.
   */
  public boolean containsLabel()
  {
    LyComponent component;
    int nTools = _toolBar.getComponentCount();
    for (int i = 0 ; i < nTools; i++)
    {
      component = _toolBar.getComponent(i);
      if( (component instanceof LyToolBar) )
      {
        String label = ((LyToolBar)component).getLabel();
        if( label != null && label.length() != 0 )
          return true;
      }
    }
    return false;
  }
  
  public int[] computeSize()
  {
    LyWebViewManager viewManager = getWebViewManager();
    int           nTools = _toolBar.getComponentCount();
    int           width;
    int           height;
    int           defaultToolWidth;
    int           defaultToolHeight;
    int           subToolbarHeight;
    boolean       isHorizontal;
    boolean       writeImage;
    boolean       writeLabel;
    int           imageHeight;
    int           i;
    int           additionalHeight;

    width = 0;
    height = 0;
    subToolbarHeight = 0;
    isHorizontal = isHorizontal();
    writeImage = true;
    writeLabel = true;
    imageHeight = 20;
    additionalHeight = 0;

    // Extra height for older browsers other than the default one
    if (viewManager.getBrowser() != LyWebViewManager.BROWSER_MSIE &&
        viewManager.getBrowserVersion() < 5.0)
      additionalHeight = 5;
    // An empty toolbar reports {0, 0}.
    if (nTools == 0)
    {
      return new int[2];
    }
    // The resource is read with Integer.parseInt, so a non-numeric value throws
    // NumberFormatException; zero or negative values keep the default of 20.
    String toolbarImageHeightResource = getResource("LY_TOOLBAR_IMAGE_HEIGHT");
    int toolbarImageHeight = -1;
    if (toolbarImageHeightResource != null && toolbarImageHeightResource.length() > 0)
      toolbarImageHeight = Integer.parseInt(toolbarImageHeightResource);
    if (toolbarImageHeight > 0)
    {
      imageHeight = toolbarImageHeight;
    }
    if (! testResource("LY_WRITE_TOOL_LABEL")  &&  writeImage)
    {
      writeLabel = false;
    }
    // With labels shown and an image height of 20, a horizontal tool is 70 wide and font size + 35
    // high, and a vertical tool is 85 wide.
    if (isHorizontal)
    {
      if (writeImage)
      {
        defaultToolWidth = (writeLabel ? 50 : 0) + imageHeight;
        defaultToolHeight = (writeLabel ? getFontSize("LY_BUTTON_FONT") : 0) + 15 + 
                            imageHeight;
      } else {
        defaultToolWidth = 70;
        defaultToolHeight = getFontSize("LY_BUTTON_FONT");
      }
    } else {
      defaultToolWidth = (writeLabel ? 65 : 10) + imageHeight;
      if (writeImage)
        defaultToolHeight = imageHeight;
      else
        defaultToolHeight = 10;
    }
    // Sub-toolbar children are measured recursively through their LyStrutsToolBar views, and other
    // non-null children are read as LyTool. A gap of 7 follows each entry, so three plain
    // horizontal tools at width 70 give 3×70 + 3×7 = 231.
    for (i = 0; i < nTools; i++)
    {
      int     currentWidth;
      LyComponent component;

      component = _toolBar.getComponent(i);
      currentWidth = imageHeight;
      if (component instanceof LyToolBar)
      {
        Object webToolBar = ((LyToolBar)component).getInternalView();
        if (isHorizontal)
        {
          width += ((LyStrutsToolBar)webToolBar).computeSize()[0];
          subToolbarHeight = getFontSize("LY_TOOLBAR_TAB_FONT") - 2;
        }
        else
        {
          height += ((LyStrutsToolBar)webToolBar).computeSize()[1] + 15;
        }
      }
      else
      {
        if (isHorizontal)
          width += defaultToolWidth;
        else
        {
          if (component == null)
            height += 7;
          else
          {
            String label = ((LyTool)component).getLabel();
            if (label != null && label.length() > 0) 
            {
              label = translate(label);
              currentWidth += label.length() * getFontSize("LY_BUTTON_FONT");
            }
            else
              currentWidth += writeLabel ? 65 : 10;
              width = Math.max(width, currentWidth);
              height += defaultToolHeight;
          }
        }
      }
      if(isHorizontal)
        width += 7;
      else
        height += 7;
    }

    // A horizontal bar's height is one tool row plus the sub-toolbar tab height and the browser
    // allowance; a vertical bar reports the default tool width and the summed height.
    if(isHorizontal)
    {
      return new int[]{width, defaultToolHeight + subToolbarHeight + additionalHeight};
    }
    else
      return new int[]{defaultToolWidth, height};
  }

  public void setOpen(boolean open)
  {
    // A toolbar nested in a tool is redrawn through that tool
    if( _toolBar.getParent() != null)
    {
      // The check looks at the grandparent, the parent of the toolbar's parent; when that is a
      // tool, the tool's LyStrutsTool view is refreshed instead of this bar.
      LyComponent parent = _toolBar.getParent().getParent();
      if ( parent instanceof LyTool)
      {
        ((LyStrutsTool)parent.getInternalView()).refresh();
        return;
      }
    }
    refresh();
  }

  /**
   * Image and child changes re-render the whole toolbar through refresh instead of patching the
   * HTML.
   */
  public void setImage(String image)
  {
    refresh();
  }
  
  public void addComponent(LyComponent component, int pos)
  {
    refresh();
  }
  
  public void removeComponent(LyComponent component)
  {
    refresh();
  }

  @Override
  public void refresh()
  {
    // Queues a reload of the div written by writeHtml, whose id is "_" plus the id code, in the
    // last frame this object was written to.
    String id = "_" + _toolBar.getIdCode();
    LyStrutsViewManager webviewManager = (LyStrutsViewManager)getViewManager(); 
    webviewManager.addReloadDiv(_lastFrameName, id, this);
  }
}
