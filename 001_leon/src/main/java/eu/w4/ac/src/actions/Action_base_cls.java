/*
 * Wraps one action record of the "eu.w4.ac" application, reading and writing its fields by name
 * through the inherited get and set methods. Behaviour, builder and controller fall back along the
 * chain of action_base_template links when they are unset locally. The two selection policies come
 * from an explicit value when there is one and otherwise are worked out from min and max. The
 * marks_edit_aspect and marks_edit_access fields are virtual views that share one stored bit set,
 * action_base_marks_generic. The index is not stored but computed from the parent taken from the
 * current session.
 */
package eu.w4.ac.src.actions;

import eu.w4.ac.src.infos.Group_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

public abstract class Action_base_cls extends Objectinfo_cls {

	/**
	 * Mark id for the parent's child-action relations; -1 means not looked up yet, and
	 * getAction_base_index replaces it on first use with the value from LyFieldInfo.getMark.
	 */
	protected static int MARK_ACTION_CHILDREN = -1;
	/**
	 * Shared instance returned by getAction_base_index whenever no position can be found.
	 */
	protected static final Integer DEFAULT_INDEX_VALUE = new Integer(-1);

	protected LyApplication _application;

	public Action_base_cls() {
		// Subclass constructors run after this one and assign their own class info, replacing the
		// "action_base_cls" set here.
		_application = LyApplication.getApplication("eu.w4.ac");

		_classInfo = _application.getClassInfo("action_base_cls");

	}

	
	// action_base_selection_policy_step1
	// =====================================
	
	public Short getAction_base_selection_policy_step1() {
		// Lookup order is the new values first, then _localValues, and only then a value derived
		// from min and max.
		LyValueSet values = getNewValues();
		LyChoiceValue policy_step1 = (LyChoiceValue)values.getFieldValue("action_base_selection_policy_step1");
		if (policy_step1!=null && !policy_step1.isNull()) 
			return policy_step1.getShortValue();
		
		values = _localValues;
		if (values!=null)
			policy_step1 = (LyChoiceValue)values.getFieldValue("action_base_selection_policy_step1");
		if (policy_step1!=null && !policy_step1.isNull()) 
			return policy_step1.getShortValue();
		
		// A null min or max is treated as -1. Results: (0,0) gives 0, (-1,0) gives 0, (0,-1) gives
		// 1, (-1,-1) gives 1, any other pair with max -1 gives 2, and everything else gives 3.
		// Examples: min 1 and max null give 2; min 2 and max 5 give 3.
		Integer minVal = getAction_base_min();
		Integer maxVal = getAction_base_max();
		if (minVal==null) 
			minVal = new Integer(-1);
		if (maxVal==null) 
			maxVal = new Integer(-1);
		if (minVal.intValue()==0 && maxVal.intValue()==0)
			return new Short((short)0);
		else if (minVal.intValue()==-1 && maxVal.intValue()==0) 
			return new Short((short)0);
		else if (minVal.intValue()==0 && maxVal.intValue()==-1) 
			return new Short((short)1);
		else if (minVal.intValue()==-1 && maxVal.intValue()==-1) 
			return new Short((short)1);
		else if (maxVal.intValue()==-1)
			return new Short((short)2);
		else
			return new Short((short)3);
	}
	
	
	
	// action_base_selection_policy
	// =====================================
	
