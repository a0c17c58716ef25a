package fr.w4.utils.xml;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * A simple URI resolver used to import xsl files inside xsl files.
 * 
 */
public class TWFuriResolver implements URIResolver {
   private String basePath;

   /**
    * @param basePath a path where imported XSL will be searched if not already absolute
    */
   public TWFuriResolver(String basePath) {
      super();
      this.basePath = basePath;
   }

  
   public Source resolve(String href, String ref) throws TransformerException {
	   // ignore the ref param
	   Source s = null;
	   // An href containing ":/" is treated as absolute and yields null, which tells the processor
	   // to fall back to its own resolution. Relative hrefs go to openDocument.
	   if (href.indexOf(":/") == -1) {
		   try {
			   s = openDocument(href);
		   } catch (IOException e) {
			   throw new TransformerException("Can not get document at [" + basePath + href + "]", e);
		   }
	   }
	   return s;
   }
   
   private Source openDocument(String href) throws MalformedURLException, IOException, TransformerException {
	   // Plain concatenation, so basePath must be a URL ending in a separator, e.g. "file:/xsl/" +
	   // "common.xsl" gives "file:/xsl/common.xsl".
	   String fullPath = basePath + href;
	   URL url = new URL(fullPath);
	   return new StreamSource(url.openStream());
   }
}
