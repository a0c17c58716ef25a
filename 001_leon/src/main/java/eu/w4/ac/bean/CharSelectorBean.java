/*
 * Lets the user edit a single character that is stored in a text field item as a numeric character
 * reference, using a number selector plus a label that echoes the character. setViewComponent
 * builds a two-field form (the number selector, then a label that fills the remaining space),
 * seeds both from the text's value through setLabel and registers the bean for demands. Values
 * come in through fromXMLString, which strips the "&#...;" wrapper down to the code number. They
 * go out through toXMlString, which adds the wrapper back when a demand from the selector writes
 * the text.
 */
package eu.w4.ac.bean;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyNumber;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

import org.eclipse.swt.widgets.Composite;

public class CharSelectorBean extends ValueSelectorBean {

	protected static String FORM_FIELD_NUMBER_SELECTOR = "char_selector";
	
	protected static String FORM_FIELD_NUMBER_LABEL = "char_label";
	
	protected static String FORM_ID = "form_charSelectroBean";
	
	protected LyLabel _label;
	
	protected LyNumber _selector;
	
	protected LyForm _form;
	
	protected LyFormField _field;

	public CharSelectorBean() {
	}

	public CharSelectorBean(LyFieldItem fieldItem, Composite parent) {
		this._parent = parent;
		setViewComponent(fieldItem);		
	}

	public void setViewComponent(LyFieldItem fieldItem) {
		// Initialization of the internal text field and the area.
		_text = (LyText)fieldItem;
		
		_selector = new LyNumber();
		_selector.setVMin(0);
		// The range 0 to 65535, with step 1 and no decimals, matches the values a Java char can
		// hold.
		_selector.setVMax(65535);
		_selector.setPitch(1);
		_selector.setDecimals(0);
		
		_label = new LyLabel();

		_form = new LyForm(FORM_ID);
		_form.setBorder(false);
		
		_field = new LyFormField(FORM_FIELD_NUMBER_SELECTOR);
		_field.setFieldItem(_selector);
		LyConstraint constraint = new LyConstraint();
		constraint.setColSpan(1);
		constraint.setRemainder(false);
		_field.setConstraint(constraint);
		
		LyFormField field2 = new LyFormField(FORM_FIELD_NUMBER_LABEL);
		field2.setFieldItem(_label);
		LyConstraint constraint2 = new LyConstraint();
		constraint2.setFill(LyConstraintBase.Fill.BOTH);
		field2.setConstraint(constraint2);
		
		_form.addFormField(_field);
		_form.addFormField(field2);
		
		LyEnvironment env = _text.getEnvironment();
		_area = new LyArea();
		_area.addPanel(_form);
		_area.setEnvironment(env);

		this.setLabel(_text.getValue());
		
		// Add this as a demand listener.
		LyViewManager vm = (LyViewManager)env.getViewManager();
		vm.addDemandListener(this);
		
		_area.setController(this.getId());
	}

	public void setLabel(String label) {
		if(_selector != null) {
			// For "&#65;", the selector gets "65" and the label beside it shows "A".
			String s = fromXMLString(label);
			_selector.setLabel(s);
			updateLabelComponent(s);
		}
	}
	
	public String getLabel() {
		if(_selector != null) {
			return toXMlString(_selector.getValue());
		}
		return null;
	}
	
	protected void updateLabelComponent(String s) {
		if(s == null) {
			this._label.setLabel("");
		} else {
			try {
				// Integer.parseInt fails on non-decimal text such as "x41", and the catch then
				// blanks the label; numbers above 65535 are cut by the cast to their low 16 bits.
				char c = (char)Integer.parseInt(s);
				this._label.setLabel(String.valueOf(c));
			} catch(Exception e) {
				this._label.setLabel("");
			} 
		}
	}
	
	public void demandPerformed(LyDemand demand) {
		if (FORM_FIELD_NUMBER_SELECTOR.equals(demand.getSource())) {
			// Reading back through getLabel re-wraps the value, so a selector value of "66" is
			// stored in the text as "&#66;".
			this._text.setLabel(getLabel());
			return;
		} 
	}
	
	// Utility methods:
	
	public static String fromXMLString(String s) {
		// For example, "&#65;" gives "65". Any other shape is returned unchanged.
		if(s != null && s.startsWith("&#") && s.endsWith(";")) {
			return s.substring(2, s.length() - 1);
		}
		return s;
	}
	
	public static String toXMlString(String s) {
		// Null or empty values are returned as they are, without the wrapper. For example, "65"
		// becomes "&#65;".
		if(s == null || s.length() == 0) {
			return s;
		}
		return "&#" + s + ";";
	}
}
