/*
 * Captures one form submission against a class: a CREATE, SET or DELETE type, the class, the
 * object id when there is one, an ordered list of field saves and an optional map of named string
 * data. saveAsString renders the whole record as a FORM_SAVE XML element. fromString reads such
 * text back by writing it to a temporary file and parsing that file with LyInfoParser in GUI mode.
 * The field-save list and data map are created lazily, so code reading the public fields directly
 * must allow null.
 */
package leon.info.save;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoParser;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

public class LyFormSave
{

	public static enum Type
	{
		CREATE, SET, DELETE
	}

	public static LyFormSave fromString(LyApplication application, String xmlString)
	{
		if (xmlString == null)
			return null;

		LyEnvironment env = application.getEnvironment();

		File tempFile = null;

		try
		{
			// The file lives in LY_TEMP_DIR and is removed in the finally block whether parsing
			// succeeds or not.
			String tempDir = env.getEnv("LY_TEMP_DIR");

			File dir = new File(tempDir);

			tempFile = File.createTempFile("_save", ".xml", dir);

			OutputStream os = new FileOutputStream(tempFile);

			// A bare fragment gets the UTF-8 declaration and the DOCTYPE prepended; text that
			// already starts with an XML declaration is written as is.
			if (!xmlString.startsWith("<?xml"))
			{
				os.write("<?xml version='1.0' encoding='UTF-8'?>\n"
						.getBytes("UTF-8"));
				os.write("<!DOCTYPE FORM_SAVE SYSTEM 'leon/conf/dtd/leon_gui.dtd'>\n"
						.getBytes("UTF-8"));
			}
			os.write(xmlString.getBytes("UTF-8"));

			os.close();

			LyInfoParser parser = new LyInfoParser(application, tempFile
					.getAbsolutePath(), LyInfoParser.Type.GUI, false);

			Object infoObject = parser.getRootElement();

			// Any other root, or any exception (logged through the environment), ends in a null
			// result.
			if (infoObject instanceof LyFormSave)
				return (LyFormSave) infoObject;
		} catch (Exception e)
		{
			env.writeException(e);
		} finally
		{
			if (tempFile != null)
				tempFile.delete();
		}

		return null;
	}

	public Type							_type;
	public LyClassInfo			_classInfo;
	public LyObjectId				_objectId;
	public Vector<LyFieldSave>	_fieldSaves;
	public HashMap<String, String>	_datas;

	protected LyFormSave()
	{
		super();
	}

	public LyFormSave(Type type, LyClassInfo classInfo, LyObjectId objectId,
			Vector<LyFieldSave> fieldSaves)
	{
		_type = type;
		_classInfo = classInfo;
		_objectId = objectId;
		_fieldSaves = fieldSaves;
		_datas = null;
	}

	public LyFormSave(LyClassInfo classInfo, Vector<LyFieldSave> fieldSaves)
	{
		// A create has no object id yet.
		this(Type.CREATE, classInfo, null, fieldSaves);
	}

	public LyFormSave(LyObject object, Vector<LyFieldSave> fieldSaves)
	{
		// A set takes both the class and the id from the object being edited.
		this(Type.SET, object.getClassInfo(), object.getObjectId(), fieldSaves);
	}

	public LyFormSave(LyObject object)
	{
		this(object.getClassInfo(), object.getObjectId());
	}

	public LyFormSave(LyClassInfo classInfo, LyObjectId objectId)
	{
		// A delete carries no field saves.
		this(Type.DELETE, classInfo, objectId, null);
	}

	public void addFieldSave(LyFieldSave fieldSave)
	{
		if (_fieldSaves == null)
			_fieldSaves = new Vector<LyFieldSave>(1);

		_fieldSaves.add(fieldSave);
	}

	public boolean contains(LyFieldInfo fieldInfo)
	{
		if (_fieldSaves == null)
			return false;

		int n = _fieldSaves.size();

		for (int i = 0; i < n; i++)
		{
			LyFieldSave fieldSave = _fieldSaves.get(i);

			// Matches by identity of the field info, not by equals.
			if (fieldSave._fieldInfo == fieldInfo)
				return true;
		}

		return false;
	}

	public String saveAsString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("<FORM_SAVE type='" + _type + "'");
		buf.append(" class='" + _classInfo.getId() + "'");
		// The objectId attribute is left out when the id is null, as for a create.
		if (_objectId != null)
			buf.append(" objectId='" + encode(_objectId) + "'");
		buf.append(">\n");

		if (_fieldSaves != null)
		{
			int n = _fieldSaves.size();

			for (int i = 0; i < n; i++)
			{
				LyFieldSave fieldSave = _fieldSaves.get(i);

				buf.append(fieldSave.saveAsString());
				buf.append("\n");
			}
		}

		if (_datas != null)
		{
			// Data entries come out in HashMap iteration order, which is unspecified, and use
			// escaped double-quoted attributes, unlike the single-quoted ones above.
			Set<String> dataNames = _datas.keySet();
			Iterator<String> it = dataNames.iterator();

			while (it.hasNext())
			{
				String dataName = it.next();
				String dataValue = _datas.get(dataName);

				buf.append("<DATA name=\"" + LyString.getXmlString(dataName)
						+ "\" value=\"" + LyString.getXmlString(dataValue)
						+ "\"/>\n");
			}
		}

		buf.append("</FORM_SAVE>");

		return buf.toString();
	}

	protected String encode(LyObjectId objectId)
	{
		String str = _objectId.toString();

		// Both separators in the id's text are swapped for their visible forms.
		str = str.replace(LyObjectId.FIELD_SEP, LyObjectId.VISIBLE_FIELD_SEP);
		str = str.replace(LyObjectId.VALUE_SEP, LyObjectId.VISIBLE_VALUE_SEP);

		return str;
	}

	public void putData(String key, String value)
	{
		if (_datas == null)
			_datas = new HashMap<String, String>();

		_datas.put(key, value);
	}

	public String removeData(String key)
	{
		// Without any data both lookups give null, the same as for a missing key.
		if (_datas == null)
			return null;

		return _datas.remove(key);
	}

	public String getData(String key)
	{
		if (_datas == null)
			return null;

		return _datas.get(key);
	}

}
