package fr.w4.buildtime.basic;

/**
 * Short codes telling whether a property or indicator holds one value or many.
 */
public interface TWFarity {
  /** 
   * Monovalued property or indicator.
   */
  public static final short MONO = 0;
	
  /** 
   * Multivalued property or indicator.
   */
  public static final short MULTI = 1;
}
