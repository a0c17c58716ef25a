/*
 * Renders a canvas for a mobile client only as a placeholder: XML gets an empty NULL element, JSON
 * gets an object with an empty NULL array, and init copies nothing.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyCanvas;
import leon.view.graphic.LyGraphicalCanvas;

public class LyMobileCanvas extends LyMobileObject  implements LyGraphicalCanvas
{

    protected   LyCanvas    _canvas;

    public LyMobileCanvas(LyCanvas canvas)
    {
        super(canvas);
        _canvas = canvas;
    }

    public void init()
    {
    }

    public void writeXml(PrintWriter pw)
    {
        pw.print("<NULL />");
    }

    public void writeJson(PrintWriter pw, String sessionId)
    {
        pw.print("{\"NULL\":[]}");
    }
    
}
