package leon.view.win.swing;

import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalCommands;
import leon.view.win.swing.component.LyJBackgroundPanel;
import leon.view.win.swing.component.LyJBorderPanel;

/**
 * <p>Title: LySwingCommands</p>
 * <p>Description: Class for defining LySwingCommands objects.</p>
 */

// ------------------------------
// -- Classe principale
// ------------------------------
public class LySwingCommands extends LySwingObject implements LySwingComponent,
                                                              LyActionListener,
                                                              LyGraphicalCommands,
                                                              LyEventTransmitter {

  public static final String __VERSION = "$Id: LySwingCommands.java 28422 2010-11-03 12:03:38Z devuser $";

  protected LyCommands             _commands;
  
  protected java.awt.Container _panel;
  
  protected java.awt.Container _lastBorderPanel;
  
  protected LyActionTransmitter _actionTransmitter;
  
  /**
   * Constructor
   * @param commands 
   */
  public LySwingCommands(LyCommands commands) {
    super(commands);
    // init attributes
    _commands = commands;
    // init components
    initialize();
    // set content
    setContent();
  } //LySwingCommands


  /**
   * Method <code>initialize</code> initializes the panel
   *
   */
  public void initialize() {
    // initialize must run after _commands is set, since addSep reads its alignment and border.
    _panel           = createPanel();
    
    // Opens the first border panel, so addCommand has a target for the first command.
    addSep();
    
  } //initialize


  /**
   * Method <code>createPanel</code> instanciates the only panel to layout all the commands
   * @return java.awt.Container
   */
  public java.awt.Container createPanel() {
    java.awt.Image backgroundImage = (java.awt.Image)getEnvironment().getImage("LY_COMMANDS_BACKGROUND_IMAGE", null, false);
    LyJBackgroundPanel panel = new LyJBackgroundPanel(backgroundImage);
    // X_AXIS places the border panels, one per separator group, side by side in a single row.
    javax.swing.BoxLayout layout = new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS);
    panel.setLayout(layout);
    return panel;
  }
  
  /**
   * Method <code>createLastBorderPanel</code> 
   * @param align integer [FlowLayout.LEFT | RIGHT | CENTER | LEADING | TRAILING]
   * @return java.awt.Container
   */
  public java.awt.Container createLastBorderPanel(int align) {
    java.awt.Image backgroundImage = (java.awt.Image)getEnvironment().getImage("LY_COMMANDS_BACKGROUND_IMAGE", null, false);
    LyJBorderPanel lastBorderPanel = new LyJBorderPanel(_commands.getBorder(), 1);
    lastBorderPanel.setLayout(new java.awt.FlowLayout(align, 5, 3));  
    lastBorderPanel.setGap(0);  
    // The panel is opaque only when there is no background image, so the image painted behind it
    // shows through.
    lastBorderPanel.setOpaque((backgroundImage == null));
    // The form background is tried first, then the default one; if both are missing the panel
    // keeps its own background.
    java.awt.Color col = getColor("LY_FORM_BACKGROUND");
    if (col == null)
      col = getColor("LY_DEFAULT_BACKGROUND"); 
    if (col != null)
      lastBorderPanel.setBackground(col);
    return lastBorderPanel;
  }
  
  /**
   * Method <code>setContent</code> adds each command button; a missing command or a separator starts a new border panel
   */
  public void setContent() {
    int n = _commands.getCommandCount();
    for (int i = 0; i < n; i++) {
      LyCommand command = _commands.getCommand(i);
      // A null command and a separator both start a new group; two of them in a row leave an empty
      // border panel.
      if ((command == null) || (command.getId() == LyComponent.SEP_ID)) 
        addSep();
      else {
        // Each command's internal view must be a LySwingCommand whose component is a JButton.
        LySwingCommand internal = (LySwingCommand)command.getInternalView();
        javax.swing.JButton button = (javax.swing.JButton)internal.getComponent();
        addCommand(button);
        LyActionTransmitter transmitter = internal.getActionTransmitter();
        // Button actions come back through actionPerformed and are relayed to this panel's own
        // transmitter.
        transmitter.addActionListener(this);
      }
    }
  } //setContent
  
  /**
   * @param actionEvent 
   */
  public void actionPerformed(LyActionEvent actionEvent) {
    // Events are dropped until getActionTransmitter has been called once.
    if (_actionTransmitter != null)
      _actionTransmitter.processActionEvent(actionEvent);
  }
  
  /**
   * @return _actionTransmitter 
   */
  public LyActionTransmitter getActionTransmitter() {
    // The transmitter is created on first request; free clears it, so a later call builds a new
    // one.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }
  
  public leon.view.event.LySelectionTransmitter getSelectionTransmitter() {
    return null;
  }
    
  @Override
  public void free() {
    _panel            = null;
    _lastBorderPanel  = null;
    _commands         = null;
  	_actionTransmitter= null;
  }

  
  /**
   * Method <code>getComponent</code> returns the panel containing all commands.
   * @return java.awt.Component 
   */
  @Override
  public java.awt.Component getComponent() {
    return _panel;
  } //getComponent
  
  
  /**
   * Method <code>addCommand</code> allows to add a command into the last border panel
   * @param button 
   */
  public void addCommand(java.awt.Component button) {
     // The button goes into the group opened by the latest addSep.
     _lastBorderPanel.add(button);
  }
  
  /**
   * Method <code>addSep</code> :  allows to add a separator
   */
  public void addSep() {
    // CENTER also applies when the alignment matches none of the three values.
    int align = java.awt.FlowLayout.CENTER;

    if (_commands.getAlign() == LyCommands.Align.LEFT) {
      align = java.awt.FlowLayout.LEFT;
    } else if (_commands.getAlign() == LyCommands.Align.RIGHT) {
      align = java.awt.FlowLayout.RIGHT;
    } else if (_commands.getAlign() == LyCommands.Align.CENTER) {
      align = java.awt.FlowLayout.CENTER;
    }
    _lastBorderPanel = createLastBorderPanel(align);
    _panel.add(_lastBorderPanel);
  } //addSep()


}
