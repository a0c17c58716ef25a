package leon.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <b>File manipulation service relative to  LeonardiFile handling</b><br>
 * <br>
 */

public class LyFileTools
{
   	/**
   	 * CVS version of this class
   	 */
    public static final String __VERSION="$Id: LyFileTools.java 41849 2012-12-26 14:29:55Z jdoe $";
    
    /**
     * Environment that would be associated to this File Tools
     */
    protected LyEnvironment	_environment;
    
    /**
     * Static map (extension,mimetype)
     */
    protected static Map<String, String>	_mimeTypesFromExt;
    
    /**
     * Static map (mimetype,extension)
     */
    protected static Map<String, String>	_extFromMimeType;

    // ============================================================================
    // ============================================================================
    // --------------------------------------------------------------------- Public

    /**
     * Constructor
     * @param environment Leonardi environment
     */
    public LyFileTools(LyEnvironment environment)
    {
        _environment=environment;
    }
    
    /**
     * Replace all $KEYS in input file by their correspondent value in output file.
     * @param out Output file.
     * @param in Input file.
     * @param equivalent List containing the loaded values for each key.
     * @return <code>true</code> if the replacement succeeded or <code>false</code> otherwise.
     */
    public static boolean replaceKey(LyEnvironment environment, Writer out, BufferedReader in, Hashtable<String, String>	equivalent)
    {
        // Returns false without reading or writing anything when any argument is null.
        if (out  == null || 
            in   == null || 
            equivalent    == null) return false;
        try 
        {
            for(String line = in.readLine(); line != null; line = in.readLine()) 
            {
                int first = line.indexOf('$');
                // Keys are matched with both delimiters, so the table must hold entries like
                // "$NAME$" rather than "NAME". After each replacement the scan restarts at the
                // first '$' of the updated line.
                for (; first >= 0; first = line.indexOf('$'))
                {
                    int next = line.indexOf('$', (first)+1);
                    if (next >= 0)
                    {
                        String subString = line.substring(first, next+1);
                        String replaceString = equivalent.get(subString);
                        if (replaceString == null)
                        {
                            // A key with no entry is removed from the line, so "a $X$ b" with no
                            // "$X$" entry becomes "a  b".
                            replaceString = "";
                        }            
                        line = LyString.replace(line, subString, replaceString);
                    }
                    else
                    {
                        // No closing '$' left on this line
                        break;
                    }
                }
                // Every line is ended with "\n", whatever line ending the input used.
                out.write(line+"\n");
            }
            return true;
        } 
        catch(IOException e) 
        {
            environment.writeException(e);
            return false;
        }
    }

	public static String getFileName(String path)
	{
		if (path == null) return null;
		// Both separators are accepted, so "C:\dir\a.txt" and "dir/a.txt" both give "a.txt". A
		// path ending in a separator gives "".
		path = path.replace('\\', '/');
		int lastSlash = path.lastIndexOf('/');
		if (lastSlash >= 0) 
		{
			return path.substring(lastSlash+1);
		}
		else
		{
			return path;
		}	
    }    
	
	public static String getFileSuffix(String path)
	{
		String fileName = getFileName(path);
		// Only the file name is searched, so a dot in a directory name is ignored. The suffix
		// keeps its dot: "x/a.tar.gz" gives ".gz". Returns null when the name has no dot.
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0)
		{
			return fileName.substring(dot);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Remove a file counter suffix <filename>_#.<extension>
	 * @param path  Filename to be modified  
     * @return  Stripped filename
	 */
	public static String removeFileCounter(String path)
	{
		// The directory part is dropped: "tmp/report_3.txt" gives "report.txt".
		String fileName = getFileName(path);
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0)
		{
			// Everything from the first underscore up to the last dot is cut, so "my_report_2.pdf"
			// gives "my.pdf". A name without a dot is returned unchanged even if it has an
			// underscore.
			int underscore = fileName.indexOf('_');
			if (underscore < 0)
			{
				return fileName;
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				sb.append(fileName.substring(0,underscore))
				  .append(fileName.substring(dot));
				return sb.toString();
			}
		}
		else
		{
			return fileName;
		}	
	}
	
