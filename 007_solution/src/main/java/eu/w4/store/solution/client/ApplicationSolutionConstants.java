/*
 * Adds the store application vocabulary to the inherited solution constants: aspect names for
 * file, product, application and vote, item names for the matching collections, and "w4:"-prefixed
 * property keys for application metadata such as version, screenshots, license, icon, votes and
 * relevance. Because the interface extends SolutionConstants, any type that implements or
 * references it reaches both sets of names through this single type.
 */
package eu.w4.store.solution.client;

public interface ApplicationSolutionConstants extends SolutionConstants {

	String ASPECT_NAME__FILE = "file";

	String ASPECT_NAME__PRODUCT = "product";

	String ASPECT_NAME__APPLICATION = "application";

	/**
	 * The aspect value is the singular "vote", while the item name below is the plural "votes".
	 */
	String ASPECT_NAME__VOTES = "vote";

	String ITEM_NAME__APPLICATIONS = "applications";

	String ITEM_NAME__PRODUCTS = "products";

	String ITEM_NAME__FILES = "files";
	
	String ITEM_NAME__VOTES = "votes";
	
	String PROPERTY_NAME__PRODUCT = "w4:product";

	String PROPERTY_NAME__APPID = "w4:appid";

	String PROPERTY_NAME__PRODUCTVERSION = "w4:productVersion";

	String PROPERTY_NAME__SCREENSHOTS = "w4:screenshots";

	String PROPERTY_NAME__ENTERPRISE = "w4:enterprise";

	String PROPERTY_NAME__REQUIREMENTS = "w4:requirements";

	String PROPERTY_NAME__LICENSE = "w4:license";

	String PROPERTY_NAME__WEBSITE = "w4:website";

	String PROPERTY_NAME__MAILCONTACT = "w4:mailcontact";

	String PROPERTY_NAME__DOCUMENTATION = "w4:documentation";

	String PROPERTY_NAME__APPCLASSES = "w4:appclasses";

	String PROPERTY_NAME__VOTES = "w4:votes";

	String PROPERTY_NAME__NOTE = "w4:note";

	String PROPERTY_NAME__COMMENT = "w4:comment";

	String PROPERTY_NAME__ICON = "w4:icon";

	String PROPERTY_NAME__APPFILENAMES = "w4:appfilenames";

	String PROPERTY_NAME__RELEVANCE = "w4:relevance";
	
	String PROPERTY_NAME_APPLICATION_FILES = "w4:applicationFiles";

}
