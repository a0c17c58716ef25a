/*
 * Renders one option of a choice as an SWT button: a check box when the choice allows multiple
 * selection, a radio button otherwise. initialize sets the translated label and the option's
 * colour. It uses the option's font, or the parent's when the option names none, and applies the
 * initial checked and enabled states. When the option has overview text, a mouse-track listener
 * shows that text in the parent view on mouse enter and clears it on mouse exit.
 */
package eu.w4.ae.view.swt;

import leon.view.LyChoice;
import leon.view.LyOption;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtOption extends LySwtObject implements LyGraphicalOption, LySwtComponent {

	public final static String __VERSION = "$Id: LySwtOption.java 36510 2012-08-17 15:43:06Z jdoe $";

	public static boolean FORCE_CHECK_OPTION = true;

    protected LyOption _option;

	protected Button _checkbox;


	public LySwtOption(LyOption option, Composite parent) {
		super(option, parent);

		_option = option;

		initialize(parent);
	}

	public void initialize(Composite parent) {

		String label = translate(_option.getLabel());
		int style;
		// The option's parent is assumed to be a LyChoice; another parent type fails with
		// ClassCastException.
		LyChoice choice = (LyChoice) _option.getParent();

		if (choice.isMultiple())
			style = SWT.CHECK;
		else
			style = SWT.RADIO;

		_checkbox = new Button(parent, style);

		if (_option.getColor() != null)
			_checkbox.setBackground(getColor(_option.getColor()));

		if (_option.getFont() != null)
			_checkbox.setFont(getFont(_option.getFont()));
		else
			_checkbox.setFont(parent.getFont());


		if (label != null) {
			_checkbox.setText(label);
		}

		_checkbox.setSelection(_option.isChecked());

		if (_option.getOverview() != null) {
			_checkbox.addMouseTrackListener(new _LyMouseListener());
		}


		// setEnabled is used here so the null guard there also covers the initial state.
		setEnabled(_option.isEnabled());

	}

	public void setChecked(boolean status) {
		// Selection is written only when it differs, and nothing happens before the button exists.
		if (_checkbox != null && _checkbox.getSelection() != status)
			_checkbox.setSelection(status);

	}

	public void setEnabled(boolean status) {
		if (_checkbox != null)
			_checkbox.setEnabled(status);
	}

    /**
     * Only the button receives the listener, whatever fromRoot is.
     */
    protected void addMouseListener(MouseTrackListener listener, boolean fromRoot) {
		_checkbox.addMouseTrackListener(listener);
    }

	public Widget getWidget() {
		return _checkbox;
	}

	/**
	 * The parent view and overview text are looked up on each event, so changes to the option's
	 * overview after construction are reflected.
	 */
	protected class _LyMouseListener implements MouseTrackListener {

		public void mouseHover(MouseEvent e) {
		}

		public void mouseEnter(MouseEvent e) {
			LyView view = _option.getParentView();
			LySwtView swtView = (LySwtView)view.getInternalView();

			String overview = _option.getOverview();

			swtView.displayOverview(overview);

		}

		public void mouseExit(MouseEvent e) {
			LyView view = _option.getParentView();
			LySwtView swtView = (LySwtView)view.getInternalView();
			swtView.undisplayOverview();
		}

	}

}
