package eu.w4.editor.viewers;

/**
 * Defines the API for the editor component
 * 
 * 
 */

public interface FileEditorGraphicalObjectInterface {


	/**
	 * Returns the content of the editor
	 */
	public String getEditorContent();

	/**
	 * Set the content of the editor
	 */
	public void setEditorContent(String xml);

	/**
	 * Copy the selected text
	 */
	public void copy();

	/**
	 * Cut the selected text
	 */
	public void cut();

	/**
	 * Paste the text from the clipboard into the editor
	 */
	public void paste();

	/**
	 * Search for the specified string in the editor
	 * 
	 * x startPosition is the position to start the search from
	 * 
	 * x searchString is the text to be found
	 * 
	 * x forward defines whether the search is forward from the start position (true) or backwards
	 * from the start position (false)
	 * 
	 * x caseSensitive defines whether the search is case sensitive (true) or nor (false)
	 * 
	 * x wholeWord defines whether the found string should be a whole word or not
	 * 
	 * x returns the position of the found string, or -1 if none found
	 */
	public int search(int startPosition, String searchString, boolean forward, boolean caseSensitive, boolean wholeWord);

	/**
	 * Replace the specified text in the editor with the specified replacement text
	 */
	public void replace(int startPosition, int length, String replaceText);

	/**
	 * Returns the position of the current selection in the editor as int[2] with index 0 = start
	 * position, index1= end position
	 */
	public int[] getSelectionPosition();

	/**
	 * Returns <code>true</code> if the viewer has been modified, <code>false</code> otherwise.
	 */
	public boolean isDirty();

	/**
	 * Set the dirtywheel to the specified value
	 */
	public void setDirty(boolean dirty);

	/**
	 * Selects the specified range
	 */
	public void select(int startPosition, int endPosition);

	/**
	 * Return the text of the Document between the two positions
	 */
	public String getTextAt(int startPosition, int endPosition);

}
