package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.ref.TWFlanguageRef;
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
 * Language definition, for dynamic links
 *
 */
public class TWFlanguage extends TWFlanguageRef implements Cloneable, Serializable, TWFserializable {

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
     * Characteristic fields of a language
     */
    /**
     * Description of the language
     */
    protected String description;

    /**
     * Constructor of TWFlanguage
     */
    public TWFlanguage() {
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
     * Get the description of the language.
     * 
     * @return the description of the language.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description of the language.
     * 
     * @param description
     *            the description of the language.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Add the language.
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfCreateLanguage() throws TWFexception {
        getPerformer().createLanguage(this);
    }

    /**
     * Modify the language.
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfModifyLanguage() throws TWFexception {
        getPerformer().modifyLanguage(this);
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
    }

    /**
     * Read object data in a data stream. The field order must match write.
     */
    public void read(TWFdataInputStream in) 
	    throws IOException, TWFexception {
        super.read(in);
        description = in.readString();
    }

    /**
     * Write object data in a data stream. The a language fields are written only when c is this
     * class or a subclass of it; with c set to TWFlanguageRef only the parent part goes out.
     */
    public void write(TWFdataOutputStream out, Class c) 
        throws IOException, TWFexception {
        super.write(out, c);
        if (TWFlanguage.class.isAssignableFrom(c)) {
            out.writeString(description);
        }
    }

    /**
     * super.clone gives a shallow copy, and the mutable references are then cloned so the copy
     * shares none of them.
     */
    public Object clone() {
        TWFlanguage o = (TWFlanguage)super.clone();
        return o;
    }

}
