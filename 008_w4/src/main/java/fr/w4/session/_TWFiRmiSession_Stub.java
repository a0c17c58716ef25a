/*
 * Client-side proxy for the TWFiRmiSession remote interface over RMI-IIOP: each interface method
 * either marshals its arguments into a CORBA request and unmarshals the reply, or, when the target
 * is served in the same ORB, calls the servant directly. Remote calls recognise declared user
 * exceptions by their repository id and turn CORBA system exceptions into RemoteException. Local
 * calls copy TWFname arguments, object results and thrown exceptions through the ORB, so caller
 * and servant do not hold the same instances. A RemarshalException, or a servant that cannot be
 * obtained locally, makes a method call itself again with the same arguments. Class objects needed
 * for value marshalling are looked up by name once and cached in static fields shared by all
 * instances.
 */
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFname;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies _request, _invoke, _releaseReply, _orb and the
 * servant pre/post-invoke hooks used below; every method here relies on the delegate the ORB
 * connects to the stub before use.
 */
public class _TWFiRmiSession_Stub
        extends Stub
        implements TWFiRmiSession
{
    /**
     * Repository id handed out by _ids so the ORB can tell which remote interface this stub stands
     * for; the array itself is returned, not a copy, so callers must not modify it.
     */
    private static final String[] repositoryIds = {
            "RMI:fr.w4.session.TWFiRmiSession:0000000000000000"};

    /**
     * Lazily filled caches of the Class objects passed to read_value, write_value and
     * _servant_preinvoke; each starts null and is set through classForName the first time a
     * conditional expression finds it null. Being static, a lookup runs once per loaded stub class
     * rather than once per stub, and two threads racing on a null field both resolve the same
     * name.
     */
    static Class twfExceptionClass;
    /**
     * Used only on the local path, where _servant_preinvoke needs the interface type the servant
     * must implement.
     */
    static Class twfiRmiSessionClass;
    static Class twfNameClass;
    /**
     * Shared by every String argument in login and openConnection, so one lookup serves all of
     * them.
     */
    static Class stringClass;
    static Class twfrmiSessionContextClass;
    static Class twftransactionExceptionClass;
    static Class twfServerConfigClass;

    /**
     * Stub and the ORB consult this to learn the interface type; returning a single id means the
     * stub claims only TWFiRmiSession.
     */
    public String[] _ids()
    {
        return repositoryIds;
    }   // _ids()


    /**
     * Sends four ints and returns the server's boolean. On the remote path they are written as
     * CORBA longs in parameter order, so checkLogin(7, 12, 3, 1) puts 7, 12, 3, 1 on the wire as
     * four 4-byte values that the server must read in the same order.
     */
    public boolean checkLogin (int sessionHandle, int actorId, int loginId, int priority )
            throws TWFexception,java.rmi.RemoteException
    {
        // Util.isLocal is true when the target object is served in this same virtual machine; only
        // then is the direct servant call attempted, otherwise the full marshalling path runs.
        if (!Util.isLocal(this))
        {
            try
            {
                // Declared outside the inner try so the finally can release whichever reply stream
                // was obtained: the normal reply on success, the exception stream on an
                // ApplicationException, or still null when no reply was read.
                InputStream _in = null;
                try
                {
                    // The second argument true marks the request as expecting a response; a
                    // one-way request could never deliver the boolean or the user exceptions
                    // handled below.
                    OutputStream _out =
                            _request("checkLogin", true );
                    // Plain write_long is enough here because every argument is an int, so no
                    // CORBA 2.3 stream cast is needed.
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // _invoke sends the request and waits for the reply; it throws
                    // ApplicationException for a user exception raised by the server and
                    // RemarshalException when the ORB needs the request sent again, both caught
                    // below.
                    _in = (InputStream) _invoke(_out);
                    return  _in.read_boolean();
                }
                catch(ApplicationException _ex )
                {
                    // The exception stream starts with the repository id of the thrown user
                    // exception, so the id must be read before the exception body.
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // TWFexception is the only user exception checkLogin declares, so only its id
                    // is matched and its body read as a TWFexception value. Any other id becomes
                    // java.rmi.UnexpectedException with the id as message, which the throws clause
                    // allows because it is a RemoteException.
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // The ORB asked for the call to be made again, for instance after being
                    // redirected to another location; the method starts over with the same
                    // arguments and builds a new request.
                    return checkLogin(sessionHandle,actorId,loginId,priority);
                }
                finally
                {
                    // Runs on every exit from the inner try, including return, throw and retry, so
                    // the ORB gets the reply buffer back each time.
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                // A CORBA system exception, raised by the ORB or transport rather than by the
                // server's own code, is passed to Util.mapSystemException so the caller sees it in
                // the RemoteException form the interface declares.
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            // _servant_preinvoke asks the ORB for the local servant that can run checkLogin,
            // checked against the interface class; it returns null when the servant cannot be used
            // locally at this moment.
            ServantObject _so =
                    _servant_preinvoke( "checkLogin",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            // Null means local dispatch is not possible now, so the method calls itself; the next
            // pass re-checks Util.isLocal and can take the marshalling path instead.
            if( _so == null )
            {
                return  checkLogin(sessionHandle,actorId,loginId,priority);
            }
            try
            {
                // No copying is needed on this path: every parameter is an int and the result a
                // boolean, all passed by value.
                return
                        (( TWFiRmiSession ) _so.servant).checkLogin(sessionHandle,actorId,loginId,priority);
            }
            catch( Throwable _ex )
            {
                // The throwable is copied through the ORB so the caller gets its own instance, as
                // it would after unmarshalling a reply, and the copy is what gets tested and
                // thrown.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                // A TWFexception copy is rethrown as is; anything else goes to Util.wrapException,
                // which rethrows or wraps it under the RMI-IIOP rules so no undeclared checked
                // exception leaves this method.
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                // Pairs with the successful _servant_preinvoke above and runs even when the
                // servant throws, letting the ORB end the local call it set up.
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // checkLogin()

    /**
     * Resolves a class by name for the caches above. A missing class becomes NoClassDefFoundError,
     * an Error, so the stub methods need no extra checked exception; the ClassNotFoundException
     * message is carried over.
     */
    static Class classForName (String str)
    {
        try {
            // The one-argument Class.forName uses the loader that defined this stub class, so
            // every named class must be visible from it.
            return Class.forName(str);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


    /**
     * Takes one int and returns nothing. With no reply value to read, the stream returned by
     * _invoke is not kept, and _in is only assigned on the exception path; otherwise the flow
     * matches checkLogin.
     */
    public void closeConnection (int sessionId )
            throws TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    // Still created with a response expected, even though nothing is returned, so
                    // the call waits for the server's answer.
                    OutputStream _out =
                            _request("closeConnection", true );
                    _out.write_long(sessionId);
                    // Waiting for the reply is what lets a TWFexception raised by the server reach
                    // this caller instead of being lost.
                    _invoke(_out);
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // A retry restarts the call; the method being void, control simply leaves the
                    // try once the nested call finishes, with no separate return.
                    closeConnection(sessionId);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "closeConnection",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                // Falls back to a fresh call and returns at once, so the servant code below never
                // runs without a ServantObject.
                closeConnection(sessionId);
                return;
            }
            try
            {
                (( TWFiRmiSession ) _so.servant).closeConnection(sessionId);
            }
            catch( Throwable _ex )
            {
                // Same handling as checkLogin's local path: copy the throwable, rethrow a
                // TWFexception copy, wrap anything else.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // closeConnection()


    /**
     * Mixes two ints with a TWFname and a String and returns a TWFrmiSessionContext. Because
     * write_value is defined on the CORBA 2.3 streams, this method casts its request stream,
     * unlike the methods whose arguments are all ints.
     */
    public TWFrmiSessionContext login (int sessionId, int dbIndex, TWFname pwName, String appliName )
            throws TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    // The cast is needed to reach write_value; if the ORB returned a stream that
                    // is not a CORBA 2.3 one, this line would throw ClassCastException.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)
                            _request("login", true );
                    // Wire order is sessionId, dbIndex, pwName, appliName; the server must
                    // unmarshal in exactly this order.
                    _out.write_long(sessionId);
                    _out.write_long(dbIndex);
                    // The class argument gives the ORB the declared type, so pwName is written as
                    // a TWFname value, and a null pwName is written as a null value.
                    _out.write_value(pwName,(twfNameClass != null ?
                            twfNameClass:(twfNameClass =
                            classForName( "fr.w4.basic.TWFname" ) ) ) );
                    // appliName goes through write_value with java.lang.String rather than
                    // write_string, so it travels as a value and a null String can be sent.
                    _out.write_value(appliName,(stringClass != null ?
                            stringClass:(stringClass =
                            classForName( "java.lang.String" ) ) ) );
                    _in = (InputStream) _invoke(_out);
                    // The reply body is the TWFrmiSessionContext value, read with the cached class
                    // and cast back; read_value with a Class parameter comes from the CORBA 2.3
                    // InputStream type imported at the top.
                    return  (TWFrmiSessionContext)_in.read_value(twfrmiSessionContextClass != null ?
                            twfrmiSessionContextClass:(twfrmiSessionContextClass =
                            classForName( "fr.w4.session.TWFrmiSessionContext" ) ) );
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries with the original pwName and appliName objects; nothing from the
                    // abandoned request is reused.
                    return login(sessionId,dbIndex,pwName,appliName);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            // The operation name passed here matches the one used for _request, so local and
            // remote dispatch select the same server operation.
            ServantObject _so =
                    _servant_preinvoke( "login",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                return  login(sessionId,dbIndex,pwName,appliName);
            }
            try
            {
                // Both object arguments are copied in one Util.copyObjects call, so the servant
                // works on its own instances and cannot change the caller's pwName.
                java.lang.Object[] _args = new java.lang.Object[2];
                TWFname pwNameTemp;
                _args[0] = pwName;
                String appliNameTemp;
                _args[1] = appliName;
                _args = Util.copyObjects(_args,_orb());
                pwNameTemp = (TWFname)_args[0];
                appliNameTemp = (String)_args[1];
                // The servant's result is copied too, so the caller gets a context object separate
                // from the one the servant returned, as a remote caller would after unmarshalling.
                TWFrmiSessionContext _result = (TWFrmiSessionContext)
                        Util.copyObject((( TWFiRmiSession ) _so.servant).login(sessionId,dbIndex,pwNameTemp,appliNameTemp),_orb());
                return _result;
            }
            catch( Throwable _ex )
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                // Runs whether login returned, threw during argument copying, or threw inside the
                // servant.
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // login()


    /**
     * Like checkLogin it sends four ints, then adds a TWFname value, which is why this method
     * needs the CORBA 2.3 stream cast and checkLogin does not. logout(7, 12, 3, 1, name) writes 7,
     * 12, 3, 1 and then the name value.
     */
    public void logout (int sessionHandle, int actorId, int loginId, int priority, TWFname pwName )
            throws TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)
                            _request("logout", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // Shares the twfNameClass cache with login, so whichever method runs first
                    // fills it for both.
                    _out.write_value(pwName,(twfNameClass != null ?
                            twfNameClass:(twfNameClass =
                            classForName( "fr.w4.basic.TWFname" ) ) ) );
                    _invoke(_out);
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries with the same pwName object; the void method then leaves the try
                    // normally.
                    logout(sessionHandle,actorId,loginId,priority,pwName);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "logout",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                logout(sessionHandle,actorId,loginId,priority,pwName);
                return;
            }
            try
            {
                // Only pwName needs copying because the four ints are passed by value, so the
                // single-object Util.copyObject is used instead of the array form in login.
                TWFname pwNameTemp = (TWFname)
                        Util.copyObject(pwName,_orb());
                (( TWFiRmiSession ) _so.servant).logout(sessionHandle,actorId,loginId,priority,pwNameTemp);
            }
            catch( Throwable _ex )
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // logout()


    /**
     * Sends three Strings as values and returns the int the server replies with, read with
     * read_long because a CORBA long is 32 bits, like a Java int.
     */
    public int openConnection (String className, String xmlString, String key )
            throws TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)
                            _request("openConnection", true );
                    // All three strings use the stringClass cache; if it is still null, the first
                    // write fills it and the next two reuse it.
                    _out.write_value(className,(stringClass != null ?
                            stringClass:(stringClass =
                            classForName( "java.lang.String" ) ) ) );
                    _out.write_value(xmlString,(stringClass != null ?
                            stringClass:(stringClass =
                            classForName( "java.lang.String" ) ) ) );
                    _out.write_value(key,(stringClass != null ?
                            stringClass:(stringClass =
                            classForName( "java.lang.String" ) ) ) );
                    _in = (InputStream) _invoke(_out);
                    // The returned int is taken straight from the reply with no range check or
                    // conversion.
                    return  _in.read_long();
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries with the same three strings; nothing written to the abandoned
                    // request is reused.
                    return openConnection(className,xmlString,key);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "openConnection",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                return  openConnection(className,xmlString,key);
            }
            try
            {
                // The strings are handed to the servant without copying; String objects cannot be
                // modified, so sharing them exposes no caller state, and the int result needs no
                // copy.
                return
                        (( TWFiRmiSession ) _so.servant).openConnection(className,xmlString,key);
            }
            catch( Throwable _ex )
            {
                // Same copy-then-test handling as the other local paths, with TWFexception as the
                // only declared user exception.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // openConnection()


    /**
     * Sends four ints and returns nothing, but unlike the methods above it declares two user
     * exceptions, TWFtransactionException and TWFexception, and both paths recognise each one.
     */
    public void wfCommit (int sessionHandle, int actorId, int loginId, int sessionPriority )
            throws TWFtransactionException, TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    OutputStream _out =
                            _request("wfCommit", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(sessionPriority);
                    // The reply is awaited so that a transaction or general failure reported by
                    // the server can be thrown back here.
                    _invoke(_out);
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // The transaction exception id is tested first, then the general one; each id
                    // selects exactly one class to read the body as, and any other id becomes
                    // UnexpectedException.
                    if (_id.equals("IDL:fr/w4/session/TWFtransactionEx:1.0"))
                        throw
                                (TWFtransactionException)
                                        _in.read_value
                                                (twftransactionExceptionClass != null ?
                                                        twftransactionExceptionClass:
                                                        (twftransactionExceptionClass =
                                                                classForName( "fr.w4.session.TWFtransactionException" ) ) );
                    else if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // A retry sends wfCommit again with the same four ints; the server sees a
                    // fresh request.
                    wfCommit(sessionHandle,actorId,loginId,sessionPriority);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "wfCommit",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                // Returns right after the fallback call so the servant path is not also run.
                wfCommit(sessionHandle,actorId,loginId,sessionPriority);
                return;
            }
            try
            {
                (( TWFiRmiSession ) _so.servant).wfCommit(sessionHandle,actorId,loginId,sessionPriority);
            }
            catch( Throwable _ex )
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                // TWFtransactionException is tested before TWFexception; if one of these types
                // extended the other, testing the broader one first would hide the narrower one.
                if (_exCopy instanceof TWFtransactionException) throw
                        (TWFtransactionException)_exCopy;
                else if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                // Ends the local call set up by _servant_preinvoke even when the commit throws.
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // wfCommit()


    /**
     * Sends the same four ints as checkLogin but reads an object result: the request needs only
     * write_long on a plain stream, while the reply is read as a TWFserverConfig value through the
     * CORBA 2.3 input stream.
     */
    public TWFserverConfig wfGetServerConfig (int sessionHandle, int actorId, int loginId, int priority )
            throws TWFtransactionException, TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    OutputStream _out =
                            _request("wfGetServerConfig", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    _in = (InputStream) _invoke(_out);
                    // The value is read with the cached TWFserverConfig class and cast; a reply of
                    // another type would fail the cast with ClassCastException.
                    return  (TWFserverConfig)_in.read_value(twfServerConfigClass != null ?
                            twfServerConfigClass:(twfServerConfigClass =
                            classForName( "fr.w4.admin.TWFserverConfig" ) ) );
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Same two-id check as wfCommit, so either declared exception can come back
                    // from a read-only query.
                    if (_id.equals("IDL:fr/w4/session/TWFtransactionEx:1.0"))
                        throw
                                (TWFtransactionException)
                                        _in.read_value
                                                (twftransactionExceptionClass != null ?
                                                        twftransactionExceptionClass:
                                                        (twftransactionExceptionClass =
                                                                classForName( "fr.w4.session.TWFtransactionException" ) ) );
                    else if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries and returns the result of the new request.
                    return wfGetServerConfig(sessionHandle,actorId,loginId,priority);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "wfGetServerConfig",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                return  wfGetServerConfig(sessionHandle,actorId,loginId,priority);
            }
            try
            {
                // The config is copied before being returned, so changes the caller makes to the
                // returned object do not reach the servant's TWFserverConfig.
                TWFserverConfig _result = (TWFserverConfig)
                        Util.copyObject((( TWFiRmiSession ) _so.servant).wfGetServerConfig(sessionHandle,actorId,loginId,priority),_orb());
                return _result;
            }
            catch( Throwable _ex )
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                // Same ordering as wfCommit: the transaction exception is tested before the
                // general one.
                if (_exCopy instanceof TWFtransactionException) throw
                        (TWFtransactionException)_exCopy;
                else if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // wfGetServerConfig()


    /**
     * Same wire shape as checkLogin: four ints out, one boolean back, and only TWFexception
     * recognised as a user exception, so a transaction exception id from the server would surface
     * as UnexpectedException.
     */
    public boolean wfIsAutoCommit (int sessionHandle, int actorId, int loginId, int priority )
            throws TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    OutputStream _out =
                            _request("wfIsAutoCommit", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    _in = (InputStream) _invoke(_out);
                    // read_boolean reads the single byte the server wrote as its result.
                    return  _in.read_boolean();
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    return wfIsAutoCommit(sessionHandle,actorId,loginId,priority);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "wfIsAutoCommit",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                return  wfIsAutoCommit(sessionHandle,actorId,loginId,priority);
            }
            try
            {
                // The boolean comes back by value, so no copy is made.
                return
                        (( TWFiRmiSession ) _so.servant).wfIsAutoCommit(sessionHandle,actorId,loginId,priority);
            }
            catch( Throwable _ex )
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // wfIsAutoCommit()


    /**
     * Matches wfCommit in arguments, exceptions and control flow; only the operation name given to
     * _request and _servant_preinvoke differs, and that name selects which server operation runs.
     */
    public void wfRollback (int sessionHandle, int actorId, int loginId, int priority )
            throws TWFtransactionException, TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    OutputStream _out =
                            _request("wfRollback", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    _invoke(_out);
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Checks the transaction exception id before the general one, as wfCommit
                    // does.
                    if (_id.equals("IDL:fr/w4/session/TWFtransactionEx:1.0"))
                        throw
                                (TWFtransactionException)
                                        _in.read_value
                                                (twftransactionExceptionClass != null ?
                                                        twftransactionExceptionClass:
                                                        (twftransactionExceptionClass =
                                                                classForName( "fr.w4.session.TWFtransactionException" ) ) );
                    else if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries the rollback with the same four ints.
                    wfRollback(sessionHandle,actorId,loginId,priority);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "wfRollback",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                wfRollback(sessionHandle,actorId,loginId,priority);
                return;
            }
            try
            {
                (( TWFiRmiSession ) _so.servant).wfRollback(sessionHandle,actorId,loginId,priority);
            }
            catch( Throwable _ex )
            {
                // Copied before testing, so the caller never holds the servant's own exception
                // object.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFtransactionException) throw
                        (TWFtransactionException)_exCopy;
                else if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // wfRollback()


    /**
     * Adds a boolean after the four ints; wfSetAutoCommit(7, 12, 3, 1, true) sends 7, 12, 3, 1 and
     * then true.
     */
    public void wfSetAutoCommit (int sessionHandle, int actorId, int loginId, int priority, boolean autoCommit )
            throws TWFtransactionException, TWFexception,java.rmi.RemoteException
    {
        if (!Util.isLocal(this))
        {
            try
            {
                InputStream _in = null;
                try
                {
                    OutputStream _out =
                            _request("wfSetAutoCommit", true );
                    _out.write_long(sessionHandle);
                    _out.write_long(actorId);
                    _out.write_long(loginId);
                    _out.write_long(priority);
                    // Written last, matching the parameter order, so the server must read it after
                    // the four ints.
                    _out.write_boolean(autoCommit);
                    _invoke(_out);
                }
                catch(ApplicationException _ex )
                {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Like the other transactional methods, both declared exception ids are
                    // recognised here.
                    if (_id.equals("IDL:fr/w4/session/TWFtransactionEx:1.0"))
                        throw
                                (TWFtransactionException)
                                        _in.read_value
                                                (twftransactionExceptionClass != null ?
                                                        twftransactionExceptionClass:
                                                        (twftransactionExceptionClass =
                                                                classForName( "fr.w4.session.TWFtransactionException" ) ) );
                    else if (_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw
                                (TWFexception)
                                        _in.read_value
                                                (twfExceptionClass != null ?
                                                        twfExceptionClass:
                                                        (twfExceptionClass =
                                                                classForName( "fr.w4.TWFexception" ) ) );
                    else
                        throw new UnexpectedException(_id);
                }
                catch( RemarshalException _rm )
                {
                    // Retries with the same five arguments, including the autoCommit flag.
                    wfSetAutoCommit(sessionHandle,actorId,loginId,priority,autoCommit);
                }
                finally
                {
                    _releaseReply(_in);
                }
            } // try
            catch( SystemException _ex )
            {
                throw Util.mapSystemException(_ex);
            }
        }   // if(!Util.isLocal())
        else
        {
            ServantObject _so =
                    _servant_preinvoke( "wfSetAutoCommit",
                            twfiRmiSessionClass != null
                                    ? twfiRmiSessionClass : ( twfiRmiSessionClass = classForName( "fr.w4.session.TWFiRmiSession" ) ) );
            if( _so == null )
            {
                // Falls back to a fresh call and then returns, skipping the servant path.
                wfSetAutoCommit(sessionHandle,actorId,loginId,priority,autoCommit);
                return;
            }
            try
            {
                (( TWFiRmiSession ) _so.servant).wfSetAutoCommit(sessionHandle,actorId,loginId,priority,autoCommit);
            }
            catch( Throwable _ex )
            {
                // Same two-level exception test as wfCommit and wfRollback.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof TWFtransactionException) throw
                        (TWFtransactionException)_exCopy;
                else if (_exCopy instanceof TWFexception) throw
                        (TWFexception)_exCopy;
                else
                    throw Util.wrapException(_exCopy);
            }
            finally
            {
                // Ends the local call even if setting the flag failed.
                _servant_postinvoke(_so);
            }
        }   // else(!Util.isLocal())
    } // wfSetAutoCommit()
}
