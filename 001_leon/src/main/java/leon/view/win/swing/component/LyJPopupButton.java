package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;

/**
 * A button that display buttons and "simple" components when the mouse button is down.
 * 
 * @see LyJPopupSelector
 * 
 */
public class LyJPopupButton extends LyJPopupSelector implements ActionListener {
    public static final String __VERSION =
            "$Id: LyJPopupButton.java 35025 2012-03-23 16:43:07Z jdoe $";

    /** Actual button */
    protected LyJButton _button;

    /** Date : when the window gained the focus */
    protected Date _gainedFocusDate;

    /** Date : when the toggle button has been "pressed" */
    protected Date _mousePressedDate;

    /** Is the mouse over the toggle button */
    protected boolean _mouseOverToggleButton;

    /**
     * Constructor : add a button next to a normal button.
     * 
     * @param button the button to use with this component
     * @param dropZone the component to display when the mouse button is pressed
     * @param align the alignment: the component may be displayed next to this component
     * @param environment the environment
     */
    public LyJPopupButton(LyJButton button, Component dropZone, int align,
            LyEnvironment environment) {
        super(button, dropZone, align, environment);
        // _button is only set after super returns, so it is still null during init().
        _button = button;
        ((LyJOpenerButton)_choice).setNeighbor(_button);
    }

    /**
     * Initializer.
     */
    public void init() {
        // The _choice left by super.init() is replaced here by the opener button; the
        // constructor's cast relies on this.
        super.init();

        _choice = new LyJOpenerButton((Image)_environment.getImage("LY_ARROW_DOWN"));
        _mouseOverToggleButton = false;

        ((LyJOpenerButton)_choice).addActionListener(this);
        ((LyJOpenerButton)_choice).addMouseListener(this);
        ((LyJOpenerButton)_choice).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, (Icon)null));
        ((LyJOpenerButton)_choice).setBorderPainted(true);
        ((LyJOpenerButton)_choice).setRollover(true);
        ((LyJOpenerButton)_choice).setOpaque(false);
        ((LyJOpenerButton)_choice).setRolloverChangeBackground(true);
    }

    // --------------------------------------------------------------------------
    // Manage popup window
    // --------------------------------------------------------------------------

    /**
     * Show the tip window.
     */
    protected void showTipWindow() {
        super.showTipWindow();
    }

    // --------------------------------------------------------------------------
    // FocusListener
    // --------------------------------------------------------------------------

    /**
     * Someone has gained the focus.
     */
    public void focusGained(FocusEvent fev) {
        super.focusGained(fev);
        _gainedFocusDate = new Date();
    }

    /**
     * Someone has lost the focus.
     */
    public void focusLost(FocusEvent fev) {
        // A focus loss within 500 ms of a press on the opener is ignored, so clicking the opener
        // does not close the popup through the focus change the press causes.
        Date d = new Date();
        // if the mouse button has just been pressed
        if (_mousePressedDate != null && d.getTime() - _mousePressedDate.getTime() < 500) {
            // don't hide popup
            return;
        }

        // On a temporary loss, the opener is deselected unless the mouse is over it, since a click
        // there toggles the opener itself.
        if (fev.isTemporary()) {
            super.focusLost(fev);
            if (!_mouseOverToggleButton)
                ((LyJOpenerButton)_choice).setSelected(false);
        } else {
            super.focusLost(fev);
        }
    }

    /**
     * Hide the tip window
     */
    public void hideTipWindow() {
        super.hideTipWindow();
        // Same rule as focusLost: selection is left alone while the mouse is over the opener.
        if (!_mouseOverToggleButton)
            ((LyJOpenerButton)_choice).setSelected(false);
    }

    /**
     * Compute the location of the tipwindow when it is to be shown.
     * 
     * @return the location requested
     */
    protected Point getTipWindowLocation() {
        // With alignment 0 the position is computed from the wrapped button, so _choice is swapped
        // for the call and must be restored before returning.
        Component tempChoice = _choice;
        // with this alignment, the location is computed from the wrapped button
        if (_align == 0) {
            _choice = _button;
        }
        Point result = super.getTipWindowLocation();
        if (_align == 0) {
            _choice = tempChoice;
        }
        return result;
    }

    // --------------------------------------------------------------------------
    // MouseListener
    // --------------------------------------------------------------------------

    /**
     * The mouse button has been pressed.
     * 
     * When the mouse is over the toggle button and some buttons are pressed, the toggle button
     * transmits a {@link FocusEvent} to the window (temporary !) then a {@link MouseEvent} to the
     * toggle button. The time between is short. If we detect that the change was really fast, the
     * window mustn't disappear.
     */
    public void mousePressed(MouseEvent e) {
        // Only the time is recorded; focusLost compares against it.
        _mousePressedDate = new Date();
    }

    /**
     * The mouse is over the toggle button.
     */
    public void mouseEntered(MouseEvent e) {
        _mouseOverToggleButton = true;
    }

    /**
     * The mouse is no more over the toggle button.
     */
    public void mouseExited(MouseEvent e) {
        _mouseOverToggleButton = false;
    }

    // --------------------------------------------------------------------------
    // Action listener
    // --------------------------------------------------------------------------

    /**
     * Callback for the ActionListener. Open / close the tipwindow according to its state.
     * 
     * @param actionEvent the event
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // A click toggles the popup; it is shown only when userClosingRequest() returns false.
        if (_tipWindow != null && _tipWindow.isShowing()) {
            hideTipWindow();
        } else if (!userClosingRequest()) {
            showTipWindow();
        }
    }

    /**
     * Callback for the _choiceComponent's ActionListener.
     * 
     * @param actionEvent action event (if the events are propagated)
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // After the popup content fires an action, the opener is shown released.
        super.actionPerformed(actionEvent);
        ((LyJOpenerButton)_choice).setSelected(false);
    }

    // --------------------------------------------------------------------------
    // Access
    // --------------------------------------------------------------------------

    /**
     * Get the button part wrapped in the popup button.
     * 
     * @return the button part
     */
    public Component getButton() {
        return _button;
    }

    /**
     * Get the button part used to show /hide the content.
     * 
     * @return the button part
     */
    public Component getOpenerButton() {
        return _choice;
    }

}
