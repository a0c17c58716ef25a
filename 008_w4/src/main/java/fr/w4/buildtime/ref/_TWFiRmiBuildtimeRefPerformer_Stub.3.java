package fr.w4.buildtime.ref;

import java.rmi.UnexpectedException;

/**
 * Client-side stub for TWFiRmiBuildtimeRefPerformer. A remote target gets each call marshalled as
 * an IIOP request. A servant in the same ORB is called directly, on copies of the arguments, so
 * both paths give the caller the same by-value behaviour.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub
    extends javax.rmi.CORBA.Stub
    implements fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer
{
    // Class objects, looked up lazily through class$ on first use
    static Class class$fr$w4$basic$TWFname;
    static Class class$fr$w4$TWFexception;
    static Class class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer;
    static Class class$fr$w4$buildtime$basic$TWFprocAttrId;
    static Class class$fr$w4$buildtime$basic$TWFmapEntry;


    /**
     * Deletes a map by name. The request carries the four context ints, then the name. Failures
     * reach the caller only as TWFexception or RemoteException.
     */
    public void deleteMap (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pMapName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        // isLocal is true only when the target servant lives in this ORB. Then the marshalling
        // below is skipped and the servant is called directly.
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    // The true flag asks for a reply, so _invoke waits for the server and can
                    // receive exceptions back.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteMap", true);
                    // Arguments are written in declaration order, and the server reads them in the
                    // same order. Reordering them or changing a type here without the matching
                    // change on the receiving side corrupts every later field. Each Java int goes
                    // out as a 4-byte CORBA long, so the four ints take 16 bytes plus any
                    // alignment padding.
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    // The name is written as a value together with its class, so the receiver can
                    // unmarshal it as TWFname.
                    _out.write_value (pMapName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    // The reply stream of an ApplicationException begins with the repository id,
                    // so the id must be read before the exception value.
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    // The id has to match exactly the one the server writes for TWFexception. Any
                    // other id is reported as UnexpectedException, which is a RemoteException, so
                    // callers only ever see the declared exception types.
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // A RemarshalException means the ORB wants the request sent again, for
                    // instance after a location forward. The call restarts from the top with the
                    // original arguments, so the isLocal test is made again. This code sets no
                    // limit on the number of retries.
                    deleteMap (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName       );
                }
                finally
                {
                    // _in is still null when the call returned normally or failed before a reply
                    // was read. _releaseReply runs on every path, so a reply stream taken from an
                    // ApplicationException is always handed back.
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                // CORBA system exceptions are unchecked. Mapping them turns them into
                // RemoteException subclasses, so the method keeps to its throws clause.
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            // _servant_preinvoke returns the co-located servant, checked against this interface. A
            // null result means the servant can't be used in-process for this call.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteMap", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                // The method starts over instead of calling a servant, and the isLocal test
                // decides the path again.
                deleteMap (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName       );
                return;
            }
            try
            {
                // The servant gets its own copy of the name, so nothing it does to the object can
                // reach the caller's instance. This matches what the remote path gives.
                fr.w4.basic.TWFname pMapName2       = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pMapName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteMap (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName2        );
            }
            catch (Throwable ex)
            {
                // The thrown object is copied as well, so the caller's exception shares no state
                // with the servant side.
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                // Only TWFexception passes through as the declared checked exception. Anything
                // else, including runtime errors from the servant, goes through wrapException so
                // it comes out as a client would see it from a remote call.
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                // Every non-null _servant_preinvoke must be paired with _servant_postinvoke. Doing
                // it in finally keeps the pair intact when the servant throws.
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Deletes one entry of a named map. The wire order is the four ints, then the map name, then
     * the entry.
     */
    public void deleteMapEntry (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pMapName, fr.w4.buildtime.basic.TWFmapEntry pMapEntry)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteMapEntry", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    _out.write_value (pMapName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // The entry is written after the name, and the server reads it second.
                    _out.write_value (pMapEntry, ((class$fr$w4$buildtime$basic$TWFmapEntry != null) ? class$fr$w4$buildtime$basic$TWFmapEntry : (class$fr$w4$buildtime$basic$TWFmapEntry = class$ ("fr.w4.buildtime.basic.TWFmapEntry"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // A resend runs the whole method again with both the name and the entry.
                    deleteMapEntry (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName, pMapEntry );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteMapEntry", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteMapEntry (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName, pMapEntry );
                return;
            }
            try
            {
                // copyObjects copies both arguments in one pass. If they refer to the same object,
                // or to shared parts, the copies share them too, as they would after a remote
                // round trip. Copying them one at a time would lose that sharing.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pMapName, pMapEntry}, _orb());
                // Indexes follow the order of the array given to copyObjects: 0 is the map name
                // and 1 is the entry.
                fr.w4.basic.TWFname pMapName2       = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.buildtime.basic.TWFmapEntry pMapEntry2 = (fr.w4.buildtime.basic.TWFmapEntry)_obj[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteMapEntry (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pMapName2,  pMapEntry2  );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Deletes a process attribute identified by a TWFprocAttrId sent as a value after the four
     * ints.
     */
    public void deleteProcAttribute (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.buildtime.basic.TWFprocAttrId pProcAttributeId)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteProcAttribute", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    // The attribute id is the only value argument, so the local path copies just
                    // this one object.
                    _out.write_value (pProcAttributeId, ((class$fr$w4$buildtime$basic$TWFprocAttrId != null) ? class$fr$w4$buildtime$basic$TWFprocAttrId : (class$fr$w4$buildtime$basic$TWFprocAttrId = class$ ("fr.w4.buildtime.basic.TWFprocAttrId"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // A resend runs the whole method again, as in deleteMap.
                    deleteProcAttribute (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcAttributeId);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteProcAttribute", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteProcAttribute (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcAttributeId);
                return;
            }
            try
            {
                fr.w4.buildtime.basic.TWFprocAttrId pProcAttributeId2 = (fr.w4.buildtime.basic.TWFprocAttrId)javax.rmi.CORBA.Util.copyObject (pProcAttributeId,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteProcAttribute (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcAttributeId2        );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Deletes a procedure by name. The request carries the four ints, the name, then the version
     * type.
     */
    public void deleteProcedure (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pProcedureName, short pVersionType)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteProcedure", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    _out.write_value (pProcedureName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // pVersionType goes out after the name as a 2-byte CORBA short. Moving it
                    // ahead of the name changes the wire layout.
                    _out.write_short (pVersionType);
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteProcedure (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcedureName, pVersionType );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteProcedure", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteProcedure (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcedureName, pVersionType );
                return;
            }
            try
            {
                fr.w4.basic.TWFname pProcedureName2 = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pProcedureName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteProcedure (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pProcedureName2, pVersionType         );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Deletes a role by name. Its layout matches deleteProcedure: four ints, the name, then a
     * short version type.
     */
    public void deleteRole (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pRoleName, short pVersionType)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRole", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // As in deleteProcedure, the version type travels last as a 2-byte short.
                    _out.write_short (pVersionType);
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    deleteRole (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pVersionType   );
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRole", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRole (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pVersionType   );
                return;
            }
            try
            {
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)javax.rmi.CORBA.Util.copyObject (pRoleName,  _orb());
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRole (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName2, pVersionType   );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Removes a role from an actor. Role and actor are both TWFname values, and the role is
     * written first.
     */
    public void deleteRoleOfActor (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pRoleName, fr.w4.basic.TWFname pActorName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRoleOfActor", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // The actor name follows the role name. Swapping the two here or on the server
                    // would silently exchange their meaning.
                    _out.write_value (pActorName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // A resend runs the whole method again with the same two names.
                    deleteRoleOfActor (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pActorName);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRoleOfActor", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRoleOfActor (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pActorName);
                return;
            }
            try
            {
                // The two names are copied together so that sharing between them survives, as in
                // deleteMapEntry.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pRoleName, pActorName}, _orb());
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.basic.TWFname pActorName2       = (fr.w4.basic.TWFname)_obj[1];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRoleOfActor (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName2, pActorName2 );
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }


    /**
     * Removes a role from an actor within a domain. The three names go out in the order role,
     * actor, domain.
     */
    public void deleteRoleOfActorOnDomain (int pTranscription, int pProcVersionId, int pProcessInstId, int pActivityInstance, fr.w4.basic.TWFname pRoleName, fr.w4.basic.TWFname pActorName, fr.w4.basic.TWFname pDomainName)
        throws fr.w4.TWFexception, java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal (this))
        {
            try
            {
                org.omg.CORBA_2_3.portable.InputStream      _in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request ("deleteRoleOfActorOnDomain", true);
                    _out.write_long (pTranscription);
                    _out.write_long (pProcVersionId);
                    _out.write_long (pProcessInstId);
                    _out.write_long (pActivityInstance);
                    _out.write_value (pRoleName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _out.write_value (pActorName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    // The domain name is written last, and the server must read it third.
                    _out.write_value (pDomainName, ((class$fr$w4$basic$TWFname != null) ? class$fr$w4$basic$TWFname : (class$fr$w4$basic$TWFname = class$ ("fr.w4.basic.TWFname"))));
                    _invoke (_out);
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream ();
                    String _exception_id = _in.read_string ();
                    if (_exception_id.equals("IDL:fr/w4/TWFexceptionEx:1.0"))
                        throw (fr.w4.TWFexception)_in.read_value (((class$fr$w4$TWFexception != null) ? class$fr$w4$TWFexception : (class$fr$w4$TWFexception = class$ ("fr.w4.TWFexception"))));
                    else
                        throw new UnexpectedException(_exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // A resend runs the whole method again with the same three names.
                    deleteRoleOfActorOnDomain (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pActorName, pDomainName);
                }
                finally
                {
                    _releaseReply (_in);
                }

            }
            catch (org.omg.CORBA.SystemException ex)
            {
                throw javax.rmi.CORBA.Util.mapSystemException (ex);
            }
        } else
        {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("deleteRoleOfActorOnDomain", ((class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer != null) ? class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer : (class$fr$w4$buildtime$ref$TWFiRmiBuildtimeRefPerformer = class$ ("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer"))));
            if (_so == null)
            {
                deleteRoleOfActorOnDomain (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName, pActorName, pDomainName);
                return;
            }
            try
            {
                // All three names are copied in one pass so that sharing between them is kept in
                // the copies.
                java.lang.Object _obj[] = javax.rmi.CORBA.Util.copyObjects (new java.lang.Object[] {pRoleName, pActorName, pDomainName}, _orb());
                fr.w4.basic.TWFname pRoleName2        = (fr.w4.basic.TWFname)_obj[0];
                fr.w4.basic.TWFname pActorName2       = (fr.w4.basic.TWFname)_obj[1];
                fr.w4.basic.TWFname pDomainName2      = (fr.w4.basic.TWFname)_obj[2];
                ((fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer)_so.servant).deleteRoleOfActorOnDomain (pTranscription, pProcVersionId, pProcessInstId, pActivityInstance, pRoleName2, pActorName2, pDomainName2);
            }
            catch (Throwable ex)
            {
                java.lang.Throwable ex2 = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject (ex, _orb());
                if (ex2 instanceof fr.w4.TWFexception) { throw (fr.w4.TWFexception)ex2; }
                throw javax.rmi.CORBA.Util.wrapException (ex2);
            }
            finally
            {
                _servant_postinvoke (_so);
            }
        }
    }
}
