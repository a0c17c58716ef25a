/*
 * Describes a polygon by fill color, border color and an ordered list of points, filled from a
 * model or a view node, and writes itself as a POLYGON XML element with its points nested inside.
 * Cloning creates an empty polygon and lets initFromModel copy the colors and deep-copy each point
 * through cloneComponent and addChild.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;

/**
 * Wielokąt
 */
public class LyPolygon extends LyComponent {

	public static final String	__VERSION	= "$Id$";

	/**
	 * Kolor wypelnienia
	 */
	protected String			_color;

	/**
	 * Kolor obwodki
	 */
	protected String			_borderColor;

	/**
	 * Lista punktow (automatycznie referencjonowana przez _children)
	 */
	protected ArrayList<LyPoint>	_points;

	/**
	 * Inicjalizacja zmiennych
	 */
	protected void init() {
		super.init();
		// Colors start from the POLYGON defaults, falling back to the ALL defaults; writeXml
		// compares against the same lookup to decide which attributes to emit.
		_color = getStringValue("POLYGON.color", "$ALL.color");
		_borderColor = getStringValue("POLYGON.borderColor", "$ALL.borderColor");

		_points = new ArrayList<LyPoint>(1);
		// The point list and _children are the same list object, so both names see the same
		// points.
		_children = _points;
	}

	/**
	 * Inicjalizuje z domyslnego prototypu prototypowego
	 * @param component - domyslny prototyp prototypowy
	 */
	protected void initFromModel(final LyComponent component) {
		if ((component != null) && (_model == null)) {
			final LyPolygon model = (LyPolygon) component;
			_model = component;
			_color = model._color;
			_borderColor = model._borderColor;
			// In rewriting mode only the colors are copied and the points are left out.
			if (REWRITING_MODE) return;
			final int n = model._points.size();
			LyPoint points;
			for (int i = 0; i < n; i++) {
				points = model._points.get(i);
				if (points != null) {
					// Each point is cloned so the copy does not share point objects with the
					// model; a null entry is passed on unchanged and addChild then ignores it.
					points = (LyPoint) points.cloneComponent();
				}
				addChild(points);
			}
		}
	}

	/**
	 * Konstruktor
	 */
	public LyPolygon() {
	}

	/**
	 * Konstruktor
	 */
	protected LyPolygon(final LyViewNode node) {
		initFromViewNode(node);
	}

	/**
	 * Initialize component from a viewNode
	 */
	protected void initFromViewNode(final LyViewNode node) {
		_color = node.getString("color");
		_borderColor = node.getString("borderColor");
	}

	/**
	 * Dodaje komponent wewnetrzny
	 */
	protected void addChild(final LyComponent child) {
		// Only LyPoint children are accepted; anything else, including null, is dropped without an
		// error.
		if (child instanceof LyPoint) {
			addPoint((LyPoint) child);
		}
	}

	/**
	 * Clones the component
	 */
	public LyComponent cloneComponent() {
		final LyPolygon clone = new LyPolygon();
		clone.initFromModel(this);
		return clone;
	}

	/**
	 * Zwraca kolor wypelnienia
	 */
	public String getColor() {
		return _color;
	}

	/**
	 * Sprawdza czy cecha "color" ma wartosc domyslna
	 */
	public boolean isDefaultColor() {
		// This compares references, not contents: the color counts as default only when it is the
		// very object the lookup returns.
		if (_color == getStringValue("POLYGON.color")) return true;
		return false;
	}

	/**
	 * Zwraca kolor obwodki
	 */
	public String getBorderColor() {
		return _borderColor;
	}

	/**
	 * Sprawdza czy cecha "borderColor" ma wartosc domyslna
	 */
	public boolean isDefaultBorderColor() {
		if (_borderColor == getStringValue("POLYGON.borderColor")) return true;
		return false;
	}

	/**
	 * Zwraca punkt
	 */
	public LyPoint getPoint(final int i) {
		// An index outside 0 to size-1 gives null instead of an exception.
		if ((i >= 0) && (i < _points.size())) {
			return _points.get(i);
		} else {
			return null;
		}
	}

	/**
	 * Zwraca liczbe punktow
	 */
	public int getPointCount() {
		return _points.size();
	}

	/**
	 * Ustawia kolor wyplenienia
	 */
	public void setColor(final String color) {
		if ((color != _color) && ((color == null) || (_color == null) || !color.equals(_color))) {
			_color = color;
		}
	}

	/**
	 * Ustawia kolor obwodki
	 */
	public void setBorderColor(final String borderColor) {
		if ((borderColor != _borderColor) && ((borderColor == null) || (_borderColor == null) || !borderColor.equals(_borderColor))) {
			_borderColor = borderColor;
		}
	}

	/**
	 * Dodaje punkt na koncu listy
	 */
	public void addPoint(final LyPoint point) {
		insertPoint(point, -1);
	}

	/**
	 * Wstawia punkt
	 */
	public void insertPoint(final LyPoint point, final int pos) {
		// The point goes into the list only for a non-negative position; a non-null point gets
		// this polygon as parent either way.
		if (pos >= 0) {
			_points.add(pos, point);
		}
		if (point != null) {
			point.setParent(this);
		}
	}

	/**
	 * Zapisuje komponent w formacie XML
	 */
	public void writeXml(final PrintWriter pw, final boolean debug) {
		pw.print("<POLYGON");
		if (_color != getStringValue("POLYGON.color", "$ALL.color")) {
			pw.print(" color='" + LyString.getXmlString(_color) + "'");
		}
		if (_borderColor != getStringValue("POLYGON.borderColor", "$ALL.borderColor")) {
			pw.print(" borderColor='" + LyString.getXmlString(_borderColor) + "'");
		}
		// A child or attached data forces the open-and-close form; otherwise the element is
		// self-closing. Null points are skipped when writing.
		if ((getChildCount() != 0) || (_datas != null)) {
			pw.println(">");
			final int n = _points.size();
			LyComponent points;
			for (int i = 0; i < n; i++) {
				points = (LyComponent) _points.get(i);
				if (points != null) {
					points.writeXml(pw, debug);
				}
			}
			pw.println("</POLYGON>");
		} else {
			pw.println("/>");
		}
	}

}
