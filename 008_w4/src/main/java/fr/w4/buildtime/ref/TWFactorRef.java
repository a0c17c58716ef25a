package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;

import java.io.Serializable;

/**
 * the TWFactorRef () object is an ActorRef object (ID actorid, key name)
 */
public class TWFactorRef extends TWFname implements Cloneable, Serializable 
{
	/**
	 * Changing this value makes forms serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// remote method invocation
	private transient TWFbuildtimeRefPerformer refPerformer = null;

	/**
	 * Creates a reference with id 0 and an empty name.
	 */
	public TWFactorRef()
	{
		this(0, "");
	}

	/**
	 * Creates a reference from an id, with an empty name.
	 * @param id the id of the actor
	 */
	public TWFactorRef(int id)
	{
		this(id, "");
	}

	/**
	 * Creates a reference from a name, with id 0.
	 * @param str the name of the actor
	 */
	public TWFactorRef( String str )
	{
		this( 0, str );
	}

	/**
	 * @param id the id of the actor
	 * @param str the name of the actor
	 */
	public TWFactorRef(int id, String str)
	{
		super(id, str);
		// This is an overridable call made during construction. An override sees subclass fields
		// still at their default values.
		init();
	}

	/**
	 * Creates a reference with the id and name of the given name.
	 * @param name the name to copy
	 */
	public TWFactorRef( TWFname name ){ this(name.getId(), name.getStr()); }

	/**
	* method called by the constructor to define the object
	**/
	protected void init(){}

	/**
	 * Returns the performer, creating it on first use.
	 */
	protected TWFbuildtimeRefPerformer getRefPerformer()
	{ 
		if (refPerformer == null)
		{
			// The performer kind (RMI or native) is fixed at this first call. A later change of
			// session does not switch an existing reference. After deserialization, the transient
			// field is null again and a new performer is picked.
			refPerformer = TWFbuildtimeRefPerformer.newInstance();
		} 
		return refPerformer; 
	}

	/**
	 * Sets the id and the name of this object.<BR>
	 * @param id
	 * @param str
	 */
	protected void fill( int id, String str )
	{
		this.id= id;
		this.str= str;
	}
	
	protected void setName( TWFname name )
	{
		this.id= name.getId();
		this.str= name.getStr();
	}

	protected void clear()
	{
		// Clearing uses id -1, not the 0 of the default constructor, so a cleared actor reference
		// is distinct from an unnamed new one.
		this.id= -1;
		this.str= "";
	}

	/**
	 * wfDeleteActor (short accessMode)
	 * delete actor, then clears this reference
	 * parameters  	accessMode : 	short
	 *                access mode
	 */

	public void wfDeleteActor( short accessMode ) throws TWFexception
	{
		// clear() runs only after deleteActor returns without exception. A failed delete leaves
		// the reference usable.
		this.getRefPerformer().deleteActor(this,accessMode);
		this.clear();
	}

	/**
	 * wfChangePassword (TWFname oldPassword, TWFname newPassword, short sec)
	 * change password of an actor
	 * parameters	oldPassword: TWFname
	 *                           old password value
	 * 				newPassword: TWFname
	 *                           new password value
	 *				sec:	short
	 *						defines the access checking
	 */
	public void wfChangePassword(TWFname oldPassword, TWFname newPassword, short sec) throws TWFexception
	{
		// Both passwords travel as TWFname values. This reference itself identifies the actor.
		this.getRefPerformer().changePassword(this,oldPassword,newPassword,sec);
	}

	/**
	 * wfAssignRoleToActorOnDomain (TWFname roleName, TWFname domainName)
	 * assignment an unitary role to this actor on a specific domain
	 * parameters	roleName		: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */
	public void wfAssignRoleToActorOnDomain(TWFname roleName, TWFname domainName) throws TWFexception
	{
		this.getRefPerformer().assignRoleToActorOnDomain(this,roleName,domainName);

	}

	/**
	 * wfAssignRoleToActor (TWFname roleName)
	 * creates the assignment of role to actor
	 * parameters	TWFname roleName
	 */

	public void wfAssignRoleToActor(TWFname roleName) throws TWFexception
	{
		this.getRefPerformer().assignRoleToActor(this,roleName);

	}

	/**
	 * wfAssignTroleToActor (TWFname[] trolesList)
	 * assign a list of unitary roles to an actor
	 * parameters	trolesList		TWFname[]
	 * 										list of role names
	 */

	public void wfAssignTroleToActor(TWFname[] trolesList) throws TWFexception
	{
		// The array is handed over as given. This method checks neither null, empty nor duplicate
		// role names.
		this.getRefPerformer().assignTroleToActor(this,trolesList);

	}

