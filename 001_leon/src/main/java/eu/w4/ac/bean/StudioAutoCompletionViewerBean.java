/*
 * Extends an auto-completion viewer so that choosing an entry by index updates the selection and
 * the text widget, and tells the action listener. In multi mode only the word being completed is
 * replaced. The getters map the current index to an internal or displayed value, or to null when
 * nothing is selected.
 */
package eu.w4.ac.bean;

import eu.w4.ae.view.swt.widgets.LyAutoCompletionViewer;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

public class StudioAutoCompletionViewerBean extends LyAutoCompletionViewer {

  public StudioAutoCompletionViewerBean(Text text, Button button, String[] internalValues, String[] displayedValues, boolean automaticCompletion, int max, LyEnvironment environment) {
    super(text, button, internalValues, displayedValues, automaticCompletion, max, environment);
  }
  
  public void setTextValue(int i, boolean doMsg) {
    int oldSelectedIndex = _selectedIndex;
    
    String toRet = null;
    // An index outside the values clears the selection to -1, and the text is then left untouched.
    if (i >= 0 && i < _internalValues.length){
      toRet = _internalValues[i];
      _selectedIndex = i;
      _keyboardSelectedIndex = _selectedIndex;
    }
    else {
      _selectedIndex = -1;
      _keyboardSelectedIndex = _selectedIndex;
    }
        
    // An internal value of a single space is written as empty text.
    if (toRet == null || toRet.equals(" ")) 
        toRet = "";
    if (i >= 0) {
      if (_isMulti) {
        // Replace only the word currently being completed
        String str = toRet;
        String temp = _text.getText();
        // Example: text "ab cd", word bounds 3 to 5 and value "cdef" give "ab cdef", with the
        // caret at 7, after the inserted word.
        String beforeText = temp.substring(0,_currentTextStartIndex);
        String afterText = "";
        afterText = temp.substring(_currentTextEndIndex);
        temp = beforeText+str+afterText;
        _text.setText(temp);
        _text.setSelection((beforeText+str).length());
      } else 
        _text.setText(toRet);
    }
    
    // The listener is told when the index changed, and also whenever the new index is 0 or -1,
    // even if unchanged.
    if(doMsg && _actionListener != null && (oldSelectedIndex != _selectedIndex || _selectedIndex <= 0)) {
      LyActionEvent ae;
      
      // With no selection, the event carries the text as typed; otherwise it carries the chosen
      // internal value.
      if (_selectedIndex < 0) 
        ae = new LyActionEvent(this, null, this._text.getText(), 2);
      else
        ae = new LyActionEvent(this, null, i < 0 ? null : _internalValues[i], 2);
      
      _actionListener.actionPerformed(ae);
    }
  }

  public String getSelectedValue() {
    if (_selectedIndex >= 0 && _selectedIndex < _internalValues.length) {
      String value = _internalValues[_selectedIndex];
      return value;
    }
    return null;
  }
  
  public String getDisplayedValue() {
    // Checked against the displayed values' own length, so a shorter displayed array gives null
    // instead of failing.
    return _selectedIndex >= 0 && _selectedIndex < _displayedValues.length ? _displayedValues[_selectedIndex] : null;
  }

}
