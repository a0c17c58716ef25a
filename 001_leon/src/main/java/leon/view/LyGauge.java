/*
 * Holds the attributes of a gauge view component (label, controller, min/max/current value, fonts,
 * colours, columns and rows) and keeps a linked graphical gauge informed of label and value
 * changes. An instance starts from configured defaults, can copy every attribute except its id
 * from a model gauge, and can then have individual attributes overridden from a view node. The
 * template link is reused by cloning and by the XML dump, which writes only the attributes that
 * differ from the template or from the configured defaults.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalGauge;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * A gauge showing a value between a minimum and a maximum.
 * @see LyGraphicalGauge
 */
public class LyGauge extends LyFieldItem
	implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface,
	LyGetControllerInterface, LySetControllerInterface {
	/**
	 * Version Id for this class.
	 */
	public final static String __VERSION = "$Id$";

	// Attributes
	protected String _id; // the unique id of this component
	/**
	 * Gauge whose attribute values were copied into this one; kept so writeXml can print its id
	 * and omit inherited values.
	 */
	protected LyGauge _template; // Optional model from which the attribute values are inherited
	protected String _label;
	protected String _controller;
	protected int _nMin; // min value
	protected int _nMax; // max value
	protected int _nValue; // current value
	protected String _font;
	protected String _color;
	protected String _progressColor;
	protected String _fontColor;
	protected int _nCols;
	protected int _nRows;

	/**
	 * Sets each attribute to its configured default; the integer attributes fall back to -1 and
	 * the string attributes to an "$ALL" reference when no "GAUGE." key is configured.
	 */
	protected void init() {
		super.init();
		_id = null;
		_template = null;
		_label = null;
		_controller = null;
		_nMin = getIntValue("GAUGE.nMin", -1);
		_nMax = getIntValue("GAUGE.nMax", -1);
		_nValue = getIntValue("GAUGE.nValue", -1);
		_font = getStringValue("GAUGE.font", "$ALL.font");
		_color = getStringValue("GAUGE.color", "$ALL.color");
		_progressColor = getStringValue("GAUGE.progressColor", "$ALL.progressColor");
		_fontColor = getStringValue("GAUGE.fontColor", "$ALL.fontColor");
		_nCols = getIntValue("GAUGE.nCols", -1);
		_nRows = getIntValue("GAUGE.nRows", -1);
	}

	/**
	 * Initialization from an object of the same class used as a model or template.
	 * Note that the attribute _id is not affected by this process.
	 * @param component the LyComponent instance from which the attributes are copied.
	 */
	protected void initFromModel(LyComponent component) {
		// The _model guard makes the copy happen at most once, so a second template or clone
		// source is silently ignored rather than overwriting earlier values.
		if (component == null || _model != null) {
			return; // this operation can be done only once !		
		}
		// The cast throws ClassCastException if the component passed in is not a LyGauge.
		LyGauge model = (LyGauge) component;
		_model = component;
		_label = model._label;
		_controller = model._controller;
		_nMin = model._nMin;
		_nMax = model._nMax;
		_nValue = model._nValue;
		_font = model._font;
		_color = model._color;
		_progressColor = model._progressColor;
		_fontColor = model._fontColor;
		_nCols = model._nCols;
		_nRows = model._nRows;
	}

	/**
	 * Used by cloneComponent; the clone gets a generated id instead of the model's, since
	 * initFromModel never touches _id.
	 */
	protected LyGauge() {
		_id = getInternalId();
	}
	
	/**
	 * Interning the id lets the same id text share one String instance.
	 */
	public LyGauge(String id) {
		_id = (id != null ? id.intern() : null);
	}


	protected LyGauge(LyViewNode node) {
		initFromViewNode(node);
	}
	
	/**
	 * The template is applied before the explicit attributes so that any attribute given on the
	 * node overrides the inherited value; reversing the order would let the template overwrite
	 * them.
	 */
	protected void initFromViewNode(LyViewNode node) {
		_id = node.getString("id");
		_template = (LyGauge) node.getComponent("template");
		if (_template != null) {
			initFromModel(_template);
		}
		// Only attributes the node actually specifies are assigned, so unspecified ones keep the
		// template's or the default value.
		if (node.isSpecified("label")) {
			_label = node.getString("label");
		}
		if (node.isSpecified("controller")) {
			_controller = node.getString("controller");
		}
		if (node.isSpecified("nMin")) {
			_nMin = node.getInt("nMin");
		}
		if (node.isSpecified("nMax")) {
			_nMax = node.getInt("nMax");
		}
		if (node.isSpecified("nValue")) {
			_nValue = node.getInt("nValue");
		}
		if (node.isSpecified("font")) {
			_font = node.getString("font");
		}
		if (node.isSpecified("color")) {
			_color = node.getString("color");
		}
		if (node.isSpecified("progressColor")) {
			_progressColor = node.getString("progressColor");
		}
		if (node.isSpecified("fontColor")) {
			_fontColor = node.getString("fontColor");
		}
		if (node.isSpecified("nCols")) {
			_nCols = node.getInt("nCols");
		}
		if (node.isSpecified("nRows")) {
			_nRows = node.getInt("nRows");
		}
	}
	
	/**
	 * Allows the cloning of this component within the same BIF / BF cobra instance.
	 * Useful when a single model component is used at different places of the
	 * View hierarchy.
	 * @return a clone of this component.
    */
	public LyComponent cloneComponent() {
		// Copies every attribute but the id, then records this gauge as the clone's template so
		// writeXml reports only the clone's later changes.
		LyGauge clone = new LyGauge();
		clone.initFromModel(this);
		clone._template = this;
		return clone;
	}

	// Getters
	public String getId() { return _id; }
	public LyGauge getTemplate() { return _template; }
	public String getLabel() { return _label; }
	public String getController() { return _controller; }
	public int getNMin() { return _nMin; }
	public int getNMax() { return _nMax; }
	public int getNValue() { return _nValue; }
	public String getFont() { return _font; }
	public boolean isDefaultFont() {
		// Compares by reference, so this is true only when _font is the very String instance
		// getStringValue returns, for example one left untouched since init.
		if (_font == getStringValue("GAUGE.font", "$ALL.font")) return true;
		return false;
	}
	public String getColor() { return _color; }
	public boolean isDefaultColor() {
		if (_color == getStringValue("GAUGE.color", "$ALL.color")) return true;
		return false;
	}
	public String getProgressColor() { return _progressColor; }
	public boolean isDefaultProgressColor() {
		if (_progressColor == getStringValue("GAUGE.progressColor", "$ALL.progressColor")) return true;
		return false;
	}
	public String getFontColor() { return _fontColor; }
	public boolean isDefaultFontColor() {
		if (_fontColor == getStringValue("GAUGE.fontColor", "$ALL.fontColor")) return true;
		return false;
	}
	public int getNCols() { return _nCols; }
	public int getNRows() { return _nRows; }
	
	// Setters
	public void setTemplate(LyGauge template) {
		// A null template is ignored; a second non-null template raises an exception, because the
		// attributes were already copied from the first.
		if (template == null) return;
		if (_template != null) {
			throw new IllegalStateException("BF AppEngine : attribute template was already set.");
		}
		initFromModel(template);
		_template = template;
	}
	public void setLabel(String label) {
		// The empty branch makes an unchanged label (same reference, or both non-null and equal) a
		// no-op, so the graphical gauge is notified only on a real change.
		if (label == _label
		|| (label != null && _label != null && label.equals(_label))) {
		}
		else {
			_label = label;
			// notify the view
			if (_internalView != null) {
				((LyGraphicalGauge) _internalView).setLabel(label);
			}
		}
	}
	/**
	 * Unlike setLabel and setNValue, changing the controller, limits, fonts, colours or size
	 * updates only this object and sends nothing to the graphical gauge.
	 */
	public void setController(String controller) {
		if (controller == _controller
		|| (controller != null && _controller != null && controller.equals(_controller))) {
		}
		else {
			_controller = controller;
		}
	}
	public void setNMin(int nMin) {
		if (nMin == _nMin) {
		}
		else {
			_nMin = nMin;
		}
	}
	public void setNMax(int nMax) {
		if (nMax == _nMax) {
		}
		else {
			_nMax = nMax;
		}
	}
	/**
	 * Only a different value is stored; setting the current value again skips the view update.
	 */
	public void setNValue(int nValue) {
		if (nValue == _nValue) {
		}
		else {
			// The new value is pushed to the graphical gauge when one is attached, which keeps the
			// on-screen progress in step with _nValue.
			_nValue = nValue;
			// notify the view
			if (_internalView != null) {
				((LyGraphicalGauge) _internalView).setNValue(nValue);
			}
		}
	}
	public void setFont(String font) {
		if (font == _font
		|| (font != null && _font != null && font.equals(_font))) {
		}
		else {
			_font = font;
		}
	}
	public void setColor(String color) {
		if (color == _color
		|| (color != null && _color != null && color.equals(_color))) {
		}
		else {
			_color = color;
		}
	}
	public void setProgressColor(String progressColor) {
		if (progressColor == _progressColor
		|| (progressColor != null && _progressColor != null && progressColor.equals(_progressColor))) {
		}
		else {
			_progressColor = progressColor;
		}
	}
	public void setFontColor(String fontColor) {
		if (fontColor == _fontColor
		|| (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) {
		}
		else {
			_fontColor = fontColor;
		}
	}

	public void setNCols(int nCols) {
		if (nCols == _nCols) {
		}
		else {
			_nCols = nCols;
		}
	}
	public void setNRows(int nRows) {
		if (nRows == _nRows) {
		}
		else {
			_nRows = nRows;
		}
	}

	/**
	 * For debugging purpose
	 */
	public void writeXml(PrintWriter pw, boolean debug) {
		// Writes a single self-closing GAUGE element; the id is always written and string values
		// go through LyString.getXmlString.
		pw.print("<GAUGE");
		pw.print(" id='" + LyString.getXmlString(_id) + "'");
		// The template's id is written so a reader can recover the inherited values left out
		// below.
		if (_template != null) {
			pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
		}
		// With a template, the label is printed only if it is a different reference from the
		// template's; without one, only if it is non-null.
		if ((_template == null && _label != null) || (_template != null && _label != _template._label)) {
			pw.print(" label='" + LyString.getXmlString(_label) + "'");
		}
		// The controller has no default or template comparison, so any non-null controller is
		// always written.
		if (_controller != null) {
			pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
		}
		// Without a template, a limit is written only when it differs from the configured default,
		// e.g. nMin 0 against the fallback -1 prints nMin='0'; with a template the comparison is
		// against the template's value instead.
		if ((_template == null && _nMin != getIntValue("GAUGE.nMin", -1)) || (_template != null && _nMin != _template._nMin)) {
			pw.print(" nMin='" + _nMin + "'");
		}
		if ((_template == null && _nMax != getIntValue("GAUGE.nMax", -1)) || (_template != null && _nMax != _template._nMax)) {
			pw.print(" nMax='" + _nMax + "'");
		}
		if ((_template == null && _nValue != getIntValue("GAUGE.nValue", -1)) || (_template != null && _nValue != _template._nValue)) {
			pw.print(" nValue='" + _nValue + "'");
		}
		// Strings are compared by reference here too, so an equal value held in a different String
		// instance is still written out.
		if ((_template == null && _font != getStringValue("GAUGE.font", "$ALL.font")) || (_template != null && _font != _template._font)) {
			pw.print(" font='" + LyString.getXmlString(_font) + "'");
		}
		if ((_template == null && _color != getStringValue("GAUGE.color", "$ALL.color")) || (_template != null && _color != _template._color)) {
			pw.print(" color='" + LyString.getXmlString(_color) + "'");
		}
		if ((_template == null && _progressColor != getStringValue("GAUGE.progressColor", "$ALL.progressColor")) || (_template != null && _progressColor != _template._progressColor)) {
			pw.print(" progressColor='" + LyString.getXmlString(_progressColor) + "'");
		}
		if ((_template == null && _fontColor != getStringValue("GAUGE.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor)) {
			pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
		}
		// Columns and rows follow the same rule as the limits: printed only when they differ from
		// the template value or, without a template, from the configured default.
		if ((_template == null && _nCols != getIntValue("GAUGE.nCols", -1)) || (_template != null && _nCols != _template._nCols)) {
			pw.print(" nCols='" + _nCols + "'");
		}
		if ((_template == null && _nRows != getIntValue("GAUGE.nRows", -1)) || (_template != null && _nRows != _template._nRows)) {
			pw.print(" nRows='" + _nRows + "'");
		}
		// The element ends the line, so each gauge takes exactly one output line.
		pw.println("/>");
	}

}
