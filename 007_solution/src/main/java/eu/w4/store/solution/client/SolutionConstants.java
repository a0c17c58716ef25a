/*
 * Holds the string names shared by solution handling: a default version, the aspect prefix, aspect
 * names for solutions, activities, roles, business types, procedures, connectors and connector
 * files, item names for their collections, and property keys. Every property key here begins with
 * "w4:", which is the aspect prefix followed by a colon.
 */
package eu.w4.store.solution.client;

public interface SolutionConstants {

	String DEFAULT_VERSION = "1.0";

	/**
	 * The bare prefix has no colon, and the property keys below spell out "w4:" in full rather
	 * than building it from this constant.
	 */
	String ASPECT_PREFIX = "w4";

	//
	// Aspects Names
	//

	String ASPECT_NAME__SOLUTION_CONTAINER = "solutionContainer";
	
	String ASPECT_NAME__SOLUTION = "solution";

	String ASPECT_NAME__ACTIVITY = "activity";

	String ASPECT_NAME__ROLE = "role";

	String ASPECT_NAME__BUSINESS_TYPE = "businessType";

	String ASPECT_NAME__PROCEDURE = "procedure";

	String ASPECT_NAME__CONNECTOR = "connector";
	
	/**
	 * This is the only file aspect among these names; its path and content keys are at the end of
	 * this interface.
	 */
	String ASPECT_NAME__CONNECTOR_FILE = "connectorFile";

	//
	// Items
	//

	String ITEM_NAME__ACTIVITIES = "activities";

	String ITEM_NAME__ROLES = "roles";

	String ITEM_NAME__PROCEDURES = "procedures";

	String ITEM_NAME__BUSINESS_TYPES = "businessTypes";
	
	String ITEM_NAME__CONNECTORS = "connectors";

	//
	// Properties Names
	//

	String PROPERTY_NAME__AUTHOR_NAME = "w4:authorName";

	String PROPERTY_NAME__CREATION_DATE = "w4:creationDate";

	String PROPERTY_NAME__DESCRIPTION = "w4:description";
	
	String PROPERTY_NAME__NAME = "w4:name";
	
	String PROPERTY_NAME__VERSION = "w4:version";
	
	String PROPERTY_NAME__KEYWORDS = "w4:keywords";
	
	String PROPERTY_NAME__LASTPUBLISH = "w4:lastpublish";
	
	String PROPERTY_NAME__HAS_APPLICATION = "w4:hasApplication";
	
	String PROPERTY_NAME__HAS_PROCESS = "w4:hasProcess";

	/**
	 * Named after the parent folder path that a Connector exposes for deployment.
	 */
	String PROPERTY_NAME__PARENT_FOLDER_RELATIVE_PATH = "w4:parentFolderRelativePath";

	String PROPERTY_NAME__TYPE = "w4:type";

	String PROPERTY_NAME__UPPER_ROLE = "w4:upperRole";

	String PROPERTY_NAME__PUBLICATION_STATUS = "w4:publicationStatus";
	
	String PROPERTY_NAME__REVISION_NUMBER = "w4:revisionNumber";

	String PROPERTY_NAME__NODE_NAMES = "w4:nodeNames";

	String PROPERTY_NAME__DATA = "w4:data";

	String PROPERTY_NAME__DATA_ICN = "w4:dataIcn";

	String PROPERTY_NAME__DATA_VARIABLES = "w4:dataVariables";

	String PROPERTY_NAME__VARIABLE_BUSINESS_TYPES = "w4:variableBusinessTypes";

	String PROPERTY_NAME__DEFINITION = "w4:definition";
	
	String PROPERTY_NAME__INITIATOR_ROLE = "w4:initiatorRole";
	
	String PROPERTY_NAME__RESPONSIBLE_ROLE = "w4:responsibleRole";
	
	String PROPERTY_NAME__NODE_ROLES = "w4:nodeRoles";
	
	String PROPERTY_NAME__SUB_PROCEDURES = "w4:subProcedures";
	
	String PROPERTY_NAME__ACTIVITIES = "w4:activities";
	
	String PROPERTY_NAME__CONNECTOR_DEFINTIONS = "w4:connectorDefinitions";
	
	String PROPERTY_NAME__DEFINITION_FILE = "w4:definitionFile";
	
	String PROPERTY_NAME__DEFINITION_FILE_CONTENT = "w4:definitionFileContent";
	
	String PROPERTY_NAME__ASSOCIATED_FILES = "w4:associatedFiles";
	
	// ConnectorFile
	
	String PROPERTY_NAME__PATH = "w4:path";
	
	/**
	 * Used together with the path key above for a connector file's stored content.
	 */
	String PROPERTY_NAME__CONTENT = "w4:content";
	
}
