/*
 * Wraps a JFileChooser as an open dialog that selects either files or directories according to a
 * LyFile.Type. It starts in a given folder, or else in the folder remembered from the last
 * getDirectory call. Callers construct it, call show, and on approval read getFile or
 * getDirectory. The static _lastDirectory is shared by all instances, and only getDirectory
 * updates it. An optional space-separated pattern string becomes a filter that accepts folders and
 * names ending in each pattern's extension.
 */
package leon.view.win.swing.component;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import leon.misc.LyString;
import leon.view.LyFile;

//////////////////////////////////////////////////////////////////////////////////////////////////
public class LyJFileDialog
//////////////////////////////////////////////////////////////////////////////////////////////////
{

  public static final String __VERSION = "$Id: LyJFileDialog.java 33981 2012-01-31 13:47:29Z bangiole $";

  public static final int TYPE_TEXT = 0;
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_AUDIO = 2;
  public static final int TYPE_VIDEO = 3;
  public static final int TYPE_DIRECTORY = 4;

  /**
   * Shared by every dialog. It is null until the first getDirectory call, and it is read by each
   * new dialog built without a directory.
   */
  protected static String _lastDirectory = null;

  protected LyFile.Type _type;
  Frame _parent;
  protected JFileChooser _chooser;

//////////////////////////////////////////////////////////////////////////////////////////////////
  public LyJFileDialog(Frame parent,
                       String title,
                       LyFile.Type type,
                       String directory,
                       String filter)
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    int typeSelector;
    _parent = parent;
    _chooser = new JFileChooser();
    // si le type est DIRECTORY, on selectionne les repertoires uniquement !
    if(type == LyFile.Type.DIRECTORY)
    { typeSelector = JFileChooser.DIRECTORIES_ONLY; }
    else typeSelector = JFileChooser.FILES_ONLY;
    // DIRECTORY limits selection to folders. Every other type, including null, allows files only.
    _chooser.setFileSelectionMode(typeSelector);
    // The dialog type is fixed to open, matching the showOpenDialog call in show.
    _chooser.setDialogType(JFileChooser.OPEN_DIALOG);

    if(title != null) _chooser.setDialogTitle(title);

    _type = type;

    // An explicit directory wins over the remembered one. With neither, the chooser keeps its own
    // default starting folder.
    if(directory == null) directory = _lastDirectory;

    if(directory != null)
    {
      File dir = new File(directory);
      setDirectory(dir);
    }

    if(filter != null) _chooser.setFileFilter(new _FileFilter(filter));

  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public int show()
//////////////////////////////////////////////////////////////////////////////////////////////////
  { return _chooser.showOpenDialog(_parent); }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public String getDirectory()
//////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // Returns the selected entry when it is a folder, and otherwise the folder the chooser was
    // showing. In both cases the shown folder is remembered for later dialogs. It expects show to
    // have been approved, so that a selected file exists.
    File dir = _chooser.getSelectedFile();
    if (dir.isDirectory())
	 {
      _lastDirectory = _chooser.getCurrentDirectory().getPath();
		return dir.getPath();
	 }
	 else
	 {
      _lastDirectory = _chooser.getCurrentDirectory().getPath();
		return _chooser.getCurrentDirectory().getPath();
    }
  }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public String getFile()
//////////////////////////////////////////////////////////////////////////////////////////////////
  { return _chooser.getSelectedFile().getPath(); }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setFile(File file)
//////////////////////////////////////////////////////////////////////////////////////////////////
  { _chooser.setSelectedFile(file); }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void setDirectory(File file)
//////////////////////////////////////////////////////////////////////////////////////////////////
  { _chooser.setCurrentDirectory(file); }
  ////////////////////////////////////////////////////////////////////////////////////////////////
  class _FileFilter extends FileFilter
  ////////////////////////////////////////////////////////////////////////////////////////////////
  {
    String _filter;
    String[] _filters;

    _FileFilter(String filter)
    {
      _filter = filter;
      // The pattern string is split on spaces, and getDescription shows it as it was given.
      _filters = LyString.stringToList(filter,
                                       " ");
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean accept(File f)
//////////////////////////////////////////////////////////////////////////////////////////////////
    {
      // Folders always pass, so the user can still navigate into them.
      if(f.isDirectory()) return(true);

      String name = f.getName();
      int n = _filters.length;

      for(int i=0;i<n;i++)
      {
        // Only the part from the first dot onward is compared, so "*.txt" becomes ".txt" and
        // "*.tar.gz" becomes ".tar.gz". Patterns without a dot are ignored.
        int pos = _filters[i].indexOf(".");

        if(pos >= 0)
        {
          String filter = _filters[i].substring(pos);

          // A name matches only in the pattern's own case or in all uppercase. For example, ".txt"
          // accepts a.txt and A.TXT but not a.Txt.
          if((name.endsWith(filter)) || (name.endsWith(filter.toUpperCase())))
          {
            return(true);
            }
        }
      }

      return(false);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
    public String getDescription()
//////////////////////////////////////////////////////////////////////////////////////////////////
    {
      return(_filter);
    }
  }
}
