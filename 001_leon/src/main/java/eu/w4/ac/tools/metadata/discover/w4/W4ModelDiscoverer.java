/*
 * Reads the procedures of a BPM engine through its native session and copies them into the
 * metadata store, under a model, as procedure, node, activity, variable and mapping objects.
 * processAction starts executeAction on a thread of its own. executeAction runs discover for each
 * model, records any failure, then resets the tree controllers on the view's thread. discover
 * deletes the model's previous elements, logs in, and builds each matching procedure through
 * createProcedure, which builds nodes through createNode and activities through createActivity;
 * all variables pass through newVariable. Every new element gets a w4element_id from
 * nextElementId, whose counter lives in the instance, and the _application set by discover must be
 * in place before any element is made.
 */
package eu.w4.ac.tools.metadata.discover.w4;

import eu.w4.ac.command.Command;
import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.src.W4activity_cls;
import eu.w4.ac.tools.metadata.src.W4element_cls;
import eu.w4.ac.tools.metadata.src.W4model_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFactivityVariable;
import fr.w4.buildtime.basic.TWFarity;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFdataType;
import fr.w4.buildtime.basic.TWFmode;
import fr.w4.buildtime.basic.TWFnodeType;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFprocVariable;
import fr.w4.buildtime.basic.TWFpublicationStatus;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.basic.TWFvariableMapping;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFTprocedure;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.search.TWFTnodeSelection;
import fr.w4.search.TWFnodeCrit;
import fr.w4.search.TWFnodeSortBy;
import fr.w4.search.TWFprocedureSortBy;
import fr.w4.session.TWFnativeSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Discovers the model of a BPM engine into a w4model_cls object: it logs in to the engine named by
 * the model (server, discovery port, instance, login, password), reads the procedures whose name
 * starts with one of the model's prefixes ("*" for all), and creates for each one its procedure
 * variables, its nodes with their activities and activity variables, and the variable mappings of
 * the nodes. The elements of a previous discovery are deleted first.
 */
public class W4ModelDiscoverer implements LyProcessActionInterface, Command
{
	/**
	 * The classes of the elements a discovery creates.
	 */
	protected static final String[] ELEMENT_CLASSES = {"w4model_cls", "w4procedure_cls", "w4node_cls", "w4activity_cls",
			"w4proc_variable_cls", "w4act_variable_cls", "w4var_mapping_cls"};

	/**
	 * The last element id given, -1 before the first one.
	 */
	protected int _lastElementId = -1;

	/**
	 * The application of the model discovered (the studio, or the metadata application alone).
	 */
	protected LyApplication _application;

