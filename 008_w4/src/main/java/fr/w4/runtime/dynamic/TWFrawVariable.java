/*
 * Holds a named variable whose value is either one TWFdata or a TWFTdata table, kept in a single
 * Object field. getValue and getValues convert between the two forms on demand. The stream form is
 * an int marker, the name string, then a TWFTdata object; write always sends the table form, so a
 * single value read back arrives as a one-element TWFTdata.
 */
package fr.w4.runtime.dynamic;

import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;


public class TWFrawVariable implements java.io.Serializable, Cloneable, TWFserializable {

  /**
   * Written as the leading int of each record; readName reads that int and discards it without
   * checking.
   */
  private static final int marker = 0;
  protected String name = null;
  protected Object data = null;

  static String readName(TWFdataInputStream istr) throws java.io.IOException,fr.w4.TWFexception {
    istr.readInt();
    return(istr.readString());
  }

  static TWFTdata readValues(TWFdataInputStream istr) throws java.io.IOException,fr.w4.TWFexception {
    // The TWFTdata Class is loaded once on first use and cached in _tdataClass for later reads and
    // writes.
    return((TWFTdata)istr.readObject(false,_tdataClass==null ? _tdataClass=loadClass("fr.w4.buildtime.basic.TWFTdata") : _tdataClass));
  }

  /**
   * values may come from getValues, which is null when no data is set; it is passed on unchanged.
   */
  static void write(TWFdataOutputStream ostr,String name,TWFTdata values) throws java.io.IOException,fr.w4.TWFexception {
    ostr.writeInt(marker);
    ostr.writeString(name);
    ostr.writeObject(false, _tdataClass==null ? _tdataClass=loadClass("fr.w4.buildtime.basic.TWFTdata") : _tdataClass,values);
  }

  public TWFrawVariable() {}
    
    public TWFrawVariable(String name, TWFdata p_data) {
    this.name = name;
    this.data = p_data;
  }
    public TWFrawVariable(String name, TWFTdata p_array) {
    this.name = name;
    this.data = p_array;
  }

  public String getName() {
    return(name);
  }
  /**
   * For a table, only element 0 is returned; a null data field gives null.
   */
  public TWFdata getValue(){
    TWFdata d = null;
    if (this.data != null) {
      d = (this.data instanceof TWFdata) ? (TWFdata)this.data : ((TWFTdata)this.data).dataAt(0);
    }
    return(d);
  }

  public TWFTdata getValues(){
    TWFTdata tdata = null;
    if (this.data != null) {
      if (this.data instanceof TWFTdata) {
        tdata = (TWFTdata)this.data;
      }
      else {
        // A single value is wrapped in a new one-element table on every call, so changes to the
        // returned table are not kept in this object.
        tdata = new TWFTdata(1, 10);
        try {
          tdata.add((TWFdata)this.data);
        }
        catch (fr.w4.TWFexception e) {
          e.printStackTrace();
        }
      }
    }
    return(tdata);

  }

  public void setData(TWFdata p_data){
    this.data = p_data;
  }

  public void setData(TWFTdata p_array){
    this.data = p_array;
  }

  public void setName(String name){
    this.name = name;
  }



  /**
   * The name must be read before the values, matching the order write uses.
   */
  public void read(TWFdataInputStream istr) throws java.io.IOException,fr.w4.TWFexception {
    setName(readName(istr));
    setData(readValues(istr));
  }
  public void write(TWFdataOutputStream ostr,Class sourceClass) throws java.io.IOException,fr.w4.TWFexception {
    write(ostr,getName(),getValues());
  }

  private static Class loadClass(String name) {
    // A missing class is turned into NoClassDefFoundError, an Error, so it is not caught by the
    // IOException or TWFexception handlers of callers.
    try{return(Class.forName(name));}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
  }
  private static Class _tdataClass;
}
