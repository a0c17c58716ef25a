/*
 * Resolves XML entity and schema system ids to resources found through the environment and a given
 * class loader. It records the grammar name of DTD and XSD references, skips http ids, and then
 * searches by stripping leading path segments, also trying each remainder under the info
 * directory.
 */
package leon.parser;

import java.io.InputStream;

import leon.misc.LyEnvironment;

import org.xml.sax.InputSource;

/**
  * Look for the entity on the system
  */
public class LyEntityResolver extends LySimpleEntityResolver {
public static final String __VERSION = "$Id: LyEntityResolver.java 34806 2012-03-19 07:58:39Z devuser $";
public static String INFO_DIRECTORY = "info/";
protected static String COMMON_TYPES = "commonTypes.xsd";
protected ClassLoader _classLoader;
/**
  * Constructor
  */
public LyEntityResolver (LyEnvironment environment, ClassLoader classLoader) {
    super (environment);
    _classLoader = classLoader;
}
/**
  * @return an input source containing the entity value
  */
@Override
public InputSource getInputSource (String systemId) {
    InputSource result;
    // A null id is not resolved here and yields null.
    if (systemId == null)
	return null;
    if( (systemId.endsWith(".dtd") || systemId.endsWith(".xsd") ) &&
        !systemId.endsWith(COMMON_TYPES)) {
        // Records the grammar file's base name. For schemas/view.xsd, the last separator precedes
        // view.xsd, and dropping the four-character extension stores view; the common types schema
        // is excluded.
        int pos = Math.max (systemId.lastIndexOf('/'), systemId.lastIndexOf('\\'));
        _environment.putEnv("_LY_XML_GRAMMAR",
              systemId.substring(pos + 1, systemId.length() - 4)  );
    }
    // Http ids are not searched locally; null is returned after the grammar name has already been
    // recorded.
    if (systemId.toLowerCase ().startsWith ("http:"))	// look for regular http call
	return null;
    systemId = systemId.replace ('\\', '/');		// normalize path separators
// check system id
    boolean tryInfoDir = systemId.indexOf (INFO_DIRECTORY) < 0;
    int n = 0;
    String aStreamSystemId = systemId;
    InputStream aStream = _environment.getResourceAsStream (aStreamSystemId, _classLoader);
// strip leading directories one by one until the resource is found
    while  (aStream == null && n >= 0) {
    	n = systemId.indexOf ('/', n);
    	if  (n >= 0) {
    	    aStreamSystemId = systemId.substring (n + 1);
    	    if  (aStreamSystemId.startsWith ("//")){
    		aStreamSystemId = systemId.substring (n + 2);
    		n ++;
    	    }
    	    aStream = _environment.getResourceAsStream (aStreamSystemId, _classLoader);
    	    // The info directory fallback is tried only when the id does not already contain it.
    	    if  (tryInfoDir && aStream == null){
    		aStreamSystemId = INFO_DIRECTORY + systemId.substring (n + 1);
    		aStream = _environment.getResourceAsStream (aStreamSystemId, _classLoader);
    	    }
    	    n ++;
    	}
    }
// conclude
    if  (aStream != null) {
	result = new InputSource (aStream);
	result.setSystemId (aStreamSystemId);
	_environment.logTrace ("Resolve entity " + systemId + " with " + aStreamSystemId);
	return result;
    }
    return null;
}
}
