/*
 * Maps an application framework's frames, controllers and modules onto the Eclipse workbench, so
 * that each frame is shown as a workbench view and each module belongs to a perspective. Frames
 * wait in per-key stacks whose keys read as "perspective=module". startShow builds a view id for a
 * frame and records the lookups that tie frames, view wrappers, view ids, action ids and
 * application ids together. Work that touches SWT is posted through Display.syncExec in small
 * Runnable inner classes. On perspective activation the primary module is started once, declared
 * modules are launched through a start-module action, views listed for the invisible zone are
 * hidden, and then the queued frames are drained and their views opened. Instances are tracked per
 * bundle id in a static map that start(BundleContext) fills and stop empties.
 */
package eu.w4.ae.view.swt.eclipse.plugin;

import eu.w4.ae.view.swt.eclipse.LyEclipseFrame;
import eu.w4.ae.view.swt.eclipse.LyEclipseViewWrapper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyFrameController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyFrame;
import leon.view.event.LySelectionDemand;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class LyEclipsePlugin extends AbstractUIPlugin implements IWindowListener
{

 public static final String __VERSION = "$Id: LyEclipsePlugin.java 34805 2012-03-19 07:57:54Z devuser $";

 /**
  * Joins a perspective id and a module id in _eclipseFrames keys, and an application id and an
  * action id inside a secondary view id.
  */
 public static final String ID_SEP = "=";

 /**
  * Separates the primary view id from the secondary id in internal view ids; readers split on its
  * first occurrence, so a later ".." stays part of the secondary id.
  */
 public static final String PRIM_SEC_SEP = "..";

 /**
  * Appended to _applicationId when a frame has no target, giving a primary id such as
  * "crm_default.view" for application "crm".
  */
 public static final String TARGET_DEFAULT = "_default";

 public static final String VIEW_PATTERN = "view";

 public static final String TARGET_VIEW_SEP = ".";

 /**
  * Per key, a stack of frames waiting to be displayed; the last element is the next one handled,
  * and the stacks are used last-in first-out.
  */
 protected Hashtable<String,Vector<LyEclipseFrame>>
                    _eclipseFrames;

 /**
  * Primary application id set by startApplication; module ids equal to it mark frames of the
  * primary module rather than of a launched module.
  */
 protected String _applicationId;

 /**
  * Root controllers by key; _displayRootActions copies the entry for the primary module's key into
  * _primaryModuleRootController.
  */
 protected Hashtable<String,LyController> _rootControllers;

 /**
  * Static and shared by every plugin subclass, keyed by the bundle id written as a decimal string;
  * stays null until the first start(BundleContext).
  */
 protected static HashMap<String,LyEclipsePlugin> _PluginInstance;

 /**
  * Frame to the workbench view wrapper showing it; filled by deleteLastView(view, key) and read
  * when closing a view or bringing it on top.
  */
 protected Hashtable<LyEclipseFrame,LyEclipseViewWrapper> _views;

 protected boolean _started;

 /**
  * Internal view id ("primary..secondary") to the action id that produced it, read by
  * getLeonardiViewId.
  */
 protected Hashtable<String,String> _viewsIds;

 protected Hashtable<String,String> _actionApplications;

 /**
  * Frame to its internal view id, needed to reopen the right view instance when queued frames are
  * displayed.
  */
 protected Hashtable<LyFrame,String> _frameIds;

 /**
  * Modules registered by startModule, in order of registration; each is launched by
  * activateModules when its application is not running.
  */
 protected Vector<_ModuleDesc> _modules;

 protected String _perspectiveId;

 /**
  * Module named in the last _showPerspective request; activateModules always clears it.
  */
 protected String _activatedModule;

 protected LyController _primaryModuleRootController;

 /**
  * Re-entrancy guard: while activation runs, nested perspectiveActivated calls return at once and
  * _showPerspective does not re-enter activation itself.
  */
 protected boolean _isBeingActivated;

 /**
  * True only during an activation triggered from _showPerspective, which makes a later request
  * switch perspective even when the ids match.
  */
 protected boolean _isInternalActivated;

 /**
  * Internal view ids already handed out by getFreeView, so each numbered suffix is used by one
  * open view at a time.
  */
 protected Vector<String> _ids;

 /**
  * Primary view ids whose views are turned into fast views right after being shown.
  */
 protected Vector<String> _fasts;

 /**
  * View ids opened and hidden once, on the first activation after the primary module starts.
  */
 protected Vector<String> _inVisibleZone;

 /**
  * Declared primary view ids; startShow only warns for an undeclared one and still goes on.
  */
 protected Vector<String> _listOfView;

 protected IPerspectiveListener _perspectiveListener;

 /**
  * Perspectives owned by this plugin; activating one makes it _perspectiveId and closing one exits
  * a module session.
  */
 protected Vector<String> _listOfPerspective;

 /**
  * Set when the primary module starts and cleared by hideVisibleZone, so the invisible zone is
  * handled once per start.
  */
 protected boolean _initZone;

 /**
  * Views shown by primary id only, as a single instance with no secondary id and no numbered
  * suffix.
  */
 protected Vector<String> _nonCloseableView;

 /**
  * Runs _startPlugin synchronously, so the workbench must already be available here; that step
  * registers the window listener, installs perspective listeners and finally calls init to create
  * all tables.
  */
 public LyEclipsePlugin()
 {
  super();
  _startPlugin start = new _startPlugin(this);
  start.run();
 }

 /**
  * Resets every table and flag; called at construction and again by removeApplication, so all
  * recorded frames, ids and modules are dropped. _perspectiveListener and _initZone are left
  * untouched.
  */
 public void init()
 {
  _actionApplications = new Hashtable<>(1);
  _applicationId = null;
  _eclipseFrames = new Hashtable<>(1);
  _rootControllers = new Hashtable<>(1);
  _started = false;
  _views = new Hashtable<>(1);
  _viewsIds = new Hashtable<>(1);
  _frameIds = new Hashtable<>(1);
  _modules = new Vector<>(1);
  _perspectiveId = null;
  _activatedModule = null;
  _primaryModuleRootController = null;
  _isBeingActivated = false;
  _ids=new Vector<>();
  _fasts= new Vector<>();
  _inVisibleZone= new Vector<>();
  _listOfView= new Vector<>();
  _nonCloseableView = new Vector<>();
  _isInternalActivated=false;
  _listOfPerspective = new Vector<>();
 }

 /**
  * Peeks at the top of the key's stack without removing it; null for an unknown key or an empty
  * stack. For [a, b] it returns b.
  */
 public LyEclipseFrame getLastView( String applicationId )
 {
  Vector<LyEclipseFrame> eclipseFrames;
  int n;
  LyEclipseFrame eclipseFrame;
  eclipseFrames = _eclipseFrames.get( applicationId );
  n = eclipseFrames == null ? 0 : eclipseFrames.size();
  eclipseFrame = n == 0 ? null : eclipseFrames.get( n - 1 );
  return eclipseFrame;
 }

 public static HashMap<String,LyEclipsePlugin> getPluginInstance()
 {
  return _PluginInstance;
 }

 public boolean isStarted()
 {
  return _started;
 }

 public LyController getRootController( String applicationId )
 {
  return _rootControllers.get( applicationId );
 }

 public LyController getPrimaryModuleRootController()
 {
  return _primaryModuleRootController;
 }

 /**
  * Pushes the frame onto the key's stack; the put is what stores a newly created vector on the
  * key's first frame.
  */
 public void setLastView( String applicationId, LyEclipseFrame eclipseFrame )
 {
  Vector<LyEclipseFrame> eclipseFrames;
  eclipseFrames = _eclipseFrames.get( applicationId );
  if( eclipseFrames == null )
   eclipseFrames = new Vector<>( 1 );
  eclipseFrames.add( eclipseFrame );
  _eclipseFrames.put( applicationId, eclipseFrames );
 }

 /**
  * Frees each root controller not already freed, then clears all state through init, including the
  * controller table itself.
  */
 public void removeApplication()
 {
  Iterator<LyController> iterator;
  LyController controller;
  if( _rootControllers != null )
   {
    iterator = _rootControllers.values().iterator();
    while( iterator.hasNext() )
     {
      controller = iterator.next();
      if( ! controller.isFreed() )
       controller.free();
     }
   }

  // reinit
  init();
 }

 /**
  * Pops the top frame of the key and binds it to the wrapper now showing it; nothing happens for
  * an unknown key, and the stack must not be empty since remove(-1) throws.
  */
 public void deleteLastView( LyEclipseViewWrapper view, String key )
 {
  Vector<LyEclipseFrame> eclipseFrames;
  LyEclipseFrame frame;
  eclipseFrames = _eclipseFrames.get( key );
  if( eclipseFrames != null )
   {
    frame = eclipseFrames.remove( eclipseFrames.size() - 1 );
    _eclipseFrames.put( key, eclipseFrames );
    _views.put( frame, view );
   }
 }

 /**
  * Pops the top frame without binding it to a view; returns quietly for a missing or empty stack.
  */
 protected void deleteLastView( String key )
 {
  int n;
  Vector<LyEclipseFrame> eclipseFrames;
  eclipseFrames = _eclipseFrames.get( key );
  n = eclipseFrames == null ? 0 : eclipseFrames.size();
  if( n == 0 )
   return;
  eclipseFrames.remove( n - 1 );
  _eclipseFrames.put( key, eclipseFrames );
 }

 /**
  * This and the following add methods keep insertion order and ignore a value already present.
  */
 public void addFastView( String viewId )
 {
  if( ! _fasts.contains( viewId ) )
   _fasts.add( viewId );
 }

 public void addInVisibleZone( String viewId )
 {
  if( ! _inVisibleZone.contains( viewId ) )
   _inVisibleZone.add( viewId );
 }

 public void addPerspective( String perspectiveId )
 {
  if( ! _listOfPerspective.contains( perspectiveId ) )
   _listOfPerspective.add( perspectiveId );
 }

 public void addNonCloseableView( String viewId )
 {
  if( ! _nonCloseableView.contains( viewId ) )
   _nonCloseableView.add( viewId );
 }

 public void addView( String viewId )
 {
  if( ! _listOfView.contains( viewId ) )
   _listOfView.add( viewId );
 }

 public boolean isNonCloseableView( String viewId )
 {
  if( _nonCloseableView.contains( viewId ) )
   return true;
  return false;
 }

 public void setRootController( String applicationId, LyController controller )
 {
  _rootControllers.put( applicationId, controller );
 }

 /**
  * Runs the close on the UI thread; syncExec blocks the caller until it is done.
  */
 public void closeView( LyEclipseFrame frame )
 {
  IWorkbench wb;
  Display display;
  wb = getWorkbench();
  display = wb.getDisplay();
  display.syncExec( new _LyCloseView( frame ) );
 }

 class _LyCloseView implements Runnable
 {

  LyEclipseFrame _frame;

  _LyCloseView( LyEclipseFrame frame )
  {
   _frame = frame;
  }

  public void run()
  {
   _closeView( _frame );
  }

  /**
   * Rebuilds the internal id from the site, e.g. "p.view" with secondary "crm=edit..1" gives
   * "p.view..crm=edit..1", hides the view if it still has a page, and then removes the frame from
   * every table. Removing the id from _ids frees its numbered suffix for reuse by getFreeView. A
   * frame never bound to a wrapper is ignored.
   */
  void _closeView( LyEclipseFrame frame )
  {
   LyEclipseViewWrapper view;
   IWorkbenchPartSite partSite;
   IViewSite viewSite;
   IWorkbenchPage workbenchPage;
   String viewId;
   String secondaryId;
   String internalViewId;
   view = _views.get( frame );
   if( view == null )
    return;
   partSite = view.getSite();
   viewSite = view.getViewSite();
   viewId = null;
   secondaryId = null;
   internalViewId = null;
   viewId = viewSite.getId();
   secondaryId = viewSite.getSecondaryId();
   internalViewId = viewId + ( secondaryId == null ? "" : LyEclipsePlugin.PRIM_SEC_SEP + secondaryId );
   workbenchPage = partSite.getPage();
   if( workbenchPage != null )
    workbenchPage.hideView( view );
   _views.remove( frame );
   _frameIds.remove( frame.getView() );
   _viewsIds.remove( internalViewId );
   _ids.remove(internalViewId);
  }

 }

 // --------------------------------------------------------------------------

 public void startApplication( String applicationId, String perspectiveId )
 {
  _applicationId = applicationId;
  _perspectiveId = perspectiveId;
 }

 /**
  * Called by activatePrimaryModule, once per start of the primary module, when its perspective is
  * activated.
  */
 public abstract void start( String perspectiveId );


 /**
  * Registers this instance under its bundle id; when the id is already present the first instance
  * stays registered and this one is not stored.
  */
 public void start( BundleContext context ) throws Exception
 {
  super.start( context );
  String bundleId = Long.toString(this.getBundle().getBundleId()) ;
  if( _PluginInstance == null )
   {
    _PluginInstance = new HashMap<>();
   }
  if( _PluginInstance.get( bundleId ) == null )
   {
    _PluginInstance.put( bundleId, this );
   }
 }

 /**
  * Only records the module; it is launched by activateModules at the next activation or window
  * opening.
  */
 public void startModule( String moduleId, String iniFile, String perspectiveId )
 {
  _ModuleDesc module;
  module = new _ModuleDesc( moduleId, iniFile, perspectiveId );
  _modules.add( module );
 }

 /**
  * Brings the frame's view to the front on the UI thread, blocking until done.
  */
 public void setOnTop( LyFrameController controller )
 {
  IWorkbench wb = getWorkbench();
  Display display = wb.getDisplay();
  display.syncExec(new _LySetOnTop( controller ));
 }

 class _LySetOnTop implements Runnable
 {

  LyFrameController _controller;

  _LySetOnTop( LyFrameController controller )
  {
   _controller = controller;
  }

  public void run()
  {
   _setOnTop( _controller );
  }

  /**
   * Finds the wrapper through the frame's internal view; ordinary views are shown and activated by
   * primary and secondary id, non-closeable ones by primary id only. A frame with no wrapper is
   * ignored and a failure is logged through the controller's environment.
   */
  void _setOnTop( LyFrameController controller )
  {
   LyFrame frame;
   LyEclipseFrame eclipseFrame;
   LyEclipseViewWrapper view;
   IViewSite site;
   String viewId;
   String secondaryId;
   IWorkbench workbench;
   IWorkbenchWindow window;
   WorkbenchPage page;
   frame = (LyFrame) controller.getView();
   eclipseFrame = (LyEclipseFrame) frame.getInternalView();
   view = _views.get( eclipseFrame );
   if( view == null )
    return;
   site = view.getViewSite();
   viewId = site.getId();
   secondaryId = site.getSecondaryId();
   workbench = getWorkbench();
   window = workbench.getActiveWorkbenchWindow();
   page = (WorkbenchPage) window.getActivePage();
   try
    {
     if (!_nonCloseableView.contains(viewId ))
     {
     page.showView( viewId,secondaryId,IWorkbenchPage.VIEW_ACTIVATE);
     }
    else
     page.showView( viewId );
    }
   catch( PartInitException e )
    {
     LyEnvironment env;
     env = controller.getEnvironment();
     env.logError( "Problem while putting on top the view \"" + viewId + "\"" );
     env.writeException( e );
    }
  }

 }

 /**
  * Because syncExec blocks until the runnable has finished, the view read back here is the one
  * _showView produced, or null.
  */
 public LyEclipseViewWrapper showView( LyFrameController frameController, boolean complete )
 {
  _LyShowView showView;
  showView = new _LyShowView( frameController, complete );
  IWorkbench wb = getWorkbench();
  Display display = wb.getDisplay();
  display.syncExec(showView);
  return showView.getView();
 }

 class _LyShowView implements Runnable
 {

  LyFrameController _controller;

  boolean _complete;

  LyEclipseViewWrapper _view;

  _LyShowView( LyFrameController controller, boolean complete )
  {
   _controller = controller;
   _complete = complete;
  }

  public void run()
  {
   _view = _showView( _controller, _complete );
  }

  /**
   * Registers the ids through startShow and opens the view only when complete is true and a view
   * id came back; otherwise returns null with just the bookkeeping done.
   */
  LyEclipseViewWrapper _showView( LyFrameController frameController, boolean complete )
  {
   String internalViewId;
   String viewId;
   String secondaryId;
   internalViewId = startShow( frameController, complete );
   viewId = null;
   secondaryId = null;
   if( complete && internalViewId != null )
    {
     try
      {
       WorkbenchPage page;
       int idx;
       page = (WorkbenchPage) getWorkbench().getActiveWorkbenchWindow().getActivePage();
       // Splits on the first "..": "p.view..crm=edit..2" gives view id "p.view" and secondary id
       // "crm=edit..2".
       idx = internalViewId.indexOf( LyEclipsePlugin.PRIM_SEC_SEP );
       if( idx != -1 )
        {
         secondaryId = internalViewId.substring( idx + LyEclipsePlugin.PRIM_SEC_SEP.length() );
         viewId = internalViewId.substring( 0, idx );
        }
       else
        viewId = internalViewId;
      
       IViewPart view;
       if (!_nonCloseableView.contains(viewId))
       {
       view = page.showView( viewId, secondaryId,IWorkbenchPage.VIEW_ACTIVATE);
       }
       else   	   
    	view = page.showView( viewId );
       if( view instanceof LyEclipseViewWrapper )
        (( LyEclipseViewWrapper ) view).getFrame().createMessageBar( null );
       // The matching view reference is found by identity among the page's references and turned
       // into a fast view.
       if( _fasts.contains( viewId ) )
        {
         IViewReference[] refs;
         refs = page.getViewReferences();
         for( int i = 0; i < refs.length; i++)
          {
           if( view == refs[i].getView( false ) )
            {
             page.addFastView( refs[i] );
             break;
            }
          }
        }
       if( ! ( view instanceof LyEclipseViewWrapper ) )
        return null;
       return ( LyEclipseViewWrapper ) view;
      }
     catch( PartInitException e )
      {
       // Undoes the bookkeeping by popping the top frame from the active perspective's
       // "perspective=module" stack; that stack must exist and be non-empty or this handler
       // throws.
       String perspectiveId;
       String moduleId;
       Vector<LyEclipseFrame> eclipseFrames;
       LyEclipseFrame eclipseFrame;
       LyEnvironment env;
       String message;
       perspectiveId = getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
       moduleId = frameController.getSession().getApplication().getId();
       eclipseFrames = _eclipseFrames.get( perspectiveId + ID_SEP + moduleId );
       eclipseFrame = eclipseFrames.remove( eclipseFrames.size() - 1 );
       _frameIds.remove( eclipseFrame.getView() );
       _viewsIds.remove( internalViewId );
       env = frameController.getEnvironment();
       message = env.getMessage( "LY_ER_ECLIPSE_VIEW_NOT_DECLARED", viewId );
       env.logError( message );
       env.writeException( e );
      }
    }
   return null;
  }

  LyEclipseViewWrapper getView()
  {
   return _view;
  }

 }

 /**
  * Runs inside a syncExec runnable from _showView; the nested syncExec in showPerspective runs at
  * once because it is already on the UI thread.
  */
 public String startShow( LyFrameController frameController, boolean complete )
 {
  String target;
  String viewId;
  String perspectiveId;
  String primaryId;
  LyAction action;
  String actionId;
  LyFrame frame;
  IWorkbench workbench;
  IPerspectiveRegistry perspectiveRegistry;
  IPerspectiveDescriptor perspectiveDescriptor;
  action = frameController.getAreaController().getAction();
  actionId = action.getId();
  frame = (LyFrame) frameController.getComponent();
  target = frame.getTarget();
  // The target perspective comes from the LY_PERSPECTIVE environment resource, which
  // perspectiveActivated and _processAction keep set to the active perspective.
  perspectiveId = frameController.getEnvironment().getResource( "LY_PERSPECTIVE" );
  if( target == null )
   target = _applicationId + TARGET_DEFAULT;
  primaryId = target + LyEclipsePlugin.TARGET_VIEW_SEP + VIEW_PATTERN;
  // creating a unique secondary id for this action-application couple
  viewId = primaryId + PRIM_SEC_SEP + frameController.getApplication().getId() + ID_SEP + action.getId();
  
  if (isNonCloseableView(primaryId))
   viewId=primaryId;
  if( ! _listOfView.contains( primaryId ) )
   {
    LyEnvironment env;
    String message;
    env = frameController.getEnvironment();
    message = env.getMessage( "LY_ER_ECLIPSE_VIEW_NOT_DECLARED", primaryId );
    env.logWarning( message );
   }
   // getFreeView then turns "crm_default.view..crm=edit" into "crm_default.view..crm=edit..1", or
   // "..2" when that is taken; non-closeable views keep the bare primary id.
   if (!isNonCloseableView(primaryId))
   viewId = getFreeView(viewId);
   // for actionChoice (who get lyFrameController)
   _viewsIds.put( viewId, actionId );
   _frameIds.put( frame, viewId );
   _actionApplications.put( actionId, frameController.getApplication().getId() );
   workbench = getWorkbench();
   perspectiveRegistry = workbench.getPerspectiveRegistry();
   perspectiveDescriptor = perspectiveRegistry.findPerspectiveWithId( perspectiveId );
   // When the perspective is not registered, null is returned so _showView opens nothing, but the
   // ids recorded above stay in the tables.
   if( perspectiveDescriptor == null )
    {
     LyEnvironment env;
     String message;
     env = frameController.getEnvironment();
     message = env.getMessage( "LY_ER_ECLIPSE_PERSPECTIVE_NOT_DECLARED", perspectiveId );
     env.logError( message );
     viewId = null;
    }
   else
    showPerspective( frameController.getApplication().getId(), perspectiveId, complete );
   return viewId;
 }

 public void showPerspective( String moduleId, String perspectiveId, boolean complete )
 {
  IWorkbench wb = getWorkbench();
  Display display = wb.getDisplay();
  display.syncExec(new _LyShowPerspective( moduleId, perspectiveId, complete ));
 }

 class _LyShowPerspective implements Runnable
 {

  String _moduleId;

  String _perspectiveId;

  boolean _complete;

  _LyShowPerspective( String moduleId, String perspectiveId, boolean complete )
  {
   _moduleId = moduleId;
   _perspectiveId = perspectiveId;
   _complete = complete;
  }

  public void run()
  {
   _showPerspective( _moduleId, _perspectiveId, _complete );
  }

  /**
   * Records the requested module, then picks one of three cases: same perspective, no activation
   * running and not complete runs activation directly as internal; no active page does nothing;
   * otherwise the workbench switches perspective when the ids differ or an internal activation is
   * in progress.
   */
  void _showPerspective( String moduleId, String perspectiveId, boolean complete )
  {
   IWorkbenchWindow window;
   WorkbenchPage page;
   String currentPerspectiveId;
   window = getWorkbench().getActiveWorkbenchWindow();
   page = (WorkbenchPage) window.getActivePage();
   currentPerspectiveId = page == null ? null : page.getPerspective().getId();
   _activatedModule = moduleId;
   if( perspectiveId.equals( currentPerspectiveId ) && ! _isBeingActivated && ! complete )
    perspectiveActivated( page, page.getPerspective(), true );
   else
    if( currentPerspectiveId == null )
     return;
    else
     {
      if( _isInternalActivated || ! perspectiveId.equals( currentPerspectiveId ) )
       {
        try
         {
          getWorkbench().showPerspective( perspectiveId, window );
         }
        catch( WorkbenchException ex )
        {
         ex.printStackTrace();
        }
       }
     }
  }

 }

 /**
  * Returns the action id recorded for an internal view id, or null when none is recorded.
  */
 public String getLeonardiViewId( String eclipseViewId )
 {
  if( _viewsIds.containsKey( eclipseViewId ) )
   return _viewsIds.get( eclipseViewId );
  return null;
 }

 public String getApplicationIdFromActionId( String actionId )
 {
  return _actionApplications.get( actionId );
 }

 /**
  * Returns the smallest positive n whose "viewId..n" is not yet reserved and reserves it; with ..1
  * released and ..2 held, the next call gets ..1.
  */
 public String getFreeView(String viewId )
 {
  for (int i = 1; true; i++)
   if (!_ids.contains(viewId + PRIM_SEC_SEP + i))
    {
     _ids.add(viewId + PRIM_SEC_SEP + i);
     return viewId + PRIM_SEC_SEP + i;
     }
  }

 /**
  * Entry point for workbench notifications, which count as external activations.
  */
 public void perspectiveActivated( IWorkbenchPage page, IPerspectiveDescriptor perspective )
 {
  perspectiveActivated( page, perspective, false );
 }

 public void perspectiveActivated( IWorkbenchPage page, IPerspectiveDescriptor perspective, boolean internal )
 {
	// The owned-perspective check runs before the guard, so _perspectiveId follows the active
	// owned perspective even during a nested call.
	if (_listOfPerspective.contains(perspective.getId()))
     _perspectiveId = perspective.getId();
    if( _isBeingActivated )
    return;
   _isBeingActivated = true;
   if( internal )
   _isInternalActivated = true;
   // With neither a perspective nor an application set, the page is reset to its perspective's
   // default layout.
   if( _perspectiveId == null && _applicationId == null )
   ((WorkbenchPage) page).resetPerspective();
   // Order matters: the primary module must be started before modules are launched from its
   // start-module action, and both before queued frames are displayed.
   activatePrimaryModule( perspective.getId() );
   activateModules();
   hideVisibleZone( page );
   displayRootActions( perspective.getId() );
   _isBeingActivated = false;
   _isInternalActivated = false;
   // Stores the active perspective as LY_PERSPECTIVE so later startShow calls open views in it.
   if( _primaryModuleRootController != null )
    _primaryModuleRootController.getEnvironment().
    putResource("LY_PERSPECTIVE", page.getPerspective().getId() );
 }

 public void perspectiveChanged( IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId )
 {
  // not yet used
 }

 public void perspectiveOpened( IWorkbenchPage page, IPerspectiveDescriptor desc )
 {
	
 }

 /**
  * For an owned perspective, exits session 0 of the first module bound to it; with a single module
  * the primary application's session is used and the module is kept, otherwise the module is
  * removed. Absent applications or sessions end the method early. With no modules at all, the
  * primary application's session is exited instead.
  */
 public void perspectiveClosed( IWorkbenchPage page, IPerspectiveDescriptor desc )
 {
  if ( _listOfPerspective.contains(desc.getId()) ) 
   { 
	for ( int i = 0; i < _modules.size(); i++ ) 
	{ 
		_ModuleDesc module = _modules.get(i); 
	if ( !module.getPerspectiveId().equals(desc.getId()) ) 
	continue; 
		LyApplication application; 
	LySession session; 
	if ( _modules.size() == 1 ) 
	application = LyApplication.getApplication(_applicationId); 
	else 
	application = LyApplication.getApplication(module.getModuleId()); 
	if ( application == null ) 
	return; 
	if ( application.getSessionCount() == 0 ) 
	return; 
	session = (LySession) application.getSession(0); 
	if ( session == null ) 
	return; 
	session.exit(); 
	if ( _modules.size() != 1 ) 
	_modules.remove(i); 
	break; 
	} 
	if ( _modules.size() == 0 ) 
	{ 
	LyApplication application = LyApplication.getApplication(_applicationId); 
	if ( application == null ) 
	return; 
	if ( application.getSessionCount() == 0 ) 
	return; 
	LySession session = (LySession) application.getSession(0); 
	if ( session == null ) 
	return; 
	session.exit(); 
	} 
   }
 }

 /**
  * Unregisters this bundle's instance, closes the primary session while its controller is still
  * alive and frees all root controllers; super.stop runs in the finally block even when a step
  * throws.
  */
 public void stop( BundleContext context ) throws Exception
 {
  try
   {
	String bundleId = Long.toString(this.getBundle().getBundleId()) ;
    if( _PluginInstance.get( bundleId ) != null )
	 {
	  _PluginInstance.remove( bundleId );
	  
	 }
    if((_primaryModuleRootController != null) && !(_primaryModuleRootController.isFreed()))
     {
	  _primaryModuleRootController.getSession().close();
     }
    removeApplication();
    if((_primaryModuleRootController != null) && !(_primaryModuleRootController.isFreed()))
     {
      _primaryModuleRootController.getSession().exit();
     }
   }
  finally
   {
    super.stop( context );
   }
 }

 /**
  * If the primary application has disappeared, _started is cleared so the module can be started
  * again; it starts only when the activated perspective is _perspectiveId, e.g. activating "p2"
  * while _perspectiveId is "p1" does nothing.
  */
 protected void activatePrimaryModule( String perspectiveId )
 {
  LyApplication primaryModule;
  primaryModule = LyApplication.getApplication( _applicationId );
  if( primaryModule == null && _started )
   _started = false;
  if( ! _started && perspectiveId.equals( _perspectiveId ) )
   {
    _started = true;
    start( _perspectiveId );
    addPerspective( _perspectiveId );
    _initZone = true;
   }
 }

 protected void activateModules()
 {
  LyApplication primaryModule;
  LyApplication moduleApp;
  _ModuleDesc module;
  LyAction startModuleAction;
  LySession session;
  if( _activatedModule != null )
   for( int i = _modules.size() - 1; i >= 0; i-- )
    {
     module = _modules.get( i );
     if( _activatedModule.equals( module.getModuleId() ) )
      {
       _activatedModule = null;
       break;
      }
    }
  _activatedModule = null;
  // Each module whose application is absent or whose current session is not valid is launched by
  // cloning the primary's start-module action with the module id, ini file and perspective id as
  // parameters; modules are skipped while the primary application is absent or has no current
  // session.
  for( int i = 0; i < _modules.size(); i++ )
   {
    module = _modules.get( i );
    moduleApp = LyApplication.getApplication( module.getModuleId() );
    if( moduleApp == null || ! moduleApp.getCurrentSession().isValid() )
     {
      primaryModule = LyApplication.getApplication( _applicationId );
      if( primaryModule == null )
       continue;
      LyAction template = primaryModule.getAction( LyAction.ID_START_MODULE );
      Hashtable<String,Object> parameters = new Hashtable<>( 3 );
      parameters.put( "_moduleId", module.getModuleId() );
      parameters.put( "_iniFile", module.getIniFile() );
      parameters.put( "_perspectiveId", module.getPerspectiveId() );
      addPerspective( module.getPerspectiveId() );
      startModuleAction = new LyAction( template, parameters );
        session=(LySession)primaryModule.getCurrentSession();
      if (session!=null)
       {
       session.invokeAction( null, startModuleAction, null, null, false );
       }
     }
   }
  _activatedModule = null;
 }

 /**
  * Each listed view is shown and hidden again; the first failure skips the rest but the flag is
  * still cleared, so this runs once per start.
  */
 protected void hideVisibleZone( IWorkbenchPage page )
 {
  if( _inVisibleZone != null && _initZone)
   {
    try
     {
      for( int i = 0; i <_inVisibleZone.size(); i++)
       {
        IViewPart part = page.showView( _inVisibleZone.get( i ).toString() );
        page.hideView( part );
       }
     }
     catch( PartInitException e )
      {
       e.printStackTrace( );
      }
    _initZone = false;
   }
  else
   {
    return;
   }
 }

 protected void displayRootActions( String perspectiveId )
 {
  IWorkbench wb = getWorkbench();
  Display display = wb.getDisplay();
  display.syncExec(new _LyDisplayRootActions( perspectiveId ));
 }

 class _LyDisplayRootActions implements Runnable
 {

  String _perspectiveId;

  _LyDisplayRootActions( String perspectiveId )
  {
   _perspectiveId = perspectiveId;
  }

  public void run()
  {
   _displayRootActions( _perspectiveId );
  }

  /**
   * Drains every key's stack from the top until it is empty or its top frame is freed. Key
   * "p1=crm" gives perspective "p1" and module "crm"; every key must contain "=" and every frame
   * must have an entry in _frameIds. Frames for the current perspective and a non-primary module
   * are opened as views; all other frames are simply popped.
   */
  void _displayRootActions( String perspectiveId )
  {

   Enumeration<String> frames;
   String key;
   Vector<LyEclipseFrame> eclipseFrames;
   LyEclipseFrame eclipseFrame, oldEclipseFrame;
   int idSep;
   String keyPerspectiveId;
   String moduleId;
   WorkbenchPage page;
   LyFrame frame;
   String internalViewId;
   String viewId;
   int idx;
   String secondaryId;
   LyEnvironment env;
   IViewReference[] refs;
   String message;
   frames = _eclipseFrames.keys( );
   oldEclipseFrame = null;
   while( frames.hasMoreElements() )
    {
     key = frames.nextElement();
     eclipseFrame = getLastView( key );
     while( eclipseFrame != null && ! eclipseFrame.isFreed() )
      {
       idSep = key.indexOf( LyEclipsePlugin.ID_SEP );
       keyPerspectiveId = key.substring( 0, idSep );
       moduleId = key.substring( idSep + LyEclipsePlugin.ID_SEP.length() );
       if( perspectiveId.equals( keyPerspectiveId ) &&  ! moduleId.equals( _applicationId ) )
        {
         frame = (LyFrame) eclipseFrame.getViewComponent();
         internalViewId = _frameIds.get( frame );
         idx = internalViewId.indexOf( LyEclipsePlugin.PRIM_SEC_SEP );
         secondaryId = null;
         viewId = null;
         if( idx != -1 )
          {
           viewId = internalViewId.substring( 0, idx );
           secondaryId = internalViewId.substring( idx + LyEclipsePlugin.PRIM_SEC_SEP.length() );
          }
         else
          viewId = internalViewId;
         // the same frame came back: it could not be displayed, drop it
         if( eclipseFrame == oldEclipseFrame )
          {
           deleteLastView( key );
           message = "Problem encountered while displaying view \"" + viewId + "\"";
           eclipseFrame.getEnvironment().logError( message );
           eclipseFrame = getLastView( key );
           continue;
          }
         try
          {
           IWorkbench workbench = getWorkbench();
           IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
           page = (WorkbenchPage) window.getActivePage();
           if(page == null)return;
           IViewPart view;
                 if (!_nonCloseableView.contains(viewId))
                 {
           view = page.showView( viewId, secondaryId,IWorkbenchPage.VIEW_ACTIVATE);
                 }
                 else
                  view = page.showView( viewId);

           if( _fasts.contains( viewId ) )
            {
             refs = page.getViewReferences();
             for( int i = 0; i < refs.length; i++)
              {
               if( view == refs[ i ].getView( false )  )
                {
                 page.addFastView( refs[ i ] );
                 break;
                }
              }
            }
          }
         catch( PartInitException e )
          {
           // On failure the frame is popped and its ids forgotten, so the loop continues with the
           // next frame of the key.
           eclipseFrames = _eclipseFrames.get( key );
           eclipseFrames.remove( eclipseFrames.size() - 1 );
           _frameIds.remove( eclipseFrame.getView() );
           _viewsIds.remove( internalViewId );
           env = frame.getEnvironment();
           message = env.getMessage( "LY_ER_ECLIPSE_VIEW_NOT_DECLARED", viewId );
           env.logError( message );
           env.writeException( e );
          }
        }
       else
        {
         eclipseFrames = _eclipseFrames.get( key );
         int n = eclipseFrames.size();
         // clean eclipseFrame hashtable
         eclipseFrames.remove( n - 1 );
         // Primary-module frames are popped here and the root controller stored under their key
         // becomes the primary module root controller.
         if( moduleId.equals( _applicationId ) )
          _primaryModuleRootController = _rootControllers.get( key );
        }
       oldEclipseFrame = eclipseFrame;
       eclipseFrame = getLastView( key );
      }
    }
  }

 }

 public void processAction( String actionId )
 {
	 IWorkbench wb = getWorkbench();
	 Display display = wb.getDisplay();
	 display.syncExec(new _LyProcessAction( actionId ));
 }

 class _LyProcessAction implements Runnable
 {

  String _actionId;

  _LyProcessAction( String actionId )
  {
   _actionId = actionId;
  }

  public void run()
  {
   _processAction( _actionId );
  }

  /**
   * Does nothing until an application id is set; the active perspective is stored as
   * LY_PERSPECTIVE before the action runs.
   */
  void _processAction( String actionId )
  {
   LyApplication application;
   WorkbenchWindow window;
   WorkbenchPage page;
   String perspectiveId;
   LySelectionDemand demand;
   LySession session;
   if( _applicationId == null )
    return;
   application = LyApplication.getApplication( _applicationId );
   window = (WorkbenchWindow) getWorkbench().getActiveWorkbenchWindow();
   page = (WorkbenchPage) window.getActivePage();
   perspectiveId = page.getPerspective().getId();
   if( _primaryModuleRootController != null )
    _primaryModuleRootController.getEnvironment().
    putResource("LY_PERSPECTIVE", perspectiveId );
   // A dashboard root controller gets a selection demand on its "<id>_tree" component carrying the
   // action id and perspective id; any other case invokes the action through the root controller's
   // session, or session 0 of the application when there is no root controller.
   if( _primaryModuleRootController instanceof LyDashboardController )
    {// operation on tree
     demand = new LySelectionDemand( 101,
      _primaryModuleRootController.getId() + "_tree" );
     demand.setSelectionSize( 2 );
     demand.addSelectionId( actionId );
     demand.addSelectionId( perspectiveId );
     ((LyDashboardController) _primaryModuleRootController).selectionDemand( demand );
    }
   else
    {
     if( _primaryModuleRootController != null )
      session = _primaryModuleRootController.getSession();
     else
      session = (LySession) application.getSession( 0 );
     session.invokeAction( _primaryModuleRootController,
      application.getAction( actionId ), null, null, true );
    }
  }

 }

 // ---------------------------------------------------------------------------------

 public class _ModuleDesc
 {

  protected String _moduleId;

  protected String _iniFile;

  protected String _perspectiveId;

  /**
   * Values stay as given at construction; activateModules reads all three and perspectiveClosed
   * matches on the perspective id.
   */
  public _ModuleDesc( String moduleId, String iniFile, String perspectiveId )
  {
   _moduleId = moduleId;
   _iniFile = iniFile;
   _perspectiveId = perspectiveId;
  }

  public String getModuleId()
  {
   return _moduleId;
  }

  public String getIniFile()
  {
   return _iniFile;
  }

  public String getPerspectiveId()
  {
   return _perspectiveId;
  }

 }

 public void windowActivated(IWorkbenchWindow window)
 {
 }

 public void windowDeactivated(IWorkbenchWindow window)
 {
 }

 /**
  * Detaches the listener stored by _startPlugin from the closing window.
  */
 public void windowClosed(IWorkbenchWindow window)
 {
  if( getPerspectiveListener() != null )
    window.removePerspectiveListener( getPerspectiveListener() );
 }

 /**
  * Launches modules and displays queued frames for the new window's active perspective, with the
  * guard set so perspective callbacks during this work return at once; the window must have an
  * active page.
  */
 public void windowOpened(IWorkbenchWindow window)
 {
    WorkbenchPage page;
    String perspectiveId;
    page = (WorkbenchPage) window.getActivePage();
    perspectiveId = page.getPerspective().getId();
    _isBeingActivated = true;
    activateModules();
    displayRootActions( perspectiveId );
    _isBeingActivated = false;
 }

 class _startPlugin implements Runnable {

  LyEclipsePlugin _plugin;

  _startPlugin(LyEclipsePlugin plugin)
  {
   _plugin = plugin;
  }

  /**
   * Registers the plugin as window listener, then for each open window loads a perspective
   * listener class by name, trying the second name only when the first fails, and builds it with
   * (plugin, window). Only the listener of the last window stays stored; a failed construction
   * stores the previous one or null. When neither class loads, run returns before init and the
   * tables stay null.
   */
  public void run() {
   _plugin.getWorkbench().addWindowListener(_plugin);
   IWorkbenchWindow[] windows = getWorkbench().getWorkbenchWindows();
   int n = windows == null ? 0 : windows.length;
   Class<?> aClass = null;
   Object perspectiveInterface = null;
   for( int i = 0; i < n; i++)
     {
      WorkbenchWindow window = (WorkbenchWindow) windows[i];
      try
         {
          aClass = Class.forName( "eu.w4.ae.view.swt.eclipse.LyClosePerspective3_0_2" );
         }
      catch( ClassNotFoundException | NoClassDefFoundError e1)
         {
         }
      if( aClass == null )
       {
        try
         {
          aClass = Class.forName( "eu.w4.ae.view.swt.eclipse.LyClosePerspective3_1" );
         }
        catch( Exception e )
         {
          e.printStackTrace();
          return;
         }
       }
      try
       {
        Class<?> pluginClass = LyEclipsePlugin.class;
        Class<?> windowClass = IWorkbenchWindow.class;
        Constructor<?> constructor = aClass.getConstructor( pluginClass, windowClass );
        perspectiveInterface = constructor.newInstance( _plugin, window);
       }
      catch( Exception e )
       {
        e.printStackTrace();
       }
      _plugin.setPerspectiveListener( ( IPerspectiveListener ) perspectiveInterface );
     }
   init();
  }

 }

 public IPerspectiveListener getPerspectiveListener()
 {
  return _perspectiveListener;
 }

 public void setPerspectiveListener(IPerspectiveListener listener)
 {
  _perspectiveListener = listener;
 }

 /**
  * Resolves the bundle's root entry to a URL and returns its path; on Windows a leading slash is
  * dropped, turning "/C:/eclipse/plugins/x/" into "C:/eclipse/plugins/x/". Returns null when
  * resolving fails with an IOException.
  */
 public static String getLocationOfPlugin ( String plugin )
  {

   Bundle eclipse_plugin = Platform.getBundle( plugin );
   Path root_path = new Path( "" );
   URL root_path_plugin = FileLocator.find( eclipse_plugin, root_path, null );
   String eclipse_jar = null;
   try{
      URL url = FileLocator.resolve( root_path_plugin );
      String osName = System.getProperty( "os.name" );
	      eclipse_jar = url.getPath( );
      if( osName.indexOf( "Windows" ) >= 0 ) {
         if( eclipse_jar.startsWith( "/" ) ) {
            eclipse_jar = eclipse_jar.substring( 1 );
     }
    }
   }
  catch(IOException e){e.printStackTrace();}
  return eclipse_jar;
 }

}
