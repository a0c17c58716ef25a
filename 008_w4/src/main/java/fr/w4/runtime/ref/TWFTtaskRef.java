/*
 * Groups task references so that one call can act on all of them through the runtime performer.
 * Each action converts the list with toIdArray and passes it to the performer, which is created on
 * first use. The two delegation methods check the delegation vector against the list before
 * anything is sent. Elements are added as TWFtaskRef and cast back on indexed reads.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFdelegationException;

import java.io.Serializable;

public class TWFTtaskRef extends TWFcollection implements Serializable
{
  private static final long serialVersionUID = 1;

  public TWFTtaskRef()
  {
    super();
    init();
  }

  public TWFTtaskRef(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);
    init();
  }

  /**
   * init runs after the table exists. An override runs before field initializers declared in a
   * subclass.
   */
  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;
  /**
   * The transient performer is rebuilt here the first time an action runs, including after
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
   * derived classes of <code>TWFtaskRef</code> are accepted too.
   */
  public void add(TWFtaskRef aCR)
  { table.addElement(aCR);
  }

  public boolean remove(TWFtaskRef aCR)
  { return table.removeElement(aCR);
  }

  /**
   * Returns the element at the given index as a
   * <code>TWFtaskRef</code>.
   */
  public TWFtaskRef taskRefAt(int index)
  { return (TWFtaskRef)table.elementAt(index);
  }

  // ============================================================
  // Methods

  public boolean contains(TWFtaskRef aCR)
  { return table.contains(aCR);
  }

  // ============================================================
  // Actions

  public void wfCompleteTtask() throws TWFexception
  { getRefPerformer().completeTtask(toIdArray());
  }

  public void wfProcessTtask() throws TWFexception
  { getRefPerformer().processTtask(toIdArray());
  }

  public void wfCancelTtask() throws TWFexception
  { getRefPerformer().cancelTtask(toIdArray());
  }

  /**
   * A single Tuser, Trole and TuserTask triple is passed to the performer together with the id
   * array of every task in the list.
   */
  public void wfReassignTtask(TWFname Tuser, TWFname Trole, boolean TuserTask) throws TWFexception
  { getRefPerformer().reassignTtask(toIdArray(),Tuser,Trole,TuserTask);
  }

  /**
   * Rejects a delegation vector whose length differs from the list size, before any per-element
   * check. For example, three tasks need exactly three entries, so a vector of two throws.
   */
  private void checkDelegationVector(TWFvector Tdelegation) throws TWFdelegationException
  { if(Tdelegation.size()!=table.size())
      throw new TWFdelegationException("Vector 'Tdelegation' has "+
                                       Tdelegation.size()+" elements "+
                                       "and "+table.size()+" are required. Aborting.");
    Object obj;
    // Each position is checked in turn, so the exception reports the first bad index.
    for(int i=0; i<Tdelegation.size(); i++)
    { obj = Tdelegation.elementAt(i);
      // obj instanceof Object is false for null, so null entries pass this test. Any other entry
      // must be a TWFactorRef or a TWFroleRef; for example, a String at index 1 throws with its
      // class name and the index.
      if(obj instanceof Object && !(obj instanceof TWFactorRef) && !(obj instanceof TWFroleRef))
        throw new TWFdelegationException("Vector 'Tdelegation' must contain only TWFactorRef, "+
                                         "TWFroleRef or null objects. Found "+
                                         obj.getClass().getName()+"at index "+i+". Aborting.");
    }
  }

  /**
   * The check comes first, so a malformed vector throws TWFdelegationException before the
   * performer is contacted.
   */
  public void wfDelegateTtask(TWFvector Tdelegation, boolean TuserTask) throws TWFexception
  { checkDelegationVector(Tdelegation);
    getRefPerformer().delegateTtask(toIdArray(),Tdelegation,TuserTask);
  }

  public TWFTtask wfDelegateTtaskGetNewTasks(TWFvector Tdelegation,boolean TuserTask) throws TWFexception
  { checkDelegationVector(Tdelegation);
    // This runs the same validation as wfDelegateTtask. It then returns the TWFTtask that the
    // performer's delegateTtaskGetNewTasks produces.
    return getRefPerformer().delegateTtaskGetNewTasks(toIdArray(),Tdelegation,TuserTask);
  }
}
