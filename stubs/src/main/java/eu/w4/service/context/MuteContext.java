// Stand-in for eu.w4.service.context.MuteContext (no registry serves it).
package eu.w4.service.context;

import eu.w4.service.ServiceContext;

/**
 * A context that drops the messages of the service.
 */
public class MuteContext implements ServiceContext {

	public void log(String message) {
	}
}
