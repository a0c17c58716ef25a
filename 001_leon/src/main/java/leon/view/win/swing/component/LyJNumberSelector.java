package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.win.swing.text.LyJNumberDocument;

/**
 * A number selector.
 * 
 * @see LyJSelector
 * 
 */
public class LyJNumberSelector extends LyJSelector {
    private static final long serialVersionUID = -4426355989070414135L;
    public static final String __VERSION =
            "$Id: LyJNumberSelector.java 34860 2012-03-19 14:34:58Z jdoe $";

    /** image width offset */
    public static int IMAGE_W_OFFSET = 6;

    /** image height offset */
    public static int IMAGE_H_OFFSET = 6;

    /** up button */
    protected LyJButton _up;

    /** down button */
    protected LyJButton _down;

    /** current value of the counter */
    protected double _value;

    /** lower limit for the value */
    protected double _min;

    /** higher limit for the value */
    protected double _max;

    /** value to add (or substract) to the current value */
    protected double _pitch;

    /** number of decimals */
    protected int _decimals;

    /** unit name */
    protected String _unit;

    /** is the initial value visible at start up */
    protected boolean _showInitValue;

    /** old string */
    protected String _oldString;

    /** decimal separator */
    protected char _decimalSeparator;

    /** grouping separator */
    protected char _groupSeparator;

    /** no limit for the min */
    protected boolean _noMin;

    /** no limit for the max */
    protected boolean _noMax;

    /**
     * Constructor. Create a LyJNumberSelector object.
     * 
     * 
     * @param value current value
     * @param min minimum value
     * @param max maximum value
     * @param pitch amount added/substracted each click
     * @param decimals number of decimals
     * @param unit unit name
     * @param showInitValue should we display the initial value at start-up
     * @param environment the environment
     * @param useArrows are buttons requested ?
     */
    public LyJNumberSelector(double value, double min, double max, double pitch, int decimals,
            String unit, boolean showInitValue, LyEnvironment environment, boolean useArrows) {

        super(null, environment, useArrows);

        // The document is built while _decimalSeparator still holds its default char; endInit
        // installs the locale separator on it afterwards.
        _text.setDocument(new LyJNumberDocument(0, min, max, _decimalSeparator, decimals) {
            private static final long serialVersionUID = -5425947719261980563L;

            // Every insertion re-reads the text with '.' as separator and pushes it back through
            // setValue(String), so _value follows what was typed and the arrows follow _value.
            public void insertString(int offset, String insertedText, AttributeSet attributes) throws BadLocationException {
                super.insertString(offset, insertedText, attributes);
                LyJNumberSelector.this.setValue(LyJNumberSelector.this.getValue());
                LyJNumberSelector.this.checkButtons();
            }

            // Same resync as insertString, so deleting digits also updates _value and the arrow
            // states.
            public void remove(int offset, int length) throws BadLocationException {
                super.remove(offset, length);
                LyJNumberSelector.this.setValue(LyJNumberSelector.this.getValue());
                LyJNumberSelector.this.checkButtons();
            }
        });

        _noMin = false;
        _noMax = false;

        _value = value;
        _min = min;
        _max = max;
        // An infinite bound means that side is unbounded: no clamping, arrow always enabled, and a
        // translated "no limit" tooltip.
        if (_min == Double.NEGATIVE_INFINITY)
            _noMin = true;

        if (_max == Double.POSITIVE_INFINITY)
            _noMax = true;
        _pitch = LyTools.getPitch(pitch, decimals);
        _decimals = decimals;

        _showInitValue = showInitValue;
        _unit = unit;
        // Must run last, as endInit reads _unit, _value and _showInitValue set just above.
        endInit(environment);
    }

