/*
 * Adapts the generic view manager to a browser front end, where nothing can be shown directly and
 * every effect is queued for the next page or refresh. View components are built from bean tables
 * that map component tags to class names, with browser-specific files layered on top. Dialogs and
 * navigation requests become message objects; showMessage stores them and keeps their answer
 * clients under a random id. getMessage renders the first message as a script snippet, and
 * answerMessage later resolves the client by that id. Page writers, window names and close flags
 * are kept per request thread, while reload frames and extra refresh scripts are gathered for the
 * next refresh, which needsUpdate reports. setBrowser must run before the beans are first loaded,
 * because loadBeans picks the extra bean file from the detected browser.
 */
package leon.view.web;

import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import leon.app.LySession;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.misc.LyResources;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapRegion;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyPopupMenu;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.LyViewNodeFactory;
import leon.view.common.LyImageUtils;
import leon.view.event.LyDemandTransmitter;
import leon.view.event.LyMessageWindowRegister;
import leon.view.getinterface.LyGetRefreshInterface;
import leon.view.setinterface.LyAnswerInterface;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.view.web.struts.LyStrutsFrame;


/**
 * Most of the tables below are created lazily on first use and set back to null by free, so each
 * reader checks for null before using them. Subclasses supply the bean file through loadBeans and
 * the current request through getWebRequestInfo.
 */
public abstract class LyWebViewManager extends LyViewManager
{
  public static final String __VERSION = "$Id: LyWebViewManager.java 41344 2012-10-25 15:45:02Z jdoe $";

  /**
   * Message kinds stored in _LyWebMessage._type. toString picks the browser script function from
   * this value. showMessage turns any message that carries a command set into TYPE_QUESTION.
   */
  public static final int TYPE_NO = 0;

  public static final int TYPE_ALERT = 1;

  public static final int TYPE_QUESTION = 2;

  public static final int TYPE_LOCATION = 3;

  public static final int TYPE_LOCATION_NEW_WINDOW = 4;

  public static final int TYPE_SHOW_FILE = 5;

  /**
   * Browser codes held in _browser by setBrowser. Any agent that is not recognised leaves
   * BROWSER_OTHER.
   */
  public static final int BROWSER_MSIE = 0;

  public static final int BROWSER_NETSCAPE = 1;

  public static final int BROWSER_OPERA = 2;

  public static final int BROWSER_OTHER = 3;

  public static final int BROWSER_FIREFOX = 4;

  public static final int BROWSER_CHROME = 5;

  /**
   * Ids are searched in the upper-cased user agent string, so they are written in capitals.
   */
  public static final String BROWSER_MSIE_ID = "MSIE";

  public static final String BROWSER_FIREFOX_ID = "FIREFOX";

  public static final String BROWSER_CHROME_ID = "CHROME";

  public static final String BROWSER_NETSCAPE_ID = "MOZILLA";

  public static final String BROWSER_OPERA_ID = "OPERA";

  /**
   * Keys into the parameters table given to showLocation. getNewWindowScriptParameters also reads
   * the raw keys 0 to 4 from that table as x, y, width, height and fullscreen.
   */
  public static final short SHOW_LOCATION_PARAMETER_NAME = 5;

  public static final short SHOW_LOCATION_PARAMETER_SCROLLBARS = 6;

  public static final short SHOW_LOCATION_PARAMETER_RESIZABLE = 7;

  public static final short SHOW_LOCATION_PARAMETER_TOOLBAR = 8;

  public static final short SHOW_LOCATION_PARAMETER_STATUSBAR = 9;

  public static final short SHOW_LOCATION_PARAMETER_MENUBAR = 10;

  public static final short SHOW_LOCATION_PARAMETER_DIRECTORIES = 11;

  public static final short SHOW_LOCATION_PARAMETER_LOCATION = 12;

  /**
   * Joins a frame name and a page writer id in the reload list, for example "frame" + SEP_PW_ID +
   * "42".
   */
  public static final String SEP_PW_ID = "_#PW_ID#_";

  /**
   * Marker inside a location. Everything from the marker onward replaces the computed window
   * feature string in getNewWindowScriptParameters.
   */
  public static final String PARAMETERS = "_#PARAMETERS#_";

  /**
   * When false, addPageWriter registers nothing, so _pageWritersId stays null and
   * getPageWriter(String) returns null.
   */
  public static boolean REGISTER_PAGE_WRITERS = true;

  public static boolean OPTIMIZE_TABLE_GENERATION = false;


  /**
   * Popup size in pixels, used when the width or height parameter is missing, empty or "-1".
   */
  public static int DEFAULT_POPUP_WIDTH = 800;
  public static int DEFAULT_POPUP_HEIGHT = 500;

  public static boolean WEB_FILE_NEW_WINDOW = true;

  /**
   * Limit on width times height in pixels for caching. A 400 x 500 image (200000) is cached; a 401
   * x 500 image is not.
   */
  public static int CACHED_IMAGE_MAX_SIZE = 200000;

  /**
   * Page writers by their current id. removePageWriter also drops the ids a writer used before.
   */
  protected Hashtable<String, LyWebPageWriter> _pageWritersId;
  /**
   * Keyed by thread, so each request thread sees only its own writer. Entries of dead threads are
   * purged when a thread unregisters.
   */
  protected Hashtable<Thread, LyWebPageWriter> _pageWriters;
  /**
   * The key is either a thread or this manager itself. setMessage files every message under the
   * manager, and getMessage looks under the thread first.
   */
  protected Hashtable<Object, Vector<_LyWebMessage>> _messages;
  /**
   * Answer clients keyed by the random id that showMessage gives each message. An entry is removed
   * as soon as it is answered.
   */
  protected Hashtable<String, _LyMessageAnswerInfo> _messageAnswers;
  /**
   * Per-thread close flag. getClose reads it once and removes it.
   */
  protected Hashtable<Thread, Boolean> _closeRequests;
  protected Hashtable<Thread, String> _windowNames;
  protected boolean _reload;
  public String _root_url;
  public String _mobileStartUrl;
  /**
   * Frame names to reload on the next refresh, possibly suffixed with SEP_PW_ID and a page writer
   * id. It is changed only inside synchronized(this).
   */
  protected Vector<String> _reloadFrames;
  /**
   * Frame name to view name. Values are interned so that addReloadFrame can compare them to
   * LyWebConstants.POPUP_VIEW by reference.
   */
  protected HashMap<String, String> _framesPopupViewMapping;
  /**
   * Guarded by _refreshingViewsLock. It is set back to null when its last view is removed.
   */
  protected Vector<LyGetRefreshInterface> _refreshingViews;
  /**
   * Both script lists are guarded by _refreshScriptsLock. While the buffer is not null, it
   * receives the new scripts in place of the main list.
   */
  private Vector<String> _additionalRefreshScripts;
  private Vector<String> _additionalRefreshScriptsBuffer;
  protected Object _refreshScriptsLock = new Object();
  protected Object _refreshingViewsLock = new Object();
  protected int _browser;
  /**
   * Stays -1 until a browser with a version is detected. Once it is positive, setBrowser ignores
   * later calls.
   */
  protected double _browserVersion;
  /**
   * Set by addReloadFrame once a specific frame or the pilot frame is queued. The code shown never
   * resets it, and it changes how later frames are merged and which page writers setPageWriter
   * accepts.
   */
  protected boolean _foundSpecificFrame;
  protected LyWebDecoration _deco;

  protected boolean _writeDivs;

  protected boolean _forceScrolling;

  protected boolean _usePopupView;

  /**
   * The popup controller kept by updateControllersStackList, or null when none qualifies.
   */
  protected LyViewController _lastPopupViewController;

  private String _targetCode;

  /**
   * Scripts without duplicates. Adding an existing script again moves it to the end.
   */
  protected Vector<String> _newWindowScripts;


  /**
   * Defaults: divs are written, scrolling is not forced and the popup view is used. setBrowser
   * switches the first two for Firefox.
   */
  public LyWebViewManager(LyEnvironment envt)
  {
    super(envt);
    _pageWritersId = null;
    _pageWriters = null;
    _messages = null;
    _messageAnswers = null;
    _closeRequests = null;
    _windowNames = null;
    _reload = false;
    _reloadFrames = null;
    _framesPopupViewMapping = null;
    _refreshingViews = null;
    _browser = BROWSER_OTHER;
    _browserVersion = -1;
    _foundSpecificFrame = false;
    _deco = null;

    _writeDivs = true;
    _forceScrolling = false;
    _usePopupView = true;
  }


  /**
   * The script lists are cleared under their lock before the superclass releases its state. Every
   * lazily created table is then dropped, so later calls rebuild what they need.
   */
  public void free()
  {
    synchronized (_refreshScriptsLock)
    {
      _additionalRefreshScripts = null;
      _additionalRefreshScriptsBuffer = null;
    }
    super.free();
    if (_pageWritersId != null)
    {
      _pageWritersId.clear();
    }
    _pageWritersId = null;
    _pageWriters = null;
    _messages = null;
    _messageAnswers = null;
    _closeRequests = null;
    _windowNames = null;
    _root_url = null;
    _mobileStartUrl = null;
    _reloadFrames = null;
    _framesPopupViewMapping = null;
    _refreshingViews = null;
    _deco = null;
  }


  /**
   * Adds the web manager's property names after the ones set by the superclass.
   */
  protected void setProperties()
  {
    super.setProperties();
    setProperty("MANAGE_PRINT");
    setProperty("HANDLE_TIMEOUT");
    setProperty("NO_ASYNC_PRINT");
    setProperty("RE_ORDER_EXPORT");
    setProperty("ONLY_TARGET_POPUP");
    setProperty("MANAGE_URL");
    setProperty("ASK_MULTIPLE_OBJECTS_DELETION");
    setProperty("MANAGE_ATTACHMENT");
    setProperty("WEB_MANAGER");
    setProperty("DELAYED_CLOSING");
    setProperty("LAYOUT_MANAGER");
    setProperty("NOTFORMOBILE");
  }


