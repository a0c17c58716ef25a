package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtTool;
import eu.w4.ae.view.swt.LySwtViewManager;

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
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 *  Component that allows selection of multiple elements from a list. Includes
 *  an auto completion selector.<br>
 *  So it is possible to select multiple values from a candidates list.<br>
 *  Actions or selections performed on the internal displayed list can be intercepted through
 * the {@link leon.view.event.LyActionListener} and
 * {@link leon.view.event.LySelectionListener} interfaces.
 *  @see LyAutoCompletionViewer
 */
public class LyAutoCompletionMultiSelector extends Composite
    implements LySelectionListener,
               LyActionListener,
               LyEventTransmitter,
               FocusListener,
               LyFreeInterface
{
  // Class version id
  public static final String            __VERSION       = "$Id: LyAutoCompletionMultiSelector.java 36232 2012-07-09 14:24:34Z jdoe $";

  /**
   * ITEM_SEP separates row ids in getValue(). VALUE_SEP separates the cells of one row in the text
   * from getItem, which LyString.stringToList splits back into cells.
   */
  public static final char              ITEM_SEP        = '\001';
  public static final char              VALUE_SEP       = '\002';

  // Auto completion selector
  protected LySelector                  _selector;
  // Ui environment
  protected LyEnvironment               _environment;
  // Selected elements displayer (which is a table cell displayer here)
  protected LyTableCanvas               _list;
  // Auto completion engine
  protected LyAutoCompletionViewer      _autoCompletionViewer;
  // Top component. Contains the internal selector and button to delete selected values from list or to add values from selector to list.
  protected Composite                   _topPanel;
  // Component holding buttons
  protected Composite                   _toolPanel;
  // Button to select value from selector to table
  protected ToolItem                     _buttonSelect; 
  // Button to remove selected value(s) from table
  protected ToolItem                     _buttonUnselect;
  // Button to move up selected value(s) in the table
  protected ToolItem                     _buttonUp;
  // Button to move down selected value(s) in the table
  protected ToolItem                     _buttonDown;
  // Action manager
  protected LyActionTransmitter _actionTransmitter;
  // Control tool to handle multiple action/selection on selector and list.
  protected boolean                     _refresh;
  // Parent composite
  protected Composite                   _parent;
  // Flag to check if component is currently editable.
  protected boolean                     _enabled;

  /**
   *  Constructor
   *  @param parent parent composite
   *  @param environment interface environment
   *  @param height the height (number of lines) that the selector displayed list will use
   *  @param autoCompletionMax the maximum number of elements that the auto completion list will display
   */
  public LyAutoCompletionMultiSelector(Composite parent, LyEnvironment environment, int height, int autoCompletionMax)
  {
    // Defaults to the ordered layout, with the "up" and "down" buttons.
    this(parent, environment, height, autoCompletionMax, true);
  }

  /**
   *  Constructor
   *  @param parent parent composite
   *  @param environment interface environment
   *  @param height the height (number of lines) that the selector displayed list will use
   *  @param autoCompletionMax the maximum number of elements that the auto completion list will display
   *  @param ordered true to allow ordering
   */
  public LyAutoCompletionMultiSelector(Composite parent, LyEnvironment environment, int height, int autoCompletionMax, boolean ordered)
  {
    super(parent, 0);
    _environment = environment;

    // Must be true before setContent, or its final checkButtons call would not run.
    _refresh     = true;
    _parent      = parent;

    GridLayout gridLayout = new GridLayout(1,false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    this.setLayout(gridLayout);
    
    // The overriding setBackground below only colours the table and the selector, which do not
    // exist yet here. super is called so that this composite takes the parent's background, which
    // the panels then copy.
    super.setBackground(_parent.getBackground());
    this.setContent(height, autoCompletionMax, ordered);
  }

  protected void setContent(int height, int autoCompletionMax)
  {
	this.setContent(height, autoCompletionMax, true);
  }
  protected void setContent(int height, int autoCompletionMax, boolean ordered)
  {
    // Get the settings for the UI to build
    int d = _environment.getIntResource("LY_MULTIPLE_RELATION_WIDTH");
    // A positive LY_MULTIPLE_RELATION_WIDTH becomes the minimum width. Otherwise
    // LY_MULTIPLE_RELATION_MIN_WIDTH is used, with 20 when that is not positive either.
    int min;
    if(d > 0)
      min = d;
    else
      min = _environment.getIntResource("LY_MULTIPLE_RELATION_MIN_WIDTH");
    if(min <= 0)
      min = 20;

    // A non-positive height falls back to the LY_MULTIPLE_RELATION_HEIGHT resource, then to 6
    // lines.
    if(height <= 0)
      height = _environment.getIntResource("LY_MULTIPLE_RELATION_HEIGHT");
    if(height <= 0)
      height = 6;

    boolean windowsXPTheme = LySwtViewManager.SWT_XP_STYLE;

    // Set our own layout and create 2 new composites. One for the selector and another one for the tools buttons
    RowLayout         rowLayout = new RowLayout(SWT.HORIZONTAL);
    rowLayout.marginLeft = 0;
    rowLayout.marginTop = 0;
    rowLayout.marginRight = 0;
    rowLayout.marginBottom = 0;
    rowLayout.spacing = 0;

    // Add a panel that holds the selector comp
    _topPanel = new Composite(this, SWT.NONE);
    _topPanel.setLayout(rowLayout);
    _topPanel.setBackground(this.getBackground());

    // Create elements selector
    _selector = new LySelector(_topPanel, null, windowsXPTheme, true);
    _selector.setFont((Font) _environment.getFont("LY_DEFAULT_FONT"));

    // Add the big arrow on the right of the selector topic
    Button arrow = _selector.addButton((Image) _environment.getImage("LY_ARROW_DOWN_BIG"), "");
    // The viewer starts with no values. Candidates are added later and move between it and the
    // table through select and unselect.
    _autoCompletionViewer = new LyAutoCompletionViewer(_selector.getTextComponent(),
                                                       arrow,
                                                       new String[0],
                                                       new String[0],
                                                       true,
                                                       autoCompletionMax,
                                                       _environment);
    _autoCompletionViewer.setActionListener(this);

    // Add a panel that holds the selector buttons comp
    _toolPanel = new Composite(_topPanel, SWT.NONE);
    _toolPanel.setLayout(rowLayout);
    _toolPanel.setBackground(this.getBackground());
    RowData rowData = new RowData();
    _toolPanel.setLayoutData(rowData);

    // Add button "Add" in the selector component
    _buttonSelect = addButton("LY_MULTI_SELECTOR_SELECT", "LY_SELECT", "select");
    // Add button"Remove" next to previous one
    _buttonUnselect = addButton("LY_MULTI_SELECTOR_UNSELECT", "LY_UNSELECT", "unselect");

    if(ordered) {
    	// Add button "Move up" next to "Remove" button
    	_buttonUp = addButton("LY_TOOL_MOVE_UP", "LY_TOOL_MOVE_UP", "up");
	    // Add button"Move down" next to previous one
	    _buttonDown = addButton("LY_TOOL_MOVE_DOWN", "LY_TOOL_MOVE_DOWN", "down");
    }

    // Add the list below the comp, taking all the space
    _list = addList(min, d, height, null);
    GridData gridData = new GridData();
    gridData.widthHint = min;
    gridData.horizontalAlignment = GridData.BEGINNING;
    gridData.horizontalSpan = 2;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    gridData.verticalAlignment = GridData.FILL;
    _list.setLayoutData(gridData);
    _list.addFocusListener(this);
    this.addFocusListener(this);

    // Initialize buttons according to current selection/...
    checkButtons();
  }

  protected LyTableCanvas addList(int min, int d, int height, String listTitle)
  {
    // Create and initialize list
    LyTableCanvas list = new LyTableCanvas(this, SWT.BORDER, true);
    Color color = (Color) _environment.getColor("LY_TABLE_BACKGROUND");
    list.setMinChars(min);
    // A negative width setting gives 40 visible chars, while 0 leaves the table's own default. For
    // example, d = -1 uses the min-width resource for min and 40 for visible chars.
    if(d < 0)
      d = 40;
    if(d > 0)
      list.setVisibleChars(d);
    list.setDisplayRows(height);
    list.setBackground(color);
    list.setRowColors(color, color);
    list.setFont((Font) _environment.getFont("LY_DEFAULT_FONT"));
    int style = list.getStyle();
    style &= ~LyTableCanvas.LABELS;
    list.setStyle(style);
    // Allow multiple selection
    list.addStyle(LyTableCanvas.NO_RESIZE_TIMER);

    if(listTitle != null && listTitle.length() > 0)
    {
      list.setHeaders(new String[]{listTitle});
      list.setHeaderFont((Font) _environment.getFont("LY_DEFAULT_FONT"));
    }
    // Set list listeners
    LyActionTransmitter at = list.getActionTransmitter();
    LySelectionTransmitter st = list.getSelectionTransmitter();
    if(at != null)
      at.addActionListener(this);

    if(st != null)
      st.addSelectionListener(this);
    // Return list that was just built
    return(list);
  }

  protected ToolItem addButton(String arrowName, String tooltip, String id)
  {
    // Each button gets its own flat ToolBar inside _toolPanel. getParent() on a ToolItem therefore
    // reaches only that button's toolbar.
    ToolBar toolBar = new ToolBar(_toolPanel, SWT.FLAT);
    Image image = (Image) _environment.getImage(arrowName);
    String tt = _environment.translate(tooltip);
    ToolItem b = new ToolItem(toolBar, SWT.PUSH);
    b.setToolTipText(tt);
    LySwtTool.setImage(b, image, false);
    b.addSelectionListener(new _LyMultiSelectorSelectionListener());
    return(b);
  }

  public void checkButtons()
  {
    // While refresh(false) is in effect, button states are not updated at all. Call refresh(true)
    // and then checkButtons to bring them back in line.
    if(!_refresh)
      return;
    // _enabled starts false, so after construction every button stays disabled until
    // setEnabled(true) is called.
    if(!_enabled)
    {
      _buttonSelect.setEnabled(false);
      _buttonUnselect.setEnabled(false);
      if(_buttonUp != null) {
    	  _buttonUp.setEnabled(false);
      }
      if(_buttonDown!= null) {
    	  _buttonDown.setEnabled(false);
      }
    }
    else {
	    // Check if button "add" has to be activated/disabled
	    String listedItem = _autoCompletionViewer.getSelectedValue();
	    _buttonSelect.setEnabled(listedItem != null);
	    // Check if button "remove" has to be activated/disabled
	    _buttonUnselect.setEnabled(_list.getSelectedCount() > 0);
	    // Check if "up" and "down" button have to be activated/unactivated
	    if(_buttonUp != null) {
	    	// Disabled whenever the first row is selected, because moving it would target index
	    	// -1. The count test short-circuits before isSelected is reached on an empty list.
	    	_buttonUp.setEnabled(_list.getSelectedCount() > 0 && !_list.isSelected(0));
	    }
	    if(_buttonDown != null) {
		    _buttonDown.setEnabled(_list.getSelectedCount() > 0 && !_list.isSelected((_list.getCount() - 1)));
	    }
    }
  }

  public void focusGained(FocusEvent evt)
  {
    Object source = evt.getSource();
    // Focus given to the composite itself is passed on to the selector's text. Focus reaching the
    // table is left alone.
    if(source == this)
    {
      _selector.setFocus();
    }
  }

  public void focusLost(FocusEvent evt)
  {
  }

  /**
   *  Multiple selection in selector's list or multiple actions on the selector's popup list
   *  can generate a lot of events so we let the developer control when any global change must
   *  be taken into account.
   *  @param state let the last true parameter so that all actions are viewed
   */
  public void refresh(boolean state)
  {
    // This only sets the flag and forwards it to the table. It does not itself recompute the
    // button states.
    _refresh = state;
    if(_list != null)
      _list.refresh(state);
  }

  public void actionPerformed(LyActionEvent ae)
  {
    int type = ae.getType();
    // Action on the internal table displayer
    if(type == 502) // Items moved, a drag with mouse has been performed on the internal selector list
    {
      int targetIdx = ae.getIndex(0);
      // Check if the target index for the DND remove is inside the selected items. If is is the case
      // there is nothing to do
      int firstIndex = -1;
      int lastIndex = -1;
      for(int i = 0; i < _list.getCount(); i++)
      {
        if(_list.isSelected(i) && firstIndex < 0)
        {
          firstIndex = i;
        }

        if(_list.isSelected(i))
        {
          lastIndex = i;
        }
      }

      // Dropping anywhere between the first and last selected row, even on an unselected row in
      // that span, leaves the list untouched. With no row selected, both bounds stay -1, so only a
      // target of -1 returns here.
      if(targetIdx >= firstIndex && targetIdx <= lastIndex)
      {
        return;
      }

      Vector<String>         removedItems  = new Vector<String>();
      Vector<String>         removedIds    = new Vector<String>();
      Vector<Image>    removedImgs   = new Vector<Image>();

      // Remove selected items from the internal string list so we return from the table drag after
      // having the list in sync with the displayer. We can remove them as we iterate in the reverse order.
      String         currentItem;
      String            currentIdItem;
      Image       currentImg;
      String[]       stringList;
      LyTableCell[]  cellList;
      // Rows are removed from the bottom up so that the indexes of selected rows not yet visited
      // stay valid.
      for(int i = _list.getCount() - 1; i >= 0; i--)
      {
        if(_list.isSelected(i)) // Current item is selected
        {
          currentItem   = _list.getItem(i, VALUE_SEP);
          currentIdItem = _list.getItemId(i);
          currentImg    = _list.getItemImage(i);
          _list.removeItem(i);
          removedItems.addElement(currentItem);
          removedIds.addElement(currentIdItem);
          removedImgs.addElement(currentImg);
        }
      }

      // Get back removed items at the drop index
      boolean insertBefore = (targetIdx < firstIndex);
      // Selection is cleared first so that only the reinserted rows end up selected.
      _list.selectAll(false);
      for(int i = removedItems.size() - 1; i >= 0; i--)
      {
        // Gather the values for the table line to insert
        currentItem   = removedItems.elementAt(i);
        currentIdItem = removedIds.elementAt(i);
        currentImg    = removedImgs.elementAt(i);
        // Compute the insertion index
        int index = (insertBefore ? (targetIdx + (removedItems.size() - 1) - i) :
                                    (targetIdx - i));
        // Build table data
        if(currentItem != null)
          stringList = LyString.stringToList(currentItem, VALUE_SEP);
        else
          stringList = (String[]) null;
        cellList = (LyTableCell[]) null;
        if(stringList != null)
        {
          cellList = new LyTableCell[stringList.length];
          for(int j = 0; j < stringList.length; j++)
            cellList[j] = new LyTableCell(stringList[j]);
        }
        // Add the removed line to the table at proper position
        _list.addItem(cellList, currentIdItem, currentImg, null, null, index);
        // Keep the line selected
        _list.selectItem(index);
        // After the loop, the activated line is the last row reinserted.
        _list.setActivatedLine(index);
      }

      // Refresh the display
      checkButtons();
      _list.refresh(true);
    }

    // Action coming from the auto completion viewer
    if(_actionTransmitter != null && type == 1)
      _actionTransmitter.processActionEvent(ae);
  }

  /**
   *  Event coming from the internal displayer
   */
  public void selectionPerformed(LySelectionEvent evt)
  {
    checkButtons();
  }


  class _LyMultiSelectorSelectionListener extends SelectionAdapter
  {
    public void widgetSelected(SelectionEvent evt)
    {
      Object  source = evt.getSource();
      boolean actionTrigger = false;
      if(source == _buttonSelect) // Add value to table of selected values
      {
        String topic = _autoCompletionViewer.getSelectedValue();
        if(topic != null)
        {
          Vector<String> vector = new Vector<String>(1);
          vector.addElement(topic);
          selectValues(vector);
          actionTrigger = true;
        }
      }
      else if(source == _buttonUnselect)
      {
        int      n = _list.getCount();
        // Captured once, before any value is returned. If the viewer started empty,
        // setTextValue(0, false) follows each value put back.
        boolean isEmpty = _autoCompletionViewer.getDisplayedValues().length == 0;
        for(int i = n - 1; i >= 0; i--)
        {
          if(_list.isSelected(i))
          {
        	String[] values = _autoCompletionViewer.getDisplayedValues();
            String topicId = _list.getItemId(i);
            String topic = _list.getItem(i, VALUE_SEP);
            _list.removeItem(i);
            // Keep the table list in alphabetical order when moving the value in the auto completion table
            int index = 0;
            // The returned value goes before the first displayed value that compares greater than
            // or equal to it, using case-sensitive String.compareTo. For example, ["b", "d"] and
            // "c" give index 1. The displayed values are re-read for each row because addValue
            // changes them.
            for(; index < values.length; index++) {
            	String value = values[index];
            	if(value.compareTo(topic) >= 0) {
            		break;
            	}
            }
            // Add the value (may keep the element sorted in alphabetical order)
            _autoCompletionViewer.addValue(topicId, topic, index);
            
            if(isEmpty)
            {
              _autoCompletionViewer.setTextValue(0, false);
            }
            actionTrigger = true;
          }
        }
      }
      else if((source == _buttonUp) || (source == _buttonDown))
      {
        if(source == _buttonUp)
        {
          int      n = _list.getCount();
          // Walking top-down moves a block of adjacent selected rows one step up, row by row. Each
          // row swaps with an unselected row above it. This relies on checkButtons keeping "up"
          // disabled while row 0 is selected, so i - 1 is never -1.
          for(int i = 0; i < n; i++)
          {
            if(_list.isSelected(i))
            {
              String          currentItem = _list.getItem(i, VALUE_SEP);
              String            currentIdItem = _list.getItemId(i);
              Image currentImg = _list.getItemImage(i);
              _list.removeItem(i);
              String[]       stringList;
              if(currentItem != null)
                stringList = LyString.stringToList(currentItem, VALUE_SEP);
              else
                stringList = (String[]) null;
              LyTableCell[]  cellList = (LyTableCell[]) null;
              if(stringList != null)
              {
                cellList = new LyTableCell[stringList.length];
                for(int j = 0; j < stringList.length; j++)
                  cellList[j] = new LyTableCell(stringList[j]);
              }
              _list.addItem(cellList, currentIdItem, currentImg, null, null, i - 1);
              _list.selectItem(i - 1);
              _list.setActivatedLine(i - 1);
            }
          }
        }
        else
        {
          int      n = _list.getCount();
          // Walking bottom-up is the mirror of the "up" case. "Down" is disabled while the last
          // row is selected, so i + 1 never passes the end.
          for(int i = n - 1; i >= 0; i--)
          {
            if(_list.isSelected(i))
            {
              String          currentItem = _list.getItem(i, VALUE_SEP);
              String          currentIdItem = _list.getItemId(i);
              Image currentImg = _list.getItemImage(i);
              _list.removeItem(i);
              String[]       stringList;
              if(currentItem != null)
                stringList = LyString.stringToList(currentItem, VALUE_SEP);
              else
                stringList = (String[]) null;
              LyTableCell[]  cellList = (LyTableCell[]) null;
              if(stringList != null)
              {
                cellList = new LyTableCell[stringList.length];
                for(int j = 0; j < stringList.length; j++)
                  cellList[j] = new LyTableCell(stringList[j]);
              }
              _list.addItem(cellList, currentIdItem, currentImg, null, null, i + 1);
              _list.selectItem(i + 1);
              _list.setActivatedLine(i + 1);
            }
          }
        }
        _list.refresh(true);
        actionTrigger = true;
      }
      else
      {
        // A selection from an unknown source returns without sending an event or refreshing the
        // buttons.
        return;
      }

      // Action trigger
      if(actionTrigger && _actionTransmitter != null)
      {
        // The event carries the id list from getValue(), which is null once the table is empty.
        LyActionEvent actionEvent = new LyActionEvent(LyAutoCompletionMultiSelector.this, null, getValue(), 2);
        _actionTransmitter.processActionEvent(actionEvent);
      }

      // Initialize buttons according to current selection/...
      _list.refresh(true);
      checkButtons();
    }
  }

  public void setEnabled(boolean state)
  {
    _enabled = state;
    // Button states are set from the new flag before the table style changes.
    checkButtons();
    if(!state)
    {
      _list.clearStyle(LyTableCanvas.MULTIPLE);
      _list.clearStyle(LyTableCanvas.EXTENDED);
      _list.addStyle(LyTableCanvas.NO_SELECTION);
    }
    else
    {
      _list.clearStyle(LyTableCanvas.NO_SELECTION);
      _list.addStyle(LyTableCanvas.MULTIPLE);
      _list.addStyle(LyTableCanvas.EXTENDED);
    }
  }


  public void setBackground(Color color)
  {
    if(_list != null)
    {
      _list.setBackground(color);
      _list.setRowColors(color, color);
    }

    if(_selector != null)
      _selector.setBackground(color);
  }
  public void setButtonsBackground(Color color)
  {
    if(color != null)
    {
      // Only the toolbars of "select" and "unselect" are coloured. The "up" and "down" toolbars
      // keep their background.
      _buttonSelect.getParent().setBackground(color);
      _buttonUnselect.getParent().setBackground(color);
    }
    else
    {
      _buttonSelect.getParent().setBackground((Color)null);
      _buttonUnselect.getParent().setBackground((Color)null);
      // With no colour, the panels and this composite switch to INHERIT_FORCE so that their
      // children draw with the inherited background.
      _toolPanel.setBackgroundMode(SWT.INHERIT_FORCE);
      _toolPanel.setBackground((Color)null);
      _topPanel.setBackgroundMode(SWT.INHERIT_FORCE);
      _topPanel.setBackground((Color)null);
      this.setBackgroundMode(SWT.INHERIT_FORCE);
      super.setBackground((Color)null);
    }
  }

  public void setSelectColor(Color color)
  {
     if(_list != null)
       _list.setSelectColor(color);
  }

  public void setInactiveSelectColor(Color color)
  {
     if(_list != null)
       _list.setInactiveSelectColor(color);
  }

  /**
   *  Returns the auto completion viewer that holds all values not currently selected to be added in the table of selected values
   *  @return the auto completion viewer
   */
  public LyAutoCompletionViewer getAutoCompletionViewer()
  {
    return(_autoCompletionViewer);
  }

  public LySelector getSelector()
  {
    return(_selector);
  }

  /**
   *  Selects or unselect a value in the table list
   *  @param value the internal id of an auto completion value
   *  @param state <code>true</code> to add the value to the table of currently selected value
   */
  public void selectValue(String value, boolean state)
  {
    int               n = _list.getCount();
    Vector<String>          vector = new Vector<String>(n);
    String          item;
    String[]       values;
    for(int i = 0; i < n; i++)
    {
      item = _list.getItemId(i);
      vector.addElement(item);
    }

    // The table is only changed when adding or removing the value really changes the collected
    // list. Repeating a call with the same state does nothing.
    if(state && !vector.contains(value))
    {
      vector.addElement(value);
      selectValues(vector);
    }
    else if(!state && vector.contains(value))
    {
      int row = vector.indexOf(value);
      String topic = _list.getItem(row, VALUE_SEP);
      _list.removeItem(row);
      values = _autoCompletionViewer.getDisplayedValues();
      int index = 0;
      while(index < values.length && values[index].compareTo(topic) < 0)
        index++;
      _autoCompletionViewer.addValue(value, topic, index);
    }
  }

  public void selectValues(Vector<String> vectorellement)
  {
    // A null vector counts as empty: no row is added and nothing is removed from the viewer.
    int            n = (vectorellement == null ? 0 : vectorellement.size());
    int              m = _list.getCount();
    Vector<String>       vector = new Vector<String>(m);

    // Compute given items that are not already in the table of selected values
    String       item;
    String[]    values;
    for(int i = 0; i < m; i++)
    {
      item = _list.getItemId(i);
      vector.addElement(item);
    }
    
    // For each selected value id, get the displayer value, remove it from auto completion viewer and add it to the table list
    LyTableCell cell;
    String selectedValueId;
    String selectedValue;
    for(int i = 0; i < n; i++)
    {
      selectedValueId = vectorellement.elementAt(i);
      selectedValue = _autoCompletionViewer.getDisplayedValue(selectedValueId);
      values = new String[]{selectedValueId, selectedValue};
      // Rows are only added for ids not already matched. removeValue below still runs for every
      // given id, so each one leaves the viewer either way.
      if(!vector.contains(selectedValueId))
      {
        cell = new LyTableCell(values[1]);
        _list.addItem(new LyTableCell[]{cell}, values[0], (Image) null, null, null, -1);
      }
      
      // Finally remove the value
      _autoCompletionViewer.removeValue(selectedValueId);
    }
  }

  /**
   *  Gets the list of the internal selected values
   *  @return a string containing the list of the selected values
   */
  public String getValue()
  {
    // Starts as null so that an empty table returns null, not an empty string. For example, ids
    // "a" and "b" give "a" ITEM_SEP "b".
    StringBuffer result = null;
    String   item;
    int n = _list.getCount();
    for(int i = 0; i < n; i++)
    {
      if(result == null)
        result = new StringBuffer();
      else
        result.append(ITEM_SEP);
      item = _list.getItemId(i);
      result.append(item);
    }
    return(result == null ? null : result.toString());
  }

  //***************************************************************************
  public LyActionTransmitter getActionTransmitter()
  {
    if(_actionTransmitter == null)
      _actionTransmitter = new LySimpleActionTransmitter();
    return(_actionTransmitter);
  }

  //***************************************************************************
  /**
   *  This component has no selection capability. Selection are inside  the internal table displayer
   */
  public LySelectionTransmitter getSelectionTransmitter()
  {
    return(null);
  }

  /**
   *  Prepares For being destroyed.
   */
  public void free()
  {
    // Only the "select" and "unselect" images are released here.
    if(_buttonSelect != null)
    {
      LySwtTool.setImage(_buttonSelect, null, false);
    }
    if(_buttonUnselect != null)
    {
      LySwtTool.setImage(_buttonUnselect, null, false);
    }
  }
}
