/*
 * Gathers the settings for importing objects of one class from a file and hands them to a new
 * import table controller. The settings are the fields to fill, the field and value separators,
 * the import type (raw, spreadsheet or XML), the file, the first line and the allowed operations.
 * Each is read first from the action parameters through getParameterValue, then from the form
 * built by LyImportBuilder, then from the import behavior's defaults. When every required
 * parameter is given, the constructor runs validateImport at once; otherwise showView displays the
 * form and the validate button runs it. On success the chosen fields and file name are saved as a
 * per-user preference that startAction reloads to preselect fields.
 */
package leon.control;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyImportBehavior;
import leon.app.behaviorinterface.LyImportBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyImportBuilder;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyPreference;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LyGetLabelInterface;

public class LyImportController extends LyAreaController {
    public static final String __VERSION = "$Id: LyImportController.java 34887 2012-03-21 09:54:53Z devuser $";

    // parameters that may be given by the action
    public final static String SELECT_FIELDINFOS = "_fieldInfo";
    public final static String SELECT_FIELD_SEP = "_importFieldSep";
    public final static String SELECT_VALUE_SEP = "_importValueSep";
    public final static String SELECT_FILE = "_importFile";
    public final static String SELECT_START_LINE_NUMBER = "_importStartLineNumber";

    /**
     * Default separators for non-spreadsheet imports, written into the separator fields by
     * actionDemand when the import type changes. These statics are not final and are shared by
     * every instance.
     */
    public static String FIELD_SEP = "|";
    public static String VALUE_SEP = ",";
    /**
     * Spreadsheet defaults, written into the separator fields in the same way when the spreadsheet
     * type is chosen.
     */
    public static String SPREADSHEET_FIELD_SEP   = ";";
    public static String SPREADSHEET_VALUE_SEP   = "~";

    /**
     * The type of import.
     */
    public final static String SELECT_IMPORT_TYPE = "_importType".intern();

    /** Raw data files.*/
    public final static String SELECT_IMPORT_TYPE_RAW = "_importTypeRaw".intern();

    /** XML files.*/
    public final static String SELECT_IMPORT_TYPE_XML = "_importTypeXml".intern();

    /** Spreadsheets, like Excel or Text.*/
    public final static String SELECT_IMPORT_TYPE_SPREADSHEET = "_importTypeSpreadsheet".intern();

    /**
     * The allowed operations : creation, modification, deletion, consultation.
     */
    public final static String SELECT_OPERATIONS = "_importOperations";

    /* Allowed operations values. */
    public final static int SELECT_OPERATIONS_CREATION      = 0;
    /**
     * Together with CREATION these are bit indexes in the BitSet that getParameterValue builds
     * from the operations parameter. For example "CREATION DELETION" sets bits 0 and 2.
     */
    public final static int SELECT_OPERATIONS_MODIFICATION  = 1;
    public final static int SELECT_OPERATIONS_DELETION      = 2;
    public final static int SELECT_OPERATIONS_CONSULTATION  = 3;

    /**
     * Joined with the class id to name the saved preference. savePreference and
     * getImportPreference must build the same name, or the saved preference is never found again.
     */
    public final static String PREFERENCE_PREFIX = "__exportPreference:".intern();


    /**
     * Class whose objects are imported: used to resolve link ids to fields, to sort the fields and
     * to name the preference.
     */
    protected LyClassInfo _classInfo;

    /**
     * Read by validateImport to choose between showError and logError at each failure; also
     * exposed through isSilent.
     */
    protected boolean _silent;

    /**
     * Become true once the user edits a separator field, so later import type changes stop
     * overwriting the entry with the type's default. They are never reset.
     */
    protected boolean _fieldSepChanged;
    protected boolean _valueSepChanged;

