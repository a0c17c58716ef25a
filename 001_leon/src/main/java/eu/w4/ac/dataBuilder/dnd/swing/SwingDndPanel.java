package eu.w4.ac.dataBuilder.dnd.swing;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanel;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.event.LyActionDemand;
import leon.view.win.swing.LySwingArea;
import leon.view.win.swing.LySwingCaption;

/**
 * Swing view over a DnDPanel. It turns mouse, key and drop events into int arrays for DnDPanel,
 * and paints selections, drop feedback and the rubber band.
 */
public class SwingDndPanel extends JPanel implements MouseListener, MouseMotionListener, KeyListener, DnDPanelInterface {

	private static final long serialVersionUID = -1488209246381092872L;

	protected DnDPanel _dndPanel;

	// Textfield to rename caption, tab or groups
	protected JTextField _jtextField;

	public SwingDndPanel(LyArea area) {
		// Create the DnDPanel
		_dndPanel = new DnDPanel(area);
		// paintComponent and changeCursor cast every selection element to SwingDnDPanelSelection,
		// so the DnDPanel must create selections of this class; any other class throws
		// ClassCastException there.
		_dndPanel.setPanelSelectionClass(SwingDnDPanelSelection.class);
		// The panel must be focusable for its own key listener to receive arrow and DELETE keys.
		setFocusable(true);
		// Mouse and key listeners
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		setEnabled(true);
		// Used to capture drop event
		new DropTarget(this, new _SwingPanelDropListener(this));
	}

	/**
	 * After free, every method that uses _dndPanel throws NullPointerException; only lastChange
	 * checks for null.
	 */
	public void free() {
		_dndPanel.free();
		_dndPanel = null;
		_jtextField = null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// repaint
		super.paintComponent(g);
		// Antialias
		Graphics2D g2d = (Graphics2D) g;
		// Antialiasing is set once on the shared Graphics before both the selections and the
		// feedback are drawn.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Draw all rectangles
		Vector<DnDPanelSelection> selection = _dndPanel.getSelection();
		if (selection != null) {
			// Draw all rects
			int size = selection.size();
			for (int i = 0; i < size; i++) {
				SwingDnDPanelSelection sel = (SwingDnDPanelSelection) selection.get(i);
				// Paint selection
				sel.paint(g);
			}
		}
		int[] feedbackLine = _dndPanel.getFeedbackLine();
		Color feedbackLineColor = (Color) _dndPanel.getFeedbackLineColor();
		int array[] = _dndPanel.getFeedbackRect();
		// A null array means there is no feedback rectangle. Otherwise it reads as x, y, width,
		// height.
		Rectangle feedbackRect = array == null ? null : new Rectangle(array[0], array[1], array[2], array[3]);
		Color feedbackRectColor = (Color) _dndPanel.getFeedbackRectColor();
		// Rubber rectangle
		array = _dndPanel.getRubberRectangle();
		Rectangle rubberRectangle = array == null ? null : new Rectangle(array[0], array[1], array[2], array[3]);
		boolean itemNextToCaption = _dndPanel.isItemNextToCaption();
		boolean alignFieldToField = _dndPanel.isAlignFieldToField();
		// Print all feedbacks
		paintFeedbacks(g, feedbackLine, feedbackLineColor, feedbackRect, feedbackRectColor, rubberRectangle, itemNextToCaption, alignFieldToField);
	}

