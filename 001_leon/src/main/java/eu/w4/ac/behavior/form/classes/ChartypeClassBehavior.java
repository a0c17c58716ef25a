/*
 * Validates chartype records when a value changes. A non-null value of the field "chartype_value"
 * must compile as a regular expression, and other fields and valid values go on to the inherited
 * check.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;

import java.util.regex.PatternSyntaxException;

import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.info.LyFieldInfo;
import leon.misc.LyRegExpUtils;

public class ChartypeClassBehavior extends InfoBehavior {

	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		if (!newValue.isNull()) {
			LyFieldInfo field = newValue.getFieldInfo();
			if (field.getId().equals("chartype_value")) {
				// The value must be a valid regular expression
				try {
					// On a syntax error, the shown message combines the localized text with the
					// parser's description, and 1 is returned without calling the inherited check.
					LyRegExpUtils.getPattern(newValue.getString());
				} catch (PatternSyntaxException e) {
					String msg = set.getEnvironment().getMessage("ERR_INVALID_REGEXP", newValue.getString());
					msg += "\n\n" + e.getMessage();
					set.showError(msg);

					return 1;
				}
			}
		}
		return super.checkNewValue(set, newValue);
	}
}
