/*
 * Filters properties by name and by value: plain equality, a comparison Operator, or a range with
 * an operator at each bound.
 */
package eu.w4.store.client;

public interface PropertyFilter extends Filter {
	
	public void nameIs(String name);
	
	public void valueIs(Object value);
	
	public void valueIs(Operator operator, Object value);
	
	public <T> void valueBetween(T minValue, BetweenOperator minOperator, BetweenOperator maxOperator, T maxValue);
	
}