	/**
	 * Paint all feedbacks for drag and drop
	 * 
	 * @param g
	 * @param feedbackLine
	 * @param feedbackLineColor
	 * @param feedbackRect
	 * @param feedbackRectColor
	 * @param rubberRectangle
	 * @param itemNextToCaption
	 * @param alignFieldToField
	 */
	protected void paintFeedbacks(Graphics g, int[] feedbackLine, Color feedbackLineColor, Rectangle feedbackRect, Color feedbackRectColor, Rectangle rubberRectangle, boolean itemNextToCaption, boolean alignFieldToField) {

		// Draw lines for feedback
		if (feedbackLine != null) {
			g.setColor(feedbackLineColor);
			// Draw lines for feedback
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(new BasicStroke((float)1.0));
			g.drawLine(feedbackLine[0], feedbackLine[1], feedbackLine[2], feedbackLine[3]);
			g2d.setStroke(new BasicStroke((float)1.0));
			int[] x = new int[3];
			int[] y = new int[3];
			// Caption or field-to-field alignment draws inward arrowheads pointing down at the
			// start and up at the end. For a line (10,20)-(10,60) that gives triangles
			// (5,20),(15,20),(10,28) and (15,61),(5,61),(10,53).
			if (itemNextToCaption || alignFieldToField) {
				x[0] = feedbackLine[0] - 5;
				x[1] = feedbackLine[0] + 5;
				x[2] = feedbackLine[0];
				y[0] = feedbackLine[1];
				y[1] = feedbackLine[1];
				y[2] = feedbackLine[1] + 8;
				g.fillPolygon(x, y, 3);
				x[0] = feedbackLine[2] + 5;
				x[1] = feedbackLine[2] - 5;
				x[2] = feedbackLine[2];
				y[0] = feedbackLine[3] + 1;
				y[1] = feedbackLine[3] + 1;
				y[2] = feedbackLine[3] - 7;
				Polygon p = new Polygon(x, y, 3);
				g.fillPolygon(p);
			} else {
				// Otherwise the arrowheads point right at the start and left at the end. For a
				// line (10,20)-(90,20) that gives (10,15),(18,20),(10,25) and
				// (91,14),(82,20),(91,26).
				x[0] = feedbackLine[0];
				x[1] = feedbackLine[0] + 8;
				x[2] = feedbackLine[0];
				y[0] = feedbackLine[1] - 5;
				y[1] = feedbackLine[1];
				y[2] = feedbackLine[1] + 5;
				g.fillPolygon(x, y, 3);
				x[0] = feedbackLine[2] + 1;
				x[1] = feedbackLine[2] - 8;
				x[2] = feedbackLine[2] + 1;
				y[0] = feedbackLine[3] - 6;
				y[1] = feedbackLine[3];
				y[2] = feedbackLine[3] + 6;
				Polygon p = new Polygon(x, y, 3);
				g.fillPolygon(p);
			}
		}
		// Feedback rectangle
		if (feedbackRect != null) {
			// Draw rect for feedback
			g.setColor(feedbackRectColor);
			Graphics2D g2d = (Graphics2D) g;
			// The feedback rectangle uses a 2-pixel stroke, and the stroke is restored to 1 so
			// later drawing is not thickened.
			g2d.setStroke(new BasicStroke((float)2.0));
			g.drawRect(feedbackRect.x, feedbackRect.y, feedbackRect.width, feedbackRect.height);
			g2d.setStroke(new BasicStroke((float)1.0));
		}
		// Trace rubber rectangle
		if (rubberRectangle != null) {
			// Draw rect for feedback
			g.setColor(SwingDnDPanelSelection.BRIGHT_BLUE);
			// The fill comes first so the outline drawn next stays visible on top of it.
			g.fillRect(rubberRectangle.x, rubberRectangle.y, rubberRectangle.width, rubberRectangle.height);
			g.setColor(new Color(0, 0, 100));
			g.drawRect(rubberRectangle.x, rubberRectangle.y, rubberRectangle.width, rubberRectangle.height);
		}
	}

