package fr.w4.basic;

/**
 *	Exception signalant une date invalide.
 */
public class	TWFinvalidDateException
extends			Exception
{
	/**
	 * Carries only a message. It is a checked exception, so callers must catch or declare it.
	 */
	public TWFinvalidDateException(String comment)
	{
		super(comment) ;
	}
}
