/*
 * Save action handler: when the shared FileEditorController has no current file name, it opens the
 * user-input form of the editorSaveAsFile action. Otherwise it saves straight to the current name
 * through EditorSaveAsFileBehavior.saveFileAs.
 */
package eu.w4.editor.command;

import eu.w4.editor.behavior.EditorSaveAsFileBehavior;
import eu.w4.editor.controller.FileEditorController;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Save the current open file. When no file is open yet, the Save As form is
 * shown instead.
 */
public class EditorSaveFileCommand implements LyProcessActionInterface {

    public LyController processAction(LySession session, 
									  LyController parent, 
									  LyAction action,
	 				  		  		  LyClassInfo classInfo, 
	 				  		  		  LyObjectList objects) 
	{
		FileEditorController editorController = 
			FileEditorController.getController();
		String file = editorController.getCurrentFileName();
		// A null name means no file yet, so the name must come from the form.
		if(file == null)
		{
			LyAction saveAsAction = session.getApplication().getAction(
			        "editorSaveAsFile");
			LyUserInputController controller = 
				new LyUserInputController(session, parent, saveAsAction);
			controller.showView();
		}
		else
		{
			// file is non-null here, so saveFileAs always reaches the controller's saveAs.
			EditorSaveAsFileBehavior.saveFileAs(file);
		} 
		return null;
    }
}
