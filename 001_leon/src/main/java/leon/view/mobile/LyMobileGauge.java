package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyGauge;
import leon.view.graphic.LyGraphicalGauge;

/**
 * Mobile view of a LyGauge that reads nothing from it. It writes a fixed placeholder in both
 * formats, and its setters ignore their input.
 */
public class LyMobileGauge extends LyMobileObject
    implements LyGraphicalGauge
{
    // Variables
    //----------

    /** Owner pointer */
    protected LyGauge _gauge;

    // / Constructors
    //---------------

    /** Constructor with a LyGauge owner */
    public LyMobileGauge(LyGauge gauge)
    {
        super(gauge);
        _gauge = gauge;
    }


    // / Public methods
    //-----------------

    /** Writes in XML format */
    public void writeXml(PrintWriter pw)
    { pw.print("<NULL />");}

    /** Writes in JSON format */
    public void writeJson(PrintWriter pw, String sessionId)
    { pw.print("{\"NULL\":[]}"); }

    /** Updates graphical view */
    public void init()
    {

    }


    // LyGauge interface
    //-----------------

    /** Sets the label. */
    public void setLabel(String label) {}

    /** Sets the value. */
    public void setNValue(int nValue) {}
}
