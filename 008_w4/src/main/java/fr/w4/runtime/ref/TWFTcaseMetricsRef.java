/*
 * Wraps the inherited table as a collection of TWFcaseMetricsRef, with typed add, remove and
 * contains. Indexed reads are cast back to TWFcaseMetricsRef. Subclasses can reach a lazily built
 * runtime performer through getRefPerformer.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTcaseMetricsRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTcaseMetricsRef()
  {
    super();
    init();
  }

  public TWFTcaseMetricsRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // init is called once the table is set up. An override executes before field initializers
    // declared in a subclass.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * The transient performer is null on a new or deserialized instance until this method first
   * creates it.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFcaseMetricsRef</code> are accepted too.
   */
  public void add(TWFcaseMetricsRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFcaseMetricsRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFcaseMetricsRef</code>.
   */
  public TWFcaseMetricsRef caseMetricsRefAt(int index)
  { return (TWFcaseMetricsRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFcaseMetricsRef aCR)
  { return table.contains(aCR);
  }
}
