/*
 * Stores one colour as three char components (blue, green and red), each with a getter and setter.
 * The components are serialised in blue, green, red order in two formats. readExternal and
 * writeExternal use the standard object streams, and readObject and writeObject delegate to them.
 * read and write use the program's data streams and add a padding byte after the three components.
 * clone, equals and hashCode cover all three components.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Serializable;

/**
 *
 * represents a color by its blue, green and red components.
 */
public class TWFcolorBGR implements Cloneable, Serializable, TWFserializable {

     /** UID de sérialisation de la classe TWFcolorBGR  */
  private static final long serialVersionUID = 1L;

    /**
     * Each component is a 16-bit char, so nothing limits it to the range 0 to 255.
     */
    protected char blue;

    protected char green;

    protected char red;

    public TWFcolorBGR(){
    };

    public TWFcolorBGR(char blue, char green, char red) {
		this.blue = blue;
        this.green = green;
        this.red = red;
	}

    protected void fill(char blue, char green, char red) {
		this.blue = blue;
        this.green = green;
        this.red = red;
	}

    public char getBlue() {
		return this.blue;
	}

    public void setBlue(char blue) {
		this.blue = blue;
	}

    public char getGreen() {
		return this.green;
	}

    public void setGreen(char green) {
		this.green = green;
	}

    public char getRed() {
		return this.red;
	}

    public void setRed(char red) {
		this.red = red;
	}


    //----------------------//
    // Interface Serializable
    //----------------------//

    protected void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      readExternal(in);
    }

    protected void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      writeExternal(out);
    }

    //------------------------//
    // Interface Externalizable
    //------------------------//

    public void readExternal(java.io.ObjectInput input) throws java.io.IOException, ClassNotFoundException {
		// This format has no padding byte, unlike read, so the two formats cannot be read in place
		// of each other.
		blue = input.readChar();
        green = input.readChar();
        red = input.readChar();
     }

   public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
    	output.writeChar(blue);
        output.writeChar(green);
        output.writeChar(red);
    }

    /**
     * Must read exactly what write produced: three chars, then the padding byte. Leaving that byte
     * unread would shift every later value in the stream by one byte.
     */
    public void read( TWFdataInputStream dataInputStream ) throws java.io.IOException, TWFexception {

    	blue = dataInputStream.readChar();
        green = dataInputStream.readChar();
        red = dataInputStream.readChar();
		// skip the padding byte
		dataInputStream.readBytes( 1 );
    }

    public void write( TWFdataOutputStream dataOutputStream , Class version ) throws java.io.IOException, TWFexception {

        dataOutputStream.writeChar(blue);
        dataOutputStream.writeChar(green);
        dataOutputStream.writeChar(red);
        // one padding byte
        dataOutputStream.writeBytes(1, TWFdataManager.PADDING);
    }


    //-------------//
    // Cloneable //
    //-------------//

    public Object clone () {

        TWFcolorBGR o = null;
        try {
            // A shallow copy is complete here, because all three fields are primitives.
            o = (TWFcolorBGR)super.clone();
		} catch( CloneNotSupportedException e ) {
			e.printStackTrace(); // Ne peut se produire : Cloneable est implémentée
        }
        return o;
    }


    //------------//
    // Object : 
    //------------//

   public boolean equals(Object o ) {
       // Together with instanceof, this rejects null and anything that is not a TWFcolorBGR or a
       // subclass of it.
       if( o == null ) return false;
       if(!(o instanceof TWFcolorBGR)) return false;
       TWFcolorBGR c=(TWFcolorBGR)o;
       
       if( this.blue != c.blue) return false;
       if( this.green != c.green) return false;
       if( this.red != c.red) return false;
       
		return true;
	}

   public int hashCode() {
       // Example: blue 1, green 2 and red 3 give 65536 ^ 512 ^ 3 = 66051. Because chars can exceed
       // 255, the shifted components can overlap: green 256 and blue 1 both give 65536. equals
       // still tells such colours apart.
       return (blue << 16) ^ (green << 8) ^ red;
   }


}
