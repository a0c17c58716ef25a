package leon.info;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import leon.info.location.LyFileLocation;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyParameterDecl;
import leon.info.save.LyFormSave;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Tag, attribute and mark names of the info descriptions, and conversions
 * of their string values to the matching enums.
 */
public final  class LyInfoTokens {
    public static final String __VERSION = "$Id: LyInfoTokens.java 41407 2012-10-30 16:17:49Z devuser $";
    
    // TAGS
    // TAGS
    // TAGS
    static final String TAG_A_MARKS = "A_MARKS".intern();
    /**
     * Literals are already pooled, so intern keeps the same reference and equal tags compare equal
     * with ==.
     */
    static final String TAG_ALIAS = "ALIAS".intern();
    static final String TAG_ACTION = "ACTION".intern();
    static final String TAG_ACTION_REF = "ACTION_REF".intern();
    static final String TAG_ACTIONS = "ACTIONS".intern();
    static final String TAG_ARG = "ARG".intern();
    static final String TAG_ARRAY = "ARRAY".intern();
    static final String TAG_ARRAY_DAEMON = "ARRAY_DAEMON".intern();
    static final String TAG_BEAN = "BEAN".intern();
    static final String TAG_BIND_MODEL = "BIND_MODEL".intern();
    static final String TAG_C_BIND = "C_BIND".intern();
    static final String TAG_C_BINDS = "C_BINDS".intern();
    static final String TAG_C_BIND_INFO = "C_BIND_INFO".intern();
    static final String TAG_C_BIND_LDAP = "C_BIND_LDAP".intern();
    static final String TAG_C_MARKS = "C_MARKS".intern();
    static final String TAG_CACHE = "CACHE".intern();
    static final String TAG_CHART = "CHART".intern();
    static final String TAG_CHARTYPE = "CHARTYPE".intern();
    static final String TAG_CHARTYPE_REF = "CHARTYPE_REF".intern();
    static final String TAG_CHOICE = "CHOICE".intern();
    static final String TAG_CLASS = "CLASS".intern();
    static final String TAG_CLASS_REF = "CLASS_REF".intern();
    static final String TAG_CLASS_FIELD = "CLASS_FIELD".intern();
    static final String TAG_CLASSES = "CLASSES".intern();
    static final String TAG_COMPOSITION_SAVE = "COMPOSITION_SAVE".intern();
    static final String TAG_COMPOUND_ACTION = "COMPOUND_ACTION".intern();
    static final String TAG_CONSTRAINT = "CONSTRAINT".intern();
    static final String TAG_CONTEXT_FIELD = "CONTEXT_FIELD".intern();
    static final String TAG_CONTROL = "CONTROL".intern();
    static final String TAG_CONTROL_REF = "CONTROL_REF".intern();
    static final String TAG_DATA = "DATA".intern();
    static final String TAG_DATA_MODEL = "DATA_MODEL".intern();
    static final String TAG_DATE = "DATE".intern();
    static final String TAG_DECIMALS = "DECIMALS".intern();
    static final String TAG_DEFAULT = "DEFAULT".intern();
    static final String TAG_ENCODING = "ENCODING".intern();
    static final String TAG_EXP = "EXP".intern();
    static final String TAG_EXTERN = "EXTERN".intern();
    static final String TAG_F_BIND = "F_BIND".intern();
    static final String TAG_F_BINDS = "F_BINDS".intern();
    static final String TAG_F_BIND_INFO = "F_BIND_INFO".intern();
    static final String TAG_F_BIND_LDAP = "F_BIND_LDAP".intern();
    static final String TAG_FILE = "FILE".intern();
    static final String TAG_F_MARK = "F_MARK".intern();
    static final String TAG_F_MARKS = "F_MARKS".intern();
    static final String TAG_FIELD = "FIELD".intern();
    static final String TAG_FIELD_REF = "FIELD_REF".intern();
    static final String TAG_FIELD_SAVE = "FIELD_SAVE".intern();
    static final String TAG_FIELDS = "FIELDS".intern();
    static final String TAG_FILTER = "FILTER".intern();
    static final String TAG_FILTER_CRITERIA = "FILTER_CRITERIA".intern();
    static final String TAG_FILTER_CRITERIA_REF = "FILTER_CRITERIA_REF".intern();
    static final String TAG_FILTER_RELATION = "FILTER_RELATION".intern();
    static final String TAG_FILTER_REF = "FILTER_REF".intern();
    static final String TAG_FORM_SAVE = "FORM_SAVE".intern();
    static final String TAG_FORMAT = "FORMAT".intern();
    static final String TAG_FUNCTION = "FUNCTION".intern();
    static final String TAG_FORMULA = "FORMULA".intern();
    static final String TAG_GEOMETRY = "GEOMETRY".intern();
    static final String TAG_GROUP = "GROUP".intern();
    static final String TAG_GROUP_REF = "GROUP_REF".intern();
    static final String TAG_GUI_MODEL = "GUI_MODEL".intern();
    static final String TAG_IMPORT = "IMPORT".intern();
    static final String TAG_INCLUDE = "INCLUDE".intern();
    static final String TAG_INFO = "INFO".intern();
    static final String TAG_JOIN = "JOIN".intern();
    static final String TAG_JOIN_DAEMON = "JOIN_DAEMON".intern();
    static final String TAG_L_FILE = "L_FILE".intern();
    static final String TAG_L_GEN = "L_GEN".intern();
    static final String TAG_L_LDAP = "L_LDAP".intern();
    static final String TAG_L_SQL = "L_SQL".intern();
    static final String TAG_LABEL = "LABEL".intern();
    static final String TAG_MARK = "MARK".intern();
    static final String TAG_MAX = "MAX".intern();
    static final String TAG_MENU = "MENU".intern();
    static final String TAG_MIN = "MIN".intern();
    static final String TAG_MODEL = "MODEL".intern();
    static final String TAG_MULTI_COMPOSITION_SAVE = "MULTI_COMPOSITION_SAVE".intern();
    static final String TAG_NAME = "NAME".intern();
    static final String TAG_NCHARS = "NCHARS".intern();
    static final String TAG_NCOLS = "NCOLS".intern();
    static final String TAG_NOTIFIER = "NOTIFIER".intern();
    static final String TAG_NOTIFIER_REF = "NOTIFIER_REF".intern();
    static final String TAG_N_DEFAULT = "N_DEFAULT".intern();
    static final String TAG_NROWS = "NROWS".intern();
    static final String TAG_NUMBER = "NUMBER".intern();
    static final String TAG_OPTION = "OPTION".intern();
    static final String TAG_OPTIONS = "OPTIONS".intern();
    static final String TAG_PARAMETER = "PARAMETER".intern();
    static final String TAG_PARAMETER_DECL = "PARAMETER_DECL".intern();
    static final String TAG_PATH = "PATH".intern();
    static final String TAG_PATH_REF = "PATH_REF".intern();
    static final String TAG_PITCH = "PITCH".intern();
    static final String TAG_PRECISION = "PRECISION".intern();
    static final String TAG_PREFERENCE = "PREFERENCE".intern();
    static final String TAG_PREFIX = "PREFIX".intern();
    static final String TAG_PROJECT = "PROJECT".intern();
    static final String TAG_REGEX = "REGEX".intern();
    static final String TAG_REGEX_REF = "REGEX_REF".intern();
    static final String TAG_RELATION = "RELATION".intern();
    static final String TAG_RESOURCE = "RESOURCE".intern();
    static final String TAG_REVERSE = "REVERSE".intern();
    static final String TAG_ROUTE = "ROUTE".intern();
    static final String TAG_ROUTE_REF = "ROUTE_REF".intern();
    static final String TAG_ROUTES = "ROUTES".intern();
    static final String TAG_RULE = "RULE".intern();
    static final String TAG_RULE_REF = "RULE_REF".intern();
    static final String TAG_SHORTCUT = "SHORTCUT".intern();
    static final String TAG_SORT = "SORT".intern();
    static final String TAG_SORT_CRITERIA = "SORT_CRITERIA".intern();
    static final String TAG_SORT_CRITERIA_REF = "SORT_CRITERIA_REF".intern();
    static final String TAG_SORT_REF = "SORT_REF".intern();
    static final String TAG_STEP = "STEP".intern();
    static final String TAG_STICKER = "STICKER".intern();
    static final String TAG_STRUCT = "STRUCT".intern();
    static final String TAG_TAB = "TAB".intern();
    static final String TAG_TAB_REF = "TAB_REF".intern();
    static final String TAG_TAB_ACTION = "TAB_ACTION".intern();
    static final String TAG_TEXT = "TEXT".intern();
    static final String TAG_TIP = "TIP".intern();
    static final String TAG_TREEMAP_CONFIGURATION = "TREEMAP_CONFIGURATION".intern();
    static final String TAG_UNION = "UNION".intern();
    static final String TAG_UNIT = "UNIT".intern();
    static final String TAG_UNIT_REF = "UNIT_REF".intern();
    static final String TAG_UNITS = "UNITS".intern();
    static final String TAG_UNITS_REF = "UNITS_REF".intern();
    static final String TAG_YFIELD = "YFIELD".intern();




