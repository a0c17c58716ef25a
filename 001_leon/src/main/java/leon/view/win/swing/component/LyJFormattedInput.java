/*
 * Shows text shaped by a bracketed format such as "[0-23]:[0-59]" and lets the user type, delete
 * or step each segment with arrow keys or up/down buttons. _LyParsedStructure parses the format
 * into an ordered list of items (fixed text, numeric range, letter range, letter intervals, choice
 * list), and the inner _LyFormattedField sends editing keys to checkKeyEvent, which rebuilds the
 * whole text and pushes it back through the structure, beeping when it is refused.
 * _LyJFormattedDocument re-checks inserts and removals that arrive outside key handling, and the
 * shared _enableDocumentChange flag tells it whether to validate, skip once, or stay out of an
 * internal setText. Values leave as action events of type 2 (value changed) or 14 (typed text
 * completed) on focus loss, stepping and setValue. The outer component and the field share _text,
 * _initialValue, _showTrace and _lastMouseRelease.
 */
package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.win.swing.LySwingUtils;
import leon.view.win.swing.text.LyJTextFieldDocument;

public class LyJFormattedInput extends LyJSelector {

	private static final long serialVersionUID = 8609147960201885490L;

	public static final String __VERSION = "$Id: LyJFormattedInput.java 34910 2012-03-22 07:50:26Z jdoe $";

	/**
	 * Modes for _enableDocumentChange: DEFAULT lets the document validate each edit, KEY_TYPED
	 * makes the next document insert or remove be skipped before the flag returns to DEFAULT, and
	 * SET_TEXT marks an internal setText during which the flag is left as it is.
	 */
	public static short DOCUMENT_CHANGE_DEFAULT = 0;
	public static short DOCUMENT_CHANGE_KEY_TYPED = 1;
	public static short DOCUMENT_CHANGE_SET_TEXT = 2;

	/**
	 * Padding in pixels added to the icon width and height when a step button's preferred size is
	 * computed.
	 */
	public static int IMAGE_W_OFFSET = 6;
	public static int IMAGE_H_OFFSET = 6;

	/**
	 * Placeholder shown for each unfilled position of numeric and letter items; setValue methods
	 * turn it back into spaces before parsing.
	 */
	public static char EMPTY_INPUT_FIELD = '_';
	/**
	 * Placeholder for unfilled positions of choice items; it is also removed from choice formats,
	 * so it can never be part of a choice.
	 */
	public static String CHOICE_EMPTY_INPUT_FIELD = ".";

	/**
	 * Both stay null when arrows are off or the image is null, so every use checks them first.
	 */
	protected LyJButton _up = null;
	protected LyJButton _down = null;
	/**
	 * Last value known to listeners; setValue, updateViewContent and the field's focusLost compare
	 * against it to decide whether a type 2 event is due, and a null here makes any non-null value
	 * count as a change.
	 */
	protected String _initialValue;

	/**
	 * A mouse press or release within CLICK_DELAY milliseconds of the previous release is ignored
	 * by the field, so a fast second click keeps the caret that the first one settled.
	 */
	protected Date _lastMouseRelease;
	protected long CLICK_DELAY = 300;

	/**
	 * Fetched lazily on the first beep.
	 */
	protected Toolkit _toolkit;
	/**
	 * Gates warning logs from the items; the document clears it while trying candidate text so
	 * that refused attempts are not logged.
	 */
	protected boolean _showTrace = true;
	
	/**
	 * Shared by the field and its document; read the DOCUMENT_CHANGE constants for what each value
	 * does.
	 */
	protected short _enableDocumentChange = DOCUMENT_CHANGE_DEFAULT;

	public LyJFormattedInput(String value, String format, Image imgUp, Image imgDown) {
		this(value, format, imgUp, imgDown, null, true);
	}

	/**
	 * The text field made by textFieldFactory starts with a null format and so an empty structure;
	 * setFormat below builds the real items from the format and then setValue fills them, so the
	 * format must be set before the value.
	 */
	public LyJFormattedInput(String value, String format, Image imgUp, Image imgDown, LyEnvironment env, boolean useArrows) {
		super(value,env,useArrows);

		if (_useArrows) {
			if (imgUp != null) {
				_up = addButton(imgUp, null);
			}
			if (imgDown != null) {
				_down = addButton(imgDown, null);
			}
			// Sets the buttons' enabled state and tooltips from the item under the caret, or
			// disables them when there is none.
			checkButtons();
		}

		//
		// Sets the format
		//
		_LyFormattedField text = (_LyFormattedField) _text;
		// Rebuilds the structure and resizes the component to the format's length before the value
		// is applied.
		text.setFormat(format);
		text.setValue(value);
		_initialValue = value;
	}

	protected void init() {
		super.init();
	}

	/**
	 * Type 2 events are passed on with this component as source and the current display value;
	 * clicks on the up or down button step the item under the field's caret; anything else goes to
	 * the superclass.
	 */
	public void actionPerformed(LyActionEvent t) {
		if (t.getType() == 2) {
			// Re-emit the event with this component as source
			if (_actionTransmitter != null) {
				_actionTransmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
			}
			return;
		}
		//
		// Increment and decrement buttons
		//
		_LyFormattedField text = (_LyFormattedField) _text;
		// The item is changed in place, then setItemValue rewrites the whole text and notifies
		// listeners; checkButtons then reflects whether a further step is possible.
		if (t.getSource() == _up) {
			_LyStructureItem item = text.getCurrentItem();
			if (item != null) {
				String value = item.incrementValue();
				if (value != null) {
					text.setItemValue(value);
				}
				checkButtons();
			}
		}
		else if (t.getSource() == _down) {
			_LyStructureItem item = text.getCurrentItem();
			if (item != null) {
				String value = item.decrementValue();
				if (value != null) {
					text.setItemValue(value);
				}
				checkButtons();
			}
		}
		else {
			super.actionPerformed(t);
		}
	}

