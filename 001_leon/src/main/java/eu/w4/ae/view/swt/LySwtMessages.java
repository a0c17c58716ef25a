/*
 * Places LySwtMessage views side by side in a single grid row inside one panel, keeping the column
 * count equal to the number of messages. A model with no messages switches the panel into
 * forced-size mode, in which it reports fixed sizes instead of the computed one. setIdle(true)
 * holds back layout passes, and leaving idle runs one.
 */
package eu.w4.ae.view.swt;

import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyViewManager;
import leon.view.graphic.LyGraphicalMessages;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

//---------------------------------------------------
public class LySwtMessages extends LySwtObject
  implements LyGraphicalMessages,LySetIdleInterface {
  
  public static final String __VERSION = "$Id: LySwtMessages.java 36232 2012-07-09 14:24:34Z devuser2 $";
  protected LyMessages _messages;
  protected Composite _panel;
  protected boolean _forceSize;
  protected boolean _idle;

  //----------------------------------------
  public LySwtMessages(LyMessages messages, Composite parent) {

    super(messages,parent);

    _messages = messages;

    _forceSize = false;
    _idle = false;

    initialize(parent);
    setContent(parent);
  }


  //------------------------------
  public void initialize(Composite parent) {


    GridLayout layout;

    // The size is overridden only in forced mode, which is set by an empty setContent and never
    // cleared here. Once messages are added, it reports 5 by 22. With no children, it reports the
    // EMPTY_MESSAGES sizes under the graphical builder and 0 by 0 otherwise.
    _panel = new Composite(parent, SWT.NONE){
    	  @Override
    	  public Point computeSize(int wHint, int hHint, boolean changed) {
		      Control[] children = getChildren();
		      Point result = super.computeSize(wHint, hHint, changed);
		      if (_forceSize) {
		    	  if (children != null && children.length > 0) {
		    		  return new Point(5, 22);
		    	  } else {
		    		  if (_messages.getEnvironment().testEnv("_LY_GRAPHICAL_BUILDER")) {

		    		  	return new Point(LyViewManager.EMPTY_MESSAGES_WIDTH, LyViewManager.EMPTY_MESSAGES_HEIGHT);
		    		  } else {
		    			  return new Point(0, 0);
		    		  }
		    	  }
		      } else {
		    	  return result;
		      }

		}
	};

    layout = new GridLayout();
    layout.horizontalSpacing = 2;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    // The layout has no columns until setContent sets the count.
    layout.numColumns = 0;

    _panel.setLayout(layout);

    // Same background fallback chain as LySwtMessage.
    Color color = getColor("LY_MESSAGES_BACKGROUND");
    if (color == null) {
      color = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color == null) {
      color = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }

    _panel.setBackground(color);
  }

  //---------------------------------------------
  public void setContent(Composite parent) {

    int n = _messages.getMessageCount();

    GridLayout layout = (GridLayout) _panel.getLayout();
    // Each message gets its own column, so three messages give one row of three columns.
    layout.numColumns = n;

    if (n == 0) {
      _forceSize = true;
    }

    for (int i=0; i<n; i++) {

      LyMessage message = _messages.getMessage(i);
      createInternalView(message,_panel);
    }
  }

  //----------------------------------------------
  public void addMessage(LyMessage message, int pos) {

    GridLayout layout = (GridLayout) _panel.getLayout();
    // pos is ignored; the new view is appended at the end of the row.
    layout.numColumns++;

    createInternalView(message,_panel);
    layout();
  }

  //------------------------------------------------
  public void removeMessage(LyMessage message) {

    // The message must already have a view, since the result is used without a null check.
    LySwtMessage component = (LySwtMessage) message.getInternalView(false);
    Widget widget = component.getWidget();
    widget.dispose();

    GridLayout layout = (GridLayout) _panel.getLayout();
    layout.numColumns--;

    layout();
  }

  //----------------------------
  public void setIdle(boolean idle) {

    boolean wasIdle = _idle;
    _idle = idle;

    // Only the change from idle to not idle runs layout.
    if (wasIdle && !idle) {
      layout();
    }
  }

  //-----------------
  public void layout() {

    // The parent is laid out after the panel so that the row's new size reaches the surrounding
    // layout.
    if (!_idle && _panel != null)
	{
		_panel.layout();
		if (_panel.getParent() != null)
			_panel.getParent().layout();
    }
  }

  //------------------------------
  public Widget getWidget() {

    return _panel;
  }
}
