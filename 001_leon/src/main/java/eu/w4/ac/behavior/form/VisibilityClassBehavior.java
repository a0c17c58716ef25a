/*
 * Restricts what a form offers: fields that StudioUtils reports as not visible for the session are
 * hidden, and a choice's options can be limited per mode by an id list stored in the choice's data
 * under SessionBehavior.MODE's name.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;

public class VisibilityClassBehavior extends LyClassBehavior
{

	@Override
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo)
	{
	LySession session = form.getSession();
	if(!StudioUtils.isFieldVisible(session, fieldInfo)) return false;
	return super.isDisplayed(form, fieldInfo);
	}
	
	@Override
	public boolean validateChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option)
	{
	String mode = SessionBehavior.MODE.name();
	String validOptions = (String) choice.getData(mode);

	// A missing or blank list leaves every option to the inherited check.
	if(validOptions != null && validOptions.trim().length() != 0)
		{
		// The id must appear as a whole entry, not only as part of a longer id.
		if(!containsId(validOptions, option.getId())) return false;
		}
	
	return super.validateChoiceOption(set, choice, option);
	}

	/**
	 * Finds id as a whole token, only where neither neighbour is an id character. With list
	 * "a_b,c", id "b" follows '_' and is rejected, while "c" follows ',' and ends the string, so
	 * it is found.
	 */
	private static boolean containsId(String list, String id)
	{
	int from = 0;
	int i;
	while((i = list.indexOf(id, from)) >= 0)
		{
		int end = i + id.length();
		if((i == 0 || !isIdChar(list.charAt(i - 1))) && (end == list.length() || !isIdChar(list.charAt(end)))) return true;
		from = i + 1;
		}
	return false;
	}

	private static boolean isIdChar(char c)
	{
	return Character.isLetterOrDigit(c) || c == '_' || c == '-';
	}
}
