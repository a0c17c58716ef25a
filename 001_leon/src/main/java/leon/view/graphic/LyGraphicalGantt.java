package leon.view.graphic;

import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyLine;

/**
 * Graphical gantt interface.
 */
public interface LyGraphicalGantt extends LyGraphicalPanel
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id$";

    /**
     * Set begin date
     * 
     * @param date Begin date
     */
    public void setBeginDate(String date);

    /**
     * Set end date
     * 
     * @param date End date
     */
    public void setEndDate(String date);

    /**
     * Set zoom factor
     * 
     * @param zoomFactor Zoom factor
     */
    public void setZoomFactor(LyGantt.ZoomFactor zoomFactor);

    /**
     * Set current date refresh period
     * 
     * @param period Refresh period
     */
    public void setCurrentDateRefreshPeriod(int period);

    /**
     * Set horizontal centered line
     * 
     * @param lineId Line id
     */
    public void setHCenteredLine(String lineId);

    /**
     * Set vertical centered line
     * 
     * @param lineId Line id
     */
    public void setVCenteredLine(String lineId);

    /**
     * Add line item
     * 
     * @param line Line item
     * @param index Index in parent
     */
    public void addLine(LyLine line, int index);

    /**
     * Remove line item
     * 
     * @param line Line item
     */
    public void removeLine(LyLine line);

    /**
     * Add day
     * 
     * @param day Day
     * @param index Index in parent
     */
    public void addDay(LyDay day, int index);

    /**
     * Remove day
     * 
     * @param day Day
     */
    public void removeDay(LyDay day);
}
