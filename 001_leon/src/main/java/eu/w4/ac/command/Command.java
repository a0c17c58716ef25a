/*
 * Contract for commands that run an action on an object list and report a boolean result.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public interface Command {

    public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show);
}
