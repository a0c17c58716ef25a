package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtTool;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.setinterface.LyFreeInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Widget to select multiple ordered values with two lists : the values not selected are displayed in a list box on
 * the left, while the values selected are displayed in a list box on the right.
 * You can move values from left to right and right to left with selection buttons
 * (and change items order with up and down buttons).
 */

public class LyMultiSelector extends Composite
  implements LySelectionListener, LyActionListener, LyEventTransmitter, FocusListener, LyFreeInterface {

  public static final String   __VERSION = "$Id: LyMultiSelector.java 36232 2012-07-09 14:24:34Z jdoe $";

  /** Separator character between the item ids of a value. */
  public final static char ITEM_SEP = '\001';
  /** Value separator character. */
  public final static char VALUE_SEP = '\002';
  /** Environment. */
  protected LyEnvironment _environment;

  /** ListBox 1. */
  protected LyTableCanvas         _list1;
  /** ListBox 2. */
  protected LyTableCanvas         _list2;

  /** Panels containing buttons. */
  protected Composite           _centerToolPanel;
  protected Composite           _rightToolPanel;
  /** Push buttons used to switch values between ListBox1 and ListBox2. */
  protected ToolItem    _buttonRightAll;
  protected ToolItem    _buttonRight;
  protected ToolItem    _buttonLeft;
  protected ToolItem    _buttonLeftAll;
  protected ToolItem    _buttonUp;
  protected ToolItem    _buttonDown;
  /** Minimum Number of selected values. */
  protected int                 _nmin;
  /** Maximum Number of selected values. */
  protected int                 _nmax;

  /** Action Transmitter for this object. */
  protected LyActionTransmitter _actionTransmitter;
  /** Variable to manage refresh state. */
  protected boolean _refresh;
  /** Pointer to the parent component. */
  protected Composite _parent;
  /** Enabled flag. */
  protected boolean _enabled;

  /** List on wich we have begun a drag and drop. */
  protected LyTableCanvas         _dragList;

  /**
   * MultiSelecor constructor.
   * @param parent The parent object.
   * @param environment The Environment used by this object
   * @param height The minimum height, in rows. <BR>
   * If <code>height = 0</code>, use the value (if set) of <code>LY_MULTIPLE_RELATION_HEIGHT</code> ; otherwise the default
   * value <code>6</code> applies.
  **/
  public LyMultiSelector (Composite parent, LyEnvironment environment, int height) {
    this(parent, environment, height, true);
  }

  /**
   * MultiSelecor constructor.
   * @param parent The parent object.
   * @param environment The Environment used by this object
   * @param height The minimum height, in rows. <BR>
   * If <code>height = 0</code>, use the value (if set) of <code>LY_MULTIPLE_RELATION_HEIGHT</code> ; otherwise the default
   * value <code>6</code> applies.
   * @param ordered Ordered flag
  **/

  public LyMultiSelector (Composite parent, LyEnvironment environment, int height, boolean ordered) {
    super(parent, SWT.NONE);
    _environment = environment;
    // A negative bound means no limit. checkButtons, select and unselect only apply a bound that
    // is 0 or more.
    _nmin = -1;
    _nmax = -1;
    _refresh = true;
    _parent = parent;

    // Four columns: left list, center buttons, right list, order buttons.
    GridLayout gridLayout = new GridLayout(4, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    setLayout(gridLayout);

    // This class's setBackground only recolors the lists, which do not exist yet, so the composite
    // itself is colored through super.
    super.setBackground(_parent.getBackground());

    setContent(height, ordered);
  }

  /**
   * Set content into component.
   * Override this method to manage value length.
   * @param height The minimum height, in rows. <BR>
   * If <code>height = 0</code>, use the value (if set) of <code>LY_MULTIPLE_RELATION_HEIGHT</code> ; otherwise the default
   * value <code>6</code> applies.
  **/
  protected void setContent(int height) {
    // Delegates with ordered true, so the up and down buttons are created.
    setContent(height, true);
  }
  /**
   * Set content into component.
   * Override this method to manage value length.
   * @param height The minimum height, in rows. <BR>
   * If <code>height = 0</code>, use the value (if set) of <code>LY_MULTIPLE_RELATION_HEIGHT</code> ; otherwise the default
   * value <code>6</code> applies.
   * @param ordered Ordered flag
  **/
  protected void setContent(int height, boolean ordered) {
    int w;
    // WIDTH sets both the minimum and the preferred width. Without it, MIN_WIDTH gives the minimum
    // and the preferred width falls back to 20. For example, WIDTH 0 and MIN_WIDTH 12 give w 12
    // and width 20.
    int width = _environment.getIntResource("LY_MULTIPLE_RELATION_WIDTH");
    if (width > 0) {
      w = width;
    } else {
      w = _environment.getIntResource("LY_MULTIPLE_RELATION_MIN_WIDTH");
    }
    if (w <= 0) {
      w = 20;
    }

    int h;
    // A height of 0 or less defers to the resource. If that is also unset, h falls to 6.
    if (height <= 0) {
      h = _environment.getIntResource("LY_MULTIPLE_RELATION_HEIGHT");
    } else {
      h = height;
    }

    if (width <= 0) {
      width = 20;
    }
    if (h <= 0) {
      h = 6;
    }
    String header = _environment.translate("LY_MULTISELECTOR_LEFT_HEADER");
    _list1 = addList(w, width, h, header);

    //We must set gridData to have the same height  
    GridData gridData = new GridData();
    gridData.widthHint = w;
    gridData.horizontalAlignment = GridData.BEGINNING;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    gridData.verticalAlignment = GridData.FILL;
    _list1.setLayoutData(gridData);
    //Add focus listener
    _list1.addFocusListener(this);

    _centerToolPanel = new Composite(this, SWT.NONE);
    RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
    rowLayout.marginLeft = 1;
    rowLayout.marginTop = 0;
    rowLayout.marginRight = 1;
    rowLayout.marginBottom = 0;
    rowLayout.spacing = 0;
    _centerToolPanel.setLayout(rowLayout);

    _centerToolPanel.setBackground(this.getBackground());

    // Center the buttons vertically
    gridData = new GridData();
    gridData.verticalAlignment = GridData.CENTER;
    _centerToolPanel.setLayoutData(gridData);

    _buttonRightAll = addButton(_centerToolPanel, "LY_RIGHT_ALL", "LY_SELECT_ALL", "right_all");
    _buttonRight = addButton(_centerToolPanel, "LY_RIGHT", "LY_SELECT", "right");
    _buttonLeft = addButton(_centerToolPanel, "LY_LEFT", "LY_UNSELECT", "left_all");
    _buttonLeftAll = addButton(_centerToolPanel, "LY_LEFT_ALL", "LY_UNSELECT_ALL", "left_all");
    header = _environment.translate("LY_MULTISELECTOR_RIGHT_HEADER");
    _list2 = addList(w, width, h, header);
    LyActionTransmitter transmitter = _list2.getActionTransmitter();
    transmitter.addActionListener(this);
    gridData = new GridData();
    gridData.widthHint = w;
    gridData.horizontalAlignment = GridData.END;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    gridData.verticalAlignment = GridData.FILL;
    _list2.setLayoutData(gridData);
    //Focus listener
    _list2.addFocusListener(this);

    // Right tool panel, holding the up/down buttons
    _rightToolPanel = new Composite(this, SWT.NONE);
    rowLayout = new RowLayout(SWT.VERTICAL);
    rowLayout.marginLeft = 1;
    rowLayout.marginTop = 0;
    rowLayout.marginRight = 1;
    rowLayout.marginBottom = 0;
    rowLayout.spacing = 0;
    _rightToolPanel.setLayout(rowLayout);

    _rightToolPanel.setBackground(this.getBackground());

    gridData = new GridData();
    gridData.verticalAlignment = GridData.BEGINNING;
    _rightToolPanel.setLayoutData(gridData);

    // When ordered is false, _buttonUp and _buttonDown stay null. Every use of them checks for
    // null.
    if (ordered) {
      //Order up and down buttons
      _buttonUp = addButton(_rightToolPanel, "LY_TOOL_MOVE_UP", "LY_TOOL_MOVE_UP", "up");
      _buttonDown = addButton(_rightToolPanel, "LY_TOOL_MOVE_DOWN", "LY_TOOL_MOVE_DOWN", "down");
    }
    // Registers on the composite itself so that focusGained can pass focus on to the left list.
    addFocusListener(this);

    // Runs once the lists and buttons exist, since checkButtons dereferences all of them.
    checkButtons();
  }

  /**
   * Create a list box.
   * @param w The minimum width, in characters.
   * @param width The preferred width, in characters.
   * @param h The height, in rows.
   * @param headerLabel The label of the header line.
  **/

  protected LyTableCanvas addList (int w, int width, int h, String headerLabel) {
    LyTableCanvas list = new LyTableCanvas(this, SWT.BORDER, true);
    Color color = (Color)_environment.getColor("LY_TABLE_BACKGROUND");
    list.setMinChars(w);
    if (width < 0) {
      width = 20;
    }
    // setContent never passes a width below 1, so the visible width is always set from there.
    if (width > 0) {
      list.setVisibleChars(width);
    }
    list.setDisplayRows(h);
    list.setBackground(color);
    list.setRowColors(color, color);
    list.setFont(getParent().getFont());
    list.setFontColor(getParent().getForeground());
    // Set style
    int style = list.getTableStyle();
    style &= ~LyTableCanvas.LABELS;
    list.setStyle(style);
    list.addStyle(LyTableCanvas.NO_RESIZE_TIMER);

    if (headerLabel != null && headerLabel.length() > 0) {
      list.setHeaders(new String[] { headerLabel });
      list.setHeaderFont(getParent().getFont());
    }

    LyActionTransmitter actionTransmitter = list.getActionTransmitter();
    LySelectionTransmitter selectionTransmitter = list.getSelectionTransmitter();

    if (actionTransmitter != null) {
      actionTransmitter.addActionListener(this);
    }
    if (selectionTransmitter != null) {
      selectionTransmitter.addSelectionListener(this);
    }
    return list;
  }

  /**
   * Add a push button.
   * @param parent The parent component.
   * @param imageKey Image key.
   * @param tooltipKey Tooltip Key.
   * @param id The button ID.
  **/
  protected ToolItem addButton(Composite parent, String imageKey, String tooltipKey, String id) {
    ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
    Image image = (Image)_environment.getImage(imageKey);
    String tooltip = _environment.translate(tooltipKey);
    ToolItem button = new ToolItem(toolBar, SWT.PUSH);
    button.setToolTipText(tooltip);
    LySwtTool.setImage(button, image, false);
    button.addSelectionListener(new _LyMultiSelectorSelectionListener());
    return button;
  }

  /**
   * Check buttons state : enable ou disable them according to list buffers state.
   * <BR>NOTE : if NOT refresh mode, then no action.
  **/

  public void checkButtons() {
    // While refresh mode is off, button states are left as they are until a later call runs with
    // refresh on.
    if (!_refresh) return;    // Do nothing

    // _enabled starts false, so every button stays disabled until setEnabled(true) is called.
    if (_enabled) {
      int n1 = _list1.getCount();
      int ns1 = _list1.getSelectedCount();
      int n2 = _list2.getCount();
      int ns2 = _list2.getSelectedCount();

      // Right-all needs room for every item. With _nmax 5, 2 left and 3 right, 5 <= 5 enables it.
      // One more left item would disable it.
      _buttonRightAll.setEnabled(n1 > 0 && (_nmax < 0 || n1+n2 <= _nmax));
      // Left-all would empty the right list, so it is allowed only when no positive minimum is
      // set.
      _buttonLeftAll.setEnabled(n2 > 0 && _nmin <= 0);
      // With _nmax 5, 3 items on the right and 3 selected on the left, 6 > 5 disables the button.
      _buttonRight.setEnabled(ns1 > 0 && (_nmax < 0 || n2+ns1 <= _nmax));
      // Left stays enabled only if the items left behind still meet _nmin. With _nmin 2, 3 on the
      // right and 2 selected, 1 < 2 disables it.
      _buttonLeft.setEnabled(ns2 > 0 && (_nmin < 0 || n2-ns2 >= _nmin));
      if (_buttonUp != null) {
        // Up is disabled when row 0 is selected, since that row has no position above it. Down is
        // disabled the same way for the last row.
        _buttonUp.setEnabled(ns2 > 0 && !_list2.isSelected(0));
      }
      if (_buttonDown != null) {
        _buttonDown.setEnabled(ns2 > 0 && !_list2.isSelected(_list2.getCount() -1));
      }
    } else {
      _buttonRightAll.setEnabled(false);
      _buttonLeftAll.setEnabled(false);
      _buttonRight.setEnabled(false);
      _buttonLeft.setEnabled(false);
      //Order buttons
      if (_buttonUp != null) {
        _buttonUp.setEnabled(false);
      }
      if (_buttonDown != null) {
        _buttonDown.setEnabled(false);
      }
    }
  }

  // Forward the focus of this widget to the left list
  public void focusGained(FocusEvent e) {
    // Only focus given to the composite itself is forwarded. Focus events from the lists are
    // ignored here.
    if (e.getSource() == this) {
      _list1.setFocus();
    }
  }

  public void focusLost(FocusEvent e) {
  }

  /**
   * Select an item and move it from _list1 (left list) into _list2 (right list).
   * @param idx Item index
  **/

  public void select (int idx) {
    if (idx < 0 || idx >= _list1.getCount()) {
      return;
    } else if (_nmax  >= 0 && _list2.getCount() + 1 > _nmax) {
      _list1.selectAll(false);
      _list1.selectItem(idx, true);
    } else {
      LyTableCell[] list = _list1.getItem(idx);
      String id = _list1.getItemId(idx);
      Image image = _list1.getItemImage(idx);

      _list1.removeItem(idx);
      _list2.addItem(list, id, image, null, null,-1);
      checkButtons();
    }
  }

  /**
   * Unselect an item and move it from _list2 (right list) into _list1 (left list).
   * @param idx Item index
  **/

  public void unselect (int idx) {
    if (idx < 0 || idx >= _list2.getCount()) {
      return;
    } else if (_nmin >= 0 && _list2.getCount() - 1 < _nmin) {
      _list2.selectAll(false);
      _list2.selectItem(idx);
    } else {
      LyTableCell[] list = _list2.getItem(idx);
      String id = _list2.getItemId(idx);
      Image image = _list2.getItemImage(idx);

      _list2.removeItem(idx);
      _list1.addItem(list, id, image, null, null,-1);
      checkButtons();
    }
  }

  /**
   * Add an item to _list1 or _list2.
   * @param item Item cells, separated by <code>VALUE_SEP</code>.
   * @param idx The position.
   * @param id The Item ID.
   * @param image The image.
   * @param selected Flag : if <code>true</code>, the item is added to the selected list. (_list2).
  **/
  public void addItem(String item, int idx,  String id, Image image, boolean selected) {
    if (item == null) {
      return;
    }
    LyTableCanvas list = selected ? _list2 : _list1;
    LyTableCell[] cells = null;

    // If selected, decrement the index
    if (selected) {
      // idx counts across both lists, with the left list first. If the left list holds 4 items, a
      // selected item at idx 6 goes to position 2 of the right list.
      idx -= _list1.getCount();
    }

    // The cells of the item are split on VALUE_SEP, one table cell per part.
    String[] listItem = LyString.stringToList(item, VALUE_SEP);
    cells = new LyTableCell[listItem.length];
    for (int i = 0; i < listItem.length; i++) {
      cells[i] = new LyTableCell(listItem[i]);
    }
    list.addItem(cells, id, image, null, null,idx);
    checkButtons();
  }

  /**
   * Remove an item from the _list1 or _list2.
   * @param itemId The Item ID.
   * @param selected Flag : if <code>true</code>, the item is first searched in the selected list. (_list2).
  **/

  public void removeItem(String itemId, boolean selected) {
    int idx =-1;
    if (!selected) {
      idx =_list1.removeItem(itemId);
    } else {
      idx = _list2.removeItem(itemId);
    }
    // A negative result means the id was not in the first list searched, so the other list is
    // tried.
    if (idx < 0) {
      // not found : try in the other list
      if (!selected) {
        _list2.removeItem(itemId);
      } else {
        _list1.removeItem(itemId);
      }
    }

    checkButtons();
  }

  /**
   * Remove all items from _list1 and _list2.
  **/

  public void removeAll() {
    _list1.clear();
    _list2.clear();
    checkButtons();
  }

  /**
   * Refresh mode.
   * @param refresh Refresh mode.
  **/

  public void refresh(boolean refresh) {
    // The flag also gates checkButtons, and it is passed on to both lists.
    _refresh = refresh;
    if (_list1 != null) {
      _list1.refresh(refresh);
    }
    if (_list2 != null) {
      _list2.refresh(refresh);
    }
  }

  /**
   * Switch items from a list to the other.
   * Unless <code>all</code> is set, only selected items are moved.
   * @param list_from The list origin.
   * @param list_to The list destination.
   * @param all Flag for element selection. If <code>true</code>, then all the elements are selected (even non selected lines).
   * @param forcedIndex Insertion index, used when dropping; negative otherwise.
  **/
  protected void switchSelection(LyTableCanvas list_from, LyTableCanvas list_to, boolean all, int forcedIndex) {
    int ns = (all) ? list_from.getCount() : list_from.getSelectedCount();
    int nt = list_to.getCount();
    int i = 0;

    int n = list_from.getCount();
    LyTableCell[] list;
    String id;
    Image image;
    // Repainting is off while rows move one by one and is switched back on after the loop.
    list_from.refresh(false);
    list_to.refresh(false);

    // i advances only when the row at i stays, because removing row i shifts the next row into
    // index i. ns counts the rows still to move, so the loop stops as soon as the last one is
    // moved.
    while(ns > 0 && i < n) {
      if (all || list_from.isSelected(i)) {
        // The row's cells come back joined with VALUE_SEP and are split again into cells for the
        // destination.
        String elem = list_from.getItem(i, VALUE_SEP);
        id = list_from.getItemId(i);
        image = list_from.getItemImage(i);
        list_from.removeItem(i);
        ns--;
        int idx;
        if (forcedIndex >= 0) {   // Case of drag and drop
          idx = forcedIndex++;
        } else if (list_to != _list2) {
          // Needs sorting
          for(idx = 0; idx < nt; idx++) {
            String elem2 = list_to.getItem(idx, VALUE_SEP);
            if (elem.compareTo(elem2) < 0) {
              break;
            }
          }
        } else {    // Unsorted in list 2
          idx = nt;
        }
        String[] listItem;
        if (elem != null) {
          listItem = LyString.stringToList(elem, VALUE_SEP);
        } else {
          listItem = null;
        }
        list = null;
        if (listItem != null) {
          list = new LyTableCell[listItem.length];
          for (int j = 0; j < listItem.length; j++) {
            list[j] = new LyTableCell(listItem[j]);
          }
        }
        list_to.addItem(list, id, image, null, null,idx);
        // Keeps nt equal to the destination count, so the sorted search sees the rows already
        // inserted.
        nt++;
      } else {
        i++;
      }
    }
    list_from.refresh(true);
    list_to.refresh(true);
  }

  /**
   * Action event management : handles drag and drop inside and between the list boxes.
   * @param actionEvent Action event send by a list box.
  **/
  public void actionPerformed(LyActionEvent actionEvent) {
    if (actionEvent.getType() == 501) {
      // Drag started : remember the dragged list
      LyTableCanvas._LyTableCanvasDragListener source = (LyTableCanvas._LyTableCanvasDragListener) actionEvent.getSource();
      // The drag source is kept so that the drop can tell a reorder within one list from a move
      // between lists.
      _dragList = source.getComponent();
    } else if (actionEvent.getType() == 502) {
      // Drop
      LyTableCanvas._LyTableCanvasDropListener source = (LyTableCanvas._LyTableCanvasDropListener) actionEvent.getSource();
      LyTableCanvas dropList = source.getComponent();
      if (dropList == _dragList) {
        int index = actionEvent.getIndex(0);
        int firstSelection = -1;
        int lastSelection = -1;
        for (int i = 0; i < dropList.getCount(); i++) {
          if (dropList.isSelected(i) && firstSelection < 0) {
            firstSelection = i;
          }
          if (dropList.isSelected(i)) {
            lastSelection = i;
          }
        }
        // A drop at or between the first and last selected rows returns here. In that case
        // checkButtons is not run and no change event is sent.
        if (index >= firstSelection && index <= lastSelection) {
          // Dropped onto the selection itself : nothing to move, no event sent
          return;
        } else {
          Vector <String> elems = new Vector<>();
          Vector <String> ids = new Vector<>();
          Vector <Image> images = new Vector<>();
          // Walks from the bottom so that removing a row does not shift the rows still to visit.
          // elems therefore holds the selected rows last-first.
          for (int i = dropList.getCount() - 1; i >= 0; i--) {
            if (dropList.isSelected(i)) {
              String elem = dropList.getItem(i, VALUE_SEP);
              String id = dropList.getItemId(i);
              Image image = dropList.getItemImage(i);
              dropList.removeItem(i);
              elems.addElement(elem);
              ids.addElement(id);
              images.addElement(image);
            }
          }
          boolean before = index < firstSelection;
          //Deselect all
          dropList.selectAll(false);
          // Reinserts from the end of the vectors, which puts the topmost selected row back first.
          // For rows 1 and 2 dropped after index 5, row 1 goes to 4 and row 2 to 5. For rows 3 and
          // 4 dropped before index 0, row 3 goes to 0 and row 4 to 1. The block keeps its order
          // either way.
          for (int i = elems.size() - 1; i >= 0; i--) {
            String elem = elems.elementAt(i);
            String id = ids.elementAt(i);
            Image image = images.elementAt(i);
            int pos = index - i;
            if (before) {
              pos = index + (elems.size() -1)- i ;
            }
            String[] listItem;
            if (elem != null) {
              listItem = LyString.stringToList(elem, VALUE_SEP);
            } else {
              listItem = null;
            }
            LyTableCell[] list = null;
            if (listItem != null) {
              list = new LyTableCell[listItem.length];
              for (int j = 0; j < listItem.length; j++) {
                list[j] = new LyTableCell(listItem[j]);
              }
            }
            dropList.addItem(list, id, image, null, null,pos);
            dropList.selectItem(pos);
            dropList.setActivatedLine(pos);
          }
          dropList.refresh(true);
        }
      } else {
        // A drop into the other list moves only the selected rows, inserting at the drop index.
        switchSelection(_dragList, dropList, false, actionEvent.getIndex(0));
      }
      checkButtons();
      if (_actionTransmitter != null && actionEvent.getType() == 1) {
        _actionTransmitter.processActionEvent(actionEvent);
      }
      // notify that value has changed
      if (_actionTransmitter != null && actionEvent.getType() == 502) {
        LyActionEvent event = new LyActionEvent(this, null, getValue(), 2);
        _actionTransmitter.processActionEvent(event);
      }
    }
  }

  /**
   * Updates the buttons state when the selection of a list box changes.
   * @param selectionEvent Selection event to manage.
  **/
  public void selectionPerformed(LySelectionEvent selectionEvent) {
    checkButtons();
  }

  /**
   * Inner class : Selection listener for buttons.
  **/
  class _LyMultiSelectorSelectionListener extends SelectionAdapter {
    /**
     * Selection event management.
     * @param selectionEvent Selection event.
    **/
    public void widgetSelected(final SelectionEvent selectionEvent) {
      LyTableCanvas list_from = null;
      LyTableCanvas list_to = null;
      boolean all = false;
      Object source = selectionEvent.getSource();
      boolean valueChanged = false;
      // Every button that moves or reorders items marks the value as changed. The event is sent
      // after the move below has run.
      if (source == _buttonRight || source == _buttonRightAll) {
        list_from = _list1;
        list_to = _list2;
        valueChanged = true;
      } else if (source == _buttonLeft || source == _buttonLeftAll) {
        list_from = _list2;
        list_to = _list1;
        valueChanged = true;
      } else if (source == _buttonUp || source == _buttonDown) {
        //Order up case and Order down
        if (source == _buttonUp) {
          // The ascending order lets a contiguous selected block move up as one unit. Each
          // selected row is swapped past the unselected row above it. Row 0 is never selected
          // here, because checkButtons disables the up button when it is, so i - 1 stays at least
          // 0.
          for (int i = 0; i < _list2.getCount(); i++) {
            if (_list2.isSelected(i)) {
              String elem = _list2.getItem(i, VALUE_SEP);
              String id = _list2.getItemId(i);
              Image image = _list2.getItemImage(i);
              _list2.removeItem(i);
              String[] listItem;
              if (elem != null) {
                listItem = LyString.stringToList(elem, VALUE_SEP);
              } else {
                listItem = null;
              }
              LyTableCell[] list = null;
              if (listItem != null) {
                list = new LyTableCell[listItem.length];
                for (int j = 0; j < listItem.length; j++) {
                  list[j] = new LyTableCell(listItem[j]);
                }
              }
              _list2.addItem(list, id, image, null, null,i - 1);
              _list2.selectItem(i - 1);
              _list2.setActivatedLine(i - 1);
            }
          }
        } else {
          // The descending order is the mirror of the up case. It keeps a selected block together,
          // and the last row is never selected while the down button is enabled.
          for (int i = _list2.getCount() - 1; i >= 0; i--) {
            if (_list2.isSelected(i)) {
              String elem = _list2.getItem(i, VALUE_SEP);
              String id = _list2.getItemId(i);
              Image image = _list2.getItemImage(i);
              _list2.removeItem(i);
              String[] listItem;
              if (elem != null) {
                listItem = LyString.stringToList(elem, VALUE_SEP);
              } else {
                listItem = null;
              }
              LyTableCell[] list = null;
              if (listItem != null) {
                list = new LyTableCell[listItem.length];
                for (int j = 0; j < listItem.length; j++) {
                  list[j] = new LyTableCell(listItem[j]);
                }
              }
              _list2.addItem(list, id, image, null, null,i + 1);
              _list2.selectItem(i + 1);
              _list2.setActivatedLine(i + 1);
            }
          }
        }
        _list2.refresh(true);
        // notify that value has changed
        valueChanged = true;
      } else {
        return;
      }
      if (source == _buttonRightAll || source == _buttonLeftAll) {
        all = true;
      }
      if (list_from != null && list_to != null) {
        switchSelection(list_from, list_to, all, -1);
      }
      // notify that value has changed
      if (valueChanged && _actionTransmitter != null) {
        // Sent before checkButtons, so listeners see the new value while button states are still
        // the old ones.
        LyActionEvent event = new LyActionEvent(this, null, getValue(), 2);
        _actionTransmitter.processActionEvent(event);
      }
      checkButtons();
    }
  }

  /**
   * Enable/disable multiselector.
   * @param status Status : if <code>false</code> disable multiselector		, otherwise enable multiselector.
  **/
  @Override
  public void setEnabled(boolean status) {
    // to simulate a disabled state, we set no select and no focus (new style no show)
    _enabled = status;
    // _enabled is updated first so that checkButtons enables or disables the buttons to match.
    checkButtons();
    if (!status) {
      _list1.clearStyle(LyTableCanvas.MULTIPLE);
      _list1.clearStyle(LyTableCanvas.EXTENDED);
      _list1.addStyle(LyTableCanvas.NO_SELECTION);
      _list2.clearStyle(LyTableCanvas.MULTIPLE);
      _list2.clearStyle(LyTableCanvas.EXTENDED);
      _list2.addStyle(LyTableCanvas.NO_SELECTION);
    } else {
      _list1.clearStyle(LyTableCanvas.NO_SELECTION);
      _list1.addStyle(LyTableCanvas.MULTIPLE);
      _list1.addStyle(LyTableCanvas.EXTENDED);
      _list2.clearStyle(LyTableCanvas.NO_SELECTION);
      _list2.addStyle(LyTableCanvas.MULTIPLE);
      _list2.addStyle(LyTableCanvas.EXTENDED);
    }
  }

  /**
   * Method overrides <code>Composite</code> method and set selectors background.
   * @param color The color.
  **/
  @Override
  public void setBackground(Color color) {
    if (_list1 != null) {
      _list1.setBackground(color);
      _list1.setRowColors(color, color);
    }
    if (_list2 != null) {
      _list2.setBackground(color);
      _list2.setRowColors(color, color);
    }
  }

  /**
   * Set the background of the central buttons.
   * @param color The color.
  **/
  public void setButtonsBackground(Color color) {
    if (color != null) {
      _buttonRightAll.getParent().setBackground(color);
      _buttonRight.getParent().setBackground(color);
      _buttonLeft.getParent().setBackground(color);
      _buttonLeftAll.getParent().setBackground(color);
    } else {
      _buttonRightAll.getParent().setBackground(null);
      // With no color, INHERIT_FORCE lets the panels and the composite show their parent's
      // background.
      _centerToolPanel.setBackgroundMode(SWT.INHERIT_FORCE);
      _centerToolPanel.setBackground(null);
      _rightToolPanel.setBackgroundMode(SWT.INHERIT_FORCE);
      _rightToolPanel.setBackground(null);
      this.setBackgroundMode(SWT.INHERIT_FORCE);
      super.setBackground(null);
    }
  }

  /**
   * Set the color to highlight selected items.
   * @param color The color.
  **/
  public void setSelectColor(Color color) {
    if (_list1 != null) {
      _list1.setSelectColor(color);
    }
    if (_list2 != null) {
      _list2.setSelectColor(color);
    }
  }

  /**
   * Set the color to highlight selected items on losting focus.
   * @param color The color.
  **/
  public void setInactiveSelectColor(Color color) {
    if (_list1 != null) {
      _list1.setInactiveSelectColor(color);
    }
    if (_list2 != null) {
      _list2.setInactiveSelectColor(color);
    }
  }

  /**
   * Get a list box according to its index.
   * @param i List box index : if 0, list1 ; if 1, list2 ; otherwise <code>null</code>.
  **/
  public LyTableCanvas getListBox(int i) {
    if (i == 0) {
      return _list1;
    } else if (i == 1) {
      return _list2;
    } else {
      return null;
    }
  }

  /**
   * Get values selected as the string sequence separated by the <code>ITEM_SEP</code> character.
   * This is a list of the strings attached to the items in the right list, so that you can be
   * based on them to identify values on item selection.
  **/
  public String getValue() {
    StringBuffer buffer = null;
    int n = _list2.getCount();

    for (int i = 0; i < n; i++) {
      // The buffer is created lazily, so an empty right list yields null rather than an empty
      // string. The ids "a" and "b" give "a", ITEM_SEP, "b".
      if (buffer == null) {
        buffer = new StringBuffer();
      } else {
        buffer.append(ITEM_SEP);
      }
      buffer.append(_list2.getItemId(i));
    }
    return buffer == null ? null : buffer.toString();
  }

  /**
   * Access method : get the action transmitter for multiselector.
  **/
  public LyActionTransmitter getActionTransmitter() {
    // Created on first request. Until something asks for it, no action events are forwarded.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }

  /**
   * Access method : get the selection transmitter for multiselector.
  **/
  public LySelectionTransmitter getSelectionTransmitter() {
    // This widget sends no selection events of its own, so callers get null.
    return null;
  }

  /**
   * Frees this widget from SWT resources.
   * @see leon.view.setinterface.LyFreeInterface#free()
   */
  public void free() {
    if (_buttonRightAll != null) {
      LySwtTool.setImage(_buttonRightAll, null, false);
    }

    if (_buttonRight != null) {
      LySwtTool.setImage(_buttonRight, null, false);
    }

    if (_buttonLeft != null) {
      LySwtTool.setImage(_buttonLeft, null, false);
    }

    if (_buttonLeftAll != null) {
      LySwtTool.setImage(_buttonLeftAll, null, false);
    }
  }

  /**
   * Set the button image.
   * @param imageKey The image key.
   */
  private void setButtonImage(String imageKey, ToolItem button) {
    Image image = (Image)_environment.getImage(imageKey);
    // An unknown image key leaves the button as it is. A null button, such as up or down on an
    // unordered selector, is ignored.
    if (image != null && button != null) {
      LySwtTool.setImage(button, image, false);
    }
  }

  /**
   * Set the up button image.
   * @param imageKey The image key.
   */
  public void setButtonUpImage(String imageKey) {
    setButtonImage(imageKey, _buttonUp);
  }

  /**
   * Set the down button image.
   * @param imageKey The image key.
   */
  public void setButtonDownImage(String imageKey) {
    setButtonImage(imageKey, _buttonDown);
  }


  public void setButtonSelectImage(String selectImage) {
    setButtonImage(selectImage, _buttonRight);
  }
  public void setButtonDeselectImage(String deselectImage) {
    setButtonImage(deselectImage, _buttonLeft);
  }
  public void setButtonSelectAllImage(String deselectImage) {
    setButtonImage(deselectImage, _buttonRightAll);
  }
  public void setButtonDeselectAllImage(String deselectImage) {
    setButtonImage(deselectImage, _buttonLeftAll);
  }

  /**
   * Set font.
   * @param font The font
   */
  @Override
  public void setFont (Font font) {
    super.setFont(font);
    if (_list1 != null) {
      _list1.setFont(font);
    }
    if (_list2 != null) {
      _list2.setFont(font);
    }
  }

  /**
   * Set the foreground of items
   * @param color The font color
   */
  public void setFontColor (Color color) {
    if (_list1 != null) {
      _list1.setFontColor(color);
    }
    if (_list2 != null) {
      _list2.setFontColor(color);
    }
  }
}
