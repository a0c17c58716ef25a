/*
 * A reference to one archived case, identified by the id and str inherited from TWFname. The
 * driver methods pass this reference to a runtime performer that is created on first use. Through
 * it the case can be imported, its archived variables read, or the archived case object fetched.
 * fill, setName and clear rewrite the identity in place.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFarchivedCase;

import java.io.Serializable;

public class TWFarchivedCaseRef extends TWFname implements Cloneable,
                                                           Serializable
{
  private static final long serialVersionUID = 1;

  /**
   * A new reference starts with id 0 and an empty name, whereas clear sets id to -1.
   */
  public TWFarchivedCaseRef()
  { this(0,"");
  }  

  public TWFarchivedCaseRef(int id)
  { this(id,"");
  }
  
  public TWFarchivedCaseRef(String name)
  { this(0,name);
  }
  
  public TWFarchivedCaseRef(int id, String name)
  { super(id,name);
    init();
  }
  
  /**
   * The fields are copied from the given TWFname, so a null argument throws NullPointerException
   * when getId is called.
   */
  public TWFarchivedCaseRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;

  /**
   * refPerformer is transient, so it is null after deserialization and is recreated here on
   * demand.
   */
  protected TWFruntimeRefPerformer getRefPerformer()
  { if(refPerformer == null)
      refPerformer = TWFruntimeRefPerformer.newInstance();
    return refPerformer;
  }

  protected void fill(int id_, String name_)
  { id  = id_;
    str = name_;
  }
  
  protected void setName(TWFname aTWFname)
  { id  = aTWFname.getId();
    str = aTWFname.getStr();
  }
    
  /**
   * After clear, id is -1 and str is empty, which differs from the 0 that the no-argument
   * constructor gives.
   */
  protected void clear()
  { id = -1;
    str = "";
  }

  // =========================================================
  // ==== Drivers ============================================
  // =========================================================

  public void wfImportCase() throws TWFexception
  { getRefPerformer().importCase(this);
  }

  /**
   * The boolean is passed to getArchivedVariables unchanged, together with this reference.
   */
  public TWFTrawVariable wfGetArchivedVariables
    (boolean TduplicatedQualifFallBackOnUnqualifQualif) throws TWFexception
  { return getRefPerformer().getArchivedVariables
      (this,TduplicatedQualifFallBackOnUnqualifQualif);
  }

  public TWFarchivedCase wfGetArchivedCase() throws TWFexception
  { return getRefPerformer().getArchivedCase(this);
  }

  // ================================================================
  // == Overrides the 'clone' method of 'Object'
  // ================================================================

  public Object clone()
  { TWFarchivedCaseRef aObject = null;
    // The result of the inherited clone is narrowed to this type. No try block is needed, so the
    // inherited clone declares no checked exception here.
    aObject = (TWFarchivedCaseRef)super.clone();

    return aObject;
  } 
}
