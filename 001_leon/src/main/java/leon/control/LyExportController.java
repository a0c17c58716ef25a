/*
 * Exports the objects of one class as text, spreadsheet, raw or XML lines, either through a form
 * the user fills in or straight from the action's parameters when all five required ones are
 * given. validateExport collects the separators, the export type and the target file from
 * parameters or form fields, picks the fields, then either writes a file through export or opens a
 * preview. getExportLines asks the behavior for the lines first and otherwise sends the objects in
 * batches through a request encoder chosen by export type. Export types are compared with ==, so
 * they only match when they are the same interned instances as the type constants. Writing over an
 * existing file waits for the answer delivered to questionAnswer.
 */
package leon.control;

import java.io.File;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyExportBehavior;
import leon.app.behaviorinterface.LyExportBehaviorInterface;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyExportBuilder;
import leon.data.LyCache;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyPageWorkSpace;
import leon.data.cache.LyFullCache;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.file.LyFileRequestEncoder;
import leon.peer.xml.LyXmlExportRequestEncoder;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Implements LyQuestionAnswerInterface so that the overwrite question asked in export comes back
 * to questionAnswer, with DEMAND_OVERWRITE_FILE as the client data.
 */
public class LyExportController extends LyAreaController implements LyQuestionAnswerInterface {
  public static final String __VERSION =
      "$Id: LyExportController.java 41546 2012-11-16 13:14:56Z devuser $";

  /**
   * Client data passed to askQuestion; questionAnswer checks it with ==, so the same constant must
   * be used on both sides.
   */
  public static final String DEMAND_OVERWRITE_FILE = "_overwriteFile".intern();
  /**
   * Source id of the preview command; actionDemand answers it with validateExport(true), which
   * builds lines without writing any file.
   */
  public static final String DEMAND_PREVIEW        = "_preview".intern();

  /**
   * Id of the read-only text field that shows the preview lines in _LyExportPreviewBuilder.
   */
  public static final String PREVIEW_AREA = "_exportPreview".intern();
  /**
   * Column count of the preview text field.
   */
  public static final int PREVIEW_WIDTH = 165;
  /**
   * Row count of the preview text field.
   */
  public static final int PREVIEW_HEIGHT = 30;

  /**
   * Parameter names are interned because getParameterValue compares them with ==; a constant or an
   * equal literal matches, while a string built at run time does not.
   */
  public static final String SELECT_FIELDINFOS  = "_fieldInfo".intern();
  /**
   * The four type constants below are what getParameterValue returns for the words SPREADSHEET,
   * TEXT, RAW and XML, and what getExportType returns when it reads the form.
   */
  public static final String SELECT_EXPORT_TYPE = "_exportType".intern();
  public static final String SELECT_EXPORT_TYPE_TEXT = "_exportTypeText".intern();
  public static final String SELECT_EXPORT_TYPE_SPREADSHEET = "_exportTypeSpreadSheet".intern();
  public static final String SELECT_EXPORT_TYPE_RAW = "_exportTypeRaw".intern();
  public static final String SELECT_EXPORT_TYPE_XML = "_exportTypeXml".intern();
  /**
   * Form field and parameter for the separator placed between fields; actionDemand sets
   * _fieldSepChanged when the user edits it.
   */
  public static final String SELECT_FIELD_SEP   = "_exportFieldSep".intern();
  public static final String SELECT_VALUE_SEP   = "_exportValueSep".intern();

  /**
   * Prefix and extension are only read when the file goes to the view manager's temporary
   * directory, where they feed getTemporaryFileName.
   */
  public static final String SELECT_FIELD_PREFIX = "_exportFieldPrefix".intern();
  public static final String SELECT_FIELD_RENAME_EXTENSION = "_exportFieldRenameExtension".intern();
  
  /**
   * A String value of this parameter is turned into a Boolean by a case-insensitive test against
   * true; values of any other type come back as null.
   */
  public static final String EXPORT_SELECTION   = "_exportSelection".intern();
  /**
   * The value of this parameter is resolved through the environment's getFile before
   * validateExport uses it.
   */
  public static final String SELECT_FILE        = "_exportFile".intern();
  /**
   * Read once by getExportCharset and kept in _exportCharset.
   */
  public static final String CHARSET            = "_exportCharset".intern();
  
  // Visible separators
  public static String FIELD_SEP = "|";
  /**
   * The visible separators are the defaults actionDemand writes into the separator fields for the
   * raw type; XML output always uses | and , whatever these hold.
   */
  public static String VALUE_SEP = ",";
  
  // Separators for SpreadSheet
  public static String SPREADSHEET_FIELD_SEP = ";";
  /**
   * Defaults written into the separator fields when the spreadsheet or the text type is chosen, as
   * long as the user has not edited them.
   */
  public static String SPREADSHEET_VALUE_SEP = "~";
  
  /**
   * The class info of the objects to be exported.
   */
  protected LyClassInfo _classInfo = null;

  /**
   * The file where the export data will be stored.
   */
  protected File _file = null;

  /**
   * The generated lines.
   */
  protected Vector<String> _lines = null;
  
  /**
   * True if the export must be silent - when there is no parent controller.
   */
  protected boolean _silent;
  
