package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFworkcase;

import java.io.Serializable;

/**
 * Reference to a workcase. Runtime operations on the case are delegated to a runtime ref performer. May be derived
 * when a specific purpose needs it.
 * 
 */
public class TWFworkcaseRef extends TWFname implements Cloneable, Serializable {
    /** Java serial ID */
    private static final long serialVersionUID = 1L;

    /**
     * The runtime performer to use
     */
    private transient TWFruntimeRefPerformer refPerformer;

    /**
     * Construct an empty dummy workcase ref... Call init() in order to init some data
     */
    public TWFworkcaseRef() {
        // Id 0 with an empty name. A cleared ref uses id -1 instead, so a new empty ref and a
        // cleared one can be told apart.
        this(0, "");
    }

    /**
     * Construct a workcase ref using an id
     * 
     * @param id
     *            the id to use
     */
    public TWFworkcaseRef(int id) {
        this(id, "");
    }

    /**
     * Construct a workcase ref using a name
     * 
     * @param name
     *            the name to use
     */
    public TWFworkcaseRef(String name) {
        this(0, name);
    }

    /**
     * Construct a workcase ref using a full name
     * 
     * @param id
     *            the id to use
     * @param name
     *            the name to use
     */
    public TWFworkcaseRef(int id, String name) {
        super(id, name);
        // Every constructor reaches this call, so init runs once per object. It runs before the
        // field initializers of a derived class, so an override must not rely on those fields.
        init();
    }

    /**
     * Construct a workcase ref using a full name
     * 
     * @param name
     *            the full name to use
     */
    public TWFworkcaseRef(TWFname name) {
        // A null name throws NullPointerException here.
        this(name.getId(), name.getStr());
    }

    /**
     * Need to be overloaded in derivated classes to preset some data in the ref if needed... this avoids to define all
     * constructor again and again...
     */
    protected void init() {
        // Override
    }

    /**
     * Return the refPerformer used by this class only. Create it if first call.
     * 
     * @return the refPerformer used by this class only
     */
    protected TWFruntimeRefPerformer getRefPerformer() {
        // The field is transient, so it is null after deserialization as well as on first use. In
        // both cases a new performer is created here.
        if (refPerformer == null) {
            refPerformer = TWFruntimeRefPerformer.newInstance();
        }
        return refPerformer;
    }

    /**
     * Fill ref with other info, for derivated objects
     * 
     * @param id
     *            the id to use
     * @param name
     *            the name to use
     */
    protected void fill(int id, String name) {
        // Only id and name change. Init is not run again and the performer is kept.
        this.id = id;
        this.str = name;
    }

    /**
     * Fill ref with other info, for derivated objects
     * 
     * @param name
     *            the full name to use
     */
    protected void setName(TWFname name) {
        this.id = name.getId();
        this.str = name.getStr();
    }

    /**
     * Clear ref data attach to this workcase ref... this make the ref invalid
     */
    protected void clear() {
        // Id -1 with an empty name marks the ref invalid. The performer is kept, so later calls
        // still reach it, but with this invalid ref.
        this.id = -1;
        this.str = "";
    }

    /**
     * Archives a case.
     */
    public void wfArchiveCase() throws TWFexception {
        getRefPerformer().archiveCase(this);
    }

    /**
     * Exports a case.
     */
    public void wfExportCase() throws TWFexception {
        getRefPerformer().exportCase(this);
    }

    /**
     * Delete a case archive, then clears this ref.
     */
    public void wfDeleteArchCase() throws TWFexception {
        // The ref is cleared only after the performer returns. If it throws, id and name stay as
        // they were and the call can be repeated.
        getRefPerformer().deleteArchCase(this);
        clear();
    }

    /**
     * Starts the case workflow.
     */
    public void wfStartCase() throws TWFexception {
        getRefPerformer().startCase(this);
    }

    /**
     * Starts the case workflow then returns the new tasks.
     */
    public TWFTtask wfStartCaseGetNewTasks() throws TWFexception {
        return getRefPerformer().startCaseGetNewTasks(this);
    }

    /**
     * Changes the case name. This ref then takes the name returned by the performer.
     * 
     * @param newName
     *            New case reference name
     * @param onlyTitle
     *            if true will only change title if applicable.
     */
    public void wfModifyCaseName(TWFname newName, boolean onlyTitle) throws TWFexception {
        // Nothing changes if this throws. Otherwise id and name come from the returned name, which
        // may differ from newName, so callers should read them back from this ref.
        TWFname rename = getRefPerformer().modifyCaseName(this, newName, onlyTitle);
        this.id = rename.getId();
        this.str = rename.getStr();
    }

