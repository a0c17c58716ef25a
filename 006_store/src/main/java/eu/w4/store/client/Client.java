/*
 * Command-line entry point that rejects any arguments and otherwise prints the common library's
 * product properties first, then this store's.
 */
package eu.w4.store.client;

import eu.w4.common.ProductProperties;

public class Client {

	public static void main(String[] args) {
		if (args.length > 0) {
			throw new IllegalArgumentException("No args must be specified");
		} else {
			// Common properties
			ProductProperties.printProperties();

			// Store properties
			eu.w4.store.ProductProperties.printProperties();
		}
	}

}
