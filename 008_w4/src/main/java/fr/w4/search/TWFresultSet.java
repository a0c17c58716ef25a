/*
 * Lets callers count result rows and fetch each row by index.
 */
package fr.w4.search;

import fr.w4.TWFexception;

public interface TWFresultSet
{
	public int getNbItems();
	public TWFresultRow rowAt(int i) throws TWFexception;
}
