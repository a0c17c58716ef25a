package eu.w4.editor.viewers.swing.jEdit;

import eu.w4.editor.viewers.swing.SwingEditor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * jEdit syntax text area of a {@link SwingEditor}: a change of its document marks the editor
 * dirty, as the PersistentDocument does for the SWT editor.
 * 
 * 
 */
public class JEditTextArea extends org.syntax.jedit.JEditTextArea implements DocumentListener {

	protected SwingEditor _editor;

	public JEditTextArea(SwingEditor editor) {
		super();
		_editor = editor;
		getDocument().addDocumentListener(this);
	}

	// Implementing DocumentListener interface
	public void insertUpdate(DocumentEvent event) {
		documentChanged();
	}

	public void removeUpdate(DocumentEvent event) {
		documentChanged();
	}

	public void changedUpdate(DocumentEvent event) {
	}

	/**
	 * Only the clean-to-dirty transition notifies the editor's listeners.
	 */
	protected void documentChanged() {
		if (_editor != null && !_editor.isDirty()) {
			_editor.setDirty(true);
			_editor.sendSetDirtyActionEvent(true);
		}
	}
}