	/**
	 * wfAssignTroleToActorOnDomain (TWFname[] trolesList, TWFname domainName)
	 * assignment of a list of unitary roles to an actor on a specific domain
	 * parameters	trolesList		: TWFname[]
	 *								list of role names
	 * 				domainName		: TWFname
	 *								value of domain name
	 */

	public void wfAssignTroleToActorOnDomain(TWFname[] trolesList, TWFname domainName) throws TWFexception
	{
		// This call assigns the whole role list on a single domain, in one performer call.
		this.getRefPerformer().assignTroleToActorOnDomain(this,trolesList,domainName);

	}

	/**
	 * wfDeleteRoleOfActor (TWFname roleName)
	 * destruction the assignment of role to actor
	 * parameters	roleName	TWFname
	 */

	public void wfDeleteRoleOfActor(TWFname roleName) throws TWFexception
	{
		this.getRefPerformer().deleteRoleOfActor(this,roleName);

	}

	/**
	 * wfDeleteRoleOfActorOnDomain (TWFname roleName, TWFname domainName)
	 * destruction the assignment of an unitary role to this actor on a specific domain
	 * parameters	roleName		: TWFname
	 *								value of role name
	 * 				domainName		: TWFname
	 *								value of domain name
	 */

	public void wfDeleteRoleOfActorOnDomain(TWFname roleName, TWFname domainName) throws TWFexception
	{
		this.getRefPerformer().deleteRoleOfActorOnDomain(this,roleName,domainName);

	}

	/**
	 * wfDeleteTroleOfActor (TWFname[] trolesList)
	 * destruction of a list of unitary roles of an actor
	 * parameters	trolesList	: TWFname[]
	 *							list of role names
	 */

	public void wfDeleteTroleOfActor(TWFname[] trolesList) throws TWFexception
	{
		this.getRefPerformer().deleteTroleOfActor(this,trolesList);

	}

	/**
	 * wfDeleteTroleOfActorOnDomain (TWFname[] trolesList, TWFname domainName)
	 * destruction of a list of unitary roles to an actor on a specific domain
	 * parameters	trolesList		: TWFname[]
	 *								list of role names
	 * 				domainName		: TWFname
	 *								value of domain name
	 */

	public void wfDeleteTroleOfActorOnDomain(TWFname[] trolesList, TWFname domainName) throws TWFexception
	{
		this.getRefPerformer().deleteTroleOfActorOnDomain(this,trolesList,domainName);

	}

	/**
	 * wfSetActorSuspDelay (TWFduration delay)
	 * set the suspension delay of an actor
	 * parameters	delay	: TWFduration
	 */
	public void wfSetActorSuspDelay(TWFduration delay) throws TWFexception
	{
		this.getRefPerformer().setActorSuspDelay(this,delay);

	}

	/**
	 * wfGetActor (void)
	 * get an actor
	 */

	public TWFactor wfGetActor() throws TWFexception
	{
		return this.getRefPerformer().getActor(this);

	}

	/**
	 * wfCheckRoleOfActor (TWFname roleName)
	 * check an actor has a role
	 * parameters	roleName	TWFname
	 */

	public void wfCheckRoleOfActor(TWFname roleName) throws TWFexception
	{
		// The method returns nothing, so a caller learns the outcome only from whether it throws.
		this.getRefPerformer().checkRoleOfActor(this,roleName);
	}

	/**
	 * wfHasRole (TWFname roleName, TWFname domainName, boolean bThrough)
	 * tests if actor has a role on a domain
	 * parameters	roleName		: TWFname
	 *							value of role name
	 *			domainName		: TWFname
	 *							value of domain name
	 *			bThrough		: boolean
	 *							defines hierarchical domain tree policy
	 */
	public boolean wfHasRole(TWFname roleName, TWFname domainName, boolean bThrough) throws TWFexception
	{
		// bThrough is passed on unchanged. Unlike wfCheckRoleOfActor, the answer comes back as a
		// boolean.
		return this.getRefPerformer().hasRole(this,roleName,domainName,bThrough);
	}

	/**
	 * wfListProcForNewCase (void)
	 * list of procedures which can be started by this Actor
	 */
	public TWFTname wfListProcForNewCase() throws TWFexception
	{
		// The actor is identified by this reference. The procedure names come back as a TWFTname.
		return this.getRefPerformer().listProcForNewCase(this);

	}

	/**
	 * Returns a copy of this reference.
	 */
	public Object clone()
	{
		  Object result = null;
		  return (TWFactorRef) super.clone();
	}


}
