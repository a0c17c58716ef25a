package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalRow;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Row view without a widget of its own; a change to a row attribute only asks the parent table to
 * redraw this row.
 */
public class LySwtRow extends LySwtObject implements LyGraphicalRow 
{
	/**
	 * The source version.
	 */
	public static final String __VERSION = "$Id: LySwtRow.java 36510 2012-08-17 15:43:06Z asmith $"; //$NON-NLS-1$

	LyRow _row;
	boolean _isResettingRow;

	public LySwtRow(LyRow row, Composite parent)
	{
		super(row, parent);
		_row = row;
		_isResettingRow = false;
	}

	/**
	 * indicate that this table should update this row. This method is needed when an attribute of the LyRow has changed.
	 */
	protected void updateTable()
	{
		LyTable table = getParentTable();
		if (table != null)
		{
			LySwtTable swtTable = (LySwtTable) table.getInternalView();
			swtTable.updateRow(_row);
		}
	}

	/**
	 * 
	 * @return the table containing this row
	 */
	protected LyTable getParentTable()
	{
		LyComponent parent = null;
		LyRows rows = (LyRows)_row.getParent();
		if (rows != null)
		{
			// Walks up from rows to the parent, climbing through nested rows, until the first
			// LyTable is found or a parent is null. Any parent of an LyRows that is not a table is
			// cast to LyRow.
			while (!(parent instanceof LyTable))
			{
				parent = rows.getParent();
				if (parent == null)
				{
					return null;
				}
				if (parent instanceof LyTable)
				{
					return (LyTable)parent;
				}
				LyRow row = (LyRow)parent;
				rows = (LyRows) row.getParent();
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	public void setImage(String image)
	{
		updateTable();
	}

	public void setLabel(String label)
	{
		updateTable();
	}

	/**
	 * The index has no effect on the SWT view.
	 */
	public void setIndex(String index)
	{
	}

	public void setTooltip(String tooltip)
	{
		updateTable();
	}

	public void setColor(String color)
	{
		updateTable();
	}

	public void setOpen(boolean open)
	{
		updateTable();
	}

	public void setHidden(boolean hidden)
	{
		updateTable();
	}

	public void setBorderHeight(int height)
	{
		updateTable();
	}

	public void setBorderColor(String color)
	{
		updateTable();
	}

	public void addComponent(LyComponent component, int pos)
	{
		// force row components update
		resetRowComponents();
		
		// Once the row is rebuilt, a newly added form field gets focus and its column is scrolled
		// into view.
		if (component instanceof LyFormField)
		{
			LyFormField formField = (LyFormField) component;
			LyFieldItem fieldItem = formField.getFieldItem();
			LySwtComponent swtComponent = (LySwtComponent) fieldItem.getInternalView();

			Widget widget = swtComponent.getWidget();
			if (swtComponent instanceof LySetFocusInterface || 
			    widget instanceof Control)
			{
				// Focus is retried from a background thread because the new widget may not be
				// visible yet.
				_LyFocusManager focusManager = new _LyFocusManager(swtComponent);
				focusManager.forceFocus();
			}
				
			LyTable table = getParentTable();
			if (table != null)
			{
				LySwtTable swtTable = (LySwtTable)table.getInternalView();
				LyTableCanvas canvas = (LyTableCanvas)swtTable.getWidget();
				// The table ignores focus until the first focus attempt clears this flag on the
				// SWT thread.
				canvas.setIgnoreFocus(true);	
				// scrolls the table to make the column visible
				int n = _row.getComponentCount();
				for (int i = 0; i < n; i++)
				{
					if (_row.getComponent(i) == formField)
					{
						canvas.makeColumnVisible(i);
						// The column index is the field's position in the row; the scan stops at
						// the first match.
						return;
					}
				} // end for				
			} // end if
		} // end if
	} // end addComponent(LyComponent, int)

	public void removeComponent(LyComponent components)
	{
		// force row components update
		resetRowComponents();
	}
	/** 
	 * force row components update
	 */
	protected void resetRowComponents()
	{
		// removeRow and addRow can call back into this row; the flag stops that from recursing.
		if (_isResettingRow)
		{
			return;
		}
		
		LyTable table = getParentTable();
		if (table != null)
		{
      // remove and re-add the row to avoid row update issues
		  LySwtTable swtTable = (LySwtTable)table.getInternalView();
      // The index is read before removal so the row is put back at the same position.
      int rowIndex = swtTable.getIndex(_row);
      boolean oldRemovingRow = _isResettingRow;
      _isResettingRow = true; // goal: avoid loop in resetRowComponents for SWT components. 
      swtTable.removeRow(_row);
      swtTable.addRow(_row,rowIndex);
      swtTable.updateTableHeights(false);
      swtTable._tableCanvas.showItem(rowIndex);
      // The previous value is restored rather than false, so an outer reset stays guarded.
      _isResettingRow = oldRemovingRow;
		}
	  
	}
	public void free()
	{
	  // do nothing, already done in LySwtTable
	}

	public Widget getWidget()
	{
		return null;
	}
	
	public int[] getBounds(LyComponent parent)
	{
		LyTable table = getParentTable();
		if (table != null)
		{
			LySwtTable swtTable = (LySwtTable)table.getInternalView();
			LyTableCanvas canvas = swtTable._tableCanvas;
			int x = 0;
			// width
			int wwidth     = canvas.getBounds().width;
			int rowIndex   = swtTable.getIndex(_row);
			// position of the top of the row
			int y          = canvas.getHeaderHeight() + canvas.getRowsHeight(0, rowIndex) - canvas.getScrollY();
			// height of the row
			int height     = canvas.getRowsHeight(rowIndex, rowIndex+1);
			// translate if needed
			if (parent == _row.getParent())
			{
			  // save value before (x = 0)
			  y = canvas.getRowsHeight(0, rowIndex);
			}
			else if (parent == null)
			{
				// A null parent means display coordinates.
				Point tablePos = canvas.toDisplay(0, 0);
				x += tablePos.x;
				y += tablePos.y;
			}
			else if (parent != table)
			{
				// Shifts by the table's offset from that parent; nothing changes if either bounds
				// is null.
				int[] tableBounds = swtTable.getBounds(null);
				LySwtObject swtParent = (LySwtObject)parent.getInternalView();
				int[] parentBounds = swtParent.getBounds(null);
				if (tableBounds != null && parentBounds != null)
				{
					x += tableBounds[0] - parentBounds[0];
					y += tableBounds[1] - parentBounds[1];
				}
			}
					
			if ((canvas.getStyle() & SWT.BORDER) != 0)
			{
				// With a border of 2, a width of 300 becomes 296.
				wwidth -= 2*canvas.getBorderWidth();
			}
			
			// Order is x, y, width, height.
			return new int[] { x, y, wwidth, height };
		}
		else
		{
			return null;
		}
	}

	/**
	 * class that forces the focus on the SWT widget
	 */
	class _LyFocusManager extends Thread
	{
	  LySwtComponent _focusControl; // the component to put in focus
    boolean _stop;
    
	  /**
	   * constructor
	   */
	  public _LyFocusManager(LySwtComponent focusControl)
	  {
	    _focusControl = focusControl;
	    _stop = false;
	    setName("BF AppEngine : SWT row focus thread"); //$NON-NLS-1$
	  }
	  
	  /**
	   * starts the thread
	   */
	  public void forceFocus()
	  {
	    start();
	  }
	  
	  public void stopFocus()
	  {
	    _stop = true;
	  }
	  /**
	   * run method (retries up to 30 times until stopped)
	   */
	  public void run()
	  {
	    int loop=0;
	    // Up to 30 attempts, 30 ms apart, so about 900 ms plus UI time, unless stopFocus ends it
	    // sooner.
	    while (loop < 30 && !_stop)
	    {
	      // works! (class thread sleeps)
	      try
	      {
	        // An interrupted sleep does not count as an attempt.
	        sleep(30);
	        loop++;
	      }
	      catch (InterruptedException e)
	      {
	      }
	      // works! (thread launched on the SWT thread)
	      _LyEventRunnable event = new _LyEventRunnable(_focusControl,this);
	      // syncExec blocks this thread until the attempt has run on the SWT thread, where widget
	      // calls must be made.
	      Display.getDefault().syncExec(event);
	    }
	  }
	}
	/**
	 * class that process the focus on the SWT component. Called on the SWT thread
	 */
	class _LyEventRunnable implements Runnable
	{
	  LySwtComponent _focusControl; // the component to put in focus
	  _LyFocusManager _manager;

	  _LyEventRunnable(LySwtComponent focusControl, _LyFocusManager manager)
	  {
	    _focusControl = focusControl;
	    _manager = manager;
	  }
	  
	  /**
	   * run method
	   */
	  public void run()
	  {
	    // remove ignore focus on table
      LyTable table = getParentTable();
      if (table != null)
      {
        LySwtTable swtTable = (LySwtTable)table.getInternalView();
        LyTableCanvas canvas = (LyTableCanvas)swtTable.getWidget();
        // This runs on every attempt, so the table stops ignoring focus after the first try even
        // if focus is not yet given.
        canvas.setIgnoreFocus(false);	
      }
      
      // SWT
      Control control = null;
      Widget widget = _focusControl.getWidget();
      // A missing or disposed widget skips this attempt without stopping the retries.
      if (widget == null)
      {
        return;
      }
      if (widget.isDisposed())
      {
        return;
      }
      
      // get the focus when the control become visible
	    if (widget instanceof Control)
	    {
	      control = (Control) widget;
	      if (!control.isVisible())
	      {
	        // Not visible yet; a later attempt retries.
	        return;
	      }
	      _manager.stopFocus();
	    }
	    
	    // Takes precedence over forceFocus. When the widget is not a Control, stopFocus is never
	    // called, so setFocus repeats on all 30 attempts.
	    if (_focusControl instanceof LySetFocusInterface)
	    {
        ((LySetFocusInterface) _focusControl).setFocus();
        return;
	    }
	      
      if (control == null)
      {
        return;
      }      
      
	    control.forceFocus();
      if (control instanceof Text)
      {
        Text text = (Text) control;
				// position the caret at the end if text
        if(text.getText() != null && text.getText().length() > 0)
        {
        	// Puts the caret at the end of non-empty text instead of selecting it.
        	text.setSelection(text.getText().length(), text.getText().length());
        }
      }             

	  }
	}
}
