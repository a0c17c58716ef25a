package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.JComponent;

import leon.misc.LyEnvironment;
import leon.view.win.swing.LySwingDate;

/**
 * Popup selector for dates. This is a subclass of LyJPopupSelector.
 * 
 * @see LyJPopupSelector
 * 
 */
public class LyJPopupDateSelector extends LyJPopupSelector {
    public static final String __VERSION =
            "$Id: LyJPopupDateSelector.java 28422 2010-11-03 12:03:38Z asmith $";

    /** Date : when the window gained the focus */
    protected Date _gainedFocusDate;

    /** Button */
    protected JComponent _button;

    /**
     * Constructor: case where the choice component is a text.
     * 
     * @param choice the choice component
     * @param popup complex component (popup)
     * @param environment the environment
     */
    public LyJPopupDateSelector(Component choice, Component popup, LyEnvironment environment) {
        super(choice, popup, environment);
        // The choice must be a LyJFormattedInput, or the cast throws ClassCastException; its first
        // button gets the focus listener.
        _button =
                (JComponent)((LyJFormattedInput)_choice).getButtons().getComponent(0);
        _button.addFocusListener(this);
    }

    /**
     * Constructor: case where the choice component is given.
     * 
     * @param choice the choice component
     * @param popup complex component (popup)
     * @param align the alignment: the component may be displayed next to this component
     * @param environment the environment
     */
    public LyJPopupDateSelector(Component choice, Component popup, int align,
            LyEnvironment environment) {
        super(choice, popup, align, environment);
        _button =
                (JComponent)((LySwingDate._LyJSpecialSelector)_choice).getButtons().getComponent(0);
        _button.addFocusListener(this);
    }

    /**
     * Show the tip window.
     */
    protected void showTipWindow() {
        // Stamps the focus time first, so a focus loss during the next 200 ms sends focus back to
        // the popup. super.focusGained receives null here.
        focusGained(null);
        super.showTipWindow();
    }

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
        Date d = new Date();
        // Needs a prior focusGained, since _gainedFocusDate is read without a null check. Within
        // 200 ms, focus is handed back to the popup instead of closing it.
        if (d.getTime() - _gainedFocusDate.getTime() < 200) {
            if (_tipWindow != null) {
                _tipWindow.requestFocus();
            }
        } else if (fev.isTemporary() && fev.getComponent() != _button || fev.getComponent() == _button && !fev.isTemporary()) {
            super.focusLost(fev);
        }
    }
}
