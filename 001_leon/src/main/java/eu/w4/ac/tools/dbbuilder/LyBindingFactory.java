/*
 * Creates and removes the mapping between model class infos and field infos and the tables and
 * columns of an SQL location, storing each mapping as binding objects linked from those infos.
 * generateBinding handles one class at a time: generateClassBinding makes or keeps the table
 * binding, then generateFieldBinding binds each field by its kind. Simple fields get a column
 * binding. Structs get their own table binding and recurse. Multiple relations get a join daemon.
 * Single relations get one or several column bindings. Arrays get an array daemon. Every name
 * comes from the database builder behavior, has leading display ids stripped by transformCbind,
 * and is then normalised by format. unBind walks the same structure and clears links that point at
 * the given location. generateClassBinding sets _overrideExistingBindForbidden, and
 * generateBinding reads it right after that call.
 */
package eu.w4.ac.tools.dbbuilder;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Application_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.bindings.Fieldsbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.src.locations.Location_cls;
import eu.w4.ac.src.locations.Location_gen_cls;
import eu.w4.ac.src.locations.Location_sql_cls;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;

public class LyBindingFactory {
	/**
	 * Case policy for generated names, set by the constructor from the base type; applyCasePolicy
	 * leaves names unchanged for CASE_POLICY_NONE or any other value.
	 */
	public final static int CASE_POLICY_NONE = 0;

	public final static int CASE_POLICY_UPPER = 1;

	public final static int CASE_POLICY_LOWER = 2;

	public final static String UNION_FIELD_CREATED_SUFFIX = "__unionField";

	/**
	 * Joins a relation's column name to a target id column suffix when a single relation points to
	 * a class with several id fields, giving columns such as getColumnName(relation, "_" +
	 * suffix).
	 */
	public final static String ID_SEP = "_";

	/**
	 * Data providers whose existing class bindings must not be
	 * overridden.
	 */
	private static final String W4_DATA_PROVIDER = "eu.w4.ae.peer.w4.suite.W4SuiteDataProvider";
	private static final String CMS_DATA_PROVIDER = "eu.w4.ae.peer.cms.CmsDataProvider";

	/**
	 * Prepended to every name in format before case and truncation, so it counts toward _sizeMax;
	 * the constructor sets it empty.
	 */
	protected String _prefix;

	/**
	 * Substring-to-substitute pairs applied by replace; initReplace fills it with "." to "_", so a
	 * name like "crm.Address" becomes "crm_Address".
	 */
	protected Hashtable<String,String> _replace;

	protected int _casePolicy;

	/**
	 * Maximum length of a formatted name; -1 turns truncation off.
	 */
	protected int _sizeMax;

	protected LyApplication _application;

	/**
	 * When true, existing bindings are deleted and regenerated; when false, bindings not flagged
	 * as default are left as they are.
	 */
	protected boolean _overrideExistingBind;

	/**
	 * Per-class flag: generateBinding resets it before each class, and generateClassBinding sets
	 * it when the class is abstract or its binding location is a generic location with one of the
	 * protected data provider java names. When set, that class and its fields are left untouched.
	 */
	protected boolean _overrideExistingBindForbidden;

	/**
	 * Created lazily by getBehavior. Calls of the form getBehavior().getX(_dbBuilder, ...)
	 * evaluate getBehavior() before the argument, so the builder passed in is already initialised.
	 */
	protected LyDatabaseBuilder _dbBuilder;

	/**
	 * Database type name: "postgresql" selects lower-case names, and it is also passed to
	 * LyDatabaseBuilderFactory in getBehavior.
	 */
	protected String _baseType;

	/**
	 * Class constructor
	 *
	 * @param application
	 * @param sizeMax
	 * @param baseType
	 */
	public LyBindingFactory( LyApplication application, final int sizeMax, final String baseType ) {
		_application = application;
		_prefix = "";
		initReplace();

		// The comparison is made on the literal, so a null base type does not throw and gets
		// upper-case names, like any other type except "postgresql".
		if ( "postgresql".equals( baseType ) ) {
			_casePolicy = CASE_POLICY_LOWER;
		} else {
			_casePolicy = CASE_POLICY_UPPER;
		}
		_sizeMax = sizeMax;
		// Without the four-argument constructor, existing non-default bindings are preserved.
		_overrideExistingBind = false;
		_baseType = baseType;
	}

	public LyBindingFactory( LyApplication application, final int sizeMax, final String baseType, final boolean override ) {
		this( application, sizeMax, baseType );

		// Set after delegating, so it overrides the false default set by the other constructor.
		_overrideExistingBind = override;
	}

	/**
	 * initialize character replacement table
	 */
	protected void initReplace() {
		_replace = new Hashtable<String,String>();
		_replace.put( ".", "_" );
	}

	/**
	 * Unbind classes and classinfo having source classinfo as main bind source.
	 *
	 * @param location
	 * @param classIds
	 * @return success status
	 */
	public boolean unBind( final Location_sql_cls location, final LyObjectId[] classIds ) {
		// For each class, unBindClass clears the table binding if it targets this location and
		// returns the table name. That name is then used to clear field bindings whose cbind
		// matches it.
		for ( int i = 0; i < classIds.length; i++ ) {
			Classinfo_cls classInfo = (Classinfo_cls)classIds[i].getLogicalObject();

			String cBind = unBindClass( location, classInfo );
			LyObjectId fieldIds[] = classInfo.getClassinfo_fields();

			for ( int j = 0; j < fieldIds.length; j++ ) {
				Fieldinfo_cls fieldInfo = (Fieldinfo_cls)fieldIds[j].getLogicalObject();
				unBindField( location, fieldInfo, cBind );
			}
		}
		// Returns true whatever was found or cleared.
		return true;
	}

