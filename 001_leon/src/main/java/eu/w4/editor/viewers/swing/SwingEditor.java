package eu.w4.editor.viewers.swing;

import eu.w4.editor.bean.SwingFileEditorBean;
import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;
import eu.w4.editor.viewers.swing.jEdit.JEditTextArea;
import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.tokenmarker.TokenMarker;
import org.syntax.jedit.tokenmarker.XMLTokenMarker;
import eu.w4.editor.viewers.swing.jEdit.xml.XmlSyntaxStyles;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;

/**
 * Editor component based on Swing + jEdit components
 * 
 * 
 */

public class SwingEditor implements FileEditorGraphicalObjectInterface, LyEventTransmitter {


	protected LyEnvironment		_environment;

	/**
	 * The TextArea component
	 */
	protected JEditTextArea		_textComponent;

	/**
	 * <code>true</code> if the content has been modified
	 */
	private boolean			_dirty;



	/**
	 * The environment must be set before init, because init reads the style colors from it.
	 */
	public SwingEditor(String label, SwingFileEditorBean leonBean) {
		_environment = leonBean.getEnvironment();
		_dirty = false;
		init(label);
	}

	/**
	 * The token marker and styles are installed before the text is set, so the initial text is
	 * tokenized with XML rules.
	 */
	protected void init(String label) {
		// Building UI components
		_textComponent = new JEditTextArea(this);
		// Initializing the Token Marker
		TokenMarker markers = new XMLTokenMarker();
		_textComponent.setTokenMarker(markers);
		// Initializing Tokens styles
		SyntaxStyle[] xmlStyles = XmlSyntaxStyles.getDefaultStyles(_environment);
		_textComponent.getPainter().setStyles(xmlStyles);

		// Inserting text
		if (label != null) {
			_textComponent.setText(label);
		}
	}

	/**
	 * Return the Text Component
	 * 
	 */
	public JEditTextArea getTextComponent() {
		return _textComponent;
	}

	public void copy() {
		_textComponent.copy();
	}

	public void cut() {
		_textComponent.cut();
	}

	public String getEditorContent() {
		return _textComponent.getText();
	}

	public int[] getSelectionPosition() {
		int[] position = new int[2];
		position[0] = _textComponent.getSelectionStart();
		position[1] = _textComponent.getSelectionEnd();
		return position;
	}

	/**
	 * Return the text of the textEdit between the two positions
	 * 
	 */
	public String getTextAt(int startPosition, int endPosition) {
		// The text area's getText takes an offset and a length, so the end is converted. For
		// example, 10..15 reads 5 characters.
		String text = _textComponent.getText(startPosition, endPosition - startPosition);
		return text;

	}

	public void paste() {
		_textComponent.paste();
	}

	public void select(int startPosition, int endPosition) {
		_textComponent.select(startPosition, endPosition);

	}

	public void setEditorContent(String editorContent) {
		_textComponent.setText(editorContent);
	}

	public boolean isDirty() {
		return _dirty;
	}

	/**
	 * This only flips the flag and sends no event. Listeners are told only through
	 * sendSetDirtyActionEvent.
	 */
	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	public void replace(int startPosition, int length, String replaceText) {
	}

	public int search(int startPosition, String searchString, boolean forward, boolean caseSensitive, boolean wholeWord) {
		// Search is not implemented for this editor; nothing is ever found
		return -1;
	}



	/**
	 * The transmitter is created on first use, and the same instance is returned afterwards.
	 */
	public LyActionTransmitter getActionTransmitter() {
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	/**
	 * This editor never provides a selection transmitter.
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		return null;
	}

	// The ActionTransmitter
	protected LyActionTransmitter	_actionTransmitter;



	/**
	 * Sends the SET_DIRTY action event to the listeners
	 * 
	 */
	public void sendSetDirtyActionEvent(boolean isDirty) {
		// Building the action event
		LyActionEvent actionEvent = new LyActionEvent(this, FileEditorController.SOURCE_ID_SET_DIRTY, Boolean.toString(isDirty),
				2);
		// Firing it
		getActionTransmitter().processActionEvent(actionEvent);
	}

}
