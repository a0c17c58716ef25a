/*
 * Reads XMI model files and prepares them for UML import: it maps UML and XMI version names to
 * short codes and back, builds file URLs for the MDR and UML metamodel jars under relative library
 * directories, and inspects XMI header metadata. An XMI file flows from findUmlVersionFromFile or
 * cleanupXmiFile into getDocument, which parses it into a DOM. The get*FromDocument helpers then
 * read header values with XPath, and for cleanup getXslStyleSheet picks a stylesheet that
 * applyStyleSheet runs. getDocument changes a JVM-wide system property and possibly the thread's
 * context class loader while parsing, and restores both before returning.
 */
package eu.w4.ac.importer.uml;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import leon.misc.LyEnvironment;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds only static constants and static methods, so there is no instance state to share between
 * calls.
 */
public class XMIImportUtils {
	
	
	/* uml library directories */
	public static final String MDR_LIB_DIRECTORY_PATH = "importer/uml/lib/mdr/";
	/**
	 * Both directory constants are relative paths, so java.io.File resolves them against the JVM
	 * working directory, not the class path.
	 */
	public static final String UML_LIB_DIRECTORY_PATH = "importer/uml/lib/uml/";
	
	public static final String JAR_MDR_JMI_NAME				= "jmi.jar";
	public static final String JAR_MDR_JMIUTILS_NAME		= "jmiutils.jar";
	public static final String JAR_MDR_MDRAPI_NAME			= "mdrapi.jar";
	public static final String JAR_MDR_MOF_NAME				= "mof.jar";
	public static final String JAR_MDR_NBMDR_NAME			= "nbmdr.jar";
	public static final String JAR_MDR_OPENIDE_NAME			= "openide-util.jar";
	public static final String JAR_UML_LOADER_NAME			= "umlloader.jar";
	public static final String JAR_UML14_NAME				= "uml14.jar";
	public static final String JAR_UML14_LOADER_NAME		= "uml14loader.jar";		
	public static final String JAR_UML13_NAME				= "uml13.jar";
	public static final String JAR_UML13_LOADER_NAME		= "uml13loader.jar";		
	public static final String JAR_UML15_NB_NAME			= "";
	public static final String JAR_UML15_NB_LOADER_NAME		= "";
	public static final String JAR_UML15_OMG_NAME			= "";
	public static final String JAR_UML15_OMG_LOADER_NAME	= "";
	public static final String JAR_UML20_NAME				= "";
	public static final String JAR_UML20_LOADER_NAME		= "";
	
	
	
	/* uml metamodel loader classes names*/
	public static final String UML_13_LOADER_CLASS_NAME = "eu.w4.ac.importer.uml13.Uml13Loader";
	/**
	 * Fully qualified class names kept as strings rather than class literals, so this class
	 * compiles without those classes on its class path.
	 */
	public static final String UML_14_LOADER_CLASS_NAME = "eu.w4.ac.importer.uml14.Uml14Loader";
	
	/* uml to studio conversion classes names*/
	public static final String UML13_TO_STUDIO_CLASS = "eu.w4.ac.importer.uml13.Uml13ToStudio";
	public static final String UML14_TO_STUDIO_CLASS = "eu.w4.ac.importer.uml14.Uml14ToStudio";
	
	
	/* uml MetaModel default resouces */
	public static final String UML14_METAMODEL_RESOUCE_PATH = "org/omg/uml/resources/01-02-15_Diff.xml";
	/**
	 * Resource paths use '/' separators in class-path resource style, not file-system paths.
	 */
	public static final String UML13_METAMODEL_RESOUCE_PATH = "org/netbeans/jmi/uml/resources/01-12-02_Diff.xml";
	
	
	/* uml metamodel versions names */
	public static final String NAME_VERSION_UML_UNKNOWN = "unknown";
	public static final String NAME_VERSION_UML_1_3 	= "UML1.3";
	public static final String NAME_VERSION_UML_1_4 	= "UML1.4";
	public static final String NAME_VERSION_UML_1_5_NB	= "UML1.5nb";
	public static final String NAME_VERSION_UML_1_5_OMG	= "UML1.5";
	public static final String NAME_VERSION_UML_2_0 	= "UML2.0";
	
