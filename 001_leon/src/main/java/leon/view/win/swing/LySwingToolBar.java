/*
 * Builds and runs the Swing widget for a toolbar model, picking a layout from the model's style. A
 * MENU toolbar becomes a toggle button that opens a popup menu. An EXPAND toolbar inside an area
 * becomes a collapsible scrolling side panel. An EXPAND toolbar inside another EXPAND toolbar
 * becomes an item of that bar, and every other toolbar becomes a flowing JToolBar. The constructor
 * builds the widget into _comp first, then setContent adds each child model's Swing view and
 * subscribes to its action transmitter. Events from children, menu items and the collapse button
 * come back through the two actionPerformed methods, which send demands to a controller and then
 * pass the event on to this toolbar's own transmitter.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetLockInterface;
import leon.view.graphic.LyGraphicalToolBar;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.win.swing.component.LyJBackgroundPanel;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJButton;
import leon.view.win.swing.component.LyJExpandBar;
import leon.view.win.swing.component.LyJExpandItem;
import leon.view.win.swing.component.LyJSeparator;
import leon.view.win.swing.component.LyJToggleButton;
import leon.view.win.swing.component.LyJToolBarComponent;
import leon.view.win.swing.component.VFlowLayout;

/**
 * Listens both to Swing (ActionListener, PropertyChangeListener) for its own widgets and to
 * framework action transmitters for its children, so both kinds of event arrive in this class.
 */