  /**
   * The export type - one of SELECT_EXPORT_TYPE_TEXT, SELECT_EXPORT_TYPE_SPREADSHEET,
   * SELECT_EXPORT_TYPE_RAW and SELECT_EXPORT_TYPE_XML.
   */
  protected String _exportType = null;
  
  /**
   * The charset used for the export.
   */
  protected String _exportCharset;

  /**
   * The name of the fields to be exported.
   */
  protected String[] _fields = null;
  
  /**
   * Set once the user edits a separator field; while it is false, switching the export type
   * replaces that field's label with the new type's default separator.
   */
  protected boolean _fieldSepChanged;
  protected boolean _valueSepChanged;
  
  /**
   * Create a new export controller. classInfo can be null if the objects
   * list contains a single class.
   */
  public LyExportController(LySession session,
                            LyController parent,
                            LyAction action,
                            LyClassInfo classInfo,
                            LyObjectList objects) {
    // The parent is kept by the superclass; getExportLines later reads the rows to export from the
    // parent's own parent.
    super(session, parent, action, objects);
    // With no parent there is nobody to show a dialog to, so errors are logged and existing files
    // are overwritten with a warning instead of a question.
    _silent = parent == null;
    if (classInfo == null) {
      // The class is inferred only when the list holds exactly one class; with zero or several,
      // _classInfo stays null and endInit throws.
      LyInfoList<LyClassInfo> classes = objects == null ? null : objects.getClasses();
      if (classes != null && classes.getSize() == 1)
        _classInfo = classes.getInfo(0);
    }
    else
      _classInfo = classInfo;
    // endInit may run the whole export inside the constructor, so every field it needs has to be
    // set before this call.
    endInit();
  }

  /**
   * Runs the export at once when isFormDisplayed says no form is needed; in that case the form is
   * never built, so getFormField returns null and all values come from parameters or behavior
   * defaults.
   */
  protected void endInit() {
    if (_classInfo == null)
      throw new IllegalStateException("BF AppEngine : class to export must be specified " +
                                      "if objects list is null or contains more than one class");
    // When the form is displayed, nothing runs here and validation waits for the validate demand
    // handled in actionDemand.
    if (isFormDisplayed() == false)
      validateExport(false);
  }
  
  protected boolean isFormDisplayed() {
    // Supplying all five parameters skips the form whatever the behavior says; the file parameter
    // only counts when getEnvironment().getFile gives a non-null result.
    if (getParameterValue(LyExportController.SELECT_FIELDINFOS) != null &&
        getParameterValue(LyExportController.SELECT_FIELD_SEP) != null &&
        getParameterValue(LyExportController.SELECT_VALUE_SEP) != null &&
        getParameterValue(LyExportController.SELECT_EXPORT_TYPE) != null &&
        getParameterValue(LyExportController.SELECT_FILE) != null)
      return false;
    // When any of the five parameters is missing, the behavior decides whether the form is shown.
    LyExportBehavior behavior = (LyExportBehavior) getBehavior();
    return behavior.isFormDisplayed(this);
  }

  /**
   * Without this check a controller that exported from its parameters would still open an empty
   * form.
   */
  public void showView() {
    // No view to show if form is not displayed
    if (isFormDisplayed() == true) {
      super.showView();
    }
  }

  /**
   * The behavior is looked up through LyExportBehaviorInterface, then cast to LyExportBehavior
   * wherever this class needs defaults.
   */
  public Class<?> getBehaviorInterface() {
    return LyExportBehaviorInterface.class;
  }

  /**
   * Type 1 demands carry commands: validate, preview and cancel return early; other demands react
   * to changes in the type and separator fields, and every demand that does not return goes on to
   * the superclass.
   */
  public void actionDemand(LyActionDemand demand) {
    String id = demand.getSource();
    if (demand.getType() == 1) {
      // With the RE_ORDER_EXPORT property, the field order the user chose arrives with the demand;
      // validateExport then goes through getFields to keep that order, and _fields is cleared
      // afterwards so no later demand reuses it.
      if (getViewManager().hasProperty("RE_ORDER_EXPORT"))
        _fields = demand.getParameterValues().getParameterValues("_exportFieldInfo");
      if (id.equals(LyFormController.DEMAND_VALIDATE)) {
        validateExport(false);
        _fields = null;
        return;
      }
      else if (id.equals(DEMAND_PREVIEW)) {
        validateExport(true);
        _fields = null;
        return;
      }
      else if (id.equals(LyFormController.DEMAND_CANCEL)) {
        // Cancel hides and frees the controller without calling the superclass.
        hideView();
        free();
        return;
      }
    }
    else if (id.equals(SELECT_EXPORT_TYPE)) {
      LyFormField fieldSep = getFormField(SELECT_FIELD_SEP);
      LyFormField valueSep = getFormField(SELECT_VALUE_SEP);
      // XML ignores separators, so both fields are disabled while XML is the chosen type.
      if (demand.getValue().equals(SELECT_EXPORT_TYPE_XML)) {
        if (fieldSep != null)
          fieldSep.setEnabled(false);
        if (valueSep != null)
          valueSep.setEnabled(false);
      }
      else {
        if (fieldSep != null)
          fieldSep.setEnabled(true);
        if (valueSep != null)
          valueSep.setEnabled(true);
        LyText fieldSepItem = fieldSep == null ? null : (LyText) fieldSep.getFieldItem();
        LyText valueSepItem = valueSep == null ? null : (LyText) valueSep.getFieldItem();
        // Text and spreadsheet share the spreadsheet separators; for example, choosing TEXT with
        // untouched fields shows ; and ~, while choosing RAW shows FIELD_SEP and VALUE_SEP.
        if (demand.getValue().equals(SELECT_EXPORT_TYPE_SPREADSHEET) || demand.getValue().equals(SELECT_EXPORT_TYPE_TEXT)) {
          if (!_fieldSepChanged && fieldSepItem != null)
            fieldSepItem.setLabel(SPREADSHEET_FIELD_SEP);
          if (!_valueSepChanged && valueSepItem != null)
            valueSepItem.setLabel(SPREADSHEET_VALUE_SEP);
        }
        else {
          if (!_fieldSepChanged && fieldSepItem != null)
            fieldSepItem.setLabel(FIELD_SEP);
          if (!_valueSepChanged && valueSepItem != null)
            valueSepItem.setLabel(VALUE_SEP);
        }
      }
    }
    else if (id.equals(SELECT_FIELD_SEP))
      _fieldSepChanged = true;
    else if (id.equals(SELECT_VALUE_SEP))
      _valueSepChanged = true;
    
    // Type changes and separator edits also reach the superclass so it can handle them as usual.
    super.actionDemand(demand);
  }