	/**
	 * Runs the discovery of the models of the input in a thread of its own.
	 */
	public LyController processAction(final LySession session, final LyController controller, final LyAction action,
			final LyClassInfo currentClass, final LyObjectList input)
	{
		// The caller gets null back at once; the discovery and any error display run on this
		// thread, and the boolean result of executeAction is dropped.
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				executeAction(session, controller, action, currentClass, input, true);
			}
		}, "w4model_discovery");
		thread.start();
		return null;
	}

	/**
	 * Discovers each model of the objects; a failure is written to the environment, set as the
	 * application error and, when shown, shown to the user.
	 */
	public boolean executeAction(final LySession session, LyController parent, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show)
	{
		// A null list counts as empty: no model is discovered, the result stays true, and the
		// trees are still reset below.
		int n = objects == null ? 0 : objects.getSize();
		boolean result = true;
		for (int i = 0; i < n; i++)
		{
			// Each object is cast to W4model_cls, so the input must hold only models.
			W4model_cls model = (W4model_cls) objects.getObject(i);
			// A failure of one model is caught here so the loop goes on with the next; only
			// TWFexception is caught, and any other exception propagates out of executeAction.
			try
			{
				discover(model);
			}
			catch (TWFexception e)
			{
				session.getEnvironment().writeException(e);
				// The error is the model name, " : ", then the engine message, and it is read back
				// just below as the message shown.
				session.getApplication().setError(model.getW4model_name() + " : " + e.getMessage());
				result = false;
				// shown to the user (a refused login, no engine: before, nothing)
				final String message = session.getApplication().getError();
				// With no view manager the error is only logged and recorded; with one, the
				// session's first controller shows it on the view's thread.
				if (show && session.getViewManager() != null)
					session.getViewManager().execGui(new Runnable()
					{
						public void run()
						{
							session.getController(0).showError(message);
						}
					});
			}
		}
		// the discovery trees show the models discovered (as ModelDiscovery refreshes them)
		for (int i = 0; session.getViewManager() != null && i < session.getControllerCount(); i++)
		{
			// Every TreeController of the session is reset once all models are done, failed ones
			// included; the loop stops at once when there is no view manager.
			final LyController tree = session.getController(i);
			if (tree instanceof TreeController)
				session.getViewManager().execGui(new Runnable()
				{
					public void run()
					{
						((TreeController) tree).reset(true);
					}
				});
		}
		// True only when no model threw a TWFexception.
		return result;
	}

	/**
	 * Replaces the procedures of the model by those of its engine.
	 */
	public void discover(W4model_cls model) throws TWFexception
	{
		// Set first because newElement, and through it nextElementId, reads _application, so no
		// element can be made before a discover call.
		_application = model.getClassInfo().getApplication();
		// The previous procedures are deleted from the store before the engine is reached; the
		// relation cleared here is stored only by the model.set() made after the new list is read.
		deleteSubElements(model);
		model.setValue("w4model_procedures", null);

		String server = model.getW4model_server_name();
		// The discovery port is optional; with one, the server becomes host:port, e.g. a server
		// srv with port 7777 gives srv:7777.
		Integer port = (Integer) model.getValue("w4model_port_number_discovery");
		if (port != null)
			server = server + ":" + port;
		TWFnativeSession session = new TWFnativeSession(server, model.getW4model_instance_name());
		// The nested finally blocks pair the calls: logout runs only after a successful login, and
		// closeConnection after the connection was opened, whatever the procedure reading throws.
		session.openConnection();
		try
		{
			session.login((String) model.getValue("w4model_login"), (String) model.getValue("w4model_password"));
			try
			{
				List<LyObjectId> procedures = new ArrayList<LyObjectId>();
				// The search is made with a null selection and sorted by name ascending; the
				// model's prefixes filter the result below, so the stored procedures keep that
				// name order.
				TWFTprocedure tprocedure = TWFTprocedure.wfSearchProcedure(null, TWFprocedureSortBy.WF_BY_NAME,
						TWFsortMode.WF_ASCENDING, (short) 0);
				int n = tprocedure.getNbItems();
				for (int i = 0; i < n; i++)
				{
					TWFprocedure procedure = tprocedure.procedureAt(i);
					if (matchPrefixes(procedure.getStr(), model.getW4model_procedure_prefixes()))
						procedures.add(createProcedure(model, procedure).getObjectId());
				}
				// The model's relation is written only after every procedure was created; a
				// TWFexception midway leaves the procedures already created in the store but not
				// listed on the model.
				model.setValue("w4model_procedures", procedures.toArray(new LyObjectId[procedures.size()]));
				model.set();
			}
			finally
			{
				session.logout();
			}
		}
		finally
		{
			session.closeConnection();
		}
	}

	/**
	 * True when the name starts with one of the prefixes; no prefix, or a "*" one, takes every
	 * name. A prefix may end with "*".
	 */
	public static boolean matchPrefixes(String name, String[] prefixes)
	{
		// No prefix list at all accepts every name, a null one included.
		if (prefixes == null || prefixes.length == 0)
			return true;
		for (int i = 0; i < prefixes.length; i++)
		{
			String prefix = prefixes[i];
			if (prefix == null)
				continue;
			// A trailing star is dropped, so ABC* and ABC match alike, and * alone becomes the
			// empty prefix, which every non-null name starts with; e.g. prefixes {null, "INV*"}
			// match INVOICE and reject ORDER.
			if (prefix.endsWith("*"))
				prefix = prefix.substring(0, prefix.length() - 1);
			// A null name never matches here; it passes only through the empty-list case above.
			if (name != null && name.startsWith(prefix))
				return true;
		}
		// Null prefixes are skipped, so a list holding only nulls matches nothing.
		return false;
	}

	protected LyObject createProcedure(W4model_cls model, TWFprocedure procedure) throws TWFexception
	{
		LyObject object = newElement("w4procedure_cls");
		// The engine's numeric id and revision number are stored as strings.
		object.setValue("w4procedure_id", String.valueOf(procedure.getId()));
		object.setValue("w4procedure_name", procedure.getStr());
		object.setValue("w4procedure_label", procedure.getDescription());
		object.setValue("w4procedure_version", String.valueOf(procedure.getRevisionNumber()));
		// Active means the publication status is ENABLED; every other status stores false.
		object.setValue("w4procedure_active",
				Boolean.valueOf(procedure.getPublicationStatus() == TWFpublicationStatus.ENABLED));
		object.setValue("w4procedure_model", model.getObjectId());
		// Created before its variables and nodes, which point back to this object's id; the
		// relations set on it afterwards are stored by the set() at the end.
		object.create();

		// procedure variables, by name for the mappings of the nodes
		LinkedHashMap<String, LyObjectId> procVariables = new LinkedHashMap<String, LyObjectId>();
		// The LinkedHashMap keeps the engine's order for the stored variable array while giving
		// createNode a lookup by name for its mappings; a repeated name keeps its first position
		// but the last id.
		TWFTprocVariable tvariable = procedure.wfGetProcVariables();
		int n = tvariable == null ? 0 : tvariable.getNbItems();
		for (int i = 0; i < n; i++)
		{
			TWFprocVariable variable = tvariable.procVariableAt(i);
			TWFdata defaultValue = variable.getDefaultValue();
			// The data type comes from the default value; a variable without one gets VOID, which
			// newVariable turns into VTYPE_VOID unless it has a business type.
			short type = defaultValue == null ? TWFdataType.VOID : defaultValue.getWFtype();
			LyObject var = newVariable("w4proc_variable_cls", variable.getName(), type, variable.getMode(),
					variable.getArity(), variable.getBusinessTypeRef());
			// The default is stored in its string form only when the value itself is not null.
			if (defaultValue != null && defaultValue.getValue() != null)
				var.setValue("w4proc_variable_default_value", defaultValue.toString());
			var.setValue("w4proc_variable_procedure", object.getObjectId());
			var.create();
			procVariables.put(variable.getName().getStr(), var.getObjectId());
		}
		object.setValue("w4procedure_variables", procVariables.values().toArray(new LyObjectId[procVariables.size()]));

		// nodes, with the activities they run
		HashMap<String, LyObject> activities = new HashMap<String, LyObject>();
		// Nodes are searched by this procedure's id and sorted by name; the activities map, shared
		// by these nodes, makes an activity run by several nodes be created once per procedure.
		TWFTnodeSelection selection = new TWFTnodeSelection();
		selection.addSelection(TWFnodeCrit.WF_CRIT_PROCEDURE, TWFoperator.WF_EQUAL, Integer.valueOf(procedure.getId()));
		TWFTnode tnode = TWFTnode.wfSearchNode(selection, TWFnodeSortBy.WF_BY_NAME, TWFsortMode.WF_ASCENDING, (short) 0);
		n = tnode == null ? 0 : tnode.getNbItems();
		LyObjectId[] nodes = new LyObjectId[n];
		for (int i = 0; i < n; i++)
			nodes[i] = createNode(object, tnode.nodeAt(i), activities, procVariables).getObjectId();
		object.setValue("w4procedure_nodes", nodes);
		object.set();
		return object;
	}

	protected LyObject createNode(LyObject procedure, TWFnode node, HashMap<String, LyObject> activities,
			HashMap<String, LyObjectId> procVariables) throws TWFexception
	{
		LyObject object = newElement("w4node_cls");
		object.setValue("w4node_id", Integer.valueOf(node.getId()));
		object.setValue("w4node_name", node.getStr());
		// The engine's node type becomes a constant name and then the option index stored; a name
		// that no constant of the enum has stores null.
		object.setValue("w4node_type", enumIndex(W4node_cls.W4node_type.class, nodeTypeName(node.getType())));
		object.setValue("w4node_procedure", procedure.getObjectId());

		// the activity (variables by name) of an activity node
		LyObject activity = null;
		HashMap<String, LyObjectId> actVariables = new HashMap<String, LyObjectId>();
		// Only basic and launch activity nodes with an activity name get an activity; other nodes
		// keep an empty actVariables, so their mappings find no activity variable.
		TWFname activityName = node.getActivitySubProcedure();
		if ((node.getType() == TWFnodeType.BASIC_ACTIVITY || node.getType() == TWFnodeType.LAUNCH_ACTIVITY)
				&& activityName != null)
		{
			// Reuses the activity already made for this name in this procedure, else creates it
			// and remembers it.
			activity = activities.get(activityName.getStr());
			if (activity == null)
			{
				activity = createActivity(procedure, activityName);
				activities.put(activityName.getStr(), activity);
			}
			object.setValue("w4node_activity", activity.getObjectId());
			// Activity variables are indexed by their stored name so the mappings below can find
			// them; each id must resolve to an object.
			LyObjectId[] ids = (LyObjectId[]) activity.getValue("w4activity_variables");
			for (int i = 0; ids != null && i < ids.length; i++)
				actVariables.put((String) ids[i].getLogicalObject().getValue("w4variable_name"), ids[i]);
		}
		// The node is created before its mappings, which refer to its id, and its mapping relation
		// is stored by the set() below.
		object.create();

		TWFTvariableMapping tmapping = node.getTvariableMapping();
		int n = tmapping == null ? 0 : tmapping.getNbItems();
		List<LyObjectId> mappings = new ArrayList<LyObjectId>();
		for (int i = 0; i < n; i++)
		{
			TWFvariableMapping mapping = tmapping.variableMappingAt(i);
			LyObject map = newElement("w4var_mapping_cls");
			map.setValue("w4var_mapping_parent_node", object.getObjectId());
			if (mapping.getActVarName() != null)
				map.setValue("w4var_mapping_act_var", actVariables.get(mapping.getActVarName().getStr()));
			if (mapping.getProVarName() != null)
				map.setValue("w4var_mapping_proc_var", procVariables.get(mapping.getProVarName().getStr()));
			map.create();
			mappings.add(map.getObjectId());
		}
		object.setValue("w4node_var_mapping", mappings.toArray(new LyObjectId[mappings.size()]));
		object.set();
		return object;
	}

	protected LyObject createActivity(LyObject procedure, TWFname name) throws TWFexception
	{
		LyObject object = newElement("w4activity_cls");
		// The activity id is the id of its engine name, while its w4element_id comes from
		// newElement.
		object.setValue("w4activity_id", Integer.valueOf(name.getId()));
		object.setValue("w4activity_name", name.getStr());
		object.setValue("w4activity_procedure", procedure.getObjectId());
		object.create();

		// The variables are read from the engine through a reference built from the activity name.
		TWFTactivityVariable tvariable = new TWFactivityRef(name).wfGetActVariables();
		int n = tvariable == null ? 0 : tvariable.getNbItems();
		LyObjectId[] variables = new LyObjectId[n];
		for (int i = 0; i < n; i++)
		{
			TWFactivityVariable variable = tvariable.activityVariableAt(i);
			LyObject var = newVariable("w4act_variable_cls", variable.getName(), variable.getType(),
					variable.getMode(), variable.getArity(), variable.getBusinessTypeRef());
			var.setValue("w4act_variable_activity", object.getObjectId());
			var.create();
			variables[i] = var.getObjectId();
		}
		object.setValue("w4activity_variables", variables);
		object.set();
		return object;
	}

	/**
	 * A variable with its type, mode and arity; a business-typed one keeps the XML description of
	 * its business type.
	 */
	protected LyObject newVariable(String classId, TWFname name, short type, short mode, short arity,
			TWFbusinessTypeRef businessTypeRef) throws TWFexception
	{
		LyObject var = newElement(classId);
		var.setValue("w4variable_id", Integer.valueOf(name.getId()));
		var.setValue("w4variable_name", name.getStr());
		// The engine mode name gets a VMODE_ prefix, e.g. TWFmode.IN gives VMODE_IN and an
		// unlisted mode VMODE_LOCAL; IGNORED gives VMODE_IGNORE.
		var.setValue("w4variable_mode", enumIndex(W4variable_cls.W4variable_mode.class, "VMODE_" + modeName(mode)));
		// Only TWFarity.MULTI stores VARITY_MULTI; every other arity stores VARITY_MONO.
		var.setValue("w4variable_arity",
				enumIndex(W4variable_cls.W4variable_arity.class, arity == TWFarity.MULTI ? "VARITY_MULTI" : "VARITY_MONO"));
		// A business type reference with a name wins over the data type passed in.
		if (businessTypeRef != null && businessTypeRef.getStr() != null)
		{
			var.setValue("w4variable_type", enumIndex(W4variable_cls.W4variable_type.class, "VTYPE_BUSINESS_TYPE"));
			TWFbusinessType businessType = businessTypeRef.wfGetBusinessType();
			// The XML text is built from the blob bytes with the platform's default charset;
			// without a blob the variable keeps no XML.
			if (businessType != null && businessType.getBlob() != null)
				var.setValue("w4variable_xmlblob", new String(businessType.getBlob().getData()));
		}
		else
		{
			var.setValue("w4variable_type", enumIndex(W4variable_cls.W4variable_type.class, "VTYPE_" + typeName(type)));
		}
		return var;
	}

	protected LyObject newElement(String classId)
	{
		// The id is taken when the instance is made, before create(), so ids follow the order in
		// which newElement is called.
		LyObject element = _application.getClassInfo(classId).createInstance();
		element.setValue("w4element_id", nextElementId(_application));
		return element;
	}

	/**
	 * A new element id, above the ids of the elements already there.
	 */
	protected Integer nextElementId(LyApplication application)
	{
		// Only the first call scans every element class for the highest stored id; later calls of
		// this instance only increment the counter.
		if (_lastElementId < 0)
		{
			_lastElementId = 0;
			for (int i = 0; i < ELEMENT_CLASSES.length; i++)
			{
				LyClassWorkSpace elements = new LyClassWorkSpace(null, application.getClassInfo(ELEMENT_CLASSES[i]), false);
				for (int j = 0; j < elements.getSize(); j++)
				{
					Integer id = (Integer) elements.getObject(j).getValue("w4element_id");
					if (id != null && id.intValue() > _lastElementId)
						_lastElementId = id.intValue();
				}
			}
		}
		// Pre-increment: if the highest stored id is 41, the first call returns 42 and the next
		// 43; with no element stored the first id is 1.
		return Integer.valueOf(++_lastElementId);
	}

	/**
	 * The stored value (the index of the option) of the given constant of a choice enum.
	 */
	protected static Short enumIndex(Class<? extends Enum<?>> type, String name)
	{
		// The stored value is the constant's position in declaration order, e.g. the third
		// constant gives 2; a name that no constant has gives null.
		Enum<?>[] values = type.getEnumConstants();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i].name().equals(name))
				return Short.valueOf((short) i);
		}
		return null;
	}

	protected static String typeName(short type)
	{
		// Engine data type codes map to the names used after VTYPE_; any unlisted code, VOID
		// included, gives VOID.
		switch (type)
		{
			case TWFdataType.INTEGER:
				return "INTEGER";
			case TWFdataType.DATE:
				return "DATE";
			case TWFdataType.STRING:
				return "STRING";
			case TWFdataType.DOCUMENT:
				return "DOCUMENT";
			case TWFdataType.ENCRYPTED:
				return "ENCRYPTED";
			case TWFdataType.BLOB:
				return "BLOB";
			case TWFdataType.ENGINE_MASK:
				return "ENGINE_MASK";
			case TWFdataType.LOCATOR:
				return "LOCATOR";
			case TWFdataType.SIGNATURE:
				return "SIGNATURE";
			default:
				return "VOID";
		}
	}

	protected static String modeName(short mode)
	{
		switch (mode)
		{
			case TWFmode.IN:
				return "IN";
			case TWFmode.OUT:
				return "OUT";
			case TWFmode.OUT_REUSED:
				return "OUT_REUSED";
			case TWFmode.APPEND:
				return "APPEND";
			case TWFmode.APPEND_REUSED:
				return "APPEND_REUSED";
			case TWFmode.INOUT:
				return "INOUT";
			case TWFmode.CONST:
				return "CONST";
			case TWFmode.PROPERTY:
				return "PROPERTY";
			case TWFmode.IGNORED:
				return "IGNORE";
			case TWFmode.IGNORED_REUSED:
				return "IGNORE_REUSED";
			default:
				return "LOCAL";
		}
	}

	protected static String nodeTypeName(short type)
	{
		// Unlisted node type codes give DEFAULT_NODE_TYPE.
		switch (type)
		{
			case TWFnodeType.VOID:
				return "VOID";
			case TWFnodeType.SUBPROCEDURE:
				return "SUBPROCEDURE";
			case TWFnodeType.BASIC_ACTIVITY:
				return "BASIC_ACTIVITY";
			case TWFnodeType.LAUNCH_ACTIVITY:
				return "LAUNCH_ACTIVITY";
			case TWFnodeType.ALARM:
				return "ALARM";
			case TWFnodeType.OVERDUE:
				return "OVERDUE";
			case TWFnodeType.HTTP_NOTIF:
				return "HTTP_NOTIF";
			case TWFnodeType.CONNECTOR:
				return "CONNECTOR";
			case TWFnodeType.CANCEL_NODE:
				return "CANCEL_NODE";
			case TWFnodeType.AND_SPLIT:
				return "AND_SPLIT";
			case TWFnodeType.AND_JOIN:
				return "AND_JOIN";
			case TWFnodeType.OR_SPLIT:
				return "OR_SPLIT";
			case TWFnodeType.OR_JOIN:
				return "OR_JOIN";
			case TWFnodeType.START_NODE:
				return "START_NODE";
			case TWFnodeType.FINISH_NODE:
				return "FINISH_NODE";
			case TWFnodeType.DELETE_NODE:
				return "DELETE_NODE";
			case TWFnodeType.ALARM_NODE_LAUNCHED:
				return "ALARM_NODE_LAUNCHED";
			case TWFnodeType.ALARM_NODE_BASIC:
				return "ALARM_NODE_BASIC";
			case TWFnodeType.OVERDUE_NODE_LAUNCHED:
				return "OVERDUE_NODE_LAUNCHED";
			case TWFnodeType.OVERDUE_NODE_BASIC:
				return "OVERDUE_NODE_BASIC";
			case TWFnodeType.ALARM_HTTP_NOTIF:
				return "ALARM_HTTP_NOTIF";
			case TWFnodeType.OVERDUE_HTTP_NOTIF:
				return "OVERDUE_HTTP_NOTIF";
			case TWFnodeType.ALARM_CONNECTOR:
				return "ALARM_CONNECTOR";
			case TWFnodeType.OVERDUE_CONNECTOR:
				return "OVERDUE_CONNECTOR";
			default:
				return "DEFAULT_NODE_TYPE";
		}
	}

	/**
	 * Deletes the sub-elements of an element of a discovered model.
	 */
	public static void deleteSubW4Element(W4element_cls element)
	{
		// Dispatches on the runtime class; elements of other classes, such as variables and
		// mappings, have no sub-elements here and are left alone.
		if (element instanceof W4model_cls)
			deleteSubElements((W4model_cls) element);
		else if (element instanceof W4procedure_cls)
			deleteSubElements((W4procedure_cls) element);
		else if (element instanceof W4node_cls)
			deleteSubElements((W4node_cls) element);
		else if (element instanceof W4activity_cls)
			deleteSubElements((W4activity_cls) element);
	}

	/**
	 * Deletes the procedures of the model.
	 */
	public static void deleteSubElements(W4model_cls model)
	{
		// Each procedure goes through deleteRelated, which deletes its nodes, activities and
		// variables before the procedure itself.
		deleteRelated(model, "w4model_procedures");
	}

	/**
	 * Deletes the nodes (with the activities they run) and the variables of the procedure.
	 */
	public static void deleteSubElements(W4procedure_cls procedure)
	{
		// A set, since several nodes can share one activity: each activity is deleted once, after
		// its variables.
		HashSet<LyObject> activities = new HashSet<LyObject>();
		LyObjectId[] ids = (LyObjectId[]) procedure.getValue("w4procedure_nodes");
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			LyObject node = ids[i].getLogicalObject();
			LyObjectId activity = node == null ? null : (LyObjectId) node.getValue("w4node_activity");
			if (activity != null && activity.getLogicalObject() != null)
				activities.add(activity.getLogicalObject());
		}
		// Activities are found through the nodes, so they are deleted before the nodes are.
		for (LyObject activity : activities)
		{
			deleteSubElements((W4activity_cls) activity);
			activity.delete();
		}
		// Deleting the nodes through deleteRelated also deletes each node's variable mappings.
		deleteRelated(procedure, "w4procedure_nodes");
		deleteRelated(procedure, "w4procedure_variables");
	}

	/**
	 * Deletes the variable mappings of the node.
	 */
	public static void deleteSubElements(W4node_cls node)
	{
		deleteRelated(node, "w4node_var_mapping");
	}

	/**
	 * Deletes the variables of the activity.
	 */
	public static void deleteSubElements(W4activity_cls activity)
	{
		deleteRelated(activity, "w4activity_variables");
	}

	/**
	 * Deletes the objects of a relation of the element, each with its own sub-elements.
	 */
	protected static void deleteRelated(LyObject element, String relationId)
	{
		LyObjectId[] ids = (LyObjectId[]) element.getValue(relationId);
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			// Ids that no longer resolve to an object are skipped.
			LyObject object = ids[i].getLogicalObject();
			if (object != null)
			{
				// Recursing first deletes the children before their parent; an object that is not
				// a W4element_cls is deleted without recursion.
				if (object instanceof W4element_cls)
					deleteSubW4Element((W4element_cls) object);
				object.delete();
			}
		}
	}
}
