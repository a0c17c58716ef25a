/*
 * A masked time-entry field that rewrites what the user typed into the canonical form of a
 * SimpleDateFormat pattern. On focus loss, and again before listeners are notified, computeValue
 * parses the current value with the pattern and writes back the re-formatted text. computeMinValue
 * gives numeric hour, minute and second fields a default taken from the current clock time. The
 * text field measures its preferred size as if every empty placeholder were a '0'.
 */
package eu.w4.ae.view.swt.widgets;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LyFormattedTimeInput extends LyFormattedInput {
  public static final String __VERSION = "$Id: LyFormattedTimeInput.java 36232 2012-07-09 14:24:34Z jdoe $";
  DateFormat _format;

  public LyFormattedTimeInput(Composite parent) {
    super(parent);
  }

  public LyFormattedTimeInput(Composite parent, String value, String mask, String format, Image imgUp, Image imgDown, boolean flatMode, boolean useArrows) {
    super(parent, null, value, mask, imgUp, imgDown, flatMode, null, useArrows);
    setFormat(format);
  }

  public Text textFieldFactory() {
    // Placeholders are swapped for '0' only while measuring, so the reported width matches a
    // filled-in time, and then the real text is put back.
    LyFormattedInput._LyFormattedField text = new LyFormattedInput._LyFormattedField(_textPanel, null, null, _useArrows) {
      public Point computeSize(int wHint, int hHint, boolean changed) {
        String oldText = getText();
        setText(oldText.replace(EMPTY_INPUT_FIELD, '0'));
        Point result = super.computeSize(wHint, hHint, changed);
        setText(oldText);
        return result;
      }
    };
    return text;
  }

  public void setFormat(String format) {
    // The same pattern is used by computeValue both to parse and to re-format.
    _format = new SimpleDateFormat(format);
  }

  public void focusLost() {
    computeValue();
    super.focusLost();
  }

  protected void computeValue() {
    String value = getValue();
    Date date = null;

    // An empty or missing value is left as it is rather than being treated as a parse failure.
    if (value == null || value.length() == 0) {
      return;
    }

    try {
      // SimpleDateFormat is lenient by default, so out-of-range parts roll over: "25:70" with
      // pattern HH:mm becomes 02:10. Unparseable text leaves date null, and the field keeps what
      // was typed.
      date = _format.parse(value);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (date != null) {
      value = _format.format(date);
      setValue(value, true);
    }
  }

  protected void notifyListeners() {
    // The value is normalized first so that listeners see the re-formatted text; if the widget was
    // disposed by then, no listener is called.
    computeValue();
    if (isDisposed()) {
      return;
    }
    super.notifyListeners();
  }


  /* hour fields (max 23) default to the current hour, minute/second fields (max 59) to the current minute or second */
  public String computeMinValue(LyFormattedInput._LyStructureItem item) {
    // Fields are told apart by their maximum. A field with maximum 23 is the hour. A field with
    // maximum 59 at index 0 is taken as minutes. At index 2 it is minutes if index 0 holds an hour
    // and seconds otherwise. At any other index it is seconds, so for hour, separator, minute,
    // separator, second the item at index 4 gets the current second.
    if (item instanceof LyFormattedInput._LyNumericStructure) {
      LyFormattedInput._LyFormattedField text = (LyFormattedInput._LyFormattedField) _text;
      Vector<LyFormattedInput._LyStructureItem> list = text._structure._structureList;
      LyFormattedInput._LyNumericStructure num = (LyFormattedInput._LyNumericStructure) item;
      GregorianCalendar current = new GregorianCalendar();

      if (num._max == 23) {
        return "" + current.get(GregorianCalendar.HOUR_OF_DAY);
      }

      if (num._max == 59) {
        int idx = list.indexOf(num);

        if (idx == 0) {
          return "" + current.get(GregorianCalendar.MINUTE);
        }

        if (idx == 2) {
          LyFormattedInput._LyNumericStructure s = (LyFormattedInput._LyNumericStructure) list.elementAt(0);

          if (s._max == 23) {
            return "" + current.get(GregorianCalendar.MINUTE);
          } else {
            return "" + current.get(GregorianCalendar.SECOND);
          }
        } else {
          return "" + current.get(GregorianCalendar.SECOND);
        }
      }
    }

    // Non-numeric items and numeric items with other maxima keep the inherited default.
    return super.computeMinValue(item);
  }
}
