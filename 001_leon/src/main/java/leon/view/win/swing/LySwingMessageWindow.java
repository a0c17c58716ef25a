package leon.view.win.swing;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JFrame;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.win.swing.component.LyJMessageWindow;

/**
 * This class can produce a Swing message window.
 *
 */
public class LySwingMessageWindow implements ActionListener, LyMessageWindowInterface {
    public static final String __VERSION = "$Id: LySwingMessageWindow.java 28422 2010-11-03 12:03:38Z jdoe $";

  //------------------------------------------------------------------
  // Attributes
  //------------------------------------------------------------------

  /** Message to display. */
  protected String _message;
  /** Title of the Message window. */
  protected String _title;
  /** Icon to display. */
  protected String _icon;
  /** Modal message window. */
  protected boolean _modal;
  /** Source component. */
  protected LyComponent _source;
  /** Can contain client data. */
  protected Object _clientData;
  /** Boolean array representing the user actions. */
  protected BitSet _commands;
  /** Background color. */
  protected String _bgColor;
  /** Windows system environment. */
  protected LyEnvironment _environment;
  /** View manager. */
  protected LyViewManager _viewManager;
  /** Action listeners. */
  protected Vector<LyActionListener> _listeners;
  /** Internal Swing dialog box implementation. */
  protected LyJMessageWindow _dialog;
  
  //------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------
  
  /**
   * Message window constructor.
   * The message produce by this constructor notify and ask the user for some complex
   * command.
   * @param source source component.
   * @param viewManager view manager from where this message is triggered.
   */
  public LySwingMessageWindow(LyComponent source, LyViewManager viewManager) {
    // viewManager must not be null. Title, message, icon, commands, modality and color are only
    // read in initialize(), so the setters have to run before it.
    _viewManager = viewManager;
    _environment = viewManager.getEnvironment();
    _source = source;
  }

  //------------------------------------------------------------------
  // Initialization methods
  //------------------------------------------------------------------

  /**
   * Initializes the message.
   */
  public void initialize()  {
    // The owner is looked up from the source itself when it is a view, otherwise from its parent
    // view.
    LyView parent = null;
    if (_source != null) {
      if (_source instanceof LyView) {
        parent = (LyView) _source;
      } else {
        parent = _source.getParentView();
      }
    }
    Dialog parentDialog = null;
    JFrame parentFrame = null;
    if (parent != null) {
      // Only a LyDialog whose Swing component is a java.awt.Dialog becomes the owner. In every
      // other case the owner is the JFrame found by the view manager.
      if ((parent instanceof LyDialog)) {
        LySwingComponent internal = 
          (LySwingComponent) parent.getInternalView();
        if (internal.getComponent() instanceof Dialog) {
          parentDialog = (Dialog) internal.getComponent();
        }
      }
    } 

    if (parentDialog != null) {
      _dialog =
        new LyJMessageWindow(parentDialog, _environment.translate(_title), 
                _commands, _modal, (Color) _environment.getColor(_bgColor),
                _environment);
    } else {
      parentFrame =
        ((LySwingViewManager) _viewManager).seekParentJFrame(_source);
      _dialog =
        new LyJMessageWindow(parentFrame, _environment.translate(_title),
                _commands, _modal, (Color) _environment.getColor(_bgColor),
                _environment);
    }
    // free(), getCommandResult() and setVisible() all use _dialog, so initialize() must have run
    // before any of them.
    _dialog.addActionListener(this);
    _dialog.setMessage(_environment.translate(_message));
    _dialog.setIcon(_icon);
    _dialog.setClientData(_clientData);
  }

  /**
   * Free the allocated data.
   */
  public void free() {
    _dialog.free();
  }

  /**
   * Adds global action listener.
   * @param listener action listener.
   */
  public void addActionListener(LyActionListener listener) {
    // The list is created on the first registration. Until then actionPerformed() returns without
    // doing anything.
    if (_listeners == null)
      _listeners = new Vector<LyActionListener>();
    _listeners.addElement(listener);
  }

  /**
   * Returns the command result from option panel.
   * @return command button index.
   */
  public int getCommandResult() {
    return(_dialog.getCommandResult());
  }

  /**
   * Show or hide the window.
   * @param status status
   * @param newThread show in a new thread.
   */
  public void setVisible(boolean status, boolean newThread) {
    _dialog.setVisible(status, newThread);
    if(!_modal) {
     // Only non-modal windows are raised to the front after being shown.
     _dialog.toFront();
    }
  }

  /**
   * Listener waiting for buttons activation.
   * @param actionEvent event
   */
  public void actionPerformed(ActionEvent actionEvent) {
    if (_listeners == null)
      return;
    LyActionEvent e;
    // The event's source is this wrapper and its command is the pressed button's action command.
    // All listeners receive the same event object.
    e = new LyActionEvent(this, null, actionEvent.getActionCommand(), 0);
    // Send the event to global action listener. 
    for (int i = 0; i < _listeners.size(); i++) {
      _listeners.elementAt(i).actionPerformed(e);
    }
  }

  //------------------------------------------------------------------
  // Setters and Getters
  //------------------------------------------------------------------
  
  /**
   * Gets client data. This client data can be sent when a user action called this
   * dialog box.
   * @return client data.
   */
  public Object getClientData() {
    return(_clientData);
  }

  /**
   * Sets client data. This client data can be used in actionPerformed.
   * @param data client data.
   */
  public void setClientData(Object data) {
    _clientData = data;
  }

  /**
   * Tells if this message window is modal or not.
   * @param modal modality.
   */
  public void setModal(boolean modal) {
    _modal = modal;
  }
  
  /**
   * Sets the icon to display.
   * @param icon icon.
   */
  public void setIcon(String icon) {
    _icon = icon;
  }

  /**
   * Sets the message that is shown by this window.
   * @param message message.
   */
  public void setMessage(String message) {
    _message = message;
  }

  /**
   * Sets the title of this message window.
   * @param title title.
   */
  public void setTitle(String title) {
    _title = title;
  }

  /**
   * Sets the quick option panel content. It's a binary array to declare enabled
   * options.
   * @param commands command array.
   */
  public void setCommands(BitSet commands) {
    _commands = commands;
  }

  /**
   * Give the background color.
   * @param bgColor background color name.
   */
  public void setBackgroundColor(String bgColor) {
    _bgColor = bgColor;
  }

}
