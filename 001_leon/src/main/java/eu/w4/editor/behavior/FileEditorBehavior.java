package eu.w4.editor.behavior;

import eu.w4.editor.controller.FileEditorController;

import java.net.URL;

import leon.app.behavior.LyShowUrlBehavior;
import leon.control.LyAreaController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.view.LyViewManager;

/**
 * Default File Editor Behavior. The naming and context hooks do nothing by
 * default and are meant to be overridden.
 */
public class FileEditorBehavior extends LyShowUrlBehavior implements FileEditorBehaviorInterface {

    /**
     * This method is there to update the current context of the File Editor.
     * 
     * @param editorController
     *            the controller that manages the view in which the request was
     *            made.
     * @param newContext
     *            the new context to set for the File Editor
     */
    public void updateCurrentContext(FileEditorController editorController, LyObjectList newContext) {
        // by default, the context cannot be modified.
    }

    /**
     * This method should be overriden in order to compute the name of the
     * editor view.
     * 
     * @param editorController
     *            the file editor controller
     * @return the name of the editor view, null by default
     */
    public String computeEditorName(FileEditorController editorController) {
        // Null is the default; subclasses supply a real name.
        return null;
    }

    /**
     * This method should be overriden in order to compute the name of the
     * editor view when it has been modified.
     * 
     * @param editorController
     *            the file editor controller
     * @param dirFile
     *            the name of the editor
     * @return the dirty name of the editor view, null by default
     */
    public String computeEditorDirtyName(FileEditorController editorController, String dirFile) {
        // Null by default. dirFile is ignored here.
        return null;
    }

    /**
     * The title of the editor is its name: the file's, "*" first when modified
     * (FileEditorController.setEditorName).
     */
    public String getTitle(LyAreaController areaController, LyAction action) {
        return areaController.getName();
    }

    /**
     * Launch a Browser
     * 
     * @param controller
     *            the controller that manages the view in which the request was
     *            made.
     * @param editor
     *            the name of the editor
     */
    public void openInBrowser(FileEditorController controller, String editor) {
        // The view manager comes from the controller's session, so the location opens in that
        // session.
        LyViewManager viewManager = controller.getSession().getViewManager();
        // The editor name is resolved to a URL against the controller's current environment.
        URL url = controller.getFileUrl(editor, controller.getEnvironment(), true);
        // When no URL can be built, nothing is shown and no error is raised.
        if (url != null) {
            viewManager.showLocation(null, url.toString(), true);
        }
    }
}
