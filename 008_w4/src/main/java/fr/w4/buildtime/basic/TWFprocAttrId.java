package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class identifies the procedure (model) key name and its call point.
 */
public class TWFprocAttrId
  implements Cloneable, Serializable, TWFserializable { 
  
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = 1L;
  
  
  // MEMBERS
  
  
  /**
   * Model key name. 
   */
  protected TWFname name;
  
  
  /**
   * Point of call. 
   */
  protected TWFprocId procedureId;

  
  // CONSTRUCTORS
  
  
  /**
   * Constructs an empty description. 
   */
  public TWFprocAttrId() {
  }

  
  /**
   * Constructs a description of this procedure.
   * @param name model key name.
   * @param procedureId identification of the calling point.
   */
  public TWFprocAttrId(TWFname name, TWFprocId procedureId) {
    
    // Both references are kept, not copied. readExternal later fills these same instances in
    // place, and the caller would see that.
    this.name = name;
    this.procedureId = procedureId;
  }
  
  
  /**
   * Fills an empty description.
   * @param name model key name.
   * @param procedureId identification of the calling point.
   */
  protected void fill(TWFname name, TWFprocId procedureId) {
    
    // Same assignments as the constructor, for a description that was built empty.
    this.name = name;
    this.procedureId = procedureId;
  }
  
  
  // IMPLEMENTATION OF PUBLIC SERVICES
  
  
  /**
   * Gets the model key name.
   * @return The model key name.
   * @see #setName
   * @see #getProcedureId
   * @see #setProcedureId
   */
  public TWFname getName() {
    return name;
  }
  
  
  /**
   * Sets the model key name.
   * @param name the model key name.
   * @see #getName
   * @see #setProcedureId
   * @see #getProcedureId
   */
  public void setName(TWFname name) {
  
    this.name = name;
  }
  
      
  /**
   * Gets the point of call. 
   * @return The call point.
   * @see #setProcedureId
   * @see #getName
   * @see #setName
   */
  public TWFprocId getProcedureId() {
    return procedureId;
  }
  
  
  /**
   * Sets the point of call. 
   * @param procedureId the call point.
   * @see #getProcedureId
   * @see #getName
   * @see #setName
   */
  public void setProcedureId(TWFprocId procedureId) {
  
    this.procedureId = procedureId;
  }
  
  
  // IMPLEMENTATION of JAVA SERIALIZATION INTERFACE


  /**
   * Reads general informations of this class for <i>standard Java serialization</i> (see {@link Serializable Serializable}).
   * This method calls {@link #readExternal readExternal}.
   * @param s input stream where data will be read.
   * @exception IOException thrown by {@link #readExternal readExternal}.
   * @exception ClassNotFoundException thrown by {@link #readExternal readExternal}.
   */
  protected void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
    
    readExternal(s);
  }
  
    
  /**
   * Writes general informations of this class for <i>standard Java serialization</i> (see {@link Serializable Serializable}).
   * This method calls {@link #writeExternal writeExternal}.
   * @param s output stream where data will be written.
   * @exception IOException thrown by {@link #writeExternal writeExternal}.
   */
  protected void writeObject(ObjectOutputStream s)
    throws IOException {
    
    writeExternal(s);
  }
  
  
  // IMPLEMENTATION of EXTERNAL SERIALIZATION INTERFACE
  
  
  /**
   * Reads general informations of this class for <i>external Java serialization</i>.
   * This method is called by {@link #readObject readObject}.
   * @param in input stream where data will be read.
   * @exception IOException raised by serialization errors.
   * @exception ClassNotFoundException if a class of the read data is not found.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {
    
    // Model key name
    if(in.readBoolean()) {
      // An existing name is reused and overwritten in place rather than replaced.
      if(name == null) {
        name = new TWFname();
      }
      name.readExternal(in);
    }
    
    else {
      // A false flag means no name bytes follow, and the call point flag is read next.
      name = null;
    }
    
    
    // Point of call
    if(in.readBoolean()) {
      // The nested TWFprocId reads its own name flag, its name and an int revision, so it must
      // consume exactly what its writeExternal wrote.
      if(procedureId == null) {
        procedureId = new TWFprocId();
      }
      procedureId.readExternal(in);
    }
    
    else {
      procedureId = null;
    }
  } 
  
    
  /**
   * Writes general informations of this class for <i>external Java serialization</i>.
   * This method is called by {@link #writeObject writeObject}.
   * @param out output stream where data will be written.
   * @exception IOException raised by serialization errors.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException {
    
    // Model key name
    if(name != null) {

      // The layout is name flag, then name when present, then call point flag, then call point
      // when present. readExternal reads in this same order.
      out.writeBoolean(true);
      name.writeExternal(out);
    }
    
    else {
      out.writeBoolean(false);
    }
    
    
    // Point of call
    if(procedureId != null) {

      out.writeBoolean(true);
      procedureId.writeExternal(out);
    }
    
    else {
      out.writeBoolean(false);
    }
  } 
  
  
  // IRREGULAR SERIALIZATION
  //========================
  
  
  /**
   * Reads internal attributes of this class, whatever the serialization model associated to the stream
   * (see {@link TWFserializable TWFserializable}).
   * @param input input stream where data will be read.
   * @throws IOException raised by serialization errors.
   * @throws TWFexception raised by invalid objects.
   */
  public void read(TWFdataInputStream input) 
    throws IOException, TWFexception {
    
    // Model key name
    name = (TWFname)input.readObject(false, (classTWFname == null? (classTWFname = classForName("fr.w4.basic.TWFname")) : classTWFname));

    
    // Point of call
    procedureId = (TWFprocId)input.readObject(false, (classTWFprocId == null? (classTWFprocId = classForName("fr.w4.buildtime.basic.TWFprocId")) : classTWFprocId));
  } 
  
    
   /**
   * Writes internal attributes of this class, whatever the serialization model associated to the stream
   * (see {@link TWFserializable TWFserializable}).
   * @param output output stream where data will be written.
   * @param nothing useless for this method, but essential for the general serialization mechanism.
   * @throws IOException raised by serialization errors.
   * @throws TWFexception raised by invalid objects.
   */
  public void write(TWFdataOutputStream output, Class nothing)
    throws IOException, TWFexception {
    
    // Model key name
    output.writeObject(false, (classTWFname == null? (classTWFname = classForName("fr.w4.basic.TWFname")) : classTWFname), name);

    
    // Point of call
    output.writeObject(false, (classTWFprocId == null? (classTWFprocId = classForName("fr.w4.buildtime.basic.TWFprocId")) : classTWFprocId), procedureId);
  } 
  
  
  // IMPLEMENTATION of CLONEABLE INTERFACE   
     
  
  /**
   * Gets a clone of this object, whose point of call is cloned instead of being shared with the source object.
   * @return a clone of this object.
   * @see java.lang.Cloneable
   */
  public Object clone() {
  
    TWFprocAttrId newProcAttrId = null;
    
    try {
      // Object.clone shares the name with the source, and only the call point is copied below.
      // Because readExternal refills name in place, reading into the clone also changes the
      // source's name.
      newProcAttrId = (TWFprocAttrId)super.clone();
      
      // Aggregated object
      if(procedureId != null) {
        // TWFprocId.clone is itself a field copy, so the copied call point still shares its name
        // with the source's call point.
        newProcAttrId.procedureId = (TWFprocId)procedureId.clone();
      }      
    }
    
    catch (CloneNotSupportedException e) {
      // If the exception is caught, the trace is printed and this method returns null.
      e.printStackTrace();
    }
    
    return newProcAttrId;
  }
  
  
  // IMPLEMENTATION of STANDARD OBJECT INTERFACE   
     
  
  /**
   * Compares to a given object. 
   * <br>All attributes are considered.
   * @param o object to compare to this description.
   * @return true if this description is the same as <code>o</code>, false otherwise.
   * @see java.lang.Object
   */
  public boolean equals(Object o) {
    
    if(o == null) {
      return false;
    }
    
    if(!(o instanceof TWFprocAttrId)) {
      return false;
    }
    
    TWFprocAttrId oProcAttrId = (TWFprocAttrId)o;
    
    
    // Model key name
    
    if(name != null) {
      // Both fields are compared null-safely: two nulls match, but a null and a non-null do not.
      if(oProcAttrId.name == null) {
        return false;
      }
      if(!name.equals(oProcAttrId.name)) {
        return false;
      }
    }
    
    else if(oProcAttrId.name != null) {
      return false;
    }
    
    
    // Point of call
    
    if(procedureId != null) {
      if(oProcAttrId.procedureId == null) {
      return false;
      }
      if(!procedureId.equals(oProcAttrId.procedureId)) {
        return false;
      }
    }
    
    else if(oProcAttrId.procedureId != null) {
      return false;
    }
    
    return true;
  }   
  
  
  /**
   * Gives a hash code in step with equals, from the key name's id and string and the call
   * point's revision number.
   * @return the hash code of this description.
   * @see java.lang.Object
   */
  public int hashCode() {
    int h = (name == null) ? 0 : 31 * name.getId() + (name.getStr() == null ? 0 : name.getStr().hashCode());
    return 31 * h + (procedureId == null ? 0 : procedureId.getRevisionNumber());
  }


  // UTILITARY METHODs
  //==================


  /**
   * Returns the runtime <code>Class</code> having some <i>symbolic name</i>, throwing a <code>NoClassDefFoundError</code> if the given
   * class can not be found.
   */
  static Class classForName(String className) {
    try {
      // Class.forName resolves the name through this class's own loader.
      return java.lang.Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException ex) {
      // The checked exception becomes an Error so that read and write need not declare it; only
      // the message is kept.
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  
  /**
   * Cached {@link Class Class} object for {@link TWFname TWFname} class.
   */
  static Class classTWFname;

  
  /**
   * Cached {@link Class Class} object for {@link TWFprocId TWFprocId} class.
   */
  static Class classTWFprocId;
}
