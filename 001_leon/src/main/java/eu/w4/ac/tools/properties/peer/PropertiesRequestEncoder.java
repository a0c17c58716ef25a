package eu.w4.ac.tools.properties.peer;

import eu.w4.ac.peer.info.InfoApplication;

import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.peer.LyDataProvider;
import leon.peer.file.LyFileRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;

public class PropertiesRequestEncoder extends LyFileRequestEncoder
{
	public static final String STRINGS = "strings".intern(); //$NON-NLS-1$
	public static final String MESSAGES = "messages".intern(); //$NON-NLS-1$
	public static final String FILES = "files".intern(); //$NON-NLS-1$
	public static final String IMAGES = "images".intern(); //$NON-NLS-1$
	public static final String FONTS = "fonts".intern(); //$NON-NLS-1$
	public static final String COLORS = "colors".intern(); //$NON-NLS-1$
	public static final String RESOURCES = "resources".intern(); //$NON-NLS-1$
	
	public PropertiesRequestEncoder(LyDataProvider provider, LyDataSource dataSource, String fieldSep, String valueSep)
	{
		super(provider, dataSource, fieldSep, valueSep);
	}
	
	public LyValueSet decodeValue(String line, Vector<LyField> fields, int nl, boolean spreadSheetDecoding)
	{
		int fieldCount = fields.size();
		int fieldEnd = 0;
		int fieldSepLength = _fieldSep.length();
		int length = line.length();

		LyValueSet values = new LyValueSet(false);

		// decode the string according to the separators
		int i = 0, start = 0;
		for ( ; i < fieldCount; i++)
		{
			LyField field = fields.elementAt(i);

			// find the next field separator
			fieldEnd = line.indexOf(_fieldSep, start);
			if (fieldEnd < 0)
			{
				// if the end detected in not at the last field,
				// then this is an error (not enough fields in the line).
				if (i != fieldCount - 1) {
					getEnvironment().logError(
							"Line " + nl + ", attribute \"" + field + "\", "
							+ "separator " + i);
					return null;
				} else {
					fieldEnd = length;
				}
			}
			String buffer;
			// if the field is empty (but not null, e.g null is '\n'),
			// return null
			if (fieldEnd == start) {
				buffer = null;
			} else {
				// else extract the next token from the line
				buffer = line.substring(start, fieldEnd);
				buffer = buffer.replace(LyTools.charFromString(_valueSep), '\u0004');
			}

			if (field != null) {
				// decode a string (only needed for csv files, where list, array
				// or images are encoded in the files using a string hack)
				// according to the type of the field (e.g. unicode, int, file,
				// etc.)
				buffer = decodeString(buffer);
				Object value = fromString(field, buffer);
				values.addValue(field, value);
			}

			// search for the next separator, and start on the next character
			start = fieldEnd + fieldSepLength;
		}

		if (i < fieldCount) {
			return null;
		}
		return values;
	}
	
	protected String decodeString(String text)
	{
		if(text == null)
			return null;
		text = text.replace("\\u20AC", "\u20ac");
		return text;
	}
	
	public boolean createObject(Object object) 
	{
		String lang = getLang(object);
		if(lang != null)
		{
			// set the language index
			LyApplication application = _provider.getApplication();
			LyChoiceFieldInfo choice = (LyChoiceFieldInfo) application.getInfo("lang_name");
			short index = choice.getChoiceOptionIndex(lang);
			LyField field = _class.getField("lang");
			((LyRowObject) object).setValue((LyColumnField) field, index);
		}
		if (!super.createObject(object))
			return false;
		// a property made (an engine's resource overridden, e.g. LY_DBMS_QUOTE_TABLES_AND_COLUMNS) is the open
		// application's at once, as a changed one is (before, only from its next opening)
		InfoApplication currentApp = InfoApplication.getInfoApplication();
		if (currentApp != null && (lang == null || lang.equals(currentApp.getEnvironment().getLanguage())))
			putValue(currentApp.getEnvironment(), object);
		return true;
	}
	
