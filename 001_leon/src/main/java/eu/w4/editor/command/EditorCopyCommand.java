/*
 * Copy action handler: fetches the shared FileEditorController through its static getController
 * and calls copy; none of the passed session, parent, action or objects are read.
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
 * Copy the current text selection on the system clipboard
 */
public class EditorCopyCommand implements LyProcessActionInterface {

    public LyController processAction(	LySession session, 
    									LyController parent, 
    									LyAction action,
				 				  		LyClassInfo classInfo, 
				 				  		LyObjectList objects) {

    	FileEditorController editorController = FileEditorController.getController();
    	editorController.copy();   	
        // No new controller is returned for this action.
        return null;
    }
}
