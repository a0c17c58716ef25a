/*
 * Answers demands from a find panel: for find, next, previous, validate or field-choice demands it
 * reads the field, pattern, whole-word and case options from the demand's parameters, stores them
 * on the find controller and asks the parent area to locate a match. A failed search beeps and
 * warns at most once per 500 ms, timed through _errorInSearch. Close demands hide the view, other
 * action demands go to the parent panel, and the rest go to the superclass.
 */
package leon.app.behavior;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFindController;
import leon.control.LyFindInterface;
import leon.control.LyPanelController;
import leon.misc.LyEnvironment;
import leon.view.LyBoolean;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class LyFindBehavior extends LyUserInputBehavior {

  /**
   * Identifiant de version
   **/
  public static final String __VERSION = "$Id: LyFindBehavior.java 33768 2012-01-09 17:19:43Z bmoreau $";

  /**
   * Keep track of the last not found occurrence
   **/
  protected long _errorInSearch;

  /**
   * Fait-on une recherche verticale ou horizontale ?
   **/
  public boolean isVertical(LyFindController findController) {
    // The parent area is cast to a panel, and the search direction is the opposite of the panel's
    // layout: a horizontal panel searches across, not down.
    LyPanelController parent = (LyPanelController)findController.getParentAreaController();
    return !parent.isHorizontal();
  }

  /**
   * Réponse à une demande utilisateur
   **/
  public void userInputDemand(LyController controller, LyDemand demand) {
    String id = demand.getSource();
    LyFindController findController = (LyFindController)controller;
    if (id.equals(LyFindController.DEMAND_FIND) || id.equals(LyFindController.DEMAND_NEXT) ||
        id.equals(LyFindController.DEMAND_PREVIOUS) || id.equals(LyFindController.DEMAND_VALIDATE) ||
        id.equals(LyFindController.DEMAND_FIND_FIELD + findController.getId())) {
      LyParameterValues paramValues = demand.getParameterValues();
      // If the superclass rejects the parameters, nothing is stored on the controller and no
      // search runs.
      if (!super.validate(controller, paramValues))
        return;

      String fieldId = paramValues.getParameter(LyFindController.DEMAND_FIND_FIELD + findController.getId());
      // Without a chosen field the demand does nothing, not even the find menu update.
      if (fieldId != null) {
        String pattern = paramValues.getParameter(LyFindController.DEMAND_FIND_PATTERN + findController.getId());
        String wholeWord = paramValues.getParameter(LyFindController.DEMAND_FIND_WHOLE_WORD + findController.getId());
        String caseSensitive = paramValues.getParameter(LyFindController.DEMAND_FIND_CASE_SENSITIVE + findController.getId());

        // Put all the values in controller's internals and launch the search
        findController.setPattern(pattern);
        findController.setFieldInfo(findController.getClassInfo().getFieldInfo(fieldId));
        // Each option is true only when its parameter text equals the checked status text.
        findController.setWholeWord(wholeWord.equals(LyBoolean.Status.CHECKED.toString()));
        findController.setCaseSensitive(caseSensitive.equals(LyBoolean.Status.CHECKED.toString()));

        LyFindInterface parent = (LyFindInterface)findController.getParentAreaController();
        // The search goes forward except for a previous demand, and a result of -1 means no match.
        int result = parent.findObject(findController, -1, !(id.equals(LyFindController.DEMAND_PREVIOUS)));
        // The timestamp only moves when a warning is shown: failures at 0, 300 and 600 ms warn at
        // 0 and 600 only.
        if (findController.getPattern() != null && result == -1 && (System.currentTimeMillis() - _errorInSearch) > 500) {
          LyEnvironment environment = findController.getEnvironment();
          _errorInSearch = System.currentTimeMillis();
          environment.beep();
          findController.showWarning("LY_ER_NO_SEARCH_RESULT");
        }

        // the find menu follows the pattern: Edit > Next and Previous once there is one
        findController.updateFindMenu((LyAreaController)parent);
      }
    }
    // fermeture de la fenêtre
    else if (id.equals(LyFindController.DEMAND_CLOSE_FIND))
      findController.hideView();
    else if (demand instanceof LyActionDemand) {
      // Routing de la demande vers le panel parent
      LyPanelController parent = (LyPanelController)findController.getParentAreaController();
      parent.actionDemand((LyActionDemand)demand);
    }
    else
      super.userInputDemand(controller, demand);
  }

}
