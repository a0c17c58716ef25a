package leon.misc;

import java.util.Locale;

public class LyResources extends LyResourceBundle {
	public static final String __VERSION = "$Id: LyResources.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Recursive constructor.
	 */
	public LyResources(LyEnvironment env) { this(env, null); }

	/**
	 * Recursive constructor.
	 */
	public LyResources(LyEnvironment env, String nameBase) {
		this(env, nameBase, env.getLocale(), env.getSkin()); }

	/**
	 * Recursive constructor.
	 */
	public LyResources(LyEnvironment env, String nameBase, String skin) {
		this(env, nameBase, env.getLocale(), skin); }

	/**
	 * Recursive constructor.
	 */
	protected LyResources(LyEnvironment env, String nameBase, Locale locale) {
		this(env, nameBase, locale, env.getSkin());
	}

	/**
	 * Recursive constructor, the base name defaults to "resources".
	 */
	protected LyResources(LyEnvironment env, String nameBase, Locale locale, String skin) {
		// A null base name becomes "resources", and parent bundles pass their own name, so the
		// whole chain looks up the same base name.
		super(env, (nameBase == null) ? "resources" : nameBase, locale, skin); }

	/**
	 * Gives the string name.
	 */
	public String getString(String name) {
		return super.get(name);
	}

	/**
	 * Protected method to build the parent bundle.
	 */
	protected LyResourceBundle buildParentBundle() {
		if (_environment == null) {
			return null;
		} else {			
			// The parent bundle uses the parent environment with the same name, locale and skin.
			// Lookups climb environments until one is null.
			return new LyResources(_environment.getParent(), _name, _locale, _skin);
		}
	}
}
