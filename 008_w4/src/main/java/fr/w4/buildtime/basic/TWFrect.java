/*
 * Stores a rectangle as four int edges and copies them through two serial forms:
 * ObjectInput/ObjectOutput and the TWFdata streams. Both forms use the same fixed order, left,
 * top, right, bottom. Each reader depends on its writer keeping that order.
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

public class TWFrect implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;

	protected int left;
	protected int top;
	protected int right;
	protected int bottom;

	public TWFrect() {
	}

	public TWFrect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Overwrites all four edges at once on an existing instance; no check is made that left is
	 * below right or top below bottom.
	 */
	protected void fill(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getRight() {
		return right;
	}
	public void setRight(int right) {
		this.right = right;
	}
	public int getBottom() {
		return bottom;
	}
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
	
	protected void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		readExternal(in);
	}
	protected void writeObject( ObjectOutputStream out ) throws IOException {
		writeExternal(out);
	}
	/**
	 * Reads four ints in the order writeExternal writes them, 16 bytes in all; swapping two lines
	 * on only one side would silently exchange edges.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		left = in.readInt();

		top = in.readInt();

		right = in.readInt();

		bottom = in.readInt();
	}
	public void writeExternal( ObjectOutput out ) throws IOException {
		out.writeInt(left);

		out.writeInt(top);

		out.writeInt(right);

		out.writeInt(bottom);
	}

	public void read(TWFdataInputStream in) throws IOException, TWFexception  {
		left = in.readInt();
		top = in.readInt();
		right = in.readInt();
		bottom = in.readInt();

	}
	/**
	 * cls is not used; the four ints mirror read exactly.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {

		out.writeInt(left);
		out.writeInt(top);
		out.writeInt(right);
		out.writeInt(bottom);
	}

	/**
	 * All fields are primitive, so the shallow copy made by super.clone is already complete.
	 */
	public Object clone() {
		TWFrect cloned = null;
		try {
			cloned = (TWFrect)super.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	/**
	 * Two rectangles are equal only when all four edges match.
	 */
	public boolean equals(Object o) {
		if (o==null) return false;
		if (! (o instanceof TWFrect)) return false;
		TWFrect other=(TWFrect)o;
		if (left!=other.left) return false;
		if (top!=other.top) return false;
		if (right!=other.right) return false;
		if (bottom!=other.bottom) return false;

		return true;
	}
}
