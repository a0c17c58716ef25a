package leon.view.web;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.view.setinterface.LyFreeInterface;

/**
 *  A component used by {@link LyFileAttachmentHandler} to write file attachment in server file-system.
 *  {@link LyFilePartWriter} saves attached file uploaded by client into an internal temporary file
 *  <code> fileName.tmp </code>.
 *  
 *  <p>When read operation is complete, the caller can decide to keep
 *  attached file or not with {@link #commit(boolean)}.
 *  To commit, {@link LyFilePartWriter} overwrites any previous file attachment 
 *  with the temporary file.
 *  <p>
 *  When the attachment directory is the temporary directory, the file is written
 *  directly as a temporary file and is not committed.
 */
public class LyFilePartWriter implements LyFreeInterface 
{

  public static final String __VERSION = "$Id: LyFilePartWriter.java 33204 2011-11-18 14:49:18Z devB $";

  protected LyEnvironment _environment  = null;

  /** Client file name (with path). */
  protected String _clientFileName;
  /** Server file name (with path). */
  protected String _serverFileName;
  /** Attached file content type. */
  protected String _contentType;
  /** Directory where attachments are written. */
  protected String _attachmentDirectory;

  
  public void setEnvironment(LyEnvironment environment) {

    _environment = environment;
  }

  
  /**
   * Copy file attachment data, from client inputstream, in Server file tmp 
   * as it arrives (by copying) : <code> fileName.tmp</code>
   */
  public void saveFile(InputStream iStream) throws IOException {
    
    // The server name is computed once from the client name; computeServerFileName throws
    // IllegalArgumentException when no client name is set.
    if (getServerFileName() == null) {
      computeServerFileName();
    }


    String fileName = getServerFileName();

    if (fileName == null) {
      _environment.logError(new StringBuilder("LyFilePartWriter : can not save client file : ")
                                               .append(getClientFileName())
                                               .append(" server filename is null (undefined).")
                                               .toString());
      return;
    }
    
    File file;
    
    // If this file is for temp, we create a tmp file of it.
    if (_environment.getViewManager().getTemporaryDir().equals(_attachmentDirectory)) {
      
      fileName = fileName.replace('\\', '/');
      String suffix = null;
      
      fileName = fileName.replace('\\', '/');
      int index = fileName.lastIndexOf('/');
      
      if (index >= 0) {
        fileName = fileName.substring(index + 1);
      }
      
      index = fileName.lastIndexOf('.');
      
      // A suffix is split off only when at least three characters follow the dot: "photo.jpeg"
      // gives prefix "photo" and suffix ".jpeg", while "x.gz" stays whole with no suffix.
      if (index >= 0 && fileName.length() - index > 3) {
        suffix = fileName.substring(index);
        fileName = fileName.substring(0, index);
      }
      
      // Pads short prefixes to at least three characters, e.g. "a" becomes "atmp".
      if (fileName.length() < 3) {
        fileName = fileName + "tmp";
      }
      
      File attachDir = new File(_attachmentDirectory);
      
      if (!attachDir.exists()) {
        attachDir.mkdirs();
      }
        
      LyFileTools tools = new LyFileTools(_environment);
      file = tools.createTempFile(fileName, suffix, attachDir, true);
      
      // From here the server name is the generated file's absolute path, which getFileLocation and
      // commit then use.
      setServerFileName(file.getAbsolutePath());    
    }
    else {
      // Data goes to a ".tmp" companion; commit(true) later renames it to the server name.
      file = new File(fileName + ".tmp");
    }
      
    String parentPath = file.getParent();
    
    if (parentPath != null) {
    
      File dir = new File(parentPath);
      
      if (!dir.exists()) {
        dir.mkdirs();
      }
    }


    // One byte is read first to tell an empty upload apart; it still yields an empty file, and
    // createNewFile leaves an existing one untouched.
    int value = iStream.read();

    if (value < 0) {

      //Empty file
      file.createNewFile();

      // Close the input stream
      try {
        iStream.close();
      }
      catch (IOException exc) {
      }
      return;
    }


    OutputStream oStream = null;

    try {

      oStream = new BufferedOutputStream(new FileOutputStream(file));

      // The byte already read is written before the next read, so none is lost.
      while (value >= 0) {
        oStream.write(value);
        value = iStream.read();
      }

      oStream.close();
      oStream = null;
    }
    finally {

      if (oStream != null) {

        // Close errors are ignored here, after an error that is already being raised.
        try {
          oStream.close();
        }
        catch (IOException exc) {
        }
      }

      // The client stream is closed as well and cannot be read again.
      try {
        iStream.close();
      }
      catch (IOException exc) {
      }
    }

    if (_environment != null) {

      _environment.logTrace(new StringBuilder("LyFilePartWriter : File : ")
                                             .append(getClientFileName())
                                             .append(" was successfully saved as : ")
                                             .append(file.getAbsolutePath())
                                             .toString());
    }
  }



