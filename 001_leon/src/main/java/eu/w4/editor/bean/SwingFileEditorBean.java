package eu.w4.editor.bean;

import eu.w4.editor.builder.FileEditorBuilder;
import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;
import eu.w4.editor.viewers.swing.SwingEditor;
import eu.w4.editor.viewers.swing.jEdit.JEditTextArea;

import java.awt.Component;

import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.win.swing.LySwingText;

/**
 * This is a specific LySwingText implementation which allows to set the inner
 * Swing component to an instance of JEditTextArea. And then constructs a
 * SwingEditor which serves as an interface between Leon and the editor.
 */
public class SwingFileEditorBean extends LySwingText implements FileEditorBeanInterface {

    /**
     * The graphical editor
     */
    public SwingEditor _fileEditor;

    /**
     * Is a file editor
     */
    private boolean _isFileEditor;

    /**
     * Creator
     * 
     * @param text
     *            the LyText bound to this file editor representation
     */
    public SwingFileEditorBean(LyText text) {
        super(text);
    }

    /**
     * This method is called after the component has been set
     */
    public void initialize() {
        // The parent is cast to LyFormField, so this bean only works for a text placed inside a
        // form field. Only the field whose id matches the builder's id becomes a file editor.
        LyFormField formField = (LyFormField) _text.getParent();
        String formFieldId = formField.getId();
        // getTextFieldId is static and holds the id from the last setText call on any
        // FileEditorBuilder. It is null until one runs, so every field then takes the plain text
        // path.
        if (formFieldId != null && formFieldId.equals(FileEditorBuilder.getTextFieldId())) {
            String label = _text.getLabel();
            _fileEditor = buildFileEditor(label);
            // In this branch super.initialize is never called, so the editor's component replaces
            // the one the plain text would have built.
            _textComp = _fileEditor.getTextComponent();
            // The editor text is always made editable here, whatever the LyText said before.
            _text.setEditable(true);
            _textComp.setEnabled(true);
            _isFileEditor = true;
        } else {
            super.initialize();
        }
    }

    /**
     * Explicitly set the Text to read Write or read only.
     * 
     * @param editable
     *            is the Text to be read / write editable by the user
     */
    public void setEditable(boolean editable) {
        // _isFileEditor is only set in the editor branch of initialize. The cast below relies on
        // _textComp then being the editor's JEditTextArea.
        if (_isFileEditor) {
            setEnabled(true);
            ((JEditTextArea) _textComp).setEditable(editable);
            _textComp.setBackground(getColor("FILE_EDITOR_BACKGROUND"));
        } else {
            super.setEditable(editable);
        }
    }

    /**
     * Returns the inner Swing Component
     * 
     * @return the Swing inner Component
     */
    public Component getComponent() {
        // The check is on the component's type, not on _isFileEditor.
        if (_textComp instanceof JEditTextArea) {
            return _textComp;
        } else {
            return super.getComponent();
        }
    }

    /**
     * Build an instance of the editor
     * 
     * @param label
     *            The content of the JEditTextArea
     * @return a SwingEditor object
     */
    protected SwingEditor buildFileEditor(String label) {
        return new SwingEditor(label, this);
    }

    /**
     * Returns the graphical editor component.
     * 
     * @return a File Editor component
     */
    public FileEditorGraphicalObjectInterface getFileEditor() {
        return _fileEditor;
    }
}
