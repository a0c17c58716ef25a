package eu.w4.ae.view.swt.widgets;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Super class for auto completion elements.
 */
public class LyAutoCompletionViewer implements LySelectionListener {
	public static final String __VERSION = "$Id: LyAutoCompletionViewer.java 36232 2012-07-09 14:24:34Z devuser $";
	
	public static final String EMPTY_VALUE = " ";
	
	//Custom key event ID
	public static final int BEAN_KEY_EVENT = 12345678;
	
	//The graphic field to which this pop up is attached
	protected Text _text;
	//Current text if multi edition mode is enabled
	protected String _currentText;
	//Multi edition mode
	protected boolean _isMulti;
	//Start and end position of current word if multi edition mode is enabled
	protected int _currentTextStartIndex, _currentTextEndIndex;
	//The button toggling this pop up
	protected Button _button;
	//The complete value list
	protected String[] _internalValues, _displayedValues;
	//Automatic completion
	protected boolean _automaticCompletion;
	//The pop up shell
	protected Shell _popupShell;
	//The table to show matching values
	protected LyTableCanvas _list;
	//Selected index in the list
	protected int _selectedIndex;
	//Table of visible indexes
	protected Vector<Integer> _visibleIndexes;
	//Max number of displayed rows (-1 = unlimited)
	protected int _nMax;
	//Selected index in the keyboard
	protected int _keyboardSelectedIndex;
	//Key, focus, mouse and control listener
	protected _LyAutoCompletionViewerListener _listener;
	//Environment
	protected LyEnvironment _environment;
	//Action listener
	protected LyActionListener _actionListener;
	//Permits to show the matching values during key action
	protected boolean _showOnKeyType;
	//Default shell button (for block the default button activation when typing enter)
	protected Button _shellDefaultButton;

	/**
	 * Creates an auto completion viewer.
	 * @param text The field to attache this pop up
	 * @param button The button toggling the pop up
	 * @param internalValues List of internal values
	 * @param displayedValues List of displayed values
	 * @param automaticCompletion Automatic completion
	 * @param nMax Max number of displayed rows (-1 = unlimited)
	 * @param environment (Common) Environment
	 */
	public LyAutoCompletionViewer(Text text, Button button, String[] internalValues, String[] displayedValues, boolean automaticCompletion, int nMax, LyEnvironment environment) {
		_text = text;
		_button = button;
		_selectedIndex = -1;
		_keyboardSelectedIndex = -1;
		_internalValues = internalValues;
		_displayedValues = displayedValues;
		_nMax = nMax;
		_environment = environment;
		_automaticCompletion = automaticCompletion;
		_actionListener = null;
		_visibleIndexes = null;
		_isMulti = false;
		_currentText = "";
		_currentTextStartIndex = 0;
		_currentTextEndIndex = 0;
		_showOnKeyType = true;
		_shellDefaultButton = null;

		// This must run last, because init() reads _text, _button and _environment.
		init();
	}

