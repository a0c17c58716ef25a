/*
 * Holds a font description (five short metrics, eight single-character flags and a face name kept
 * as a char array) and moves it in and out of two binary forms. readExternal and writeExternal use
 * standard java.io object streams, storing shorts and chars at their two-byte width and the face
 * name as a presence flag followed by a modified-UTF string; readObject and writeObject route into
 * that pair. read and write use the project's TWF data streams instead, widening each short to an
 * int. In both forms the reader takes fields in exactly the order the writer emits them, so a new
 * field must be placed identically in both halves of a pair.
 */
package fr.w4.buildtime.basic;

import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable but not Externalizable, so readExternal and writeExternal are ordinary public
 * methods; TWFgraphic calls them directly when writing its font.
 */
public class TWFfont implements Cloneable, Serializable, TWFserializable{
	
		private static final long serialVersionUID=1L;

		
		protected short lfHeight;
		
		protected short lfWidth;
		
		protected short lfEscapement;
		
		protected short lfOrientation;
		
		protected short lfWeight;
		
		protected char lfItalic;
		
		protected char lfUnderline;
		
		protected char lfStrikeOut;
		
		protected char lfCharSet;
		
		protected char lfOutPrecision;
		
		protected char lfClipPrecision;
		
		protected char lfQuality;
		
		protected char lfPitchAndFamily;
		
		/**
		 * Face name; may be null. The constructor, fill and the setter store the caller's array
		 * itself, and the getter hands that same array back, so in-place edits by either side
		 * change this font.
		 */
		protected char[] lFfaceName;

			
		/**
		 * Leaves every metric and flag at zero and the face name null, for filling afterwards
		 * through fill, the setters or one of the read methods.
		 */
		public TWFfont(){
		}
		
		public TWFfont(
							final short lfHeight,
							final short lfWidth,
							final short lfEscapement,
							final short lfOrientation,
							final short lfWeight,
							final char lfItalic,
							final char lfUnderline,
							final char lfStrikeOut,
							final char lfCharSet,
							final char lfOutPrecision,
							final char lfClipPrecision,
							final char lfQuality,
							final char lfPitchAndFamily,
							final char[] lFfaceName
						   ){
			this.lfHeight = lfHeight;
			this.lfWidth = lfWidth;
			this.lfEscapement = lfEscapement;
			this.lfOrientation = lfOrientation;
			this.lfWeight = lfWeight;
			this.lfItalic = lfItalic;
			this.lfUnderline = lfUnderline;
			this.lfStrikeOut = lfStrikeOut;
			this.lfCharSet = lfCharSet;
			this.lfOutPrecision = lfOutPrecision;
			this.lfClipPrecision = lfClipPrecision;
			this.lfQuality = lfQuality;
			this.lfPitchAndFamily = lfPitchAndFamily;
			this.lFfaceName = lFfaceName;
		}

		
		/**
		 * Overwrites every field of an existing instance with the same assignments as the full
		 * constructor, so an object can be refilled without building a new one.
		 */
		protected void fill(
						final short lfHeight,
						final short lfWidth,
						final short lfEscapement,
						final short lfOrientation,
						final short lfWeight,
						final char lfItalic,
						final char lfUnderline,
						final char lfStrikeOut,
						final char lfCharSet,
						final char lfOutPrecision,
						final char lfClipPrecision,
						final char lfQuality,
						final char lfPitchAndFamily,
						final char[] lFfaceName
					   ){
			this.lfHeight = lfHeight;
			this.lfWidth = lfWidth;
			this.lfEscapement = lfEscapement;
			this.lfOrientation = lfOrientation;
			this.lfWeight = lfWeight;
			this.lfItalic = lfItalic;
			this.lfUnderline = lfUnderline;
			this.lfStrikeOut = lfStrikeOut;
			this.lfCharSet = lfCharSet;
			this.lfOutPrecision = lfOutPrecision;
			this.lfClipPrecision = lfClipPrecision;
			this.lfQuality = lfQuality;
			this.lfPitchAndFamily = lfPitchAndFamily;
			this.lFfaceName = lFfaceName;
		}
		
