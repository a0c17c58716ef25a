package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Activity definition, for dynamic links
 *
 */
public class TWFactivity extends TWFactivityRef implements Cloneable, Serializable, TWFserializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is never written out. getPerformer creates one on first use, including
     * after deserialization.
     */
    private transient TWFbuildtimePerformer performer;

    protected TWFbuildtimePerformer getPerformer() {
        if (performer == null)
            performer = TWFbuildtimePerformer.newInstance();
        return performer;
    }

    /*
     * Characteristic fields of an activity
     */
    /**
     * Description of the activity
     */
    protected String description;
    /**
     * Actor the activity is attached to
     */
    protected TWFactorRef actor;
    /**
     * Procedure the activity is attached to
     */
    protected TWFprocedureRef procedure;
    /**
     * Creation date of the activity
     */
    protected TWFdate creationDate;

    /**
     * Constructor of TWFactivity
     */
    public TWFactivity() {
        super();
        init();
    }

    /**
     * Initialize the object.
     */
    protected void init() {
        super.init();
    }

    /**
     * Get the description of the activity.
     * 
     * @return the description of the activity.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description of the activity.
     * 
     * @param description
     *            the description of the activity.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the actor the activity is attached to.
     * 
     * @return the actor the activity is attached to.
     */
    public TWFactorRef getActor() {
        return actor;
    }

    /**
     * Set the actor the activity is attached to.
     * 
     * @param actor
     *            the actor the activity is attached to.
     */
    public void setActor(TWFactorRef actor) {
        this.actor = actor;
    }

    /**
     * Get the procedure the activity is attached to.
     * 
     * @return the procedure the activity is attached to.
     */
    public TWFprocedureRef getProcedure() {
        return procedure;
    }

    /**
     * Set the procedure the activity is attached to.
     * 
     * @param procedure
     *            the procedure the activity is attached to.
     */
    public void setProcedure(TWFprocedureRef procedure) {
        this.procedure = procedure;
    }

    /**
     * Get the creation date of the activity.
     * 
     * @return the creation date of the activity.
     */
    public TWFdate getCreationDate() {
        return creationDate;
    }

    /**
     * Set the creation date of the activity.
     * 
     * @param creationDate
     *            the creation date of the activity.
     */
    public void setCreationDate(TWFdate creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Add the activity.
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfCreateActivity() throws TWFexception {
        getPerformer().createActivity(this);
    }

    /**
     * Modify the activity.
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfModifyActivity() throws TWFexception {
        getPerformer().modifyActivity(this);
    }

    /**
     * Serialization delegating to readExternal and writeExternal.
     */
    protected void readObject(ObjectInputStream in) 
       throws IOException, ClassNotFoundException {
        readExternal(in);
        init();
    }

    protected void writeObject(ObjectOutputStream out) 
       throws IOException {
        writeExternal(out);
    }

    /**
     * Read object data from an object input. Each nullable field is preceded by a presence flag,
     * in the order of writeExternal.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        super.readExternal(in);
        if (in.readBoolean())
            description = in.readUTF();
        else
            description = null;
        if (in.readBoolean()) {
            if (actor == null)
                actor = new TWFactorRef();
            actor.readExternal(in);
        }
        else
            actor = null;
        if (in.readBoolean()) {
            if (procedure == null)
                procedure = new TWFprocedureRef();
            procedure.readExternal(in);
        }
        else
            procedure = null;
        if (in.readBoolean()) {
            if (creationDate == null)
                creationDate = new TWFdate();
            creationDate.readExternal(in);
        }
        else
            creationDate = null;
    }

    /**
     * Write object data to an object output.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException {
        super.writeExternal(out);
        if (description != null) {
            out.writeBoolean(true);
            out.writeUTF(description);
        }
        else
            out.writeBoolean(false);
        if (actor != null) {
            out.writeBoolean(true);
            actor.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (procedure != null) {
            out.writeBoolean(true);
            procedure.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (creationDate != null) {
            out.writeBoolean(true);
            creationDate.writeExternal(out);
        }
        else
            out.writeBoolean(false);
    }

    /**
     * Read object data in a data stream. The field order must match write.
     */
    public void read(TWFdataInputStream in) 
	    throws IOException, TWFexception {
        super.read(in);
        description = in.readString();
        actor = (TWFactorRef)in.readObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass);
        procedure = (TWFprocedureRef)in.readObject(false, procedureRefClass == null ? (procedureRefClass = loadClass("fr.w4.buildtime.ref.TWFprocedureRef")) : procedureRefClass);
        creationDate = (TWFdate)in.readObject(false, dateClass == null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass);
    }

    /**
     * Write object data in a data stream. The an activity fields are written only when c is this
     * class or a subclass of it; with c set to TWFactivityRef only the parent part goes out.
     */
    public void write(TWFdataOutputStream out, Class c) 
        throws IOException, TWFexception {
        super.write(out, c);
        if (TWFactivity.class.isAssignableFrom(c)) {
            out.writeString(description);
            out.writeObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass, actor);
            out.writeObject(false, procedureRefClass == null ? (procedureRefClass = loadClass("fr.w4.buildtime.ref.TWFprocedureRef")) : procedureRefClass, procedure);
            out.writeObject(false, dateClass == null ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass, creationDate);
        }
    }

    /**
     * super.clone gives a shallow copy, and the mutable references are then cloned so the copy
     * shares none of them.
     */
    public Object clone() {
        TWFactivity o = (TWFactivity)super.clone();
        if (actor != null)
            o.actor = (TWFactorRef)actor.clone();
        if (procedure != null)
            o.procedure = (TWFprocedureRef)procedure.clone();
        if (creationDate != null)
            o.creationDate = (TWFdate)creationDate.clone();
        return o;
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so callers need not
     * declare it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Shared by all instances and filled lazily without locking.
     */
    static Class actorRefClass, dateClass, procedureRefClass;
}
