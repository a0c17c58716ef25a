/*
 * Groups the settings of a graphic (a version number, a font, font and background colors in BGR
 * form, an int bitmap field, and the node and link objects) into one cloneable value that can be
 * written to and rebuilt from two binary forms. Java object streams go through readExternal and
 * writeExternal, which handle each nested object by writing a presence flag and then delegating to
 * that object's own readExternal or writeExternal. TWF data streams go through read and write,
 * which hand each nested object to the stream together with its expected class. clone and equals
 * both descend into the nested objects, so copies and comparisons work on content rather than
 * references.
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

public class TWFgraphic implements Cloneable, Serializable, TWFserializable{
    
    private static final long serialVersionUID=1L;
    
    
    protected int procVersion;
       
    protected TWFfont procFont;
      
    protected TWFcolorBGR procFontColor;
    
    protected TWFcolorBGR procBackColor;
    
    protected int procBitmap;
    
    protected TWFTgraphicNode nodes;
      
    protected TWFTgraphicLink links;

    
    public TWFgraphic(){
    }
       
    
    /**
     * Stores the given objects themselves, not copies, so later changes made through the caller's
     * references show up in this graphic; clone gives an independent copy.
     */
    public TWFgraphic(
    					final int procVersion,
    					final TWFfont procFont,
    					final TWFcolorBGR procFontColor,
    					final TWFcolorBGR procBackColor,
    					final int procBitmap,
    					final TWFTgraphicNode nodes,
    					final TWFTgraphicLink links
    				   ){
        this.procVersion = procVersion;
        this.procFont = procFont;
        this.procFontColor = procFontColor;
        this.procBackColor = procBackColor;
        this.procBitmap = procBitmap;
        this.nodes = nodes;
        this.links = links;
    }

    /**
     * Refills an existing instance with the same assignments as the full constructor, keeping the
     * same no-copy rule for the nested objects.
     */
    protected void fill(
						final int procVersion,
						final TWFfont procFont,
						final TWFcolorBGR procFontColor,
						final TWFcolorBGR procBackColor,
						final int procBitmap,
						final TWFTgraphicNode nodes,
						final TWFTgraphicLink links
					   ){
    	this.procVersion = procVersion;
	    this.procFont = procFont;
	    this.procFontColor = procFontColor;
	    this.procBackColor = procBackColor;
	    this.procBitmap = procBitmap;
	    this.nodes = nodes;
	    this.links = links;
	}
    
    public int getProcVersion() {
        return procVersion;
    }

    
    public void setProcVersion(int procVersion) {
        this.procVersion = procVersion;
    }

    
    public TWFfont getProcFont() {
        return procFont;
    }

    
    public void setProcFont(TWFfont procFont) {
        this.procFont = procFont;
    }

    
    public TWFcolorBGR getProcFontColor() {
        return procFontColor;
    }

    
    public void setProcFontColor(TWFcolorBGR procFontColor) {
        this.procFontColor = procFontColor;
    }

    
    public TWFcolorBGR getProcBackColor() {
        return procBackColor;
    }

    
    public void setProcBackColor(TWFcolorBGR procBackColor) {
        this.procBackColor = procBackColor;
    }

    
    public int getProcBitmap() {
        return procBitmap;
    }
    
    
    public void setProcBitmap(int procBitmap) {
        this.procBitmap = procBitmap;
    }

    
    public TWFTgraphicNode getNodes() {
        return nodes;
    }

    
    public void setNodes(TWFTgraphicNode nodes) {
        this.nodes = nodes;
    }

    
    public TWFTgraphicLink getLinks() {
        return links;
    }

    
    public void setLinks(TWFTgraphicLink links) {
        this.links = links;
    }

    
    /**
     * Sends Java object-stream reading through readExternal so both entry points share one layout.
     */
    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        this.readExternal(in);
    }
    
    protected void writeObject(ObjectOutputStream out) throws IOException{
        this.writeExternal(out);
    }

    /**
     * Reads fields in the order writeExternal wrote them, using the boolean before each nested
     * object to tell whether it was present. When it was, an existing nested object is reused and
     * overwritten in place and only a null field gets a fresh instance, so an object also held
     * elsewhere through a setter is changed there too; when it was not, the field becomes null.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        procVersion = in.readInt();
        if(in.readBoolean()){
        	if(procFont == null)
        		procFont = new TWFfont();
        	procFont.readExternal(in);
        }
        else
        	procFont = null;
        if(in.readBoolean()){
        	if(procFontColor == null)
        		procFontColor = new TWFcolorBGR();
        	procFontColor.readExternal(in);
        }
        else
        	procFontColor = null;
        if(in.readBoolean()){
        	if(procBackColor == null)
        		procBackColor = new TWFcolorBGR();
        	procBackColor.readExternal(in);
        }
        else
        	procBackColor = null;
        procBitmap = in.readInt();
        if(in.readBoolean()){
        	if(nodes == null)
        		nodes = new TWFTgraphicNode();
        	nodes.readExternal(in);
        }
        else
        	nodes = null;
        if(in.readBoolean()){
        	if(links == null)
        		links = new TWFTgraphicLink();
        	links.readExternal(in);
        }
        else
        	links = null;
    }

    
    /**
     * Layout: int version, flag and font, flag and font color, flag and back color, int bitmap,
     * flag and nodes, flag and links. With all five nested objects null this is 4 + 1 + 1 + 1 + 4
     * + 1 + 1 = 13 bytes, since writeInt writes four bytes and writeBoolean one.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        out.writeInt(procVersion);
        if(procFont != null){
	        out.writeBoolean(true);
	        procFont.writeExternal(out);
        }
        else
        	out.writeBoolean(false);
        if(procFontColor != null){
	        out.writeBoolean(true);
	        procFontColor.writeExternal(out);
        }
        else
        	out.writeBoolean(false);
        if(procBackColor != null){
	        out.writeBoolean(true);
	        procBackColor.writeExternal(out);
        }
        else
        	out.writeBoolean(false);
        out.writeInt(procBitmap);
        if(nodes != null){
	        out.writeBoolean(true);
	        nodes.writeExternal(out);
        }
        else
        	out.writeBoolean(false);
        if(links != null){
	        out.writeBoolean(true);
	        links.writeExternal(out);
        }
        else
        	out.writeBoolean(false);
    }

    
    /**
     * TWF stream counterpart: each nested object comes from stream.readObject with its declared
     * class and is cast to that class, so types and order must match those used in write.
     */
    public void read(TWFdataInputStream stream) throws IOException, fr.w4.TWFexception {
      procVersion = stream.readInt();
      procFont = (TWFfont) stream.readObject(false, TWFfont.class);
      procFontColor = (TWFcolorBGR) stream.readObject(false, TWFcolorBGR.class);
      procBackColor = (TWFcolorBGR) stream.readObject(false, TWFcolorBGR.class);
      procBitmap = stream.readInt();
      nodes = (TWFTgraphicNode) stream.readObject(false, TWFTgraphicNode.class);
      links = (TWFTgraphicLink) stream.readObject(false, TWFTgraphicLink.class);
    }
    
    /**
     * base is not used here; each nested object, null or not, is passed to stream.writeObject with
     * the class read will ask for.
     */
    public void write(TWFdataOutputStream stream, Class base) throws IOException, fr.w4.TWFexception {
      stream.writeInt(procVersion);
      stream.writeObject(false, TWFfont.class, procFont);
      stream.writeObject(false, TWFcolorBGR.class, procFontColor);
      stream.writeObject(false, TWFcolorBGR.class, procBackColor);
      stream.writeInt(procBitmap);
      stream.writeObject(false, TWFTgraphicNode.class, nodes);
      stream.writeObject(false, TWFTgraphicLink.class, links);
    }

    
    /**
     * Copies one level deep: after the field copy from Object.clone, each non-null nested object
     * is replaced by its own clone, so the copy's font, colors, nodes and links are separate
     * objects. The font's clone still shares its face-name array with the original's font.
     */
    public Object clone(){
        TWFgraphic fgraphic = null;
        try{
            fgraphic = (TWFgraphic)super.clone();
            if(procFont != null)
                fgraphic.procFont = (TWFfont)procFont.clone();
            if(procFontColor != null)
                fgraphic.procFontColor = (TWFcolorBGR)procFontColor.clone();
            if(procBackColor != null)
                fgraphic.procBackColor = (TWFcolorBGR)procBackColor.clone();
            if(nodes != null)
                fgraphic.nodes = (TWFTgraphicNode)nodes.clone();
            if(links != null)
                fgraphic.links = (TWFTgraphicLink)links.clone();
        }
        catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return fgraphic;
    }

    
    /**
     * Two graphics are equal when both int fields match and each nested object is either null on
     * both sides or equal by its own equals; null on one side only counts as different.
     */
    public boolean equals(Object obj){
        if(obj == null)
            return false;
        if(! (obj instanceof TWFgraphic))
            return false;
        TWFgraphic other = (TWFgraphic)obj;
        if(procVersion != other.procVersion)
            return false;
        if(procFont != null){
            if(other.procFont == null)
                return false;
            if(! procFont.equals(other.procFont))
                return false;
        }
        else if(other.procFont != null)
            return false;
        if(procFontColor != null){
            if(other.procFontColor == null)
                return false;
            if(! procFontColor.equals(other.procFontColor))
                return false;
        }
        else if(other.procFontColor != null)
            return false;
        if(procBackColor != null){
            if(other.procBackColor == null)
                return false;
            if(! procBackColor.equals(other.procBackColor))
                return false;
        }
        else if(other.procBackColor != null)
            return false;
        if(procBitmap != other.procBitmap)
            return false;
        if(nodes != null){
            if(other.nodes == null)
                return false;
            if(! nodes.equals(other.nodes))
                return false;
        }
        else if(other.nodes != null)
            return false;
        if(links != null){
            if(other.links == null)
                return false;
            if(! links.equals(other.links))
                return false;
        }
        else if(other.links != null)
            return false;
        return true;
    }
}
