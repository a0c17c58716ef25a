/*
 * Keeps a list of archived-case references in the inherited table and sends the whole list to the
 * runtime performer in one call. Elements go in through add and are read back through
 * archivedCaseRefAt, which casts them to TWFarchivedCaseRef. wfImportTcase turns the list into a
 * name array and passes it to the performer, which is created on first use.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTarchivedCaseRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTarchivedCaseRef()
  {
    super();
    // init is called after the superclass constructor has set up the table. An override therefore
    // runs before any field initializers declared in a subclass.
    init();
  }

  public TWFTarchivedCaseRef(int initialCapacity, int capacityIncrement)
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
   * refPerformer is transient, so it is null again after deserialization; this check creates a new
   * one on the next call.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFarchivedCaseRef</code> are accepted too.
   */
  public void add(TWFarchivedCaseRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFarchivedCaseRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFarchivedCaseRef</code>.
   */
  public TWFarchivedCaseRef archivedCaseRefAt(int index)
  { return (TWFarchivedCaseRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFarchivedCaseRef aCR)
  { return table.contains(aCR);
  }

  // ============================================================
  // Actions

  public void wfImportTcase() throws TWFexception
  { getRefPerformer().importTcase(toNameArray());
  }
}
