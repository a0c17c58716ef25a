/*
 * Builds a LyFilter from a filter form's posted values, with one element for each displayed and
 * enabled field. When checkboxes are on, a field counts only if its box is ticked. actionDemand
 * handles checkbox demands (type 2) by enabling or disabling the matching form field. It also
 * turns a validate demand into an apply demand when the parent is not a view controller.
 * buildFilter walks the class's fields and asks getFilterElement to read range parameters for
 * numbers and dates or value lists for the other fields; a parse error marks the field and makes
 * the whole filter null. Relation fields get a filter-specific field controller, and compositions
 * are hidden unless checkboxes are on.
 */
package leon.control;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyMultiFilterBuilder;
import leon.control.form.LyFieldController;
import leon.control.form.LyRelationFieldFilterController;
import leon.data.LyObjectList;
import leon.info.LyAction;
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
import leon.misc.LyString;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Specialisation of LyFilterController.
 */
public class LyMultiFilterController extends LyFilterController {

	public static final String __VERSION = "$Id: LyMultiFilterController.java 36407 2012-07-31 13:07:37Z akowalski $";

	/**
	 * Constructeur
	 */
	public LyMultiFilterController(final LySession session, 
			final LyController parent, 
			final LyAction action, 
			final LyClassInfo classInfo, 
			final LyObjectList objects) {
		super(session,parent,action,classInfo,objects);
	}



	/**
	 * Gestion de la demande d'action 
	 */
	public void actionDemand(final LyActionDemand demand) {
		// intern() lets the reference comparison with DEMAND_VALIDATE below match an equal string,
		// as long as that constant is a string literal.
		String demandCode = demand.getSource().intern();
		if(demand.getType()==2) {
			// A source starting with _checkbox_ sets the field's state from its checkbox; any
			// other type 2 source just ticks the field's checkbox.
			boolean checkbox = demandCode.startsWith("_checkbox_");
			// l'identifiant du champ suit le ".."
			demandCode = demandCode.substring(demandCode.indexOf("..")+"..".length());
			LyClassInfo classInfo = getClassInfo() ;
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(demandCode);
			if (fieldInfo==null) {
				throw new IllegalStateException("Leonardi : invalid demand received "+demand);
			}
			LyFormField formField = this.getFormField(fieldInfo);
			if (checkbox) {
				boolean enabled = formField.isChecked();
				this.setChecked(fieldInfo, enabled);
			} else {
				formField.setChecked(true);
			}
			setLastModified(System.currentTimeMillis());
			return;
		}
		if(demand.getType()==1 &&  demandCode==DEMAND_VALIDATE ) {
			// Outside a view controller, validation is sent on as an apply demand of type 1 that
			// carries the same parameter values and value.
			if(!(getParent() instanceof LyViewController)) {
				LyActionDemand de = new LyActionDemand(1,DEMAND_APPLY);
				de.setParameterValues(demand.getParameterValues());
				de.setValue(demand.getValue());
				super.actionDemand(de);
			} else {
				super.actionDemand(demand);
			}
		} else {
			super.actionDemand(demand);
		}
	}

	public boolean isChecked( LyFieldInfo fieldInfo){
		LyFormField formField = this.getFormField(fieldInfo);
				return formField.isChecked();
	}
	
