/*
 * Describes a connector file as a store object with an identifier, a file path and a file name.
 */
package eu.w4.store.solution.client;

import eu.w4.store.client.StoreObject;

/**
 * Connector file
 */
public interface ConnectorAssociatedFile extends StoreObject {

	/*
	 * Id
	 */

	Long getId();

	void setId(long id);

	/*
	 * Base
	 */

	String getFilePath();

	void setFilePath(String filePath);

	/*
	 * Other properties
	 */

	String getFileName();

	void setFileName(String fileName);
}
