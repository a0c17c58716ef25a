/*
 * Loads the class descriptors and the metadata directory that the metadata tools need, all from
 * one session, and offers the state names and a "=XX" decoder they share. The constructor runs
 * init once, which fills the public descriptor fields. The other classes compare an object's class
 * info, or its superclass, against these fields to tell bases, tables, columns and choice objects
 * apart.
 */
package eu.w4.ac.tools.metadata.utils;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyClassInfo;

/**
 * Class Which contains function that the main function need to get metadata for leon base.
 *
 */
public class MetadataFunction
{
    public static final String DISCONNECTED = "DISCONNECTED";
    /* Table or column is up-to-date */
    public static final String UP_TO_DATE = "UP_TO_DATE";
    /* Table or column has been modified */
    public static final String MODIFIED = "MODIFIED";
    /* Table or column has been created */
    public static final String CREATED = "CREATED";
    /* Table or column has been deleted */
    public static final String DELETED = "DELETED";

    /* Current application */
    protected LyApplication _application;

    /* Leon directory */
    protected String _leonPath;

    /**
     * Filled by init from "base_cls". UpdateMetaData matches a selected object's superclass
     * against it to recognise bases.
     */
    public LyClassInfo _baseCls;
    
    public LyClassInfo _baseSqlCls;

    public LyClassInfo _baseJavaCls;

    public LyClassInfo _ldapDirCls;

    public LyClassInfo _tableCls;

    public LyClassInfo _ldapTableCls;

    /**
     * Filled from "column_cls". Concrete column classes such as text, date or number are
     * recognised by having this as their superclass.
     */
    public LyClassInfo _columnCls;

    public LyClassInfo _foreignKeyCls;

    public LyClassInfo _choiceCls;

    public LyClassInfo _dateCls;

    public LyClassInfo _numberCls;

    public LyClassInfo _relationCls;

    public LyClassInfo _textCls;

    public LyClassInfo _choiceObjectCls;

    public LyClassInfo _choiceOptionCls;
    
    public LyClassInfo _ldapColumnCls;
    
    /**
     * @precondition   ---
     * @parameter      Current session.
     * @postcondition  Initialisation of this.
     */
    public MetadataFunction(LySession session)
    {
        super();
        // init is final, so a subclass cannot override a method that runs while the object is
        // still being constructed.
        init(session);
    }

    /**
     * Prefers LY_METADATA_DIR and falls back to LY_APP_DIR, so at least one of the two must be
     * set.
     */
    public static String getLeonPath(LySession session)
    {
	String leonPath = session.getEnvironment().getEnv("LY_METADATA_DIR");
	if (leonPath == null) leonPath = session.getEnvironment().getEnv("LY_APP_DIR");
        // Both replacements are needed so that mixed separators all become the platform's
        // separator. For example, "a\b/c" becomes "a/b/c" on Unix.
        leonPath = leonPath.replace('/', File.separatorChar);
        leonPath = leonPath.replace('\\', File.separatorChar);
        return leonPath;
    }

    protected final void init(LySession session)
    {
        _application = session.getApplication();
        _leonPath = getLeonPath(session);
        // Each field holds whatever the application returns for that class name. No lookup result
        // is checked here.
        _baseCls = _application.getClassInfo("base_cls");
        _baseSqlCls = _application.getClassInfo("baseSql_cls");
        _ldapDirCls = _application.getClassInfo("ldapDir_cls");
        _baseJavaCls = _application.getClassInfo("baseJava_cls");

        _tableCls = _application.getClassInfo("table_cls");
        _ldapTableCls = _application.getClassInfo("ldapTable_cls");
        _foreignKeyCls = _application.getClassInfo("foreignKey_cls");
        _columnCls = _application.getClassInfo("column_cls");
        _ldapColumnCls = _application.getClassInfo("ldapColumn_cls");
        _textCls = _application.getClassInfo("column_text_cls");
        _choiceCls = _application.getClassInfo("column_choice_cls");
        _dateCls   = _application.getClassInfo("column_date_cls");
        _numberCls = _application.getClassInfo("column_number_cls");
        _relationCls = _application.getClassInfo("column_relation_cls");
        _choiceObjectCls     = _application.getClassInfo("choice_object_cls");
        _choiceOptionCls     = _application.getClassInfo("choice_column_option_cls");
    }

    /* Decodes "=XX" hexadecimal sequences into characters */
    public static String asciiDecode(String stringToDecode) 
    {
	// The output buffer is sized to the input length because decoding only ever shortens the text:
	// three characters become one.
	int n = stringToDecode.length();
	StringBuffer sb = new StringBuffer(n);
	for(int i=0 ; i<n ; i++)
	{
	    char c = stringToDecode.charAt(i);
	    // The '=' must have two characters after it. A trailing "=" or "=4" is copied as it
	    // stands.
	    if (c == '=' && i + 3 <= n)
	    {
		try
		{
		    // For example, "=41" gives "0x41", which decodes to 65 and is appended as 'A'. A
		    // non-hex pair such as "=ZZ" throws NumberFormatException, so only the '=' is appended
		    // and "ZZ" is copied on later passes.
		    String hexStr = new StringBuilder("0x").append(stringToDecode.substring(i+1, i + 3)).toString();
		    Integer asciiCode = Integer.decode(hexStr);
		    sb.append((char) asciiCode.intValue());
		    // This skips the two hex digits, and the loop's own increment then moves past them.
		    i = i+2;
		}
		catch (NumberFormatException e)
		{
		    sb.append(c);
		}
	    }
	    else sb.append(c);
	}
	return sb.toString();
    }

}
