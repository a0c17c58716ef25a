package leon.misc;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class represents an XML output print-stream. Special methods are implemented to easily handle XML tag delimitation.
 * To start a XML file, first check that the file can be created with "checkFile(...)", else get the printWriter, using getPrintWriter(...);" to get an instance and 
 * end it with a call to "close()" to get the XML file built.
 */
public class LyXmlPrintWriter extends LyPrintWriter {
	public static final String __VERSION = "$Id: LyXmlPrintWriter.java 40733 2012-09-11 07:29:25Z msample $";

	/** 
	 * flag indicating the closing of a tag with the opening of a new one.
	 */
	protected boolean _closeTag;

	/** 
	 * constructor
	 */		
	public LyXmlPrintWriter(FileOutputStream out, String charset) throws UnsupportedEncodingException {
		super(out, charset);
	}

	/** 
	 * constructor
	 */		
	public LyXmlPrintWriter(FileOutputStream out) {
		super(out);
	}

	/** 
	 * specific initialization at the creation of the XML file.
	 */	
	protected void start() {
		_closeTag = false;
		_indentString = LyTools.getIndentString();
		// This must be the first output, which is why getPrintWriter_2 calls start() before
		// returning the writer.
		println("<?xml version=\"1.0\" encoding=\""+LyString.DEFAULT_CHARSET+"\"?>");
	}


	/**
	 * Closes the writer.
	 */
	public void close() {
		super.close();
	}

	/** 
	 * try to open a stream to build a file to store the given structure.
	 * Return true if the file can 'surely' be correctly created.
	 */
	public static final boolean checkFile(String name, String directory) {
		return checkFile(name, directory, ".xml");
	}

	/** 
	 * return a new 'LyXmlPrintWriter' object to store an XML file with the given 'name' in the given destination directory.
	 */
	public static final LyXmlPrintWriter getPrintWriter(String name, String directory) {
		return getPrintWriter_2(name, directory, ".xml"); // RETURN
	}

	/** 
	 * return a new started 'LyXmlPrintWriter' object for the given file, falling back to the default charset if needed.
	 */
	public static LyXmlPrintWriter getPrintWriter_2(String name, String directory, String type) {
		FileOutputStream out = getFileOutputStream(name, directory, type);
		LyXmlPrintWriter pw;
		try {
			// If the default charset is unsupported, the writer falls back to the single-argument
			// constructor.
			pw = new LyXmlPrintWriter(out, LyString.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			pw = new LyXmlPrintWriter(out);
		}
		pw.start();
		return pw;
	}

	/** 
	 * Prints the given string, first closing with '>' an opening tag still pending.
	 */	
	public void print(String s) {
		// A tag opened with addIndent(true) is left without its '>' so attributes can still be
		// added. Any later print completes it first.
		if (_closeTag) {
			println('>');
			_closeTag = false;
		}
		super.print(s);
	}


	/** 
	 * return the string written once per indentation level.
	 */	
	public String getIndentString() {
		return _indentString;
	}

	/** 
	 * Prints the given string (a tag attribute) on a new line, indented twice more than the tag.
	 */	
	public void printnl(String s) {
		println();
		print(_indentString + _indentString + s);
	}

	/** 
	 * The given tag can be an opening tag. Else, does nothing.
	 * Then, add one more level of indentation to the following lines.
	 */
	public void addIndent(boolean isOpeningTag) {
		// Passing true leaves the current tag open, with its '>' pending until the next print or
		// removeIndent.
		_closeTag = isOpeningTag;
		addIndent();
	}

	/** 
	 * reduces the indentation and checks if it is an opening tag to be closed.
	 * @return true if the tag closing is to be done.
	 */
	public boolean removeIndent(boolean isClosingTag) {
		// The indentation drops whether or not a tag is being closed.
		_indent--;
		if (isClosingTag) {
			if (_closeTag) {
				_closeTag = false;
				// If nothing was printed since the tag opened, it is closed as empty with "/>".
				// Returning true tells the caller not to write a separate closing tag.
				println("/>"); // empty tag and close
				return true;
			}
		}
		return false;
	}	

	/** 
	 * return a new 'LyXmlPrintWriter' object for the given file and type.
	 */
	public static LyPrintWriter getPrintWriter(String name, String directory, String type) {
		return getPrintWriter_2(name, directory, type);
	}
}
