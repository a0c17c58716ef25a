/*
 * Renders Swing content into BufferedImages. takeSwingSnapshot casts a view and its area to their
 * Swing types and prints the view's window onto the window's own graphics. It then has
 * internalAreaConvertToImage lay the window out at its current size and paint the area component
 * into a new image, and disposes the window afterwards.
 */
package eu.w4.ac.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.win.swing.LySwingArea;
import leon.view.win.swing.LySwingView;

public class SwingRenderUtil {

	public static Image takeSwingSnapshot(LyView component) {
		LyViewComponent internalView = component.getInternalView();
		LyViewComponent internalArea = component.getArea().getInternalView();

		// These casts throw ClassCastException for views that are not Swing-backed.
		LySwingView lySwingView = (LySwingView) internalView;
		LySwingArea lySwingArea = (LySwingArea) internalArea;
		
		Window window = lySwingView.getWindow();
		Graphics graphics = window.getGraphics();
		BufferedImage frameImage = null;
		try {
			window.printAll(graphics);

			Component c = lySwingArea.getComponent();
			frameImage = SwingRenderUtil.convertToImage(window, c, new Dimension(window.getWidth(), window.getHeight()));
		} finally {
			if (graphics != null)
				graphics.dispose();
			
			// The window is disposed even when rendering throws.
			window.dispose();
		}
		
		return frameImage;
	}
	
	public static BufferedImage convertToImage(Component c, Component area, Dimension size) {

		return internalAreaConvertToImage(c, area, size);
	}
	
	/**
	 * Return an image of an area of a component.
	 * 
	 * @param c the component, laid out before rendering if needed.
	 * @param area the area to render.
	 * @param size the size used to lay out the component. If null, the preferred size is used.
	 * @return an image.
	 */
	private static BufferedImage internalAreaConvertToImage(Component c, Component area, Dimension size) {
		// Layout is redone only for an invalid component. A window is packed to make it
		// displayable, then sized and validated when a size is given. Any other component is sized
		// to size, or to its preferred size when size is null, and then laid out.
		if (!c.isValid()) {
			if (c instanceof Window) {
				if (!c.isDisplayable())
					((Window)c).pack();
				if (size != null) {
					((Window)c).pack();
					c.setSize(size);
					c.validate();
				}
			}
			else {
				c.setSize(size == null ? c.getPreferredSize() : size);
				c.doLayout();				
			}
		}

		// An invisible frame, dialog or window is replaced by its root pane. This only affects the
		// image type chosen below, since the pixels come from area.
		if (!c.isVisible()) {
			if (c instanceof Window) {
				if (c instanceof JFrame)
					c = ((JFrame)c).getRootPane();
				else if (c instanceof JDialog)
					c = ((JDialog)c).getRootPane();
				else if (c instanceof JWindow)
					c = ((JWindow)c).getRootPane();
			}
		}
		
		int type = BufferedImage.TYPE_4BYTE_ABGR;
		if (c instanceof Window) {
			type = BufferedImage.TYPE_4BYTE_ABGR;
		}
		else {
			// Opaque non-window components get a three-byte image without alpha. Windows and
			// translucent components keep an alpha channel.
			type = c.isOpaque() ? BufferedImage.TYPE_3BYTE_BGR
					: BufferedImage.TYPE_4BYTE_ABGR;
		}

		// The image takes area's current size. A zero width or height makes this constructor throw
		// IllegalArgumentException.
		BufferedImage componentView = new BufferedImage(area.getWidth(), area.getHeight(), type);
		Graphics g = componentView.getGraphics();
		area.printAll(g);
		g.dispose();

		return componentView;
	}
}
