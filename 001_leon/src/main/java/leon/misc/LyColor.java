package leon.misc;

/**
 * Encodage d'une couleur R,V,B & support des couleurs systèmes.
 *
 * Note: couleurs prédéfinies
 * <ul>
 *   <li> NO_COLOR
 *   <li> WHITE 
 *   <li> LIGHT_GRAY
 *   <li> GRAY
 *   <li> DARK_GRAY
 *   <li> BLACK
 *   <li> RED
 *   <li> PINK
 *   <li> ORANGE
 *   <li> YELLOW
 *   <li> GREEN
 *   <li> MAGENTA
 *   <li> CYAN
 *   <li> BLUE
 * </ul>
 */
public final class LyColor {

	/** cvs id */
	public static final String __VERSION = "$Id: LyColor.java 28422 2010-11-03 12:03:38Z asmith $";

	/** Une couleur qui est interprétée par le système en fonction de la classe*/
	public final static LyColor SYSTEM = new LyColor();
	
	/** Couleur "blanc" */
	public final static LyColor WHITE = new LyColor(255,255,255);
	
	/** Couleur "gris clair" */
	public final static LyColor LIGHT_GRAY = new LyColor(192,192,192);
	
	/** Couleur "gris" */
	public final static LyColor GRAY = new LyColor(128,128,128);
	
	/** Couleur "gris foncé" */
	public final static LyColor DARK_GRAY = new LyColor(64,64,64);
	
	/** Couleur "noir" */
	public final static LyColor BLACK = new LyColor(0,0,0);
	
	/** Couleur "rouge" */
	public final static LyColor RED = new LyColor(255,0,0);
	
	/** Couleur "rose" */
	public final static LyColor PINK = new LyColor(255,175,175);
	
	/** Couleur "orange" */
	public final static LyColor ORANGE = new LyColor(255,200,0);
	
	/** Couleur "jaune" */
	public final static LyColor YELLOW = new LyColor(255,255,0);
	
	/** Couleur "vert" */
	public final static LyColor GREEN = new LyColor(0,255,0);
	
	/** Couleur "magenta" */
	public final static LyColor MAGENTA = new LyColor(255,0,255);
	
	/** Couleur "cyan" */
	public final static LyColor CYAN = new LyColor(0,255,255);
	
	/** Couleur "bleu" */
	public final static LyColor BLUE = new LyColor(0,0,255);

	/** Pas de couleur*/
	public final static LyColor NO_COLOR = new LyColor(-1,-1,-1);
	/** Le code de la couleur */
	int _value;
	/** indique si la couleur est une couleur système */
	boolean _systemColor;

	/**
	 * Crée une nouvelle couleur
	 */
	public LyColor(int pRed,int pGreen,int pBlue) {
		// Alpha is always 255, so colours built from components are opaque. Each component keeps
		// only its low 8 bits, so -1 becomes 255 and 256 becomes 0. For example, (255,200,0) gives
		// 0xFFFFC800.
		int alpha = 255;
		_systemColor = false;
		_value = ((alpha & 0xFF) << 24) |
		((pRed & 0xFF) << 16) |
		((pGreen & 0xFF) << 8) |
		((pBlue & 0xFF) << 0);
	}

	/**
	 * crée une nouvelle couleur
	 */
	public LyColor(int pRGB) {
		// The value is stored unmasked, so the alpha bits are whatever the caller passed.
		_value = pRGB;
		_systemColor = false;
	}

	/**
	 * crée une nouvelle couleur
	 */
	public LyColor() {
		// A system colour has value 0, so its components read as 0. It differs from BLACK by the
		// flag and by alpha.
		_value = 0;
		_systemColor = true;
	}

	/**
	 * Retourne le RGB de l'objet sur la couleur
	 */
	public int getRGB() {
		return _value;
	}

	/**
	 * Retourne la composante rouge de la couleur
	 */
	public int getRed() { 
		// Masking after the shift drops sign extension. For example, 0xFFFFC800 >> 16 is
		// 0xFFFFFFFF, and masking gives 255.
		return (_value >> 16) & 0xFF;
	}

	/**
	 * Retourne la composante verte de la couleur
	 */
	public int getGreen() { 
		return (_value >> 8) & 0xFF;
	}

	/**
	 * Retourne la composante bleu de la couleur
	 */
	public int getBlue() { 
		return (_value >> 0) & 0xFF;
	}

	/**
	 * Indique si il s'agit d'une couleur système ou non.
	 *
	 * @return boolean true si c'est une couleur système
	 */
	public boolean useSystemColor() {
		return _systemColor;
	}

	/**
	 * Surcharge methode pour la comparaison de l'objet
	 *
	 * @return boolean true si l'objet est equivalente a Obj sinon false
	 */
	@Override
	public boolean equals(Object pObj) {
		boolean result = false;
		if (pObj != null && pObj instanceof LyColor) {
			LyColor color = (LyColor) pObj;
			// Two colours are equal only when both the packed value and the system flag match.
			result = color._value == this._value &&
			color._systemColor == this._systemColor;

		}
		return result;
	}

	/**
	 * Surcharge methode pour  le hashcode de l'objet.
	 *
	 * @return int la valeur du hashcode
	 */
	@Override
	public int hashCode() {
		// The hash uses both fields that equals compares, so equal colours hash alike.
		return _value + (_systemColor?1:0);
	}

	/**
	 * Retourne l'objet sous une forme de String pour le debug
	 *
	 * @return String representation de l'objet
	 */
	@Override
	public String toString() {
		// Alpha and the system flag are not shown.
		return "LyColor (" + getRed() + ", " + getGreen() + ", " + getBlue() + ")";
	}
}
