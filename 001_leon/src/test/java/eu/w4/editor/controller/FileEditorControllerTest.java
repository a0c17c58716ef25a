/*
 * Runs the file editor end to end in its SWT viewer. Each test writes an ini file that names the
 * editor project and the temporary folder, starts the application, and finds its display by
 * scanning every thread. The test thread then drives the UI: widgets are found and pressed on the
 * display thread through syncExec and asyncExec, and each step polls for its effect with waitFor,
 * because the application runs its own event loop. Each test closes the application in finally,
 * which disposes the display. The last two tests also clear the static controller so that the next
 * start builds a new one.
 */
package eu.w4.editor.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.editor.behavior.EditorSaveAsFileBehavior;
import eu.w4.editor.viewers.swt.SwtEditor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leon.app.LyApplication;
import leon.app.LyMain;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file editor application in the SWT viewer; needs a display (Xvfb on a server), skipped without one. */
class FileEditorControllerTest {

  @Test
  void opensEditsAndSavesAnXmlFile(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path xml = dir.resolve("shop.xml");
    Files.writeString(xml, "<shop>\n  <customer name=\"Ann\"/>\n</shop>\n");
    Path ini = dir.resolve("editor.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.editor.Editor\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir + "\n");

    // its root action is the stand-alone editor
    LyMain.startApplication("eu.w4.editor", ini.toString());
    Display display = null;
    // Polls up to 200 times at 100 ms, about 20 seconds, until some thread owns a display and the
    // editor's controller exists; Display.findDisplay returns the display bound to a given thread.
    for (int i = 0; i < 200 && (display == null || FileEditorController.getController() == null); i++) {
      Thread.sleep(100);
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (display == null && Display.findDisplay(thread) != null) {
          display = Display.findDisplay(thread);
        }
      }
    }
    assertNotNull(display, "SWT display");
    FileEditorController controller = FileEditorController.getController();
    assertNotNull(controller, "editor controller");

    AtomicReference<Object[]> seen = new AtomicReference<>();
    try {
      // All widget and controller calls run on the display thread. The observed values are
      // collected in seen and asserted on the test thread after syncExec has returned.
      display.syncExec(() -> {
        assertTrue(controller.setCurrentFile(xml.toString()));
        String opened = controller.getFileEditorComponent().getEditorContent();
        // the editor of the SWT bean, with its XML source viewer
        boolean swtEditor = controller.getFileEditorComponent() instanceof SwtEditor;
        controller.getFileEditorComponent().setEditorContent(opened.replace("Ann", "Bob"));
        // A dirty controller gives the editor name a leading asterisk, which the save must remove
        // again.
        controller.setDirty(true);
        String dirtyName = controller.getEditorName();
        // Saving under the same path writes the edited content back and clears the dirty state.
        EditorSaveAsFileBehavior.saveFileAs(xml.toString());
        seen.set(new Object[] {opened, swtEditor, dirtyName, controller.isDirty(), controller.getEditorName()});
      });
    } finally {
      // closing the application disposes its display: later tests of the JVM make their own
      display.syncExec(() -> LyApplication.getApplication("eu.w4.editor").close());
    }
    // In order, values holds the opened text, whether the component is the SWT editor, the name
    // while dirty, the dirty flag after saving and the name after saving.
    Object[] values = seen.get();
    assertEquals("<shop>\n  <customer name=\"Ann\"/>\n</shop>\n", values[0]);
    assertTrue((Boolean) values[1]);
    assertEquals("*shop.xml", values[2]);
    assertFalse((Boolean) values[3]);
    assertEquals("shop.xml", values[4]);
    assertEquals("<shop>\n  <customer name=\"Bob\"/>\n</shop>\n", Files.readString(xml, StandardCharsets.UTF_8));
  }

