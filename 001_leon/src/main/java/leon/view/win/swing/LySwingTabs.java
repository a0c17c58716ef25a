/*
 * Shows a LyTabs model as a Swing LyJTabbedPane and turns user actions on the tabs into
 * LyActionDemand requests sent to the controller of the parent LyArea. The constructor runs in a
 * fixed order: initialize builds the pane and its colors, setContent adds one tab per model tab,
 * and then the mouse listeners are attached. Selection changes arrive through stateChanged, and
 * presses on a close button arrive through mousePressed. Tabs are found by id or translated label
 * in model order, so the code assumes that model index i is also pane index i.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalTabs;
import leon.view.setinterface.LySetTabInterface;
import leon.view.win.swing.component.LyJMetalTabbedPaneUI;
import leon.view.win.swing.component.LyJTabbedPane;
import leon.view.win.swing.component.LyJTabbedPaneUI;
import leon.view.win.swing.component.LyJWindowsTabbedPaneUI;

public class LySwingTabs extends LySwingContainer implements LySwingComponent,
		ChangeListener, LyGraphicalTabs, LySetTabInterface, MouseListener,
		MouseMotionListener {
	public static final String __VERSION = "$Id: LySwingTabs.java 35433 2012-05-02 12:19:54Z jdoe $";
	
	/**
	 * Scales each RGB channel to derive _darkerColor; a channel of 200 becomes (int)(200 * 0.90) =
	 * 180. It is read only when createTabPanel runs, so a later change has no effect on existing
	 * panes.
	 */
	static public float DARKER_FACTOR = 0.90f;

	//
	// - Data -
	//

	protected LyTabs _tabs;
	protected LyJTabbedPane _tabPanel;
	/**
	 * Stays null when no background color is configured; addPanel then gives every tab a null
	 * background.
	 */
	protected Color _darkerColor;

	//
	// - Constructor -
	//

	public LySwingTabs(LyTabs tabs) {
		super(tabs);
		_tabs = tabs;
		// initialize must run before setContent, because setContent and addPanel use _tabPanel.
		initialize();
		setContent();
		_tabPanel.addMouseListener(this);
		_tabPanel.addMouseMotionListener(this);
	}

	//
	// - LySwingTabs implementation -
	//

	public void initialize() {
		// Construction du composant Swing.
		//
		Color col = getColor("LY_FORM_BACKGROUND");
		// Falls back to the default background; col may still be null, and createTabPanel then
		// skips all color setup.
		if (col == null) {
			col = getColor("LY_DEFAULT_BACKGROUND");
		}

		_tabPanel = createTabPanel(col);
	}

	public void setContent() {
		// Ajout des panels des onglets.
		//
		int n = _tabs.getTabCount();
		Color bgcol = getColor("LY_FORM_BACKGROUND");
		String selectedTab = _tabs.getSelectedTab();

		if (bgcol == null) {
			bgcol = getColor("LY_DEFAULT_BACKGROUND");
		}

		// Each tab is appended (position -1), so pane order follows model order.
		for (int i = 0; i < n; i++) {
			LyTab tab = _tabs.getTab(i);
			LyPanel panel = tab.getPanel();

			LySwingComponent internal = (LySwingComponent) panel
					.getInternalView();
			Color fgcol = getColor(tab.getColor());
			addPanel(internal, -1, tab.getLabel(), tab.getImage(), bgcol, fgcol);

			// The model's selected tab is matched by label here; selectTab then looks the label up
			// again by id or label.
			if (selectedTab != null && selectedTab.equals(tab.getLabel())) {
				selectTab(tab.getLabel());
			}

			if (!tab.isEnabled()) {
				setEnabled(tab.getLabel(), false);
			}
			
			// Listens to the inner component's actions so they reach this container.
			if(internal instanceof LyEventTransmitter) {
				 LyActionTransmitter transmitter = ((LyEventTransmitter)internal).getActionTransmitter() ;
				 transmitter.addActionListener(this) ;
			}
		}
	}

	public LyJTabbedPane createTabPanel(Color color) {
		if (color != null) {
			// UIManager.put changes global defaults, so every tabbed pane created afterwards in
			// the application also gets these colors. They are set before the pane is built so
			// that this pane uses them.
			UIManager.put("TabbedPane.selected", color);
			UIManager.put("TabbedPane.selectHighlight", color.darker());
			UIManager.put("TabbedPane.lightHighlight", color.darker());
			UIManager.put("TabbedPane.contentAreaColor", color);
		}

		Font font = getFont("LY_TABS_FONT");
		LyJTabbedPane tabPanel = new LyJTabbedPane();
		tabPanel.setBackground(color);

		if (color != null) {
			// For a background of (200, 220, 240) this gives (180, 198, 216).
			_darkerColor = new Color((int) (color.getRed() * DARKER_FACTOR),
					(int) (color.getGreen() * DARKER_FACTOR),
					(int) (color.getBlue() * DARKER_FACTOR));
		}

		if (font != null) {
			tabPanel.setFont(font);
		}

		// Close images are set only for closable tabs; otherwise the UI's close-button hit tests
		// have no images to draw.
		if (_tabs.isClosable()) {
			Image closeImage = getImage("LY_CLOSE_TAB");
			Image closeOverImage = getImage("LY_CLOSE_TAB_OVER");

			tabPanel.setCloseImage(closeImage, closeOverImage);
		}

		// Adds one pixel of empty space at the bottom and two pixels on the right.
		tabPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 2));

		return tabPanel;
	}

	//
	// - LyGraphicalTabs interface -
	//

	public void setSelectedTab(String tabId) {
		selectTab(tabId);
	}

	/**
	 * Inserts at pos; addPanel appends when pos is negative or past the last tab.
	 */
	public void addTab(LyTab tab, int pos) {
		LyPanel panel = tab.getPanel();

		LySwingComponent internal = (LySwingComponent) panel.getInternalView();
		Color bgcol = getColor("LY_FORM_BACKGROUND");

		if (bgcol == null) {
			bgcol = getColor("LY_DEFAULT_BACKGROUND");
		}

		Color fgcol = getColor(tab.getColor());
		addPanel(internal, pos, tab.getLabel(), tab.getImage(), bgcol, fgcol);
	}

	public void removeTab(LyTab tab) {
		LyPanel panel = tab.getPanel();
		LySwingComponent internal = (LySwingComponent) panel.getInternalView();
		removePanel(internal);
	}

	public void addPanel(LySwingComponent component, String label, Color bgcol,
			Color fgcol) {
		// Both shorter overloads add a tab with no icon.
		addPanel(component, -1, label, null, bgcol, fgcol);
	}

	public void addPanel(LySwingComponent component, int pos, String label,
			Color bgcol, Color fgcol) {
		addPanel(component, pos, label, null, bgcol, fgcol);
	}

	public void addPanel(LySwingComponent component, int pos, String label,
			String image, Color bgcol, Color fgcol) {
		JTabbedPane tabPanel = _tabPanel;
		Component panel = component.getComponent();
		// Labels are translated before display, which is why lookups elsewhere compare translated
		// labels.
		label = translate(label);

		// Strips a trailing two-character backslash-n sequence, so "Name\n" becomes "Name".
		if (label != null && label.endsWith("\\n")) {
			label = label.substring(0, label.length() - 2);
		}

		// Clamps pos to append: with 3 tabs, a pos of -1 or 7 becomes 3.
		if (pos < 0 || pos >= tabPanel.getTabCount()) {
			pos = tabPanel.getTabCount();
		}

		ImageIcon icon = null;
		if (image != null) {
			Image im = getImage(image);
			icon = new ImageIcon(im);
		}

		tabPanel.insertTab(label, icon, panel, null, pos);

		// The adding flag is set only around the setBackgroundAt calls below.
		_tabPanel.setAddingPanel(true);

		if (bgcol != null) {
			// When the tab color equals the content panel's own background, the darker color is
			// used so the tab header stands out from its content.
			if (bgcol.equals(panel.getBackground())) {
				bgcol = _darkerColor;
			}

			tabPanel.setBackgroundAt(pos, bgcol);
		} else {
			tabPanel.setBackgroundAt(pos, _darkerColor);
		}

		_tabPanel.setAddingPanel(false);

		if (fgcol != null) {
			tabPanel.setForegroundAt(pos, fgcol);
		}

		// The change listener is attached when the first tab appears and removed in removePanel
		// when the last one goes. This keeps it registered once while the pane has tabs. Inserting
		// that first tab does not report its selection.
		if (tabPanel.getTabCount() == 1) {
			tabPanel.addChangeListener(this);
		}
	}

	public void removePanel(LySwingComponent component) {
		JTabbedPane tabPanel = _tabPanel;
		Component panel = component.getComponent();
		tabPanel.remove(panel);

		if (tabPanel.getTabCount() == 0) {
			tabPanel.removeChangeListener(this);
		}
	}

	protected void selectTab(String tabId) {
		if (tabId == null) {
			return;
		}

		JTabbedPane tabPanel = _tabPanel;
		boolean found = false;
		int currentTab = tabPanel.getSelectedIndex();
		// Reads the label from the model tab at the pane's selected index, which relies on both
		// having the same order.
		String currentTitle = currentTab >= 0 ? _tabs.getTab(currentTab).getLabel() : null;
		tabId = translate(tabId);
		currentTitle = translate(currentTitle);

		// Returns early if the tab is already selected, so no redundant change event fires.
		if (tabId.equals(currentTitle)) {
			return;
		}

		// Rechercher si l'identifiant considere existe.
		//
		int n = _tabs.getTabCount();
		int i = 0;

		// For each tab the id is checked before the label, and the first tab that matches by
		// either wins. The translated tabId is also compared against the raw id.
		for (i = 0; i < n; i++) {
			LyTab tab = _tabs.getTab(i);
			String label = translate(tab.getLabel());
			String id = tab.getId();

			if (id != null && id.equals(tabId)) {
				found = true;
				break;
			}

			if (label != null && label.equals(tabId)) {
				found = true;
				break;
			}
		}

		if (found) {
			tabPanel.setSelectedIndex(i);
		}
	}

	//
	// - Listener on user interaction on the tabs -
	//

	@Override
	public void stateChanged(ChangeEvent e) {
		// Sends a demand with the selected tab's id and index, but only when the parent is an
		// LyArea and the index exists in the model.
		LyComponent parent = _tabs.getParent();
		JTabbedPane tabPanel = (JTabbedPane) e.getSource();
		int index = tabPanel.getSelectedIndex();

		if (parent instanceof LyArea && index >= 0
				&& index < _tabs.getTabCount()) {
			LyActionDemand demand = new LyActionDemand(1,
					"_tabs");
			demand.setValue(_tabs.getTab(index).getId());

			demand.addIndex(index);
			processDemand(((LyArea) parent).getController(), demand);
		}
	}

	public void mouseDragged(MouseEvent e) {}

	/**
	 * Updates the close-button hover state for the three known UI classes; any other UI is
	 * ignored.
	 */
	public void mouseMoved(MouseEvent e) {
		TabbedPaneUI ui = _tabPanel.getUI();
		int index;

		if (ui instanceof LyJMetalTabbedPaneUI) {
			index = ((LyJMetalTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
			((LyJMetalTabbedPaneUI) ui).setMouseOverCloseButton(index);
		} else if (ui instanceof LyJTabbedPaneUI) {
			index = ((LyJTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
			((LyJTabbedPaneUI) ui).setMouseOverCloseButton(index);
		} else if (ui instanceof LyJWindowsTabbedPaneUI) {
			index = ((LyJWindowsTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
			((LyJWindowsTabbedPaneUI) ui).setMouseOverCloseButton(index);
		}
	}
	
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		TabbedPaneUI ui = _tabPanel.getUI();
		// Stays -1 when the press misses every close button or the UI is of another class, and
		// then no demand is sent.
		int index = -1;
		if (ui instanceof LyJMetalTabbedPaneUI) {
			index = ((LyJMetalTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
		} else if (ui instanceof LyJTabbedPaneUI) {
			index = ((LyJTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
		} else if (ui instanceof LyJWindowsTabbedPaneUI) {
			index = ((LyJWindowsTabbedPaneUI) ui)
					.getCloseButtonAtPosition(e.getPoint());
		}

		// Si la tab a fermer est dans les limites.
		if (index >= 0) {
			LyComponent parent = _tabs.getParent();

			// Bounds-checks against the model, because a pane index might have no matching model
			// tab.
			if (parent instanceof LyArea && index >= 0
					&& index < _tabs.getTabCount()) {
				// Sends the pressed tab's id and index to the area controller, which decides
				// whether to close it.
				LyActionDemand demand = new LyActionDemand(
						18, "_tabs");
				demand.setValue(_tabs.getTab(index).getId());

				demand.addIndex(index);
				processDemand(((LyArea) parent).getController(), demand);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {}

	/**
	 * setEnabled.
	 * 
	 * @param tabId
	 *            String
	 * @param enabled
	 *            boolean
	 */
	public void setEnabled(String tabId, boolean enabled) {
		// Uses the same id-or-label search as selectTab, without the already-selected check; an
		// unknown tabId is ignored.
		if (tabId == null) {
			return;
		}

		JTabbedPane tabPanel = _tabPanel;
		boolean found = false;
		int n = _tabs.getTabCount();
		tabId = translate(tabId);
		// Rechercher si l'identifiant considere existe.
		int i;

		for (i = 0; i < n; i++) {
			LyTab tab = _tabs.getTab(i);
			String label = translate(tab.getLabel());
			String id = tab.getId();

			if (id != null && id.equals(tabId)) {
				found = true;
				break;
			}

			if (label != null && label.equals(tabId)) {
				found = true;
				break;
			}
		}
		if (found) {
			tabPanel.setEnabledAt(i, enabled);
		}
	}

	/**
	 * setLabel (does nothing).
	 * 
	 * @param tabId
	 *            String
	 * @param newLabel
	 *            String
	 */
	public void setLabel(String tabId, String newLabel) {
	}

	//
	// - LyComponent implementation -
	//
	@Override
	public Component getComponent() {
		return _tabPanel;
	}

	/**
	 * @see LySwingContainer
	 */
	@Override
	public int[] getChildrenBounds(LyComponent children) {
		// Non-tab children are measured by the superclass. For a tab it returns the header label
		// bounds as {x, y, width, height}, or null when the UI class is unknown or the label is
		// not found.
		if (!(children instanceof LyTab)) {
			return super.getChildrenBounds(children);
		}

		LyTab tab = (LyTab) children;
		JTabbedPane tabPanel = _tabPanel;
		TabbedPaneUI ui = tabPanel.getUI();
		Rectangle bounds = null;
		String label = tab.getLabel();
		label = translate(label);

		if (ui instanceof LyJMetalTabbedPaneUI) {
			bounds = ((LyJMetalTabbedPaneUI) ui).getLabelBounds(label);
		} else if (ui instanceof LyJTabbedPaneUI) {
			bounds = ((LyJTabbedPaneUI) ui).getLabelBounds(label);
		} else if (ui instanceof LyJWindowsTabbedPaneUI) {
			bounds = ((LyJWindowsTabbedPaneUI) ui).getLabelBounds(label);
		} else {
			return null;
		}

		if (bounds == null) {
			return null;
		}

		return new int[] { bounds.x,
				bounds.y, bounds.width, bounds.height };
	}
}
