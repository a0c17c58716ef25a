package leon.view.win.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.setinterface.LySetWaitingInterface;

public class LySwingDialog extends LySwingView implements LySwingComponent, LyGraphicalDialog {
    public static final String __VERSION = "$Id: LySwingDialog.java 35461 2012-05-10 14:17:48Z jdoe $";

    /**
     * Percentage of screen width and height a dialog takes at most when its size is not explicit.
     * At 90, a 1920x1080 screen allows 1728x972.
     */
    public static int MAX_SIZE_RATIO = 90;

    /**
     * Width of scrollbar in JDialog element
     */
    public static int SCROLLBAR_WIDTH = 25;

    /**
     * Internal dialog element
     */
    protected LyDialog _dialog;

    /**
     * JDialog corresponding to internal element
     */
    protected Dialog _dialogComp;

    /**
     * Minimum size of the dialog container
     */
    protected Dimension _minimumSize;

    /**
     * Swing dialog window
     */
    protected JDialog _dialogWindow;

    /**
     * Parent view when the dialog is opened from another dialog
     */
    protected LyDialog _parentView;

    /**
     * Constructor
     */
    public LySwingDialog(LyDialog dialog) {
        super(dialog);

        // initialize, setContent and configureDefaultButton all read _dialog, so it is assigned
        // before them.
        _dialog = dialog;

        // Create Dialog window
        initialize();

        // Attach the area
        setContent();

        // Set the default button
        configureDefaultButton();
    }

    /**
     * Initialize dialog
     */
    public void initialize() {
        super.initialize();

        _dialogComp = createDialog();
        _dialogComp.setUndecorated(!_dialog.isDecorated());

        setLabel(_dialog.getLabel());

        // An explicit size needs both dimensions positive. Otherwise setVisible packs the dialog
        // and checks it against the screen.
        if (_dialog.getWidth() > 0 && _dialog.getHeight() > 0) {
            setSize(_dialog.getWidth(), _dialog.getHeight());
        }

        _dialogComp.setResizable(_dialog.isResizable());

        // Zero is a valid coordinate, and a negative value means no explicit location.
        if (_dialog.getX() >= 0 && _dialog.getY() >= 0) {
            setLocation(_dialog.getX(), _dialog.getY());
        }

        _winAdapter = new _LyWindowAdapter();
        _dialogComp.addWindowListener(_winAdapter);

        _compAdapter = new _LyComponentAdapter();
        _dialogComp.addComponentListener(_compAdapter);

        // Apply minimum size resources on resizable dialogs
        if (_dialog.isResizable()) {
            int minWidth = getIntResource("LY_WINDOW_MIN_WIDTH");
            int minHeight = getIntResource("LY_WINDOW_MIN_HEIGHT");
            // Applied only when at least one resource is positive, and updateMinimumSize may still
            // ignore it.
            if (minWidth > 0 || minHeight > 0) {
                updateMinimumSize(_dialog, new Dimension(minWidth, minHeight));
            }
        }

    }

    /**
     * Free internal resources.
     */
    public void free() {
        super.free();

        if (_dialogComp != null) {
            _dialogComp.dispose();
        }
        _dialogComp = null;
        _dialog = null;
    }

    /**
     * Configure default button
     */
    public void configureDefaultButton() {
        LyArea area = _dialog.getArea();
        if (area != null) {
            // Only the first command becomes the default button triggered by Enter. Its internal
            // view must wrap a JButton.
            Vector<LyCommand>  commands = new Vector<LyCommand>(2);
            area.getComponents(LyCommand.class, commands);

            if (commands.size() > 0) {
                LyCommand command = commands.elementAt(0);
                JButton button = (JButton) ((LySwingComponent) command.getInternalView()).getComponent();
                ((JDialog) _dialogComp).getRootPane().setDefaultButton(button);
            }
        }
    }

