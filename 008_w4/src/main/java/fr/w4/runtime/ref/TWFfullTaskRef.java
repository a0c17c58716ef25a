/*
 * Extends a task reference with one driver, wfGetFullTask, which fetches the full task by this
 * reference's id. Each of the three optional name collections is turned into a name array when it
 * is not null, and the arrays are passed to the performer's getFullTask. The performer comes from
 * getRefPerformer inherited from TWFtaskRef.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.search.TWFTfullTaskFieldName;

import java.io.Serializable;

public class TWFfullTaskRef extends TWFtaskRef implements Cloneable,
                                                          Serializable
{
  private static final long serialVersionUID = 1;

  public TWFfullTaskRef()
  { this(0,"");
  }  

  public TWFfullTaskRef(int id)
  { this(id,"");
  }
  
  public TWFfullTaskRef(String name)
  { this(0,name);
  }
  
  /**
   * All constructors end here and hand id and name to TWFtaskRef. This class adds no init call of
   * its own.
   */
  public TWFfullTaskRef(int id, String name)
  { super(id,name);
  }
  
  public TWFfullTaskRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  // =========================================================
  // ==== Drivers ============================================
  // =========================================================

  /**
   * Gets the FullTask object for this task reference.
   * Each null argument is passed on as a null name array.
   */
  
  public TWFfullTask wfGetFullTask(TWFTfullTaskFieldName Tw4fullTaskFields,
                                   TWFTname uselessVariable1,
                                   TWFTname uselessVariable2) throws TWFexception
  { TWFname[] uselessVariable1name = null;
    TWFname[] uselessVariable1name2 = null;
    TWFname[] uselessVariable2name = null;

    // The array built from Tw4fullTaskFields is stored in uselessVariable1name and goes to
    // getFullTask in the first array position.
    if(Tw4fullTaskFields != null)
      uselessVariable1name = Tw4fullTaskFields.toNameArray(); 

    if(uselessVariable1 != null)
      uselessVariable1name2 = uselessVariable1.toNameArray(); 

    if(uselessVariable2 != null)
      uselessVariable2name = uselessVariable2.toNameArray(); 
  
    // The arguments are the id, then the arrays from Tw4fullTaskFields, uselessVariable1 and
    // uselessVariable2, in that order. For example, if only uselessVariable2 is given, the call is
    // getFullTask(id, null, null, array).
    return getRefPerformer().getFullTask
      (id,uselessVariable1name,uselessVariable1name2,
       uselessVariable2name);    
  }

  // ================================================================
  // == Overrides the 'clone' method of 'Object'
  // ================================================================

  public Object clone()
  { TWFfullTaskRef aObject = null;
    // The clone from TWFtaskRef is narrowed to TWFfullTaskRef without a try block.
    aObject = (TWFfullTaskRef)super.clone();

    return aObject;
  } 
}
