package leon.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import leon.app.LySession;
import leon.app.behavior.LyShowUrlBehavior;
import leon.app.behaviorinterface.LyShowUrlBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyShowUrlBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyPanel;
import leon.view.LyText;
import leon.view.LyViewManager;

/**
 * Manages the component of type LyPanel that contains a LyText.
 * A LyShowUrlBehavior object is attached to the controller,
 * allowing to get the url name in a programmable way before
 * displaying it.
 */

public class LyShowUrlController extends LyPanelController
{
  public static final String __VERSION =
   "$Id: LyShowUrlController.java 28997 2010-12-23 10:17:15Z jdoe $";
  /**
   * Holds the last request given to setUrl, set before any early return there. getUrl prefers it
   * over the behavior, so once it is set the behavior is no longer asked.
   */
  protected String _url;                   // url text being shown
  protected int    _interval;              // read interval
  protected long   _fileLength;            // file length
  protected File   _temporaryFile;         // temporary filename for viewing the content

  public LyShowUrlController(LySession        session,
                             LyController     parent,
                             LyAction         action,
                             LyClassInfo      classInfo,
                             LyObjectList     context)
  {
    super(session, parent, action, context);
    // Runs from the constructor while _url is still null, so getUrl falls through to the action
    // and the behavior.
    initialize(action);
  }

  public void initialize(LyAction action)
  {
    // Get the url
    String url = this.getUrl();

    // Display the url content
    setUrl(url);
  }

  /**
   * Returns the behavior interface used to connect to the classinfo.
   */
  public Class<?> getBehaviorInterface()
  { return LyShowUrlBehaviorInterface.class;}


  public void free(LyController controller)
  {
    super.free(controller);
  }

  /**
   * Sets the requested url content.
   */
  public LyText setUrl(String request, String fieldLabel, int nCols, int nRows)
  {
    LyText text = null;

    _url = request;

    LyEnvironment environment = getEnvironment();
    LyViewManager viewManager = getViewManager();

    // When the view manager has MANAGE_URL, or an external viewer is configured, no content is
    // read and null is returned; showView hands the location over instead.
    if (viewManager.hasProperty("MANAGE_URL"))
      return null;

    // An external viewer counts as configured only when getFile returns something other than its
    // own key name.
    String externalViewer = _environment.getFile("LY_EXTERNAL_VIEWER");
    if (externalViewer != null && ! externalViewer.equals("LY_EXTERNAL_VIEWER"))
      return null;

    // A null request clears the text field but still returns null rather than the field.
    if (request == null)
    {
      text = setText(fieldLabel, null, nCols, nRows, null);
      return null;
    }
    // Uses the two-argument overload, so read errors are shown to the user as well as logged.
    String content = getFileContent(request, environment);

    text = setText(fieldLabel, content, nCols, nRows, null);
    return text;
  }

  /**
   * Retrieves the url corresponding to the filename.
   */

  public URL getFileUrl(String fileName, LyEnvironment environment, boolean showError)
  {
    LyShowUrlBehavior behavior = (LyShowUrlBehavior)getBehavior();
    URL url = behavior.getFileUrl(this, fileName, environment, showError);
    return url;
  }

  /**
   * Retrieves the inputStream corresponding to the url string.
   */

  public InputStream getFileInputStream(String urlName, LyEnvironment environment,
                                        boolean showError)
  {
    LyShowUrlBehavior behavior = (LyShowUrlBehavior)getBehavior();
    InputStream in = behavior.getFileInputStream(this, urlName, environment, showError);
    return in;
  }

  /**
   * Gets the file contents.
   */
  public String getFileContent(String fileName, LyEnvironment environment, boolean showError)
  {
    // Both steps are delegated to the behavior. A null from either gives null content, with no
    // message raised here.
    URL url = getFileUrl(fileName, environment, showError);

    if (url == null)
      return null;

    InputStream in = getFileInputStream(url.toString(), environment, showError);

    if (in == null)
      return null;

    return getFileContent(in, environment, showError);
  }

  /**
   * Gets the file contents.
   */
  public String getFileContent(InputStream in, LyEnvironment environment, boolean showError)
  {
    try
    {
      if (in == null)
        return null;

      StringBuffer res = new StringBuffer();
      // The stream is read to its end. Its characters are decoded with the platform default
      // charset.
      int nbchars;
      char[] content = new char[4096];

      BufferedReader reader = new BufferedReader(new InputStreamReader(in));

      while ((nbchars = reader.read(content, 0, content.length)) != -1)
        res.append(content, 0, nbchars);
      reader.close();
      in.close();

      return res.toString();
    }
    catch (IOException e)
    {
      // The message names _url, the last request set by setUrl, whatever the stream being read.
      String message = environment.getMessage("LY_ER_FILE", _url);
      if (showError) showError(message);
      environment.logError(message);
      environment.writeException(e);
      return null;
    }
  }

