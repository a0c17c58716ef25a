package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetValueInterface;
import leon.view.win.swing.LySwingUtils;
import leon.view.win.swing.text.LyJTextAreaDocument;
import leon.view.win.swing.text.LyJTextFieldDocument;

/**
 * Selector component, usually drawn as an editable text zone (single line) with a 
 * launcher for another choice zone (either a list or a JMenuItem for example).
 * Some action listener (LyActionListener) can register against it to detect choice
 * by the user.
 * <p>A sizing hint can be set, based on the number of caracters.
 */
public class LyJSelector extends JPanel implements FocusListener, KeyListener, LyGetValueInterface, LySetValueInterface, LyActionListener, LyEventTransmitter, LySetEditableInterface, LySetIdleInterface, LyIsIdleInterface {
	private static final long serialVersionUID = -6399735449862159316L;
/** Version identifier. */
  public static final String __VERSION = "$Id: LyJSelector.java 34856 2012-03-19 14:05:02Z pgarnier $";

  /** Text field displaying the chosen value. */
  protected LyJTextField _text;
  /** Panel holding the buttons placed to the right of the text field. */
  protected JPanel _buttons;
  /** Number of characters in the displayed string for sizing. */
  protected int _maxChars;
  /** Text to hold on events transthrowing to avoid unnecessary actions. */
  protected String _lastValue;
  /** This status indicates whether we have changed value in programmatic way. */
  protected boolean _idle;
  /** The action transmitter. */
  protected LyActionTransmitter _actionTransmitter;
  /** Enabled color. */
  protected Color _enabledColor;
  /** Disabled color. */
  protected Color _disabledColor;
  /** The environnement of use. */
  protected LyEnvironment _env;
  /** Reflect if this selector has already gained focus before losing it. */
  protected boolean _hasGainedFocus;
  /** Reflect if the field is editable by the user. */
  protected boolean _editable;
  /** The width of the component in pixels (as a sizing hint). Not used if not positive. */
  protected int _width;
  /** Specify if arrows must be present or not. */
  protected boolean _useArrows ;

  /** Flag indicating if the buttons are allowed to be enabled. */
  protected boolean _autorizeEnabledButtons;

  /**
   * Editable by default. init() runs before any value is set.
   */
  protected LyJSelector(LyEnvironment env, boolean useArrows){
      _useArrows = useArrows ;
      _env = env;
      _editable = true;
      init();
  }

  /**
   * The action transmitter is created lazily, so setting the initial value here notifies nobody.
   */
  public LyJSelector(String value, LyEnvironment env, boolean useArrows) {
      this(env, useArrows);
      if (value != null) {
        setValue(value);
      }
  }

  /**
   * Initialize the selector.
   *
   */
  protected void init() {
    // A value of -1 means no character limit and no width hint.
    _maxChars = -1;
    _width = -1;
    _text = textFieldFactory();
    _text.addKeyListener(this);
    _hasGainedFocus = false;
    _idle = false;
    _autorizeEnabledButtons = true;
    JPanel centerPanel = new JPanel(new BorderLayout());
    centerPanel.add(_text, BorderLayout.CENTER);
    // The button panel exists only with arrows, and addButton requires it.
    if ( _useArrows) {
        _buttons = new JPanel() ;
        _buttons.setLayout(new GridBagLayout());
        _buttons.setOpaque(false);

      centerPanel.add(_buttons, BorderLayout.EAST);
    }
    this.setLayout(new BorderLayout());
    this.add(centerPanel, BorderLayout.CENTER);

    _text.addFocusListener(this);
    // Baseline for change detection in focusLost.
    _lastValue = getValue();

    _enabledColor = null;
    _disabledColor = null;
      
    // The right edge stays open when buttons follow, because their own borders close it.
    _text.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(1, 1, 1, _useArrows ?  0 : 1,
        UIManager.getColor("TextField.darkShadow")),
        BorderFactory.createEmptyBorder(1, 2, 1, 2)));

    // A null background makes this panel and its direct children show the parent's background.
    setBackColor(null);
  }

  /**
   * Add a button to the right of the text field.
   *
   */
  public LyJButton addButton(Image image, String label) {
      // Only valid when built with arrows. The button never takes focus, so clicking it leaves
      // focus in the text field.
      LyJButton button = new LyJButton(image, label, null, "selector_button" ) {
		private static final long serialVersionUID = 714474171529528225L;

		@Override
		public boolean isFocusTraversable() {
              return false;
          }
      };

    button.setRequestFocusEnabled(false);
    button.setOpaque(true);
    button.setRollover(false);
    button.setContentAreaFilled(false);
    // Button actions reach this selector's listeners through actionPerformed.
    LyActionTransmitter transmitter = button.getActionTransmitter();
    if (transmitter != null) {
      transmitter.addActionListener(this);
    }

    // Set the border (the top bar only for the first button)
    int topBorder = 1;
    // Buttons are stacked one per row, so only the first draws a top line and each later one sits
    // on the bottom line of the one above.
    if (_buttons.getComponentCount() > 0) {
	topBorder = 0;
    }
      button.setBorder(BorderFactory.createMatteBorder(topBorder, 1, 1, 1,
          UIManager.getColor("TextField.darkShadow")));

    _buttons.add(button, buildButtonConstraint());
    return button;
  }


    /**
     * Each button fills a whole row, and the rows share the height equally.
     */
    protected GridBagConstraints buildButtonConstraint() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        return constraints;
    }
    
  public void setEnabledColor(Color color) {
    _enabledColor = color;
  }
  
  public void setDisabledColor(Color color) {
    _disabledColor = color;
  }
  
  public void setComponent(Component comp) {
      add(comp, BorderLayout.EAST);
  }

  public void setBackColor(Color color) {
    super.setBackground(color);
    int n = getComponentCount();
    for ( int i = 0; i < n ; ++i ) {
        this.getComponent(i).setBackground(color);
    }

  }

  /**
   * Relays the event unchanged, so its source stays the button.
   */
  @Override
