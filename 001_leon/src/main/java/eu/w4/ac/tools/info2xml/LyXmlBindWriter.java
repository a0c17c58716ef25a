/*
 * Serializes an application's binding model to XML, covering project-level locations, notifiers
 * and filters, class and field bindings, caches, imports and daemons. It extends the generic info
 * writer: the superclass drives the walk over projects and infos and calls back into the
 * complete/write methods overridden here, which all print through the shared `_pw` writer. Nested
 * elements are framed by `addIndent`/`removeIndent` pairs, so every open must be matched before
 * returning. Class and field output is written as a difference from the info's template: an
 * attribute or child element is written only where it differs from what the template already
 * carries.
 */
package eu.w4.ac.tools.info2xml;

import eu.w4.ac.util.StudioUtils;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyNumberFieldInfo;
import leon.info.LyPath;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyData;
import leon.info.notifier.LyNotifier;
import leon.misc.LyXmlPrintWriter;

public class LyXmlBindWriter extends LyXmlInfoWriter
{
	public static final String __VERSION =
		"$Id: LyXmlBindWriter.java 40928 2012-09-25 17:14:19Z jdoe $";

	/**
	 * Marks the output as the bind model. The "bind" suffix also names the subdirectory and file
	 * that `completeProject` opens for root-entity filters.
	 */
	public LyXmlBindWriter (LyApplication app, String dest, String copyright,
			String info_path, boolean generate_xsd)
	{
		super (app, dest, copyright, info_path, generate_xsd);
		_modelType = LyTag.Model.BIND;
		_suffix = "bind";
	}

	/**
	 * Writes project-owned locations and notifiers before delegating to the superclass, then
	 * writes project-owned filters as EXTERN references. When `writeInfos` is true, the filters go
	 * to a separate "bind/rootEntities_bind.xml" file instead of the current writer.
	 */
	protected void completeProject (LyProject project, boolean writeInfos)
	{
		int nl, nn, nfl;

		// locations
		nl = project.getLocationCount ();
		// A lone location is skipped when its parent is null. For example, a project with one
		// parentless location writes no Locations section, while two locations always open one.
		if (nl > 1 || (nl == 1 && project.getLocation (0).getParent () != null))
		{
			_pw.println ("<!-- Locations -->");
			for (int i = 0; i < nl; i++)
			{
				LyLocation location = project.getLocation (i);
				// Only locations owned by the project itself are written here. Locations belonging
				// to other owners are left to their own writers.
				if (location.getParent () == project)
					writeLocation (location);
			}
			_pw.println ();
		}

		// notifiers
		nn = project.getNotifierCount ();
		if (nn > 0)
		{
			_pw.println ("<!-- Notifiers -->");
			for (int i = 0; i < nn; i++)
			{
				LyNotifier notifier = project.getNotifier (i);
				if (notifier.getParent () == project)
					writeNotifier (notifier);
			}
			_pw.println ();
		}

		// The superclass output has to land in the main writer, so it runs before `_pw` may be
		// swapped to the root-entities file below.
		super.completeProject (project, writeInfos);

		// The main writer is saved so it can be restored after the filters. Otherwise every later
		// write would go to the closed root-entities file.
		LyXmlPrintWriter current_pw = _pw;
		if (writeInfos)
			_pw = createPrintWriter (_suffix+"/rootEntities_"+_suffix+".xml", _destination);

		// filters
		nfl = project.getFilterCount ();
		if (nfl > 0)
		{
			_pw.println ("<!-- Filters -->");
			for (int i = 0; i <nfl; i++)
			{
				LyFilter filter = project.getFilter (i);

				if (filter.getParent () == project)
					_pw.println ("<EXTERN id=\""+filter.getId ()+"\"/>");
			}
			_pw.println ();
		}

		// Closing and restoring happen only when a new writer was created above. With `writeInfos`
		// false, the filters were appended to the main output and it must stay open.
		if (writeInfos)
		{
			_pw.close ();
			_pw = current_pw;
		}
	}

