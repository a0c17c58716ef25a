/*
 * Wraps a menu item model in a Swing JMenuItem, or in a JCheckBoxMenuItem when the model is a
 * check box, and relays user activation back to the model's side. The constructor creates the
 * Swing item and attaches itself as listener: an item listener for check boxes, an action listener
 * otherwise. It then copies the label, enabled state, shortcut, icon and mnemonic. A click becomes
 * an LyActionDemand when the model has a controller, otherwise an LyActionEvent through a lazily
 * created transmitter, and nothing when neither exists.
 */
package leon.view.win.swing;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import leon.misc.LyEnvironment;
import leon.view.LyItem;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalItem;

public class LySwingItem
		extends LySwingObject
		implements LyGraphicalItem, ActionListener,
		ItemListener, LyEventTransmitter
{

	public final static String __VERSION =
      "$Id: LySwingItem.java 30546 2011-04-15 07:18:03Z user2 $";

  protected LyItem                _item;
  protected Object                _itemComp;
  /**
   * Stays null until getActionTransmitter is first called.
   */
  protected LyActionTransmitter   _actionTransmitter;



  public LySwingItem(LyItem item)
  {
    super(item);
    _item = item;
    initialize();
    setContent();
  }


  public void initialize()
  {
    boolean isCheckBox = _item.isCheckBox();
    _itemComp = createItem(isCheckBox);
    registerListeners();
  }


  public void setContent()
  {
		LyEnvironment environment     = getEnvironment();
    String label                  = translate(_item.getLabel());
    String shortcut               = translate(_item.getShortcut());
    // The mnemonic is looked up from the raw label, before translation and before a dialog item
    // gets its "..." suffix; for example, a dialog item labelled Open is shown as Open...
    Character mnemonic            = environment.getMnemonic(_item.getLabel());

    // ajout automatique des "..." en fin d'item
    if (_item.isDialog() && (label != null) && (!label.endsWith("...")))
      label += "...";

    // setups
    setLabel(label);
    setEnabled(_item.isEnabled());
    setShortCut(shortcut);
    setImage(_item.getImage());
    // A null mnemonic leaves the Swing default untouched.
    if (mnemonic != null)
      setMnemonic(mnemonic.charValue());
  }


  /**
   * Both branches yield a JMenuItem subclass, which every later cast relies on. The check box
   * starts in the model's checked state.
   */
  public Object createItem(boolean isCheckBox)
  {
    Object itemComp;
    
    if (isCheckBox)
    {
      itemComp = new JCheckBoxMenuItem("");
     ((JCheckBoxMenuItem) itemComp).setState(_item.isChecked());
		}
    else itemComp = new JMenuItem("");

    // police de caractere de menu
    Font font = getFont("LY_MENU_FONT");
    ((JMenuItem) itemComp).setFont(font);
    ((JMenuItem) itemComp).enableInputMethods(false);

    return itemComp;
  }


  public Object getItem()
  {
    return _itemComp;
  }



  // ------------------------------------------------------------
  //                    Interface ItemListener
  // ------------------------------------------------------------
    


  public void itemStateChanged(ItemEvent event)
  {
    // on set le flag checked a partir du component swing
    boolean checked = (event.getStateChange() == ItemEvent.SELECTED);
    // The model is updated before anything is sent, so receivers see the new state.
    _item.setChecked(checked);
    
    // envoi d'un evenement
    if (_item.getController() != null)
    {
      // Uses the same two-way dispatch as actionPerformed, where a controller takes priority over
      // the transmitter.
      LyActionDemand demand = new LyActionDemand(1,
																																						 _item.getId());
      processDemand(demand);
    }
    else if (_actionTransmitter != null)
    {
      LyActionEvent actionEvent = new LyActionEvent(event.getSource());
      actionEvent.setSourceId(_item.getId());
      _actionTransmitter.processActionEvent(actionEvent);
    }

  }


  /**
   * Check boxes get only an item listener, so a check-box click is dispatched once, through
   * itemStateChanged, and not also through actionPerformed.
   */
  public void registerListeners()
  {
    if (_itemComp instanceof JCheckBoxMenuItem)
      ((JCheckBoxMenuItem) _itemComp).addItemListener(this);
    else if (_itemComp instanceof JMenuItem)
      ((JMenuItem) _itemComp).addActionListener(this);
  }


  /**
   * A single character becomes control plus that key: 's' gives "control pressed S" and ' ' gives
   * "control pressed SPACE". Strings of two or three characters starting with F, and "SHIFT+F"
   * plus one or two characters, map to KeyEvent VK_ constants by reflection, and "DEL" maps to
   * Delete. Any other form, and null or empty, sets nothing.
   */
  public void setShortCut(String shortcut)
  {
    if (shortcut == null || shortcut.length() == 0)
      return;

    String result = null;
    
    KeyStroke menushortcut = null;
    if (shortcut.length() == 1)
    {
      result = shortcut.toUpperCase();
      if (result.equals(" "))
        result = "SPACE";
      result = "control pressed " + result;
      result = result.trim();
      menushortcut = KeyStroke.getKeyStroke(result);
	  } 
    else if (shortcut.startsWith("F") &&
             (shortcut.length() == 2 || shortcut.length() == 3))
    {
      try
      {
				// Reflection reads the public static VK_ field, so "F5" gives VK_F5. A name with
				// no such field, such as "FX", throws and is only logged.
				Field field =
        KeyEvent.class.getField("VK_" + shortcut);
        Integer key = (Integer)field.get(null);
        menushortcut = KeyStroke.getKeyStroke(key.intValue(), 0);
      }
      catch (Exception e)
      {
        _item.getEnvironment().logWarning("[LySwingItem] Invalid shortcut : " + shortcut);
      }
    }
    else if (shortcut.startsWith("SHIFT+F") &&
             (shortcut.length() == "SHIFT+F".length() + 1 ||
              shortcut.length() == "SHIFT+F".length() + 2))
    {
      try
      {
        // Cutting at length minus one keeps the F: "SHIFT+F5" gives substring(6) = "F5", so the
        // field looked up is VK_F5.
        String newShortcut = "VK_" + shortcut.substring("SHIFT+F"
                                                        .length() - 1); 
        Field field = KeyEvent.class.getField(newShortcut); 
        Integer key = (Integer)field.get(null);
        menushortcut = KeyStroke.getKeyStroke(key.intValue(), InputEvent.SHIFT_MASK);
      } 
      catch (Exception e)
      {
        _item.getEnvironment().logWarning("[LySwingItem] Invalid shortcut : " + shortcut);
      } 
    }
    else if (shortcut.equals("DEL"))
    {
      menushortcut = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    }

    // An unrecognised or invalid shortcut leaves any earlier accelerator in place.
    if (menushortcut != null)
      ((JMenuItem) _itemComp).setAccelerator(menushortcut);
  }


  public void setMnemonic(char mnemonic)
  {
    ((JMenuItem) _itemComp).setMnemonic(mnemonic);
  }


  public void setLabel(String label)
  {
    label = translate(label);
    ((JMenuItem) _itemComp).setText(label);
  }


  /**
   * Items that are not check boxes ignore this call.
   */
  public void setChecked(boolean checked)
  {
    if (_itemComp instanceof JCheckBoxMenuItem)
    {
      // pour eviter de relancer un itemStateChanged
      ((JCheckBoxMenuItem) _itemComp).removeItemListener(this);
      ((JCheckBoxMenuItem) _itemComp).setState(checked);
      ((JCheckBoxMenuItem) _itemComp).addItemListener(this);
    }
  }


  public void setEnabled(boolean enabled)
  {
    // The null check covers calls made before initialize has created the item.
    if (_itemComp != null)
      ((JMenuItem) _itemComp).setEnabled(enabled);
  }


  public void setImage(String image)
  {
    // The image is fetched by name from the environment and cast to an AWT Image; a null name
    // keeps the current icon.
    if (image != null)
    {
      Image img = (Image)getEnvironment().getImage(image);  
      Icon icon = new ImageIcon(img);
      ((JMenuItem) _itemComp).setIcon(icon);
    }
  }



  // ------------------------------------------------------------
  //                    Interface ActionListener
  // ------------------------------------------------------------


  public void actionPerformed(ActionEvent event)
  {
    if (_item.getController() != null)
    {
      LyActionDemand demand = new LyActionDemand(1,
																																						 _item.getId());
      processDemand(demand);
    }
    else if (_actionTransmitter != null)
    {
      LyActionEvent actionEvent = new LyActionEvent(event.getSource());
      actionEvent.setSourceId(_item.getId());
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }



  // ------------------------------------------------------------
  //                    Interface LyEventTransmitter
  // ------------------------------------------------------------


  public LyActionTransmitter getActionTransmitter()
  {
    // Created on first request; before that, activations without a controller are dropped.
    if (_actionTransmitter == null)
      _actionTransmitter = new LySimpleActionTransmitter();
    return _actionTransmitter;
  }


  public LySelectionTransmitter getSelectionTransmitter()
  {
    // Items never send selection events.
    return null;
  }

}
