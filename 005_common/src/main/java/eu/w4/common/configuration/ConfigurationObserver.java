/*
 * Callback that Configuration runs after each reload, while still holding its lock.
 */
package eu.w4.common.configuration;

public interface ConfigurationObserver
{
	void configurationReloaded();
}