  /**
   * As a user: the editor's tools open, save and save as two files (Open... and Save as... ask the
   * file in their dialog), a typed edit marks the editor modified; its File menu's Save is Ctrl+S.
   */
  @Test
  void opensEditsSavesAndSavesAsTwoFilesFromItsToolBar(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path xml = Files.writeString(dir.resolve("one.xml"), "<a>\n  <b>hello</b>\n</a>\n");
    Path txt = Files.writeString(dir.resolve("two.txt"), "two\n");
    Path ini = Files.writeString(dir.resolve("editor.ini"), "LY_PROJECT_CLASS=eu.w4.editor.Editor\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir + "\n");
    // The controller left by any earlier test is remembered, so the wait can tell when the new
    // application has made its own.
    FileEditorController before = FileEditorController.getController();
    LyMain.startApplication("eu.w4.editor", ini.toString());
    AtomicReference<Display> found = new AtomicReference<>();
    waitFor(() -> {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        Display d = Display.findDisplay(thread);
        // Disposed displays from earlier tests are ignored, and the last live display found is
        // kept.
        if (d != null && !d.isDisposed()) found.set(d);
      }
      return found.get() != null && FileEditorController.getController() != before;
    }, "editor");
    display = found.get();
    FileEditorController controller = FileEditorController.getController();
    try {
      // Each file goes through open, edit, save and save as; the XML file is saved from the File
      // menu and the text file from the toolbar.
      for (Path file : new Path[] {xml, txt}) {
        String content = Files.readString(file);
        press(ToolItem.class, "Open...");
        fill(file.toString());
        // Opening does not finish on the press, so the test waits until the editor shows the
        // file's exact content.
        waitFor(() -> onLoop(() -> content.equals(controller.getFileEditorComponent().getEditorContent())), "opened " + file);
        // typed at the end of the first line
        String name = onLoop(() -> {
          StyledText text = find(StyledText.class, t -> t.isVisible());
          // Inserting at the offset of the first newline puts the words at the end of line one, as
          // edited expects, and the name read straight after must already show the asterisk.
          text.replaceTextRange(content.indexOf('\n'), 0, " edited");
          return controller.getEditorName();
        });
        assertEquals("*" + file.getFileName(), name);
        String edited = content.replaceFirst("\n", " edited\n");
        if (file == xml) {
          // File > Save, Ctrl+S
          MenuItem save = onLoop(() -> {
            // Searches the menu bar of the first shell that has one for an item whose text is Save
            // followed by a tab; the tab separates the label from its shortcut text.
            for (MenuItem menu : find(Shell.class, s -> s.getMenuBar() != null).getMenuBar().getItems()) {
              for (MenuItem item : menu.getMenu() == null ? new MenuItem[0] : menu.getMenu().getItems()) {
                if (item.getText().startsWith("Save\t")) return item;
              }
            }
            return null;
          });
          // SWT encodes Ctrl+S as the CTRL mask combined with the character, and the accelerator
          // is read on the display thread as well.
          assertEquals(SWT.CTRL | 'S', onLoop(save::getAccelerator));
          // asyncExec returns at once, so the test thread stays free to poll for the saved file
          // while the save runs on the display thread.
          display.asyncExec(() -> save.notifyListeners(SWT.Selection, new Event()));
        } else {
          press(ToolItem.class, "Save");
        }
        waitFor(() -> fileIs(file, edited), "saved " + file);
        // The copy sits beside the original with a copy- prefix, and after save as the editor
        // takes the copy's name.
        Path copy = file.resolveSibling("copy-" + file.getFileName());
        press(ToolItem.class, "Save as...");
        fill(copy.toString());
        waitFor(() -> fileIs(copy, edited), "saved as " + copy);
        assertEquals(copy.getFileName().toString(), onLoop(controller::getEditorName));
      }
    } finally {
      display.syncExec(() -> LyApplication.getApplication("eu.w4.editor").close());
      // the next editor's controller is a new one
      FileEditorController._thisFileEditorController = null;
    }
  }

