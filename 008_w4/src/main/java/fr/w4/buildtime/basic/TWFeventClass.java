/*
 * Short codes 1 to 5 naming event classes, from DOCUMENT through OTHER.
 */
package fr.w4.buildtime.basic;

public interface TWFeventClass {
	public static final short DOCUMENT = 0x01;
	public static final short TIME = 0x02;
	public static final short CASE_TERMINATION = 0x03;
	public static final short TASK_TERMINATION = 0x04;
	public static final short OTHER = 0x05;
}