  /**
   * Gets the file contents.
   */
  public String getFileContent(String fileName, LyEnvironment environment)
  {
    return getFileContent(fileName, environment, true);
  }

  /**
   * Sets the url content.
   */
  public LyText setUrl(String url)
  {
    // Defaults to no label and a 100 by 20 text area.
    return setUrl(url, null, 100, 20);
  }

  /**
   * Inits the text on Ly component.
   */
  public LyText setText(String fieldLabel,
                        String  itemLabel,
                        int     nCols,
                        int     nRows,
                        String  format )
  {
    LyShowUrlBuilder builder = (LyShowUrlBuilder)getBuilder();
    if (builder == null)
      return null;

    // setText and updateText build the same field id, so the two must stay in step.
    String fieldId = getId() + "_UrlId";
    return builder.setText(fieldId, fieldLabel, itemLabel,
                           nCols, nRows, format, true);
  }

  /**
   * Updates the text on Ly component.
   */
  public void updateText(String itemLabel)
  {
    String fieldId = getId() + "_UrlId";
    // Requires the field already built by setText under this id.
    LyFormField formField = (LyFormField)getComponent().getComponent(fieldId);
    LyText text = (LyText)formField.getFieldItem();
    text.setLabel(itemLabel);

    Date date = new Date();
    // Records the change time in milliseconds since the epoch.
    this.setLastModified(date.getTime());
  }

  protected LyBuilder getDefaultBuilder()
  { return new LyShowUrlBuilder(this); }

  /*--------------------------------------------------------------------------
   -          Methods of LyAreaController to get selection attributes.
   --------------------------------------------------------------------------*/

  public LyObjectList getSelection()
  { return null;}

  /**
   * Returns no content.
   */
  public LyObjectList getContent()
  { return null;}

  /*--------------------------------------------------------------------------
   -                     Methods of LyPanelController
   --------------------------------------------------------------------------*/

  /**
    * Returns the component associated to the controller.
    */
  public LyPanel getPanelComponent()
  { return (LyPanel)getComponent();}

  /**
   * Shows the url, either through the view manager, an external viewer
   * or the panel.
   */
  public void showView()
  {
    LyViewManager viewManager = getViewManager();

    if (viewManager.hasProperty("MANAGE_URL"))
    {
      LyShowUrlBehavior behavior = (LyShowUrlBehavior)getBehavior();
      boolean newWindow = false;
      if (behavior != null)
        newWindow  = behavior.openNewWindow(this);

      // Hands off only when the action has a target and a url is set, or when the behavior asks
      // for a new window. Otherwise the panel is shown by super.showView.
      if ((getAction().getTarget() != null && _url != null) || newWindow)
      {
        LyEnvironment env = getEnvironment();

        // The url is resolved as a file through the environment and its variables are expanded
        // before being passed on.
        String path = env.getFile(_url);
        path = env.getString().expand(path);

        // Collapse doubled backslashes into single ones
        path = path.replaceAll("\\\\\\\\", "\\\\");
        viewManager.showLocation(null, path, true);

        // The location is shown elsewhere, so this panel's view controller is released.
        LyViewController vc = this.getViewController();
        if (vc != null)
          vc.free();

        return;
      }
    }
    else
    {
      String externalViewer = _environment.getFile("LY_EXTERNAL_VIEWER");
      if (externalViewer != null && ! externalViewer.equals("LY_EXTERNAL_VIEWER"))
      {
        // The external viewer gets _url as is, without the getFile and expand steps used above.
        viewManager.showLocation(null, _url, true);
        return;
      }
    }

    super.showView();
  }

  /**
   * Updates the url contents.
   */
  public void updateUrl(String url)
  {
    // A null url is ignored, so unlike setUrl(null) this never clears the field.
    if (url == null) return;
    setUrl(url);
    LyShowUrlBuilder builder = (LyShowUrlBuilder)getBuilder();
    builder.setUrl(url);
  }

  /**
   * Returns the url.
   */
  public String getUrl()
  {
    // An explicitly set url wins. Without an action no url is derived.
    if (_url != null)
      return _url;

    LyAction action = getAction();
    if (action == null)
      return null;

    LyShowUrlBehavior behavior = (LyShowUrlBehavior)getBehavior();

    if (behavior != null)
      return behavior.getUrl(this);

    return null;
  }
}
