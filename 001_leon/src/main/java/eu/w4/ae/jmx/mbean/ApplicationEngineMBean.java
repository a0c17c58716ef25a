/*
 * Management interface for the engine: its version string, plus an operation that closes every
 * application.
 */
package eu.w4.ae.jmx.mbean;

import eu.w4.common.jmx.Description;

import java.io.IOException;

@Description("Informations about Application Engine")
public interface ApplicationEngineMBean
{
    @Description("Application Engine version")
    String getApplicationEngineVersion ( );

    @Description("Close all applications")
    void closeAll ( ) throws IOException;
}
