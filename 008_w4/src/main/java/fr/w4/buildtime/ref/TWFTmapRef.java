package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of maps.
 */

public class TWFTmapRef extends TWFcollection implements Serializable {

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
	public TWFTmapRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTmapRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}
	
	/** 
	 * Adds the specified map.
	 * @param x the map.
	 */
	public void add(TWFmapRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified map.
	 * @param x the map.
	 */
	public boolean remove(TWFmapRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The map at the specified index.
	 */
	public TWFmapRef mapRefAt(int anIndex) {
		// The cast assumes every stored element is a map. An out-of-range index throws.
		return( (TWFmapRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified map.
	 * @param x the map.
	 */
	public boolean contains(TWFmapRef x) {
		return( this.table.contains (x));
	}

}
