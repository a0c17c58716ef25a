package leon.peer.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.info.LyClassInfo;
import leon.info.location.LyFileLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.misc.LyString;
import leon.peer.LyConnection;

/**
 * A connection with a file
 */
public class LyFileConnection extends LyConnection {
	/** identification **/
	public static final String __VERSION = "$Id: LyFileConnection.java 35251 2012-04-17 15:32:36Z devone $";

	/**
	 * When no charset is configured, readFile checks every line for valid UTF-8 and rereads the
	 * file with other charsets if one fails; false turns that check off.
	 */
	public static boolean TEST_CHARSET = true;
	
	/**
	 * base directory
	 */
	protected String _baseDirectory;
	  
	/**
	 * create File conncetion 
	 * @param application application
	 * @param baseDirectory base directory
	 */
	public LyFileConnection(LyApplication application, 
							String baseDirectory) {
		super(application);
		// A null base directory falls back to ".", the current working directory.
		if (baseDirectory == null) {
			_baseDirectory = ".";
		} else {
			_baseDirectory = baseDirectory;
		}
	}

	/**
	 * read a file from a class
	 * @param peerClass peer class (which has a peer data provider)
	 * @return lines read from the file for that class
	 */
	public Vector<String> readFile(LyClass peerClass) {
		//read mode
		LyEnvironment environment = _application.getEnvironment(); 
		if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) ) {
			environment.logOut("Reading file for class " + peerClass.getId());
		}
		   
		//get file path
		String real_file_path = getFilePath(peerClass);
		
		// This is null when the environment has no language or no charset for it; the file is then
		// read directly with the default charset.
		String charset = getConnectionCharset();
		
		//first decode the file with respect to charset
		boolean fileEncoded = false;
		String file_path = real_file_path;
		File tmpFile = null;
		// With a configured charset, the file is first decoded into a temporary copy and the lines
		// are read from that copy. fileEncoded tells readLines that file_path is the copy and not
		// the data file.
		if (charset != null) {
			try {
				LyFileTools tools = new LyFileTools(environment);
				tmpFile = tools.createTempFile("tmpFile","",null,false);
				file_path = tmpFile.getAbsolutePath();
				String message = LyFileTools.decodeFile(environment, 
						charset, real_file_path, file_path);
				fileEncoded = true;
				// A non-null message means decoding failed, so reading falls back to the original
				// file.
				if (message != null) {
					file_path = real_file_path;
					environment.logError(message);
					fileEncoded = false;
				}
			} catch (IOException e) {
				file_path = real_file_path;
				fileEncoded = false;
			}
		}
		
		// read lines
		Vector<String> lines = null;
		boolean testCharSet = false;
		
		// The UTF-8 check runs only when no charset was configured.
		if (charset == null) {
			charset = LyString.DEFAULT_CHARSET;
			testCharSet = TEST_CHARSET; // test valid UTF-8 characters
		}
		
		lines = readLines(peerClass, environment, file_path, charset, fileEncoded, real_file_path);
		
		if (testCharSet && (lines != null)&& (lines.size()>0)) {
			boolean status = true;
			int n = lines.size();
			int l=0;
			while ((l<n) && status) {
				try {
					String line = lines.get(l);
					status = LyString.testUTF8String(line);
				} catch (Exception e) {
					status=false;
				}
				l++;
			}
			if (!status) {
				// try with another file charset
				List<String> testedEncoding = new ArrayList<String>();
				testedEncoding.add("UTF-8");
				testedEncoding.add("ISO-8859-1");
				// The charset already used is dropped from the candidates when its upper-case name
				// matches one of them, so it is not read a second time.
				testedEncoding.remove(charset.toUpperCase());
				Vector<String> tmpLines = null;
				// Each candidate rereads the whole file. Its lines replace the first result only
				// if every line passes and at least one line was read; if no candidate passes, the
				// first read is returned.
				while ((!status) && (testedEncoding.size() > 0)) {
					String tmpCharSet = testedEncoding.remove(0);					
					try	{
						tmpLines = readLines(peerClass, environment, file_path, tmpCharSet, fileEncoded, real_file_path);
						status = true;
						l=0;
						while ((tmpLines != null) && (tmpLines.size()>0) && (l<tmpLines.size()) && status) {
							try {
								String line = tmpLines.get(l);
								status = LyString.testUTF8String(line);
							}catch (Exception e) {
								status = false;
							}
							l++;
						}
					} catch (Exception e) {	}
					if (status && (tmpLines != null) && (tmpLines.size()>0)) {
						lines = tmpLines;
					}
				}
			}
		}
		// Only the temporary decoded copy is deleted, never the data file.
		if (tmpFile != null) {
			tmpFile.delete();
		}
		return lines;
	}	
	
	/**
	 * Returns the non-empty, non-comment lines. Returns null and sets the error when no stream is
	 * found, and throws IllegalStateException on a conflict marker.
	 */
	protected Vector<String> readLines(LyClass peerClass, LyEnvironment environment, String file_path, String charset, boolean fileEncoded, String real_file_path) {
		
		//set the input stream to read
		File f = new File(file_path.toString());
		boolean tryClasspath = environment.testEnv("LY_USE_FILES_FROM_CLASSPATH");
		// Without classpath lookup, a missing file is first created holding only header and footer
		// comment lines, so the read below yields an empty list rather than an error.
		if (!tryClasspath && !f.exists()) {
			//create the file then close it
			PrintWriter pw = openFile(peerClass);
			if (pw != null)
				closeFile(peerClass,pw);	
		}
		InputStream input = environment.getInputStream(file_path.toString(),!tryClasspath);
		
		if (input == null && tryClasspath) {
			// try to get input stream from classpath
			if (fileEncoded) {
				file_path = real_file_path;
			}
			
			String appId = _application.getId();
			
			appId = appId.replace('.', '/');
			
			String s = file_path.toString();

			// Resource names use '/' and '_' in place of '\' and '#'. For example, "data\a#b.res"
			// becomes "data/a_b.res".
			s = LyString.replace(s, "\\", "/");
			s = LyString.replace(s, "#", "_");
			
			// Each pass tries the name as is, then under the application id used as a directory,
			// then drops the leading directory. With id "my.app" and "data/x.res" it tries
			// "data/x.res", "my/app/data/x.res", "x.res" and "my/app/x.res", then stops.
			do {
				input = environment.getResourceAsStream(s, null);
				
				environment.logOut("SEARCH in classpath : " + s + " :: " + input);
				
				if (input == null) {
					input = environment.getResourceAsStream(appId + "/" + s, null);
					environment.logOut("SEARCH in classpath : " + appId + "/" + s + " :: " + input);
				}
				
				if (input == null && s.length() > 0) {
					// remove first directory and try again
					int n = s.indexOf("/");
					
					if (n >= 0 && n < s.length()) {
						s = s.substring(n+1);
					} else {
						s = null;
					}
				}
				
			} while (input == null && s != null);
			
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS) && input != null) {
				// s is the trimmed name that matched, which may be shorter than the requested
				// path.
				environment.logOut("* Found in classpath : " + s);
			}
		}
		
		if (input != null) {
			if ( !( real_file_path.equals(file_path) ) ) {
				environment.logInfo("Reading file :" + real_file_path + " decoded into " + file_path);
			}else {
				environment.logInfo("Reading file :" + file_path);
			}
		} else {
			setError(environment.getMessage("LY_ER_GET_INPUT_STREAM",
											file_path));
			return null;
		}
		  
		//read the lines 
		String line;
		Vector<String> lines = new Vector<String>();
		try {
		while (true){
			line = LyString.getLine(input, charset);
			if (line == null) {
				break;
			}
			//skip empty lines and comments
			if (line.length() != 0) {
				int firstChar = line.charAt(0);
				// A byte order mark before a non-comment line is kept as part of that line.
				if (
					 // "\ufeff#" : comment behind a UTF-8 byte order mark
					 (line.length()>1) && (firstChar == 65279) && 
					 (line.charAt(1) == (int) '#')
						) {
				  
					continue;
				} else if (firstChar == '#') {
					continue;
				}
			} else {
				continue;
			}
			// Parsing Conflict
			// Stop the application on a conflict marker
			
			if (
					(line.startsWith(">>>")) || (line.startsWith("<<<"))
			   ) {
				// On the first read this exception propagates out of readFile. On a charset
				// fallback reread it is caught and that charset is skipped.
				environment.logFatal(
						"A conflict was discovered in data file " + file_path +
						", please solve it before restarting your application"); 
				throw new IllegalStateException(
				"BF AppEngine : error while reading datas");
			}
			lines.addElement(line);
		}
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return lines;		
	}
	  
	/**
	 * write a writeFile from a class
	 * @param peerClass peer class (which has a peer data provider)
	 * @return true if succeded
	 */
	public boolean writeFile(LyClass peerClass,
							 Vector<String> lines) {
		int i, nl;
		PrintWriter ps;
		StringBuffer file_path = new StringBuffer();
		// The directory is created if it is missing. If it already exists, any current file is
		// moved to "<path>.bak", replacing an older backup.
		String dir_path = getPath();
		  
		//get writeFile path
		file_path.append(getFilePath(peerClass));
		File file = new File(file_path.toString());
		File directory = new File(dir_path);
		LyEnvironment environment = _application.getEnvironment(); 
		  
		if (!directory.exists()) {
			try {
				environment.logInfo("Creating directory :" + dir_path);
				directory.mkdirs();
			} catch (SecurityException e) {
				environment.logError("Unable to create directory :" + dir_path);
				setError(environment.getMessage("LY_ER_CREATE_DIR",
				dir_path.toString()));
				return false;
			}
		} else {
			if (file.exists()){
				//file exists then rename its extention with .bak
				File bakFile = new File(file_path.toString() + ".bak");
				if (bakFile.exists()) { 
					bakFile.delete();
				}
				if (file.renameTo(bakFile)) {
					environment.logInfo("File :" + file_path + " renamed to .bak");
				}
			}
		}

		// open file
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (Exception e) {
			environment.logError("Unable to open file :" + file_path);
			setError(environment.getMessage("LY_ER_OPEN_FILE",
											 file_path.toString()));
			return false;
		}
	    
		environment.logInfo("Saving file :" + file_path);
		try {
			String charset = getConnectionCharset();
			if (charset == null) {
				charset = LyString.DEFAULT_CHARSET;
			}
			ps = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(output, charset)),
					false);
		} catch (UnsupportedEncodingException e) {
			// The raw PrintWriter uses the platform default encoding.
			ps = new PrintWriter(output);
		}
		if (!writeHeader(peerClass, ps)) {
		  return false;
		}
		  
		//write all lines
		for (i = 0, nl = lines.size(); i < nl; i++) {
			String line = lines.elementAt(i);				  
			ps.println(line);
		}

		// With autoflush off, nothing reaches the file until close flushes the buffer.
		writeFooter(peerClass, ps);

		//close the file 
		ps.close();
		if (ps.checkError()) {
			environment.logError("Unable to write file :" + file_path);
			return false;
		}
		
		return true;
	}

	/**
	 * Does the same directory and backup steps as writeFile, but returns an open writer with the
	 * header already written. Returns null if the directory or file cannot be created. Callers
	 * write with writeLine and must finish with closeFile.
	 */
	public PrintWriter openFile(LyClass peerClass) {
		PrintWriter ps;
		StringBuffer file_path = new StringBuffer();
		String dir_path = getPath();
		//get writeFile path
		file_path.append(getFilePath(peerClass));
		File file = new File(file_path.toString());
		File directory = new File(dir_path);
		LyEnvironment environment = _application.getEnvironment(); 
		  
		if ( !directory.exists() ) {
			try {
				environment.logInfo("Creating directory :" + dir_path);
				directory.mkdirs();
			} catch (SecurityException e) {
				environment.logError("Unable to create directory :" + dir_path);
				setError(environment.getMessage("LY_ER_CREATE_DIR",
								dir_path.toString()));
				return null;
			}
		} else {
			if ( file.exists() ){
				//file exists then rename its extention with .bak
				File bakFile = new File(file_path.toString() + ".bak");
				if ( bakFile.exists() ) { 
					bakFile.delete();
				}
				if ( file.renameTo( bakFile ) ){
					environment.logInfo("File :" + file_path + " renamed to .bak");
				}
			}
		}

		// open file
		try{
		  OutputStream output = null;
		  try {
			  String charset = getConnectionCharset();
			
			  if (charset == null) {
				  charset = LyString.DEFAULT_CHARSET;
			  }
			  output = new FileOutputStream(file);
			  Writer osw = new OutputStreamWriter(output, charset);
			  // This writer is unbuffered; writeLine also flushes after each line.
			  ps = new PrintWriter(osw);
		  } catch (UnsupportedEncodingException e) {
				ps = new PrintWriter( output );
		  }
		} catch (FileNotFoundException e) {
		  environment.logError("Unable to open file :" + file_path);
		  setError(environment.getMessage("LY_ER_OPEN_FILE",
						file_path.toString()));
		  return null;
		}
		    
		environment.logInfo("Saving file :" + file_path);
		if ( ! writeHeader( peerClass, ps ) ) {
			return null;
		}
		return ps;
	}
	public void writeLine( String line, PrintWriter pw ) {
		pw.println( line );
		pw.flush();
	}
	/**
	 * Writes the footer and closes the writer. When a charset is configured, the file is then
	 * passed through LyFileTools.encodeFile with the same path as source and target; a failure is
	 * only logged.
	 */
	public void closeFile(LyClass peerClass, PrintWriter pw) {
		writeFooter( peerClass, pw );

		//close the file 
		pw.close();
		
		String file_path = getFilePath(peerClass);
		String charset = getConnectionCharset();
		
		if (file_path != null && charset != null) {
			// re-encode the file with target charset
			LyEnvironment environment = _application.getEnvironment();
			String message = LyFileTools.encodeFile(environment, 
								charset, file_path, file_path);
			if (message != null) {
				environment.logError(message);
			}
		}		
		
	}

	/**
	 * Returns null when there is no language or no charset for it; callers then use
	 * LyString.DEFAULT_CHARSET.
	 */
	public String getConnectionCharset() {
		LyEnvironment environment = _application.getEnvironment();
		String lang = environment.getLanguage();

		String charset = null;
		if (lang != null) {
			charset = environment.getCharset(lang, true);
		}
		return charset;
	}

	/**
	 * write header of the file
	 * @param peerClass peerClass of this file
	 * @param ps print stream to write in the file
	 */
	protected boolean writeHeader(LyClass peerClass, PrintWriter ps) {
		// Header and footer lines start with '#', so readLines skips them when the file is read
		// back.
		ps.println("#");
		ps.println("# Class \"" + peerClass.getId() + "\"");
		ps.println("#");
		return true;
	}
	  
	/**
	 * write footer of a file
	 * @param peerClass peerClass of this file
	 * @param ps print stream to write in the file
	 */
	protected boolean writeFooter(LyClass peerClass, PrintWriter ps) {
		ps.println("# \t--------- END OF FILE -----------   #");
		return true;
	}
	  
	/**
	 * getter of file path
	 * @param peerClass peerClass of this file
	 */
	protected String getFilePath(LyClass peerClass) {
		// The path is base directory + separator + class id + extension. For example, base "data",
		// id "Person" and an XML location give "data/Person.xml" when the separator is "/".
		// LY_USE_FILES forces ".res", and a location of any other type gets no extension.
		StringBuffer file_path = new StringBuffer(getPath());
		file_path.append(_application
				   .getEnvironment()
				   .getString()
				   .FILE_SEPARATOR);
		file_path.append(peerClass.getId());
		LyEnvironment environment = _application.getEnvironment();
		if (environment.testEnv("LY_USE_FILES")) {
			file_path.append(".res");
        }
		else if (_provider != null && _provider.getLocation() != null) {
			LyFileLocation.Type type =
				((LyFileLocation) _provider.getLocation()).getType();
			if (type == LyFileLocation.Type.XML) {
				file_path.append(".xml");
			}else if (type == LyFileLocation.Type.CSV) {
				file_path.append(".csv");
			}else if (type == LyFileLocation.Type.INFO) {
				file_path.append(".res");
			}
		}else {
			file_path.append(".res");
		}
		return file_path.toString();
	}
	  
	/**
	 * return the path of the file
	 * @return String base path of the file
	 */
	protected String getPath() {
		return _baseDirectory;
	}

	/**
	 * @return decoding type (1 for res, 3 for csv, 5 for xml)
	 */
	protected int getDecodingType() {
		// This must agree with the extension chosen in getFilePath. INFO locations and unknown
		// types give 1.
		LyEnvironment environment = _application.getEnvironment();
		if (environment.testEnv("LY_USE_FILES")) {
			return 1;
        }
		else if (_provider != null && _provider.getLocation() != null) {
			LyFileLocation.Type type =
				((LyFileLocation) _provider.getLocation()).getType();
			if (type == LyFileLocation.Type.XML) {
				return 5;
			} else if (type == LyFileLocation.Type.CSV) {
				return 3;
			}
		}
		return 1;		
	}

    /**
     * @return _fileFields field ids associated to the columns, or null
     */
    protected Vector<String> getFileFieldIds() {
    	// No column mapping by default; LyImportFileConnection overrides this.
    	return null;
    }
    
    /**
     * @return logical class for pseudo file
     */
    protected LyClassInfo getLogicalClass() {
    	return null;
    }
    
    /**
     * @return line number to start reading from (begins with 0)
     */
    public int getStartLine() {
    	return 0;
    }

}
