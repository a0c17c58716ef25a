/*
 * Peer class for XML rows: newInstance makes LyXmlObject rows bound to this class, and its name is
 * the element name the parser turns into rows.
 */
package leon.peer.xml;

import leon.peer.util.LyTableClass;

public class LyXmlClass extends LyTableClass
{
    public static final String __VERSION = "$Id: LyXmlClass.java 28422 2010-11-03 12:03:38Z dev1 $";

    public LyXmlClass()
    {
        _objectClass = LyXmlObject.class;
    }

    public Object newInstance() throws InstantiationException,
                                       IllegalAccessException
    {
        return new LyXmlObject(this);
    }

}
