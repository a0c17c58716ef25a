/*
 * Runs a choice field inside an edit-table set. When the choice is multiple and not a dictionary,
 * each option is shown as its own single-option form field, and this controller passes value,
 * editable and enabled changes on to those fields; in every other case it hands the call to the
 * superclass. Option fields are found by builder-made ids, first in the _formFields cache, then in
 * the edit table's component, then in the lazily built _form. getFormField gathers the live option
 * objects into one synthetic field, and updateValue maps a BitSet onto checked states and the
 * set's choice domain onto enabled states.
 */
package leon.control.form;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.builder.LyBuilder;
import leon.control.form.builder.LyEditTableMultipleChoiceSetBuilder;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;

public class LyEditTableChoiceFieldSetController extends LyChoiceFieldSetController
{
		static public final String __VERSION = "$Id: LyEditTableChoiceFieldSetController.java 41729 2012-12-06 09:47:58Z jdoe $";
		
		/**
		 * Built once from the builder's buildComponent, on the first getFormField or updateValue
		 * call that reaches the per-option path; getOptionField searches it only when the edit
		 * table's component lacks the id.
		 */
		LyForm /*Main view of field*/ _form;
		/**
		 * Set in the constructor from the parent's parent; the cast there throws
		 * ClassCastException unless that grandparent is an LyEditTableController.
		 */
		LyEditTableController _editTableController;
		/**
		 * Option fields by id, created on the first successful lookup; only non-null results are
		 * stored, so an id that is not found is searched again on every call.
		 */
		Hashtable<String, LyFormField> _formFields;
		
		
		public LyEditTableChoiceFieldSetController(LyEditTableSetController parent, LyChoiceFieldInfo pFieldInfo)
		{
				super(parent, pFieldInfo);
				_editTableController = (LyEditTableController)parent.getParent();
		}

		public LyBuilder getDefaultBuilder()
		{
				return new LyEditTableMultipleChoiceSetBuilder(this);
		}
		
		/**
		 * Joins this controller's id and the field info id with "..", e.g. "s1" and "tags" give
		 * "s1..tags".
		 */
		String getFieldId()
		{
				String id = getId();
				String sep = "..";
				id += sep + _fieldInfo.getId();
				return id;
		}
		
		public LyFormField /*field "metafield"*/ getFormField(LyFieldInfo fieldInfo)
		{
				LyChoiceFieldInfo fi = (LyChoiceFieldInfo)_fieldInfo;
				// The per-option path runs only for a multiple, non-dictionary choice whose column
				// can be editable, or whose table is editable and not enabled; otherwise the
				// superclass builds the field.
				if(!fi.isMultiple() || fi.isDictionary() || (!_editTableController.canBeEditable(_fieldInfo) && (!_editTableController.isEditable() || _editTableController.isEnabled())))
					return super.getFormField(fieldInfo);
				
				LyEditTableMultipleChoiceSetBuilder builder = (LyEditTableMultipleChoiceSetBuilder)getBuilder();
				if(_form == null)
						_form = (LyForm)builder.buildComponent();

				// The pointer choice holds the very LyOption objects of the live option fields, so
				// the returned field shows their current checked and enabled states; an option
				// already present is not added twice.
				LyChoice newChoice = new _LyPointerChoice();
				
				short n = fi.getChoiceOptionCount();
				for(short i = 0 ; i < n ; i++)
				{
						String id = builder.getFieldId(this, fi, i);				
						LyFormField optionField = getOptionField(id);
						LyOption option;
						// With no option field for index i, a placeholder option with the choice
						// option's id and an empty label keeps the positions aligned with the
						// option indexes.
						if(optionField == null)
								option = new LyOption(fi.getChoiceOption(i).getId(), "");
						else
						{
								LyChoice optionChoice = (LyChoice)optionField.getFieldItem();
								option = optionChoice.getOption(0);
						}
						newChoice.addOption(option);
				}
				String fieldId = getFieldId();
				// A new wrapper field is made on each call, named by getFieldId; it is not cached.
				LyFormField newField = new LyFormField(fieldId);
				newField.setFieldItem(newChoice);
				
				return newField;
		
		}
						
		
		protected void updateValue(Object newValue, Object oldValue)
		{
				LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)_fieldInfo;
				// Unlike getFormField, this test looks only at canBeEditable and not at the
				// table's editable or enabled state.
				if(!choiceFieldInfo.isMultiple() || choiceFieldInfo.isDictionary() || !_editTableController.canBeEditable(_fieldInfo))
				{
						super.updateValue(newValue, oldValue);
						return;
				}
				
				LyEditTableMultipleChoiceSetBuilder builder = (LyEditTableMultipleChoiceSetBuilder)getBuilder();
				if(_form == null)
						_form = (LyForm)builder.buildComponent();
				
				short n = choiceFieldInfo.getChoiceOptionCount();
				
