/*
 * Builds the view of a filter form: the title bar, the command buttons and, for each field, a form
 * field with a caption, an input item pre-filled from the controller's default filter, a unit
 * selector, layout constraints, a tip and a tool bar of transverse actions. The owning controller
 * in _parent is cast to filter, form, area and simple-filter controller types, so it must
 * implement all of them. buildFormField drives the per-field path: buildFieldItem reads the
 * field's values from the default filter and hands them to a type-specific builder, then
 * buildUnitsList, the two constraint getters and buildToolBar complete the field. Each form field
 * gets a check box, which is enabled when the default filter already covers that field.
 */
package leon.control.builder;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyFilterBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCompoundFilterController;
import leon.control.LyController;
import leon.control.LyFilterController;
import leon.control.LyFilterEditorController;
import leon.control.LyFormController;
import leon.control.LyMultiFilterController;
import leon.control.LySetController;
import leon.control.LySimpleFilterController;
import leon.control.LyViewController;
import leon.control.form.LyFieldController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.daemon.LyLabelDaemon;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFieldBean;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

public abstract class LySimpleFilterBuilder extends LyFormBuilder
{
  static public final String __VERSION =
    "$Id: LySimpleFilterBuilder.java 41446 2012-11-07 10:16:19Z devuser $";


  /**
   * Stores the owning controller. The other methods later cast it to filter, form and area
   * controller types without checking.
   */
  public LySimpleFilterBuilder(LyController parent) { super(parent); }


  /**
   * Returns null when the action is marked for no title bar, when the controller has a target, or
   * when it sits inside a compound filter. Otherwise it returns a bar whose left label is the
   * filter prefix followed by the class name.
   */
  protected LyTitleBar buildTitleBar()
  {
    LyAction action = ((LyFilterController)_parent).getAction();

    if (action.hasMark(LyAction.MARK_NO_TITLEBAR)) return null;

    if ((((LyAreaController)_parent).getTarget() != null) ||
        (((LyAreaController)_parent).getParent() instanceof LyCompoundFilterController))
      return null;

    LyTitleBar titleBar = new LyTitleBar();
    LyClassInfo classInfo = ((LyFilterController)_parent).getClassInfo();
    // translate returns the class name unchanged unless the parent controller is a filter editor,
    // which then does the translation.
    String label =  "LY_FILTER : " + translate(classInfo.getName());

    // The class image is shown only when the environment resource LY_TITLEBAR_LEFT_IMAGE tests
    // true.
    if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
      titleBar.setImage(_parent.getImage(classInfo));
    titleBar.setLeftLabel(label);
    return titleBar;
  }

  /**
   * A simple filter has no form-level tool bar; tool bars are built per field by
   * buildToolBar(LyFieldInfo).
   */
  protected LyToolBar buildToolBar() { return null; }


  /**
   * Assembles one filter row for a field. The order of steps matters: the field item must exist
   * before the caption constraint, which inspects it, and the caption constraint must be set
   * before the field constraint, which copies its vertical alignment. The editable flag is stored
   * as given, and optional is always false.
   */
  public LyFormField buildFormField(LyFieldInfo fieldInfo, boolean editable)
  {
    LyFormController formController = (LyFormController) _parent;
    LyClassInfo classInfo = formController.getClassInfo();


    LyObject object = formController.getObject();


    // The id joins the class id and the field id with "..", so class "Person" and field "name"
    // give "Person..name".
    LyFormField formField =
      new LyFormField(classInfo.getId() + ".." + fieldInfo.getId());
    formField.setEditable(editable);
    formField.setOptional(false);


    LyCaption caption = new LyCaption();
    // The caption falls back to the raw field name when the field has no NAME label. A NAME label
    // is resolved against the current object, so its text can vary per object.
    LyInfoLabel infoLabel = fieldInfo.getLabel(LyInfoLabel.Type.NAME);
    String label = fieldInfo.getName();

    if (infoLabel != null)
      label = infoLabel.getString(object);

    caption.setLabel(label);
    formField.setCaption(caption);


    // Builds the input item pre-filled with this field's value from the default filter. It can be
    // null when the field type is not handled.
    LyFieldItem fieldItem = buildFieldItem(fieldInfo);
    formField.setFieldItem(fieldItem);


    LyFieldUnit unit = buildUnitsList(fieldInfo);
    formField.setFieldUnit(unit);


    // Must run after setFieldItem, because for file fields the caption's vertical alignment
    // depends on whether the item is an icon.
    LyConstraint captionConstraint = getCaptionConstraint(fieldInfo,formField);
    if (captionConstraint != null)
      caption.setConstraint(captionConstraint);

    // Must run after the caption constraint is set, because the default branch copies the
    // caption's vertical alignment.
    LyConstraint fieldConstraint = getFieldConstraint(fieldInfo,formField);
    if (fieldConstraint != null)
      formField.setConstraint(fieldConstraint);


    LyToolBar toolBar;

    // Fields shown through their own area controller get no tool bar. All other fields get a tool
    // bar of transverse actions, which may itself be null.
    LyAreaController areaController = formController.getAreaController(fieldInfo);
    if (areaController != null)
      toolBar = null;
    else toolBar = buildToolBar(fieldInfo);

    if (toolBar != null)
      formField.setToolBar(toolBar);
    else {
      // A single-valued relation shown as an area, with no tool bar beside it, has its scrolling
      // turned off.
      if ( (fieldInfo instanceof LyRelationFieldInfo) &&
           (!fieldInfo.isMultiple()) &&
           (fieldItem instanceof LyArea) )
        ((LyArea)fieldItem).setScrolling(LyAreaBase.Scrolling.NO);
    }


    String tip;
    String overview = null;

    // The tip comes from the GRAMMATICAL label. A daemon registered for that label takes
    // precedence over the label's own text, and with no such label the field's plain tip is used.
    infoLabel = fieldInfo.getLabel(LyInfoLabel.Type.GRAMMATICAL);
    LyLabelDaemon daemon = (infoLabel == null) ?
      null : formController.getApplication().getDaemon(infoLabel);

    if (infoLabel != null)
      tip = ((daemon == null) ) ?
        infoLabel.getString(object) : daemon.getString(object);
    else tip = fieldInfo.getTip();

    // The overview comes from the SEMANTIC label, resolved the same way as the tip, but it has no
    // fallback and stays null when the label is absent.
    infoLabel = fieldInfo.getLabel(LyInfoLabel.Type.SEMANTIC);
    daemon    = (infoLabel == null) ?
      null : formController.getApplication().getDaemon(infoLabel);

    if (infoLabel != null)
      overview = (daemon == null) ?
        infoLabel.getString(object) : daemon.getString(object);

    // The tip is attached when at least one of the two texts exists.
    if (tip != null || overview != null) {
      LyTip viewTip = new LyTip();
      viewTip.setLabel(tip);
      viewTip.setOverview(overview);
      formField.setTip(viewTip);
    }


    // The check box is enabled only when a default filter exists and already contains this field;
    // with no default filter, every row starts disabled.
    LyFilter  filterId = ((LyFilterController)_parent).getDefaultFilter();
    boolean hasFilter = ((filterId != null) && (filterId.contains(fieldInfo)));
    // The tool bar built above, possibly null, is set again here.
    formField.setToolBar(toolBar);
    formField.setEnabled(hasFilter);
    formField.setCheckBox(true);

    return formField;
  }