  /**
   * Collects separators, file and fields in a set order and stops at the first error; with
   * isPreview true the file steps are skipped and preview is called instead of export.
   */
  protected void validateExport(boolean isPreview) {
    // Cleared so that getExportType reads the current parameter or form choice instead of the type
    // kept from an earlier export.
    _exportType = null;
    String fieldSep = (String) getParameterValue(SELECT_FIELD_SEP);
    String valueSep = (String) getParameterValue(SELECT_VALUE_SEP);
    String file = (String) getParameterValue(SELECT_FILE);
    String fileName = null;
    String error = null;
    String exportType = getExportType();
    LyViewManager viewManager = getViewManager();
    LyFormField valuePrefix = getFormField(SELECT_FIELD_PREFIX);
    LyFormField valueRenameExtension = getFormField(SELECT_FIELD_RENAME_EXTENSION);
    
    // A separator given as a parameter wins; otherwise the text currently shown in the form field
    // is used.
    if (fieldSep == null) {
      LyFormField field = getFormField(SELECT_FIELD_SEP);
      if (field != null) {
        LyFieldItem fieldItem = field.getFieldItem();
        fieldSep = ((LyGetLabelInterface) fieldItem).getLabel();
      }
    }
    if (valueSep == null) {
      LyFormField field = getFormField(SELECT_VALUE_SEP);
      if (field != null) {
        LyFieldItem fieldItem = field.getFieldItem();
        valueSep = ((LyGetLabelInterface) fieldItem).getLabel();
      }
    }
    // XML output forces the visible separators, so the checks below always pass for XML.
    if (exportType == SELECT_EXPORT_TYPE_XML) {
      fieldSep = "|";
      valueSep = ",";
    }
    LyExportBehavior behavior = (LyExportBehavior) getBehavior();
    // An empty or missing separator falls back to the behavior default, and only if that is also
    // empty is LY_FIELD_SEP or LY_VALUE_SEP reported; the field separator is checked first.
    if (fieldSep == null || fieldSep.length() == 0)
      fieldSep = behavior.getDefaultAttributeSep();
    if (valueSep == null || valueSep.length() == 0)
      valueSep = behavior.getDefaultAttributeValSep();
    if (fieldSep == null || fieldSep.length() == 0)
      error = "LY_FIELD_SEP";
    if (error == null && (valueSep == null || valueSep.length() == 0))
      error = "LY_VALUE_SEP";
    if (isPreview == false) {
      // With no view manager, or with LOCAL_FILE, the user names the file; otherwise a generated
      // name in the view manager's temporary directory is used, so viewManager is never null in
      // the else branch.
      if (viewManager == null || viewManager.hasProperty("LOCAL_FILE")) {
        if (file == null) {
          LyFormField field = getFormField(SELECT_FILE);
          if (field != null) {
            LyFieldItem fieldItem = field.getFieldItem();
            file = ((LyGetLabelInterface) fieldItem).getLabel();
          }
        }
        // A name without any dot gets the type's extension, for example report with TEXT becomes
        // report.txt and report with SPREADSHEET becomes report.csv; a name such as a.b/report is
        // left unchanged because it already contains a dot.
        if (file != null && file.length() > 0 && file.indexOf('.') < 0) {
          String fileType = "csv";
          if (exportType == SELECT_EXPORT_TYPE_TEXT)
            fileType = "txt";
          else if (exportType == SELECT_EXPORT_TYPE_RAW)
            fileType = "res";
          else if (exportType == SELECT_EXPORT_TYPE_XML)
            fileType = "xml";

          file = file + '.' + fileType;
        }
      }
      else {
        // The prefix and extension fields win over the parameters of the same name;
        // getTemporaryFileName uses the type's own extension when no extension is given.
        String prefix = null, extension = null;
        if (valuePrefix != null) {
          LyFieldItem fieldItem = valuePrefix.getFieldItem();
          prefix = ((LyGetLabelInterface) fieldItem).getLabel();
        }
        else if (getParameterValue(SELECT_FIELD_PREFIX) != null)
          prefix = (String)getParameterValue(SELECT_FIELD_PREFIX);
        if (valueRenameExtension != null) {
          LyFieldItem fieldItem = valueRenameExtension.getFieldItem();
          extension = ((LyGetLabelInterface)fieldItem).getLabel();
        }
        else if (getParameterValue(SELECT_FIELD_RENAME_EXTENSION) != null) 
          extension = (String)getParameterValue(SELECT_FIELD_RENAME_EXTENSION);
        // fileName is only set in this branch, so showExportedFileWindow gets null when the user
        // named a local file.
        fileName = getTemporaryFileName(exportType, prefix, extension);
        file = viewManager.getTemporaryDir() + "/" + fileName;
        // A generated name that contains a path separator is rejected as LY_FILE, which keeps the
        // file inside the temporary directory.
        if (error == null && (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0))
          error = "LY_FILE";
      }
      if (error == null && (file == null || file.length() == 0))
        error = "LY_FILE";
    }
    // The error code is passed to the LY_ER_NOTNULL message; a controller with no parent only logs
    // it, and either way nothing is exported.
    if (error != null) {
      LyEnvironment environment = getEnvironment();
      String message = environment.getMessage("LY_ER_NOTNULL",
                                              error);
      if (_silent == false)
        showError(message);
      else
        environment.logError(message);
      return;
    }
    // Field infos given as parameters come first, then the fields selected in the form, then the
    // order sent with the RE_ORDER_EXPORT demand.
    LyInfoList<LyFieldInfo>fieldsInfos = (LyInfoList<LyFieldInfo>) getParameterValue(SELECT_FIELDINFOS);
    Vector<LyFieldInfo> fields;
    if (fieldsInfos != null) {
      int fieldsNb = fieldsInfos.getSize();
      fields = new Vector<LyFieldInfo>();
      for (int i = 0; i < fieldsNb; i++)
        fields.add(fieldsInfos.getInfo(i));
    }
    else if (_fields == null)
      fields = getSelectedFields();
    else
      fields = getFields();
    // The local file is checked here and stays out of preview, which only needs the fields and the
    // separators.
    if (isPreview == false) {
      export(file, fields, fieldSep, valueSep, exportType);
      behavior.showExportedFileWindow(this, fileName);
    }
    else
      preview(fields, fieldSep, valueSep);
  }

