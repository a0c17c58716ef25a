/*
 * Reads the property files of an imported application. It looks in the properties folder under the
 * application's package path, and if that folder cannot be listed, it falls back to the properties
 * folder of the base directory. Lines naming LY_APPLICATION are dropped from imports.
 */
package eu.w4.ac.tools.properties.peer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Properties connection : resources will be loaded from <b>importId</b> application folder
 */
public class ImportPropertiesConnection extends PropertiesConnection
{
  
  public ImportPropertiesConnection(LyApplication application, String baseDirectory, String importId)
  {
    // The base directory also serves as the application base directory.
    super(application, baseDirectory, baseDirectory, importId);
  }
  
  /** The open application's own labels (AppPropertiesDataProvider), which keep its name. */
  boolean _keepName;

  /** The imported application's labels, but its name (LY_APPLICATION), which would name the application it joins. */
  @Override
  public Vector<String> readFile(LyClass peerClass)
  {
    Vector<String> lines = super.readFile(peerClass);
    if (lines != null && !_keepName)
      lines.removeIf(line -> line.contains(PropertiesDataProvider.FIELD_SEP + "LY_APPLICATION" + PropertiesDataProvider.FIELD_SEP));
    return lines;
  }

  @Override
  protected List<String> getFilesName(LyClass peerClass) 
  {
    LyEnvironment environment = _application.getEnvironment();
    String name = peerClass.getName();
    int pos = _importId.lastIndexOf('.');
    // Example: the import id com.acme.app gives the suffix app, so the strings class searches with
    // the name strings_app. An id without dots is used whole.
    String id = _importId.substring(pos + 1);
    Vector<String> result = new Vector<String>();
    String path = getPath();
    String sep = environment.getString().FILE_SEPARATOR;
    name = peerClass.getName() + "_" + id;
    String directory = getPath() + sep + LyString.replace(_importId, ".", sep) + sep + "properties";
    File dir = new File(directory);
    String[] files = dir.list(new _PropertiesFileFilter(name));
    // File.list returns null only when the folder cannot be listed. An existing empty folder gives
    // an empty list, and no fallback is tried.
    if(files != null)
    {
      result.addAll(Arrays.asList(files));
    }
    else
    {
      // In the fallback, the suffix becomes the last folder name of the base path, and the search
      // looks in that path's properties folder.
      name = peerClass.getName() + "_" + path.substring(path.lastIndexOf(sep) + 1);
      directory = path + sep + "properties";
      dir = new File(directory);
      files = dir.list(new _PropertiesFileFilter(name));
      if(files != null)
        result.addAll(Arrays.asList(files));
    }
    return result;
  }
}
