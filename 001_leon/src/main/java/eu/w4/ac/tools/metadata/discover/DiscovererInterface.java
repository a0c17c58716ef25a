/*
 * Contract to create, delete and return the root of discovery objects.
 */
package eu.w4.ac.tools.metadata.discover;

import leon.data.LyObject;

public interface DiscovererInterface {

	boolean deleteDiscoveryObjects();

	boolean createDiscoveryObjects();

	LyObject getRootDiscoveryObject();
}
