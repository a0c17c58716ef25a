package eu.w4.ac.dataBuilder.dnd.swt;

import eu.w4.ac.dataBuilder.dnd.DnDPanel;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtDictionary;
import eu.w4.ae.view.swt.LySwtPopupMenu;
import eu.w4.ae.view.swt.LySwtTable;
import eu.w4.ae.view.swt.LySwtText;
import eu.w4.ae.view.swt.LySwtUtils;
import eu.w4.ae.view.swt.LySwtViewManager;
import eu.w4.ae.view.swt.widgets.LySelector;
import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyPopupMenu;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;

/**
 * A class used to materialize a selection of information (relation set, clss set or list).
 */
public class SwtDnDPanelSelection extends DnDPanelSelection
{
	/** the selection color, used to draw the border of selection */
	public Color _selectionColor;

	/** the selection color when the selection is graphically a group (and not a one-to-many relation) */
	public Color _groupSelectionColor;
	
	/** the selection colocor, used to draw the background in some special cases */
	public Color _selectionBgColor;
	
	/** the selection colocor, used to draw the background in some special cases */
	public Color _groupSelectionBgColor;
		
	/**
	* Constructor.
	*
	* @param component the underlying component to which this selection applies to
	* @param area the area for this selection widget (/!\ in DOWN coordinates)
	* @param panel the panel to which this selection belongs to
	* @param keepGroup whether the group modifier key has been pressed
	*/
	public SwtDnDPanelSelection(LyComponent component, LyArea area, DnDPanel panel, boolean keepGroup)
	{
		super(component, area, panel, keepGroup);
	}

	/**
	* Constructor.
	*
	* @param component the underlying component to which this selection applies to
	* @param area the area for this selection widget (/!\ in DOWN coordinates)
	* @param panel the panel to which this selection belongs to
	* @param keepGroup whether the group modifier key has been pressed
	* @param selectionColor the color used to draw the selection
	* @param groupSelectionColor the color used to draw the selection when it is actually a group
	*/
	public SwtDnDPanelSelection(LyComponent component, LyArea area, DnDPanel panel, boolean keepGroup, Color selectionColor,
																Color groupSelectionColor)
	{
		this(component, area, panel, keepGroup);

		_selectionColor = selectionColor;
		_groupSelectionColor = groupSelectionColor;
	}

	/**
	* Paints this selection.
	*
	* @param gc the graphic context
	* @param scrollX the scroll position on X
	* @param scrollY the scroll position on Y 
	*/
	public void paint(GC gc, int scrollX, int scrollY)
	{
		// Colors are created on the first gc's device when missing or disposed, so a selection
		// built without colors still paints.
		if ( (_selectionColor == null) || (_selectionColor.isDisposed()) )
			_selectionColor = new Color(gc.getDevice(), 0, 0, 255);
		if ( (_groupSelectionColor == null) || (_groupSelectionColor.isDisposed()) )
			_groupSelectionColor = new Color(gc.getDevice(), 255, 0, 0);

		// The group color marks a selection made with the group modifier key; the border and the
		// fill use the same color.
		if (!_keepGroup)
		{
			gc.setBackground(_selectionColor);
			gc.setForeground(_selectionColor);
		}
		else
		{
			gc.setForeground(_groupSelectionColor);
			gc.setBackground(_groupSelectionColor);
		}
		gc.setLineWidth(1);
		// The outer rectangle is drawn almost opaque, then filled at low alpha so the content
		// beneath stays visible; the inner border is drawn last, over the fill.
		gc.setAlpha(230);
		// Stored rectangles are in panel coordinates; adding the scroll offsets moves them into
		// the visible area.
		gc.drawRectangle(_global[0] + scrollX, _global[1] + scrollY, _global[2], _global[3]);
		gc.setAlpha(50);
		gc.fillRectangle(_global[0] + scrollX, _global[1] + scrollY, _global[2], _global[3]);
		gc.setAlpha(230);
		gc.drawRectangle(_border[0] + scrollX, _border[1] + scrollY, _border[2], _border[3]);

		gc.setLineWidth(1);
		gc.setAlpha(230);
		// With fewer than two rectangles, the loop below draws nothing.
		int size = _rectangles.size();

		// the last rectangle is not drawn
		for (int i = 0; i < size - 1; i++)
		{
			// Null entries in the list are skipped.
			int[] rect = _rectangles.get(i);
			if (rect != null)
				gc.drawRectangle(rect[0] + scrollX, rect[1] + scrollY, rect[2], rect[3]);
		}

		// draw the number of (rows x columns)	
		String nColsNRows = getNColsNRowsPrint();
		if (nColsNRows != null)
		{
			// The label sits 5 pixels right of and 3 pixels below the selection origin.
			int x = _x + scrollX + 5;
			int y = _y + scrollY + 3;
			Font font = (Font)_controller.getEnvironment().getFont("LY_DEFAULT_BOLD_FONT");
			gc.setFont(font);
			// For a LyText the label is drawn transparent (last argument true); other components
			// get an opaque background in a pale selection tint.
			if (!(_component instanceof LyText))
			{
				// paints a small string on a background (draw by swt) for non LYText (default mode)
				if ( (_selectionBgColor == null) || (_selectionBgColor.isDisposed()) )
					_selectionBgColor = new Color(gc.getDevice(), 205, 205, 244);
				if ( (_groupSelectionBgColor == null) || (_groupSelectionBgColor.isDisposed()) )
					_groupSelectionBgColor = new Color(gc.getDevice(), 255, 205, 205);

				if (!_keepGroup)
					gc.setBackground(_selectionBgColor);
				else
					gc.setBackground(_groupSelectionBgColor);

				// With false, SWT fills the text box with the current background, which is the
				// pale tint set just above.
				gc.drawString(nColsNRows, x, y, false);
			}
			else
				gc.drawString(nColsNRows, x, y, true);
		}
	}

