/*
 * Number-entry widget built on a selector base: a text field with optional up/down arrow buttons
 * and a unit label, holding a Long when decimals is zero and a Double otherwise, bounded by min
 * and max or wrapped around between them when modulo is on. Typed characters are filtered by
 * verifyText, then modifyText parses the text and either keeps it, clamps it or restores the
 * previous text. Buttons, arrow keys and the repeating runnable step the value through addPitch
 * into setNumberValue, which wraps or clamps, formats and passes the string to setValue. setValue
 * re-parses it into _value, records _oldString, fits it to the column count and refreshes the
 * arrow buttons. Key and mouse handlers share timestamps so that one gesture does not step the
 * value twice.
 */
package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.text.DecimalFormatSymbols;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * A number text field.
 * The given min and max values can be double or long.
 */
public class LyNumberSelector extends LySelector
{
  public static final String __VERSION
    = "$Id: LyNumberSelector.java 36232 2012-07-09 14:24:34Z jdoe $";

  private static final boolean _listenToButtons = false;

  // ********* ATTRIBUTES **********
  protected Button _up;
  protected Button _down;
  /**
   * Null when the translated unit is empty; otherwise its width plus the 10-pixel indent is taken
   * off the size reported by getWidgetSize.
   */
  protected Label _unitLabel;

  /**
   * Supplies translations, the locale for separators, the arrow images and the formatted tooltip
   * strings.
   */
  protected LyEnvironment _environment;
  /**
   * A Long when _decimals is 0 and a Double otherwise; setValue re-parses it from the text on
   * every change.
   */
  protected Number _value;
  /**
   * Bounds are held as doubles even in integer mode; extreme sentinel values mean the side is open
   * (see _noMin and _noMax).
   */
  protected double _min;
  protected double _max;
  /**
   * Step used by addPitch; in integer mode it is truncated to a long before use.
   */
  protected double _pitch;
  /**
   * 0 selects integer mode; a negative count makes addPitch round to 6 places and makes
   * computeSizes reserve 10 extra characters.
   */
  protected int _decimals;
  protected String _unit;

  /**
   * Last accepted text; modifyText puts it back when the new text is out of range and cannot be
   * clamped.
   */
  protected String _oldString;

  /**
   * Locale separators: the field shows _decimalSeparator, while getValue hands out '.' so LyTools
   * can parse the text.
   */
  protected char _decimalSeparator;
  protected char _groupSeparator;

  /**
   * True when a bound is an open sentinel; that side is then never clamped, and modulo mode cannot
   * be used.
   */
  protected boolean _noMin;
  protected boolean _noMax;
  /**
   * When true, modifyText skips the base-class handling.
   */
  protected boolean _mouseOverButton;

  protected boolean _hadFocus;
  protected boolean _showInitValue;
  /**
   * Wrap-around mode; the constructor turns it off if either bound is open, since the span would
   * not be finite.
   */
  protected boolean _modulo;
  /**
   * Width of the range (max - min) that setNumberValue adds or subtracts to bring a value back
   * inside.
   */
  protected double _moduloValue;
  /**
   * Lets setPressed ignore a repeated call with the same state, so one press starts one repetitor.
   */
  protected boolean _depressed;

  /**
   * Button whose key press is being handled; until keyReleased clears it, key presses on the other
   * button are ignored.
   */
  protected Button _lastButtonKeyPressed;
  /**
   * Time of the last key release or space-key step; selection events from the buttons within 100
   * ms of it are dropped.
   */
  protected long _lastKeyReleasedTime;
  /**
   * Button and time of a mouse-down at (0,0), which the mouse listener treats as coming from
   * RETURN.
   */
  protected Button _lastButtonReturnPressed;
  protected long _lastButtonReturnPressedTime;