    public LyImportController(LySession session
			      , LyController parent
			      , LyAction action
			      , LyClassInfo classInfo
			      , LyObjectList objects
			      ) {
	super( session, parent, action, null );
	_classInfo = classInfo;

	// without a parent, errors are logged instead of shown
	_silent = parent == null;

	_fieldSepChanged = false;
	_valueSepChanged = false;

	// When all parameters come from the action, validation and opening of the import table happen
	// during construction, and showView then does nothing.
	if( ! isFormDisplayed() ) {
	    // if a parameter form is needed, will be done in showView()
	    validateImport();
	}
    }

    /**
     * Restores the saved preference after the superclass start: fields recorded in it are selected
     * in the field relation, and the last file name may fill the file field.
     */
    protected boolean startAction() {
        boolean result = super.startAction();

	// load saved preference if any
	LyPreference preference = getImportPreference();
	if (preference !=null) {
	    LyInfoList<LyFieldInfo> fields = preference.getFieldInfos();
	    LyFormField formField = getFormField(SELECT_FIELDINFOS);
	    if (formField != null) {
		LyRelation relation = (LyRelation) formField.getFieldItem();
		// The link count m is read once; this is valid because each match removes one link and
		// adds it back, leaving the count unchanged.
		int n =  fields == null ? 0 : fields.getSize();
		int m = relation.getLinkCount();
		for (int i = 0; i < n; i++) {
		    LyFieldInfo fieldInfo = fields.getInfo(i);
		    for (int j = 0; j < m; j++) {
			LyLink link = relation.getLink(j);
			if (fieldInfo.getId().equals(link.getId())) {
			    link.setSelected(true);
			    // Removing and re-adding moves the link to the end, so the saved fields end up
			    // last and in saved order. For example, saved [b, a] over links [a, b, c] gives
			    // [a, c, b] and then [c, b, a].
			    relation.removeLink(link);
			    relation.addLink(link);
			    break;
			}
		    }
		}
	    }
	    // when "MANAGE_ATTACHMENT" is set we can't do so
	    LyViewManager viewManager = getViewManager();
	    // The last file name is restored only when attachments are not managed, the same condition
	    // under which validateImport uses the entered name without resolving it under the document
	    // directory.
	    if (!viewManager.hasProperty("MANAGE_ATTACHMENT")) {
		LyFormField selectFormField = getFormField(SELECT_FILE);
		if (preference.getLastFileName() != null && selectFormField != null) {
		    LyFile file = (LyFile) selectFormField.getFieldItem();
		    // validateImport reads this label when no file parameter is given, so the previous
		    // file is reused unless the user changes it.
		    file.setLabel(preference.getLastFileName());
		}
	    }
	}

        return result;
    }

    public Class<?> getBehaviorInterface() {
        return LyImportBehaviorInterface.class;
    }


    /**
     * Show the import view only if one of the parameters is nul.
     */
    public void showView() {
	// With all parameters given, the constructor has already run the import, so nothing is shown.
	if (isFormDisplayed()) {
	    super.showView();
	    return;
	}
    }

    /**
     * Tests if it's necessary to show the form for field parameters
     */
    protected boolean isFormDisplayed() {
	// Any missing parameter forces the form. An unrecognised import type also counts as missing,
	// because getParameterValue returns null for it. The operations parameter is not required.
	if (getParameterValue(SELECT_FIELDINFOS) == null
	    || getParameterValue(SELECT_FIELD_SEP) == null
	    || getParameterValue(SELECT_VALUE_SEP) == null
	    || getParameterValue(SELECT_IMPORT_TYPE) == null
	    || getParameterValue(SELECT_FILE) == null
	    || getParameterValue(SELECT_START_LINE_NUMBER) == null
	    ) {
	    return true;
	} else {
	    return false;
	}
    }