	/**
     * Encode file containing characters with native2ascii. 
     */
    public static String encodeFile(LyEnvironment environment, String encodingCharset, String inputFileName, String outputFileName)
    {
    	return native2ascii(environment,false,encodingCharset,inputFileName,outputFileName);
    }
    
    /**
     * Decode file containing characters with native2ascii. Call native2ascii and specify -reverse option.
     * Caution : Ensure to call this function only under a jre containing the Sun native2ascii class.
     */
    public static String decodeFile(LyEnvironment environment, String encodingCharset, String inputFileName, String outputFileName)
    {
        return native2ascii(environment, true, encodingCharset, inputFileName, outputFileName);
    }
    
    /**
     * Encode or decode file containing characters with native2ascii. When <code>reverse</code> is set,
     * the -reverse option is specified.
     * Caution : Ensure to call this function only under a jre containing the Sun native2ascii class.
     * @return <code>null</code> on success, an error message otherwise
     */
    public static String native2ascii(LyEnvironment environment, boolean reverse, String encodingCharset, String inputFileName, String outputFileName)
    {
        // A blank input name returns null, which callers read as success.
        if (inputFileName == null || inputFileName.trim().length() <= 0) return null;
        String givenInputFileName = inputFileName;
        String encodeOrDecode = null;
        if (reverse)
        {
            encodeOrDecode = "decode";
        }
        else
        {
            encodeOrDecode = "encode";
        }
        
        java.io.File tmpOutFile = null;
        java.io.File tmpInFile = null;
        // When converting in place, the input is moved to a temporary file and the output goes to
        // a second temporary file. The output is renamed back to the original name once the
        // conversion succeeds.
        if (outputFileName != null && outputFileName.equals(inputFileName))
        {
            // Input and output files are identical, we have to use temporary files to avoid this pb.
            // We need to rename the input file.
            try
            {
                tmpInFile = java.io.File.createTempFile("tmpInFile", ".tmp");
                java.io.File inFile = new java.io.File(givenInputFileName);
                // The fresh temporary file is removed so that the rename has a free target.
                tmpInFile.delete();
                inFile.renameTo(tmpInFile);
                inputFileName = tmpInFile.getAbsolutePath();
                
                tmpOutFile = java.io.File.createTempFile("tmpOutFile", ".tmp");
                outputFileName = tmpOutFile.getAbsolutePath();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // Without its temporary files the conversion can't run in place: a moved original
                // goes back under its name, and the failure is told.
                if (tmpInFile != null && tmpInFile.exists()) tmpInFile.renameTo(new java.io.File(givenInputFileName));
                return "Could not " + encodeOrDecode + " file " + givenInputFileName;
            }
        }

        try
        {
            // Modify jdk path if necessary
            String jdkHome = null;
            String propJdkHome = environment.getEnv("JAVA_JDK_HOME");
            if (propJdkHome != null) 
            {
                // "jre" is appended so that the value sits at the same level as java.home under a
                // JDK. For example, "/opt/jdk" becomes "/opt/jdk/jre", and tools.jar is then
                // looked up as "/opt/jdk/jre/../lib/tools.jar".
                if (propJdkHome.endsWith("/") || propJdkHome.endsWith("\\"))
                {
                    jdkHome = propJdkHome + "jre";
                }
                else
                {
                    jdkHome = propJdkHome + java.io.File.separator + "jre";
                }
            }
            if ((jdkHome == null) || (jdkHome.trim().length() == 0))
            {
                jdkHome = System.getProperty("java.home");        
            }
            if(jdkHome == null)
            {
                // Reported through the ClassNotFoundException handler, which returns the message
                // asking for the JDK home setting.
                throw new ClassNotFoundException();
            }
            environment.logTrace("Native2ascii found jdk home:" + jdkHome);
    
            java.io.File java_tools = new java.io.File (jdkHome + "/../lib/tools.jar");
            java.net.URL url_java_toolsJar = java_tools.toURL();
            java.net.URL[] urls = new java.net.URL[]{url_java_toolsJar};
            // The converter class lives in tools.jar, which is not on the class path, so it is
            // loaded through a loader built on that jar. A missing jar or class ends in the
            // ClassNotFoundException handler.
            java.net.URLClassLoader newClassLoader=new java.net.URLClassLoader(urls);
            Class<?> 	native2asciiMain = newClassLoader.loadClass("sun.tools.native2ascii.Main");
            Class[]		paramTypes = new Class[1];
            paramTypes[0]=String[].class;
            Vector<String> arguments =new Vector<String>();
            String commandLine="native2ascii";
            if (reverse)
            {
                arguments.add("-reverse");
                commandLine += " -reverse";
            }
            if (encodingCharset != null)
            {
                arguments.add("-encoding");
                arguments.add(encodingCharset);
                commandLine += " -encoding " + encodingCharset;
            }
            // Argument order is: options, then input, then the optional output. commandLine
            // mirrors these arguments and is used only for the trace.
            arguments.add(inputFileName);
            commandLine += " " + inputFileName;
            if (outputFileName != null)
            {
                arguments.add(outputFileName);
                commandLine += " " + outputFileName;
            }
            String[]	args =new String[arguments.size()];
            arguments.toArray(args);
            java.lang.reflect.Method convert = native2asciiMain.getMethod("convert",paramTypes);
            Object mainInstance = native2asciiMain.newInstance();
            
            Boolean resultBoxed = (Boolean) convert.invoke(mainInstance,new Object[]{args});
            boolean result = resultBoxed.booleanValue(); 
            // References are cleared and collection requested before deleting, giving unreachable
            // streams of the converter a chance to release the files first.
            mainInstance = null;
            convert = null;
            native2asciiMain = null;
            args = null;
            if (!result)
            {
                if (tmpInFile != null)
                {
                    // In-place mode: the moved original goes back under its name, and the
                    // temporary output is removed.
                    tmpInFile.renameTo(new java.io.File(givenInputFileName));
                    if (tmpOutFile != null) tmpOutFile.delete();
                }
                return "Could not " + encodeOrDecode + " file " + givenInputFileName;
            }
            
            // Only set in in-place mode: the converted output takes the original name, then the
            // moved original is removed.
            if (tmpOutFile != null)
            {
                System.gc();
                System.gc();
                java.io.File givenInFile = new java.io.File(givenInputFileName);
                if (givenInFile.exists())
                {
                    givenInFile.delete();
                }
                if (!tmpOutFile.renameTo(givenInFile))
                {
                    // The output could not take the original name: the moved original goes back
                    // under it, and the temporary output is removed.
                    tmpInFile.renameTo(givenInFile);
                    tmpOutFile.delete();
                    return "Could not " + encodeOrDecode + " file " + givenInputFileName;
                }
                if (tmpInFile != null && tmpInFile.exists())
                {
                    boolean deleteOk = tmpInFile.delete();
                    if (!deleteOk)
                    {
                        // If immediate deletion fails, removal is deferred to JVM exit.
                        tmpInFile.deleteOnExit();
                    }
                }
            }
            environment.logTrace("Native2ascii " + encodeOrDecode + " file " + 
                                 "'" + givenInputFileName + "', process='" +
                                 commandLine + "'.");
            return null;
        }
        catch(ClassNotFoundException e)
        {
            if (tmpOutFile != null)
            {
                boolean deleteOk;
                System.gc();
                System.gc();
                deleteOk = tmpOutFile.delete();
                if (!deleteOk)
                {
                    tmpOutFile.deleteOnExit();
                }
                if (tmpInFile != null && tmpInFile.exists())
                {
                    // The moved original goes back under its name: the conversion left it untouched.
                    tmpInFile.renameTo(new java.io.File(givenInputFileName));
                }
            }
            // Covers both an unresolved JDK home and a missing converter class.
            String message = "Could not " + encodeOrDecode + " file " + givenInputFileName + "\n";
            message += "Property 'INI_JDK_HOME" + "=JDK_Home_path'" + " must be specified in application .ini file";
            return message;        
        }        
        catch(Exception e)
        {
            if (tmpOutFile != null)
            {
                boolean deleteOk;
                System.gc();
                System.gc();
                deleteOk = tmpOutFile.delete();
                if (!deleteOk)
                {
                    tmpOutFile.deleteOnExit();
                }
                if (tmpInFile != null && tmpInFile.exists())
                {
                    // The moved original goes back under its name: the conversion left it untouched.
                    tmpInFile.renameTo(new java.io.File(givenInputFileName));
                }
            }
            return "Could not " + encodeOrDecode + " file " + givenInputFileName;        
        }        
    }
    
