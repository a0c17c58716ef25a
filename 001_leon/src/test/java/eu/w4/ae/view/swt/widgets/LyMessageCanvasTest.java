/*
 * Feeds synthetic mouse events to a message canvas and counts how often its action callback runs.
 * The gestures are a single left click, a full double-click sequence and a right click. The count
 * must rise once for each left gesture, however many down and up events it contains, and must not
 * rise for the right button.
 */
package eu.w4.ae.view.swt.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.concurrent.atomic.AtomicInteger;

import leon.view.LyMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb on a server); skipped without one. */
class LyMessageCanvasTest {

  /**
   * The events go straight to the canvas's listeners, so no real pointer is involved; count plays
   * the part of SWT's click count.
   */
  private static void mouse(LyMessageCanvas canvas, int type, int button, int count) {
    Event event = new Event();
    event.button = button;
    event.count = count;
    canvas.notifyListeners(type, event);
  }

  @Test
  void aClickOrADoubleClickActsOnceAndAnotherButtonNot() {
    Display display;
    try {
      display = new Display();
    } catch (SWTError e) {
      assumeTrue(false, "no display: " + e.getMessage());
      return;
    }
    try {
      AtomicInteger actions = new AtomicInteger();
      LyMessageCanvas canvas = new LyMessageCanvas(new Shell(display), "3 objects", null, LyMessage.Align.LEFT,
          LyMessageCanvas.NORMAL_STYLE, event -> actions.incrementAndGet());
      // a click
      mouse(canvas, SWT.MouseDown, 1, 1);
      mouse(canvas, SWT.MouseUp, 1, 1);
      assertEquals(1, actions.get());
      // a double click: down, up, down, double click, up
      mouse(canvas, SWT.MouseDown, 1, 1);
      mouse(canvas, SWT.MouseUp, 1, 1);
      mouse(canvas, SWT.MouseDown, 1, 2);
      mouse(canvas, SWT.MouseDoubleClick, 1, 2);
      mouse(canvas, SWT.MouseUp, 1, 2);
      assertEquals(2, actions.get());
      // a click of the right button
      mouse(canvas, SWT.MouseDown, 3, 1);
      mouse(canvas, SWT.MouseUp, 3, 1);
      // In SWT, button 3 is the right button, and the count stays at 2.
      assertEquals(2, actions.get());
    } finally {
      display.dispose();
    }
  }
}
