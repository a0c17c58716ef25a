/*
 * Refresh action handler: reloads the current file through the shared FileEditorController, gated
 * by its checkOverwrite check.
 */
package eu.w4.editor.command;

import eu.w4.editor.controller.FileEditorController;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Refresh the current open file.
 */
public class EditorRefreshFileCommand implements LyProcessActionInterface {

    public LyController processAction(	LySession session, 
    									LyController parent, 
    									LyAction action,
				 				  		LyClassInfo classInfo, 
				 				  		LyObjectList objects) {

    	FileEditorController editorController = FileEditorController.getController();
    	// reloadFile runs here only if checkOverwrite returns true; on false this command does
    	// nothing more.
    	if (editorController.checkOverwrite(editorController::reloadFile))
    		editorController.reloadFile();
        return null;
    }
}
