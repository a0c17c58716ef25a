/*
 * Serves remote calls for a runtime performer over CORBA. It reads each incoming request's
 * arguments from the stream, calls the matching method on a TWFsRmiRuntimePerformer target, and
 * writes back either a normal reply or an exception reply. _invoke picks the operation by its name
 * and reads the arguments in a fixed order that the calling side must write in the same order.
 * Class objects used to read and write values are loaded on first use and cached in static fields
 * shared by every instance. setTarget and orb(ORB) must both run before requests can be served,
 * and deactivate undoes both.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFTsort;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class _TWFsRmiRuntimePerformer_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie
{
  /**
   * Stays null until setTarget runs, and deactivate sets it back to null. A request that arrives
   * while it is null throws NullPointerException at the target call, which the Throwable handler
   * in _invoke wraps as UnknownException.
   */
  private TWFsRmiRuntimePerformer target = null;
  /**
   * This is the single repository id this object reports through _ids. It names the RMI interface
   * and carries a zero hash.
   */
  private static final String [] _type_ids = {
    "RMI:fr.w4.runtime.dynamic.TWFiRmiRuntimePerformer:0000000000000000"
  };

  /**
   * Returns the static array itself, so every caller shares the same array instance.
   */
  public String [] _ids() { return _type_ids; }

  /**
   * Every one of the twelve operations first reads four ints: sessionHandle, actorId, loginId and
   * priority. Each then reads its own arguments, calls the target, and builds its reply from the
   * ReplyHandler. A TWFexception from the target becomes an exception reply, while any other
   * failure leaves through the catch blocks at the end.
   */
  public OutputStream _invoke(String method, InputStream _in, org.omg.CORBA.portable.ResponseHandler reply) throws org.omg.CORBA.SystemException
  {
    try {
      // The cast gives access to read_value(Class), which the value-type arguments below need.
      org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream)_in;
      // operations are first told apart by the character at index 9 of their name
      switch (method.charAt(9))
      {
        // For example, "registerDoc" has 'o' at index 9. The full equals check is still needed
        // because other names can share that character. A name shorter than ten characters makes
        // charAt throw StringIndexOutOfBoundsException, which surfaces as UnknownException rather
        // than BAD_OPERATION.
        case 'o':
          if (method.equals("registerDoc"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // Each value read uses the cached Class field and loads it only while the field is
              // still null. After the first call the ternary just returns the cached field.
              TWFdocument in4 = (TWFdocument)in.read_value(documentClass == null ? (documentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument")) : documentClass);
              target.registerDoc(sessionHandle, actorId, loginId, priority, in4);
              // The target method returns nothing, so the reply carries no body.
              return reply.createReply();
            }
            catch (TWFexception ex)
            {
              // An exception reply holds this repository id string followed by the exception
              // written as a value. The caller reads them back in that order to rebuild the
              // TWFexception.
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              // The exception is written as TWFexception, so the caller receives whatever state
              // that value type marshals.
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          // Reached only when the index-9 character matched but the full name did not. Control
          // then leaves the switch and reaches the BAD_OPERATION throw.
          break;
        case 'e':
          // "searchCase" and "modifyCase" both have 'e' at index 9, so this case tells them apart
          // by the full name.
          if (method.equals("searchCase"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // The layout after the four ints is two shorts, a TWFTselection value, and one more
              // short. searchCase, searchArchivedCase, searchDocument, searchEvent and searchTask
              // all share this layout.
              short in4 = in.read_short();
              short in5 = in.read_short();
              TWFTselection in6 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in7 = in.read_short();
              // The result is written as a value of type TWFTworkcase, the same class the caller
              // expects back.
              TWFTworkcase _ret = target.searchCase(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTworkcaseClass == null ? (TWFTworkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTworkcase")) : TWFTworkcaseClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          else if (method.equals("modifyCase"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // modifyCase reads one TWFworkcase value and returns no result, unlike searchCase in
              // the same switch case.
              TWFworkcase in4 = (TWFworkcase)in.read_value(workcaseClass == null ? (workcaseClass = loadClass("fr.w4.runtime.dynamic.TWFworkcase")) : workcaseClass);
              target.modifyCase(sessionHandle, actorId, loginId, priority, in4);
              return reply.createReply();
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "attachComment" has 'm' at index 9.
        case 'm':
          if (method.equals("attachComment"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              TWFname in4 = (TWFname)in.read_value(nameClass == null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass);
              // The name and the comment are read back to back, so swapping their order on the
              // calling side would cast the wrong value type here.
              TWFcomment in5 = (TWFcomment)in.read_value(commentClass == null ? (commentClass = loadClass("fr.w4.runtime.dynamic.TWFcomment")) : commentClass);
              target.attachComment(sessionHandle, actorId, loginId, priority, in4, in5);
              return reply.createReply();
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "searchArchivedCase" has 'h' at index 9 and is the only operation here with that
        // character.
        case 'h':
          if (method.equals("searchArchivedCase"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              short in4 = in.read_short();
              short in5 = in.read_short();
              TWFTselection in6 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in7 = in.read_short();
              // The layout is the same as searchCase, but the result is a TWFTarchivedCase and is
              // written with that class.
              TWFTarchivedCase _ret = target.searchArchivedCase(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTarchivedCaseClass == null ? (TWFTarchivedCaseClass = loadClass("fr.w4.runtime.dynamic.TWFTarchivedCase")) : TWFTarchivedCaseClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "searchFullCase" and "searchFullTask" both have 'l' at index 9.
        case 'l':
          if (method.equals("searchFullCase"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // The layout after the four ints is a sort value, two name arrays, a single name, a
              // selection, and a short.
              TWFTsort in4 = (TWFTsort)in.read_value(TWFTsortClass == null ? (TWFTsortClass = loadClass("fr.w4.buildtime.basic.TWFTsort")) : TWFTsortClass);
              // Both arrays are read through the one cached array class, so the second read reuses
              // the Class loaded by the first.
              TWFname[] in5 = (TWFname[])in.read_value(nameArrayClass == null ? (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;")) : nameArrayClass);
              TWFname[] in6 = (TWFname[])in.read_value(nameArrayClass == null ? (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;")) : nameArrayClass);
              TWFname in7 = (TWFname)in.read_value(nameClass == null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass);
              TWFTselection in8 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in9 = in.read_short();
              TWFTfullWorkcase _ret = target.searchFullCase(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7, in8, in9);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTfullWorkcaseClass == null ? (TWFTfullWorkcaseClass = loadClass("fr.w4.runtime.dynamic.TWFTfullWorkcase")) : TWFTfullWorkcaseClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          else if (method.equals("searchFullTask"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // This layout has three name arrays where searchFullCase has two, followed by a
              // name, a selection and a short.
              TWFTsort in4 = (TWFTsort)in.read_value(TWFTsortClass == null ? (TWFTsortClass = loadClass("fr.w4.buildtime.basic.TWFTsort")) : TWFTsortClass);
              TWFname[] in5 = (TWFname[])in.read_value(nameArrayClass == null ? (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;")) : nameArrayClass);
              TWFname[] in6 = (TWFname[])in.read_value(nameArrayClass == null ? (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;")) : nameArrayClass);
              TWFname[] in7 = (TWFname[])in.read_value(nameArrayClass == null ? (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;")) : nameArrayClass);
              TWFname in8 = (TWFname)in.read_value(nameClass == null ? (nameClass = loadClass("fr.w4.basic.TWFname")) : nameClass);
              TWFTselection in9 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in10 = in.read_short();
              TWFTfullTask _ret = target.searchFullTask(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7, in8, in9, in10);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTfullTaskClass == null ? (TWFTfullTaskClass = loadClass("fr.w4.runtime.dynamic.TWFTfullTask")) : TWFTfullTaskClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "searchDocument" has 'u' at index 9.
        case 'u':
          if (method.equals("searchDocument"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              short in4 = in.read_short();
              short in5 = in.read_short();
              TWFTselection in6 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in7 = in.read_short();
              TWFTdocument _ret = target.searchDocument(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTdocumentClass == null ? (TWFTdocumentClass = loadClass("fr.w4.runtime.dynamic.TWFTdocument")) : TWFTdocumentClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "modifyEvent" and "searchEvent" both have 'n' at index 9.
        case 'n':
          if (method.equals("modifyEvent"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // modifyEvent reads a single TWFevent value and returns no result.
              TWFevent in4 = (TWFevent)in.read_value(eventClass == null ? (eventClass = loadClass("fr.w4.runtime.dynamic.TWFevent")) : eventClass);
              target.modifyEvent(sessionHandle, actorId, loginId, priority, in4);
              return reply.createReply();
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          else if (method.equals("searchEvent"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              short in4 = in.read_short();
              short in5 = in.read_short();
              TWFTselection in6 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in7 = in.read_short();
              TWFTevent _ret = target.searchEvent(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTeventClass == null ? (TWFTeventClass = loadClass("fr.w4.runtime.dynamic.TWFTevent")) : TWFTeventClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
        // "modifyTask" and "searchTask" both have 'k' at index 9.
        case 'k':
          if (method.equals("modifyTask"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              // modifyTask reads a single TWFtask value and returns no result.
              TWFtask in4 = (TWFtask)in.read_value(taskClass == null ? (taskClass = loadClass("fr.w4.runtime.dynamic.TWFtask")) : taskClass);
              target.modifyTask(sessionHandle, actorId, loginId, priority, in4);
              return reply.createReply();
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          else if (method.equals("searchTask"))
          {
            try
            {
              int sessionHandle = in.read_long();
              int actorId = in.read_long();
              int loginId = in.read_long();
              int priority = in.read_long();
              short in4 = in.read_short();
              short in5 = in.read_short();
              TWFTselection in6 = (TWFTselection)in.read_value(selectionClass == null ? (selectionClass = loadClass("fr.w4.buildtime.basic.TWFTselection")) : selectionClass);
              short in7 = in.read_short();
              TWFTtask _ret = target.searchTask(sessionHandle, actorId, loginId, priority, in4, in5, in6, in7);
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
              _out.write_value(_ret, TWFTtaskClass == null ? (TWFTtaskClass = loadClass("fr.w4.runtime.dynamic.TWFTtask")) : TWFTtaskClass);
              return _out;
            }
            catch (TWFexception ex)
            {
              String _id = "IDL:fr/w4/TWFexceptionEx:1.0";
              org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
              _out.write_string(_id);
              _out.write_value(ex, exceptionClass == null ? (exceptionClass = loadClass("fr.w4.TWFexception")) : exceptionClass);
              return _out;
            }
          }
          break;
      }
      // Reached when no case's full name matched, either because the index-9 character has no case
      // or because its case did not match.
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    catch (org.omg.CORBA.SystemException ex)
    {
      // System exceptions are rethrown as they are, including the BAD_OPERATION above, so the ORB
      // reports them with their own type.
      throw ex;
    }
    catch (Throwable ex)
    {
      // All other failures are wrapped so the ORB can send them as an unknown exception. These
      // include runtime exceptions from the target, a ClassCastException from a value read, and
      // NoClassDefFoundError from loadClass.
      throw new org.omg.CORBA.portable.UnknownException(ex);
    }
  }

  /**
   * This field and the Class fields below stay null until first needed and are then set once. They
   * are static and unsynchronized, so threads making concurrent first calls may each call
   * loadClass before one assignment wins.
   */
  static Class selectionClass;
  /**
   * Turns the checked ClassNotFoundException into an Error, so the inline cache expressions in
   * _invoke need no try block. Inside _invoke that Error ends up as UnknownException.
   */
  static Class loadClass(String className)
  {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
  /**
   * Used by every exception reply across all operations.
   */
  static Class exceptionClass;
  static Class TWFTworkcaseClass;
  static Class workcaseClass;
  static Class TWFTarchivedCaseClass;
  static Class taskClass;
  static Class TWFTtaskClass;
  static Class TWFTsortClass;
  /**
   * Loaded through the JVM binary name of a TWFname array, which is the form Class.forName accepts
   * for array types.
   */
  static Class nameArrayClass;
  static Class nameClass;
  static Class commentClass;
  static Class TWFTfullWorkcaseClass;
  static Class TWFTfullTaskClass;
  static Class eventClass;
  static Class TWFTeventClass;
  static Class documentClass;
  static Class TWFTdocumentClass;

    /**
     * The steps run in order: disconnect from the ORB, clear the delegate, then drop the target.
     * _orb() goes through the delegate, so clearing the delegate first would make the disconnect
     * call fail.
     */
    public void deactivate()
	{
	_orb().disconnect(this);
	_set_delegate(null);

	target = null;
	}

	/**
	 * Returns null before setTarget and after deactivate.
	 */
	public java.rmi.Remote getTarget()
	{
	return target;
	}
	
  /**
   * The ORB comes from the delegate, so it is only available once the object has been connected
   * through orb(ORB).
   */
  public org.omg.CORBA.ORB orb()
	{
	return _orb();
	}

  /**
   * Connecting registers this object with the given ORB, which sets up the delegate that _orb()
   * and _invoke depend on.
   */
  public void orb(org.omg.CORBA.ORB orb_)
	{
	orb_.connect(this);
	}

	/**
	 * The cast throws ClassCastException for any Remote that is not a TWFsRmiRuntimePerformer. A
	 * null passes and leaves the object without a target.
	 */
	public void setTarget(java.rmi.Remote target) 
	{
	this.target = (fr.w4.runtime.dynamic.TWFsRmiRuntimePerformer)target;
	}

	/**
	 * The object acts as its own CORBA object reference because it extends ObjectImpl.
	 */
	public org.omg.CORBA.Object thisObject()
	{
	return this;
	}
	}
