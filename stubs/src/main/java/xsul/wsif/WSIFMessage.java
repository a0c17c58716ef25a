// Stand-in for xsul.wsif.WSIFMessage of the Extreme! Lab SOAP library (served by no registry): only
// the members the engine calls.
package xsul.wsif;

import java.util.List;

/**
 * A message of an operation: named parts holding values (text or XML elements).
 */
public interface WSIFMessage {

	List<String> partNames();

	void setObjectPart(String name, Object value);

	Object getObjectPart(String name);
}
