/*
 * Wraps a tip model for the mobile view. XML output and init do nothing, and JSON output writes a
 * fixed entry.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyPanel;
import leon.view.LyTip;
import leon.view.graphic.LyGraphicalArea;

public class LyMobileTip extends LyMobileObject implements LyGraphicalArea
{
    protected LyTip _tip;

    public LyMobileTip(LyTip tip)
    {
        super(tip);

        _tip=tip;
    }

    public void writeXml(PrintWriter pw)
    {
    }

    public void init()
    {
    }

    // Accesseurs

    public void setRedirect(String redirect)
    {
    }

    public void setRefresh(int refresh)
    {
    }

    public void setLayoutInfo(String layoutInfo)
    {
    }

    public void setOpen(boolean open)
    {
    }

    public void addPanel(LyPanel panels, int pos)
    {
    }

    public void removePanel(LyPanel panels)
    {
    }

	public void writeJson(PrintWriter pw, String sessionId) {
		// Writes a NULL key with an empty object, whatever state the tip is in.
		pw.println("\"NULL\":{}");
	}
}