    /**
     * Finish the initialization.
     * 
     * @param environment the environment
     */
    public void endInit(LyEnvironment environment) {

        // translate unit
        _unit = environment.translate(_unit);
        // get the locale specific characters
        DecimalFormatSymbols format = new DecimalFormatSymbols(environment.getLocale());
        // Separators come from the environment locale, e.g. ',' as the decimal separator for a
        // French locale; all internal parsing uses '.'.
        _decimalSeparator = format.getDecimalSeparator();
        _groupSeparator = format.getGroupingSeparator();

        ((LyJNumberDocument)_text.getDocument()).setDecimalSeparator(_decimalSeparator);

        // add the two arrows
        if (_useArrows) {
            // The arrows must exist before resetValue, which sets tooltips on _up and _down. Up is
            // added first, so it is the button that gets the top border line.
            _up = addButton((Image)environment.getImage("LY_ARROW_UP"), null);
            _down = addButton((Image)environment.getImage("LY_ARROW_DOWN"), null);
        }

        // add the unit
        if (_unit != null && _unit.length() != 0) {
            // The two leading spaces keep the unit text clear of the field.
            JLabel label = new JLabel("  " + _unit);
            label.setFont((Font)environment.getFont("LY_DEFAULT_FONT"));
            label.setForeground((Color)environment.getColor("LY_LABEL_NORMAL_STATE"));
            setComponent(label);
        }

        // resetValue only rewrites a non-empty text, so the initial value is shown only when
        // _showInitValue is set.
        resetValue(environment);
        if (_showInitValue)
            setValue(_value);
    }

    /**
     * Calculate how many characters should fit in the text zone
     */
    protected int computeSize() {
        int size = 0;
        double power = 1;
        int i = 0;

        // An unbounded side gives no digit count, so a fixed width is used: 10 chars without
        // decimals, 20 with them.
        if (_noMax || _noMin) {
            if (_decimals == 0) {
                size = 10;
            } else {
                size = 20;
            }
            return size;
        }

        // Clamping to Long.MAX_VALUE caps the digit count at 19 for huge bounds.
        double max = Math.max(Math.abs(_max), Math.abs(_min));
        if (max > Long.MAX_VALUE)
            max = Long.MAX_VALUE;

        // Counts integer digits. For min -5 and max 250, power goes 1, 10, 100, 1000, so i is 3;
        // plus 1 for the sign gives 4, and 2 decimals add 3 more (separator and digits), giving 7.
        for (i = 0; power <= max; i++)
            power *= 10;
        size = i + 1; // for the sign
        if (_decimals == 0) {
            size += 0;
        } else if (_decimals < 0) {
            size += 10; // standard displayed size
        } else {
            size += _decimals + 1;
        }
        return size;
    }

    // --------------------------------------------------------------------------
    // Public
    // --------------------------------------------------------------------------

    /**
     * Add a button. Method overrided because our buttons dont have focus at all.
     * 
     * @param image button image
     * @param string button string description
     *
     * @return the created component
     */
    public LyJButton addButton(Image image, String string) {
        LyJButton button = new LyJButton(image, string) {
            private static final long serialVersionUID = -1457219099433880361L;

            // The arrows never take focus, so the text field keeps it and the keyboard arrows keep
            // stepping.
            public boolean isFocusTraversable() {
                return false;
            }

            public void mousePressed(MouseEvent e) {
                // Focus goes to the text before the press is handled, so the step lands on a
                // focused field.
                LyJNumberSelector.this._text.requestFocus();
                super.mousePressed(e);
            }
        };
        button.setRequestFocusEnabled(false);
        button.setOpaque(true);
        button.setRollover(false);
        button.setContentAreaFilled(false);

        // compute the icon base size
        Icon icon = new ImageIcon(image);
        // Only the first button gets a top border line; each later one sits under the bottom line
        // of the button above, avoiding a doubled line. An 8x4 icon gives 14x11 for the first
        // button and 14x10 for the next.
        int topBorder = 1;
        if (_buttons.getComponentCount() > 0)
            topBorder = 0;
        button.setIcon(icon);
        button.setPreferredSize(new Dimension(icon.getIconWidth() + IMAGE_W_OFFSET,
                icon.getIconHeight() + IMAGE_H_OFFSET + topBorder));
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalAlignment(SwingConstants.CENTER);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRepeatEnabled(true);
        button.setEnvironment(_env);
        LyActionTransmitter at = button.getActionTransmitter();
        // Without a transmitter, clicks on this button never reach actionPerformed.
        if (at != null) {
            at.addActionListener(this);
        }
        // border drawn with the UIManager text field shadow color
        button.setBorder(BorderFactory.createMatteBorder(topBorder, 1, 1, 1,
                UIManager.getColor("TextField.darkShadow")));
        _buttons.add(button, buildButtonConstraint());
        return button;
    }