    // ATTRIBUTES
    // ATTRIBUTES
    // ATTRIBUTES

    // a
    static final String ATT_ABSTRACT = "abstract";

    // a..d
    static final String ATT_ACTION = "action";
    static final String ATT_AGGREGATION_FIELD = "aggregationField";
    static final String ATT_AGGREGATION_TYPE = "aggregationType";
    static final String ATT_ALIAS = "alias";
    static final String ATT_APP_BEHAVIOR = "applicationBehavior";
    static final String ATT_APP_ID = "applicationId";
    static final String ATT_ATTACHMENT_HANDLER = "attachmentHandler";
    static final String ATT_ATTACHMENT_DIRECTORY = "attachmentDirectory";
    static final String ATT_BASE_OBJECT_NAME = "baseObjectName";
    static final String ATT_BEHAVIOR = "behavior";
    static final String ATT_BIDIRECTIONAL = "bidirectional";
    static final String ATT_BINARY = "binary";
    static final String ATT_BORDER_SIZES = "borderSizes";
    static final String ATT_BUILDER = "builder";
    static final String ATT_CALCULATED = "calculated";
    static final String ATT_CASE_SENSITIVE = "caseSensitive";
    static final String ATT_CBIND = "cbind";
    static final String ATT_CLASS = "class";
    static final String ATT_CLASS_BEHAVIOR = "classBehavior";
    static final String ATT_CLASS_NAME = "className";
    static final String ATT_CLIENT_CONTEXT = "clientContext";
    static final String ATT_CMIN = "cMin";
    static final String ATT_CMAX = "cMax";
    static final String ATT_COL_SPAN = "colSpan";
    static final String ATT_COL_WEIGHT = "colWeight";
    static final String ATT_COLOR_FIELD = "colorField";
    static final String ATT_COLUMN_SIZES = "columnSizes";
    static final String ATT_CONDITION = "condition";
    static final String ATT_CONVERT = "convert";
    static final String ATT_CONTEXT = "context";
    static final String ATT_CONTENT = "content";
    static final String ATT_CONTROLLER = "controller";
    static final String ATT_DBNAME = "dbName";
    static final String ATT_DEFAULT = "default";
    static final String ATT_DEFAULT_ACTION = "defaultAction";
    static final String ATT_DEFAULT_FOR_MOBILE = "defaultForMobile";
    static final String ATT_DIRECTION = "direction";
    static final String ATT_DIRECTORY = "directory";
    static final String ATT_DISABLE = "disable";
    static final String ATT_DOMAIN = "domain";
    static final String ATT_DRIVER = "driver";

    // e..e
            // E
    static final String ATT_EDITABLE = "editable";
    static final String ATT_EXTENDS = "extends";

    // f
            // F
    static final String ATT_FACTOR = "factor";
    static final String ATT_FASTVIEW = "fastView";
    static final String ATT_FDN_FORMAT = "fdnFormat";
    static final String ATT_FIELD = "field";
    static final String ATT_FIELD_SEP = "fieldSep";
    static final String ATT_FILL = "fill";
    static final String ATT_FILTER = "filter";
    static final String ATT_FILTER_ACTIVE = "filterActive";
    static final String ATT_FILTER_SHOW_ALL = "filterShowAll";
    static final String ATT_FIXED_COLUMN = "fixedColumn";
    static final String ATT_FOR_PORTLET = "forPortlet";
    static final String ATT_FORMAT = "format";

    // g..h
    static final String ATT_GROUP_BY = "groupBy";
    static final String ATT_HEIGHT = "height";
    static final String ATT_HIDDEN = "hidden";
    static final String ATT_HIERARCHY_FIELDS = "hierarchyFields";
    static final String ATT_HIERARCHY_LEVELS = "hierarchyLevels";
    static final String ATT_H_ALIGN = "hAlign";

    // i
    static final String ATT_ID = "id";
    static final String ATT_IDREF = "idref";
    static final String ATT_IDREFS = "idrefs";
    static final String ATT_INCREASING = "increasing";

    // j
            // J
    static final String ATT_JAVA_ENCODER = "javaEncoder";
    static final String ATT_JAVA_NAME = "javaName";
    static final String ATT_JAVA_TYPE = "javaType";
    static final String ATT_PEER_TYPE = "peerType";
    static final String ATT_JOIN_CLASS = "joinClass";

