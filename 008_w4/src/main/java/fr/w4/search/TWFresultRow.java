/*
 * Gives read access to one row of a search result: getField returns a field descriptor by
 * position, and the typed getters read a value at an index. Every getter except getField declares
 * TWFexception.
 */
package fr.w4.search;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.runtime.dynamic.TWFTrawVariable;

public interface TWFresultRow
{
	public TWFfield getField(int i);
	public short getShort(int idx) throws TWFexception;
	public int getInt(int idx) throws TWFexception;
	public String getString(int idx) throws TWFexception;
	public TWFdate getDate(int idx) throws TWFexception;
	public int[] getIntArray(int idx) throws TWFexception;
	public String[] getStringArray(int idx) throws TWFexception;
	public TWFdate[] getDateArray(int idx) throws TWFexception;
	public TWFTdata getValues(int idx) throws TWFexception;
	public TWFTrawVariable getVariables(int idx) throws TWFexception;
}
