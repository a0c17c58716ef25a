/*
 * Drives the shop example through its SWT view end to end. Each test starts the application with
 * LyMain, finds its shells by title, fires SWT events at menu items, text fields, buttons and
 * combos as a user would, then checks the results in the application's controllers and objects.
 * The test thread is not the display thread, so widget access goes through gui, which runs a task
 * with syncExec and returns its value. Modal windows are reached with asyncExec and a polling loop
 * instead. The helpers walk widget trees, pick out fields and buttons, and type, click, select or
 * choose.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import eu.w4.ae.view.swt.LySwtViewManager;
import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.app.LyApplication;
import leon.app.LyMain;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;

import standin.soap.StandInSoapServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 1 of the SWT view: LyMain opens the example in SWT (shop-swt.ini), a customer is created
 * (Actions > Create) and modified through its forms, an order of the customer created (Orders > New
 * order) and listed (Orders > Orders), the modification undone and redone (Edit > Undo, Redo), and closing the main window asks a question whose yes closes the
 * session, its windows and the display.
 * Skipped without a display (run under xvfb-run).
 */
class ShopSwtTest {
  /**
   * Runs after each test, failed or skipped too, so the next test's LyMain.main starts without the
   * previous application still open.
   */
  @AfterEach
  void close() {
    LyApplication.closeAll();
  }