	/**
	 * Request focus when the mouse enters the panel
	 */
	public void mouseEntered(MouseEvent event) {

		// With no selected class the panel ignores mouse and drag input.
		if (_dndPanel.getSelectedClass() == null) {
			return;
		}

		// Do not force focus if renaming
		if (_jtextField == null) {
			// Request focus
			requestFocusInWindow();
		}
	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * @param event
	 */
	public void mousePressed(MouseEvent event) {

		// Return if mouse event is not inside panel
		if (!gotMouseInside() || _dndPanel.getSelectedClass() == null) {
			return;
		}
		// Right button or not
		boolean rightButton = event.getButton() != MouseEvent.BUTTON1;
		// Clean JTextField if any
		if (_jtextField != null) {
			// Pressing elsewhere while a field is open commits the edit. Only the first set target
			// is renamed, in the order caption, tab, group. The rename must happen before
			// resetJTextField, which clears all three targets.
			if (_dndPanel.getRenamedCaption() != null) {
				_dndPanel.renameCaption(_jtextField.getText());
			}
			else if (_dndPanel.getRenamedTab() != null) {
				_dndPanel.renameTab(_jtextField.getText());
			}
			// Rename group
			else if (_dndPanel.getRenamedGroup() != null) {
				_dndPanel.renameGroup(_jtextField.getText());
			}
			// Remove rename panel
			if (_jtextField != null) {
				remove(_jtextField);
			}
			resetJTextField();
			// Force focus
			requestFocus();
		}
		// Convert Point to int[]
		Point p = event.getPoint();
		int[] mousePoint = { p.x, p.y };
		// Update the tab selection
		updateTab(mousePoint);
		// Call drag and drop private method
		_dndPanel.manageMousePressed(mousePoint, rightButton, event.isControlDown(), SwingDnDPanelSelection.class);
		// Change the mouse cursor
		changeCursor(event);
		repaint();
	}

	/**
	 * @param event
	 */
	public void mouseReleased(MouseEvent event) {
		// Return if mouse event is not inside panel and not draging
		int state = _dndPanel.getDragMode();
		// A drag mode of -1 plus a release outside the panel is ignored. In any other mode the
		// release is still processed, so a drag that ends outside the panel completes.
		if ((state == -1 && !gotMouseInside()) || _dndPanel.getSelectedClass() == null) {
			return;
		}
		// Waiting cursor
		setWaitingCursor();
		// To int[] event
		Point p = event.getPoint();
		// Panel position
		Rectangle rect = getBounds();
		int[] mousePoint = { p.x, p.y };
		int[] panelBounds = { rect.x, rect.y, rect.width, rect.height };
		_dndPanel.manageMouseReleased(mousePoint, panelBounds, event.isControlDown(), SwingDnDPanelSelection.class);

		// Repaint for rects
		repaint();
		changeCursor(event);

		boolean rightButton = event.getButton() != MouseEvent.BUTTON1;
		// Right button release pop a menu
		if (rightButton) {
			Vector<DnDPanelSelection> selection = _dndPanel.getSelection();
			// The popup menu opens only when exactly one element is selected.
			if (selection != null && selection.size() == 1) {
				((SwingDnDPanelSelection) selection.get(0)).showPopupMenu(mousePoint, this);
			}
		}
	}

	/**
	 * To rename a tab, a field or a caption
	 * 
	 * @param event
	 *            MouseEvent
	 */
	public void doubleClick(MouseEvent event) {
		// Return if mouse event is not inside panel
		if (!gotMouseInside() || _dndPanel.getSelectedClass() == null) {
			return;
		}
		// Cannot rename a dictionary
		Vector<DnDPanelSelection> sel = _dndPanel.getSelection();
		if (sel != null && sel.size() == 1) {
			Classinfo_cls clsInfo = sel.get(0).getClassInfo_cls();
			// Components of an included class cannot be renamed. info_isIncluded must hold a
			// non-null Boolean here.
			if (clsInfo != null && ((Boolean) clsInfo.getValue("info_isIncluded")).booleanValue()) {
				return;
			}
		}
		// Waiting cursor
		setWaitingCursor();
		// Get the component at this position
		Point p = event.getPoint();
		int[] point = { p.x, p.y };
		// Zero margins mean only a component directly under the point is found.
		LyComponent comp = _dndPanel.getLyComponentAt(point, 0, 0);
		// Rename a group
		if (comp instanceof LyArea && ((LyArea) comp).getLabel() != null) {
			// Cannot modify label in a composition
			if (_dndPanel.findFieldComponent(comp) != null) {
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				// Message if composition
				_dndPanel.getController().showError(message);
			}
			else {
				showJTextField((LyArea) comp);
			}
		}
		else if (comp instanceof LyCaption) {
			// Cannot modify label in a composition
			if (comp.getParent().getInternalId().indexOf(_dndPanel.getSelectedClass()) >= 0) {
				// Select the caption
				_dndPanel.addToSelection(new SwingDnDPanelSelection(comp, _dndPanel.getArea(), getDndPanel(), false), false, true);
				showJTextField((LyCaption) comp);
				setDefaultCursor();
				return;
			}
			else {
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				// Message if composition
				_dndPanel.getController().showError(message);
			}
		}
		// or a tab
		else if (comp instanceof LyTab) {
			// Cannot modify label in a composition
			if (_dndPanel.findFieldComponent(comp) != null) {
				String message = _dndPanel.getController().getEnvironment().getMessage("MSG_COMPOSITION_MESSAGE");
				// Message if composition
				_dndPanel.getController().showError(message);
			}
			else {
				showJTextField((LyTab) comp);
			}
		}
		// Edit a field
		else {
			// Editing a field needs exactly one selected element and no Ctrl modifier.
			int nb = _dndPanel.getSelection() == null ? 0 : _dndPanel.getSelection().size();
			// Return if control is down or if selection does not contain exactly one element
			if (event.isControlDown() || nb != 1) {
				return;
			}
			// Edit the field
			LyActionDemand demand = new LyActionDemand(1, "_editField");
			_dndPanel.getController().getViewManager().processDemand(_dndPanel.getController().getId(), demand);
		}
		// Reached after every branch that did not return, including after a group or tab text field
		// was opened, so the selection is cleared on that path.
		_dndPanel.resetSelection();
		setDefaultCursor();
	}

	/**
	 * @param event
	 */
	public void mouseClicked(MouseEvent event) {

		// Double click
		if (event.getClickCount() == 2 && !event.isControlDown() && event.getButton() == MouseEvent.BUTTON1) {
			doubleClick(event);
		}
	}

	/**
	 * Show a JTextField to modify the group title
	 * 
	 * @param comp
	 *            LyArea
	 */
	protected void showJTextField(LyArea comp) {

		// Get the area
		LyArea area = _dndPanel.getArea();
		// Get the selected group for renaming
		_dndPanel.setRenamedGroup(comp);
		// Get the label
		String label = comp.getLabel();
		// Position of the group
		int[] compPos = comp.getBounds(area);
		// Width
		int len = Math.max(50, label.length() * 8);
		// The width is 8 pixels per label character, at least 50 and at most the panel width minus
		// 10. "Customer" gives 64 and "Id" gives 50. initJTextField can still widen it to 100.
		len = Math.min(len, getWidth() - 10);
		// Init the textField with group position
		initJTextField(compPos[0] + 7, compPos[1] - 3, len, 20, label);
	}

	/**
	 * Initialize the JTextField with correct position, width and translated text
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param text
	 */
	protected void initJTextField(int x, int y, int w, int h, String text) {
		// Translated label
		text = SessionBehavior.translateString(text, null);
		// Create the JTextField
		_jtextField = new JTextField(text);
		// KeyListener
		_jtextField.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(KeyEvent event) {
			}

			// Enter commits to the first set target, in the order caption, tab, group. Escape
			// discards. Both close the field.
			public void keyReleased(KeyEvent event) {
				// Validation
				if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
					if (_dndPanel.getRenamedCaption() != null) {
						_dndPanel.renameCaption(_jtextField.getText());
					}
					else if (_dndPanel.getRenamedTab() != null) {
						_dndPanel.renameTab(_jtextField.getText());
					}
					// Rename group
					else if (_dndPanel.getRenamedGroup() != null) {
						_dndPanel.renameGroup(_jtextField.getText());
					}
					// reset the JTextField
					resetJTextField();
				}
				// Escape
				else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
					// reset the JTextField
					resetJTextField();
				}
			}

