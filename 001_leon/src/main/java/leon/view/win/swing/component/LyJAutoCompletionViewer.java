/*
 * Attaches a popup completion list to a text component. Key releases filter the entries whose
 * displayed text starts with the typed text, ignoring case, and show them in an always-on-top
 * window placed under the field. Choosing a row writes that entry's short text into the field and
 * reports its internal value to a single action listener. Three parallel arrays hold the entries,
 * and _visibleIndexes maps each list row back to its array position. The popup is built lazily on
 * the first key press or button action, before updateList runs; typed keys are debounced by a
 * LyTimer whose endTimer queues the refresh on the GUI thread.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

import leon.misc.LyEnvironment;
import leon.misc.LyTimer;
import leon.misc.LyTimerClientInterface;
import leon.view.LyViewManager;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.win.swing.LySwingViewManager;

/**
 * Registers itself on its own list's selection transmitter, so row selections made in the list
 * flow back through selectionPerformed into the text field.
 */
public class LyJAutoCompletionViewer implements LySelectionListener {
	static final public String __VERSION = "$Id: LyJAutoCompletionViewer.java 30106 2011-03-16 15:32:33Z devuser $" ;

	/**
	 * Used as the text of a list row whose displayed value is empty, so the row still has visible
	 * content; setTextValue turns it back into "" when it receives this exact string instance.
	 */
	static public final String EMPTY_VALUE = " ";
    /**
     * Debounce delay for typed keys. It is static and mutable, so changing it affects every
     * viewer; zero or less turns the timer off and refreshes the list on each key release.
     */
    static public long KEY_PRESSED_TIMER = 300; // ms
	
    /**
     * Property fired on the text field at the start (0 to 1) and end (1 to 0) of each key release,
     * so bean listeners can bracket the processing.
     */
    static final public String BEAN_KEY_EVENT = "Formula_Editor_Bean_Event_KeyReleased";

	
    protected JTextComponent _text;
    protected JButton _button;

    /**
     * Parallel arrays in which one index names one entry: the internal value goes to the action
     * listener, the displayed value is shown in the list and as tooltip, and the short value is
     * written into the field. addValue and removeValueAt keep all three the same length.
     */
    protected String _internalValues[];
    protected String _displayedValues[];
    protected String _displayedShortValues[];

    protected boolean _automaticCompletion;

    
    protected JWindow _popupWindow;
    /**
     * A value above zero overrides both the computed popup width and the renderer's wrap width; -1
     * means compute them.
     */
    protected int _popupWidth;

    protected LyJListComponent _list;
    /**
     * Index into the value arrays, not into the list rows; -1 when nothing is selected.
     */
    protected int _selectedIndex;
    /**
     * For each list row, the array index it came from, rebuilt by updateList. With displayed
     * values "apple", "banana", "apricot" and text "ap", rows 0 and 1 map to 0 and 2.
     */
    protected Vector<Integer> _visibleIndexes;
    protected JScrollPane _scrollPane;
    /**
     * Upper bound on the rows updateList adds; a negative value means no bound.
     */
    protected int _nMax;

    /**
     * Set once the mouse and component listeners have been attached to the field's ancestors and
     * the list, so they are not added again.
     */
    protected boolean _listenersRegistered;
    protected _LyAutoCompletionViewerListener _listener;

    protected LyEnvironment _environment;
    protected LyActionListener _actionListener;
    
    /**
     * Time of the last showWindow; hideWindow ignores calls made within 50 ms of it.
     */
    protected long _windowShowTime;
    /**
     * False while updateList rebuilds the list, so any selection notification arriving then is
     * dropped by selectionPerformed.
     */
    protected boolean _notifySelection;
    
    /**
     * In multi mode, the token being completed and its start and end offsets in the field text,
     * set by setCurrentText; setTextValue replaces only that range.
     */
    protected String _currentText ;
    protected boolean _isMulti ;
    protected int _currentTextStartIndex ;
    protected int _currentTextEndIndex ;

    protected boolean _showOnKeyType = true;
    /**
     * Pending debounce timer; non-null from the first key of a burst until endTimer clears it.
     */
    protected LyTimer _keyTimer;
    
    public LyJAutoCompletionViewer (
    		JTextComponent text, JButton button,
    		String internalValues[], String displayedValues[], String displayedShortValues[],
    		boolean automaticCompletion, int nMax, LyEnvironment environment) {
        _text = text ;
        _button = button ;
        _internalValues = internalValues ;
        _displayedValues = displayedValues ;
        _displayedShortValues = displayedShortValues ;
        _nMax = nMax ;
        _selectedIndex = -1 ;
        _listenersRegistered = false ;
        _environment = environment ;
        _windowShowTime = -1 ;
        _popupWidth = -1 ;
        _automaticCompletion = automaticCompletion ;
        _actionListener = null ;
        _visibleIndexes = null ;
        _notifySelection = true ;
        _currentText = "" ;
        _currentTextEndIndex =0 ;
        _currentTextStartIndex = 0 ;
        _isMulti = false ;
        _showOnKeyType = true ;
        _keyTimer = null ;
        init() ;
    }
    
