package eu.w4.ac.command;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * This class allows the creation of a Jar.
 */
public class JarCreator 
{
  /****************************************************************************
   * CONSTANT DECLARATIONS
   ****************************************************************************/
  /**
   * Directory to put manifest file
   */
  protected static final String MANIFEST_DIR = "META-INF/";

  /****************************************************************************
   * ATTRIBUTES
   ****************************************************************************/
  /**
   * Jar stream
   */
  protected ZipOutputStream _out;
  
  /**
   * Name of Jar
   */
  protected String _name;
  
  /**
   * Environment
   */
  protected LyEnvironment _environment;

  /****************************************************************************
   * CONSTRUCTORS
   ****************************************************************************/
  /**
   * Constructor without manifest
   */
  public JarCreator(File jarFile, LyEnvironment environment)
                                                      throws IOException
  {
    // A null file opens no stream; only close() handles that state, and every add method needs
    // _out.
    if ( jarFile != null )
    {
      // The name only appears in trace messages.
      _name = jarFile.getName();
      _out = new JarOutputStream(new FileOutputStream(jarFile));
    }
    _environment = environment;
  }
  
  /****************************************************************************
   * PUBLIC METHODS
   ****************************************************************************/
  /**
   * Add manifest, preceded by its directory entry.
   *
   * @param manifest Manifest
   */
  public void addManifest(Manifest manifest)
                  throws IOException
  {
    // first add dir entry
    ZipEntry entry = new ZipEntry(MANIFEST_DIR);
    // Call this before any other add. JarInputStream only finds the manifest when META-INF/ and
    // MANIFEST.MF are the first entries.
    entry.setTime(System.currentTimeMillis());
    // STORED entries must carry their size and CRC before putNextEntry; an empty entry has size 0
    // and CRC-32 0.
    entry.setMethod( ZipEntry.STORED );
    entry.setSize( 0 );
    entry.setCrc(0L);
    _out.putNextEntry(entry);
    _out.closeEntry();

    // then add manifest itself
    entry = new ZipEntry( MANIFEST_DIR + "MANIFEST.MF");
    entry.setTime(System.currentTimeMillis());
    // The manifest entry keeps the default DEFLATED method, so its size and CRC are filled in when
    // the entry is closed.
    _out.putNextEntry(entry);
    manifest.write(_out);
    _out.closeEntry();
    
    _environment.logTrace("JAR " + _name + " adding Manifest");
  }
  
  /**
   * Add one dir entry
   */
  public void addDirectory(String name)
                    throws IOException
  {
    // Directory entries must end with "/" to be read back as directories.
    String storedName = formatName(name);
    if(!storedName.endsWith("/"))
      storedName += "/";

    ZipEntry entry = new ZipEntry(storedName);
    entry.setTime(System.currentTimeMillis());
    entry.setMethod( ZipEntry.STORED );
    entry.setSize( 0 );
    entry.setCrc(0L);
    try
    {
    	// putNextEntry raises ZipException for a name already in the archive. The entry is skipped
    	// with a warning, so adding the same directory twice only logs.
    	_out.putNextEntry(entry);
    } catch( ZipException e)
    {
    	_environment.logWarning(e.getMessage()+"( entry = "+storedName+")");
    	return;
    }
    _out.closeEntry();
    
    _environment.logTrace("JAR " + _name + " adding directory: "  + storedName);
  }
  
  /**
   * Add all files of a directory and subdirectories.
   */
  public void addFilesRecursive(File directory,
                                String  alias,
                                String  filter,
                                boolean addDir)
                           throws IOException
  {
    // First add the files 
    addFiles(directory, alias, filter, addDir);

    // Has it sub-directories?
    if ((directory.exists())&&(directory.isDirectory()))
    {
      // Recursion visits every subdirectory whatever the filter, because the filter itself refuses
      // directories.
      File[] filenames = directory.listFiles();
      if ((filenames != null) && (filenames.length > 0))
      {
        for(int i=0; i<filenames.length; i++)
        {
          File current = filenames[i];
          if (current == null)
          {
            continue;	
          }
          if (current.isDirectory())
          {
            // The alias is joined with the platform separator; formatName turns it into "/" later.
            addFilesRecursive(current, alias+File.separator+current.getName(), filter, addDir);
          }
        }
      }    
    }
  }

  /**
   * Add all files of a directory.
   */
  public void addFiles(File   directory, 
                       String alias, 
                       String filter)
                throws IOException
  {
    addFiles(directory, alias, filter, true, null, null);		
  }
  
