/*
 * Management interface for one application: its id, valid and sleeping flags, session count, and a
 * close operation. The @Description texts annotate each attribute.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.common.jmx.Description;

import java.io.IOException;

@Description("Informations about an application")
public interface ApplicationMBean
{
    @Description("Application identifier")
    String getApplicationId ( );

    @Description("Indicates if the application is valid or not")
    boolean getValid ( );

    @Description("Indicates if the application is in sleeping mode or not")
    boolean getSleeping ( );

    @Description("Number of sessions")
    int getSessionCount ( );

    @Description("Close the application")
    void close ( ) throws IOException;
}
