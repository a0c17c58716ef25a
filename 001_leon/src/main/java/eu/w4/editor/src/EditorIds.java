/*
 * Binds the editor application's model ids to static fields. Each string constant names an entry
 * in the application obtained for "eu.w4.editor". The static initializer looks up every one of
 * these ids once, when the class is first initialized, and stores the result as an LyAction, or as
 * an LyProject for the project id. Callers read these static fields instead of calling getInfo
 * themselves.
 */
package eu.w4.editor.src;

import leon.app.LyApplication;
import leon.app.LyModelListener;
import leon.info.LyAction;
import leon.info.LyProject;

/**
 * All members are static, so initializing the class carries out every lookup below.
 */
public class EditorIds {
	
	// editor identifier
	public static final String EDITORIDS = "eu.w4.editor";

	// application
	protected static LyApplication _application = 
		LyApplication.getApplication(EDITORIDS);

	/**
	 * Each id constant is followed by the field that the static block fills by looking that id up.
	 * The field stays null if the application returns null for that id.
	 */
	public static final String ACT__FILE_EDITOR = "_fileEditor";

	public static LyAction actFileEditor;

	public static final String ACT__FILE_EDITOR_CLOSE_FILE = "_fileEditorCloseFile";

	public static LyAction actFileEditorCloseFile;

	public static final String ACT__FILE_EDITOR_COPY = "_fileEditorCopy";

	public static LyAction actFileEditorCopy;

	public static final String ACT__FILE_EDITOR_CUT = "_fileEditorCut";

	public static LyAction actFileEditorCut;

	public static final String ACT__FILE_EDITOR_FIND = "_fileEditorFind";

	public static LyAction actFileEditorFind;

	public static final String ACT__FILE_EDITOR_NEW_FILE = "_fileEditorNewFile";

	public static LyAction actFileEditorNewFile;

	public static final String ACT__FILE_EDITOR_OPEN_FILE = "_fileEditorOpenFile";

	public static LyAction actFileEditorOpenFile;

	public static final String ACT__FILE_EDITOR_PASTE = "_fileEditorPaste";

	public static LyAction actFileEditorPaste;

	public static final String ACT__FILE_EDITOR_REFRESH_FILE = "_fileEditorRefreshFile";

	public static LyAction actFileEditorRefreshFile;

	public static final String ACT__FILE_EDITOR_SAVE_AS_FILE = "_fileEditorSaveAsFile";

	public static LyAction actFileEditorSaveAsFile;

	public static final String ACT__FILE_EDITOR_SAVE_FILE = "_fileEditorSaveFile";

	public static LyAction actFileEditorSaveFile;

	/**
	 * A second set of ids, written without the leading underscore and with "editor" in place of
	 * "_fileEditor". They are separate entries, and each is looked up on its own.
	 */
	public static final String ACT_EDITOR_COPY = "editorCopy";

	public static LyAction actEditorCopy;

	public static final String ACT_EDITOR_CUT = "editorCut";

	public static LyAction actEditorCut;

	public static final String ACT_EDITOR_FIND = "editorFind";

	public static LyAction actEditorFind;

	public static final String ACT_EDITOR_FIND_NEXT = "editorFindNext";

	public static LyAction actEditorFindNext;

	public static final String ACT_EDITOR_NEW_FILE = "editorNewFile";

	public static LyAction actEditorNewFile;

	public static final String ACT_EDITOR_OPEN_FILE = "editorOpenFile";

	public static LyAction actEditorOpenFile;

	public static final String ACT_EDITOR_PASTE = "editorPaste";

	public static LyAction actEditorPaste;

	public static final String ACT_EDITOR_REFRESH_FILE = "editorRefreshFile";

	public static LyAction actEditorRefreshFile;

	public static final String ACT_EDITOR_SAVE_AS_FILE = "editorSaveAsFile";

	public static LyAction actEditorSaveAsFile;

	public static final String ACT_EDITOR_SAVE_FILE = "editorSaveFile";

	public static LyAction actEditorSaveFile;

	public static final String ACT_EDITOR_SET_COLORS = "editorSetColors";

	public static LyAction actEditorSetColors;

	public static final String ACT_EDITOR_SET_FONT = "editorSetFont";

	public static LyAction actEditorSetFont;

	public static final String ACT_EDITOR_STANDALONE = "editorStandalone";

	public static LyAction actEditorStandalone;

	/**
	 * The only id stored as an LyProject rather than an LyAction.
	 */
	public static final String PRJ_EDITOR_PROJECT = "editorProject";

	public static LyProject prjEditorProject;

	static {
		// Runs after _application is set, because static initializers run in textual order. The
		// LyModelListener is created with this class and the application before any lookup, and
		// the new object is not kept in a field.
		new LyModelListener(EditorIds.class, _application);
		// Each cast assumes the entry has the declared type. A different type throws
		// ClassCastException, which during class initialization surfaces as
		// ExceptionInInitializerError and leaves the class unusable.
		actFileEditor = (LyAction) _application.getInfo(ACT__FILE_EDITOR);
		actFileEditorCloseFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_CLOSE_FILE);
		actFileEditorCopy = (LyAction) _application.getInfo(ACT__FILE_EDITOR_COPY);
		actFileEditorCut = (LyAction) _application.getInfo(ACT__FILE_EDITOR_CUT);
		actFileEditorFind = (LyAction) _application.getInfo(ACT__FILE_EDITOR_FIND);
		actFileEditorNewFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_NEW_FILE);
		actFileEditorOpenFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_OPEN_FILE);
		actFileEditorPaste = (LyAction) _application.getInfo(ACT__FILE_EDITOR_PASTE);
		actFileEditorRefreshFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_REFRESH_FILE);
		actFileEditorSaveAsFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_SAVE_AS_FILE);
		actFileEditorSaveFile = (LyAction) _application.getInfo(ACT__FILE_EDITOR_SAVE_FILE);
		actEditorCopy = (LyAction) _application.getInfo(ACT_EDITOR_COPY);
		actEditorCut = (LyAction) _application.getInfo(ACT_EDITOR_CUT);
		actEditorFind = (LyAction) _application.getInfo(ACT_EDITOR_FIND);
		actEditorFindNext = (LyAction) _application.getInfo(ACT_EDITOR_FIND_NEXT);
		actEditorNewFile = (LyAction) _application.getInfo(ACT_EDITOR_NEW_FILE);
		actEditorOpenFile = (LyAction) _application.getInfo(ACT_EDITOR_OPEN_FILE);
		actEditorPaste = (LyAction) _application.getInfo(ACT_EDITOR_PASTE);
		actEditorRefreshFile = (LyAction) _application.getInfo(ACT_EDITOR_REFRESH_FILE);
		actEditorSaveAsFile = (LyAction) _application.getInfo(ACT_EDITOR_SAVE_AS_FILE);
		actEditorSaveFile = (LyAction) _application.getInfo(ACT_EDITOR_SAVE_FILE);
		actEditorSetColors = (LyAction) _application.getInfo(ACT_EDITOR_SET_COLORS);
		actEditorSetFont = (LyAction) _application.getInfo(ACT_EDITOR_SET_FONT);
		actEditorStandalone = (LyAction) _application.getInfo(ACT_EDITOR_STANDALONE);
		prjEditorProject = (LyProject) _application.getInfo(PRJ_EDITOR_PROJECT);
	}

}
