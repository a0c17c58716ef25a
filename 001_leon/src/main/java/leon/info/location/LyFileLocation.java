package leon.info.location;

/**
 * A location in a directory of files: XML files, CSV files or info (.res) files.
 */
public class LyFileLocation
	extends LyLocation
{
	public static final String __VERSION = "$Id: LyFileLocation.java $";

	public enum Type { XML, CSV, INFO }

	/**
	 * Default separators of the fields of a line and of the values of a multiple field.
	 */
	public static final String FIELD_SEP = ";";

	public static final String VALUE_SEP = "|";

	Type _type;

	String _fieldSep;

	String _valueSep;

	@Override
	protected void init() {
		super.init();
		_type = Type.XML;
		_fieldSep = FIELD_SEP;
		_valueSep = VALUE_SEP;
	}

	public LyFileLocation(String id) {
		super(id);
	}

	/**
	 * @param url the directory, or an environment variable naming it
	 * @param type the kind of files, XML when null
	 * @param fieldSep the field separator, FIELD_SEP when null
	 * @param valueSep the value separator, VALUE_SEP when null
	 */
	public LyFileLocation(String id, String url, Type type, String fieldSep, String valueSep) {
		super(id, url);
		if (type != null) _type = type;
		if (fieldSep != null) _fieldSep = fieldSep;
		if (valueSep != null) _valueSep = valueSep;
	}

	public Type getType() {
		return _type;
	}

	public String getFieldSep() {
		return _fieldSep;
	}

	public String getValueSep() {
		return _valueSep;
	}
}
