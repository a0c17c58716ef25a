/*
 * Keeps TWFdata values of one value type in a TWFvector and refuses any value whose type differs
 * from the last stored one. Values arrive through the array constructors, add, or either
 * serialization path, and leave as typed arrays through toIntArray, toDateArray and toStringArray.
 * The public nbItems field is a counter kept alongside the table: add and remove adjust it, read
 * resets it from the table size, and writeExternal stores it. The nbItems() method instead returns
 * the table's actual size.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFvector;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Collection of TWFdata that all contain the same value type.
 */
public class TWFTdata 
    extends TWFcollection
    implements  Externalizable, Cloneable, TWFserializable {

    /**
     * Only the constructors, add, remove, read, clone and readExternal assign this counter;
     * trimToSize leaves it unchanged.
     */
    public int nbItems;
    static Class dataClass;

    public TWFTdata() {
        table = new TWFvector(100, 10);
        nbItems = 0;
    }
        
    /**
     * Capacity is the array length plus 10. Any value that add rejects is printed and skipped, and
     * the remaining ints are still added.
     */
    public TWFTdata(int[] anIntArray) {
        table = new TWFvector(anIntArray.length + 10, 10);
        nbItems = 0;
        for (int i = 0; i < anIntArray.length; i++) {
            try {
                add(new TWFdata(anIntArray[i]));
            } catch (TWFexception ex) {
                ex.printStackTrace();
            }
        }
    }

    public TWFTdata(TWFdate[] aDateArray) {
        table = new TWFvector(aDateArray.length + 10, 10);
        nbItems = 0;            
        initTdata(aDateArray);
    }

    public TWFTdata(TWFdocId[] aDocIdArray) {
        table = new TWFvector(aDocIdArray.length + 10, 10);
        nbItems = 0;            
        initTdata(aDocIdArray);
    }

    public TWFTdata(String[] aStringArray) {
        table = new TWFvector(aStringArray.length + 10, 10);
        nbItems = 0;            
        initTdata(aStringArray);
    }

    public TWFTdata(int anInitialSize) {
        table = new TWFvector(anInitialSize);
        nbItems = 0;
    }

    public TWFTdata(int anInitialSize, int anIncrementSize) {
        table = new TWFvector(anInitialSize, anIncrementSize);
        nbItems = 0;
    }

	public void add(TWFdata theData) throws TWFexception {

		// Only the last element's type is compared, so the first value added sets the type. After
		// adding an int, adding a string throws and nothing is stored.
		if (table.size() > 0 
				&& ((TWFdata)(table.lastElement()) ).type != theData.type) {
			throw new TWFexception(
				"Cannot mix TWFdata that don't contain the same value type.");
		}
		table.addElement(theData.clone());
		nbItems ++;
    }

	/** Insert a TWFdata at index. See Notes at TWFvector.insertObjectAt() */
    public void add(TWFdata theData, int index) throws TWFexception {

		if (table.size() > 0 
				&& ((TWFdata)(table.lastElement()) ).type != theData.type) {
			throw new TWFexception(
				"Can not mix TWFdata that don't contain the same value type.");
		}
        // Unlike add(TWFdata), this stores the value itself rather than a clone. insertObjectAt
        // shifts later items up when the slot is taken, or fills an empty slot, possibly past the
        // current size, leaving null gaps.
        table.insertObjectAt(index, theData);
        nbItems ++;
    }

    /**
     * Removes the null slots left by indexed inserts and shrinks the storage to the remaining
     * elements.
     */
    public void trimToSize() {
        table.trimToSize();
    }
    
    public Object clone() {
        TWFTdata obj = null;
        try {
            obj = (TWFTdata) super.clone();
            // The table is duplicated by TWFvector.clone, which serializes it and reads it back,
            // so the copy holds its own elements. If that round trip fails, the copy's table is
            // null.
            obj.table = (TWFvector) table.clone();
            obj.nbItems = nbItems;
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }    

    public boolean contains (TWFdata theData) {
        return table.contains(theData);
    }
    
    public TWFdata dataAt (int index) {
		return (TWFdata) table.elementAt(index);
    }

    public java.util.Enumeration elements() {
        return table.elements();
    }    

    protected void initTdata(Object[] tabObj) {

        // work for int, date, string ..
        for (int i = 0; i < tabObj.length; i++) {
            try {
                    add(new TWFdata(tabObj[i]));
            } catch (TWFexception ex) {
                ex.printStackTrace();
            }
        }
    }

    public int nbItems() {
        return table.size();    
    }
    
	public boolean remove(TWFdata theData) {
		boolean result = table.removeElement(theData);
		if (result) {
			nbItems--;
		}
		return result;
	}

    public int[] toIntArray() throws TWFexception {
		// The length comes from getNbItems. Each element's type goes through
		// TWFdata.checkTypesMatch before toInt converts it.
		int nbItems = getNbItems();
		int[] intArray = new int[nbItems];
		for (int i = 0; i < nbItems; i++) {
			TWFdata tempData = dataAt(i);
			TWFdata.checkTypesMatch(tempData.getWFtype(), 1);
			intArray[i] = tempData.toInt();
		}
		return intArray;
	}

    public TWFdate[] toDateArray() throws TWFexception {
		int nbItems = getNbItems();
		TWFdate[] dateArray = new TWFdate[nbItems];
		for (int i = 0; i < nbItems; i++) {
			TWFdata tempData = dataAt(i);
			TWFdata.checkTypesMatch(tempData.getWFtype(), 2);
			dateArray[i] = tempData.toDate();
		}
		return dateArray;
	}

    public String[] toStringArray() throws TWFexception {
		int nbItems = getNbItems();
		String[] stringArray = new String[nbItems];
		for (int i = 0; i < nbItems; i++) {
			TWFdata tempData = dataAt(i);
			TWFdata.checkTypesMatch(tempData.getWFtype(), 3);
			stringArray[i] = tempData.toString();
		}
		return stringArray;
	}

    public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
		// A false flag leaves table as already set. After the public no-arg constructor that
		// externalization uses, that is an empty vector.
		this.nbItems = in.readInt();
        if (in.readBoolean()) {
			this.table = (TWFvector) in.readObject();
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.nbItems);
        if (table != null) {
            out.writeBoolean(true);
            out.writeObject(table);
        } else {
            out.writeBoolean(false);
        }
    }

	public void read(TWFdataInputStream dis) throws IOException,TWFexception {
		read(dis, false, (dataClass != null ? dataClass :
			(dataClass = loadClass("fr.w4.buildtime.basic.TWFdata"))));
		// Brings the counter back in line with the table once the inherited read has filled it.
		this.nbItems = nbItems();
	}

	public void write(TWFdataOutputStream dos, Class theClass)
		throws IOException,TWFexception {
		
		// The class argument is ignored; elements are always written as TWFdata.
		super.write(dos, false, (dataClass != null ? dataClass :
			(dataClass = loadClass("fr.w4.buildtime.basic.TWFdata"))));
	
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which the lazy class lookups let propagate
	 * unchecked.
	 */
	static Class loadClass(String className) {
		try {
            return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