  @Test
  void opensTheExampleCreatesAndModifiesACustomerAndClosesOnTheExitQuestion() throws Exception {
    // Without a DISPLAY variable SWT cannot open a display, so the test is skipped rather than
    // failed.
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    // The first argument is the application name looked up just below as "shop"; the second is the
    // SWT ini file that Shop.ini builds.
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    // Session 0 is the one opened at start; its controller 0 is the main customers table used
    // throughout.
    LySession session = (LySession) application.getSession(0);
    LyEnvironment environment = application.getEnvironment();
    assertTrue(session.getViewManager() instanceof LySwtViewManager);
    // the event loop owns the default display
    Display display = Display.getDefault();
    // The display was created on another thread, so widgets here must be reached through syncExec
    // or asyncExec; direct access from this thread would make SWT throw an invalid thread access
    // error.
    assertTrue(display.getThread() != Thread.currentThread());
    Shell main = gui(display, () -> shell(display, "Customers"));
    // The table canvas is searched in the whole widget tree of the main window, not only among its
    // direct children.
    assertTrue(gui(display, () -> controls(main).stream().anyMatch(c -> c instanceof LyTableCanvas)));

    // Actions > Create: the creation form of a customer
    assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_ACTIONS"), "Create")));
    gui(display, () -> {
      List<Control> form = controls(shell(display, "Create"));
      List<Text> texts = texts(form);
      // The form's text fields are taken in tree order: id, name, then date; type fires FocusOut
      // so the form takes each value.
      type(texts.get(0), "1");
      type(texts.get(1), "Zoe");
      type(texts.get(2), "01/01/2020");
      // setSelection alone changes only the widget; the Selection event that follows lets the form
      // record RETAIL as the category.
      Button retail = button(form, "RETAIL");
      retail.setSelection(true);
      retail.notifyListeners(SWT.Selection, new Event());
      // click returns true so the lambda gives gui a value; the validation runs inside this same
      // syncExec.
      return click(button(form, environment.translate("LY_VALIDATE")));
    });
    LyTableCanvas table = (LyTableCanvas) gui(display, () -> controls(main).stream()
        .filter(c -> c instanceof LyTableCanvas).findFirst().get());
    // The cast to int makes assertEquals compare two ints rather than an int with an Integer.
    assertEquals(1, (int) gui(display, () -> table.getCount()));
    // The created object is read from the main controller's content; it is data, not a widget, so
    // no syncExec is needed.
    LyObject zoe = ((LyAreaController) session.getController(0)).getContent().getObject(0);
    assertEquals("Zoe", zoe.getValue("customer_name"));

    LyClassInfo customer = application.getClassInfo("customer");
    // Opens the modification form by invoking the set action on the main controller, with the
    // customer alone as the object list.
    gui(display, () -> session.invokeAction(session.getController(0), application.getAction(LyAction.ID_SET),
        customer, new LySimpleObjectList(zoe), true));
    gui(display, () -> {
      List<Control> form = controls(shell(display, environment.translate("LY_ACTION_SET")));
      // The name field is found by its current text, so the test does not depend on where the
      // field sits in the modification form.
      type(texts(form).stream().filter(t -> t.getText().equals("Zoe")).findFirst().get(), "Bea");
      return click(button(form, environment.translate("LY_VALIDATE")));
    });
    // The same LyObject read before now holds the new name, so validating changed that object in
    // place.
    assertEquals("Bea", zoe.getValue("customer_name"));
    // Edit > Undo gives the name back, Edit > Redo modifies it again
    String edit = environment.translate("LY_MENU_EDITION");
    assertTrue(gui(display, () -> choose(main, edit, "Undo")));
    assertEquals("Zoe", zoe.getValue("customer_name"));
    assertTrue(gui(display, () -> choose(main, edit, "Redo")));
    assertEquals("Bea", zoe.getValue("customer_name"));

    // Orders > New order: an order of the customer chosen in its relation field, then Orders > Orders lists it
    String orders = environment.translate("SHOP_MENU_ORDERS");
    // Orders is the translated label of the shop's orders menu; New order is its item.
    assertTrue(gui(display, () -> choose(main, orders, "New order")));
    gui(display, () -> {
      List<Control> form = controls(shell(display, "New order"));
      List<Text> texts = texts(form);
      // Fields in tree order are id, date and amount; the customer is chosen in the combo, not
      // typed.
      type(texts.get(0), "10");
      type(texts.get(1), "02/01/2020");
      type(texts.get(2), "12.5");
      Combo customers = (Combo) form.stream().filter(c -> c instanceof Combo).findFirst().get();
      // The later check against the customer's object id shows that item 1 is the customer created
      // above.
      customers.select(1);
      customers.notifyListeners(SWT.Selection, new Event());
      return click(button(form, environment.translate("LY_VALIDATE")));
    });
    assertTrue(gui(display, () -> choose(main, orders, "Orders")));
    // The orders list opens in its own shell titled Orders, not in the main window.
    LyTableCanvas ordersTable = (LyTableCanvas) gui(display, () -> controls(shell(display, "Orders")).stream()
        .filter(c -> c instanceof LyTableCanvas).findFirst().get());
    assertEquals(1, (int) gui(display, () -> ordersTable.getCount()));
    LyObject order = null;
    // Every controller is checked; if several show the orders listing, the last one found gives
    // the order.
    for (int i = 0; i < session.getControllerCount(); i++) {
      if (session.getController(i) instanceof LyAreaController
          && ((LyAreaController) session.getController(i)).getAction() == application.getAction("shop_orders")) {
        order = ((LyAreaController) session.getController(i)).getContent().getObject(0);
      }
    }
    // The relation field holds the customer's object id, not its name.
    assertEquals(zoe.getObjectId(), order.getValue("order_customer"));

    // closing the main window asks to confirm the exit: yes closes the session and its windows
    display.asyncExec(() -> main.close());
    Shell question = null;
    // Polls up to 100 times every 50 ms, about five seconds, until a visible shell has the
    // question's title.
    for (int i = 0; i < 100 && question == null; i++) {
      Thread.sleep(50);
      question = gui(display, () -> shell(display, environment.translate("LY_QUESTION_TITLE")));
    }
    // Copied into a local that is never reassigned so the lambda below can capture it; question
    // itself changes in the loop.
    Shell window = question;
    gui(display, () -> click(button(controls(window), environment.translate("LY_YES"))));
    // Yes closes the display on its own thread; this waits up to about five seconds for the
    // disposal, without syncExec, which cannot run on a disposed display.
    for (int i = 0; i < 100 && !display.isDisposed(); i++) {
      Thread.sleep(50);
    }
    assertTrue(session.isClosed());
    assertTrue(main.isDisposed(), "main");
    assertTrue(display.isDisposed(), "display");
  }

