/*
 * Drives the shop example's SWT interface end to end through its menus, tool bars and forms. Each
 * test starts the application with LyMain and creates customers or orders with LyObject.create. It
 * then opens an action's window with open and checks controllers, view state or the files the
 * actions write. Widget work runs on the display's thread through ShopSwtTest.gui, syncExec or
 * asyncExec, while the test thread sleeps and polls in bounded loops for files, shells or
 * selections that appear later in the event loop. Actions whose windows are modal are started with
 * asyncExec, so the test thread stays free to poll them and close them with closeMessage.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import eu.w4.ae.control.LyComplexTableController;
import eu.w4.ae.control.LyGanttController;
import eu.w4.ae.control.LyMapController;
import eu.w4.ae.control.LyTreemapController;
import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtFreeChart;
import eu.w4.ae.view.swt.LySwtGantt;
import eu.w4.ae.view.swt.LySwtList;
import eu.w4.ae.view.swt.LySwtViewManager;
import eu.w4.ae.view.swt.map.LyMapCanvas;
import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.app.LyApplication;
import leon.app.LyMain;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyChartController;
import leon.control.LyController;
import leon.control.LyExportController;
import leon.control.LyGraphicalChartController;
import leon.control.LySelectFileController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyCell;
import leon.view.LyChart;
import leon.view.LyFormField;
import leon.view.LyGantt;
import leon.view.LyViewManager;
import leon.view.common.LyCommonFreeChartConverter;

import standin.report.StandInReportServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.Test;

/**
 * Job 2 of the SWT view: the example's actions of the Gantt, map, treemap and complex-table controllers,
 * chosen in the main window's menus, open their views on its objects, and the Gantt writes its JPEG export. Skipped without a
 * display (run under xvfb-run).
 */
