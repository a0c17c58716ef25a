/*
 * A Swing dialog that shows a centred multi-line message above a row of command buttons picked
 * from a bit set, then reports which button closed it. The constructors store the environment,
 * command set and colour override, then initialize builds the label, the optional background
 * image, one button per set bit from 1 to 7, and the background colour. A click on a button, or
 * Enter on it, is mapped back to its command number through _assoc and stored as the command
 * result. close then hides the dialog, sends an ActionEvent to the registered listeners and
 * disposes it. Closing from the window frame goes through close(null) and leaves the result
 * unchanged, which is 0 if no button was pressed.
 */
package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import leon.misc.LyEnvironment;
import leon.view.setinterface.LyFreeInterface;

/**
 * Class LyJMessageWindow 
 * this panel supports theming and localization depending on its
 * environment parameters
 */

public class LyJMessageWindow extends JDialog
implements WindowListener, ActionListener, KeyListener, LyFreeInterface {

    private static final long serialVersionUID = -150801547091870737L;
    public static final String __VERSION =
        "$Id: LyJMessageWindow.java 35072 2012-03-28 12:27:27Z jdupont $";
    
    /**
     * Bit n set means command n gets a button: 1 OK, 2 YES, 3 ALL, 4 NONE, 5 NO, 6 CANCEL, 7 HELP.
     * Bit 0 and bits above 7 are ignored by initialize.
     */
    protected BitSet _commands;
    /**
     * Built by buildTextComponent. initialize and setMessage cast it to LyJMultiLineLabel, so an
     * override must return that type.
     */
    protected Component _text; 
    /**
     * Created on the first addActionListener call. While it is null, close notifies no one.
     */
    protected Vector<ActionListener> _actionListeners;
    /**
     * 0 means no command. Otherwise it is the slot of the pressed button in _assoc, for example 6
     * for CANCEL.
     */
    protected int _commandResult;
    /**
     * Slot 0 and the slots of commands whose bit is not set stay null.
     */
    protected Object[] _assoc;
    /**
     * Must be non-null, because initialize reads images, colours, fonts and translations from it,
     * and setLocation reads the screen size.
     */
    protected LyEnvironment _environment;
    
    // client data used to identify a window
    protected Object _clientData;
    
    /**
     * Holds the text in the centre, the command bar in the south and an optional icon in the west.
     * It is added to the content pane at the end of initialize.
     */
    protected JPanel _panel;
    /**
     * A null value is resolved from the environment in initialize.
     */
    protected Color _bgColor;    
    
    /**
       @param bgColor : module override background color
    */
    public LyJMessageWindow(Frame frame, String title, BitSet commands, boolean modal, Color bgColor, LyEnvironment environment ) {
        super(frame, title, modal);
        // The frame's close button does not hide the window by itself. windowClosing routes it to
        // close(null), so listeners are still notified and the dialog is disposed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _environment = environment;
        _commands = commands;
        _panel = null;
        _bgColor = bgColor;
        // A null set, or one with no bits set, falls back to an OK-only bar (bit 1).
        if ((_commands == null ) || _commands.isEmpty()) {
            _commands = new BitSet();
            _commands.set(1);
        }
        // Runs last because it reads _commands, _environment and _bgColor. buildTextComponent sees
        // only the explicit colour override, since the environment fallbacks are resolved later
        // inside initialize.
        initialize() ;
    }
    
    
    /**
     * Same setup as the Frame constructor, but the dialog is owned by another dialog.
     */
    public LyJMessageWindow(Dialog dialog, String title, BitSet commands, boolean modal, Color bgColor, LyEnvironment environment ) {
        super(dialog, title, modal);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _environment = environment;
        _commands = commands;
        _panel = null;
        _bgColor = bgColor;	
        if ((_commands == null ) || _commands.isEmpty()) {
            _commands = new BitSet();
            _commands.set(1);
        }
        initialize() ;
    }
    
    /**
       Free internal datas and unrealize in a windowing system.
    */
    public void free() {
        // Acts only while the window has a native peer. On a dialog that was never packed or is
        // already disposed, nothing happens.
        if( isDisplayable() ) {
            setVisible(false);
            dispose();
        }
    }

    /**
     * Must run once, from a constructor. It fills _assoc and adds the dialog as its own window
     * listener, so a second call would add a second set of buttons and listeners.
     */
    protected void initialize() {
        JPanel commandBar;
       

        _panel = new JPanel(new BorderLayout());
        commandBar = new JPanel();
        commandBar.setLayout(new FlowLayout());
        
        _text = buildTextComponent();
        
        Image image = (Image) _environment.getImage("LY_MESSAGE_BACKGROUND_IMAGE", null, false);
        //si une image est definie, on l'affiche partout
        _panel.setOpaque(false);       
        ((LyJMultiLineLabel)_text).setOpaque(false);
        commandBar.setOpaque(false);
        
        // With a background image, the content pane is replaced by a LyJBackgroundPanel. The
        // non-opaque panel, label and bar set just above let the image show through. The yellow
        // set here is overwritten below when a colour resolves.
        if(image != null){
            LyJBackgroundPanel contentPane = new LyJBackgroundPanel(image);
            setContentPane(contentPane);            
            getContentPane().setBackground(Color.YELLOW);
        }
        
        // Set after the possible pane replacement, so it applies to whichever content pane is
        // current.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 7, 0));
        
        JRootPane rootPane = getRootPane();
        // indexed by command type (1 to 7)
        _assoc = new Object[8];
        // Buttons are added in the fixed order OK, YES, ALL, NONE, NO, CANCEL, HELP, whatever
        // order the caller set the bits in.
        if (_commands.get(1)) {
            addButton(commandBar, (short) 1, "LY_OK");
        }
        if (_commands.get(2)) {
            addButton(commandBar, (short) 2, "LY_YES");
        }
        if (_commands.get(3)) {
            addButton(commandBar, (short) 3, "LY_ALL");
        }
        if (_commands.get(4)) {
            addButton(commandBar, (short) 4, "LY_NONE");
        }
        if (_commands.get(5)) {
            addButton(commandBar, (short) 5, "LY_NO");
        }
        if (_commands.get(6)) {
            addButton(commandBar, (short) 6, "LY_CANCEL");
        }
        if (_commands.get(7)) {
            addButton(commandBar, (short) 7, "LY_HELP");
        }
        
        // Fallback order: the constructor colour, then LY_MESSAGE_BACKGROUND, then
        // LY_DEFAULT_BACKGROUND. If all three are null, no background colour is applied.
        if (_bgColor == null) {
            _bgColor = (Color)_environment.getColor("LY_MESSAGE_BACKGROUND");
        }
        
        if (_bgColor == null) {
            _bgColor = (Color)_environment.getColor("LY_DEFAULT_BACKGROUND");
        }
        
        if (_bgColor != null) {
            commandBar.setBackground(_bgColor);
            getContentPane().setBackground(_bgColor);
        }
        
        _panel.add("Center", _text);
        _panel.add("South", commandBar);

        // The leftmost button becomes the root pane's default button. For example, with YES and NO
        // set, YES is the default.
        if (commandBar.getComponentCount() > 0) {
            Component button = commandBar.getComponent(0);
            if (button instanceof JButton) {
                rootPane.setDefaultButton((JButton) button);
            }
        }
        
        getContentPane().add(_panel);
        addWindowListener(this);
        setResizable(false);

        _commandResult = 0;
    }

    /**
     * Looks up the image under the untranslated key, then translates the key for the text and
     * tooltip. When LY_USE_IMAGE_FOR_COMMAND is set, the button shows only the image. Each button
     * registers this dialog for both clicks and keys, and is stored in _assoc under its command
     * number.
     */
    protected JButton addButton(JPanel commandBar, short type, String label) {
        JButton b;
        // Add label_content to one JButton and stick it into the frame
        Image image = (Image)_environment.getImage(label, null, false);
        boolean rollover = true;
        Font font = (Font)_environment.getFont("LY_COMMAND_FONT");
        label = _environment.translate(label);
        if( _environment.testResource("LY_USE_IMAGE_FOR_COMMAND") ) {
            b = new LyJButton(null, image, rollover);
        } else {
            b = new LyJButton(label, image, rollover);
        }
        b.setToolTipText(label);
        b.setFont(font);
        b.setDefaultCapable(true);
        b.setBackground(null);
        commandBar.add(b);
        b.addActionListener(this);
        b.addKeyListener(this);
        _assoc[type] = b;
        return b;
    }
    
    protected Component buildTextComponent() {
        // Uses the dialog title as the initial text, wrapped at 70 characters; setMessage replaces
        // it.
        LyJMultiLineLabel text = new LyJMultiLineLabel(getTitle(), 70);
        text.setAlignment(LyJMultiLineLabel.CENTER);
        if(_bgColor != null) text.setBackground(_bgColor);
        return text;
    }

    public int getCommandResult() {
        return _commandResult;
    }
    
    /**
     * close notifies listeners in the order they were added. A listener added twice is called
     * twice.
     */
    public void addActionListener(ActionListener listener) {
        if (_actionListeners == null){
            _actionListeners = new Vector<ActionListener>();
        }
        _actionListeners.addElement(listener);
    }

    public void setMessage( String message ) {
        ((LyJMultiLineLabel)_text).setLabel(message);
    }

    /**
     * Adds the icon to the west of the panel. setVisible(boolean, boolean) packs the dialog before
     * showing it, so this call must come before that.
     */
    public void setIcon(String icon) {
        if (icon != null) {
            JLabel imageLabel = new JLabel(new ImageIcon((Image) _environment.getImage(icon)));
            imageLabel.setBackground(null);
            _panel.add(BorderLayout.WEST, imageLabel);
        }
    }

    public void actionPerformed(ActionEvent ev) {
        JButton b = (JButton)ev.getSource();
        actionPerformed(b);
    }

    /**
     * Scans every slot of _assoc. The _commandResult == 0 test keeps the first match. Pressing
     * CANCEL finds it at slot 6, so the result is 6. A button not found in _assoc leaves 0.
     */
    protected void actionPerformed(JButton b) {
        _commandResult = 0; // no_command
        int n = ( _assoc == null ) ? 0 : _assoc.length ;
        for(int i= 0 ; i < n ; i++ ) {
            if (( b == _assoc[i] ) && (_commandResult == 0)) {
                _commandResult = i;
            }
        }
        close(b.getText());
    }

    //
    // Key listener implementation
    //
    
    public void keyTyped(KeyEvent evt) {
        // nothing
    }
    
    /**
     * Enter on a focused button acts like a click. The cast holds because this key listener is
     * only registered on the buttons made in addButton.
     */
    public void keyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            JButton b = (JButton)evt.getSource();
            actionPerformed(b);
        }
    }
    
    public void keyReleased(KeyEvent evt) {
        // nothing
    }

    /**
     * Packing and centring happen only when showing a dialog that is not yet on screen. A modeless
     * dialog is brought to front first. A modal one shows on a new thread when newThread is true,
     * so the caller is not blocked; otherwise the call blocks until the dialog is hidden. Hiding,
     * or showing an already visible dialog, falls through to the inherited setVisible.
     */
    public void setVisible(boolean status, boolean newThread) {
        if (status && ! this.isShowing()) {
            this.pack();
            this.setLocation();
            if (! this.isModal()) {
                this.toFront();
                super.setVisible(true);
            } else if (newThread) {
                new Thread() {
                    public void run() {
                        LyJMessageWindow.this.showDialog();
                    }
                }.start();
            } else {
                super.setVisible(true);
            }
        } else {
            super.setVisible(status);
        }
    }

    /**
     * Lets the anonymous thread above call the inherited setVisible(true).
     */
    void showDialog() {
        super.setVisible(true);
    }

    // Window listener implementation 
    public void windowOpened(WindowEvent e) {
    }
    
    public void windowClosing(WindowEvent e) {
        close(null);
    }
    
    public void windowClosed(WindowEvent e) {
    }
    
    public void windowIconified(WindowEvent e) {
    }
    
    public void windowDeiconified(WindowEvent e) {
    }
    
    public void windowActivated(WindowEvent e) {
    }
    
    public void windowDeactivated(WindowEvent e) {
    }
    
    /**
     * Hides first, which also releases a blocking modal show. Then each listener gets an event
     * whose source is this dialog, whose id is hashCode() and whose command is the given text,
     * null when closed from the frame. Listeners can read getCommandResult before dispose runs.
     */
    protected void close(String text) {
        this.setVisible(false);                 
        if( _actionListeners != null ) {
            ActionEvent e = new ActionEvent(this, hashCode(), text);
            int n = _actionListeners.size();
            for(int i= 0 ; i < n ; i++ ) {
                ActionListener listener = _actionListeners.elementAt(i);
                listener.actionPerformed(e);
            }
        }
        dispose();
    }

    /**
     * Centres the dialog in the area the environment returns: width, height, then x and y origin.
     * For example, t = {1920, 1080, 0, 0} and a 400x200 dialog gives (760, 440). getSize is only
     * meaningful after pack.
     */
    protected void setLocation() {
        Dimension d = getSize();
        int[] t =  _environment.getScreenSize(this);
        setLocation(((t[0] - d.width) / 2) + t[2], ((t[1] - d.height) / 2) + t[3]);        
    }
    
    
    /**
     * Opaque caller data that no code here reads.
     */
    public Object getClientData() {
        return _clientData;
    }

    public void setClientData(Object clientData) {
        _clientData = clientData;
    }
}
