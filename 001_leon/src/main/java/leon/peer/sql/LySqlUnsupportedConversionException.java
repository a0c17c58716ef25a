package leon.peer.sql;

/**
 * Exception thrown when a conversion to a peer value cannot be performed typically in 
 * the case of a LySqlSpecificEncoder. Note that the handling of this type of exception
 * is specific to the client code and client code must provide detailled information in order
 * to let the superclasses report an explicit message.
 *
 */
public class LySqlUnsupportedConversionException extends Exception {
  /**
   * Keep this value fixed so serialized instances remain readable. Change it only when the
   * serialized form changes on purpose.
   */
  private static final long serialVersionUID = -1212090735957482588L;
  public static final String __VERSION = "$Id: LySqlUnsupportedConversionException.java 28997 2010-12-23 10:17:15Z asmith $";
  /**
   * Creates a new <code>LySqlUnsupportedConversionException</code> without detail message.
   */
  public LySqlUnsupportedConversionException() {
  }

  /**
   * Constructs an <code>LySqlUnsupportedConversionException</code> with the specified
   * detail message.
   * @param msg the detail message.
   */
  public LySqlUnsupportedConversionException(String msg) {
    // Only a detail message is carried, never a cause, so callers must put the full explanation
    // here.
    super(msg);
  }

}