    public static String getMimeType(String fileName)
    {
        if (fileName == null) return null;
        String ext = getFileSuffix(fileName);
        String mimeType = null;
        if (ext != null)
        {
            // The extension is matched without its dot and in lower case, so "Photo.JPG" gives
            // "image/jpeg". A missing or unknown extension gives "application/octet-stream"; a
            // null name gives null.
            if (ext.startsWith("."))
            {
                ext = ext.substring(1);
            }
            initMimeTypes();
            mimeType = _mimeTypesFromExt.get(ext.toLowerCase());
        }
        if (mimeType == null)
        {
            return "application/octet-stream";
        }
        return mimeType;
    }

	public static String getSuffixFromMimeType(String mimeType)
	{
		if (mimeType == null) return null;
		initMimeTypes();
		// The reverse lookup is case-sensitive. Types with several extensions, such as jpg and
		// jpeg, map to only one of them, chosen by HashMap iteration order.
		String ext = _extFromMimeType.get(mimeType);
        if (ext == null && mimeType.startsWith("application/x-"))
        {
            // An unknown "application/x-foo" type falls back to the extension "foo".
            ext = mimeType.substring("application/x-".length());
        }
		return ext;
	}    
	
	/**
	 * Creates a temporary file using the given prefix and suffix to generate its name.
	 * When <code>keepFileName</code> is set, the file name is built from prefix,
	 * an optional counter and suffix; if no such name is available,
	 * we return the file given by <code>java.io.File</code> 
	 * 
	 * @param	prefix String that will compose the beginning of filename
	 * @param	suffix String that will compose the end of filename
	 * @param	directory Directory of the file (could be null)
	 * @param	keepFileName keep the given file name
	 * @return	File created
	 */
	public File createTempFile(String prefix, String suffix, File directory, boolean keepFileName)
	throws IOException
	{
		File f = null;
		
		// Without keepFileName, or when no usable name is found, a unique name from
		// File.createTempFile is used.
		if (keepFileName)
		{
			if (directory == null)
			{
				try {
					String tempDir = _environment==null?null:_environment.getFile("LY_TEMP_DOC_DIR");
					// The setting counts as unset when it is empty or comes back as the key
					// itself; java.io.tmpdir is used then. Failures here are ignored and leave
					// directory null.
					if ((tempDir == null) || tempDir.equals("LY_TEMP_DOC_DIR") ||(tempDir.length()<=0))
					{
				    	tempDir = System.getProperty("java.io.tmpdir");						
					}
					if (tempDir != null && _environment != null)
					{
						tempDir=_environment.getString().expand(tempDir);
					}
					if (tempDir != null)
					{
						directory=new File(tempDir);
					}
				} catch (Throwable t) {} 
			}
			if (directory == null)
			{
				try {
					// The default temporary directory is learned from the parent of a throwaway
					// temporary file.
					File f1 = File.createTempFile(prefix, suffix, directory);
					if (f1 != null) 
					{
						directory = f1.getParentFile();
					}
				} catch (Throwable t) {}				
			}
			int counter = 0;
			// Tries at most 50 names. With prefix "report" and suffix ".pdf" these are
			// "report.pdf", then "report_1.pdf" up to "report_49.pdf".
			while (f == null && directory != null && counter < 50)
			{
				StringBuffer path = new StringBuffer();
				path.append(directory.getAbsolutePath()).append(File.separator).append(prefix);
				if (counter > 0) path.append('_').append(counter);
				path.append(suffix);
				File f1 = new File(path.toString());
				// An existing file that can be read and written is deleted so its name can be
				// reused.
				if (f1.exists() && f1.canRead() && f1.canWrite()) 
				{
					try {
						f1.delete();
					} catch (Throwable t) {}
				}
				if (!f1.exists())
				{
					// Only the path is reserved here; the file itself is not created. Deletion at
					// exit is registered for it.
					f = f1;
					f.deleteOnExit();
				}
				counter += 1;				
			}
		}
		if (f == null) 
		{
			f = File.createTempFile(prefix, suffix, directory); 
		}
		if (f != null && _environment != null)
		{
			_environment.logTrace("Leonardi : create temp file "+f.getAbsolutePath());
		}
		
		return f;
		
	}
	
