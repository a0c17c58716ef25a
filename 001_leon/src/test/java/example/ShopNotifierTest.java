package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyMain;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Two applications of the example on the same HSQLDB database and the same notifier (link, or
 * JMS through an embedded ActiveMQ broker): the customers one creates, modifies and deletes are
 * created, modified and deleted in the customers the other has read, without reading them again.
 */
class ShopNotifierTest {
  private BrokerService broker;

  @AfterEach
  void close() throws Exception {
    LyApplication.closeAll();
    if (broker != null) {
      broker.stop();
    }
  }

  @ParameterizedTest
  @ValueSource(strings = {"link", "jms"})
  void tellsTheChangesOfOneApplicationToTheOther(String notifier) throws Exception {
    Path ini = Shop.ini(notifier);
    Shop.createTables(ini);
    if (notifier.equals("jms")) {
      broker = new BrokerService();
      broker.setPersistent(false);
      broker.setUseJmx(false);
      broker.addConnector("tcp://127.0.0.1:0");
      broker.start();
      Files.writeString(ini, Files.readString(ini) + "JMS_java.naming.provider.url="
          + broker.getTransportConnectors().get(0).getConnectUri() + "\n");
    }
    LyApplication writer = new LyApplication("shop", ini.toString());
    assertTrue(writer.isValid());
    LyClassInfo customer = writer.getClassInfo("customer");
    LyObject zoe = create(customer, 1, "Zoe");
    LyObject adam = create(customer, 2, "Adam");

    // the reader's table of the customers, which follows their changes; the reader starts after the
    // creations, whose events its notifier's queue would apply while the table reads the same objects
    LyApplication reader = new LyApplication("shop_reader", ini.toString());
    assertTrue(reader.isValid());
    LyClassWorkSpace customers = new LyClassWorkSpace(new LyDataSession(reader), reader.getClassInfo("customer"),
        null, null, true);
    assertEquals(List.of("Zoe", "Adam"), names(customers));
    LyObject readZoe = customers.getObject(0);
    LyObject readAdam = customers.getObject(1);

    zoe.setValue("customer_name", "Bea");
    assertEquals(LyResponse.Status.COMPLETED, zoe.set().getStatus());
    assertEquals(LyResponse.Status.COMPLETED, adam.delete().getStatus());
    create(customer, 3, "Marc");

    waitFor(() -> "Bea".equals(readZoe.getValue("customer_name")) && readAdam.isDeleted()
        && names(customers).equals(List.of("Bea", "Marc")));
  }

  /** LyMain headless on shop-jms.ini, the broker running: connected to its topic, the program ends. */
  @Test
  void theHeadlessRunOnTheBrokerEndsOnceItsSessionIsOpen() throws Exception {
    broker = new BrokerService();
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector("tcp://127.0.0.1:0");
    broker.start();
    Path ini = Shop.ini("jms");
    Files.writeString(ini, Files.readString(ini).replace(":61616", ":" + broker.getTransportConnectors().get(0)
        .getConnectUri().getPort()));
    Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), LyMain.class.getName(), "shop", ini.toString())
        .redirectErrorStream(true).redirectOutput(ini.resolveSibling("output.txt").toFile()).start();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    process.destroyForcibly().waitFor();
    String output = Files.readString(ini.resolveSibling("output.txt"));
    assertTrue(ended, output);
    assertEquals(0, process.exitValue(), output);
    assertTrue(broker.getBroker().getDestinationMap().containsKey(new ActiveMQTopic("shop_notifier")));
  }

  /** A JMS broker that can't be reached: the application loads without its notifier. */
  @Test
  void loadsWithoutANotifierWhoseBrokerIsAway() throws Exception {
    Path ini = Shop.ini("jms");
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Files.writeString(ini, Files.readString(ini) + "JMS_java.naming.provider.url=tcp://127.0.0.1:" + port + "\n");
    LyApplication application = new LyApplication("shop", ini.toString());
    assertTrue(application.isValid());
    assertTrue(application.getError().contains("tcp://127.0.0.1:" + port), application.getError());
    assertNull(application.getSQLDataProvider("sql").getEventNotifier());
  }

  private static LyObject create(LyClassInfo customer, int id, String name) {
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), id);
    values.addValue(customer.getFieldInfo("customer_name"), name);
    LyObject object = new LyObject(customer, values);
    assertEquals(LyResponse.Status.COMPLETED, object.create().getStatus());
    return object;
  }

  private static List<Object> names(LyClassWorkSpace customers) {
    List<Object> names = new ArrayList<>();
    // the table's lock, which its changes by the notifier's queue hold
    synchronized (customers) {
      for (int i = 0; i < customers.getSize(); i++) {
        names.add(customers.getObject(i).getValue("customer_name"));
      }
    }
    return names;
  }

  private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.get(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.get());
  }
}