  // CONSTRUCTOR
  public LyNumberSelector
    (Composite parent,
     LyEnvironment environment,
     String initValue,
     double min,
     double max,
     double pitch,
     int decimals,
     String unit,
     boolean modulo,
     boolean showInitValue,
     boolean flatMode,
     boolean useArrows)
  {
    super(parent, flatMode, useArrows);
    _environment = environment;
    // The initial text is parsed as a double first; in integer mode longValue then truncates it,
    // so "12.7" becomes 12.
    _value = new Double(LyTools.doubleFromString(initValue));
    _min = min;
    _max = max;
    if (decimals == 0)
    {
      _value = new Long(_value.longValue());
      // Integer mode accepts the negated maxima of long, int, short, double and float as "no
      // minimum"; for example min = -32767 counts as open.
      _noMin = _min==Long.MIN_VALUE
               || _min == -Integer.MAX_VALUE
               || _min == -Short.MAX_VALUE
               || _min == -Double.MAX_VALUE
               || _min == -Float.MAX_VALUE;
      _noMax = _max==Long.MAX_VALUE
               ||_max==Integer.MAX_VALUE
               ||_max==Short.MAX_VALUE
               ||_max==Double.MAX_VALUE
               ||_max==Float.MAX_VALUE;
    }
    else
    {
      // Decimal mode only treats the double and float extremes as open bounds.
      _noMin = _min==-Double.MAX_VALUE || _min==-Float.MAX_VALUE;
      _noMax = _max==Double.MAX_VALUE || _max==Float.MAX_VALUE;
    }
    _pitch = LyTools.getPitch(pitch, decimals);
    _decimals = decimals;
    _unit = unit;
    _mouseOverButton = false;
    _hadFocus = false;
    _showInitValue = showInitValue;
    _modulo = modulo;
    _repetitor = null;
    _depressed = false;
    _lastButtonKeyPressed = null;
    _lastButtonReturnPressed = null;
    _lastKeyReleasedTime = 0;
    _lastButtonReturnPressedTime = 0;
    // An open bound would leave no finite span to wrap over.
    if (_modulo && (_noMin || _noMax))
    {
      _modulo = false;
    }
    // initialize reads the environment, bounds and flags set above, so it has to run last.
    initialize();
  }


  protected void initialize()
  {
    // translate unit
    _unit = _environment.translate(_unit);
    
    // get decimal separator
    DecimalFormatSymbols format = new DecimalFormatSymbols(_environment.getLocale());

    // add listener
    _text.addKeyListener(this);

    // Read from the environment's locale.
    _decimalSeparator = format.getDecimalSeparator();
    _groupSeparator = format.getGroupingSeparator();

    // The buttons exist only in arrow mode; otherwise _up and _down stay null, which is why
    // checkButtons and resetValue test _useArrows first.
    if (_useArrows)
    {
      // create buttons
      _up = addButton((Image)_environment.getImage("LY_ARROW_UP")); //$NON-NLS-1$
      _down = addButton((Image)_environment.getImage("LY_ARROW_DOWN")); //$NON-NLS-1$
  
      // add listeners
      MouseListener mouseButtonListener = new _LyNumberSelectorMouseEventListener();
      // One listener is shared by both buttons; it tells them apart by e.widget.
      _up.addMouseListener(mouseButtonListener);
      _down.addMouseListener(mouseButtonListener);

      // Key listeners on the buttons let keyPressed handle space on a focused button.
      _up.addKeyListener(this);
      _down.addKeyListener(this);
    }

    if (_unit == null
     || _unit.length() == 0)
    {
      _unitLabel = null;
    }
    else
    {
      _unitLabel = new Label(this, SWT.NONE);
      _unitLabel.setText(_unit);
      _unitLabel.setBackground(null);
      GridData dataLayout = new GridData();
      // Matches the 10 pixels subtracted in getWidgetSize.
      dataLayout.horizontalIndent = 10;
      _unitLabel.setLayoutData(dataLayout);
    }
    
    // init modulo value
    if (_modulo)
    {
      _moduloValue = _max-_min;
    }

    // Sizes the field and sets tooltips before any value is shown; the initial value is then
    // displayed only when showInitValue is set.
    resetValue();
    if (_showInitValue && _value != null)
    {
      setNumberValue(_value);
    }
  }


  /**
   * Both entries hold the same character count, used as column count and max chars. Example with
   * min 0, max 999, decimals 2: the loop runs for power 1, 10 and 100, so i = 3, and size = 3 + 1
   * + (2 + 1) = 7, room for a sign, three digits, the dot and two decimals.
   */
  protected double[] computeSizes()
  {
    double[] result = {0.0, 0.0};
    int size = 0;
    double power = 1.0;
    int i = 0;
    if (_noMax || _noMin)
    {
      if (_decimals == 0)
      {
        size = 10;
      }
      else
      {
        size = 20;
      }
    }
    else
    {
      // find the lowest required size for my min and max value
      double max = Math.max(Math.abs(_max), Math.abs(_min));
      // Capped so the loop counts at most 19 digits, the width of Long.MAX_VALUE.
      if (max > Long.MAX_VALUE)
      {
        max = Long.MAX_VALUE;
      }
      while (power <= max)
      {
        power *= 10.0;
        i++;
      }
      size =
        i+1+(_decimals==0?0:(_decimals<0?10:_decimals+1));
    }
    result[0] = size;
    result[1] = size;

    return result;
  }
  // ********* PUBLIC API **********
  public void setFont(Font font)
  {
    // Keeps the unit label in the same font as the field.
    super.setFont(font);

    if (_unitLabel != null)
    {
      _unitLabel.setFont(font);
    }
  }

