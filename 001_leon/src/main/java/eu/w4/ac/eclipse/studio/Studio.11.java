package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;

/**
 * Part of the metamodel built in code: each action info is fetched by key, cast to LyAction and
 * filled in by a run of setter calls.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures one batch of actions and then hands on to completeActions4, so the batches run in
	 * a fixed chain and anything after this method can rely on these actions being set up.
	 */
	protected void completeActions3() {

		LyAction _classbinding_ldap_create = (LyAction)getInfo("classbinding_ldap_create");
		setParent(_classbinding_ldap_create, getInfo("classbinding_ldap_cls", false));
		((LyObjectInfo)getInfo("_create")).load();
		setName(_classbinding_ldap_create, "LY_ACTION_CREATE");
		setFilePrefix(_classbinding_ldap_create, "LY_ACTION_CREATE");
		// The create actions use marks 1, 3, 5, 22, while the set actions use 1, 2, 5, 22; only
		// the second entry differs.
		setMarks(_classbinding_ldap_create, new int[] {
			1, 3, 5, 22
		});
		setMin(_classbinding_ldap_create, 0);
		setMax(_classbinding_ldap_create, 0);
		setShortcut(_classbinding_ldap_create, "LY_SHORTCUT_CREATE");
		addParameterDecl(_classbinding_ldap_create, "_classInfo", leon.info.misc.LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_classbinding_ldap_create, "_fieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_classbinding_ldap_create, "_consultMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_classbinding_ldap_create, "_fieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_classbinding_ldap_create, "_setFieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_classbinding_ldap_create, "_value#", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		// Create actions pair field marks 3 with consult marks 16, and set actions pair 4 with 17,
		// so changing one number here should be matched in the other create blocks.
		addParameter(_classbinding_ldap_create, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			3
		}));
		addParameter(_classbinding_ldap_create, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			16
		}));

		LyAction _classbinding_ldap_set = (LyAction)getInfo("classbinding_ldap_set");
		setParent(_classbinding_ldap_set, getInfo("classbinding_ldap_cls", false));
		((LyObjectInfo)getInfo("_set")).load();
		setName(_classbinding_ldap_set, "LY_ACTION_SET");
		setFilePrefix(_classbinding_ldap_set, "LY_ACTION_SET");
		setMarks(_classbinding_ldap_set, new int[] {
			1, 2, 5, 22
		});
		// Set actions get a minimum of 1 and no maximum, while create actions get 0 and 0.
		setMin(_classbinding_ldap_set, 1);
		addParameterDecl(_classbinding_ldap_set, "_classInfo", leon.info.misc.LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_classbinding_ldap_set, "_fieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_classbinding_ldap_set, "_consultMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_classbinding_ldap_set, "_setFieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_classbinding_ldap_set, "_value#", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_classbinding_ldap_set, "_object", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_classbinding_ldap_set, "_fieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameter(_classbinding_ldap_set, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			4
		}));
		addParameter(_classbinding_ldap_set, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			17
		}));

		// Configured exactly like classbinding_ldap_set, with the same marks, minimum, parameter
		// declarations and values; only the parent differs.
		LyAction _constraintSet = (LyAction)getInfo("constraintSet");
		setParent(_constraintSet, getInfo("constraint_cls", false));
		((LyObjectInfo)getInfo("_set")).load();
		setName(_constraintSet, "LY_ACTION_SET");
		setFilePrefix(_constraintSet, "LY_ACTION_SET");
		setMarks(_constraintSet, new int[] {
			1, 2, 5, 22
		});
		setMin(_constraintSet, 1);
		addParameterDecl(_constraintSet, "_classInfo", leon.info.misc.LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_constraintSet, "_fieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_constraintSet, "_consultMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_constraintSet, "_setFieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_constraintSet, "_value#", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_constraintSet, "_object", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_constraintSet, "_fieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameter(_constraintSet, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			4
		}));
		addParameter(_constraintSet, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			17
		}));

		// Unlike the other actions in this method, this one loads no shared info, has no
		// parameters, and uses "delete" as its file prefix instead of its name constant.
		LyAction _deleteConstraints = (LyAction)getInfo("deleteConstraints");
		setParent(_deleteConstraints, getInfo("constraint_cls", false));
		setName(_deleteConstraints, "LY_ACTION_DELETE");
		setFilePrefix(_deleteConstraints, "delete");
		setMarks(_deleteConstraints, new int[] {
			4, 5, 7
		});
		setMin(_deleteConstraints, 1);
		setMax(_deleteConstraints, 1);

		// Matches classbinding_ldap_create in marks, minimum, maximum, shortcut and parameters,
		// but differs in its parent and sets no file prefix.
		LyAction _createData = (LyAction)getInfo("createData");
		setParent(_createData, getInfo("data_cls", false));
		((LyObjectInfo)getInfo("_create")).load();
		setName(_createData, "LY_ACTION_CREATE");
		setMarks(_createData, new int[] {
			1, 3, 5, 22
		});
		setMin(_createData, 0);
		setMax(_createData, 0);
		setShortcut(_createData, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createData, "_classInfo", leon.info.misc.LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createData, "_fieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createData, "_consultMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createData, "_fieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createData, "_setFieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createData, "_value#", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameter(_createData, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			3
		}));
		addParameter(_createData, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			16
		}));

		LyAction _deleteData = (LyAction)getInfo("deleteData");
		setParent(_deleteData, getInfo("data_cls", false));
		((LyObjectInfo)getInfo("_delete")).load();
		setName(_deleteData, "LY_ACTION_DELETE");
		setFilePrefix(_deleteData, "LY_ACTION_DELETE");
		setMarks(_deleteData, new int[] {
			1, 5
		});
		setMin(_deleteData, 1);
		addParameterDecl(_deleteData, "_allowMulticlass", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		// The boolean value is passed as the string "true", as with every other boolean parameter
		// in this method.
		addParameter(_deleteData, "_allowMulticlass", "true");

		LyAction _dataConsultRelationTable = (LyAction)getInfo("dataConsultRelationTable");
		setParent(_dataConsultRelationTable, getInfo("data_cls", false));
		((LyObjectInfo)getInfo("__consultRelationTable")).load();
		setName(_dataConsultRelationTable, "LY_ACTION_CONSULT_RELATION_TABLE");
		// The file prefix is "LY_ACTION_EDIT" even though the name is the consult relation table
		// action.
		setFilePrefix(_dataConsultRelationTable, "LY_ACTION_EDIT");
		setMarks(_dataConsultRelationTable, new int[] {
			1, 4, 6, 7, 8, 10, 13, 18, 22
		});
		setMin(_dataConsultRelationTable, 0);
		// This is the only parameter declaration in this method with true as its fourth argument.
		addParameterDecl(_dataConsultRelationTable, "_classInfo", leon.info.misc.LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_dataConsultRelationTable, "_fieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_dataConsultRelationTable, "_statusFieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_dataConsultRelationTable, "_classFilter", leon.info.misc.LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_dataConsultRelationTable, "_filter", leon.info.misc.LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_dataConsultRelationTable, "_sort", leon.info.misc.LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_dataConsultRelationTable, "_columnWidth", leon.info.misc.LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_dataConsultRelationTable, "_limit", leon.info.misc.LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_dataConsultRelationTable, "_displayEmptyRows", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_fieldInfo#", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_dataConsultRelationTable, "_openFilter", leon.info.misc.LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_dataConsultRelationTable, "_allowNavigation", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_displayList", leon.info.misc.LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(_dataConsultRelationTable, "_displayListShowFieldLabels", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_displayListImgField", leon.info.misc.LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_dataConsultRelationTable, "_showGroupsInHeaders", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_createFieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_dataConsultRelationTable, "_setFieldMarks", leon.info.misc.LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_dataConsultRelationTable, "_viewLimit", leon.info.misc.LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_dataConsultRelationTable, "_displayPagesNumber", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_dynamicEditionMode", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_useSingleClickForEdition", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_autoCommit", leon.info.misc.LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_dataConsultRelationTable, "_setAction", leon.info.misc.LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(_dataConsultRelationTable, "_createAction", leon.info.misc.LyParameterDecl.Type.ACTION, false, null);
		// Every value added from here on names a parameter declared just above in this block;
		// several declared parameters, such as "_limit", "_sort" and the two action parameters,
		// get no value here.
		addParameter(_dataConsultRelationTable, "_displayList", "CHOOSE");
		addParameter(_dataConsultRelationTable, "_displayListShowFieldLabels", "false");
		addParameter(_dataConsultRelationTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			9
		}));
		addParameter(_dataConsultRelationTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			10
		}));
		addParameter(_dataConsultRelationTable, "_openFilter", "false");
		addParameter(_dataConsultRelationTable, "_allowNavigation", "true");
		addParameter(_dataConsultRelationTable, "_displayEmptyRows", "true");
		addParameter(_dataConsultRelationTable, "_showGroupsInHeaders", "false");
		// These match the create and set actions above: "_setFieldMarks" 4 equals the set actions'
		// "_fieldMarks", and "_createFieldMarks" 3 equals the create actions' "_fieldMarks".
		addParameter(_dataConsultRelationTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			4
		}));
		addParameter(_dataConsultRelationTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
			3
		}));
		addParameter(_dataConsultRelationTable, "_displayPagesNumber", "true");
		addParameter(_dataConsultRelationTable, "_dynamicEditionMode", "true");
		addParameter(_dataConsultRelationTable, "_autoCommit", "false");
		addParameter(_dataConsultRelationTable, "_useSingleClickForEdition", "true");
		// The class info value is fetched with the one-argument getInfo, unlike the parent lookups
		// above, which pass false.
		addParameter(_dataConsultRelationTable, "_classInfo", getInfo("data_cls"));
		addResource(_dataConsultRelationTable, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");

		// This call must stay last, so the next batch runs only after every action in this one is
		// complete.
		completeActions4();
	}
}
