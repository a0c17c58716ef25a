/*
 * A reference to one piece of case data, identified by the id and str inherited from TWFname. Its
 * constructors all end in the (id, name) form, which calls the init hook. fill, setName and clear
 * change the identity in place, and getRefPerformer gives subclasses a runtime performer built on
 * first use.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFname;

import java.io.Serializable;

public class TWFcaseDataRef extends TWFname implements Cloneable,
                                                        Serializable
{
  private static final long serialVersionUID = 1;

  public TWFcaseDataRef()
  { this(0,"");
  }  

  public TWFcaseDataRef(int id)
  { this(id,"");
  }
  
  public TWFcaseDataRef(String name)
  { this(0,name);
  }
  
  /**
   * Every other constructor delegates here, so init runs exactly once per construction and after
   * TWFname has set id and str.
   */
  public TWFcaseDataRef(int id, String name)
  { super(id,name);
    init();
  }
  
  public TWFcaseDataRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;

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
   * A cleared reference has id -1 and an empty name, while the no-argument constructor yields id
   * 0.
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
  { TWFcaseDataRef aObject = null;
    // The inherited clone result is cast to TWFcaseDataRef; no checked exception has to be
    // handled.
    aObject = (TWFcaseDataRef)super.clone();

    return aObject;
  } 
}
