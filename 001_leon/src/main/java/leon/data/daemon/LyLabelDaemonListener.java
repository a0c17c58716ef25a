package leon.data.daemon;

import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

/**
 * The interface implemented by classes that want to be notified of
 * label state changes in label daemons
 */
public interface LyLabelDaemonListener
{
    public static final String __VERSION = "$Id: LyLabelDaemonListener.java 28422 2010-11-03 12:03:38Z devtwo $";
    
    /** Refresh object label */
    void refresh(LyObject object, LyInfoList<LyFieldInfo> fields);
}
