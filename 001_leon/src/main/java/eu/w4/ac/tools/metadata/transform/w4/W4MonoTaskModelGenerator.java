/*
 * Generates studio class models from discovered W4 procedures, giving each procedure one activity
 * class that extends the base task class. transformW4Activities drives the work for each procedure
 * in order: it trims a shared activity-name prefix, finds or creates the activity class, and adds
 * one filter and one process-task action per distinct activity. It then turns activity variables
 * into fields, marks those fields for each action, and sets an OR class filter, a class binding
 * and a cache. The helper methods shorten names, look up classes and sanitize ids, and they map
 * between activity filters and activity names.
 */
package eu.w4.ac.tools.metadata.transform.w4;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.filters.Fex_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.tools.metadata.src.W4activity_cls;
import eu.w4.ac.tools.metadata.src.W4node_cls;
import eu.w4.ac.tools.metadata.src.W4proc_variable_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import eu.w4.ac.tools.metadata.src.W4var_mapping_cls;
import eu.w4.ac.tools.metadata.src.W4variable_cls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.binding.LyFieldBinding;

public class W4MonoTaskModelGenerator extends W4ModelToStudio {
	/**
	 * Fallback id that getValidId uses when its input, or its sanitized result, is null or empty.
	 */
	private static final String DEFAULT_ID = "id";
	/**
	 * Separator that getValidId writes between words and puts in place of spaces and punctuation.
	 */
	private static final char DEFAULT_CHAR = '_';

	public W4MonoTaskModelGenerator(LyController controller, LyObjectList discoveryObjects) {
		super(controller, discoveryObjects);
	}

	/**
	 * Compares the two strings case-insensitively but returns text in its original case. If one
	 * string starts with the other, the shorter string is returned whole: "Order" and "ORDERS"
	 * give "Order". Otherwise the result is the run of matching leading characters taken from s1,
	 * or null when even the first characters differ. A mismatch inside the shorter length always
	 * stops the loop before either array runs out.
	 */
	protected String getCommonPrefix(String s1, String s2){

		String upperString1 = s1.toLowerCase();
		String upperString2 = s2.toLowerCase();

		if (upperString1.startsWith(upperString2)){
			return s2;
		} else if (upperString2.startsWith(upperString1)){
			return s1;
		}

		char [] chars1 = upperString1.toCharArray();
		char [] chars2 = upperString2.toCharArray();

		int maxLengh = Math.max(chars1.length, chars2.length);

		int index = 0 ;
		for (int i = 0 ; i < maxLengh ; i++){
			if (chars1[i] == chars2[i]){
				index++ ;
			} else {
				break;
			}
		}

		// No shared first character means no common prefix, so callers treat null as "do not
		// shorten".
		if (index == 0){
			return null ;
		}

		return s1.substring(0, index);
	}

	/**
	 * Folds getCommonPrefix over the activity names of the procedure's nodes, in node order. Nodes
	 * without an activity are skipped. With fewer than two nodes, or only one activity among them,
	 * the result stays null. Example: "OrderCreate" and "OrderCheck" give "OrderC". The scan
	 * returns null as soon as a pair shares no leading character, because later names can no
	 * longer restore a prefix.
	 */
	protected String computeCommonPrefixForActivities(W4procedure_cls procedure){

		int sizeAct = procedure.getW4procedure_nodesCount();

		if (sizeAct < 2){
			return null ;
		}

		String prefix = null ;
		String previous = null ;

		for (int  i = 0 ; i < sizeAct ; i++){

			W4node_cls node = (W4node_cls) procedure.getW4procedure_nodes(i);

			W4activity_cls activity = (W4activity_cls) node.getW4node_activity();

			if (activity == null){
				continue ;
			}

			if (previous == null){
				previous = activity.getW4activity_name();
			} else {
				prefix = getCommonPrefix(previous, activity.getW4activity_name());

				// Once any pair shares nothing, the whole procedure has no common prefix.
				if (prefix == null){
					return null ;
				} else {
					previous = prefix ;
				}
			}
		}

		return prefix ;
	}