    /**
     * Only the key, focus and button listeners are attached here; the popup and list are created
     * later by buildWindow.
     */
    protected void init () {
        _listener = new _LyAutoCompletionViewerListener() ;
        _text.addKeyListener(_listener) ;
        _text.addFocusListener(_listener) ;
        if (_button != null) {
        	_button.addActionListener(_listener) ;
        }
    }
    
    /**
     * Replaces the arrays by reference; the visible list and _selectedIndex are not touched until
     * the next updateList or setTextValue.
     */
    public void setValues (String internalValues[], String displayedValues[], String displayedShortValues[]) {
        _internalValues = internalValues ;
        _displayedValues = displayedValues ;
        _displayedShortValues = displayedShortValues ;
    }
    
    /**
     * When false, key releases no longer open or refresh the list, while arrow keys in a visible
     * popup still move the selection.
     */
    public void setShowOnKeyType (boolean show) {
        if (_showOnKeyType != show) {
        	_showOnKeyType = show ;
        }
    }
    
    public void setValues (int nMax, String internalValues[], String displayedValues[], String displayedShortValues[]) {
        _nMax = nMax ;
        setValues (internalValues, displayedValues, displayedShortValues) ;
    }

    /**
     * Builds arrays one longer; on reaching pos, the new entry is placed there and offset 1 shifts
     * every later entry up. With n=3 and pos=1 the result is a, X, b, c. A pos below 0 or at least
     * n appends at index n instead.
     */
    public void addValue (String internalValue, String displayedValue, String displayedShortValue, int pos) {
        int i ;
        int offset = 0 ;
        int n = _internalValues.length ;
        String newInternalValues[] = new String[n+1] ;
        String newDisplayedValues[] = new String[n+1] ;
        String newDisplayedShortValues[] = new String[n+1] ;
        
        for (i = 0; i < n; i++) {
            if (i == pos) {
                newInternalValues[i] = internalValue ;
                newDisplayedValues[i] = displayedValue ;
                newDisplayedShortValues[i] = displayedShortValue ;
                offset = 1 ;
            }
            newInternalValues[i+offset] = _internalValues[i] ;
            newDisplayedValues[i+offset] = _displayedValues[i] ;
            newDisplayedShortValues[i+offset] = _displayedShortValues[i] ;
        }
        if (pos < 0 || pos >= n) {
            newInternalValues[n] = internalValue ;
            newDisplayedValues[n] = displayedValue ;
            newDisplayedShortValues[n] = displayedShortValue ;
        }
            
        _internalValues = newInternalValues ;
        _displayedValues = newDisplayedValues ;
        _displayedShortValues = newDisplayedShortValues ;
    }
    
    /**
     * Only the first entry whose internal value equals the argument is removed.
     */
    public void removeValue (String internalValue) {
        int i, n = _internalValues.length ;
        
        for (i = 0; i < n; i++)
            if (_internalValues[i].equals(internalValue)) {
                removeValueAt(i) ;
                break ;
            }
    }

    /**
     * An out-of-range pos is ignored. After the removed slot, offset -1 shifts each later entry
     * down by one.
     */
    public void removeValueAt (int pos) {
        if (pos < 0 || pos >= _internalValues.length)
            return ;

        int i ;
        int offset = 0 ;
        int n = _internalValues.length ;
        String newInternalValues[] = new String[n-1] ;
        String newDisplayedValues[] = new String[n-1] ;
        String newDisplayedShortValues[] = new String[n-1] ;
        
        for (i = 0; i < n; i++) {
            if (i == pos) {
                offset = -1 ;
            } else {
                newInternalValues[i+offset] = _internalValues[i] ;
                newDisplayedValues[i+offset] = _displayedValues[i] ;
                newDisplayedShortValues[i+offset] = _displayedShortValues[i] ;
            }
        }
        _internalValues = newInternalValues ;
        _displayedValues = newDisplayedValues ;
        _displayedShortValues = newDisplayedShortValues ;
        // If the removed entry was selected, the previous entry is selected instead (the first one
        // when it was at 0), or the field is cleared when no entries remain; no listener event is
        // sent since notify is false.
        if (_selectedIndex == pos) {
            if (_selectedIndex > 0) {
                setTextValue(_selectedIndex-1, false) ;
            } else if (_internalValues.length > 0) {
                setTextValue(0, false) ;
            } else {
                setTextValue(-1, false) ;
                _text.setText("") ;
            }
        } else if (_selectedIndex > pos) {
            _selectedIndex-- ;
        }
        
    }
    
    public int getSelectedIndex () {
        return _selectedIndex ;
    }

    /**
     * Returns the internal value of the selected entry, not the text shown in the field.
     */
    public String getSelectedValue () {
        if (_selectedIndex >= 0) {
            return _internalValues[_selectedIndex] ;
        }
        return null ;
    }

    /**
     * Linear search; the first entry with an equal internal value wins, and null means no match.
     */
    public String getDisplayedValue (String internalValue) {
        int i ;
        for (i = 0; i < _internalValues.length; i++)
            if (_internalValues[i].equals(internalValue)) {
                return _displayedValues[i] ;
            }
        return null ;
    }

    public String getDisplayedShortValue (String internalValue) {
        int i ;
        for (i = 0; i < _internalValues.length; i++)
            if (_internalValues[i].equals(internalValue)) {
                return _displayedShortValues[i] ;
            }
        return null ;
    }

