package leon.view.win.swing.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import leon.view.LyRow;
import leon.view.event.LyActionEvent;
import leon.view.event.LySelectionEvent;
import leon.view.win.swing.LySwingHeader;
import leon.view.win.swing.LySwingRow;
import leon.view.win.swing.LySwingTable;
import leon.view.win.swing.component.LyJTableComponent;

/**
 * This is the mouse listener for a table, its header, its status header and its viewport.
 * Mouse button 1 sorts a column or selects rows, and mouse button 3 requests a popup menu.
 */
public class LyJTableMouseListener extends MouseAdapter {
	public static final String __VERSION = "$Id: LyJTableMouseListener.java 33376 2011-12-01 15:57:34Z nhamon $";

	protected LySwingTable _swingTable;

	/**
	 * Creates the component.
	 * @param swingTable The handler for the table component.
	 */
	public LyJTableMouseListener(LySwingTable swingTable) {
		_swingTable = swingTable;
	}
	
	/**
	 * Indicates whether the column of given index is sortable.
	 * @param idx The index of the column.
	 * @return true if this is a real column with data and a sortable header, false otherwise.
	 */
	protected boolean isSortable(int idx) {
		// Indexes at or past the data column count are not data columns, so they are never
		// sortable and have no header to ask.
		if (idx >= _swingTable.getTableModel().getDataColumnCount())
			return false;
		
        LySwingHeader header = _swingTable.getHeader(idx);
        if (header != null && header.isSortable())
        	return true;
        else 
        	return false;
	}	
	
	/**
     * Collects the ids of the selected data rows.
     * @return A vector of the ids of the selected rows.
     */
    public Vector<String> getSelectedIds() {
        Vector<String> selectedIds = new Vector<String>();
        ListSelectionModel selection = _swingTable.getTableComponent().getSelectionModel();

        int n = _swingTable.getTableModel().getDataRowCount();
        for (int i = 0; i < n; i++)
            if (selection.isSelectedIndex(i)) {
            	// A row whose id is null still adds a null entry here, so the vector's size always
            	// equals the number of selected data rows.
            	selectedIds.add(_swingTable.getRow(i).getId());
            }
        return selectedIds;
    }
    
