package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of domains.
 */
public class TWFTdomainRef extends TWFcollection implements Serializable {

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
	public TWFTdomainRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTdomainRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified domain.
	 * @param x the domain.
	 */
	public void add(TWFdomainRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified domain.
	 * @param x the domain.
	 */
	public boolean remove(TWFdomainRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The domain located at the specified index.
	 */
	public TWFdomainRef domainRefAt(int anIndex) {
		// The cast assumes every stored element is a domain. An out-of-range index throws.
		return( (TWFdomainRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified domain.
	 * @param x the domain.
	 */
	public boolean contains(TWFdomainRef x) {
		return( this.table.contains (x));
	}


}