  /**
   * Converts raw parameters into the types the controller needs; names are compared with ==, and
   * any name not handled below returns null even when the parameter is set.
   */
  public Object getParameterValue(String parameterName) {
    Object parameterValue = getParameter(parameterName, true);
    // Field infos come as a numbered series: the plain name, then the name plus 2, 3 and on until
    // one is missing; when the plain name is absent the search starts at the name plus 1, so
    // _fieldInfo1 and _fieldInfo2 both work as first entries.
    if (parameterName == SELECT_FIELDINFOS) {
      LyFieldInfo field = (LyFieldInfo) parameterValue;
      LyInfoList<LyFieldInfo> result = null;
      // np is the suffix of the next name to look up; a list is returned only if at least one
      // field was found, otherwise null.
      int np = (field == null) ? 1 : 2;
      do {
        if (field != null) {
          if (result == null)
            result = new LyInfoList<LyFieldInfo>();
          result.addInfo(field);
        }
        field = (LyFieldInfo) _action.getParameter(SELECT_FIELDINFOS + np, true);
        np++;
      } while (field != null);
      return result;
    }

    if (parameterValue == null)
      return null;

    if (parameterName == SELECT_FIELD_SEP)
      return parameterValue;
    else if (parameterName == SELECT_VALUE_SEP)
      return parameterValue;
    else if (parameterName == SELECT_EXPORT_TYPE) {
      // Each word is mapped to its interned constant so later == tests match; an unknown word
      // falls through to the null return.
      if ("SPREADSHEET".equals(parameterValue))
        return SELECT_EXPORT_TYPE_SPREADSHEET;
      else if ("TEXT".equals(parameterValue))
        return SELECT_EXPORT_TYPE_TEXT;
      else if ("RAW".equals(parameterValue))
        return SELECT_EXPORT_TYPE_RAW;
      else if ("XML".equals(parameterValue))
        return SELECT_EXPORT_TYPE_XML;
    }
    else if (parameterName == SELECT_FILE)
      return getEnvironment().getFile((String) parameterValue);
    else if (parameterName == SELECT_FIELD_PREFIX)
      return parameterValue;
    else if (parameterName == SELECT_FIELD_RENAME_EXTENSION)
      return parameterValue;
    else if (parameterName == EXPORT_SELECTION &&
             parameterValue instanceof String)
      return ((String)parameterValue).equalsIgnoreCase("true");
    return null;
  }
  
