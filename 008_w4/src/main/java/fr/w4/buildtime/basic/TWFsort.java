/*
 * Pairs the name of a field to sort on with a short sort mode, and copies them through
 * ObjectInput/ObjectOutput and the TWFdata streams. The typed constructors take the name from a
 * task or workcase sort criterion and the mode from a TWFsortMode, whose shown constants give 0, 1
 * or 2.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFtaskSortBy;
import fr.w4.search.TWFworkcaseSortBy;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TWFsort implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;
	
	protected String by;
	protected short mode;
	
	public TWFsort() {
	}
	
	public TWFsort(String by,short mode) {
		this.by=by;
		this.mode=mode;
	}
	
	/**
	 * by and mode must be non-null; for example WF_DESCENDING stores 2 in mode.
	 */
	public TWFsort(TWFtaskSortBy by,TWFsortMode mode) {
		this.by=by.getCritName();
		this.mode=mode.getCritValue();
	}
	
	public TWFsort(TWFworkcaseSortBy by,TWFsortMode mode) {
		this.by=by.getCritName();
		this.mode=mode.getCritValue();
	}
	
	/**
	 * Overwrites both fields on an existing instance without copying or checking them.
	 */
	protected void fill(String by,short mode) {
		this.by=by;
		this.mode=mode;
	}
	
	public String getBy() {
		return by;
	}
	
	public void setBy(String by) {
		this.by=by;
	}

	public short getMode() {
		return mode;
	}
	
	public void setMode(short mode) {
		this.mode=mode;
	}

	protected void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		readExternal(in);
	}
	protected void writeObject( ObjectOutputStream out ) throws IOException {
		writeExternal(out);
	}
	/**
	 * A boolean flag tells whether by was present. When it was, the string follows in modified
	 * UTF-8, the form writeExternal produces; when it was not, by becomes null.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		if (in.readBoolean())
			by = in.readUTF();
		else
			by = null;
		mode = in.readShort();
	}
	/**
	 * writeUTF fails with UTFDataFormatException when the encoded name exceeds 65535 bytes.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
		if (by != null) {
			out.writeBoolean(true);
			out.writeUTF(by);
		} else
			out.writeBoolean(false);
		out.writeShort(mode);
	}
	
	public void read(TWFdataInputStream in) throws IOException, TWFexception  {
		by = in.readString();
		mode = in.readShort();
	}
	/**
	 * cls is not used; string then short, the order read consumes.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {
		out.writeString(by);
		out.writeShort(mode);
	}
	
	/**
	 * by is an immutable String and mode is primitive, so sharing the reference in the shallow
	 * copy is enough.
	 */
	public Object clone() {
		TWFsort cloned = null;
		try {
	        cloned = (TWFsort)super.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	/**
	 * Equal when mode matches and the names match, with two null names counting as equal.
	 */
	public boolean equals(Object o) {
		if (o==null) return false;
		if (! (o instanceof TWFsort)) return false;
		TWFsort other=(TWFsort)o;
		if (by!=null) {
			if (other.by==null) return false;
			if (!by.equals(other.by)) return false;
		}
		else {
			if (other.by!=null) return false;
		}
		if (mode!=other.mode) return false;
		
		return true;
	}
}
