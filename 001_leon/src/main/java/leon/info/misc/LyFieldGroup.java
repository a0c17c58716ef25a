/*
 * Describes a named group of fields with an optional prefix, a constraint and an open, closed or
 * fixed state. The group registers itself with its project when it is attached directly to a
 * LyProject.
 */
package leon.info.misc;

import leon.info.LyFieldConstraint;
import leon.info.LyInfo;
import leon.info.LyProject;

public class LyFieldGroup
       extends LyInfo
{
   public final static String __version = "$Id: LyFieldGroup.java 30064 2011-03-15 08:58:34Z asmith $";


public enum State
{
    OPENED, CLOSED, FIXED
}


    String          _name;
    String          _prefix;
    LyFieldConstraint _constraint;
    /**
     * Null states passed to setState also fall back to FIXED.
     */
    State           _state = State.FIXED;




    public LyFieldGroup(String id, String name, State state)
    {
        super(id);

        this.setName(name);
        this.setPrefix(null);
        this.setConstraint(null);
        this.setState(state);
    }


    public LyFieldGroup(String name)
    {
        this(null, name, State.FIXED);
    }


    public final String getName()
    {
      // Falls back to the id when no name is set; a group built from a null name alone therefore
      // reports null.
      return (_name==null ? getId() : _name);
    }


    public final String getPrefix()
    {
        return _prefix==null ? null : _prefix;
    }


    public void setPrefix(String prefix)
    {
        _prefix = prefix==null ? null : prefix.intern();
    }


    public LyFieldConstraint getConstraint()
    {
        return _constraint;
    }


    public void setConstraint(LyFieldConstraint constraint)
    {
        _constraint = constraint;
    }


    public State getState()
    {
        return _state;
    }


    public void setName(String name)
    {
       _name = name==null ? null : name.intern();
    }


    public void setParent(LyInfo parent)
    {
        super.setParent(parent);

        // Registration runs after super.setParent, and only for a project parent, not for other
        // LyInfo parents.
        if (parent instanceof LyProject)  this.addToParentProject();
    }


   protected void setState (State state)
   {
      _state = state==null ? State.FIXED : state;
   }    

}
