/*
 * Shows an LyItem as an SWT MenuItem and reports its selection back. The constructor creates a
 * push or check item in initialize, then setContent copies the enabled state, accelerator, label,
 * image and checked state from the model. The label is built from translated text, a trailing
 * shortcut after a tab and a mnemonic marker. On selection a check item first writes its state to
 * the model, then the event goes to the item's controller as an action demand or, without a
 * controller, to the action transmitter if one was created.
 */
package eu.w4.ae.view.swt;

import java.lang.reflect.Field;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyItem;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

public class LySwtItem extends LySwtObject implements LyGraphicalItem, LyEventTransmitter {

	public static final String __VERSION = "$Id: LySwtItem.java 36232 2012-07-09 14:24:34Z devuser $";

	/** component */
	protected LyItem _item;

	/** widget */
	protected MenuItem _itemComp;

	/**
	 * Created only by getActionTransmitter; while it is null, selections of items without a
	 * controller reach no one.
	 */
	protected LyActionTransmitter _actionTransmitter;

	public LySwtItem(LyItem item, Menu parent) {
		super(item, null);
		_item = item;
		initialize(parent);
		setContent();
	}

	public void initialize(Menu parent) {
		int style;
		if (_item.isCheckBox()) {
			style = SWT.CHECK;
		} else {
			style = SWT.PUSH;
		}
		// A previous menu item is disposed, so calling initialize again replaces the entry instead
		// of adding a second one.
		if (_itemComp != null) {
			_itemComp.dispose();
			_itemComp = null;
		}
		
		_itemComp = new MenuItem(parent, style);
		_itemComp.addSelectionListener(new _LySwtItemSelectionListener());
	}

	public void setContent() {
		String label = _item.getLabel();
		// setShortCut gets the translated shortcut, while setLabel reads and translates it again
		// itself.
		String shortcut =translate(_item.getShortcut());

		setEnabled(_item.isEnabled());
		setShortCut(shortcut);
		setLabel(label);		
		setImage(_item.getImage());
		setChecked(_item.isChecked());
	}

	/**
	 * Sets the accelerator: a single character (Ctrl+key), a function key (F1..F12)
	 * or a shifted function key (SHIFT+F1..SHIFT+F12).
	 */
	public void setShortCut(String shortcut) {

		// A null shortcut leaves any existing accelerator as it is; strings matching none of the
		// three forms below are ignored without a warning.
		if (shortcut == null) {
			return;
		}

		if (shortcut.length() == 1) {
			Character c = LyTools.CharacterFromString(shortcut);
			if(c!=null){
				char ch = Character.toUpperCase(c.charValue());
				// One character becomes Ctrl plus its upper case, e.g. "s" gives SWT.CTRL | 'S'.
				_itemComp.setAccelerator(SWT.CTRL | ch);
			}
		} else if (shortcut.startsWith("F") && (shortcut.length() == "F1".length() || shortcut.length() == "F12".length())) {
			try {
				Field field = SWT.class.getField(shortcut);
				Integer key = (Integer)field.get(null);
				_itemComp.setAccelerator(key);
			} catch (Exception e) {
				
				_item.getEnvironment().logWarning("[LySwtItem] Invalid shortcut : " + shortcut);
			}
		} else if (shortcut.startsWith("SHIFT+F") && (shortcut.length() == "SHIFT+F1".length() || shortcut.length() == "SHIFT+F12".length())) {
			try {
				// Cutting at index 6 keeps the F, so "SHIFT+F3" looks up SWT.F3, and Shift is then
				// added to it.
				Field field = SWT.class.getField(shortcut.substring("SHIFT+F".length()-1));
				Integer key = (Integer)field.get(null);
				_itemComp.setAccelerator(SWT.SHIFT | key.intValue());
			} catch (Exception e) {
				
				_item.getEnvironment().logWarning("[LySwtItem] Invalid shortcut : " + shortcut);
			}
		}
	}

	public void setLabel(String label) {
		label = translate(label);
		String shortcut = translate(_item.getShortcut());
		// Dialog items get a trailing ellipsis unless the text already ends with one.
		if(_item.isDialog() && !label.endsWith("...")){
			label+="...";
		}
		// Length of the visible text before any shortcut suffix, so the mnemonic search below
		// cannot land inside the suffix.
		int textLength = label.length();
		// The shortcut text follows a tab, the separator SWT menus use for accelerator text; e.g.
		// shortcut "s" on "Save" gives "Save\tCtrl+S".
		if (shortcut != null && shortcut.trim().length() == 1) {
			label += "\tCtrl+" +shortcut.toUpperCase();
		} else if (shortcut != null && shortcut.startsWith("F") && (shortcut.length() == "F1".length() || shortcut.length() == "F12".length())) {
			label += "\t" + shortcut.toUpperCase();
		} else if (shortcut != null && shortcut.startsWith("SHIFT+F") && (shortcut.length() == "SHIFT+F1".length() || shortcut.length() == "SHIFT+F12".length())) {
			label += "\t" + getEnvironment().translate("LY_SHORTCUT_SHIFT") + "+" + shortcut.substring("SHIFT+F".length()-1).toUpperCase();
		}
		
		LyEnvironment environment = getEnvironment();
		// The mnemonic comes from the untranslated label but is searched in the translated text,
		// and '&' goes before its first occurrence, e.g. "Open" with O gives "&Open".
		Character mnemonic = environment.getMnemonic(_item.getLabel());
		if (mnemonic != null) { 
			
			int pos = label.indexOf(mnemonic.toString());
			if (pos >= 0 && pos < textLength) {
				label = label.substring(0, pos) + "&" + label.substring(pos);
			}
		}
		_itemComp.setText(label);
	}

	public void setChecked(boolean checked) {
		_itemComp.setSelection(checked);
	}

	public void setEnabled(boolean enabled) {
		_itemComp.setEnabled(enabled);
	}

	class _LySwtItemSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent event) {
			// Check items update the model's checked state before anyone is notified.
			if (_item.isCheckBox()) {
				_item.setChecked(_itemComp.getSelection());
			}

			if (_item.getController() != null) {
				// A controller takes precedence; the transmitter is used only when there is none.
				LyActionDemand demand = new LyActionDemand(1, _item.getId());
				processDemand(demand);
			} else if (_actionTransmitter != null) {
				LyActionEvent actionEvent = new LyActionEvent(event.getSource());
				actionEvent.setSourceId(_item.getId());
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}
	}

	public LyActionTransmitter getActionTransmitter() {
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}

		return _actionTransmitter;
	}

	/* (non-Javadoc)
	 * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		// No selection transmitter is offered; only action events are forwarded.
		return null;
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtComponent#getWidget()
	 */
	public Widget getWidget() {
		return _itemComp;
	}

	/* (non-Javadoc)
	 * @see eu.w4.ae.view.swt.LySwtObject#setImage(java.lang.String)
	 */
	public void setImage(String image) { 
		// Checked because _itemComp exists only after initialize has run.
		if (_itemComp != null) {
			Image img = getImage(image); 
			_itemComp.setImage(img);
		}
	}

}