  @Test
  void theFindOfTheEditMenuSelectsTheCustomersOfTheTextTypedOneAfterTheOther() throws Exception {
    // Creates customers with ids 1, 2, 3; Ada and Adam are RETAIL, Bob is WHOLESALE.
    Shell main = start("Ada", "Bob", "Adam");
    LyEnvironment environment = LyApplication.getApplication("shop").getEnvironment();
    Display display = Display.getDefault();
    assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_EDITION"), "Find...")));
    gui(display, () -> {
      List<Control> find = controls(shell(display, "Find"));
      // "Ad" matches Ada and Adam but not Bob; Next selects the first match in table order, Ada.
      type(texts(find).get(0), "Ad");
      return click(button(find, environment.translate("LY_NEXT")));
    });
    assertEquals("Ada", selected());
    // then Edit > Next and Previous
    assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_EDITION"), environment.translate("LY_ITEM_NEXT"))));
    // Next from Ada skips Bob, which does not contain the text, and reaches Adam.
    assertEquals("Adam", selected());
    assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_EDITION"), environment.translate("LY_ITEM_PREVIOUS"))));
    assertEquals("Ada", selected());
    // the map's Find tool finds the orders (no text column: the first column is chosen)
    LyApplication application = LyApplication.getApplication("shop");
    LyClassInfo order = application.getClassInfo("order");
    // Orders with ids 10 and 11 are created directly, with no other value set.
    for (int id : new int[] {10, 11}) {
      LyObject bought = new LyObject(order, new LyValueSet(order));
      bought.setValue("order_id", Integer.valueOf(id));
      assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    }
    assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_EDITION"), "Find...")));
    LySession session = (LySession) application.getSession(0);
    // ShopSwtViewsTest.open opens the orders map view in the session and returns its controller.
    LyAreaController map = (LyAreaController) ShopSwtViewsTest.open(display, session, "shop_orders_map");
    assertTrue(gui(display, () -> ShopSwtViewsTest.clickTool(shell(display, "Map"), "Find...")));
    gui(display, () -> {
      type(texts(controls(shell(display, "Find"))).get(0), "11");
      return true;
    });
    // a message window (none expected) would be modal: the click is not waited for
    display.asyncExec(() -> click(button(controls(shell(display, "Find")), environment.translate("LY_NEXT"))));
    Object found = null;
    // Polls up to 600 times every 100 ms, about a minute, until the map has a selection, then
    // reads the first selected object's order_id on the display thread.
    for (int i = 0; i < 600 && found == null; i++) {
      Thread.sleep(100);
      found = gui(display, () -> map.getSelection() == null || map.getSelection().getSize() == 0 ? null
          : map.getSelection().getObject(0).getValue("order_id"));
    }
    // The id is compared through Number.intValue, so it passes whatever numeric type the value
    // holds.
    assertEquals(11, ((Number) found).intValue());
  }