	/**
	 * Check if both temporary file could be the same (compare file with or without counter)
	 * 
	 * @return	boolean : true if both temporary file could be the same, else false
	 */
	public static boolean compareTempFiles(String fileName1, String fileName2)
	{
		// Check equality or nullity
		if(fileName1 == fileName2) 
		{
			// Reference equality also covers both names being null.
			return true;
		} 
		else if(fileName1 == null || fileName2 == null)
		{
			return false;
		}
			
		// Check identical file names
		if(fileName1.equals(fileName2))
		{
			return true;
		}

		// Check file names without counter
		String f1 = removeFileCounter(fileName1);
		String f2 = removeFileCounter(fileName2);
		// Names differing only by a counter match, as in "a_1.txt" and "a_2.txt", but only if both
		// files exist and have the same length. The directories are not compared.
		if (f1.equals(f2))
		{
			// Check existence and size
			File file1 = new File(fileName1);
			File file2 = new File(fileName2);

			if(file1.exists() && file2.exists() && (file1.length() == file2.length())) 
			{
				return true;
			}
		}
		
		return false;
	}

	// ============================================================================
    // ============================================================================
    // ------------------------------------------------------------- Protected 

	protected static void initMimeTypes()
	{
		// The maps are built on first use and are only assigned once they are filled.
		if (_mimeTypesFromExt == null)
		{
			Map<String, String> mimeTypesFromExt=new HashMap<String, String>();
			mimeTypesFromExt.put("jar","application/java-archive");
			mimeTypesFromExt.put("xls","application/excel");
			mimeTypesFromExt.put("ppt","application/mspowerpoint");
			mimeTypesFromExt.put("pps","application/mspowerpoint");
			mimeTypesFromExt.put("doc","application/msword");
            mimeTypesFromExt.put("xlsx","application/excel");
            mimeTypesFromExt.put("pptx","application/mspowerpoint");
            mimeTypesFromExt.put("ppsx","application/mspowerpoint");
            mimeTypesFromExt.put("docx","application/msword");
			mimeTypesFromExt.put("pdf","application/pdf");
			mimeTypesFromExt.put("ps","application/postscript");
			mimeTypesFromExt.put("rtf","application/rtf");
			mimeTypesFromExt.put("gz","application/x-gzip");
			mimeTypesFromExt.put("js","application/x-javascript");
			mimeTypesFromExt.put("tar","application/x-tar");
            mimeTypesFromExt.put("rar","application/x-rar");
			mimeTypesFromExt.put("zip","application/zip");
			mimeTypesFromExt.put("mp3","audio/mpeg");
			mimeTypesFromExt.put("gif","image/gif");
			mimeTypesFromExt.put("jpg","image/jpeg");
			mimeTypesFromExt.put("jpeg","image/jpeg");
			mimeTypesFromExt.put("png","image/png");
			mimeTypesFromExt.put("tiff","image/tiff");
			mimeTypesFromExt.put("css","text/css");
			mimeTypesFromExt.put("html","text/html");
			mimeTypesFromExt.put("txt","text/plain");
			mimeTypesFromExt.put("xml","text/xml");
			mimeTypesFromExt.put("mpeg","video/mpeg");
			mimeTypesFromExt.put("mov","video/quicktime");
			mimeTypesFromExt.put("avi","video/x-msvideo");
			_mimeTypesFromExt = mimeTypesFromExt;
		}
		if (_extFromMimeType == null)
		{
			Map<String, String> extFromMimeType=new HashMap<String, String>();
			Iterator<String>	iter = _mimeTypesFromExt.keySet().iterator();
			while(iter.hasNext())
			{
				String key=iter.next();
				// The reverse map keeps one extension per type; a later key overwrites an earlier
				// one with the same type.
				extFromMimeType.put(_mimeTypesFromExt.get(key), key);
			}
			_extFromMimeType = extFromMimeType;
		}
	}
}