	/**
	 * Takes all the activities and create a process_task class action for each
	 * activity. Also, create a filter to bind the work case class to the
	 * activity class.
	 * 
	 * @param procedures
	 * @param parent
	 * @param commonActivityVariables
	 */
	@Override
	protected void transformW4Activities(ArrayList<W4procedure_cls> procedures, LyObject parent, List<String> commonActivityVariables ) {

		List<String> processedActivities = new ArrayList<String>() ;
		List<String> existingActivities  = new ArrayList<String>() ;
		// Class infos used to build the template action id and to look up an existing class-level
		// filter by id.
		LyClassInfo actionBaseCls = _controller.getClassInfo("action_base_cls");
		LyClassInfo filtreCls = _controller.getClassInfo("filtre_cls");

		// Template for every generated process-task action; it is both set as the action template
		// and used to actualize the new action's values.
		LyObjectId templateProcessActionId = new LyObjectId(actionBaseCls, "w4_process_task");
		@SuppressWarnings("unused")
		LyObjectId submitActionId = new LyObjectId(actionBaseCls,
				"w4_submit_task");
		@SuppressWarnings("unused")
		LyObjectId submitAndGetActionId = new LyObjectId(actionBaseCls,
		"w4_submit_get_next_task");

		LySimpleObjectList fieldList = new LySimpleObjectList();

		LySession session = _controller.getSession();

		boolean existingClass = false;

		// Create a class action for the current activity of each procedure.

		String commonPrefix = null ;
		// Holds -1 when there is no prefix, so that the trimming step below is skipped.
		int commonPrefixLength = -1 ;

		int sizeProc = procedures.size(); for (int procIndex = 0 ; procIndex <
			sizeProc ; procIndex++){ W4procedure_cls procedure =
			procedures.get(procIndex);

			// Per-procedure state is reset here, so each procedure's classes, activities and
			// fields are handled on their own.
			existingClass = false;
			existingActivities.clear();
			processedActivities.clear();
			fieldList = new LySimpleObjectList();

			int sizeAct = procedure.getW4procedure_nodesCount();

			// With "OrderCreate" and "OrderCheck" the prefix "OrderC" has length 6, so the short
			// names become "reate" and "heck".
			commonPrefix = computeCommonPrefixForActivities(procedure);

			if (commonPrefix != null){
				commonPrefixLength = commonPrefix.length();
			} else {
				commonPrefixLength = -1;
			}

			// Find or create the activity class of the procedure.
			SessionBehavior behavior = (SessionBehavior) session
			.getSessionBehavior();
			Classinfo_cls workcase = findExistingWorkcaseClass(
					procedure.getW4procedure_name(), procedure
					.getW4procedure_version());

			String name  = procedure.getW4procedure_name();
			String id = name;

			_outMessage.append(" Create activity class for procedure "+ name + ".\n");

			// The first lookup uses the sanitized id with the "activity" substring search. The
			// second looks for an exact match on the session-formatted class id. A new class is
			// created only when neither finds exactly one class.
			Classinfo_cls actClass = searchActivityClass(id, false, true);

			if (actClass == null){
				actClass = searchActivityClass(id, true, false);
			}else{
				existingClass = true ;
			}

			if (actClass == null){

				actClass = createClassinfo(id, name, parent.getObjectId(), "leon.data.cache.LySimpleCache", null, true);

			} else {
				existingClass = true ;
			}

			// Only a newly created class gets the task superclass, its template update, membership
			// in the project's subclasses and a class reference to the workcase class. Existing
			// classes keep their setup.
			if (existingClass == false){
				actClass.setClassinfo_extends(_w4_task_cls);
				ClassInfoClassBehavior.updateExtendsAndTemplate(_controller, actClass, null, null);
				if (parent instanceof Project_cls){
					((Project_cls) parent).addToRelation("project_subclasses", new LySimpleObjectList(actClass));
				}

				Class_ref_cls classRef = new Class_ref_cls();	
				classRef.setClass_ref_classes(workcase.getObjectId());
				classRef.create();
			}

			Fieldinfo_cls activityField = getField("w4_task_activity", _w4_task_cls);

			List<LyObjectId> activityFilters = new ArrayList<LyObjectId>() ;

			Map<String, String> activityNameToActionId = new HashMap<String, String>();

			// For an existing class, the activity names already covered by its actions are read
			// back from each action's filter, so those actions are not created again.
			if (existingClass){

				int n = actClass.getClassinfo_actionsCount();

				for (int i = 0 ; i < n ; i++){
					LyObjectId actionId = actClass.getClassinfo_actions(i);
					Action_base_cls action = (Action_base_cls)actionId.getLogicalObject();
					LyObjectId filterId = action.getAction_base_filtre();
					if (filterId == null){
						continue ;
					}
					Filtre_cls filter = (Filtre_cls)filterId.getLogicalObject();
					if (filter == null){
						continue ;
					}
					String actName = getActivityNameFromActivityFilter(filter);
					if ((actName == null) || (actName.trim().length() == 0)){
						continue ;
					}

					existingActivities.add(actName) ;
				}

			}

			int nodeIndex ;

			// Then create an action and the activity filter for each
			// activity.
			for (nodeIndex = 0 ; nodeIndex < sizeAct ; nodeIndex++){   
				W4node_cls node = (W4node_cls) procedure
				.getW4procedure_nodes(nodeIndex);
				W4activity_cls activity = (W4activity_cls) node
				.getW4node_activity();
				if (activity == null) { // Silently ignore nodes without an activity
					continue;
				}

				String activityName = activity.getW4activity_name();
				String shortActivityName = activityName ;

				// Trimming happens only when the prefix is shorter than the name. A name equal to
				// the prefix, as with duplicate names, therefore keeps its full length and never
				// becomes empty.
				if (commonPrefixLength > 0){
					if (commonPrefixLength < shortActivityName.length()){
						shortActivityName = shortActivityName.substring(commonPrefixLength);
					}
				}

				// Several nodes can share one activity name. Only the first such node gives an
				// action, a filter and fields.
				if (processedActivities.contains(activityName)){
					continue ;
				}

				processedActivities.add(activityName);

				String processActionId = shortActivityName + "_process_task";

				// The last argument is true only for activities the class does not already have,
				// and it is passed to the session behavior when it builds the action id and the
				// filter id.
				processActionId = behavior.getActionId(actClass, processActionId, (existingActivities.contains(activityName) == false));

				activityNameToActionId.put(activityName, processActionId);

				String filterId = shortActivityName + "_filter";

				filterId = behavior.getFilterId(actClass, filterId, (existingActivities.contains(activityName) == false));

				// Create the activity filter with the activity field
				// name
				_outMessage.append(" Transform activity "+ activityName + " to action "+ processActionId + ".\n");

				// The node's variable mappings are later matched against the activity variables to
				// choose typed field templates.
				LySimpleObjectList mappings = new LySimpleObjectList();
				int size = node.getW4node_var_mappingCount() ;
				for (int i = 0 ; i < size ; i++){
					mappings.addObject(node.getW4node_var_mapping(i));
				}
				// An AND filter with one expression, "w4_task_activity equals the full activity
				// name", is created for every activity, including activities that already exist.
				// getActivityNameFromActivityFilter later reads the name back from this
				// expression.
				LyObjectId[] expressions = new LyObjectId[1];
				Fex_cls fexp = new Fex_cls();
				fexp.setFex_field(activityField.getObjectId());
				fexp.setFex_condition("fex_condition.equals");
				fexp.setFex_value(activityName);
				fexp.create();
				expressions[0] = fexp.getObjectId();
				Filtre_cls activityFilter = new Filtre_cls();
				activityFilter.setFiltre_type("filtre_type.and");
				activityFilter.setInfo_id(filterId);
				activityFilter.setFiltre_expressions(expressions);
				activityFilter.setInfo_parent(parent.getObjectId());
				activityFilter.create();

				// Every activity filter is collected here to form the OR class filter after both
				// passes.
				activityFilters.add(activityFilter.getObjectId());

				// Only new activities get an action. It is a hidden modal dialog, not a default,
				// tool or form action, and it is tied to the activity filter.
				if (existingActivities.contains(activityName) == false){

					Action_cls setAction = new Action_cls();

					setAction.setInfo_id(processActionId);
					setAction.setAction_template(templateProcessActionId);
					setAction.setInfo_parent(actClass.getObjectId());
					setAction.setAction_base_marks_generic("modal");
					setAction.setAction_base_marks_generic("dialog");
					setAction.setAction_base_marks_generic("hidden");
					setAction.clearAction_base_marks_generic("default");
					setAction.clearAction_base_marks_generic("tool");
					setAction.clearAction_base_marks_generic("form");
					setAction.setAction_base_filtre(activityFilter.getObjectId());
					setAction.create();

					// The values are actualized from the template after create, so the stored
					// action takes on the template's settings, and set() then writes them.
					LyValueSet actionValues = setAction.getValues();
					actionValues = ActionsClassBehavior.actualizeFromTemplate(actionValues, templateProcessActionId.getLogicalObject(), _controller.getEnvironment(), true);
					setAction.setValues(actionValues);
					setAction.set();

					actClass.addToRelation("classinfo_actions", new LySimpleObjectList(setAction));

				}



				// Fields from all activities build up in fieldList, which the marking pass below
				// walks in full for each activity.
				LyObjectList fields = transformW4ActVariables(activity, workcase, actClass, mappings, processActionId);
				if (fields != null) {
					fieldList.addList(fields);
				}
				actClass.addToRelation("classinfo_fields", fields);

			}


			// A new list lets the second pass visit each distinct activity name once more.
			processedActivities = new ArrayList<String>() ;

			// Then generate the field marks of each activity's process
			// action.
			for (nodeIndex = 0 ; nodeIndex < sizeAct ; nodeIndex++){   
				W4node_cls node = (W4node_cls) procedure
				.getW4procedure_nodes(nodeIndex);
				W4activity_cls activity = (W4activity_cls) node
				.getW4node_activity();
				if (activity == null) { // Silently ignore nodes without an activity
					continue;
				}

				String activityName = activity.getW4activity_name();

				if (processedActivities.contains(activityName)){
					continue ;
				}

				processedActivities.add(activityName);

				// An action that already exists on the class takes precedence. Otherwise the id
				// recorded in the first pass is used.
				Action_base_cls action = getActionFromActivityName(actClass, activityName);

				String processActionId = activityNameToActionId.get(activityName);

				if (action != null){
					processActionId = action.getInfo_id();
				}

				int nbActVariables = activity.getW4activity_variablesCount();

				int nbFields = fieldList.getSize();

				// Every field collected for the procedure is marked for this activity's action,
				// not only the fields made from this activity. The mode stays null when none of
				// the activity's variables matches the field.
				for (int i = 0 ; i < nbFields ; i++){

					Fieldinfo_cls field = (Fieldinfo_cls) fieldList.getObject(i);

					// the binding of its info: the binding id the field gives names no studio object
					LyFieldBinding binding = ((LyFieldInfo) field.getPeer()).getBinding();

					String fbind = (binding == null) ? null : binding.getBinding();

					if (fbind == null){
						continue ;
					}

					// A field belongs to a variable when its binding starts with the variable name
					// followed by '#'. The first match wins, and var is cleared on each miss so
					// that a failed search leaves it null.
					boolean found = false ;
					W4variable_cls var = null ;
					for (int j = 0 ; j < nbActVariables ; j++){

						var = (W4variable_cls) activity.getW4activity_variables(j);

						String varName = var.getName();

						if ( fbind.startsWith(varName+'#') ){
							found = true ;
							break ;
						}

						var = null ;

					}

					W4variable_cls.W4variable_mode mode  = null ;

					if (found == true){
						mode = var.getW4variable_modeEnum();
					}

					generateFieldMarks(field, mode, processActionId);

					field.set();

				}
			}

			// Create the class binding for the class action and set it
			LyObjectId objId = _w4_task_cls.getClassinfo_binding();
			// The activity class reuses the location and value of the base task class binding, but
			// its filter is narrowed to this procedure's activities.
			Classbinding_cls taskBinding = (Classbinding_cls) objId
			.getLogicalObject();

			LyObjectId[] expressions = new LyObjectId[activityFilters.size()];
			expressions = activityFilters.toArray(expressions);
			Filtre_cls classFilter = null ;

			// The class filter id comes from the suffix "_filter" with the flag false. An existing
			// filter with that id has its expressions replaced, so each run keeps just the current
			// activity filters; otherwise a new OR filter is created.
			String filterId = behavior.getFilterId(actClass, "_filter", false);

			LyObjectId classFilterId = new LyObjectId(filtreCls,filterId);

			classFilter = (Filtre_cls) classFilterId.getLogicalObject();

			if (classFilter != null){
				classFilter.setFiltre_expressions(expressions);
				classFilter.set();
			} else {
				classFilter = new Filtre_cls();
				classFilter.setFiltre_type("filtre_type.or");
				classFilter.setInfo_id(filterId);
				classFilter.setFiltre_expressions(expressions);
				classFilter.setInfo_parent(parent.getObjectId());
				classFilter.create();
			}

			Classbinding_cls binding = new Classbinding_cls();
			binding.setClassbinding_location(taskBinding
					.getClassbinding_location());
			binding.setClassbinding_value(taskBinding.getClassbinding_value());
			binding.setClassbinding_filter(classFilter);
			binding.create();
			actClass.setClassinfo_binding(binding);


			// Create the class cache
			LyApplication studio_application = binding.getApplication();
			LyClassInfo cache_cls = studio_application
			.getClassInfo("cache_cls");

			// Each activity class gets its own cache object with the simple cache policy.
			LyObject cache = new LyObject(cache_cls);

			LyFieldInfo cache_policy = cache_cls
			.getFieldInfo("cache_cachepolicy");
			cache.setValue(cache_policy, "leon.data.cache.LySimpleCache");
			cache.create();
			actClass.setClassinfo_cache(cache.getObjectId());
			actClass.set();

		}

	}

