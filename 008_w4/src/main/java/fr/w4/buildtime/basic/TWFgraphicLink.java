/*
 * Holds the display settings of a link: three boolean switches plus an optional font, font colour,
 * pen and name rectangle, any of which may be null. The same state moves through two separate
 * encodings. readExternal and writeExternal serve Java object streams, and there each optional
 * part is preceded by a presence flag. read and write use the TWFdataInputStream and
 * TWFdataOutputStream layout, where each switch is padded and each part is handed to the stream
 * with its expected class. In both pairs the reader must take fields in exactly the order the
 * writer emits them. clone and equals delegate to the parts' own clone and equals.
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

public class TWFgraphicLink implements Cloneable, Serializable, Externalizable, TWFserializable {

	private static final long	serialVersionUID	= 1L;

	protected boolean			useLogFont;

	protected boolean			useFontColor;

	protected boolean			useLogPen;

	protected TWFfont			logFont;

	protected TWFcolorBGR		fontColor;

	protected TWFlogPen			logPen;

	protected TWFrect			nameRect;

	public TWFgraphicLink() {
	}

	public TWFgraphicLink(boolean useLogFont, boolean useFontColor, boolean useLogPen, TWFfont logFont, TWFcolorBGR fontColor, TWFlogPen logPen, TWFrect nameRect) {
		this.useLogFont = useLogFont;
		this.useFontColor = useFontColor;
		this.useLogPen = useLogPen;
		this.logFont = logFont;
		this.fontColor = fontColor;
		this.logPen = logPen;
		this.nameRect = nameRect;
	}

	/**
	 * Sets every field in one call, exactly as the seven-argument constructor does, so an existing
	 * instance can be refilled; the objects passed in are stored by reference, not copied.
	 */
	protected void fill(boolean useLogFont, boolean useFontColor, boolean useLogPen, TWFfont logFont, TWFcolorBGR fontColor, TWFlogPen logPen, TWFrect nameRect) {
		this.useLogFont = useLogFont;
		this.useFontColor = useFontColor;
		this.useLogPen = useLogPen;
		this.logFont = logFont;
		this.fontColor = fontColor;
		this.logPen = logPen;
		this.nameRect = nameRect;
	}

	public boolean getUseLogFont() {
		return useLogFont;
	}

	public void setUseLogFont(boolean f) {
		useLogFont = f;
	}

	public boolean getUseFontColor() {
		return useFontColor;
	}

	public void setUseFontColor(boolean f) {
		useFontColor = f;
	}

	public boolean getUseLogPen() {
		return useLogPen;
	}

	public void setUseLogPen(boolean f) {
		useLogPen = f;
	}

	public TWFfont getLogFont() {
		return logFont;
	}

	public void setLogFont(TWFfont f) {
		logFont = f;
	}

	public TWFcolorBGR getFontColor() {
		return fontColor;
	}

	public void setFontColor(TWFcolorBGR c) {
		fontColor = c;
	}

	public TWFlogPen getLogPen() {
		return logPen;
	}

	public void setLogPen(TWFlogPen f) {
		logPen = f;
	}

	public TWFrect getNameRect() {
		return nameRect;
	}

	public void setNameRect(TWFrect r) {
		nameRect = r;
	}

	/**
	 * Both hooks only forward to the Externalizable methods, so this path uses the same byte
	 * layout as readExternal and writeExternal.
	 */
	protected void readObject(ObjectInputStream out) throws IOException, ClassNotFoundException {
		readExternal(out);
	}

	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);
	}

	/**
	 * Layout: the three switches come first, then font, colour, pen and rectangle in that order.
	 * Each part is a presence boolean followed, when true, by that part's own external form. A
	 * part already held is reused and overwritten in place rather than replaced, so any other
	 * holder of that same instance sees the new values. A false flag sets the field to null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		useLogFont = in.readBoolean();
		useFontColor = in.readBoolean();
		useLogPen = in.readBoolean();
		if (in.readBoolean()) {
			if (logFont == null)
				logFont = new TWFfont();
			logFont.readExternal(in);
		} else
			logFont = null;
		if (in.readBoolean()) {
			if (fontColor == null)
				fontColor = new TWFcolorBGR();
			fontColor.readExternal(in);
		} else
			fontColor = null;
		if (in.readBoolean()) {
			if (logPen == null)
				logPen = new TWFlogPen();
			logPen.readExternal(in);
		} else
			logPen = null;
		if (in.readBoolean()) {
			if (nameRect == null)
				nameRect = new TWFrect();
			nameRect.readExternal(in);
		} else
			nameRect = null;
	}

	/**
	 * Must stay in step with readExternal: a null part is written as a single false and nothing
	 * else, which tells the reader not to read a body for it.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(useLogFont);
		out.writeBoolean(useFontColor);
		out.writeBoolean(useLogPen);
		if (logFont != null) {
			out.writeBoolean(true);
			logFont.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (fontColor != null) {
			out.writeBoolean(true);
			fontColor.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (logPen != null) {
			out.writeBoolean(true);
			logPen.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (nameRect != null) {
			out.writeBoolean(true);
			nameRect.writeExternal(out);
		} else
			out.writeBoolean(false);
	}

	/**
	 * Class objects for the four parts, looked up by name on first use in read or write and then
	 * kept for all instances.
	 */
	static private Class	fontClass;
	static private Class	colorBGRClass;
	static private Class	logPenClass;
	static private Class	rectClass;

	/**
	 * Binary layout: each switch is followed by 2 padding bytes that are read and discarded. Then
	 * font, colour, pen and rectangle are read in that order, each by asking the stream for an
	 * object of its cached expected class.
	 */
	@Override
	public void read(TWFdataInputStream iStream) throws IOException, TWFexception {
		useLogFont = iStream.readBoolean();
		iStream.readBytes(2);
		useFontColor = iStream.readBoolean();
		iStream.readBytes(2);
		useLogPen = iStream.readBoolean();
		iStream.readBytes(2);
		logFont = (TWFfont) iStream.readObject(false, fontClass != null ? fontClass : (fontClass = classForName("fr.w4.buildtime.basic.TWFfont")));
		fontColor = (TWFcolorBGR) iStream.readObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")));
		logPen = (TWFlogPen) iStream.readObject(false, logPenClass != null ? logPenClass : (logPenClass = classForName("fr.w4.buildtime.basic.TWFlogPen")));
		nameRect = (TWFrect) iStream.readObject(false, rectClass != null ? rectClass : (rectClass = classForName("fr.w4.buildtime.basic.TWFrect")));
	}

	/**
	 * Mirror of read: every step here has its counterpart there in the same position, so adding or
	 * moving a field means changing both methods together.
	 */
	@Override
	public void write(TWFdataOutputStream oStream, Class objectClass) throws IOException, TWFexception {
		oStream.writeBoolean(useLogFont);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeBoolean(useFontColor);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeBoolean(useLogPen);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeObject(false, fontClass != null ? fontClass : (fontClass = classForName("fr.w4.buildtime.basic.TWFfont")), logFont);
		oStream.writeObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")), fontColor);
		oStream.writeObject(false, logPenClass != null ? logPenClass : (logPenClass = classForName("fr.w4.buildtime.basic.TWFlogPen")), logPen);
		oStream.writeObject(false, rectClass != null ? rectClass : (rectClass = classForName("fr.w4.buildtime.basic.TWFrect")), nameRect);
	}

	/**
	 * Font, colour, pen and name rectangle are cloned, so the copy does not share those objects
	 * with this instance.
	 */
	@Override
	public Object clone() {
		TWFgraphicLink g = null;
		try {
			// super.clone copies the three switches and the four references; the lines below then
			// replace each non-null reference with a clone so the copy gets its own parts.
			g = (TWFgraphicLink) super.clone();
			if (logFont != null)
				g.logFont = (TWFfont) logFont.clone();
			if (fontColor != null)
				g.fontColor = (TWFcolorBGR) fontColor.clone();
			if (logPen != null)
				g.logPen = (TWFlogPen) logPen.clone();
			if (nameRect != null)
				g.nameRect = (TWFrect) nameRect.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return g;
	}

	/**
	 * Two links are equal when all three switches match and each of the four parts is either null
	 * on both sides or equal by its own equals. Because of the instanceof test, an instance of a
	 * subclass can compare equal to a TWFgraphicLink.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof TWFgraphicLink))
			return false;
		TWFgraphicLink g = (TWFgraphicLink) obj;
		if (useLogFont != g.useLogFont)
			return false;
		if (useFontColor != g.useFontColor)
			return false;
		if (useLogPen != g.useLogPen)
			return false;
		if (logFont != null) {
			if (g.logFont != null) {
				if (!logFont.equals(g.logFont))
					return false;
			} else
				return false;
		} else if (g.logFont != null)
			return false;
		if (fontColor != null) {
			if (g.fontColor != null) {
				if (!fontColor.equals(g.fontColor))
					return false;
			} else
				return false;
		} else if (g.fontColor != null)
			return false;
		if (logPen != null) {
			if (g.logPen != null) {
				if (!logPen.equals(g.logPen))
					return false;
			} else
				return false;
		} else if (g.logPen != null)
			return false;
		if (nameRect != null) {
			if (g.nameRect != null) {
				if (!nameRect.equals(g.nameRect))
					return false;
			} else
				return false;
		} else if (g.nameRect != null)
			return false;
		return true;
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an unchecked Error, so
	 * the lazy lookups inside read and write need no extra throws clause; only the message is
	 * carried over.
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