	/**
	 * Emits a CLASS element whose local and load attributes encode marks 0 and 1 relative to the
	 * template. An attribute appears only when the class and its template disagree, or when there
	 * is no template and the mark is set.
	 */
	protected void writeClassInfo (LyClassInfo classInfo)
	{
		String id = classInfo.getId ();
		LyClassInfo template = (LyClassInfo) classInfo.getTemplate ();

		_pw.print ("<CLASS id=\""+id+"\"");

		// Example: if the class has mark 0 and the template lacks it, local='true' is written. If
		// only the template has it, local='false' is written. If both agree, nothing is written,
		// so the template's value applies.
		if (classInfo.hasMark (0) &&
				(template == null || !template.hasMark (0)))
			_pw.print (" local='true'");
		else if (template != null && !classInfo.hasMark (0) &&
				template.hasMark (0))
			_pw.print (" local='false'");

		if (classInfo.hasMark (1) &&
				(template == null || !template.hasMark (1)))
			_pw.print (" load='true'");
		else if (template != null && !classInfo.hasMark (1) &&
				template.hasMark (1))
			_pw.print (" load='false'");

		_pw.println (">");
		_pw.addIndent ();

		completeClassInfo (classInfo);
		_pw.removeIndent ();
		_pw.println ("</CLASS>");
	}

	/**
	 * Writes the class-level children in a fixed order: binding, cache, the superclass's
	 * object-info part, then the FIELDS list. The template's field list is passed so the list
	 * writer can compare against it.
	 */
	protected void completeClassInfo (LyClassInfo classInfo)
	{
		LyClassInfo template = (LyClassInfo) classInfo.getTemplate ();

		// class bindings
		LyInfoCache cachePolicy = classInfo.getCachePolicy ();
		LyClassBinding binding = classInfo.getBinding ();
		// Default bindings are never written. A non-default one is skipped only when the template
		// holds an equal binding, so an inherited binding is not repeated.
		if (binding != null && !binding.isDefaultBinding ())
		{
			if (template == null || template.getBinding () == null ||
					!binding.equals (template.getBinding ()))
				writeClassBinding (classInfo, binding);
		}
		// class cache
		if (cachePolicy != null)
		{
			if (template == null || template.getCachePolicy () == null ||
					!cachePolicy.equals (template.getCachePolicy ()))
				writeCache (cachePolicy);
		}
		completeObjectInfo (classInfo);

		// field informations
		writeInfoList ("FIELDS", "FIELD", classInfo, classInfo.getFieldInfos (),
				template == null ? null : template.getFieldInfos ());
	}

	/**
	 * Maps the three known cache policy class names to short CACHE type values. Any other policy
	 * name is written out in full with its optional user data.
	 */
	protected void writeCache (LyInfoCache cache)
	{
		String cacheclass = cache.getCachePolicyName ();
		String userData = cache.getUserData ();

		if (cacheclass.equals ("leon.data.cache.LySimpleCache"))
			_pw.println ("<CACHE type='AUTO'/>");
		else if (cacheclass.equals ("leon.data.cache.LyNoCache"))
			_pw.println ("<CACHE type='NONE'/>");
		else if (cacheclass.equals ("leon.data.cache.LyFullCache"))
		{
			// A full cache is written only when it is not the default policy. A default full cache
			// therefore produces no CACHE element at all.
			if (!cache.isDefault ())
				_pw.println ("<CACHE type='FULL'/>");
		}
		else
		{
			_pw.print ("<CACHE javaName=\""+cacheclass+"\"");
			if (userData != null)
				_pw.print (" userData=\""+userData+"\"");
			_pw.println ("/>");
		}
	}