	/**
	 * The checkbox state sets whether the input is enabled and whether a nested form is editable;
	 * the form field itself is always set editable.
	 */
	public void setChecked(LyFieldInfo fieldInfo, boolean checked ){
		LyFormField formField = this.getFormField(fieldInfo);
		LyFieldItem item = formField.getFieldItem();
		if (item instanceof LyForm) {
			LyForm form = (LyForm) item;
			form.setEditable(checked);
		} 
		formField.setEditable(true);
		formField.setEnabled(checked);
		formField.setChecked(checked);
	}
	

	
	
	
	/**
	 * Construction du filtre
	 */
	public LyFilter buildFilter(final LyDemand demand) {
		LyParameterValues paramValues = demand.getParameterValues();
		LyFilter filter = new LyFilter();
		LyClassInfo classInfo = getClassInfo();
		LyFieldInfo fieldInfo;
		LyFormField formField;
		LyFilterElement filterElement;
		// Fields are visited in class order, so elements are added to the filter in that order.
		int i,n = classInfo.getFieldInfoCount();
		for (i=0;i<n;i++) {
			fieldInfo = classInfo.getFieldInfo(i);
			if (isDisplayed(fieldInfo)) {
				formField = getFormField(fieldInfo);
				if (formField!=null && formField.isEnabled()) {
					if(!formField.isCheckBox() || (formField.isCheckBox() && formField.isChecked())){
						// on retire l'indicateur d'erreur
						formField.setState((short) 0);
						filterElement = getFilterElement(fieldInfo, paramValues);
						// si une incohérence de type est rencontrée
						if (formField.getState()==1) return null;
						// Fields with no usable value return null and are left out of the filter.
						if (filterElement!=null) filter.addElement(filterElement);
					}
				}
			}
		}
		return filter;
	}
	