	/**
	 * Initialization method.<br>
	 */
	protected void init() {
		Color c = (Color)_environment.getColor("LY_ENABLED_BACKGROUND");
		Color selectColor = (Color)_environment.getColor("LY_TABLE_SELECT_COLOR");
		Font f = (Font)_environment.getFont("LY_DEFAULT_FONT");
		FillLayout fl = new FillLayout();

		// ON_TOP child of the field's shell. The list below is built with NO_FOCUS so that typing
		// stays in the field.
		_popupShell = new Shell(_text.getShell(), SWT.ON_TOP);
		fl.marginWidth = 0;
		fl.marginHeight = 0;
		_popupShell.setLayout(fl);
		_list = new LyTableCanvas(_popupShell, SWT.NO_FOCUS, false);
		_list.setBackground(c);
		_list.setFont(f);
		_list.setRowColors(c, c);
		_list.refresh(true);
		_list.clearStyle(LyTableCanvas.MULTIPLE);
		_list.clearStyle(LyTableCanvas.EXTENDED);
		_list.addStyle(LyTableCanvas.HIGHLIGHT_MOUSE_OVER);
		_list.addStyle(LyTableCanvas.NO_RESIZE_TIMER);
		_list.setSelectColor(selectColor);
		LySelectionTransmitter _lst = _list.getSelectionTransmitter();
		if (_lst != null) {
			_lst.addSelectionListener(this);
		}

		_listener = new _LyAutoCompletionViewerListener();
		_text.addKeyListener(_listener);
		_text.addFocusListener(_listener);
		_text.getShell().addControlListener(_listener);
		_list.addFocusListener(_listener);
		_list.addMouseTrackListener(_listener);
		Composite c1 = _text.getParent();
		// Every ancestor up to and including the shell gets the mouse and control listener. A
		// click anywhere there closes the pop up, and a move or resize repositions it. free()
		// walks the same chain.
		while (c1 != null) {
			c1.addMouseListener(_listener);
			c1.addControlListener(_listener);
			if (c1 instanceof Shell) {
				break;
			}
			c1 = c1.getParent();
		}
		if (_button != null) {
			_button.addSelectionListener(_listener);
		}
	}

	/**
	 * Modifies internal and displayed values.
	 * @param internalValues List of internal values
	 * @param displayedValues List of displayed values
	 */
	public void setValues(String[] internalValues, String[] displayedValues) {
		_internalValues = internalValues;
		_displayedValues = displayedValues;
	}

	/**
	 * Modifies internal and displayed values.
	 * @param nMax Max number of displayed rows (-1 = unlimited)
	 * @param internalValues List of internal values
	 * @param displayedValues List of displayed values
	 */
	public void setValues(int nMax, String[] internalValues, String[] displayedValues) {
		_nMax = nMax;
		setValues(internalValues, displayedValues);
	}

	/**
	 * Relatively to the text field, modifies the location of the pop up.<br>
	 * @param x X position
	 * @param y Y position
	 */
	public void setLocation(int x, int y) {
		// x and y are offsets from the field's top-left corner, in display coordinates.
		Point p = _text.toDisplay(0, 0);
		_popupShell.setLocation(p.x + x, p.y + y);
	}

	/**
	 * Adds a value in the matching values list.<br>
	 * If the position is unknown, pass it to -1.
	 * @param internalValue Internal value
	 * @param displayedValue Displayed value
	 * @param pos Position
	 */
	public void addValue(String internalValue, String displayedValue, int pos) {
		// A pos inside 0..n-1 inserts before that entry, and any other pos appends. For example,
		// [a,b,c] with pos 1 gives [a,x,b,c], while pos -1 or 3 gives [a,b,c,x].
		int offset = 0;
		int n = _internalValues.length;
		String[] newInternalValues = new String[n + 1];
		String[] newDisplayedValues = new String[n + 1];

		for (int i=0;i<n;i++) {
			if (i == pos) {
				newInternalValues[i] = internalValue;
				newDisplayedValues[i] = displayedValue;
				offset = 1;
			}
			newInternalValues[i + offset] = _internalValues[i];
			newDisplayedValues[i + offset] = _displayedValues[i];
		}

		if (pos < 0 || pos >= n) {
			newInternalValues[n] = internalValue;
			newDisplayedValues[n] = displayedValue;
		}
		_internalValues = newInternalValues;
		_displayedValues = newDisplayedValues;
	}

	/**
	 * Removes value associated to "internalValue".
	 * @param internalValue Internal value
	 */
	public void removeValue(String internalValue) {
		int n = _internalValues.length;
		for (int i=0;i<n;i++) {
			// Only the first entry with an equal internal value is removed.
			if (_internalValues[i].equals(internalValue)) {
				removeValueAt(i);
				break;
			}
		}
	}

