package leon.misc;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Bundle de ressources des couleurs.
 */
public class LyColors extends LyResourceBundle {

	/** cvs id */
	public static final String __VERSION = "$Id: LyColors.java 36510 2012-08-17 15:43:06Z jdoe $";

	/** constante pour le system color */
	public static final String SYSTEM_COLOR = "System";

	/** constante qui représente la couleur par défaut */
	public static String DEFAULT_COLOR = "LY_DEFAULT_COLOR".intern();

	/** Le fichier contenant les codes couleurs */
	public static String COLOR_CODES_FILE = "leon/properties/color_codes.properties";

	/** le cache des couleurs */
	protected Hashtable<String, LyColor> _colors = null;

	/**
	 * retourne le code hexadécimal de la couleur
	 * @param r la composante red
	 * @param g la composante green
	 * @param b la composante blue
	 * @return le code hexadécimal
	 */
	public static String getHexString(int r, int g, int b) {
		// toHexString does not pad, so each single-digit part gets a leading zero. For example,
		// (255,8,0) gives "ff0800". Values are not clamped, so 256 gives "100".
		String rr = Integer.toHexString(r);
		String gg = Integer.toHexString(g);
		String bb = Integer.toHexString(b);

		if (rr.length() == 1) {
			rr = "0"+rr;
		}
		if (gg.length() == 1) {
			gg = "0"+gg;
		}
		if (bb.length() == 1) {
			bb = "0"+bb;
		}
		return new String(rr+gg+bb);
	}

