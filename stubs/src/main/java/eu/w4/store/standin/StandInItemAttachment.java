/*
 * Stand-in (not the real store server): the item attachment that the stand-in store server's object factory
 * hands out. Its item service returns items with all their properties whatever the attachment says.
 */
package eu.w4.store.standin;

import eu.w4.store.client.ItemAttachment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class StandInItemAttachment implements ItemAttachment, Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean _allPropertiesAttached = true;

	private Set<String> _attachedPropertyNames = new HashSet<String>();

	private boolean _binaryPropertyValuesAttached = true;

	public void clear()
	{
		_attachedPropertyNames.clear();
	}

	public boolean areAllPropertiesAttached()
	{
		return _allPropertiesAttached;
	}

	public void setAllPropertiesAttached(boolean allPropertiesAttached)
	{
		_allPropertiesAttached = allPropertiesAttached;
	}

	public Set<String> getAttachedPropertyNames()
	{
		return _attachedPropertyNames;
	}

	public void addAttachedPropertyName(String attachedPropertyName)
	{
		_attachedPropertyNames.add(attachedPropertyName);
	}

	public boolean removeAttachedPropertyName(String attachedPropertyName)
	{
		return _attachedPropertyNames.remove(attachedPropertyName);
	}

	public boolean areBinaryPropertyValuesAttached()
	{
		return _binaryPropertyValuesAttached;
	}

	public void setBinaryPropertyValuesAttached(boolean binaryPropertyValuesAttached)
	{
		_binaryPropertyValuesAttached = binaryPropertyValuesAttached;
	}
}
