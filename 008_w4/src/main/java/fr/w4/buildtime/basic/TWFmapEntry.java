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
 * This class describes an entry of a mapping table: a target organization, the position of the target attribute,
 * its language and its name.
 */
public class TWFmapEntry
  implements Cloneable, Serializable, TWFserializable { 
      
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = 1L;
  
  
  // MEMBERS
  
  
  /**
   * Name of the BAL (technical identifier) describing the target organization.
   */
  protected String symEntry;
  
  
  /**
   * Position of the target attribute in the packaged attributes.
   */
  protected short numEntry;
  
  
  /**
   * Language of the target attribute (<code>null</code> if none).
   */
  protected TWFname language;
  
  
  /**
   * Name of the target attribute.
   */
  protected String message;

  
  // CONSTRUCTORS
  
  
  /**
   * Constructs an empty mapping table entry.
   */
  public TWFmapEntry() {
  }

  
  /**
   * Constructs a mapping table entry, in order to label an attribute.
   * @param tarOrg Target Organization.
   * @param numEntr position of the attribute to label in the portals of the target organization.
   * @param lang language of the target Portal, where the attribute to label is located.
   * @param entName name of the target attribute.
   */
  public TWFmapEntry(String tarOrg, short numEntr, TWFname lang, String entName) {
    
    // The given references are stored as they are, not copied; a later readExternal fills the same
    // TWFname in place, so the caller that passed lang would see the change.
    symEntry = tarOrg;
    numEntry = numEntr;
    language = lang;
    message = entName;
  }
  
  
  /**
   * Fills an empty mapping table entry with attributes, in order to label an attribute.
   * @param tarOrg Target Organization.
   * @param numEntr position of the attribute to label in the portals of the target organization.
   * @param lang language of the target Portal, where the attribute to label is located.
   * @param entName name of the target attribute.
   */
  protected void fill(String tarOrg, short numEntr, TWFname lang, String entName) {
    
    // Same assignments as the full constructor, for an entry that was built empty; lang is kept by
    // reference here too.
    symEntry = tarOrg;
    numEntry = numEntr;
    language = lang;
    message = entName;
  }
  
  
  // IMPLEMENTATION OF PUBLIC SERVICES
  
 
  /**
   * Returns the name of the BAL (technical identifier) describing the target organization.
   * @return the name of the BAL (technical identifier) describing the target organization.
   * @see #setSymEntry
   */
  public String getSymEntry() {
    return symEntry;
  }
  

  /**
   * Sets the name of the BAL (technical identifier) describing the target organization.
   * @param symEntr the name of the BAL (technical identifier) describing the target organization.
   * @see #getSymEntry
   */
  public void setSymEntry(String symEntr) {
    
    symEntry = symEntr;
  }
  
  
  /**
   * Returns the position of the target attribute in the packaged attributes.
   * @return the position of the target attribute in the packaged attributes.
   * @see #setNumEntry
   */
  public short getNumEntry() {
    return numEntry;
  }

  
  /**
   * Sets the position of the target attribute in the packaged attributes.
   * @param numEntr the position of the target attribute in the packaged attributes.
   * @see #getNumEntry
   */
  public void setNumEntry(short numEntr) {
    
    numEntry = numEntr;
  }
  
  
  /**
   * Returns the language of the target attribute.
   * @return the language of the target attribute.
   * @see #setLanguage
   */
  public TWFname getLanguage() {
    return language;
  }

  
  /**
   * Sets the language of the target attribute.
   * @param lang the language of the target attribute.
   * @see #getLanguage
   */
  public void setLanguage(TWFname lang) {
    
    language = lang;
  }
      
      
  /**
   * Returns the name of the target attribute.
   * @return the name of the target attribute.
   * @see #setMessage
   */
  public String getMessage() {
    return message;
  }

  
  /**
   * Sets the name of the target attribute. 
   * @param mes the name of the target attribute.
   * @see #getMessage
   */
  public void setMessage(String mes) {
    
    message = mes;
  }
 

  // IMPLEMENTATION of JAVA SERIALIZATION INTERFACE
  
  
  /**
   * Reads general informations of this class for <i>standard Java serialization</i> (see {@link Serializable Serializable}).
   * This method calls {@link #readExternal readExternal}.
   * @param s input stream where data will be read.
   * @throws IOException thrown by {@link #readExternal readExternal}.
   * @throws ClassNotFoundException thrown by {@link #readExternal readExternal}.
   */
  protected void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
    
    readExternal(s);
  }


  /**
   * Writes general informations of this class for <i>standard Java serialization</i> (see {@link Serializable 
   * Serializable}). This method calls {@link #writeExternal writeExternal}.
   * @param s output stream where data will be written.
   * @throws IOException thrown by {@link #writeExternal writeExternal}.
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
   * @throws IOException raised by serialization errors.
   * @throws ClassNotFoundException if a class of the read data is not found.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {
    
    // Name of the BAL describing the organization
    
    if(in.readBoolean()) {
      // Each nullable field is preceded by a presence flag. The read order is symbol flag, symbol,
      // short position, language flag, language, message flag, message. It must match
      // writeExternal exactly, or every later field is misread.
      symEntry = in.readUTF();      
    }
    
    else {
      // A false flag means no string follows, so nothing more is read for this field.
      symEntry = null;
    }
    
    
    // Number of the attribute
      
    numEntry = in.readShort();
      
    
    // Language of the attribute
    if(in.readBoolean()) {
      // An existing language object is reused and overwritten rather than replaced, so any other
      // holder of that TWFname reference sees the new value.
      if(language == null) {
        language = new TWFname();
      }
      language.readExternal(in);      
    }
    
    else {
      // A previous language is dropped when the stream says there is none.
      language = null;
    }
    
    
    // Name of the attribute
    
    if(in.readBoolean()) {
      message = in.readUTF();      
    }
    
    else {
      message = null;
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
    
    // Name of the BAL describing the target organization
    
    if(symEntry != null) {

      out.writeBoolean(true);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form is longer than 65535
      // bytes; the true flag has already been written by then.
      out.writeUTF(symEntry);
    }
    
    else {
      out.writeBoolean(false);
    }
    
      
    // Number of the target attribute
    
    out.writeShort(numEntry);
    
    
    // Language of the target attribute
    if(language != null) {

      out.writeBoolean(true);
      // The language writes its own layout, and readExternal relies on TWFname.readExternal
      // consuming exactly those bytes before the message flag.
      language.writeExternal(out);
    }
    
    else {
      out.writeBoolean(false);
    }
    
    
    // Name of the target attribute
    
    if(message != null) {

      out.writeBoolean(true);
      out.writeUTF(message);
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
    
    // Name of the BAL describing the organization
    symEntry = input.readString();
    
    // Number of the attribute
    numEntry = input.readShort();
      
    // Language of the attribute
    language = (TWFname)input.readObject(false, (classTWFname == null? (classTWFname = classForName("fr.w4.basic.TWFname")) : classTWFname));
    
    // Name of the attribute
    message = input.readString();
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
    
    // Name of the BAL describing the organization
    output.writeString(symEntry);
    
    // Number of the attribute
    output.writeShort(numEntry);
      
    // Language of the attribute
    output.writeObject(false, (classTWFname == null? (classTWFname = classForName("fr.w4.basic.TWFname")) : classTWFname), language);
    
    // Name of the attribute
    output.writeString(message);
  } 
  
  
  
  
  // IMPLEMENTATION of CLONEABLE INTERFACE   
     
  
  /**
   * Returns a clone of this object, whose language is cloned instead of being shared with the source object.
   * @return a clone of this object.
   * @see Cloneable
   */
  public Object clone() {
    
    TWFmapEntry newMapEnt = null;
    
    try {
      // Object.clone copies the fields. The strings are shared, which does no harm because String
      // is immutable, and numEntry is a primitive.
      newMapEnt = (TWFmapEntry)super.clone();
      
      // Aggregated object
      if(language != null) {
        // The language is copied because readExternal refills language in place; a shared instance
        // would let a read into the clone change the source.
        newMapEnt.language = (TWFname)language.clone();
      }
    }
    
    catch (CloneNotSupportedException e) {
      // If the exception is caught, only the trace is printed and this method returns null.
      e.printStackTrace();
    }
    
    return newMapEnt;
  }
  
  
  // IMPLEMENTATION of STANDARD OBJECT INTERFACE   
     
  
  /**
   * Compares to a given object. All attributes are considered.
   * @param o object to compare to this object.
   * @return true if this object is the same as <code>o</code>, false otherwise.
   * @see Object
   */
  public boolean equals(Object o) {
    
    if(o == null) {
      return false;
    }
    
    if(!(o instanceof TWFmapEntry)) {
      return false;
    }
    
    TWFmapEntry oEnt = (TWFmapEntry)o;
    
    // BAL repesenting the organization
    
    if(symEntry != null) {
      // Each reference field is compared null-safely: two nulls match, but a null and a non-null
      // do not.
      if(oEnt.symEntry == null) {
        return false;
      }
      if(!symEntry.equals(oEnt.symEntry)) {
        return false;
      }
    }
    
    else if(oEnt.symEntry != null) {
      return false;
    }
    
    // Position of the target attribute in the packaged attributes
    
    if(numEntry != oEnt.numEntry){
      // The position is compared by value, so entries that differ only in position are not equal.
      return false; 
    }
    
    // Language of the target attribute
    
    if(language != null) {
      if(oEnt.language == null) {
        return false;
      }
      if(!language.equals(oEnt.language)) {
        return false;
      }
    }
    
    else if(oEnt.language != null) {
      return false;
    }
    
    // Name of the target attribute
    
    if(message != null) {
      if(oEnt.message == null) {
        return false;
      }
      if(!message.equals(oEnt.message)) {
        return false;
      }
    }
    
    else if(oEnt.message != null) {
      return false;
    }
    
    return true;
  }   


  /**
   * Returns a hash code consistent with {@link #equals equals}. The language is left out, so entries
   * differing only in language share a hash code.
   * @return a hash code for this object.
   * @see Object
   */
  public int hashCode() {
    int h = (symEntry == null ? 0 : symEntry.hashCode());
    h = 31 * h + numEntry;
    h = 31 * h + (message == null ? 0 : message.hashCode());
    return h;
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
      // the message is kept, not the cause.
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  
  /**
   * Cached {@link Class Class} object for {@link TWFname TWFname} class.
   */
  static Class classTWFname;

}