    /**
     * Sets the responsible of a case.
     * 
     * @param user
     *            New case responsible
     */
    public void wfSetCaseResponsible(TWFname user) throws TWFexception {
        getRefPerformer().setCaseResponsible(this, user);
    }

    /**
     * Deletes a workcase, then clears this ref.
     */
    public void wfDeleteCase() throws TWFexception {
        // As with the archive delete, clearing happens only after a successful delete.
        getRefPerformer().deleteCase(this);
        clear();
    }

    /**
     * Pushes a case back.
     */
    public void wfPushCaseBack() throws TWFexception {
        getRefPerformer().pushCaseBack(this);
    }

    /**
     * Cancels a case.
     */
    public void wfCancelCase(boolean delete) throws TWFexception {
        getRefPerformer().cancelCase(this, delete);
    }

    /**
     * Reports a detected case deadline for this case id.
     */
    public void wfCaseDeadlineDetected(short year, short day) throws TWFexception {
        // Only the id is sent; the name of this ref plays no part.
        getRefPerformer().caseDeadlineDetected(this.id, year, day);
    }

    /**
     * Sets a case variable to value.
     */
    public void wfSetCaseVariable(String name, TWFdata value) throws TWFexception {
        // The variable name is wrapped with id 0, as in every single-variable method of this
        // class.
        getRefPerformer().setVariable(this, new TWFname(0, name), value);
    }

    /**
     * Value is added to the case variable
     */
    public void wfAddCaseVariableValue(String name, TWFdata value) throws TWFexception {
        getRefPerformer().addVariableValue(this, new TWFname(0, name), value);
    }

    /**
     * Value is removed from the case variable
     */
    public void wfRemoveCaseVariableValue(String name, TWFdata value) throws TWFexception {
        getRefPerformer().removeVariableValue(this, new TWFname(0, name), value);
    }

    /**
     * Gets case properties.
     * 
     * @return properties of the case
     */
    public TWFworkcase wfGetCase() throws TWFexception {
        return getRefPerformer().getCase(this);
    }

    /**
     * Gets case variables
     * 
     * @return list of the case's variables
     */
    public TWFTrawVariable wfGetCaseVariables(boolean fast) throws TWFexception {
        return getRefPerformer().getVariables(this, fast);
    }

    /**
     * Gets the data of the documents attached to a case
     */
    public TWFcaseData wfGetCaseData(boolean includeArchived) throws TWFexception {
        return getRefPerformer().getData(this, includeArchived);
    }

    /**
     * This function returns metrics data for the case.
     * 
     * @return a case metrics data object
     */
    public TWFcaseMetrics wfGetCaseMetrics() throws TWFexception {
        return getRefPerformer().getCaseMetrics(this);
    }

    /**
     * Gets a specific case variable
     * 
     * @param name
     *            name of the case variable for which the value has to be returned
     * @return the case variable
     */
    public TWFrawVariable wfGetCaseVariable(String name, boolean includeExtended) throws TWFexception {
        return getRefPerformer().getVariable(this, new TWFname(0, name), includeExtended);
    }

    /**
     * Gets the case ancillary documents
     * 
     * @return document list
     */
    public TWFTdocument wfGetCaseAncillary() throws TWFexception {
        return getRefPerformer().getCaseAncillary(this);
    }

    /**
     * Gets the ancillary documents of a case
     * 
     * @return document list
     */
    public TWFTdocument wfGetAncillaryDocs() throws TWFexception {
        return getRefPerformer().getAncillaryDocs(this);
    }

    /**
     * Gets all comments attached to a case.
     * 
     * @return a list of comment objects
     */
    public TWFTcomment wfGetComments() throws TWFexception {
        return getRefPerformer().getComments(this);
    }

    /**
     * Sets case variables
     * 
     * @param variables
     *            list of case variables to set
     */
    public void wfSetCaseVariables(TWFTrawVariable variables) throws TWFexception {
        getRefPerformer().setCaseVariables(this, variables);
    }

    /**
     * Make a shallow clone of the element. This must be re-implemented by derived class in order to manage internal
     * data.
     */
    public Object clone() {
        Object ref = null;
        // Whatever the parent clone copies, the result is cast to this class. A derived class
        // holding its own data must override this to copy that data.
        return (TWFworkcaseRef) super.clone();
    }
}
