package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTtaskMetricsRef;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * This class manages a list of {@link TWFtaskMetrics} elements.
 *
 */

public class TWFTtaskMetrics extends TWFTtaskMetricsRef
    implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  /**
   *   The instance of the runtime performer used to execute 
   *   runtime requests.
   */

  private transient TWFruntimePerformer performer;
  /**
   * The field is transient, so it is null after deserialization, and clear() resets it. The
   * performer is then created on first use.
   */
  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  /**
   *   Construct an empty TWFTtaskMetrics.
   */
  public TWFTtaskMetrics() {
    // The default list starts with room for 100 entries and grows by 10.
    this(100, 10);
  }

  /**
   *   Construct an empty TWFTtaskMetrics with specified initial size.
   *   @param   initialCapacity   the maximum number of TWFtaskMetrics in the list.
   */
  public TWFTtaskMetrics(int initialCapacity) {
    this(initialCapacity, 10);
  }

  /**
   *   Construct an empty TWFTtaskMetrics with specified initial size.
   *   @param   initialCapacity   the maximum number of TWFtaskMetrics in the list.
   *   @param   capacityIncrement the amount by which the storage space can be
   *                              increased when the list is full.
   */

  public TWFTtaskMetrics(int initialCapacity, int capacityIncrement) {
    super(initialCapacity, capacityIncrement);
  }

  /**
   *   Add a TWFtaskMetrics to this list.
   *   @param   taskmetrics  a TWFtaskMetrics
   */

  public void add(TWFtaskMetrics taskmetrics) {
    // A clone is stored, so later changes to the caller's object do not reach the list.
    table.addElement(taskmetrics.clone());
  }

  /**
   *   Remove a given TWFtaskMetrics from this TWFTtaskMetrics.
   *   @param   taskmetrics  a TWFtaskMetrics
   *   @return  true if the TWFTtaskMetrics contained the specified
   *            TWFtaskMetrics, false otherwise.
   */
  public boolean remove(TWFtaskMetrics taskmetrics) {
    // Stored entries are clones, so removal finds a match only through equals, not through
    // identity.
    return (table.removeElement(taskmetrics)) ;
  }

  /**
   *   Returns a TWFtaskMetrics at the specified index.
   *   @param   index  an index to an item
   *   @return  the TWFtaskMetrics
   */
  public TWFtaskMetrics taskMetricsAt(int index) {
    return ((TWFtaskMetrics) table.elementAt(index));
  }

  protected void clear() {
    super.clear();
    performer = null;
  }

  /**
   *   Internalize this TWFTtaskMetrics.
   */
  public void readExternal( ObjectInput in )
      throws IOException, ClassNotFoundException {
    // Entries are appended to the current contents, which are not cleared first. Each one goes
    // through add and is cloned again.
    int n = in.readInt();
    for (int i=0; i < n; i++) {
      TWFtaskMetrics taskmetrics = new TWFtaskMetrics();
      taskmetrics.readExternal(in);
      add(taskmetrics);
    }
  }

  /**
   *   Externalize this TWFTtaskMetrics.
   */
  public void writeExternal( ObjectOutput out )
      throws IOException {
    // The layout is an int count followed by each entry in order. readExternal expects exactly
    // this.
    out.writeInt(nbItems());
    Enumeration items = elements();
    while (items.hasMoreElements()) {
      TWFtaskMetrics taskmetrics = (TWFtaskMetrics)(items.nextElement());
      taskmetrics.writeExternal(out);
    }
  }

  /**
   *   Internalize this TWFTtaskMetrics.
   */
  static Class taskMetricsClass;
  public void read(TWFdataInputStream in)
	  throws IOException, TWFexception {
    // The element class is looked up once and cached in the static field.
    this.read(
        in,
        false,
        	taskMetricsClass != null ? taskMetricsClass : 
      	(taskMetricsClass = 
      		classForName("fr.w4.runtime.dynamic.TWFtaskMetrics")));

  }

  /**
   *   Externalize this TWFTtaskMetrics.
   */
  public void write(TWFdataOutputStream out, Class clazz)
	  throws IOException, TWFexception {
    // The clazz argument is not used. Entries are always written as the cached TWFtaskMetrics
    // class.
    super.write(
        out,
        false,
        	taskMetricsClass != null ? taskMetricsClass : 
      	(taskMetricsClass = 
      		classForName("fr.w4.runtime.dynamic.TWFtaskMetrics")));
  }

  /**
   *   This method returns a clone of TWFTtaskMetrics
   */

  public Object clone() {
    TWFTtaskMetrics clone = null;
    try {
      // If CloneNotSupportedException is thrown, the trace is printed and null is returned.
      clone = (TWFTtaskMetrics)super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return clone;
  }

  /**
   *   This method defines equality between TWFTtaskMetrics.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof TWFTtaskMetrics)) return false;
    TWFTtaskMetrics other = (TWFTtaskMetrics)obj;

    // Sizes are compared first, so both enumerations run out together. Order matters: the same
    // entries in a different order are not equal.
    if (other.nbItems() != nbItems())
      return false;

    Enumeration thisItems = this.elements();
    Enumeration otherItems = other.elements();
    Object thisItem = null;
    Object otherItem = null;
    while (thisItems.hasMoreElements() && otherItems.hasMoreElements()) {
      thisItem = thisItems.nextElement();
      otherItem = otherItems.nextElement();
      if (!thisItem.equals(otherItem))
        return false;
    }

    return true;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need not
   * declare it.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