    /**
     * Show dialog and give focus to the most interested component.
     */
    protected void showDialog() {
        // A modal setVisible(true) blocks until the dialog closes, so the modal case shows from a
        // new thread, with focus requested before showing. The non-modal case shows first and then
        // hands out focus.
        if (! _dialogComp.isModal()) {
            _dialogComp.setVisible(true);
            _dialogComp.toFront();
            _dialogComp.requestFocus();

            // Handle initial focus
            handleFocus();
        } else {
            Thread t = new Thread() {
                public void run() {
                    // Handle initial focus
                    handleFocus();

                    // Show dialog and block
                    _dialogComp.setVisible(true);
                }
            };
            t.start();
        }
    }

    /**
     * Give focus to the first component that accepts initial focus.
     */
    protected void handleFocus() {
        // Returns quietly after free() has cleared _dialog.
        if (_dialog == null) return ;
        Vector<LyFormField> v = new Vector<LyFormField>();
        _dialog.getComponents(LyFormField.class, v);
        int i,n = v.size();
        for (i=0; i<n; i++) {
            LyFormField ff = v.elementAt(i);
            // Focus goes to the first field that is both editable and enabled. With none, focus is
            // left unchanged.
            if (! ff.isEditable() || ! ff.isEnabled()) continue;

            LyFieldItem fi = ff.getFieldItem();
            LySwingComponent comp = (LySwingComponent) fi.getInternalView();
            comp.getComponent().requestFocus();
            return;
        }
    }

