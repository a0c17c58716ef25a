package eu.w4.common.log;

/**
 * Indicates which messages should be logged.
 * 
 */
public enum Level
{
    /** Log everything from the logger */
    ALL,

    /** Logs trace, debug, info, warning and error messages */
    TRACE,

    /** Logs debug, info, warning and error messages */
    DEBUG,

    /** Logs info, warning and error messages */
    INFO,

    /** Logs warning and error messages */
    WARNING,

    /** Only logs error messages */
    ERROR,

    /** Does not log anything */
    OFF
}