	public Short getAction_base_selection_policy() {
		// Uses the same order as step1: new values, then _localValues, then a value derived from
		// min and max.
		LyValueSet values = getNewValues();
		LyChoiceValue policy = (LyChoiceValue)values.getFieldValue("action_base_selection_policy");
		if (policy!=null && !policy.isNull()) 
			return policy.getShortValue();
		
		values = _localValues;
		if (values!=null)
			policy = (LyChoiceValue)values.getFieldValue("action_base_selection_policy");
		if (policy!=null && !policy.isNull()) 
			return policy.getShortValue();
		
		Integer minVal = getAction_base_min();
		Integer maxVal = getAction_base_max();
		if (minVal==null) 
			minVal = new Integer(-1);
		if (maxVal==null) 
			maxVal = new Integer(-1);
		
		// For (0,0) the result is 0 only when step1 also resolves to 0. An explicit step1 value
		// other than 0 makes this case fall through to 2.
		if (minVal.intValue()==0 && maxVal.intValue()==0) {
			Short policy_step1 = getAction_base_selection_policy_step1();
			if (policy_step1.equals(new Short((short)0)))
				return new Short((short)0);
		}
		// Remaining cases: (-1,0) gives 1 and (-1,-1) gives 3. Every other pair gives 2, for
		// example min 0 with max -1, or min 1 with max 4.
		if (minVal.intValue()==-1 && maxVal.intValue()==0) 
			return new Short((short)1);
		else if (minVal.intValue()==-1 && maxVal.intValue()==-1) 
			return new Short((short)3);
		else
			return new Short((short)2);
	}
	
	
	// action_base_min
	// ===============================
	
	public Integer getAction_base_min() {
		return (Integer)get("action_base_min");
	}
	
	public void setAction_base_min(Integer action_base_min) {
		set("action_base_min", action_base_min);
	}
	
	
	// action_base_max
	// ===============================
	
	public Integer getAction_base_max() {
		return (Integer)get("action_base_max");
	}
	
	public void setAction_base_max(Integer action_base_max) {
		set("action_base_max", action_base_max);
	}
	
	
	// action_base_prefix
	// ===============================
	
	public String getAction_base_prefix() {
		return (String)get("action_base_prefix");
	}
	
	public void setAction_base_prefix(String action_base_prefix) {	
		set("action_base_prefix", action_base_prefix);
	}
	
	// action_base_shortcut
	// ===============================
	
	public String getAction_base_shortcut() {
		return (String)get("action_base_shortcut");
	}
	
	public void setAction_base_shortcut(String action_base_shortcut) {	
		set("action_base_shortcut", action_base_shortcut);
	}
	
	
	// action_base_generique
	// ===============================
	
	public Boolean getAction_base_generique() {
		return (Boolean)get("action_base_generique");
	}
	
	public void setAction_base_generique(Boolean action_base_generique) 
	{
		set("action_base_generique", action_base_generique);
	}
	
	
	// action_base_parameter_decl
	// ===============================
	
	public LyObjectId[] getAction_base_parameter_decl() {
		return (LyObjectId[])get("action_base_parameter_decl");
	}
	
	/**
	 * Reads the same field as getAction_base_parameter_decl.
	 */
	public LyObjectId[] getRealDeclarations() {
		return (LyObjectId[])get("action_base_parameter_decl");
	}
	
	
	public void setAction_base_parameter_decl(LyObjectId[] action_base_parameter_decl) 
	{
		set("action_base_parameter_decl", action_base_parameter_decl);
	}

	/**
	 * A missing list counts as 0. The indexed getter below returns null for a missing list but
	 * throws ArrayIndexOutOfBoundsException when the index is out of range.
	 */
	public int getAction_base_parameter_declCount() {
		LyObjectId[] list = getAction_base_parameter_decl();
		return list==null ? 0 : list.length;
	}

	public LyObjectId getAction_base_parameter_decl(int index) {
		LyObjectId[] list = getAction_base_parameter_decl();
		return list==null ? null : list[index];
	}
	
	
	
	
	// action_base_parameter
	// ===============================
	
	public LyObjectId[] getAction_base_parameter() {
		return (LyObjectId[])get("action_base_parameter");
	}
	
	public void setAction_base_parameter(LyObjectId[] action_base_parameter) 
	{
		set("action_base_parameter", action_base_parameter);
	}
	
	public int getAction_base_parameterCount() {
		LyObjectId[] list = getAction_base_parameter();
		return list==null ? 0 : list.length;
	}
	
	public LyObjectId getAction_base_parameter(int index) {
		LyObjectId[] list = getAction_base_parameter();
		return list==null ? null : list[index];
	}
	
	
	
	
	// action_base_filtre
	// ===============================
	