    /**
     * Overloads the behavior of the super class to allow specific on demand treatement.
     *
     * @param demand		The demand to treat.
     */
    public void actionDemand(LyActionDemand demand) {
        String id = demand.getSource();
        // Type 1 demands come from buttons; the other demands come from changes to form fields.
        if (demand.getType() == 1) {
            /* Treatements for buttons */

            if (id.equals( LyFormController.DEMAND_VALIDATE )) {
		// Returns without calling the superclass, so the validate demand is handled only here; on
		// failure the form stays open for correction.
		validateImport();
		return ;
            } else if (id.equals( LyFormController.DEMAND_CANCEL )) {
                // the cancel button has been pressed
		hideView();
                free();

                return ;
            }
        } else {
	    // XML disables both separator fields. The other types enable them and put in the type's
	    // defaults unless the user edited them. The start line is enabled only for spreadsheets.
	    if (id.equals(SELECT_IMPORT_TYPE)) {
		// we enable (or not) the field and value separator
		LyFormField fieldSep = getFormField(SELECT_FIELD_SEP);
		LyFormField valueSep = getFormField(SELECT_VALUE_SEP);
		LyFormField startLine = getFormField(SELECT_START_LINE_NUMBER);
		if (demand.getValue().equals(SELECT_IMPORT_TYPE_XML)) {
		    if (fieldSep != null) {
			fieldSep.setEnabled(false);
		    }
		    if (valueSep != null) {
			valueSep.setEnabled(false);
		    }
		} else {
		    if (fieldSep != null) {
			fieldSep.setEnabled(true);
		    }
		    if (valueSep != null) {
			valueSep.setEnabled(true);
		    }
		    LyText fieldSepItem = (fieldSep == null) ? null : (LyText) fieldSep.getFieldItem();
		    LyText valueSepItem = (valueSep == null) ? null : (LyText) valueSep.getFieldItem();
		    if (demand.getValue().equals(SELECT_IMPORT_TYPE_SPREADSHEET)) {
			if ( !_fieldSepChanged && fieldSepItem != null) {
			    fieldSepItem.setLabel(SPREADSHEET_FIELD_SEP);
			}
			if ( !_valueSepChanged && valueSepItem != null) {
			    valueSepItem.setLabel(SPREADSHEET_VALUE_SEP);
			}
		    } else {
			if ( !_fieldSepChanged && fieldSepItem != null) {
			    fieldSepItem.setLabel(FIELD_SEP);
			}
			if ( !_valueSepChanged && valueSepItem != null) {
			    valueSepItem.setLabel(VALUE_SEP);
			}
		    }
		}
		if ((demand.getValue().equals(SELECT_IMPORT_TYPE_SPREADSHEET))) {
		    startLine.setEnabled(true);
		} else {
		    startLine.setEnabled(false);
		}

	    } else if (id.equals(SELECT_FIELD_SEP)){
		// Records the user's own separator so later type switches keep it.
		_fieldSepChanged = true;
	    } else if (id.equals(SELECT_VALUE_SEP)){
		_valueSepChanged = true;
	    }
	}

        // Every demand other than validate and cancel also reaches the superclass, including the
        // field changes handled above.
        super.actionDemand(demand);
    }

