package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTarchivedCaseRef;
import fr.w4.search.TWFTarchivedcaseSelection;
import fr.w4.search.TWFarchivedcaseSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Ordered table of archived cases; entries are stored as clones, and the runtime performer is
 * created on first use and never serialized.
 */
public class TWFTarchivedCase extends TWFTarchivedCaseRef implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  static Class archivedCaseClass; // element class, resolved lazily for read and write.
  
  /**
   * Creates a TWFTarchivedCase.
   */
  public TWFTarchivedCase() {
    // Defaults are capacity 100 and increment 10.
    this(100, 10);
  }
  
  /**
   * Creates a TWFTarchivedCase with the given capacity.
   * @param capacity int
   */
  public TWFTarchivedCase(int capacity) {
    this(capacity, 10);
  }
  
  /**
   * Creates a TWFTarchivedCase with the given capacity and increment.
   * @param capacity int
   * @param increment int
   */
  public TWFTarchivedCase(int capacity, int increment) {
    super(capacity, increment);
  }
  
  /**
   * Adds an archived case.
   * The archived case is added to the end of this TWFTarchivedCase.
   * A copy of the data is stored in the table.
   * The same data may be added any number of times to the table.
   * @param archivedCase TWFarchivedCase the archived case to add.
   */
  public void add(TWFarchivedCase archivedCase) {
    // Storing a clone keeps later changes to the caller's object out of the table.
    table.addElement(archivedCase.clone());
  }
  
  /**
   * Removes the first occurrence of the given archived case from the table.
   * @param archivedCase TWFarchivedCase the archived case to remove.
   * @return boolean true if the table contained the specified element.
   */
  public boolean remove(TWFarchivedCase archivedCase) {
    // Matching goes through the element's equals, since the stored entry is a clone of what was
    // added.
    return table.removeElement(archivedCase);
  }

  /**
   * Selects the archived case at index in the table.
   * The index is zero-based.
   * @param index int position of the desired case in this TWFTarchivedCase
   * @return TWFarchivedCase archived case located at index.
   */
  public TWFarchivedCase archivedCaseAt(int index) {
    return (TWFarchivedCase)table.elementAt(index);
  }
  
  public static TWFTarchivedCase wfSearchArchivedCase(TWFTarchivedcaseSelection caseSelection, TWFarchivedcaseSortBy sortBy, TWFsortMode sortMode, short maxObjects) throws TWFexception {
    TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    TWFTarchivedCase archivedCases = performer.searchArchivedCase(sortBy.getCritValue(), sortMode.getCritValue(), caseSelection, maxObjects);
    // Attaching the performer lets later calls on the result reuse it instead of creating another.
    archivedCases.performer = performer;
    return archivedCases;
  }

  protected void clear() {
    super.clear();
    // Dropping the performer makes the next getPerformer call create a fresh one.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Reads the count written by writeExternal, then that many elements; each is cloned again by
    // add.
    int nb = in.readInt();
    for (int ii = 0; ii < nb; ii++) {
      TWFarchivedCase obj = new TWFarchivedCase();
      obj.readExternal(in);
      add(obj);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(nbItems());
    Enumeration e = elements();
    while (e.hasMoreElements())
      ((TWFarchivedCase)e.nextElement()).writeExternal(out);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception {
    // The element class is resolved once and cached; if it cannot be loaded, NoClassDefFoundError
    // is thrown.
    read(in, false, archivedCaseClass == null ? (archivedCaseClass = classForName("fr.w4.runtime.dynamic.TWFarchivedCase")) : archivedCaseClass);
  }
  
  public void write(TWFdataOutputStream out, Class targetClass) throws IOException, TWFexception {
    super.write(out, false, archivedCaseClass == null ? (archivedCaseClass = classForName("fr.w4.runtime.dynamic.TWFarchivedCase")) : archivedCaseClass);
  }

  /**
   * Returns null, after printing the trace, if cloning is refused.
   */
  public Object clone() {
  TWFTarchivedCase obj = null;
    try {
      obj = (TWFTarchivedCase) super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return obj;
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof TWFTarchivedCase)) return false;
    TWFTarchivedCase oo = (TWFTarchivedCase)o;
    // Equal sizes mean both enumerations end together; elements are compared in order, so order
    // matters.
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