    /**
     * Update buttons status.
     */
    protected void checkButtons() {
        // _up and _down are null when arrows are not used.
        if (!_useArrows) {
            return;
        }
        if (!isEnabled() || !isEditable()) {
            _up.setEnabled(false);
            _down.setEnabled(false);
            return;
        }

        // Up is disabled at or above the max, down at or below the min, unless that side is
        // unbounded.
        if (_noMax) {
            _up.setEnabled(true);
        } else if (_value >= _max)
            _up.setEnabled(false);
        else
            _up.setEnabled(true);

        if (_noMin)
            _down.setEnabled(true);
        else if (_value <= _min)
            _down.setEnabled(false);
        else
            _down.setEnabled(true);
    }

    // --------------------------------------------------------------------------
    // Protected
    // --------------------------------------------------------------------------

    /**
     * Action notification callback from _up/_down buttons
     * 
     * @param actionEvent the action event
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // Type 2 events do not step; they are re-sent from this selector carrying the current text
        // value.
        if (actionEvent.getType() == 2) {
            if (_actionTransmitter != null) {
                _actionTransmitter
                        .processActionEvent(new LyActionEvent(this, null, getValue(),
                                2));
            }
            return;
        }

        // A type 50 event runs the step with idle set, and idle is cleared again afterwards.
        if (actionEvent.getType() == 50) {
            setIdle(true);
        }

        if (actionEvent.getSource() == _up) {
            // The value before the step is kept in _lastValue.
            _lastValue = getValue();
            addPitch(true);
        } else {
            if (actionEvent.getSource() != _down) {
                return;
            }
            _lastValue = getValue();
            addPitch(false);
        }

        if (actionEvent.getType() == 50) {
            setIdle(false);
        }
    }

    /**
     * Add or substract _pitch to the current value.
     * 
     * @param add true to add, else false
     */
    protected void addPitch(boolean add) {
        String value = getValue();
        // An empty field is not stepped: it gets 0 when 0 is in range, else the bound nearest
        // zero. For a range of 5..20 that is 5, and for -20..-5 it is -5.
        if (value == null || value.length() == 0) {
            // if value is null set value to 0 if it is in range,
            // else to the limit closest to zero
            if (0.0 <= _max && 0.0 >= _min) {
                setValue(0.0);
            } else if (Math.abs(_max) < Math.abs(_min)) {
                setValue(_max);
            } else {
                setValue(_min);
            }
            return;

        }
        // Rounding removes binary drift. With 2 decimals, 1.1 + 0.1 gives 1.2000000000000002,
        // which becomes 120.00000000000001 after scaling, rounds to 120 and scales back to 1.2. A
        // negative _decimals rounds to 6 places.
        if (_decimals != 0) {
            int base10_decimals;
            if (_decimals <= 0) {
                base10_decimals = 6;
            } else {
                base10_decimals = _decimals;
            }
            int t = 1;
            for (int i = 0; i < base10_decimals; i++)
                t = t * 10;
            double d_value = LyTools.doubleFromString(value);
            if (add) {
                d_value = d_value + _pitch;
            } else {
                d_value = d_value - _pitch;
            }
            d_value *= t; // round d_value at base10_decimals
            d_value = Math.round(d_value);
            d_value /= t;
            setValue(d_value);
        } else {
            // In integer mode the text is parsed as a long; setValue(double) truncates the sum
            // again.
            long l_value = LyTools.longFromString(value);
            double d_value;
            if (add) {
                d_value = l_value + _pitch;
            } else {
                d_value = l_value - _pitch;
            }
            setValue(d_value);
        }
        return;
    }

