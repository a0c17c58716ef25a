/*
 * Sets up a studio installation's working files. It copies the ini file and the data, examples and
 * webserver trees from the install directory into a home directory, then fills in the
 * $INSTALL_PATH and $INSTALL_OS$ placeholders in the ini and resource files. completeInstall
 * drives the whole sequence. Every file getter resolves against getBaseDir, which depends on
 * _eclipseMode. All substitutions go through the line-by-line regex rewriter fileSearchAndReplace,
 * and copyFiles copies trees recursively.
 */
package eu.w4.ac.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.misc.LyString;

public class StudioInitializer {
	
	public	static	String	APPLICATION_NAME="studio";
	/**
	 * Demo folder names under examples whose application.res and library.res get their
	 * placeholders filled in.
	 */
	private static final String[] STUDIO_DEMOS = new String[] { "hotel" }; 
	String _baseDirectory;
	String _homeDirectory;
	/** this variable is true when the soft is started from eclipse*/
	boolean	_eclipseMode;

	/**
	 * Sets both directories, so getBaseDir works in either mode. The two-argument constructor
	 * leaves _homeDirectory unset, and getBaseDir only reads _homeDirectory when not in eclipse
	 * mode.
	 */
	public StudioInitializer(String baseDirectory, String homeDirectory, boolean eclipseMode){
		this(baseDirectory, eclipseMode);
		this._homeDirectory = homeDirectory;
	}

	public StudioInitializer(String baseDirectory, boolean eclipseMode) {
		this._baseDirectory = baseDirectory;
		this._eclipseMode = eclipseMode;
	}
	
	/**
	 * The studio name is the last segment of the working directory. For example, user.dir
	 * "/opt/tools/studio1" with base "/inst" gives "/inst/studio1/studio.ini".
	 */
	public static String getStudioIniPath(String baseDirectory) {
		String studioName = System.getProperty("user.dir");
		studioName = studioName.substring(studioName.lastIndexOf(File.separator)+1);
		String iniPath = baseDirectory+File.separator+studioName+File.separator+APPLICATION_NAME+".ini";
		return iniPath;
	}

