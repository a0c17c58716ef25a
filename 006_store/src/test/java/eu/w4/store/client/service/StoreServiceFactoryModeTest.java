/*
 * Checks that StoreServiceFactory.getStoreService rejects bad configurations, each with its own
 * exception type. Every case builds a map holding only a communication mode and an RMI registry
 * port.
 */
package eu.w4.store.client.service;

import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.util.ConversionException;
import eu.w4.store.client.NoLocalServiceRunningException;
import eu.w4.store.client.UnknownCommunicationModeException;
import eu.w4.store.client.configuration.ConfigurationException;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Refusals of StoreServiceFactory before any server is contacted.
 */
class StoreServiceFactoryModeTest
{
	@Test
	void refusesUnknownModesNoLocalServiceAndInvalidPorts()
	{
		assertThrows(UnknownCommunicationModeException.class, () -> StoreServiceFactory.getStoreService(parameters("smtp", null)));
		// In local mode the factory must refuse, because this test starts no local service.
		assertThrows(NoLocalServiceRunningException.class, () -> StoreServiceFactory.getStoreService(parameters("local", null)));
		// 70000 parses as an integer but is above 65535, the largest TCP port, so the factory
		// rejects it as a configuration error rather than a conversion error.
		assertThrows(ConfigurationException.class, () -> StoreServiceFactory.getStoreService(parameters("rmi", "70000")));
		// A port that is not a number fails while being converted, before its range is checked.
		assertThrows(ConversionException.class, () -> StoreServiceFactory.getStoreService(parameters("rmi", "port")));
	}

	private static Map<ConfigurationParameter, String> parameters(String communicationMode, String rmiPort)
	{
		Map<ConfigurationParameter, String> parameters = new HashMap<ConfigurationParameter, String>();
		parameters.put(NetworkConfigurationParameter.COMMUNICATION_MODE, communicationMode);
		// HashMap accepts null values, so the port key is present even when rmiPort is null.
		parameters.put(NetworkConfigurationParameter.RMI__REGISTRY_PORT, rmiPort);
		return parameters;
	}
}
