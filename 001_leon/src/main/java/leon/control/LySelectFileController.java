/*
 * Asks the user for a file path through a form with an optional message, a file field and a
 * show-file check box. Every demand records the chosen path and the check box state, stores the
 * path in the session as the next default, passes the demand to the superclass, then calls each
 * registered listener. A validation with the box checked and a path present opens a text
 * controller on that file under the parent area captured before the demand. getDefaultPath prefers
 * an explicitly set path over the path stored in the session.
 */
package leon.control;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyChoice;
import leon.view.LyFile;
import leon.view.LyOption;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

public class LySelectFileController extends LyUserInputController
{
  public static final String __VERSION =
    "$Id: LySelectFileController.java 30098 2011-03-16 12:35:25Z jdoe $";
  public static final String LY_SELECT_FILE_DEFAULT_PATH_KEY = "LY_SELECT_FILE_DEFAULT_PATH";

  /**
   * Column width of the file field; it is a public mutable static, so a change affects every
   * instance built afterwards.
   */
  public static int FILE_WIDTH = 80;

  protected String _defaultPath;
  protected String _selectedPath;
  protected String _message;
  protected LyFile.Type _type;
  protected boolean _showFile;
  protected List<LySelectFileListenerInterface> _listeners;

  /**
   * The action is looked up in the application by the select-file id for the given class.
   */
  public LySelectFileController(LySession session, LyController parent, LyClassInfo classInfo)
  {
    // find action
    this(session, parent, (session.getApplication()).getActionWithId(LyAction.ID_SELECT_FILE,
        classInfo), classInfo, null);
  }

  public LySelectFileController(LySession session, LyController parent, LyAction action,
      LyObjectList context)
  {
    // context
    this(session, parent, action, null, context); // null type, no need
  }

  public LySelectFileController(LySession session, LyController parent, LyAction action,
      LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, classInfo, context);
  }

  @Override
  public void reset(boolean full)
  {
    // build component
    if (full)
    {
      // message
      if (getMessage() != null)
      {
        // The stored message is a key resolved through the environment before being shown as a
        // label.
        addLabel("__message", "", getEnvironment().getString(getMessage()));
      }

      // file choice
      LyFile file = addFile("__selectedPath", "LY_SELECT_PATH", getDefaultPath(), getType(), false);
      file.setNCols(FILE_WIDTH);

      // Show file choice
      LyChoice choice = addChoice("__showFile", "LY_SHOW_FILE", true, true);
      // The single option starts unchecked; when it is checked, the submitted form carries a
      // __showFile parameter.
      LyOption option = new LyOption("__showFile.yes", null);
      option.setChecked(false);
      choice.addOption(option);
    }

    // do standard reset behaviour
    super.reset(full);
  }

  @Override
  public void free()
  {
    // Dropping the listeners means later demands notify nobody, although the demand that caused
    // the free still reaches the listeners captured beforehand.
    super.free();
    // Remove file listeners
    _listeners = null;
  }

  @Override
  public void actionDemand(LyActionDemand demand)
  {
    // Form values are read only while the controller is live; after free, the last recorded path
    // and flag remain.
    if (!isFreed())
    {
      LyParameterValues paramValues = demand.getParameterValues();
      _selectedPath = paramValues.getParameter("__selectedPath");
      if (_selectedPath != null)
      {
        // Retain file in session if a path was selected.
        (getSession()).addValue(LY_SELECT_FILE_DEFAULT_PATH_KEY, _selectedPath);
      }
      String showFile = paramValues.getParameter("__showFile");
      // Only the presence of the parameter counts, whatever its value.
      _showFile = showFile != null;
    }

    // listeners and parent are read before the demand may free this controller
    List<LySelectFileListenerInterface> listeners = _listeners;
    LyAreaController parent = getParentAreaController();
    // This call may free the controller, which is why the listeners and the parent were copied
    // into locals above.
    super.actionDemand(demand);

    if (listeners != null)
    {
      Iterator<LySelectFileListenerInterface> iter = listeners.iterator();
      while (iter.hasNext())
      {
        LySelectFileListenerInterface listener = iter.next();
        listener.selectFileDemand(this, demand);
      }
    }

    // The file is shown only on a validate demand of type 1 with the box checked and a path
    // chosen; anything else stops here.
    if (!_showFile || demand.getType() != 1 ||
        !demand.getSource().equals(LyFormController.DEMAND_VALIDATE) || _selectedPath == null)
    {
      return;
    }

    // show the text file
    LyApplication application = getApplication();
    LyAction action = application.getAction("_text");
    // Uses the parent captured before the demand, since this controller may have been freed by
    // then.
    LyTextController textController = new LyTextController(_session, parent, action, _selectedPath, 0);
    textController.showView();
  }

  /********************************** Getters & Setters *****************************************/
  public String getDefaultPath()
  {
    // Returns null when neither an explicit path nor a session value exists, leaving the file
    // field without a default.
    String path = null;
    if (_defaultPath != null)
    {
      path = _defaultPath;
    }
    else if ( (getSession()).getValue(LY_SELECT_FILE_DEFAULT_PATH_KEY) != null )
    {
      path = (String) (getSession()).getValue(LY_SELECT_FILE_DEFAULT_PATH_KEY);
    }

    return path;
  }

  public void setDefaultPath(String path)
  {
    _defaultPath = path;
  }

  public String getSelectedPath()
  {
    return _selectedPath;
  }

  public void setSelectedPath(String path)
  {
    _selectedPath = path;
  }

  public String getMessage()
  {
    return _message;
  }

  public void setMessage(String message)
  {
    _message = message;
  }

  public leon.view.LyFile.Type getType()
  {
    LyFile.Type type;
    // With no type set, the file field defaults to TEXT.
    if (_type == null)
    {
      type = LyFile.Type.TEXT;
    }
    else
    {
      type = _type;
    }
    return type;
  }

  public void setType(leon.view.LyFile.Type type)
  {
    _type = type;
  }

  /********************************** Listeners **************************************************/

  /**
   * Add this listener to the list of listeners
   * 
   * @param listener The listener to add
   */
  public void addListener(LySelectFileListenerInterface listener)
  {
    // The list is created on first registration, so it stays null for a controller without
    // listeners.
    if (_listeners == null)
    {
      // Instantiate listeners list
      _listeners = new ArrayList<LySelectFileListenerInterface>();
    }
    _listeners.add(listener);
  }

  /**
   * Remove this listener from the list of listeners
   * 
   * @param listener The listener to remove
   */
  public void removeListener(LySelectFileListenerInterface listener)
  {
    if (_listeners != null)
    {
      // Removing null or removing when no listener was ever added does nothing.
      if (listener != null)
      {
        _listeners.remove(listener);
      }
    }
  }
}