	/**
	 * Returns true only when the ini still holds INSTALL_MODE. The token is erased at the end, so
	 * the substitutions happen on the first run only, and later calls return false.
	 */
	public boolean completeInstall(){
		if (!_eclipseMode)
			copyOriginalFiles();
		File studioIniFile = getStudioIniFile();
		/* Make sure that studio.ini contains the line INSTALL_MODE.
		 * Otherwise no substitution should be performed */
		boolean demo = fileSearch(studioIniFile, "INSTALL_MODE");
		// The ini file can be null when it is missing; fileSearch then returns false, so no
		// rewriting is attempted.
		if (demo) {
			File applicationFile = getStudioApplicationFile(); 
			File demoApplicationFile = null; 
			File demoLibraryFile = null; 
			String osName = System.getProperty("os.name");
			String dir_tmp = null;
			// In eclipse mode the last character of the base directory is dropped, because that
			// mode expects the base to end with a separator.
			if (_eclipseMode)
				dir_tmp = _baseDirectory.substring(0, _baseDirectory.length()-1);
			else
				dir_tmp = _baseDirectory;
			// The path becomes a Matcher.replaceAll replacement string, in which a backslash is an
			// escape character, so backslashes must be doubled to survive.
			dir_tmp = LyString.replace(dir_tmp, "\\", "\\\\");
			String dir_tmp2 = LyString.replace(dir_tmp, "\\", "/");
			// "$INSTALL_PATH/lib" must be replaced before the bare "$INSTALL_PATH". Otherwise the
			// shorter pattern would match first and leave a dangling "/lib" after the path.
			if (_eclipseMode) {
				fileSearchAndReplace(studioIniFile, "\\$INSTALL_PATH/lib", dir_tmp2);
				fileSearchAndReplace(studioIniFile, "\\$INSTALL_PATH", dir_tmp2);				
			}
				
			else
				fileSearchAndReplace(studioIniFile, "\\$INSTALL_PATH", dir_tmp2);
			dir_tmp2 = dir_tmp +"/lib";
			dir_tmp = getBaseDir();
			dir_tmp = LyString.replace(dir_tmp, "\\", "\\\\");
				// Resource files get the native-separator form of getBaseDir rather than the
				// forward-slash form used for the ini. Each pattern's "$" is escaped so that it
				// matches literally.
				fileSearchAndReplace(applicationFile, "\\$INSTALL_PATH/Studio", dir_tmp);
			for (int i=0;i<STUDIO_DEMOS.length;i++) {
				String demoName = STUDIO_DEMOS[i];
				demoApplicationFile = getDemoApplicationFile(demoName);
				demoLibraryFile = getDemoLibraryFile(demoName);
					// A missing demo file makes getFile return null. Opening it then fails inside
					// fileSearchAndReplace, which only prints the error, so the loop goes on.
					fileSearchAndReplace(demoApplicationFile, "\\$INSTALL_PATH/Studio", dir_tmp);
					fileSearchAndReplace(demoLibraryFile, "\\$INSTALL_PATH/Studio", dir_tmp);
				// Any os.name that contains neither "Windows" nor "Mac" is treated as linux. The
				// ini's placeholder is already gone after the first demo, so the later ini calls
				// change nothing.
				if (osName.indexOf("Windows")>=0){
					fileSearchAndReplace(demoLibraryFile, "\\$INSTALL_OS\\$", "win");
					fileSearchAndReplace(studioIniFile, "\\$INSTALL_OS\\$", "win");
				} else if (osName.indexOf("Mac")>=0){
					fileSearchAndReplace(demoLibraryFile, "\\$INSTALL_OS\\$", "mac");
					fileSearchAndReplace(studioIniFile, "\\$INSTALL_OS\\$", "mac");
				} else {
					fileSearchAndReplace(demoLibraryFile, "\\$INSTALL_OS\\$", "linux");
					fileSearchAndReplace(studioIniFile, "\\$INSTALL_OS\\$", "linux");
				}
			}
			//Eliminate demo-only entries from studio.ini
			fileSearchAndReplace(studioIniFile, "INSTALL_MODE", "");
			return true;
		}
		return false;
	}
	
	/**
	 * Refreshes the home ini when the home copy is absent or older than the install copy. The
	 * data, examples and webserver trees are copied only when absent at home and present in the
	 * install directory, so user edits there are never overwritten.
	 */
	protected	void copyOriginalFiles(){
		String studioName = System.getProperty("user.dir");
		studioName = studioName.substring(studioName.lastIndexOf(File.separator)+1);
		
		String dirPath = StudioInitializer.getStudioIniPath(_baseDirectory);
		File studioDirFile = new File(dirPath);
		String homePath = getBaseDir()+File.separator+APPLICATION_NAME+".ini";
		File studioHomeFile = new File(homePath);
		if (!studioHomeFile.exists() || studioHomeFile.lastModified()<studioDirFile.lastModified()) 
			copyFiles(dirPath, homePath);

		dirPath = _baseDirectory+File.separator+studioName+File.separator+"data";
		studioDirFile = new File(dirPath);
		homePath = getBaseDir()+File.separator+"data";
		studioHomeFile = new File(homePath);
		if (!studioHomeFile.exists() && studioDirFile.exists()) 
			copyFiles(dirPath, homePath);

		dirPath = _baseDirectory+File.separator+studioName+File.separator+"examples";
		studioDirFile = new File(dirPath);
		homePath = getBaseDir()+File.separator+"examples";
		studioHomeFile = new File(homePath);
		if (!studioHomeFile.exists() && studioDirFile.exists()) 
			copyFiles(dirPath, homePath);

		dirPath = _baseDirectory+File.separator+"webserver";
		studioDirFile = new File(dirPath);
		studioHomeFile = new File(getBaseDir());
		homePath = getBaseDir()+File.separator+"webserver";
		studioHomeFile = new File(homePath);
		if (!studioHomeFile.exists() && studioDirFile.exists()) 
			copyFiles(dirPath, homePath);
	}
	
	
	/**
	 * Copies the install's data folder to the STUDIO_DATA location, taken relative to the working
	 * directory. For example, STUDIO_DATA "/mydata" with user.dir "/ws" gives "/ws/mydata", since
	 * the first character is dropped.
	 */
	protected void copyEclipseFiles() {
		// copy only the data
		Properties properties = new Properties();
		try {
			FileInputStream iniStream = new FileInputStream(getStudioIniFile());
			try {
				properties.load(iniStream);
			} finally {
				iniStream.close();
			}
			String studioData = properties.getProperty("STUDIO_DATA");
			if( studioData != null) {
				String eclipseDir = System.getProperty("user.dir");
				String dataDir = eclipseDir + "/" +studioData.substring(1);
				String baseDirectory = _baseDirectory;
				// A trailing slash is stripped so that appending "/data" does not produce a double
				// slash.
				if (_baseDirectory.endsWith("/"))
					baseDirectory = _baseDirectory.substring(0, _baseDirectory.length()-1);
				copyFiles(baseDirectory + "/data",dataDir);
			}
		} catch (IOException e) {
			System.err.println("Error during file copy");
			e.printStackTrace();
		}
	}

