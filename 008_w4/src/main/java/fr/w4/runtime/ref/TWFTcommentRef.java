/*
 * Stores TWFcommentRef elements in the inherited table and exposes typed add, remove, contains and
 * indexed access. Indexed access casts each element back to TWFcommentRef. Subclasses get a
 * runtime performer through getRefPerformer, created on demand.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTcommentRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTcommentRef()
  {
    super();
    init();
  }

  public TWFTcommentRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // The init hook runs after the table is ready. It also runs before any initializers on
    // subclass fields.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * refPerformer is not serialized, so this lazily rebuilds it after deserialization as well as on
   * first use.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFcommentRef</code> are accepted too.
   */
  public void add(TWFcommentRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFcommentRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFcommentRef</code>.
   */
  public TWFcommentRef commentRefAt(int index)
  { return (TWFcommentRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFcommentRef aCR)
  { return table.contains(aCR);
  }
}
