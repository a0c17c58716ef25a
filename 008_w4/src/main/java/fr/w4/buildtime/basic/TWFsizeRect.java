/*
 * Holds a width and a height as shorts and copies them through two serial forms:
 * ObjectInput/ObjectOutput and the TWFdata streams. Both forms use the fixed order width, height.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TWFsizeRect implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;

	protected short width;
	protected short height;

	public TWFsizeRect() {
	}

	public TWFsizeRect(short width, short height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Overwrites both dimensions on an existing instance; values are stored as given, with no
	 * check on sign.
	 */
	protected void fill(short width, short height) {
		this.width = width;
		this.height = height;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(short height) {
		this.height = height;
	}

	protected void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		readExternal(in);
	}
	protected void writeObject( ObjectOutputStream out ) throws IOException {
		writeExternal(out);
	}
	/**
	 * Reads width, then height, as two shorts, four bytes in all, matching writeExternal.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		width = in.readShort();

		height = in.readShort();
	}
	public void writeExternal( ObjectOutput out ) throws IOException {
		out.writeShort(width);

		out.writeShort(height);
	}

	public void read(TWFdataInputStream in) throws IOException, TWFexception  {
		width = in.readShort();
		height = in.readShort();

	}
	/**
	 * cls is not used; the two shorts are written in the order read expects.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {

		out.writeShort(width);
		out.writeShort(height);
	}

	/**
	 * Both fields are primitive, so the copy from super.clone needs nothing more.
	 */
	public Object clone() {
		TWFsizeRect cloned = null;
		try {
			cloned = (TWFsizeRect)super.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	/**
	 * Equal only when width and height both match.
	 */
	public boolean equals(Object o) {
		if (o==null) return false;
		if (! (o instanceof TWFsizeRect)) return false;
		TWFsizeRect other=(TWFsizeRect)o;
		if (width!=other.width) return false;
		if (height!=other.height) return false;

		return true;
	}
}