	/**
	 * Recherche l'element de filtre qui correspond a l'attribut courant
	 */
	protected LyFilterElement getFilterElement(LyFieldInfo fieldInfo,LyParameterValues paramValues) {
		// With checkboxes on, a ticked field with no posted value still becomes an expression
		// instead of being skipped.
		boolean checkBox=hasCheckBoxes();
		if(	fieldInfo instanceof LyNumberFieldInfo ||
				fieldInfo instanceof LyDateFieldInfo) 
		{
			// Numbers and dates are posted as a range: id_1 is the lower bound and id_2 the upper
			// one. Example: age_1=18 and age_2=65 give a sub-filter holding >= 18 and <= 65. A
			// single bound returns just its expression, and no bounds returns null.
			String fieldId = fieldInfo.getId()+"_1";
			String value = paramValues.getParameter(fieldId);
			if (!checkBox && value==null) {
				return null;
			} else {
				LyFilterExpression exp1=null,exp2=null;
				try {
				// A blank bound is ignored rather than parsed.
				if(value != null && value.trim().length()!=0){
					Object parsedValue = fieldInfo.parse(value);
					exp1 = new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.GREATER_OR_EQUALS,parsedValue);
				}
				fieldId = fieldInfo.getId()+"_2";
				value = paramValues.getParameter(fieldId);
				if(value != null && value.trim().length()!=0){
					Object parsedValue = fieldInfo.parse(value);
					exp2 = new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.LOWER_OR_EQUALS,parsedValue);
				}
				} catch (LyFieldInfoFormatException e) {
					LyFormField formField = getFormField(fieldInfo);
					formField.setState((short) 1);
					showError(e.getMessage());
					return null;
				}
				if(exp1 != null && exp2 != null) {
					LyFilter filter = new LyFilter();
					filter.addElement(exp1);
					filter.addElement(exp2);
					return filter;
				} else if(exp1 != null){
					return exp1;
				} else if(exp2 != null){
					return exp2;
				}
				return null;
			}
		} else {
			// Other fields are posted under classId..fieldId, using the same .. separator that
			// actionDemand splits on, and may carry several values.
			String fieldId = getClassInfo().getId() + "..";
			fieldId += fieldInfo.getId();
			String[] values = paramValues.getParameterValues(fieldId);
			if (!checkBox && values==null) {
				return null;
			} else {
				LyFilterExpression exp=null;
				// Only reached when checkboxes are on: a ticked field with no values becomes an
				// expression built from the field and null.
				if(values==null){
					exp = new LyFilterExpression(fieldInfo,null);
					return exp;
				} 

				// For multiple relations and choices, all values are joined with the application's
				// value separator and matched in one CONTAINS test. A lone LY_NO_CHOICE (or, for
				// relations, LY_FILTER_COMPOSITION_EMPTY_VALUE) instead means the field must be
				// empty, expressed as EQUALS null.
				if ((fieldInfo instanceof LyRelationFieldInfo
						|| fieldInfo instanceof LyChoiceFieldInfo) 
						&& fieldInfo.isMultiple()
						) {


					LyApplication app = getSession().getApplication();

					boolean nullValue=false;

					if(values!=null && values.length==1) {
						if (fieldInfo instanceof LyChoiceFieldInfo &&  "LY_NO_CHOICE".equals(values[0])) {
							nullValue = true;
						} else if ( fieldInfo instanceof LyRelationFieldInfo &&( "LY_NO_CHOICE".equals(values[0])
								|| "LY_FILTER_COMPOSITION_EMPTY_VALUE".equals(values[0]))) {
							nullValue = true;
						}
					} 

					if ( nullValue ) {
						exp = new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.EQUALS,null);
					} else {
						Object parsedValue = fieldInfo.parse(LyString.listToString(values,app.VALUE_SEP));
						exp = new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.CONTAINS,parsedValue);
					}
					return exp;
				} else if (fieldInfo instanceof LyRelationFieldInfo 
						&&
						!fieldInfo.isMultiple()
						&&
						values.length==1
						&&
						"LY_NO_CHOICE".equals(values[0])) 
				{
					// on utilise aussi le code EQUALS/null
					return new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.EQUALS,null);
				} 
				// Every remaining case builds one expression per value. Text values have carriage
				// returns removed and match with CONTAINS; other values are parsed and match with
				// EQUALS.
				int i,n = values.length;

				LyFilter subFilter = null;
				for (i=0;i<n;i++) {
					Object parsedValue;
					LyFilterExpression.Condition condition;
					try {
						if (fieldInfo instanceof LyTextFieldInfo) {
							parsedValue = LyString.replace(values[i],"\r","");
							condition = LyFilterExpression.Condition.CONTAINS;
						} else {
							parsedValue = fieldInfo.parse(values[i]);
							condition = LyFilterExpression.Condition.EQUALS;
						}
					} catch (LyFieldInfoFormatException e) {
						LyFormField formField = getFormField(fieldInfo);
						formField.setState((short) 1);
						showError(e.getMessage());
						return null;
					}
					exp = new LyFilterExpression(fieldInfo,condition,parsedValue);
					// One value returns its expression directly; several are joined in an OR
					// sub-filter, and an empty array returns null. Example: values red and blue
					// give (field = red) OR (field = blue).
					if (n==1) return exp;
					if (subFilter==null) subFilter = new LyFilter(LyFilter.Type.OR);
					subFilter.addElement(exp);

				}
				return subFilter;

			}
		}
	}

	/**
	 * Proposition du builder par défaut
	 */
	protected LyBuilder getDefaultBuilder() {
		return new LyMultiFilterBuilder(this);
	}

	/**
	 * Cette filtre n'affiche pas les attributs qui sont des compositions (sauf s'il y a des checkbox)
	 */
	public boolean isDisplayed(LyFieldInfo fieldInfo) {
		if (fieldInfo instanceof LyRelationFieldInfo &&
				((LyRelationFieldInfo)fieldInfo).getType() ==
			LyRelationFieldInfo.Type.COMPOSITION && 
			!hasCheckBoxes()) return false;

		return super.isDisplayed(fieldInfo);
	}
	
	public final boolean hasCheckBoxes() {
		// Checkbox mode is driven by the _checkBoxes controller parameter, which decides both what
		// is displayed and how missing values are treated.
		return  testParameter("_checkBoxes");
	}

	public LyFieldController fieldControllerFactory(final LyFieldInfo fieldInfo,boolean forceConsult) {
		LyFieldController controller;
		// Relation fields get a filter-specific relation controller; only the other fields pass
		// forceConsult on to the parent's factory.
		if (fieldInfo instanceof LyRelationFieldInfo) {
			controller = new LyRelationFieldFilterController(this,(LyRelationFieldInfo)fieldInfo);
		} else {
			controller = super.fieldControllerFactory(fieldInfo,forceConsult);
		}
		return controller;
	}
	
	public void reset(final boolean full) {
		// After the parent's reset, the object shown in the form is cleared by passing null.
		super.reset(full);
		updateObject(null);
	}
	
	


}
