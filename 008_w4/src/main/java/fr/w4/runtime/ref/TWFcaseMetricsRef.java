/*
 * A reference to one set of case metrics, identified by the inherited id and str. All constructors
 * funnel into the (id, name) form, which calls the init hook. fill, setName and clear overwrite
 * the identity, and subclasses reach a lazily created runtime performer through getRefPerformer.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFname;

import java.io.Serializable;

public class TWFcaseMetricsRef extends TWFname implements Cloneable,
                                                          Serializable
{
  private static final long serialVersionUID = 1;

  public TWFcaseMetricsRef()
  { this(0,"");
  }  

  public TWFcaseMetricsRef(int id)
  { this(id,"");
  }
  
  public TWFcaseMetricsRef(String name)
  { this(0,name);
  }
  
  /**
   * The other constructors delegate here, so init always runs once, after id and str have been
   * set.
   */
  public TWFcaseMetricsRef(int id, String name)
  { super(id,name);
    init();
  }
  
  public TWFcaseMetricsRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;

  /**
   * The transient performer is null on a new or deserialized object until this method first builds
   * it.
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
   * After clearing, id is -1, not the 0 used by the default constructor, and str is empty.
   */
  protected void clear()
  { id = -1;
    str = "";
  }

  // =========================================================

  // ================================================================
  // == Overrides the 'clone' method of 'Object'
  // ================================================================

  public Object clone()
  { TWFcaseMetricsRef aObject = null;
    // The inherited clone result is narrowed to TWFcaseMetricsRef without a try block.
    aObject = (TWFcaseMetricsRef)super.clone();

    return aObject;
  } 
}