	/**
	 * retourne le code hexadécimal de la couleur
	 * @param pColor la couleur
	 * @return le code hexadécimal
	 */
	public static String getHexString(LyColor pColor) {
		if (pColor == null) {
			return "000000";
		} else {
			return getHexString(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
		}
	}

	/**
	 * retourne la couleur correspondant à un code hexadécimal
	 * @param pHexColor le code hexadécimal
	 * @return la couleur, noire si le code est invalide
	 */
	public static LyColor getColorFromHexString(String pHexColor) {
		if (pHexColor == null) {
			return LyColor.BLACK;
		} else {
			// A leading '#' is optional. A wrong length or non-hex characters give black.
			if (pHexColor.length() > 0 && pHexColor.charAt(0) == '#') {
				pHexColor = pHexColor.substring(1);
			}
			if (pHexColor.length() != 6) {
				return LyColor.BLACK;
			}
			String rr = pHexColor.substring(0, 2);
			String gg = pHexColor.substring(2, 4);
			String bb = pHexColor.substring(4, 6);
			try {
				int r = Integer.parseInt(rr, 16);
				int g = Integer.parseInt(gg, 16);
				int b = Integer.parseInt(bb, 16);
				return new LyColor(r,g,b);
			} catch (NumberFormatException nfe) {
				return LyColor.BLACK;
			}
		}
	}

	/**
	 * retourne la couleur qui est dans un rapport minColor->value dans la progression
	 * minColor->maxColor
	 *
	 * @param minColor la couleur de départ
	 * @param maxColor la couleur d'arrivée
	 * @param value le rapport entre 0 et 1
	 * @return LyColor a barycentric color
	 */
	public static LyColor getBarycentricColor(LyColor minColor,
			LyColor maxColor, float value) {
		// Exactly 0 and exactly 1 return the given instances themselves, system flag included. Any
		// other value interpolates each component and truncates. For example, from 0 to 255 at 0.5
		// gives 127. Values outside 0..1 are not clamped.
		if (value == 0) {
			return minColor;
		} else {
			if (value == 1) {
				return maxColor;
			} else {
				int rMin = minColor.getRed();
				int gMin = minColor.getGreen();
				int bMin = minColor.getBlue();
				int rMax = maxColor.getRed();
				int gMax = maxColor.getGreen();
				int bMax = maxColor.getBlue();
				int rValue = rMin + ((int) (value * (rMax - rMin)));
				int gValue = gMin + ((int) (value * (gMax - gMin)));
				int bValue = bMin + ((int) (value * (bMax - bMin)));
				return new LyColor(rValue, gValue, bValue);
			}
		}
	}

	/**
	 * crée un Lycolors statique (contenu dans le répertoire courant): toutes les cultures et toutes les skins confondues
	 *
	 * @param pEnvironment l'environnement
	 */
	public LyColors(LyEnvironment pEnvironment) {
		this(pEnvironment, null);
	}

	/**
	 * crée un Lycolors statique (contenu dans le répertoire courant): toutes les cultures et toutes les skins confondues
	 *
	 * @param pEnvironment l'environnement
	 * @param pFileName le nom du fichier
	 */
	public LyColors(LyEnvironment pEnvironment, String pFileName) {
		// Locale and skin come from the environment.
		this(pEnvironment, pFileName, pEnvironment.getLocale(), pEnvironment.getSkin());
	}

	/**
	 * crée un Lycolors statique (contenu dans le répertoire courant): toutes les cultures et toutes les skins confondues
	 *
	 * @param pEnvironment l'environnement
	 * @param pFileName le nom du fichier
	 * @param pSkin la skid
	 */
	public LyColors(LyEnvironment pEnvironment, String pFileName, String pSkin) {
		this(pEnvironment, pFileName, pEnvironment.getLocale(), pSkin);
	}
	/**
	 * crée un Lycolors statique (contenu dans le répertoire courant): toutes les cultures et toutes les skins confondues
	 *
	 * @param pEnvironment l'environnement
	 */
	protected LyColors(LyEnvironment pEnvironment, String pFileName, Locale pLocale) {
		this(pEnvironment, pFileName, pLocale, pEnvironment.getSkin());
	}
		
	/**
	 * crée un Lycolors spécifique pour une culture et une skin
	 *
	 * @param pEnvironment l'environnement
	 * @param pFileName le nom du fichier
	 * @param pLocale la culture
	 * @param pSkin la skin
	 */
	protected LyColors(LyEnvironment pEnvironment, String pFileName, Locale pLocale, String pSkin) {
		// Without a file name the bundle is named "colors".
		super(pEnvironment, (pFileName == null) ? "colors" : pFileName, pLocale, pSkin);
	}

	/**
	 * Retourne le bundle parent
	 *
	 * @return LyLyColors le parent bundle
	 */
	@Override
	protected LyResourceBundle buildParentBundle() {
		// Each parent uses the parent environment. The chain ends at a bundle whose environment is
		// null.
		if (_environment == null) {
			return null;
		} else {
			return new LyColors(_environment.getParent(), _name, _locale, _skin);
		}
	}

	/**
	 * retourne une couleur à partir de son nom dans le fichier des codes couleurs
	 * @param pKey le nom de la couleur
	 * @return la couleur ou null si elle n'a pas été trouvée
	 */
	protected LyColor getFromCodeFile (String pKey) {
		// A null or empty key returns null without opening the file.
		if ((pKey == null) || (pKey.length() == 0)) {
			return null;
		} else {
			_environment.logTrace("BF AppEngine : loading color " + pKey + " in colors table");
			// The file is read again on every call. getColor caches the results.
			InputStream input = _environment.getResourceAsStream(COLOR_CODES_FILE, null);
			if (input == null) {
				return null;
			} else {
				String line;
				int r = 0;
				int g = 0;
				int b = 0;
				LyColor result = null;
				while ((line = LyString.getLine(input)) != null) {
					// Blank lines and lines starting with '#' are skipped. The key matches without
					// regard to case.
					if ((line.length() == 0) || (line.charAt(0) == '#')) {
						continue;
					}
					int p = line.indexOf('=');
					if (p < 0) {
						continue;
					}
					String key = line.substring(0, p);
					if (!pKey.equalsIgnoreCase(key)) {
						continue;
					}
					line = line.substring(p + 1);
					String[] tab = LyString.stringToList(line, ' ');
					// The value must be exactly three space-separated numbers, as in "orange=255
					// 200 0". Otherwise the search goes on to later lines.
					if (tab.length != 3) {
						continue;
					}
					// If parsing fails, the components read before the failure keep their values
					// and the rest stay 0. The first usable match is used.
					try {
						r = Integer.parseInt(tab[0]);
						g = Integer.parseInt(tab[1]);
						b = Integer.parseInt(tab[2]);
					} catch (NumberFormatException nfe) {
						//l'erreur de parsing est ignorée : les composantes non lues restent à 0
					}
					result = new LyColor(r, g, b);
					break;
				}
				LyString.closeInput(input);
				return result;
			}
		}
	}
	
	/**
	 * retourne les noms de toutes les couleurs du fichier des codes couleurs
	 * @return la liste des couleurs
	 */
	public Vector<String> getColorCodes() {
		// Returns null when the file is missing. Keys come in file order, duplicates included.
		InputStream input = _environment.getResourceAsStream(COLOR_CODES_FILE, null);
		if (input == null) {
			return null;
		} else {
			Vector<String> result = new Vector<String>();
			String line;
			while ((line = LyString.getLine(input)) != null) {
				if ((line.length() == 0) || (line.charAt(0) == '#')) {
					continue;
				}
				int p = line.indexOf('=');
				if (p < 0) {
					continue;
				}
				String key = line.substring(0, p);
				line = line.substring(p + 1);
				result.addElement(key);
			}
			LyString.closeInput(input);
			return result;
		}
	}	

	/**
	 * Charges une couleur (convertie)
	 *
	 * @param pKey la clé utilisée pour retrouver la couleur
	 * @return la couleur, NO_COLOR si elle n'a pu être chargée, null si la clé est null
	 */
	public LyColor getColor(String pKey) {
		if (pKey == null) {
			return null;
		}
		// A missing entry means the key itself is used as the colour text. An empty entry defers
		// to the parent bundle. "_null" gives NO_COLOR. A leading '$' names another key to resolve
		// recursively.
		String value = get(pKey);
		if (value == null) {
		    value = pKey;
		} else if (value.length() == 0) {
			return (_parent == null) ? null : ((LyColors) _parent).getColor(pKey);
		} else if (value.equals("_null")) {
			return LyColor.NO_COLOR;
		} else if (value.length() > 0 && value.charAt(0) == '$') {
			return getColor(value.substring(1));
		}
		
		// "System" is matched without regard to case and is never cached.
		if (value.equalsIgnoreCase(SYSTEM_COLOR)) {
			return LyColor.SYSTEM;
		}
		
		LyColor result = null;
		// on regarde si on a déjà l'objet dans le cache
		if (_colors != null) {
			// The cache is keyed by the resolved text, not the key, so keys with the same text
			// share one instance.
			result = _colors.get(value);
			if (result != null) {
				return result;
			}
		}

		// Creation de la couleur si pas de trouvée
		if (value.indexOf(' ') >= 0) {
			String[] tab = LyString.stringToList(value, ' ');
			if (tab.length == 3) {
				 try {
					int r = Integer.parseInt(tab[0]);
					int g = Integer.parseInt(tab[1]);
					int b = Integer.parseInt(tab[2]);
					result = new LyColor(r, g, b);
				 } catch (NumberFormatException nfe) {
		           //l'erreur de parsing est ignorée : la couleur sera NO_COLOR
				 }
			}
		} else {
			result = getFromCodeFile (value);
		}
				
		// Failures are cached as NO_COLOR, so an unknown name is not searched for again.
		if (result == null) {
			result = LyColor.NO_COLOR;
		}
		// mise en mémoire cache
		if (_colors == null) {
			_colors = new Hashtable<String, LyColor>();
		}
		_colors.put(value, result);
		return result;
	}
}
