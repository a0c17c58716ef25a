package leon.view.web;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.view.setinterface.LyFreeInterface;

import org.apache.commons.fileupload.FileUploadException;

/**
*  Reads and extracts file attachments uploaded by the client.
*  
*/
public class LyFileAttachmentHandler implements LyFreeInterface  {


public static final String __VERSION = "$Id: LyFileAttachmentHandler.java 41816 2012-12-19 15:18:30Z devA $";

  protected LyEnvironment _environment = null;
  protected HttpServletRequest _request = null;

  protected _LyMultipartRequestWrapper _internalRequest;
  
  
  //
  // MEMBERS
  //
  protected String _attachmentDirectory = null;

  //
  // SETTERS & GETTERS
  //

  public void setEnvironment(LyEnvironment environment) {

    _environment = environment;
  }

  public void setRequest(HttpServletRequest request) {

    _request = request;
  }


  /** 
   * Parse request multipart content, split into parse data (textFields, select, option ...) and file attachement. 
   * 
   * Attached files are written in {@link #_attachmentDirectory} directory.
   */  
  public void parseContent() throws IOException, FileUploadException {

    getParameterPartRequest(); // _internalRequest is created if needed.

    // Copies the current request in only when the wrapper holds none, so a request given to the
    // wrapper at creation is kept.
    if (_internalRequest._request == null) {

      _internalRequest._request = _request;

    }
    _internalRequest.parseContent();
  }


  /**
  * Returns the internal multipart request wrapper, creating it if needed.
  */
  public HttpServletRequest getParameterPartRequest() throws IOException {

    if (_internalRequest == null) {

      _internalRequest = new _LyMultipartRequestWrapper(_environment, _request);
      _internalRequest.setFilePartWriter(filePartWriterFactory());
    }


    return _internalRequest;
  }


  public LyFilePartWriter filePartWriterFactory() throws IOException {

    LyFilePartWriter fp = new LyFilePartWriter();

    // The directory is copied into the writer now; a later setAttachmentDirectory on this handler
    // does not reach an existing writer.
    fp.setAttachmentDirectory(getAttachmentDirectory());
    return fp;
  }


  /**
   * Needs the wrapper to exist: before parseContent or getParameterPartRequest, or after free,
   * this throws NullPointerException.
   */
  public LyFilePartWriter getFilePartWriter() {

    return _internalRequest.getFilePartWriter();
  }



  public String getEncodingType() {

    return LyWebConstants.CONTENT_MULTIPART;
  }

  public String getAttachmentDirectory() {

    return _attachmentDirectory;
  }

  public void setAttachmentDirectory(String attachmentDirectory) {

    _attachmentDirectory = attachmentDirectory;
  }



  public void free() {

    _environment = null;
    _request = null;
    _attachmentDirectory = null;
    
    // The wrapper is freed and dropped, so a later call builds a fresh one with a new writer.
    if (_internalRequest != null) {
      _internalRequest.free();
      _internalRequest = null;
    }
  }
}
