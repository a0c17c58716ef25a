// Stand-in for eu.w4.service.Service, the plug-in API of the services (no registry serves it):
// only the members the engine calls.
package eu.w4.service;

import java.util.Map;

/**
 * A service: initialised with its properties, called with input parameters, giving its output
 * parameters by name.
 */
public interface Service {

	void init(ServiceContext context, Map<String, Object> properties);

	Map<String, Object> call(ServiceContext context, Map<String, Object> parameters);

	void dispose(ServiceContext context);
}
