/*
 * Validates regular expressions typed into regexp_value by compiling them through LyRegExpUtils,
 * showing the syntax error and rejecting the value when compilation fails.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;

import java.util.regex.PatternSyntaxException;

import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.info.LyFieldInfo;
import leon.misc.LyRegExpUtils;

/**
 * Behavior for class "regexp_cls"
 * 
 * @see class "regexp_cls"
 * 
 */
public class RegexClassBehavior extends InfoBehavior {

	/**
	 * Override method checkNewValue to test new regexp syntax
	 */
	@Override
	public short checkNewValue(LySetController ctrl, LyFieldInfoValue newValue) {
		if (!newValue.isNull()) {
			LyFieldInfo field = newValue.getFieldInfo();
			if (field.getId().equals("regexp_value")) {
				try {
					LyRegExpUtils.getPattern(newValue.getString());
				} catch (PatternSyntaxException e) {
					String msg = ctrl.getEnvironment().getMessage("ERR_INVALID_REGEXP", newValue.getString());
					// The message carries the rejected text, then the parser's own description
					// after a blank line; 1 is returned without the inherited check.
					msg += "\n\n" + e.getMessage();
					ctrl.showError(msg);
					return 1;
				}

			}
		}
		return super.checkNewValue(ctrl, newValue);
	}
}
