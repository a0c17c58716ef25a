package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of event references. eventRefAt throws ClassCastException if table holds another
 * type.
 */
public class TWFTeventRef extends TWFcollection implements Serializable
{
  /**
   * Changing this value breaks deserialization of stored instances.
   */
  private static final long serialVersionUID = 1;

  public TWFTeventRef()
  {
    super();
    // Runs after the superclass constructor; overrides run before subclass field initializers.
    init();
  }

  public TWFTeventRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * Transient, so it is null after deserialization; recreated on first call.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFeventRef</code> are accepted too.
   */
  public void add(TWFeventRef aCR)
  { table.addElement(aCR);
  }

  /**
   * Returns false if the reference was not present.
   */
  public boolean remove(TWFeventRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFeventRef</code>.
   */
  public TWFeventRef eventRefAt(int index)
  { return (TWFeventRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFeventRef aCR)
  { return table.contains(aCR);
  }
}
