package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFlanguage;

import java.io.Serializable;

/**
 * Reference to a language by id and name. Lookups send the whole reference, unlike icn lookups,
 * which send only the id.
 */
public class TWFlanguageRef extends TWFname implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
     * Create an empty reference without an id or a name.
     */

    public TWFlanguageRef() {
        this(0, "");
    }

    /**
     * Create a reference to a language, with a given id.
     */

    public TWFlanguageRef(int id) {
        this(id, "");
    }

    /**
     * Create a reference to a language, with a given name.
     */

    public TWFlanguageRef(String name) {
        this(0, name);
    }

    /**
     * Create a reference to a language, with a given id and a given name.
     *
     * @param id Id of the language you want to reference.
     * @param str language name you want to reference.
     */

    public TWFlanguageRef(int id, String str) {
        super(id, str);

        init();
    }

    /**
     * Create a reference to a language, with a given id and a given name.
     *
     * @param name Id + name of the language you want to reference.
     */

    public TWFlanguageRef(TWFname name) {
        // name must not be null; its id and string are read before delegating.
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

    /**
     * A cleared reference holds id -1, unlike the 0 set by the no-argument constructor.
     */
    protected void clear()  {
        this.id = -1;
        this.str  = "";
    }

    // Global Actions

    /**
     * Get the language object related to this reference.
     *
     * @example <pre>
     * TWFlanguageRef      LanguageRef;
     * TWFlanguage         Language;
     *
     * LanguageRef = new TWFlanguageRef( "frFR");
     * Language = LanguageRef.wfGetLanguage();
     * </pre>
     *
     * @return The language object.
     */

    public TWFlanguage wfGetLanguage() throws TWFexception {
        // The reference itself is passed, so both fields reach the performer. With the example
        // above, that is id 0 and the name "frFR".
        return getRefPerformer().getLanguage(this);
    }

    public Object clone(){
    	Object newObject = null; 	
    	newObject = super.clone();
    	return (TWFlanguageRef)newObject;
    }

	private transient TWFbuildtimeRefPerformer   refPerformer;
}
