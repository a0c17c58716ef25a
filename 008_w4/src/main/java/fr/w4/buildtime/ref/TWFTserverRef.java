package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of servers.
 */
public class TWFTserverRef extends TWFcollection implements Serializable {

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
	public TWFTserverRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTserverRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified server.
	 * @param x the server.
	 */
	public void add(TWFserverRef x) {
		// Accepts TWFserver objects too, since TWFserver extends TWFserverRef.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified server.
	 * @param x the server.
	 */
	public boolean remove(TWFserverRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The server located at the specified index.
	 */
	public TWFserverRef serverRefAt(int anIndex) {
		// The cast assumes every stored element is a server. An out-of-range index throws.
		return( (TWFserverRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified server.
	 * @param x the server.
	 */
	public boolean contains(TWFserverRef x) {
		// For TWFserver elements, TWFserver.equals compares every field, so a copy with changed
		// counters no longer matches.
		return( this.table.contains (x));
	}


}
