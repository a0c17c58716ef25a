/*
 * Builds the Swing view of a file field: an IMAGE model gets a clickable image label, and every
 * other type gets a file selector with a choose button. Either one is stored in _choice.
 * Construction runs initialize before setContent, and every later method branches on the runtime
 * class of _choice. User actions come back through the two actionPerformed methods. New values are
 * written into the LyFile model and forwarded through the inherited action transmitter, but only
 * if one exists. The image file dialog is built on first use and then reused.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

import leon.misc.LyEnvironment;
import leon.view.LyFile;
import leon.view.LyIcon;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.graphic.LyGraphicalFile;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.win.swing.component.LyJFileDialog;
import leon.view.win.swing.component.LyJFileSelector;
import leon.view.win.swing.component.LyJIconJLabel;
import leon.view.win.swing.component.LyJPopupMenu;

/**
 * Implements both listener interfaces: LyActionEvents come from the child component's transmitter,
 * and Swing ActionEvents come from the popup menu items built in actionPerformed(LyActionEvent).
 */
public class LySwingFile
        extends LySwingFieldItem
        implements LySwingComponent,
        LyActionListener,
        LySetEditableInterface,
        LySetEnabledInterface,
        LySetLabelInterface,
        LyGraphicalFile,
        ActionListener {

    public static final String __VERSION = "$Id: LySwingFile.java 35686 2012-06-01 14:27:50Z asmith $";

    /** The object's choice */
    protected Component _choice;

    /** The object's model */
    protected LyFile _file;

    /** The object's file dialog */
    protected LyJFileDialog _dialog;

    /**
     * The constructor
     * @param file the object's model
     */
    public LySwingFile(LyFile file) {
        super(file);
        _file = file;
        // Stays null until openFileDialog first needs it.
        _dialog = null;
        // setContent and the other methods act on _choice, which only exists after initialize.
        initialize();
        setContent();
    }

    /**
     * Initialize the object
     */
    public void initialize() {

        // Any other model type, including null, falls back to TEXT, so the code below sees only
        // five values.
        LyFile.Type type = LyFile.Type.TEXT;

        if (_file.getType() == LyFile.Type.IMAGE)
            type = LyFile.Type.IMAGE;
        else if (_file.getType() == LyFile.Type.AUDIO)
            type = LyFile.Type.AUDIO;
        else if (_file.getType() == LyFile.Type.VIDEO)
            type = LyFile.Type.VIDEO;
        else if (_file.getType() == LyFile.Type.DIRECTORY)
            type = LyFile.Type.DIRECTORY;
        LyEnvironment environment = getEnvironment();

        String button;
        // Directories get their own caption, and the same text doubles as the tool tip.
        if (type == LyFile.Type.DIRECTORY)
            button = translate("LY_CHOOSE_DIRECTORY");
        else
            button = translate("LY_CHOOSE_FILE");
        String toolTip = button;
        // The directory is expanded once here; null means no prefix is added to labels.
        String directory = _file.getDirectory();
        if (directory != null)
            directory = expand(directory);

        if (type == LyFile.Type.IMAGE) {
            String label = _file.getLabel();
            // The default path is the directory followed by the label, e.g. "img/" and "a.png"
            // give "img/a.png"; a null part adds nothing.
            String path = (directory != null ? directory : "") + (label != null ? label : "");
            Image image = null;
            // With no label, a resource name for a default image is used instead.
            if (label == null)
                path = "LY_DEFAULT_FILE_IMAGE";
            // A label that names an existing file as given takes precedence over the prefixed
            // path.
            if (label != null) {
                File test = new File(label);
                if (test.exists())
                    path = label;
            }
            if (path.startsWith("file://")) {
                path = path.substring(7);
                image = (Image) getEnvironment().getImages().loadImage(null, path, true);
            } else
                image = getImage(path);
            int nCols = _file.getNCols();
            int nRows = _file.getNRows();
            // When exactly one of columns and rows is positive, the other is derived from the
            // image's aspect ratio with integer division. For example, a 200x100 image with nRows
            // 20 and nCols 0 gives nCols = 200*20/100 = 40. A zero image dimension skips the
            // division.
            if (image != null && ((nCols > 0 && nRows <= 0) || (nRows > 0 && nCols <= 0))) {
                int imageWidth = image.getWidth(null);
                int imageHeight = image.getHeight(null);
                if (nRows > 0 && imageHeight != 0)
                    nCols = imageWidth * nRows / imageHeight;
                else if (nCols > 0 && imageWidth != 0)
                    nRows = imageHeight * nCols / imageWidth;
            }
            _choice = new LyJIconJLabel(image,
                    _file.getLabel(), nCols, nRows);
            // Any border value other than the four listed, including null, stays NONE.
            LyIcon.Border border = LyIcon.Border.NONE;
            if (_file.getBorder() == LyFile.Border.SINGLE)
                border = LyIcon.Border.SINGLE;
            else if (_file.getBorder() == LyFile.Border.DOUBLE)
                border = LyIcon.Border.DOUBLE;
            else if (_file.getBorder() == LyFile.Border.LOWERED)
                border = LyIcon.Border.LOWERED;
            else if (_file.getBorder() == LyFile.Border.RAISED)
                border = LyIcon.Border.RAISED;
            ((LyJIconJLabel) _choice).setBorderType(border);
            ((LyJIconJLabel) _choice).setSensitive(true);
            // Clicks on the label come back to actionPerformed(LyActionEvent).
            LyActionTransmitter transmitter =
                    ((LyJIconJLabel) _choice).getActionTransmitter();
            if (transmitter != null)
                transmitter.addActionListener(this);
        } else {
            Image openImage = getImage("LY_OPEN_FILE");
            String filter = _file.getFilter();
            _choice =
                    new LyJFileSelector(type,
                            button,
                            toolTip,
                            openImage,
                            directory,
                            filter,
                            _file.getNCols(),
                            environment);
            Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
            Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
            Font font = getFont("LY_DEFAULT_FONT");
            ((LyJFileSelector) _choice).setEnabledColor(enabledColor);
            ((LyJFileSelector) _choice).setDisabledColor(disabledColor);
            _choice.setFont(font);
            LyActionTransmitter transmitter =
                    ((LyJFileSelector) _choice).getActionTransmitter();
            if (transmitter != null)
                transmitter.addActionListener(this);
            // Key events on the selector go to this item's own transmitter, which
            // getActionTransmitter creates on demand; validate notification is switched off.
            LySwingFormKeyHandler keyHandler =
                    new LySwingFormKeyHandler(getActionTransmitter());
            keyHandler.setNotifyValidate(false);
            _choice.addKeyListener(keyHandler);
        }

    }

    /**
     * Set the object content
     */
    public void setContent() {

        // Only the selector displays the label as text; the image label received its label in
        // initialize.
        if (_choice instanceof LyJFileSelector)
            ((LyJFileSelector) _choice).setValue(_file.getLabel());

    }

    /**
     * Set the object's editable status
     * @param editable <code>true</code> when the object is editable,
     * <code>false</code> otherwise
     */
    public void setEditable(boolean editable) {
        // For the image label, editable and enabled both set sensitivity, so whichever call runs
        // last decides.
        if (_choice instanceof LyJFileSelector)
            ((LyJFileSelector) _choice).setEditable(editable);
        else if (_choice instanceof LyJIconJLabel)
            ((LyJIconJLabel) _choice).setSensitive(editable);
    }

    /**
     * Set the object's enabled status
     * @param enabled <code>true</code> when the object is enabled,
     * <code>false</code> otherwise
     */
    public void setEnabled(boolean enabled) {
        if (_choice instanceof LyJFileSelector)
            _choice.setEnabled(enabled);
        else if (_choice instanceof LyJIconJLabel)
            ((LyJIconJLabel) _choice).setSensitive(enabled);
    }

    /**
     * Action performed callback
     * Is called from LyJFileSelector or LyJIconJLabel
     * @param actionEvent the LyActionEvent event
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // Event type 2 from either child copies the displayed label into the model and into the
        // event, then passes the event on. Nothing is passed on while no action transmitter
        // exists.
        if (actionEvent.getType() == 2) {
            _file.setLabel(getLabel());
            actionEvent.setValue(getLabel());
            if (_actionTransmitter != null)
                _actionTransmitter.processActionEvent(actionEvent);
        } else if (_choice instanceof LyJIconJLabel) {
            // On the image label, type 201 opens a popup at the event parameter, an int array read
            // as x then y. Any other type opens the file dialog.
            if (actionEvent.getType() == 201) {
                int[] point = (int[]) actionEvent.getParameter();
                LyJPopupMenu menu = new LyJPopupMenu();
                JMenuItem modifyItem =
                        new JMenuItem(translate("LY_MODIFY_IMAGE"));
                JMenuItem deleteItem =
                        new JMenuItem(translate("LY_DELETE_IMAGE"));
                Font font = getFont("LY_MENU_FONT");
                modifyItem.setFont(font);
                deleteItem.setFont(font);
                modifyItem.enableInputMethods(false);
                deleteItem.enableInputMethods(false);
                modifyItem.addActionListener(this);
                deleteItem.addActionListener(this);
                menu.add(modifyItem);
                // Delete is offered only when the model has a label to remove.
                if (_file.getLabel() != null)
                    menu.add(deleteItem);
                menu.show(_choice, point[0], point[1]);
            } else
                openFileDialog();
        }
    }

    /**
     * Action performed callback
     * The file dialog can only be opened from the modify (load image) menu
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // Menu items are told apart by comparing their action command, which defaults to the item
        // text, with the same translation used to build them.
        if (e.getActionCommand().equals(translate("LY_MODIFY_IMAGE")))
            openFileDialog();
        else if (e.getActionCommand().equals(translate("LY_DELETE_IMAGE"))) {
            // Delete clears the model label and forwards an event with no value set.
            _file.setLabel(null);
            LyActionEvent actionEvent = new LyActionEvent(this);
            if (_actionTransmitter != null)
                _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    /**
     * Open the file selector dialog from the image selector only
     */
    protected void openFileDialog() {
        String directory = _file.getDirectory();
        if (directory != null)
            directory = expand(directory);
        // The dialog is built once with the directory and filter current at that moment; later
        // calls reuse it unchanged.
        if (_dialog == null)
            _dialog = new LyJFileDialog(LySwingViewManager.getRootFrame(
                    _choice),
                    translate("LY_CHOOSE_FILE"),
                    LyFile.Type.IMAGE,
                    directory,
                    _file.getFilter());
        String value = _file.getLabel();
        if (value != null && value.length() > 0) {
            // Labels that do not already start with the directory get it prepended. The test
            // ignores case, so "C:/Img/a.png" under "c:/img/" is kept as is.
            if (directory != null && !value.toUpperCase().startsWith(directory.toUpperCase()))
                value = directory + value;
            // The dialog preselects the file or opens in the directory, whichever the path names;
            // if neither exists, it keeps its earlier state.
            File existFile = new File(value);
            if (existFile.isFile())
                _dialog.setFile(existFile);
            else if (existFile.isDirectory())
                _dialog.setDirectory(existFile);
        }
        // Only a result of 0 stores the chosen file in the model and forwards an event carrying
        // the new value.
        if (_dialog.show() == 0) {
            String newValue = _dialog.getFile();
            _file.setLabel(newValue);
            LyActionEvent actionEvent = new LyActionEvent(this);
            actionEvent.setValue(newValue);
            if (_actionTransmitter != null)
                _actionTransmitter.processActionEvent(actionEvent);
        }
    }

    /**
     * Get the file label
     * @return the file label
     */
    public String getLabel() {
        // Reads the value back from whichever component initialize built; returns null if _choice
        // is neither kind.
        if (_choice instanceof LyJFileSelector)
            return ((LyJFileSelector) _choice).getValue();
        else if (_choice instanceof LyJIconJLabel)
            return ((LyJIconJLabel) _choice).getText();
        return null;
    }

    /**
     * Set the file label
     * @param label the file label
     */
    public void setLabel(String label) {
        if (_choice instanceof LyJFileSelector) {
            ((LyJFileSelector) _choice).setValue(label);
        } else if (_choice instanceof LyJIconJLabel) {
            Image image = null;
            String directory = _file.getDirectory();
            if (directory != null)
                directory = expand(directory);
            String path = (directory != null ? directory : "") + (label != null ? label : "");
            // Unlike initialize, a label that already starts with the directory is used as is, so
            // it is not prefixed twice; this test is case-sensitive.
            if (label != null && directory != null && label.startsWith(directory))
                path = label;
            else if (label != null) {
                File test = new File(label);
                if (test.exists())
                    path = label;
            }
            // A null label overrides everything above and falls back to the default image
            // resource.
            if (label == null)
                path = "LY_DEFAULT_FILE_IMAGE";
            // Loading and aspect-ratio sizing follow the same rules as initialize; afterwards the
            // label's size, image and tool tip are replaced.
            if (path != null && path.startsWith("file://")) {
                path = path.substring(7);
                image = (Image) getEnvironment().getImages().loadImage(null, path, true);
            } else
                image = getImage(path);
            int nCols = _file.getNCols();
            int nRows = _file.getNRows();
            if (image != null && ((nCols > 0 && nRows <= 0) || (nRows > 0 && nCols <= 0))) {
                int imageWidth = image.getWidth(null);
                int imageHeight = image.getHeight(null);
                if (nRows > 0 && imageHeight != 0)
                    nCols = imageWidth * nRows / imageHeight;
                else if (nCols > 0 && imageWidth != 0)
                    nRows = imageHeight * nCols / imageWidth;
            }
            ((LyJIconJLabel) _choice).setDimension(nCols, nRows);
            ((LyJIconJLabel) _choice).setImage(image);
            ((LyJIconJLabel) _choice).setToolTipText(label);
        }
    }

    /**
     * Get the graphical object that is the drawable item
     * @return the graphical object
     */
    @Override
    public Component getComponent() {
        // This is a LyJIconJLabel for image models and a LyJFileSelector otherwise.
        return _choice;
    }

}
