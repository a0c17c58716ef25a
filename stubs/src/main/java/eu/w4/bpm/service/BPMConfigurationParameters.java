// Stand-in for the BPM engine client's eu.w4.bpm.service.BPMConfigurationParameters (outside code
// served by no registry): the configuration values of an engine, by parameter name.
package eu.w4.bpm.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration values of an engine server.
 */
public class BPMConfigurationParameters implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, String> _values = new HashMap<String, String>();

    public BPMConfigurationParameters(Map<String, String> values)
    {
        _values.putAll(values);
    }

    /**
     * @param name name of a configuration parameter
     * @return its value, or null when the engine does not set it
     */
    public String getValue(String name)
    {
        return _values.get(name);
    }
}
