/*
 * Models an INTERVAL element of a view: a labelled, dated bar with style, resize and move flags,
 * dependencies and an ordered list of LyPeriod children. Attributes start from configuration
 * defaults in init. They may then be copied from a template interval through initFromModel,
 * reached via setTemplate, cloneComponent or a template read by initFromViewNode, and are
 * afterwards overridden one by one. Each setter stores the value and, when a graphical peer exists
 * in _internalView, pushes the same change to it as a LyGraphicalInterval. writeXml serialises the
 * state back, emitting only attributes that differ from the template or from the defaults,
 * followed by the periods.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalInterval;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetLabelInterface;

public class LyInterval
	extends LyComponent
	implements LyGetIdInterface,
		   LyGetLabelInterface,
		   LySetLabelInterface,
		   LySetFontInterface,
		   LySetColorInterface
{
	// ---------------------------------------------------------------------
	// ATTRIBUTES

	public static final String __VERSION = "$Id$";

	// ...functional part....................................................

	protected String _id;
	/**
	 * Interval whose attributes were copied into this one; writeXml compares against it by
	 * identity to decide which attributes to emit, and setTemplate refuses to replace it once set.
	 */
	protected LyInterval _template;
	protected String _label;
	protected String _centerLabel;
	protected String _tooltip;
	protected String _font;
	protected String _color;
	protected String _fontColor;
	protected String _beginDate;
	protected String _endDate;
	protected boolean _leftResizable;
	protected boolean _rightResizable;
	protected boolean _movable;
	protected boolean _drawVerticalLines;
	protected String _verticalLinesColor;
	protected String _dependencies;
	/**
	 * Created lazily by insertPeriod and then also shared as _children, so it stays null until the
	 * first period is added.
	 */
	protected ArrayList<LyPeriod> _periods;

	// ...protected methods...............................................


	protected void init() {

		super.init();

		_id = null;
		_template = null;
		_label = null;
		_centerLabel = null;
		_tooltip = null;
		// Defaults come from configuration lookups; writeXml and the isDefault methods later
		// repeat the same lookups and compare the results by identity to decide whether a value is
		// still the default.
		_font = getStringValue("INTERVAL.font", "$ALL.font");
		_color = getStringValue("INTERVAL.color", "$ALL.color");
		_fontColor = getStringValue("INTERVAL.fontColor", "$ALL.fontColor");
		_beginDate = null;
		_endDate = null;
		_leftResizable = getBooleanValue("INTERVAL.leftResizable", true);
		_rightResizable = getBooleanValue("INTERVAL.rightResizable", true);
		_movable = getBooleanValue("INTERVAL.movable", true);
		_drawVerticalLines =
			getBooleanValue("INTERVAL.drawVerticalLines", false);
		_verticalLinesColor =
			getStringValue("INTERVAL.verticalLinesColor",
				       "$ALL.verticalLinesColor");
		_dependencies = null;
		_periods = null;
	}

	protected void initFromModel(LyComponent model) {

		// Only the first model is ever applied: once _model is set, later calls from setTemplate
		// or from a template read on a view node do nothing.
		if ( model == null  ||  _model != null )
			return;

		LyInterval interval = (LyInterval) model;

		_model = model;
	     
		// _id and _template are not copied, so each copy keeps its own identity and callers assign
		// _template themselves.
		_label = interval._label;
		_centerLabel = interval._centerLabel;
		_tooltip = interval._tooltip;
		_font = interval._font;
		_color = interval._color;
		_fontColor = interval._fontColor;
		_beginDate = interval._beginDate;
		_endDate = interval._endDate;
		_leftResizable = interval._leftResizable;
		_rightResizable = interval._rightResizable;
		_movable = interval._movable;
		_drawVerticalLines = interval._drawVerticalLines;
		_verticalLinesColor = interval._verticalLinesColor;
		_dependencies = interval._dependencies;

		// In rewriting mode only the attributes are inherited and the template's periods are not
		// duplicated.
		if ( REWRITING_MODE )
			return;

		// Recopie des fils  du modele
		int n = ( interval._periods == null ) ? 0 :
						interval._periods.size();
		for ( int i = 0; i < n; i++ ) {
			LyPeriod period = interval._periods.get(i);
			// Each period is cloned so the copy owns its own children; a null entry stays null and
			// addChild then ignores it, since null is not an instance of LyPeriod.
			if ( period != null )
				period = (LyPeriod) period.cloneComponent();
			addChild(period);
		}
	}

	public LyInterval() {
	}

	protected LyInterval(LyViewNode node) {
		initFromViewNode(node);
	}

	protected void initFromViewNode(LyViewNode node) {

		_id = node.getString("id");
		// The template is applied before any attribute is read so that attributes explicitly given
		// on the node override the inherited values, while unspecified ones keep the template or
		// default value.
		_template = (LyInterval) node.getComponent("template");
		if ( _template != null )
			initFromModel(_template);
		if ( node.isSpecified("label") )
			_label = node.getString("label");
		if ( node.isSpecified("centerLabel") )
			_centerLabel = node.getString("centerLabel");
		if ( node.isSpecified("tooltip") )
			_tooltip = node.getString("tooltip");
		if ( node.isSpecified("font") )
			_font = node.getString("font");
		if ( node.isSpecified("color") )
			_color = node.getString("color");
		if ( node.isSpecified("fontColor") )
			_fontColor = node.getString("fontColor");
		if ( node.isSpecified("beginDate") )
			_beginDate = node.getString("beginDate");
		if ( node.isSpecified("endDate") )
			_endDate = node.getString("endDate");
		if ( node.isSpecified("leftResizable") )
			_leftResizable = node.getBoolean("leftResizable");
		if ( node.isSpecified("rightResizable") )
			_rightResizable = node.getBoolean("rightResizable");
		if ( node.isSpecified("movable") )
			_movable = node.getBoolean("movable");
		if ( node.isSpecified("drawVerticalLines") )
			_drawVerticalLines = node.getBoolean("drawVerticalLines");
		if ( node.isSpecified("verticalLinesColor") )
			_verticalLinesColor = node.getString("verticalLinesColor");
		if ( node.isSpecified("dependencies") )
			_dependencies = node.getString("dependencies");
	}

	protected void addChild(LyComponent child) {

		// Children of any other type are silently dropped.
		if ( child instanceof LyPeriod )
			addPeriod((LyPeriod) child);
	}

	// --- Begin of tools for graphical conversion ---

	public LyComponent cloneComponent() {
		LyInterval clone = new LyInterval();
		clone.initFromModel(this);
		// Setting _template after initFromModel makes writeXml on the clone emit a template
		// attribute with this interval's id plus only the attributes changed since cloning; the
		// clone's own id stays null.
		clone._template = this;
		return clone;
	}

	// --- End of tools for graphical conversion ---


	// ...getters................................................................

	public String getId() {
		return _id;
	}

	public LyInterval getTemplate() {
		return _template;
	}

	public String getLabel() {
		return _label;
	}

	public String getCenterLabel() {
		return _centerLabel;
	}

	public String getTooltip() {
		return _tooltip;
	}

	public String getFont() {
		return _font;
	}

	public boolean isDefaultFont() {

		// Compares by identity with the configuration lookup, so the result is true only while
		// _font is the very String object obtained by init, not merely one with equal text.
		if ( _font == getStringValue("INTERVAL.font", "$ALL.font") )
			return true;
		else
			return false;
	}

	public String getColor() {
		return _color;
	}

	public boolean isDefaultColor() {

		// Same identity test as isDefaultFont, applied to the background color.
		if ( _color == getStringValue("INTERVAL.color", "$ALL.color") )
			return true;
		else
			return false;
	}

	public String getFontColor() {
		return _fontColor;
	}

	public boolean isDefaultFontColor() {

		// Same identity test as isDefaultFont, applied to the font color.
		if ( _fontColor == getStringValue("INTERVAL.fontColor", "$ALL.fontColor") )
			return true;
		else
			return false;
	}

	public String getBeginDate() {
		return _beginDate;
	}

	public String getEndDate() {
		return _endDate;
	}

	public boolean isLeftResizable() {
		return _leftResizable;
	}

	public boolean isRightResizable() {
		return _rightResizable;
	}

	public boolean isMovable() {
		return _movable;
	}

	public boolean isDrawVerticalLines() {
		return _drawVerticalLines;
	}

	public String getVerticalLinesColor() {
		return _verticalLinesColor;
	}

	public boolean isDefaultVerticalLinesColor() {

		// Identity test against the single-argument lookup of the vertical lines color key.
		if ( _verticalLinesColor == getStringValue(
					"INTERVAL.verticalLinesColor") )
			return true;
		else
			return false;
	}

	public String getDependencies() {
		return _dependencies;
	}

	public LyPeriod getPeriod(int i) {

		// Returns null both when no period was ever added and when i is outside 0 to count minus
		// 1, e.g. getPeriod(2) on an interval with two periods.
		if ( _periods == null )
			return null;
		if ( (i < 0) || (i >= _periods.size()) )
			return null;
		return _periods.get(i);
	}

	public int getPeriodCount() {

		if ( _periods == null )
			return 0;
		return _periods.size();
	}

	// ...setters................................................................

	public void setId(String id) {

		// Null-safe equality test: returns early when both are null or the texts match, so an
		// unchanged value is not replaced.
		if ( id == _id  ||
		( id != null  &&  _id != null  &&  id.equals(_id) ) )
			return;

		// Interning makes equal ids share a single String instance.
		_id = ( id == null ) ? null : id.intern();
	}

	public void setTemplate(LyInterval template) {

		// A null template is ignored, while a second non-null template throws, so a template can
		// be assigned at most once.
		if ( template == null )
			return;

		if ( _template != null ) {
			throw new IllegalStateException(
		"BF AppEngine : attribute template was already set.");
		}

		// initFromModel runs before _template is assigned; it copies the attributes and, outside
		// rewriting mode, clones the model's periods.
		initFromModel(template);
		_template = template;
	}

	public void setLabel(String label) {

		// Same null-safe early return as setId; when the value changes it is stored and then
		// forwarded to the graphical peer if one has been created.
		if ( label == _label  ||
		( label != null  &&  _label != null  &&  label.equals(_label) ) )
			return;

		_label = label;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setLabel(label);
	}

	public void setCenterLabel(String centerLabel) {

		if ( centerLabel == _centerLabel  ||
		( centerLabel != null  &&  _centerLabel != null  &&
						centerLabel.equals(_centerLabel) ) )
			return;

		_centerLabel = centerLabel;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setCenterLabel(
								centerLabel);
	}

	public void setTooltip(String tooltip) {

		if ( tooltip == _tooltip  ||
		( tooltip != null  &&  _tooltip != null  &&
					tooltip.equals(_tooltip) ) )
			return;

		_tooltip = tooltip;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setTooltip(tooltip);
	}

	public void setFont(String font) {

		if ( font == _font  ||
		( font != null  &&  _font != null  &&  font.equals(_font) ) )
			return;

		_font = font;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setFont(font);
	}

	public void setColor(String color) {

		if ( color == _color  ||
		( color != null  &&  _color != null  &&  color.equals(_color) ) )
			return;

		_color = color;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setColor(color);
	}

	public void setFontColor(String fontColor) {

		if ( fontColor == _fontColor  ||
		( fontColor != null  &&  _fontColor != null  &&
					fontColor.equals(_fontColor) ) )
			return;

		_fontColor = fontColor;

		// The font color reaches the peer as its foreground color.
		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setForegroundColor(
								fontColor);
	}

	public void setBeginDate(String beginDate) {

		if ( beginDate == _beginDate  ||
		( beginDate != null  &&  _beginDate != null  &&
					beginDate.equals(_beginDate) ) )
			return;

		_beginDate = beginDate;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setBeginDate(
								beginDate);
	}

	public void setEndDate(String endDate) {

		if ( endDate == _endDate  ||
		( endDate != null  &&  _endDate != null  &&
					endDate.equals(_endDate) ) )
			return;

		_endDate = endDate;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setEndDate(endDate);
	}

	public void setLeftResizable(boolean leftResizable) {

		// Boolean setters skip both the update and the peer notification when the flag is
		// unchanged.
		if ( leftResizable == _leftResizable )
			return;

		_leftResizable = leftResizable;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setLeftResizable(
							leftResizable);
	}

	public void setRightResizable(boolean rightResizable) {

		if ( rightResizable == _rightResizable )
			return;

		_rightResizable = rightResizable;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setRightResizable(
							rightResizable);
	}

	public void setMovable(boolean movable) {

		if ( movable == _movable )
			return;

		_movable = movable;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setMovable(
							movable);
	}

	public void setDrawVerticalLines(boolean drawVerticalLines) {

		if ( drawVerticalLines == _drawVerticalLines )
			return;

		_drawVerticalLines = drawVerticalLines;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setDrawVerticalLines(
								drawVerticalLines);
	}

	public void setVerticalLinesColor(String verticalLinesColor) {

		if ( verticalLinesColor == _verticalLinesColor  ||
			( verticalLinesColor != null  &&  _verticalLinesColor
				!= null  &&  verticalLinesColor.equals(
					_verticalLinesColor) ) )
			return;

		_verticalLinesColor = verticalLinesColor;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).
						setVerticalLinesColor(
							verticalLinesColor);
	}

	public void setDependencies(String dependencies) {

		if ( dependencies == _dependencies  ||
		( dependencies != null  &&  _dependencies != null  &&
					dependencies.equals(_dependencies) ) )
			return;

		_dependencies = dependencies;

		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).setDependencies(
								dependencies);
	}

	public void addPeriod(LyPeriod period) {
		// A position of -1 means append at the end.
		insertPeriod(period, -1);
	}

	/**
	 * A non-negative pos must lie between 0 and the current size; e.g. with two periods pos 2
	 * appends, while pos 3 makes ArrayList throw IndexOutOfBoundsException.
	 */
	public void insertPeriod(LyPeriod period, int pos) {

		// The first insertion creates the list and exposes it as _children so the inherited child
		// count and the XML writer see the same periods; the duplicate check applies only once the
		// list exists, and a period already present is then ignored.
		if ( _periods == null ) {
			_periods = new ArrayList<LyPeriod>(1);
			_children = _periods;
		}
		else if ( _periods.contains(period) )
			return;
		// pos negatif : ajout en fin de liste
		if ( pos >= 0 )
			_periods.add(pos, period);
		else
			_periods.add(period);
		// The period is reparented to this interval, and the peer receives the same pos, including
		// a negative one.
		if ( period != null )
			period.setParent(this);
		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).addPeriod(period,
									pos);
	}

	public void removePeriod(LyPeriod period) {

		// Removing from an interval that never had a period throws IllegalStateException, and a
		// period not in the list throws IllegalArgumentException; in both cases nothing is
		// changed.
		if ( _periods == null ) {
			throw new IllegalStateException(
			"BF AppEngine : periods list is empty");
		}
		if ( !_periods.contains(period) ) {
			throw new IllegalArgumentException(
			"BF AppEngine : periods list doesn't contain period");
		}
		// The peer is told first, while the period is still in the list; only then is the period
		// removed and its parent cleared.
		if ( _internalView != null )
			((LyGraphicalInterval) _internalView).removePeriod(period);
		_periods.remove(period);
		if ( period != null )
			period.setParent(null);
	}

	// ...LyComponent abtract methods............................................

	public void writeXml(PrintWriter pw, boolean debug) {

		pw.print("<INTERVAL");
		if ( _id != null )
			pw.print(" id='" + LyString.getXmlString(_id) + "'");
		if ( _template != null )
			pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
		// Each attribute is written only when it differs by identity from the template's value or,
		// without a template, from its init default; e.g. a clone whose label is still the
		// template's String omits label, while after setLabel("B") it writes label='B'.
		if ( (_template == null  &&  _label != null)  ||
		( _template != null  &&  _label != _template._label ) )
		{
			pw.print(" label='" + LyString.getXmlString(_label) +
									"'");
		}
		if ( (_template == null  &&  _centerLabel != null)  ||
			( _template != null  &&
			_centerLabel != _template._centerLabel ) )
		{
			pw.print(" centerLabel='" +
				LyString.getXmlString(_centerLabel) +
									"'");
		}
		if ( (_template == null  &&  _tooltip != null)  ||
		( _template != null  &&  _tooltip != _template._tooltip ) )
		{
			pw.print(" tooltip='" + LyString.getXmlString(_tooltip) +
									"'");
		}
		if ( (_template == null  &&
			_font != getStringValue("INTERVAL.font", "$ALL.font"))  ||
			( _template != null  &&  _font != _template._font ) )
		{
			pw.print(" font='" + LyString.getXmlString(_font) + "'");
		}
		if ( (_template == null  &&
			_color != getStringValue("INTERVAL.color", "$ALL.color"))  ||
			( _template != null  &&  _color != _template._color ) )
		{
			pw.print(" color='" + LyString.getXmlString(_color) +
									"'");
		}
		if ( (_template == null  &&
			_fontColor != getStringValue("INTERVAL.fontColor",
						"$ALL.fontColor"))  ||
			( _template != null  &&
			_fontColor != _template._fontColor ) )
		{
			pw.print(" fontColor='" + LyString.getXmlString(
						_fontColor)+ "'");
		}
		if ( (_template == null  &&  _beginDate != null)  ||
		( _template != null  &&  _beginDate != _template._beginDate ) )
		{
			pw.print(" beginDate='" +
				LyString.getXmlString(_beginDate) + "'");
		}
		if ( (_template == null  &&  _endDate != null)  ||
		( _template != null  &&  _endDate != _template._endDate ) )
		{
			pw.print(" endDate='" + LyString.getXmlString(_endDate) +
									"'");
		}
		// Without a template the flags are written only when they differ from the literal
		// fallbacks used in init: the resize and move flags when false, drawVerticalLines when
		// true.
		if ( (_template == null  &&  _leftResizable == false)  ||
			( _template != null  &&
				_leftResizable != _template._leftResizable ) )
		{
			pw.print(" leftResizable='" + _leftResizable + "'");
		}
		if ( (_template == null  &&  _rightResizable == false)  ||
			( _template != null  &&
				_rightResizable != _template._rightResizable ) )
		{
			pw.print(" rightResizable='" + _rightResizable + "'");
		}
		if ( (_template == null  &&  _movable == false)  ||
		( _template != null  &&  _movable != _template._movable ) )
		{
			pw.print(" movable='" + _movable + "'");
		}
		if ((_template == null &&  _drawVerticalLines == true) ||
			(_template != null &&
				_drawVerticalLines != _template._drawVerticalLines))
		{
			pw.print(" drawVerticalLines='" +
						_drawVerticalLines + "'");
		}
		if ( (_template == null  &&  _verticalLinesColor !=
					getStringValue(
					"INTERVAL.verticalLinesColor",
					"$ALL.verticalLinesColor"))  ||
			( _template != null  &&  _verticalLinesColor !=
				_template._verticalLinesColor ) )
		{
			pw.print(" verticalLinesColor='" +
				LyString.getXmlString(_verticalLinesColor) +
									"'");
		}
		if ( (_template == null  &&  _dependencies != null)  ||
		( _template != null  &&  _dependencies != _template._dependencies ) )
		{
			pw.print(" dependencies='" +
					LyString.getXmlString(_dependencies) +
									"'");
		}

		// cas sans fils et sans DATA de debuggage
		if ( getChildCount() == 0  &&  _datas == null ) {
			pw.println("/>");
			return;
		} 

		// When only _datas is set, the element is still opened, but only periods are written
		// between the tags.
		pw.println(">");

		// Ecriture des fils
		int n = ( _periods == null ) ? 0 : _periods.size();
		// Periods are written in list order, which reflects the positions given to insertPeriod.
		for ( int i = 0; i < n; i++ ) {
			LyComponent period = _periods.get(i);
			period.writeXml(pw, debug);
		}
		pw.println("</INTERVAL>");
	}
}
