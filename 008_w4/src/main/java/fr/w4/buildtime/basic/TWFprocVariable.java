/*
 * Holds one process variable's definition: a name, a default value, three short codes and an
 * optional business type reference. It can be carried in two wire formats. In the
 * readExternal/writeExternal format, each object field is preceded by a boolean presence flag. In
 * the read/write format on the TWFdata streams, the business type is present only when the
 * stream's protocol version allows it. Each reader must consume fields in exactly the order its
 * writer emits them. The static Class fields are shared by all instances and are filled lazily
 * through loadClass.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.session.TWFnativeSession;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TWFprocVariable implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;

	protected TWFname name;
	protected TWFdata defaultValue;
	protected short arity;
	protected short mode;
	protected short visibility;
	protected TWFbusinessTypeRef businessType;
	
	/**
	 * Cached Class objects passed to the TWFdata streams as the expected type of a field; each
	 * stays null until the first read or write that needs it, and is then set once through
	 * loadClass.
	 */
	static Class nameClass;
	static Class dataClass;
	static Class businessTypeRefClass;
	
	
	public TWFprocVariable() {
	}

	/**
	 * Leaves businessType null and logs a warning on each call; the second half of the message is
	 * chosen by TWFnativeSession.WARN_JNI_OUTDATED.
	 */
	public TWFprocVariable(TWFname name, TWFdata defaultValue, short arity, short mode, short visibility) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.arity = arity;
		this.mode = mode;
		this.visibility = visibility;
		
		String sMsg = TWFnativeSession.WARN_JNI_OUTDATED ? "probably because W4 JNI library was too old to handle it." : "please use the non deprecated constructor.";
		TWFlog.log("Warning! attribute 'businessType' will remain null, " + sMsg);
	}

	public TWFprocVariable(TWFname name, TWFdata defaultValue, short arity, short mode, short visibility, TWFbusinessTypeRef businessType) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.arity = arity;
		this.mode = mode;
		this.visibility = visibility;
		this.businessType = businessType;
	}

	/**
	 * Same assignments as the full constructor, for refilling an existing instance; the references
	 * are stored as given, so the caller and this object share them.
	 */
	protected void fill(TWFname name, TWFdata defaultValue, short arity, short mode, short visibility, TWFbusinessTypeRef businessType) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.arity = arity;
		this.mode = mode;
		this.visibility = visibility;
		this.businessType = businessType;
	}

	public TWFname getName() {
		return name;
	}
	public void setName(TWFname name) {
		this.name = name;
	}
	
	public TWFdata getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(TWFdata defaultValue) {
		this.defaultValue = defaultValue;
	}
	public short getArity() {
		return arity;
	}
	public void setArity(short arity) {
		this.arity = arity;
	}
	public short getMode() {
		return mode;
	}
	public void setMode(short mode) {
		this.mode = mode;
	}
	public short getVisibility() {
		return visibility;
	}
	public void setVisibility(short visibility) {
		this.visibility = visibility;
	}
	public TWFbusinessTypeRef getBusinessTypeRef() {
		return businessType;
	}
	public void setBusinessTypeRef(TWFbusinessTypeRef businessType) {
		this.businessType = businessType;
	}
	
	protected void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		readExternal(in);
	}
	protected void writeObject( ObjectOutputStream out ) throws IOException {
		writeExternal(out);
	}
	/**
	 * For each object field a boolean is read first. When it is true, an existing instance is
	 * reused and overwritten in place, or a new one is created if the field is null; when it is
	 * false, the field becomes null. The order is name, defaultValue, arity, mode, visibility,
	 * businessType, matching writeExternal.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		if (in.readBoolean()) {
			if (name == null)
				name = new TWFname();
			name.readExternal(in);
		} else
			name = null;

		if (in.readBoolean()) {
			if (defaultValue == null)
				defaultValue = new TWFdata();
			defaultValue.readExternal(in);
		} else
			defaultValue = null;

		arity = in.readShort();

		mode = in.readShort();

		visibility = in.readShort();

		if (in.readBoolean()) {
			if (businessType == null)
				businessType = new TWFbusinessTypeRef();
			businessType.readExternal(in);
		} else
			businessType = null;
	}
	/**
	 * Example: with a name present, a null default value and a null business type, the output is
	 * true, the name's bytes, false, three shorts, then false.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
		if (name != null) {
			out.writeBoolean(true);
			name.writeExternal(out);
		} else
			out.writeBoolean(false);

		if (defaultValue != null) {
			out.writeBoolean(true);
			defaultValue.writeExternal(out);
		} else
			out.writeBoolean(false);

		out.writeShort(arity);

		out.writeShort(mode);

		out.writeShort(visibility);

		if (businessType != null) {
			out.writeBoolean(true);
			businessType.writeExternal(out);
		} else
			out.writeBoolean(false);
	}

	/**
	 * Fields arrive in the order write emits them. businessType is read only when the stream's
	 * protocol version is at least 20499; below that it keeps whatever value it already had.
	 */
	public void read(TWFdataInputStream in) throws IOException, TWFexception  {
		// readObject is given the expected class; the ternary loads and caches it on first use, so
		// later calls skip Class.forName.
		name = (TWFname)in.readObject(false, nameClass == null ? nameClass = loadClass("fr.w4.basic.TWFname") : nameClass);
		defaultValue = (TWFdata)in.readObject(false, dataClass == null ? dataClass = loadClass("fr.w4.buildtime.basic.TWFdata") : dataClass);
		arity = in.readShort();
		mode = in.readShort();
		visibility = in.readShort();
		if (in.getProtocolVersion() >= 20499)
			businessType = (TWFbusinessTypeRef)in.readObject(false, businessTypeRefClass == null ? businessTypeRefClass = loadClass("fr.w4.buildtime.ref.TWFbusinessTypeRef") : businessTypeRefClass);
	}
	/**
	 * cls is not used. The business type is written only for protocol version 20499 and above,
	 * mirroring read, so the byte layout matches on both sides for any version.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {
		out.writeObject(false, nameClass == null ? nameClass = loadClass("fr.w4.basic.TWFname") : nameClass, name);
		out.writeObject(false, dataClass == null ? dataClass = loadClass("fr.w4.buildtime.basic.TWFdata") : dataClass, defaultValue);

		out.writeShort(arity);
		out.writeShort(mode);
		out.writeShort(visibility);
		if (out.getProtocolVersion() >= 20499)
			out.writeObject(false, businessTypeRefClass == null ? businessTypeRefClass = loadClass("fr.w4.buildtime.ref.TWFbusinessTypeRef") : businessTypeRefClass, businessType);

	}
	
	/**
	 * Deep copy: the name, default value and business type are cloned when non-null, and the three
	 * shorts come across with super.clone. If super.clone throws, the trace is printed and null is
	 * returned.
	 */
	public Object clone() {
		TWFprocVariable cloned = null;
		try {
	        cloned = (TWFprocVariable)super.clone();
			if (name!=null) cloned.name=(TWFname)name.clone();
			if (defaultValue!=null) cloned.defaultValue=(TWFdata)defaultValue.clone();
			if (businessType!=null) cloned.businessType=(TWFbusinessTypeRef)businessType.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}
	
	/**
	 * Returns the name's string, so name must be non-null when this is called.
	 */
	public String toString() {
		return name.getStr();
	}
	
	/**
	 * Every field must match; for the three object fields, two nulls count as equal and a null
	 * never equals a non-null.
	 */
	public boolean equals(Object o) {
		if (o==null) return false;
		if (! (o instanceof TWFprocVariable)) return false;
		TWFprocVariable other=(TWFprocVariable)o;
		if (name!=null) {
			if (other.name==null) return false;
			if (!name.equals(other.name)) return false;
		}
		else {
			if (other.name!=null) return false;
		}
		if (defaultValue!=null) {
			if (other.defaultValue==null) return false;
			if (!defaultValue.equals(other.defaultValue)) return false;
		}
		else {
			if (other.defaultValue!=null) return false;
		}
		if (arity!=other.arity) return false;
		if (mode!=other.mode) return false;
		if (visibility!=other.visibility) return false;
		if (businessType!=null) {
			if (other.businessType==null) return false;
			if (!businessType.equals(other.businessType)) return false;
		}
		else {
			if (other.businessType!=null) return false;
		}
		
		return true;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so the ternaries
	 * in read and write can call this inline without a throws clause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
