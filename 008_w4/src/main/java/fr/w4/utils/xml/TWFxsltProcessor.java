package fr.w4.utils.xml;

import fr.w4.TWFexception;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * A class used to apply an xsl transformation to a given stream.
 * 
 */
public class TWFxsltProcessor {

	protected Transformer transformer = null;
	
	private static boolean sslTrustConfigured = false;
	
	private static boolean validateCertificates = true;

   /**
    * @param xslUri url where is located the xsl file
    * 
    */
   public TWFxsltProcessor(String xslUri) throws TWFexception {
	   this (xslUri, null);
   }

  
   /**
    * @param xslUri url where is located the xsl file
    * @param includesPath a path where imported XSL will be searched if not already absolute
    * 
    */
  public TWFxsltProcessor(String xslUri, String includesPath) throws TWFexception {
	   this(xslUri, includesPath, null);
  }
   
    /**
    * @param xslUri url where is located the xsl file
    * @param includesPath a path where imported XSL will be searched if not already absolute
    * @param params some parameters to be embedded into the transformation.
    * Each parameter is separated by a ',' and sintax is : <code>paramName=paramValue</code>
    * 
    */
  public TWFxsltProcessor(String xslUri, String includesPath, String params) throws TWFexception {
	  this(xslUri, includesPath, params, true);
  }
   
  /**
   * @param xslUri url where is located the xsl file
   * @param includesPath a path where imported XSL will be searched if not already absolute
   * @param params some parameters to be embedded into the transformation.
   * Each parameter is separated by a ',' and sintax is : <code>paramName=paramValue</code>
   * @param validateCertificates define if SSL certificates validation should be done. default is true.
   * 
   */
  public TWFxsltProcessor(String xslUri, String includesPath, String params, boolean validateCertificates) throws TWFexception {
	  // The flag is static, so each construction overwrites it for every instance.
	  TWFxsltProcessor.validateCertificates = validateCertificates;
	  InputStream xslStream = null;
  	try {
         if (!TWFxsltProcessor.validateCertificates) {
         	// setDefaultSSLSocketFactory changes the process-wide default for every later
         	// HttpsURLConnection. sslTrustConfigured limits this to one install per class load.
         	if (!sslTrustConfigured) {
		        // Install a socket factory backed by the platform's default trust managers
		        SSLContext sc = SSLContext.getInstance("SSL");
		        sc.init(null, null, new java.security.SecureRandom());
		        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		        sslTrustConfigured = true;
         	}
         }
    	  TransformerFactory xformFactory = TransformerFactory.newInstance();
    	  
    	  TWFuriResolver resolver = createUriResolver(includesPath);
    	  Source xslIn = null;
    	  // With an includes path, the main stylesheet is itself read through the resolver,
    	  // relative to that path, and the resolver also serves its imports. Without one, xslUri
    	  // is opened directly as a URL.
    	  if (resolver != null) {
    		  xslIn = resolver.resolve(xslUri, null);
    		  xformFactory.setURIResolver(resolver);
    	  }
    	  else {
    		  xslStream = new URL(xslUri).openStream();
    		  xslIn = new StreamSource(xslStream);
    	  }
          transformer = xformFactory.newTransformer(xslIn);
          // Must follow newTransformer, since parameters are set on the created transformer.
          setParameters(params);
      }
      catch(MalformedURLException e){
         if (TWFlog.getTraceMode()) TWFlog.log(e);
         throw new TWFexception("xsl uri [" + xslUri + "] is malformed :" + e.getMessage());
      } 
      catch(IOException e){
         if (TWFlog.getTraceMode()) TWFlog.log(e);
         throw new TWFexception("Can not open stream to [" + xslUri + "] :" + e.getMessage());         
      }
      catch(TransformerConfigurationException e) {
         if (TWFlog.getTraceMode()) TWFlog.log(e);
         throw new TWFexception("Exception occurred while initializing xsl transformer :" + e.getMessage());                  
      }
      catch(TransformerException e) {
         if (TWFlog.getTraceMode()) TWFlog.log(e);
         throw new TWFexception(e.getMessage());                                    
      }
      catch(NoSuchAlgorithmException e) {
          if (TWFlog.getTraceMode()) TWFlog.log(e);
          throw new TWFexception(e.getMessage());                                    
       }
      catch(KeyManagementException e) {
          if (TWFlog.getTraceMode()) TWFlog.log(e);
          throw new TWFexception(e.getMessage());                                    
       }
      finally {
          if (xslStream != null) {
              try {
                  xslStream.close();
              } catch (IOException e) {
                  if (TWFlog.getTraceMode()) TWFlog.log(e);
              }
          }
      }

   }


private void setParameters(String params) throws TransformerConfigurationException {
	if (params != null) {
		  // configure parameters				  
		  StringTokenizer st = new StringTokenizer(params, ",");
		  int currentIndex = 0;
		  String paramName, paramValue, currentOccurence = null;			  
		  
		  while (st.hasMoreElements()) {
			  currentOccurence = (String) st.nextElement();
			  currentIndex = currentOccurence.indexOf('=');
			  if (currentIndex != -1) {
				  paramName = currentOccurence.substring(0, currentIndex);
				  paramValue = currentOccurence.substring(currentIndex + 1, currentOccurence.length());
				  if (TWFlog.getTraceMode()) TWFlog.trace("setting xsl param [" + paramName + "] = [" + paramValue + "]");				  
				  transformer.setParameter(paramName, paramValue);
			  }
			  else {
				  // An entry without '=' is logged and ignored rather than failing construction.
				  TWFlog.log("Malformed parameter " + currentOccurence);
			  }
		  }
	}

}

  
   private TWFuriResolver createUriResolver(String bpath) {
	   TWFuriResolver resolver = null;
	   // A null path gives no resolver, and that selects direct URL loading in the constructor.
	   if (bpath != null) {
		   resolver = new TWFuriResolver(bpath);
	   }
	   
	   return resolver;
   }
   
   /**
    * @param inStream inputstream from where the data to transform should be read.
    * @param outStream stream used to put transformation result
    * @throws TWFexception if an problem occurred during the XSL transformation
    */
   public void process(InputStream inStream, OutputStream outStream) throws TWFexception {
	   process(new StreamSource(inStream), outStream);
   }
   
   /**
    * @param source source object from where the data to transform should be read.
    * @param out stream used to put transformation result
    * @throws TWFexception if an problem occurred during the XSL transformation
    */
   public void process(Source source, OutputStream out) throws TWFexception {
      try {
         transformer.transform(source, new StreamResult(out));
      } catch (TransformerException e) {
         throw new TWFexception("Exception occurred during xsl transformation : " + e.getMessage());
      }      
   }
}
