package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of nodes.
 */
public class TWFTnodeRef extends TWFcollection implements Serializable {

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
	public TWFTnodeRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTnodeRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified node.
	 * @param x the node.
	 */
	public void add(TWFnodeRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified node.
	 * @param x the node.
	 */
	public boolean remove(TWFnodeRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The node located at the specified index.
	 */
	public TWFnodeRef nodeRefAt(int anIndex) {
		// The cast assumes every stored element is a node. An out-of-range index throws.
		return( (TWFnodeRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified node.
	 * @param x the node.
	 */
	public boolean contains(TWFnodeRef x) {
		return( this.table.contains (x));
	}
}