	/**
	 * Builds one field per activity variable through transformVariable on the activity class,
	 * keeping variable order (result is unsorted). When a variable has a mapping and the
	 * environment resource or variable W4_DISCOVER_WITH_TYPED_FIELDS is set, the studio field
	 * already made for the mapped process variable serves as the template. Variables that yield no
	 * field are left out.
	 */
	protected LyObjectList transformW4ActVariables(W4activity_cls activity,
			Classinfo_cls workcase, Classinfo_cls parentClass,
			LySimpleObjectList mappings, String processActionId) {
		// Turn each activity variable into a field of the activity class
		int nbActVariables = activity.getW4activity_variablesCount();
		List<Fieldinfo_cls> fieldList = new ArrayList<Fieldinfo_cls>();
		LySimpleObjectList result = new LySimpleObjectList();
		result.setSorted(false);

		String activityName = activity.getW4activity_name();

		for (int i = 0; i < nbActVariables; i++) {
			W4variable_cls var = (W4variable_cls) activity
			.getW4activity_variables(i);
			W4var_mapping_cls mapping = getMapping(mappings, var);

			Fieldinfo_cls template = null ;

			if (mapping != null){
			    W4proc_variable_cls pVar = (W4proc_variable_cls) mapping.getW4var_mapping_proc_var();

			    if (_controller != null) {

			    	// Discovery uses field templates only when enabled by the environment
			    	if (_controller.getEnvironment().testResource("W4_DISCOVER_WITH_TYPED_FIELDS") || _controller.getEnvironment().testEnv("W4_DISCOVER_WITH_TYPED_FIELDS")) {
			    		template = _procVarToStudio.get(pVar);
			    	}
			    }
			}

			// Only the first element of the returned array, the field, is used here.
			Object [] resultField = transformVariable(var, parentClass, template, activityName, processActionId, false, true);
			if (resultField != null) {
				Fieldinfo_cls field = (Fieldinfo_cls) resultField[0];
				fieldList.add(field);

			}
		}

		int nbFields = fieldList.size();
		for (int i = 0; i < nbFields; i++) {
			Fieldinfo_cls field = fieldList.get(i);
			if (field == null) {
				continue;
			}
			result.addObject(field);
		}

		return result;
	}