			public void keyTyped(KeyEvent event) {

			}
		});
		// Minimum width of 100, shifted to the left
		if (w < 100) {
			int dw = w;
			w = 100;
			x = x - 100 + dw;
			if (x <= 4) {
				x = 5;
			}
		}
		// Position of the JTextField
		_jtextField.setBounds(x, y, w, h);
		// Refresh the size
		_jtextField.setPreferredSize(new Dimension(w, h));
		// Add to the panel
		add(_jtextField);
		// Caption and group fields take the font of the component's Swing view, so the edit looks
		// like the label it replaces.
		Font font;
		// Pick the font of the renamed component
		if (_dndPanel.getRenamedCaption() != null) {
			// Get the view
			LySwingCaption viewCaption = (LySwingCaption) _dndPanel.getRenamedCaption().getInternalView();
			font = viewCaption.getComponent().getFont();
		}
		// Group
		else if (_dndPanel.getRenamedGroup() != null) {
			// Get the view
			LySwingArea viewArea = (LySwingArea) _dndPanel.getRenamedGroup().getInternalView();
			font = viewArea.getComponent().getFont();
		}
		// Tab
		else {
			// Load the environment of the current application
			// Get the session to get the correct class loader
			String appli = SessionBehavior.getCurrentApplication().toString();
			LyApplication dummyAppli = LyApplication.getApplication(appli);
			LySession session = SessionBehavior.getCurrentSession();
			LyEnvironment env = dummyAppli.getEnvironment();
			ApplicationClassLoader loader = ApplicationClassLoader.getClassLoader(session, true);
			env.setClassLoader(loader);
			env.loadEnv(IniFileConnection.writeProjectIniFile(session, true));
			// Font name
			String fontName = "LY_TABS_FONT";
			// Font
			font = (Font) env.getFont(fontName);
			// Set to Bold
			font = font.deriveFont(Font.BOLD);
		}
		_jtextField.setFont(font);
		// Set focus to JTextField
		_jtextField.setFocusable(true);
		// Select the main label only
		_jtextField.selectAll();
		// Set the focus to the textfield
		_jtextField.requestFocus();
	}

	/**
	 * Show a JTextField to modify the tab title
	 * 
	 * @param tab
	 *            LyTab
	 */
	protected void showJTextField(LyTab tab) {

		// Clears any open field and every rename target first. initJTextField picks its font from
		// whichever target is set, and the caption and group checks come before the tab.
		resetJTextField();
		// Select the tab for renaming
		_dndPanel.setRenamedTab(tab);
		// Area
		LyArea area = _dndPanel.getArea();
		// Get the absoluate bounds
		int[] bounds = tab.getBounds(area);
		// Width
		int w = Math.min(bounds[2] + 6, getWidth() - 10);
		// Get the label
		String label = tab.getLabel();
		// Init the textField with tab position
		initJTextField(bounds[0] + 8, bounds[1] - 3, w, bounds[3] + 6, label);
	}

	/**
	 * Show a JTextField to modify the caption title
	 * 
	 * @param caption
	 *            LyCaption
	 */
	protected void showJTextField(LyCaption caption) {

		// Clears earlier rename targets so only this caption is set when initJTextField chooses
		// the font and Enter picks the rename.
		resetJTextField();
		// Select the caption
		_dndPanel.setRenamedCaption(caption);
		// Area
		LyArea area = _dndPanel.getArea();
		// Get the bounds
		int[] bounds = caption.getBounds(area);
		// Get the label
		String label = caption.getLabel();
		// Init the textField with caption position
		initJTextField(bounds[0], bounds[1], bounds[2], bounds[3], label);
	}

	/**
	 * Reset the JTextField
	 */
	protected void resetJTextField() {

		// Removes the field, clears all three rename targets and gives focus back to the panel so
		// its key listener receives UP, DOWN and DELETE again.
		if (_jtextField != null) {
			remove(_jtextField);
		}
		_jtextField = null;
		// Clear the renamed caption
		_dndPanel.setRenamedCaption(null);
		// Clear the renamed tab
		_dndPanel.setRenamedTab(null);
		// Clear the renamed group
		_dndPanel.setRenamedGroup(null);
		// Request focus
		requestFocus();
		repaint();
	}

	/**
	 * Drag
	 * 
	 * @param event
	 *            MouseEvent
	 */
	public void mouseDragged(MouseEvent event) {

		// Return if no class is selected
		if (_dndPanel.getSelectedClass() == null) {
			return;
		}
		// Cannot drag a dictionary
		Vector<DnDPanelSelection> sel = _dndPanel.getSelection();
		if (sel != null && sel.size() == 1) {
			Classinfo_cls clsInfo = sel.get(0).getClassInfo_cls();
			// Included classes cannot be dragged either. The same non-null Boolean is required.
			if (clsInfo != null && ((Boolean) clsInfo.getValue("info_isIncluded")).booleanValue()) {
				return;
			}
		}
		// To int[] event
		Point p = event.getPoint();
		int[] mousePoint = { p.x, p.y };
		// Panel position
		Rectangle rect = getBounds();
		int[] panelBounds = { rect.x, rect.y, rect.width, rect.height };

		// The tab is updated before the drag is handled, for the same reason as on press.
		updateTab(mousePoint);

		_dndPanel.manageMouseDragged(mousePoint, panelBounds);
		// Repaint for rects
		repaint();
	}

	/**
	 * Mouse move to update the cursor
	 */
	public void mouseMoved(MouseEvent event) {
		changeCursor(event);
	}

	/**
	 * Change the mouse cursor to shape selections
	 * 
	 * @param event
	 *            MouseEvent
	 */
	protected void changeCursor(MouseEvent event) {
		// Default
		int item = Cursor.DEFAULT_CURSOR;
		Vector<DnDPanelSelection> sel = _dndPanel.getSelection();
		// Search drage mode in all selections
		int nb = sel == null ? 0 : sel.size();
		SwingDnDPanelSelection dndSel;
		for (int i = 0; i < nb; i++) {
			// Test rectangle
			dndSel = (SwingDnDPanelSelection) sel.get(i);
			// Get the rectangle for the event
			int rect = dndSel.getRectangle(new int[] { event.getPoint().x, event.getPoint().y });
			// Cursor for the selection
			switch (rect) {
				case DnDPanelSelection.TOP_LEFT:
					item = Cursor.NW_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.TOP:
					item = Cursor.N_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.TOP_RIGHT:
					item = Cursor.NE_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.RIGHT:
					item = Cursor.E_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.BOTTOM_RIGHT:
					item = Cursor.SE_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.BOTTOM:
					item = Cursor.S_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.BOTTOM_LEFT:
					item = Cursor.SW_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.LEFT:
					item = Cursor.W_RESIZE_CURSOR;
					break;
				case DnDPanelSelection.GLOBAL:
					item = Cursor.MOVE_CURSOR;
					break;
				default:
					item = Cursor.DEFAULT_CURSOR;
					break;
			}
			// If feedback cursor is found, get out
			if (item != Cursor.DEFAULT_CURSOR) {
				break;
			}
		}
		Cursor cursor = new Cursor(item);
		setCursor(cursor);
	}

	/**
	 * Key pressed to scroll into form fields column
	 */
	public void keyPressed(KeyEvent event) {

		// Up down to move the selection from column and see new rectangle
		if (event.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {
			// UP and DOWN move the selection by one step back or forward.
			_dndPanel.moveSelection(-1);
		}
		else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
			_dndPanel.moveSelection(1);
		}
	}

	/**
	 * DEL key
	 */
	public void keyReleased(KeyEvent event) {

		int code = event.getKeyCode();
		// Delete action
		if (code == java.awt.event.KeyEvent.VK_DELETE) {
			// Get the session
			LySession session = _dndPanel.getSession();
			// Get the action
			LyAction action = session.getApplication().getAction("deleteField");
			// Get the controller
			WorkAreaController controller = (WorkAreaController) session.getController("GBuilderWorkPanel");
			session.invokeAction(controller, action, null, null, false);
		}

	}

	public void keyTyped(KeyEvent event) {

	}

	/**
	 * Return true if the mouse event is inside the panel
	 * 
	 * @return boolean
	 */
	public boolean gotMouseInside() {

		// getLocationOnScreen throws IllegalComponentStateException unless the panel is showing.
		Point panelPos = getLocationOnScreen();
		Dimension panelSize = getSize();
		double[] panelBounds = { panelPos.x, panelPos.y, panelSize.width, panelSize.height };
		return _dndPanel.gotMouseInside(panelBounds);
	}

	// ----------------------------------------------------------------------------------------------------
	// Different methods for links and call to dragAndDrop
	// ----------------------------------------------------------------------------------------------------
	/**
	 * Return drag and drop panel manager
	 * 
	 * @return DnDPanel
	 */
	public DnDPanel getDndPanel() {
		return _dndPanel;
	}

	/**
	 * Return selection
	 * 
	 * @return Vector
	 */
	public Vector<DnDPanelSelection> getSelection() {

		return _dndPanel.getSelection();
	}

	/**
	 * Reset selection
	 */
	public void resetSelection() {

		_dndPanel.resetSelection();
	}

	/**
	 * Reset the object and tempoary variables.
	 * 
	 * @param textfield
	 * @param selection
	 * @param feedbacks
	 * @param tab
	 */
	public void reset(boolean textfield, boolean selection, boolean feedbacks, boolean tab) {
		// The text field is reset after the DnDPanel reset, so rename targets cleared there end up
		// null either way.
		_dndPanel.reset(selection, feedbacks, tab);		
		if (textfield) {
			resetJTextField();
		}
	}

	/**
	 * Find a Field Component from any component behind or as parent
	 * 
	 * @param comp
	 *            LyComponent
	 * @return LyFormField
	 */
	public LyFormField findFieldComponent(LyComponent comp) {

		return _dndPanel.findFieldComponent(comp);
	}

	/**
	 * Find a compomnet group
	 * 
	 * @param comp
	 *            LyComponent
	 * @return FieldGroup
	 */
	public Fieldgroup_cls findGroup(LyComponent comp) {

		return _dndPanel.findGroup(comp);
	}

	/**
	 * Find LyTabs component
	 * 
	 * @return LyTabs
	 */
	public LyTabs findLyTabs() {
		return _dndPanel.findLyTabs();
	}

	/**
	 * Find a tab from LyComponent
	 * 
	 * @param comp
	 *            LyComponent
	 * @return FieldTab
	 */
	public Fieldtab_cls findTab(LyComponent comp) {

		return _dndPanel.findTab(comp);
	}

	/**
	 * Return view area
	 * 
	 * @return LyComponent
	 */
	public LyComponent getArea() {

		return _dndPanel.getArea();
	}

	/**
	 * Collect the form fields of a component
	 * 
	 * @param comp
	 *            LyComponent
	 * @param formFields
	 *            Vector
	 */
	public void getFormFields(LyComponent comp, Vector<LyFormField> formFields) {

		_dndPanel.getFormFields(comp, formFields);
	}

	/**
	 * Return a LyComponent at postion
	 * 
	 * @param point
	 *            int[]
	 * @return LyComponent
	 * @param HMargin
	 * @param VMargin
	 */
	public LyComponent getLyComponentAt(int[] point, int HMargin, int VMargin) {

		return _dndPanel.getLyComponentAt(point, HMargin, VMargin);
	}

	/**
	 * Return view selected tab
	 * 
	 * @return LYTab
	 */
	public LyTab getSelectedTab() {

		return _dndPanel.getSelectedTab();
	}

	/**
	 * Return true id last change was done
	 * 
	 * @return boolean
	 */
	public boolean lastChange() {

		// This is the only accessor that still answers after free, returning false.
		return _dndPanel == null ? false : _dndPanel.lastChange();
	}

	/**
	 * Set refreh preview
	 * 
	 * @param refreshPreview
	 *            the refreshPreview to set
	 */
	public void setRefreshPreview(boolean refreshPreview) {
		_dndPanel.setRefreshPreview(refreshPreview);
	}

	/**
	 * Set selected class id and button state
	 * 
	 * @param selectedClass
	 */
	public void setSelectedClass(String selectedClass) {
		_dndPanel.setSelectedClass(selectedClass);
	}

	/**
	 * Compute on cell enabled for mouse location - updateTab
	 * 
	 * @param mousePoint
	 *            int[]
	 */
	public void updateTab(int[] mousePoint) {
		_dndPanel.updateTab(mousePoint);
	}

	public void updateWorkAreaToolBar() {
		_dndPanel.updateWorkAreaToolBar();
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * Listener to manage drop - Internal listener
	 */
	class _SwingPanelDropListener implements DropTargetListener {
		protected SwingDndPanel _panel;

		public _SwingPanelDropListener(SwingDndPanel panel) {
			_panel = panel;
		}

		// lancé lors que le drag entre dans le SwingDndPanel.
		public void dragEnter(DropTargetDragEvent dtde) {
		}

		/**
		 * Drag exit: reset the feedbacks
		 */
		public void dragExit(DropTargetEvent dte) {
			// Clears the drop feedback when a drag leaves, so no stale line or rectangle stays
			// painted.
			_dndPanel.resetFeedbacks();
			_panel.repaint();
		}

		/**
		 * @param dtde
		 *            un evenement
		 */
		public void dragOver(DropTargetDragEvent dtde) {

			Rectangle r = _panel.getBounds();
			int[] bounds = { r.x, r.y, r.width, r.height };
			// Update feedback for Drop
			Point p = dtde.getLocation();
			int[] positionOnPanel = { p.x, p.y };

			// Feedback is recomputed on every drag-over move, then the tab is updated and the
			// panel repainted.
			_dndPanel.updateDropFeedBack(positionOnPanel, bounds, true);
			// Update tabs
			updateTab(positionOnPanel);
			// Repaint after managing feedbacks
			SwingDndPanel.this.repaint();
		}

		/**
		 * @param dtde
		 *            un evenement
		 */
		public void drop(DropTargetDropEvent dtde) {
		}

		/**
		 * @param dtde
		 *            un evenement
		 */
		public void dropActionChanged(DropTargetDragEvent dtde) {
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// Positions
	// ----------------------------------------------------------------------------------------------------
	/**
	 * Get panel size
	 * 
	 * @return int
	 */
	public int getPanelInterfaceWidth() {
		return getWidth();
	}

	/**
	 * Return panel position on screen
	 * 
	 * @return int[]
	 */
	public int[] getDnDPanelLocationOnScreen() {
		// Needs the panel to be showing, for the same reason as gotMouseInside.
		Point p = getLocationOnScreen();
		return new int[] { p.x, p.y };
	}

	/**
	 * Reset the mouse cursor for application standby
	 */
	public void setDefaultCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Waiting cursor
	 */
	public void setWaitingCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	// ----------------------------------------------------------------------------------------------------
	// ACCESSOR
	// ----------------------------------------------------------------------------------------------------
	/**
	 * Return the main ordered class id
	 * 
	 * @return String
	 */
	public String getSelectedClassId() {
		return _dndPanel.getSelectedClass();
	}

	/**
	 * Repaint the preview
	 */
	public void repaintPreview() {
		repaint();
	}

	// ----------------------------------------------------------------------------------------------------
	// Public methods
	// ----------------------------------------------------------------------------------------------------
	/**
	 * Set selection for ordered class
	 * 
	 * @param selection
	 * @param singleSelection
	 */
	public void setSelection(String selection, boolean singleSelection) {
		// Add to selection
		_dndPanel.addToSelectionDemand(selection + "*true", true, singleSelection);
	}

}
