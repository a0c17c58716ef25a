package eu.w4.common.configuration;

/**
 * Key of a connection or configuration value, given in maps of values (implemented by enums of keys).
 */
public interface ConfigurationKey
{
}
