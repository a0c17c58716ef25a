package leon.misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * A print writer to a file that indents its lines and counts them.
 * Get one with getPrintWriter(...), indent with addIndent()/removeIndent(), end with close().
 */
public class LyPrintWriter extends PrintWriter {
	public static final String __VERSION = "$Id: LyPrintWriter.java $";

	/**
	 * Current indentation level.
	 */
	protected int _indent;

	/**
	 * String written once per indentation level at the start of each line.
	 */
	protected String _indentString = "\t";

	/**
	 * Number of lines written.
	 */
	protected int _linesCount;

	private boolean _lineStart = true;

	/**
	 * constructor
	 */
	public LyPrintWriter(FileOutputStream out, String charset) throws UnsupportedEncodingException {
		super(new OutputStreamWriter(out, charset));
	}

	/**
	 * constructor
	 */
	public LyPrintWriter(FileOutputStream out) {
		super(out);
	}

	/**
	 * specific initialization at the creation of the file.
	 */
	protected void start() {
	}

	/**
	 * Adds one level of indentation to the following lines.
	 */
	public void addIndent() {
		_indent++;
	}

	/**
	 * Removes one level of indentation.
	 */
	public void removeIndent() {
		if (_indent > 0) {
			_indent--;
		}
	}

	public int getLinesCount() {
		return _linesCount;
	}

	private void indent() {
		if (_lineStart) {
			_lineStart = false;
			for (int i = 0; i < _indent; i++) {
				super.write(_indentString, 0, _indentString.length());
			}
		}
	}

	public void write(int c) {
		if (c != '\n') {
			indent();
		}
		super.write(c);
		if (c == '\n') {
			_linesCount++;
			_lineStart = true;
		}
	}

	public void write(char[] buf, int off, int len) {
		write(new String(buf, off, len), 0, len);
	}

	public void write(String s, int off, int len) {
		int end = off + len;
		int p = off;
		while (p < end) {
			int nl = s.indexOf('\n', p);
			if (nl < 0 || nl >= end) {
				nl = end;
			}
			if (nl > p) {
				indent();
				super.write(s, p, nl - p);
			}
			if (nl < end) {
				write('\n');
			}
			p = nl + 1;
		}
	}

	public void println() {
		write('\n');
	}

	/**
	 * Return true if the file can 'surely' be correctly created in the directory.
	 */
	public static boolean checkFile(String name, String directory, String type) {
		File dir = (directory == null) ? null : new File(directory);
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, name.endsWith(type) ? name : name + type);
		return file.exists() ? file.canWrite() : (dir == null || dir.canWrite());
	}

	/**
	 * Opens the file "name+type" (name alone when it ends with the type) in the directory, made when
	 * missing with the folders of the name (src/User.java); null when it can't be opened.
	 */
	public static FileOutputStream getFileOutputStream(String name, String directory, String type) {
		File dir = (directory == null) ? null : new File(directory);
		File file = new File(dir, name.endsWith(type) ? name : name + type);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			LyEnvironment.getCurrentEnvironment().writeException(e);
			return null;
		}
	}

	/**
	 * return a new 'LyPrintWriter' object to store a file with the given 'name' and type in the
	 * given directory; null when the file can't be opened.
	 */
	public static LyPrintWriter getPrintWriter(String name, String directory, String type) {
		FileOutputStream out = getFileOutputStream(name, directory, type);
		if (out == null) {
			return null;
		}
		LyPrintWriter pw;
		try {
			pw = new LyPrintWriter(out, LyString.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			pw = new LyPrintWriter(out);
		}
		pw.start();
		return pw;
	}
}
