/*
 * Builds the Swing component for a tip: the constructor loads the tip icon, requesting it at the
 * size given by the static width and height, and getComponent later wraps that image and the
 * translated tip label in an icon label, which is created once and then reused.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Image;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyTip;
import leon.view.graphic.LyGraphicalTip;
import leon.view.win.swing.component.LyJIconJLabel;

public class LySwingTip
		extends LySwingObject
		implements LySwingComponent, LyGraphicalTip
{
	public static final String __VERSION = "$Id: LySwingTip.java 28422 2010-11-03 12:03:38Z asmith $";

	protected LyTip _tip;

	protected Image _image;

	/**
	 * Read both when the image is requested and when the label is built, so changing it after
	 * construction lets the two sizes differ.
	 */
	public static int TIP_WIDTH = 15;

	public static int TIP_HEIGHT = 15;

	protected Component _component;

	public LySwingTip(LyTip tip)
	{
		super(tip);
		_tip = tip;
		initialize();

	}

	protected void initialize()
	{
		LyEnvironment environment = getEnvironment();
		LyString string = environment.getString();
		StringBuffer buffer = new StringBuffer();
		buffer.append(string.VISIBLE_SEP3);
		buffer.append(TIP_WIDTH);
		buffer.append(string.VISIBLE_SEP2);
		buffer.append(TIP_HEIGHT);
		buffer.append(string.VISIBLE_SEP3_BIS);
		_image = (Image) environment
				.getImage("LY_TIP_ICON", buffer.toString());
	}
	
	protected Component createTip() {
		LyJIconJLabel label = new LyJIconJLabel(_image,
				translate(_tip.getLabel()), TIP_WIDTH, TIP_HEIGHT);
		return label;
	}

	public Component getComponent()
	{
		// Lazily built on the first call.
		if (_component == null)
			_component = createTip();
		return _component;
	}

}
