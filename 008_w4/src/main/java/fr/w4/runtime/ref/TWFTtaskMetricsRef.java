/*
 * Holds TWFtaskMetricsRef elements in the inherited table, with typed add, remove and contains.
 * Indexed reads are cast back to TWFtaskMetricsRef. getRefPerformer gives subclasses a runtime
 * performer that is created on first call.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTtaskMetricsRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTtaskMetricsRef()
  {
    super();
    init();
  }

  public TWFTtaskMetricsRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // The init hook is called after the table is set up. It runs before any initializers on
    // subclass fields.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * Being transient, the performer reference is null after deserialization, and this method
   * recreates it on demand.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFtaskMetricsRef</code> are accepted too.
   */
  public void add(TWFtaskMetricsRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFtaskMetricsRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFtaskMetricsRef</code>.
   */
  public TWFtaskMetricsRef taskMetricsRefAt(int index)
  { return (TWFtaskMetricsRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFtaskMetricsRef aCR)
  { return table.contains(aCR);
  }
}
