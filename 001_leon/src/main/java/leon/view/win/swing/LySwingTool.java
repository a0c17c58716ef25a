/*
 * Builds the Swing control for a LyTool: a JMenuItem when the parent toolbar has MENU style,
 * otherwise an LyJButton, which is wrapped with an opener into an LyJPopupButton when the tool
 * carries an area or a popup menu. The constructor runs initialize to create the control and apply
 * color, enabled and toggle state, then setContent to build the popup wrapper. Button clicks reach
 * actionPerformed, which flips a toggle's pressed state and re-emits an event with the tool id
 * through a lazily created transmitter. Image and label changes call updateParentTable so an
 * enclosing table can refit its columns.
 */
package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyPopupMenu;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyToolBase;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalTool;
import leon.view.setinterface.LyFreeInterface;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJButton;
import leon.view.win.swing.component.LyJOpenerButton;
import leon.view.win.swing.component.LyJPopupButton;
import leon.view.win.swing.component.LyJTableComponent;

public class LySwingTool extends LySwingObject implements LySwingComponent, LyFreeInterface, LyGraphicalTool, LyActionListener, LyEventTransmitter
{	/**
	  * SVNID
	  */
	public static final String __VERSION = "$Id: LySwingTool.java 35032 2012-03-23 17:17:16Z devuser $";
	public static int LY_LABELED_TOOL_WIDTH = 50;

	/**
	 * The opener button of the popup wrapper; null for plain tools and menu items, which
	 * setEnabled and getAuxComponent allow for.
	 */
	protected Component _auxButton;
	protected LyJPopupButton _popup;

	protected LyTool _tool;
	/**
	 * Replaced by the popup wrapper's button in fillToolComponent, so after setContent it may not
	 * be the control createTool made.
	 */
	protected Component _button;
	/**
	 * Null until getActionTransmitter is first called; until then actionPerformed forwards
	 * nothing.
	 */
	protected LyActionTransmitter _actionTransmitter;

	public LySwingTool(LyTool tool)
	{
		super(tool);
		_tool = tool;
		initialize();
		// Must follow initialize, because fillToolComponent wraps _button and casts it to
		// LyJButton.
		setContent();
	}

	public void initialize()
	{
		_button = createTool();

		Color color = getColor("LY_TOOL_LABEL_COLOR");
		if (color != null)
			_button.setForeground(color);

		// verifie l'enabling du tool et le passe à l'interface
		setEnabled(_tool.isEnabled());

		// verifie le pressing du tool et le passe à l'interface
		if (_tool.getStyle() == LyToolBase.Style.TOGGLE)
			setPressed(_tool.isPressed());
	}

	public void setContent()
	{
		LyComponent component = _tool.getComponent();
		if (component!=null)
		{
			fillToolComponent();
		}
	}

