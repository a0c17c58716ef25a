/*
 * Type codes for TWFdata values; TWFdata reduces each modulo ENGINE_MASK before switching on it.
 */
package fr.w4.buildtime.basic;

public interface TWFdataType {
	public static final short VOID = 0x0;
	public static final short INTEGER = 0x1;
	public static final short DATE = 0x2;
	public static final short STRING = 0x3;
	public static final short DOCUMENT = 0x4;
	public static final short ENCRYPTED = 0x5;
	public static final short BLOB = 0x6;

	// Flag subtypes
	public static final short ENGINE_MASK = 0x100;
	/**
	 * Reduces to 3 (STRING) in TWFdata; SIGNATURE reduces to 6 (BLOB).
	 */
	public static final short LOCATOR = 0x103;
	public static final short SIGNATURE = 0x106;
}
