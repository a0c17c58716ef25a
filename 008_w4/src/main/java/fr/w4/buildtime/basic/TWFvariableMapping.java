/*
 * Holds one link between a process variable name and an activity variable name, together with a
 * short type code and a short mode code. Two wire formats exist. The ObjectInput/ObjectOutput pair
 * writes a presence flag before each name, while read and write pass the names to the TWFdata
 * streams along with the TWFname class, which is looked up once and cached in twfNameClass. Each
 * reader must take the fields in the order its writer emits them: process name, activity name,
 * type, mode. clone copies both names, and equals compares all four fields, allowing null names.
 */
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
 * Represents mapping between a process variable name and an activity variable name.
 *
 */
public class TWFvariableMapping implements Cloneable, Serializable, TWFserializable
{
  private static final long SERIAL_VERSION = 1L;
  protected TWFname proVarName, actVarName;
  protected short type;
  protected short mode;

  public TWFvariableMapping()
  {
  }

   public TWFvariableMapping(TWFname proVarName, TWFname actVarName, short type, short mode)
   {
     this.proVarName = proVarName;
     this.actVarName = actVarName;
     this.type = type;
     this.mode = mode;
   }
   
  /**
   * Sets all four fields at once on an existing instance, the same way the four-argument
   * constructor does.
   */
  protected void fill(TWFname proVarName, TWFname actVarName, short type, short mode)
  {
     this.proVarName = proVarName;
     this.actVarName = actVarName;
     this.type = type;
     this.mode = mode;
  }

  /**
   * Returns the process variable name; it can be null.
   */
  public TWFname getProVarName()
  {
    return proVarName;
  }

  /**
   * Sets the process variable name.
   */
  public void setProVarName(TWFname proVarName)
  {
    this.proVarName = proVarName;
  }

  /**
   * Returns the activity variable name.
   */
  public TWFname getActVarName()
  {
    return actVarName;
  }

  /**
   * Sets the activity variable name.
   */
  public void setActVarName(TWFname actVarName)
  {
    this.actVarName = actVarName;
  }

  /**
   * Returns the variable type.
   */
  public short getType()
  {
    return type;
  }

  /**
   * Sets the variable type.
   */
  public void setType(short type)
  {
    this.type = type;
  }

  /**
   * Returns the variable mode.
   */
  public short getMode()
  {
    return mode;
  }

  /**
   * Sets the variable mode.
   */
  public void setMode(short mode)
  {
    this.mode = mode;
  }

  /**
   * Delegates to readExternal, so both routes share the same flag-prefixed format.
   */
  protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    readExternal(in);
  }

  protected void writeObject(ObjectOutputStream out) throws IOException
  {
    writeExternal(out);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // A true flag means a name body follows, and an existing TWFname is overwritten in place
    // rather than replaced. A false flag sets the field to null.
    if (in.readBoolean())
    {
      if (null == proVarName)
        proVarName = new TWFname();
      proVarName.readExternal(in);
    }
    else
      proVarName = null;

    if (in.readBoolean())
    {
      if (null == actVarName)
        actVarName = new TWFname();
      actVarName.readExternal(in);
    }
    else
      actVarName = null;

    // type and mode come after both names, matching the order writeExternal uses.
    type = in.readShort();
    mode = in.readShort();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // A null name is written as a lone false, so readExternal knows not to read a name body. For
    // example, a mapping with only actVarName set writes false, true, the name, type, mode.
    if (null != proVarName)
    {
      out.writeBoolean(true);
      proVarName.writeExternal(out);
    }
    else
      out.writeBoolean(false);

    if (null != actVarName)
    {
      out.writeBoolean(true);
      actVarName.writeExternal(out);
    }
    else
      out.writeBoolean(false);

    out.writeShort(type);
    out.writeShort(mode);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception
  {
    // The TWFname class is resolved on first use and kept in the static twfNameClass, so later
    // calls skip the lookup.
    proVarName = (TWFname) in.readObject(false, twfNameClass == null ? (twfNameClass = classForName("fr.w4.basic.TWFname")) : twfNameClass);
    actVarName = (TWFname) in.readObject(false, twfNameClass == null ? (twfNameClass = classForName("fr.w4.basic.TWFname")) : twfNameClass);
    type = in.readShort();
    mode = in.readShort();
  }          

  public void write(TWFdataOutputStream out, Class valclass) throws IOException, TWFexception
  {
    // valclass is not consulted here; both names are written with the TWFname class.
    out.writeObject(false, twfNameClass == null ? (twfNameClass = classForName("fr.w4.basic.TWFname")) : twfNameClass, proVarName);
    out.writeObject(false, twfNameClass == null ? (twfNameClass = classForName("fr.w4.basic.TWFname")) : twfNameClass, actVarName);
    out.writeShort(type);
    out.writeShort(mode);
  }

  /**
   * Creates a new object of this class containing a clone of each TWFname object.
   */
  public Object clone() {
    TWFvariableMapping newVarMapping = null;
    try {
      // The class implements Cloneable and extends Object directly, so super.clone() gives a
      // field-by-field copy. The two names are then replaced by their own clones so the copy does
      // not share them with this instance.
      newVarMapping = (TWFvariableMapping) super.clone();
      if (proVarName!=null)
	newVarMapping.proVarName = (TWFname)proVarName.clone();
      if (actVarName!=null)
	newVarMapping.actVarName = (TWFname)actVarName.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return newVarMapping;
  }

  /**
   * Compares two objects of this class.
   */
  public boolean equals(Object o) {
    if(o==null) return false;

    if(!(o instanceof TWFvariableMapping)) return false;
    TWFvariableMapping mapping = (TWFvariableMapping)o;

    // Two names count as equal when both are null, or when both are set and equal. If one is null
    // and the other set, the mappings differ.
    if(proVarName!=null) {
      if(mapping.proVarName==null) return false;
      if(!proVarName.equals(mapping.proVarName)) return false;
    }
    else if(mapping.proVarName!=null) return false;

    if(actVarName!=null) {
      if(mapping.actVarName==null) return false;
      if(!actVarName.equals(mapping.actVarName)) return false;
    }
    else if(mapping.actVarName!=null) return false;

    if(type!=mapping.type) return false;
    if(mode!=mapping.mode) return false;

    return true;
  }

  /**
   * Loads a class by name, turning a missing class into an error.
   */
static Class classForName(String name)
		{
			Class cls = null;
			try
			{
				cls = Class.forName(name);
			}
			catch (ClassNotFoundException e)
			{
				// Rethrowing as NoClassDefFoundError, which is an Error, lets read and write leave
				// ClassNotFoundException out of their throws clauses.
				throw new NoClassDefFoundError(e.getMessage());
			}
			return cls;
		}

/**
 * Shared by all instances and filled lazily by read and write; it stays null until one of them
 * first runs.
 */
static Class twfNameClass;
}
