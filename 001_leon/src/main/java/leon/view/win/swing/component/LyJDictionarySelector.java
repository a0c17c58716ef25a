/*
 * Read-only text field with a button for picking a dictionary value. The down arrow requests the
 * button's action, Delete or Backspace clears the value and reports it, and other keys go to
 * LyJSelector. endInit and setEditable keep the field non-editable while showing the enabled
 * colour, and _enabled gates both the button and the down-arrow key.
 */
package leon.view.win.swing.component;

import java.awt.Image;
import java.awt.Menu;
import java.awt.event.KeyEvent;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.setinterface.LyFreeInterface;

/**
 * Text field and button for a dictionary selection.
 */
public class LyJDictionarySelector extends LyJSelector implements LyFreeInterface {

    private static final long serialVersionUID = 15606242287877348L;

    public static final String __VERSION =
        "$Id: LyJDictionarySelector.java 28422 2010-11-03 12:03:38Z bdev $";

    protected LyJButton _button;
    protected Menu _menuComp;
    /**
     * Defaults to false, so the down arrow is ignored until setButtonEnabled(true).
     */
    protected boolean _enabled;

    /**
     * Constructor of a selector with a text field and button.
     * 
     * @param value String displayed by default
     * @param button Image of button
     * @param env Environment
     */
    public LyJDictionarySelector(String value, Image button, LyEnvironment env) {
        super(value, env, true);
        _button = addButton(button, null);
    }

    public void free() {
        _button = null;
    }

    public void endInit(LyEnvironment environment) {
        _text.addKeyListener(this);
        _text.setEditable(false);
        setBackground(_enabledColor);
    }

    /**
     * If KEY_DOWN -> sendEvent, if SUPPR -> erase contents
     */
    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        if (key == KeyEvent.VK_DOWN) {
            // send event for button
            if (!_enabled)
                return;
            LyActionEvent evt = new LyActionEvent(this);
            // The key press is reported under the source id "selector_button", the same id a
            // button press would use.
            evt.setSourceId("selector_button");
            _actionTransmitter.processActionEvent(evt);
        } else if (key == KeyEvent.VK_DELETE
            || (key == KeyEvent.VK_BACK_SPACE
                && _text.getSelectionStart() > 0
                && _text.getSelectionStart() == _text.getSelectionEnd())) {
            // Backspace clears only when the caret is past the first character with no selection;
            // Delete always clears. The cleared value is reported as type 2.
            setValue(null);
            if (_actionTransmitter != null) {
                LyActionEvent evt =
                    new LyActionEvent(
                        this,
                        null,
                        null,
                        2);
                _actionTransmitter.processActionEvent(evt);
            }
        } else {
            super.keyPressed(e);
        }
    }

    protected void checkButtons() {
        // Skips the button once free has cleared it.
        if (_button != null) {
            _button.setEnabled(_enabled);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        _enabled = enabled;
        checkButtons();
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // The field stays read-only even after being made editable; only the background switches
        // to the enabled colour.
        if (editable && (_text != null && _text.isEditable())) {
            _text.setEditable(false);
            setBackground(_enabledColor);
        }
    }

}
