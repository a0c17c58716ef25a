/*
 * Paints an optional image behind a panel's normal contents and takes keyboard focus when the
 * panel is pressed with the mouse. The image is fixed at construction; with no image it behaves
 * like a plain panel.
 */
package leon.view.win.swing.component;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import leon.view.win.swing.LySwingUtils;

public class LyJBackgroundPanel extends JPanel implements MouseListener {

	private static final long	serialVersionUID	= 5981028498345306386L;
	public static final String __VERSION =
		"$Id: LyJBackgroundPanel.java 28422 2010-11-03 12:03:38Z devtwo $";

	private Image _bgImage;

	public LyJBackgroundPanel() {
		this(null);
	}

	public LyJBackgroundPanel(Image image) {
		this(null, image);
	}

	public LyJBackgroundPanel(LayoutManager layout, Image image) {
		super(layout);
		_bgImage = image;

		// The panel listens to its own mouse events so that a press moves focus to it.
		addMouseListener(this);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The image is drawn after the standard background fill, so it covers that fill.
		if (_bgImage != null)
			LySwingUtils.fillBackground(g, getWidth(), getHeight(), _bgImage);

	}
}