  @Test
  void theFilterAndTheSortWizardOfTheDisplayMenuKeepTheCustomersOfTheValueChosenSortedDecreasing() throws Exception {
    // A RETAIL filter should keep Ada and Adam and drop Bob, the only WHOLESALE customer.
    Shell main = start("Ada", "Bob", "Adam");
    LyEnvironment environment = LyApplication.getApplication("shop").getEnvironment();
    Display display = Display.getDefault();
    String menu = environment.translate("LY_MENU_DISPLAY");
    // Display > Filter > New...: the customers whose category is RETAIL
    assertTrue(gui(display, () -> choose(main, menu, "Filter", "New...")));
    // The column is chosen in its own syncExec, and the controls are gathered again in the next
    // one, so any control made for the chosen column is included.
    gui(display, () -> select((Combo) controls(shell(display, "New filter")).stream().filter(c -> c instanceof Combo)
        .findFirst().get(), "category"));
    gui(display, () -> {
      List<Control> filter = controls(shell(display, "New filter"));
      Button retail = button(filter, "RETAIL");
      retail.setSelection(true);
      retail.notifyListeners(SWT.Selection, new Event());
      return click(button(filter, environment.translate("LY_VALIDATE")));
    });
    // names reads the main table's content in its displayed order.
    assertEquals(List.of("Ada", "Adam"), names());
    // Display > Sort > Wizard...: by name, decreasing
    assertTrue(gui(display, () -> choose(main, menu, "Sort", "Wizard...")));
    gui(display, () -> select((Combo) controls(shell(display, "Sort")).stream().filter(c -> c instanceof Combo)
        .findFirst().get(), "name"));
    gui(display, () -> {
      List<Control> sort = controls(shell(display, "Sort"));
      Button decreasing = button(sort, "Decreasing");
      decreasing.setSelection(true);
      decreasing.notifyListeners(SWT.Selection, new Event());
      return click(button(sort, environment.translate("LY_VALIDATE")));
    });
    // Sorted by name ascending, Ada comes before Adam because it is its prefix; decreasing
    // reverses that.
    assertEquals(List.of("Adam", "Ada"), names());
  }

  @Test
  void theClientsOfThePartnerAreThoseOfTheCityTypedBeforeAndAfterThePortAndOperationChosen() throws Exception {
    Shell main = start();
    LyApplication application = LyApplication.getApplication("shop");
    LyEnvironment environment = application.getEnvironment();
    Display display = Display.getDefault();
    // The port actually used is read back with getPort to build the WSDL address.
    StandInSoapServer soap = new StandInSoapServer(0);
    try {
      // The resource is set before the menu item is chosen, so the form reads the local server's
      // WSDL.
      environment.putResource("SHOP_PARTNER_WSDL", "http://127.0.0.1:" + soap.getPort() + "/clients?wsdl");
      assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_ACTIONS"), "Clients of the partner")));
      // validated before any choice, the form calls the operation it shows
      assertEquals(List.of("Cid"), clients(display, "Lyon"));
      // each choice rebuilds the parameters' fields: one city field stays, whose value is sent
      for (String choice : new String[] {"ClientsPort", "getClients"}) {
        // Each combo is found by the item it holds, in a fresh controls walk per choice, since the
        // form changes after each selection.
        gui(display, () -> select(controls(shell(display, "Clients of the partner")).stream()
            .filter(c -> c instanceof Combo && List.of(((Combo) c).getItems()).contains(choice))
            .map(c -> (Combo) c).findFirst().get(), choice));
      }
      // A single Text left means the form shows only the city field.
      assertEquals(1, gui(display, () -> texts(controls(shell(display, "Clients of the partner"))).size()));
      // the second city's clients alone
      assertEquals(List.of("Ada", "Bob"), clients(display, "Paris"));
      // the service stopped, its message tells why it is not called (the message window is modal)
      soap.stop();
      // The error message window is modal, so the click is posted with asyncExec and the test
      // polls for the message.
      display.asyncExec(() -> click(button(controls(shell(display, "Clients of the partner")), environment.translate("LY_VALIDATE"))));
      String message = null;
      for (int i = 0; i < 600 && message == null; i++) {
        Thread.sleep(100);
        // Labels of every visible shell are searched, since the message window is found by its
        // text, not its title.
        message = gui(display, () -> Arrays.stream(display.getShells()).filter(Shell::isVisible).flatMap(shell -> controls(shell).stream())
            .filter(c -> c instanceof Label && ((Label) c).getText().contains("could not be called")).map(c -> ((Label) c).getText())
            .findFirst().orElse(null));
      }
      // The message read is also the assertion message, so a failure shows what was found.
      assertTrue(message != null && message.contains("Connection refused"), message);
      // ShopSwtViewsTest.closeMessage closes the modal message with its OK button.
      gui(display, () -> ShopSwtViewsTest.closeMessage(display, environment.translate("LY_OK")));
    } finally {
      // Stopped again in finally so the server stops even when an assertion fails first; on
      // success stop runs twice.
      soap.stop();
    }
  }

