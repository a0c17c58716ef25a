// Stand-in for xsul.wsif.WSIFServiceFactory of the Extreme! Lab SOAP library (served by no
// registry): only the members the engine calls.
package xsul.wsif;

import xsul.wsdl.WsdlDefinitions;

public class WSIFServiceFactory {

	public static WSIFServiceFactory newInstance() {
		return new WSIFServiceFactory();
	}

	public WSIFService getService(WsdlDefinitions definitions) {
		return new WSIFService(definitions);
	}
}
