package leon.control;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.peer.LyDataProvider;
import leon.peer.file.LyFileRequestEncoder;
import leon.peer.xml.LyXmlExportRequestEncoder;

/**
 * The <code>LyMultiClassExportController</code> class is specialized area controller that manages
 * XML data export of objects of several classes for selected action.
 * 
 */
public class LyMultiClassExportController extends LyExportController {
  /** The version identifier for this file. */
  public static final String __VERSION =
      "$Id: LyMultiClassExportController.java 28422 2010-11-03 12:03:38Z asmith $";
  
  /**
   * Set per class in getExportLines and read by requestEncoderFactory, so only the first class
   * writes the XML header and only the last writes the footer; a single class writes both.
   */
  protected boolean _first;
  protected boolean _last;

  /**
   * A <code>LyMultiClassExportController</code> constructor.
   * 
   * @param session session object
   * @param action action that created this controller
   * @param objects object context
   */
  public LyMultiClassExportController(LySession session, LyAction action, LyObjectList objects) {
    this(session, null, action, null, objects);
  }

  /**
   * A <code>LyMultiClassExportController</code> constructor.
   * 
   * @param session session object
   * @param parent parent controller
   * @param action action that created this controller
   * @param classInfo selected class info
   * @param objects object context
   */
  public LyMultiClassExportController(LySession session, LyController parent, LyAction action,
      LyClassInfo classInfo, LyObjectList objects) {
    super(session, parent, action, classInfo, objects);

    // set info to null
    _classInfo = null;
  }

  /**
   * Finalize class access that ends controller initialisation.
   * Do nothing since multiclass and do not require class info.
   */
  @Override
  protected void endInit() {
  	// do nothing since multi class
  }

  /**
   * Returns the data to export in a vector of string (data line). This method exports the
   * context class by class, each class with its own fields and objects.
   *
   * @param fields collection of fields to export
   * @param fieldSep character used to separate each field
   * @param valueSep character used to separate multiple field values
   * @param exportType expected export type, must be <code>SELECT_EXPORT_TYPE_XML</code>
   * @return vector of strings
   */
  @Override
  protected Vector<String> getExportLines(Vector<LyFieldInfo> fields, String fieldSep,
      String valueSep, String exportType) {
    // check input
    if (exportType != SELECT_EXPORT_TYPE_XML) {
      // Compared by reference, so only the constant itself passes.
      throw new IllegalArgumentException(
          "BF AppEngine : The exportType parameter must be SELECT_EXPORT_TYPE_XML"); //$NON-NLS-1$
    }

    if (exportType == SELECT_EXPORT_TYPE_XML) {
      // set separator
      fieldSep = "|"; // pipe
      // The caller's separators are always replaced for the XML export.
      valueSep = ","; // comma
    }

    // current objects
    LyInfoList<LyClassInfo> classes = _context.getClasses();
    // Kept to be restored after the per-class passes; an exception in a pass skips the restore.
    LyObjectList exportContext = _context;

    Vector<String> result = new Vector<String>();
    Vector<String> v;
    Vector<LyObject> initContext = _context.getObjects();
    LySimpleObjectList contextTmp = new LySimpleObjectList();

    for (int i = 0; i < classes.getSize(); i++) {
      _classInfo = classes.getInfo(i);

      // check first
      _first = (i == 0);
      // With one class, the same pass is both first and last.
      _last = (i == (classes.getSize() - 1));

      // get fields
      Vector<LyFieldInfo> currentFields = null;
      if (fields != null) {
        currentFields = new Vector<LyFieldInfo>(fields);
        // Walks backwards so removals do not shift fields still to check; a null field list stays
        // null for every class.
        for (int j = currentFields.size() - 1; j >= 0; j--) {
          // get field
          LyFieldInfo fieldInfo = currentFields.elementAt(j);

          // remove field if not contained in class
          if (!_classInfo.contains(fieldInfo)) {
            currentFields.removeElement(fieldInfo);
          }
        }
      }
      
      // get context for current class
      contextTmp = new LySimpleObjectList();
      for (int j = 0; j < initContext.size(); j++) {
        // get object
        LyObject object = initContext.elementAt(j);
        // Class infos are compared by identity.
        if (object.getClassInfo() == _classInfo) {
          contextTmp.addObject(object);
        }
      }
      // super.getExportLines reads the context, so it is narrowed to the current class first.
      setContext(contextTmp);

      v = super.getExportLines(currentFields, fieldSep, valueSep, exportType);
      for (int j = 0; j < v.size(); j++) {
        result.addElement(v.elementAt(j));
      }
    }

    // reset context
    setContext(exportContext);

    return result;
  }

  /**
   * Instantiates an <code>LyFileRequestEncoder</code> object. For
   * <code>SELECT_EXPORT_TYPE_XML</code> this method returns an instance of {@link
   * LyXmlExportRequestEncoder} that skips the header unless the first class is exported and the
   * footer unless the last class is exported; otherwise the super class implementation is used.
   *
   * @param dataSource data source
   * @param dataProvider data provider
   * @param fieldSep field separator
   * @param valueSep value separator
   * @param exportType type of the export
   * @return a request encoder corresponding to the export type.
   */
  @Override
  protected LyFileRequestEncoder requestEncoderFactory(LyDataSource dataSource,
      LyDataProvider dataProvider, String fieldSep, String valueSep, String exportType) {
    if (exportType == SELECT_EXPORT_TYPE_XML) {
      LyXmlExportRequestEncoder encoder =
          new LyXmlExportRequestEncoder(dataProvider, dataSource, fieldSep, valueSep);
      if (!_first) {
        encoder.skipHeader(true);
      }

      if (!_last) {
        encoder.skipFooter(true);
      }

      return encoder;
    }

    return super.requestEncoderFactory(dataSource, dataProvider, fieldSep, valueSep, exportType);
  }

  /**
   * Starts the action of this controller through the session behavior instead of opening a
   * view.
   */
  @Override
  public void showView() {
    // retrieve behavior
    LyBehaviorInterface behavior = getBehavior();
    // Without an action behavior nothing happens.
    if (behavior instanceof LyActionBehaviorInterface) {
      ((LyActionBehaviorInterface) behavior).startAction(this, getAction());
    }
  }

  /**
   * Frees this controller using its parent.
   * 
   * @see LyController#free()
   */
  @Override
  public void free() {
  	free(_parent);
  }

  /**
   * Does nothing.
   * 
   * @see LyController#hideView()
   */
  @Override
  public void hideView(boolean free) {
    // do nothing since multiclass and do not
    // require view
  }

  /**
   * Do nothing.
   * 
   * @see LyController#getViewController()
   */
  @Override
  public LyViewController getViewController() {
    // Always null, so this controller never reports a view controller.
    return null;
  }

}