	/**
	 * Generate binding to the given location for classes and classinfo provided
	 *
	 * @param location
	 * @param classIds
	 * @return success status
	 */
	public boolean generateBinding( final Location_sql_cls location, final LyObjectId[] classIds ) {
		// A null location or id array returns false before anything is changed.
		if ( location == null ) {
			return false;
		}
		if ( classIds == null ) {
			return false;
		}

		for ( int i = 0; i < classIds.length; i++ ) {
			// Reset here because generateClassBinding only ever sets the flag to true; without the
			// reset, one protected class would cause every later class to be skipped.
			_overrideExistingBindForbidden = false;

			Classinfo_cls classInfo = (Classinfo_cls)classIds[i].getLogicalObject();

			Classbinding_cls classBinding = generateClassBinding( location, classInfo );
			// Null means the class is marked "local" or has an unsupported binding kind. The
			// forbidden flag means a protected binding was kept. In both cases no field of the
			// class is bound.
			if ( classBinding == null ) {
				continue;
			} else if ( _overrideExistingBindForbidden ) {
				continue;
			}
			LyObjectId cBindLocationId = classBinding.getClassbinding_location();
			Location_cls cBindLocation;
			if ( cBindLocationId != null ) {
				cBindLocation = (Location_cls)cBindLocationId.getLogicalObject();
			} else {
				cBindLocation = null;
			}
			// Without override, a class already bound to another location keeps that binding, and
			// its fields are not rebound to this location.
			if ( ! _overrideExistingBind && cBindLocation != null &&
					! cBindLocation.equals( location ) ) {
				continue;
			}
			LyObjectId fieldIds[] = classInfo.getClassinfo_fields();

			for ( int j = 0; j < fieldIds.length; j++ ) {
				Fieldinfo_cls fieldInfo = (Fieldinfo_cls)fieldIds[j].getLogicalObject();
				// Each field uses the class binding's stored table name as its cbind, so every
				// column binding records the table it belongs to.
				generateFieldBinding(location,
						classInfo,
						fieldInfo,
						classBinding.getClassbinding_value() );
			}
		}
		// Returns true even when some or all classes were skipped.
		return true;
	}

	/**
	 * Creates new location
	 *
	 * @param project
	 * @param url
	 * @param driver
	 * @param user
	 * @param password
	 * @param dbName
	 * @return new location object created
	 */
	public Location_sql_cls createLocation( final Project_cls project,
			final String url,
			final String driver,
			final String user,
			final String password,
			final String dbName ) {
		LySession session = SessionBehavior.getCurrentSession();
		SessionBehavior sessionBehavior = (SessionBehavior)session.getSessionBehavior();

		// The id is the project name, then dbName with its first letter upper-cased, then
		// "Location": project "Crm" with dbName "sales" gives "CrmSalesLocation". dbName must be
		// non-empty, because substring(0, 1) throws on an empty string.
		String locationId = project.getName() + dbName.substring( 0, 1 ).toUpperCase() +
		dbName.substring( 1 ) + "Location";
		// The session behavior turns the candidate into an id that does not clash with existing
		// ones.
		locationId = sessionBehavior.getUniqueId( locationId );

		Location_sql_cls location = new Location_sql_cls();

		location.setInfo_id( locationId );
		location.setLocation_sql_url( url );
		location.setLocation_sql_driver( driver );
		location.setLocation_sql_user( user );
		location.setLocation_sql_password( password );
		location.setLocation_sql_dbname( dbName );
		location.setInfo_parent( project.getObjectId() );

		// The location is created before its object id is appended to the project's location list.
		location.create();

		LyObjectId[] oldLocations = project.getProject_location();
		// A null location list is treated as empty; the existing ids are copied into an array one
		// slot longer, with the new location last.
		int n = ( oldLocations == null ? 0 : oldLocations.length );
		LyObjectId locations[] = new LyObjectId[n + 1];
		for ( int i = 0; i < n; i++ ) {
			locations[i] = oldLocations[i];
		}
		locations[n] = location.getObjectId();
		project.setProject_location( locations );
		// Saves the project so that the new location list is stored.
		project.set();

		return location;
	}

	/**
	 * Unbind source classe and return column name generated for class source
	 *
	 * @param classInfo
	 * @return column name generated for source class (or null if never used)
	 */
	protected String unBindClass( final Location_sql_cls location, final Classinfo_cls classInfo ) {
		if ( classInfo == null ) {
			return null;
		}
		if ( location == null ) {
			return null;
		}

		LyObjectId classBindingId = classInfo.getClassinfo_binding();
		Classbinding_cls classBinding = null;
		if ( classBindingId != null ) {
			classBinding = (Classbinding_cls)classBindingId.getLogicalObject();
		}
		if ( classBinding == null ) {
			return null;
		}
		String cbind = classBinding.getClassbinding_value();
		LyObjectId classBindingLocationId = classBinding.getClassbinding_location();
		LyObjectId locationToUnbindId = location.getObjectId();

		// The class's binding link is cleared only when the binding targets the location being
		// unbound. The table name is returned in either case, so the caller can still match field
		// bindings against it.
		if ( classBindingLocationId != null && classBindingLocationId.equals( locationToUnbindId ) ) {
			classInfo.setClassinfo_binding( (LyObjectId)null );
			classInfo.set();
		}

		return cbind;
	}

