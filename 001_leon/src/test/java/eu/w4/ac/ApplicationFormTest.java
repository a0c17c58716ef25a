package eu.w4.ac;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The application's form (the classes tree's application node, its popup's Edit...) on the example opened as shop: its
 * environment entries shown and one added in the table, two debug levels chosen, the form validated and the application
 * saved, the debug levels read back by a new studio (skipped without a display).
 */
class ApplicationFormTest {
  static ShopStudio studio;

  @BeforeAll
  static void open() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    studio = ShopStudio.open(Files.createTempDirectory("appform"), "", model -> model);
  }

  @AfterAll
  static void close() {
    if (studio != null) studio.close();
  }

  static List<String> rows(LyTableController table) {
    List<String> names = new ArrayList<>();
    for (int i = 0; table.getContent() != null && i < table.getContent().getSize(); i++) names.add((String) table.getContent().getObject(i).getValue("env_name"));
    return names;
  }

  static List<Button> buttons(Control control, List<Button> found) {
    if (control instanceof Button button) found.add(button);
    if (control instanceof org.eclipse.swt.widgets.Composite composite)
      for (Control child : composite.getChildren()) buttons(child, found);
    return found;
  }

  @Test
  void applicationFormShowsAndAddsTheEnvironmentEntries() throws Exception {
    LyClassInfo application = studio.studio.getClassInfo("application_cls");
    studio.popup(SessionBehavior.getModelTreeController(studio.session), new LyObjectId(application, "shop").getLogicalObject(), "Edit");
    waitFor(() -> studio.controller("specificSetAppli") != null, "the application's form");
    LySetController form = (LySetController) studio.controller("specificSetAppli");
    // opened from its folder, the application is named by its id; its console shows its choice's labels; a language chosen
    studio.display.syncExec(() -> {
      assertEquals("shop", form.getFieldValue("application_name").getString());
      assertEquals("ENUM_YES", ((leon.view.LyBoolean) form.getFormField(application.getFieldInfo("application_console")).getFieldItem()).getLabelChecked());
      form.setFieldValue(application.getFieldInfo("application_langue"), new LyObjectId(studio.studio.getClassInfo("lang_cls"), "35"), true);
      // two debug levels (a multiple choice): error and trace
      form.setFieldValue(application.getFieldInfo("application_debug"), java.util.BitSet.valueOf(new long[] {0b1001}), true);
    });
    // its environment tab: the table of the application's entries (env_cls), one row each
    AtomicReference<LyTableController> table = new AtomicReference<>();
    studio.display.syncExec(() -> table.set((LyTableController) form.getFieldController(application.getFieldInfo("application_env")).getAreaController()));
    AtomicReference<List<String>> names = new AtomicReference<>();
    studio.display.syncExec(() -> names.set(rows(table.get())));
    assertTrue(names.get().containsAll(List.of("LY_USE_FILES", "LY_SAVE_FILES")), String.valueOf(names.get()));
    // the Environment tab clicked, a new entry typed in the table's last row, its Create pressed
    studio.display.syncExec(() -> {
      CTabFolder tabs = studio.find(CTabFolder.class, folder -> List.of(folder.getItems()).stream().anyMatch(item -> item.getText().equals("Environment")));
      CTabItem environment = List.of(tabs.getItems()).stream().filter(item -> item.getText().equals("Environment")).findFirst().get();
      tabs.setSelection(environment);
      Event click = new Event();
      click.item = environment;
      tabs.notifyListeners(SWT.Selection, click);
    });
    studio.display.syncExec(() -> {
      LyEditTableSetController row = ((LyEditTableController) table.get()).getSetController(null);
      row.setFieldValue(table.get().getClassInfo().getFieldInfo("env_name"), "SHOP_MAX", true);
      row.setFieldValue(table.get().getClassInfo().getFieldInfo("env_value"), "42", true);
    });
    // the creation row's tool (Create): the row tool demand of its view, with no object key
    studio.display.syncExec(() -> ((LyEditTableController) table.get()).actionDemand(new leon.view.event.LyActionDemand(1, LyEditTableController.DEMAND_ROW_TOOL)));
    waitFor(() -> {
      studio.display.syncExec(() -> names.set(rows(table.get())));
      return names.get().contains("SHOP_MAX");
    }, "the new entry's row");
    // the form validated (its own Validate, below the table's) and the application saved
    AtomicReference<Button> validate = new AtomicReference<>();
    studio.display.syncExec(() -> {
      // the lowest Validate of the form's window (the environment table's own is above)
      List<Button> all = new ArrayList<>();
      for (org.eclipse.swt.widgets.Shell shell : studio.display.getShells()) buttons(shell, all);
      for (Button button : all)
        if (button.isVisible() && button.getText().equals(studio.session.getEnvironment().translate("LY_VALIDATE"))
            && (validate.get() == null || button.toDisplay(0, 0).y > validate.get().toDisplay(0, 0).y)) validate.set(button);
    });
    waitFor(() -> {
      AtomicReference<Boolean> enabled = new AtomicReference<>();
      studio.display.syncExec(() -> enabled.set(validate.get().isEnabled()));
      return enabled.get();
    }, "the form's Validate enabled");
    studio.display.asyncExec(() -> validate.get().notifyListeners(SWT.Selection, new Event()));
    waitFor(form::isFreed, "the form's end");
    studio.menu("File", "Save application");
    waitFor(() -> {
      try {
        return Files.readString(studio.app.resolve("shop.ini")).contains("SHOP_MAX=42") && Files.readString(studio.app.resolve("shop.ini")).contains("LY_LANGUAGE=fr");
      } catch (java.io.IOException e) {
        return false;
      }
    }, "the entry in shop.ini");
    // the debug levels kept in the studio's data as their values (not an array's toString), read back by a new studio
    assertFalse(Files.readString(studio.dir.resolve("data/application.res")).contains("[Ljava"));
    studio.close();
    StudioWindow again = StudioWindow.start(studio.dir, "");
    studio = null;
    try {
      leon.data.LyChoiceValue debug = new LyObjectId(again.studio.getClassInfo("application_cls"), "shop").getLogicalObject().getChoiceValue("application_debug");
      List<String> levels = new ArrayList<>();
      for (int i = 0; i < debug.getValueCount(); i++) levels.add(debug.getString(i));
      assertEquals(List.of("applidebug.error", "applidebug.trace"), levels);
    } finally {
      again.close();
    }
  }
}
