package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of roles.
 */
public class TWFTroleRef extends TWFcollection implements Serializable {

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
	public TWFTroleRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTroleRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified role.
	 * @param x the role.
	 */
	public void add(TWFroleRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified role.
	 * @param x the role.
	 */
	public boolean remove(TWFroleRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The role located at the specified index.
	 */
	public TWFroleRef roleRefAt(int anIndex) {
		// The cast assumes every stored element is a role. An out-of-range index throws.
		return( (TWFroleRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified role.
	 * @param x the role.
	 */
	public boolean contains(TWFroleRef x) {
		return( this.table.contains (x));
	}

}
