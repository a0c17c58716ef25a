/*
 * Shows a message as a transparent label whose text, icon and alignment are set through an inner
 * manager rather than directly. The manager extends LyAbstractMessageIconManager, lets the base
 * class store each value, and then copies the stored field onto the label it was given as _comp.
 * getManager exposes that manager, so callers change the label through it.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import leon.misc.LyEnvironment;
import leon.view.LyMessage;
import leon.view.event.LyActionListener;
import leon.view.getinterface.LyGetManagerInterface;

public class LyJMessageIcon extends JLabel implements LyGetManagerInterface {

	
	private static final long serialVersionUID = -4385523995086525369L;
	public static final String __VERSION = "$Id: LyJMessageIcon.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Created in the constructor with this label as the component it updates.
	 */
	_LyJMessageIconManager _manager;

	public LyJMessageIcon (LyEnvironment environment, String text, String image, LyMessage.Align align, LyActionListener listener) {
		_manager = new _LyJMessageIconManager(environment, text, image, align, this, listener);
		// Not opaque, so the container's background shows around the text and icon.
		setOpaque(false);
	}

	public Object getManager () {
		return _manager;
	}

	public class _LyJMessageIconManager extends LyAbstractMessageIconManager {

		public _LyJMessageIconManager (LyEnvironment environment,
									   String text,
									   String image,
									   LyMessage.Align align,
									   Component comp,
									   LyActionListener listener) {
			super(environment, text, image, align, comp, listener);

			
			// Runs after the base constructor, applying the base class's _font and black text to
			// the label.
			_comp.setFont(_font);
			_comp.setForeground(Color.black);
		}

		public void setText(String label) {
			super.setText(label);
			((JLabel)_comp).setText(_text);
		}

		public void setImage (String image) {
			super.setImage(image);
			// A null image name clears the icon; otherwise the icon is built from the base class's
			// _image field.
			if (image != null) {
				((JLabel)_comp).setIcon(new ImageIcon(_image));
			}
			else {
				((JLabel)_comp).setIcon(null);
			}
		}
		
		public void setAlign(LyMessage.Align align) {
			super.setAlign(align);

			// Stays -1 when _align is none of LEFT, CENTER or RIGHT, and that value is then passed
			// to the label unchanged.
			int swingAlign = -1;

			if (_align == LyMessage.Align.LEFT) {
				swingAlign = SwingConstants.LEFT;
			 }
			else if (_align == LyMessage.Align.CENTER) {
				swingAlign = SwingConstants.CENTER;
			}
			else if (_align == LyMessage.Align.RIGHT) {
				swingAlign = SwingConstants.RIGHT;
			}

			((JLabel)_comp).setHorizontalAlignment(swingAlign);
		}

	}
}
