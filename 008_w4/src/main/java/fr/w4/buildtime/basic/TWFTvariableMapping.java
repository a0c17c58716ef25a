/*
 * Holds an ordered collection of variable mappings on top of the inherited TWFcollection storage
 * and streams it in two formats. Java Externalizable writes an int count followed by each
 * mapping's own external form, and readExternal reads that same layout back through add. The
 * TWFserializable read and write hand the inherited routines the mapping class, which is looked up
 * by name once and cached in a static field. Equality needs the same count and pairwise equal
 * elements in the same order.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Collection of <code>TWFvariableMapping</code> objects, used to plug the variables of the current procedure
 * into the variables of a subprocess.
 *  
 * @see fr.w4.buildtime.basic.TWFvariableMapping
 */
public class TWFTvariableMapping extends TWFcollection implements Externalizable, Cloneable, TWFserializable {

	/**
	 * Stays null until read or write first needs it, then is shared by every instance.
	 */
	static Class variableMappingClass;

	// Constructors.
	public TWFTvariableMapping() {
		// Starts with room for 100 items and grows by 10 at a time.
		this( 100, 10 );
	}

	public TWFTvariableMapping( int initialCapacity )
	{ 
		this( initialCapacity, 10 );
	}

	public TWFTvariableMapping( int initialCapacity, int capacityIncrement ) {
		super( initialCapacity, capacityIncrement );
	}

	// Collection methods.
	/**
	 * Adds a copy of the given mapping.
	 */
	public void add( TWFvariableMapping param )
	{ 
		// Stores the result of param.clone() rather than param, so the collection does not keep
		// the caller's reference; a null param throws NullPointerException.
		super.table.addElement( param.clone() );
	}

	public boolean remove( TWFvariableMapping param )
	{ 
		return super.table.removeElement( param );
	}

	public TWFvariableMapping variableMappingAt(int i)
	{ 
		return (TWFvariableMapping )super.table.elementAt(i);
	}

	// Implementing Externalizable.
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException 
	{
		// A count of zero or less reads nothing and leaves the collection unchanged.
		int i = in.readInt(); 
		for( int ii = 0; ii < i; ii++ )
		{ 
			TWFvariableMapping param = new TWFvariableMapping();
			param.readExternal( in );
			// The freshly read mapping passes through add, so it is cloned once more before being
			// stored.
			this.add( param );
		}
	}

	public void writeExternal( ObjectOutput out ) throws IOException 
	{
		// The count must come first, because readExternal loops on it to know how many mappings
		// follow.
		out.writeInt( this.nbItems() );
		Enumeration e = this.elements();
		while( e.hasMoreElements() )
		{ 
			TWFvariableMapping param = (TWFvariableMapping )e.nextElement();
			param.writeExternal( out );
		}
	}

	// Implementing TWFserializable.
	public void read( TWFdataInputStream in ) throws IOException, TWFexception {
		this.read( in, false,
				(variableMappingClass == null) ?
						(variableMappingClass = classForName( "fr.w4.buildtime.basic.TWFvariableMapping" ) ) :
							variableMappingClass );
	}

	public void write( TWFdataOutputStream out, Class c ) throws IOException, TWFexception {
		super.write( out, false,
				(variableMappingClass == null) ?
						(variableMappingClass = classForName( "fr.w4.buildtime.basic.TWFvariableMapping" ) ) :
							variableMappingClass );
	}

	// Various methods
	public Object clone()
	{ 
		TWFTvariableMapping o = null;
		try
		{ 
			o = (TWFTvariableMapping )super.clone();
		}
		catch( CloneNotSupportedException e )
		{ 
			e.printStackTrace();
		}
		return o;
	}
	
	public boolean equals( Object other ) {
		if( other==null ) {
			return false;
		}
		if( !(other instanceof TWFTvariableMapping)) {
			return false;
		}
		TWFTvariableMapping o = (TWFTvariableMapping)other;
		
		// With equal counts, the loop below visits every element of both collections, so a mapping
		// missing from one side is caught here.
		if( o.nbItems()!=this.nbItems() ) {
			return false;
		}
		
		Enumeration e1 = this.elements(); 
		Enumeration e2 = o.elements(); 
		Object obj1 = null; 
		Object obj2 = null;
		for(;e1.hasMoreElements()&&e2.hasMoreElements();) {
			obj1 = e1.nextElement(); 
			obj2 = e2.nextElement();
			// Order matters: the same two mappings stored as A,B and as B,A compare unequal.
			if(!obj1.equals( obj2 )) {
				return false;
			}
		}
				
		return true;
	}


	// Resolves a class by name for the serialization calls.
	static Class classForName( String className )
	{ try
	{ return Class.forName( className ); }
	catch( ClassNotFoundException e )
	{ throw new NoClassDefFoundError( e.getMessage() ); }
	}
}
