/*
 * Runs a form that edits a filter on one field of a class, where each submitted value becomes one
 * filter element. It keeps the field and special date value chosen earlier, so that each change
 * demand can ask the filter builder to reset inputs, or to enable or show them. On validate or
 * apply, buildFilter reads the field, condition, modifiers and values from the demand's
 * parameters, parses each value by field type and unit, and wraps it through buildFilterElement. A
 * behavior may supply that element before the default expression is used. validate then passes the
 * result to the filter-end interface, or to the areas opened by sub actions or by the multi-page
 * table action, and frees controllers according to the demand.
 */
package leon.control;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyFilterBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFilterBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoFormatException;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFieldBean;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.beaninterface.LyFieldBeanInterface;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * This class defines controllers used to edit a filter.
 **/
public class LyFilterController extends LySimpleFilterController 
  implements LyFormResultInterface
{
  static public final String __VERSION = "$Id: LyFilterController.java 41407 2012-10-30 16:17:49Z devuser $";

  /**
   * Names of the form inputs: buildFilter reads them from the demand's parameter values, and
   * actionDemand compares them with the source of change demands.
   */
  static public final String SELECT_FIELDINFO    = "_filterfieldinfo";
  static public final String SELECT_CONDITION    = "_filtercondition";
  static public final String SELECT_VALUE        = "_filtervalue"; 
  static public final String SELECT_DATE_DAY_VALUE = "_filterdatedayvalue";
  static public final String SELECT_MODIFIERS    = "_filtermodifiers";
  static public final String SELECT_DATE_SPECIAL_VALUE = "_filterdatespecialvalue";
  
  /**
   * Compared with the first submitted modifier to toggle negation.
   */
  static public final String ID_MODIFIER_NOT   = "_notModifierId";
  /**
   * Special date choices: _dateNormal means a typed date; _today and _now need no typed value; ids
   * starting with _day use the separate day input.
   */
  static public final String ID_DATE_NORMAL    = "_dateNormal";
  static public final String ID_TODAY          = "_today";
  static public final String ID_NOW            = "_now";
  static public final String ID_DAY            = "_day";

  static public final String ID_OPERATION_REMOVE = "_filterOperationRemove";

  /**
   * Field selected before the latest change. getComponent sets it on the first build and each
   * field change updates it; areComparable uses it to decide whether the inputs must be rebuilt.
   */
  protected LyFieldInfo _lastFieldInfo;
  /**
   * Starts null, so the first special date selection always recomputes the display; selecting the
   * same value again skips it.
   */
  protected String _lastDateSpecialValue;


  /**
   * Constructor.
   * @param session Session. 
   * @param parent Parent controller.
   * @param action Action. 
   * @param classInfo Class info of the new filter(null if unknown).
   * @param objects Objects to filter(or null if none).
   **/
  public LyFilterController(LySession session, LyController parent,
    LyAction action, LyClassInfo classInfo, LyObjectList objects)
  {
    super(session, parent, action, classInfo, objects);
    // An action id containing "new" or "New" clears the default filter set by the superclass, so
    // the form starts empty.
    String id_action = action.getId();

    // is it a new filter action?
    if (id_action.indexOf("new") != -1 || id_action.indexOf("New") != -1) {
      _defaultFilter = null;
    }
  }

  /**
   * Computes the controller id.
   *
   * @param session Session. 
   * @param id Model id.
   * @return the controller id.
   */
  protected String computeId(LySession session, String id)
  {
    // When nested in a compound filter controller, directly or through a filter editor, the id
    // comes from the compound: compound id "C1" gives "FilterControllerId" + "C1". A filter editor
    // whose own parent is not compound falls through to the superclass.
    if (_parent instanceof LyCompoundFilterController || 
        _parent instanceof LyFilterEditorController) {
        LyCompoundFilterController compound = null;
        if (_parent instanceof LyCompoundFilterController) {
            compound = (LyCompoundFilterController) _parent;
        } else if (_parent instanceof LyFilterEditorController && 
            _parent.getParent() instanceof LyCompoundFilterController) {
            compound = (LyCompoundFilterController) _parent.getParent();
        }
        if (compound != null) {
            return "FilterControllerId" + compound.getId();
        }
    }
    return super.computeId(session, id);
  }
  
  
  /**
   * Gets the component build to control the object.
   * @return the component.
   */
  public LyComponent getComponent() {
      
    // Only on the first build, after the superclass creates the component, is the field selected
    // in the chooser recorded, so the first change demand has something to compare against.
    if (_component == null) {
      // build the component
      super.getComponent();

      // find the form field of the fieldinfo 
      LyFormField formField = (LyFormField) _component.getComponent("_filterfieldinfo");
      if (formField == null) {
        // Without a field chooser, _lastFieldInfo stays as it was.
        return _component;
      }

      // selected field 
      LyRelation relation = (LyRelation) formField.getFieldItem();
      int n = relation.getLinkCount();
      LyClassInfo classInfo = getClassInfo();
      for (int i = 0; i < n; i++) {
        LyLink link = relation.getLink(i);
        if (link.isSelected()) {
          String fieldId = link.getId();
          _lastFieldInfo = classInfo.getFieldInfo(fieldId);
          // Only the first selected link counts.
          break;
        }
      }
    }
    return super.getComponent();
  } 


  /**
   * Manages the action demand.
   * @param demand Action demand.
   */
  public void actionDemand(LyActionDemand demand) {
    // Type 1 demands are dispatched on their source id; type 2 demands mark the form modified and
    // react to the input that changed.
    if (demand.getType() == 1) { 
      String id = demand.getSource();

      // on compound controller ?
      if (_parent instanceof LyCompoundFilterController && 
          (id.equals(LyFormController.DEMAND_APPLY) ||
           id.equals(LyFormController.DEMAND_VALIDATE) ||
           id.equals(LyFormController.DEMAND_CANCEL) ||
           id.equals("_addFilter"))) {
          ((LyCompoundFilterController) _parent).actionDemand(demand);
          return;
      }

      // abort ?
      if (id.equals(LyFormController.DEMAND_CANCEL)) {
        // view controller ?
        if (_hasViewController) {
            // With its own view controller, the end interface is told cancel and only this
            // controller is freed. Otherwise it is told validate with a null filter, the view is
            // hidden and the parent is freed too.
            if (_filterEndInterface != null) {
                _filterEndInterface.endFilter(this, id, null);
            }
            free();
        } else {
            if (_filterEndInterface != null) {
                _filterEndInterface.endFilter(this, DEMAND_VALIDATE, null);
            }
            hideView();
            free(_parent);
        }
        return;
      }
      // action on the filter  
      else if (id.equals(LyFormController.DEMAND_VALIDATE) ||
          id.equals(LyFormController.DEMAND_APPLY)) {
          // Validate and apply share one path; validate tells them apart by the demand source.
          validate(demand);
          return;
      }

      super.actionDemand(demand);
    } else if (demand.getType() == 2) {  
      _modified = true;
      if (SELECT_FIELDINFO.equals(demand.getSource())) {
          LyFilterBuilder builder = (LyFilterBuilder) getBuilder();
          // new field
          String fieldId = demand.getValue();
          LyClassInfo classInfo = getClassInfo();
          LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
          // comparable ? 
          if (!areComparable(fieldInfo, _lastFieldInfo)) {
              // reset the value 
              builder.resetConditionField(fieldId);
              builder.resetValueField(fieldId);
              builder.resetModifiersField(fieldId);
              builder.resetDateSpecialValues(fieldId);
              // on the form
              builder.resetForm();
          }
          
          // remember the selected field
          _lastFieldInfo = fieldInfo;
      } else if (SELECT_CONDITION.equals(demand.getSource())) {
          // new condition value 
          LyParameterValues values = demand.getParameterValues();
          // field selected 
          String fieldId = values.getParameter(SELECT_FIELDINFO);
          // Only for a text field with a format is the value input cleared when the condition
          // changes.
          if (fieldId != null) {
              LyClassInfo classInfo = getClassInfo();
              LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
              if (fieldInfo instanceof LyTextFieldInfo) {
                  if (((LyTextFieldInfo) fieldInfo).getFormat() != null) {
                      // reset the value
                      LyFilterBuilder builder = (LyFilterBuilder) getBuilder();
                      builder.resetValueField(fieldId);
                      // on the form 
                      builder.resetForm();
                  }
              }
          }
      } else if (SELECT_DATE_SPECIAL_VALUE.equals(demand.getSource())) {
          LyFilterBuilder builder = (LyFilterBuilder) getBuilder();
          // field selected 
          String fieldId = demand.getValue();
          // have to recompute the display? 
          if (!fieldId.equals(_lastDateSpecialValue)) {
              // Today and now disable the value field and hide the day input. A _day id enables
              // both. Any other id, including the normal one, enables the value field and hides
              // the day input.
              if (fieldId.equals(ID_TODAY) || fieldId.equals(ID_NOW)) {
                  builder.enableValueField(false);
                  builder.showDayValueField(false);
              } else 
                  if (fieldId.startsWith(ID_DAY)) {
                      builder.enableValueField(true);
                      builder.showDayValueField(true);
                  } else {
                      builder.enableValueField(true);
                      builder.showDayValueField(false);
                  }
              builder.resetForm();
          }
          // the last value 
          _lastDateSpecialValue = fieldId;
      }
    } else {
      super.actionDemand(demand);
    }
  }


  /**
   * Valide the filter.
   * @param demand Action demand.
   **/
  protected void validate(LyActionDemand demand) {

    LyFilter filter = null;
    // The STATUS_KO message means buildFilter found invalid input; validate then returns without
    // notifying or freeing. Any other IllegalStateException propagates.
    try {
      filter = buildFilter(demand);
    } catch(IllegalStateException e) {
      if (e.getMessage() != null && 
          e.getMessage().equals("LyValidateInterface.STATUS_KO")) {
        return;
      } else {
          throw e;
      }
    }

    String id = demand.getSource();
    // A null filter covers no selected field, a -2 validation result, a parse error or a missing
    // time zone unit. Only a validate demand frees here, and the end interface gets a null filter.
    if (filter == null) {

      if (id.equals(LyFormController.DEMAND_VALIDATE)) {
        free();
      }

      if (_filterEndInterface != null) {
        _filterEndInterface.endFilter(this, id, null);
      }

      return;
    } else if (filter.getSize() == 0) {
      filter = null;

      // reset the filter of the table
      if (_filterEndInterface instanceof LySimpleTableController) {
          ((LySimpleTableController) _filterEndInterface).setFilter(null);
      } 
    }

    // newFilter holds what the end interface keeps after endFilter. If that differs from the built
    // filter, an apply with a view controller frees this controller below.
    LyFilter newFilter = filter; 
    // inner call from a filter 
    if (_filterEndInterface != null) {
      _modified = false;
      _filterEndInterface.endFilter(this, id, filter);
      newFilter = _filterEndInterface.getFilter();
    } else {

      LySession session = getSession();
      // Without an end interface, each sub action is invoked under the grandparent controller.
      // Each area it returns gets the filter if it is a filter-end interface, and is then shown.
      // With no sub actions, the application's _multiPageTable action is used the same way.
      int n = _action.getActionCount();

      // sub actions to invoke ?
      if (n != 0) {

        for (int i=0; i < n; i++) {
          LyAction action = _action.getAction(i);

          LyAreaController areaController = (LyAreaController)
            session.invokeAction(_parent.getParent(), action, getClassInfo(),
              null, false);
          // apply the filter
          if (areaController instanceof LyFilterEndInterface) {
              ((LyFilterEndInterface) areaController).endFilter(this, id, filter);
          }

          areaController.showView();
        }
      } else {
        LyAction action = 
          getApplication().getAction("_multiPageTable");
        LyAreaController areaController = (LyAreaController)
          session.invokeAction(_parent.getParent(), action, getClassInfo(),
            null, false);
        // apply the filter
        if (areaController instanceof LyFilterEndInterface) {
            ((LyFilterEndInterface) areaController).endFilter(this, id, filter);
        }

        areaController.showView();
      }
    }

    // free ? 
    if (!(_parent instanceof LyCompoundAreaController)) {
        // validate ? free 
      if (id.equals(LyFormController.DEMAND_VALIDATE) ||
          // apply and view ? free 
          (_hasViewController && newFilter != filter)) {
        free();
      }
    }
  }

  /**
   * Check fieldInfo's comparability.
   * @param fieldInfo1 FieldInfo (1).
   * @param fieldInfo2 FieldInfo (2).
   * @return a boolean.
   **/  
  protected boolean areComparable(LyFieldInfo fieldInfo1, 
                                  LyFieldInfo fieldInfo2) {
    
    // Two fields count as comparable only when inputs built for one can keep values for the other.
    // Any null, any relation field, or different runtime classes make them not comparable.
    if ((fieldInfo1 instanceof LyRelationFieldInfo) || 
        (fieldInfo2 instanceof LyRelationFieldInfo) ||
        (fieldInfo1 == null) || (fieldInfo2 == null) ||
        (fieldInfo1.getClass() != fieldInfo2.getClass())) {
      return false;
    } else {
      LyFieldBean fieldBean1 = fieldInfo1.getFieldBean(LyAction.ID_NEW_FILTER);
      LyFieldBean fieldBean2 = fieldInfo2.getFieldBean(LyAction.ID_NEW_FILTER);
      // Filter beans are compared by reference, so two distinct bean objects count as different.
      if (fieldBean1 != fieldBean2) { // if different beans it's different
        return false;
      } else    

        // choice fields are never comparable
        if (fieldInfo1 instanceof LyChoiceFieldInfo) {
            return false;
        }

      // A single-valued and a multiple field are never comparable.
      if (fieldInfo1.isMultiple() != fieldInfo2.isMultiple()) {
        return false;
      } else

        // check the bounds for the number fields 
        if (fieldInfo1 instanceof LyNumberFieldInfo &&
            fieldInfo2 instanceof LyNumberFieldInfo) {

            Number min1 = ((LyNumberFieldInfo) fieldInfo1).getMin();
            Number min2 = ((LyNumberFieldInfo) fieldInfo2).getMin();
            // Bounds match only when both are null or both have equal double values: min 0 and min
            // 0.0 match, min 0 and no min do not.
            if (min1 == null && min2 != null || min1 != null && min2 == null ||
                min1 != null && min2 != null && min1.doubleValue() != min2.doubleValue()) {
                return false;
            }
            Number max1 = ((LyNumberFieldInfo) fieldInfo1).getMax();
            Number max2 = ((LyNumberFieldInfo) fieldInfo2).getMax();
            if (max1 == null && max2 != null || max1 != null && max2 == null ||
                max1 != null && max2 != null && max1.doubleValue() != max2.doubleValue()) {
                return false;
            }
        }


      if (fieldInfo1 instanceof LyTextFieldInfo && 
          fieldInfo2 instanceof LyTextFieldInfo) {
          String format1 = ((LyTextFieldInfo) fieldInfo1).getFormat();
          String format2 = ((LyTextFieldInfo) fieldInfo2).getFormat();
          // Text fields must share the same format, or both have none, and the same column count.
          if (format1 == null && format2 != null ||
              format1 != null && format2 == null ||
              (format1 != null && format2 != null && !format1.equals(format2))) {
              return false;
          }
          int ncols1 = ((LyTextFieldInfo) fieldInfo1).getNCols();
          int ncols2 = ((LyTextFieldInfo) fieldInfo2).getNCols();
          if (ncols1 != ncols2) {
              return false;
          }
      }

      if (fieldInfo1 instanceof LyDateFieldInfo && 
          fieldInfo2 instanceof LyDateFieldInfo) {
          // Date fields must share the date type and the time zone flag.
          if (((LyDateFieldInfo) fieldInfo1).getType() !=  
              ((LyDateFieldInfo) fieldInfo2).getType()) {
              return false;
          }
          if (((LyDateFieldInfo) fieldInfo1).isWithTimeZone() !=  
              ((LyDateFieldInfo) fieldInfo2).isWithTimeZone()) {
              return false;
          }
      }

      if (fieldInfo1 instanceof LyArrayFieldInfo &&
          fieldInfo2 instanceof LyArrayFieldInfo) {
        LyFieldInfo internalField1 = ((LyArrayFieldInfo) fieldInfo1).getFieldInfo();
        LyFieldInfo internalField2 = ((LyArrayFieldInfo) fieldInfo2).getFieldInfo();
        // Array fields compare their element fields recursively, with the same rules.
        if (!areComparable(internalField1, internalField2)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * @return the unit associate to the value field
   */
  public LyUnit getUnit(LyFieldInfo fieldInfo, LyFormField formField) {

    // A field without units yields null, whatever the form holds.
    LyUnits units = fieldInfo.getUnits();
    if (units == null) {
      return null;
    }

    // If the form field is enabled, the unit id is the unit input's value or, when that is null on
    // a relation, the first selected link's id. An unknown id falls back to the field's default
    // unit. An enabled form field with no unit input gives null; a null or disabled one gives the
    // default unit.
    if (formField != null && formField.isEnabled()) {
      LyFieldUnit formFieldUnit = formField.getFieldUnit();
      if (formFieldUnit == null) {
        return null;
      }

      LyFieldItem unitItem = formFieldUnit.getFieldItem();
      String unitId = unitItem.getValue();
      
      // relation ? 
      if (unitId == null && unitItem instanceof LyRelation) {
        LyRelation relation = (LyRelation) unitItem;
        int nLink = relation.getLinkCount();
        for (int j=0; j < nLink && unitId == null; j++) {
            LyLink link = relation.getLink(j);
            if (link.isSelected()) {
                unitId = link.getId();
            }
        } 
      }

      LyUnit unit = units.getUnit(unitId);
      if (unit == null) {
        unit = getDefaultFieldUnit(fieldInfo);
      }
      return unit;
    } else {
      return getDefaultFieldUnit(fieldInfo);
    } 
  }


  /**
   * Builds a filter.
   * @param demand Action demand.
   **/
  protected LyFilter buildFilter(LyDemand demand) {

    // Returns null when there is nothing to build: no demand, no parameters, no selected field, a
    // -2 validation result, a parse error or a missing time zone unit. Invalid input throws
    // instead.
    if (demand == null) {
      return null;
    }

    // value structure 
    LyParameterValues paramValues = demand.getParameterValues();
    if (paramValues == null) {
      // A missing parameter set is logged with a stack trace to the environment.
      getEnvironment().writeException(new Exception("Stack trace"));
      return null;
    }

    // field id
    String fieldId = paramValues.getParameter(SELECT_FIELDINFO);
    if (fieldId == null) {
      return null;
    }

    // condition id
    String condId = paramValues.getParameter(SELECT_CONDITION);
    // A condition id may carry a "_not." prefix: "_not.X" becomes condition "X" with not set.
    boolean not = condId.startsWith("_not.");
    if (not) {
      condId = condId.substring("_not.".length());
    }

    LyFilterExpression.Condition condition = LyFilterExpression.getCondition(condId);

    // modifiers
    short modifIndex;
    BitSet modifiersBS = new BitSet();
    String[] modifiers = paramValues.getParameterValues(SELECT_MODIFIERS);
    LyClassInfo classInfo = getClassInfo();
    LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);

    // Modifiers count only when the field declares filter modifiers. Names that getModifier maps
    // to a negative index are skipped.
    if (modifiers != null && fieldInfo.getFilterModifiers() != null) {
      int nm = modifiers.length;
      for (int m=0; m < nm; m++) {
        modifIndex = LyFilterExpression.getModifier(modifiers[m]);
        if (modifIndex >= 0) {
          modifiersBS.set(modifIndex);
        }
      }
    }

    // a NOT modifier inverts the condition
    not = not ^ 
      (modifiers != null && modifiers.length > 0 && 
       modifiers[0].equals(ID_MODIFIER_NOT));
    // The XOR means a NOT modifier in first place cancels a "_not." prefix: both together give not
    // false. Each value yields one element, so negated elements are combined with AND and plain
    // ones with OR.
    LyFilter filter = new LyFilter(not ? LyFilter.Type.AND : LyFilter.Type.OR);
    // special date value
    String dateSpecialValue = 
      paramValues.getParameter(SELECT_DATE_SPECIAL_VALUE);

    // values 
    String[] values; 
    // other types 
    if (!(fieldInfo instanceof LyDateFieldInfo)) {
      // Non-date fields, and dates with no special value or the normal one, read the typed values.
      // A special date takes its values from the special-value input itself.
      values = paramValues.getParameterValues(SELECT_VALUE);
    } 
    // date normal 
    else 
      if (dateSpecialValue == null || dateSpecialValue.equals(ID_DATE_NORMAL)) {
        values = paramValues.getParameterValues(SELECT_VALUE);
      }
      // special value 
      else {
        values = paramValues.getParameterValues(SELECT_DATE_SPECIAL_VALUE);
      }

    // create filter element
    LyFilterElement filterElem = null;

    // validate the input
    LyFieldItem fieldItem = getFieldItem(fieldInfo);
    // A result of 1 throws the STATUS_KO exception that validate catches; -2 returns null.
    short resu = fieldItem.validateInput();
    if (resu == 1) {
      throw new IllegalStateException("LyValidateInterface.STATUS_KO");
    } else if ( resu == -2) {
      return null;
    }

    // no value
    if (values == null) {
      // With no submitted value, one element with a null value is still added.
      filterElem = 
        buildFilterElement(fieldInfo, not, condition, null, modifiersBS);
      filter.addElement(filterElem);
    }
    // possible multivalued  
    else if (!(fieldInfo instanceof LyRelationFieldInfo || 
               fieldInfo instanceof LyChoiceFieldInfo) || 
             !fieldInfo.isMultiple()) {

      // Every field except a multiple relation or choice field gets one element per submitted
      // value. The unit comes from the value's form field.
      int n = values.length;
      LyFilterBuilder builder = (LyFilterBuilder) getBuilder();
      LyFormField formField = (LyFormField) fieldItem.getParent();
      LyUnit unit = getUnit(fieldInfo, formField);
      
      for (int j=0; j < n; j++) {  
        
        // label bean update 
        if (fieldInfo.getFieldBean(LyAction.ID_NEW_FILTER) != null &&
            values[j] != null) {
            // When the field's filter bean exposes a label, the raw value is set on it and
            // replaced by the label the bean returns.
            LyFieldItem item = getFieldItem(fieldInfo);
            LyFieldBeanInterface component = item.getBeanComponent();
            if (component instanceof LyGetLabelInterface) {
                // update 
                component.setLabel(values[j]);
                // announce the new value 
                values[j] = ((LyGetLabelInterface) component).getLabel();
            }
        }

        Object parsedValue = null;
        try {
            // contains condition on a text: keep the raw string
            if (fieldInfo instanceof LyTextFieldInfo && 
                condition == LyFilterExpression.Condition.CONTAINS) {
              // A CONTAINS condition on text keeps the raw string and skips the field's parse.
              parsedValue = values[j];
            }
            // date ? 
            else if (fieldInfo instanceof LyDateFieldInfo) {
                LyDateFieldInfo dateField = (LyDateFieldInfo) fieldInfo;

                // normalize 
                if ("now".equals(values[j])) {
                    // The words now and today become the special ids. A _day value is rebuilt from
                    // the day input's date part, with slashes turned into underscores: "3/4/5 x"
                    // gives "_day_3_4_5".
                    values[j] = ID_NOW;
                } else if ("today".equals(values[j])) {
                    values[j] = ID_TODAY;
                } else if (values[j].startsWith(ID_DAY)) {
                    // one day precision 
                    String[] tVals = values = 
                        paramValues.getParameterValues(SELECT_DATE_DAY_VALUE);
                    if (tVals != null && tVals.length == 1) {
                        // set the day first with _day_
                        values[j] = ID_DAY + "_" + 
                            tVals[0].replace('/', '_').split(" ")[0];
                    }
                }

                String tz = null;
                // Time-zone-aware dates take the zone from the unit input's value; if that input
                // is missing, the method returns null.
                if (dateField.isWithTimeZone()) {
                    LyFieldUnit formFieldUnit = formField.getFieldUnit();
                    if (formFieldUnit == null) {
                        return null;
                    }
                    LyFieldItem unitItem = formFieldUnit.getFieldItem();
                    tz = unitItem.getValue();
                }

                if (values == null) {
                    parsedValue = null;
                } else if (ID_NOW.equals(values[j]) ||
                        ID_TODAY.equals(values[j]) ||
                        values[j].startsWith(ID_DAY)) {
                    // Special ids stay as strings, unparsed.
                    parsedValue = values[j];
                } else {
                    parsedValue = dateField.parse(values[j], tz);
                }
            }
            else if (fieldInfo instanceof LyChoiceFieldInfo  && 
                     "LY_NO_CHOICE".equals(values[j])) {
              // no choice means an empty value
              parsedValue = null;
            }
            else if (fieldInfo instanceof LyRelationFieldInfo  && 
                ("LY_NO_CHOICE".equals(values[j]) ||
                 "LY_EMPTY_RELATION_VALUE".equals(values[j]))) {
              // no choice means an empty value
              parsedValue = null;
            } else {
              parsedValue = fieldInfo.parse(values[j]);
            }
        } catch(LyFieldInfoFormatException e) {
            // On a parse failure the value input is marked invalid, the message is shown, and the
            // method returns null.
            builder.setValueFieldStatus(false);
            showError(e.getMessage());
            return null;
        }
        // For multiple text fields, carriage returns are stripped from the parsed string.
        if (fieldInfo instanceof LyTextFieldInfo && fieldInfo.isMultiple()) {
            parsedValue = 
                LyString.replace((String) parsedValue, "\r", "");
        }

        // Values typed in a chosen unit are converted back with that unit.
        if (unit != null) {
          parsedValue = fieldInfo.convertFromFieldUnit(parsedValue, unit);
        }            

        filterElem = 
          buildFilterElement(fieldInfo, not, condition, parsedValue, modifiersBS);
        filter.addElement(filterElem);
      }
    } 
    // multivalued ? build a null or a string
    else {
      // Multiple relation or choice fields join all values with the application's VALUE_SEP and
      // parse them once into one element. A single no-choice value, or for relations the
      // empty-composition marker, gives a null value.
      LyApplication app = getSession().getApplication();
      boolean nullValue  = false;

      if (values.length == 1) {
        // in case of choice field, value means nochoice 
        if ((fieldInfo instanceof LyChoiceFieldInfo && 
             "LY_NO_CHOICE".equals(values[0]))) {
          nullValue  = true;
        } 
        // in case of relation field, value means nochoice or empty
        else if ((fieldInfo instanceof LyRelationFieldInfo && 
                  ("LY_NO_CHOICE".equals(values[0]) ||
                   "LY_FILTER_COMPOSITION_EMPTY_VALUE".equals(values[0])))) {
          nullValue  = true;
        }
      }

      Object parsedValue = (nullValue) ? null : 
        fieldInfo.parse(LyString.listToString(values, app.VALUE_SEP));  


      filterElem = 
        buildFilterElement(fieldInfo, not, condition, parsedValue, modifiersBS);
      filter.addElement(filterElem);
    } 

    // remember as default filter
    _defaultFilter = filter;
    return filter;
  }


  /**
   * Gets a filter element.
   * @param fieldInfo Field info.
   * @param not Indicates filter element is a NOT().
   * @param condition Condition.
   * @param value Filter value.
   * @param modifiers Filter modifiers.
   * @return a filter element.
   **/
  public LyFilterElement buildFilterElement(LyFieldInfo fieldInfo, boolean not,
    LyFilterExpression.Condition condition, Object value, BitSet modifiers) {

    // A behavior's element wins when it returns one; a null from the behavior, or no behavior,
    // falls back to a plain LyFilterExpression.
    LyFilterBehaviorInterface behavior = 
      (LyFilterBehaviorInterface) getBehavior();

    if (behavior != null) {
      LyFilterElement filterElement = behavior.buildFilterElement(this, 
        fieldInfo, not, condition, value, modifiers);

      if (filterElement != null) {
        return filterElement;
      }
    }

    LyFilterElement filterElement = 
      new LyFilterExpression(fieldInfo, not, condition, value, modifiers);
    return filterElement;
  }


  /**
   * Indicates it is possible to resize the view.
   * @return a boolean.
   **/
  public boolean isViewResizable() {
    return false;
  }

  /**
   * Gets a default builder on this controller.
   * @return a builder.  
   */
  protected LyBuilder getDefaultBuilder() {
    // The casts of getBuilder() to LyFilterBuilder in this class expect a builder of this type.
    return new LyFilterBuilder(this);
  } 


  /**
   * Updates the object values of the view to the objects.
   */
  protected void updateObject(LyValueSet oldValues) {
    super.updateObject(oldValues);
  } 

  /**
   * Sets the objects of this controller.
   * @param objects Objects to edit.
   * @return a boolean.
   **/
  public boolean setObjects(LyObjectList objects) {
    // This controller never takes an object list: the call is ignored and returns false.
    return false;
  }

  /**
   * Gets the form field of a field info.
   * @param fieldInfo Field info.
   * @return a form field.
   **/
  public LyFormField getFormField(LyFieldInfo fieldInfo) {
    // The value input is returned only for the field currently selected in the chooser; any other
    // field gives null. Without a chooser, the superclass answers.
    LyFormField formField = (LyFormField)
      _component.getComponent("_filterfieldinfo");

    if (formField == null) {
      return super.getFormField(fieldInfo);
    }

    LyRelation relation = (LyRelation) formField.getFieldItem();
    int n = relation.getLinkCount();
    for (int i=0; i < n; i++) {
      LyLink link = relation.getLink(i);
      if (link.isSelected() && link.getId().equals(fieldInfo.getId())) {
        return (LyFormField) _component.getComponent("_filtervalue");
      }
    }

    return null;
  }


  /**
   * Notifies the return value from a form.
   * @param object Object saved (or null if aborted).
   * @param relationField Relation field to fill. 
   **/
  public  void notifyFormResult(LyObject object, 
    LyRelationFieldInfo relationField) {
    // Selects the link of the object returned by a form in the relation input. A null object
    // leaves nothing selected in single mode, since every selected link is cleared.
    if (relationField == null) {
      return;
    }

    LyFieldItem fieldItem = getFieldItem(relationField);
    if (!(fieldItem instanceof LyRelation)) {
      return;
    }
    LyRelation relation = (LyRelation) fieldItem;

    int n = relation.getLinkCount();
    boolean multiple = relation.isMultiple();

    boolean found = false;
    for (int i=0; i < n; i++) {
      LyLink link = relation.getLink(i);
      String id = link.getId();
      if (object != null && id != null && id.equals(object.getId())) {
        link.setSelected(true);
        found = true;
        // In multiple mode the loop stops at the match and leaves other selections alone. In
        // single mode it goes on and clears every other selected link.
        if (multiple) {
          break;
        }
      } else if (!multiple && link.isSelected()) {
        link.setSelected(false);
      }
    }

    // not found ? add 
    if (!found && object != null) {
      // A link with a "$$" prefix before the name is added unless the field has the translate
      // mark.
      LyLink link = 
          relationField.hasMark(LyFieldInfo.MARK_TRANSLATE) ? 
          new LyLink(object.getId(), getName(object)) :
            new LyLink(object.getId(), "$$" + getName(object));

      int nClasses = relationField.getClassInfoCount();
      // An image is added when the relation's class count reaches the resource: a resource of 2
      // with 3 classes adds one, with 1 class it does not.
      boolean addImage = nClasses >= 
        getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES");

      // build image
      if (addImage) {
        link.setImage(getImage(object));
      }

      relation.addLink(link);
      link.setSelected(true);
    }
  }
}
