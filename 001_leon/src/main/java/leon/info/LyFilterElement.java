/*
 * Declares what every filter element provides: matching against an object or a value set, XML
 * output and a name.
 */
package leon.info;

import java.io.PrintWriter;

import leon.data.LyValueSet;

/**
 * Filter element
 *
 *
 */
public interface LyFilterElement
{
    String __VERSION = "$Id: LyFilterElement.java 28422 2010-11-03 12:03:38Z mmoe $";
    boolean match(Object object);
    boolean match(LyValueSet values);
    void writeXml(PrintWriter pw);
    String getName();
}
