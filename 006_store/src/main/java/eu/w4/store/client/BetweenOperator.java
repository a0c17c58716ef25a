/*
 * Enumerates two between operators, LOWER and LOWER_EQUAL, with no further behaviour.
 */
package eu.w4.store.client;

public enum BetweenOperator {

	LOWER,
	LOWER_EQUAL;

}