class ShopSwtViewsTest {
  @Test
  void opensTheGanttMapTreemapAndComplexTableOfTheExampleAndExportsTheGanttAsJpeg() throws Exception {
    // The assumption marks the test as skipped, not failed, when no X display is named, since SWT
    // cannot open a Display without one.
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    // Starts the shop application with its SWT ini; the rest of the test gets it back by the name
    // "shop" and works in its first session.
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LySession session = (LySession) application.getSession(0);
    LyClassInfo customer = application.getClassInfo("customer");
    LyClassInfo order = application.getClassInfo("order");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 1);
    values.addValue(customer.getFieldInfo("customer_name"), "Zoe");
    // A fixed epoch millisecond value, so the objects created here do not depend on the clock.
    values.addValue(customer.getFieldInfo("customer_since"), new Date(1577836800000L));
    values.addValue(customer.getFieldInfo("customer_category"), "RETAIL");
    LyObject zoe = new LyObject(customer, values);
    // The customer is stored first, so that each order below can refer to it through
    // order_customer.
    zoe.create();
    List<LyObject> orders = new ArrayList<>();
    for (int i = 1; i <= 3; i++) {
      values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), i);
      // 86400000 is one day in ms, so order i is dated 5 * i days after the customer's date: 5, 10
      // and 15 days for i = 1, 2, 3. The long literal keeps the product in long arithmetic.
      values.addValue(order.getFieldInfo("order_date"), new Date(1577836800000L + i * 5 * 86400000L));
      // Amounts 10.0, 20.0 and 30.0; their total of 60 is what the amounts chart is checked for
      // further down.
      values.addValue(order.getFieldInfo("order_amount"), 10.0 * i);
      values.addValue(order.getFieldInfo("order_customer"), zoe);
      orders.add(new LyObject(order, values));
      // The list is 0-based while i starts at 1, hence i - 1.
      orders.get(i - 1).create();
    }
    // Every widget lookup and gui call below goes through this display.
    Display display = Display.getDefault();

    LyController gantt = open(display, session, "shop_orders_gantt");
    assertTrue(gantt instanceof LyGanttController);
    // The JPEG goes into a new temporary folder, so no earlier file can satisfy the check.
    Path jpeg = Files.createTempDirectory("gantt").resolve("orders.jpg");
    // The SWT view behind the controller's Gantt component; createJPEGImage draws widgets, so it
    // runs on the UI thread through gui.
    LySwtGantt view = (LySwtGantt) ((LyGanttController) gantt).getGanttComponent().getInternalView();
    assertTrue(ShopSwtTest.gui(display, () -> view.createJPEGImage(jpeg.toString())));
    // Only the first two bytes are compared: 0xFF 0xD8 is the start-of-image marker that every
    // JPEG file begins with.
    assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(jpeg), 2));
    // its Print tool writes the Gantt shown as a PDF page (in the temporary folder), whose path a window shows
    // (the window of the path is modal: the tool is clicked later in the event loop)
    // (a PDF of the folder that another test printed in the same second is not this one)
    List<Path> before;
    // Snapshot of the temporary folder before printing; the search below skips any gantt PDF that
    // is already listed here.
    try (var files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
      before = files.toList();
    }
    // asyncExec queues the click and returns at once; the tool then runs inside the event loop
    // while this thread keeps polling for the file.
    display.asyncExec(() -> clickTool(ShopSwtTest.shell(display, "Gantt chart"), "Print"));
    Path pdf = null;
    // Polls every 100 ms, at most 100 times, until a new gantt*.pdf exists and contains the %%EOF
    // trailer, so the file is only used once it is fully written. ISO-8859-1 maps every byte to
    // one char, so reading binary PDF data never fails to decode.
    for (int i = 0; i < 100 && (pdf == null || !Files.readString(pdf, StandardCharsets.ISO_8859_1).contains("%%EOF")); i++) {
      Thread.sleep(100);
      try (var files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
        pdf = files.filter(f -> f.getFileName().toString().matches("gantt.*\\.pdf") && !before.contains(f)).findFirst()
            .orElse(null);
      }
    }
    // pdf is still null if nothing appeared within about 10 s, and the short-circuit then fails
    // the assertion before any read.
    assertTrue(pdf != null && Files.readString(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    String drawing = pageText(Files.readAllBytes(pdf));
    // pageText returns the string operands drawn on the page, so each order id appears as "(1)",
    // "(2)" or "(3)"; the whole drawing is the failure message.
    assertTrue(drawing.contains("(1)") && drawing.contains("(2)") && drawing.contains("(3)"), drawing);
    String ok = application.getEnvironment().translate("LY_OK");
    // Clicks the OK button of the path window, with its label translated from LY_OK, retrying up
    // to 50 times because the window may not be shown yet.
    for (int i = 0; i < 50 && !ShopSwtTest.gui(display, () -> closeMessage(display, ok)); i++) {
      Thread.sleep(100);
    }

    // Orders > Orders: two orders clicked in its window, its Actions > Print to HTML, Print to RTF
    open(display, session, "shop_orders");
    Shell orderTable = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Orders"));
    ShopSwtTest.gui(display, () -> {
      // The rows are drawn on an LyTableCanvas, not on an SWT Table, so a click is simulated by
      // sending mouse events straight to the canvas.
      LyTableCanvas rows = (LyTableCanvas) ShopSwtTest.controls(orderTable).stream()
          .filter(c -> c instanceof LyTableCanvas).findFirst().get();
      for (int row = 0; row < 2; row++) {
        Event click = new Event();
        click.button = 1;
        click.x = 60;
        // The click lands 3 pixels below the header height plus what getRowsHeight returns for
        // rows 0 to row; x = 60 is a fixed point inside the row.
        click.y = rows.getHeaderHeight() + rows.getRowsHeight(0, row) + 3;
        // The first click has no modifier and sets the selection; the second carries CTRL so that
        // it adds its row, which leaves two orders selected.
        click.stateMask = row > 0 ? SWT.CTRL : 0;
        // Both MouseDown and MouseUp are sent, as a real click produces both.
        rows.notifyListeners(SWT.MouseDown, click);
        rows.notifyListeners(SWT.MouseUp, click);
      }
      return true;
    });
    Path output = Path.of(System.getProperty("java.io.tmpdir"));
    // With orders 1 and 2 selected, each Print action is expected to write one file per selected
    // order, named order plus the index and the extension, into the temporary folder.
    for (String kind : new String[] {"HTML", "RTF"}) {
      assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.choose(orderTable,
          application.getEnvironment().translate("LY_MENU_ACTIONS"), "Print to " + kind)));
      String extension = kind.toLowerCase();
      assertTrue(Files.readString(output.resolve("order0." + extension)).contains("Order 1"));
      assertTrue(Files.readString(output.resolve("order1." + extension)).contains("Order 2"));
      // No order2 file shows that the third, unselected order was not printed.
      assertTrue(!Files.exists(output.resolve("order2." + extension)));
    }

    // The map action must produce an LyMapController whose window holds an LyMapCanvas.
    assertTrue(open(display, session, "shop_orders_map") instanceof LyMapController);
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "Map"))
        .stream().anyMatch(c -> c instanceof LyMapCanvas)));

    // the treemap: one region of the map canvas per order
    LyTreemapController treemap = (LyTreemapController) open(display, session, "shop_orders_treemap");
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "Treemap"))
        .stream().anyMatch(c -> c instanceof LyMapCanvas)));
    // Every created order must have a region of its own, looked up by the order's id.
    assertTrue(orders.stream().allMatch(o -> treemap.getMapRegion(o.getId()) != null));

    // the graphical chart of the orders: the sum of their amounts by customer
    LyController amounts = open(display, session, "shop_orders_amounts");
    assertTrue(amounts instanceof LyGraphicalChartController);
    // Reaches through the chart component and its SWT view to the JFreeChart dataset; value (0, 0)
    // is its first row and column, the only customer's total.
    Number sum = ShopSwtTest.gui(display, () -> {
      Vector<LyChart> charts = new Vector<>();
      amounts.getComponent().getComponents(LyChart.class, charts);
      return ((LyCommonFreeChartConverter) ((LySwtFreeChart) charts.get(0).getInternalView()).getChartConverter())
          .getFreeChart().getCategoryPlot().getDataset().getValue(0, 0);
    });
    // 10 + 20 + 30 = 60, because all three orders belong to Zoe.
    assertEquals(60.0, sum.doubleValue());
    // its Data tool shows the table of the values drawn: the customer (by its name, its id) and the sum
    assertTrue(ShopSwtTest.gui(display, () -> clickTool(ShopSwtTest.shell(display, "Amounts by customer"), "Data")));
    List<String> cells = ShopSwtTest.gui(display, () -> {
      List<String> labels = new ArrayList<>();
      // Walks the session's controllers from the newest down and stops at the first data-table
      // controller, so the table opened just now is read; getAction is compared by identity with
      // the application's action object.
      for (int i = session.getControllerCount() - 1; i >= 0 && labels.isEmpty(); i--) {
        LyController data = session.getController(i);
        if (data instanceof LyAreaController && ((LyAreaController) data).getAction() == application.getAction("__chartDataTable")) {
          Vector<LyCell> row = new Vector<>();
          data.getComponent().getComponents(LyCell.class, row);
          row.forEach(cell -> labels.add(cell.getLabel()));
        }
      }
      return labels;
    });
    // The cells' labels in order: "1" is the customer's id and "60" is the sum of the amounts.
    assertEquals(List.of("1", "60"), cells);
    // Save the chart writes it in the example's LY_CHART_DIR (not a folder of the current one)
    Path saved = Path.of(application.getEnvironment().getFile("LY_CHART_DIR")).resolve("chart_0.xml");
    // Queued with asyncExec because the save form is modal and would block a synchronous call.
    display.asyncExec(() -> clickTool(ShopSwtTest.shell(display, "Amounts by customer"), "Save the chart"));
    // its form asks the chart's name (its title typed), validated
    String validate = application.getEnvironment().translate("LY_VALIDATE");
    // Waits up to about 60 s (600 × 100 ms) for any visible shell that has a Validate button,
    // which means the form is shown.
    for (int i = 0; i < 600 && !ShopSwtTest.gui(display, () -> Arrays.stream(display.getShells()).anyMatch(shell -> shell.isVisible()
        && ShopSwtTest.controls(shell).stream().anyMatch(c -> c instanceof Button && validate.equals(((Button) c).getText())))); i++) {
      Thread.sleep(100);
    }
    // its name emptied: refused with its message, no file written (nor the chart's own file replaced)
    Path amountsXml = saved.resolveSibling("amounts.xml");
    // The bytes of the chart's own definition are kept, so that the check below can prove they
    // were not rewritten.
    byte[] amountsDefinition = Files.readAllBytes(amountsXml);
    // Holds the name field found in the first queued block, so the later block can type into it
    // again; a list is used because a lambda may only capture effectively final locals.
    List<Text> name = new ArrayList<>();
    display.asyncExec(() -> {
      List<Control> form = Arrays.stream(display.getShells()).filter(Shell::isVisible)
          .flatMap(shell -> ShopSwtTest.controls(shell).stream()).collect(java.util.stream.Collectors.toList());
      // The name field is recognised by its prefilled text, the chart's title.
      ShopSwtTest.texts(form).stream().filter(t -> "Amounts by customer".equals(t.getText())).forEach(name::add);
      // An empty name is typed so that validation has to refuse it.
      ShopSwtTest.type(name.get(0), "");
      ShopSwtTest.click(ShopSwtTest.button(form, validate));
    });
    String refused = null;
    // Polls up to about 60 s for any visible label whose text contains "mandatory", and keeps that
    // text.
    for (int i = 0; i < 600 && refused == null; i++) {
      Thread.sleep(100);
      refused = ShopSwtTest.gui(display, () -> Arrays.stream(display.getShells()).filter(Shell::isVisible)
          .flatMap(shell -> ShopSwtTest.controls(shell).stream()).filter(c -> c instanceof Label
              && ((Label) c).getText().contains("mandatory")).map(c -> ((Label) c).getText()).findFirst().orElse(null));
    }
    assertEquals("Chart name is mandatory.", refused);
    // Closes the refusal message so that the form can be used again.
    assertTrue(ShopSwtTest.gui(display, () -> closeMessage(display, application.getEnvironment().translate("LY_OK"))));
    // A byte-for-byte comparison proves that amounts.xml is unchanged after the refused
    // validation.
    assertArrayEquals(amountsDefinition, Files.readAllBytes(amountsXml));
    assertFalse(Files.exists(saved));
    // a new chart, not the one of its file overwritten, its name typed again
    String no = application.getEnvironment().translate("LY_NO");
    display.asyncExec(() -> {
      List<Control> form = Arrays.stream(display.getShells()).filter(Shell::isVisible)
          .flatMap(shell -> ShopSwtTest.controls(shell).stream()).collect(java.util.stream.Collectors.toList());
      // the field focused again, as a click in it does
      name.get(0).notifyListeners(SWT.FocusIn, new Event());
      // The title is typed back, so this time the name passes the mandatory check.
      ShopSwtTest.type(name.get(0), "Amounts by customer");
      // Every button labelled "Yes" is cleared and the No button, translated from LY_NO, is
      // selected. In SWT, setSelection alone sends no event, so a Selection event is sent to No
      // for the form to register the choice.
      form.stream().filter(c -> c instanceof Button && ((Button) c).getText().equals("Yes")).forEach(c -> ((Button) c).setSelection(false));
      form.stream().filter(c -> c instanceof Button && no.equals(((Button) c).getText())).findFirst().ifPresent(c -> {
        ((Button) c).setSelection(true);
        c.notifyListeners(SWT.Selection, new Event());
      });
      // Validate is clicked only if it is found; the wait below then fails if nothing is saved.
      form.stream().filter(c -> c instanceof Button && validate.equals(((Button) c).getText())).findFirst()
          .ifPresent(b -> ShopSwtTest.click((Button) b));
    });
    // Waits up to about 60 s for chart_0.xml to appear.
    for (int i = 0; i < 600 && !Files.exists(saved); i++) {
      Thread.sleep(100);
    }
    assertTrue(Files.exists(saved), saved.toString());
    // A folder named literally "LY_CHART_DIR" in the working directory would mean the key had been
    // used as a path instead of its resolved value.
    assertFalse(Files.exists(Path.of("LY_CHART_DIR")));

    // The complex-table action must produce an LyComplexTableController whose window draws its
    // rows on an LyTableCanvas.
    assertTrue(open(display, session, "shop_customers_complex") instanceof LyComplexTableController);
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display,
        "Customers (complex table)")).stream().anyMatch(c -> c instanceof LyTableCanvas)));

    // The view manager is kept in a local before closeAll, so that exit can still be called on it
    // after the applications close.
    LyViewManager viewManager = session.getViewManager();
    LyApplication.closeAll();
    viewManager.exit(0);
    // Waits up to about 5 s (100 × 50 ms) for exit to dispose the display before the test returns.
    for (int i = 0; i < 100 && !display.isDisposed(); i++) {
      Thread.sleep(50);
    }
  }

  @Test
  void theGanttToolsGoToTheDateTypedAndZoomTheTime() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LySession session = (LySession) application.getSession(0);
    LyClassInfo order = application.getClassInfo("order");
    LyValueSet values = new LyValueSet(order);
    values.addValue(order.getFieldInfo("order_id"), 1);
    // A single order at a fixed epoch millisecond value.
    values.addValue(order.getFieldInfo("order_date"), new Date(1584230400000L));
    new LyObject(order, values).create();
    // a second order a day later: the chart shows two days, which its zoom tools may show in hours
    values = new LyValueSet(order);
    values.addValue(order.getFieldInfo("order_id"), 2);
    // 1584316800000 − 1584230400000 = 86400000, exactly one day after the first order.
    values.addValue(order.getFieldInfo("order_date"), new Date(1584316800000L));
    new LyObject(order, values).create();
    Display display = Display.getDefault();
    try {
      LyGanttController gantt = (LyGanttController) open(display, session, "shop_orders_gantt");
      LySwtGantt view = (LySwtGantt) gantt.getGanttComponent().getInternalView();
      Shell shell = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Gantt chart"));
      // a date typed in the tool bar's date field (still focused), then Go to a date: the chart is centred on it
      ShopSwtTest.gui(display, () -> {
        // The date selector's field id is the controller's id followed by "_date_selector".
        // setText fills it without key events, and the Go to a date tool then reads it.
        text(gantt, gantt.getId() + "_date_selector").setText("03/15/2020");
        return clickTool(shell, "Go to a date");
      });
      Date center = ShopSwtTest.gui(display, () -> view.getCenterDate());
      // The centre date is formatted in the default time zone and compared by its day only.
      assertEquals("2020-03-15", new java.text.SimpleDateFormat("yyyy-MM-dd").format(center));
      // each zoom step changes the time on screen: three out, to the days and hours, then two in
      List<Long> spans = new ArrayList<>();
      // The span before any zoom is the first entry; each tool below appends one more.
      spans.add(ShopSwtTest.gui(display, () -> span(shell)));
      for (String tool : new String[] {"Zoom out (time)", "Zoom out (time)", "Zoom out (time)", "Zoom in (time)",
          "Zoom in (time)"}) {
        // The zoom factor is read before the click and compared by reference after it, so each
        // tool must switch to another factor object.
        LyGantt.ZoomFactor zoom = gantt.getGanttComponent().getZoomFactor();
        assertTrue(ShopSwtTest.gui(display, () -> clickTool(shell, tool)), tool + " " + zoom);
        assertTrue(zoom != gantt.getGanttComponent().getZoomFactor(), zoom.toString());
        spans.add(ShopSwtTest.gui(display, () -> span(shell)));
        // Compares the last two spans: every zoom step must change the time shown on screen.
        assertTrue(!spans.get(spans.size() - 1).equals(spans.get(spans.size() - 2)), tool + " " + spans);
      }
      // the lines' zoom changes the height of the line drawn
      int height = ShopSwtTest.gui(display, () -> rowHeight(shell));
      ShopSwtTest.gui(display, () -> clickTool(shell, "Zoom out (lines)"));
      // The tree may redraw later, so the test polls up to about 60 s until the height differs.
      for (int i = 0; i < 600 && ShopSwtTest.gui(display, () -> rowHeight(shell)) == height; i++) {
        Thread.sleep(100);
      }
      // Zooming the lines out must make the drawn line smaller, not merely different.
      assertTrue(ShopSwtTest.gui(display, () -> rowHeight(shell)) < height);
    } finally {
      LyApplication.closeAll();
    }
  }

  @Test
  void theGanttsPrintWritesItsPdfAtEachScaleOfTheTimeZoom() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LyClassInfo order = application.getClassInfo("order");
    // two orders a day apart
    for (int i = 1; i <= 2; i++) {
      LyValueSet values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), i);
      // (i − 1) * 86400000 puts order 1 at the base date and order 2 exactly one day later.
      values.addValue(order.getFieldInfo("order_date"), new Date(1584230400000L + (i - 1) * 86400000L));
      new LyObject(order, values).create();
    }
    Display display = Display.getDefault();
    try {
      LyGanttController gantt = (LyGanttController) open(display, (LySession) application.getSession(0), "shop_orders_gantt");
      Shell shell = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Gantt chart"));
      String ok = application.getEnvironment().translate("LY_OK");
      // Zoom out (time) to the days, the 2 hours and the hours: Print writes a new PDF at each
      Path tmp = Path.of(System.getProperty("java.io.tmpdir"));
      // Three zoom-outs from the opening factor; each step prints once.
      for (int step = 0; step < 3; step++) {
        assertTrue(ShopSwtTest.gui(display, () -> clickTool(shell, "Zoom out (time)")));
        // A fresh snapshot for each step, so the PDF found must be new since this step's zoom.
        List<Path> before;
        try (var files = Files.list(tmp)) {
          before = files.toList();
        }
        // Queued with asyncExec because Print shows a modal window.
        display.asyncExec(() -> clickTool(shell, "Print"));
        Path pdf = null;
        for (int i = 0; i < 100 && (pdf == null || !Files.readString(pdf, StandardCharsets.ISO_8859_1).contains("%%EOF")); i++) {
          Thread.sleep(100);
          try (var files = Files.list(tmp)) {
            pdf = files.filter(f -> f.getFileName().toString().matches("gantt.*\\.pdf") && !before.contains(f)).findFirst()
                .orElse(null);
          }
        }
        // If no PDF appeared, the failure message names the zoom factor at which the print failed.
        assertTrue(pdf != null, gantt.getGanttComponent().getZoomFactor().toString());
        // the print's message closed before the next step (left open, it kept this application from closing)
        boolean closed = false;
        // Up to 300 tries (about 30 s). closed is assigned inside the condition, so the assertion
        // below sees the result of the last try.
        for (int i = 0; i < 300 && !(closed = ShopSwtTest.gui(display, () -> closeMessage(display, ok))); i++) {
          Thread.sleep(100);
        }
        assertTrue(closed, "the print's message");
      }
      // After the three zoom-outs the chart must be at DAY_HOUR.
      assertEquals(LyGantt.ZoomFactor.DAY_HOUR, gantt.getGanttComponent().getZoomFactor());
    } finally {
      LyApplication.closeAll();
    }
  }

  @Test
  void theGanttsNewIntervalDrawsTheNewOrderAtOnce() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LySession session = (LySession) application.getSession(0);
    LyClassInfo customer = application.getClassInfo("customer");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 1);
    values.addValue(customer.getFieldInfo("customer_name"), "Zoe");
    LyObject zoe = new LyObject(customer, values);
    zoe.create();
    LyClassInfo order = application.getClassInfo("order");
    for (int i = 1; i <= 2; i++) {
      values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), i);
      // Orders at 10 and 20 days after the base date, so the new order is placed between them.
      values.addValue(order.getFieldInfo("order_date"), new Date(1577836800000L + i * 10 * 86400000L));
      values.addValue(order.getFieldInfo("order_customer"), zoe);
      new LyObject(order, values).create();
    }
    Display display = Display.getDefault();
    try {
      LyGanttController gantt = (LyGanttController) open(display, session, "shop_orders_gantt");
      Shell shell = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Gantt chart"));
      // its New interval tool opens the creation form of an order, validated between the two orders
      assertTrue(ShopSwtTest.gui(display, () -> clickTool(shell, "New interval")));
      ShopSwtTest.gui(display, () -> {
        List<Control> form = ShopSwtTest.controls(ShopSwtTest.shell(display, "New order"));
        List<Text> texts = ShopSwtTest.texts(form);
        // The form's first three text fields receive the order id 7, a date and the amount 12.5,
        // in this order; the id 7 is how the new line is found afterwards.
        ShopSwtTest.type(texts.get(0), "7");
        ShopSwtTest.type(texts.get(1), "01/15/2020");
        ShopSwtTest.type(texts.get(2), "12.5");
        return ShopSwtTest.click(ShopSwtTest.button(form, application.getEnvironment().translate("LY_VALIDATE")));
      });
      // its point is drawn at once: clicked where it is, it selects the new order
      eu.w4.ae.view.swt.widgets.LyGanttCanvas planning = ShopSwtTest.gui(display, () -> ShopSwtTest.controls(shell).stream()
          .filter(c -> c instanceof eu.w4.ae.view.swt.widgets.LyGanttCanvas).map(c -> (eu.w4.ae.view.swt.widgets.LyGanttCanvas) c)
          .findFirst().get());
      // Finds the Gantt line labelled "7" and returns the bounds of its interval's element on the
      // canvas, the interval view being the line's first component.
      org.eclipse.swt.graphics.Rectangle point = ShopSwtTest.gui(display, () -> {
        for (int i = 0; i < gantt.getGanttComponent().getLineCount(); i++) {
          leon.view.LyLine line = gantt.getGanttComponent().getLine(i);
          if ("7".equals(line.getLabel())) {
            return planning.getElementBounds(((eu.w4.ae.view.swt.LySwtInterval) line.getComponent(0).getInternalView())
                .getGanttElement());
          }
        }
        return null;
      });
      // Clicks the element's left edge at half its height, retrying every 100 ms up to 600 times,
      // until the selection holds exactly one object whose order_id is 7.
      for (int i = 0; i < 600 && !ShopSwtTest.gui(display, () -> {
        Event click = new Event();
        click.button = 1;
        click.x = point.x;
        click.y = point.y + point.height / 2;
        planning.notifyListeners(SWT.MouseDown, click);
        planning.notifyListeners(SWT.MouseUp, click);
        return gantt.getSelection() != null && gantt.getSelection().getSize() == 1
            && Integer.valueOf(7).equals(gantt.getSelection().getObject(0).getValue("order_id"));
      }); i++) {
        Thread.sleep(100);
      }
      // Checks the same condition once more, so a timeout fails the test here.
      assertTrue(ShopSwtTest.gui(display, () -> gantt.getSelection() != null && gantt.getSelection().getSize() == 1
          && Integer.valueOf(7).equals(gantt.getSelection().getObject(0).getValue("order_id"))));
    } finally {
      LyApplication.closeAll();
    }
  }

  @Test
  void theExportPrintToPdfAndChartOfTheActionsMenuRunOnTheCustomers() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LySession session = (LySession) application.getSession(0);
    LyClassInfo customer = application.getClassInfo("customer");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 1);
    values.addValue(customer.getFieldInfo("customer_name"), "Zoe");
    new LyObject(customer, values).create();
    Display display = Display.getDefault();

    // Actions > Export: the file typed, Validate writes it
    LyController export = open(display, session, "shop_customers_export");
    // The export file goes into a new temporary folder, next to the PDF and CSV files created
    // later.
    Path file = Files.createTempDirectory("export").resolve("customers.csv");
    ShopSwtTest.gui(display, () -> {
      // The file path is typed into the field whose id is LyExportController.SELECT_FILE.
      ShopSwtTest.type(text(export, LyExportController.SELECT_FILE), file.toString());
      return ShopSwtTest.click(ShopSwtTest.button(ShopSwtTest.controls(ShopSwtTest.shell(display, "Export")),
          application.getEnvironment().translate("LY_VALIDATE")));
    });
    // The header starts with '#' and lists the fields separated by ';'. Unset fields export as
    // empty, hence "1;Zoe;;;" for a customer that has only an id and a name.
    assertEquals(List.of("#customer_id;customer_name;customer_since;customer_category;customer_orders", "1;Zoe;;;"),
        Files.readAllLines(file));

    // Actions > Print to PDF: the file chosen, Validate prints the customer in it
    Shell main = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Customers"));
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.choose(main,
        application.getEnvironment().translate("LY_MENU_ACTIONS"), "Print to PDF")));
    LyController choice = null;
    // The newest LySelectFileController in the session is the file chooser that Print to PDF has
    // just opened.
    for (int i = session.getControllerCount() - 1; i >= 0 && choice == null; i--) {
      choice = session.getController(i) instanceof LySelectFileController ? session.getController(i) : null;
    }
    // Copied into an effectively final local so that the lambda below can capture it.
    LyController select = choice;
    Path pdf = file.resolveSibling("customers.pdf");
    ShopSwtTest.gui(display, () -> {
      ShopSwtTest.type(text(select, "__selectedPath"), pdf.toString());
      return ShopSwtTest.click(ShopSwtTest.button(ShopSwtTest.controls(ShopSwtTest.shell(display, "Choose a file")),
          application.getEnvironment().translate("LY_VALIDATE")));
    });
    // Waits up to about 5 s for the PDF to exist with its %%EOF trailer.
    for (int i = 0; i < 50 && !(Files.exists(pdf) && Files.readString(pdf, StandardCharsets.ISO_8859_1).contains("%%EOF")); i++) {
      Thread.sleep(100);
    }
    String document = Files.readString(pdf, StandardCharsets.ISO_8859_1);
    assertTrue(document.startsWith("%PDF"));
    // "/Type /Page" not followed by "s" counts page objects but not the /Pages tree node; the
    // single customer must print on exactly one page.
    assertEquals(1, Pattern.compile("/Type\\s*/Page(?!s)").matcher(document).results().count());

    // Actions > Import: the file read in the import table, imported all and committed
    Path csv = file.resolveSibling("new.csv");
    // A second customer, id 2, written in the same format the export produced.
    Files.write(csv, List.of("#customer_id;customer_name;customer_since;customer_category;customer_orders", "2;Yan;;;"));
    LyController wizard = open(display, session, "shop_customers_import");
    String validate = application.getEnvironment().translate("LY_VALIDATE");
    ShopSwtTest.gui(display, () -> {
      // The import file is typed into the wizard's field with id "_importFile".
      ShopSwtTest.type(text(wizard, "_importFile"), csv.toString());
      return ShopSwtTest.click(ShopSwtTest.button(ShopSwtTest.controls(ShopSwtTest.shell(display, "Import")), validate));
    });
    // Second step of the wizard: Import all selects every row read, then Validate commits them.
    ShopSwtTest.gui(display, () -> {
      List<Control> table = ShopSwtTest.controls(ShopSwtTest.shell(display, "Import"));
      ShopSwtTest.click(ShopSwtTest.button(table, application.getEnvironment().translate("LY_IMPORT_ALL")));
      return ShopSwtTest.click(ShopSwtTest.button(table, validate));
    });
    // Zoe plus the imported Yan gives 2 customers in the class's work space.
    assertEquals(2, new LyClassWorkSpace(session, customer, false).getSize());

    // Actions > Report: the page of the report server, with the names of the customers
    StandInReportServer server = new StandInReportServer(0);
    try {
      // LY_REPORT_HOST is pointed at the local server before the report action opens, so the
      // report page is fetched from that server.
      application.getEnvironment().putResource("LY_REPORT_HOST", server.getUrl());
      LyController report = open(display, session, "shop_customers_report");
      String page = null;
      // Polls up to about 5 s until the Browser's text contains Zoe.
      for (int i = 0; i < 50 && (page == null || !page.contains("Zoe")); i++) {
        Thread.sleep(100);
        page = ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "Report")).stream()
            .filter(c -> c instanceof Browser).map(c -> ((Browser) c).getText()).findFirst().orElse(null));
      }
      // (?s) lets . match line ends, so "names" and "Zoe" may be on different lines; the page is
      // the failure message.
      assertTrue(page.contains("customers.rptdesign") && page.matches("(?s).*names.*Zoe.*"), page);
    } finally {
      // The server is stopped in finally, so it is stopped even when an assertion fails.
      server.stop();
    }

    // Actions > Chart: the wizard's list of the kinds of chart
    LyController chart = open(display, session, "shop_customers_chart");
    // The graph-type field of the chart wizard must be drawn by an LySwtList.
    assertTrue(ShopSwtTest.gui(display, () -> ((LyFormField) chart.getComponent().getComponent(
        LyChartController.SELECT_GRAPH_TYPE)).getFieldItem().getInternalView() instanceof LySwtList));

    LyViewManager viewManager = session.getViewManager();
    LyApplication.closeAll();
    viewManager.exit(0);
    for (int i = 0; i < 100 && !display.isDisposed(); i++) {
      Thread.sleep(50);
    }
  }

  @Test
  void theMapsPopupMenuShowsAgainAfterItsCrossReferencesEntry() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    LyMain.main(new String[] {"shop", Shop.ini("swt").toString()});
    LyApplication application = LyApplication.getApplication("shop");
    LyClassInfo customer = application.getClassInfo("customer");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 1);
    values.addValue(customer.getFieldInfo("customer_name"), "Zoe");
    LyObject zoe = new LyObject(customer, values);
    zoe.create();
    LyClassInfo order = application.getClassInfo("order");
    for (int i = 1; i <= 2; i++) {
      values = new LyValueSet(order);
      values.addValue(order.getFieldInfo("order_id"), i);
      values.addValue(order.getFieldInfo("order_customer"), zoe);
      new LyObject(order, values).create();
    }
    Display display = Display.getDefault();
    // the popup menus shown
    List<Menu> shown = new ArrayList<>();
    // Collects every Menu the display shows, so the test can tell when a popup menu has appeared.
    Listener show = event -> {
      if (event.widget instanceof Menu) {
        shown.add((Menu) event.widget);
      }
    };
    // addFilter is called on the UI thread; a display filter sees the Show events of all widgets,
    // so any popup is recorded.
    display.syncExec(() -> display.addFilter(SWT.Show, show));
    try {
      open(display, (LySession) application.getSession(0), "shop_orders_map");
      LyMapCanvas canvas = (LyMapCanvas) ShopSwtTest.gui(display, () -> ShopSwtTest.controls(ShopSwtTest.shell(display, "Map"))
          .stream().filter(c -> c instanceof LyMapCanvas).findFirst().get());
      // a right click on one order's node, then on the other's: each shows its menu, whose Cross references >
      // customer opens the window of the order's customer (and disposes that menu)
      for (int n = 0; n < 2; n++) {
        // Copy of n that the lambdas can capture.
        int node = n;
        // Cleared on the UI thread, where the filter adds to the list, so only this click's menus
        // are counted.
        display.syncExec(shown::clear);
        // allMatch on an empty list is true, so at least one right click is sent. The loop
        // repeats, up to 600 times, until a menu shown since the clear is still open.
        for (int i = 0; i < 600 && ShopSwtTest.gui(display, () -> shown.stream().allMatch(Menu::isDisposed)); i++) {
          ShopSwtTest.gui(display, () -> {
            // Node 0 or 1, one per created order; its bounds are taken on the canvas.
            org.eclipse.swt.graphics.Rectangle bounds = canvas.getElementAt(node).getBoundingRectangle(canvas);
            Event click = new Event();
            // Button 3 is the right button, which opens the popup menu.
            click.button = 3;
            click.x = bounds.x + bounds.width / 2;
            // on its label, below its image
            click.y = bounds.y + bounds.height - 4;
            canvas.notifyListeners(SWT.MouseDown, click);
            canvas.notifyListeners(SWT.MouseUp, click);
            return true;
          });
          Thread.sleep(100);
        }
        String entry = "the menu of right click " + n;
        // At least one shown menu must still be open after the clicks.
        assertTrue(ShopSwtTest.gui(display, () -> shown.stream().anyMatch(menu -> !menu.isDisposed())), entry);
        assertTrue(ShopSwtTest.gui(display, () -> {
          // In the first open menu, only the "Cross references" item contributes its submenu's
          // items; other items give an empty array.
          for (MenuItem item : shown.stream().filter(menu -> !menu.isDisposed()).findFirst().get().getItems()) {
            for (MenuItem target : "Cross references".equals(item.getText()) ? item.getMenu().getItems() : new MenuItem[0]) {
              if ("customer".equals(target.getText())) {
                // A Selection event stands for choosing the menu item; the lambda reports true
                // once the "customer" target is found.
                target.notifyListeners(SWT.Selection, new Event());
                return true;
              }
            }
          }
          return false;
        }), entry);
        // The choice must have opened a shell titled Cross references.
        assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Cross references") != null), entry);
      }
    } finally {
      // The filter is removed in finally, on the UI thread, so it does not outlive the test.
      display.syncExec(() -> display.removeFilter(SWT.Show, show));
      LyApplication.closeAll();
    }
  }

  /** The time the Gantt chart of the shell shows, left to right, in ms. */
  static long span(Shell shell) {
    // The first LyGanttCanvas among the shell's controls; get fails if the shell has none.
    eu.w4.ae.view.swt.widgets.LyGanttCanvas planning = (eu.w4.ae.view.swt.widgets.LyGanttCanvas) ShopSwtTest
        .controls(shell).stream().filter(c -> c instanceof eu.w4.ae.view.swt.widgets.LyGanttCanvas).findFirst().get();
    // The end date minus the begin date in ms; two days shown, for example, give 172800000.
    return planning.getEndDate().getTime() - planning.getBeginDate().getTime();
  }

  /** The height of the first line the tree of the Gantt chart of the shell has drawn. */
  static int rowHeight(Shell shell) {
    // The first LyTreeCanvas among the shell's controls, the tree beside the Gantt drawing.
    eu.w4.ae.view.swt.widgets.LyTreeCanvas tree = (eu.w4.ae.view.swt.widgets.LyTreeCanvas) ShopSwtTest
        .controls(shell).stream().filter(c -> c instanceof eu.w4.ae.view.swt.widgets.LyTreeCanvas).findFirst().get();
    // The height of the first entry that the positions map's iterator yields.
    return tree.getTreeElementPositions().values().iterator().next().height;
  }

  /** Clicks the tool of the shell whose tip tells of the name, as a user can: enabled; whether there is one. */
  static boolean clickTool(Shell shell, String name) {
    // Walks every control of the shell; controls that are not tool bars give an empty array and
    // are skipped.
    for (Control control : ShopSwtTest.controls(shell)) {
      for (ToolItem item : control instanceof ToolBar ? ((ToolBar) control).getItems() : new ToolItem[0]) {
        // String.valueOf turns a missing tip into "null", so items without a tip never throw.
        // contains allows a partial match, and disabled items are passed over as a user could not
        // click them.
        if (String.valueOf(item.getToolTipText()).contains(name) && item.getEnabled()) {
          // A Selection event on the item stands for a click; the first matching item wins.
          item.notifyListeners(SWT.Selection, new Event());
          return true;
        }
      }
    }
    return false;
  }

  /** Clicks the button of the label in the shell of a message; whether there is one. */
  static boolean closeMessage(Display display, String label) {
    // Looks through all shells of the display; invisible shells give an empty list.
    for (Shell shell : display.getShells()) {
      for (Control control : shell.isVisible() ? ShopSwtTest.controls(shell) : List.<Control>of()) {
        if (control instanceof Button && label.equals(((Button) control).getText())) {
          // Returns the result of clicking the first button whose text equals the label.
          return ShopSwtTest.click((Button) control);
        }
      }
    }
    return false;
  }

  /** The texts drawn in the (deflated) streams of the PDF document. */
  static String pageText(byte[] pdf) throws Exception {
    // ISO-8859-1 maps each byte to one char, so positions in this string are also byte offsets
    // into pdf, which copyOfRange below relies on.
    String document = new String(pdf, StandardCharsets.ISO_8859_1);
    StringBuilder texts = new StringBuilder();
    // The lookbehind keeps "endstream" from matching, and the line end is part of the match, so
    // stream.end() is where the stream's data begins.
    Matcher stream = Pattern.compile("(?<!end)stream\r?\n").matcher(document);
    while (stream.find()) {
      // The data runs up to the next "endstream" keyword after the stream's start.
      int end = document.indexOf("endstream", stream.end());
      Inflater inflater = new Inflater();
      inflater.setInput(Arrays.copyOfRange(pdf, stream.end(), end));
      // A 1 MiB buffer, and a single inflate call fills at most that much of the stream.
      byte[] buffer = new byte[1 << 20];
      try {
        int n = inflater.inflate(buffer);
        // Collects the parenthesised strings of the inflated content: a drawn "(1) Tj", for
        // example, adds "(1)".
        Matcher text = Pattern.compile("\\([^)]*\\)").matcher(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
        while (text.find()) {
          texts.append(text.group());
        }
      } catch (DataFormatException e) {
        // a stream that is not deflated
      }
    }
    return texts.toString();
  }

  /** The text widget of the item of the form field of the id in the controller's view. */
  static Text text(LyController controller, String id) {
    // Goes from the controller's component, through the form field with that id and its item, to
    // the SWT widget drawing it.
    Widget widget = ((LySwtComponent) ((LyFormField) controller.getComponent().getComponent(id)).getFieldItem()
        .getInternalView()).getWidget();
    // The first Text among that widget's controls; get fails if there is none.
    return (Text) ShopSwtTest.controls((Control) widget).stream().filter(c -> c instanceof Text).findFirst().get();
  }

  /**
   * Chooses the action's item in the main window's menu (the orders menu, or the actions menu for
   * the customers); its window is shown, with the action's name as its title. Its controller.
   */
  static LyController open(Display display, LySession session, String action) {
    // The action object is also compared by identity with the controllers' actions below.
    LyAction info = session.getApplication().getAction(action);
    // Actions whose ids start with "shop_order" sit in the orders menu and all the others in the
    // actions menu, both translated.
    String menu = session.getEnvironment().translate(action.startsWith("shop_order") ? "SHOP_MENU_ORDERS"
        : "LY_MENU_ACTIONS");
    // The main window is the shell titled Customers.
    Shell main = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, "Customers"));
    // The menu item is chosen by the action's name, and the opened window is found by that same
    // name as its title.
    assertTrue(ShopSwtTest.gui(display, () -> ShopSwtTest.choose(main, menu, info.getName())));
    Shell shell = ShopSwtTest.gui(display, () -> ShopSwtTest.shell(display, info.getName()));
    LyController controller = null;
    // Searches from the newest controller down, so when an action has been opened more than once
    // the latest controller is returned.
    for (int i = session.getControllerCount() - 1; i >= 0 && controller == null; i--) {
      LyController c = session.getController(i);
      controller = c instanceof LyAreaController && ((LyAreaController) c).getAction() == info ? c : null;
    }
    // Fails the test when the window or the controller is missing.
    assertTrue(shell != null && controller != null);
    return controller;
  }
}
