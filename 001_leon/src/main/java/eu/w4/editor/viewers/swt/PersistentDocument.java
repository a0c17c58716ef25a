package eu.w4.editor.viewers.swt;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Extension of the Document class that tracks its own modifications
 * 
 * 
 */

public class PersistentDocument extends Document implements IDocumentListener {


	/**
	 * <code>true</code> if the content of the Document has changed
	 */
	protected boolean	   _dirty;
	
	protected SwtEditor _editor;

	public PersistentDocument() {
		this(null);
	}

	public PersistentDocument(String initialText) {
		this(initialText, null);
	}

	public PersistentDocument(String initialText, SwtEditor editor) {
		super(initialText);
		// The document registers itself as both a normal and a prenotified listener, so
		// documentChanged runs twice per change. The isDirty guard makes only the first call send
		// an event.
		addDocumentListener(this);
		addPrenotifiedDocumentListener(this);
		_editor = editor;
	}

	public boolean isDirty() {
		return _dirty;
	}

	/**
	 * set the dirty property
	 * 
	 */
	public void setDirty(boolean dirty) {
		if (_dirty != dirty) {
			_dirty = dirty;
		}
	}

	// Implementing IDocumentListener interface
	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	public void documentChanged(DocumentEvent event) {
		// Only the clean-to-dirty transition notifies the editor. Later edits send nothing until
		// setDirty(false) is called.
		if (!isDirty()) {
			setDirty(true);
			// send event to listeners of _editor
			if (_editor != null) {
				_editor.sendSetDirtyActionEvent(true);
			}
		}
	}
}
