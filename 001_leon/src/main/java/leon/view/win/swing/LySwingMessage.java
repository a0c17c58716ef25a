package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import leon.misc.LyEnvironment;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.getinterface.LyGetManagerInterface;
import leon.view.graphic.LyGraphicalMessage;
import leon.view.win.swing.component.LyAbstractMessageIconManager;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJMessageIcon;

/**
 * Concrete implementation of abstract class LyMessage for Swing.
 */
public class LySwingMessage extends LySwingObject
  implements LySwingComponent, LyGraphicalMessage, LyActionListener {
  public static final String __VERSION = "$Id: LySwingMessage.java 28422 2010-11-03 12:03:38Z jdoe $";
  //------------------------------------------------------------------
  // Attributes
  //------------------------------------------------------------------
    
  protected LyMessage _message;
  /**
   * For separator messages this is a plain JLabel and _messageIcon stays null. setLabel() and
   * setImage() apply only to other messages.
   */
  protected Container _borderPanel;
  protected Component _messageIcon;

  //------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------
  
  public LySwingMessage(LyMessage message) {
    super(message);
    _message = message;
    setContent();
  }
  
  //------------------------------------------------------------------
  // Initialization and set-up methods
  //------------------------------------------------------------------
  
  /**
   * Creates the border panel holding the message.
   */
  public Container createBorderPanel(LyMessages.Border border) {
    LyJBorderPanel borderPanel;
    borderPanel = new LyJBorderPanel(LyAreaBase.Border.NONE, 1);
    borderPanel.setGap(2);
    // The panel is not opaque, so the background of the message pile shows through around the
    // icon.
    borderPanel.setOpaque(false);
    return(borderPanel);
  }

  /**
   * Creates the message icon component.
   */
  public Component createMessageIcon(LyEnvironment env, String label, String image, LyMessage.Align align, 
				     LyActionListener listener) {
    Component comp;
    comp = new LyJMessageIcon(env, label, image, align, listener);
    return(comp);
  }



  /**
   * Creates and init the message components.
   */
  public void setContent() {
    Color color = getColor(_message.getColor());
    if (_message.getId() == LyComponent.SEP_ID) {
      if (color == null) {
	color = Color.darkGray;
      } else {
	color = color.darker().darker();
      }
      _borderPanel = new JLabel();
      return;
    }
    
    LyMessages messages;
    // The parent of a message must be an LyMessages, or this cast fails.
    messages = (LyMessages) _message.getParent();
    LyMessages.Border border;
    border = messages.getBorder();
    _borderPanel = createBorderPanel(border);

    _borderPanel.setLayout(new BorderLayout());

    // This object is passed as the listener, so activating the icon calls actionPerformed() here.
    _messageIcon = 
      createMessageIcon(getEnvironment(), _message.getLabel(), 
			_message.getImage(),
			_message.getAlign(), this);
    
    _borderPanel.add(_messageIcon, BorderLayout.CENTER);

  }

  //------------------------------------------------------------------
  // GetComponent
  //------------------------------------------------------------------
  
  /**
   * Returns the graphical component to be plugged into container.
   * @return component
   */
  @Override
  public Component getComponent() {
    return(_borderPanel); 
  }
  
  //------------------------------------------------------------------
  // Dynamic attributes methods
  //------------------------------------------------------------------
    
  /**
   *	Sets the label of this message.
   *
   *    @param	label	Text label to set
   */
  public void setLabel(String label) {
    ((LyAbstractMessageIconManager)((LyGetManagerInterface)_messageIcon).getManager()).setText(label);
  }

  /**
   * Sets the image of this message.
   *
   * @param image	Image to set
   */
  public void setImage(String image) {
    ((LyAbstractMessageIconManager)((LyGetManagerInterface)_messageIcon).getManager()).setImage(image);
  }
    
  //------------------------------------------------------------------
  // Events processing
  //------------------------------------------------------------------
  
  /**
   * Action listener for messages.
   * Send action event to the virtual parent.
   * @param actionEvent action to process
   */ 
  public void actionPerformed(LyActionEvent actionEvent) {
    LyActionDemand demand;
    
    // Send the event to lower listener. 
    if (_message.getController() != null) {
      // The demand carries this message's own id. Without a controller the event is neither turned
      // into a demand nor consumed.
      demand = new LyActionDemand(1, _message.getId());
      this.processDemand(demand);
      actionEvent.consume();
    }
  }
  
  /**
   * Gets the message of this label.
   * @return message
   */
  public Component getMessage() {
    // This returns the same panel as getComponent().
    return(_borderPanel); 
  }
  
}
