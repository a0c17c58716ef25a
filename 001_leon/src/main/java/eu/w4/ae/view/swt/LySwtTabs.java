/*
 * Shows a logical tab set as an SWT CTabFolder and keeps the two in step. The constructor builds
 * the folder and its colours, then creates one child view per logical tab and selects the model's
 * chosen tab. Selection and close events from the folder go back to the enclosing area's
 * controller as action demands, and _currentTab tracks the selected folder index between these
 * paths. Tabs can also be added, removed, enabled or selected by id or translated label after
 * creation.
 */
package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalTabs;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LySetTabInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class LySwtTabs extends LySwtContainer implements LyGraphicalTabs, LySetTabInterface, LyFreeInterface {
	public static final String __VERSION = "$Id: LySwtTabs.java 36510 2012-08-17 15:43:06Z jdoe $";

	// Various possibles styles 
	public static final String COLORED_WAVE_TAB = "COLORED_WAVE";
	public static final String COLORED_SQUARE_TAB = "COLORED_SQUARE";
	public static final String STANDARD_TAB = "STANDARD";
	
	// Using the standard style by default
	public static String STYLE = STANDARD_TAB;
	
	// The logic component  
	protected LyTabs _tabs;
	
	// The widget
	protected Composite _tabFolder;
	
	//	The actual tab position
	protected int _currentTab;
	
	
	/**
	 * Constructor
	 */
	public LySwtTabs(LyTabs tabs, Composite parent) {
		super(tabs, parent);
		// Must be assigned before initialize, which reads colours, fonts and the constraint from
		// _tabs; setContent then needs the folder that initialize creates.
		_tabs=tabs;
		initialize(parent);
		setContent();
	}

	
	/**
	 * Initialize the container
	 */
	public void initialize(Composite parent) {
		Display display=parent.getDisplay();
		_currentTab=-1;
		CTabFolder tabFolder = new CTabFolder(parent, SWT.NONE){
			 public Point computeSize(int wHint, int hHint, boolean changed) {
		          Point result=super.computeSize(wHint, hHint, changed);
		          LyConstraint constraint=_tabs.getConstraint();
		          if(constraint!=null) {
		        	  // A positive constraint replaces the computed size, so with 300 columns the
		        	  // folder reports width 300 whatever its content needs.
		        	  if(constraint.getNCols()>0) result.x=constraint.getNCols();
		        	  if(constraint.getNRows()>0) result.y=constraint.getNRows();
		          }
		          return result;
	          }
		};
		Color startColor=getColor("LY_SWT_TAB_START_COLOR");
		Color middleColor=getColor("LY_SWT_TAB_END_COLOR");
		// endColor keeps the configured end colour; the fallback below only changes the start and
		// middle stops.
		Color endColor=middleColor;
		Color selectionColor=getColor(_tabs.getSelectedColor());
		Color bgColor=getColor(_tabs.getColor());
		LyEnvironment environment=getEnvironment();
		// Without an explicit background, a shade is derived from the selection colour through
		// LySwtUtils.
		if(bgColor==null) bgColor=LySwtUtils.getDarkerColor(environment,display,selectionColor,92);
		
		_tabFolder=tabFolder;
		tabFolder.addSelectionListener(new _LySwtTabsSelectionListener());
		tabFolder.addCTabFolder2Listener(new _LySwtTabsCloseListener());
		tabFolder.setBackground(parent.getBackground());
		tabFolder.setBorderVisible(false);
		String style=STYLE;

		if(environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) style=COLORED_WAVE_TAB;
		
		if(style.equals(COLORED_WAVE_TAB)) { 
			tabFolder.setSimple(false);
		}
		
		if(startColor!=null && middleColor==null) middleColor=startColor;
		else if(startColor==null && middleColor!=null) startColor=middleColor;
		
		// The standard style turns the gradient into a flat fill by using the selection colour for
		// all three stops.
		if(style.equals(STANDARD_TAB)) {
			startColor=selectionColor;
			middleColor=selectionColor;
			endColor=selectionColor;
		}
		
		if(startColor!=null && middleColor!=null) {
			// Two percentages for three colours: the middle stop sits at 80 percent and the end at
			// 90 percent of the width, as the gradient is horizontal.
			tabFolder.setSelectionBackground(new Color[]{startColor,middleColor,endColor},new int[] {80,90},false);
		}
		
		tabFolder.setSelectionForeground(getColor(_tabs.getFontColor()));
		tabFolder.setBackground(bgColor);
		Color fontColor=getColor(_tabs.getFontColor());
		// Unselected labels use a darker form of the font colour, so the selected label stays
		// brighter.
		if(fontColor!=null) tabFolder.setForeground(LySwtUtils.getDarkerColor(environment,display,fontColor,80));
		
		Font font=getFont(_tabs.getFont());
		if(font!=null) tabFolder.setFont(font);
	} 
	
	
	/**
	 * Set the content
	 */
	public void setContent() {
		int n=_tabs.getTabCount();
		// Creates widget components
		for(int i=0;i<n;i++) {
			LyTab tab=_tabs.getTab(i);
			createInternalView(tab, _tabFolder);
		}
		// Selection goes through the id-based setter, so a selected tab the model cannot resolve
		// falls back to index 0.
		setSelectedTab(_tabs.getSelectedTab());
	}

	
	/**
	 * Return the tab
	 */
	protected LyTab getTab(String tabId) {
		if(tabId==null) return null;
		// Both sides are translated, so a caller may pass an id, or a label in raw or translated
		// form; the first tab whose id or translated label matches wins.
		tabId=translate(tabId);
		int n=_tabs.getTabCount();
		for(int i=0;i<n;i++) {
			LyTab tab=_tabs.getTab(i);
			String label=translate(tab.getLabel());
			String id=tab.getId();
			if((id!=null && id.equals(tabId)) || (label!=null && label.equals(tabId))) return tab;
		}
		return null;
	}

	
	/**
	 * Set the tab enable
	 */																																				
	public void setEnabled(String tabId, boolean enabled) {
		LyTab tab=getTab(tabId);
		if(tab!=null) {
			LySwtTab swtTab=(LySwtTab)tab.getInternalView();
			swtTab.setEnabled(enabled);
		}
	}	
	
	
	/**
	 * Set the tab label - do nothing
	 */
	public void setLabel(String tabId, String newLabel)
	{
		
	}
	

	
	/**
	 * Select a tab
	 */
	public void setSelectedTab(String tabId) {
		LyTab tab=getTab(tabId);
		int index;
		// An unknown tab, or one without a folder item, selects the first tab.
		if(tab==null) index=0;
		else {
			LySwtTab swtTab=(LySwtTab)tab.getInternalView();
			CTabFolder tabFolder=(CTabFolder)_tabFolder;
			CTabItem tabItem=(CTabItem)swtTab.getWidget();
			if(tabItem!=null) index=tabFolder.indexOf(tabItem);
			else index=0;
		}
		// Skips the folder call when the index is unchanged, which is why addTab resets
		// _currentTab to force a selection.
		if(index==_currentTab) return;
		((CTabFolder)_tabFolder).setSelection(index);
		_currentTab=index;
	}
	
	
	/**
	 * Return the selected tab
	 */
	public LyTab getSelectedTab() {
		if(_currentTab<0 && _tabs.getTabCount()>0) return _tabs.getTab(0);
		return _tabs.getTab(_currentTab);
	}
	
	
	/**
	 * The change adapter
	 */
	class _LySwtTabsSelectionListener extends SelectionAdapter {
		
		public void widgetSelected(SelectionEvent e) {
			// Updated before the parent check, so the index follows user clicks even when no
			// controller gets the demand.
			_currentTab=((CTabFolder)_tabFolder).indexOf((CTabItem)e.item);
			LyComponent parent=_tabs.getParent();
			if(! (parent instanceof LyArea)) return;
			LyActionDemand demand= new LyActionDemand(1, "_tabs");
			CTabItem tabItem=(CTabItem)e.item;
			int index=((CTabFolder)_tabFolder).indexOf(tabItem);
			demand.addIndex(index);
			demand.setValue(_tabs.getTab(index).getId());
			LyTab tab=_tabs.getTab(index);
			LySwtTab swtTab=(tab==null)?null:(LySwtTab)tab.getInternalView();
			// The demand reaches the controller only once the tab's view is initialized, or when
			// it has no view.
			if(swtTab==null || swtTab.isInitialized()) processDemand(((LyArea)parent).getController(), demand);
		}
	}

	
	/**
	 * The close adapter
	 */
	class _LySwtTabsCloseListener extends CTabFolder2Adapter {
		
		public void close(CTabFolderEvent e) {
			LyComponent parent=_tabs.getParent();
			if(! (parent instanceof LyArea)) return;
			LyActionDemand demand= new LyActionDemand(18, "_tabs");
			CTabItem tabItem=(CTabItem)e.item;
			int index=((CTabFolder)_tabFolder).indexOf(tabItem);
			demand.addIndex(index);
			demand.setValue(_tabs.getTab(index).getId());
			// Vetoes the close in SWT so the item stays until the controller, handling the demand,
			// removes the tab.
			e.doit=false;
			processDemand(((LyArea)parent).getController(), demand);
		}
	}
	

	/**
	 * Return the plug widget
	 */
	public Widget getWidget() {
		return _tabFolder;
	}

	
	/**
	 * Free resources - do nothing
	 */
	public void free() {
		
	}

	
	/**
	 * Add a tab
	 */
	public void addTab(LyTab tab, int pos) {
		Control []controls=_tabFolder.getChildren();
		// The new tab is the first only if the folder had no child controls before it was created.
		boolean first=(controls==null)?true:(controls.length==0);
		createInternalView(tab, _tabFolder);
		_tabFolder.pack();
		if(_tabFolder.getParent()!=null) _tabFolder.getParent().layout(true);
		if(first) {
			// Reset so the selection below is not skipped when index 0 was already recorded.
			_currentTab=-1;
			String selectedTab=(tab.getId()!=null)?tab.getId():tab.getLabel();
			setSelectedTab(selectedTab);
		}
	}
	
	
	/**
	 * Remove a tab
	 */
	public void removeTab(LyTab tab) {
		// Works only when the tab already has a view; otherwise nothing is disposed.
		LySwtTab swtTab=(LySwtTab)tab.getInternalView(false);
		if(swtTab!=null) {
			LyPanel panel=tab.getPanel();
		 	if(panel!=null) {
				LySwtComponent comPanel=(LySwtComponent)panel.getInternalView(false);
				if(comPanel!=null) {
				Widget comp=comPanel.getWidget();
				if(comPanel instanceof LyEventTransmitter) {
					LyActionTransmitter transmitter=((LyEventTransmitter)comPanel).getActionTransmitter();
					// The panel's view is detached from this object's action listening before the
					// panel is reset and its widget disposed.
					transmitter.removeActionListener(this);
				}
				panel.reset();
				comp.dispose();
				}
			}
			Widget selected=((CTabFolder)_tabFolder).getSelection();
			int idx=((CTabFolder)_tabFolder).getSelectionIndex();
			Widget widget=swtTab.getWidget();
			// Move the selection away from the tab being removed
			if(widget==selected) {
				// For a selected tab at index 0 the selection moves to 1; at index 2 of five tabs
				// it moves to 3; only when the index is not below the tab count does it step back
				// by one.
				if(idx==0) idx=1;
				else if(idx<_tabs.getTabCount()) idx=idx+1;
				else idx=idx-1;
				if(idx>=0) ((CTabFolder)_tabFolder).setSelection(idx);
			} 
			// The folder item goes last, after the selection has been moved off it.
			widget.dispose();
		}
	}


	/**
	 * Return the real bounds of the children
	 */
	public int[] getChildrenBounds(LyComponent children) 
	{
		// Tabs are reported by their header item's bounds as x, y, width and height; other
		// children use the container's bounds.
		if(!(children instanceof LyTab)) return super.getChildrenBounds(children);
		LyTab tab=(LyTab)children;
		LySwtTab swtTab=(LySwtTab)tab.getInternalView();
		if(_tabFolder instanceof CTabFolder) {
			CTabItem tabItem=(CTabItem)swtTab.getWidget();
			Rectangle bounds=tabItem.getBounds();
			return new int[]{bounds.x, bounds.y, bounds.width, bounds.height};
		}
		return null;
	}
}
