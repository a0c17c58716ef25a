package leon.data;

import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

/** This class represents an error on a specified field in an object.
 * Additionally it has some more information about the error. 
 *
 */ 
public class LyError
{
  public static final String __VERSION = "$Id: LyError.java 28422 2010-11-03 12:03:38Z jdoe $";
  /** Value for field level errors. */
  public static short TYPE_FIELD = 0;
  /** Value for class level errors. */
  public static short TYPE_CLASS = 1;
  
  /**
   * Computed once per instance during construction and interned; the id does not depend on any
   * field compared in equals.
   */
  protected String _id = Integer.toString(System.identityHashCode (this)).intern ();
  /** Level of an error. */
  protected short _level;
  /** Resource key for the error message. */
  protected String _message;
  /** Param. of the given message. */
  protected Object[] _arguments;
  /** Copy of the message parameters, handed out by getArgs. */
  protected Object[] _externArguments;
  /** Origin field of the error. */
  protected LyFieldInfo _origin;
  /** Object which causes this error. */
  protected LyObject _objectCause;
  /** Fields which cause this error. */
  protected LyInfoList<LyFieldInfo> _fieldInfosCause;
  /** Type of error (class or field error). */
  protected short _type;
  /** Error subtype. */
  protected short _subType;
  /** reference to the source of transmission, which must not by part of equals. */
  protected Object _transmitter;

  /** Creates an error.
    * @param level Error level.
    * @param message Key for a localized message.
    * @param args Additional information for the error message.
    * @param origin Field information about the origin of the error. I.e. the field this error relates to.
    * @param objectCause Object which causes this error.
    * @param infoCause Field which causes the error.
    */
  public LyError (short level, String message, Object[] args, LyFieldInfo origin, LyObject objectCause, LyFieldInfo infoCause) {
    // Without a cause field the error is class-level with no cause list; otherwise it is
    // field-level with a one-element list. The subtype is always 0.
    this (level, infoCause == null ? TYPE_CLASS : TYPE_FIELD, (short)0, message, args, origin, objectCause, infoCause == null ? null : new LyInfoList<LyFieldInfo> (infoCause));
  }

  /** Creates an error.
    * @param level Error level.
    * @param type Error type (TYPE_FIELD or TYPE_CLASS).
    * @param message Key for a localized message.
    * @param args Additional information for the error message.
    * @param origin Field information about the origin of the error. I.e. the field this error relates to.
    * @param objectCause Object which causes this error.
    * @param infoCauses Fields which cause the error.
    */
  public LyError (short level, short type, String message, Object[] args, LyFieldInfo origin, LyObject objectCause, LyInfoList<LyFieldInfo> infoCauses) {
    // The subtype is always 0 here.
    this (level, type, (short)0, message, args, origin, objectCause, infoCauses);
  }
  
  /** Creates an error.
    * @param level Error level.
    * @param type Error type (TYPE_FIELD or TYPE_CLASS).
    * @param subType Error subtype.
    * @param message Key for a localized message.
    * @param args Additional information for the error message.
    * @param origin Field information about the origin of the error. I.e. the field this error relates to.
    * @param objectCause Object which causes this error.
    * @param infoCause Field which causes the error.
    */
  LyError (short level, short type, short subType, String message, Object[] args, LyFieldInfo origin, LyObject objectCause, LyFieldInfo infoCause) {
    // A null cause gives a null list, not an empty one.
    this (level, type, subType, message, args, origin, objectCause, infoCause == null ? null : new LyInfoList<LyFieldInfo> (infoCause));
  }

  /** Creates an error.
    * @param level Error level.
    * @param type Error type (TYPE_FIELD or TYPE_CLASS).
    * @param subType Error subtype.
    * @param message Key for a localized message.
    * @param args Additional information for the error message.
    * @param origin Field information about the origin of the error. I.e. the field this error relates to.
    * @param objectCause Object which causes this error.
    * @param infoCauses Fields which cause the error.
    */
  LyError (short level, short type, short subType, String message, Object[] args, LyFieldInfo origin, LyObject objectCause, LyInfoList<LyFieldInfo> infoCauses) {
    _level = level;
    _message = message;
    _arguments = args;
    // getArgs hands out this separate array. Its elements are shared with the original, but
    // replacing entries in it does not change equals, which reads _arguments.
    if (args != null) {
      int n = args.length;
      _externArguments = new Object[n];
      for (int i=0; i < n; i++) {
        _externArguments[i] = args[i];
      }
    } else {
      // A null args array stays null in both fields, so getArgs returns null rather than an empty
      // array.
      _externArguments = null;
    }
    _origin = origin;
    _objectCause = objectCause;
    _fieldInfosCause = infoCauses;
    _type = type;
    _subType = subType;
    // Starts unset. It is filled in later by the notifying side and is deliberately left out of
    // equals.
    _transmitter = null;
  }

