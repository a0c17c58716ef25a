package leon.misc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
<P> This class manages dependencies between objects lists.
 * If <B>object1</B> depends on <B>object2</B>, it means you cannot delete <B>object2</B>
 */
public final class LyDependencies{
	/**
	 * Header version.
	 */
	final public static String __VERSION = "$Id: LyDependencies.java 29006 2010-12-23 17:44:46Z asmith $";
	
    /**
    * Contains all couples of objects
    @see LyCoupling
    */
    Hashtable<Object,Object> _depends;

	/**
	* Constructor
	*/
	public LyDependencies(){
		this._depends = null;
	}

	/**
	* Returns if the specified object is in dependency list
	*
	* @param object The object to verify
	*/
	public boolean contains( Object object ){
		return ( ( this._depends == null ) ? false : this._depends.containsKey( object ) );
	}

	/**
	* Add a LyCouling in the list
	*
	* @param obj1 The first object
	* @param obj2 The second object
	*/
	public void addDepend( Object obj1 , Object obj2 ) {
		// Links are stored in both directions, so each object is a key that leads to the other.
		this.addPair( obj1 , obj2 );
		this.addPair( obj2 , obj1 );
	}

	/**
	* Remove all couples that contains object
	*
	* @param object The object to remove from the list
	*/
	public void removeObject( Object object ) {
		if ( object == null || this._depends == null ) return;

		Object value = this._depends.get( object );
		if ( value == null )
			return;
		else if ( value instanceof Vector ) {
			Vector list = (Vector) value;
			int n = list.size();
			// removePair edits the other object's entry, not this list, so n stays valid during
			// the loop.
			for ( int i = 0 ; i < n ; i++ ) {
				Object depend = list.elementAt( i );
				this.removePair( depend , object );
			}

		} else {
			Object depend = value;
			this.removePair( depend , object );
		}

		this._depends.remove( object );
	}

	/**
	* Return dependencies on <B>first</B> object
	*
	* @param object The object that depends on return Vector objects
	* @return null if no objects depends on param <B>object</B>
	*/
	public Vector<Object> getDepends( Object object ) {
		if ( object == null || this._depends == null ) return null;
		
		Object value = this._depends.get( object );
		if ( value == null )
			return null;
		else if ( value instanceof Vector ) {
			// For two or more links this returns the stored Vector itself, which is live. For a
			// single link it returns a new one-element Vector.
			Vector<Object> temp = (Vector<Object>) value;
			return temp;
		} else {
			Object depend = value;
			Vector<Object> depends = new Vector<Object>( 1 );
			depends.addElement( depend );
			return depends;
		}
	}

	/**
	* Return the keys enumeration
	*/
	public Enumeration<Object> keys() {
		if ( this._depends == null )
			return (new Hashtable<Object,Object>()).keys();
		else
		return this._depends.keys();
	}

	/**
	* Returns size
	* @return int size of member _depends
	*/
	public int getSize(){
		// -1 means nothing was ever added. 0 means every link was removed.
		return ( ( this._depends == null ) ? -1 : this._depends.size() );
	}

	
	/**
	* Remove a LyCouling of the list
	*
	* @param obj1 The first object
	* @param obj2 The second object
	*/
	protected void removeDepend( Object obj1 , Object obj2 ) {
		this.removePair( obj1 , obj2 );
		this.removePair( obj2 , obj1 );
	}

	/**
	* Allow to add a link from object1 to object2
	*
	* @param object The master object
	* @param depend The Object to add in the list
	* @return int The new size of the vector
	**/
	protected int addPair( Object object , Object depend ) {
		if ( this._depends == null ) this._depends = new Hashtable<Object,Object>();
		
		// A key maps to a single object while it has one link, and to a Vector once it has two or
		// more. Duplicates are appended again.
		Object depends = this._depends.get( object );
		if ( depends == null ) {
			this._depends.put( object , depend );
			return 1;
		} else {
			Vector<Object> list;
			if ( depends instanceof Vector ) {
				Vector<Object> temp = (Vector<Object>) depends;
				list = temp;
			} else {
				list = new Vector<Object>( 2 );
				list.addElement( depends );
				this._depends.put( object , list );
			}
			list.addElement( depend );
			return list.size();
		}
	}

	/**
	* Allow to remove a link from object1 to object2
	*
	* @param object The master object
	* @param depend The depend to remove from list
	* @return int The new size of the vector or -1 if the list is empty
	**/
	protected int removePair( Object object , Object depend ){
		if ( this._depends == null ) return -1;

		Vector<Object> depends = this.getDepends( object );
		if ( depends == null )
			throw new IllegalStateException( "BF AppEngine : object " + object + " is not in this list" );
		// A missing object or link throws IllegalStateException instead of being ignored.
		if ( ! depends.contains( depend ) )
			throw new IllegalStateException( "BF AppEngine : invalid depend " + depend + " for object " + object );
		int n = depends.size();
		// A Vector that shrinks to one element stays a Vector. Only a last remaining link removes
		// the key.
		if ( n == 1 ) {
			this._depends.remove( object );
		} else {
			depends.removeElement( depend );
		}

		return n-1;
	}
}
