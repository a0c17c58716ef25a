package eu.w4.editor.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.builder.LyShowUrlBuilder;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyText;
import leon.view.LyToolBar;

/**
 * File Editor: This builder builds an area with a toolbar and a text field
 * displaying or editing file content
 */
public class FileEditorBuilder extends LyShowUrlBuilder {

	/**
	 * The field ID of the editor text field
	 */
	protected static String _editorTextFieldId;

	/**
	 * The text component having an editorTextFieldId as a field id
	 */
	protected LyText _editorTextComponent;

	/**
	 * Builds a file editor representation.
	 * 
	 * @param parent
	 *            the parent of this builder
	 */
	public FileEditorBuilder(LyController parent) {
		super(parent);
	}

	/**
	 * Return the editor text component.
	 * 
	 * @return the corresponding LyText
	 */
	public LyText getTextComponent() {
		return _editorTextComponent;
	}

	/**
	 * Returns the editor text field Id.
	 * 
	 * @return the corresponding id
	 */
	public static String getTextFieldId() {
		// This static value is shared by all builders, and the last setText call wins. The beans
		// compare their field id to it to decide whether they become the editor.
		return _editorTextFieldId;
	}

	/**
	 * Changing the default behavior to add a toolbar built from the sub
	 * actions of the action to the area, which fills both directions.
	 * 
	 * @return the result of the super.build() call with a toolbar
	 */
	public LyComponent build() {
		// The cast requires super.build to return an LyArea. The next line requires _parent to be
		// an LyAreaController.
		LyArea area = (LyArea) super.build();
		LyAreaController parent = (LyAreaController) _parent;
		LyAction action = parent.getAction();
		// With no action there is no toolbar, but the area still gets its fill constraint below.
		if (action != null) {
            LyInfoList<LyAction> subActions = action.getActions();
            LyInfoList<LyAction> toolBarActions = new LyInfoList<LyAction>();
            // The editorFind action is looked up by name. The loop below compares actions by
            // identity, so it must be the same instance as the one in the sub action list.
            LyAction findAction = _parent.getApplication().getAction("editorFind");
            // With the Swing viewer the Find action is left out of the toolbar
            if (subActions != null
                    && subActions.contains(findAction)
                    && _parent.getEnvironment().getEnv("LY_VIEWER_TYPE")
                            .equals("SWING")) { 
                // This copies every sub action except Find, keeping their order.
                for(int i = 0, size = subActions.getSize(); i < size; i++){
                	LyAction act = subActions.getInfo(i);
                	if(act != findAction)
                	toolBarActions.addInfo(act);
                }
            } else {
            	// Here the sub action list itself is used, including when it is null.
            	toolBarActions = subActions;
            }
            LyToolBar toolBar = buildToolBar(toolBarActions);
            area.setToolBar(toolBar);
        }
        // The area fills both directions, whether or not it has a toolbar.
        LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        area.setConstraint(constraint);
		return area;
	}

	/**
	 * Build the Text Area for the Source view of a file
	 * 
	 * @param fieldId
	 *            the id of the field
	 * @param fieldLabel
	 *            the label of the field
	 * @param itemLabel
	 *            the default name proposition for the field labeled item
	 * @param width
	 *            the number of columns to be displayed
	 * @param height
	 *            the number of rows to be displayed
	 * @param format
	 *            the format kind (like for example "" or "email")
	 * @param isOptional
	 *            tells that the field is optional for presentation mode
	 * @return The properly configured text built.
	 */
	public LyText setText(String fieldId, String fieldLabel, String itemLabel,
			int width, int height, String format, boolean isOptional) {
		// The text and its id are recorded so that getTextComponent and getTextFieldId reflect the
		// last text built.
		LyText text = super.setText(fieldId, fieldLabel, itemLabel, width, height,
				format, isOptional);
		_editorTextComponent = text;
		_editorTextFieldId = fieldId;
		// This overload makes the whole form editable and leaves the text's own flag alone.
		_form.setEditable(true);
		return text;
	}

	/**
	 * Build the Text Area for the Diff / Editor view of a file
	 * 
	 * @param fieldId
	 *            the id of the field
	 * @param fieldLabel
	 *            the label of the field
	 * @param itemLabel
	 *            the default name proposition for the field labeled item
	 * @param width
	 *            the number of columns to be displayed
	 * @param height
	 *            the number of rows to be displayed
	 * @param format
	 *            the format kind (like for example "" or "email")
	 * @param isOptional
	 *            tells that the field is optional for presentation mode
	 * @param editable
	 *            tells if the field is editable in the resulting form
	 * @return The properly configured text built.
	 */
	public LyText setText(String fieldId, String fieldLabel, String itemLabel,
			int width, int height, String format, boolean isOptional,
			boolean editable) {
		LyText text = super.setText(fieldId, fieldLabel, itemLabel, width,
				 height, format, isOptional);
		_editorTextComponent = text;
		_editorTextFieldId = fieldId;
		// This overload sets only the text's flag and leaves the form as it is.
		_editorTextComponent.setEditable(editable);
		return text;
	}

    /**
     * Switch the editor from read only mode to edit mode
     * @param editable the text is in edit mode:
     * - 'true' means in read write mode
     * - 'false' means in read only mode
     */
    public void setEditable(boolean editable) {
        // This needs a prior setText call, because _editorTextComponent is null until then.
        _editorTextComponent.setEditable(editable);
    }

}