	public LyObjectId getAction_base_filtre() {
		return (LyObjectId)get("action_base_filtre");
	}
	
	public void setAction_base_filtre(LyObjectId action_base_filtre) {
		set("action_base_filtre", action_base_filtre);
	}
	
	
	// action_base_resource
	// ===============================
	
	public LyObjectId[] getAction_base_resource() {
		LyObjectId[] resources = (LyObjectId[])get("action_base_resource");
		return resources;
	}
	
	public void setAction_base_resource(LyObjectId[] action_base_resource) 
	{
		set("action_base_resource", action_base_resource);
	}
	
	public int getAction_base_resourceCount() {
		LyObjectId[] list = getAction_base_resource();
		return list==null ? 0 : list.length;
	}
	
	public LyObjectId getAction_base_resource(int index) {
		LyObjectId[] list = getAction_base_resource();
		return list==null ? null : list[index];
	}
	
	
	// action_base_actions
	// ===============================
	
	public LyObjectId[] getAction_base_actions() {
		LyObjectId[] actions = (LyObjectId[])get("action_base_actions");
		return actions;
	}
	
	public void setAction_base_actions(LyObjectId[] action_base_actions) 
	{
		set("action_base_actions", action_base_actions);
	}
	
	public int getAction_base_actionsCount() {
		LyObjectId[] list = getAction_base_actions();
		return list==null ? 0 : list.length;
	}
	
	public LyObjectId getAction_base_actions(int index) {
		LyObjectId[] list = getAction_base_actions();
		return list==null ? null : list[index];
	}
	
	
	// action_base_marks_generic
	// ===============================
	
	public BitSet getAction_base_marks_generic() {
		return (BitSet)get("action_base_marks_generic");
	}
	
	public void setAction_base_marks_generic(BitSet action_base_marks_generic) 
	{
		set("action_base_marks_generic", action_base_marks_generic);
	}
	
	public int getAction_base_marks_genericCount() {
		BitSet bs = getAction_base_marks_generic();
		// Counts the set bits across the whole generic mark set, which covers both the aspect and
		// the access options.
		return bs==null ? 0 : LyBitSet.getCount(bs);
	}
	
    public boolean getAction_base_marks_generic(String action_base_marks_genericId) 
    {
    	// The option id is turned into a bit position through the choice field's option index, so
    	// bit positions follow the option order in the class info.
    	LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("action_base_marks_generic");
    	short index = choice.getChoiceOptionIndex(action_base_marks_genericId);
    	BitSet bs = getAction_base_marks_generic();
    	return bs==null ? false : bs.get(index);
    }
    
    public void setAction_base_marks_generic(String action_base_marks_genericId) 
    {
    	LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("action_base_marks_generic");
    	short index = choice.getChoiceOptionIndex(action_base_marks_genericId);
    	BitSet bs = getAction_base_marks_generic();
    	// A missing set is created here, and the set is then stored back through the setter so
    	// that a new set is actually kept.
    	if (bs==null)
    		bs = new BitSet();
    	bs.set(index);
    	setAction_base_marks_generic(bs);
    }
    
	public void clearAction_base_marks_generic(String action_base_marks_genericId) 
	{
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("action_base_marks_generic");
    	short index = choice.getChoiceOptionIndex(action_base_marks_genericId);
    	BitSet bs = getAction_base_marks_generic();
    	// With no stored set there is nothing to clear, so nothing is written.
    	if (bs==null)
    		return;
    	bs.clear(index);
    	setAction_base_marks_generic(bs);
	}
	
	
	// action_base_marks_specific
	// ===============================
	
	public LyObjectId[] getAction_base_marks_specific() {
		return (LyObjectId[])get("action_base_marks_specific");
	}
	
	public void setAction_base_marks_specific(LyObjectId[] action_base_marks_specific) 
	{
		set("action_base_marks_specific", action_base_marks_specific);
	}
	
