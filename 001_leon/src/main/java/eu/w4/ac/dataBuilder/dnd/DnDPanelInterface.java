package eu.w4.ac.dataBuilder.dnd;

import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;

import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;

public interface DnDPanelInterface {
	/**
	 * Four distinct mode codes, 0 to 3: resizing both axes, width only, height only, or a plain
	 * drag.
	 */
	public static final int RESIZE_BOTH = 0;
	public static final int RESIZE_WIDTH = 1;
	public static final int RESIZE_HEIGHT = 2;
	public static final int DRAG = 3;
	
	public Vector<DnDPanelSelection> getSelection();

	public void resetSelection();

	public void setSelection(String fieldId, boolean selected);

	/**
	 * Each flag picks one part to reset (selection, undo, redo, change flag), so callers can clear
	 * some parts and keep the rest.
	 */
	public void reset(boolean selection, boolean undo, boolean redo,
			boolean changeFlag);

	public boolean lastChange();

	public void setDefaultCursor();

	public void setWaitingCursor();

	public LyTab getSelectedTab();

	public LyTabs findLyTabs();

	public void updateWorkAreaToolBar();

	public void setRefreshPreview(boolean refresh);

	public int[] getDnDPanelLocationOnScreen();

	public void updateTab(int[] location);

	public boolean gotMouseInside();

	public int getPanelInterfaceWidth();

	public LyFormField findFieldComponent(LyComponent c);

	public LyComponent getArea();

	/**
	 * The location array goes with the x and y coordinates to find a component.
	 */
	public LyComponent getLyComponentAt(int[] location, int x, int y);

	public Fieldgroup_cls findGroup(LyComponent selected);

	public Fieldtab_cls findTab(LyComponent selected);

	/**
	 * Returns nothing; the caller supplies the result vector, and the found form fields are meant
	 * to be added to it.
	 */
	public void getFormFields(LyComponent c, Vector<LyFormField> result);

	public void setSelectedClass(String cls);

	public String getSelectedClassId();

	public void repaintPreview();

}
