/*
 * Drives the studio main window by enabling or disabling the menus and tools that act on the
 * current application, keeping the window title in step with the open application and session
 * level, and rebuilding the recent-file menu on every event from the application workspace.
 * Opening starts from a demand whose source holds an object id after the OPEN_APPLI_ prefix. If
 * the current application is modified, a save message is shown and messageAnswer resumes the flow;
 * otherwise executeAction runs at once. executeAction closes the current application and switches
 * to the new one. Depending on whether its directory exists and its library jar is outdated, it
 * then asks a question answered in questionAnswer or calls finishOpening, which opens the
 * application and runs the build.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.builder.other.MainWindowBuilder;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.CompatibilityUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyActionBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.data.LyClassWorkSpace;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyPopupMenu;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class MainWindowBehavior extends LyActionBehavior
    implements LyQuestionAnswerInterface, LyMessageAnswerInterface, 
      LyWorkSpaceListener, LyGuiListener
{

    /**
     * Prefix of demand sources that request opening an application; the text after it is the
     * object id handed to LyObjectId in handleDemand.
     */
    public static final String OPEN_APPLI_ = "OPEN_APPLI_";
    
    /**
     * Main window controller kept from init, so dialog answers that only receive client data can
     * still reach the session and builder.
     */
    LyCompoundAreaController _controller;
    LyAction _openAction;
    /**
     * Lazily created workspace of application objects; this behavior listens to it so any change
     * rebuilds the recent-file menu, and free releases it.
     */
    LyClassWorkSpace _applicationsList;
    LyClassInfo _applicationClassInfo;
    /**
     * Recent-file submenu, found in startAction under the id of the select_application action.
     */
    LyMenu _recentFile;

    
    /**
     * The action, class info and controller fields are set before super.init runs; the
     * application-dependent menus start disabled until reset passes true because a current
     * application exists.
     */
    @Override
    public void init(LyController controller) {
       LyApplication application = controller.getApplication();;
       _controller = (LyCompoundAreaController)controller;
       _openAction = application.getAction("select_application");
       _applicationClassInfo = application.getClassInfo("application_cls");
       super.init(controller);
       updateMenuBar((LyAreaController)controller, false);      
       updateTitle((LyAreaController)controller);
       
    }

    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
       // The menu lookups need a menu bar; creating the application list here registers the
       // listener before any workspace events arrive.
       LyFrame view = (LyFrame) areaController.getView();
       LyMenuBar menuBar = view.getMenuBar();
       if (menuBar != null) {
          LyMenu fileMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_FILE");
          _recentFile = (LyMenu)fileMenu.getComponent(_openAction.getId());
          getApplicationList(areaController);
          
       }
       
       //
       // Hide documentation button and publish button in lite mode
       //
       if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE)){
          LyTool tool = (LyTool)areaController.getComponent().getComponent("manage_documentation");
          LyToolBar parent = (LyToolBar)tool.getParent();
          parent.removeTool(tool);
          cleanToolBar(parent);
          
          tool = (LyTool)areaController.getComponent().getComponent("publish_appli");
          parent = (LyToolBar)tool.getParent();
          parent.removeTool(tool);
          cleanToolBar(parent);
          
       }
       
       return super.startAction(areaController, action);
    }
 
    // Remove duplicate separators in the popup menus of the toolbar's tools
    private void cleanToolBar(LyToolBar toolbar){
       int n = toolbar.getChildCount();
       for (int i=0 ; i<n ; i++){
          if (toolbar.getChild(i) instanceof LyTool){
             LyTool tool = (LyTool)toolbar.getChild(i);
             // Only tools whose single child is a popup menu are cleaned; tools with other
             // children are left unchanged.
             if (tool.getChildCount()==1 && tool.getChild(0) instanceof LyPopupMenu){
                cleanPopupMenu((LyPopupMenu)tool.getChild(0));
             }
          }
       }
    }
    
    // Remove duplicate separator in a popupmenu
    private void cleanPopupMenu(LyPopupMenu popup){
       int n = popup.getChildCount();
       LyComponent previousComp = null;
       LyComponent comp = null;
       List<LyComponent> removeComp = new ArrayList<LyComponent>();
       for (int i=0 ; i<n ; i++){
          comp = popup.getChild(i);
          // A separator is marked when the child before it is also a separator, so a run sep, sep,
          // sep keeps only the first one; a leading separator is kept.
          if (comp.getId().equals("_sep") && previousComp!=null && previousComp.getId().equals("_sep")){
             removeComp.add(comp);
          }
          // A separator in the last position is marked too; removal waits until after the scan so
          // child indices stay valid while looping.
          if (comp.getId().equals("_sep") && i==n-1) removeComp.add(comp);
          previousComp = comp;
       }
       for (LyComponent component:removeComp) popup.removeItem((LyItem)component);

    }
    
    
    public boolean handleDemand(LyController controller, LyDemand demand) {
       String source = demand.getSource();
       // Demands from other sources, including a null source, go to the base behavior.
       if (source != null && source.startsWith(OPEN_APPLI_)) {
          String objectId = source.substring(OPEN_APPLI_.length());
          LyObjectId selectedApplicationId = 
             new LyObjectId(controller.getApplication(), objectId);
          LyObject selectedApplication = selectedApplicationId.getLogicalObject(); 
          openApplication(controller.getSession(), selectedApplication);          
          return true;
       }
       return super.handleDemand(controller, demand);
    }

    public void openApplication(LySession session, LyObject application) {
       InfoApplication currentApp = InfoApplication.getInfoApplication();
       // With unsaved changes, a message offers buttons 2 and 5, plus 6 unless the viewer type is
       // ECLIPSE. The chosen button reaches messageAnswer together with the target application as
       // client data.
       if (currentApp != null && currentApp.isModified()) {
          LyViewManager vm = session.getViewManager();
          // buttons shown in the message
          BitSet bs = new BitSet();
          bs.set(2);
          bs.set(5);
          if (!session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")){
             bs.set(6);
          }
          vm.showMessage(
             null, "LY_QUESTION_TITLE", "LY_QUESTION_ICON",
             "QUESTION_SAVE_CURRENT_APPLI",
             bs, this, application);
       } else {
          // Nothing to save, so the current application is closed without saving.
          executeAction(_controller, application, false);
       }
    }

    /**
     * Answers to two questions from executeAction arrive here, told apart by client data: a
     * controller comes with the missing-directory question, and an array comes with the library
     * migration question.
     */
    public void questionAnswer(boolean result, Object clientData) {
       if (clientData instanceof LyController) {
          // Yes creates the directory content for the application that executeAction already made
          // current; no clears the current application.
          if (result) {
             LyObject appli =
                SessionBehavior.getCurrentApplication().getLogicalObject();
             ApplicationClassBehavior.createApplication(
                _controller.getSession(), appli);
          } else if(!result){       // Question is cancelled
             SessionBehavior.setCurrentApplication(null);
          }
       } else if (clientData instanceof Object[]) {
          // Array layout set in executeAction: controller, new application, then the old directory
          // value.
          Object[] data = (Object[]) clientData;
          LyAreaController controller = (LyAreaController)data[0];
          LyObject newApplication = (LyObject)data[1];
          String oldAppDir = (String)data[2];
          // On yes, the standard libraries are copied and libraries for each type the
          // compatibility checks match are added; finishOpening runs whatever the answer.
          if (result) {
             LibrariesUtils.copyStandardLibraries(
                controller.getSession(), newApplication, true);
             if (CompatibilityUtils.isCMSApplication(newApplication)) {
                LibrariesUtils.addLibrariesForType(
                   controller.getSession(), newApplication, 
                   LibrariesUtils.LIB_TYPE.CMS, false, true);
             }
             if (CompatibilityUtils.isW4Application(newApplication)) {
                LibrariesUtils.addLibrariesForType(
                   controller.getSession(), newApplication, 
                   LibrariesUtils.LIB_TYPE.W4, false, true);
             }
          }
          finishOpening(controller, newApplication, oldAppDir);
       }
    }

    /**
     * saveCurrent is passed on to closeCurrentApplication, so the old application is saved only
     * when the user chose that in messageAnswer.
     */
    protected void executeAction(
       LyController controller, LyObject newApplication, boolean saveCurrent)
    {
       LySession session = controller.getSession();
       LyApplication application = session.getApplication();
       LyEnvironment env = application.getEnvironment();
       SessionBehavior sessionBehavior =
          (SessionBehavior) session.getSessionBehavior();
       if (SessionBehavior.getCurrentApplication() != null) {
          sessionBehavior.closeCurrentApplication(session, saveCurrent, true);
       }
       String oldAppDir = null;

       // The new application becomes current before its directory is checked, because
       // questionAnswer reads it back through getCurrentApplication.
       sessionBehavior.changeCurrentApplication(session, newApplication);
       String path = (String)newApplication.getValue("application_directory");
       // APPLICATION_DATA_DIR is set from application_directory even when that directory does not
       // exist yet.
       env.putEnv("APPLICATION_DATA_DIR", path);
       File appDir = new File(path);
       if (!appDir.exists()) {
          controller.getViewManager().askQuestion(
             controller.getView(), "MSG_GENERATE_EMPTY_FILE", this, controller);
       } else {
          String libDir = session.getEnvironment().getEnv("LY_LEON_DIR");
          // The application's lib/leon.jar is compared with the one under LY_LEON_DIR; a non-null
          // result supplies the two arguments of the migration message.
          String sourceJar = path + File.separator + "lib" + File.separator + "leon.jar";
          String referenceJar = libDir + File.separator + "lib" + File.separator + "leon.jar";
          String[] result = CompatibilityUtils.isLeonJarOutdated(session.getEnvironment(), sourceJar, referenceJar);
          // With DATA_COMPOSER set, the migration question is skipped and opening finishes
          // directly.
          if (result != null && !session.getEnvironment().testEnv("DATA_COMPOSER")) {
             LyViewManager vm = session.getViewManager();
             String message = env.getMessage("QUESTION_MIGRATE_LIB", result[0], result[1]);
             Object[] clientData = new Object[3];
             clientData[0] = controller;
             clientData[1] = newApplication;
             clientData[2] = oldAppDir;
             vm.askQuestion(null, message, this, clientData);
          } else {
             finishOpening((LyAreaController)controller,newApplication , oldAppDir);
          }
       }
    }

    
    private void finishOpening(LyAreaController controller, LyObject newApplication, String oldAppDir) {
       LySession session = controller.getSession();
       SessionBehavior sessionBehavior =
             (SessionBehavior) session.getSessionBehavior();
       // Opening comes before builAnt, so the build runs on the application that has just been
       // opened.
       sessionBehavior.openApplication
                (session, controller, oldAppDir);
       sessionBehavior.builAnt(session, newApplication);
    }
        
    public LyClassWorkSpace getApplicationList(LyAreaController areaController) {
        LySession session = areaController.getSession();
        // Built once with the application class's own sort order; later calls return the same
        // workspace until free clears it.
        if( _applicationsList != null ) return _applicationsList;
        _applicationsList = new LyClassWorkSpace(session, _applicationClassInfo, null, _applicationClassInfo.getSort(), true);
        
        _applicationsList.addListener(this);
        return _applicationsList;
    }

    /**
     * Unregisters from the workspace and drops the cache, so a later getApplicationList builds a
     * fresh one.
     */
    public void free() {
       if (_applicationsList != null) {
          _applicationsList.free(this);
       }
       _applicationsList = null;
       super.free();
    }

    public boolean reset(LyAreaController areaController, boolean full) {
       updateTitle(areaController);
       // Menus and tools are enabled exactly when a current application is set.
       updateMenuBar(
          areaController, SessionBehavior.getCurrentApplication() != null);
       return super.reset(areaController, full);
    }

    /////////////////// Window Title
    
    public void updateTitle(LyAreaController areaController) {
       LyViewController viewController = areaController.getViewController();
       // Without a view controller the title is left unchanged.
       if (viewController == null) return;
       String title = "APPLICATION_TITLE";
       LyObjectId projectId = SessionBehavior.getCurrentApplication();
       String level = SessionBehavior.LEVEL.name();
       if (projectId != null) {
          LyObject project = projectId.getLogicalObject();
          if (project != null) {
             title = title + " : "+project.getName();
          }
       }
       title = title + " - " + level.toUpperCase();
       viewController.setName(title);
    }

    ////////////////////// Menu -- Toolbar

    /**
     * Updates the application menubar to enables or disables menus of
     * actions wich operate on the current application.
     * @param enabled true if the standard menu should be enabled.
     */
    protected void updateMenuBar(
       LyAreaController areaController, boolean enabled)
    {
       LyFrame view = (LyFrame) areaController.getView();
       LyMenuBar menuBar = view.getMenuBar();
       // Without a menu bar nothing changes, including the toolbar tools.
       if (menuBar == null) return;

       LyMenu windowMenu =
          (LyMenu)menuBar.getComponentByLabel("LY_MENU_WINDOW");
       if (windowMenu != null) {
          windowMenu.setEnabled(enabled);
       }
       // Every tool on the left toolbar of the studioMainTabs area follows the same flag as the
       // menus.
       LyArea area = (LyArea)view.getComponent("studioMainTabs");
       if (area != null) {
          LyToolBar toolBar = area.getLeftToolBar();
          if (toolBar != null) {
             Vector<LyTool> tools = new Vector<LyTool>();
             toolBar.getComponents(LyTool.class, tools);
             int n = tools.size();
             for (int i = 0; i < n; i++) {
                tools.get(i).setEnabled(enabled);
             }
          }
       }
       LyMenu fileMenu =
          (LyMenu)menuBar.getComponentByLabel("LY_MENU_FILE");
       // File menu items are looked up by id, and missing items are skipped.
       LyItem item = (LyItem) fileMenu.getComponent("save_application");
       if (item != null) {
          item.setEnabled(enabled);
       }
       item = (LyItem) fileMenu.getComponent("closeCurrentAppli");
       if (item != null) {
          item.setEnabled(enabled);
       }
       item = (LyItem) fileMenu.getComponent("import_application");
       if (item != null) {
          item.setEnabled(enabled);
       }
       item = (LyItem) fileMenu.getComponent("show_locations");
       if (item != null) {
          item.setEnabled(enabled);
       }
    } // updateMenuBar

    ////////////////// Menu Recent files

    public void resetRecentFileMenu() {
       LyFrame view = (LyFrame)_controller.getView();
       LyMenuBar menuBar = view.getMenuBar();
       if( menuBar != null ) {
          MainWindowBuilder builder = (MainWindowBuilder)_controller.getBuilder();
          builder.buildRecentfileMenu(menuBar);
       }
    }
    
    /**
     * All three workspace events rebuild the recent-file menu the same way and return false.
     */
    public boolean objectAdded( LyWorkSpaceEvent toAdd )
    {
        resetRecentFileMenu();
        return false;
    }
    
    public boolean objectChanged( LyWorkSpaceEvent changed )
    {
        resetRecentFileMenu();
        return false;
    }
    
    public boolean objectRemoved( LyWorkSpaceEvent toRemove )
    {
        resetRecentFileMenu();
        return false;
    }

    public boolean isIdle() { return false; }

    /////////////////////// Message answer for the save current application question

    public void messageAnswer(int result, Object clientData) {
       if (result == 6) return;  // Cancel selected
       if (result == 2) { // save
          boolean istaken = StudioUtils.saveTempApplication(
             _controller.getSession(),
             this, "messageAnswer",
             new Class[] {int.class, Object.class},
             new Object[] {new Integer(result), clientData});
          if (istaken) return;
       }
       // Any other answer, or a save that was not taken over, opens the application, provided
       // checkProject passes; the current one is saved on close only for answer 2.
       LyObject application = (LyObject) clientData;
       if (StudioUtils.checkProject(_controller.getSession())) {
          executeAction(_controller, application, result == 2);
       }
    }

}
