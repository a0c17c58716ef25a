/*
 * Checks that a path field follows its relation: an order's customer-name field is filled from its
 * customer when the order is created, and refilled when the order is moved to another customer. A
 * class workspace on orders has a listener that records the name each time a change event lists
 * that field. After the move, the test expects "Bob" both on the order and among the recorded
 * names.
 */
package leon.data.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LyPathDaemonTest {
  @AfterEach
  void close() {
    // Runs after each test so an application left open does not carry into the next one.
    LyApplication.closeAll();
  }

  @Test
  void anOrderGivenAnotherCustomerIsRefreshedWithItsName() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("pathtest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.data.daemon.PathModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("pathtest", ini.toString());
    LyClassInfo customer = application.getClassInfo("customer");
    LyClassInfo order = application.getClassInfo("order");
    LyFieldInfo customerName = order.getFieldInfo("order_customer_name");
    List<LyObject> customers = new ArrayList<>();
    for (String name : new String[] {"Ada", "Bob"}) {
      LyObject object = new LyObject(customer, new LyValueSet(customer));
      // The ids are 1 and 2, taken from the list size before each add.
      object.setValue("customer_id", Integer.valueOf(customers.size() + 1));
      object.setValue("customer_name", name);
      object.create();
      customers.add(object);
    }
    LyObject bought = new LyObject(order, new LyValueSet(order));
    bought.setValue("order_id", Integer.valueOf(10));
    // The relation is set with the customer's object id, not with the customer object itself.
    bought.setValue("order_customer", customers.get(0).getObjectId());
    bought.create();
    assertEquals("Ada", bought.getValue(customerName));

    // the orders' workspace is told of the new name
    List<Object> refreshed = new ArrayList<>();
    LyClassWorkSpace orders = new LyClassWorkSpace(new LyDataSession(application), order, null, null, true);
    orders.addListener(new LyWorkSpaceListener() {
      public boolean objectAdded(LyWorkSpaceEvent event) {
        return true;
      }

      public boolean objectRemoved(LyWorkSpaceEvent event) {
        return true;
      }

      public boolean objectChanged(LyWorkSpaceEvent event) {
        // Only change events whose value list includes the customer-name field are recorded.
        if (event.getValues() != null && event.getValues().contains(customerName)) {
          refreshed.add(event.getObject().getValue(customerName));
        }
        return true;
      }
    });
    bought.setValue("order_customer", customers.get(1).getObjectId());
    // After set(), the name is read back as "Bob", the second customer's name.
    bought.set();
    assertEquals("Bob", bought.getValue(customerName));
    assertTrue(refreshed.contains("Bob"), refreshed.toString());
  }
}
