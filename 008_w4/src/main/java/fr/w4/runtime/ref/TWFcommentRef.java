/*
 * A reference to one comment, identified by the inherited id and str. All constructors end in the
 * (id, name) form, which then calls the init hook. fill, setName and clear modify the identity in
 * place, and getRefPerformer supplies a runtime performer created on first use.
 */
package fr.w4.runtime.ref;

import fr.w4.basic.TWFname;

import java.io.Serializable;

public class TWFcommentRef extends TWFname implements Cloneable,
                                                      Serializable
{
  private static final long serialVersionUID = 1;

  public TWFcommentRef()
  { this(0,"");
  }  

  public TWFcommentRef(int id)
  { this(id,"");
  }
  
  public TWFcommentRef(String name)
  { this(0,name);
  }
  
  /**
   * Constructor chaining makes this the only place init is called, after the fields have been set.
   */
  public TWFcommentRef(int id, String name)
  { super(id,name);
    init();
  }
  
  /**
   * Passing null throws NullPointerException, because getId is called on the argument.
   */
  public TWFcommentRef(TWFname name)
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
   * clear sets id to -1, which differs from the 0 given by the no-argument constructor, and sets
   * str to an empty string.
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
  { TWFcommentRef aObject = null;
    // The inherited clone result is cast to TWFcommentRef; no checked exception is handled here.
    aObject = (TWFcommentRef)super.clone();

    return aObject;
  } 
}
