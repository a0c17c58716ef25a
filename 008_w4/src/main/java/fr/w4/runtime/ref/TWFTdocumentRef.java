/*
 * A typed collection of TWFdocumentRef elements kept in the inherited table. Elements come back
 * from documentRefAt through a cast. A runtime performer, built on first request, is offered to
 * subclasses.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTdocumentRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTdocumentRef()
  {
    super();
    init();
  }

  public TWFTdocumentRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // init runs after the table has been created. An override runs before subclass field
    // initializers take effect.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * The performer is transient, so a deserialized instance gets a new one here the first time it
   * is needed.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFdocumentRef</code> are accepted too.
   */
  public void add(TWFdocumentRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFdocumentRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFdocumentRef</code>.
   */
  public TWFdocumentRef documentRefAt(int index)
  { return (TWFdocumentRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFdocumentRef aCR)
  { return table.contains(aCR);
  }
}
