/*
 * Context entry names; Configuration.evaluate replaces text such as "$hostname" with that entry's
 * value.
 */
package eu.w4.common.configuration;

public interface ConfigurationContextKey
{
	public static final String HOSTNAME = "hostname";
	
	public static final String PRODUCT_NAME = "productName";
	
	public static final String PRODUCT_VERSION = "productVersion";
	
	public static final String SOFTWARE_HOME = "softwareHome";
}
