package eu.w4.store.client.internal;

/**
 * Sub-protocol to use with the HTTP protocol
 */
public enum HttpSubProtocol
{
    /**
     * Multiple calls sub-protocol : for each method calls, client will make several HTTP post
     * requests : one per parameter, then once all parameters are sent, make a last 'result' request
     * waiting for the final result
     */
    MULTIPLE_CALLS,

    /**
     * Single call sub-protocol : for each method calls, client will make a single post request
     * containing all parameters of the call, then wait for the result
     */
    SINGLE_CALL;
}
