/*
 * Describes a notifier by id, with a Java class name wrapped in an LyJavaName, properties given
 * either as one string or as a Properties object, and a location set after construction. init
 * clears all four fields after the parent's reset, and getExtraTags exposes the wrapped Java name
 * to the parent.
 */
package leon.info.notifier;

import java.util.Properties;

import leon.info.LyInfo;
import leon.info.LyTag;
import leon.info.location.LyLocation;
import leon.info.misc.LyJavaName;

public class LyNotifier
	extends LyInfo
{
	public static final String		__VERSION	= "$Id: LyNotifier.java 28618 2010-11-18 10:35:09Z bmiller $";

	String	_properties;
	LyJavaName _javaName;
	LyLocation _location;
	
	Properties _propertiesSet;

	@Override
	protected void init() {
		super.init();
		_properties = null;
		_javaName = null;
		_location = null;
		_propertiesSet = null;
	}
	
	protected LyNotifier(String id) {
		this(id, (String) null, (String) null);
	}

	public LyNotifier(String id, String javaName, String properties) {
		super(id);
		setJavaName(javaName);
		setProperties(properties);
    }

	/**
	 * This form keeps the given Properties object and never calls setProperties, so the string
	 * form is not set here.
	 */
	public LyNotifier(String id, String javaName, Properties propertiesSet) {
		super(id);
		setJavaName(javaName);
		_propertiesSet = propertiesSet;
    }

	@Override
	protected LyTag[] getExtraTags() {
		// The array holds null when no Java name was given.
		return new LyTag[] { _javaName };
	}

	public String getJavaName() {
		return _javaName == null ? null : _javaName.getJavaName();
    }

	public String getProperties() {
		return _properties;
    }

	public Properties getPropertiesSet() {
		return _propertiesSet;
    }

	public void setLocation(LyLocation location)
	{
		_location = location;
	}
	
	public LyLocation getLocation()
	{
		return _location;
	}
	
	protected void setProperties(String properties) {
		_properties = properties;
    }

	protected void setJavaName(String javaName) {
		// The wrapper gets this notifier as its owner; a null name leaves no wrapper, and
		// getJavaName then returns null.
		_javaName = javaName == null ? null : new LyJavaName(this, javaName);
    }

}
