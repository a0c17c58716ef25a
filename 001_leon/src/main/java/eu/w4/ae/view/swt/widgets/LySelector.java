package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetValueInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * This class is an SWT implementation of a <code>LySelector</code>
 * It is used to select data.
 */
// SWT ITEM
public class LySelector extends Composite implements ModifyListener,
							FocusListener,
							VerifyListener,
							SelectionListener,
							KeyListener,
							TraverseListener,
							LyGetValueInterface,
							LySetValueInterface,
							LyEventTransmitter,
							LySetEditableInterface {

  /** exact version of the class. */
  public static final String __VERSION = "$Id: LySelector.java 36232 2012-07-09 14:24:34Z jdoe $"; //NLS-1$
  
  /* ************************************************************
    CONSTRUCTORS
   ************************************************************/
  
  /**
   * Constructor of this <code>LySelector</code>.
   * @param parent (required) the parent of this component.
   * @param flatMode (required) is this selector a Flat one?
   * @param displayArrows (required) does the selector must display arrows for increase/decrease value?
   */
  protected LySelector(Composite parent, boolean flatMode, boolean displayArrows) {
    super(parent, (flatMode ? SWT.FLAT : 0));
    _useArrows = displayArrows;
    _flatMode = flatMode;
    _hasRepetitorSentEvent = false;
    // creates the grid layout used to handle this LySelector
    GridLayout gridLayout = new GridLayout(10, false);
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    if (_flatMode) {
      // The 2-pixel margin leaves room for the painted flat border.
      gridLayout.marginWidth = 2;
      gridLayout.marginHeight = 2;
    }
    else {
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
    }
    setLayout(gridLayout);
    // The overridden setBackground only colors the children and never calls super, so this is the
    // only place the composite's own background is set.
    super.setBackground(null);
    setContent();
  }

  /**
   * Constructor of this <code>LySelector</code>.
   * @param parent (required) the parent of this component.
   * @param value (optional) the initial value of this component.
   * @param flatMode (required) is this selector a Flat one?
   * @param displayArrows (required) does the selector must display arrows for increase/decrease value?
   */
  public LySelector(Composite parent, String value, boolean flatMode, boolean displayArrows) {
    this(parent, flatMode, displayArrows);
    if (value != null) {
      // No action is fired for the initial value.
      setValue(value, false);
    }
  }

  /**
   * Creates the interface of this <code>LySelector</code>.
   */
  protected void setContent() {
    // initiate values
    _maxChars = -1;
    _nCols = 0;
    // creates the text panel, and the text field
    int textStyle = SWT.BORDER;
    // Flat mode drops the native border; _LySelectorPaintListener draws one instead.
    if (_flatMode) { 
      textStyle = SWT.NONE; 
    }
    _textPanel = new Composite(this, textStyle);
    // layout
    GridLayout gridLayout = new GridLayout(2, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    _textPanel.setLayout(gridLayout);
    // text component
    _text = textFieldFactory();
    _text.addVerifyListener(this);
    _text.addModifyListener(this);
    _text.addFocusListener(this);
    _textPanel.setBackground(_text.getBackground());
    // Key listener of this component
    addTraverseListener(this);
    addFocusListener(this);
    // adds the layout data of this panel
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    _textPanel.setLayoutData(gd);
    // creates the panel of buttons, and FillLayout for la layout of buttons
    _buttonPanel = new Composite(_textPanel, SWT.NONE);
    FillLayout f = new FillLayout(SWT.VERTICAL);
    f.marginHeight = 0;
    f.spacing = 0;
    _buttonPanel.setLayout(f);
    _buttonPanel.setBackground(getBackground());
    // adds the layout data of this panel
    gd = new GridData();
    gd.verticalAlignment = GridData.FILL;
    // _nCols is still 0 here, so the height comes from one row of text plus 3 pixels.
    gd.heightHint = LySwtUtils.getSize(this, _nCols, 1).y+3;
    // A zero width hint hides the button column when arrows are not shown.
    if (!_useArrows) { gd.widthHint = 0; }
    _buttonPanel.setLayoutData(gd);
    _idle = false;
    _lastValue = getValue();
    _enabledColor = null;
    _disabledColor = null;
    _editable = true;
    // Only the text panel is in the tab list, so tab traversal skips the buttons.
    Control[] tabList = new Control[1];
    tabList[0] = _textPanel;
    setTabList(tabList);
    _enabled = true;
    // Paint listener if flat mode
    if (_flatMode) {
      addPaintListener(new _LySelectorPaintListener());
    }
    _autorizeEnabledButtons = true;
  }
  
  /**
   * Adds a button to this <code>LySelector</code>.
   * @param image (required) the image of the button.
   * @return the newly created Button.
   */
  public final Button addButton(Image image) {
    return addButton(image, null);
  }
  
  /**
   * Adds a button to this <code>LySelector</code>.
   * @param image (required) the image of the button.
   * @param tooltipText (optional) the tootip text of the button.
   * @return the newly created Button.
   */
  public Button addButton(Image image, String tooltipText) {
    Button button;
    if (_flatMode) {
      button = new Button(_buttonPanel, SWT.FLAT);
    }
    else {
      button = new Button(_buttonPanel, SWT.PUSH);
    }
    // sets the background color
    Color bg = _buttonPanel.getBackground();
    button.setAlignment(SWT.CENTER);
    button.setToolTipText(tooltipText);
    // This sets the background on the caller's Image object itself, so the change applies wherever
    // that image is shown.
    image.setBackground(bg);
    button.setImage(image);
    // adds the selection listener
    button.addSelectionListener(this);
    // The repeat listeners are attached only when enableRepeat() returns true, which this class
    // never does; subclasses that return true get press-and-hold repetition.
    if (enableRepeat()) {
      _LySelectorMouseEventListener mouseListener = new _LySelectorMouseEventListener();
      button.addMouseListener(mouseListener);
      button.addMouseTrackListener(mouseListener);
    }
    return button;
  }
  
  /* ************************************************************
    PROTECTED VARIABLES
   ************************************************************/
  
  // internal variables
  /** text field handling content value. */
  protected Text _text;
  /** panel containing both the text, and the buttons. */
  protected Composite _textPanel;
  /** panel containing all the buttons. */
  protected Composite _buttonPanel;
  /** max characters allowed in the text field. */
  protected double _maxChars;
  /** last value notified to the action transmitter. */
  protected String _lastValue;
  /** true if actions will be ignored (workflow does not watch them). */
  protected boolean _idle;
  /** action transmitter to fire for workflow. */
  protected LyActionTransmitter _actionTransmitter;
  /** displayed background color while the <code>LySelector</code> is enabled. */
  protected Color _enabledColor;
  /** displayed background color while the <code>LySelector</code> is disabled. */
  protected Color _disabledColor;
  /** displayed background color. */
  protected Color _backgroundColor;
  /** displayed border color. */
  protected Color _borderColor;
  /** internal variable storing enabled status. */
  protected boolean _enabled;
  /** internal variable storing editable status. */
  protected boolean _editable;
  /** internal variable storing if this selector must be flat mode. */
  protected boolean _flatMode;
  /** does the selector must display arrows for increase/decrease value?. */
  protected boolean _useArrows;
  /** action repetitor thread. */
  protected _LyButtonRepetitor _repetitor;
  /** number of columns. */
  protected int _nCols;
  /** internal variable to know if the repetitor thread has launched a LySelectorEvent. */
  protected boolean _hasRepetitorSentEvent;
  /** internal variable to know if the text content must be selected when receiving focus */
  protected boolean _selectTextOnFocus;
  /** true if the buttons are allowed to be enabled. */
  protected boolean _autorizeEnabledButtons;
  
  /* ************************************************************
    PUBLIC METHODS
   ************************************************************/

  /**
   * Sets the displayed background color while the <code>LySelector</code> is enabled.
   * This can useful if the user want to have a different background color.
   * @param color the displayed background color.
   */
  public void setEnabledColor(Color color) {
    _enabledColor = color;
  }

  /**
   * Sets the displayed background color while the <code>LySelector</code> is disabled.
   * This can useful if the user want to have a different background color.
   * @param color the displayed background color.
   */
  public void setDisabledColor(Color color) {
    _disabledColor = color;
  }
  
  /**
   * Sets the color of the border drawn in flat mode.
   * @param color the displayed border color.
   */
  public void setBorderColor(Color color) {
    _borderColor = color;
  }

  /* ************************************************************
    ACTION LISTENER METHODS
   ************************************************************/

  /**
   * Receives an action event thrown by a button.
   * @param selectionEvent the respective action event.
   */
  // SWT ITEM
  public void widgetSelected(SelectionEvent selectionEvent) {
    sendSelectionEvent(selectionEvent, false);
  }
  
  /**
   * Sends a the parameter SelectionEvent to this LySelector listeners.
   * It can ignore the event depending of current repeat thread status.
   * @param selectionEvent
   */
  protected void sendSelectionEvent(SelectionEvent selectionEvent, boolean force) {
    if (!force) {
      // The mouse release that ends a held button still reaches widgetSelected; if the repetitor
      // already sent an event, that one selection is swallowed and the flag is cleared, so holding
      // a button never yields an extra action on release.
      if (_hasRepetitorSentEvent) {
        _hasRepetitorSentEvent = false;
        return;
      }
      // While the repetitor runs, selections coming from SWT are dropped; the repetitor delivers
      // its own events through the force path instead.
      if (_repetitor != null && _repetitor.isRunning()) {
        return;
      }
    }
    // generates an event for the workflow
    if (_actionTransmitter != null) {
      LyActionEvent evt = new LyActionEvent(this);
      evt.setSourceId("selector_button");
      _actionTransmitter.processActionEvent(evt);
    }
  }

  // SWT ITEM
  /**
   * Receives an action event thrown by a button.
   * @param actionEvent the respective action event.
   */
  public void widgetDefaultSelected(SelectionEvent actionEvent) {
  }
  
  /* ************************************************************
    MODIFY/VERIFY LISTENER METHODS
   ************************************************************/

  /**
   * Verify modifications in the <code>LySelector</code> text field.
   * depending of its content.
   * @param evt the modify event.
   */
  // SWT ITEM
  public void verifyText(VerifyEvent evt) {
    char keyChar = evt.character;
    // Verify events with no character, such as those raised by setText, are never blocked.
    if (keyChar == 0) { 
      // nothing to do
      return; 
    }
    int key = evt.keyCode;
    // At the limit, typing with no selection is refused, but navigation and deletion keys still
    // pass. With a selection, typing replaces it and is allowed. For example, with _maxChars 10
    // and 10 characters, "x" is refused and BS is accepted.
    if (_maxChars > 0 && getValue().length() == _maxChars) {
      Point selection = _text.getSelection();
      if (selection.x == selection.y && 
          key != SWT.ARROW_RIGHT && 
          key != SWT.ARROW_LEFT && 
          key != SWT.DEL && 
          key != SWT.BS && 
          key != SWT.TAB && 
          key != SWT.HOME && 
          key != SWT.END) {
        evt.doit = false;
      }
    }
    // Enter commits the value through the same path as leaving the field; the null event gets past
    // the guard in focusLost.
    if (key == SWT.CR) {
      //TODO the trigger of this method should call the updateWorkflow instead of a "fake" focusLost
      focusLost(null);
    }
  }
  
  /**
   * Check the modifications done in the <code>LySelector</code> text field.
   * depending of its content.
   * @param evt the modify event.
   */
  // SWT ITEM
  public void modifyText(ModifyEvent evt) {
    // setValue calls setText, which fires modifyText again; the second pass finds the length
    // within _nCols, so this recursion stops after one level. That setValue call also notifies an
    // action.
    if (_maxChars != Double.MAX_VALUE && _maxChars != Double.POSITIVE_INFINITY && _maxChars > 0) {
      String str = getValue();
      if (str != null && str.length() > _nCols) {
        // truncate the filed content
        // if a truncation has to be made (_nCols is smaller than str.length)
        str = str.substring(0, _nCols);
        setValue(str);
      }
    }
    // checks the buttons
    checkButtons();
  }
  
  /* ************************************************************
    STATES METHODS
   ************************************************************/
  
  /**
   * @param maxChars
   */
  public void setMaxChars(double maxChars) {
    _maxChars = maxChars;
  }
  
  /**
   * Sets the number of columns for this component.
   * @param nCols (required) the number of columns.
   */
  public void setNCols(int nCols) { 
    _nCols = nCols;
    // The width is what LySwtUtils computes for nCols characters of the text's font.
    Point size = LySwtUtils.getSize(_text, nCols, 1);
    setWidth (size.x);
  }
  
  /**
   * Sets the width of this LySelector.
   * @param width the width to be set.
   */
  public void setWidth(int width) {
    GridData gridData = new GridData();
    gridData.widthHint = width;
    gridData.verticalAlignment = GridData.CENTER;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    _text.setLayoutData(gridData);
  }
  
  /**
   * @return text field value
   */
  public String getValue() {
    return _text.getText();
  }
  
  /**
   * Sets the text field value, and notify an action at the end, if value is different than the actual one.
   * @param str
   */
  public final void setValue(String str) {
    setValue(str, true);
  }
  
  /**
   * Sets the text field value, and notify an action at the end if it is requested, if value is different than the actual one.
   * @param str
   * @param actionNeeded
   */
  public void setValue(String str, boolean actionNeeded) {
    // null is treated as the empty string.
    String value = (str == null) ? "" : str;
    // When a max length is set, the value keeps only its first _nCols characters; for example
    // "abcdef" with _nCols 4 becomes "abcd".
    if (_maxChars != Double.POSITIVE_INFINITY && _maxChars > 0) {
      if (value.length() > _nCols) {
        // truncate the filed content
        // if a truncation has to be made (_nCols is smaller than str.length)
        value = str.substring(0, _nCols); 
      }
    }
    // An unchanged value neither touches the text nor fires an event.
    if (valueDiffersFrom(value)) {
      _text.setText(value);
      // Recording the committed value stops a later focusLost from firing the same change a second
      // time.
      _lastValue = getValue();
      if (actionNeeded && !_idle && _actionTransmitter != null) {
        // Idle is set around the notification so that a handler calling setValue on this selector
        // fires no nested action event.
        setIdle(true);
        _actionTransmitter.processActionEvent(new LyActionEvent(this, null, _lastValue, 2));
        setIdle(false);
      }
    }
  }

  /**
   * @return the text component encapsulated by the panel
   */
  public Text getTextComponent() {
    return _text;
  }
  
  /**
   * @return the panel containing the text component
   */
  public Composite getTextPanelComponent() {
    return _textPanel;
  }
  
  /**
   * @param str
   * @return true if str differs from actual value
   */
  protected boolean valueDiffersFrom(String str) {
    if (getValue() == null) {
      if (str != null) {
        return true;
      }
      return false;
    }
    return !getValue().equals(str);
  }

  /* ************************************************************
    COMPONENT METHODS
   ************************************************************/

  /**
   * Set enable status to the component
   * @param enable enable status
   */
  public synchronized void setEnabled(boolean enable) {
    // isEnabled is overridden to return _enabled, so the field must be kept in step with super.
    super.setEnabled(enable);
    _enabled = enable;
    _text.setEnabled(enable);
    if (_buttonPanel != null) {
      _buttonPanel.setEnabled(enable && isEditable());
    }
    // Buttons are enabled only when the selector is both enabled and editable.
    enableButtons(enable && isEditable());
    // Colors
    Color bgColor;
    if (enable && isEditable()) {
      bgColor = _enabledColor;
    } 
    else {
      bgColor = _disabledColor;
    }
    // The chosen color may be null when none was set; SWT then uses the default background.
    setBackground(bgColor);
    // This also applies _autorizeEnabledButtons, so it can disable buttons enabled just above.
    checkButtons();
  }

  protected void enableButtons(boolean status) {
    // Does nothing until the button panel exists.
    if (_buttonPanel == null) { return; }
    Control[] children = _buttonPanel.getChildren();
    int n = children.length;
    for (int i=0; i<n; i++) {
      Control child = children[i];
      child.setEnabled(status);
    }
  }

  /**
   * @return the enabled status of the component
   */
  public boolean isEnabled() {
    return _enabled;
  }

  /**
   * check the status of the buttons.
   * Synchronised with the enable status of the component
   */
  protected void checkButtons() {
    enableButtons(isEnabled() && isEditable() && _autorizeEnabledButtons);
  }
  
  /**
   * factory method to create the text field
   * @return the created text field
   */
  public Text textFieldFactory() {
    return new Text(_textPanel, SWT.NONE);
  }
  
  /**
   * Sets the boolean flag indicating if the text contained in this selector must be selected when receiving focus. True is the text will be selected, false otherwise.
   * @param status the status to set.
   */
  public void setSelectTextOnFocus(boolean status) {
    _selectTextOnFocus = status;
  }
  
  // SWT ITEM
  /**
   * this this field can't handle the focus, it tansfers it to the text component
   * @param e
   */
  public void focusGained(FocusEvent e) {
    // The composite forwards focus to the text field.
    if (e.widget == this) {
      _text.setFocus();
      return;
    }
    else if (e.widget == _text) {
      // By default the caret goes to the end; with select-on-focus the whole text is selected.
      int caret = (_text.getText() == null) ? 0 : _text.getText().length();
      if (_selectTextOnFocus) {
        _text.setSelection(0, caret);
      }
      else {
        _text.setSelection(caret);
      }
    }
    // This snapshot is the baseline focusLost compares against.
    _lastValue = getValue();
  }

  // SWT ITEM
  public void focusLost(FocusEvent e) {
    // if we are in the case of avoid listeners
    if (e != null && e.widget == this) {
      return;
    }
    String value = getValue();
    // An event fires only when the text differs from the value seen at focus gain or at the last
    // commit. While idle nothing happens, and _lastValue is not updated either, so the change is
    // reported at a later commit.
    if (!_idle && ((_lastValue == null && value != null) || (_lastValue != null && !_lastValue.equals(value)))) {
      // fires event
      if (_actionTransmitter != null) {
        _actionTransmitter.processActionEvent(new LyActionEvent(this, null, value, 2));
      }
      _lastValue = value;
    }
  }
  
  /**
   * Set if the <code>LySelector</code> must be idle or not.
   * Idle mean there is no generated event when modifying the component.
   * @param status the status of the component
   */
  public void setIdle(boolean status) {
    _idle = status;
  }
  
  /**
   * Get if the <code>LySelector</code> is idle or not.
   * Idle mean there is no generated event when modifying the component.
   * @return the status of the component
   */
  public boolean isIdle() {
    return _idle;
  }

  /**
   * check editable status of this component.
   * if not editable, the buttons are disabled
   */
  public boolean isEditable() {
    return _editable;
  }
  
  /**
   * Set editable status of this component.
   * if not editable, the buttons are disabled
   * @param editable editable status of the component
   */
  public void setEditable(boolean editable) {
    _editable = editable;
    if (_text != null) {
      _text.setEditable(editable);
      // Propagates to the button panel
      if (_buttonPanel != null) {
        _buttonPanel.setEnabled(editable && isEnabled());
      }
      // Propagates to buttons implied in that "SelectionChange". 
      enableButtons(editable && isEnabled());
      Color bgColor;
      if (editable && _text.isEnabled()) {
        bgColor = _enabledColor;
      }
      else {
        bgColor = _disabledColor;
      }
      setBackground(bgColor);
    }
    checkButtons();
  }
  
  /**
   * @param color the background color to set
   */
  public void setBackground(Color color) {
    _backgroundColor = color;
    // Text
    if (_text != null) {
      _text.setBackground(color);
    }
    // Panes
    if (_textPanel != null) { 
      _textPanel.setBackground(color); 
    }
    if (_buttonPanel != null) {
      _buttonPanel.setBackground(color); 
    }
  }

  /**
   * @param color the foreground color to set
   */
  public void setForeground(Color color) {
    super.setForeground(color);
    _text.setForeground(color);
  }

  /**
   * @param font the font to set
   */
  public void setFont(Font font) {
    // Only the text gets the font; the width is recomputed because the column width depends on the
    // font.
    _text.setFont(font);
    if (_nCols > 0) {
      setNCols(_nCols);
    }
  }
  
  // SWT ITEM
  public LyActionTransmitter getActionTransmitter() {
    // Created lazily, so it is never null after this call, while other code paths still check for
    // null.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }

  public LySelectionTransmitter getSelectionTransmitter(){
    return null;
  }


  // SWT ITEM
  /**
   * Receives an key event thrown by a button.
   * @param keyEvent the respective key event.
   */
  public void keyPressed(KeyEvent keyEvent) {
    // UNUSED
  }

  /**
   * Receives an key event thrown by a button.
   * @param keyEvent the respective key event.
   */
  public void keyReleased(KeyEvent keyEvent) {
    // UNUSED
  }

  /**
   * Receives an traverse event thrown by a button.
   * @param traverseEvent the respective traverse event.
   */
  public void keyTraversed(TraverseEvent traverseEvent) {
    // Traversal out of the selector is always allowed.
    traverseEvent.doit = true;
  }

  protected boolean enableRepeat() { 
    return false; 
  }
  
  /**
   * Called when a button is pressed.
   * @param status the status of the button
   * @param caller the source button of the event
   */
  public void setPressed(boolean status, Button caller) {
    if (!enableRepeat()) { 
      return; 
    }
    // kills previous repeats, if any
    if (_repetitor != null) {
      // At most one repetitor exists; the previous one is told to stop before a new press starts
      // another.
      _repetitor.stopRepeat();
      _repetitor = null;
    }
    if (status) {
      // creates and launches a new one
      _repetitor = new _LyButtonRepetitor(caller);
      _repetitor.repeatAction();
    }
  }

  /**
   * Adds a key listener to the text component.
   * @param keyListener
   */
  public void addTextKeyListener(KeyListener keyListener) {
    if (_text != null) {
      _text.addKeyListener(keyListener);
    }
  }

  /**
   * Adds a traverse listener to the text component.
   * @param traverseListener
   */
  public void addTextTraverseListener(TraverseListener traverseListener) {
    if (_text != null) {
      _text.addTraverseListener(traverseListener);
    }
  }
  
  public Point getWidgetSize() {
    return getSize();
  }
  
  /* ************************************************************
    INNER CLASS
   ************************************************************/

  // Inner classes
  class _LySelectorMouseEventListener extends MouseAdapter implements MouseTrackListener {

    public void mouseDown(MouseEvent e) { 
      setPressed(true, (Button) e.widget);
      super.mouseDown(e);
    }
    
    public void mouseUp(MouseEvent e) {
      setPressed(false, (Button) e.widget);
      super.mouseUp(e);
    }

    public void mouseEnter(MouseEvent e) { 
    }
  
    public void mouseExit(MouseEvent e) { 
      setPressed(false, (Button) e.widget);
    }
  
    public void mouseHover(MouseEvent e) { }
    
  }

  /**
   * class that simulate a repeat action of a button.
   */
  // Thread
  class _LyButtonRepetitor extends Thread {
    
    Button _button;
    volatile boolean _running;
    
    public _LyButtonRepetitor(Button source) {
      _button = null;
      _button = source;
      // sets the name of the thread (use for debug)
      setName("BF AppEngine : SWT button repetitor thread");
    }

    /**
     * Launch the repeat action
     */
    public void repeatAction() {
      _running = true;
      start();
    }

    /**
     * Stops the repeat action
     */
    public void stopRepeat() {
      _running = false;
    }
    
    public boolean isRunning() {
      return _running;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
      // The first repeat fires 200 ms after the press. The gaps after that are 240, 225, 210 ms
      // and so on, shrinking by 15 until they reach 30 ms (240 - 14 * 15), then staying at 30 ms.
      int initRepeater = 200;
      int timeToWait = 240;
      try { 
        sleep(initRepeater); 
      } 
      catch (InterruptedException e) {
        e.printStackTrace();
      }
      // stopRepeat only clears the flag, so the thread ends after its current sleep rather than at
      // once.
      while (_running) {
        if (_running) {
          final _LyEventRunnable event = new _LyEventRunnable(_button, this); 
          // syncExec runs the runnable on the display thread and blocks this thread until it
          // finishes, so widgets are only touched on the UI thread and events never pile up faster
          // than they are handled.
          getDisplay().syncExec(event);
        }
        try {
          sleep(timeToWait);
          // the first wait is at initRepeater separation. 
          // Nexts are at timeToWait separation.
          if (timeToWait > 30) { 
            timeToWait -= 15;
          }
        } 
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Runnable used to simulate events comming from the source <code>Button</code>
   */
  class _LyEventRunnable implements Runnable {
    Button _button; 
    _LyButtonRepetitor _repeater;
  
    _LyEventRunnable(Button button, _LyButtonRepetitor repeater) {
      _button = button;
      _repeater = repeater;
    }
    
    public void run() {
      // the button is disabled, the repetitor must stop
      if (!_button.isEnabled()) {
        _repeater.stopRepeat();
        _repeater = null;
        return;
      }
      Event e = new Event();
      e.item = _button;
      e.widget = _button;
      SelectionEvent se = new SelectionEvent(e);
      se.item = _button;
      se.widget = _button;
      // Forced, because the repetitor is still running here and the checks in sendSelectionEvent
      // would otherwise drop its own event.
      sendSelectionEvent(se, true);
      // Set on the UI thread after every repeated event so that the selection SWT delivers on mouse
      // release is ignored once.
      _hasRepetitorSentEvent = true;
      // The event is sent first; the repetition ends afterwards if the button no longer has focus.
      if (!_button.isFocusControl()) {
        _repeater.stopRepeat();
        _repeater = null;
        return;
      }
    }
  }

  class _LySelectorPaintListener implements PaintListener {
    
    public void paintControl(PaintEvent e) {
      GC gc = e.gc;
      Point size = getWidgetSize();
      Color borderColor = _borderColor;
      if (_borderColor == null) {
        // uses a default system color for the border
        borderColor = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
      }
      gc.setForeground(borderColor);
      // SWT draws the right and bottom edges at x + width and y + height, so subtracting 1 keeps
      // the border inside the widget; a 100x20 selector gets edges at 0..99 and 0..19.
      gc.drawRectangle(0, 0, size.x - 1, size.y - 1); 
    }
  }
  
  public void setAutorizeEnabledButtons(boolean autorize) {
    // Buttons are rechecked only when the permission actually changes.
    if (autorize != _autorizeEnabledButtons) {
      _autorizeEnabledButtons = autorize;
      checkButtons();
    }
  }
}
