package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;

/**
 * Each completeActionsN method configures a batch of actions looked up by name and ends by calling
 * the next one, so the batches always run in a fixed order. An action configured here can rely on
 * every earlier batch already being complete.
 */
public class Studio extends LyMetaModel {
	
	protected void completeActions4() {
		// The cast throws ClassCastException if "dataSetRelationTable" resolves to an info that is
		// not an LyAction. The same holds for every lookup cast this way below.
		LyAction _dataSetRelationTable = (LyAction) getInfo("dataSetRelationTable");
		// The parent is resolved with the two-argument getInfo. The "_classInfo" value further
		// down uses the one-argument form for the same name.
		setParent(_dataSetRelationTable,getInfo("data_cls",false));
		((LyObjectInfo) getInfo("__setRelationTable")).load();
		setName(_dataSetRelationTable,"LY_ACTION_SET_RELATION_TABLE");
		setFilePrefix(_dataSetRelationTable,"LY_ACTION_EDIT");
		setMarks(_dataSetRelationTable,new int[]{4,6,8});
		setMin(_dataSetRelationTable,0);
		// This is the only declaration here whose fourth argument is true. The matching value is
		// supplied further down from the same "data_cls" info that the parent is taken from.
		addParameterDecl(_dataSetRelationTable,"_classInfo",leon.info.misc.LyParameterDecl.Type.CLASS,true,null);
		addParameterDecl(_dataSetRelationTable,"_fieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_dataSetRelationTable,"_statusFieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_dataSetRelationTable,"_classFilter",leon.info.misc.LyParameterDecl.Type.FILTER,false,null);
		addParameterDecl(_dataSetRelationTable,"_filter",leon.info.misc.LyParameterDecl.Type.FILTER,false,null);
		addParameterDecl(_dataSetRelationTable,"_sort",leon.info.misc.LyParameterDecl.Type.SORT,false,null);
		addParameterDecl(_dataSetRelationTable,"_columnWidth",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_dataSetRelationTable,"_limit",leon.info.misc.LyParameterDecl.Type.NUMBER,false,null);
		addParameterDecl(_dataSetRelationTable,"_displayEmptyRows",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		// The "#" is part of the declared name and must match exactly in any value added under it.
		addParameterDecl(_dataSetRelationTable,"_fieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_dataSetRelationTable,"_openFilter",leon.info.misc.LyParameterDecl.Type.CHOICE,false,"TRUE FALSE IF_EMPTY");
		addParameterDecl(_dataSetRelationTable,"_allowNavigation",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_displayList",leon.info.misc.LyParameterDecl.Type.CHOICE,false,"TABLE LIST CHOOSE");
		addParameterDecl(_dataSetRelationTable,"_displayListShowFieldLabels",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_displayListImgField",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_dataSetRelationTable,"_showGroupsInHeaders",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_createFieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_dataSetRelationTable,"_setFieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_dataSetRelationTable,"_viewLimit",leon.info.misc.LyParameterDecl.Type.NUMBER,false,null);
		addParameterDecl(_dataSetRelationTable,"_displayPagesNumber",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_dynamicEditionMode",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_useSingleClickForEdition",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_autoCommit",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameterDecl(_dataSetRelationTable,"_setAction",leon.info.misc.LyParameterDecl.Type.ACTION,false,null);
		addParameterDecl(_dataSetRelationTable,"_createAction",leon.info.misc.LyParameterDecl.Type.ACTION,false,null);
		// "CHOOSE" is one of the space-separated options declared for "_displayList" above. A
		// default outside that list would not match the declared choices.
		addParameter(_dataSetRelationTable, "_displayList", "CHOOSE");
		// Boolean defaults are passed as the text "true" or "false" rather than as Java booleans.
		addParameter(_dataSetRelationTable, "_displayListShowFieldLabels", "false");
		addParameter(_dataSetRelationTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{9}));
		addParameter(_dataSetRelationTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{10}));
		addParameter(_dataSetRelationTable, "_openFilter", "false");
		addParameter(_dataSetRelationTable, "_allowNavigation", "true");
		addParameter(_dataSetRelationTable, "_displayEmptyRows", "true");
		addParameter(_dataSetRelationTable, "_showGroupsInHeaders", "false");
		addParameter(_dataSetRelationTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{4}));
		addParameter(_dataSetRelationTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{3}));
		addParameter(_dataSetRelationTable, "_displayPagesNumber", "true");
		addParameter(_dataSetRelationTable, "_dynamicEditionMode", "true");
		addParameter(_dataSetRelationTable, "_autoCommit", "false");
		addParameter(_dataSetRelationTable, "_useSingleClickForEdition", "true");
		addParameter(_dataSetRelationTable,"_classInfo",getInfo("data_cls"));
		// Resource values are given as strings even when they are numbers, such as the height of
		// 16 here.
		addResource(_dataSetRelationTable, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
		addResource(_dataSetRelationTable, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
		addResource(_dataSetRelationTable, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
		addResource(_dataSetRelationTable, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
		LyAction _deleteExistingDocumentation = (LyAction) getInfo("deleteExistingDocumentation");
		setParent(_deleteExistingDocumentation,getInfo("existingDocumentation",false));
		((LyObjectInfo) getInfo("_delete")).load();
		setName(_deleteExistingDocumentation,"LY_ACTION_DELETE");
		setFilePrefix(_deleteExistingDocumentation,"LY_ACTION_DELETE");
		setMarks(_deleteExistingDocumentation,new int[]{1,5});
		// Only the minimum is set to 1 and no maximum is given. openDocumentation below pins both
		// minimum and maximum to 1.
		setMin(_deleteExistingDocumentation,1);
		addParameterDecl(_deleteExistingDocumentation,"_allowMulticlass",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameter(_deleteExistingDocumentation, "_allowMulticlass", "true");
		// No shared info is loaded for this action, and it declares no parameters.
		LyAction _openDocumentation = (LyAction) getInfo("openDocumentation");
		setParent(_openDocumentation,getInfo("existingDocumentation",false));
		setName(_openDocumentation,"NAME_OPEN_DOCUMENTATION");
		setFilePrefix(_openDocumentation,"IMG_OPEN_DOCUMENTATION");
		setMarks(_openDocumentation,new int[]{1});
		setMin(_openDocumentation,1);
		setMax(_openDocumentation,1);
		LyAction _fbindHelperCreate = (LyAction) getInfo("fbindHelperCreate");
		setParent(_fbindHelperCreate,getInfo("fbindhelper_cls",false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(_fbindHelperCreate,"LY_ACTION_CREATE");
		setFilePrefix(_fbindHelperCreate,"LY_ACTION_CREATE");
		setMarks(_fbindHelperCreate,new int[]{1,3,5,22});
		// The minimum and maximum are both 0 for every create action in these batches.
		setMin(_fbindHelperCreate,0);
		setMax(_fbindHelperCreate,0);
		setShortcut(_fbindHelperCreate, "LY_SHORTCUT_CREATE");
		addParameterDecl(_fbindHelperCreate,"_classInfo",leon.info.misc.LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(_fbindHelperCreate,"_fieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_fbindHelperCreate,"_consultMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_fbindHelperCreate,"_fieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_fbindHelperCreate,"_setFieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_fbindHelperCreate,"_value#",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameter(_fbindHelperCreate, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{3}));
		addParameter(_fbindHelperCreate, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{16}));
		LyAction _fbindHelperDelete = (LyAction) getInfo("fbindHelperDelete");
		setParent(_fbindHelperDelete,getInfo("fbindhelper_cls",false));
		((LyObjectInfo) getInfo("_delete")).load();
		setName(_fbindHelperDelete,"LY_ACTION_DELETE");
		setFilePrefix(_fbindHelperDelete,"LY_ACTION_DELETE");
		setMarks(_fbindHelperDelete,new int[]{1,5});
		setMin(_fbindHelperDelete,1);
		addParameterDecl(_fbindHelperDelete,"_allowMulticlass",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameter(_fbindHelperDelete, "_allowMulticlass", "true");
		// The generate, consult and delete field bean actions register the same command class and
		// the same five parameter declarations. The value of "action" is the parameter that tells
		// them apart, and generate also sets packageName to "bean". Keep these three strings
		// distinct, or two entries will carry identical settings.
		LyAction _generateFieldBean = (LyAction) getInfo("generateFieldBean");
		setParent(_generateFieldBean,getInfo("fieldbean_cls",false));
		((LyObjectInfo) getInfo("generateBean")).load();
		setName(_generateFieldBean,"ACT_FIELD_BEAN_GENERATE");
		setFilePrefix(_generateFieldBean,"createBean");
		setMarks(_generateFieldBean,new int[]{1});
		// The command class is given by its fully qualified name as a string. Renaming or moving
		// that class does not update this entry.
		_generateFieldBean.putData("command","eu.w4.ac.command.GenerateBeanCommand",leon.info.LyTag.Model.FULL);
		setMin(_generateFieldBean,0);
		setMax(_generateFieldBean,1);
		addParameterDecl(_generateFieldBean,"action",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_generateFieldBean,"attribute",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_generateFieldBean,"edit",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_generateFieldBean,"packageName",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_generateFieldBean,"suffix",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameter(_generateFieldBean, "action", "generate");
		addParameter(_generateFieldBean, "packageName", "bean");
		completeActions5();
	}
	protected void completeActions5() {
		LyAction _consultFieldBean = (LyAction) getInfo("consultFieldBean");
		setParent(_consultFieldBean,getInfo("fieldbean_cls",false));
		((LyObjectInfo) getInfo("generateBean")).load();
		setName(_consultFieldBean,"ACT_FIELD_BEAN_SET");
		setFilePrefix(_consultFieldBean,"editBean");
		setMarks(_consultFieldBean,new int[]{0,1});
		_consultFieldBean.putData("command","eu.w4.ac.command.GenerateBeanCommand",leon.info.LyTag.Model.FULL);
		setMin(_consultFieldBean,1);
		setMax(_consultFieldBean,1);
		addParameterDecl(_consultFieldBean,"action",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_consultFieldBean,"attribute",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_consultFieldBean,"edit",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_consultFieldBean,"packageName",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_consultFieldBean,"suffix",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameter(_consultFieldBean, "action", "consult");
		LyAction _deleteFieldBean = (LyAction) getInfo("deleteFieldBean");
		setParent(_deleteFieldBean,getInfo("fieldbean_cls",false));
		((LyObjectInfo) getInfo("generateBean")).load();
		setName(_deleteFieldBean,"ACT_FIELD_BEAN_DELETE");
		setFilePrefix(_deleteFieldBean,"deleteBean");
		setMarks(_deleteFieldBean,new int[]{1});
		_deleteFieldBean.putData("command","eu.w4.ac.command.GenerateBeanCommand",leon.info.LyTag.Model.FULL);
		setMin(_deleteFieldBean,1);
		setMax(_deleteFieldBean,1);
		addParameterDecl(_deleteFieldBean,"action",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_deleteFieldBean,"attribute",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_deleteFieldBean,"edit",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_deleteFieldBean,"packageName",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_deleteFieldBean,"suffix",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameter(_deleteFieldBean, "action", "delete");
		LyAction _addFieldBeanData = (LyAction) getInfo("addFieldBeanData");
		setParent(_addFieldBeanData,getInfo("fieldbean_cls",false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_addFieldBeanData,"ACT_SET_BEAN_DATA");
		setFilePrefix(_addFieldBeanData,"data");
		setMarks(_addFieldBeanData,new int[]{1,2,5,22});
		setMin(_addFieldBeanData,1);
		addParameterDecl(_addFieldBeanData,"_classInfo",leon.info.misc.LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(_addFieldBeanData,"_fieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_addFieldBeanData,"_consultMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_addFieldBeanData,"_setFieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_addFieldBeanData,"_value#",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_addFieldBeanData,"_object",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameterDecl(_addFieldBeanData,"_fieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		// Unlike the literal mark numbers in the other blocks, this mark is looked up by name. The
		// bit set therefore depends on what "MARK_SET_DATAS" resolves to when this method runs.
		addParameter(_addFieldBeanData, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{LyFieldInfo.getMark("MARK_SET_DATAS",true)}));
		addParameter(_addFieldBeanData, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{17}));
		// No shared info is loaded here. What this action adds beyond its own settings is the
		// nested "compileResult" action attached below.
		LyAction _compileFieldBean = (LyAction) getInfo("compileFieldBean");
		setParent(_compileFieldBean,getInfo("fieldbean_cls",false));
		setName(_compileFieldBean,"ACT_FIELD_BEAN_COMPILE");
		setFilePrefix(_compileFieldBean,"compile");
		setMarks(_compileFieldBean,new int[]{1,11});
		setMin(_compileFieldBean,1);
		// The result of getInfo is cast to LyAction before being attached, so a non-action info
		// registered under "compileResult" fails here.
		addAction(_compileFieldBean,((LyAction) getInfo("compileResult")));
		LyAction _fbindDelete = (LyAction) getInfo("fbindDelete");
		setParent(_fbindDelete,getInfo("fieldbinding_cls",false));
		((LyObjectInfo) getInfo("_delete")).load();
		setName(_fbindDelete,"LY_ACTION_DELETE");
		setFilePrefix(_fbindDelete,"LY_ACTION_DELETE");
		setMarks(_fbindDelete,new int[]{1,5});
		setMin(_fbindDelete,1);
		addParameterDecl(_fbindDelete,"_allowMulticlass",leon.info.misc.LyParameterDecl.Type.BOOLEAN,false,null);
		addParameter(_fbindDelete, "_allowMulticlass", "true");
		LyAction _generateHibernatePOJO = (LyAction) getInfo("generateHibernatePOJO");
		setParent(_generateHibernatePOJO,getInfo("location_gen_cls",false));
		setName(_generateHibernatePOJO,"ACT_GENERATE_HIBERNATE_POJO");
		// The only mark on this action is looked up by name. No file prefix, bounds or parameters
		// are set, and no shared info is loaded for it.
		setMarks(_generateHibernatePOJO,new int[]{LyAction.getMark("STUDIO_EXPERT",true)});
		LyAction _createSqlLocation = (LyAction) getInfo("createSqlLocation");
		setParent(_createSqlLocation,getInfo("location_sql_cls",false));
		((LyObjectInfo) getInfo("createNoTabs")).load();
		setName(_createSqlLocation,"LY_ACTION_CREATE");
		setFilePrefix(_createSqlLocation,"LY_ACTION_CREATE");
		setMarks(_createSqlLocation,new int[]{1,3,4,5,9,22});
		setMin(_createSqlLocation,0);
		setMax(_createSqlLocation,0);
		setShortcut(_createSqlLocation, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createSqlLocation,"_classInfo",leon.info.misc.LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(_createSqlLocation,"_fieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_createSqlLocation,"_consultMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_createSqlLocation,"_fieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_createSqlLocation,"_setFieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_createSqlLocation,"_value#",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		addParameter(_createSqlLocation, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{3}));
		addParameter(_createSqlLocation, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{16}));
		// This value comes from the same "location_sql_cls" info used as the parent, so the create
		// form targets that class.
		addParameter(_createSqlLocation,"_classInfo",getInfo("location_sql_cls"));
		// The SQL location and chartype create actions both set the minimum combo width to "200".
		addResource(_createSqlLocation, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");
		LyAction _createChartype = (LyAction) getInfo("createChartype");
		setParent(_createChartype,getInfo("chartype_cls",false));
		((LyObjectInfo) getInfo("createNoTabs")).load();
		setName(_createChartype,"LY_ACTION_CREATE");
		setFilePrefix(_createChartype,"LY_ACTION_CREATE");
		setMarks(_createChartype,new int[]{1,3,5,9,22});
		setMin(_createChartype,0);
		setMax(_createChartype,0);
		setShortcut(_createChartype, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createChartype,"_classInfo",leon.info.misc.LyParameterDecl.Type.CLASS,false,null);
		addParameterDecl(_createChartype,"_fieldMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_createChartype,"_consultMarks",leon.info.misc.LyParameterDecl.Type.F_MARKS,false,null);
		addParameterDecl(_createChartype,"_fieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_createChartype,"_setFieldInfo#",leon.info.misc.LyParameterDecl.Type.FIELD,false,null);
		addParameterDecl(_createChartype,"_value#",leon.info.misc.LyParameterDecl.Type.STRING,false,null);
		// The create blocks for fbindhelper and the SQL location use mark 3 for "_fieldMarks".
		// This one resolves "CREATE_CHARTYPE" by name instead, while its "_consultMarks" value of
		// 16 stays the same as theirs.
		addParameter(_createChartype, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{LyFieldInfo.getMark("CREATE_CHARTYPE",true)}));
		addParameter(_createChartype, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS,new int[]{16}));
		addResource(_createChartype, leon.misc.LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");
		// The chain continues into the next batch only after every action above has been
		// configured.
		completeActions6();
	}
}
