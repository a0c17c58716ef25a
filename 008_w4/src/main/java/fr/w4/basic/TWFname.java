/*
 * Holds a name as an integer id paired with an optional string, and carries it through Java object
 * streams, the TWF data streams and cloning. readObject and writeObject pass straight to
 * readExternal and writeExternal, which write the id, then a presence flag, then the string. read
 * and write use the TWF streams' own int and string calls in the same id-then-string order. Two
 * names are equal only when their ids match and their strings are both null or equal.
 */
package fr.w4.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TWFname implements Cloneable,Serializable,TWFserializable {
private static final long serialVersionUID = 1L;

	protected int id;
	protected String str;

	public TWFname() {
		super();
	}

	public TWFname(int id, String str) {
		super();
		this.id = id;
		this.str = str;
	}

	public TWFname(String str) {
		super();
		this.str = str;
	}

	public TWFname(int id) {
		super();
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	@Override
	public String toString() {
		return str;
	}

	@Override
	public boolean equals(Object o) {
		boolean eq = false;
		// Ids are compared first, so a name with id 3 and "a" differs from one with id 4 and "a".
		// With matching ids, two null strings count as equal, one null string never does, and
		// otherwise the strings must be equal.
		if (o != null && o instanceof TWFname) {
			TWFname fName = (TWFname) o;
			if (id != fName.id) {
				return false;
			}
			if (str == null && fName.str == null) {
				return true;
			}
			if (str != null && fName.str != null && str.equals(fName.str)) {
				return true;
			}
		}
		return eq;
	}

	/**
	 * Serialization facility
	 */
	protected void readObject(ObjectInputStream in) throws IOException ,ClassNotFoundException {
		readExternal(in);
	}

	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);

	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		id = in.readInt();
		// The flag written by writeExternal tells whether a string follows, so a null str comes
		// back as null; writeUTF itself cannot take null.
		if (in.readBoolean()) {
			str = in.readUTF();
		} else {
			str = null;
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		if (str != null) {
			out.writeBoolean(true);
			out.writeUTF(str);
		} else {
			out.writeBoolean(false);
		}
	}

	/**
	 * Fields are read in the order write emits them, id then string, and the class argument of
	 * write plays no part in the encoding.
	 */
	public void read(TWFdataInputStream dis) throws IOException,TWFexception {
		this.id = dis.readInt();
		this.str = dis.readString();
	}

	public void write(TWFdataOutputStream dos, Class classOfContainedObjects)
	throws IOException,TWFexception {
		dos.writeInt(this.id);
		dos.writeString(this.str);
	}

	/**
	 * Duplicate
	 */
	public Object clone() {
		// super.clone copies the fields one by one, so the copy shares the same String. If it
		// throws, the exception is logged and null is returned.
		TWFname obj = null;
		try {
			obj = (TWFname) super.clone();
		} catch (CloneNotSupportedException e) {
			TWFlog.log(e);
		}
		return obj;
	}

}