  /**
   * As a user: Open... of a missing file is refused with its message (the form stays); a double click
   * on a word selects it (the text viewer's word boundaries come from ICU4J), Copy and Paste copy it.
   */
  @Test
  void refusesAMissingFileAndCopiesADoubleClickedWord(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    Path txt = Files.writeString(dir.resolve("words.txt"), "hello world\n");
    Path ini = Files.writeString(dir.resolve("editor.ini"), "LY_PROJECT_CLASS=eu.w4.editor.Editor\nLY_VIEWER_TYPE=SWT\nLY_APP_DIR=" + dir + "\n");
    FileEditorController before = FileEditorController.getController();
    LyMain.startApplication("eu.w4.editor", ini.toString());
    AtomicReference<Display> found = new AtomicReference<>();
    waitFor(() -> {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        Display d = Display.findDisplay(thread);
        if (d != null && !d.isDisposed()) found.set(d);
      }
      return found.get() != null && FileEditorController.getController() != before;
    }, "editor");
    display = found.get();
    FileEditorController controller = FileEditorController.getController();
    try {
      press(ToolItem.class, "Open...");
      fill(dir.resolve("missing.txt").toString());
      waitFor(() -> onLoop(() -> find(org.eclipse.swt.widgets.Label.class, l -> l.isVisible() && l.getText().contains("missing.txt does not exist")) != null), "the message");
      press(Button.class, "OK");
      waitFor(() -> onLoop(() -> find(org.eclipse.swt.widgets.Label.class, l -> l.isVisible() && l.getText().contains("does not exist")) == null), "the message closed");
      // the form stays: cancelled, the editor opens the file asked again
      press(Button.class, "Cancel");
      press(ToolItem.class, "Open...");
      fill(txt.toString());
      waitFor(() -> onLoop(() -> "hello world\n".equals(controller.getFileEditorComponent().getEditorContent())), "opened");
      // a double click on "world", as the mouse gives it to the text (its second press counted 2)
      display.syncExec(() -> {
        StyledText text = find(StyledText.class, t -> t.isVisible());
        // Offset 8 falls inside world, which starts at offset 6 of hello world. The clicks land 2
        // pixels right of that point and half a line down.
        org.eclipse.swt.graphics.Point word = text.getLocationAtOffset(8);
        // No MouseDoubleClick event is sent, so the count of 2 on the second press must be enough
        // to select the word.
        for (int[] click : new int[][] {{SWT.MouseDown, 1}, {SWT.MouseUp, 1}, {SWT.MouseDown, 2}, {SWT.MouseUp, 2}}) {
          Event event = new Event();
          event.button = 1;
          event.count = click[1];
          event.x = word.x + 2;
          event.y = word.y + text.getLineHeight() / 2;
          text.notifyListeners(click[0], event);
        }
      });
      waitFor(() -> "world".equals(onLoop(() -> find(StyledText.class, t -> t.isVisible()).getSelectionText())), "the word selected");
      press(ToolItem.class, "Copy");
      // With the caret at offset 0, Paste puts the copied word before hello, which gives
      // worldhello world.
      display.syncExec(() -> find(StyledText.class, t -> t.isVisible()).setCaretOffset(0));
      press(ToolItem.class, "Paste");
      waitFor(() -> onLoop(() -> "worldhello world\n".equals(controller.getFileEditorComponent().getEditorContent())), "pasted");
      // Open... over the text modified asks first (before, its changes were lost unasked): No keeps them, Yes opens the file
      for (String answer : new String[] {"No", "Yes"}) {
        press(ToolItem.class, "Open...");
        fill(txt.toString());
        // After No the text stays modified, so the next Open... asks again; after Yes the changes
        // are dropped and the file opens.
        waitFor(() -> onLoop(() -> find(org.eclipse.swt.widgets.Label.class, l -> l.isVisible() && l.getText().contains("Discard its changes?")) != null), "the question");
        press(Button.class, answer);
      }
      waitFor(() -> onLoop(() -> "hello world\n".equals(controller.getFileEditorComponent().getEditorContent())), "opened again");
      // Reload over the text modified asks as well: No keeps the changes, Yes reads the file again
      display.syncExec(() -> find(StyledText.class, t -> t.isVisible()).insert("changed "));
      for (String answer : new String[] {"No", "Yes"}) {
        waitFor(() -> onLoop(() -> controller.getFileEditorComponent().getEditorContent().startsWith("changed ")), "the text modified");
        press(ToolItem.class, "Reload");
        waitFor(() -> onLoop(() -> find(org.eclipse.swt.widgets.Label.class, l -> l.isVisible() && l.getText().contains("Discard its changes?")) != null), "the question");
        press(Button.class, answer);
      }
      waitFor(() -> onLoop(() -> "hello world\n".equals(controller.getFileEditorComponent().getEditorContent())), "reloaded");
    } finally {
      display.syncExec(() -> LyApplication.getApplication("eu.w4.editor").close());
      FileEditorController._thisFileEditorController = null;
    }
  }

  /**
   * The display of the application under test, set once it is found; every helper below does its
   * widget work on it.
   */
  private Display display;

  /** Types the file in the dialog's field and presses its Validate. */
  private void fill(String file) throws InterruptedException {
    waitFor(() -> onLoop(() -> find(Button.class, b -> b.isVisible() && "Validate".equals(b.getText())) != null), "dialog");
    display.syncExec(() -> find(Text.class, t -> t.isVisible() && t.getEditable()).setText(file));
    press(Button.class, "Validate");
  }

  /**
   * Waits until a widget of the type with exactly that text exists and is enabled, then selects
   * it. The type must be ToolItem or Button, the only two whose text and enabled state the
   * condition reads.
   */
  private <T extends Widget> void press(Class<T> type, String label) throws InterruptedException {
    AtomicReference<T> widget = new AtomicReference<>();
    waitFor(() -> {
      widget.set(onLoop(() -> find(type, w -> label.equals(w instanceof ToolItem ? ((ToolItem) w).getText() : ((Button) w).getText())
          && (w instanceof ToolItem ? ((ToolItem) w).isEnabled() : ((Button) w).isEnabled()))));
      return widget.get() != null;
    }, label);
    // asyncExec lets the test thread go on while the handler runs on the display thread, since the
    // handler may open a dialog that fill then waits for.
    display.asyncExec(() -> widget.get().notifyListeners(SWT.Selection, new Event()));
  }

  /**
   * Runs the supplier on the display thread and blocks until it has run, then hands its value back
   * to the caller.
   */
  private <T> T onLoop(java.util.function.Supplier<T> value) {
    AtomicReference<T> result = new AtomicReference<>();
    display.syncExec(() -> result.set(value.get()));
    return result.get();
  }

  /** The first widget of the type matching the condition, in the last opened shell first. */
  private <T extends Widget> T find(Class<T> type, Predicate<T> condition) {
    return eu.w4.ac.StudioWindow.find(display, type, condition);
  }

  /**
   * A file that is not written yet or cannot be read counts as not matching, so waitFor keeps
   * polling instead of failing at once.
   */
  private static boolean fileIs(Path file, String content) {
    try {
      return Files.exists(file) && Files.readString(file).equals(content);
    } catch (java.io.IOException e) {
      return false;
    }
  }

  /**
   * Polls up to 300 times at 100 ms, about 30 seconds, then checks once more so that a failure
   * names what it was waiting for.
   */
  private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean(), "still waiting for " + what);
  }
}
