package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFicn;

import java.io.Serializable;

/**
 * Reference to an icn by id and name. Fetching uses only the id. The performer is created on first
 * use.
 */
public class TWFicnRef extends TWFname implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * Create an empty reference without an id or a name.
     */

    public TWFicnRef() {
        this(0, "");
    }

    /**
     * Create a reference to an icn, with a given id.
     */

    public TWFicnRef(int id) {
        this(id, "");
    }

    /**
     * Create a reference to an icn, with a given name.
     */

    public TWFicnRef(String name) {
        this(0, name);
    }

    /**
     * Create a reference to an icn, with a given id and a given name.
     *
     * @param id Id of the icn you want to reference.
     * @param str icn name you want to reference.
     */

    public TWFicnRef(int id, String str) {
        super(id, str);

        init();
    }

    /**
     * Create a reference to an icn, with a given id and a given name.
     *
     * @param name Id + name of the icn you want to reference.
     */

    public TWFicnRef(TWFname name) {
        this(name.getId(), name.getStr());
    }

    /**
     * Creation initialization.
     *
     * This method is called at the end of all the constructors. The default
     * implementation does nothing.
     */

    protected void init() {
    }

    /**
     * The performer is transient, so it is null after deserialization. It is created again here on
     * the next call rather than restored.
     */
    protected TWFbuildtimeRefPerformer getRefPerformer() {
        if (refPerformer == null)
            refPerformer =  TWFbuildtimeRefPerformer.newInstance();

        return refPerformer;
    }

    protected void fill(int id, String name) {
        this.id = id;
        this.str  = name;
    }

    protected void setName(TWFname name) {
        this.id = name.getId();
        this.str  = name.getStr();
    }

    protected void clear()  {
        // A cleared reference holds id -1, unlike the 0 set by the no-argument constructor.
        this.id = -1;
        this.str  = "";
    }

    // Global Actions

    /**
     * Get the icn object related to the id of this reference.
     *
     * @return The icn object.
     */

    public TWFicn wfGetIcn() throws TWFexception {
        // Only the id is sent. A reference built from a name alone therefore asks for icn 0.
        return getRefPerformer().getIcn(id);
    }

    public Object clone(){
    	Object newObject = null; 	
    	newObject = super.clone();
    	return (TWFicnRef)newObject;
    }

	private transient TWFbuildtimeRefPerformer   refPerformer;
}
