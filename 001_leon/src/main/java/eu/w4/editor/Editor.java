package eu.w4.editor;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyStandardInclude;
import leon.info.misc.LyParameterDecl;

/**
 * Meta-model of the file editor: the project "editorProject" with the base actions of the editor
 * (_fileEditor and its commands, named after EditorIds) and the editor actions built on them,
 * which the toolbar of the editor view shows.
 */
public class Editor
    extends LyMetaModel
{
    /**
     * Base action id, the concrete action built on it (none for closing), its controller, behavior,
     * builder, view (the form of its dialog) and the shortcut of its menu item (Ctrl+key).
     */
    static final String[][] ACTIONS = {
        {"_fileEditorNewFile", "editorNewFile", "eu.w4.editor.command.EditorNewFileCommand", null, null, null, "n"},
        {"_fileEditorOpenFile", "editorOpenFile", "leon.control.LyUserInputController", "eu.w4.editor.behavior.OpenFileBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/editor/view/openFileForm.xml", "o"},
        {"_fileEditorSaveFile", "editorSaveFile", "eu.w4.editor.command.EditorSaveFileCommand", null, null, null, "s"},
        {"_fileEditorSaveAsFile", "editorSaveAsFile", "leon.control.LyUserInputController", "eu.w4.editor.behavior.EditorSaveAsFileBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/editor/view/saveAsFileForm.xml", null},
        {"_fileEditorRefreshFile", "editorRefreshFile", "eu.w4.editor.command.EditorRefreshFileCommand", null, null, null, null},
        {"_fileEditorCopy", "editorCopy", "eu.w4.editor.command.EditorCopyCommand", null, null, null, null},
        {"_fileEditorCut", "editorCut", "eu.w4.editor.command.EditorCutCommand", null, null, null, null},
        {"_fileEditorPaste", "editorPaste", "eu.w4.editor.command.EditorPasteCommand", null, null, null, null},
        {"_fileEditorFind", "editorFind", "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/editor/view/searchForm.xml", "f"},
        {"_fileEditorFindNext", "editorFindNext", "eu.w4.editor.command.EditorFindNextCommand", null, null, null, null},
        {"_fileEditorCloseFile", null, null, null, null, null, null},
    };

    /**
     * Loads the standard include first, then this model, then links the two projects.
     */
    @Override
    public void load(LyApplication application)
    {
        if (application.getInfo("_leonStandardInclude") == null)
        {
            new LyStandardInclude().load(application);
        }

        super.load(application);

        LyObjectInfo rootElement = (LyObjectInfo) getInfo("editorProject");

        setRootElement(rootElement);

        if (rootElement instanceof LyProject)
        {
            LyProject standardInclude = (LyProject) application.getInfo("_leonStandardInclude");

            addProject((LyProject) rootElement, standardInclude);
        }
    }

    @Override
    protected void createInfos()
    {
        newProject("editorProject", null, null, null, null);

        newAction("_fileEditor", null,
"eu.w4.editor.controller.FileEditorController",
"eu.w4.editor.behavior.FileEditorBehavior",
"eu.w4.editor.builder.FileEditorBuilder",
null,
null);

        for (String[] action : ACTIONS)
        {
            newAction(action[0], null, action[2], action[3], action[4], action[5], null);
            if (action[1] != null)
            {
                newAction(action[1], (LyAction)getInfo(action[0]), action[2], action[3], action[4], action[5], null);
            }
        }

        // The stand-alone editor is an editable file editor.
        newAction("editorStandalone", (LyAction)getInfo("_fileEditor"),
"eu.w4.editor.controller.FileEditorController",
"eu.w4.editor.behavior.FileEditorBehavior",
"eu.w4.editor.builder.FileEditorBuilder",
null,
null);

        newAction("editorSetColors");

        newAction("editorSetFont");
    }

    @Override
    protected void completeInfos()
    {
        LyProject project = (LyProject)getInfo("editorProject");

        LyAction fileEditor = (LyAction)getInfo("_fileEditor");
        setParent(fileEditor, project);
        setName(fileEditor, "LY_ACTION_SHOW_URL");
        setFilePrefix(fileEditor, "LY_ACTION_SHOW_URL");
        addAction(project, fileEditor);

        LyAction standalone = (LyAction)getInfo("editorStandalone");
        for (LyAction action : new LyAction[] {fileEditor, standalone})
        {
            // The file shown first (LyShowUrlBehavior.getUrl); only "true" makes the editor
            // editable (FileEditorController.initialize).
            addParameterDecl(action, "_url",
            LyParameterDecl.Type.STRING, false, null);
            addParameterDecl(action, "_isEditable",
            LyParameterDecl.Type.STRING, false, null);
        }
        setParent(standalone, project);
        setName(standalone, "NAME_EDITOR");
        setFilePrefix(standalone, "IMAGE_FILE_EDITOR");
        addParameter(standalone, "_isEditable", "true");
        // A frame, whose menu bar holds the editor's actions.
        setMarks(standalone, new int[] {LyAction.MARK_FRAME_VIEW});
        addAction(project, standalone);
        // Run on its own ("eu.w4.editor" with this model), the application opens the editor.
        setRootAction(project, standalone);

        for (String[] ids : ACTIONS)
        {
            // "_fileEditorNewFile" gives the label "NAME_EDITOR_NEW_FILE" and the image
            // "IMAGE_EDITOR_NEW_FILE".
            String key = ids[0].substring("_fileEditor".length()).replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
            for (int i = 0; i < 2 && ids[i] != null; i++)
            {
                LyAction action = (LyAction)getInfo(ids[i]);
                setParent(action, project);
                setName(action, "NAME_EDITOR_" + key);
                setFilePrefix(action, "IMAGE_EDITOR_" + key);
                addAction(project, action);
            }
            // The editor's toolbar and menu show the concrete actions (Ctrl+key through the menu
            // item); Find next is a tool of the Find dialog, whose fields it reads.
            if (ids[1] != null)
            {
                LyAction action = (LyAction)getInfo(ids[1]);
                setMarks(action, new int[] {LyAction.MARK_TOOL});
                setShortcut(action, ids[6]);
                setMenu(action, key.matches("COPY|CUT|PASTE|FIND") ? "LY_MENU_EDITION" : "LY_MENU_FILE");
                addAction(ids[1].equals("editorFindNext") ? (LyAction)getInfo("editorFind") : standalone, action);
            }
        }

        for (String id : new String[] {"editorSetColors", "editorSetFont"})
        {
            LyAction action = (LyAction)getInfo(id);
            setParent(action, project);
            addAction(project, action);
        }
    }
}
