/*
 * Tests that start the shop example through JmxMain.main on the local peer's ini, then query the
 * platform MBean server by ObjectName patterns. The names nest under the engine: application=shop,
 * then folder=ClassInfos with one class key, or folder=Sessions. close after each test calls
 * LyApplication.closeAll, so every test starts JmxMain on an engine with no shop application left
 * open.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import eu.w4.ae.jmx.JmxMain;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Job 5: JmxMain starts the example and registers the engine, the application, its classes and
 * its session as MBeans of the platform MBean server.
 */
class ShopJmxTest {
  @AfterEach
  void close() {
    LyApplication.closeAll();
  }

  @Test
  void registersTheEngineAndTheExampleAsMBeans() throws Exception {
    JmxMain.main(new String[] {"shop", Shop.ini("local").toString()});

    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    // Only requires the engine MBean to answer for the ApplicationEngineVersion attribute; its
    // value is not checked.
    assertNotNull(server.getAttribute(new ObjectName("eu.w4.ae:type=ApplicationEngine"), "ApplicationEngineVersion"));
    ObjectName application = new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop");
    assertEquals(Boolean.TRUE, server.getAttribute(application, "Valid"));
    // Starting the example opens exactly one session, matching the single name under
    // folder=Sessions below.
    assertEquals(1, server.getAttribute(application, "SessionCount"));
    // The trailing * is a pattern that matches any further keys, here the class key of each class
    // MBean.
    Set<ObjectName> classes = server.queryNames(
        new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=ClassInfos,*"), null);
    assertTrue(classes.contains(new ObjectName(
        "eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=ClassInfos,class=customer")));
    assertEquals(1, server.queryNames(
        new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=Sessions,*"), null).size());
  }

  /**
   * The class MBean counts the customers in memory; closing the session (the application's last,
   * so the application closes too) or the application unregisters their MBeans.
   */
  @ParameterizedTest
  @ValueSource(strings = {"Session", "Application"})
  void countsTheCustomersAndCloses(String closed) throws Exception {
    Path ini = Shop.ini("local");
    JmxMain.main(new String[] {"shop", ini.toString()});
    LyClassInfo customer = LyApplication.getApplication("shop").getClassInfo("customer");
    for (int i = 1; i <= 2; i++) {
      LyValueSet values = new LyValueSet(customer);
      values.addValue(customer.getFieldInfo("customer_id"), i);
      values.addValue(customer.getFieldInfo("customer_name"), i == 1 ? "Zoe" : "Adam");
      assertEquals(LyResponse.Status.COMPLETED, new LyObject(customer, values).create().getStatus());
    }

    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    String application = "eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop";
    // Two customers were created in memory, so the customer class MBean counts 2 without any save.
    assertEquals(2, server.getAttribute(new ObjectName(application + ",folder=ClassInfos,class=customer"),
        "NumberOfObjects"));
    // For Session, the target is the only name that the Sessions pattern returns.
    ObjectName target = closed.equals("Application") ? new ObjectName(application)
        : server.queryNames(new ObjectName(application + ",folder=Sessions,*"), null).iterator().next();
    // Invokes the MBean's close operation, which takes no parameters.
    server.invoke(target, "close", null, null);
    // No MBean of the application remains, whichever of the two was closed.
    assertEquals(Set.of(), server.queryNames(new ObjectName(application + ",*"), null));
    assertEquals(null, LyApplication.getApplication("shop"));
  }
}
