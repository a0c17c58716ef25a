/*
 * Wraps the SAX attributes of one XML element for view parsing, reading raw values and resolving
 * component ids through the factory, which also supplies the environment. Integer reads treat
 * "remainder" as -1, and explicit-versus-default checks rely on SAX Attributes2 when available.
 */
package leon.view;

import leon.misc.LyEnvironment;
import leon.parser.LyXmlNode;

import org.xml.sax.Attributes;
import org.xml.sax.ext.Attributes2;

public class LyViewNode extends	LyXmlNode
{
	public static final String	__VERSION = "$Id: LyViewNode.java 28422 2010-11-03 12:03:38Z asmith $";

  protected Attributes	_attributes;
  protected LyViewNodeFactory	_factory;

  public LyViewNode (Attributes			attributes,
  	                 LyViewNodeFactory		factory)
  {
    _attributes = attributes;
    _factory = factory;
  }

  public String getAttribute(String attributeName)
  {
    return _attributes.getValue(attributeName);
  }

  public LyEnvironment getEnvironment()
  {
		return _factory.getEnvironment();
  }

	public int getInt(String name, int defaultValue)
	{
		String 	attValue = getString(name);

		// Example: "remainder" yields -1 whatever the default; anything else, including null, goes
		// to the inherited parse.
		if (attValue != null
		&&	attValue.equals("remainder"))
		{
			return -1;
		}
		else
		{
			return super.getInt(name, defaultValue);
		}
	}

  public LyComponent getComponent(String attributeName)
  {
		String componentId = getString(attributeName);

    return _factory.findComponent(componentId);
  }

  public boolean isSpecified(String attributeName)
  {
  	if (_attributes instanceof Attributes2)
  	{
  		int	index	=	_attributes.getIndex(attributeName);

  		if (index < 0)
  		{
  			return false;
  		}

	    // Attributes2 tells a value written in the document from one defaulted by the DTD.
	    return ((Attributes2)_attributes).isSpecified(index);
    }
    else
    {
    	// Without Attributes2 every name counts as specified, even an absent one.
    	return true;
    }
  }
}
