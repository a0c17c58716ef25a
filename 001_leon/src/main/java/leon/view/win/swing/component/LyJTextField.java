package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.Document;

import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

/**
 * This is a text field subclass.
 */
public class LyJTextField extends JTextField {

  private static final long serialVersionUID = 6163276372494190647L;

  /**
   * CVS version.
   */
  public final static String __VERSION = "$Id: LyJTextField.java 28422 2010-11-03 12:03:38Z devuser1 $";




  /**
   * These labels are static, so they are shared by every field; each call to init overwrites them
   * with the translations from the latest environment.
   */
  public static String CANCEL;
  public static String CUT;
  public static String COPY;
  public static String PASTE;
  public static String DELETE;
  public static String SELECT_ALL;




  protected JMenuItem _cancelAction;
  protected JMenuItem _cutAction;
  protected JMenuItem _copyAction;
  protected JMenuItem _pasteAction;
  protected JMenuItem _deleteAction;
  protected JMenuItem _selectAllAction;




  /**
   * Popup menu
   */
  protected JPopupMenu _menu;
  protected LyEnvironment _environment;




  /**
   * Constructor accepting an environment.
   *
   * @param env an environment
   */
  public LyJTextField(LyEnvironment env) {
    super();
    init(env);
  }




  /**
   *
   * @param doc
   * @param text
   * @param columns
   */
  public LyJTextField(Document doc, String text, int columns, LyEnvironment env) {
    super(doc, text, columns);
    init(env);
  }




  /**
   *
   * @param columns
   */
  public LyJTextField(int columns, LyEnvironment env) {
    super(columns);
    init(env);
  }




  /**
   *
   * @param text
   */
  public LyJTextField(String text, LyEnvironment env) {
    super(text);
    init(env);
  }




  /**
   * @param text
   * @param columns
   */
  public LyJTextField(String text, int columns, LyEnvironment env) {
    super(text, columns);
    init(env);
  }