	/**
	 * Writes one L_FILE, L_GEN, L_LDAP or L_SQL element, picking the tag and attributes by
	 * location subclass. It then either self-closes the element or opens a body filled by
	 * `completeLocation`. The id is omitted for internal locations.
	 */
	protected void writeLocation (LyLocation location)
	{
		String id = location.getId ();
		String url = location.getUrl ();
		LyNotifier notifier = location.getNotifier ();

		if (location instanceof LyFileLocation)
		{
			LyFileLocation flocation = (LyFileLocation) location;
			LyFileLocation.Type type = flocation.getType ();
			String field_sep = flocation.getFieldSep ();
			String value_sep = flocation.getValueSep ();

			_pw.print ("<L_FILE");
			if (!location.isInternal ())
				_pw.print (" id=\""+id+"\"");

			if (url != null)
				_pw.printnl ("url=\""+url+"\"");

			// Only XML and CSV are written. Any other file type produces no type attribute.
			if (type == LyFileLocation.Type.XML)
				_pw.print (" type='XML'");
			else if (type == LyFileLocation.Type.CSV)
				_pw.print (" type='CSV'");

			// The separators are written only when they are not the same object as the class's
			// default constant; the check is by reference, not by `equals`.
			if (value_sep != null && value_sep != LyFileLocation.VALUE_SEP)
				_pw.printnl ("valueSep=\""+value_sep+"\"");
			if (field_sep != null && field_sep != LyFileLocation.FIELD_SEP)
				_pw.printnl ("fieldSep=\""+field_sep+"\"");
		}
		else if (location instanceof LyGenLocation)
		{
			LyGenLocation glocation = (LyGenLocation) location;
			String java_name = glocation.getJavaName ();
			boolean persistent = glocation.isPersistent ();

			_pw.print ("<L_GEN");
			if (!location.isInternal ())
				_pw.print (" id=\""+id+"\"");
			if (java_name != null)
			  _pw.printnl ("javaName=\""+java_name+"\"");
			if (!persistent)
				_pw.printnl ("persistent='false'");
		}
		else if (location instanceof LyLdapLocation)
		{
			LyLdapLocation llocation = (LyLdapLocation) location;
			String base_object = llocation.getBaseObjectName ();
			String user = llocation.getUser ();
			String password = llocation.getPassword ();
			String securityType = llocation.getSecurityType ();

			_pw.print ("<L_LDAP");
			if (!location.isInternal ())
				_pw.print (" id=\""+id+"\"");

			if (url != null)
				_pw.printnl ("url=\""+url+"\"");
			if (user != null)
				_pw.printnl ("user=\""+user+"\"");
			if (password != null)
				_pw.printnl ("password=\""+password+"\"");
			if (base_object != null)
				_pw.printnl ("baseObjectName=\""+base_object+"\"");
			if (securityType != null)
				_pw.printnl ("securityType=\""+securityType+"\"");
		}
		else if (location instanceof LySqlLocation)
		{
			LySqlLocation slocation = (LySqlLocation) location;
			String java_name = slocation.getJavaName ();
			String driver = slocation.getDriver ();
			String user = slocation.getUser ();
			String password = slocation.getPassword ();
			String db_name = slocation.getDbName ();
			String nb_connection = slocation.getNbConnection ();
			String value_sep = slocation.getValueSep ();
			String trim = slocation.isTrim ();
			String use_metadata = slocation.useMetadata ();

			_pw.print ("<L_SQL");
			if (!location.isInternal ())
				_pw.print (" id=\""+id+"\"");
			if (java_name != null)
			  _pw.printnl ("javaName=\""+java_name+"\"");
			if (url != null)
			  _pw.printnl ("url=\""+url+"\"");
			if (driver != null)
			  _pw.printnl ("driver=\""+driver+"\"");
			if (user != null)
				_pw.printnl ("user=\""+user+"\"");
			if (password != null)
				_pw.printnl ("password=\""+password+"\"");
			if (db_name != null)
				_pw.printnl ("dbName=\""+db_name+"\"");
			if (nb_connection != null)
			  _pw.printnl ("nbConnection=\""+nb_connection+"\"");
			if (value_sep != null && value_sep != LySqlLocation.VALUE_SEP)
				_pw.printnl ("valueSep=\""+value_sep+"\"");

			if (use_metadata != null)
				_pw.printnl ("metadata=\""+use_metadata+"\"");
			if (trim != null)
				_pw.printnl ("trim=\""+trim+"\"");
		}

		// The element self-closes only when nothing would go into its body: no notifier, and
		// either not a generator location or one with a null or empty data table. For example, a
		// generator location holding two data entries opens a body so `completeLocation` can write
		// them.
		if (notifier == null &&
				(!(location instanceof LyGenLocation) ||
				 ((LyGenLocation) location).getDatas () == null ||
				 ((LyGenLocation) location).getDatas ().size () == 0))
			_pw.println ("/>");
		else
		{
			_pw.println (">");
			_pw.addIndent ();
			completeLocation (location);
			_pw.removeIndent ();
			// The closing tag is chosen by the same subclass tests as the opening tag, so the two
			// stay paired.
			if (location instanceof LyFileLocation)
				_pw.println ("</L_FILE>");
			else if (location instanceof LyGenLocation)
				_pw.println ("</L_GEN>");
			else if (location instanceof LyLdapLocation)
				_pw.println ("</L_LDAP>");
			else if (location instanceof LySqlLocation)
				_pw.println ("</L_SQL>");
		}
	}

