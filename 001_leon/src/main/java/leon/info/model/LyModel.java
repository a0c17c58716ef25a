/*
 * Holds four strings describing a model: a type, an XML file, a version and a schema, each stored
 * as given with no checks. The TYPE_ constants are candidate type values; they are public and not
 * final, so any code can reassign them.
 */
package leon.info.model;

import leon.info.LyTag;

public class LyModel
	extends LyTag
{

	public static final String	__VERSION	= "$Id: LyModel.java 28422 2010-11-03 12:03:38Z asmith $";

	public static String			TYPE_DATA	= "_data";
	public static String			TYPE_BIND	= "_bind";
	public static String			TYPE_GUI	= "_gui";
	public static String			TYPE_ALL	= "_model";

	protected String						_type;
	protected String						_xmlFile;
	protected String						_version;
	protected String						_schema;

	protected LyModel()
	{
		super();
	}

	/**
	 * Null is accepted for every argument and is returned unchanged by the getters.
	 */
	public LyModel(String type, String xmlFile, String version, String schema)
	{
		setType(type);
		setXmlFile(xmlFile);
		setVersion(version);
		setSchema(schema);
	}

	public String getType()
	{
		return _type;
	}

	public String getXmlFile()
	{
		return _xmlFile;
	}

	public String getVersion()
	{
		return _version;
	}

	public String getSchema()
	{
		return _schema;
	}

	protected void setType(String type)
	{
		_type = type;
	}

	protected void setXmlFile(String xmlFile)
	{
		_xmlFile = xmlFile;
	}

	protected void setVersion(String version)
	{
		_version = version;
	}

	protected void setSchema(String schema)
	{
		_schema = schema;
	}
}