	/**
	 * Removes value at the specified position.
	 * @param pos Position
	 */
	public void removeValueAt(int pos) {
		if (pos < 0 || pos >= _internalValues.length) {
			return;
		}
		int offset = 0;
		int n = _internalValues.length;
		String[] newInternalValues = new String[n - 1];
		String[] newDisplayedValues = new String[n - 1];

		// Entries after pos shift down by one; for example, removing pos 1 from [a,b,c] gives
		// [a,c].
		for (int i=0;i<n;i++) {
			if (i == pos) {
				offset = -1;
			} else {
				newInternalValues[i + offset] = _internalValues[i];
				newDisplayedValues[i + offset] = _displayedValues[i];
			}
		}
		_internalValues = newInternalValues;
		_displayedValues = newDisplayedValues;
		// If the removed entry was selected, the selection moves to the previous entry, or to the
		// first, or is cleared when the list is empty.
		if (_selectedIndex == pos) {
			if (_selectedIndex > 0) {
				setTextValue(_selectedIndex - 1, false);
			} else if (_internalValues.length > 0) {
				setTextValue(0, false);
			} else {
				setTextValue(-1, false);
				_text.setText("");
			}
		} else if (_selectedIndex > pos) {
			_selectedIndex--;
		}
	}

	/**
	 * Returns the selected index.
	 * @return The selected index
	 */
	public int getSelectedIndex() {
		return _selectedIndex;
	}

	/**
	 * Returns the internal value at the selected index.
	 * @return The selected value
	 */
	public String getSelectedValue() {
		if (_selectedIndex >= 0) {
			return _internalValues[_selectedIndex];
		}
		return null;
	}

	/**
	 * Returns the stored displayed value associated to the internal value.
	 * @param internalValue Internal value
	 * @return Displayed value
	 */
	public String getDisplayedValue(String internalValue) {
		for (int i=0;i<_internalValues.length;i++) {
			if (_internalValues[i].equals(internalValue)) {
				return _displayedValues[i];
			}
		}
		return null;
	}

