package leon.data;

import java.util.Vector;

/**
 * Interface for getting all DataSource listeners of an object.
 */
public interface LyGetDataSourceListenersInterface
{
    /**
     * __VERSION  identifier.
     */
    public final static String __VERSION = "$Id: LyGetDataSourceListenersInterface.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * getDataSourceListeners
     * @return a Vector holding the object's listeners
     */
    public Vector<LyDataSourceListener> getDataSourceListeners();
}
