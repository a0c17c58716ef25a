package leon.view.win.swing.table;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import leon.view.event.LySelectionEvent;
import leon.view.win.swing.LySwingTable;

/** Forwards the row selection changes of the table to the selection transmitter.
*/

public class LyJTableSelectionListener implements ListSelectionListener {
	public static final String __VERSION = "$Id: LyJTableSelectionListener.java 28422 2010-11-03 12:03:38Z ehelmste $";

	protected LySwingTable _swingTable;
	protected boolean _forceNotifySelectAll;
	
	/** Instantiates the selection handler.
	 * @param swingTable Handler for the table.
	 */
	public LyJTableSelectionListener(LySwingTable swingTable) {
		_swingTable = swingTable;
		_forceNotifySelectAll = false;
	}
	
	/**
	 * Notifies the current selection once the selection is no longer adjusting.
     * @param e The generated event.
	 */
    public void valueChanged(ListSelectionEvent e) {
    	if (!_swingTable.getTableComponent().getRowSelectionAllowed())
			return;
	  
	    // if it is an empty row at the end of the table, no notification!
    	if (e.getFirstIndex()>=_swingTable.getTableModel().getDataRowCount())
        	return;
	  
		// get the list of the selected items

    	if (!e.getValueIsAdjusting()) {
    		_forceNotifySelectAll = false;
    		Vector<String> selectedIds = getSelectedIds();
	    
    		if (_swingTable.getTableComponent().getSelectionTransmitter()!=null) {
    			LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
    			// This is the first index of the changed range, not the lead row moved by the
    			// keyboard.
    			select.addIndex(e.getFirstIndex()); // not the last selected index pressed by key
    			select.setSelectionSize(selectedIds.size());
    			select.setExtend(true);
    			_swingTable.getTableComponent().selectionPerformed(select);
    		}
    	}
    }

    /**
     * Collects the non-null ids of the selected data rows.
     * @return A vector of the ids of the selected rows.
     */
    public Vector<String> getSelectedIds() {
        Vector<String> selectedIds = new Vector<String>();
        ListSelectionModel selection = _swingTable.getTableComponent().getSelectionModel();

        int n = _swingTable.getTableModel().getDataRowCount();
        for (int i = 0; i < n; i++)
            if (selection.isSelectedIndex(i)) {
            	String id = _swingTable.getRow(i).getId();
            	// Null ids are skipped, so the selection size sent can be smaller than the number
            	// of selected rows.
            	if (id != null)
            		selectedIds.add(id);
            }
        return selectedIds;
    }

}
