package eu.w4.store.solution.client;

import eu.w4.common.ProductProperties;

/**
 * Main class
 */
public class Client {
	
	/**
	 * Main method
	 * @param args No args must be specified
	 */
	public static void main(String[] args) {
		// Any argument makes the method throw before anything is printed. With none, it prints
		// three property blocks, in the order shown.
		if (args.length > 0) {
			throw new IllegalArgumentException("No args must be specified");
		}
		// Print common properties
		ProductProperties.printProperties();
		// Print store properties
		eu.w4.store.ProductProperties.printProperties();
		// Print store solution properties
		eu.w4.store.solution.ProductProperties.printProperties();
	}
}