  /**
   * Get a temporary file name used by this export controller (without prefix and extension)
   */
  public String getTemporaryFileName(String exportType) {
    // Same as the three-argument form with no prefix and no extension.
    return getTemporaryFileName(exportType, null, null);
  }
  /**
   * Builds a name from the optional prefix, _export, the current time in milliseconds and an
   * extension, for example prefix inv, type XML and no extension give inv_export followed by the
   * time and .xml; names made in the same millisecond are equal.
   */
  public String getTemporaryFileName(String exportType, String prefix, String extension) {
    String fileType = "csv";
    if (exportType == SELECT_EXPORT_TYPE_TEXT)
      fileType = "txt";
    else if (exportType == SELECT_EXPORT_TYPE_RAW)
      fileType = "res";
    else if (exportType == SELECT_EXPORT_TYPE_XML)
      fileType = "xml";
    // A given extension replaces the type's default one.
    if (extension != null) fileType = extension;
    if (prefix == null)
      return "_export" + System.currentTimeMillis() + "." + fileType;
    return prefix + "_export" + System.currentTimeMillis() + "." + fileType;
  }

  /**
   * Returns the fields ticked in the form's relation item; if none are ticked, or there is no
   * form, it returns every field of the class that carries the marks in the _fieldMarks parameter.
   */
  protected Vector<LyFieldInfo> getSelectedFields() {
    Vector<LyFieldInfo> fields = new Vector<LyFieldInfo>();
    LyFormField formField = getFormField(SELECT_FIELDINFOS);
    LyClassInfo classInfo = getClassInfo();
    if (formField != null) {
      // Each link id is a field name of the class; the links are read in order, so the export
      // keeps the relation's order.
      LyRelation relation = (LyRelation) formField.getFieldItem();
      int n = relation.getLinkCount();
      for (int i = 0; i < n; i++) {
        LyLink link = relation.getLink(i);
        if (link.isSelected() == true) {
          String value = link.getId();
          LyFieldInfo fieldInfo = classInfo.getFieldInfo(value);
          fields.addElement(fieldInfo);
        }
      }
    }
    if (fields.size() == 0) {
      BitSet fieldMarks = getParameterMarks("_fieldMarks",
                                            LyBitSet.Type.F_MARKS);
      LyEnvironment environment = getEnvironment();
      int n = classInfo.getFieldInfoCount();
      for (int i = 0; i < n; i++) {
        LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
        // Without marks every field qualifies, but text fields marked secret and with no encoding
        // are left out with a warning; when marks are given this secret check is not applied.
        if (fieldMarks == null || fieldInfo.hasMarks(fieldMarks, false)) {
          // Mark 7: secret field
          if (fieldMarks == null &&
              fieldInfo.hasMark(LyFieldInfo.MARK_SECRET) &&
              fieldInfo instanceof LyTextFieldInfo &&
              ((LyTextFieldInfo) fieldInfo).getEncoding() == null) {
            environment
                .logWarning("BF AppEngine : can't export text field " + fieldInfo + " "
                                + "which is secret and has no encoding");
          }
          else
            fields.addElement(fieldInfo);
        }
      }
    }
    return fields;
  }

  /**
   * Turns the names from the RE_ORDER_EXPORT demand into field infos in the order they were sent;
   * with no such names it falls back to getSelectedFields.
   */
  protected Vector<LyFieldInfo> getFields() {
    Vector<LyFieldInfo> fields = new Vector<LyFieldInfo>();
    LyClassInfo classInfo = getClassInfo();
    if (_fields == null)
      return getSelectedFields();
    int n = _fields.length;
    for (int i = 0; i < n; i++) {
      String name = _fields[i];
      LyFieldInfo fieldInfo = classInfo.getFieldInfo(name);
      fields.addElement(fieldInfo);
    }
    return fields;
  }

  /**
   * Builds the lines as export does but returns them as one string, each line followed by a
   * newline; they are also kept in _lines.
   */
  public String exportAsString(Vector<LyFieldInfo> fields, String fieldSep, String valueSep, String exportType) {
    _lines = getExportLines(fields, fieldSep, valueSep, exportType);
    StringBuffer sb = new StringBuffer();
    if (_lines != null)
      for (int i = 0; i < _lines.size(); i++)
        sb.append(_lines.elementAt(i)).append('\n');
    return sb.toString();
  }
  /**
   * Generates the lines first, then prepares the parent directory, checks for an existing file and
   * saves; every path that ends here frees the controller, except a failed mkdirs and the
   * overwrite question.
   */
  public void export(String filePath, Vector<LyFieldInfo> fields, String fieldSep, String valueSep, String exportType) {
    // Kept so that getExportType returns this type for the rest of the export.
    _exportType = exportType;
    // Generate the lines then
    _lines = getExportLines(fields, fieldSep, valueSep, exportType);
    // Create the directories if needed
    _file = new File(filePath);
    String dirPath = _file.getParent();
    File directory = null;
    if (dirPath != null)
      directory = new File(dirPath);
    LyEnvironment environment = getEnvironment();
    LyViewManager viewManager = getViewManager();
    // Create the directory if it does not exist
    if (directory != null && !directory.exists()) {
      try {
        environment.logInfo("Creating directory :" + dirPath);
        // mkdirs reports most failures by returning false, which is not checked; only a
        // SecurityException stops the export here.
        directory.mkdirs();
      }
      catch (SecurityException e) {
        environment.logError("Unable to create directory :" + dirPath);
        if (_silent == false)
          showError(environment.getMessage("LY_ER_CREATE_DIR",
                                           dirPath));
        return;
      }
    }
    // Check if the file exists and if it is possible to overwrite it
    if (_file.exists()) {
      if (_silent == false) {
        viewManager.askQuestion(getView(),
                                environment.getMessage("LY_CONFIRM_OVERWRITE",
                                                       _file),
                                this,
                                DEMAND_OVERWRITE_FILE);
        return; // Confirmation will be asked
      }
      else
        environment.logWarning("Overwriting existing file :" + _file);
    }
    // Save the file now
    saveFile();
    // With LOCAL_FILE and no form, the user is told the file was written, because no dialog was
    // there to show it.
    if (viewManager != null &&
        viewManager.hasProperty("LOCAL_FILE") == true &&
        isFormDisplayed() == false)
      viewManager.showWarning(getView(),
                              environment.getMessage("LY_EXPORT_FILE_CREATED",
                                                     _file));
    free(); // Free the controller
  }
  /**
   * The behavior writes _lines to _file, so both must be set by export before this runs.
   */
  protected void saveFile() {
    LyExportBehaviorInterface behavior = (LyExportBehaviorInterface) getBehavior();
    behavior.saveFile(this, _file, _lines);
    LyViewManager manager = getViewManager();
    if (manager != null)
      hideView();
  }

