/*
 * Shows a tip icon in an SWT label, with the translated tip label as its tooltip. initialize
 * builds a size suffix from the environment's separators and TIP_WIDTH and TIP_HEIGHT and loads
 * "LY_TIP_ICON" at that size. It then sets the image background to the parent's before creating
 * the label that getWidget returns.
 */
package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyTip;
import leon.view.graphic.LyGraphicalTip;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class LySwtTip extends LySwtObject implements LyGraphicalTip
{
  public static final String __VERSION = "$Id: LySwtTip.java 36232 2012-07-09 14:24:34Z bjones $";

  /**
   * These are read once in initialize, so changing them affects only tips created afterwards.
   */
  public static int TIP_WIDTH = 15;
  public static int TIP_HEIGHT = 15;

  protected LyTip _tip;

  protected Image _image;
  protected Label _label;

  public LySwtTip(LyTip tip, Composite parent)
  {
    super(tip, parent);
    _tip = tip;
    initialize(parent);
  }

  protected void initialize(Composite parent)
  {
    LyEnvironment environment = getEnvironment();
    LyString string = environment.getString();

    StringBuffer buffer = new StringBuffer();
    buffer.append(string.VISIBLE_SEP3);
    buffer.append(TIP_WIDTH);
    buffer.append(string.VISIBLE_SEP2);
    buffer.append(TIP_HEIGHT);
    buffer.append(string.VISIBLE_SEP3_BIS);

    _image = (Image) environment.getImage("LY_TIP_ICON", buffer.toString());
    _image.setBackground(parent.getBackground());

    _label = new Label(parent, SWT.NULL);
    _label.setImage(_image);
    _label.setToolTipText(translate(_tip.getLabel()));
  }

  public Widget getWidget()
  {
    return _label;
  }
}
