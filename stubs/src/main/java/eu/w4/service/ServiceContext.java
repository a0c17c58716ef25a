// Stand-in for eu.w4.service.ServiceContext (no registry serves it).
package eu.w4.service;

/**
 * The context a service runs in; it receives the messages the service reports.
 */
public interface ServiceContext {

	void log(String message);
}
