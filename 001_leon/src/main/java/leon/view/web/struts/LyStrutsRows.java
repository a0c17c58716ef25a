/*
 * Writes the HTML for a table's rows by taking a snapshot of its row list and letting each row's
 * own view render itself. The snapshot is flat or hierarchical, depending on the rows object. It
 * is taken while holding the rows object's monitor and rebuilt until its size agrees with the row
 * count. Hidden rows are dropped before rendering, and tables with single selection get a hidden
 * selection field after the rows.
 */
package leon.view.web.struts;

import java.util.Vector;

import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalRows;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Rows element of a table.
 * LyStrutsRows is responsible for displaying the content of a LyRows.
 */
public class LyStrutsRows extends LyWebObject
    implements LyGraphicalRows
{
    public static final String __VERSION = "$Id: LyStrutsRows.java 23300 2009-12-17 13:56:41Z devuser $";

    /**
     * Model whose rows are rendered; the same object is the lock for writeHtml, and its parent is
     * cast to LyTable.
     */
    protected LyRows _rows;

    public LyStrutsRows(LyRows rows)
    {
        super(rows);
        _rows = rows;
    }

    @Override
    public void free()
    {
        // Nothing
    }

    /**
     * Hook called before the rows are written; it writes nothing here, and subclasses can add
     * style output.
     */
    protected void writeStyleSheet(LyWebPageWriter pw)
    {
        // override in depending on LyStrutsView
    }

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
		LyTable table = _rows == null? null: (LyTable)_rows.getParent();
        // With no rows a new object is locked, and the method writes only the start and end
        // markers and returns.
        Object lock = (_rows == null)? new Object(): _rows;
        writeStyleSheet(pw);
        synchronized(lock)
        {
            if (_rows == null)
            {
                pw.endComponent(this);
                return;
            }
            boolean sync;
            Vector<LyRow> list = null;

			boolean hierarchical = _rows.isHierarchical();

            if (!hierarchical)
            {
                // Rebuilds the flat snapshot until the number collected equals getRowCount(); null
                // rows and rows already in the list are not added.
                do
                {
                    int rowCount = _rows == null?0: _rows.getRowCount();

                    list = new Vector<LyRow>(rowCount);
                    for (int i=0; i<rowCount; i++)
                    {
                        LyRow row = _rows.getRow(i);
                        if (row != null && !list.contains(row))
                            list.add(row);
                    }
                    sync = (list.size() == _rows.getRowCount());
                } while (!sync);
            }
            else
            {
                // Fills the list with the displayed sub-rows and repeats until its size equals
                // getSubRowCount(true).
                do
                {
                    int nRows = _rows == null?0: _rows.getSubRowCount(true);

                    list = new Vector<LyRow>(nRows);
                    _rows.getDisplayedSubRows(list);
                    sync = (list.size() == _rows.getSubRowCount(true));
                } while (!sync);
            }
            // The hidden-row pass walks backward so that each removal does not shift rows not yet
            // checked.
            int nRows = list.size();

			/* Remove hidden row */
            for (int i=nRows-1; i >= 0; i--)
            {
				LyRow row = list.elementAt(i);
				if (row.isHidden())
				{
					list.remove(i);
				}
			}
			
            nRows = list.size();
            // The index passed to a row counts only visible rows: for rows A, B (hidden) and C, A
            // gets 0 and C gets 1.
            for (int i = 0; i < nRows; i++)
            {
                LyRow row = list.elementAt(i);
                LyStrutsRow comp = (LyStrutsRow)row.getInternalView();
                int subIndex = -1;
                if (hierarchical)
                {
                    LyRows rows = (LyRows)row.getParent();
                    // In a hierarchical table each row also gets its position within its own
                    // parent rows; flat rows get -1.
                    subIndex = rows.getRowIndex(row);
                }
                comp.writeHtml(pw, i, subIndex);
            }
					// Only single-selection tables get the hidden _selectedRow input, and it is
					// written with an empty value.
					if(table.getSelectionMode()!=LyTable.SelectionMode.NONE) {
						if(table.getSelectionMode()==LyTable.SelectionMode.SINGLE) {
							pw.append("<input type='hidden' name='_selectedRow' value='");
							pw.append("'/>\n");
						}
					}
        }
        pw.endComponent(this);
    }
}
