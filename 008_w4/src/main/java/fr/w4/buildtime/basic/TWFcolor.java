/*
 * Holds eight int colour settings for diagram drawing, each with a plain getter and setter. The
 * same eight fields travel in one fixed order through three pairs of methods. readObject and
 * writeObject only delegate to readExternal and writeExternal over the standard object streams,
 * while read and write use the program's own data streams. Each reader must consume the fields in
 * exactly the order its writer emits them. clone, equals and hashCode all work on the full set of
 * eight values.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Serializable;

/**
 *
 * represents colors  of diagrams.
 */
public class TWFcolor implements Cloneable, Serializable, TWFserializable {

     /** UID de sérialisation de la classe TWFcolor  */
  private static final long serialVersionUID = 1L;

    /**
     * Each field is a plain int. Nothing here checks its range or encoding, and the standard
     * object stream methods move it as four bytes.
     */
    protected int colorBk;

    protected int colorText;

    protected int colorGraph ;

    protected int colorProc;

    protected int colorAct ;

    protected int colorAnd;

    protected int colorOr;

    protected int colorErr;


    /**
     * Leaves every colour at 0.
     */
    public TWFcolor () {};

    public TWFcolor(int colorBk, int colorText, int colorGraph,
					int colorProc, int colorAct, int colorAnd,
					int colorOr, int colorErr) {
       this.colorBk = colorBk;
       this.colorText = colorText;
       this.colorGraph = colorGraph;
       this.colorProc = colorProc;
       this.colorAct = colorAct;
       this.colorAnd = colorAnd;
       this.colorOr = colorOr;
       this.colorErr = colorErr;
	}

    /**
     * Sets all eight fields at once, as the constructor does, so a subclass or same-package code
     * can refill an existing instance.
     */
    protected void fill(int colorBk, int colorText, int colorGraph,
					int colorProc, int colorAct, int colorAnd,
					int colorOr, int colorErr) {
       this.colorBk = colorBk;
       this.colorText = colorText;
       this.colorGraph = colorGraph;
       this.colorProc = colorProc;
       this.colorAct = colorAct;
       this.colorAnd = colorAnd;
       this.colorOr = colorOr;
       this.colorErr = colorErr;
	}

    /**
	 * @return Returns the colorAct.
	 */
    public int getColorAct () {
		return this.colorAct;
	}

    /**
	 * @param colorAct The colorAct to set.
	 */
    public void setColorAct (int colorAct) {
		this.colorAct = colorAct;
	}

    /**
	 * @return Returns the colorAnd.
	 */
    public int getColorAnd () {
		return this.colorAnd;
	}

    /**
	 * @param colorAnd The colorAnd to set.
	 */
    public void setColorAnd (int colorAnd) {
		this.colorAnd = colorAnd;
	}

    /**
	 * @return Returns the colorBk.
	 */
    public int getColorBk () {
		return this.colorBk;
	}

    /**
	 * @param colorBk The colorBk to set.
	 */
    public void setColorBk (int colorBk) {
		this.colorBk = colorBk;
	}

    /**
	 * @return Returns the colorErr.
	 */
    public int getColorErr () {
		return this.colorErr;
	}

    /**
	 * @param colorErr The colorErr to set.
	 */
    public void setColorErr (int colorErr) {
		this.colorErr = colorErr;
	}

    /**
	 * @return Returns the colorGraph.
	 */
    public int getColorGraph () {
		return this.colorGraph;
	}

    /**
	 * @param colorGraph The colorGraph to set.
	 */
    public void setColorGraph (int colorGraph) {
		this.colorGraph = colorGraph;
	}

    /**
	 * @return Returns the colorOr.
	 */
    public int getColorOr () {
        return this.colorOr;
    }

    /**
	 * @param colorOr The colorOr to set.
	 */
    public void setColorOr (int colorOr) {
        this.colorOr = colorOr;
    }

    /**
	 * @return Returns the colorProc.
	 */
    public int getColorProc () {
		return this.colorProc;
	}

