package leon.view;

import java.io.PrintWriter;

/**
 * Klasa bazowa opisująca punkt.
 */
public abstract class LyPointBase extends LyComponent {

	public static final String	__VERSION	= "$Id$";

	/** Wspolrzedna X */
	protected float				_x;

	/** Wspolrzedna Y */
	protected float				_y;

	/** Wspolrzedna Z */
	protected float				_z;

	/**
	 * Inicjalizacja zmiennych
	 */
	protected void init() {
		super.init();
		// The POINT.x/y/z defaults fall back to 0. writeXml compares against the same lookups, so
		// a coordinate equal to its default is left out of the XML.
		_x = getFloatValue("POINT.x", 0.0f);
		_y = getFloatValue("POINT.y", 0.0f);
		_z = getFloatValue("POINT.z", 0.0f);
	}

	/**
	 * Inicjalizuje z domyslnego prototypu prototypowego
	 * @param component - domyslny prototyp prototypowy
	 */
	protected void initFromModel(final LyComponent component) {
		if ((component != null) && (_model == null)) {
			// The model is cast to LyPoint, so a model of any other LyPointBase subclass throws
			// ClassCastException.
			final LyPoint model = (LyPoint) component;
			_model = component;
			_x = model._x;
			_y = model._y;
			_z = model._z;
		}
	}

	/**
	 * Konstruktor
	 */
	public LyPointBase() {
	}

	/**
	 * Konstruktor
	 */
	protected LyPointBase(final LyViewNode node) {
		initFromViewNode(node);
	}

	/**
	 * Initialize component from a viewNode
	 */
	protected void initFromViewNode(final LyViewNode node) {
		_x = node.getFloat("x");
		_y = node.getFloat("y");
		_z = node.getFloat("z");
	}

	/**
	 * Clones the component
	 */
	public LyComponent cloneComponent() {
		// The clone is always an LyPoint, whatever subclass this object is.
		final LyPoint clone = new LyPoint();
		clone.initFromModel(this);
		return clone;
	}

	/**
	 * Zwraca wspolrzedna X
	 */
	public float getX() {
		return _x;
	}

	/**
	 * Zwraca wspolrzedna Y
	 */
	public float getY() {
		return _y;
	}

	/**
	 * Zwraca wspolrzedna Z
	 */
	public float getZ() {
		return _z;
	}

	/**
	 * Ustawia wspolrzedna X
	 */
	public void setX(final float x) {
		// Equal values return early. NaN never equals itself, so setting NaN always assigns.
		if (x == _x) return;
		_x = x;
	}

	/**
	 * Ustawia wspolrzedna Y
	 */
	public void setY(final float y) {
		if (y == _y) return;
		_y = y;
	}

	/**
	 * Ustawia wspolrzedna Z
	 */
	public void setZ(final float z) {
		if (z == _z) return;
		_z = z;
	}

	/**
	 * Zapisuje komponent w formacie XML
	 */
	public void writeXml(final PrintWriter pw, final boolean debug) {
		pw.print("<POINT");
		// With all defaults at 0, the point (1, 0, 0) is written as <POINT x='1.0'/>.
		if (_x != getFloatValue("POINT.x", 0.0f)) {
			pw.print(" x='" + _x + "'");
		}
		if (_y != getFloatValue("POINT.y", 0.0f)) {
			pw.print(" y='" + _y + "'");
		}
		if (_z != getFloatValue("POINT.z", 0.0f)) {
			pw.print(" z='" + _z + "'");
		}
		pw.println("/>");
	}

}