  protected void checkButtons()
  {
    if (!_useArrows)
    {
      return;
    }

    if (isDisposed())
    {
      return;
    }

    if (!isEnabled()
      || !isEditable())
    {
      // always disable buttons if the control is disabled
      _up.setEnabled(false);
      _down.setEnabled(false);
      return;
    }

    // In modulo mode, stepping past a bound wraps around, so both arrows stay usable.
    if (_modulo)
    {
      _up.setEnabled(true);
      _down.setEnabled(true);
    }
    else
    {
      // Up is disabled once the value reaches the max; for example, with max 10 and value 10 only
      // down stays enabled.
      if (_noMax && _value.doubleValue() < _max)
      {
        _up.setEnabled(true);
      }
      else
      {
        if (_value.doubleValue() >= _max)
        {
          _up.setEnabled(false);
        }
        else
        {
          _up.setEnabled(true);
        }
      }
      if (_noMin && _value.doubleValue() > _min)
      {
        _down.setEnabled(true);
      }
      else
      {
        if (_value.doubleValue() <= _min)
        {
          _down.setEnabled(false);
        }
        else
        {
          _down.setEnabled(true);
        }
      }
    }
  }

  /**
   * Not forced, so events already sent by the repetitor are not handled a second time.
   */
  public void widgetSelected(SelectionEvent selectionEvent)
  {
    sendSelectionEvent(selectionEvent, false);
  }


