package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.session.TWFnativeSession;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class defines an activity Variable (used for a subprocess call).
 */
public class TWFactivityVariable implements Cloneable, Serializable, TWFserializable {

	/**
	 * Class objects are resolved on first serialization and cached for later calls.
	 */
	static Class nameClass;
	static Class businessTypeRefClass;
	
	// Constructors.
	/**
	 * Default constructor.
	 */
	public TWFactivityVariable() {
		super();
	}

	/**
	 * Creates a <code>TWFactivityVariable</code> with the following parameters. The business type stays null
	 * and a warning is logged.
	 * 
	 * @param name Variable name.
	 * @param type Variable type.
	 * @param arity Arity of the variable.
	 * @param mode Variable mode.
	 */
	public TWFactivityVariable( TWFname name, short type, short arity, short mode ) {
		super();
		this.name = name;
		this.type = type;
		this.arity = arity;
		this.mode = mode;
		
		// The message depends on TWFnativeSession.WARN_JNI_OUTDATED; the business type stays null
		// either way.
		String warnMsg = TWFnativeSession.WARN_JNI_OUTDATED ? "probably because W4 JNI library was too old to handle it." : 
			"please use the non deprecated constructor.";
		
		TWFlog.log( "Warning! attribute 'businessType' will remain null, "+warnMsg );
	}

	/**
	 * Creates a <code>TWFactivityVariable</code> with the following parameters.
	 * 
	 * @param name Variable name.
	 * @param type Variable type.
	 * @param arity Arity of the variable.
	 * @param mode Variable mode.
	 * @param businessType Business type.
	 */
	public TWFactivityVariable( TWFname name, short type, short arity, short mode, TWFbusinessTypeRef businessType ) {
		super();
		this.name = name;
		this.type = type;
		this.arity = arity;
		this.mode = mode;
		this.businessType = businessType;
	}

	// protected
	protected void fill( TWFname name, 
					     short type,
					     short arity,
					     short mode,
					     TWFbusinessTypeRef businessType )
	{
		this.name = name;
		this.type = type;
		this.arity = arity;
		this.mode = mode;
		this.businessType = businessType;
	}

	// Access methods.
	/**
	 * @return the name of the variable.
	 */
	public TWFname getName() {
		return name;
	}

	/**
	 * Sets a new name for the <code>TWFactivityVariable</code>.
	 * 
	 * @param val <code>TWFname</code> value.
	 */
	public void setName(fr.w4.basic.TWFname val) {
		this.name = val;
	}

	public short getType() {
		return type;
	}

	/**
	 * Sets a new type for the <code>TWFactivityVariable</code>.
	 * 
	 * @param val Type value.
	 */
	public void setType(short val) {
		this.type = val;
	}

	public short getArity() {
		return arity;
	}

	/**
	 * Sets a new arity for the <code>TWFactivityVariable</code>
	 * 
	 * @param val Arity value.
	 */
	public void setArity(short val) {
		this.arity = val;
	}

	public short getMode() {
		return mode;
	}

	/**
	 * Sets a new mode for the <code>TWFactivityVariable</code>
	 * 
	 * @param val Mode value.
	 */
	public void setMode(short val) {
		this.mode = val;
	}

	public TWFbusinessTypeRef getBusinessTypeRef() {
		return businessType;
	}

	/**
	 * Sets the business type reference for the <code>TWFactivityVariable</code>.
	 * 
	 * @param val <code>TWFbusinessTypeRef</code> value.
	 */
	public void setBusinessTypeRef(fr.w4.buildtime.ref.TWFbusinessTypeRef val) {
		this.businessType = val;
	}

	// Object Streaming.
	protected void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
	{ this.readExternal( in ); }

	protected void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
	{ this.writeExternal( out ); }

	// Externalizable-style streaming.
	public void readExternal( java.io.ObjectInput in ) throws IOException, ClassNotFoundException
	{
		// The format is a presence flag and name, then type, arity and mode as shorts, then a
		// presence flag and business type. It must match writeExternal field for field.
		if( in.readBoolean() )
		{
			// A new name instance is always created, since the existing one may be shared.
			this.name = new fr.w4.basic.TWFname();
			name.readExternal( in );
		}
		else this.name = null;
		this.type = in.readShort();
		this.arity = in.readShort();
		this.mode = in.readShort();
		if( in.readBoolean() )
		{
			if( this.businessType == null ) this.businessType = new fr.w4.buildtime.ref.TWFbusinessTypeRef();
			businessType.readExternal( in );
		}
		else this.businessType = null;
	}