  /** Gets the error identification.
    * @return Error identification, derived from the identity hash code.
    */
  public String getId () {
    return _id;
  }
  
  /** Gets the type of the error. 
    * @return Type of the error. This type might be TYPE_FIELD or TYPE_CLASS.
    */
  public short getType () {
    return _type;
  }

  /** Gets the sub type of the error. 
    * @return Subtype of the error.
    */
  public short getSubType () {
    return _subType;
  }
  
  /** Returns the error level. */
  public short getLevel () {
    return _level;
  }

  /** Returns the key for a localized error message. */
  public String getMessage () {
    return _message;
  }

  /** Returns the message arguments or null. */
  public Object[] getArgs () {
    return _externArguments;
  }

  /** Returns the object cause instance or null. */
  public LyObject getObjectCause () {
    return _objectCause;
  }

  /** Returns the field infos which cause the error or null. */
  public LyInfoList<LyFieldInfo> getFieldInfosCause () {
    return _fieldInfosCause;
  }
  
  /** Returns the source of the error. */
  public LyFieldInfo getOrigin () {
    return _origin;
  }

  /** Returns the message text for the given environment or the origin's environment.
    * Without either, the message key is returned.
    */
  public String getMessage (LyEnvironment environment) {
    // Lookup order: the given environment, then the origin's environment, then the bare message
    // key.
    if (environment == null) {
      if (_origin == null) {
        return getMessage ();
      }
      environment = _origin.getEnvironment ();
    }
    // Formats with the copied arguments, so changes made to the array from getArgs show up in the
    // text.
    return environment.getMessage (_message, _externArguments);
  }
  
  /** Tests for equality. */
  public boolean equals (Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LyError)) {
      return false;
    }
    LyError le = (LyError)o;
    
    // normal attributes
    if (_level != le._level) {
      return false;
    }
    // Origin and object cause are compared by reference, not with equals.
    if (_origin != le._origin) {
      return false;
    }
    if (_objectCause != le._objectCause) {
      return false;
    }
    // When both cause lists exist, their sizes must match before the containment check decides.
    if (_fieldInfosCause != null && le._fieldInfosCause != null) {
      int n = _fieldInfosCause.getSize ();
      int ne = le._fieldInfosCause.getSize ();
      if (n != ne) {
        return false;
      }
      if (!_fieldInfosCause.contains (le._fieldInfosCause)) {
        return false;
      }
    }
    // A null cause list only equals another null list.
    if ((_fieldInfosCause == null && le._fieldInfosCause != null) || (_fieldInfosCause != null && le._fieldInfosCause == null)) {
      return false;
    }
    
    // message and arguments
    if (_message != null && le._message != null) {
      if (!_message.equals (le._message)) {
        return false;
      }
    }
    // A null message key only equals another null key.
    if ((_message == null && le._message != null) || (_message != null && le._message == null)) {
      return false;
    }
    // A null argument array counts as length 0, so it equals an empty array.
    int na = _arguments == null ? 0 : _arguments.length;
    int nae = le._arguments == null ? 0 : le._arguments.length;
    if (na != nae) {
      return false;
    }
    // Arguments are compared pairwise in order; a null entry matches only a null entry.
    for (int i=0; i < na; i++) {
      Object a = _arguments[i];
      Object ae = le._arguments[i];
      if (a != null && ae != null) {
        if (!a.equals (ae)) {
          return false;
        }
      }
      if ((a == null && ae != null) || (a != null && ae == null)) {
        return false;
      }
    }
    return true;
  }

  /** Returns a hash code consistent with equals. */
  public int hashCode () {
    return _level * 31 + (_message == null ? 0 : _message.hashCode ());
  }
  
  /** Returns the default message. */
  public String toString () {
    // Passes no environment, so the origin's environment is used, or the message key if there is
    // no origin.
    return getMessage (null);
  }
  
  /** Gets the object, which notifies this error. */
  public Object getTransmitter () {
    return _transmitter;
  }

  /** Sets the object, which notifies this error. */
  public void setTransmitter (Object transmitter) {
    _transmitter = transmitter;
  }
}