		public short getLfHeight() {
			return lfHeight;
		}

		
		public void setLfHeight(short lfHeight) {
			this.lfHeight = lfHeight;
		}

		
		public short getLfWidth() {
			return lfWidth;
		}

		
		public void setLfWidth(short lfWidth) {
			this.lfWidth = lfWidth;
		}

		
		public short getLfEscapement() {
			return lfEscapement;
		}

		
		public void setLfEscapement(short lfEscapement) {
			this.lfEscapement = lfEscapement;
		}

		
		public short getLfOrientation() {
			return lfOrientation;
		}

		
		public void setLfOrientation(short lfOrientation) {
			this.lfOrientation = lfOrientation;
		}

		
		public short getLfWeight() {
			return lfWeight;
		}

		
		public void setLfWeight(short lfWeight) {
			this.lfWeight = lfWeight;
		}

		
		public char getLfItalic() {
			return lfItalic;
		}

		
		public void setLfItalic(char lfItalic) {
			this.lfItalic = lfItalic;
		}

		
		public char getLfUnderline() {
			return lfUnderline;
		}

		
		public void setLfUnderline(char lfUnderline) {
			this.lfUnderline = lfUnderline;
		}

		
		public char getLfStrikeOut() {
			return lfStrikeOut;
		}

		
		public void setLfStrikeOut(char lfStrikeOut) {
			this.lfStrikeOut = lfStrikeOut;
		}

		
		public char getLfCharSet() {
			return lfCharSet;
		}

		
		public void setLfCharSet(char lfCharSet) {
			this.lfCharSet = lfCharSet;
		}

		
		public char getLfOutPrecision() {
			return lfOutPrecision;
		}

		
		public void setLfOutPrecision(char lfOutPrecision) {
			this.lfOutPrecision = lfOutPrecision;
		}

		
		public char getLfClipPrecision() {
			return lfClipPrecision;
		}

		
		public void setLfClipPrecision(char lfClipPrecision) {
			this.lfClipPrecision = lfClipPrecision;
		}

		
		public char getLfQuality() {
			return lfQuality;
		}

		
		public void setLfQuality(char lfQuality) {
			this.lfQuality = lfQuality;
		}

		
		public char getLfPitchAndFamily() {
			return lfPitchAndFamily;
		}

		
		public void setLfPitchAndFamily(char lfPitchAndFamily) {
			this.lfPitchAndFamily = lfPitchAndFamily;
		}

		
		public char[] getLFfaceName() {
			return lFfaceName;
		}
		
		
		public void setLFfaceName(char[] lFfaceName) {
			this.lFfaceName = lFfaceName;
		}

		
		/**
		 * Sends Java object-stream reading through readExternal so both entry points share one
		 * field layout.
		 */
		protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
			this.readExternal(in);
		}
		
		
		protected void writeObject(ObjectOutputStream out) throws IOException{
			this.writeExternal(out);
		}
		
		
		/**
		 * Reads the layout produced by writeExternal: five 2-byte shorts, eight 2-byte chars, then
		 * a boolean; only when it is true does a UTF string follow and become the face name,
		 * otherwise the name is set to null. Example: a font without a face name takes 5*2 + 8*2 +
		 * 1 = 27 bytes.
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
			lfHeight = in.readShort();
			lfWidth = in.readShort();
			lfEscapement = in.readShort();
			lfOrientation = in.readShort();
			lfWeight = in.readShort();
			lfItalic = in.readChar();
			lfUnderline = in.readChar();
			lfStrikeOut = in.readChar();
			lfCharSet = in.readChar();
			lfOutPrecision = in.readChar();
			lfClipPrecision = in.readChar();
			lfQuality = in.readChar();
			lfPitchAndFamily = in.readChar();
			if(in.readBoolean()){
				lFfaceName = in.readUTF().toCharArray();
			}
			else
				lFfaceName = null;
		}

		
		public void writeExternal(ObjectOutput out) throws IOException{
			out.writeShort(lfHeight);
			out.writeShort(lfWidth);
			out.writeShort(lfEscapement);
			out.writeShort(lfOrientation);
			out.writeShort(lfWeight);
			out.writeChar(lfItalic);
			out.writeChar(lfUnderline);
			out.writeChar(lfStrikeOut);
			out.writeChar(lfCharSet);
			out.writeChar(lfOutPrecision);
			out.writeChar(lfClipPrecision);
			out.writeChar(lfQuality);
			out.writeChar(lfPitchAndFamily);
			// The boolean flag lets a null face name survive the round trip, since writeUTF cannot
			// encode null; writeUTF throws UTFDataFormatException if the encoded name exceeds
			// 65535 bytes.
			if(lFfaceName != null){
				out.writeBoolean(true);
				out.writeUTF(new String(lFfaceName));
			}
			else{
				out.writeBoolean(false);
			}
		}

	
		/**
		 * Mirror of write for TWF streams: each short was stored as an int, and the cast keeps
		 * only its low 16 bits, so values written from shorts come back unchanged, e.g. -3 is
		 * written as int -3 and read back as short -3.
		 */
		public void read(TWFdataInputStream stream) throws IOException, fr.w4.TWFexception {
			lfHeight = (short)stream.readInt();
			lfWidth = (short)stream.readInt();
			lfEscapement = (short)stream.readInt();
			lfOrientation = (short)stream.readInt();
			lfWeight = (short)stream.readInt();
			lfItalic = stream.readChar();
			lfUnderline = stream.readChar();
			lfStrikeOut = stream.readChar();
			lfCharSet = stream.readChar();
			lfOutPrecision = stream.readChar();
			lfClipPrecision = stream.readChar();
			lfQuality = stream.readChar();
			lfPitchAndFamily = stream.readChar();
			// Null handling of the face name on this path is left to the stream's readChars and
			// writeChars pair.
			lFfaceName = stream.readChars();
			
		}
		
	
		/**
		 * The base argument is not used here; fields go out in the order read expects them.
		 */
		public void write(TWFdataOutputStream stream, Class base) throws IOException, fr.w4.TWFexception{
			stream.writeInt(lfHeight);
			stream.writeInt(lfWidth);
			stream.writeInt(lfEscapement);
			stream.writeInt(lfOrientation);
			stream.writeInt(lfWeight);
			stream.writeChar(lfItalic);
			stream.writeChar(lfUnderline);
			stream.writeChar(lfStrikeOut);
			stream.writeChar(lfCharSet);
			stream.writeChar(lfOutPrecision);
			stream.writeChar(lfClipPrecision);
			stream.writeChar(lfQuality);
			stream.writeChar(lfPitchAndFamily);
			stream.writeChars(lFfaceName);			
		}

		
		/**
		 * Field copy from Object.clone: the primitives become independent, but the clone and the
		 * original point at the same lFfaceName array. The null return can only come from
		 * CloneNotSupportedException, which the Cloneable declaration keeps Object.clone from
		 * throwing.
		 */
		public Object clone(){
			TWFfont ffont = null;
			try{
				ffont = (TWFfont)super.clone();
			}
			catch(CloneNotSupportedException e){
				e.printStackTrace();
			}
			return ffont;
		}

		
		/**
		 * Compares every metric and flag by value and the face name by content through
		 * Arrays.equals, which also counts two null names as equal; because of instanceof, a
		 * subclass instance can compare equal to a plain TWFfont.
		 */
		public boolean equals(Object obj){
			if(obj == null)
				return false;
			if(! (obj instanceof TWFfont))
				return false;
			TWFfont other = (TWFfont)obj;
			if(lfHeight != other.lfHeight)
				return false;
			if(lfWidth != other.lfWidth)
				return false;
			if(lfEscapement != other.lfEscapement)
				return false;
			if(lfOrientation != other.lfOrientation)
				return false;
			if(lfWeight != other.lfWeight)
				return false;
			if(lfItalic != other.lfItalic)
				return false;
			if(lfUnderline != other.lfUnderline)
				return false;
			if(lfStrikeOut != other.lfStrikeOut)
				return false;
			if(lfCharSet != other.lfCharSet)
				return false;
			if(lfOutPrecision != other.lfOutPrecision)
				return false;
			if(lfClipPrecision != other.lfClipPrecision)
				return false;
			if(lfQuality != other.lfQuality)
				return false;
			if(lfPitchAndFamily != other.lfPitchAndFamily)
				return false;
			if(! Arrays.equals(lFfaceName, other.lFfaceName))
				return false;
			return true;
		}
	
}
