/*
 * Holds a file's display name and its locator string; LyBlobFileHandler.fetchAttachment reads the
 * locator to find which provider, object and field to fetch.
 */
package leon.peer.util;

public class LyPeerFileValue
{
public static final String __VERSION = "$Id: LyPeerFileValue.java 28422 2010-11-03 12:03:38Z rroe $";
protected String _name;
protected String _locator;

public LyPeerFileValue()
	{
	}
	
public String getName()
	{
	return _name;	
	}
	
public void setName(String name)
	{
	_name=name;
	}

public String getLocator()
	{
	return _locator;	
	}
	
public void setLocator(String locator)
	{
	_locator=locator;
	}
	
}