	/**
	 * Shows a <code>DnDPanel</code>'s popup menu.
	 *
	 * @param eventPoint the event's coordinates in DnDPanel coordinates
	 * @param panel the corresponding panel
	 */
	public void showPopupMenu(Point eventPoint, SwtDnDPanel panel)
	{
		// Without a field there is nothing to select and no class to build the menu from.
		if (_fieldInfo_cls == null)
			return;

		// The controller's environment stays current while the menu is built, and the finally
		// block restores it even when a demand throws.
		LyEnvironment oldEnvironment = LyEnvironment.setCurrentEnvironment(_controller.getEnvironment());
		try
		{
			// The field is selected first, so the popup menu built next applies to it.
			LySelectionDemand demand = new LySelectionDemand(101, "_selectField");
			demand.addSelectionId(_fieldInfo_cls.getId());

			_area.getViewManager().processDemand(_controller.getId(), demand);

			LyMenuDemand menuDemand = new LyMenuDemand(201, "DnDPanelSelection");
			LyPopupMenu popupMenu = _controller.buildPopupMenu(menuDemand, _fieldInfo_cls.getClassInfo(), true);

			popupMenu.setEnvironment(_controller.getEnvironment());
			LySwtPopupMenu swtPopupMenu = (LySwtPopupMenu)createInternalView(popupMenu, panel, (LySwtViewManager)popupMenu.getViewManager());

			Menu menu = (Menu)swtPopupMenu.getWidget();

			menu.setVisible(true);

		}
		finally
		{
			LyEnvironment.setCurrentEnvironment(oldEnvironment);
		}
	}

	/**
	 * Creates an internal view.
	 *
	 * @param component the component for which we want to create the internal view
	 * @param parent the parent to which the internal view will be attached
	 * @param viewManager the local view manager
	 * @return the internal view for the given component
	 */
	public LySwtComponent createInternalView(LyComponent component, Composite parent, LySwtViewManager viewManager)
	{
		// An existing internal view is reused and moved under the new parent instead of being
		// built again; a warning is logged each time.
		LySwtComponent internalView = (LySwtComponent)component.getInternalView(false);

		if (internalView != null)
		{
			Widget widget = internalView.getWidget();
			try
			{
				// Widgets that are not Controls, such as a Menu, are not reparented.
				if (widget instanceof Control)
					((Control)widget).setParent(parent);
			}
			catch (Exception ex)
			{
				// exception could raise in case of bad parent
				if ( (widget instanceof Control) && (((Control)widget).getParent() == parent) )
					_controller.getEnvironment().logWarning("Leonardi : exception while trying to reparent internal view for component " + this);
				else
					throw new IllegalStateException("Leonardi : trying to reparent internal view for component " + this);
				
				// Reached only when the control already had the requested parent; any other
				// failure has already thrown IllegalStateException.
				_controller.getEnvironment().writeException(ex);	
			}
	
			_controller.getEnvironment().logWarning("Leonardi : internal view was already created for component " + this + ", returning existing one.");
			
			return internalView;
		}
		
		internalView = (LySwtComponent)viewManager.buildInternalView(component, parent);
		
		return internalView;
	}


