package fr.w4.buildtime.basic;

/**
 * This interface defines the presence values for procedure attributes.
 */
public interface TWFpresence {

  /**
   * Presence.
   */
  public static final short PRESENT = 1;

  /**
   * Absence.
   */
  public static final short ABSENT = 2;
    
}
