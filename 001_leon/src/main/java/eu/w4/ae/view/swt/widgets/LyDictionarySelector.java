/*
 * A read-only selector field with one attached button, whose key handling turns the Down arrow
 * into an action event and Delete or Backspace into clearing the value. Key events from the inner
 * text field come back to this object through keyPressed, which is registered in setContent.
 */
package eu.w4.ae.view.swt.widgets;

import leon.view.event.LyActionEvent;
import leon.view.setinterface.LyFreeInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class LyDictionarySelector extends LySelector implements LyFreeInterface {

    public static final String __VERSION = "$Id: LyDictionarySelector.java 36232 2012-07-09 14:24:34Z jdoe $";

	protected Button _button;
	protected Menu _menuComp;
	
	public LyDictionarySelector(Composite parent, String value, Image button, boolean flatMode) {
		super(parent, value, flatMode, true);
		_button = addButton(button);
	}
	
	public void free() {
		 _button = null;
	}
	
	protected void setContent() {
		super.setContent();
		 _text.addKeyListener(this);
	  	// The text cannot be typed into; its value changes through setValue, for example on the
	  	// clear keys below.
	  	_text.setEditable(false);
		setBackground(_enabledColor);
	}
	 
	 public void keyPressed(KeyEvent e) {
		 if (!_enabled) {
				e.doit = false;
				return;
			}
		 int key = e.keyCode;
		 char c = e.character;
		 if (key == SWT.ARROW_DOWN)
		 {
			 LyActionEvent evt = new LyActionEvent(this);
			 // Down arrow sends an action event tagged "selector_button" to the transmitter when
			 // one is set, and does nothing else when none is.
			 evt.setSourceId("selector_button");
			 if (_actionTransmitter != null)
				 _actionTransmitter.processActionEvent(evt);
		 }
		 else if (c == SWT.DEL || (c == SWT.BS && _text.getSelection().x > 0)) {
				setValue(null, false);
				if (_actionTransmitter != null) {
					LyActionEvent evt = new LyActionEvent(this, null, null, 2);
					_actionTransmitter.processActionEvent(evt);
				}
			}
		else  super.keyPressed(e);
	}
	 
	 protected void checkButtons() {
			if (_button != null)
				_button.setEnabled(_enabled);
		}
	 
	 public void setButtonEnabled(boolean enabled) {
		 _enabled = enabled;
		 checkButtons();
	 }
	 
	 public void setEditable(boolean editable) {
		 super.setEditable(editable);
		 // When the superclass turns editing back on, the text is forced back to read-only and the
		 // enabled background is restored.
		 if (editable && _text != null && _text.getEditable()) {
			 _text.setEditable(false);
			setBackground(_enabledColor);
		 }
	 }
	 
	 public void setWidth(int width) {
			// The superclass receives 26 less than the requested width, so 200 becomes 174.
			super.setWidth(width - 26);
		}

}
