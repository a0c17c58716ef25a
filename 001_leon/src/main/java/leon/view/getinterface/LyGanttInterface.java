package leon.view.getinterface;

import java.util.Date;

/**
 * Gantt interface.
 */
public interface LyGanttInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGanttInterface.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Get center date
     * 
     * @return Date
     */
    public Date getCenterDate();

    /**
     * Center on date
     * 
     * @param date Date
     */
    public void centerOnDate(Date date);

    /**
     * Vertical zoom-in
     */
    public void verticalZoomIn();

    /**
     * Vertical zoom-out
     */
    public void verticalZoomOut();

    /**
     * Get vertical zoom
     * 
     * @return Vertical zoom
     */
    public float getVerticalZoom();

    /**
     * Display time frame window.
     */
    public void displayTimeFrame();

    /**
     * Start to divide an interval
     */
    public void startDivideInterval();
}
