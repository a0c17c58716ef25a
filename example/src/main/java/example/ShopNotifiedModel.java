package example;

import java.util.Properties;

import javax.naming.Context;

import leon.info.location.LyLocation;
import leon.info.notifier.LyNotifier;

/**
 * The example "shop" whose location tells its changes to the other applications on the same
 * notifier: the notifier "shop_notifier" of the kind the ini key SHOP_NOTIFIER names (jms or link).
 * A JMS notifier takes its properties from the ini keys JMS_ and the name of a property
 * (java.naming.factory.initial, java.naming.provider.url, connectionFactory, topic).
 */
public class ShopNotifiedModel extends ShopModel
{
	/** The properties of a JMS notifier that the ini may give. */
	static final String[] JMS_PROPERTIES = {Context.INITIAL_CONTEXT_FACTORY, Context.PROVIDER_URL,
		"connectionFactory", "topic"};

	@Override
	protected LyLocation newLocation(String peer)
	{
		LyLocation location = super.newLocation(peer);
		String javaName = _application.getEnvironment().getEnv("SHOP_NOTIFIER");
		if (location != null && javaName != null)
		{
			Properties properties = new Properties();
			for (String name : JMS_PROPERTIES)
			{
				String value = _application.getEnvironment().getEnv("JMS_" + name);
				if (value != null)
					properties.setProperty(name, value);
			}
			LyNotifier notifier = new LyNotifier("shop_notifier", javaName, properties);
			notifier.setApplication(_application);
			location.setNotifier(notifier);
		}
		return location;
	}
}
