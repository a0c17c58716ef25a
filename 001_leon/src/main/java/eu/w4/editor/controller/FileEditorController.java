/*
 * Drives a text editor view that edits one file at a time, whose path is kept in the inherited
 * _url field. Every call reaches the editing widget through getFileEditorComponent, which builds
 * it lazily from the builder's text component and registers this controller for the widget's
 * action events. Opening, reloading and saving read or write _url, and each successful load or
 * save clears the dirty flag. The dirty flag and the behavior's naming hooks together produce the
 * title passed to setEditorName, with a leading "*" while changes are unsaved.
 */
package eu.w4.editor.controller;

import eu.w4.editor.bean.FileEditorBeanInterface;
import eu.w4.editor.behavior.FileEditorBehavior;
import eu.w4.editor.behavior.FileEditorBehaviorInterface;
import eu.w4.editor.builder.FileEditorBuilder;
import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.control.LyShowUrlController;
import leon.control.builder.LyBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyText;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;

public class FileEditorController extends LyShowUrlController implements FileEditorInterface, LyActionListener {
	/**
	 * Last constructed controller, returned by getController; it is null until one is built, and
	 * each new instance replaces it.
	 */
	public static FileEditorController _thisFileEditorController = null;

	/**
	 * Source id that, on a type 2 action event from the editor widget, makes actionPerformed
	 * recompute the title's dirty marker.
	 */
	public static String SOURCE_ID_SET_DIRTY = "setDirty";

	protected FileEditorGraphicalObjectInterface _fileEditorComponent = null;
	/**
	 * Title last passed to setEditorName, including any leading "*"; actionPerformed and setDirty
	 * rebuild the marker from it.
	 */
	protected String _editorName;

	public FileEditorController(LySession session, LyController parent, LyAction action, LyClassInfo usedClass, LyObjectList context) {
		super(session, parent, action, usedClass, context);
		_environment = session.getEnvironment();
		_thisFileEditorController = this;
	}

	@Override
	public void initialize(LyAction action) {
		// Starts with no file. The widget becomes editable only when the action's _isEditable
		// parameter is exactly "true", so a missing value or "TRUE" gives a read-only editor.
		setUrl(null);
		String isEditable = (String) action.getParameter("_isEditable");

		FileEditorBuilder builder = (FileEditorBuilder) getBuilder();
		builder.setEditable(isEditable != null && isEditable.equals("true"));
	}

	@Override
	public Class<?> getBehaviorInterface() {
		return FileEditorBehaviorInterface.class;
	}

	@Override
	public LyBuilder getBuilder() {
		// Caches the first builder from the superclass so that every later cast to
		// FileEditorBuilder sees the same instance; getDefaultBuilder returns this cached builder
		// too.
		if (_builder==null) {
			_builder = super.getBuilder();
		}
		return _builder;
	}

	@Override
	protected LyBuilder getDefaultBuilder() {
		return getBuilder();
	}

	public static FileEditorController getController() {
		return _thisFileEditorController;
	}

	public FileEditorGraphicalObjectInterface getFileEditorComponent() {
		// Resolved once: the widget sits inside the internal view of the builder's text component.
		// This controller subscribes to the widget's actions only on this first call, so it is not
		// registered twice. The widget must also implement LyEventTransmitter, or the cast fails.
		if (_fileEditorComponent==null) {
			FileEditorBuilder builder = (FileEditorBuilder) getBuilder();
			LyText text = builder.getTextComponent();
			FileEditorBeanInterface textView = 
				(FileEditorBeanInterface) text.getInternalView();
			_fileEditorComponent = textView.getFileEditor();
			LyActionTransmitter actionTransmitter = 
				((LyEventTransmitter) _fileEditorComponent).getActionTransmitter();
			if (actionTransmitter!=null) {
				actionTransmitter.addActionListener(this);
			}
		}

		return _fileEditorComponent;
	}

	/************************************** Other functions ****************************************/

	public void setCurrentFileName(String url) {
		// Compares by reference, so a distinct string object, even an equal one, replaces _url and
		// refreshes the title; a null name from getEditorName leaves the title as it was.
		if (_url!=url) {
			_url = url;

			String name = getEditorName();
			if (name != null) {
				setEditorName(name);
			}
		}		
	}

	public void setEditorName(String editorName) {
		if (_editorName!=editorName) {
			_editorName = editorName;
			setName(_editorName);
			FileEditorBuilder builder = (FileEditorBuilder) getBuilder();
			builder.updateTitleBar();
		}
	}

