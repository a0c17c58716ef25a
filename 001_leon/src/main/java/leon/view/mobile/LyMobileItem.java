/*
 * Mobile view for an item component whose writers, init and graphical-area methods all have empty
 * bodies, so it contributes nothing to the client output.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyItem;
import leon.view.LyPanel;
import leon.view.graphic.LyGraphicalArea;

public class LyMobileItem extends LyMobileObject implements LyGraphicalArea{
	protected LyItem _item;
	
	/**
	 * Stores the model item; none of the methods below read it.
	 */
	public LyMobileItem(LyItem item) {
		super(item);
		_item = item;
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
	 * Writes no JSON, matching the empty writeXml; panel additions and removals, refresh and
	 * redirect calls are likewise ignored.
	 */
	public void writeJson(PrintWriter pw, String httpSessionId) {}
}
