/*
 * Provides a two-list Swing selector: the left list holds links that are not chosen, the right
 * list holds the chosen ones, and four arrow buttons, arrow keys or drag and drop move links
 * between them. Optional up and down buttons, and dragging within the right list, reorder the
 * chosen links. Every change to the lists or their selection runs checkButtons, which enables each
 * button against the optional count bounds _nmin and _nmax. Moves made by the user send a
 * value-changed action event whose value is getValue, the chosen ids joined into one string.
 * Events reach listeners only after a caller has fetched the transmitter through
 * getActionTransmitter.
 */
package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyLink;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;

/**
 * Listens to its own lists and buttons for selection and action events, and sends its own action
 * events to whoever registered through getActionTransmitter.
 */
public class LyJMultiSelector extends JPanel
    implements LySelectionListener,
               LyActionListener,
               LyEventTransmitter {

  //
  // Definitions
  //

  private static final long serialVersionUID = -3181497546768462525L;
  public final static String __VERSION =
    "$Id: LyJMultiSelector.java 28422 2010-11-03 12:03:38Z jdoe $";

  /**
   * Left list of links not chosen; _list2 is the right list of chosen links, and its order is the
   * order of the ids in getValue.
   */
  protected LyJListComponent _list1;
  protected LyJListComponent _list2;
  protected JPanel           _centerButtonPanel;
  protected JPanel           _rightButtonPanel;
  protected LyJButton        _buttonRightAll;
  protected LyJButton        _buttonRight;
  protected LyJButton        _buttonLeft;
  protected LyJButton        _buttonLeftAll;
  protected LyJButton        _buttonUp;
  protected LyJButton        _buttonDown;

  /**
   * Bounds on how many links the right list may hold; a negative value means no bound, and init
   * sets both to -1.
   */
  protected int              _nmin;
  protected int              _nmax;
  /**
   * Stays null until getActionTransmitter is first called, so no events are sent before then.
   */
  protected LyActionTransmitter _actionTransmitter;
  /**
   * While true, checkButtons returns at once; set during the up and down loops so that the
   * selection events raised by each step do not update the buttons halfway through.
   */
  protected boolean          _idle;
  /**
   * List on which the latest drag gesture started; drop compares it with the drop list to tell a
   * reorder from a move between the two lists.
   */
  protected LyJListComponent _dragList;
  /**
   * Records whether a header panel wraps the list's scroll pane, which changes how many parents
   * getPreferredSize must climb.
   */
  protected boolean          _hasLeftHeader = false;
  protected boolean          _hasRightHeader = false;

  //
  // Constructor
  //

  public LyJMultiSelector(LyEnvironment environment, int nDefaultHeight) {
    // Up and down buttons are built by default.
    this(environment, nDefaultHeight, true);
  }

  public LyJMultiSelector(LyEnvironment environment, int nDefaultHeight, boolean withUpsAndDowns) {
    // All setup is in init, so a subclass can override or call it.
    init(environment, nDefaultHeight, withUpsAndDowns);
  }

  //
  // Init
  //

  protected void init(LyEnvironment environment, int nDefaultHeight) {
    init(environment, nDefaultHeight, true);
  }
  protected void init(LyEnvironment environment,
		      int nDefaultHeight,
		      boolean withUpsAndDowns) {
    // Width is counted in characters: a positive LY_MULTIPLE_RELATION_WIDTH wins, otherwise
    // LY_MULTIPLE_RELATION_MIN_WIDTH is used, and 20 is the fallback when neither is positive.
    String s = environment.getResource("LY_MULTIPLE_RELATION_WIDTH");
    int nDefaultWidth = LyTools.intFromString(s);
    int nMinimumWidth;
    if (nDefaultWidth > 0)
      nMinimumWidth = nDefaultWidth;
    else {
      s = environment.getResource("LY_MULTIPLE_RELATION_MIN_WIDTH");
      nMinimumWidth = LyTools.intFromString(s);
    }
    int nVisibleRows;
    // A positive height argument is used as the visible row count; otherwise the resource is read,
    // and 6 is the fallback.
    if (nDefaultHeight <= 0) {
      s = environment.getResource("LY_MULTIPLE_RELATION_HEIGHT");
      nVisibleRows = LyTools.intFromString(s);
    }
    else
      nVisibleRows = nDefaultHeight;
    if (nMinimumWidth <= 0)
      nMinimumWidth = 20;
    if (nVisibleRows <= 0)
      nVisibleRows = 6;

    // Turns the character count into pixels; for example, a '0' 7 pixels wide times 20 characters
    // gives cells 140 pixels wide for both lists.
    FontMetrics fm = getFontMetrics(getFont());
    int fixedCellWidth = fm.charWidth('0') * nMinimumWidth;

    _list1 = new LyJListComponent();
    _list1.setCellRenderer(new _LyJCellRenderer());
    _list2 = new LyJListComponent();
    _list2.setCellRenderer(new _LyJCellRenderer());
    _list1.setFixedCellWidth(fixedCellWidth);
    _list1.setVisibleRowCount(nVisibleRows);
    _list1.setBackground(Color.white);
    _list2.setFixedCellWidth(fixedCellWidth);
    _list2.setVisibleRowCount(nVisibleRows);
    _list2.setBackground(Color.white);

    Color color = (Color)environment.getColor("LY_TABLE_SELECT_COLOR");
    if (color != null) {
       _list1.setSelectionBackground(color);
       _list2.setSelectionBackground(color);
       // The sum of the three channels is used as a darkness test: a navy color (0,0,128) sums to
       // 128, below 255, so selected text turns white, while a light grey (200,200,200) sums to
       // 600 and keeps the default foreground.
       int iMean = color.getRed() + color.getGreen() + color.getBlue();
       if (iMean < 255) {
          _list1.setSelectionForeground(Color.white);
          _list2.setSelectionForeground(Color.white);
       }
    }

    // Double-clicks or other actions on a list arrive in actionPerformed, and selection changes
    // arrive in selectionPerformed, which reruns checkButtons.
    LyActionTransmitter transmitter;
    transmitter = _list1.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);
    transmitter = _list2.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);

    LySelectionTransmitter selectionTransmitter;
    selectionTransmitter = _list1.getSelectionTransmitter();
    if (selectionTransmitter != null)
      selectionTransmitter.addSelectionListener(this);
    selectionTransmitter = _list2.getSelectionTransmitter();
    if (selectionTransmitter != null)
      selectionTransmitter.addSelectionListener(this);

    _nmin = -1;
    _nmax = -1;

    _centerButtonPanel = new JPanel();
    _rightButtonPanel = new JPanel();

    _buttonRightAll =
      new LyJButton((Image)environment.getImage("LY_RIGHT_ALL"),
                    null,
                    environment.translate("LY_SELECT_ALL"),
                    "right_all");
    _buttonRight =
      new LyJButton((Image)environment.getImage("LY_RIGHT"),
                    null,
                    environment.translate("LY_SELECT"),
                    "right");
    _buttonLeft =
      new LyJButton((Image)environment.getImage("LY_LEFT"),
                    null,
                    environment.translate("LY_UNSELECT"),
                    "left_all");
    _buttonLeftAll =
      new LyJButton((Image)environment.getImage("LY_LEFT_ALL"),
                    null,
                    environment.translate("LY_UNSELECT_ALL"),
                    "left_all");
    // Without up and down buttons, _buttonUp and _buttonDown stay null, and each later use checks
    // for null.
    if (withUpsAndDowns) {
      _buttonUp =
	new LyJButton((Image)environment.getImage("LY_TOOL_MOVE_UP"),
		      null,
		      environment.translate("LY_TOOL_MOVE_UP"),
		      "up");
      _buttonDown =
	new LyJButton((Image)environment.getImage("LY_TOOL_MOVE_DOWN"),
		      null,
		      environment.translate("LY_TOOL_MOVE_DOWN"),
		      "down");
    }
    _buttonRightAll.setContentAreaFilled(false);
    _buttonRight.setContentAreaFilled(false);
    _buttonLeft.setContentAreaFilled(false);
    _buttonLeftAll.setContentAreaFilled(false);
    if (withUpsAndDowns) {
      _buttonUp.setContentAreaFilled(false);
      _buttonDown.setContentAreaFilled(false);
    }
      _buttonRightAll.setBackground(null);
      _buttonRight.setBackground(null);
      _buttonLeft.setBackground(null);
      _buttonLeftAll.setBackground(null);
    if (withUpsAndDowns) {
      _buttonUp.setBackground(null);
      _buttonDown.setBackground(null);
    }
    // One empty border gives all buttons 5 pixels of padding above and below and 15 on each side.
    Insets appInsets = new Insets(5,15,5,15);
    Border border = new javax.swing.border.EmptyBorder(appInsets);
    _buttonRightAll.setBorder(border);
    _buttonRight.setBorder(border);
    _buttonLeft.setBorder(border);
    _buttonLeftAll.setBorder(border);
    if (withUpsAndDowns) {
      _buttonUp.setBorder(border);
      _buttonDown.setBorder(border);
    }
    _buttonRightAll.setRolloverChangeBackground(true);
    _buttonRight.setRolloverChangeBackground(true);
    _buttonLeft.setRolloverChangeBackground(true);
    _buttonLeftAll.setRolloverChangeBackground(true);
    if (withUpsAndDowns) {
      _buttonUp.setRolloverChangeBackground(true);
      _buttonDown.setRolloverChangeBackground(true);
    }

    transmitter = _buttonRightAll.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);
    transmitter = _buttonRight.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);
    transmitter = _buttonLeft.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);
    transmitter = _buttonLeftAll.getActionTransmitter();
    if (transmitter != null)
      transmitter.addActionListener(this);
    if (withUpsAndDowns) {
      transmitter = _buttonUp.getActionTransmitter();
      if (transmitter != null)
	transmitter.addActionListener(this);
      transmitter = _buttonDown.getActionTransmitter();
      if (transmitter != null)
	transmitter.addActionListener(this);
    }

    // Center column holds the four transfer buttons stacked top to bottom; the right column holds
    // only the up and down buttons, so it stays empty when they are not built.
    _centerButtonPanel.setLayout(new BoxLayout(_centerButtonPanel, BoxLayout.Y_AXIS));
    _centerButtonPanel.setBackground(null);
    _centerButtonPanel.add(_buttonRightAll);
    _centerButtonPanel.add(_buttonRight);
    _centerButtonPanel.add(_buttonLeft);
    _centerButtonPanel.add(_buttonLeftAll);
    _centerButtonPanel.setOpaque(false);

    _rightButtonPanel.setLayout(new BoxLayout(_rightButtonPanel, BoxLayout.Y_AXIS));
    _rightButtonPanel.setBackground(null);
    if (withUpsAndDowns) {
      _rightButtonPanel.add(_buttonUp);
      _rightButtonPanel.add(_buttonDown);
    }
    _rightButtonPanel.setOpaque(false);

    setOpaque(false);

    // now I have all the components, put them together.
    // use a GridBagLayout
    setLayout(new GridBagLayout());
    // The same constraints object is reused for every add; with the default relative grid position
    // each component goes to the right of the last, giving one row of left list, center buttons,
    // right list and right buttons.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    // get left and right headers
    String leftHeader = environment.translate("LY_MULTISELECTOR_LEFT_HEADER");
    String rightHeader = environment.translate("LY_MULTISELECTOR_RIGHT_HEADER");
    Font font = (Font)environment.getFont("LY_DEFAULT_FONT");

    // add left
    if (leftHeader != null && leftHeader.length() >  0) {
      // With a non-empty translated header, the scroll pane is wrapped in a panel with the label
      // on top; getPreferredSize then has to go one parent higher to reach that panel.
      JPanel headerPanel = new JPanel(new BorderLayout());
      JLabel jLabel = new JLabel(leftHeader);
      border = new EtchedBorder();
      jLabel.setBorder(border);
      jLabel.setFont(font);
      headerPanel.add(jLabel, BorderLayout.NORTH);
      headerPanel.add(new _LyJSpecialScrollPane(_list1), BorderLayout.CENTER);
      add(headerPanel, gridBagConstraints);
      _hasLeftHeader = true;
    } else
      add(new _LyJSpecialScrollPane(_list1), gridBagConstraints);

    // add middle
    add(_centerButtonPanel, gridBagConstraints);

    // add right
    if (rightHeader != null && rightHeader.length() >  0) {
      JPanel headerPanel = new JPanel(new BorderLayout());
      JLabel jLabel = new JLabel(rightHeader);
      border = new EtchedBorder();
      jLabel.setBorder(border);
      jLabel.setFont(font);
      headerPanel.add(jLabel, BorderLayout.NORTH);
      headerPanel.add(new _LyJSpecialScrollPane(_list2), BorderLayout.CENTER);
      add(headerPanel, gridBagConstraints);
      _hasRightHeader = true;
    } else
      add(new _LyJSpecialScrollPane(_list2), gridBagConstraints);
    
    // add last
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    // GridBagLayout copies the constraints on each add, so the NORTH anchor set just before this
    // add applies only to the right button column, which keeps the up and down buttons at the top.
    add(_rightButtonPanel, gridBagConstraints);

    // Goes through the overridden addKeyListener, so the arrow key handler is attached to both
    // lists rather than to the panel.
    addKeyListener(new _LyJMultiSelectorKeyListener());

    // Must be false before the first checkButtons, which otherwise returns at once and leaves the
    // buttons in their default state.
    _idle = false;
    checkButtons();

    _list1.setDragEnabled(true);
    _list2.setDragEnabled(true);
    // Each list gets its own gesture listener, which records where a drag began; each list is also
    // a drop target, so links can be dropped on either side.
    DragSource dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(_list1,
                                                  DnDConstants.ACTION_COPY_OR_MOVE,
                                                  new _LyJMultiSelectorDragListener());
    dragSource.createDefaultDragGestureRecognizer(_list2,
                                                  DnDConstants.ACTION_COPY_OR_MOVE,
                                                  new _LyJMultiSelectorDragListener());
    new DropTarget(_list1, new _LyJMultiSelectorDropListener());
    new DropTarget(_list2, new _LyJMultiSelectorDropListener());

    ((_LyJSpecialScrollPane)_list1.getParent().getParent()).setFixedWidth(fixedCellWidth);
    ((_LyJSpecialScrollPane)_list2.getParent().getParent()).setFixedWidth(fixedCellWidth);
  }

  //
  // Special
  //

  public Dimension getMinimumSize() {
    // not very beautiful, but seems to work
    return getPreferredSize();
  }
  
  /**
   * Gives the larger width and the larger height of the two scroll panes' cached sizes, so both
   * panes report the same height.
   */
  public Dimension getListPreferredSize() {
    Dimension list1Size;
    list1Size = ((_LyJSpecialScrollPane)_list1.getParent().getParent()).getSuperPreferredSize();
    Dimension list2Size;
    list2Size = ((_LyJSpecialScrollPane)_list2.getParent().getParent()).getSuperPreferredSize();
    return new Dimension(Math.max(list1Size.width, list2Size.width),
			 Math.max(list1Size.height, list2Size.height));
  }
  
  /**
   * Climbs from each list to the component actually added to this panel: viewport, then scroll
   * pane, then the header panel when there is one.
   */
  public Dimension getPreferredSize() {
    Dimension list1Size;
    if (_hasLeftHeader)
      list1Size = _list1.getParent().getParent().getParent().getPreferredSize();
    else 
      list1Size = _list1.getParent().getParent().getPreferredSize();
    
    Dimension list2Size;
    if (_hasRightHeader)
      list2Size = _list2.getParent().getParent().getParent().getPreferredSize();
    else 
      list2Size = _list2.getParent().getParent().getPreferredSize();
    
    // Width adds all four columns; height is the tallest of the two lists and the center buttons,
    // and the right button column is left out of it.
    Dimension centerButtonsSize = _centerButtonPanel.getPreferredSize();
    Dimension rightButtonsSize = _rightButtonPanel.getPreferredSize();
    int width  = list1Size.width +
      centerButtonsSize.width +
      list2Size.width +
      rightButtonsSize.width;
    int height = Math.max(list1Size.height,
			  Math.max(centerButtonsSize.height,
				   list2Size.height));
    return new Dimension(width, height);
  }

  //
  // Internal use
  //
  public void checkButtons() {
    // Skipped while an up or down move is under way; the move calls checkButtons itself once it is
    // done.
    if (_idle)
      return;
    if (isEnabled()) {
      // Moving everything right needs a non-empty left list and, when there is an upper bound,
      // room for all links together; for example, _nmax 5 with 3 left and 2 right allows it, while
      // 3 and 3 does not.
      _buttonRightAll.setEnabled(_list1.getCount() > 0 &&
                                 (_nmax < 0 ||
                                  _list1.getCount() + _list2.getCount() <= _nmax));
      // Clearing the right list is allowed only when there is no lower bound above zero.
      _buttonLeftAll.setEnabled(_list2.getCount() > 0 && _nmin <= 0);
      // For example, with _nmax 3 and 2 links already on the right, choosing 2 links on the left
      // gives 4, which disables the button.
      _buttonRight.setEnabled(_list1.getSelectedCount() > 0 &&
                                (_nmax < 0 ||
                                 _list2.getCount() + _list1.getSelectedCount() <= _nmax));
      // Moving links back is allowed only if the links that stay still meet the lower bound; for
      // example, _nmin 2 with 3 links right and 2 selected leaves 1, which disables it.
      _buttonLeft.setEnabled(_list2.getSelectedCount() > 0 &&
                               (_nmin < 0 ||
                                _list2.getCount() - _list2.getSelectedCount() >= _nmin));
      // Up is possible only when the selected index reported by the right list is above 0; this is
      // also what keeps the up loop in actionPerformed from inserting at -1.
      if(_buttonUp != null)
	_buttonUp.setEnabled(_list2.getSelectedCount() > 0 && _list2.getSelectedIndex() > 0);
      // Down needs the last entry of the selection array to sit below the last row, which assumes
      // that array is in ascending order.
      int[] selection = _list2.getSelectedIndices();
      if(_buttonDown != null)
	_buttonDown.setEnabled(_list2.getSelectedCount() > 0 && selection != null 
			       && selection[selection.length-1] < _list2.getCount() - 1);
    }
    else {
      // A disabled selector disables all buttons, whatever the lists hold.
      _buttonRightAll.setEnabled(false);
      _buttonLeftAll.setEnabled(false);
      _buttonRight.setEnabled(false);
      _buttonLeft.setEnabled(false);
      if(_buttonUp != null)
	_buttonUp.setEnabled(false);
      if(_buttonDown != null)
	_buttonDown.setEnabled(false);
    }
  }

  //
  // Public methods
  //

  public void set(Vector<LyLink> unSelectedLinks, Vector<LyLink> selectedLinks) {
    // Both lists get new vectors filled from the arguments, so later moves do not change the
    // vectors the caller passed in.
    _list1.setItems(new Vector<Object>(unSelectedLinks));
    _list2.setItems(new Vector<Object>(selectedLinks));
    checkButtons();
  }

  /**
   * Moves one link from the left list to the end of the right list; a null link or a link not in
   * the left list does nothing.
   */
  public void select(LyLink link) {
    if (link == null)
       return;
    int idx = _list1.indexOf(link);
    if (idx != -1) {
      // nmin can only be non-zero if we have already something selected
      // therefore no check is to be done
      if (_nmax >= 0 && _list2.getCount() >= _nmax)
	_list1.setSelectedValue(link, false);
      else {
	// When the right list is already at _nmax, the link is only selected in the left list instead
	// of being moved.
	_list1.removeItemAt(idx);
	_list2.addItem(link);
	checkButtons();
      }
    }
  }

  /**
   * Mirror of select: moves a link from the right list to the end of the left list, unless the
   * right list is already at or below _nmin, in which case the link is only selected there.
   */
  public void unselect(LyLink link) {
    if (link == null)
       return;
    int idx = _list2.indexOf(link);
    if (idx != -1) {
      if (_nmin >= 0 && _list2.getCount() <= _nmin)
	_list2.setSelectedValue(link, false);
      else {
	_list2.removeItemAt(idx);
	_list1.addItem(link);
	checkButtons();
      }
    }
  }


  /**
   * Index counts across both lists, left first: the link's own selected flag picks the list, and
   * for the right list the left list's count is taken off, so with 5 links on the left, index 7
   * becomes position 2 on the right.
   */
  public void addItemAt(LyLink link, int index) {
    if (link == null)
      return;
    boolean bSelected = link.isSelected();
    LyJListComponent listComponent = bSelected ? _list2 : _list1;
    if (bSelected)
      index -= _list1.getCount();
    // A negative index, including one made negative by that subtraction, appends the link to the
    // end.
    if (index < 0)
      listComponent.addItem(link);
    else
      listComponent.insertItemAt(link, index);
    checkButtons();
  }

  //
  // Interface LySelectionListener
  //

  public void selectionPerformed(LySelectionEvent selectionEvent) {
    // Any selection change in either list can change which buttons apply.
    checkButtons();
  }

  //
  // Interface LyActionListener
  //

  public void actionPerformed(LyActionEvent actionEvent) {
    // Figures out which list links come from and which they go to from the event source; sources
    // that are not the lists or the buttons are ignored.
    LyJListComponent list_from = null;
    LyJListComponent list_to   = null;
    boolean all                = false;
    Object source              = actionEvent.getSource();
    boolean valueChanged       = false;

    if (source == _buttonRight || source == _buttonRightAll) {
      list_from = _list1;
      list_to   = _list2;
      valueChanged = true;
    }
    else if (source == _buttonLeft || source == _buttonLeftAll) {
      list_from = _list2;
      list_to   = _list1;
      valueChanged = true;
    }
    else if (source == _list1 || source == _list2) {
      // Actions from the lists are passed on as they are, but only type 1 events and only when a
      // transmitter exists; a null value is replaced by the id of the link at the event's first
      // index.
      if (_actionTransmitter != null &&
	  actionEvent.getType() == 1) {
	if (actionEvent.getValue() == null) {
	  // This must be a LyLink
	  // use the id
	  String value =
	    ((LyLink)((LyJListComponent)source).getItemAt(actionEvent.getIndex(0))).getId();
	  actionEvent.setValue(value);
	}
	_actionTransmitter.processActionEvent(actionEvent);
      }
      // Returns before the value-changed event and checkButtons, since passing on a list action
      // moves nothing.
      return;
    }
    else if(source == _buttonUp || source == _buttonDown) { // Modify selection
      // Only the right list can be reordered; _idle stops the many selection events raised during
      // the loop from updating buttons too early.
      int[] selection = _list2.getSelectedIndices();
      _idle = true;
      if(source == _buttonUp) { // UP - the loop is in normal mode
	// Ascending order moves each selected link one row up into the slot the previous one left; for
	// example, selection [2,3] moves 2 to 1, then 3 to 2, keeping their order.
	for(int i = 0; i < selection.length; i++) {
	  LyLink elem = (LyLink) _list2.getItemAt(selection[i]);
	  _list2.removeItemAt(selection[i]);
	  _list2.insertItemAt(elem, selection[i]-1);
	  _list2.selectItem(elem, true);
	}
      } else { // DOWN - the loop is in reverted mode
	// Descending order stops a link that has already moved down from being met again; selection
	// [2,3] moves 3 to 4 first, then 2 to 3.
	for(int i = selection.length-1; i >= 0; i--) {
	  LyLink elem = (LyLink) _list2.getItemAt(selection[i]);
	  _list2.removeItemAt(selection[i]);
	  _list2.insertItemAt(elem, selection[i]+1);
	  _list2.selectItem(elem, true);
	}
      }
      valueChanged = true; 
      _idle = false;
    }
    else
      return;

    // Only the two 'all' buttons move every link; the single arrows move only the selected ones.
    if (source == _buttonRightAll || source == _buttonLeftAll)
      all = true;
    if (list_from != null && list_to != null)
      switchSelection(list_from, list_to, all, -1);
    // Type 2 means the value changed and carries the ids of the right list after the move.
    if (valueChanged && _actionTransmitter != null) {
      // type 2: value changed
      LyActionEvent event = new LyActionEvent(this,
                                              null,
                                              getValue(),
                                              2);
      _actionTransmitter.processActionEvent(event);
    }
    checkButtons();
  }

  //
  // Internal use
  //

  protected void switchSelection(LyJListComponent listFrom, LyJListComponent listTo,
				 boolean all, int forcedIndex) {
    // Moves either all links or only the selected ones from listFrom to listTo; a forcedIndex of 0
    // or more puts the moved links at that position and after it in the order they had, otherwise
    // the position comes from the target list.
    int ns = all ? listFrom.getCount() : listFrom.getSelectedCount();
    int nt = listTo.getCount();
    // i is not advanced after a removal because the next link moves down into slot i; the loop
    // also stops once ns reaches 0, without scanning the rest.
    for (int i = 0, n = listFrom.getCount();
         ns > 0 && i < n; ) {
      // nt tracks the target's size as links are added, so an index at or past it means the link
      // is appended.
      if (all || listFrom.isSelectedIndex(i)) {
        LyLink elem = (LyLink)listFrom.getItemAt(i);
        listFrom.removeItemAt(i);
        ns--;
	int idx;
	if(forcedIndex >= 0) // The dest index comes from a dragged elem
	  idx = forcedIndex++; 
	else {
	  // Into the left list, a link goes before the first link whose label sorts after it, so equal
	  // labels keep their arrival order; for example, "b" among "a","c" lands at 1.
	  if(listTo != _list2) { // Keep the target list sorted by label
	    for (idx = 0; idx < nt; idx++) {
	      LyLink elem2 = (LyLink)listTo.getItemAt(idx);
	      if (elem.getLabel().compareTo(elem2.getLabel()) < 0)
		break;
	    }
	  } else { // Insert it before the first selected item, or at the end
	    // Into the right list, a link goes before the first selected row; with no selection the
	    // index is negative and the link is appended.
	    idx = listTo.getMinSelectionIndex();
	  }
	}
	if (idx >= 0 && idx < nt)
	  listTo.insertItemAt(elem, idx);
	else
	  listTo.addItem(elem);
        // Each link moved into the right list is selected there, which also decides where the next
        // moved link will be inserted.
        if (listTo == _list2)
           listTo.selectItem(elem, false);
        nt++;
      }
      else
        i++;
    }
  }

  //
  // Overrides
  //
  
  public void setEnabled(boolean status) {
    // Dragging is turned off with the panel, and checkButtons then disables every button.
    super.setEnabled(status);
    _list1.setDragEnabled(status);
    _list2.setDragEnabled(status);
    checkButtons();
  }

  /**
   * Colors only the two lists, leaving the panel itself transparent; the null checks cover calls
   * made before init has created the lists.
   */
  public void setBackground(Color color) {
    if (_list1 != null)
      _list1.setBackground(color);
    if (_list2 != null)
      _list2.setBackground(color);
  }

  /**
   * Null checks cover calls made before init has created the lists.
   */
  public void setFont(Font f) {
    super.setFont(f);
    if (_list1 != null)
      _list1.setFont(f);
    if (_list2 != null)
      _list2.setFont(f);
  }

  /**
   * Index 0 is the left list and 1 the right list; any other index returns null.
   */
  public LyJListComponent getListComponent(int i) {
    if (i == 0)
      return _list1;
    if( i == 1)
      return _list2;
    return null;
  }

  /**
   * Returns value of multi select list.
   * This is LyLink::getID of selected list
   * separated by ctrl-a (dec 01).
   */
  public String getValue() {
    // For example, right-list ids "a" then "b" give "a", char 1, "b"; an empty right list gives
    // null, not an empty string.
    StringBuffer sb = null;
    Vector<String> selectedIds = new Vector<String>();

    int n = _list2.getCount();
    for (int i = 0; i < n; i++) {
      String id = ((LyLink)_list2.getItemAt(i)).getId();
      selectedIds.addElement(id);
    }
    for (int i = 0, m = selectedIds.size(); i < m; i++)
      if (sb == null) {
	sb = new StringBuffer();
	sb.append(selectedIds.elementAt(i));
      }
      else {
	sb.append((char)1);
	sb.append(selectedIds.elementAt(i));
      }
    return sb == null ? null : sb.toString();
  }

  /**
   * Creating the transmitter here is what turns on event sending in actionPerformed and drop.
   */
  public LyActionTransmitter getActionTransmitter() {
    if (_actionTransmitter == null)
      _actionTransmitter = new LySimpleActionTransmitter();
    return _actionTransmitter;
  }

  /**
   * The selector sends no selection events of its own.
   */
  public LySelectionTransmitter getSelectionTransmitter() {
    return null;
  }

  /**
   * Listeners go to both lists, where keyboard focus sits, and not to the panel.
   */
  public void addKeyListener(KeyListener listener) {
    _list1.addKeyListener(listener);
    _list2.addKeyListener(listener);
  }

  //
  // Specialized inner classes
  //

  public class _LyJCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -8395920779745580968L;
	String label;
    Icon icon;

    public _LyJCellRenderer() {
      super();
    }

    /**
     * Shows the translated short label when there is one, else the translated full label, with an
     * icon only when the link names an image; the tooltip always shows the translated full label.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean hasFocus) {
      JLabel comp =
        (JLabel)super.getListCellRendererComponent(list,
                                               value,
                                               index,
                                               isSelected,
                                               hasFocus);
      if (value == null)
        return comp;
      LyLink link = (LyLink)value;
      LyEnvironment environment = link.getEnvironment();
      if (link.getShortLabel() != null)
        label = environment.translate(link.getShortLabel());
      else
        label = environment.translate(link.getLabel());
      if (link.getImage() != null) {
        Image image = (Image)environment.getImage(link.getImage());
        icon = new ImageIcon(image);
      }
      else
        icon = null;

      comp.setText(label);
      comp.setIcon(icon);
      comp.setToolTipText(environment.translate(link.getLabel()));

      return comp;
    }
  }

  /**
   * Only records the source list; the drag itself is left to the list's own drag support.
   */
  class _LyJMultiSelectorDragListener implements DragGestureListener {
    public void dragGestureRecognized(DragGestureEvent dge) {
      // set _dragList
      // and go on
      _dragList = (LyJListComponent)dge.getComponent();
    }
  }

  class _LyJMultiSelectorDropListener implements DropTargetListener {
    public void dragEnter(DropTargetDragEvent dtde) {
    }
    public void dragExit(DropTargetEvent dte) {
    }
    public void dragOver(DropTargetDragEvent dtde) {
    }
    /**
     * When the selector is disabled the drop is neither accepted nor completed.
     */
    public void drop(DropTargetDropEvent dtde) {
      if (!isEnabled())
	return; // Nothing happens when drop is disabled
      DropTarget dropTarget = (DropTarget)dtde.getSource();
      LyJListComponent dropList = (LyJListComponent)dropTarget.getComponent();
      // Row under the drop point is where the moved links will go.
      int idx = dropList.locationToIndex(dtde.getLocation());
      dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE); // copy or move
      // Dropping on the list the drag began in reorders its selected links; otherwise the selected
      // links of the drag list move over.
      if(_dragList == dropList) { // Moving within the list
	// What we need is the position within the set of selected items only
	int[] selection = dropList.getSelectedIndices();
	Vector<LyLink> elems = new Vector<LyLink>();

	// A drop on any row from the first selected index through the last one, or with nothing
	// selected, leaves the order unchanged.
	if(selection.length == 0 || (idx >= selection[0] && idx <= selection[selection.length-1])) { // No drop here
	  dtde.getDropTargetContext().dropComplete(true);
	  return;
	}
	dtde.getDropTargetContext().dropComplete(true);
	// Removing from the highest index down keeps the lower indices valid; elems then holds the
	// links in reverse list order.
	for(int i = selection.length-1; i >= 0; i--) {
	  LyLink elem = (LyLink) dropList.getItemAt(selection[i]);
	  dropList.removeItemAt(selection[i]);
	  elems.addElement(elem);
	}

	// Example, dropping after the block: selection [2,3] and drop index 5 insert the former row 2
	// at 4 and row 3 at 5, which after the two removals places them right after the link that was
	// at row 5.
	boolean before = idx < selection[0];
	for(int i = elems.size()-1; i >= 0; i--) {
	  LyLink elem = elems.elementAt(i);
	  // Example, dropping before the block: selection [3,4] and drop index 1 insert row 3 at 1 and
	  // row 4 at 2, just before the link that was at row 1.
	  int pos = (idx - i);
	  if(before) pos = idx + (elems.size()-1) - i;
	  dropList.insertItemAt(elem, pos);
	  dropList.selectItem(elem, true);
	}
      } else { // Moving from one list to another
	// Drop index forces the position, so the moved links land at and after the row under the
	// pointer, in the order they had.
	switchSelection(_dragList, dropList, false, idx);
	dtde.getDropTargetContext().dropComplete(true);
      }
      // Sent for both kinds of drop, with the value computed after the move.
      if (_actionTransmitter != null) {
	// type 2: value changed
	LyActionEvent event = new LyActionEvent(LyJMultiSelector.this,
						null,
						getValue(),
						2);
	_actionTransmitter.processActionEvent(event);
      }
      checkButtons();
    }
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
  }

  /**
   * Keyboard functionalities.
   */
  public class _LyJMultiSelectorKeyListener implements KeyListener {
    public void keyTyped(KeyEvent event) { }

    /**
     * Left and right arrows act like the single-arrow buttons, and only while that button is
     * enabled, so count bounds also hold for the keyboard.
     */
    public void keyPressed(KeyEvent event) {
      int key = event.getKeyCode();
      if (key == KeyEvent.VK_LEFT && _buttonLeft.isEnabled()) {
	LyActionEvent actionEvent =  new LyActionEvent(_buttonLeft);
	actionPerformed(actionEvent);
      } 
      else if (key == KeyEvent.VK_RIGHT && _buttonRight.isEnabled()) {
	LyActionEvent actionEvent = new LyActionEvent(_buttonRight);
	actionPerformed(actionEvent);
      }
    }

    public void keyReleased(KeyEvent event) { }
  }

  /**
   * Scroll pane whose preferred width is fixed from the cell width and whose height is shared with
   * the other list's pane.
   */
  public class _LyJSpecialScrollPane extends JScrollPane {

    private static final long serialVersionUID = -7857491982378794672L;
    protected Dimension _preferredSize;
    protected int _fixedWidth;

    public _LyJSpecialScrollPane(Component c) {
      super(c);
    }

    /**
     * Keeps the first size from JScrollPane's layout whose width and height are both at least 10,
     * and asks again while the stored size is smaller.
     */
    public Dimension getSuperPreferredSize() {
      // cache the first usable preferred size
      if (_preferredSize == null ||
	  _preferredSize.width < 10 || _preferredSize.height < 10)
	_preferredSize = super.getPreferredSize();
      return _preferredSize;
    }

    /**
     * Uses the layout's own preferred size, not the fixed width below.
     */
    public Dimension getMinimumSize() {
      return super.getPreferredSize();
    }

    public void setFixedWidth(int fixedWidth) {
      _fixedWidth = fixedWidth;
    }

    /**
     * With a fixed width, 40 pixels are added to it, so 140-pixel cells give a 180-pixel pane; the
     * height is always the larger of the two panes' cached heights.
     */
    public Dimension getPreferredSize() {
      if (_fixedWidth > 0)
	return new Dimension(_fixedWidth + 40,
			     (LyJMultiSelector.this.getListPreferredSize()).height);
      else
	return LyJMultiSelector.this.getListPreferredSize();
    }

  }

}
