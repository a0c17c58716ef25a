/*
 * Holds four short size counts for a node and copies them through two serial forms:
 * ObjectInput/ObjectOutput and the TWFdata streams. Both forms use the fixed order nProcSize,
 * nActSize, nAndSize, nOrSize. Each reader relies on its writer keeping that order.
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

public class TWFsizeNode implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;

	protected short nProcSize;
	protected short nActSize;
	protected short nAndSize;
	protected short nOrSize;

	public TWFsizeNode() {
	}

	public TWFsizeNode(short nProcSize, short nActSize, short nAndSize, short nOrSize) {
		this.nProcSize = nProcSize;
		this.nActSize = nActSize;
		this.nAndSize = nAndSize;
		this.nOrSize = nOrSize;
	}

	/**
	 * Overwrites all four counts on an existing instance in one call; no range check is made, so
	 * negative shorts are stored as given.
	 */
	protected void fill(short nProcSize, short nActSize, short nAndSize, short nOrSize) {
		this.nProcSize = nProcSize;
		this.nActSize = nActSize;
		this.nAndSize = nAndSize;
		this.nOrSize = nOrSize;
	}

	public short getNProcSize() {
		return nProcSize;
	}
	public void setNProcSize(short nProcSize) {
		this.nProcSize = nProcSize;
	}
	public short getNActSize() {
		return nActSize;
	}
	public void setNActSize(short nActSize) {
		this.nActSize = nActSize;
	}
	public short getNAndSize() {
		return nAndSize;
	}
	public void setNAndSize(short nAndSize) {
		this.nAndSize = nAndSize;
	}
	public short getNOrSize() {
		return nOrSize;
	}
	public void setNOrSize(short nOrSize) {
		this.nOrSize = nOrSize;
	}
	
	protected void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		readExternal(in);
	}
	protected void writeObject( ObjectOutputStream out ) throws IOException {
		writeExternal(out);
	}
	/**
	 * Reads four shorts, eight bytes in all, in the order writeExternal writes them; changing the
	 * order on only one side would exchange counts without any error.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		nProcSize = in.readShort();

		nActSize = in.readShort();

		nAndSize = in.readShort();

		nOrSize = in.readShort();
	}
	public void writeExternal( ObjectOutput out ) throws IOException {
		out.writeShort(nProcSize);

		out.writeShort(nActSize);

		out.writeShort(nAndSize);

		out.writeShort(nOrSize);
	}

	public void read(TWFdataInputStream in) throws IOException, TWFexception  {
		nProcSize = in.readShort();
		nActSize = in.readShort();
		nAndSize = in.readShort();
		nOrSize = in.readShort();

	}
	/**
	 * cls is not used; the four shorts are written in the same order read consumes them.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {

		out.writeShort(nProcSize);
		out.writeShort(nActSize);
		out.writeShort(nAndSize);
		out.writeShort(nOrSize);
	}

	/**
	 * All fields are primitive, so super.clone yields a complete independent copy.
	 */
	public Object clone() {
		TWFsizeNode cloned = null;
		try {
			cloned = (TWFsizeNode)super.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	/**
	 * Equal only when all four counts match; the runtime class is checked with instanceof, so a
	 * subclass instance with the same counts also compares equal.
	 */
	public boolean equals(Object o) {
		if (o==null) return false;
		if (! (o instanceof TWFsizeNode)) return false;
		TWFsizeNode other=(TWFsizeNode)o;
		if (nProcSize!=other.nProcSize) return false;
		if (nActSize!=other.nActSize) return false;
		if (nAndSize!=other.nAndSize) return false;
		if (nOrSize!=other.nOrSize) return false;

		return true;
	}

}
