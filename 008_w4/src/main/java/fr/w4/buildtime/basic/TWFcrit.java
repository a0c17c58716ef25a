/*
 * Named short codes for criteria, one per attribute such as actor, role, procedure, case, task,
 * date, address field or pool. The codes run without gaps from 0 to 72, then jump past 0x100, so a
 * code's range alone tells the two groups apart. The interface holds constants only and no
 * methods; classes implement or reference it to use the names. The values are shorts, the same
 * width as the code held by TWFcriterion.
 */
package fr.w4.buildtime.basic;

public interface TWFcrit {
	/**
	 * Code 0 is the lowest value and opens the dense range that runs up to 72.
	 */
	public static final short CRIT_NULL = 0;
	public static final short CRIT_ACTOR = 1;
	public static final short CRIT_ROLE= 2;
	public static final short CRIT_CATEGORY= 3;
	public static final short CRIT_PROCEDURE = 4;
	public static final short CRIT_DOCTYPE = 5;
	public static final short CRIT_CASE = 6;
	public static final short CRIT_TASK = 7;
	public static final short CRIT_EVENT = 8;
	public static final short CRIT_NODE = 9;
	public static final short CRIT_NAME = 10;
	public static final short CRIT_PRESENCE = 11;
	public static final short CRIT_ABSENCE =12;
	public static final short CRIT_NO_USER = 13;
	public static final short CRIT_NO_ROLE= 14;
	public static final short CRIT_SUBSTITUTE= 15;
	public static final short CRIT_CREATION_DATE= 16;
	public static final short CRIT_END_DATE = 17;
	public static final short CRIT_STATE =  18;
	public static final short CRIT_MANAGER = 19;
	public static final short CRIT_KEYWORD = 20;
	public static final short CRIT_SERVER = 21;
	public static final short CRIT_PRIORITY =22;
	public static final short CRIT_VARIABLE_NAME =23;
	public static final short CRIT_VARIABLE_VALUE= 24;
	public static final short CRIT_OVERDUE_DATE= 25;
	public static final short CRIT_ALARM_DATE= 26;
	public static final short CRIT_LAGGING= 27;
	public static final short CRIT_RESPONSIBLE = 28;

	/**
	 * 29 follows 28 directly; the blank line before it is layout only and leaves no gap in the
	 * codes.
	 */
	public static final short CRIT_INITIATOR = 29;
	public static final short CRIT_LOCAL_SERVER = 30;
	public static final short CRIT_NO_PROCEDURE =31;
	public static final short CRIT_COORDINATOR =32;
	public static final short CRIT_START_DATE= 33;
	public static final short CRIT_ARCHIVE_DATE= 34;
	public static final short CRIT_SUPPORT =35;
	public static final short CRIT_RETRIEVE= 36;
	public static final short CRIT_RETRIEVAL_DATE= 37;
	public static final short CRIT_TYPE = 38;
	public static final short CRIT_ADDRESS =39;
	public static final short CRIT_ALARM_DETECTED= 40;
	public static final short CRIT_OVERDUE_DETECTED= 41;
	public static final short CRIT_CLASS= 42;
	public static final short CRIT_CONTENT_MANAGER= 43;
	public static final short CRIT_POOL = 44;
	public static final short CRIT_ACTIVITY =45;
	public static final short CRIT_SUB_PROCEDURE = 46;
	public static final short CRIT_DOCUMENT = 47;
	public static final short CRIT_CASE_TERMINATION = 48;
	public static final short CRIT_TASK_TERMINATION = 49;
	public static final short CRIT_CLASS_EVENT =50;
	/**
	 * Codes 51 to 65 cover personal and postal attributes, from last name through language.
	 */
	public static final short CRIT_LAST_NAME = 51;
	public static final short CRIT_FIRST_NAME = 52;
	public static final short CRIT_BUILDING =53;
	public static final short CRIT_ROOM = 54;
	public static final short CRIT_PHONE_NUMBER =55;
	public static final short CRIT_FAX_NUMBER =56;
	public static final short CRIT_EMAIL =57;
	public static final short CRIT_TELEX_NUMBER =58;
	public static final short CRIT_ADDRESS_L1 =59;
	public static final short CRIT_ADDRESS_L2 = 60;
	public static final short CRIT_ADDRESS_L3 = 61;
	public static final short CRIT_ADDRESS_L4 = 62;
	public static final short CRIT_POSTAL_CODE =63;
	public static final short CRIT_COUNTRY =64;
	public static final short CRIT_LANGUAGE = 65;
	public static final short CRIT_ACTOR_POOL=66;
	public static final short CRIT_ACTOR_ROLE= 67;
	public static final short CRIT_LAST_CHANGE = 68;
	public static final short CRIT_ARCHIVE = 69;
	public static final short CRIT_FIELD = 70;
	public static final short CRIT_QUERY = 71;
	/**
	 * 72 is the last code of the dense range; a new constant there would take 73, since every
	 * value is a written literal and none is derived from its neighbour.
	 */
	public static final short CRIT_PARENT_TASK=72;

	// Values after 0x100
	public static final short CRIT_STATIC_POOL = 0x101;
	/**
	 * 0x102 is 258, right after CRIT_STATIC_POOL at 257, which leaves 73 through 256 unassigned.
	 */
	public static final short CRIT_DYNAMIC_POOL = 0x102;
}
