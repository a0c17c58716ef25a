/*
 * Turns key events on a form into LyActionEvents for an LyActionTransmitter. On key release, Enter
 * and Escape send events whose source ids are DEMAND_VALIDATE and DEMAND_CANCEL, and Tab sends a
 * focus-move event carrying the current value from the optional LyGetValueInterface. On key press,
 * Tab inside an LyJTableComponent with editable cells goes to the table's editNextCell instead.
 * The notify flags, changed through the setters, choose which keys are handled; with tab
 * notification off, only Ctrl+Tab or Shift+Tab still produce focus events on release.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.win.swing.component.LyJTableComponent;

public class LySwingFormKeyHandler extends KeyAdapter
{ public static final String __VERSION = "$Id: LySwingFormKeyHandler.java 28422 2010-11-03 12:03:38Z devuser $";
  public static String DEMAND_VALIDATE = "_validate".intern();
  public static String DEMAND_APPLY    = "_apply".intern();
  public static String DEMAND_CANCEL   = "_close".intern();

  protected LyActionTransmitter _actionTransmitter;
  protected boolean _notifyValidate;
  protected boolean _notifyCancel;
  protected boolean _notifyTab;
  protected LyGetValueInterface _valueInterface;
  /**
   * When true, Ctrl+Tab produces no focus event while tab notification is on.
   */
  protected boolean _ignoreTabWithCtrl; 

  public LySwingFormKeyHandler(LyActionTransmitter actionTransmitter)
  { this(actionTransmitter,null); }

  public LySwingFormKeyHandler
    (LyActionTransmitter actionTransmitter, LyGetValueInterface valueInterface)
  {
    // All three notifications start enabled and Ctrl+Tab is not ignored; a null value interface
    // makes focus events carry a null value.
    _actionTransmitter = actionTransmitter;
    _notifyValidate = true;
    _notifyCancel = true;
    _notifyTab = true;
    _valueInterface = valueInterface;
    _ignoreTabWithCtrl = false;
  }

  public void keyReleased(KeyEvent e)
  {
    // The branches are tested in order and only one runs, so a key whose notification is off falls
    // through; Tab with _notifyTab false can only reach the last branch.
    if (_notifyValidate && e.getKeyCode() == KeyEvent.VK_ENTER)
    { actionPerformed(DEMAND_VALIDATE); }

    else if (_notifyCancel && e.getKeyCode() == KeyEvent.VK_ESCAPE)
    { actionPerformed(DEMAND_CANCEL); }

    else if (_notifyTab && e.getKeyCode() == KeyEvent.VK_TAB)
    {
      // Plain Tab always passes this test; Ctrl+Tab passes unless setIgnoreCtrlTab(true) was
      // called.
      if (_actionTransmitter != null && 
          (! e.isControlDown() || ! _ignoreTabWithCtrl))
      {
        // 17: focus previous (shift-tab), 16: focus next
        short type = (e.isShiftDown()) ? (short) 17 : (short) 16;
        LyActionEvent evt = new LyActionEvent
          (this,null,(_valueInterface != null) ? _valueInterface.getValue() : null,
           type);
        _actionTransmitter.processActionEvent(evt);
      }
    }
    else if (! _notifyTab && e.getKeyCode() == KeyEvent.VK_TAB && 
             (e.isControlDown() || e.isShiftDown()) && 
             _actionTransmitter != null)
    {
      short type = (e.isShiftDown()) ? (short) 17 : (short) 16;
      LyActionEvent evt = new LyActionEvent
        (this,null,(_valueInterface != null) ? _valueInterface.getValue() : null,
         type);
      _actionTransmitter.processActionEvent(evt);
    }
  }
  public void keyPressed(KeyEvent e) 
  { if (e.getKeyCode() == KeyEvent.VK_TAB && _actionTransmitter != null)
    {
      // If we're editing a table cell, the table is still responsible
      // of moving the editor to the next cell.

      boolean generateAction = true;

      Component comp = e.getComponent();
      Container parent;
      // Walks up the container chain to the nearest LyJTableComponent ancestor; parent ends null
      // if there is none.
      for (parent = comp.getParent(); 
           parent != null && ! (parent instanceof LyJTableComponent); 
           parent = parent.getParent())
      { }
      if (parent instanceof LyJTableComponent)
      {
        LyJTableComponent table = (LyJTableComponent) parent;
        // Only a table with editable cells stops the action. Tab is then handed to the table's
        // editNextCell.
        if (table.hasEditableCells())
        { generateAction = false; }
      }

      // Outside an editable table, Shift+Tab is consumed here, leaving the focus move to the event
      // sent on release.
      if (generateAction && e.isShiftDown())
      { e.consume(); }
      else if (_notifyTab && ! generateAction)
      { ((LyJTableComponent)parent).editNextCell(! e.isShiftDown()); }
      else if (! _notifyTab && ! generateAction && e.isControlDown())
      { ((LyJTableComponent)parent).editNextCell(! e.isShiftDown()); }

      // With tab notification off, Ctrl+Tab is consumed whether or not a table handled it.
      if (! _notifyTab && e.isControlDown())
      { e.consume(); }
    }
  }

  /**
   * Sends an event that carries only the demand id; without a transmitter nothing happens.
   */
  public void actionPerformed(String id)
  { if (_actionTransmitter != null)
    { LyActionEvent evt = new LyActionEvent(this);
      evt.setSourceId(id);
      _actionTransmitter.processActionEvent(evt);
    }
  }

  // accessors 

  public void setNotifyValidate(boolean status)
  { _notifyValidate = status; }
  public void setNotifyCancel(boolean status)
  { _notifyCancel = status; }
  public void setNotifyTab(boolean status)
  { _notifyTab = status; }
  public void setIgnoreCtrlTab(boolean status)
  { _ignoreTabWithCtrl = status; }
}