  /**
   * Add all files of a directory.
   */
  public void addFiles(File    directory, 
                       String  alias, 
                       String  filter,
                       boolean addDir)
                throws IOException
  {
    addFiles(directory, alias, filter, addDir, null, null);		
  }
  
  /**
   * Add all files of a directory.
   * 
   * @param directory 
   *            Directory where to search
   * @param alias 
   *            Destination path
   * @param filter 
   *            Filter
   * @param addDir 
   *            Should add the directory entry in the archive ?
   * @param allowedPrefix
   *            Array of allowed prefix (null if it's ok for all prefix)
   * @param ignoredPrefix
   *            Array of ignored prefix.
   * @throws
   *            IOException.
   */
  public void addFiles(File    directory, 
                       String  alias, 
                       String  filter,
                       boolean addDir,
                       String[] allowedPrefix,
                       String[] ignoredPrefix)
                throws IOException
  {
    // Directories never pass this filter, so filenames holds plain files only.
    _JarFileFilter fileFilter = new _JarFileFilter(filter);
    
    if ((directory.exists())&&(directory.isDirectory()))
    {
      String directoryPath = directory.getAbsolutePath();
      String[] filenames = directory.list(fileFilter);
      String directoryName = formatName(alias);
      
      // A directory entry is written only when at least one file matches and the alias is not
      // empty. An empty alias puts the files at the archive root.
      if ((filenames.length != 0)&&( !directoryName.equals("") ) && (addDir) )
      {
        addDirectory(directoryName);
      }
      for(int j=0; j<filenames.length;j++)
      {
        String fileName = filenames[j];
        boolean ignoreCurrentFile = true;
        
        // A null allowedPrefix admits every name; a non-null empty array admits none.
        if (allowedPrefix != null)
        {
          for(int i=0;i<allowedPrefix.length;i++)
          {
            if (fileName.startsWith(allowedPrefix[i]))
            {
              ignoreCurrentFile = false;
              break;
            }
          }
        }
        else
        {
          ignoreCurrentFile = false;
        }

        if (!ignoreCurrentFile)
        {
          // Maybe excluded ?
          ignoreCurrentFile = false;
          // Exclusion wins over inclusion. With allowed {"ly"} and ignored {"lyTest"},
          // "lyTest.class" is dropped and "lyMain.class" is kept.
          if (ignoredPrefix != null)
          {
            for(int i=0;i<ignoredPrefix.length;i++)
            {
              if (fileName.startsWith(ignoredPrefix[i]))
              {
                ignoreCurrentFile = true;
                break;
              }
            }
          }
          
          if (!ignoreCurrentFile)
          {
            String src = directoryPath+File.separator+fileName;
            String fileAlias = alias+File.separator+fileName;
            fileAlias = formatName(fileAlias);

            File srcFile = new File(src);
            // The file may have gone since the listing; such names are skipped.
            if (srcFile.exists())
            {
              addFile(srcFile, fileAlias);
          }
          }
        }
      }
    }
  }
  
  /**
   * Add one file to a destination path
   * 
   * @param file 
   *            File content to add
   * @param name 
   *            Destination path
   * @throws
   *            IOException.
   */
  public void addFile(File   file,
                      String name)
               throws IOException
  {
    boolean isDir = file.isDirectory();
    String alias = formatName(name);
    
    if( isDir && (!alias.endsWith("/")))
    	alias += "/";
    
    ZipEntry entry = new ZipEntry(alias);
    
    // Keeps the source file's modification time rather than the packing time.
    entry.setTime(file.lastModified());
    long size = isDir ? 0 : file.length();
    // Empty files and directories are STORED with size and CRC 0, since the stream needs those
    // values up front. Other files are DEFLATED and measured on close.
    if( size == 0 )
    {
      entry.setMethod( ZipEntry.STORED );
      entry.setSize( 0 );
      entry.setCrc(0L);
    }
    try
    {
    // A duplicate name is skipped with a warning before the file is opened, so nothing is written
    // for it.
    _out.putNextEntry(entry);
    } catch( ZipException e)
    {
    	_environment.logWarning(e.getMessage()+ "(Entry = "+ alias+")");
      return;
    }
    _environment.logTrace("JAR " + _name + " adding file: " + alias);

    if (isDir)
    {
      _out.closeEntry();
      return;
    }

    byte[] buf = new byte[1024];
    InputStream is = new BufferedInputStream(new FileInputStream(file));
    try
    {
      int len;
      while ((len = is.read(buf, 0, buf.length)) != -1)
      {
        _out.write(buf, 0, len);
      }
    }
    finally
    {
      is.close();
    }
    _out.closeEntry();
  }
  