    /**
     * Validates the import after the user has approved the parameters
     * of the LyImport model.
     *
     */
    protected void validateImport() {
        // Runs in this order: field check, type, file name and path, separators, operations, file
        // existence, field sorting, start line, then table building. Each failure reports a
        // message and returns with the form still open.
        LyEnvironment environment = getEnvironment();
        String fieldSep = (String) getParameterValue(SELECT_FIELD_SEP);
        String valueSep = (String) getParameterValue(SELECT_VALUE_SEP);
        String file = (String) getParameterValue(SELECT_FILE);
        // Remembers whether the name came from a parameter, because the attachment directory is
        // applied only to names entered in the form.
        boolean fileParameterSet = (file != null);
        String error = null;
        boolean isXmlImport = false;


        LyInfoList<LyFieldInfo> fields = getSelectedFields();

        LyImportBehaviorInterface behavior = (LyImportBehaviorInterface) getBehavior();

        // the behavior checks the selected fields
        String message;
        // The behavior returns an error message, or null when the selected fields are acceptable.
        if ((message = behavior.checkFields(this, fields)) != null) {
            if (!_silent) {
                showError(message);
            } else {
                environment.logError(message);
            }

            return ;
        }

        /* We search the type of import */
        String type = getImportType();
        // Compared by reference, which relies on the type strings being interned, as
        // getParameterValue's constants and getImportType's option ids are.
        if (type == SELECT_IMPORT_TYPE_XML) {
            isXmlImport = true;
        }

        /* We search the file name to import */
        if (file == null) {
            LyFormField field = getFormField(SELECT_FILE);
            LyFieldItem fieldItem = field.getFieldItem();
            file = ((LyGetLabelInterface) fieldItem).getLabel();
        }
        // The missing file is only recorded here and reported after the separators are resolved.
        // It takes precedence, because the separator checks fill error only when it is still null.
        if (file == null || file.length() == 0) {
            error = "LY_FILE";
        }

	LyViewManager viewManager = getViewManager();

	String filePath;
	// With managed attachments, a name from the form is taken under the files subdirectory of
	// LY_APP_DOC_DIR and expanded by the environment. For example, "a.txt" becomes D/files/a.txt
	// for a doc dir D, with backslashes then turned into slashes.
	if (!fileParameterSet &&  viewManager.hasProperty("MANAGE_ATTACHMENT")) {
	    // apparently we are storing attachment
	    LyEnvironment env = getEnvironment();
	    String docURL = env.getEnv("LY_APP_DOC_DIR");
	    String fileDir = docURL + "/files";
	    filePath = env.getString().expand(fileDir + "/" + file);
	    filePath = filePath.replace('\\','/');
	} else {
	    filePath = file;
	}

        /* Now fields and valuesep */
        if (fieldSep == null) {
            LyFormField field = getFormField(SELECT_FIELD_SEP);
            if (field == null) {
		LyImportBehavior beh = (LyImportBehavior) getBehavior();
		fieldSep = beh.getDefaultAttributeSep();
            } else {
                LyFieldItem fieldItem = field.getFieldItem();
                fieldSep = ((LyGetLabelInterface) fieldItem).getLabel();
            }
        }
        if (isXmlImport) {
            fieldSep = "|";
        }
	LyImportBehavior behav = (LyImportBehavior) getBehavior();
        // An empty form entry also falls back to the behavior default.
        if (fieldSep == null || fieldSep.length() == 0) {
	    fieldSep = behav.getDefaultAttributeSep();
        }

	if (valueSep == null) {
	    LyFormField valueSepField = getFormField(SELECT_VALUE_SEP);
	    if (valueSepField != null) {
		valueSep = ((LyGetLabelInterface) valueSepField.getFieldItem()).getLabel();
	    }
	}
	if (valueSep == null || valueSep.length() == 0) {
	    valueSep = behav.getDefaultAttributeValSep();
	}

        // Reported only when the behavior default is itself null or empty.
        if (error == null && (fieldSep == null || fieldSep.length() == 0)) {
            error = "LY_FIELD_SEP";
        }

        // At this point valueSep is null only if the behavior default was null; the form label is
        // then read a second time.
        if (valueSep == null) {
            LyFormField field = getFormField(SELECT_VALUE_SEP);
            LyFieldItem fieldItem = field.getFieldItem();
            valueSep = ((LyGetLabelInterface) fieldItem).getLabel();
        }
        if (isXmlImport) {
            valueSep = ",";
        }

        if (error == null && (valueSep == null || valueSep.length() == 0)) {
            error = "LY_VALUE_SEP";
        }

        if (error != null) {
            // The error key (LY_FILE, LY_FIELD_SEP or LY_VALUE_SEP) is inserted into the
            // LY_ER_NOTNULL message.
            message = environment.getMessage("LY_ER_NOTNULL", error);
            if (!_silent) {		      
                showError(message);
            } else {
                environment.logError(message);
            }

            return ;
        }

        /* Operations */
	BitSet operations = getImportOperations();

        /* We check if the file exists */
        File f = new File(filePath);
        // A path that is not on disk is still accepted if the environment finds it as a resource.
        // The stream is opened only to prove that it exists.
        if (!f.exists()) {
// try from the resources
            InputStream stream = environment.getResourceAsStream(filePath, null);
            if (stream==null) {
                message = environment.getMessage("LY_ER_FILE",filePath);
                if (!_silent) {
                    showError(message);
                } else {
                    environment.logError(message);
                }

                return ;
            }
            try {
                stream.close();
            } catch (IOException e) {
                // the stream was only opened to test that the resource exists
            }
        }

        /* We put the fields in the order of the class, except for spreadsheets */
        fields = sortFields(fields);

	int startLine = getStartLineNumber();

        /* We compute the arguments and then we call the import command */


        BitSet operationsParameter = (BitSet) getParameterValue(SELECT_OPERATIONS);
        // Operations can be changed in the table only when they were not fixed by the action
        // parameter.
        boolean result = buildImportTable(filePath, fieldSep, valueSep, type, fields, operations,
                                          startLine, operationsParameter == null);
        // On failure nothing is saved and this controller stays open.
        if (result) { // if all ok for the table, we can write the preference
            // Saves the name as entered, not the resolved path, so startAction can put it back
            // into the file field.
            savePreference(file);
	    hideView();
            free();
        }
    }