	/**
	 * Emits a field element whose tag name follows the field subclass. The first matching check
	 * wins, and any other field becomes FIELD. Marks 14, 24, 2 and 25 map to local, load, notNull
	 * and providerValue, using the same template-difference rule as `writeClassInfo`.
	 */
	protected void writeFieldInfo (LyFieldInfo fieldInfo)
	{
		String id = fieldInfo.getId ();
		LyFieldInfo template = (LyFieldInfo) fieldInfo.getTemplate ();

		if (fieldInfo instanceof LyArrayFieldInfo)
			_pw.print ("<ARRAY id=\""+id+"\"");
		else if (fieldInfo instanceof LyChoiceFieldInfo)
			_pw.print ("<CHOICE id=\""+id+"\"");
		else if (fieldInfo instanceof LyNumberFieldInfo)
			_pw.print ("<NUMBER id=\""+id+"\"");
		else if (fieldInfo instanceof LyStructFieldInfo)
			_pw.print ("<STRUCT id=\""+id+"\"");
		else if (fieldInfo instanceof LyRelationFieldInfo)
			_pw.print ("<RELATION id=\""+id+"\"");
		else
			_pw.print ("<FIELD id=\""+id+"\"");

		if (fieldInfo.hasMark (14) &&
				(template == null || !template.hasMark (14)))
			_pw.print (" local='true'");
		else if (template != null && !fieldInfo.hasMark (14) &&
				template.hasMark (14))
			_pw.print (" local='false'");

		if (fieldInfo.hasMark (24) &&
				(template == null || !template.hasMark (24)))
			_pw.print (" load='true'");
		else if (template != null && !fieldInfo.hasMark (24) &&
				template.hasMark (24))
			_pw.print (" load='false'");

		if (fieldInfo.hasMark (2) &&
				(template == null || !template.hasMark (2)))
			_pw.print (" notNull='true'");
		else if (template != null && !fieldInfo.hasMark (2) &&
				template.hasMark (2))
			_pw.print (" notNull='false'");

		if (fieldInfo.hasMark (25) &&
				(template == null || !template.hasMark (25)))
			_pw.print (" providerValue='true'");
		else if (template != null && !fieldInfo.hasMark (25) &&
				template.hasMark (25))
			_pw.print (" providerValue='false'");

		// The opening tag is left unterminated here, and the writer's
		// `addIndent(true)`/`removeIndent(true)` pair decides how it ends. An explicit end tag is
		// printed only when `removeIndent` returns false.
		_pw.addIndent (true);
		completeFieldInfo (fieldInfo);
		if (!_pw.removeIndent (true)) // close tag
		{
			if (fieldInfo instanceof LyArrayFieldInfo)
				_pw.println ("</ARRAY>");
			else if (fieldInfo instanceof LyChoiceFieldInfo)
				_pw.println ("</CHOICE>");
			else if (fieldInfo instanceof LyNumberFieldInfo)
				_pw.println ("</NUMBER>");
			else if (fieldInfo instanceof LyStructFieldInfo)
				_pw.println ("</STRUCT>");
			else if (fieldInfo instanceof LyRelationFieldInfo)
				_pw.println ("</RELATION>");
			else
				_pw.println ("</FIELD>");
		}
	}

	/**
	 * Writes a self-closing NOTIFIER element carrying id, javaName and properties unconditionally.
	 */
	protected void writeNotifier (LyNotifier notifier)
	{
		String id= notifier.getId ();
		String java_name= notifier.getJavaName ();
		String properties= notifier.getProperties ();

		_pw.print ("<NOTIFIER id=\""+id+"\"");
		_pw.print (" javaName=\""+java_name+"\"");
		_pw.print (" properties=\""+properties+"\"");
		_pw.println ("/>");
	}

