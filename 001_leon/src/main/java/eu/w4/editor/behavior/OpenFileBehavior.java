package eu.w4.editor.behavior;

import eu.w4.editor.controller.FileEditorController;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * This is the Behavior called by the File Editor Open File Action. It is called
 * after the user has filled the file name to open, and sets it as the current
 * file of the editor.
 */
public class OpenFileBehavior extends LyUserInputBehavior {

	/**
     * This method is called after the user validates the Demand.
     * @param controller is the instance of the LyFormController.
     * @param demand is the instance of the LyDemand created by the user when
     * he validates the form.
     */
    public void userInputDemand(LyController controller, LyDemand demand) {
        // Only the validate demand changes the current file. Other demands just reach the
        // superclass call below.
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LyParameterValues param = demand.getParameterValues();
            // The field id matches the Save As form. The value goes to setCurrentFile as given,
            // null included, because nothing here filters it.
            String fileName = param.getParameter("file_selector");
            // a missing file is refused (validate says why, once: the demand comes in two types)
            // and the form stays open
            if (!isFile(controller, fileName)) {
                if (demand.getType() == 1) {
                    validate(controller, param);
                }
                return;
            }
           FileEditorController editorController = FileEditorController.getController();
            if (editorController.checkOverwrite(() -> editorController.setCurrentFile(fileName)))
                editorController.setCurrentFile(fileName);
        }
        // The superclass always runs, after the current file is set.
        super.userInputDemand(controller, demand);
    }

	/**
     * Possible to define validation rules before executing the Demand.
     * @param controller is the instance of the LyFormController.
     * @param values are the NLS strings the user inputted int the form
     * fields.
     * @return should return true to accept the Demand and false if the form
     * should be displayed again.
     */
	/** Whether the name given (none: a new file) is a file that is there. */
	protected boolean isFile(LyController controller, String fileName) {
		return fileName == null || new java.io.File(controller.getEnvironment().getString().expand(fileName)).isFile();
	}

	public boolean validate(LyController controller, LyParameterValues values) {
		// a file that is not there is refused with its message (it opened as a blank page), the
		// form shown again
		String fileName = values.getParameter("file_selector");
		if (!isFile(controller, fileName)) {
			controller.showError(controller.getEnvironment().getMessage("LY_ER_CHECK_FILE", "NAME_EDITOR_OPEN_FILE", fileName));
			return false;
		}
		return true;
	}

}