    /**
     * Set the current value. It checks boundaries and the number of decimals.
     * 
     * @param value the new value
     */
    protected void setValue(double value) {
        // Clamping to a bound also clears idle mode.
        if (value >= _max && !_noMax) {
            value = _max;
            setIdle(false);
        } else if (value <= _min && !_noMin) {
            value = _min;
            setIdle(false);
        }

        String newValue;
        if (_decimals == 0) {
            // The long cast truncates toward zero: 2.9 shows as "2" and -2.9 as "-2".
            newValue = String.valueOf((long)value);
        } else {
            newValue = String.valueOf(value);
            newValue = LyTools.checkDecimals(newValue, _decimals);
        }
        // _value is re-read from the formatted string, so it matches the text rather than the raw
        // argument.
        if (newValue != null)
            _value = LyTools.doubleFromString(newValue);

        // translate decimal separator
        if (_decimals != 0)
            newValue = newValue.replace('.', _decimalSeparator);
        setValue(newValue);
        // Kept as the text to roll back to.
        _oldString = newValue; // for rollback
        try {
            // if there are not enough decimals,
            // don't forget to fill text zone with last decimal(s) zeros
            if (_decimals > 0 && newValue != null) {
                // Pads the missing decimals, e.g. with 3 decimals "1,5" becomes "1,500". Text with
                // no separator (pos -1), or one starting with it, is left as is.
                int pos = newValue.indexOf(_decimalSeparator);
                int decimalsNb = newValue.length() - pos - 1;
                if (pos > 0 && decimalsNb < _decimals) {
                    int n = _decimals - decimalsNb;
                    for (int i = 0; i < n; i++) {
                        newValue += '0';
                    }
                }
            }

            LyJNumberDocument document = (LyJNumberDocument)_text.getDocument();
            document.setString((newValue == null) ? "" : newValue);
        } catch (BadLocationException ble) {
            System.err.println("LyJNumberSelector.setValue(double) impossible");
        }

        // Every programmatic set moves focus into the text field.
        _text.requestFocus(); // set focus
        checkButtons();
    }

    // ------------------------------------------------------------------------

    public void setValue(String newValue, boolean action) {
        // The text is parsed with '.', then shown again with the locale separator and without
        // grouping characters.
        if (newValue != null)
            newValue = newValue.replace(_decimalSeparator, '.');
        _value = LyTools.doubleFromString(newValue);

        if (newValue != null) {
            // change back to locale decimal separator
            newValue = newValue.replace('.', _decimalSeparator);
            newValue = LyTools.removeChar(newValue, _groupSeparator);
        }
        _oldString = newValue;
        super.setValue(newValue, action);
        checkButtons();
    }

    // String has '.' or ',' depending on the locale
    // returned string has always '.'
    public String getValue() {
        // When the locale separator is '.', the replace changes nothing.
        String val = super.getValue(); // string value is using locale format
        return val.replace(_decimalSeparator, '.');
    }

    // ------------------------------------------------------------------------
    // Private
    // ------------------------------------------------------------------------

    /** reseting given all comp values*/
    private void resetValue(LyEnvironment environment) {
        // first recalc size
        int size = computeSize();
        // The layout is only redone when the column count changes; the parent is revalidated so
        // the new width is laid out.
        int currentSize = _text.getColumns();
        if (size != currentSize) {
            setMaxChars(size);
            _text.invalidate();
            ((JComponent)_text.getParent()).revalidate();

        }

        // now set the value again
        String val = getValue();
        // Re-applying the value re-clamps and re-formats it to the new bounds and decimals; an
        // empty field stays empty.
        if (val != null && val.length() != 0)
            setValue(_value);

        if (_useArrows) {
            // update tip text
            String min = null;
            String max = null;
            if (!_noMin) {
                if (_decimals == 0) {
                    // In integer mode the bound is cast to long, so the tooltip shows "100" rather
                    // than "100.0".
                    min = String.valueOf((long)_min).replace('.', _decimalSeparator);
                } else {
                    min = String.valueOf(_min).replace('.', _decimalSeparator);
                }
            } else {
                min = environment.translate("LY_NO_MIN_VALUE");
            }
            // The tooltip arguments are the bound text and the unit; _unit may be null here.
            String down_tooltip = environment.getString("LY_MIN_VALUE", new String[] {min, _unit});
            _down.setToolTipText(down_tooltip);

            if (!_noMax) {
                if (_decimals == 0) {
                    max = String.valueOf((long)_max).replace('.', _decimalSeparator);
                } else {
                    max = String.valueOf(_max).replace('.', _decimalSeparator);
                }
            } else {
                max = environment.translate("LY_NO_MAX_VALUE");
            }
            String up_tooltip = environment.getString("LY_MAX_VALUE", new String[] {max, _unit});
            _up.setToolTipText(up_tooltip);
        }
    }