  /**
   * Instantiates the decoration class named by the WEB_DECORATION bean through reflection. Any
   * failure is logged and rethrown as IllegalArgumentException.
   */
  public LyWebDecoration buildWebDecoration(LyEnvironment environment)
  {
    if (_beans == null)
    {
      loadBeans();
    }
    // A missing or empty bean entry falls back to the base LyWebDecoration class.
    String className = _beans.getString("WEB_DECORATION");
    if (className == null || className.length() == 0)
    {
      className = "leon.view.web.LyWebDecoration";
    }
    // The class must have a public constructor that takes exactly one LyEnvironment.
    final Class[] types = new Class[1];
    final Object[] parameters = new Object[1];
    types[0] = LyEnvironment.class;
    parameters[0] = environment;
    LyWebDecoration decoration = null;
    try
    {
      Class<?> viewClass = Class.forName(className);
      Constructor<?> constructor = viewClass.getConstructor(types);
      decoration = (LyWebDecoration) constructor.newInstance(parameters);
      return decoration;
    }
    catch (InvocationTargetException ite)
    {
      // The exception thrown inside the constructor is logged before its reflective wrapper.
      _environment.writeException(ite.getTargetException());
      _environment.writeException(ite);
      throw new IllegalArgumentException("BF AppEngine : can't build web decoration class : " + className);
    }
    catch (Exception e)
    {
      _environment.writeException(e);
      throw new IllegalArgumentException("BF AppEngine : can't build web decoration class : " + className);
    }
  }


  /**
   * Resolution order: the field item's own bean, then the bean table entry for the component's
   * tag, then the entries for its superclasses' tags, then the inherited build by package and
   * class prefix. A found entry with an empty class name means that the component gets no view.
   */
  public LyViewComponent buildInternalView(LyComponent component)
  {
    if (component instanceof LyFieldItem)
    {
      // A bean that is not a LyWebComponent is only logged, and resolution goes on through the
      // bean table.
      final LyFieldItem item = (LyFieldItem) component;
      if (item.getBean() != null)
      {
        final LyViewComponent bean = item.buildBean();
        if (bean instanceof LyWebComponent)
        {
          return bean;
        }
        else if (bean != null)
        {
          _environment.logWarning("Can't use bean " + bean.getClass().getName() + " because it's not a LyWebComponent");
        }
      }
    }
    if (_beans == null)
    {
      loadBeans();
    }
    LyViewComponent viewComp = null;
    if (_beans != null)
    {
      String tag = LyViewNodeFactory.getTag(component.getClass().getName());

      // maps displayed with a tree map layout use their own beans
      if ((component instanceof LyMap) || (component instanceof LyMapRegion))
      {
        // Climbs the parents until a LyMap is found. A region with no map above it keeps its plain
        // tag.
        LyComponent parent = component;
        while (!(parent instanceof LyMap) && (parent != null))
        {
          parent = parent.getParent();
        }
        if (parent instanceof LyMap)
        {
          LyMap map = (LyMap) parent;
          LyLayout layout = map.getLayout();
          if ((layout != null) && (layout.getStyle() == LyLayout.Style.TREEMAP))
          {
            tag = "TREE" + tag;
          }
        }
      }
      String beanClassName = _beans.getString(tag);

      // null means the tag has no entry. An empty string is an explicit entry meaning "no view".
      if (beanClassName != null)
      {
        if (beanClassName.length() == 0)
        {
          return null;
        }
        else
        {
          return buildInternalView(beanClassName, component);
        }
      }
      else
      {
        // The first superclass with an entry decides. The TREE prefix is not applied to superclass
        // tags.
        Class<?> superClass = component.getClass().getSuperclass();
        while (superClass != null)
        {
          tag = LyViewNodeFactory.getTag(superClass.getName());
          beanClassName = _beans.getString(tag);

          if (beanClassName != null)
          {
            if (beanClassName.length() == 0)
            {
              return null;
            }
            else
            {
              return buildInternalView(beanClassName, component);
            }
          }
          superClass = superClass.getSuperclass();
        }
      }
    }
    // Items and menus with no bean entry get no view at all, instead of the generic fallback.
    if ((component instanceof LyItem) || (component instanceof LyMenu) || (component instanceof LyMenuBar) || (component instanceof LyPopupMenu))
    {
      return null;
    }
    // The inherited overload is given the package and the class name prefix to build the view by
    // convention.
    viewComp = buildInternalView("leon.view.web", "LyWeb", component);
    return viewComp;
  }


  protected abstract void loadBeans();

  /**
   * The browser-specific file is loaded second, so its keys override the base file, for example
   * "beans" then "beans_ie". setBrowser must have run before, or only the base file is used.
   */
  protected void loadBeans(String beansFile)
  {
    addBeans(beansFile);
    if (_browser == BROWSER_MSIE)
    {
      addBeans(beansFile + "_ie");
    }
    else if (_browser == BROWSER_NETSCAPE)
    {
      addBeans(beansFile + "_ns");
    }
  }

  /**
   * The first file becomes _beans itself. Later files are copied into it key by key, replacing
   * equal keys.
   */
  protected void addBeans(String beansFile)
  {
    LyResources beans = new LyResources(_environment, beansFile);
    if (_beans == null)
    {
      _beans = beans;
    }
    else
    {
      Enumeration<String> e = beans.getKeys(true);
      String key, value;
      while (e.hasMoreElements())
      {
        key = e.nextElement();
        value = beans.get(key);
        _beans.put(key, value);
      }
      // Its entries are now in _beans, so the merged source is freed.
      beans.free();
    }
  }


  /**
   * Deletes only the direct entries of the temporary directory. An entry that File.delete cannot
   * remove, such as a non-empty subdirectory, is logged and skipped.
   */
  public void clearTemporaryResources()
  {
    String tmpDir = getTemporaryDir();
    File dir = new File(tmpDir);
    if ((dir != null) && dir.exists())
    {
      String[] files = dir.list();
      int n = files.length;
      for (int i = n - 1; i >= 0; i--)
      {
        File tmpFile = new File(tmpDir + "/" + files[i]);
        if (!tmpFile.delete())
        {
          _environment.logWarning("File :" + tmpDir + "/" + files[i] + " cannot be deleted");
        }
      }
    }
  }

  /**
   * Location used in the script src attributes, derived from LY_LEON_DOC. getScriptsDocDir gives
   * the matching directory on disk.
   */
  public String getScriptsDir()
  {
    String scriptRoot = _environment.getEnv("LY_LEON_DOC") + "/scripts";

    return scriptRoot;
  }

  public String getScriptsDocDir()
  {
    String scriptRoot = _environment.getEnv("LY_LEON_DOC_DIR") + "/scripts";

    return scriptRoot;
  }

  public String getTemporaryLocation()
  {
    return _environment.getUrl("LY_TEMP_DOC");
  }

  public String getDefaultPageResource()
  {
    return "LY_DEFAULT_PAGE";
  }

  /**
   * Builds one script tag for the merged LyFullScript.js when it exists on disk. Otherwise it
   * builds one tag for each .js file in the scripts directory, or returns an empty string when the
   * directory is missing.
   */
  public String generateScriptsInclusion()
  {
    String scriptRootDir = getScriptsDocDir();
    String scriptRoot = getScriptsDir();

    File scriptDir = new File(scriptRootDir);

    File scriptFull = new File(scriptRootDir + File.separator + "LyFullScript.js");

    StringBuffer buffer = new StringBuffer();
    // Added to every src, so the script URL changes whenever the product version changes.
    String versionString = "?_version=" + getEnvironment().translate("LY_PRODUCT_VERSION");

    // a single merged script is preferred over the individual script files
    if (scriptFull.exists())
    {
      buffer.append("<script charset='");
      buffer.append(LyString.DEFAULT_CHARSET);
      buffer.append("' src='");
      buffer.append(scriptRoot);
      buffer.append("/LyFullScript.js");
      buffer.append(versionString);
      buffer.append("'></script>\n");
    }
    else if (scriptDir.exists() && scriptDir.isDirectory())
    {
      FilenameFilter filter = new FilenameFilter()
      {
          public boolean accept(File dir, String name)
      {
        if (name != null && name.endsWith(".js"))
        {
          return true;
        }
        return false;
      }
      };

      // File.list gives no order guarantee, so the include order follows the file system. A null
      // result from an I/O error yields no tags.
      String[] files = scriptDir.list(filter);
      int n = files == null ? 0 : files.length;
      for (int i = 0; i < n; i++)
      {
        buffer.append("<script charset='");
        buffer.append(LyString.DEFAULT_CHARSET);
        buffer.append("' src='");
        buffer.append(scriptRoot);
        buffer.append('/');
        buffer.append(files[i]);
        buffer.append(versionString);
        buffer.append("'></script>\n");
      }
    }
    return buffer.toString();
  }


  public void showView(LyWebPageWriter pageWriter)
  {
    setPageWriter(pageWriter);
  }


  public void hideView(LyWebPageWriter pageWriter)
  {
    setClose(pageWriter, true);
  }


  /**
   * Does nothing for a web session.
   */
  public void exit(int code)
  {
  }


  /**
   * Calls nest: each true adds one and each false removes one, and the counter never drops below
   * zero. For example, two true and three false calls end at 0.
   */
  public void setWaiting(boolean status)
  {
    if (status == true)
    {
      _waitingCounter++;
    }
    else if (_waitingCounter > 0)
    {
      _waitingCounter--;
    }
  }