public void actionPerformed(LyActionEvent actionEvent) {
    if (_actionTransmitter != null) {
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }

  @Override
public void keyTyped(KeyEvent evt){
      
  }
  
  @Override
public void keyPressed(KeyEvent evt){
      // Enter commits like a focus loss. This clears _hasGainedFocus, so the next real focus loss
      // sends no second event. The null event is never read.
      int key = evt.getKeyCode();
      if (key == KeyEvent.VK_ENTER ){
          //change of value may occur
          focusLost(null);
      }
  }
  
  @Override
public void keyReleased(KeyEvent evt){
      
  }
  /**
   * Give an indication on the number of characters to be displayed by the text field.
   * This sizing hint is propagated to the text field so after this call the size 
   * can be different.
   *
   */
  public void setMaxChars(int maxChars) {
    _maxChars = maxChars;
    _text.setColumns(maxChars);
      ((LyJTextFieldDocument) _text.getDocument()).setMaxChars(maxChars);
  }
    
    /**
     * Uses the underlying text field method setColumns().
     * This gives a hint to the size of the component that uses this selector.
     *
     */
    public void setNCols(int n) {
	_text.setColumns(n);
    }

  /**
   * Give an indication on the width of the component in pixels. Can be used as a sizing hint.
   *
   */
  public void setWidth(int width) {
    _width = width;
  }

  @Override
public Dimension getPreferredSize() {
      Dimension result = super.getPreferredSize();
      // Only the width is overridden; the height comes from the layout.
      if (_width > 0) {
          return new Dimension(_width, result.height) ;
      } else {
          return result;
      }
  }

  /**
   * Access to the LyJTextField used.
   *
   * @return text field.
   */
  public LyJTextField getTextField() {
    return _text;
  }

  /**
   * Access to the button panel used.
   *
   * @return button panel.
   */
  public JPanel getButtons() {
    return _buttons;
  }

  /**
   * LyGetValueInterface interface implementation.
   *
   */
  @Override
public String getValue() {
      // Reads the document directly and falls back to the field's text on a bad location.
      Document doc = _text.getDocument();
      String value;
      try {
          value = doc.getText(0 , doc.getLength());
      } catch (BadLocationException e) {
          value = _text.getText();
      }
      return value;
  }

  /**
   * LySetValueInterface interface implementation.
   * After calling the method, an action is generated for potential listeners, to signal
   * value change.
   *
   */
  @Override
public final void setValue(String str ) {
      setValue(str, true);
  }
  
  /**
   * LySetValueInterface interface implementation.
   * After calling the method, an action is generated for potential listeners, to signal
   * value change. if parameter notify is set, else no action is generated.
   *
   */
public void setValue(String str, boolean notify) {
      // Null is treated as empty. An unchanged value sends no event.
      String set = str;
    if (set == null)
        set = "";

    if (_maxChars > 0 && set.length() > _maxChars)
        set = str.substring(0, _maxChars);

    if (valueDiffersFrom(set)) {
	    try {
		    ((LyJTextAreaDocument) _text.getDocument()).setString(str == null ? "" : str);
	    } catch (BadLocationException e) {
		// ignored
	    }
            // Stored as read back, so later comparisons use what the document actually holds.
            _lastValue = getValue();
	    
	    if (notify) {
		// Sent only when notify is set, the selector is not idle and a transmitter exists. Type 2
		// matches the event sent by focusLost.
		if (!_idle  && _actionTransmitter != null) {
		    _actionTransmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
		}
	    }
	}
  }

    /**
     * Checks if the given value differs from the current/old one.
     * @return true or false
     */
    protected boolean valueDiffersFrom(String value) {
          return !(getValue().equals(value));
    }

    /**
     * Sets this selector to autorize its buttons to be enabled or not when setEnabled
     * with true argument is called.
     * This flag does not affect the automatic check of the buttons enable state done internally.
     */
    public synchronized void setAutorizeEnabledButtons(boolean enable)
    {
        // Acts only on a change of the flag.
        if (enable != _autorizeEnabledButtons) {
            _autorizeEnabledButtons = enable;
            checkButtons();
        }
    }
        
    
  /**
   * The text and buttons are enabled/disabled together.
   */
  @Override
public synchronized void setEnabled(boolean enable) {
      // The background follows the enabled or disabled color, and a null color clears it.
      // checkButtons runs last, so its per-button result wins over the panel state.
      super.setEnabled(enable);
      _text.setEnabled(enable);
      if (_buttons != null) {
        _buttons.setEnabled(enable && isEditable());
      }

      Color bgColor;
      if (enable) {
        bgColor = _enabledColor;
      } else {
        bgColor = _disabledColor;
      }
      setBackground(bgColor);

      checkButtons();
  }

  /**
   * Check if the buttons are enabled or not.
   */
  protected void checkButtons() {
    // A button is enabled only while the selector is enabled and editable and buttons are
    // authorized. Without arrows there is nothing to update.
    if (_buttons == null) {
      return;
    }
    for (int i = 0, n = _buttons.getComponentCount(); i < n; i++) {
	Component component = _buttons.getComponent(i);
	component.setEnabled(isEnabled() && isEditable() && _autorizeEnabledButtons);
    }
  }
    
  public LyJTextField textFieldFactory() {
      LyJTextField text = new LyJTextField(_env) {
		private static final long serialVersionUID = 4510201261234596706L;

		@Override
          public int getColumnWidth() {
            // Column width is one character of the current font, so setColumns and setMaxChars
            // count characters.
            return LySwingUtils.getFontCharWidth(this ,this.getFont());
          }

          @Override
          public Dimension getMaximumSize() {
              // The field never grows beyond its preferred size in layouts that honour maximum
              // size.
              return this.getPreferredSize();
          }
      };
      
      text.setDocument(new LyJTextFieldDocument(0) {
		private static final long serialVersionUID = -2789472984860384L;

		@Override
   		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
                    super.insertString(offset, str, a);

                    // re-check the button states after any insertion, typed or pasted
        			checkButtons() ;
             }
      });
      return text;
      
  }

  @Override
