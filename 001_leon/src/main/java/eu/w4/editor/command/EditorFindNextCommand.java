/*
 * Find Next action handler: reads the search text and three choices (direction, case sensitivity,
 * whole word) from form fields of the parent's view. It then asks the shared FileEditorController
 * to search from the current selection and selects any match.
 */
package eu.w4.editor.command;

import eu.w4.editor.controller.FileEditorController;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyView;

/**
 * Find Next using the specified searched text in the specified direction,
 * starting from the current selection, and selects the text found.
 */
public class EditorFindNextCommand implements LyProcessActionInterface {

    public LyController processAction(	LySession session, 
    									LyController parent, 
    									LyAction action,
				 				  		LyClassInfo classInfo, 
				 				  		LyObjectList objects) {

    	// Each field is found by its component id in the parent's view; the three choice fields
    	// are then read as LyChoice items.
    	LyView view = parent.getView();   
    	LyFormField searchedTextField = (LyFormField)
    		view.getComponent("search_text");
    	LyFormField directionField = (LyFormField)
			view.getComponent("search_direction");
    	LyFormField caseSensitiveField = (LyFormField)
			view.getComponent("search_case_sensitive");
    	LyFormField wholeWordField = (LyFormField)
    	view.getComponent("search_whole_word");
    	String searchedText = searchedTextField.getFieldItem().getValue();
    	LyChoice directionItem = (LyChoice) directionField.getFieldItem();
    	LyOption forwardDirectionOption = 
    		directionItem.getOption("search_direction_forward");
    	// Only the forward, yes and yes options are read, and their checked state gives each flag,
    	// so an unchecked forward option means a backward search.
    	boolean forwardSearch = forwardDirectionOption.isChecked();
    	LyChoice caseSensitiveItem = (LyChoice) caseSensitiveField.getFieldItem();
    	LyOption caseSensitiveYesOption = 
    		caseSensitiveItem.getOption("search_case_sensitive_yes");
    	boolean caseSensitive = caseSensitiveYesOption.isChecked();
    	LyChoice wholeWordItem = (LyChoice) wholeWordField.getFieldItem();
    	LyOption wholeWordYesOption = 
    		wholeWordItem.getOption("search_whole_word_yes");
    	boolean wholeWord = wholeWordYesOption.isChecked();
    	FileEditorController editorController = 
    		FileEditorController.getController();
    	// The first element of the selection position is passed to search as the offset to start
    	// from.
    	int[] currentPosition = editorController.getSelectionPosition();
    	int pos = editorController.search(
    			currentPosition[0], searchedText, forwardSearch, 
    			caseSensitive, wholeWord);
    	// search returns -1 when nothing matches, and the selection is then left as it was;
    	// otherwise the match is selected by the search text's length, e.g. "foo" found at 40
    	// selects 40 to 43.
    	if(pos != -1){
    		editorController.select(pos, pos + searchedText.length());    		
    	}
        return null;
    }
}
