/*
 * Shows and edits a numeric field through a LyNumberSelector that is built with the model's label,
 * minimum, maximum, pitch, decimals, unit, modulo flag and arrow visibility. Values written into
 * the selector go through checkDecimals, which pads them with trailing zeros. Values flow back
 * into the model in two ways: an action event of type 2 from the selector copies its value into
 * the model label, and updateViewContent copies the selector's current value on demand. Every
 * selector action is then forwarded to this component's own transmitter, and the remaining setters
 * pass straight through to the selector.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyNumberSelector;

import leon.view.LyNumber;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.graphic.LyGraphicalNumber;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetNumberInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Widget;

public class LySwtNumber extends LySwtFieldItem implements LyGraphicalNumber, LyActionListener,
LySetEnabledInterface, LySetEditableInterface, LySetNumberInterface,
	LyUpdateViewContentInterface {

	public final static String __VERSION = "$Id: LySwtNumber.java 36232 2012-07-09 14:24:34Z asmith $";

	protected LyNumber _number;
	protected LyNumberSelector _selector;

	public LySwtNumber(LyNumber number, Composite parent) {
		super(number, parent);

		_number = number;

		initialize(parent);
	}

	public void initialize(Composite parent) {

		boolean initLabel = true;
		// The flat drawing mode follows the view manager's global SWT_XP_STYLE flag rather than
		// any setting on this number.
		boolean flatMode = LySwtViewManager.SWT_XP_STYLE;
		if (_number.getLabel() == null)
			initLabel = false;

		// The selector is created directly on the given parent, so getWidget returns it and layout
		// data is applied to it.
		_selector = new LyNumberSelector(
				parent,
				getEnvironment(),
				_number.getLabel(),
				_number.getVMin(),
				_number.getVMax(),
				_number.getPitch(),
				_number.getDecimals(),
				_number.getUnit(),
				_number.isModulo(),
				initLabel,
				flatMode,
				_number.isShowArrows());


		// pad the initial value with the expected number of decimals
		if (initLabel && _number.getDecimals() > 0)
			setLabel(_number.getLabel());

		// If the selector exposes no transmitter, type-2 events never reach the model, and only
		// updateViewContent keeps the label in sync.
		LyActionTransmitter transmitter = _selector.getActionTransmitter();

		if (transmitter != null)
			transmitter.addActionListener(this);

		// Key and traversal events from the selector's text are routed to this component's
		// transmitter, from getActionTransmitter(), rather than to the selector's own transmitter.
		LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
		_selector.addTextKeyListener(keyHandler);
		_selector.addTextTraverseListener(keyHandler);

			
		Color enabledColor = getColor("LY_ENABLED_BACKGROUND");

		Color disabledColor = getColor("LY_DISABLED_BACKGROUND");

		Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");

		Font font = getFont("LY_DEFAULT_FONT");

		_selector.setEnabledColor(enabledColor);
		_selector.setDisabledColor(disabledColor);
		_selector.setBorderColor(borderColor);
		_selector.setFont(font);

		_selector.setSelectTextOnFocus(false);

		Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

		// With a background image present, the colour is reset to null so the inherited image can
		// show; otherwise the parent's colour is copied.
		if (bgImage != null) {
			_selector.setBackground(null);
		} else {
			_selector.setBackground(parent.getBackground());
		}

		Layout parentLayout = parent.getLayout();
		// GridData is attached only under a GridLayout, because SWT layouts require layout data of
		// their own type. Under a grid parent the field stretches to the available width.
		if (parentLayout instanceof GridLayout) {
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.grabExcessHorizontalSpace = true;
			_selector.setLayoutData(gd);
		}

	}

	public void actionPerformed(LyActionEvent actionEvent) {
		// Only type-2 events write the event value into the model label; events of every type are
		// still forwarded below.
		if (actionEvent.getType() == 2) {
			_number.setLabel(actionEvent.getValue());
		}

		if (_actionTransmitter != null)
			_actionTransmitter.processActionEvent(actionEvent);


	}

	@Override
	public void updateViewContent() {
		// Both references are checked, so a call before initialize has finished does nothing
		// instead of throwing.
		if (_number!=null && _selector!=null) {
			_number.setLabel(_selector.getValue());
		}
	}

	public Widget getWidget() {
		return _selector;
	}

	public void setEditable(boolean editable) {
		_selector.setEditable(editable);
	}

	public void setEnabled(boolean status) {
		_selector.setEnabled(status);
	}

	public void setLabel(String label) {
		// Padding runs before the value reaches the selector, so a value set from outside shows
		// the same number of decimals as the initial one.
		label = checkDecimals(label);
		_selector.setValue(label, false);
	}

	/**
	 * Pads with zeros up to the model's decimal count. With decimals 2, "3.5" gives pos 1 and
	 * decimalsNb 3-1-1=1, so one zero is added to give "3.50". A label without a dot, such as "3",
	 * or one starting with a dot, such as ".5", is returned unchanged because pos is not positive.
	 * Extra decimals are never trimmed, and a null label passes through.
	 */
	protected String checkDecimals(String label) {
		int decimals = _number.getDecimals();
		if (decimals > 0 && label != null) {
			int pos = label.indexOf('.');
			int decimalsNb = label.length() - pos - 1;
			if (pos > 0 && decimalsNb < decimals) {
				int n = decimals - decimalsNb;
				for (int i = 0; i < n; i++)
					label += '0';
				return label;
			}
		}
		return label;
	}

	public void setFormat(String format) {
		_selector.setFormat(format);
	}

	public void setVMin(double vMin) {
		_selector.setMin(vMin);
	}

	public void setVMax(double vMax) {
		_selector.setMax(vMax);
	}

	public void setPitch(double pitch) {
		_selector.setPitch(pitch);
	}

	public void setDecimals(int decimals) {
		_selector.setDecimals(decimals);
	}

	/**
	 * Background changes requested through LySwtFieldItem are applied to the selector widget.
	 */
	@Override
	protected void setBackground(Color color) {
		_selector.setBackground(color);
	}

}