	/**
	 * Generates binding for the given source class
	 *
	 * @param location
	 * @param classInfo
	 * @return classbinding object or null if failed (or classbinding is overriden by one with same
	 *         location)
	 */
	protected Classbinding_cls generateClassBinding( final Location_sql_cls location,
			final Classinfo_cls classInfo ) {

		if ( classInfo == null ) {
			return null;
		}
		// Classes marked "local" get no table binding; null makes generateBinding skip their
		// fields.
		if ( classInfo.getClassinfo_marks_generic( "local" ) ) {
			return null;
		}

		LyObjectId bindingId = classInfo.getClassinfo_binding();
		LyObject binding = null;
		if ( bindingId != null ) {
			binding = bindingId.getLogicalObject();
		}
		if ( binding instanceof Classbinding_cls ) {
			Classbinding_cls classBinding = (Classbinding_cls)binding;
			Boolean classInfoAbstract = classInfo.getClassinfo_abstract();
			// An abstract class keeps its binding: only the forbidden flag is set, and the binding
			// is returned below.
			if ( classInfoAbstract != null && classInfoAbstract.booleanValue() ) {
				// Case of the abstract superclasses (like Base_cls or
				// Application_cls). We cannot modify subclasses of Application
				_overrideExistingBindForbidden = true;
			} else {
				LyObjectId cBindLocationId = classBinding.getClassbinding_location();
				Location_cls cBindLocation = null;
				if ( cBindLocationId != null ) {
					cBindLocation = (Location_cls)cBindLocationId.getLogicalObject();
				}
				// A binding whose location is a generic location with one of the two protected
				// data provider java names is also kept unchanged.
				if ( cBindLocation instanceof Location_gen_cls ) {
					Object javaName = cBindLocation.getValue( "location_gen_javaname" );
					if ( javaName != null &&
							( javaName.equals( W4_DATA_PROVIDER ) ||
									javaName.equals( CMS_DATA_PROVIDER ) ) ) {
						// Case of the abstract superclasses (like
						// Base_cls or SignificantObject_cls). We
						// cannot modify subclasses of the W4SuiteBean.
						_overrideExistingBindForbidden = true;
					}
				}
			}
			// Returned so the caller can see a binding exists; the flag tells it to skip the
			// fields.
			if ( _overrideExistingBindForbidden ) {
				return classBinding;
			}
			// Without override, a binding not flagged as default is kept and its fields are bound
			// into it. A default binding falls through, and a new binding replaces it as the
			// class's binding.
			if ( ! _overrideExistingBind &&
					! classBinding.getClassbinding_is_default().booleanValue() ) {
				return classBinding;
			}
		} else if ( binding != null ) {
			// Here we have and unexpected value in the classinfo binding
			// Maybe a cycle or a instance that is not a Classbinding_cls...
			// We do a special handle of that case.
			LyClassInfo bindingClassInfo = binding.getClassInfo();
			// For a binding object that is not a Classbinding_cls, the kinds
			// "classinfobinding_cls" and "classbinding_ldap_cls" return null so the class is
			// skipped. Any other kind falls through and is replaced.
			String classInfoId = bindingClassInfo.getId();
			if ( classInfoId.equals( "classinfobinding_cls" ) ) {
				return null;
			} else if ( classInfoId.equals( "classbinding_ldap_cls" ) ) {
				return null;
			}
		}

		// The old binding object is deleted only in override mode; otherwise the class info is
		// simply pointed at the new binding below.
		if ( binding != null ) {
			// Override only if an object already exists
			if ( _overrideExistingBind ) {
				binding.delete();
			}
		}

		Classbinding_cls classBinding = new Classbinding_cls();
		String cbind = getBehavior().getTableName( _dbBuilder, classInfo );
		// Example: with application display id "Crm", a table name "CrmCustomer" becomes
		// "Customer", then format gives "CUSTOMER" under the upper-case policy with an empty
		// prefix.
		cbind = transformCbind( cbind, null );
		classBinding.setClassbinding_value( format( cbind ) );
		// get location info
		classBinding.setClassbinding_location( location.getObjectId() );
		classBinding.create();

		// Links the class to the new binding and saves it; generateBinding then reads the table
		// name from this binding.
		classInfo.setClassinfo_binding( classBinding.getObjectId() );
		classInfo.set();
		return classBinding;
	}

	/**
	 * Remove app name + class name from columns names for given cbind table queries.
	 *
	 * @param cbind
	 * @return simplified column name
	 */
	private String transformCbind( String cbind, final Objectinfo_cls objectInfo ) {
		// Needs SessionBehavior._currentApplication to reference an Application_cls. The object
		// info's display id is stripped first, then the application's, and each only as a
		// case-sensitive leading prefix. Example: with class "Customer" and application "Crm",
		// "CustomerName" becomes "Name". For "CrmCustomerName", the class check fails and only
		// "Crm" is removed, giving "CustomerName".
		Application_cls application =
				(Application_cls)SessionBehavior._currentApplication.getLogicalObject();
		if ( objectInfo != null && cbind.startsWith( objectInfo.getDisplayId() ) ) {
			cbind = cbind.substring( objectInfo.getDisplayId().length() );
		}
		if ( cbind.startsWith( application.getDisplayId() ) ) {
			cbind = cbind.substring( application.getDisplayId().length() );
		}
		return cbind;
	}

