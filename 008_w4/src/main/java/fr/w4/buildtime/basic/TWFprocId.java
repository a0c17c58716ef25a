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
 * This class identifies the procedure (model) key name and its revision number.
 */
public class TWFprocId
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
   * Revision number of the called procedure. 
   */
  protected int revisionNumber;

  
  // CONSTRUCTORS
  
  
  /**
   * Constructs an empty description. 
   */
  public TWFprocId() {
  }

  
  /**
   * Constructs a description of this procedure.
   * @param name model key name.
   * @param revisionNumber procedure revision number.
   */
  public TWFprocId(TWFname name, int revisionNumber) {
    
    this.name = name;
    // The name is stored by reference, not copied. revisionNumber keeps the full int range in this
    // object.
    this.revisionNumber = revisionNumber;
  }
  
  
  /**
   * Fills an empty description.
   * @param name model key name.
   * @param revisionNumber procedure revision number.
   */
  protected void fill(TWFname name, int revisionNumber) {
    
    // Same assignments as the constructor, for a description that was built empty.
    this.name = name;
    this.revisionNumber = revisionNumber;
  }
  
  
  // IMPLEMENTATION OF PUBLIC SERVICES
  
  
  /**
   * Gets the model key name.
   * @return The model key name.
   * @see #setName
   * @see #getRevisionNumber
   * @see #setRevisionNumber
   */
  public TWFname getName() {
    return name;
  }
  
  
  /**
   * Sets the model key name.
   * @param name the model key name.
   * @see #getName
   * @see #setRevisionNumber
   * @see #getRevisionNumber
   */
  public void setName(TWFname name) {
  
    this.name = name;
  }
  
      
  /**
   * Gets the procedure revision number. 
   * @return The procedure revision number.
   * @see #setRevisionNumber
   * @see #getName
   * @see #setName
   */
  public int getRevisionNumber() {
    return revisionNumber;
  }
  
  
  /**
   * Sets the procedure revision number. 
   * @param revisionNumber The procedure revision number.
   * @see #getRevisionNumber
   * @see #getName
   * @see #setName
   */
  public void setRevisionNumber(int revisionNumber) {
  
    this.revisionNumber = revisionNumber;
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
      // An existing name is overwritten in place. A clone shares this name, so reading into a
      // clone also changes the source.
      if(name == null) {
        name = new TWFname();
      }
      name.readExternal(in);
    }
    
    else {
      // With a false flag no name bytes follow, and the int revision is read next.
      name = null;
    }
    
    
    // Revision number
    revisionNumber = in.readInt();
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

      // The layout is name flag, then name when present, then a four-byte revision; readExternal
      // must follow the same order.
      out.writeBoolean(true);
      name.writeExternal(out);
    }
    
    else {
      out.writeBoolean(false);
    }
    
    
    // Revision number
    out.writeInt(revisionNumber);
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

    
    // Revision number
    revisionNumber = (int)input.readShort();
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

    
    // Revision number
    output.writeShort(revisionNumber);
  } 
  
  
  // IMPLEMENTATION of CLONEABLE INTERFACE   
     
  
  /**
   * Gets a clone of this object.
   * @return a clone of this object.
   * @see java.lang.Cloneable
   */
  public Object clone() {
  
    TWFprocId newProcId = null;
    
    try {
      // Object.clone copies revisionNumber and shares the name reference with the source.
      newProcId = (TWFprocId)super.clone();
    }
    
    catch (CloneNotSupportedException e) {
      // If the exception is caught, the trace is printed and this method returns null.
      e.printStackTrace();
    }
    
    return newProcId;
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
    
    if(!(o instanceof TWFprocId)) {
      return false;
    }
    
    TWFprocId oProcId = (TWFprocId)o;
    
    
    // Model key name
    
    if(name != null) {
      // The name is compared null-safely: two nulls match, but a null and a non-null do not.
      if(oProcId.name == null) {
        return false;
      }
      if(!name.equals(oProcId.name)) {
        return false;
      }
    }
    
    else if(oProcId.name != null) {
      return false;
    }
    
    
    // Revision number
    
    if(revisionNumber != oProcId.revisionNumber) {
      // Two descriptions with the same name but different revisions are not equal.
      return false;
    }
    
    return true;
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

}
