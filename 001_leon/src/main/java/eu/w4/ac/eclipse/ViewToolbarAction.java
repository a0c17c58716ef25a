/*
 * Builds the toolbar of an Eclipse view that wraps the studio application, and routes each button
 * and drop-down item to the plugin's action processing. initToolbarActions clears the toolbar and
 * rebuilds it. It looks up studio actions by key for tooltips and ids, creates one ActionHandler
 * per button, and adds a view-menu button that pops up the wrapped frame's menu bar. Drop-down
 * buttons use their own ActionHandler as menu creator. getMenu builds each menu lazily from the
 * actions the session allows and caches it until dispose. widgetSelected then sends the chosen
 * item's stored "menuId" to _plugin.processAction, updating the session's SKIN_NAME first for skin
 * choices.
 */
package eu.w4.ac.eclipse;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.eclipse.LyEclipseMenuBar;
import eu.w4.ae.view.swt.eclipse.LyEclipseViewWrapper;

import java.net.URL;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFrame;
import leon.view.LyMenuBar;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Studio toolbar.
 *
 */
public class ViewToolbarAction extends LyEclipseViewWrapper {
  
  /**
   * Set once the view menu button has been handled. It is cleared when the toolbar is emptied, so
   * the next call to initToolbarActions adds the button again.
   */
  protected boolean _firstInit = false;
  /**
   * Creation of the Eclipse view.
   */
  public void createPartControl(Composite parent) {
    // Wrap the view part.
    super.createPartControl(parent);
    // The toolbar is filled only after the wrapped part is created by the superclass.
    // initToolbarActions can be called again later to rebuild the toolbar from scratch.
    initToolbarActions();
  }

