package leon.info.misc;

import leon.info.LyTag;

/**
 * <p><code>LyGeometry</code> permet de d?finir un ensemble de propri?t?s d'affichage (position, taille, etc...).</p>
 */
public class LyGeometry extends LyTag {
	public static final String __VERSION = "$Id: LyGeometry.java 34734 2012-03-16 09:13:13Z jdoe $";

	/** Position horizontale. */
	protected int _x;
	
	/** Position verticale. */
	protected int _y;
	
	/** Largeur. */
	protected int _width;
	
	/** Hauteur. */
	protected int _height;

	/** Largeur minimum. */
	protected int _minWidth;

	/** Hauteur minimum. */
	protected int _minHeight;
	
	/**
	 * Constructeur pour le Spy.
	 */
	protected LyGeometry() { this(-1, -1, -1, -1, -1, -1); }
	
	/**
	 * Constuit la g?om?trie s?lon tous ses attributs.
	 * @param x position horizontale du rep?re
	 * @param y position verticale du rep?re
	 * @param width la grandeur de l'objet
	 * @param height la hauteur de l'objet
	 * @param minWidth la largeur de l'objet d?pend de ses objets contenus
	 * @param minHeight la hauteur de l'objet d?pend de ses objets contenus
	 */
	public LyGeometry(int x, int y, int width, int height, int minWidth, int minHeight) {
		// Values are stored as given; nothing here enforces non-negative sizes or minWidth <=
		// width.
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_minWidth = minWidth;
		_minHeight = minHeight;
	}

//====== Method - Getters

	/**
	 * Renvoie la position horizontale.
	 */
	public int getX() {
		return _x;
	}
	
	/**
	 * Renvoie la position verticale.
	 */
	public int getY() {
		return _y;
	}
	
	/**
	 * Renvoie la largeur.
	 */
	public int getWidth() {
		return _width;
	}
	
	/**
	 * Renvoie la hauteur.
	 */
	public int getHeight() {
		return _height;
	}
	
	/**
	 * Renvoie la largeur d?pendante de la grille.
	 */
	public int getMinWidth() {
		return _minWidth;
	}
	
	/**
	 * Renvoie la hauteur d?pendante de la grille.
	 */
	public int getMinHeight() {
		return _minHeight;
	}
	
//====== Method - Override

	/**
	 * Compare deux objets <code>LyGeometry</code>
	 */
	@Override
	public boolean equals(Object geometry) {
		// Anything that is not a LyGeometry is unequal; other LyGeometry values go to the
		// field-by-field overload.
		if(!(geometry instanceof LyGeometry))
			return false;
		return equals((LyGeometry)geometry);
	}
	
	/**
	 * Compare deux objets <code>LyGeometry</code>
	 */
	public boolean equals(LyGeometry geometry) {
		// All six fields must match, minimum sizes included. null is never equal.
		if ((geometry != null)
			&& (_x == geometry._x)
			&& (_y == geometry._y)
			&& (_width == geometry._width)
			&& (_height == geometry._height)
			&& (_minWidth == geometry._minWidth)
			&& (_minHeight == geometry._minHeight)) {
			return true;
		}
		return false;
	}

//====== Method - Setters

	/**
	 * Positionne la position horizontale.
	 */
	protected void setX(int x) {
		// Setters are protected, so only subclasses and this package can move or resize a geometry
		// after construction.
		_x = x;
	}
	
	/**
	 * Positionne la position verticale.
	 */
	protected void setY(int y) {
		_y = y;
	}
	
	/**
	 * Positionne la largeur.
	 */
	protected void setWidth(int width) {
		_width = width;
	}
	
	/**
	 * Positionne la hauteur.
	 */
	protected void setHeight(int height) {
		_height = height;
	}

	/**
	 * Positionne le largeur minimum.
	 */
	protected void setMinWidth(int minWidth) {
		_minWidth = minWidth;
	}
	
	/**
	 * Positionne la hauteur minimum.
	 */
	protected void setMinHeight(int minHeight) {
		_minHeight = minHeight;
	}
}