    // k..l
    static final String ATT_LABEL = "label";
    static final String ATT_LABEL_STYLES = "labelStyles";
    static final String ATT_LAST_FILE_NAME = "lastFileName";
    /**
     * The attribute is written "classFilter".
     */
    static final String ATT_LDAP_CLASS_FILTER = "classFilter";
    static final String ATT_LISTEN = "listen";
    static final String ATT_LOAD = "load";
    static final String ATT_LOCATION = "location";
    static final String ATT_LEVEL = "level";
    
            // m
    static final String ATT_MARK = "mark";
    static final String ATT_MAX_COLOR = "maxColor";
    static final String ATT_MESSAGE = "message";
    static final String ATT_METADATA = "metadata";
    static final String ATT_MIME_TYPES = "mimeTypes";
    static final String ATT_MIN_COLOR = "minColor";
    static final String ATT_MIN_WIDTH = "minWidth";
    static final String ATT_MIN_HEIGHT = "minHeight";
    /**
     * The attribute is written "template" although the constant is ATT_MODEL.
     */
    static final String ATT_MODEL = "template";
    static final String ATT_MODULO = "modulo";
    static final String ATT_MULTIPLE = "multiple";
    static final String ATT_MULTILINGUAL = "multilingual";

    // n
    static final String ATT_NAME = "name";
    static final String ATT_NB_CONNECTION = "nbConnection";
    static final String ATT_NB_OBJECTS = "nbObjects";
    static final String ATT_NCOLS = "nCols";
    static final String ATT_NOCONTEXT = "noContext";
    static final String ATT_NOT = "not";
    static final String ATT_NOTOOLBAR = "noToolbar";
    // o
    static final String ATT_OBJECT_ID = "objectId";
    static final String ATT_OFFSET = "offset";
    static final String ATT_OLD_VALUE = "oldValue";
    static final String ATT_ON_CHECK = "onCheck";
    static final String ATT_OPERATION = "operation";
    static final String ATT_OPTION = "option";
    static final String ATT_ORDERED = "ordered";
            // p
    static final String ATT_PARENT = "parent";
    static final String ATT_PART = "part";
    static final String ATT_PASSWORD = "password";
    static final String ATT_PERSISTENT = "persistent";
    static final String ATT_PITCH = "pitch";
    static final String ATT_POSITION = "position";
    static final String ATT_PREFIX = "prefix";
    static final String ATT_PRINT = "print";
    static final String ATT_PRIORITY = "priority";
    static final String ATT_PROPERTIES = "properties";
    static final String ATT_PROVIDER_VALUE = "providerValue";

    // q..r
    static final String ATT_RDN = "rdn";
    /**
     * Same pooled reference as the literal, like the tags.
     */
    static final String ATT_READ_ONLY = "readOnly".intern();
    static final String ATT_REFERENCE = "reference";
    static final String ATT_REMAINDER = "remainder";
    static final String ATT_REQUIRED = "required";
    static final String ATT_RELATION = "relation";
    static final String ATT_REVERSE = "reverse";
    static final String ATT_REVERSE_RELATION = "reverseRelation";
    static final String ATT_ROOT_ACTION = "rootAction";
    static final String ATT_ROW_SPAN = "rowSpan";
    static final String ATT_ROW_WEIGHT = "rowWeight";

    // s
    static final String ATT_SCHEMA = "schema";
    static final String ATT_SECURITY_TYPE = "securityType";
    static final String ATT_SESSION_BEHAVIOR = "sessionBehavior";
    static final String ATT_SHOW_AS = "showAs";
    static final String ATT_SIZE_FIELD = "sizeField";
    static final String ATT_SIZES = "sizes";
    static final String ATT_SORT_BY = "sortBy";
    static final String ATT_SOURCE = "source";
    static final String ATT_SOURCE_RELATION = "sourceRelation";
    static final String ATT_STATE = "state";
    static final String ATT_STRICT = "strict";
    static final String ATT_SUB_TYPE = "subType";
    static final String ATT_SUB_TYPES = "subTypes";
    static final String ATT_STYLE = "style";

    // t..u
    static final String ATT_TAB = "tab";
    static final String ATT_TABLE = "table";
    static final String ATT_TARGET = "target";
    static final String ATT_TARGET_RELATION = "targetRelation";
    static final String ATT_THRESHOLD_COLORS = "thresholdColors";
    static final String ATT_TIP = "tip";
    static final String ATT_TRIM = "trim";
    static final String ATT_TYPE = "type";
    static final String ATT_UNKNOWN = "unknown";
    static final String ATT_URL = "url";
    static final String ATT_USER = "user";
    static final String ATT_USER_DATA = "userData";

    // v
    static final String ATT_VALUE = "value";
    static final String ATT_VALUE2 = "value2";
    static final String ATT_VALUES = "values";
    static final String ATT_VALUE_SEP = "valueSep";
    static final String ATT__VERSION = "version";
    static final String ATT_VIEW = "view";
    static final String ATT_VIRTUAL = "virtual";
    static final String ATT_V_ALIGN = "vAlign";

    // w..z
    static final String ATT_WIDTH = "width";
    static final String ATT_WITHTIMEZONE = "withTimeZone";
    static final String ATT_X = "x";
    static final String ATT_XML_FILE = "xmlFile";
    static final String ATT_Y = "y";

    static final String ATT_CLASS_INFO_ID = "classInfoId";

    static final String ATT_X_FIELD = "xField";
    static final String ATT_GROUP_FIELD = "groupField";

    static final String ATT_TYPE_Y = "typeVarY";

    // General attributes
    static final String ATT_TYPE_X        = "typeVarX";
    static final String ATT_GRAPH_TYPE    = "graphType";

    // CHART creation and loading
    static final String ATT_X_VAL         = "xVal";
    static final String ATT_Y_VAL         = "yVal";
    static final String ATT_X_INTS_BEGIN  = "xIntsBegin";
    static final String ATT_X_INTS_LENGTH = "xIntsLength";
    static final String ATT_X_INTS_UNIT   = "xIntsUnit";
    static final String ATT_Y_INTS_BEGIN  = "yIntsBegin";
    static final String ATT_Y_INTS_LENGTH = "yIntsLength";
    static final String ATT_Y_INTS_UNIT   = "yIntsUnit";
    // Pie/Radar
    static final String ATT_PIE_BY        = "pieBy";

    // Parameters
    static final String ATT_TITLE         = "title";
    static final String ATT_X_TITLE       = "xTitle";
    static final String ATT_Y_TITLE       = "yTitle";

    static final String ATT_X_AXIS_MIN    = "xAxisMin";
    static final String ATT_X_AXIS_MAX    = "xAxisMax";
    static final String ATT_X_AXIS_WIDTH  = "xAxisWidth";
    static final String ATT_Y_AXIS_MIN    = "yAxisMin";
    static final String ATT_Y_AXIS_MAX    = "yAxisMax";
    static final String ATT_Y_AXIS_WIDTH  = "yAxisWidth";

    static final String ATT_X_VERT_LABELS = "xVerticalLabels";
    static final String ATT_X_GRID        = "xGrid";
    static final String ATT_Y_GRID        = "yGrid";