  /***************************************************************/
  /* Implements LyQuestionAnswerInterface
  /***************************************************************/

  public void questionAnswer(boolean result, Object clientData) {
    // A negative answer does nothing: the file is not written, the controller is not freed and the
    // form stays open.
    if (clientData == DEMAND_OVERWRITE_FILE && result == true) {
      saveFile();
      free();
    }
  }
  /**
   * Lines are built with the current export type; without MULTI_WINDOW the form is hidden while
   * the preview is open, and the preview controller shows it again when it gets a type 1 demand.
   */
  public void preview(Vector<LyFieldInfo> fields, String fieldSep, String valueSep) {
    Vector<String> lines = getExportLines(fields, fieldSep, valueSep, getExportType());
    LyViewManager manager = getViewManager();
    if (manager.hasProperty("MULTI_WINDOW") == false)
      hideView();
    LyApplication application = getApplication();
    // The preview action is looked up for this class so that the preview area is set up for it.
    LyAction action =
      application.getActionWithId(LyAction.ID_EXPORT_PREVIEW, _classInfo);
    _LyExportPreviewController preview =
        new _LyExportPreviewController(getSession(), this,
                                     action, _context, lines);
    preview.showView();
  }
  public void showExportForm() {
    showView();
  }

  /**
   * Returns the action's objects if any, then the parent area's content, and otherwise a workspace
   * over all the class's objects holding the export fields.
   */
  public LyObjectList getContent() {
    if (_context != null)
      return _context;
    LyAreaController parentAreaController = getParentAreaController();
    if (parentAreaController != null) {
      LyObjectList content = parentAreaController.getContent();
      if (content != null)
        return content;
    }
    // Now we need to get all the data from the object source
    LyInfoList<LyFieldInfo> fields =
      new LyInfoList<LyFieldInfo>(getFields());
    int pageSize = 0;
    LyObjectList ws;
    LyObjectSource source = _classInfo.getObjectSource();
    LyCache cache = source.getCache();
    // A class workspace is used when the cache is already loaded or keeps every object; otherwise
    // a page workspace is created with a page size of 0.
    if (cache.isLoaded() == true || cache instanceof LyFullCache)
      ws = new LyClassWorkSpace(_session, _classInfo, fields,
                                null, null, false, true);
    else
      ws =
          new LyPageWorkSpace(_session, _classInfo, fields,
                              null, null, pageSize, false, true);
    return ws;
  }