  /**
   * Builds the ToolBar Actions.
   */
  public void initToolbarActions() {
    // The view site's toolbar manager is shared by every call, so each rebuild works on the same
    // manager.
    IToolBarManager toolbar = getViewSite().getActionBars().getToolBarManager();
    // Clearing first keeps repeated calls from stacking duplicate buttons. Resetting _firstInit
    // lets the view-menu block below run again on every rebuild.
    toolbar.removeAll();
    _firstInit = false;
    // Gets the current LeonApplication
    LyApplication studio = LyApplication.getApplication("eu.w4.ac");
    // If no application is registered under this key, the method returns before toolbar.update.
    // The toolbar stays emptied and is not refreshed here.
    if (studio == null)
      return;
    LyAction action;
    // Saves the Leon Application
    action = studio.getAction("save_application");
    URL imgURL = getURL("eu/w4/ac/images/saveAppli.gif");
    ActionHandler saveAppli = new ActionHandler();
    saveAppli.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    saveAppli.setToolTipText(action.getEnvironment().translate(action.getName()));
    saveAppli.setId(action.getId());
    // Allows to choose a Leon Application
    action = studio.getAction("set_application");
    imgURL = getURL("eu/w4/ac/images/setAppli.gif");
    // Same pattern as the save button. The variable action now holds set_application, and the next
    // three buttons use it only for its environment's translate.
    ActionHandler setAppli = new ActionHandler();
    setAppli.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    setAppli.setToolTipText(action.getEnvironment().translate(action.getName()));
    setAppli.setId(action.getId());
    //Manage documentation
    imgURL = getURL("eu/w4/ac/images/doc.gif");
    // This button has a fixed id with no studio action behind it. The tooltip comes from a
    // translation key taken through set_application's environment.
    ActionHandler manage_documentation = new ActionHandler();
    manage_documentation.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    manage_documentation.setId("manage_documentation");
    manage_documentation.setToolTipText(action.getEnvironment().translate("APPLICATION_DOCUMENTATION"));
    // Setting the handler as its own menu creator turns the button into a drop-down whose menu
    // comes from getMenu(Control), branch "manage_documentation". run() ignores this id, so only
    // menu items do anything.
    manage_documentation.setMenuCreator(manage_documentation);
    // Generate application
    imgURL = getURL("eu/w4/ac/images/jar.gif");
    ActionHandler generate = new ActionHandler();
    generate.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    // The fixed id "generate" must match the literal checked in getMenu and excluded in run().
    // Renaming it on one side only breaks the drop-down.
    generate.setId("generate");
    generate.setToolTipText(action.getEnvironment().translate("GENERATE_APPLICATION"));
    generate.setMenuCreator(generate);
    // Publish application
    imgURL = getURL("eu/w4/ac/images/bfs.gif");
    ActionHandler publish = new ActionHandler();
    publish.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    // Same drop-down pattern as "generate", with the literal "publish".
    publish.setId("publish");
    publish.setToolTipText(action.getEnvironment().translate("PUBLISH_APPLICATION"));
    publish.setMenuCreator(publish);
    // Starts the current Application
    action = studio.getAction("start_project");
    imgURL = getURL("eu/w4/ac/images/start_project.gif");
    ActionHandler startProject = new ActionHandler();
    startProject.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    // The id comes from the action, but getMenu and run() match the literal "start_project". The
    // action's id must equal that string for this button to get its menu and to skip processAction
    // on a direct click.
    startProject.setId(action.getId());
    startProject.setToolTipText(action.getEnvironment().translate(action.getName()));
    startProject.setMenuCreator(startProject);
    // exit Studio
    action = studio.getAction("_exit");
    imgURL = getURL("eu/w4/ac/images/closeAppli.gif");
    ActionHandler closeAppli = new ActionHandler();
    closeAppli.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    closeAppli.setToolTipText(action.getEnvironment().translate(action.getName()));
    // The exit button is a plain push action, and its click goes straight to processAction with
    // the action id.
    closeAppli.setId(action.getId());
    // preferences
    action = studio.getAction("selectPreferences");
    imgURL = getURL("eu/w4/ac/images/preferences.gif");
    ActionHandler selectPreferences = new ActionHandler();
    selectPreferences.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    selectPreferences.setToolTipText(action.getEnvironment().translate(action.getName()));
    // Plain push action, like exit, keyed by the selectPreferences action's id.
    selectPreferences.setId(action.getId());
    // show tutorials.
    imgURL = getURL("eu/w4/ac/images/tutorial.gif");
    ActionHandler showTutorials = new ActionHandler();
    showTutorials.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
    // The tooltip is translated through the environment of the selectPreferences action, which is
    // still held in action.
    showTutorials.setId("show_tutorials");
    showTutorials.setToolTipText(action.getEnvironment().translate("STUDIO_MENU_TUTORIALS"));
    showTutorials.setMenuCreator(showTutorials);
    // Adds the Ui Actions
    Separator sep = new Separator();
    // The order of these add calls is the left-to-right order of the buttons on the toolbar.
    toolbar.add(saveAppli);   
    toolbar.add(sep);
    toolbar.add(setAppli);
    toolbar.add(sep);
    toolbar.add(manage_documentation);
    toolbar.add(generate);
    toolbar.add(publish);
    toolbar.add(startProject);
    toolbar.add(sep);
    toolbar.add(selectPreferences);
    toolbar.add(sep);
    toolbar.add(closeAppli);
    toolbar.add(sep);
    toolbar.add(showTutorials);
    toolbar.add(sep);
    // Adds the view menu button once
    if (_firstInit == false) {
      ActionHandler menuBar = null;
      // This scans the current toolbar items for an existing view-menu button, identified by an id
      // prefix of "menubar_", so it is reused instead of added twice.
      IContributionItem[] items = toolbar.getItems();
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          IContributionItem item = items[i];
          if (item != null) {
            String id = item.getId();
            if (id != null && id.startsWith("menubar_"))
              menuBar = (ActionHandler) item;
          }
        }
      }
      if (menuBar == null) {
        // The timestamp suffix makes the id distinct per creation, for example "menubar_" plus the
        // current millis. run() recognises the button by comparing getId() with this same
        // _menubarId.
        String id = "menubar_" + System.currentTimeMillis();
        // This is the only ActionHandler built with the application and menubar id, which is what
        // puts run() into its menu-popup branch.
        menuBar = new ActionHandler(studio, id);
        imgURL = getURL("eu/w4/ac/images/view_menu.gif");
        menuBar.setImageDescriptor(ImageDescriptor.createFromURL(imgURL));
        menuBar.setId(id);
        // An empty tooltip, since no action name is available for this button.
        menuBar.setToolTipText("");
        toolbar.add(menuBar);
      }
      _firstInit = true;
    }

    // A forced update makes the toolbar re-render after removeAll and the new additions.
    toolbar.update(true);
  }
  
  /**
   * Get image url.
   * @param path image path inside the plugin bundle
   * @return the image url, or null if not found
   */
  protected URL getURL(String path) {
    // The path is resolved inside the plugin's bundle. FileLocator.find returns null when no entry
    // matches, and callers pass that straight to ImageDescriptor.createFromURL.
    return FileLocator.find(_plugin.getBundle(), 
        new Path(path), null);
  }
  
  /**
   * Handles toolbar buttons.
   *
   */
  class ActionHandler extends Action implements IMenuCreator,SelectionListener {
    /**
     * Drop-down menus are built on the first getMenu call for the matching id and reused
     * afterwards. dispose() releases them and resets them to null so they get rebuilt.
     */
    protected Menu _startMenu = null;
    protected Menu _generateMenu = null;
    protected Menu _publishMenu = null;
    protected Menu _docMenu = null;
    protected Menu _tutorialMenu = null;
    /**
     * Set only by the two-argument constructor, which is used for the view-menu button. They stay
     * null for every other button.
     */
    protected LyApplication _application = null;
    protected String _menubarId = null;

    /**
     * Constructor.
     */
    protected ActionHandler() {
      // Used for ordinary and drop-down buttons. Behaviour then depends only on the id set
      // afterwards.
      ;
    }

    /**
     * Constructor.
     * @param app the studio application
     * @param menubarId
     */
    protected ActionHandler(LyApplication app, String menubarId) {
      // The menubar id must be the same string later given to setId, because run() compares the
      // two.
      _application = app;
      _menubarId = menubarId;
    }

    /**
     * Runs the action on the associated leon view.
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
      // A click on the view-menu button shows the wrapped frame's SWT menu bar widget as a visible
      // menu instead of running a plugin action. _frame comes from the wrapper superclass.
      if (_menubarId != null && getId().equals(_menubarId)) {
        LyFrame frame  = (LyFrame)_frame.getViewComponent();
        LyMenuBar menubar = frame.getMenuBar();
        if (menubar != null) {
          // getInternalView(false) is cast to the Eclipse menu bar wrapper to reach its SWT
          // widget. Only a Menu widget is made visible.
          Widget widget  = ((LyEclipseMenuBar)menubar.getInternalView(false)).getWidget();
          if (widget != null && widget instanceof Menu)
            ((Menu)widget).setVisible(true);
        }
        return;
      }
      
      // Clicks on the five drop-down buttons do nothing here, because their work is done by the
      // items in their menus. Every other id, such as save_application or _exit, goes to
      // processAction.
      if (!getId().equals("start_project") &&
          !getId().equals("generate") &&
          !getId().equals("publish") &&
          !getId().equals("manage_documentation") &&
          !getId().equals("show_tutorials"))
        _plugin.processAction(getId());
    }
    
    /**
     * Disposes all menus.
     *
     */
    public void dispose() {
      // Each cached menu is freed together with the item images this class created for it.
      if (_startMenu != null)
        disposeMenu(_startMenu);
      if (_generateMenu != null)
        disposeMenu(_generateMenu);
      if (_publishMenu != null)
        disposeMenu(_publishMenu);
      if (_docMenu != null)
        disposeMenu(_docMenu);
      if (_tutorialMenu != null)
        disposeMenu(_tutorialMenu);
      
      // Resetting the fields means the next getMenu call rebuilds a fresh menu instead of
      // returning a disposed one.
      _startMenu = null;
      _generateMenu = null;
      _publishMenu = null;
      _docMenu = null;
      _tutorialMenu = null;
    }

    /**
     * Disposes the images of a menu's items, then the menu.
     */
    private void disposeMenu(Menu menu) {
      // Item images are created with createImage in getMenu and are not owned by the menu items,
      // so they are disposed by hand. An already disposed menu is skipped for that step, since its
      // items can no longer be read.
      if (!menu.isDisposed()) {
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
          // Radio and cascade items in the skin submenus carry no image, so the null check skips
          // them.
          Image image = items[i].getImage();
          if (image != null)
            image.dispose();
        }
      }
      menu.dispose();
    }
    

    /**
     * {@inheritDoc}
     */
    public Menu getMenu(Control parent) {
      // Gets the current LeonApplication.
      LyApplication studio = LyApplication.getApplication("eu.w4.ac");
      // The session decides which menu items are shown, through
      // SessionBehavior.validateActionForStudioLevel.
      LySession session = (LySession) studio.getCurrentSession();
      LyAction action = null;
      MenuItem item = null;
      URL imgURL = null;
      Image img = null;
      // The button's id selects which menu to build. A cached menu is returned at once, so session
      // or environment changes after the first build are not reflected until dispose().
      if (getId().equals("start_project")) {
        if (_startMenu != null)
          return _startMenu;
        _startMenu = new Menu(parent);
        /*
         * Start project simple
         */
        // start_project_swing
        action = studio.getAction("start_project_swing");
        // An item is added only when the session validates the action. Separators are added
        // unconditionally, so with some actions hidden, separators can sit next to each other or
        // at an edge.
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/start_project.gif");
          // A new Image is created for every item, even when the same file is reused. disposeMenu
          // frees each one.
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          // The "menuId" data carries the action id to widgetSelected, which passes it to
          // processAction.
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // separate
        new MenuItem(_startMenu, SWT.SEPARATOR);
        // start_project_struts
        action = studio.getAction("start_project_struts");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/start_project.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // start_project_struts_update
        action = studio.getAction("start_project_struts_update");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/start_project.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // separate
        new MenuItem(_startMenu, SWT.SEPARATOR);
        // start_project_jquery
        action = studio.getAction("start_project_jquery");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/start_project.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        
        /*
         * Skin list
         */
        LyEnvironment environment = session.getEnvironment();
        // The skin section is built only when the LY_STUDIO_DATA_MODE environment test is false.
        if (!environment.testEnv("LY_STUDIO_DATA_MODE")) {
          // separate
          new MenuItem(_startMenu, SWT.SEPARATOR);
          // get selected skin
          LyClassInfo skinClassInfo = studio.getClassInfo("skin_cls");
          // The workspace supplies the skin objects listed in the submenu, one radio item per
          // object.
          LyClassWorkSpace ws = new LyClassWorkSpace(studio.getCurrentSession(),
              skinClassInfo, false);
          LyObject application = SessionBehavior.getCurrentApplication().
          getLogicalObject();
          // The current application's application_skin relation holds the object id of the chosen
          // skin, if any.
          LyRelationValue skinRel = application.getRelationValue("application_skin");
          LyObjectId skinId = (LyObjectId) skinRel.getValue();
          String defaultSkinId;
          // Fallback order: the stored relation, then StudioUtils' default for the session, then
          // the literal "aqualight". For example, with no relation value and a null default, the
          // item whose object id string is "aqualight" is preselected.
          if (skinId == null) {
            defaultSkinId = StudioUtils.getDefaultSkin(
                (LySession) studio.getCurrentSession());

            if (defaultSkinId == null) {
              defaultSkinId = "aqualight";
            }
          } else {
            defaultSkinId = skinId.toString();
          }
          
          // Skin selection
          Menu selectSkinMenu = new Menu(_startMenu);
          // select a skin
          for (int i = 0; i < ws.getSize(); i++) {
            LyObject skin = ws.getObject(i);
            String skinName = skin.getName();
            item = new MenuItem(selectSkinMenu, SWT.RADIO);
            item.setText(skinName);
            item.setData("menuId", "select_skin_" + skinName);
            String currentSkinId = skin.getObjectId().toString();
            if (currentSkinId.equals(defaultSkinId))
              item.setSelection(true);
            item.addSelectionListener(this);
          }
          // item skin selection
          item = new MenuItem(_startMenu, SWT.CASCADE);
          // "select_skin" has no trailing underscore, so widgetSelected does not treat it as a
          // skin choice and passes it straight to processAction.
          item.setData("menuId", "select_skin");
          item.setText(studio.getEnvironment().translate("SELECT_SKIN_ALIAS"));
          item.setMenu(selectSkinMenu);
          item.addSelectionListener(this);
          // separate
          new MenuItem(_startMenu, SWT.SEPARATOR);
        }
        // stop_application
        action = studio.getAction("stop_application");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/stop.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        action = studio.getAction("_antRunner");
        // The separator is placed inside the check, so the ANT runner group adds no separator when
        // the action is not allowed.
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          // separate
          new MenuItem(_startMenu, SWT.SEPARATOR);
          // ANT runner
          item = new MenuItem(_startMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/ant_logo.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        return _startMenu;
      } else if (getId().equals("generate")) {
        if (_generateMenu != null)
          return _generateMenu;
        _generateMenu = new Menu(parent);
        // generate_jar_appli
        action = studio.getAction("generate_jar_appli");
        // The same add-if-validated pattern as the start menu, with the image chosen per package
        // type.
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_generateMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/jar.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // generate_war_for_struts_appli         
        action = studio.getAction("generate_war_for_struts_appli");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_generateMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/war.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // generate_plugin_appli         
        ClassLoader classLoader = studio.getClassLoader();
        try {
          // Loading the command class is a presence probe. When the class is absent,
          // ClassNotFoundException skips this item and building continues with the next one.
          classLoader.loadClass("eu.w4.ac.command.GeneratePluginApplicationCommand");
          action = studio.getAction("generate_plugin_appli");
          if (SessionBehavior.validateActionForStudioLevel(session, action)) {
            item = new MenuItem(_generateMenu, SWT.PUSH);
            imgURL = getURL("eu/w4/ac/images/eclipse.gif");
            img = ImageDescriptor.createFromURL(imgURL).createImage();
            item.setImage(img);
            item.setText(action.getEnvironment().translate(action.getName()));
            item.setData("menuId", action.getId());
            item.addSelectionListener(this);
          }
        } catch (ClassNotFoundException exc) {
          // no handling as command is not installed
        }
        // generate_war_for_ws
        try {
          // Same presence probe for the WAR for web services command.
          classLoader.loadClass("eu.w4.ac.command.GenerateWARForWSCommand");
          action = studio.getAction("generate_war_for_ws");
          if (SessionBehavior.validateActionForStudioLevel(session, action)) {
            item = new MenuItem(_generateMenu, SWT.PUSH);
            imgURL = getURL("eu/w4/ac/images/war.gif");
            img = ImageDescriptor.createFromURL(imgURL).createImage();
            item.setImage(img);
            item.setText(action.getEnvironment().translate(action.getName()));
            item.setData("menuId", action.getId());
            item.addSelectionListener(this);
          }
        } catch (ClassNotFoundException exc) {
          // no handling as command is not installed
        }
        // separate
        new MenuItem(_generateMenu, SWT.SEPARATOR);
        //generateSql
        action = studio.getAction("generateSql");
        // Both SQL items share the same icon and sit after an unconditional separator.
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_generateMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/sqlScript.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        //generateSqlAndCreateDataBase
        action = studio.getAction("generateSqlAndCreateDataBase");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_generateMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/sqlScript.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        try {
          // Create hibernate entities from database.
          if (session.getEnvironment().testEnv("HIBERNATE")) {
            classLoader.loadClass("eu.w4.ac.command.GenerateHibFromDataBaseCommand");
            // separate
            new MenuItem(_generateMenu, SWT.SEPARATOR);
            action = studio.getAction("generateHibFromDataBase");
            if (SessionBehavior.validateActionForStudioLevel(session, action)) {
              item = new MenuItem(_generateMenu, SWT.PUSH);
              imgURL = getURL("eu/w4/ac/images/hibernate/hibernate_small_icon.gif");
              img = ImageDescriptor.createFromURL(imgURL).createImage();
              item.setImage(img);
              item.setText(action.getEnvironment().translate(action.getName()));
              item.setData("menuId", action.getId());
              item.addSelectionListener(this);
            }
          }
        } catch (ClassNotFoundException exc) {
          // no handling as command is not installed
        }
        return _generateMenu;
      } else if (getId().equals("publish")) {
        if (_publishMenu != null)
          return _publishMenu;
        _publishMenu = new Menu(parent);
        // deploy_bfa_appli
        action = studio.getAction("deploy_bfa_appli");
        // The publish menu follows the same add-if-validated pattern, with a separator between
        // deployment and store items.
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_publishMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/bfa.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // separate
        new MenuItem(_publishMenu, SWT.SEPARATOR);
        // publish_bfstore_appli
        action = studio.getAction("publish_bfstore_appli");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_publishMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/bfs.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // manage_published_bfstore_applis
        action = studio.getAction("manage_published_bfstore_applis");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_publishMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/bfs.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        return _publishMenu;
      } else if (getId().equals("manage_documentation")) {
        if (_docMenu != null)
          return _docMenu;
        // The documentation menu has four items with the same icon, followed by an optional
        // guarded group.
        _docMenu = new Menu(parent);
        // generate_doc_appli
        action = studio.getAction("generate_doc_appli");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_docMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
      
        // show_doc_info
        action = studio.getAction("show_doc_info");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_docMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
      
        // show_doc_view
        action = studio.getAction("show_doc_view");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_docMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // show_doc_java
        action = studio.getAction("show_doc_java");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_docMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }

        // Any exception in this group is printed and swallowed. Items added before the failure
        // stay in the menu, and _docMenu is still cached and returned.
        try {
            // generate_doc
            action = studio.getAction("generate_doc");
            // The separator is created only when generate_doc is allowed, so the group is set off
            // only when its first item appears.
            if (SessionBehavior.validateActionForStudioLevel(session, action)) {
              // separate
              new MenuItem(_docMenu, SWT.SEPARATOR);
              item = new MenuItem(_docMenu, SWT.PUSH);
              imgURL = getURL("eu/w4/ac/images/doc.gif");
              img = ImageDescriptor.createFromURL(imgURL).createImage();
              item.setImage(img);
              item.setText(action.getEnvironment().translate(action.getName()));
              item.setData("menuId", action.getId());
              item.addSelectionListener(this);
            }

            // doc_type_cls_table
            action = studio.getAction("doc_type_cls_table");
            if (SessionBehavior.validateActionForStudioLevel(session, action)) {
              item = new MenuItem(_docMenu, SWT.PUSH);
              // This icon is looked up under a different package path than the others, still
              // within this plugin's bundle.
              imgURL = getURL("eu/w4/documentation/specification/images/docType.gif");
              img = ImageDescriptor.createFromURL(imgURL).createImage();
              item.setImage(img);
              item.setText(action.getEnvironment().translate(action.getName()));
              item.setData("menuId", action.getId());
              item.addSelectionListener(this);
            }
            // existingDocumentation_table
            action = studio.getAction("existingDocumentation_table");
            if (SessionBehavior.validateActionForStudioLevel(session, action)) {
              item = new MenuItem(_docMenu, SWT.PUSH);
              imgURL = getURL("eu/w4/ac/images/existingdocumentation.gif");
              img = ImageDescriptor.createFromURL(imgURL).createImage();
              item.setImage(img);
              item.setText(action.getEnvironment().translate(action.getName()));
              item.setData("menuId", action.getId());
              item.addSelectionListener(this);
            }
            
        }catch(Exception e) {
            e.printStackTrace();
        }
        
        
        return _docMenu;
      } else if (getId().equals("show_tutorials")) {
        if (_tutorialMenu != null)
          return _tutorialMenu;
        // The tutorial menu lists quick-start and sample tutorials, then a separator and the
        // reference documentation items.
        _tutorialMenu = new Menu(parent);
        // show tutorial quickstart
        action = studio.getAction("show_tutorial_quickstart");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/tutorial.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // show tutorial sample
        action = studio.getAction("show_tutorial_sample");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/tutorial.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // separator
        new MenuItem(_tutorialMenu, SWT.SEPARATOR);
        // show leon doc leon dtd
        action = studio.getAction("show_leon_doc_leon_dtd");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // show leon doc leon xml
        action = studio.getAction("show_leon_doc_leon_xml");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // show leon doc leon views dtd
        action = studio.getAction("show_leon_doc_views_dtd");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // show_leon_doc_javadoc
        action = studio.getAction("show_leon_doc_javadoc");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        // user manual
        action = studio.getAction("show_studio_user_manual");
        if (SessionBehavior.validateActionForStudioLevel(session, action)) {
          item = new MenuItem(_tutorialMenu, SWT.PUSH);
          imgURL = getURL("eu/w4/ac/images/doc.gif");
          img = ImageDescriptor.createFromURL(imgURL).createImage();
          item.setImage(img);
          item.setText(action.getEnvironment().translate(action.getName()));
          item.setData("menuId", action.getId());
          item.addSelectionListener(this);
        }
        return _tutorialMenu;
      }

      // Ids without a drop-down, such as save, exit or the view-menu button, get no menu.
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public Menu getMenu(Menu parent) {
      // No menu is offered when the action is placed inside another menu. Only the toolbar
      // drop-down form built by getMenu(Control) exists.
      return null;
    }

    /**
     * {@inheritDoc}
     */
    public void widgetDefaultSelected(SelectionEvent se) {
      // Default selection (for example, a double-click) is ignored. Only widgetSelected acts.
      ;
    }

    /**
     * {@inheritDoc}
     */
    public void widgetSelected(SelectionEvent se) {
      // Every push, radio and cascade item built in getMenu stores a "menuId". Separators are
      // created without a listener.
      if (se.getSource() instanceof MenuItem) {
        String actionId = (String) ((MenuItem) se.getSource()).getData("menuId");
        // manage skin selection
        if (actionId.startsWith("select_skin_")) {
          // SWT fires selection for both the radio item being unchecked and the one being checked.
          // Returning on the unchecked one means only the newly chosen skin is processed.
          if (!((MenuItem) se.getSource()).getSelection())
            return;
          LyApplication studio = LyApplication.getApplication("eu.w4.ac");
          // The prefix is stripped to recover the name. For example, "select_skin_blue" has a
          // 12-character prefix, leaving "blue".
          int size = "select_skin_".length();
          String skinName = actionId.substring(size);
          // Choosing the skin named "default" clears the session's SKIN_NAME to null rather than
          // storing the name.
          if ("default".equals(skinName)) {
            studio.getCurrentSession().addValue("SKIN_NAME", null);
          } else {
            LyClassInfo skinClassInfo = studio.getClassInfo("skin_cls");
            // The object id is built from the skin class and the name. The name is stored only
            // when a matching logical object exists; otherwise SKIN_NAME is cleared.
            LyObjectId skinId = new LyObjectId(skinClassInfo, skinName);
            if (skinId.getLogicalObject() != null) 
              studio.getCurrentSession().addValue("SKIN_NAME", skinName);
            else {
              studio.getCurrentSession().addValue("SKIN_NAME", null);
              skinName = "default";
            }
          }
        }        
        // processes the required action
        _plugin.processAction(actionId);
      }
    }
  }
}
