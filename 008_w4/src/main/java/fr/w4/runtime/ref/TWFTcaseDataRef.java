/*
 * Holds TWFcaseDataRef elements in the inherited table behind typed add, remove, contains and an
 * indexed getter. The getter casts each stored element back to TWFcaseDataRef. A runtime performer
 * is available to subclasses through getRefPerformer and is created on first use.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTcaseDataRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTcaseDataRef()
  {
    super();
    init();
  }

  public TWFTcaseDataRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // The init hook runs after the table exists, so an override can rely on it. The override runs
    // before any subclass field initializers.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * Because the field is transient, a deserialized instance starts with null here and builds a
   * fresh performer on first use.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFcaseDataRef</code> are accepted too.
   */
  public void add(TWFcaseDataRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFcaseDataRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFcaseDataRef</code>.
   */
  public TWFcaseDataRef caseDataRefAt(int index)
  { return (TWFcaseDataRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFcaseDataRef aCR)
  { return table.contains(aCR);
  }
}
