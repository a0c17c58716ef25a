package fr.w4.utils;

import fr.w4.TWFexception;
import fr.w4.session.TWFnativeSession;
import fr.w4.utils.io.TWFfile;
import fr.w4.utils.log.TWFlog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class encapsulates JNI tasks.
 */
public abstract class TWFjniTools {
	
	/**
	 * load(String) is used to load the library.
	 *
	 * @param 	path 			The path of your library.
	 * @exception	TWFexception		Occurs if any error is detected.
	 * @exception	UnsatisfiedLinkError	Occurs if library is separated and if fails to load native library.
	 **/
	public static void load(String path) throws TWFexception, UnsatisfiedLinkError {
		load(path,TWFnativeSession.JNI_LIB_NAME);
	}
		
	/**
	 * load(String,String) is used to load the library.
	 *
	 * @param path 			The path where is located your library.
	 * @param libName 			The name of your library.
	 * @exception	TWFexception		Occurs if any error is detected.
	 * @exception	UnsatisfiedLinkError	Occurs if library is separated and if fails to load native library.
	 */
	public static void load(String path,String libName) throws TWFexception, UnsatisfiedLinkError{
		
		int nAttempts			= 40;
		int nNewFileCpt			= 0;
		int nNextSeparator		= 0;
		int nLast			= 0;

		StringBuffer  sbAllClientLibraries = new StringBuffer();

		while(( nNextSeparator = path.indexOf("%20", nLast) ) > -1 ) {
			sbAllClientLibraries.append(path.substring(nLast, nNextSeparator) + " ");
			nLast = nNextSeparator + 3;
		}
		if( nLast == 0 ) {
			sbAllClientLibraries.append(path);
		}
		else {
			sbAllClientLibraries.append(path.substring(nLast));	
		}
		
		String subDirectory = sbAllClientLibraries.toString();
			
		File f = new File(subDirectory);
		
		FilenameFilter filter = new FilenameFilter(){
			private final String expectedName = libName;
			
			public boolean accept(File directory, String fileName){
				boolean goodFile = false;
				
				try{
					goodFile  = (fileName.endsWith(TWFjniTools.getOSRelatedInfos(expectedName)[4])) && (fileName.indexOf(TWFjniTools.getOSRelatedInfos(expectedName)[3]) != -1);					
				}
				catch(TWFexception twfe){
					// Ne peut pas dans la plupart des cas arriver
				}
			return goodFile;
			}
		};
		
		if(f.isDirectory()) {
			int nCurrentIndex = 0;
			int nbCreated	= 1;
			String currentFile = null;
			String currentFullName = null;
			String[] filtered = f.list(filter);
			Hashtable hashNewFileName = new Hashtable();
			int className = 0;
			
			for(int i = 0; i < filtered.length; i++){
				hashNewFileName.put(filtered[i] , "");
			}
			
			if(filtered.length > 0) {
				while(nAttempts > 0){
					nAttempts--;
					currentFile = null;
					currentFullName = null;
				
					if( nCurrentIndex < filtered.length ) {
						currentFile = filtered[nCurrentIndex];
						currentFullName = subDirectory+"/"+currentFile;
						nCurrentIndex++;
					}
					else {
						int indexDelimiter = getOSRelatedInfos(libName)[0].lastIndexOf(".");
						String className2 = getOSRelatedInfos(libName)[0].substring(0,indexDelimiter);
						className2 = new String(className2);
						String fileExt = getOSRelatedInfos(libName)[0].substring(indexDelimiter,getOSRelatedInfos(libName)[0].length());

						
						do{
							className = nbCreated;
							nbCreated++;
						}while(hashNewFileName.containsKey(className2+"_"+className+fileExt));
						
						currentFile = className2+"_"+className+fileExt;
						currentFullName = subDirectory+"/"+currentFile;

						try {
							TWFfile from = new TWFfile(subDirectory+
												"/"+
												filtered[0]
												);

							from.copyTo(
									currentFullName
										);
							hashNewFileName.put(currentFile, "");

						}
						catch(IOException ioe) {
							TWFlog.trace("Unable to create file '"+currentFullName+"'.");
							continue;
						}
					}
									
					if(TWFlog.getTraceMode()) {
						TWFlog.trace("Trying to load '"+currentFullName+"'...");
					}
					
					try {
						System.load(currentFullName); 
						
						if(TWFlog.getTraceMode()) {
							TWFlog.trace("Successfully loaded '"+currentFullName+"'.");
						}
						hashNewFileName.remove(currentFile);
						Enumeration enu = hashNewFileName.keys();
						while(enu.hasMoreElements()){
							String str = (String)enu.nextElement();
							try{
								new File(subDirectory+"/"+str).delete();
							}
							catch(SecurityException se){
								TWFlog.trace("Unable to delete file '"+subDirectory+"/"+str+"'.");
							}
						}
						return;
					}
					catch(UnsatisfiedLinkError ule) {
						TWFlog.trace("Load failed.");
						// library already loaded
						if(ule.getMessage().indexOf("already loaded") > 0) {
							continue;
						}
							throw ule;
					}	
				}
			}
			else {
				throw new TWFexception("No compatible libraries found in '"+subDirectory+"' directory.");
			}
		}
		else {
			throw new TWFexception("'"+subDirectory+"' is not a valid directory");
		}		
	}

	
	/**
	 * This method gives all infos for a specified OS.
	 *
	 * @return String[] The following infos :
	 * <ul>
	 * 	<li> array[0] The library name. 		(Ex : libWFjniClient.so)
	 * 	<li> array[1] Library path property's name   (Ex : LD_LIBRARY_PATH for Linux)
	 * 	<li> array[2] Local path			  
	 * </ul>
	 * @exception	TWFexception	Occurs if library's suitable operating system is not implemented.
	 */
	public static String[] getOSRelatedInfos() throws TWFexception{
		return getOSRelatedInfos("");
	}
	
