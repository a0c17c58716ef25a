/*
 * Records one field's new and old values for a form save and renders them as a FIELD_SAVE XML
 * element, turning values into text through the field's toString and back through its parse.
 * UNKNOWN_VALUE marks an old value that was not captured. It is compared by reference, and the
 * String constructor maps that text back to the same constant, so the marker survives a round
 * trip.
 */
package leon.info.save;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyString;

public class LyFieldSave
{

	public static String	UNKNOWN_VALUE	= "_unknown_";

	public LyFieldInfo	_fieldInfo;
	public Object				_newValue;
	public Object				_oldValue;

	protected LyFieldSave()
	{
		super();
	}

	public LyFieldSave(LyFieldInfo fieldInfo, Object newValue)
	{
		this(fieldInfo, newValue, UNKNOWN_VALUE);
	}

	public LyFieldSave(LyFieldInfo fieldInfo, Object newValue, Object oldValue)
	{
		_fieldInfo = fieldInfo;
		_newValue = newValue;
		_oldValue = oldValue;
	}

	public LyFieldSave(LyFieldInfo fieldInfo, String newValue, String oldValue)
	{
		_fieldInfo = fieldInfo;

		// _fieldInfo must already be set here, because decode delegates to it.
		_newValue = decode(newValue);

		if (oldValue != null && oldValue.equals(UNKNOWN_VALUE))
			_oldValue = UNKNOWN_VALUE;
		else
			_oldValue = decode(oldValue);
	}

	public String saveAsString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("<FIELD_SAVE field='" + _fieldInfo.getId() + "'");

		if (_newValue != null)
			buf.append(" value='" + encode(_newValue) + "'");

		// Example: a null new value and an unknown old value give <FIELD_SAVE field='ID'
		// oldValue='_unknown_'/>, where ID is the field's id; a null old value drops the
		// attribute.
		if (_oldValue == UNKNOWN_VALUE)
			buf.append(" oldValue='" + UNKNOWN_VALUE + "'");
		else if (_oldValue != null)
			buf.append(" oldValue='" + encode(_oldValue) + "'");

		buf.append("/>");

		return buf.toString();
	}

	protected String encode(Object newValue)
	{
		String strValue = null;

		// The relation test comes first, so an array of object ids is joined here even when the
		// field is multiple; for ids a and b the text is a, then VISIBLE_VALUE_SEP, then b.
		if (_fieldInfo instanceof LyRelationFieldInfo
				&& newValue instanceof LyObjectId[])
		{
			LyObjectId[] objectIds = (LyObjectId[]) newValue;
			int n = objectIds.length;

			for (int i = 0; i < n; i++)
			{
				LyObjectId objectId = objectIds[i];

				String str = objectId.toString();

				if (strValue == null)
					strValue = str;
				else
					strValue += LyApplication.VISIBLE_VALUE_SEP + str;
			}
		} else if (_fieldInfo.isMultiple())
		{
			strValue = _fieldInfo.toString(newValue);

			if (strValue != null)
			{
				LyApplication application = _fieldInfo.getApplication();
				strValue = strValue.replace(application.VALUE_SEP,
						LyApplication.VISIBLE_VALUE_SEP);
			}
		} else if (_fieldInfo instanceof LyArrayFieldInfo)
		{
			strValue = _fieldInfo.toString(newValue);

			if (strValue != null)
				strValue = strValue.replace(LyApplication.ARRAY_SEP,
						LyApplication.VISIBLE_ARRAY_SEP);
		} else
			strValue = _fieldInfo.toString(newValue);

		// The text from every branch goes through LyString.getXmlString before it is placed inside
		// the quoted attribute.
		strValue = LyString.getXmlString(strValue);

		return strValue;
	}

	protected Object decode(String value)
	{
		return _fieldInfo.parse(value);
	}

}
