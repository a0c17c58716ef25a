package eu.w4.common.util;

import java.util.Base64;

/**
 * Base64 encoding and decoding of byte arrays.
 */
public abstract class Base64Coder
{
	private Base64Coder()
	{
		// Nothing to do
	}
	
	/**
	 * Encodes the given bytes.
	 * 
	 * @param data Bytes to encode
	 * @return Base64 characters
	 */
	public static char[] encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}
	
	/**
	 * Decodes the given Base64 text.
	 * 
	 * @param data Base64 text
	 * @return Decoded bytes
	 */
	public static byte[] decode(String data)
	{
		return Base64.getDecoder().decode(data);
	}
}
