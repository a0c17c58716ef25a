/*
 * Builds a layout area in the Eclipse-hosted SWT view, and gives the builder's target area (id
 * "GBuilderTargetArea") a stacked construction. For that area, initialize wraps the normal root
 * panel in a scroll-styled composite. The composite's StackLayout holds both the root panel and a
 * drag-and-drop panel, and setOnTop switches which one is shown. Areas nested below the target
 * area get no scrolling and a panel built by createInternalPanel. All other areas defer to the
 * base class. getWidget exposes the wrapper once it exists, and free releases the wrapper, the
 * image and the drag-and-drop panel.
 */
package eu.w4.ac.dataBuilder.bean;

import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.swt.SwtDnDPanel;
import eu.w4.ae.view.swt.eclipse.LyEclipseArea;

import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;

public class EclipseArea extends LyEclipseArea implements AreaInterface, SwtAreaInterface {

	Display display = null;
	Image _image = null;
	/**
	 * Set only by initialize of the target area and cleared by free; setOnTop depends on it.
	 */
	StackLayout _stackLayout;

	/**
	 * Wrapper composite created only for the target area; while set it replaces the root panel as
	 * this area's widget.
	 */
	Composite _newParent;

	SwtDnDPanel _transparentPanel;

	public EclipseArea(LyArea area, Composite parent) {
		super(area, parent);
	}

