/*
 * Prints a list of LyObject items through a LyPrintManager, either object by object or as one
 * table, and answers the print manager's queries for titles, images, tabs, labels, sort order and
 * footers. The constructor stores the objects and runs init, which reads the field marks from the
 * action parameters and builds the list of offered formats. printEnd picks the mode from _byList;
 * every print overload selects fields through getFields, which caches its result in _fields, then
 * filters them through getEnabledFields, which can wrap composition sub-fields in
 * LyPrintRelationDesc descriptors that the label, tab and sort methods unwrap again. The print
 * overloads call _printManager directly, so it must be set before printEnd runs. startRun and
 * endRun register and clear the printing thread on the parent's view controller.
 */
package leon.control;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPrintBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;
import leon.view.print.LyPrintRelationDesc;

/*-----------------------------------------------------------------------------
 * LySimplePrintController
 */

public abstract class LySimplePrintController extends LyAreaController
  implements Runnable, LyPrintDataInterface
{
  public static final String __VERSION = "$Id: LySimplePrintController.java 34624 2012-03-14 10:14:54Z rsmith $";

  // Constants
  protected static String FORMAT_ASCII = "LY_ASCII".intern();
  protected static String FORMAT_POSTSCRIPT = "LY_POSTSCRIPT".intern();
  /**
   * The format constants are interned, so they compare equal by reference with other interned
   * strings as well as by equals.
   */
  protected static String FORMAT_HTML = "LY_HTML".intern();
  // Variables
  protected LyObjectList _objects;
  /**
   * Performs the actual output; every print overload delegates to it and freePrinting ends it when
   * it is set.
   */
  protected LyPrintManager _printManager;
  public String _supportName;
  protected LyPrintBehaviorInterface _behavior;
  /**
   * When true, printEnd prints all objects as one table and getLabel(Object) returns field aliases
   * instead of names; init resets it to false and setByList changes it.
   */
  protected boolean _byList;
  protected boolean _inFile;
  protected String _format;  // LY_ASCII, LY_POSTSCRIPT or LY_HTML

  /**
   * Separator-joined list of the formats this controller offers, rebuilt by init on each call.
   */
  public String PRINT_FORMATS;
  /**
   * Marks read from the action's "_fieldMarks" parameter; used to pick fields when no explicit
   * field list or "_fieldInfo" parameter applies, and may be null.
   */
  protected BitSet _fieldMarks;
  /**
   * Cache of the fields to print; once set by setFields or getFields it is returned for every
   * class info.
   */
  protected LyInfoList<LyFieldInfo> _fields;


  /*------------------------------------------------------------------------
    -                        Constructor / initialization
    ------------------------------------------------------------------------*/

  /**
   * Returns an instance of the specified controller.
   */
  public LySimplePrintController( LySession       session,
                                  LyController    parent,
                                  LyAction        action,
                                  LyObjectList    objects)
  {
    super(session, parent, action, objects);
    // Stored here as well, because getFields reads the "_fieldInfo" parameters from _action.
    _action       = action;
    _objects      = objects;

    // Runs after _objects is stored, so init sees the list given to the constructor.
    init();
  }

  protected void init()
  {
    _byList     = false;
    _inFile     = false;

    // Read from the action parameters; a null result makes print fall back to getFields.
    _fieldMarks = getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS);
    _fields     = null;
    LyString string = getEnvironment().getString();
    // ASCII is always first; on Unix the result is ASCII, SEP, POSTSCRIPT, SEP, HTML, elsewhere
    // ASCII, SEP, HTML.
    PRINT_FORMATS = FORMAT_ASCII;
    // PostScript is only offered on Unix
    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_UNIX))
      PRINT_FORMATS += string.SEP + FORMAT_POSTSCRIPT;
    PRINT_FORMATS += string.SEP + FORMAT_HTML;
  }

  /*------------------------------------------------------------------------
    -                        Called methods
    ------------------------------------------------------------------------*/

  /**
   * Frees the controller.
   */
  public void free()
  {
    // Freeing goes through freePrinting so that the print manager is ended before the controller
    // is released.
    freePrinting();
  }

  /**
   * Frees the controller.
   */
  protected void freePrinting()
  {
    if (_printManager != null)
      _printManager.end();
    // Released against the parent controller rather than a given one.
    super.free(_parent);
  }

  /**
   * No builder is used; this controller builds no component of its own.
   */
  public LyBuilder getDefaultBuilder()
  { return null;}

  /**
   * No view controller of its own; startRun and endRun use the parent's view controller instead.
   */
  public LyViewController getViewController()
  { return null;}

  public void showView()
  {
    LyViewManager viewManager = getViewManager();
    // Showing the view hands this controller to the view manager's execGui instead of building a
    // panel.
    viewManager.execGui(this, false);
  }

  /**
   * Runs the printing.
   */

  public abstract void run();

  /**
   * Prints the objects, one by one or as a list.
   */
  public boolean printEnd()
  {
    // Nothing to print yields false in both modes.
    if (_objects == null)
      return false;

    if (! _byList)
    {
      // Object-by-object mode: each object is printed on its own pages with the fields chosen by
      // _fieldMarks.
      int n = _objects.getSize();

      // start page management :  every object must have the same first page, except if a indepedent page
      // numbering is required

      int startPage = 1;

      for (int i = 0; i < n; ++i)
      {
        LyObject object = _objects.getObject(i);

        // print returns the number of pages used; startPage advances only when
        // resetPageNumberForObject is false. With pages of 3 and 2 and no reset, the objects start
        // at pages 1 and 4; with the default reset, both start at page 1.
        int np = print(object, _fieldMarks, LyPrintManager.PRINT_TABLE_FONT_REDUCTION, startPage);
        if (! resetPageNumberForObject())
          startPage += np;
      }
      return true;
    }

    // Table mode needs at least one object, because print(LyObjectList) reads the class info of
    // the first one.
    if (_objects.getSize() == 0)
      return false;
    print(_objects);
    return true;
  }


  /**
   * Prints the object with the fields of the given marks.
   */
  protected int print(LyObject object, BitSet marks, int fontReduction, int startPage)
  {
    // Given marks take precedence over the cached or derived field list.
    LyClassInfo classInfo = object.getClassInfo();
    LyInfoList<LyFieldInfo> fields;
    if (marks != null)
      fields = classInfo.getFieldInfos(marks);
    else
      fields = getFields(classInfo);

    // The page count from the print manager is passed back so printEnd can number the following
    // object.
    return _printManager.print(object, getEnabledFields(fields), fontReduction, startPage);
  }

  protected int print(LyObject object, int startPage)
  {
    LyClassInfo classInfo = object.getClassInfo();
    LyInfoList<LyFieldInfo> fields = getFields(classInfo);
    return _printManager.print(object, getEnabledFields(fields), LyPrintManager.PRINT_TABLE_FONT_REDUCTION, startPage);
  }

  /**
   * Prints the objects as a table with the fields of the given marks.
   */
  protected void print(LyObjectList objects, BitSet marks, int fontReduction)
  {
    // The first object's class info is used to choose the columns for every row.
    LyClassInfo classInfo = objects.getObject(0).getClassInfo();
    Vector<LyObject> list = objects.getObjects();
    LyInfoList<LyFieldInfo> fields;
    if (marks != null)
      fields = classInfo.getFieldInfos(marks);
    else
      fields = getFields(classInfo);

    // Table mode keeps relation fields as single columns instead of expanding them.
    _printManager.print(list, getEnabledFields(fields, true), fontReduction);
  }

  /**
   * Prints the objects as a table.
   */
  protected void print(LyObjectList objects)
  {
    LyClassInfo classInfo = objects.getObject(0).getClassInfo();
    LyInfoList<LyFieldInfo> fields = getFields(classInfo);
    Vector<LyObject> list = objects.getObjects();
    _printManager.print(list, getEnabledFields(fields, true), LyPrintManager.PRINT_TABLE_FONT_REDUCTION);
  }

  /**
   * Returns a vector containing the enabled fields. That is to say those
   * having neither mark 7 nor mark 23.
   */
  protected Vector<Object> getEnabledFields(LyInfoList<LyFieldInfo> fieldInfos)
  { return getEnabledFields(fieldInfos, false); }

  /**
   * Builds the printable field list: fields with the secret or hidden mark are dropped; outside
   * table mode, a single composition relation is replaced by one LyPrintRelationDesc per sub-field
   * printable in every class of the relation.
   */
  protected Vector<Object> getEnabledFields(LyInfoList<LyFieldInfo> fieldInfos, boolean table)
  {
    int n = fieldInfos.getSize();
    Vector<Object> fields = new Vector<Object>(n);

    for (int i = 0; i < n; ++i)
    {
      LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
      if (fieldInfo.hasMark(LyFieldInfo.MARK_SECRET)
          || fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN))
        continue;

      if ((fieldInfo instanceof LyRelationFieldInfo) && ! table)
      {
        LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
        LyRelationFieldInfo.Type type = relation.getType();
        // Multiple relations and non-composition relations stay as one field.
        if (relation.isMultiple() || type != LyRelationFieldInfo.Type.COMPOSITION)
          fields.add(fieldInfo);
        else
        {
          // intersection of the possible printable fields
          Vector<Object> subFields = getEnabledFields(relation.getClassInfo(0).getFieldInfos());
          // Only sub-fields present for each class are kept; for classes with enabled fields {x,
          // y, z} and {y, z, w} the result is {y, z}, in the first class's order.
          for (int j = 1; j < relation.getClassInfoCount(); ++j)
            subFields = intersect(subFields, getEnabledFields(relation.getClassInfo(j).getFieldInfos()));

          // each sub-field is wrapped in a relation descriptor
          for (int j = 0; j < subFields.size(); ++j)
            fields.add(new LyPrintRelationDesc(relation, subFields.get(j)));
        }
      }
      else
      {
        fields.add(fieldInfo);
      }
    }
    return fields;
  }

  /**
   * Keeps the elements of v1 that v2 contains, by equals, in v1's order and with v1's duplicates;
   * returns null if either input is null.
   */
  private static Vector<Object> intersect(Vector<Object> v1, Vector<Object> v2)
  {
    if ((v1 == null) || (v2 == null))
      return null;

    Vector<Object> toReturn = new Vector<Object>();
    for (int i = 0; i < v1.size(); ++i)
      if (v2.contains(v1.get(i)))
        toReturn.add(v1.get(i));

    return toReturn;
  }

  public void setPrintBehaviorInterface(LyPrintBehaviorInterface behavior)
  { _behavior = behavior;}

  /**
   * Returns the print behavior given to setPrintBehaviorInterface, null until it is set.
   */
  public LyBehaviorInterface getBehavior()
  { return _behavior;}

  /**
   * Sets at true/false printing a list of objects one by one, or as a list.
   */
  public void setByList(boolean byList)
  { _byList = byList;}

  /**
   * Sets the fields to print.
   */
  public void setFields(LyInfoList<LyFieldInfo> fields)
  { _fields = fields;}

  /**
   * Returns the fields to print, computed once from the action parameters,
   * the field marks or the class info.
   */
  public LyInfoList<LyFieldInfo> getFields(LyClassInfo classInfo)
  {
    // A list computed or set earlier is reused whatever class info is passed.
    if (_fields != null)
      return _fields;

    LyInfoList<LyFieldInfo> fields = null;
    // Collects "_fieldInfo", then "_fieldInfo2", "_fieldInfo3" and so on until one is missing. If
    // "_fieldInfo" is absent, np starts at 1, so "_fieldInfo1", "_fieldInfo2" and so on are tried
    // instead.
    LyFieldInfo fieldInfo = (LyFieldInfo)_action.getParameter("_fieldInfo", true);
    int np = ((fieldInfo != null) ? 2 : 1);
    do
    {
      if (fieldInfo != null)
      {
        if (fields == null)
          fields = new LyInfoList<LyFieldInfo>();
        fields.addInfo(fieldInfo);
      }

      fieldInfo = (LyFieldInfo)_action.getParameter("_fieldInfo" + np, true);
      ++np;
    }
    while (fieldInfo != null);

    // Without field parameters, the marks read by init choose the fields.
    if (fields == null)
    {
      if (_fieldMarks != null)
        fields = classInfo.getFieldInfos(_fieldMarks);
    }

    // if fields is null or empty then it consists of all the fields that have
    // neither mark 23 nor mark 7
    if ((fields == null) || (fields.getSize() < 1))
    {
      fields = classInfo.getFieldInfos();
      fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
      fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
    }

    // Cached, so later calls, even with another class info, return this same list.
    _fields = fields;
    return _fields;
  }

  public BitSet getFieldMarks()
  { return _fieldMarks;}


  /**
   * Sets the thread which is printing.
   */
  protected void startRun()
  {
    // Lets the parent's view controller know which thread is printing while the run lasts.
    super.startRun();
    if ((_parent != null) && (_parent.getViewController() != null)) {
        _parent.getViewController().setPrintThread(Thread.currentThread());
    }
  }

  protected void endRun()
  {
    // Cleared before super.endRun, the reverse of the order used in startRun.
    if ((_parent != null) && (_parent.getViewController() != null))
      _parent.getViewController().setPrintThread(null);

    super.endRun();
  }

  /**
   * Defaults to false; subclasses can override it.
   */
  protected boolean isPdfMode()
  { return false;}

  public boolean isInFile()
  { return _inFile;}

  public String getSupportName()
  { return _supportName;}

  public String getFormat()
  { return _format;}

  /**
   * Defaults to true, so in object-by-object mode every object restarts at page 1.
   */
  protected boolean resetPageNumberForObject()
  { return true;}


  /*-----------------------------------------------------------------------------
   * LyDataInterface
   */

  /**
   * Returns the title of the object, or of the parent when no object is given.
   */
  public String getTitle(Object object)
  {
    // With no object the title comes from an area-controller parent, otherwise null.
    if (object == null)
    {
      if (_parent instanceof LyAreaController)
        return ((LyAreaController)_parent).getTitle();
      return null;
    }

    LyObject logicalObject = (LyObject)object;
    LyClassInfo classInfo = logicalObject.getClassInfo();
    // For example, class name "Person" and object name "Smith" give "Person : Smith".
    return classInfo.getName()+ " : " + getName(logicalObject);
  }

  public String getImage(Object object)
  {
    if (object == null)
    {
      if (_parent instanceof LyAreaController)
        return ((LyAreaController)_parent).getImage();
      return null;
    }

    LyObject logicalObject = (LyObject)object;
    LyClassInfo classInfo = logicalObject.getClassInfo();
    return super.getImage(classInfo);
  }


  /**
   * Returns the tab of the field.
   */
  public String getTab(Object field)
  {
    Object fieldTemp = field;
    // Nested descriptors are unwrapped down to the innermost field info.
    while (fieldTemp instanceof LyPrintRelationDesc)
      fieldTemp = ((LyPrintRelationDesc)fieldTemp).getField();

    LyFieldInfo fieldInfo = (LyFieldInfo)fieldTemp;
    return fieldInfo.getTab();
  }

  /**
   * Returns the label
   */
  public String getLabel(Object field)
  {
    Object fieldTemp = field;
    while (fieldTemp instanceof LyPrintRelationDesc)
      fieldTemp = ((LyPrintRelationDesc)fieldTemp).getField();

    LyFieldInfo fieldInfo = (LyFieldInfo)fieldTemp;
    // List mode uses the field alias as the column label; per-object mode uses the field name.
    return ((_byList) ? fieldInfo.getAlias() :fieldInfo.getName());
  }

  /**
   * Returns the label.
   */
  public String getLabel(Object object, Object field)
  {
    LyObject logicalObject = (LyObject)object;

    // Each descriptor level moves to the first object of the relation value; a relation with no
    // value leaves the object null, so the field's label becomes "".
    while (field instanceof LyPrintRelationDesc)
    {
      LyRelationFieldInfo relation = (LyRelationFieldInfo)((LyPrintRelationDesc)field).getRelation();
      field = ((LyPrintRelationDesc)field).getField();
      LyRelationValue relationValue = logicalObject.getRelationValue(relation);
      logicalObject = (relationValue.getValueCount() == 0) ? null : relationValue.getObject(0);
    }

    LyEnvironment environment = getEnvironment();

    LyFieldInfo fieldInfo = (LyFieldInfo)field;
    Object value = (logicalObject == null) ? null : logicalObject.getValue(fieldInfo);

    String str = null;
    if (logicalObject != null)
      str = getLabel(logicalObject, fieldInfo, value);

    // A null label prints as ""; choice and number labels are then passed through the
    // environment's translation.
    if (str == null)
      str = "";
    if ((fieldInfo instanceof LyChoiceFieldInfo) || (fieldInfo instanceof LyNumberFieldInfo))
      str = environment.translate(str);

    return str;
  }

  /**
   * Returns the short label of the field for the object.
   */
  public String getShortLabel(Object object, Object field)
  {
    LyObject logicalObject = (LyObject)object;

    while (field instanceof LyPrintRelationDesc)
    {
      LyRelationFieldInfo relation = (LyRelationFieldInfo)((LyPrintRelationDesc)field).getRelation();
      field = ((LyPrintRelationDesc)field).getField();
      LyRelationValue relationValue = logicalObject.getRelationValue(relation);
      logicalObject = (relationValue.getValueCount() == 0) ? null : relationValue.getObject(0);
    }

    LyEnvironment environment = getEnvironment();

    LyFieldInfo fieldInfo = (LyFieldInfo)field;
    Object value = (logicalObject == null) ? null : logicalObject.getValue(fieldInfo);

    // Unlike getLabel, only choice fields are translated here.
    String str = (logicalObject == null) ? "" : getShortLabel(logicalObject, fieldInfo, value);
    if (fieldInfo instanceof LyChoiceFieldInfo)
      str = environment.translate(str);

    return str;
  }

  /*-----------------------------------------------------------------------------
   * LySortDataInterface
   */

  /**
   * Returns whether one of the printed fields has a footer label.
   */
  public boolean hasFooters()
  {
    // Footers exist only when the parent is an area controller with a table behavior that gives a
    // non-null footer label.
    if (_objects == null)
        return false;

    LyTableBehaviorInterface behavior = null;
    if (_parent instanceof LyAreaController)
      {
        LyBehaviorInterface parentBehavior = ((LyAreaController)_parent).getBehavior();
        if (parentBehavior instanceof LyTableBehaviorInterface)
          behavior = (LyTableBehaviorInterface)parentBehavior;
      }

      LyClassInfo classInfo = _objects.getObject(0).getClassInfo();

    LyInfoList<LyFieldInfo> fields = getFields(classInfo);
    int nc = fields.getSize();
    if (nc == 0)
      return false;

    // Returns true at the first visible field with a footer label.
    for (int c = 0; c < nc; ++c)
      {
      LyFieldInfo fieldInfo = fields.getInfo(c);
      if ((!fieldInfo.hasMark(LyFieldInfo.MARK_SECRET))
          && !fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN)
          && (behavior != null)
          && (behavior.getFooterLabel((LyTableController)_parent, fieldInfo,
                                         _objects )
               != null))
      return true;
      }

    return false;
  }

  /**
   * Returns the index of the field in the sort.
   */
  public int getSortIndex(Object field)
  {
    // A descriptor is judged by its relation field, since the sort refers to the relation and not
    // to its sub-fields; -1 means no sort.
    LySort sort = _objects.getSort();
    if (field instanceof LyPrintRelationDesc)
      field = ((LyPrintRelationDesc)field).getRelation();
    return ((sort == null) ? -1 : sort.getIndex((LyFieldInfo)field));
  }

  /**
   * Returns if the sort is increase on this field.
   */
  public boolean isIncreasing(Object field)
  {
    // Without a sort, no field counts as increasing.
    LySort sort = _objects.getSort();
    if (sort == null)
      return false;

    if (field instanceof LyPrintRelationDesc)
      field = ((LyPrintRelationDesc)field).getRelation();
    LySortCriterion criterion = sort.getCriterion((LyFieldInfo)field);
    return criterion.isIncreasing();
  }

  /**
   * Returns the footer label of the field.
   */
  public String getFooterLabel(Object field)
  {
    // A descriptor's footer is the footer of its relation field.
    if (field instanceof LyPrintRelationDesc)
      field = ((LyPrintRelationDesc)field).getRelation();

    LyTableBehaviorInterface behavior = null;
    LyFieldInfo fieldInfo = (LyFieldInfo)field;

    if (_parent instanceof LyAreaController)
      {
        LyBehaviorInterface parentBehavior = ((LyAreaController)_parent).getBehavior();
        if (parentBehavior instanceof LyTableBehaviorInterface)
          behavior = (LyTableBehaviorInterface)parentBehavior;
      }

      // Null when the parent gives no table behavior.
      return ((behavior == null) ? null :
              behavior.getFooterLabel((LyTableController)_parent, fieldInfo,
                                         _objects));
  }

  /**
   * Returns whether the field is left aligned.
   */
  public boolean isLeftAligned(Object field)
  {
    // Number fields are right aligned and all other fields left aligned; descriptors are judged by
    // their relation field.
    if (field instanceof LyPrintRelationDesc)
        field = ((LyPrintRelationDesc)field).getRelation();

      LyFieldInfo fieldInfo = (LyFieldInfo)field;
      return ( ! (fieldInfo instanceof LyNumberFieldInfo));
    }

  public LyView getParentView()
  {
    // The parent's view is returned, as this controller has no view of its own.
    return _parent.getView();
     }
}
