/*
 * Popup selector that drops action events of type 7 and keeps a background colour for its popup
 * rather than for itself. When the popup is shown, it moves focus to the first component in the
 * popup's viewport, and it takes no action on focus loss.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;

public class LyJDictionaryPopupSelector extends LyJPopupSelector {

    public static final String __VERSION =
        "$Id: LyJDictionaryPopupSelector.java 28422 2010-11-03 12:03:38Z bdev $";

    protected Color _bgColor = null;

    public LyJDictionaryPopupSelector(Component choice, Component popup, LyEnvironment environment) {
        // Passes 1 as the alignment.
        super(choice, popup, 1, environment);
    }

    public LyJDictionaryPopupSelector(
        Component choice,
        Component popup,
        int align,
        LyEnvironment environment) {
        super(choice, popup, align, environment);
    }

    public void actionPerformed(LyActionEvent actionEvent) {
        if (actionEvent.getType() == 7) {
            return;
        }
        super.actionPerformed(actionEvent);
    }

    protected void showTipWindow() {
        // _popup must be a JScrollPane whose viewport holds a component, or the cast below fails.
        super.showTipWindow();
        ((JScrollPane) _popup).getViewport().getComponent(0).requestFocus();
        _popup.setBackground(_bgColor);
    }

    public void setBackground(Color color) {
        // The colour is only stored, not passed to the superclass; showTipWindow applies it to the
        // popup.
        _bgColor = color;
    }

    public void focusLost(FocusEvent e) {
        // do nothing
    }
}
