package fr.w4.utils.crypto;

/**
 * Whether the context parameters put in URLs are encrypted (servlet init parameter crypt.mode).
 */
public class TWFcryptoConfig
{
	private static boolean cryptMode = false;

	public static boolean getCryptMode()
	{
		return cryptMode;
	}

	public static void setCryptMode(boolean mode)
	{
		cryptMode = mode;
	}
}