    static final String ATT_3D_EFFECT     = "d3Effect";
    static final String ATT_SHOW_LEGEND   = "showLegend";
    static final String ATT_SHOW_TIPS     = "showTips";

    static final String ATT_RATIOS        = "ratios";

    /**
     * "RESET" is shared by the list and bit-set operations, so the word alone does not tell which
     * group it belongs to.
     */
    static final String OPER_LIST_RESET   = "RESET";
    static final String OPER_LIST_ADD     = "ADD";
    static final String OPER_LIST_REMOVE  = "REMOVE";

    static final String OPER_BS_RESET     = "RESET";
    static final String OPER_BS_OR        = "OR";
    static final String OPER_BS_AND       = "AND";
    static final String OPER_BS_XOR       = "XOR";
    static final String OPER_BS_CLEAR     = "CLEAR";


    //----------------------------------------------------------------------------
    //
    //      Attributs publiques statiques
    //
    //----------------------------------------------------------------------------
    //

    /**
     * array containing all the mark names for action objects.
     */
    public static String actionMarks[] = {
        "default".intern(),
        "tool".intern(),
        "form".intern(),
        "transverse".intern(),
        "hidden".intern(),
        "dialog".intern(),
        "noTitlebar".intern(),
        "noToolbar".intern(),
        "noCommands".intern(),
        "noTabs".intern(),
        "noMenu".intern(),
        "status".intern(),
        "noMenubar".intern(),
        "frameView".intern(),
        "modal".intern(),
        "noMessages".intern(),
        "noDecoration".intern(),
        "noContext".intern(),
        "portlet".intern(),
        "webservice".intern(),
        "mobileOnly".intern(),    // Mobile only
        "notForMobile".intern(),
        "popup".intern(),
        "mobileWebview".intern(),
    };

    /**
     * array containing all the mark names for class information.
     */
    public static String classInfoMarks[] = {
        "local".intern(),
        "load".intern(),
    };

    /**
     * array containing all the mark names for field information.
     */
    public static String fieldInfoMarks[] = {
        "id".intern(),
        "name".intern(),
        "notNull".intern(),         // NULL/NOT NULL
        "create".intern(),
        "set".intern(),
        "optional".intern(),
        "unique".intern(),
        "secret".intern(),
        "private".intern(),
        "table".intern(),
        "status".intern(),
        "sort".intern(),
        "filter".intern(),
        "find".intern(),            // find/seek
        "local".intern(),
        "consult".intern(),
        "createConsult".intern(), // seulem creation en consultation
        "setConsult".intern(),    // seulem update en consultation
        "needPost".intern(),      // si setConsult et field non modifiable faut poster
        "chart".intern(),
        "readOnly".intern(),        // champ readOnly
        "disable".intern(),         // champ disable
        "main".intern(),
        "hidden".intern(),
        "load".intern(),
        "providerValue".intern(),
        "appId".intern(),
        "_providerValueBind".intern(),
        "complexTable".intern(),
        "search".intern(),
        "autoCompletion".intern(),
        "translate".intern(),
        "noCaption".intern(),
    };
    

    //----------------------------------------------------------------------------
    static Vector<String> extraActionMarks;

    static Vector<String> extraClassInfoMarks;

    static Vector<String> extraFieldInfoMarks;


    /**
     * 0 means not registered. registerExtraMarksIndexes sets each value to the size of its extra
     * list, or -1 when the list does not exist yet.
     */
    public static int LAST_EXTRA_ACTION_MARKS = 0;
    public static int LAST_EXTRA_CLASS_MARKS = 0;
    public static int LAST_EXTRA_FIELD_MARKS = 0;


