package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.view.event.LyMenuDemand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The studio as a user drives it in tests: started on an ini of a test folder, its main window's
 * menus, the tools of its views and the buttons of its dialogs pressed through their SWT widgets.
 */
public class StudioWindow {
  public final LyApplication studio;
  public final LySession session;
  public final Display display;
  /** The display of the last studio started, whose windows a failed wait names. */
  private static Display lastDisplay;

  /** The studio on the ini of the folder (its data and applications in the folder), the extra lines added. */
  public static StudioWindow start(Path dir, String extra) throws Exception {
    closeLeftovers();
    // a home of this JVM's own (LY_TEMP_DIR, where the engine writes its temporary files, and SWT's settings), not the
    // one of the studio or the views a user runs on the same machine (beside the test's folder: SWT writes there until
    // its display is disposed)
    Path home = Files.createDirectories(Path.of("target/home", String.valueOf(ProcessHandle.current().pid()))).toAbsolutePath();
    System.setProperty("user.home", home.toString());
    // File.createTempFile reads java.io.tmpdir once in a JVM: that first value is a folder of the home, which outlives the
    // case (JUnit deletes the test's folder before a rerun, whose temporary files, the store's zips, could not be made)
    System.setProperty("java.io.tmpdir", Files.createDirectories(home.resolve("tmp")).toString());
    Files.delete(java.io.File.createTempFile("leon", null).toPath());
    // the studio's temporary folder (java.io.tmpdir/.studio: the copies of an application that Run and the WARs make,
    // which the studio's class loader of the application reads after the application's folder) in the test's folder:
    // what an application of the same id that another test ran left there is not read for this one
    System.setProperty("java.io.tmpdir", dir.toString());
    Path ini = dir.resolve("application_composer.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.eclipse.studio.Studio\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir
        + "\nSTUDIO_HOME_DIR=" + dir + "\nSTUDIO_HOME=" + dir + "\nSTUDIO_DATA=$STUDIO_HOME$/data\nMETADATA_DATA=$STUDIO_HOME$/data\n"
        + "DEFAULT_APPLICATION_PATH=$STUDIO_HOME$/applications\nDEFAULT_SKIN=aqualight\n" + extra);
    LyApplication studio = new LyApplication("eu.w4.ac", ini.toString(), StudioWindow.class.getClassLoader());
    assertTrue(studio.isValid());
    return new StudioWindow(studio, new LySession(studio, null, null, true));
  }

  /**
   * What a failed case of this JVM left open (its studio, the applications it opened, a message window left open on the
   * studio's event loop, which a test's syncExec may still wait on) is closed, in bounded time: a rerun starts from the
   * application's first state, not from what the failed run saved (the first application registered under an id is the
   * one the engine returns).
   */
  static void closeLeftovers() throws InterruptedException {
    // each closed outside the registry's lock (LyApplication.closeAll holds it while a closing session waits for the event
    // loop, which may be waiting for that lock); a studio before the applications it opened (the registry has no order),
    // which its connection closes: one closed twice stops on its freed environment, the studio then left open
    Thread closing = new Thread(() -> LyApplication.getApplications().stream()
        .sorted(java.util.Comparator.comparing(application -> application instanceof eu.w4.ac.peer.info.InfoApplication))
        .forEach(application -> { if (LyApplication.getApplications().contains(application)) application.close(); }),
        "closing the applications of an earlier case");
    closing.setDaemon(true);
    closing.start();
    waitFor(() -> !closing.isAlive() && LyApplication.getApplications().isEmpty(), "the applications of an earlier case closed");
    // the display of a studio closed before, which its event loop's thread disposes once the loop ends (LySwtViewManager.exit):
    // GTK makes no second display while it is there (a new studio's loop, which makes its own, awaits it too), so it is awaited up to a minute (a loaded machine)
    for (int i = 0; i < 600 && lastDisplay != null && !lastDisplay.isDisposed(); i++) Thread.sleep(100);
    // and the windows they left on the display (a form of a closed application, whose tools a rerun would find first)
    Display display = lastDisplay;
    if (display != null && !display.isDisposed()) {
      java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
      display.asyncExec(() -> {
        for (Shell shell : display.getShells()) shell.dispose();
        closed.countDown();
      });
      closed.await(30, java.util.concurrent.TimeUnit.SECONDS);
    }
  }