	/**
	 * Returns a class only when the info_id filter matches exactly one class, so both no match and
	 * an ambiguous match give null. When oldId is set, the id is sanitized and matched with two
	 * CONTAINS tests, one for "activity" and one for the id. Otherwise an EQUALS test is run, on
	 * the session-formatted id when formatId is set.
	 */
	protected Classinfo_cls searchActivityClass(String id, boolean formatId,
			boolean oldId) {
		LySession session = _controller.getSession();

		SessionBehavior behavior = (SessionBehavior) session
		.getSessionBehavior();

		if (oldId) {
			id = getValidId(id);
		}

		if (formatId) {
			id = behavior.getClassId(null, id, false);
		}

		LyClassInfo classInfoCls = _controller.getClassInfo("classinfo_cls");

		LyFieldInfo idField = classInfoCls.getFieldInfo("info_id");
		LyFilter filter = new LyFilter(LyFilter.Type.AND);
		LyFilterExpression exp = null;

		if (oldId) {
			exp = new LyFilterExpression(idField,
					LyFilterExpression.Condition.CONTAINS, "activity");
			filter.addElement(exp);
			exp = new LyFilterExpression(idField,
					LyFilterExpression.Condition.CONTAINS, id);
			filter.addElement(exp);
		} else {
			exp = new LyFilterExpression(idField,
					LyFilterExpression.Condition.EQUALS, id);
			filter.addElement(exp);
		}

		LyClassWorkSpace ws = new LyClassWorkSpace(_controller.getSession(),
				classInfoCls, filter, false);
		if ((ws != null) && (ws.getSize() == 1)) {
			return (Classinfo_cls) ws.getObject(0);
		}
		return null;
	}

