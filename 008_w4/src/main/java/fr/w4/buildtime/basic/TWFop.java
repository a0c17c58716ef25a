package fr.w4.buildtime.basic;

/**
 * Operators of attribute.
 */

public interface TWFop {
  
  
  /**
   * Equality operator.
   */
  public static final short EQUAL = (short)1;
  
  
  /**
   * Inferiority or equality operator.
   */
  public static final short LE = (short)2;
  
  
  /**
   * Superiority or equality operator.
   */
  public static final short GE = (short)3;
  
  
  /**
   * Superiority operator.
   */
  public static final short GT = (short)4;
  
  
  /**
   * Inferiority operator.
   */
  public static final short LT = (short)5;
  
  
  /**
   * Non-equality operator.
   */
  public static final short NOT_EQUAL = (short)6;

}
