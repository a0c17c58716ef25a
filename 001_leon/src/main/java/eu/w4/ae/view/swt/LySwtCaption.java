package eu.w4.ae.view.swt;

import leon.misc.LyEnvironment;
import leon.view.LyCaption;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LyTip;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalCaption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * This class displays a caption with some possible customization.
 */
public class LySwtCaption
  extends LySwtObject
  implements LyGraphicalCaption, LySwtComponent, SelectionListener, MouseListener
{
  public static final String __VERSION = "$Id: LySwtCaption.java 41513 2012-11-13 13:15:33Z nhamon $";


  //
  // Variables
  //

  protected LyCaption /*LyCaption*/ _caption;
  protected Control /*Label*/ _rootWidget;
  protected Composite /*Composite*/ _tipPanel;


  //
  // Public constructors
  //

  /**
   * Constructs a new LySwtCaption according to the LyCaption model.
   *
   * @param caption    a LyCaption containing model
   * @param parent     the base composite in which the view must be displayed
   */
  public LySwtCaption(LyCaption caption,
                      Composite parent)
  {
    super(caption, parent);
    _caption = caption;

    initialize(parent);
  }


  //
  // Implementation of LyCaption
  //

  /**
   * Prepares the caption display.
   *
   * @param parent   the base composite in which the view must be displayed
   */
  public void initialize(final Composite parent)
  {
    // The caption's parent must be a LyFormField. Any other parent fails here with a
    // ClassCastException.
    LyFormField formField = (LyFormField)_caption.getParent();
    boolean checkbox = formField.isCheckBox();

    String label = _caption.getLabel();
    // A null or empty label becomes "" and never gets the required or colon suffix.
    if (label == null || label.length() <= 0)
    {
      label = "";
    }
    else
    {
      label = translate(label);
      if (label == null)
      {
        label = "";
      }
      else
      {
        label = label.trim();
        // Suffixes are added only when the translated, trimmed label is non-empty. The required
        // marker goes before the colon marker.
        if (label.length() > 0)
        {
          if (!formField.isOptional())
            label += getString("LY_CAPTION_ASTERISK", "");

          if (_caption.isColon())
            label += getString("LY_CAPTION_COLON", "");
        }
      }
    }

    // Creates the tip composite
    _tipPanel = createTipPanel(parent);

    LyTip tip = formField.getTip();
    LyEnvironment env = formField.getEnvironment();
    // This one resource decides how the tip is shown: as an icon in the tip panel, or as a tooltip
    // with help cursor on the caption (below).
    boolean displayTipIcon = env.testResource("LY_DISPLAY_TIP_ICON");

    // Creates the tip widget (icon)
    if (tip != null && tip.getLabel() != null && displayTipIcon)
      createInternalView(tip, _tipPanel);

    // Creates an empty label for spacing
    Label emptyLabel = new Label(_tipPanel, SWT.NONE);
    // The spacer is created even when there is no tip icon, so captions keep the same leading gap.
    emptyLabel.setText("  ");
    emptyLabel.setBackground(_tipPanel.getBackground());

    // Creates the caption widget (text)
    if (!checkbox)
    {
      _rootWidget = createCaption(parent, label);
    }
    else
    {
      boolean isFormEnabled = formField.isEnabled();
      _rootWidget = createCheckCaption(parent, label, isFormEnabled);
      // Only a Button gets the selection listener. widgetSelected casts the event source to Button
      // on that basis.
      if (_rootWidget instanceof Button)
        ((Button)_rootWidget).addSelectionListener(this);
    }

    _rootWidget.addMouseListener(this);
    // With tip icons disabled, the tip label goes into the caption's tooltip instead.
    if (!displayTipIcon &&
        tip != null &&
        tip.getLabel() != null)
    {
      Cursor resizeCursor = _rootWidget.getDisplay().getSystemCursor(SWT.CURSOR_HELP);
      _rootWidget.setToolTipText(translate(tip.getLabel()));
      _rootWidget.setCursor(resizeCursor);
    }

    // Special background is used
    Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
    // setBackground(null) restores the default background. The parent's solid color copied at
    // creation is dropped for these three controls.
    if (bgImage != null)
    {
      _rootWidget.setBackground(null);
      emptyLabel.setBackground(null);
      _tipPanel.setBackground(null);
    }

    // Set a specific color
    if (_caption.getColor() != null)
      _rootWidget.setBackground(getColor(_caption.getColor()));
  }

  /**
   * Handle the update of the entry caption tip, updating its graphical representation.
   */
  public void resetTip()
  {
    // Removes available children (should be tip and spacing)
    Control[] children = _tipPanel.getChildren();
    // Every child is disposed, the spacer included. It is recreated below unless icons are enabled and no tip exists.
    for (int i = 0; i < children.length; i ++)
      children[i].dispose();

    LyFormField formField = (LyFormField)_caption.getParent();
    LyTip tip = formField.getTip();
    LyEnvironment env = formField.getEnvironment();

    boolean displayTipIcon = env.testResource("LY_DISPLAY_TIP_ICON");
    // With icons enabled and no tip, the panel is left empty and only relaid out.
    if (displayTipIcon)
    {
      if (tip != null)
      {
        // Creates the tip widget (icon)
        createInternalView(tip, _tipPanel);

        // Creates an empty label for spacing
        Label emptyLabel = new Label(_tipPanel, SWT.NONE);
        emptyLabel.setText("  ");
        emptyLabel.setBackground(_tipPanel.getBackground());
      }
      _tipPanel.layout();
      _tipPanel.pack();
    }
    else
    {
      // Creates an empty label for spacing
      Label emptyLabel = new Label(_tipPanel, SWT.NONE);
      emptyLabel.setText("  ");
      emptyLabel.setBackground(_tipPanel.getBackground());
      _tipPanel.layout();
      // Only the tooltip text is replaced here. The cursor set in initialize is not touched.
      if (tip != null)
        _rootWidget.setToolTipText(translate(tip.getLabel()));
    }
  }

  /**
   * Creates a LyFormField caption.
   *
   * @param parent   the base composite in which the view must be displayed
   * @param label    the caption label
   * @return a Label instance
   */
  public Control createCaption(Composite parent,
                                  String label)
  {
    LyConstraint constraint = _caption.getConstraint();

    // Right alignment is the default. It also applies to any HAlign other than CENTER or LEFT.
    int style = SWT.RIGHT;
    if (constraint == null) style = SWT.RIGHT;
    else if (constraint.getHAlign() == LyConstraintBase.HAlign.CENTER) style = SWT.CENTER;
    else if (constraint.getHAlign() == LyConstraintBase.HAlign.LEFT) style = SWT.LEFT;

    // Creates label widget
    Label caption = new Label(parent, style);
    caption.setText(label);
    // Make editing background same as parent
    caption.setBackground(parent.getBackground());
    // A new caption starts bold, as for a required field. setOptional may switch it later.
    caption.setFont(getFont("LY_DEFAULT_BOLD_FONT"));
    return caption;
  }

  /**
   * Creates a LyFormField checkable caption.
   *
   * @param parent   the base composite in which the view must be displayed
   * @param label    the caption label
   * @return a Button instance
   */
  public Control createCheckCaption(Composite parent,
                                       String label,
                                       boolean checked)
  {
    LyConstraint constraint = _caption.getConstraint();

    // Same alignment rules as createCaption, with SWT.CHECK always added.
    int style = SWT.RIGHT | SWT.CHECK;
    if (constraint == null) style = SWT.RIGHT | SWT.CHECK;
    else if (constraint.getHAlign() == LyConstraintBase.HAlign.CENTER) style = SWT.CENTER | SWT.CHECK;
    else if (constraint.getHAlign() == LyConstraintBase.HAlign.LEFT) style = SWT.LEFT | SWT.CHECK;

    LyFormField formField = (LyFormField)_caption.getParent();
    Button caption = new Button(parent, style);
    caption.setText(label);
    // Make editing background same as parent
    caption.setBackground(parent.getBackground());
    // The initial check state comes from the form field model.
    caption.setSelection(formField.isChecked());
    return caption;
  }


  /**
   * Updates repository object label value. The label might be updated due
   * to a data changed automatically enforce or due to a modification in
   * field contents or state caused by the programmer.
   *
   * @param label    a String to set
   */
  public void setLabel(String label)
  {
    // Widgets that are neither Button nor Label keep their text, but makeLegible still runs.
    if (_rootWidget instanceof Button)
      ((Button)_rootWidget).setText(label);
    else if (_rootWidget instanceof Label)
      ((Label)_rootWidget).setText(label);

    // Starts/stops caption enforce "make legible" feature
    makeLegible();
  }

  /**
   * Sets the optional flag in order to simulate required or optional kind of fields.
   *
   * @param optional   a boolean
   */
  public void setOptional(boolean optional)
  {
    // Font precedence, lowest to highest: optional/required default, then a non-default caption
    // font, then the select bar title font.
    Font font;
    if (optional)
      font = getFont("LY_DEFAULT_FONT");
    else
      font = getFont("LY_DEFAULT_BOLD_FONT");
    if (_caption.getFont() != null && !_caption.isDefaultFont())
      font = getFont(_caption.getFont());
    // XXX Special case, select bar management
    if (_caption.getParent().getParent() instanceof LySelectBar)
      font = getFont("LY_SELECT_BAR_TITLE");
    // A null font lookup leaves the widget's current font in place.
    if (font != null)
      _rootWidget.setFont(font);

    // Starts/stops caption enforce "make legible" feature
    makeLegible();
  }

  /**
   * Set the caption widget in such a way that it remains legible
   * whatever its font is, normal or bold.
   * The way is to reserve in the layout the size of the widest
   * and highest of both renderings.
   */
  protected void makeLegible()
  {
    // Get the original widget size
    Point originalSize = _rootWidget.getSize();
    // The original font is restored at the end, so measuring never leaves a visible font change.
    Font originalFont = _rootWidget.getFont();
    Font defaultFont = getFont("LY_DEFAULT_FONT");
    Font boldFont = getFont("LY_DEFAULT_BOLD_FONT");
    if (_caption.getFont() != null && !_caption.isDefaultFont())
    {
      // With a custom caption font, both renderings use it, so both measured sizes match.
      defaultFont = getFont(_caption.getFont());
      boldFont = getFont(_caption.getFont());
    }
    // This compares by reference, so the font is set only when a different Font object is in use.
    if (originalFont != defaultFont)
      _rootWidget.setFont(defaultFont);

    // Normal label size
    _rootWidget.pack();
    Point normalSize = _rootWidget.getSize();

    // Mandatory label size
    _rootWidget.setFont(boldFont);
    _rootWidget.pack();
    Point boldSize = _rootWidget.getSize();

    boolean isVisible = _rootWidget.isVisible();
    // The layout is reset only when the caption is hidden or either measured size differs from its
    // current size.
    if (!isVisible ||
        normalSize.x != originalSize.x ||
        normalSize.y != originalSize.y ||
        boldSize.x != originalSize.x ||
        boldSize.y != originalSize.y)
    {
      // pack the parent to adjust
      RowData data = new RowData(Math.max(normalSize.x,boldSize.x) + 1, Math.max(normalSize.y,boldSize.y));
      // Reserves the larger of both sizes plus one pixel of width. For example, normal 80x15 and
      // bold 88x16 give RowData 89x16. The parent is assumed to use a RowLayout.
      _rootWidget.setLayoutData(data);
      _rootWidget.getParent().pack();
    }
    _rootWidget.setFont(originalFont);
  }

  /**
   * Specifies the depiction state of the linked caption.
   * The state indicates how much conditions are made to display the caption
   * like an exception (error or warning) or a normal one.
   *
   * @param state  a integer describing the background color of captions
   */
  public void setState(short state)
  {
    // States: 0 is normal, 1 is error, 2 is warning. Any other value is looked up as
    // "LY_LABEL_STATE_" + state, for example "LY_LABEL_STATE_5", and falls back to the warning
    // color. The result sets the foreground.
    Color c;
    // Normal
    if (state == 0)
    {
      if (_caption.getFontColor() != null)
        c = getColor(_caption.getFontColor());
      else
        c = getColor("LY_LABEL_NORMAL_STATE");
    }
    // Error
    else if (state == 1)
    {
      if (_caption.getParentForm() != null)
        c = getColor(_caption.getParentForm().getErrorColor());
      else
        c = getColor("LY_LABEL_ERROR_STATE");
    }
    // Warning
    else if (state == 2)
    {
      if (_caption.getParentForm() != null)
        c = getColor(_caption.getParentForm().getWarningColor());
      else
        c = getColor("LY_LABEL_WARNING_STATE");
    }
    else
    // Custom value
    {
      c = getColor("LY_LABEL_STATE_" + state);
      if (c == null)
        c = getColor("LY_LABEL_WARNING_STATE");
    }
    _rootWidget.setForeground(c);
  }

  public Composite createTipPanel(Composite parent)
  {
    // Creates a container for the tip relative widgets
    // Using a row layout
    Composite panel = new Composite(parent, SWT.NONE);
    RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
    // Spacing and margins are zero, so the spacer label alone sets the gap between the tip and the
    // caption text.
    rowLayout.spacing = 0;
    rowLayout.marginLeft = 0;
    rowLayout.marginRight = 0;
    rowLayout.marginBottom = 0;
    rowLayout.marginTop = 0;
    panel.setLayout(rowLayout);
    panel.setBackground(parent.getBackground());
    return panel;
  }


  //
  // Implementation of LySwtComponent
  //

  /**
   * Returns the associated Swt widget to this Caption. In case of a simple
   * label caption this is a Swt Label and in case of check able caption
   * this is a Swt Button (checkbox).
   */
  public Widget getWidget()
  {
    return _rootWidget;
  }


  //
  // LyGraphicalComponent implementation
  //

  public void setEnabled(boolean status)
  {
    // Only checkbox captions follow the enabled state. Plain labels are never disabled.
    LyFormField formField = (LyFormField)_caption.getParent();
    if (formField.isCheckBox())
      _rootWidget.setEnabled(status);
  }


  //
  // SelectionListener implementation
  //

  public void widgetSelected(SelectionEvent e)
  {
    // Clicks on a disabled caption neither change the model nor fire an event.
    if (!_caption.isEnabled())
      return;

    LyFormField formField = (LyFormField)_caption.getParent();
    LySwtComponent internal = (LySwtComponent)formField.getInternalView();
    Button button = (Button)e.getSource();
    // The model is updated before the event is sent, so listeners see the new checked state.
    formField.setChecked(button.getSelection());
    // Callback form field in order to be notified of the modification
    if (internal instanceof LyEventTransmitter)
    {
      LyActionTransmitter actionTransmitter = ((LyEventTransmitter)internal).getActionTransmitter();
      LyActionEvent actionEvent = new LyActionEvent(this, null, null, 2);
      // The "_checkbox_" prefix lets the receiver tell a checkbox toggle from other events of the
      // same field.
      actionEvent.setSourceId("_checkbox_" + formField.getId());
      actionTransmitter.processActionEvent(actionEvent);
    }
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }


  //
  // MouseListener implementation
  //

  public void mouseDoubleClick(MouseEvent e)
  {
  }

  public void mouseDown(MouseEvent e)
  {
    if (!_caption.isEnabled())
      return;

    LyFormField formField = (LyFormField)_caption.getParent();
    LySwtComponent internal = (LySwtComponent)formField.getInternalView();
    // Only SWT mouse button 3 is handled, and only when the field's internal view can transmit
    // events.
    if (internal instanceof LyEventTransmitter && e.button == 3)
    {
      LyActionTransmitter actionTransmitter = ((LyEventTransmitter)internal).getActionTransmitter();
      LyActionEvent actionEvent = new LyActionEvent(this, null, null, 201);

      // Generate click position relative to the display
      Point componentPosition = _rootWidget.toDisplay(0, 0);
      // The position is converted to display coordinates. A click at (5,3) on a widget whose
      // origin is at display (100,200) sends (105,203).
      actionEvent.setParameter(new int[]{e.x + componentPosition.x, e.y + componentPosition.y});

      actionEvent.setSourceId("_caption_" + formField.getId());
      actionTransmitter.processActionEvent(actionEvent);
    }
  }

  public void mouseUp(MouseEvent e)
  {
  }

}
