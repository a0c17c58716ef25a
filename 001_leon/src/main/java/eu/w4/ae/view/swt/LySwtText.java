/*
 * Builds the SWT widget for a LyText model and keeps the two in step. initialize creates either a
 * LyFormattedInput, when the model has a format, or a plain Text; setContent then attaches
 * listeners by that widget's type, so the constructor must call them in this order. Edits flow
 * back through focusLost and updateViewContent, which copy the widget value into the model label
 * and may fire an action event; setLabel pushes model values into the widget. _initialValue holds
 * the baseline text, so a change is reported only when the widget differs from it. Editable and
 * enabled changes both recompute the background from the model colours or the defaults.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyAutoCompletionViewer;
import eu.w4.ae.view.swt.widgets.LyFormattedInput;
import eu.w4.ae.view.swt.widgets.LySelector;

import java.util.ArrayList;
import java.util.Iterator;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyCharType;
import leon.view.LyConstraint;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalText;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class LySwtText extends LySwtFieldItem implements LyGraphicalText, FocusListener, ModifyListener, KeyListener, LyActionListener, LySetEnabledInterface, LySetEditableInterface, LyUpdateViewContentInterface  
{ 

  public static final String __VERSION = "$Id: LySwtText.java 36510 2012-08-17 15:43:06Z asmith $";
  
  protected LyText _text;
  protected Control _textComp;
  /**
   * Baseline for change detection. It is reset on focus gain, in updateViewContent() and before
   * notifying in modifyText.
   */
  protected String _initialValue;
  /**
   * Set only for single-line Text widgets whose model has auto-completion values. It stays null
   * otherwise and is released in free().
   */
  protected LyAutoCompletionViewer _autoCompletionViewer;

  public LySwtText(LyText text, Composite parent) 
  {
    super(text, parent);

    _text = text;
    _autoCompletionViewer = null;
    initialize(parent);
    setContent();
  }
  
  public void initialize(Composite parent)
  {
    String label = _text.getLabel();
    Font f = getFont(_text.getFont());
    if (f == null) f = parent.getFont();
    Color fontColor = getColor(_text.getFontColor());
    if (fontColor == null) fontColor = getColor("LY_DEFAULT_FONT_COLOR");
    
    if (label == null) label = ""; 
    // A non-empty format selects a LyFormattedInput with as many columns as the format's maximum
    // length. This branch returns early, so none of the Text setup below applies to it.
    if ((_text.getFormat() != null) && (_text.getFormat().length() > 0))
    {
      Image up = getImage("LY_ARROW_UP");
      Image down = getImage("LY_ARROW_DOWN");
      boolean flatMode = LySwtViewManager.SWT_XP_STYLE;
      Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");
      _textComp = new LyFormattedInput(parent, getEnvironment(), label, _text.getFormat(), up, down, flatMode, f, _text.isArrows());
      ((LySelector) _textComp).setBorderColor(borderColor);
      int nCols = ((LyFormattedInput) _textComp).getMaxLength();
      ((LyFormattedInput) _textComp).setNCols(nCols);
      if (!_text.isEditable()) setEditable(false);
      Layout parentLayout = parent.getLayout();
      if (parentLayout instanceof GridLayout)
      {
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        _textComp.setLayoutData(gd);
      }
      return;
    }
    // More than one row gives a multi-line, vertically scrolling text that either wraps or scrolls
    // horizontally. Otherwise it is a single line of LyText.DEFAULT_NCOLS columns when none are
    // set. Example: nrows 3, ncols 0, wrap off gives ncols 1 and BORDER|MULTI|V_SCROLL|H_SCROLL.
    int style = SWT.BORDER;
    
    int ncols = _text.getNCols();
    int nrows = _text.getNRows();
    if (nrows > 1) 
    {
      if (ncols <= 0) ncols = 1;
      style |= SWT.MULTI | SWT.V_SCROLL;
      if (_text.isWrap()) { style |= SWT.WRAP; } else { style |= SWT.H_SCROLL; }
    }
    else 
    {
      if (ncols <= 0) ncols = LyText.DEFAULT_NCOLS;
      nrows = 1;
    }

    if (_text.getTextAlign() == LyTextBase.TextAlign.RIGHT) style |= SWT.RIGHT;
    else
      if (_text.getTextAlign() == LyTextBase.TextAlign.CENTER) style |= SWT.CENTER;
      else style |= SWT.LEFT;

    _textComp = new Text(parent, style)
    {
      // An empty checkSubclass lets this anonymous subclass of Text be created, since SWT rejects
      // widget subclasses by default.
      protected void checkSubclass(){};
      // Repeats the row and column defaults and takes the width from LySwtUtils.getSize.
      // Multi-line height gets twice the border width plus 2 added. A positive constraint column
      // count on the parent form field is the total width, minus the sibling widths: 300 with a
      // 100-wide sibling gives 200. A positive constraint row count replaces the height directly.
      public Point computeSize(int wHint, int hHint, boolean changed)
      {
        int ncols = _text.getNCols();
        int nrows = _text.getNRows();
        if (nrows > 1) 
        {
          if (ncols <= 0) ncols = 1;
        }
        else 
        {
          if (ncols <= 0) ncols = LyText.DEFAULT_NCOLS;
          nrows = 1;
        }
        Point size = super.computeSize(wHint, hHint, changed);
        Point computedSize = LySwtUtils.getSize(_textComp, ncols, nrows);
        size.x = computedSize.x;
        if (nrows > 1) size.y = computedSize.y + 2 * getBorderWidth() + 2;
        if ((_text.getParent() instanceof LyFormField) &&
            (((LyFormField) _text.getParent()).getConstraint() != null))
        {
          LyFormField formField = (LyFormField) _text.getParent();
          LyConstraint constraint = formField.getConstraint();
          if (constraint != null)
          {
            if (constraint.getNCols() > 0)
            {
              int offset = 0;
              Composite parent = getParent();
              Control[] controls = parent.getChildren();
              int n = controls.length;
              for(int i = 0 ; i < n ; i++)
              {
                if (controls[i] != this) offset += controls[i].getSize().x;
              }
              size.x = constraint.getNCols() - offset;
            }
            if (constraint.getNRows() > 0) size.y = constraint.getNRows();
          }
        } 
        return size;
      }
    };
     

    // Echo masking applies only to single-line secret fields.
    if ((nrows <= 1) && (_text.isSecret())) ((Text) _textComp).setEchoChar('*');
    ((Text) _textComp).setText(label);
    ((Text) _textComp).setSelection(label.length());
	// A positive character count becomes a hard limit on the text length.
	if(_text.getNChars() > 0) ((Text) _textComp).setTextLimit(_text.getNChars());	
    if (_textComp instanceof Text)
    {
      _textComp.setFont(f);
      ((Text) _textComp).setText(((Text) _textComp).getText());
    }
    _initialValue = label;
    Layout parentLayout = parent.getLayout();
    if (parentLayout instanceof GridLayout)
    {
      GridData gd = new GridData();
      // In a GridLayout, multi-line fields fill and grab space in both directions. Single-line
      // fields keep their computed size, left-aligned and vertically centred.
      gd.horizontalAlignment = (nrows > 1 ? GridData.FILL : GridData.BEGINNING);
      gd.verticalAlignment = (nrows > 1 ? GridData.FILL : GridData.CENTER);
      gd.grabExcessVerticalSpace = (nrows > 1);
      gd.grabExcessHorizontalSpace = (nrows > 1);
      _textComp.setLayoutData(gd);
    }
    if (!_text.isEditable()) setEditable(false);
    if ((_textComp instanceof Text) && (_text.getNRows() <= 1))
    {
      if ((_text.getAutoCompletionValues() != null) && 
          (_text.getAutoCompletionValues().length() > 0))
      {
        String autoCompletionString = _text.getAutoCompletionValues();
        int autoCompletionMax = -1;
        
        // The value may begin with a maximum count followed by '|', e.g. "5|..." gives max 5 and
        // the rest as the list. If there is no '|' the max stays -1 and the whole string is the
        // list. If '|' is at position 0 the max also stays -1 and the '|' remains in the list
        // string.
        int pos = autoCompletionString.indexOf('|');
        String autoCompletionValue = autoCompletionString.substring(0, Math.max(pos, 0));
        if (pos > 0)
        {
          autoCompletionMax = LyTools.intFromString(autoCompletionValue);
          autoCompletionString = autoCompletionString.substring(pos + 1);
        }
        
        // The values are split on (char) 2, and the same array is passed to the viewer twice.
        String[] values = LyString.stringToList(autoCompletionString, (char) 2);
        _autoCompletionViewer = new LyAutoCompletionViewer((Text) _textComp, null, values, values, false, autoCompletionMax, getEnvironment());
      }
    }
    _textComp.setForeground(fontColor);
  } 

  public void setContent() 
  {
    // Formatted inputs report changes through their own action transmitter. Plain Text widgets are
    // observed through focus, key and modify events, plus a verify listener when char types are
    // defined.
    if (_textComp instanceof LyEventTransmitter)
    {
      LyActionTransmitter actionTransmitter = ((LyEventTransmitter) _textComp).getActionTransmitter();
      if (actionTransmitter != null) actionTransmitter.addActionListener(this);
    }
    else
      if (_textComp instanceof Text)
      {
        _textComp.addFocusListener(this);
        _textComp.addKeyListener(this);
        ((Text) _textComp).addModifyListener(this);
        if (_text.getCharTypeCount() > 0) ((Text) _textComp).addVerifyListener(new _LySwtTextVerifyListener());
      }
    if (_textComp != null)
    {
      // Both widget kinds get the form key handler. Validate notification is turned off for
      // multi-line text.
      LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
      if (_text.getNRows() > 1) keyHandler.setNotifyValidate(false);
      _textComp.addKeyListener(keyHandler);
      _textComp.addTraverseListener(keyHandler);
    }
  }

  /**
   * Type 2 events carry a value that is stored as the model label before the event is forwarded.
   * Type 14 events are forwarded unchanged, and other types are ignored.
   */
  public void actionPerformed(LyActionEvent actionEvent) 
  { 
    if (actionEvent.getType() == 2)
    {
      String value = actionEvent.getValue();
      _text.setLabel(value);
      if (_actionTransmitter != null) _actionTransmitter.processActionEvent(actionEvent);
    }
    if (actionEvent.getType() == 14)
    {
      if (_actionTransmitter != null) _actionTransmitter.processActionEvent(actionEvent);
    }
  }
  
  public void focusGained(FocusEvent e) 
  {
    if (_textComp instanceof Text)
    {
      // The text at focus gain becomes the baseline, and the caret moves to its end.
      _initialValue = ((Text) _textComp).getText();
      int caret = (((Text) _textComp).getText() == null ? 0 : ((Text) _textComp).getText().length());
      ((Text) _textComp).setSelection(caret);
    }
  }

  public void updateViewContent()
	  {
	  // Stores the widget value in the model silently, then resets the baseline to the model
	  // label. After this, a later focusLost reports only newer edits.
	  if ((_text == null) || (_textComp.isDisposed())) return;
	  updateViewContent(false);
	  _initialValue = _text.getLabel();
	  }

  /**
   * Takes the value from the widget; a formatted input refreshes itself first with the same notify
   * flag. A value different from _initialValue (null counts as different from non-null) becomes
   * the model label. If notify is set and a transmitter exists, a type 2 action event carrying it
   * is sent. The baseline itself is not changed here.
   */
  protected void updateViewContent(boolean notify) 
  {
	  String value = null;
    if (_textComp instanceof Text)
	    {
    	value = ((Text) _textComp).getText();
	    }
    else 
      if (_textComp instanceof LyFormattedInput)
      {
        ((LyFormattedInput) _textComp).updateViewContentWithoutNotify(notify);
        value = ((LyFormattedInput) _textComp).getValue();
      }
    if (((_initialValue == null) && (value != null)) || ((_initialValue != null) && (!_initialValue.equals(value))))
    {
      _text.setLabel(value);
      if (notify)
      {
      	if (_actionTransmitter != null)
      	{
      		_actionTransmitter.processActionEvent(new LyActionEvent(this, null, value, 2));
      	}
      }
    }
  }

  public LyAutoCompletionViewer getAutoCompletionViewer()
  {
    return _autoCompletionViewer;
  }

  public void focusLost(FocusEvent e) 
  { 
    // The caret position is saved before the update and applied again after it. While the
    // auto-completion popup holds focus the update is silent, so moving focus into the popup sends
    // no change event.
    int caret = 0;
    if (_textComp instanceof Text) caret = ((Text) _textComp).getCaretPosition();
    
    if (_autoCompletionViewer != null && _autoCompletionViewer.hasFocus())
      updateViewContent(false);
    else
      updateViewContent(true);
    
    if (_textComp instanceof Text) ((Text) _textComp).setSelection(caret);
  }

  public void setLabel(String label)
  {
    // Null becomes empty. For multi-line text both strings are normalised from CRLF to LF, and a
    // label that extends the current text is applied by appending only the suffix: "ab" then
    // "abcd" appends "cd". Any other label replaces the text.
    if (label == null) label = "";
    if (_textComp instanceof Text)
    {
      Text text = (Text) _textComp;
      if ((text.getStyle() & SWT.MULTI) > 0)
      {
        String value = text.getText();
        label = LyString.replace(label, "\r\n", "\n");
        if (value != null) value = LyString.replace(value, "\r\n", "\n");
        if ((label != null) && (value != null) && (label.startsWith(value)))
          text.append(label.substring(value.length()));
        else text.setText(label);
      }
      else text.setText(label);
    }
    else
      if (_textComp instanceof LyFormattedInput)
      {
        ((LyFormattedInput) _textComp).setValue(label, false);
      } 
  }

   
  public void setEditable(boolean editable)
  {
    // A non-editable model always wins. If the widget is made editable while the parent form field
    // is disabled, the widget is disabled and coloured as non-editable.
    if (!_text.isEditable()) editable = false;
    if (_textComp instanceof Text) ((Text) _textComp).setEditable(editable);
    else 
      if (_textComp instanceof LySetEditableInterface) ((LySetEditableInterface) _textComp).setEditable(editable);
    
    if (editable && (_text.getParent() instanceof LyFormField) && (!((LyFormField) _text.getParent()).isEnabled()))
    {
      editable = ((LyFormField) _text.getParent()).isEnabled();
      setEnabled(editable);
    }
    
    Color bgColor = null;    
    if (editable)
    {
      if (_text.getEnabledColor() != null) bgColor = getColor(_text.getEnabledColor());
      else bgColor = getColor("LY_ENABLED_BACKGROUND");
    }
    else
    {
      if (_text.getDisabledColor() != null) bgColor = getColor(_text.getDisabledColor());
      else bgColor = getColor("LY_DISABLED_BACKGROUND");
    }
    _textComp.setBackground(bgColor);
  } 
    
  public boolean isEditable()
  {
    boolean editable = false;
    // Asks the widget where it can, otherwise the model.
    if (_textComp instanceof Text) editable = ((Text) _textComp).getEditable();
    else
      if (_textComp instanceof LySelector) editable = ((LySelector) _textComp).isEditable();
      else editable = _text.isEditable();
    return editable;
  }
  
  public void setEnabled(boolean status) 
  {
    _textComp.setEnabled(status);
    Color bgColor = null;    
    // The enabled colour is used only when the widget is both enabled and editable.
    if (status && isEditable()) 
    {
      if (_text.getEnabledColor() != null) bgColor = getColor(_text.getEnabledColor());
      else bgColor = getColor("LY_ENABLED_BACKGROUND");
    }
    else
    {
      if (_text.getDisabledColor() != null) bgColor = getColor(_text.getDisabledColor());
      else bgColor = getColor("LY_DISABLED_BACKGROUND");
    }
    _textComp.setBackground(bgColor);
  }

  public void modifyText(ModifyEvent e)
  {
    // Text longer than the model character count n is cut to n characters, the caret is placed and
    // a beep sounds: n=5 turns "abcdefg" into "abcde". When the model requests value-change
    // notification, each modification resets the baseline and runs focusLost to store and report
    // the value.
    int n = _text.getNChars();
    boolean send = _text.isNotifyValueChanged();
    if (n >= 0)
    {
      String label = ((Text) _textComp).getText();
      if ((label != null) && (label.length() > n))
      {
        int caretPos = ((Text) _textComp).getCaretPosition();
        LyEnvironment environment = getEnvironment();
        ((Text) _textComp).setText(label.substring(0, n));
        ((Text) _textComp).setSelection(Math.max(caretPos, n));
        environment.beep();
      }
    }
    if (send)
    {
      _initialValue = _text.getLabel();
      focusLost(null);
    }
  }

  public void keyPressed(KeyEvent e) 
  {
    // A line-feed key triggers the same update as losing focus.
    if (e.keyCode == SWT.LF)
    {
      focusLost(null);
    }
  }

  public void keyReleased(KeyEvent e) 
  {
  }

  /**
   * Holds one pattern per model char type, each resolved through environment.getString.
   */
  class _LySwtTextVerifyListener implements VerifyListener
  {
    ArrayList<String> _patterns;

    _LySwtTextVerifyListener()
    {
      int n = _text.getCharTypeCount();
      LyEnvironment environment = _text.getEnvironment();
      _patterns = new ArrayList<String>(n);
      for (int i = 0; i < n; i++)
      {
        LyCharType charType = _text.getCharType(i);
        String value = charType.getValue();
        value = environment.getString(value);
        _patterns.add(value);
      }
    }

    public void verifyText(VerifyEvent evt)
    {
      String text = evt.text;
      // Null text or a non-editable field skips all checks, and the listed navigation and editing
      // keys always pass.
      if (text == null || !isEditable()) return;
      int key = evt.keyCode;
      if (key == SWT.ARROW_LEFT || key == SWT.ARROW_RIGHT || key == SWT.CTRL
          || key == SWT.SHIFT || key == SWT.ALT || key == SWT.TAB
          || key == SWT.END || key == SWT.HOME || key == SWT.BS || key == SWT.DEL)
      {
        // navigation and editing keys are not checked
      }
      else
      {
        LyEnvironment environment = _text.getEnvironment();
        Iterator<String> it = _patterns.iterator();
        String pattern;
        while (it.hasNext())
        {
          pattern = it.next();
          // If any pattern contains "[A-Z]", the inserted text is uppercased before matching.
          if (pattern != null && pattern.indexOf("[A-Z]") >= 0)
          {
            text = text.toUpperCase();
            evt.text = text;
          }
        }
        it = _patterns.iterator();
        // Every character must match at least one pattern through LyString.matchFormat, and the
        // first failure stops the loop with doit false. With a digits-only pattern, typing "1a"
        // refuses the whole insertion.
        for (int i = 0; i < text.length() && evt.doit; i++)
        {
          String c = "" + text.charAt(i);
          it = _patterns.iterator();
          for (evt.doit = false; it.hasNext() && !evt.doit;)
          {
            pattern = it.next();
            evt.doit |= LyString.matchFormat(environment, pattern, c);
          }
        }
      }
      if (!evt.doit)
      {
        _textComp.getDisplay().beep();
      }
    }
  }

  public Widget getWidget()
  {
    return _textComp;
  }

  protected void setBackground(Color color)
  {
    _textComp.setBackground(color);
  }
  
  public void free()
  {
    // The viewer is released before the base class frees the widget.
    if (_autoCompletionViewer != null)
    {
      _autoCompletionViewer.free();
      _autoCompletionViewer = null;
    }
    super.free();
  }
}