	/**
	 * Fills a location body: first its notifier, then any generator data entries through the
	 * superclass's `writeDatas`.
	 */
	protected void completeLocation (LyLocation location)
	{
		LyNotifier notifier = location.getNotifier ();
		if (notifier != null)
		{
			// A notifier owned by another parent, such as the project, is referenced by id. Only a
			// notifier owned by this location is written inline.
			if (notifier.getParent () != location)
				_pw.println ("<NOTIFIER_REF idref=\""+notifier.getId ()+"\"/>");
			else
				writeNotifier (notifier);
		}

		if (location instanceof LyGenLocation)
		{
			LyGenLocation gen_location = (LyGenLocation) location;
			Hashtable<Object, LyData> datas = gen_location.getDatas ();
			if (datas != null)
				writeDatas (datas, null);
		}
	}

	/**
	 * Writes a class binding, recursing for union bindings. A union becomes a C_BINDS wrapper
	 * holding both member bindings followed by one UNION line per value pair.
	 */
	protected void writeClassBinding (LyInfo info, LyClassBinding classBinding)
	{
		if (classBinding instanceof LyUnionBinding)
		{
			LyUnionBinding unionBinding = (LyUnionBinding) classBinding;
			LyClassBinding classBinding1 = unionBinding.getClassBinding1 ();
			LyClassBinding classBinding2 = unionBinding.getClassBinding2 ();
			Vector<String> values1 = unionBinding.getValues1 ();
			Vector<String> values2 = unionBinding.getValues2 ();
			int nv = unionBinding.getValueCount ();
			boolean bool = unionBinding.isStrict ();

			// strict is written only when false, so a strict union produces a bare C_BINDS tag.
			if (bool)
				_pw.println ("<C_BINDS>");
			else
				_pw.println ("<C_BINDS strict='false'>");

			_pw.addIndent ();
			writeClassBinding (info, classBinding1);
			writeClassBinding (info, classBinding2);

			// The two value vectors are read in parallel by index up to `getValueCount`. Both must
			// hold at least that many elements, or `elementAt` throws.
			for (int i = 0; i < nv; i++)
			{
				String value1 = values1.elementAt (i);
				String value2 = values2.elementAt (i);

				_pw.println ("<UNION value=\""+value1+"\" value2=\""+value2+"\"/>");
			}

			_pw.removeIndent ();
			_pw.println ("</C_BINDS>");
			// A union has no binding string, location or filter of its own, so the method returns
			// once its wrapper is closed.
			return;
		}

		String binding = StudioUtils.encodeXmlValue (classBinding.getBinding ());
		String location = classBinding.getLocation ();
		LyFilter filter = classBinding.getFilter ();

		LyApplication app = info.getApplication ();
		String defaultLocationId = app.getDefaultLocationId ();

		if (classBinding instanceof LyClassInfoBinding)
		{
			_pw.print ("<C_BIND_INFO idref=\""+binding+"\"");
		}
		else
		{
			if (classBinding instanceof LyLdapClassBinding)
				_pw.print ("<C_BIND_LDAP value=\""+binding+"\"");
			else
				_pw.print ("<C_BIND value=\""+binding+"\"");
			// Info bindings never carry a location. For other bindings, the location is written
			// only when it differs from the application's default location id, so the default is
			// implied by omission.
			if (location != null && !location.equals (defaultLocationId))
				_pw.print (" location=\""+location+"\"");
		}

		if (classBinding instanceof LyLdapClassBinding)
		{
			LyLdapClassBinding ldapBinding = (LyLdapClassBinding) classBinding;
			String fdnFormat = ldapBinding.getFdnFormat();

			if (fdnFormat != null)
				_pw.print (" fdnFormat=\""+fdnFormat+"\"");
		}

		// A filter turns the binding into an open element with a FILTER child. Its closing tag is
		// picked by the same type tests used for the opening tag.
		if (filter == null)
			_pw.println ("/>");
		else
		{
			_pw.println (">");
			_pw.addIndent ();
			writeInfo ("FILTER", info, filter);
			_pw.removeIndent ();
			if (classBinding instanceof LyClassInfoBinding)
				_pw.println ("</C_BIND_INFO>");
			else if (classBinding instanceof LyLdapClassBinding)
				_pw.println ("</C_BIND_LDAP>");
			else
				_pw.println ("</C_BIND>");
		}
	}

