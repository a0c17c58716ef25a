/*
 * Holds the runtime data of a workflow event on top of the inherited reference part, and carries
 * it across process boundaries. There are three encodings: Java object streams (readExternal and
 * writeExternal), the package's own data streams (read and write), and deep copies through clone.
 * State-changing calls such as wfEventOccurred first delegate to the superclass and only then
 * overwrite the local state code. Runtime calls go through a performer that is created lazily. The
 * class objects that the data streams and clear need are resolved once by name and kept in static
 * fields.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFeventRef;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TWFevent extends TWFeventRef implements Cloneable, java.io.Serializable, TWFserializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Transient, so it is null after Java deserialization or after clear, and getPerformer then
    * builds a new one.
    */
   private transient TWFruntimePerformer performer;
   /**
    * Creates the performer on first use and reuses it afterwards, so callers must go through this
    * getter rather than read the field.
    */
   protected TWFruntimePerformer getPerformer() 
   {
      if (this.performer == null)
      {
         this.performer = fr.w4.runtime.dynamic.TWFruntimePerformer.newInstance();
      }
      return this.performer;
   }
   /**
    * Constructeur par défaut
    */
   protected TWFevent()
   {
      // Only the superclass initialisation runs here, so the fields keep Java defaults (0 and
      // null), not the -1 values that clear assigns.
      init();
   }

/**
 * Constructeur
 */
protected TWFevent(fr.w4.basic.TWFname id_, 
  short eventClass_, java.lang.String topic_, 
  fr.w4.basic.TWFname relatedObject_, 
  short state_, 
  fr.w4.basic.TWFdate creationDate_, 
  fr.w4.buildtime.ref.TWFactorRef creator_, 
  fr.w4.basic.TWFdate deadline_, 
  fr.w4.basic.TWFdate lastChange_)
{
   // The identifier is handed to the superclass; every other argument is stored as given, with no
   // copy and no null check.
   super(id_) ;
   eventClass = eventClass_  ;
   topic = topic_  ;
   relatedObject = relatedObject_  ;
   state = state_  ;
   creationDate = creationDate_  ;
   creator = creator_  ;
   deadline = deadline_  ;
   lastChange = lastChange_  ;
   // init runs after all fields are assigned, so an override of init can rely on them.
   init();
}

   /**
    * Adds nothing yet; it is the hook that the constructors and readObject call after the fields
    * are set.
    */
   protected void init() 
   {
      super.init();
   }
   /**
    * Complete la fiche de données
    */
   protected void fill(fr.w4.basic.TWFname id_, 
  short eventClass_, java.lang.String topic_, 
  fr.w4.basic.TWFname relatedObject_, 
  short state_, 
  fr.w4.basic.TWFdate creationDate_, 
  fr.w4.buildtime.ref.TWFactorRef creator_, 
  fr.w4.basic.TWFdate deadline_, 
  fr.w4.basic.TWFdate lastChange_)
   {
       // Sets the identifier through setName instead of a constructor, so an existing instance can
       // be refilled; unlike the constructor, fill does not call init afterwards.
       super.setName(id_);

eventClass = eventClass_  ;
   topic = topic_  ;
   relatedObject = relatedObject_  ;
   state = state_  ;
   creationDate = creationDate_  ;
   creator = creator_  ;
   deadline = deadline_  ;
   lastChange = lastChange_  ;   }
/**
 * Written as a plain short in every encoding and compared with == in equals.
 */
protected short eventClass;
/**
       * Obtention de la valeur de Class.
       *
       * @return short
       */
      public short getEventClass() {
          return eventClass;
      }
/**
       * Modification de la valeur de Class.
       *
       * @param value short
       */
      public void setEventClass(short value) {
          eventClass = value;
      }
protected java.lang.String topic;
/**
       * Obtention de la valeur de Topic.
       *
       * @return java.lang.String
       */
      public java.lang.String getTopic() {
          return topic;
      }
/**
       * Modification de la valeur de Topic.
       *
       * @param value java.lang.String
       */
      public void setTopic(java.lang.String value) {
          topic = value;
      }
protected fr.w4.basic.TWFname relatedObject;
/**
       * Obtention de la valeur de RelatedObject.
       *
       * @return fr.w4.basic.TWFname
       */
      public fr.w4.basic.TWFname getRelatedObject() {
          return this.relatedObject;
      }
