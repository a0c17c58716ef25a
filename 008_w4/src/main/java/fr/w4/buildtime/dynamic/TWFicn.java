package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.buildtime.ref.TWFicnRef;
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
 * Icon definition of a procedure, for dynamic links
 *
 */
public class TWFicn extends TWFicnRef implements Cloneable, Serializable, TWFserializable {

    private static final long serialVersionUID = 1L;

    /*
     * Characteristic fields of an icon
     */
    /**
     * Image data of the icon
     */
    protected TWFblob image;

    /**
     * Constructor of TWFicn
     */
    public TWFicn() {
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
     * Get the image data of the icon.
     * 
     * @return the image data of the icon.
     */
    public TWFblob getImage() {
        return image;
    }

    /**
     * Set the image data of the icon.
     * 
     * @param image
     *            the image data of the icon.
     */
    public void setImage(TWFblob image) {
        this.image = image;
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
        if (in.readBoolean()) {
            if (image == null)
                image = new TWFblob();
            image.readExternal(in);
        }
        else
            image = null;
    }

    /**
     * Write object data to an object output.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException {
        super.writeExternal(out);
        if (image != null) {
            out.writeBoolean(true);
            image.writeExternal(out);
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
        image = (TWFblob)in.readObject(false, blobClass == null ? (blobClass = loadClass("fr.w4.basic.TWFblob")) : blobClass);
    }

    /**
     * Write object data in a data stream. The an icon fields are written only when c is this
     * class or a subclass of it; with c set to TWFicnRef only the parent part goes out.
     */
    public void write(TWFdataOutputStream out, Class c) 
        throws IOException, TWFexception {
        super.write(out, c);
        if (TWFicn.class.isAssignableFrom(c)) {
            out.writeObject(false, blobClass == null ? (blobClass = loadClass("fr.w4.basic.TWFblob")) : blobClass, image);
        }
    }

    /**
     * super.clone gives a shallow copy, and the mutable references are then cloned so the copy
     * shares none of them.
     */
    public Object clone() {
        TWFicn o = (TWFicn)super.clone();
        if (image != null)
            o.image = (TWFblob)image.clone();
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
    static Class blobClass;
}