	public int getAction_base_marks_specificCount() {
		LyObjectId[] list = getAction_base_marks_specific();
		return list==null ? 0 : list.length;
	}
	
	public LyObjectId getAction_base_marks_specific(int index) {
		LyObjectId[] list = getAction_base_marks_specific();
		return list==null ? null : list[index];
	}
	
	
	
	
	// action_base_marks
	// ===============================
	
	public LyObjectId[] getAction_base_marks() {
		// Reads and writes the same action_base_marks_specific field as the marks_specific
		// accessors.
		return (LyObjectId[])get("action_base_marks_specific");
	}
	
	public void setAction_base_marks(LyObjectId[] action_base_marks) 
	{
		set("action_base_marks_specific", action_base_marks);
	}
	
	public int getAction_base_marksCount() {
		LyObjectId[] list = getAction_base_marks();
		return list==null ? 0 : list.length;
	}
	
	public LyObjectId getAction_base_marks(int index) {
		LyObjectId[] list = getAction_base_marks();
		return list==null ? null : list[index];
	}
	
	
	
	// action_base_behav
	// ===============================
	
	public LyObjectId getAction_base_behav() {
		// When the field is unset locally, it is resolved recursively through the template's own
		// getter, so it is inherited along the whole template chain. It stays null if the chain
		// ends or a template id cannot be resolved.
		LyObjectId behavior = (LyObjectId)get("action_base_behav");
		if (behavior==null) {
			LyObjectId templateId = getAction_base_template();
			if (templateId!=null) {
				Action_base_cls template =(Action_base_cls)templateId.getLogicalObject();
				if (template!=null)
					behavior = template.getAction_base_behav();
			}
		}
		return behavior;
	}
	
	public void setAction_base_behav(LyObjectId action_base_behav) {
		set("action_base_behav", action_base_behav);
	}
	
	
	
	// action_base_view
	// ===============================
	
	public String getAction_base_view() {
		return (String)get("action_base_view");
	}
	
	public void setAction_base_view(String action_base_view) {	
		set("action_base_view", action_base_view);
	}
	
	// action_base_builder
	// ===============================
	
	public LyObjectId getAction_base_builder() {
		// Falls back through the template chain in the same way as getAction_base_behav.
		LyObjectId builder = (LyObjectId)get("action_base_builder");
		if (builder==null) {
			LyObjectId templateId = getAction_base_template();
			if (templateId!=null) {
				Action_base_cls template = (Action_base_cls)templateId.getLogicalObject();
				if (template!=null)
					builder = template.getAction_base_builder();
			}
		}
		return builder;
	}
	
	public void setAction_base_builder(LyObjectId action_base_builder) {
		set("action_base_builder", action_base_builder);
	}
	
	
	// action_base_controller
	// ===============================
	
	public LyObjectId getAction_base_controller() {
		// Falls back through the template chain in the same way as getAction_base_behav.
		LyObjectId controller = (LyObjectId)get("action_base_controller");
		if (controller==null) {
			LyObjectId templateId = getAction_base_template();
			if (templateId!=null) {
				Action_base_cls template = 
					(Action_base_cls)templateId.getLogicalObject();
				if (template!=null) 
					controller = template.getAction_base_controller();
			}
		}
		return controller;
	}
	
	public void setAction_base_controller(LyObjectId action_base_controller) {
		set("action_base_controller", action_base_controller);
	}
	
	
	/**
	 * Has no template lookup at this level and always gives null. Action_cls overrides it to read
	 * from its direct template.
	 */
	protected Object getValueFromTemplate(String attributeId) {
		return null;
	}
	
	@Override
	public LyResponse create() {
		// checkParameters runs only after the superclass create has returned, and the same applies
		// to set below.
		LyResponse r = super.create();
		checkParameters();
		return r;
	}
	
	
	@Override
	public LyResponse set() {
		LyResponse r = super.set();
		checkParameters();
		return r;
	}