	/**
	 * Returns true if the focus is on the pop up itself or its components.
	 */
	public boolean hasFocus() {
		// Focus on the text field itself does not count.
		if ((_list != null && _list.isFocusControl()) || (_popupShell != null && _popupShell.isFocusControl())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the list of displayed values.
	 * @return The list of displayed values
	 */
	public String[] getDisplayedValues() {
		return _displayedValues;
	}

	/**
	 * Sets the current text when multi edition is enabled.
	 * @param currentText Text
	 * @param startIndex Start position of current word
	 * @param endIndex End position of current word
	 */
	public void setCurrentText(String currentText, int startIndex, int endIndex) {
		_currentText = currentText;
		_currentTextStartIndex = startIndex;
		_currentTextEndIndex = endIndex;
	}

	/**
	 * Enables multi word edition.
	 * @param isMulti True to enable mutli word edition
	 */
	public void setMutli(boolean isMulti) {
		_isMulti = isMulti;
	}

	/**
	 * Updates the list of matching values.
	 * @param fill Fill the pop up without selection
	 */
	protected void updateList(boolean fill) {
		if (_list == null) {
			return;
		}
		String text;
		if (_isMulti) {
			text = _currentText;
		} else {
			text = _text.getText();
		}
		// Matching is a case-insensitive prefix test. Null text counts as empty, and empty text
		// matches every value.
		String v = text == null ? "" : text.toLowerCase();

		if (_actionListener != null) {
			LyActionEvent ae = new LyActionEvent(this, null, v, fill ? 7 : 14);

			_actionListener.actionPerformed(ae);
			if (! _isMulti) {
				// After the listener runs, the field is reset to the text read above, with the
				// caret at its end.
				_text.setText(text);
				_text.setSelection(v.length());
			}
		}

		int n = _displayedValues.length;
		int x = 0;
		boolean valueSelected = false;
		int selectedRow = -1;
		_list.refresh(false);
		_list.delItems(0, _list.getDisplayedCount() - 1);
		if (_visibleIndexes == null) {
			_visibleIndexes = new Vector<Integer>(n);
		}
		_visibleIndexes.clear();
		for (int i=0;i<n;i++) {
			// _nMax counts added rows; a negative _nMax never stops the loop.
			if (x >= _nMax && _nMax >= 0) {
				break;
			}
			String w = _displayedValues[i] == null ? "" : _displayedValues[i].toLowerCase();
			// fill lists every value regardless of the typed prefix, as when the button is pressed
			// or an arrow key opens the list.
			if (fill || w.startsWith(v)) {
				LyTableCell rvc = new LyTableCell(_displayedValues[i]);
				LyTableCell[] vc= {rvc};
				_list.addItem(vc, _internalValues[i], null, null, null, x);
				_visibleIndexes.addElement(new Integer(i));
				if (_automaticCompletion && !valueSelected && w.startsWith(v)) {
					_list.selectItem(x, true);
					_list.showItem(x);
					_selectedIndex = i;
					selectedRow = x;
					valueSelected = true;
				}
				x++;
			}
		}

		LyActionEvent ae = null;

		if (! valueSelected && ! fill) {
			int oldSelectedIndex = _selectedIndex;
			_selectedIndex = -1;
			_keyboardSelectedIndex = _selectedIndex;
			if (oldSelectedIndex != _selectedIndex || _selectedIndex < 0) {
				if (_actionListener != null) {
					if (oldSelectedIndex >= 0) {
						ae = new LyActionEvent(this, null, null, 2);
					}
					if (ae != null) {
						_actionListener.actionPerformed(ae);
					}
				}
			}
		}
		if (x == 0) {
			hideShell();
		} else {
			int[] screenSize = _environment.getScreenSize(_popupShell);
			Point loc1 = _text.toDisplay(0, 0);
			int tmp;
			// The list height uses the larger space, above or below the field. For example, on a
			// 1000-pixel screen with the field at y 300, tmp is 700. With a 14-pixel font, rows
			// are 16 pixels, so at most (0.85 * 700) / 16 = 37 rows are shown.
			if (loc1.y > screenSize[1] / 2) {
				tmp = loc1.y;
			} else {
				tmp = screenSize[1] - loc1.y;
			}
			Font f = (Font)_environment.getFont("LY_DEFAULT_FONT");
			FontMetrics fm = _list.getFontMetrics(f);
			int iHeight = fm.getHeight() + 2;
			int iMax = (int)(0.85 * (double)tmp) / iHeight;
			_list.setDisplayRows(Math.min(x, iMax));
			_keyboardSelectedIndex = valueSelected ? selectedRow : _selectedIndex;
			_list.refresh(true);
			setShellLocation();
			showShell();
			_list.showItem(valueSelected ? selectedRow : _selectedIndex);
		}
	}

	public void selectionPerformed(LySelectionEvent se) {
		int i = se.getIndex(0);
		hideShell();
		_text.setFocus();
		selectListItem(i);
	}

	/**
	 * Selects a visible value in the matching values list.
	 * @param idx The value index
	 */
	protected void selectListItem(int idx) {
		if (_list == null) {
			return;
		}
		if (idx < 0 || idx >= _list.getCount()) {
			setTextValue(-1, true);
		} else {
			// idx is a row in the list; _visibleIndexes maps it back to the index in the value
			// arrays.
			Integer i = _visibleIndexes.elementAt(idx);
			setTextValue(i, true);
			if (! _text.isDisposed()) {
				_text.forceFocus();
				if (_isMulti) {
					// The caret goes right after the inserted word.
					_text.setSelection(_currentTextStartIndex + _displayedValues[i.intValue()].length());
				} else {
					_text.setSelection(_displayedValues[i.intValue()].length());
				}
			}
		}
	}

	/**
	 * Checks the current text value.<br>
	 * Selects the first value starting with the text, or clears the selection if none matches.
	 */
	protected void checkTextValue() {
		if (! _automaticCompletion) {
			return;
		}
		int n = _displayedValues.length;
		String text = _text.getText();
		String v = text == null ? "" : text.toLowerCase();
		// The first value starting with the text wins, so empty text selects the first value.
		for (int i=0;i<n;i++) {
			String w = _displayedValues[i] == null ? "" : _displayedValues[i].toLowerCase();
			if (w.startsWith(v)) {
				setTextValue(i, true);
				return;
			}
		}
		setTextValue(-1, true);
	}

	/**
	 * Selects a value by its index.
	 * @param i Selected index
	 * @param notify Notify the new value
	 */
	public void setTextValue(int i, boolean notify) {
		String s;
		int oldSelectedIndex = _selectedIndex;

		if (i >= 0 && i < _displayedValues.length) {
			s = _displayedValues[i];
			_selectedIndex = i;
			_keyboardSelectedIndex = _selectedIndex;
		} else {
			s = null;
			_selectedIndex = -1;
			_keyboardSelectedIndex = _selectedIndex;
		}
		// An index outside the value arrays clears the selection, but the field text is only
		// rewritten for i >= 0, so setTextValue(-1, ...) leaves the typed text in place.
		if (s == EMPTY_VALUE || s == null) {
			s = "";
		}
		if (i >= 0) {
			// In multi mode only the current word, from _currentTextStartIndex up to
			// _currentTextEndIndex, is replaced. For example, "foo ba qux" with start 4, end 6 and
			// word "bar" gives "foo bar qux", with the caret at 7.
			if (_isMulti) {
				String selectedWord = s;
				String fullText = _text.getText();
				String subStart = fullText.substring(0, _currentTextStartIndex);
				String subEnd = "";
				subEnd = fullText.substring(_currentTextEndIndex);
				fullText = subStart + selectedWord + subEnd;
				_text.setText(fullText);
				_text.setSelection((subStart + selectedWord).length());
				_text.setToolTipText(null);
			} else {
				_text.setText(s);
			}
		}
		LyActionEvent ae = null;

		// Listeners are notified when the selection changed, and also whenever the result is no
		// selection or index 0, even if unchanged. Without a selection the event carries the field
		// text; otherwise it carries the internal value.
		if (notify && (oldSelectedIndex != _selectedIndex || _selectedIndex <= 0)) {
			if (_actionListener != null) {
				if (_selectedIndex < 0) {
					ae = new LyActionEvent(this, null, _text.getText(), 2);
				} else {
					ae = new LyActionEvent(this, null, i < 0 ? null : _internalValues[i], 2);
				}
				_actionListener.actionPerformed(ae);
			}
		}
	}

	/**
	 * Sets this viewer's action listener.
	 * @param actionListener Action listener
	 */
	public void setActionListener(LyActionListener actionListener) {
		_actionListener = actionListener;
	}

	/**
	 * Displays the pop up.
	 */
	protected void showShell() {
		// The pop up never opens for a field that is hidden, disabled or read-only.
		if (_text == null || _popupShell == null || !_text.isVisible() || !_text.isEnabled() || (_text.getStyle() & SWT.READ_ONLY) != 0) {
			return;
		}
		//Do not reopen if already visible
		if (_popupShell.isVisible()) {
			return;
		}
		setShellLocation();
		_popupShell.open();
		blockShellDefaultButton(true);
	}

	/**
	 * Modifies the pop up location.
	 */
	protected void setShellLocation() {
		if (_text == null || _popupShell == null) {
			return;
		}
		Point shellLocation = getShellLocation();
		int w = _text.getSize().x;
		// The pop up is at least as wide as the field plus the button and 4 pixels.
		int sup = _button == null ? 0 : _button.getSize().x +  4;
		Point wr = _popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		w = Math.max(w + sup, wr.x);
		_popupShell.setLocation(shellLocation.x, shellLocation.y);
		_popupShell.setSize(w, wr.y);
	}

	/**
	 * Returns the pop up location.
	 * @return Position of the pop up
	 */
	protected Point getShellLocation() {
		if (_popupShell == null) {
			return null;
		}
		int[] screenSize = _environment.getScreenSize(_popupShell);
		Point loc1 = _text.toDisplay(0, 0);
		int w1, h1, diffX, diffY, w2, h2;
		Point p1 = _popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point p2 = _text.getSize();

		loc1.x -= 2;
		// The pop up is placed just below the field: 2 pixels left, and 3 pixels up without a
		// button or 2 pixels down with one.
		loc1.y -= _button == null ? 3 : -2;
		loc1.y += p2.y;
		diffX = screenSize[0] - (loc1.x + p1.x);
		diffY = screenSize[1] - (loc1.y + p1.y);
		w1 = p1.x;
		h1 = p1.y;
		// If the pop up would run past the right edge of the screen, its right edge is aligned
		// with the field's right edge. For example, on a 1280 screen, a field at 1098 that is 150
		// wide and a pop up 300 wide give x = 948. If that would go below 0, the width is cut to
		// the screen instead.
		if (diffX < 0) {
			if (loc1.x - p1.x + p2.x >= 0) {
				loc1.x -= (p1.x - p2.x);
			} else {
				w2 = screenSize[0] - loc1.x;
				w1 = w2;
			}
		}
		// If the pop up would run past the bottom of the screen, it goes above the field when it
		// fits there. Otherwise it stays on the side with more room and its height is cut to that
		// room.
		if (diffY < 0) {
			int diffUpY = loc1.y - p1.y - p2.y;
			if (diffUpY >= 0) {
				loc1.y -= (p1.y + p2.y);
			} else if (diffUpY < diffY) {
				h2 = screenSize[1] - loc1.y;
				h1 = h2;
			} else {
				h2 = loc1.y - p2.y;
				h1 = h2;
				loc1.y -= (h1 + p2.y);
			}
		}
		// The shell's first child is the table built in init(); it is resized 2 pixels smaller
		// than the shell.
		if (w1 != p1.x || h1 != p1.y) {
			Control[] children = _popupShell.getChildren();
			Control panel = children[0];
			_popupShell.setSize(w1, h1);
			panel.setSize(w1 - 2, h1 - 2);
		}
		return loc1;
	}

	/**
	 * Hides the pop up.
	 */
	public void hideShell() {
		if (_popupShell == null || _popupShell.isDisposed() || !_popupShell.isVisible()) {
			return;
		}
		blockShellDefaultButton(false);
		_popupShell.setVisible(false);
		// The keyboard highlight falls back to the current selection on hide.
		_keyboardSelectedIndex = _selectedIndex;
	}

	/**
	 * Blocks the shell default button (the default button is activated when typing enter).
	 * @param block Block the default button
	 */
	protected void blockShellDefaultButton(boolean block) {
		try {
			// The shell's default button is captured the first time this is called and restored on
			// hide, so Enter in the field does not trigger it while the pop up is open.
			if (_shellDefaultButton == null) {
				_shellDefaultButton = _text.getShell().getDefaultButton();
			}
			if (block) {
				_text.getShell().setDefaultButton(null);
				_text.getShell().setDefaultButton(null);
			} else {
				_text.getShell().setDefaultButton(_shellDefaultButton);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true if the pop up is displayed.
	 * @return True if pop up is displayed
	 */
	public boolean isShellVisible() {
		if (_popupShell == null || _popupShell.isDisposed() || !_popupShell.isVisible()) {
			return false;
		}
		return true;
	}

	/**
	 * Frees objects.
	 */
	public void free() {
		Composite c;

		if (_listener != null) {
			if (_text != null) {
				if (! _text.isDisposed()) {
					_text.removeKeyListener(_listener);
					_text.removeFocusListener(_listener);
					_text.getShell().removeControlListener(_listener);
				}
				c = _text.isDisposed() ? null : _text.getParent();
				while (c != null) {
					// The walk stops at the first disposed ancestor.
					if (c.isDisposed()) {
						break;
					}
					c.removeMouseListener(_listener);
					c.removeControlListener(_listener);
					if (c instanceof Shell) {
						break;
					}
					c = c.getParent();
				}
			}
			if (_list != null && ! _list.isDisposed()) {
				_list.removeFocusListener(_listener);
				_list.removeMouseTrackListener(_listener);
			}
			if (_button != null && ! _button.isDisposed()) {
				_button.removeSelectionListener(_listener);
			}
			_listener = null;
		}
		if (_popupShell != null) {
			if (! _popupShell.isDisposed()) {
				_popupShell.dispose();
			}
			_popupShell = null;
		}
		if (_list != null) {
			if (! _list.isDisposed()) {
				_list.dispose();
			}
			_list = null;
		}
	}

	/**
	 * Returns the internal list.
	 * @return The internal list
	 */
	public LyTableCanvas getListField() {
		return _list;
	}

	/**
	 * Shows the matching values during key action.
	 * @param show Show the values
	 */
	public void setShowOnKeyType(boolean show) {
		_showOnKeyType = show;
	}

	/**
	 * Key, focus, mouse, control and selection listener for the auto completion viewer.<br>
	 */
	class _LyAutoCompletionViewerListener extends MouseAdapter implements KeyListener, FocusListener, ControlListener, MouseListener, MouseTrackListener, SelectionListener {

		boolean _spacePressed = false;
		//Used in focusGained to find if the text has changed when the focus is lost
		String _lastFocusValue = null;
		
		public void keyReleased(KeyEvent e) {
            Event ev = new Event();
            ev.character = e.character;
            ev.keyCode = e.keyCode;
            ev.type = BEAN_KEY_EVENT;
            ev.end = 0;
            _text.notifyListeners(BEAN_KEY_EVENT, ev);

			int code = e.keyCode;
			// This swallows the release of the space or Enter key that just picked a row, so it
			// does not reopen the list.
			if (_spacePressed) {
				_spacePressed = false;
				e.doit = false;
				ev.end = 1;
				_text.notifyListeners(BEAN_KEY_EVENT, ev);
				return;
			}
			if (code == SWT.ESC || code == SWT.TAB || code == SWT.ARROW_LEFT || code == SWT.ARROW_RIGHT || code == SWT.CR) {
				ev.end = 1;
				_text.notifyListeners(BEAN_KEY_EVENT, ev);
				return;
			}
			if (code == SWT.SHIFT || code == SWT.CTRL) {
				ev.end = 1;
				_text.notifyListeners(BEAN_KEY_EVENT, ev);
				return;
			}
			//Arrow keys only navigate while the pop up is visible
			if ((code != SWT.ARROW_DOWN && code != SWT.ARROW_UP || !isShellVisible()) && _showOnKeyType) {
				Point selection = _text.getSelection();
				updateList(code == SWT.ARROW_DOWN || code == SWT.ARROW_UP);
				_text.forceFocus();
				_text.setSelection(selection);
			}

            ev.end = 1;
            _text.notifyListeners(BEAN_KEY_EVENT, ev);
		}

		public void keyPressed(KeyEvent e) {
			int code = e.keyCode;

			// Space (single mode only), or Enter while the pop up is shown, picks the highlighted
			// row. doit = false keeps the key out of the field.
			if (((e.character == ' ' && ! _isMulti) || (code == SWT.CR && _popupShell.isVisible())) && _keyboardSelectedIndex < _list.getCount() && _keyboardSelectedIndex >= 0) {
				selectListItem(_keyboardSelectedIndex);
				_spacePressed = true;
				hideShell();
				e.doit = false;
			} else if (code == SWT.ARROW_DOWN) {
				if (_popupShell.isVisible()) {
					// Moving past the last row parks the index at getCount(), and moving above the
					// first parks it at -1. Neither highlights a row, and space or Enter then pick
					// nothing.
					if (_keyboardSelectedIndex >= _list.getCount() - 1) {
						_keyboardSelectedIndex = _list.getCount();
						_list.highlight(-1, false);
					} else {
						_list.highlight(_keyboardSelectedIndex, false);
						_keyboardSelectedIndex++;
						_list.highlight(_keyboardSelectedIndex, true);
						_list.showItem(_keyboardSelectedIndex);
					}
					e.doit = false;
				}
			} else if (code == SWT.ARROW_UP) {
				if (_popupShell.isVisible()) {
					if (_keyboardSelectedIndex <= 0) {
						_keyboardSelectedIndex = -1;
						_list.highlight(-1, false);
					} else {
						_list.highlight(_keyboardSelectedIndex, false);
						_keyboardSelectedIndex--;
						_list.highlight(_keyboardSelectedIndex, true);
						_list.showItem(_keyboardSelectedIndex);
					}
					e.doit = false;
				}
			}
		}

		@Override
		public void mouseDown(MouseEvent e) {
			hideShell();
		}

		public void focusGained(FocusEvent e) {
			_lastFocusValue = _text.getText();
		}

		public void focusLost(FocusEvent e) {
			boolean checkTextValue = false;

			// The value is only checked on focus loss if the text changed since focus was gained.
			if (_lastFocusValue != null && ! _lastFocusValue.equals(_text.getText())) {
				checkTextValue = true;
			}
			_LyFocusManager fm = new _LyFocusManager(LyAutoCompletionViewer.this, checkTextValue);
			fm.focusLost();
		}

		public void controlMoved(ControlEvent e) {
			setShellLocation();
		}

		public void controlResized(ControlEvent e) {
			setShellLocation();
		}

		public void mouseEnter(MouseEvent e) {
			// Entering the list with the mouse drops the keyboard highlight, so that only one row
			// at a time appears chosen.
			_keyboardSelectedIndex = _selectedIndex;
			_list.highlight(-1, false);
		}

		public void mouseExit(MouseEvent e) {
		}

		public void mouseHover(MouseEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {
			// The button toggles the pop up; opening it shows all values.
			if (LyAutoCompletionViewer.this._popupShell.isVisible()) {
				LyAutoCompletionViewer.this.hideShell();
			} else {
				LyAutoCompletionViewer.this.updateList(true);
				LyAutoCompletionViewer.this._text.forceFocus();
			}
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}

	/**
	 * Thread waiting for lose focus.<br>
	 */
	class _LyFocusManager extends Thread {
		LyAutoCompletionViewer _autoCompletionViewer;
		boolean _checkTextValue;
		
		public _LyFocusManager(LyAutoCompletionViewer autoCompletionViewer, boolean checkTextValue) {
			super();
			_autoCompletionViewer = autoCompletionViewer;
			_checkTextValue = checkTextValue;
			setName("BF AppEngine : SWT auto completion viewer focus thread");
		}

		public void focusLost() {
			start();
		}

		@Override
		public void run() {
			try {
				sleep(100);
			} catch (InterruptedException ie) {}
			_LyEventRunnable r = new _LyEventRunnable(_autoCompletionViewer, _checkTextValue);
			Display.getDefault().syncExec(r);
		}
	}

	/**
	 * Runnable for the focus thread.<br>
	 */
	class _LyEventRunnable implements Runnable {
		LyAutoCompletionViewer _autoCompletionViewer;
		boolean _checkTextValue;
		
		_LyEventRunnable(LyAutoCompletionViewer autoCompletionViewer, boolean checkTextValue) {
			_autoCompletionViewer = autoCompletionViewer;
			_checkTextValue = checkTextValue;
		}

		/**
		 * The pop up is hidden only when neither the field nor the list holds focus and neither
		 * widget is disposed.
		 */
		public void run() {
			if (_autoCompletionViewer == null || _autoCompletionViewer._text == null || _autoCompletionViewer._list == null) {
				return;
			}
			if (_autoCompletionViewer._text.isDisposed() || _autoCompletionViewer._list.isDisposed()) {
				return;
			}
			if (_autoCompletionViewer._text.isFocusControl() || _autoCompletionViewer._list.isFocusControl()) {
				return;
			}
			_autoCompletionViewer.hideShell();
			if (_checkTextValue) {
				_autoCompletionViewer.checkTextValue();
			}
		}
	}
}
