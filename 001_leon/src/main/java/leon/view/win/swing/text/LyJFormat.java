package leon.view.win.swing.text;

import java.util.Vector;

/**
 * The format of a formatted text field: a mask made of digit intervals and separators. In the
 * format string, a run of '0' or "\d{n}" is an interval of digits (of the run length, or n), and
 * any other character is a separator: "\d{2}-00-0000" gives three intervals of 2, 2 and 4 digits.
 * The value is the displayed string, where an empty digit is EMPTY_CHAR. A format must start and
 * end with an interval, separators standing between intervals.
 */
public class LyJFormat {

	public static final String __VERSION = "$Id$";

	/** Character of an empty digit */
	public static final char EMPTY_CHAR = '_';

	/**
	 * An interval of digits of the value.
	 */
	public static class Interval {
		protected int _startOffset;
		protected int _length;

		public Interval(int startOffset, int length) {
			_startOffset = startOffset;
			_length = length;
		}

		public int getStartOffset() {
			return _startOffset;
		}

		public int getEndOffset() {
			return _startOffset + _length;
		}

		public int getLength() {
			return _length;
		}
	}

	protected String _formatString;
	protected Vector<Interval> _intervals = new Vector<Interval>();
	/** Separator characters of the value, 0 on digits */
	protected char[] _separators = new char[0];
	protected char[] _value = new char[0];

	public LyJFormat() {
	}

	public LyJFormat(String format) throws LyJBadFormatException {
		setFormatString(format);
	}

	/**
	 * Sets the format string; the value is cleared.
	 */
	public void setFormatString(String format) throws LyJBadFormatException {
		Vector<Interval> intervals = new Vector<Interval>();
		StringBuffer separators = new StringBuffer();
		int n = format.length();
		int i = 0;
		while (i < n) {
			char c = format.charAt(i);
			int length = 0;
			if (c == '0') {
				while (i < n && format.charAt(i) == '0') {
					i++;
					length++;
				}
			} else if (c == '\\' && format.startsWith("\\d", i)) {
				int close = format.indexOf('}', i);
				if (i + 2 >= n || format.charAt(i + 2) != '{' || close < 0) {
					throw new LyJBadFormatException(getClass().getName(), format, i);
				}
				try {
					length = Integer.parseInt(format.substring(i + 3, close));
				} catch (NumberFormatException e) {
					throw new LyJBadFormatException(getClass().getName(), format, i + 3);
				}
				if (length <= 0) {
					throw new LyJBadFormatException(getClass().getName(), format, i + 3);
				}
				i = close + 1;
			} else {
				// a separator must follow an interval
				if (intervals.isEmpty() || intervals.lastElement().getEndOffset() != separators.length()) {
					throw new LyJBadFormatException(getClass().getName(), format, i);
				}
				separators.append(c);
				i++;
				continue;
			}
			intervals.addElement(new Interval(separators.length(), length));
			for (int j = 0; j < length; j++) {
				separators.append((char) 0);
			}
		}
		if (n > 0 && (intervals.isEmpty() || intervals.lastElement().getEndOffset() != separators.length())) {
			throw new LyJBadFormatException(getClass().getName(), format, n);
		}
		_formatString = format;
		_intervals = intervals;
		_separators = separators.toString().toCharArray();
		_value = new char[_separators.length];
		clear();
	}

	/**
	 * Empties all the digits.
	 */
	public void clear() {
		for (int i = 0; i < _value.length; i++) {
			_value[i] = _separators[i] != 0 ? _separators[i] : EMPTY_CHAR;
		}
	}

	/**
	 * @return true when no digit is set
	 */
	public boolean isAllEmpty() {
		for (int i = 0; i < _value.length; i++) {
			if (_separators[i] == 0 && _value[i] != EMPTY_CHAR) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param editing true for the string being edited (empty digits shown), false for the string
	 * shown out of edition (empty when no digit is set)
	 */
	public String getDisplayableString(boolean editing) {
		if (!editing && isAllEmpty()) {
			return "";
		}
		return new String(_value);
	}

	/**
	 * Sets the value from a displayed string; a shorter string leaves the remaining digits empty.
	 */
	public void setValue(String value) {
		clear();
		if (value == null) {
			return;
		}
		for (int i = 0; i < _value.length && i < value.length(); i++) {
			char c = value.charAt(i);
			if (_separators[i] == 0 && (Character.isDigit(c) || c == EMPTY_CHAR)) {
				_value[i] = c;
			}
		}
	}

	public void replaceChar(int offset, char c) {
		if (offset >= 0 && offset < _value.length) {
			_value[offset] = c;
		}
	}

	/**
	 * @return true when c can be typed at offset: a digit (or the empty char) in an interval, or
	 * the separator itself
	 */
	public boolean isCharInsertionValid(char c, int offset) {
		if (offset < 0 || offset >= _value.length) {
			return false;
		}
		if (_separators[offset] != 0) {
			return c == _separators[offset];
		}
		return Character.isDigit(c) || c == EMPTY_CHAR;
	}

	/**
	 * @return true when the character at offset is a digit that can be emptied
	 */
	public boolean isCharDeletionValid(int offset) {
		return offset >= 0 && offset < _value.length && _separators[offset] == 0;
	}

	public int getIntervalsCount() {
		return _intervals.size();
	}

	public Interval getInterval(int i) {
		return _intervals.elementAt(i);
	}

	/**
	 * @return the index of the interval holding the offset, or -1
	 */
	public int getIndexIntervalFromOffset(int offset) {
		for (int i = 0; i < _intervals.size(); i++) {
			Interval interval = _intervals.elementAt(i);
			if (offset >= interval.getStartOffset() && offset < interval.getEndOffset()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the separator at the offset (that is the index of the interval before
	 * it), or -1
	 */
	public int getIndexSeparatorFromOffset(int offset) {
		if (offset < 0 || offset >= _separators.length || _separators[offset] == 0) {
			return -1;
		}
		for (int i = _intervals.size() - 1; i >= 0; i--) {
			if (_intervals.elementAt(i).getEndOffset() <= offset) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the interval holding the offset, or ending at it (caret after its last digit)
	 */
	protected Interval getIntervalAt(int offset) {
		int index = getIndexIntervalFromOffset(offset);
		if (index < 0) {
			index = getIndexIntervalFromOffset(offset - 1);
		}
		return index < 0 ? null : _intervals.elementAt(index);
	}

	/**
	 * @return the number of the interval at the offset, or -1 when it is not a full number
	 */
	public int getIntValue(int offset) {
		Interval interval = getIntervalAt(offset);
		if (interval == null) {
			return -1;
		}
		String digits = new String(_value, interval.getStartOffset(), interval.getLength());
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Writes a number, padded with zeros, in the interval at the offset.
	 */
	public void setIntValue(int offset, int value) {
		Interval interval = getIntervalAt(offset);
		if (interval == null) {
			return;
		}
		String digits = String.valueOf(Math.max(0, value));
		int length = interval.getLength();
		for (int i = 0; i < length; i++) {
			int j = digits.length() - length + i;
			_value[interval.getStartOffset() + i] = j < 0 ? '0' : digits.charAt(j);
		}
	}

	public int getMinIntValue(int offset) {
		return 0;
	}

	/**
	 * @return the largest number the interval at the offset holds (99 for 2 digits), or -1
	 */
	public int getMaxIntValue(int offset) {
		Interval interval = getIntervalAt(offset);
		if (interval == null) {
			return -1;
		}
		return (int) Math.pow(10, Math.min(interval.getLength(), 9)) - 1;
	}
}