  /**
   * With force false, a pending repetitor-sent flag is consumed and the event dropped, and nothing
   * happens while a repetitor runs; the runnable passes true to bypass both checks. _lastValue
   * keeps the text from before the step.
   */
  protected void sendSelectionEvent(SelectionEvent selectionEvent, boolean force)
  {
    if (!force)
    {
      if (_hasRepetitorSentEvent)
      {
        // the event is already sent, stop from here
        _hasRepetitorSentEvent = false;
        return;
      }
      else
      {
        if (_repetitor != null && _repetitor.isRunning())
        {
          // not time to send another event
          return;
        }
      }
    }

    if (selectionEvent.getSource() == _up)
    {
      _lastValue = getValue();
      // A space press on a button steps the value directly in keyPressed and stamps this time, so
      // the button's own selection right after it is swallowed.
      if (System.currentTimeMillis() - _lastKeyReleasedTime < 100)
      {
        // to ensure that we don't do twice thoses actions
        // (one for key release & one for button release)
        return;
      }
      // A RETURN-made mouse-down on one button, followed within 200 ms by a selection on the other
      // one, is treated as navigation.
      if (_lastButtonReturnPressed != null
       && _lastButtonReturnPressed != selectionEvent.getSource()
       && System.currentTimeMillis() - _lastButtonReturnPressedTime < 200)
      {
        // we use RETURN key to navigate and not only to press the button, do nothing
        return;
      }
      addPitch(true);
    }
    else
    {
      if (selectionEvent.getSource() == _down)
      {
        _lastValue = getValue();
        if (System.currentTimeMillis() - _lastKeyReleasedTime < 100)
        {
          // to ensure that we don't do twice thoses actions
          // (one for key release & one for button release)
          return;
        }
        if (_lastButtonReturnPressed != null
         && _lastButtonReturnPressed != selectionEvent.getSource()
         && System.currentTimeMillis() - _lastButtonReturnPressedTime < 200)
        {
          // we use RETURN key to navigate and not only to press the button, do nothing
          return;
        }
        addPitch(false);
      }
    }
  }

  
  /**
   * Empty text starts at 0 if the range contains it, otherwise at the bound nearest zero: min 5,
   * max 20 gives 5, and min -20, max -5 gives -5.
   */
  protected void addPitch(boolean add)
  {
    String val = getValue();
    Number new_value;
    if (val == null
     || val.length() == 0)
    {
      if (0.0 <= _max
       && 0.0 >= _min)
      {
        setNumberValue(new Double(0.0));
      }
      else
      {
        if (Math.abs(_max) < Math.abs(_min))
        {
          setNumberValue(new Double(_max));
        }
        else
        {
          setNumberValue(new Double(_min));
        }
      }
      return;
    }

    if (_decimals != 0)
    {
      int decimals = _decimals;
      int precision = 1;

      // A negative decimal count rounds to 6 places.
      if (_decimals <= 0)
      {
        decimals = 6;
      }

      for (int i = 0; i < decimals; i++)
      {
        precision *= 10;
      }

      double old_value = LyTools.doubleFromString(val);
      double value;

      if (add)
      {
        value = old_value + _pitch;
      }
      else
      {
        value = old_value - _pitch;
      }

      // Math.round saturates past the long range, so very large values skip rounding.
      if (value*precision > Long.MAX_VALUE)
      {
        new_value = new Double(value);
      }
      else
      {
        // Rounding removes binary noise: 1.2 + 0.1 with 2 decimals gives 130.00000000000003
        // scaled, which rounds to 130, so the result is 1.3.
        value = Math.round(value*precision);
        new_value = new Double(value / precision);
      }
    }
    else
    {
      long old_value = LyTools.longFromString(val);

      if (add)
      {
        // Integer mode truncates the pitch, so 2.9 steps by 2.
        new_value = new Long(old_value + (long)_pitch);
      }
      else
      {
        new_value = new Long(old_value - (long)_pitch);
      }
    }

    // check boundaries
    if (!_modulo && new_value.doubleValue() > _max)
    {
      new_value = new Double(_max);
    }
    else
    {
      if (!_modulo && new_value.doubleValue() < _min)
      {
        new_value = new Double(_min);
      }
    }

    setNumberValue(new_value);
  }
  /**
   * Modulo example with min 0 and max 360: 370 gives ceil(10/360) = 1 span removed, so 10; -10
   * gives one span added, so 350. Without modulo, a value at or past a closed bound is replaced by
   * that bound.
   */
  protected void setNumberValue(Number value)
  {
    // wrap the value around when modulo is active, otherwise clamp it
    if (_modulo && value.doubleValue() > _max)
    {
      double d = value.doubleValue();
      d -= ((long)Math.ceil(Math.abs(d - _max)/_moduloValue)*_moduloValue);
      if (_decimals == 0)
      {
        value = new Long((long)d);
      }
      else
      {
        value = new Double(d);
      }
    }
    else if (_modulo && value.doubleValue() < _min)
    {
      double d = value.doubleValue();
      d += ((long)Math.ceil(Math.abs(d - _min)/_moduloValue)*_moduloValue);

      if (_decimals == 0)
      {
        value = new Long((long)d);
      }
      else
      {
        value = new Double(d);
      }
    }
    else
    {
      if (value.doubleValue() >= _max && !_noMax)
      {
        if (_decimals == 0)
        {
          value = new Long((long)_max);
        }
        else
        {
          value = new Double(_max);
        }
        setIdle(false);
      }
      else
      {
        if (value.doubleValue() <= _min && !_noMin)
        {
          if (_decimals == 0)
          {
            value = new Long((long)_min);
          }
          else
          {
            value = new Double(_min);
          }
          setIdle(false);
        }
      }
    }

    // Integer mode prints the long; decimal mode prints the double and passes it through
    // LyTools.checkDecimals with the decimal count.
    String new_value;
    if (_decimals == 0)
    {
      new_value = String.valueOf(value.longValue());
    }
    else
    {
      new_value = String.valueOf(value.doubleValue());
      new_value = LyTools.checkDecimals(new_value, _decimals);
    }

    // if there is no '.' add it
    if (_decimals != 0
      && new_value.indexOf('.') < 0
      && !new_value.equals("Infinity")
      && !new_value.equals("-Infinity")
      && new_value.indexOf('e') < 0
      && new_value.indexOf('E') < 0
      && new_value.length() > 0)
    {
      new_value += ".0";
    }

    setValue(new_value, true);

    checkButtons();
  }
  /**
   * In decimal mode the locale separator is swapped to '.' for parsing and then swapped back for
   * display; with ',' as separator, "1,5" parses as 1.5 and is shown as "1,5". Group separators
   * are then stripped.
   */
  public void setValue(String text,boolean notify)
  {
    if (_decimals == 0)
    {
      _value = new Long(LyTools.longFromString(text));
    }
    else
    {
      if (text != null)
        text = text.replace(_decimalSeparator, '.');
      _value = new Double(LyTools.doubleFromString(text));
      if (text != null)
        text = text.replace('.', _decimalSeparator);
    }
    if (text != null)
    {
      text = LyTools.removeChar(text, _groupSeparator);
    }
    _oldString = text;

    // change the text to fit the max chars
    if (_maxChars != Double.POSITIVE_INFINITY
     && _maxChars > 0
     && text != null)
    {
      // Text longer than the column count is cut, keeping any exponent: with 7 columns,
      // "1.23456789E12" keeps "1.23" and appends "E12", giving "1.23E12".
      if (text.length() > _nCols)
      {
        int p;
        p = text.indexOf('E');
        if (p > 0)
        {
          String exp = text.substring(p);
          text = text.substring(0, _nCols-exp.length()) + exp;
        }
        else
        {
          text = text.substring(0, _nCols);
        }
      }
    }
    super.setValue(text, notify);

    checkButtons();
  }
  /**
   * When the computed size differs from the field's current width, the new limits are applied and
   * setMaxChars re-renders the value; otherwise the current value is re-rendered directly. In
   * arrow mode the down tooltip then shows the min and the up tooltip the max (or the translated
   * no-limit text), each with the unit.
   */
  void resetValue()
  {
    double[] sizes = computeSizes();
    int size = (int)sizes[0];
    double maxChars = sizes[1];
    int currentSize = _text.getSize().x;
    if (size != currentSize)
    {
      setMaxChars(maxChars);
      setNCols(size);
    }
    else
    {
      String val = getValue();
      if (val != null
       && val.length() != 0)
      {
        setNumberValue(_value);
      }
    }

    String min_str = null;
    String max_str = null;
    if (_useArrows)
    {
      if (!_noMin)
      {
        if (_decimals == 0)
        {
          min_str = String.valueOf((long)_min).replace('.', _decimalSeparator);
        }
        else
        {
          min_str = String.valueOf(_min).replace('.', _decimalSeparator);
        }
      }
      else
      {
        min_str = _environment.translate("LY_NO_MIN_VALUE");
      }
      String down_tooltip = _environment.getString
        ("LY_MIN_VALUE", new String[]{min_str, _unit});
      _down.setToolTipText(down_tooltip);
  
      if (!_noMax)
      {
        if (_decimals == 0)
        {
          max_str = String.valueOf((long)_max).replace('.', _decimalSeparator);
        }
        else
        {
          max_str = String.valueOf(_max).replace('.', _decimalSeparator);
        }
      }
      else
      {
        max_str = _environment.translate("LY_NO_MAX_VALUE");
      }
      String up_tooltip = _environment.getString
        ("LY_MAX_VALUE", new String[] {max_str, _unit});
      _up.setToolTipText(up_tooltip);
    }
  }

