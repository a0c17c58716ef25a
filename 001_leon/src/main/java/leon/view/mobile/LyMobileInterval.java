/*
 * Mobile view for an interval component that accepts every graphical-area call and produces no
 * output, so it adds nothing to the XML or JSON sent to the client.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyInterval;
import leon.view.LyPanel;
import leon.view.graphic.LyGraphicalArea;

public class LyMobileInterval extends LyMobileObject implements LyGraphicalArea{
	protected LyInterval _interval;
	
	/**
	 * Keeps the model interval; the writers and init below have empty bodies.
	 */
	public LyMobileInterval(LyInterval interval) {
		super(interval);
		_interval = interval;
		
	}
	
  public void writeXml(PrintWriter pw) {
  	
  }
  public void init() {
  	
  }
	
	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#setRedirect(java.lang.String)
	 */
	public void setRedirect(String redirect) {	}

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#setRefresh(int)
	 */
	public void setRefresh(int refresh) {	}
	
	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#setLayoutInfo(java.lang.String)
	 */
	public void setLayoutInfo(String layoutInfo) {	}

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#setOpen(boolean)
	 */
	public void setOpen(boolean isOpen) {	}
	
	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#addPanel(leon.view.LyPanel, int)
	 */
	public void addPanel(LyPanel panel, int scroll) { }

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalArea#removePanel(leon.view.LyPanel)
	 */
	public void removePanel(LyPanel panel) {	}

	/**
	 * Like writeXml, this writes nothing at all; the area setters above are likewise empty, so
	 * redirect, refresh, layout, open and panel calls change nothing here.
	 */
	public void writeJson(PrintWriter pw, String httpSessionId) {	}
}
