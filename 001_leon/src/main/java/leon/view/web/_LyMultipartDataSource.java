/*
 * Presents a request body to the JavaMail multipart parser as a read-only DataSource with a fixed
 * name and content type; free() drops its stream references once parsing is finished.
 */
package leon.view.web;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import leon.view.setinterface.LyFreeInterface;

class _LyMultipartDataSource
implements DataSource, LyFreeInterface
	{
	public static final String
		__VERSION =
		  ("$Id: LyFileAttachmentHandler.java 41816 2012-12-19 15:18:30Z devuser2 $");
	
	protected InputStream    _iStream;
	protected String				_contentType;
	protected String				_name;    
	protected int						_length;
	protected byte[]  			_buffer;
	
	public _LyMultipartDataSource(String name, String contentType,InputStream iStream, int length)
		{
		super();
		_name = name;
		_contentType = contentType;
		_iStream = iStream;
		// Floors the length at 4096: an unknown length of -1 gives 4096, while 10000 stays 10000.
		_length = Math.max(4096, length);
		}
   public String getContentType()
     {
     return(_contentType);
     }
   public String getName()
     {
     return(_name);    
     }
   /**
    * Returns a new stream over _buffer when one is set, otherwise the constructor's stream itself,
    * which is null after free().
    */
   public InputStream getInputStream()
     throws IOException
    	{
    	if(_buffer== null)
    		return(_iStream);
    	else
    			{
    			return(new ByteArrayInputStream(_buffer));
    			}
     }
   public OutputStream getOutputStream()
     throws IOException
    	{
      throw(new UnsupportedOperationException("BF AppEngine : getOutputStream() not implemented in Multipart servlet reader."));
    	}
	public void free()
		{
		_buffer = null;
		_iStream = null;
		}	
	}
