/*
 * Identifies a workcase by id and name, and fetches its full contents through the reference's
 * performer. Every constructor ends in the (id, name) super constructor, with 0 or "" filling
 * whichever part is not given.
 */
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.search.TWFTfullWorkcaseFieldName;

import java.io.Serializable;

public class TWFfullWorkcaseRef extends TWFworkcaseRef implements Cloneable,Serializable {
    private static final long serialVersionUID = 1L;

    public TWFfullWorkcaseRef()
    {
        this(0,"");
    }
    public TWFfullWorkcaseRef(int id)
    {
        this(id, "");
    }
    public TWFfullWorkcaseRef(String name)
    {
        this(0, name);
    }
    public TWFfullWorkcaseRef(int id, String name)
    {
        super(id,name);
    }
    /**
     * Reads the id and string out of name, so a null name throws NullPointerException.
     */
    public TWFfullWorkcaseRef(TWFname name)
    {
        this(name.getId(), name.getStr());
    }
    public TWFfullWorkcase wfGetFullCase(TWFTfullWorkcaseFieldName fields, TWFTname taskNames)
        throws TWFexception
    {
        TWFname[] fullCaseFieldsName = null;
        TWFname[] tasksName = null;
        // Each filter is converted on its own: a null list stays a null array and is passed on as
        // null, not as an empty array.
        if (fields != null) {
            fullCaseFieldsName = fields.toNameArray();
        }
        if (taskNames != null) {
            tasksName = taskNames.toNameArray();
        }
        return getRefPerformer().getFullCase(this, fullCaseFieldsName, tasksName);
    }
    public Object clone() {
        Object clon = null;
        return (TWFfullWorkcaseRef)super.clone();
    }
}
