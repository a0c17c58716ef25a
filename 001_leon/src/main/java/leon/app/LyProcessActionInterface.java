package leon.app;

import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Action handlers implement this. The object list to act on is the action's first parameter as
 * well as the input argument, and neither may be changed.
 */
public interface LyProcessActionInterface {

    public static final String __VERSION ="$Id: LyProcessActionInterface.java 28422 2010-11-03 12:03:38Z asmith $";
    
    /**
     * Processes an action or a command.
     * Input object list (action.getParameter(0)) should not be modified
     * in this function.
     * @param session Session in which action is processed.
     * @param controller Parent controller of the action.
     * @param action Action to process.
     * @param currentClass Current class.
     * @param input Object list on which the action will be performed.
     * @return datagroup under construction.
     */
    LyController processAction (LySession session,
                                LyController controller,
                                LyAction action,
                                LyClassInfo currentClass,
                                LyObjectList input);
}