	/**
	 * Unbind field
	 *
	 * @param location
	 * @param fieldInfo
	 * @param cbind
	 */
	protected void unBindField( final Location_sql_cls location,
			final Fieldinfo_cls fieldInfo,
			final String cbind ) {

		if ( fieldInfo == null ) {
			return;
		}
		if ( location == null ) {
			return;
		}

		// Without a table name there is nothing to match field bindings against, so nothing is
		// cleared. This also stops the recursion for struct children of an unbound struct.
		if ( cbind == null || cbind.length() == 0 ) {
			return;
		}

		// A simple field is unbound only when its binding's cbind equals the formatted table name,
		// meaning the column belongs to the table being unbound.
		if ( fieldInfo instanceof Number_cls || fieldInfo instanceof Text_cls ||
				fieldInfo instanceof File_cls || fieldInfo instanceof Choice_cls ||
				fieldInfo instanceof Date_cls ) {
			LyObjectId fieldBindingId = fieldInfo.getFieldinfo_binding();
			if ( fieldBindingId == null ) {
				return;
			}
			Fieldbinding_cls fieldBinding = (Fieldbinding_cls)fieldBindingId.getLogicalObject();
			String fieldCbind = fieldBinding.getFieldbinding_cbind();
			if ( fieldCbind != null && fieldCbind.equals( format( cbind ) ) ) {
				fieldInfo.setFieldinfo_binding( (LyObjectId)null );
				fieldInfo.set();
			}
		} else if ( fieldInfo instanceof Struct_cls ) {
			// A struct's own table binding is cleared if it targets this location. Its children
			// are then unbound against the struct's table name, or against null if the struct has
			// no binding.
			LyObjectId bindingId = ( (Struct_cls)fieldInfo ).getStruct_binding();
			String structCbind = null;
			if ( bindingId != null ) {
				Classbinding_cls binding = (Classbinding_cls)bindingId.getLogicalObject();
				structCbind = binding.getClassbinding_value();
				LyObjectId bindingLocationId = binding.getClassbinding_location();
				LyObjectId locationToUnbindId = location.getObjectId();
				if ( bindingLocationId != null && bindingLocationId.equals( locationToUnbindId ) ) {
					( (Struct_cls)fieldInfo ).setStruct_binding( (LyObjectId)null );
					fieldInfo.set();
				}
			}

			LyObjectId[] fieldIds = ( (Struct_cls)fieldInfo ).getStruct_fields();
			for ( int j = 0; j < fieldIds.length; j++ ) {
				Fieldinfo_cls field = (Fieldinfo_cls)fieldIds[j].getLogicalObject();
				unBindField( location, field, structCbind );
			}
		} else if ( fieldInfo instanceof Relation_cls ) {
			// A relation's column binding is matched by table name, like a simple field.
			LyObjectId fieldBindingId = fieldInfo.getFieldinfo_binding();
			if ( fieldBindingId != null ) {
				Fieldbinding_cls fieldBinding = (Fieldbinding_cls)fieldBindingId.getLogicalObject();
				String fieldCbind = fieldBinding.getFieldbinding_cbind();
				if ( fieldCbind != null && fieldCbind.equals( format( cbind ) ) ) {
					fieldInfo.setFieldinfo_binding( (LyObjectId)null );
					fieldInfo.set();
				}
			}

			// For a join daemon, the relation's daemon link is cleared when the join table binding
			// targets this location; other daemon kinds leave the link in place.
			LyObjectId deamonId = ( (Relation_cls)fieldInfo ).getRelation_daemon();
			if ( deamonId != null ) {
				LyObject deamon = deamonId.getLogicalObject();
				if ( deamon != null && deamon.getClassInfo().getId().equals( "joindaemon_cls" ) ) {
					LyObjectId bindingId = (LyObjectId)deamon.getValue( "joindaemon_joinclassbinding" );

					if ( bindingId != null ) {
						Classbinding_cls binding = (Classbinding_cls)bindingId.getLogicalObject();
						LyObjectId deamonLocationId = binding.getClassbinding_location();
						LyObjectId locationToUnbindId = location.getObjectId();
						if ( deamonLocationId != null &&
								deamonLocationId.equals( locationToUnbindId ) ) {
							( (Relation_cls)fieldInfo ).setRelation_daemon( (LyObjectId)null );
							fieldInfo.set();
						}
					}

				} else if ( deamon != null && deamon.getClassInfo().getId().equals( "reversedaemon_cls" ) ) {
				}

			}
		} else if ( fieldInfo instanceof Array_cls ) {
			// An array without a daemon, or whose daemon has no table binding, has nothing to
			// unbind.
			LyObjectId arrayDeamonId = ( (Array_cls)fieldInfo ).getArray_daemon();

			if ( arrayDeamonId == null ) {
				return;
			}

			LyObject arrayDeamon = arrayDeamonId.getLogicalObject();

			LyObjectId bindingId =
					(LyObjectId)arrayDeamon.getValue( "arraydaemon_classbinding" );

			if ( bindingId == null ) {
				return;
			}

			Classbinding_cls binding = (Classbinding_cls)bindingId.getLogicalObject();
			LyObjectId deamonLocationId = binding.getClassbinding_location();
			LyObjectId locationToUnbindId = location.getObjectId();
			// Only the array's daemon link is cleared; the daemon and its bindings are not deleted
			// here.
			if ( deamonLocationId != null && deamonLocationId.equals( locationToUnbindId ) ) {
				( (Array_cls)fieldInfo ).setArray_daemon( (LyObjectId)null );
				fieldInfo.set();
			}

		}
	}