    // ------------------------------------------------------------------------
    // Protected
    // ------------------------------------------------------------------------

    /**
     * Check if the given value is different from the current value.
     */
    protected boolean valueDiffersFrom(String s) {
        // Both sides are compared in locale form as plain text, so "1.5" and "1.50" count as
        // different.
        String edit = getValue().replace('.', _decimalSeparator);
        s = s.replace('.', _decimalSeparator);
        return !edit.equals(s);
    }

    /**
     * A key has been pressed
     * 
     * @param evt the event
     */
    public void keyPressed(KeyEvent evt) {
        // A disabled or read-only field ignores keys entirely, including superclass handling.
        if (!_text.isEnabled() || !_text.isEditable())
            return;

        super.keyPressed(evt);

        int keyCode = evt.getKeyCode();
        if (_useArrows) {
            // The Up and Down keys step only when arrow buttons exist.
            if (keyCode == KeyEvent.VK_UP) {
                addPitch(true);
            } else if (keyCode == KeyEvent.VK_DOWN) {
                addPitch(false);
            }

            checkButtons();
        }
    }

    // ------------------------------------------------------------------------
    // API
    // ------------------------------------------------------------------------

    /**
     * Set the format.
     * 
     * @param environment the environment
     * @param format the format
     */
    public void setFormat(LyEnvironment environment, String format) {

    }

    /**
     * Set the minimum value allowed.
     * 
     * @param environment the environment
     * @param vMin the minimum
     */
    public void setMin(LyEnvironment environment, double vMin) {
        _min = vMin;
        // Passing NEGATIVE_INFINITY removes the lower bound; resetValue then resizes the field,
        // re-clamps the text and updates the tooltips.
        _noMin = (_min == Double.NEGATIVE_INFINITY);
        resetValue(environment);
    }

    /**
     * Set the maximum value allowed.
     * 
     * @param environment the environment
     * @param vMax the maximum
     */
    public void setMax(LyEnvironment environment, double vMax) {
        _max = vMax;
        _noMax = (_max == Double.POSITIVE_INFINITY);
        resetValue(environment);
    }

    /**
     * Set the pitch.
     * 
     * @param environment the environment
     * @param pitch the change step
     */
    public void setPitch(LyEnvironment environment, double pitch) {
        // Stored as given. It is not passed through LyTools.getPitch as in the constructor, and it
        // needs no reset, since the size and tooltips do not depend on it.
        _pitch = pitch;
    }

    /**
     * Set the number of decimals.
     * 
     * @param environment the environment
     * @param decimals the number of decimals
     */
    public void setDecimals(LyEnvironment environment, int decimals) {
        // The document gets the decimal count too, so typing limits match the formatting.
        _decimals = decimals;
        ((LyJNumberDocument)_text.getDocument()).setDecimals(decimals);

        resetValue(environment);
    }

    // ------------------------------------------------------------------------
    // Utilities
    // ------------------------------------------------------------------------

    /** get minimum size */
    public Dimension getMinimumSize() {

        Dimension min = super.getMinimumSize();

        // A fixed _width takes precedence; otherwise the minimum is 20 px for the text plus the
        // width of the buttons.
        if (_width > 0) {
            return new Dimension(_width, min.height);
        }

        int wButtons = _buttons == null ? 0 : _buttons.getPreferredSize().width;

        return new Dimension(20 + wButtons, min.height);
    }

}
