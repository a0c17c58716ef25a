package leon.view.win.swing;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyPopupMenu;
import leon.view.LyPopupMenuBase;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalPopupMenu;
import leon.view.win.swing.component.LyJPopupMenu;

/**
 * Pop up menu item for Swing.
 */
public class LySwingPopupMenu extends LySwingObject implements LyGraphicalPopupMenu, LyActionListener, LyEventTransmitter
{
   /** Version identifier */
   public static final String __VERSION = "$Id: LySwingPopupMenu.java 33062 2011-11-04 08:36:25Z user3 $";

   /** Component data */
   protected LyPopupMenu _popupMenu;

   /** menu **/
   protected Object _menuComp;

   /** Triggers on action events */
   protected LyActionTransmitter _actionTransmitter;

   /** Constructor
    *
    * @param popupMenu  Leon menu
    */
   public LySwingPopupMenu(LyPopupMenu popupMenu)
   {
      super(popupMenu);
      _popupMenu = popupMenu;
      // The Swing menu must exist before setContent() adds children into it.
      initialize();
      setContent();
   }


   /** Creates the menu itself
    */
   public void initialize()
   {
     _menuComp = createPopupMenu();
   }

   /** Creates the child widgets according to the content of the menu.
     * Warning: it can be overloaded by derived classes
     */
   public void setContent()
   {
      // Create the widgets
      int n = _popupMenu.getComponentCount();
      for(int i = 0; i < n; i++)
      {
         LyComponent comp = _popupMenu.getComponent(i);
         // In the light style, an enabled item shows no text: its text is moved into its tooltip
         // first.
         if ((_popupMenu.getStyle() == LyPopupMenuBase.Style.LIGHT) && (comp instanceof LyItem) && ((LyItem)comp).isEnabled()) {
           LyItem item = (LyItem)comp;
           LySwingItem internal = (LySwingItem)item.getInternalView();
           if (internal != null) {
             JMenuItem menuItem = ((JMenuItem)internal.getItem());
             menuItem.setToolTipText(menuItem.getText());
             menuItem.setText(null);
             addItem(menuItem);
             // register the actions to the action transmitter
             LyActionTransmitter transmitter = internal.getActionTransmitter();
             transmitter.addActionListener(this);
           }
         }
         // Null children and children with the separator id become separators.
         if (comp != null && !(LyComponent.SEP_ID.equals(comp.getId()))) {
           if (comp instanceof LyItem) {
             LyItem item = (LyItem)comp;
             LySwingItem internal = (LySwingItem)item.getInternalView();
             // Children whose internal view is null are skipped without a separator.
             if (internal != null) {
               addItem(internal.getItem());
               // register the actions to the action transmitter
               LyActionTransmitter transmitter = internal.getActionTransmitter();
               transmitter.addActionListener(this);
             }  
           }
           else if (comp instanceof LyMenu) {
             LyMenu menu = (LyMenu)comp;
             LySwingMenu internal = (LySwingMenu)menu.getInternalView();
             if (internal != null) {
               addMenu(internal.getMenu());
               // register the actions to the action transmitter
               LyActionTransmitter transmitter = internal.getActionTransmitter();
               transmitter.addActionListener(this);
             }  
           }
         }
         else {
           addSeparator();
         }
      }

   }

   /**
    * Creation of the graphic object itself
    * @return Empty graphic popup menu associated with _popupMenu
    */
   public Object createPopupMenu()
   {
      // The light flag given to the Swing menu follows the style of the Leon menu.
      return new LyJPopupMenu(_popupMenu.getEnvironment(), 
                                 (_popupMenu.getStyle() == LyPopupMenuBase.Style.LIGHT));
   }

   /** Set the enabled status of the menu
    * @param enabled   enabled status
    */
   @Override
   public void setEnabled(boolean enabled)
   {
     ((JPopupMenu)_menuComp).setEnabled(enabled);
   }


   /** Add an item to the menu.
    * @param item  Created graphic item
    */
   public void addItem(Object item)
   {
     ((JPopupMenu)_menuComp).add(((JMenuItem)item));
   }