    /**
     * Passing null keeps any last file name already stored in the preference.
     */
    protected void savePreference() {
        savePreference(null);
    }

    /**
     * Reuses the preference for this class and user, or creates one with a random id. It stores
     * the fields currently selected in the form, not those given as parameters, and then saves it
     * through the application.
     */
    protected void savePreference(String lastFileName) {
        LySession session = getSession();
        LyApplication application = getApplication();
        LyObject user = session.getUser();
        String userFullId = user==null ? null : user.getId().toString();

        // May be null when the form has no field relation.
        LyInfoList<LyFieldInfo> fields = getGraphicalSelectedFields();
        LyPreference preference = getImportPreference();
        if (preference == null) {
            String preferenceName = PREFERENCE_PREFIX + _classInfo.getId();
            preference = new LyPreference("_preference"+LyString.getRandomId(), _classInfo, preferenceName, null, 0, userFullId, false);
            preference.setApplication(application);
        }
        preference.setFieldInfos(fields);
	if (lastFileName != null) {
	    preference.setLastFileName(lastFileName);
	}
        getApplication().saveExtraInfo(preference);
    }

    /**
     * Scans the application's preferences and returns the first whose name matches and whose user
     * matches, or null when none does.
     */
    protected LyPreference getImportPreference() {
        LySession session = getSession();
        LyApplication application = getApplication();
        LyObject user = session.getUser();
        String userFullId = user==null ? null : user.getId().toString();
        LyPreference preference = null;

        String preferenceName = PREFERENCE_PREFIX + _classInfo.getId();
        LyInfoList<LyPreference> prefs = application.getInfos(LyPreference.class);
        int n = prefs == null ? 0 : prefs.getSize();
        for (int j = 0; j < n; j++) {
            final LyPreference preferenceTmp = prefs.getInfo(j);
            // The reference test makes a null user match only a preference without a user;
            // otherwise the ids are compared with equals.
            if (preferenceTmp.getName().equals(preferenceName)
                && (userFullId == preferenceTmp.getUser() || (userFullId != null && userFullId.equals(preferenceTmp.getUser())))
                ) {
                preference = preferenceTmp;
                break;
            }
        }
        return preference;
    }

