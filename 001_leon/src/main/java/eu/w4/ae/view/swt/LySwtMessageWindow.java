/*
 * Collects settings for a message dialog through setters; initialize then builds an
 * LyMessageWindow from them, setVisible opens it, and getCommandResult reads the chosen command.
 * Calls must come in that order: setters used after initialize do not reach the built dialog, and
 * before initialize setVisible does nothing and getCommandResult returns -1. The dialog's action
 * events are sent again to this object's listeners with this object as their source.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyMessageWindow;

import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.setinterface.LyMessageWindowInterface;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

//------------------------------------------------------
public class LySwtMessageWindow implements LyMessageWindowInterface,LyActionListener {

  public static final String __VERSION = "$Id: LySwtMessageWindow.java 36510 2012-08-17 15:43:06Z devuser1 $";
  protected String _message;
  protected String _title;
  protected String _icon;
  protected boolean _modal;
  protected LyComponent _source;
  protected Object _clientData;
  protected BitSet _commands;
  protected String _bgColor;
  protected LyEnvironment _environment;
  protected LyViewManager _viewManager;


  /**
   * Created on the first addActionListener; while null, actionPerformed returns at once.
   */
  Vector<LyActionListener> _listeners;

  LyMessageWindow _dialog;
  
  //-----------------------------------------------------------------
  public LySwtMessageWindow(LyComponent source,LyViewManager viewManager) {

    _viewManager = viewManager;
    _environment = viewManager.getEnvironment();
    _source = source;
  }

  //---------------------------------
  public Object getClientData() {

    return _clientData;
  }

  //---------------------
  public void setClientData(Object clientData) {

    _clientData = clientData;
  }

  //-----------------
  public void setVisible(boolean status,boolean newThread) {

    // Neither argument is read: once initialize has built the dialog, each call opens it.
    if (_dialog != null) _dialog.open();
  }

  //------------------------------
  public void setIcon(String icon) {

    _icon = icon;
  }

  //--------------------------------
  public void setMessage(String message) {

    _message = message;
  }

  //------------------------------
  public void setTitle(String title) {

    _title = title;
  }

  //----------------------------------------------------
  public void addActionListener(LyActionListener listener) {

    if (_listeners == null) {
      _listeners = new Vector<LyActionListener>();
    }
    _listeners.addElement(listener);
  }

  //-------------------------
  public int getCommandResult() {

    // Returns -1 until initialize has created the dialog.
    return (_dialog == null) ? -1:_dialog.getCommandResult();
  }

  //-----------------------
  public void setCommands(BitSet commands) {

    _commands = commands;
  }

  //--------------------------------------------
  public void setBackgroundColor(String bgColor) {

    _bgColor = bgColor;
  }
  //--------------------------------------------
  public void setModal(boolean modal) {
      _modal = modal;
  }

  //------------------------
  public void initialize() {

    // try to find parent shell
    LyView parent;
    // The parent view is the source itself when it is a view, otherwise the source's parent view,
    // and null when there is no source.
    if (_source != null) {
      if (_source instanceof LyView) {
          parent = (LyView)_source;
      } else {
          parent = _source.getParentView();
      }
    } else {
        parent = null;
    }

    Shell parentShell = null;

    if (parent != null) {
      LySwtComponent internal = (LySwtComponent) parent.getInternalView();
      // a freed view (a closed dialog) has no widget left: the window then has no parent
      if (internal != null && internal.getWidget() instanceof Control) {
		parentShell = ((Control) internal.getWidget()).getShell();
      }
    }
    // Fallback order: the view manager's lookup (which requires a LySwtViewManager), then the
    // active shell of the current display, which exists only on the UI thread, and finally a new
    // Shell.
    if (parentShell == null) {
      parentShell = ((LySwtViewManager)_viewManager).seekParentShell(parent);

      if (parentShell == null) {
        if (Display.getCurrent()!=null) parentShell = Display.getCurrent().getActiveShell();
        if (parentShell == null) {
        	parentShell = new Shell();
        }
      }
    }


    String bgColor = null;
    // A missing or warning icon selects the warning background, error and question icons select
    // their own backgrounds, and any other icon leaves the color key null.
    if (_icon == null || _icon.equals("LY_WARNING_ICON")) {
    	bgColor="LY_WARNING_BACKGROUND";
    } else if (_icon.equals("LY_ERROR_ICON")) {
    	bgColor="LY_ERROR_BACKGROUND";
    } else if (_icon.equals("LY_QUESTION_ICON")) {
    	bgColor="LY_QUESTION_BACKGROUND";
    }

    // The title and message are translated once, here, when the dialog is built.
    _dialog = new LyMessageWindow(parentShell,
                                   _environment.translate(_title),
                                   _commands,
                                   _modal,
                                   (Color) _environment.getColor(bgColor),_environment);
    _dialog.addActionListener(this);

    _dialog.setMessage(_environment.translate(_message));

    _dialog.setIcon(_icon);

    _dialog.setClientData(_clientData);

  }

  //-----------------
  public void free() {
	  // Must follow initialize, because _dialog is assigned only there.
	  _dialog.free();
  }
  //-----------------
  public void actionPerformed(LyActionEvent actionEvent) {

    if (_listeners == null) {
      return;
    }

    // All listeners receive one new event holding only the original value, in the order they were
    // added.
    LyActionEvent e = new LyActionEvent(this,null,actionEvent.getValue(),0);
    for (int i=0; i<_listeners.size(); i++) {
      _listeners.elementAt(i).actionPerformed(e);
    }
  }
}
