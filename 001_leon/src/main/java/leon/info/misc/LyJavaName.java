package leon.info.misc;

import leon.app.LyApplication;
import leon.info.LyInfo;
import leon.info.LyTag;

/**
 * <p><code>LyJavaName</code> est une info tag d?signant un nom de classe Java.<br>
 * Ce nom est pr?sent? dans les environnements qui le permet et d?signe une classe java faisant principalement office de <i>JavaBean</i> associ? au param?trage BF. Elle est principalement destin?e aux applications ?crites en Java et compil?es.</p>
*/
public class LyJavaName extends LyTag {
	
	/** Classe java associ?e. */
	protected String _javaName;

	/** Est-ce que la classe est externe ? l'application. */
	protected boolean _external;

	/** La classe java. */
	protected Class<?> _javaClass;

	/**
	 * V?rifie si un nom java est g?n?rique (dans un framework BF).
	 */
	public static boolean isGeneric(String javaName) {
		if (javaName == null)
			return false;
		// && binds tighter than ||, so this reads: (starts with "leon." but not "leon.contrib") or
		// starts with the last prefix. Null is never generic.
		if (javaName.startsWith("leon.") && !javaName.startsWith("leon.contrib") || javaName.startsWith("eu.w4.ae.")) {
			return true;
		}
		return false;
	}

	/**
	 * Constructeur pour le serveur et le Spy.
	 */
	public LyJavaName() {}

	/**
	 * Construit une info tag.
	 * @param info La d?finition Leon parente.
	 * @param javaName Le nom de la classe java associ?e.
	 */
	public LyJavaName(LyInfo info, String javaName) {
		this(info, javaName, false);
	}

	/**
	 * Construit une info tag.
	 * @param info La d?finition Leon parente.
	 * @param javaName Le nom de la classe java associ?e.
	 * @param external Est-ce que la classe est externe ? l'application.
	 */
	public LyJavaName(LyInfo info, String javaName, boolean external) {
		// Interned, so equal names share one String instance. setJavaName stores its argument
		// without interning.
		_javaName = (javaName == null) ? null : javaName.intern();
		_external = external;
		setParent(info);
	}

//====== Method - Getters

	/**
	 * Renvoie le nom de la classe java associ?e.
	 */
	public String getJavaName() {
		return _javaName;
	}

	/**
	 * Est-ce que la classe est externe ? l'application.
	 */
	public boolean isExternal() {
		return _external;
	}

//====== Method - Setters

	/**
	 * Affecte le nom de la classe java associ?e.
	 */
	protected void setJavaName(String javaName) {
		// A null name leaves the current name in place, but the cached class is still dropped.
		if (javaName != null)
			_javaName = javaName;
		_javaClass = null;
	}

	/**
	 * Est-ce que la classe est externe ? l'application.
	 */
	protected void setExternal(boolean external) {
		_external = external;
	}

//====== Method

	/**
	 * Renvoie la classe java associ?e.
	 */
	public Class<?> getJavaClass() {
		// Loaded through the application on first use and cached. A null result is not cached, so
		// loading is tried again on each call.
		if (_javaClass != null)
			return _javaClass;
		LyApplication application = getApplication();
		_javaClass = application.loadClass(_javaName);
		return _javaClass;
	}

	public boolean isGeneric() {
		return isGeneric(_javaName);
	}
}