	/**
	 * Binds fields and their sub fields if there are any
	 *
	 * @param location
	 * @param classInfo
	 * @param fieldInfo
	 * @param cbind
	 */
	protected void generateFieldBinding( final Location_sql_cls location,
			final Classinfo_cls classInfo,
			final Fieldinfo_cls fieldInfo,
			final String cbind ) {

		if ( fieldInfo == null ) {
			return;
		}

		// Fields marked "local" are not stored in the table. This includes multiple relations once
		// a join daemon has been generated for them.
		if ( fieldInfo.getFieldinfo_marks_generic( "local" ) ) {
			return;
		}

		// In override mode, any existing binding of any kind is deleted before the kind-specific
		// code below builds a new one.
		if ( _overrideExistingBind ) {
			LyObjectId bindingId = fieldInfo.getFieldinfo_binding();
			LyObject binding = null;
			if ( bindingId != null ) {
				binding = bindingId.getLogicalObject();
			}
			if ( binding != null ) {
				// We override only if a binding exist.
				binding.delete();
			}
		}

		// Created in memory only; it is stored by create() only in the branches that fill it.
		Fieldbinding_cls fieldBinding = new Fieldbinding_cls();
		if ( fieldInfo instanceof Number_cls || fieldInfo instanceof Text_cls ||
				fieldInfo instanceof File_cls || fieldInfo instanceof Choice_cls ||
				fieldInfo instanceof Date_cls || fieldInfo instanceof TypedField_cls ) {

			// Without override, a column binding not flagged as default is kept, and the method
			// returns without creating anything.
			if ( ! _overrideExistingBind ) {
				LyObjectId bindingId = fieldInfo.getFieldinfo_binding();
				LyObject binding = null;
				if ( bindingId != null ) {
					binding = bindingId.getLogicalObject();
				}
				if ( binding instanceof Fieldbinding_cls ) {
					Fieldbinding_cls fBinding = (Fieldbinding_cls)binding;
					if ( ! fBinding.getFieldbinding_is_default().booleanValue() ) {
						return;
					}
				}
			}

			String value = getBehavior().getColumnName( _dbBuilder, fieldInfo, null );
			// Stripping the owning class's display id keeps column names short: in class
			// "Customer", "CustomerName" becomes "Name" before formatting.
			value = transformCbind( value, classInfo );
			fieldBinding.setFieldbinding_value( format( value ) );
			fieldBinding.setFieldbinding_cbind( format( cbind ) );
			// an id field of the class is the binding's id (a Hibernate mapping's <id>)
			if ( fieldInfo.getFieldinfo_marks_generic( "id" ) ) {
				fieldBinding.setValue( "fieldbinding_is_id", Short.valueOf( (short)1 ) );
			}

			// A default value is added only for fields that have both the "providerValue" and "id"
			// marks, and only when the builder uses sequences. The builder's
			// "sequence_default_value" message is filled in with the sequence name.
			if ( fieldInfo.hasGenericMark( "providerValue" ) &&
					fieldInfo.hasGenericMark( "id" ) &&
					_dbBuilder != null &&
					_dbBuilder.useSequence() ) {
				String sequenceName = getBehavior().getSequenceName( _dbBuilder, classInfo, fieldInfo );
				String defaultValue = _dbBuilder.getSQLMessage( "sequence_default_value", sequenceName );
				fieldBinding.setFieldbinding_default( defaultValue );
			}
			fieldBinding.create();

			fieldInfo.setFieldinfo_binding( fieldBinding.getObjectId() );
			// Saving the field info stores its link to the new column binding.
			fieldInfo.set();
		} else if ( fieldInfo instanceof Struct_cls ) {
			Struct_cls struct = (Struct_cls)fieldInfo;

			LyObjectId oldBindingId = struct.getStruct_binding();

			Classbinding_cls classBinding = null;
			if ( oldBindingId != null ) {
				classBinding = (Classbinding_cls)oldBindingId.getLogicalObject();
				// Without override, an existing default struct binding is discarded, so a fresh
				// one is generated, while a non-default one is kept. With override, a new binding
				// is always made.
				if ( ! _overrideExistingBind &&
						classBinding.getClassbinding_is_default().booleanValue() ) {
					classBinding = null;
					// TODO : check field binding : If it is an old binding
					// value, we can erase and replace the fieldbinding.
					// Otherwise, we should warn (raise an exception?) the user
					// to maybe create specific java code that shall be
					// preserved ...
				}
			}

			if ( _overrideExistingBind || classBinding == null ) {
				String structCbind = getBehavior().getColumnName( _dbBuilder, struct, null );
				structCbind = transformCbind( structCbind, null );

				classBinding = new Classbinding_cls();
				classBinding.setClassbinding_value( format( structCbind ) );
				// get location info

				classBinding.setClassbinding_location( location.getObjectId() );

				// The struct's binding is created and linked before its children are bound, so
				// they receive its table name as their cbind.
				classBinding.create();
				struct.setStruct_binding( classBinding.getObjectId() );
				struct.set();
			}
			// Children are bound with the owning class rather than the struct, so transformCbind
			// strips the owner's display id from their column names.
			generateStructFieldsBinding( location, classBinding.getClassbinding_value(),
					(Struct_cls)fieldInfo, classInfo );
		} else if ( fieldInfo instanceof Relation_cls ) {
			Relation_cls relation = (Relation_cls)fieldInfo;

			if ( relation.isMultiple() ) {
				if ( ! _overrideExistingBind ) {
					// Without override, a multiple relation that already has a daemon, or an old
					// non-default or multi-column binding, is left alone.
					LyObjectId daemonId = relation.getRelation_daemon();
					if ( daemonId != null ) {
						// The relation is already managed by a join daemon
						return;
					}
					LyObjectId bindingId = relation.getFieldinfo_binding();
					if ( bindingId != null ) {
						LyObject bindingObject = bindingId.getLogicalObject();
						if ( bindingObject instanceof Fieldbinding_cls ) {
							Fieldbinding_cls binding = (Fieldbinding_cls)bindingObject;
							if ( ! binding.getFieldbinding_is_default().booleanValue() ) {
								// It must be an old binding field: we cannot
								// be sure how to rebuild, so we cancel the
								// relation binding. Mainly, it can be an
								// array
								return;
							}
						} else if ( bindingObject instanceof Fieldsbinding_cls ) {
							// It must be an old sub-class relation
							// binding: we cannot be sure how to rebuild,
							// so we cancel the relation binding.
							return;
						}
					}
				}

				LyObject daemon =
						generateJoinDaemon( location, classInfo, (Relation_cls)fieldInfo );

				relation.setRelation_daemon( daemon.getObjectId() );
				// Marking the relation "local" makes later runs stop at the local check above
				// instead of generating another daemon.
				relation.setFieldinfo_marks_generic( "local" );
				relation.set();
			} else {
				if ( ! _overrideExistingBind ) {
					LyObjectId bindingId = relation.getFieldinfo_binding();
					if ( bindingId != null ) {
						LyObject bindingObject = bindingId.getLogicalObject();
						if ( bindingObject instanceof Fieldbinding_cls ) {
							Fieldbinding_cls binding = (Fieldbinding_cls)bindingObject;
							if ( ! binding.getFieldbinding_is_default().booleanValue() ) {
								// It must be an old binding field: we cannot
								// be sure how to rebuild, so we cancel the
								// fbind update.
								return;
							}
						} else if ( bindingObject instanceof Fieldsbinding_cls ) {
							// It must be an old sub-class binding: we cannot
							// be sure how to rebuild, so we cancel the
							// relation binding.
							return;
						}
					}
				}

				List<String> fBindsSuffixList = new ArrayList<String>();

				// Target classes are scanned until one yields id suffixes. Only a target with more
				// than one field in getClassinfo_fieldsIds can add suffixes, and only from fields
				// that are not "local" and are marked "id". Repeated suffixes are added once.
				for ( int i = 0; i < relation.getRelation_classesCount() &&
				fBindsSuffixList.size() == 0; i++ ) {
					Classinfo_cls targetClassInfo = null;
					LyObject targetObj = relation.getRelation_classes( i ).getLogicalObject();
					if ( targetObj instanceof Classinfo_cls ) {
						targetClassInfo = (Classinfo_cls)targetObj;
					} else if ( targetObj instanceof Class_ref_cls ) {
						LyObjectId targetId =
								( (Class_ref_cls)targetObj ).getClass_ref_classes();
						if ( targetId.getLogicalObject() instanceof Classinfo_cls ) {
							targetClassInfo = (Classinfo_cls)targetId.getLogicalObject();
						}
					}
					LyObjectId idFields[] = ( targetClassInfo == null ? null : targetClassInfo
							.getClassinfo_fieldsIds() );
					for ( int j = 0; idFields != null && idFields.length > 1 &&
					j < idFields.length; j++ ) {
						Fieldinfo_cls fieldInfoTarget =
								(Fieldinfo_cls)idFields[j].getLogicalObject();
						if ( fieldInfoTarget != null &&
								! fieldInfoTarget.getFieldinfo_marks_generic( "local" ) &&
								fieldInfoTarget.getFieldinfo_marks_generic( "id" ) ) {
							String suffix =
									getBehavior().getColumnName( _dbBuilder,
											idFields[j].getLogicalObject(), null );
							if ( ! fBindsSuffixList.contains( suffix ) ) {
								fBindsSuffixList.add( suffix );
							}
						}
					}
				}
				// Two or more suffixes give one column per target id, grouped in a
				// Fieldsbinding_cls. With zero or one suffix, a single column named after the
				// relation is used.
				if ( fBindsSuffixList.size() >= 2 ) {
					// Multi IDS fields !
					Fieldsbinding_cls fBinds = new Fieldsbinding_cls();

					LyObjectId[] bindingsIds = new LyObjectId[fBindsSuffixList.size()];

					for ( int j = 0; j < fBindsSuffixList.size(); j++ ) {
						String suffix = fBindsSuffixList.get( j );

						String value = getBehavior().getColumnName( _dbBuilder,
								fieldInfo, ID_SEP + suffix );
						value = transformCbind( value, classInfo );
						fieldBinding = new Fieldbinding_cls();
						fieldBinding.setFieldbinding_value( format( value ) );
						fieldBinding.setFieldbinding_cbind( format( cbind ) );
						fieldBinding.create();

						bindingsIds[j] = fieldBinding.getObjectId();
					}
					fBinds.setFieldsbinding_fbinds( bindingsIds );
					fBinds.create();

					relation.setFieldinfo_binding( fBinds.getObjectId() );
				} else {
					String value = getBehavior().getColumnName( _dbBuilder, fieldInfo, null );
					value = transformCbind( value, classInfo );
					fieldBinding.setFieldbinding_value( format( value ) );
					fieldBinding.setFieldbinding_cbind( format( cbind ) );
					fieldBinding.create();

					relation.setFieldinfo_binding( fieldBinding.getObjectId() );
				}
				// Saves the relation's new binding link in both the composite and the
				// single-column case.
				relation.set();
			}
		} else if ( fieldInfo instanceof Array_cls ) {
			Array_cls array = (Array_cls)fieldInfo;

			LyObjectId arrayFieldId = array.getArray_field();

			// An array with no child field gets no binding.
			if ( arrayFieldId == null ) {
				// An array field must have a child field.
				return;
			}

			// Without override, an existing daemon is reused. Its table binding gets this location
			// when it has none, or when the array's parent class is bound to this location. The
			// method then returns without regenerating the daemon.
			if ( ! _overrideExistingBind ) {
				LyObjectId daemonId = array.getArray_daemon();
				if ( daemonId != null ) {
					LyObject daemon = daemonId.getLogicalObject();
					LyObjectId cBindId = (LyObjectId)daemon.getValue( "arraydaemon_classbinding" );
					Classbinding_cls cBind = (Classbinding_cls)cBindId.getLogicalObject();
					LyObjectId locationId = cBind.getClassbinding_location();

					LyObjectId parentLocationId = null;
					LyObjectId parentId = array.getInfo_parent();
					LyObject parent = ( parentId == null ? null : parentId.getLogicalObject() );
					if ( parent instanceof Classinfo_cls ) {
						Classinfo_cls classe = (Classinfo_cls)parent;
						LyObjectId parentClassBindingId = classe.getClassinfo_binding();
						Classbinding_cls parentCBind =
								(Classbinding_cls)parentClassBindingId.getLogicalObject();
						parentLocationId = parentCBind.getClassbinding_location();
					}
					if ( locationId == null ||
							( parentLocationId != null && parentLocationId.equals( location
									.getObjectId() ) ) ) {
						cBind.setClassbinding_location( location );
						cBind.set();
					}
					return;
				} else {
					// An array with no daemon but a non-default column binding is also left
					// unchanged.
					LyObjectId bindingId = array.getFieldinfo_binding();
					if ( bindingId != null ) {
						Fieldbinding_cls binding =
								(Fieldbinding_cls)bindingId.getLogicalObject();
						if ( ! binding.getFieldbinding_is_default().booleanValue() ) {
							// It must be an very old array binding: we
							// cannot update it.
							return;
						}
					}
				}
			}

			// If daemon instantiation fails, generateArrayDaemon prints the stack trace and
			// returns null.
			LyObject arrayDaemon = generateArrayDaemon( location, array, classInfo );

			array.setArray_daemon( arrayDaemon.getObjectId() );
			array.set();
		}
	}

