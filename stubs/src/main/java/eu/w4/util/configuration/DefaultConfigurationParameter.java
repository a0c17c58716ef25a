// Stand-in for the BPM engine's eu.w4.util.configuration.DefaultConfigurationParameter (outside
// code served by no registry): the engine configuration parameters the studio reads, by name.
package eu.w4.util.configuration;

/**
 * Engine configuration parameters, each named by its key in the engine configuration.
 */
public enum DefaultConfigurationParameter
{
    /** Port of the engine's RMI registry */
    NET_RMI_REGISTRY_PORT("net.rmi.registryPort");

    private final String _name;

    private DefaultConfigurationParameter(String name)
    {
        _name = name;
    }

    /**
     * @return the key of the parameter in the engine configuration
     */
    public String getName()
    {
        return _name;
    }
}
