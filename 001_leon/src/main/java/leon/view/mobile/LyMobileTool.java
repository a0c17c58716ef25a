/*
 * Renders one toolbar tool for the mobile view, either as an XML TOOL element or as a JSON object
 * with a TOOL array. Both writers call init first. It rereads the wrapped tool's id, template,
 * label, tooltip, state, image and component, and it asks the mobile view manager for the
 * selection minimum of the action part of the id. Fonts and colors come from MOBILE_TOOL settings,
 * which the constructor reads once. The id, label and select entries are always written; the
 * others only when they differ from the template, or from a default when there is none. A tool
 * with children nests the output of its LyArea component.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.graphic.LyGraphicalTool;

public class LyMobileTool extends LyMobileObject implements LyGraphicalTool {
    protected LyTool _tool;
    protected String _id;
    protected LyTool _template;
    protected String _label;
    protected String _image;
    protected String _tooltip;
    protected boolean _enabled;
    protected LyComponent _component;
    /**
     * Selection minimum that init fetches for the action id. Zero or less writes select false,
     * above zero writes select true.
     */
    protected int _min;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected String _clickColor;
    /**
     * Real root URL from the mobile view manager. In the shown code it is used only to prefix JSON
     * image URLs.
     */
    protected String _rootUrl;

    public LyMobileTool(LyTool tool) {
        super(tool);
        _tool = tool;
        // Only the font goes through getFontValue here; the colors stay raw until getColorValue
        // converts them at write time.
        _font = getFontValue(getStringValue("MOBILE_TOOL.font"));
        _color = getStringValue("MOBILE_TOOL.color");
        _fontColor = getStringValue("MOBILE_TOOL.fontColor");
        _clickColor = getStringValue("MOBILE_TOOL.clickColor");
        _rootUrl = ((LyMobileViewManager)getViewManager()).getRealRootURL();
    }

    public void writeXml(PrintWriter pw) {
        // init must run first, because every check below reads the fields it refreshes.
        init();

        // A null id writes nothing, and neither does an id starting with any of these prefixes.
        // Matching is by prefix, so an id such as "_savedView" is skipped along with "_save".
        if (_id == null) return;
        if ((_id != null) && (_id.startsWith("_closeAll"))) return;
        if ((_id != null) && (_id.startsWith("_find"))) return;
        if ((_id != null) && (_id.startsWith("_sort"))) return;
        if ((_id != null) && (_id.startsWith("_choose"))) return;
        if ((_id != null) && (_id.startsWith("_save"))) return;
        if ((_id != null) && (_id.startsWith("_deletePref"))) return;
        if ((_id != null) && (_id.startsWith("_about"))) return;
        if ((_id != null) && (_id.startsWith("_exit"))) return;

        pw.print("<TOOL");

        pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");

        if (_template != null) pw.print(" template='" + _template.getId() + "'");
        pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");

        // The template comparisons use != on references. With a template, the tooltip is written
        // unless it is the same String object the template returns; without one, it is written
        // whenever it is non-null.
        if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template.getTooltip())) {
            pw.print(" tooltip='" + LyString.getXmlStringStrict(_tooltip) + "'");
        }

        // The two branches cover every int, so exactly one select attribute is written. For
        // example, getMin of 0 gives select='false' and 1 gives select='true'.
        if (_min <= 0) pw.print(" select='false'");
        else if (_min > 0) pw.print(" select='true'");

        // Without a template, the image is compared by reference with the configured TOOL.image
        // value. The XML URL is the manager's getRootURL followed by getImageUrl, with no check
        // for an existing prefix.
        if ((_template == null && _image != getStringValue("TOOL.image", "$ALL.image")) ||
                (_template != null && _image != _template.getImage())) {
            pw.print(" image='" + getViewManager().getRootURL() + getImageUrl(_image) + "'");
        }

        // Without a template, enabled is written only when false, so a missing attribute means
        // enabled. With a template, it is written only when it differs.
        if ((_template == null && !_enabled) ||
                (_template != null && _enabled != _template.isEnabled())) {
            pw.print(" enabled='" + _enabled + "'");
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

        if ((_template == null && _clickColor != null) || (_template != null && _clickColor != _template.getClickColor())) {
            pw.print(" highlightColor='" + getColorValue(_clickColor) + "'");
        }

        // The child count decides the element's form. With children, only an LyArea component is
        // nested, so any other component leaves an empty TOOL body.
        if (_tool.getChildCount() == 0) {
            pw.println("/>");
            return;
        }
        pw.println(">");

        // The cast relies on an LyArea's internal view being a LyMobileArea.
        if ((_component != null) && (_component instanceof LyArea))
            ((LyMobileArea)_component.getInternalView()).writeXml(pw);

        pw.println("</TOOL>");
    }

	public void writeJson(PrintWriter pw, String sessionId) {
		writeJson(pw, false, sessionId);
	}
    
	/**
	 * Writes the tool as a JSON object whose TOOL array holds one single-key object per attribute.
	 * When print is true, a comma is written first so the tool can follow a sibling. The toolbar
	 * passes true for every tool after the first written. A skipped tool writes nothing, not even that
	 * comma, and answers false.
	 */
	public boolean writeJson(PrintWriter pw, boolean print, String sessionId) {
    	// isFirstElement governs separators inside this tool's own array only; the print parameter
    	// governs the comma before the whole object.
    	boolean isFirstElement = true;
        init();

        if (_id == null) return false;
        if ((_id != null) && (_id.startsWith("_closeAll"))) return false;
        if ((_id != null) && (_id.startsWith("_find"))) return false;
        if ((_id != null) && (_id.startsWith("_sort"))) return false;
        if ((_id != null) && (_id.startsWith("_choose"))) return false;
        if ((_id != null) && (_id.startsWith("_save"))) return false;
        if ((_id != null) && (_id.startsWith("_deletePref"))) return false;
        if ((_id != null) && (_id.startsWith("_about"))) return false;
        if ((_id != null) && (_id.startsWith("_exit"))) return false;

        if(print) {
        	pw.println(",");
        }
        
        pw.println("{\"TOOL\": [");
        
        // The id and label entries are always present, so the array is never empty. The label may
        // be null when init found both label and tooltip empty.
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");

        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");

        if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template.getTooltip())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"tooltip\": \"" + LyString.getJsonString(_tooltip) + "\"}");
        }

        if (_min <= 0) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"select\": \"false\"}");
        }
        else if (_min > 0) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"select\": \"true\"}");
        }
        
        if ((_template == null && _image != getStringValue("TOOL.image", "$ALL.image")) ||
                (_template != null && _image != _template.getImage())) {
        	
        	// Unlike the XML writer, this prefixes the real root URL, and only when the image URL
        	// does not already start with it. With root "/app/", "img/a.png" becomes
        	// "/app/img/a.png", while "/app/img/a.png" is kept as is.
        	String imageUrl = getImageUrl(_image);
        	
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"image\": \"");        	
           	pw.print(imageUrl.startsWith(_rootUrl) ? imageUrl : _rootUrl + imageUrl);
           	pw.print("\"}");
        }

        if ((_template == null && !_enabled) ||
                (_template != null && _enabled != _template.isEnabled())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"enabled\": \"" + _enabled + "\"}");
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

        if ((_template == null && _clickColor != null) || (_template != null && _clickColor != _template.getClickColor())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"highlightColor\": \"" + getColorValue(_clickColor) + "\"}");
        }

        // With children but no LyArea component, the object closes holding only its attribute
        // entries.
        if (_tool.getChildCount() == 0) {
            pw.println("]}");
            return true;
        }

        if ((_component != null) && (_component instanceof LyArea)) {
        	// The area's JSON follows as one more element of the same TOOL array.
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	((LyMobileArea)_component.getInternalView()).writeJson(pw, sessionId);
        }
        
        pw.println("]}");
        return true;
    }
    
    /**
     * Refreshes the cached state from the tool. The tooltip is translated; the label is the translated
     * tool label, or else the tooltip. Empty strings count as absent, and the label is null if both are.
     */
    public void init() {
        _id = _tool.getId();
        _template = _tool.getTemplate();
        // The tooltip is translated here. When it then becomes the label, that already translated
        // text passes through translate a second time.
        _tooltip = (_tool.getTooltip() == null) ? null : getEnvironment().translate(_tool.getTooltip());
        if ((_tool.getLabel() != null) && !_tool.getLabel().equals("")) {
            _label = getEnvironment().translate(_tool.getLabel());
        } else if ((_tooltip != null) && !_tooltip.equals("")) {
            _label = getEnvironment().translate(_tooltip);
        } else {
            _label = null;
        }
        _enabled = _tool.isEnabled();
        _image = _tool.getImage();
        _component = _tool.getComponent();

        LyMobileViewManager manager = (LyMobileViewManager)getViewManager();

        // With a null id the method stops before the lookup, so _min keeps its earlier value,
        // which is zero on first use. Both writers skip such a tool anyway.
        if (_id == null) return;
        String actionId;
        // Only the text before the first colon names the action. The id "open:42" looks up
        // getMin("open"); an id with no colon is used whole.
        int index = _id.indexOf(':');
        if (index != -1) {
            actionId = _id.substring(0, index);
        } else {
            actionId = _id;
        }
        _min = manager.getMin(actionId);
    }

    /**
     * These setters ignore their arguments. The output always reflects the tool state that init
     * reads at write time.
     */
    public void setLabel(String label) {}
    public void setTooltip(String tooltip) {}
    public void setImage(String image) {}
    public void setPressed(boolean pressed) {}
    public void setEnabled(boolean enabled) {}
}