	/**
	 * Generate an array daemon and its value, idx, fk and pk bindings.
	 *
	 * @param location
	 * @param arrayField
	 *            Field that is an array ( array-> something_daemon->something_field)
	 * @param classInfo
	 *            Class from where array is coming from.
	 */
	protected LyObject generateArrayDaemon( final Location_sql_cls location,
			final Array_cls arrayField,
			final Classinfo_cls classInfo ) {

		// Five names are derived from the array field: its own table and the "_fk", "_value",
		// "_idx" and "_id" columns. All column bindings below share the array table name as their
		// cbind.
		String cbindArray = getBehavior().getColumnName( _dbBuilder, arrayField, null );
		String fkFbind = getBehavior().getColumnName( _dbBuilder, arrayField, "_fk" );
		String valueFbind = getBehavior().getColumnName( _dbBuilder, arrayField, "_value" );
		String idxFbind = getBehavior().getColumnName( _dbBuilder, arrayField, "_idx" );
		String pkFbind = getBehavior().getColumnName( _dbBuilder, arrayField, "_id" );

		LyClassInfo arrayDaemonClassInfo = _application.getClassInfo( "arraydaemon_cls" );
		LyObject arrayDaemon = null;
		try {
			// The daemon is made through its class info by reflection, so the two reflection
			// exceptions are caught, printed, and leave null as the result.
			arrayDaemon = (LyObject)arrayDaemonClassInfo.newInstance();

			cbindArray = transformCbind( cbindArray, classInfo );
			String formattedCbindArray = format( cbindArray );

			Classbinding_cls classBinding = new Classbinding_cls();
			classBinding.setClassbinding_location( location.getObjectId() );
			classBinding.setClassbinding_value( formattedCbindArray );
			classBinding.create();
			arrayDaemon.setValue( "arraydaemon_classbinding", classBinding );

			Fieldbinding_cls valueBinding = new Fieldbinding_cls();
			valueBinding.setFieldbinding_value( format( transformCbind( valueFbind, classInfo ) ) );
			valueBinding.setFieldbinding_cbind( formattedCbindArray );
			valueBinding.create();
			arrayDaemon.setValue( "arraydaemon_valuebinding", valueBinding );

			Fieldbinding_cls idxBinding = new Fieldbinding_cls();
			idxBinding.setFieldbinding_value( format( transformCbind( idxFbind, classInfo ) ) );
			idxBinding.setFieldbinding_cbind( formattedCbindArray );
			idxBinding.create();
			arrayDaemon.setValue( "arraydaemon_indexbinding", idxBinding );

			Fieldbinding_cls fkBinding = new Fieldbinding_cls();
			fkBinding.setFieldbinding_value( format( transformCbind( fkFbind, classInfo ) ) );
			fkBinding.setFieldbinding_cbind( formattedCbindArray );
			fkBinding.create();
			arrayDaemon.setValue( "arraydaemon_fkbinding", fkBinding );

			Fieldbinding_cls pkBinding = new Fieldbinding_cls();
			pkBinding.setFieldbinding_value( format( transformCbind( pkFbind, classInfo ) ) );
			pkBinding.setFieldbinding_cbind( formattedCbindArray );
			pkBinding.create();
			arrayDaemon.setValue( "arraydaemon_idbinding", pkBinding );

			// The daemon is created only after its table and four column bindings exist and are
			// set on it.
			arrayDaemon.create();

		} catch ( InstantiationException e ) {
			e.printStackTrace();
		} catch ( IllegalAccessException e ) {
			e.printStackTrace();
		}

		return arrayDaemon;

	}

