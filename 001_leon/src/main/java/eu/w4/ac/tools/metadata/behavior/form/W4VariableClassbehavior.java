/*
 * Hides w4variable_resume on consult forms unless the variable's type is VTYPE_BUSINESS_TYPE. The
 * superclass decides for every other field and for forms of any other kind.
 */
package eu.w4.ac.tools.metadata.behavior.form;

import eu.w4.ac.tools.metadata.src.W4variable_cls;

import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.info.LyFieldInfo;

public class W4VariableClassbehavior extends W4ElementClassBehavior {
	
	@Override
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
		
		if (!(form instanceof LyConsultController)) {
			
			return super.isDisplayed(form, fieldInfo);
			
		}
		

		if ("w4variable_resume".equals(fieldInfo.getId())) {

			// The form's object is cast to W4variable_cls, and its type enum is compared by
			// identity.
			W4variable_cls variable = (W4variable_cls) form.getObject();
			
			W4variable_cls.W4variable_type type = variable.getW4variable_typeEnum(); 

			if (type == W4variable_cls.W4variable_type.VTYPE_BUSINESS_TYPE) {
				return true;
			}
			else {
				return false;
			}

		}
		else {
			return super.isDisplayed(form, fieldInfo);
		}
		
	}

}