	/* uml metamodel versions numbers */
	public static final short VERSION_UML_UNKNOWN 	= -1;
	
	/**
	 * The codes must stay distinct because the methods below use them as switch case labels;
	 * unknown is -1. The 1.5 OMG and 1.5 NB codes are declared in the opposite order to their name
	 * constants, so pairing goes by constant, never by position.
	 */
	public static final short VERSION_UML_1_3 	= 0;
	public static final short VERSION_UML_1_4 	= 1;
	public static final short VERSION_UML_1_5_OMG	= 2;
	public static final short VERSION_UML_1_5_NB	= 3;
	public static final short VERSION_UML_2_0	= 4;
	
	
	/* xmi versions names */
	public static final String NAME_VERSION_XMI_UNKNOWN = "unknown";
	public static final String NAME_VERSION_XMI_1_0		= "XMI1.0";
	public static final String NAME_VERSION_XMI_1_1		= "XMI1.1";
	public static final String NAME_VERSION_XMI_1_2		= "XMI1.2";
	public static final String NAME_VERSION_XMI_1_3		= "XMI1.3";
	public static final String NAME_VERSION_XMI_2_0		= "XMI2.0";
	public static final String NAME_VERSION_XMI_2_1		= "XMI2.1";
	
	/* xmi versions numbers */
	public static final short VERSION_XMI_UNKNOWN 	= -1;
	
	/**
	 * Known XMI codes run from 0 to 5 with -1 for unknown; getXmiVersionFromDocument reaches them
	 * by prefixing "XMI" to the header attribute, so "1.2" becomes "XMI1.2" and then code 2.
	 */
	public static final short VERSION_XMI_1_0 	= 0;
	public static final short VERSION_XMI_1_1 	= 1;
	public static final short VERSION_XMI_1_2	= 2;
	public static final short VERSION_XMI_1_3	= 3;
	public static final short VERSION_XMI_2_0	= 4;
	public static final short VERSION_XMI_2_1	= 5;