    /**
     * Recurses through directories, creating each destination folder before visiting its children;
     * a plain file is copied by channel transfer. An IOException is printed and aborts only that
     * one file.
     */
    protected	static	void copyFiles(String sourcePath, String destinationPath){
        File src = new File(sourcePath);
        File dst = new File(destinationPath);
            if(src.isDirectory()){
                    dst.mkdirs();

                String list[] = src.list();
                for(int i = 0; i < list.length; i++){
                    String dest1 = dst.getAbsolutePath()+File.separator+list[i];
                    String src1 = src.getAbsolutePath()+File.separator+list[i];
                    copyFiles(src1 , dest1);
                }
            }else{
                try{
                	// Creates the parent directories so a single file can be copied into a
                	// destination tree that does not exist yet.
                	dst.getParentFile().mkdirs();
                    FileInputStream fileInputStream = new FileInputStream(src);
                    FileChannel fcin = fileInputStream.getChannel();
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(dst);
                        FileChannel fcout = fileOutputStream.getChannel();
                        try {
                            // do the file copy in large chunks
                            final int bufferSize = 67076096;
                            long size = fcin.size();
                            long position = 0;
                            // transferTo may move fewer bytes than requested, so the loop advances
                            // position by the amount actually transferred until the whole size is
                            // copied.
                            while (position < size) {
                            	position += fcin.transferTo(position, bufferSize, fcout);
                            }
                        } finally {
                        	fcout.close();
                        	fileOutputStream.close();
                        }
                    } finally {
                    	fcin.close();
                    	fileInputStream.close();
                    }
                    //copy file rights. doesn't work on windows
                    if (System.getProperty("os.name").indexOf("Linux")>=0) {
                    	String[] command = new String[] {"chmod","--reference",sourcePath, destinationPath};
                    	Runtime.getRuntime().exec(command);
                    } else if (System.getProperty("os.name").indexOf("Mac OS X")>=0) { 
                    	// the source path is passed as a positional parameter so the shell never parses it
                    	String[] command = new String[] {"/bin/sh", "-c","ls -l \"$1\" | awk '{k=0;for(i=0;i<=8;i++)k+=((substr($1,i+2,1)~/[rwx]/)*2^(8-i));if(k)printf(\"%0o\",k)}'", "sh", sourcePath};
                        // Execute command
                        Process child = Runtime.getRuntime().exec(command);
                        BufferedReader input = new BufferedReader(new InputStreamReader(child.getInputStream()));
                        String mode = input.readLine();
                        // A null line means the script printed no mode, so no chmod is run.
                        if (mode != null) {
                	        String[] cmd2 = new String[] {"chmod",mode,destinationPath};
                            Runtime.getRuntime().exec(cmd2);
                        }
                    }
                }catch(IOException e)
                {
                	System.err.println("Error during file copy");
                        e.printStackTrace();
                }
            }
    }

    
	/**
	 * Eclipse mode reads studio_eclipse.ini instead of studio.ini. The result is null when the
	 * file is missing, and callers must allow for that.
	 */
	protected File getStudioIniFile() {
		String path = getBaseDir()+File.separator+APPLICATION_NAME;
		if (_eclipseMode)
			path = path + "_eclipse";
		path = path + ".ini";
		return getFile(path);
	}

	
	protected File getStudioBetaIniFile() {
		String path = getBaseDir()+File.separator+"beta_studio.ini";
		return getFile(path);
	}
	
	protected String getBaseDir() {
		if (_eclipseMode) {
			return _baseDirectory;
		} else
			return _homeDirectory;
	} 

	
	protected File getStudioApplicationFile() {
		String path = getBaseDir()+File.separator+"data"+File.separator+"application.res";
		return getFile(path);
	}

	
	protected File getDemoApplicationFile(String demoName) {
		String path = getBaseDir()+File.separator+"examples"+File.separator+demoName+File.separator+"_studio"+File.separator+"application.res";
		return getFile(path);
	}

	
	protected File getDemoLibraryFile(String demoName) {
		String path = getBaseDir()+File.separator+"examples"+File.separator+demoName+File.separator+"_studio"+File.separator+"library.res";
		return getFile(path);
	}

	
	/**
	 * Returns null rather than a File for a missing path. This lets fileSearch treat an absent
	 * file as "not found".
	 */
	protected File getFile(String path) {
		File result = new File(path);
		if (result.exists())
			return result;
		else
			return null;
	}

	
    /**
     * patternStr is a regular expression, and the match is tested line by line, so a match cannot
     * span lines. Every line is read even after a hit. A null file or any read error yields false.
     */
    public static boolean fileSearch(File file, String patternStr) {
    	if (file == null) {
    		return false;
    	} else {
    		Pattern pattern = Pattern.compile(patternStr);
        	try {
        		BufferedReader reader = new BufferedReader(new FileReader(file));
        		String txt = reader.readLine();
        		boolean res = false;
        		while ( txt != null) {
        			Matcher matcher = pattern.matcher(txt);
        			res = res || (matcher.find());
        			txt = reader.readLine();
        		}
        		reader.close();
        		return res;
        	} catch (Exception e) {
        		System.err.println(e.getMessage());
        		return false;
        	}
    	}
    }

    
    /**
     * The whole file is buffered before the same file is reopened for writing. Writing while still
     * reading would truncate it first.
     */
    public static void fileSearchAndReplace(File file, String patternStr, String replacementStr) {
    	Pattern pattern = Pattern.compile(patternStr);
    	StringBuffer res = new StringBuffer();
    	try {
    		String osName = System.getProperty("os.name");
    		// Each line is rewritten with the platform line ending. This converts existing endings
    		// and always leaves a newline after the last line.
    		String CR = "\n";
    		if (osName.indexOf("Windows")>=0) {
    			CR = "\r\n";
    		} 
    		BufferedReader reader = new BufferedReader(new FileReader(file));
    		try {
    			String txt = reader.readLine();
    			while ( txt != null) {
    				Matcher matcher = pattern.matcher(txt);
    				String output = matcher.replaceAll(replacementStr);
    				res.append(output).append(CR);
    				txt = reader.readLine();
    			}
    		} finally {
    			reader.close();
    		}
    		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
    		try {
    			writer.write(res.toString());
    			writer.flush();
    		} finally {
    			writer.close();
    		}
    	} catch (Exception e) {
    		System.err.println(e.getMessage());
    	}
    }
}
