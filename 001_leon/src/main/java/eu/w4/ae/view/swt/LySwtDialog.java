/*
 * Wraps a leon dialog model in an SWT Shell and keeps the shell's size, position, content, focus
 * and waiting state in step with that model. The constructor runs initialize, which builds the
 * shell through createDialog and applies label, size and location. It then runs setContent, which
 * stretches the area's composite over the shell's client area. On first showing, setVisible lays
 * out and packs the shell, checkSize caps it to a share of the screen, and showDialog picks a
 * default button and a focus field. setArea later replaces the area's widget in the same shell.
 */
package eu.w4.ae.view.swt;

import java.util.Date;
import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyPanel;
import leon.view.LyTitleBar;
import leon.view.LyView;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.setinterface.LySetWaitingInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class LySwtDialog extends LySwtView implements LyGraphicalDialog {

    public final static String __VERSION = "$Id: LySwtDialog.java 40764 2012-09-13 07:55:31Z jdoe $";

    /**
     * Percentage of the screen a dialog may take in checkSize; for a screen 1920 wide the width
     * cap is 1920*90/100 = 1728. Being static and non-final, a change applies to every dialog.
     */
    public static int MAX_SIZE_RATIO = 90;
    /**
     * Pixels added to the other dimension when checkSize caps one dimension, leaving room for a
     * scrollbar.
     */
    public static int SCROLLBAR_WIDTH = 25;

    /**
     * Set to null by free.
     */
    protected LyDialog _dialog;
    /**
     * Filled only by createDialog, when the parent id resolves to a known view.
     */
    protected LyView _parentView;
    /**
     * Fetched lazily from the display's system cursors.
     */
    protected Cursor _waitingCursor;
    
    /**
     * Area whose widget currently fills the shell; setArea uses it to tear that widget down before
     * installing a new one.
     */
    protected LyArea _internalArea;

    /**
     * Order matters: initialize creates _shell, and setContent reads its client area.
     */
    public LySwtDialog(LyDialog dialog, Composite parent) {
        super(dialog, parent);
        _dialog = dialog;
        _internalArea = null;
        initialize();
        setContent();
    }

    /**
     * Size is applied only when both width and height are positive, and location only when both
     * coordinates are non-negative; otherwise the shell keeps its defaults until setVisible packs
     * it.
     */
    public void initialize() {
      	super.initialize();
	
	_shell = createDialog();

        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        _shell.setLayout(layout);

        setLabel(_dialog.getLabel());
        if (_dialog.getWidth() > 0 && _dialog.getHeight() > 0) {
            setSize(_dialog.getWidth(), _dialog.getHeight());
        }

        setResizable(isResizable());

        if (_dialog.getX() >= 0 && _dialog.getY() >= 0) {
            setLocation(_dialog.getX(), _dialog.getY());
        }
        
        _shellAdapter = new _LyShellAdapter();
        _shell.addShellListener(_shellAdapter);
        _controlAdapter = new _LyControlAdapter();
        _shell.addControlListener(_controlAdapter);
    }

    public Shell createDialog() {
	LySwtViewManager manager = (LySwtViewManager)getViewManager();
	Shell shellParent = null;
	String parentId = _dialog.getParentId();
        // The manager's NO_MODAL property turns off modality for every dialog, whatever the model
        // says.
        boolean noModal = manager.hasProperty("NO_MODAL");
        boolean modal = !noModal && _dialog.isModal();
	// If the parent id is unknown or the parent has no internal view, shellParent stays null and a
	// top-level shell is created.
	if (parentId != null) {
	    _parentView = manager.getView(parentId);
	    if (_parentView != null) {
		LySwtView internal = (LySwtView)_parentView.getInternalView();
		if (internal != null) {
		    shellParent = (Shell)internal.getWidget();
		}
	    }
	}
	int style;
        if (_dialog.isDecorated()) {
            style = SWT.DIALOG_TRIM;
        } else {
            style = SWT.NONE; 
        }
	if (modal) {
	    // PRIMARY_MODAL blocks input to the parent shell only.
	    style |= SWT.PRIMARY_MODAL;
	}
	if (isResizable()){
	    style |= SWT.RESIZE;	
	}
	_shell = new Shell(shellParent, style);
	LyArea area = _dialog.getArea();
	if (area != null){
	    LyTitleBar titleBar = area.getTitleBar();
	    // Falls back to the default icon key when there is no title bar or it names no image.
	    String imagePath = (titleBar == null) ? null : titleBar.getImage();
	    if (imagePath == null){
		imagePath = "LY_DEFAULT_ICON";
	    }
	    Image image = getImage(imagePath);
	    _shell.setImage(image);
	}
	return _shell;
    }

    /**
     * For a hidden undecorated shell the size is capped first; when both coordinates are negative,
     * the cursor position is used. For example, (-1,-1) with the cursor at (400,300) opens the
     * shell at (400,300). With only one negative coordinate, the values pass through unchanged.
     */
    public void setLocation(int x, int y) {
        if (_shell == null) return;
        if (!_shell.isVisible() && !_dialog.isDecorated()) {
            checkSize();
            if (x < 0 && y < 0) {
                Display display = _shell.getDisplay();
                Point location = display.getCursorLocation();
                x = location.x;
                y = location.y;
            }
        }
        super.setLocation(x, y);
    }

    /**
     * FILL alignment plus grabbing excess space makes the area composite take the whole single
     * GridLayout cell. setBounds sizes it at once, before the next layout pass.
     */
    public void setContent() {
        LyView view = this.getView();
	LyArea area = view.getArea();
	if (area != null){
	    LySwtComponent internal = (LySwtComponent)area.getInternalView();
            Composite clientArea = (Composite) internal.getWidget();
            GridData data = new GridData();
	    _internalArea = area;
            data.horizontalAlignment = SWT.FILL;
            data.verticalAlignment = SWT.FILL;
            data.grabExcessHorizontalSpace = true;
            data.grabExcessVerticalSpace = true;
            clientArea.setLayoutData(data);
            clientArea.setBounds(_shell.getClientArea());
	    // Registers this dialog for the area's actions; setArea removes the listener before
	    // disposing the widget.
	    if (internal instanceof LyEventTransmitter) {
	        LyActionTransmitter transmitter = ((LyEventTransmitter)internal).getActionTransmitter();
	        transmitter.addActionListener(this);
	    }
        }
    }

    public void resetContent() {	
	resetContent(false);
    }

    /**
     * After the inherited reset, an explicit model size is re-applied so the rebuilt content does
     * not change the dialog's size.
     */
    public void resetContent(boolean full) {
        if (_shell == null) return;
	super.resetContent(full);

        if (_dialog.getWidth() > 0 && _dialog.getHeight() > 0) {
            setSize(_dialog.getWidth(), _dialog.getHeight());
        }
    }

    public void free() {
        super.free();
        _dialog = null;
        if (_waitingCursor != null) {
            _waitingCursor = null;
        }
    }

    /**
     * Asking for the state the shell already has does nothing, except that showing again brings
     * the shell to the front.
     */
    public void setVisible(boolean status) {
        if (_shell == null || _shell.isDisposed()) return;
	    
        if (_shell.isVisible() == status) {
            if (status) {
                _shell.forceActive();
            }
            return;
        }   
	if (status){
	    // least one time when open
	    if (!_shell.isVisible()) doLayout();
	    // _resized is an inherited flag; while it is false, opening repacks to the preferred size
	    // and then caps it with checkSize.
	    if (!_resized) {
	        pack();
	        checkSize();
	    }
        }
	if (status) {
	    showDialog();
	} else {
	    _shell.setVisible(false);
	}
	// While this dialog is open, its parent dialog's area is set waiting. The cursor is left alone
	// here, since setWaiting gets false as its second argument.
	if (_parentView instanceof LyDialog && !_parentView.isFreed()) {
	    ((LySwtDialog)_parentView.getInternalView()).setWaiting(status, false);
	}

	_requiredSizeDate = new Date();
    }

    protected void showDialog() {
        // The non-modal path activates the shell, focuses the first usable field and picks a
        // default button: the first SUBMIT command, otherwise the first command found. Commands
        // are gathered only when the area has at least one panel. A modal dialog is only opened.
        if (!_dialog.isModal() || ((LySwtViewManager)getViewManager()).hasProperty("NO_MODAL")) {
            _shell.open();
            _shell.forceActive();
            _shell.forceFocus();
            handleFocus();
            LyArea area = _dialog.getArea();
            boolean set;
            Vector result = new Vector();
            LyCommand command;
            LySwtComponent internal;
            Button button;
            int n;
            set = false;
            if (area != null && area.getPanelCount() > 0) {
                _dialog.getComponents(LyCommand.class, result);
            }
            n = result.size();
            for (int i=0; i<n; i++) {
                command = (LyCommand) result.elementAt(i);
                if (command.getAction() == LyCommand.Action.SUBMIT) {
                    internal = (LySwtComponent)command.getInternalView();
                    button = (Button)internal.getWidget();
                    _shell.setDefaultButton(button);
                    set = true;
                    break;
                }
            }
            if (!set && n > 0) {
                command = (LyCommand) result.elementAt(0);
                internal = (LySwtComponent)command.getInternalView();
                button = (Button)internal.getWidget();
                _shell.setDefaultButton(button);
            }
            return;
        }
        _shell.open();
    }

    /**
     * Only the first panel is searched; the first field that is both editable and enabled takes
     * focus, and with none nothing changes.
     */
    protected void handleFocus() {
        Vector result = new Vector();
        LyArea area = _dialog.getArea();
        LyFormField field;
        int n;
        if (area != null && area.getPanelCount() > 0) {
            LyPanel panel = area.getPanel(0);
            panel.getComponents(LyFormField.class, result);
        }
        n = result.size();
        for (int i=0; i<n; i++) {
            field = (LyFormField) result.elementAt(i);
            if (field.isEditable() && field.isEnabled()) {
                field.setFocus();
                break;
            }
        }
    }
    public void displayOverview(String description) {
    }

    public void undisplayOverview() {
    }

    /**
     * Return maximum size of dialog (its resizes are kept within MAX_SIZE_RATIO of the screen, as checkSize does)
     */
    public int getMaxSizeRatio() {
        return MAX_SIZE_RATIO;
    }

    /**
     * Example: preferred size 2000x900 on a 1920x1080 screen gives caps 1728x972. The width is
     * capped and off_h becomes 25, so the shell is sized 1728x925. If both dimensions are capped,
     * the padding is dropped and the shell gets exactly the caps. If only the height is capped, 25
     * is added to the width.
     */
    protected void checkSize() {
        Point d = _shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

	// Index 0 and 1 hold the screen width and height, and 2 and 3 its origin, as the intersects
	// call and the centering below use them.
	int[] dscreen = getEnvironment().getScreenSize(_shell.getParent());

        int w = d.x;
        int h = d.y;
        int ratio_w = dscreen[0]*MAX_SIZE_RATIO/100;
        int ratio_h = dscreen[1]*MAX_SIZE_RATIO/100;
	int off_w = 0; 
	int off_h = 0; 
        if (w > ratio_w) {
            w = ratio_w;
            off_h = SCROLLBAR_WIDTH;
        }
        if (h > ratio_h) {
            h = ratio_h;
            if (w != d.x) off_h=0; else off_w = SCROLLBAR_WIDTH;
        }
        setSize(w+off_w, h+off_h); 
	
	// _checkPosition is inherited from LySwtView
        Rectangle bounds = _shell.getBounds();
        if (_checkPosition && !bounds.intersects(dscreen[2], dscreen[3], dscreen[0], dscreen[1])) {
            // Centering uses the capped size without padding; on a screen at origin 0 and 1920
            // wide, w = 1728 gives x = 96.
            super.setLocation(dscreen[2] + (dscreen[0] - w)/2, dscreen[3] + (dscreen[1] - h)/2);
        }
    }

    /**
     * Minimum sizes act as a floor per dimension: a request for 200x100 with minimum 300x0 becomes
     * 300x100.
     */
    public void setSize(int width, int height) {
	int minWidth = _dialog.getMinWidth();
	int minHeight = _dialog.getMinHeight();
	super.setSize(Math.max(width, minWidth), Math.max(height, minHeight));

	// Only when the model gives neither width nor height is the area's root panel repacked and
	// stretched to the new client area.
	if (_shell != null && _view.getArea() != null && _dialog.getWidth() <= 0 && _dialog.getHeight() <= 0) {
	    LyArea area = _view.getArea();
	    LySwtArea swtArea = (LySwtArea)area.getInternalView();
	    org.eclipse.swt.widgets.Composite rootPanel = swtArea._rootPanel;
	    Rectangle clientArea = _shell.getClientArea();
	    rootPanel.pack();
	    rootPanel.setBounds(clientArea);
	}	
    }

    public void setWaiting(boolean status) {
        setWaiting(status, true);
    }

    /**
     * A null cursor restores the shell's default. The area's internal view is told as well when it
     * supports waiting, whether or not the cursor is changed.
     */
    public void setWaiting(boolean status, boolean setCursor) {
        if (_shell == null) return;
        Display display = _shell.getDisplay();
	if (setCursor) {
     	    Cursor cursor;
            if (_waitingCursor == null) {
		_waitingCursor = display.getSystemCursor(SWT.CURSOR_WAIT);
	    }
            if (status) {
		cursor = _waitingCursor;
	    } else {
		cursor = null;
	    }
            _shell.setCursor(cursor);
	}
        LyArea area = _dialog.getArea();
	Object internal = (area == null) ? null : area.getInternalView();
	if (internal instanceof LySetWaitingInterface) {
	    ((LySetWaitingInterface)internal).setWaiting(status);
	}
    }

    // * Specials methods
    public void setArea(LyArea area) {
	// If the current area has no internal view, the method returns here and the new area is not
	// installed.
	if (_internalArea != null) {
	LySwtComponent comPanel = (LySwtComponent)_internalArea.getInternalView(false);
	if (comPanel == null) {
	    return;
	}
	Widget comp = comPanel.getWidget();
	if (comPanel instanceof LyEventTransmitter) {
	    LyActionTransmitter transmitter = ((LyEventTransmitter)comPanel).getActionTransmitter();
	    transmitter.removeActionListener(this);
	}
	// The old area is reset and its widget disposed before the new view is created in the same
	// shell, so only one composite fills the GridLayout.
	_internalArea.reset();
	comp.dispose();
	}

	_internalArea = area;
	LySwtComponent internal = createInternalView(area, _shell);
        Composite clientArea = (Composite)internal.getWidget();
        GridData data = new GridData();
	// For a non-resizable dialog lacking an explicit width or height, content is reset so the
	// shell follows the new area.
	if (!isResizable() && (_dialog.getHeight() <= 0 || _dialog.getWidth() <= 0)){
	    resetContent();
	}
        data.horizontalAlignment = SWT.FILL;
        data.verticalAlignment = SWT.FILL;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        clientArea.setLayoutData(data);
        clientArea.setBounds(_shell.getClientArea());

	handleFocus();
    }

}
