/*
 * Holds a business type's name, kept by the reference superclass, with an optional blob, and hands
 * the whole object to a lazily created buildtime performer to create or modify it. State travels
 * in two formats that must stay in step. Java externalization writes the superclass part, then a
 * presence flag, then the blob. The TWFdataInputStream/TWFdataOutputStream pair writes the blob
 * after the superclass fields. Clone and equals both include the blob, and clear resets this
 * class's own fields by reflection after the superclass resets its fields.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Class related to business types
 *
 */
public class TWFbusinessType extends TWFbusinessTypeRef implements Cloneable, Serializable, TWFserializable {
	
	private static final long VERSION = 1L;

	/**
	 * Transient, so it is not serialized; after deserialization or clear it is null and
	 * getPerformer makes a new one on next use.
	 */
	private transient TWFbuildtimePerformer performer;

	/**
	 * Creates the performer on the first call and returns that same instance afterwards, so both
	 * wf methods on one object share it.
	 */
	protected TWFbuildtimePerformer getPerformer() {
		if(performer == null) {
			performer = TWFbuildtimePerformer.newInstance();
		}
		return performer;
	}


	protected TWFblob blob;


	/**
	 * Constructor
	 */
	public TWFbusinessType() {
		super();
		init();
	}
	
	/**
	 * Constructor
	 * @param name business type name
	 * @param blob blob
	 */
	public TWFbusinessType(TWFname name, TWFblob blob) {
		// The blob reference is stored as given, so changes made through the caller's reference
		// show up here.
		super(name);
		this.blob = blob;
		init();
	}

	protected void init() {
		super.init();
	}


	/**
	 * Unlike the constructors, this sets only name and blob and does not run init.
	 */
	protected void fill(TWFname name, TWFblob blob) {
		super.setName(name);
		this.blob = blob;
	}


	/**
	 * Getter on blob
	 * @return blob
	 */
	public TWFblob getBlob() {
		return this.blob;
	}

	/**
	 * Setter on blob
	 * @param blob blob
	 */
	public void setBlob(TWFblob blob) {
		this.blob = blob;
	}
	

	/**
	 * Creates this business type.
	 * @throws TWFexception exception if error occurs
	 */
	public void wfCreateBusinessType() throws TWFexception {
		getPerformer().createBusinessType(this);
	}

	/**
	 * Modifies this business type.
	 * @throws TWFexception exception if error occurs
	 */
	public void wfModifyBusinessType() throws TWFexception {
		getPerformer().modifyBusinessType(this);
	}




	protected void clear() {
		super.clear();
		try {
			// Only instance fields declared in this class are reset: object fields become null, int, short,
			// long and float become -1, and char becomes 0. Boolean, byte and double fields keep
			// their value. Reflection errors are printed and not rethrown.
			Field[] fields = (TWFbusinessType.businessTypeClass == null ? (TWFbusinessType.businessTypeClass = classForName("fr.w4.buildtime.dynamic.TWFbusinessType")):TWFbusinessType.businessTypeClass).getDeclaredFields();
			for(int i = 0; i < fields.length; i++) {
				if(Modifier.isStatic(fields[i].getModifiers())) continue;
				// isAssignableFrom on a primitive class is true only for that same primitive, so
				// each branch below matches exactly one type. The non-static fields here are
				// performer and blob, both objects, so clear leaves both null; VERSION is static
				// and skipped.
				Class type = fields[i].getType();
				if(!type.isPrimitive()) {
					fields[i].set(this, null);
				}
				else if(type.isAssignableFrom(int.class)) {
					fields[i].setInt(this, -1);
				}
				else if(type.isAssignableFrom(short.class)) {
					fields[i].setShort(this, (short)-1);
				}
				else if(type.isAssignableFrom(long.class)) {
					fields[i].setLong(this, -1l);
				}
				else if(type.isAssignableFrom(float.class)) {
					fields[i].setFloat(this, -1f);
				}
				else if(type.isAssignableFrom(char.class)) {
					fields[i].setChar(this, (char)0);
				}
			}
		} catch (SecurityException e) { e.printStackTrace();
		} catch (IllegalAccessException e) { e.printStackTrace();
		} catch (IllegalArgumentException e) { e.printStackTrace();
		}
	}

	/**
	 * Reads the fields in readExternal's format, then runs init as the constructors do.
	 */
	protected void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
		readExternal(input);
		init();
	}

	protected void writeObject(ObjectOutputStream output) throws IOException {
		writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		// This flag pairs with the one writeExternal writes before the blob; an existing blob is
		// refilled in place rather than replaced.
		if(input.readBoolean()) {
			if(this.blob == null) this.blob = new TWFblob();
			this.blob.readExternal(input);
		}
		else this.blob = null;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		if(this.blob != null) {
			output.writeBoolean(true);
			this.blob.writeExternal(output);
		}
		else output.writeBoolean(false);
	}

	public void read(TWFdataInputStream input) throws IOException, TWFexception {
		super.read(input);
		// Must mirror write: superclass fields first, then the blob, read against the TWFblob
		// class.
		this.blob = (TWFblob)input.readObject(false, (TWFbusinessType.blobClass == null ? (TWFbusinessType.blobClass = TWFbusinessType.classForName("fr.w4.basic.TWFblob")):TWFbusinessType.blobClass));
	}

	public void write(TWFdataOutputStream output, Class currentClass) throws IOException, TWFexception {
		super.write(output, currentClass);
		// The blob is written only when currentClass is this class or a subtype of it.
		if(TWFbusinessType.class.isAssignableFrom(currentClass)) {
			output.writeObject(false, (TWFbusinessType.blobClass == null ? (TWFbusinessType.blobClass = TWFbusinessType.classForName("fr.w4.basic.TWFblob")):TWFbusinessType.blobClass), this.blob);
		}
	}

	public Object clone() {
		Object copy = super.clone();
		TWFbusinessType copy2 = (TWFbusinessType)copy;
		// The blob is cloned too, so copy and original never share one blob; a null blob stays
		// null.
		if(this.blob != null) copy2.blob = (TWFblob)this.blob.clone();
		return copy;
	}

	/**
	 * Equal when id, str and blob all match, a null field matching only a null field; instances of
	 * subclasses can also compare equal.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(!(obj instanceof TWFbusinessType)) return false;
		TWFbusinessType test = (TWFbusinessType)obj;
		if(this.id != test.id) return false;
		if(this.str != null) {
			if(test.str == null) return false;
			if(!this.str.equals(test.str)) return false;
		}
		else if(test.str != null) return false;
		if(this.blob != null) {
			if(test.blob == null) return false;
			if(!this.blob.equals(test.blob)) return false;
		}
		else if(test.blob != null) return false;
		return true;
	}

	/**
	 * Filled on first use by the ternaries in clear, read and write, then reused.
	 */
	static Class businessTypeClass;
	static Class blobClass;
	/**
	 * Turns ClassNotFoundException into a NoClassDefFoundError with the same message, so callers
	 * handle no checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
	}
}
