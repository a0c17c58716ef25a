/*
 * Shows an LyList's options as a Swing JList inside a scroll pane and keeps the two in step both
 * ways. Model changes reach the rows through each LySwingListOption, which calls selectOption with
 * _updating set so no event comes back; user clicks arrive in valueChanged, which copies the row
 * selection onto the options and then reports the joined ids as an action event.
 */
package leon.view.win.swing;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import leon.misc.LyString;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalList;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * List box of an LyList: a JList of the option labels, row i showing option i. The value is the
 * selected option ids joined by the environment's SEP.
 */
public class LySwingList extends LySwingFieldItem implements LySwingComponent, LyGraphicalList,
		ListSelectionListener, LySetEnabledInterface, LySetEditableInterface, LyGetValueInterface {
	public static final String __VERSION = "$Id$";

	protected LyList _list;
	protected DefaultListModel<String> _model;
	protected JList<String> _listComp;
	protected JScrollPane _scroll;
	/** true while the selection is set from the model, which sends no event */
	protected boolean _updating;

	public LySwingList(LyList list) {
		super(list);
		_list = list;
		_model = new DefaultListModel<String>();
		_listComp = new JList<String>(_model);
		// A SINGLE list allows one row; any other mode allows several, possibly disjoint, ranges.
		_listComp.setSelectionMode(list.getSelectionMode() == LyList.SelectionMode.SINGLE
				? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_listComp.setFont(getFont("LY_DEFAULT_FONT"));
		if (list.getNRows() > 0)
			_listComp.setVisibleRowCount(list.getNRows());
		_scroll = new JScrollPane(_listComp);
		setContent();
		// The listener is added last, so the rows and selection filled by setContent raise no
		// valueChanged.
		_listComp.addListSelectionListener(this);
	}

	public void setContent() {
		int n = _list.getListOptionCount();
		for (int i = 0; i < n; i++)
			addListOption(_list.getListOption(i), i);
	}

	public void addListOption(LyListOption option, int index) {
		// Row index holds the translated label; the option's internal view must be a
		// LySwingListOption, which then routes its selection to this list.
		_model.add(index, translate(option.getLabel()));
		((LySwingListOption) option.getInternalView()).setParent(this);
		if (option.isSelected())
			selectOption(option, true);
	}

	public void removeListOption(LyListOption option) {
		int index = indexOf(option);
		if (index >= 0)
			_model.remove(index);
	}

	/** Selects or unselects the row of the option, sending no event. */
	protected void selectOption(LyListOption option, boolean selected) {
		int index = indexOf(option);
		// Options not found and rows already in the wanted state are left alone, so repeated calls
		// change nothing.
		if (index < 0 || _listComp.isSelectedIndex(index) == selected)
			return;
		_updating = true;
		if (selected)
			_listComp.addSelectionInterval(index, index);
		else
			_listComp.removeSelectionInterval(index, index);
		_updating = false;
	}

	protected int indexOf(LyListOption option) {
		int n = _list.getListOptionCount();
		for (int i = 0; i < n; i++)
			if (_list.getListOption(i) == option)
				return i;
		return -1;
	}

	/** The user's selection: the model options follow it, then listeners get the value (type 2). */
	public void valueChanged(ListSelectionEvent e) {
		// Changes made by selectOption and the intermediate events of a drag are ignored; only the
		// settled selection is handled.
		if (_updating || e.getValueIsAdjusting())
			return;
		int n = _list.getListOptionCount();
		_updating = true;
		for (int i = 0; i < n; i++)
			_list.getListOption(i).setSelected(_listComp.isSelectedIndex(i));
		_updating = false;
		if (_actionTransmitter != null)
			_actionTransmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
	}

	public String getValue() {
		StringBuffer sb = new StringBuffer();
		char sep = getEnvironment().getString().SEP;
		int n = _list.getListOptionCount();
		for (int i = 0; i < n; i++) {
			if (_listComp.isSelectedIndex(i)) {
				if (sb.length() > 0)
					sb.append(sep);
				sb.append(_list.getListOption(i).getId());
			}
		}
		// For ids a, b, c with rows 0 and 2 selected and SEP ';', the value is "a;c"; no selection
		// gives null, not an empty string.
		return sb.length() == 0 ? null : sb.toString();
	}

	/** Updates the model options only; ids that match no option are ignored, null unselects all. */
	public void setValue(String value) {
		String[] selected = value == null ? new String[0] : LyString.stringToList(value, getEnvironment().getString().SEP);
		int n = _list.getListOptionCount();
		for (int i = 0; i < n; i++) {
			LyListOption option = _list.getListOption(i);
			boolean status = false;
			// Each option is checked against every id, so "a;x" selects option a only and
			// unselects the rest.
			for (String id : selected)
				status |= id.equals(option.getId());
			option.setSelected(status);
		}
	}

	public void setEnabled(boolean status) {
		_listComp.setEnabled(status);
	}

	/**
	 * Editability is shown through the enabled state too, so a read-only list also takes no user
	 * selection.
	 */
	public void setEditable(boolean status) {
		_listComp.setEnabled(status);
	}

	@Override
	public Component getComponent() {
		return _scroll;
	}
}
