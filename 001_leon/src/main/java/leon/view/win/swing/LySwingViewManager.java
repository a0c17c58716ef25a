/*
 * Provides the Swing side of the view manager. The constructor installs the configured look and
 * feel and then overrides tooltip, combo box and button defaults in UIManager. Requests for
 * logical components are turned into Swing classes, either from a resource table or by naming
 * convention. Message windows are built by reflection with this manager as their listener, so
 * their answers come back through actionPerformed. A delayed helper thread decides whether the
 * wait state reaches the views, and asynchronous GUI runnables go through a private queue that
 * posts one AWT event at a time. Static hidden frames serve as fallback owners for dialogs, font
 * metrics and print jobs.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyGuiClientInterface;
import leon.misc.LyProcessViewer;
import leon.misc.LyResources;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.LyViewNodeFactory;
import leon.view.common.LyImageUtils;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyDemandTransmitter;
import leon.view.event.LyMessageWindowRegister;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.view.win.swing.component.LyJFileDialog;

/**
 * Also listens to the message windows it creates and owns the clipboard contents it sets, which is
 * why it implements both listener interfaces.
 */
public class LySwingViewManager extends LyViewManager implements LyActionListener, java.awt.datatransfer.ClipboardOwner
{

  // The version of this file
  static final public String __VERSION = "$Id: LySwingViewManager.java 41416 2012-10-31 09:34:36Z devuser $";

  //Synth LookAndFeel
  static public String SYNTH_XML_STYLE_FILE =null;
  /**
   * installSynthLookAndFeel reads these statics and nothing in this class assigns them, so they
   * have to be set before the constructor runs. Either the style file or the style factory must be
   * non-null, and a style file also needs the class file.
   */
  static public String SYNTH_XML_CLASS_FILE = null;
  static public String SYNTH_STYLE_FACTORY = null;

  /** Default J Frame */
  protected static javax.swing.JFrame _defaultJFrame;

  /** Access to the main JFrame */
  public static javax.swing.JFrame getDefaultJFrame()
  {
    // Built lazily on first request. After exit clears it, the next call builds a fresh JFrame.
    if ( _defaultJFrame == null )
    {
      _defaultJFrame = new javax.swing.JFrame();
    }
    return _defaultJFrame;
  }

  /**
   * Disposes and forgets the shared JFrame, so a later getDefaultJFrame builds a new one instead
   * of returning a disposed window.
   */
  static private void removeDefaultJFrame()
  {
    if (_defaultJFrame != null)
    {
      _defaultJFrame.dispose();
      _defaultJFrame = null;
    }
  }

  /*================================*/
  /* C O N S T R U C T O R            */
  /*================================*/
  public LySwingViewManager(LyEnvironment environment)
  {
    super(environment);
    // Set before any component is built so that Swing picks up antialiased text for the whole
    // session.
    java.lang.System.setProperty("swing.aatext", "true");
    // Resource table consulted by buildInternalView to map component tags to Swing classes, and by
    // showMessage for the MESSAGE_WINDOW override.
    _beans = new LyResources(environment, "views_swing");

    // A missing or empty value keeps the current look and feel and only logs its name.
    // LY_CROSS_PLATFORM and LY_SYSTEM are mapped to the UIManager class names, and any other value
    // is used as a class name.
    String lyLookAndFeel = getEnvironment().getResource("LY_LOOK_AND_FEEL");
    if ( (lyLookAndFeel != null) && (lyLookAndFeel.equals("") == false) )
    {
      String lookAndFeelLog = null;
      if ( lyLookAndFeel.equals("LY_CROSS_PLATFORM") )
      {
        lyLookAndFeel = javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();
      }
      else if ( lyLookAndFeel.equals("LY_SYSTEM") )
      {
        lyLookAndFeel = javax.swing.UIManager.getSystemLookAndFeelClassName();
      }
      // Only install the look and feel if it is not already installed
      if (!lyLookAndFeel.equals(javax.swing.UIManager.getLookAndFeel().getClass().getName()))
      {
        // Synth cannot be installed by class name alone: it needs a style file or factory loaded
        // into the instance first, so it goes through its own installer.
        if ( lyLookAndFeel.equals("javax.swing.plaf.synth.SynthLookAndFeel") )
        {
          lookAndFeelLog = installSynthLookAndFeel();
        }
        else
        {
          try
          {
            // If any of the exceptions below is thrown, the current look and feel stays in place
            // and the message names the one still in use.
            javax.swing.UIManager.setLookAndFeel(lyLookAndFeel);
            lookAndFeelLog = "LookAndFeel "+lyLookAndFeel+" successfully installed";
          }
          catch (ClassNotFoundException e)
          {
            lookAndFeelLog = "Class " + lyLookAndFeel+" not found ";
            lookAndFeelLog+= ". Using default LookAndFeel " + javax.swing.UIManager.getLookAndFeel().getName();
          }
          catch (InstantiationException e)
          {
            lookAndFeelLog = "Class " + lyLookAndFeel+" cannot be instantiated ";
            lookAndFeelLog+= ". Using default LookAndFeel " + javax.swing.UIManager.getLookAndFeel().getName();
          }
          catch (IllegalAccessException e)
          {
            lookAndFeelLog = "Class " + lyLookAndFeel+" cannot be accessed ";
            lookAndFeelLog+= ". Using default LookAndFeel " + javax.swing.UIManager.getLookAndFeel().getName();
          }
          catch (javax.swing.UnsupportedLookAndFeelException e)
          {
            lookAndFeelLog = "LookAndFeel "+lyLookAndFeel+" is not supported on this platform ";
            lookAndFeelLog+= ". Using default LookAndFeel " + javax.swing.UIManager.getLookAndFeel().getName();
          }
        }
      }
      // The outcome is logged at warning level whether installation succeeded or failed. It is
      // null only when the requested look and feel was already active.
      if (lookAndFeelLog != null)
      {
        getEnvironment().logWarning(lookAndFeelLog);
      }
    }
    else
    {
      getEnvironment().logInfo("Using default LookAndFeel "+javax.swing.UIManager.getLookAndFeel().getName());
    }
    // These defaults are put after the look and feel is installed, so they override its values. A
    // null font resource makes getFont fall back to the default Frame's font.
    LyColor tooltipColor = environment.getLyColor("LY_TOOLTIP_COLOR");
    LyFont  tooltipFont  = environment.getLyFont("LY_TOOL_TIP_FONT");
    javax.swing.UIManager.put("ToolTip.background", getColor(tooltipColor));
    javax.swing.UIManager.put("ToolTip.font", getFont(tooltipFont));
    javax.swing.UIManager.put("ToolTip.foregroundInactive",java.awt.Color.black);
    javax.swing.UIManager.put("ToolTip.borderInactive",javax.swing.BorderFactory.createLineBorder(java.awt.Color.black));
    javax.swing.UIManager.put("ToolTip.border",javax.swing.BorderFactory.createLineBorder(java.awt.Color.black));
    javax.swing.UIManager.put("ToolTip.foreground",java.awt.Color.black);
    javax.swing.UIManager.put( "ComboBox.disabledForeground", java.awt.Color.black );

    // Without a highlight resource the button defaults of the look and feel stay untouched.
    // Otherwise the gradient list has the shape of two ratios followed by three colors, all
    // derived from the same highlight color.
    LyColor highlightColor = environment.getLyColor("LY_HIGHLIGHTED_BACKGROUND");
    if(highlightColor != null){
      javax.swing.UIManager.put("Button.select",getColor(highlightColor));
      javax.swing.UIManager.put("Button.darkShadow",LySwingUtils.getDarkerColor((java.awt.Color)getColor(highlightColor),80));
      javax.swing.UIManager.put("Button.gradient",Arrays.asList(new Float(.3f), new Float(0f), LySwingUtils.getLighterColor((java.awt.Color)getColor(highlightColor),20), LySwingUtils.getLighterColor((java.awt.Color)getColor(highlightColor),50), getColor(highlightColor)));
    }
  }

