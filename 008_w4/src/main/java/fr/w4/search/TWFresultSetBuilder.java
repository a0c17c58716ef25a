/*
 * Runs a task search from field, selection and sort descriptors.
 */
package fr.w4.search;

import fr.w4.TWFexception;

public interface TWFresultSetBuilder
{
	public TWFresultSet wfSearch(
			TWFTtaskField fields,
			TWFTtaskSelection selection,
			TWFTfullTaskSort criteria)
	throws TWFexception;
}
