package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of business types.
 */
public class TWFTbusinessTypeRef extends TWFcollection  implements Serializable {

	private static final long serialVersionUID = 1;
	/**
	 * Not serialized; getRefPerformer recreates it on first use after deserialization.
	 */
	transient private TWFbuildtimeRefPerformer refPerformer;


	/** 
	 * C'est l'accés au méthodes définies pour le buildtime.
	 * @return l'interface qui permet d'accéder aux méthodes pour le buildtime.
	 */
	protected TWFbuildtimeRefPerformer getRefPerformer(){
		if (refPerformer == null){
			refPerformer = TWFbuildtimeRefPerformer.newInstance ();
		}
		return refPerformer;
	}

	/** 
	 * Constructs the collection with default capacity.
	 */
	public TWFTbusinessTypeRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTbusinessTypeRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}
	
	/** 
	 * Adds the specified business type.
	 * @param x the business type.
	 */
	public void add(TWFbusinessTypeRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified business type.
	 * @param x the business type.
	 */
	public boolean remove(TWFbusinessTypeRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The business type located at the specified index.
	 */
	public TWFbusinessTypeRef businessTypeRefAt(int anIndex) {
		// The cast assumes every stored element is a business type. An index outside 0 to size
		// minus 1 throws.
		return( (TWFbusinessTypeRef) this.table.elementAt(anIndex));
	}


	/** 
	 * @return Whether the collection contains the specified business type.
	 * @param x the business type.
	 */
	public boolean contains(TWFbusinessTypeRef x) {
		return( this.table.contains (x));
	}

}