	/**
	 * Writes a field's children in a fixed order: binding, import, then type-specific parts (path,
	 * daemon, nested fields or routes), then the superclass's object-info part, and finally choice
	 * option groups for choice fields.
	 */
	protected void completeFieldInfo (LyFieldInfo fieldInfo)
	{
		LyFieldInfo template = (LyFieldInfo) fieldInfo.getTemplate ();

		// field bindings
		LyFieldBinding fieldBinding = fieldInfo.getBinding ();
		if (fieldBinding != null && !fieldBinding.isDefaultBinding ())
		{
			if (template == null || template.getBinding () == null
					|| !fieldBinding.equals (template.getBinding ()))
				writeFieldBinding (fieldInfo, fieldBinding);
		}

		// field import
		LyFieldInfoImport fieldImport = fieldInfo.getImport ();
		if (fieldImport != null)
			writeImport (fieldInfo, fieldImport);

		if (fieldInfo instanceof LyTextFieldInfo
				|| fieldInfo instanceof LyNumberFieldInfo
				|| fieldInfo instanceof LyChoiceFieldInfo
				|| fieldInfo instanceof LyFileFieldInfo
				|| fieldInfo instanceof LyDateFieldInfo)
		{
			LyPath path = fieldInfo.getPath ();
			// Paths are compared with the template's path by reference. Only a path object
			// distinct from the template's is written.
			if (path != null && (template == null || template.getPath () != path))
				writePath (path);
		}

		else if (fieldInfo instanceof LyArrayFieldInfo)
		{
			LyArrayFieldInfo afieldInfo = (LyArrayFieldInfo) fieldInfo;
			LyArrayFieldInfo template2 = (LyArrayFieldInfo) template;

			// array daemon
			LyArrayDaemon daemon = afieldInfo.getDaemon ();
			if (daemon != null && (template2 == null || (template2.getDaemon () != daemon)))
				writeDaemon (afieldInfo, daemon)	;
		}

		else if (fieldInfo instanceof LyStructFieldInfo)
		{
			LyStructFieldInfo sfieldInfo = (LyStructFieldInfo) fieldInfo;
			LyStructFieldInfo template2 = (LyStructFieldInfo) template;

			// class binding
			LyClassInfo classInfo = sfieldInfo.getClassInfo (0);
			LyClassInfo template3 = (LyClassInfo) classInfo.getTemplate ();
			LyClassBinding cbind = classInfo.getBinding ();
			LyInfoCache cachePolicy = classInfo.getCachePolicy ();

			// Nested binding, cache and fields are written only when the struct did not come from
			// a field tag. Otherwise the struct element gets no such children here.
			if (!sfieldInfo.fromFieldTag ())
			{
				if (cbind != null && !cbind.isDefaultBinding ())
					writeClassBinding (classInfo, cbind);

				// cache (of the class)
				if (cachePolicy != null)
				{
					if (template3 == null || template3.getCachePolicy () == null ||
							!cachePolicy.equals (template3.getCachePolicy ()))
						writeCache (cachePolicy);
				}

				// informations (fields of the class)
				writeInfoList ("FIELDS", "FIELD", sfieldInfo, sfieldInfo.getFieldInfos (),
						template2 == null ? null : template2.getFieldInfos ());
			}
		}

		else if (fieldInfo instanceof LyRelationFieldInfo)
		{
			LyRelationFieldInfo rfieldInfo = (LyRelationFieldInfo) fieldInfo;
			LyRelationFieldInfo template2 = (LyRelationFieldInfo) template;

			// relation daemon
			LyInfoDaemon daemon = rfieldInfo.getDaemon ();

			// relation path
			LyPath path = fieldInfo.getPath ();

			// relation routes (of the relation)
			writeInfoList ("ROUTES", "ROUTE", rfieldInfo, rfieldInfo.getRoutes (),
					template2 == null ? null : template2.getRoutes ());

			if (path != null && (template2 == null || template2.getPath () != path))
				writePath (path);

			if (daemon != null && (template2 == null || template2.getDaemon () != daemon))
				writeDaemon (fieldInfo, daemon);
		}

		completeObjectInfo (fieldInfo);

		// choice options (of the choice)
		if (fieldInfo instanceof LyChoiceFieldInfo)
		{
			LyChoiceFieldInfo cfieldInfo = (LyChoiceFieldInfo) fieldInfo;
			writeChoiceOptionGroups (cfieldInfo);
		}
	}

