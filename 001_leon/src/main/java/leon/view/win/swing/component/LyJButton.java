/*
 * Extends a Swing button so that clicks, the Enter key and held-down mouse presses are turned into
 * LyActionEvent objects carrying the button's id and sent through an action transmitter. The
 * constructor installs a custom button model, builds normal, gray and disabled icons from one
 * image and then calls init, which registers the button as its own action and mouse listener and
 * binds Enter. While repeat is enabled, a left press starts a _LyJButtonRepetitor thread that
 * keeps submitting _LyJButtonEvent runnables to the view manager of the environment; a release,
 * click or exit stops it. Mouse entry and exit also switch a Metal-only hover border, optionally
 * mirrored on an opener button, and clear the model's rollover flag.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.filters.LyDisableImageFilter;
import leon.view.filters.LyGrayImageFilter;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Button class. <br>
 * Simple version
 * 
 */
public class LyJButton extends JButton implements ActionListener, MouseListener, LyGetIdInterface, LyEventTransmitter,
                                                  PropertyChangeListener {

    public final static String __VERSION = "$Id: LyJButton.java 28422 2010-11-03 12:03:38Z devuser $";

    private static final long serialVersionUID = 2435746627065353703L;

    /** Number of chars per line for tip text */
    public static int TIP_MAX_CHARS = 60;

    /** Color to use when the button has the focus if metal look and feel is used  */
    public static Color FOCUS_COLOR = null;

    /**
     * Assigned only in the constructor, so a later setText does not change which branch getInsets
     * takes.
     */
    protected String _label;
    protected Font _font;

    /**
     * Created lazily by getActionTransmitter; actionPerformed reads the field directly and sends
     * nothing while it is still null.
     */
    protected LyActionTransmitter _actionTransmitter; 

    /**
     * Set as the value of every event this button sends, so listeners can tell buttons apart.
     */
    protected String _id;
    protected boolean _repeatEnabled;
    protected LyEnvironment _environment;
    /**
     * Non-null only between a repeat-starting press and the next release, click or exit.
     */
    protected _LyJButtonRepetitor _repetitor;
    protected boolean _rollover;
    protected Border _border;
    /**
     * Left at zero unless setGrayProp is called, and read only when setImage builds the gray icon.
     */
    protected int _grayProp; 
    /**
     * Records that _border holds a saved border, so the border is restored only after a hover
     * border replaced it.
     */
    private boolean _mouseOverBorderSet;

    protected boolean _rolloverChangeBackground;
    /**
     * Receives the same hover style as this button when setMouseOverStyle is called with propagate
     * true.
     */
    protected LyJOpenerButton _openerButton;
    /**
     * Time in milliseconds of the last mouse entry, used to detect quick re-entries in
     * getToolTipLocation.
     */
    protected long _lastToolTipDate; 

        boolean _painted = false;
    public LyJButton(String label) {
        this(null, label, null, null);
    }

    public LyJButton(String label, Image image) {
        this(image, label, null, null);
    }

    public LyJButton(String label, Image image, boolean rollover) {
        this(image, label, null, null, rollover);
    }

    public LyJButton(Image image) {
        this(image, null, null, null);
    }

    public LyJButton(Image image, String tooltip) {
            this(image, null, tooltip, null);
    }
    /**
     * @param image Can be null
     * @param label Can be null
     * @param tooltip Can be null
     * @param id If not null, all the messages will return this id to identify from which button it comes !
     */
    public LyJButton(Image image, String label, String tooltip, String id) {
        this(image, label, tooltip, id, true);
    }
    /**
     * Implements a button with its icons loaded from an url and its disabled icons built from an Image.
     */
    public LyJButton(URL url, Image image, String label, String tooltip, String id) {
        this(null, label, tooltip, id, true);
        setImage(url, image);
    }

    public LyJButton(Image image, String label, String tooltip, String id, boolean rollover) {

        // JButton's constructor installs the look-and-feel UI, which already goes through the
        // overridden setUI, so FOCUS_COLOR must be set before construction to take effect.
        super();

        /*
         * Initializing variables
         */

        _id = id;
                _label = label;
        _border = null;
        _rolloverChangeBackground = false;
        _environment = null;

        // Installed before anything else so later rollover and focus handling runs through
        // _LyJButtonModel, whose casts in the mouse handlers depend on it.
        setModel(new _LyJButtonModel());
        setText(_label);
        // Must precede setImage, which reads _rollover to choose between the gray and the
        // full-color icon.
        setRollover(rollover);

        setImage(image);        
        // TIP_MAX_CHARS is read here only, so changing it affects buttons created afterwards, not
        // existing ones.
        setToolTipText(LyTools.formatToHTML(tooltip, TIP_MAX_CHARS));

        // A null background makes the button use its parent's background color.
        setBackground(null);

                init();
        
        setDoubleBuffered(true);
    }

        /**
         * Registers the listeners and binds the enter key to the button action.
         */
        public void init() {
                _repeatEnabled = false;
                addActionListener(this);
                addMouseListener(this);

                                                // The focused-component input map, so Enter triggers
                                                // the button only while it has the focus and no
                                                // modifier key is held.
                                                InputMap im = getInputMap();
                        ActionMap am = getActionMap();
                        
                        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
                        Object actionKey = "returnPressed";
                        im.put(enter, actionKey);  
                        // Calls actionPerformed directly instead of going through the model, so
                        // Enter skips the focus request made in
                        // _LyJButtonModel.fireActionPerformed.
                        Action action = new AbstractAction(actionKey.toString()) { 
                            private static final long serialVersionUID = -3378141864744313522L;
                            public void actionPerformed(ActionEvent e) {
                                    LyJButton.this.callActionPerformed(e);
                            }
                        };
                        am.put(actionKey, action);
        }

        /**
         * 
         * @param rollover true to show the gray icon until the mouse goes over the button
         */
    public void setRollover(boolean rollover) {
        _rollover = rollover;
        setRolloverEnabled(rollover);
    }

    /**
     * Ignores its argument and always applies the stored _rollover flag, so only setRollover
     * decides the rollover setting.
     */
    public void setRolloverEnabled(boolean b) {
        super.setRolloverEnabled(_rollover);
    }

    /**
     *@param rolloverChangeBackground true if the layout of the button has to change when mouse goes over it.
     */
    public void setRolloverChangeBackground(boolean rolloverChangeBackground) {
        _rolloverChangeBackground = rolloverChangeBackground;
    }

    /**
     * Sets the gray proportion used to build the gray icon.
     */
    public void setGrayProp(int grayProp) {
            _grayProp = grayProp;
    }

    /**
     * Builds the gray icon from _grayProp as it stands now, so setGrayProp affects only icons
     * built by later calls; a null image leaves all icons unchanged.
     */
    public void setImage(Image image) {

        if (image == null) {
            return;
        }
        ImageIcon icon = new ImageIcon(image);
        ImageIcon grayIcon = new ImageIcon(LyGrayImageFilter.getFilteredImage(image, _grayProp));
                ImageIcon disabledIcon = new ImageIcon(LyDisableImageFilter.getFilteredImage(image));

        // With rollover on, the idle icon is gray and the full-color icon appears only on
        // rollover; otherwise both show the full-color icon.
        if (_rollover) {
            setIcon(grayIcon);
        } else {
            setIcon(icon);
        }

        setRolloverIcon(icon);
        setRolloverSelectedIcon(icon);
        setDisabledIcon(disabledIcon);
        setDisabledSelectedIcon(disabledIcon);

    }

    /**
     * Uses the url for the icons and the image for the disabled icons.
     */
        public void setImage(URL url, Image disabledImage) {

                // Both arguments are required; if either is null nothing changes. Unlike
                // setImage(Image), no gray icon is built, so the icon stays in color whatever
                // _rollover is.
                if (url == null || disabledImage == null) {
                        return;
                }
                ImageIcon icon = new ImageIcon(url);
                ImageIcon disabledIcon = new ImageIcon(LyDisableImageFilter.getFilteredImage(disabledImage));

                setDisabledIcon(disabledIcon);
                setDisabledSelectedIcon(disabledIcon);
                setIcon(icon);
                setRolloverIcon(icon);
                setRolloverSelectedIcon(icon);
        }

    /**
     * Return a standard image.
     */
    public Image getImage() {
        // Both setImage variants put the full-color icon in the rollover slot, so this returns
        // that image; it requires one of them to have run first.
        return ((ImageIcon)getRolloverIcon()).getImage();
    }

    public void setFont(Font f) {

            // A null font is ignored, leaving the current font and _font unchanged.
            if (f == null) {
                    return;
            }
            _font = f;
        super.setFont(f);
    }

    /** 
     * This allows to repeat action while the mouse pointer is still down.
     */
    public void setRepeatEnabled(boolean b) {
        _repeatEnabled = b;
    }

    public void setEnvironment(LyEnvironment environment) {
               _environment = environment;
    }

    /**
     * Gives the focus away before the button gets disabled.
     */ 
    public void setEnabled(boolean b) {
        
        // Checked before disabling, while hasFocus still reports the real focus state, so the
        // focus moves to the next component.
        if (b == false && hasFocus() == true) {
            transferFocus();
        }
        
        super.setEnabled(b);
    }

    /**
     * A disabled button never reports having the focus.
     */
    public boolean hasFocus() {
            // Lets a disabled button report no focus even if focus has not yet moved away.
            if (isEnabled() == false) {
                    return false;

            } else {
                    return super.hasFocus(); 
            }
    }

    public void callActionPerformed(ActionEvent e) {
        this.actionPerformed(e);
    }

    /**
     * Builds one event per action with _id as value and adds CTRL when the Control key was held;
     * Enter key events never carry it because the binding has no modifiers.
     */
    public void actionPerformed(ActionEvent e) {

        LyActionEvent event = new LyActionEvent(this);
        event.setValue(_id);
        if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
            event.setAdditionalValue("CTRL");
        }

        if (_actionTransmitter != null) {
                if (_repetitor == null) {
                        _actionTransmitter.processActionEvent(event);
        
                } else {
                    // Once the repetitor has delivered at least one repeated event during this
                    // press, the final action is sent as an event built with code 2 instead of the
                    // plain event.
                    if (_repetitor.hasSentEvent() == false) {
                        _actionTransmitter.processActionEvent(event);
                    } else {
                        event = new LyActionEvent(this, null, _id, 2);
                        _actionTransmitter.processActionEvent(event);
                    }
                }
        }
    }

    public void mousePressed(MouseEvent e) {

        // The modifiers must equal BUTTON1_MASK exactly, so a left press combined with Shift or
        // Control, or another mouse button, does not start repetition.
        if (_repeatEnabled == true && e.getModifiers() == MouseEvent.BUTTON1_MASK && isEnabled() != false) { 
            // A new thread is created for each press, since a Java thread can only be started
            // once.
            _repetitor = new _LyJButtonRepetitor(this);
            _repetitor.repeatAction();
        }
    }

    /**
     * Release, click and exit run the same reset: drop the hover style, stop and forget the
     * repetitor, and clear the model's rollover flag.
     */
    public void mouseReleased(MouseEvent e) {
        if (_rolloverChangeBackground == true) {
            setMouseOverStyle(false, true);
        }
        if (_repetitor != null) {     
            _repetitor.stopRepeat();
            _repetitor = null;
        }
        ((_LyJButtonModel)getModel()).setRollover(false);
        repaint(); 
    }

    public void mouseClicked(MouseEvent e) {
        if (_rolloverChangeBackground == true) {
            setMouseOverStyle(false, true);
        }
        if (_repetitor != null) {
            _repetitor.stopRepeat();
            _repetitor = null;
        }
        ((_LyJButtonModel)getModel()).setRollover(false);
        repaint();
    }
    
    /**
         * @param propagate true to apply the same style to the opener button.
         */
    protected void setMouseOverStyle(boolean isMouseOver, boolean propagate) {
        
            // The hover style applies only under the Metal look and feel; under any other look and
            // feel both this button and the opener are left alone.
            if ("Metal".equals(UIManager.getLookAndFeel().getID()) == false) {
                return;
            }
            if (isMouseOver == true) {
                // The current border is saved before being replaced so the exit path can restore
                // it.
                _border = getBorder();
                _mouseOverBorderSet = true;
                setContentAreaFilled(true);
                setBorder(getMouseOverBorder());
                setOpaque(true);
            } else {
                setContentAreaFilled(false);
                // Without the saved-border flag, a release or exit without a previous entry would
                // overwrite the border with a stale or null value.
                if (_mouseOverBorderSet) {
                    setBorder(_border);
                    _mouseOverBorderSet = false;
                }
                setOpaque(false);
            }   
            // The opener is called with propagate false so it does not call back into this button.
            if (propagate == true && _openerButton != null) {
                ((_LyJButtonModel) _openerButton.getModel()).setRollover(isMouseOver);
                _openerButton.setMouseOverStyle(isMouseOver, false);
            }
    }

    public void setOpenerButton(LyJOpenerButton openerButton) {
            _openerButton = openerButton;        
    }

    /** 
     * To override
     */
    protected Border getMouseOverBorder() {
            // Draws a one-pixel frame on every side in the look and feel's dark shadow color.
            return javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, (Color) UIManager.get("Button.darkShadow"));
    }

    /**
     * Smaller insets for buttons without label
     */

    public Insets getInsets() {
            // Buttons without a label get fixed insets: 0,1,0,1 when no border is painted,
            // otherwise 4,4,5,5 (top, left, bottom, right).
            if (_label == null || _label.length() == 0) {
                    if (isBorderPainted() == false) {
                            return new Insets(0, 1, 0, 1);
                    } else {
                            return new Insets(4, 4, 5, 5);
                    }

            } else {
                    return super.getInsets();
    }
    }

    /*
     * Method used to activate the rolloverChangeBackground feature 
     */
    public void mouseEntered(MouseEvent e) {

        // A disabled button gets no hover style, but leaving it still resets the style.
        if (_rolloverChangeBackground == true && isEnabled() == true) {
            setMouseOverStyle(true, true);
        }
    }

    /*
     * Method which reset the background when the rolloverChangeBackground
     * feature is activated 
     */
    public void mouseExited(MouseEvent e) {
        if (_rolloverChangeBackground == true) {
            setMouseOverStyle(false, true);
        }
        if (_repetitor != null) {
            _repetitor.stopRepeat();
            _repetitor = null;
        }
        ((_LyJButtonModel)getModel()).setRollover(false);
        repaint();
    }

    public LyActionTransmitter getActionTransmitter() {
        
        // Also called by _LyJButtonEvent, so repeated events create the transmitter if no one
        // requested it earlier.
        if (_actionTransmitter == null) {
            _actionTransmitter = new LySimpleActionTransmitter();
        }
        return _actionTransmitter;
    }
    
    /**
     * This method return <code>null</code> because a JButton has no selection event
     */
    public LySelectionTransmitter getSelectionTransmitter() {
        // Always null, since this button sends action events only.
        return null;
    }

    /**
     * @return The id (if any) of the button.
     */
    public String getId() {
        return _id;
    }

    public String toString() {

        String s = "";
        s =  s + (this.getClass().toString());
        s =  s + this.hashCode() + "; ";

        s =  s + "Rollover = " + isRolloverEnabled() + "; ";
        s =  s + "Icon = " + getIcon() + "; ";
        s =  s + "RollOverIcon = " + getRolloverIcon();

        return s;
    }


    /** 
     * Implements the PropertyChangeListener interface
     */
    public void propertyChange(PropertyChangeEvent e) {
            System.out.println(e.getPropertyName() + " " + e.getOldValue() + " " + e.getNewValue() + "\n");
    }

    /**
     * Non-static inner class: run reads the enclosing button's _environment, so repetition
     * produces nothing when no environment was set.
     */
    class _LyJButtonRepetitor extends Thread {

        _LyJButtonEvent _buttonEvent;
        /**
         * Volatile because the flags are written on the Swing event thread and read by this
         * thread, and the reverse for _eventSent.
         */
        volatile boolean _running;
        volatile boolean _eventSent;

        public _LyJButtonRepetitor(LyJButton button) {
            _buttonEvent = new _LyJButtonEvent(button);
            _eventSent = false;
            setName("BF AppEngine : Swing button repetitor thread");
        }

        public void repeatAction() {
            _running = true;
            this.start();
        }

        public void stopRepeat() {
            _running = false;
            _buttonEvent.stopEvent();
        }

        public boolean isRunning() {
            return _running;
        }

        public boolean hasSentEvent() {
            return _eventSent;
        }

        public void run() {
            // First waits 200 ms, then repeats with a delay of 240 ms that shrinks by 15 ms per
            // round: 240, 225, ..., 45, 30, and stays at 30 ms once it reaches that value.
            final int __waitBeforeRepetition = 200;
            int timeToWait = 240;
            try {
                sleep(__waitBeforeRepetition);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // After stopRepeat the loop ends at the next check, at most one sleep later; an
            // interrupt only prints a trace and does not end the loop.
            while (_running) {

                if (_running == true && _environment != null) {
                    LyViewManager viewManager = (LyViewManager) _environment.getViewManager();

                    viewManager.execGui(_buttonEvent);
                    // Set after the first submission so actionPerformed can tell that repetition
                    // has already produced events during this press.
                    _eventSent = true;
                }

                try {
                    sleep(timeToWait);
                    
                    // Repeat faster and faster, down to a minimal delay
                    if (timeToWait > 30) {
                        timeToWait = timeToWait - 15;
                    }
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
}

    /**
     * Handed to the view manager's execGui; stopEvent makes a run that happens after the press
     * ended send nothing.
     */
    class _LyJButtonEvent implements Runnable {

        LyJButton _button = null;
        boolean _running;

        public _LyJButtonEvent(LyJButton button) {
            _button = button;
            _running = true;
        }

        public void stopEvent() {
            _running = false;
        }
        
        public void run() {
            if (_running == true) {
                // Repeated events carry the enclosing button's _id and are built with code 50,
                // separating them from single clicks.
                LyActionEvent actionEvent = 
                        new LyActionEvent(_button, null, _id, 50);
                LyActionTransmitter transmitter = _button.getActionTransmitter();

                if (transmitter != null) {
                    transmitter.processActionEvent(actionEvent);
                }
            }
        }
    }

    /**
     * Gives the button its focus before action listeners run, and makes rollover changes only take
     * effect while the model is enabled.
     */
    public class _LyJButtonModel extends DefaultButtonModel {

        private static final long serialVersionUID = -2283165098102285155L;
        
        protected void fireActionPerformed(ActionEvent e) {

            // Give the focus back to the button before notifying the listeners
                LyJButton.this.requestFocus();
            
            super.fireActionPerformed(e);
        }
        
        /**
         * Changes the rollover state only while the model is enabled
         */
        public void setRollover(boolean b)
        {
            // Sets or clears the ROLLOVER bit only when the value changes and the model is
            // enabled, and fires a state change only in that case.
            if (isRollover() != b && isEnabled()) {
                    if (b) {
                        stateMask |= ROLLOVER;
                    } else {
                        stateMask &= ~ROLLOVER;
            }
                    fireStateChanged();
            }
        }

    }

    public Point getToolTipLocation(MouseEvent event) {

        // Push the tip away when the button is entered again within a short time

        if (event.getID() == MouseEvent.MOUSE_ENTERED) {
            // A re-entry less than 400 ms after the previous one shifts the event 2000 pixels to
            // the left; translatePoint changes the event itself, so the shift reaches whatever
            // uses this event afterwards.
            if (_lastToolTipDate > 0 && System.currentTimeMillis() - _lastToolTipDate <  400L) { 
                event.translatePoint(-2000, 0);
            }
            // Updated on every entry, so the 400 ms is measured from the previous entry, not the
            // previous tooltip.
            _lastToolTipDate = System.currentTimeMillis();
        }
        return super.getToolTipLocation(event);
    }

    /**
     * This is to force the focus on the component which received the mouse event
     * because MOUSE_PRESSED and MOUSE_RELEASED are sent to the before focused component.
     */
    protected void processMouseEvent(MouseEvent e) {
            // Focus is requested before the event reaches the listeners, so mousePressed and the
            // model already see this button focused.
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    requestFocus();
            }
            super.processMouseEvent(e);
    }
    
    /**
     * Keep my color for the focus area
     */
    public void setUI(ButtonUI ui) {

            // With FOCUS_COLOR set, any Metal UI is replaced by a new Metal UI instance returning
            // that color; other UIs and a null FOCUS_COLOR leave the UI unchanged.
            if (FOCUS_COLOR != null) {
                    if (ui instanceof MetalButtonUI) {
                            ui = new MetalButtonUI() {
                                    public Color getFocusColor() {
                                            return FOCUS_COLOR;
                                    }
                            };
                    } 
            }
            super.setUI(ui);
    }

}
