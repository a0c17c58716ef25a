/*
 * Unchecked exception findSession throws when a handle has no registered session.
 */
package fr.w4.session;

public class TWFnoSessionOpenException extends RuntimeException
{
	public TWFnoSessionOpenException()
	{
		super();
	}

	public TWFnoSessionOpenException(String message)
	{
		super(message);
	}

}
