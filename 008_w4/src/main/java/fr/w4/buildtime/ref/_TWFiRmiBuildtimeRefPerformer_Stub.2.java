package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for TWFiRmiBuildtimeRefPerformer. Every method has the same two paths:
 * a remote call that marshals arguments into a CORBA request, or a same-VM call that hands copies
 * straight to the servant.
 */
public class _TWFiRmiBuildtimeRefPerformer_Stub extends Stub implements TWFiRmiBuildtimeRefPerformer {
   /**
    * The ORB uses this as the stub's type identity; it must match the id the server side registers
    * for the interface, or requests will not bind.
    */
   private static final String[] repositoryIds = new String[]{"RMI:fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer:0000000000000000"};

   /**
    * Class objects are looked up lazily through loadClass and cached here. Two threads racing only
    * repeat the same lookup, so the fields are not synchronized.
    */
   static Class nameClass;
   static Class exceptionClass;
   static Class performerClass;
   static Class nameArrayClass;

   /**
    * Wire order: four ints, name1, the names array, then name2.
    */
   public void assignTroleToActorOnDomain(int context1, int context2, int context3, int context4, TWFname name1, TWFname[] names, TWFname name2) throws TWFexception, RemoteException {
      // When the target lives in this VM, the ORB is skipped and the servant is called directly in
      // the else branch.
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               // Passing true asks for a reply, so _invoke blocks until the server answers or
               // throws.
               OutputStream out = (OutputStream)this._request("assignTroleToActorOnDomain", true);
               // The write order below is the protocol: the server reads arguments in exactly this
               // sequence. Reordering, adding or dropping a write breaks every call.
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               // write_value needs the declared type so the receiver knows which value type to
               // expect. The cache is filled on first use.
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               valueClass = nameArrayClass != null ? nameArrayClass : (nameArrayClass = loadClass("[Lfr.w4.basic.TWFname;"));
               // The array is sent as a single value of type TWFname[]; the cast through
               // toSerializable only satisfies write_value's Serializable parameter.
               out.write_value(this.toSerializable(names), valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               // A declared server exception arrives as ApplicationException, and a transport
               // failure as SystemException; both are handled below.
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               // The reply body starts with the repository id of the thrown exception.
               // TWFexception is the only declared one, so any other id is reported as
               // UnexpectedException.
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               // Only the declared exception type is unmarshalled and rethrown to the caller
               // unchanged.
               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               // The ORB asked for the request to be sent again, for example after a forward. The
               // whole call is repeated, including the local-or-remote check, so arguments are
               // rebuilt from the original values.
               this.assignTroleToActorOnDomain(context1, context2, context3, context4, name1, names, name2);
            } finally {
               // Always returns the reply stream to the ORB, even when no reply was read and in is
               // still null.
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            // Turns the CORBA system exception into the matching RemoteException subtype declared
            // by the interface.
            throw Util.mapSystemException(e);
         }
      } else {
         // Asks the ORB for the local servant, checked against the interface type so the cast
         // below holds.
         ServantObject servantObject = this._servant_preinvoke("assignTroleToActorOnDomain", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         // No servant is available locally, for example because the object moved. Retrying
         // re-evaluates isLocal and may go remote instead.
         if (servantObject == null) {
            this.assignTroleToActorOnDomain(context1, context2, context3, context4, name1, names, name2);
         } else {
            try {
               // Copying keeps RMI pass-by-value semantics, so the servant cannot change the
               // caller's objects. Copying all arguments in one call keeps shared references
               // between them shared in the copies.
               Object[] copies = Util.copyObjects(new Object[]{name1, names, name2}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname[] namesCopy = (TWFname[])copies[1];
               TWFname name2Copy = (TWFname)copies[2];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).assignTroleToActorOnDomain(context1, context2, context3, context4, name1Copy, namesCopy, name2Copy);
            } catch (Throwable e) {
               // The thrown object is copied too, so the caller never holds the servant's own
               // instance, matching what a remote call would deliver.
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  // Anything other than the declared exception is converted the same way a remote
                  // call would report it.
                  throw Util.wrapException(copied);
               }
            } finally {
               // Must pair with _servant_preinvoke on every exit path, or the ORB's local-call
               // bookkeeping is left open.
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Cast only; the value is passed through as is, and a null stays null.
    */
   private Serializable toSerializable(Object value) {
      return (Serializable)value;
   }

   /**
    * Wire order: four ints, three names, then the short option. The short goes last and must stay
    * last.
    */
   public void changePassword(int context1, int context2, int context3, int context4, TWFname name1, TWFname name2, TWFname name3, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("changePassword", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name3, valueClass);
               // The short is written after the three names, matching the server's read order.
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.changePassword(context1, context2, context3, context4, name1, name2, name3, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("changePassword", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.changePassword(context1, context2, context3, context4, name1, name2, name3, option);
         } else {
            try {
               Object[] copies = Util.copyObjects(new Object[]{name1, name2, name3}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname name2Copy = (TWFname)copies[1];
               TWFname name3Copy = (TWFname)copies[2];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).changePassword(context1, context2, context3, context4, name1Copy, name2Copy, name3Copy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Wire order: four ints, name1, name2. Same remote/local pattern as the other methods.
    */
   public void checkRoleOfActor(int context1, int context2, int context3, int context4, TWFname name1, TWFname name2) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("checkRoleOfActor", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name1, valueClass);
               valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name2, valueClass);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.checkRoleOfActor(context1, context2, context3, context4, name1, name2);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("checkRoleOfActor", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.checkRoleOfActor(context1, context2, context3, context4, name1, name2);
         } else {
            try {
               Object[] copies = Util.copyObjects(new Object[]{name1, name2}, this._orb());
               TWFname name1Copy = (TWFname)copies[0];
               TWFname name2Copy = (TWFname)copies[1];
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).checkRoleOfActor(context1, context2, context3, context4, name1Copy, name2Copy);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Resolves a class by name with the caller's class loader; the stub's static fields cache the
    * result.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class is treated as a broken deployment rather than a checked failure, so it
         // surfaces as an Error.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Wire order: four ints, one name, then the short option.
    */
   public void deleteActivity(int context1, int context2, int context3, int context4, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteActivity", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteActivity(context1, context2, context3, context4, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteActivity", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteActivity(context1, context2, context3, context4, name, option);
         } else {
            try {
               // A single argument is copied with copyObject; the ints and the short are
               // primitives and need no copy.
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteActivity(context1, context2, context3, context4, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Wire order: four ints, one name, then the short option.
    */
   public void deleteActor(int context1, int context2, int context3, int context4, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteActor", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteActor(context1, context2, context3, context4, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteActor", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteActor(context1, context2, context3, context4, name, option);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteActor(context1, context2, context3, context4, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Wire order: four ints and one name; this method has no option argument.
    */
   public void deleteBusinessType(int context1, int context2, int context3, int context4, TWFname name) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteBusinessType", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteBusinessType(context1, context2, context3, context4, name);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteBusinessType", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteBusinessType(context1, context2, context3, context4, name);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteBusinessType(context1, context2, context3, context4, nameCopy);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   /**
    * Wire order: four ints, one name, then the short option.
    */
   public void deleteDomain(int context1, int context2, int context3, int context4, TWFname name, short option) throws TWFexception, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream in = null;

            try {
               OutputStream out = (OutputStream)this._request("deleteDomain", true);
               out.write_long(context1);
               out.write_long(context2);
               out.write_long(context3);
               out.write_long(context4);
               Class valueClass = nameClass != null ? nameClass : (nameClass = loadClass("fr.w4.basic.TWFname"));
               out.write_value(name, valueClass);
               out.write_short(option);
               this._invoke(out);
            } catch (ApplicationException e) {
               in = (InputStream)e.getInputStream();
               String exceptionId = in.read_string();
               if (!exceptionId.equals("IDL:fr/w4/TWFexceptionEx:1.0")) {
                  throw new UnexpectedException(exceptionId);
               }

               throw (TWFexception)in.read_value(exceptionClass != null ? exceptionClass : (exceptionClass = loadClass("fr.w4.TWFexception")));
            } catch (RemarshalException e) {
               this.deleteDomain(context1, context2, context3, context4, name, option);
            } finally {
               this._releaseReply(in);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("deleteDomain", performerClass != null ? performerClass : (performerClass = loadClass("fr.w4.buildtime.ref.TWFiRmiBuildtimeRefPerformer")));
         if (servantObject == null) {
            this.deleteDomain(context1, context2, context3, context4, name, option);
         } else {
            try {
               TWFname nameCopy = (TWFname)Util.copyObject(name, this._orb());
               ((TWFiRmiBuildtimeRefPerformer)servantObject.servant).deleteDomain(context1, context2, context3, context4, nameCopy, option);
            } catch (Throwable e) {
               Throwable copied = (Throwable)Util.copyObject(e, this._orb());
               if (copied instanceof TWFexception) {
                  throw (TWFexception)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }
}
