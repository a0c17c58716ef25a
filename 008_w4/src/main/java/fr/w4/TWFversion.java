package fr.w4;

/**
* This class provides functions that allow to get information about this build.
*/
public class TWFversion
{
	/**
	* Internal status variable. Used to specify if this product is an official delivered
	* version of a development release.
	*/
	private static final boolean official = true;

  private static String traceLabel = "";

  private static String jarWarnLabel = "";
	
  private static String jniModeLabel = "";
	
  private static String libPathLabel = "";
	
  /**
  * This int variable represents the major version number of this software product.
  */
  private static final int softwareVersion = 8;

  /**
  * This int variable represents the release number of this software product.
  */
  private static final int softwareRelease = 9;

  /**
  * This int variable represents the correction number of this software product.
  */
  private static final int softwareCorrection = 0;

  /**
  * This int variable represents the patch number of this software product.
  */
  private static final int softwarePatch = 0;

  private static String transacWarnLabel = "";

  public static final int WF_VERSION_JNI_SETVERSION = 0x07020D00 ;

  public static String VERSION = "";

  public static String JNI_SUPPORTED_VERSION = "";

  public static String WF_NO_JAR_WARN = "";

  public static String WF_NO_JNI_WARN = "";
	
	public static String WF_JNI_MODE = "";
																							 															 
	public static String WF_JNI_LIB_PATH = "";
  
  public static String WF_NO_TRANSAC_WARN = "";

	public static String WFTRACE = "";

	public static String W4_ADM_DIR = "";

	/**
	* The full name of this product.
	*/
  private static String fullName = "";
													
  /**
  * This string literal represents the software name of this product.
  */
  private static String name = "";

  private static String noBetaBuild = "";

  private static String betaBuild = "";

  private static String betaMarker = "";
	
  private static String versionText = "";

  private static String ignoreMarker = "";

  private static String jniVersionCode = "";

	/**
	* Separator placed between the parts of a version printed by versionDecimalToString.
	*/
  private static String versionSeparator = "";

  private static String versionLabelPrefix = "";

  private static String officialReleaseLabel = "";

  private static String devReleaseLabel = "";

	/**
	* This label precedes the build information.
	*/
  private static String buildLabelPrefix = ""; 

	/**
	* This label precedes the beta build information.
	*/
  private static String betaLabelPrefix = ""; 

	/**
	* This label precedes the JNI information.
	*/
  private static String jniLabelPrefix = ""; 
  
	/**
	* This static initializer decodes static variables before any access to them.
	*/

  static 
  {
     //  decode internal options labels
     traceLabel = decrypt(traceLabel);
     jarWarnLabel = decrypt(jarWarnLabel);
     jniModeLabel = decrypt(jniModeLabel);
     libPathLabel = decrypt(libPathLabel);
     transacWarnLabel = decrypt(transacWarnLabel);
     VERSION = decrypt(VERSION);
     JNI_SUPPORTED_VERSION = decrypt(JNI_SUPPORTED_VERSION);
     WF_NO_JAR_WARN= decrypt(WF_NO_JAR_WARN);
     WF_NO_JNI_WARN= decrypt(WF_NO_JNI_WARN);
     WF_JNI_MODE= decrypt(WF_JNI_MODE);
     WF_JNI_LIB_PATH= decrypt(WF_JNI_LIB_PATH);
     WF_NO_TRANSAC_WARN= decrypt(WF_NO_TRANSAC_WARN);
     WFTRACE= decrypt(WFTRACE);
     W4_ADM_DIR= decrypt(W4_ADM_DIR);
    
     // decode static labels
     fullName = decrypt(fullName);
     name = decrypt(name);
	   noBetaBuild= decrypt(noBetaBuild);
	   betaBuild = decrypt(betaBuild);
	   betaMarker= decrypt(betaMarker);
	   versionText= decrypt(versionText);
     ignoreMarker = decrypt(ignoreMarker);
     jniVersionCode = decrypt(jniVersionCode);
     versionSeparator = decrypt(versionSeparator);
     versionLabelPrefix = decrypt(versionLabelPrefix);
     officialReleaseLabel = decrypt(officialReleaseLabel); 
     devReleaseLabel = decrypt(devReleaseLabel);
     buildLabelPrefix = decrypt(buildLabelPrefix);
     betaLabelPrefix = decrypt(betaLabelPrefix);
     jniLabelPrefix = decrypt(jniLabelPrefix);
  }
  
  /**
   *
   * This method returns  the status variable which allows to know if this product is an official delivered
   * version of a development release.
   *
   *@return true if this version is an official version.
   */
	public static boolean isOfficial() {
    return official;
 	}
 	
  /**
  * Accessor to the full name of this product.
  * @return the software full name.
  */
  public static String getFullName() {
    return fullName; 
 	}
  
  /**
   * Accessor to the product name.
   *
   * @return this product name.
  */
  public static String getName() {
  	return name;
  }