	/**
	 * Binds fields contained in a struct
	 *
	 * @param location
	 * @param cbind
	 * @param struct
	 * @param owner
	 */
	protected void generateStructFieldsBinding( final Location_sql_cls location,
			final String cbind,
			final Struct_cls struct,
			final Classinfo_cls owner ) {
		LyObjectId[] fieldIds = struct.getStruct_fields();

		// Each child field is bound into the struct's table through generateFieldBinding, so
		// nested structs and arrays recurse the same way.
		for ( int j = 0; j < fieldIds.length; j++ ) {
			Fieldinfo_cls fieldInfo = (Fieldinfo_cls)fieldIds[j].getLogicalObject();
			generateFieldBinding( location, owner, fieldInfo, cbind );
		}
	}

	/**
	 * Generate join daemon for relation
	 *
	 * @param location
	 * @param classInfo
	 * @param relation
	 */
	protected LyObject generateJoinDaemon( final Location_sql_cls location,
			final Classinfo_cls classInfo,
			final Relation_cls relation ) {

		Vector<String> sourceFbinds = new Vector<String>();
		if ( classInfo != null ) {
			// The source side has one "_fk" column per field of the class marked "id"; with a null
			// class, one "_fk" column is named after the relation. At least one entry is needed,
			// since the single-column branch reads element 0.
			LyObjectId[] sourceIds = classInfo.getClassinfo_fields();

			for ( int i = 0; i < sourceIds.length; i++ ) {
				Fieldinfo_cls fieldInfo = (Fieldinfo_cls)sourceIds[i].getLogicalObject();
				if ( fieldInfo.getFieldinfo_marks_generic( "id" ) ) {
					String columnName = getBehavior().getColumnName( _dbBuilder, fieldInfo, "_fk" );
					columnName = transformCbind( columnName, null );
					sourceFbinds.addElement( columnName );
				}
			}
		} else {
			String columnName = getBehavior().getColumnName( _dbBuilder, relation, "_fk" );
			columnName = transformCbind( columnName, null );
			sourceFbinds.addElement( columnName );
		}

		Vector<String> targetFbinds = new Vector<String>();

		String target = null;

		// The target side holds one "_target_fk" column named after the relation.
		String columnName = getBehavior().getColumnName( _dbBuilder, relation, "_target_fk" );
		columnName = transformCbind( columnName, null );
		targetFbinds.addElement( columnName );
		target = getBehavior().getColumnName( _dbBuilder, relation, "_target" );

		String source = getBehavior().getColumnName( _dbBuilder, relation, null );
		source = transformCbind( source, null );
		target = transformCbind( target, null );
		// The join table name is source + "_to_" + target: if the two names resolve to "tags" and
		// "tags_target", the table is "tags_to_tags_target" before formatting.
		String cbind = source + "_to_" + target;

		Classbinding_cls cBindObj = new Classbinding_cls();
		cBindObj.setClassbinding_value( format( cbind ) );
		cBindObj.setClassbinding_location( location.getObjectId() );
		cBindObj.create();

		LyApplication application = cBindObj.getApplication();
		LyClassInfo joinDaemonCls = application.getClassInfo( "joindaemon_cls" );
		LyObject joinDaemon = joinDaemonCls.createInstance();
		joinDaemon.setValue( "joindaemon_joinclassbinding", cBindObj );

		// Names present on both sides get "_1" as source and "_2" as target, so the two join
		// columns cannot collide: "tag_fk" would become "tag_fk_1" and "tag_fk_2".
		Vector<String> duplicateFbinds = new Vector<String>();

		int n = sourceFbinds.size();

		// Several source columns are grouped in a Fieldsbinding_cls; a single column is set
		// directly on the daemon.
		if ( n > 1 ) {
			// Composite fbinds
			LyObjectId[] fBindObjIds = new LyObjectId[n];

			for ( int i = 0; i < n; i++ ) {
				String fbind = sourceFbinds.elementAt( i );
				String suffix = "";
				if ( targetFbinds.contains( fbind ) ) {
					duplicateFbinds.add( fbind );
					suffix = "_1";
				}

				Fieldbinding_cls sourceFBindObj = new Fieldbinding_cls();
				sourceFBindObj.setFieldbinding_cbind( format( cbind ) );
				sourceFBindObj.setFieldbinding_value( format( fbind + suffix ) );
				sourceFBindObj.create();
				fBindObjIds[i] = sourceFBindObj.getObjectId();
			}

			Fieldsbinding_cls fBindsObj = new Fieldsbinding_cls();
			fBindsObj.setFieldsbinding_fbinds( fBindObjIds );
			fBindsObj.create();

			joinDaemon.setValue( "joindaemon_sourcebinding", fBindsObj );
		} else {
			String fbind = sourceFbinds.elementAt( 0 );
			String suffix = "";
			if ( targetFbinds.contains( fbind ) ) {
				duplicateFbinds.add( fbind );
				suffix = "_1";
			}
			Fieldbinding_cls sourceFBindObj = new Fieldbinding_cls();
			sourceFBindObj.setFieldbinding_cbind( format( cbind ) );
			sourceFBindObj.setFieldbinding_value( format( fbind + suffix ) );
			sourceFBindObj.create();

			joinDaemon.setValue( "joindaemon_sourcebinding", sourceFBindObj );
		}

		n = targetFbinds.size();
		// The target side follows the same rule: a Fieldsbinding_cls for several columns, a single
		// Fieldbinding_cls otherwise.
		if ( n > 1 ) {
			// Composite field binding
			Fieldsbinding_cls fBindsObj = new Fieldsbinding_cls();

			LyObjectId[] fBindObjIds = new LyObjectId[n];
			for ( int i = 0; i < n; i++ ) {
				String fbind = targetFbinds.elementAt( i );
				String suffix = "";
				// remove returns true only when the name was recorded as a duplicate, and it
				// consumes that entry, so each duplicate gets "_2" once.
				if ( duplicateFbinds.remove( fbind ) ) {
					suffix = "_2";
				}
				Fieldbinding_cls targetFBindObj = new Fieldbinding_cls();
				targetFBindObj.setFieldbinding_cbind( format( cbind ) );
				targetFBindObj.setFieldbinding_value( format( fbind + suffix ) );
				targetFBindObj.create();

				fBindObjIds[i] = targetFBindObj.getObjectId();
			}
			fBindsObj.setFieldsbinding_fbinds( fBindObjIds );
			fBindsObj.create();

			joinDaemon.setValue( "joindaemon_targetbinding", fBindsObj );
		} else {
			String fbind = targetFbinds.elementAt( 0 );
			String suffix = "";
			if ( duplicateFbinds.remove( fbind ) ) {
				suffix = "_2";
			}
			Fieldbinding_cls targetFBindObj = new Fieldbinding_cls();
			targetFBindObj.setFieldbinding_cbind( format( cbind ) );
			targetFBindObj.setFieldbinding_value( format( fbind + suffix ) );
			targetFBindObj.create();

			joinDaemon.setValue( "joindaemon_targetbinding", targetFBindObj );
		}
		// The daemon is created after both sides and the join table binding are set; the caller
		// then links it from the relation.
		joinDaemon.create();
		return joinDaemon;
	}

