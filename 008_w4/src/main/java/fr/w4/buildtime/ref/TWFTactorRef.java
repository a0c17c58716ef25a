package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Collection of actors.
 */
public class TWFTactorRef extends TWFcollection implements Serializable {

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
	public TWFTactorRef() {
		super();
		init();
	}

	/** 
	 * Constructs the collection with specified capacity.
	 * @param capacity the capacity.
	 * @param capacityIncrement the capacity increment.
	 */
	public TWFTactorRef(int capacity, int capacityIncrement) {
		super(capacity, capacityIncrement);
		init();
	}

	/** 
	 * Initializes the transient objects.
	 */
	protected void init() {
	}

	/** 
	 * Adds the specified actor.
	 * @param x the actor.
	 */
	public void add(TWFactorRef x) {
		// Appends at the end; duplicates are not rejected here.
		this.table.addElement (x);
	}

	/** 
	 * Removes the specified actor.
	 * @param x the actor.
	 */
	public boolean remove(TWFactorRef x) {
		// Returns false when no element matches x.
		return( this.table.removeElement (x));
	}

	/** 
	 * @param anIndex
	 * @return The actor located at the specified index.
	 */
	public TWFactorRef actorRefAt(int anIndex) {
		// The cast assumes every stored element is an actor. An out-of-range index throws.
		return( (TWFactorRef) this.table.elementAt(anIndex));
	}

	/** 
	 * @return Whether the collection contains the specified actor.
	 * @param x the actor.
	 */
	public boolean contains(TWFactorRef x) {
		return( this.table.contains (x));
	}

	/**
	 * Applies to every actor currently in the collection, passed as the array from toNameArray, in
	 * one call.
	 */
	public void wfAssignRoleToTactor(TWFname aroleName) throws TWFexception {
		getRefPerformer().assignRoleToTactor (toNameArray(), aroleName);
	}
	
	/**
	 * Same as wfAssignRoleToTactor, limited to the named domain.
	 */
	public void wfAssignRoleToTactorOnDomain(TWFname aroleName, TWFname thatDomainName) throws TWFexception {
		getRefPerformer().assignRoleToTactorOnDomain (toNameArray(), aroleName, thatDomainName);
	}

	/**
	 * Removal counterpart of wfAssignRoleToTactor, applied to every actor in the collection.
	 */
	public void wfDeleteRoleOfTactor(TWFname aroleName) throws TWFexception {
		getRefPerformer().deleteRoleOfTactor (toNameArray(), aroleName);
	}

	/**
	 * Removal counterpart of wfAssignRoleToTactorOnDomain.
	 */
	public void wfDeleteRoleOfTactorOnDomain(TWFname aroleName, TWFname thatDomainName) throws TWFexception {
		getRefPerformer().deleteRoleOfTactorOnDomain (toNameArray(), aroleName, thatDomainName);
	}

}