    /**
     * Builds and shows the import table.
     */
    protected boolean buildImportTable(String file, String fieldSep, String valueSep
				       , String importType
                                       , LyInfoList<LyFieldInfo> fields
				       , BitSet operations
				       , int startLine
                                       , boolean allowOperations) {
        // The table's own action comes from this action's _importTableAction parameter, and the
        // table is created under the parent of this view controller.
        LyAction action = (LyAction) _action.getParameter("_importTableAction");
        getViewManager().setWaiting(true);
        LyImportTableController importTableCtrl = new LyImportTableController(getSession(), getViewController().getParent(), action, _classInfo);

        importTableCtrl.setImportBehavior((LyImportBehavior) getBehavior());
        // Gives the table a way back to this controller, which stays open until validateImport
        // frees it.
        importTableCtrl.setImportControllerParent(this);
        importTableCtrl.setFile(file);
        importTableCtrl.setFields(fields);
        importTableCtrl.setFieldSep(fieldSep);
        importTableCtrl.setValueSep(valueSep);
	importTableCtrl.setImportType(importType);
	importTableCtrl.setOperations(operations);
        importTableCtrl.setAllowOperations(allowOperations);
        importTableCtrl.setStartLine(startLine);


	// The table is shown only if its data loads; otherwise it is freed at once and false tells
	// validateImport to keep the form open.
	boolean result = importTableCtrl.loadData();
	if (result) {
	    importTableCtrl.showView();
	} else {
	    importTableCtrl.free();
	}
	getViewManager().setWaiting(false);
	return result;
    }

    /**
     * Looks the component up by id in the built view, so the builder must already exist; returns
     * null when the view has no such component.
     */
    protected LyFormField getFormField(String id) {
        LyComponent root = _builder.getComponent();
        LyFormField field = (LyFormField) root.getComponent(id);
        return field;
    }



    /**
     * Turns raw action parameters into typed values. Names are compared by reference, so callers
     * must pass the constants: an equal but distinct string returns null.
     */
    public Object getParameterValue(String parameterName) {
        Object parameterValue = getParameter(parameterName, true);

        // The field list continues past a missing _fieldInfo, because numbered fields may still
        // follow.
        if (parameterValue == null && parameterName != SELECT_FIELDINFOS) {
            return null;
        }


        if (parameterName == SELECT_FIELDINFOS) {
	    // fields are given as _fieldInfo, _fieldInfo2, _fieldInfo3...
	    LyFieldInfo field = (LyFieldInfo) parameterValue;
	    LyInfoList<LyFieldInfo> result = null;
	    // Numbering starts at 2 after a present _fieldInfo and at 1 when it is absent. For
	    // example, _fieldInfo, _fieldInfo2 and _fieldInfo3 give three fields, and the scan stops
	    // at the first missing number.
	    int np = field == null ? 1 : 2;
	    do {
		if (field != null) {
		    if (result == null) {
			result = new LyInfoList<LyFieldInfo>();
		    }
		    result.addInfo(field);
		}
		field = (LyFieldInfo) _action.getParameter(SELECT_FIELDINFOS + np, true);
		np++;
	    } while (field != null);

	    // Null when no field parameter was found, which makes isFormDisplayed ask for the form.
	    return result;
        }

	// computes the values
        if (parameterName == SELECT_FIELD_SEP) {
	    return parameterValue;
        }
        if (parameterName == SELECT_VALUE_SEP) {
	    return parameterValue;
        }

	// parses the data
        if (parameterName == SELECT_IMPORT_TYPE) {
	    // Maps RAW, SPREADSHEET and XML to the interned constants; any other value falls through
	    // to return null.
	    if ("SPREADSHEET".equals(parameterValue)) {
		return SELECT_IMPORT_TYPE_SPREADSHEET;
	    } else if ("RAW".equals(parameterValue)) {
		return SELECT_IMPORT_TYPE_RAW;
	    } else if ("XML".equals(parameterValue)) {
		return SELECT_IMPORT_TYPE_XML;
	    }
        } else if (parameterName == SELECT_FILE) {

	    // The file name is resolved through the environment before use.
	    return getEnvironment().getFile((String) parameterValue);
        } else if (parameterName == SELECT_START_LINE_NUMBER) {
	    // The parameter is 1-based and the result 0-based: "3" gives 2.
	    return new Integer(LyTools.intFromString((String) parameterValue) - 1);
        } else if (parameterName == SELECT_OPERATIONS) {
	    String operationsValue;
	    String[] operations;
	    operationsValue = (String) parameterValue;
	    // Words are separated by spaces and unknown words are ignored. For example, "CREATION FOO"
	    // sets only bit 0, and a value with only unknown words yields an empty BitSet rather than
	    // null.
	    operations = LyString.stringToList(operationsValue, " ");
	    if (operations == null || operations.length == 0) {
		return null;
	    } else {
		BitSet importType = new BitSet();
		int n = operations.length;
		for (int i = 0; i < n; i++) {
		    if ("CREATION".equals(operations[i])) {
			importType.set(SELECT_OPERATIONS_CREATION);
		    } else if ("MODIFICATION".equals(operations[i])) {
			importType.set(SELECT_OPERATIONS_MODIFICATION);
		    } else if ("DELETION".equals(operations[i])) {
			importType.set(SELECT_OPERATIONS_DELETION);
		    } else if ("CONSULTATION".equals(operations[i])) {
			importType.set(SELECT_OPERATIONS_CONSULTATION);
		    }
		}
		return importType;
	    }
	}

	return null;
    }