	/**
	 * Empty hook, called after every create and set.
	 */
	public void checkParameters() {}
	
	@Override
	public LyResponse delete() {
		return super.delete();
	}
	
	
	// Implantation des marques E_ASPECT et E_ACCES
	// ---------------------------------------------
	
	public BitSet getMarks_edit_aspect() {
		BitSet bs = getAction_base_marks_generic();
		if (bs==null)
			return null;
		// Returns a clone, so a caller can change the result without changing the stored marks.
		return (BitSet)bs.clone();
		
		
	}
	
	public void setMarks_edit_aspect(BitSet marks_edit_aspect) {
		BitSet bs = getAction_base_marks_generic();
		if (bs==null)
			bs = new BitSet();
		
		// Updates only the bits whose option id occurs in the field's "valid_options" data string,
		// tested as a substring. Bits belonging to other options, such as the access options that
		// share this set, are left as they are.
		LyChoiceFieldInfo aspectField = 
			(LyChoiceFieldInfo)getClassInfo().getFieldInfo("marks_edit_aspect");
		int nbField = aspectField.getChoiceOptionCount();
		LyChoiceOption option;
		String id;
		String data = (String)aspectField.getData("valid_options");
		for (int i=0; i<nbField; i++) {
			option = aspectField.getChoiceOption((short)i);
			id = option.getId();
			if (data.contains(id)) {
				// Bit i of the argument maps to option i of marks_edit_aspect and to the same
				// position in the generic set. A null argument clears every valid option bit.
				if (marks_edit_aspect==null || !marks_edit_aspect.get(i))
					bs.clear(i);
				else
				    bs.set(i);
			}
		}
		setAction_base_marks_generic(bs);
	}
    
	/**
	 * This count and the String accessors below delegate to the generic mark set, so they see
	 * every option in it, not only the aspect options.
	 */
	public int getMarks_edit_aspectCount() {
    	return getAction_base_marks_genericCount();
    }
    
    public boolean getMarks_edit_aspect(String marks_edit_aspectId) {
    	return getAction_base_marks_generic(marks_edit_aspectId);
    }
    
    public void setMarks_edit_aspect(String marks_edit_aspectId) {
    	setAction_base_marks_generic(marks_edit_aspectId);
    }
    
    
	public void clearMarks_edit_aspect(String marks_edit_aspectId) {
    	clearAction_base_marks_generic(marks_edit_aspectId);
    }
	

	@Override
	protected boolean isVirtualFieldInfo(LyFieldInfo fieldInfo) {
		// Both marks_edit fields are reported as virtual because their values live in
		// action_base_marks_generic.
		if (fieldInfo.getId().equals("marks_edit_access") 
				|| fieldInfo.getId().equals("marks_edit_aspect"))
			return true;
		else
			return super.isVirtualFieldInfo(fieldInfo);
	}
	
	
	public BitSet getMarks_edit_access() {
		BitSet bs = getAction_base_marks_generic();
		if (bs==null)
			return null;
		return (BitSet)bs.clone();
		
		
	}
	
	public void setMarks_edit_access(BitSet marks_edit_access) {
		BitSet bs = getAction_base_marks_generic();
		if (bs==null)
			bs = new BitSet();
		
		// Mirrors setMarks_edit_aspect and updates only the options listed in the "valid_options"
		// data of marks_edit_access.
		LyChoiceFieldInfo accessField = 
			(LyChoiceFieldInfo)getClassInfo().getFieldInfo("marks_edit_access");
		int nbField = accessField.getChoiceOptionCount();
		LyChoiceOption option;
		String id;
		String data = (String)accessField.getData("valid_options");
		for (int i=0; i<nbField; i++) {
			option = accessField.getChoiceOption((short)i);
			id = option.getId();
			if (data.contains(id)) {
				if (marks_edit_access==null || !marks_edit_access.get(i))
					bs.clear(i);
				else
				    bs.set(i);
			}
		}
		setAction_base_marks_generic(bs);
	}
    
