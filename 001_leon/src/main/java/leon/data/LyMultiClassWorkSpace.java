package leon.data;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;

/**
 * LyMultiClassWorkSpace: the objects of several classes matching a filter, as the union of a
 * class workspace per class.
 */
public class LyMultiClassWorkSpace
    extends LyMultiWorkSpace
{
    public final static String __VERSION = "$Id: LyMultiClassWorkSpace.java $";

    public LyMultiClassWorkSpace(LyDataSession session, LyInfoList<LyClassInfo> classes, LyFilter filter, boolean dynamic)
    {
        super(session, dynamic);
        int n = (classes == null) ? 0 : classes.getSize();
        for (int i = 0; i < n; i++)
            addList(new LyClassWorkSpace(session, classes.getInfo(i), filter, dynamic));
    }
}