  /**
   * A message window of the display still open after a test's bound (junit-platform.properties) and half a minute is
   * closed: a case that waits on the event loop in syncExec under it (a runnable that opened it, which only a user
   * closes; an interrupt does not end that wait) then ends, failed by its timeout, in bounded time.
   */
  static void closeForgottenMessages(Display display) {
    Thread watchdog = new Thread(() -> {
      java.util.Map<Shell, Long> opened = new java.util.WeakHashMap<>();
      while (!display.isDisposed()) {
        try {
          display.asyncExec(() -> {
            long now = System.currentTimeMillis();
            for (Shell shell : display.getShells()) {
              if ((shell.getStyle() & (SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL)) != 0 && now - opened.computeIfAbsent(shell, s -> now) > 330000) shell.dispose();
            }
          });
          Thread.sleep(5000);
        } catch (InterruptedException | org.eclipse.swt.SWTException e) {
          return;
        }
      }
    }, "closing the message windows a test left open");
    watchdog.setDaemon(true);
    watchdog.start();
  }

  /** The window of a studio whose session is started: its SWT display once the main window is open. */
  public StudioWindow(LyApplication studio, LySession session) throws InterruptedException {
    this.studio = studio;
    this.session = session;
    Display found = null;
    for (int i = 0; i < 300 && (found == null || session.getController("studioMainWindow") == null); i++) {
      Thread.sleep(100);
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (found == null && Display.findDisplay(thread) != null) found = Display.findDisplay(thread);
      }
    }
    assertNotNull(found, "SWT display");
    display = found;
    lastDisplay = found;
    closeForgottenMessages(display);
  }

  /** The main shell: the visible one with a menu bar. */
  public Shell main() {
    AtomicReference<Shell> shell = new AtomicReference<>();
    display.syncExec(() -> {
      for (Shell opened : display.getShells()) {
        if (opened.isVisible() && opened.getMenuBar() != null) shell.set(opened);
      }
    });
    return shell.get();
  }

  /** Chooses a menu item of the main window's menu bar by its labels (File, Open application, ...). */
  public void menu(String... labels) throws InterruptedException {
    AtomicReference<MenuItem> found = new AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> {
        Menu menu = main().getMenuBar();
        MenuItem item = null;
        for (String label : labels) {
          item = null;
          for (MenuItem candidate : menu == null ? new MenuItem[0] : menu.getItems()) {
            if (label(candidate.getText()).equals(label)) item = candidate;
          }
          if (item == null) return;
          menu = item.getMenu();
        }
        if (item.isEnabled()) found.set(item);
      });
      return found.get() != null;
    }, "menu item " + String.join(" > ", labels));
    display.asyncExec(() -> found.get().notifyListeners(SWT.Selection, new Event()));
  }

  /** The labels of the items of a menu of the menu bar. */
  public List<String> menuItems(String... labels) {
    List<String> items = new ArrayList<>();
    display.syncExec(() -> {
      Menu menu = main().getMenuBar();
      for (String label : labels) {
        for (MenuItem candidate : menu.getItems()) {
          if (label(candidate.getText()).equals(label)) menu = candidate.getMenu();
        }
      }
      for (MenuItem item : menu.getItems()) {
        if ((item.getStyle() & SWT.SEPARATOR) == 0) items.add(label(item.getText()));
      }
    });
    return items;
  }

  /**
   * Right-clicks a node of a tree (the menu demand its view sends for the node, the root node for a
   * null object) and chooses an item of the popup menu shown, by its label.
   */
  public void popup(LyTreeController tree, LyObject node, String label) throws InterruptedException {
    display.syncExec(() -> {
      // the right-click selects the node clicked
      if (node != null) {
        List<LyObject> selected = new ArrayList<>();
        for (int i = 0; tree.getSelection() != null && i < tree.getSelection().getSize(); i++) selected.add(tree.getSelection().getObject(i));
        for (LyObject object : selected) tree.selectObject(object, false);
        tree.selectObject(node, true);
      }
      String nodeId = node == null ? tree.getTreeComponent().getTreeNode().getId()
          : tree.getTreeNodesFromObjectId(node.getObjectId()).get(0).getId();
      LyMenuDemand demand = new LyMenuDemand(201, tree.getId() + "_tree");
      demand.setItem(nodeId);
      demand.setPosition(new int[] {10, 10});
      tree.menuDemand(demand);
    });
    choosePopupItem(label);
  }

  /** Chooses an enabled item of the popup menu shown, by its label (a dialog's item ends with "..."). */
  public void choosePopupItem(String label) throws InterruptedException {
    AtomicReference<MenuItem> found = new AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> {
        for (Shell shell : display.getShells()) {
          for (Menu menu : popupMenus(shell)) {
            for (MenuItem item : menu.isDisposed() || !menu.isVisible() ? new MenuItem[0] : menu.getItems()) {
              if ((label(item.getText()).equals(label) || label(item.getText()).equals(label + "...")) && item.isEnabled()) found.set(item);
            }
          }
        }
      });
      return found.get() != null;
    }, "popup item " + label);
    // the menu hidden as a click hides it (else still found by the next choice, after its view is closed)
    display.asyncExec(() -> {
      found.get().getParent().setVisible(false);
      found.get().notifyListeners(SWT.Selection, new Event());
    });
  }

  /**
   * Right-clicks the row of an object in a table (the row selected, then the menu demand its view sends for the row)
   * and chooses an item of the popup menu shown, by its label.
   */
  public void popup(leon.control.LySimpleTableController table, LyObject row, String label) throws InterruptedException {
    display.syncExec(() -> {
      // the right-click selects the row clicked alone
      List<LyObject> selected = new ArrayList<>();
      for (int i = 0; table.getSelection() != null && i < table.getSelection().getSize(); i++) selected.add(table.getSelection().getObject(i));
      for (LyObject object : selected) table.selectObject(object, false);
      // no row: the table's empty area
      if (row != null) table.selectObject(row, true);
      LyMenuDemand demand = new LyMenuDemand(201, table.getId() + "_table");
      if (row != null) demand.setItem(row.getId());
      if (row != null) demand.addIndex(0);
      demand.setPosition(new int[] {10, 10});
      table.menuDemand(demand);
    });
    choosePopupItem(label);
  }

  /** Clicks a node of a tree: the selection demand its view sends for the node. */
  public void select(LyTreeController tree, LyObject node) {
    display.syncExec(() -> {
      leon.view.event.LySelectionDemand demand = new leon.view.event.LySelectionDemand(101, tree.getId() + "_tree");
      demand.addSelectionId(tree.getTreeNodesFromObjectId(node.getObjectId()).get(0).getId());
      tree.selectionDemand(demand);
    });
  }

  /** The popup menus of a shell (SWT keeps them in its Decorations' menus). */
  static List<Menu> popupMenus(Shell shell) {
    List<Menu> menus = new ArrayList<>();
    try {
      java.lang.reflect.Field field = org.eclipse.swt.widgets.Decorations.class.getDeclaredField("menus");
      field.setAccessible(true);
      for (Menu menu : (Menu[]) field.get(shell)) {
        if (menu != null && (menu.getStyle() & SWT.POP_UP) != 0) menus.add(menu);
      }
    } catch (ReflectiveOperationException | NullPointerException e) {
      // no popup menu
    }
    return menus;
  }

  /** Presses the first visible, enabled tool (by its tip) of a tool bar of a shell whose texts hold {@code within}, or of any shell. */
  public void tool(String tip) throws InterruptedException {
    AtomicReference<ToolItem> found = new AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> found.set(find(ToolItem.class, item -> item.isEnabled() && item.getParent().isVisible()
          && tip.equals(item.getToolTipText()))));
      return found.get() != null;
    }, "tool " + tip);
    display.asyncExec(() -> found.get().notifyListeners(SWT.Selection, new Event()));
  }

  /** Presses a visible, enabled button of any shell by its text or tip (the dialogs' OK, Yes...). */
  public void button(String label) throws InterruptedException {
    AtomicReference<Button> found = new AtomicReference<>();
    waitFor(() -> {
      display.syncExec(() -> found.set(find(Button.class, button -> button.isVisible() && button.isEnabled()
          && (label.equals(button.getText()) || label.equals(button.getToolTipText())))));
      return found.get() != null;
    }, "button " + label);
    display.asyncExec(() -> found.get().notifyListeners(SWT.Selection, new Event()));
  }

  /** The first widget of the type matching the condition in the open shells, the last opened first (call on the event loop). */
  public <T extends Widget> T find(Class<T> type, Predicate<T> condition) {
    return find(display, type, condition);
  }

  /** The first widget of the type matching the condition in the display's open shells, the last opened first. */
  public static <T extends Widget> T find(Display display, Class<T> type, Predicate<T> condition) {
    // the active shell first (a dialog may be shown in a shell made before others), then the last shell opened first
    Shell active = display.getActiveShell();
    T found = active == null ? null : find(active, type, condition);
    if (found != null) return found;
    Shell[] shells = display.getShells();
    for (int i = shells.length - 1; i >= 0; i--) {
      T widget = find(shells[i], type, condition);
      if (widget != null) return widget;
    }
    return null;
  }

  private static <T extends Widget> T find(Control control, Class<T> type, Predicate<T> condition) {
    if (control.isDisposed()) return null;
    if (type.isInstance(control) && condition.test(type.cast(control))) return type.cast(control);
    if (control instanceof ToolBar && ToolItem.class.equals(type)) {
      for (ToolItem item : ((ToolBar) control).getItems()) {
        if (condition.test(type.cast(item))) return type.cast(item);
      }
    }
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        T widget = find(child, type, condition);
        if (widget != null) return widget;
      }
    }
    return null;
  }

  /** The open controller of an action, whatever its id (the action's, or with its class), null when none. */
  public leon.control.LyAreaController controller(String actionId) {
    for (int i = 0; i < session.getControllerCount(); i++) {
      if (session.getController(i) instanceof leon.control.LyAreaController area && !area.isFreed()
          && actionId.equals(area.getAction().getId())) return area;
    }
    return null;
  }

  /** A menu label without its mnemonic and accelerator. */
  static String label(String text) {
    int tab = text.indexOf('\t');
    return (tab < 0 ? text : text.substring(0, tab)).replace("&", "");
  }

  /** The texts of a window's text widgets. */
  public static String text(Control control) {
    StringBuilder text = new StringBuilder(control instanceof Text ? ((Text) control).getText() : "");
    for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
      text.append(text(child));
    }
    return text.toString();
  }

  /** The label of an item, a button or a text widget. */
  public static String text(Widget widget) {
    return widget instanceof Item ? ((Item) widget).getText() : widget instanceof Control ? text((Control) widget) : "";
  }

  public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
    waitFor(condition, what, 60);
  }

  /** Waits for a condition up to the seconds given (a slow step's own bound), else fails with what the windows show. */
  public static void waitFor(BooleanSupplier condition, String what, int seconds) throws InterruptedException {
    for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    if (!condition.getAsBoolean()) assertTrue(condition.getAsBoolean(), "still waiting for " + what + "; the windows show " + shown());
  }

  /** The titles and texts of the windows of the last studio started (a message window a failed wait met), read in 5 s at most. */
  private static List<String> shown() throws InterruptedException {
    List<String> texts = java.util.Collections.synchronizedList(new ArrayList<>());
    Display display = lastDisplay;
    if (display == null || display.isDisposed()) return texts;
    java.util.concurrent.CountDownLatch read = new java.util.concurrent.CountDownLatch(1);
    display.asyncExec(() -> {
      for (Shell shell : display.getShells()) {
        find(shell, Control.class, control -> {
          String text = control instanceof Shell ? ((Shell) control).getText() : control instanceof org.eclipse.swt.widgets.Label ? ((org.eclipse.swt.widgets.Label) control).getText() : "";
          if (control.isVisible() && !text.isBlank()) texts.add(text.trim());
          return false;
        });
      }
      read.countDown();
    });
    read.await(5, java.util.concurrent.TimeUnit.SECONDS);
    return texts;
  }

  public void close() {
    display.syncExec(() -> studio.close());
  }
}
