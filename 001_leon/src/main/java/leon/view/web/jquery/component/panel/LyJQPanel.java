/*
 * Base web view for panels. Its type tests check the panel passed in, not this one, against
 * concrete panel kinds, and it forwards popup menus to the shared view manager.
 */
package leon.view.web.jquery.component.panel;

import leon.view.LyChart;
import leon.view.LyForm;
import leon.view.LyGantt;
import leon.view.LyMap;
import leon.view.LyNotice;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyTable;
import leon.view.LyTree;
import leon.view.graphic.LyGraphicalPanel;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;

public abstract class LyJQPanel extends LyJQFieldItem  implements LyGraphicalPanel,LySetPopupMenuInterface{

	public LyJQPanel(LyPanel panel) {
		super(panel);
	}
	
	
	/**
	 * Each predicate is a plain instanceof test, so a null panel gives false.
	 */
	public boolean isTable(LyPanel panel){
		return panel instanceof LyTable;
	}
	public boolean isTree(LyPanel panel){
		return panel instanceof LyTree;
	}
	public boolean isChart(LyPanel panel){
		return panel instanceof LyChart;
	}
	public boolean isForm(LyPanel panel){
		return panel instanceof LyForm;
	}
	
	
	public boolean isGantt(LyPanel panel){
		return panel instanceof LyGantt;
	}

	public boolean isNotice(LyPanel panel){
		return panel instanceof LyNotice;
	}
	public boolean isMap(LyPanel panel){
		return panel instanceof LyMap;
	}
	
	
	/*****************************************************/
	/*** Implementation of LySetPopupMenuInterface     ***/       
	/*****************************************************/

	public void setPopupMenu(LyPopupMenu popup){
		 // The popup goes to the view manager rather than being kept on this panel.
		 _viewManager.setPopupMenu(popup);
	}
	
	public boolean isPanel() {
		return true;
	}

}
