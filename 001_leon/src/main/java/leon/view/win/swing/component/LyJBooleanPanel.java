/*
 * Puts a boolean panel's painting, sizing and enabled state in the hands of an inner manager built
 * on LyAbstractBooleanPanelManager. The manager is created with this panel as its component. Its
 * off-screen hooks give no buffer image and pass the given Graphics straight through, so painting
 * draws directly onto the panel.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import leon.view.getinterface.LyGetManagerInterface;

public class
	LyJBooleanPanel
		extends
			JPanel
	implements
		LyGetManagerInterface
{

	// __VARIABLES_________________________________________________________________

	private static final long serialVersionUID = -9015903122078668058L;

	public static final String	__VERSION =
		"$Id: LyJBooleanPanel.java 28422 2010-11-03 12:03:38Z devtwo $";

	/**
	 * Created at field initialization, so the manager exists before any paint or size request
	 * reaches it.
	 */
	protected _LyBooleanCanvasManager _manager = new _LyBooleanCanvasManager(this);

	// __METHODS___________________________________________________________________

	public void
	paintComponent(
			Graphics	$g
	)
	{

		super.paintComponent($g);
		_manager.paintCommon($g);

	} // paintComponent

	public Dimension
	getMinimumSize(
	)
	{

		// Minimum equals preferred, so layouts cannot shrink the panel below the manager's size.
		return _manager.getPreferredSize();

	} // getMinimumSize

	public Dimension
	getPreferredSize(
	)
	{

		Dimension	dim;

		dim	= _manager.getPreferredSize();

		return dim;

	} // getPreferredSize

	/**
	 * Get the manager of the panel.
	 * @return The manager of the panel
	 */
	public Object
	getManager(
	)
	{

		return _manager;

	} // getManager

	public boolean
	isFocusTraversable(
	)
	{

		return true;

	} // isFocusTraversable

	public void
	setEnabled(
			boolean	$enable
	)
	{

		// The manager's state is updated before redraw so the redraw shows the new state; the
		// panel's own enabled flag is left as it is.
		_manager.setEnabled($enable);
		_manager.redraw();

	} // setEnabled

	// INNER_CLASSES_______________________________________________________________________________

	/**
	 * Manager for BooleanPanel.
	 *
	 */
	public class
	_LyBooleanCanvasManager
		extends
			LyAbstractBooleanPanelManager
	{

		public
		_LyBooleanCanvasManager(
		)
		{

			this(null);

		} // _LyBooleanCanvasManager

		public
		_LyBooleanCanvasManager(
				Component	$component
		)
		{

			super($component);

		} // _LyBooleanCanvasManager

		public Image
		getImageOffScreen(
				Dimension	$dim
		)
		{

			// Returning null means no off-screen image, so getTargetGraphics receives null and
			// returns the default Graphics.
			return null;

		} // getImageOffScreen

		public Graphics
		getTargetGraphics(
			Image    offScreenImage,    // might be <null>
			Graphics defaultGraphics
		)
		{

			return defaultGraphics;

		} // getTargetGraphics

		/**
		 * Drawing already went to the screen Graphics, so there is nothing to copy here.
		 */
		public void
		paintOnScreen(
			Image    offScreenImage,
			Graphics onScreenGraphics
		)
		{

		} // paintOnScreen

	} // _LyBooleanCanvasManager

} // LyJBooleanPanel