  @Test
  void aUsersPreferencesAreAllListedAgainAfterAnotherUsersLoginAndTwoTickedAreDeleted() throws Exception {
    Shell main = start();
    LyEnvironment environment = LyApplication.getApplication("shop").getEnvironment();
    Display display = Display.getDefault();
    String menu = environment.translate("LY_MENU_DISPLAY");
    // alice logs in, then bob, then alice again; each types the user name as both login fields.
    String[] users = {"alice", "bob", "alice"};
    for (int u = 0; u < users.length; u++) {
      String user = users[u];
      // Log in is an item of the translated File menu.
      assertTrue(gui(display, () -> choose(main, environment.translate("LY_MENU_FILE"), "Log in")));
      gui(display, () -> {
        List<Control> login = controls(shell(display, "Log in"));
        type(texts(login).get(0), user);
        type(texts(login).get(1), user);
        return click(button(login, environment.translate("LY_VALIDATE")));
      });
      // alice's first login: two preferences saved, the first one chosen in the title bar
      for (int i = 1; u == 0 && i <= 2; i++) {
        String name = "alice" + i;
        assertTrue(gui(display, () -> choose(main, menu, "Preferences", "Save...")));
        gui(display, () -> {
          List<Control> save = controls(shell(display, environment.translate("LY_ACTION_SAVE_PREFERENCE")));
          type(texts(save).get(0), name);
          return click(button(save, environment.translate("LY_VALIDATE")));
        });
      }
      if (u == 0) {
        // Choosing alice1 in the title bar combo makes it the current preference before bob logs
        // in.
        gui(display, () -> select(preferences(main), "alice1"));
      }
    }
    // alice again after bob: both listed, both ticked in Delete... and deleted
    assertEquals(List.of(environment.translate("LY_ALL"), "alice1", "alice2"), gui(display, () -> List.of(preferences(main).getItems())));
    assertTrue(gui(display, () -> choose(main, menu, "Preferences", "Delete...")));
    gui(display, () -> {
      List<Control> delete = controls(shell(display, environment.translate("LY_ACTION_DELETE_PREFERENCE")));
      for (String name : new String[] {"alice1", "alice2"}) {
        // Each preference is a button labelled with its name; the Selection event makes the form
        // record the tick.
        Button preference = button(delete, name);
        preference.setSelection(true);
        preference.notifyListeners(SWT.Selection, new Event());
      }
      return click(button(delete, environment.translate("LY_VALIDATE")));
    });
    // The preference directory on disk must be empty, showing both files were deleted;
    // try-with-resources closes the directory stream.
    try (var files = java.nio.file.Files.list(java.nio.file.Path.of(environment.getFile("LY_USER_PREFERENCE_DIR")))) {
      assertEquals(List.of(), files.toList());
    }
    // Only the all entry remains in the combo after the deletion.
    assertEquals(List.of(environment.translate("LY_ALL")), gui(display, () -> List.of(preferences(main).getItems())));
  }

