/*
 * Renders a toolbar for the mobile view, either as an XML TOOLBAR element or as a JSON object
 * whose TOOLBAR array holds attribute entries followed by the toolbar's components. Each writer
 * calls init first, which copies id, template, label, controller, datas and layout values from the
 * wrapped toolbar and rebuilds the component list. Components are written through their internal
 * views, skipping null entries and those whose id is SEP_ID. In JSON, tools place their own comma
 * through the print flag of LyMobileTool.writeJson. Font and colors come from MOBILE_TOOLBAR
 * settings, which the constructor reads once.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.graphic.LyGraphicalToolBar;

public class LyMobileToolBar extends LyMobileTableObject implements LyGraphicalToolBar {
    protected LyToolBar _toolBar;
    protected String _id;
    protected LyToolBar _template;
    protected String _label;
    protected String _controller;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected boolean _open;
    /**
     * Only tested for null by the writers: a non-null table keeps the element open even when the
     * toolbar has no children.
     */
    protected Hashtable<String,String> _datas;
    protected String _image;
    protected LyToolBarBase.Fill _fill;
    protected LyToolBarBase.Style _style;
    protected LyToolBarBase.HAlign _hAlign;
    protected LyToolBarBase.VAlign _vAlign;
    /**
     * Snapshot of the toolbar's components, cleared and refilled by every init call. The writers
     * loop over this list, not over the child count.
     */
    protected ArrayList<LyComponent> _components;

// CONSTRUCTEUR

    public LyMobileToolBar(LyToolBar toolBar) {
        super(toolBar);
        _toolBar = toolBar;
        _components = new ArrayList<LyComponent>();
        _font = getFontValue(getStringValue("MOBILE_TOOLBAR.font"));
        _color = getStringValue("MOBILE_TOOLBAR.color");
        _fontColor = getStringValue("MOBILE_TOOLBAR.fontColor");
    }

    @Override
    public void writeXml(PrintWriter pw) {
        init();

        pw.print("<TOOLBAR");

        if (_id != null) pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");

        // The label is compared with the template's by reference. Without a template, a null
        // label, which init sets for an empty toolbar label, is left out.
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
            pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");
        }

        if (_controller != null) {
            pw.print(" controller='" + LyString.getXmlStringStrict(_controller) + "'");
        }

        if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
            pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
        }

        if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
            pw.print(" color='" + getColorValue(_color) + "'");
        }

        if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
            pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
        }

        // The element is empty only when there are no children and datas is null. For example, no
        // children but a datas table gives an opened and closed TOOLBAR with nothing between.
        if ((_toolBar.getChildCount() == 0) && (_datas == null)) {
            pw.println("/>");
            return;
        }
        pw.println(">");
 
        LyComponent component;
        int n = (_components == null ? 0 : _components.size());
        for (int i = 0; i < n; i++) {
            component = _components.get(i);
            // SEP_ID is compared with ==, as a reference. Every other component's internal view
            // must be a LyMobileObject, or the cast fails.
            if ((component == null) || (component.getId() == SEP_ID)) continue;
            ((LyMobileObject)component.getInternalView()).writeXml(pw);
        }

        pw.println("</TOOLBAR>");
    }

	public void writeJson(PrintWriter pw, String sessionId) {
		// One flag serves both the attribute entries and the component loop, so the first
		// component gets a separator whenever any attribute came before it.
		boolean isFirstElement = true;
        init();

        pw.println("{\"TOOLBAR\": [");

        if (_id != null) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
        
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        }

        if (_controller != null) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"controller\": \"" + LyString.getJsonString(_controller) + "\"}");
        }

        if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
        }

        if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
        }

        if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
        }

        // Same emptiness rule as the XML writer: children or a datas table keep the array open for
        // components.
        if ((_toolBar.getChildCount() == 0) && (_datas == null)) {
            pw.println("]}");
            return;
        }
 
        LyComponent component;
        int n = (_components == null ? 0 : _components.size());
        for (int i = 0; i < n; i++) {
            component = _components.get(i);
            if ((component == null) || (component.getId() == SEP_ID)) continue;
            
            LyMobileObject mo = ((LyMobileObject)component.getInternalView());
            // Tools write their own leading comma through the print flag rather than the separator
            // helper, so the first-element flag is cleared here by hand, once a tool is written (a
            // skipped first tool left the next one's comma first in the array).
            if(mo instanceof LyMobileTool) {
                if (((LyMobileTool)component.getInternalView()).writeJson(pw, !isFirstElement, sessionId)) {
    	            isFirstElement = false;
            	}
            } else {
            	// A non-tool component is preceded by the separator helper, like an attribute
            	// entry.
            	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            	mo.writeJson(pw, sessionId);
            }
        }
        pw.println("]}");
    }

    @Override
    public void init() {
        _id = _toolBar.getId();
        _template = _toolBar.getTemplate();
        if ((_toolBar.getLabel() != null) && !_toolBar.getLabel().equals("")) {
            _label = getString(_toolBar.getLabel());
        } else {
            _label = null;
        }
        _controller = _toolBar.getController();
        _open = _toolBar.isOpen();
        _datas = _toolBar.getDatas();
        _image = _toolBar.getImage();
        _fill = _toolBar.getFill();
        _style = _toolBar.getStyle();
        _hAlign = _toolBar.getHAlign();
        _vAlign = _toolBar.getVAlign();

        // Clearing first keeps repeated writes from appending the same components again.
        _components.clear();
        for (int j = 0; j < _toolBar.getComponentCount(); j++)
            _components.add(_toolBar.getComponent(j));
    }

    public void setImage(String image) {}
    public void setOpen(boolean open) {}
    public void setColor(String color) {}
    public void addComponent(LyComponent components, int pos) {}
    public void removeComponent(LyComponent components) {}

	/**
	 * Writes the whole toolbar and returns nb unchanged, so this element adds nothing to the
	 * caller's count.
	 */
	@Override
	public int writeXml(PrintWriter pw, int nb) {
		writeXml(pw);
		return nb;
	}
}
