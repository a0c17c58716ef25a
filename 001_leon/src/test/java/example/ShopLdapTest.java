/*
 * Runs the shop model against an in-memory LDAP directory that is started fresh for each test.
 * start builds the server without a schema, adds the base entry dc=shop and appends the server's
 * port to the shop ini as LDAP_URL. One application writes customers and an order as entries. A
 * second application on the same ini reads them back sorted, modifies one and deletes another, and
 * each step is checked through the engine and directly on the server's entries. A malformed
 * attribute written straight to the server shows how a read fails.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRequestException;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LySort;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The example's XML model on an LDAP directory (shop-ldap.ini, info/ldap.xml): customers and
 * orders are entries of an in-memory directory, written, read back by another application,
 * modified and deleted.
 */
class ShopLdapTest {
  /**
   * The directory of the current test. It is started in start and shut down in close, so no entry
   * survives from one test to the next.
   */
  private InMemoryDirectoryServer server;

  /**
   * The ini from Shop.ini("ldap"), extended with the port the server picked; both applications of
   * a test open this same file.
   */
  private Path ini;

  @BeforeEach
  void start() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=shop");
    config.addAdditionalBindCredentials("cn=Directory Manager", "shop");
    // Port 0 lets the listener take any free port, which getListenPort then gives for the LDAP_URL
    // line.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
    // no schema: the object classes shopCustomer and shopOrder and their attributes are free
    config.setSchema(null);
    server = new InMemoryDirectoryServer(config);
    server.startListening();
    // The base entry must exist before any customerId=...,dc=shop or orderId=...,dc=shop entry can
    // be added beneath it.
    server.add("dn: dc=shop", "objectClass: domain", "dc: shop");
    ini = Shop.ini("ldap");
    // Appends rather than replaces, so the settings already in the file are kept and the URL line
    // comes last.
    Files.writeString(ini, Files.readString(ini) + "LDAP_URL=ldap://127.0.0.1:" + server.getListenPort() + "\n");
  }

  @AfterEach
  void close() {
    LyApplication.closeAll();
    // Runs after closeAll; true also closes any client connection still open on the server.
    server.shutDown(true);
  }

  @Test
  void keepsTheCustomersAndOrdersAsEntries() throws Exception {
    LyApplication writer = new LyApplication("shop", ini.toString());
    assertTrue(writer.isValid());
    LyClassInfo customer = writer.getClassInfo("customer");
    LyObject zoe = create(customer, 1, "Zoe");
    create(customer, 2, "Adam");
    LyClassInfo order = writer.getClassInfo("order");
    LyValueSet values = new LyValueSet(order);
    values.addValue(order.getFieldInfo("order_id"), 10);
    values.addValue(order.getFieldInfo("order_amount"), 12.5);
    // The link is given as the customer's object id, and the entry stores it as the customer's
    // plain id, as the orderCustomer check below shows.
    values.addValue(order.getFieldInfo("order_customer"), zoe.getObjectId());
    assertEquals(LyResponse.Status.COMPLETED, new LyObject(order, values).create().getStatus());
    assertEquals("Zoe", server.getEntry("customerId=1,dc=shop").getAttributeValue("customerName"));
    assertEquals("20210615000000Z", server.getEntry("customerId=1,dc=shop").getAttributeValue("customerSince"));
    assertEquals("1", server.getEntry("orderId=10,dc=shop").getAttributeValue("orderCustomer"));

    // A second application on the same directory, so the values it reads come from the entries and
    // not from the writer's objects.
    LyApplication reader = new LyApplication("shop_reader", ini.toString());
    // another application's customer 1 is refused: the engine finds the entry of customer 1
    LyValueSet twice = new LyValueSet(reader.getClassInfo("customer"));
    twice.addValue(reader.getClassInfo("customer").getFieldInfo("customer_id"), 1);
    twice.addValue(reader.getClassInfo("customer").getFieldInfo("customer_name"), "Eve");
    LyResponse refused = new LyObject(reader.getClassInfo("customer"), twice).create();
    assertEquals(LyResponse.Status.ERROR, refused.getStatus());
    assertEquals("An object with the id 1 already exists.", refused.getError());
    LyDataSession session = new LyDataSession(reader);
    LySort byName = new LySort();
    byName.addCriterion(reader.getClassInfo("customer").getFieldInfo("customer_name"), true);
    // No filter and an ascending sort by name, so index 0 holds the customer created second and
    // index 1 the one created first.
    LyClassWorkSpace customers = new LyClassWorkSpace(session, reader.getClassInfo("customer"), null, byName, false);
    assertEquals(2, customers.getSize());
    LyObject adam = customers.getObject(0);
    LyObject readZoe = customers.getObject(1);
    assertEquals(List.of("Adam", "Zoe"), List.of(adam.getValue("customer_name"), readZoe.getValue("customer_name")));
    assertEquals(new Date(1623715200000L), readZoe.getValue("customer_since"));
    LyObject readOrder = new LyClassWorkSpace(session, reader.getClassInfo("order"), null, null, false).getObject(0);
    assertEquals(readZoe.getObjectId(), readOrder.getValue("order_customer"));
    // The test never writes customer_orders; the reader builds it from the order entries that
    // point to this customer, here the single order.
    assertEquals(List.of(readOrder.getObjectId()), List.of((LyObjectId[]) readZoe.getValue("customer_orders")));

    readZoe.setValue("customer_name", "Bea");
    assertEquals(LyResponse.Status.COMPLETED, readZoe.set().getStatus());
    assertEquals(LyResponse.Status.COMPLETED, adam.delete().getStatus());
    assertEquals("Bea", server.getEntry("customerId=1,dc=shop").getAttributeValue("customerName"));
    assertNull(server.getEntry("customerId=2,dc=shop"));
  }

  @Test
  void anOrderWhoseAmountIsNoNumberEndsTheReadInAnError() throws Exception {
    // Written straight to the server, past the engine, so the engine first meets the bad value
    // during the read below.
    server.add("dn: orderId=10,dc=shop", "objectClass: shopOrder", "orderId: 10", "orderAmount: twelve");
    LyApplication reader = new LyApplication("shop", ini.toString());
    // The workspace reads its entries when it is built, so the constructor itself throws.
    LyRequestException error = assertThrows(LyRequestException.class,
        () -> new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("order"), null, null, false));
    assertEquals("invalid number twelve of attribute orderAmount", error.getMessage());
  }

  /**
   * Gives each customer the same since date and asserts that the creation completed, so a refused
   * create fails the test at this call.
   */
  private static LyObject create(LyClassInfo customer, int id, String name) {
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), id);
    values.addValue(customer.getFieldInfo("customer_name"), name);
    values.addValue(customer.getFieldInfo("customer_since"), new Date(1623715200000L));
    LyObject object = new LyObject(customer, values);
    assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    return object;
  }
}
