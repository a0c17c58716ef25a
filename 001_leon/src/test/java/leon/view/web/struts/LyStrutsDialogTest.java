/*
 * Builds a Struts dialog view on a fresh test environment, with no web server, and checks that its
 * popup-view markup holds an iframe of class popupView.
 */
package leon.view.web.struts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import leon.misc.LyEnvironment;
import leon.view.LyDialog;

import org.junit.jupiter.api.Test;

/** Runs without a web server: the dialog's page holds the popup view. */
class LyStrutsDialogTest {

  @Test
  void anOrdinaryDialogHoldsThePopupViewsFrame() {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    // The environment that was current is kept so the finally block can put it back for later
    // tests.
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      environment.setViewManager(new LyStrutsViewManager(environment));
      LyStrutsDialog view = new LyStrutsDialog(new LyDialog("dialog", environment));
      String popupView = view.getPopupView();
      assertTrue(popupView.contains("<iframe class='popupView'"), popupView);
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }
}
