package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTcaseMetricsRef;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Ordered table of case metrics stored as clones; the performer is built on first use and is
 * transient, so it is not serialized.
 */
public class TWFTcaseMetrics extends TWFTcaseMetricsRef implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  static Class caseMetricsClass; // element class, resolved lazily for read and write.
  
  /**
   * Creates a TWFTcaseMetrics.
   */
  public TWFTcaseMetrics() {
    this(100, 10);
  }
  
  /**
   * Creates a TWFTcaseMetrics with the given capacity.
   * @param capacity int
   */
  public TWFTcaseMetrics(int capacity) {
    this(capacity, 10);
  }
  
  /**
   * Creates a TWFTcaseMetrics with the given capacity and increment.
   * @param capacity int
   * @param increment int
   */
  public TWFTcaseMetrics(int capacity, int increment) {
    super(capacity, increment);
  }
  
  /**
   * Adds case metrics.
   * The case metrics is added to the end of this TWFTcaseMetrics.
   * A copy of the metrics is stored in the table.
   * The same metrics may be added any number of times to the table.
   * @param caseMetrics TWFcaseMetrics the case metrics to add.
   */
  public void add(TWFcaseMetrics caseMetrics) {
    // The table keeps a clone, so the caller may keep modifying its own object.
    table.addElement(caseMetrics.clone());
  }
  
  /**
   * Removes the first occurrence of the given case metrics from the table.
   * @param caseMetrics TWFcaseMetrics the case metrics to remove.
   * @return boolean true if the table contained the specified element.
   */
  public boolean remove(TWFcaseMetrics caseMetrics) {
    // Found through the element's equals, as the table holds clones of the added metrics.
    return table.removeElement(caseMetrics);
  }

  /**
   * Selects the case metrics at index in the table.
   * The index is zero-based.
   * @param index int position of the desired case in this TWFTcaseMetrics
   * @return TWFcaseMetrics case metrics located at index.
   */
  public TWFcaseMetrics caseMetricsAt(int index) {
    return (TWFcaseMetrics)table.elementAt(index);
  }

  protected void clear() {
    super.clear();
    // With the performer reset, getPerformer builds a new one on its next call.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Reads the element count written by writeExternal, then each element, cloning it again
    // through add.
    int nb = in.readInt();
    for (int ii = 0; ii < nb; ii++) {
      TWFcaseMetrics obj = new TWFcaseMetrics();
      obj.readExternal(in);
      add(obj);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(nbItems());
    Enumeration e = elements();
    while (e.hasMoreElements())
      ((TWFcaseMetrics)e.nextElement()).writeExternal(out);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception {
    // The class is loaded once and kept in the static field; failure to load throws
    // NoClassDefFoundError.
    read(in, false, caseMetricsClass == null ? (caseMetricsClass = classForName("fr.w4.runtime.dynamic.TWFcaseMetrics")) : caseMetricsClass);
  }
  
  public void write(TWFdataOutputStream out, Class targetClass) throws IOException, TWFexception {
    super.write(out, false, caseMetricsClass == null ? (caseMetricsClass = classForName("fr.w4.runtime.dynamic.TWFcaseMetrics")) : caseMetricsClass);
  }

  /**
   * If cloning is refused the trace is printed and null comes back.
   */
  public Object clone() {
  TWFTcaseMetrics obj = null;
    try {
      obj = (TWFTcaseMetrics) super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return obj;
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof TWFTcaseMetrics)) return false;
    TWFTcaseMetrics oo = (TWFTcaseMetrics)o;
    // Sizes match past this point, so both enumerations finish at the same time; comparison is by
    // position.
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
