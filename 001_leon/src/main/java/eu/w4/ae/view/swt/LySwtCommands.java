/*
 * Lays out a model's list of commands as one horizontal row of buttons and separators, and relays
 * each button's action events outward through one transmitter. The constructor runs initialize,
 * which builds an outer grid-layout panel holding an inner row-layout panel and styles both, then
 * setContent, which fills the inner panel. Each LySwtCommand created there gets this object as an
 * action listener, and actionPerformed passes its events unchanged to this object's own lazily
 * created transmitter. Until getActionTransmitter has been called on this object, those events are
 * dropped.
 */
package eu.w4.ae.view.swt;

import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalCommands;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * Swt Commands concrete class.
 */
public class LySwtCommands extends LySwtObject implements LyGraphicalCommands,
                                                          LyActionListener,
                                                          LyEventTransmitter {

  public static final String __VERSION = "$Id: LySwtCommands.java 36232 2012-07-09 14:24:34Z devuser1 $";

  /** the model */
  protected LyCommands _commands;
  /** The global panel containing all the commands. */
  protected Composite _panel;
  /** The panel holding the command buttons. */
  protected Composite _internalPanel;
  /**
   * Created on the first getActionTransmitter call and null until then.
   */
  protected LyActionTransmitter _actionTransmitter;

  /**
   * Creates a new SwtCommands object.
   */
  public LySwtCommands(LyCommands commands, Composite parent) {
    super(commands, parent);
    this._commands = commands;
    this.initialize(parent);
    this.setContent();
  }

  /**
   * Initializes the graphical objects.
   */
  public void initialize(Composite parent) {

    GridLayout gridLayout = new GridLayout();
    // Bordered by default; only an explicit Border.NONE removes the frame.
    int style = SWT.BORDER;
    LyAreaBase.Border border = this._commands.getBorder();
    if (border == LyAreaBase.Border.NONE) {
      style = SWT.NONE;
    }
    this._panel = new Composite(parent, style);
    this._panel.setLayout(gridLayout);

    // With wrap off, all buttons stay on one row however narrow the panel gets, and pack lets each
    // button take its own preferred size.
    RowLayout rowLayout = new RowLayout();
    rowLayout.wrap = false;
    rowLayout.pack = true;
    rowLayout.justify = false;
    rowLayout.type = SWT.HORIZONTAL;
    rowLayout.marginLeft = 1;
    rowLayout.marginTop = 1;
    rowLayout.marginRight = 1;
    rowLayout.marginBottom = 1;
    rowLayout.spacing = 5;

    this._internalPanel = new Composite(this._panel, SWT.NONE);
    this._internalPanel.setLayout(rowLayout);



    // Background falls back from the form color to the default color to the system widget
    // background, and both panels get the same color.
    Color color = this.getColor("LY_FORM_BACKGROUND");
    if (color == null) {
      color = this.getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color == null) {
      color = this._panel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }
    if (color != null) {
      this._panel.setBackground(color);
      this._internalPanel.setBackground(color) ;
    }

    Image bgImage = (Image)this.getEnvironment().getImage("LY_COMMANDS_BACKGROUND_IMAGE",null,false);

    // INHERIT_DEFAULT leaves the buttons their theme's background: a forced one (the root panel's
    // INHERIT_FORCE otherwise) draws GTK's default button white on grey, as if disabled.
    this._panel.setBackgroundMode(bgImage != null ? SWT.INHERIT_FORCE : SWT.INHERIT_DEFAULT);
    // With an image, both panels clear their color so the image on the outer panel shows behind
    // the buttons.
    if(bgImage != null){
      this._panel.setBackground(null);
      this._panel.setBackgroundImage(bgImage);
      this._internalPanel.setBackground(null);


    }


    // The inner panel grabs the outer grid's spare width so that the chosen alignment has room to
    // act; an alignment other than LEFT, RIGHT or CENTER leaves the GridData default.
    GridData gd = new GridData();
    if (this._commands.getAlign() == LyCommands.Align.LEFT) {
      gd.horizontalAlignment = GridData.BEGINNING;
    }
    else if (this._commands.getAlign() == LyCommands.Align.RIGHT) {
      gd.horizontalAlignment = GridData.END;
    }
    else if (this._commands.getAlign() == LyCommands.Align.CENTER) {
      gd.horizontalAlignment = GridData.CENTER;
    }
    gd.grabExcessHorizontalSpace = true;

    this._internalPanel.setLayoutData(gd);
  }

  /**
   * Sets up the LySwtCommand objects graphically displayed.
   */
  public void setContent() {
    int n = this._commands.getCommandCount();

    for (int i = 0; i < n; i++) {
      LyCommand command = this._commands.getCommand(i);
      // A null command and one whose id is LyComponent.SEP_ID both become a vertical separator 25
      // pixels high instead of a button.
      if (command != null && command.getId() != LyComponent.SEP_ID) {
        LySwtCommand internal = (LySwtCommand) this.createInternalView(command, this._internalPanel);
        // This call also creates the command's own transmitter, which its button listeners need
        // before the first click or Enter press.
        LyActionTransmitter transmitter= internal.getActionTransmitter();
        transmitter.addActionListener(this);
      }
      else {
        Label sep = new Label(this._internalPanel, SWT.VERTICAL | SWT.SEPARATOR);
        RowData data = new RowData();
        data.height = 25;
        sep.setLayoutData(data);
      }
    }
  }

  public Widget getWidget() {
    return this._panel;
  }


  /**
   * Handles an incoming action event.
   * @param actionEvent the incoming action event
   */
  public void actionPerformed(LyActionEvent actionEvent) {
    // Without an outer transmitter the event is dropped; otherwise it is forwarded as is, so it
    // keeps the command's source id.
    if (this._actionTransmitter != null) {
      this._actionTransmitter.processActionEvent(actionEvent);
    }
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
   * Only drops references; afterwards getWidget returns null and getActionTransmitter would start
   * a fresh transmitter.
   */
  public void free(){
    this._panel = null;
    this._internalPanel = null;
    this._commands = null;
    this._actionTransmitter = null;
  }

}