  public static String getNoBetaBuild() {
    return noBetaBuild;
  }

  public static String getBetaBuild() {
    return betaBuild;
  }

  public static boolean isBetaBuild() {
    return ! (betaMarker.equals(betaMarker)) ;
  }

  /**
   *
   * This accessor method returns the major version number of this product
   *
   *@return The software major version number
   */
  public static int getSoftwareVersionNumber() {
    return softwareVersion;
  }
   
  /**
   *
   * This accessor method returns the releaser version number of this product
   *
   *@return The software release version number
   */
  public static int getSoftwareReleaseNumber() {
    return softwareRelease;
  }

  /**
   * This accessor method returns the correction number from the version of this product.
   *
   *@return The software correction number
   */	
  public static int getSoftwareCorrectionNumber() {
    return softwareCorrection;
  }

  /**
   *
   * This accessor method returns the patch number from the version of this product
   *
   *@return The software patch number
   */
  public static int getSoftwarePatchNumber() {
    return softwarePatch;
  }
  
  /**
   * This method returns the version text of this product.
   *
   * @return The version as a string.
   */
  public static String getVersion(){
     return versionText;
  }

  /**
  * This method returns the current version of this software as a decimal int,
  * one byte each for major, release, correction and patch.
  *
  * @result The current version of this software as a int.
  */
  public static int getDecimalVersion()
  {
  	return (getSoftwareVersionNumber()<<24) | (getSoftwareReleaseNumber()<<16) | (getSoftwareCorrectionNumber() << 8) | (getSoftwarePatchNumber());
  }
 
	/**
	* Returns the numeric version from a version number or from a string containing it.
	* This allows to normalize versions for quick comparisons.
	*
	* Ex: <br>
	* - with number = "1.5.0.1", result = 0x01050001 <br>
	*
	* @param feature This is the string where we should extract the version.
	* @param versionKey An optional string that is the key we want to found in <em>feature</em>,
	*        before the version.
	*/
	public static int getDecimalVersionFromString(String feature, String versionKey)
	{
		int decimalVersion=0;
		// parse string unless the ignore marker appears after its start
		if( feature.indexOf(ignoreMarker) <= 0 )
		{
      String version;
 			if(versionKey == null) version=feature;
			else version = feature.substring(feature.indexOf(versionKey)+versionKey.length()).trim();
 			
			int len = version.length();
		 	int bitoffset = 24;
			boolean digit = true;
			int i=0, value=0, digval;
		  for(; digit && (bitoffset >= 0) && (i<len); i++)
		  {
		     switch(version.charAt(i))
		     {
		     	 case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
			        digval=Character.digit(version.charAt(i),10);
			        value=(value*10)+digval;
			        break;
		    
          case '.': 
              decimalVersion += value << bitoffset;
              value=0;
              bitoffset-=8;
              break;
          
          default: digit=false; 
       }
     }
     decimalVersion += value << bitoffset;
   }
   return decimalVersion;
}
  
/**
 * This method returns the version which is supported for JNI, in decimal format.
 *
 * @return The JNI supported version as a int.
 */
 public static int getJNISupportedVersion() 
 {
  return Integer.decode(jniVersionCode).intValue();
 }
 
 /**
  * This method can be used to print a decimal version in general format (major.release.correction.patch) 
  *
  * @param version This is the version in decimal format.
  * @return String containing the version in a general format (major.release.correction.patch) 
  */
  public static String versionDecimalToString(int version)
  {
      StringBuffer sb=new StringBuffer().append(Integer.toString((version & 0xff000000)>>24)).append(versionSeparator)
               .append(Integer.toString((version & 0xff0000)>>16)).append(versionSeparator)
               .append(Integer.toString((version & 0xff00)>>8)).append(versionSeparator)
               .append(Integer.toString(version & 0xff));
      return sb.toString();
  }
 
	/**
	* Main method of this class that provides a simple interface in order to get versionning information.
	* It prints the version, the build information, the beta information when this is a beta build,
	* and the JNI supported version, each preceded by the full name.
	*/
	public static void main(String args[])
	{   
	    //  print product information as provided by getFullName method
		  System.out.println(getFullName()+versionLabelPrefix+getVersion());
	  	System.out.println(getFullName()+buildLabelPrefix+(TWFversion.isOfficial() ? officialReleaseLabel : devReleaseLabel));
      if( TWFversion.isBetaBuild() ) System.out.println(getFullName()+betaLabelPrefix+getBetaBuild());
     	System.out.println(getFullName()+jniLabelPrefix+versionDecimalToString(getJNISupportedVersion()));
	}
  
  private static String decrypt(String cryptedString)
	{
    char[] chars = new char[cryptedString.length()]; 
		int i;
		for(i=0; i<chars.length; i++)
		{
			chars[i] = (char) ( ((char)cryptedString.charAt(i)) ^ 0xFC83);
		}
	  return new String(chars);
	}
}