  /**
   * Uses the first case that applies. A caption constraint declared on the field is copied. Fields
   * with an area controller get a caption that spans the rest of the row, aligned left. Any other
   * caption is aligned right, at the top beside tall items and in the middle otherwise.
   */
  public LyConstraint getCaptionConstraint(LyFieldInfo   fieldInfo,
                                           LyFormField   formField)
  {
    LyFormController formController = (LyFormController)_parent;
    LyAreaController areaController = formController.getAreaController(fieldInfo);
    LyConstraint constraint = new LyConstraint();
    LyFieldConstraint fieldConstraint  = fieldInfo.getCaptionConstraint();

    if (fieldConstraint != null) {
      constraint.setRowSpan(fieldConstraint.getRowSpan());
      constraint.setColSpan(fieldConstraint.getColSpan());
      constraint.setRemainder(fieldConstraint.isRemainder());
      constraint.setFill(LyFormBuilder.getFill(fieldConstraint.getFill()));
      constraint.setHAlign(LyFormBuilder.getHAlign(fieldConstraint.getHAlign()));
      constraint.setVAlign(LyFormBuilder.getVAlign(fieldConstraint.getVAlign()));
    }

    else if (areaController != null) {
      // A column span of -1 is set together with the remainder flag. getFieldConstraint treats -1
      // as a legacy way of saying remainder.
      constraint.setColSpan(-1);
      constraint.setRemainder(true);
      constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
    }

    else {
      LyFieldItem fieldItem = formField.getFieldItem();
      constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);
      // Tall items are multi-valued non-choice fields, text with more than one row, choices with a
      // positive column count, file fields drawn as icons, and arrays. For example, a choice field
      // with getNCols() of 3 gets TOP, and one with 0 gets MIDDLE.
      if ((!(fieldInfo instanceof LyChoiceFieldInfo) &&
           fieldInfo.isMultiple()) ||
          (fieldInfo instanceof LyTextFieldInfo &&
           ((LyTextFieldInfo)fieldInfo).getNRows() > 1) ||
          (fieldInfo instanceof LyChoiceFieldInfo &&
           ((LyChoiceFieldInfo)fieldInfo).getNCols() > 0) ||
          ((fieldInfo instanceof LyFileFieldInfo) &&
           (fieldItem instanceof LyIcon)) ||
          (fieldInfo instanceof LyArrayFieldInfo)) {
        constraint.setVAlign(LyConstraintBase.VAlign.TOP);
      }
      else
        constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
    }
    return constraint;
  }

  /**
   * Uses the first case that applies. An explicit field constraint is copied. Fields with an area
   * controller take the column weight and the rest of the row. Any other field is aligned left,
   * takes the rest of the row, and matches the caption's vertical alignment.
   */
  public LyConstraint getFieldConstraint(LyFieldInfo   fieldInfo,
                                         LyFormField   formField)
  {
    LyFormController formController = (LyFormController)_parent;
    LyAreaController areaController = formController.getAreaController(fieldInfo);
    LyFieldConstraint fieldConstraint  = fieldInfo.getConstraint();

    LyConstraint constraint = new LyConstraint();

    if (fieldConstraint != null) {
      constraint.setRowSpan(fieldConstraint.getRowSpan());
      constraint.setColSpan(fieldConstraint.getColSpan());
      // The explicit remainder flag wins. Failing that, a column span of -1 also means remainder
      // but logs a deprecation warning; otherwise remainder is false.
      if (fieldConstraint.isRemainder()) {
        constraint.setRemainder(true);
      } else if (fieldConstraint.getColSpan() == -1) {
        _parent.getEnvironment().logWarning("LyFormBuilder : " +
                                       "LyFieldConstraint.REMAINDER value for " +
                                       "colspan is deprecated. " +
                                       "\nUse remainder attribute on CONSTRAINT " +
                                       "instead.");
        constraint.setRemainder(true);
      } else {
        constraint.setRemainder(false);
      }
      constraint.setFill(LyFormBuilder.getFill(fieldConstraint.getFill()));
      constraint.setHAlign(LyFormBuilder.getHAlign(fieldConstraint.getHAlign()));
      constraint.setVAlign(LyFormBuilder.getVAlign(fieldConstraint.getVAlign()));
    }

    else if (areaController != null) {
      // The column weight of 100 lets the embedded area claim the spare horizontal space.
      constraint.setColWeight(100.0);
      constraint.setRemainder(true);
    }

    else {
      // Reads the constraint that buildFormField placed on the caption just before. If it is
      // absent, the vertical alignment keeps its default.
      LyCaption caption = formField.getCaption();
      LyConstraint captionConstraint = caption.getConstraint();

      constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
      if (captionConstraint != null) {
        LyConstraintBase.VAlign vAlignCaption = captionConstraint.getVAlign();
        constraint.setVAlign(vAlignCaption);
      }
      constraint.setRemainder(true);

      // Multi-valued text fills in both directions and multi-valued relations fill horizontally.
      // Other fields leave fill unset.
      if (fieldInfo.isMultiple()) {
        if (fieldInfo instanceof LyTextFieldInfo) {
          constraint.setFill(LyConstraintBase.Fill.BOTH);
        } else if (fieldInfo instanceof LyRelationFieldInfo) {
          constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
        }
      }
    }
    return constraint;
  }

  /**
   * Gets the initial value from the default filter, builds the item for it, then applies the bean
   * registered for the new-filter action.
   */
  public LyFieldItem buildFieldItem(LyFieldInfo fieldInfo)
  {
    LyFilter filter = ((LyFilterController)_parent).getDefaultFilter();

    // When the filter has exactly one element, that element is an expression, and its initial
    // value is today, now or starts with the day marker, the filter is dropped. The field is then
    // built with no value.
    if ((filter != null) && (filter.getElements().size()==1)) {
      if (filter.getElement(0) instanceof LyFilterExpression) {
        if ((LyDateFieldInfo.VALUE_TODAY.equals(((LyFilterExpression)filter.getElement(0)).getInitValue())) ||
            (LyDateFieldInfo.VALUE_NOW.equals(((LyFilterExpression)filter.getElement(0)).getInitValue())) ||
            ((((LyFilterExpression)filter.getElement(0)).getInitValue() != null)                          &&
             (((LyFilterExpression)filter.getElement(0)).getInitValue().toString().startsWith(LyDateFieldInfo.VALUE_DAY)))){
          filter = null ;
        }
      }
    }

    Object value = null;

    if (filter != null) {
      // One collected value is passed on by itself, and several are passed on as the Vector. For
      // example, [3] gives 3 and [3, 5] gives the Vector; an empty result leaves value null.
      Vector<Object> values = new Vector<Object>();
      getFilterValues(fieldInfo, filter, values);
      if (values.size() == 1) {
        value = values.elementAt(0);
      } else if (values.size() > 1) {
        value = values;
      }
    }
    LyFieldItem fieldItem = buildFieldItem(fieldInfo, value);

    if (fieldItem != null) {
      // Runs after the inner build, so a bean registered for the new-filter action replaces any
      // bean chosen there from the root action.
      LyFieldBean bean = fieldInfo.getFieldBean(LyAction.ID_NEW_FILTER);
      if (bean != null) {
        fieldItem.setBean(bean.getJavaName());
        fieldItem.setDatas(bean.getDatas());
      }
    }
    return fieldItem;
  }

  /**
   * Builds the input item for a field and value. A field with an area controller reuses that
   * controller's area; any other field is built by the builder for its type, gets the bean for the
   * root action (or the consult bean when not editable), and receives the value.
   */
  public LyFieldItem buildFieldItem(LyFieldInfo fieldInfo, Object value)
  {
    LyFormController formController = (LyFormController)_parent;
    LyFieldController fieldController = formController.getFieldController(fieldInfo);
    LyAreaController areaController = (fieldController == null) ?
      null : fieldController.getAreaController();

    if (areaController != null) {
      LyArea area = (LyArea) areaController.getComponent();

      // A single-valued field declared by a field tag is wrapped in a new parent area. When the
      // inner area has no border, the parent area gets an IN border, both areas lose their label
      // and scrolling, and a set controller is told that the first child must not scroll.
      if (fieldInfo.fromFieldTag() && !fieldInfo.isMultiple()) {
        LyArea parentArea = new LyArea();
        parentArea.setEnvironment(area.getEnvironment());

        if (area.getBorder() == LyAreaBase.Border.NONE) {
          parentArea.setLabel(null);
          parentArea.setBorder(LyAreaBase.Border.IN);
          parentArea.setScrolling(LyAreaBase.Scrolling.NO);

          area.setLabel(null);
          area.setScrolling(LyAreaBase.Scrolling.NO);

          LyComponent areaChild = area.getChild(0);
          if (areaController instanceof LySetController) {
            fieldController.setAreaNoScroll(areaChild);
          }
        }

        parentArea.addPanel(area);
        return parentArea;
      }

      // An unwrapped area gets an IN border and no label when it had none. It is returned without
      // a bean or a value.
      LyAreaBase.Border border = area.getBorder();
      if (border == LyAreaBase.Border.NONE) {
        area.setLabel(null);
        area.setBorder(LyAreaBase.Border.IN);
      }
      return area;
    }
    LyFieldItem fieldItem = null;

    if (fieldInfo instanceof LyTextFieldInfo) {
      fieldItem = buildText((LyTextFieldInfo)fieldInfo, value);
    }

    else if (fieldInfo instanceof LyNumberFieldInfo) {
      fieldItem = buildNumber((LyNumberFieldInfo)fieldInfo, value);
    }

    else if (fieldInfo instanceof LyDateFieldInfo)
      fieldItem = buildDate((LyDateFieldInfo)fieldInfo, value);

    else if (fieldInfo instanceof LyRelationFieldInfo)
      fieldItem = buildRelation((LyRelationFieldInfo)fieldInfo, value);

    else if (fieldInfo instanceof LyChoiceFieldInfo)
      fieldItem = buildChoice((LyChoiceFieldInfo)fieldInfo, value);

    else if (fieldInfo instanceof LyFileFieldInfo)
      fieldItem = buildFile((LyFileFieldInfo)fieldInfo, value);
    else if (fieldInfo instanceof LyArrayFieldInfo)
    {
      LyArrayFieldInfo array = (LyArrayFieldInfo)fieldInfo;
      // An array value is reduced to its first element, and the item is built from the array's
      // element field info.
      if (value!=null && value.getClass().isArray())
        value = ((Object[])value)[0];
      fieldItem = buildFieldItem(array.getFieldInfo(), value);
    }
    else {
      // Unhandled field types log a warning and yield null. buildFieldItem(LyFieldInfo) checks for
      // null, and buildFormField passes the null on to setFieldItem.
      _parent.getEnvironment().logWarning("FormBuilder : " +
                                          "Unable to build fieldInfo : "+
                                          fieldInfo + " - value : " + value);
      return null;
    }

    LyAction action = ((LyAreaController)_parent).getAction();
    LyAction rootAction = action.getRoot();
    String rootActionType = rootAction.getId();
    // The item is editable when the controller is a filter controller, or a set controller that
    // does not consult this field. Non-editable items look up the bean for the consult action
    // instead of the root action.
    boolean editable = (formController instanceof LySetController &&
                        !((LySetController)formController).isConsult(fieldInfo)) ||
      formController instanceof LyFilterController;

    if (editable == false)
      rootActionType = LyAction.ID_CONSULT;


    LyFieldBean bean = fieldInfo.getFieldBean(rootActionType);
    if (bean != null) {
      fieldItem.setBean(bean.getJavaName());
      fieldItem.setDatas(bean.getDatas());
    }
    // The value is applied last, after any bean, so the item holds both when it is returned.
    fieldItem.setFieldValue(value);
    return fieldItem;
  }

  /**
   * With a null filter the result is left untouched. Otherwise the filter adds this field's values
   * to result.
   */
  protected void getFilterValues(LyFieldInfo fieldInfo,
                                 LyFilter filter,
                                 Vector<Object> result)
  {
    if (filter == null)
      return;

    filter.getValues(fieldInfo, result);
  }

  /**
   * Returns the unit selector shown next to a field. A date with a time zone gets a list of the
   * supported zones. Other fields get nothing when they have no units, a plain label for a single
   * unit, and a selectable list for several units.
   */
  public LyFieldUnit buildUnitsList(LyFieldInfo fieldInfo)
  {
    if (fieldInfo == null) return(null) ;

    if (fieldInfo instanceof LyDateFieldInfo) {
      if (((LyDateFieldInfo)fieldInfo).isWithTimeZone()) {
        LyFieldUnit unit = new LyFieldUnit();
        LyApplication application = fieldInfo.getApplication();
        String[] timeZones = application.getSupportedTimeZones();

        // The zone equal to the user's LY_TIMEZONE setting is preselected. With no match, no zone
        // is selected.
        String userTz = getParent().getEnvironment().getEnv("LY_TIMEZONE");

        LyRelation relation = new LyRelation();

        // A null zone array gives a unit holding an empty relation, not null.
        int n = (timeZones == null) ? 0 : timeZones.length;
        for (int i = 0; i < n; i++) {
          LyLink link = new LyLink(timeZones[i], timeZones[i]);
          if (timeZones[i].equals(userTz)) {
            link.setSelected(true);
          } else {
            link.setSelected(false);
          }
          relation.addLink(link);
        }
        unit.setFieldItem(relation);
        return unit;
      }
    }

    LyUnits units = fieldInfo.getUnits();
    // The controller's default unit is looked up before the struct check. Struct fields still get
    // no unit item.
    LyUnit fieldInfoUnit = ((LySimpleFilterController)_parent).getDefaultFieldUnit(fieldInfo);

    if (fieldInfo instanceof LyStructFieldInfo) return(null) ;

    if (units == null) {
      return null;
    }
    int nbUnits = units.getUnitCount();
    LyFieldUnit fieldUnit = new LyFieldUnit();

    // For a single unit, the alias is preferred over the name and shown with a leading space:
    // alias "km" gives " km". When both are empty, the label has no text. This step needs the
    // controller to return a default unit, which is dereferenced without a check.
    if (nbUnits == 1) {

      LyLabel label = new LyLabel();
      String unitAlias = fieldInfoUnit.getAlias();
      String unitName = fieldInfoUnit.getName();
      String name = (unitAlias == null || unitAlias.length()==0)
        ?
        ( (unitName == null || unitName.length()==0) ? null : unitName )
        : unitAlias;

      if (name != null)
        label.setLabel(" " + name);
      fieldUnit.setFieldItem(label);
      return fieldUnit;
    }

    LyRelation relation = new LyRelation();
    for (int i=0; i<nbUnits; i++) {
      LyUnit unit = units.getUnit(i);
      String unitAlias = unit.getAlias();
      String unitName = unit.getName();

      // Both texts present give "alias : name", for example "km : kilometre". Only one present
      // gives that one, and neither gives a null label.
      String name =
        ((unitAlias != null) && (unitAlias.length()>0)) &&
        ((unitName != null) && (unitName.length()>0)) ?
        unitAlias + " : " + unitName
        :
        ((unitName != null) && (unitName.length()>0)) ?
        unitName
        :
        ((unitAlias != null) && (unitAlias.length()>0)) ?
        unitAlias
        : null;

      LyLink link = new LyLink(unit.getId(), name);
      relation.addLink(link);
      // Selection compares object identity with the controller's default unit, so an equal but
      // distinct unit object is not selected.
      if (unit == fieldInfoUnit)
        relation.selectLink(i, true);
    }
    fieldUnit.setFieldItem(relation);
    return fieldUnit;
  }


  /**
   * Multi-valued text gets three rows. Inside a filter editor, the column count is capped at 60,
   * and a count of zero or less becomes 20. For example, 80 columns in an editor gives 60, and 0
   * gives 20.
   */
  public LyFieldItem buildText(LyTextFieldInfo textField,Object value)
  {
    LyText text = new LyText();
    boolean multiple = textField.isMultiple();
    int n = textField.getNCols();
    boolean editor = (_parent.getParent() instanceof LyFilterEditorController);

    if (multiple)
      text.setNRows(3);
    if (editor) n = Math.min(n,60) ;
    text.setNCols(n <= 0?20:n) ;
    if (value!=null) {
      text.setLabel(value.toString());
    }



    return text;
  }

  public LyFieldItem buildDate(LyDateFieldInfo dateField,Object value)
  {

    // The value is formatted by the field info itself, so the label follows the field's own date
    // representation.
    String label = (value == null) ?
      null : dateField.toString(value);
    LyDateFieldInfo.Type type = dateField.getType();
    String format = dateField.getFormat();
    LyDate date = new LyDate();
    // Arrows are hidden only when the view class turns them off. Otherwise the date's default is
    // kept.
    if (!LyDate.SHOW_ARROWS)
      date.showArrows(false);
    // The field's type is mapped by ordinal, so the two type enumerations must list their
    // constants in the same order.
    date.setType(LyDate.getType(type.ordinal()));
    date.setLabel(label);
    date.setFormat(format);

    return date;
  }

  /**
   * Format, bounds and pitch are copied only when the field defines them; decimals are always
   * copied. The field's own unit text is placed on the number only when the controller supplies no
   * default unit.
   */
  public LyFieldItem buildNumber(LyNumberFieldInfo numberField, Object value) {

    String format = numberField.getFormat();
    Number vmin = numberField.getMin();
    Number vmax = numberField.getMax();
    Number pitch = numberField.getPitch();
    int decimals = numberField.getDecimals();
    LyUnit fieldUnit = ((LySimpleFilterController)_parent).getDefaultFieldUnit(numberField);
    String unit = (fieldUnit == null) ? numberField.getUnit() : fieldUnit.getName();

    LyNumber number = new LyNumber();
    if (!LyNumber.SHOW_ARROWS)
      number.showArrows(false);
    if (format != null) number.setFormat(format);
    if (vmin   != null) number.setVMin(vmin.doubleValue());
    if (vmax   != null) number.setVMax(vmax.doubleValue());
    if (pitch  != null) number.setPitch(pitch.doubleValue());
    number.setDecimals(decimals);
    if ((unit != null) && (fieldUnit == null))  number.setUnit(unit);
    if (value !=null) {
      number.setLabel(value.toString());
    }

    return number;
  }

  /**
   * Builds a selectable list over the domain that the behavior allows. Objects already in the
   * filter value are marked selected and placed after the others.
   */
  public LyFieldItem buildRelation(LyRelationFieldInfo relationField, Object value)
  {
    // Composition relations cannot be picked here. They show a fixed label instead of a list.
    if (((LyFilterController)_parent).isComposition(relationField)) {
      LyLabel label = new LyLabel();
      label.setLabel("LY_FILTER_COMPOSITION_EMPTY_VALUE");
      return label;
    }

    LyRelation relation = new LyRelation();

    // A multi-filter controller always allows several selections, whatever the field's own
    // cardinality.
    if (_parent instanceof LyMultiFilterController) {
      relation.setMultiple(true);
    } else {
      relation.setMultiple(relationField.isMultiple());
    }

    LyObjectList list = null;
    // For a Vector value, the objects found for each element are merged into the first non-empty
    // list, which addList extends in place. Any other value, including null, is resolved directly.
    if (value != null && value instanceof Vector) {
      Vector<?> vect = (Vector<?>)value;
      LyObjectList tempo_list;
      Object relationValue;
      for(int vv=0; vv< vect.size(); vv++) {
        relationValue = vect.elementAt(vv);
        tempo_list = relationField.getObjects(relationValue);
        if (tempo_list != null && tempo_list.getSize() != 0) {
          if (list == null)
            list = tempo_list;
          else
            list.addList(tempo_list) ;
        }
      }
    } else {
      list = relationField.getObjects(value);
    }

    LyFilterBehaviorInterface behavior = (LyFilterBehaviorInterface)((LyFilterController)_parent).getBehavior();
    // The domain is sorted by name before it is used, so the unselected links appear in name
    // order.
    LyObjectList domain = behavior.getFilterRelationDomain((LyFilterController)_parent,relationField);

    if (domain!=null) domain.setSortByName(true) ;

    int n = (domain == null) ? 0 : domain.getSize();

    int nClasses = relationField.getClassInfoCount();
    LyEnvironment environment = _parent.getEnvironment();
    // Images are added when the relation targets at least as many classes as the
    // LY_SHOW_RELATION_IMAGES resource. For example, a resource value of 2 and 3 classes turns
    // images on.
    boolean addImage = nClasses >= environment.getIntResource("LY_SHOW_RELATION_IMAGES");
    int nList = (list == null) ? 0 : list.getSize();
    // Selected links are collected by their index in the selected list and not added in the loop.
    // This puts them after all unselected links, in the order of the filter value.
    LyLink[] links = new LyLink[nList];
    // Single-select lists start with a no-choice link whose label is the empty-value key. The link
    // is left out when that key translates to "_null".
    if (!relation.isMultiple()) {
      String empty_value = "LY_RELATION_EMPTY_VALUE";
      String val = environment.translate(empty_value);
      if (val != null && !val.equals("_null")) {
        if (val != null && val.equals("_null")) {
          empty_value = null;
        }
        LyLink link   = new LyLink("LY_NO_CHOICE",empty_value);
        relation.addLink(link);
      }
    }
    for(int i=0;i<n;i++)
    {
      LyObject object = domain.getObject(i);
      boolean selected = (list != null && list.contains(object) );
      LyLink link;
      // Without the translate mark, object names are given a "$$" prefix before they become link
      // labels.
      if (relationField.hasMark(LyFieldInfo.MARK_TRANSLATE)) {
        link = new LyLink(object.getId(),getName(object));
      }
      else {
        link = new LyLink(object.getId(),
                          "$$" + getName(object));
      }
      if (selected) {
        int pos = list.getIndex(object) ;
        links[pos]=link ;
      }

      if (addImage) {
        link.setImage(_parent.getImage(object));
      }
      if (!selected) {
        relation.addLink(link);
      }
    }
    // Selected links are appended in list order and marked selected. Slots stay null for selected
    // objects missing from the domain, so those objects never appear.
    for(int i=0; i< nList; i++)
      if ( links[i] != null)
      {
        relation.addLink(links[i]) ;
        links[i].setSelected(true) ;
      }
    return relation;
  }

  /**
   * Asks the filter behavior for the transverse actions of this field and builds their tool bar.
   * Relations with a disabled tool bar return null without asking.
   */
  public LyToolBar buildToolBar(LyFieldInfo fieldInfo)
  {
    if ( (fieldInfo instanceof LyRelationFieldInfo) &&
         (((LyRelationFieldInfo)fieldInfo).isToolbarDisabled()) )
      return null;

    LyFilterBehaviorInterface behavior =
      (LyFilterBehaviorInterface)_parent.getBehavior();
    LyInfoDataList<LyAction, LyClassInfo>  actions;
    actions = behavior.getFilterTransverseActions((LyFilterController)_parent,fieldInfo);
    return buildToolBar(fieldInfo,actions);
  }

  public LyToolBar buildToolBar(LyFieldInfo fieldInfo, LyInfoDataList<LyAction, LyClassInfo>  actions)
  {
    if ( (fieldInfo instanceof LyRelationFieldInfo) &&
         (((LyRelationFieldInfo)fieldInfo).isToolbarDisabled()) )
      return null;

    // Returns null when there are no actions, and again below when the session rejects all of
    // them.
    int n = (actions == null) ? 0 : actions.getSize();
    if (n == 0) return null;

    LySession session = _parent.getSession();

    int i ;
    // Walks backwards so that removing an action does not shift entries not yet visited. With
    // three actions, removing the last one still leaves indices 1 and 0 to check.
    for (i = n - 1; i >= 0; i--) {
      LyAction action = actions.getInfo(i);
      if (!session.validateAction(action, _parent)) {
        actions.removeInfo(action);
      }
    }

    n = (actions == null) ? 0 : actions.getSize();
    if (n == 0) return null;

    LyToolBar toolBar = new LyToolBar();
    LyTool tool = null;

    LyEnvironment environment = _parent.getEnvironment();

    toolBar.setController(_parent.getId());

    if (fieldInfo.isMultiple()) {
      toolBar.setFill(LyToolBarBase.Fill.VERTICAL);
    } else {
      toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
    }

    for (i = 0; i < n; i++) {
      LyAction  action = actions.getInfo(i);
      LyClassInfo classInfo = actions.getData(i);
      LyToolBar subToolBar = null ;

      // For relations with a class field, later actions sharing the current action's icon are
      // dropped, and one tool keyed "Relation_Class::" plus the field id stands for them.
      // ignoreRelationClassField returns true in this class, so every field takes the other
      // branch.
      if ((fieldInfo instanceof LyRelationFieldInfo)
          && ((LyRelationFieldInfo) fieldInfo).getClassField() != null
          && !ignoreRelationClassField()) {
        for (int j = i + 1; j < n; j++) {
          LyAction action2 = actions.getInfo(j);
          if (_parent.getImage(action).equals(_parent.getImage(action2))) {
            actions.removeInfo(action2, actions.getData(j));
            n--;
            j--;
          }
        }

        tool = buildTool(action,
                         true,
                         "Relation_Class::" + fieldInfo.getId(),
                         environment.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH,
                                                      DEFAULT_TRANSVERSE_ICON_WIDTH));
      }
      else {
        // With LY_GROUP_ACTIONS_BY_IMAGE set, later actions that share the current action's icon
        // move into a vertical sub tool bar. The first match seeds the sub tool bar with the
        // current action. For example, actions A and C with icon x and B with icon y give a tool
        // for A holding A and C, followed by a tool for B.
        for (int j = i + 1; j < n; j++) {
          LyAction action2 = actions.getInfo(j);
          if (_parent.getImage(action).equals(_parent.getImage(action2))
              && environment.testResource("LY_GROUP_ACTIONS_BY_IMAGE")) {
            if (subToolBar == null) {
              subToolBar = new LyToolBar();
              subToolBar.setController(_parent.getId());
              subToolBar.setFill(LyToolBarBase.Fill.VERTICAL);
              tool = buildTool(action,
                               true,
                               ((classInfo != null) ? classInfo.getId() : "Relation_Class")
                               + "::" + fieldInfo.getId(),
                               null);
              if (classInfo != null) {
                tool.setLabel(action.getAlias() + " : " + classInfo.getAlias());
                tool.setImage(_parent.getImage(classInfo));
              }
              subToolBar.addTool(tool);
            }

            LyClassInfo  classInfo2 = actions.getData(j);
            if (classInfo2 != null) {
              tool = buildTool(action2,
                               true,
                               classInfo2.getId() + "::" + fieldInfo.getId(),
                               null);
              tool.setLabel(action2.getAlias() + " : " + classInfo2.getAlias());
              tool.setImage(_parent.getImage(classInfo2));
            }
            else {
              tool = buildTool(action2,
                               true,
                               "Relation_Class::" + fieldInfo.getId(),
                               null);
            }

            subToolBar.addTool(tool);
            actions.removeInfo(action2, classInfo2);
            // The merged action has been removed from the list, so both the size and the inner
            // index step back to keep the scan aligned.
            n--;
            j--;
          }
        }

        // The top-level tool for the current action gets a sized icon. Its parameter is the class
        // id, or "Relation_Class" when there is no class, followed by "::" and the field id.
        if (classInfo != null) {
          tool = buildTool(action,
                           true,
                           classInfo.getId() + "::" + fieldInfo.getId(),
                           environment.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH,
                                                        DEFAULT_TRANSVERSE_ICON_WIDTH));
        }
        else {
          tool = buildTool(action,
                           true,
                           "Relation_Class::" + fieldInfo.getId(),
                           environment.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH,
                                                        DEFAULT_TRANSVERSE_ICON_WIDTH));
        }
      }

      toolBar.addTool(tool);
      // A sub tool bar is hung under the top-level tool inside an area. Only tools without one get
      // the alias label when LY_WRITE_FIELD_TOOL_LABEL is set.
      if (subToolBar != null) {
        LyArea area = new LyArea();
        area.setToolBar(subToolBar);
        tool.setComponent(area);
      }
      else if (environment.testResource("LY_WRITE_FIELD_TOOL_LABEL")) {
        if (classInfo != null) {
          tool.setLabel(action.getAlias() + " : " + classInfo.getAlias());
        }
        else {
          tool.setLabel(action.getAlias());
        }
      }
    }
    return toolBar;
  }

  /**
   * The tool id is the action id, followed by "::" and the parameter when one is given. For
   * example, action "edit" with parameter "Person::owner" gives "edit::Person::owner". The size
   * suffix is appended directly to the action's image path.
   */
  protected LyTool buildTool(LyAction action,
                             boolean enable,
                             String parameter, String iconSizeInfo) {
    String toolId = action.getId();
    if (parameter != null) {
      toolId = toolId + "::" + parameter;
    }

    LyEnvironment environment = _parent.getEnvironment();

    // The action alias is shown as the tool label only when LY_WRITE_FIELD_TOOL_LABEL tests true,
    // while the action name is always the tooltip.
    boolean showLabel = environment.testResource("LY_WRITE_FIELD_TOOL_LABEL");

    LyTool tool = new LyTool(toolId,
                             (showLabel) ? action.getAlias() : null);

    String iconPath = _parent.getImage(action);

    if (iconSizeInfo != null) {
      iconPath += iconSizeInfo;
    }
    tool.setTooltip(action.getName());
    tool.setImage(iconPath);
    tool.setEnabled(enable);
    tool.setDialog(action.hasMark(LyAction.MARK_DIALOG));

    return tool;
  }

  /**
   * Builds an empty table without selection, using the field's row count or 3 when that is zero or
   * less. The value is not read.
   */
  public LyFieldItem buildArray(LyArrayFieldInfo arrayField,Object value)
  {
    LyTable table = new LyTable(arrayField.getId());
    LyRows rows = new LyRows();

    int nrows = arrayField.getNRows();
    if (nrows<=0) nrows = 3;

    table.setSelectionMode(LyTable.SelectionMode.NONE);

    table.setRows(rows);
    table.setNRows(nrows);


    return table;
  }

  /**
   * Turns the value into the set of selected options, then renders the domain the behavior allows.
   * A non-zero column count gives a choice grid; zero gives a multi-select list.
   */
  public LyFieldItem buildChoice(LyChoiceFieldInfo choiceField,Object value)
  {
    boolean checked = false;
    boolean enable = true;
    Vector<LyChoiceOption> selectedChoiceOptions = new Vector<LyChoiceOption>();

    // The value can be a Vector of Short option indices, a BitSet of set indices, a Boolean that
    // picks option 0 or 1, or a single Short. Indices with no matching option are skipped.
    if (value !=null) {
      if (value instanceof Vector) {
        Vector<?> v = (Vector<?>)value;
        int n = v.size();
        for (int z=0; z<n; z++) {
          Short s = (Short)v.elementAt(z);
          if (s != null) {
            LyChoiceOption choiceOption = choiceField.getChoiceOption(s.shortValue());
            if (choiceOption != null) {
              selectedChoiceOptions.addElement(choiceOption);
            }
          }
        }
      } else if (value instanceof BitSet) {
        BitSet bs = (BitSet)value;
        // BitSet.size() is the number of bits allocated, not the number set, so every allocated
        // bit is tested.
        int bsSize = bs.size();
        for (int kk=0; kk<bsSize; kk++) {
          if (bs.get(kk)) {
            LyChoiceOption choiceOption = choiceField.getChoiceOption((short)kk);
            if (choiceOption != null) {
              selectedChoiceOptions.addElement(choiceOption);
            }
          }
        }
      } else if (value instanceof Boolean) {
        short index = 0;
        if (((Boolean)value).booleanValue()) {
          index = 1;
        }
        LyChoiceOption choiceOption = choiceField.getChoiceOption(index);
        if (choiceOption != null) {
          selectedChoiceOptions.addElement(choiceOption);
        }
      } else {
        LyChoiceOption choiceOption = choiceField.getChoiceOption(((Short)value).shortValue());
        if (choiceOption != null) {
          selectedChoiceOptions.addElement(choiceOption);
        }
      }
    }

    int nCols = choiceField.getNCols();
    LyFilterBehaviorInterface behavior =
      (LyFilterBehaviorInterface)((LyFilterController)_parent).getBehavior();
    Vector<LyChoiceOption> domain =
      behavior.getFilterChoiceDomain((LyFilterController)_parent,choiceField);
    int n = (domain == null) ? 0 : domain.size();

    if (nCols != 0) {
      LyChoice choice = new LyChoice();
      // Boolean choices allow a single selection and all other types allow several. A negative
      // column count becomes a span of 5.
      choice.setMultiple(choiceField.getType() != LyChoiceFieldInfo.Type.BOOLEAN);
      if (nCols < 0) { nCols = 5; }
      choice.setMaxSpan(nCols);
      for(int i=0; i<n; i++) {
        LyChoiceOption choiceOption = domain.elementAt(i);
        checked = selectedChoiceOptions.contains(choiceOption);
        // Grid options show the translated alias, while the list form below shows the translated
        // name.
        LyOption option = new LyOption(choiceOption.getId(),translate(choiceOption.getAlias()));
        option.setChecked(checked);
        option.setEnabled(enable);
        choice.addOption(option);

      }

      // Optional boolean choices get an extra no-choice option, which is checked when there is no
      // value.
      if (choiceField.hasMark(LyFieldInfo.MARK_OPTIONAL) &&
          (choiceField.getType() == LyChoiceFieldInfo.Type.BOOLEAN) ) {
        LyOption option = new LyOption("LY_NO_CHOICE","LY_NO_CHOICE");
        option.setChecked(value==null) ;
        choice.addOption(option) ;

      }

      return choice;
    }

    else {
      LyRelation relation = new LyRelation();
      relation.setMultiple(true);
      for(int i=0; i<n; i++)
      {
        LyChoiceOption choiceOption = domain.elementAt(i);
        checked = selectedChoiceOptions.contains(choiceOption);
        LyLink link = new LyLink(choiceOption.getId(),translate(choiceOption.getName()));
        link.setSelected((checked));
        relation.addLink(link);
      }
      return relation;
    }
  }

  /**
   * Translates only when the parent controller is a filter editor; otherwise the value comes back
   * unchanged.
   */
  public String translate(String  value) {
    boolean editor =
      (_parent.getParent() instanceof LyFilterEditorController);
    if (editor) {
      return ((LyFilterEditorController)_parent.getParent()).translate(value);
    }
    return value;
  }

  public LyFieldItem buildFile(LyFileFieldInfo fileField,Object value)
  {
    String mimeTypes = fileField.getMimeTypes() ;
    // Files with the "text/x-url" MIME type are edited as non-wrapping text. All other files use a
    // file item.
    if ((mimeTypes!=null) && mimeTypes.equals("text/x-url"))
    {
      LyText text = new LyText();
      text.setWrap(false);
      if (value !=null)
        text.setLabel(value.toString());
      return text;
    }
    LyFile file = new LyFile();
    if (value !=null) file.setLabel(value.toString());
    return file;
  }


  /**
   * Returns no commands when the action is marked for none, or when the controller is nested in a
   * compound filter. Otherwise it adds validate, apply, cancel and help in that order, subject to
   * the conditions on each.
   */
  protected LyCommands buildCommands() {
    LyAction action = ((LyAreaController)_parent).getAction();
    if (action.hasMark(LyAction.MARK_NO_COMMANDS)) return null;
    if (((LyAreaController)_parent).getParent() instanceof LyCompoundFilterController)
      return null;

    LyCommands commands = new LyCommands();
    LyEnvironment environment = _parent.getEnvironment();
    LyViewManager viewManager = getViewManager() ;
    boolean haveValidateButton  = false;
    boolean hasView = (_parent.getParent() instanceof LyViewController);
    boolean hasTarget = (((LyAreaController)_parent).getTarget() != null);
    boolean editor  = (_parent.getParent() instanceof LyFilterEditorController);

    // Validate is offered inside a view, or whenever the extended filter resource is off.
    if (hasView || !_parent.getEnvironment().testResource("LY_EXTENDED_FILTER")) {
      LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,"LY_VALIDATE");
      command.setAction(LyCommand.Action.SUBMIT);
      if (environment.checkImage("LY_COMMAND_VALIDATE"))
        command.setImage("LY_COMMAND_VALIDATE");
      commands.addCommand(command);
      haveValidateButton = true;
    }

    // Apply is offered outside a view, or when LY_APPLY_BUTTON is set and a filter end interface
    // exists. When validate is already present, the view manager's NOT_APPLY property suppresses
    // it.
    if ((environment.testResource("LY_APPLY_BUTTON") &&
         ((LyFilterController)_parent).getFilterEndInterface() != null) || !hasView)
    {
      if (!haveValidateButton || !viewManager.hasProperty("NOT_APPLY"))  {
        LyCommand command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
        command.setAction(LyCommand.Action.SUBMIT);
        if (environment.checkImage("LY_COMMAND_APPLY"))
          command.setImage("LY_COMMAND_APPLY");
        commands.addCommand(command);
      }
    }

    // Cancel appears only outside a filter editor, and only when the filter is shown in a view or
    // has a target.
    if (!editor && (hasView || hasTarget)) {
      LyCommand command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
      command.setAction(LyCommand.Action.CANCEL);
      if (environment.checkImage("LY_COMMAND_CANCEL"))
        command.setImage("LY_COMMAND_CANCEL");
      commands.addCommand(command);
    }

    LyCommand command = buildHelpCommand();
    if (command != null)
      commands.addCommand(command);

    return commands;
  }


  /**
   * Answers true in this class, which makes buildToolBar skip the branch for relations with a
   * class field.
   */
  boolean ignoreRelationClassField() {
    return true;
  }


  /**
   * Adds a field for choosing between the simple and the extended filter. It is added only when
   * the parent is a compound filter and the extended filter resource is on, and returns null
   * otherwise. The option that matches extended is checked, and the field's controller is set to
   * the parent controller's id.
   */
  protected LyFormField addFilterTypeField(LyForm form,boolean extended)
  {
    if (!(_parent.getParent() instanceof LyCompoundFilterController)) {
      return null;
    }

    LyEnvironment environment = _parent.getEnvironment();
    if (!environment.testResource("LY_EXTENDED_FILTER")) {
      return null;
    }

    LyChoice choice = new LyChoice();
    LyFormField field = new LyFormField("_filterType");
    LyCaption caption = new LyCaption();
    caption.setLabel("LY_FILTER_TYPE");
    caption.setColon(true);

    LyOption option = new LyOption("_simpleFilter","LY_SIMPLE_FILTER");
    option.setChecked(extended == false);
    choice.addOption(option);

    option = new LyOption("_extendedFilter","LY_EXTENDED_FILTER");
    option.setChecked(extended == true);
    choice.addOption(option);

    field.setCaption(caption);
    field.setFieldItem(choice);
    field.setOptional(false);
    field.setNeedCheck(true);
    field.setController(_parent.getParent().getId());

    form.addFormField(field);
    return field;
  }


}
