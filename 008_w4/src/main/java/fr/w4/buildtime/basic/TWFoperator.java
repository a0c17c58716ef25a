package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * This class defines operators which may be applied to procedure attributes.
 */
public class TWFoperator 
	implements Serializable { 
	
	// MEMBERS
	
  /**
   * Operator name.
   */
  protected String opName;
  
  
  /**
   * Internal operator value.
   */
  protected short opValue;

  // STANDARD VALUES
  
  
  /**
   * Equality operator.
   */
  public static final TWFoperator WF_EQUAL = new TWFoperator("WF_EQUAL", (short)1);
  
  
  /**
   * Inferiority or equality operator.
   */
  public static final TWFoperator WF_LE = new TWFoperator("WF_LE", (short)2);
  
  
  /**
   * Superiority or equality operator.
   */
  public static final TWFoperator WF_GE = new TWFoperator("WF_GE", (short)3);
  
  
  /**
   * Superiority operator.
   */
  public static final TWFoperator WF_GT = new TWFoperator("WF_GT", (short)4);
  
  
  /**
   * Inferiority operator.
   */
  public static final TWFoperator WF_LT = new TWFoperator("WF_LT", (short)5);
  
  
  /**
   * Non-equality operator.
   */
  public static final TWFoperator WF_NOT_EQUAL = new TWFoperator("WF_NOT_EQUAL", (short)6);

  // CONSTRUCTORS
  
  
  /**
   * Constructs a <code>TWFoperator</code> instance.
   * @param opX operator name.
   * @param opVal operator value.
   */
  private TWFoperator(String opX, short opVal) {
    // The constructor is private, so the six constants are the only instances built here. Their
    // values match the TWFop codes, from EQUAL 1 to NOT_EQUAL 6.
    opName = opX;
    opValue = opVal;
  }
    
  
  /**
   * Gets the name of the operator.
   * @return The name of the operator.
   * @see #getValue
   */
  public String getName() {
    return opName;
  }
  
  
  /**
   * Gets the value of the operator.
   * @return The value of the operator.
   * @see #getName
   */
  public short getValue() {
    // No equals is defined, so identity holds only between the constants themselves. A
    // deserialized operator is a new object, so compare operators by this value.
    return opValue;
  }
  
  
  // CLONING
     
  
  /**
   * Returns a clone of this object, or <code>null</code> if cloning is not supported.
   * @return a clone of this object, or <code>null</code>.
   */
  public Object clone() {
    
    TWFoperator newOp = null;
    
    try {
      newOp = (TWFoperator)super.clone();
    }
    
    catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    
    return newOp;
  }
}