    /**
	 * @param colorProc The colorProc to set.
	 */
    public void setColorProc (int colorProc) {
		this.colorProc = colorProc;
	}

    /**
	 * @return Returns the colorText.
	 */
    public int getColorText () {
		return this.colorText;
	}

    /**
	 * @param colorText The colorText to set.
	 */
    public void setColorText (int colorText) {
		this.colorText = colorText;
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
    	// The read order here must mirror writeExternal exactly. No tag or count is stored, so
    	// swapping two reads would silently assign each value to the wrong colour.
    	colorBk = input.readInt();
        colorText = input.readInt();
        colorGraph = input.readInt();
        colorProc = input.readInt();
        colorAct = input.readInt();
        colorAnd = input.readInt();
        colorOr = input.readInt();
        colorErr = input.readInt();
     }

   public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
    	output.writeInt(colorBk);
        output.writeInt(colorText);
        output.writeInt(colorGraph);
        output.writeInt(colorProc);
        output.writeInt(colorAct);
        output.writeInt(colorAnd);
        output.writeInt(colorOr);
        output.writeInt(colorErr);
    }

    /**
     * Uses the same field order as write, so a stream produced by write reads back field for
     * field.
     */
    public void read( TWFdataInputStream dataInputStream ) throws java.io.IOException, TWFexception {

		colorBk = dataInputStream.readInt();
        colorText = dataInputStream.readInt();
        colorGraph = dataInputStream.readInt();
        colorProc = dataInputStream.readInt();
        colorAct = dataInputStream.readInt();
        colorAnd = dataInputStream.readInt();
        colorOr = dataInputStream.readInt();
        colorErr = dataInputStream.readInt();
    }

    /**
     * Emits the eight ints in declaration order, matching the order read expects.
     */
    public void write( TWFdataOutputStream dataOutputStream , Class version ) throws java.io.IOException, TWFexception {
        dataOutputStream.writeInt(colorBk);
        dataOutputStream.writeInt(colorText);
        dataOutputStream.writeInt(colorGraph);
        dataOutputStream.writeInt(colorProc);
        dataOutputStream.writeInt(colorAct);
        dataOutputStream.writeInt(colorAnd);
        dataOutputStream.writeInt(colorOr);
        dataOutputStream.writeInt(colorErr);
    }


    //-------------//
    // Cloneable //
    //-------------//

    public Object clone () {

        // super.clone copies all eight ints. Because they are primitives, the copy shares nothing
        // with the original.
        TWFcolor o = null;
        try {
            o = (TWFcolor)super.clone();
		} catch( CloneNotSupportedException e ) {
			e.printStackTrace(); // Ne peut se produire : Cloneable est implémentée
        }
        return o;
    }


    //------------//
    // Object : 
    //------------//

   public boolean equals(Object o ) {
       // The instanceof test also lets an instance of a subclass compare equal when all eight
       // values match.
       if( o == null ) return false;
       if(!(o instanceof TWFcolor)) return false;
       TWFcolor c=(TWFcolor)o;
       
       if( this.colorBk != c.colorBk ) return false;
	   if( this.colorText != c.colorText) return false;
       if( this.colorGraph != c.colorGraph) return false;
       if( this.colorProc != c.colorProc) return false;
       if( this.colorAct != c.colorAct) return false;
       if( this.colorAnd != c.colorAnd) return false;
       if( this.colorOr != c.colorOr) return false;
       if( this.colorErr != c.colorErr) return false;

		return true;
	}

   /**
    * Folds the fields in declaration order with multiplier 31, and int overflow wraps silently.
    * Example: colorOr 1 with all other fields 0 gives h = 1 after colorOr, then 31 after colorErr.
    * Equal objects always get equal hashes, because both methods use the same eight fields.
    */
   public int hashCode() {
       int h = colorBk;
       h = 31 * h + colorText;
       h = 31 * h + colorGraph;
       h = 31 * h + colorProc;
       h = 31 * h + colorAct;
       h = 31 * h + colorAnd;
       h = 31 * h + colorOr;
       h = 31 * h + colorErr;
       return h;
   }


}
