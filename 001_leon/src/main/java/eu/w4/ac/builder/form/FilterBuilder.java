/*
 * Filter builder that shows a relation criterion as a plain 20-column text, labelled with the
 * value's string form (no label when the value is null), and translates strings through
 * SessionBehavior.translateString with a null second argument.
 */
package eu.w4.ac.builder.form;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.control.LyController;
import leon.control.builder.LyFilterBuilder;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyText;

public class FilterBuilder extends LyFilterBuilder
{
	public FilterBuilder(LyController parent)
	{
		super(parent);
	}


	@Override
	public LyFieldItem buildRelation(LyRelationFieldInfo relationField,Object value)
	{
		LyText text = new LyText();
		text.setNCols(20);
		if (value != null)
				text.setLabel(value.toString());
		return text;
	}
	
	@Override
	public String translate(String value)
	{
		return SessionBehavior.translateString(value, null);
	}
}