	/**
	 * Replace and truncate infoId if necessary.
	 *
	 * @param infoId:
	 *            info id to replace
	 * @return formatted info id
	 */
	protected String format( String infoId ) {
		// A name of the form "__X.structClass" is reduced to "X" first: "__Address.structClass"
		// becomes "Address". A null name throws here.
		if ( infoId.indexOf( "__" ) == 0 && infoId.endsWith( ".structClass" ) ) {
			infoId = infoId.substring( 2, infoId.indexOf( ".structClass" ) );
		}

		infoId = replace( infoId );
		infoId = addPrefix( infoId );
		infoId = applyCasePolicy( infoId );
		// The order is fixed: replace, prefix, case, then truncate, so the prefix counts toward
		// the limit. Example: "crm.Address" gives "crm_Address", then "CRM_ADDRESS", then
		// "CRM_ADDR" with _sizeMax 8.
		infoId = truncate( infoId );

		return infoId;
	}

	/**
	 * Replace characters found in info id by characters specified in replace table.
	 *
	 * @param infoId
	 * @return replaced info id
	 */
	public String replace( String infoId ) {
		// Pairs are applied in Hashtable enumeration order, which is unspecified, so results
		// depend on order only if a subclass adds overlapping keys.
		Enumeration<String> keys = _replace.keys();
		while ( keys.hasMoreElements() ) {
			String toReplace = keys.nextElement();
			String substitute = _replace.get( toReplace );
			infoId = infoId.replace( toReplace, substitute );
		}
		return infoId;
	}

	/**
	 *
	 *
	 * @param infoId
	 * @return infoId with prefix prepended
	 */
	public String addPrefix( String infoId ) {
		infoId = _prefix + infoId;
		return infoId;
	}

	/**
	 *
	 *
	 * @param infoId
	 * @return infoId having case policy applied
	 */
	public String applyCasePolicy( String infoId ) {
		if ( _casePolicy == CASE_POLICY_LOWER ) {
			infoId = infoId.toLowerCase();
		} else if ( _casePolicy == CASE_POLICY_UPPER ) {
			// Uses the default-locale toUpperCase and toLowerCase, so the resulting names follow
			// the JVM's locale rules.
			infoId = infoId.toUpperCase();
		}
		return infoId;
	}

	/**
	 * Truncates infoId according to _sizeMax value ( if infoId is longer than _sizeMax )
	 *
	 * @param infoId
	 * @return truncated infoId
	 */
	public String truncate( String infoId ) {
		// A _sizeMax of 0 reduces every non-empty name to an empty string.
		if ( _sizeMax != -1 && infoId.length() > _sizeMax ) {
			infoId = infoId.substring( 0, _sizeMax );
		}
		return infoId;
	}

	/**
	 * Returns behavior class associated to this binding  factory.
	 *
	 * @return behavior class
	 */
	public LyDatabaseBuilderBehavior getBehavior() {
		if ( _dbBuilder == null ) {

			// Built on first use from the base type only, then given the application's
			// environment. The same builder serves every later name computation and the direct
			// _dbBuilder checks.
			_dbBuilder = LyDatabaseBuilderFactory.getBuilder( null,
					null,
					_baseType );
			_dbBuilder.setEnvironment( _application.getEnvironment() );
		}
		return _dbBuilder.getBehavior();
	}
}