	/**
	 * Buttons never take focus: pressing one first moves focus to the text field, so the item
	 * stepped is always the one under that field's caret and the caret stays in place.
	 */
	@Override
	public LyJButton addButton(Image image, String tooltip) {
		LyJButton button = new LyJButton(image, tooltip) {
			private static final long serialVersionUID = -2343355328629947931L;

			public boolean isFocusTraversable() {
				return false;
			}
			
			public void mousePressed(MouseEvent e) {
				LyJFormattedInput.this._text.requestFocus();
				super.mousePressed(e);
			}
		};
		button.setRequestFocusEnabled(false);
		button.setOpaque(true);
		button.setRollover(false);
		button.setContentAreaFilled(false);

		Icon icon = new ImageIcon(image);
		// The first button gets a 1 pixel top border and one extra pixel of height, later ones get
		// none, so stacked buttons share one border line; a 7x4 icon gives 13x11 for the first
		// button and 13x10 for the second.
		int h =1; // image size hack : 1 pixel for top border
		if (_buttons.getComponentCount() > 0) {
			h = 0;
		}
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(icon.getIconWidth() + IMAGE_W_OFFSET, icon.getIconHeight() + IMAGE_H_OFFSET + h));
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.CENTER);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRepeatEnabled(true);
		button.setEnvironment(_env);
		button.setBorder(BorderFactory.createMatteBorder(h, 1, 1, 1, UIManager.getColor("TextField.darkShadow")));

		LyActionTransmitter transmitter = button.getActionTransmitter();
		if (transmitter != null) {
			transmitter.addActionListener(this);
		}

		_buttons.add(button, buildButtonConstraint());
		return button;
	}

	/**
	 * Method setValue.
	 * @param value
	 */
	public void setValue(String value, boolean notify) {
		// Same reference, or equal strings below, means nothing changed; a null on one side only
		// counts as a change.
		if (value == _initialValue) {
			return;
		}
		// _initialValue is updated even when the field refuses the value; the field's setValue
		// then leaves the text as it was.
		if ((value == null) || (_initialValue == null) || !value.equals(_initialValue)) {
			_LyFormattedField text = (_LyFormattedField) _text;
			int pos = text.getCaretPosition();
			text.setValue(value);

			_initialValue = value;
			// The field's getCaretPosition returns _caretPosition while it is non-negative, so it
			// is pinned as well as the Swing caret to keep the caret where it was after the text
			// is replaced.
			text._caretPosition = pos;

			try {
			    text.setCaretPosition(pos);
			} catch (IllegalComponentStateException e) {
			    // ignored
			}

			// Listeners run while idle is set, so a listener that calls setValue again sees _idle
			// and sends no second event.
			if (notify && !_idle && (_actionTransmitter != null)) {
				setIdle(true);
				_actionTransmitter.processActionEvent(new LyActionEvent(this, null, value, 2));
				setIdle(false);
			}
		}
	}
	
	/**
	 * Built from every item's display text; null when no editable item has a value.
	 */
	public String getValue() {
		_LyFormattedField text = (_LyFormattedField) _text;
		return text.toDisplayString();
	}

	public void keyPressed(KeyEvent evt) {
		checkButtons();
	}

	/**
	 * Both buttons are turned off when the component is disabled or read-only, when no item is
	 * under the caret, or when a selection covers more than one item.
	 */
	protected void checkButtons() {
		if (!isEnabled() || !isEditable()){
			if (_up != null) {
				_up.setEnabled(false);
			}
			if (_down != null) {
				_down.setEnabled(false);
			}
			return;
		}
		_LyFormattedField text = (_LyFormattedField) _text;
		_LyStructureItem item = text.getCurrentItem();
		// The item at caret plus selection length minus one is compared with the item at the
		// caret; with caret 3 and a 2 character selection it looks at position 4, and a different
		// item there disables stepping.
		int selectionCount = text.getSelectionEnd()- text.getSelectionStart() ;
		_LyStructureItem itemEnd = text.getStructureItem(text.getCaretPosition() + (selectionCount > 0 ? selectionCount - 1 : 0));
		if(item == null || (selectionCount > 0 && item != itemEnd)){
			if (_up != null) {
				_up.setEnabled(false);
			
			}
			if (_down != null) {
				_down.setEnabled(false);
			}
			return;
		}

		if (_up != null) {
			_up.setEnabled(item.isUpButtonEnabled());
			_up.setToolTipText(item.getUpButtonToolTip());
		}
		if (_down != null) {
			_down.setEnabled(item.isDownButtonEnabled());
			_down.setToolTipText(item.getDownButtonToolTip());
		}
	}

	/**
	 * Value and format start null; the constructor sets both through setFormat and setValue.
	 */
	public LyJTextField textFieldFactory() {
		return new _LyFormattedField(null, null, this, _useArrows);
	}

	/**
	 * Besides the sound, it sets KEY_TYPED so that the next document insert or remove is skipped
	 * rather than applied.
	 */
	public void beep() {
		if (_toolkit == null) {
			_toolkit = Toolkit.getDefaultToolkit();
		}
		if (_toolkit != null) {
			_toolkit.beep();
		}
		_enableDocumentChange = DOCUMENT_CHANGE_KEY_TYPED;
	}

	// Sends the typed text when it is neither the empty format nor the current value
	protected void notifyComplete() {
		// Sends the raw field text, placeholders included, as a type 14 event unless it is the
		// blank format or already equals the display value; with "[0-23]:[0-59]" the text "1_:__"
		// is sent, while "12:30" equals its display value and is not.
		_LyFormattedField text = (_LyFormattedField) _text;
		String result = text.getText();
		String format = text.toFormatString();
		if (result == null) {
			return;
		}
		if (result.equals(format)) {
			return;
		}
		if (result.equals(getValue())) {
			return;
		}
		LyActionTransmitter transmitter = getActionTransmitter();
		transmitter.processActionEvent(new LyActionEvent(this, null, result, 14));
	}

	protected void notifyListeners() {
		LyActionTransmitter transmitter = getActionTransmitter();
		transmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
	}

	/**
	 * _initialValue follows the current value even when notify is false, so a later call only
	 * reports later changes.
	 */
	public void updateViewContent(boolean notify) {
		if (notify) {
			notifyComplete();
		}
		String value = getValue();
		if ((_initialValue == null && value != null) || (_initialValue != null && !_initialValue.equals(value))) {
			_initialValue = value;
			if (notify) {
				notifyListeners();
			}
		}
	}

	/**
	 * Called by the field on focus loss; only an enabled, editable input reports partly typed
	 * text.
	 */
	public void focusLost() {
		if (isEnabled() && isEditable()) {
			notifyComplete();
		}
	}

	/**
	 * Owns the ordered item list for one format; the sum of the items' required lengths is the
	 * width of the field, and each item's text sits at the offset given by the lengths of the
	 * items before it.
	 */
	protected class _LyParsedStructure {
		protected String _format;

		protected Vector<_LyStructureItem> _structureList;

		public _LyParsedStructure(String format, String value) {
			_format = format;
			init();
			setValue(value);
		}

		public void init() {
			_structureList = new Vector<_LyStructureItem>();
			parseFormat();
		}

		/**
		 * Each pass finds the first '[' and, searching from it, the first ']', '-', ';' and '|';
		 * text before '[' becomes a fixed item, the bracket content becomes one item, and parsing
		 * continues after ']'. For example "[1-12]/[a-z]" gives a numeric item 1 to 12 of width 2,
		 * a fixed "/", and a letter item a to z.
		 */
		public void parseFormat() {
			String remaining = _format;
			while (remaining != null && remaining.length() > 0) {
				StringBuffer buffer = new StringBuffer(remaining);
				int n1 = LyString.indexOf(buffer, '[', 0);
				int n2 = LyString.indexOf(buffer, ']', n1);
				int n3 = LyString.indexOf(buffer, '-', n1);
				int n5 = LyString.indexOf(buffer, ';', n1);
                 int n6 = LyString.indexOf(buffer, '|', n1);

				_LyStructureItem item;
				remaining = buffer.toString();
				// Without a full bracket pair the rest is kept as literal text; an opening bracket
				// with no closing one is also logged.
				if (n1 < 0 || n2 < 0) {
					// There is no complete [ ] pair: the rest is kept as fixed text
					if (n1 >= 0) {
						if (_env != null && _env.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {
							_env.logError("[LyFormattedInput] Possible invalid format : " + _format
									+ " while parsing : " + remaining);
						}
					}
					item = new _LyFixedStructure(remaining);
					_structureList.addElement(item);
					remaining = "";
					continue;
				}
				else {
					//
					// There is [ ] delimiters
					//
					String allStruct = null;
					if (n1 > 0) {
						// some fixed characters are given before '['
						allStruct = remaining.substring(0, n1);
						item = new _LyFixedStructure(allStruct);
						_structureList.addElement(item);
					}
					// A ';' inside the brackets wins over '|', so "[a-c;x-z]" is always read as
					// letter intervals.
					if ((n5 > n1) && (n5 < n2)) {
						// case [a;b-c]
						allStruct = remaining.substring(n1 + 1, n2);
						item = new _LyAlphabeticIntervalsStructure(allStruct);
					} 
					else if ( (n6 > n1) && (n6 < n2)) {
						// case [a|b|c]
						allStruct = remaining.substring(n1 + 1, n2);
						item = new _LyChoiceStructure(allStruct);
					} 
					else {
						// Brackets without a '-' are kept as fixed text, brackets included.
						if (n3 < 0 || n3 > n2) {
							//
							// We are between '[' ']' but no '-' is given
							//
							if (_env != null && _env.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {
								_env.logError("[LyFormattedInput] Possible invalid format : " + _format
										+ " while parsing ('-' not found in brackets '[' ']' : "
										+ remaining.substring(n1, n2));
							}
							item = new _LyFixedStructure(remaining.substring(n1, n2 + 1));
						}
						else {
							//
							// NumericStructure or AlphabeticStructure
							//
							boolean isNumeric = true;
							// The part before '-' must parse as an integer for a numeric item;
							// otherwise the first characters on each side of '-' give a letter
							// range.
							if (n3 > n1) {
								String value = remaining.substring(n1 + 1, n3);
								try {
									Integer.parseInt(value);
								} catch (NumberFormatException e) {
									isNumeric = false;
								}
							} else {
								isNumeric = false;
							}
							if (isNumeric) {
								String value = remaining.substring(n1 + 1, n3);
								int minValue = LyTools.intFromString(value);

								int pitch = 1;
								int maxValue;
								// An optional ":pitch" after the maximum sets the step; "[0-55:5]"
								// gives minimum 0, maximum 55 and pitch 5, while a ':' after the
								// closing bracket is not used.
								int n4 = remaining.indexOf(":", n3 + 1);
								if (n4 >= 0 && n4 <= n2) {
									maxValue = LyTools.intFromString(remaining.substring(n3 + 1, n4));
									pitch = LyTools.intFromString(remaining.substring(n4 + 1, n2));
								}
								else {
									maxValue = LyTools.intFromString(remaining.substring(n3 + 1, n2));
								}
								item = new _LyNumericStructure("", minValue, maxValue, pitch);
							} 
							else {
								String value = remaining.substring(n1 + 1, n3);
								String lowerValue = value;
								String highValue = remaining.substring(n3 + 1, n2);

								char minChar = lowerValue.charAt(0);
								char maxChar = highValue.charAt(0);
								item = new _LyAlphabeticStructure((char) 0, minChar, maxChar);
							}
						}
					}
					_structureList.addElement(item);
					remaining = remaining.substring(n2 + 1);
				}
			}
		}

		/**
		 * Hands the text to the items by position: each item takes up to its required length,
		 * clamped at the end of the text, and fixed items are skipped by their length without
		 * checking the characters, so "12:30" on "[0-23]:[0-59]" gives "12", skips ":" and gives
		 * "30". Returns false if any item refused its part; the other items keep what they
		 * accepted.
		 */
		public boolean setValue(String valueBis) {
			boolean result = true;
			int length = length();
			String value = valueBis;
			// An empty string is handled like null: every item receives "" and clears.
			if (value != null && value.equals("")) {
				value = null;
			}

			int n = _structureList.size();
			int pos = 0;
			boolean tmpResult = false;
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structureList.elementAt(i);
				int l = item.requiredLength();
				String itemVal;
				if (value == null) {
					itemVal = "";
				} else {
					if (pos + l >= value.length()) {
						l = value.length() - pos;
					}
					itemVal = value.substring(pos, pos + l);
				}
				// A choice item may consume fewer characters than its width: the longest prefix it
				// accepts is used, and the position advances by the length of the text it then
				// holds.
				if (item instanceof _LyChoiceStructure) {
					if (itemVal.length() != 0) {
						tmpResult = false;
						while (l > 0 && !tmpResult) {
							tmpResult = item.setValue(itemVal);
							if (tmpResult) {
								l = item.toString().length();
								break;
							}
							if (--l > 0) {
								itemVal = value.substring(pos, pos + l);
							}
						}
						result &= tmpResult;
					}
					else {
						result &= item.setValue(itemVal);
					}
				}
				else if (item instanceof _LyNumericStructure && itemVal.length() >= 1) {
					// Digits and the placeholder are kept; the first other character ends the part
					// and fails the result. A short part is left-padded with zeros, so a final "5"
					// for a width 2 item becomes "05".
					StringBuffer sb = new StringBuffer(l);
					int c = 0;
					for (c = 0; c < l; c++) {
						if (Character.isDigit(itemVal.charAt(c)) || EMPTY_INPUT_FIELD == itemVal.charAt(c)) {
							sb.append(itemVal.charAt(c));
						}
						else {
							l = c;
							result = false;
						}
					}
					for (c = l; c < item.requiredLength(); c++) {
						sb.insert(0, "0");
					}

					itemVal = sb.toString();
					result &= item.setValue(itemVal);
				}
				else if (!(item instanceof _LyFixedStructure)) {
					// Fixed items are not given text at all, since their value never changes.
					result &= item.setValue(itemVal);
				}
				// The position advances even for fixed items, so later items read from the right
				// offset.
				pos += l;
			}
			if (!result && _env != null && _showTrace && _env.isDebugLevel(LyEnvironment.DEBUG_WARNING)) {
				_env.logWarning("[LyFormattedInput] Do not know how to set : " + value + " - length : " + length);
			}
			return result;
		}

		public int length() {
			int l = 0;
			for (int i = 0; i < _structureList.size(); i++) {
				_LyStructureItem item = _structureList.elementAt(i);
				l += item.requiredLength();
			}
			return l;
		}

		public _LyStructureItem elementAt(int idx) {
			if (idx >= 0 && idx < _structureList.size()) {
				return _structureList.elementAt(idx);
			}
			return null;
		}

		public int size() {
			return _structureList.size();
		}

		public String toString() {

			StringBuffer sb = new StringBuffer(50);

			for (int i = 0; i < _structureList.size(); i++) {
				_LyStructureItem item = _structureList.elementAt(i);
				sb.append(item.toString());
			}
			return sb.toString();
		}

		public String toFormatString() {
			StringBuffer buffer = new StringBuffer(50);
			int n = _structureList.size();
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structureList.elementAt(i);
				buffer.append(item.toFormatString());
			}
			return buffer.toString();
		}

		/**
		 * Empty items are replaced by their minimum text; with "[1-12]/[a-z]", month "03" and no
		 * letter this gives "03/a". The result is null only when no editable item has a value.
		 */
		public String toDisplayString() {
			StringBuffer buffer = new StringBuffer(50);
			boolean isNull = true;
			int n = _structureList.size();
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structureList.elementAt(i);
				String temp = item.toDisplayString();
				if (temp == null) {
					temp = item.toMinString();
				}
				else if (temp != null && !(item instanceof _LyFixedStructure)) {
					isNull = false;
				}
				buffer.append(temp);
			}
			return isNull ? null: buffer.toString();
		}
	}

	/**
	 * Contract for one segment: toString is its text in the field with placeholders,
	 * toFormatString is the blank form, toDisplayString is null when empty, toMinString is the
	 * fallback for empty, positions are relative to the segment start, getCaretPosition returns -1
	 * to leave the segment, and increment or decrement return the new text or null.
	 */
	protected interface _LyStructureItem {
		public String toString();

		public String toFormatString();

		public String toDisplayString();

		public String toMinString();

		public boolean enableCaret(int pos);

		public boolean enableInsert(char c, int pos);

		public boolean needZero(char c, int pos);

		public boolean enableReplace(char c, int pos, int length);

		public boolean enableSelect(int pos, int length);

		public boolean setValue(String value);

		public int requiredLength();

		public int getCaretPosition(int currentPos, boolean next);

		public boolean isValid(char character);

		public String incrementValue();

		public String decrementValue();

		public boolean isUpButtonEnabled();

		public boolean isDownButtonEnabled();

		public String getUpButtonToolTip();

		public String getDownButtonToolTip();
	}

	/**
	 * Hook for numeric items' toMinString; returning null makes them fall back to their range
	 * minimum.
	 */
	public String computeMinValue(_LyStructureItem item) {
		return null;
	}

	/**
	 * Delegates to the field, which reports 10 while it has no structure.
	 */
	public int getMaxLength() {
		_LyFormattedField text = (_LyFormattedField) _text;
		return text.getMaxLength();
	}

	/**
	 * Digits in a range with a step; the width is the number of digits of the maximum and _value
	 * holds the raw text, spaces for unfilled positions.
	 */
	protected class _LyNumericStructure implements _LyStructureItem {
		protected String _value;
		protected int _min;
		protected int _max;
		protected int _length;
		protected int _pitch;

		public _LyNumericStructure(String value, int minValue, int maxValue, int pitch) {
			_value = value;
			_min = minValue;
			_max = maxValue;
			_pitch = pitch;
			// Counts digits of _max: 59 gives 2, 2099 gives 4, 9 or any negative maximum gives 1.
			_length = 1;
			int current = _max;
			while (current / 10 > 0) {
				current = current / 10;
				_length++;
			}
		}

		public boolean enableCaret(int pos) {
			if (pos < 0 || pos > requiredLength()) {
				return false;
			}
			return true;
		}

		/**
		 * Refuses a non-digit or an item already full, and also when the field text from pos to
		 * the item end has no placeholder left to absorb the shift. The range is checked only when
		 * typing into the last position, because before that the number is still incomplete.
		 */
		public boolean enableInsert(char c, int pos) {
			if (_value.trim().length() == requiredLength() || !Character.isDigit(c)) {
				return false;
			}
			// Reads the live field text because _value may be shorter than the item while the
			// field shows placeholders.
			int realPos = _text.getCaretPosition();
			String current = _text.getText();
			int start = ((_LyFormattedField) _text).getStructureItemPos(realPos);
			String bef = current.substring(start + pos, start + requiredLength());
			int emptyIndex = bef.indexOf(String.valueOf(EMPTY_INPUT_FIELD));
			if (emptyIndex == -1) {
				return false;
			}

			StringBuffer buffer = new StringBuffer(requiredLength());
			if (pos < _value.length()) {
				buffer.append(_value.substring(0, pos)).append(c);
				buffer.append(_value.substring(pos));
			}
			else {
				buffer.append(_value).append(c);
			}

			int val = LyTools.intFromString(buffer.toString().trim());

			// Positions before the last one accept any digit regardless of the range.
			if (pos < requiredLength() - 1) {
				return true;
			}
			if (val < _min || val > _max) {
				return false;
			}
			return true;
		}

		/**
		 * True when digit c at the first position is already above the maximum once the other
		 * positions are counted as zeros; with maximum 12, '3' means 30 and returns true, while
		 * '1' means 10 and returns false.
		 */
		public boolean needZero(char c, int pos) {
			if (pos != 0) {
				return false;
			}
			int value = LyTools.intFromString(c + "");
			for (int i = 0; i < _length - 1; i++) {
				value = value * 10;
			}
			if (value > _max) {
				return true;
			}
			return false;
		}

		/**
		 * Builds the text with c written over length characters at pos and checks the range; an
		 * out-of-range result is still allowed before the last position. With range 1 to 12 and
		 * value "12", writing '9' at position 1 gives 19 and is refused, writing '5' at position 0
		 * gives 52 and is allowed.
		 */
		public boolean enableReplace(char c, int pos, int length) {
			if (pos < 0 || pos >= requiredLength() || !Character.isDigit(c)) {
				return false;
			}
			StringBuffer buffer = new StringBuffer(requiredLength());

			if (pos > 0 && _value.length() >= pos) {
				buffer.append(_value.substring(0, pos));
			}
			buffer.append(c);
			if (pos + length < _value.length()) {
				buffer.append(_value.substring(pos + length));
			}
			int val = LyTools.intFromString(buffer.toString().trim());
			if (val < _min || val > _max) {
				if (pos < requiredLength() - 1) {
					return true;
				}
				return false;
			}
			return true;
		}

		public boolean enableSelect(int pos, int length) {
			return true;
		}

		public int requiredLength() {
			return _length;
		}

		/**
		 * Placeholders become spaces and blank text parses as 0; non-numeric text is refused.
		 */
		public boolean setValue(String value) {
			value = value.replace(EMPTY_INPUT_FIELD, ' ');
			int val = -1;
			try {
				String s = value.trim();
				if(s.length() > 0){
					val = Integer.parseInt(s);
				}
				else{
					val = 0;
				}
			} catch (NumberFormatException e) {
				if (_env != null && _showTrace && _env.isDebugLevel(LyEnvironment.DEBUG_WARNING)) {
					_env.logWarning("[LyFormattedInput] Warning : Invalid integer value in formatted input : " + value);
				}
				return false;
			}
			//protection against someone whom does set a not allowed value
			if (value.trim().length() != 0 && (val < _min || val > _max) && (value.trim().length() >= requiredLength())){
				return false;
			}
			
			_value = value;
			return true;
		}

		/**
		 * A full-width value is shown with spaces as placeholders; otherwise one placeholder is
		 * returned per missing character, so an empty value gives a full row.
		 */
		public String toString() {
			if (_value.length() == _length) {
				return _value.replace(' ', EMPTY_INPUT_FIELD);
			}
			else {
				StringBuffer buffer = new StringBuffer(_length);
				for (int i = _value.length(); i < _length; i++) {
					buffer.append(EMPTY_INPUT_FIELD);
				}
				return buffer.toString();
			}
		}

		public String toFormatString() {
			String format = "";
			for (int i = 0; i < _length; i++) {
				format += EMPTY_INPUT_FIELD;
			}
			return format;
		}

		/**
		 * Short values are completed: if the digits so far are out of range a zero is appended, if
		 * in range zeros are prepended. With range 10 to 59, "2" becomes "20"; with range 1 to 12,
		 * "3" becomes "03".
		 */
		public String toDisplayString() {
			//If the field is totally empty
			//then return null
			String value = _value.trim();
			if (value.length() == 0) {
				return null;
			}

			//If field not empty
			//format and update current string

			value = value.replace(' ', '0');

			// Spaces left inside the trimmed text count as zeros.
			int val = LyTools.intFromString(value);
			while (value.length() < _length) {
				val = LyTools.intFromString(value);
				if (val < _min || val > _max) {
					value += "0";
				}
				else {
					// For LyJFormattedDateInput a short value is widened as a year: 7 gives
					// "2007", 25 gives "2025", 85 gives "1985", 150 gives "0150".
					if (! (LyJFormattedInput.this instanceof LyJFormattedDateInput)) {
						while (value.length() < _length) {
							value = "0" + value;
						}
					}
					else {
						if (val < 10) {
							value = "200" + val;
						}
						else
							if (val < 30) {
								value = "20" + val;
							}
							else
								if (val < 100) {
									value = "19" + val;
								}
								else {
									value = "0" + val;
								}
					}
					return value;
				}
			}
			// A full-width value out of range is clamped: below the minimum gives the zero-padded
			// minimum, so "00" with range 1 to 12 gives "01"; above the maximum gives the maximum.
			val = LyTools.intFromString(value);
			if (val < _min) {
				String temp = _min + "";
				while (temp.length() < _length) {
					temp = "0" + temp;
				}
				return temp;
			}
			if (val > _max) {
				return _max + "";
			}
			return value;
		}

		public int getMin() {
			return _min;
		}

		public int getMax() {
			return _max;
		}

		public int getPitch() {
			return _pitch;
		}

		public boolean isValid(char character) {
			return Character.isDigit(character);
		}

		/**
		 * An empty value starts at the minimum; otherwise pitch is added and capped at the
		 * maximum, so with range 0 to 55 and pitch 5, "50" gives "55" and "55" stays. The result
		 * is not zero-padded; setItemValue shows it padded through toDisplayString.
		 */
		public String incrementValue() {
			int itemValue = _value == null ? -1 : LyTools.intFromString(_value);
			if (_value == null || _value.length() == 0) {
				itemValue = _min;
			}
			else {
				itemValue = Math.min(itemValue + _pitch, _max);
			}
			_value = itemValue + "";
			return _value;
		}

		/**
		 * Mirror of incrementValue: an empty value starts at the maximum, otherwise pitch is
		 * subtracted and floored at the minimum.
		 */
		public String decrementValue() {
			int itemValue = _value == null ? -1 : LyTools.intFromString(_value);
			if (_value == null || _value.length() == 0) {
				itemValue = _max;
			}
			else {
				itemValue = Math.max(itemValue - _pitch, _min);
			}
			_value = itemValue + "";
			return _value;
		}

		/**
		 * Up stays available on an empty value because incrementValue can then start at the
		 * minimum; down is unavailable until there is a value.
		 */
		public boolean isUpButtonEnabled() {
			if (_value == null || _value.length() == 0) {
				return true;
			}
			int itemVal = LyTools.intFromString(_value);
			if (itemVal >= _max) {
				return false;
			}
			return true;
		}

		public boolean isDownButtonEnabled() {
			if (_value == null || _value.length() == 0) {
				return false;
			}
			int itemVal = LyTools.intFromString(_value);
			if (itemVal <= _min) {
				return false;
			}
			return true;
		}

		public String getUpButtonToolTip() {
			if (_max>=0) {
				return Integer.toString(_max);
			}
			return null;
		}

		public String getDownButtonToolTip() {
			if (_min>=0) { 
				return Integer.toString(_min);
			}
			return null;
		}

		/**
		 * Moving right leaves the item (-1) once the next position would reach its end; with width
		 * 2, right from 0 gives 1 and right from 1 gives -1. Moving left leaves it from position
		 * 0.
		 */
		public int getCaretPosition(int currentPos, boolean next) {
			if (next) {
				if (currentPos >= _length) {
					return -1;
				}
				if (currentPos + 1 >= _length) {
					return -1;
				}
				return currentPos + 1;
			}
			else {
				if (currentPos == 0) {
					return -1;
				}
				return currentPos - 1;
			}
		}

		/**
		 * An empty item shows computeMinValue or the range minimum, zero-padded to the width, so
		 * minimum 1 with width 2 gives "01".
		 */
		public String toMinString() {
			//If the field is totally empty
			//then return the zero-padded minimum value
			StringBuffer buffer = new StringBuffer(_length);
			String value = _value.trim();
			if (value.length() == 0) {
				String computedValue = LyJFormattedInput.this.computeMinValue(this);
				if (computedValue == null) {
					value = _min + "";
				}
				else {
					value = computedValue;
				}
				for (int i = value.length(); i < _length; i++) {
					buffer.append('0');
				}
				buffer.append(value);
				return buffer.toString();
			}
			else {
				return toDisplayString();
			}
		}
	}

	/**
	 * One letter between two bounds. _internal holds the letter, 0 meaning empty, and _value its
	 * text for stepping.
	 */
	protected class _LyAlphabeticStructure implements _LyStructureItem {
		protected String _value;
		protected char _internal;

		protected char _minValue;
		protected char _maxValue;
		boolean _isLowerCase;
		boolean _allowBothCase;

		/**
		 * Bounds of the same case must be in order; mixed case is allowed only as an upper-case
		 * minimum with a lower-case maximum. "A-z" is accepted, while "a-Z" and "z-a" throw
		 * IllegalStateException, and so does "A-9", whose bounds are both non-lower-case and out
		 * of order.
		 */
		public _LyAlphabeticStructure(char value, char minValue, char maxValue) {
			_internal = value;
			_minValue = minValue;
			_maxValue = maxValue;

			boolean isMinLowerCase = Character.isLowerCase(minValue);
			boolean isMaxLowerCase = Character.isLowerCase(maxValue);
			if (isMinLowerCase && isMaxLowerCase) {
				_isLowerCase = true;
				_allowBothCase = false;
			}
			else
				if (!isMinLowerCase && !isMaxLowerCase) {
					_isLowerCase = false;
					_allowBothCase = false;
				}
				else {
					_allowBothCase = true;
				}
			if (_allowBothCase) {
				if (isMinLowerCase) {
					throw new IllegalStateException("BF AppEngine : Invalid format");
				}
				if (!isMaxLowerCase) {
					throw new IllegalStateException("BF AppEngine : Invalid format");
				}
			}
			else
				if (minValue > maxValue) {
					throw new IllegalStateException("BF AppEngine : Invalid format");
				}
		}

		/**
		 * Shows the placeholder while empty.
		 */
		public String toString() {
			if (_internal > 0) {
				return new Character(_internal).toString();
			}
			else {
				return new Character(EMPTY_INPUT_FIELD).toString();
			}
		}

		public String toDisplayString() {
			if (_internal > 0) {
				return new Character(_internal).toString();
			}
			else {
				return null;
			}
		}

		public String toFormatString() {
			return new Character(EMPTY_INPUT_FIELD).toString();
		}

		public boolean enableCaret(int pos) {
			return true;
		}

		public boolean enableInsert(char c, int pos) {
			return true;
		}

		public boolean needZero(char c, int pos) {
			return false;
		}

		public boolean enableReplace(char c, int pos, int length) {
			return true;
		}

		public boolean enableSelect(int pos, int length) {
			return true;
		}

		/**
		 * Takes at most one character after placeholders and blanks are removed; blank clears the
		 * item. A letter out of range is retried in the other case, so with range A to F, 'c' is
		 * stored as 'C'.
		 */
		public boolean setValue(String valueBis) {
			String value = valueBis.replace(EMPTY_INPUT_FIELD, ' ');
			value = value.trim();

			if (value.length() > 1) {
				return false;
			}

			if (value.length() == 0) {
				_internal = 0;
				return true;
			}

			//If field not empty
			//set the character
			char character = value.charAt(0);
			if (character >= _minValue && character <= _maxValue) {
				_internal = character;
				_value = new Character(_internal).toString();
				return true;
			}
			else {
				if (Character.isLowerCase(character)) {
					character = Character.toUpperCase(character);
				}
				else {
					character = Character.toLowerCase(character);
				}
				if (character >= _minValue && character <= _maxValue) {
					_internal = character;
					_value = new Character(_internal).toString();
					return true;
				}
			}
			return false;

		}

		public int requiredLength() {
			return 1;
		}

		/**
		 * Only letters inside the bounds, in either case, are accepted as typed keys.
		 */
		public boolean isValid(char charBis) {
			char value = charBis;
			if (!Character.isLetter(value)) {
				return false;
			}

			if (charBis >= _minValue && charBis <= _maxValue) {
				return true;
			}
			else {
				if (Character.isLowerCase(charBis)) {
					value = Character.toUpperCase(charBis);
				}
				else {
					value = Character.toLowerCase(charBis);
				}
				if (value >= _minValue && value <= _maxValue) {
					return true;
				}
			}
			return false;
		}

		/**
		 * An empty value starts at the minimum and the maximum is a hard stop. Characters that are
		 * not letters are skipped, so with range A to z stepping up from 'Z' passes over the
		 * punctuation between the cases and lands on 'a'.
		 */
		public String incrementValue() {
			if (_value == null || _value.length() == 0) {
				_value = new Character(_minValue).toString();
				_internal = _minValue;
				return _value;
			}

			char value = _value.charAt(0);
			if (value >= _maxValue) {
				return _value;
			}
			value++;
			if (!Character.isLetter(value)) {
				do {
					value++;
				} while (!Character.isLetter(value));
			}
			_internal = value;
			_value = new Character(value).toString();
			return _value;
		}

		/**
		 * Mirror of incrementValue: empty starts at the maximum, the minimum is a hard stop, and
		 * non-letters are skipped downward.
		 */
		public String decrementValue() {
			if (_value == null || _value.length() == 0) {
				_value = new Character(_maxValue).toString();
				_internal = _maxValue;
				return _value;
			}

			char value = _value.charAt(0);
			if (value <= _minValue) {
				return _value;
			}
			value--;
			if (!Character.isLetter(value)) {
				do {
					value--;
				} while (!Character.isLetter(value));
			}
			_internal = value;
			_value = new Character(value).toString();
			return _value;
		}

		public boolean isUpButtonEnabled() {
			if (_value == null || _value.length() == 0) {
				return true;
			}

			char value = _value.charAt(0);
			if (value < _maxValue) {
				return true;
			}
			return false;
		}

		public boolean isDownButtonEnabled() {
			if (_value == null || _value.length() == 0) {
				return false;
			}

			char value = _value.charAt(0);
			if (value > _minValue) {
				return true;
			}
			return false;
		}

		public String getUpButtonToolTip() {
			return new Character(_maxValue).toString();
		}

		public String getDownButtonToolTip() {
			return new Character(_minValue).toString();
		}

		/**
		 * The item is one character wide: moving right always leaves it, moving left leaves it
		 * only from position 0 and otherwise returns 0.
		 */
		public int getCaretPosition(int currentPos, boolean next) {
			if (next && currentPos == 0) {
				return -1;
			}
			if (next && currentPos == 1) {
				return -1;
			}
			if (!next && currentPos == 0) {
				return -1;
			}
			return 0;
		}

		/**
		 * An empty item falls back to the minimum letter.
		 */
		public String toMinString() {
			//If the field is totally empty
			//then return the minimum character

			if (_internal > 0) {
				return toDisplayString();
			}
			else {
				return new Character(_minValue).toString();
			}

		}
	}

	/**
	 * Literal text between segments: it never takes the caret, typing or a selection, and setValue
	 * accepts anything without change.
	 */
	protected class _LyFixedStructure implements _LyStructureItem {
		protected String _value;

		public _LyFixedStructure(String value) {
			// The stored text goes through LyString.strip with LyString.MODIFIER, and its length
			// is what the item occupies in the field.
			_value = LyString.strip(value, LyString.MODIFIER);
		}

		public String toString() {
			return _value;
		}

		public boolean enableCaret(int pos) {
			return false;
		}

		public boolean needZero(char c, int pos) {
			return false;
		}

		public boolean enableInsert(char c, int pos) {
			return false;
		}

		public boolean enableReplace(char c, int pos, int length) {
			return false;
		}

		public boolean enableSelect(int pos, int length) {
			return false;
		}

		public int requiredLength() {
			return _value.length();
		}

		public boolean setValue(String value) {
			return true;
		}

		public String toDisplayString() {
			return toString();
		}

		public String toFormatString() {
			return toString();
		}

		public int getMin() {
			return -1;
		}

		public int getMax() {
			return -1;
		}

		public int getPitch() {
			return 1;
		}

		public boolean isValid(char character) {
			return false;
		}

		public String incrementValue() {
			return null;
		}

		public String decrementValue() {
			return null;
		}

		public boolean isUpButtonEnabled() {
			return false;
		}

		public boolean isDownButtonEnabled() {
			return false;
		}

		public String getUpButtonToolTip() {
			return null;
		}

		public String getDownButtonToolTip() {
			return null;
		}

		public int getCaretPosition(int currentPos, boolean next) {
			return -1;
		}

		public String toMinString() {
			return toString();
		}
	}

	/**
	 * One character from a list built out of several ranges; _position indexes that list, -1
	 * meaning empty.
	 */
	protected class _LyAlphabeticIntervalsStructure implements _LyStructureItem {
		Vector<Character> _availableChar = new Vector<Character>();
		String _value;
		int _position;

		/**
		 * Each ';'-separated part must be one character, '-', one character, in order; "a-c;x-z"
		 * gives a, b, c, x, y, z, so stepping up from 'c' reaches 'x'. Any malformed part throws
		 * IllegalStateException.
		 */
		public _LyAlphabeticIntervalsStructure(String intervals) {
			String[] values = LyString.stringToList(intervals, ';');
			for (int i = 0; i < values.length; i++) {
				String temp = values[i];

				int n = temp.indexOf("-");
				if (n < 0) {
					throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
				}

				String min = temp.substring(0, n);
				String max = temp.substring(n + 1);
				if (min == null || min.length() != 1 || max == null || max.length() != 1) {
					throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
				}

				char minValue = min.charAt(0);
				char maxValue = max.charAt(0);
				if (minValue > maxValue) {
					throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
				}

				// The loop adds the minimum before comparing, so an equal minimum and maximum
				// still add that one character.
				char current = minValue;
				do {
					_availableChar.addElement(new Character(current));
					current++;
				} while (current <= maxValue);
			}
			_value = "";
			_position = -1;
		}

		public String toString() {
			if (_position >= 0) {
				return _availableChar.elementAt(_position).toString();
			}
			return new StringBuilder().append(EMPTY_INPUT_FIELD).toString();
		}

		public String toDisplayString() {
			if (_position >= 0) {
				return _availableChar.elementAt(_position).toString();
			}
			return null;
		}

		public boolean enableCaret(int pos) {
			return true;
		}

		public boolean needZero(char c, int pos) {
			return false;
		}

		public boolean enableInsert(char c, int pos) {
			return true;
		}

		public boolean enableReplace(char c, int pos, int length) {
			return true;
		}

		public boolean enableSelect(int pos, int length) {
			return true;
		}

		/**
		 * null, blank or placeholder text clears the item; a character not in the list, in either
		 * case, also clears it and returns false.
		 */
		public boolean setValue(String valueBis) {
			if (valueBis == null) {
				_position = -1;
				return true;
			}

			String value = valueBis.replace(EMPTY_INPUT_FIELD, ' ');
			value = value.trim();

			if (value.length() > 1) {
				return false;
			}

			if (value.length() == 0) {
				_position = -1;
				_value = null;
				return true;
			}

			//If field not empty
			//set the character

			char character = value.charAt(0);
			Character valueChar = new Character(character);
			if (_availableChar.contains(valueChar)) {
				_position = _availableChar.indexOf(valueChar);
				_value = valueChar.toString();
				return true;
			}
			else {
				if (Character.isLowerCase(character)) {
					valueChar = new Character(Character.toUpperCase(character));
				}
				else {
					valueChar = new Character(Character.toLowerCase(character));
				}
				if (_availableChar.contains(valueChar)) {
					_position = _availableChar.indexOf(valueChar);
					_value = valueChar.toString();
					return true;
				}
			}
			_position = -1;
			_value = null;
			return false;

		}

		public int requiredLength() {
			return 1;
		}

		public int getCaretPosition(int currentPos, boolean next) {
			if (next && currentPos == 0) {
				return -1;
			}
			if (next && currentPos == 1) {
				return -1;
			}
			if (!next && currentPos == 0) {
				return -1;
			}
			return 0;
		}

		/**
		 * Letters and digits are accepted when they or their other-case form are in the list.
		 */
		public boolean isValid(char character) {
			if (!Character.isLetter(character) && !Character.isDigit(character)) {
				return false;
			}
			Character valueChar = new Character(character);
			if (_availableChar.contains(valueChar)) {
				return true;
			}
			else {
				if (Character.isLowerCase(character)) {
					valueChar = new Character(Character.toUpperCase(character));
				}
				else {
					valueChar = new Character(Character.toLowerCase(character));
				}
				if (_availableChar.contains(valueChar)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * From empty, stepping up starts at the first character; the last character is a hard
		 * stop.
		 */
		public String incrementValue() {
			if (_position < 0) {
				_position = 0;
			}
			else
				if (_position < _availableChar.size() - 1) {
					_position++;
				}
			_value = _availableChar.elementAt(_position).toString();
			return _value;
		}

		/**
		 * From empty, stepping down also starts at the first character, not the last.
		 */
		public String decrementValue() {
			if (_position < 0) {
				_position = 0;
			}
			else
				if (_position > 0) {
					_position--;
				}
			_value = _availableChar.elementAt(_position).toString();
			return _value;
		}

		public boolean isUpButtonEnabled() {
			if (_position < _availableChar.size() - 1) {
				return true;
			}
			return false;
		}

		public boolean isDownButtonEnabled() {
			if (_position > 0) {
				return true;
			}
			return false;
		}

		public String getUpButtonToolTip() {
			return null;
		}

		public String getDownButtonToolTip() {
			return null;
		}

		public String toMinString() {
			if (_position < 0) {
				return _availableChar.elementAt(0).toString();
			}
			else {
				return toDisplayString();
			}
		}

		public String toFormatString() {
			return new Character(EMPTY_INPUT_FIELD).toString();
		}
	}

	/**
	 * One of several words, e.g. "[Mon|Tue]". _currentIndex points to a complete choice, or is -1
	 * while _value holds a partial prefix padded with the choice placeholder; _length is the
	 * longest choice.
	 */
	protected class _LyChoiceStructure implements _LyStructureItem {

		String[] _choices;
		String _value;
		int _length;
		int _currentIndex;
		String[] _choices_lower_case;

		/**
		 * Trailing '|', empty choices and the choice placeholder are removed with warnings; a
		 * blank format throws IllegalStateException.
		 */
		public _LyChoiceStructure(String values) {
			if (values == null || values.trim().length() == 0) {
				throw new IllegalStateException("BF AppEngine : a choice format must not be null");
			}

			values = values.trim();
			if (values.endsWith("|")) {
				if (_env != null && _showTrace && _env.isDebugLevel(LyEnvironment.DEBUG_WARNING)){
					_env.logWarning("[LyFormattedInput] The given format '" + values + "' has at least one empty choice value. Those values will be ignored...");
				}
				values = values.substring(0, values.length() - 1);
			}

			if (values.indexOf(CHOICE_EMPTY_INPUT_FIELD) >= 0) {
				if (_env != null && _showTrace && _env.isDebugLevel(LyEnvironment.DEBUG_WARNING)){
					_env.logWarning("[LyFormattedInput] The given format '" + values + "' contains the invalid character '" + CHOICE_EMPTY_INPUT_FIELD  +"'. This character will be removed.");
				}
				values = LyString.replace(values, CHOICE_EMPTY_INPUT_FIELD, "");
			}

			String[] choices;

			choices = LyString.stringToList(values, '|');
			_currentIndex = -1;
			_value = null;
			_length = 0;

			// Width and count come from the trimmed choices; empty ones are counted out before the
			// array is sized.
			int nMax = 0;
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].trim().length() != 0) {
					nMax++;
				}
				_length = Math.max(_length, choices[i].trim().length());
			}
			_choices = new String[nMax];
			int current = 0;
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].trim().length() != 0) {
					_choices[current] = choices[i].trim();
					current++;
				}
			}
			if (choices.length != nMax && _env != null && _showTrace && _env.isDebugLevel(LyEnvironment.DEBUG_WARNING)){
				_env.logWarning("[LyFormattedInput] The given format '" + values + "' has at least one " +
						"empty choice value. Those values will be ignored...");
			}
		}

		/**
		 * An empty item shows one choice placeholder per character of the widest choice.
		 */
		public String toString() {
			if (_value == null || _value.length() == 0) {
				String result = "";
				for (int i = 0; i < _length; i++) {
					result += CHOICE_EMPTY_INPUT_FIELD;
				}
				return result;
			}
			else {
				return _value;
			}
		}

		/**
		 * A partial value is resolved here: an exact match sets _currentIndex and _value as a side
		 * effect, otherwise the first choice starting with the typed text is returned. With
		 * "Mon|Tue" and "T..", this gives "Tue".
		 */
		public String toDisplayString() {
			if (_currentIndex >= 0) {
				return _value;
			}
			else {
				if (_value == null) {
					return null;
				}
				String startsWith = null;
				String value = _value.trim();
				value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");

				for (int i = 0; i < _choices.length; i++) {
					if (_choices[i].equals(value)) {
						_currentIndex = i;
						_value = _choices[i];
						return _value;
					}
					else if (startsWith == null && _choices[i].startsWith(value)) {
						startsWith = _choices[i];
					}
				}
				
				if (startsWith != null) {
					return startsWith;
				}
				return _value;
			}
		}

		public boolean enableCaret(int pos) {
			return true;
		}

		public boolean needZero(char c, int pos) {
			return false;
		}

		/**
		 * Typing never inserts into a choice; characters go through enableReplace and the field's
		 * setValue instead.
		 */
		public boolean enableInsert(char c, int pos) {
			return false;
		}

		public boolean enableReplace(char c, int pos, int length) {
			return true;
		}

		public boolean enableSelect(int pos, int length) {
			return true;
		}

		/**
		 * Up to four attempts: raw text case-sensitive, text without placeholders and blanks
		 * case-sensitive, then both case-insensitive. With "Mon|Tue", "tu." fails the first three
		 * and "tu" case-insensitive completes to "Tue".
		 */
		public boolean setValue(String value) {
			boolean result = setValueInternal(value, true);
			if (result || value == null) {
				return result;
			}

			String trimmedValue = value.trim();
			trimmedValue = LyString.replace(trimmedValue, CHOICE_EMPTY_INPUT_FIELD, "");
			if (!value.equals(trimmedValue)) {
				result = setValueInternal(trimmedValue, true);
			}
			if (result) {
				return result;
			}

			result = setValueInternal(value, false);
			if (result || value.equals(trimmedValue)) {
				return result;
			}

			return setValueInternal(trimmedValue, false);
		}

		/**
		 * Empty clears the item and succeeds. An exact match sets the choice; a prefix of several
		 * choices is kept padded with placeholders; a prefix of exactly one choice is completed to
		 * it through setValue; no match clears and fails.
		 */
		protected boolean setValueInternal(String value, boolean caseSensitive) {
			if (value == null || value.length()==0) {
				_value = null;
				_currentIndex = -1;
				return true;
			}

			String[] choices_compare;
			if (caseSensitive) {
				choices_compare = _choices;
			}
			else {
				// Lower-case copies of the choices are built on the first case-insensitive call
				// and reused afterwards.
				value = value.toLowerCase();
				if (_choices_lower_case == null) {
					_choices_lower_case = new String[_choices.length];
					for (int i = 0; i < _choices.length; i++) {
						_choices_lower_case[i] = _choices[i].toLowerCase();
					}
				}
				choices_compare = _choices_lower_case;
			}

			// In case-insensitive mode the kept prefix is the lower-cased typed text, while an
			// exact match stores the choice as written.
			boolean found = false;
			for (int i = 0; i < _choices.length && !found; i++) {
				if (choices_compare[i].equals(value)) {
					_value = _choices[i];
					_currentIndex = i;
					found = true;
				}
				else {
					if (choices_compare[i].startsWith(value)) {
						_value = value;
						_currentIndex = -1;
					}
				}
			}

			if (found && _currentIndex != -1) {
				return true;
			}

			// With no exact match the candidates are counted: "T" against "Mon|Tue" has one and
			// becomes "Tue"; several candidates are narrowed to LyString.getCommonPart of them
			// when that differs from the typed text.
			if (_currentIndex == -1) {
				Vector<String> validChoice = new Vector<String>();
				for (int i = 0; i < _choices.length; i++) {
					if (choices_compare[i].startsWith(value)) {
						validChoice.addElement(_choices[i]);
					}
				}
				if (validChoice.size() == 1) {
					return setValue(validChoice.elementAt(0));
				}
				else {
					if (validChoice.size() <= 1) {
						return false;
					}
					String commonPart = LyString.getCommonPart(validChoice);
					if (!value.equals(commonPart)) {
						return setValueInternal(commonPart, true);
					}
				}
			}
			// A prefix still shared by several choices is kept and padded to the item width, so
			// "Ma" against "Mar|May" is shown as "Ma.".
			if (_currentIndex == -1 && _value != null) {
				for (int j = _value.length(); j < _length; j++) {
					_value += CHOICE_EMPTY_INPUT_FIELD;
				}
				return true;
			}
			_value = null;
			_currentIndex = -1;
			return false;
		}

		public int requiredLength() {
			return _length;
		}

		public String toFormatString() {
			String format = "";
			for (int i = 0; i < _length; i++) {
				format += CHOICE_EMPTY_INPUT_FIELD;
			}
			return format;
		}

		/**
		 * A key is valid when the typed prefix plus that key still starts some choice; with
		 * "Mon|Tue" after "M", 'o' passes and 'x' does not.
		 */
		public boolean isValid(char character) {
			String value = _value == null ? "" : _value;
			value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");
			value += character;
			for (int i = 0; i < _choices.length; i++) {
				if (_choices[i].startsWith(value)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * From empty, stepping up selects the first choice; the last choice is a hard stop.
		 */
		public String incrementValue() {
			if (_currentIndex < _choices.length - 1) {
				_currentIndex++;
			}
			_value = _choices[_currentIndex];
			return _value;
		}

		/**
		 * From empty, stepping down also selects the first choice.
		 */
		public String decrementValue() {
			if (_currentIndex > 0) {
				_currentIndex--;
			}
			else {
				_currentIndex = 0;
			}
			_value = _choices[_currentIndex];
			return _value;
		}

		public boolean isUpButtonEnabled() {
			if (_currentIndex < _choices.length - 1) {
				return true;
			}
			return false;
		}

		public boolean isDownButtonEnabled() {
			if (_currentIndex > 0) {
				return true;
			}
			return false;
		}

		public String getUpButtonToolTip() {
			return null;
		}

		public String getDownButtonToolTip() {
			return null;
		}

		/**
		 * Moving right enters at 0 from before the item, leaves it (-1) once a full choice is set,
		 * and otherwise moves to the end of the typed prefix, or leaves if already there. Moving
		 * left leaves from 0 and otherwise goes to 0.
		 */
		public int getCaretPosition(int currentPos, boolean next) {
			String value = _value;
			if (next && currentPos < 0) {
				return 0;
			}
			if (_value == null || _value.length()==0) {
				value = "";
			}
			value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");

			if (next) {
				if (_currentIndex >= 0) {
					return -1;
				}
				if (currentPos >= value.length()) {
					return -1;
				}
				return value.length();
			}
			else {
				if (currentPos == 0) {
					return -1;
				}
				return 0;
			}
		}

		/**
		 * An empty choice falls back to the first choice.
		 */
		public String toMinString() {
			if (_value == null || _value.length() == 0) {
				return _choices[0];
			}
			else {
				return toDisplayString();
			}
		}
	}

	/**
	 * Text field that enforces the structure: keys are handled in keyPressed, mouse and focus
	 * handlers keep the caret off fixed text, and edits are re-validated through setValue.
	 */
	public class _LyFormattedField extends LyJTextField implements KeyListener, MouseListener, TextListener ,
	FocusListener {

		private static final long serialVersionUID = 4751905209795806177L;

		protected String _format;
		protected String _defaultValue;
		/**
		 * Last text the structure accepted; an identical text is not re-validated and a refused
		 * one is replaced by it.
		 */
		protected String _lastValue;
		protected _LyParsedStructure _structure;
		protected LyEventTransmitter _parent;
		/**
		 * Caret position that overrides Swing's while non-negative; key and mouse handlers reset
		 * it to -1 so that the real caret is read again.
		 */
		protected int _caretPosition;
		protected boolean _useArrows;

		public _LyFormattedField() {
			this(null, null, null, true);
		}

		public _LyFormattedField(String value, String format, LyEventTransmitter parent, boolean useArrows) {
			super(LyJFormattedInput.this._env);
			_format = format;
			_defaultValue = value;
			_lastValue = value;
			_parent = parent;
			_useArrows = useArrows ;
			init();
		}

		/**
		 * Reuses an existing structure or builds one from the format and default value, sizes the
		 * columns to the structure length and installs the formatted document, which validates
		 * against the same structure object.
		 */
		public void init() {
			if (_structure != null) {
				setColumns(_structure.length());

			}
			else {
				_structure = new _LyParsedStructure(_format, _defaultValue);
			}
			setColumns(_structure.length());
			addKeyListener(this);
			addMouseListener(this);
			_LyJFormattedDocument doc = new _LyJFormattedDocument(_structure, this);
			setDocument(doc);
			addFocusListener(this);
		}

		public int getColumnWidth() {
			return LySwingUtils.getFontCharWidth(this, getFont());
		}

		/**
		 * With no structure, as after setFormat, it parses the format anew and resizes the outer
		 * component. Otherwise the structure must accept the text; the field then shows the
		 * structure's normalized text with placeholders, and a refused text leaves the field
		 * unchanged.
		 */
		public boolean setValue(String currentValue) {
			if (_structure == null) {
				_structure = new _LyParsedStructure(_format, currentValue);
				String resu = _structure.toString();
				_lastValue = resu;
				setText(resu);
				LyJFormattedInput.this.setNCols(_structure.length());
				LyJFormattedInput.this.setMaxChars(_structure.length());
				return true;
			}
			else
				if (_structure.setValue(currentValue)) {
					String resu = _structure.toString();
					_lastValue = resu;
					setText(resu);
					return true;
				}

			if (LyJFormattedInput.this._env != null && LyJFormattedInput.this._env.isDebugLevel(LyEnvironment.DEBUG_WARNING) && _showTrace) {
				LyJFormattedInput.this._env.logWarning("[LyFormattedInput] SetValue denied : " + currentValue);
			}

			return false;

		}

		public void keyTyped(KeyEvent evt) {
			// Nothing to do: typed keys are handled in keyPressed
		}

		/**
		 * Disabling blanks the field to the format string and clears _initialValue, so the next
		 * comparison treats any value as a change.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (!enabled) {
				String value = _structure.toFormatString();
				_lastValue = value;
				LyJFormattedInput.this._initialValue=null;
				setText(value);
			}

		}
		
		/**
		 * Left and right without Shift jump over fixed text; with arrows on, up and down step the
		 * item under the caret; other keys except navigation and modifier keys are handled by
		 * checkKeyEvent and consumed, Ctrl+V and Ctrl+C excepted.
		 */
		public void keyPressed(KeyEvent evt) {
			// Reads the real Swing caret for this key instead of a position pinned earlier.
			_caretPosition = -1;
			int key = evt.getKeyCode();
			char keyChar = evt.getKeyChar();
			int pos = getCaretPosition();
			if (!evt.isShiftDown()){
			    if (key == KeyEvent.VK_LEFT) {
			        pos = getNextCaretPosition(pos, false);
			        setCaretPosition(pos);
			        evt.consume();
			        return;
			    }
			    else if (key == KeyEvent.VK_RIGHT) {
			        pos = getNextCaretPosition(pos, true);
			        setCaretPosition(pos);
			        evt.consume();
			        return;
			    }
			}
			
			// A step that is not possible only collapses the selection and consumes the key.
			if (_useArrows && key == KeyEvent.VK_DOWN) {
				if(LyJFormattedInput.this._text.isEditable() && LyJFormattedInput.this._text.isEnabled()){
					_LyStructureItem item = getCurrentItem();
					if (item != null) {					
						if(!item.isDownButtonEnabled()){
							this.setSelectionStart(getCaretPosition());
							this.setSelectionEnd(getCaretPosition());
							evt.consume();
							return;
						}

						// The item's start offset is read before and after the step, and the caret
						// is moved by any shift between them.
						int initPos = getStructureItemPos(item);
						String value = item.decrementValue();
						if (value != null) {
							setItemValue(value);
						}
						int endPos = getStructureItemPos(item);
						setCaretPosition(getCaretPosition() - (initPos - endPos));
					}
					else {
						_caretPosition = -1;
					}
					this.setSelectionStart(getCaretPosition());
					this.setSelectionEnd(getCaretPosition());
					evt.consume();
				}
				return;
			}
			if (_useArrows && key == KeyEvent.VK_UP) {
				if(LyJFormattedInput.this._text.isEditable() && LyJFormattedInput.this._text.isEnabled()){
					_LyStructureItem item = getCurrentItem();
					if (item != null) {
						if(!item.isUpButtonEnabled()){
							this.setSelectionStart(getCaretPosition());
							this.setSelectionEnd(getCaretPosition());
							evt.consume();
						    return;
						}

						int initPos=getStructureItemPos(item);
						String value = item.incrementValue();
						if (value != null) {
							setItemValue(value);
						}
						int endPos = getStructureItemPos(item);
						_caretPosition = _caretPosition - (initPos - endPos);
					}
					else {
						_caretPosition = -1;
					}
					this.setSelectionStart(getCaretPosition());
					this.setSelectionEnd(getCaretPosition());
					evt.consume();
				}
				return ;
			}
			if (!(key == KeyEvent.VK_LEFT
				|| key == KeyEvent.VK_RIGHT
				|| key == KeyEvent.VK_CONTROL
				|| key == KeyEvent.VK_SHIFT
				|| key == KeyEvent.VK_ALT
				|| key == KeyEvent.VK_TAB
				|| key == KeyEvent.VK_END
				|| key == KeyEvent.VK_HOME)){
				int start = getSelectionStart();
				int end = getSelectionEnd();
				// Copy and paste keep their default handling; a pasted text then passes through
				// the document's validation.
				boolean copyPaste = evt.isControlDown() && (key == 'V' || key == 'C');
				
				if (!copyPaste){
				    checkKeyEvent(start, end, keyChar, key == KeyEvent.VK_DELETE, key == KeyEvent.VK_BACK_SPACE);
				    evt.consume();
				}
			}
		}
			
		/**
		 * Builds the full new text for a delete, backspace, typed key or key typed over a
		 * selection, then applies it through setValue, which either accepts it or leaves the text
		 * unchanged; refused keys only beep.
		 */
		protected void checkKeyEvent(int start,int end,char keyChar,boolean delete,boolean backSpace){
			
			String current = getText();
			
			StringBuffer value = new StringBuffer(50);

			_LyStructureItem item = getStructureItem(start);
			_LyStructureItem item2=getStructureItem(end);
			int itemStart = getStructureItemPos(start); // WARNING: could be -1
			int pos = getCaretPosition();
			
			// Delete over a selection keeps the rest of the item after it and then writes one
			// placeholder per deleted character; selecting "12" in "12:30" gives "__:30". A
			// selection crossing into another item is cut at its end.
			if (delete) {
				int itemEnd = (item == null ? end : itemStart + item.requiredLength());
				
				if(item2!=item){ 
					//the case when we try to remove from 2 different structureItem
					itemEnd=end;
				}
				
				value.append(current.substring(0, start));
				if (start != end) {
					if (end < itemEnd && current.length() >= itemEnd) { 
						value.append(current.substring(end, itemEnd));
					}
					int n = end - start;
					String empty = (item instanceof _LyChoiceStructure &&item2 instanceof _LyChoiceStructure) ? CHOICE_EMPTY_INPUT_FIELD : EMPTY_INPUT_FIELD + "";
					for (int i = 0; i < n; i++) {
						value.append(empty);
					}
					if (itemEnd < current.length()) {
						value.append(current.substring(itemEnd));
					}
				}
				else {
					// A single Delete clears a whole choice; for other items the characters after
					// the caret shift left within the item and a placeholder fills the end, so
					// Delete at 0 in "12:30" gives "2_:30".
					if (item instanceof _LyChoiceStructure) {
						item.setValue(null);
						value.append(item.toString());
					}
					else {
						if (start + 1 < itemEnd) {
							value.append(current.substring(start + 1, itemEnd));
						}
					}
					if (!(item instanceof _LyChoiceStructure)) {
						value.append(EMPTY_INPUT_FIELD);
					}
					if (itemEnd < current.length()) {
						value.append(current.substring(itemEnd));
					}
				}
				// set correct caret position
				if (start == 0 && end == current.length()) {
					// Deleting the whole text clears every item and puts the caret at the start of
					// the first item.
					value = new StringBuffer();
					pos=itemStart;
				}
				setValue(value.toString());
				setCaretPosition(pos);
			}
			else if (backSpace && start > 0) {
				// adjust start if null belongs to the fixed part (i.e not a field that can be changed)
				// or in the same field as "end"
				if (item == null && itemStart == -1) {
					// A caret past the last item is moved back over fixed text before it.
					item = getStructureItem(start-1);
					itemStart = getStructureItemPos(start-1);
					if (item instanceof _LyFixedStructure) {
						start = itemStart;
					}
				}
				// At an item start, fixed text to the left is skipped so that Backspace erases the
				// last character of the previous editable item.
				if (start == itemStart) {
					do {
						item = getStructureItem(start - 1);
						itemStart = getStructureItemPos(start - 1); // WARNING: could be -1
						if (item instanceof _LyFixedStructure && start == end) {
							start = itemStart;
							end = itemStart;
						}
					} while (item instanceof _LyFixedStructure && start == end);
				}
				// The character before the caret is removed, the rest of the item shifts left and
				// placeholders fill its end; with the caret right after "12" in "12:30" the result
				// is "1_:30" and the caret moves to 1. A choice item is cleared whole.
				if (start > itemStart) {
					int itemEnd = (item == null ? end : itemStart + item.requiredLength());
					int n = end - start;
					if (item instanceof _LyChoiceStructure) {
						item.setValue(null);
						value.append(current.substring(0, itemStart));
						value.append(item.toString());
					}
					else {
						if (start > 0) {
							value.append(current.substring(0, start-1));
							if (end < itemEnd) {
								value.append(current.substring(end, itemEnd));
							}
							for (int i = 0; i <= n; i++) {
								value.append(EMPTY_INPUT_FIELD);
							}
						}
					}
					if (!(item instanceof _LyChoiceStructure)) {
						value.append(current.substring(itemEnd));
					}
					setValue(value.toString());
				}
				pos = getNextCaretPosition(pos, false);
				setCaretPosition(pos);
				_caretPosition=pos;
			}

			else if (start == end) {
				// Typing without a selection needs the item to accept the character; otherwise it
				// beeps.
				if (item != null && item.isValid(keyChar)) {
					// Insert mode puts the key at the caret and drops the item's last character;
					// typing 1 then 2 into "__:__" gives "1_:__" and then "12:__", the caret
					// jumping past ':' to position 3.
					if (item.enableInsert(keyChar, start - itemStart)) {
						int l = item.requiredLength();
						value.append(current.substring(0, start));
						value.append(keyChar);
						value.append(current.substring(start, (itemStart + l - 1)));
						if (itemStart + l < current.length()) {
							value.append(current.substring(itemStart + l));
						}

						//fix the non distributed structure item to remove invalid characters
						if (setValue(value.toString())) {
							pos = getNextCaretPosition(pos, true);
							if (pos == itemStart + l && item == getStructureItem(pos)) {
								pos = getNextCaretPosition(pos, true);
							}
						}else {
							LyJFormattedInput.this.beep();
						}
						setCaretPosition(pos);
						_caretPosition = pos;
					}
					else {
						// When inserting is refused but overwriting is allowed, the key replaces
						// the character under the caret.
						if (item.enableReplace(keyChar, start - itemStart, 1)) {
							int l = item.requiredLength();
							value.append(current.substring(0, start));
							value.append(keyChar);
							value.append(current.substring(start + 1));

							//fix the non distributed structure item to remove invalid characters
							if (setValue(value.toString())) {
								pos = getNextCaretPosition(pos, true);
								if (pos == itemStart + l && item == getStructureItem(pos)) {
									pos = getNextCaretPosition(pos, true);
								}
							}else {
							    LyJFormattedInput.this.beep();
							}
							setCaretPosition(pos);
							_caretPosition = pos;
						}
						else {
						    LyJFormattedInput.this.beep();
						}
					}
				}
				else {
					LyJFormattedInput.this.beep();
				}
			}
			else {
				// A key typed over a selection replaces its first character and fills the rest
				// with placeholders; selecting "30" in "12:30" and typing 4 gives "12:4_".
				if (item != null && item.enableReplace(keyChar, start - itemStart, end - start)) {
					if (start > 0) {
						value.append(current.substring(0, start));
					}
					value.append(keyChar);
					for (int j = 0; j < (end - start - 1); j++) {
						value.append(EMPTY_INPUT_FIELD);
					}
					value.append(current.substring(end));
					setValue(value.toString());
					pos = getNextCaretPosition(start, true);
					setCaretPosition(pos);
					_caretPosition = pos;
				}
				else {
					LyJFormattedInput.this.beep();
				}
			}
			
			// Set after the text is rebuilt so that the next document insert or remove is skipped
			// rather than validated.
			LyJFormattedInput.this._enableDocumentChange = DOCUMENT_CHANGE_KEY_TYPED;
		}

		public void keyReleased(KeyEvent evt) {
			checkSelection();
		}

		/**
		 * A double click selects the whole text.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				this.setSelectionStart(0);
				this.setSelectionEnd(_structure.length());
			}
		}

		/**
		 * A press right after the last release keeps the pinned caret.
		 */
		public void mousePressed(MouseEvent e) {
			if (LyJFormattedInput.this._lastMouseRelease != null) {
				Date d = new Date();
				if (d.getTime() - LyJFormattedInput.this._lastMouseRelease.getTime() < LyJFormattedInput.this.CLICK_DELAY) {
					return;
				}
			}
			_caretPosition = -1;
		}

		/**
		 * A release puts the caret back on an editable position when it landed on fixed text, pins
		 * it and refreshes the buttons.
		 */
		public void mouseReleased(MouseEvent e) {
			checkSelection();
			if (LyJFormattedInput.this._lastMouseRelease != null) {
				Date d = new Date();
				if (d.getTime() - LyJFormattedInput.this._lastMouseRelease.getTime() < LyJFormattedInput.this.CLICK_DELAY) {
					return;
				}
			}

			int pos = getCaretPosition();
			_LyStructureItem item = getStructureItem(pos);
			int itemStart = getStructureItemPos(pos);
			if (item != null) {
				if (!item.enableCaret(pos - itemStart)) {
					pos = getNextCaretPosition(pos, false);
					setCaretPosition(pos);

				}
			}
			_caretPosition = pos;
			LyJFormattedInput.this.checkButtons();
			LyJFormattedInput.this._lastMouseRelease = new Date();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		/**
		 * Keeps a selection within the item under the caret: on fixed text it collapses; a
		 * selection that starts in or before the item but ends past it is cut to the item, so
		 * selecting 0 to 4 of "12:30" with the caret in the first item becomes 0 to 2.
		 */
		public void checkSelection() {
			int start = getSelectionStart();
			int end = getSelectionEnd();
			int pos = getCaretPosition();

			if (start == end) {
				return;
			}
			_LyStructureItem currentItem = getStructureItem(pos);

			if (currentItem != null) {
				if (!currentItem.enableSelect(0, 0)) {
					currentItem = null;
					setSelectionStart(start);
					setSelectionEnd(start);
					return;
				}
			}

			// Item offsets are built by summing required lengths, as in getStructureItem.
			int n = _structure.size();
			int itemStart = 0;
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structure.elementAt(i);
				int itemEnd = itemStart + item.requiredLength();
				if (currentItem != null && item == currentItem) {
					currentItem = null;
					boolean checkStart = false;
					boolean checkEnd = false;

					if (start < itemStart || start < itemEnd) {
						checkStart = true;
					}

					if (end > itemStart && end <= itemEnd) {
						checkEnd = true;
					}

					if (checkStart && checkEnd) {
						if (start < itemStart) {
							start = itemStart;
						}
						if (!item.enableSelect(start - itemStart, start - end)) {
							setSelectionStart(start);
							setSelectionEnd(start);
						}
						return;
					}
					else
						if (checkStart) {
							if (start < itemStart) {
								start = itemStart;
							}
							setSelectionStart(start);
							if (!item.enableSelect(start - itemStart, start - end)) {
								setSelectionEnd(start);
								return;
							}
							setSelectionEnd(itemEnd);
							return;
						}
				}
				itemStart = itemEnd;
			}
		}

		/**
		 * Returns the item covering pos, or null before 0 or past the end; in "12:30" position 2
		 * is the fixed ':' and 5 is null.
		 */
		protected _LyStructureItem getStructureItem(int pos) {
			int n = (this._structure==null ? 0 : this._structure.size());
			int itemStart = 0;
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structure.elementAt(i);

				int itemEnd = itemStart + item.requiredLength();
				if (pos >= itemStart && pos < itemEnd) {
					return item;
				}

				itemStart = itemEnd;
			}
			return null;
		}

		// if same item exists two times in structure, then first pos is returned
		protected int getStructureItemPos(_LyStructureItem currentItem) {
			int n = (this._structure==null ? 0 : this._structure.size());
			int itemStart = 0;
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structure.elementAt(i);

				int itemEnd = itemStart + item.requiredLength();
				if (item == currentItem) {
					return itemStart;
				}

				itemStart = itemEnd;
			}
			return -1;
		}

		/**
		 * Start offset of the item covering pos, or -1 when there is none.
		 */
		protected int getStructureItemPos(int pos) {
			int n = _structure.size();
			int itemStart = 0;
			for (int i = 0; i < n; i++) {
				_LyStructureItem item = _structure.elementAt(i);

				int itemEnd = itemStart + item.requiredLength();
				if (pos >= itemStart && pos < itemEnd) {
					return itemStart;
				}

				itemStart = itemEnd;
			}
			return -1;
		}

		/**
		 * Right moves one place inside an item and otherwise jumps to the start of the next item
		 * that accepts the caret, or to the end of the text. Left moves one place back unless the
		 * character before is fixed text, then goes to the end of the previous editable item, so
		 * left from 3 in "12:30" gives 2.
		 */
		protected int getNextCaretPosition(int pos, boolean right) {
			if (right) {
				_LyStructureItem item = getStructureItem(pos);
				int itemStart = getStructureItemPos(pos);
				// Reaching the last character of an item also jumps, so the caret never sits
				// between an item's last character and its end.
				if (item != null && (!item.enableCaret(pos - itemStart + 1) || (pos == (itemStart + item.requiredLength() - 1)))) {
					while (item != null && pos >= 0) {
						pos = itemStart + item.requiredLength();
						item = getStructureItem(pos);
						itemStart = getStructureItemPos(pos);
						if (item != null && item.enableCaret(pos - itemStart)) {
							return itemStart;
						}
					}
				}
				else {
					return pos + 1;
				}
			}
			else {
				if (pos > 0) {

					_LyStructureItem item = getStructureItem(pos - 1);
					int itemStart = getStructureItemPos(pos - 1);
					if (item != null && !item.enableCaret(pos - itemStart - 1)) {
						while (item != null && pos > 0) {
							pos = itemStart;
							item = getStructureItem(pos - 1);
							itemStart = getStructureItemPos(pos - 1);
							if (item != null && item.enableCaret(pos - itemStart - 1)) {
								return itemStart + item.requiredLength();
							}
						}
					}
					else {
						return pos - 1;
					}
				}
			}
			return pos;
		}

		/**
		 * Text differing from the last accepted one must pass the structure, otherwise the field
		 * beeps and restores the last accepted text.
		 */
		public void textValueChanged(TextEvent e) {
			if (_lastValue != null) {
				if (_lastValue.equals(getText())) {
					return;
				}
			}
			if (_structure.setValue(getText())) {
				_lastValue = getText();
			}
			else {
			    LyJFormattedInput.this.beep();
				setText(_lastValue);
			}
		}

		/**
		 * The text on entry becomes the reference value for change events sent on focus loss.
		 */
		public void focusGained(FocusEvent e) {
			LyJFormattedInput.this._initialValue = getText();
			_caretPosition = getCaretPosition();
			setCaretPosition(_caretPosition);
		}

		/**
		 * Positions past the document end are clamped to its length; with 5 characters a request
		 * for 7 gives 5.
		 */
		public void setCaretPosition(int position) {
			Document doc = getDocument();
			if (doc != null) {
				if (position > doc.getLength()) {
					position = doc.getLength();
				}
			}
			super.setCaretPosition(position);
		}
		
		/**
		 * Sends typed-text notification first, then shows the normalized display text when any
		 * item has a value, and sends a type 2 event when that differs from _initialValue.
		 */
		public void focusLost(FocusEvent e) {
			if (!isEnabled() || !isEditable()) {
				return;
			}
			LyJFormattedInput.this._hasGainedFocus = false;

			_caretPosition = getCaretPosition();
			LyJFormattedInput.this.focusLost();
			
			if (_structure != null) {
				String value = _structure.toDisplayString();
				if (value == null) {
					value = _structure.toString();
				}
				else {
					setText(value);
				}
				if ((LyJFormattedInput.this._initialValue == null && value != null) || 
					(LyJFormattedInput.this._initialValue != null && !LyJFormattedInput.this._initialValue.equals(value)))
				{
					notifyListeners();
				}
			}

		}

		/**
		 * These events carry the field as source and go through the parent's transmitter; nothing
		 * is sent without one.
		 */
		protected void notifyListeners() {
			if (_parent == null || _parent.getActionTransmitter() == null) {
				return;
			}
			LyActionTransmitter transmitter = _parent.getActionTransmitter();
			transmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
		}

		protected String getValue() {
			return _structure.toDisplayString();
		}

		/**
		 * A pinned position wins over Swing's caret so that it survives text replacement.
		 */
		public int getCaretPosition() {
			if (_caretPosition >= 0) {
				return _caretPosition;
			}
			else {
				return super.getCaretPosition();
			}
		}

		public String getFormat() {
			return _format;
		}

		/**
		 * Dropping the structure makes setValue rebuild it from the new format with the last
		 * accepted text and resize the outer component.
		 */
		public void setFormat(String format) {
			_format = format;
			_structure = null;
			setValue(_lastValue);
		}

		/**
		 * On fixed text the item to the left is used, so up on the ':' of "12:30" steps the hour.
		 */
		protected _LyStructureItem getCurrentItem() {
			int pos = getCaretPosition();
			_LyStructureItem item = getStructureItem(pos);
			if (item != null) {
				if (!item.enableCaret(0)) {
					pos = getNextCaretPosition(pos, false);
					item = getStructureItem(pos);
				}
			}
			return item;
		}

		/**
		 * -1 when the caret is on no item.
		 */
		public int getItemVal() {
			_LyStructureItem item = getCurrentItem();
			return item == null ? -1 : LyTools.intFromString(item.toDisplayString());
		}

		public String getItemString() {
			_LyStructureItem item = getCurrentItem();
			return item == null ? null : item.toDisplayString();

		}

		/**
		 * Writes a number into the current item, shows the display text, keeps the caret and
		 * notifies the field's listeners.
		 */
		public void setItemVal(int val) {
			_LyStructureItem item = getCurrentItem();
			if (item != null) {
				item.setValue(Integer.toString(val));
				int pos = getCaretPosition();
				setText(_structure.toDisplayString());
				setCaretPosition(pos);
				notifyListeners();
				requestFocus();
			}
		}

		public String toFormatString() {
			return _structure.toFormatString();
		}

		/**
		 * Falls back to 10 while no structure exists.
		 */
		public int getMaxLength() {
			return _structure == null ? 10 : _structure.length();
		}

		public String toDisplayString() {
			return _structure.toDisplayString();
		}

		/**
		 * Empty items are shown through their minimum, so stepping the hour up in "__:__" with
		 * "[0-23]:[0-59]" shows "00:00"; when nothing is set the field is emptied. Listeners of
		 * the outer component are then notified.
		 */
		public void setItemValue(String value) {
			_LyStructureItem item = getCurrentItem();
			if (item != null) {
				item.setValue(value);
				int pos = getCaretPosition();
				String text = _structure.toDisplayString();
				if (text == null) {
					text = "";
				}
				// The selection is collapsed at the old caret so the caret stays on the stepped
				// item after the text is replaced.
				setText(text);
				setSelectionStart(pos);
				setSelectionEnd(pos);
				LyJFormattedInput.this.notifyListeners();
				requestFocus();
			}
		}

	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * LyJFormattedInput._LyJFormattedDocument class is an internal class
	 * which implements Document.
	 */
	public class _LyJFormattedDocument extends LyJTextFieldDocument {
		/**
		 * Serial Version ID.
		 */
		private static final long serialVersionUID = 4883479603251582306L;
		protected _LyParsedStructure _structure;
		protected LyJTextField _comp;

		/**
		 * Sized to the structure length; it shares the structure object with the field, so
		 * validating here changes the same items the field shows.
		 */
		public _LyJFormattedDocument(_LyParsedStructure structure, LyJTextField comp) {
			super(structure.length());
			this._structure = structure;
			this._comp=comp;
		}

		/**
		 * Method insertString.
		 * @param offset
		 * @param insertion
		 * @param attributes
		 * @throws BadLocationException
		 */
		public void insertString(int offset, String insertion, AttributeSet attributes) throws BadLocationException {
			
		    // Only in DEFAULT mode is the insert tried: the resulting text must pass the structure
		    // with warnings muted, otherwise nothing is inserted. Inserting "9" before "12:30"
		    // with "[0-23]:[0-59]" makes the hour "91", which is refused.
		    if(LyJFormattedInput.this._enableDocumentChange == DOCUMENT_CHANGE_DEFAULT){
				_LyFormattedField text = (_LyFormattedField)LyJFormattedInput.this._text;
				String oldText = text.getText();
				if(oldText == null) {
					oldText = "";
				}
				boolean oldShowTrace=LyJFormattedInput.this._showTrace;
				LyJFormattedInput.this._showTrace=false;

				// The candidate is built from the field's text, so it includes any placeholders
				// already shown.
				String newText = oldText.substring(0,offset) + ((insertion == null) ? "" : insertion) + oldText.substring(offset);
                boolean match = text._structure == null ? true : text._structure.setValue(newText);
				LyJFormattedInput.this._showTrace=oldShowTrace;
				if(match){
					super.insertString(offset, insertion, attributes);
					// Accepted text longer than the structure is cut back to its length through
					// setText while SET_TEXT is set.
					if(text._structure != null && newText.length() > text._structure.length()) {
						short oldState = LyJFormattedInput.this._enableDocumentChange;
						LyJFormattedInput.this._enableDocumentChange = DOCUMENT_CHANGE_SET_TEXT;
						text.setText(newText.substring(0, text._structure.length()));
						LyJFormattedInput.this._enableDocumentChange = oldState;
					}
				}
		    }
		    
			// KEY_TYPED is cleared after a single call, whether or not that call inserted
			// anything.
			if(LyJFormattedInput.this._enableDocumentChange != DOCUMENT_CHANGE_SET_TEXT){
				LyJFormattedInput.this._enableDocumentChange = DOCUMENT_CHANGE_DEFAULT;
			}
		}

		/**
		 * Method remove.
		 * @param offs
		 * @param len
		 * @throws BadLocationException
		 */
		public void remove(int offs, int len) throws BadLocationException {
		    // A removal in DEFAULT mode must leave text the structure accepts; the text is then
		    // refilled to full length from the structure's own text, so removing "30" from "12:30"
		    // leaves "12:__".
		    if(LyJFormattedInput.this._enableDocumentChange == DOCUMENT_CHANGE_DEFAULT){
				_LyFormattedField text = (_LyFormattedField)LyJFormattedInput.this._text;
				String oldText = text.getText();
				if(oldText == null) {
					oldText = "";
				}
				boolean oldShowTrace=LyJFormattedInput.this._showTrace;// these 2 lines could be moved in a structure level
				LyJFormattedInput.this._showTrace=false;
				String newText = oldText.substring(0, offs) + oldText.substring(offs + len);
                boolean match = text._structure == null ? true : text._structure.setValue(newText);
				LyJFormattedInput.this._showTrace=oldShowTrace;
				if(match){
					super.remove(offs, len);
					// Only shortened text is refilled, with the tail of the structure's text
					// beyond the kept part.
					if(text._structure != null && newText.length() < text._structure.length()){
						String defaultString = text._structure.toString();
						if(defaultString != null && defaultString.length() > newText.length()){
							short oldState = LyJFormattedInput.this._enableDocumentChange;
							LyJFormattedInput.this._enableDocumentChange = DOCUMENT_CHANGE_SET_TEXT;
							text.setText(newText + defaultString.substring(newText.length()));
							LyJFormattedInput.this._enableDocumentChange = oldState;
						}
					}
				}
		    }
			
			// As for insertString, a skipped removal clears KEY_TYPED while SET_TEXT is left for
			// the caller to restore.
			if(LyJFormattedInput.this._enableDocumentChange != DOCUMENT_CHANGE_SET_TEXT){
				LyJFormattedInput.this._enableDocumentChange = DOCUMENT_CHANGE_DEFAULT;
			}
		}
	}
}
