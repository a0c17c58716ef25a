package leon.data;

/**
 * This interface is for defining listeners on LyObjects.
 *
 */
public interface LyDataSourceListener {

    /** Internal member */
    // ----------------
    public static final String __VERSION =
    "$Id: LyDataSourceListener.java 28422 2010-11-03 12:03:38Z devuser2 $";

    /* ------------------------- */
    /*        Listener           */
    /* ------------------------- */

    /**
     * This methods receives events notifying object creation.
     */
    public boolean objectCreated(LyDataSourceEvent e);

    /**
     * This method receives events notifying object modification.
     */
    public boolean objectModified(LyDataSourceEvent e);

    /**
     * This method receives events notifying object deletion.
     */
    public boolean objectDeleted(LyDataSourceEvent e);

}
