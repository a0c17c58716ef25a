package eu.w4.ac.tools.dbbuilder;

/**
 * LyDBDictionary.java
 * 
 * Keys used to define DBMS-specific database requests tokens.
 *
 */
public final class LyDBDictionary {
	/**
	 * Every other constant in this class is a lookup key, not SQL text. The builder's getSQLString
	 * and getSQLMessage resolve a key to the token for the target DBMS, so changing a value here
	 * means changing the same entry in each dictionary that defines it. This field is not a key:
	 * it holds a source-control keyword string, and the code here never passes it to the
	 * dictionary.
	 */
	public static final String __VERSION = "$Id: LyDBDictionary.java 32072 2011-08-24 15:15:54Z jdoe $";//$NON-NLS-1$

    /** table alter script string */
    public static final String ALTER_TABLE = "alter_table";                                     //$NON-NLS-1$

    /** column alter script string */
    public static final String ALTER_COLUMN = "alter_column";                                   //$NON-NLS-1$

    /** auto-numeric attribute value */
    public static final String AUTO_INCREMENT = "auto_increment";                               //$NON-NLS-1$

    /** begin script string */
    public static final String BEGIN_SCRIPT = "begin_script";                                   //$NON-NLS-1$

    /** BLOB type string */
    public static final String COLUMN_TYPE_BLOB = "column_type_blob";                           //$NON-NLS-1$

    /** BOOLEAN type string */
    public static final String COLUMN_TYPE_BOOLEAN = "column_type_boolean";                     //$NON-NLS-1$

    /** CHAR type string */
    public static final String COLUMN_TYPE_CHAR = "column_type_char";                           //$NON-NLS-1$

    /** CLOB type string */
    public static final String COLUMN_TYPE_CLOB = "column_type_clob";                           //$NON-NLS-1$

    /** DATE and TIME type string */
    public static final String COLUMN_TYPE_DATE_TIME = "column_type_date_time";                 //$NON-NLS-1$

    /** DOUBLE type string */
    public static final String COLUMN_TYPE_DOUBLE = "column_type_double";                       //$NON-NLS-1$

    /** INTEGER type string */
    public static final String COLUMN_TYPE_INTEGER = "column_type_integer";                     //$NON-NLS-1$

    /** LONG type string */
    public static final String COLUMN_TYPE_LONG = "column_type_long";                           //$NON-NLS-1$

    /** LONGTEXT type string */
    public static final String COLUMN_TYPE_LONGTEXT = "column_type_longtext";                   //$NON-NLS-1$

    /** MEDIUMINT type string */
    public static final String COLUMN_TYPE_MEDIUMINT = "column_type_mediumint";                 //$NON-NLS-1$

    /** NUMBER type string */
    public static final String COLUMN_TYPE_NUMBER = "column_type_number";                       //$NON-NLS-1$

    /** SMALLINT type string */
    public static final String COLUMN_TYPE_SMALLINT = "column_type_smallint";                   //$NON-NLS-1$

    /** TEXT type string */
    public static final String COLUMN_TYPE_TEXT = "column_type_text";                           //$NON-NLS-1$

    /** TINYINT type string */
    public static final String COLUMN_TYPE_TINYINT = "column_type_tinyint";                     //$NON-NLS-1$

    /** VARCHAR type string */
    public static final String COLUMN_TYPE_VARCHAR = "column_type_varchar";                     //$NON-NLS-1$

    /** comment string */
    public static final String COMMENT = "comment";                                             //$NON-NLS-1$

    /** constraint script string */
    public static final String CONSTRAINT = "constraint";                                       //$NON-NLS-1$

    /** database creation script string */
    public static final String CREATE_DATABASE = "create_database";                             //$NON-NLS-1$

    /** create sequence script string */
    public static final String CREATE_SEQUENCE = "create_sequence";                             //$NON-NLS-1$

    /** table creation script string */
    public static final String CREATE_TABLE = "create_table";                                   //$NON-NLS-1$

    /** database info string */
    public static final String DATABASE_INFO = "database_info";                                 //$NON-NLS-1$

    /** default column value string */
    public static final String DEFAULT_VALUE = "default_value";                                 //$NON-NLS-1$

    /** table deletion script string */
    public static final String DELETE_TABLE = "delete_table";                                   //$NON-NLS-1$

    /** delete foreign key script string */
    public static final String DELETE_FOREIGN_KEY = "delete_foreign_key";                       //$NON-NLS-1$

    /** delete sequence script string */
    public static final String DROP_SEQUENCE = "drop_sequence";                                 //$NON-NLS-1$

    /** foreign key string */
    public static final String FOREIGN_KEY = "foreign_key";									   //$NON-NLS-1$	

    /** foreign key extra string */
    public static final String FOREIGN_KEY_EXTRA = "foreign_key_extra";                         //$NON-NLS-1$

    /** not null string */
    public static final String NOT_NULL = "not_null";                                           //$NON-NLS-1$

    /** maximum allowed text length string */
    public static final String MAX_TEXT_LENGTH = "max_text_length";                             //$NON-NLS-1$

    /** primary key script string */
    public static final String PRIMARY_KEY = "primary_key";                                     //$NON-NLS-1$

    /** left string delimiter string */
    public static final String QUOTE_CHAR_LEFT = "quote_char_left";                             //$NON-NLS-1$

    /** right string delimiter string */
    public static final String QUOTE_CHAR_RIGHT = "quote_char_right";                           //$NON-NLS-1$

    /** references script string */
    public static final String REFERENCES = "references";                                       //$NON-NLS-1$

    /** sequence default value string */
    public static final String SEQUENCE_DEFAULT_VALUE = "sequence_default_value";               //$NON-NLS-1$

    /** table type script string */
    public static final String TABLE_TYPE = "table_type";                                       //$NON-NLS-1$

    /** default table type string */
    public static final String TABLE_TYPE_DEFAULT = "table_type_default";                       //$NON-NLS-1$

    /** string containing the maximum number of characters authorized to name a DataBase element */
    public static final String MAX_NAME_LENGTH = "max_name_length";                             //$NON-NLS-1$

    /**
     * Key for the add token. Only the string value reaches the dictionary, so two constants with
     * the same value would resolve to the same token. Keep each value distinct from the others,
     * including short ones like this and DROP.
     */
    public static final String ADD = "add";                                                     //$NON-NLS-1$

    /**
     * Key for the drop token. DROP_SEQUENCE, DELETE_TABLE and DELETE_FOREIGN_KEY are separate
     * entries with their own values, and each is resolved separately from this one.
     */
    public static final String DROP = "drop";                                                   //$NON-NLS-1$
    
}
