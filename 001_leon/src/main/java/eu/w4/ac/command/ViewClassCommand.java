/*
 * Opens the behavior source file of the first selected class in a viewer process. A background
 * thread then polls once a second until that process exits, refreshing the object's
 * java_last_modified date whenever it changes. Changes are saved with set() on the GUI thread
 * through the view manager of the parent controller kept in _parent.
 */
package eu.w4.ac.command;

import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.Date;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyDateValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

public class ViewClassCommand implements LyProcessActionInterface {
	public LyController _parent = null;

  /**
   * @see leon.app.LyProcessActionInterface#processAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList)
   */
  public LyController processAction(LySession session, LyController parent, 
  	LyAction action, LyClassInfo classInfo, LyObjectList objects) {
  	_parent = parent;
    LyEnvironment env = session.getEnvironment();
    // Only the first object is used; any exception shows a message naming the action and the
    // object, and null is returned on every path.
    LyObject object = objects.getObject(0);

    try {
      String className = object.getName();
      if (className == null)
        return null;
      
      File behavior = StudioUtils.getBehaviorFile(className);
      if (behavior != null) {
      	Process process = StudioUtils.showFile(behavior, env, parent);
      	new _MLViewWait(process, object);
      } else {
      	String message = env.getMessage("ERR_CLASS_NOT_FOUND", className);
      	parent.showError(message);
      }

      return null;
      
    }
    catch (Exception e) {
      String message = env.getMessage("LY_ER_ACTION_OBJ", action.getName(), 
        object.getName());
      parent.showError(message);
    } 
    return null;
  }

  class _MLViewWait implements Runnable {
  	Process _process;
  	LyObject _object;
  	Thread _thread;
  	
  	_MLViewWait(Process process, LyObject object) {
  		_process = process;
  		_object = object;
  		// The thread starts in the constructor, so creating the object is enough to begin
  		// watching.
  		_thread = new Thread(this, "Studio : _MLViewWait");
  		_thread.start();
		}

		public void run() {
			LyDateValue dateValue = _object.getDateValue("java_last_modified");
			// poll until the viewer process has exited
			while (true) {
				// exitValue throws while the process is still running, so each exception leads to
				// another check and another loop. A normal return means the process has exited: a
				// final check runs and the loop stops. With a null process, the loop ends after
				// the first sleep.
				try {
					Thread.sleep(1000);
					if (_process != null)
						_process.exitValue();
				}
				catch (Exception e) {
					dateValue = updateObject(dateValue);
					continue;
				}
				updateObject(dateValue);
				break;
			}
		}
		
		/**
		 * Compares the old and new java_last_modified times in milliseconds and returns the new
		 * value, so the next poll compares against the latest date rather than the first one.
		 */
		LyDateValue updateObject(LyDateValue dateValue) {
			
			_object.getValue("java_status");
			Date date = dateValue.getDateValue();
			LyDateValue newDateValue = _object.getDateValue("java_last_modified");
			Date newDate = newDateValue.getDateValue();
			if (date.getTime() != newDate.getTime()) {
				
				_object.setFieldValue(newDateValue);
        LyViewManager viewManager = _parent.getViewManager();
        viewManager.execGui(new Runnable() {
          public void run() {
            _object.set();
          }
        });	
				
			}
			return newDateValue;
		}
  	
  }
}
