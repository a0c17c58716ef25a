package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import eu.w4.ae.jmx.JmxMain;

import leon.app.LyApplication;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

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
    assertNotNull(server.getAttribute(new ObjectName("eu.w4.ae:type=ApplicationEngine"), "ApplicationEngineVersion"));
    ObjectName application = new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop");
    assertEquals(Boolean.TRUE, server.getAttribute(application, "Valid"));
    assertEquals(1, server.getAttribute(application, "SessionCount"));
    Set<ObjectName> classes = server.queryNames(
        new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=ClassInfos,*"), null);
    assertTrue(classes.contains(new ObjectName(
        "eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=ClassInfos,class=customer")));
    assertEquals(1, server.queryNames(
        new ObjectName("eu.w4.ae:type=ApplicationEngine,name=Applications,application=shop,folder=Sessions,*"), null).size());
  }
}