  /**
   * Re-renders a non-empty value so that the new character limit applies to it at once.
   */
  public void setMaxChars(double maxChars)
  {
    super.setMaxChars(maxChars);
    String val = getValue();
    if (val != null
     && val.length() != 0)
    {
      setNumberValue(_value);
    }
  }
  
  /**
   * Returns the text with the locale decimal separator replaced by '.', the form that LyTools and
   * addPitch parse.
   */
  public String getValue()
  {
    String value = _text.getText();
    return value.replace(_decimalSeparator, '.');
  }
  /**
   * Both sides are put in locale form first, so under a ',' locale "1.5" and "1,5" count as equal.
   */
  protected boolean valueDiffersFrom(String value)
  {
    String current = getValue();
    current = current.replace('.', _decimalSeparator);
    value = value.replace('.', _decimalSeparator);
    return !current.equals(value);
  }
  

  public void verifyText(VerifyEvent evt)
  {
    // stop from here if the key does not produce a character
    char keyChar = evt.character;
    // Events without a character pass through without any of the checks below.
    if (keyChar == 0)
    {
      return;
    }
    super.verifyText(evt);

    /////////////////////////////////////////////////////////////////////////
    //      VERIFY CONSTRAINTS
    /////////////////////////////////////////////////////////////////////////
    int keyCode = evt.keyCode;
    // Navigation and deletion keys are always allowed.
    if (keyCode == SWT.ARROW_LEFT
     || keyCode == SWT.ARROW_RIGHT
     || keyCode == SWT.DEL
     || keyCode == SWT.BS
     || keyCode == SWT.TAB
     || keyCode == SWT.CONTROL
     || keyCode == SWT.SHIFT
     || keyCode == SWT.HOME
     || keyCode == SWT.END
     || keyCode == SWT.ALT)
    {
      return;
    }

    int modifiers = evt.stateMask;

    // Past position 1, a minus is refused right in front of an existing minus and allowed right
    // after an exponent mark. Otherwise it needs a possible negative range: with no minus yet, it
    // is allowed only with the caret at 0; with one present, only when a selection starting at 0
    // is followed by neither a minus nor 'e'/'E', or when the caret is at 0 and the existing minus
    // follows an exponent, as in "1E-5" becoming "-1E-5".
    if (keyChar == '-')
    {
      // only one minus and before first dot, and at first position in the string
      String value = getValue();
      int p;
      int start = evt.start;
      if (start > 1)
      {
        if (value.length() > start)
        {
          char c = value.charAt(start);
          if (c == '-')
          {
            evt.doit = false;
            return;
          }
        }
        char c = value.charAt(start-1);
        if (c == 'e' || c == 'E')
        {
          return;
        }
      }

      // check again, this time with the selection
      if (_noMin || _min < 0.0)
      {
        Point selection = _text.getSelection();

        p = value.indexOf('-');
        if (p >= 0 || selection.x == 0)
        {
          if (p >= 0
           || selection.x != 0)
          {
            if (p >= 0
             || selection.x != 0
             || selection.y <= 0)
            {
              if (selection.x != 0
               || selection.y <= 0)
              {
                if (start != 0
                    || p <= 1)
                {
                  evt.doit = false;
                }
                else
                {
                  char c = value.charAt(p-1);
                  if (!(c == 'e' || c == 'E'))
                  {
                    evt.doit = false;
                  }
                }
              }
              else
              {
                if (value.length() > selection.y)
                {
                  char c = value.charAt(selection.y);
                  if (c == '-' || c == 'e' || c == 'E')
                  {
                    evt.doit = false;
                  }
                }
              }
            }
          }
        }
        else
        {
          evt.doit = false;
        }
      }
      else
      {
        // A closed, non-negative minimum never accepts a minus.
        evt.doit = false;
      }
      return;
    }

    // A separator is refused in integer mode, or when a dot already exists outside the selection
    // being replaced, or when more than the allowed decimals follow the selection: with 2
    // decimals, typing it at caret 1 in "12345" leaves 4 digits after it.
    if (keyChar == _decimalSeparator
     || keyChar == '.')
    {
      // only one dot and after the minus sign
      // count the decimals
      if (_decimals == 0)
      {
        evt.doit = false;
      }
      Point selection = _text.getSelection();
      int p = getValue().indexOf('.');
      if (p>=0
          && (selection.x > p || selection.y <= p))
      {
        evt.doit = false;
      }

      if (_decimals > 0
       && getValue().length() - selection.y > _decimals)
      {
        evt.doit = false;
      }
      // A typed '.' under a locale with another separator is replaced by inserting that separator
      // at the caret and moving the caret past it; the original event is always cancelled, and
      // with a selection nothing is inserted.
      if (evt.doit
       && keyChar == '.'
       && _decimalSeparator != '.')
      {
        // insert the right char if it is not the right separator
        // at caret position
        int start = selection.x;
        int end = selection.y;
        if (start == end)
        {
          // insert char
          String value = getValue();
          setValue
            (value.substring(0, start)
             + _decimalSeparator
             + value.substring(start),
             false);
          _text.setSelection(start+1);
        }
        evt.doit = false;
      }
      return;
    }

    if (Character.isDigit(keyChar))
    {
      // no digit in front of the minus sign
      Point selection = _text.getSelection();
      int p = getValue().indexOf('-');
      int start = selection.x;
      int end = selection.y;
      // Refuses a digit typed in front of the minus sign; with no minus, p is -1 and the test
      // never matches.
      if (start <= p && p >= end)
      {
        evt.doit = false;
      }

      // count the decimals
      p = getValue().indexOf('.');
      if (p < 0)
      {
        return;
      }
      if (start <= p)
      {
        return;
      }
      if (end-start > 0)
      {
        return;
      }
      // With only the caret after the dot, a digit is refused once the decimals are full: with 2
      // decimals, "1.2" (3 - 1 = 2) takes one more digit and "1.25" (4 - 1 = 3) takes none.
      if (_decimals > 0
          && getValue().length() - p > _decimals)
      {
        evt.doit = false;
      }
      return;
    }

    // Tested on keyCode; allowed only away from position 0, and only if there is no exponent mark
    // yet or the existing one lies inside the selection being replaced.
    if (keyCode == 'e'
     || keyCode == 'E')
    {
      // only one E, and not at the first position
      Point selection = _text.getSelection();
      String value = getValue();
      value = value.replace('e', 'E');
      int p = value.indexOf('E');

      int start = selection.x;
      int end = selection.y;
      if (p < 0 || (p >= start && p < end))
      {
        if (start != 0)
        {
          return;
        }
      }
      evt.doit = false;
      return;
    }

    // The modifier mask must be exactly CONTROL, so CTRL+SHIFT+v is refused.
    if (modifiers == SWT.CONTROL)
    {
      // allow CTRL-v and CTRL-c
      if (keyCode == 'v'
       || keyCode == 'c')
      {
        return;
      }
    }

    // the key does not represent a value
    // suppress the event.
    evt.doit = false;
  }