  /**
   * Returns the export lines, either straight from the behavior or built here from the encoder in
   * batches of LyPageWorkSpace.ITERATOR_LIMIT objects.
   */
  protected Vector<String> getExportLines(Vector<LyFieldInfo> fields, String fieldSep, String valueSep, String exportType) {
    // Create the vector of lines
    boolean exportAll = true;
    LyComponent cmpnt = getComponent().getComponent(EXPORT_SELECTION);
    
    if (cmpnt != null) {
      // With the EXPORT_SELECTION check box on the form, exportAll is true unless the box is
      // unchecked; a missing item gives false.
      LyBoolean bool = (LyBoolean)((LyFormField)cmpnt).getFieldItem();
      exportAll = (bool != null && bool.getStatus() != LyBoolean.Status.UNCHECKED);
    }
    else {
      // Without the check box, exportAll is true unless the EXPORT_SELECTION parameter is true.
      Boolean exportSelection = (Boolean) getParameterValue(EXPORT_SELECTION);
      exportAll = exportSelection == null || exportSelection == false;
    }

    // The selection, or all the rows, are read from the grandparent controller (this one's
    // content is the selection the action was given). An empty or missing selection falls back to
    // the full content, so the export never ends up empty just because nothing is selected.
    LyController parent = getParent();
    LyController parentController = parent == null ? null : parent.getParent();
    LyObjectList objects = null;

    if (parentController instanceof LyAreaController)
      objects = exportAll ? ((LyAreaController) parentController).getContent() : ((LyAreaController) parentController).getSelection();

    if (objects == null || objects.getSize() == 0)
      objects = getContent();

    Iterator<LyObject> iterator = objects == null ? null : objects.iterator();
    LyExportBehaviorInterface behavior = (LyExportBehaviorInterface) getBehavior();
    // A non-null result from the behavior is returned as is, and the encoder is never made.
    Vector<String> lines = behavior.getExportLines(this, iterator, fields, fieldSep, valueSep, exportType);
    if (lines != null)
      return lines;
    LyDataSource dataSource = _classInfo.getObjectSource();
    LyDataProvider dataProvider = dataSource.getDataProvider();
    // Subclasses can replace the encoder through requestEncoderFactory; for XML it must be a
    // LyXmlExportRequestEncoder, because of the cast below.
    LyFileRequestEncoder requestEncoder =
      requestEncoderFactory(dataSource, dataProvider, fieldSep, valueSep, exportType);
    requestEncoder.setEnvironment(getEnvironment());
    String headerMark = behavior.getHeaderMark(this);
    requestEncoder.setHeaderMark(headerMark);
    // Split objects list to keep a small number of values. Values are sent with objects size = ITERATOR_LIMIT
    int limit =
        LyPageWorkSpace.ITERATOR_LIMIT;
    Vector<LyObject> objectsVector = null;
    LyXmlExportRequestEncoder xmlEncoder = null;
    // Batches are sent when they reach the limit or when the iterator is exhausted; for example,
    // with a limit of 3 and 7 objects, batches of 3, 3 and 1 are encoded.
    if (exportType == SELECT_EXPORT_TYPE_XML)
      xmlEncoder = (LyXmlExportRequestEncoder) requestEncoder;
    while (iterator.hasNext()) {
      LyObject object = iterator.next();
      if (objectsVector == null)
        objectsVector = new Vector<LyObject>(limit);
      objectsVector.add(object);
      if (objectsVector.size() % limit != 0 && iterator.hasNext())
        continue; // Add an object until limit size is reached
      Vector<String> tmpLines = null;
      // The XML header is put in front of the first batch only, while lines is still null, and the
      // footer is added after the batch that empties the iterator.
      if (xmlEncoder != null) {
        tmpLines = xmlEncoder.encodeValues(objectsVector, fields);
        if (lines == null) {
          String header = xmlEncoder.writeHeader();
          tmpLines.insertElementAt(header, 0);
        }
        if (iterator.hasNext() == false) {
          String footer = xmlEncoder.writeFooter();
          tmpLines.add(footer);
        }
      }
      else {
        // Construct the lines of text for export from these objects
        int encodingType = 5;
        if (exportType == SELECT_EXPORT_TYPE_TEXT)
          encodingType = 2;
        else if (exportType == SELECT_EXPORT_TYPE_RAW)
          encodingType = 4;
        else if (exportType == SELECT_EXPORT_TYPE_SPREADSHEET)
          encodingType = 3;
        tmpLines =
            requestEncoder.encodeValues(new Vector<Object>(objectsVector),
                                        fields == null ? null : new Vector<LyField>(fields),
                                        encodingType);
        // Each batch from the file encoder starts with a header line; only the first batch keeps
        // it, so the output has a single header.
        if (lines != null)
          tmpLines.remove(0); // Remove header
      }
      if (lines == null)
        lines = tmpLines;
      else
        lines.addAll(tmpLines);
      // Reset so that the next object starts a new batch vector.
      objectsVector = null;
    }

    // Now build the real returned vector
    int l = lines == null ? 0 : lines.size();
    // The lines are copied into a new vector of the exact size; with no objects the result is an
    // empty vector, not null.
    Vector<String> result = new Vector<String>(l);
    for (int i = 0; i < l; i++)
      result.addElement(lines.elementAt(i));
    return result;
  }

  protected LyFileRequestEncoder requestEncoderFactory(LyDataSource dataSource,
                                                       LyDataProvider dataProvider,
                                                       String fieldSep,
                                                       String valueSep,
                                                       String exportType) {
    // The choice must follow getExportLines, which treats the encoder as an XML encoder whenever
    // the type is XML.
    if (exportType == SELECT_EXPORT_TYPE_XML)
      return new LyXmlExportRequestEncoder(dataProvider, dataSource, fieldSep, valueSep);
    else
      return new LyFileRequestEncoder(dataProvider, dataSource, fieldSep, valueSep);
  }
  /**
   * Returns null while no builder exists, as in a direct export where the form is never built; a
   * component found under this id is cast to LyFormField.
   */
  protected LyFormField getFormField(String id) {
    if (_builder == null)
      return null;
    LyComponent root = _builder.getComponent();
    return root != null ? (LyFormField) root.getComponent(id) : null;
  }

  public LyClassInfo getClassInfo() {
    return _classInfo;
  }
  /**
   * Method used to get the default builder.
   */
  protected LyBuilder getDefaultBuilder() {
    // LyExportBuilder builds the export form whose fields getFormField looks up.
    return new LyExportBuilder(this);
  }

  public boolean isViewResizable() {
    return false;
  }


