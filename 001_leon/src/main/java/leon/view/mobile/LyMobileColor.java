/*
 * A mobile view for an area component whose methods all do nothing, so it writes no XML or JSON
 * and ignores every value set on it.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.graphic.LyGraphicalArea;

/**
 * <p>
 * Area View
 * </p>
 *
 */

public class LyMobileColor extends LyMobileObject implements LyGraphicalArea
{
    public LyMobileColor(LyComponent viewComponent)
    {
        super(viewComponent);
    }

    public void writeXml(PrintWriter pw) {}

    public void writeJson(PrintWriter pw, String sessionId) {}

    public void init() {}

    public void setRedirect(String redirect) {}

    public void setRefresh(int refresh) {}

    public void setLayoutInfo(String layoutInfo) {}

    public void setOpen(boolean open) {}

	 public void addPanel(LyPanel panels, int pos) {}
	 
	 public void removePanel(LyPanel panels) {}
	

}
