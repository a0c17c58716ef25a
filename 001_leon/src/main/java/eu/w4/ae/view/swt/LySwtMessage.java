/*
 * Renders one LyMessage model as a LyMessageCanvas with text and an optional image inside a
 * grid-layout panel, or as a vertical separator label when the model has the separator id. Changes
 * to the label or image update the canvas, then ask the enclosing LySwtMessages view to lay out
 * again, so the model's parent must be an LyMessages with that view. Images come from the
 * environment with a fixed 14 by 14 size code. The canvas receives this object, and
 * actionPerformed turns an action into a demand carrying the message's id when the model has a
 * controller.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyMessageCanvas;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.graphic.LyGraphicalMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

//----------------------------------------
public class LySwtMessage extends LySwtObject
  implements LyGraphicalMessage,LyActionListener {
  
  public static final String __VERSION = "$Id: LySwtMessage.java 36232 2012-07-09 14:24:34Z devuser2 $";
  protected LyMessage _message;
  protected Composite _borderPanel;
  protected LyMessageCanvas _messageCanvas;

  //----------------------------
  public LySwtMessage(LyMessage message,Composite parent) {

    super(message,parent);

    _message = message;
    setContent(parent);
  }


  //--------------------------------------
  public void setContent(Composite parent) {

    // For a separator, only a Label is created; _borderPanel and _messageCanvas stay null, so
    // getWidget then returns null.
    if (_message.getId() == LyComponent.SEP_ID) {
      createSep(parent);
      return;
    }


    GridLayout layout;
    int style;
    short canvasStyle = LyMessageCanvas.NORMAL_STYLE;

    // XP style uses a flat panel with canvas style XP_STYLE. Otherwise the panel has a border and the
    // canvas style is NORMAL_STYLE.
    if (LySwtViewManager.SWT_XP_STYLE) {
    	canvasStyle = LyMessageCanvas.XP_STYLE;
    	style = SWT.NONE;
    } else {
    	style = SWT.BORDER;
    }

    layout = new GridLayout();
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginWidth = 0;
    layout.marginHeight = 0;

    _borderPanel = new Composite(parent, style);
    _borderPanel.setLayout(layout);

    LyEnvironment environment = _message.getEnvironment();

    // The font may be null. The background falls back from LY_MESSAGES_BACKGROUND to
    // LY_DEFAULT_BACKGROUND to the system widget background.
    Font font = (Font) environment.getFont("LY_MESSAGE_FONT");
    Color color = (Color) environment.getColor("LY_MESSAGES_BACKGROUND");
    if (color == null) {
      color = (Color) environment.getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color == null) {
      color = _borderPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }


    _messageCanvas = new LyMessageCanvas(_borderPanel, _message.getLabel(), computeImage(_message.getImage()), _message.getAlign(), canvasStyle,  this);
    _messageCanvas.setFont(font);
    _messageCanvas.setBackground(color);

    // The size is measured after the font is set and is used as the width and height hint for both
    // the canvas and the panel, both of which also fill and grab spare space.
    Point d = _messageCanvas.computeSize(SWT.DEFAULT, SWT.DEFAULT);

    GridData data = new GridData();
    data.widthHint = d.x;
    data.heightHint  = d.y ;
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    _messageCanvas.setLayoutData(data);

    // SWT layout data must not be shared between controls, so the panel gets its own GridData.
    data = new GridData();
    data.widthHint = d.x;
    data.heightHint  = d.y ;
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    _borderPanel.setLayoutData(data);


  }

  //------------------------------------
  public Widget getWidget() {

    return _borderPanel;
  }

  public Control getMessage() {

	return _messageCanvas;
  }

  //------------------------------------------------
  protected Label createSep(Composite parent) {

    // The separator has a fixed height hint of 17 pixels and no width hint.
    Label sep = new Label(parent, SWT.SEPARATOR | SWT.VERTICAL);
    GridData data = new GridData();
    data.heightHint = 17;
    sep.setLayoutData(data);
    return sep;
  }


  //-----------------------------
  public void setLabel(String label) {

    // After the canvas is redrawn, the panel is laid out and then the whole messages row, which
    // skips layout while idle.
    _messageCanvas.setText(label);
    _messageCanvas.redraw();
    _borderPanel.layout(true);


    LyMessages messages = (LyMessages) _message.getParent();
    LySwtMessages swtMessages = (LySwtMessages) messages.getInternalView();
    swtMessages.layout();
  }

  //-----------------------------
  public void setImage(String image) {

    _messageCanvas.setImage(computeImage(image));
    _messageCanvas.redraw();
    _borderPanel.layout(true);

    LyMessages messages = (LyMessages) _message.getParent();
    LySwtMessages swtMessages = (LySwtMessages) messages.getInternalView();
    swtMessages.layout();
  }


  //----------------------------------
  public Image computeImage(String image) {

	  // A null or empty image name gives no image.
	  if (image != null && (image.length() != 0)) {


		  LyEnvironment environment = _message.getEnvironment();
		  LyString string = environment.getString();
		  // The size code is built from the environment string's separator constants placed around
		  // the numbers 14 and 14.
		  StringBuffer sizeCode = new StringBuffer();
		  sizeCode.append(string.VISIBLE_SEP3);
		  sizeCode.append(14);
		  sizeCode.append(string.VISIBLE_SEP2);
		  sizeCode.append(14);
		  sizeCode.append(string.VISIBLE_SEP3_BIS);

		  Image img = (Image) environment.getImage(image, sizeCode.toString());

		  return img;
	  }

	  return null;
    }

  //---------------------------------------------------
  public void actionPerformed(LyActionEvent actionEvent) {

    if (_message.getController() != null) {
      // The demand uses this message's own id, not the event's source id, and the event is not
      // passed further since this class has no transmitter.
      LyActionDemand demand = new LyActionDemand(1,_message.getId());
      processDemand(demand);
      actionEvent.consume();
    }
  }
}
