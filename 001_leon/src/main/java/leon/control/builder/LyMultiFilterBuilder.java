/*
 * Builds the form of a multi-filter controller with one form field per filtered field. Number and
 * date fields get an interval of two inputs, a lower and an upper bound. getFilterValues extracts
 * these bounds from the current filter as a two-element Vector, and buildDate and buildNumber
 * split that Vector into the two inputs assembled by buildInterval. buildFormField decides whether
 * the fields can be edited from the controller's check-box setting, and build turns scrolling off
 * for small forms.
 */
package leon.control.builder;

import java.util.Vector;

import leon.control.LyController;
import leon.control.LyMultiFilterController;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyNumberFieldInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;

/** This builder build the form that belongs to the user interface of
  * the LyMultiFilterController. A multi filter has one form field
  * per field to filter in. When check boxes are used, the form fields
  * are disabled and not editable.
  * In the field corresponding to date or number, the user enter the
  * limits of the interval in which occurrences of this field are
  * included.
  *
  * @see LySimpleFilterBuilder
  * @see LyAreaBuilder
  */
public class LyMultiFilterBuilder extends LySimpleFilterBuilder {
  /*
   * Attributes
   */

    /** Version identifier. */
    public static final String __VERSION = "$Id: LyMultiFilterBuilder.java 33722 2012-01-06 08:25:08Z dev2 $";

     /*
      * Constructors
      */

    /** Constructs an LyMultiFilterBuilder.
      * @param parentController The controller that created this builder.
      */
    public LyMultiFilterBuilder(LyController parentController) {
	super(parentController);
    }

  /*
   * Methods
   */


    @Override
    public LyComponent build() {
	// the filter area does not scroll when it has few fields
	LyComponent result = super.build();
	// Fewer than four form fields found in the area means no scrolling is set on it.
	if (result instanceof LyArea){
	    LyArea area = (LyArea)result;
	    Vector<LyFormField> fields = new Vector<LyFormField>(); 
	    area.getComponents(LyFormField.class,fields);
	    int nFields = fields.size();
	    if (nFields < 4)
		area.setScrolling(LyAreaBase.Scrolling.NO);
	}
	return result;
    }

    @Override
    public LyFormField buildFormField(LyFieldInfo fieldInfo, boolean editable) {
	LyFormField formField = super.buildFormField(fieldInfo, editable);
	LyFieldItem item = formField.getFieldItem();
	// Without check boxes every field is shown enabled and editable with its check box removed.
	// With check boxes the field starts disabled and read-only.
	boolean checkBox = ((LyMultiFilterController)_parent).hasCheckBoxes();
	if (!checkBox){
	    formField.setCheckBox(false);
	    formField.setEnabled(true);
	    formField.setEditable(true);
	} else {
	    formField.setEnabled(false);
	    formField.setEditable(false);
	}
	// For an interval, the inner form follows the field's enabled state, so both bound inputs are
	// locked together.
	if ( item instanceof LyForm ) {
	    LyForm form = (LyForm) item;
	    form.setEditable(formField.isEnabled());
	}
	return formField;
    }

    /**
     * Wraps the two bound items in a borderless form whose id is the field id, with inner fields
     * suffixed "_1" and "_2". The first field is captioned as the start and given a one-column
     * constraint, and the second is captioned as the end.
     */
    protected LyFieldItem buildInterval(LyFieldInfo fieldInfo, LyFieldItem fieldItem1, LyFieldItem fieldItem2) {
	LyForm form = new LyForm(fieldInfo.getId());
	LyFormField formField1 = new LyFormField(fieldInfo.getId() + "_1");
	LyFormField formField2 = new LyFormField(fieldInfo.getId() + "_2");
	LyCaption caption = new LyCaption();
	caption.setLabel("LY_STARTS_FROM");
	formField1.setCaption(caption);
	formField1.setFieldItem(fieldItem1);
	form.addFormField(formField1);
	LyConstraint constraint = new LyConstraint();
	constraint.setColSpan(1);
	constraint.setRemainder(false);
	formField1.setConstraint(constraint);
	caption = new LyCaption();
	caption.setLabel("LY_ENDS_TO");
	formField2.setCaption(caption);
	formField2.setFieldItem(fieldItem2);
	form.addFormField(formField2);
	form.setBorder(false);
	return form;
    }

    @Override
    protected void getFilterValues(LyFieldInfo fieldInfo, LyFilter filter, Vector<Object> result) {
	if (filter == null) {
	    return;
	}

	// Walks the filter and any nested filters. A GREATER_OR_EQUALS expression on this exact field
	// info gives the lower bound, and a LOWER_OR_EQUALS expression gives the upper bound; a later
	// match overwrites an earlier one. For "x >= 3 and x <= 7" the result gains [3, 7]. With only
	// "x >= 3" it gains [3, null].
	if (fieldInfo instanceof LyNumberFieldInfo || fieldInfo instanceof LyDateFieldInfo) {
	    int n = filter.getSize();
	    Object value1 = null;
	    Object value2 = null;

	    for (int i = 0; i < n; i++) {
		LyFilterElement element = filter.getElement(i);
		if (element instanceof LyFilterExpression && ((LyFilterExpression)element).getFieldInfo() == fieldInfo) {
		    LyFilterExpression.Condition condition = ((LyFilterExpression)element).getCondition();
		    if (condition == LyFilterExpression.Condition.GREATER_OR_EQUALS) {
			value1 = ((LyFilterExpression)element).getValue();
		    } else if (condition == LyFilterExpression.Condition.LOWER_OR_EQUALS) {
			value2 = ((LyFilterExpression)element).getValue();
		    }
		} else if (element instanceof LyFilter) {
		    // A nested filter appends its own pair to result before this level's pair.
		    getFilterValues(fieldInfo, (LyFilter)element, result);
		}
	    }

	    // Nothing is added when neither bound is found, so the field shows empty bounds.
	    if (value1 != null || value2 != null) {
		result.addElement(value1);
		result.addElement(value2);
	    }
	} else {
	    super.getFilterValues(fieldInfo, filter, result);
	}
    }

    @Override
    public LyFieldItem buildDate(LyDateFieldInfo dateField, Object value) {
	Object value1 = null;
	Object value2 = null;
	// Only a two-element Vector is split into bounds; any other value, including a longer result
	// from nested filters, leaves both bounds null.
	if (value instanceof Vector && ((Vector)value).size() == 2) {
	    value1 = ((Vector)value).elementAt(0);
	    value2 = ((Vector)value).elementAt(1);
	}
	LyFieldItem date1 = super.buildDate(dateField, value1);
	LyFieldItem date2 = super.buildDate(dateField, value2);
	return buildInterval(dateField, date1, date2);
    }

    @Override
    public LyFieldItem buildNumber(LyNumberFieldInfo numberField, Object value) {
	Object value1 = null;
	Object value2 = null;
	// Same split as for dates: a two-element Vector gives the lower and upper values, and anything
	// else builds two empty number inputs.
	if (value instanceof Vector && ((Vector)value).size() == 2) {
	    value1 = ((Vector)value).elementAt(0);
	    value2 = ((Vector)value).elementAt(1);
	}
	LyFieldItem number1 = super.buildNumber(numberField, value1);
	LyFieldItem number2 = super.buildNumber(numberField, value2);
	return buildInterval(numberField, number1, number2);
    }
    
}
