/*
 * Writes an XML source file as an HTML page. Markup is escaped, and tag names, attribute names,
 * entities, ids, id references, included files and Java class names become links. Each constructor
 * copies the DTD settings from the LyDocWriter and writes the page header through start; close
 * writes the footer, so everything printed in between sits in one PRE block. print works on one
 * piece of text at a time and keeps the current tag in _tag, so attribute lines after a tag
 * opening are still linked. Tag, attribute, schema and Java links whose target file is missing
 * stay plain names.
 */
package eu.w4.ac.tools.gendoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

public class LyDocPrintWriter extends LyXmlPrintWriter {
	
	public static final String __VERSION = 
		"$Id: LyDocPrintWriter.java 34721 2012-03-15 15:02:52Z devuser $";
	
	protected LyDocWriter _docWriter;
	
	protected String _fileName;

	protected String _dtdName;
	
	protected String _dtdDir;
	
	protected String _dtdFile;
	
	/**
	 * Name of the most recently opened tag, kept across print calls. It stays null until the first
	 * tag, and once set it switches on entity, id, reference and attribute linking.
	 */
	protected String _tag;
	
	/**
	 * _fileName is set before start, so the page title can use it.
	 */
	protected LyDocPrintWriter(LyDocWriter docWriter, String fileName, FileOutputStream output, String charset)
									throws UnsupportedEncodingException {
		super(output, charset);
		_dtdName = docWriter.getDtdName();
		_dtdDir = docWriter.getDtdDocDir();
		_dtdFile = docWriter.getDtdDocFile();
		_docWriter = docWriter;
		_fileName = fileName;
		start();
	}

	protected LyDocPrintWriter(LyDocWriter docWriter, String fileName, FileOutputStream output)
	{
		super(output);
		_dtdName = docWriter.getDtdName();
		_dtdDir = docWriter.getDtdDocDir();
		_dtdFile = docWriter.getDtdDocFile();
		_docWriter = docWriter;
		_fileName = fileName;
		start();
	}
	/**
	 * Maps a source path to its page path: slashes become the platform separator, a trailing .xml
	 * is dropped, destination is prefixed when given and .html is appended. ("out", "a/b.xml")
	 * gives out/a/b.html on Unix.
	 */
	public static String getFileName(String destination, String filename) {
		filename = LyString.replace(filename, "/", File.separator);
		if (filename.endsWith(".xml")) filename = filename.substring(0, filename.length() - 4);
		if (destination != null)
			filename = destination + File.separator + filename;
		filename = filename + ".html";
		return filename;
	}
	