	public int getMarks_edit_accessCount() {
    	return getAction_base_marks_genericCount();
    }
    
    public boolean getMarks_edit_access(String marks_edit_aspectId) {
    	return getAction_base_marks_generic(marks_edit_aspectId);
    }
    
    public void setMarks_edit_access(String marks_edit_aspectId) {
    	setAction_base_marks_generic(marks_edit_aspectId);
    }
    
    
	public void clearMarks_edit_access(String marks_edit_aspectId) {
    	clearAction_base_marks_generic(marks_edit_aspectId);
    }
	

	// action_base_index
	// ===============================
	
	public Integer getAction_base_index() {
		// The parent comes from the session value "$CONTEXT_INDEX". If there is no session or no
		// such value, the result is -1.
		LyDataSession session = _application.getCurrentSession();
		if (session==null)
			return DEFAULT_INDEX_VALUE;
		LyObject parent = (LyObject)session.getValue("$CONTEXT_INDEX");
		if (parent==null)
			return DEFAULT_INDEX_VALUE;
		if (MARK_ACTION_CHILDREN<=0)
			MARK_ACTION_CHILDREN = LyFieldInfo.getMark("MARK_ACTION_CHILDREN");
		LyInfoList<LyFieldInfo> relationList;
		// A Group_cls context is replaced by the group's own parent. If that parent is missing or
		// cannot be resolved, the result is -1.
		if (parent instanceof Group_cls) {
			LyObjectId oid = ((Group_cls)parent).getGroup_parent();
			if (oid==null || oid.getLogicalObject()==null)
				return DEFAULT_INDEX_VALUE;
			parent = oid.getLogicalObject();
		}
		relationList = 
			parent.getClassInfo()
			.getFieldInfos(MARK_ACTION_CHILDREN);
		LyRelationFieldInfo relation = null;
		LyRelationValue value;
		int idx = -1;
		int count=0;
		LyObjectId myObjectId;
		// Finds the first child relation of the parent whose object list contains this object and
		// returns its position there. Example: if the relation holds [A, B, this], count reaches 2
		// and 2 is returned. The result is -1 when no relation contains it.
		if (relationList!=null) {
			for (int r=0; r<relationList.getSize(); r++) {
				relation = (LyRelationFieldInfo)relationList.getInfo(r);
				myObjectId = getObjectId();
				value = parent.getRelationValue(relation);
				if (!value.isNull()) {
					if (value.getObjectList().contains(this)) {
						for (int i=0; i<value.getValueCount() && idx<0; i++) {
							if (value.getObjectId(i).compare(myObjectId)==0)
									idx = count;
							else
								count = count + 1;
						}
						if (idx>=0)
							return new Integer(idx);
					}
				}
			}
		}
		return DEFAULT_INDEX_VALUE;
	}
	
	
	public void setAction_base_index(Integer action_base_index) {
		set("action_base_index", action_base_index);
	}
	
	
	// Parameter_cls 
	// =======================================================
	
	public LyObjectId getAction_base_parameter_classinfo() {
		// Scans the parameters for the first resolved one named "_classInfo" and returns its
		// single reference. The result is null when the list is missing or no parameter matches.
		LyObjectId[] parameters = (LyObjectId[])get("action_base_parameter");
		if (parameters!=null) {
			LyObject param;
			for (int i=0; i<parameters.length; i++) {
				param = parameters[i].getLogicalObject();
				if (param!=null && param.getName().equals("_classInfo"))
					return ((Parameter_cls)param).getParameter_singleref();
			}
			return null;
		}
		else
			return null;
	}
	
