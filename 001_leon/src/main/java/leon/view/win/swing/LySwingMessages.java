package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import leon.view.LyComponent;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.graphic.LyGraphicalMessages;
import leon.view.win.swing.component.LyJSeparator;

/**
 * Concrete implementation of abstract class LyMessages for Swing.
 */
public class LySwingMessages extends LySwingObject
    implements LySwingComponent, LyGraphicalMessages {
  public static final String __VERSION = "$Id: LySwingMessages.java 32334 2011-09-14 12:22:31Z asmith $";
  //------------------------------------------------------------------
  //Attributes
  //------------------------------------------------------------------

  /** LyMessages graphical representation. */
  protected LyMessages _messages;
  /** Main container. */
  protected Container _panel;
  /** Separator list table. */
  protected Hashtable<Component, Vector<Component>> _separators;
  
  //------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------
  
  public LySwingMessages(LyMessages messages) {
    // The constructor calls initialize() first, creating _panel with its background, and only then
    // setContent() adds the messages to it.
    super(messages);
    _messages = messages;
    initialize();
    setContent();
  }
  
  //------------------------------------------------------------------
  // Initialization and set-up methods
  //------------------------------------------------------------------
  
  /**
   * Returns the panel.
   * @return	Component Container
   */
  public Container createPanel() {
    JPanel panel;
    GridBagLayout	layout;

    panel = new JPanel();
    layout  = new GridBagLayout();
    panel.setLayout(layout);
    return(panel);
  }
  
  /**
   * Initializes Swing messages and components.
   */
  public void initialize() {
    _panel = createPanel();
    // The background falls back from the messages color to the default background, then to light
    // gray.
    Color color = getColor("LY_MESSAGES_BACKGROUND");
    if (color == null) {
      color = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color == null) {
      color = Color.lightGray;
    }
    _panel.setBackground(color);
  }
  
  /**
   * Creates and init the message components.
   */
  public void setContent() {
    int n = _messages.getMessageCount();
    for (int i = 0; i < n; i++) {
      LyMessage message = _messages.getMessage(i);
      LySwingComponent internal = (LySwingComponent) message.getInternalView();
      int size = message.getSize();
      // Separators get size 0 here, but addMessage(Component, int) raises any size of 0 or less to
      // 1. A separator therefore weighs the same as a message of size 1.
      if (message.getId()==LyComponent.SEP_ID) {
        size=0;
      } else {
        if (size <= 0) {
          size=1;
        }
      }
      addMessage(internal.getComponent(), size);
    }
  }

  /**
   * Removes a graphical message.
   * @param message graphical message.
   */
  public void removeMessage(Component message) {
    // _separators maps each message component to the gap and separator components added with it,
    // so they are removed together.
    if ((_separators != null) && (_separators.get(message) != null)) {
      Vector<Component> separators = _separators.remove(message);
      int n = separators.size();
      for (int i = 0; i < n; i++) {
        Component separator = separators.elementAt(i);
        _panel.remove(separator);
      }
    }
    _panel.remove(message);
    // When the last component goes while the panel is on screen, the parent is laid out again to
    // reclaim the space.
    if (_panel.isShowing() && (_panel.getComponentCount()==0)) {
      _panel.getParent().invalidate();
      _panel.getParent().validate();
    }
  }

  /**
   * Add a message to this pile.
   * @param message message to add
   * @param pos position
   */
  public void addMessage(LyMessage message, int pos) {
    LySwingMessage internal = (LySwingMessage) message.getInternalView();
    int size = message.getSize();
    if (message.getId()==LyComponent.SEP_ID) {
      size=0;
    } else {
      if (size <= 0) {
        size=1;
      }
    }
    addMessage(internal.getMessage(), size);
    if (_panel.isShowing()){//display is already started
      _panel.invalidate();
      _panel.validate();
    }
  }

  /**
   * Removes a message from this pile.
   * @param message message to remove
   */
  public void removeMessage(LyMessage message) {
    LySwingMessage internal = (LySwingMessage) message.getInternalView();
    removeMessage(internal.getMessage());
    if (_panel.isShowing()){//display is already started
      _panel.invalidate();
      _panel.validate();
    }
  }

  /**
   * Add the swing Component to this pile.
   * @param message component to add
   * @param size horizontal weight
   */
  public void addMessage(Component message, int size) {
    GridBagConstraints c;
    // Each message keeps a horizontal weight of at least 1.
    if (size <= 0) size = 1;
    // Add first separator.
    Color background = _panel.getBackground();
    if (background == null) {
      background = Color.darkGray;
    } else {
      // The separator line is drawn two steps darker than the panel background.
      background = background.darker().darker();
    }
    LyJSeparator sep  = new LyJSeparator(SwingConstants.VERTICAL, 1, background, 4);
    Vector<Component> separators;
    separators  = new Vector<Component>(3);
    // The leading gap is always added. The line and the trailing gap follow only when something
    // already precedes it, so the first message gets no visible line.
    _panel.add(sep.getBeforeGap()); 
    separators.add(sep.getBeforeGap()); 
    if (_panel.getComponentCount() > 1) {
      _panel.add(sep);
      _panel.add(sep.getAfterGap());
      separators.add(sep);
      separators.add(sep.getAfterGap());
    }
    if (_separators == null)
      _separators  = new Hashtable<Component, Vector<Component>>();
    // Entries are keyed by component, so adding the same component again replaces the separators
    // recorded for it.
    _separators.put(message, separators);
    c = new GridBagConstraints();
    // Extra width is shared in proportion to weight. With sizes 1 and 3, the messages get a
    // quarter and three quarters.
    c.weightx = size;
    c.fill = GridBagConstraints.BOTH;
    // Zero preferred width so that the width is shared by the weights only
    ((JComponent) message).setPreferredSize(new Dimension(0, message.getPreferredSize().height));
    ((GridBagLayout) _panel.getLayout()).setConstraints(message, c);
    _panel.add(message);
  }
  
  /**
   * Return the swing component.
   * @return swing component.
   */
  @Override
  public Component getComponent() {
    return(_panel);
  }
  
}
