/*
 * Drives the example application in its Swing view through the real components of its windows.
 * Each test starts LyMain on the swing ini, keeps the application, its session and the customer
 * class, then clicks menus, tools, popups and form fields on the event thread, and checks the
 * results through fresh LyClassWorkSpace reads or the files written. The helpers build on one
 * another: walk flattens a component tree, and find, button, showing and text search it. type,
 * click, item and choose act like a user, while await, shows and validateShows poll for modal
 * windows opened through invokeLater, and controller returns the session's newest controller of a
 * class. Several tests restart the application with a subclass of the model by rewriting the
 * model's class name in the ini.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import eu.w4.ae.control.LyComplexTableController;
import eu.w4.ae.control.LyGanttController;
import eu.w4.ae.control.LyMapController;
import eu.w4.ae.control.LyTreemapController;
import eu.w4.service.ServiceContext;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyMain;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyChartController;
import leon.control.LyChooseFieldsController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyExportController;
import leon.control.LyFilterController;
import leon.control.LyFindController;
import leon.control.LyFormController;
import leon.control.LyGraphicalChartController;
import leon.control.LyImportTableController;
import leon.control.LyLoginController;
import leon.control.LyMailController;
import leon.control.LyPanelController;
import leon.control.LyPrintPdfController;
import leon.control.LySelectFileController;
import leon.control.LySortWizardController;
import leon.control.LyTableController;
import leon.control.LyUserInputController;
import leon.control.LyXRefAreaController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCell;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyLine;
import leon.view.LyLink;
import leon.view.event.LyActionDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.view.win.swing.LySwingComponent;
import leon.view.win.swing.LySwingIcon;
import leon.view.win.swing.LySwingInterval;
import leon.view.win.swing.LySwingMapNode;
import leon.view.win.swing.LySwingViewManager;
import leon.view.win.swing.component.LyAbstractGanttPanelManager;
import leon.view.win.swing.component.LyGanttElement;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJFormattedInput;
import leon.view.win.swing.component.LyJGanttScrollPane;
import leon.view.win.swing.component.LyJMultiLineLabel;
import leon.view.win.swing.component.LyJMultiSelector;
import leon.view.win.swing.component.LyJTreeElement;
import leon.view.win.swing.map.LyAbstractMapComponentManager;
import leon.view.win.swing.map.LyMapElement;
import leon.view.win.swing.map.LyMapPanel;

import standin.report.StandInReportServer;
import standin.soap.StandInSoapServer;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import net.miginfocom.swing.MigLayout;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Job 2: LyMain starts the example in the Swing view (shop-swing.ini); the test drives the real
 * Swing components of its windows under a display (skipped without one).
 */
@Timeout(60)
class ShopSwingTest {
  /**
   * The application LyMain registered as "shop". Tests that restart with another model store the
   * new one here, so label, names and customers use it.
   */
  private LyApplication application;
  /**
   * Session 0 of the application, whose main frame shows the customers' table; controller and
   * choose scan its controllers, starting from the newest.
   */
  private LySession session;
  /**
   * The customer class of the current application, used by view, create, customers and names. It
   * is reassigned after a restart because the new application has its own class infos.
   */
  private LyClassInfo customer;
  /**
   * The swing ini from Shop.ini("swing"); some tests rewrite its model class name in place before
   * they restart.
   */
  private Path ini;

  @BeforeEach
  void start() throws Exception {
    // Aborts before anything is started, so on a machine without a display no application is left
    // to close.
    assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
    ini = Shop.ini("swing");
    // main returns once the session and its main frame are open, so the lookups below find them.
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
  }

  @AfterEach
  void close() throws Exception {
    // the windows are disposed on the event thread
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
  }

