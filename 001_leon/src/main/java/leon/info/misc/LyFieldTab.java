/*
 * Describes a named field tab with an optional interned prefix. The name falls back to the id, and
 * attaching the tab directly to a LyProject also registers it with that project.
 */
package leon.info.misc;

import leon.info.LyInfo;
import leon.info.LyProject;

public class LyFieldTab
       extends LyInfo
{
    public final static String __version = "$Id: LyFieldTab.java 30064 2011-03-15 08:58:34Z asmith $";

    String          _name;
    String          _prefix;




    public LyFieldTab (String id, String name)
    {
        super(id);

        this.setName(name);
        // Tabs always start without a prefix; setPrefix is the only way to set one.
        this.setPrefix(null);
    }


    public LyFieldTab (String name)
    {
        // The id is null here, so getName relies on the given name.
        this(null, name);
    }


    public final String getName()
    {
      return (_name==null ? getId() : _name);
    }


    public final String getPrefix()
    {
        return (_prefix==null ? null : _prefix);
    }


    public void setName(String name)
    {
       _name = name==null ? null : name.intern();
    }


    public void setPrefix(String prefix)
    {
        _prefix = prefix==null ? null : prefix.intern();
    }


    public void setParent(LyInfo parent)
    {
        super.setParent(parent);

        if (parent instanceof LyProject)  this.addToParentProject();
    }
}