public class LySwingToolBar extends LySwingObject
	implements LySwingComponent, LySetColorInterface, LySetImageInterface,
		   PropertyChangeListener, LyGraphicalToolBar, ActionListener,
		   LyActionListener, LyEventTransmitter, LyGetLockInterface {

  public static final String __VERSION =
      "$Id: LySwingToolBar.java 35375 2012-04-26 09:49:42Z jdoe $";

  /**
   * The popup currently added to a component; addPopupToComponent removes it before adding a
   * replacement, so at most one stays attached.
   */
  protected JPopupMenu	_popupMenu;
  protected JLabel	_logo;
  protected JPanel	_expandTopPanel;
  protected boolean		_first = true;
  protected LyToolBar	_toolBar;
  protected Component	_comp;
  /**
   * Non-null only for an EXPAND toolbar whose parent is an area; addTool and addSeparator use it
   * to detect expand mode.
   */
  protected JScrollPane	_expandScrollPanel;
  /**
   * Stays -1 until the first collapse click, which stores the expanded width here so a later click
   * can restore it.
   */
  protected int		_expandScrollPanelPreferredWidth;

  /**
   * Built on the first click of a MENU toolbar's button and reused on later clicks, so children
   * added afterwards never appear in it.
   */
  protected Object	_popup;
  /**
   * Maps each popup menu item to its tool. Once it is non-null, actionPerformed(ActionEvent)
   * treats every Swing event as a menu item click.
   */
  protected Hashtable<Object, LyTool>	_popupAssoc;

  /**
   * Created only on demand by getActionTransmitter; while it is null, actionPerformed may fall
   * back to the parent's controller.
   */
  protected LyActionTransmitter _actionTransmitter;

  public LySwingToolBar(LyToolBar toolBar) {
    super(toolBar);
    _toolBar = toolBar;
    _expandScrollPanel = null;
    _expandScrollPanelPreferredWidth = -1;
    // initialize must run before setContent, because setContent's addTool and addSeparator write
    // into _comp.
    initialize();
    setContent();
  }

  public void
  initialize() {
    // _comp is still null here, so getLock returns this object itself rather than a Swing tree
    // lock.
    synchronized(getLock()) {
      _comp = createToolBar();
    }
  }

  public void
  setContent() {
    // MENU toolbars get no child widgets; their children become popup items built on the first
    // click.
    if(_toolBar.getStyle() != LyToolBarBase.Style.MENU) {
      int n = _toolBar.getComponentCount();
      for(int i = 0; i < n; i++) {
        LyComponent tool = _toolBar.getComponent(i);
        // Both a null child and a child with the separator id produce a separator.
        if(tool == null || tool.getId() == LyComponent.SEP_ID)
          addSeparator();
        else {
          // The internal view is assumed to be both a LySwingComponent and an LyEventTransmitter.
          // Subscribing routes the child's actions into actionPerformed(LyActionEvent).
          LySwingComponent internal = (LySwingComponent) tool.getInternalView();
          LyActionTransmitter transmitter = ((LyEventTransmitter)internal).getActionTransmitter();
          if(transmitter != null)
          	transmitter.addActionListener(this);
          addTool(internal);
        }
      }
    }
  }

  public Component
  createToolBar() {
    String label = _toolBar.getLabel();
    label = translate(label);
    // A missing translation becomes an empty label so the widget constructors below never get
    // null.
    if (label == null) label = "";

    Component comp = null;
    if(_toolBar.getStyle() == LyToolBarBase.Style.MENU) {
      comp = new LyJToggleButton(getImage("LY_ACTION_MENU"), label, label, null);
      ((LyJToggleButton) comp).setFont(getFont("LY_BUTTON_FONT"));
      comp.setBackground(null);
      // Clicks on the button come back through this transmitter; actionPerformed recognises them
      // by comparing the event source with _comp.
      LyActionTransmitter transmitter = ((LyJToggleButton) comp).getActionTransmitter();
      if(transmitter != null)
        transmitter.addActionListener(this);
    } else if(_toolBar.getStyle() == LyToolBarBase.Style.EXPAND &&
    		_toolBar.getParent() instanceof LyArea) {
      // Layout: a BorderLayout panel holds the scroll pane in the centre and a strip with the
      // collapse button on the east. The expand bar inside the scroll pane starts with
      // _expandTopPanel, and tools added later stack below it.
      LyJExpandBar expandBar = new LyJExpandBar(_toolBar.getEnvironment());
      GridBagLayout gbLayout = new GridBagLayout();
      LyEnvironment env = _toolBar.getEnvironment();
      _expandScrollPanel = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      _expandScrollPanel.setViewportView(expandBar);
      // Each scroll-arrow step moves 20 pixels.
      _expandScrollPanel.getVerticalScrollBar().setUnitIncrement(20);
      _expandScrollPanel.getViewport().setBackground((Color) env.getColor("LY_EXPANDBAR_CONTENT_COLOR"));
      _expandTopPanel = new JPanel(gbLayout);
      _expandTopPanel.setOpaque(false);
      expandBar.add(_expandTopPanel);
      // The logo gets weightx 1 so it takes the spare width; a top-right child added later with
      // weightx 0 is then pushed to the east edge.
      if(_toolBar.getImage() != null && _toolBar.getImage().length() != 0) {
        GridBagConstraints gbc = new GridBagConstraints();
        _logo = new JLabel(new ImageIcon(getImage(_toolBar.getImage())));
        _logo.setHorizontalAlignment(SwingConstants.LEFT);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbLayout.setConstraints(_logo, gbc);
        _expandTopPanel.add(_logo);
      }
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(_expandScrollPanel, BorderLayout.CENTER);
      Image	backImg = (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE",
							    null, false);
      JPanel cPanel = new LyJBackgroundPanel(backImg);
      FlowLayout fLayout = new VFlowLayout(FlowLayout.CENTER, 0, 0, true);
      LyJButton	button = new LyJButton(getImage("LY_EXPANDBAR_COLLAPSE"), null, null,
				       "switchExpandBar", true) {
		  private static final long serialVersionUID = -5527695236097118694L;

		// Leaves a single-pixel gap on the button's right and none elsewhere, keeping the strip
		// narrow.
		public Insets getInsets() {
	          return new Insets(0,0,0,1);
		}
    };
      button.setBorderPainted(false);
      button.setOpaque(false);
      button.setContentAreaFilled(false);
      button.setRolloverChangeBackground(false);
      button.setFocusable(false);
      // Clicks reach actionPerformed(ActionEvent), which toggles the scroll pane's width.
      button.addActionListener(this);
      cPanel.setLayout(fLayout);
      cPanel.setOpaque(true);
      cPanel.add(button);
      panel.add(cPanel, BorderLayout.EAST);
      comp = panel;
    }
    else {
      Font font = getFont("LY_TOOLBAR_TAB_FONT");
      Color color = getColor("LY_GROUP_FONT_COLOR");
      int toolBarMaxWidth = getMaxWidth();
      int toolBarAlign = FlowLayout.LEFT;
      String wrapString = "LY_AUTOMATIC_TOOLBAR_WRAP";
      String wrapValue = getResource(wrapString);
      // Wrapping defaults to on; the resource's test value is used only when the resource is
      // defined.
      boolean wrap = true;
      if(wrapValue != null)
        wrap = testResource(wrapString);
      // Only HAlign.RIGHT gives right alignment; every other value keeps LEFT.
      if(_toolBar.getHAlign() == LyToolBarBase.HAlign.RIGHT)
        toolBarAlign = FlowLayout.RIGHT;
      // BORDER style gets an inset border built from the label, colour and font; other styles get
      // a solid border in the default colour.
      if(_toolBar.getStyle() == LyToolBarBase.Style.BORDER)
	comp = new LyJToolBarComponent(label,
	       LyJBorderPanel.createBorder(LyAreaBase.Border.IN, 3, 1, color, font, 0,
					   label),
				       toolBarMaxWidth, wrap, toolBarAlign);
      else
	comp = new LyJToolBarComponent(label,
	       LyJBorderPanel.createBorder(LyAreaBase.Border.SOLID, 0, 1,
					   LyJBorderPanel.DEFAULT_COLOR),
				       toolBarMaxWidth, wrap, toolBarAlign);
      if (_toolBar.getFill() == LyToolBarBase.Fill.VERTICAL) {
  	((JToolBar)comp).setOrientation(JToolBar.VERTICAL);
  	LyEnvironment env = _toolBar.getEnvironment();
  	// With labels written under the icons rather than to their right, a left-aligned vertical flow
  	// replaces the toolbar's layout.
  	if (env.testResource("LY_WRITE_TOOL_LABEL") &&
  			! env.testResource("LY_TOOL_LABEL_RIGHT_POSITION")) {
  		((JToolBar)comp).setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0, true));
    	} 
      } else
  	((JToolBar)comp).setOrientation(JToolBar.HORIZONTAL);
      ((LyJToolBarComponent) comp).setOrientationLock(true, getViewManager());
      ((LyJToolBarComponent) comp).setOpaque(false);
      comp.setFont(font);
      comp.setForeground(color);
      if(_toolBar.getImage() != null && _toolBar.getImage().length() != 0) {
        _logo = new JLabel(new ImageIcon(getImage(_toolBar.getImage())));
        ((LyJToolBarComponent) comp).add(_logo);
      }
      ((LyJToolBarComponent) comp).addPropertyChangeListener(this);
      // A null background lets the parent show through until a model colour is applied below.
      comp.setBackground(null);
    }
    // item d'un expandBar
    if (_toolBar.getParent() instanceof LyToolBar &&
    		_toolBar.getStyle() == LyToolBarBase.Style.EXPAND &&
    		((LyToolBar) _toolBar.getParent()).getStyle() == LyToolBarBase.Style.EXPAND) {
      // Replaces whatever widget the branches above built, so the model's own label, image and
      // open state drive the expand item.
      LyJExpandItem panel = new LyJExpandItem(_toolBar.getEnvironment(), _toolBar.getId(), _toolBar.getLabel(), _toolBar.getImage());
      panel.setActionListener(this);
      panel.setOpen(_toolBar.isOpen());
      comp = panel;
    }
    // The model colour is applied last so it covers every style. LyJToolBarComponent was made
    // transparent above, so it must be made opaque again for the colour to show.
    if(_toolBar.getColor() != null) {
      Color col = getColor(_toolBar.getColor());
      if(col != null) {
        comp.setBackground(col);
        if(comp instanceof LyJToolBarComponent)
          ((LyJToolBarComponent)comp).setOpaque(true);
      }
    }
    return comp;
  }

  public void
  setImage(String imageName) {
    // Only toolbars built with a logo can change their image; the call is ignored for the others.
    if(_logo == null) return;
    Image image = getImage(imageName);
    _logo.setIcon(new ImageIcon(image));
  }

  public void
  setColor(String color) {
    // A null or unresolved colour name leaves the widget unchanged. Repaint and revalidate make
    // the new background visible at once.
    if(color != null) {
      Color col = getColor(color);
      if(col != null) {
        _comp.setBackground(col);
        if(_comp instanceof LyJToolBarComponent)
          ((LyJToolBarComponent)_comp).setOpaque(true);
        _comp.repaint();
        ((JComponent)_comp).revalidate();
      }
    }
  }

  public void
  addSeparator() {
    int align;
    // The separator line runs across the flow direction: a horizontal line in a vertical toolbar,
    // a vertical line otherwise.
    if(_toolBar.getFill() == LyToolBarBase.Fill.VERTICAL)
      align = SwingConstants.HORIZONTAL;
    else
      align = SwingConstants.VERTICAL;
    // The line is two steps darker than the background, or dark grey when no background is set, so
    // it stays visible on any colour.
    Color c = _comp.getBackground();
    if(c == null)
      c = Color.darkGray;
    else
      c = c.darker().darker();
    LyJSeparator sep = new LyJSeparator(align, 1, c, 5);
    // The menu button and the expand item fall through both branches, so for them the separator is
    // created but never added.
    if(_comp instanceof LyJToolBarComponent) {
      ((LyJToolBarComponent)_comp).addSeparator(sep);
    } else if(_expandScrollPanel != null) {
      LyJExpandBar expandBar = (LyJExpandBar) _expandScrollPanel.getViewport().getView();
      // The 1x1 grid stretches the separator across the full width of the expand bar.
      GridLayout layout = new GridLayout(1,1,0,0);
      JPanel panel = new JPanel();
      panel.setOpaque(false);
      panel.setLayout(layout);
      panel.add(sep);
      expandBar.add(panel);
    }
  }

  public void
  addTool(LySwingComponent tool) {
    Component component = tool.getComponent();
    // A form field is wrapped with its optional caption on the west and the full field in the
    // centre.
    if(tool instanceof LySwingFormField) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      if(((LySwingFormField)tool).getCaptionComponent() != null)
        panel.add(((LySwingFormField)tool).getCaptionComponent(), BorderLayout.WEST);
      panel.add(((LySwingFormField)tool).getFullComponent(), BorderLayout.CENTER);
      component = panel;
    }
    if(_expandScrollPanel != null) { // mode expand
      LyJExpandBar expandBar = (LyJExpandBar) _expandScrollPanel.getViewport().getView();
      if(tool instanceof LySwingToolBar) {
				LyToolBar toolbar = ((LySwingToolBar)tool)._toolBar;
				// A child toolbar aligned top-right goes into the top panel beside the logo
				// instead of joining the expand bar's stack; the early return skips the add below.
				if (toolbar.getVAlign() == LyToolBarBase.VAlign.TOP &&
				    toolbar.getHAlign() == LyToolBarBase.HAlign.RIGHT) {
		  // cas particulier, mettre le composant en haut
					if(_logo == null) {
		  // pas de logo, on utilise un BorderLayout
	    		BorderLayout layout = new BorderLayout();
	    		// Without a logo the top panel's GridBagLayout is replaced by a BorderLayout, and
	    		// the child sits on the east side.
	    		_expandTopPanel.setLayout(layout);
	    		_expandTopPanel.add(component, BorderLayout.EAST);
	  			} else {
		    		// With a logo, the child's weight is 0 and it has no fill, while the logo's
		    		// weight is 1, so the child is pinned to the right.
		    		GridBagLayout gbLayout = (GridBagLayout) _expandTopPanel.getLayout();
		    		GridBagConstraints gbc = new GridBagConstraints();
		    		gbc.anchor = GridBagConstraints.EAST;
		    		gbc.fill = GridBagConstraints.NONE;
		    		gbc.weightx = 0;
		    		gbLayout.setConstraints(component, gbc);
		    		_expandTopPanel.add(component);
	  			}
	  			return;
				}
      } else if(tool instanceof LySwingTool) {
				Component	opener = ((LySwingTool)tool).getAuxComponent();
				Container	parent = (Container) _comp;
	  // creer un panel avec un BorderLayout pour mettre le composant et son bouton
				BorderLayout layout = new BorderLayout(0,0);
				// A tool and its auxiliary opener are packed into one BorderLayout panel, opener
				// on the east, so they stay side by side in the expand bar.
				LyJToolBarComponent panel = new LyJToolBarComponent(null, null, -1, true);
				panel.setOpaque(false);
				panel.setLayout(layout);
				parent = panel;
				parent.add(component, BorderLayout.CENTER);
				if(opener != null)
	  			parent.add(opener, BorderLayout.EAST);
				component = panel;
      }
      // Every other kind of component is stacked directly in the expand bar.
      expandBar.add(component);
    } else if(tool instanceof LySwingToolBar)
      ((Container)_comp).add(component);
    else {
      Container parent = (Container) _comp;
      // Inside an expand item, each tool gets its own BorderLayout wrapper so its opener can sit
      // east of it. In a plain toolbar both are added straight to _comp in order.
      if(_comp instanceof LyJExpandItem) {
				// creer un panel avec un BorderLayout pour mettre le composant et son bouton
				BorderLayout layout = new BorderLayout(0,0);
				LyJToolBarComponent panel = new LyJToolBarComponent(null, null, -1, true);
				panel.setOpaque(false);
				panel.setLayout(layout);
				parent.add(panel);
				parent = panel;
      }
      parent.add(component, BorderLayout.CENTER);
      if(tool instanceof LySwingTool) {
				Component opener = ((LySwingTool)tool).getAuxComponent();
				if(opener != null)
	  			parent.add(opener, BorderLayout.EAST);
      }
    }
  }

  public Object
  createPopupMenu(String label, Font font) {
    // These helpers pass menus and items around as Object; the casts inside them require
    // JPopupMenu and JMenuItem instances.
    JPopupMenu popupMenu = new JPopupMenu(label);
    popupMenu.setFont(font);
    return popupMenu;
  }

  public Object
  createMenuItem(String label, Font font) {
    JMenuItem toolItem = new JMenuItem(label);
    toolItem.setFont(font);
    return toolItem;
  }

  public void
  addItemToMenu(Object menuItem, Object menu) {
    ((JPopupMenu) menu).add((JMenuItem) menuItem);
  }

  public void
  registerActionEvents(Object menuItem, ActionListener listener) {
    ((JMenuItem) menuItem).addActionListener(listener);
  }

  public void
  addPopupToComponent(Object popup, Component comp) {
    if(_popupMenu != null)
      ((JComponent)comp).remove(_popupMenu);
    _popupMenu = (JPopupMenu) popup;
    ((JComponent)comp).add(_popupMenu);
  }

  /**
   * Coordinates are relative to comp. The caller passes (0, button height), so the menu drops just
   * below the button.
   */
  public void
  showPopup(Object popup, Component comp, int x, int y) {
    ((JPopupMenu) popup).show(comp, x, y);
  }

  protected int
  getMaxWidth() {
    LyViewManager viewManager = getViewManager();
    int[] screenSize = viewManager.getScreenSize(_comp);
    int maxWidth = screenSize[0];
    // The first entry of the screen size is scaled by a percentage. Multiplying before dividing
    // keeps the integer precision: a 1920-pixel screen with a ratio of 80 gives 1536.
    maxWidth = maxWidth * LySwingFrame.MAX_SIZE_RATIO/100;
    return maxWidth;
  }

  public void
  propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    // Only orientation changes matter here, and an event whose old and new values are equal is
    // ignored.
    if(name.equals("orientation")) {
      int orientation = ((Integer) e.getNewValue()).intValue();
      int oldOrientation = ((Integer) e.getOldValue()).intValue();
      if(orientation == oldOrientation)
	return;
      LyView view = _toolBar.getParentView();
      if(view != null) {
        // Resizable windows are left as they are. Fixed-size frames and dialogs are repacked later
        // on the event thread so they fit the toolbar's new shape, and the parent view is looked
        // up again when run executes.
        if(view instanceof LyFrame) {
          LyFrame frame = (LyFrame) view;
          if(frame.isResizable()) return;
	  SwingUtilities.invokeLater(new Runnable() {
	      public void run() {
	        ((LySwingFrame) _toolBar.getParentView().getInternalView()).repack();
	      }
	    });
        } else if(view instanceof LyDialog) {
	  LyDialog dialog = (LyDialog) view;
          if(dialog.isResizable()) return;
	  SwingUtilities.invokeLater(new Runnable() {
	      public void run() {
		((LySwingDialog) _toolBar.getParentView().getInternalView()).repack();
	      }
	    });
        }
      }
    }
  }

  public Component
  getComponent() {
    return _comp;
  }

  public void
  actionPerformed(ActionEvent e) {
    // At most one branch applies: _popupAssoc is built only for MENU toolbars, and
    // _expandScrollPanel exists only for expand-mode toolbars.
    if (_popupAssoc != null) {
    	LyTool tool = _popupAssoc.get(e.getSource());
    	if(tool != null) {
    		// A popup item click becomes a framework event whose value is the chosen tool's id,
    		// and it goes through the same controller path as child actions.
    		LyActionEvent evt = new LyActionEvent(this);
    		evt.setValue(tool.getId());
    		actionPerformed(evt);
    	}
    } else if (_expandScrollPanel != null) {
	  // In expand mode the collapse button is the only Swing source registered, so the cast holds.
	  LyJButton button = (LyJButton) e.getSource();
	  if (_expandScrollPanelPreferredWidth <= 0)
	    _expandScrollPanelPreferredWidth = _expandScrollPanel.getPreferredSize().width;
	  Rectangle bounds = _expandScrollPanel.getBounds();
	  int minWidth = 1;
	  // The width toggles between 1 pixel and the stored width. With a stored width of 240, the
	  // first click sees 240 > 1 and collapses to 1; the next click sees 1 > 1 as false and
	  // restores 240.
	  boolean collapse = _expandScrollPanel.getPreferredSize().width > minWidth;
	  int newWidth = collapse ? minWidth : _expandScrollPanelPreferredWidth;
	  _expandScrollPanel.setPreferredSize(new Dimension(newWidth,
			     _expandScrollPanel.getPreferredSize().height));
	  _expandScrollPanel.setBounds(bounds.x,  bounds.y, newWidth,  bounds.height);
	  // The container three levels above the scroll pane is revalidated and laid out so the areas
	  // beside it reflow to the new width.
	  _expandScrollPanel.getParent().getParent().getParent().validate();
	  _expandScrollPanel.getParent().getParent().getParent().doLayout();
	  button.setImage(getImage(collapse ? "LY_EXPANDBAR_EXPAND" : "LY_EXPANDBAR_COLLAPSE"));
    }
  }

  public void
  actionPerformed(LyActionEvent e) {
    if(e.getType() == 1) {
      // A click on the MENU button itself builds the popup once, then shows it below the button on
      // every click.
      if (e.getSource() == _comp && _toolBar.getStyle() == LyToolBarBase.Style.MENU) {
	if (_popup == null) {
	  String label = _toolBar.getLabel();
	  label = translate(label);
	  Font font = getFont("LY_MENU_FONT");
	  _popup = createPopupMenu(label, font);
	  Object toolItem = null;
	  int n = _toolBar.getComponentCount();
	  LyTool tool = null;
	  _popupAssoc = new Hashtable<Object, LyTool>();
	  for(int i = 0; i < n; i++) {
	    // Each child of a MENU toolbar is cast to LyTool; null entries are skipped and leave no
	    // item.
	    tool = (LyTool) _toolBar.getComponent(i);
	    if(tool == null)
	      continue;
	    label = tool.getLabel();
	    label = translate(label);
	    if (tool.isDialog())
	    	label += "...";
	    toolItem = createMenuItem(label, font);
	    addItemToMenu(toolItem, _popup);
	    registerActionEvents(toolItem, this);
	    _popupAssoc.put(toolItem, tool);
	  }
	}
	Component parent = _comp.getParent();
	Dimension compDim = _comp.getSize();
        // The popup is attached to the button's parent but positioned relative to the button.
        addPopupToComponent(_popup, parent);
        showPopup(_popup, _comp, 0, compDim.height);
        // Consuming the event stops the controller fallback below; it is still forwarded to
        // _actionTransmitter at the end.
        e.consume();
      } else {
	String controllerId = _toolBar.getController();
	// The parent's controller is borrowed only when the toolbar has none and nobody has yet asked
	// for this toolbar's transmitter.
	if (controllerId == null && _actionTransmitter == null) {
		LyComponent parent = _toolBar.getParent();
		if (parent instanceof LyGetControllerInterface) {
			controllerId = ((LyGetControllerInterface)parent).getController();
		}
	}
	if(controllerId != null) {
	  LyActionDemand demand = new LyActionDemand(1, e.getSourceId());
	  Object source = e.getSource();
	  if(source != null) {
	    // we must determine the source index in the destination component
	    int n = _toolBar.getComponentCount();
	    int idx = -1;
	    for(int i = 0; i < n && idx < 0; i++) {
	      LyComponent tool = _toolBar.getComponent(i);
	      if(tool != null && tool.getInternalView() == source)
	        idx = i;
	    }
	    if(idx >= 0)
	      demand.addIndex(idx);
	  }
	  // The demand carries this toolbar's id and the event's additional value to the controller.
	  demand.setValue(_toolBar.getId());
	  demand.setAdditionalValue(e.getAdditionalValue());
	  processDemand(controllerId, demand);
	  e.consume();
	}
      }
    }
    // This fallback covers events of other types, and type-1 events for which no controller was
    // found; it uses only the toolbar's own controller.
    if(!e.isConsumed()) {
      if(_toolBar.getController() != null) {
	LyDemand demand = LySwingArea.buildActionDemand(e);
        processDemand(_toolBar.getController(), demand);
	e.consume();
      }
    }
    // The event is forwarded whether or not it was consumed, but only if a transmitter has been
    // requested.
    if(_actionTransmitter != null)
      _actionTransmitter.processActionEvent(e);
  }

  /**
   * Does nothing here; an expand item's open state is read only once, when createToolBar builds
   * it.
   */
  public void
  setOpen(boolean open) {
  }

  public Object
  getLock() {
    // Once the widget exists, Swing's tree lock guards changes to it; before that the object
    // itself is used.
    if (_comp != null)
      return _comp.getTreeLock();
    else
      return this;
  }

  /**
   * Does nothing; children are added only once, by setContent, at construction.
   */
  public void addComponent(LyComponent component, int pos) {
  }

  public void removeComponent(LyComponent component) {
  }

  public LyActionTransmitter getActionTransmitter() {
    // Creating the transmitter also turns off the parent-controller fallback in
    // actionPerformed(LyActionEvent).
    if (_actionTransmitter == null)
      _actionTransmitter = new LySimpleActionTransmitter();
    return _actionTransmitter;
  }

  public LySelectionTransmitter getSelectionTransmitter() {
    // Toolbars emit no selection events.
    return null;
  }
}