				LySetBehaviorInterface sbi = _setController.getSetBehavior();
				Vector<LyChoiceOption> domain = sbi.getChoiceDomain(_setController, choiceFieldInfo);
				LyEditTableSetController editTableSetController = (LyEditTableSetController)_setController;
				// The set controller is marked as updating for the loop and then given back its
				// earlier flag, so a caller that was already updating keeps it set.
				boolean updating = editTableSetController.isUpdating();
				editTableSetController.setUpdating(true);
				for(short i = 0 ; i < n ; i++)
				{
						String id = builder.getFieldId(this, choiceFieldInfo, i);
						LyFormField /*"metafield"*/ optionField = getOptionField(id);
						LyChoiceOption ccoOption = choiceFieldInfo.getChoiceOption(i);
						if(optionField == null)
						{
								continue;
						}
						
						LyChoice optionChoice = (LyChoice)optionField.getFieldItem();
						LyOption optionOption = optionChoice.getOption(0);
						boolean wasEnabled = optionOption.isEnabled();
						boolean wasChecked = optionOption.isChecked();
						// Bit i of the BitSet matches option i, e.g. bits {0,2} over three options
						// check options 0 and 2 and uncheck option 1; a null value unchecks all.
						boolean checked = newValue != null && ((BitSet)newValue).get(i);
						// A null domain disables every option.
						boolean enabled = domain != null && domain.contains(ccoOption);

						optionChoice.enableOption(optionOption, enabled); // only options in the choice domain are enabled
						// checkOption runs only when the checked state changes or the option was
						// disabled before this pass, so options coming out of the disabled state
						// have their state applied again.
						if(checked != wasChecked || !wasEnabled)
						{
								optionChoice.checkOption(optionOption, checked);
						}
						
						if(optionOption.isChecked() && !optionOption.isEnabled() && choiceFieldInfo.getContextField() != null) // avoid checking disabled option for a closed context
								optionChoice.checkOption(optionOption, false);
				}
				editTableSetController.setUpdating(updating);
		}
                                                                                
                /**
                 * Lookup order is cache, edit table component, then the builder's form; any hit is
                 * cached, and null comes back when no source has the id.
                 */
                protected LyFormField getOptionField(String id)
                {
                                if(_formFields != null && _formFields.get(id) != null)
                                        return _formFields.get(id);

                                LyComponent c1 = _editTableController.getComponent();
                                LyFormField c2 = null;
                                if(c1 != null)
                                                c2 = (LyFormField)c1.getComponent(id);
                                if(c2 == null)
                                {
                                        if(_form != null)
                                                c2 = (LyFormField)_form.getComponent(id);
                                }
                                if(c2 != null)
                                {
                                        if(_formFields == null) _formFields = new Hashtable<String, LyFormField>();
                                        _formFields.put(id, c2);
                                }
                                return c2;


                }

		public boolean isOptional()
		{
				
				LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)_fieldInfo;
				// For the per-option case the answer comes from the set behavior, not from the
				// superclass.
				if(!choiceFieldInfo.isMultiple() || choiceFieldInfo.isDictionary())
				{
						return super.isOptional();
				}
				LySetBehaviorInterface sbi = _setController.getSetBehavior();
				return sbi.isOptional(_setController, _fieldInfo);
		}
		
		public void setEditable(boolean b)
		{
				LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)_fieldInfo;
				if(!choiceFieldInfo.isMultiple() || choiceFieldInfo.isDictionary())
				{
						super.setEditable(b);
						return;						
				}
				
				LyEditTableMultipleChoiceSetBuilder builder = (LyEditTableMultipleChoiceSetBuilder)getBuilder();
				
				short n = choiceFieldInfo.getChoiceOptionCount();
				// Option fields that cannot be found are skipped; the superclass call follows
				// after all found ones are set.
				for(short i = 0 ; i < n ; i++)
				{
						String id = builder.getFieldId(this, choiceFieldInfo, i);
						LyFormField optionField = getOptionField(id);
						if(optionField == null)
						{
								continue;
						}
						
						optionField.setEditable(b);
				}
				super.setEditable(b);
		}
		
		public void setEnabled(boolean b)
		{
				LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)_fieldInfo;
				if(!choiceFieldInfo.isMultiple() || choiceFieldInfo.isDictionary())
				{
						super.setEnabled(b);
						return;
				}

				LyEditTableMultipleChoiceSetBuilder builder = (LyEditTableMultipleChoiceSetBuilder)getBuilder();
				
				short n = choiceFieldInfo.getChoiceOptionCount();
				for(short i = 0 ; i < n ; i++)
				{
						String id = builder.getFieldId(this, choiceFieldInfo, i);
						LyFormField optionField = getOptionField(id);
						if(optionField == null)
						{
								continue;
						}
						
						// Disabling clears the value before disabling the field; enabling enables
						// the field before reset() restores it. Both calls run once for each
						// option field found.
						if(!b)
						{
								clear();
								optionField.setEnabled(false);
						}
						else
						{
								optionField.setEnabled(true);
								reset();
						}
				}
				super.setEnabled(b);		
		}

		public boolean isEnabled()
		{
				LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)_fieldInfo;
				if(!choiceFieldInfo.isMultiple() || choiceFieldInfo.isDictionary())
				{
						return super.isEnabled();
				}

				LyEditTableMultipleChoiceSetBuilder builder = (LyEditTableMultipleChoiceSetBuilder)getBuilder();
				
				short n = choiceFieldInfo.getChoiceOptionCount();
				for(short i = 0 ; i < n ; i++)
				{
						String id = builder.getFieldId(this, choiceFieldInfo, i);
						LyFormField optionField = getOptionField(id);
						if(optionField == null)
						{
								continue;
						}
						
						// The field counts as enabled if any one option field is enabled; only
						// when none is does the superclass decide.
						if(optionField.isEnabled())
							return true;
				}
				return super.isEnabled();
		}

		/** Choice holding the options of the existing option fields, without duplicates **/
		class _LyPointerChoice extends LyChoice
		{
				public void insertOption(LyOption option, int pos)
				{
						// The first insert creates the option list and makes _children the same
						// list, so options and children stay in step.
						if(getInternalOptions() == null)
						{
								_options = new ArrayList<LyOption>(1);
								_children = _options;
						}
						else if(getInternalOptions().contains(option))
								return; 

						// A negative position appends at the end.
						if(pos < 0)
								getInternalOptions().add(option);
						else
								getInternalOptions().add(pos, option);
				}
		}
		
}
