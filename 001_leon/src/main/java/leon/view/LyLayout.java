/*
 * Holds the settings of a LAYOUT element (a drawing style, horizontal and vertical alignment, a
 * fill direction, two integer spacings and several string options) and converts them to and from
 * text. Values arrive by one of three routes: init sets defaults, initFromViewNode reads named
 * attributes from a LyViewNode, and initFromModel copies another LyLayout, which is how
 * cloneComponent builds its copy. Setters return early on an unchanged value and reject null for
 * the enum attributes. Border sizes and label styles are also pushed to _internalView when one
 * exists. writeXml prints one self-closing LAYOUT tag and omits the attributes that still hold
 * their init defaults.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.graphic.LyGraphicalLayout;

public class LyLayout extends LyComponent {
	// =======================================================================
	public static final String   __VERSION = "$Id$";
	// =======================================================================
	public enum Fill           { HORIZONTAL, VERTICAL };
	public enum HAlign         { LEFT, CENTER, RIGHT };
	public enum Style          { CIRCLE, ELLIPSE, MATRIX, LINEAR, GEOGRAPHIC, COORDINATES, TREEMAP };
	public enum VAlign         { TOP, MIDDLE, BOTTOM };
	// =======================================================================
	public static final Style getStyle(String val) {
		// A null input gives null. Otherwise the enum name is matched ignoring case, or the exact
		// digit of its position: "matrix" and "2" both give MATRIX. The digit test is exact, so "
		// 2" does not match.
		if (val == null) {
			return null;
		}
		if (val.equalsIgnoreCase("CIRCLE") || val.equals("0")) {
			return Style.CIRCLE;
		}
		else if (val.equalsIgnoreCase("ELLIPSE") || val.equals("1")) {
			return Style.ELLIPSE;
		}
		else if (val.equalsIgnoreCase("MATRIX") || val.equals("2")) {
			return Style.MATRIX;
		}
		else if (val.equalsIgnoreCase("LINEAR") || val.equals("3")) {
			return Style.LINEAR;
		}
		else if (val.equalsIgnoreCase("GEOGRAPHIC") || val.equals("4")) {
			return Style.GEOGRAPHIC;
		}
		else if (val.equalsIgnoreCase("COORDINATES") || val.equals("5")) {
			return Style.COORDINATES;
		}
		else if (val.equalsIgnoreCase("TREEMAP") || val.equals("6")) {
			return Style.TREEMAP;
		}
		else {
			// Any unmatched text, such as "7", "" or "square", falls back to GEOGRAPHIC, the same
			// style init uses, so a bad value never raises an error here.
			return Style.GEOGRAPHIC;
		}
	}
	// =======================================================================
	public static final HAlign getHAlign(String val) {
		// Same scheme as getStyle: null stays null, and either a case-insensitive name or the
		// digits 0 to 2 select the value; "right" and "2" both give RIGHT.
		if (val == null) {
			return null;
		}
		if (val.equalsIgnoreCase("LEFT") || val.equals("0")) {
			return HAlign.LEFT;
		}
		else if (val.equalsIgnoreCase("CENTER") || val.equals("1")) {
			return HAlign.CENTER;
		}
		else if (val.equalsIgnoreCase("RIGHT") || val.equals("2")) {
			return HAlign.RIGHT;
		}
		else {
			// Unknown text gives LEFT, matching the init default.
			return HAlign.LEFT;
		}
	}
	// =======================================================================
	public static final VAlign getVAlign(String val) {
		// Case-insensitive name or the digits 0 to 2, as in getHAlign, so "1" gives MIDDLE.
		if (val == null) {
			return null;
		}
		if (val.equalsIgnoreCase("TOP") || val.equals("0")) {
			return VAlign.TOP;
		}
		else if (val.equalsIgnoreCase("MIDDLE") || val.equals("1")) {
			return VAlign.MIDDLE;
		}
		else if (val.equalsIgnoreCase("BOTTOM") || val.equals("2")) {
			return VAlign.BOTTOM;
		}
		else {
			// Unknown text gives TOP, matching the init default.
			return VAlign.TOP;
		}
	}
	// =======================================================================
	public static final Fill getFill(String val) {
		// Only two values exist, so "0" gives HORIZONTAL and "1" gives VERTICAL.
		if (val == null) {
			return null;
		}
		if (val.equalsIgnoreCase("HORIZONTAL") || val.equals("0")) {
			return Fill.HORIZONTAL;
		}
		else if (val.equalsIgnoreCase("VERTICAL") || val.equals("1")) {
			return Fill.VERTICAL;
		}
		else {
			// Unknown text gives HORIZONTAL, matching the init default.
			return Fill.HORIZONTAL;
		}
	}
	// =======================================================================
	protected Style            _style;
	protected String           _center;
	/**
	 * The two spacings start from the LAYOUT.deltaNode and LAYOUT.deltaBorder lookups in init,
	 * with -1 passed as the fallback. writeXml compares against the same lookups.
	 */
	protected int              _deltaNode;
	protected int              _deltaBorder;
	protected String           _selectBorderSize;
	protected String           _borderSizes;
	protected String           _labelStyles;
	protected HAlign           _hAlign;
	protected VAlign           _vAlign;
	protected Fill             _fill;
	protected String           _javaName;
	// =======================================================================
	protected void init() {
		// The enum fields get non-null defaults here, and writeXml treats those defaults as the
		// values that need no attribute.
		super.init();
		_style             = Style.GEOGRAPHIC;
		_center            = null;
		_deltaNode         = getIntValue("LAYOUT.deltaNode",-1);
		_deltaBorder       = getIntValue("LAYOUT.deltaBorder",-1);
		_selectBorderSize  = null;
		_borderSizes       = null;
		_labelStyles       = null;
		_hAlign            = HAlign.LEFT;
		_vAlign            = VAlign.TOP;
		_fill              = Fill.HORIZONTAL;
		_javaName          = null;
	}
	// =======================================================================
	protected void initFromModel(LyComponent model_) {
		// A call returns at once when there is no model or when a model was already copied, so a
		// layout takes its values from at most one model. A model_ that is not a LyLayout makes
		// the cast below throw ClassCastException.
		if ((model_ == null) || (_model != null)) {
			return;
		}
		final LyLayout model = (LyLayout) model_;
		// The fields are copied by reference. The enums and Strings here cannot change, so the
		// copy and the model do not affect each other later.
		_model             = model_;
		_style             = model._style;
		_center            = model._center;
		_deltaNode         = model._deltaNode;
		_deltaBorder       = model._deltaBorder;
		_selectBorderSize  = model._selectBorderSize;
		_borderSizes       = model._borderSizes;
		_labelStyles       = model._labelStyles;
		_hAlign            = model._hAlign;
		_vAlign            = model._vAlign;
		_fill              = model._fill;
		_javaName          = model._javaName;
	}
	// =======================================================================
	public LyLayout() {
		super();
	}
	// =======================================================================
	protected LyLayout(LyViewNode node) {
		super();
		initFromViewNode(node);
	}
	// =======================================================================
	protected void initFromViewNode(LyViewNode node) {
		// The parsers turn null into null, so an attribute that node.getString gives as null
		// leaves _style, _hAlign, _vAlign or _fill null. The matching setters would reject that
		// value.
		_style             = LyLayout.getStyle(node.getString("style"));
		_center            = node.getString("center");
		_deltaNode         = node.getInt("deltaNode");
		_deltaBorder       = node.getInt("deltaBorder");
		_selectBorderSize  = node.getString("selectBorderSize");
		_borderSizes       = node.getString("borderSizes");
		_labelStyles       = node.getString("labelStyles");
		_hAlign            = LyLayout.getHAlign(node.getString("hAlign"));
		_vAlign            = LyLayout.getVAlign(node.getString("vAlign"));
		_fill              = LyLayout.getFill(node.getString("fill"));
		_javaName          = node.getString("javaName");
	}
	// =======================================================================
	public LyComponent cloneComponent() {
		// The copy gets this layout as its _model and copies of all attribute fields. Because the
		// new object has no model yet, the guard in initFromModel lets the copy proceed.
		final LyLayout ncp = new LyLayout();
		ncp.initFromModel(this);
		return ncp;
	}
	// =======================================================================
	public Style getStyle() {
		return _style;
	}
	// =======================================================================
	public String getCenter() {
		return _center;
	}
	// =======================================================================
	public int getDeltaNode() {
		return _deltaNode;
	}
	// =======================================================================
	public int getDeltaBorder() {
		return _deltaBorder;
	}
	// =======================================================================
	public String getSelectBorderSize() {
		return _selectBorderSize;
	}
	// =======================================================================
	public String getBorderSizes() {
		return _borderSizes;
	}
	// =======================================================================
	public String getLabelStyles() {
		return _labelStyles;
	}
	// =======================================================================
	public HAlign getHAlign() {
		return _hAlign;
	}
	// =======================================================================
	public VAlign getVAlign() {
		return _vAlign;
	}
	// =======================================================================
	public Fill getFill() {
		return _fill;
	}
	// =======================================================================
	public String getJavaName() {
		return _javaName;
	}
	// =======================================================================
	public void setStyle(Style val) {
		// The identity test runs before the null check, so setStyle(null) on a layout whose style
		// is already null returns quietly instead of throwing.
		if (val == _style) {
			return;
		}
		if (val == null) {
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
		}
		_style = val;
	}
	// =======================================================================
	public void setCenter(String val) {
		// This is a null-safe equality check: two nulls, or two equal strings, count as no change.
		if ((val == _center) || ((val != null) && (_center != null) && val.equals(_center))) {
			return;
		}
		_center = val;
	}
	// =======================================================================
	public void setDeltaNode(int val) {
		// Any int is accepted, including -1 and other negative values.
		if (val == _deltaNode) {
			return;
		}
		_deltaNode = val;
	}
	// =======================================================================
	public void setDeltaBorder(int val) {
		if (val == _deltaBorder) {
			return;
		}
		_deltaBorder = val;
	}
	// =======================================================================
	public void setSelectBorderSize(String val) {
		if ((val == _selectBorderSize) || ((val != null) && (_selectBorderSize != null) && val.equals(_selectBorderSize))) {
			return;
		}
		_selectBorderSize = val;
	}
	// =======================================================================
	public void setBorderSizes(String val) {
		if ((val == _borderSizes) || ((val != null) && (_borderSizes != null) && val.equals(_borderSizes))) {
			return;
		}
		_borderSizes = val;
		// Only border sizes and label styles are forwarded to the view. The cast assumes the view
		// is a LyGraphicalLayout, and a view of any other class throws ClassCastException.
		if (_internalView != null) {
			((LyGraphicalLayout) _internalView).setBorderSizes(val);
		}
	}
	// =======================================================================
	public void setLabelStyles(String val) {
		if ((val == _labelStyles) || ((val != null) && (_labelStyles != null) && val.equals(_labelStyles))) {
			return;
		}
		_labelStyles = val;
		// The stored value is updated before forwarding, so the view gets the string that is now
		// held.
		if (_internalView != null) {
			((LyGraphicalLayout) _internalView).setLabelStyles(val);
		}
	}
	// =======================================================================
	public void setHAlign(HAlign val) {
		if (val == _hAlign) {
			return;
		}
		// Null is rejected only after the equality test, so a null that is already stored passes
		// silently. The same order holds in setVAlign and setFill.
		if (val == null) {
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute hAlign");
		}
		_hAlign = val;
	}
	// =======================================================================
	public void setVAlign(VAlign val) {
		if (val == _vAlign) {
			return;
		}
		if (val == null) {
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute vAlign");
		}
		_vAlign = val;
	}
	// =======================================================================
	public void setFill(Fill val) {
		if (val == _fill) {
			return;
		}
		if (val == null) {
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute fill");
		}
		_fill = val;
	}
	// =======================================================================
	public void setJavaName(String val) {
		if ((val == _javaName) || ((val != null) && (_javaName != null) && val.equals(_javaName))) {
			return;
		}
		_javaName = val;
	}
	// =======================================================================
	public void writeXml(PrintWriter pw, boolean noAllAttributes) {
		pw.print("<LAYOUT");
		// GEOGRAPHIC, the init default, writes no style attribute, and neither does a null style.
		// Each other style writes its enum name.
		if (_style == Style.CIRCLE) {
			pw.print(" style='CIRCLE'");
		}
		else if (_style == Style.ELLIPSE) {
			pw.print(" style='ELLIPSE'");
		}
		else if (_style == Style.MATRIX) {
			pw.print(" style='MATRIX'");
		}
		else if (_style == Style.LINEAR) {
			pw.print(" style='LINEAR'");
		}
		else if (_style == Style.COORDINATES) {
			pw.print(" style='COORDINATES'");
		}
		else if (_style == Style.TREEMAP) {
			pw.print(" style='TREEMAP'");
		}
		if (_center != null) {
			// Each string attribute is passed through LyString.getXmlString before it is placed
			// inside single quotes, and null strings are left out entirely.
			pw.print(" center='" + LyString.getXmlString(_center) + "'");
		}
		// The spacing is written only when it differs from the configured lookup. For example, if
		// the lookup yields -1 and _deltaNode is 5, this prints deltaNode='5', while a value of -1
		// prints nothing.
		if (_deltaNode != getIntValue("LAYOUT.deltaNode",-1)) {
			pw.print(" deltaNode='" + _deltaNode + "'");
		}
		if (_deltaBorder != getIntValue("LAYOUT.deltaBorder",-1)) {
			pw.print(" deltaBorder='" + _deltaBorder + "'");
		}
		if (_selectBorderSize != null) {
			pw.print(" selectBorderSize='" + LyString.getXmlString(_selectBorderSize) + "'");
		}
		if (_borderSizes != null) {
			pw.print(" borderSizes='" + LyString.getXmlString(_borderSizes) + "'");
		}
		if (_labelStyles != null) {
			pw.print(" labelStyles='" + LyString.getXmlString(_labelStyles) + "'");
		}
		// LEFT, the default, and null print nothing. Only CENTER and RIGHT produce an hAlign
		// attribute.
		if (_hAlign == HAlign.CENTER) {
			pw.print(" hAlign='CENTER'");
		}
		else if (_hAlign == HAlign.RIGHT) {
			pw.print(" hAlign='RIGHT'");
		}
		// TOP and null are omitted, so only MIDDLE or BOTTOM is written.
		if (_vAlign == VAlign.MIDDLE) {
			pw.print(" vAlign='MIDDLE'");
		}
		else if (_vAlign == VAlign.BOTTOM) {
			pw.print(" vAlign='BOTTOM'");
		}
		// Only VERTICAL is written, since HORIZONTAL is the default fill.
		if (_fill == Fill.VERTICAL) {
			pw.print(" fill='VERTICAL'");
		}
		if (_javaName != null) {
			pw.print(" javaName='" + LyString.getXmlString(_javaName) + "'");
		}
		// The tag is always closed as an empty element on its own line, with no child content.
		pw.println("/>");
	}
	// =======================================================================
}
