/*
 * Edits a whole number between 0 and Integer.MAX_VALUE through an LyNumber field, keeping the
 * wrapped LyText in step. setViewComponent builds the number field with step 1 and no decimals and
 * loads the text's value into it. It also registers the bean as a demand listener on the
 * environment's view manager. demandPerformed then copies the number back into the text label
 * whenever a demand comes from that field.
 */
package eu.w4.ac.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyNumber;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

public class IntSelectorBean extends ValueSelectorBean {

	/**
	 * Id of the number form field; demandPerformed matches demand sources against it.
	 */
	protected static String FORM_FIELD_NUMBER_SELECTOR = "char_selector";
	protected static String FORM_FIELD_NUMBER_LABEL = "char_label";
	protected static String FORM_ID = "form_charSelectroBean";
	
	protected LyNumber _selector;
	protected LyForm _form;
	protected LyFormField _field;
	
	/**
	 * Default constructor
	 */
	public IntSelectorBean() {
		// Nothing
	}
	
	/**
	 * Constructor
	 * @param p_fieldItem the field item
	 * @param p_parent the parent composite
	 */
	public IntSelectorBean(LyFieldItem p_fieldItem, Composite p_parent) {
		_parent=p_parent;
		setViewComponent(p_fieldItem);
	}
	
	@Override
	public void setViewComponent(LyFieldItem fieldItem) {
		_text = (LyText) fieldItem;
		
		_selector = new LyNumber();
		_selector.setVMin(0);
		_selector.setVMax(Integer.MAX_VALUE);
		_selector.setPitch(1);
		_selector.setDecimals(0);
		
		_form = new LyForm(FORM_ID);
		_form.setBorder(false);
		_field = new LyFormField(FORM_FIELD_NUMBER_SELECTOR);
		_field.setFieldItem(_selector);
		LyConstraint cst = new LyConstraint();
		cst.setColSpan(1);
		cst.setRemainder(false);
		_field.setConstraint(cst);
		_form.addFormField(_field);
		
		// The area shares the text's environment, whose view manager must be an LyViewManager for
		// the cast below.
		LyEnvironment env = _text.getEnvironment();
		_area = new LyArea();
		_area.addPanel(_form);
		_area.setEnvironment(env);
		setLabel(_text.getValue());
		
		LyViewManager vm = (LyViewManager)env.getViewManager();
		vm.addDemandListener(this);
		_area.setController(getId());
	}

	@Override
	public void setLabel(String p_label) {
		// Before setViewComponent runs, setLabel does nothing and getLabel returns null.
		if(_selector != null){
			_selector.setLabel(p_label);
		}
	}

	@Override
	public String getLabel() {
		if(_selector != null){
			return _selector.getValue();
		}
		else {
			return null;
		}
	}

	@Override
	public void demandPerformed(LyDemand p_demand) {
		if(FORM_FIELD_NUMBER_SELECTOR.equals(p_demand.getSource())){
			_text.setLabel(this.getLabel());
		}
	}

}
