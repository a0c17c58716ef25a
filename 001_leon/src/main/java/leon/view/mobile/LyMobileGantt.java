package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyLine;
import leon.view.graphic.LyGraphicalGantt;

/**
 * Mobile view of a LyGantt. XML writes only a placeholder, while JSON goes to createWebview. Every
 * LyGantt setter ignores its input.
 */
public class LyMobileGantt extends LyMobileObject
    implements LyGraphicalGantt
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyGantt _gantt;

    // / Constructors
    //---------------

    /** Constructor with a LyGantt owner */
    public LyMobileGantt(LyGantt gantt)
    {
        super(gantt);
        _gantt = gantt;
    }


    // / Public methods
    //-----------------

    /** Writes in XML format */
    public void writeXml(PrintWriter pw)
    { pw.print("<NULL />");}

    /** Writes in JSON format */
    public void writeJson(PrintWriter pw, String sessionId)
    {
        // Passes the session id straight to the inherited createWebview.
        createWebview(pw, sessionId);
    }

    /** Updates graphical view */
    public void init()
    {

    }


    // LyGantt interface
    //-----------------

    /** Sets the date when the gantt begins. */
    public void setBeginDate(String beginDate) {}

    /** Sets the date when the gantt ends. */
    public void setEndDate(String endDate) {}

    /** Sets the zoom factor. */
    public void setZoomFactor(LyGantt.ZoomFactor zoomFactor) {}

    /** Sets the refresh period of the current time indicator. */
    public void setCurrentDateRefreshPeriod(int currentDateRefreshPeriod) {}

    /** Sets the line centered horizontally. */
    public void setHCenteredLine(String hCenteredLine) {}

    /** Sets the line centered vertically. */
    public void setVCenteredLine(String vCenteredLine) {}

    /** Adds a line. */
    public void addLine(LyLine lines, int pos) {}

    /** Removes a line. */
    public void removeLine(LyLine lines) {}

    /** Adds a day. */
    public void addDay(LyDay daies, int pos) {}

    /** Removes a day. */
    public void removeDay(LyDay daies) {}
}
