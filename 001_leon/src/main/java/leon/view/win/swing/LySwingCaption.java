/*
 * Builds the Swing view of a form field's caption: a multi-line label, or a checkbox when the
 * parent form field is a checkbox field. The constructor runs setContent once, which builds the
 * label text and creates the component. getComponent returns either that component or, when the
 * field has a tip and the LY_DISPLAY_TIP_ICON resource is set, a panel holding the tip view, a
 * spacer and the label; the panel is built on the first call and then reused. Checkbox toggles and
 * right-clicks are turned into LyActionEvent objects and sent through the action transmitter of
 * the form field's internal view.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import leon.misc.LyEnvironment;
import leon.view.LyCaption;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LyTip;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalCaption;
import leon.view.win.swing.component.LyJMultiLineLabel;

/**
 * Even if it is not checked in the checkbox specific code, the view 
 * (LyFormField maybe) must not permit check operations of the checkbox if
 * the caption is disabled.
 */
public class LySwingCaption extends LySwingObject
  implements LySwingComponent, LyGraphicalCaption, ItemListener, MouseListener
{
  /**
   * Static field storing version information 
   */
  public static final String __VERSION = "$Id: LySwingCaption.java 34954 2012-03-22 13:54:06Z jdoe $";
  
  /**
   * Read each time createCaption runs and passed as both border arguments of the label, so
   * changing it affects only labels created afterwards.
   */
  public int LABEL_BORDER = 3;
  
  /**
   * Both prefixes are joined with the form field id to form the source id of forwarded events, so
   * a receiver can tell a checkbox toggle from a caption click on the same field.
   */
  private static final String CHECKBOX_SOURCE_ID = "_checkbox_";
  private static final String CAPTION_SOURCE_ID = "_caption_";

  /**
   * _labelComp the swing component of the caption.
   */
  protected Component _labelComp;
  /**
   * _caption the lysis object.
   */
  protected LyCaption _caption;
  
  /**
   * _tippedCaptionPanel the border panel for tipped caption.
   */
  protected Container _tippedCaptionPanel;
  
  public LySwingCaption(LyCaption caption)
  {
    super(caption);
    _caption = caption;
    _tippedCaptionPanel = null;
    // Must run after _caption is assigned, because setContent reads it to build the label and to
    // find the parent form field.
    setContent();
  }

  public Component createCaption(String label)
  {
	short align = 2;

	LyConstraint constraint = _caption.getConstraint();
	
	// Alignment 2 is kept when there is no constraint or no CENTER/LEFT alignment
	if( constraint == null) {
		align = 2;
	} else if( constraint.getHAlign() == LyConstraintBase.HAlign.CENTER) {
		align = 1;
	} else if( constraint.getHAlign() == LyConstraintBase.HAlign.LEFT) {
		align = 0;
	}
	  
	LyJMultiLineLabel caption =  new LyJMultiLineLabel(label, -1, LABEL_BORDER, LABEL_BORDER, align);
	
	LyEnvironment env = _caption.getEnvironment();
	boolean displayTipIcon = env.testResource("LY_DISPLAY_TIP_ICON");
	
    LyFormField formField = (LyFormField)_caption.getParent();
    LyTip tip = formField.getTip();

    // The tooltip is used only when the tip icon is not displayed; with the icon, getComponent
    // shows the tip's own view beside the label instead.
    if ( (!displayTipIcon) && (tip != null) )
    {
    	caption.setToolTipText(translate(tip.getLabel()));
    	caption.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    caption.setOpaque(false);
    
    return caption;
  }

  public Component createCheckCaption(String label,boolean checked)
  {
	JCheckBox caption =  new JCheckBox(label, checked);
    LyFormField formField = (LyFormField)_caption.getParent();
    caption.setOpaque(false);
    
    // The shown selection comes from the form field's checked state, applied after construction,
    // so it replaces the checked argument.
    caption.setSelected(formField.isChecked());

    return caption;
  }
  
  public Container createPanelForTippedCaption()
  {
	short align = FlowLayout.RIGHT;
	LyConstraint constraint = _caption.getConstraint();
	
	// Right alignment is kept when there is no constraint or no CENTER/LEFT alignment
	if( constraint == null) {
		align = FlowLayout.RIGHT;
	} else if( constraint.getHAlign() == LyConstraintBase.HAlign.CENTER) {
		align = FlowLayout.CENTER;
	} else if( constraint.getHAlign() == LyConstraintBase.HAlign.LEFT) {
		align = FlowLayout.LEFT;
	}
	  
	// Zero gaps keep the tip view, spacer and label side by side with no extra space between them.
	JPanel result = new JPanel(new FlowLayout(align, 0, 0));
	result.setOpaque(false);
	
	return result;
  }

  public Component getTipCaptionBlank()
  {
	// The panel stays empty, so its size comes only from its layout gaps, which gives a small
	// space between the tip view and the label.
	JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	result.setOpaque(false);
	return result;
  }
  
  public void setLabel(String label) {
	  if (_labelComp != null) {
		  ((LyJMultiLineLabel)_labelComp).setLabel(label);
		  // Revalidating the parent makes the layout account for the new text size; this is
		  // skipped while the label is not yet in a container.
		  if (_labelComp.getParent() != null) {
			  _labelComp.invalidate();
			  ((JComponent)_labelComp.getParent()).revalidate();
		  }
	  }
  }
  
  public void setEnabled(boolean status)
  {
    LyFormField formField = (LyFormField)_caption.getParent();
    // Only a checkbox caption follows the enabled state; a plain label keeps its current look.
    if (formField.isCheckBox())
    {
      _labelComp.setEnabled(status);
    }
  }
  
  public void setContent()
  {
    LyFormField formField = (LyFormField)_caption.getParent();
    String label = _caption.getLabel();

    // gestion des caption vides = pas d'ajout système de :
    if( (label != null) && (label.length() > 0)) {
        // Example: a label on a required field with the colon flag becomes its trimmed translation
        // followed by the LY_CAPTION_ASTERISK string and then the LY_CAPTION_COLON string; a
        // translation that is blank after trimming gets neither suffix.
        label = translate(label);
        if (label != null)
        {
            label = label.trim();
            if (label.length() > 0)
            {
              if(!formField.isOptional()) {
                label += getString("LY_CAPTION_ASTERISK", "");
              }
              if (_caption.isColon()) {
                label += getString("LY_CAPTION_COLON", "");
              }
            }
        }
        else
        {
          // A null translation gives an empty caption rather than a null label.
          label = "";
        }
    } else {
        label = "";
    }
	
    boolean checkbox = formField.isCheckBox();

    if (!checkbox)
    {
      _labelComp = createCaption(label);
    }
    else
    {
      _labelComp = createCheckCaption(label, formField.isEnabled());
      // Assertion : if checkbox is true then _labelComp instanceof JCheckBox
      if (_labelComp instanceof ItemSelectable)
      {
        ((ItemSelectable)_labelComp).addItemListener(this);
      }
    }
    // The mouse listener is added for both kinds of caption, so a right-click is reported on a
    // plain label and on a checkbox alike.
    _labelComp.addMouseListener(this);
    if (_labelComp instanceof LyJMultiLineLabel) {
    	Font f = getFont("LY_DEFAULT_BOLD_FONT");
		((LyJMultiLineLabel)_labelComp).setBigFont(f);
    }
  }

  public Component getCaptionLabel()
  {
	return _labelComp;
  }
  
  
  
  
  /**
   * Returns the Swing component corresponding to the Lysis object
   *
   * @return the corresponding java.awt.Component object
   */
  @Override
  public java.awt.Component getComponent()
  {
    LyFormField formField = (LyFormField)_caption.getParent();
    LyTip tip = formField.getTip();
	LyEnvironment env = formField.getEnvironment();

	boolean displayTipIcon = env.testResource("LY_DISPLAY_TIP_ICON");
		
	if ((tip != null) && displayTipIcon)
	{
		  
		// The panel is created only once and kept, so later calls return the same panel even if
		// the tip or the resource changes afterwards.
		if(_tippedCaptionPanel!=null)
		{
			return _tippedCaptionPanel;
		}
		else
		{
			_tippedCaptionPanel = createPanelForTippedCaption();
			 
			_tippedCaptionPanel.setBackground(getColor("LY_DEFAULT_COLOR"));
			  
		    LySwingComponent internal = (LySwingComponent)tip.getInternalView();
		    
		    _tippedCaptionPanel.add(internal.getComponent());
		  
		    Component blank = getTipCaptionBlank();
		    blank.setBackground(getColor("LY_DEFAULT_COLOR"));
		    _tippedCaptionPanel.add(blank);
		  
		    // Adding the label to the panel makes the panel its parent, which is why the panel,
		    // not the bare label, is returned from here on.
		    _tippedCaptionPanel.add(_labelComp);
		    	  
			return _tippedCaptionPanel ;
		}
		  
	}
	else
	{
		return _labelComp;
	}
				
  }

  /**
   * Public interface implementation java.awt.event.ItemListener
   *
   * @param e the received ItemEvent
   */
  public void itemStateChanged(ItemEvent e)
  {    
    // A disabled caption returns before the form field is changed, so its checked state and any
    // listeners stay as they were.
    if (!_caption.isEnabled())
    {
      return;
    }
    LyFormField formField = (LyFormField)_caption.getParent();
    LySwingComponent internal = (LySwingComponent)formField.getInternalView();
    JCheckBox checkbox = (JCheckBox)e.getSource();
    // The form field's checked state is set before the event is sent, so receivers already see the
    // new state.
    formField.setChecked(checkbox.isSelected());

    if (internal instanceof LyEventTransmitter)
    {
      LyActionTransmitter actionTransmitter = ((LyEventTransmitter)internal).getActionTransmitter();
      LyActionEvent       actionEvent       = new LyActionEvent(this, null, null, 2);
      actionEvent.setSourceId(CHECKBOX_SOURCE_ID+formField.getId());
      actionTransmitter.processActionEvent(actionEvent);
    }
  }

  /**
   * Public interface implementation java.awt.event.MouseListener
   * To list java.awt.event.MouseListener methods.
   */
  public void mouseClicked(MouseEvent e)
  {
    if (!_caption.isEnabled())
    {
      return;
    }
    LyFormField formField = (LyFormField)_caption.getParent();
    LySwingComponent internal = (LySwingComponent)formField.getInternalView();
    // Only right-button clicks are forwarded, and only when the internal view can transmit events.
    if (internal instanceof LyEventTransmitter && (e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0)
    {
      LyActionTransmitter actionTransmitter = ((LyEventTransmitter)internal).getActionTransmitter();
      LyActionEvent       actionEvent       = new LyActionEvent(this, null, null, 201);
      Point componentPosition = _labelComp.getLocationOnScreen();
      // The click point is relative to the label, so the label's screen position is added to it: a
      // click at (5, 8) on a label at (100, 200) on screen sends {105, 208}.
      actionEvent.setParameter(new int[] {e.getPoint().x+componentPosition.x, e.getPoint().y+componentPosition.y});
      actionEvent.setSourceId(CAPTION_SOURCE_ID+formField.getId());
      actionTransmitter.processActionEvent(actionEvent);
    }
  }

  /**
   * The remaining MouseListener methods are required by the interface and do nothing here.
   */
  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

}