  public void modifyText(ModifyEvent evt)
  {
    /////////////////////////////////////////////////////////////////////////
    //      MODIFY TEXT
    /////////////////////////////////////////////////////////////////////////
    if (!_mouseOverButton)
    {
      // avoid super to treat the case when we are over a button
      // in this case the action has already been done in the button logic.
      super.modifyText(evt);
    }

    // keep the caret position
    int pos = _text.getCaretPosition();
    String value = getValue();
    double new_val = LyTools.doubleFromString(value);

    /////////////////////////////////////////////////////////////////////////
    //      VERIFY MIN / MAX VALUES
    /////////////////////////////////////////////////////////////////////////
    String minStr = String.valueOf(_min);
    String maxStr = String.valueOf(_max);

    // Out-of-range text outside modulo mode: below a non-negative min and shorter than its text it
    // is kept as partial input (min 100 prints "100.0", so "5" may still grow to "500"); below a
    // negative min it is clamped; above a negative max and shorter than its text it is kept; above
    // a positive max it is clamped; in any other case the previous text is restored and the caret
    // moves back one.
    if (((new_val > _max) || (new_val < _min))
     && getValue().length() != 0
     && !_modulo)
    {
      if (value.length() < minStr.length()
       && new_val < _min && _min >= 0.0)
      {
        // the input may still be incomplete, keep it
        setValue(value, true);
        checkButtons();
      }
      else
      {
        if (new_val < _min && _min < 0.0)
        {
          // clamp to the min value
          setNumberValue(new Double(_min));
          checkButtons();
        }
        else
        {
          if (value.length() < maxStr.length()
           && new_val > _max && _max < 0)
          {
            // the input may still be incomplete, keep it
            setValue(value, true);
            checkButtons();
          }
          else
          {
            if (new_val > _max && _max > 0.0)
            {
              // clamp to the max value
              setNumberValue(new Double(_max));
              checkButtons();
            }
            else
            {
              // stop the event
              setValue(_oldString, true);
              pos--;
            }
          }
        }
      }
    }
    else
    {
      setValue(value, true);
      checkButtons();
    }

    // Restores the caret, never below 0.
    _text.setSelection(pos < 0?0:pos);
    // The accepted text becomes the restore point for the next edit.
    _oldString = getValue();
  }