	protected LyValueSet validateChanges(Object object) 
	{
		LyValueSet oldValues = super.validateChanges(object);
		InfoApplication currentApp = InfoApplication.getInfoApplication();
		if (currentApp == null)
			return oldValues;
	
		// Do nothing when modifying resources of an other language
		String lang = getLang(object);
		LyEnvironment appEnv = currentApp.getEnvironment();
			
		String appLang = appEnv.getLanguage();
		if (lang != null && !lang.equals(appLang))
			return oldValues;
	
		LyRowObject peer = (LyRowObject) object;
		LyField keyField = _class.getField("id");
		LyField valueField = _class.getField("value");
		String key = (String)peer.getValue((LyColumnField)keyField);
		LyEnvironment.ResourceType type = getResourceType();
	
		// Do not modify if the property has been added by something else
		if (lang == null){
			Object value = null;
			switch(type)
			{
				case STRING: value = appEnv.getString(key); break;
				case MESSAGE: value = appEnv.getMessage(key); break;
				case FILE: value = appEnv.getFile(key); break;
				case IMAGE: value = appEnv.getImage(key); break;
				case FONT:value = appEnv.getFont(key); break;
				case COLOR: value = appEnv.getColor(key); break;
				case RESOURCE: value = appEnv.getResource(key); break;
			}
			
			LyValue oldFieldValue = oldValues == null ? null : oldValues.getFieldValue(valueField);
			Object oldValue = oldFieldValue == null ? null : oldFieldValue.getValue();
			if(value != null && ! value.equals(key) && ! value.equals(oldValue))
				return oldValues;
		}
		putValue(appEnv, object);
		return oldValues;
	}

	/** Puts the property's value among the application's resources of its type. */
	protected void putValue(LyEnvironment appEnv, Object object)
	{
		LyRowObject peer = (LyRowObject) object;
		String key = (String)peer.getValue((LyColumnField)_class.getField("id"));
		LyEnvironment.ResourceType type = getResourceType();
		Object value = peer.getValue((LyColumnField)_class.getField("value"));
		String result = null;
		if(value != null && value.getClass().isArray())
		{
			String[] strings = (String[]) value;
			for(int i = 0; i < strings.length; i++)
			{
				if(result == null)
					result = ""; //$NON-NLS-1$
				else
					result += "\\n"; //$NON-NLS-1$
				result += strings[i];
			}
		}
		else if(value != null)
			result = value.toString();
		appEnv.putResource(type, key, result);
	}
	
	public boolean deleteObject(Object object) 
	{
		if (!super.deleteObject(object))
			return false;
	
		InfoApplication currentApp = InfoApplication.getInfoApplication();
		if (currentApp == null)
			return true;
	
		// Do nothing when modifying resources of an other language
		String lang = getLang(object);
		LyEnvironment appEnv = currentApp.getEnvironment();
		
		String appLang = appEnv.getLanguage();
		if (lang != null && !lang.equals(appLang))
			return true;
	
		LyRowObject peer = (LyRowObject) object;
		LyField keyField = _class.getField("id");
		String key = (String)peer.getValue((LyColumnField)keyField);
		LyEnvironment.ResourceType type = getResourceType();
		appEnv.removeResource(type, key);
		return true;
	}
	
	protected LyEnvironment.ResourceType getResourceType()
	{
		String name = _class.getName();
		if(name == STRINGS)
			return LyEnvironment.ResourceType.STRING;
		else if(name == MESSAGES)
			return LyEnvironment.ResourceType.MESSAGE;
		else if(name == FILES)
			return LyEnvironment.ResourceType.FILE;
		else if(name == IMAGES)
			return LyEnvironment.ResourceType.IMAGE;
		else if(name == FONTS)
			return LyEnvironment.ResourceType.FONT;
		else if(name == COLORS)
			return LyEnvironment.ResourceType.COLOR;
		else if(name == RESOURCES)
			return LyEnvironment.ResourceType.RESOURCE;
		else throw new IllegalStateException("Unknown resource type : " + name);
	}
	
	protected String getLang(Object object)
	{
		LyRowObject peer = (LyRowObject) object;
		
		LyColumnField field = (LyColumnField) peer.getTableClass().getField("lang");
		Object val = peer.getValue(field);
		if(val == null)
			return null;
		String strVal = val.toString();
		
		// get language object
		LyApplication application = _provider.getApplication();
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) application.getInfo("lang_name");
		LyChoiceOption option = 
			choice.getChoiceOptionByValue(strVal.substring(strVal.indexOf(LyObjectId.CLASS_SEP) + 1));
		return (String)option.getValue();
	}
}