	/**
	 * Lower-cases ASCII capitals, adding '_' before a capital that follows a lowercase letter or a
	 * digit: "MyTask" gives "my_task". Some accented lowercase letters are folded, and spaces and
	 * listed punctuation become '_'. "Order Entry" gives "order_entry". A leading digit gets "id_"
	 * in front, so "1abc" gives "id_1abc", and an empty input gives "id".
	 */
	public static String getValidId(String id) {

		if ((id == null) || (id.length() == 0)) {
			id = DEFAULT_ID;
		}
		int i = 0;
		int n = id.length();
		StringBuffer buffer = new StringBuffer(n);

		// These strings are searched with indexOf as plain character sets, not as regular
		// expressions, so a backslash is one of the characters replaced.
		String regExpPonct1 = "\\.+-/=°<>!?:;,|£¤µ%`~²";
		String regExpPonct2 = "\\*\\#&$\\(\\){}\\]'\"";

		boolean addUnderline = false;

		//	"à"	Unicode \u00E0, ANSI 224, UTF-8 195 160
		//	"é"	Unicode \u00E9, ANSI 233, UTF-8 195 169
		//	"è"	Unicode \u00E8, ANSI 232, UTF-8 195 168
		//	"ù"	Unicode \u00F9, ANSI 249, UTF-8 195 185

		for (i = 0; i < n; i++) {
			char c = id.charAt(i);
			if (c >= 'A' && c <= 'Z') {
				if (addUnderline) {
					buffer.append(DEFAULT_CHAR);
				}
				buffer.append(Character.toLowerCase(c));
				addUnderline = false;
			} else {

				if (c == 'à' || c == 'â' || c == 'ä') {
					c = 'a';
				} else if (c == 'é' || c == 'è' || c == 'ê' || c == 'ë') {
					c = 'e';
				} else if (c == 'ô' || c == 'ö' || c == 'õ') {
					c = 'o';
				} else if (c == 'î' || c == 'ï') {
					c = 'i';
				} else if (c == 'ù' || c == 'ü') {
					c = 'u';
				} else if (c == 'ç') {
					c = 'c';
				} else if (c == ' ') {
					c = DEFAULT_CHAR;
				} else if (regExpPonct1.indexOf(c) >= 0) {
					c = DEFAULT_CHAR;
				} else if (regExpPonct2.indexOf(c) >= 0) {
					c = DEFAULT_CHAR;
				}

				// A '_' is kept only away from the first and last input positions and never right
				// after another '_'. Runs collapse, and leading or trailing separators are
				// dropped.
				if (c != DEFAULT_CHAR
						|| (i > 0 && i < n - 1 && (buffer.length() == 0 || buffer
								.charAt(buffer.length() - 1) != DEFAULT_CHAR))) {
					buffer.append(c);
				}
				// After a separator no extra '_' is added before the next capital, so "A B" gives
				// "a_b" and not "a__b".
				addUnderline = (c != DEFAULT_CHAR);

			}
		}

		String newId = buffer.toString();
		if (newId.length() == 0) {
			newId = DEFAULT_ID;
		}

		// Only a letter or '_' may start the id. Digits and any other leftover characters get the
		// "id_" prefix.
		char c = newId.charAt(0);
		if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| c == DEFAULT_CHAR)) {
			newId = "id_" + newId;
		}

		return newId;
	}

	/**
	 * Gets the name of the activity that is associated to the given activity
	 * filter.
	 * 
	 * @param filtre
	 *            the filter corresponding to an activity
	 * @return the name of the corresponding activity
	 */
	public String getActivityNameFromActivityFilter(Filtre_cls filtre) {
		if (filtre == null) {
			return null;
		}

		// The field is compared by object identity below, so the filter's field must resolve to
		// this same logical object.
		Fieldinfo_cls activityField = getField("w4_task_activity", _w4_task_cls);

		int n = filtre.getFiltre_expressionsCount();
		for (int i = 0; i < n; i++) {
			LyObjectId filterElementId = filtre.getFiltre_expressions(i);
			if (filterElementId == null) {
				continue;
			}
			LyObject filterElement = filterElementId.getLogicalObject();
			// Only plain filter expressions are checked. The value of the first one on the
			// activity field is returned, and other kinds of filter elements are skipped.
			if (filterElement.getClassInfo().getId().equals("fex_cls")) {
				Fex_cls fex = (Fex_cls) filterElement;
				LyObject field = (fex.getFex_field() == null) ? null : fex
						.getFex_field().getLogicalObject();
				if (field == activityField) {
					return fex.getFex_value();
				}
			}
		}

		return null;
	};

	/**
	 * Gets the process task action that is associated to the given activity
	 * name.
	 * 
	 * @param classinfo_cls
	 *            the class to test
	 * @param activityName
	 *            the activity name for which we want the corresponding action
	 * @return the action corresponding to the given activity name
	 */
	public Action_base_cls getActionFromActivityName(Classinfo_cls classinfo_cls, String activityName){
		// Returns the first action of the class whose filter names this activity, found through
		// getActivityNameFromActivityFilter. Null or unmatched input gives null.
		if (classinfo_cls == null) {
			return null;
		}
		if (activityName == null) {
			return null;
		}

		int n = classinfo_cls.getClassinfo_actionsCount();
		LyObjectId actionId;
		Action_base_cls action;
		LyObjectId filterId;
		String actionActivity;
		for (int i = 0; i < n; i++) {
			actionId = classinfo_cls.getClassinfo_actions(i);
			if (actionId != null) {
				action = (Action_base_cls) actionId.getLogicalObject();
				if (action != null) {
					filterId = action.getAction_base_filtre();
					if (filterId != null) {
						actionActivity = getActivityNameFromActivityFilter((Filtre_cls) filterId.getLogicalObject());
						if (actionActivity != null) {
							if (activityName.equals(actionActivity)) {
								return action;
							}
						}
					}
				}
			}
		}
		return null;
	}

}
