package leon.data;

/**
 * Listener interface used to get informed when contexts
 * have moved one to another.
 */
public interface LyContextListener {
    /**
     * Interface fields are implicitly static and final, so implementing classes inherit this one.
     */
    public static final String
	__VERSION = "$Id: LyContextListener.java 28422 2010-11-03 12:03:38Z bjones $";

    /**
     * Called on the context when it is moved to another.
     * @param context the from context.
     * @param newContext the to context.
     */
    public void contextEnded(LyContext context, 
			     LyContext newContext);
}