	public String getEditorName() {
		FileEditorBehavior behavior = (FileEditorBehavior) getBehavior();
		String name = behavior.computeEditorName(this);
		// Without a name from the behavior, the text after the last "\" or "/" is used, so
		// "C:\docs/a.txt" gives "a.txt". With no file, no separator, or a separator only at index
		// 0 as in "/a.txt", the name stays "new".
		if (name == null) {
			name = "new";
			if (_url != null) {
				int pos = -1;
				int pos1 = _url.lastIndexOf("\\");
				int pos2 = _url.lastIndexOf("/");
				if (pos1 >= pos2) {
					pos = pos1;
				} else {
					pos = pos2;
				}
				if (pos > 0) {
					name = _url.substring(pos+1);
				}
			}
		} 
		name = getEditorDirtyName(name);
		return name;
	}
	
	public String getEditorDirtyName(String name) {
		FileEditorBehavior behavior = (FileEditorBehavior) getBehavior();
		String dirtyName = behavior==null?null:behavior.computeEditorDirtyName(this, name);
		// The fallback applies only when the behavior is absent or returns null: a dirty "a.txt"
		// becomes "*a.txt", and a clean "*a.txt" loses its star and becomes "a.txt".
		if (dirtyName==null) {
			if (name==null) {
				return null;
			}
			if (isDirty()) {
				dirtyName = "*"+name;
			} else {
				if (name.startsWith("*")) {
					dirtyName = name.substring(1);
				} else {
					dirtyName = name;
				}
			}
		}
		return dirtyName;
	}

	/************************************** Specific functions ************************************/

	public boolean setCurrentFile(String name) {
		// A null name starts an empty document. A path equal to the current one, by java.io.File
		// comparison, is reloaded from disk, and any other path is opened fresh.
		if (name==null) {
			return newFile();
		} else {
			File currentFile = null;
			if (_url!=null) {
				currentFile = new File(_url);
			}
			File inputFile = new File(name);
			if (currentFile!=null && currentFile.equals(inputFile)) {
				return reloadFile();
			} else {
				return openFile(name);
			}
		}
	}
	
	// Lets the behavior refresh the context it works with.
	public void updateCurrentContext(LyObjectList newContext) {
		LyBehaviorInterface behaviorInt = getBehavior(); 
		if (behaviorInt instanceof FileEditorBehavior) {
			FileEditorBehavior behavior = (FileEditorBehavior) behaviorInt;
			behavior.updateCurrentContext(this, newContext);
		}
	}
	
	public void openInBrowser(String url) {
		FileEditorBehavior behavior = (FileEditorBehavior) getBehavior();
		behavior.openInBrowser(this, url);
	}

	public void actionPerformed(LyActionEvent e) {
		// Only type 2 events from the editor widget with the setDirty id are handled.
		// _fileEditorComponent is already set here, because this listener is registered only
		// inside getFileEditorComponent.
		if (e.getType() == 2) {
			if (e.getSource().equals(_fileEditorComponent) && e.getSourceId().equals(SOURCE_ID_SET_DIRTY)) {
				String name = getEditorDirtyName(_editorName);
				if (name != null) {
					setEditorName(name);
				}
			}
		}
	}

	public String getTextAt(int startPosition, int endPosition) {
		// Both bounds must be non-negative and in order, so (5, 3) or (-1, 4) returns null without
		// touching the widget.
		if (startPosition>-1 && endPosition>-1 && startPosition<=endPosition) {
			return getFileEditorComponent().getTextAt(startPosition, endPosition);
		} else {
			return null;
		}
	}

	/**
	 * Whether the text may be replaced at once: modified and not saved, the user is asked first, and
	 * {@code proceed} runs on Yes (before, its changes were discarded unasked).
	 */
	public boolean checkOverwrite(Runnable proceed) {
		// When the text is clean this returns true and does not run proceed, so the caller carries
		// on itself. When it is dirty, the answer is handled by the callback, and false tells the
		// caller not to go on.
		if (isDirty()) {
			getSession().getViewManager().askQuestion(null, _environment.getString("EDITOR_DISCARD_CHANGES"),
				(yes, clientData) -> { if (yes) proceed.run(); }, null);
			return false;
		}
		return true;
	}

	// has no effect
	public void setColor(String tokenType, String newColor) {
		// do nothing
	}
	
	// has no effect
	public void setFont(String newFont) {
		// do nothing
	}

	public void clear() {
		// Empties the text, drops the file path and marks the document clean.
		getFileEditorComponent().setEditorContent("");
		setCurrentFileName(null);
		setDirty(false);
	}
	
