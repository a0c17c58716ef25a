package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import leon.view.LyBoolean;
import leon.view.LyFormField;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalBoolean;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetOptionalInterface;
import leon.view.win.swing.component.LyAbstractBooleanPanelManager;
import leon.view.win.swing.component.LyJBooleanPanel;

/**
 * @invariant getComponent() != null
 */
public class LySwingBoolean extends LySwingFieldItem
  implements LyGraphicalBoolean, LySetEditableInterface, LySetEnabledInterface,
	LySetOptionalInterface, LyGetValueInterface, ActionListener
{

  /**
   *  CONSTRUCTOR
   */
  public LySwingBoolean(LyBoolean booleanViewComp)
  {
    // _booleanView must be set before initialize and setContent, which read it. initialize must
    // create _comp before setContent reaches the manager.
    super(booleanViewComp);
    _booleanView = booleanViewComp;
    initialize();
    setContent();
  }

  /**
   *  Initialisation
   */
  public void initialize()
  {
    _comp       = createBooleanComponent();
    _isEditable = true;
    _isEnable   = true;
  }

  /**
   * Returns the manager of the boolean panel.
   */
  public LyAbstractBooleanPanelManager getBooleanManager()
  {
    // The cast requires _comp to be the LyJBooleanPanel built by createBooleanComponent. An
    // override returning another type breaks every manager call.
    return (LyAbstractBooleanPanelManager)(((LyJBooleanPanel)_comp).getManager());
  }

  /**
   * Creation of of boolean field component.
   */
  public Component createBooleanComponent()
  {
	LyJBooleanPanel panel = new LyJBooleanPanel();
	panel.setOpaque(false);

  	return panel;
  }

  /**
   * Sets the optional property.
   * @param optional if the field is optional
   */
  public void setOptional(boolean optional)
  {
    getBooleanManager().setOptional(optional);
  }

  public Boolean getBooleanValue()
  {
    return getBooleanManager().getValue();
  }

  public void setBooleanValue(Boolean value)
  {
    getBooleanManager().setValue(value);
  }

  public void setImages(Image back, Image hoover, Image empty, Image falseV, Image trueV)
  {
      getBooleanManager().setImages(back, hoover, empty, falseV, trueV);
  }

  public void setLabels(String labelEmpty, String labelChecked, String labelUnchecked)
  {
      getBooleanManager().setLabels(labelEmpty, labelChecked, labelUnchecked);
  }
  /**
   * Content.
   */
  public void setContent()
  {
    Image back      = getImage("LY_BOOLEAN_BACKGROUND");
    Image hoover    = getImage("LY_BOOLEAN_BACKGROUND_HOOVER");
    Image empty     = getImage("LY_BOOLEAN_EMPTY");
    Image trueV     = getImage("LY_BOOLEAN_CHECKED");
    Image falseV    = getImage("LY_BOOLEAN_UNCHECKED");
    String labelEmpty = translate(_booleanView.getLabelEmpty());
    String labelChecked = translate(_booleanView.getLabelChecked());
    String labelUnchecked = translate(_booleanView.getLabelUnchecked());
    Font   font     = getFont("LY_DEFAULT_FONT");

    setImages(back, hoover, empty, falseV, trueV);
    setLabels(labelEmpty, labelChecked, labelUnchecked);
    _comp.setFont(font);

    // The parent view must be a LyFormField, otherwise a ClassCastException is thrown.
    LyFormField parentFormField = (LyFormField)_booleanView.getParent();
    setOptional(parentFormField.isOptional());
    getBooleanManager().addActionListener(this);

    // Initial value taken from the view status
    switch( _booleanView.getStatus()) {
    case CHECKED:
    	setValue(Boolean.TRUE);
    	break;
    case UNCHECKED:
    	setValue(Boolean.FALSE);
    	break;
    case EMPTY:
    	setValue(null);
    	break;
	}
    
    LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
    keyHandler.setNotifyValidate(false);
    _comp.addKeyListener(keyHandler);
  	
  }

  /**
   * Enable or disable checkbox edition.
   */
  public void setEditable(boolean status)
  {
    _isEditable = status;
    // The component is enabled only while it is both editable and enabled. Either flag alone can
    // disable it.
    _comp.setEnabled(_isEditable && _isEnable);
  }

  /**
   * Enable/disable this component
   */
  public void setEnabled(boolean status)
  {
    _isEnable = status;
    _comp.setEnabled(_isEditable && _isEnable);
  }

  /**
   * Sets the value of a field.
   * @param status field status : it can be EMPTY, CHECKED or UNCHECKED
   */
  public void setStatus(LyBoolean.Status status)
  {
	  
	  if (status == LyBoolean.Status.EMPTY) {
		  setValue(null);
	  } else if (status == LyBoolean.Status.CHECKED) {
		  setValue(Boolean.TRUE);
	  } else if (status == LyBoolean.Status.UNCHECKED) {
		  setValue(Boolean.FALSE);
	  }

  }

  /**
   * Compute the new value of the field and returns it.
   * @return the new value of the field
   */
  public Boolean computeBooleanValue()
  {
	 Boolean value = this.getBooleanValue();
	 boolean not = this._booleanView.isNot();
     
	 if( value == null) {
		 return null;
	 }
	 
	 if( value) {
		 return not ? Boolean.FALSE : value;
	 } else {
		 return not ? Boolean.TRUE : value;
	 }
	  
  }

  /**
   * @return the value of the boolean as a string
   */
  public String getValue()
  {
	  // Reports the stored status rather than the panel value. With isNot set, the two are
	  // opposite.
	  return _booleanView.getStatus().toString();
  }
  
  /**
   * Sets the value of a field.
   * @param value field Value
   */
  public void setValue(Boolean value)
  {
	  
	  boolean not = this._booleanView.isNot();
	  Boolean result = null;
	  LyBoolean.Status status = LyBoolean.Status.EMPTY;
	    
	  if( value == null) {
		  setBooleanValue( null);
		  
	  } else if( value) {
		  result = not ? Boolean.FALSE : value;
		  status = LyBoolean.Status.CHECKED;
		  
	  } else {
		  result = not ? Boolean.TRUE : value;
		  status = LyBoolean.Status.UNCHECKED;
	  }
	  
	  this._booleanView.setStatus( status);
	  setBooleanValue(result);
  }

  /**
   * Process the action event received.
   * @param e the action event received
   * Note : a LyActionEvent is triggered when the button is activated.
   */
  public void actionPerformed( ActionEvent e) {

       
       // The panel value goes through isNot here and again in setValue, so the panel keeps what
       // the user chose while the status follows the computed value. For example, with isNot,
       // choosing true gives val false, status UNCHECKED and a panel value still true.
       Boolean val = this.computeBooleanValue();
       String value = (val == null ? null : val.toString());
       // The event carries "true", "false" or null as its value.
       LyActionEvent event = new LyActionEvent( this, null, value, 2);
       this.setValue(val);


	  if( _actionTransmitter != null)
		  _actionTransmitter.processActionEvent(event);
       
  }
  
  
  /**
   * Returns the field component.
   * @return the component
   *
   * @invariant getComponent() != null
   */
  @Override
  public Component getComponent()
  {
    return _comp;
  }


  /**
   * Set the background color of this component.
   *
   * @param color the color given to the background of this component
   */
  protected void setBackground(Color color)
  {
    _comp.setBackground(color);
  }
  
 /**
  * Static field storing version information 
  */
  public static final String __VERSION = "$Id: LySwingBoolean.java 29256 2011-01-19 08:45:17Z jdoe $";

  /*
   * Fields
   */
  protected LyBoolean    _booleanView;
  protected Component    _comp;
  protected boolean      _isEditable;
  protected boolean      _isEnable;
}
