package eu.w4.store.solution.client;

import java.util.Collection;

/**
 * Connector
 */
public interface Connector extends ConnectorAssociatedFile {

	/**
	 * @return connector name
	 */
	String getName();

	/**
	 * @param name
	 *            connector name
	 */
	void setName(String name);

	/**
	 * @return connector version
	 */
	String getVersion();

	/**
	 * @param version
	 *            connector version
	 */
	void setVersion(String version);

	/**
	 * @return path of parent folder in which connector must be deployed
	 */
	String getParentFolderRelativePath();

	/**
	 * @param folderRelativePath
	 *            path of parent folder in which connector must be deployed
	 */
	void setParentFolderRelativePath(String folderRelativePath);

	/**
	 * Connector extends ConnectorAssociatedFile, so a connector has its own id, file path and file
	 * name besides these associated files.
	 */
	Collection<ConnectorAssociatedFile> getAssociatedFiles();

	void setAssociatedFiles(Collection<ConnectorAssociatedFile> associatedFiles);
}
