/*
 * Comparison operators that PropertyFilter.valueIs applies between a property value and the given
 * value.
 */
package eu.w4.store.client;

public enum Operator {
	EQUAL,
	DIFFERENT,
	LOWER,
	LOWER_EQUAL,
	GREATER,
	GREATER_EQUAL
}
