package fr.w4.marshal;

import fr.w4.utils.log.TWFlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class extends <code>TWFrequest</code> and represents a request from the
 * Web. The data is posted from an XML definition file and not from an HTML page
 * as with <code>TWFservletRequest</code> class.
 * 
 * @see fr.w4.marshal.TWFrequest
 */
public class TWFxmlRequest extends TWFrequest
{
    /**
     * The source of the XML.
     */
    private InputSource source;
    
    /**
     * The flag passed to the request handler.
     */
    private boolean validating;
    
    /**
     * Creates a TWFxmlRequest object.
     * 
     * @param file  the file that contains the XML definition.
     * @exception java.io.FileNotFoundException occurs if the file
     * cannot be initialized.
     */
    public TWFxmlRequest(File file) throws FileNotFoundException {
        this(file, false);
    }
    
    /**
     * Creates a TWFxmlRequest object.
     * 
     * @param file  the file that contains the XML definition.
     * @param validating  the flag passed to the request handler
     * 
     * @exception java.io.FileNotFoundException occurs if the file
     * cannot be initialized.
     */
    public TWFxmlRequest(File file, boolean validating) throws FileNotFoundException
    {
        // The stream is opened before parsing, so a missing file fails in the constructor with
        // FileNotFoundException.
        source = new InputSource(new FileInputStream(file));
        this.validating = validating;
        // The table is built during construction. If parsing fails it stays null, which checkTable
        // reports.
        buildParameterTable();
    }
    
    /**
     * Creates a TWFxmlRequest object.
     * 
     * @param source  the source of the XML definition.
     */
    public TWFxmlRequest(InputSource source) {
        this(source, false);
    }

    /**
     * Creates a TWFxmlRequest object.
     * 
     * @param source  the source of the XML definition.
     * @param validating  the flag passed to the request handler
     */
    public TWFxmlRequest(InputSource source, boolean validating)
    {
        this.source = source;
        this.validating = validating;
        buildParameterTable();
    }
    
    /**
     * Builds the parameter table from the XML document.
     * 
     * @see fr.w4.marshal.TWFrequest#buildParameterTable
     */
    public void buildParameterTable()
    {
        TWFlog.trace("building parameter table");
        try
        {
            // Parse the input
            XMLReader reader = XMLReaderFactory.createXMLReader();
            // Try to deactivate validation
            try
            {
                // If validation cannot be turned off, the exception is rethrown and the table is
                // not built.
                reader.setFeature("http://xml.org/sax/features/validation", false);
                reader.setFeature("http://apache.org/xml/features/validation/schema",false);
                
            }
            catch (SAXException e)
            {
                TWFlog.log("Cannot deactivate validation.");
                throw e;
            }
            // Refuse external entities and external DTDs
            try
            {
                // These features are best effort. A refusal is only logged and parsing goes on.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (SAXException e)
            {
                TWFlog.log("Cannot deactivate external entities.");
            }
            // Set the handler.
            TWFxmlRequestHandler hndl = new TWFxmlRequestHandler(validating);
            // The validating flag goes to the handler, not to the reader.
            reader.setContentHandler(hndl);
            // Parse the document.
            try
            {
                // handleParameters is assigned only after a successful parse. After any failure it
                // keeps its earlier value, which is null on first build.
                reader.parse(source);
            }
            catch (IOException e)
            {
                TWFlog.log("I/O exception reading XML document");
                throw e;
            }
            catch (SAXException e)
            {
                TWFlog.log("XML exception reading document.");
                throw e;
            }
            //gets the hashtable with the parameters found in the XML document
            handleParameters = hndl.getParameterTable();
        }
        catch (Exception ex)
        {
            //a problem occurs while reading the XML document
            TWFlog.log(ex);
        }
        catch (Throwable tw)
        {
            // Errors that are not Exceptions are printed and not rethrown, so construction still
            // returns.
            tw.printStackTrace();
        }
    }
    
    /**
     * Verifies if the table handleParameters has been initialized.
     * 
     * @return <code>true</code> if the parameter table
     * has been initialized
     */
    public final boolean checkTable()
    {
        // A null table means building failed during construction.
        return (handleParameters != null);
    }
}