	public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
	{
		if( this.name != null )
		{
			out.writeBoolean( true );
			name.writeExternal( out );
		}
		else out.writeBoolean( false );
		out.writeShort( this.type );
		out.writeShort( this.arity );
		out.writeShort( this.mode );
		if( this.businessType != null )
		{
			out.writeBoolean( true );
			businessType.writeExternal( out );
		}
		else out.writeBoolean( false );
	}

	// Implementing TWFserializable.
	public void read( TWFdataInputStream in ) throws IOException, TWFexception
	{
		// The order is name, type, arity, mode, then business type, mirroring write().
		this.name = (fr.w4.basic.TWFname )in.readObject( false,
				(nameClass == null) ?
						(nameClass = classForName( "fr.w4.basic.TWFname" ) ) :
							nameClass );
		this.type = in.readShort();
		this.arity = in.readShort();
		this.mode = in.readShort();
		// The business type is present only from protocol version 20499 up. On older streams the
		// field keeps whatever value it had before read() was called.
		if(in.getProtocolVersion()>=20499) {
			this.businessType = (fr.w4.buildtime.ref.TWFbusinessTypeRef )in.readObject( false,
					(businessTypeRefClass == null) ?
							(businessTypeRefClass = classForName( "fr.w4.buildtime.ref.TWFbusinessTypeRef" ) ) :
								businessTypeRefClass );
		}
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
		out.writeShort( this.type );
		out.writeShort( this.arity );
		out.writeShort( this.mode );
		// This must use the same version test as read(); otherwise the reader would expect a
		// business type that is not in the stream, or miss one that is.
		if(out.getProtocolVersion()>=20499) {
			out.writeObject( false,
					(businessTypeRefClass == null) ?
							(businessTypeRefClass = classForName( "fr.w4.buildtime.ref.TWFbusinessTypeRef" ) ) :
								businessTypeRefClass, this.businessType ); 
		}
	}

	// Various methods
	public Object clone()
	{ 
		TWFactivityVariable o = null;
		try
		{ 
			// Object.clone copies fields shallowly, so the clone shares name with the original.
			// Only businessType is replaced by its own clone.
			o = (TWFactivityVariable )super.clone();
			if( businessType !=null ) {
				o.businessType = (TWFbusinessTypeRef )businessType.clone();
			}
		}
		catch( CloneNotSupportedException e )
		{ 
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * @return the name of the activity variable ({@link #getName()}) 
	 */
	public String toString() 
	{
		// An empty string is returned when name is not set.
		return ( name == null ) ? "" : name.getStr();
	}

	/**
	 * Hash code based on type, arity and mode, consistent with {@link #equals(Object)}.
	 */
	public int hashCode() {
		return ( ( type * 31 ) + arity ) * 31 + mode;
	}
	
	/**
	 * Compares all five fields. Two null references count as equal, and a null never equals a
	 * non-null.
	 */
	public boolean equals( Object other ) {
		if( other==null ) {
			return false;
		}
		if( !(other instanceof TWFactivityVariable)) {
			return false;
		}
		TWFactivityVariable o = (TWFactivityVariable)other;
		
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
		
		if( type!=o.type ) {
			return false;
		}

		if( arity!=o.arity ) {
			return false;
		}
		
		if( mode!=o.mode ) {
			return false;
		}
		
		if( businessType!=null ) {
			if( o.businessType==null ) {
				return false;
			}
			if( !businessType.equals( o.businessType ) ) {
				return false;
			}
		}
		else if( o.businessType!=null ) {
			return false;
		}
		
		return true;
	}
	
	// Protected fields.
	/** 
	 * Variable name.
	 */
	protected fr.w4.basic.TWFname name;
	
	/** 
	 * Variable type.
	 */
	protected short type;
	
	/** 
	 * Arity of the variable (mono or multi).
	 */
	protected short arity;
	
	/** 
	 * Variable mode.
	 */
	protected short mode;
	
	/** 
	 * Business type reference.
	 */
	protected fr.w4.buildtime.ref.TWFbusinessTypeRef businessType;

	// Resolves a class by name for the serialization calls.
	static Class classForName( String className )
	{ try
	{ return Class.forName( className ); }
	catch( ClassNotFoundException e )
	{ throw new NoClassDefFoundError( e.getMessage() ); }
	}
}
