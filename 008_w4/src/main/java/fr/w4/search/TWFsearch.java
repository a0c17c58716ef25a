package fr.w4.search;

/**
 * Holds one shared constant, ALL_ITEMS, whose value is zero.
 */
public interface TWFsearch
{
	// CONSTANTES
	// ----------
	public static final short ALL_ITEMS = 0;
}
