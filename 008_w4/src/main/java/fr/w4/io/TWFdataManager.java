/*
 * Serves as a singleton that holds the wire-format constants shared by the data and graphic
 * streams, and creates serializable instances through the inherited createNewObject. The
 * WF_ENGINE_VERSION_* values are protocol version numbers, and WF_ENGINE_VERSION is the one the
 * graphic streams pass to their base constructors. getEmptyObject and getNewObject both return a
 * fresh instance by the same path.
 */
package fr.w4.io;

import fr.w4.TWFexception;
import fr.w4.runtime.dynamic.TWFnativeRuntimeFactory;

public class TWFdataManager extends TWFnativeRuntimeFactory
{

    /**
     * Readable names for the checkEmpty and consIndicator arguments that callers pass to the
     * stream methods.
     */
    public static final boolean INDICATOR_IS_NOT_SET = false;
    public static final boolean INDICATOR_IS_SET = true;

    public static final boolean IS_NOT_BIG_ARRAY = false;
    public static final boolean IS_BIG_ARRAY = true;

    public static final boolean UTF8_IS_NOT_USED = false;

    /**
     * Short values written for booleans; readers treat every nonzero value as true.
     */
    public static final short BOOLEAN_INDICATOR_FALSE = 0;
    public static final short BOOLEAN_INDICATOR_TRUE = 1;

    /**
     * Serves both as the start offset for writeBytes and as the zero length written for a null
     * string.
     */
    public static final int BEGIN_INDEX = 0;
    /**
     * Fixed width of a character field: writeCharsAndPad always emits exactly this many bytes, and
     * the graphic reader always reads this many.
     */
    public static final int CHAR_NB = 32;

    public static final int SIZEOF_SHORT = 2;
    public static final int SIZEOF_INT = 4;
    public static final int SIZEOF_FLOAT = 4;

    public static final int WF_ENGINE_VERSION_UNKNOWN = 0;

    public static final int WF_ENGINE_VERSION_OLD_LOCAL_ENV = 20;
    /**
     * Two names share 9986, so those features are tied to the same protocol version.
     */
    public static final int WF_ENGINE_VERSION_MULTI_INSTANCE = 9986;
    public static final int WF_ENGINE_VERSION_CALENDAR = 9986;
    public static final int WF_ENGINE_VERSION_BLOB = 16650;
    public static final int WF_ENGINE_VERSION_PROTOTYPE = 16652;
    public static final int WF_ENGINE_VERSION_SYNCHRONISATION = 20485;
    public static final int WF_ENGINE_VERSION_POST_IT = 20486;
    public static final int WF_ENGINE_VERSION_PRIVATE_VAR = 20487;
    public static final int WF_ENGINE_VERSION_PROCEDURE_CONST = 20488;
    public static final int WF_ENGINE_VERSION_NODE_PROPERTY = 20489;
    public static final int WF_ENGINE_VERSION_HTTP_NOTIF_NODE = 20490;
    public static final int WF_ENGINE_VERSION_CONNECTOR_NODE = 20491;
    public static final int WF_ENGINE_VERSION_IGNORE_OUT = 20492;
    public static final int WF_ENGINE_VERSION_OTHERWISE = 20493;
    public static final int WF_ENGINE_VERSION_XOR = 20494;
    public static final int WF_ENGINE_VERSION_CANCEL = 20495;
    public static final int WF_ENGINE_VERSION_EXTERNAL_ASSIGNMENT = 20496;
    public static final int WF_ENGINE_VERSION_BUILTIN_VARIABLE = 20497;
    public static final int WF_ENGINE_VERSION_PROTO_VERSIONED = 20498;
    public static final int WF_ENGINE_VERSION_VAR_WITH_BUSINESS_TYPE = 20499;
    public static final int WF_ENGINE_VERSION_EXPRESSION = 20500;
    public static final int WF_ENGINE_VERSION_EXPR_MAPPING = 20501;
    public static final int WF_ENGINE_VERSION_DOMAINS = 20502;
    public static final int WF_ENGINE_VERSION_WAIT_FOR = 20503;
    public static final int WF_ENGINE_VERSION_PROC_ATTRIBUTES = 20504;

    /**
     * Set to the highest version listed; the graphic streams use it as their protocol version.
     */
    public static final int WF_ENGINE_VERSION = WF_ENGINE_VERSION_PROC_ATTRIBUTES;

    public static final String UTF8 = "UTF-8";

    public static final byte[] PADDING = new byte[4];

    /**
     * Created eagerly when the class loads; with the constructor private, getDataManager is the
     * only way to obtain it.
     */
    private final static TWFdataManager instance = new TWFdataManager();

    private TWFdataManager()
    {
        super();
    }

    public static TWFdataManager getDataManager()
    {
        return instance;
    }

    /**
     * Follows the same path as getNewObject; writeObject calls it to stand in for null data when
     * no indicator is written.
     */
    TWFserializable getEmptyObject(Class dataClass) throws TWFexception
    {
        return getNewObject(dataClass);
    }

    TWFserializable getNewObject(Class dataClass) throws TWFexception
    {
        return createNewObject(dataClass);
    }

}
