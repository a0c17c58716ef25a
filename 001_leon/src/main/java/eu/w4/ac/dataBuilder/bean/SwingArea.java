/*
 * Builds a Swing layout area and, for the target area only, lays a transparent drag-and-drop panel
 * over the area's content. The nested LyStackLayout lets BorderLayout place the title and content,
 * then stretches the overlay across the whole container.
 */
package eu.w4.ac.dataBuilder.bean;

import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.swing.SwingDndPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import leon.view.LyArea;
import leon.view.win.swing.LySwingArea;

public class SwingArea extends LySwingArea implements AreaInterface {

	protected SwingDndPanel _transparentPanel;

	public SwingArea(LyArea area) {
		super(area);
	}

	@Override
	public Container createRootPanel() {
		Container rootPanel = super.createRootPanel();
		if (!"GBuilderTargetArea".equals(_area.getId()))
			return rootPanel;

		_transparentPanel = new SwingDndPanel(_area);
		LyStackLayout sl = new LyStackLayout(_transparentPanel);
		// The layout is installed before the title and content are added, so their BorderLayout
		// constraints are registered with it.
		rootPanel.setLayout(sl);
		rootPanel.add(_transparentPanel);
		// Index 0 is frontmost in Swing's z-order, so the overlay paints above the content.
		rootPanel.setComponentZOrder(_transparentPanel, 0);

		_transparentPanel.setOpaque(false);
		_transparentPanel.setBackground(Color.RED);

		if (_toolTitlePanel != null)
			rootPanel.add(_toolTitlePanel, BorderLayout.NORTH);

		if (_area.getPanelCount() > 0)
			rootPanel.add(_subRootPanel, BorderLayout.CENTER);

		return rootPanel;

	}

	@Override
	public void free() {
		// The overlay is freed before the base area is.
		if (_transparentPanel != null) {
			_transparentPanel.free();
			_transparentPanel = null;
		}

		super.free();
	}

	@Override
	public DnDPanelInterface getDnDPanel() {
		return _transparentPanel;
	}

	// border layout that stretches one component over the whole container
	class LyStackLayout extends BorderLayout {
		private static final long serialVersionUID = 8333448182668792954L;
		public Component _over;

		public LyStackLayout(Component over) {
			_over = over;
		}

		@Override
		public void layoutContainer(Container target) {

			// BorderLayout places the title and content first; the overlay is then resized to the
			// container's size, so a 400x300 container gives it bounds 0,0,400,300.
			super.layoutContainer(target);

			synchronized (target.getTreeLock()) {
				int n = target.getComponentCount();
				Rectangle bounds = target.getBounds();

				for (int i = 0; i < n; i++) {
					Component c = target.getComponent(i);

					if (c == _over) {
						c.setBounds(0, 0, bounds.width, bounds.height);
					}
				}
			}
		}
	}
}
