/*
 * Management interface for one class info: its identifier and its cached object count.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.common.jmx.Description;

@Description("Informations about a LyClassInfo")
public interface ObjectSourceMBean
{
    @Description("LyClassInfo identifier")
    String getClassInfo ( );

    @Description("Number of objects in cache")
    int getNumberOfObjects ( );
}
