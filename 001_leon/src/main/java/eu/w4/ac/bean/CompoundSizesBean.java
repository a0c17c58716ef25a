/*
 * Edits a text field whose value is two space-separated percentages, using a borderless form of
 * two whole-number spinners limited to -1 to 99. setViewComponent must run first: it builds the
 * spinners, form and area, fills them from the text's label and registers this bean as a demand
 * listener. When either spinner changes, demandPerformed sets the other to its complement and
 * writes the pair back to the text field.
 */
package eu.w4.ac.bean;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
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

public class CompoundSizesBean extends ValueSelectorBean
{
	protected static final String FORM_ID = "sizes_form";
	protected static final String FORM_FIELD_NUMBER1 = "sizes_number1";
	protected static final String FORM_FIELD_NUMBER2 = "sizes_number2";
	
	LyNumber _number1;
	LyNumber _number2;
	LyForm _form;
	
	public CompoundSizesBean() {
	}
	
	public CompoundSizesBean(LyFieldItem fieldItem, Composite parent)
	{
		_parent = parent;
		setViewComponent(fieldItem);
	}

	@Override
	public void setViewComponent(LyFieldItem fieldItem)
	{
		// The cast requires the field item to be an LyText; any other item throws
		// ClassCastException.
		_text = (LyText)fieldItem;
		
		_number1 = new LyNumber();
		_number1.setVMin(-1);
		_number1.setVMax(99);
		_number1.setDecimals(0);
		_number1.setPitch(1);
		_number1.setUnit("%");
		
		_number2 = new LyNumber();
		_number2.setVMin(-1);
		_number2.setVMax(99);
		_number2.setDecimals(0);
		_number2.setPitch(1);
		_number2.setUnit("%");
		
		_form = new LyForm(FORM_ID);
		_form.setBorder(false);
		
		LyFormField field1 = new LyFormField(FORM_FIELD_NUMBER1);
		field1.setFieldItem(_number1);
		// Only the first field gets a constraint, one column without the remainder; the second
		// keeps the form's default.
		LyConstraint c = new LyConstraint();
		c.setColSpan(1);
		c.setRemainder(false);
		field1.setConstraint(c);
		LyFormField field2 = new LyFormField(FORM_FIELD_NUMBER2);
		field2.setFieldItem(_number2);
		
		_form.addFormField(field1);
		_form.addFormField(field2);
		
		LyEnvironment env = _text.getEnvironment();
		_area = new LyArea();
		_area.addPanel(_form);
		_area.setEnvironment(env);
		// Must follow the spinner setup, because the overridden setLabel writes into both numbers.
		setLabel(_text.getLabel());
		
		LyViewManager vm = (LyViewManager)env.getViewManager();
		vm.addDemandListener(this);
		
		_area.setController(getId());
	}

	@Override
	public String getLabel() {
		return getSizes();
	}
	
	protected String getSizes()
	{
		String s1 = _number1.getLabel();
		// A blank spinner yields null rather than half a pair; "30" and "70" give "30 70".
		if (s1 == null || s1.trim().length() == 0) return null;
		String s2 = _number2.getLabel();
		if (s2 == null || s2.trim().length() == 0) return null;
		return s1 + " " + s2;
	}
	
	@Override
	public void setLabel(String label) {
		String[] sizesTab = LyString.stringToList(label, ' ');
		int ns = (sizesTab == null ? 0 : sizesTab.length);
		// A null label or a single token falls back to 50 and 50; tokens past the second are
		// ignored.
		if (ns < 2) {
			_number1.setLabel("50");
			_number2.setLabel("50");
		} else {
			_number1.setLabel(sizesTab[0]);
			_number2.setLabel(sizesTab[1]);
		}
	}

	// Keeps the two percentages complementary; resets both to 50 on unparsable input
	@Override
	public void demandPerformed(LyDemand demand) 
	{
		if (FORM_FIELD_NUMBER1.equals(demand.getSource()))
		{
			try
			{
				int i = Integer.parseInt(_number1.getLabel());
				// Only a positive value drives the other spinner: 30 sets it to 70, while 0 or -1
				// leaves it unchanged.
				if (i > 0) {
					_number2.setLabel(String.valueOf(100 - i));
				}
			} catch (Exception e)
			{
				_number1.setLabel("50");
				_number2.setLabel("50");
			}
			_text.setLabel(getSizes());
		}
		else if (FORM_FIELD_NUMBER2.equals(demand.getSource()))
		{
			try
			{
				// Mirrors the first branch with the roles swapped: 40 here sets the first spinner
				// to 60.
				int i = Integer.parseInt(_number2.getLabel());
				if (i > 0) {
					_number1.setLabel(String.valueOf(100 - i));
				}
			} catch (Exception e)
			{
				_number1.setLabel("50");
				_number2.setLabel("50");
			}
			_text.setLabel(getSizes());
		}
	}
}
