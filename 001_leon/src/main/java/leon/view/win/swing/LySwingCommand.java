/*
 * Swing view of a command as an LyJButton. It resolves the label, image and font from the model
 * and resources, and it listens to the button's own action transmitter. On a click it first forces
 * pending focus-lost handling on a focused text field, then sends an action event carrying the
 * command id through its own transmitter.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import leon.view.LyCommand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalCommand;
import leon.view.win.swing.component.LyJButton;

public class LySwingCommand extends LySwingObject implements LySwingComponent, LyGraphicalCommand, LyActionListener, LyEventTransmitter {
    public static final String __VERSION = "$Id: LySwingCommand.java 34988 2012-03-23 08:33:20Z jdoe $";
    protected LyCommand _command;
    protected Component _button;
    /**
     * Created lazily by getActionTransmitter; until then clicks are not forwarded.
     */
    protected LyActionTransmitter _actionTransmitter;

    public LySwingCommand(LyCommand command) {
        super(command);
        _command = command;
        initialize();
    }

    public void initialize() {
        String commandLabel = _command.getLabel();
        String label = translate(commandLabel);
        Image image = getImage(_command.getImage());
        Font font = getFont("LY_COMMAND_FONT");

        // With image commands enabled and no image on the model, an image is looked up in the
        // environment by the untranslated label.
        if (testResource("LY_USE_IMAGE_FOR_COMMAND") && image == null) {
            image = (Image) getEnvironment().getImage(commandLabel, null, false);
            if (image != null) {
                _button = createButton(label, image, font);
            } else {
                _button = createButton(label, null, font);
            }
        } else {
            _button = createButton(label, image, font);
        }
        _button.setEnabled(_command.isEnabled());
        registerEvents();
    }

    public void setEnabled(boolean status) {
        _button.setEnabled(status);
    }

    public void actionPerformed(LyActionEvent actionEvent) {
        // a field typed in whose focus is not lost yet (its event queued after a quick click) gives its value first
        Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner instanceof javax.swing.text.JTextComponent) {
            for (java.awt.event.FocusListener listener : owner.getFocusListeners()) {
                listener.focusLost(new java.awt.event.FocusEvent(owner, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        }
        // The event uses the command id as its source id so that listeners can tell commands
        // apart.
        if (_actionTransmitter != null) {
            LyActionEvent evt = new LyActionEvent(this);
            evt.setSourceId(_command.getId());
            _actionTransmitter.processActionEvent(evt);
        }
    }

    public LyActionTransmitter getActionTransmitter() {
    	if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
    }

    public LySelectionTransmitter getSelectionTransmitter() {
        return null;
    }

    public java.awt.Component createButton(String label, Image image, Font font) {
        LyJButton button;

        // An empty label gives an image-only button. Otherwise the visible text is dropped when an
        // image is used under the image-command resource, while the label is still passed as the
        // third argument.
        if ((label == null) || (label.length() == 0)) {
            button = new LyJButton(image, null);
        } else {
            boolean useRollOver = true;
            button = new LyJButton(image, ((image != null && testResource("LY_USE_IMAGE_FOR_COMMAND")) ? null : label), label, _command.getId(),
							useRollOver);
        }
        button.setFont(font);
        // Lets the button act as a root pane's default button.
        button.setDefaultCapable(true);
        return button;
    }

    public void setLabel(String label) {
        label = translate(label);
        ((LyJButton)_button).setText(label);
    }

    /**
     * Routes the button's actions to actionPerformed; a button without a transmitter is never
     * heard.
     */
    public void registerEvents() {
        LyActionTransmitter transmitter = ((LyJButton)_button).getActionTransmitter();
        if (transmitter != null) {
            transmitter.addActionListener(this);
        }
    }

    @Override
    public java.awt.Component getComponent() {
        return _button;
    }

}
