/*
 * A reference to one document, identified by the inherited id and str. Its driver methods use a
 * runtime performer, created on first use, to delete the document, attach it to a workcase, or
 * fetch the full document. A successful delete also clears this reference.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFdocument;

import java.io.Serializable;

public class TWFdocumentRef extends TWFname implements Cloneable,
                                                       Serializable
{
  private static final long serialVersionUID = 1;

  public TWFdocumentRef()
  { this(0,"");
  }  

  public TWFdocumentRef(int id)
  { this(id,"");
  }
  
  public TWFdocumentRef(String name)
  { this(0,name);
  }
  
  /**
   * The other constructors delegate here, so init runs once, after id and str are set.
   */
  public TWFdocumentRef(int id, String name)
  { super(id,name);
    init();
  }
  
  public TWFdocumentRef(TWFname name)
  { this(name.getId(),name.getStr());
  }

  protected void init() {}

  // =========================================================
  // ==== TWFruntimeRef related stuff ========================
  // =========================================================

  private transient TWFruntimeRefPerformer refPerformer;

  /**
   * The transient performer is null after deserialization and is rebuilt here on the next driver
   * call.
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
   * This sets id to -1 and str to an empty string, whereas the no-argument constructor uses id 0.
   */
  protected void clear()
  { id = -1;
    str = "";
  }

  // =========================================================
  // ==== Drivers ============================================
  // =========================================================
  
  public void wfDeleteDocument(TWFname Tcomment) throws TWFexception
  { getRefPerformer().deleteDocument(this,Tcomment);
    // clear runs only if deleteDocument returned normally, leaving id -1 and an empty name. If
    // deletion throws, the reference keeps its values.
    clear();
  }
  
  /**
   * The workcase reference is passed first and this document second.
   */
  public void wfAttachDoc(TWFworkcaseRef aTWFworkcaseRef) throws TWFexception
  { getRefPerformer().attachDoc(aTWFworkcaseRef,this);
  }
  
  /**
   * Only the numeric id is passed, so a reference built with the String constructor asks for id 0.
   */
  public TWFdocument wfGetDocument() throws TWFexception
  { return getRefPerformer().getDocument(id);
  }
  
  // ================================================================
  // == Overrides the 'clone' method of 'Object'
  // ================================================================

  public Object clone()
  { TWFdocumentRef aObject = null;
    // The inherited clone result is narrowed to TWFdocumentRef without handling a checked
    // exception.
    aObject = (TWFdocumentRef)super.clone();

    return aObject;
  } 
}
