// Stand-in for xsul.wsif.spi.WSIFProviderManager of the Extreme! Lab SOAP library (served by no
// registry): only the members the engine calls.
package xsul.wsif.spi;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered transports; the last one added is used.
 */
public class WSIFProviderManager {

	private static final WSIFProviderManager INSTANCE = new WSIFProviderManager();

	private final List<WSIFProvider> _providers = new ArrayList<WSIFProvider>();

	public static WSIFProviderManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addProvider(WSIFProvider provider) {
		_providers.add(provider);
	}

	public synchronized WSIFProvider getProvider() {
		if (_providers.isEmpty()) {
			throw new IllegalStateException("no WSIF provider registered");
		}
		return _providers.get(_providers.size() - 1);
	}
}