    /**
     * Invoked when a mouse button has been clicked on a component.
     * @see <i>java.awt.event.MouseAdapter</i>
     * @param e The mouse event, telling which button was pressed.
     */
    @Override
	public void mouseClicked(MouseEvent e) {
        if (e.getSource() instanceof JTableHeader) {
        	// A double-click with button 1 on the header only fits a column's width and never
        	// sorts. The first click of it arrives with a count of 1, so it has already gone
        	// through the sort branch below.
        	if (e.getClickCount() == 2 && (e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
	        	int colIndex;
	        	colIndex = _swingTable.getTableComponent().columnAtPoint(new Point(e.getX(), 0));
	            Rectangle rect = _swingTable.getTableComponent().getTableHeader().getHeaderRect(colIndex);
	 
	            boolean isOnLimit = false;
	            // A click within 3 pixels of the right edge fits this column. A click within 3
	            // pixels of the left edge fits the column before it. For example, with rect.x 100
	            // and width 80, x from 177 to 180 fits this column and x from 100 to 103 fits the
	            // previous one.
	            if (e.getX() >= rect.x + rect.width - 3 && e.getX() <= rect.x + rect.width) {
	            	isOnLimit = true;
	            }
	            else if (e.getX() >= rect.x && e.getX() <= rect.x + 3) {
	            	isOnLimit = true;
	            	colIndex--;
	            }
	            
	        	// On the left edge of the first column there is no column before it, so colIndex
	        	// becomes -1 and nothing is resized.
	        	if (isOnLimit && colIndex >= 0) {
		        	TableColumnModel columnModel = _swingTable.getTableComponent().getColumnModel();
		            LyJTableColumn column = (LyJTableColumn)columnModel.getColumn(colIndex);
		            int preferredWidth = _swingTable.computeColumnPreferredWidth(_swingTable.getTableComponent(), colIndex, _swingTable.getTableComponent().getFont(), -1, false);
		            column.setPreferredWidth(preferredWidth);
	        	}
	            return;
        	}
        	else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0 || (e.getModifiers() & InputEvent.BUTTON2_MASK) > 0) {
	            // button 1 or 2 sorts the column, with the control key it re-sorts it
	            if (_swingTable.getTableComponent().getActionTransmitter()!=null) {
	            	//Determine which column
	            	int columnViewIndex = _swingTable.getTableComponent().columnAtPoint(new Point(e.getX(), 0));
	                // The model index is used for the sortable check and for the event, because
	                // the view order of the columns can differ from the model.
	                int columnIndex = _swingTable.getTableComponent().convertColumnIndexToModel(columnViewIndex);
	                
	                /* If the click is in the column separator, no sort or selection should happen */
	                Rectangle rect = _swingTable.getTableComponent().getTableHeader().getHeaderRect(columnViewIndex);
	                // These are the same 3-pixel edge zones used for width fitting, so a click
	                // meant for resizing does not sort.
	                if (e.getX() >= rect.x + rect.width - 3 && e.getX() <= rect.x + rect.width 
	                		|| e.getX() >= rect.x && e.getX() <= rect.x + 3) {
	                	return;
	                }
	                
	                if (!isSortable(columnIndex))
	                	return;
	                                
	                LyActionEvent actionEvent;
	            	if (!e.isControlDown())
	            		actionEvent = new LyActionEvent(this, null, null, 4); // sort
	            	else
	            		actionEvent = new LyActionEvent(this, null, null, 5); // re-sort, control pressed
	                actionEvent.addIndex(columnIndex);
	                _swingTable.getTableComponent().actionPerformed(actionEvent);

	                if (_swingTable.getTableComponent().getTableHeader() != null)
                		_swingTable.getTableComponent().getTableHeader().repaint();
	                
	                if (_swingTable.hasStatusColumn()) {
	                	_swingTable.getStatusHeader().updateHeader();
	                }
	            } // if
	
	        } // end of left button
	        else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0 ) {
	            if (_swingTable.getTableComponent().getActionTransmitter() != null) {
	            	JTableHeader header = (JTableHeader) e.getSource();
	            	// The header's location is added to the click point, so the popup position is
	            	// given in the coordinates of the header's parent.
	            	Point relativePosition = header.getLocation();
	            	int columnViewIndex = _swingTable.getTableComponent().columnAtPoint(new Point(e.getX(), 0));
	                int columnIndex = _swingTable.getTableComponent().convertColumnIndexToModel(columnViewIndex);
	                Point p = e.getPoint();

	                short type = 201;
	                if (e.isControlDown())
	                	type = 202;

	                LyActionEvent actionEvent = new LyActionEvent(this, "_headers", null, type);
	                actionEvent.addIndex(columnIndex); // the column number
	                actionEvent.setParameter(new int[] { p.x + relativePosition.x, p.y + relativePosition.y });
	                _swingTable.getTableComponent().actionPerformed(actionEvent);
	            }
	        }
        } // LyJTableHeader object
        else if (e.getSource() instanceof LyJTableComponent){
			Point p = e.getPoint();
			int rowIndex = _swingTable.getTableModel() == null ? -1 : _swingTable.getTableComponent().rowAtPoint(p);
        	
			/* 
			 * A single click on the empty bottom part of a table is ignored,
			 * unless it is done with mouse button 3.
			 */
        	if (rowIndex >= _swingTable.getTableModel().getDataRowCount() 
	        		&& (e.getModifiers() & InputEvent.BUTTON3_MASK) <= 0
	        		&& e.getClickCount() < 2) {			// false click event (noise): a row with no id
	        	return;
			}
			
		    // rowIndex can be -1 or past the data rows here (with button 3 or a double-click), so
		    // swingRow and row may be null.
		    LySwingRow swingRow = _swingTable.getRow(rowIndex);
		    LyRow row = ( (swingRow == null) ? null : (LyRow) swingRow.getViewComponent() );

        	int columnViewIndex = _swingTable.getTableComponent().columnAtPoint(new Point(e.getX(), 0));
            int columnIndex = _swingTable.getTableComponent().convertColumnIndexToModel(columnViewIndex);

        	if (e.getClickCount()==1 && (e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) { // button 1 which might select a row
        		// check if cursor is selected.
			    Hashtable<Integer, Integer> cursors = _swingTable.getRowCursors();
			    // Row cursors are drawn in the first data column. With a status column, that is
			    // model column 1.
			    int firstColumn = _swingTable.hasStatusColumn() ? 1 : 0;  // no cell for cursor in status column.
			    
                if (!e.isControlDown() && !e.isShiftDown()){   // this is a simple click without extended selection of items
                	// We set the focus row.

                	ListSelectionModel selectionModel = _swingTable.getTableComponent().getSelectionModel();
        			if (selectionModel != null){
        				// A plain click moves the anchor and lead to the clicked row, so a later
        				// shift-click extends from this row.
        				selectionModel.setAnchorSelectionIndex(rowIndex);
        				selectionModel.setLeadSelectionIndex(rowIndex);
        			}
                }

            	if (cursors != null && cursors.get(new Integer(rowIndex)) != null && columnIndex == firstColumn) {
            		// the cursor is still defined
            		Integer offsetValue = cursors.get(new Integer(rowIndex));
            		int offset = offsetValue.intValue();
			    
            		// The cursor hit zone is 14 pixels wide from the stored offset. For example,
            		// an offset of 20 accepts x from 20 to 33.
            		if (row!=null && p.x >=offset && p.x <= offset + 13 ) {
            			// had clicked on the cursor
            			row.setOpen(!row.isOpen());
            			// Opening or closing a row changes the rows below it, so the stored cursor
            			// offsets are rebuilt.
            			_swingTable.resetRowCursors(); // Just to be sure that cursors were updated

            			String item = swingRow.getId();
            			LyActionEvent actionEvent = 
            				new LyActionEvent(this, item, "" + row.isOpen(), 52);
            			actionEvent.addIndex(rowIndex);
            			_swingTable.getTableComponent().actionPerformed(actionEvent);            		    	
            		}         	
            	}
            	// This check comes after the cursor toggle, so an insensitive row can still be
            	// opened or closed but cannot be selected.
            	if (row!=null && !row.isSensitive())
            		return;

            	Vector<String> selectedIds = getSelectedIds();
			
            	if (_swingTable.getTableComponent().getSelectionTransmitter()!=null) {
            		// build the event.
            		LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
            		select.addIndex(_swingTable.getTableComponent().rowAtPoint(e.getPoint()));
            		select.setSelectionSize(selectedIds.size());  
            		select.setSubIndex(columnIndex);
            		select.setPosition(new int[] { p.x, p.y });
            		
            		if (e.isControlDown() || e.isShiftDown()) 
                    	select.setExtend(true);                        

            		_swingTable.getTableComponent().selectionPerformed(select);
            	}
            } // end of button 1
	        else if (e.getClickCount()==2 && (e.getModifiers() & InputEvent.BUTTON1_MASK) > 0 ) { // button 1 double-click
    			if (row!=null && !row.isSensitive())
    				return;
    			
				// A double-click on the status column sends no action.
				if (_swingTable.getTableComponent().getActionTransmitter()!=null && !_swingTable.isStatusColumn(columnIndex)) {

					String item = null;
					LyActionEvent actionEvent = new LyActionEvent(this);

					// A double-click below the data rows still sends an action, with a null item
					// and the clicked row index.
					if (rowIndex >= 0 && rowIndex < _swingTable.getTableModel().getDataRowCount())  // not to last empty row
						item = _swingTable.getRow(rowIndex).getId();

					actionEvent.setValue(item);
					actionEvent.addIndex(rowIndex);
					actionEvent.setSubIndex(columnIndex);
					_swingTable.getTableComponent().actionPerformed(actionEvent);	                				            
				}
	        } // end of button 1 double click
		 	else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0 ) { // button 3
		 		// An item popup is needed also on a blank area out of the selection
    			if (row!=null && !row.isSensitive())
    				return;

    			if (_swingTable.getTableComponent().getActionTransmitter()!=null) {
				    String item = null;
					// A right-click on the blank area below the data rows is reported as row -1
					// with no item.
					if (rowIndex >= _swingTable.getTableModel().getDataRowCount() ) {
						item = null; rowIndex = -1;
					}
			         else if (rowIndex >= 0 )
			         {
                        item = _swingTable.getRow(rowIndex).getId();
                        // A right-click on an unselected row selects only that row, so the popup
                        // applies to it. A right-click inside the current selection keeps that
                        // selection.
                        if (!_swingTable.getTableComponent().isRowSelected(rowIndex))
                            _swingTable.getTableComponent().setRowSelectionInterval(rowIndex, rowIndex);
			         }
			        short type = 201;                    
                    if (e.isControlDown())
                        type = 202;
			        
			        LyActionEvent actionEvent = new LyActionEvent(this, null, item, type);
				        
					LyJTableComponent table = (LyJTableComponent)e.getSource();
					// The table's own location is added only when control is held. Otherwise the
					// position is in table coordinates.
					Point relativePosition = new Point(0, 0);
					if (e.isControlDown())
						relativePosition = table.getLocation();
                     
			        actionEvent.addIndex(rowIndex); // the row number or -1 for a free line
                    actionEvent.setParameter(new int[] { p.x + relativePosition.x, p.y +relativePosition.y });
			        actionEvent.setSubIndex(columnIndex);
			        _swingTable.getTableComponent().actionPerformed(actionEvent);
		        
		 		}
	        } // end of button 3
			// no other button supported
        } // LyJTableComponent object
        else if (e.getSource() instanceof LyJTableStatusHeader){
        	if (((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0 || (e.getModifiers() & InputEvent.BUTTON2_MASK) > 0) 
        			&& _swingTable.getTableComponent().getActionTransmitter()!=null) {
                 
        		// The status header always stands for model column 0.
        		if (!isSortable(0))
                	return;
                                 
                LyActionEvent actionEvent;
            	if (!e.isControlDown())
            		actionEvent = new LyActionEvent(_swingTable.getTableComponent(), null, null, 4); // sort
            	else
            		actionEvent = new LyActionEvent(_swingTable.getTableComponent(), null, null, 5); // re-sort, control pressed
                actionEvent.addIndex(0);
                _swingTable.getTableComponent().actionPerformed(actionEvent);
                _swingTable.getTableComponent().getTableHeader().repaint();
                _swingTable.getStatusHeader().updateHeader();
	        }
        } // LyJTableStatusHeader object
        else if (e.getSource() instanceof JViewport) { // Deselect on click into blank area
        	if (_swingTable.getTableComponent().getSelectionTransmitter() != null) {
        		// build the event.
        		Vector<Object> selectedIds = new Vector<Object>();
        		LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
        		select.addIndex(_swingTable.getTableComponent().rowAtPoint(e.getPoint()));
        		select.setSelectionSize(selectedIds.size());
        		_swingTable.getTableComponent().selectionPerformed(select);
        	}
        }
    }
    
}
