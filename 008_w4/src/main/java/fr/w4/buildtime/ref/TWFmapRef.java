package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.basic.TWFmapEntry;
import fr.w4.buildtime.dynamic.TWFmap;

import java.io.Serializable;

/**
 * Reference to a map. Deleting the map or an entry clears it afterwards, while add, modify and get
 * leave it unchanged.
 */
public class TWFmapRef extends TWFname implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * Create an empty reference without an id or a name.
     */

    public TWFmapRef() {
        this(0, "");
    }

    /**
     * Create a reference to a map, with a given id.
     */

    public TWFmapRef(int id) {
        this(id, "");
    }

    /**
     * Create a reference to a map, with a given name.
     */

    public TWFmapRef(String name) {
        this(0, name);
    }

    /**
     * Create a reference to a map, with a given id and a given name.
     *
     * @param id Id of the map you want to reference.
     * @param str map name you want to reference.
     */

    public TWFmapRef(int id, String str) {
        super(id, str);

        init();
    }

    /**
     * Create a reference to a map, with a given id and a given name.
     *
     * @param name Id + name of the map you want to reference.
     */

    public TWFmapRef(TWFname name) {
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
     * The performer is transient, so it is null after deserialization and is created again here on
     * the next call.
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
        this.id = -1;
        this.str  = "";
    }

    // Global Actions

    /**
     * Delete the map represented by this reference, then clear the reference.
     */

    public void wfDeleteMap() throws TWFexception {
        getRefPerformer().deleteMap(this);

        // Runs only if deleteMap returned normally. When it throws, the reference keeps its id and
        // name, so the same object can be used to try again.
        this.clear();
    }

    /**
     * Add an entry to the map represented by this reference.
     */

    public void wfAddMapEntry(TWFmapEntry entry ) throws TWFexception {
        getRefPerformer().addMapEntry(this,entry );
    }

    /**
     * Delete an entry of the map represented by this reference, then clear
     * the reference.
     */

    public void wfDeleteMapEntry(TWFmapEntry entry ) throws TWFexception {
        getRefPerformer().deleteMapEntry(this,entry );

        // From here the reference holds id -1 and an empty name. Later entry calls on this object
        // no longer carry this map's id or name.
        this.clear();
    }

    /**
     * Modify an entry of the map represented by this reference.
     */

    public void wfModifyMapEntry(TWFmapEntry entry ) throws TWFexception {
        // Unlike wfDeleteMapEntry, the reference is kept, so several entries can be modified
        // through the same object.
        getRefPerformer().modifyMapEntry(this,entry );

    }

    /**
     * Get the map object related to this reference, for a procedure and a mode.
     *
     * @return The map object.
     */

    public TWFmap wfGetMap(TWFname procedureName,short mode) throws TWFexception {
        // procedureName and mode are passed through unchanged; this class does not check them.
        return getRefPerformer().getMap(this,procedureName,mode);
    }

    /**
     * Get the entries of the map related to this reference.
     *
     * @return The map entries.
     */

    public TWFTmapEntry wfGetMapEntry( ) throws TWFexception {
        return getRefPerformer().getMapEntry(this );
    }

    public Object clone(){
    	Object newObject = null; 	
    	newObject = super.clone();
    	return (TWFmapRef)newObject;
    }

	private transient TWFbuildtimeRefPerformer   refPerformer;
}
