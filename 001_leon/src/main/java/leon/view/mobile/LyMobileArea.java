/*
 * Serializes one area of the view model for a mobile client, either as an XML AREA element or as a
 * JSON object holding an AREA array. Each write first calls init to copy the id, template,
 * translated label, controller, bars, commands, tool bars and panels from the wrapped model area
 * into fields. It then emits the attributes, followed by the child components in a fixed order:
 * title bar, tool bars, panels, select bar, commands. Each child is written by casting the
 * component's internal view to its mobile class and calling that class's own writer. Font and
 * colours come from configuration at construction, not from the model.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LySelectBar;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.LyViewComponent;
import leon.view.graphic.LyGraphicalArea;
import leon.view.web.LyWebObject;

public class LyMobileArea extends LyMobileObject implements LyGraphicalArea
{

    /**
     * Model area wrapped by this view; init reads every other per-write field from it.
     */
    protected                                               LyArea                  _area;
    protected                                               String                  _id;
    protected                                               LyArea                  _template;
    protected                                               String                  _xmlFile;
    protected                                               String                  _label;
    protected                                               String                  _controller;
    protected                                               LyTitleBar              _titleBar;
    /**
     * Copies of the model's tool bars and panels, refilled by init; the constructor allocates them
     * so that init can clear them.
     */
    protected                                               ArrayList<LyToolBar>    _toolBars;
    protected                                               ArrayList<LyPanel>      _panels;
    protected                                               LySelectBar             _selectBar;
    protected                                               LyCommands              _commands;
    /**
     * _font, _color and _fontColor are read once in the constructor from MOBILE_AREA keys, so init
     * never refreshes them.
     */
    protected                                               String                  _font;
    protected                                               String                  _color;
    protected                                               String                  _fontColor;

    public LyMobileArea(LyArea area)
    {
        super(area);
        _area = area;
        _toolBars = new ArrayList<LyToolBar>();
        _panels = new ArrayList<LyPanel>();
        _font = getFontValue(getStringValue("MOBILE_AREA.font"));
        _color = getStringValue("MOBILE_AREA.color");
        _fontColor = getStringValue("MOBILE_AREA.fontColor");
    }

    /**
     * Refreshes the cached fields from the model, and both writers call it first, so state from an
     * earlier write is not reused. The lists are cleared before they are refilled, so calling it
     * twice does not duplicate tool bars or panels.
     */
    public void init()
    {
        _id = _area.getId();
        _template = _area.getTemplate();
        _xmlFile = _area.getXmlFile();
        // A null or empty label becomes null, which suppresses the label attribute; any other
        // label goes through translate.
        if(_area.getLabel() != null && !_area.getLabel().equals(""))
        {
            _label = translate(_area.getLabel());
        }
        else
        {
            _label = null;
        }
        _controller = _area.getController();
        _titleBar = _area.getTitleBar();
        _selectBar = _area.getSelectBar();
        _commands = _area.getCommands();
        _toolBars.clear();
        _panels.clear();
        for(int i=0; i<_area.getToolBarCount(); i++)
        {
            _toolBars.add(_area.getToolBar(i));
        }
        for(int i=0; i<_area.getPanelCount(); i++)
        {
            _panels.add(_area.getPanel(i));
        }
    }

    public void writeXml(PrintWriter pw)
    {
        init();
        pw.print("<AREA");
        if(_id != null)
            pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
        // An attribute is written when there is no template and the value is set, or when a
        // template exists and the value differs from the template's. For example, with a template
        // whose label equals this one, no label attribute appears. The font and colour checks
        // below follow the same rule.
        if((_template == null && _label != null) || (_template != null && _label != null && !_label.equals(_template.getLabel())))
            pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");
        if(_controller != null)
            pw.print(" controller='" + LyString.getXmlStringStrict(_controller) + "'");
        if((_template == null && _font != null) || (_template != null && _font != null && !_font.equals(_template.getFont())))
            pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
        if((_template == null && _color != null) || (_template != null && _color != null && !_color.equals(_template.getColor())))
            pw.print(" color='" + getColorValue(_color) + "'");
        if((_template == null && _fontColor != null) || (_template != null && _fontColor != null && !_fontColor.equals(_template.getFontColor())))
            pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
        // An area bound to an XML file, or with no children, closes as an empty element and writes
        // no children.
        if(_xmlFile != null || _area.getChildCount() == 0)
        {
            pw.println("/>");
            return;
        }
        pw.println(">");
        if(_titleBar != null)
        {
            // Title bar and select bar use getInternalView(), while tool bars and panels use
            // getInternalView(true). Each cast assumes the view is the mobile implementation; any
            // other view type throws ClassCastException.
            LyMobileTitleBar lmt = (LyMobileTitleBar) _titleBar.getInternalView();
            lmt.writeXml(pw);
        }
        int n = _toolBars == null ? 0 : _toolBars.size();
        for(int i=0; i<n; i++)
        {
            LyComponent lct = _toolBars.get(i);
            LyMobileToolBar lmt = (LyMobileToolBar) lct.getInternalView(true);
            lmt.writeXml(pw);
        }
        n = _panels == null ? 0 : _panels.size();
        for(int i=0; i<n; i++)
        {
            LyComponent lcp = _panels.get(i);
            LyMobileObject lmo = (LyMobileObject) lcp.getInternalView(true);
            lmo.writeXml(pw);
        }
        if(_selectBar != null)
        {
            LyMobileSelectBar lms = (LyMobileSelectBar) _selectBar.getInternalView();
            lms.writeXml(pw);
        }
        if(_commands != null)
        {
            LyMobileCommands lmc = (LyMobileCommands) _commands.getInternalView();
            lmc.writeXml(pw);
        }
        pw.println("</AREA>");
    }

    /**
     * Prints the comma and newline that separate JSON array entries, before every entry except the
     * first. It returns the updated flag because the parameter is a copy, so the caller must store
     * the result. Example: for entries id and label, the first call prints nothing and returns
     * false; the second prints the comma and returns false again.
     */
    @Override
    public boolean printJsonAttributeSeparator(boolean isFirstElement, PrintWriter pw)
    {
        if(!isFirstElement)
        {
            pw.println(",");
        }
        else
        {
            isFirstElement = false;    
        }
        return isFirstElement;
    }
    
    /**
     * Writes {"AREA": [ ... ]}, where each attribute is its own one-key object and the children
     * follow as further array entries, all separated through printJsonAttributeSeparator.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
        boolean isFirstElement = true;
        init();
        pw.println("{\"AREA\": [");
        if(_id != null)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
        if((_template == null && _label != null) || (_template != null && _label != null && !_label.equals(_template.getLabel())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        }
        if(_controller != null)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"controller\": \"" + LyString.getJsonString(_controller) + "\"}");
        }
        if((_template == null && _font != null) || (_template != null && _font != null && !_font.equals(_template.getFont())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
        }
        if((_template == null && _color != null) || (_template != null && _color != null && !_color.equals(_template.getColor())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
        }
        if((_template == null && _fontColor != null) || (_template != null && _fontColor != null && !_fontColor.equals(_template.getFontColor())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
        }
        // Same early close as in writeXml: the array ends right after the attributes.
        if(_xmlFile != null || _area.getChildCount() == 0)
        {
            pw.println("]}");
            return;
        }
        if(_titleBar != null)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            LyMobileTitleBar lmt = (LyMobileTitleBar) _titleBar.getInternalView();
            lmt.writeJson(pw, sessionId);
        }
        int n = _toolBars == null ? 0 : _toolBars.size();
        for(int i=0; i<n; i++)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            LyComponent lct = _toolBars.get(i);
            LyMobileToolBar lmt = (LyMobileToolBar) lct.getInternalView(true);
            lmt.writeJson(pw, sessionId);
        }
        n = _panels == null ? 0 : _panels.size();
        for(int i=0; i<n; i++)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            LyComponent lcp = _panels.get(i);
            // A panel may carry a web view instead of a mobile one. The instanceof check on the
            // view picks the cast, and the writer is then fetched again with
            // getInternalView(true).
            LyViewComponent lmp = lcp.getInternalView();
            if(lmp instanceof LyWebObject)
            {
                LyWebObject lwo = (LyWebObject) lcp.getInternalView(true);
                lwo.writeJson(pw, sessionId);
            }
            else
            {
                LyMobileObject lmo = (LyMobileObject) lcp.getInternalView(true);
                lmo.writeJson(pw, sessionId);
            }
        }
        if(_selectBar != null)
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            LyMobileSelectBar lms = (LyMobileSelectBar) _selectBar.getInternalView();
            lms.writeJson(pw, sessionId);
        }
        // No separator is printed here for commands; the current flag is passed to the commands
        // writer instead, and the flag is cleared afterwards.
        if(_commands != null)
        {
            LyMobileCommands lmc = (LyMobileCommands) _commands.getInternalView();
            lmc.writeJson(pw, isFirstElement, sessionId);
            if(isFirstElement)
                isFirstElement = false;
        }
        pw.println("]}");
    }

    /**
     * This and the setters below have empty bodies, so calls through the graphical-area interface
     * leave the output unchanged; each write reads the model again through init.
     */
    public void setRedirect(String redirect)
    {
    }

    public void setRefresh(int refresh)
    {
    }

    public void setLayoutInfo(String layout)
    {
    }

    public void setOpen(boolean isOpen)
    {
    }

    public void addPanel(LyPanel panel, int idx)
    {
    }

    public void removePanel(LyPanel panel)
    {
    }
}