    /**
     * Gets the selected fields from the field relation form field.
     *
     * @return	The list of selected fields.
     */
    protected LyInfoList<LyFieldInfo> getGraphicalSelectedFields() {
        // Returns null when the form has no field relation. Otherwise it maps each selected link
        // id to the class field, in link order.
        LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();

        LyFormField formField = getFormField(SELECT_FIELDINFOS);

        if (formField == null) {
            return null;
        }


        LyRelation relation = (LyRelation) formField.getFieldItem();
        int n = relation.getLinkCount();
        for (int i = 0; i < n; i++) {
            LyLink link = relation.getLink(i);
            if (link.isSelected()) {
                String value = link.getId();
                LyField field = _classInfo.getField(value);
                fields.addInfo((LyFieldInfo) field);
            }
        }
        return fields;
    }


    /**
     * Gets the fields to import, from the parameters or else from
     * the form.
     *
     * @return	The list of selected fields.
     */
    protected LyInfoList<LyFieldInfo> getSelectedFields() {
	// we check the _fieldInfo parameters
	LyInfoList<LyFieldInfo> fields = (LyInfoList<LyFieldInfo>) getParameterValue(SELECT_FIELDINFOS);
        // Fields given as parameters take precedence over the form.
        if (fields != null) {
	    // and it has precedence
	    return fields;
	}
	fields = getGraphicalSelectedFields();
	LyFormField formField = getFormField(SELECT_FIELDINFOS);
	LyRelation relation = (LyRelation) formField.getFieldItem();
	int n = relation.getLinkCount();
	// When nothing is selected, every linked field is taken, in link order.
	if (fields.getSize() == 0) {
	    // nothing selected: all the linked fields are taken
	    for (int i = 0; i < n; i++) {
		LyLink link = relation.getLink(i);
		String value = link.getId();
		LyField field = _classInfo.getField(value);
		fields.addInfo((LyFieldInfo) field);
	    }
	    return fields;
	}
	return fields;
    }


    /**
     * Gets the current class info.
     *
     * @return		The current class info.
     */
    public LyClassInfo getClassInfo() {
        return _classInfo;
    }

    /**
     * Builds and returns the view builder.
     */
    protected LyBuilder getDefaultBuilder() {
        // Provides the builder whose component tree getFormField searches.
        return new LyImportBuilder(this);
    }

    public boolean isViewResizable() {
        return false;
    }


