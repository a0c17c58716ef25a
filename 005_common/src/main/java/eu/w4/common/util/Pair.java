/*
 * Immutable holder of two values of possibly different types, read back through its getters.
 */
package eu.w4.common.util;

/**
 * Two values kept together.
 */
public class Pair<A, B>
{
	private final A _first;
	
	private final B _second;
	
	public Pair(A first, B second)
	{
		_first = first;
		_second = second;
	}
	
	public A getFirst()
	{
		return _first;
	}
	
	public B getSecond()
	{
		return _second;
	}
}
