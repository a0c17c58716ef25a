/*
 * Declares the file operations an editor controller offers: choosing, reloading and saving the
 * file, clipboard actions, search and replace, selection, and font and color settings.
 * FileEditorController implements it.
 */
package eu.w4.editor.controller;

public interface FileEditorInterface {
	public void setFont(String name);

	public void setColor(String token, String color);

	public String getCurrentFileName();

	public void select(int start, int end);

	public int[] getSelectionPosition();

	public boolean openFile(String name);

	public boolean newFile();

	public boolean reloadFile();

	public void save();

	public void saveAs(String name);

	public void copy();

	public void cut();

	public void paste();

	public int search(int startPosition, String findString, boolean forwardSearch, boolean caseSensitive, boolean wholeWord);

	public void replace(int startPosition, int length, String newText);


}
