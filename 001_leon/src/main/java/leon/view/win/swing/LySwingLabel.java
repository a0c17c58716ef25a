/*
 * Shows a text label as a multi-line Swing label with a fixed border and a transparent background.
 * setContent builds the component from the model's alignment, translated text and font, falling
 * back to LY_DEFAULT_FONT. Later changes of text or font revalidate the parent container when
 * there is one. When new text needs more width than before, the nearest enclosing view is rebuilt,
 * unless it is a resizable frame or a dialog given an explicit size.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;

import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyLabel;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalLabel;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.win.swing.component.LyJMultiLineLabel;

public class LySwingLabel
		extends LySwingFieldItem
		implements LySwingComponent, LySetFontInterface,
		LyGraphicalLabel
{

  public static final String __VERSION =
      "$Id: LySwingLabel.java 33540 2011-12-13 09:23:18Z user3 $";

  /** marge (en pixels) rajoutee autour du label */
  public static int LABEL_BORDER = 3;

  protected LyLabel _label;
  protected Component _labelComp;



  public LySwingLabel(LyLabel label)
  {
    super(label);
    _label = label;
    setContent();
  }



  public Component createLabel(String label, LyLabel.HAlign align)
  {
    // alignement : 0 gauche, 1 centre, 2 droite
    int compAlign = 0;
    if (align == LyLabel.HAlign.LEFT)
      compAlign = 0;
    else if (align == LyLabel.HAlign.CENTER)
      compAlign = 1;
    else if (align == LyLabel.HAlign.RIGHT)
      compAlign = 2;

		LyJMultiLineLabel result =
				new LyJMultiLineLabel(label, -1, LABEL_BORDER, LABEL_BORDER, compAlign);
    result.setOpaque(false);
    return result;
  }


  // override in LySwingFieldItem
  public void setContent()
  {
    LyLabel.HAlign align = _label.getHAlign();
    String label = _label.getLabel();
    if (label != null)
      label = translate(label);
    else
			label = "";

    _labelComp = createLabel(label, align);

    // police de caractere
		Font font;
    // A model font marked as default is ignored in favour of LY_DEFAULT_FONT.
    if ((_label.getFont() != null) && (!_label.isDefaultFont()))
      font = getFont(_label.getFont());
    else
      font = getFont("LY_DEFAULT_FONT");
    _labelComp.setFont(font);

    ((LyJMultiLineLabel)_labelComp).setOpaque(false);
  }



  // ------------------------------------------------------------
  //                    Interface LyGraphicalLabel
  // ------------------------------------------------------------



  public void setLabel(String label)
  {
    if (_labelComp != null)
    {
      label = translate(label);
      // The current width becomes the minimum, so shorter text never shrinks the label and only
      // growth is checked below. For example, width 120 with a new minimum of 150 starts the
      // parent search, while 100 does not.
      int width = ((LyJMultiLineLabel)_labelComp).getWidth();
      ((LyJMultiLineLabel)_labelComp).setMinimumWidth(width);
      ((LyJMultiLineLabel)_labelComp).setLabel(label);
			if (_labelComp.getParent() != null)
			{
				_labelComp.invalidate();
				((JComponent)_labelComp.getParent()).revalidate();
			}

      // si la taille demandee pour le label est superieure a celle d'origine
      // on tente de redimensionner la frame
      int newWidth = ((LyJMultiLineLabel)_labelComp).getMinimumSize().width;
      if (newWidth > width)
      {
        LyComponent parent = _label.getParent();
        // Walks up to the nearest LyView and stops there whatever the outcome.
        while (parent != null)
        {
          if (parent instanceof LyView)
					{
						if (parent instanceof LyFrame)
						{
							// A resizable frame is left to size itself.
							if (((LyFrame)parent).isResizable())
								return;
						}
						else if (parent instanceof LyDialog)
						{
							// A dialog with an explicit width or height is also left alone.
							if  (((LyDialog)parent).getWidth()>0 ||
							    ((LyDialog)parent).getHeight() >0)
								return;
						}
						// Only a visible view is rebuilt, and its internal view must implement
						// LyResetContentInterface.
						if (((LyView)parent).isVisible())
						{
							Object internal = parent.getInternalView();
							((LyResetContentInterface)internal).resetContent();
						}
						break;
					}
          parent = parent.getParent();
        }
      }
    }
  }


  public void setImage(String i)
  {
  }


  // ------------------------------------------------------------
  //                    Interface LySwingComponent
  // ------------------------------------------------------------


  @Override
  public Component getComponent()
  {
    return _labelComp;
  }



  // ------------------------------------------------------------
  //                    Interface LySetFontInterface
  // ------------------------------------------------------------


  public void setFont(String fontValue)
  {
    // Unlike setContent, this has no fallback font.
    if (_labelComp != null)
    {
      Font f = getFont(fontValue);
      _labelComp.setFont(f);
			if (_labelComp.getParent() != null)
			{
				_labelComp.invalidate();
				((JComponent)_labelComp.getParent()).revalidate();
			}
    }
  }

}