	/**
	 * This method gives all infos for a specified OS.
	 *
	 * @param libName The desired name of the library.
	 * @return String[] The following infos :
	 * <ul>
	 * 	<li> array[0] The library name. 		(Ex : libWFjniClient.so)
	 * 	<li> array[1] Library path property's name   (Ex : LD_LIBRARY_PATH for Linux)
	 * 	<li> array[2] Local path			  
	 * </ul>
	 * @exception	TWFexception	Occurs if library's suitable operating system is not implemented.
	 */
	public static String[] getOSRelatedInfos(String libName) throws TWFexception{
		
		String osName = System.getProperties().getProperty("os.name");
		String ret[] = {"","","",libName,""};
		String arch = System.getProperties().getProperty("sun.arch.data.model") ;
		
		boolean is64Bits = false;
		if (arch != null)
		{
			if (arch.equals("64"))
			{
				is64Bits = true;
			}
		}
	
		if ( osName==null ) {
			osName = "Error: JVM property 'os.name' not found !!";
		}
			
		if (osName.startsWith("Windows")) {
			ret[0] = "";
			ret[1] = "PATH";
			ret[2] = "";
		}
		else if(osName.equals("")){
			ret[0] = "libWFjniClient.so";
			ret[1] = "LD_LIBRARY_PATH";
			if( is64Bits ) {
				ret[2] = "solaris/sparcv9";
			}
			else {
				ret[2] = "solaris";
			}
		}
		else if(osName.equals("")){
			ret[0] = "libWFjniClient.so";
			ret[1] = "LIBPATH";
			if( is64Bits ) {
				ret[2] = "";
			}
			else {
				ret[2] = "";
			}
		}
		else if(osName.equals("Linux")){ // Linux 32 and 64 bits
			ret[0] = "libWFjniClient.so";
			ret[1] = "LD_LIBRARY_PATH";
			if( is64Bits ) {
				ret[2] = "linux/amd64";
			}
			else {
				ret[2] = "linux";
			}
		}
		else if(osName.equals("")){
			ret[0] = "";
			ret[1] = "SHLIB_PATH";
			ret[2] = "";
		}
		else if(osName.equals("")){
			ret[0] = "libWFjniClient.so";
			ret[1] = "SHLIB_PATH";
			ret[2] = "";
		}
		else{
			throw new TWFexception("Unsupported platform: "+"\""+osName+"\"");
		}
		
		int nbDots = ret[0].lastIndexOf(".");
		ret[4] = ret[0].substring(nbDots,ret[0].length());

		return ret;
	}

	//------- Native calls
	
	
	protected static native String getOSEnvImpl(String envVar, String osName) throws TWFexception;

	/**
	 * getOSEnv returns the string corresponding to an environment variable.
	 * @return The content of the environment variable.
	 * @param envVar	The name of the environment variable.
	 * @param osName	The name of the operating system on which this 
	 * 					environment variable is to be found.
	 * @exception TWFexception	If any problem is detected.
	 */
	public static String getOSEnv(String envVar, String osName) throws TWFexception{
		return getOSEnvImpl(envVar, osName);
	}
	
}