  public void focusGained(FocusEvent e)
  {
    super.focusGained(e);
  }

  /**
   * A non-empty value is parsed again and re-rendered through setNumberValue, which wraps it in
   * modulo mode and rewrites an exponent form such as 1E12 as plain digits.
   */
  public void focusLost(FocusEvent e)
  {
    String currentVal = getValue();
    if (currentVal != null
     && currentVal.length() > 0
     && (_modulo || currentVal.toUpperCase().indexOf('E') > 0))
    {
      // reformat the number to avoid numbers like 1E12
      double new_val = LyTools.doubleFromString(currentVal);
      Number value = new Double(new_val);
      setNumberValue(value);
    }
    super.focusLost(e);
  }

  /**
   * TO BE EXECUTED ONLY IN THE INTERNAL STUFF
   */
  public void setPressed(boolean status, Button button)
  {
    // Only a change of state acts, so holding a button starts exactly one repetitor; stopping is
    // left to mouseUp.
    if (_depressed == status)
    {
      return;
    }

    _depressed = status;
    redraw();

    if (status)
    {
      // start repetitor
      _repetitor = new _LyButtonRepetitor(button);
      _repetitor.repeatAction();
    }
  }

  /**
   * Has no effect.
   */
  public void setFormat(String format)
  {
    // do nothing
  }
  public void setMin(double min)
  {
    if (_min == min)
    {
      return;
    }
    _min = min;
    // Here only -Double.MAX_VALUE marks an open minimum, unlike the wider set checked in the
    // constructor.
    _noMin = _min == -Double.MAX_VALUE;
    if (_modulo)
    {
      // The wrap span follows the new bound; resetValue then re-sizes the field and rewrites the
      // tooltips.
      _moduloValue = _max-_min;
    }
    resetValue();
  }
  public void setMax(double max)
  {
    if (_max == max)
    {
      return;
    }
    _max=max;
    // Here only Double.MAX_VALUE marks an open maximum.
    _noMax=_max == Double.MAX_VALUE;
    if (_modulo)
    {
      _moduloValue = _max-_min;
    }
    resetValue();
  }
  public void setPitch(double pitch)
  {
    // Stored as given, without the LyTools.getPitch normalization the constructor applies.
    _pitch=pitch;
  }
  public void setDecimals(int decimals)
  {
    if (_decimals == decimals)
    {
      return;
    }
    _decimals=decimals;
    // Only the field size and tooltips are redone; _value keeps its current Long or Double type
    // until the next setValue.
    resetValue();
  }
  public void keyReleased(KeyEvent e)
  {
    // Releasing a key frees both buttons for key presses and stamps the time used by the 100 ms
    // check in sendSelectionEvent.
    _lastButtonKeyPressed = null;
    _lastKeyReleasedTime = System.currentTimeMillis();
    _lastButtonReturnPressed = null;

    super.keyReleased(e);
  }

