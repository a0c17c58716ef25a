package eu.w4.editor.behavior;

import eu.w4.editor.controller.FileEditorController;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * This is the behavior called by the File Editor Save As editorSaveAsFile
 * Action. It is called after the user has filled the file name to write the
 * content of the editor to the file.
 */
public class EditorSaveAsFileBehavior extends LyUserInputBehavior {

    /**
     * This method is called after the user validates the Demand.
     * 
     * @param controller
     *            is the instance of the LyFormController.
     * @param demand
     *            is the instance of the LyDemand created by the user when he
     *            validates the form.
     */
    public void userInputDemand(LyController controller, LyDemand demand) {
        // Only the validate demand saves. Other demand sources skip saving but still reach the
        // superclass call below.
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LyParameterValues param = demand.getParameterValues();
            String fileName = param.getParameter("file_selector");
            saveFileAs(fileName);
        }
        // The superclass always runs, and it runs after any save.
        super.userInputDemand(controller, demand);
    }

    /**
     * Saves the content of the editor to the given file. Nothing is done when
     * no file name is given.
     * 
     * @param fileName
     *            the file to save the code displayed by the Editor to
     */
    public static void saveFileAs(String fileName) {
        // Only a null name is skipped. An empty string is passed on to the controller as is.
        if (fileName != null) {
            // This static method is also the path EditorSaveFileCommand uses to save a file that
            // already has a name.
            FileEditorController editorController = FileEditorController.getController();
            editorController.saveAs(fileName);
        }
    }

    /**
     * Possible to define validation rules before executing the Demand.
     * 
     * @param controller
     *            is the instance of the LyFormController.
     * @param values
     *            are the NLS strings the user inputted int the form fields.
     * @return should return true to accept the Demand and false if the form
     *         should be displayed again.
     */
    public boolean validate(LyController controller, LyParameterValues values) {
        // Every input is accepted. A missing file name reaches saveFileAs, which ignores it.
        return true;
    }
}