	/**
	 * Inverse of getUmlVersion for the five known codes. The default branch covers
	 * VERSION_UML_UNKNOWN and any other short, so the initial "null" string is always overwritten;
	 * for example 3 gives "UML1.5nb" and 7 gives "unknown".
	 */
	public static String getUmlVersionName(short umlVersion){
		String name 	= "null";
	
		switch(umlVersion){
				case VERSION_UML_1_3 	:  name 	= NAME_VERSION_UML_1_3;    break;
				case VERSION_UML_1_4 	:  name 	= NAME_VERSION_UML_1_4;                  break;
				case VERSION_UML_1_5_NB	:  name 	= NAME_VERSION_UML_1_5_NB;              break;
				case VERSION_UML_1_5_OMG	:  name 	= NAME_VERSION_UML_1_5_OMG;              break;
				case VERSION_UML_2_0 	:  name 	= NAME_VERSION_UML_2_0;    break;
				default  			: name = NAME_VERSION_UML_UNKNOWN; 		break;
		}
		
		return name;
	}

	
	/**
	 * Matches ignoring case, so "uml1.4" yields 1; any unmatched string yields -1, and a null
	 * argument throws NullPointerException from the first equalsIgnoreCase call. A string such as
	 * "UML1.4" from findUmlVersionFromFile fits this format directly.
	 */
	public static short getUmlVersion(String umlVersionName){
		if(umlVersionName.equalsIgnoreCase(NAME_VERSION_UML_1_3)){
			 short umlVersion = VERSION_UML_1_3;
			 return umlVersion;
		}else{
			if(umlVersionName.equalsIgnoreCase(NAME_VERSION_UML_1_4)){
				 short umlVersion = VERSION_UML_1_4;
				 return umlVersion;
			}else{
				if(umlVersionName.equalsIgnoreCase(NAME_VERSION_UML_1_5_NB)){
					 short umlVersion = VERSION_UML_1_5_NB;
					 return umlVersion;
				}else{
					if(umlVersionName.equalsIgnoreCase(NAME_VERSION_UML_1_5_OMG)){
						 short umlVersion = VERSION_UML_1_5_OMG;
						 return umlVersion;
					}else{
						if(umlVersionName.equalsIgnoreCase(NAME_VERSION_UML_2_0)){
							 short umlVersion = VERSION_UML_2_0;
							 return umlVersion;
						}else{
							short umlVersion = VERSION_UML_UNKNOWN;
							return umlVersion;
						}
					}
				}
			}
		}
	}
	
	
	
	
	/**
	 * Same shape as getUmlVersionName: for example 5 gives "XMI2.1", and -1 or any unlisted code
	 * falls to the default "unknown".
	 */
	public static String getXmiVersionName(short xmiVersion){
		String name 	= "null";
		
		switch(xmiVersion){
				case VERSION_XMI_1_0	:  name 	= NAME_VERSION_XMI_1_0; 		break;
				case VERSION_XMI_1_1	:  name 	= NAME_VERSION_XMI_1_1;        break;
				case VERSION_XMI_1_2 	:  name 	= NAME_VERSION_XMI_1_2;                  break;
				case VERSION_XMI_1_3	:  name 	= NAME_VERSION_XMI_1_3;              break;
				case VERSION_XMI_2_0	:  name 	= NAME_VERSION_XMI_2_0;              break;
				case VERSION_XMI_2_1	:  name 	= NAME_VERSION_XMI_2_1;      break;
				default  			: name = NAME_VERSION_XMI_UNKNOWN; 		break;
		}
		
		return name;
	}
	
	
	/**
	 * Case-insensitive lookup over the six XMI names, tested in order; unmatched input returns -1,
	 * and null input throws NullPointerException.
	 */
	public static short getXmiVersion(String xmiVersionName){
		if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_1_0)){
			 short xmiVersion = VERSION_XMI_1_0;
			 return xmiVersion;
		}else{
			if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_1_1)){
				 short xmiVersion = VERSION_XMI_1_1;
				 return xmiVersion;
			}else{
				if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_1_2)){
					 short xmiVersion = VERSION_XMI_1_2;
					 return xmiVersion;
				}else{
					if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_1_3)){
						 short xmiVersion = VERSION_XMI_1_3;
						 return xmiVersion;
					}else{
						if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_2_0)){
							 short xmiVersion = VERSION_XMI_2_0;
							 return xmiVersion;
						}else{
							if(xmiVersionName.equalsIgnoreCase(NAME_VERSION_XMI_2_1)){
								 short xmiVersion = VERSION_XMI_2_1;
								 return xmiVersion;
							}else{
								short xmiVersion = VERSION_XMI_UNKNOWN;
								return xmiVersion;
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * Builds a file: URL for the metamodel jar of one UML version, for example code 1 gives
	 * importer/uml/lib/uml/uml14.jar made absolute against the working directory. Unknown or
	 * unlisted codes leave url null, and any exception is printed and also yields null, so callers
	 * must test for null.
	 */
	public static URL getUmlJarUrl(ClassLoader classLoader,  LyEnvironment environment, short umlVersion){
		try{
			URL url = null;
			// File drops the trailing '/' of the constant in getPath(), which is why each case
			// adds File.separator before the jar name.
			File uml_dir = new File(UML_LIB_DIRECTORY_PATH);
			switch(umlVersion){
				case VERSION_UML_UNKNOWN : {
					break;
				}
				case VERSION_UML_1_3 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML13_NAME);
					// File.toURL builds an absolute file: URL from the absolute path; it does not
					// check that the jar exists.
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_4 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML14_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_5_OMG : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML15_OMG_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_5_NB : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML15_NB_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_2_0 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML20_NAME);
					url = tmp.toURL();
					break;
				}
					default : ;
			}


			return url;
		}catch (MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	/**
	 * Same lookup as getUmlJarUrl but for the per-version loader jar, for example code 0 gives
	 * importer/uml/lib/uml/uml13loader.jar; unknown codes and exceptions yield null.
	 */
	public static URL getUmlXYLoaderJarUrl(ClassLoader classLoader,  LyEnvironment environment, short umlVersion){
		try{
			URL url = null;
			File uml_dir = new File(UML_LIB_DIRECTORY_PATH);
			switch(umlVersion){
				case VERSION_UML_UNKNOWN : {
					break;
				}
				case VERSION_UML_1_3 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML13_LOADER_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_4 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML14_LOADER_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_5_OMG : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML15_OMG_LOADER_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_1_5_NB : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML15_NB_LOADER_NAME);
					url = tmp.toURL();
					break;
				}
				case VERSION_UML_2_0 : {
					File tmp = new File(uml_dir.getPath() + File.separator + JAR_UML20_LOADER_NAME);
					url = tmp.toURL();
					break;
				}
					default : ;
			}


			return url;
		}catch (MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Returns the URL of the single loader jar shared by every version; the path is joined
	 * directly because the directory constant already ends with '/', which File accepts on every
	 * platform.
	 */
	public static URL getUmlLoaderJarUrl(ClassLoader classLoader,  LyEnvironment environment){
		try{
			File dir = new File(UML_LIB_DIRECTORY_PATH + JAR_UML_LOADER_NAME);
			URL umlLoaderUrl = dir.toURL();
			return umlLoaderUrl;
		}catch (MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Returns the six MDR jar URLs in a fixed order, index 0 to 5: jmi, jmiutils, mdrapi, mof,
	 * nbmdr, openide-util. A failure on any jar returns null instead of a partly filled array.
	 */
	public static URL[] getMdrJarsUrls(ClassLoader classLoader,  LyEnvironment environment){
		try{
			// The array length matches the six assignments below; adding a jar means growing both.
			URL[] mdrUrls = new URL[6];
			File dir = new File(MDR_LIB_DIRECTORY_PATH);
			
			URL jmiJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_JMI_NAME)).toURL();
			URL jmiutilsJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_JMIUTILS_NAME)).toURL();
			URL mdrapiJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_MDRAPI_NAME)).toURL();
			URL mofJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_MOF_NAME)).toURL();
			URL nbmdrJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_NBMDR_NAME)).toURL();
			URL openide_utilJarUrl = (new File(dir.getPath() + File.separator + JAR_MDR_OPENIDE_NAME)).toURL();
			
			
			
			mdrUrls[0] = jmiJarUrl;
			mdrUrls[1] = jmiutilsJarUrl;
			mdrUrls[2] = mdrapiJarUrl;
			mdrUrls[3] = mofJarUrl;
			mdrUrls[4] = nbmdrJarUrl;
			mdrUrls[5] = openide_utilJarUrl;
			
			return mdrUrls;
		}catch (MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Parses the file and requires the header metamodel name to equal "UML" ignoring case, then
	 * returns name plus version, for example "UML" and "1.4" give "UML1.4". A missing version
	 * attribute makes string concatenation produce "UMLnull", which getUmlVersion maps to unknown.
	 */
	public static String findUmlVersionFromFile(LyEnvironment environment, String xmiFileName) throws Exception{
		// The stream is opened outside the try, so a missing file throws FileNotFoundException to
		// the caller and the finally block only closes a stream that exists.
		FileInputStream in = new FileInputStream(xmiFileName);
		Document document;
		try{
			InputSource source = new InputSource(in);
			document = getDocument(environment, source);
		}finally{
			in.close();
		}
		String metamodelName = getMetamodelFromDocument(document);
		// The null check comes first because getMetamodelFromDocument returns null when the
		// attribute is absent or XPath fails.
		if((metamodelName != null)&&metamodelName.equalsIgnoreCase("UML")){
			String metamodelVersion = getMetamodelVersionFromDocument(document);
			return metamodelName + metamodelVersion;
		}else{
			throw new Exception("UML Metamodel definition not found");
		}
	}
	
	
	
	/**
	 * Picks a DocumentBuilderFactory class from the environment variable, else the system
	 * property, else the Xerces implementation, installs it temporarily, and parses the source. It
	 * returns null when no factory can be created or parsing fails, printing the exception.
	 */
	protected static Document getDocument(LyEnvironment environment, InputSource source){
		String  defaultFactory = null;
		if(environment != null) {
			defaultFactory = environment.getEnv("_LY_XML_DOCUMENT_BUILDER_FACTORY");
		}
		
		if(defaultFactory == null){
			defaultFactory = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
			// Only the system property is tested for emptiness; an environment value is used as
			// soon as it is non-null.
			if(defaultFactory == null || defaultFactory.length() == 0){
				defaultFactory = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";
			}
		} 
		
		/* 
		 *   Sauvegarde de la valeur de la propriété système  
		 *  "javax.xml.parsers.DocumentBuilderFactory" pour
		 *   la remplacer par celle de Leon.
		 */
		String envFactoryProperty = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
		// Setting the property makes DocumentBuilderFactory.newInstance() load the chosen class
		// instead of the platform default.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", defaultFactory);
		
		/* 
		 *  Si la fabrique ne peut pas etre creee, nouvel
		 * essai avec le classLoader de l'environnement.
		 */
		DocumentBuilderFactory factory = null;
		// saveLoader stays null unless the retry below runs, and that null test decides whether
		// the context loader is restored afterwards.
		ClassLoader saveLoader = null;
		Thread thread = null;
		
		Document document = null;	
		
		try{
			// Throwable is caught because newInstance reports a missing or broken factory class as
			// FactoryConfigurationError, an Error that catch Exception would not stop.
			factory = DocumentBuilderFactory.newInstance();
		} catch (Throwable e){
			factory = null;
		}
		
		if(factory == null){
			thread = Thread.currentThread();
			saveLoader = thread.getContextClassLoader();
			// Retrying under the environment's class loader lets the factory class be found when
			// it is visible only to that loader.
			thread.setContextClassLoader(environment.getClassLoader());
			
			try{
				factory = DocumentBuilderFactory.newInstance();
			} catch (Throwable e){
				factory = null;
			}
		}
		
		/* 
		 *   Creation du document a partir du fichier
		 *  xml
		 */
		if (factory != null) {
			/* Desactivation des entites externes, si le parseur le permet */
			try {
				// A parser that does not support these features throws here; the exception is
				// printed and parsing goes on with its default entity handling.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e){
				e.printStackTrace();
			}
			
			try {
				
				DocumentBuilder parser = factory.newDocumentBuilder();
				document = parser.parse(source);
				// normalize merges adjacent text nodes, so the text() queries below get a whole
				// value from item(0) instead of one fragment.
				document.normalize();
				
			} catch (Exception e){
				document = null;
				e.printStackTrace();
			}
		}
		
		/* Restauration du classLoader par defaut. */
		if (saveLoader != null){
			// Restores the context loader only when the retry path replaced it, so the thread
			// leaves with the loader it arrived with.
			thread.setContextClassLoader(saveLoader);
		}
		
		/* Restauration de la valeur de la 
		 * propriété système  :
		 * "javax.xml.parsers.DocumentBuilderFactory"
		 */
		if (envFactoryProperty == null){
			// The property is removed instead of reset because System.setProperty rejects a null
			// value with NullPointerException.
			Properties props = System.getProperties();
			props.remove("javax.xml.parsers.DocumentBuilderFactory");
		} else {
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
					envFactoryProperty);
		}
		
		return document;
	}
	
	
	
	
	
	/**
	 * Writes the cleaned copy to the fixed relative name cleanXmiFile.xml in the working directory
	 * and returns that name, so each call overwrites the previous output. Any failure, whether
	 * unreadable file, parse error, unknown XMI version or transform error, is printed and turns
	 * the result into null.
	 */
	public static String cleanupXmiFile(LyEnvironment environment, String xmiFileName){
		String cleanXmiFileName = "cleanXmiFile.xml";
		
		try{
			FileInputStream in = new FileInputStream(xmiFileName);
			Document document;
			try{
				InputSource source = new InputSource(in);
				document = getDocument(environment, source);
			}finally{
				in.close();
			}
			
			if(document != null){
				short xmiVersion = getXmiVersionFromDocument(document);
				String metamodelName = getMetamodelFromDocument(document);
				String metamodelVersion = getMetamodelVersionFromDocument(document);
				String exporterName = getExporterFromDocument(document);
				String exporterVersion = getExporterVersionFromDocument(document);
				// All five header values are passed, but the shown getXslStyleSheet chooses only
				// by xmiVersion.
				String xslStyleSheet = getXslStyleSheet(metamodelName, metamodelVersion, xmiVersion, exporterName, exporterVersion);
				
				if(xslStyleSheet != null){
					try{
						applyStyleSheet(document, xslStyleSheet, cleanXmiFileName);
					}catch(Exception e){
						e.printStackTrace();
						cleanXmiFileName = null;
					}
				}
				
				else{
					cleanXmiFileName = null;
				}
			}
			
			else{
				cleanXmiFileName = null;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			cleanXmiFileName = null;
		}
		
		
		return cleanXmiFileName;
	}
	
	
	
	
	/**
	 * Maps the XMI version to a cleanup stylesheet path: 1.0 has its own, 1.1 to 1.3 share the 1.1
	 * sheet, and 2.0 and 2.1 share the 2.0 sheet. Unknown versions give null, which makes
	 * cleanupXmiFile return null.
	 */
	protected static String getXslStyleSheet(String metamodelName, String metamodelVersion, short xmiVersion, String exporterName, String exporterVersion){
		String xsl = null;
		switch(xmiVersion){
			case VERSION_XMI_UNKNOWN :	{
				xsl = null;
				break;
			}
			case VERSION_XMI_1_0 :	{
				xsl = "xmi/resources/cleanup-xmi1.0.xsl";
				break;
			}
			case VERSION_XMI_1_1 :	{
				xsl = "xmi/resources/cleanup-xmi1.1.xsl";
				break;
			}
			case VERSION_XMI_1_2 :	{
				xsl = "xmi/resources/cleanup-xmi1.1.xsl";
				break;
			}
			case VERSION_XMI_1_3 :	{
				xsl = "xmi/resources/cleanup-xmi1.1.xsl";
				break;
			}
			
			case VERSION_XMI_2_0 :	{
				xsl = "xmi/resources/cleanup-xmi2.0.xsl";
				break;
			}
			case VERSION_XMI_2_1 :	{
				xsl = "xmi/resources/cleanup-xmi2.0.xsl";
				break;
			}
			default : xsl = null;
		}
		return xsl;
	}
	
	
	
	/**
	 * Transforms the in-memory DOM with the stylesheet and writes XML output to the result file,
	 * creating or overwriting it. The xsl string is passed to StreamSource as a system identifier,
	 * so it is not looked up on the class path; exceptions go to the caller.
	 */
	protected static void applyStyleSheet(Document document, String xsl, String result) throws Exception{
		TransformerFactory fabrique = TransformerFactory.newInstance();
		Transformer transformer = null;
		Source source = null;
		File resultFile = new File(result);
		Result resultat = new StreamResult(resultFile);
		source = new DOMSource(document);
		StreamSource stylesource = new StreamSource(xsl);
		transformer = fabrique.newTransformer(stylesource);
		
		transformer.setOutputProperty(javax.xml.transform.OutputKeys.METHOD, "xml");
		
		transformer.transform(source, resultat);
	}
	
	
	
	
	/**
	 * Queries run from the document node, so the leading XMI step selects a root element named
	 * XMI; only the first matching text node is used, and none gives null.
	 */
	protected static String getExporterVersionFromDocument(Document document){
		String exporterVersionXpathQuery = "XMI/XMI.header/XMI.documentation/XMI.exporterVersion/text()";
		
		try{
			NodeList exporterVersionNL = XPathAPI.selectNodeList(document, exporterVersionXpathQuery);
			
			if ((exporterVersionNL != null) && (exporterVersionNL.getLength() > 0)){
				
				String exporterVersion = exporterVersionNL.item(0).getNodeValue();
				return exporterVersion;
				
			}
			
			else {
				
				return null;
				
			}
			
		} catch (TransformerException e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Same pattern as the exporter version query, reading the exporter text from the header
	 * documentation block; a missing element or XPath error gives null.
	 */
	protected static String getExporterFromDocument(Document document){
		String exporterNameXpathQuery = "XMI/XMI.header/XMI.documentation/XMI.exporter/text()";
		
		try{
			NodeList exporterNameNL = XPathAPI.selectNodeList(document, exporterNameXpathQuery);
			
			if ((exporterNameNL != null) && (exporterNameNL.getLength() > 0)){
				
				String exporterName = exporterNameNL.item(0).getNodeValue();
				return exporterName;
				
			}
			
			else {
				
				return null;
				
			}
			
		} catch (TransformerException e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Reads the root xmi.version attribute, for example "2.1", and converts it through
	 * getXmiVersion("XMI2.1") to 5. A missing attribute, an unrecognised value or any exception
	 * yields VERSION_XMI_UNKNOWN, because this method catches Exception rather than only
	 * TransformerException.
	 */
	protected static short getXmiVersionFromDocument(Document document){
		String xmiVersionXpathQuery = "XMI/@xmi.version";
		
		try{
			NodeList xmiVersionNL = XPathAPI.selectNodeList(document, xmiVersionXpathQuery);
			
			if ((xmiVersionNL != null) && (xmiVersionNL.getLength() > 0)){
				
				String xmiVersion = xmiVersionNL.item(0).getNodeValue();
				
				if (xmiVersion == null) return VERSION_XMI_UNKNOWN;
				
				else return getXmiVersion("XMI" + xmiVersion);
				
			}
			
			else {
				
				return VERSION_XMI_UNKNOWN;
				
			}
			
		} catch (Exception e){
			e.printStackTrace();
			return VERSION_XMI_UNKNOWN;
		}
	}
	
	
	
	
	/**
	 * Returns the raw xmi.version attribute of the header metamodel element, for example "1.4",
	 * which findUmlVersionFromFile appends to the metamodel name; absence or XPath failure gives
	 * null.
	 */
	protected static String getMetamodelVersionFromDocument(Document document){
		String metamodelVersionXpathQuery = "XMI/XMI.header/XMI.metamodel/@xmi.version";
		
		try{
			NodeList metamodelVersionNL = XPathAPI.selectNodeList(document, metamodelVersionXpathQuery);
			
			if ((metamodelVersionNL != null) && (metamodelVersionNL.getLength() > 0)){
				
				String metamodelVersion = metamodelVersionNL.item(0).getNodeValue();
				return metamodelVersion;
				
			}
			
			else {
				
				return null;
				
			}
			
		} catch (TransformerException e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	/**
	 * Returns the xmi.name attribute of the header metamodel element; findUmlVersionFromFile
	 * accepts the file only when this equals "UML" ignoring case.
	 */
	protected static String getMetamodelFromDocument(Document document){
		String metamodelNameXpathQuery = "XMI/XMI.header/XMI.metamodel/@xmi.name";
		
		try{
			NodeList metamodelNameNL = XPathAPI.selectNodeList(document, metamodelNameXpathQuery);
			
			if ((metamodelNameNL != null) && (metamodelNameNL.getLength() > 0)){
				
				String metamodelName = metamodelNameNL.item(0).getNodeValue();
				return metamodelName;
				
			}
			
			else {
				
				return null;
				
			}
			
		} catch (TransformerException e){
			e.printStackTrace();
			return null;
		}
	}
	
	

}