	@Override
	public void initialize(Composite parent) {

		// Nested areas lose scrolling; the ancestor check excludes the target area itself, so the
		// next check covers it.
		if (isAncestorOrItself(_area, "GBuilderTargetArea")) {
			_area.setScrolling(LyAreaBase.Scrolling.NO);
		}
		
		if ("GBuilderTargetArea".equals(_area.getId()))
			_area.setScrolling(LyAreaBase.Scrolling.NO);

		// Every area except the target area is built exactly as in the base class.
		if (!"GBuilderTargetArea".equals(_area.getId())) {
			super.initialize(parent);
			return;
		}

		// the target area is stacked with a transparent drag and drop panel
		_stackLayout = new StackLayout();

		_newParent = new Composite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.CENTER;
		data.verticalAlignment = GridData.BEGINNING;
		data.grabExcessHorizontalSpace = false;
		data.grabExcessVerticalSpace = false;

		_newParent.setLayoutData(data);
		_newParent.setLayout(_stackLayout);

		// The base class builds _rootPanel inside the wrapper, so this must run before _rootPanel
		// becomes the top control.
		super.initialize(_newParent);

		_stackLayout.topControl = _rootPanel;

		// The drag-and-drop panel becomes a second child of the wrapper; StackLayout shows only
		// topControl, so this panel stays hidden until setOnTop selects it.
		_transparentPanel = new SwtDnDPanel(_newParent, SWT.NONE, _area, _image, this);

		Image bgImage = (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
		Color bgColor = (Color) getEnvironment().getColor("LY_DEFAULT_BACKGROUND");

		_transparentPanel.setBackgroundImage(bgImage);

		_transparentPanel.setBackground(bgColor);

		// The scroll styles may create bars, which are hidden here; the null checks cover the case
		// where no bar exists.
		if (_newParent.getHorizontalBar() != null)
			_newParent.getHorizontalBar().setVisible(false);

		if (_newParent.getVerticalBar() != null)
			_newParent.getVerticalBar().setVisible(false);

	}

	/**
	 * Returns true only when a strict ancestor of area has the id "GBuilderTargetArea"; the area
	 * itself never counts. Example: a child of the target area gives true, while the target area
	 * itself and unrelated areas give false.
	 */
	protected boolean isAncestorOrItself(LyArea area, String id) {
		if (area.getId() != null && area.getId().equals("GBuilderTargetArea"))
			return false;

		LyArea parent = area.getParentArea();
		while (parent != null) {
			if (parent.getId() != null && parent.getId().equals("GBuilderTargetArea"))
				return true;
			parent = parent.getParentArea();
		}
		return false;
	}

	@Override
	public Composite createInternalPanel(Composite parent) {

		if (!isAncestorOrItself(_area, "GBuilderTargetArea"))
			return super.createInternalPanel(parent);

		Composite panel = null;

		// An area with no panels gets no internal panel, and the caller receives null.
		if (_area.getPanelCount() == 0)
			return null;

		int bStyle = SWT.SHADOW_NONE;

		// Maps the border to an SWT shadow: OUT and SOLID both give SHADOW_OUT, LOWERED gives
		// SHADOW_ETCHED_IN and RAISED gives SHADOW_ETCHED_OUT; any other value keeps SHADOW_NONE.
		LyAreaBase.Border border = _area.getBorder();

		if (border == LyAreaBase.Border.NONE) {
			bStyle = SWT.SHADOW_NONE;
		} else if (border == LyAreaBase.Border.IN) {
			bStyle = SWT.SHADOW_IN;
		} else if (border == LyAreaBase.Border.OUT) {
			bStyle = SWT.SHADOW_OUT;
		} else if (border == LyAreaBase.Border.LOWERED) {
			bStyle = SWT.SHADOW_ETCHED_IN;
		} else if (border == LyAreaBase.Border.RAISED) {
			bStyle = SWT.SHADOW_ETCHED_OUT;
		} else if (border == LyAreaBase.Border.SOLID) {
			bStyle = SWT.SHADOW_OUT;
		}

		if (bStyle == SWT.SHADOW_NONE) {
			panel = new Composite(parent, SWT.NONE);
		} else {
			// A labelled, bordered area becomes a Group titled with the translated label; for
			// example, LOWERED with a label gives a Group with SHADOW_ETCHED_IN.
			if (_area.getLabel() != null) {

				// this space also used for area title but this title is too big
				// so transform margins and spacing

				if (parent.getLayout() instanceof GridLayout) {
					GridLayout layout = (GridLayout) parent.getLayout();
					layout.horizontalSpacing = 0;
					layout.verticalSpacing = 0;
					layout.marginWidth = 3;
					layout.marginHeight = 2;
				}

				panel = new Group(parent, bStyle);
				((Group) panel).setText(translate(_area.getLabel()));
			} else {
				// Inside an undecorated dialog an unlabelled area drops its border; otherwise any
				// shadow style collapses to a plain SWT.BORDER.
				if (_area.getParent() instanceof LyDialog && !((LyDialog) _area.getParent()).isDecorated())
					bStyle = SWT.SHADOW_NONE;

				panel = new Composite(parent, bStyle == SWT.SHADOW_NONE ? SWT.NONE : SWT.BORDER);
			}
		}

		panel.setFont(getFont("LY_GROUP_FONT"));
		panel.setForeground(getColor("LY_GROUP_FONT_COLOR"));
		GridLayout layout = new GridLayout();
		_area.computePanelsPositions();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// The column count is the first entry of getGridSize(), read after computePanelsPositions
		// has run; zero spacing and margins let child panels touch.
		layout.numColumns = _area.getGridSize()[0];
		panel.setLayout(layout);

		return panel;
	}

	@Override
	public Widget getWidget() {
		if (_newParent != null)
			return _newParent;
		return super.getWidget();
	}
	
	@Override
	public void free() {
		// The base area is freed first; disposing the wrapper also disposes its SWT children,
		// which include the root panel and the drag-and-drop panel widgets.
		super.free();
		display = null;
		if (_image != null) {
			_image.dispose();
			_image = null;
		}
		_stackLayout = null;

		if (_newParent != null) {
			_newParent.dispose();
			_newParent = null;
		}

		if (_transparentPanel != null) {
			_transparentPanel.free();
			_transparentPanel = null;
		}

	}

	@Override
	public Composite getRootPanel() {
		return _rootPanel;
	}

	@Override
	public void setOnTop(Composite composite) {
		// Valid only for the target area between initialize and free, since otherwise _stackLayout
		// and _newParent are null; layout() re-runs the stack so the new top control appears.
		_stackLayout.topControl = composite;
		_newParent.layout();
	}

	@Override
	public DnDPanelInterface getDnDPanel() {
		return _transparentPanel;
	}

}