  @Test
  void theDisplayMenusPreferencesStayAfterAnItemIsInsertedAtItsTopAndGoWhenRemoved() throws Exception {
    Shell main = start();
    LyEnvironment environment = LyApplication.getApplication("shop").getEnvironment();
    Display display = Display.getDefault();
    String menu = environment.translate("LY_MENU_DISPLAY");
    // Finds, in the menu bar of the main table's frame, the LyMenu whose translated label is the
    // Display menu's; null if none.
    LyMenu displayMenu = gui(display, () -> {
      LyMenuBar bar = ((LyFrame) table().getView()).getMenuBar();
      for (int i = 0; i < bar.getMenuCount(); i++) {
        if (menu.equals(environment.translate(bar.getMenu(i).getLabel()))) {
          return bar.getMenu(i);
        }
      }
      return null;
    });
    // an item inserted at its top rebuilds the menu: its Preferences sub-menu is still there, with its items
    gui(display, () -> {
      // Inserting at index 0 puts the new item above every existing entry of the menu.
      displayMenu.insertItem(new LyItem("shop_first", "First"), 0);
      return true;
    });
    // The first call guards against null before the second reads the sub-menu's item count.
    assertTrue(gui(display, () -> preferencesMenu(main, menu) != null && preferencesMenu(main, menu).getMenu().getItemCount() > 0));
    // the Preferences sub-menu removed: its entry goes with it
    LyMenu preferences = gui(display, () -> {
      // Components are searched for a sub-menu whose translated label is Preferences.
      for (int i = 0; i < displayMenu.getComponentCount(); i++) {
        if (displayMenu.getComponent(i) instanceof LyMenu
            && "Preferences".equals(environment.translate(((LyMenu) displayMenu.getComponent(i)).getLabel()))) {
          return (LyMenu) displayMenu.getComponent(i);
        }
      }
      return null;
    });
    gui(display, () -> {
      // Removing the LyMenu must also remove its SWT entry, which the next assertion checks.
      displayMenu.removeMenu(preferences);
      return true;
    });
    assertTrue(gui(display, () -> preferencesMenu(main, menu) == null));
  }

  /** The Preferences entry of the menu of the label in the shell's menu bar, or null. */
  private static MenuItem preferencesMenu(Shell shell, String menu) {
    // Only the top menu with the given label is searched; any other top menu yields an empty
    // array.
    for (MenuItem top : shell.getMenuBar().getItems()) {
      for (MenuItem sub : menu.equals(top.getText()) ? top.getMenu().getItems() : new MenuItem[0]) {
        if ("Preferences".equals(sub.getText())) {
          return sub;
        }
      }
    }
    return null;
  }

  /** The list of the preferences in the title bar of the main window. */
  private static Combo preferences(Shell main) {
    // The first Combo in the main window's widget tree is taken as the preferences list.
    return (Combo) controls(main).stream().filter(c -> c instanceof Combo).findFirst().get();
  }

