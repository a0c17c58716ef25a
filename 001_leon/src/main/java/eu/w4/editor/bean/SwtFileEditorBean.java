package eu.w4.editor.bean;

import eu.w4.ae.view.swt.LySwtText;
import eu.w4.editor.builder.FileEditorBuilder;
import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;
import eu.w4.editor.viewers.swt.SwtEditor;

import leon.view.LyFormField;
import leon.view.LyText;

import org.eclipse.swt.widgets.Composite;

/**
 * This is a specific LySwtText implementation which allows to set the inner SWT
 * component to the text component of a SwtEditor.
 */
public class SwtFileEditorBean extends LySwtText implements FileEditorBeanInterface {

    /**
     * The graphical editor
     */
    public SwtEditor _fileEditor;

    /**
     * Creator
     * 
     * @param text
     *            the LyText bound to this file editor representation
     * @param parent
     *            the parent Swt component that will contain the inner file
     *            editor
     */
    public SwtFileEditorBean(LyText text, Composite parent) {
        super(text, parent);
    }

    /**
     * This method is called after the component has been set
     * 
     * @param parent
     *            the parent component to build the inner component
     */
    public void initialize(Composite parent) {
	// The parent is cast to LyFormField, so this bean only works for a text inside a form field.
	LyFormField formField = (LyFormField) _text.getParent();
	String formFieldId = formField.getId();
        // The id is static and null until a builder's setText runs. A null id sends every field to
        // super.initialize.
        if(formFieldId != null && 
        		formFieldId.equals(FileEditorBuilder.getTextFieldId()))
        {
            String label = _text.getLabel();
            // The editable flag is read before the editor is built and passed to it. Unlike the
            // Swing bean, it is not forced to true.
            boolean editable = _text.isEditable();
            _fileEditor = buildFileEditor(parent, label, editable);
            _textComp = _fileEditor.getTextComponent();
            // Removing any background image lets the FILE_EDITOR_BACKGROUND colour set next show.
            _textComp.setBackgroundImage(null);
            _textComp.setBackground(getColor("FILE_EDITOR_BACKGROUND"));
        }
        else
        {
            super.initialize(parent);
    	}
    }

    /**
     * Build an instance of the editor
     * 
     * @param parent
     *            the parent Swt Component
     * @param label
     *            The content of the editor
     * @param isEditable
     *            Is the Text editable?
     * @return a SwtEditor object
     */
    public SwtEditor buildFileEditor(Composite parent, String label,
            boolean isEditable) {
        return new SwtEditor(parent, label, isEditable, this);
    }

    /**
     * Returns the graphical editor component.
     * 
     * @return a File Editor component
     */
    public FileEditorGraphicalObjectInterface getFileEditor() {
        return _fileEditor;
    }

    /**
     * Change the editor content
     * 
     * @param label
     *            The new content of the editor
     */
    public void setLabel(String label) {
        super.setLabel(label);
        // _fileEditor is null for plain texts and before initialize builds the editor. Then only
        // the superclass label changes.
        if (_fileEditor != null) {
            _fileEditor.setEditorContent(label);
        }

    }
}
