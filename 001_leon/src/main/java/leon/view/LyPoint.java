/*
 * A three-coordinate point that can be scaled or shifted in place and printed for debugging.
 */
package leon.view;

/**
 * Klasa opisująca punkt.
 * 
 */
public class LyPoint extends LyPointBase {

	public static final String	__VERSION	= "$Id: LyPoint.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * Konstruktor
	 */
	public LyPoint() {
	}

	/**
	 * Konstruktor
	 */
	public LyPoint(final float x, final float y, final float z) {
		this();
		_x = x;
		_y = y;
		_z = z;
	}

	/**
	 * Konstruktor
	 */
	protected LyPoint(final LyViewNode node) {
		super(node);
	}

	/**
	 * Skaluje kordynaty punktu o zadany współczynnik
	 */
	public void scale(final float factor) {
		// A factor of 1 would leave the point unchanged, so the multiplications are skipped;
		// factor 2 turns (1, 2, 3) into (2, 4, 6).
		if (factor != 1.0f) {
			_x *= factor;
			_y *= factor;
			_z *= factor;
		}
	}

	/**
	 * Przesuwa punkt
	 */
	public void translate(final float dx, final float dy, final float dz) {
		_x += dx;
		_y += dy;
		_z += dz;
	}

	/**
	 * Debugging output
	 */
	public String toString() {
		return "(" + _x + ", " + _y + ", " + _z + ")";
	}

}
