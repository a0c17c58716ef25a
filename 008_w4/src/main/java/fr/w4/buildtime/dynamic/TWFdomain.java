package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFdomainRef;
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
 * Class related to domains.
 *
 */
public class TWFdomain extends TWFdomainRef implements Cloneable, Serializable, TWFserializable {

	private static final long VERSION = 1L;

	private transient TWFbuildtimePerformer performer;

	protected TWFbuildtimePerformer getPerformer() {
		if(performer == null) {
			performer = TWFbuildtimePerformer.newInstance();
		}
		return performer;
	}


	protected String description;
	protected TWFdomainRef upperDomain;


	/**
	 * Constructor
	 */
	public TWFdomain() {
		super();
		init();
	}

	/**
	 * Constructor
	 * @param name domain name
	 * @param description the description of the domain
	 * @param upperDomain parent domain
	 */
	public TWFdomain(TWFname name, String description, TWFdomainRef upperDomain) {
		super(name);
		this.description = description;
		this.upperDomain = upperDomain;
		init();
	}


	protected void init() {
		super.init();
	}

	/**
	 * Sets the fields without calling init, unlike the matching constructor.
	 */
	protected void fill(TWFname name, String description, TWFdomainRef upperDomain) {
		super.setName(name);
		this.description = description;
		this.upperDomain = upperDomain;
	}

	/**
	 * Getter on the domain description.
	 * @return description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Setter on the domain description.
	 * @param description desciption
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Getter on the parent domain
	 * @return parent domain
	 */
	public TWFdomainRef getUpperDomainRef() {
		return this.upperDomain;
	}

	/**
	 * Setter on the parent domain
	 * @param domain parent domain
	 */
	public void setUpperDomainRef(TWFdomainRef domain) {
		this.upperDomain = domain;
	}


	/**
	 * Creates this domain.
	 * @throws TWFexception exception if error occurs
	 */
	public void wfCreateDomain() throws TWFexception {
		// A missing parent becomes an empty reference so the check below can run.
		if(this.upperDomain == null) this.upperDomain = new TWFdomainRef();
		// set the domain to global if the parent domain reference is not set
		if(upperDomain.getId() <= 0 && (upperDomain.getStr() == null || upperDomain.getStr().equals(""))) {
			upperDomain.setId(1);
			upperDomain.setStr("global");
		}
		getPerformer().createDomain(this);
	}

	/**
	 * Modifies this domain.
	 * @throws TWFexception exception if error occurs
	 */
	public void wfModifyDomain() throws TWFexception {
		getPerformer().modifyDomain(this);
	}




	protected void clear() {
		super.clear();
		try {
			// Only instance fields declared in this class are reset: object fields become null, and int,
			// short, long and float become -1. Boolean, byte and double fields keep their value.
			// Reflection errors are printed and not rethrown.
			Field[] fields = (TWFdomain.domainClass == null ? (TWFdomain.domainClass = classForName("fr.w4.buildtime.dynamic.TWFdomain")):TWFdomain.domainClass).getDeclaredFields();
			for(int i = 0; i < fields.length; i++) {
				if(Modifier.isStatic(fields[i].getModifiers())) continue;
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

	protected void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
		readExternal(input);
		init();
	}

	protected void writeObject(ObjectOutputStream output) throws IOException {
		writeExternal(output);
	}

	/**
	 * The layout must match writeExternal: the superclass part, then a flag and the description,
	 * then a flag and the parent reference. An existing parent instance is reused.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		if(input.readBoolean()) {
			this.description = input.readUTF();
		}
		else this.description = null;
		if(input.readBoolean()) {
			if(this.upperDomain == null) this.upperDomain = new TWFdomainRef();
			this.upperDomain.readExternal(input);
		}
		else this.upperDomain = null;
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		if(this.description != null) {
			output.writeBoolean(true);
			// writeUTF fails with UTFDataFormatException when the encoded description exceeds
			// 65535 bytes.
			output.writeUTF(this.description);
		}
		else output.writeBoolean(false);
		if(this.upperDomain != null) {
			output.writeBoolean(true);
			this.upperDomain.writeExternal(output);
		}
		else output.writeBoolean(false);
	}

	public void read(TWFdataInputStream input) throws IOException, TWFexception {
		super.read(input);
		// This stream form has no presence flags. The order is the superclass part, then
		// description, then parent, and it must stay in step with write.
		this.description = input.readString();
		this.upperDomain = (TWFdomainRef)input.readObject(false, (TWFdomain.domainRefClass == null ? (TWFdomain.domainRefClass = classForName("fr.w4.buildtime.ref.TWFdomainRef")):TWFdomain.domainRefClass));
	}

	public void write(TWFdataOutputStream output, Class currentClass) throws IOException, TWFexception {
		super.write(output, currentClass);
		// The fields are written only when currentClass is this class or a subtype of it.
		if(TWFdomain.class.isAssignableFrom(currentClass)) {
			output.writeString(this.description);
			output.writeObject(false, (TWFdomain.domainRefClass == null ? (TWFdomain.domainRefClass = classForName("fr.w4.buildtime.ref.TWFdomainRef")):TWFdomain.domainRefClass), this.upperDomain);
		}
	}

	public Object clone() {
		Object copy = super.clone();
		TWFdomain copy2 = (TWFdomain)copy;
		// The parent is cloned so that wfCreateDomain on the copy cannot change the original's
		// parent. The description is an immutable String and can be shared.
		if(this.upperDomain != null) copy2.upperDomain = (TWFdomainRef)this.upperDomain.clone();
		return copy;
	}

	/**
	 * Compares the inherited id and str, then description and upperDomain. A null on both sides
	 * counts as equal.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(!(obj instanceof TWFdomain)) return false;
		TWFdomain test = (TWFdomain)obj;
		if(this.id != test.id) return false;
		if(this.str != null) {
			if(test.str == null) return false;
			if(!this.str.equals(test.str)) return false;
		}
		else if(test.str != null) return false;
		if(this.description != null) {
			if(test.description == null) return false;
			if(!this.description.equals(test.description)) return false;
		}
		else if(test.description != null) return false;
		if(this.upperDomain != null) {
			if(test.upperDomain == null) return false;
			if(!this.upperDomain.equals(test.upperDomain)) return false;
		}
		else if(test.upperDomain != null) return false;
		return true;
	}

	static Class domainClass;
	static Class domainRefClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
	}
}