	/**
	 * This methods gets the number of columns and rows that fit in a given area, for a LyText.
	 *
	 * @param viewManager the view manager from which this method was called
	 * @param w the width of the area
	 * @param h the height of the area
	 * @return an int table, containing the number of columns and the number of rows, in this order ; or <code>null</code> if it fails
	 */
	@Override
	protected int[] getNColsNRowsLyText(LyViewManager viewManager, int w, int h)
	{
		// The component must be a text whose internal view is an LySwtText, or the cast below
		// fails.
		LyViewComponent component = _component.getInternalView();

		// A 200 pixel wide area is measured as 189.
		w -= 11; // hack on the real drawable to take account of small difference of position (if bordered)

		// if null, the component was not constructed yet (exemple: after a keep alive)
		Widget internalComponent = ((LySwtText)component).getWidget();
		if ( (internalComponent == null) || (!(internalComponent instanceof Drawable)) )
			return null;

		int[] nColsNRows = LySwtUtils.getNColsNRows((Drawable)internalComponent, w, h);
		if (nColsNRows == null)
			return null;

		// For example, 20 columns over 4 rows become 18 columns; 3 columns or fewer give -1.
		if (nColsNRows[1] > 1)
		{
			// if we are in multi line, remove two columns, because of the vertical scroll bar
			if (nColsNRows[0] > 3)
				nColsNRows[0] -= 2;
			else
				nColsNRows[0] = -1;
		}

		return nColsNRows;
	}

	/**
	 * This methods gets the number of columns and rows that fit in a given area, for a LyTable.
	 *
	 * @param viewManager the view manager from which this method was called
	 * @param component the concerned component
	 * @param w the width of the area
	 * @param h the height of the area
	 * @return an int table, containing the number of columns and the number of rows, in this order ; or <code>null</code> if it fails
	 */
	@Override
	protected int[] getNColsNRowsLyTable(LyViewManager viewManager, LyTable component, int w, int h)
	{
		if (component == null)
			return null;

		int defaultNRows = 3;

		// Array fields take 27 pixels off the height and use 5 rows when none is set; other fields
		// take off 37 + 30 = 67 pixels and use 10.
		if (_fieldInfo_cls instanceof Array_cls)
		{
			h -= 27;
			defaultNRows = 5;
		}
		else
		{
			h -= 37;
			h -= 30;
			defaultNRows = 10;
		}

		LyViewComponent tableCompo = component.getInternalView();

		// if null, the component was not constructed yet (exemple: after a keep alive)
		Widget internalComponent = ((LySwtTable)tableCompo).getWidget();
		if ( (internalComponent == null) || (!(internalComponent instanceof LyTableCanvas)) )
			return null;
		LyTableCanvas lyTable = (LyTableCanvas)internalComponent;
		// A negative row count means none is set, so the default is used to measure the row
		// height.
		int maxRows = component.getNRows();
		if (maxRows < 0)
			maxRows = defaultNRows;

		int rowsHeight = lyTable.getRowsHeight(0, maxRows);
		// Integer average over the first maxRows rows; for example, 10 rows measuring 205 pixels
		// give 20 per row.
		int heightPerRow = rowsHeight / maxRows;

		int rowHeight = heightPerRow;

		// Only the line count is computed and columns are reported as -1. For example, 467 - 67 =
		// 400 pixels at 20 per row give 20 lines.
		int nColumns = -1;
		int nLines = h / rowHeight;

		return new int[] {nColumns, nLines};
	}

	/**
	 * This methods gets the number of columns and rows that fit in a given area, for a LyDictionary.
	 *
	 * @param viewManager the view manager from which this method was called
	 * @param w the width of the area
	 * @param h the height of the area
	 * @return an int table, containing the number of columns and the number of rows, in this order ; or <code>null</code> if it fails
	 */
	@Override
	protected int[] getNColsNRowsLyDictionary(LyViewManager viewManager, int w, int h)
	{
		LyViewComponent internalView = _component.getInternalView();
		Widget internalComponent = ((LySwtDictionary)internalView).getWidget();

		Widget interalTextComponent = null;
		// Only an LySelector exposes a text component to measure; any other widget gives null.
		if (internalComponent instanceof LySelector)
			interalTextComponent = ((LySelector)internalComponent).getTextComponent();

		// if null, the component was not constructed yet (exemple: after a keep alive)
		if ( (interalTextComponent == null) || (!(interalTextComponent instanceof Drawable)) )
			return null;

		int[] nColsNRows = LySwtUtils.getNColsNRows((Drawable)interalTextComponent, w, h);
		return nColsNRows;
	}
}
