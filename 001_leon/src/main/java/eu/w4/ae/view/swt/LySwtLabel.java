package eu.w4.ae.view.swt;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyLabel;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.graphic.LyGraphicalLabel;
import leon.view.setinterface.LyResetContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Wraps a Leon label in an outer composite holding a two-column sub-composite, with the image in
 * the left column and the text in the right. getWidget returns the outer composite.
 */
public class LySwtLabel extends LySwtFieldItem
                        implements LyGraphicalLabel {

  public final static String __VERSION = "$Id: LySwtLabel.java 36510 2012-08-17 15:43:06Z asmith $";
  
  /* Leon label */
  protected LyLabel _label;
  /* Widget for the label when it is standalone. */
  protected Composite _component;
  /* Image widget */
  protected Label _imageComp;
  /* Label widget */
  protected Label _labelComp;
  
  /**
   * Label (vs field) constructor.
   * One actually uses a composite to get the background color.
   */
  public LySwtLabel(LyLabel label,
                    Composite parent) {
    super(label, parent);
    _label = label;
    
    // Builds the widgets during construction. Until _labelComp exists, the setters do nothing.
    setContent(parent);
  }
  
  /**
   * Setup the component.
   * 
   * @param parent the parent composite
   */
  public void setContent(final Composite parent) {
    LyLabel.HAlign align = _label.getHAlign();
    String label = _label.getLabel();
    final String imageKey = _label.getImage();
    Image image = null;
    
    // A null label is shown as empty text. Any other label is translated before display.
    if (label == null) {
      label = "";
    } else {
      label = translate(label);
    }
    
    if (imageKey != null) {
      image = getImage(imageKey);
    }
    
    // Swt mnemonic character is & (and so && gives a & in the string).
    label = LyString.replace(label, "&", "&&");
    
    /**
     * If the label is found in a form field, get the constraints
     * so that the returned size fits what wanted at the design stage.
     */
    
   _component = new Composite(parent, SWT.NONE) {
      // A positive constraint column or row count replaces the computed width or height outright
      // rather than acting as a minimum. For example, NCols 120 gives width 120 whatever the text
      // needs.
      public Point computeSize(int wHint, int hHint, boolean changed) {
        Point size = super.computeSize(wHint, hHint, changed);
          
          // look up for size indications.
          if (_label.getParent() instanceof LyFormField) {
              if (((LyFormField)_label.getParent()).getConstraint() != null) {
                  LyConstraint constraint = ((LyFormField)_label.getParent()).getConstraint();
                  if (constraint != null) {
                    if (constraint.getNCols() > 0) {
                      size.x = constraint.getNCols();
                    }
                    if (constraint.getNRows() > 0) {
                      size.y = constraint.getNRows();
                    }
                  }

                  
              }
          }
          /**
           * If it is an empty label, and we are in edition time, and no sizes specified,
           * let set the minimal default size
           */
          if (_label.getLabel() == null) {
              // The minimum applies only when the raw label is null and the builder flag is set.
              // The size can only grow here, never shrink.
              if (_label.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) {
                  if (size.x < LyViewManager.EMPTY_LABEL_WIDTH)
                      size.x = LyViewManager.EMPTY_LABEL_WIDTH;
                  if (size.y < LyViewManager.EMPTY_LABEL_HEIGHT)
                      size.y = LyViewManager.EMPTY_LABEL_HEIGHT;
              }
          }
        return size;
      }
    };
   
    Composite subComposite = new Composite(_component, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    if (image != null && label != null) {
      // Leaves a two-pixel gap between the image and the text columns.
      layout.horizontalSpacing = 2;
    } else {
      layout.horizontalSpacing = 0;
    }
    subComposite.setLayout(layout);
    
    layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.horizontalSpacing = 0;
    _component.setLayout(layout);
    
    // Created first so that it takes the left cell of the two-column grid.
    _imageComp = new Label(subComposite, SWT.LEFT);
    _labelComp = new Label(subComposite, SWT.LEFT);
    
    GridData data = new GridData();
    // Grabbing the spare width gives the alignment below room to take effect.
    data.grabExcessHorizontalSpace = true;
    if (align == LyLabel.HAlign.CENTER) {
      data.horizontalAlignment = GridData.CENTER;
    } else if (align == LyLabel.HAlign.RIGHT) {
      data.horizontalAlignment = GridData.END;
    } else {
      data.horizontalAlignment = GridData.BEGINNING;
    }
    subComposite.setLayoutData(data);
    
    _imageComp.setImage(image);
    _labelComp.setText(label);
    // Passing false skips the repack during construction, but checkFont still runs.
    setFont(_label.getFont(), false);
    
    // Background precedence: the explicit label colour is set on the outer composite. Otherwise,
    // with an area background image, the composite's background is reset to null. Otherwise only
    // the text widget copies the parent's background.
    Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
    if (_label.getColor() != null) {
      _component.setBackground(getColor(_label.getColor()));
    } else if (bgImage != null) {
      _component.setBackground(null);
    } else {
      _labelComp.setBackground(parent.getBackground());
    }
    
    if (_label.getFontColor() != null) {
      _labelComp.setForeground(getColor(_label.getFontColor()));
    }
  }
  
  public void setLabel(String label) {
    if (_labelComp == null) {
      return;
    }
    
    if (label == null) {
      label = "";
    } else {
      label = translate(label);
    }
    label = LyString.replace(label, "&", "&&");
    _labelComp.setText(label);
    // checkFont reads the text that was just set, so it must run after setText. makeLegible runs
    // last so the measured size includes any added space.
    checkFont();
    makeLegible();
  }

  public void setImage(String key) {
    if (_labelComp == null) {
      return;
    }
    
    Image image = null;
    if (key != null) {
      image = getImage(key);
    }
    _imageComp.setImage(image);
    makeLegible();
  }
  
  public void setFont(String fontKey) {
    setFont(fontKey, true);
  }
  public void setFont(String fontKey, boolean makeLegible) {
    if (_labelComp == null) {
      return;
    }
    
    if (fontKey == null) {
      // A null key falls back to the default font.
      fontKey = "LY_DEFAULT_FONT";
    }
    
    Font font = getFont(fontKey);
    _labelComp.setFont(font);
    checkFont();
    
    if (makeLegible) {
      makeLegible();
    }
  }
  
  /**
   * If the font is italic, an extra space character is appended
   * to the text so that its last character is not cut.
   */
  protected void checkFont() {
    if (_labelComp == null) {
      return;
    }
    
    Font font = _labelComp.getFont();
    FontData fd[] = font.getFontData();
    
    // Only the first FontData entry is checked. No space is added when the text already ends in
    // one, so repeated calls add at most one.
    if ((fd[0].getStyle() & SWT.ITALIC) > 0) {
      String text = _labelComp.getText();
      if (text != null && text.length() > 0 &&
          text.charAt(text.length() - 1) != ' ') {
        text += ' ';
        _labelComp.setText(text);
      }
    }
  }
  
  /**
   * Support for repacking the widget.
   * When the label size changes, the parent controls are repacked
   * and the relevant view is re-laid out.
   * 
   * If it is a resizable frame or a dialog with constant size (width x height),
   * the view is not re-laid out.
   */
  protected void makeLegible() {
    Point s1, s2;
    
    // If packing leaves the size of the image and text unchanged, nothing above them is touched.
    Control comp = _labelComp.getParent();
    s1 = comp.getSize();
    
    comp.pack();
    
    s2 = comp.getSize();
    if (s2.x == s1.x && s2.y == s1.y) {
      return; // no need
    }
    
    comp = comp.getParent();
    // Packs each SWT ancestor in turn. The walk stops at the first one whose size does not change,
    // or at a Shell. A Shell without SWT.RESIZE is never packed.
    while (comp != null) {
      
      if (comp instanceof Shell) {
        if ((comp.getStyle() & SWT.RESIZE) == 0) {
          break;
        }
      }
      
      s1 = comp.getSize();
      comp.pack();
      s2 = comp.getSize();
      if (s1.equals(s2) || comp instanceof Shell) {
        break;
      }
      
      comp = comp.getParent();
    }
    
    
    LyComponent parent = _label.getParent();
    // Only the nearest LyView ancestor is considered, and the loop always ends there.
    while (parent != null) {
      
      if (parent instanceof LyView) {
        // if it has been decided to have a resizable frame (or dialog)
        // we don't interfere in its layout.
        // otherwise, we relayout anyway.
        
        if (parent instanceof LyFrame) {
          if (((LyFrame)parent).isResizable()) {
            break; // nothing to do, get out!
          }
        }
        if (parent instanceof LyDialog) {
          if (((LyDialog)parent).getWidth() > 0 ||
              ((LyDialog)parent).getHeight() > 0) {
            break;  // nothing to do, get out!
          }
        }
        
        /* only a visible view is re-laid out */
        if (((LyView)parent).isVisible()) {
          // The internal view must implement LyResetContentInterface, or the cast throws
          // ClassCastException.
          Object internal = parent.getInternalView();
          ((LyResetContentInterface)internal).resetContent();
        }
        
        break; // finished anyway
      }
      
      parent = parent.getParent();
    }
  }
  
  /**
   * Return the label as a Swt object usable elsewhere (e.g. gridlayout)
   * We return the composite holding the label.
   */
  public Widget getWidget() {
    return _component;
  }
  
  /* The background is set in setContent. */
  protected void setBackground(Color color) {
    
  }
}
