package fr.w4.utils.crypto;

import java.util.Base64;

/**
 * Base64 encoding of byte contents (blobs and encrypted texts put in text fields).
 */
public class TWFbase64
{
	public static String encodeBytes(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text)
	{
		return Base64.getMimeDecoder().decode(text);
	}
}
