package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class is used to create and drive activity arcs.
 */
public class TWFarc implements Cloneable, Serializable, TWFserializable {

	static Class nameClass;
	static Class TpointClass;
	static Class pointClass;
	
	// Constructors.
	/**
	 * Default constructor.
	 */
	public TWFarc() {
		super();
	}

	/**
	 * Creates a <code>TWFarc</code> with the following parameters.
	 * 
	 * @param name <code>TWFname</code> value.
	 * @param previousIndice Index of the previous activity.
	 * @param nextIndice Index of the next activity.
	 * @param condition Condition for the activation of the arc.
	 * @param Tpoint Points of the arc.
	 * @param tagCenter Coordinates of the tag center.
	 */
	public TWFarc( TWFname name,
			short previousIndice,
			short nextIndice,
			String condition,
			TWFTpoint Tpoint,
			TWFpoint tagCenter ) {
		super();
		this.name = name;
		this.previousIndice = previousIndice;
		this.nextIndice = nextIndice;
		this.condition = condition;
		this.Tpoint = Tpoint;
		this.tagCenter = tagCenter;
	}

	// protected
	protected void fill( TWFname name,
			short previousIndice,
			short nextIndice,
			String condition,
			TWFTpoint Tpoint,
			TWFpoint tagCenter )
	{
		this.name = name;
		this.previousIndice = previousIndice;
		this.nextIndice = nextIndice;
		this.condition = condition;
		this.Tpoint = Tpoint;
		this.tagCenter = tagCenter;
	}

	// Access methods.
	/**
	 * @return the name of the current transfer represented by this arc.
	 */
	public TWFname getName() {
		return name;
	}

	/**
	 * Sets a new name for the current transfer represented by this arc.
	 * 
	 * @param val <code>TWFname</code> value.
	 */
	public void setName(fr.w4.basic.TWFname val) {
		this.name = val;
	}

	/**
	 * Indices are shorts, so they range from -32768 to 32767.
	 */
	public short getPreviousIndice() {
		return previousIndice;
	}

	/**
	 * Sets the index of the previous activity of the current arc.
	 * 
	 * @param val Index value.
	 */
	public void setPreviousIndice(short val) {
		this.previousIndice = val;
	}

	public short getNextIndice() {
		return nextIndice;
	}

	/**
	 * Sets the index of the next activity of the current arc.
	 * 
	 * @param val Index value.
	 */
	public void setNextIndice(short val) {
		this.nextIndice = val;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String val) {
		this.condition = val;
	}

	public TWFTpoint getTpoint() {
		return Tpoint;
	}

	/**
	 * Sets new points for the current arc.
	 * 
	 * @param val <code>TWFTpoint</code> value.
	 */
	public void setTpoint(TWFTpoint val) {
		this.Tpoint = val;
	}

	public TWFpoint getTagCenter() {
		return tagCenter;
	}

	/**
	 * Sets a new position for the tag center.
	 * 
	 * @param val <code>TWFpoint</code> value.
	 */
	public void setTagCenter(TWFpoint val) {
		this.tagCenter = val;
	}

	// Object Streaming.
	protected void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
	{ this.readExternal( in ); }

	protected void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
	{ this.writeExternal( out ); }

	// Externalizable-style streaming.
	public void readExternal( java.io.ObjectInput in ) throws IOException, ClassNotFoundException
	{
		// The format is flag and name, previous and next index as shorts, flag and condition, flag
		// and points, then flag and tag center. It must match writeExternal exactly.
		if( in.readBoolean() )
		{
			if( this.name == null ) this.name = new fr.w4.basic.TWFname();
			name.readExternal( in );
		}
		else this.name = null;
		this.previousIndice = in.readShort();
		this.nextIndice = in.readShort();
		// The condition is read with readUTF, which pairs with writeUTF on the writing side.
		if( in.readBoolean() ) this.condition = in.readUTF();
		else this.condition = null;
		if( in.readBoolean() )
		{
			// Existing Tpoint and tagCenter instances are reused and filled in place; new ones are
			// created only when the field is null.
			if( this.Tpoint == null ) this.Tpoint = new TWFTpoint();
			Tpoint.readExternal( in );
		}
		else this.Tpoint = null;
		if( in.readBoolean() )
		{
			if( this.tagCenter == null ) this.tagCenter = new TWFpoint();
			tagCenter.readExternal( in );
		}
		else this.tagCenter = null;
	}

