package leon.view.win.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyIcon;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalFrame;
import leon.view.setinterface.LySetWaitingInterface;

/**
 * LySwingFrame is a implementation of a LyFrame in the Swing view.
 */

public class LySwingFrame 
  extends LySwingView 
  implements LySwingComponent, LyGraphicalFrame
{
  public static final String __VERSION = "$Id: LySwingFrame.java 34781 2012-03-16 15:30:36Z builduser $"; 

  /**
   * These equal the BorderLayout constraint names used for the JFrame content pane.
   */
  private static final String CENTER = "Center";
  private static final String SOUTH = "South";
  
  // maximum size of the frame (as a % of the screen size)
  public static int MAX_SIZE_RATIO = 100;
  
  protected LyFrame _frame;
  protected Frame  _frameComp;

  protected Dimension _minimumSize;
  /**
   * setSize sets this when asked for the full maximum screen size. setVisible uses it once and
   * then resets it.
   */
  protected boolean _maximizeFrame;

  // Constructors
  // ============
  /**
   * Creates the Swing view of the given logical frame.
   * 
   * @param frame - The Logical LyFrame
   */
  public LySwingFrame( LyFrame frame )
  {
    // The order matters: initialize creates _frameComp, and setContent and configureDefaultButton
    // both use it.
    super(frame);
    _frame = frame;
    _maximizeFrame = false;
    initialize();
    setContent();
    configureDefaultButton();
  }

  /**
   * Initializes the LySwingFrame.
   * 
   * @post Creates the swing frame, sets its title, the window size and position
   * if necessary, and registers the window and component listeners.
   */
  public void initialize()
  {
    super.initialize();

    // The frame is created before setUndecorated because AWT allows that call only while the frame
    // is not displayable.
    _frameComp = createFrame();

    // If not decorated
    if (! _frame.isDecorated())
    { _frameComp.setUndecorated(true); }

    // Sets the title of the LyFrame
    setLabel(_frame.getLabel());

    // Sets the window size and its position if necessary.
    if ((_frame.getWidth() >= 0) && (_frame.getHeight() >= 0))
    { setSize(_frame.getWidth(), _frame.getHeight()); }

    // Initialize the event listeners.
    registerWindowEvents();

    // The LySwingFrame listens to:
    _compAdapter = new _LyComponentAdapter();
    _frameComp.addComponentListener(_compAdapter);

    // Set the frame location
    if (_frame.getX() >= 0 && _frame.getY() >= 0)
    { setLocation(_frame.getX(), _frame.getY()); }
  }

  /**
   * Sets the Frame content (menu, title, icons, areas...).
   * 
   * @pre Not pre condition for this call.
   * @post Sets The view of Lymenu bar, icon, area and the view of the Lymessage are set into the frame.
   */
  public void setContent()
  {
    // Sets the menu
    LyMenuBar menubar = _frame.getMenuBar();
    // The frame listens to the menu bar's actions. The menu view is cast to LySwingMenuBar.
    if (menubar != null)
    { LySwingMenuBar internal = (LySwingMenuBar)menubar.getInternalView();
      setMenuBar(internal.getMenuBar());
      LyActionTransmitter transmitter = internal.getActionTransmitter();
      transmitter.addActionListener(this);
    }
    // The shortcut check runs after the menu bar is installed, because it reads that bar back from
    // the JFrame.
    if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_WARNING))
    { checkShortcuts(); }
    // The swing icon corresponding to the icon of the LyFrame.
    // Sets the image icon of the LySwingFrame. 
    LyIcon icon = _frame.getIcon();
    if (icon != null)
    { LySwingIcon wicon = (LySwingIcon)icon.getInternalView();
      setIcon(wicon.getImage());
    }

    // Sets the area.
    LyArea area = _frame.getArea();
    // The area goes in the content pane's center, and the frame listens to its actions when it
    // transmits them.
    if (area !=null)
    {
      LySwingComponent internal= (LySwingComponent)area.getInternalView();
      setArea(internal.getComponent());
      if (internal instanceof LyEventTransmitter)
      { LyActionTransmitter transmitter =
          ((LyEventTransmitter)internal).getActionTransmitter();
        transmitter.addActionListener(this);
      }
    }

    // Sets the message.
    setMessages(_frame.getMessages());
  }

  /**
   * Sets the Message corresponding to the Lymessage.
   * 
   * @pre Not precondition for this method.
   * @post The message of the LySwingFrame is set, and the frame listens
   * to the actions of the message view.
   */
  public void setMessages(LyMessages messages)
  {
    // A null messages object leaves the frame without a south component.
    if ( messages != null)
    {
      LySwingComponent internal = (LySwingComponent)messages.getInternalView();
      setMessages(internal.getComponent());
      if (internal instanceof LyEventTransmitter)
      {
        LyActionTransmitter transmitter =
          ((LyEventTransmitter)internal).getActionTransmitter();
        transmitter.addActionListener(this);
      }
    }
  }

  /**
   * Gets The Swing frame component of the LySwingFrame.
   * 
   * @pre Not pre condition for this method
   * @post Not post condition for this method.
   * 
   * @return Returns the ( Swing frame) the window of the logical frame.
   */
  public Component getComponent()
  {
    return _frameComp;
  }

  /**
   * Configures the default button: uses the first button of the commands
   * of the logical area.
   * 
   * <b>Pre</b> Not pre condition for this method.<br>
   * 
   * <b>Post:</b> Sets the default button of the frame, using the first button 
   * of the area using the root pane of the frame.
   */
  public void configureDefaultButton()
  { LyArea area = _frame.getArea();
    if (area != null)
    { LyCommands commands = area.getCommands();
      if (commands != null)
      {
        // Only the first command becomes the default button. When it is null, no default button is
        // set.
        LyCommand command = commands.getCommand(0);
        if (command != null)
        {
          // This assumes the command's Swing view is a JButton.
          JButton button = (JButton)((LySwingComponent)command.getInternalView()).getComponent();
          ((JFrame)_frameComp).getRootPane().setDefaultButton(button);
        }
      }
    }
  }

  /**
   * Registers the window events into an event listener.
   * 
   * @post An adapter is attached to the swing frame.
   */
  public void registerWindowEvents()
  { _winAdapter = new _LyWindowAdapter2();
    _frameComp.addWindowListener(_winAdapter);
  }

  /**
   * This method returns a new empty JFrame, and sets up default close operation to 
   * WindowConstants.DO_NOTHING_ON_CLOSE that means : 
   * "Don't do anything; required if the program
   * itself provides the functionality to automatically hide or dispose
   * of the window after running the registered
   * WindowListener objects.".
   * ( This command is linked to the windowAdapter, which hide the window
   *  when it is closed).
   * 
   * @return {@link javax.swing.JFrame}
   */
  public Frame createFrame()
  { JFrame frameComp = new JFrame(); 
    //Swing JFrame provides many standard close operations :
    //WindowConstants.DO_NOTHING_ON_CLOSE
    //WindowConstants.HIDE_ON_CLOSE
    //WindowConstants.DISPOSE_ON_CLOSE
    //Here we choose the DO_NOTHING close option and register a default
    //window adapter which closes the frame.
    frameComp.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);  
    return frameComp;
  }

  /**
   * Checks if the shortcuts of menu bar items are not already affected to another 
   * menu bar item.
   * 
   * Pre: a menu bar must exist.
   * 
   * Post: logs a warning when the shortcuts are already affected.
   */
  protected void checkShortcuts()
  {
    // Shortcuts are keyed on the key code alone, so Ctrl+S and Alt+S count as a clash. The first
    // item keeps the key, and later ones are logged. Items inside submenus are not visited.
    Hashtable<Integer, String> dico = new Hashtable<Integer, String>();
    JMenuBar menuBar = ((JFrame)_frameComp).getJMenuBar();
    if (menuBar == null)
    { return; }

    // For each menuBar item
    int menuCount = menuBar.getMenuCount();
    for (int i=0; i<menuCount; i++)
    { JMenu menu = menuBar.getMenu(i);
      // For each menu item
      int itemCount = menu.getItemCount();
      KeyStroke shortcut;
      for (int j=0; j<itemCount; j++)
      { JMenuItem item = menu.getItem(j);
        // Retrieves the item's shortcut, if any.
        if (item != null)
        { shortcut = item.getAccelerator(); }
        else
        { shortcut = null; }
        // getItem returns null for separators, so shortcut is null and those entries are skipped.
        if (shortcut != null)
        { Integer key = new Integer(shortcut.getKeyCode());
          if (dico.get(key) == null)
          { dico.put(key, item.getText()); }
          else
          { getEnvironment().logWarning("The shortcut for menu item "+item.getText()+" is already used by menu item "+dico.get(key)); }
        }
      }
    }
  }
  
  /**
   * Sets the Menu Bar into the LySwingFrame component ( LyFrameComp) .
   * @param menuBar the menu to associate to the window.
   * @pre A menu must exist
   * @post The menuBar in argument is setted into the Frame swing view.
   */
  public void setMenuBar(Object menuBar)
  { 
    ((JFrame)_frameComp).setJMenuBar((JMenuBar)menuBar);
  }

  /**
   * This method sets the view of the LyMessage (or the LyOutput), in the 
   * Swing swing of the LySwingFrame.
   * @pre Before calling this method, one must have build the logical LyOutput.
   * @post Adds the view of the messages at the bottom of the frame.
   * @param messages the messages to link to the frame.
   */
  public void setMessages(Component messages)
  {
    ((JFrame)_frameComp).getContentPane().add(messages, SOUTH);
  }

  /**
   * This method sets the view of the Area, in the swing frame.
   * @pre An area must be build.
   * @post The swing of the Area is set into the frame ( in the center position).
   * @param area the logical / display area to set into the swing frame.
   */
  public void setArea(Component area)
  {
    ((JFrame)_frameComp).getContentPane().add(area, CENTER);
  }

  /**
   * Sets the waiting property of the components of the LySwingFrame
   * to enable or disable the components.
   * @pre The Frame window must not be null, and the area first.
   * @post Sets the cursor, the area and the menu state of disabled or enabled.
   * @param status, true to enter the waiting state, false to leave it.
   */
  public void setWaiting(boolean status)
  {
    // _frameComp is null after free(), and the call then does nothing.
    if (_frameComp != null)
    {
      // changes the cursor.
      if (status)
      { _frameComp.setCursor(LySwingViewManager.WAIT_CURSOR); }
      else
      { _frameComp.setCursor(LySwingViewManager.DEFAULT_CURSOR); }
      
      // enables/disables the swing internal area;
      LyArea area = _frame.getArea();
      Object internal = area.getInternalView();
      if (internal instanceof LySetWaitingInterface)
      { ((LySetWaitingInterface)internal).setWaiting(status); }

      // enables/disables the menu
      JMenuBar menuBar = ((JFrame)_frameComp).getJMenuBar();
      // Menus are enabled or disabled under the AWT tree lock, so the menu count stays consistent
      // during the loop.
      if (menuBar != null)
      {	synchronized (menuBar.getTreeLock())
        {	int n = menuBar.getMenuCount();
          for (int i=0; i<n; i++)
          { JMenu menu = menuBar.getMenu(i);
            menu.setEnabled(! status);
          }
          menuBar.setEnabled(! status);
        }
      }
    }
  }

  /**
   * Recomputes the size of the Swing frame.
   * @post Uses the size of the logical frame if it is set, otherwise the
   * preferred size of the packed frame, limited to the screen size.
   */
  public void repack()
  {
    // After free() there is no logical frame and nothing is resized.
    if (_frame == null)
    { return; }

    int w,h;
    // An explicit logical size wins. Otherwise the packed preferred size is capped at
    // MAX_SIZE_RATIO percent of the screen.
    if ( (_frame.getWidth() >= 0) && (_frame.getHeight() >= 0) )
    {
      w = _frame.getWidth();
      h = _frame.getHeight();
    }
    else
    {
      pack();
      Dimension d = _frameComp.getPreferredSize();
      int[] dscreen = getEnvironment().getScreenSize(_frameComp);
      // The multiply comes before the divide. For a 1280x1024 screen at ratio 80 with a preferred
      // size of 1500x900, the result is min(1500, 1024) by min(900, 819), which is 1024x819.
      w = Math.min(d.width, dscreen[0] * MAX_SIZE_RATIO / 100);
      h = Math.min(d.height, dscreen[1] * MAX_SIZE_RATIO / 100);
    }
    // setSize may turn a full-screen size into a deferred maximize.
    setSize(w,h);
  }

  /**
   * Sets the label of the Frame.
   * 
   * @pre Not pre condition for this method.
   * @post Sets the title of the frame, and translates the title.
   * @param label The title of the frame to set.
   */
  public void setLabel(String label)
  {
    if (_frameComp != null)
    {
      // A null label keeps the current title. Newlines are turned into spaces for the title bar.
      if (label != null)
      { label = translate(label);
        // Title of the application should not contain any new line
        label = label.replace('\n', ' ');
        _frameComp.setTitle(label);
      }
    }
  }

  /**
   * Returns the resizable property of the Lyframe frame comp.
   */
  public boolean isResizable()
  { return( _frameComp.isResizable() ); }

  /**
   * Sets the resizable property of the frame.
   * @param resizable, sets whether the frame is resizable or not.
   */
  public void setResizable(boolean resizable)
  {
    _frameComp.setResizable(resizable);
  }

  /**
   * Sets the icon of the window.
   * @param icon, the image to set into the frame.
   * @post Call the swing frame to set the icon images.
   */
  public void setIcon(Image icon)
  { if (icon != null)
    {
      _frameComp.setIconImage(icon);
    }
  }

  /**
   * Displays or hides the window.
   * The status is changed only if necessary.
   * 
   * @param status Visibility status
   */
  public void setVisible(boolean status)
  {
    if (_frameComp == null)
    { return; }

    // Checks if the status is changed

    if (_frameComp.isShowing() == status)
    {
      if (status)
      {
        // Display in front in the desktop pane
        if (_frameComp.getState() == Frame.ICONIFIED)
        { _frameComp.setState(Frame.NORMAL); }
        _frameComp.toFront();
      }
      return;
    }

    if (! status)
    { // Hides the window.
      _frameComp.setVisible(false);
      return;
    }
    
    // Displays the window.
 
    if (! _frameComp.isVisible())
    { doLayout(); }

    // The frame is packed and capped only when _resized is false.
    if (! _resized)
    { // Computes the size of the window.
      pack();
      checkSize();
    }
    
    // Resizability is set before showing, so the minimum-size check below sees the final value.
    setResizable(_frame.isResizable());
    
    // A pending maximize is applied once, and then the flag is cleared.
    if (_maximizeFrame)
    { _frameComp.setExtendedState(Frame.MAXIMIZED_BOTH);
      _maximizeFrame = false;
    }
    else
    { _frameComp.setState(Frame.NORMAL); }
    _frameComp.setVisible(true);
    // Display in front in the desktop pane
    _frameComp.toFront();
    _requiredSizeDate = new Date();

    // Checks the minimum size.

    if (_frame.isResizable())
    { int minWidth = getIntResource("LY_WINDOW_MIN_WIDTH");
      int minHeight = getIntResource("LY_WINDOW_MIN_HEIGHT");
      // When both resources are 0 or less, no minimum size is enforced.
      if ((minWidth > 0) || (minHeight > 0))
      { updateMinimumSize(_frame,new Dimension(minWidth,minHeight)); }
    }
  }

  /**
   * Sets the size of the window
   * @param width  New width
   * @param height New height
   */

  public void setSize(int width, int height)
  { Window window = getWindow();
    
    if (window == null)
    { return; }

    // The specified size must be a boundary value.
    int[] screenSize = getViewManager().getMaxScreenSize();
    // A size of 0 or less, or one over the screen, falls back to the screen size. On a 1920x1080
    // screen, (0, 600) becomes 1920x600. (0, 0) becomes 1920x1080, which sets the maximize flag
    // instead of sizing.
    if ((width <= 0) || (width > screenSize[0]))
    { width = screenSize[0]; }
    if ((height <= 0) || (height > screenSize[1]))
    { height = screenSize[1]; }
      
    if ((width == screenSize[0]) && (height == screenSize[1]))
    { _maximizeFrame = true; }
    else
    { super.setSize(width, height); }
  }

  /**
   * Explicitly disposes the window 
   * and frees memory allocated by the associated logical window.
   */
  public void free()
  { super.free();
    // The frame is disposed before its references are dropped. Later calls that test _frameComp
    // for null then do nothing.
    if (_frameComp != null)
    { _frameComp.dispose(); }
    _frameComp = null;
    _frame = null;
  }

  /**
   * Updates the minimum size of the window depending on the specified dimension.
   */
  public void updateMinimumSize(LyComponent child, Dimension d)
  {
    // Checks if the minimum size is not required.

    if (! getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE"))
    { return; }

    // The swing frame listens to its swing resize events.

    if ((_minimumSize == null) && (d != null) && (_frameComp.isResizable()))
    { _frameComp.addComponentListener(new _LyWindowSizeListener()); }
    // The size listener is added only the first time a non-null minimum is set on a resizable
    // frame.
    _minimumSize = d;
    if (_minimumSize != null)
    {
      int minWidth = getIntResource("LY_WINDOW_MIN_WIDTH");
      int minHeight = getIntResource("LY_WINDOW_MIN_HEIGHT");
      // The resource minimums raise the fields of the passed Dimension in place. For example,
      // 300x200 with resources 400 and -1 becomes 400x200.
      if (minWidth > _minimumSize.width)
      { _minimumSize.width = minWidth; }
      if (minHeight > _minimumSize.height)
      { _minimumSize.height = minHeight; }
    }
  }

  /**
   * Queries to the WM the preferred size of the window
   * in order to correctly manage the case where the swing window can
   * disappear beyond the boundaries of the screen.
   */

  protected void checkSize()
  { Dimension d = _frameComp.getPreferredSize();
    int[] dscreen = getEnvironment().getScreenSize(_frameComp);
    // This uses the same cap as repack. At ratio 100, the preferred size is limited to the screen
    // size.
    int w = Math.min(d.width,dscreen[0] * MAX_SIZE_RATIO / 100);
    int h = Math.min(d.height,dscreen[1] * MAX_SIZE_RATIO / 100);
    setSize(w,h);
  }

  public int getMaxSizeRatio() {
    return MAX_SIZE_RATIO;
  }
  
  /**
   * This class corresponds to the listener associated with resize events 
   * produced by the swing component.
   * Used to reset the minimum size to the minimum size requested : the size
   * changes only if the window is smaller (vertically or horizontally) than the 
   * requested value.
   * @pre none.
   * @post the resized component is resized to a greater or equals size.
   */
  public class _LyWindowSizeListener extends ComponentAdapter
  {
    /**
     * Example: with a minimum of 400x300, a resize to 350x500 snaps back to 410x500.
     */
    public int OFFSET_BORDER = 10;
    public _LyWindowSizeListener() {}
    public void componentResized(ComponentEvent e)
    {
      if (_minimumSize == null)
      { return; }
      // getSize returns a copy, so changing d does not touch the component until setSize.
      Dimension d = e.getComponent().getSize();
      boolean resize=false;
      if (d.height < _minimumSize.height+OFFSET_BORDER)
      {
        resize=true;
        d.height = _minimumSize.height+OFFSET_BORDER;
      }
      if (d.width < _minimumSize.width+OFFSET_BORDER)
      {
        resize=true;
        d.width = _minimumSize.width+OFFSET_BORDER;
      }
      if (resize)
      {
        e.getComponent().setSize(d);
      }
    }
  }

  @Override
  public void snapshot(String file) {
    LySwingUtils.snapshot(_frameComp, file);
  }  

  protected class _LyWindowAdapter2 extends _LyWindowAdapter
  {
    protected _LyWindowAdapter2()
    {
      super(); 
    }

    /**
     * @post Invoked when a window is opened: on some operating systems,
     * repacks the frame later on the event thread.
     */

    public void windowOpened(WindowEvent e)
    {
      // Only on Solaris is a repack run later on the event thread, after the open event
      // has been handled.
      if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_SOLARIS))
      {
        SwingUtilities.invokeLater(new Runnable() 
          { public void run()
            { repack(); }});
      }
    }

    public void windowClosing(WindowEvent e)
    { 
      // Any open menu path is cleared before the close is handled.
      MenuSelectionManager.defaultManager().clearSelectedPath();
      super.windowClosing(e);
    }
  }
}