	public Component createTool()
	{
		LyComponent parent = _tool.getParent();
		String label = _tool.getLabel();
		label = translate(label);
		String tooltip = _tool.getTooltip();
		tooltip = translate(tooltip);
		Image image = getImage(_tool.getImage());

		boolean isMenu = false;

		// The tooltip defaults to the label. Dialog tools get "..." appended unless the tooltip
		// already ends with it.
		if(tooltip == null)
			tooltip = label;

		// For a dialog tool, "Open" becomes "Open..." while "Save..." is left as is.
		if(_tool.isDialog() && tooltip != null && !tooltip.endsWith("..."))
			tooltip += "...";

		if (parent instanceof LyToolBar)
		{
			LyToolBarBase.Style toolBarStyle = ((LyToolBar) parent).getStyle();
			// Only a MENU-style toolbar parent produces a menu item; any other parent, toolbar or
			// not, produces a button.
			isMenu= (toolBarStyle == LyToolBarBase.Style.MENU ? true : false);
		}

		Component button;

		if (isMenu)
		{
			// No listener is added to the menu item here, so its clicks do not reach
			// actionPerformed through this path.
			button= new JMenuItem(label, new ImageIcon(image));
			((JMenuItem)button).setFont(getFont("LY_BUTTON_FONT"));
			button.setEnabled(_tool.isEnabled());
			((JMenuItem) button).setBorderPainted(false);
			((JMenuItem) button).setOpaque(false);
		}
		else
		{
			boolean animated = isImageAnimated(_tool.getImage());

			if(animated)
			{
				// Animated images are loaded as a classpath URL from the image path with its size
				// part removed; the system loader is used when LyEnvironment's loader is null.
				ClassLoader classLoader = LyEnvironment.class.getClassLoader();
				if (classLoader == null)
				{
					classLoader = ClassLoader.getSystemClassLoader();
				}
		        String imagePath = getEnvironment().getImagePath(_tool.getImage());
				imagePath = getEnvironment().getPathWithoutSize(imagePath);
		        URL imgURL = classLoader.getResource(imagePath);

				button = new LyJButton(imgURL, image,
				                            "", tooltip, _tool.getId());
			}
			else
			{
				button = new LyJButton(image, "", tooltip, _tool.getId());
			}

			// The label is shown only when there is no image or the LY_WRITE_TOOL_LABEL resource
			// is set, below the icon by default or to its right on request.
			if (image == null || testResource("LY_WRITE_TOOL_LABEL"))
			{
				((LyJButton) button).setText(label);
				if(testResource("LY_TOOL_LABEL_RIGHT_POSITION"))
				{
					((LyJButton) button).setVerticalTextPosition(SwingConstants.CENTER);
					((LyJButton) button).setHorizontalTextPosition(SwingConstants.RIGHT);
				}
				else
				{
					((LyJButton) button).setVerticalTextPosition(SwingConstants.BOTTOM);
					((LyJButton) button).setHorizontalTextPosition(SwingConstants.CENTER);
				}
			}
			((LyJButton) button).setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, (Icon) null));
			((LyJButton) button).setBorderPainted(true);
			((LyJButton) button).setFont(getFont("LY_BUTTON_FONT"));
			((LyJButton) button).setGrayProp(0);
			// Animated buttons already received their image with its URL in the constructor, so
			// only static ones set it here.
			if(!animated)
				((LyJButton) button).setImage(image);
			((LyJButton) button).setOpaque(false);
			((LyJButton)button).setRolloverChangeBackground(
								_tool.getStyle() != LyToolBase.Style.TOGGLE);

