/*
 * Lets the user choose an image file, typed into the text or picked with a file dialog, and copies
 * it into the current application's images directory. SWT and Swing viewers get different dialogs,
 * chosen by the LY_VIEWER_TYPE environment value. setNewFile checks and copies the file and sets
 * the label to its bare name, and demandPerformed then passes the value on as an action event. The
 * last directory used is static and so is shared by every instance.
 */
package eu.w4.ac.bean;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.test.LyTestPlayer;
import eu.w4.ae.view.swt.LySwtViewManager;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyEventTransmitter;
import leon.view.win.swing.LySwingTool;
import leon.view.win.swing.LySwingViewManager;
import leon.view.win.swing.component.LyJFileDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

public class PrefixSelectorBean extends ValueSelectorBean
implements LyDemandListener, LyEventTransmitter {

    public static final String DEMAND_SELECT_VALUE = "_selectPrefixValue";
    
    /**
     * Shared by all instances; it is updated when an existing file is accepted and when the Swing
     * dialog returns a file.
     */
    protected static String _lastDirectory = null;
    
    protected FileDialog _swtDialog;
    protected LyJFileDialog _swingDialog;


  //**************** Constructor  **********************************

  public PrefixSelectorBean() {
    super();
  }

  public PrefixSelectorBean(LyFieldItem fieldItem, Composite parent) {
    super(fieldItem, parent);
  }
 
  //**************** Getter/Setter  **********************************

  protected String getActionDemandId() {
    return DEMAND_SELECT_VALUE;
  }
  
  // Set View component (Define the SWT Text)
  public void setViewComponent(LyFieldItem fieldItem) {
    // After the parent sets up the text widget, the widget takes the column count of the field
    // item.
    super.setViewComponent(fieldItem);
    ((LyText)_textField).setNCols(_text.getNCols());
  }

  protected LyTool getButtonItem() {
    LyTool button = new LyTool(getActionDemandId(),null);
    button.setTooltip("ML_SELECT_PREFIX");
    button.setImage("form/file/open_file.gif");
    return button;
  }
  
  /**
   * If the text has no environment yet, the one of the application "eu.w4.ac" is used.
   */
  public void setColors() {
    LyEnvironment env = _text.getEnvironment();
    if (env == null) {
      env = LyApplication.getApplication("eu.w4.ac").getEnvironment();      
    }
    _area.setEnvironment(env);
  }
  
  /**
   * Returns false only after an error message, for a wrong extension or for a name not found in
   * the images directory; a null or empty value changes nothing and returns true.
   */
  public boolean setNewFile(String value) {
    LyEnvironment env = _text.getEnvironment();
    LyViewManager vm = (LyViewManager)env.getViewManager();
    if (value != null && value.length() > 0) {
      File f = new File(value);
      LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
      String appPath = applicationObj.getFieldValue("application_directory").getString();
      String imagesPath = env.getString().expand(appPath + "/images");
      // A path that exists is copied into the images directory under its bare name; when it
      // already is that file, only the label is set.
      if (f.exists()) {
        _lastDirectory = f.getParent() + File.separatorChar;
        int separatorIndex = value.lastIndexOf(File.separator);
        // The bare file name is joined to imagesPath with a separator.
        String newPath = imagesPath + File.separator + f.getName();
        newPath = env.getString().expand(newPath);
        int length = 0;
        try {
          File newFile = new File(newPath);
          if (!f.equals(newFile)) {
            FileInputStream fis = new FileInputStream(f);
            try {
              FileOutputStream fos = new FileOutputStream(newFile);
              try {
                length = fis.available();
                byte[] bytes = new byte[length];
                fis.read(bytes);
                fos.write(bytes);
              }
              finally {
                fos.close();
              }
            }
            finally {
              fis.close();
            }
          }
          setLabel(f.getName());
          _text.setLabel(getLabel());
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        // When the application resolves the value to a different image name, nothing is copied or
        // relabelled and the value is accepted.
        String imageFromAppli = StudioUtils.getImageFromApplication(value, _text.getRootController());
        if (imageFromAppli != null && !imageFromAppli.equals(value)) {
          return true;
        }
        if (!value.endsWith(".gif") && !value.endsWith(".GIF") && !value.endsWith(".png") && !value.endsWith(".PNG")) {
          vm.showError(_text, env.getMessage("ML_WANTED_EXTENSION",".gif, .png"));
          return false;
        }
        // A bare name with an accepted extension is looked up in the images directory.
        String  fileTest = imagesPath + File.separatorChar + value;
        fileTest = env.getString().expand(fileTest);
        f = new File(fileTest);
        if (!f.exists()) {
          vm.showError(_text, env.getMessage("ML_FILE_DONOT_EXIST", f.toString()));
          f.delete(); 
          return false;
        }
        // The full path now exists, so the recursive call takes the existing-file branch; since it
        // is already in the images directory, it only sets the label.
        boolean found = setNewFile(fileTest);
        if (!found) {
          return found;
        }
        env.logWarning(env.getMessage("ML_FILE_FOUND_IN_IMAGES_DIR", value, imagesPath));
      }     
    }
    return true;
  }
  
  //**************** Demand Treatment  **********************************

  public void demandPerformed(LyDemand demand) {
    // Text action
    if (FORM_FIELD_TEXT.equals(demand.getSource())) {
      String value = getLabel();
      _text.setLabel(value);
      setNewFile(value);
      if (_actionTransmitter!=null) {
        _actionTransmitter.processActionEvent(new LyActionEvent(
                _text,((LyFormField)_text.getParent()).getId(),value,2));
      }
    }

    // Action of the button
    else if (_button.getId().equals(demand.getSource())) {
      
      // Button clicks are ignored while a test player runs, so no modal dialog opens.
      if (LyEnvironment.getCurrentEnvironment().getPlayer() instanceof LyTestPlayer) {
        return;
      }

      LyEnvironment env = _text.getEnvironment();
      String value = null;
      String viewerType = env.getEnv("LY_VIEWER_TYPE");
      LyViewManager vm = (LyViewManager)env.getViewManager();
      // SWT or Eclipse viewers get a new native dialog on each click; any other viewer reuses one
      // Swing dialog built on the first click.
      if (viewerType.indexOf("SWT") >= 0 || viewerType.indexOf("ECLIPSE") >= 0) {
        _swtDialog = new FileDialog(((LySwtViewManager)vm).seekParentShell(_text), SWT.OPEN);
        _swtDialog.setFilterExtensions(new String[]{"*.gif"});
        _swtDialog.setFileName(_lastDirectory);
        value = _swtDialog.open();
      }
      else {
        LySwingTool wintool = (LySwingTool)_button.getInternalView();
        Component c = wintool.getComponent();
        if (_swingDialog == null) {
          _swingDialog = new LyJFileDialog(LySwingViewManager.getRootFrame(c),
              env.translate("ML_SELECT_PREFIX_DIALOG"), LyFile.Type.IMAGE, _lastDirectory, ".gif .png");
        }
        // The file is taken only when show returns 0; otherwise value stays null, which setNewFile
        // accepts without change, and the event is still sent.
        if (_swingDialog.show() == 0) {
          value = _swingDialog.getFile();
          _lastDirectory = _swingDialog.getDirectory();
        }
      }
      setNewFile(value);
      if (_actionTransmitter!=null) {
        _actionTransmitter.processActionEvent(new LyActionEvent(
                _text,((LyFormField)_text.getParent()).getId(),value,2));
      }
    }
  }

}
