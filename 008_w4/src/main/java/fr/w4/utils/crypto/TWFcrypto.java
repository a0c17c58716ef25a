package fr.w4.utils.crypto;

import fr.w4.utils.log.TWFlog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the context parameters put in URLs. The key is derived from the password
 * given to init (servlet init parameter crypt.pwd). A crypted text is the base64 form of a random
 * 16-byte IV followed by the AES/CBC cipher text of the UTF-8 plain text.
 */
public class TWFcrypto
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final SecureRandom random = new SecureRandom();
	private static SecretKeySpec key;

	private TWFcrypto()
	{
	}

	public static TWFcrypto newInstance()
	{
		return new TWFcrypto();
	}

	public static synchronized void init(String pwd)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, 0, 16, "AES");
		}
		catch (GeneralSecurityException e)
		{
			TWFlog.log(e);
		}
	}

	private static synchronized SecretKeySpec getKey()
	{
		if (key == null)
			throw new IllegalStateException("TWFcrypto is not initialized (crypt.pwd)");
		return key;
	}

	public String crypt(String plain)
	{
		try
		{
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			byte[] crypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] all = new byte[iv.length + crypted.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(crypted, 0, all, iv.length, crypted.length);
			return TWFbase64.encodeBytes(all);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(String crypted)
	{
		try
		{
			byte[] all = TWFbase64.decode(crypted);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Cannot decrypt the context", e);
		}
	}
}
