package example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import eu.w4.ae.control.LyComplexTableController;
import eu.w4.ae.control.LyGanttController;
import eu.w4.ae.control.LyMapController;
import eu.w4.ae.control.LyTreemapController;
import eu.w4.ae.view.swt.LySwtGantt;
import eu.w4.ae.view.swt.LySwtViewManager;
import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.app.LyApplication;
import leon.app.LyMain;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Job 2 of the SWT view: the example's actions of the Gantt, map, treemap and complex-table controllers
 * open their views on its objects, and the Gantt writes its JPEG export. Skipped without a
 * display (run under xvfb-run).
 */
class ShopSwtViewsTest {
  @Test
  void opensTheGanttMapTreemapAndComplexTableOfTheExampleAndExportsTheGanttAsJpeg() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LySession session = (LySession) application.getSession(0);
    LyClassInfo customer = application.getClassInfo("customer");
    LyClassInfo order = application.getClassInfo("order");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 1);
    values.addValue(customer.getFieldInfo("customer_name"), "Zoe");
    values.addValue(customer.getFieldInfo("customer_since"), new Date(1577836800000L));
    values.addValue(customer.getFieldInfo("customer_category"), "RETAIL");
    LyObject zoe = new LyObject(customer, values);
    zoe.create();
    List<LyObject> orders = new ArrayList<>();
    for (int i = 1; i <= 3; i++) {
      values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), i);
      values.addValue(order.getFieldInfo("order_date"), new Date(1577836800000L + i * 5 * 86400000L));
      values.addValue(order.getFieldInfo("order_amount"), 10.0 * i);
      values.addValue(order.getFieldInfo("order_customer"), zoe);
      orders.add(new LyObject(order, values));
      orders.get(i - 1).create();
    }
    Display display = Display.getDefault();

    LyController gantt = open(display, session, "shop_orders_gantt");
    assertTrue(gantt instanceof LyGanttController);
    Path jpeg = Files.createTempDirectory("gantt").resolve("orders.jpg");
    LySwtGantt view = (LySwtGantt) ((LyGanttController) gantt).getGanttComponent().getInternalView();
    assertTrue(ShopSwtTest.gui(display, () -> view.createJPEGImage(jpeg.toString())));
    assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(jpeg), 2));

    assertTrue(open(display, session, "shop_orders_map") instanceof LyMapController);
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "shop_orders_map"))
        .stream().anyMatch(c -> c instanceof LyMapCanvas)));

    // the treemap: one region of the map canvas per order
    LyTreemapController treemap = (LyTreemapController) open(display, session, "shop_orders_treemap");
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "shop_orders_treemap"))
        .stream().anyMatch(c -> c instanceof LyMapCanvas)));
    assertTrue(orders.stream().allMatch(o -> treemap.getMapRegion(o.getId()) != null));

    assertTrue(open(display, session, "shop_customers_complex") instanceof LyComplexTableController);
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display,
        "shop_customers_complex")).stream().anyMatch(c -> c instanceof LyTableCanvas)));

    LyViewManager viewManager = session.getViewManager();
    LyApplication.closeAll();
    viewManager.exit(0);
    for (int i = 0; i < 100 && !display.isDisposed(); i++) {
      Thread.sleep(50);
    }
  }

  /** Invokes the action in the event loop; its window is shown. */
  static LyController open(Display display, LySession session, String action) {
    LyController controller = ShopSwtTest.gui(display, () -> session.invokeAction(session.getController(0),
        session.getApplication().getAction(action), null, null, true));
    Shell shell = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, action));
    assertTrue(shell != null && controller != null);
    return controller;
  }
}
