/*
 * Checks the SWT view of a label model. Its text must reach the SWT label with each ampersand
 * doubled, both when the view is created and after a later change, because SWT reads a single
 * ampersand as a mnemonic marker. An image set later on a text-only label must leave the image
 * widget at its preferred size. Each test installs its own current environment and restores the
 * previous one in finally.
 */
package eu.w4.ae.view.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import leon.misc.LyEnvironment;
import leon.view.LyLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb on a server); skipped without one. */
class LySwtLabelTest {

  @Test
  void anAmpersandStaysAnAmpersandWhenTheTextIsSetAndWhenItIsChanged() {
    Display display;
    try {
      display = new Display();
    } catch (SWTError e) {
      assumeTrue(false, "no display: " + e.getMessage());
      return;
    }
    // setCurrentEnvironment returns the environment it replaces, which the finally block puts back
    // so that later tests see it again.
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(new LyEnvironment("test", null, false));
    try {
      LyLabel label = new LyLabel();
      label.setLabel("Fish & chips");
      LySwtLabel view = new LySwtLabel(label, new Shell(display));
      assertEquals("Fish && chips", view._labelComp.getText());
      label.setLabel("Salt & vinegar");
      assertEquals("Salt && vinegar", view._labelComp.getText());
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
      display.dispose();
    }
  }

  @Test
  void anImageSetOnALabelWithoutOneIsLaidOutAtItsSize() {
    Display display;
    try {
      display = new Display();
    } catch (SWTError e) {
      assumeTrue(false, "no display: " + e.getMessage());
      return;
    }
    LyEnvironment environment = new LyEnvironment("test", null, false);
    environment.setViewManager(new LySwtViewManager(environment));
    // The 16 x 16 image goes into the environment's image cache under the name the label asks for,
    // so setImage("fish") can find it there.
    environment.getImages().putCache("fish", new Image(display, 16, 16));
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      LyLabel label = new LyLabel();
      label.setLabel("Fish");
      Shell shell = new Shell(display);
      shell.setLayout(new FillLayout());
      LySwtLabel view = new LySwtLabel(label, shell);
      // Packing happens while the label has text only, so the image cell gets its size only
      // through the later setImage.
      shell.pack();
      // the text unchanged, the image cell takes the image's size
      label.setImage("fish");
      assertEquals(view._imageComp.computeSize(SWT.DEFAULT, SWT.DEFAULT), view._imageComp.getSize());
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
      display.dispose();
    }
  }
}
