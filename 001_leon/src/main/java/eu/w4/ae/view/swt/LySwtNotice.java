/*
 * Builds an SWT composite that lays out a notice's icon, label and gauge in a two-column grid: the
 * icon is centred vertically, the label is centred horizontally, and the gauge spans both columns
 * below them. The constructor calls initialize and then setContent, and that order is required.
 * initialize creates _panel, sets its background and installs the grid layout. setContent then
 * fetches the controls already built by each part's own internal view and gives each one GridData.
 * The layout data only takes effect if those controls are children of _panel.
 */
package eu.w4.ae.view.swt;

import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyGauge;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyNotice;
import leon.view.graphic.LyGraphicalNotice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class LySwtNotice extends LySwtPanel implements LyGraphicalNotice {

	public static final String __VERSION = "$Id: LySwtNotice.java 36510 2012-08-17 15:43:06Z jdoe $";

	/** Border size in pixel */
	public int BORDER_SIZE = 15;

	protected LyNotice _notice;

	protected Composite _panel;

	public LySwtNotice(LyNotice notice, Composite parent) {
		super(notice, parent);

		_notice = notice;

		initialize(parent);

		setContent();
	}

	protected void initialize(Composite parent) {
		LyArea parentArea = _notice.getParentArea();
		Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

		_panel = new Composite(parent, SWT.NONE);

		// Only a notice with no parent area gets the form colour or background image; a nested
		// notice keeps the default background unless it has its own colour.
		if (parentArea == null) {

			if (bgImage == null)
				_panel.setBackground(getColor("LY_FORM_BACKGROUND"));
			else {
				// INHERIT_FORCE makes children draw over the image, and the null background lets
				// the image show through the panel itself.
				_panel.setBackgroundMode(SWT.INHERIT_FORCE);
				_panel.setBackgroundImage(bgImage);
				_panel.setBackground(null);
			}
		}


		// Set background color
		if (_notice.getColor() != null) {
			// The notice's own colour is applied last, so it overrides both the form colour and
			// the background image setting above.
			_panel.setBackground(getColor(_notice.getColor()));
		}

		GridLayout gridLayout = new GridLayout();
		// Two columns hold the icon and the label side by side on the first row, which leaves the
		// gauge alone on its spanning row.
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = BORDER_SIZE;
		gridLayout.marginHeight = BORDER_SIZE;

		_panel.setLayout(gridLayout);

	}

	protected void setContent() {
		LyIcon icon = _notice.getIcon();
		LyLabel label = _notice.getLabel();
		LyGauge gauge = _notice.getGauge();

		if (icon != null) {
			LySwtComponent component = (LySwtComponent) icon.getInternalView();
			Control control = (Control) component.getWidget();
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.CENTER;
			control.setLayoutData(gd);
			// Clearing the icon's background lets the panel colour or image behind it show.
			control.setBackground(null);
		}

		if (label != null) {
			LySwtComponent component = (LySwtComponent) label.getInternalView();
			Control control = (Control) component.getWidget();
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.CENTER;
			control.setLayoutData(gd);
		}

		if (gauge != null) {
			LySwtComponent component = (LySwtComponent) gauge.getInternalView();
			Control control = (Control) component.getWidget();
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.CENTER;
			// Spanning both columns places the gauge on its own row under the icon and label.
			gd.horizontalSpan = 2;

			// With no constraint, or a fill value other than the three tested, the gauge stays
			// centred at its preferred size. HORIZONTAL stretches its width, VERTICAL its height,
			// and BOTH sets both.
			LyConstraint constraint = _notice.getConstraint();
			if (constraint != null) {
				if (constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL ||
					constraint.getFill() == LyConstraintBase.Fill.BOTH) {
					gd.horizontalAlignment = SWT.FILL;
					gd.grabExcessHorizontalSpace = true;
				}

				if (constraint.getFill() == LyConstraintBase.Fill.VERTICAL ||
					constraint.getFill() == LyConstraintBase.Fill.BOTH) {
					gd.verticalAlignment = SWT.FILL;
					gd.grabExcessVerticalSpace = true;
				}
			}


			control.setLayoutData(gd);
		}

	}

    /**
     * Returning the Composite is what lets LySwtPanel.setPopupMenu cast getWidget() to Composite.
     */
    public Widget getWidget() {
        return _panel;
    }
}
