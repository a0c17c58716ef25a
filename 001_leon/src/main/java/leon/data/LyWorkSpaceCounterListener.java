package leon.data;

/**
 *  This interface allows counter changes on workspaces.
 *  It can be used as any listeners of workspace.
 *  The counter of a workspace changes when an object that satisfies the workspace criterion is added or removed.
 *  The event uses the counter index in order to permit synchronization on last index.
 *
 */

public interface LyWorkSpaceCounterListener {

  /** Version. */
  String __VERSION = "$Id: LyWorkSpaceCounterListener.java 28422 2010-11-03 12:03:38Z asmith $";


  /** Notification of incrementation/decrementation. */
  boolean counterChanged(LyWorkSpaceEvent event);

}