  /**
   * Takes the type fixed by export, then the parameter, then the option checked in the form, and
   * last the behavior default; the option id is interned so == tests against the constants can
   * match.
   */
  public String getExportType() {
    if (_exportType != null)
      return _exportType;
    String exportType = (String) getParameterValue(SELECT_EXPORT_TYPE);
    if (exportType != null)
      return exportType;
    LyExportBehavior behavior = (LyExportBehavior) getBehavior();
    exportType = behavior.getDefaultExportType();
    LyFormField field = getFormField(SELECT_EXPORT_TYPE);
    if (field != null) {
      LyChoice choice = (LyChoice) field.getFieldItem();
      int n = choice.getOptionCount();
      for (int i = 0; i < n; i++) {
        LyOption option = choice.getOption(i);
        // Every checked option overwrites the result, so the last checked one wins.
        if (option.isChecked() == true)
          exportType = option.getId().intern();
      }
      return exportType;
    }
    return exportType;
  }
  
  /**
   * Only a non-null charset is cached; while the parameter is missing, each call reads it again.
   */
  public String getExportCharset() {
    if (_exportCharset != null)
      return _exportCharset;
    _exportCharset = (String) getParameter(CHARSET);
    return _exportCharset;
  }

  /*************************************************************
   * Class _LyExportPreviewController used to show a preview of
   * the exported lines.
   */
  protected class _LyExportPreviewController extends LyAreaController {
    /**
     * The preview lines, kept as given, and read by _LyExportPreviewBuilder when the area is
     * built.
     */
    protected Vector<String> _lines;

    public _LyExportPreviewController(LySession session,
                                      LyController parent,
                                      LyAction action,
                                      LyObjectList objects,
                                      Vector<String> lines) {
      super(session, parent, action, objects);
      _lines = lines;
    }

    public Class<?> getBehaviorInterface() {
      return LyExportBehaviorInterface.class;
    }

    public Vector<String> getLines() {
      return _lines;
    }
    /**
     * Method used to get the default builder.
     */
    protected LyBuilder getDefaultBuilder() {
      // The preview uses its own builder, which shows the lines in one read-only text area.
      return new _LyExportPreviewBuilder(this);
    }

    public void actionDemand(LyActionDemand demand) {
      LyViewManager manager = getViewManager();
      // Without MULTI_WINDOW, a type 1 demand closes the preview and brings back the export form
      // that preview hid; other demands are ignored, while with MULTI_WINDOW all of them go to the
      // superclass.
      if (manager.hasProperty("MULTI_WINDOW") == false) {
        if (demand.getType() == 1) {
          hideView();
          LyExportController.this.showExportForm();
        }
      }
      else
        super.actionDemand(demand);
    }

    public boolean isViewResizable() {
      return false;
    }
  }
  protected class _LyExportPreviewBuilder extends LyAreaBuilder {
    public _LyExportPreviewBuilder(_LyExportPreviewController parent) {
      super(parent);
    }

    /**
     * Builds an area with automatic scrolling, a title bar, the preview form and a close command,
     * bound to the preview controller's id.
     */
    public LyComponent build() {
      LyArea area = new LyArea();
      area.setScrolling(LyAreaBase.Scrolling.AUTO);
      area.setTitleBar(buildTitleBar());
      area.addPanel(buildPreviewForm());
      area.setCommands(buildCommands());
      area.setController(_parent.getId());
      _component = area;
      return area;
    }

    protected LyTitleBar buildTitleBar() {
      LyTitleBar titleBar = new LyTitleBar();
      // The title joins the LY_ACTION_EXPORT key and the exported class name; the class image is
      // added only when the LY_TITLEBAR_LEFT_IMAGE resource exists.
      String label = "LY_ACTION_EXPORT : " + LyExportController.this._classInfo.getName();
      if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
        titleBar.setImage(_parent.getImage(LyExportController.this._classInfo));
      titleBar.setLeftLabel(label);
      return titleBar;
    }

    protected LyForm buildPreviewForm() {
      // All lines go into one read-only text field without wrapping, each followed by a newline,
      // and the field fills its cell both ways.
      LyForm form = new LyForm(_parent.getId());
      LyText fieldText = new LyText();
      StringBuffer buffer = new StringBuffer();
      Vector<String> lines = ((_LyExportPreviewController) _parent).getLines();
      int n = lines.size();
      for (int i = 0; i < n; i++)
        buffer.append(lines.elementAt(i).toString() + '\n');
      fieldText.setNCols(PREVIEW_WIDTH);
      fieldText.setNRows(PREVIEW_HEIGHT);
      fieldText.setLabel(buffer.toString());
      fieldText.setWrap(false);
      LyFormField field = new LyFormField(PREVIEW_AREA);
      field.setEditable(false);
      field.setFieldItem(fieldText);
      form.addFormField(field);
      LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.BOTH);
      field.setConstraint(constraint);
      return form;
    }

    protected LyCommands buildCommands() {
      LyCommands commands = new LyCommands();
      // A single close command; pressing it reaches the preview controller's actionDemand, which
      // may reopen the export form.
      LyCommand command =
        new LyCommand(LyFormController.DEMAND_CLOSE, "LY_CLOSE");
      command.setAction(LyCommand.Action.CLOSE);
      commands.addCommand(command);
      return commands;
    }
  }
  /**
   * Set by export, or by setFile, and read by saveFile when the behavior writes the lines.
   */
  public File getFile() {
    return _file;
  }
  public void setFile(File f) {
    _file = f;
  }
  /**
   * True when the controller has no parent, so errors are logged instead of shown and existing
   * files are overwritten without asking.
   */
  public boolean isSilent() {
    return _silent;
  }
}
