package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTworkcaseRef;
import fr.w4.search.TWFTworkcaseSelection;
import fr.w4.search.TWFworkcaseSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * This class manages a list of case instances.
 *
 *
 *
 */

public class TWFTworkcase extends TWFTworkcaseRef
    implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  /**
   *   The instance of the runtime performer used to execute 
   *   runtime requests.
   */
  private transient TWFruntimePerformer performer;  
  /**
   * The field is transient, and clear() resets it. wfSearchCase sets it on the list it returns.
   * Otherwise a performer is created on first use.
   */
  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }
  
  /**
   *   Construct an empty TWFTworkcase.
   */
  public TWFTworkcase() {
    // The default list starts with room for 100 entries and grows by 10.
    this(100, 10);
  }

  /**
   *   Construct an empty TWFTworkcase with specified initial size.
   *   @param   initialCapacity   the maximum number of cases in the list.
   */
  public TWFTworkcase(int initialCapacity) {
    this(initialCapacity, 10);
  }

  /**
   *   Construct an empty TWFTworkcase with specified initial size.
   *   @param   initialCapacity   the maximum number of cases in the list.
   *   @param   capacityIncrement the amount by which the storage space can be
   *                              increased when the list is full.
   */

  public TWFTworkcase(int initialCapacity, int capacityIncrement) {
    super(initialCapacity, capacityIncrement);
  }

  /**
   *   Add a case to this list.
   *   @param   fworkcase  a {@link TWFworkcase case}
   */
  public void add(TWFworkcase fworkcase) {
    // A clone is stored, so later changes to the caller's case do not reach the list. updateState
    // changes only these clones.
    table.addElement(fworkcase.clone());
  }

  /**
   *   Remove a given case from this TWFTworkcase.
   *   @param   fworkcase  a {@link TWFworkcase case}
   *   @return  true if the TWFTworkcase contained the specified
   *            TWFworkcase, false otherwise.
   */
  public boolean remove(TWFworkcase fworkcase) {
    // Stored entries are clones, so removal finds a match only through equals, not through
    // identity.
    return (table.removeElement(fworkcase)) ;
  }

  /**
   *   Returns a case at the specified index.
   *   @param   index  an index to an item
   *   @return  the {@link TWFworkcase case}
   */
  public TWFworkcase workcaseAt(int index) {
    return ((TWFworkcase) table.elementAt(index));
  }

  /**
   *   This method searches the cases matching a selection.
   *   @param   crit         search criterium for sorting.
   *   @param   method       sort mode.
   *   @param   tworkcase    search critera.
   *   @param   batchsize    number of records to perform.
   *   @exception TWFexception
   *   @return TWFTworkcase
   */
  public static TWFTworkcase wfSearchCase(TWFTworkcaseSelection tworkcase,
                                          TWFworkcaseSortBy crit,
                                          TWFsortMode method,
                                          short batchsize)
    throws TWFexception {
    // A new performer runs the search. It is then attached to the result, so later calls on that
    // list reuse it.
    TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    TWFTworkcase list = performer.searchCase(
          crit.getCritValue(),
          method.getCritValue(),
          tworkcase,
          batchsize);
    list.performer = performer;
    return list;
  }

  /**
   *   Cancel all cases referenced by this list.
   *   @param   all        a boolean
   *   @exception TWFexception
   */
  public void wfCancelTcase(boolean all)
    throws TWFexception {
    // After the superclass request returns, every stored case gets state 502 locally. No further
    // request is sent. If the request throws, local states are left unchanged.
    super.wfCancelTcase(all);
    
	  // Update our state (because batch cancelled)
	  updateState((short) 502);

  }
  
  /**
   *   This method update the local state of all wocases in this list.
   *   @param   state      a new state.
   */
  protected void updateState(short state) {
    // Only the state field of each stored case is written. An empty list is left as it is.
    Enumeration items = table.elements();
    int i = 0;
    while (items.hasMoreElements()) {
      TWFworkcase wcase = (TWFworkcase)(items.nextElement());
      wcase.state = state;
      i = i+1;
    }
    
  }
  
  protected void clear() {
    super.clear();
    performer = null;
  }

  /**
   *   Internalize this TWFTworkcase.
   */
  public void readExternal( ObjectInput in )
      throws IOException, ClassNotFoundException {
    // Entries are appended to the current contents, which are not cleared first. Each one goes
    // through add and is cloned again.
    int n = in.readInt();
    for (int i=0; i < n; i++) {
      TWFworkcase fworkcase = new TWFworkcase();
      fworkcase.readExternal(in);
      add(fworkcase);
    }
  }

  /**
   *   Externalize this TWFTworkcase.
   */
  public void writeExternal( ObjectOutput out )
      throws IOException {
    // The layout is an int count followed by each case in order. readExternal expects exactly
    // this.
    out.writeInt(nbItems());
    Enumeration items = elements();
    while (items.hasMoreElements()) {
      TWFworkcase fworkcase = (TWFworkcase)(items.nextElement());
      fworkcase.writeExternal(out);
    }
  }

  /**
   *   Internalize this TWFTworkcase.
   */
  static Class workcaseClass;
  public void read(TWFdataInputStream in)
	 throws IOException, TWFexception {
    // The element class is looked up once and cached in the static field.
    this.read(
        in,
        false,
        workcaseClass != null ? workcaseClass : 
      		(workcaseClass = 
      			classForName("fr.w4.runtime.dynamic.TWFworkcase")));

  }

  /**
   *   Externalize this TWFTworkcase.
   */
  public void write(TWFdataOutputStream out, Class clazz)
	 throws IOException, TWFexception {
    // The clazz argument is not used. Entries are always written as the cached TWFworkcase class.
    super.write(
        out,
        false,
        workcaseClass != null ? workcaseClass : 
      		(workcaseClass = 
      			classForName("fr.w4.runtime.dynamic.TWFworkcase")));
  }

  /**
   *   This method returns a clone of TWFTworkcase
   */
  public Object clone() {
    TWFTworkcase clone = null;
    try {
      // If CloneNotSupportedException is thrown, the trace is printed and null is returned.
      clone = (TWFTworkcase)super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return clone;
  }

  /**
   *   This method defines equality between TWFTworkcase.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof TWFTworkcase)) return false;
    TWFTworkcase other = (TWFTworkcase)obj;

    // Sizes are compared first, so both enumerations run out together. Order matters: the same
    // cases in a different order are not equal.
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
