package example;

import java.util.HashMap;
import java.util.Map;

import eu.w4.service.Service;
import eu.w4.service.ServiceContext;

/**
 * A service of the example (a plug-in of the eu.w4.service API, run by LyCommonServiceController):
 * its output parameter "message" thanks the customer of its input parameter "name", with the
 * property "signature" under it.
 */
public class ShopThanksService implements Service
{
	protected String _signature;

	public void init(ServiceContext context, Map<String, Object> properties)
	{
		_signature = (String) properties.get("signature");
	}

	public Map<String, Object> call(ServiceContext context, Map<String, Object> parameters)
	{
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("message", "Thank you, " + parameters.get("name") + "!" + (_signature == null ? "" : " " + _signature));
		return result;
	}

	public void dispose(ServiceContext context)
	{
	}
}
