package example;

import java.util.Locale;

import eu.w4.service.ServiceInfo;

/**
 * The description of ShopThanksService (the name of its class followed by Info, as
 * LyCommonServiceController finds it): the property "signature", the input parameter "name"
 * (mandatory), the output parameter "message", all strings.
 */
public class ShopThanksServiceInfo implements ServiceInfo
{
	public String[] getPropertyNames()
	{
		return new String[] {"signature"};
	}

	public String[] getInputParameterNames()
	{
		return new String[] {"name"};
	}

	public String[] getOutputParameterNames()
	{
		return new String[] {"message"};
	}

	public Class<?> getPropertyType(String name)
	{
		return "signature".equals(name) ? String.class : null;
	}

	public Class<?> getInputParameterType(String name)
	{
		return "name".equals(name) ? String.class : null;
	}

	public boolean isPropertyMandatory(String name)
	{
		return false;
	}

	public boolean isInputparameterMandatory(String name)
	{
		return "name".equals(name);
	}

	public String getPropertyHelp(String name, Locale locale)
	{
		return null;
	}

	public String getInputParameterHelp(String name, Locale locale)
	{
		return null;
	}

	public Object getDefaultPropertyValue(String name)
	{
		return null;
	}

	public Object getDefaultInputParameterValue(String name)
	{
		return null;
	}

	public boolean isDynamic()
	{
		return false;
	}
}