	/**
	 * Adds the id and value attributes of an option group to a tag the caller has already opened.
	 * Internal groups omit their id, and the value is omitted when it is the very same object as
	 * the id, for example a group whose value was set to its own id string.
	 */
	protected void writeChoiceOptionGroupAttributes (LyChoiceOptionGroup optionGroup)
	{
		String id = optionGroup.getId ();
		Object optValue = optionGroup.getValue ();

		if (id != null && !optionGroup.isInternal ())
			_pw.print (" id=\""+id+"\"");
		if (optValue != null && optValue != id)
			_pw.print (" value=\""+optValue+"\"");
	}

	/**
	 * Writes one self-closing OPTION element. default and unknown appear only when true.
	 */
	protected void writeChoiceOption (LyChoiceOption option)
	{
		String id = option.getId ();
		Object value = option.getValue ();
		boolean bdefault = option.isDefault ();
		boolean bunknown = option.isUnknown ();

		_pw.print ("<OPTION id=\""+id+"\"");
		if (value != null)
			_pw.print (" value=\""+value+"\"");
		if (bdefault)
			_pw.print (" default='true'");
		if (bunknown)
			_pw.print (" unknown='true'");
		_pw.println ("/>");
	}

	/**
	 * Writes one field binding, recursing for composite bindings. An info binding becomes an
	 * F_BIND_INFO reference, a fields binding becomes an F_BINDS wrapper around each member in
	 * order, an LDAP binding gets parent and binary flags, and any other binding becomes F_BIND
	 * with optional attributes.
	 */
	protected void writeFieldBinding (LyFieldInfo fieldInfo, LyFieldBinding fieldBinding)
	{
		String binding = StudioUtils.encodeXmlValue (fieldBinding.getBinding ());

		if (fieldBinding instanceof LyFieldInfoBinding)
			_pw.println ("<F_BIND_INFO idref=\""+binding+"\"/>");
		else
		{
			if (fieldBinding instanceof LyFieldsBinding)
			{
				LyFieldsBinding fieldsBinding = (LyFieldsBinding) fieldBinding;
				int n = fieldsBinding.getFieldBindingCount ();

				_pw.println ("<F_BINDS>");
				_pw.addIndent ();
				for (int i = 0; i < n; i++)
				{
					LyFieldBinding fBind = fieldsBinding.getFieldBinding (i);
					writeFieldBinding (fieldInfo, fBind);
				}
				_pw.removeIndent ();
				_pw.println ("</F_BINDS>");
				// The composite binding has no attributes of its own, so it returns once its
				// members are closed.
				return;
			}
			if (fieldBinding instanceof LyLdapFieldBinding)
			{
				boolean parent = ((LyLdapFieldBinding) fieldBinding).isParent ();
				boolean binary = ((LyLdapFieldBinding) fieldBinding).isBinary ();

				_pw.print ("<F_BIND_LDAP value=\""+binding+"\"");
				if (parent)
					_pw.print (" parent='true'");
				if (binary)
					_pw.print (" binary='true'");
				_pw.println ("/>");
			}
			else
			{
				String cbind = fieldBinding.getCBind ();
				cbind = StudioUtils.encodeXmlValue(cbind);
				String def = fieldBinding.getDefault ();
				boolean id = fieldBinding.isId ();
				String javaType = fieldBinding.getJavaType ();
				String javaEncoder = fieldBinding.getJavaEncoder ();
				String peerType = fieldBinding.getPeerType ();

				_pw.print ("<F_BIND value=\""+binding+"\"");
				if (cbind != null)
					_pw.print (" cbind=\""+cbind+"\"");
				if (def != null)
					_pw.print (" default=\""+def+"\"");
				if (id)
					_pw.print (" id='true'");
				if (javaType != null)
					_pw.print (" javaType=\""+javaType+"\"");
				if (javaEncoder != null)
					_pw.print (" javaEncoder=\""+javaEncoder+"\"");
				// A peer type of "DEFAULT" is treated like an absent one and is not written.
				if (peerType != null && !"DEFAULT".equals(peerType))
					_pw.print (" peerType=\""+peerType+"\"");
				_pw.println ("/>");
			}
		}
	}