  /** Types the city in the form of the partner's clients and validates it; the names its table lists. */
  private static List<Object> clients(Display display, String city) {
    gui(display, () -> {
      List<Control> form = controls(shell(display, "Clients of the partner"));
      type(texts(form).get(0), city);
      return click(button(form, LyApplication.getApplication("shop").getEnvironment().translate("LY_VALIDATE")));
    });
    // The last LyTableController in the session is taken as the clients table the validation
    // opened.
    LySession session = (LySession) LyApplication.getApplication("shop").getSession(0);
    LyAreaController clients = null;
    for (int i = 0; i < session.getControllerCount(); i++) {
      if (session.getController(i) instanceof LyTableController) {
        clients = (LyAreaController) session.getController(i);
      }
    }
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < clients.getContent().getSize(); i++) {
      // Each client's "name" value, in table order.
      names.add(clients.getContent().getObject(i).getValue("name"));
    }
    return names;
  }

  /** Starts the example in SWT with the customers of the names (ids 1, 2..., Bob WHOLESALE); its main window. */
  private static Shell start(String... names) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LyClassInfo customer = application.getClassInfo("customer");
    // Ids start at 1 and rise by one for each name given.
    int id = 1;
    for (String name : names) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      object.setValue("customer_id", Integer.valueOf(id++));
      object.setValue("customer_name", name);
      // Only the name Bob gets WHOLESALE; every other name is RETAIL.
      object.setValue("customer_category", "Bob".equals(name) ? "WHOLESALE" : "RETAIL");
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    }
    Display display = Display.getDefault();
    return gui(display, () -> shell(display, "Customers"));
  }

  /** The table of the main window. */
  private static LyAreaController table() {
    LySession session = (LySession) LyApplication.getApplication("shop").getSession(0);
    // Controller 0 of session 0 is the main window's table.
    return (LyAreaController) session.getController(0);
  }

  private static String selected() {
    // Reads the first selected object; an empty selection makes getObject fail.
    return (String) gui(Display.getDefault(), () -> table().getSelection().getObject(0).getValue("customer_name"));
  }

  private static List<Object> names() {
    return gui(Display.getDefault(), () -> {
      List<Object> names = new ArrayList<>();
      for (int i = 0; i < table().getContent().getSize(); i++) {
        names.add(table().getContent().getObject(i).getValue("customer_name"));
      }
      return names;
    });
  }

  /** Selects the item of the combo that contains the text, as a user does. */
  static boolean select(Combo combo, String text) {
    // Each item containing the text is selected and gets its own Selection event, so with several
    // matches the last one stays selected; it returns true to serve as a gui task.
    for (int i = 0; i < combo.getItemCount(); i++) {
      if (combo.getItem(i).contains(text)) {
        combo.select(i);
        combo.notifyListeners(SWT.Selection, new Event());
      }
    }
    return true;
  }

  /** Chooses the item of the label in the sub-menu of the label of the menu of the shell's menu bar. */
  static boolean choose(Shell shell, String menu, String subMenu, String item) {
    // Returns false when the menu, sub-menu or item is not found; a sub-menu entry without a menu
    // is skipped.
    for (MenuItem top : shell.getMenuBar().getItems()) {
      if (menu.equals(top.getText())) {
        for (MenuItem sub : top.getMenu().getItems()) {
          if (subMenu.equals(sub.getText()) && sub.getMenu() != null) {
            for (MenuItem last : sub.getMenu().getItems()) {
              if (item.equals(last.getText())) {
                last.notifyListeners(SWT.Selection, new Event());
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  static <T> T gui(Display display, Supplier<T> task) {
    // The list carries the result out of the Runnable, which cannot assign a local; syncExec
    // blocks until the task has run on the display thread.
    List<T> result = new ArrayList<>();
    display.syncExec(() -> result.add(task.get()));
    // A null returned by the task is held in the list and returned as null.
    return result.get(0);
  }

  /** The visible shell of the title, or of the title followed by its class ("Create : customer"). */
  static Shell shell(Display display, String title) {
    for (Shell shell : display.getShells()) {
      // Only visible shells count; the first match in getShells order is returned.
      if (shell.isVisible() && (title.equals(shell.getText()) || shell.getText().startsWith(title + " : "))) {
        return shell;
      }
    }
    return null;
  }

  static List<Control> controls(Control control) {
    // Depth-first: the control itself comes first, then each child's subtree in order.
    List<Control> all = new ArrayList<>();
    all.add(control);
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        all.addAll(controls(child));
      }
    }
    return all;
  }

  /** Chooses the item of the label in the menu of the label of the shell's menu bar; whether it is there. */
  static boolean choose(Shell shell, String menu, String item) {
    for (MenuItem top : shell.getMenuBar().getItems()) {
      if (menu.equals(top.getText())) {
        for (MenuItem sub : top.getMenu().getItems()) {
          // an item's label may tell of its object: "Undo : Modify : customer : 1"
          if (item.equals(sub.getText()) || sub.getText().startsWith(item + " : ")) {
            sub.notifyListeners(SWT.Selection, new Event());
            return true;
          }
        }
      }
    }
    return false;
  }

  static List<Text> texts(List<Control> controls) {
    List<Text> texts = new ArrayList<>();
    // Keeps the tree order, so index 0 is the first text field met in the walk.
    controls.stream().filter(c -> c instanceof Text).forEach(c -> texts.add((Text) c));
    return texts;
  }

  static Button button(List<Control> controls, String label) {
    // get throws NoSuchElementException when no button has that label.
    return (Button) controls.stream().filter(c -> c instanceof Button && label.equals(((Button) c).getText()))
        .findFirst().get();
  }

  static void type(Text text, String value) {
    text.setText(value);
    // setText alone does not tell the form; FocusOut makes it take the value as if the user left
    // the field.
    text.notifyListeners(SWT.FocusOut, new Event());
  }

  static boolean click(Button button) {
    // Returns true so a click can end a gui task.
    button.notifyListeners(SWT.Selection, new Event());
    return true;
  }
}
