/*
 * Wraps a text field item in a one-field form holding a boolean checkbox, so that the checkbox
 * state edits the text's value. setViewComponent builds the selector, the borderless form and the
 * area, seeds the checkbox from the text's current value through setLabel, registers the bean as a
 * demand listener and names the bean's id as the area's controller. When a demand comes from the
 * selector field, demandPerformed copies the selector's value back into the text's label.
 */
package eu.w4.ac.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyBoolean;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

public class BooleanSelectorBean extends ValueSelectorBean {

	protected static String FORM_FIELD_NUMBER_SELECTOR = "boolean_selector";
	
	protected static String FORM_FIELD_NUMBER_LABEL = "boolean_label";
	
	protected static String FORM_ID = "form_booleanSelectroBean";
	
	protected LyBoolean _selector;
	
	protected LyForm _form;
	
	protected LyFormField _field;
	
	public BooleanSelectorBean() {
	}

	public BooleanSelectorBean(LyFieldItem fieldItem, Composite parent) {
		_parent = parent;
		setViewComponent(fieldItem);		
	}

	public void setViewComponent(LyFieldItem fieldItem) {
		// Initialization of the internal text field and the area.
		_text = (LyText)fieldItem;
		
		_selector = new LyBoolean();

		_form = new LyForm(FORM_ID);
		_form.setBorder(false);
		
		_field = new LyFormField(FORM_FIELD_NUMBER_SELECTOR);
		_field.setFieldItem(_selector);
		LyConstraint constraint = new LyConstraint();
		constraint.setColSpan(1);
		constraint.setRemainder(false);
		_field.setConstraint(constraint);
		_form.addFormField(_field);
		
		LyEnvironment env = _text.getEnvironment();
		_area = new LyArea();
		_area.addPanel(_form);
		_area.setEnvironment(env);

		// Must run after _selector is created, because setLabel does nothing while the selector is
		// null.
		this.setLabel(_text.getValue());
		
		// Add this as a demand listener.
		LyViewManager vm = (LyViewManager)env.getViewManager();
		vm.addDemandListener(this);
		
		_area.setController(this.getId());
	}

	public void setLabel(String label) {
		if(_selector != null) {
			// Only the exact string "CHECKED" checks the box; null, "true" or any other value
			// unchecks it, and the selector's label is set to "true" or "false" to match.
			if("CHECKED".equals(label)){
				_selector.setStatus(LyBoolean.Status.CHECKED);
				_selector.setLabel("true");
			} else {
				_selector.setStatus(LyBoolean.Status.UNCHECKED);
				_selector.setLabel("false");
			}
		}
	}
	
	public String getLabel() {
		if(_selector != null) {
			return this._selector.getValue();
		}
		return null;
	}
	
	public void demandPerformed(LyDemand demand) {
		// Demands from any other source are ignored and leave the text unchanged.
		if (FORM_FIELD_NUMBER_SELECTOR.equals(demand.getSource())) {
			this._text.setLabel(getLabel());
			return;
		} 
	}
}