  public void keyPressed(KeyEvent e)
  {
    int keyCode = e.keyCode;
    // RETURN commits the entry by running the focus-lost reformatting.
    if (keyCode == SWT.CR)
    {
      focusLost(null);
      return;
    }


    _lastKeyReleasedTime = 0;
    _lastButtonReturnPressed = null;
    // On a button, key presses are ignored when the field is read-only or disabled, and while the
    // other button holds a key press; space steps once and stamps the time, so the selection event
    // that follows is dropped.
    if (e.widget == _up
     || e.widget == _down)
    {
      if (!_text.getEditable()
         || !_text.isEnabled())
      {
        return;
      }

      if (_lastButtonKeyPressed != null)
      {
        if (_lastButtonKeyPressed != e.widget)
        {
          return;
        }
      }
      _lastButtonKeyPressed = (Button)e.widget;
      if (e.character == ' ')
      {
        if (e.widget == _up)
        {
          addPitch(true);
        }
        else
        {
          addPitch(false);
        }
        _lastKeyReleasedTime = System.currentTimeMillis();
      }
    }
    else
    {
      _lastButtonKeyPressed = null;

      // In the text field, up and down arrows step the value unless the meta key is held; other
      // keys go to the base class.
      if (_useArrows
       && keyCode == SWT.ARROW_UP
       && !LySwtUtils.isMetaDown(e))
      {
        if (!_text.getEditable()
            || !_text.isEnabled())
        {
          return;
        }
        addPitch(true);
      }
      else
      {
        if (_useArrows
         && keyCode == SWT.ARROW_DOWN
         && !LySwtUtils.isMetaDown(e))
        {
          if (!_text.getEditable()
              || !_text.isEnabled())
          {
            return;
          }
          addPitch(false);
        }
        else
        {
          super.keyPressed(e);
        }
      }
    }
  }

  public Point getWidgetSize()
  {
    if (_unitLabel == null)
    {
      return super.getWidgetSize();
    }
    Point size = _unitLabel.getSize();
    Point totalSize = super.getWidgetSize();
    // Leaves out the label width and its 10-pixel indent, so the size reported covers the field
    // and buttons.
    return new Point(totalSize.x - size.x - 10, totalSize.y);
  }


  // ********** INTERNAL CLASSES **********
  class _LyEventRunnable
    implements Runnable
  {
    Button _button;
    _LyButtonRepetitor _repeater;


    _LyEventRunnable(Button button, _LyButtonRepetitor repeater)
    {
      _button = button;
      _repeater = repeater;
    }

    /**
     * Stops the repeater once the button is disabled, for example when checkButtons disables up at
     * the max. It then sends a synthetic selection event from the button with force set, and stops
     * again if the button no longer has focus.
     */
    public void run()
    {
      if (!_button.isEnabled())
      {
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
      sendSelectionEvent(se, true);
      if (!_button.isFocusControl())
      {
        _repeater.stopRepeat();
        _repeater = null;
      }
    }

  }


  /**
   * Shared by both arrow buttons: mouse-down records whether RETURN caused it and starts the
   * repeated stepping, and mouse-up stops it.
   */
  class _LyNumberSelectorMouseEventListener
    extends MouseAdapter
  {
    _LyNumberSelectorMouseEventListener()
    {
    }

    public void mouseDown(MouseEvent e)
    {
      // Clearing the key-release time keeps a real click from falling inside the 100 ms key
      // window.
      _lastKeyReleasedTime = 0;
      if (e.x == 0 && e.y == 0)
      {
        // the action comes from a RETURN key
        if (System.currentTimeMillis() - _lastButtonReturnPressedTime > 200)
        {
          // only remember the first of repeated key presses
          _lastButtonReturnPressed = (Button)e.widget;
        }
        _lastButtonReturnPressedTime = System.currentTimeMillis();
      }
      else
      {
        // A real click clears the RETURN record, so the 200 ms navigation check in
        // sendSelectionEvent does not apply.
        _lastButtonReturnPressedTime = 0;
        _lastButtonReturnPressed = null;
      }
      setPressed(true, (Button)e.widget);
      super.mouseDown(e);
    }
    public void mouseUp(MouseEvent e)
    {
      _lastKeyReleasedTime = 0;
      // The repetitor is stopped and dropped here, because setPressed(false) only resets the
      // pressed state and redraws.
      if (_repetitor != null)
      {
        _repetitor.stopRepeat();
        _repetitor = null;
      }
      setPressed(false, (Button)e.widget);
      super.mouseUp(e);
    }
  }

  /**
   * Tracks the pointer over a button through _mouseOverButton, which modifyText reads.
   */
  class _LyNumberSelectorMouseTrackListener
    extends MouseTrackAdapter
  {
    public void mouseEnter(MouseEvent e)
    {
      _mouseOverButton = true;
    }

    public void mouseExit(MouseEvent e)
    {
      _mouseOverButton = false;
    }
  }
}