    /**
     * Identity comparison against the popup parts and the field, for callers that must tell
     * whether a focus or click target belongs to this viewer.
     */
    public boolean componentIsMine (Component c) {
        if ( c == _popupWindow ||
             c == _list ||
             c == _scrollPane ||
        	 c == _text)
        	return true ;

        return false ;
    }

    /**
     * Returns the array held by the viewer itself, so changes made through it change the entries.
     */
    public String[] getDisplayedValues() {
        return _displayedValues ;
    }

    public String[] getDisplayedShortValues() {
        return _displayedShortValues ;
    }
    
    public JTextComponent getTextField() {
        return _text ;
    }
    
    public LyJListComponent getListField() {
        return _list ;
    }
    
    /**
     * Colours and font come from the environment. The selection foreground is set to the normal
     * background colour, so a selected row is drawn in reversed colours.
     */
    protected void buildWindow() {
        Color background = (Color)_environment.getColor("LY_ENABLED_BACKGROUND") ;
        Color selectBg = (Color)_environment.getColor("LY_TABLE_SELECT_COLOR") ;
        Font labelFont = (Font)_environment.getFont("LY_DEFAULT_FONT") ;

        Window frame = null ;
        Container c = _text.getParent() ;
        // Walks up the field's ancestors to find the enclosing Window that will own the popup; the
        // default frame is used when the field is not inside one.
        while (c != null && frame == null) {
            if (c instanceof Window) {
                frame = (Window) c ;
            }
            c = c.getParent() ;
        }
        if (frame == null) {
        	frame = LySwingViewManager.getDefaultFrame() ;
        }

        _popupWindow = new JWindow(frame) ;
        _popupWindow.setAlwaysOnTop (true) ;
        _list = new LyJListComponent() ;
        _list.setCellRenderer(new _LyAutoCompletionRenderer()) ;

        _scrollPane = new JScrollPane(_list) ;
        _scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) ;
        
        _popupWindow.getContentPane().add(_scrollPane) ;
        _list.setFont(labelFont) ;
        _list.setBackground(background) ;
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
        _list.setSelectionBackground(selectBg) ;
        _list.setSelectionForeground(background) ;
        _list.addFocusListener(_listener) ;

        _list.setFocusable(true) ;
        _scrollPane.setFocusable(true) ;
        
