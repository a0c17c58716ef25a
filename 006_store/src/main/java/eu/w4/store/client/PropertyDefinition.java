/*
 * Defines a labelled property: the type its values take and the constraints that apply, such as
 * maximum length, format, and the mandatory and hidden flags. It refers to two aspects by
 * identifier, one for the item type and one for the properties type, and is the object returned by
 * Property.getDefinition.
 */
package eu.w4.store.client;

public interface PropertyDefinition extends StoreObject, LabelledObject {

	public PropertyDefinitionIdentifier getIdentifier();

	public void setIdentifier(PropertyDefinitionIdentifier identifier);

	public AspectIdentifier getItemTypeAspectIdentifier();

	public void setItemTypeAspectIdentifier(AspectIdentifier itemTypeAspectIdentifier);
	
	public AspectIdentifier getPropertiesTypeAspectIdentifier();
	
	public void setPropertiesTypeAspectIdentifier(AspectIdentifier propertiesTypeAspectIdentifier);

	public PropertyDefinitionType getType();

	public void setType(PropertyDefinitionType type);

	public Integer getMaximumLength();

	public void setMaximumLength(Integer maximumLength);

	public String getFormat();

	public void setFormat(String format);

	public boolean isMandatory();

	public void setMandatory(boolean mandatory);

	public boolean isHidden();

	public void setHidden(boolean hidden);

}
