package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of full procedures.
 */
public class TWFTfullProcedureRef extends TWFcollection implements Serializable {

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
	public TWFTfullProcedureRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTfullProcedureRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
  }

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified full procedure.
	 * @param x the full procedure.
	 */
	public void add(TWFfullProcedureRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified full procedure.
	 * @param x the full procedure.
	 */
	public boolean remove(TWFfullProcedureRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The full procedure located at the specified index.
	 */
	public TWFfullProcedureRef fullProcedureRefAt(int anIndex) {
		// The cast assumes every stored element is a full procedure. An index outside 0 to size
		// minus 1 throws.
		return( (TWFfullProcedureRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified full procedure.
	 * @param x the full procedure.
	 */
	public boolean contains(TWFfullProcedureRef x) {
		return( this.table.contains (x));
	}


}
