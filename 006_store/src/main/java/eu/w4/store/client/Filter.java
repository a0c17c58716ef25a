/*
 * Base filter whose criteria combine through and, or and not, with clear.
 */
package eu.w4.store.client;

public interface Filter {

	void and(Filter... filters);
	void or(Filter... filters);
	void not(Filter filter);

	void clear();

}
