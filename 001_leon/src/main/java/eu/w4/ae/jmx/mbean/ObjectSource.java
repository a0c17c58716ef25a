/*
 * JMX bean for one class info. It reports the class info's id and an object count taken from that
 * class info's object source on every read.
 */
package eu.w4.ae.jmx.mbean;

import leon.data.LyObjectSource;
import leon.info.LyClassInfo;

public class ObjectSource implements ObjectSourceMBean
{
    private final LyClassInfo _classInfo;

    public ObjectSource ( LyClassInfo classInfo )
    {
        _classInfo = classInfo;
    }

    /*
     * ObjectSourceMBean implementation
     */

    public String getClassInfo ( )
    {
        return _classInfo.getId();
    }

    public int getNumberOfObjects ( )
    {
        // The object source is fetched again on each call rather than cached in the constructor.
        LyObjectSource objectSource = _classInfo.getObjectSource();
        return objectSource.getSize(null , true); 
    }
}
