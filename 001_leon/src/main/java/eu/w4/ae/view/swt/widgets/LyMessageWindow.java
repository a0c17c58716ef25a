/*
 * Builds and shows an SWT message dialog with an optional icon, a centred message and a row of
 * command buttons chosen from a bit set, then records which button closed it. The constructor
 * fixes title, commands, modality and background, while setMessage and setIcon must be called
 * before open, which reads them while building the shell. open stores each button in _assoc at its
 * command number. widgetSelected maps the pressed button back to that number, notifies listeners,
 * then calls free, which disposes the shell and moves focus back into the parent.
 */
package eu.w4.ae.view.swt.widgets;

import java.util.BitSet;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LyMessageWindow
extends Dialog
implements SelectionListener {
  static final public String __VERSION="$Id: LyMessageWindow.java 40907 2012-09-24 10:26:19Z jdoe $";

  /** selected command */
  int _commandResult;

  /** if the window is a modal dialog */
  boolean _modal;
  /** window's title */
  String _title;
  /** message to be displayed */
  String _message;
  /** icon displayed in the window */
  String _icon;
  /** bits of the commands to display (1 = OK ... 7 = HELP) */
  BitSet _commands;
  /** window's background */
  Color _background;

  /** window's SWT graphic environment */
  protected LyEnvironment _environment;
  /** the SWT shell containing the window */
  protected Shell _shell;

  /** action listener list */
  Vector<LyActionListener> _listeners;
  /** user pre-defined context */
  Object _clientData;
  /** button association, indexed by command number */
  protected Object[] _assoc;

  /**
   * background may be null, in which case open looks one up through the environment.
   */
  public LyMessageWindow(Shell parent,
			 String title, BitSet commands, boolean modal,
			 Color background,
			 LyEnvironment environment) {
    super(parent);
    setText(title);
    _title = title;
    _commands = commands;
    // A null set, or one with no bits set, falls back to a single OK button (bit 1).
    if(_commands == null || _commands.isEmpty()) {
      _commands = new BitSet();
      _commands.set(1);
    }
    _modal = modal;
    _background = background;
    _environment = environment;
  }
  //---------------------------------------------------------------------
  public Object open() {
    // Always returns null: after a modal open returns, the chosen command is read with
    // getCommandResult, while listeners see the press before the shell is disposed.
    Shell parent = getParent();
    int style = SWT.TITLE | SWT.CLOSE | SWT.BORDER;
    if(_modal) {
      style = style | SWT.PRIMARY_MODAL;
    }
    Shell shell = new Shell(parent, style);

    GridLayout gridLayout = new GridLayout();
    shell.setText(getText());
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    shell.setLayout(gridLayout);
    Color background;
    // Colour lookup order is the explicit colour, then LY_MESSAGE_BACKGROUND, then
    // LY_DEFAULT_BACKGROUND, each stored back in _background so a later open reuses it; the system
    // widget colour is the last resort and is not stored.
    if(_background == null) {
      _background = (Color)
	_environment.getColor("LY_MESSAGE_BACKGROUND");
    }
    if(_background == null) {
      _background = (Color)
	_environment.getColor("LY_DEFAULT_BACKGROUND");
    }
    if(_background == null) {
      background = shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    } else {
      background = _background;
    }
    shell.setBackground(background);

    // insert icon
    GridData gridData = null;
    // The grid has two columns: with an icon it fills the first cell and the message the second,
    // and without one the message takes the first cell and the second stays empty.
    if(_icon != null) {
      CLabel iconLabel = new CLabel(shell, SWT.NONE);
      iconLabel.setImage((Image) _environment.getImage(_icon));
      iconLabel.setBackground((Color) null);
      gridData = new GridData();
      gridData.horizontalSpan = 1;
      gridData.horizontalAlignment = GridData.CENTER;
      gridData.verticalAlignment = GridData.CENTER;
      gridData.grabExcessHorizontalSpace = false;
      iconLabel.setLayoutData(gridData);
    }

    Font font = (Font) _environment.getFont("LY_DEFAULT_FONT");
    Label label = new Label(shell, SWT.NONE);
    label.setFont(font);
    label.setBackground(background);
    // A missing message is replaced and also written back to _message.
    if(_message == null) {
      _message = "Internal error";
    }
    label.setText(_message);
    label.setAlignment(SWT.CENTER);

    gridData = new GridData();
    gridData.horizontalSpan = 1;
    gridData.horizontalAlignment = GridData.CENTER;
    gridData.verticalAlignment = GridData.CENTER;
    gridData.grabExcessHorizontalSpace = false;
    label.setLayoutData(gridData);

    Composite comp = new Composite(shell, SWT.NONE);
    gridData = new GridData();
    gridData.grabExcessHorizontalSpace = false;
    gridData.horizontalAlignment = GridData.CENTER;
    gridData.horizontalSpan = 2;
    comp.setLayoutData(gridData);
    int nbButton = 0;
    // command numbers go from 1 to 7
    _assoc = new Object[8];
    // Buttons are created in increasing command number, so the bits set for 2 and 5 always show
    // YES before NO.
    if(_commands.get(1)) {
      nbButton++;
      addButton(comp, (short) 1, "LY_OK");
    }
    if(_commands.get(2)) {
      nbButton++;
      addButton(comp, (short) 2, "LY_YES");
    }
    if(_commands.get(3)) {
      nbButton++;
      addButton(comp, (short) 3, "LY_ALL");
    }
    if(_commands.get(4)) {
      nbButton++;
      addButton(comp, (short) 4, "LY_NONE");
    }
    if(_commands.get(5)) {
      nbButton++;
      addButton(comp, (short) 5, "LY_NO");
    }
    if(_commands.get(6)) {
      nbButton++;
      addButton(comp, (short) 6, "LY_CANCEL");
    }
    if(_commands.get(7)) {
      nbButton++;
      addButton(comp, (short) 7, "LY_HELP");
    }
    // One column per button keeps every button on a single row under the message.
    gridLayout = new GridLayout();
    gridLayout.numColumns = nbButton;
    gridLayout.makeColumnsEqualWidth=false;
    comp.setLayout(gridLayout);
    comp.setBackground(background);
    // insert background
    Image image = (Image)
      _environment.getImage("LY_MESSAGE_BACKGROUND_IMAGE",
			    null, false);
    // A background image, when found, replaces the solid colours so it shows through the shell,
    // the button row and the label.
    if(image != null) {
      shell.setBackgroundImage(image);
      shell.setBackground(null);
      comp.setBackground(null);
      label.setBackground(null);
      label.setBackground(null);
    }
    // INHERIT_FORCE makes children paint the parent's colour or image instead of their own
    // default.
    shell.setBackgroundMode(SWT.INHERIT_FORCE);
    comp.setBackgroundMode(SWT.INHERIT_FORCE);

    shell.pack();
    // The screen array is used as width, height, x origin, y origin; a 1920x1080 area at (0,0) and
    // a 400x200 shell give position (760, 440).
    int[] screenSize = _environment.getScreenSize(parent);
    Point size = shell.getSize();
    Point pos = new Point(
			  (screenSize[0] - size.x) / 2 + screenSize[2],
			  (screenSize[1] - size.y) / 2 + screenSize[3]
			  );
    shell.setLocation(pos);
    shell.open();
    _shell = shell;
    // A modal window returns once a button has closed it, so its result can be read.
    while(_modal && !shell.isDisposed()) {
      if(!shell.getDisplay().readAndDispatch())
	shell.getDisplay().sleep();
    }
    return null;
  }
  //---------------------------------------------------------------------
  protected Button addButton(Composite parent, short type, String label) {
    // The image is fetched with the untranslated key, and the key is then translated for the
    // caption and tooltip.
    Image image = (Image)
      _environment.getImage(label, null, false);
    label = _environment.translate(label);
    Font font = (Font) _environment.getFont("LY_COMMAND_FONT");
    Button button = new Button(parent, SWT.CENTER | SWT.PUSH);
    button.setFont(font);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = 64;
    gridData.grabExcessHorizontalSpace = false;
    button.setLayoutData(gridData);
    // When command images are enabled the button carries no text, only the tooltip.
    if(!_environment.testResource("LY_USE_IMAGE_FOR_COMMAND")) {
      button.setText(label);
    }
    button.setToolTipText(label);
    if(image != null) {
      button.setImage(image);
    }
    button.addSelectionListener(this);
    // Only valid while open is running, after _assoc has been allocated with slots 0 to 7; type
    // must be 1 to 7.
    _assoc[type] = button;
    return button;
  }
  //---------------------------------------------------------------------
  public void setMessage(String message) {
    _message = message;
  }
  //---------------------------------------------------------------------
  public void setIcon(String icon) {
    _icon = icon;
  }
  //---------------------------------------------------------------------
  public void setClientData(Object clientData) {
    _clientData = clientData;
  }
  //---------------------------------------------------------------------
  public int getCommandResult() {
    return _commandResult;
  }
  //---------------------------------------------------------------------
  public void addActionListener(LyActionListener listener) {
    // The list is created on first use; the same listener added twice is called twice per press.
    if(_listeners == null) {
      _listeners = new Vector<LyActionListener>();
    }
    _listeners.add(listener);
  }
  //---------------------------------------------------------------------
  public void widgetSelected(SelectionEvent e) {
    // find the command number from the button
    _commandResult = 0;
    Button button = (Button) e.widget;
    int n = _assoc == null? 0: _assoc.length;
    for(int i = 0; i < n && _commandResult == 0; i++) {
      if(button == _assoc[i])
	_commandResult = i;
    }
    if(_listeners != null) {
      // The event carries the button text, which is the translated caption, or no text when images
      // replace captions.
      LyActionEvent event = new LyActionEvent(this, null, button.getText(),
					      0);
      for(int i = 0; i < _listeners.size(); i++) {
	LyActionListener listener = _listeners.elementAt(i);
	listener.actionPerformed(event);
      }
    }
    // Disposing here ends the modal loop in open, letting getCommandResult be read.
    free();
  }
  //---------------------------------------------------------------------
  public void widgetDefaultSelected(SelectionEvent e) {
  }
  //---------------------------------------------------------------------
  public void free() {
    // Repeated calls, including after the shell was already disposed, do nothing.
    if(_shell == null || _shell.isDisposed())
      return;
    Shell parent = getParent();
    Composite focusCanvas = null;
    _shell.setVisible(false);
    _shell.dispose();
    // After disposing dialog modal, SWT set the focus on the
    // shell of the caption of the document which generate the error
    // dialog box.
    // So we have to set the focus on the appropriate canvas.
    Shell[] subShells = parent.getShells();
    // If any shell of the parent is still visible, focus is left where SWT put it.
    if(subShells != null) {
      for(int i = subShells.length - 1; i >= 0; i--) {
	if(subShells[i].isVisible()) {
	  return;
	}
      }
    }
    // Searches every nested composite of the parent, depth first, for the first Canvas with a
    // vertical scroll bar; failing that the parent itself takes focus.
    Vector<Composite> composites = new Vector<Composite>();
    getComposites(parent, composites);
    for(int i = 0; i < composites.size(); i++) {
      if(composites.elementAt(i) instanceof Canvas) {
	focusCanvas = composites.elementAt(i);
	if((focusCanvas.getStyle() & SWT.V_SCROLL) != 0) {
	  break;
	}
	// Cleared so that a canvas without a vertical scroll bar is never kept as the choice.
	focusCanvas = null;
      }
    }
    parent.forceActive();
    if(focusCanvas != null) {
      focusCanvas.forceFocus();
    } else {
      parent.forceFocus();
    }
  }
  //---------------------------------------------------------------------
  protected void getComposites(Composite parent, Vector<Composite> result) {
    // Adds each composite before its own children, so the result is in pre-order; a null parent
    // adds nothing.
    if(parent == null)
      return;
    Control[] children = parent.getChildren();
    for(int i = 0; i < children.length; i++) {
      if(children[i] instanceof Composite) {
	Composite child = (Composite) children[i];
	result.addElement(child);
	getComposites(child, result);
      }
    }
  }
}
