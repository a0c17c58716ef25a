/*
 * Renders a text label as an XML LABEL element or a JSON LABEL array. The label text is translated
 * through the environment in init, while font and colors come from MOBILE_LABEL configuration in
 * the constructor and are never refreshed. As with the other mobile views, an attribute is written
 * without a template only when non-null, and with a template only when it differs from the
 * template's value.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyLabel;
import leon.view.graphic.LyGraphicalLabel;

public class LyMobileLabel extends LyMobileObject implements LyGraphicalLabel{
	protected LyLabel _label;
	protected String _id;
	protected LyLabel _template;
	protected String _lab;
	protected String _font;
	protected String _color;
	protected String _fontColor;
	protected String _highlightColor;
	/**
	 * Row count refreshed by init; it is written only in JSON and only when positive.
	 */
	protected int _nRows;
	
	public LyMobileLabel(LyLabel label) {
		super(label);
		_label = label;
		// Configured once here; init and the empty setFont leave these values unchanged.
		_font = getFontValue(getStringValue("MOBILE_LABEL.font"));
		_color = getStringValue("MOBILE_LABEL.color");
		_fontColor = getStringValue("MOBILE_LABEL.fontColor");
		_highlightColor = getStringValue("MOBILE_LABEL.highlightColor");
	}
	
	public void writeXml(PrintWriter pw) {
    init();
    pw.print("<LABEL");
    if(_id != null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
    // A null _lab, which init produces for a null or empty model label, leaves out the label
    // attribute when there is no template.
    if(_template == null && _lab != null || _template != null && _lab != _template.getLabel())
      pw.print(" label='"+LyString.getXmlStringStrict(_lab)+"'");
    // Font is escaped with getXmlString, while id and label use getXmlStringStrict; colors pass
    // through getColorValue.
    if(_template == null && _font != null || _template != null && _font != _template.getFont())
      pw.print(" font='"+LyString.getXmlString(_font)+"'");
    if(_template == null && _color != null || _template != null && _color != _template.getColor())
      pw.print(" color='"+getColorValue(_color)+"'");
    if(_template == null && _fontColor != null || _template != null && _fontColor != _template.getFontColor())
      pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
    if(_template == null && _highlightColor != null || _template != null && _highlightColor != _template.getHighlightColor())
      pw.print(" highlightColor='"+getColorValue(_highlightColor)+"'");
    pw.println("/>");
	}
  
  /**
   * Uses the same selection tests as writeXml plus nRows, with each attribute as a separate
   * one-key object in the LABEL array.
   */
  public void writeJson(PrintWriter pw, String httpSessionId) {
	boolean isFirstElement = true;
    init();
    pw.println("{\"LABEL\": [");
    if(_id != null) 
    {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
    }
    if(_template == null && _lab != null || _template != null && _lab != _template.getLabel()) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"label\": \""+LyString.getJsonString(_lab)+"\"}");
    }
    if(_template == null && _font != null || _template != null && _font != _template.getFont()) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
    }
    if(_template == null && _color != null || _template != null && _color != _template.getColor()) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
    }
    if(_template == null && _fontColor != null || _template != null && _fontColor != _template.getFontColor()) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
    }
    if(_template == null && _highlightColor != null || _template != null && _highlightColor != _template.getHighlightColor()) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"highlightColor\": \""+getColorValue(_highlightColor)+"\"}");
    }
    // For example, _nRows 3 adds {"nRows": "3"}, while zero or negative rows add nothing.
    if(_nRows > 0) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"nRows\": \""+_nRows+"\"}");
    }
    pw.println("]}");
  }
	
	
	
	
	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalLabel#setLabel(java.lang.String)
	 */
	public void setLabel(String label) { }

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalLabel#setImage(java.lang.String)
	 */
	public void setImage(String image) { }

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalLabel#setFont(java.lang.String)
	 */
	public void setFont(String font) {	}
	
	/**
	 * Refreshes only id, template, label text and row count; the two-part test avoids calling
	 * translate on a null or empty label.
	 */
	public void init() {
	    _id = _label.getId();
	    _template = _label.getTemplate();
	    if(_label.getLabel() != null && !_label.getLabel().equals("")) {
	    	_lab = getEnvironment().translate(_label.getLabel());
	    } else
	    _lab = null;
	    _nRows = _label.getNRows();
	  }
}