  /**
   * Add one file to a destination path
   * @param buffer String buffer content to add (meant to be text)
   * @param name destination path
   * @throws IOException
   */
  public void addFile(StringBuffer buffer, String name) throws IOException 
  {
	  // Null or empty text adds no entry at all.
	  if (buffer == null) return;
	  
	  String result = buffer.toString();
	  
	  if (result == null || result.length() == 0)
		  return;
	  
      String alias = formatName(name);

      ZipEntry entry = new ZipEntry(alias);
      entry.setTime(System.currentTimeMillis());

      try
      {
    	  _out.putNextEntry(entry);
      } catch( ZipException e)
      {
    	  _environment.logWarning(e.getMessage());
        return;
      }
      
      _environment.logTrace("JAR " + _name + " adding file: " + alias);

      byte[] buf = new byte[1024];
      // Text is encoded as UTF-8, independent of the platform default charset.
      InputStream is = new ByteArrayInputStream(buffer.toString().getBytes("UTF-8"));
      int len;
      while ((len = is.read(buf, 0, buf.length)) != -1) 
      {
        _out.write(buf, 0, len);
      }
      
      is.close();
      _out.closeEntry();
  }
  
  /**
   * Close.
   */
  public void close()
             throws IOException
  {
    if ( _out != null )
    {
      // Closing writes the zip central directory; an archive that was never closed cannot be read.
      _out.close();
    }
  }

  /**
   * Replaces all file separators by "/" for names that will be packed into the Jar.
   */
  protected String formatName(String name)
  {
    // Entry names use "/" whatever the platform: "lib\a.jar" becomes "lib/a.jar" on Windows, and
    // elsewhere the name is unchanged.
    return LyString.replace(name, File.separator, "/");
  }

  /****************************************************************************
   * INNER CLASSES
   ****************************************************************************/
  /**
   * Class used to filter against a set of file extensions.
   */
  protected class _JarFileFilter
              implements FilenameFilter
  {
    /**
     * Joker token (to select all extensions)
     */
    protected static final String JOKER_TOKEN = "*";

    /**
     * All extensions separator
     */
    protected static final String EXTENSION_SEP = ";";

    /**
     * The list of all extensions
     */
    protected String[] _extensions;

    /**
     * True if joker is used to select extensions
     */
    protected boolean _hasJoker;

    /**
     * Constructor
     */
    public _JarFileFilter()
    {
      // With no extensions this filter accepts nothing.
      _extensions = null;
      _hasJoker = false;
    }

    /**
     * Constructor
     */
    public _JarFileFilter(String extensions)
    {
      if (extensions != null)
      {
        // The filter string lists extensions without dots, separated by ";", e.g.
        // "class;properties".
        _extensions = LyString.stringToList(extensions, EXTENSION_SEP);
  
        for(int i=0; i<_extensions.length; i++)
        {
          String extension = _extensions[i];
  
          if (extension.equals(JOKER_TOKEN))
          {
            // A "*" anywhere in the list accepts every plain file.
            _hasJoker = true;
            break;
          }
        }
      }
    }

    /**
     * Accept or refuse ?  Don't take directories into account
     */
    public boolean accept(File dir, String name)
    {
      if (name == null)
        return false;
      
      // Check that current file isn't a directory.
      String path = dir.getAbsolutePath();
      String filePath = path+File.separator+name;
      File file = new File(filePath);
      // Names are checked against the disk; names that vanished or are directories are refused.
      if ( !file.exists() )
        return false;
      
      if( file.isDirectory() )
    	  return false;
      
      file = null;
      
      // A null filter string leaves no extensions, so nothing is accepted.
      if (_extensions == null)
      {
        return false;
      }
      
      if (_hasJoker)
      {
        return true;
      }
  
      // Only the file name is lowercased, so extensions must be given in lower case. "xml" matches
      // "A.XML", while "XML" matches nothing.
      name = name.toLowerCase();
      for(int i=0; i<_extensions.length; i++)
      {
        // The dot is added here, so "ml" does not match "a.xml".
        String extension = "." + _extensions[i];
        if (name.endsWith(extension))
        {
          return true;
        }
      }
      return false;
    }
  }
}
