/*
 * Management interface for one session: its id, state text, validity, creation date, logged-in
 * username and a close operation, each labelled with @Description.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.common.jmx.Description;

import java.io.IOException;
import java.util.Date;

@Description("Informations about a session")
public interface SessionMBean
{
    @Description("Session identifier")
    String getSessionId ( );

    @Description("Session state")
    String getState ( );

    @Description("Indiciates if the session is valid or not")
    boolean getValid ( );

    @Description("Creation date of the session")
    Date getCreationDate ( );

    @Description("Username of the currently logged on user")
    String getUsername ( );

    @Description("Close the session")
    void close ( ) throws IOException;
}
