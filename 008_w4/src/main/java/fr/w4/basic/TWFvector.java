package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.utils.log.TWFlog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/** A Vector that can be read from and written to the TWF data streams and
 * that allows objects to be placed at a given index.
 * <p> When the contained objects are themselves vectors, each element is
 * written with an object type, a collection type and a name before the
 * element itself.
 * @see fr.w4.basic.TWFcollection
 */
public class TWFvector extends Vector implements TWFserializable {
    // Collection type value written before each element of a vector of vectors.
    private static final int COLLECTION_TYPE_SINGLE = 1;
    // Object type values written before each element of a vector of vectors.
    private static final int OBJECT_TYPE_FACTOR_REF = 1002;
    private static final int OBJECT_TYPE_ROLE_REF = 1003;

    /**
     * Written as the name before each element of a vector of vectors; read reads a name at that
     * place and drops it.
     */
    private static final TWFname EMPTY_NAME = new TWFname();

    /** Highest index filled by 'insertObjectAt()', reset by 'trimToSize()'. */
    private int filledCount = 0;

    /**
     * Filled on first use by loadClass and reused afterwards.
     */
    static Class vectorClass;
    static Class factorRefClass;
    static Class roleRefClass;
    static Class nameClass;

    public static void read(Vector vector, TWFdataInputStream dis,
		boolean useInt, Class classOfContainedObjects)
		throws IOException,TWFexception {
        // With useInt false the count is an unsigned short, 0 to 65535, and must match how write
        // sent it.
        int nbOfElements = useInt ? dis.readInt() : dis.readUnsignedShort();

		if (vectorClass == null) {
            vectorClass = loadClass("fr.w4.basic.TWFvector");
		}
		boolean containedObjIsVector = vectorClass.equals(classOfContainedObjects);
        boolean needImboxter = containedObjIsVector;
		Class objClass = classOfContainedObjects; // Class to pass to the reading method
        for (int i = 0; i < nbOfElements; i++) {
			// Each element of a vector of vectors is preceded by an object type, a collection type
			// that must be COLLECTION_TYPE_SINGLE, and a name that is read and dropped; any other
			// type value throws TWFexception.
			if (needImboxter) {
                // Strategy of object 'collection': allow to know the collection object type.
				int objType = dis.readInt();
				switch (objType) {
                case OBJECT_TYPE_FACTOR_REF:
						objClass = (factorRefClass != null ? factorRefClass :
                            (factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")));
                        break;
                case OBJECT_TYPE_ROLE_REF:
						objClass = (roleRefClass != null ? roleRefClass :
                            (roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef")));
                        break;
				default:
						throw new TWFexception(
                            "Unexpected object type read for vector: " + objType);
				}
				int collType = dis.readInt();
				if (collType != COLLECTION_TYPE_SINGLE) {
					throw new TWFexception(
                        "Unexpected collection type read for vector: " + collType);
				}
				// Read Name
                dis.readObject(false, (nameClass != null ? nameClass :
					(nameClass = loadClass("fr.w4.basic.TWFname"))));
			}
            vector.addElement(dis.readObject(needImboxter, objClass));
        }
    }

    public static void write(Vector vector, TWFdataOutputStream dos,
		boolean useInt, Class classOfContainedObjects)
		throws IOException,TWFexception {

        // write the number of contained objects
        int size = vector.size();
        // With useInt false only the low 16 bits of size are written, so more than 65535 elements
        // need useInt true.
        if (useInt) { // can serialize > 64K objects?
            dos.writeInt(size);
        } else {
            dos.writeShort(size);
        }

        // Special case if class of contained objects is TWFvector
		if (vectorClass == null) {
            vectorClass = loadClass("fr.w4.basic.TWFvector");
		}
		boolean containedObjIsVector = vectorClass.equals(classOfContainedObjects);

        boolean needImboxter = containedObjIsVector;
		Class objClass = classOfContainedObjects; // Class to pass to the writing method
        Enumeration el = vector.elements();
        for (int i = 0; i < size; i++) {
			// If the vector holds fewer elements than size, the missing ones are written as null
			// so the count already sent still holds.
			TWFserializable tempObject = (el.hasMoreElements() ?
                (TWFserializable) el.nextElement() : null);

            if (needImboxter) {
                // Strategy collection object and set the type of the object which will imboxe the vector contains.
				objClass = (nameClass != null ? nameClass :
					(nameClass = loadClass("fr.w4.basic.TWFname")));

				// Use of Vector strategy collection object and determine the type of object which will imboxe the vector contains
				int objType;
				// A null element is written with the factor-ref type; an element of any other kind
				// throws before any of its bytes are written.
				if (tempObject == null || tempObject instanceof TWFactorRef) {
					objType = OBJECT_TYPE_FACTOR_REF;
				} else if (tempObject instanceof TWFroleRef) {
					objType = OBJECT_TYPE_ROLE_REF;
				} else {
					throw new TWFexception("Unexpected object type " +
						"found in vector: " + tempObject.getClass());
                }
                // Order must match read: object type, collection type, name, then the element.
                dos.writeInt(objType);
				dos.writeInt(COLLECTION_TYPE_SINGLE);
                dos.writeObject(false, (nameClass != null ? nameClass :
					(nameClass = loadClass("fr.w4.basic.TWFname"))), EMPTY_NAME);
            }

            dos.writeObject(needImboxter, objClass, tempObject);
        }
    }

    /** Constructs an empty vector. */
    public TWFvector() {
        super();
    }

    /** Constructs a vector with the given initial capacity. */
    public TWFvector(int initialCapacity) {
        super(initialCapacity);
    }

    /** Constructs a vector with the given initial capacity and capacity
     * increment.
     */
    public TWFvector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /** Inserts an object at index. If the slot at index is already filled,
     * the following objects are shifted up; otherwise the object is put in
     * the empty slot, growing the internal array if needed.
     */
    public synchronized void insertObjectAt(int index, Object obj) {
        // A negative index throws ArrayIndexOutOfBoundsException. Growth covers at least index +
        // 1, and exactly that when capacityIncrement is zero.
        if (index >= elementData.length) {
            // Grow attempt if internal array threshold reach.
            super.ensureCapacity(Math.max(index + 1, index + capacityIncrement));
        }

        if (elementData[index] != null) {
            // Up-shift objects from index.
            insertElementAt(obj, index);
            filledCount++;

        } else {
            // Fill the empty slot.
            this.elementData[index] = obj;
            // Filling past the end moves the size to index + 1 and leaves the skipped slots null:
            // on an empty vector, inserting at 3 gives size 4 with slots 0 to 2 null until
            // trimToSize.
            if (index >= filledCount || index >= elementCount) {
                elementCount = Math.max(elementCount, index + 1);
                filledCount = index;
            }
        }
    }


    /** Removes the empty slots of the vector and trims the internal array to
     * the remaining number of elements.
     */
    public synchronized void trimToSize() {
        // Bumped so iterators made before compaction fail fast.
        modCount++;
        // copy elements to elementArrayCleaned
        int realLength = 0;
        // Keeps non-null elements in order and drops the nulls, so [null, a, null, b] becomes [a,
        // b] with size 2; nulls put in on purpose are dropped as well.
        Object[] elementArrayCleaned = new Object[this.elementCount];
        for (int i=0 ; i <this.elementCount ; i++) {
            // below 'if' is executed each time to avoid to use a boolean for empty slots
            if (this.elementData[i] != null) {
                elementArrayCleaned[realLength] = this.elementData[i];
                realLength++;
            }
            this.elementData[i] = null; // free elementList
        }
        // copy cleaned elements to internal array
        System.arraycopy(elementArrayCleaned, 0, elementData, 0, realLength);
        this.elementCount = realLength;
        this.filledCount = realLength;
        // Shrinks the array to realLength once elementCount has been reduced.
        super.trimToSize();
    }

    // read the vector from the stream
    public void read(TWFdataInputStream ois) throws IOException,TWFexception {
		// Always reads as a vector of vectors, with a short count.
		read(this, ois, false, (vectorClass != null ? vectorClass :
			(vectorClass = loadClass("fr.w4.basic.TWFvector"))));
    }

    // write the vector to the stream
    public void write(TWFdataOutputStream oos,Class classOfContainedObjects)
        throws IOException,TWFexception {
        write(oos, false, classOfContainedObjects);
    }

    public void write(TWFdataOutputStream oos, boolean useInt, Class classOfContainedObjects)
        throws IOException,TWFexception {
        write(this, oos, useInt, classOfContainedObjects);
    }

    /** Duplicate the vector by storing it into a stream and reading it back. */
    public Object clone() {
        // Deep copy through Java serialization: every element must be serializable, otherwise the
        // error is logged and null is returned.
        Object obj = null;

        // Serialize the vector into a stream...
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bout);
            oos.writeObject(this);

            // ...and load it back
            ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bin);
            obj = ois.readObject();
        } catch(Exception e) {
            TWFlog.log(e);
        }
        return obj;
    }

	/**
	 * Turns the checked ClassNotFoundException into an error, so the lazy lookups need no throws
	 * clause.
	 */
	static Class loadClass(String className) {
		try {
            return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
