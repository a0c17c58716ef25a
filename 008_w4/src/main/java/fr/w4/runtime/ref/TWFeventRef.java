/*
 * A reference to one event, identified by the inherited id and str. Its driver methods pass this
 * reference to a runtime performer, created on first use. Through it the event can be signalled,
 * waited for with an optional filter, cancelled, marked as past its deadline, or fetched by id.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFevent;

import java.io.Serializable;

public class TWFeventRef extends TWFname implements Cloneable,
                                                    Serializable
{
  private static final long serialVersionUID = 1;

  public TWFeventRef()
  { this(0,"");
  }  

  public TWFeventRef(int id)
  { this(id,"");
  }
  
  public TWFeventRef(String name)
  { this(0,name);
  }
  
  /**
   * Every other constructor chains here, so init runs once after the fields have been set.
   */
  public TWFeventRef(int id, String name)
  { super(id,name);
    init();
  }
  
  public TWFeventRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;

  /**
   * The performer is transient; this creates it on first use and again after deserialization.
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
   * clear leaves id at -1, which differs from the 0 set by the no-argument constructor, and str
   * empty.
   */
  protected void clear()
  { id = -1;
    str = "";
  }

  // =========================================================
  // ==== Drivers ============================================
  // =========================================================
  
  public void wfEventOccurred() throws TWFexception
  { getRefPerformer().eventOccurred(this);
  }
  
  /**
   * Towdrole, Tfilter and TfilteredEvent are passed to the performer unchanged, together with this
   * reference.
   */
  public void wfWaitForEvent(TWFname Towdrole, TWFTrawVariable Tfilter, boolean TfilteredEvent) throws TWFexception
  { getRefPerformer().waitForEvent(this,Towdrole,Tfilter,TfilteredEvent);
  }

  /**
   * This overload is the same as calling the three-argument form with TfilteredEvent set to false.
   */
  public void wfWaitForEvent(TWFname Towdrole, TWFTrawVariable Tfilter) throws TWFexception
  { wfWaitForEvent(Towdrole,Tfilter,false);
  }

  public void wfCancelEvent() throws TWFexception
  { getRefPerformer().cancelEvent(this);
  }

  public void wfEventDeadlineExpired() throws TWFexception
  { getRefPerformer().eventDeadlineExpired(this);
  }

  /**
   * Only the id is sent, so a reference built from a name alone asks for event id 0.
   */
  public TWFevent wfGetEvent() throws TWFexception
  { return getRefPerformer().getEvent(id);
  }
  
  // ================================================================
  // == Overrides the 'clone' method of 'Object'
  // ================================================================

  public Object clone()
  { TWFeventRef aObject = null;
    // The inherited clone result is cast to TWFeventRef; no checked exception is handled.
    aObject = (TWFeventRef)super.clone();

    return aObject;
  } 
}
