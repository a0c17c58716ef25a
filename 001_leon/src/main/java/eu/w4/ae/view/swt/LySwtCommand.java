/*
 * Wraps one LyCommand model in an SWT push button and turns clicks and Enter presses into
 * LyActionEvent objects that carry the command's id. The constructor runs initialize once to build
 * and style the button. The two inner listeners and actionPerformed all push events into the same
 * _actionTransmitter, which getActionTransmitter creates lazily. The inner listeners use that
 * transmitter without checking it, so getActionTransmitter must be called before the button fires;
 * LySwtCommands does this right after creating each command.
 */
package eu.w4.ae.view.swt;

import leon.view.LyCommand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalCommand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Swt Command concrete class.
 */
public class LySwtCommand extends LySwtObject implements LyGraphicalCommand,
                                                         LyActionListener,
                                                         LyEventTransmitter {

  public static final String __VERSION = "$Id: LySwtCommand.java 36232 2012-07-09 14:24:34Z devuser1 $";

  /** the model */
  protected LyCommand _command;
  /** The actual Swt button. */
  protected Button _button;
  /**
   * Stays null until the first getActionTransmitter call; while it is null, actionPerformed drops
   * its event.
   */
  protected LyActionTransmitter _actionTransmitter;


  /**
   * Creates a new SwtCommand
   */
  public LySwtCommand(LyCommand command, Composite parent) {
    super(command, parent);
    this._command = command;
    this.initialize(parent);
  }


  /**
   * Initializes the Swt components.
   */
  public void initialize(Composite parent) {
    this._button = new Button(parent, SWT.PUSH);
    String commandLabel = this._command.getLabel();
    // Only the displayed text is translated; commandLabel stays raw because it is also the key for
    // the fallback image lookup below.
    String label = this.translate(commandLabel);
    org.eclipse.swt.graphics.Image image = this.getImage(this._command.getImage());
    // With the LY_USE_IMAGE_FOR_COMMAND resource set, a command that has no image of its own tries
    // an environment image named after its untranslated label.
    if(this.testResource("LY_USE_IMAGE_FOR_COMMAND") && image == null){
      image = (org.eclipse.swt.graphics.Image)this.getEnvironment().getImage(commandLabel, null, false);
    }
    // With an image, text is set only when the resource is off, so in image mode the translated
    // label appears only as the tooltip.
    if (image != null) {
      this._button.setImage(image);
      if(!this.testResource("LY_USE_IMAGE_FOR_COMMAND")){
        this._button.setText(label);
      }
      this._button.setToolTipText(label);
    }
    else {
      this._button.setText(label);
    }

    Font font = this.getFont("LY_COMMAND_FONT");
    this._button.setFont(font);
    // The starting state comes from the model; later changes arrive through setEnabled.
    this._button.setEnabled(this._command.isEnabled());
    this._button.addSelectionListener(new _LySwtCommandSelectionListener());
    this._button.addKeyListener(new _LySwtCommandKeyListener());
  }

  /**
   * Returns the Widget object.
   * @return Object the Widget object
   */
  public Widget getWidget() {
    return this._button;
  }

  /**
   * Sets the translated label of the button.
   */
  public void setLabel(String label) {
    // Always sets the text, whichever image mode initialize chose.
    label = this.translate(label);
    this._button.setText(label);
  }


  /**
   * Modify the enabled state of the object.
   * @param status the new enabled state of the object
   */
  public void setEnabled(boolean status) {
    this._button.setEnabled(status);
  }


  /**
   * Handles an incoming action event.
   * @param actionEvent the incoming action event
   */
  public void actionPerformed(LyActionEvent actionEvent) {
    // Avec un actionListener, on ré-intègre la notification de LyCommand
    if (this._actionTransmitter == null) {
      return;
    }
    // Re-emits the event with this view as source and the model's id, so listeners see this
    // command whatever object raised the incoming event.
    LyActionEvent event = new LyActionEvent(this);
    event.setSourceId(this._command.getId());
    this._actionTransmitter.processActionEvent(event);
  }

  public LyActionTransmitter getActionTransmitter() {
    if (this._actionTransmitter == null) {
      this._actionTransmitter = new LySimpleActionTransmitter();

    }
    return this._actionTransmitter;

  }

  public LySelectionTransmitter getSelectionTransmitter() {
    return null;
  }

  /**
   * Only the Enter key counts, and only while the model reports the command as enabled; the check
   * reads the model, not the button.
   */
  class _LySwtCommandKeyListener extends KeyAdapter {
    public void keyPressed(KeyEvent keyEvent) {
      int key = keyEvent.keyCode;
      if(key != SWT.CR) {
        return;
      }
      if(!LySwtCommand.this._command.isEnabled()){
        return;
      }
      // Inside the inner class, this is the listener, so the event's source is the listener
      // object; the source id is what names the command.
      LyActionEvent evt = new LyActionEvent(this);
      evt.setSourceId(LySwtCommand.this._command.getId());
      LySwtCommand.this._actionTransmitter.processActionEvent(evt);
    }
  }

  class _LySwtCommandSelectionListener extends SelectionAdapter {
    /**
     * Focus moves to the clicked button before the event goes out.
     */
    public void widgetSelected(SelectionEvent selectionEvent) {
      if (selectionEvent.widget instanceof Button) {
        ( (Button) selectionEvent.widget).setFocus();
      }
      LyActionEvent evt = new LyActionEvent(this);
      evt.setSourceId(LySwtCommand.this._command.getId());
      LySwtCommand.this._actionTransmitter.processActionEvent(evt);
    }
  }
}
