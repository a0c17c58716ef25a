/*
 * Filters property definitions by id, by a prefix pattern, or by a name pattern.
 */
package eu.w4.store.client;

public interface PropertyDefinitionFilter extends Filter {
	
	public void propertyDefinitionIs(long propertyDefinitionId);
	
	public void propertyDefinitionPrefixLike(String propertyDefinitionPrefix);
	
	public void propertyDefinitionNameLike(String propertyDefinitionName);
	
}