	public boolean open() {
		if (_url==null) {
			String message = "Can't open file with null name";
			_environment.logErr(message);
			showError(message);
			return false;
		}
		// tente de convertir le fichier passé en paramètre
		URL url = getFileUrl(_url, _environment, false);
		// The stream is opened from the URL form of the path when getFileUrl yields one, and from
		// the raw path otherwise.
		InputStream in = null;
		if (url!=null) {
			in = getFileInputStream(url.toString(), _environment, false);
		} else {
			in = getFileInputStream(_url, _environment, false);
		}
		String content = null;
		if (in!=null) {
			content = getFileContent(in, _environment, true);
		}
		// The widget receives the content even when it is null after a failed read, and the
		// document is marked clean in both cases. The boolean result only reports whether any text
		// was read.
		getFileEditorComponent().setEditorContent(content);
		setDirty(false);

		if (content==null) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isDirty() {
		return getFileEditorComponent().isDirty();
	}

	public void setDirty(boolean dirty) {
		// Acts only when the flag really changes, so repeated calls do not rebuild the title. The
		// new marker is derived from the current _editorName.
		if (dirty!=isDirty()) {
			getFileEditorComponent().setDirty(dirty);
			String name = getEditorDirtyName(_editorName);
			if (name!=null) {
				setEditorName(name);
			}
		}
	}
	
	public String getCurrentFileName() {
		if (_url==null) {
			return null;
		} else {
			// Returned through java.io.File, so the path comes back in File's normalized form, for
			// example with repeated separators collapsed.
			File file = new File(_url);
			return file.toString();
		}
	}

	public void saveAs(String name) {
		// The new path is stored before saving, so it becomes the current file and title even if
		// the write then fails.
		setCurrentFileName(name);
		save();
	}

	public void save() {
		if (_url==null) {
			String message = "Can't save file with null name";
			_environment.logErr(message);
			showError(message);
			return;
		}
		BufferedWriter out = null;
		// The whole text is written with FileWriter, which uses the platform default charset and
		// replaces the file's earlier contents. Only a successful write clears the dirty flag; an
		// IOException is logged and shown, and the text stays marked as modified.
		String content = getFileEditorComponent().getEditorContent();
		try {
			FileWriter fstream = new FileWriter(_url);
			out = new BufferedWriter(fstream);
			out.write(content);
			out.close();
			setDirty(false);
		} catch (IOException e) {
			String message = "Can't save file "+_url+"\n Error : "+e.getMessage();
			_environment.logErr(message);
			_environment.writeException(e);
			showError(message);
		} finally {
			try {
				if (out!=null) {
					out.close();
				}
			} catch (IOException e) {
				// rien à faire
			}
		}
	}

	public boolean openFile(String name) {
		// clear must come first: it sets _url to null, and setCurrentFileName then stores the new
		// name.
		clear();
		setCurrentFileName(name);
		return open();
	}

	public boolean newFile() {
		// Always returns true: the editor is only emptied and detached from any path.
		clear();
		return true;
	}

	public void copy() {
		getFileEditorComponent().copy();
	}

	public void cut() {
		getFileEditorComponent().cut();
	}

	public void paste() {
		getFileEditorComponent().paste();
	}

	public int search(int startPosition, String findString,
			boolean forwardSearch, boolean caseSensitive, boolean wholeWord) {
		int pos = getFileEditorComponent().search(startPosition, findString,
				forwardSearch, caseSensitive, wholeWord);
		return pos;
	}

	public void replace(int startPosition, int length, String newText) {
		getFileEditorComponent().replace(startPosition, length, newText);

	}

	public int[] getSelectionPosition() {
		return getFileEditorComponent().getSelectionPosition();
	}

	public boolean reloadFile() {
		if (_url==null) {
			String message = "Can't reload file not saved on disk";
			_environment.logErr(message);
			showError(message);
			return false;
		}
		URL url = getFileUrl(_url, _environment, false);
		InputStream in = null;
		if (url!=null) {
			in = getFileInputStream(url.toString(), _environment, false);
		} else {
			in = getFileInputStream(_url, _environment, false);
		}
		// Unlike open, a failed stream or read returns false before the widget is touched, so the
		// current text and dirty flag are kept.
		if (in==null) {
			return false;
		}
		String content = getFileContent(in, _environment, true);
		if (content==null) {
			return false;
		}
		getFileEditorComponent().setEditorContent(content);
		setDirty(false);
		return true;
	}

	public void select(int start, int end) {
		getFileEditorComponent().select(start, end);
	}
}