	/**
	 * Writes an IMPORT element naming the relation, the imported field and, when needed, the
	 * target class. An optional filter is written as a FILTER child.
	 */
	protected void writeImport (LyFieldInfo fieldInfo, LyFieldInfoImport fieldImport)
	{
		LyRelationFieldInfo relation = fieldImport.getRelation ();
		LyClassInfo classInfo = fieldImport.getClassInfo ();
		LyFilter filter = fieldImport.getFilter ();
		LyFieldInfo ifieldInfo = fieldImport.getFieldInfo ();

		_pw.print ("<IMPORT relation=\""+relation.getId ()+"\"");
		// The class attribute is needed only when the relation alone does not fix the class.
		// Example: a relation with a single class X importing from X omits it, while a relation
		// with two classes always writes it.
		if (relation.getClassInfoCount () > 1 || relation.getClassInfo (0) != classInfo)
			_pw.print (" class=\""+classInfo.getId ()+"\"");
		_pw.print (" idref=\""+ifieldInfo.getId ()+"\"");

		if (filter == null)
			_pw.println ("/>");
		else
		{
			_pw.println (">");
			_pw.addIndent ();
			writeInfo ("FILTER", fieldInfo, filter);
			_pw.removeIndent ();
			_pw.println ("</IMPORT>");
		}
	}

	/**
	 * Writes the daemon element matching the daemon subclass. Daemon types other than join,
	 * reverse and array produce no output.
	 */
	protected void writeDaemon (LyFieldInfo fieldInfo, LyInfoDaemon daemon)
	{
		if (daemon instanceof LyJoinDaemon)
		{
			LyJoinDaemon jdaemon = (LyJoinDaemon) daemon;

			LyClassInfo joinClass = jdaemon.getJoinClass ();
			LyClassBinding joinClassBinding = jdaemon.getClassBinding ();

			// A join class owned by a relation field is private to it, so its binding and the
			// source and target field bindings are written inline. Otherwise the join class and
			// both relations are referenced by id.
			if (joinClass.getParent () instanceof LyRelationFieldInfo)
			{
				LyFieldBinding sourceBinding = jdaemon.getSourceBinding ();
				LyFieldBinding targetBinding = jdaemon.getTargetBinding ();

				_pw.println ("<JOIN_DAEMON>");
				_pw.addIndent ();
				writeClassBinding (fieldInfo, joinClassBinding);
				writeFieldBinding (fieldInfo, sourceBinding);
				writeFieldBinding (fieldInfo, targetBinding);
				_pw.removeIndent ();
				_pw.println ("</JOIN_DAEMON>");
			}
			else
			{
				LyRelationFieldInfo sourceRelation = jdaemon.getSourceRelation ();
				LyRelationFieldInfo targetRelation = jdaemon.getTargetRelation ();

				_pw.print ("<JOIN joinClass=\""+joinClass.getId ()+"\"");
				_pw.print (" sourceRelation=\""+sourceRelation.getId ()+"\"");
				_pw.print (" targetRelation=\""+targetRelation.getId ()+"\"");
				_pw.println ("/>");
			}
		}

		else if (daemon instanceof LyReverseDaemon)
		{
			LyReverseDaemon rdaemon = (LyReverseDaemon) daemon;
			LyRelationFieldInfo reverseRelation = rdaemon.getReverseRelation ();

			_pw.println ("<REVERSE reverseRelation=\""+reverseRelation.getId ()+"\"/>");
		}

		else if (daemon instanceof LyArrayDaemon)
		{
			LyArrayDaemon adaemon = (LyArrayDaemon) daemon;

			LyClassBinding classBinding = adaemon.getClassBinding ();
			LyFieldBinding fkBinding = adaemon.getFkBinding ();
			LyFieldBinding valueBinding = adaemon.getValueBinding ();
			LyFieldBinding indexBinding = adaemon.getIndexBinding ();
			LyFieldBinding idBinding = adaemon.getIdBinding ();

			_pw.println ("<ARRAY_DAEMON>");
			_pw.addIndent ();
			// The class binding and the fk, value and index bindings are written every time and in
			// this order. The id binding is optional and comes last.
			writeClassBinding (fieldInfo, classBinding);
			writeFieldBinding (fieldInfo, fkBinding);
			writeFieldBinding (fieldInfo, valueBinding);
			writeFieldBinding (fieldInfo, indexBinding);
			if (idBinding != null)
				writeFieldBinding (fieldInfo, idBinding);
			_pw.removeIndent ();
			_pw.println ("</ARRAY_DAEMON>");
		}
	}
}
