package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTcaseDataRef;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Ordered table of case data held as clones; the runtime performer is created lazily and kept out
 * of serialization.
 */
public class TWFTcaseData extends TWFTcaseDataRef implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  static Class caseDataClass; // element class, resolved lazily for read and write.
  
  /**
   * Creates a TWFTcaseData.
   */
  public TWFTcaseData() {
    this(100, 10);
  }
  
  /**
   * Creates a TWFTcaseData with the given capacity.
   * @param capacity int
   */
  public TWFTcaseData(int capacity) {
    this(capacity, 10);
  }
  
  /**
   * Creates a TWFTcaseData with the given capacity and increment.
   * @param capacity int
   * @param increment int
   */
  public TWFTcaseData(int capacity, int increment) {
    super(capacity, increment);
  }
  
  /**
   * Adds case data.
   * The case data is added to the end of this TWFTcaseData.
   * A copy of the data is stored in the table.
   * The same data may be added any number of times to the table.
   * @param caseData TWFcaseData the case data to add.
   */
  public void add(TWFcaseData caseData) {
    // A clone is stored so later edits to the caller's object leave the table unchanged.
    table.addElement(caseData.clone());
  }
  
  /**
   * Removes the first occurrence of the given case data from the table.
   * @param caseData TWFcaseData the case data to remove.
   * @return boolean true if the table contained the specified element.
   */
  public boolean remove(TWFcaseData caseData) {
    // Uses the element's equals to find a match, because the table holds clones rather than the
    // added objects.
    return table.removeElement(caseData);
  }

  /**
   * Selects the case data at index in the table.
   * The index is zero-based.
   * @param index int position of the desired case in this TWFTcaseData
   * @return TWFcaseData case data located at index.
   */
  public TWFcaseData caseDataAt(int index) {
    return (TWFcaseData)table.elementAt(index);
  }

  protected void clear() {
    super.clear();
    // Clearing the performer forces getPerformer to create a new one next time.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Count comes first, matching writeExternal; every element read is cloned again on add.
    int nb = in.readInt();
    for (int ii = 0; ii < nb; ii++) {
      TWFcaseData obj = new TWFcaseData();
      obj.readExternal(in);
      add(obj);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(nbItems());
    Enumeration e = elements();
    while (e.hasMoreElements())
      ((TWFcaseData)e.nextElement()).writeExternal(out);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception {
    // Element class is looked up once and cached in the static field; a missing class raises
    // NoClassDefFoundError.
    read(in, false, caseDataClass == null ? (caseDataClass = classForName("fr.w4.runtime.dynamic.TWFcaseData")) : caseDataClass);
  }
  
  public void write(TWFdataOutputStream out, Class targetClass) throws IOException, TWFexception {
    super.write(out, false, caseDataClass == null ? (caseDataClass = classForName("fr.w4.runtime.dynamic.TWFcaseData")) : caseDataClass);
  }

  /**
   * On CloneNotSupportedException the trace is printed and null is returned.
   */
  public Object clone() {
  TWFTcaseData obj = null;
    try {
      obj = (TWFTcaseData) super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return obj;
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof TWFTcaseData)) return false;
    TWFTcaseData oo = (TWFTcaseData)o;
    // After the size check both enumerations run out together; the order of elements affects the
    // result.
    if (oo.nbItems() != this.nbItems()) return false;
    Enumeration oe = this.elements();
    Enumeration re = oo.elements();
    Object oElem = null, rElem = null;
    while (oe.hasMoreElements() && re.hasMoreElements()) {
      oElem = oe.nextElement();
      rElem = re.nextElement();
      if (!oElem.equals(rElem)) return false;
    }
    return true;
  }
  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) { 
      throw new NoClassDefFoundError(ex.getMessage()); 
    }
  }
}
