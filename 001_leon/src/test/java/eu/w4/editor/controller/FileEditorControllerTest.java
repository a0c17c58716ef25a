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

import leon.app.LyApplication;
import leon.app.LyMain;

import org.eclipse.swt.widgets.Display;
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
      display.syncExec(() -> {
        assertTrue(controller.setCurrentFile(xml.toString()));
        String opened = controller.getFileEditorComponent().getEditorContent();
        // the editor of the SWT bean, with its XML source viewer
        boolean swtEditor = controller.getFileEditorComponent() instanceof SwtEditor;
        controller.getFileEditorComponent().setEditorContent(opened.replace("Ann", "Bob"));
        controller.setDirty(true);
        String dirtyName = controller.getEditorName();
        EditorSaveAsFileBehavior.saveFileAs(xml.toString());
        seen.set(new Object[] {opened, swtEditor, dirtyName, controller.isDirty(), controller.getEditorName()});
      });
    } finally {
      // closing the application disposes its display: later tests of the JVM make their own
      display.syncExec(() -> LyApplication.getApplication("eu.w4.editor").close());
    }
    Object[] values = seen.get();
    assertEquals("<shop>\n  <customer name=\"Ann\"/>\n</shop>\n", values[0]);
    assertTrue((Boolean) values[1]);
    assertEquals("*shop.xml", values[2]);
    assertFalse((Boolean) values[3]);
    assertEquals("shop.xml", values[4]);
    assertEquals("<shop>\n  <customer name=\"Bob\"/>\n</shop>\n", Files.readString(xml, StandardCharsets.UTF_8));
  }
}
