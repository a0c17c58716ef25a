/*
 * Collects workcase references so that archive, export, delete and cancel can be applied to all of
 * them at once through the runtime performer. Each action sends the list as a name array from
 * toNameArray. wfDeleteTcase also clears the list afterwards, while the other actions leave it
 * unchanged.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;

import java.io.Serializable;

public class TWFTworkcaseRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTworkcaseRef()
  {
    super();
    init();
  }

  public TWFTworkcaseRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    // init is called after the table is created. An override runs before subclass field
    // initializers.
    init();
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * The performer field is transient; this recreates it lazily on first use and after
   * deserialization.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  // =========================================================

  /**
   * Adds the element without checking its type;
   * derived classes of <code>TWFworkcaseRef</code> are accepted too.
   */
  public void add(TWFworkcaseRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFworkcaseRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFworkcaseRef</code>.
   */
  public TWFworkcaseRef workcaseRefAt(int index)
  { return (TWFworkcaseRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFworkcaseRef aCR)
  { return table.contains(aCR);
  }

  // ============================================================
  // Actions

  public void wfArchiveTcase() throws TWFexception
  { getRefPerformer().archiveTcase(toNameArray());
  }

  public void wfExportTcase() throws TWFexception
  { getRefPerformer().exportTcase(toNameArray());
  }

  public void wfDeleteArchTcase() throws TWFexception
  { getRefPerformer().deleteArchTcase(toNameArray());
  }

  /**
   * clear() is reached only if deleteTcase returns normally. If it throws TWFexception, the list
   * still holds every reference.
   */
  public void wfDeleteTcase() throws TWFexception
  { getRefPerformer().deleteTcase(toNameArray());
    clear();
  }

  /**
   * The a_aucunaction flag is passed to cancelTcase unchanged, together with the names of all
   * cases in the list.
   */
  public void wfCancelTcase(boolean a_aucunaction) throws TWFexception
  { getRefPerformer().cancelTcase(toNameArray(),a_aucunaction);
  }
}
