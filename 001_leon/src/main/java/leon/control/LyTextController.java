/*
 * Shows a text file's content in an area view and keeps it current. setFile reads the file,
 * falling back to a classpath resource, into a text field made by the builder. A background
 * _LyRefreshThread re-reads the file at each interval when its length has changed, and hands the
 * new text to the GUI thread through the view manager. The command constructors start a process
 * whose output and error go to a random-named file under LY_DATA_DIR, then poll that file every 50
 * ms until the process ends. free stops the thread, aborts the process and deletes that file.
 */
package leon.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;

import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.app.LySession;
import leon.app.behaviorinterface.LyTextBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyTextBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyProcessViewer;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class LyTextController extends LyAreaController
{
  public static final String __VERSION =
    "$Id: LyTextController.java 31261 2011-05-31 14:45:11Z asmith $";

  /**
   * Resolved, variable-expanded path of the displayed file; null or empty means no refresh thread
   * is started.
   */
  protected String                _file;
  /**
   * Refresh period in milliseconds; 0 means no refresh thread.
   */
  protected int                   _interval;
  protected _LyRefreshThread      _refreshingThread;
  /**
   * Last file length seen by refreshFile; the file is re-read only when its length differs from
   * this value, which starts at 0.
   */
  protected long                  _fileLength;
  /**
   * Command whose output feeds _temporaryFile; null for plain file views, and set to null by the
   * refresh thread once the process ends.
   */
  protected LyProcessViewer       _processViewer;
  /**
   * Output file of the command constructors, deleted by free.
   */
  protected File                  _temporaryFile;
  /**
   * Number of leading characters of the file content that updateText skips; clear increases it.
   */
  protected int                   _start;

  /**
   * Action sources handled by actionDemand; DEMAND_SAVE_AS is also the user data of the save
   * dialog.
   */
  final public static String DEMAND_SAVE_AS = "_saveAs";
  final public static String DEMAND_CLEAR = "_clear";


  public LyTextController(LySession session, LyController parent,
      LyAction action, String file, int interval)
  {
    // Here the interval is in seconds.
    this(session, parent,action,file,interval,true);
  }

  public LyTextController(LySession session, LyController parent,
      LyAction action, String file, int interval, boolean stdInterval)
  {
    super(session, parent, action, null);
    _refreshingThread = null;
    _start = 0;
    // setFile runs before the interval is set because setIntervalInMillis starts the refresh
    // thread only when _file is non-empty.
    setFile(file);
    if (stdInterval)
    {
      setInterval(interval);
    }
    else
    {
      // When stdInterval is false, the interval is taken as milliseconds.
      setIntervalInMillis(interval);      
    }
  }


  public LyTextController(
    LySession session, LyController parent,
    LyAction action, String command, String commandString)
  {
    this(session, parent, action, command, commandString, null);
  }

  public LyTextController(
    LySession session, LyController parent,
    LyAction action, String[] command, String commandString)
  {
    this(session, parent, action, command, commandString, null);
  }

  public LyTextController(LySession session, LyController parent,
                          LyAction action,
                          String[] command, String commandString, String addClose)
  {
    super(session, parent, action, null);
    // New environment built from the parent's; its output and error streams are redirected to the
    // temporary file below.
    LyEnvironment  env = new LyEnvironment(parent.getEnvironment());

    //
    // On récupère le répertoire temporaire de l'utilisateur, et on ouvre
    // un fichier pour y stocker les sorties de la commande.
    //
    // On enregistre les sorties (out et err) dans le fichier.
    //
    // On ouvre ensuite un processViewer.
    //

    String tempDir = env.getEnv("LY_DATA_DIR");
    // A random id gives each command its own file, e.g. LY_DATA_DIR "/tmp/ly" gives
    // "/tmp/ly/<id>".
    String tmpFile = tempDir + "/" + LyString.getRandomId();
    try
    {
      _temporaryFile = new File(tmpFile);
      FileOutputStream os = new  FileOutputStream(_temporaryFile);
      PrintStream      po = new PrintStream(os);
      env.setOutputStream(po);
      env.setErrorStream(po);
    }
    catch (java.io.IOException ex)
    {
      // On failure the exception is reported and the controller freed, and no process is started.
      env.writeException(ex);
      free();
      return;
    }

    //
    // On ajoutes la commande dans le log
    //
    if (commandString == null)
    {
      // Builds the log line from the arguments, e.g. {"ls","-l"} gives ">>> ls -l".
      StringBuffer buffer = new StringBuffer(">>>");
      for (int i = 0; i < command.length; i++)
      {
        buffer.append(" " + command[i]);
      }
      env.logOut(buffer.toString());
    }
    else
    {
      env.logOut(">>> " + commandString);
    }

    // The process writes through env, so its output lands in the temporary file that setFile then
    // displays.
    _processViewer = new LyProcessViewer(
      env, command, false, 10, addClose);

    //
    // initialisation
    //
    setFile(tmpFile);
    // 50 ms polling shows command output quickly; the refresh thread starts here because _file is
    // now set.
    setIntervalInMillis(50);
  }


  public LyTextController(LySession session, LyController parent,
                          LyAction action,
                          String command, String commandString, String addClose)
  {
    super(session, parent, action, null);
    LyEnvironment  env = new LyEnvironment(parent.getEnvironment());

    //
    // On récupère le répertoire temporaire de l'utilisateur, et on ouvre
    // un fichier pour y stocker les sorties de la commande.
    //
    // On enregistre les sorties (out et err) dans le fichier.
    //
    // On ouvre ensuite un processViewer.
    //

    String tempDir = env.getEnv("LY_DATA_DIR");
    String tmpFile = tempDir + "/" + LyString.getRandomId();
    try
    {
      _temporaryFile = new File(tmpFile);
      FileOutputStream os = new  FileOutputStream(_temporaryFile);
      PrintStream      po = new PrintStream(os);
      env.setOutputStream(po);
      env.setErrorStream(po);
    }
    catch (java.io.IOException ex)
    {
      env.writeException(ex);
      free();
      return;
    }

    //
    // On ajoutes la commande dans le log
    //
    if (commandString != null)
    {
      env.logOut(">>> " + commandString);
    }
    else
    {
      // Here the command is a single string, logged as is when no display string is given.
      env.logOut(">>> " + command);
    }

    _processViewer = new LyProcessViewer(
      env, command, false, 10, addClose);

    //
    // initialisation
    //
    setFile(tmpFile);
    setIntervalInMillis(50);
  }

 /**
  * Reads the file and the refresh interval from the action parameters.
  */
 public LyTextController(LySession session, LyController parent,
                     LyAction action, LyClassInfo classInfo, LyObjectList context)
 {
    super(session, parent, action, null);
    // _refresh is in seconds; without it the interval stays 0 and nothing is refreshed.
    String file  = (String)action.getParameter("_file");
    String refr  = (String)action.getParameter("_refresh");
    int interval = 0;
    if (refr != null)
    {
      interval = LyTools.intFromString(refr);
    }
    setFile(file);
    setInterval(interval);
 }

  public Class<?> getBehaviorInterface()
  {
    return LyTextBehaviorInterface.class;
  }

  public void actionDemand(LyActionDemand demand)
  {
    // Only type 1 demands are handled here; other types and unrecognized sources go straight to
    // the superclass.
    if (demand.getType() == 1)
    {
      String source = demand.getSource();

      if (source.equals(LyFormController.DEMAND_VALIDATE))
      {
        // Validation closes the view: the thread is asked to stop so it stops reading the file,
        // the controller is freed, and the demand still reaches the superclass.
        hideView();
        if (_refreshingThread != null)
        {
          _refreshingThread.askStop();
          _refreshingThread = null;
        }
        free();
      }
      else if (source.equals(DEMAND_SAVE_AS))
      {
        // A null directory opens the file dialog; the actual write happens later in
        // selectFileDemand.
        save(null);
        return;
      }
      else if (source.equals(DEMAND_CLEAR))
      {
        clear();
        return;
      }
    }
    super.actionDemand(demand);
  }

  // LySelectFileController listener
  public void selectFileDemand(LySelectFileController diagSelect,LyDemand demande)
  {
    String type = demande.getSource();
    if (demande.getType() == 1)
    {
      // Called by the dialog opened in save(null); only a validated, non-null selection triggers
      // the write.
      if (type!=null && type.equals(LyFormController.DEMAND_VALIDATE))
      {
        String directory = diagSelect.getSelectedPath();
        if (directory != null)
        {
          save(directory);
        }
      }
    }
  }

  public void free(LyController parent)
  {
    if (_refreshingThread != null)
    {
      _refreshingThread.askStop();
      _refreshingThread = null;
    }
    // Local copy because the refresh thread can also set _processViewer to null.
    LyProcessViewer processViewer = _processViewer;
    if (processViewer != null)
    {
      LyEnvironment env = processViewer.getEnvironment();
      env.free();
      processViewer.abort();
      _processViewer = null;
    }
    if (_temporaryFile != null)
    {
      // Removes the command output file; null for plain file views.
      _temporaryFile.delete();
      _temporaryFile = null;
    }
    super.free(parent);
  }

  public int getInterval()
  {
    // Integer division: 1500 ms reports 1 second.
    return getIntervalInMillis()/1000;
  }

  public int getIntervalInMillis()
  {
    return _interval;
  }

  public void setInterval(int interval)
  {
    setIntervalInMillis(1000*interval);
  }

  public void setIntervalInMillis(int interval)
  {
    _interval = interval;
    // A non-zero interval with a file starts the thread or changes its period; otherwise any
    // running thread is asked to stop and the area's refresh is reset to 0.
    if (_interval != 0 && _file != null && _file.length() > 0)
    {
      if (_refreshingThread != null)
      {
        _refreshingThread.setInterval(_interval);
      }
      else
      {
        _refreshingThread = new _LyRefreshThread(this, _interval);
        _refreshingThread.start();
      }
      LyArea text = (LyArea)getComponent();
      // The area receives the same millisecond value.
      text.setRefresh(interval);
    }
    else if (_refreshingThread != null)
    {
      _refreshingThread.askStop();
      _refreshingThread = null;
      LyArea text = (LyArea)getComponent();
      text.setRefresh(0);
    }
  }

  public LyText setFile(
    String file, String itemLabel, int nCols, int nRows)
  {
    LyText text = null;
    // The raw name is stored first, so a null file leaves _file null and disables refreshing.
    _file = file;
    LyEnvironment env = getEnvironment();
    if (file == null)
    {
      text = setText(itemLabel, null, nCols, nRows, null);
      // With no file, an empty text field is still built, but null is returned.
      return null;
    }

    // The name is resolved through the environment, then its contextual variables are expanded.
    _file = env.getFile(file);

    // Support contextual variables in file names
    _file = env.getString().expand(_file);

    try
    {
      BufferedReader r = new BufferedReader(new FileReader(_file));
      StringBuffer sbuf = new StringBuffer(1000);
      String l = null;
      try
      {
        while ((l = r.readLine()) != null)
        {
          // Every line gets "\n" whatever the file's separators, so "a\r\nb" becomes "a\nb\n".
          sbuf.append(l + "\n");
        }
      }
      finally
      {
        r.close();
      }
      text = setText(itemLabel, sbuf.toString(), nCols, nRows, null);
    }
    catch (FileNotFoundException fe)
    {
      //
      // Il faut essayer a partir du CLASSPATH
      //
      try
      {
        // Not found on disk: the same path is read as a classpath resource, one byte per char; if
        // that also fails, the field shows the LY_ER_FILE message instead.
        InputStream is  = env.getResourceAsStream(_file,null);
        int c;
        StringBuffer buff = new StringBuffer();
        while ((c = is.read()) != -1)
        {
          buff.append((char)c);
        }
        is.close();
        text = setText(itemLabel, buff.toString(),nCols,nRows,null);
      }
      catch (java.lang.Exception e)
      {
        String message = env.getMessage("LY_ER_FILE",_file);
        text = setText(itemLabel,message,nCols,nRows,null);
      }
    }
    catch (IOException ie)
    {
      // Read errors after the file opened leave an empty field and show an error message.
      env.writeException(ie);
      //
      // QUESTION : Ne faut-il pas avertir l'utilisateur en lancant une
      // exception ?
      //
      text = setText(itemLabel, null, nCols, nRows, null);
      String message = env.getMessage("LY_ER_FILE",_file);
      showError(message);
    }
    // Text component built by the builder, or null when there is no builder.
    return text;
  }

  public LyText setFile(String file) 
  { 
    return setFile(file,null,-1,-1);
  }

 protected void refreshFile()
  {
    // Called by the refresh thread at every tick.
    if (_file == null || _file.length() == 0) return;
    try
    {
      try
      {
        File f = new File(_file);
        // Only a change in length triggers a re-read; rewrites that keep the same length are not
        // reloaded.
        if (_fileLength != f.length())
        {
          _fileLength = f.length();
          BufferedReader r = new BufferedReader(new FileReader(f));
          StringBuffer sbuf = new StringBuffer(1000);
          String l = null;
          try
          {
            while ((l = r.readLine()) != null)
            {
              sbuf.append(l + '\n');
            }
          }
          finally
          {
            r.close();
          }
          updateText(sbuf.toString());
        }
      }
      catch (FileNotFoundException fe)
      {
        //
        // Il faut essayer a partir du CLASSPATH
        //
        try
        {
          // Same classpath fallback as setFile; if it fails, the original not-found exception is
          // written and the field is left unchanged.
          LyEnvironment env = getEnvironment();
          InputStream is  = env.getResourceAsStream(_file,null);
          int c;
          StringBuffer buff = new StringBuffer();
          while ((c = is.read()) != -1)
          {
            buff.append((char)c);
          }
          is.close();
          updateText(buff.toString());
        }
        catch (java.lang.Exception e)
        {
          LyEnvironment env = getEnvironment();
          env.writeException(fe);
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  public LyText setText(
    String fieldLabel, String itemLabel,
    int nCols, int nRows, String displayMargin)
  {
    LyTextBuilder builder =
      (LyTextBuilder)(getBuilder());

    if (builder == null) return null;

    // getTextField looks the field up by this same "_FileId" suffix.
    String fieldId = getId() + "_FileId";
    return builder.setText(
      fieldId, fieldLabel, itemLabel, nCols, nRows, displayMargin, true);
  }

  public void updateText(String content)
  {
    // Skips the text hidden by clear; content no longer than the offset is shown whole. E.g.
    // _start 120 with 300 chars shows the last 180.
    if (_start>0 && content != null && _start < content.length())
    {
      content = content.substring(_start);
    }

    updateTextField(content);

    Date date = new Date();
    // The update time becomes the controller's last-modified time.
    this.setLastModified(date.getTime());
  }

  protected void updateTextField(String content)
  {
    LyViewManager viewManager = super.getViewManager();
    // The field is changed on the GUI thread through execGui, since updateText is called from the
    // refresh thread.
    viewManager.execGui(new _LyTextControllerUpdater(content));
  }

  /**
   * Runnable holding one content snapshot; it also exposes the controller's session through
   * LyGetSessionInterface.
   */
  class _LyTextControllerUpdater implements Runnable,LyGetSessionInterface
  {
    String _content;
    _LyTextControllerUpdater(String content)
    {
      _content = content;
    }
    public void run()
    {
      LyText textField = getTextField();
      if (textField != null)
      {
        textField.setLabel(_content);
      }
    }
    public LyDataSession getSession()
    {
      return LyTextController.this.getSession();
    }
  }


  public void clear()
  {
    LyText text = getTextField();
    // The length of what is shown now is added to the offset, so later refreshes start after it;
    // e.g. _start 0 with 80 shown chars makes later reads begin at char 80. The null update then
    // empties the field.
    String label = text==null?null:text.getLabel();
    if (label != null)
    {
      _start = _start+label.length();
    }
    updateText(null);
  }
 
  public void save(String directory)
  {
    if (directory == null)
    {
      
      LySelectFileController diagSelect = new LySelectFileController(getSession(),this, getClassInfo());
      diagSelect.addListener(this);
      diagSelect.setUserData(LyTextController.DEMAND_SAVE_AS);
      diagSelect.showView();
      return;

    }
    LyText textField = getTextField();
    // Saves the text as shown, after any clear, not the file itself.
    String content = textField.getLabel();

    try
    {
      FileOutputStream fos = new FileOutputStream(directory);
      PrintWriter pw = new PrintWriter(fos);
      try
      {
        pw.write(content);
      }
      finally
      {
        pw.close();
      }
    }
    catch (Exception ex)
    {
      // Write failures are only reported to the environment.
      _environment.writeException(ex);
    }
  }

  protected LyBuilder getDefaultBuilder()
  {
    return new LyTextBuilder(this);
  }

  protected LyText getTextField()
  {
    // With no component yet there is no field, so null is returned.
    if (_component == null) return null;
    String fileId = getId() + "_FileId";
    LyFormField formField = (LyFormField)
      (getComponent().getComponent(fileId));

    if (formField == null) return null;
    return (LyText)(formField.getFieldItem());
  }

  /**
   * @return Returns the process (null if not a process)
   */
  public Process getProcess()
  {
    // Null for file views and once the refresh thread has seen the command end.
    if (_processViewer == null) return null;
    return _processViewer.getProcess();
  }
  

  class _LyRefreshThread extends Thread
  {
    LyTextController _textController;
    int                 _interval;
    /**
     * volatile so that askStop, called from another thread, is seen by the loop.
     */
    volatile boolean    _stopRequest;

    public _LyRefreshThread(LyTextController text, int interval)
    {
      _textController = text;
      _interval = interval;
      _stopRequest = false;
      setName("BF AppEngine : text update thread");
    }

    public void setInterval(int interval)
    {
      // The new period applies from the next sleep.
      _interval = interval;
    }

    public void run()
    {
      // startRun and endRun bracket the polling loop.
      LyTextController.this.startRun();
      while (! _stopRequest)
      {
        // When the process has ended, "<<<" is logged, the streams to the temporary file are
        // closed and the loop is told to stop; the file is still refreshed once more so the final
        // output is shown.
        if (_processViewer != null && ! _processViewer.isRunning())
        {
          LyEnvironment env = _processViewer.getEnvironment();
          _processViewer.getEnvironment().logOut("\n<<<");
          env.err.close();
          env.out.close();
          _processViewer = null;
          askStop();
        }
        _textController.refreshFile();
        try
        {
          sleep(_interval);
        }
        catch (InterruptedException ex)
        {
          // An interrupt ends the thread without calling endRun.
          return;
        }
      }
      LyTextController.this.endRun();
    }

    public void askStop()
    {
      _stopRequest = true;
    }
  }
}
