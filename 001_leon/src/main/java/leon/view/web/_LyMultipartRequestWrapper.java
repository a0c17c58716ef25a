/*
 * Wraps an HttpServletRequest so that the form fields and uploaded files of a request body can be
 * read through the ordinary parameter methods. parseContent fills the _parameters table, either by
 * streaming items with commons-fileupload or, when that multipart check fails, by copying the
 * container's parameters and then parsing the body with JavaMail's MimeMultipart. File parts are
 * written by the LyFilePartWriter passed to setFilePartWriter, which must be set before parsing,
 * and their parameters receive the stored file's name. The parameter getters read only that table,
 * most other methods delegate to the wrapped request, and free releases the writer and the
 * environment.
 */
package leon.view.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.setinterface.LyFreeInterface;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

class _LyMultipartRequestWrapper
implements HttpServletRequest, LyFreeInterface
	{
	public static final String
		__VERSION =
		  ("$Id: LyFileAttachmentHandler.java 41816 2012-12-19 15:18:30Z devuser2 $");
	
	protected LyEnvironment _environment;
	protected HttpServletRequest _request;
	/**
	 * Values are either a String (streamed fields, stored file names) or a String[] (container
	 * parameters), and the getters accept both. Hashtable rejects null keys and values, and a
	 * repeated name keeps only the last value put.
	 */
	protected Hashtable<String,Object> _parameters;
	/**
	 * One writer serves all file parts: its setters are called again before each saveFile, so its
	 * getters describe only the most recent file.
	 */
	protected LyFilePartWriter _filePartWriter;
	
	
	public _LyMultipartRequestWrapper(LyEnvironment environment, HttpServletRequest request)		
	throws IOException
		{
		_request = request;
		_parameters = new Hashtable<String,Object>();
		_environment = environment;
		} // constructor
		
	public void parseContentStreaming()     
	throws IOException, FileUploadException
		{
		ServletFileUpload upload = new ServletFileUpload();
		
		FileItemIterator iter = upload.getItemIterator(_request);
		String EXTENSION = "File";
		while (iter.hasNext()) 
			{
			FileItemStream item = iter.next();
			// Opened before the branch because both field and file items are read from it; with
			// the streaming iterator, each item must be read before next() moves on.
			InputStream stream  = item.openStream();
		
			String fileName = item.getName();
			String paramName = item.getFieldName();
			
			if(item.isFormField())
				{
				// Streams.asString decodes with the platform default charset; a field sent twice
				// keeps its last value.
				_parameters.put(item.getFieldName(), Streams.asString(stream));
				}
			else
				{
				LyFilePartWriter writer = getFilePartWriter();
				
				// re-decode the client file name with the default charset
		        if (fileName != null )
		        	fileName = new String(fileName.getBytes(), LyString.DEFAULT_CHARSET);
		        
				// An empty name or "#" is stored as the parameter value and no file is saved; a
				// null name still goes to the writer.
				if ((fileName != null) && ((fileName.equals("")) || (fileName.equals("#"))))
					{
					_parameters.put(item.getFieldName(), fileName);
					}
				else
					{
					writer.setEnvironment(_environment);
					writer.setClientFileName(fileName);
					writer.setContentType(item.getContentType());
					// saveFile must run before the getServerFileName and getFileLocation calls
					// below, which read the result of this save.
					writer.saveFile(stream);
			
					// a parameter "xxxFile" also sets "xxx" to the stored file
					if (paramName.endsWith(EXTENSION)) {
						// Strips the suffix: "photoFile" has length 9, minus 4, which gives
						// "photo".
						String fieldParam = paramName.substring(0,
							paramName.length() - EXTENSION.length());
						String tmpDir =  _environment.getViewManager().getTemporaryDir();
						tmpDir = _environment.getString().expand(tmpDir);
						// A file stored under the expanded temporary directory gives the companion
						// parameter its server file name; a file stored anywhere else gives it the
						// writer's file location.
						if (!writer.getServerFileName().startsWith(tmpDir))
										_parameters.put(fieldParam, writer.getFileLocation());
								else
										_parameters.put(fieldParam, writer.getServerFileName());
					}  
			
					// Put last, so the field itself maps to the server file name even when the
					// companion received the location.
					_parameters.put(paramName, writer.getServerFileName());
             
					}   

				} // if-else                                                
			} // while
		}


	public void parseContent()     
	throws IOException, FileUploadException
		{
		DataSource datasource;
		MimeMultipart mimeReader;
		String EXTENSION = "File";

		// Auto-detect multipart content...
		boolean isMultipart = ServletFileUpload.isMultipartContent(_request);
		// Multipart bodies never reach the MimeMultipart code below; the rest of this method
		// handles only bodies that the fileupload check rejects.
		if (isMultipart)
			{
			parseContentStreaming() ;
			return;
			}
			
		try
			{				
			Enumeration<?> e;
			
			// Extract non-multipart parameters.
			e = _request.getParameterNames();
			if (e != null)
				{
				while(e.hasMoreElements())
					{
					String param = (String)e.nextElement();
					String[] value = _request.getParameterValues(param);
					if (value != null)
						{
						_parameters.put(param, value);
						}
					} // while
				} // if 
			// Built after the parameters are copied, with the remote address as the source name.
			datasource = this.dataSourceFactory(_request.getRemoteAddr(),
												_request.getContentType(),
					                       	    _request.getInputStream(),
					                       	    _request.getContentLength());
			// Parsing failures surface as MessagingException from the calls below and end in the
			// catch at the bottom.
			mimeReader   = new MimeMultipart(datasource);
			BodyPart bodyPart = null;			

			int partCount = mimeReader.getCount();
			            
			String contentDisposition = null;
			for(int i=0; i<partCount; i++)
				{
				bodyPart = mimeReader.getBodyPart(i);				
				String vals[] = bodyPart.getHeader("Content-Disposition");
				String paramName = null;
				contentDisposition = null;
				if ((vals != null) && (vals.length > 0))
					{
					contentDisposition = vals[0];
					// paramName stays null when the part has no Content-Disposition header or that
					// header has no name parameter.
					paramName = this.extractHeaderParameter(contentDisposition, "name");	
					}		
				
				// A part without a file name is a plain field whose content is stored through
				// toString(); unnamed fields are skipped because the table rejects null keys.
				if(bodyPart.getFileName()==null)
					{
					if (paramName != null)
						{
						String content = bodyPart.getContent().toString();
						_parameters.put(paramName, content);                
						}
					}
				else
					{
					String contentType, fileName;
					LyFilePartWriter writer;

					contentType = bodyPart.getContentType();					
					fileName = null;
					if (contentDisposition != null)
						{
						// The header's filename parameter takes precedence, and getFileName() is
						// used only when the header has none.
						fileName = this.extractHeaderParameter(contentDisposition, "filename");
						}
					if (fileName == null)
						{
						fileName = bodyPart.getFileName();
						}
                
			        // re-decode the client file name with the default charset
			        if (fileName != null )
			        	fileName = new String(fileName.getBytes(), LyString.DEFAULT_CHARSET);
				
					if ((fileName != null) && ((fileName.equals("")) || (fileName.equals("#"))))
						{
						_parameters.put(paramName, fileName);
						}
					else
						{
						writer = getFilePartWriter();
						writer.setEnvironment(_environment);
						writer.setClientFileName(fileName);
						writer.setContentType(contentType);
				
						writer.saveFile(bodyPart.getInputStream());                
					
						// a parameter "xxxFile" also sets "xxx" to the stored file
						if (paramName != null && paramName.endsWith(EXTENSION)) {
							String fieldParam = paramName.substring(0,
								paramName.length() - EXTENSION.length());
                                                        String tmpDir =  _environment.getViewManager().getTemporaryDir();
                                                        tmpDir = _environment.getString().expand(tmpDir);
                                                        if (!writer.getServerFileName().startsWith(tmpDir))
																_parameters.put(fieldParam, writer.getFileLocation());
														else
																_parameters.put(fieldParam, writer.getServerFileName());
						}  
						if (paramName != null)
							_parameters.put(paramName, writer.getServerFileName());
						} // else
					} // if-else
			
				} // for
			// Reached only when the loop finishes without an exception; it drops the data source's
			// stream references.
			if(datasource instanceof LyFreeInterface)
				{ ((LyFreeInterface)datasource).free();
				}
			} // try
		catch(MessagingException e)    
			{
			// Logged through the environment and not rethrown, so parameters already stored stay
			// readable.
			_environment.writeException(e);
			}          
			
		} // parseContent

	/**
	 * Finds param after the first ';' and returns its value with quotes turned into spaces and
	 * trimmed, or null when there is no ';', no match or no '='. Example: for form-data;
	 * name="doc"; filename="a.txt" and "name", the first ';' is at 9, the match at 11 follows a
	 * space, '=' is at 15, the next ';' is at 21, and substring(16,21) trims to doc.
	 */
	public String extractHeaderParameter(String headerLine, String param)
		{
		String value  = null;
		int i,j,k;

		i = headerLine.indexOf(";");
		if (i >= 0)
			{
			j = headerLine.indexOf(param, i);
			// Passes over matches inside a longer word: when looking for name, the occurrence
			// inside filename is preceded by 'e' and is skipped.
			while (j > 0 && headerLine.charAt(j-1) != ' ' && headerLine.charAt(j-1) != ';' && headerLine.charAt(j-1) != '\t')
				j = headerLine.indexOf(param, j + 1);
			if (j >=0)
				{
				j = headerLine.indexOf("=", j);				
				if (j >= 0)
					{
					k = headerLine.indexOf(";", j);				
					// The value runs up to the next ';', or to the end of the header for the last
					// parameter.
					if (k < 0)
						{
						value = headerLine.substring(j+1);					
						}
					else
						{
						value = headerLine.substring(j+1,k);					
						} // if-else
					value = value.replace('"', ' ').trim();					
					} // if
				} // if
			} // if                       
		return(value);
			
		} // extractHeaderParameter(String headerLine, String param)

	/**
	 * Overridable factory; parseContent passes the client's remote address as the data source
	 * name.
	 */
	public DataSource dataSourceFactory(String name, String contentType, InputStream iStream, int length)
		{
		return(new _LyMultipartDataSource(name, contentType, iStream, length));
		}
	public LyFilePartWriter getFilePartWriter()
		{
		return(_filePartWriter);
		}
	public void   setFilePartWriter(LyFilePartWriter filePartWriter){
		_filePartWriter = filePartWriter;
		}
	/**
	 * Leaves _request and _parameters in place, so the parameter getters still work after free;
	 * only the writer is released and the environment dropped.
	 */
	public void free()
		{
		_environment = null;
		if(_filePartWriter!= null)
			{
			_filePartWriter.free();
			_filePartWriter = null;
			}
		}	

	public String getAuthType(){
		return _request.getAuthType();
	}

	public long getDateHeader(String name){
		return _request.getDateHeader(name);
	}

	public String getHeader(String name){
		return _request.getHeader(name);
	}

	public Cookie[] getCookies(){
		return _request.getCookies();
	}

	public String getContextPath(){
		return _request.getContextPath();
	}

	public Enumeration<?> getHeaderNames(){
		return _request.getHeaderNames();
	}

	public Enumeration<?> getHeaders(String name){
		return _request.getHeaders(name);
	}

	public int getIntHeader(String name){
		return _request.getIntHeader(name);
	}

	public String getPathInfo(){
		return _request.getPathInfo();
	}

	public String getMethod(){
		return _request.getMethod();
	}

	public String getPathTranslated(){
		return _request.getPathTranslated();
	}

	public String getRemoteUser(){
		return _request.getRemoteUser();
	}

	public String getQueryString(){
		return _request.getQueryString();
	}

	public RequestDispatcher getRequestDispatcher(String path){
		return _request.getRequestDispatcher(path);
	}

	public String getRequestURI(){
		return _request.getRequestURI();
	}

	public StringBuffer getRequestURL(){
		throw new IllegalArgumentException("BF AppEngine : Extension in J2EE not*yet* activated");
	}

	public String getRequestedSessionId(){
		return _request.getRequestedSessionId();
	}

	public String getServletPath(){
		return _request.getServletPath();
	}

	public HttpSession getSession(){
		return _request.getSession();
	}

	public HttpSession getSession(boolean create){
		return _request.getSession(create);
	}

	public boolean isRequestedSessionIdFromCookie(){
		return _request.isRequestedSessionIdFromCookie();
	}

	public boolean isRequestedSessionIdFromURL(){
		return _request.isRequestedSessionIdFromURL();
	}

	public Principal getUserPrincipal(){
		return _request.getUserPrincipal();
	}

	public boolean isUserInRole(String role){
		return _request.isUserInRole(role);
	}

	public boolean isRequestedSessionIdFromUrl(){
		return _request.isRequestedSessionIdFromURL();
	}

	public boolean isRequestedSessionIdValid(){
		return _request.isRequestedSessionIdValid();
	}

	public Object getAttribute(String name){
		return _request.getAttribute(name);
	}

	public Enumeration<?> getAttributeNames(){
		return _request.getAttributeNames();
	}

	public String getCharacterEncoding(){
		return _request.getCharacterEncoding();
	}

	public void setCharacterEncoding(String enc) throws UnsupportedEncodingException{
		throw new IllegalArgumentException("BF AppEngine : Extension in J2EE not*yet* activated");
	}

	public int getContentLength(){
		return _request.getContentLength();
	}

	public String getContentType(){
		return _request.getContentType();
	}

	public ServletInputStream getInputStream() throws IOException{
		return _request.getInputStream();
	}

	public Locale getLocale(){
		return _request.getLocale();
	}

	public Enumeration<?> getLocales(){
		return _request.getLocales();
	}

	/**
	 * Returns the first element of a String[] value, null for an empty array or an unknown name,
	 * and a String value unchanged.
	 */
	public String getParameter(String name){
		Object param = _parameters.get(name);
		if (param instanceof String[]) {
			String[] vals = (String[]) param;
			if (vals.length > 0) {
				return vals[0];
			} else {
				return null;
			}
		} else {
			return (String)param;
		}
	}

	public Enumeration<?> getParameterNames(){
		// Lists the keys of the parsed table rather than the container's names, so it shows only
		// what parseContent stored.
		return _parameters.keys();
	}

	public Map<?, ?> getParameterMap(){
		throw new IllegalArgumentException("BF AppEngine : Extension in J2EE not*yet* activated");
	}

	public String[] getParameterValues(String name){
		Object param = _parameters.get(name);
		if (param == null) {
			return null;
		} else {
			if (param instanceof String[]) {
				return (String[]) param;
			} else {
				// A single String, such as a stored file name, is wrapped in a one-element array.
				String[] values = new String[1];
				values[0] = (String) param;
				return values;
			} 
		}
	}

	public String getProtocol(){
		return _request.getProtocol();
	}

	public String getScheme(){
		return _request.getScheme();
	}

	public String getServerName(){
		return _request.getServerName();
	}

	public int getServerPort(){
		return _request.getServerPort();
	}

	public BufferedReader getReader() throws IOException{
		return _request.getReader();
	}

	public String getRemoteAddr(){
		return _request.getRemoteAddr();
	}

	public String getRemoteHost(){
		return _request.getRemoteHost();
	}

	public int getRemotePort(){
		return _request.getRemotePort();
	}

	public String getLocalName(){
		return _request.getLocalName();
	}

	public String getLocalAddr(){
		return _request.getLocalAddr();
	}

	public int getLocalPort(){
		return _request.getLocalPort();
	}

	public void removeAttribute(String key) throws IllegalStateException{
		_request.removeAttribute(key);
	}

	public void setAttribute(String key, Object o) throws IllegalStateException{
		_request.setAttribute(key,o);
	}

	public boolean isSecure(){
		return _request.isSecure();
	}

	public String getRealPath(String path){
		return _request.getRealPath(path);
	}

}
