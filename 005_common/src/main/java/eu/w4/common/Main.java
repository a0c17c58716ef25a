package eu.w4.common;

/**
 * Entry point.
 */
public class Main
{
	/**
	 * Main method.
	 * 
	 * @param args Command line arguments (normally not provided, otherwise exception is thrown)
	 */
	public static void main(String[] args)
	{
		// Any argument fails fast; the program only prints product properties.
		if (args.length > 0)
		{
			throw new IllegalArgumentException("No args must be specified");
		}
		
		ProductProperties.printProperties();
	}
}
