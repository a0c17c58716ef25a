package leon.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Line inputs on opened streams, shared for a same stream.
 */
class _LyInput {
	public static final String __VERSION = "$Id: LyString.java 35682 2012-06-01 13:44:14Z kexample $";

	/**
	 * Opened inputs.
	 */
	static Vector<_LyInput> _inputs = new Vector<_LyInput>(5);

	InputStream _input = null;
	InputStreamReader _reader = null;

	/**
	 * The buffered reader on the input stream.
	 */
	BufferedReader _buff_reader = null;

	/**
	 * Internal data constructor with the default charset.
	 */
	_LyInput(InputStream input) {
		this(input, LyString.DEFAULT_CHARSET);
	}

	/**
	 * Internal data constructor.
	 */
	_LyInput(InputStream input, String charset) {
		_input = input;
		try {
			if (charset != null) {
				_reader = new InputStreamReader(_input, charset);
			} else {
			    _reader = new InputStreamReader(_input, LyString.DEFAULT_CHARSET);
			}
		} catch (UnsupportedEncodingException e) {
			// in case of wrong encoding parameter reverts to default decoding
			_reader = new InputStreamReader(_input);
		}
		_buff_reader = new BufferedReader(_reader);
		// Registering the reader lets later getInput calls on the same stream reuse it, so lines
		// already buffered are not lost between calls.
		synchronized (_inputs) {
			_inputs.addElement(this);
		}
	}

	/**
	 * Reads the next line, closes the input at its end or on error.
	 */
	String getLine() {
		try {
			String str = _buff_reader.readLine();
			if (str == null) {
				// At end of stream the input is closed and unregistered, so a later getInput on
				// that stream builds a new reader.
				close();
			}
			return str;
		} catch (IOException e) {
			close();
			return null;
		}
	}

	/**
	 * Closes the input.
	 */
	void close() {
		try {
			_buff_reader = null;
			_reader.close();
			_input.close();
		} catch (IOException e) {
		}
		synchronized (_inputs) {
			_inputs.removeElement(this);
		}
	}

	/**
	 * Gives the opened input with the default charset.
	 */
	static _LyInput getInput(InputStream in) {
		return getInput(in, LyString.DEFAULT_CHARSET);
	}

	/**
	 * Gives the opened input
	 */
	static _LyInput getInput(InputStream in, String charset) {
		synchronized (_inputs) {
			int n = _inputs.size();
			// Entries are searched from newest to oldest. An existing entry keeps its charset, and
			// the argument only applies to a new one.
			for (int i=n-1;i>=0;--i) {
				_LyInput out = _inputs.elementAt(i);
				if (out._input == in) {
					return out;
				}
			}
			// The reader is created while holding the lock, so two threads cannot register two
			// readers for one stream. The constructor takes the same lock again, which Java
			// allows.
			return new _LyInput(in, charset);
		}
	}

	/**
	 * @return the longest common prefix for the given set of string.
	 */
	public static String getCommonPart(Vector<String> values) {
		if (values == null || values.size() == 0) {
			return null;
		}
		if (values.size() == 1) {
			// A single value is returned whole.
			return values.elementAt(0);
		}

		String fst = values.elementAt(0);
		String snd = values.elementAt(1);											 
		int index = Math.min(fst.length(), snd.length()); // compute smallest string length
		boolean matches = false;
		// The search starts from the shorter length and goes down: "abcd" and "abx" fail at 3 and
		// match at 2, giving "ab".
		while (index > 0 && !matches) { // look for the smallest solution in the common set decreasing
			matches = fst.regionMatches(0, snd, 0, index); // match on first part
			if (!matches) {
				index--;
			}
		}
		// No common prefix gives null, never an empty string.
		if (!matches) {
			return null;
		}  	 
		String match = fst.substring(0, index); // compute the result string
		for (int i = 2; i < values.size(); i++) { // for the other string
			String fields = values.elementAt(i);
			// match on first part
			if (!fields.startsWith(match)) {
				matches = false;
				// The prefix shrinks one character at a time until it starts this value.
				index = match.length(); // go back in the common part up to a check_point
				while ((index > 0) && !matches) {
					index--;
					match = match.substring(0, index);
					matches = fields.startsWith(match);
				}
				if (match.length() == 0) {
					return null;
				}  	 
			}
		}
		if (!matches) {
			return null;
		}
		return match;
	}
}
