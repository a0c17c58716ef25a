package fr.w4.marshal;

import fr.w4.utils.crypto.TWFcrypto;
import fr.w4.utils.crypto.TWFcryptoConfig;
import fr.w4.utils.log.TWFlog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Flattens one servlet request into handleParameters. Keys are upper-cased names, except for the
 * TCS variable form kept by storeParameter.
 */
public class TWFhttpRequest extends TWFrequest {

    //////////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    // ////////////////////////

	// the wrapped HttpServletRequest
	private HttpServletRequest request;


	/**
	 * No request is wrapped here; only an empty table is created.
	 */
	public TWFhttpRequest() {
		handleParameters = new Hashtable(50, 0.75f);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	// ////////////////////////

	public TWFhttpRequest( HttpServletRequest request ) {
		// Order matters. buildParameterTable replaces handleParameters with a fresh table, so it
		// must run first. The decrypted pairs and the attributes are then added on top, and
		// attributes stored through put overwrite entries with the same key.
		this.request = request;
		this.buildParameterTable();	// Build & fill the parameter table
		this.decryptParameters();	// Decrypt & handle the encrypted parameters
		this.addAttributeParameters();	// Add the request attributes to the parameter table
	}
	
	
	//////////////////////////////////////////////////////////////////////////////
	//
	// Protected methods
	//
	// ////////////////////////
	
	/*
	 * Build & fill the parameter table
	 */
	protected final void buildParameterTable() {
		
		TWFlog.trace( "buildParameterTable" );
		String contentType = null;

		// -- is the request coming from a browser HTML <form> containing file type attributes ?
		contentType = request.getHeader( "Content-Type" );
		TWFlog.trace( "content-type=" + contentType );

		handleParameters = new Hashtable( 50, 0.75f );

		// -- OK, load the table...
		addTableParameters();
		// Multipart parts are added after the ordinary parameters. A read failure is logged, and
		// whatever was already loaded stays in the table.
		if ( contentType != null && contentType.toLowerCase().startsWith( "multipart/form-data" )) {
			try {
				addMultipartParameters();
			} catch (IOException ioe) {
				TWFlog.log( ioe );
			}		

		}

		// In crypt mode a clear-text BYPASS, including one sent as a multipart field, is dropped.
		// decryptParameters runs afterwards, so a BYPASS entry can then come only from the
		// decrypted context or from the attributes.
		if ( TWFcryptoConfig.getCryptMode() ) {
			handleParameters.remove( "BYPASS" );
		}

		TWFlog.trace( "buildParameterTable end" );
	}
	
	/**
	* Handle encrypted parameters
	*/
	private void decryptParameters() {

		TWFlog.trace( "decryptCtx" );
		
		if ( TWFcryptoConfig.getCryptMode() ) {
			  
			// recuperation du contexte crypte puis decryptage...
			String s_CtxCrypt = request.getParameter( "arg" );
			// The decrypted context is "name=value&name=value", and each pair is split at its
			// first '='. For example, "a=1&b=x=y" gives a="1" and b="x=y".
			if( s_CtxCrypt != null ) {
			  // Decode & Decrypt the parameters
			  s_CtxCrypt = TWFcrypto.newInstance().decrypt( s_CtxCrypt );

			  // Get each parameter (array of tokens)
			  StringTokenizer st_tk = new StringTokenizer( s_CtxCrypt, "&");
			  String s_CurrTk = null,s_Key = null, s_Value = null;
			  int pos = 0;
			  
			  //  For each parameter, extract parameter name & value 
			  while(st_tk.hasMoreElements()) {
				  s_CurrTk = (String)st_tk.nextElement();
				  pos = s_CurrTk.indexOf( '=' );
				  s_Key = s_CurrTk.substring( 0, pos );
				  s_Value = s_CurrTk.substring( pos + 1, s_CurrTk.length() );

				  // Add the parameter to the table
				  this.addParameter( s_Key, s_Value );
			  }
			}
		}
		TWFlog.trace( "decryptCtx end" );
	}

	private void addTableParameters()
	{
		TWFlog.trace( "buildParameterTableFromData" );
	
		String[] values = null;
		
		Enumeration hn = request.getParameterNames(); // parameters ("name" attributes) enumeration
		

		String name = null;     	// temporary parameter name
		Vector tempValues = new Vector( 20 );	// vector for storing number of parameters values (list box)
		boolean isTCSVariable;

		while (hn.hasMoreElements()) {
			name = (String)hn.nextElement();
			values = request.getParameterValues( name );
			int nbValues = values.length;
			// The match needs indexOf > 0, so the marker must follow at least one character.
			// "X_TCSVARIABLE.v" counts, but "TCSVARIABLE.v" does not.
			isTCSVariable = ( name.toUpperCase().indexOf( "TCSVARIABLE".toUpperCase() ) > 0 );
			
			if (TWFlog.getTraceMode()) {
				TWFlog.trace( "http param =[" + name + "]" );
				TWFlog.trace( "nb values =[" + nbValues + "]" );
				if ( isTCSVariable ) {
					TWFlog.trace( "isTCSVariable =[" + isTCSVariable + "]" );
				}
			}       

			// A parameter with no values or a null first value is not stored.
			if ( values == null || nbValues <= 0 || values[0] == null )
				continue;

			// For a repeated name, null and empty values are dropped. If every value is empty,
			// nothing is stored under that name. tempValues is reused and cleared for each name.
			if ( nbValues > 1 ) {	// several parms with same name... for storing in vector
				tempValues.clear();
				for (int i = 0; i < nbValues; i++) {
					if ( values[i] == null || values[i].equals( "" ))
						continue;
					if ( TWFlog.getTraceMode() ) {
						TWFlog.trace( "value[" + i + "] =[" + values[i] + "]" );
					}
					tempValues.addElement( values[i] );
				} 

				int vecSize = tempValues.size();
				if ( TWFlog.getTraceMode() ) {
					TWFlog.trace( "values vector size=[" + vecSize + "]" );
				}

				if ( vecSize > 0 ) {
					String[] s = (String[])tempValues.toArray( new String[vecSize] );
					this.storeParameter( name, s, isTCSVariable );	// n values for 1 key
				}
				continue;
			}
			
			// A single empty value means the parameter is not stored at all.
			if ( values[0].equals( "" ))
				continue;
	
			if ( TWFlog.getTraceMode() ) {
				TWFlog.trace( "value =[" + values[0] + "]" );
			}
			
			// Stored as the whole one-element array, not as a bare String.
			this.storeParameter( name, request.getParameterValues( name ), isTCSVariable );	// 1 key for 1 value
		}
		
		TWFlog.trace( "buildParameterTableFromData end" );
	}	

	/*
	 *	Add the request attributes to the parameter table
	 */
	private void addAttributeParameters() {
		TWFlog.trace( "buildAttributeTable" );
		
		Object attribute;

		String attrName;	// temporary attribute name
		
		String[] attrData;	// temp attr data [=nbValues]
		boolean isTCSVariable;
		
		Enumeration attributesNames = request.getAttributeNames();
		while( attributesNames.hasMoreElements() ) {
			attribute = null;
			attrName = (String)attributesNames.nextElement();
			attribute = request.getAttribute( attrName );
			attrData = null;
			isTCSVariable = ( attrName.toUpperCase().indexOf( "TCSVARIABLE".toUpperCase() ) > 0 );
			// Only String and String[] attributes are kept; other types are ignored. A single
			// String is wrapped in a one-element array.
			if ( attribute instanceof String ) {
				attrData = new String[1];
				attrData[0] = (String)attribute;
			} else {
				if ( attribute instanceof String[] ) {
					attrData = (String[])attribute;
				}
			}
			if ( attrData != null ) {
				if ( TWFlog.getTraceMode() ) {
					TWFlog.trace( "'" + attrName + "' attribute found, nbValues: " + attrData.length );
					for (int i = 0; i < attrData.length; i++) {
						TWFlog.trace( "  " + attrName + "[" + i + "]: " + attrData[i] );
					}
					if ( isTCSVariable ) {
						TWFlog.trace( "isTCSVariable =[" + isTCSVariable + "]" );
					}
				}
				this.storeParameter( attrName, attrData, isTCSVariable );
			}
		}
				
		TWFlog.trace( "buildAttributeTable end" );
	}
	
	/*
	 * Add File parameters
	 */
	private void addMultipartParameters() throws IOException {
		TWFlog.trace( "buildParameterTableFromDataStream" );
			
		String fileContentType = null;		// file Content-Type attr. value		
		String contentType = null;			// request Content-Type header
		String boundary = null;				// multi-parts message boundary
		String endOfMultipart = null;		// multi-parts part delimiter
		int i;
		
		String line = null;				// current line
		String token = null;			// current attribute token
		
		String formName = null;
		String fileData = null;
		String filename = null;

		ServletInputStream inS = null;	// input stream
		StringTokenizer attr;			// attribute name/value tokenizer
		StringTokenizer dirName;

		final int READSIZE = 512;
		int length;
		byte[] buffer = new byte[READSIZE];
		boolean addDataSeparator = false;

		// ---------------------------------------------------------------------
		// Check for each attribute of the request
		// ---------------------------------------------------------------------
		contentType = request.getHeader( "Content-Type" );
		endOfMultipart = null;
		// The boundary is everything after the first '=' in the header. "multipart/form-data;
		// boundary=XyZ" gives "XyZ" and the delimiter "--XyZ". The closing "--XyZ--" also starts
		// with it.
		boundary = contentType.substring( contentType.indexOf( '=' ) + 1 );
		endOfMultipart = "--" + boundary;

		inS = request.getInputStream();
		
		int state = 0;	// 0 : position not correct
						// 1 : file name found
						// 2 : form name found
						// 3 : reading file data
						// 4 : reading field value

		boolean doStore = false;		
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// ---------------------------------------------------------------------
		// Read the stream line by line
		// ---------------------------------------------------------------------
		length = inS.readLine( buffer, 0, READSIZE );
		// readLine returns at most 512 bytes, so a longer line arrives as several chunks. Each
		// chunk passes through the state machine as if it were a line.
		while ( length != -1 ) {

			line = new String( buffer, 0, length );

			// Check for end of form or end of parameters
			if ( line.startsWith( endOfMultipart ) ) {

				// Reset so that the next part's Content-Disposition header is accepted.
				state = 0;

				// End of form, store the parameter in the table
				if ( formName != null ) {
					doStore = ( formName.toUpperCase().indexOf( "TCSVARIABLE".toUpperCase() ) > 0 );
					
					TWFlog.trace( "name=[" + formName + "]" );
					if ( doStore ) {		
						TWFlog.trace( "isTCSVariable =[" + doStore + "]" );
					}	
					// A part with no text value is treated as a file. Its bytes are stored only
					// when more than 2 bytes were collected.
					if ( fileData == null || fileData.equals( "" ) ) {
					
						// Store the file as data source					
						if ( baos.size() > 2 ) {
							TWFlog.trace( "datasource contentType=[" + fileContentType + "]" );
							TWFlog.trace( "datasource filename=[" + filename + "]" );
							TWFlog.trace( "datasource size=[" + baos.size() + "]" );
							this.storeParameter( formName, baos, doStore );
						}
					} else {
						// Store the field value as parameter
						fileData = fileData.substring( 0, fileData.length() - 2 );
						TWFlog.trace( "value=[" + fileData + "]" );
						this.addParameter( formName, fileData );
					}	
					formName = null;
					fileData = null;
					filename = null;
					fileContentType = null;
					// A new stream is needed for each part because the previous one now sits in
					// the table.
					baos = new ByteArrayOutputStream();
					addDataSeparator = false;
				}
			} else {

				// Data exist, recover the "name" attributes
				if ( line.startsWith( "Content-Disposition: form-data") && state == 0 ) {
					
					// Recover the attributes
					attr = new StringTokenizer( line, ";=\"" );
					
					// For each attribute token
					while( attr.hasMoreTokens() ) {
						token = attr.nextToken();
						// The tokenizer splits on ';', '=' and '"'. For 'form-data; name="f1";
						// filename="a.txt"' it yields " name", "f1", " filename", "a.txt", so the
						// next token after a key is its value. State 2 may still become 1 if a
						// filename follows.
						if ( token.startsWith( " name" ) ) {
							i = token.indexOf( "=" );
							token = token.substring( i + 1, token.length() );
							formName = attr.nextToken();
							state = 2;
							continue;
						}
						
						if ( token.startsWith( " filename" ) ) {
							token = attr.nextToken();
							// keep only the last path element
							dirName = new StringTokenizer( token, "\\/:" );
							filename = dirName.nextToken();
							while( dirName.hasMoreTokens() ) {
								filename = dirName.nextToken();
							}
							state = 1;
							break;
						}
					}
				} else {
					// Look for other attributes
					if ( line.startsWith( "Content-Type" ) && state == 1 ) {
						// Takes the text after ": " and strips the trailing CRLF, so
						// "Content-Type: text/plain\r\n" gives "text/plain".
						fileContentType = line.substring( line.indexOf( ":" ) + 2, line.length() - 2 );
						TWFlog.trace( "Content-Type=[" + fileContentType + "]" );
					} else if ( line.equals( "\r\n" ) && state == 1 ) {
						state = 3;
					} else if ( line.equals( "\r\n" ) && state == 2 ) {
						state = 4;
					} else {
						if ( state == 4 ) {

							// accumulate the field value
							fileData = ( fileData == null ? line : fileData + line );
						}
						else if ( state == 3 ) {
							if ( addDataSeparator ) {
								baos.write( '\r' );
								baos.write( '\n' );

								addDataSeparator = false;
							}

							// -- in multipart data, the '(carriage return AND new
							// line)' sequence is
							// inserted as a data separator between the data
							// blocks
							// -- only set the "addDataSeparator" variable to "true"
							// when a "(carriage return AND new line)" sequence is
							// located respectively at the beginning of the next
							// line & at the end of the current buffer.
							// this allows to remove the extra '(CR, NL)'
							// characters added at the end of the file data.

							if (( length > 1) &&
									( buffer[length - 2] == '\r' ) &&
									( buffer[length - 1] == '\n' )) {
								addDataSeparator = true;
								// The CRLF is held back, not lost. It is written before the next
								// chunk, so only the CRLF just before the boundary is dropped.
								length = length - 2;
							} else {
								addDataSeparator = false;
							}

							// -- store the read data block
							baos.write( buffer, 0, length );
						}
					}

				}	// -- "if ( line.startsWith ( "Content-Disposition: form-data" ) && state == 0 ) - else"

			} // -- "if ( line.startsWith( endOfMultipart )" -- else"

			// --------------------------------------------------------------------------------
			// -- read the next line
			// --------------------------------------------------------------------------------
			length = inS.readLine( buffer, 0, READSIZE );
		} // -- "while( length != -1 )"
		
		TWFlog.trace( "buildParameterTableFromDataStream end" );

	} // -- method end

	/**
	 * Store a parameter in the parameters table
	 * 
	 * @param name		parameter name
	 * @param o			parameter content 
	 * @param doStore	"true" if the parameter name is a TCS variable
	 */
	private void storeParameter( String name, Object o, boolean doStore ) {
		String formName_formated = null;
		
		// For TCS variables, keep the case of the part between the prefix and the last '.'
		if ( doStore ) {
			int begin = 0;
			int end = 0;
			// begin points just past the marker, and the increment skips one separator. For
			// "X_TCSVARIABLE.myVar.val", begin becomes 14 and end is 19, giving
			// "X_TCSVARIABLE.myVar.VAL".
			begin = name.toUpperCase().indexOf( "TCSVARIABLE".toUpperCase() ) + ( "TCSVARIABLE".length() );
			if ( begin > 0 && name.length() > (begin + 1) ) {
				begin++;
				end = name.lastIndexOf( "." );
				if ( end > begin ) {
					formName_formated = new StringBuffer()
							.append( name.substring( 0, begin ).toUpperCase() )
							.append( name.substring( begin, end ) )
							.append( name.substring( end ).toUpperCase() ).toString();
				}
			}
		}

		// Without a '.' after the middle segment, the whole name is upper-cased. The last value
		// stored under a key replaces any earlier one.
		if ( formName_formated == null ) {
			formName_formated = name.toUpperCase();
		}
		handleParameters.put( formName_formated, o );
	}

}