	/**
	 * Creates missing parent directories. An existing writable page is kept as name.bak, replacing
	 * any older backup; for a read-only page the new output goes to name.bak instead. The name
	 * needs at least one separator to find its directory. If opening fails, the process exits.
	 */
	public static FileOutputStream getFileOutputStream(String filename) {
		int slash = filename.lastIndexOf(File.separator);
		File dir = new File(filename.substring(0, slash));
		File file = new File(filename);
		File bakFile = null;
		if (!dir.exists()) dir.mkdirs();
		if (file.exists()) {
			bakFile = new File(filename + ".bak");
			if (bakFile.exists()) bakFile.delete();
			if (file.canWrite())
				file.renameTo(bakFile);
			else
				file = bakFile;
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		return output;
	}
	
	/**
	 * These hooks default to no id-reference attributes, no tag with an id, and no Java class name
	 * attributes. Subclasses override them for their DTD.
	 */
	protected String[] getIdRefs() {
		return null;
	}
	
	protected boolean hasId(String tag) {
		return false;
	}
	
	protected boolean isIdRef(String tag, String att) {
		return false;
	}
	
	protected boolean isIdRefs(String tag, String att) {
		return false;
	}
	
	protected String[] getJavaNames() {
		return null;
	}
	
	@Override
	protected void start() {
		write("<HTML>");
		write("<HEAD>");
		write("<TITLE>" + _fileName + "</TITLE>");
		write("<LINK rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
		write("</HEAD>");
		write("<BODY>");
		write("<PRE>");
		super.start();
	}

	@Override
	public void close() {
		write("</PRE>");
		write("</BODY>");
		write("</HTML>");
		super.close();
	}

	@Override
	public void print(String text) {
		if (text == null) return;

		// Escaping comes first, so every later search looks for "&lt;" and "&gt;", and pos + 4 is
		// the character after "&lt;".
		text = LyString.replace(text, "<", "&lt;");
		text = LyString.replace(text, ">", "&gt;");

		String begin = null, end = null;
		int pos = text.indexOf("&lt;");
		if (pos >= 0) {
			// "&lt;!" opens a declaration. ENTITY and DOCTYPE are linked and printed whole; any
			// other declaration, like a "&lt;?" instruction, goes on to the attribute pass with
			// _tag unchanged.
			if (text.charAt(pos + 4) == '!') {
				if (text.substring(pos + 5).startsWith("ENTITY")) {
					// "&lt;!ENTITY " is 12 characters, so the entity name runs from pos + 12 to
					// the next space.
					int endPos = text.indexOf(" ", pos + 12);
					begin = text.substring(0, pos + 12);
					String entity = text.substring(pos + 12, endPos);
					end = text.substring(endPos);
					text = begin;
					text += getEntityRef(entity);
					text += end;
					super.print(text);
					return;
				}
				if (text.substring(pos + 5).startsWith("DOCTYPE")) {
					// The DTD name lies between the first and last single quote of the line, or
					// double quote when there is no single quote.
					char quote = text.indexOf('\'') >= 0 ? '\'' : '"';
					pos = text.indexOf(quote);
					int endPos = text.lastIndexOf(quote);
					if (pos >= 0 && pos < endPos) {
						String dtd = text.substring(pos + 1, endPos);
						text = text.substring(0, pos + 1) + getSchemaRef(dtd) + text.substring(endPos);
					}
					super.print(text);
					return;
				}
			}
			else if (text.charAt(pos + 4) != '?') {
				// For a closing tag the start moves one place, so begin keeps "&lt;/" and the name
				// starts after the slash.
				if (text.charAt(pos + 4) == '/') pos++;
				begin = text.substring(0, pos + 4);
				int endPos = text.indexOf(" ", pos);
				int gtPos = text.indexOf("&gt;", pos);
				// The tag name ends at the first space or "&gt;", whichever comes first, so
				// "&lt;item id='a'&gt;" and "&lt;item&gt;" both give item.
				if (endPos < 0 || (gtPos >= 0 && gtPos < endPos)) endPos = gtPos;
				// With no space or "&gt;", the tag continues on following lines. _tag stays set so
				// their attributes are still linked.
				if (endPos < 0)
					_tag = text.substring(pos + 4);
				else {
					_tag = text.substring(pos + 4, endPos);
					end = text.substring(endPos);
				}
				String tagref = getTagRef(_tag);
				super.print(begin + LyString.replace(tagref, "##", "="));
				if (endPos < 0) return;
				text = end;
			}
		}
		if (_tag != null) {
			// Only the first '&' is examined. An entity other than lt or gt is linked, and the
			// rest of the line is printed with no further linking.
			pos = text.indexOf('&');
			if (pos >= 0) {
				int endPos = text.indexOf(';', pos);
				if (endPos >= 0) {
					String entity = text.substring(pos + 1, endPos);
					if (!entity.equals("lt") && !entity.equals("gt")) {
						begin = text.substring(0, pos + 1);
						end = text.substring(endPos);
						text = begin;
						text += getEntityRef(entity);
						text += end;
						super.print(text);
						return;
					}
				}
			}
			if (hasId(_tag)) {		
				// pos + 4 skips id= and its opening quote. The value ends at the next double
				// quote, or at the next single quote when no double quote follows. The id becomes
				// an anchor, or a link when isIdRef says this tag's id refers elsewhere.
				pos = text.indexOf("id=");
				if (pos >= 0) {
					int endPos = text.indexOf('"', pos + 4);
					if (endPos < 0) endPos = text.indexOf('\'', pos + 4);
					begin = text.substring(0, pos + 4);
					String id = text.substring(pos + 4, endPos);
					end = text.substring(endPos);
					text = begin;
					if (isIdRef(_tag, "id="))
						text += getIdRef(id);
					else
						text += getId(id);
					text += end;
				}
			}
			// "xmlFile=" plus its quote is 9 characters, so the file name starts at pos + 9.
			pos = text.indexOf("xmlFile=");
			if (pos >= 0) {
				int endPos = text.indexOf('"', pos + 9);
				begin = text.substring(0, pos + 9);
				String file = text.substring(pos + 9, endPos);
				end = text.substring(endPos);
				text = begin;
				text += getInclude(file);
				text += end;
			}
			// For each reference attribute the tag accepts, the quoted value is linked to its
			// anchor. A list attribute links each space-separated id, so refs="a b" gives two
			// links.
			String[] idrefs = getIdRefs();
			for (int i = 0, count = idrefs.length; i < count; i++) {
				String idref = idrefs[i] + '=';
				pos = text.indexOf(idref);
				if (pos >= 0) {
					if (!isIdRef(_tag, idrefs[i])) continue;
					int keyLength = idref.length();
					int endPos = text.indexOf('"', pos + keyLength + 1);
					if (endPos >= 0) {
						String ref = text.substring(pos + keyLength + 1, endPos);
						begin = text.substring(0, pos + keyLength + 1);
						end = text.substring(endPos);
						text = begin;
						if (isIdRefs(_tag, idrefs[i])) {
							String[] refs = LyString.stringToList(ref, ' ');
							for (int j = 0; j < refs.length; j++) {
								if (j > 0)
									text += ' ';
								text += getIdRef(refs[j]);
							}
						}
						else
							text += getIdRef(ref);
						text += end;
					}
				}
			}
			String[] javaNames = getJavaNames();
			for (int i = 0, count = javaNames.length; i < count; i++) {
				String javaName = javaNames[i] + '=';
				pos = text.indexOf(javaName);
				if (pos >= 0) {
					int keyLength = javaName.length();
					int endPos = text.indexOf('"', pos + keyLength + 1);
					String ref = text.substring(pos + keyLength + 1, endPos);
					begin = text.substring(0, pos + keyLength + 1);
					end = text.substring(endPos);
					text = begin;
					text += getJavaRef(ref);
					text += end;
				}
			}
			// Links the name before each remaining '='. The name runs back to the last space, else
			// the last tab, else the start of the text; text before it is printed unchanged, and
			// scanning resumes after the '='. In ' a="1" b="2"' both a and b are linked.
			while ((pos = text.indexOf('=')) >= 0) {
				int startPos = text.substring(0, pos).lastIndexOf(' ');
				if (startPos < 0) startPos = text.substring(0, pos).lastIndexOf('\t');
				String attribute;
				if (startPos < 0) {
					attribute = text.substring(0, pos);
				}
				else {
					attribute = text.substring(startPos + 1, pos);
					super.print(text.substring(0, pos - attribute.length()));
				}
				super.print(getAttributeRef(attribute) + '=');
				text = text.substring(pos + 1);
			}
		}

		// "##" stands for '=' inside generated links so the attribute pass above skips them
		text = LyString.replace(text, "##", "=");
		super.print(text);
	}

	/**
	 * Whether href (a path, a file: URL or a path relative to the folder, an anchor aside) names a
	 * file that is there: the DTD's pages, the engine's javadoc and images are not written with
	 * this documentation, and a link to one that is missing is left out (its name stays as text).
	 */
	public static boolean isWritten(String href, String folder) {
		String path = href.indexOf('#') < 0 ? href : href.substring(0, href.indexOf('#'));
		try {
			File file = path.startsWith("file:") ? new File(new java.net.URI(path)) : new File(path);
			return (file.isAbsolute() ? file : new File(folder, path)).exists();
		} catch (Exception e) {
			// A malformed file: URI or any other failure counts as not written.
			return false;
		}
	}

	protected boolean isWritten(String href) {
		// Paths are checked against the directory of the page being written.
		return isWritten(href, new File(_fileName).getParent());
	}

	protected String getSchemaRef(String schema) {
		String href;
		// A schema ending with the configured DTD name links to the DTD documentation file. Any
		// other schema links to its own .html page.
		if (schema.endsWith(_dtdName))
			href = _docWriter.getEnvironment().getString().expandUrl(_dtdFile, ".");
		else
			href = schema + ".html";
		if (!isWritten(href)) return schema;
		return "<A class=\"Schema\" href=\"" + href + "\">" + schema + "</A>";
	}

	protected String getTagRef(String tag) {
		String href = _dtdDir + '/' + tag + ".html";
		href = _docWriter.getEnvironment().getString().expandUrl(href, ".");
		if (!isWritten(href)) return tag;
		return "<A class##\"Tag\" href##\"" + href + "\">" + tag + "</A>";
	}

	protected String getAttributeRef(String att) {
		// Points at the ATT_ anchor in the current tag's page. isWritten drops the anchor, so only
		// the page's existence is checked.
		String href = _dtdDir + '/' + _tag + ".html#ATT_" + att;
		href = _docWriter.getEnvironment().getString().expandUrl(href, ".");
		if (!isWritten(href)) return att;
		return "<A class=\"Attribute\" href=\"" + href + "\">" + att + "</A>";
	}

	protected String getEntityRef(String entity) {
		String href = entity + ".html";
		return "<A class='Entity' href='" + href + "'>" + entity + "</A>";
	}

	/**
	 * Only names ending in .xml or containing .ini are linked, to the page named by the part
	 * before that extension: "sub/a.xml" links to sub/a.html. Other names are returned unchanged.
	 */
	protected String getInclude(String file) {
		int pos;
		if (file.endsWith(".xml"))
			pos = file.indexOf(".xml");
		else
			pos = file.indexOf(".ini");
		if (pos < 0) return file;
		String include = file.substring(0, pos);
		return "<A class##'Include' href##'" + include + ".html'>" + file + "</A>";
	}

	protected String getId(String id) {
		return "<A class##'Id' name##'" + id + "'>" + id + "</A>";
	}

	protected String getIdRef(String idRef) {
		String href = "#" + idRef;
		return "<A class##'IdRef' href##'" + href + "'>" + idRef + "</A>";
	}
	
	protected String getJavaRef(String javaName) {
		String javaDocDir = getJavaDocDir(javaName);
		javaDocDir = _docWriter.getEnvironment().getString().expandUrl(javaDocDir, ".");
		// The class name becomes a path under its javadoc directory, so leon.data.LyObject maps to
		// leon/data/LyObject.html there when '/' is the separator.
		String href = javaDocDir + File.separatorChar + javaName.replace('.', File.separatorChar) + ".html";
		if (!isWritten(href)) return javaName;
		return "<A class##'Java' href##'" + href + "'>" + javaName + "</A>";
	}

	protected String getJavaDocDir(String javaName) {
		String javaDocDir;
		// Names outside the leon prefix, or starting with the environment's id, use
		// "$LY_APP_DIR$/doc". Other leon names use the writer's leon documentation directory.
		if (!javaName.startsWith("leon") || javaName.startsWith(_docWriter.getEnvironment().getId()))
			javaDocDir = "$LY_APP_DIR$/doc";
		else
			javaDocDir = _docWriter.getLeonDocDir();
		return javaDocDir;
	}

	public String getFilename() {
		return _fileName;
	}

}
