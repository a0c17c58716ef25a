package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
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
 * This class describes a point in a node coordinate system.
 */
public class TWFpoint
	implements Cloneable, Serializable, TWFserializable { 
	
	  /**
   * Serialization version.
   */
	private static final long serialVersionUID = 1L;

	// MEMBERS
  
  
  /**
   * The <b>x</b> coordinate.
   */
  protected short x;
  
  
  /**
   * The <b>y</b> coordinate.
   */
  protected short y;
  
  // CONSTRUCTORS
  
  
  /**
   * Constructs an empty point.
   */
  public TWFpoint() {
  }

  
  /**
   * Constructs a point with coordinates.
   * @param xVal x coordinate.
   * @param yVal y coordinate.
   */
  public TWFpoint(short xVal, short yVal) {
    
    // Coordinates are 16-bit. An int such as 40000 must be cast by the caller and becomes -25536.
    x = xVal;
    y = yVal;
  }
  
  
  /**
   * Fills an empty point with coordinates.
   * @param xVal x coordinate.
   * @param yVal y coordinate.
   */
  protected void fill(short xVal, short yVal) {
    
    // Same assignments as the constructor, for a point that was built empty.
    x = xVal;
    y = yVal;
  }
  
  
  // IMPLEMENTATION OF PUBLIC SERVICES
  
  
  /**
   * Returns the x coordinate.
   * @return the x coordinate.
   * @see #getY
   * @see #setX
   * @see #setY
   */
  public short getX() {
    return x;
  }
  
  
  /**
   * Sets the x coordinate.
   * @param xVal the x coordinate.
   * @see #getX
   * @see #getY
   * @see #setY
   */
  public void setX(short xVal) {
    
    x = xVal;
  }


  /**
   * Returns the y coordinate.
   * @return the y coordinate.
   * @see #getX
   * @see #setX
   * @see #setY
   */
  public short getY() {
    return y;
  }
  
  
  /**
   * Sets the y coordinate.
   * @param yVal the y coordinate.
   * @see #getX
   * @see #getY
   * @see #setX
   */
  public void setY(short yVal) {
    
    y = yVal;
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
    
    // Reads exactly two shorts, x then y, as writeExternal writes them; the two methods must keep
    // that order.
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
    
    // Writes four bytes in all, x before y.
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
    
    // X coordinate
    x = in.readShort();
    
    // Y coordinate
    y = in.readShort();
  } 
  
    
  /**
   * Writes general informations of this class for <i>external Java serialization</i>.
   * This method is called by {@link #writeObject writeObject}.
   * @param out output stream where data will be written.
   * @exception IOException raised by serialization errors.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException {
    
    // X coordinate
    out.writeShort(x);

    
    // Y coordinate
    out.writeShort(y);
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
    
    // X coordinate
    x = (short)input.readCoord();
    
    // Y coordinate
    y = (short)input.readCoord();
  }
  
    
  /**
   * Writes internal attributes of this class, whatever the serialization model associated to the stream
   * (see {@link TWFserializable TWFserializable}).
   * @param output output stream where data will be written.
   * @param none useless for this method.
   * @throws IOException raised by serialization errors.
   * @throws TWFexception raised by invalid objects.
   */
  public void write(TWFdataOutputStream output, Class none)
    throws IOException, TWFexception {
    
    // X coordinate
    output.writeCoord(x);

    
    // Y coordinate
    output.writeCoord(y);
  }
  
  
  // IMPLEMENTATION of CLONEABLE INTERFACE   
     
  
  /**
   * Gets a clone of this object.
   * @return a clone of this object.
   * @see java.lang.Cloneable
   */
  public Object clone() {
    
    TWFpoint newPointLaunched = null;
    
    try {
      // Both fields are primitives, so the field copy made by Object.clone is already a full copy.
      newPointLaunched = (TWFpoint)super.clone();
    }
    
    catch (CloneNotSupportedException e) {
      // If the exception is caught, the trace is printed and this method returns null.
      e.printStackTrace();
    }
    
    return newPointLaunched;
  }
  
  
  // IMPLEMENTATION of STANDARD OBJECT INTERFACE   
     
  
  /**
   * Returns a hash code consistent with {@link #equals equals}.
   * @return a hash code built from both coordinates.
   * @see java.lang.Object
   */
  public int hashCode() {
    return 31 * x + y;
  }
  
  
  /**
   * Compares to a given object. All attributes are considered.
   * @param o object to compare to this object.
   * @return true if this object is the same as <code>o</code>, false otherwise.
   * @see java.lang.Object
   */
  public boolean equals(Object o) {
    
    if(o == null) {
      return false;
    }
    
    // instanceof accepts subclasses, so a subclass point with the same coordinates compares equal.
    if(!(o instanceof TWFpoint)) {
      return false;
    }
    
    TWFpoint oPoint = (TWFpoint)o;
    
    // X coordinate
    
    if(x != oPoint.x) {
      return false;
    }
    
    
    // Y coordinate
    
    if(y != oPoint.y) {
      return false;
    }
    
    return true;
  }   
}
