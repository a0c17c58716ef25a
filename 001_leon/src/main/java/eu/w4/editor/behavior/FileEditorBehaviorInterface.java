package eu.w4.editor.behavior;

import eu.w4.editor.controller.FileEditorController;

import leon.data.LyObjectList;

/**
 * These are hooks for the file editor: context update, view names, and opening in a browser.
 * FileEditorBehavior implements them with defaults that change nothing and return null names.
 */
public interface FileEditorBehaviorInterface {

    /**
     * This method is there to update the current context of the File Editor.
     * 
     * @param editorController
     *            the controller that manages the view in which the request was
     *            made.
     * @param newContext
     *            the new context to set for the File Editor
     */
    public void updateCurrentContext(FileEditorController editorController, LyObjectList newContext);

    /**
     * Computes the name of the editor view.
     * 
     * @param editorViewController
     *            the file editor controller
     * @return the name of the editor view
     */
    public String computeEditorName(FileEditorController editorViewController);

    /**
     * Computes the name of the editor view when it has been modified.
     * 
     * @param editorViewController
     *            the file editor controller
     * @param dirFile
     *            the name of the editor
     * @return the dirty name of the editor view
     */
    public String computeEditorDirtyName(FileEditorController editorViewController, String dirFile);

    /**
     * Launch a Browser
     * 
     * @param controller
     *            the controller that manages the view in which the request was
     *            made.
     * @param editor
     *            the name of the editor
     */
    public void openInBrowser(FileEditorController controller, String editor);
}
