/*
 * Holds the display settings of a node: two boolean switches plus an optional font, font colour
 * and name rectangle, any of which may be null. The state is carried by two separate encodings.
 * readExternal and writeExternal serve Java object streams with a presence flag before each part.
 * read and write use the TWF binary stream, with padded switches, typed parts and 4 trailing
 * padding bytes. Each reader must consume fields in the order its writer produces them, and clone
 * and equals delegate to the parts.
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

public class TWFgraphicNode implements Cloneable, Serializable, Externalizable, TWFserializable {

	private static final long	serialVersionUID	= 1L;

	protected boolean			useLogFont;

	protected boolean			useFontColor;

	protected TWFfont			logFont;

	protected TWFcolorBGR		fontColor;

	protected TWFrect			nameRect;

	public TWFgraphicNode() {
	}

	public TWFgraphicNode(boolean useLogFont, boolean useFontColor, TWFfont logFont, TWFcolorBGR fontColor, TWFrect nameRect) {
		this.useLogFont = useLogFont;
		this.useFontColor = useFontColor;
		this.logFont = logFont;
		this.fontColor = fontColor;
		this.nameRect = nameRect;
	}

	/**
	 * Refills all five fields the same way the five-argument constructor does; the passed objects
	 * are kept by reference.
	 */
	protected void fill(boolean useLogFont, boolean useFontColor, TWFfont logFont, TWFcolorBGR fontColor, TWFrect nameRect) {
		this.useLogFont = useLogFont;
		this.useFontColor = useFontColor;
		this.logFont = logFont;
		this.fontColor = fontColor;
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

	public TWFrect getNameRect() {
		return nameRect;
	}

	public void setNameRect(TWFrect r) {
		nameRect = r;
	}

	/**
	 * Forwards to the Externalizable methods so both serialization paths share one layout.
	 */
	protected void readObject(ObjectInputStream out) throws IOException, ClassNotFoundException {
		readExternal(out);
	}

	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);
	}

	/**
	 * Layout: the two switches, then font, colour and rectangle, each as a presence boolean
	 * followed by its external form when true. A part already held is refilled in place, and a
	 * false flag sets the field to null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		useLogFont = in.readBoolean();
		useFontColor = in.readBoolean();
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
			if (nameRect == null)
				nameRect = new TWFrect();
			nameRect.readExternal(in);
		} else
			nameRect = null;
	}

	/**
	 * Writes a lone false for a null part, matching the check readExternal makes before reading a
	 * body.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(useLogFont);
		out.writeBoolean(useFontColor);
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
		if (nameRect != null) {
			out.writeBoolean(true);
			nameRect.writeExternal(out);
		} else
			out.writeBoolean(false);
	}

	/**
	 * Class objects for the three parts, resolved by name on first use and shared by all
	 * instances.
	 */
	static private Class	fontClass;
	static private Class	colorBGRClass;
	static private Class	rectClass;

	/**
	 * Each switch is followed by 2 discarded padding bytes, then font, colour and rectangle are
	 * read as objects of their cached classes. The final 4 bytes are read and dropped to match the
	 * 4 padding bytes that write appends.
	 */
	@Override
	public void read(TWFdataInputStream iStream) throws IOException, TWFexception {
		useLogFont = iStream.readBoolean();
		iStream.readBytes(2);
		useFontColor = iStream.readBoolean();
		iStream.readBytes(2);
		logFont = (TWFfont) iStream.readObject(false, fontClass != null ? fontClass : (fontClass = classForName("fr.w4.buildtime.basic.TWFfont")));
		fontColor = (TWFcolorBGR) iStream.readObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")));
		nameRect = (TWFrect) iStream.readObject(false, rectClass != null ? rectClass : (rectClass = classForName("fr.w4.buildtime.basic.TWFrect")));
		iStream.readBytes(4);
	}

	/**
	 * Must mirror read step for step, including the closing 4 padding bytes, or a reader would
	 * fall out of step with the data.
	 */
	@Override
	public void write(TWFdataOutputStream oStream, Class objectClass) throws IOException, TWFexception {
		oStream.writeBoolean(useLogFont);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeBoolean(useFontColor);
		oStream.writeBytes(2, TWFdataManager.PADDING);
		oStream.writeObject(false, fontClass != null ? fontClass : (fontClass = classForName("fr.w4.buildtime.basic.TWFfont")), logFont);
		oStream.writeObject(false, colorBGRClass != null ? colorBGRClass : (colorBGRClass = classForName("fr.w4.buildtime.basic.TWFcolorBGR")), fontColor);
		oStream.writeObject(false, rectClass != null ? rectClass : (rectClass = classForName("fr.w4.buildtime.basic.TWFrect")), nameRect);
		oStream.writeBytes(4, TWFdataManager.PADDING);

	}

	/**
	 * Font, colour and name rectangle are cloned, so the copy does not share those objects with
	 * this instance.
	 */
	@Override
	public Object clone() {
		TWFgraphicNode g = null;
		try {
			// super.clone copies the switches and the three references; each non-null part is then
			// replaced by its own clone.
			g = (TWFgraphicNode) super.clone();
			if (logFont != null)
				g.logFont = (TWFfont) logFont.clone();
			if (fontColor != null)
				g.fontColor = (TWFcolorBGR) fontColor.clone();
			if (nameRect != null)
				g.nameRect = (TWFrect) nameRect.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return g;
	}

	/**
	 * Equal when both switches match and each part is null on both sides or equal by its own
	 * equals; subclass instances pass the instanceof test.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof TWFgraphicNode))
			return false;
		TWFgraphicNode g = (TWFgraphicNode) obj;
		if (useLogFont != g.useLogFont)
			return false;
		if (useFontColor != g.useFontColor)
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
	 * Rethrows a failed lookup as NoClassDefFoundError so read and write need no extra throws
	 * clause; only the message is kept.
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