    /**
     * Create the internal JDialog.
     */
    public Dialog createDialog() {
        // Create Dialog window
        LySwingViewManager manager = (LySwingViewManager) getViewManager();
        
        // The NO_MODAL property makes every dialog non-modal whatever the model says.
        boolean no_modal = manager.hasProperty("NO_MODAL");
        boolean modal = ! no_modal && _dialog.isModal();

        JFrame frame            = null;
        LyView parent           = manager.getView(_dialog.getParentId());
        // A dialog naming itself as parent is treated as having none.
        if (parent == _dialog) parent = null;
        
        JDialog dialogParent    = null;
        if (parent instanceof LyDialog) {
            LySwingComponent comp = (LySwingComponent) ((LyDialog) parent).getInternalView();
            
            if (comp != null && comp.getComponent() instanceof JDialog) {
                dialogParent = (JDialog) comp.getComponent();
            }
        }
        
        // An owner dialog is marked waiting without changing its cursor. _LyDialogAdapter releases
        // it when this dialog closes.
        if (dialogParent != null) {
            _dialogWindow = new JDialog(dialogParent, (String) null, modal);
            
            _parentView = (LyDialog) parent;
            ((LySwingDialog) _parentView.getInternalView()).setWaiting(true, false);
            
            _dialogWindow.addWindowListener(new _LyDialogAdapter());
        } else {
            frame = manager.seekParentJFrame(parent);
            _dialogWindow = new JDialog(frame, modal);
        }
        
        // Closing through the window frame does nothing by itself, and the window listeners
        // decide.
        _dialogWindow.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // Special treatment for Solaris
        if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_SOLARIS)) {
            _dialogWindow.addWindowListener(new _LyWindowAdapter3());
        }

        return _dialogWindow;
    }

    /**
     * Access to the window component
     */
    public Component getComponent() {
        return _dialogComp;
    }

    /**
     * Set dialog area
     * @param area - Component
     */
    protected void setArea(Component area) {
        if (_dialogComp != null) {
            Container contentPane = ((JDialog) _dialogComp).getContentPane();

            // The content pane holds only the area, so index 0 is the previous area being
            // replaced.
            if (contentPane.getComponentCount() > 0) {
                contentPane.remove(0);
                contentPane.add(area, "Center");
                _dialogComp.validate();
                _dialogComp.doLayout();
                contentPane.repaint();

                // Reset LySwingView._resized field because new value of area can be bigger or smaller
                // Only for non resizable dialogs without explicit size
                if (! isResizable() && (_dialog.getHeight() <= 0 || _dialog.getWidth() <= 0)) {
                    resetContent();
                }

            } else {
                contentPane.add(area, "Center");
            }
        }
    }

    /**
     * Set waiting cursor on dialog according to given status.
     */
    public void setWaiting(boolean status) {
        setWaiting(status, true);
    }

    /**
     * With setCursor false only the area is told about the waiting state, as done for an owner
     * dialog.
     */
    public void setWaiting(boolean status, boolean setCursor) {
        if (_dialogComp != null) {
            if (setCursor) {
                if (status) {
                    _dialogComp.setCursor(LySwingViewManager.WAIT_CURSOR);
                } else {
                    _dialogComp.setCursor(LySwingViewManager.DEFAULT_CURSOR);
                }
            }

            LyArea area = _dialog.getArea();
            Object internal = area.getInternalView();
            if (internal instanceof LySetWaitingInterface) {
                ((LySetWaitingInterface) internal).setWaiting(status);
            }
        }
    }

    public void setLabel(String label) {
        if (_dialogComp != null && label != null) {
            // translate runs on the label, and newlines become spaces so the title is one line.
            label = translate(label);
            label = label.replace('\n', ' ');
            _dialogComp.setTitle(label);
        }
    }

    /**
     * Return dialog resizable flag
     */
    public boolean isResizable() {
        return _dialogComp.isResizable();
    }

    /**
     * Set dialog visibility according to given flag value.
     */
    public void setVisible(boolean status) {
    	// Check that component exists
    	if (_dialogComp == null) return ;

    	// Do nothing if already at required status
        if (_dialogComp.isShowing() == status) {
        	// Already in the requested state, and a request to show still raises the window.
        	if (status) {
                _dialogComp.toFront();
            }
        	return ;
        }
        
        // Only handle pack and size when necessary
        if (status) {
            if (! _dialogComp.isVisible()) {
            	doLayout();
            }
            
          	// If size is not explicitly set, check that dialog window is not too big
            if (! _resized) {
                // Only when no explicit size was applied: pack to preferred size, then cap it to
                // the screen ratio.
                pack();
                checkSize();
            }
        }
        
        // Change visibility status
        if (status) {
            showDialog();
        } else {
            _dialogComp.setVisible(false);
        }
        
        _requiredSizeDate = new Date();
    }

    /**
     * Set area of container.
     */
    public void setArea(LyArea area) {
        LySwingComponent internal = (LySwingComponent) area.getInternalView();
        Component areaComp = internal.getComponent();
        setArea(areaComp);

        // Set the default button
        configureDefaultButton();

        // Handle initial focus
        handleFocus();
    }

    /**
     * Reset minimum size of the dialog
     */
    public void updateMinimumSize(LyComponent child, Dimension d) {
        // Minimum size is only checked when the resource is set
        if (! getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE")) {
            return ;
        }

        // The resize listener is added only when going from no minimum to a non-null minimum on a
        // resizable dialog. Later updates reuse it through _minimumSize.
        if (_minimumSize == null && d != null && _dialogComp.isResizable()) {
            _dialogComp.addComponentListener(new _LyWindowSizeListener());
        }
        
        // The given Dimension is kept and raised in place, so the caller's object changes too. For
        // example, d=200x100 with resources 300 and 50 becomes 300x100.
        _minimumSize = d;
        if (_minimumSize != null) {
            int minWidth = getIntResource("LY_WINDOW_MIN_WIDTH");
            int minHeight = getIntResource("LY_WINDOW_MIN_HEIGHT");
            
            if (minWidth > _minimumSize.width) {
                _minimumSize.width = minWidth;
            }
            
            if (minHeight > _minimumSize.height) {
                _minimumSize.height = minHeight;
            }
        }
    }

    /**
     * Test size of the window and reset it if necessary
     */
    protected void checkSize() {
        // Getting preferred size and screen size
        Dimension d = _dialogComp.getPreferredSize();
        int[] dscreen = getEnvironment().getScreenSize(_dialogComp.getParent());

        // Check size is OK
        int w = d.width;
        int h = d.height;

        int ratio_w = dscreen[0]*MAX_SIZE_RATIO/100;
        int ratio_h = dscreen[1]*MAX_SIZE_RATIO/100;

        int off_w = 0;
        int off_h = 0;

        // When only the width is capped a horizontal scrollbar appears, so SCROLLBAR_WIDTH is
        // added to the height. When only the height is capped, it is added to the width. When both
        // are capped, nothing is added. On a 1920x1080 screen at 90: preferred 2000x500 gives
        // 1728x525, 800x1200 gives 825x972, and 2500x1500 gives 1728x972.
        if (w > ratio_w) {
            w = ratio_w;
            off_h = SCROLLBAR_WIDTH;
        }

        if (h > ratio_h) {
            h = ratio_h;

            if (w != d.width) {
                off_h = 0;
            } else {
                off_w = SCROLLBAR_WIDTH;
            }
        }

        // Take into account scrollbar
        setSize(w+off_w, h+off_h);
    }

    /**
     * Set location of dialog on parent.
     */
    public void setLocation(int x, int y) {
        if (_dialogComp == null) return ;

        // An undecorated dialog without a location opens at the mouse pointer over its parent.
        // When the pointer is outside the parent, getMousePosition is null and the coordinates
        // stay as given.
        if (!_dialog.isDecorated() && x < 0 && y < 0 &&
            _dialogComp.getParent() != null) {
            Point location = _dialogComp.getParent().getLocationOnScreen();
            Point mouseLocation = _dialogComp.getParent().getMousePosition();
            
            if (location != null && mouseLocation != null) {
                x = location.x + mouseLocation.x;
                y = location.y + mouseLocation.y;
            }
        }
        super.setLocation(x,y);
    }

    /**
     * Return maximum size of dialog
     */
    public int getMaxSizeRatio() {
        return MAX_SIZE_RATIO;
    }

    /**
     * Resize dialog to its explicit size or to its preferred size limited by the screen ratio
     */
    public void repack() {
        if (_dialog == null) return ;

        int w,h;
        // As in initialize, an explicit size requires both dimensions positive.
        if (_dialog.getWidth() > 0 && _dialog.getHeight() > 0) {
            w = _dialog.getWidth();
            h = _dialog.getHeight();
        } else {
            pack();
            Dimension d = _dialogComp.getPreferredSize();
            int[] dscreen = getEnvironment().getScreenSize(_dialogComp);

            // For example, a preferred 2500x600 on a 1920x1080 screen at 90 gives 1728x600.
            w = Math.min(d.width , dscreen[0]*MAX_SIZE_RATIO/100);
            h = Math.min(d.height, dscreen[1]*MAX_SIZE_RATIO/100);
        }
        setSize(w,h);
    }

    public void snapshot(String file) {
        LySwingUtils.snapshot(_dialogComp, file);
    }

    /**
     * Window adapter releasing the waiting state of the parent dialog
     */
    public class _LyDialogAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            // Both closing and closed release the parent. The source check ignores events from
            // other windows.
            if (e.getSource() == _dialogWindow) {
                _parentView.setWaiting(false);
            }
        }
        
        public void windowClosed(WindowEvent e) {
            if (e.getSource() == _dialogWindow) {
                _parentView.setWaiting(false);
            }
        }
    }
    
    /**
     * Special adapter for operating system type 3.
     * Action is delayed to let the application finish displaying dialog.
     */
    protected class _LyWindowAdapter3 extends WindowAdapter {
        public _LyWindowAdapter3() {
            super();
        }

        public void windowOpened(WindowEvent e) {
            if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_SOLARIS)) {
                // The repack is deferred until the open event has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LySwingDialog.this.repack();
                    }
                });
            }
        }
    }

    /**
     * Component listener used to force minimum size of dialog
     */
    public class _LyWindowSizeListener extends ComponentAdapter {
        // Let some room to avoid infinite loops
        public int OFFSET_BORDER = 10;

        public _LyWindowSizeListener() {
            super();
        }

        public void componentResized(ComponentEvent e) {
            if (_minimumSize == null) return ;

            // getSize returns a new Dimension, so changing it does nothing until setSize is
            // called.
            Dimension d = e.getComponent().getSize();
            boolean resize = false;

            if (d.height < _minimumSize.height + OFFSET_BORDER) {
                resize = true;
                d.height = _minimumSize.height + OFFSET_BORDER;
            }

            if (d.width < _minimumSize.width + OFFSET_BORDER) {
                resize = true;
                d.width = _minimumSize.width + OFFSET_BORDER;
            }

            // Only a dimension below the limit is changed, and the other keeps its current value.
            if (resize) {
                e.getComponent().setSize(d);
            }
        }
    }
}
