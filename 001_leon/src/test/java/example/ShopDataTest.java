/*
 * Tests of the shop example's customers and orders on each data peer, each in two stages. A writer
 * application, opened on the ini file that Shop.ini prepares for a peer, creates objects and calls
 * saveData. Shop.reopen then gives another application on the same ini, which reads the objects
 * back through workspaces built from a session, an optional filter and an optional sort. The
 * private helpers build value sets, filters and sorted workspaces, and collect names, and done
 * fails a test on any response that is not COMPLETED. Most tests call Shop.createTables before the
 * writer is constructed.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyPageWorkSpace;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LySort;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Job 3: the example's objects created, read, modified, deleted, filtered and sorted through a
 * workspace, on each peer.
 */
class ShopDataTest {
  /** The provider each SQL peer gets from the name of its driver. */
  private static final Map<String, String> PROVIDERS = Map.of("hsqldb", "LyHsqldbDataProvider", "postgresql",
      "LyPostgresqlDataProvider", "mariadb", "LyMySqlDataProvider");

  /**
   * Runs after every test, so that no application a test opened stays open into the next test,
   * which opens one named shop again.
   */
  @AfterEach
  void close() {
    LyApplication.closeAll();
  }

  /**
   * Runs once for each of the seven peers; the provider check below applies only to the three SQL
   * ones.
   */
  @ParameterizedTest
  @ValueSource(strings = {"local", "xml", "csv", "info", "hsqldb", "postgresql", "mariadb"})
  void keepsTheCustomersOfEachPeer(String peer) throws Exception {
    Path ini = Shop.ini(peer);
    Shop.createTables(ini);
    LyApplication writer = new LyApplication("shop", ini.toString());
    assertTrue(writer.isValid());
    // Only the SQL peers have an entry, so the file peers skip this check. It compares the simple
    // class name of the provider behind the peer named sql with the name expected for that driver.
    if (PROVIDERS.containsKey(peer)) {
      assertEquals(PROVIDERS.get(peer), writer.getSQLDataProvider("sql").getClass().getSimpleName());
    }
    LyClassInfo customer = writer.getClassInfo("customer");
    // Each row holds an id, a name and a category: two RETAIL customers and one WHOLESALE, so the
    // RETAIL filter later keeps two of the three.
    String[][] customers = {{"1", "Zoe", "RETAIL"}, {"2", "Adam", "WHOLESALE"}, {"3", "Marc", "RETAIL"}};
    for (String[] c : customers) {
      LyValueSet values = new LyValueSet(customer);
      values.addValue(customer.getFieldInfo("customer_id"), Integer.valueOf(c[0]));
      values.addValue(customer.getFieldInfo("customer_name"), c[1]);
      values.addValue(customer.getFieldInfo("customer_since"), new Date(1623715200000L));
      values.addValue(customer.getFieldInfo("customer_category"), c[2]);
      done(new LyObject(customer, values).create());
    }
    writer.saveData();

    // the file peers write at saveData: the objects are read back by another application
    LyApplication editor = Shop.reopen(writer, ini, "_editor");
    // Sorted ascending by name and limited to RETAIL, so Adam is left out and the order is Marc,
    // then Zoe.
    LyClassWorkSpace retail = retail(editor);
    assertEquals(List.of("Marc", "Zoe"), names(retail));
    // No sort is given, and only Adam matches WHOLESALE, so object 0 is Adam.
    LyClassWorkSpace wholesale = new LyClassWorkSpace(new LyDataSession(editor), editor.getClassInfo("customer"),
        category(editor.getClassInfo("customer"), "WHOLESALE"), null, false);
    done(wholesale.getObject(0).delete());
    // Object 0 of the name-sorted RETAIL workspace is Marc; the new name only reaches the data
    // after set() succeeds.
    retail.getObject(0).setValue("customer_name", "Bea");
    done(retail.getObject(0).set());
    editor.saveData();

    LyApplication reader = Shop.reopen(writer, ini, "_reader");
    assertEquals(List.of("Bea", "Zoe"), names(retail(reader)));
    assertEquals(new Date(1623715200000L), retail(reader).getObject(1).getValue("customer_since"));
    // With no filter, the count is the three created customers minus the deleted Adam.
    assertEquals(2, new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"), null, null,
        false).getSize());
  }

  /**
   * Names holding the XML marks and the file's own separators, written at saveData (as File > Quit... does), make a
   * well-formed file that another application reads back unchanged, on the XML data peer and the XML model.
   */
  @ParameterizedTest
  @ValueSource(strings = {"xml", "xmlmodel"})
  void keepsNamesWithXmlMarksInAWellFormedFile(String peer) throws Exception {
    // No createTables here: both parameters are file peers that write at saveData.
    Path ini = Shop.ini(peer);
    LyApplication writer = new LyApplication("shop", ini.toString());
    LyClassInfo customer = writer.getClassInfo("customer");
    // The names hold &, an apostrophe, < and >, double quotes, and the literal text &amp;, which
    // must come back as written and not as a single ampersand.
    List<Object> names = List.of("Oak & Sons Ltd", "O'Brien", "A<B>C", "Say \"hi\"", "x;y=3b &amp;");
    for (int i = 0; i < names.size(); i++) {
      LyValueSet values = new LyValueSet(customer);
      values.addValue(customer.getFieldInfo("customer_id"), i + 1);
      values.addValue(customer.getFieldInfo("customer_name"), names.get(i));
      values.addValue(customer.getFieldInfo("customer_category"), "RETAIL");
      done(new LyObject(customer, values).create());
    }
    writer.saveData();
    // The parse throws if the CUSTOMERS.xml written beside the ini is not well-formed; its result
    // is not kept, so the parse itself is the check.
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ini.resolveSibling("CUSTOMERS.xml").toFile());

    LyApplication reader = Shop.reopen(writer, ini, "_reader");
    // With no sort, the names are expected in the order they were created.
    assertEquals(names, names(new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"), null,
        null, false)));
  }

  /**
   * Job 4: orders refer to their customer (a column), and the customer's orders are the reverse
   * relation, both read back by another application.
   */
  @ParameterizedTest
  @ValueSource(strings = {"xml", "info", "hsqldb", "postgresql", "mariadb"})
  void readsTheCustomerOfAnOrderAndTheOrdersOfACustomer(String peer) throws Exception {
    Path ini = Shop.ini(peer);
    Shop.createTables(ini);
    LyApplication writer = new LyApplication("shop", ini.toString());
    LyClassInfo customer = writer.getClassInfo("customer");
    LyClassInfo order = writer.getClassInfo("order");
    LyObject[] customers = new LyObject[2];
    for (int i = 0; i < 2; i++) {
      LyValueSet values = new LyValueSet(customer);
      values.addValue(customer.getFieldInfo("customer_id"), i + 1);
      values.addValue(customer.getFieldInfo("customer_name"), i == 0 ? "Zoe" : "Adam");
      customers[i] = new LyObject(customer, values);
      done(customers[i].create());
    }
    // Each pair is an order id and an index into customers: orders 10 and 12 go to Zoe (index 0),
    // order 11 to Adam.
    int[][] orders = {{10, 0}, {11, 1}, {12, 0}};
    for (int[] o : orders) {
      LyValueSet values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), o[0]);
      values.addValue(order.getFieldInfo("order_amount"), 12.5);
      // The relation's value is the customer's object id, which only exists once create has
      // succeeded above.
      values.addValue(order.getFieldInfo("order_customer"), customers[o[1]].getObjectId());
      done(new LyObject(order, values).create());
    }
    writer.saveData();

    LyApplication reader = Shop.reopen(writer, ini, "_reader");
    LyDataSession session = new LyDataSession(reader);
    LySort byId = new LySort();
    // Ascending by order_id, so indices 0, 1 and 2 hold orders 10, 11 and 12.
    byId.addCriterion(reader.getClassInfo("order").getFieldInfo("order_id"), true);
    LyClassWorkSpace readOrders = new LyClassWorkSpace(session, reader.getClassInfo("order"), null, byId, false);
    LySort byName = new LySort();
    // false sorts the names descending, so Zoe comes before Adam and object 0 is Zoe.
    byName.addCriterion(reader.getClassInfo("customer").getFieldInfo("customer_name"), false);
    LyObject zoe = new LyClassWorkSpace(session, reader.getClassInfo("customer"), null, byName, false).getObject(0);
    assertEquals("Zoe", zoe.getValue("customer_name"));
    assertEquals(zoe.getObjectId(), readOrders.getObject(0).getValue("order_customer"));
    assertEquals(zoe.getObjectId(), readOrders.getObject(2).getValue("order_customer"));
    // The reverse relation is read as an array of object ids, expected in the order of orders 10
    // and 12.
    assertEquals(List.of(readOrders.getObject(0).getObjectId(), readOrders.getObject(2).getObjectId()),
        List.of((LyObjectId[]) zoe.getValue("customer_orders")));
    // read again by another workspace, the customer keeps the same orders
    LyObject again = new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"), null, byName,
        false).getObject(0);
    // A second session also reads the orders before the check below, which asks the customer read
    // in its own session for its orders.
    new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("order"), null, byId, false).getSize();
    assertEquals(2, ((LyObjectId[]) again.getValue("customer_orders")).length);
  }

  /**
   * Edit > Undo of a customer's deletion brings it back whole, its order linked to it again, Redo deletes it again; Redo
   * of a creation undone (a customer created with an order) creates it again whole with its order, as each peer writes
   * and another application reads them back.
   */
  @ParameterizedTest
  @ValueSource(strings = {"local", "xml", "csv", "postgresql"})
  void undoOfADeleteAndRedoOfACreateBringTheCustomerBackWithItsOrders(String peer) throws Exception {
    // Tables are created for the one SQL peer; the file peers start from the files Shop.ini
    // prepares.
    Path ini = Shop.ini(peer);
    Shop.createTables(ini);
    LyApplication writer = new LyApplication("shop", ini.toString());
    LyDataSession session = new LyDataSession(writer);
    // The context manager keeps the session's undo and redo history, which the contexts committed
    // below add to.
    LyContextManager history = session.getContextManager();
    LyClassInfo customer = writer.getClassInfo("customer");
    LyClassInfo order = writer.getClassInfo("order");
    // Adam has id 2 and, through the helper, the category WHOLESALE and the fixed date.
    LyObject adam = new LyObject(customer, customer(customer, 2, "Adam"));
    done(adam.create());
    LyObject[] orders = new LyObject[2];
    for (int i = 0; i < 2; i++) {
      LyValueSet values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), 10 + i);
      // Only order 10 is linked to Adam; order 11 has no customer and is later given to Eve
      // through the reverse relation.
      if (i == 0) {
        values.addValue(order.getFieldInfo("order_customer"), adam.getObjectId());
      }
      orders[i] = new LyObject(order, values);
      done(orders[i].create());
    }
    // the delete window's context, then Edit > Undo, Redo, Undo
    LyContext context = history.newContext(session);
    // The delete only takes effect when commit returns COMPLETED; after that, the order's link to
    // Adam is cleared.
    context.deleteObject(adam);
    assertEquals(LyContext.Status.COMPLETED, context.commit());
    assertNull(orders[0].getValue("order_customer"));
    // Undo restores Adam and the link from order 10, Redo deletes him again, and the last Undo
    // brings him back for the reader.
    assertTrue(history.undo(session));
    assertEquals(adam.getObjectId(), orders[0].getValue("order_customer"));
    assertTrue(history.redo(session));
    assertTrue(adam.isDeleted());
    assertTrue(history.undo(session));
    // the creation form's context, the second order chosen, then Edit > Undo and Redo
    LyValueSet values = customer(customer, 3, "Eve");
    // Setting the reverse relation at creation links order 11 to Eve without changing the order
    // itself here.
    values.addValue(customer.getFieldInfo("customer_orders"), new LyObjectId[] {orders[1].getObjectId()});
    LyObject eve = new LyObject(customer, values);
    context = history.newContext(session);
    context.createObject(eve);
    assertEquals(LyContext.Status.COMPLETED, context.commit());
    // Undo removes Eve, and Redo must create her again whole, with order 11 linked, before the
    // save.
    assertTrue(history.undo(session));
    assertTrue(history.redo(session));
    writer.saveData();

    LyApplication reader = Shop.reopen(writer, ini, "_reader");
    LySort byId = new LySort();
    byId.addCriterion(reader.getClassInfo("customer").getFieldInfo("customer_id"), true);
    LyClassWorkSpace customers = new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"), null,
        byId, false);
    // Sorted by id: Adam (2), then Eve (3).
    assertEquals(List.of("Adam", "Eve"), names(customers));
    assertEquals(new Date(1623715200000L), customers.getObject(1).getValue("customer_since"));
    // the choice WHOLESALE read back as its option's index
    assertEquals("1", String.valueOf(customers.getObject(1).getValue("customer_category")));
    LySort byOrderId = new LySort();
    byOrderId.addCriterion(reader.getClassInfo("order").getFieldInfo("order_id"), true);
    LyClassWorkSpace readOrders = new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("order"), null,
        byOrderId, false);
    // Order 10 must point to Adam and order 11 to Eve, so both links outlived the Undo and Redo
    // steps and the reread.
    assertEquals(List.of(customers.getObject(0).getObjectId(), customers.getObject(1).getObjectId()),
        List.of(readOrders.getObject(0).getValue("order_customer"), readOrders.getObject(1).getValue("order_customer")));
  }

  /**
   * Names holding the CSV file's separator, which the CSV peer writes in quotes (their own quotes doubled), are read back
   * by another application whole, with the rest of their row, and written the same at its next save.
   */
  @Test
  void keepsNamesHoldingTheSeparatorInTheCsvFile() throws Exception {
    Path ini = Shop.ini("csv");
    LyApplication writer = new LyApplication("shop", ini.toString());
    // The names hold the separator ; together with single quotes, double quotes and &; the doubled
    // quotes inside a quoted value are what the file round trip has to undo.
    List<Object> names = List.of("Cy 'Q'; z", "Al \"Bo\"; Cy", "Ann & Co", "Bo \"B\"");
    for (int i = 0; i < names.size(); i++) {
      done(new LyObject(writer.getClassInfo("customer"), customer(writer.getClassInfo("customer"), i + 1,
          (String) names.get(i))).create());
    }
    writer.saveData();
    // The CSV peer writes the customers to csv#CUSTOMERS.csv beside the ini.
    Path file = ini.resolveSibling("csv#CUSTOMERS.csv");
    // The text is kept so that the reader's own save can be compared with it byte for byte at the
    // end.
    String written = Files.readString(file);

    LyApplication reader = Shop.reopen(writer, ini, "_reader");
    LySort byId = new LySort();
    byId.addCriterion(reader.getClassInfo("customer").getFieldInfo("customer_id"), true);
    LyClassWorkSpace customers = new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"), null,
        byId, false);
    assertEquals(names, names(customers));
    // Index 1 in id order is the second customer, whose date and category must survive a row that
    // holds a quoted name.
    assertEquals(new Date(1623715200000L), customers.getObject(1).getValue("customer_since"));
    assertEquals("1", String.valueOf(customers.getObject(1).getValue("customer_category")));
    reader.saveData();
    // An unchanged save by the reader must give back the same text, quoting included.
    assertEquals(written, Files.readString(file));
  }

  /**
   * A table's pages of two customers: after its next page, a reset (the table refreshed) shows the first page again, as
   * page 0.
   */
  @Test
  void resetAfterTheNextPageShowsTheFirstPage() throws Exception {
    LyApplication writer = new LyApplication("shop", Shop.ini("local").toString());
    LyClassInfo customer = writer.getClassInfo("customer");
    for (int i = 1; i <= 5; i++) {
      done(new LyObject(customer, customer(customer, i, "C" + i)).create());
    }
    LySort byId = new LySort();
    byId.addCriterion(customer.getFieldInfo("customer_id"), true);
    // Pages of 2 customers, sorted ascending by id, over the five customers C1 to C5.
    LyPageWorkSpace pages = new LyPageWorkSpace(new LyDataSession(writer), customer, null, byId, 2);
    // The test expects the workspace to start at the first page, so one next page shows C3 and C4.
    pages.loadPage(true);
    // names accepts the page workspace, so LyPageWorkSpace is assignable to LyClassWorkSpace.
    assertEquals(List.of("C3", "C4"), names(pages));
    pages.reset();
    assertEquals(List.of("C1", "C2"), names(pages));
    assertEquals(0, pages.getPage());
  }

  /**
   * Builds the four values of a customer: the given id and name, the fixed date and the category
   * WHOLESALE, which a reader reports as option index 1.
   */
  private static LyValueSet customer(LyClassInfo customer, int id, String name) {
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), id);
    values.addValue(customer.getFieldInfo("customer_name"), name);
    values.addValue(customer.getFieldInfo("customer_since"), new Date(1623715200000L));
    values.addValue(customer.getFieldInfo("customer_category"), "WHOLESALE");
    return values;
  }

  /**
   * An AND filter with a single EQUALS condition on customer_category, so it keeps exactly the
   * customers of that one category.
   */
  private static LyFilter category(LyClassInfo customer, String category) {
    LyFilter filter = new LyFilter(LyFilter.Type.AND);
    filter.addElement(new LyFilterExpression(customer.getFieldInfo("customer_category"),
        LyFilterExpression.Condition.EQUALS, category));
    return filter;
  }

  /**
   * Fails the calling test as soon as a create, set or delete response is not COMPLETED.
   */
  private static void done(LyResponse response) {
    assertEquals(LyResponse.Status.COMPLETED, response.getStatus());
  }

  /**
   * Opens a new session on the given application, so every call reads afresh, and sorts the RETAIL
   * customers ascending by name.
   */
  private static LyClassWorkSpace retail(LyApplication application) {
    LyClassInfo customer = application.getClassInfo("customer");
    LySort sort = new LySort();
    sort.addCriterion(customer.getFieldInfo("customer_name"), true);
    return new LyClassWorkSpace(new LyDataSession(application), customer, category(customer, "RETAIL"), sort,
        false);
  }

  /**
   * Reads customer_name from index 0 up to getSize() minus 1, so the list follows the workspace's
   * order; an empty workspace gives an empty list.
   */
  private static List<Object> names(LyClassWorkSpace customers) {
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < customers.getSize(); i++) {
      names.add(customers.getObject(i).getValue("customer_name"));
    }
    return names;
  }
}