/**
       * Modification de la valeur de RelatedObject.
       *
       * @param value fr.w4.basic.TWFname
       */
      public void setRelatedObject(fr.w4.basic.TWFname value) {
          this.relatedObject = value;
      }
   /**
    * Set directly by the wf* event methods as well as by setState.
    */
   protected short state;
   /**
    * Obtention de la valeur de State.
    *
    * @return short le état
    */
   public short getState() {
      return state;
   }
   /**
    * Changement de la valeur de State.
    *
    * @param val short le état
    */
   public void setState(short val) {
      state = val;
   }
protected fr.w4.basic.TWFdate creationDate;
/**
       * Obtention de la valeur de CreationDate.
       *
       * @return fr.w4.basic.TWFdate
       */
      public fr.w4.basic.TWFdate getCreationDate() {
          return this.creationDate;
      }
protected fr.w4.buildtime.ref.TWFactorRef creator;
/**
       * Obtention de la valeur de Creator.
       *
       * @return fr.w4.buildtime.ref.TWFactorRef
       */
      public fr.w4.buildtime.ref.TWFactorRef getCreatorRef() {
          return this.creator;
      }
/**
       * Modification de la valeur de Creator.
       *
       * @param value fr.w4.buildtime.ref.TWFactorRef
       */
      public void setCreatorRef(fr.w4.buildtime.ref.TWFactorRef value) {
          this.creator = value;
      }
protected fr.w4.basic.TWFdate deadline;
/**
       * Obtention de la valeur de Deadline.
       *
       * @return fr.w4.basic.TWFdate
       */
      public fr.w4.basic.TWFdate getDeadline() {
          return this.deadline;
      }
/**
       * Modification de la valeur de Deadline.
       *
       * @param value fr.w4.basic.TWFdate
       */
      public void setDeadline(fr.w4.basic.TWFdate value) {
          this.deadline = value;
      }
protected fr.w4.basic.TWFdate lastChange;
/**
       * Obtention de la valeur de LastChange.
       *
       * @return fr.w4.basic.TWFdate
       */
      public fr.w4.basic.TWFdate getLastChange() {
          return this.lastChange;
      }
   /**
    * Hands the whole object to the performer, so local changes made through the setters take
    * effect only through this call.
    */
   public void wfModifyEvent() throws TWFexception
   {
      getPerformer().modifyEvent(this);
   }
   
   public void wfEventOccurred() throws TWFexception
{
   super.wfEventOccurred();
   // The assignment follows the superclass call, so if that call throws a TWFexception the local
   // state stays as it was.
   state = 2;
}

public void wfCancelEvent() throws TWFexception
{
   super.wfCancelEvent();
   // Same order as in wfEventOccurred: the local code becomes 3 only after the superclass call
   // returns normally.
   state = 3;
}

