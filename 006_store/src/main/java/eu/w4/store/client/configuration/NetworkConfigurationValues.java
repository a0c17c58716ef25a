package eu.w4.store.client.configuration;

/**
 * List of available values for the different {@link NetworkConfigurationParameter}
 */
public interface NetworkConfigurationValues
{
    /** Local communication */
    public static final String COMMUNICATION_MODE__LOCAL = "local";

    /** Using RMI */
    public static final String COMMUNICATION_MODE__RMI = "rmi";

    /** Using HTTP */
    public static final String COMMUNICATION_MODE__HTTP = "http";

    // ---- [Sub-protocols using the HTTP communication type] ----

    /**
     * Multiple calls sub-protocol : for each method calls, client will make several HTTP post
     * requests : one per parameter, then once all parameters are sent, make a last 'result' request
     * waiting for the final result
     */
    public static final String HTTP_SUB_PROTOCOL__MULTIPLE_CALLS = "MULTIPLE_CALLS";

    /**
     * Single call sub-protocol : for each method calls, client will make a single post request
     * containing all parameters of the call, then wait for the result
     */
    public static final String HTTP_SUB_PROTOCOL__SINGLE_CALL = "SINGLE_CALL";
}
