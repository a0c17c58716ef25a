/*
 * Pairs a field save with a nested form save; saveAsString wraps the field's FIELD_SAVE element
 * and, when present, the nested FORM_SAVE inside one COMPOSITION_SAVE element.
 */
package leon.info.save;

import leon.info.LyFieldInfo;

public class LyCompositionFieldSave
	extends LyFieldSave
{

	public LyFormSave _formSave;

	public LyCompositionFieldSave()
	{
	}

	public LyCompositionFieldSave(LyFieldSave fieldSave, LyFormSave formSave)
	{
		// Copying the old value by reference keeps the UNKNOWN_VALUE marker recognisable to the ==
		// test in LyFieldSave.
		super(fieldSave._fieldInfo, fieldSave._newValue, fieldSave._oldValue);
		_formSave = formSave;
	}

	public LyCompositionFieldSave(LyFieldInfo fieldInfo, LyFormSave formSave)
	{
		// Two nulls select the String overload, so both values come from _fieldInfo.parse(null).
		super(fieldInfo, null, null);
		_formSave = formSave;
	}

	@Override
	public String saveAsString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("<COMPOSITION_SAVE>\n");

		buf.append(super.saveAsString());

		if (_formSave != null)
			buf.append(_formSave.saveAsString());

		buf.append("</COMPOSITION_SAVE>\n");

		return buf.toString();
	}

}
