package fr.w4.buildtime.ref;

import fr.w4.basic.TWFcollection;

import java.io.Serializable;

/**
 * Collection of languages.
 */
public class TWFTlanguageRef extends TWFcollection implements Serializable {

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
	public TWFTlanguageRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTlanguageRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified language.
	 * @param x the language.
	 */
	public void add(TWFlanguageRef x) {
		// Appends at the end; duplicates and null are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified language.
	 * @param x the language.
	 */
	public boolean remove(TWFlanguageRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The language located at the specified index.
	 */
	public TWFlanguageRef languageRefAt(int anIndex) {
		// The cast assumes every stored element is a language. An out-of-range index throws.
		return( (TWFlanguageRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified language.
	 * @param x the language.
	 */
	public boolean contains(TWFlanguageRef x) {
		return( this.table.contains (x));
	}

}
