package eu.w4.ac.launch;

import eu.w4.ac.ApplicationComposerMain;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ae.view.swt.LySwtView;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.info.LyAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The Eclipse workbench's part for the studio's own window: started as eu.w4.ac.ApplicationComposerMain (from the
 * studio's install folder, the same arguments), it opens the studio as that program does, then shows below its main
 * window the entries of the workbench view's tool bar (eu.w4.ac.eclipse.ViewToolbarAction): Documentation, Generate,
 * Publish and Run with their items, and Preferences. Each runs its studio action as that tool bar does in the
 * workbench (LyEclipsePlugin.processAction: the action invoked on the studio's main window).
 */
public class StudioToolbarExample {
  /** The tool bar's entries: the label key or action of the entry, then the actions of its items ("-" a separator). */
  public static final String[][] ENTRIES = {
      {"APPLICATION_DOCUMENTATION", "generate_doc_appli", "show_doc_info", "show_doc_view", "show_doc_java", "-",
          "generate_doc", "doc_type_cls_table", "existingDocumentation_table"},
      {"GENERATE_APPLICATION", "generate_jar_appli", "generate_war_for_struts_appli", "generate_plugin_appli",
          "generate_war_for_ws", "-", "generateSql", "generateSqlAndCreateDataBase", "-", "generateHibFromDataBase"},
      {"PUBLISH_APPLICATION", "deploy_bfa_appli", "-", "publish_bfstore_appli", "manage_published_bfstore_applis"},
      {"start_project", "start_project_swing", "start_project_struts", "start_project_struts_update", "-",
          "start_project_jquery", "-", "stop_application", "-", "_antRunner"},
      {"selectPreferences"}};

  public static void main(String[] args) throws InterruptedException {
    ApplicationComposerMain.main(args);
    LyApplication studio = LyApplication.getApplication("eu.w4.ac");
    LySession session = studio == null ? null : (LySession) studio.getCurrentSession();
    for (int i = 0; i < 600 && session != null && session.getController("studioMainWindow") == null; i++) {
      Thread.sleep(100);
    }
    if (session != null && session.getController("studioMainWindow") != null) {
      Display.getDefault().asyncExec(() -> show(session));
    }
  }

  /** Shows the tool bar below the studio's main window (call on the studio's display). */
  public static Shell show(LySession session) {
    LyController main = session.getController("studioMainWindow");
    Shell window = (Shell) ((LySwtView) main.getView().getInternalView(false)).getWidget();
    Shell shell = new Shell(window, SWT.TITLE | SWT.TOOL);
    shell.setText("Studio tool bar");
    shell.setLayout(new FillLayout());
    ToolBar bar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
    LyApplication studio = session.getApplication();
    for (String[] entry : ENTRIES) {
      LyAction action = studio.getAction(entry[0]);
      String label = studio.getEnvironment().translate(action == null ? entry[0] : action.getName());
      ToolItem item = new ToolItem(bar, entry.length == 1 ? SWT.PUSH : SWT.DROP_DOWN);
      item.setText(label);
      item.addListener(SWT.Selection, event -> {
        if (entry.length == 1) {
          run(session, entry[0]);
          return;
        }
        if (item.getData() instanceof Menu) ((Menu) item.getData()).dispose();
        Menu menu = menu(session, shell, entry);
        item.setData(menu);
        Rectangle bounds = item.getBounds();
        menu.setLocation(bar.toDisplay(bounds.x, bounds.y + bounds.height));
        menu.setVisible(true);
      });
    }
    shell.pack();
    Rectangle below = window.getBounds();
    shell.setLocation(below.x, below.y + below.height);
    shell.open();
    return shell;
  }

  /** The items of an entry that the studio's level and mode allow, as ViewToolbarAction lists them. */
  static Menu menu(LySession session, Shell shell, String[] entry) {
    LyApplication studio = session.getApplication();
    Menu menu = new Menu(shell, SWT.POP_UP);
    for (int i = 1; i < entry.length; i++) {
      String id = entry[i];
      if (id.equals("-")) {
        new MenuItem(menu, SWT.SEPARATOR);
        continue;
      }
      LyAction action = studio.getAction(id);
      if (action == null || !SessionBehavior.validateActionForStudioLevel(session, action) || !installed(session, id)) continue;
      MenuItem item = new MenuItem(menu, SWT.PUSH);
      item.setText(action.getEnvironment().translate(action.getName()));
      item.setData("menuId", id);
      item.addListener(SWT.Selection, event -> run(session, id));
    }
    // no separator closing the menu (the Hibernate item's, without it)
    while (menu.getItemCount() > 0 && (menu.getItem(menu.getItemCount() - 1).getStyle() & SWT.SEPARATOR) != 0) {
      menu.getItem(menu.getItemCount() - 1).dispose();
    }
    return menu;
  }

  /** The optional items: the plug-in's and the web services' generations when their commands are there, Hibernate's with HIBERNATE. */
  static boolean installed(LySession session, String id) {
    String command = id.equals("generate_plugin_appli") ? "GeneratePluginApplicationCommand"
        : id.equals("generate_war_for_ws") ? "GenerateWARForWSCommand" : id.equals("generateHibFromDataBase") ? "GenerateHibFromDataBaseCommand" : null;
    if (id.equals("generateHibFromDataBase") && !session.getEnvironment().testEnv("HIBERNATE")) return false;
    try {
      // the studio's class loader, none when it was started with the default one (as ApplicationComposerMain does)
      ClassLoader loader = session.getApplication().getClassLoader();
      if (command != null) Class.forName("eu.w4.ac.command." + command, false, loader != null ? loader : StudioToolbarExample.class.getClassLoader());
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /** Runs the action as the workbench's tool bar does. */
  static void run(LySession session, String id) {
    session.invokeAction(session.getController("studioMainWindow"), session.getApplication().getAction(id), null, null, true);
  }
}
