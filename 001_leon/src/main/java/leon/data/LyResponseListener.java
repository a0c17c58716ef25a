package leon.data;

/**
 * The interface to implement if one wants to be notified of the response of an asynchronous query.
 */

public interface LyResponseListener
{
    /**
     * The newResponse method is called by a LyResponse object when it receives a new object.
     *
     * @param response The response that triggered the call.
     * @param obj The LyObject received by the response.
     * @param values The values returned by the query.
     */
    public void newResponse(LyResponse response, Object obj, LyValueSet values);

    /**
     * The endResponse method is called by a LyResponse object when it has ended receiving all
     * objects.
     *
     * @param response The response terminated.
     */
    public void endResponse(LyResponse response);

    /**
     * Interface fields are implicitly public static final. LyResponse calls newResponse once per
     * accepted object and endResponse when a null object is added.
     */
    public static final String  __VERSION    = "$Id: LyResponseListener.java 28422 2010-11-03 12:03:38Z msmith $";
}
