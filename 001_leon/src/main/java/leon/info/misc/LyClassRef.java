/*
 * Pairs a class description with an optional filter as a tag. Both can be replaced after
 * construction, and equality depends on the identity of the two referenced objects.
 */
package leon.info.misc;

import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyTag;

// -----------------------------------------------------------------------------------------------
// Class LyClassRef  : reference to a class
// ------------- ------------------------------------------------------------------------------
public class LyClassRef
extends LyTag
{
    protected LyClassInfo _classInfo;
    protected LyFilter    _filter;

    // ------------
    // Construction
    // ------------
    protected LyClassRef()
    {
    }

    public LyClassRef(LyClassInfo classInfo)
    {
        // The filter stays null, so this reference compares equal only to others whose filter is
        // also null.
        this(classInfo, null);
    }

    public LyClassRef(LyClassInfo classInfo, LyFilter filter)
    {
        _classInfo = classInfo;
        _filter    = filter;
    }

    public final LyClassInfo getClassInfo()
    {
        return _classInfo;
    }

    public final LyFilter getFilter()
    {
        return _filter;
    }

    public final void setClassInfo(LyClassInfo classInfo)
    {
        _classInfo = classInfo;
    }

    public final void setFilter(LyFilter filter)
    {
        _filter = filter;
    }

    public boolean equals (Object object)
    {
        if (this==object) return true;

        if ((object instanceof LyClassRef))
        {
            LyClassRef compare = (LyClassRef) object;

            // Compares with == rather than equals, so two references to distinct but equal class
            // infos differ, while two null filters match.
            if (_classInfo==compare._classInfo && _filter==compare._filter) return true;
        }
        return false;
    }
}
// -----------------------------------------------------------------------------------------------
//                                            END class LyClassRef
// -----------------------------------------------------------------------------------------------
