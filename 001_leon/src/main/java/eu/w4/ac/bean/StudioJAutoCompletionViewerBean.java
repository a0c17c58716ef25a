/*
 * Autocompletion viewer whose selection puts the chosen entry's internal value into the text
 * component and its displayed value into the tooltip. In multi mode only the current word span is
 * replaced. The two getters read the selected index back against the internal and displayed
 * arrays.
 */
package eu.w4.ac.bean;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.win.swing.component.LyJAutoCompletionViewer;

public class StudioJAutoCompletionViewerBean extends LyJAutoCompletionViewer {

	public StudioJAutoCompletionViewerBean(JTextComponent text, JButton button, String[] internalValues,
			String[] displayedValues, String[] displayedShortValues,
			boolean automaticCompletion, int max,
			LyEnvironment environment) {
		super(text, button, internalValues, displayedValues,
				displayedShortValues, automaticCompletion, max, environment);
		
	}

	@Override
	public void setTextValue(int index, boolean notify) {
        int oldSelectedIndex = _selectedIndex;
        String displayedValue = null;
        String tooltip = null;
        // An index outside the internal values sets the selection to -1 and leaves both the text
        // and the tooltip value null.
        if (index >= 0 && index < _internalValues.length) {
            displayedValue = _internalValues[index];
            tooltip = _displayedValues[index];
            _selectedIndex = index;
        } else {
            _selectedIndex = -1;
        }

        // An entry made of a single space is shown as an empty field.
        if (" ".equals(displayedValue))
            displayedValue = "";

        if (index >= 0) {
            // Multi mode splices the word into the span between the current start and end indexes.
            // For example, text "a,bc,d" with span 2..4 and word "xyz" becomes "a,xyz,d", with the
            // caret at 5 just after the word.
            if (_isMulti) {
                String selectedWord = displayedValue == null ? "" : displayedValue;
                String text = _text.getText();
                String prefix = text.substring(0, _currentTextStartIndex);
                String suffix = "";
                suffix = text.substring(_currentTextEndIndex);
                text = prefix + selectedWord + suffix;

                _text.setText(text);
                _text.setCaretPosition((prefix + selectedWord).length());
            } else {
                _text.setText(displayedValue);
            }
            _text.setToolTipText(tooltip);
        } else {
            _text.setToolTipText(null);
        }

        // Listeners hear only changes, except that index 0 or no selection always notifies. With
        // no selection the event carries the raw field text; otherwise it carries the internal
        // value.
        if (notify && _actionListener != null
        		&& (oldSelectedIndex != _selectedIndex || _selectedIndex <= 0)) {
            LyActionEvent event;
            if (_selectedIndex < 0)
                event = new LyActionEvent(this, null, _text.getText(), 2);
            else
                event = new LyActionEvent(this, null,
                            (index < 0 ? null
                                : _internalValues[index]),
                            2);
            _actionListener.actionPerformed(event);
        }
    }

	@Override
    public String getSelectedValue() {
        // Each getter bound-checks against its own array and returns null when nothing valid is
        // selected.
        if (_selectedIndex >= 0 && _selectedIndex < _internalValues.length)
            return _internalValues[_selectedIndex];

        return null;
    }

    public String getDisplayedValue() {
        if (_selectedIndex >= 0 && _selectedIndex < _displayedValues.length)
            return (_displayedValues[_selectedIndex]);

        return null;
    }

}
