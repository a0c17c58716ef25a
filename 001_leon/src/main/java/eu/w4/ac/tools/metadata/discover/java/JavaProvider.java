package eu.w4.ac.tools.metadata.discover.java;

import eu.w4.ac.tools.metadata.discover.database.DatabaseProvider;

import leon.app.LySession;
import leon.data.LyObject;

/**
 * The Class JavaProvider.
 */
public class JavaProvider extends DatabaseProvider
{

	/** The java connection. */
	JavaConnection _javaConnection;

	/**
	 * Instantiates a new java provider.
	 * 
	 * @param base the base
	 * @param session the session
	 */

	public JavaProvider(LyObject base, LySession session)
	{
		// The connection scans the class path during construction. Its metadata becomes the
		// provider's base information even when no class was found.
		_javaConnection=new JavaConnection(base,session);
		_baseInformation=_javaConnection.getBaseInformations();
	}
}