  /**
  * Keeps or discards the temporary file. If it is kept, any previous server
  * file is overwritten at this time, otherwise the temporary file is deleted.
  */
  public void commit(boolean keep) throws IOException {

    String fileName = getServerFileName();
  
    if (fileName == null) {
      return;
    }

    // Files in the temporary directory are not committed.
    if (_environment != null && _environment.getViewManager() != null) {
      
      String tmpDir = _environment.getViewManager().getTemporaryDir();
      // Expanded because stored server names are expanded; a name under this prefix was written
      // directly and has no ".tmp" companion.
      tmpDir = _environment.getString().expand(tmpDir);
      
      if (fileName.startsWith(tmpDir)) {
        return;
      }
    }

    File tmpFile = new File(fileName + ".tmp");


    // Discarding removes only the ".tmp" file; an existing server file is left as is.
    if (!keep) {

      if (tmpFile.exists()) {
        tmpFile.delete();
      }


      if (_environment != null) {
        _environment.logTrace(new StringBuilder(" LyFilePartWriter COMMIT delete temporary file : ")
                                                .append(tmpFile)
                                                .toString());
      }
      
      return;
    }


    // Also reached on a second commit(true), since the first renamed the ".tmp" file away.
    if (!tmpFile.exists()) {

      if (_environment != null) {
        _environment.logTrace(new StringBuilder("LyFilePartWriter : can't commit. file not found : ")
                                               .append(tmpFile)
                                               .toString());
      }
      return;
    }

    File serverFile = new File(fileName);

    if (serverFile.exists()) {
      if (_environment != null) {
        _environment.logTrace(new StringBuilder("LyFilePartWriter : Server file already exists. Overwriting in commit : ")
                                               .append(serverFile)
                                               .toString());
      }

      // Deleted first because File.renameTo may fail on some platforms when the target exists.
      serverFile.delete();
    }
    tmpFile.renameTo(serverFile);


    if (_environment != null) {
      _environment.logTrace(new StringBuilder("LyFilePartWriter : Committed : ")
                                              .append(tmpFile)
                                              .append(" to ")
                                              .append(serverFile)
                                              .toString());
    }
  }



  public void free() {

    _environment = null;

    _clientFileName = null;
    _serverFileName = null;
    _contentType = null;
  }




  public String getClientFileName() {

    return _clientFileName;
  }

  public void setClientFileName(String fileName) {

    _clientFileName = fileName;
  }



  public String getServerFileName() {

    return _serverFileName;
  }


  /**
   * Returns the expanded short name (without path) of the server file.
   */
  public String getFileLocation() {

    String fileLocation;

    fileLocation = getServerFileName();

    // Needs a server name and an environment. Example: "C:\docs\__5__a.jpg" gives "__5__a.jpg"
    // before expansion.
    fileLocation = fileLocation.replace('\\', '/');
    
    String shortName;

    int i = fileLocation.lastIndexOf('/');

    if (i >= 0) {
      shortName = fileLocation.substring(i + 1);
    }
    else {
      shortName = fileLocation;
    }

    return _environment.getString().expand(shortName);
  }


  /**
   * Compute server fileName from file attachment clientFileName.
   * Client fileName <code>c:/user/toto/fileClient.jpg</code>
   * is transformed to server fileName <code>attachmentDirectory/fileClient.jpg</code>
   * when the attachment directory is the temporary directory, otherwise to
   * <code>LY_APP_DOC_DIR/attachmentDirectory/__time__fileClient.jpg</code>
   * (backslash are replaced by slash)
   */
  public void computeServerFileName() {

    if (_clientFileName == null) {
      throw new IllegalArgumentException("BF AppEngine : Can not compute server fileName.");
    }

    // Normalised in place, so getClientFileName returns the slash form afterwards; only the last
    // segment is kept, e.g. "c:/user/a.jpg" gives "a.jpg".
    _clientFileName = _clientFileName.replace('\\', '/');
    
    String shortName;

    int i = _clientFileName.lastIndexOf('/');

    if (i >= 0) {
      shortName = _clientFileName.substring(i + 1);
    }
    else {
      shortName = _clientFileName;
    }

    if (_environment.getViewManager().getTemporaryDir().equals(_attachmentDirectory)) {
      setServerFileName(_environment.getString().expand(_attachmentDirectory + "/" + shortName));
    }
    else {
      String docDir = _environment.getEnv("LY_APP_DOC_DIR");
      String fileDir = docDir + "/" + _attachmentDirectory;
      // The millisecond time keeps repeated uploads of one client name apart, e.g.
      // "__<millis>__a.jpg"; two uploads in the same millisecond get the same name.
      setServerFileName(_environment.getString().expand(fileDir + "/" + "__" + new Date().getTime() + "__" + shortName));
    }
  }

  public void setServerFileName(String fileName) {

    _serverFileName = fileName;
  }



  public String getContentType() {

    return _contentType;
  }

  public void setContentType(String contentType) {

    _contentType = contentType;
  }



  public String getAttachmentDirectory() {

    return _attachmentDirectory;
  }

  public void setAttachmentDirectory(String attachmentDirectory) {

    _attachmentDirectory = attachmentDirectory;
  }
}