  /**
   * This method initializes strings and popup menu.
   */
  public void init(LyEnvironment env) {

    // This must run before createPopupMenu, because the menu items take their labels from these
    // static strings.
    CANCEL = env.translate("LY_ITEM_CANCEL");
    CUT = env.translate("LY_ITEM_CUT");
    COPY = env.translate("LY_ITEM_COPY");
    PASTE = env.translate("LY_ITEM_PASTE");
    DELETE = env.translate("LY_ITEM_DELETE");
    SELECT_ALL = env.translate("LY_ITEM_SELECT_ALL");

    // The menu has to exist before the mouse listener is added, because the listener's showMenu
    // enables and shows these items.
    _menu = createPopupMenu();
    addMouseListener(new _LyPopupInvoker());
    // paste() does nothing while this is null.
    _environment = env;

    // Redefine text field border margins: the top and bottom margins are kept, the left and right
    // ones are widened by one pixel.
    Insets insets = getMargin();
    // A new Insets is built from the current margin rather than changed in place. For example, a
    // margin of 2,2,2,2 becomes 2,3,2,3.
    insets = new Insets(insets.top, insets.left + 1, insets.bottom, insets.right + 1);
    setMargin(insets);
    // The outer border is a 1-pixel line in the look-and-feel dark shadow color. The inner empty
    // border adds 1 pixel above and below and 2 pixels on each side.
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
        UIManager.getColor("TextField.darkShadow")), // $NON-NLS-1$
        BorderFactory.createEmptyBorder(1, 2, 1, 2)));

  }




  /*
   * (non-Javadoc)
   *
   * @see javax.swing.text.JTextComponent#paste()
   */
  public void paste() {

    // don't perform paste if the field is not editable or there's no environment
    if ((!isEditable()) || (_environment == null)) return;

    requestFocus();

    // The paste is handed to the view manager's execGui as a Runnable. The caret adjustment and
    // listener notification happen there, not directly in this call.
    _LyPasteInvoker pasteInvoker = new _LyPasteInvoker();
    LyViewManager viewManager = (LyViewManager)_environment.getViewManager();
    viewManager.execGui(pasteInvoker);

  } // paste()




  /**
   * JTextField paste service.
   */
  class _LyPasteInvoker implements Runnable {

    /**
     * The 'run' method to paste from a Thread.
     */
    public void run() {

      // Save document length and caret position before pasting
      int end = LyJTextField.this.getSelectionEnd();
      // The length is captured before superPaste so the caret can be moved by the net change in
      // length.
      String text = LyJTextField.this.getText();
      int textLength = (text == null) ? 0 : text.length();

      LyJTextField.this.superPaste();

      // Get document length after pasting.
      String newText = LyJTextField.this.getText();
      int newTextLength = (newText == null) ? 0 : newText.length();

      // Modify caret position so that the caret remains at the same place in the text : caret is
      // moved to the end of pasted text.
      int diff = newTextLength - textLength;
      // Example: with "abcd", a selection ending at 3 ("bc") and "X" pasted, the text becomes
      // "aXd". diff is -1 and the caret goes to 2, just after X. With no selection, the caret at 2
      // and "XY" pasted, the caret goes to 4. The result is clamped to 0..newTextLength.
      int newPosition = Math.max(0, Math.min(end + diff, newTextLength));
      LyJTextField.this.setCaretPosition(newPosition);

      // Notify the action listeners after pasting.
      ActionListener listener[] = LyJTextField.this.getActionListeners();
      int count = listener == null ? 0 : listener.length;
      for (int i = 0; i < count; i++) {
        // Listeners receive a null event here, unlike the menu actions, which pass theirs on, so
        // they must accept null.
        listener[i].actionPerformed(null);
      }

    }

  } // _LyPasteInvoker




  /**
   * JTextField paste service.
   */
  public void superPaste() {
    // This calls the inherited paste directly. _LyPasteInvoker uses it so that it does not
    // re-enter the overriding paste() and queue itself again.
    super.paste();
  }




  /*
   * (non-Javadoc)
   *
   * @see javax.swing.text.JTextComponent#getColumnWidth()
   */
  public int getColumnWidth() {
    // This widens the inherited method's access to public without changing its result.
    return super.getColumnWidth();
  }




  /**
   * Removes the selected range by rebuilding the whole text with setText. It does nothing when
   * there is no selection.
   */
  public void delete() {
    String text = getText();
    String selectedText = getSelectedText();
    if ((text == null) || (selectedText == null)) return;

    int offset = getSelectionStart();
    // offset plus the selected text's length is the end of the selection.
    text = text.substring(0, offset) + text.substring(offset + selectedText.length());
    setText(text);
  }




  /**
   * The Cancel item calls this and then notifies listeners. showMenu always disables that item.
   */
  public void undo() {};




  /**
   * Creates the popup menu with its cancel, cut, copy, paste, delete and select all items.
   */
  public JPopupMenu createPopupMenu() {

    JPopupMenu menu = new LyJPopupMenu();

    _cancelAction = new JMenuItem(CANCEL);
    _cancelAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LyJTextField.this.undo();

        // Notify the action listeners when the Cancel item is chosen.
        ActionListener listener[] = LyJTextField.this.getActionListeners();
        int count = listener == null ? 0 : listener.length;
        for (int i = 0; i < count; i++) {
          listener[i].actionPerformed(e);
        } // for

      }

    });

    _cutAction = new JMenuItem(CUT);
    _cutAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // Cut, Delete and Cancel notify the action listeners with the menu event. Copy leaves the
        // text unchanged and notifies no one. Paste notifies from _LyPasteInvoker.
        LyJTextField.this.cut();

        // Notify the action listeners when the Cut item is chosen.
        ActionListener listener[] = LyJTextField.this.getActionListeners();
        int count = listener == null ? 0 : listener.length;
        for (int i = 0; i < count; i++) {
          listener[i].actionPerformed(e);
        }
      }

    });

    _copyAction = new JMenuItem(COPY);
    _copyAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LyJTextField.this.copy();
      }

    });

    _pasteAction = new JMenuItem(PASTE);
    _pasteAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LyJTextField.this.paste();
      }

    });

    _deleteAction = new JMenuItem(DELETE);
    _deleteAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LyJTextField.this.delete();

        // Notify the action listeners when the Delete item is chosen.
        ActionListener listener[] = LyJTextField.this.getActionListeners();
        int count = listener == null ? 0 : listener.length;
        for (int i = 0; i < count; i++) {
          listener[i].actionPerformed(e);
        } // for

      }

    });

    _selectAllAction = new JMenuItem(SELECT_ALL);
    _selectAllAction.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LyJTextField.this.selectAll();
      }

    });

    // Menu order: Cancel, separator, Cut, Copy, Paste, Delete, separator, Select all.
    menu.add(_cancelAction);
    menu.addSeparator();
    menu.add(_cutAction);
    menu.add(_copyAction);
    menu.add(_pasteAction);
    menu.add(_deleteAction);
    menu.addSeparator();
    menu.add(_selectAllAction);

    return menu;

  }




  /**
   * Returns the popup menu.
   */
  public JPopupMenu getMenu() {
    return _menu;
  }




  /**
   * Mouse listner for popup activation.
   */
  public class _LyPopupInvoker implements MouseListener {

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {}




    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {}




    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
      if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
        // The exact comparison on the modifiers means only a plain right click, with no modifier
        // key held, opens the menu.
        LyJTextField.this.requestFocus();
        showMenu(LyJTextField.this, e.getX(), e.getY());
      }
    }




    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {}




    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {}

  } // LyPopupInvoker




  /**
   * Enables the menu items according to the field state and shows the popup menu.
   */
  public void showMenu(Component comp, int x, int y) {

    // Copy needs a selection, Paste needs an editable field, and Cut and Delete need both. Select
    // all needs text other than "". Cancel is never enabled.
    boolean copy = getSelectedText() != null;
    boolean paste = isEditable();
    boolean cut = copy && paste;
    boolean delete = cut;
    boolean selectAll = !"".equals(getText());
    boolean cancel = false;

    _cancelAction.setEnabled(cancel);
    _cutAction.setEnabled(cut);
    _copyAction.setEnabled(copy);
    _pasteAction.setEnabled(paste);
    _deleteAction.setEnabled(delete);
    _selectAllAction.setEnabled(selectAll);

    getMenu().show(comp, x, y);

  }




  /**
   * Overloads minimunSize in order to force the preferredSize.
   */
  public Dimension getMinimumSize() {
    // Returning the preferred size keeps layouts from shrinking the field below it.
    return getPreferredSize();
  }

}
