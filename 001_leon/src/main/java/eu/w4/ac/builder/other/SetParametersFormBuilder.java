/*
 * Customises set forms for parameter editing. For the setParameter action, buildFormField asks the
 * ParameterClassBehavior for the parameter type. For choice or choices, it replaces the standard
 * field with a choice list built from the domain of the declaration two controllers up. Any other
 * case, or a missing domain, falls back to the superclass. buildToolBar also strips the
 * createSort2 action from field toolbars.
 */
package eu.w4.ac.builder.other;

import eu.w4.ac.behavior.form.ParameterClassBehavior;

import leon.control.LyController;
import leon.control.LySetController;
import leon.control.builder.LySetBuilder;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyTextFieldInfo;
import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyToolBar;

public class SetParametersFormBuilder extends LySetBuilder {

	public SetParametersFormBuilder(LyController parent) {
		super(parent);
	}
	
	public LyFormField buildFormField (LyFieldInfo fieldInfo, boolean editable) {
		
		LyController controller = getParent();

		if (controller instanceof LySetController) {
			
			LySetController set = (LySetController) controller;
			LyAction action = set.getAction();
			
			// The cast and the equals calls below require a ParameterClassBehavior and a non-null
			// parameter type.
			if (action.getId().equals("setParameter")) {
				
				ParameterClassBehavior parametersDecBehavior = (ParameterClassBehavior) set.getBehavior();
				String parameterType = parametersDecBehavior.getParameterType(set);
				// choice gives a single-select list, choices a multi-select one.
				if (parameterType.equals("parameter_decl_type.choice")) {
					LyFormField formField = buildParameterChoiceField(set, fieldInfo, false);
					if (formField != null)
						return formField;
				}
				else if (parameterType.equals("parameter_decl_type.choices")) {
					LyFormField formField = buildParameterChoiceField(set, fieldInfo, true);
					if (formField != null)
						return formField;
				}
				
			}
		}

		return super.buildFormField(fieldInfo, editable);
	
	}

	public LyToolBar buildToolBar(LyFieldInfo field, LyInfoDataList<LyAction, LyClassInfo> actions) {
	
		if (actions != null) {
			// Removal happens on the passed list itself, so the caller's list loses createSort2 as
			// well.
			LyAction simpleSortRef = actions.getInfo("createSort2");
			if (simpleSortRef != null) {
				actions.removeInfo(simpleSortRef);
			}
		}
		
		return super.buildToolBar(field, actions);
	}

	public LyFormField buildParameterChoiceField (LySetController set, LyFieldInfo fieldInfo, boolean multiple) {
		
		// The declaration set is the grandparent of the given set; its parameter_decl_domain text,
		// split on spaces, supplies the options.
		LySetController parametersDecSet = (LySetController) set.getParent().getParent();
		LyClassInfo classDeclaration = parametersDecSet.getClassInfo();
		LyTextFieldInfo fieldType = (LyTextFieldInfo) classDeclaration.getFieldInfo("parameter_decl_domain");
		LyValue value = parametersDecSet.getFieldValue(fieldType);
		if (value != null) {
			String[] domains = LyString.tokenizer((String) value.getValue(), ' ');
			if (domains != null) {
				LyFormField formField = new LyFormField(fieldInfo.getName());
				LyCaption caption = new LyCaption();
				caption.setLabel(fieldInfo.getName());
				formField.setCaption(caption);
				LyChoice choiceField = new LyChoice();
				choiceField.setMultiple(multiple);
				// Each domain token becomes one option, with the token as both its value and its
				// label.
				for (int i = 0; i < domains.length; i++) {
					LyOption option = new LyOption(domains[i], domains[i]);
					choiceField.addOption(option);
				}
				formField.setFieldItem(choiceField);
				return formField;
			}
		}
		
		// Null means there is no domain value, so buildFormField uses the standard field instead.
		return null;
	}
	
}
