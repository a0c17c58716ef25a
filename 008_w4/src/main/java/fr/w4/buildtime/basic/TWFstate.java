/*
 * Short state codes for buildtime objects. The live states (1 to 7) all sit below LIVE_STATES, and
 * the finished states (501 to 507) all sit above DEAD_STATES. Each finished state also has an
 * archived code. These are plain constants: nothing here checks or converts them.
 */
package fr.w4.buildtime.basic;

public interface TWFstate
{
       /** no longer exists */
       public static final short DELETED = -1;
       public static final short CREATED = 1;
       public static final short OFFERED = 3;
       public static final short RUNNING = 4;
       public static final short ONHOLD = 5;
       public static final short SUSPENDED = 7;
       public static final short LIVE_STATES = 99;
       public static final short DEAD_STATES = 500;
       public static final short DONE = 501;
       public static final short CANCELLED = 502;
       /**
        * These four codes are derived from DONE, so they come out as 504, 505, 506 and 507.
        */
       public static final short COMPLETED_FOR_TESTING = DONE + 3;
       public static final short SENT_FOR_TESTING = DONE + 4;
       public static final short SENT_TO = DONE + 5;
       public static final short DELEGATED = DONE + 6;
       public static final short ARCH_STATE_OFFSET = 30;
       /**
        * An archived code is the finished code plus 30. For example, DONE_ARCH is 501 + 30 = 531
        * and ARCHIVED_STATES is 500 + 30 = 530.
        */
       public static final short ARCHIVED_STATES = DEAD_STATES + ARCH_STATE_OFFSET;
       public static final short DONE_ARCH = DONE + ARCH_STATE_OFFSET;
       public static final short CANCELLED_ARCH = CANCELLED + ARCH_STATE_OFFSET;
       public static final short COMPLETED_FOR_TESTING_ARCH = COMPLETED_FOR_TESTING + ARCH_STATE_OFFSET;
       public static final short SENT_FOR_TESTING_ARCH = SENT_FOR_TESTING + ARCH_STATE_OFFSET;
       public static final short SENT_TO_ARCH = SENT_TO + ARCH_STATE_OFFSET;
       public static final short DELEGATED_ARCH = DELEGATED + ARCH_STATE_OFFSET;
}
