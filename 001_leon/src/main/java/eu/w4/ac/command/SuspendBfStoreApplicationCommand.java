/*
 * Puts each selected bfstore application online, or takes it offline when the action id is
 * suspendBfstoreApplication, through the controller's ManageBfStoreApplicationsTableBehavior.
 * Returns true in every case, and with any other behavior nothing changes.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.table.ManageBfStoreApplicationsTableBehavior;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class SuspendBfStoreApplicationCommand implements Command{

  public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show){
    int n = objects.getSize();
    boolean suspend = "suspendBfstoreApplication".equals(action.getId());

    LyBehaviorInterface behaviorInterface = order.getBehavior();
    if (behaviorInterface instanceof ManageBfStoreApplicationsTableBehavior) {
      ManageBfStoreApplicationsTableBehavior behavior = (ManageBfStoreApplicationsTableBehavior) behaviorInterface;
      
      for(int i = 0; i < n ; i++) {
        LyObject object = objects.getObject(i);

        // Only objects the behavior reports success for have their online field updated and saved
        // with set(); failed ones keep their old value.
        boolean result = behavior.setApplicationOnLine(order, object, !suspend);
        if (result){
          object.setValue("bfstore_application_online", suspend?"bfstore_application_online.no":"bfstore_application_online.yes");
          object.set();
        }
      }


      return true;  
    }
    
    return true;
  }
}
