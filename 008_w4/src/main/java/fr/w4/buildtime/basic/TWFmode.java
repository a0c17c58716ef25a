package fr.w4.buildtime.basic;

/**
 * Modes of procedure attribute.
 */

public interface TWFmode {
  
  
  /**
   * Selective boolean values.
   */
  public static final boolean NOT_SELECTIVE = false;
  /**
   * SELECTIVE is plain true, so a boolean field can be tested directly. The short mode codes below
   * run without gaps from LOCAL 0 to IGNORED_REUSED 10. Each *_REUSED code is its base code plus
   * one: OUT 2 and OUT_REUSED 3, APPEND 4 and APPEND_REUSED 5, IGNORED 9 and IGNORED_REUSED 10.
   */
  public static final boolean SELECTIVE = true;
  
  
  /**
   * This is an internal attribute for a procedure model. Its value will be updated according to
   * the value of the same attribute (but defined as an argument or a returned value) defined
   * in a subprocedure.
   */
  public static final short LOCAL = 0;
  
  
  /**
   * This attribute is used as an input. This attribute is initialized 
   * at the start of the procedure execution.
   */
  public static final short IN = 1;
  
  
  /**
   * This attribute is used as an output. This attribute is either: 
   * <ul>
   * <li>updated with the procedure return, or 
   * <li>updated by an automatic activity.
   * </ul>
   */
  public static final short OUT = 2;
  
  
  /**
   * This attribute is used as an output. This attribute is either: 
   * <ul>
   * <li>updated with the procedure return, or 
   * <li>updated by an automatic activity.
   * </ul>
   * The update with the return of the subprocedure is always performed. So this attribute is always initialized.
   */
  public static final short OUT_REUSED = 3;
  
  /**
   * This attribute is used as an output.
   * This attribute:
   * <ul> 
   * <li>is updated with the procedure return. 
   * <p>But it yet has an initial value, 
   * so the update with the return of the subprocedure will not be done if the initial value of this attribute is not empty.
   * <li>appears in the database of the models of the sub procedures
   * <li>is not activated as a transferred attribute in subprocedure as well as for the calling procedure.
   * </ul>
   */
  public static final short APPEND = 4;
  
  
  /**
   * This attribute is used as an output.
   * This attribute:
   * <ul> 
   * <li>is updated with the procedure return, or 
   * <li>is updated by an automatic activity.
   * <br>
   * But it yet has an initial value, 
   * so the update with the return of the subprocedure will not be done if the initial value of this attribute is not empty.
   * <li>appears in the database of the models of the sub procedures
   * <li>is not activated as a transferred attribute in subprocedure as well as for the calling procedure.
   * </ul>
   */
  public static final short APPEND_REUSED = 5;
  
  
  /**
   * This attribute is used as an input and an output. This attribute: 
   * <ul>
   * <li>is updated with the procedure return, or 
   * <li>is updated by an automatic activity.
   * <br>The update with the return of the subprocedure is always performed. So this attribute is always initialized.
   * <li>is provided at the start of the procedure execution.
   * </ul>
   */
  public static final short INOUT = 6;
  
  
  /**
   * This attribute is a constant.
   */
  public static final short CONST = 7;
  
  
  /**
   * This attribute is used as an output and as an input.
   * <br>This attribute:
   * <ul> 
   * <li>is updated with the procedure return. 
   * <p>But it yet has an initial value, 
   * so the update with the return of the subprocedure will not be done if the initial value of this attribute is not empty.
   * <li>appears in the database of the models of the sub procedures
   * <li>is activated as a transferred attribute in subprocedure and also for the calling procedure.
   * </ul>
   */
  public static final short PROPERTY = 8;
  
  
  /**
   * This mode is used in order to ignore the content of a procedure attribute.
   */
  public static final short IGNORED = 9;
  
  
  /**
   * Ignored mode, reused variant.
   */
  public static final short IGNORED_REUSED = 10;

}
