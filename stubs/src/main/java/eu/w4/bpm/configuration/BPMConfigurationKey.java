// Stand-in for the BPM engine client's eu.w4.bpm.configuration.BPMConfigurationKey (outside code
// served by no registry): the keys of the connection information given to WFServiceFactory.
package eu.w4.bpm.configuration;

import eu.w4.common.configuration.ConfigurationKey;

/**
 * Keys of the information used to connect to an engine.
 */
public enum BPMConfigurationKey implements ConfigurationKey
{
    /** "host:port" of the engine */
    W4_SUITE_SERVER_HOST("w4.suite.server.host"),

    /** Name of the engine instance */
    W4_SUITE_SERVER_INSTANCE("w4.suite.server.instance");

    private final String _name;

    private BPMConfigurationKey(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }
}
