/*
 * Renders a paged selection bar in Swing: a title showing which item is selected, six navigation
 * links and a fixed number of item slots that show a moving window of the bar's items. createPanel
 * builds every component once, setContent refills the slots and turns the links on or off from the
 * bar's start item and item count, and setIdle reruns setContent when the bar leaves the idle
 * state. Clicks on the links or slots come back through actionPerformed, which sends a demand
 * carrying the clicked component's id. An optional form field is added after the last link, and
 * its actions go to the parent area's view instead of this bar.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalSelectBar;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJHRefComponent;

public class LySwingSelectBar
extends LySwingPanel
implements LySwingComponent,
           LyGraphicalSelectBar,
           LyActionListener,
           LySetIdleInterface, LyIsIdleInterface
{
   public final static String __VERSION =
      "$Id: LySwingSelectBar.java 28422 2010-11-03 12:03:38Z jdoe $";

   protected LySelectBar _selectBar;
   /**
    * Root container built by createPanel and returned by getComponent.
    */
   protected Container _panel;

   /**
    * When true, content refreshes are held until setIdle(false) calls setContent again.
    */
   protected boolean _idle;

   protected LyJHRefComponent _title;
   /**
    * Six navigation links, by their client data: 0 first, 1 previous, 2 show previous, 3 show
    * next, 4 next, 5 last.
    */
   protected LyJHRefComponent[] _nav_tool;
   /**
    * One slot per visible item; the length is the bar's item count when createPanel ran, and
    * setContent indexes it from 0 up to that count.
    */
   protected LyJHRefComponent[] _select_item;

   /**
    * initialize must come before setContent, because setContent writes into the title, link and
    * slot components that createPanel builds.
    */
   public LySwingSelectBar(LySelectBar selectBar)
   {
      super(selectBar);
      _selectBar = selectBar;

      initialize();
      setContent();
   }

   /**
    * The background falls back to the default background colour and is left unchanged when neither
    * colour resource exists.
    */
   public void initialize()
   {
      /* LySelectBar Default behavior */
      _idle = false;

      _panel = createPanel();
      java.awt.Color col;
      col = getColor("LY_SELECTBAR_BACKGROUND");
      if (col == null)
         col = getColor("LY_DEFAULT_BACKGROUND");
      if (col != null)
         _panel.setBackground(col);
   }
   
   /**
    * Sets the title from the first selected item, fills each slot from the current window of
    * items, then enables or disables the links according to what lies before and after that
    * window.
    */
   public void setContent()
   {
      int i, n, first;

      n = _selectBar.getComponentCount();

      // Title
      first = -1;
      // The loop stops at the first selected item; if none is selected, first stays -1 and the
      // title gets "0".
      for (i = 0; i < n && first < 0; ++i)
      {
         LySelectItem item = (LySelectItem)_selectBar.getComponent(i);
         if (item != null && item.isSelected())
         {
            first = i;
         }
      }

      LyEnvironment te = getEnvironment();
      String str = te.getMessage("LY_PAGE_INDEX", Integer.toString(first + 1));
      setSelectBarTitle(str);

      // Items
      int f1;
      int f2;
      // The window runs from the start item up to, but not including, f2, capped at the component
      // count; for example 12 items, start 5 and 5 slots give f2 = 10, so slots 0..4 show items
      // 5..9.
      f1 = _selectBar.getStartItem();
      f2 = Math.min(_selectBar.getComponentCount(), f1 + _selectBar.getItemCount());
         
      n = _selectBar.getItemCount();

      // First and previous are clickable only when the window does not begin at item 0.
      if (f1 > 0)
      {
         enableNavTool(0, true);
         enableNavTool(1, true);
      }
      else
      {
         enableNavTool(0, false);
         enableNavTool(1, false);
      }
         
      for (i = 0; i < n; ++i)
      {
         // Slots past the end of the items are cleared and hidden; with 7 items, start 5 and 5
         // slots, only slots 0 and 1 are filled.
         if (f1 + i < f2)
         {
            LySelectItem item = (LySelectItem)_selectBar.getComponent(f1 + i);
            String label = (item == null) ? null:translate(item.getLabel());
            String tooltip = (item == null) ? null:translate(item.getTooltip());
            // A null item or one whose id is the SEP_ID constant is drawn as a separator image.
            updateSelectItem(i,
                             label,
                             tooltip,
                             (item == null) ? null:item.getId(),
                             (item == null) ? false:item.isSelected(),
                             true,
                             (item == null) || (item.getId() == LyComponent.SEP_ID));
         }
         else
            updateSelectItem(i, null, null, null, false, false, false);
      }
      
      // Next and last are clickable only when items remain after the window, as in the 12-item
      // example where f2 = 10.
      if (f2 < _selectBar.getComponentCount())
      {
         enableNavTool(4, true);
         enableNavTool(5, true);
      }
      else
      {
         enableNavTool(4, false);
         enableNavTool(5, false);
      }

      // Show previous and show next depend only on there being more than one item, not on the
      // window position.
      enableNavTool(2, (_selectBar.getComponentCount() > 1));
      enableNavTool(3, (_selectBar.getComponentCount() > 1));
         
      // Relayout is forced so that changed labels and borders take effect.
      _panel.invalidate();
      _panel.validate();
   }

   /**
    * Builds a bordered root panel with a 1x1 grid holding a GridBagLayout panel; the add calls use
    * default constraints, so their order sets the left-to-right order: title, links 0-2, item
    * slots, links 3-5, then the optional form field.
    */
   public Container createPanel()
   {
      LayoutManager rootLayout = new GridLayout(1, 1, 0, 0);
      LyJBorderPanel rootPanel = new LyJBorderPanel(LyAreaBase.Border.IN, 1);

      JPanel p = new JPanel();
      java.awt.GridBagLayout layout = new java.awt.GridBagLayout();

      rootPanel.add(p);

      rootPanel.setLayout(rootLayout);
      rootPanel.setThickness(1);
      rootPanel.setGap(1);
      p.setLayout(layout);
      p.setMinimumSize(new Dimension(10, 10));
      
      Font f = getFont("LY_SELECT_BAR");
      Font ts = getFont("LY_SELECT_BAR_TITLE");

      Image img1;
      Image img2;
      Image img3;

      // Title
      _title = createHRefComponent(null, null, ts,
                                   false,       // isVisited
                                   false,       // isSensitive
                                   (Object)"title",      // clientData
                                   java.awt.Color.black, // disableColor
                                   java.awt.Color.black, // color
                                   java.awt.Color.black, // highlight color
                                   java.awt.Color.black  // visited color

                                                    );

      p.add(_title);

      _nav_tool = new LyJHRefComponent[6];
      LyActionTransmitter transmitter;

      img1 = getImage("LY_PAGE_FIRST");
      img2 = getImage("LY_PAGE_PREVIOUS");
      img3 = getImage("LY_PAGE_SHOW_PREVIOUS");
      _nav_tool[0] = createHRefComponent(null, img1, f,
                                         false,                    // isVisited
                                         false,                    // isSensitive
                                         (Object)"_select_page_first",      // clientData
                                         null, null, null, null
                                                    );
      p.add(_nav_tool[0]);
      // Registering this bar as listener routes link clicks to actionPerformed; links without a
      // transmitter stay inert.
      transmitter = _nav_tool[0].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      _nav_tool[1] = createHRefComponent(null, img2, f,
                                         false,                    // isVisited
                                         false,                    // isSensitive
                                         (Object)"_select_page_previous",   // clientData
                                         null, null, null, null
                                                    );
      p.add(_nav_tool[1]);
      transmitter = _nav_tool[1].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      _nav_tool[2] = createHRefComponent(null, img3, f,
                                         false,                        // isVisited
                                         false,                        // isSensitive
                                         (Object)"_select_page_showprevious",   // clientData
                                         null, null, null, null
                                                    );
      p.add(_nav_tool[2]);
      transmitter = _nav_tool[2].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      /* Items */
      int f1;
      int f2;
      f1 = _selectBar.getStartItem();

      f2 = _selectBar.getItemCount();
         
      _select_item = new LyJHRefComponent[f2];

      java.awt.Color dcol = getColor("LY_HREF_DISABLE");
      java.awt.Color col = getColor("LY_HREF_COLOR");
      java.awt.Color hcol = getColor("LY_HREF_HIGHLIGHT");
      java.awt.Color vcol = getColor("LY_HREF_VISITED");

      for (int i = f1; i < f1 + f2; ++i)
      {
         // Item slots are sensitive and take the href colour resources; their label and user data
         // are set later by updateSelectItem.
         _select_item[i - f1] = createHRefComponent(null, null, f,
                                               false,     // isVisited
                                               true,      // isSensitive
                                               (Object)null,       // clientData
                                               dcol, col, hcol, vcol
                                                    );
         
         p.add(_select_item[i - f1]);
         transmitter = _select_item[i - f1].getActionTransmitter();
         if(transmitter != null)
            transmitter.addActionListener(this);
      }

      /* Nav tools */
      img1 = getImage("LY_PAGE_SHOW_NEXT");
      img2 = getImage("LY_PAGE_NEXT");
      img3 = getImage("LY_PAGE_LAST");

      _nav_tool[3] = createHRefComponent(null, img1, f,
                                         false,                     // isVisited
                                         false,                     // isSensitive
                                         (Object)"_select_page_shownext",    // clientData
                                         null, null, null, null
                                                    );
      transmitter = _nav_tool[3].getActionTransmitter();

      p.add(_nav_tool[3]);
      transmitter = _nav_tool[3].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      _nav_tool[4] = createHRefComponent(null, img2, f,
                                         false,                   // isVisited
                                         false,                   // isSensitive
                                         (Object)"_select_page_next",      // clientData
                                         null, null, null, null
                                                    );
            
      transmitter = _nav_tool[4].getActionTransmitter();

      p.add(_nav_tool[4]);
      transmitter = _nav_tool[4].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      _nav_tool[5] = createHRefComponent(null, img3, f,
                                         false,                  // isVisited
                                         false,                  // isSensitive
                                         (Object)"_select_page_last",     // clientData
                                         null, null, null, null
                                                    );
      transmitter = _nav_tool[5].getActionTransmitter();

      p.add(_nav_tool[5]);
      transmitter = _nav_tool[5].getActionTransmitter();
      if(transmitter != null)
         transmitter.addActionListener(this);

      LyFormField field = _selectBar.getFormField();
      if (field != null)
      {
         // Both casts assume the form field's view is a Swing form field and the bar's parent is
         // an area with a Swing view, or a ClassCastException is thrown.
         LySwingFormField sf = (LySwingFormField)field.getInternalView();
         JPanel jp = new JPanel(new BorderLayout());

         jp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
         jp.setOpaque(false);

         if (sf.getCaptionComponent() != null)
            jp.add(sf.getCaptionComponent(), "West");
         jp.add(sf.getFullComponent(), "Center");

         // The two-space label is a spacer between the last link and the form field panel.
         JLabel lb = new JLabel("  ");
         lb.setOpaque(false);
         p.add(lb);
         p.add(jp);

         LyArea parent = (LyArea)_selectBar.getParent();
         LySwingArea  swparent = (LySwingArea)parent.getInternalView();
         transmitter = sf.getActionTransmitter();
         // The form field's actions go to the parent area's view, not to this bar's
         // actionPerformed.
         transmitter.addActionListener(swparent);
      }
      
      return rootPanel;
   }

   public void setSelectBarTitle(String str)
   {
      _title.setLabel(str);
   }

   /**
    * Sensitive and idle are always set opposite, so a disabled link is also idle; idx must be
    * 0..5.
    */
   public void enableNavTool(int idx, boolean sensitive)
   {
      _nav_tool[idx].setSensitive(sensitive);
      _nav_tool[idx].setIdle(!sensitive);
      _nav_tool[idx].repaint();
   }

   /**
    * The sensitive argument receives the item's selected state: a selected item becomes
    * non-clickable, since it is already chosen. A hidden slot gets an idle state and no padding,
    * so it takes no space. The changes are made under the AWT tree lock so that a layout pass does
    * not see them half done.
    */
   public void updateSelectItem(int idx, String text, String tooltip,
				String name, boolean sensitive, boolean show, boolean sep)
   {
      synchronized (_select_item[idx].getTreeLock())
      {
	 _select_item[idx].setUserData(name);

	 // A slot is clickable only when it is not selected and has a label; for example an unselected
	 // "Page 3" is clickable, but a cleared slot with null text is not.
	 _select_item[idx].setSensitive(!sensitive && text != null);
	 _select_item[idx].setIdle(!show);
	 _select_item[idx].setLabel(text);

	 if (sep)
	 {
	    Image image = getImage("LY_VERTICAL_SEPARATOR");
	    _select_item[idx].setImage(image);
	 }
	 else
	    _select_item[idx].setImage(null);
	 // Shown slots get 5 pixels of padding on the left and right.
	 if (show)
	    _select_item[idx].setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	 else
	    _select_item[idx].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	 _select_item[idx].invalidate();
      }
   }

   public LyJHRefComponent createHRefComponent(String caption, Image image,
					       Font  font,
					       boolean isVisited, boolean isSensitive, Object clientData,
					       java.awt.Color disableColor,
					       java.awt.Color color,
					       java.awt.Color highlightColor,
					       java.awt.Color visitedColor)
   {
      LyJHRefComponent comp = new LyJHRefComponent(caption, image, font, isVisited, isSensitive, clientData);
      comp.setDisableColor(disableColor);
      comp.setDefaultColor(color);
      comp.setHighlightColor(highlightColor);
      comp.setVisitedColor(visitedColor);

      return comp;
   }

   public void setLabel(String label)
   {
   }

   public void setStartItem(int startItem)
   {
   }

   public void addComponent(LyComponent component, int pos)
   {
   }

   public void removeComponent(LyComponent component)
   {
   }

   /**
    * Uses the component's user data (the item id set by updateSelectItem) when there is any, and
    * otherwise the source's toString.
    */
   public String getSourceId(Object source)
   {
      if (source instanceof LyJHRefComponent && 
	  ((LyJHRefComponent)source).getUserData() != null)
	 return ((LyJHRefComponent)source).getUserData().toString();

      return source.toString();
   }

   /**
    * Events are ignored and left unconsumed when the bar has no controller; otherwise a demand of
    * type 1 with the source id is processed and the event consumed.
    */
   public void actionPerformed(LyActionEvent actionEvent)
   {
      if (_selectBar.getController() != null)
      {
	 String id = getSourceId(actionEvent.getSource());
	 LyActionDemand demand = new LyActionDemand(1, id);
	 processDemand(demand);
	 actionEvent.consume();
      }
   }

   /**
    * Only the change from idle to not idle refreshes the content, so changes made while idle are
    * applied in one pass.
    */
   public void setIdle(boolean status)
   {
      if (_idle && !status)
         setContent();

      _idle = status;
   }

   public boolean isIdle()
   {
      return _idle;
   }

   @Override
   public Component getComponent()
   {
      return _panel;
   }
}
