package leon.view.win.swing.component;

import java.awt.Image;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * A tabbed pane whose UI shows the selected tab in bold and close buttons on the tabs.
 */
public class LyJTabbedPane extends JTabbedPane {

  public static final String __VERSION = "$Id$";

  private static final long serialVersionUID = 1L;

  protected Image _closeImage;
  protected Image _closeOverImage;
  /** true while a tab is being added: no change event is sent */
  protected boolean _addingPanel;

  public LyJTabbedPane() {
    super();
  }

  /**
   * Installs the UI of the look and feel: the Windows one or the Metal one.
   */
  public void updateUI() {
    String lookAndFeel = UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getID();
    if ("Windows".equals(lookAndFeel)) {
      LyJWindowsTabbedPaneUI ui = new LyJWindowsTabbedPaneUI();
      ui.setCloseImage(_closeImage, _closeOverImage);
      setUI(ui);
    } else if ("Metal".equals(lookAndFeel)) {
      LyJMetalTabbedPaneUI ui = new LyJMetalTabbedPaneUI();
      ui.setCloseImage(_closeImage, _closeOverImage);
      setUI(ui);
    } else {
      super.updateUI();
    }
  }

  /**
   * Sets the images of the close buttons.
   */
  public void setCloseImage(Image closeImage, Image closeOverImage) {
    _closeImage = closeImage;
    _closeOverImage = closeOverImage;
    if (getUI() instanceof LyJMetalTabbedPaneUI) {
      ((LyJMetalTabbedPaneUI) getUI()).setCloseImage(closeImage, closeOverImage);
    } else if (getUI() instanceof LyJWindowsTabbedPaneUI) {
      ((LyJWindowsTabbedPaneUI) getUI()).setCloseImage(closeImage, closeOverImage);
    }
  }

  public void setAddingPanel(boolean addingPanel) {
    _addingPanel = addingPanel;
  }

  protected void fireStateChanged() {
    if (!_addingPanel) {
      super.fireStateChanged();
    }
  }
}