			button.setEnabled(_tool.isEnabled());
			LyActionTransmitter transmitter
					= ((LyJButton) button).getActionTransmitter();
			// Button clicks come back to this object's actionPerformed.
			if (transmitter != null)
				transmitter.addActionListener(this);
		}

		return button;
	}

	public void fillToolComponent()
	{

		// The area's Swing component becomes the dropdown content, inside a solid-bordered panel
		// with zero gaps, flush-left layout and the look and feel's popup menu border.
		if (_tool.getComponent() instanceof LyArea)
		{
			LyArea area = (LyArea) _tool.getComponent();
			LySwingComponent internalView =
				(LySwingComponent)area.getInternalView();
			Component internalComponent = internalView.getComponent();
			LyJBorderPanel p = new LyJBorderPanel(LyAreaBase.Border.SOLID);
			if (internalComponent instanceof LyJBorderPanel)
				((LyJBorderPanel)internalComponent).setGap(0);
			p.add(internalComponent);
			p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			p.setGap(0);
			p.setBorder((Border) UIManager.get("PopupMenu.border"));
			_popup = new LyJPopupButton((LyJButton)_button, p, 0, getEnvironment());
			// The wrapper supplies the button and opener used from now on; re-applying enabled
			// state afterwards covers both.
			_button = _popup.getButton();
			_auxButton = _popup.getOpenerButton();
			// doit repasser au button car le popup a été créé avec _button avant
			((LyJButton)_button).setOpenerButton((LyJOpenerButton)_auxButton);
			setEnabled(_tool.isEnabled());

			// associe les events du p au listener
			if (internalView instanceof LyEventTransmitter)
			{
				// Action events from the area's view go to the popup button rather than to this
				// tool.
				if (((LyEventTransmitter)internalView).
									getActionTransmitter() != null)
					((LyEventTransmitter)internalView).getActionTransmitter()
						.addActionListener(_popup);
			}
		}
		else if (_tool.getComponent() instanceof LyPopupMenu)
		{
			LyPopupMenu pMenu = (LyPopupMenu)_tool.getComponent();
			// The menu gets the tool's environment before its internal view is fetched.
			pMenu.setEnvironment(_tool.getEnvironment());
			LySwingPopupMenu lPmenu = (LySwingPopupMenu)pMenu.getInternalView();
			JPopupMenu p = (JPopupMenu)lPmenu.getMenu();
			LyComponent parent = _tool.getParent();
			LyToolBarBase.Fill fill = LyToolBarBase.Fill.HORIZONTAL;
			if (parent instanceof LyToolBar)
				fill = ((LyToolBar) parent).getFill();
			int align;
			// The alignment passed to the popup button depends only on the parent's fill, which
			// defaults to HORIZONTAL when the parent is not a toolbar.
			if (fill == LyToolBarBase.Fill.VERTICAL)
				align = 2;
			else
				align = 0;
			_popup = new LyJPopupButton(
				(LyJButton)_button, p, align, getEnvironment());
			_button = _popup.getButton();
			_auxButton  = _popup.getOpenerButton();
			// doit repasser au button car le popup a été créé avec _button avant
			((LyJButton)_button).setOpenerButton((LyJOpenerButton) _auxButton);
			setEnabled(_tool.isEnabled());
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTool#setImage(java.lang.String)
	 */
	public void setImage(String image)
	{
		if (_button instanceof LyJButton)
		{
			boolean animated = isImageAnimated(image);

			LyJButton jbutton = (LyJButton) _button;
			if(animated)
			{
				ClassLoader classLoader = LyEnvironment.class.getClassLoader();
				if (classLoader == null)
				{
					classLoader = ClassLoader.getSystemClassLoader();
				}
		        String imagePath = getEnvironment().getImagePath(image);
				imagePath = getEnvironment().getPathWithoutSize(imagePath);
		        URL imgURL = classLoader.getResource(imagePath);

				jbutton.setImage(imgURL, getImage(image));
			}
			else
			{
				jbutton.setImage(getImage(image));
			}
		}
		else if (_button instanceof JMenuItem)
				((JMenuItem)_button).setIcon(new ImageIcon(getImage(image)));

		updateParentTable();
	}

	/**
	 * @see leon.view.setinterface.LyFreeInterface#getAuxComponent()
	 */
	public Component getAuxComponent()
	{
		return _auxButton;
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTool#setLabel(java.lang.String)
	 */
	public void setLabel(String label)
	{
		if (_button instanceof LyJButton)
		{
			LyEnvironment environment = _tool.getEnvironment();
			String image = _tool.getImage();
			// The same rule as createTool decides whether a label is written, so setting a label
			// on a tool with an image is otherwise ignored.
			if (image == null || environment.testResource("LY_WRITE_TOOL_LABEL"))
			{
				label = environment.translate(label);
				((LyJButton) _button).setText(label);
			}
		}

		updateParentTable();
	}

	/**
	 * Walks up to the nearest LyTable, keeping the last LyRow met, which is the outermost row
	 * below the table; if found, refits the column holding the tool's parent in that row, or every
	 * column of the row when the parent is not a direct child; with no table or no row it does
	 * nothing.
	 */
	protected void updateParentTable()
	{
		/* réajuste la taille des colonnes de la table parente si besoin */
		LyComponent parent = _tool.getParent();
		LyRow parentRow = null;
		while (parent != null && !(parent instanceof LyTable))
		{
			if (parent instanceof LyRow)
				parentRow = (LyRow)parent;
			parent = parent.getParent();
		}
		if (parent instanceof LyTable && parentRow != null)
		{
			LyRows rows = ((LyTable) parent).getRows();
			int index = rows.getRowIndex(parentRow);
			LySwingTable swingTable = (LySwingTable) parent.getInternalView();
			LyJTableComponent tableComponent = swingTable.getTableComponent();
			int c = -1;
			int n = parentRow.getComponentCount();
			for (int i=0; i<n; i ++)
			{
				// Compared by identity with no break, so the last matching index wins.
				if (parentRow.getComponent(i) == _tool.getParent())
				{
					c = i;
				}
			}
			if (c >= 0)
			{
				swingTable.ensureColumnsWidth(index, c);
			}
			else
			{
				swingTable.ensureColumnsWidth(index);
			}
			tableComponent.repaint();
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTool#setPressed(boolean)
	 */
	public void setPressed(boolean pressed)
	{
		((LyJButton) _button).setOpaque(pressed);

		// A pressed tool gets an opaque look and feel selection background and a black line
		// border; releasing restores the default background and border.
		if (pressed)
		{
			((LyJButton) _button).setBackground((Color) UIManager.get("Button.select"));
			((LyJButton) _button).setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		}
		else
		{
			((LyJButton) _button).setBackground(null);
			((LyJButton) _button).setBorder(null);
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTool#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		// Either control may be null here, since setEnabled runs before the popup wrapper exists.
		if (_button != null)
			_button.setEnabled(enabled);

		if (_auxButton != null)
			_auxButton.setEnabled(enabled);
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTool#setTooltip(java.lang.String)
	 */
	public void setTooltip(String tooltip)
	{
		if (_button instanceof LyJButton)
		{
			tooltip = translate(tooltip);
			// Falls back to the translated label, matching createTool's default.
			if (tooltip == null)
				tooltip = translate(_tool.getLabel());

			if (_tool.isDialog() && tooltip != null
				&& !tooltip.endsWith("..."))
				tooltip += "...";

			((LyJButton) _button).setToolTipText(tooltip);
		}
	}

	/**
	 * @see leon.view.setinterface.LyFreeInterface#free()
	 */
	@Override
	public void free()
	{
		// Hides the popup's tip window and flushes the rollover and disabled icon images before
		// the base class frees the rest.
		if (_popup!=null)
			_popup.hideTipWindow();
		if (_button instanceof JButton)
		{
			Icon icon = ((JButton) _button).getRolloverIcon();
			if (icon != null && icon instanceof ImageIcon)
				((ImageIcon)icon).getImage().flush();
			icon = ((JButton) _button).getDisabledIcon();
			if (icon != null && icon instanceof ImageIcon)
				((ImageIcon)icon).getImage().flush();
		}
		super.free();
	}

	/**
	 * @see leon.view.event.LyActionListener#actionPerformed(leon.view.event.LyActionEvent)
	 */
	public void actionPerformed(LyActionEvent actionEvent)
	{
		// tool normal, déclenche l'action
		if (_actionTransmitter != null && _tool.getComponent() == null)
		{
			if (_tool.getStyle() == LyToolBase.Style.TOGGLE)
				_tool.setPressed(!_tool.isPressed());

			// A new event with this object as source and the tool id, carrying over the original
			// event's additional value.
			LyActionEvent evt = new LyActionEvent(this);
			evt.setSourceId(_tool.getId());
			evt.setAdditionalValue(actionEvent.getAdditionalValue());
			_actionTransmitter.processActionEvent(evt);
		}
	}

	/**
	 * @see leon.view.win.swing.LySwingComponent#getComponent()
	 */
	@Override
	public Component getComponent()
	{
		return _button;
	}

	/**
	 * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
	 */
	public LyActionTransmitter getActionTransmitter()
	{
		// Created on first call; this also turns on forwarding in actionPerformed.
		if (_actionTransmitter == null)
			_actionTransmitter = new LySimpleActionTransmitter();

		return _actionTransmitter;
	}

	/**
	 * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
	 */
	public LySelectionTransmitter getSelectionTransmitter()
	{
		// Tools emit no selection events.
		return null;
	}

}