  public void showWarning(LyComponent source, String message)
  {
    showMessage(source, "LY_WARNING_TITLE", "LY_WARNING_ICON", message, null, null);
  }


  public void showError(LyComponent source, String message)
  {
    // The remaining pending transaction message is only logged as a warning and is not shown to
    // the user.
    if (message.equals(getEnvironment().getMessage("LY_ER_REMAINING_PENDING_TRANSACTION")))
    {
      getEnvironment().getLogger().warning(message);
    }
    else
    {
      showMessage(source, "LY_ERROR_TITLE", "LY_ERROR_ICON", message, null, null);
    }
  }


  public void askQuestion(LyComponent source, String message, LyQuestionAnswerInterface client, Object clientData)
  {
    // A non-null command set makes showMessage queue a question. Bits 2 and 5 are the same codes
    // that answerMessage(String, boolean) passes to message clients for yes and no.
    BitSet bs = new BitSet();
    bs.set(2);
    bs.set(5);
    _LyMessageAnswerInfo info = new _LyMessageAnswerInfo(client, clientData);
    showMessage(source, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", message, bs, info);
  }


  /**
   * The location is carried as the message text and rendered by the ShowFile script.
   */
  public void showFile(LyComponent source, String location)
  {
    showMessage(source, "LY_WARNING_TITLE", "LY_WARNING_ICON", location, null, null, TYPE_SHOW_FILE);
  }


  public void showLocation(LyComponent source, String location, boolean newWindow)
  {
    showLocation(source, location, newWindow, null);
  }


  public void showLocation(LyComponent source, String location, boolean newWindow, Hashtable<Short, String> parameters)
  {
    String docDir = _environment.getEnv("LY_APP_DOC_DIR");
    String fileRef = "file://";
    // locations inside the application document directory are turned into urls
    if (location.startsWith(docDir) || location.startsWith(fileRef + docDir))
    {
      String appDoc = _environment.getEnv("LY_APP_DOC");
      if (location.startsWith(docDir))
      {
        location = location.replace('\\', '/');
        location = appDoc + "/" + location.substring(docDir.length() + 1);
      }
      else if (location.startsWith(fileRef + docDir))
      {
        location = location.replace('\\', '/');
        location = appDoc + "/" + location.substring(fileRef.length() + docDir.length() + 1);
      }
    }
    else
    {
      if (getBrowser() == BROWSER_FIREFOX)
      {
        location = location.replace('\\', '/');
      }
      if (location.startsWith(fileRef))
      {
        location = location.substring(fileRef.length());
      }
    }
    if (newWindow)
    {
      showMessage(source, "LY_WARNING_TITLE", "LY_WARNING_ICON", location, null, null, TYPE_LOCATION_NEW_WINDOW, parameters);
    }
    else
    {
      showMessage(source, "LY_WARNING_TITLE", "LY_WARNING_ICON", location, null, null, TYPE_LOCATION);
    }
  }


  /**
   * Returns the live vector, which is null until the first script is added.
   */
  public Vector<String> getNewWindowScripts()
  {
    return _newWindowScripts;
  }

  /**
   * A script added again is moved to the end, so the list keeps the order of the last additions
   * without duplicates.
   */
  public void addNewWindowScript(String script)
  {
    if (script == null)
    {
      return;
    }
    if (_newWindowScripts == null)
    {
      _newWindowScripts = new Vector<String>();
    }
    if (_newWindowScripts.contains(script) == false)
    {
      _newWindowScripts.addElement(script);
    }
    else
    {
      _newWindowScripts.removeElement(script);
      _newWindowScripts.addElement(script);
    }

  }

  /**
   * Turns a file path into a URL for the print preview window. A path under the source's
   * LY_APP_DOC_DIR maps under LY_APP_DOC; otherwise the root URL is used.
   */
  public void showPDFPreview(LyComponent source, String location)
  {
    StringBuffer url = new StringBuffer();
    String appDocDir = null;
    if (source != null)
    {
      appDocDir = source.getEnvironment().getEnv("LY_APP_DOC_DIR");
    }

    // Separators are normalised on both sides before any prefix comparison.
    location = location.replace('\\', '/');

    if (appDocDir != null)
    {
      appDocDir = appDocDir.replace('\\', '/');
      if (location.startsWith(appDocDir))
      {
        url.append(source.getEnvironment().getEnv("LY_APP_DOC"));
        url.append(location.substring(appDocDir.length()));
      }
    }

    // otherwise build the url from the part of the location following a root url element
    if (url.length() == 0)
    {
      String root = getRootURL();
      root = root.replace('\\', '/');

      String[] locationPath = LyString.stringToList(location, '/');
      String[] serverPath = LyString.stringToList(root, '/');
      int n = serverPath.length;
      int m = locationPath.length;

      // For each non-blank root element in order, the location elements after that element's first
      // match are joined with '/'. For example, root elements ending in "app" and location
      // elements data, app, tmp, x.pdf give "tmp/x.pdf". The first root element that matches ends
      // the search; with no match the URL stays empty.
      for (int i = 0, j = 0; i < n; i++)
      {
        if (serverPath[i].trim().length() != 0)
        {
          j = 0;
          boolean makeUrl = false;

          while (j < m)
          {
            if (makeUrl == true)
            {
              url.append(locationPath[j]);
              if (j < (m - 1))
              {
                url.append('/');
              }
            }
            if (makeUrl == false && locationPath[j].equals(serverPath[i]))
            {
              makeUrl = true;
            }
            j++;
          }
          if (makeUrl == true)
          {
            break;
          }
        }
      }
    }

    showMessage(source, "LY_ACTION_PRINT", "LY_ACTION_PRINT", url.toString(), null, null, getShowPDFPreviewType());
  }

  /**
   * The message type for PDF previews; subclasses may choose another.
   */
  protected int getShowPDFPreviewType()
  {
    return TYPE_LOCATION_NEW_WINDOW;
  }


  /**
   * Public entry point: wraps the client and its data so that answerMessage can call the client
   * back by id.
   */
  public void showMessage(LyComponent source, String title, String icon, String msg, BitSet commands, LyMessageAnswerInterface client, Object clientData)
  {
    _LyMessageAnswerInfo info = new _LyMessageAnswerInfo(client, clientData);
    showMessage(source, title, icon, msg, commands, info);
  }


  protected void showMessage(LyComponent source, String title, String icon, String msg, BitSet commands, _LyMessageAnswerInfo info)
  {
    showMessage(source, title, icon, msg, commands, info, TYPE_NO);
  }


  protected void showMessage(LyComponent source, String title, String icon, String msg, BitSet commands, _LyMessageAnswerInfo info, int type)
  {
    showMessage(source, title, icon, msg, commands, info, type, null);
  }


  /**
   * Central queueing step: translates the texts, links any answer client to a new random id,
   * stores the message and registers it with the demand transmitter when that supports message
   * windows.
   */
  protected void showMessage(LyComponent source, String title, String icon, String msg, BitSet commands, _LyMessageAnswerInfo info, int type,
      Hashtable<Short, String> parameters)
  {
    String bgColor = null;
    String messageType;
    // Only a null icon or one of the three known icons sets a background. An icon-less match on
    // type leaves bgColor null.
    if (icon == null || icon.equals("LY_WARNING_ICON"))
    {
      bgColor = "LY_WARNING_BACKGROUND";
      messageType = "INFO";
    }
    else if (icon.equals("LY_ERROR_ICON"))
    {
      bgColor = "LY_ERROR_BACKGROUND";
      messageType = "ERROR";
    }
    else if (icon.equals("LY_QUESTION_ICON"))
    {
      bgColor = "LY_QUESTION_BACKGROUND";
      messageType = "QUESTION";
    }
    else if (type == TYPE_QUESTION)
    {
      messageType = "QUESTION";
    }
    else if (type == TYPE_ALERT)
    {
      messageType = "ERROR";
    }
    else
    {
      messageType = "INFO";
    }

    // Both texts go through translation, so they may be resource keys or literal text.
    msg = _environment.translate(msg);
    title = _environment.translate(title);
    if (icon != null)
    {
      // The icon name is replaced by its image URL; a missing icon becomes an empty string.
      icon = _environment.getImageUrl(icon);
    }
    else
    {
      icon = "";
    }
    if (commands != null)
    {
      type = TYPE_QUESTION;
    }
    // The same id links the queued message, its answer info and the transmitter registration.
    String infoId = LyString.getRandomId();
    if (info != null)
    {
      addMessageAnswer(info, infoId);
    }
    setMessage(msg, title, icon, type, bgColor, commands, infoId, parameters);

    LyDemandTransmitter transmitter = getDemandTransmitter();
    if (transmitter instanceof LyMessageWindowRegister)
    {
      ((LyMessageWindowRegister) transmitter).registerMessageWindow(infoId, messageType, msg);
    }
  }

  /**
   * A null id stores nothing, although the table is still created.
   */
  protected void addMessageAnswer(_LyMessageAnswerInfo info, String infoId)
  {
    if (_messageAnswers == null)
    {
      _messageAnswers = new Hashtable<String, _LyMessageAnswerInfo>();
    }
    if (infoId != null)
    {
      _messageAnswers.put(infoId, info);
    }
  }

  protected _LyMessageAnswerInfo getMessageAnswer(String infoId)
  {
    if (_messageAnswers == null)
    {
      return null;
    }
    if (infoId == null)
    {
      return null;
    }
    return _messageAnswers.get(infoId);
  }

  /**
   * Also drops the queued messages with this id, along with every location and file message.
   */
  public void removeMessageAnswer(String infoId)
  {
    if (_messageAnswers != null && infoId != null)
    {
      _messageAnswers.remove(infoId);
    }
    removeMessages(infoId);
  }

  /**
   * With a null id, only location and file messages are removed. Lists left empty are removed
   * through the iterator, so the iteration over the key set stays valid.
   */
  protected void removeMessages(String infoId)
  {
    if (_messages != null)
    {
      Vector<_LyWebMessage> messages;
      _LyWebMessage message;
      Set<Object> keys = _messages.keySet();
      Iterator<Object> itr = keys.iterator();
      Object key;
      while (itr.hasNext())
      {
        key = itr.next();
        messages = _messages.get(key);

        if (messages == null)
        {
          return;
        }
        int messageSize = messages.size();
        // Walks backwards so that removals do not shift the elements still to be visited.
        for (int messageIndex = messageSize - 1; messageIndex >= 0; messageIndex--)
        {
          message = messages.elementAt(messageIndex);
          boolean removeMessage = false;
          if (infoId != null && infoId.equals(message._infoId))
          {
            removeMessage = true;
          }
          // location and file messages are always removed
          else if (message._type == TYPE_LOCATION || message._type == TYPE_LOCATION_NEW_WINDOW || message._type == TYPE_SHOW_FILE)
          {
            removeMessage = true;
          }
          if (removeMessage)
          {
            messages.remove(message);
          }
        }
        if (messages.size() == 0)
        {
          itr.remove();
        }
      }
    }
  }

  /**
   * Answers are posted back to the root URL of the application.
   */
  public String getMessageAnswerURL()
  {
    return LyWebObject.getRootURL(getEnvironment());
  }

  /**
   * Binds a writer to the calling thread. null unregisters the thread and purges entries of
   * threads that are no longer alive.
   */
  public void setPageWriter(LyWebPageWriter pageWriter)
  {
    if (_pageWriters == null)
    {
      _pageWriters = new Hashtable<Thread, LyWebPageWriter>();
    }
    if (pageWriter == null)
    {
      _pageWriters.remove(Thread.currentThread());
      if (_pageWriters.size() > 0)
      {
        Enumeration<Thread> e = _pageWriters.keys();
        Thread t;
        while (e.hasMoreElements())
        {
          t = e.nextElement();
          if (t.isAlive() == false)
          {
            _pageWriters.remove(t);
          }
        }
      }
      return;
    }
    // Once a specific frame has been queued, a writer whose window name differs from the current
    // window name is not registered if either name ends with "_specific_frame".
    if (_foundSpecificFrame)
    {
      if (pageWriter.getWindowName() == null && getCurrentWindowName() != null
          || (pageWriter.getWindowName() != null && !pageWriter.getWindowName().equals(getCurrentWindowName())))
      {
        // Concatenating "" turns a null name into "null", so endsWith cannot fail on null.
        if ((pageWriter.getWindowName() + "").endsWith("_specific_frame"))
        {
          return;
        }
        if ((getCurrentWindowName() + "").endsWith("_specific_frame"))
        {
          return;
        }
      }
    }
    _pageWriters.put(Thread.currentThread(), pageWriter);
  }

  public LyWebPageWriter getPageWriter()
  {
    if (_pageWriters == null)
    {
      return (null);
    }
    return (_pageWriters.get(Thread.currentThread()));
  }

  /**
   * Writers without an id are not registered.
   */
  public void addPageWriter(LyWebPageWriter page)
  {
    if (REGISTER_PAGE_WRITERS == false)
    {
      return;
    }
    if (_pageWritersId == null)
    {
      _pageWritersId = new Hashtable<String, LyWebPageWriter>();
    }
    String pageId = page.getId();
    if (pageId != null)
    {
      _pageWritersId.put(pageId, page);
    }
  }

  /**
   * Unregisters both the current id and every old id of the writer.
   */
  public void removePageWriter(LyWebPageWriter page)
  {
    if (_pageWritersId == null)
    {
      return;
    }
    String pageId = page.getId();
    if (pageId != null)
    {
      _pageWritersId.remove(pageId);
    }
    Vector<String> oldIds = page.getOldIds();
    int n;
    if (oldIds != null)
    {
      n = oldIds.size();
      for (int i = 0; i < n; i++)
      {
        pageId = oldIds.elementAt(i);
        _pageWritersId.remove(pageId);
      }
    }
  }

  public LyWebPageWriter getPageWriter(String id)
  {
    if (_pageWritersId == null)
    {
      return null;
    }
    if (id == null)
    {
      return null;
    }
    return _pageWritersId.get(id);
  }

  /**
   * Records a close request for the calling thread, with two exceptions handled first.
   */
  public void setClose(LyWebPageWriter pageWriter, boolean close)
  {
    LyWebPageWriter currentWriter = getPageWriter();
    // Closing the popup view when its controller stack is empty only queues a script that hides
    // it; no close flag is stored.
    if (close && LyWebConstants.POPUP_VIEW.equals(pageWriter.getWindowName())
        && getControllerStackSize(LyWebConstants.POPUP_VIEW) <= 0)
    {
      addAdditionalRefreshScripts(new StringBuilder("<script type='text/javascript'>").append("hidePopupView('").append(
          LyWebConstants.POPUP_VIEW).append("');").append("</script>").toString());
      return;
    }

    // A writer that is not the current thread's writer cannot set the flag; the call is ignored
    // when no writer is bound.
    if ((currentWriter != null) && (currentWriter != pageWriter))
    {
      return;
    }

    // Closing the unnamed main window queues a reload of the target frame.
    if (close && pageWriter.getWindowName() == null)
    {
      addReloadFrame(LyWebConstants.TARGET_FRAME);
    }
    if (_closeRequests == null)
    {
      _closeRequests = new Hashtable<Thread, Boolean>();
    }
    _closeRequests.put(Thread.currentThread(), close);
  }

  /**
   * Read-once: the flag is removed, so a second call returns false until setClose runs again.
   */
  public boolean getClose()
  {
    if (_closeRequests == null)
    {
      return false;
    }
    Boolean close = _closeRequests.get(Thread.currentThread());
    boolean result = (close == null) ? false : close.booleanValue();
    _closeRequests.remove(Thread.currentThread());
    return result;
  }


  /**
   * A single flag for the whole manager, not per thread.
   */
  public void setReload(boolean reload)
  {
    _reload = reload;
  }


  public boolean isReload()
  {
    return _reload;
  }


  /**
   * A null message does not queue anything; it clears the pending location and file messages.
   */
  public void setMessage(String message)
  {
    setMessage(message, null, null, TYPE_NO, null, null, null, null);
  }

  /**
   * Queues one message unless an equal one is already queued. A null message removes the location
   * and file messages instead.
   */
  public void setMessage(String message, String title, String icon, int type, String bgColor, BitSet commands, String infoId,
      Hashtable<Short, String> parameters)
  {
    if (message != null)
    {
      if (_messages == null)
      {
        _messages = new Hashtable<Object, Vector<_LyWebMessage>>();
      }
      LyWebRequestInfo info = null;
      _LyWebMessage webMessage = new _LyWebMessage(message, title, icon, bgColor, type, commands, infoId, parameters);
      // info is null here, so every message is filed under the manager and shared by all threads.
      Object key = (info == null) ? (Object) this : (Object) Thread.currentThread();
      Vector<_LyWebMessage> messages = _messages.get(key);
      if (messages == null)
      {
        messages = new Vector<_LyWebMessage>(1);
      }

      // an identical message is not shown twice
      if (messages.contains(webMessage))
      {
        // Equality ignores the id, the answer URL and the background, so the new answer info is
        // discarded and the message already queued keeps its own client.
        removeMessageAnswer(infoId);
      }
      else
      {
        messages.add(webMessage);
        _messages.put(key, messages);
      }
    }
    else if (_messages != null)
    {
      removeMessages(null);
    }
  }

  /**
   * Applies to the calling thread's list, or to the manager's list when the thread has none.
   */
  public void setMessageAnswerUrl(String answerUrl)
  {
    if (_messages == null)
    {
      return;
    }
    Vector<_LyWebMessage> messages = _messages.get(Thread.currentThread());
    if (messages == null)
    {
      messages = _messages.get(this);
    }
    if (messages != null)
    {
      int n = messages.size();
      _LyWebMessage message;
      for (int i = 0; i < n; i++)
      {
        message = messages.elementAt(i);
        message.setAnswerUrl(answerUrl);
      }
    }
  }


  public String getMessage()
  {
    return getMessage(false);
  }


  public String getMessage(boolean anyThread)
  {
    return getMessage(anyThread, false);
  }

  /**
   * Looks for the calling thread's list first, then the manager's list. With anyThread, it takes
   * the first other list it finds and refiles it under the calling thread.
   */
  public String getMessage(boolean anyThread, boolean ignoreSentMessages)
  {
    String result = null;
    if (_messages == null)
    {
      return null;
    }
    Vector<_LyWebMessage> managerMessages = _messages.get(this);
    Vector<_LyWebMessage> messages = _messages.get(Thread.currentThread());
    Vector<_LyWebMessage> resultMessages = messages;
    if (resultMessages == null)
    {
      resultMessages = managerMessages;
    }

    // take over the messages of another thread
    if (resultMessages == null && anyThread && _messages.size() > 0)
    {
      Iterator<Object> keyIterator = _messages.keySet().iterator();
      Object key;
      // Stops at the first list found.
      while (keyIterator.hasNext() && resultMessages == null)
      {
        key = keyIterator.next();
        resultMessages = _messages.get(key);
        if (resultMessages != null)
        {
          _messages.remove(key);
          _messages.put(Thread.currentThread(), resultMessages);
        }
      }
    }

    // Only the first message is rendered on each call; the others stay queued behind it until it
    // is removed.
    if (resultMessages != null && resultMessages.size() > 0)
    {
      _LyWebMessage message = resultMessages.elementAt(0);
      // With ignoreSentMessages, a message already rendered once yields null. Rendering marks it
      // as sent in every case.
      if (!ignoreSentMessages || !message._sent)
      {
        message._sent = true;
        result = generateMessage(message);
      }
    }
    return result;
  }

  /**
   * Subclasses can override this to render messages differently.
   */
  protected String generateMessage(_LyWebMessage message)
  {
    return message.toString();
  }

  /**
   * Removes the answer info and the queued message before calling back. Question clients get the
   * boolean; message clients get 2 for yes and 5 for no. Returns the client called, or null when
   * the id is unknown.
   */
  public LyAnswerInterface answerMessage(String infoId, boolean answer)
  {
    _LyMessageAnswerInfo info = getMessageAnswer(infoId);
    LyAnswerInterface answerInterface = null;
    removeMessageAnswer(infoId);
    if (info != null)
    {
      if (info._clientQuestion != null)
      {
        info._clientQuestion.questionAnswer(answer, info._clientData);
        answerInterface = info._clientQuestion;
      }
      else if (info._clientMessage != null)
      {
        info._clientMessage.messageAnswer(answer ? 2 : 5, info._clientData);
        answerInterface = info._clientMessage;
      }
    }
    return answerInterface;
  }

  public LyAnswerInterface answerMessage(String infoId, short answer)
  {
    // The transmitter is told the answer even when no client is registered under the id.
    LyDemandTransmitter transmitter = getDemandTransmitter();
    if (transmitter instanceof LyMessageWindowRegister)
    {
      ((LyMessageWindowRegister) transmitter).setMessageWindowResult(infoId, answer);
    }
    _LyMessageAnswerInfo info = getMessageAnswer(infoId);
    LyAnswerInterface answerInterface = null;
    removeMessageAnswer(infoId);
    if (info != null)
    {
      if (info._clientQuestion != null)
      {
        // Question clients treat codes 1 and 2 as yes; message clients get the code unchanged.
        boolean result = (answer == 1 || answer == 2);
        info._clientQuestion.questionAnswer(result, info._clientData);
        answerInterface = info._clientQuestion;
      }
      else if (info._clientMessage != null)
      {
        info._clientMessage.messageAnswer(answer, info._clientData);
        answerInterface = info._clientMessage;
      }
    }
    return answerInterface;
  }


  /**
   * Makes text fit between double quotes in a script. Double quotes become single quotes, and
   * newline, carriage return and backslash become escapes. For example, a"b plus a newline becomes
   * a'b\n; null is returned as is.
   */
  public static String encodeString(String s)
  {
    if (s == null)
    {
      return s;
    }

    int n = s.length();
    StringBuffer sb = new StringBuffer((int) (n * 1.2));
    char c;
    for (int i = 0; i < n; i++)
    {
      c = s.charAt(i);
      if (c == '"')
      {
        sb.append('\'');
      }
      else if (c == '\n')
      {
        sb.append('\\').append('n');
      }
      else if (c == '\r')
      {
        sb.append('\\').append('r');
      }
      else if (c == '\\')
      {
        sb.append('\\').append('\\');
      }
      else
      {
        sb.append(c);
      }

    }

    return sb.toString();
  }

  /**
   * Runs encodeString, then escapes single quotes and replaces < and > with \x3C and \x3E. A
   * closing script tag inside the text therefore cannot end the script block, and a double quote
   * in the input comes out as \'.
   */
  private static String encodeScriptString(String s)
  {
    String encoded = encodeString(s);
    if (encoded == null)
    {
      return encoded;
    }
    int n = encoded.length();
    StringBuffer sb = new StringBuffer((int) (n * 1.2));
    char c;
    for (int i = 0; i < n; i++)
    {
      c = encoded.charAt(i);
      if (c == '\'')
      {
        sb.append("\\'");
      }
      else if (c == '<')
      {
        sb.append("\\x3C");
      }
      else if (c == '>')
      {
        sb.append("\\x3E");
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * The two frame names joined by a dot.
   */
  public String getMainTargetFrame()
  {
    return LyWebConstants.MAIN_FRAME + "." + LyWebConstants.TARGET_FRAME;
  }

  public final String getRootURL()
  {
    return _root_url;
  }

  public void setRootURL(String rootUrl)
  {
    _root_url = rootUrl;
  }

  public final String getMobileStartURL()
  {
    return _mobileStartUrl;
  }

  public void setMobileStartURL(String mobileStartUrl)
  {
    _mobileStartUrl = mobileStartUrl;
  }

  public void setTargetCode(String targetCode)
  {
    _targetCode = targetCode;
  }

  public String getTargetCode()
  {
    return _targetCode;
  }

  public void addReloadFrame(String frame)
  {
    addReloadFrame(frame, null);
  }


  /**
   * Merges a frame into the reload list. Precedence: once the top frame is queued, nothing else is
   * added. Without a specific frame, a queued target frame blocks every frame except the pilot
   * frame. Top, or target without a specific frame, restarts the list when no page writer id is
   * given.
   */
  public void addReloadFrame(String frame, String pageWriterId)
  {
    if ((frame == null) || (frame.length() == 0))
    {
      return;
    }
    synchronized (this)
    {
      if (_reloadFrames == null)
      {
        _reloadFrames = new Vector<String>();
      }
      // Every popup view frame name collapses to the single popup view name.
      if (frame.startsWith(LyWebConstants.POPUP_VIEW))
      {
        frame = LyWebConstants.POPUP_VIEW;
      }

      // The name is cut right after the marker. For example, "abc_specific_frame_x" has the marker
      // at 3 and a marker length of 15, so substring(0, 18) gives "abc_specific_frame".
      if (frame.indexOf("_specific_frame") >= 0)
      {
        int n1 = "_specific_frame".length();
        int n2 = frame.indexOf("_specific_frame");
        frame = frame.substring(0, n1 + n2);
        _foundSpecificFrame = true;
      }
      else if (LyWebConstants.PILOT_FRAME.equals(frame))
      {
        _foundSpecificFrame = true;
      }

      // frame names are compared by reference below
      frame = frame.intern();

      // This comparison by reference relies on the intern call above.
      if (frame == LyWebPageWriter.MAIN_BUFFER)
      {
        frame = LyWebConstants.TARGET_FRAME;
      }

      if (_reloadFrames.contains(LyWebConstants.TOP_FRAME))
      {
        return;
      }

      if ((_foundSpecificFrame == false) && (_reloadFrames.contains(LyWebConstants.TARGET_FRAME) && (frame != LyWebConstants.PILOT_FRAME)))
      {
        return;
      }

      if ((frame == LyWebConstants.TOP_FRAME || (frame == LyWebConstants.TARGET_FRAME && !_foundSpecificFrame))
          && pageWriterId == null && _reloadFrames.size() > 0)
      {
        _reloadFrames = new Vector<String>();
      }
      else if (frame == LyWebConstants.POPUP_VIEW)
      {
        Enumeration<String> e = _reloadFrames.elements();
        while (e.hasMoreElements())
        {
          String name = e.nextElement();
          if (getPopupViewMapping(name) == LyWebConstants.POPUP_VIEW)
          {
            _reloadFrames.remove(name);
          }
        }
      }

      if (_reloadFrames.contains(frame) == false)
      {
        // A plain frame replaces the entries for that frame tied to a page writer. A frame with a
        // writer id is added as frame + SEP_PW_ID + id, once.
        if (pageWriterId == null)
        {
          for (int i = _reloadFrames.size() - 1; i >= 0; i--)
          {
            String name = _reloadFrames.elementAt(i);
            if (name.startsWith(frame + SEP_PW_ID))
            {
              _reloadFrames.removeElementAt(i);
            }
          }
          _reloadFrames.addElement(frame);
        }
        else
        {
          frame = frame + SEP_PW_ID + pageWriterId;
          if (_reloadFrames.contains(frame) == false)
          {
            _reloadFrames.addElement(frame);
          }
        }
      }
    }
  }

  /**
   * The view name is interned so that addReloadFrame can compare it by reference.
   */
  public void addPopupViewMapping(String frame, String view)
  {
    if (frame != null && view != null)
    {
      if (_framesPopupViewMapping == null)
      {
        _framesPopupViewMapping = new HashMap<String, String>();
      }
      _framesPopupViewMapping.put(frame, view.intern());
    }
  }

  public String getPopupViewMapping(String frame)
  {
    if (_framesPopupViewMapping != null && frame != null)
    {
      return _framesPopupViewMapping.get(frame);
    }
    return null;
  }


  /**
   * MAIN_BUFFER is mapped to the target frame, in the same way addReloadFrame maps it.
   */
  public void clearReloadFrame(String frame)
  {
    if ((frame == null) || (frame.length() == 0) || (_reloadFrames == null))
    {
      return;
    }
    synchronized (this)
    {
      frame = frame.intern();
      if (frame == LyWebPageWriter.MAIN_BUFFER)
      {
        frame = LyWebConstants.TARGET_FRAME;
      }
      _reloadFrames.remove(frame);
    }
  }


  /**
   * Returns the live vector, which is null when nothing is queued.
   */
  public Vector<String> getReloadFrames()
  {
    return _reloadFrames;
  }


  /**
   * Drops the whole list; _foundSpecificFrame keeps its value.
   */
  public void clearReloadFrames()
  {
    synchronized (this)
    {
      _reloadFrames = null;
    }
  }


  /**
   * True when a non-null frame, a non-null extra script or an unsent message is pending.
   */
  public boolean needsUpdate()
  {
    Vector<String> reloadFrames = getReloadFrames();
    if (reloadFrames != null)
    {
      for (int i = 0; i < reloadFrames.size(); i++)
      {
        if (reloadFrames.elementAt(i) != null)
        {
          return true;
        }
      }
    }

    Vector<String> addScripts = null;
    synchronized (_refreshScriptsLock)
    {
      addScripts = _additionalRefreshScripts;
      if (addScripts != null)
      {
        String script;
        for (int i = 0; ((addScripts != null) && (i < addScripts.size())); i++)
        {
          script = addScripts.get(i);
          if (script != null)
          {
            return true;
          }
        }
      }
    }

    // This call also marks the first message as sent and may refile another thread's messages
    // under the calling thread.
    if (getMessage(true, true) != null)
    {
      return true;
    }

    return false;
  }


  /**
   * Duplicates are kept; clearRefreshingView removes one occurrence per call.
   */
  public void addRefreshingView(LyGetRefreshInterface viewComp)
  {
    if (viewComp == null)
    {
      return;
    }
    synchronized (_refreshingViewsLock)
    {
      if (_refreshingViews == null)
      {
        _refreshingViews = new Vector<LyGetRefreshInterface>();
      }
      _refreshingViews.addElement(viewComp);
    }
  }


  /**
   * The list is dropped when it becomes empty, so getRefreshRate takes its fast path without
   * locking.
   */
  public void clearRefreshingView(LyGetRefreshInterface viewComp)
  {
    if (viewComp == null || _refreshingViews == null)
    {
      return;
    }
    synchronized (_refreshingViewsLock)
    {
      if (_refreshingViews == null)
      {
        return;
      }
      _refreshingViews.removeElement(viewComp);
      if (_refreshingViews.size() <= 0)
      {
        _refreshingViews = null;
      }
    }
  }


  /**
   * Replay mode converts LY_TEST_DELAY from milliseconds to seconds, with 1 as the default.
   * Otherwise a positive delay from getDelay wins. Failing that, the configured rate is lowered to
   * the smallest positive rate of a visible refreshing view.
   */
  public int getRefreshRate()
  {
    if (getEnvironment().testEnv("LY_REPLAY"))
    {
      String d = getEnvironment().getEnv("LY_TEST_DELAY");
      try
      {
        if (d == null)
        {
          return 1;
        }
        else
        {
          // For example, "2500" gives 2 through integer division; a value that is not a number
          // gives 1.
          return Integer.parseInt(d) / 1000;
        }
      }
      catch (NumberFormatException nfe)
      {
        return 1;
      }
    }

    int delay = getDelay();
    if (delay > 0)
    {
      return delay;
    }

    int refresh = LyTools.intFromString(_environment.getResource("LY_AUTO_REFRESH_VIEWS"));
    if (_refreshingViews == null)
    {
      return refresh;
    }
    // the smallest refresh rate of the visible views wins
    synchronized (_refreshingViewsLock)
    {
      if (_refreshingViews == null)
      {
        return refresh;
      }
      int r;
      int n = _refreshingViews.size();
      for (int i = n - 1; i >= 0; i--)
      {
        boolean visible = true;

        LyComponent viewComp = (LyComponent) _refreshingViews.elementAt(i);
        if (viewComp == null)
        {
          continue;
        }
        LyComponent parentView = viewComp.getParentView();
        if (parentView == null)
        {
          continue;
        }

        LyViewComponent parentViewComp = parentView.getInternalView(false);

        // Views whose parent frame or page is hidden do not take part.
        if (parentViewComp instanceof LyStrutsFrame)
        {
          visible = ((LyStrutsFrame) parentViewComp).isSuperVisible();
        }
        else if (parentViewComp instanceof LyWebPageWriter)
        {
          visible = ((LyWebPageWriter) parentViewComp).isVisible();
        }

        if (visible == false)
        {
          continue;
        }

        if (viewComp instanceof LyGetRefreshInterface)
        {
          r = ((LyGetRefreshInterface) viewComp).getRefresh();
          // A positive view rate replaces the configured rate when that rate is unset or larger.
          // Configured 0 with views at 30 and 10 gives 10; configured 20 with a view at 30 stays
          // 20.
          if (r > 0)
          {
            if (refresh <= 0 || refresh > r)
            {
              refresh = r;
            }
          }
        }
      }

      return refresh;
    }
  }

  public boolean writeDivs()
  {
    return _writeDivs;
  }

  public boolean usePopupView()
  {
    return _usePopupView;
  }

  public boolean forceScrolling()
  {
    return _forceScrolling;
  }

  /**
   * Detects the browser once from the user agent. An unknown agent leaves the version at -1, so
   * the next call tries again.
   */
  public void setBrowser(String userAgent)
  {
    if (_browserVersion > 0.0d)
    {
      return;
    }

    userAgent = userAgent.toUpperCase();

    int pos;

    // Chrome and Firefox are tested before MOZILLA because their user agents also contain that
    // word.
    int index = userAgent.indexOf(BROWSER_CHROME_ID);
    if (index >= 0)
    {
      _browser = BROWSER_CHROME;
      String verAsString;
      pos = userAgent.indexOf("/", index);
      verAsString = userAgent.substring(pos + 1);
      _browserVersion = getBrowserVersion(verAsString);
      return;
    }

    index = userAgent.indexOf(BROWSER_FIREFOX_ID);
    if (index >= 0)
    {
      _browser = BROWSER_FIREFOX;
      String verAsString;
      pos = userAgent.indexOf("/", index);
      verAsString = userAgent.substring(pos + 1);
      _browserVersion = getBrowserVersion(verAsString);
      // Firefox pages are written without divs and with scrolling forced.
      _writeDivs = false;
      _forceScrolling = true;
      return;
    }

    index = userAgent.indexOf(BROWSER_MSIE_ID);
    if (index >= 0)
    {
      _browser = BROWSER_MSIE;
      String verAsString;
      pos = userAgent.indexOf(";", index);
      // The version lies between "MSIE" and the next ';'. For example, "MSIE 6.0; WINDOWS" gives "
      // 6.0", which parses to 6.0.
      verAsString = userAgent.substring(index + BROWSER_MSIE_ID.length(), pos);
      _browserVersion = getBrowserVersion(verAsString);
      return;
    }

    index = userAgent.indexOf(BROWSER_NETSCAPE_ID);
    if (index >= 0)
    {
      _browser = BROWSER_NETSCAPE;
      String verAsString;
      // The version runs from just after "MOZILLA/" up to the first space in the whole string. For
      // example, "MOZILLA/4.7 [EN]" gives "4.7".
      pos = userAgent.indexOf(' ');
      verAsString = userAgent.substring(index + BROWSER_NETSCAPE_ID.length() + 1, pos);
      _browserVersion = getBrowserVersion(verAsString);
      return;
    }

    index = userAgent.indexOf(BROWSER_OPERA_ID);
    if (index >= 0)
    {
      _browser = BROWSER_OPERA;
      String verAsString;
      pos = userAgent.indexOf(' ');
      verAsString = userAgent.substring(index + BROWSER_OPERA_ID.length() + 1, pos);
      _browserVersion = getBrowserVersion(verAsString);
      return;
    }

    _browser = BROWSER_OTHER;
    _browserVersion = -1;
  }

  /**
   * Keeps the leading digits and dots, then cuts after the minor number. For example,
   * "120.0.6099.71 SAFARI" gives "120.0.6099.71", then "120.0", which parses to 120.0. null
   * returns 0.0.
   */
  protected double getBrowserVersion(String verAsString)
  {
    double ver = 0.0;

    if (verAsString == null)
    {
      return ver;
    }
    verAsString = verAsString.trim();

    StringBuffer buf = new StringBuffer();
    int n1, n2;

    char c;
    for (int i = 0; i < verAsString.length(); i++)
    {
      c = verAsString.charAt(i);
      if (c != '.' && !Character.isDigit(c))
      {
        break;
      }
      buf.append(c);
    }

    // keep only the major and minor version numbers
    verAsString = buf.toString();
    // The text is cut before the second dot, so "5.0.3" becomes "5.0".
    n1 = verAsString.indexOf(".");
    if (n1 > 0)
    {
      n2 = verAsString.indexOf(".", n1 + 1);
      if (n2 > 0)
      {
        verAsString = verAsString.substring(0, n2);
      }
    }

    n1 = verAsString.indexOf(" ");
    if (n1 > 0)
    {
      verAsString = verAsString.substring(0, n1);
    }

    n1 = verAsString.indexOf("B");
    if (n1 > 0)
    {
      verAsString = verAsString.substring(0, n1);
    }

    String version = new String();

    int i = 0;
    boolean cont = true;

    while (cont && (i < verAsString.length()))
    {
      if (Character.isDigit(verAsString.charAt(i)) || verAsString.charAt(i) == '.')
      {
        version += verAsString.charAt(i);
        i++;
      }
      else
      {
        cont = false;
      }
    }
    // An empty result fails to parse; the exception is logged and 0.0 is returned.
    try
    {
      ver = Double.parseDouble(version);
    }
    catch (Exception e)
    {
      getEnvironment().writeException(e);
    }

    return ver;
  }

  public int getBrowser()
  {
    return _browser;
  }

  public double getBrowserVersion()
  {
    return _browserVersion;
  }

  public boolean isMultipleSession()
  {
    return true;
  }

  /**
   * Remembers the top controller of the popup view stack when none of its sons is shown in the
   * default stack and it has a parent. Otherwise the field stays null.
   */
  @Override
  public void updateControllersStackList(Hashtable<String, Stack<LyViewController>> controllersStackList)
  {
    super.updateControllersStackList(controllersStackList);
    this._lastPopupViewController = null;
    if (controllersStackList == null || controllersStackList.isEmpty())
    {
      return;
    }
    @SuppressWarnings("rawtypes")
    Iterator keys = controllersStackList.keySet().iterator();
    while (keys.hasNext())
    {
      String key = (String) keys.next();
      if (LyWebConstants.POPUP_VIEW.equals(key))
      {
        Stack<LyViewController> stack = controllersStackList.get(key);
        if (stack == null || stack.isEmpty())
        {
          continue;
        }
        LyViewController popupController = stack.peek();
        int n = (popupController == null) ? 0 : popupController.getSonsCount();
        // a son shown in the default stack prevents keeping the popup controller
        boolean hasNonPopupSon = false;
        // Sons that are in the popup stack itself are skipped; only sons in the default stack
        // count.
        for (int i = 0; i < n; i++)
        {
          if (stack.contains(popupController.getSon(i)))
          {
            continue;
          }
          Stack<LyViewController> defaultStack = controllersStackList.get(LySession.DEFAULT);
          if (defaultStack == null || defaultStack.isEmpty())
          {
            continue;
          }
          if (defaultStack.contains(popupController.getSon(i)))
          {
            hasNonPopupSon = true;
          }
        }

        if (!hasNonPopupSon && popupController.getParent() != null)
        {
          this._lastPopupViewController = popupController;
        }
        break;
      }
    }
  }

  public LyViewController getLastPopupViewController()
  {
    return this._lastPopupViewController;
  }

  /**
   * Accepts Firefox 1.0 and later, or MSIE 5.0 and later. In full debug mode, any other browser is
   * logged and then treated as Firefox 2.0 for the rest of the session, which also changes
   * getBrowser.
   */
  public boolean isBrowserSupported()
  {
    boolean result = ((_browser == LyWebViewManager.BROWSER_FIREFOX && _browserVersion >= 1.0) || (_browser == LyWebViewManager.BROWSER_MSIE && _browserVersion >= 5.0));
    if (!result && getEnvironment().isDebugLevel(LyEnvironment.DEBUG_ALL))
    {
      getEnvironment().logWarning(
          "Browser " + _browser + " version " + _browserVersion + " is not supported, accepted only in DEBUG_ALL mode.");
      _browser = LyWebViewManager.BROWSER_FIREFOX;
      _browserVersion = 2.0;
      result = true;
    }

    return result;
  }

  /**
   * Builds the JavaScript array literal passed to NewWindow: name, location, features, x, y,
   * width, height and fullscreen, each in single quotes.
   */
  protected String getNewWindowScriptParameters(String location, Hashtable<Short, String> parametersTable)
  {
    String x = "";
    String y = "";
    String width = null;
    String height = null;
    String fullscreen = "";
    String name = (parametersTable != null) ? parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_NAME)) : null;

    // Raw keys 0 to 4 hold position, size and fullscreen; a missing position or fullscreen stays
    // an empty string.
    if (parametersTable != null && parametersTable.get(new Short((short) 0)) != null)
    {
      x = parametersTable.get(new Short((short) 0));
    }
    if (parametersTable != null && parametersTable.get(new Short((short) 1)) != null)
    {
      y = parametersTable.get(new Short((short) 1));
    }
    if (parametersTable != null && parametersTable.get(new Short((short) 2)) != null)
    {
      width = parametersTable.get(new Short((short) 2));
    }
    if (parametersTable != null && parametersTable.get(new Short((short) 3)) != null)
    {
      height = parametersTable.get(new Short((short) 3));
    }
    if (parametersTable != null && parametersTable.get(new Short((short) 4)) != null)
    {
      fullscreen = parametersTable.get(new Short((short) 4));
    }

    // Each feature defaults when absent, which gives
    // "scrollbars=yes,resizable=yes,toolbar=yes,status=yes,menubar=no,directories=no,location=no".
    String parameters;
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_SCROLLBARS)) != null)
    {
      parameters = "scrollbars=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_SCROLLBARS)) + ",";
    }
    else
    {
      parameters = "scrollbars=yes,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_RESIZABLE)) != null)
    {
      parameters += "resizable=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_RESIZABLE)) + ",";
    }
    else
    {
      parameters += "resizable=yes,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_TOOLBAR)) != null)
    {
      parameters += "toolbar=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_TOOLBAR)) + ",";
    }
    else
    {
      parameters += "toolbar=yes,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_STATUSBAR)) != null)
    {
      parameters += "status=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_STATUSBAR)) + ",";
    }
    else
    {
      parameters += "status=yes,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_MENUBAR)) != null)
    {
      parameters += "menubar=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_MENUBAR)) + ",";
    }
    else
    {
      parameters += "menubar=no,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_DIRECTORIES)) != null)
    {
      parameters += "directories=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_DIRECTORIES)) + ",";
    }
    else
    {
      parameters += "directories=no,";
    }
    if (parametersTable != null && parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_LOCATION)) != null)
    {
      parameters += "location=" + parametersTable.get(new Short(SHOW_LOCATION_PARAMETER_LOCATION));
    }
    else
    {
      parameters += "location=no";
    }

    // parameters given in the location replace the computed ones
    if (location.indexOf(PARAMETERS) >= 0)
    {
      // For example, "page.html" + PARAMETERS + "w=3" splits into the location "page.html" and the
      // feature string PARAMETERS + "w=3", marker included.
      int pos = location.indexOf(PARAMETERS);
      parameters = location.substring(pos);
      location = location.substring(0, pos);
    }

    if ((width == null) || (width.length() == 0) || width.equals("-1"))
    {
      width = Integer.toString(DEFAULT_POPUP_WIDTH);
    }

    if ((height == null) || (height.length() == 0) || height.equals("-1"))
    {
      height = Integer.toString(DEFAULT_POPUP_HEIGHT);
    }

    // Without a name, a time-based name gives each call its own window.
    if (name == null || name.length() == 0)
    {
      name = "Help" + System.currentTimeMillis();
    }

    return "new Array('" + name + "','" + location + "','" + parameters + "','" + x + "','" + y + "','" + width + "','" + height + "','"
        + fullscreen + "')";
  }

  /**
   * One queued message, with what it needs to render itself as a script or a message window.
   */
  protected class _LyWebMessage
  {
    public String _text;
    public String _title;
    public String _icon;

    public String _bgColor;
    public int _type;

    public String _infoId;

    public BitSet _commands;

    public String _answerUrl;

    public Hashtable<Short, String> _parameters;

    /**
     * Set by getMessage when the message is rendered, so that needsUpdate can skip messages
     * already sent.
     */
    public boolean _sent;

    _LyWebMessage(String text, String title, String icon, String bgColor, int type, BitSet commands, String infoId,
        Hashtable<Short, String> parameters)
    {
      _text = text;
      _title = title;
      _icon = icon;
      _bgColor = bgColor;
      _type = type;
      _commands = commands;
      _infoId = infoId;
      _answerUrl = null;
      _parameters = parameters;
      _sent = false;
    }

    /**
     * Renders the message as a script that calls the matching browser function. When the
     * MESSAGE_WINDOW bean names a class, that class renders every message except location and file
     * messages.
     */
    @Override
    public String toString()
    {
      // a configured message window class renders the messages other than locations and files
      if ((_type != TYPE_LOCATION) && (_type != TYPE_LOCATION_NEW_WINDOW) && (_type != TYPE_SHOW_FILE))
      {
        String messageWindowClassName = _beans == null ? null : _beans.getString("MESSAGE_WINDOW");
        if (messageWindowClassName != null && messageWindowClassName.length() > 0)
        {
          if (_answerUrl == null)
          {
            _answerUrl = getMessageAnswerURL();
          }
          // The window class needs a public constructor taking a LyViewManager and the answer URL
          // string. A failure is rethrown as IllegalArgumentException.
          final Class[] types = new Class[2];
          final Object[] parameters = new Object[2];
          types[0] = LyViewManager.class;
          parameters[0] = LyWebViewManager.this;
          types[1] = String.class;
          parameters[1] = _answerUrl;
          LyMessageWindowInterface messageWindow = null;
          try
          {
            Class<?> viewClass = Class.forName(messageWindowClassName);
            Constructor<?> constructor = viewClass.getConstructor(types);
            messageWindow = (LyMessageWindowInterface) constructor.newInstance(parameters);
          }
          catch (InvocationTargetException ite)
          {
            _environment.writeException(ite.getTargetException());
            _environment.writeException(ite);
            throw new IllegalArgumentException("BF AppEngine : can't build message window class : " + messageWindowClassName);
          }
          catch (Exception e)
          {
            _environment.writeException(e);
            throw new IllegalArgumentException("BF AppEngine : can't build message window class : " + messageWindowClassName);
          }
          messageWindow.setBackgroundColor(_bgColor);
          messageWindow.setIcon(_icon);
          messageWindow.setTitle(_title);
          messageWindow.setMessage(_text);
          messageWindow.setCommands(_commands);
          messageWindow.setClientData(_infoId);
          return messageWindow.toString();
        }
      }

      // Only the message text is encoded; the id and the answer URL are inserted as they are.
      String text = encodeScriptString(_text);

      if (_type == TYPE_QUESTION)
      {
        if (_answerUrl == null)
        {
          _answerUrl = getMessageAnswerURL();
        }
        return "<script type='text/javascript'>\n" + "//<![CDATA[\n" + "AskQuestion(\"" + text + "\",\"" + _infoId + "\",\"" + _answerUrl + "\")\n"
            + "//]]>\n" + "</script>";
      }
      if (_type == TYPE_LOCATION)
      {
        return "<script type='text/javascript'>\n" + "//<![CDATA[\n" + "ShowLocation(\"" + text + "\")\n" + "//]]>\n" + "</script>";
      }
      if (_type == TYPE_LOCATION_NEW_WINDOW)
      {
        // The location passed on has already been script-encoded.
        String parameters = getNewWindowScriptParameters(text, _parameters);
        return "<script type='text/javascript'>" + "NewWindow(" + parameters + ");" + "</script>";
      }

      if (_type == TYPE_SHOW_FILE)
      {
        String message, alternate, title, click;
        LyEnvironment lyEnvironment = LyWebViewManager.this.getEnvironment();

        // These translated texts are inserted without encoding.
        message = lyEnvironment.translate("LY_SHOW_FILE_MESSAGE");
        alternate = lyEnvironment.translate("LY_SHOW_FILE_ALTERNATE");
        title = lyEnvironment.translate("LY_SHOW_FILE_TITLE");
        click = lyEnvironment.translate("LY_SHOW_FILE_CLICK");

        return "<script type='text/javascript'>\n" + "//<![CDATA[\n" + "ShowFile(\"" + text + "\",\"" + title + "\",\"" + message + "\",\""
            + click + "\",\"" + alternate + "\")\n" + "//]]>\n" + "</script>";
      }

      getPageWriter();

      return "<script type='text/javascript'>\n" + "//<![CDATA[\n" + "ShowMessage(\"" + text + "\",\"" + _infoId + "\")\n" + "//]]>\n" + "</script>";
    }

    public void setAnswerUrl(String url)
    {
      _answerUrl = url;
    }

    /**
     * Compares text, title, icon, type, commands and parameters. The id, background, answer URL
     * and sent flag are left out, so the same dialog with a new id counts as a duplicate.
     */
    @Override
    public boolean equals(Object obj)
    {

      if (!(obj instanceof _LyWebMessage))
      {
        return false;
      }
      _LyWebMessage message = (_LyWebMessage) obj;
      if ((_text == null && message._text != null) || (message._text == null && _text != null) || (_text != null && !_text.equals(message._text)))
      {
        return false;
      }
      if ((_title == null && message._title != null) || (message._title == null && _title != null)
          || (_title != null && !_title.equals(message._title)))
      {
        return false;
      }
      if ((_icon == null && message._icon != null) || (message._icon == null && _icon != null)
          || (_icon != null && !_icon.equals(message._icon)))
      {
        return false;
      }
      if (_type != message._type)
      {
        return false;
      }
      // no commands compare as a single default command
      BitSet bs1 = _commands;
      BitSet bs2 = message._commands;
      if (bs1 == null)
      {
        bs1 = new BitSet();
        bs1.set(1);
      }
      if (bs2 == null)
      {
        bs2 = new BitSet();
        bs2.set(1);
      }
      if (!bs1.equals(bs2))
      {
        return false;
      }
      if ((_parameters == null && message._parameters != null) || (message._parameters == null && _parameters != null)
          || (_parameters != null && !_parameters.equals(message._parameters)))
      {
        return false;
      }

      return true;
    }

  }

  /**
   * Per-thread window name. null unregisters the thread and purges names of threads that are no
   * longer alive.
   */
  public void setCurrentWindowName(String name)
  {
    if (name != null)
    {
      if (_windowNames == null)
      {
        _windowNames = new Hashtable<Thread, String>();
      }
      _windowNames.put(Thread.currentThread(), name);
    }
    else if (_windowNames != null)
    {
      _windowNames.remove(Thread.currentThread());
      if (_windowNames.size() > 0)
      {
        Enumeration<Thread> e = _windowNames.keys();
        Thread t;
        while (e.hasMoreElements())
        {
          t = e.nextElement();
          if (t.isAlive() == false)
          {
            _windowNames.remove(t);
          }
        }
        return;
      }
    }
  }

  public String getCurrentWindowName()
  {
    if (_windowNames == null)
    {
      return null;
    }
    return _windowNames.get(Thread.currentThread());
  }

  public boolean encodeImage(Object image, String imageDir, String imageFile)
  {
    // The object must be an AWT Image; any other type fails the cast.
    return LyImageUtils.encodeImage((Image) image, imageDir, imageFile);
  }

  /**
   * Caches only AWT images whose pixel count is within CACHED_IMAGE_MAX_SIZE; anything else is not
   * cached.
   */
  public boolean useCacheForImage(String path, Object image)
  {
    if (image != null && image instanceof Image)
    {
      Image awtImage = (Image) image;
      int imageSize = awtImage.getWidth(null) * awtImage.getHeight(null);
      if (imageSize > CACHED_IMAGE_MAX_SIZE)
      {
        return false;
      }
      return true;
    }
    return false;
  }

  public Vector<String> getAdditionalRefreshScripts()
  {
    return getAdditionalRefreshScripts(false);
  }

  /**
   * With clearScripts, returns a copy without null entries and empties the list. Otherwise it
   * returns the live vector, which may be null.
   */
  public Vector<String> getAdditionalRefreshScripts(boolean clearScripts)
  {

    synchronized (_refreshScriptsLock)
    {
      if (clearScripts && _additionalRefreshScripts != null)
      {
        Vector<String> result = new Vector<String>();
        String script;
        for (int i = 0; _additionalRefreshScripts != null && (i < _additionalRefreshScripts.size()); i++)
        {
          script = _additionalRefreshScripts.get(i);
          if (script != null)
          {
            result.add(script);
          }
        }
        _additionalRefreshScripts = null;

        return result;
      }
      return _additionalRefreshScripts;
    }
  }

  public void clearAdditionalRefreshScripts()
  {
    synchronized (_refreshScriptsLock)
    {
      _additionalRefreshScripts = null;
      _additionalRefreshScriptsBuffer = null;
    }
  }

  public final void addAdditionalRefreshScripts(String script)
  {
    addAdditionalRefreshScripts(script, true);
  }

  /**
   * A script already present is moved, to the end or, when insertEnd is false, to the front. While
   * the buffer is active, only the buffer changes.
   */
  public void addAdditionalRefreshScripts(String script, boolean insertEnd)
  {
    if (script == null)
    {
      return;
    }
    synchronized (_refreshScriptsLock)
    {
      // scripts go to the buffer while it is active
      Vector<String> scriptsVector;
      if (_additionalRefreshScriptsBuffer == null)
      {
        if (_additionalRefreshScripts == null)
        {
          _additionalRefreshScripts = new Vector<String>();
        }
        else if (_additionalRefreshScripts.contains(script))
        {
          _additionalRefreshScripts.removeElement(script);
        }
        scriptsVector = _additionalRefreshScripts;
      }
      else
      {
        if (_additionalRefreshScriptsBuffer.contains(script))
        {
          _additionalRefreshScriptsBuffer.removeElement(script);
        }
        scriptsVector = _additionalRefreshScriptsBuffer;
      }

      if (insertEnd)
      {
        scriptsVector.addElement(script);
      }
      else
      {
        scriptsVector.insertElementAt(script, 0);
      }
    }
  }

  /**
   * true starts an empty buffer, discarding any buffer already active. false appends the buffered
   * scripts to the main list in order, moving duplicates to the end, and then stops buffering.
   */
  public void activateAdditionalRefreshScriptsBuffer(boolean activate)
  {
    synchronized (_refreshScriptsLock)
    {
      if (activate)
      {
        _additionalRefreshScriptsBuffer = new Vector<String>();
      }
      else if (_additionalRefreshScriptsBuffer != null)
      {
        String script;
        for (int i = 0; _additionalRefreshScriptsBuffer != null && (i < _additionalRefreshScriptsBuffer.size()); i++)
        {
          script = _additionalRefreshScriptsBuffer.get(i);
          if (_additionalRefreshScripts == null)
          {
            _additionalRefreshScripts = new Vector<String>();
          }
          else if (_additionalRefreshScripts.contains(script))
          {
            _additionalRefreshScripts.removeElement(script);
          }
          _additionalRefreshScripts.addElement(script);
        }
        _additionalRefreshScriptsBuffer = null;
      }
    }
  }

  /**
   * Built on first use from the bean table, then reused until setDecoration replaces it.
   */
  public LyWebDecoration getDecoration()
  {
    if (_deco == null)
    {
      _deco = buildWebDecoration(_environment);
    }
    return _deco;
  }

  public void setDecoration(LyWebDecoration deco)
  {
    _deco = deco;
  }

  public LyAnswerInterface messageActionPerformed(Object info, int ans)
  {
    // info must be the String id given by showMessage; code 2 counts as yes.
    return answerMessage((String) info, ans == 2);
  }

  public boolean isMultiSession()
  {
    return true;
  }

  /**
   * Collects the init parameters whose names start with prefix, with the prefix stripped. For
   * example, prefix "APP_" maps "APP_MODE" to "MODE". Returns null when nothing matches or when
   * there is no request or servlet.
   */
  public Properties getPropertiesFromContext(String prefix)
  {
    if (prefix == null)
    {
      return null;
    }
    if (getWebRequestInfo() == null)
    {
      return null;
    }
    HttpServlet servlet = getWebRequestInfo().getServlet();
    Properties properties = null;
    if (servlet != null)
    {
      // context parameters first, then servlet parameters
      ServletContext context = servlet.getServletContext();
      if (context != null)
      {
        Enumeration<String> paramNames = context.getInitParameterNames();
        while (paramNames.hasMoreElements())
        {
          String param = paramNames.nextElement();
          if (param.startsWith(prefix))
          {
            if (properties == null)
            {
              properties = new Properties();
            }
            properties.put(param.substring(prefix.length()), context.getInitParameter(param));
          }
        }
      }
      // Servlet parameters are read after the context parameters, so an equal key from the servlet
      // replaces the context value.
      ServletConfig config = servlet.getServletConfig();
      if (config != null)
      {
        Enumeration<String> paramNames = config.getInitParameterNames();
        while (paramNames.hasMoreElements())
        {
          String param = paramNames.nextElement();
          if (param.startsWith(prefix))
          {
            if (properties == null)
            {
              properties = new Properties();
            }
            properties.put(param.substring(prefix.length()), config.getInitParameter(param));
          }
        }
      }
    }
    return properties;
  }

  /**
   * Gives the current request; when it returns null, getPropertiesFromContext returns null.
   */
  protected abstract LyWebRequestInfo getWebRequestInfo();

}
