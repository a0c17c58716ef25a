/*
 * Contract every transformer meets: receive launch properties, then run the transformation.
 */
package eu.w4.ac.tools.metadata.transform;

import eu.w4.ac.launch.StudioLaunchProperties;

public interface DiscoveryTransformerInterface {

	public boolean discoveryToStudio(boolean inThread);
	public void addProperties(StudioLaunchProperties properties);
	
}
