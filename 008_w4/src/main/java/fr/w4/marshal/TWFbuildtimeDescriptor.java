/*
 * Builds call descriptions for buildtime administration services. Each public static factory pairs
 * four things: a target class, a service method name of the form wf..., an array of parameter
 * names, and a parallel array of parameter types. All four go to the TWFapiDescriptor constructor
 * through the private constructor. The Class objects are resolved by fully qualified name through
 * classForName and cached in static fields that the factories share, so a class is looked up on
 * the first call that needs it and read from its field afterwards. Each factory call returns a new
 * descriptor instance. getDescriptor lets a caller pick a factory at run time by its exact
 * upper-case method name through reflection, and returns null when no descriptor can be built.
 */
package fr.w4.marshal;

import fr.w4.utils.log.TWFlog;

/**
 * Descriptor pour services du Buildtime.
 */
class TWFbuildtimeDescriptor extends TWFapiDescriptor
{
	/**
	 * These are lazily filled caches of the Class objects used below as targets and parameter
	 * types. Each starts null and is set by the first factory whose ternary finds it null; every
	 * later factory naming the same class reads the stored value. If the class cannot be loaded
	 * the field stays null, so the lookup is tried again on the next call.
	 */
	static Class serverClass ;
	static Class serverRefClass ;
	static Class tServerClass ;
	static Class tServerSelectionClass ;
	static Class serverSortByClass ;
	/**
	 * Every SEARCH factory uses this field as the type of its third parameter, sortMode, so only
	 * the first search descriptor built pays for loading TWFsortMode.
	 */
	static Class sortModeClass ;
	static Class actorClass ;
	static Class nameClass ;
	static Class actorRefClass ;
	/**
	 * Holds the array type of TWFname, resolved from the JVM array descriptor string that
	 * Class.forName accepts for array classes. Parameters declared with it take a TWFname[] rather
	 * than a single name.
	 */
	static Class nameArrayClass ;
	static Class tActorRefClass ;
	/**
	 * Parameter type of both suspension-delay factories, for actors and for roles, so the delay is
	 * described as a TWFduration object rather than a number.
	 */
	static Class durationClass ;
	static Class tActorClass ;
	static Class tActorSelectionClass ;
	static Class actorSortByClass ;
	/**
	 * Target class of the LDAP factories. Unlike the other targets, it is loaded from the
	 * fr.w4.runtime.dynamic package.
	 */
	static Class runtimeFactoryClass ;
	/**
	 * java.lang.String is resolved by name like every other type here. It types the three leading
	 * text parameters of the two LDAP mapping factories.
	 */
	static Class stringClass ;
	static Class roleClass ;
	static Class roleRefClass ;
	static Class tRoleClass ;
	static Class tRoleSelectionClass ;
	static Class roleSortByClass ;
	static Class domainClass ;
	static Class domainRefClass ;
	static Class tDomainClass ;
	static Class tDomainSelectionClass ;
	static Class domainSortByClass ;
	static Class businessTypeClass ;
	static Class businessTypeRefClass ;
	static Class tBusinessTypeClass ;
	static Class tBusinessTypeSelectionClass ;
	static Class businessTypeSortByClass ;
	static Class procAttributeClass ;
	static Class procAttributeRefClass ;
	static Class tProcAttributeClass ;
	static Class tProcAttributeSelectionClass ;
	static Class procAttributeSortByClass ;
	static Class activityClass ;
	static Class activityRefClass ;
	static Class tActivityClass ;
	static Class tActivitySelectionClass ;
	static Class activitySortByClass ;
	static Class nodeRefClass ;
	static Class tNodeClass ;
	static Class tNodeSelectionClass ;
	static Class nodeSortByClass ;
	static Class icnRefClass ;
	static Class procedureClass ;
	static Class icnClass ;
	static Class tProcVariableClass ;
	static Class procedureRefClass ;
	static Class tProcedureClass ;
	static Class tProcedureSelectionClass ;
	static Class procedureSortByClass ;
	static Class mapClass ;
	static Class mapRefClass ;
	static Class mapEntryClass ;
	static Class tMapClass ;
	static Class tMapSelectionClass ;
	static Class mapSortByClass ;
	static Class languageClass ;
	static Class languageRefClass ;
	static Class tLanguageClass ;
	static Class tLanguageSelectionClass ;
	static Class languageSortByClass ;
	/**
	 * This class itself, resolved by name. Only getDescriptor uses it, to find factory methods by
	 * reflection.
	 */
	static Class buildtimeDescriptorClass ;

	
	/**
	 * The name and type arrays are kept parallel throughout this class: the name at index i
	 * belongs to the type at index i. Here both arrays are empty, so the call is described with no
	 * parameters.
	 */
	public static final TWFbuildtimeDescriptor CREATESERVER()
	{
    // The assignment inside the ternary both stores the resolved class and yields it as the
    // argument. On a later call the field is non-null and the cached value is passed with no new
    // lookup.
    return new TWFbuildtimeDescriptor(
      serverClass == null ? serverClass = classForName ("fr.w4.buildtime.dynamic.TWFserver") : serverClass,    
			"wfCreateServer",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Deletion targets the reference class rather than the dynamic one and takes one primitive
	 * short named confirm. Actor, role, domain, activity, procedure and language deletion use the
	 * same shape.
	 */
	public static final TWFbuildtimeDescriptor DELETESERVER()
	{
    return new TWFbuildtimeDescriptor(
      serverRefClass == null ? serverRefClass = classForName ("fr.w4.buildtime.ref.TWFserverRef") : serverRefClass,    
			"wfDeleteServer",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	/**
	 * Shares the serverClass field with CREATESERVER, so whichever of the two runs first performs
	 * the lookup and the other reuses it.
	 */
	public static final TWFbuildtimeDescriptor MODIFYSERVER()
	{
    return new TWFbuildtimeDescriptor(
      serverClass == null ? serverClass = classForName ("fr.w4.buildtime.dynamic.TWFserver") : serverClass,    
			"wfModifyServer",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * All search factories share one four-parameter layout, in this order: a selection type, a
	 * sort-by type, TWFsortMode, and a primitive short named maxElem. The target is the T-prefixed
	 * dynamic class rather than the single-object class.
	 */
	public static final TWFbuildtimeDescriptor SEARCHSERVER()
	{
    // On a first call with all four fields null, four lookups run: TWFTserver for the target, then
    // the selection, sort-by and sort-mode types. A later SEARCHACTOR call reuses the cached
    // sortModeClass and loads only its own three classes.
    return new TWFbuildtimeDescriptor(
      tServerClass == null ? tServerClass = classForName ("fr.w4.buildtime.dynamic.TWFTserver") : tServerClass,    
			"wfSearchServer",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tServerSelectionClass == null ? tServerSelectionClass = classForName ("fr.w4.search.TWFTserverSelection") : tServerSelectionClass,
            serverSortByClass == null ? serverSortByClass = classForName ("fr.w4.search.TWFserverSortBy") : serverSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	public static final TWFbuildtimeDescriptor GETSERVER()
	{
    return new TWFbuildtimeDescriptor(
      serverRefClass == null ? serverRefClass = classForName ("fr.w4.buildtime.ref.TWFserverRef") : serverRefClass,    
			"wfGetServer",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Same TWFserverRef target and empty parameter arrays as GETSERVER. The two descriptors differ
	 * only in the service name they carry.
	 */
	public static final TWFbuildtimeDescriptor GETSERVERFROMADDRESS()
	{
    return new TWFbuildtimeDescriptor(
      serverRefClass == null ? serverRefClass = classForName ("fr.w4.buildtime.ref.TWFserverRef") : serverRefClass,    
			"wfGetServerFromAddress",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * The single parameter, named password, is typed as TWFname rather than String, so the value
	 * supplied for it must be of that type.
	 */
	public static final TWFbuildtimeDescriptor CREATEACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorClass == null ? actorClass = classForName ("fr.w4.buildtime.dynamic.TWFactor") : actorClass,    
			"wfCreateActor",
			new String[] {"password"},
			new Class[] {nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}

	/**
	 * Same confirm-as-short shape as DELETESERVER, described on the actor reference class that
	 * many actor factories below also share.
	 */
	public static final TWFbuildtimeDescriptor DELETEACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfDeleteActor",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	/**
	 * Targets the dynamic actor class cached by CREATEACTOR and declares no parameters, so
	 * everything the call needs comes from the target object itself.
	 */
	public static final TWFbuildtimeDescriptor MODIFYACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorClass == null ? actorClass = classForName ("fr.w4.buildtime.dynamic.TWFactor") : actorClass,    
			"wfModifyActor",
			new String[] {},
			new Class[] {});
	}
	
/**
 * Takes three parameters: the old and new passwords, both typed TWFname, then a primitive short
 * under the capitalised name ForceModification. That name is passed on exactly as spelled.
 */
public static final TWFbuildtimeDescriptor CHANGEPASSWORD()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfChangePassword",
			new String [] {"oldPassword","newPassword","ForceModification"},
			new Class[] {
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        short.class});
	}
	
	/**
	 * Role and domain are both single names. Every ...OnDomain factory in this class places
	 * domainName after roleName.
	 */
	public static final TWFbuildtimeDescriptor ASSIGNROLETOACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfAssignRoleToActorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * Single-name form of the previous factory: same TWFactorRef target, with only roleName and no
	 * domain.
	 */
	public static final TWFbuildtimeDescriptor ASSIGNROLETOACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfAssignRoleToActor",
			new String [] {"roleName"},
			new Class[] {nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * The parameter keeps the name roleName but is typed as a TWFname array. That array type is
	 * what separates the Trole factories from their single-role counterparts.
	 */
	public static final TWFbuildtimeDescriptor ASSIGNTROLETOACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfAssignTroleToActor",
			new String [] {"roleName"},
			new Class[] {
                        nameArrayClass == null ? nameArrayClass = classForName ("[Lfr.w4.basic.TWFname;") : nameArrayClass});
	}
	
	/**
	 * Uses mixed types: the first parameter is the TWFname array of roles, and the second,
	 * domainName, is a single TWFname.
	 */
	public static final TWFbuildtimeDescriptor ASSIGNTROLETOACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfAssignTroleToActorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameArrayClass == null ? nameArrayClass = classForName ("[Lfr.w4.basic.TWFname;") : nameArrayClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * Here the T prefix moves to the target. The call is described on the TWFTactorRef class,
	 * while the role stays a single TWFname.
	 */
	public static final TWFbuildtimeDescriptor ASSIGNROLETOTACTOR()
	{
    return new TWFbuildtimeDescriptor(
      tActorRefClass == null ? tActorRefClass = classForName ("fr.w4.buildtime.ref.TWFTactorRef") : tActorRefClass,    
			"wfAssignRoleToTactor",
			new String [] {"roleName"},
			new Class[] {nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	public static final TWFbuildtimeDescriptor ASSIGNROLETOTACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      tActorRefClass == null ? tActorRefClass = classForName ("fr.w4.buildtime.ref.TWFTactorRef") : tActorRefClass,    
			"wfAssignRoleToTactorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * Mirrors ASSIGNROLETOACTOR with the same target and parameter; only the service name differs.
	 */
	public static final TWFbuildtimeDescriptor DELETEROLEOFACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfDeleteRoleOfActor",
			new String [] {"roleName"},
			new Class[] {nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	public static final TWFbuildtimeDescriptor DELETEROLEOFACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfDeleteRoleOfActorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * Mirrors ASSIGNTROLETOACTOR: the TWFname array again travels under the name roleName on the
	 * single-actor reference.
	 */
	public static final TWFbuildtimeDescriptor DELETETROLEOFACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfDeleteTroleOfActor",
			new String [] {"roleName"},
			new Class[] {
                        nameArrayClass == null ? nameArrayClass = classForName ("[Lfr.w4.basic.TWFname;") : nameArrayClass});
	}
	
	public static final TWFbuildtimeDescriptor DELETETROLEOFACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfDeleteTroleOfActorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameArrayClass == null ? nameArrayClass = classForName ("[Lfr.w4.basic.TWFname;") : nameArrayClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * Removal counterpart of ASSIGNROLETOTACTOR, described on the TWFTactorRef target with one
	 * TWFname.
	 */
	public static final TWFbuildtimeDescriptor DELETEROLEOFTACTOR()
	{
    return new TWFbuildtimeDescriptor(
      tActorRefClass == null ? tActorRefClass = classForName ("fr.w4.buildtime.ref.TWFTactorRef") : tActorRefClass,    
			"wfDeleteRoleOfTactor",
			new String [] {"roleName"},
			new Class[] {nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	public static final TWFbuildtimeDescriptor DELETEROLEOFTACTORONDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      tActorRefClass == null ? tActorRefClass = classForName ("fr.w4.buildtime.ref.TWFTactorRef") : tActorRefClass,    
			"wfDeleteRoleOfTactorOnDomain",
			new String [] {"roleName", "domainName"},
			new Class[] {
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                        nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass});
	}
	
	/**
	 * The delay is a TWFduration object. Its class is cached in durationClass, which
	 * SETROLESUSPDELAY shares.
	 */
	public static final TWFbuildtimeDescriptor SETACTORSUSPDELAY()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfSetActorSuspDelay",
			new String [] {"delay"},
			new Class[] {durationClass == null ? durationClass = classForName ("fr.w4.basic.TWFduration") : durationClass});
	}

	public static final TWFbuildtimeDescriptor GETACTOR()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfGetActor",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Because maxElem is a primitive short here and in every other search factory, any limit
	 * passed must fit in the range -32768 to 32767.
	 */
	public static final TWFbuildtimeDescriptor SEARCHACTOR()
	{
    return new TWFbuildtimeDescriptor(
      tActorClass == null ? tActorClass = classForName ("fr.w4.buildtime.dynamic.TWFTactor") : tActorClass,    
			"wfSearchActor",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tActorSelectionClass == null ? tActorSelectionClass = classForName ("fr.w4.search.TWFTactorSelection") : tActorSelectionClass,
            actorSortByClass == null ? actorSortByClass = classForName ("fr.w4.search.TWFactorSortBy") : actorSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * The third parameter, strict, is a primitive boolean, unlike the short confirm flags
	 * elsewhere. The two names before it are TWFname values.
	 */
	public static final TWFbuildtimeDescriptor HASROLE()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfHasRole",
			new String[] {"roleName", "domainName", "strict"},
			new Class[] {
                            nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                            nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                            boolean.class});
	}
	
	/**
	 * Takes no parameters. The actor is identified only by the TWFactorRef target on which the
	 * call is described.
	 */
	public static final TWFbuildtimeDescriptor LISTPROCFORNEWCASE()
	{
    return new TWFbuildtimeDescriptor(
      actorRefClass == null ? actorRefClass = classForName ("fr.w4.buildtime.ref.TWFactorRef") : actorRefClass,    
			"wfListProcForNewCase",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * The three UPDATELDAPCONF factories describe parameterless calls on the runtime factory
	 * class. They differ only in the suffix of the service name.
	 */
	public static final TWFbuildtimeDescriptor UPDATELDAPCONFADMIN()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfUpdateLdapConfAdmin",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor UPDATELDAPCONFSCHED()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfUpdateLdapConfSched",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor UPDATELDAPCONFINFO()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfUpdateLdapConfInfo",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Declares one primitive boolean parameter, w4ActorsOnly, on the runtime factory target.
	 */
	public static final TWFbuildtimeDescriptor RETRIEVELDAPACTORS()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfRetrieveLDAPActors",
			new String[] {"w4ActorsOnly"},
			new Class[] {
                            boolean.class
            });
	}
	
	/**
	 * Takes five parameters in this order: base, filter and scope as String, then the boolean
	 * w4ActorsOnly, then actorName as TWFname. Note that scope is typed as a String, not a number.
	 */
	public static final TWFbuildtimeDescriptor LDAPTOW4ACTOR()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfLdapToW4Actor",
			new String[] {"base", "filter", "scope", "w4ActorsOnly", "actorName"},
			new Class[] {
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        boolean.class,
												nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass
            });
	}
	
	/**
	 * Same layout as LDAPTOW4ACTOR, with w4RolesOnly and roleName in the last two slots.
	 */
	public static final TWFbuildtimeDescriptor LDAPTOW4ROLE()
	{
    return new TWFbuildtimeDescriptor(
      runtimeFactoryClass == null ? runtimeFactoryClass = classForName ("fr.w4.runtime.dynamic.TWFruntimeFactory") : runtimeFactoryClass,    
			"wfLdapToW4Role",
			new String[] {"base", "filter", "scope", "w4RolesOnly", "roleName"},
			new Class[] {
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        stringClass == null ? stringClass = classForName ("java.lang.String") : stringClass,
                        boolean.class, 
												nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass
            });
	}
	
	/**
	 * Role creation and modification share the cached roleClass, while delete, get and the
	 * suspension delay use roleRefClass.
	 */
	public static final TWFbuildtimeDescriptor CREATEROLE()
	{
    return new TWFbuildtimeDescriptor(
      roleClass == null ? roleClass = classForName ("fr.w4.buildtime.dynamic.TWFrole") : roleClass,    
			"wfCreateRole",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETEROLE()
	{
    return new TWFbuildtimeDescriptor(
      roleRefClass == null ? roleRefClass = classForName ("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass,    
			"wfDeleteRole",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	public static final TWFbuildtimeDescriptor MODIFYROLE()
	{
    return new TWFbuildtimeDescriptor(
      roleClass == null ? roleClass = classForName ("fr.w4.buildtime.dynamic.TWFrole") : roleClass,    
			"wfModifyRole",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Same single TWFduration parameter as SETACTORSUSPDELAY, described on the role reference
	 * instead of the actor reference.
	 */
	public static final TWFbuildtimeDescriptor SETROLESUSPDELAY()
	{
    return new TWFbuildtimeDescriptor(
      roleRefClass == null ? roleRefClass = classForName ("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass,    
			"wfSetRoleSuspDelay",
			new String [] {"delay"},
			new Class[] {durationClass == null ? durationClass = classForName ("fr.w4.basic.TWFduration") : durationClass});
	}

	public static final TWFbuildtimeDescriptor GETROLE()
	{
    return new TWFbuildtimeDescriptor(
      roleRefClass == null ? roleRefClass = classForName ("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass,    
			"wfGetRole",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Follows the shared search layout with the role-specific selection and sort-by types, which
	 * are cached separately from the actor ones.
	 */
	public static final TWFbuildtimeDescriptor SEARCHROLE()
	{
    return new TWFbuildtimeDescriptor(
      tRoleClass == null ? tRoleClass = classForName ("fr.w4.buildtime.dynamic.TWFTrole") : tRoleClass,    
			"wfSearchRole",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tRoleSelectionClass == null ? tRoleSelectionClass = classForName ("fr.w4.search.TWFTroleSelection") : tRoleSelectionClass,
            roleSortByClass == null ? roleSortByClass = classForName ("fr.w4.search.TWFroleSortBy") : roleSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Domain factories repeat the server pattern: create and modify on the dynamic class, delete
	 * with a short confirm on the reference class, get on the reference, and search on the
	 * T-prefixed class.
	 */
	public static final TWFbuildtimeDescriptor CREATEDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      domainClass == null ? domainClass = classForName ("fr.w4.buildtime.dynamic.TWFdomain") : domainClass,    
			"wfCreateDomain",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETEDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      domainRefClass == null ? domainRefClass = classForName ("fr.w4.buildtime.ref.TWFdomainRef") : domainRefClass,    
			"wfDeleteDomain",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	public static final TWFbuildtimeDescriptor MODIFYDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      domainClass == null ? domainClass = classForName ("fr.w4.buildtime.dynamic.TWFdomain") : domainClass,    
			"wfModifyDomain",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor GETDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      domainRefClass == null ? domainRefClass = classForName ("fr.w4.buildtime.ref.TWFdomainRef") : domainRefClass,    
			"wfGetDomain",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHDOMAIN()
	{
    return new TWFbuildtimeDescriptor(
      tDomainClass == null ? tDomainClass = classForName ("fr.w4.buildtime.dynamic.TWFTdomain") : tDomainClass,    
			"wfSearchDomain",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tDomainSelectionClass == null ? tDomainSelectionClass = classForName ("fr.w4.search.TWFTdomainSelection") : tDomainSelectionClass,
            domainSortByClass == null ? domainSortByClass = classForName ("fr.w4.search.TWFdomainSortBy") : domainSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Business types have create and modify on the dynamic class and get and delete on the
	 * reference class, all declared with empty parameter arrays.
	 */
	public static final TWFbuildtimeDescriptor CREATEBUSINESSTYPE()
	{
    return new TWFbuildtimeDescriptor(
      businessTypeClass == null ? businessTypeClass = classForName ("fr.w4.buildtime.dynamic.TWFbusinessType") : businessTypeClass,    
			"wfCreateBusinessType",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor MODIFYBUSINESSTYPE()
	{
    return new TWFbuildtimeDescriptor(
      businessTypeClass == null ? businessTypeClass = classForName ("fr.w4.buildtime.dynamic.TWFbusinessType") : businessTypeClass,    
			"wfModifyBusinessType",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Unlike the deletion factories for servers, actors and roles, this one declares no confirm
	 * parameter. The same holds for process attributes and maps below.
	 */
	public static final TWFbuildtimeDescriptor DELETEBUSINESSTYPE()
	{
    return new TWFbuildtimeDescriptor(
      businessTypeRefClass == null ? businessTypeRefClass = classForName ("fr.w4.buildtime.ref.TWFbusinessTypeRef") : businessTypeRefClass,    
			"wfDeleteBusinessType",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor GETBUSINESSTYPE()
	{
    return new TWFbuildtimeDescriptor(
      businessTypeRefClass == null ? businessTypeRefClass = classForName ("fr.w4.buildtime.ref.TWFbusinessTypeRef") : businessTypeRefClass,    
			"wfGetBusinessType",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * The selection and sort-by class names are spelled with a lower-case businesstype.
	 * Class.forName is case sensitive, so each string must match the loadable class name exactly.
	 * Otherwise, a direct call fails with NoClassDefFoundError on its first lookup.
	 */
	public static final TWFbuildtimeDescriptor SEARCHBUSINESSTYPE()
	{
    return new TWFbuildtimeDescriptor(
      tBusinessTypeClass == null ? tBusinessTypeClass = classForName ("fr.w4.buildtime.dynamic.TWFTbusinessType") : tBusinessTypeClass,    
			"wfSearchBusinessType",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tBusinessTypeSelectionClass == null ? tBusinessTypeSelectionClass = classForName ("fr.w4.search.TWFTbusinesstypeSelection") : tBusinessTypeSelectionClass,
            businessTypeSortByClass == null ? businessTypeSortByClass = classForName ("fr.w4.search.TWFbusinesstypeSortBy") : businessTypeSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Process attributes follow the business-type layout: no parameters anywhere, and no confirm
	 * on deletion.
	 */
	public static final TWFbuildtimeDescriptor CREATEPROCATTRIBUTE()
	{
    return new TWFbuildtimeDescriptor(
      procAttributeClass == null ? procAttributeClass = classForName ("fr.w4.buildtime.dynamic.TWFprocAttribute") : procAttributeClass,    
			"wfCreateProcAttribute",
			new String[] {},
			new Class[] {});
	}

	public static final TWFbuildtimeDescriptor MODIFYPROCATTRIBUTE()
	{
    return new TWFbuildtimeDescriptor(
      procAttributeClass == null ? procAttributeClass = classForName ("fr.w4.buildtime.dynamic.TWFprocAttribute") : procAttributeClass,    
			"wfModifyProcAttribute",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETEPROCATTRIBUTE()
	{
    return new TWFbuildtimeDescriptor(
      procAttributeRefClass == null ? procAttributeRefClass = classForName ("fr.w4.buildtime.ref.TWFprocAttributeRef") : procAttributeRefClass,    
			"wfDeleteProcAttribute",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHPROCATTRIBUTE()
	{
    return new TWFbuildtimeDescriptor(
      tProcAttributeClass == null ? tProcAttributeClass = classForName ("fr.w4.buildtime.dynamic.TWFTprocAttribute") : tProcAttributeClass,    
			"wfSearchProcAttribute",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tProcAttributeSelectionClass == null ? tProcAttributeSelectionClass = classForName ("fr.w4.search.TWFTprocattributeSelection") : tProcAttributeSelectionClass,
            procAttributeSortByClass == null ? procAttributeSortByClass = classForName ("fr.w4.search.TWFprocattributeSortBy") : procAttributeSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Placed after the search factory. Order in the source has no effect, since getDescriptor
	 * finds factories by name.
	 */
	public static final TWFbuildtimeDescriptor GETPROCATTRIBUTE()
	{
    return new TWFbuildtimeDescriptor(
      procAttributeRefClass == null ? procAttributeRefClass = classForName ("fr.w4.buildtime.ref.TWFprocAttributeRef") : procAttributeRefClass,    
			"wfGetProcAttribute",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Activity factories repeat the domain pattern, including a short confirm on deletion against
	 * TWFactivityRef.
	 */
	public static final TWFbuildtimeDescriptor CREATEACTIVITY()
	{
    return new TWFbuildtimeDescriptor(
      activityClass == null ? activityClass = classForName ("fr.w4.buildtime.dynamic.TWFactivity") : activityClass,    
			"wfCreateActivity",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETEACTIVITY()
	{
    return new TWFbuildtimeDescriptor(
      activityRefClass == null ? activityRefClass = classForName ("fr.w4.buildtime.ref.TWFactivityRef") : activityRefClass,    
			"wfDeleteActivity",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	public static final TWFbuildtimeDescriptor MODIFYACTIVITY()
	{
    return new TWFbuildtimeDescriptor(
      activityClass == null ? activityClass = classForName ("fr.w4.buildtime.dynamic.TWFactivity") : activityClass,    
			"wfModifyActivity",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor GETACTIVITY()
	{
    return new TWFbuildtimeDescriptor(
      activityRefClass == null ? activityRefClass = classForName ("fr.w4.buildtime.ref.TWFactivityRef") : activityRefClass,    
			"wfGetActivity",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHACTIVITY()
	{
    return new TWFbuildtimeDescriptor(
      tActivityClass == null ? tActivityClass = classForName ("fr.w4.buildtime.dynamic.TWFTactivity") : tActivityClass,    
			"wfSearchActivity",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tActivitySelectionClass == null ? tActivitySelectionClass = classForName ("fr.w4.search.TWFTactivitySelection") : tActivitySelectionClass,
            activitySortByClass == null ? activitySortByClass = classForName ("fr.w4.search.TWFactivitySortBy") : activitySortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Parameterless, and targets the activity reference exactly as GETACTIVITY does; only the
	 * service name differs.
	 */
	public static final TWFbuildtimeDescriptor GETACTVARIABLES()
	{
    return new TWFbuildtimeDescriptor(
      activityRefClass == null ? activityRefClass = classForName ("fr.w4.buildtime.ref.TWFactivityRef") : activityRefClass,    
			"wfGetActVariables",
			new String[] {},
			new Class[] {});
	}
	
	/**
	 * Nodes have only get and search descriptors in this class, and nodeRefClass and tNodeClass
	 * are read by no other factory.
	 */
	public static final TWFbuildtimeDescriptor GETNODE()
	{
    return new TWFbuildtimeDescriptor(
      nodeRefClass == null ? nodeRefClass = classForName ("fr.w4.buildtime.ref.TWFnodeRef") : nodeRefClass,    
			"wfGetNode",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHNODE()
	{
    return new TWFbuildtimeDescriptor(
      tNodeClass == null ? tNodeClass = classForName ("fr.w4.buildtime.dynamic.TWFTnode") : tNodeClass,    
			"wfSearchNode",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tNodeSelectionClass == null ? tNodeSelectionClass = classForName ("fr.w4.search.TWFTnodeSelection") : tNodeSelectionClass,
            nodeSortByClass == null ? nodeSortByClass = classForName ("fr.w4.search.TWFnodeSortBy") : nodeSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * The reference class for icn objects is cached apart from icnClass, which holds the dynamic
	 * TWFicn used as a parameter type by the procedure factories.
	 */
	public static final TWFbuildtimeDescriptor GETICN()
	{
    return new TWFbuildtimeDescriptor(
      icnRefClass == null ? icnRefClass = classForName ("fr.w4.buildtime.ref.TWFicnRef") : icnRefClass,    
			"wfGetIcn",
			new String [] {},
			new Class[] {});
	}
	
	/**
	 * Takes two objects named icn and TprocVariable: a TWFicn from the dynamic package and a
	 * TWFTprocVariable from the basic package. MODIFYPROCEDURE, REVISEPROCEDURE and
	 * MODIFYPROCEDUREEX share icnClass.
	 */
	public static final TWFbuildtimeDescriptor CREATEPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      procedureClass == null ? procedureClass = classForName ("fr.w4.buildtime.dynamic.TWFprocedure") : procedureClass,    
			"wfCreateProcedure",
			new String[] {"icn", "TprocVariable"},
			new Class[] {
                        icnClass == null ? icnClass = classForName ("fr.w4.buildtime.dynamic.TWFicn") : icnClass,
                        tProcVariableClass == null ? tProcVariableClass = classForName ("fr.w4.buildtime.basic.TWFTprocVariable") : tProcVariableClass
            });
	}

	public static final TWFbuildtimeDescriptor DELETEPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      procedureRefClass == null ? procedureRefClass = classForName ("fr.w4.buildtime.ref.TWFprocedureRef") : procedureRefClass,    
			"wfDeleteProcedure",
			new String[] {"confirm"},
			new Class[] {short.class});
	}
	
	/**
	 * Takes only icn, with no variable set. MODIFYPROCEDUREEX below is the variant that carries
	 * both.
	 */
	public static final TWFbuildtimeDescriptor MODIFYPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      procedureClass == null ? procedureClass = classForName ("fr.w4.buildtime.dynamic.TWFprocedure") : procedureClass,    
			"wfModifyProcedure",
			new String[] {"icn"},
			new Class[] {icnClass == null ? icnClass = classForName ("fr.w4.buildtime.dynamic.TWFicn") : icnClass});
	}
	
	/**
	 * Same two-parameter layout as CREATEPROCEDURE and the same dynamic procedure target; only the
	 * service name differs.
	 */
	public static final TWFbuildtimeDescriptor REVISEPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      procedureClass == null ? procedureClass = classForName ("fr.w4.buildtime.dynamic.TWFprocedure") : procedureClass,    
			"wfReviseProcedure",
			new String[] {"icn", "TprocVariable"},
			new Class[] {
                        icnClass == null ? icnClass = classForName ("fr.w4.buildtime.dynamic.TWFicn") : icnClass,
                        tProcVariableClass == null ? tProcVariableClass = classForName ("fr.w4.buildtime.basic.TWFTprocVariable") : tProcVariableClass
            });
	}
	
	/**
	 * newPublicationStatus is passed as a primitive short on the procedure reference rather than
	 * on the dynamic procedure.
	 */
	public static final TWFbuildtimeDescriptor MODIFYPROCSTATUS()
	{
    return new TWFbuildtimeDescriptor(
      procedureRefClass == null ? procedureRefClass = classForName ("fr.w4.buildtime.ref.TWFprocedureRef") : procedureRefClass,    
			"wfModifyProcStatus",
			new String[] {"newPublicationStatus"},
			new Class[] {short.class});
	}
	
	public static final TWFbuildtimeDescriptor MODIFYPROCEDUREEX()
	{
    return new TWFbuildtimeDescriptor(
      procedureClass == null ? procedureClass = classForName ("fr.w4.buildtime.dynamic.TWFprocedure") : procedureClass,    
			"wfModifyProcedureEx",
			new String[] {"icn", "TprocVariable"},
			new Class[] {
                        icnClass == null ? icnClass = classForName ("fr.w4.buildtime.dynamic.TWFicn") : icnClass,
                        tProcVariableClass == null ? tProcVariableClass = classForName ("fr.w4.buildtime.basic.TWFTprocVariable") : tProcVariableClass
            });
	}
	
	public static final TWFbuildtimeDescriptor GETPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      procedureRefClass == null ? procedureRefClass = classForName ("fr.w4.buildtime.ref.TWFprocedureRef") : procedureRefClass,    
			"wfGetProcedure",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHPROCEDURE()
	{
    return new TWFbuildtimeDescriptor(
      tProcedureClass == null ? tProcedureClass = classForName ("fr.w4.buildtime.dynamic.TWFTprocedure") : tProcedureClass,    
			"wfSearchProcedure",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tProcedureSelectionClass == null ? tProcedureSelectionClass = classForName ("fr.w4.search.TWFTprocedureSelection") : tProcedureSelectionClass,
            procedureSortByClass == null ? procedureSortByClass = classForName ("fr.w4.search.TWFprocedureSortBy") : procedureSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Parameterless call on the procedure reference, like GETPROCEDURE.
	 */
	public static final TWFbuildtimeDescriptor GETPROCVARIABLES()
	{
    return new TWFbuildtimeDescriptor(
      procedureRefClass == null ? procedureRefClass = classForName ("fr.w4.buildtime.ref.TWFprocedureRef") : procedureRefClass,    
			"wfGetProcVariables",
			new String [] {},
			new Class[] {});
	}
	
	/**
	 * Map creation and ADDTOMAP both target the dynamic map class with no parameters. The entry
	 * operations below target the map reference.
	 */
	public static final TWFbuildtimeDescriptor CREATEMAP()
	{
    return new TWFbuildtimeDescriptor(
      mapClass == null ? mapClass = classForName ("fr.w4.buildtime.dynamic.TWFmap") : mapClass,    
			"wfCreateMap",
			new String [] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETEMAP()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfDeleteMap",
			new String [] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor ADDTOMAP()
	{
    return new TWFbuildtimeDescriptor(
      mapClass == null ? mapClass = classForName ("fr.w4.buildtime.dynamic.TWFmap") : mapClass,    
			"wfAddToMap",
			new String [] {},
			new Class[] {});
	}
	
	/**
	 * Add, delete and modify entry share one shape: a single TWFmapEntry named entry, described on
	 * TWFmapRef. They differ only in the service name.
	 */
	public static final TWFbuildtimeDescriptor ADDMAPENTRY()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfAddMapEntry",
			new String [] {"entry"},
			new Class[] {mapEntryClass == null ? mapEntryClass = classForName ("fr.w4.buildtime.basic.TWFmapEntry") : mapEntryClass});
	}

	
	public static final TWFbuildtimeDescriptor DELETEMAPENTRY()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfDeleteMapEntry",
			new String [] {"entry"},
			new Class[] {mapEntryClass == null ? mapEntryClass = classForName ("fr.w4.buildtime.basic.TWFmapEntry") : mapEntryClass});
	}
	
	public static final TWFbuildtimeDescriptor MODIFYMAPENTRY()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfModifyMapEntry",
			new String [] {"entry"},
			new Class[] {mapEntryClass == null ? mapEntryClass = classForName ("fr.w4.buildtime.basic.TWFmapEntry") : mapEntryClass});
	}
	
	/**
	 * Takes a language as TWFname and a short maxElem, the same limit type the search factories
	 * use.
	 */
	public static final TWFbuildtimeDescriptor GETMAP()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfGetMap",
			new String [] {"language", "maxElem"},
			new Class[] {
                nameClass == null ? nameClass = classForName ("fr.w4.basic.TWFname") : nameClass,
                short.class
            });
	}
	
	public static final TWFbuildtimeDescriptor GETMAPENTRY()
	{
    return new TWFbuildtimeDescriptor(
      mapRefClass == null ? mapRefClass = classForName ("fr.w4.buildtime.ref.TWFmapRef") : mapRefClass,    
			"wfGetMapEntry",
			new String [] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHMAP()
	{
    return new TWFbuildtimeDescriptor(
      tMapClass == null ? tMapClass = classForName ("fr.w4.buildtime.dynamic.TWFTmap") : tMapClass,    
			"wfSearchMap",
			new String [] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
                        tMapSelectionClass == null ? tMapSelectionClass = classForName ("fr.w4.search.TWFTmapSelection") : tMapSelectionClass,
                        mapSortByClass == null ? mapSortByClass = classForName ("fr.w4.search.TWFmapSortBy") : mapSortByClass,
                        sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
                        short.class
              });
	}
	
	/**
	 * Language factories repeat the domain pattern, with a short confirm on deletion.
	 */
	public static final TWFbuildtimeDescriptor CREATELANGUAGE()
	{
    return new TWFbuildtimeDescriptor(
      languageClass == null ? languageClass = classForName ("fr.w4.buildtime.dynamic.TWFlanguage") : languageClass,    
			"wfCreateLanguage",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor DELETELANGUAGE()
	{
    return new TWFbuildtimeDescriptor(
      languageRefClass == null ? languageRefClass = classForName ("fr.w4.buildtime.ref.TWFlanguageRef") : languageRefClass,    
			"wfDeleteLanguage",
			new String[] {"confirm"},
			new Class[] {short.class});
	}

	public static final TWFbuildtimeDescriptor MODIFYLANGUAGE()
	{
    return new TWFbuildtimeDescriptor(
      languageClass == null ? languageClass = classForName ("fr.w4.buildtime.dynamic.TWFlanguage") : languageClass,    
			"wfModifyLanguage",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor GETLANGUAGE()
	{
    return new TWFbuildtimeDescriptor(
      languageRefClass == null ? languageRefClass = classForName ("fr.w4.buildtime.ref.TWFlanguageRef") : languageRefClass,    
			"wfGetLanguage",
			new String[] {},
			new Class[] {});
	}
	
	public static final TWFbuildtimeDescriptor SEARCHLANGUAGE()
	{
    return new TWFbuildtimeDescriptor(
      tLanguageClass == null ? tLanguageClass = classForName ("fr.w4.buildtime.dynamic.TWFTlanguage") : tLanguageClass,    
			"wfSearchLanguage",
			new String[] {"selectionValues", "sortBy", "sortMode", "maxElem"},
			new Class[] {
            tLanguageSelectionClass == null ? tLanguageSelectionClass = classForName ("fr.w4.search.TWFTlanguageSelection") : tLanguageSelectionClass,
            languageSortByClass == null ? languageSortByClass = classForName ("fr.w4.search.TWFlanguageSortBy") : languageSortByClass,
            sortModeClass == null ? sortModeClass = classForName ("fr.w4.buildtime.basic.TWFsortMode") : sortModeClass,
            short.class});
	}
	
	/**
	 * Returns the descriptor built by the public static no-argument method whose name equals key.
	 * For example, key SEARCHACTOR runs SEARCHACTOR() and returns its result. The match is case
	 * sensitive, so searchactor finds nothing and yields null.
	 */
	public static final TWFapiDescriptor getDescriptor (String key)
	{
		TWFapiDescriptor descriptor = null ;
    
		TWFlog.trace ("getting descriptor [" + key + "]") ;
    try
		{
      // getMethod with null parameter types looks up a method with no arguments, and invoke with a
      // null receiver and null arguments calls it as a static zero-argument method. The cast is
      // needed because invoke returns Object.
      descriptor = (TWFapiDescriptor) 
        (buildtimeDescriptorClass == null ? buildtimeDescriptorClass = classForName ("fr.w4.marshal.TWFbuildtimeDescriptor") : buildtimeDescriptorClass)
          .getMethod (key, null).invoke (null, null) ;     
		} 
		catch (Exception e)
		{ TWFlog.trace ("descriptor [" + key + "] not found.") ; }
		// Null reaches the caller in three cases: an unknown key, a null key (getMethod then
		// throws NullPointerException), or a factory whose classForName fails. In the last case
		// invoke wraps the NoClassDefFoundError in an InvocationTargetException, which the
		// Exception handler catches.
		return descriptor ;
	}

  
	/**
	 * Builds a descriptor with no target, method or parameters, leaving whatever the superclass
	 * no-argument constructor sets. No factory in this class uses it.
	 */
	protected TWFbuildtimeDescriptor () {} ;
	
	/**
	 * Every factory goes through this constructor. It forwards the target class, service name, and
	 * parallel name and type arrays unchanged to TWFapiDescriptor.
	 */
	private TWFbuildtimeDescriptor (Class c, String methodName, String[] names, Class[] types)
	{
		super (c, methodName, names, types) ;
	}

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
   * only the original message, so the lookup can sit inside the field-initialising ternaries
   * without a try block. Because the assignment never completes on failure, the caching field is
   * left null.
   */
  static Class classForName (String className)
  {
    try
    {
      // The single-argument form loads through the class loader that defined this class and
      // initialises the loaded class.
      return Class.forName (className) ;
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError (e.getMessage ()) ;
    }
  }
}