	/**
	 * Returns the specific field marks of the first resolved parameter named "_fieldMarks", or
	 * null when there is none.
	 */
	public LyObjectId[] getAction_base_parameter_f_marks_specific() {
		LyObjectId[] parameters = (LyObjectId[])get("action_base_parameter");
		if (parameters!=null) {
			LyObject param;
			for (int i=0; i<parameters.length; i++) {
				param = parameters[i].getLogicalObject();
				if (param!=null && param.getName().equals("_fieldMarks"))
					return ((Parameter_cls)param).getParameter_f_marks_specific();
			}
			return null;
		}
		else
			return null;
	}
	
	
	/**
	 * Returns the generic field marks of the same "_fieldMarks" parameter, or null when there is
	 * none.
	 */
	public BitSet getAction_base_parameter_f_marks_generic() {
		LyObjectId[] parameters = (LyObjectId[])get("action_base_parameter");
		if (parameters!=null) {
			LyObject param;
			for (int i=0; i<parameters.length; i++) {
				param = parameters[i].getLogicalObject();
				if (param!=null && param.getName().equals("_fieldMarks"))
					return ((Parameter_cls)param).getParameter_f_marks_generic();
			}
			return null;
		}
		else
			return null;
	}
	
	
	/**
	 * Returns the chart info of the first resolved parameter named "_chartInfo", or null when
	 * there is none.
	 */
	public LyObjectId getAction_base_parameter_chartinfo() {
		LyObjectId[] parameters = (LyObjectId[])get("action_base_parameter");
		if (parameters!=null) {
			LyObject param;
			for (int i=0; i<parameters.length; i++) {
				param = parameters[i].getLogicalObject();
				if (param!=null && param.getName().equals("_chartInfo"))
					return ((Parameter_cls)param).getParameter_chartinfo();
			}
			return null;
		}
		else
			return null;
	}
	
	/**
	 * Writes the field "action_base_parameter_chartinfo" directly on this action rather than on a
	 * parameter object.
	 */
	public void setAction_base_parameter_chartinfo(LyObjectId action_base_parameter_chartinfo) {	set("action_base_parameter_chartinfo", action_base_parameter_chartinfo);
	}
	
	
	// action_base_template
	// ===============================
	
	public LyObjectId getAction_base_template() {
		return (LyObjectId)get("action_base_template");
	}
	
	public void setAction_base_template(LyObjectId action_base_template) {
		set("action_base_template", action_base_template);
	}
	
	
	/**
	 * Follows the template links to the end of the chain and returns the last id reached, which is
	 * null if there is no template. An id that cannot be resolved ends the walk and is itself
	 * returned.
	 */
	public LyObjectId getAction_base_rootTemplate() {
		LyObjectId rootTemplateId = null;
		LyObjectId templateId = (LyObjectId)get("action_base_template");
		while (templateId!=null) {
			rootTemplateId = templateId;
			Action_base_cls template = 
				(Action_base_cls)templateId.getLogicalObject();
			if (template!=null) 
				templateId = template.getAction_base_template();
			else
				templateId = null;
		}
		return rootTemplateId;
	}
	
	
	// action_base_geometry
	// ===============================
	
	public LyObjectId getAction_base_geometry() {
		return (LyObjectId)get("action_base_geometry");
	}
	
	
	public void setAction_base_geometry(LyObjectId action_base_geometry) {
		set("action_base_geometry", action_base_geometry);
	}	
	
	
	@Override
	protected void setLastValue(LyFieldInfo fieldInfo, Object value) {
		// Stored index values are dropped here because getAction_base_index ignores them anyway.
		if (fieldInfo!=null && fieldInfo.getId().equals("action_base_index"))
			return; // L'index est choisi à partir des actions du parent
		else
			super.setLastValue(fieldInfo, value);
	}


	/**
	 * Walks upward from the info parent, so this action itself is never counted as its own
	 * ancestor. Each parent is compared with the argument using equals.
	 */
	public boolean isAncestor(Action_base_cls action) {
		LyObjectId oid = getInfo_parent();
		LyObject parent = (oid==null) ? null : oid.getLogicalObject();
		boolean result = false;
		while (parent!=null && !result) {
			if (action.equals(parent)) 
				result = true;
			else {
				oid = ((Info_cls)parent).getInfo_parent();
				parent = (oid==null) ? null : oid.getLogicalObject();
			}
		}
		return result;
	}
	
}