public void wfEventDeadlineExpired() throws TWFexception
{
   super.wfEventDeadlineExpired();
   // The local code becomes 4 only if the superclass call succeeds.
   state = 4;
}


   /**
    * Resets the inherited part first, then walks the fields declared in TWFevent itself by
    * reflection, so subclass fields are not touched here.
    */
   protected void clear()
   {
      super.clear();
      try 
      {
         Field[] fields;
         Class cl;
			// The Class object is looked up once and cached; a lookup failure escapes as
			// NoClassDefFoundError, which the catch clauses below do not intercept.
			if (cachedTWFevent == null) {
				cachedTWFevent = loadClass("fr.w4.runtime.dynamic.TWFevent");
			}
 			// getDeclaredFields includes private ones, so the transient performer is nulled too
 			// and is rebuilt on the next getPerformer call.
 			fields = cachedTWFevent.getDeclaredFields();
         for (int i = 0; i < fields.length; i++)
         {
            // The static serialVersionUID and class caches are skipped, so clearing one instance
            // never affects the others.
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            cl = fields[i].getType();
            // int, short, long and float fields become -1, and char fields become 0; boolean, byte
            // and double fields keep their value because no branch matches them. For example,
            // eventClass and state both end up as -1.
            if (cl.isPrimitive())
            {
               if (cl.isAssignableFrom(Integer.TYPE))
               {
                  fields[i].setInt(this,-1);
               }
               else if (cl.isAssignableFrom(Short.TYPE))
               {
                  fields[i].setShort(this,(short)-1);
               }
               else if (cl.isAssignableFrom(Long.TYPE))
               {
                  fields[i].setLong(this,(long)-1);
               }
               else if (cl.isAssignableFrom(Float.TYPE))
               {
                  fields[i].setFloat(this,(float)-1);
               }
               else if (cl.isAssignableFrom(Character.TYPE))
               {
                  fields[i].setChar(this,(char)0);
               }
            }
            else
            {
               // Every reference field, including topic and the date objects, is set to null
               // rather than emptied in place.
               fields[i].set(this,null);
            }
         }
      }
      catch (SecurityException se) { se.printStackTrace(); }
      catch (IllegalAccessException iae) { iae.printStackTrace(); }
      catch (IllegalArgumentException iae) { iae.printStackTrace(); }
   }
   
   
   /**
    * Delegates to readExternal and then calls init, so init sees fully restored fields.
    */
   protected void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
   {
      this.readExternal(in);
      init();
   }
   
   protected void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException 
   {
      this.writeExternal(out);
   }
   /**
    * Reads in exactly the order writeExternal writes: the superclass part, then each field, where
    * a nullable field is preceded by a boolean presence flag.
    */
   public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
   {
      super.readExternal(in);
      eventClass = in.readShort();
      // A false flag means the writer had null, so the field is reset to null rather than left
      // with its previous value.
      if (in.readBoolean())
      topic = in.readUTF();
      else topic = null;
      if (in.readBoolean())
      {
         // An existing instance is reused and overwritten in place; a new one is allocated only
         // when the field is null.
         if (relatedObject == null) relatedObject = new fr.w4.basic.TWFname();
         relatedObject.readExternal(in);
      }
      else relatedObject = null;
      state = in.readShort();
      if (in.readBoolean())
      {
         if (creationDate == null) creationDate = new fr.w4.basic.TWFdate();
         creationDate.readExternal(in);
      }
      else creationDate = null;
      if (in.readBoolean())
      {
         if (creator == null) creator = new fr.w4.buildtime.ref.TWFactorRef();
         creator.readExternal(in);
      }
      else creator = null;
      if (in.readBoolean())
      {
         if (deadline == null) deadline = new fr.w4.basic.TWFdate();
         deadline.readExternal(in);
      }
      else deadline = null;
      if (in.readBoolean())
      {
         if (lastChange == null) lastChange = new fr.w4.basic.TWFdate();
         lastChange.readExternal(in);
      }
      else lastChange = null;
   }
   /**
    * Each nullable field is written as false alone, or as true followed by its content, so the
    * reader can tell null from an empty value.
    */
   public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException 
   {
      super.writeExternal(out);
      out.writeShort(eventClass);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form of topic is longer
      // than 65535 bytes.
      if (topic != null)
      {
         out.writeBoolean(true);
         out.writeUTF(topic);
      }
      else out.writeBoolean(false);
      if (relatedObject != null)
      {
         out.writeBoolean(true);
         relatedObject.writeExternal(out);
      }
      else out.writeBoolean(false);
      out.writeShort(state);
      if (creationDate != null)
      {
         out.writeBoolean(true);
         creationDate.writeExternal(out);
      }
      else out.writeBoolean(false);
      if (creator != null)
      {
         out.writeBoolean(true);
         creator.writeExternal(out);
      }
      else out.writeBoolean(false);
      if (deadline != null)
      {
         out.writeBoolean(true);
         deadline.writeExternal(out);
      }
      else out.writeBoolean(false);
      if (lastChange != null)
      {
         out.writeBoolean(true);
         lastChange.writeExternal(out);
      }
      else out.writeBoolean(false);
   }
   /**
    * Reads the fields in the same order as write, through the inherited part first; the typed
    * readObject calls are given the expected class, which is resolved once and cached.
    */
   public void read(TWFdataInputStream in) throws IOException,TWFexception
   {
      super.read(in);
      eventClass = in.readShort();
      topic = in.readString();
      // The cached Class is filled on first use by the conditional expression, and later calls
      // reuse it without a lookup.
      relatedObject = (fr.w4.basic.TWFname)in.readObject(false,cachedTWFname != null? cachedTWFname:(cachedTWFname = loadClass("fr.w4.basic.TWFname")));
      state = in.readShort();
      creationDate = (fr.w4.basic.TWFdate)in.readObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")));
      creator = (fr.w4.buildtime.ref.TWFactorRef)in.readObject(false,cachedTWFactorRef != null? cachedTWFactorRef:(cachedTWFactorRef = loadClass("fr.w4.buildtime.ref.TWFactorRef")));
      deadline = (fr.w4.basic.TWFdate)in.readObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")));
      lastChange = (fr.w4.basic.TWFdate)in.readObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")));
   }
   public void write(TWFdataOutputStream out,Class cl) throws IOException,TWFexception
   {
      // The superclass writes its own part first, using the same target class.
      super.write(out,cl);
      // The fields of this class are written only when cl is TWFevent or one of its subclasses.
      // When writing as a supertype, the stream stops after the inherited part.
      // read() always consumes all of these fields, so the reader must expect the same layout.
      if ((cachedTWFevent != null? cachedTWFevent:(cachedTWFevent = loadClass("fr.w4.runtime.dynamic.TWFevent"))).isAssignableFrom(cl))
      {
         out.writeShort(eventClass);
         out.writeString(topic);
         out.writeObject(false,cachedTWFname != null? cachedTWFname:(cachedTWFname = loadClass("fr.w4.basic.TWFname")),relatedObject);
         out.writeShort(state);
         out.writeObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")),creationDate);
         out.writeObject(false,cachedTWFactorRef != null? cachedTWFactorRef:(cachedTWFactorRef = loadClass("fr.w4.buildtime.ref.TWFactorRef")),creator);
         out.writeObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")),deadline);
         out.writeObject(false,cachedTWFdate != null? cachedTWFdate:(cachedTWFdate = loadClass("fr.w4.basic.TWFdate")),lastChange);
      }
   }
   /**
    * super.clone gives a shallow copy, and each mutable non-null member is then cloned, so the
    * copy can be changed without affecting this object; topic is a String and is shared.
    */
   public Object clone()
   {
      TWFevent result = null;

      result = (TWFevent)super.clone();
      
      if (relatedObject != null)
      {
         result.relatedObject = (fr.w4.basic.TWFname)relatedObject.clone();
      }
      if (creationDate != null)
      {
         result.creationDate = (fr.w4.basic.TWFdate)creationDate.clone();
      }
      if (creator != null)
      {
         result.creator = (fr.w4.buildtime.ref.TWFactorRef)creator.clone();
      }
      if (deadline != null)
      {
         result.deadline = (fr.w4.basic.TWFdate)deadline.clone();
      }
      if (lastChange != null)
      {
         result.lastChange = (fr.w4.basic.TWFdate)lastChange.clone();
      }
      return result;
   }
   /**
    * Compares the inherited id and str, then each local field; a pair of nulls counts as equal and
    * null against non-null as different.
    */
   public boolean equals(Object o)
   {
      if (o == null) return false;
      if (!(o instanceof TWFevent)) return false;
      TWFevent x = (TWFevent)o;
      // The inherited id is compared with !=, while str and the other object fields are compared
      // by value through equals.
      if (this.id != x.id) return false;
      if (this.str != null)
      {
         if (x.str == null) return false;
         else if (!this.str.equals(x.str)) return false;
      }
      else if (x.str != null) return false;
      if (this.eventClass != x.eventClass) return false;
      if (this.topic != null)
      {
         if (x.topic == null) return false;
         else if (!this.topic.equals(x.topic)) return false;
      }
      else if (x.topic != null) return false;
      if (this.relatedObject != null)
      {
         if (x.relatedObject == null) return false;
         else if (!this.relatedObject.equals(x.relatedObject)) return false;
      }
      else if (x.relatedObject != null) return false;
      if (this.state != x.state) return false;
      if (this.creationDate != null)
      {
         if (x.creationDate == null) return false;
         else if (!this.creationDate.equals(x.creationDate)) return false;
      }
      else if (x.creationDate != null) return false;
      if (this.creator != null)
      {
         if (x.creator == null) return false;
         else if (!this.creator.equals(x.creator)) return false;
      }
      else if (x.creator != null) return false;
      if (this.deadline != null)
      {
         if (x.deadline == null) return false;
         else if (!this.deadline.equals(x.deadline)) return false;
      }
      else if (x.deadline != null) return false;
      if (this.lastChange != null)
      {
         if (x.lastChange == null) return false;
         else if (!this.lastChange.equals(x.lastChange)) return false;
      }
      else if (x.lastChange != null) return false;
      return true;
   }
  /**
   * Lazily filled Class handles, so the names are resolved at most once per field once the
   * assignment is visible.
   */
  static private Class cachedTWFevent;
  static private Class cachedTWFname;
  static private Class cachedTWFdate;
  static private Class cachedTWFactorRef;
  /**
   * Resolves a class by its fully qualified name and turns ClassNotFoundException into an
   * unchecked NoClassDefFoundError, so callers need not declare it.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) { 
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