	public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
		if( this.name != null )
		{
			out.writeBoolean( true );
			name.writeExternal( out );
		}
		else out.writeBoolean( false );
		out.writeShort( this.previousIndice );
		out.writeShort( this.nextIndice );
		if( this.condition != null )
		{
			out.writeBoolean( true );
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes. For example, 30000 characters that take three bytes each make 90000
			// bytes and fail.
			out.writeUTF( this.condition );
		}
		else out.writeBoolean( false );
		if( this.Tpoint != null )
		{
			out.writeBoolean( true );
			Tpoint.writeExternal( out );
		}
		else out.writeBoolean( false );
		if( this.tagCenter != null )
		{
			out.writeBoolean( true );
			tagCenter.writeExternal( out );
		}
		else out.writeBoolean( false );
	}

	// Implementing TWFserializable.
	public void read( TWFdataInputStream in ) throws IOException, TWFexception
	{
		// This format carries the condition through readString with no separate presence flag. The
		// field order is name, indices, condition, points, tag center, mirroring write().
		this.name = (fr.w4.basic.TWFname )in.readObject( false,
				(nameClass == null) ?
						(nameClass = classForName( "fr.w4.basic.TWFname" ) ) :
							nameClass );
		this.previousIndice = in.readShort();
		this.nextIndice = in.readShort();
		this.condition = in.readString();
		this.Tpoint = (TWFTpoint )in.readObject( false,
				(TpointClass == null) ?
						(TpointClass = classForName( "fr.w4.buildtime.basic.TWFTpoint" ) ) :
							TpointClass );
		this.tagCenter = (TWFpoint )in.readObject( false,
				(pointClass == null) ?
						(pointClass = classForName( "fr.w4.buildtime.basic.TWFpoint" ) ) :
							pointClass );
	}

	/**
	 * The parameter c is not used.
	 */
	public void write( TWFdataOutputStream out, Class c ) throws IOException, TWFexception
	{
		out.writeObject( false,
				(nameClass == null) ?
						(nameClass = classForName( "fr.w4.basic.TWFname" ) ) :
							nameClass, this.name );
		out.writeShort( this.previousIndice );
		out.writeShort( this.nextIndice );
		out.writeString( this.condition );
		out.writeObject( false,
				(TpointClass == null) ?
						(TpointClass = classForName( "fr.w4.buildtime.basic.TWFTpoint" ) ) :
							TpointClass, this.Tpoint );
		out.writeObject( false,
				(pointClass == null) ?
						(pointClass = classForName( "fr.w4.buildtime.basic.TWFpoint" ) ) :
							pointClass, this.tagCenter );
	}

	// Various methods
	public Object clone()
	{
		TWFarc o = null;
		try
		{
			// Tpoint and tagCenter are replaced by clones. name and condition stay shared with the
			// original, and String is immutable.
			o = (TWFarc )super.clone();
			
			if(Tpoint!=null) {
				o.Tpoint = (TWFTpoint) Tpoint.clone();
			}
			if(tagCenter!=null) {
				o.tagCenter = (TWFpoint)tagCenter.clone();
			}
		}
		catch( CloneNotSupportedException e )
		{
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * @return the name of the arc ({@link #getName()}) 
	 */
	public String toString() 
	{
		// An arc with no name gives an empty string.
		return ( name != null ) ? name.getStr() : "";
	}

	/**
	 * Built from the indices and the condition only, so arcs that are equal always hash alike.
	 */
	public int hashCode() {
		int h = 31 * previousIndice + nextIndice;
		return 31 * h + ( condition != null ? condition.hashCode() : 0 );
	}
	
	/**
	 * Compares all six fields, with the two indices compared by value. Two null references count
	 * as equal, and a null never equals a non-null.
	 */
	public boolean equals( Object other ) {
		if( other==null ) {
			return false;
		}
		if( !(other instanceof TWFarc)) {
			return false;
		}
		TWFarc o = (TWFarc)other;
		
		if( name!=null ) {
			if( o.name==null ) {
				return false;
			}
			if( !name.equals( o.name ) ) {
				return false;
			}
		}
		else if( o.name!=null ) {
			return false;
		}
		
		if( previousIndice!=o.previousIndice ) {
			return false;
		}

		if( nextIndice!=o.nextIndice ) {
			return false;
		}
	
		if( condition!=null ) {
			if( o.condition==null ) {
				return false;
			}
			if( !condition.equals( o.condition ) ) {
				return false;
			}
		}
		else if( o.condition!=null ) {
			return false;
		}
		
		if( Tpoint!=null ) {
			if( o.Tpoint==null ) {
				return false;
			}
			if( !Tpoint.equals( o.Tpoint ) ) {
				return false;
			}
		}
		else if( o.Tpoint!=null ) {
			return false;
		}

		if( tagCenter!=null ) {
			if( o.tagCenter==null ) {
				return false;
			}
			if( !tagCenter.equals( o.tagCenter ) ) {
				return false;
			}
		}
		else if( o.tagCenter!=null ) {
			return false;
		}
		
		return true;
	}
	
	// Protected fields.
	/** 
	 * Name of the current transfer.
	 */
	protected fr.w4.basic.TWFname name;
	
	/** 
	 * Index of the previous activity.
	 */
	protected short previousIndice;
	
	/** 
	 * Index of the next activity.
	 */
	protected short nextIndice;
	
	/** 
	 * Condition associated with the arc. 
	 */
	protected String condition;
	
	/** 
	 * Points describing the geometry of the arc.
	 */
	protected TWFTpoint Tpoint;
	
	/** 
	 * Tag center coordinates.
	 */
	protected fr.w4.buildtime.basic.TWFpoint tagCenter;

	// Resolves a class by name for the serialization calls.
	static Class classForName( String className )
	{ try
	{ return Class.forName( className ); }
	catch( ClassNotFoundException e )
	{ throw new NoClassDefFoundError( e.getMessage() ); }
	}
}
