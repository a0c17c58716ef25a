package eu.w4.ac.bean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JTextField;

import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.beaninterface.LyLabelSetFieldBeanInterface;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.win.swing.LySwingComponent;

/**
 * This class represents a text input gadget like a combo box, completed
 * from a list of existing strings, for the swing GUI.
 */
public class TextWinSelectorBean 
	implements TextSelectorBean,
					KeyListener, FocusListener,
					LySwingComponent, LyLabelSetFieldBeanInterface {

	/**
	 * Main panel.
	 */
	protected Container _panel;
	
	/**
	 * The text component.
	 */
	protected Component _textField;
	
	/**
	 * The corresponding LY Text field.
	 */
	protected LyText _text;
	
	/**
	 * The set of known strings used for the completion.
	 */
	protected TreeSet<String> _existingStrings;
	
	/**
	 * Sub-set of strings starting with the current string of the text field.
	 */
	protected SortedSet<String> _currentCompletion;
	
	/**
	 * Current index in the sort-set of strings.
	 */
	protected int _index;
	
	/**
	 * Initial selection start position, reference for the <code>setCaretPosition()</code>
	 * calls.
	 */
	protected int _selectionStart;
	
	/**
	 * An action transmitter.
	 */
	protected LySimpleActionTransmitter _actionTransmitter;


	public TextWinSelectorBean() {

		init();

	} // ()


	/**
	 * Basic initialization.
	 */
	protected void init() {
		
		// The TreeSet keeps candidates sorted in natural, case-sensitive order and ignores
		// duplicates. Adding null throws.
		_existingStrings = new TreeSet<String>();
		// -1 means no suggestion is currently shown.
		_index = -1;
		_selectionStart = 0;
	} // init()


	/**
	 * returns the current panel.
	 */
	public Component getComponent() {
		return _panel;
	} // getComponent()


	 /**
	 * Updates the string set, with <code>c</code> strings, without erasing the previous
     * one.
	 */
	public void setExistingStrings(Collection<String> c) {
		// Merges with the earlier strings; duplicates are dropped.
		_existingStrings.addAll(c);
	} // setExistingStrings(..)


	 /**
	 * Adds a further element to the existing string set.
	 */
	public void addExistingString(String s) {
		_existingStrings.add(s);
	} // addExistingStrings(..)


	/**
	 * Returns the current set of completions starting with <code>s</code>.
	 * 
	 */
	protected SortedSet<String> findCompletion(String s) {
		
		// Builds the exclusive upper bound by incrementing the last character, so subSet returns
		// every string starting with s. For example, "ab" gives ["ab", "ac"), which holds "ab" and
		// "abz" but not "ac". s must be non-empty. The result is a live view of _existingStrings.
		String s2;
		if (s.length() == 1)
			s2 = String.valueOf((char)(s.charAt(0)+1));
		else {
			int i = s.length()-1;
			s2 = s.substring(0, i);
			s2 += String.valueOf((char)(s.charAt(i)+1));
		} // else
		
		return _existingStrings.subSet(s, s2);
		
	} // findCompletion(..)


	/**
	 * Rolls the current completion subset by one value.
	 */
	protected void rollSelection(boolean down) {
		
		// reinitialisation & new suggestion if needed
		String s = getLabel();
		// An empty field offers every known string, starting at the first for down or the last for
		// up. The whole text is selected.
		if (s == null || (s.length() == 0)) {
			_currentCompletion = _existingStrings;
			_index = 0;
			if ((!down) && (_currentCompletion.size() > 0))
					_index = _currentCompletion.size()-1;
			if (_currentCompletion.size() > 0) {
				// The set is copied to a list for index access.
				String newLabel = (new ArrayList<String>(_currentCompletion)).get(_index);
				setLabel(newLabel);
				setCaretPosition(0);
				select(0, newLabel.length());
			} // if
			
			// Resets the kept prefix length so later rolls select the full text.
			_selectionStart = 0;
		} // if
		
		// only roll selection
		else {
			// wrong key
			if (_currentCompletion == null || (_currentCompletion.size() == 0))
				return;
			
			// updates the index
			if (down)
				_index = (_index == _currentCompletion.size()-1) ? 0 : _index + 1;
			else
				_index = (_index == 0) ? _currentCompletion.size()-1 : _index - 1;
			// Wraps at both ends of the completion set.
			String newLabel = (new ArrayList<String>(_currentCompletion)).get(_index);
	
			// puts the new completion in the field
			setLabel(newLabel);
	
			// selects the completion wrt the original start position
			setCaretPosition(_selectionStart);
			// Selects only the tail past the typed prefix, so further typing replaces the
			// suggestion.
			select(_selectionStart, newLabel.length());
		} // else
		
	} // rollSelection(..)


	/**
	 * Sets the LY item to be treated as a bean.
	 */
	public void setViewComponent(LyFieldItem item) {

		// item must be an LyText.
		_text = (LyText)item;
		LyEnvironment environment = item.getEnvironment();
		_textField = new JTextField() {					
			private static final long serialVersionUID = 3715389772873349668L;

			// A fixed 8-pixel column makes the width ncols * 8 whatever the font. One column is
			// added to the item's count.
			public int getColumnWidth() { return 8; }
		};
		int ncols = _text.getNCols() + 1;

		_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));

		// listeners
		_textField.addKeyListener(this);
		_textField.addFocusListener(this);

		// panels
		_panel.add(_textField);

		// misc
		Color enabledColor = (Color)environment.getColor("LY_ENABLED_BACKGROUND");
		Font font = (Font)environment.getFont("LY_DEFAULT_FONT");
		_textField.setBackground(enabledColor);
		_textField.setFont(font);
		setColumns(ncols);
		
		// label
		setLabel(item.getValue());
        
	} // setViewComponent(..)


	/**
	 * Sets the label, which is here the value of the text field.
	 */
	public void setLabel(String label) {
		
		// Before setViewComponent this does nothing, and getLabel returns null.
		if (_textField != null)
			((JTextField)_textField).setText(label);
		
	} // setLabel(..)


	/**
	 * Return the label, which is here the value of the text field.
	 */
	public String getLabel() {		
		if (_textField != null)
			return ((JTextField)_textField).getText();
		return null;
	} // getLabel()


	/**
	 * Returns the action transmitter.
	 */
	public LyActionTransmitter getActionTransmitter() {

		// Created lazily; the same instance is returned afterwards.
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		} // if

		return _actionTransmitter;

	} // getActionTransmitter()


	/**
	 * Returns a selection transmitter.
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		// This bean offers no selection transmitter.
		return null;
	} // getSelectionTransmitter()


 	/**
 	 * Calls the text field's <code>setCaretPosition(..)  method</code>.
 	 */
 	protected void setCaretPosition(int pos) {
 		
		((JTextField)_textField).setCaretPosition(pos);

 	} // setCaretPosition(..)


 	/**
 	 * Calls the text field's <code>getCaretPosition(..)  method</code>.
 	 */
 	protected int getCaretPosition() {
 		
		return ((JTextField)_textField).getCaretPosition();

 	} // getCaretPosition()


 	/**
 	 * Calls the text field's <code>select(..)  method</code>.
 	 */
	protected void select(int begin, int end) {
		
		((JTextField)_textField).select(begin, end);
		
	} // select(..)


	/**
	 * Returns the current selected field of the text component.
	 */
	protected String getSelectedText() {
		
		return ((JTextField)_textField).getSelectedText();
		
	} // getSelectedText()


 	/**
 	 * Calls the text field's <code>setColumns(..)  method</code>.
 	 */
	protected void setColumns(int ncols) {
		
		((JTextField)_textField).setColumns(ncols);
		
	} // setColumns(..)
	

	/**
	 * Processes the text box keyboard's events.
	 */
    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    /**
     * Runs on release, so the field already holds the typed character.
     */
    public void keyReleased(KeyEvent e) {

    	if (e.getSource() == _textField) {

    		// \n
    		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    			String s = getLabel();
    			// Enter moves the caret to the end, keeping the suggested completion.
    			setCaretPosition((s == null) ? 0 : s.length());
    		} // if
    		
    		// up scrolling
    		else if (e.getKeyCode() == KeyEvent.VK_UP) {
    			rollSelection(false);
    		} // else
    		
    		// down scrolling
    		else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
    			rollSelection(true);
    		} // else
    		
    		// other key
    		else {
    			char c = e.getKeyChar();
    			
    			// nothing of interest
        		String s = getLabel();
    			// Control keys and blank text leave the suggestion unchanged.
    			if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)
    					|| s == null || s.trim().length() <= 0)
    				return;
    			
    			// else computes a new selection
    			_index = -1;
    			// Only the text before the caret is matched, so a selected suggestion tail is not
    			// part of the search.
    			int endPos = getCaretPosition();
    			String s1;
    			if (s.length() > endPos)
    				s1 = s.substring(0, endPos);
    			else
    				s1 = s;
    			
    			_currentCompletion = findCompletion(s1);
    			
    			// completes with the first matching string
    			if (_currentCompletion.size() > 0) {
    				// Suggests the first match in sorted order and selects its tail past the
    				// prefix.
    				String s2 = _currentCompletion.first();
                    _index = 0;
    				setLabel(s2);
    				int idx = s1.length();
        			setCaretPosition(idx);
    				select(idx, s2.length());
    				_selectionStart = idx;
    			}
    			
    			// no match: drops the previously suggested completion
    			else {
    				// When nothing matches, a still-selected suggestion tail is removed, leaving
    				// the typed prefix.
    				String selectedText = getSelectedText();
    				if (selectedText != null && selectedText.trim().length() > 0) {
    					setLabel(s1);
        				setCaretPosition(s1.length());
    				} // if
    			} // else

               
    		} // else
    		
    	} // if
    	
    } // keyReleased(..)
    

    public void focusGained(FocusEvent e) {}

    /**
     * Blank text counts as null. The value is pushed to the LyText and an action fires only when
     * it differs from the previous label. The parent of _text must be an LyFormField.
     */
    public void focusLost(FocusEvent e) {

    	if (e.getSource() == _textField) {
    		String oldLabel = _text.getLabel();
    		String newLabel = getLabel();
    		if (newLabel != null && (newLabel.trim().length() == 0))
    			newLabel = null;
    		
    		// lost focus
    		if ((newLabel != null && !newLabel.equals(oldLabel))
    				|| (newLabel == null && oldLabel != null)) {
    			_text.setLabel(newLabel);
                getActionTransmitter().processActionEvent(
                		new LyActionEvent(_text, ((LyFormField)_text.getParent()).getId(), newLabel,
                				2));
    		} // if

    	} // if

    } // focusLost(..)


} // TextWinSelectorBean
