package leon.view.setinterface;

import leon.view.LyFooters;
import leon.view.LyHeaders;
import leon.view.LyRow;

/**
 * Set table interface.
 */
public interface LySetTableInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Add row
     * 
     * @param row Row
     */
    public void addRow(LyRow row);

    /**
     * Add row
     * 
     * @param row Row
     * @param idx Index
     */
    public void addRow(LyRow row, int idx);

    /**
     * Remove row
     * 
     * @param idx Index
     */
    public void removeRow(int idx);

    /**
     * Remove row
     * 
     * @param row Row
     */
    public void removeRow(LyRow row);

    /**
     * Update row
     * 
     * @param row Row
     */
    public void updateRow(LyRow row);

    /**
     * Swap rows
     * 
     * @param idx1 Index
     * @param idx2 Index
     */
    public void swapRows(int idx1, int idx2);

    /**
     * Select row
     * 
     * @param idx Index
     * @param select true to select
     */
    public void selectRow(int idx, boolean select);

    /**
     * Select row
     * 
     * @param row Row
     * @param select true to select
     */
    public void selectRow(LyRow row, boolean select);

    /**
     * Select all rows
     * 
     * @param select true to select
     * @param updateView true to update the view
     */
    public void selectAll(boolean select, boolean updateView);

    /**
     * Show row
     * 
     * @param idx Index
     */
    public void showRow(int idx);

    /**
     * Hide row
     * 
     * @param idx Index
     * @param hide true to hide
     */
    public void hideRow(int idx, boolean hide);

    /**
     * Freeze column
     * 
     * @param idx Index
     */
    public void freezeColumn(int idx);

    /**
     * Set headers
     * 
     * @param headers Headers
     */
    public void setHeaders(LyHeaders headers);

    /**
     * Set footers
     * 
     * @param footers Footers
     */
    public void setFooters(LyFooters footers);

    /**
     * Set idle state
     * 
     * @param status true if idle
     */
    public void setIdle(boolean status);
}
