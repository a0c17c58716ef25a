/*
 * Entity resolver whose resolveEntity forwards the system id to getInputSource. Here
 * getInputSource returns null, so the parser opens each entity itself; subclasses override it.
 */
package leon.parser;

import leon.misc.LyEnvironment;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class LySimpleEntityResolver implements EntityResolver {
    public static final String __VERSION = "$Id: LySimpleEntityResolver.java 28422 2010-11-03 12:03:38Z asmith $";

    protected LyEnvironment _environment;

    public LySimpleEntityResolver() {
        this((LyEnvironment) null);
    }

    public LySimpleEntityResolver(LyEnvironment environment) {
        _environment = environment;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return getInputSource(systemId);
    }

    public InputSource getInputSource(String systemId) {
        return null;
    }
}