    //----------------------------------------------------------------------------
    /**
     *  Retourne le type d'un LyFilter.
     *
     * @param  type                              type de<code>LyFilterExpression</code> ou <code>LyFilterRelation</code>
     * @return                                   Le type sous la forme d'une <code>LyFilter.Type</code>
     * @exception  IllegalArgumentException      Si type est errone
     */
    static LyFilter.Type getFilterType(String type) {
        if (type == null)
            return null;
        // Enum.valueOf matches the exact constant name, case included, and itself throws
        // IllegalArgumentException for a name with no constant. Null is returned early because
        // valueOf would throw NullPointerException for it. Every enum conversion in this class
        // follows the same pattern.
        LyFilter.Type result = Enum.valueOf(LyFilter.Type.class, type);
        if (result != null)
            return result;
        throw new IllegalArgumentException("BF AppEngine : Invalid filter type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la condition d'une <code>LyFilterExpression</code>.
     *
     * @param  condition                         condition de la <code>LyFilterExpression</code> sous la forme d'une <code>String</code>
     * @return                                   La condition sous la forme d'une <code>LyFilterExpression.Condition</code>
     * @exception  IllegalArgumentException      errone
     */
    static LyFilterExpression.Condition getFilterExpCondition(String condition) {
        if (condition == null) {
            return null;
        }
        LyFilterExpression.Condition result = Enum.valueOf(LyFilterExpression.Condition.class, condition);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid filter exp. condition " + condition);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'un SortBy.
     *
     * @param  sortBy                            Ordre tri obtenu a partir
     *                                           d'une <code>String</code>
     * @return                                   Le sortBy sous la forme d'une <code>LyChoiceFieldInfo.SortBy</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyChoiceFieldInfo.SortBy getChoiceSortBy(String sortBy) {
        if (sortBy == null) {
            return null;
        }
        LyChoiceFieldInfo.SortBy result = Enum.valueOf(LyChoiceFieldInfo.SortBy.class, sortBy);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid choice sort criterion " + sortBy);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'un champ choix.
     *
     * @param  type                              le type sous la forme d'une
     *                                           <code>String</code>
     * @return                                   Le type sous la forme d'une <code>LyChoiceFieldInfo.Type
     * </code>
     * @exception  IllegalArgumentException      errone
     */
    static LyChoiceFieldInfo.Type getChoiceFieldInfoType(String type) {
        if (type == null) {
            return null;
        }
        LyChoiceFieldInfo.Type result = Enum.valueOf(LyChoiceFieldInfo.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid choice field type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le format d'un champs date.
     *
     * @param  type                              Le format d'un objet <code>LyDateFieldInfo.Type</code>
     * @return                                   retourne le type <code>LyDateFieldInfo.Type</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyDateFieldInfo.Type getDateFieldInfoType(String type) {
        if (type == null) {
            return null;
        }
        LyDateFieldInfo.Type result = Enum.valueOf(LyDateFieldInfo.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid date field type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type de position d'un <code>LyFileLocation</code>.
     *
     * @param  type                              Une <code>String</code> definissant la position du
     *                                           <code>LyFileLocation</code>
     * @return                                   Le type de position du fichier
     *	 sous la forme d'une <code>LyFileLocation.Type</code>
     * @exception  IllegalArgumentException      Si type est errone
     */
    static LyFileLocation.Type getFileLocationType(String type) {
        if (type == null) {
            return null;
        }
        LyFileLocation.Type result = Enum.valueOf(LyFileLocation.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid location file type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'un champ numerique.
     *
     * @param  type                              Le type d'un field
     * @return                                   Le type sous la forme d'une <code>LyNumberFieldInfo.Type
     * </code>
     * @exception  IllegalArgumentException      Si type est errone
     */
    static LyNumberFieldInfo.Type getNumberFieldInfoType(String type) {
        if (type == null) {
            return null;
        }
        LyNumberFieldInfo.Type result = Enum.valueOf(LyNumberFieldInfo.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid number field type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la fonction de calcul d'un champ numerique.
     *
     * @param  function                          calcul obtenu a partir d'une
     *                                           <code>String</code>
     * @return                                   Le calcul associe au type d'un
     *	 field sous la forme d'une
     *	 <code>LyNumberFieldInfo.Function</code>
     * @exception  IllegalArgumentException      errone
     */
    static LyNumberFieldInfo.Function getNumberFieldInfoFunction(String function) {
        if (function == null) {
            return null;
        }
        LyNumberFieldInfo.Function result = Enum.valueOf(LyNumberFieldInfo.Function.class, function);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid number field function " + function);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la <code>LyRelationFieldInfo.Direction</code> correspondante a
     * la <code>String direction</code>.
     *
     * @param  direction                         Sens de la relation
     * @return                                   Le sens de la relation sous
     *	 la forme d'une <code>LyRelationFieldInfo.Direction</code>
     * @exception  IllegalArgumentException      Exception
     */
    static LyRelationFieldInfo.Direction getRelationFieldInfoDirection(String direction) {
        if (direction == null) {
            return null;
        }
        LyRelationFieldInfo.Direction result = Enum.valueOf(LyRelationFieldInfo.Direction.class, direction);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid relation field function " + direction);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type de tabulation d'une action.
     *
     * @param  type                              Le type de tabulation d'une
     *                                           action sous la
     *                                           forme d'une <code>String</code>
     * @return                                   Le type de tabulation sous
     *	 la forme d'un <code>LyTabAction.Type</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyTabAction.Type getTabActionType(String type) {
        if (type == null) {
            return null;
        }
        LyTabAction.Type result = Enum.valueOf(LyTabAction.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid tab action type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'agregation d'une configuration treemap.
     *
     * @param  aggregationType                   Le type d'agregation sous la forme d'une <code>String</code>
     * @return                                   Le type sous la forme d'un
     *	 <code>LyTreemapConfiguration.Aggregation</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyTreemapConfiguration.Aggregation getTreemapConfigurationAggregationType(String aggregationType) {
        if (aggregationType == null) {
            return null;
        }
        LyTreemapConfiguration.Aggregation result = Enum.valueOf(LyTreemapConfiguration.Aggregation.class, aggregationType);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid treemap configuration aggregation type " + aggregationType);
    }
    
    //----------------------------------------------------------------------------
    /**
     * Decoupe les couleurs de seuil separees par des espaces.
     *
     * @param  thresholdColors                   La chaine contenant les couleurs de seuil
     * @return                                   couleurs sous la forme d'un
     *	 <code>String[]</code>
     */
    static String[] getTreemapConfigurationThresholdColors(String thresholdColors) {
        // Null gives null; otherwise the colors are split on single spaces.
        if (thresholdColors == null)
            return null;
        String[] colors = LyString.stringToList(thresholdColors, ' ');
        return colors;
    }
    	

    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'une relation.
     *
     * @param  type                              Le type d'une relation
     * @return                                   Le type sous la forme d'une <code>LyRelationFieldInfo.Type</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyRelationFieldInfo.Type getRelationFieldInfoType(String type) {
        if (type == null) {
            return null;
        }
        LyRelationFieldInfo.Type result = Enum.valueOf(LyRelationFieldInfo.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid relation field type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la propriete d'affichage d'une relation.
     *
     * @param  showAs                            La propriete concernant
     *                                           l'affichage d'une
     *                                           relation obtenue a partir d'une
     *                                           <code>String</code>
     * @return                                   La propriete d'affichage sous
     *	 la forme d'une
     *	 <code>LyRelationFieldInfo.ShowAs</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyRelationFieldInfo.ShowAs getRelationFieldInfoShowAs(String showAs) {
        if (showAs == null) {
            return null;
        }
        LyRelationFieldInfo.ShowAs result = Enum.valueOf(LyRelationFieldInfo.ShowAs.class, showAs);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid relation show_as value " + showAs);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type de text correspondant au champ text field info.
     *
     * @param  type                              le type recherche sous la forme
     *                                           d'une <code>String</code>
     * @return                                   retourne le type de text
     * @exception  IllegalArgumentException      exception
     */
    static LyTextFieldInfo.Type getTextFieldInfoType(String type) {
        if (type == null) {
            return null;
        }
        LyTextFieldInfo.Type result = Enum.valueOf(LyTextFieldInfo.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid text field type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la politique de cache d'une classInfo.
     *
     * @param  type                              Politique de cache sous la
     *                                           forme d'une <code>String</code>
     * @return                                   La politique du cache sous la
     *                                           forme d'un
     *	 <code>LyInfoCache.CachePolicy</code>
     * @exception  IllegalArgumentException      exception
     */
    public static LyInfoCache.CachePolicy getClassInfoCachePolicy(String type) {
        if (type == null) {
            return null;
        }
        LyInfoCache.CachePolicy result = Enum.valueOf(LyInfoCache.CachePolicy.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid class cache policy " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le style d'une action composee.
     *
     * @param  style                             Le style sous la forme d'une
     *                                           <code>String</code>
     * @return                                   Le style sous la forme d'un
     *	 <code>LyCompoundAction.Style</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyCompoundAction.Style getCompoundActionStyle(String style) {
        if (style == null)
            return null;
        LyCompoundAction.Style result = Enum.valueOf(LyCompoundAction.Style.class, style);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid compound action style " + style);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le contexte d'une action composee.
     *
     * @param  context                           Le contexte sous la forme d'une
     *                                           <code>String</code>
     * @return                                   Le contexte sous la forme d'un
     *	 <code>LyCompoundAction.Context</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyCompoundAction.Context getCompoundActionContext(String context) {
        if (context == null) {
            return null;
        }
        LyCompoundAction.Context result = Enum.valueOf(LyCompoundAction.Context.class, context);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid compound action context " + context);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le contexte client d'une action composee.
     *
     * @param  context                           Le contexte client sous la forme
     *                                           d'une <code>String</code>
     * @return                                   Le contexte client sous la forme d'un
     *	 <code>LyCompoundAction.ClientContext</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyCompoundAction.ClientContext getCompoundActionClientContext(String context) {
        if (context == null) {
            return null;
        }
        LyCompoundAction.ClientContext result = Enum.valueOf(LyCompoundAction.ClientContext.class, context);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid compound action client context " + context);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne l'operation d'une rule.
     *
     * @param  operation                         L'operation associee a une rule
     * @return                                   Le type de l'operation sous la
     *	 forme d'un <code>LyRule.Operation</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyRule.Operation getRuleOperation(String operation) {
        if (operation == null) {
            return null;
        }
        LyRule.Operation result = Enum.valueOf(LyRule.Operation.class, operation);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid rule operation " + operation);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'une ressource.
     *
     * @param  type                              Le type d'une ressource
     * @return                                   Le type sous la forme d'un <code>LyEnvironment.ResourceType</code>
     * @exception  IllegalArgumentException      errone
     */
    static LyEnvironment.ResourceType getResourceType(String type) {
        if (type == null) {
            return null;
        }
        LyEnvironment.ResourceType result = Enum.valueOf(LyEnvironment.ResourceType.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid resource type " + type);
    }

//----------------------------------------------------------------------------
/**
 * Return the graph type of an {@link LyChartInfo}.
 *
 * @param  type  The graph type as a string.
 * @return the {@link LyChartInfo.GraphType} matching the string <code>type</code>.
 * @exception  IllegalArgumentException  Error when type doesn't match
 */
    public static LyChartInfo.GraphType getChartInfoGraphType(String type) {
        if (type == null)
            return null;
        LyChartInfo.GraphType result = Enum.valueOf(LyChartInfo.GraphType.class, type);
        if (result != null)
            return result;
        throw new IllegalArgumentException("BF AppEngine : Invalid chart type " + type);
    }
    

//----------------------------------------------------------------------------
/**
 * Returns the kind of grouping values used by an {@link LyChartInfo}.
 *
 *
 * @param  type            string corresponding to the kind of type
 *      of values used during the grouping.
 * @return  the {@link LyChartInfo.ValType} matching the string <code>type</code>.
 * @exception  IllegalArgumentException  Error when type doesn't match
 */
    public static LyChartInfo.ValType getChartInfoValType(String type) {
        if (type == null)
            return null;
        LyChartInfo.ValType result = Enum.valueOf(LyChartInfo.ValType.class, type);
        if (result != null)
            return result;
        throw new IllegalArgumentException("BF AppEngine : Invalid grouping values type for the chart " + type);
    }
    
//----------------------------------------------------------------------------
/**
 * Return the type of the variable used for a {@link LyChartInfo}.
 *
 * @param  type  The type of the variable used for a {@link LyChartInfo}.
 * @return the {@link LyChartInfo.Type} matching the string <code>type</code>.
 * @exception  IllegalArgumentException  Error when type doesn't match
 */
    static LyChartInfo.Type getChartInfoTypeVar(String type) {
        if (type == null)
            return null;
        LyChartInfo.Type result = Enum.valueOf(LyChartInfo.Type.class, type);
        if (result != null)
            return result;
        throw new IllegalArgumentException("BF AppEngine : Invalid type of variable for the chart " + type);
    }
    
    
    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'une declaration de parametre.
     *
     * @param  type                              Le type d'une declaration de parametre
     * @return                                   Le type sous la forme d'un <code>LyParameterDecl.Type</code>
     * @exception  IllegalArgumentException      errone
     */
    static LyParameterDecl.Type getParameterDeclType(String type) {
        if (type == null) {
            return null;
        }
        LyParameterDecl.Type result = Enum.valueOf(LyParameterDecl.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid parameter decl type " + type);
    }
    
  //----------------------------------------------------------------------------
    /**
     * Returns the type of a field constraint.
     * @param  type  The type of constraint
     * @return the {@link LyFieldConstraint.Type} matching the string type.
     * @exception  IllegalArgumentException  Error when type doesn't match
     */
    static LyFieldConstraint.Type getConstraintType(String type) {
        if (type == null)
            return null;
        LyFieldConstraint.Type result = Enum.valueOf(LyFieldConstraint.Type.class, type);
        if (result != null)
            return result;
        
        throw new IllegalArgumentException("BF AppEngine : Invalid constraint type " + type);
    }
//----------------------------------------------------------------------------
    /**
     * Returns the horizontal alignement of label in a layout
     * @param  hAlign  The horizontal alignement of label in a layout
     * @return the {@link LyFieldConstraint.HAlign} matching the string hAlign.
     * @exception  IllegalArgumentException  Error when hAlign doesn't match
     */
    static LyFieldConstraint.HAlign getConstraintHAlign(String hAlign) {
        if (hAlign == null)
            return null;
        LyFieldConstraint.HAlign result = Enum.valueOf(LyFieldConstraint.HAlign.class, hAlign);
        if (result != null)
            return result;
        
        throw new IllegalArgumentException("BF AppEngine : Invalid constraint horizontal alignement " + hAlign);
    }

//----------------------------------------------------------------------------
    /**
     * Returns the vertical alignement of label in a layout
     * @param  vAlign  The vertical alignement of label in a layout
     * @return the {@link LyFieldConstraint.VAlign} matching the string vAlign.
     * @exception  IllegalArgumentException  Error when vAlign doesn't match
     */
    static LyFieldConstraint.VAlign getConstraintVAlign(String vAlign) {
        if (vAlign == null)
            return null;
        LyFieldConstraint.VAlign result = Enum.valueOf(LyFieldConstraint.VAlign.class, vAlign);
        if (result != null)
            return result;
        
        throw new IllegalArgumentException("BF AppEngine : Invalid constraint vertical alignement " + vAlign);
    }

//----------------------------------------------------------------------------
    /**
     * Returns the filling of label in a layout
     * @param  fill  The filling of label in a layout
     * @return the {@link LyFieldConstraint.Fill} matching the string fill.
     * @exception  IllegalArgumentException  Error when fill doesn't match
     */
    static LyFieldConstraint.Fill getConstraintFill(String fill) {
        if (fill == null)
            return null;
        LyFieldConstraint.Fill result = Enum.valueOf(LyFieldConstraint.Fill.class, fill);
        if (result != null)
            return result;
        
        throw new IllegalArgumentException("BF AppEngine : Invalid constraint filling " + fill);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne l'index d'une mark ; les marks inconnues sont ajoutees
     * aux marks extra si <code>add</code> est vrai.
     *
     * @param  type                            type de marks
     * @param  markName                        nom de la mark
     * @param  add                             ajouter la mark si elle est inconnue
     * @return                                  index de la mark, ou -1
     * @exception  IllegalArgumentException      type de marks invalide
     */
    public static int getMarkIndex(LyBitSet.Type type, String markName, boolean add) {
        // Indices form one space per mark type. Fixed marks take 0..n-1 in array order, and extra
        // marks follow from n in the order they were first added. With the 33 field marks, the
        // first extra field mark gets 33 and the second 34. Reordering or inserting into a fixed
        // array shifts every later index, extra marks included.
        String mark[];
        Vector<String> tv;
        // A null type, like any type other than the three mark kinds, ends in
        // IllegalArgumentException.
        if (type == LyBitSet.Type.A_MARKS) {
            mark = actionMarks;
            // Extra lists are created on the first lookup for their type and are never emptied in
            // this class, so an extra index keeps naming the same mark.
            if (extraActionMarks == null) extraActionMarks = new Vector<String>();
            tv = extraActionMarks;
        }
        else if (type == LyBitSet.Type.C_MARKS) {
            mark = classInfoMarks;
            if (extraClassInfoMarks == null) extraClassInfoMarks = new Vector<String>();
            tv = extraClassInfoMarks;
        }
        else if (type == LyBitSet.Type.F_MARKS) {
            mark = fieldInfoMarks;
            if (extraFieldInfoMarks == null) extraFieldInfoMarks = new Vector<String>();
            tv = extraFieldInfoMarks;
        }
        else throw new IllegalArgumentException("BF AppEngine : invalid mark type " + type);

        int result = -1;
        int n = mark.length;
        // Interning lets the loop below match by reference, since every entry of the three mark
        // arrays is interned. A null markName throws NullPointerException here.
        markName = markName.intern();
        // The loop stops at the first match, so a fixed mark always wins over an extra mark of the
        // same name.
        for (int i = 0; result < 0 && i < n; i++) {
            if (mark[i] ==  markName) {
                result = i;
            }
        }
        if (result < 0) { // pas d existant
            // indexOf keeps a name from being added twice, so repeated calls for the same unknown
            // name return the same index.
            result = tv.indexOf(markName);
            if (result < 0) {
                // With add false an unknown name gives -1 and nothing is added, though the extra
                // list for this type has already been created above.
                if (add == false) return -1;
                tv.addElement(markName);
                result = tv.size() - 1;
            }
            // Shifts the position in the extra list past the fixed marks; extra position 2 among
            // the 2 class marks gives 4.
            result += n;
        }
        return result;
    }

    //----------------------------------------------------------------------------
    /**
     * Retourne le nom de la mark d'index <code>markIndex</code>.
     *
     * @param  type                            type de marks
     * @param  markIndex                       index de la mark
     * @return                                  nom de la mark, ou null
     * @exception  IllegalArgumentException      type de marks invalide
     */
    public static String getMarkName(LyBitSet.Type type, int markIndex) {
        // Inverse of getMarkIndex over the same index space. A negative index gives null, as does
        // an index past the extra marks.
        if (markIndex < 0) return null;
        String mark[];
        Vector<String> tv;
        if (type == LyBitSet.Type.A_MARKS) {
            mark = actionMarks;
            tv = extraActionMarks;
        }
        else if (type == LyBitSet.Type.C_MARKS) {
            mark = classInfoMarks;
            tv = extraClassInfoMarks;
        }
        else if (type == LyBitSet.Type.F_MARKS) {
            mark = fieldInfoMarks;
            tv = extraFieldInfoMarks;
        }
        else throw new IllegalArgumentException("BF AppEngine : invalid mark type " + type);

        String result = null;
        int n = mark.length;
        // Indices below the fixed array length read the fixed array; field mark 2 is "notNull".
        if (markIndex < n) return mark[markIndex];
        markIndex -= n;
        // tv stays null until getMarkIndex has run for this type, and the name is then null.
        if (tv != null && markIndex < tv.size()) result =  tv.elementAt(markIndex);
        return result;
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the action marks.
     *
     * @return  a copy of the fixed action marks.
     */
    public static String[] getActionMarks() {
        // clone gives a new array, so writing into the result leaves the mark table and its
        // indices unchanged.
        return  actionMarks.clone();
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the extra action marks.
     *
     * @return  the list of all the extra action marks.
     */
    public static String[] getExtraActionMarks() {
        // null when no action mark lookup has happened yet, rather than an empty array. Otherwise
        // a new array of the extra marks in index order, which does not follow later additions.
        return  (extraActionMarks == null ? null : extraActionMarks.toArray(new String[extraActionMarks.size()]));
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the class info marks.
     *
     * @return  a copy of the fixed class info marks.
     */
    public static String[] getClassInfoMarks() {
        return  classInfoMarks.clone();
    }

    //----------------------------------------------------------------------------
    /**
     * Returns the extra class info marks.
     *
     * @return  the list of all the extra class info marks.
     */
    public static String[] getExtraClassInfoMarks() {
        return  (extraClassInfoMarks == null ? null : extraClassInfoMarks.toArray(new String[extraClassInfoMarks.size()]));
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the field info marks.
     *
     * @return  a copy of the fixed field info marks.
     */
    public static String[] getFieldInfoMarks() {
        return fieldInfoMarks.clone();
    }

    //----------------------------------------------------------------------------
    /**
     * Returns the extra field info marks.
     *
     * @return  the list of all the extra field info marks.
     */
    public static String[] getExtraFieldInfoMarks() {
        return  (extraFieldInfoMarks == null ?
                 null : extraFieldInfoMarks.toArray(new String[extraFieldInfoMarks.size()]));
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'action d'un bean de field.
     *
     * @param  action                            Type d'action d'un field
     *                                           sous la forme d'une
     *                                           <code>String</code>
     * @return                                   Le type sous la forme d'une <code>LyFieldBean.Type</code>
     * @exception  IllegalArgumentException      Exception d'argument invalide
     */
    static LyFieldBean.Type getFieldBeanActionType(String action) {
        if (action == null) {
            return null;
        }
        LyFieldBean.Type result = Enum.valueOf(LyFieldBean.Type.class, action);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid bean action " + action);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le niveau d'un LyControl.
     *
     * @param  level                             Niveau d'un LyControl sous la
     *                                           forme d'une <code>String</code>
     * @return                                   Niveau sous la forme d'un
     *	 <code>LyControl.Level</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyControl.Level getControlLevel(String level) {
        if (level == null) {
            return null;
        }
        LyControl.Level result = Enum.valueOf(LyControl.Level.class, level);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid control level " + level);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne le type d'un label d'un objet graphique.
     *
     * @param  type                              Type du label d'un objet
     *                                           graphique obtenu a partir d'une
     *                                           <code>String</code>
     * @return                                   Le type sous la forme d'un
     *	 <code>LyInfoLabel.Type</code>
     * @exception  IllegalArgumentException      type errone
     */
    static LyInfoLabel.Type getInfoLabelType(String type) {
        if (type == null) {
            return null;
        }
        LyInfoLabel.Type result = Enum.valueOf(LyInfoLabel.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid label type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne l'etat d'un <code>LyFieldGroup</code>.
     *
     *
     * @param  state                             etat d'une
     *	 <code>LyFieldGroup</code>
     * @return                                   L'etat sous la forme d'un
     *	 <code>LyFieldGroup.State</code>
     * @exception  IllegalArgumentException      etat errone
     */
    static LyFieldGroup.State getFieldGroupState(String state) {
        if (state == null) {
            return null;
        }
        LyFieldGroup.State result = Enum.valueOf(LyFieldGroup.State.class, state);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid field group state " + state);
    }


    //----------------------------------------------------------------------------
    /**
     * Return the formSave type matching the string.
     *
     * @param  type                              String containing the
     *	 formSaveType
     * @return                                   form save type as a
     *	 <code>LyFormSave.Type</code>
     * @exception  IllegalArgumentException      invalid argument exception
     */
    static LyFormSave.Type getFormSaveType(String type) {
        if (type == null) {
            return null;
        }
        LyFormSave.Type result = Enum.valueOf(LyFormSave.Type.class, type);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Leonardi : Invalid form save type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne la propriete d'affichage d'une preference.
     *
     * @param  showAs                            La propriete d'affichage
     *	 obtenue a partir d'une
     *	 <code>String</code>
     * @return                                   La propriete d'affichage sous
     *	 la forme d'un <code>LyPreference.ShowAs</code>
     * @exception  IllegalArgumentException      exception
     */
    static LyPreference.ShowAs getPreferenceShowAs(String showAs) {
        if (showAs == null) {
            return null;
        }
        LyPreference.ShowAs result = Enum.valueOf(LyPreference.ShowAs.class, showAs);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("BF AppEngine : Invalid relation show_as value " + showAs);
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the Number used in the LyNumberFieldInfoType.
     *
     * @param  type                              Numerical format of a value
     * @param  number                            Number
     * @return                                   the number with the good format
     */
    static Number parseNumber(LyNumberFieldInfo.Type type, Number number) {
        // Converts with the narrowing of Number, so fractions are cut and out-of-range values
        // wrap: 3.7 as INT gives 3, and 70000 as SHORT gives 4464. A null or other type returns
        // the number unchanged.
        if (number == null)
            return null;
        if (type == LyNumberFieldInfo.Type.INT)
            return new Integer(number.intValue());
        if (type == LyNumberFieldInfo.Type.SHORT)
            return new Short(number.shortValue());
        if (type == LyNumberFieldInfo.Type.LONG)
            return new Long(number.longValue());
        if (type == LyNumberFieldInfo.Type.DOUBLE)
            return new Double(number.doubleValue());
        if (type == LyNumberFieldInfo.Type.FLOAT)
            return new Float(number.floatValue());
        return number;
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the Number used in the LyNumberFieldInfoType.
     *
     * @param  type                              Numerical format of a value
     * @param  token                             String
     * @return                                   le nombre dans le bon format
     * @exception  IllegalArgumentException      format number error
     */
    static Number parseNumber(LyNumberFieldInfo.Type type, String token) {
        // A token out of range for the type, such as "70000" for SHORT, or a fraction for an
        // integer type, fails as NumberFormatException and is rethrown as
        // IllegalArgumentException.
        try {
            if (type == LyNumberFieldInfo.Type.INT)
                return new Integer(token);
            if (type == LyNumberFieldInfo.Type.SHORT)
                return new Short(token);
            if (type == LyNumberFieldInfo.Type.LONG)
                return new Long(token);
            // For DOUBLE and FLOAT a null token throws NullPointerException, which this catch does
            // not take.
            if (type == LyNumberFieldInfo.Type.DOUBLE)
                return new Double(token);
            if (type == LyNumberFieldInfo.Type.FLOAT)
                return new Float(token);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("BF AppEngine :  invalid number format " + token);
        }
        // Reached for a null type or a type without a branch above.
        throw new IllegalArgumentException("BF AppEngine : invalid number type " + type);
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the int value of a token.
     *
     * @param  token                             String
     * @return                                   l'entier, ou -1 si token est vide
     * @exception  IllegalArgumentException      format number error
     */
    static int parseInt(String token) {
        // -1 stands for an absent value, so it cannot be told apart from the token "-1". Spaces
        // are not trimmed, so " 5" is rejected.
        if (token == null || token.length() == 0)
            return -1;
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("BF AppEngine :  invalid int format " + token);
        }
    }


    //----------------------------------------------------------------------------
    /**
     * Retourne une <code> Date</code> correspondant a la <code>String
     * token</code>.
     *
     * @param  token                             Une <code>String</code>
     *                                           correspondant a une date
     * @return                                   Un objet <code> Date</code>
     *                                           correspondant a la date
     *	 constituant <code>token</code>
     * @exception  IllegalArgumentException      Exception
     */
    static Date parseDate(String token) {
        // Null or empty text gives null rather than an exception.
        if (token == null || token.length() == 0) {
            return null;
        }
        try {
            // The no-argument SimpleDateFormat uses the default pattern of the default locale, so
            // the accepted text depends on the JVM locale. A new instance per call keeps its parse
            // state out of other threads.
            SimpleDateFormat format = new SimpleDateFormat();
            // parse reads from the start of the text and may leave trailing text unread.
            return (format.parse(token));
        } catch (ParseException ex) {
            throw new IllegalArgumentException("BF AppEngine : invalid date format " + token);
        }
    }


    //----------------------------------------------------------------------------
    /**
     * Register le last extra mark index, after an extra construction.
     *
     */
   public static void  registerExtraMarksIndexes() {
       // Each value is recorded only while it is still 0, so later calls keep the first recorded
       // size until clearExtraMarksIndexes runs. With 3 extra field marks the field value becomes
       // 3 and stays 3 even if more marks are added. An existing but empty list records 0, which
       // still counts as unset and is read again on the next call. -1 means that type had no
       // lookup yet.
       if (LAST_EXTRA_ACTION_MARKS == 0) {
           LAST_EXTRA_ACTION_MARKS = (extraActionMarks == null ? -1 : extraActionMarks.size());
       }
       if (LAST_EXTRA_CLASS_MARKS == 0) {
           LAST_EXTRA_CLASS_MARKS = (extraClassInfoMarks == null ? -1 : extraClassInfoMarks.size());
       }
       if (LAST_EXTRA_FIELD_MARKS == 0) {
           LAST_EXTRA_FIELD_MARKS = (extraFieldInfoMarks == null ? -1 : extraFieldInfoMarks.size());
       }
   }

    //----------------------------------------------------------------------------
    /**
     * Clear les last extra mark index, apres mise a jour
     *
     */
   public static void  clearExtraMarksIndexes() {
       // Back to the unset value, so the next registerExtraMarksIndexes call records the sizes as
       // they are then.
       LAST_EXTRA_ACTION_MARKS = 0;
       LAST_EXTRA_CLASS_MARKS = 0;
       LAST_EXTRA_FIELD_MARKS = 0;
   }

}