    /**
     * Gets the import type.  The type of import is either RAW,
     * SPREADSHEET or XML.
     *
     * @return The interned id of the import type.
     */
    public String getImportType() {
	// Precedence: parameter, then the checked option in the form (the last checked one wins), then
	// the behavior default.
	String importType = (String) getParameterValue(SELECT_IMPORT_TYPE);
	if (importType != null) {
	    return importType;
	}
	LyImportBehavior behavior = (LyImportBehavior) getBehavior();
	importType = behavior.getDefaultImportType();
	LyFormField field = getFormField(SELECT_IMPORT_TYPE);
	if (field != null) {
	    LyChoice choice = (LyChoice) field.getFieldItem();
	    int n = choice.getOptionCount();
	    for (int i = 0; i < n; i++) {
		LyOption option = choice.getOption(i);
		if (option.isChecked()) {
		    // Interned so that reference comparisons against the type constants succeed.
		    importType = option.getId().intern();
		}
	    }
	    return importType;
	} else {
	    LyImportBehavior beh = (LyImportBehavior) getBehavior();
	    importType = beh.getDefaultImportType();
	}

	return importType;
    }


    /**
     * Gets the operations allowed in this import.
     *
     * @return operations	The global flag representing the allowed operations.
     */
    public BitSet getImportOperations() {
	// Precedence: parameter, then behavior defaults when the form has no operations field. With
	// such a field present, null is returned.
	BitSet operations = (BitSet) getParameterValue(SELECT_OPERATIONS);
	if (operations != null) {
	    return operations;
	} else {
	    LyFormField field = getFormField(SELECT_OPERATIONS);
	    if (field == null) {
		LyImportBehavior behavior = (LyImportBehavior) getBehavior();
		operations = behavior.getDefaultOperations();
		return operations;
	    } else {
		return null;
	    }
	}
    }


    /**
     * Gets the default start line number. If a line number number has
     * not been defined using the form field, the default number is
     * returned.
     *
     * @return The default start line number.
     */
    public int getStartLineNumber() {
	// A parameter is already 0-based. A form value is converted from 1-based, so "1" gives 0. The
	// behavior default is returned unchanged.
	Integer startLineNumber = (Integer) getParameterValue(SELECT_START_LINE_NUMBER);
	if (startLineNumber != null) {
	    return startLineNumber.intValue();
	}
	LyFormField field = getFormField(SELECT_START_LINE_NUMBER);
	if (field == null) {
	    LyImportBehavior behavior = (LyImportBehavior) getBehavior();
	    startLineNumber = behavior.getDefaultStartLineNumber();
	    return startLineNumber.intValue();
	} else {
	    LyNumber number = (LyNumber) field.getFieldItem();
	    String value = number.getValue();
	    return LyTools.intFromString(value) - 1;
	}
    }


    /**
     * Sorts the given list of fields in the order in which they
     * appear in the class description.
     *
     */
    protected LyInfoList<LyFieldInfo> sortFields(LyInfoList<LyFieldInfo> fields) {
// the comparison by reference works since the import types are interned.

	if (getImportType() == SELECT_IMPORT_TYPE_SPREADSHEET ) {
	    // Spreadsheets keep the selection order in a copy, so its columns follow the user's order.
	    return new LyInfoList<LyFieldInfo>(fields);
	}
	// Other types follow class order and drop fields not in the class. For example, class [a, b,
	// c] with selection [c, a] gives [a, c].
	LyInfoList<LyFieldInfo> sortedFields = new LyInfoList<LyFieldInfo>();
	LyInfoList<LyFieldInfo> classFields = _classInfo.getFieldInfos();
	for (int i = 0; i < classFields.getSize(); i++) {
	    LyFieldInfo fieldInfo = classFields.getInfo(i);
	    if (fields.contains(fieldInfo)) {
		sortedFields.addInfo(fieldInfo);
	    }
	}
	return sortedFields;
    }

    /**
     * Reports whether errors are logged rather than shown, which holds when there is no parent
     * controller.
     */
    public boolean isSilent() {
	return _silent;
    }


}
