package fr.w4.buildtime.basic;

/**
 * <p>Event states</p>
 */
public interface TWFeventState {
	/**
	 * <p>Event created</p>
	 */
	public static final short CREATED = 0x01;
	/**
	 * <p>Event occured</p>
	 */
	public static final short OCCURRED = 0x02;
	/**
	 * <p>Event cancelled</p>
	 */
	public static final short CANCELLED = 0x03;
	/**
	 * <p>Event deadline expired</p>
	 */
	public static final short DEADLINE_EXPIRED = 0x04;
}