   /** Add a sub menu to the menu.
    * @param menu  Created graphic menu
    */
   public void addMenu(Object menu)
   {
     ((JPopupMenu)_menuComp).add(((JMenuItem)menu));
   }


   /** Add a separator to the menu.
    */
   public void addSeparator()
   {
     ((JPopupMenu)_menuComp).addSeparator();
   }

   /** Add a separator to the menu.
    * @param pos Position of the separator
    */
   public void insertSeparator(int pos)
   {
     ((JPopupMenu)_menuComp).insert(new JPopupMenu.Separator(), pos);
   }


   /** How the graphic object is displayed: a popup menu
    *
    * @return  Swing virtual component of a popup menu
    */
   public Object getMenu()
   {
     return _menuComp;
   }

   /*======================================================================
    * LyActionListener interface realization
    *====================================================================== */
   /** Capture of action events.
    * Transmit them to child containers.
    *
    * @param actionEvent  Mouse or keyboard event
    */
   @Override
   public void actionPerformed(LyActionEvent actionEvent)
   {
      // check for commands
      if(_popupMenu.getController() != null)
      {
         // Build and send the demand
         LyActionDemand demand = new LyActionDemand(1, actionEvent.getSourceId());
         // With a controller, the event becomes a demand for the controller and is consumed. It is
         // still passed to this menu's own transmitter below.
         processDemand(demand);
         // consume the action event (we do not pass it up in the hierarchy)
         actionEvent.consume();
      }
      
      if(_actionTransmitter != null)
         _actionTransmitter.processActionEvent(actionEvent);
   }


   /** Obtain the action tranmistter or create it.
     *
     * @return action transmitter data member
     */
   @Override
   public LyActionTransmitter getActionTransmitter()
   {
      // The transmitter is created on first request, so the null check in actionPerformed() only
      // matters until someone asks for it.
      if(_actionTransmitter == null)
         _actionTransmitter = new LySimpleActionTransmitter();
      return _actionTransmitter;
   }


   /** Get the selection transmitter.
     *
     * @return null
     */
   @Override
   public LySelectionTransmitter getSelectionTransmitter()
   {
      return null;
   }

   @Override
   public void addComponent (LyComponent component, int pos) {
     // A null component stands for a separator. A negative position appends; any other value
     // inserts at that index. Components other than items or menus are ignored.
     if (component == null) {
       if (pos<0)
         addSeparator();
       else
         insertSeparator(pos);
     }
     else if (component instanceof LyItem) {
       LySwingItem internal = (LySwingItem)(((LyItem)component).getInternalView());
       // add the item in the given position
       if (pos<0) // add to the end
         addItem(internal.getItem());
       else
         insertItem(internal.getItem(), pos);
     }
     else if (component instanceof LyMenu) {
       LySwingMenu internal = (LySwingMenu)(((LyMenu)component).getInternalView());
       // add the submenu in the given position
       if (pos<0) // add to the end
         addMenu(internal.getMenu());
       else
         insertMenu(internal.getMenu(), pos);
     }       
   }

   /**
    * Unlike addMenu(), this accepts only a JMenu.
    */
   public void insertMenu(Object menu, int pos) {
     ((JPopupMenu)_menuComp).insert(((JMenu)menu),pos);
   }

   public void insertItem(Object item, int pos) {
     ((JPopupMenu)_menuComp).insert(((JMenuItem)item),pos);
   }

   @Override
   public void removeComponent (LyComponent component) {
     // Separators cannot be removed this way. A null component is ignored, as are components other
     // than items or menus.
     if (component == null) {
       return;
     }
     if (component instanceof LyItem) {
       LySwingItem internal = (LySwingItem)(((LyItem)component).getInternalView());
       this.removeItem(internal.getItem());      
     }
     else if (component instanceof LyMenu) {
       LySwingMenu internal = (LySwingMenu)(((LyMenu)component).getInternalView());
       this.removeMenu(internal.getMenu());      
     }
   }

   public void removeItem(Object item) {
     ((JPopupMenu)_menuComp).remove(((JMenuItem)item));
   }

   public void removeMenu(Object menu) {
     ((JPopupMenu)_menuComp).remove(((JMenu)menu));
   }  
}
