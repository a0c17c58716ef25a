/*
 * Validates one file against the DTD it declares, using a validating SAX parser, and prints each
 * validation message to standard error unless its text is in a fixed list of tolerated messages.
 * validate builds the parser and a new handler on every call, so the handler's header flag and
 * skip list start fresh for each file. The three callbacks share one filter and one header rule
 * and differ only in the prefix they print. Exceptions from parser setup or parsing are printed to
 * standard output, not thrown.
 */
package leon.view.web;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class LyXmlValidator
	{
	public static final String
		__VERSION =
		  ("$Id: LyXmlValidator.java 28422 2010-11-03 12:03:38Z devuser1 $");
	
	/**
	 * Throws nothing to the caller: configuration errors, I/O errors and any SAXException raised
	 * by the parser all end in the catch below, so callers only see console output.
	 */
	public void validate(File f)
		{
		try
			{
			SAXParserFactory factory  = SAXParserFactory.newInstance();
			// Turns on DTD validation; without it the parser only checks well-formedness and
			// error() would never receive the attribute and content-model messages listed in the
			// handler.
			factory.setValidating(true);
			// the DTD is still read for validation, only external general entities are refused
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// A new handler per file, so its _first flag puts the file name in front of this
			// file's messages only.
			_LySAXHandler handler = new _LySAXHandler(f);
			saxParser.parse(f, handler);
			}
		catch (Exception e)
			{
			// Goes to standard output, unlike the handler's messages, which go to standard error.
			System.out.println(e.toString());
			}
		}
    /**
     * Inner handler that overrides only the three error callbacks, so all content events fall
     * through to DefaultHandler's empty methods.
     */
    class _LySAXHandler
    extends DefaultHandler
		{
    	File _file;
    	/**
    	 * Shared by error, fatalError and warning and cleared by the first message that is not
    	 * skipped, so the file name line appears once, just before that message, and not at all
    	 * when every message is skipped.
    	 */
    	boolean _first = true;
    	
    	// validation messages that are not reported
    	ArrayList<String> _skippedErrors; 
    	public _LySAXHandler(File f)
			{
    		super();
    		_file = f;
    		_skippedErrors = new ArrayList<String>();    	    	
    		_skippedErrors.add("Attribute \"scroll\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"topmargin\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"leftmargin\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"onResize\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"type\" is required and must be specified for element type \"script\"." );
    		_skippedErrors.add("Attribute \"height\" must be declared for element type \"table\"." );
    		_skippedErrors.add("Attribute \"height\" must be declared for element type \"tr\"." );    
    		_skippedErrors.add("Attribute \"alt\" is required and must be specified for element type \"img\"." );
    		_skippedErrors.add("Attribute \"onMouseOut\" must be declared for element type \"a\"." );
    		_skippedErrors.add("Attribute \"onMouseOut\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"onMouseOut\" must be declared for element type \"td\"." );
    		_skippedErrors.add("Attribute \"onMouseOver\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"onMouseOver\" must be declared for element type \"td\"." );
    		_skippedErrors.add("Attribute \"onMouseOver\" must be declared for element type \"a\"." );
    		_skippedErrors.add("Attribute \"onResize\" must be declared for element type \"body\"." );
    		_skippedErrors.add("The content of element type \"head\" is incomplete, it must match \"((script|style|meta|link|object|isindex)*,((title,(script|style|meta|link|object|isindex)*,(base,(script|style|meta|link|object|isindex)*)?)|(base,(script|style|meta|link|object|isindex)*,(title,(script|style|meta|link|object|isindex)*))))\"." );
    		_skippedErrors.add("Attribute \"nowrap\" with value \"true\" must have a value from the list \"nowrap \"." );
    		_skippedErrors.add("Attribute \"ly_debug\" must be declared for element type \"iframe\"."  );
    		_skippedErrors.add("Attribute \"ly_width_scroll\" must be declared for element type \"iframe\"."  );
    		_skippedErrors.add("Attribute \"ly_height_scroll\" must be declared for element type \"iframe\"."  );
    		_skippedErrors.add("Attribute \"action\" is required and must be specified for element type \"form\"."  );
    		_skippedErrors.add("Attribute \"onChange\" must be declared for element type \"select\"." );
    		_skippedErrors.add("Attribute \"selected\" with value \"true\" must have a value from the list \"selected \"." );
    		_skippedErrors.add("Attribute \"background\" must be declared for element type \"td\"." );
    		_skippedErrors.add("Attribute \"marginwidth\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"marginheight\" must be declared for element type \"body\"." );
    		_skippedErrors.add("Attribute \"objId\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"bgColor\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"bgColor\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"onClick\" must be declared for element type \"tr\"." );
    		_skippedErrors.add("Attribute \"onDblClick\" must be declared for element type \"tr\"." );
			}
         public void error(SAXParseException e)
           throws SAXException
           {
        	   // Example: if the first message is the skipped "scroll" attribute one and the
        	   // second is not, the header is printed only before the second.
        	   if(_first && !_skippedErrors.contains(e.getMessage()))
        		   {
        		   _first = false;
        		   System.err.println("IN FILE : "+_file.getName());
        		   }
    		   if(!_skippedErrors.contains(e.getMessage()))
    			   System.err.println("[ERROR XHTML] "+ e.getMessage() + " (" + e.getLineNumber() + ","+ e.getColumnNumber()+")");

           }
        /**
         * Handles well-formedness errors; it only prints, with the same filter and header rule as
         * error().
         */
        public void fatalError(SAXParseException e)
           throws SAXException
           {
     	   if(_first&& !_skippedErrors.contains(e.getMessage()))
    		   {
    		   _first = false;
    		   System.err.println("IN FILE : "+_file.getName());
    		   }
		   if(!_skippedErrors.contains(e.getMessage()))
			   System.err.println("[FATAL XHTML] "+ e.getMessage() + " (" + e.getLineNumber() + ","+ e.getColumnNumber()+")");
			}
       /**
        * Warnings pass through the same filter, so a listed text is dropped whatever its severity.
        */
       public void warning(SAXParseException e)
           throws SAXException
           {
    	   if(_first&& !_skippedErrors.contains(e.getMessage()))
    		   {
    		   _first = false;
    		   System.err.println("IN FILE : "+_file.getName());
    		   }
		     if(!_skippedErrors.contains(e.getMessage()))
	              System.err.println("[WARNING XHTML] "+ e.getMessage() + " (" + e.getLineNumber() + ","+ e.getColumnNumber()+")");
    			
           }
		}
	}