        // Selections made in the list reach this viewer through selectionPerformed.
        LySelectionTransmitter selectionTransmitter = _list.getSelectionTransmitter() ;
        if (selectionTransmitter != null) {
            selectionTransmitter.addSelectionListener(this) ;
        }
    }

    /**
     * Rebuilds the list rows from the current text. fill true lists every entry (button or arrow
     * key); false lists only entries whose displayed value starts with the text, ignoring case.
     * Does nothing before buildWindow has run.
     */
    protected void updateList (boolean fill) {

        if (_list == null) return ;
        
        _notifySelection = false ;
        
        int i ,  nItems ;
        String text ;
        // In multi mode only the current token is matched, not the whole field text.
        if (_isMulti) {
            text = _currentText ;
        } else {
            text = _text.getText() ;
        }
        String textLow = (text == null ? "" : text.toLowerCase()) ;
        
        // The listener is told before filtering, with code 7 when filling and 14 otherwise. The
        // entry count is read after this call, so arrays the listener replaces here are the ones
        // filtered.
        if (_actionListener != null) {
            LyActionEvent event;
            event = new LyActionEvent(this, null, textLow, (fill ? 7 : 14)) ;
            _actionListener.actionPerformed(event) ;
            // the listener may have modified the text: restore the text field
            if (!_isMulti) {
                _text.setText(text) ;
            }
        }
        
        
        int n = _displayedValues.length , nVisible = 0 ;
        String valueLow ;
        boolean done = false ;
        
        // Rows are removed from the end so the remaining indexes stay valid during removal.
        nItems = _list.getCount() ;
        for (i = nItems-1; i >= 0; i--) {
            _list.removeItemAt(i) ;
        }
        
        if (_visibleIndexes == null) {
            _visibleIndexes = new Vector<Integer>(n) ;

        }
        _visibleIndexes.clear() ;
        
        // Stops once _nMax rows were added unless _nMax is negative; with _nMax 5 and 20 matches
        // only the first 5 in array order appear.
        for (i = 0; i < n && (nVisible < _nMax || _nMax < 0); i++) {
            valueLow = (_displayedValues[i] == null ? "" : _displayedValues[i].toLowerCase()) ;
            if (fill || valueLow.startsWith(textLow)) {
                if ("".equals(_displayedValues[i])) {
                	_list.addItem(new _LyAutoCompletionStruct(EMPTY_VALUE,EMPTY_VALUE)) ;
                } else {
                	_list.addItem(new _LyAutoCompletionStruct(_internalValues[i],_displayedValues[i])) ;
                }
                _visibleIndexes.addElement(new Integer(i)) ;
                // With automatic completion, the first row whose text matches the prefix is
                // selected and scrolled into view; this happens even in fill mode, where
                // non-matching rows are listed too.
                if (_automaticCompletion &&
                        !done && valueLow.startsWith(textLow)) {
                	_list.selectItem(_list.getItemAt(nVisible),true) ;
                    _list.ensureIndexIsVisible(nVisible) ;
                    done = true ;
                }
                nVisible++ ;
            }
        }
        
        _notifySelection = true ;

        // When filtering found no match, the selection is cleared; a code 2 event is sent only if
        // an entry had been selected before.
        if (!done && !fill) {
            int oldIndex = _selectedIndex ;
            _selectedIndex = -1 ;
            if ((oldIndex != _selectedIndex || _selectedIndex < 0) && _actionListener != null) {
                LyActionEvent event = null ;
                if (oldIndex >= 0) {
                    event = new LyActionEvent(this, null, null, 2) ;
                }
                if (event != null)
                    _actionListener.actionPerformed(event) ;
            }
        } 
             
        if (nVisible == 0) {
            hideWindow() ;
        }  else {
            
            // On the first display, each ancestor up to and including the Window gets the mouse
            // and component listeners, so clicks elsewhere or moving, resizing or hiding them
            // closes the popup; the list gets click and hover handling.
            if (!_listenersRegistered) {
                
                Container c = _text.getParent() ;
                while (c != null) {
                    c.addMouseListener(_listener) ;
                    c.addComponentListener(_listener) ;
                    if (c instanceof Window) {
                        ((Window)c).addComponentListener(_listener) ;
                        break ;
                    }
                    c = c.getParent() ;
                }
                
                _list.addMouseListener(_listener) ;
                _list.addMouseMotionListener(_listener) ;
                _listenersRegistered = true ;
            }

            // At most 8 rows are shown at once. When the row count grows, the window is hidden
            // first, because showWindow returns early for a visible window and would not
            // reposition it.
            int oldNVisible = _list.getVisibleRowCount() ;
            nVisible = Math.min(nVisible, 8) ;
            _list.setVisibleRowCount(nVisible) ;
            if (oldNVisible < nVisible)
            	_popupWindow.setVisible(false);

            setWindowLocation() ;
            showWindow() ;
        }

    }

    
    /**
     * Offsets are used as substring(0, start) and substring(end) of the field text in
     * setTextValue, so they must lie within that text with start not after end.
     */
    public void setCurrentText (String text,int start, int end){
        _currentText = text ;
        _currentTextStartIndex = start ;
        _currentTextEndIndex = end ;
    }

    
    /**
     * Ignored while updateList is rebuilding; otherwise the first selected row is applied to the
     * field asynchronously.
     */
    public void selectionPerformed (LySelectionEvent selectionEvent) {
        
        if (!_notifySelection) return ;
        int index = selectionEvent.getIndex(0) ;
        selectListItem(index, true) ;
    }

    /**
     * index is a list row. Out of range clears the selection with notification; otherwise it is
     * mapped through _visibleIndexes and applied either queued via the view manager's execGui or
     * at once with focus returned to the field.
     */
    protected void selectListItem (int index, boolean asynchronous) {
        if (_list == null) return ;
        
        if (index < 0 || 
                index >= _list.getCount())  {
            setTextValue(-1, true) ;
        } else {
            
            Integer realIndex = _visibleIndexes.elementAt(index) ;
            if (asynchronous) {
                _LyAutoCompletionViewerRunnable acvr = new _LyAutoCompletionViewerRunnable(realIndex.intValue()) ;
                LyViewManager viewManager = (LyViewManager)_environment.getViewManager() ;
                viewManager.execGui(acvr) ;
            } else {
                setTextValue(realIndex.intValue(), true) ;
                _text.requestFocus() ;
            }
        }
    }
    
    /**
     * Used when focus leaves after the text changed: the first entry whose short value starts with
     * the text, ignoring case, is selected, else the selection is cleared. Short values "Apple",
     * "Banana" with text "ba" select 1; empty text selects entry 0.
     */
    protected void checkTextValue () {
        if (!_automaticCompletion) return ;
        
        int i, n = _displayedShortValues.length ;
        String value, text = _text.getText() ;
        String textLow = (text == null ? "" : text.toLowerCase()) ;
        
        for (i = 0; i < n; i++) {
            value = (_displayedShortValues[i] == null ? "" : _displayedShortValues[i].toLowerCase()) ; 
            if (value.startsWith(textLow)) { 
                setTextValue(i, true) ;
                return ;
            }
        }
        setTextValue(-1, true) ;
    }
    
    /**
     * Places the popup at (x, y) relative to the text component's on-screen origin.
     */
    public void setLocation (int x, int y) {
        JTextArea textArea = (JTextArea) _text;
        Point p = textArea.getLocationOnScreen();
        _popupWindow.setLocation(p.x+x,p.y+y);
    }
    public void setMutli (boolean isMulti) {
        _isMulti = isMulti;
    }
    
    /**
     * index is an array index. Outside the arrays, the selection becomes -1, the field text is
     * kept and only the tooltip is cleared.
     */
    public void setTextValue (int index, boolean notify) {
        int oldIndex = _selectedIndex ;
        
        String text = null, tip = null ;
        if (index >= 0 && index < _displayedShortValues.length) {
            text = _displayedShortValues[index] ;
            tip = _displayedValues[index] ;
            _selectedIndex = index ;
        } else {
            _selectedIndex = -1 ;
        }

        if (text == EMPTY_VALUE) {
        	text = "" ;
        }

        if (index >= 0) {
            // Multi mode splices the short value into the token range and puts the caret after it:
            // text "a+bc+d", start 2, end 4, value "beta" gives "a+beta+d" with caret 6.
            if (_isMulti ) {
                String txtToInsert = text;
                text = _text.getText();
                String txtStart = text.substring(0, _currentTextStartIndex);
                String txtEnd = "";
                txtEnd = text.substring(_currentTextEndIndex);
                text = txtStart+txtToInsert +txtEnd;
                _text.setText(text);
                _text.setCaretPosition((txtStart+ txtToInsert).length()) ;
                _text.setToolTipText(null) ;
            } else {
                _text.setText(text) ;
                _text.setToolTipText(tip) ;
            }
        } else {
            _text.setToolTipText(null) ;
        }
        
        // An event is sent when the selection changed or the new selection is 0 or none. It
        // carries the field text when nothing is selected and the entry's internal value
        // otherwise, always with code 2.
        if (notify && _actionListener != null && 
                (oldIndex != _selectedIndex || _selectedIndex <= 0)) {
            LyActionEvent event;
            if (_selectedIndex < 0) {
                 event = new LyActionEvent(this, null, _text.getText(), 2) ;
            } else {
                event = new LyActionEvent(this, null, (index < 0 ? null : _internalValues[index]), 2) ;
            }
            _actionListener.actionPerformed(event) ;
        }
    }
    
    /**
     * Only one listener is held; a new call replaces it and null stops all notifications.
     */
    public void setActionListener (LyActionListener actionListener) {
        _actionListener = actionListener ;
    }
    
    /**
     * Shows the popup only for a visible, enabled and editable field and only if it is hidden; the
     * show time recorded at the end arms the 50 ms guard in hideWindow.
     */
    protected void showWindow () {
        if (_text == null || _popupWindow == null)
            return ;
    	
        if(!_text.isVisible() || !_text.isEnabled() || !_text.isEditable())
            return ;

        if (_popupWindow.isVisible())
        	return ;

        if (_popupWindow == null) {
        	buildWindow() ;
        }

        setWindowLocation() ;
        _popupWindow.setVisible(true) ;

        _windowShowTime = System.currentTimeMillis() ;
    }
    
    public void setPopupWidth (int popupWidth) {
        _popupWidth  = popupWidth ;
    }

    /**
     * Width is the larger of field width plus button width plus 1 (or just 1 without a button) and
     * the preferred width minus 15: field 200 and button 20 against preferred 180 give 221.
     * _popupWidth overrides this; height is the preferred height.
     */
    protected void setWindowLocation () {
        if (_text == null || _popupWindow == null)
            return ;
    	
        Point location = getWindowLocation() ;

        int width = _text.getSize().width ;
        int width1 = _button == null ? 1 : _button.getSize().width + 1 ;
        Dimension dim = _popupWindow.getPreferredSize() ;
        width = Math.max(width+width1, dim.width-15) ;
        if (_popupWidth > 0)
            width = _popupWidth ;

        _popupWindow.setLocation(location.x,location.y) ;
        _popupWindow.setSize(width, dim.height) ;
        _scrollPane.setSize(width, dim.height) ;
    }

    /**
     * Starts one pixel above the field's bottom edge. The environment's size array is used as x,
     * y, width and height of the usable screen area, since size[0]+size[2] and size[1]+size[3]
     * serve as its right and bottom edges.
     */
    protected Point getWindowLocation () {
		if (_popupWindow == null)
			return null;
		int[] size = _environment.getScreenSize(_text);
		Point p = _text.getLocationOnScreen();
		Dimension dim = _popupWindow.getPreferredSize();

		// move down
		Dimension dim1 = _text.getSize();
		p.y += dim1.height - 1;

		// multiscreen: bounds of the screens preceding the text's screen
		Rectangle virtualBounds = new Rectangle();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();

		GraphicsConfiguration popupGc = _text.getGraphicsConfiguration();
		GraphicsDevice popupDevice = popupGc.getDevice();

		for (int j = 0; j < gs.length; j++) {
			GraphicsDevice gd = gs[j];
			if(gd.equals(popupDevice)) break;
			GraphicsConfiguration[] gc = gd.getConfigurations();
			for (int i = 0; i < gc.length; i++) {
				virtualBounds = virtualBounds.union(gc[i].getBounds());
			}
		}

		int[] virtualScreenSize = new int[] { virtualBounds.width,
				virtualBounds.height };

		// A point beyond the preceding screens is shifted by their size; otherwise, a point past
		// the usable area's far edge is shifted by that area's origin. The same offsets are added
		// back at the end.
		int offsetX = p.x > virtualScreenSize[0] ? virtualScreenSize[0] : 0;
		int offsetY = p.y > virtualScreenSize[1] ? virtualScreenSize[1] : 0;

		if (offsetX == 0 && p.x > size[0] + size[2])
			offsetX = size[0];
		if (offsetY == 0 && p.y > size[1] + size[3])
			offsetY = size[1];

		p.x -= offsetX;
		p.y -= offsetY;

		// right/left align
		int delta_x = size[0] + size[2] - (p.x + dim.width);

		// up/down align
		int delta_y = size[1] + size[3] - (p.y + dim.height);

		int newWidth = dim.width;
		int newHeight = dim.height;

		if (_popupWidth > 0)
			delta_x = size[0] + size[2] - (p.x + _popupWidth);

		if (delta_x < 0) {
			p.x += delta_x;
		}

		// For a bottom overflow, the popup flips above the field if it fits there. Height 300,
		// field 20, y 900, bottom 1080: delta_y is -120, y1 is 580, so y becomes 580. Otherwise it
		// is shrunk to fit below, or to the space above and moved there.
		if (delta_y < 0) {

			int y1 = p.y - dim.height - dim1.height;
			if (y1 >= 0) {
				p.y -= dim.height + dim1.height;
			} else if (y1 < delta_y) {
				newHeight = size[1] + size[3] - p.y;
			} else {
				newHeight = p.y - dim1.height;
				p.y -= newHeight + dim1.height;
			}

		}

		if (newWidth != dim.width || newHeight != dim.height) {
			_popupWindow.setSize(newWidth, newHeight);
		}

		p.x += offsetX;
		p.y += offsetY;

		return p;
	}
  
    /**
     * Calls within 50 ms of showWindow are ignored, so component or focus events that arrive as
     * the popup appears do not close it at once.
     */
    public void hideWindow () {
        if (System.currentTimeMillis() - _windowShowTime < 50)
            return ;
            
        if (_popupWindow != null && _popupWindow.isVisible()) {
        	_popupWindow.requestFocusInWindow() ;
            _popupWindow.setVisible(false);
        }
    }

    public boolean isWindowVisible () {
        if (_popupWindow != null && _popupWindow.isVisible())
            return true ;
        return false ;
    }
    
    /*************************************************************************************************
     *
     * Inner classes
     *
     ***************************************************************************************************
     */
    
    /******************************************************************************
     *
     * Listener
     *
     ******************************************************************************
     */
    class _LyAutoCompletionViewerListener extends KeyAdapter 
            implements FocusListener, ComponentListener, MouseListener, MouseMotionListener, ActionListener, LyTimerClientInterface {
        /**
         * Set when Enter picks a row in keyPressed, so the matching key release is consumed
         * instead of refiltering; also read by wasEnterPressed.
         */
        boolean _enterPressed = false ;
	    /**
	     * focusLost ignores focus losses within 100 ms of this time.
	     */
	    long _focusTime = -1;
	    /**
	     * Field text when focus arrived; focusLost runs checkTextValue only if the text differs
	     * from it.
	     */
	    String _lastFocusValue = null ;
	    
	    public _LyAutoCompletionViewerListener () {
	        super() ;
	    }
	    
	    /**
	     * Brackets the whole handling with BEAN_KEY_EVENT property changes, and each early return
	     * fires the closing change too.
	     */
	    public void keyReleased (KeyEvent e) {
            
	        _text.firePropertyChange(BEAN_KEY_EVENT, 0, 1) ;

	        int code = e.getKeyCode() ;
	        
	        if (_enterPressed) {
                _enterPressed = false ;
                e.consume() ;
                _text.firePropertyChange(BEAN_KEY_EVENT, 1, 0) ;
                return ;
            }
	        
	        // Escape, Tab and horizontal arrows never refilter the list.
	        if (code == KeyEvent.VK_ESCAPE 
	                || code == KeyEvent.VK_TAB
	                || code == KeyEvent.VK_LEFT
	                || code == KeyEvent.VK_RIGHT) {
	            _text.firePropertyChange(BEAN_KEY_EVENT, 1, 0) ;
	            return ;
	        }
	        
	        if (code == KeyEvent.VK_CONTROL || code==KeyEvent.VK_SHIFT) {
	        	_text.firePropertyChange(BEAN_KEY_EVENT, 1, 0) ;
	        	return ;
	        }
	        
	        // Up and Down with a visible popup were already handled in keyPressed. Otherwise, if
	        // showing on typing is on, Up or Down open the full list at once, while other keys
	        // start the debounce timer.
	        if (!((code == KeyEvent.VK_DOWN || code == KeyEvent.VK_UP)
	                && isWindowVisible()) && _showOnKeyType) {
	        
                boolean fill = (code==KeyEvent.VK_DOWN || code==KeyEvent.VK_UP) ;
	        
                // timer that avoids updating the list on every repeated key stroke
                if (KEY_PRESSED_TIMER > 0 && !fill) {
                    // A timer starts only if none is pending, so a burst of keys leads to one
                    // refresh KEY_PRESSED_TIMER ms after its first key; endTimer synchronizes on
                    // this same listener.
                    synchronized (this) {
                        if (_keyTimer == null) {
                            _keyTimer = new LyTimer(this, KEY_PRESSED_TIMER) ;
                            _keyTimer.start() ;
                        }
                    }
                } else {
	                updateList (fill) ;
		            _text.requestFocus() ;
	            }
	        }
	        
	        _text.firePropertyChange(BEAN_KEY_EVENT, 1, 0) ;
        }
        
	    /**
	     * Builds the popup on the first key press so later calls find _list and _popupWindow set.
	     */
	    public void keyPressed (KeyEvent e) {
            if (_popupWindow == null) {
            	buildWindow() ;
            }

	        int code = e.getKeyCode(), index = (_list == null ? -1:_list.getSelectedIndex()) ;
        
	        if (code == KeyEvent.VK_ESCAPE) {
	            return ;
	        } else if (code == KeyEvent.VK_ENTER) {
	            if (index >= 0 && index < _list.getCount()) {
	                if (_popupWindow.isVisible()) {
	                    _enterPressed = true ;
	                    _list.requestFocus() ;
	                    selectListItem(index, false) ;
	                    hideWindow() ;
                        e.consume() ; 
	                }
	            }
	        } else if (code == KeyEvent.VK_DOWN) {
	            if (_popupWindow.isVisible()) {
	                if (_list == null || _list.getCount() == 0) {
	                    e.consume() ;
	                    return ; // no list
                    }
                    
	                // Down on the last row keeps it selected; otherwise the next row is selected,
	                // starting at row 0 when none was selected, and with automatic completion it
	                // is written into the field right away.
	                if (index == _list.getCount()-1) {
	                	_list.selectItem(_list.getItemAt(_list.getCount()-1), true) ;
	                } else {
	                    // unselect last selected row
	                    if (index >= 0)
	                    	_list.selectItem(_list.getItemAt(index), false) ;
	                    index ++ ;
	                    
	                    _list.selectItem(_list.getItemAt(index), true) ;              
	                    _list.ensureIndexIsVisible(index) ;
	                    // fire current value
	                    if (_automaticCompletion) {
	                        Integer realIndex = _visibleIndexes.elementAt(index) ;
	                        setTextValue(realIndex.intValue(), true) ;
	                    }
	                }
                    e.consume() ; 
	            }
	        } else if (code == KeyEvent.VK_UP) {
	            if (_popupWindow.isVisible()) {
	                if (_list == null || _list.getCount() == 0) {
	                    e.consume() ;
	                    return ; // no list
                    }
	                // Up on row 0 keeps it selected; with no selection it wraps to the last row,
	                // otherwise it moves up one.
	                if (index == 0) {
	                    _list.selectItem(_list.getItemAt( 0), true) ;
	                } else {
		                // unselect last selected row
	                    if (index >= 0)
	                    	_list.selectItem(_list.getItemAt(index), false) ;

	                    index = (index < 0 ? _list.getCount()-1 : index-1) ;
	                    _list.selectItem(_list.getItemAt(index), true) ;
	                    _list.ensureIndexIsVisible(index) ;
	                    // fire current value
	                    if (_automaticCompletion) {
	                        Integer realIndex = _visibleIndexes.elementAt(index) ;
	                        setTextValue(realIndex.intValue(), true) ;
	                    }
	                }
                    e.consume() ; 
	            }
	        }
    	}
	    
	    public void focusGained (FocusEvent e) {
	        _focusTime = System.currentTimeMillis();
            _lastFocusValue = _text.getText() ;
	    }
	    
	    /**
	     * Moving focus to the popup, list, scroll pane or field itself keeps the popup open.
	     */
	    public void focusLost (FocusEvent e) {
            
            // ignore a focus loss right after the focus was gained
	        if (System.currentTimeMillis() - _focusTime < 100)
	            return ;
            
            Component oppositeComponent = e.getOppositeComponent() ;
            if (oppositeComponent == _popupWindow ||
                    oppositeComponent == _list ||
                    oppositeComponent == _scrollPane ||
                    oppositeComponent == _text)
                return ;
	    
            hideWindow() ;
            if (_lastFocusValue != null && !_lastFocusValue.equals(_text.getText()))
            	checkTextValue() ;
	    }
	    
	    /**
	     * Resizing, moving or hiding the field or an ancestor closes the popup, since its screen
	     * position is then out of date.
	     */
	    public void componentResized (ComponentEvent e) {
	        hideWindow() ;
	    }
	    
	    public void componentMoved (ComponentEvent e) {
	        hideWindow() ;
	    }
	    
	    public void componentShown (ComponentEvent e) {
	    }
	    
	    public void componentHidden (ComponentEvent e) {
	        hideWindow() ;
	    }
	    
	    /**
	     * Clicks outside the list close the popup; clicks on the list are handled when the button
	     * is released.
	     */
	    public void mouseClicked (MouseEvent e) {
	        if (e.getComponent() != _list) {
                hideWindow() ;
            }
	    }
	    
	    public void mousePressed (MouseEvent e) {
            if (e.getComponent() != _list) {
                hideWindow() ;
            }
	    }
	    
	    /**
	     * Releasing over the list applies the row currently selected (hover in mouseMoved selects
	     * it), after hiding the popup and returning focus to the field.
	     */
	    public void mouseReleased (MouseEvent e) {
	        if (e.getComponent() == _list) {

	            int index = (_list == null ? -1:_list.getSelectedIndex()) ;
	            hideWindow() ;
	            _text.requestFocus() ;
	            selectListItem(index, true) ;
	        } else {
	            hideWindow() ;
	        }
	    }
	    
	    public void mouseEntered (MouseEvent e) {
	    }
	    
	    public void mouseExited (MouseEvent e) {
	    }
	    
	    public void mouseDragged (MouseEvent e) {
	    }
	    
	    /**
	     * Selects the row under the pointer, giving hover highlighting that mouseReleased then
	     * applies.
	     */
	    public void mouseMoved (MouseEvent e) {
	        Rectangle rect ;
	        int i, n ;
	        
	        n = (_list == null ? -1:_list.getCount()) ;
	        for (i = 0; i < n; i++) {
	            rect = _list.getCellBounds(i,i) ;
	            if (rect.contains(e.getPoint())) {
	            	_list.selectItem(_list.getItemAt(i), true) ;
	                _list.ensureIndexIsVisible(i) ;
	            }
	        }
	        
	    }
        
        /**
         * The button toggles the popup: a visible one is hidden, otherwise every entry is listed.
         */
        public void actionPerformed (ActionEvent e) {

            if (_popupWindow == null) {
            	buildWindow() ;
            }
            
	        if (_popupWindow.isVisible()) {
	            hideWindow() ;
	        } else {
	            updateList(true) ;
	            _text.requestFocus() ;
	        }
        }
        
        /**
         * Runs when the debounce delay ends; the refresh is queued on the GUI thread only if the
         * field still has focus. Clearing _keyTimer lets the next key start a new delay.
         */
        public void endTimer (LyTimer timer) {
            
            synchronized (this) {
                _LyAutoCompletionViewerTimer runnable = new _LyAutoCompletionViewerTimer() ;
                
                if (_text.hasFocus() && 
                        _environment != null && 
                        _environment.getViewManager() != null) {
                    _environment.getViewManager().execGui(runnable, false) ;
                }
                
                _keyTimer = null ;
            }
            
        }

	}

    /**
     * Applies an entry chosen in the list, queued through execGui so it runs after the current
     * event handling.
     */
    class _LyAutoCompletionViewerRunnable implements Runnable {
        int _textValueIndex ;
        
        public _LyAutoCompletionViewerRunnable (int textValueIndex) {
            _textValueIndex = textValueIndex ;
        }
        
        public void run() {
            // The caret target is first the displayed value's length, taken before the field
            // changes; in single mode it is clipped to the field text, so displayed "Apple
            // (fruit)" with field "Apple" gives 5. Multi mode places it after the inserted short
            // value.
            int caretPosition = _textValueIndex<_displayedValues.length?_displayedValues[_textValueIndex].length():0 ;
            setTextValue(_textValueIndex, true) ;
            if (_isMulti) {
                caretPosition = _currentTextStartIndex+_displayedShortValues[_textValueIndex].length() ;
            } else {
                caretPosition = Math.min(caretPosition, (_text.getText()==null?0:_text.getText().length()));
            }
            _text.setCaretPosition(caretPosition);
            _text.requestFocus() ;
        }
    }
    /**
     * Performs the debounced list refresh on the GUI thread and keeps focus in the field.
     */
    class _LyAutoCompletionViewerTimer implements Runnable {
        
        public void run () {
                synchronized (this) {
                    updateList(false) ;
                    _text.requestFocus() ;
                }
        }
    }
    /******************************************************************************
     *
     * Structures and popup renderer
     *
     ******************************************************************************
     */
    class _LyAutoCompletionStruct {
        /**
         * The list stores these items; toString returns the displayed value, so default list text
         * uses it.
         */
        String _internalValue, _displayedValue ;
        
        public _LyAutoCompletionStruct (String internalValue, String displayedValue) {
            _internalValue = internalValue ;
            _displayedValue = displayedValue ;
        }
        
        public String toString() {
            return _displayedValue ;
        }
        
    }
    
    class _LyAutoCompletionRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = -559416514211598817L;
    	
        public _LyAutoCompletionRenderer() {
        }

        /**
         * Rows with an index are drawn as a multi-line label wrapped to the popup width minus 15,
         * or to the field width minus 5. Any row that wraps sets a fixed list height of 144; a
         * negative index only sets this renderer's text.
         */
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus) ;

            LyJAutoCompletionViewer._LyAutoCompletionStruct item = (value instanceof LyJAutoCompletionViewer._LyAutoCompletionStruct ? (LyJAutoCompletionViewer._LyAutoCompletionStruct) value:null) ;
            if (item != null) {
                if (index >= 0) {
                    LyJMultiLineLabel l = new LyJMultiLineLabel(item._displayedValue,-1,1,1);
                    if (_popupWidth>0) {
                    	l.setMaxWidth(_popupWidth-15);
                    } else {
                    	Dimension dim = getTextField().getSize();
                    	l.setMaxWidth(dim.width-5);
                    }
                    if (l.getNumLines() > 1) {
                        _list.setFixedHeight(144);
                    }
                    l.setBackground(getBackground());
                    l.setForeground(getForeground());
                    return l;
                } else {
                    setText(item._displayedValue) ;
                }
            }
            
            return this ;
        }
        
    }

	/**
	 * True from an Enter that picked a row until the next key release clears it.
	 */
	public boolean wasEnterPressed(){
		return _listener._enterPressed;
	}
}
