/*
 * Static product identity: fixed names, a parsed Version and a version banner. Configuration
 * copies the name without spaces and the version string into its common context.
 */
package eu.w4.common;

public abstract class ProductProperties
{
	/**
	 * With the class abstract and its only constructor private, no instance can be created from
	 * outside; every member is static.
	 */
	private ProductProperties()
	{
		// Nothing to do
	}
	
	public static boolean isOfficial()
	{
		return true;
	}
	
	public static Version getVersion()
	{
		return new Version("8.9.0.0");
	}
	
	public static String getFullVersion()
	{
		return "<@(#) w4Common 8.9.0.0 (2012.46) - Java>";
	}
	
	public static String getFullName()
	{
		return "w4Common";
	}
	
	public static String getShortName()
	{
		return "w4Common";
	}
	
	public static String getNameNoSpace()
	{
		return "w4Common";
	}
	
	public static String getPrintableProperties()
	{
		StringBuilder message = new StringBuilder();
		message.append(getFullVersion() + "\n");
		message.append(getFullName() + " " + getVersion());
		
		return message.toString();
	}
	
	public static void printProperties()
	{
		System.out.println(getPrintableProperties());
	}
}