public void requestFocus() {
    _text.requestFocus();
  }

  @Override
public void focusGained(FocusEvent e) {
    // The value on entry, compared against in focusLost.
    _lastValue = getValue();
    _hasGainedFocus = true;
  }

  // Launch an action event if possible
  @Override
public void focusLost(FocusEvent e) {
      // Sends at most one event per focus gain, and only when the value differs from the value on
      // entry and the selector is not idle.
      if (!_hasGainedFocus) {
          return;
      }
      _hasGainedFocus = false;

      String value = getValue();
      if (!_idle) {
          if ((_lastValue == null && value != null) || (_lastValue != null && !_lastValue.equals(value))) {
              if (_actionTransmitter != null) {
                _actionTransmitter.processActionEvent(new LyActionEvent(this, null, value, 2));
              }
          }
      }
  }
  
  public void setIdle(boolean status){
  	// While idle, neither setValue nor focusLost sends events.
  	_idle = status;
  }
  
  public boolean isIdle(){
  	return _idle ;
  }

  /**
   * @return value of editable property.
   */
  public boolean isEditable() {
    return _editable;
  }

  /**
   * Should the component be editable by user. Depending on look and
   * feel, other properties might be set (background color).
   *
   * @param editable value of editable property.
   */
  @Override
public void setEditable(boolean editable) {
    // The JPanel constructor may set colors and font before _text exists, hence the null checks
    // here and in setBackground and setFont.
    if ( _text != null ) {
        _text.setEditable( editable );
        if (_buttons != null) {
          _buttons.setEnabled(editable && isEnabled());
        }

	Color bgColor;
	if (editable && _text.isEnabled()) {
          bgColor = _enabledColor;
	} else {
          bgColor = _disabledColor;
	}
	setBackground(bgColor);
    }
    // Must be assigned before checkButtons, which reads isEditable().
    _editable = editable;
    checkButtons();
  }

  @Override
public void setBackground( Color color ) {
      // Only the text field takes the color; setBackColor colors the panel itself.
      if ( _text != null ) {
          _text.setBackground( color );
      }
  }
    
    @Override
    public void setFont( Font font ) {
        if ( _text != null ) {
            _text.setFont( font );
        }
    }
    
    @Override
  public LyActionTransmitter getActionTransmitter() {
    // Created on first request. Until then no events are sent.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }

    return _actionTransmitter;
  }

    @Override
public LySelectionTransmitter getSelectionTransmitter() {
        // This selector never emits selection events.
        return null ;
    }

    @Override
    public void addKeyListener(KeyListener listener){
        // Key events arise in the text field, so listeners are attached there.
        _text.addKeyListener(listener);    
    }
/*
 *	End of LyJSelector implementation
 */
}
