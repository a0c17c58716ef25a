/*
 * Builds the Swing title panel for a LyTitleBar model and keeps it in step with later model
 * changes. The constructor calls initialize, which resolves and translates images and labels,
 * creates an LyJTitlePanel through createTitleBar, styles it through the panel's manager with
 * resource fonts and colors, and docks the model's toolbar on the east side if there is one. The
 * setters push later changes through the same manager and do nothing while _titlePanel is null.
 * Clicks and menu requests from the panel come back to actionPerformed, which turns them into
 * demands for the root controller.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import leon.view.LyArea;
import leon.view.LyPopupMenu;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LyMenuDemand;
import leon.view.getinterface.LyGetManagerInterface;
import leon.view.graphic.LyGraphicalTitleBar;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.win.swing.component.LyAbstractTitlePanelManager;
import leon.view.win.swing.component.LyJTitlePanel;

public class LySwingTitleBar extends LySwingObject implements LySwingComponent, LyGraphicalTitleBar, LyActionListener, LySetPopupMenuInterface
{
	/**
	 * SVNID
	 */
	public static final String __VERSION = "$Id: LySwingTitleBar.java 35005 2012-03-23 13:23:39Z devuser $";
	/**
	 * The popup currently attached to the title panel; setPopupMenu keeps at most one attached at
	 * a time.
	 */
	public JPopupMenu _popupMenu;
	protected LyTitleBar _titleBar;
	/**
	 * Set only by initialize; it is the LyJTitlePanel from createTitleBar, which the casts to
	 * LyJTitlePanel, JPanel and LyGetManagerInterface elsewhere rely on.
	 */
	protected Component _titlePanel;

	public LySwingTitleBar(LyTitleBar titleBar)
	{
		super(titleBar);
		_titleBar = titleBar;
		// Must run after _titleBar is assigned, because initialize reads every image, label and
		// toolbar from it.
		initialize();
	}

	/**
	 * Null images, tooltips and labels are passed to the panel as given; the listener receives the
	 * panel's action events, and the TitleBarBorder adds no insets but draws two bottom lines.
	 */
	public Component createTitleBar(Image bgImage, Image img, String imgToolTip,
		Image rightImg, String rightImgToolTip, String leftLabel,
		String centerLabel,
		String rightLabel, LyActionListener listener)
	{
		LyJTitlePanel panel = new LyJTitlePanel(
			bgImage, img,
			imgToolTip, rightImg, rightImgToolTip, leftLabel, centerLabel, rightLabel, listener);
		Border border = new TitleBarBorder();
		panel.setBorder(border);
		return panel;
	}
	
	
	/**
	 * @see leon.view.win.swing.LySwingObject#initialize()
	 */
	public void initialize()
	{
		Image img = null;
		Image rightImg = null;
		String imgToolTip = null;
		String rightImgToolTip = null;
		// Tooltips are translated only when their image is set, so a tooltip without an image
		// stays null.
		if (_titleBar.getImage() !=null)
		{
			img = getImage(_titleBar.getImage());
			imgToolTip = translate(_titleBar.getImageToolTip());
		}
		if (_titleBar.getRightImage() !=null)
		{
			rightImg = getImage(_titleBar.getRightImage());
			rightImgToolTip = translate(_titleBar.getRightImageToolTip());
		}
		String leftLabel = _titleBar.getLeftLabel();
		String rightLabel = _titleBar.getRightLabel();
		String centerLabel = _titleBar.getCenterLabel();
		leftLabel = translate(leftLabel);
		rightLabel = translate(rightLabel);
		centerLabel = translate(centerLabel);
		Image bgImage = (Image)getEnvironment().getImage("LY_TITLEBAR_BACKGROUND_IMAGE", null, false);
		// Strips a trailing two-character sequence of backslash and 'n' (not a newline): a
		// seven-character label "Title" + backslash + "n" becomes "Title".
		if (leftLabel!=null && leftLabel.endsWith("\\n"))
			leftLabel=leftLabel.substring(0, leftLabel.length()-2);

		_titlePanel = createTitleBar(bgImage, img, imgToolTip, rightImg, rightImgToolTip, leftLabel, centerLabel, rightLabel, this);
		LyAbstractTitlePanelManager manager =
				(LyAbstractTitlePanelManager)((LyGetManagerInterface)_titlePanel).getManager();
		Font font = getFont("LY_TITLEBAR_TITLE");
		manager.setTitleFont(font);
		Color color = getColor("LY_TITLEBAR_BACKGROUND");
		// si le background n'est pas défini, on essaie le défaut
		if (color == null)
			color = getColor("LY_DEFAULT_BACKGROUND");
		manager.setTitleBackgroundColor(color);
		color = getColor("LY_TITLEBAR_IMAGE_BACKGROUND");
		manager.setImageBackgroundColor(color);
		color = getColor("LY_TITLEBAR_IMAGE_BORDER");
		manager.setImageBorderColor(color);
		color = getColor("LY_TITLEBAR_TITLE");
		manager.setTitleColor(color);
		manager.setFading(true);


		LyToolBar toolbar = _titleBar.getToolBar();
		if (toolbar!=null)
		{
			// ajout de la ToolBar de la titleBar
			LySwingComponent component = (LySwingComponent) toolbar.getInternalView();

			// A single cell with a CENTER anchor keeps the toolbar at its preferred height,
			// centered vertically in the east strip.
			JPanel panel = new JPanel(new GridBagLayout()); // pour centrer le composant verticalement
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			// Non-opaque so the title panel's own painted background shows behind the toolbar.
			panel.setOpaque(false);
			panel.add(component.getComponent(), c);

			((JPanel) _titlePanel).setLayout(new BorderLayout());
			((JPanel) _titlePanel).add(panel, BorderLayout.EAST);
			// Assumes the title bar's parent is a LyArea whose internal view is a LySwingArea;
			// toolbar action events are then handled by that area's view.
			if(component instanceof LyEventTransmitter)
			{
				LyArea area = (LyArea)_titleBar.getParent();
				LySwingArea swingArea = (LySwingArea)area.getInternalView();
				LyActionTransmitter transmitter =
								 ((LyEventTransmitter)component).getActionTransmitter();
				transmitter.addActionListener(swingArea);
			}

		}
	}

	public void setPopupMenu(LyPopupMenu popupMenu)
	{
		// Hides and detaches the previous popup first, so replacing or clearing never leaves a
		// stale menu visible.
		if (_popupMenu!=null)
		{
			_popupMenu.setVisible(false);
			((LyJTitlePanel)_titlePanel).remove(_popupMenu);
			_popupMenu=null;
		}
		// A null menu only clears the current one.
		if (popupMenu==null)
			return;
		LySwingPopupMenu swingPopupMenu =
				(LySwingPopupMenu)popupMenu.getInternalView();
		_popupMenu=(JPopupMenu)swingPopupMenu.getMenu();
		((LyJTitlePanel)_titlePanel).add(_popupMenu);
		// The model's X and Y are taken relative to the title panel.
		_popupMenu.show(_titlePanel,popupMenu.getX(),popupMenu.getY());

	}


	/**
	 * @see leon.view.win.swing.LySwingComponent#getComponent()
	 */
	@Override
	public Component getComponent()
	{
		return _titlePanel;
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setImage(java.lang.String)
	 */
	public void setImage(String image)
	{
		if (_titlePanel!=null)
		{
			Image img = null;
			// A null image name clears the image instead of failing in getImage.
			if (image != null)
				img = getImage(image);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setImage(img);
			_titlePanel.repaint();
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setImageToolTip(java.lang.String)
	 */
	public void setImageToolTip(String imageToolTip)
	{
		if (_titlePanel!=null)
		{
			// The tooltip setters translate but do not repaint, unlike the image and label
			// setters.
			imageToolTip = translate(imageToolTip);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setImageToolTip(imageToolTip);
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setRightImage(java.lang.String)
	 */
	public void setRightImage(String image)
	{
		if (_titlePanel!=null)
		{
			Image img = null;
			if (image != null)
				img = getImage(image);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setRightImage(img);
			_titlePanel.repaint();
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setRightImageToolTip(java.lang.String)
	 */
	public void setRightImageToolTip(String rightImgToolTip)
	{
		if (_titlePanel!=null)
		{
			rightImgToolTip = translate(rightImgToolTip);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setRightImageToolTip(rightImgToolTip);
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setLeftLabel(java.lang.String)
	 */
	public void setLeftLabel(String leftLabel)
	{
		if (_titlePanel!=null)
		{
			leftLabel = translate(leftLabel);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setLeftLabel(leftLabel);
			_titlePanel.repaint();
		}
	}

	/**
	 * @see leon.view.graphic.LyGraphicalTitleBar#setCenterLabel(java.lang.String)
	 */
	public void setCenterLabel(String centerLabel)
	{
		if (_titlePanel!=null)
		{
			centerLabel = translate(centerLabel);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setCenterLabel(centerLabel);
			_titlePanel.repaint();
		}
	}

	public void setRightLabel(String rightLabel)
	{
		if (_titlePanel!=null)
		{
			rightLabel = translate(rightLabel);
			((LyAbstractTitlePanelManager) ((LyGetManagerInterface)
				_titlePanel).getManager()).setRightLabel(rightLabel);
			_titlePanel.repaint();
		}
	}

	public void actionPerformed(LyActionEvent actionEvent)
	{
		// Without a root controller every event is ignored and left unconsumed.
		if (_titleBar.getRootController()!=null)
		{
			String sourceId = actionEvent.getSourceId();
			if (actionEvent.getType() == 1)
			{
				// A type 1 event is forwarded only from "leftImage" or "rightLabel", and only when
				// the matching sensitivity flag is on; other sources are left unconsumed.
				if ((_titleBar.isImageSensitive() &&
					sourceId.equals("leftImage")) ||
					(_titleBar.isRightLabelSensitive() &&
					sourceId.equals("rightLabel")))
				{
					String titleBarId = _titleBar.getId();
					// The source id is qualified by the title bar id when there is one: id "main"
					// and source "leftImage" give "main.leftImage".
					String id = (titleBarId==null?sourceId:titleBarId+"."+sourceId);
					LyActionDemand demand = new LyActionDemand(1, id);
					processDemand(_titleBar.getRootController(), demand);
					actionEvent.consume();
				}
			}
			else if (actionEvent.getType() == 201)
			{
				String titleBarId = _titleBar.getId();
				String id = (titleBarId==null?sourceId:titleBarId+"."+sourceId);
				// The menu demand is keyed by the bare title bar id and carries the qualified id
				// as its item; the event parameter must be an int array holding the position.
				LyMenuDemand demand = new LyMenuDemand(201, titleBarId);
				demand.setItem(id);
				demand.setPosition((int[]) actionEvent.getParameter());
				demand.addIndex(0);
				demand.setSubIndex(0);
				processDemand(_titleBar.getRootController(), demand);
				actionEvent.consume();
			}
		}
	}

	/**
	 * Zero insets leave the layout untouched; it paints a darker line on the second-to-last row
	 * and a brighter one on the last row, from the component's background, e.g. height 30 at y 0
	 * gives lines at 28 and 29.
	 */
	public class TitleBarBorder extends EmptyBorder
	{
	   private static final long serialVersionUID = -2784172676790923743L;

	   public TitleBarBorder()
	   {
		   super(0,0,0,0);
	   }

	   @Override
	   public void paintBorder(
		  Component c, Graphics g, int x, int y, int width, int height)
	   {
		  // The component's background must be non-null, or darker() throws.
		  Color background = c.getBackground();

		  g.setColor(background.darker());
		  g.drawLine(x
					, y + height - 2
					, x + width - 1
					, y + height - 2);
		  g.setColor(background.brighter());
		  g.drawLine(x
					, y + height - 1
					, x + width - 1
					, y + height - 1);
	   }

	}

}