  @Test
  void opensTheTableOfTheCustomersInTheMainFrame() throws Exception {
    assertTrue(session.getViewManager() instanceof LySwingViewManager);
    List<String> columns = new ArrayList<>();
    List<String> actions = new ArrayList<>();
    // Components are read on the event thread, and invokeAndWait makes the lists filled inside
    // complete before the assertions run.
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      // the root action (mark 13) opens a frame, its menu bar with the table's actions
      JMenuBar menuBar = ((JFrame) SwingUtilities.getWindowAncestor(table)).getJMenuBar();
      for (int i = 0; i < menuBar.getMenuCount(); i++) {
        for (Component item : menuBar.getMenu(i).getMenuComponents()) {
          // Separators are kept as null entries, so the list holds one element for each menu
          // component.
          actions.add(item instanceof AbstractButton ? ((AbstractButton) item).getText() : null);
        }
      }
      for (int i = 0; i < table.getColumnCount(); i++) {
        columns.add(table.getColumnName(i));
      }
    });
    // containsAll, because the table may show further columns, such as the orders field, and the
    // test does not fix their order.
    assertTrue(columns.containsAll(List.of("customer_id", "customer_name", "customer_since", "customer_category")),
        columns.toString());
    assertTrue(actions.containsAll(List.of("Create", "Modify", "Delete")), actions.toString());
  }

  @Test
  void theArrowKeysInTheEmptyTableOfTheCustomersSelectNoRow() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      // Each key is dispatched straight to the table, so the table's key handling runs without the
      // table holding focus, on the same model with no rows.
      for (int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_UP}) {
        // before, the key's action selected row -1 or 0 of the empty table and threw
        table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
      }
      // With no rows, neither key may select anything, so the selection stays at -1.
      assertEquals(-1, table.getSelectedRow());
    });
  }

  @Test
  void theToolsOfTheTableCreateAndDeleteACustomer() throws Exception {
    // Created through the data layer, not the form, so the table already lists one row when the
    // tools are used.
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    // The Create tool only opens the creation form; waiting for its Validate button shows that the
    // window is up, and nothing is stored because Validate is not clicked.
    SwingUtilities.invokeAndWait(() -> tool("Create").doClick());
    assertNotNull(await(label("LY_VALIDATE")));
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    // invokeLater, because Delete opens a modal question that would block an invokeAndWait until
    // it is answered.
    SwingUtilities.invokeLater(() -> tool("Delete").doClick());
    AbstractButton yes = await(label("LY_YES"));
    // The question names the object by its action and its id, 8 here.
    assertTrue(text(SwingUtilities.getWindowAncestor(yes)).contains("Delete : 8"));
    SwingUtilities.invokeAndWait(yes::doClick);
    // Read again through a fresh workspace, so the count shows what is stored after Yes.
    assertEquals(0, customers().getSize());
  }

  @Test
  void theCreationFormStoresTheCustomerTyped() throws Exception {
    // create opens the empty creation form through invokeAction and returns its controller, whose
    // field views type and button then reach.
    LyFormController form = create();
    SwingUtilities.invokeAndWait(() -> {
      type(view(form, "customer_id"), "7");
      type(view(form, "customer_name"), "Ada");
      type(view(form, "customer_since"), "01/02/2020");
      // The category is chosen by clicking the option button labelled WHOLESALE inside the field's
      // view. Validate runs in the same event-thread task, after every typed field has had its
      // focus-lost event.
      button(view(form, "customer_category"), "WHOLESALE").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    LyClassWorkSpace customers = customers();
    assertEquals(1, customers.getSize());
    // Compared as a Number, since the stored id may come back as any numeric type.
    assertEquals(7, ((Number) customers.getObject(0).getValue("customer_id")).intValue());
    assertEquals("Ada", customers.getObject(0).getValue("customer_name"));
    assertNotNull(customers.getObject(0).getValue("customer_since"));
    // the index of the option, as the data path stores it, found by the option's value
    assertEquals(Short.valueOf((short) 1), customers.getObject(0).getValue("customer_category"));
    // The filter gives the option's value WHOLESALE, while the field stores index 1; exactly one
    // match shows that the filter finds the stored index from the value.
    LyFilter wholesale = new LyFilter(LyFilter.Type.AND);
    wholesale.addElement(new LyFilterExpression(customer.getFieldInfo("customer_category"),
        LyFilterExpression.Condition.EQUALS, "WHOLESALE"));
    assertEquals(1, new LyClassWorkSpace(new LyDataSession(application), customer, wholesale, null, false).getSize());
  }

  /** The example's model, a customer's name given by default. */
  public static class NamedModel extends ShopModel {
    @Override
    protected void createInfos() {
      // super comes first, so the customer_name info exists when getInfo looks it up.
      super.createInfos();
      setDefault((LyTextFieldInfo) getInfo("customer_name"), "Unnamed");
    }
  }

  @Test
  void anObjectUpdateOfTheCreationFormGivesItsObjectTheValuesShown() throws Exception {
    // The running application is closed first, so the main below registers a new "shop" built with
    // NamedModel.
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    // Replaces ShopModel's class name in the ini with NamedModel's; the file stays rewritten for
    // the rest of this test.
    Files.writeString(ini, Files.readString(ini).replace(ShopModel.class.getName(), NamedModel.class.getName()));
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
    // Created with an id only, so its name can come only from the form's default.
    LyObject nameless = new LyObject(customer, new LyValueSet(customer));
    nameless.setValue("customer_id", Integer.valueOf(8));
    assertEquals(LyResponse.Status.COMPLETED, nameless.create().getStatus());
    LyCreateController form = (LyCreateController) create();
    // Both calls touch the form's components, so they run on the event thread. setObjectInternal
    // makes the form hold this object, and updateObject gives the object the values the form
    // shows.
    SwingUtilities.invokeAndWait(() -> {
      // the form holding the customer without a name shows the default one
      form.setObjectInternal(nameless);
      form.updateObject(null);
    });
    assertEquals("Unnamed", nameless.getValue("customer_name"));
  }

  @Test
  void theCreationFormOfAnOrderLinksItToTheCustomerChosen() throws Exception {
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    // choose clicks the menu item, then returns the area controller whose action has that name;
    // here that is the order's creation form.
    LyClassInfo order = application.getClassInfo("order");
    // the main frame's Orders > New order
    LyFormController form = (LyFormController) choose("SHOP_MENU_ORDERS", "New order");
    SwingUtilities.invokeAndWait(() -> {
      // The order's fields belong to the order class, so the three-argument view is used; the
      // two-argument one looks fields up on customer.
      type(view(form, order, "order_id"), "10");
      type(view(form, order, "order_date"), "01/02/2020");
      type(view(form, order, "order_amount"), "12.5");
      // the empty entry, then the customer
      JComboBox<?> customers = find(view(form, order, "order_customer"), JComboBox.class);
      // Two entries: the empty one first, then the single stored customer, so index 1 is that
      // customer.
      assertEquals(2, customers.getItemCount());
      customers.setSelectedIndex(1);
      showing(label("LY_VALIDATE")).doClick();
    });
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application), order, null, null, false);
    assertEquals(1, orders.getSize());
    // The link is stored as the chosen customer's object id.
    assertEquals(ada.getObjectId(), orders.getObject(0).getValue("order_customer"));
    // Orders > Orders: the table of the orders lists it
    LyController table = choose("SHOP_MENU_ORDERS", "Orders");
    assertTrue(table instanceof LyTableController);
    // The table reads the stored orders, so its size counts the order just validated.
    assertEquals(1, ((LyTableController) table).getContent().getSize());
  }

  @Test
  void aFieldDemandOfAnActionAndItsClassOpensTheActionOnThatClass() throws Exception {
    LyClassInfo order = application.getClassInfo("order");
    // The demand below is sent through invokeLater because it opens a new window from the event
    // thread; the test then polls for that window rather than blocking.
    LyFormController form = (LyFormController) choose("SHOP_MENU_ORDERS", "New order");
    // the order's customer field asked for the creation of a customer: "_create::customer"
    SwingUtilities.invokeLater(() -> form.getFieldController(order.getFieldInfo("order_customer"))
        .actionDemand(new LyActionDemand(1, LyAction.ID_CREATE + "::customer")));
    // Polls every 100 ms for up to 50 rounds, about 5 s. At first the order form is itself the
    // newest LyFormController, so only a form whose class is customer ends the loop.
    LyFormController created = null;
    for (int i = 0; i < 50 && created == null; i++) {
      Thread.sleep(100);
      LyFormController last = controller(LyFormController.class);
      created = last != null && last.getClassInfo() == customer ? last : null;
    }
    assertNotNull(created);
  }

  @Test
  void theMenusOfTheMainFrameOpenTheGanttMapTreemapAndComplexTable() throws Exception {
    // Each item must open an area controller named after it; choose returns null otherwise, and
    // the instanceof then fails.
    assertTrue(choose("SHOP_MENU_ORDERS", "Gantt chart") instanceof LyGanttController);
    assertTrue(choose("SHOP_MENU_ORDERS", "Map") instanceof LyMapController);
    assertTrue(choose("SHOP_MENU_ORDERS", "Treemap") instanceof LyTreemapController);
    assertTrue(choose("LY_MENU_ACTIONS", "Customers (complex table)") instanceof LyComplexTableController);
  }

  @Test
  void theExportOfTheActionsMenuWritesTheCustomersInTheFileTyped() throws Exception {
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    LyObject bob = new LyObject(customer, new LyValueSet(customer));
    bob.setValue("customer_id", Integer.valueOf(9));
    bob.setValue("customer_name", "Bob");
    assertEquals(LyResponse.Status.COMPLETED, bob.create().getStatus());
    // a row selected, "Only the selected objects" left unticked: all the rows
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    // The Export item opens the export wizard, reached through choose as its area controller.
    LyController export = choose("LY_MENU_ACTIONS", "Export");
    Path file = Files.createTempDirectory("export").resolve("customers.csv");
    // A one-element array carries the text out of the event-thread lambda, whose captured locals
    // must be effectively final.
    String[] labels = new String[1];
    // text joins every multi-line label of the wizard's window and ends each with a newline, which
    // is why the expected captions are separated by \n.
    SwingUtilities.invokeAndWait(() -> {
      // the wizard's captions, in plain text
      labels[0] = text(SwingUtilities.getWindowAncestor(component(export, LyExportController.SELECT_FILE)));
      type(component(export, LyExportController.SELECT_FILE), file.toString());
      showing(label("LY_VALIDATE")).doClick();
    });
    assertTrue(labels[0].contains("Fields to export :\nField separator * :\nValue separator * :\nFormat * :\nFile * :"),
        labels[0]);
    // A header line starting with # names the fields separated by ;, then one line per customer.
    // The unset date, category and orders give empty values, so each row ends in three separators.
    // Both rows are written although only row 0 was selected.
    assertEquals(List.of("#customer_id;customer_name;customer_since;customer_category;customer_orders", "8;Ada;;;", "9;Bob;;;"),
        Files.readAllLines(file));
  }

  @Test
  void theImportOfTheActionsMenuCreatesTheCustomersOfTheFileChosen() throws Exception {
    Path file = Files.createTempDirectory("import").resolve("customers.csv");
    // Uses the same header layout the export writes; one row carries a date and a category, the
    // other only a category.
    Files.write(file, List.of("#customer_id;customer_name;customer_since;customer_category;customer_orders",
        "4;Dan;02/01/2021;RETAIL;", "5;Eve;;WHOLESALE;"));
    LyController wizard = choose("LY_MENU_ACTIONS", "Import");
    SwingUtilities.invokeAndWait(() -> {
      // The wizard's file field has the id _importFile.
      type(component(wizard, "_importFile"), file.toString());
      showing(label("LY_VALIDATE")).doClick();
    });
    // the objects read in the import table, imported all, then committed
    LyImportTableController table = controller(LyImportTableController.class);
    // Validate only reads the file into the import table; nothing is stored until the second step.
    assertEquals(2, table.getContent().getSize());
    SwingUtilities.invokeAndWait(() -> {
      showing(label("LY_IMPORT_ALL")).doClick();
      // Import all moves both objects read into the import, and the next Validate commits them;
      // names then reads them back from the store.
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(List.of("Dan", "Eve"), names());
  }

  @Test
  void thePrintToPdfOfTheActionsMenuWritesAPageByCustomerInTheFileChosen() throws Exception {
    for (String name : new String[] {"Ada", "Bob"}) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      // Each id is the name's length plus its first character: 3 + 'A' (65) = 68 and 3 + 'B' (66)
      // = 69, so the two customers get distinct ids.
      object.setValue("customer_id", Integer.valueOf(name.length() + name.charAt(0)));
      object.setValue("customer_name", name);
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    }
    // click rather than choose, since the controller needed is the file selection the print opens,
    // looked up next by its class.
    click("LY_MENU_ACTIONS", "Print to PDF");
    LySelectFileController choice = controller(LySelectFileController.class);
    Path pdf = Files.createTempDirectory("print").resolve("customers.pdf");
    SwingUtilities.invokeAndWait(() -> {
      // The window holding the path field shows the caption that asks for the PDF file.
      assertTrue(text(SwingUtilities.getWindowAncestor(component(choice, "__selectedPath"))).contains("Choose the PDF file"));
      type(component(choice, "__selectedPath"), pdf.toString());
      showing(label("LY_VALIDATE")).doClick();
    });
    // the print runs on the event thread once the file is chosen
    for (int i = 0; i < 50 && (!Files.exists(pdf) || !new String(Files.readAllBytes(pdf), "ISO-8859-1").contains("%%EOF")); i++) {
      // Polls every 100 ms for up to 50 rounds, until the file exists and contains the %%EOF
      // trailer that ends a complete PDF.
      Thread.sleep(100);
    }
    // ISO-8859-1 maps each byte to exactly one char, so the binary file decodes whole and the
    // markers can be searched as text.
    String document = new String(Files.readAllBytes(pdf), "ISO-8859-1");
    assertTrue(document.startsWith("%PDF"));
    // Counts page objects: "/Type /Page" with any whitespace between, where the negative lookahead
    // leaves out the /Pages tree node. One page per customer gives 2.
    assertEquals(2, Pattern.compile("/Type\\s*/Page(?!s)").matcher(document).results().count());
  }

  @Test
  void aPrintToPdfAsAListWritesTheCustomersOnAPage() throws Exception {
    for (String name : new String[] {"Ada", "Bob"}) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      object.setValue("customer_id", Integer.valueOf(name.length() + name.charAt(0)));
      object.setValue("customer_name", name);
      // Bob's date is left empty
      if (name.equals("Ada"))
        object.setValue("customer_since", new Date(1577836800000L));
      object.setValue("customer_category", "RETAIL");
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    }
    click("LY_MENU_ACTIONS", "Print to PDF");
    // Switched to a list before the file is chosen, since the print starts as soon as the file is
    // validated.
    controller(LyPrintPdfController.class).setByList(true);
    LySelectFileController choice = controller(LySelectFileController.class);
    Path pdf = Files.createTempDirectory("print").resolve("customers.pdf");
    SwingUtilities.invokeAndWait(() -> {
      type(component(choice, "__selectedPath"), pdf.toString());
      showing(label("LY_VALIDATE")).doClick();
    });
    for (int i = 0; i < 50 && (!Files.exists(pdf) || !new String(Files.readAllBytes(pdf), "ISO-8859-1").contains("%%EOF")); i++) {
      Thread.sleep(100);
    }
    // before, the page number was drawn on the page's graphics already disposed, and an empty date's short name threw
    String document = new String(Files.readAllBytes(pdf), "ISO-8859-1");
    assertTrue(document.contains("%%EOF"));
    // In list mode both customers share one page, where the test above printed one page each.
    assertEquals(1, Pattern.compile("/Type\\s*/Page(?!s)").matcher(document).results().count());
  }

  @Test
  void aSecondPrintToPdfOffersTheFileChosenByTheFirst() throws Exception {
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    click("LY_MENU_ACTIONS", "Print to PDF");
    LySelectFileController first = controller(LySelectFileController.class);
    Path pdf = Files.createTempDirectory("print").resolve("customers.pdf");
    SwingUtilities.invokeAndWait(() -> {
      type(component(first, "__selectedPath"), pdf.toString());
      // The first print's file choice ends with this path.
      showing(label("LY_VALIDATE")).doClick();
    });
    click("LY_MENU_ACTIONS", "Print to PDF");
    LySelectFileController second = controller(LySelectFileController.class);
    String[] offered = new String[1];
    // The path field's text component already holds the offered path when the second file window
    // opens.
    SwingUtilities.invokeAndWait(() -> offered[0] = find(component(second, "__selectedPath"), JTextComponent.class).getText());
    // before, the second choice started empty
    assertEquals(pdf.toString(), offered[0]);
  }

  @Test
  void theGraphicalChartOfTheOrdersMenuDrawsTheAmountsByCustomer() throws Exception {
    LyClassInfo order = application.getClassInfo("order");
    // One counter numbers customers and orders alike: the first customer gets 1 and its orders 2
    // and 3, and the second customer gets 4 and its order 5.
    int id = 1;
    for (Object[] amounts : new Object[][] {{"Ada", 10.0, 20.0}, {"Bob", 5.0}}) {
      LyObject buyer = new LyObject(customer, new LyValueSet(customer));
      buyer.setValue("customer_id", Integer.valueOf(id++));
      buyer.setValue("customer_name", amounts[0]);
      assertEquals(LyResponse.Status.COMPLETED, buyer.create().getStatus());
      // The entries after the name are that customer's order amounts.
      for (int i = 1; i < amounts.length; i++) {
        LyObject bought = new LyObject(order, new LyValueSet(order));
        bought.setValue("order_id", Integer.valueOf(id++));
        bought.setValue("order_amount", amounts[i]);
        bought.setValue("order_customer", buyer.getObjectId());
        assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
      }
    }
    assertTrue(choose("SHOP_MENU_ORDERS", "Amounts by customer") instanceof LyGraphicalChartController);
    List<Number> sums = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      // Row 0 is the single series and each column is one customer, in the chart's column order.
      CategoryDataset data = showing(ChartPanel.class).getChart().getCategoryPlot().getDataset();
      for (int column = 0; column < data.getColumnCount(); column++) {
        sums.add(data.getValue(0, column));
      }
      assertEquals("Amounts by customer", showing(ChartPanel.class).getChart().getTitle().getText());
    });
    // 10.0 + 20.0 = 30.0 for the first customer and 5.0 for the second.
    assertEquals(List.of(30.0, 5.0), sums);
    // the chart's Data tool shows the table of the values drawn
    List<String> cells = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : walk(SwingUtilities.getWindowAncestor(showing(ChartPanel.class)))) {
        // The chart's tools are found by their tooltips; the one whose tip contains Data opens the
        // table of the values drawn.
        if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains("Data")) {
          ((AbstractButton) c).doClick();
        }
      }
    });
    // Polls up to 5 s for the newest area controller to be the one of the action __chartDataTable,
    // then collects its cells' labels in component order: customer id 1 with sum 30, then customer
    // id 4 with sum 5.
    for (int i = 0; i < 50 && cells.isEmpty(); i++) {
      Thread.sleep(100);
      LyAreaController data = controller(LyAreaController.class);
      if (data.getAction() == application.getAction("__chartDataTable")) {
        Vector<LyCell> values = new Vector<>();
        data.getComponent().getComponents(LyCell.class, values);
        values.forEach(cell -> cells.add(cell.getLabel()));
      }
    }
    // a customer by its name (its id), the sum of its orders
    assertEquals(List.of("1", "30", "4", "5"), cells);
  }

  @Test
  void theReportOfTheActionsMenuShowsTheReportOfTheServerWithTheNamesOfTheCustomers() throws Exception {
    for (String name : new String[] {"Ada", "Bob"}) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      // Ids come from the first character: 'A' is 65 and 'B' is 66.
      object.setValue("customer_id", Integer.valueOf(name.charAt(0)));
      object.setValue("customer_name", name);
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    }
    // Port 0 lets the report server bind any free port; getUrl gives the address the Report action
    // must call.
    StandInReportServer server = new StandInReportServer(0);
    try {
      // Set before the action is chosen, so the controller finds this host when it asks for the
      // report.
      application.getEnvironment().putResource("LY_REPORT_HOST", server.getUrl());
      LyController report = choose("LY_MENU_ACTIONS", "Report");
      String[] page = new String[1];
      SwingUtilities.invokeAndWait(() -> page[0] = find(((LySwingComponent) report.getView().getInternalView())
          .getComponent(), JEditorPane.class).getText());
      // The page must name the report design and list both names in either order; (?s) lets .
      // cross the page's newlines.
      assertTrue(page[0].contains("customers.rptdesign") && page[0].matches("(?s).*names.*(Ada, Bob|Bob, Ada).*"), page[0]);
    } finally {
      // The finally stops the server even when an assertion fails.
      server.stop();
    }
  }

  @Test
  void theChartWizardOfTheActionsMenuListsTheKindsOfChart() throws Exception {
    LyController chart = choose("LY_MENU_ACTIONS", "Chart");
    List<Object> kinds = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      // The chart kinds are the elements of the list inside the wizard's graph type field.
      JList<?> list = find(component(chart, LyChartController.SELECT_GRAPH_TYPE), JList.class);
      for (int i = 0; i < list.getModel().getSize(); i++) {
        kinds.add(list.getModel().getElementAt(i));
      }
    });
    // containsAll, since the list may offer more kinds than the three checked.
    assertTrue(kinds.containsAll(List.of("Stacked bars", "Bars", "Pie")), kinds.toString());
  }

  @Test
  void theOrdersWindowPrintsTheSelectedOrdersThroughTheModelsToHtmlAndRtf() throws Exception {
    LyClassInfo order = application.getClassInfo("order");
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(1));
    ada.setValue("customer_name", "Ada");
    ada.setValue("customer_since", new Date(1577836800000L));
    ada.setValue("customer_category", "RETAIL");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    // Three orders, 10, 11 and 12, with amounts id * 2 (20, 22 and 24), all linked to the one
    // customer.
    for (int id = 10; id <= 12; id++) {
      LyObject bought = new LyObject(order, new LyValueSet(order));
      bought.setValue("order_id", Integer.valueOf(id));
      bought.setValue("order_amount", Double.valueOf(id * 2));
      bought.setValue("order_customer", ada.getObjectId());
      assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    }
    // Orders > Orders: its window, two orders selected, its Actions > Print to HTML, Print to RTF
    LyController orders = choose("SHOP_MENU_ORDERS", "Orders");
    // The orders window is a JFrame with a menu bar of its own, so its own Actions menu is
    // clicked, not the main frame's.
    JFrame frame = (JFrame) ((LySwingComponent) orders.getView().getInternalView()).getComponent();
    // Rows 0 and 1 are selected, so only orders 10 and 11 are printed.
    SwingUtilities.invokeAndWait(() -> find(frame, JTable.class).setRowSelectionInterval(0, 1));
    // Each kind writes one file per selected order into the temporary directory, named order0 and
    // order1 after the order's place in the selection.
    Path output = Path.of(System.getProperty("java.io.tmpdir"));
    for (String kind : new String[] {"HTML", "RTF"}) {
      click(frame, "LY_MENU_ACTIONS", "Print to " + kind);
      String extension = kind.toLowerCase();
      assertTrue(Files.readString(output.resolve("order0." + extension)).contains("Order 10"));
      assertTrue(Files.readString(output.resolve("order1." + extension)).contains("Order 11"));
      // The model also prints the name of the linked customer.
      assertTrue(Files.readString(output.resolve("order1." + extension)).contains("Customer: Ada"));
    }
    assertTrue(Files.readString(output.resolve("order0.rtf")).startsWith("{\\rtf1"));
    // a model that does not exist: the controller's message
    Path models = Path.of(application.getEnvironment().getEnv("LY_APP_DIR"), "models");
    // Deleting the HTML model from the application's models folder makes the next HTML print fail.
    Files.delete(models.resolve("order.html.vm"));
    // shows runs the click later, closes the modal message and returns its text.
    String message = shows(() -> item(frame, "LY_MENU_ACTIONS", "Print to HTML").doClick());
    assertTrue(message.contains("can't be printed through the model") && message.contains("order.html.vm"), message);
  }

  @Test
  void theSettingFormModifiesTheCustomer() throws Exception {
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    ada.setValue("customer_since", new Date(1577836800000L));
    ada.setValue("customer_category", "RETAIL");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    // Invokes the set action on a list holding the one customer, which opens its setting form
    // directly instead of going through a menu.
    LyFormController form = (LyFormController) session.invokeAction(null,
        (LyAction) application.getInfo(LyAction.ID_SET), customer, new LySimpleObjectList(ada), true);
    SwingUtilities.invokeAndWait(() -> {
      type(view(form, "customer_name"), "Bea");
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(List.of("Bea"), names());
  }

  @Test
  void theEditMenuUndoesAndRedoesTheModificationOfACustomer() throws Exception {
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    ada.setValue("customer_since", new Date(1577836800000L));
    ada.setValue("customer_category", "RETAIL");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    // the row selected, Actions > Modify, the name typed and validated
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    // Modify acts on the selected row, and choose returns its form.
    LyFormController form = (LyFormController) choose("LY_MENU_ACTIONS", "Modify");
    SwingUtilities.invokeAndWait(() -> {
      type(view(form, "customer_name"), "Bea");
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(List.of("Bea"), names());
    // item matches Undo and Redo by prefix, since their texts go on to name the change they undo
    // or redo.
    click("LY_MENU_EDITION", "Undo");
    assertEquals(List.of("Ada"), names());
    click("LY_MENU_EDITION", "Redo");
    assertEquals(List.of("Bea"), names());
  }

  @Test
  void theMailOfTheActionsMenuSendsTheSelectedCustomerToTheUserChosen() throws Exception {
    // A GreenMail SMTP server on a free port, started for this test only and stopped in the
    // finally.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    try {
      // the SMTP server's port, in place of the resources' SHOP_SMTP_PORT
      application.getEnvironment().putResource("SHOP_SMTP_PORT", String.valueOf(smtp.getSmtp().getPort()));
      LyObject ada = new LyObject(customer, new LyValueSet(customer));
      ada.setValue("customer_id", Integer.valueOf(8));
      ada.setValue("customer_name", "Ada");
      assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
      SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
      LyController mail = choose("LY_MENU_ACTIONS", "Send a mail");
      SwingUtilities.invokeAndWait(() -> {
        // The sender's name and address are typed and the recipients are left empty for the first
        // validation.
        type(component(mail, LyMailController.FROM_USER_NAME), "Shop");
        type(component(mail, LyMailController.FROM_MAIL_ADDRESS), "shop@shop.example");
      });
      // no recipient chosen: refused with its message, the form kept, nothing sent
      assertEquals("Recipients is mandatory.", validateShows().trim());
      // The recipients field still shows, so the refused form stayed open.
      assertTrue(component(mail, LyMailController.SELECTED_RECIPIENTS).isShowing());
      assertEquals(0, smtp.getReceivedMessages().length);
      SwingUtilities.invokeAndWait(() -> {
        // all the users moved to the recipients
        for (Component c : walk(component(mail, LyMailController.SELECTED_RECIPIENTS))) {
          // The selector's select-all button is found by the translated LY_SELECT_ALL in its
          // tooltip; clicking it moves every user to the recipients.
          if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains(label("LY_SELECT_ALL"))) {
            ((AbstractButton) c).doClick();
          }
        }
        showing(label("LY_VALIDATE")).doClick();
      });
      // Waits up to 5 s for two deliveries, one for each user select-all chose; the first message
      // then names both recipients.
      assertTrue(smtp.waitForIncomingEmail(5000, 2));
      MimeMessage message = smtp.getReceivedMessages()[0];
      assertEquals("[alice@shop.example, bob@shop.example]", List.of(message.getAllRecipients()).toString());
      // The sender appears as the name typed followed by the address in angle brackets.
      assertEquals("Shop <shop@shop.example>", message.getFrom()[0].toString());
      // The body gives the selected customer's fields as field: value.
      assertTrue(GreenMailUtil.getBody(message).contains("customer_name: Ada"), GreenMailUtil.getBody(message));
    } finally {
      smtp.stop();
    }
  }

  @Test
  void theMailOfAMailResourceNotFoundTellsItIsNotSent() throws Exception {
    // a JNDI mail resource that no naming service holds
    application.getEnvironment().putEnv("MAIL_JNDI", "java:comp/env/mail/shop");
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(8));
    ada.setValue("customer_name", "Ada");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    LyController mail = choose("LY_MENU_ACTIONS", "Send a mail");
    SwingUtilities.invokeAndWait(() -> {
      // Recipients are chosen so that validation passes the mandatory check and reaches the
      // sending, which fails on the mail resource.
      for (Component c : walk(component(mail, LyMailController.SELECTED_RECIPIENTS))) {
        if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains(label("LY_SELECT_ALL"))) {
          ((AbstractButton) c).doClick();
        }
      }
    });
    // validateShows clicks Validate and returns the text of the message window.
    assertTrue(validateShows().contains("The mail was not sent"));
  }

  @Test
  void theLoginOfTheFileMenuRefusesAWrongPasswordThenGivesTheSessionItsUser() throws Exception {
    LyController login = choose("LY_MENU_FILE", "Log in");
    SwingUtilities.invokeAndWait(() -> {
      // LyLoginController's parameter keys name the login and password fields.
      type(component(login, LyLoginController.PARAM_KEY_LOGIN), "alice");
      type(component(login, LyLoginController.PARAM_KEY_PASSWORD), "wrong");
    });
    // The wrong password leaves the session without a user.
    assertTrue(validateShows().contains("Unknown user or wrong password."));
    assertNull(session.getUser());
    SwingUtilities.invokeAndWait(() -> {
      // Only the password is typed again; the login typed earlier stays in its field.
      type(component(login, LyLoginController.PARAM_KEY_PASSWORD), "alice");
      showing(label("LY_VALIDATE")).doClick();
    });
    // The logged-in user's object carries the e-mail field of the users' data.
    assertEquals("alice@shop.example", session.getUser().getValue("user_email"));
  }

  @Test
  void theServiceOfTheActionsMenuThanksEachSelectedCustomerThenTheCustomerTypedInItsForm() throws Exception {
    for (String name : new String[] {"Ada", "Bob"}) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      // Ids 65 and 66, from the names' first characters.
      object.setValue("customer_id", Integer.valueOf(name.charAt(0)));
      object.setValue("customer_name", name);
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    }
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 1));
    // a message by customer, one after the other
    List<String> messages = new ArrayList<>();
    // invokeLater, because the service opens one modal message per selected customer and the
    // item's click returns only after they close.
    SwingUtilities.invokeLater(() -> item((JFrame) SwingUtilities.getWindowAncestor(showing(JTable.class)),
        "LY_MENU_ACTIONS", "Thank the customers").doClick());
    // Two rounds, one per selected customer. Each waits for an OK button, keeps the window's text
    // and closes it, which lets the next message show.
    for (int i = 0; i < 2; i++) {
      AbstractButton ok = await(label("LY_OK"));
      messages.add(text(SwingUtilities.getWindowAncestor(ok)).trim());
      SwingUtilities.invokeAndWait(ok::doClick);
    }
    // Sorted, since the test does not fix the order in which the customers are thanked.
    messages.sort(null);
    assertEquals(List.of("Thank you, Ada! The shop", "Thank you, Bob! The shop"), messages);
    // without objects, its form asks the service's property and input parameter
    LyController form = choose("LY_MENU_ACTIONS", "Thank a customer");
    // its mandatory name left empty is refused
    assertEquals("name is mandatory.", validateShows().trim());
    SwingUtilities.invokeAndWait(() -> {
      // The form's field ids join the service class name and the parameter name with a dot.
      type(component(form, "example.ShopThanksService.signature"), "Bea");
      type(component(form, "example.ShopThanksService.name"), "Cid");
    });
    // The message is built from both values typed: the name after the greeting, the signature at
    // the end.
    assertEquals("Thank you, Cid! Bea", validateShows().trim());
  }

  /** The example's model, its form of the service asking the number of CountService. */
  public static class CountModel extends ShopModel {
    @Override
    protected void completeInfos() {
      // super comes first, so the action shop_customer_thanks exists; its _className parameter is
      // then pointed at CountService, whose form asks for count.
      super.completeInfos();
      ((LyAction) getInfo("shop_customer_thanks")).getLyParameter("_className", true).setValue(CountService.class.getName());
    }
  }

  /** A service telling its input parameter "count", a number. */
  public static class CountService extends ShopThanksService {
    @Override
    public Map<String, Object> call(ServiceContext context, Map<String, Object> parameters) {
      // Echoes whatever the form passed as count, so a missing value prints as null.
      return Map.of("message", "Counted " + parameters.get("count"));
    }
  }

  /**
   * Describes a single input parameter, count, typed Long and optional; any other name gets no
   * type.
   */
  public static class CountServiceInfo extends ShopThanksServiceInfo {
    @Override
    public String[] getInputParameterNames() {
      return new String[] {"count"};
    }

    @Override
    public Class<?> getInputParameterType(String name) {
      // null for every name but count.
      return "count".equals(name) ? Long.class : null;
    }

    @Override
    public boolean isInputparameterMandatory(String name) {
      // Optional, so the form accepts an empty count instead of refusing it as mandatory.
      return false;
    }
  }

  @Test
  void aNumberClearedInTheFormOfAServiceIsNoLongerGivenToIt() throws Exception {
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    // The same restart as the model tests use, here with CountModel.
    Files.writeString(ini, Files.readString(ini).replace(ShopModel.class.getName(), CountModel.class.getName()));
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    LyController form = choose("LY_MENU_ACTIONS", "Thank a customer");
    // The id of the count field: the service class name plus ".count".
    String count = CountService.class.getName() + ".count";
    SwingUtilities.invokeAndWait(() -> {
      type(component(form, count), "7");
      // type sends focus-gained and focus-lost events each time, so the field held 7 once before
      // being emptied.
      type(component(form, count), "");
    });
    // The service received no count, so the earlier 7 was not passed on after the field was
    // cleared.
    assertEquals("Counted null", validateShows().trim());
  }

  @Test
  void theWebServiceOfTheActionsMenuListsTheClientsOfTheCityTypedOrTellsItsFault() throws Exception {
    StandInSoapServer soap = new StandInSoapServer(0);
    try {
      // Uses the port of the SOAP server started on port 0; the resource points the action at its
      // WSDL.
      application.getEnvironment().putResource("SHOP_PARTNER_WSDL", "http://127.0.0.1:" + soap.getPort() + "/clients?wsdl");
      LyController form = choose("LY_MENU_ACTIONS", "Clients of the partner");
      // the table of the rows answered, their fields as columns, the clients of each city alone
      assertEquals(List.of("Ada Paris", "Bob Paris"), clients(form, "Paris"));
      LyTableController table = controller(LyTableController.class);
      // The table's class is client, built from the service's answer, and its action's name
      // translates to List.
      assertEquals("client", table.getClassInfo().getId());
      assertEquals("List", label(table.getAction().getName()));
      assertEquals(List.of("Cid Lyon"), clients(form, "Lyon"));
      // the dashboard offers the application's classes, not the call's
      click("LY_MENU_ACTIONS", "Dashboard");
      List<String> tools = new ArrayList<>();
      // The dashboard's actions, compared through the ids of their classes.
      leon.info.LyInfoList<LyAction> actions = controller(leon.control.LyDashboardController.class).getActions();
      for (int i = 0; i < actions.getSize(); i++) {
        tools.add(actions.getInfo(i).getClassInfo().getId());
      }
      // The dashboard offers neither the call's row class nor its model class.
      assertFalse(tools.contains("client") || tools.contains("webServiceModel"), tools.toString());
      // its window closed, the next city opens it again
      SwingUtilities.invokeAndWait(() -> {
        Window window = (Window) ((LySwingComponent) table.getView().getInternalView()).getComponent();
        // WINDOW_CLOSING is the event a user's close sends, so the table controller goes through
        // its normal close.
        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
      });
      // Polls every 100 ms for up to 30 s until the table controller is freed.
      for (int i = 0; i < 300 && !table.isFreed(); i++) {
        Thread.sleep(100);
      }
      assertTrue(table.isFreed());
      // With the table gone, the same form's validation opens a new table.
      assertEquals(List.of("Ada Paris", "Bob Paris"), clients(form, "Paris"));
      SwingUtilities.invokeAndWait(() -> type(component(form, "parametercity"), "Rome"));
      // the fault's text, not its XML
      assertEquals("The service answered with a fault:\nUnknown city Rome", validateShows().trim());
      // the mandatory city left empty is refused, not sent
      SwingUtilities.invokeAndWait(() -> type(component(form, "parametercity"), ""));
      assertEquals("city is mandatory.", validateShows().trim());
      // the form closed, its classes go; opened again, it calls the service again
      SwingUtilities.invokeAndWait(() -> {
        // The form's window is found through its city field.
        Window window = SwingUtilities.getWindowAncestor(component(form, "parametercity"));
        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
      });
      // Waits up to 30 s for the form's controller to be freed.
      for (int i = 0; i < 300 && !form.isFreed(); i++) {
        Thread.sleep(100);
      }
      // Once the form is freed, the application no longer knows the class client.
      assertNull(application.getClassInfo("client"));
      LyController again = choose("LY_MENU_ACTIONS", "Clients of the partner");
      // A new form on the same service, for which the service is called again.
      assertEquals(List.of("Cid Lyon"), clients(again, "Lyon"));
    } finally {
      soap.stop();
    }
  }

  @Test
  void theWebServiceGetsTheCityStillFocusedAndTellsWhyItCantBeCalled() throws Exception {
    StandInSoapServer soap = new StandInSoapServer(0);
    try {
      application.getEnvironment().putResource("SHOP_PARTNER_WSDL", "http://127.0.0.1:" + soap.getPort() + "/clients?wsdl");
      LyController form = choose("LY_MENU_ACTIONS", "Clients of the partner");
      // Validate clicked while the city typed keeps the focus (its focus lost comes after a quick click)
      JTextComponent city = find(component(form, "parametercity"), JTextComponent.class);
      // Focus is requested on the event thread; the loop then waits up to 60 s, in rounds of 100
      // ms, until the field really owns it.
      SwingUtilities.invokeAndWait(city::requestFocus);
      for (int i = 0; i < 600 && !city.isFocusOwner(); i++) {
        Thread.sleep(100);
      }
      SwingUtilities.invokeAndWait(() -> {
        // The text is set and Validate clicked in one event-thread task, so no focus-lost event
        // reaches the field in between and the form must take the text from the focused field.
        city.setText("Lyon");
        showing(label("LY_VALIDATE")).doClick();
      });
      // The first row's name field comes from the service's answer for the city typed.
      assertEquals("Cid", controller(LyTableController.class).getContent().getObject(0).getValue("name"));
      // the service stopped, its message tells why it is not called
      soap.stop();
      // The form is still open, so Validate calls the stopped service and its message reports the
      // refused connection.
      String message = validateShows();
      assertTrue(message.startsWith("The service could not be called:\n") && message.contains("Connection refused"), message);
    } finally {
      soap.stop();
    }
  }

  /** The request of the service carries the parts of its operation alone: the city typed, no other element. */
  @Test
  void theWebServiceSendsTheCityTypedAsTheOnlyPartOfItsRequest() throws Exception {
    StandInSoapServer soap = new StandInSoapServer(0);
    // between the form and the service, a server that keeps each request's body and passes it on
    List<String> requests = new ArrayList<>();
    // A JDK HTTP server on a free port; the WSDL resource points at it instead of at the SOAP
    // server.
    com.sun.net.httpserver.HttpServer relay = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    relay.createContext("/clients", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      // Forwards each request to the SOAP server with the same path and query.
      java.net.http.HttpRequest.Builder request = java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:" + soap.getPort() + exchange.getRequestURI()));
      // Only POST bodies, the SOAP calls, are recorded and passed on. Other requests, such as the
      // WSDL fetch, are sent as GET, the builder's default.
      if (exchange.getRequestMethod().equals("POST")) {
        requests.add(body);
        request.POST(java.net.http.HttpRequest.BodyPublishers.ofString(body));
      }
      try {
        java.net.http.HttpResponse<String> response = java.net.http.HttpClient.newHttpClient().send(request.build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        // The answer's SOAP server port is replaced by the relay's, so the service address in the
        // WSDL sends the call back through the relay.
        byte[] answer = response.body().replace(":" + soap.getPort() + "/", ":" + relay.getAddress().getPort() + "/").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(response.statusCode(), answer.length);
        exchange.getResponseBody().write(answer);
      } catch (InterruptedException e) {
        throw new java.io.IOException(e);
      }
      // Closing the exchange ends the response.
      exchange.close();
    });
    relay.start();
    try {
      application.getEnvironment().putResource("SHOP_PARTNER_WSDL", "http://127.0.0.1:" + relay.getAddress().getPort() + "/clients?wsdl");
      LyController form = choose("LY_MENU_ACTIONS", "Clients of the partner");
      assertEquals(List.of("Cid Lyon"), clients(form, "Lyon"));
      // One POST: the WSDL fetch is not recorded, so the single body is the call.
      assertEquals(1, requests.size());
      // getClients may carry any namespace prefix and must hold directly the city element with
      // Lyon. \2 makes the city's closing tag repeat the prefix of its opening tag.
      assertTrue(Pattern.compile("<soapenv:Body><([\\w:]*)getClients[^>]*><([\\w:]*)city>Lyon</\\2city></\\1getClients></soapenv:Body>")
          .matcher(requests.get(0)).find(), requests.get(0));
    } finally {
      // The relay is stopped with no delay, before the SOAP server it forwards to.
      relay.stop(0);
      soap.stop();
    }
  }

  /** Types the city in the web service's form and validates it; the clients of its table. */
  private List<String> clients(LyController form, String city) throws Exception {
    // Validate runs in the same task as the typing, so the table controller exists when the task
    // returns.
    SwingUtilities.invokeAndWait(() -> {
      type(component(form, "parametercity"), city);
      showing(label("LY_VALIDATE")).doClick();
    });
    LyTableController table = controller(LyTableController.class);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < table.getContent().getSize(); i++) {
      LyObject client = table.getContent().getObject(i);
      // Each row is given as its name and city joined by a space.
      rows.add(client.getValue("name") + " " + client.getValue("city"));
    }
    return rows;
  }

  @Test
  void theFindOfTheEditMenuSelectsTheCustomersOfTheTextTypedOneAfterTheOther() throws Exception {
    // Ids 1, 2 and 3; the text typed next, Ad, matches the first and third names.
    customers("Ada", "Bob", "Adam");
    click("LY_MENU_EDITION", "Find...");
    LyFindController find = controller(LyFindController.class);
    LyTableController table = controller(LyTableController.class);
    assertEquals("Find", label(find.getAction().getName()));
    SwingUtilities.invokeAndWait(() -> {
      // The pattern field's id is DEMAND_FIND_PATTERN followed by the find controller's id.
      type(component(find, LyFindController.DEMAND_FIND_PATTERN + find.getId()), "Ad");
      // Next selects the first match in the table's order, the first customer.
      showing(label("LY_NEXT")).doClick();
    });
    assertEquals("Ada", table.getSelection().getObject(0).getValue("customer_name"));
    // then from the Edit menu
    click("LY_MENU_EDITION", label("LY_ITEM_NEXT"));
    // Next skipped the second row, which does not match, and selected the third; Previous goes
    // back to the first.
    assertEquals("Adam", table.getSelection().getObject(0).getValue("customer_name"));
    click("LY_MENU_EDITION", label("LY_ITEM_PREVIOUS"));
    assertEquals("Ada", table.getSelection().getObject(0).getValue("customer_name"));
    // the map's Find tool finds the orders (no text column: the first column is chosen)
    LyClassInfo order = application.getClassInfo("order");
    // Orders 10 and 11 have only an id, so the map's find searches the first column.
    for (int id : new int[] {10, 11}) {
      LyObject bought = new LyObject(order, new LyValueSet(order));
      bought.setValue("order_id", Integer.valueOf(id));
      assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    }
    LyAreaController map = (LyAreaController) choose("SHOP_MENU_ORDERS", "Map");
    Window dialog = (Window) ((LySwingComponent) map.getView().getInternalView()).getComponent();
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : walk(dialog)) {
        // Tooltips here are HTML, so the label is matched between > and <, as tool does.
        if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains(">Find...<")) {
          ((AbstractButton) c).doClick();
        }
      }
    });
    LyFindController found = controller(LyFindController.class);
    SwingUtilities.invokeAndWait(() -> {
      type(component(found, LyFindController.DEMAND_FIND_PATTERN + found.getId()), "11");
      // The Next button is looked up only inside the find window.
      button(SwingUtilities.getWindowAncestor(component(found, LyFindController.DEMAND_FIND_PATTERN + found.getId())),
          label("LY_NEXT")).doClick();
    });
    // Typing 11 selects order 11 on the map.
    assertEquals(11, ((Number) map.getSelection().getObject(0).getValue("order_id")).intValue());
  }

  @Test
  void theFilterOfTheDisplayMenuShowsTheCustomersOfTheValueChosenUntilItIsTurnedOff() throws Exception {
    customers("Ada", "Bob");
    LyTableController table = controller(LyTableController.class);
    click("LY_MENU_DISPLAY", "Filter", "New...");
    LyFilterController filter = controller(LyFilterController.class);
    SwingUtilities.invokeAndWait(() -> {
      // Selects the field combo's item whose text contains category.
      JComboBox<?> fields = find(component(filter, LyFilterController.SELECT_FIELDINFO), JComboBox.class);
      for (int i = 0; i < fields.getItemCount(); i++) {
        if (String.valueOf(fields.getItemAt(i)).contains("category")) {
          fields.setSelectedIndex(i);
        }
      }
    });
    // A separate task, so the value field is reached only after the field choice has been handled.
    SwingUtilities.invokeAndWait(() -> {
      button(component(filter, LyFilterController.SELECT_VALUE), "WHOLESALE").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    // Only the WHOLESALE customer is left, the second name, to which customers gives that
    // category.
    assertEquals(1, table.getContent().getSize());
    assertEquals("Bob", table.getContent().getObject(0).getValue("customer_name"));
    // Clicking Active turns the filter off, so both customers show again.
    click("LY_MENU_DISPLAY", "Filter", "Active");
    assertEquals(2, table.getContent().getSize());
  }

  @Test
  void theColumnsOfTheDisplayMenuHideAndShowAColumnOfTheTable() throws Exception {
    click("LY_MENU_DISPLAY", "Columns...");
    LyController columns = controller(LyChooseFieldsController.class);
    // The chooser's multi-selector lives inside the field of DEMAND_CHOOSE_FIELDS.
    LyJMultiSelector selector = find(component(columns, LyChooseFieldsController.DEMAND_CHOOSE_FIELDS), LyJMultiSelector.class);
    // the column chosen in the list of the shown ones, moved to the other with the arrow key
    move(selector, 1, "customer_since", KeyEvent.VK_LEFT);
    // With customer_since hidden, customer_category moves up to third place; subList ignores any
    // columns after it.
    assertEquals(List.of("customer_id", "customer_name", "customer_category"), columns().subList(0, 3));
    // Moved back from the available list, customer_since comes last among the shown columns.
    move(selector, 0, "customer_since", KeyEvent.VK_RIGHT);
    assertEquals(List.of("customer_id", "customer_name", "customer_category", "customer_since"), columns().subList(0, 4));
  }

  @Test
  void theHeaderOfTheTableRightOfItsLastColumnTipsNothing() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JTableHeader header = showing(JTable.class).getTableHeader();
      // 5 pixels past the total width of all columns, so the point lies over no column.
      int x = header.getColumnModel().getTotalColumnWidth() + 5;
      assertNull(header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false)));
    });
  }

  @Test
  void theDownArrowInAFormattedFieldLowersTheNumberUnderTheCaret() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A formatted input holding 5 with the pattern [1-31], built outside any window.
      JTextComponent field = new LyJFormattedInput("5", "[1-31]", null, null, application.getEnvironment(), true)
          .getTextField();
      // The caret sits at 0, on the number.
      field.setCaretPosition(0);
      // pressed as the field's own key listeners hear it, the field being in no window
      for (KeyListener listener : field.getKeyListeners()) {
        listener.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
      }
      // 5 lowered by one gives 4, shown on two characters as 04.
      assertEquals("04", field.getText());
    });
  }

  @Test
  void aClosedPanelRetitledGivesItsComponentsBackWhenReopened() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A closable panel with one label is closed, retitled and opened again, and must still hold
      // that one label.
      LyJBorderPanel panel = new LyJBorderPanel("Orders");
      panel.setLayout(new MigLayout());
      panel.add(new JLabel("Ada"));
      panel.setClosable(true);
      panel.setOpen(false);
      panel.setText("Orders of Ada");
      panel.setOpen(true);
      assertEquals(1, panel.getComponentCount());
    });
  }

  @Test
  void theSortWizardOfTheDisplayMenuSortsTheCustomersByTheFieldChosenDecreasing() throws Exception {
    customers("Ada", "Bob", "Adam");
    click("LY_MENU_DISPLAY", "Sort", "Wizard...");
    LySortWizardController wizard = controller(LySortWizardController.class);
    assertEquals("Sort", label(wizard.getAction().getName()));
    SwingUtilities.invokeAndWait(() -> {
      // FIELD + 0 and DIRECTION + 0 name the first sort criterion's field and direction.
      JComboBox<?> fields = find(component(wizard, LySortWizardController.FIELD + 0), JComboBox.class);
      for (int i = 0; i < fields.getItemCount(); i++) {
        if (String.valueOf(fields.getItemAt(i)).contains("name")) {
          fields.setSelectedIndex(i);
        }
      }
    });
    SwingUtilities.invokeAndWait(() -> {
      button(component(wizard, LySortWizardController.DIRECTION + 0), "Decreasing").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    LyTableController table = controller(LyTableController.class);
    List<Object> rows = new ArrayList<>();
    for (int i = 0; i < table.getContent().getSize(); i++) {
      rows.add(table.getContent().getObject(i).getValue("customer_name"));
    }
    // Decreasing by name gives Bob, Adam, Ada, since Adam extends Ada and so sorts after it.
    assertEquals(List.of("Bob", "Adam", "Ada"), rows);
  }

  @Test
  void aPreferenceSavedFromTheDisplayMenuIsOfferedAgainAfterARestartAndApplied() throws Exception {
    click("LY_MENU_DISPLAY", "Columns...");
    // The same hiding as in the columns test: customer_since moved out of the shown list.
    move(find(component(controller(LyChooseFieldsController.class), LyChooseFieldsController.DEMAND_CHOOSE_FIELDS),
        LyJMultiSelector.class), 1, "customer_since", KeyEvent.VK_LEFT);
    click("LY_MENU_DISPLAY", "Preferences", "Save...");
    LyController save = controller(LyUserInputController.class);
    SwingUtilities.invokeAndWait(() -> {
      // The name field's id is the save controller's id plus DEMAND_SAVE_PREFERENCE.
      type(component(save, save.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE), "Short");
      showing(label("LY_VALIDATE")).doClick();
    });
    // the application started again from its ini reads the preference saved (its file declares the
    // infos it refers to, EXTERN) and lists it in the title bar of the table
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    LyMain.main(new String[] {"shop", ini.toString()});
    // After the restart the default columns are back, customer_since among them, because the saved
    // preference is offered but not applied.
    session = (LySession) LyApplication.getApplication("shop").getSession(0);
    assertEquals(List.of("customer_id", "customer_name", "customer_since"), columns().subList(0, 3));
    LyTableController table = controller(LyTableController.class);
    SwingUtilities.invokeAndWait(() -> {
      // The title bar's preference combo has the table's id plus "_preferencesField".
      JComboBox<?> preferences = find(component(table, table.getId() + "_preferencesField"), JComboBox.class);
      for (int i = 0; i < preferences.getItemCount(); i++) {
        if (String.valueOf(preferences.getItemAt(i)).contains("Short")) {
          preferences.setSelectedIndex(i);
        }
      }
    });
    // Choosing the saved preference hides customer_since again.
    assertEquals(List.of("customer_id", "customer_name", "customer_category"), columns().subList(0, 3));
  }

  @Test
  void aPreferenceSavedByALoggedInUserIsWrittenInTheUsersPreferenceFolder() throws Exception {
    LyController login = choose("LY_MENU_FILE", "Log in");
    SwingUtilities.invokeAndWait(() -> {
      // Logs in with the password equal to the login, as the login test does.
      type(component(login, LyLoginController.PARAM_KEY_LOGIN), "alice");
      type(component(login, LyLoginController.PARAM_KEY_PASSWORD), "alice");
      showing(label("LY_VALIDATE")).doClick();
    });
    click("LY_MENU_DISPLAY", "Preferences", "Save...");
    LyController save = controller(LyUserInputController.class);
    SwingUtilities.invokeAndWait(() -> {
      type(component(save, save.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE), "Mine");
      showing(label("LY_VALIDATE")).doClick();
    });
    // LY_USER_PREFERENCE_DIR of the example's files (before, a folder of that name in the current one)
    String user = session.getUser().getObjectId().toString();
    // Keeps the part of the user's object id after the class separator.
    user = user.substring(user.indexOf(leon.data.LyObjectId.CLASS_SEP) + 1);
    // The file name joins preference_, that part and _0.xml, in the preferences folder beside the
    // ini.
    Path mine = ini.getParent().resolve("preferences").resolve("preference_" + user + "_0.xml");
    assertTrue(Files.exists(mine));
    // No folder named after the key is made in the working directory.
    assertFalse(Files.exists(Path.of("LY_USER_PREFERENCE_DIR")));
    // started again, the frame opened before the login lists the user's preference once logged in
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    // The frame opens before the login, so the preference has to be listed once the user logs in.
    LyController again = choose("LY_MENU_FILE", "Log in");
    SwingUtilities.invokeAndWait(() -> {
      type(component(again, LyLoginController.PARAM_KEY_LOGIN), "alice");
      type(component(again, LyLoginController.PARAM_KEY_PASSWORD), "alice");
      showing(label("LY_VALIDATE")).doClick();
    });
    LyTableController table = controller(LyTableController.class);
    List<String> listed = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> preferences = find(component(table, table.getId() + "_preferencesField"), JComboBox.class);
      for (int i = 0; i < preferences.getItemCount(); i++) {
        listed.add(String.valueOf(preferences.getItemAt(i)));
      }
    });
    assertTrue(listed.toString().contains("Mine"), listed.toString());
    // deleted from there: its file goes, the title bar no longer lists it, the panel closes
    click("LY_MENU_DISPLAY", "Preferences", "Delete...");
    LyController delete = controller(LyUserInputController.class);
    SwingUtilities.invokeAndWait(() -> {
      // The delete window's option for the preference is ticked, then validated.
      button(component(delete, LyPanelController.DEMAND_DELETE_PREFERENCE), "Mine").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    assertFalse(Files.exists(mine));
    // The delete controller is freed once validated, so its panel has closed.
    assertTrue(delete.isFreed());
  }

  @Test
  void twoPreferencesTickedInTheDeleteWindowAreBothDeleted() throws Exception {
    // Saved without a login, each into its own file of the preferences folder.
    for (String name : new String[] {"One", "Two"}) {
      click("LY_MENU_DISPLAY", "Preferences", "Save...");
      LyController save = controller(LyUserInputController.class);
      SwingUtilities.invokeAndWait(() -> {
        type(component(save, save.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE), name);
        showing(label("LY_VALIDATE")).doClick();
      });
    }
    Path folder = ini.getParent().resolve("preferences");
    try (var files = Files.list(folder)) {
      // Two files, one for each saved preference.
      assertEquals(2, files.count());
    }
    click("LY_MENU_DISPLAY", "Preferences", "Delete...");
    LyController delete = controller(LyUserInputController.class);
    SwingUtilities.invokeAndWait(() -> {
      button(component(delete, LyPanelController.DEMAND_DELETE_PREFERENCE), "One").doClick();
      button(component(delete, LyPanelController.DEMAND_DELETE_PREFERENCE), "Two").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    try (var files = Files.list(folder)) {
      assertEquals(List.of(), files.toList());
    }
    // preferences lists nothing, the entry for none being left out.
    assertEquals(List.of(), preferences());
  }

  @Test
  void theTitleBarListsThePreferencesOfTheLastUserLoggedInAlone() throws Exception {
    LyTableController table = controller(LyTableController.class);
    // Each user logs in with a password equal to the login. The first user sees no preference, and
    // the second must not see the first user's.
    for (String user : new String[] {"alice", "bob"}) {
      LyController login = choose("LY_MENU_FILE", "Log in");
      SwingUtilities.invokeAndWait(() -> {
        type(component(login, LyLoginController.PARAM_KEY_LOGIN), user);
        type(component(login, LyLoginController.PARAM_KEY_PASSWORD), user);
        showing(label("LY_VALIDATE")).doClick();
      });
      // bob logged in: alice's preference is neither listed nor named in the title
      assertEquals(List.of(), preferences());
      // The title bar's left label holds the table's title alone and names no preference.
      assertEquals("Customers", ((leon.view.LyArea) table.getComponent()).getTitleBar().getLeftLabel());
      click("LY_MENU_DISPLAY", "Preferences", "Save...");
      LyController save = controller(LyUserInputController.class);
      SwingUtilities.invokeAndWait(() -> {
        type(component(save, save.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE), "Of " + user);
        showing(label("LY_VALIDATE")).doClick();
      });
    }
    // Only the last user's preference is listed.
    assertEquals(List.of("Of bob"), preferences());
  }

  @Test
  void aUsersPreferencesAreAllListedAgainAfterAnotherUsersLoginAndTwoTickedAreDeleted() throws Exception {
    LyTableController table = controller(LyTableController.class);
    // The first user logs in twice, around a login of the second.
    String[] users = {"alice", "bob", "alice"};
    for (int u = 0; u < users.length; u++) {
      String user = users[u];
      LyController login = choose("LY_MENU_FILE", "Log in");
      SwingUtilities.invokeAndWait(() -> {
        type(component(login, LyLoginController.PARAM_KEY_LOGIN), user);
        type(component(login, LyLoginController.PARAM_KEY_PASSWORD), user);
        showing(label("LY_VALIDATE")).doClick();
      });
      // alice's first login: two preferences saved, the first one chosen in the title bar
      for (int i = 1; u == 0 && i <= 2; i++) {
        click("LY_MENU_DISPLAY", "Preferences", "Save...");
        LyController save = controller(LyUserInputController.class);
        String name = "alice" + i;
        SwingUtilities.invokeAndWait(() -> {
          type(component(save, save.getId() + LyPanelController.DEMAND_SAVE_PREFERENCE), name);
          showing(label("LY_VALIDATE")).doClick();
        });
      }
      if (u == 0) {
        SwingUtilities.invokeAndWait(() -> {
          JComboBox<?> preferences = find(component(table, table.getId() + "_preferencesField"), JComboBox.class);
          for (int i = 0; i < preferences.getItemCount(); i++) {
            if ("alice1".equals(String.valueOf(preferences.getItemAt(i)))) {
              preferences.setSelectedIndex(i);
            }
          }
        });
        // The chosen preference's name appears in the title bar.
        assertTrue(((leon.view.LyArea) table.getComponent()).getTitleBar().getLeftLabel().contains("alice1"));
      }
    }
    // alice again after bob: both listed, both deleted
    assertEquals(List.of("alice1", "alice2"), preferences());
    click("LY_MENU_DISPLAY", "Preferences", "Delete...");
    LyController delete = controller(LyUserInputController.class);
    SwingUtilities.invokeAndWait(() -> {
      button(component(delete, LyPanelController.DEMAND_DELETE_PREFERENCE), "alice1").doClick();
      button(component(delete, LyPanelController.DEMAND_DELETE_PREFERENCE), "alice2").doClick();
      showing(label("LY_VALIDATE")).doClick();
    });
    // Both files are gone from the preferences folder.
    try (var files = Files.list(ini.getParent().resolve("preferences"))) {
      assertEquals(List.of(), files.toList());
    }
    assertEquals(List.of(), preferences());
  }

  @Test
  void theHelpMenuTellsTheVersionOfTheEngineAndWhatTheApplicationIs() throws Exception {
    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(showing(JTable.class));
    // The Version message is the product's full name, a space and its version; shows closes the
    // message and returns its text.
    assertEquals(leon.ProductProperties.getFullName() + " " + leon.ProductProperties.getVersion(),
        shows(() -> item(frame, "LY_MENU_HELP", "Version...").doClick()).trim());
    // About's text starts with a fixed phrase.
    assertTrue(shows(() -> item(frame, "LY_MENU_HELP", "About...").doClick()).startsWith("An application of the "));
  }

  @Test
  void theCrossReferencesOfTheRowPopupListTheOrdersOfTheCustomer() throws Exception {
    LyObject ada = customers("Ada", "Bob").get(0);
    LyClassInfo order = application.getClassInfo("order");
    // Two orders of the first customer; the second customer has none.
    for (int id : new int[] {10, 11}) {
      LyObject bought = new LyObject(order, new LyValueSet(order));
      bought.setValue("order_id", Integer.valueOf(id));
      bought.setValue("order_amount", Double.valueOf(id));
      bought.setValue("order_customer", ada.getObjectId());
      assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    }
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      table.setRowSelectionInterval(0, 0);
      // The rectangle of row 0, column 1, so the click lands inside the selected row.
      java.awt.Rectangle cell = table.getCellRect(0, 1, true);
      // A right click sent as MOUSE_CLICKED with popupTrigger true opens the row popup.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
          cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
    });
    SwingUtilities.invokeAndWait(() -> {
      // Cross references is a sub-menu, and its order item opens the orders linked to the selected
      // customer.
      JMenu xref = (JMenu) button(showing(JPopupMenu.class), "Cross references");
      for (Component item : xref.getMenuComponents()) {
        if ("order".equals(((AbstractButton) item).getText())) {
          ((AbstractButton) item).doClick();
        }
      }
    });
    LyXRefAreaController xref = controller(LyXRefAreaController.class);
    assertEquals("Cross references : order", label(xref.getAction().getName()));
    // The cross-reference window's table lists the customer's two orders.
    LyTableController orders = controller(LyTableController.class);
    assertEquals("order", orders.getClassInfo().getId());
    assertEquals(2, orders.getContent().getSize());
  }

  @Test
  void aRightClickOnAMapNodeShowsItsMenuWhoseCrossReferencesGiveTheOrdersCustomer() throws Exception {
    ordersOfAdaAndBob();
    LyAreaController map = (LyAreaController) choose("SHOP_MENU_ORDERS", "Map");
    // The map panel inside the map's window.
    LyMapPanel panel = find((Window) ((LySwingComponent) map.getView().getInternalView()).getComponent(), LyMapPanel.class);
    // Waits until node 10 is placed; node 11 is then read directly, because the drawing is already
    // painted.
    Point ten = awaitDrawn(panel, () -> node(panel, "10"));
    Point eleven = node(panel, "11");
    // a click selects 10, a Ctrl+click adds 11, another takes 10 off (the treemap's regions take the same presses)
    SwingUtilities.invokeAndWait(() -> {
      // A plain click selects one node, and a Ctrl click adds a node or takes it off.
      click(panel, ten, 0, MouseEvent.BUTTON1);
      click(panel, eleven, InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
      assertEquals(2, map.getSelection().getSize());
      click(panel, ten, InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
      assertEquals(1, map.getSelection().getSize());
      // After the three clicks only 11 stays selected.
      assertEquals(11, map.getSelection().getObject(0).getValue("order_id"));
      // the right click on 10 shows its menu, which acts on 10 (its selection again told to the controller)
      click(panel, ten, 0, MouseEvent.BUTTON3);
    });
    // Order 10 is the first customer's, so that name shows the menu acted on 10, the node
    // right-clicked, and not on the selected 11.
    assertEquals(List.of("Ada"), crossReferencedCustomers());
  }

  @Test
  void aRightClickOnAPointOfTheGanttShowsItsMenuWhoseCrossReferencesGiveTheOrdersCustomer() throws Exception {
    ordersOfAdaAndBob();
    LyGanttController gantt = (LyGanttController) choose("SHOP_MENU_ORDERS", "Gantt chart");
    LyJGanttScrollPane drawing = find((Window) ((LySwingComponent) gantt.getView().getInternalView()).getComponent(),
        LyJGanttScrollPane.class);
    // Waits until the Gantt line labelled 11 has bounds in the drawing.
    Point eleven = awaitDrawn(drawing, () -> point(gantt, drawing, "11"));
    SwingUtilities.invokeAndWait(() -> click(drawing, eleven, 0, MouseEvent.BUTTON3));
    // Order 11 belongs to the second customer.
    assertEquals(List.of("Bob"), crossReferencedCustomers());
  }

  @Test
  void deleteInTheMenuOfAPointOfTheGanttAsksAndDeletesItsOrder() throws Exception {
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    // CloneModel gives the orders the standard Delete, which the Gantt point's menu then offers.
    Files.writeString(ini, Files.readString(ini).replace(ShopModel.class.getName(), CloneModel.class.getName()));
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
    ordersOfAdaAndBob();
    LyGanttController gantt = (LyGanttController) choose("SHOP_MENU_ORDERS", "Gantt chart");
    LyJGanttScrollPane drawing = find((Window) ((LySwingComponent) gantt.getView().getInternalView()).getComponent(),
        LyJGanttScrollPane.class);
    Point eleven = awaitDrawn(drawing, () -> point(gantt, drawing, "11"));
    SwingUtilities.invokeAndWait(() -> click(drawing, eleven, 0, MouseEvent.BUTTON3));
    // the standard Delete of the Java model reads as in the XML one: in the menu and in the question's title
    AbstractButton delete = button(popup(), label("LY_ACTION_DELETE"));
    // The item's text is the translation of LY_ACTION_DELETE; invokeLater because the item opens a
    // modal question.
    SwingUtilities.invokeLater(delete::doClick);
    AbstractButton yes = await(label("LY_YES"));
    // The question window's title is the same translated text.
    assertEquals(label("LY_ACTION_DELETE"), ((java.awt.Dialog) SwingUtilities.getWindowAncestor(yes)).getTitle());
    SwingUtilities.invokeAndWait(yes::doClick);
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application), application.getClassInfo("order"), null, null, false);
    assertEquals(1, orders.getSize());
    // Order 10 remains after 11 is deleted.
    assertEquals(10, orders.getObject(0).getValue("order_id"));
  }

  @Test
  void aGanttManagerMadeWithoutItsComponentsStarts() {
    // a manager of the user's own, its drawing not given
    LyAbstractGanttPanelManager manager = new LyAbstractGanttPanelManager() {
      // Each member returns null or does nothing, so the manager starts with no drawing, images or
      // positions behind it.
      public java.awt.Image getImageOffScreen(java.awt.Dimension dim) { return null; }
      public java.awt.Graphics getTargetGraphics(java.awt.Image offscreen, java.awt.Graphics g) { return g; }
      public void paintOnScreen(java.awt.Image offscreen, java.awt.Graphics g) { }
      protected java.util.Hashtable<LyJTreeElement, java.awt.Rectangle> getTreeElementPositions() { return null; }
      protected int getHeightFactor(Object treeElement) { return 1; }
      protected void setHeightFactor(Object treeElement, int heightFactor) { }
      public java.awt.Rectangle getElementBounds(LyGanttElement ganttElement) { return null; }
      public void setTooltipFont(java.awt.Font font) { }
    };
    // before, its start read the font of the missing drawing and threw
    assertEquals(new java.awt.Dimension(5, 5), manager.computeSize());
  }

  @Test
  void theRowPopupsNewOfASubclassCreatesAnObjectOfItAndNamesCloneAndPrint() throws Exception {
    // an application of the user's own: the example's XML model with a class vip extending customer
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    Path own = Shop.ini("xmlmodel");
    // The XML model file sits beside the ini as info/project.xml.
    Path model = own.resolveSibling("info/project.xml");
    // Inserts a class vip extending customer, bound to VIPS in XML, with the standard create,
    // clone and print actions, just before the order class.
    Files.writeString(model, Files.readString(model)
        .replace("<CLASS id=\"order\">", "<CLASS id=\"vip\" extends=\"customer\"><C_BIND value=\"VIPS\" location=\"xml\"/><ACTIONS>"
            + "<ACTION_REF idref=\"_create\"/><ACTION_REF idref=\"_clone\"/><ACTION_REF idref=\"_print\"/></ACTIONS></CLASS><CLASS id=\"order\">"));
    // The appended line asks for the Swing view.
    Files.writeString(own, Files.readString(own) + "LY_VIEWER_TYPE=SWING\n");
    LyMain.main(new String[] {"shop", own.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    LyClassInfo vip = application.getClassInfo("vip");
    List<String> items = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      // A right click at (5, 5) in the table, which has no rows, still opens the row popup.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
          5, 5, 1, true, MouseEvent.BUTTON3));
    });
    SwingUtilities.invokeAndWait(() -> {
      // walk reaches the popup's items because they are its direct children.
      for (Component item : walk(showing(JPopupMenu.class))) {
        items.add(item instanceof AbstractButton ? ((AbstractButton) item).getText() : null);
      }
      // The subclass's New opens the creation form of vip.
      button(showing(JPopupMenu.class), "New : vip").doClick();
    });
    assertTrue(items.containsAll(List.of("New : vip", "Clone : vip", "Print : vip")), items.toString());
    LyFormController form = controller(LyFormController.class);
    assertEquals(vip, form.getClassInfo());
    SwingUtilities.invokeAndWait(() -> {
      // The inherited customer fields are reached through the vip class info.
      type(view(form, vip, "customer_id"), "7");
      type(view(form, vip, "customer_name"), "Ada");
      type(view(form, vip, "customer_since"), "01/02/2020");
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(1, new LyClassWorkSpace(new LyDataSession(application), vip, null, null, false).getSize());
  }

  /**
   * A Java model of the user's own: the example's, its customers listing the standard Clone and Print, its orders the
   * standard Modify and Delete.
   */
  public static class CloneModel extends ShopModel {
    @Override
    protected void createInfos() {
      super.createInfos();
      // _application holds the standard actions by their ids; each one is added to the class's own
      // actions.
      addAction((LyClassInfo) getInfo("customer"), (LyAction) _application.getInfo(LyAction.ID_CLONE));
      addAction((LyClassInfo) getInfo("customer"), (LyAction) _application.getInfo(LyAction.ID_PRINT));
      addAction((LyClassInfo) getInfo("order"), (LyAction) _application.getInfo(LyAction.ID_SET));
      addAction((LyClassInfo) getInfo("order"), (LyAction) _application.getInfo(LyAction.ID_DELETE));
    }
  }

  @Test
  void aJavaModelsRowPopupNamesCloneAndPrintAndCloneMakesASecondCustomer() throws Exception {
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    // Restarts with CloneModel, as the Gantt delete test does.
    Files.writeString(ini, Files.readString(ini).replace(ShopModel.class.getName(), CloneModel.class.getName()));
    LyMain.main(new String[] {"shop", ini.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
    LyObject ada = new LyObject(customer, new LyValueSet(customer));
    ada.setValue("customer_id", Integer.valueOf(1));
    ada.setValue("customer_name", "Ada");
    ada.setValue("customer_since", new Date(1577836800000L));
    ada.setValue("customer_category", "RETAIL");
    assertEquals(LyResponse.Status.COMPLETED, ada.create().getStatus());
    List<String> items = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
          5, 5, 1, true, MouseEvent.BUTTON3));
    });
    SwingUtilities.invokeAndWait(() -> {
      for (Component item : walk(showing(JPopupMenu.class))) {
        items.add(item instanceof AbstractButton ? ((AbstractButton) item).getText() : null);
      }
    });
    // The popup names the added standard actions Clone and Print.
    assertTrue(items.containsAll(List.of("Clone", "Print")), items.toString());
    // Clone opens a form filled from the selected customer.
    SwingUtilities.invokeAndWait(() -> button(showing(JPopupMenu.class), "Clone").doClick());
    LyFormController form = controller(LyFormController.class);
    SwingUtilities.invokeAndWait(() -> {
      // Only a new id is typed, so the name stays as copied.
      type(view(form, "customer_id"), "2");
      showing(label("LY_VALIDATE")).doClick();
    });
    // Two stored customers now carry the same name.
    assertEquals(List.of("Ada", "Ada"), names());
  }

  @Test
  void theXmlModelsNewFormCreatesACustomerThenAnOrderForIt() throws Exception {
    // the example's XML model in the Swing view
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    Path own = Shop.ini("xmlmodel");
    // The XML model's ini gets LY_VIEWER_TYPE=SWING appended, so it opens in Swing.
    Files.writeString(own, Files.readString(own) + "LY_VIEWER_TYPE=SWING\n");
    LyMain.main(new String[] {"shop", own.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
    // the row popup's New: a customer without orders
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
          5, 5, 1, true, MouseEvent.BUTTON3));
    });
    SwingUtilities.invokeAndWait(() -> button(showing(JPopupMenu.class), "New").doClick());
    LyFormController form = controller(LyFormController.class);
    SwingUtilities.invokeAndWait(() -> {
      type(view(form, "customer_id"), "7");
      type(view(form, "customer_name"), "Ada");
      type(view(form, "customer_since"), "01/02/2020");
    });
    // (a message window is modal: the validation is clicked later in the event loop)
    SwingUtilities.invokeLater(() -> showing(label("LY_VALIDATE")).doClick());
    // Polls up to 5 s for the customer to be stored, since the validation runs later in the event
    // loop.
    for (int i = 0; i < 50 && customers().getSize() == 0; i++) {
      Thread.sleep(100);
    }
    assertEquals(List.of("Ada"), names());
    // then Orders > New order: an order of Ada
    LyClassInfo order = application.getClassInfo("order");
    LyFormController orderForm = (LyFormController) choose("SHOP_MENU_ORDERS", "New order");
    SwingUtilities.invokeAndWait(() -> {
      type(view(orderForm, order, "order_id"), "10");
      type(view(orderForm, order, "order_date"), "01/02/2020");
      type(view(orderForm, order, "order_amount"), "12.5");
      // Index 1 is the only customer, after the empty entry.
      find(view(orderForm, order, "order_customer"), JComboBox.class).setSelectedIndex(1);
      showing(label("LY_VALIDATE")).doClick();
    });
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application), order, null, null, false);
    // The order's link is the stored customer's object id.
    assertEquals(customers().getObject(0).getObjectId(), orders.getObject(0).getValue("order_customer"));
  }

  @Test
  void theXmlModelsEditMenuUndoesAndRedoesTheModificationOfACustomer() throws Exception {
    // the example's XML model in the Swing view, its undo and redo declared among the standard actions
    SwingUtilities.invokeAndWait(LyApplication::closeAll);
    Path own = Shop.ini("xmlmodel");
    Files.writeString(own, Files.readString(own) + "LY_VIEWER_TYPE=SWING\n");
    LyMain.main(new String[] {"shop", own.toString()});
    application = LyApplication.getApplication("shop");
    session = (LySession) application.getSession(0);
    customer = application.getClassInfo("customer");
    // Created through customers, with a category but no date; the date is then set and stored.
    LyObject ada = customers("Ada").get(0);
    ada.setValue("customer_since", new Date(1577836800000L));
    assertEquals(LyResponse.Status.COMPLETED, ada.set().getStatus());
    // the row selected, Actions > Edit, the name typed and validated
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    // The XML model's modify action is labelled Edit.
    click("LY_MENU_ACTIONS", "Edit");
    LyFormController form = controller(LyFormController.class);
    SwingUtilities.invokeAndWait(() -> {
      type(view(form, "customer_name"), "Bea");
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(List.of("Bea"), names());
    click("LY_MENU_EDITION", "Undo");
    assertEquals(List.of("Ada"), names());
    click("LY_MENU_EDITION", "Redo");
    assertEquals(List.of("Bea"), names());
  }

  @Test
  void theAmountsChartSavedAfterASecondOpeningReplacesItsFileAndOpensAgain() throws Exception {
    // Orders > Amounts by customer, closed, opened again
    for (int i = 0; i < 2; i++) {
      // The first opening is closed, and the second stays open for the save.
      choose("SHOP_MENU_ORDERS", "Amounts by customer");
      Window window = SwingUtilities.getWindowAncestor(showing(ChartPanel.class));
      if (i == 0) {
        // Closed as a user closes it, through WINDOW_CLOSING.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
      }
    }
    // its Save the chart, a new name, Replace the chart Yes (as given), Validate
    java.awt.Dialog chart = (java.awt.Dialog) SwingUtilities.getWindowAncestor(showing(ChartPanel.class));
    // invokeLater, since the save tool opens a modal dialog.
    SwingUtilities.invokeLater(() -> {
      for (Component c : walk(chart)) {
        // The save tool is found by the translated LY_ITEM_SAVE_DEF_CHART in its tooltip.
        if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains(label("LY_ITEM_SAVE_DEF_CHART"))) {
          ((AbstractButton) c).doClick();
        }
      }
    });
    AbstractButton validate = await(label("LY_VALIDATE"));
    SwingUtilities.invokeAndWait(() -> {
      // type enters Totals in the first text component of the dialog that holds Validate.
      type(SwingUtilities.getWindowAncestor(validate), "Totals");
      validate.doClick();
    });
    try (var charts = Files.list(ini.resolveSibling("charts"))) {
      // Still one file, amounts.xml, replaced rather than joined by a second file named after the
      // new title.
      assertEquals(List.of("amounts.xml"), charts.map(f -> f.getFileName().toString()).toList());
    }
    // the chart's window titled by its new name
    assertEquals("Totals", chart.getTitle());
    // The chart opens again from the menu after the save.
    assertTrue(choose("SHOP_MENU_ORDERS", "Amounts by customer") instanceof LyGraphicalChartController);
  }

  @Test
  void aCustomerCreatedWhileAnotherIsSelectedLeavesItsOrdersWhereTheyWere() throws Exception {
    LyObject ada = customers("Ada").get(0);
    LyClassInfo order = application.getClassInfo("order");
    LyObject bought = new LyObject(order, new LyValueSet(order));
    bought.setValue("order_id", Integer.valueOf(10));
    bought.setValue("order_amount", Double.valueOf(10));
    bought.setValue("order_customer", ada.getObjectId());
    assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    // Ada's row selected, the Create tool: the form filled from Ada, a new id and name typed
    SwingUtilities.invokeAndWait(() -> showing(JTable.class).setRowSelectionInterval(0, 0));
    // With a row selected, Create fills the form from that customer.
    SwingUtilities.invokeAndWait(() -> tool("Create").doClick());
    assertNotNull(await(label("LY_VALIDATE")));
    LyFormController form = controller(LyFormController.class);
    SwingUtilities.invokeAndWait(() -> {
      // A new id, name and date are typed over the copied values.
      type(view(form, "customer_id"), "2");
      type(view(form, "customer_name"), "Eve");
      type(view(form, "customer_since"), "01/02/2020");
      showing(label("LY_VALIDATE")).doClick();
    });
    assertEquals(List.of("Ada", "Eve"), names());
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application), order, null, null, false);
    // The order stays linked to the first customer and is not moved to the new one.
    assertEquals(ada.getObjectId(), orders.getObject(0).getValue("order_customer"));
  }

  @Test
  void anEmptyMandatoryFieldShowsItsMessageAndStoresNothing() throws Exception {
    // The creation form with only the name typed; the id is left empty.
    LyFormController form = create();
    SwingUtilities.invokeAndWait(() -> type(view(form, "customer_name"), "Ada"));
    // Validate refuses and shows a message calling the field mandatory.
    assertTrue(validateShows().contains("mandatory"));
    assertEquals(0, customers().getSize());
  }

  @Test
  void aNonNumberInANumberFieldShowsItsMessageAndStoresNothing() throws Exception {
    LyFormController form = create();
    SwingUtilities.invokeAndWait(() -> type(view(form, "customer_name"), "Ada"));
    // The bad number is reported when the field loses focus, which type sends, so shows runs the
    // typing and catches that message.
    assertTrue(shows(() -> type(view(form, "customer_id"), "seven")).contains("not a number"));
    assertEquals(0, customers().getSize());
  }

  @Test
  void aQuestionWindowGivesTheAnswerClicked() throws Exception {
    Boolean[] answer = new Boolean[1];
    // The callback stores the answer for the test thread to check.
    LyQuestionAnswerInterface answerObject = (result, clientData) -> answer[0] = result;
    // invokeLater, since the question window is modal.
    SwingUtilities.invokeLater(() -> session.getViewManager().askQuestion(null, "Delete Ada?", answerObject, null));
    AbstractButton yes = await(label("LY_YES"));
    assertTrue(text(SwingUtilities.getWindowAncestor(yes)).contains("Delete Ada?"));
    SwingUtilities.invokeAndWait(yes::doClick);
    assertEquals(Boolean.TRUE, answer[0]);
  }

  @Test
  void anIconsImageChangedBeforeItsLabelIsBuiltIsTakenByIt() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // setCurrentEnvironment returns the previous environment, which the finally restores so the
      // event thread keeps its own.
      LyEnvironment previous = LyEnvironment.setCurrentEnvironment(session.getEnvironment());
      try {
        LyIcon icon = new LyIcon("Icon", "LY_LEFT");
        // The internal view exists before the image is changed.
        LySwingIcon view = (LySwingIcon) icon.getInternalView(true);
        // the view's label is built only when the icon is laid out
        icon.setImage("LY_RIGHT");
        assertNotNull(view.getComponent());
      } finally {
        LyEnvironment.setCurrentEnvironment(previous);
      }
    });
  }

  @Test
  void aFormInAnAlwaysScrollingAreaIsShownInTheScrollPanesViewport() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      LyEnvironment previous = LyEnvironment.setCurrentEnvironment(session.getEnvironment());
      try {
        LyArea area = new LyArea();
        area.setScrolling(LyAreaBase.Scrolling.YES);
        LyForm form = new LyForm("form");
        area.addPanel(form);
        // Builds the area's Swing view, and with it the form's.
        area.getInternalView(true);
        // a form never scrolls by itself, so the area first places it outside the scroll pane
        Component shown = ((LySwingComponent) form.getInternalView()).getComponent();
        assertNotNull(SwingUtilities.getAncestorOfClass(JViewport.class, shown));
      } finally {
        LyEnvironment.setCurrentEnvironment(previous);
      }
    });
  }

  @Test
  void closingTheSessionClosesItsWindows() throws Exception {
    // Closed on the event thread; afterwards no showing window holds a JTable.
    SwingUtilities.invokeAndWait(() -> session.close());
    SwingUtilities.invokeAndWait(() -> assertNull(showing(JTable.class)));
  }

  /**
   * Clicks the item of the label in the main frame's menu of the key; the controller of the item's
   * action, once its window shows.
   */
  private LyController choose(String menu, String label) throws Exception {
    // choose expects the item's controller to be registered in the session by the time click
    // returns.
    click(menu, label);
    // Scans from the newest controller, so the latest window of that action is returned. label is
    // compared with the action's name as given, while the menu key is translated.
    for (int i = session.getControllerCount() - 1; i >= 0; i--) {
      LyController controller = session.getController(i);
      if (controller instanceof LyAreaController && label.equals(((LyAreaController) controller).getAction().getName())) {
        // The controller must already have a view, which means its window is up.
        assertTrue(((LyAreaController) controller).getView() != null, label);
        return controller;
      }
    }
    // null when no area controller carries the name; the callers' instanceof checks or casts then
    // fail.
    return null;
  }

  /** Clicks the item of the label in the main frame's menu of the key. */
  private void click(String menu, String label) throws Exception {
    // The main frame is the window of the first showing JTable.
    click((JFrame) SwingUtilities.getWindowAncestor(showing(JTable.class)), menu, label);
  }

  /** Clicks the item of the label in the sub-menu of the main frame's menu of the key. */
  private void click(String menu, String subMenu, String label) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // item returns the sub-menu, a JMenu, whose entries are read through getMenuComponents.
      JMenu sub = (JMenu) item((JFrame) SwingUtilities.getWindowAncestor(showing(JTable.class)), menu, subMenu);
      for (Component item : sub.getMenuComponents()) {
        if (item instanceof AbstractButton && label.equals(((AbstractButton) item).getText())) {
          ((AbstractButton) item).doClick();
        }
      }
    });
  }

  /** Clicks the item of the label in the frame's menu of the key. */
  private void click(JFrame frame, String menu, String label) throws Exception {
    SwingUtilities.invokeAndWait(() -> item(frame, menu, label).doClick());
  }

  /** The item of the label in the frame's menu of the key. */
  private AbstractButton item(JFrame frame, String menu, String label) {
    JMenuBar menuBar = frame.getJMenuBar();
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      // The menu is matched by its translated key; the item label is not translated.
      if (label(menu).equals(menuBar.getMenu(i).getText())) {
        // an item's label may tell of its object: "Undo : Modify : customer : 8"
        for (Component item : menuBar.getMenu(i).getMenuComponents()) {
          String text = item instanceof AbstractButton ? ((AbstractButton) item).getText() : "";
          // Matches the exact text, or the label followed by " : ".
          if (text.equals(label) || text.startsWith(label + " : ")) {
            return (AbstractButton) item;
          }
        }
      }
    }
    // null when nothing matches; the caller's doClick then fails.
    return null;
  }

  /** Creates the customers of the names (ids 1, 2...), the one of Bob WHOLESALE, the others RETAIL. */
  private List<LyObject> customers(String... names) {
    List<LyObject> created = new ArrayList<>();
    for (String name : names) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      // Ids count from 1 in the order given: three names get 1, 2 and 3.
      object.setValue("customer_id", Integer.valueOf(created.size() + 1));
      object.setValue("customer_name", name);
      // Only a name equal to Bob gets WHOLESALE.
      object.setValue("customer_category", "Bob".equals(name) ? "WHOLESALE" : "RETAIL");
      assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
      created.add(object);
    }
    return created;
  }

  /** Creates Ada and Bob, Ada's order 10 of January 2020 and Bob's order 11 of March 2020. */
  private void ordersOfAdaAndBob() {
    List<LyObject> buyers = customers("Ada", "Bob");
    LyClassInfo order = application.getClassInfo("order");
    for (int i = 0; i < 2; i++) {
      LyObject bought = new LyObject(order, new LyValueSet(order));
      bought.setValue("order_id", Integer.valueOf(10 + i));
      // The second order's date lies 5356800000 ms, that is 62 days, after the first.
      bought.setValue("order_date", new Date(1577923200000L + i * 5356800000L));
      bought.setValue("order_amount", Double.valueOf(10));
      // Order 10 goes to the first customer and order 11 to the second.
      bought.setValue("order_customer", buyers.get(i).getObjectId());
      assertEquals(LyResponse.Status.COMPLETED, bought.create().getStatus());
    }
  }

  /** The point of the drawing's item once it is drawn (its place known and the drawing painted). */
  private static Point awaitDrawn(JComponent drawing, Supplier<Point> item) throws Exception {
    Point[] point = new Point[1];
    // Up to 300 rounds of 100 ms, 30 s in all.
    for (int i = 0; i < 300 && point[0] == null; i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> {
        // The point is read before the repaint, so a null on one round is retried after the paint
        // has given the drawing its places.
        point[0] = drawing.isShowing() ? item.get() : null;
        // the drawing keeps the places of its items as it paints them
        drawing.paintImmediately(drawing.getVisibleRect());
      });
    }
    assertNotNull(point[0], "not drawn");
    return point[0];
  }

  /** The point of the Gantt chart's line of the label in its drawing, or null while not placed. */
  private static Point point(LyGanttController gantt, LyJGanttScrollPane drawing, String label) {
    for (int i = 0; i < gantt.getGanttComponent().getLineCount(); i++) {
      LyLine line = gantt.getGanttComponent().getLine(i);
      if (label.equals(line.getLabel())) {
        java.awt.Rectangle point = drawing.getGanttManager()
            .getElementBounds(((LySwingInterval) line.getComponent(0).getInternalView()).getGanttElement());
        // The middle of the element's left edge: bounds at x 40, y 20 with height 10 give (40,
        // 25).
        return point == null ? null : new Point(point.x, point.y + point.height / 2);
      }
    }
    return null;
  }

  /** The centre of the map's node of the label (its icon). */
  private static Point node(LyMapPanel panel, String label) {
    LyAbstractMapComponentManager manager = panel.getManager();
    for (int i = 0; i < manager.getElementCount(); i++) {
      LyMapElement element = manager.getElementAt(i);
      if (element instanceof LySwingMapNode && label.equals(element.getLabel())) {
        // convert turns the node's centre into the panel coordinates the mouse events use.
        return manager.convert(((LySwingMapNode) element).getCenter());
      }
    }
    return null;
  }

  /** The button pressed, released and clicked at the point, the keys held, as the display sends them. */
  private static void click(Component component, Point point, int keys, int button) {
    // The press carries the button's down mask; the release and the click carry only the keys
    // held.
    int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
    long when = System.currentTimeMillis();
    // Only the right button's press is marked as the popup trigger.
    component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, when, keys | down, point.x, point.y, 1,
        button == MouseEvent.BUTTON3, button));
    component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, when, keys, point.x, point.y, 1, false, button));
    component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, when, keys, point.x, point.y, 1, false, button));
  }

  /** Chooses Cross references > customer in the popup menu shown; the names of the customers of its window. */
  private List<Object> crossReferencedCustomers() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // The popup used is the one popup finds, the last showing one.
      for (Component item : ((JMenu) button(popup(), "Cross references")).getMenuComponents()) {
        if ("customer".equals(((AbstractButton) item).getText())) {
          ((AbstractButton) item).doClick();
        }
      }
    });
    // The action name is translated before the comparison.
    assertEquals("Cross references : customer", label(controller(LyXRefAreaController.class).getAction().getName()));
    LyTableController customers = controller(LyTableController.class);
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < customers.getContent().getSize(); i++) {
      names.add(customers.getContent().getObject(i).getValue("customer_name"));
    }
    return names;
  }

  /** The popup menu shown. */
  private static JPopupMenu popup() {
    JPopupMenu popup = null;
    for (Window window : Window.getWindows()) {
      // Windows not showing are skipped; among showing ones, the last showing popup met in walk
      // order wins.
      for (Component c : window.isShowing() ? walk(window) : List.<Component>of()) {
        popup = c instanceof JPopupMenu && c.isShowing() ? (JPopupMenu) c : popup;
      }
    }
    // Fails at once when no popup shows, rather than return null.
    assertNotNull(popup, "no popup menu");
    return popup;
  }

  /** Selects the item of the id in the list (0 the available, 1 the chosen) and presses the key on it. */
  private static void move(LyJMultiSelector selector, int list, String id, int key) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JList<?> items = selector.getListComponent(list);
      for (int i = 0; i < items.getModel().getSize(); i++) {
        // The list's elements are links whose id is the field's id; the last match stays selected.
        if (id.equals(((LyLink) items.getModel().getElementAt(i)).getId())) {
          items.setSelectedIndex(i);
        }
      }
      // The key is sent straight to the list, which moves the selected item to the other list.
      items.dispatchEvent(new KeyEvent(items, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
    });
  }

  /** The column names of the main frame's table. */
  private static List<String> columns() throws Exception {
    List<String> columns = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      JTable table = showing(JTable.class);
      for (int i = 0; i < table.getColumnCount(); i++) {
        columns.add(table.getColumnName(i));
      }
    });
    return columns;
  }

  /** The preferences the title bar of the main frame's table lists (its entry of none, "All", left out). */
  private List<String> preferences() throws Exception {
    LyTableController table = controller(LyTableController.class);
    List<String> listed = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> preferences = find(component(table, table.getId() + "_preferencesField"), JComboBox.class);
      for (int i = 0; i < preferences.getItemCount(); i++) {
        // Leaves out the translated LY_ALL entry, which stands for no preference.
        if (!label("LY_ALL").equals(String.valueOf(preferences.getItemAt(i)))) {
          listed.add(String.valueOf(preferences.getItemAt(i)));
        }
      }
    });
    return listed;
  }

  /** The last controller of the class in the session. */
  private <T> T controller(Class<T> type) {
    // Newest first, so the most recently opened controller of that type.
    for (int i = session.getControllerCount() - 1; i >= 0; i--) {
      if (type.isInstance(session.getController(i))) {
        return type.cast(session.getController(i));
      }
    }
    return null;
  }

  /** The Swing component of the item of the form field of the id in the controller's view. */
  private static Component component(LyController controller, String id) {
    // Looks up the form field of the id among the controller's components, then returns the Swing
    // component of its field item.
    return ((LySwingComponent) ((LyFormField) controller.getComponent().getComponent(id)).getFieldItem()
        .getInternalView()).getComponent();
  }

  /** Clicks the validation of the form, and closes the message window shown; its text. */
  private String validateShows() throws Exception {
    return shows(() -> showing(label("LY_VALIDATE")).doClick());
  }

  /** Runs the user's action, and closes the message window it shows; its text. */
  private String shows(Runnable action) throws Exception {
    // the message window is modal: the action returns once it is closed
    SwingUtilities.invokeLater(action);
    // await polls for the OK button; the text is read before OK closes the window.
    AbstractButton ok = await(label("LY_OK"));
    String text = text(SwingUtilities.getWindowAncestor(ok));
    SwingUtilities.invokeAndWait(ok::doClick);
    return text;
  }

  /** The button of the text once a window shows it. */
  private static AbstractButton await(String text) throws Exception {
    AbstractButton button = null;
    // Up to 50 rounds of 100 ms, 5 s in all.
    for (int i = 0; i < 50 && button == null; i++) {
      Thread.sleep(100);
      button = showing(text);
    }
    assertNotNull(button, "no button " + text);
    return button;
  }

  private String label(String key) {
    // Translates a key in the application's environment; menu texts and button labels are compared
    // with these translations.
    return application.getEnvironment().translate(key);
  }

  /**
   * The names of the stored customers, read through a fresh workspace.
   */
  private List<Object> names() {
    List<Object> names = new ArrayList<>();
    LyClassWorkSpace customers = customers();
    for (int i = 0; i < customers.getSize(); i++) {
      names.add(customers.getObject(i).getValue("customer_name"));
    }
    return names;
  }

  private LyFormController create() {
    // Opens the creation form with no object, and the controller returned is that form.
    return (LyFormController) session.invokeAction(null, (LyAction) application.getInfo(LyAction.ID_CREATE), customer,
        null, true);
  }

  private LyClassWorkSpace customers() {
    // A fresh data session on each call, so the read shows what is stored now.
    return new LyClassWorkSpace(new LyDataSession(application), customer, null, null, false);
  }

  /** The Swing component of the field's view in the form. */
  private Component view(LyFormController form, String field) {
    // Looks fields up on the customer class; forms of other classes need the overload with their
    // own class.
    return view(form, customer, field);
  }

  private static Component view(LyFormController form, LyClassInfo classInfo, String field) {
    return ((LySwingComponent) form.getFieldController(classInfo.getFieldInfo(field)).getFormField().getFieldItem()
        .getInternalView()).getComponent();
  }

  /** Types the text in the field as a user does: focus in, text, focus out. */
  private static void type(Component view, String text) {
    // The first text component inside the view, for views that wrap one.
    JTextComponent field = find(view, JTextComponent.class);
    // The focus events are dispatched directly, so the field's focus handling commits the text
    // without the field owning focus.
    field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
    field.setText(text);
    field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
  }

  /** The first component of the type in the showing windows. */
  private static <T> T showing(Class<T> type) {
    // Searches the windows in the order Window.getWindows returns them; the first match wins.
    for (Window window : Window.getWindows()) {
      T found = window.isShowing() ? find(window, type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The button of the text in the showing windows. */
  private static AbstractButton showing(String text) {
    for (Window window : Window.getWindows()) {
      AbstractButton found = window.isShowing() ? button(window, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The tool of the main frame that the name's tip tells of. */
  private static AbstractButton tool(String name) {
    for (Component c : walk(SwingUtilities.getWindowAncestor(showing(JTable.class)))) {
      // Tooltips are HTML, so the name is matched between > and <, which keeps a tip that only
      // contains the name inside a longer word from matching.
      if (c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getToolTipText()).contains(">" + name + "<")) {
        return (AbstractButton) c;
      }
    }
    return null;
  }

  private static <T> T find(Component component, Class<T> type) {
    // The first match in walk's preorder, which starts with the component itself.
    for (Component c : walk(component)) {
      if (type.isInstance(c)) {
        return type.cast(c);
      }
    }
    return null;
  }

  private static AbstractButton button(Component component, String text) {
    for (Component c : walk(component)) {
      // Matches the exact text only.
      if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
        return (AbstractButton) c;
      }
    }
    return null;
  }

  /** The lines of the message labels in the component. */
  private static String text(Component component) {
    StringBuilder text = new StringBuilder();
    for (Component c : walk(component)) {
      // Only multi-line labels count, each followed by a newline.
      if (c instanceof LyJMultiLineLabel) {
        text.append(((LyJMultiLineLabel) c).getLabel()).append('\n');
      }
    }
    return text.toString();
  }

  private static List<Component> walk(Component component) {
    // Depth-first preorder, each component before its children. A JMenu keeps its items in its
    // popup rather than among its children, so the menu helpers use getMenuComponents instead.
    List<Component> all = new ArrayList<>();
    all.add(component);
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        all.addAll(walk(child));
      }
    }
    return all;
  }
}
