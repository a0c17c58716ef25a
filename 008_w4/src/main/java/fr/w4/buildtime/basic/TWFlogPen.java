/*
 * Describes a pen as an int style, an optional width point and an optional colour. The pen is
 * carried either through Java externalization or through the TWF binary stream. The two encodings
 * differ: the external form keeps style as a full int with presence flags for the parts, while the
 * binary form passes style as a short plus padding and hands the parts to the stream as typed
 * objects. clone and equals delegate to the width and colour objects.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Externalizable;
import java.io.Serializable;

public class TWFlogPen implements Cloneable, Serializable, Externalizable, TWFserializable {

	private static final long	serialVersionUID	= 1L;

	protected int				style;

	protected TWFpoint			width;

	protected TWFcolorBGR		color;

	public TWFlogPen() {
	}

	public TWFlogPen(int style, TWFpoint width, TWFcolorBGR color) {
		this.style = style;
		this.width = width;
		this.color = color;
	}

	/**
	 * Sets all three fields like the constructor; width and colour are stored by reference.
	 */
	protected void fill(int style, TWFpoint width, TWFcolorBGR color) {
		this.style = style;
		this.width = width;
		this.color = color;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int i) {
		style = i;
	}

	public TWFpoint getWidth() {
		return width;
	}

	public void setWidth(TWFpoint p) {
		width = p;
	}

	public TWFcolorBGR getColor() {
		return color;
	}

	public void setColor(TWFcolorBGR c) {
		color = c;
	}

	/**
	 * Forwards to readExternal and writeExternal so both paths share one layout.
	 */
	protected void readObject(ObjectInputStream out) throws IOException, ClassNotFoundException {
		readExternal(out);
	}

	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);
	}

	/**
	 * Layout: style as an int, then width and colour, each behind a presence boolean. Existing
	 * width or colour objects are reused and refilled in place, and a false flag sets the field to
	 * null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		style = in.readInt();
		if (in.readBoolean()) {
			if (width == null)
				width = new TWFpoint();
			width.readExternal(in);
		} else
			width = null;
		if (in.readBoolean()) {
			if (color == null)
				color = new TWFcolorBGR();
			color.readExternal(in);
		} else
			color = null;
	}

	/**
	 * Order and presence flags here must match readExternal exactly.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(style);
		if (width != null) {
			out.writeBoolean(true);
			width.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (color != null) {
			out.writeBoolean(true);
			color.writeExternal(out);
		} else
			out.writeBoolean(false);
	}

	/**
	 * Class objects for width and colour, looked up by name on first use and then kept.
	 */
	static private Class	pointClass;
	static private Class	colorBGRClass;

	/**
	 * Here style travels through readShort followed by 2 discarded padding bytes, not as the int
	 * readExternal uses, so the two encodings are not interchangeable. Width and colour follow as
	 * objects of the cached classes.
	 */
	@Override
	public void read(TWFdataInputStream iStream) throws IOException, TWFexception {
		style = iStream.readShort();
		iStream.readBytes(2);
		width = (TWFpoint) iStream.readObject(false, pointClass != null ? pointClass : (pointClass = classForName("fr.w4.buildtime.basic.TWFpoint")));
		color = (TWFcolorBGR) iStream.readObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")));

	}

	/**
	 * Mirror of read: short style, 2 padding bytes, then width and colour in the same order.
	 */
	@Override
	public void write(TWFdataOutputStream oStream, Class objectClass) throws IOException, TWFexception {
		oStream.writeShort(style);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeObject(false, pointClass != null ? pointClass : (pointClass = classForName("fr.w4.buildtime.basic.TWFpoint")), width);
		oStream.writeObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")), color);
	}

	@Override
	public Object clone() {
		TWFlogPen l = null;
		try {
			// super.clone copies style and the references; non-null width and colour are then
			// replaced by their own clones.
			l = (TWFlogPen) super.clone();
			if (width != null)
				l.width = (TWFpoint) width.clone();
			if (color != null)
				l.color = (TWFcolorBGR) color.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Equal when styles match and width and colour are each null on both sides or equal by their
	 * own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof TWFlogPen))
			return false;
		TWFlogPen l = (TWFlogPen) obj;
		if (style != l.style)
			return false;
		if (width != null) {
			if (l.width != null) {
				if (!width.equals(l.width))
					return false;
			} else
				return false;
		} else if (l.width != null)
			return false;
		if (color != null) {
			if (l.color != null) {
				if (!color.equals(l.color))
					return false;
			} else
				return false;
		} else if (l.color != null)
			return false;
		return true;
	}

	/**
	 * Rethrows a failed lookup as NoClassDefFoundError, keeping only the message.
	 */
	static private Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError(cnfe.getMessage());
			throw ncdfe;
		}
	}

}