  /**
   * Every path returns a message. On success the Synth instance is installed, and on any failure
   * the previous look and feel stays and the exception goes to the environment log.
   */
  private String installSynthLookAndFeel()
  {
    String lookAndFeelLog = null;
    Class synthLookAndFeelInstance = null;

    // Get the classLoader provided by the environment
    // If none provided, use the classloader of this instance
    ClassLoader cl = null;
    // The environment's class loader is preferred so that a style factory or image class shipped
    // with the application can be resolved. This class's own loader is the fallback.
    cl = getEnvironment().getClassLoader();
    if (cl == null)
    {
      cl = getClass().getClassLoader();
    }

    // Retrieves the SynthLookAndFeel class
    try
    {
      synthLookAndFeelInstance = cl.loadClass( "javax.swing.plaf.synth.SynthLookAndFeel" );
    }
    catch (ClassNotFoundException e)
    {
      lookAndFeelLog = "Class javax.swing.plaf.synth.SynthLookAndFeel not found ";
      lookAndFeelLog+= ". Using default LookAndFeel " + javax.swing.UIManager.getLookAndFeel().getName();
      return lookAndFeelLog;
    }

    String xmlLookFile = SYNTH_XML_STYLE_FILE;
    String xmlClassFile = SYNTH_XML_CLASS_FILE;
    String synthStyleFactory = SYNTH_STYLE_FACTORY;

    // The checks are ordered as follows. Example: factory set and style file null takes the
    // factory path; style file set and class file null is refused; both null is refused.
    if( synthStyleFactory == null && xmlLookFile == null)
    {
      lookAndFeelLog = "When using Synth look and feel, you must provide a XML style file " +
              "(using resource LY_SYNTH_XML_STYLE_FILE) or a Synth file factory " +
              "(using resource LY_SYNTH_STYLE_FACTORY). Using default look and feel";
      return lookAndFeelLog;
    }

    if( xmlLookFile != null && xmlClassFile == null )
    {
      lookAndFeelLog = "When using a Synth look and feel with an XML style file, you must provide a LY_SYNTH_XML_CLASS_FILE to allow image handling. Using default look and feel";
      return lookAndFeelLog;
    }

    try{
      // Instanciates a SynthLookAndFeel
      Object synthLookAndFeel = synthLookAndFeelInstance.newInstance();
      //Get Xml class file for loading images
      Class xmlClass = xmlClassFile != null ? cl.loadClass(xmlClassFile) : null;

      // When both a factory and a style file are configured, the factory wins and the XML file is
      // ignored.
      if (synthStyleFactory != null)
      {
        Method method;
        Class[] parameter = {cl.loadClass("javax.swing.plaf.synth.SynthStyleFactory")};
        method = synthLookAndFeelInstance.getDeclaredMethod("setStyleFactory", parameter);

        Class userFactory = cl.loadClass(synthStyleFactory);

        Object[] parameters = new Object[1];
        parameters[0] = userFactory.newInstance();
        method.invoke(synthLookAndFeel, parameters);
      }
      else
      {
        Method method;
        Class[] parameters = new Class[2];
        parameters[0] = java.io.InputStream.class;
        parameters[1] = Class.class;
        // Synth's load(InputStream, Class) uses the given class to resolve relative image paths
        // inside the XML, which is why the class file is mandatory on this path.
        method = synthLookAndFeelInstance.getDeclaredMethod("load", parameters);

        Object[] values = new Object[2];
        values[0] = (Object)getEnvironment().getResourceAsStream(xmlLookFile, getEnvironment().getClassLoader());
        values[1] = xmlClass;

        // Call load() method
        method.invoke(synthLookAndFeel, values);
      }
      // Installation happens only after the style data has been loaded into the instance, so
      // UIManager never sees an unconfigured Synth.
      javax.swing.UIManager.setLookAndFeel((javax.swing.LookAndFeel)synthLookAndFeel);
      lookAndFeelLog = "LookAndFeel javax.swing.plaf.synth.SynthLookAndFeel successfully installed";
    }
    catch(java.lang.InstantiationException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch(java.lang.IllegalAccessException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch (java.lang.ClassNotFoundException e)
    {
      lookAndFeelLog = "Cannot find class "+xmlClassFile+". This file is needed in order to be able to load image resources.";
      getEnvironment().writeException(e);
    }
    catch (java.lang.SecurityException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch (java.lang.NoSuchMethodException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch (java.lang.IllegalArgumentException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    catch (javax.swing.UnsupportedLookAndFeelException e)
    {
      lookAndFeelLog = "Cannot instantiate Synth Look and Feel";
      getEnvironment().writeException(e);
    }
    return lookAndFeelLog;
  }


  /**
   * Resolution order: first a bean attached to a field item, used only if it is a LySwingComponent
   * (anything else is logged and skipped). Next, the resource mapping for the component's tag,
   * where an empty value means the component gets no internal view. Last, the default package and
   * the "LySwing" class prefix.
   */
  public LyViewComponent buildInternalView(LyComponent source)
  {
    if ( source instanceof LyFieldItem )
    {
      LyFieldItem item = (LyFieldItem)source;
      if ( item.getBean() != null )
      {
        LyViewComponent internal = item.buildBean();
        if ( internal instanceof LySwingComponent ) return internal;
        else if ( internal != null )
        {
          _environment.logWarning("Can't use bean "+internal.getClass().getName()+" because it's not a LySwingComponent");
        }
      }
    }

    if ( _beans != null )
    {
      String className = LyViewNodeFactory.getTag(source.getClass().getName());
      String bean = _beans.getString(className);
      if ( bean != null )
      {
        if ( bean.length() == 0 ) return null;
        else return buildInternalView(bean, source);
      }
    }
    return buildInternalView("leon.view.win.swing", "LySwing", source);
  }

  /**
   * Default message window class. showMessage uses it only when the MESSAGE_WINDOW resource is
   * missing or empty.
   */
  public String getMessageWindowClassName()
  {
    return "leon.view.win.swing.LySwingMessageWindow";
  }

  /**
   * Falls back to the shared JFrame when there is no parent, or when the frame found is a plain
   * AWT Frame such as the hidden default one.
   */
  public javax.swing.JFrame seekParentJFrame(LyComponent parent)
  {
    if ( parent == null ) return getDefaultJFrame();
    java.awt.Frame frame = seekParentFrame(parent);
    return (frame instanceof javax.swing.JFrame) ? (javax.swing.JFrame)frame : getDefaultJFrame();
  }


  /** Exit the application */
  public void exit(int status)
  {
    // The shared JFrame is removed in both cases. Status 0 disposes the remaining frames and
    // images without calling System.exit, while any other status ends the JVM at once.
    removeDefaultJFrame();
    if ( status == 0 )
    {
      removeDefaultFrame();
      //dispose all image
      LyImageUtils.clean();

      // Dispose every remaining frame
      Frame[] openFrame = Frame.getFrames();
      if ( openFrame != null )
      {
        for ( int i = 0; i < openFrame.length; i++ )
        {
          openFrame[i].dispose();
        }
      }

    }
    else
    {
      System.exit(status);
    }
  }

  /**
   * Hidden AWT frame used as the owner or measuring context when no real window is available. It
   * is public and static, so any code can reach it.
   */
  static public java.awt.Frame _frame;

  public static java.awt.Frame getDefaultFrame()
  {
    if ( _frame == null )
    {
      _frame = new java.awt.Frame();
      // Required on this operating system so that menu selections work
      // when the frame is not visible.
      if( LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS) ) _frame.addNotify();
    }
    return _frame;
  }

  static private void removeDefaultFrame()
  {
    if (_frame != null)
    {
      _frame.dispose();
      _frame = null;
    }
  }

  /**
   * Climbs the AWT parent chain up to the first Frame. If the chain ends without one, it returns
   * the hidden default Frame, never null.
   */
  public static java.awt.Frame getRootFrame(java.awt.Component c)
  {
    if ( c == null )
    {
      return getDefaultFrame();
    }
    else if ( (c instanceof java.awt.Frame) == false )
    {
      return getRootFrame(c.getParent());
    }
    else
    {
      return (java.awt.Frame)c;
    }
  }

  /**
   * Same climb as getRootFrame but stops at any Window, including dialogs, and returns null when
   * no ancestor is a Window.
   */
  public static java.awt.Window getRootWindow(java.awt.Component c)
  {
    if ( c == null )
    {
      return null;
    }
    else if ( (c instanceof java.awt.Window) == false )
    {
      return getRootWindow(c.getParent());
    }
    else
    {
      return (java.awt.Window)c;
    }
  }

  /**
   * Created in prepareGui and freed in startGui. It is static so that getSplashScreen can reach it
   * without a manager instance.
   */
  static protected LySwingSplashScreen _splashScreen;

  /**
   * Capability flags that callers test through hasProperty. These are added on top of the base
   * class's set.
   */
  protected void setProperties()
  {
    super.setProperties();

    setProperty("MENU");
    setProperty("NOTIFY_SELECT");
    setProperty("DOUBLE_CLICK");
    setProperty("LOCAL_FILE");
    setProperty("MULTI_FRAME_FORM");
    setProperty("MULTI_WINDOW");
    setProperty("UNDO_REDO");
    setProperty("LOCAL_MAP_SELECTION");
    setProperty("ADVANCED_GANTT_FEATURES");
    setProperty("NOTFORMOBILE");
    setProperty("MANAGE_IMAGE_FILE_SELECTOR");
  }

  public void prepareGui()
  {
    _splashScreen = new LySwingSplashScreen(_environment);
  }

  /**
   * The splash is freed only after the base startup returns, so it stays up during the whole start
   * sequence.
   */
  public void startGui(LyGuiClientInterface client)
  {
    // Start concrete class
    super.startGui(client);
    if ( _splashScreen != null )
    {
      _splashScreen.free();
      _splashScreen = null;
    }
  }

  public void clearTemporaryResources()
  {
  }

  public String getTemporaryLocation()
  {
    return  getTemporaryDir();
  }

  /**
   * START_WAITING_DELAY is in milliseconds. Zero applies the wait state at once, a negative value
   * disables it (the nesting counter is still kept), and a positive value delays it through
   * _LyWaitingThread.
   */
  static public Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
  static public Cursor DEFAULT_CURSOR = new java.awt.Cursor(Cursor.DEFAULT_CURSOR);
  static public long START_WAITING_DELAY = 500;

  /**
   * The thread reference is read and replaced only under _waitingThreadLock, so concurrent
   * setWaiting calls see a single thread.
   */
  protected _LyWaitingThread _currentWaitingThread;
  protected Object _waitingThreadLock = new Object();

  /**
   * Calls nest, and only the 0→1 and 1→0 transitions do anything. Example: true, true, false
   * leaves the counter at 1 with the wait still on. A false at counter 0 is ignored, so an extra
   * release cannot go negative.
   */
  public void setWaiting(boolean status)
  {
    if (status)
    {
      _waitingCounter++;
      if (_waitingCounter > 1) return;
    }
    else
    {
      if (_waitingCounter==0) return;
      _waitingCounter--;
      if (_waitingCounter> 0) return;
    }

    if (START_WAITING_DELAY==0)
    {
      completeSetWaiting(status);
      return;
    }

    if (START_WAITING_DELAY < 0) return;

    // Starting creates a thread only when none is running. Ending tells that thread to finish and
    // drops it, so the next start gets a fresh one.
    synchronized (_waitingThreadLock)
    {
      if (status)
      {
        if (_currentWaitingThread==null)
        {
          _currentWaitingThread = new _LyWaitingThread(this);
          _currentWaitingThread.start();
        }
      }
      else
      {
        if (_currentWaitingThread!= null)
        {
          _currentWaitingThread.endWait();
          _currentWaitingThread=null;
        }
      }
    }
  }

  /**
   * Applies the state to every registered view while holding _viewListLock. It is called from the
   * caller's thread or from the waiting thread.
   */
  protected void completeSetWaiting(boolean status)
  {
    if (_viewList==null) return;

    synchronized (_viewListLock)
    {
      int n = getViewCount();
      for(int i=0; i<n; i++)
      {
        LyView view = getView(i);
        view.setWaiting(status);
      }
    }
  }


  /**
   * This manager becomes the clipboard owner. lostOwnership does nothing, so losing ownership
   * needs no cleanup.
   */
  public void copyToClipboard(String str)
  {
    java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection( str );
    java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents( stringSelection, this );
  }


  public void lostOwnership( java.awt.datatransfer.Clipboard clipboard, java.awt.datatransfer.Transferable contents )
  {
  }


  /**
   * Modal, offers no command set and has no answer callback. The warning icon also makes
   * showMessage hide the window automatically.
   */
  public void showWarning(LyComponent source, String message)
  {
    showMessage(source,"LY_WARNING_TITLE", "LY_WARNING_ICON", message, null, true, null);
  }


  /**
   * Like showWarning but with error resources, and without automatic hiding.
   */
  public void showError(LyComponent source, String message)
  {
    showMessage(source,"LY_ERROR_TITLE", "LY_ERROR_ICON", message, null, true, null);
  }

  /**
   * Offers commands 2 and 5 and returns true only when the modal result is command 2. Under
   * NO_MODAL the result is -1, so the answer is false.
   */
  public boolean askQuestion
  ( LyComponent source,
    String message
  )
  {
    BitSet bs = new BitSet();
    bs.set(2);
    bs.set(5);
    if(showMessage(source, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", message, bs, true, null) == 2)
    {
      return true;
    }
    return false;
  }


  /**
   * Callback form of askQuestion. A null source is replaced by the first registered view, and the
   * answer reaches messageActionPerformed through actionPerformed with the info object attached to
   * the window.
   */
  public void askQuestion
  ( LyComponent source,
    String message,
    LyQuestionAnswerInterface answerWindow,
    Object answerClientData
  )
  {
    BitSet bs = new BitSet();
    bs.set(2);
    bs.set(5);
    LyViewManager._LyMessageAnswerInfo info = new LyViewManager._LyMessageAnswerInfo(answerWindow, answerClientData);
    if ( source == null )
    {
      source = getView(0);
    }
    showMessage(source, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", message, bs, true, info);
  }

  /**
   * Wraps the answer window and its data in an info object and always asks for a modal window.
   * NO_MODAL can still override that.
   */
  public void showMessage
  ( LyComponent source,
    String title,
    String iconType,
    String message,
    BitSet commands,
    LyMessageAnswerInterface answerWindow,
    Object answerClientData
  )
  {
    LyViewManager._LyMessageAnswerInfo info = new LyViewManager._LyMessageAnswerInfo(answerWindow, answerClientData);
    showMessage(source,title,iconType,message,commands,true,info);
  }

  public int showMessage
  ( LyComponent source,
    String title,
    String iconType,
    String message,
    BitSet commands
  )
  {
    return showMessage(source,title,iconType,message,commands,true,null);
  }

  /**
   * The NO_MODAL property can only downgrade modality, never force it. The returned value is the
   * window's command result for modal windows and -1 otherwise.
   */
  public int showMessage
  ( LyComponent source,
    String title,
    String iconType,
    String message,
    final BitSet commands,
    boolean isModal,
    LyViewManager._LyMessageAnswerInfo clientData
  )
  {
    if (isModal) isModal = ! hasProperty("NO_MODAL");

    // A null icon is treated as a warning. For an unknown icon no background is set and the type
    // depends on the commands: more than two, or command 7 plus at least one other, gives
    // QUESTION. Example: {2,5} gives INFO and {2,7} gives QUESTION.
    String backgroundColor = null;
    String messageType  = null;
    if(iconType == null || iconType.equals("LY_WARNING_ICON"))
    {
      backgroundColor = "LY_WARNING_BACKGROUND";
      messageType = "INFO";
    }
    else if(iconType.equals("LY_ERROR_ICON"))
    {
      backgroundColor = "LY_ERROR_BACKGROUND";
      messageType = "ERROR";
    }
    else if(iconType.equals("LY_QUESTION_ICON"))
    {
      backgroundColor = "LY_QUESTION_BACKGROUND";
      messageType = "QUESTION";
    }
    else if(commands != null && (commands.cardinality() > 2 || commands.get(7) && commands.cardinality() > 1))
    {
      messageType = "QUESTION";
    }
    else
    {
      messageType = "INFO";
    }

    // The window class must have a public constructor taking (LyComponent, LyViewManager). Any
    // failure is logged, with the wrapped cause first when the constructor itself threw, and then
    // rethrown as IllegalArgumentException.
    String messageWindow = _beans.getString("MESSAGE_WINDOW");
    if(messageWindow == null || messageWindow.length() == 0 )
    {
      messageWindow = getMessageWindowClassName();
    }

    Class[] argument = new Class[2];
    Object[] argValue = new Object[2];
    argument[0] = LyComponent.class;
    argValue[0] = source;
    argument[1] = LyViewManager.class;
    argValue[1] = this;

    LyMessageWindowInterface messageWindowClass = null;
    try
    {
      // Resolved with Class.forName, so the class has to be visible to this class's loader rather
      // than the environment's.
      Class viewclass  = Class.forName(messageWindow);
      Constructor builder = viewclass.getConstructor(argument);
      messageWindowClass = (LyMessageWindowInterface)builder.newInstance(argValue);
    }
    catch(java.lang.reflect.InvocationTargetException ie)
    {
      _environment.writeException(ie.getTargetException());
      _environment.writeException(ie);
      throw new IllegalArgumentException("BF AppEngine : can't build message window class : "+ messageWindow);
    }
    catch(Exception e)
    {
      _environment.writeException(e);
      throw new IllegalArgumentException("BF AppEngine : can't build message window class : "+ messageWindow);
    }

    // All settings are applied before initialize, and this manager is registered as listener so
    // that actionPerformed receives the user's choice.
    messageWindowClass.setBackgroundColor(backgroundColor);
    messageWindowClass.setIcon(iconType);
    messageWindowClass.setTitle(title);
    messageWindowClass.setMessage(message);
    messageWindowClass.setCommands(commands);
    messageWindowClass.setClientData(clientData);

    messageWindowClass.setModal(isModal);
    messageWindowClass.addActionListener(this);
    messageWindowClass.initialize();

    // Lets a transmitter that keeps track of message windows record this one, with its type and
    // text, before it is shown.
    LyDemandTransmitter transmitter = getDemandTransmitter();
    if ( transmitter instanceof LyMessageWindowRegister )
    {
      ((LyMessageWindowRegister)transmitter).registerMessageWindow(messageWindowClass, messageType, message);
    }

    if(iconType==null || iconType.equals("LY_WARNING_ICON"))
    {
      // Hide automatically warning
      messageWindowClass.setVisible(true, true);
    }
    else
    {
      // No hide query in errors
      messageWindowClass.setVisible(true, false);
    }

    // A modal window has an answer by now. A non-modal window returns -1, and its answer only
    // arrives through actionPerformed.
    if (isModal) { return messageWindowClass.getCommandResult();}
    else  return -1;

  }


  /**
   * Switches the thread's current environment to this manager's for the callback and restores the
   * previous one in finally, even if the handler throws. Windows without answer info report
   * command 0 instead of their result.
   */
  public void actionPerformed(LyActionEvent actionEvent)
  {
    LyEnvironment previousCurrentEnvironment = LyEnvironment.setCurrentEnvironment(_environment);
    try
    {
      LyMessageWindowInterface messageWindow = (LyMessageWindowInterface)actionEvent.getSource();
      LyViewManager._LyMessageAnswerInfo info = (LyViewManager._LyMessageAnswerInfo)messageWindow.getClientData();
      int commandResult = 0;
      if ( info != null) commandResult = messageWindow.getCommandResult();
      messageActionPerformed(messageWindow,commandResult);
    }
    finally { LyEnvironment.setCurrentEnvironment(previousCurrentEnvironment); }
  }

  public void showFile(LyComponent source, String file)
  {
    showLocation(source, file, true);
  }

  public void showLocation(LyComponent source, String url, boolean replace)
  {
    showLocation(source, url, replace, null);
  }

  public void showLocation(LyComponent source, String url, boolean replace, Hashtable<Short, String> parameters)
  {

    final String FILE_REF = new String("file://");
    final String HTTP_REF = new String("http://");
    final String HTTPS_REF = new String("https://");

    String externalViewer = _environment.getFile("LY_EXTERNAL_VIEWER");

    if ( url.startsWith(FILE_REF) == true )
    {
      url = url.substring(FILE_REF.length());
    }

    url = _environment.getString().expand(url);

    if ( (externalViewer == null) || "LY_EXTERNAL_VIEWER".equals(externalViewer) == true )
    {
      String message = _environment.getMessage("LY_NO_EXTERNAL_VIEWER", url);
      showMessage(source, "LY_WARNING_TITLE", "LY_WARNING_ICON", message, null,  true,  null);
    }
    else if ( (url.startsWith(HTTP_REF) == true) || (url.startsWith(HTTPS_REF) == true))
    {
      String str[]=new String[2];
      str[0] = externalViewer;
      str[1] = url;
      _environment.executeCommand(str,false);
    }
    else
    {
      String command[] = new String[2];
      command[0] = externalViewer;
      command[1] = url;
      _environment.executeCommand(command, false);
    }
  }

  /**
   * Tries the configured viewer, or a fixed default executable name when the resource is blank or
   * equals its key. If the return code is negative it tries the Windows command shell, and if that
   * also fails it asks the user to pick a viewer. Chooser results 1 and -1 cancel, 0 runs the
   * chosen program, and any other value returns silently.
   */
  public void showPDFPreview(LyComponent source, String document) {
    String externalViewer = _environment.getFile("LY_PDF_VIEWER");
    LyProcessViewer viewer;

    // On essaye l executable dans la variable LY_PDF_VIEWER
    if ( externalViewer == null || externalViewer.trim().length() == 0 || externalViewer.equals( "LY_PDF_VIEWER" ) == true ) {
      // On essaye avec l executable Windows
      viewer = new LyProcessViewer(_environment, new String[] {"AcroRd32", document}, false);
    }
    else {
      viewer = new LyProcessViewer(_environment, new String[] {externalViewer, document}, false);
    }

    // The shell fallback wraps the path in quotes, so it is skipped when the path already contains
    // a quote character.
    if ( viewer.getReturnCode() < 0 && document.indexOf('"') < 0 ) {
      // On essaye l executable Windows
      viewer = new LyProcessViewer(_environment, new String[] {"cmd.exe", "/c", "\"" + document + "\""}, false);
    }

    if ( viewer.getReturnCode() < 0 ) {
      // On essaye une autre solution
      // Selectionner manuellement un viewer
      LyJFileDialog lyFileChooser = new LyJFileDialog(null,
                                                      _environment.translate("LY_SELECT_PDF_VIEWER"),
                                                      LyFile.Type.TEXT,
                                                      "",
                                                      null);
      int commandResult = lyFileChooser.show();
      if ( commandResult == 1 || commandResult == -1 ) {
        // Commande annulee
        return;
      }
      else if ( commandResult == 0 ) {
        // Commande acceptee
        // Executer aussitot
        viewer = new LyProcessViewer(_environment, new String[] {String.valueOf(lyFileChooser.getFile()), document}, false);
        // Only a failure of the viewer picked by the user raises an error. Earlier failures just
        // move on to the next fallback.
        if ( viewer.getReturnCode() < 0 ) {
          _environment.raiseError("LY_ERROR_CANNOT_SHOW_PDF");
          return;
        }
      }
      else {
        // Aucune commande correspondante
        return;
      }
    }
  }

  /**
   * For a dialog, the frame it belongs to is returned. The recursion ends at a null parent, which
   * yields the hidden default Frame, so the result is never null.
   */
  public java.awt.Frame seekParentFrame(LyComponent parent)
  {
    if ( parent == null ) return getDefaultFrame();

    // Try to get the parent frame of the component in the assumption
    // that the viewer component has been built before
    // Try in non-forcing mode to get the swing component
    Object internalObj = parent.getInternalView(false);

    // If the internal view hasn't been created, get it in forcing mode and
    // with the viewer as client ; this must be done only for the topmost
    // component
    if ( (internalObj == null) && (parent.getParent() == null) )
    {
      internalObj = parent.getInternalView();
    }
    if ( internalObj instanceof LySwingComponent )
    {
      LySwingComponent internal = (LySwingComponent)internalObj;
      if ( internal.getComponent() instanceof Frame )
      {
        return (Frame)internal.getComponent();
      }
      else if ( internal.getComponent() instanceof Dialog )
      {
        java.awt.Container parentWin = ((Dialog)internal.getComponent()).getParent();
        if ( parentWin instanceof Frame )
        {
          return (Frame)parentWin;
        }
      }
    }

    // If not found traverse the BF component hierarchy upwards
    return seekParentFrame(parent.getParent());
  }


  /**
   * Order is width, height, x, y, the same as the other screen size methods.
   */
  public int[] getScreenSize(Object component)
  {
    Rectangle screenSize = getScreenBounds(component);
    return new int[] {screenSize.width, screenSize.height, screenSize.x, screenSize.y};
  }

  /**
   * Unions the bounds of every screen device, starting from an empty rectangle at the origin.
   * Example: a 1920x1080 primary with an equal screen to its left at x=-1920 gives {3840, 1080,
   * -1920, 0}.
   */
  public int[] getMaxScreenSize()
  {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] devices = ge.getScreenDevices();
    Rectangle viewPort = new Rectangle();
    for (int i=0; i < devices.length; i++)
    {
      Rectangle deviceBounds = devices[i].getDefaultConfiguration().getBounds();
      viewPort = (viewPort.createUnion(deviceBounds)).getBounds();
    }
    return new int[] {viewPort.width, viewPort.height, viewPort.x, viewPort.y};
  }

  /**
   * The maximum window bounds exclude the desktop insets such as taskbars. The base class result
   * is used when AWT returns none.
   */
  public int[] getMaxWindowSize()
  {
    Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

    if (maxBounds!= null)
    {
      return new int[] {maxBounds.width, maxBounds.height, maxBounds.x, maxBounds.y};

    }
    else
    {
      return super.getMaxWindowSize();
    }
  }

  /**
   * When no device is found, the toolkit's screen size is used, placed at the origin.
   */
  public Rectangle getScreenBounds(Object component)
  {
    GraphicsDevice device = getGraphicsDevice(component);
    if (device==null)
    {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      if(toolkit != null)
      {
        //try default tool kit screen size
        Dimension screenDim  = toolkit.getScreenSize();
        return new Rectangle(screenDim);
      }
      else
      {
        return null;
      }
    }
    return device.getDefaultConfiguration().getBounds();
  }

  /**
   * A LyView is first unwrapped to its Swing component. Among all screens, the one whose
   * intersection with the component's bounds has the largest area is chosen. Example: a 100x100
   * window with 60 px on screen A and 40 px on screen B gives areas 6000 and 4000, so A is picked.
   */
  protected GraphicsDevice getGraphicsDevice(Object component)
  {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

    if (component instanceof LyView)
    {
      LyViewComponent viewComponent = ((LyView)component).getInternalView();
      if (viewComponent instanceof LySwingObject)
      {
        component = ((LySwingObject)viewComponent).getComponent();
      }
    }
    if (component instanceof Component)
    {
      Component cmp = (Component)component;
      if (ge==null)
      {
        return cmp.getGraphicsConfiguration().getDevice();
      }
      Rectangle componentBounds= cmp.getBounds();
      GraphicsDevice[] devices = ge.getScreenDevices();
      GraphicsDevice device=null;
      Rectangle deviceBounds=null;
      // Starting at -1 lets a device with a zero-area overlap still be chosen.
      int max=-1;
      GraphicsDevice max_device=null;
      for (int i=0; i < devices.length; i++)
      {
        device = devices[i];
        deviceBounds = device.getDefaultConfiguration().getBounds();
        deviceBounds = deviceBounds.intersection(componentBounds);
        int area=deviceBounds.width * deviceBounds.height;
        if ( area > max)
        {
          max=area;
          max_device=device;
        }
      }
      if (max_device!=null)
      {
        return max_device;
      }
    }
    // Non-component arguments, or a failed search, fall back to the default screen device.
    if(ge != null)
    {
      //try default display
      return ge.getDefaultScreenDevice();
    }
    return null;

  }

  /** Return the LySwingPrintManager
   */
  /**
   * A print manager writing the printed pages in the PDF stream.
   */
  public LyPrintManager getPdfPrintManager(LyPrintDataInterface printDataInterface, java.io.OutputStream outStream)
  {
    // Each call builds a new PDF print manager bound to the given output stream.
    return new LySwingPdfPrintManager(_environment, printDataInterface, outStream);
  }

  public LyPrintManager getPrintManager
  ( LyPrintDataInterface printDataInterface,
    Properties properties
  )
  {
    // Returns null when the new manager reports it was cancelled, so callers must check for null
    // before printing.
    LySwingPrintManager printManager = null;
    printManager = new LySwingPrintManager(_environment, printDataInterface, properties);
    if ( printManager.wasCancelled() == true ) return null;
    else return printManager;
  }

  /** Get a PrintJob object.
   */
  public PrintJob getPrintJob(LyView view, String jobtitle, Properties props)
  {
    // In both branches the toolkit job is owned by the hidden default Frame.
    Toolkit toolkit;
    Frame component;
    if ( view == null )
    {
      toolkit = Toolkit.getDefaultToolkit();
      component = getDefaultFrame();
    }
    else
    {
      toolkit = Toolkit.getDefaultToolkit();
      component = getDefaultFrame();
    }
    return toolkit.getPrintJob(component, jobtitle, props);
  }

  /** Get a PrintJob object.
   */
  public PrintJob getPrintJob(LyView view, String jobtitle, PageAttributes pageAttributes)
  {
    Toolkit toolkit;
    Frame component;
    if ( view == null )
    {
      toolkit = Toolkit.getDefaultToolkit();
      component = getDefaultFrame();
    }
    else
    {
      toolkit = Toolkit.getDefaultToolkit();
      component = getDefaultFrame();
    }
    return toolkit.getPrintJob(component, jobtitle, null, pageAttributes);
  }

  /**
   * This Swing manager always reports a single session.
   */
  public boolean isMultiSession(){ return false;}

  public void beep()
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    toolkit.beep();
  }

  /** Get a native color :
   * @param color Logic color
   * @return the AWT color
   */
  public Object getColor(LyColor color)
  {
    if(color==null)
    {
      return null;
    }
    // Built from the packed RGB value with Color(int), which sets alpha to fully opaque.
    Color nativeColor = new Color(color.getRGB());
    return nativeColor;
  }

  /*
   * Return a native font given a LyFont
   * @param font The LyFont
   */
  public Object getFont(LyFont font)
  {
    // A null logical font falls back to the hidden default Frame's font.
    if(font==null)
    {
      return getDefaultFrame().getFont();
    }
    // Bold and italic are OR-ed onto PLAIN, so a font that is both gives BOLD|ITALIC.
    int style = java.awt.Font.PLAIN;
    if ( font.isBold() )
    {
      style |= java.awt.Font.BOLD;
    }

    if ( font.isItalic() )
    {
      style |= java.awt.Font.ITALIC;
    }
    // Bold and italic combine. The size is passed unchanged as the point
    // size.
    return new java.awt.Font(font.getFontName(), style, font.getSize());
  }

  /**
   * Get the string width
   * @param font   Font to compute the string width
   * @param string String to take the width
   * @return the string width
   **/
  public int getStringWidth(LyFont font, String string)
  {
    // Measured through the hidden default Frame's metrics, so no visible window is needed. A null
    // font measures with the frame's default font.
    Font f1 = (java.awt.Font)getFont(font);
    FontMetrics fm = getDefaultFrame().getFontMetrics(f1);
    return fm.stringWidth(string);
  }

  /** Get the default LyImage
  * @return LyImage default image
  */
  public Object getDefaultImage()
  {
    return LyImageUtils.getDefaultImage();
  }


  /** Return the SWING Image size in an integer array.
   * @param oImage       Native SWING image.
   * @return int[]   Image size <br>
   *              [0] =&gt; Image width; [1] =&gt; Image height.
   */
  public  int[] getSizes(Object oImage)
  {
    // The argument must be an AWT Image, otherwise the cast throws ClassCastException. The same
    // holds for the other image delegates below.
    return LyImageUtils.getSizes((Image)oImage);
  }


    /** Compute a SWING image, of a specific size, from a SWING image.
   * @param image   Image source.
   * @param width   Wanted width.
   * @param height  Wanted height.
   * @return  Image computed.
   */
  public  Object getScaledInstance( Object image, int width, int height )
  {
    return LyImageUtils.getScaledInstance((Image)image, width, height);
  }


   /** Wait until the component is fully loaded.
   * @param oComponent  SWING component (in order to call prepareImage() method)
   * @param oImage      SWING image.
   * @exception InterruptedException  Image loading "broken".
   */
  public  void waitForLoading(Object oComponent, Object oImage )
                                          throws InterruptedException
  {
    // The component is the one LyImageUtils prepares the image against, and it must be an AWT
    // Component.
    LyImageUtils.waitForLoading((Component)oComponent, (Image)oImage);
  }


  /**
   * @exception IOException Problem with stream
   */
  public Object loadImageFromStream( Object oComponent, java.io.InputStream resource )
                                                     throws java.io.IOException
  {
    return LyImageUtils.loadImageFromStream((java.awt.Component)oComponent, resource);
  }

  public  boolean isSameImage( Object image1, Object image2 )
      throws InterruptedException
  {
    // Both arguments must be AWT Images. The comparison is delegated to LyImageUtils and may wait,
    // hence the InterruptedException.
    return LyImageUtils.isSameImage((Image)image1, (Image)image2);
  }

  public void freeImage(Object image)
  {
    // Releasing the image is delegated to LyImageUtils.
    LyImageUtils.freeImage((Image)image);
  }


  /**
   * Run a Runnable (GUI) directly, or put it in the Events Queue
   * @param runnable Runnable action
   * @param synchronous true to run it at once in the current thread
   */
  public void execGui(Runnable runnable, boolean synchronous)
  {
    // The synchronous form runs the runnable in the calling thread. The asynchronous form only
    // builds a _LyWinEvent, whose constructor queues and, when needed, posts it.
    if ( synchronous == true )
    {
      runnable.run();
    } else
    {
      new _LyWinEvent(runnable);
    }
  }

  public boolean encodeImage(Object image, String imageDir, String name)
  {
        // Writing the image is delegated to LyImageUtils, and its boolean result is returned
        // unchanged.
        return LyImageUtils.encodeImage((Image) image, imageDir, name);
  }


  /**
   * Delays showing the wait state. run moves INIT→STARTED, sleeps START_WAITING_DELAY, and applies
   * the wait only if the state is still STARTED, moving to WAITING and then to WAITING_DONE.
   * endWait changes the state from the caller's thread, so short operations never show a wait
   * state at all.
   */
  protected class _LyWaitingThread extends Thread
  {

    public final int STATUS_INIT = 0;
    public final int STATUS_STARTED = 1;
    public final int STATUS_WAITING = 2;
    public final int STATUS_WAITING_DONE = 3;
    public final int STATUS_OVER = 4;
    public final int STATUS_END_WAIT_REQUEST = 5;
    protected int _waitingStatus;
    protected LySwingViewManager _viewManager;

    public _LyWaitingThread(LySwingViewManager viewManager)
    {
      _viewManager = viewManager;
      _waitingStatus = STATUS_INIT;
      setName("BF AppEngine : LySwingViewManager waiting thread");
    }

    public void run()
    {
      synchronized (this)
      {
        if (_waitingStatus == STATUS_INIT) _waitingStatus = STATUS_STARTED;
      }

      try
      {
        // The sleep happens only if endWait has not already moved the state on. An interrupt ends
        // the sleep and marks the thread as over.
        if (_waitingStatus == STATUS_STARTED) sleep

        (LySwingViewManager.START_WAITING_DELAY);
      }
      catch (InterruptedException ex)
      {
        _waitingStatus = STATUS_OVER;

      }

      boolean needComplete = false;
      synchronized (this)
      {
        // Any state other than STARTED means endWait came during the delay, so nothing is shown.
        if ((_waitingStatus == STATUS_STARTED) && (_viewManager != null))
        {
          _waitingStatus = STATUS_WAITING;
          needComplete = true;
        }
        else
        {
          _waitingStatus = STATUS_OVER;
        }
      }

      if (needComplete)
      {
        _viewManager.completeSetWaiting(true);
        synchronized (this)
        {
          // An endWait that arrived while the wait was being applied left END_WAIT_REQUEST. The
          // wait is undone here because that endWait could not do it itself.
          if (_waitingStatus == STATUS_END_WAIT_REQUEST)
          {
            _viewManager.completeSetWaiting(false);
          }

          _waitingStatus = STATUS_WAITING_DONE;
        }
      }

    }

    /**
     * Example with a 500 ms delay: ending after 200 ms finds STARTED and sets OVER, so nothing is
     * shown. Ending after 800 ms finds WAITING_DONE and turns the wait off on the caller's thread.
     */
    public void endWait()
    {
      synchronized (this)
      {

        if (_waitingStatus == STATUS_INIT)
        {
          _waitingStatus = STATUS_OVER;
        }

        if (_waitingStatus == STATUS_STARTED)
        {
          _waitingStatus = STATUS_OVER;
        }

        else if (_waitingStatus == STATUS_WAITING)
        {
          _waitingStatus = STATUS_END_WAIT_REQUEST;
        }

        else if (_waitingStatus == STATUS_WAITING_DONE)
        {
          _waitingStatus = STATUS_OVER;
          if (_viewManager != null)
          {
            _viewManager.completeSetWaiting(false);
          }
        }
      }
    }
  }


  /** Stop the Gui lock */
  public void stopGui(LyGuiClientInterface client)
  {
    // Wraps the client's guiStop in a runnable and hands it to the one-argument execGui.
    execGui( new _LySwingViewManagerClientStop(client) );
  }

  class _LySwingViewManagerClientStop implements Runnable
  {
    LyGuiClientInterface _client;

    _LySwingViewManagerClientStop(LyGuiClientInterface client) { _client = client; }

    public void run()
    {
      _client.guiStop();
    }
  }

  // buffered events (LySwingViewManager only)
  /** Gui event queue */
  protected Vector<_LyWinEvent> _eventQueue;
  /** Gui event number */
  protected int _nEvent;

  /**
   * An ActiveEvent, so the AWT dispatch thread calls dispatch() itself. Id 2000 lies above AWT's
   * reserved event ids. Runnables therefore run one per AWT event, in the order they were queued.
   */
  class _LyWinEvent extends java.awt.AWTEvent implements java.awt.ActiveEvent
  {
	private static final long serialVersionUID = -4257652045285678950L;
	Runnable _runnable;

    _LyWinEvent(Runnable runnable)
    {
      super(runnable,2000);
      _runnable = runnable;
      LySwingViewManager.this._nEvent++;
      if (LySwingViewManager.this._eventQueue == null)
      {
        LySwingViewManager.this._eventQueue = new Vector<_LyWinEvent>();
      }
      synchronized(LySwingViewManager.this._eventQueue)
      {
        LySwingViewManager.this._eventQueue.add(this);
        // Posts only when this event became the sole entry. Otherwise the currently posted event
        // will post its successor from dispatch.
        if (LySwingViewManager.this._eventQueue.size() == 1)
        {
          post();
        }
      }
    }

    /**
     * Always posts the queue's head, not necessarily this event.
     */
    protected void post()
    {
      if (LySwingViewManager.this._eventQueue.size() == 0)
      {
          return;
      }
      _LyWinEvent event = LySwingViewManager.this._eventQueue.elementAt(0);
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      java.awt.EventQueue eventQueue = toolkit.getSystemEventQueue();
      LyEnvironment env = getEnvironment();
      if ( env != null )
      {
        env.logTrace("Event " + LySwingViewManager.this._nEvent + " reposted in AWT-Event-Queue for " + _runnable + " from thread " + Thread.currentThread() + ", " + (LySwingViewManager.this._eventQueue.size() - 1) + " remaining events");
      }
      eventQueue.postEvent(event);
    }

    /**
     * Dispatches this event to the runnable it contains.
     * This method is automatically invoked by Window Manager
     * when this event is taken from the
     * AWT-Event-Queue.
     */
    public void dispatch()
    {
      // An exception from the runnable is printed rather than propagated. The finally block still
      // removes this event and posts the next one, so one failure does not stall the queue.
      try
      {
        _runnable.run();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        synchronized(LySwingViewManager.this._eventQueue)
        {
          LySwingViewManager.this._eventQueue.remove(this);
          if (LySwingViewManager.this._eventQueue.size() > 0)
          {
            post();
          }
        }
      }
    }
  }


  /*
   * Take a Snapshot.
   * @param lyView View to take a snapshot
   */
  public void takeSnapshot(LyView lyView, String filePath)
  {
    //create a thread snapshot
    Thread snapshotThread = new TakePicture(lyView, filePath);
    //run it in the current thread
    snapshotThread.run();
  }

  /*
   * Take a Snapshot.
   * @param lyArea Area to take a snapshot
   */
  public void takeSnapshot(LyArea lyArea, String filePath)
  {
    //create a thread snapshot
    Thread snapshotThread = new TakePicture(lyArea, filePath);
    //run it in the current thread
    snapshotThread.run();
  }


  /**
   * Snapshot corresponding
   * to a view or an area.
   */
  class TakePicture extends Thread{

    /**
     * Only one of _view and _area is set, depending on the constructor used. run checks the view
     * first.
     */
    protected LyView _view;
    protected LyArea _area;
    protected String _file;

    /**
     * Construct a TakePicture Thread.
     * @param view View to get a snapshot
     * @param file file path to save the snapshot
     */
    public TakePicture( LyView view, String file)
    {
        _view = view;
        _file = file;
    }
    
    /**
     * Construct a TakePicture Thread.
     * @param area Area to get a snapshot
     * @param file file path to save the snapshot
     */
    public TakePicture( LyArea area, String file)
    {
        _area = area;
        _file = file;
    }

    /**
     * Run take the Snapshot and save it on file.
     */
    public void run()
    {
        try
        {
            // Since takeSnapshot calls run directly, this pause blocks the caller for 100 ms. An
            // interrupt only cuts it short.
            sleep(100);
        }
        catch (InterruptedException e) {}
        
        if(_view != null)
        {
            // Uses the already-built internal view without forcing creation, and expects it to be
            // a LySwingView. An area is captured through its Swing component instead.
            LySwingView winView = (LySwingView)_view.getInternalView(false);
            winView.snapshot(_file);
        }
        else if(_area != null)
        {
            LySwingArea winArea = (LySwingArea)_area.getInternalView(false);
            Component component = winArea.getComponent();
            LySwingUtils.snapshot(component, _file);
        }
    }
  }

    /**
     * Null before prepareGui and again after startGui has freed it.
     */
    public static LySwingSplashScreen getSplashScreen() {
        return _splashScreen;
    }

    @Override
    public String getDownloadAction() {
        // No download action is provided by this manager.
        return null;
    }

    @Override
    public final boolean useCacheForImage(final String imagePath, final Object img) {
        // Image caching is allowed for every path and image.
        return true;
    }
 
}
