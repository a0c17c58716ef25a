package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.util.Date;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LyFormattedInput extends LySelector {

    public static final String __VERSION = "$Id: LyFormattedInput.java 36232 2012-07-09 14:24:34Z jdoe $";

    /**
     * The Character that is used to fill in the blank of the input
     */
    public static char EMPTY_INPUT_FIELD = '_';

    public static boolean ALLOW_ANY_SELECTION = true;

    protected static String CHOICE_EMPTY_INPUT_FIELD = ".";

    protected Button _up;
    protected Button _down;

    protected String _initialValue;
    protected LyEnvironment _environment;
    protected boolean _showTrace;
    protected Date _lastMouseRelease;
    protected long CLICK_DELAY = 300;

    public LyFormattedInput(Composite parent) {
        this(parent,null,null,null,null,null,false);
    }

    public LyFormattedInput(Composite parent,String value,String format,Image imgUp,Image imgDown,boolean flatMode) {
        this(parent,null,value,format,imgUp,imgDown,flatMode);
    }

    public LyFormattedInput(Composite parent,LyEnvironment environment,String value,String format,Image imgUp,Image imgDown,boolean flatMode) {
        this(parent,environment,value,format,imgUp,imgDown,flatMode,null,true);
    }

    public LyFormattedInput(Composite parent,LyEnvironment environment,String value,String format,Image imgUp,Image imgDown,boolean flatMode,Font font,boolean useArrows) {
        super(parent,flatMode,useArrows);
        
        if(value!=null) {
            setValue(value);
        }
        
        if (_useArrows) {
            if (imgUp != null) {
                _up = addButton(imgUp);
            }
            if (imgDown != null) {
                _down = addButton(imgDown);
            }
        }
        checkButtons();
        _LyFormattedField text = (_LyFormattedField)_text;
        text.setFormat(format);
        text.setValue(value);
        _environment = environment;
        _showTrace = true;
        _initialValue = value;
        if (font != null) {
            setFont(font);
        }
        int maxLength = getMaxLength();
        if(maxLength > 0) {
            _text.setTextLimit(maxLength);
        }
        if(value!=null) {
            setValue(value);
        }
    }

    protected boolean enableRepeat() {
        return true;// So that the repetitor is activated.
    }

    /**
     * Check if the event has been sent due to the repetitor
     * 
     * @param selectionEvent the actual event
     */
    public void widgetSelected(SelectionEvent selectionEvent) {
        sendSelectionEvent(selectionEvent, false);
    }

    protected void sendSelectionEvent(SelectionEvent selectionEvent, boolean force) {
        // Do not send event with button if it is already sent by Repeator
        if (!force) {
            if (_hasRepetitorSentEvent) {
                _hasRepetitorSentEvent = false;
                return;
            } else if (_repetitor != null) {
                if (_repetitor.isRunning()) {
                    return;
                }
            }
        }
        _LyFormattedField text = (_LyFormattedField)_text;
        if (selectionEvent.getSource() == _up) {
            _LyStructureItem item = text.getCurrentItem();
            if (item != null) {
                String value = item.incrementValue();
                if (value != null) {
                    text.setItemValue(value);
                }
            }
        } else if (selectionEvent.getSource() == _down) {
            _LyStructureItem item = text.getCurrentItem();
            if (item != null) {
                String value = item.decrementValue();
                if (value != null) {
                    text.setItemValue(value);
                }
            }
        } else {
            super.widgetSelected(selectionEvent);
        }
    }

    public void setValue(String value, boolean notify) {
        if ((value == null && _initialValue == null) || (value != null && _initialValue != null && value.equals(_initialValue))) {
            return;
        }
        
        _LyFormattedField text = (_LyFormattedField)_text;
        int pos = text.getCaretPosition();
        if (!text.setValue(value)) {
            value = text.getText();// keep the same Value
        }
        _initialValue = value;
        text._caretPosition = pos;
        text.setSelection(pos);
        if (notify && !_idle && _actionTransmitter!=null) {
            setIdle(true);
            _actionTransmitter.processActionEvent(new LyActionEvent(this, null, value, 2));
            setIdle(false);
        }
    }

    public String getValue() {
        _LyFormattedField text = (_LyFormattedField)_text;
        return text.toDisplayString();
    }

    public void keyPressed(KeyEvent evt) {
        checkButtons();
    }

    protected void notifyComplete() {
        _LyFormattedField text = (_LyFormattedField)_text;
        String result = text.getText();
        String format = text.toFormatString();
        if (result == null) {
            return;
        }
        if (result.equals(format)) {
            return;
        }
        if (result.equals(getValue())) {
            return;
        }
        LyActionTransmitter transmitter = getActionTransmitter();
        transmitter.processActionEvent(new LyActionEvent(this, null, result, 14));
    }

    protected void notifyListeners() {
        LyActionTransmitter transmitter = getActionTransmitter();
        transmitter.processActionEvent(new LyActionEvent(this, null, getValue(), 2));
    }

    protected void checkButtons() {
        if(!_useArrows) {
            return;
        }
        if (_up != null && _down != null) {
            if (this.isEnabled() && this.isEditable()) {
                _LyFormattedField text = (_LyFormattedField)_text;
                _LyStructureItem item = text.getCurrentItem();
                int selectionCount = text.getSelectionCount();
                _LyStructureItem itemEnd = text.getStructureItem(text.getCaretPosition() + (selectionCount > 0 ? selectionCount - 1 : 0));
                if (item == null || ((selectionCount > 0) && (item != itemEnd))) {
                    // No item found => disable all
                    _up.setEnabled(false);
                    _down.setEnabled(false);
                } else {
                    // Item found => enable depending item properties
                    _up.setEnabled(item.isUpButtonEnabled());
                    _up.setToolTipText(item.getUpButtonToolTip());
                    _down.setEnabled(item.isDownButtonEnabled());
                    _down.setToolTipText(item.getDownButtonToolTip());
                }
            } else {
                _up.setEnabled(false);
                _down.setEnabled(false);
            }

        }
    }

    public void updateViewContent(boolean notify) {
        if (notify) {
            notifyComplete();
        }
        String value = getValue();
        if ((_initialValue == null && value != null) || (_initialValue != null && !_initialValue.equals(value))) {
            
            _initialValue = value;
            if (notify) {
                notifyListeners();
            }
        }
    }

    public void updateViewContentWithoutNotify(boolean complete) {
        if (complete) {
            notifyComplete();
        }
        String value = getValue();
        if ((_initialValue == null && value != null) || (_initialValue != null && !_initialValue.equals(value))) {
            _initialValue = value;
        }
    }

    public void focusLost() {
        notifyComplete();
    }

    public String computeMinValue(_LyStructureItem item) {
        return null;
    }

    public Text textFieldFactory() {
        return new _LyFormattedField(_textPanel, null, null, _useArrows);
    }

    public void beep() {
        getDisplay().beep();
    }

    public int getMaxLength() {
        _LyFormattedField text = (_LyFormattedField) _text;
        return text.getMaxLength();
    }

    protected class _LyFormattedField extends Text implements VerifyListener, MouseListener, ModifyListener, FocusListener, KeyListener {

        protected String _format;
        protected String _defaultValue;
        protected String _lastValue;
        protected boolean _useArrowsKey;

        protected _LyParsedStructure _structure;
        protected int _caretPosition;// text caret position

        public _LyFormattedField(Composite parent, String value, String format, boolean useArrows) {
            super(parent, SWT.SINGLE);
            _format = format;
            _defaultValue = value;
            _lastValue = value;
            _useArrowsKey = useArrows;
            initialize();
        }

        protected void checkSubclass() {
            ;
        }

        public void initialize() {
            if (_structure != null) {
                LyFormattedInput.this.setMaxChars(_structure.length());
            } else {
                _structure = new _LyParsedStructure(_format, _defaultValue);
            }
            addVerifyListener(this);
            addMouseListener(this);
            addModifyListener(this);
            addFocusListener(this);
            addKeyListener(this);
        }

        public int getMaxLength() {
            return _structure == null ? 10 : _structure.length();
        }

        public boolean setValue(String currentValue) {
            return setValue(currentValue, true);
        }

        public boolean setValue(String currentValue, boolean verify) {
            boolean result = true;
            if (!verify) {
                removeVerifyListener(this);
            }
            if (_structure == null) {
                _structure = new _LyParsedStructure(_format, currentValue);
                _lastValue = _structure.toString();
                setText(_lastValue);
            } else {
                if (_structure.setValue(currentValue)) {
                    _lastValue = _structure.toString();
                    setText(_lastValue);
                } else {
                    if ((_environment != null) && _environment.isDebugLevel(3)) {
                        if (_showTrace) {
                            _environment.logWarning("[LyFormattedInput] SetValue denied : " + currentValue);
                        }
                    }
                    result = false;
                }
            }
            if (!verify) {
                addVerifyListener(this);
            }
            return result;
        }

        public void setEditable(boolean editable) {
            super.setEditable(editable);
            if (!editable) {
                String value = _structure.toDisplayString();
                _lastValue = value;
                if (value != null) {
                    setText(value);
                }
            }
        }

        public void verifyText(VerifyEvent evt) {
            char keyChar = evt.character;
            if (!evt.doit) {
                return;
            }
            if (keyChar == 0) {
                // We have a problem there, the way SWT works is that when you
                // replace some text with a key
                // typed (or right mouse click), it does not send a new
                // modifyText event, let's do it
                // ourself !
                String text = evt.text;
                if (_lastValue == null || text == null || text.length() == 0 || text.equals(_lastValue)) {
                    return;
                }
                evt.doit = false;

                int maxLength = getMaxLength();
                String newValue = _lastValue.substring(0, evt.start) + text;
                _LyStructureItem item = getStructureItem(evt.start);
                _LyStructureItem item2 = getStructureItem(evt.end);
                boolean isSameChoice = (item == item2 && (item instanceof _LyChoiceStructure)) || (item2 == null && (item instanceof _LyChoiceStructure));
                if (!isSameChoice && (_lastValue.length() > evt.start + text.length())) {
                    newValue += _lastValue.substring(evt.start + text.length());
                }

                if (newValue.length() > maxLength) {
                    newValue = newValue.substring(0, maxLength);
                }
                // We need to check each character one after the other --
                // that's why the pb occurs
                int n = newValue.length();
                LyFormattedInput.this._showTrace = false;
                for (int i = 0; i < n; i++) {
                    char c = newValue.charAt(i);
                    if (i == _lastValue.length()) {
                        newValue = _lastValue + newValue.substring(i);
                        break;
                    }
                    String tmpValue = _lastValue.substring(0, i) + c + _lastValue.substring(i + 1);
                    if (!setValue(tmpValue, false)) {
                        newValue = newValue.substring(0, i) + _lastValue.charAt(i) + newValue.substring(i + 1);
                    }
                }
                LyFormattedInput.this._showTrace = true;
                setValue(newValue, false);
                return;
            }

            // Invalid mode => Do not edit
            if (!LyFormattedInput.this.isEnabled() || !LyFormattedInput.this.isEditable()) {
                evt.doit = false;
                return;
            }

            // We will process that event !
            setCaretPosition(-1); // need to find out.
            int key = evt.keyCode;
            int pos = getCaretPosition();
            if ((key == SWT.ARROW_LEFT) || (key == SWT.ARROW_RIGHT) || (key == SWT.CTRL) || (key == SWT.SHIFT) || (key == SWT.ALT) || (key == SWT.TAB)
                    || (key == SWT.END) || (key == SWT.HOME)) {
                return;
            }

            // Get the selection
            Point selection = getSelection();
            int start = selection.x;
            int end = selection.y;

            String current = getText(); // this.getText() and not
            // _structure.toDisplayString
            // Do complicated stuff ;-) : DELETE and BACKSPACE
            StringBuffer value = new StringBuffer(50);
            _LyStructureItem item = getStructureItem(start);
            _LyStructureItem item2 = getStructureItem(end);
            int itemStart = getStructureItemPos(start);

            // Delete
            if (key == SWT.DEL) {
                // Do fancy stuff based on the type of structure : complicated
                // stuff
                // we need to blend between selection and various structure
                // items
                int itemEnd = (item == null) ? end : itemStart + item.requiredLength();
                if (item2 != item) {
                    itemEnd = end;
                }

                value.append(current.substring(0, start));
                if (start != end) {
                    // Select
                    if (end < itemEnd && current.length() >= itemEnd) {
                        value.append(current.substring(end, itemEnd));
                    }
                    int n = end - start;
                    String empty = ((item instanceof _LyChoiceStructure) && (item2 instanceof _LyChoiceStructure)) ? CHOICE_EMPTY_INPUT_FIELD : EMPTY_INPUT_FIELD
                            + "";
                    for (int i = 0; i < n; i++) {
                        value.append(empty);
                    }
                    if (itemEnd < current.length()) {
                        value.append(current.substring(itemEnd));
                    }
                } else {
                    // Not selected
                    if (item instanceof _LyChoiceStructure) {
                        item.setValue(null);
                        value.append(item.toString());
                    } else {
                        if (start + 1 < itemEnd) {
                            value.append(current.substring(start + 1, itemEnd));
                        }
                    }
                    // Add the extra item
                    if (!(item instanceof _LyChoiceStructure)) {
                        value.append(EMPTY_INPUT_FIELD);
                    }
                    if (itemEnd < current.length()) {
                        value.append(current.substring(itemEnd));
                    }
                }
                if ((start == 0) && (end == current.length())) {
                    value = new StringBuffer();
                    // Whenever the entire text is deleted, we should return
                    // the pos to the structure's first caret position.
                    // In the case, the value is set to new empty StringBuffer,
                    // itemStart could be -1, and pos=-1.
                    pos = itemStart;
                }
                setValue(value.toString(), false);
                setSelection(pos);
            } else if (key == SWT.BS && start > 0) {
                // BackSpace
                if (item == null && itemStart == -1) {
                    item = getStructureItem(start - 1);
                    itemStart = getStructureItemPos(start - 1);
                    if (item instanceof _LyFixedStructure) {
                        start = itemStart;// move pos back before _LyFixedStructure item.
                    }
                }
                // Skip over _LyFixedStructure when backspace
                if (start == itemStart) {
                    do {
                        // Shift current item position to the previous
                        // item. But before we do that, we need to make sure
                        // that the current item is not _LyFixedStructure
                        // type. If it is _LyFixedStructure type, let's
                        // skip it and move on to previous item.
                        // _LyFixedStructure item cannot be selected.
                        item = getStructureItem(start - 1);
                        itemStart = getStructureItemPos(start - 1);
                        if (item instanceof _LyFixedStructure && start == end) {
                            start = itemStart;
                            end = itemStart;
                        }
                    } while (item instanceof _LyFixedStructure && start == end);
                }
                // Continue with the current procedure
                if (start > itemStart) {
                    int itemEnd = (item == null) ? end : itemStart + item.requiredLength();
                    int n = end - start;
                    if (item instanceof _LyChoiceStructure) {
                        item.setValue(null);
                        value.append(current.substring(0, itemStart));
                        value.append(item.toString());
                    } else {
                        if (start > 0) {
                            value.append(current.substring(0, start - 1));
                            if (end < itemEnd) {
                                value.append(current.substring(end, itemEnd));
                            }
                            for (int i = 0; i <= n; i++) {
                                value.append(EMPTY_INPUT_FIELD);
                            }
                        }
                    }
                    if (!(item instanceof _LyChoiceStructure)) {
                        value.append(current.substring(itemEnd));
                    }
                    setValue(value.toString(), false);
                }
                pos = getNextCaretPosition(pos, false);
                setSelection(pos);
                setCaretPosition(pos);
            } else if (start == end) {
                // Insert
                if ((item != null) && (item.isValid(keyChar))) {
                    if (item.enableInsert(keyChar, start - itemStart)) {
                        int l = item.requiredLength();

                        value.append(current.substring(0, start));
                        value.append(keyChar);
                        // Let's copy the existing text that's to the right
                        // of
                        // the
                        // insertion point, until it hits some blank. Usually
                        // that
                        // will work.
                        int nextEmptyIndex = current.substring(start, itemStart + l).indexOf(LyFormattedDateInput.EMPTY_INPUT_FIELD) + start;
                        if (nextEmptyIndex > start) {
                            value.append(current.substring(start, nextEmptyIndex));
                        }
                        // The number of characters that we are going to
                        // skip,
                        // that is the number of characters that are already
                        // in
                        // the
                        // current item field.
                        boolean needZero = item.needZero(keyChar, start - itemStart);
                        int offset = needZero ? l : 1;
                        if (needZero) {
                            // Move pos to the end of this current item.
                            pos = itemStart + item.requiredLength();
                        }
                        if ((start + offset) < current.length()) {
                            value.append(current.substring(start + offset));
                        }

                        if (setValue(value.toString(), false)) {
                            pos = getNextCaretPosition(pos, true);
                            if (pos == (itemStart + l) && item == getStructureItem(pos)) {
                                pos = getNextCaretPosition(pos, true);
                            }
                        } else {
                            beep();
                        }
                        setSelection(pos);
                        setCaretPosition(pos);
                    } else if (item.enableReplace(keyChar, start - itemStart, 1)) {
                        // Check to see if you can replace the char. If you
                        // can, let's do it.
                        value.append(current.substring(0, start));
                        value.append(keyChar);
                        if ((start + 1) < current.length()) {
                            // Let's copy the existing text that's to the right
                            // of the insertion point.
                            value.append(current.substring(start + 1));
                        }

                        if (setValue(value.toString(), false)) {
                            int l = item.requiredLength();
                            pos = getNextCaretPosition(pos, true);
                            if (pos == (itemStart + l) && item == getStructureItem(pos)) {
                                pos = getNextCaretPosition(pos, true);
                            }
                        } else {
                            beep();
                        }
                        setSelection(pos);
                        setCaretPosition(pos);
                    } else {
                        // Impossible to insert the key
                        beep();
                    }
                } else {
                    beep();
                }
            } else {
                if ((item != null) && item.enableReplace(keyChar, start - itemStart, end - start)) {
                    // Select with key pressed
                    if (start > 0) {
                        value.append(current.substring(0, start));
                    }
                    value.append(keyChar);
                    int n = end - start;
                    int l = item.requiredLength();
                    if ((current.length() >= itemStart + l) && ((itemStart != 0) || (end - start != l))) {
                        if (start + n < itemStart + l) {
                            value.append(current.substring(start + n, itemStart + l));
                        } else {
                            // There are more characters than the actual item
                            // length
                            value.append(current.substring(start + n));
                        }
                    }
                    for (int i = 0; i < n - 1; i++) {
                        value.append(EMPTY_INPUT_FIELD);
                    }
                    if (current.length() >= itemStart + l) {
                        value.append(current.substring(itemStart + l));
                    }
                    setValue(value.toString(), false);
                    pos = getNextCaretPosition(start, true);
                    setSelection(pos);
                } else {
                    beep();
                }
            }
            LyFormattedInput.this.checkButtons(); // a modifyEvent is going to
                                                  // be sent
            evt.doit = false;
        }

        public void keyReleased(KeyEvent evt) {
            checkSelection();
            LyFormattedInput.this.checkButtons();
        }

        // to prevent carret to step into the fix structured area.
        public void keyPressed(KeyEvent evt) {
            int key = evt.keyCode;
            int pos = getCaretPosition();
            boolean shift = LySwtUtils.isShiftDown(evt);

            if (!shift) {
                if (key == SWT.ARROW_LEFT) {
                    pos = getNextCaretPosition(pos, false);
                    setSelection(pos);
                    setCaretPosition(pos);
                    evt.doit = false;// finish to process the event.
                    return;
                }
                if (key == SWT.ARROW_RIGHT) {
                    pos = getNextCaretPosition(pos, true);
                    setSelection(pos);
                    setCaretPosition(pos);
                    evt.doit = false;// finish to process the event.
                    return;
                }
            }

            // DOWN is decrement & UP is increment.
            if (_useArrowsKey && key == SWT.ARROW_UP && !LySwtUtils.isMetaDown(evt)) {
                if (LyFormattedInput.this._text.getEditable() && LyFormattedInput.this._text.isEnabled()) {
                    _LyStructureItem item = getCurrentItem();
                    if (item != null) {
                        if (!item.isUpButtonEnabled()) {
                            setSelection(getCaretPosition());
                            evt.doit = false;
                            return;
                        }
                        int initPos = getStructureItemPos(item);
                        String value = item.incrementValue();
                        if (value != null) {
                            setItemValue(value);
                        }
                        int endPos = getStructureItemPos(item);
                        setCaretPosition(_caretPosition - (initPos - endPos));
                    } else {
                        setCaretPosition(-1);
                    }
                    setSelection(getCaretPosition());
                    evt.doit = false;// finish to process the event.
                    return;
                }
                return;
            }
            if (_useArrowsKey && key == SWT.ARROW_DOWN && !LySwtUtils.isMetaDown(evt)) {
                if (LyFormattedInput.this._text.getEditable() && LyFormattedInput.this._text.isEnabled()) {
                    _LyStructureItem item = getCurrentItem();
                    if (item != null) {
                        if (!item.isDownButtonEnabled()) {
                            setSelection(getCaretPosition());
                            evt.doit = false;
                            return;
                        }
                        int initPos = getStructureItemPos(item);
                        String value = item.decrementValue();
                        if (value != null) {
                            setItemValue(value);
                        }
                        int endPos = getStructureItemPos(item);
                        setCaretPosition(_caretPosition - (initPos - endPos));
                    } else {
                        setCaretPosition(-1);
                    }
                    setSelection(getCaretPosition());
                    evt.doit = false;// finish to process the event.
                    return;
                }
                return;
            }
        }

        public void mouseDoubleClick(MouseEvent e) {
            setSelection(new Point(0, _structure.length()));
        }

        public void mouseDown(MouseEvent e) {
            if(_lastMouseRelease != null) {
                Date d = new Date();
                if((d.getTime() - _lastMouseRelease.getTime()) < CLICK_DELAY) {
                    return;
                }
            }
            setCaretPosition(-1);
        }

        public void mouseUp(MouseEvent e) {
            checkSelection();
            if(_lastMouseRelease != null) {
                Date d = new Date();
                if((d.getTime() - _lastMouseRelease.getTime()) < CLICK_DELAY) {
                    return;
                }
            }
            
            int pos = getCaretPosition();
            int selectionCount = getSelectionCount();
            _LyStructureItem item = getStructureItem(pos);
            int itemStart = getStructureItemPos(pos);

            if (selectionCount == 0 && !ALLOW_ANY_SELECTION) {
                if (item != null) {
                    if (!item.enableCaret(pos - itemStart)) {
                        pos = getNextCaretPosition(pos, false);
                        setSelection(pos);
                    }
                }
                setCaretPosition(pos);
            }
            LyFormattedInput.this.checkButtons();
            _lastMouseRelease = new Date();
        }

        public void checkSelection() {
            // No checking permitted
            if (ALLOW_ANY_SELECTION) {
                return;
            }
            // No selection ==> Nothing to check
            Point selection = getSelection();
            int start = selection.x;
            int end = selection.y;
            if (start == end) {
                return;
            }

            // Check current structureItem
            int pos = getCaretPosition();
            _LyStructureItem currentItem = getStructureItem(pos);
            if (currentItem != null) {
                // Structure item does not allow selection ==> Reset to no selection = caret position
                if (!currentItem.enableSelect(0, 0)) {
                    setSelection(new Point(start, start));
                    return;
                }
            }

            // Loop on all structure items and check corresponding text
            int n = _structure.size();
            int itemStart = 0;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structure.elementAt(i);
                int itemEnd = itemStart + item.requiredLength();
                if ((currentItem != null) && (item == currentItem)) {
                    currentItem = null; // No more currentItem
                    boolean checkStart = false;
                    boolean checkEnd = false;
                    if ((start < itemStart) || (start >= itemStart && start < itemEnd)) {
                        checkStart = true; // start is before or inside the item
                    }
                    if ((end > itemStart) && (end <= itemEnd)) {
                        checkEnd = true; // end is located not exactly on start
                        // of item
                    }
                    if (checkStart && checkEnd) {
                        // New selection is entirely inside an item
                        if (start < itemStart) {
                            start = itemStart;
                        }
                        if (!item.enableSelect(start - itemStart, start - end)) {
                            // Reset to caret position = start
                            setSelection(new Point(start, start));
                        }
                        return;
                    }
                    if (checkStart) {
                        if (start < itemStart) {
                            // Moved out of the item => do not adapt whole selection
                            start = itemStart;
                        }
                        if (!item.enableSelect(start - itemStart, start - end)) {
                            // Reset caret position to start, do not change anything else
                            setSelection(new Point(start, start));
                            return;
                        }
                        // Limit the selection to the end of the current item
                        setSelection(new Point(start, itemEnd));
                        return;
                    }
                }
                // Update for next loop
                itemStart = itemEnd;
            }
        }

        protected _LyStructureItem getStructureItem(int pos) {
            int n = (_structure == null) ? 0 : _structure.size();
            int itemStart = 0;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structure.elementAt(i);
                int itemEnd = itemStart + item.requiredLength();
                if (pos >= itemStart && pos < itemEnd) {
                    return item;
                }
                itemStart = itemEnd;
            }
            return null;
        }


        protected int getStructureItemPos(int pos) {
            int n = (_structure == null) ? 0 : _structure.size();
            int itemStart = 0;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structure.elementAt(i);
                int itemEnd = itemStart + item.requiredLength();
                if (pos >= itemStart && pos < itemEnd) {
                    return itemStart;
                }
                itemStart = itemEnd;
            }
            return -1;
        }


        protected int getStructureItemPos(_LyStructureItem currentItem) {
            int n = (_structure == null) ? 0 : _structure.size();
            int itemStart = 0;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structure.elementAt(i);
                int itemEnd = itemStart + item.requiredLength();
                if (item == currentItem) {
                    return itemStart;
                }
                itemStart = itemEnd;
            }
            return -1;
        }


        protected int getNextCaretPosition(int pos, boolean right) {
            // should never be here from 0 to left
            if (pos < 0 && right) {
                _LyStructureItem item = getStructureItem(0);
                if (item == null) {
                    return 0;
                }
                while ((!item.enableCaret(pos)) && pos < item.requiredLength()) {
                    pos++;
                }
                return pos;
            }

            _LyStructureItem item = getStructureItem(pos);
            int itemStart = getStructureItemPos(pos);
            int initPos = pos;
            if (right) {
                // check if we could pass to next special caret position
                if (item != null) {
                    int nextPos = item.getCaretPosition(pos - itemStart, right);
                    if (nextPos < 0) {
                        // try to find out next item important caret position
                        // Search item we are in
                        pos = 0;
                        int i;
                        for (i = 0; i < _structure.size(); i++) {
                            _LyStructureItem newItem = _structure.elementAt(i);
                            if (item == newItem) {
                                break;
                            }
                            pos += newItem.requiredLength();
                        }

                        // Move to next item
                        pos += item.requiredLength();
                        itemStart = getStructureItemPos(pos);
                        i++; // Need to increment to continue in for loop

                        // Continu with next item
                        while ((nextPos == -1) && (i < _structure.size())) {
                            _LyStructureItem newItem = _structure.elementAt(i);
                            nextPos = newItem.getCaretPosition(-1, right);
                            if (nextPos >= 0) {
                                return itemStart + nextPos;
                            }
                            pos += newItem.requiredLength();
                            itemStart = getStructureItemPos(pos);
                            i++;
                        }

                        // The choice has allready been checked.
                        if (i >= _structure.size() && !(item instanceof _LyChoiceStructure)) {
                            return initPos; // No more possible caret
                        }
                        return pos;
                    }

                    return itemStart + nextPos;
                }
                return pos;
            } else {
                // left side
                if (pos > 0) {
                    if (item == null) {
                        for (int i = _structure.size() - 1; i >= 0; i--) {
                            item = _structure.elementAt(i);
                            int previousPos = item.getCaretPosition(item.requiredLength(), right);
                            pos -= item.requiredLength();
                            if (previousPos != -1) {
                                return pos + previousPos;
                            }
                        }
                    } else {
                        int previousPos = item.getCaretPosition(pos - itemStart, right);
                        if (previousPos < 0) {
                            // try to fin previous item to get important caret
                            // pos
                            // skip _LyFixedStructure items
                            int i;
                            for (i = 0; i < _structure.size(); i++) {
                                _LyStructureItem newItem = _structure.elementAt(i);
                                if (item == newItem) {
                                    break;
                                }
                            }

                            // first item => return 0
                            if (i == 0) {
                                return 0;
                            }

                            // Previous item
                            while ((i > 0) && (previousPos == -1)) {
                                i--;
                                _LyStructureItem newItem = _structure.elementAt(i);

                                // Cant skip over _LyFixedStructure type item, as _LyFixedStructure item is the start of the string.
                                if (i == 0 && newItem instanceof _LyFixedStructure) {
                                    return pos;
                                }
                                // Substract previous item
                                pos -= newItem.requiredLength();
                                previousPos = newItem.getCaretPosition(newItem.requiredLength(), right);

                            }
                            if (previousPos >= 0) {
                                return pos + previousPos;
                            }
                            return 0; // first pos found.
                        }
                        return itemStart + previousPos;
                    }
                }
            }
            return 0; // allways return first pos
        }

        public void modifyText(ModifyEvent e) {
            if (_lastValue != null && _lastValue.equals(getText())) {
                return;
            }
            if (_structure.setValue(getText())) {
                _lastValue = getText();
            } else {
                beep();
                setText(_lastValue);
            }
        }

        public void focusGained(FocusEvent e) {
            _initialValue = getText();
            setCaretPosition(getCaretPosition());
            setSelection(_caretPosition);
        }

        public void focusLost(FocusEvent e) {
            setCaretPosition(getCaretPosition());
            LyFormattedInput.this.focusLost();
            String value;
            if (_structure != null) {
                value = _structure.toDisplayString();
                if (value == null) {
                    value = _structure.toString();
                } else {
                    setText(value);
                }

                if ((_initialValue == null && value != null) || (_initialValue != null && !_initialValue.equals(value))) {
                    LyFormattedInput.this.notifyListeners();
                }
            }
        }

        protected String getValue() {
            return _structure.toDisplayString();
        }

        public int getCaretPosition() {
            if (_caretPosition < 0) {
                _caretPosition = super.getCaretPosition();
            }
            return _caretPosition;
        }

        protected void setCaretPosition(int caretPosition) {
            _caretPosition = caretPosition;
        }

        public String getFormat() {
            return _format;
        }

        public void setFormat(String format) {
            _format = format;
            _structure = null;

            // Set format. Since some structure may get removed.
            setValue(_lastValue);
            _caretPosition = getNextCaretPosition(-1, true);// cant be -1 here
        }

        protected _LyStructureItem getCurrentItem() {
            int pos = getCaretPosition();
            _LyStructureItem item = getStructureItem(pos);
            return item;
        }

        public int getItemVal() {
            _LyStructureItem item = getCurrentItem();
            return (item == null) ? -1 : LyTools.intFromString(item.toDisplayString());
        }

        public String getItemString() {
            _LyStructureItem item = getCurrentItem();
            return (item == null ? null : item.toDisplayString());
        }

        public void setItemValue(String value) {
            _LyStructureItem item = getCurrentItem();
            if (item != null) {
                item.setValue(value);
                int pos = getCaretPosition();
                String text = _structure.toDisplayString();
                if (text == null) {
                    text = ""; // No null displayed
                }
                _lastValue = text;
                setText(text);
                setSelection(pos);
                LyFormattedInput.this.notifyListeners();
                // Only set focus if no Up/Down button has the focus
                if (LyFormattedInput.this._up != null && !LyFormattedInput.this._up.isFocusControl()
                        && LyFormattedInput.this._down != null && !LyFormattedInput.this._down.isFocusControl()
                        && !isDisposed()) {
                    forceFocus();
                }
            }
        }

        public String toDisplayString() {
            return _structure.toDisplayString();
        }

        public String toFormatString() {
            return _structure.toFormatString();
        }

    }

    /**
     * This class parses the structure of the format This is quite complicated since there are many cases. There are essentially three levels of processing
     * <ol>
     * <li>parse the String to flat String list (list of structure).
     * <li>parse each element in that list into a structure item
     * <li>perform actions on that structure item to fill in the value
     * </ol>
     */
    protected class _LyParsedStructure {

        protected String _format;
        protected Vector<_LyStructureItem> _structureList;

        public _LyParsedStructure(String format, String value) {
            _format = format;
            init();
            setValue(value);
        }

        public void init() {
            _structureList = new Vector<_LyStructureItem>();
            parseFormat();
        }

        public void parseFormat() {
            String remaining = _format;
            while (remaining != null && remaining.length() > 0) {
                StringBuffer buffer = new StringBuffer(remaining);
                int openIdx = LyString.indexOf(buffer, '[', 0);
                int closeIdx = LyString.indexOf(buffer, ']', openIdx);
                int dashIdx = LyString.indexOf(buffer, '-', openIdx);
                int semicolonIdx = LyString.indexOf(buffer, ';', openIdx);// alphabetic
                // intervals
                // selection
                int barIdx = LyString.indexOf(buffer, '|', openIdx); // choice list
                remaining = buffer.toString();
                if (openIdx >= 0 && closeIdx >= 0) {
                    if (openIdx > 0) {
                        _LyStructureItem item = new _LyFixedStructure(remaining.substring(0, openIdx));
                        _structureList.addElement(item);
                    }

                    // Find out the type of it :
                    // alphabetic intervals
                    _LyStructureItem item;
                    if (semicolonIdx > openIdx && semicolonIdx < closeIdx) {
                        // this is alphabetic intervals
                        String allStruct = remaining.substring(openIdx + 1, closeIdx);
                        item = new _LyAlphabeticIntervalsStructure(allStruct);
                    } else if (barIdx > openIdx && barIdx < closeIdx) {
                        String allStruct = remaining.substring(openIdx + 1, closeIdx);
                        item = new _LyChoiceStructure(allStruct);
                    } else if (dashIdx >= 0 && dashIdx <= closeIdx) {
                        // could be numeric or alphabetic interval
                        // In order to find out, we should check the surrounding
                        // strings
                        boolean isNumeric = true;
                        if (dashIdx > openIdx) {
                            String value = remaining.substring(openIdx + 1, dashIdx);
                            try {
                                Integer.parseInt(value);
                            } catch (NumberFormatException ex) {
                                isNumeric = false;
                            }
                        } else {
                            isNumeric = false;
                        }
                        if (isNumeric) {
                            // numeric
                            String value = remaining.substring(openIdx + 1, dashIdx);
                            int minValue = LyTools.intFromString(value);
                            int pitch = 1; // default value
                            int colonIdx = remaining.indexOf(":", dashIdx + 1);
                            int maxValue;
                            if ((colonIdx >= 0) && (colonIdx <= closeIdx)) {
                                // Check pattern "min-max:pitch"
                                maxValue = LyTools.intFromString(remaining.substring(dashIdx + 1, colonIdx));
                                pitch = LyTools.intFromString(remaining.substring(colonIdx + 1, closeIdx));
                            } else {
                                maxValue = LyTools.intFromString(remaining.substring(dashIdx + 1, closeIdx));
                            }
                            item = new _LyNumericStructure("", minValue, maxValue, pitch);
                        } else {
                            // alphabetic
                            String value = remaining.substring(openIdx + 1, dashIdx);
                            String lowerValue = value;
                            String highValue = remaining.substring(dashIdx + 1, closeIdx);
                            char minChar = lowerValue.charAt(0);
                            char maxChar = highValue.charAt(0);
                            item = new _LyAlphabeticStructure((char) 0, minChar, maxChar);
                        }
                    } else {
                        // Did not find the '-'
                        // check for possible invalid format
                        if (_environment != null && _showTrace) {
                            if (_environment.isDebugLevel(2)) {
                                _environment.logError("[LyFormattedInput] Possible invalid format : " + _format + " while parsing ('-' not found in brackets '[' ']' : "
                                        + remaining.substring(openIdx, closeIdx));
                            }
                        }
                        item = new _LyFixedStructure(remaining.substring(openIdx, closeIdx + 1));
                    }
                    _structureList.addElement(item);
                    remaining = remaining.substring(closeIdx + 1);
                } else {
                    if (openIdx >= 0) {
                        // Invalid format => Display an error message
                        if (_environment != null && _showTrace) {
                            if (_environment.isDebugLevel(2)) {
                                _environment.logError("[LyFormattedInput] Possible invalid format : " + _format + " while parsing : " + remaining);
                            }
                        }
                    }
                    _LyStructureItem item = new _LyFixedStructure(remaining);
                    _structureList.addElement(item);
                    remaining = "";
                }
            }
        }

        /**
         * @return wether the value has been fully set or not.
         */
        public boolean setValue(String value) {
            boolean result = true;
            int length = length();
            if (value != null && value.equals("")) {
                value = null;
            }
            int n = _structureList.size();
            int pos = 0;
            boolean tmpResult = false;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structureList.elementAt(i);

                int l = item.requiredLength();
                String itemVal;
                if (value == null) {
                    itemVal = "";
                } else {
                    if (pos + l >= value.length()) {
                        l = value.length() - pos;
                    }
                    itemVal = value.substring(pos, pos + l);
                }

                if (item instanceof _LyChoiceStructure) {
                    if (itemVal.length() != 0) {
                        tmpResult = false;
                        while (l > 0 && !tmpResult) {
                            tmpResult = item.setValue(itemVal);
                            if (tmpResult) {
                                l = item.toString().length();
                                break;
                            }
                            l--;
                            if (l > 0) {
                                itemVal = value.substring(pos, pos + l);
                            }
                        }
                        result &= tmpResult;
                    } else {
                        result &= item.setValue(itemVal);
                    }
                } else if (item instanceof _LyNumericStructure && itemVal.length() >= 1) {

                    StringBuffer sb = new StringBuffer(l);
                    int c;
                    for (c = 0; c < l; c++) {
                        if (!Character.isDigit(itemVal.charAt(c)) && EMPTY_INPUT_FIELD != itemVal.charAt(c)) {
                            l = c;
                            result = false;
                            break;
                        }
                        sb.append(itemVal.charAt(c));
                    }

                    // Append with prefix 0
                    for (c = l; c < item.requiredLength(); c++) {
                        // add as prefix 0.
                        sb.insert(0, "0");
                    }
                    itemVal = sb.toString();

                    result &= item.setValue(itemVal);
                } else if (!(item instanceof _LyFixedStructure)) {
                    result &= item.setValue(itemVal);
                }
                pos += l;
            }
            if (!result && (_environment != null) && _showTrace && _environment.isDebugLevel(3)) {
                _environment.logWarning("[LyFormattedInput] Do not know how to set : " + value + " - length : " + length);
            }

            return result;
        }

        public int length() {
            int n = _structureList.size();
            int l = 0;
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structureList.elementAt(i);
                l += item.requiredLength();
            }
            return l;
        }

        public _LyStructureItem elementAt(int idx) {
            if (idx >= 0 && idx < _structureList.size()) {
                return _structureList.elementAt(idx);
            }
            return null;
        }

        public int size() {
            return _structureList.size();
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer(50);
            int n = _structureList.size();
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structureList.elementAt(i);
                buffer.append(item.toString());
            }
            return buffer.toString();
        }

        public String toFormatString() {
            StringBuffer buffer = new StringBuffer(50);
            int n = _structureList.size();
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structureList.elementAt(i);
                buffer.append(item.toFormatString());
            }
            return buffer.toString();
        }

        public String toDisplayString() {
            StringBuffer buffer = new StringBuffer(50);
            boolean isNull = true;
            int n = _structureList.size();
            for (int i = 0; i < n; i++) {
                _LyStructureItem item = _structureList.elementAt(i);
                String temp = item.toDisplayString();
                // Add MinString if possible
                if (temp == null) {
                    temp = item.toMinString();
                } else if (temp != null && !(item instanceof _LyFixedStructure)) {
                    isNull = false;
                }
                buffer.append(temp);
            }
            return (isNull ? null : buffer.toString());
        }
    }

    protected interface _LyStructureItem {
        public String toString();

        public String toFormatString();

        public String toDisplayString();

        public String toMinString();

        public boolean enableCaret(int pos);

        public boolean enableInsert(char c, int pos);

        public boolean needZero(char c, int pos);

        public boolean enableReplace(char c, int pos, int length);

        public boolean enableSelect(int pos, int length);

        public boolean setValue(String value);

        public int requiredLength();

        public int getCaretPosition(int currentPos, boolean next);

        public boolean isValid(char character);

        public String incrementValue();

        public String decrementValue();

        public boolean isUpButtonEnabled();

        public boolean isDownButtonEnabled();

        public String getUpButtonToolTip();

        public String getDownButtonToolTip();

    }

    protected class _LyFixedStructure implements _LyStructureItem {

        protected String _value;

        public _LyFixedStructure(String value) {
            _value = LyString.strip(value, LyString.MODIFIER);
        }

        public String toString() {
            return _value;
        }

        public boolean enableCaret(int pos) {
            return false;
        }
        
        public boolean needZero(char c, int pos) {
            return false;
        }

        public boolean enableInsert(char c, int pos) {
            return false;
        }

        public boolean enableReplace(char c, int pos, int length) {
            return false;
        }

        public boolean enableSelect(int pos, int length) {
            return false;
        }

        public int requiredLength() {
            return _value.length();
        }

        public boolean setValue(String value) {
            return true;
        }

        public String toDisplayString() {
            return toString();
        }

        public String toFormatString() {
            return toString();
        }

        public int getMin() {
            return -1;
        }

        public int getMax() {
            return -1;
        }

        public int getPitch() {
            return 1;
        }

        public boolean isValid(char character) {
            return false;
        }

        public String incrementValue() {
            return null;
        }

        public String decrementValue() {
            return null;
        }

        public boolean isUpButtonEnabled() {
            return false;
        }

        public boolean isDownButtonEnabled() {
            return false;
        }

        public String getUpButtonToolTip() {
            return null;
        }

        public String getDownButtonToolTip() {
            return null;
        }

        public int getCaretPosition(int currentPos, boolean next) {
            return -1;
        }

        public String toMinString() {
            return toString();
        }

    }

    protected class _LyNumericStructure implements _LyStructureItem {

        protected String _value;
        protected int _min;
        protected int _max;
        protected int _length;
        protected int _pitch;

        public _LyNumericStructure(String value, int minValue, int maxValue, int pitch) {
            _value = value;
            _min = minValue;
            _max = maxValue;
            _pitch = pitch;

            // Find out _length
            _length = 1;
            int current = _max;
            while (current / 10 > 0) {
                current /= 10;
                _length++;
            }
        }

        public boolean enableCaret(int pos) {
            if (pos >= 0 && pos <= requiredLength()) {
                return true;
            }
            return false;
        }

        public boolean enableInsert(char c, int pos) {
            // Do not insert if all items are allready filled !
            if (_value.trim().length() == requiredLength()) {
                return false;
            }
            if (Character.isDigit(c)) {
                // Compute the position out of the current pos of the caret.
                Point selection = _text.getSelection();
                int realPos = selection.x;
                String current = _text.getText();
                int start = ((_LyFormattedField) _text).getStructureItemPos(realPos);
                int emptyIndex = current.substring(start + pos, start + requiredLength()).indexOf(EMPTY_INPUT_FIELD);
                if (emptyIndex == -1) {
                    return false;
                }
                StringBuffer buffer = new StringBuffer(requiredLength());
                if (pos < _value.length()) {
                    buffer.append(_value.substring(0, pos)).append(c);
                    buffer.append(_value.substring(pos));
                } else {
                    buffer.append(_value).append(c);
                }
                int val = LyTools.intFromString(buffer.toString().trim());
                if (pos < (requiredLength() - 1)) {
                    return true;
                }
                if (val >= _min && val <= _max) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public boolean needZero(char c, int pos) {
            // test if the first value insertion more than max value 
            if(pos != 0) {
                return false;
            }
            int value = LyTools.intFromString(c + "");
            for(int i=0; i<_length-1; i++) {
                value = value * 10;
            }
            if(value > _max) {
                return true;
            }
            return false;
        }
        
        public boolean enableReplace(char c, int pos, int length) {
            if (pos >= 0 && pos < requiredLength() && Character.isDigit(c)) {
                StringBuffer buffer = new StringBuffer(requiredLength());
                if (pos > 0) {
                    if (_value.length() >= pos) {// not at the border else has
                        // already been filled
                        buffer.append(_value.substring(0, pos));
                    }
                }
                buffer.append(c);
                if (pos + length < _value.length()) {
                    buffer.append(_value.substring(pos + length));
                }
                int val = LyTools.intFromString(buffer.toString().trim());
                if ((val >= _min && val <= _max) || (pos < (requiredLength() - 1))) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public boolean enableSelect(int pos, int length) {
            return true;
        }

        public int requiredLength() {
            return _length;
        }

        public boolean setValue(String value) {
            value = value.replace(EMPTY_INPUT_FIELD, ' ');
            int val = -1;
            try {
                String s = value.trim();
                if (s.length() > 0) {
                    // may throw NumberFormatException for strings like "243g0"
                    val = Integer.parseInt(s);
                } else {
                    val = 0;
                }
            } catch (NumberFormatException ex) {
                // Debug warning can be disabled with _showTrace.
                if (_environment != null && _showTrace && _environment.isDebugLevel(3)) {
                    _environment.logWarning("[LyFormattedInput] Warning : Invalid integer value in formatted input : " + value);
                }
                return false; // Not setValue at all !
            }
            if (value.trim().length() != 0 && (val < _min || val > _max)) {
                if (value.trim().length() < requiredLength()) {
                    // Wait for some other modifyText to happen, i.e.: Allow
                    // user to type more charachter into this field.
                } else {
                    return false;
                }
            }
            _value = value;
            return true;
        }

        public String toString() {
            if (_value.length() == _length) {
                return _value.replace(' ', EMPTY_INPUT_FIELD);
            }
            StringBuffer buffer = new StringBuffer(_length);
            for (int i = _value.length(); i < _length; i++) {
                buffer.append(EMPTY_INPUT_FIELD);
            }
            return buffer.toString();
        }

        public String toFormatString() {
            String format = "";
            for (int i = 0; i < _length; i++) {
                format += EMPTY_INPUT_FIELD;
            }
            return format;
        }

        public String toDisplayString() {
            String value = _value.trim();
            if (value.length() == 0) {
                return null;
            }
            value = value.replace(' ', '0');
            int val = LyTools.intFromString(value);
            if (value.length() < _length) {
                // Try to find the appropriate leading 0s
                while (value.length() < _length) {
                    val = LyTools.intFromString(value);
                    if (val >= _min && val <= _max) {
                        while (value.length() < _length) {
                            // add as prefix 0.
                            value = "0" + value;
                        }
                        return value;
                    }
                    value += "0";
                }
                val = LyTools.intFromString(value);
            }
            if (val < _min) {
                String temp = _min + "";
                while (temp.length() < _length) {
                    temp = "0" + temp;
                }
                return temp;
            }
            if (val > _max) {
                return _max + "";
            }
            return value;
        }

        public int getMin() {
            return _min;
        }

        public int getMax() {
            return _max;
        }

        public int getPitch() {
            return _pitch;
        }

        public boolean isValid(char character) {
            return Character.isDigit(character);
        }

        public String incrementValue() {
            int itemValue = _value == null ? -1 : LyTools.intFromString(_value);
            if(_value == null || _value.length() == 0) {
                itemValue = _min;
            } else {
               itemValue = Math.min(itemValue + _pitch, _max);
            }
            
            _value = "" + itemValue;
            return _value;
        }

        public String decrementValue() {
            int itemValue = _value == null ? -1 : LyTools.intFromString(_value);
            if(_value == null || _value.length() == 0) {
                itemValue = _max;
            } else {
               itemValue = Math.max(itemValue - _pitch, _min);
            }
            
            _value = "" + itemValue;
            return _value;
        }

        public boolean isUpButtonEnabled() {
            if (_value == null || _value.length() == 0) {
                return true;
            } else {
                int itemVal = LyTools.intFromString(_value);
                if (itemVal >= _max) {
                    return false;
                }
                return true;
            }
        }

        public boolean isDownButtonEnabled() {
            if (_value == null || _value.length() == 0) {
                return false;
            } else {
                int itemVal = LyTools.intFromString(_value);
                if (itemVal <= _min) {
                    return false;
                }
                return true;
            }
        }

        public String getUpButtonToolTip() {
            if (_max >= 0) {
                return Integer.toString(_max);
            }
            return null;
        }

        public String getDownButtonToolTip() {
            if (_min >= 0) {
                return Integer.toString(_min);
            }
            return null;
        }

        public int getCaretPosition(int currentPos, boolean next) {
            if (next) {
                if (currentPos >= _length) {
                    return -1;
                }
                if (currentPos + 1 >= _length) {
                    return -1;
                }
                return currentPos + 1;
            }
            if (currentPos == 0) {
                return -1;
            }
            return currentPos - 1;
        }

        public String toMinString() {
            StringBuffer buffer = new StringBuffer(_length);
            String value = _value.trim();
            if (value.length() == 0) {
                String computedValue = computeMinValue(this);
                if (computedValue == null) {
                    value = _min + "";
                } else {
                    value = computedValue;
                }
                for (int i = value.length(); i < _length; i++) {
                    buffer.append('0');
                }
                buffer.append(value);
                return buffer.toString();
            } else {
                return toDisplayString();
            }
        }

    }

    protected class _LyAlphabeticStructure implements _LyStructureItem {

        protected String _value;
        protected char _internal;
        protected char _minValue;
        protected char _maxValue;
        boolean _isLowerCase;
        boolean _allowBothCase;

        public _LyAlphabeticStructure(char value, char minValue, char maxValue) {
            _internal = value;
            _minValue = minValue;
            _maxValue = maxValue;

            // Check the parameters
            boolean isMinLowerCase = Character.isLowerCase(minValue);
            boolean isMaxLowerCase = Character.isLowerCase(maxValue);

            if (isMinLowerCase && isMaxLowerCase) {
                _isLowerCase = true;
                _allowBothCase = false;
            } else if (!isMinLowerCase && !isMaxLowerCase) {
                _isLowerCase = false;
                _allowBothCase = false;
            } else {
                // MinMax case are not the same
                _allowBothCase = true;
            }

            if (_allowBothCase) {
                if (isMinLowerCase) {
                    throw new IllegalStateException("BF AppEngine : Invalid format");
                } else if (!isMaxLowerCase) {
                    throw new IllegalStateException("BF AppEngine : Invalid format");
                }
            } else if (_isLowerCase) {
                if (minValue > maxValue) {
                    throw new IllegalStateException("BF AppEngine : Invalid format");
                }
            } else if (minValue > maxValue) {
                throw new IllegalStateException("BF AppEngine : Invalid format");
            }
        }

        public String toString() {
            if (_internal > 0) {
                return (new Character(_internal)).toString();
            }
            return EMPTY_INPUT_FIELD + "";
        }

        public String toDisplayString() {
            if (_internal > 0) {
                return (new Character(_internal)).toString();
            }
            return null;
        }

        public String toFormatString() {
            return EMPTY_INPUT_FIELD + "";
        }

        public boolean enableCaret(int pos) {
            return true;
        }
        
        public boolean enableInsert(char c, int pos) {
            return true;
        }

        public boolean needZero(char c, int pos) {
            return false;
        }

        public boolean enableReplace(char c, int pos, int length) {
            return true;
        }

        public boolean enableSelect(int pos, int length) {
            return true;
        }

        public boolean setValue(String value) {
            value = value.replace(EMPTY_INPUT_FIELD, ' ');
            value = value.trim();
            if (value.length() > 1) {
                return false;
            } else if (value.length() == 0) {
                _internal = 0;
                _value = null;
                return true;
            } else {
                char character = value.charAt(0);
                if (character >= _minValue && character <= _maxValue) {
                    _internal = character;
                    _value = (new Character(_internal)).toString();
                    return true;
                } else {
                    // Try with the case swapped (upper case / lower
                    // case)
                    if (Character.isLowerCase(character)) {
                        character = Character.toUpperCase(character);
                    } else {
                        character = Character.toLowerCase(character);
                    }
                    if (character >= _minValue && character <= _maxValue) {
                        _internal = character;
                        _value = (new Character(_internal)).toString();
                        return true;
                    }
                }
            }
            return false;
        }

        public int requiredLength() {
            return 1;
        }

        public boolean isValid(char c) {
            char value = c;
            if (!Character.isLetter(value)) {
                return false;
            }
            if (c >= _minValue && c <= _maxValue) {
                return true;
            }
            if (Character.isLowerCase(c)) {
                value = Character.toUpperCase(c);
            } else {
                value = Character.toLowerCase(c);
            }
            if (value >= _minValue && value <= _maxValue) {
                return true;
            }
            return false;
        }

        public String incrementValue() {
            if (_value == null || _value.length() == 0) {
                _value = (new Character(_minValue)).toString();
                _internal = _minValue;
            } else {
                char value = _value.charAt(0);
                if (value >= _maxValue) {
                    return _value;
                } else {
                    value++;
                    if (!Character.isLetter(value)) {
                        do {
                            value++;
                        } while (!Character.isLetter(value));
                    }
                    _internal = value;
                    _value = (new Character(value)).toString();
                }
            }
            return _value;
        }

        public String decrementValue() {
            if (_value == null || _value.length() == 0) {
                _value = (new Character(_maxValue)).toString();
                _internal = _maxValue;
            } else {
                char value = _value.charAt(0);
                if (value <= _minValue) {
                    return _value;
                } else {
                    value--;
                    if (!Character.isLetter(value)) {
                        do {
                            value--;
                        } while (!Character.isLetter(value));
                    }
                    _internal = value;
                    _value = (new Character(value)).toString();
                }
            }
            return _value;
        }

        public boolean isUpButtonEnabled() {
            if (_value == null || _value.length() == 0) {
                return true;
            } else {
                char c = _value.charAt(0);
                if (c < _maxValue) {
                    return true;
                }
                return false;
            }
        }

        public boolean isDownButtonEnabled() {
            if (_value == null || _value.length() == 0) {
                return false;
            } else {
                char c = _value.charAt(0);
                if (c > _minValue) {
                    return true;
                }
                return false;
            }
        }

        public String getUpButtonToolTip() {
            return (new Character(_maxValue)).toString();
        }

        public String getDownButtonToolTip() {
            return (new Character(_minValue)).toString();
        }

        public int getCaretPosition(int currentPos, boolean next) {
            if (next && currentPos == 0) {
                return -1;
            }
            if (next && currentPos == 1) {
                return -1;
            }
            if (!next && currentPos == 0) {
                return -1;
            }
            return 0;
        }

        public String toMinString() {
            if (_internal > 0) {
                return toDisplayString();
            } else {
                return _minValue + "";
            }
        }

    }

    protected class _LyChoiceStructure implements _LyStructureItem {

        String[] _choices;
        String _value;
        int _length;
        int _currentIndex;
        String[] _choices_lower_case;

        public _LyChoiceStructure(String values) {
            if (values == null || values.trim().length() == 0) {
                throw new IllegalStateException("BF AppEngine : a choice format must not be null");
            }
            values = values.trim();

            if (values.endsWith("|")) {
                if (_environment != null && _showTrace) {
                    if (_environment.isDebugLevel(3)) {
                        _environment.logWarning("[LyFormattedInput] The given format '" + values + "' has at least one empty choice value. Those values will be ignored...");
                    }
                }
                values = values.substring(0, values.length() - 1);
            }

            if (values.indexOf(CHOICE_EMPTY_INPUT_FIELD) >= 0) {
                if (_environment != null && _showTrace) {
                    if (_environment.isDebugLevel(3)) {
                        _environment.logWarning("[LyFormattedInput] The given format '" + values + "' contains the invalid character '" + CHOICE_EMPTY_INPUT_FIELD
                                + "'. This character will be removed.");
                    }
                }
                values = LyString.replace(values, CHOICE_EMPTY_INPUT_FIELD, "");
            }

            String[] choices = LyString.stringToList(values, '|');

            _currentIndex = -1;
            _value = null;
            int nMax;
            int i;
            _length = 0;
            for (i = 0, nMax = 0; i < choices.length; i++) {
                if (choices[i].trim().length() != 0) {
                    nMax++;
                }
                _length = Math.max(_length, choices[i].trim().length());
            }
            _choices = new String[nMax];
            for (i = 0, nMax = 0; i < choices.length; i++) {
                if (choices[i].trim().length() != 0) {
                    _choices[nMax] = choices[i].trim();
                    nMax++;
                }
            }

            if (choices.length != nMax) {
                if (_environment != null && _showTrace) {
                    if (_environment.isDebugLevel(3)) {
                        _environment.logWarning("[LyFormattedInput] The given format '" + values + "' has at least one " + "empty choice value. Those values will be ignored...");
                    }
                }
            }
        }

        public String toString() {
            if (_value == null || _value.length() == 0) {
                String result = "";
                for (int i = 0; i < _length; i++) {
                    result = result + CHOICE_EMPTY_INPUT_FIELD;
                }
                return result;
            }
            return _value + "";
        }

        public String toDisplayString() {
            if (_currentIndex >= 0) {
                return _value;
            }
            if (_value == null) {
                return null;
            }
            String startsWith = null;
            String value = _value.trim();
            value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");
            int i;
            for (i = 0; i < _choices.length; i++) {
                if (_choices[i].equals(value)) {
                    _currentIndex = i;
                    _value = _choices[i];
                    return _value;
                }
                if (startsWith == null && _choices[i].startsWith(value)) {
                    startsWith = _choices[i];
                }
            }
            if (startsWith != null) {
                return startsWith;
            }

            return _value;
        }
        
        public boolean enableCaret(int pos) {
            return true;
        }

        public boolean enableInsert(char c, int pos) {
            return false;
        }

        public boolean needZero(char c, int pos) {
            return false;
        }

        public boolean enableReplace(char c, int pos, int length) {
            return true;
        }

        public boolean enableSelect(int pos, int length) {
            return true;
        }

        public boolean setValue(String value) {
            boolean result = setValueInternal(value, true);

            if (!result && (value != null)) {
                // Check using trim version of value
                String trimmedValue = value.trim();
                trimmedValue = LyString.replace(trimmedValue, CHOICE_EMPTY_INPUT_FIELD, "");
                if (!value.equals(trimmedValue)) {
                    result = setValueInternal(trimmedValue, true);
                }

                // Check case insensitive check
                if (!result) {
                    result = setValueInternal(value, false);
                }
                if (!result && !value.equals(trimmedValue)) {
                    result = setValueInternal(trimmedValue, false);
                }
            }
            return result;
        }

        protected boolean setValueInternal(String value, boolean caseSensitive) {
            if (value == null || value.length() == 0) {
                _value = null;
                _currentIndex = -1;
                return true;
            }

            // Compute choices list in lower case
            String[] choices_compare;
            if (caseSensitive) {
                choices_compare = _choices;
            } else {
                value = value.toLowerCase();
                if (_choices_lower_case == null) {
                    _choices_lower_case = new String[_choices.length];
                    for (int i = 0; i < _choices.length; i++) {
                        _choices_lower_case[i] = _choices[i].toLowerCase();
                    }
                }
                choices_compare = _choices_lower_case;
            }

            int i;
            boolean found = false;
            for (i = 0; i < _choices.length && !found; i++) {
                if (choices_compare[i].equals(value)) {
                    _value = _choices[i];
                    _currentIndex = i;
                    found = true;
                } else if (choices_compare[i].startsWith(value)) {
                    _value = value;
                    _currentIndex = -1;
                }
            }
            if (found && _currentIndex != -1) {
                return true;
            }
            if (_currentIndex == -1) {
                Vector<String> validChoice = new Vector<String>();
                for (i = 0; i < _choices.length; i++) {
                    if (choices_compare[i].startsWith(value)) {
                        validChoice.addElement(_choices[i]);
                    }
                }
                if (validChoice.size() == 1) {
                    return setValue(validChoice.elementAt(0));
                }
                if (validChoice.size() <= 1) {
                    return false;
                }
                String commonPart = LyString.getCommonPart(validChoice);
                if (!value.equals(commonPart)) {
                    return setValueInternal(commonPart, true);
                }
            }
            if (_currentIndex == -1 && _value != null) {
                for (int j = _value.length(); j < _length; j++) {
                    _value += CHOICE_EMPTY_INPUT_FIELD;
                }
                return true;
            }

            _value = null;
            _currentIndex = -1;
            return false;
        }

        public int requiredLength() {
            return _length;
        }

        public String toFormatString() {
            String format = "";
            for (int i = 0; i < _length; i++) {
                format += CHOICE_EMPTY_INPUT_FIELD;
            }
            return format;
        }

        public boolean isValid(char c) {
            String value = (_value == null) ? "" : _value;
            value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");
            value += c + "";
            // Quick search of char in each parameter
            int i;
            for (i = 0; i < _choices.length; i++) {
                if (_choices[i].startsWith(value)) {
                    return true;
                }
            }
            return false;
        }

        public String incrementValue() {
            if (_currentIndex < _choices.length - 1) {
                _currentIndex++;
            }
            _value = _choices[_currentIndex];
            return _value;
        }

        public String decrementValue() {
            if (_currentIndex > 0) {
                _currentIndex--;
            } else {
                _currentIndex = 0;
            }
            _value = _choices[_currentIndex];
            return _value;
        }

        public boolean isUpButtonEnabled() {
            if (_currentIndex < _choices.length - 1) {
                return true;
            }
            return false;
        }

        public boolean isDownButtonEnabled() {
            if (_currentIndex > 0) {
                return true;
            }
            return false;
        }

        public String getUpButtonToolTip() {
            return null;
        }

        public String getDownButtonToolTip() {
            return null;
        }

        public int getCaretPosition(int currentPos, boolean next) {
            String value = _value;
            if (next && currentPos < 0) {
                return 0;
            }
            if (_value == null || _value.length() == 0) {
                value = "";
            }
            value = LyString.replace(value, CHOICE_EMPTY_INPUT_FIELD, "");

            if (next) {
                if (_currentIndex >= 0) {
                    // matched, no more caret
                    return -1;
                }
                if (currentPos >= value.length()) {
                    return -1;
                }
                return value.length();// after the typed part.
            }
            if (currentPos == 0) {
                return -1;
            }
            return 0;// always go to beggining.
        }

        public String toMinString() {
            if (_value == null || _value.length() == 0) {
                return _choices[0];
            }
            return toDisplayString();
        }

    }

    protected class _LyAlphabeticIntervalsStructure implements _LyStructureItem {

        Vector<Character> _availableChar = new Vector<Character>();
        String _value;
        int _position;

        /**
         * intervals : a-c;0-5;u-x
         * 
         * @param intervals
         */
        public _LyAlphabeticIntervalsStructure(String intervals) {
            String[] values = LyString.stringToList(intervals, ';');
            for (int i = 0; i < values.length; i++) {
                String temp = values[i];
                int n = temp.indexOf("-");
                if (n >= 0) {
                    String min = temp.substring(0, n);
                    String max = temp.substring(n + 1);
                    if (min == null || min.length() != 1 || max == null || max.length() != 1) {
                        throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
                    }
                    char minValue = min.charAt(0);
                    char maxValue = max.charAt(0);
                    if (minValue > maxValue) {
                        throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
                    }
                    char current = minValue;
                    do {
                        _availableChar.addElement(new Character(current));
                        current++;
                    } while (current <= maxValue);
                } else {
                    throw new IllegalStateException("BF AppEngine : Invalid Format " + intervals);
                }
            }
            _value = "";
            _position = -1;
        }

        public String toString() {
            if (_position >= 0) {
                return _availableChar.elementAt(_position).toString();
            }
            return EMPTY_INPUT_FIELD + "";
        }

        public String toDisplayString() {
            if (_position >= 0) {
                return _availableChar.elementAt(_position).toString();
            }
            return null;
        }

        public boolean enableCaret(int pos) {
            return true;
        }
        
        public boolean needZero(char c, int pos) {
            return false;
        }

        public boolean enableInsert(char c, int pos) {
            return true;
        }

        public boolean enableReplace(char c, int pos, int length) {
            return true;
        }

        public boolean enableSelect(int pos, int length) {
            return true;
        }

        public boolean setValue(String value) {
            if (value == null) {
                _position = -1;
                return true;
            }
            value = value.replace(EMPTY_INPUT_FIELD, ' ');
            value = value.trim();
            Character valueChar;
            if (value.length() > 1) {
                return false;
            } else if (value.length() == 0) {
                _position = -1;
                _value = null;
                return true; // Set to unchecked
            } else {
                char character = value.charAt(0);
                valueChar = new Character(character);
                if (_availableChar.contains(valueChar)) {
                    _position = _availableChar.indexOf(valueChar);
                    _value = valueChar.toString();
                    return true;
                }
                if (Character.isLowerCase(character)) {
                    valueChar = new Character(Character.toUpperCase(character));
                } else {
                    valueChar = new Character(Character.toLowerCase(character));
                }
                if (_availableChar.contains(valueChar)) {
                    _position = _availableChar.indexOf(valueChar);
                    _value = valueChar.toString();
                    return true;
                }
            }

            _position = -1;
            _value = null;
            return false;
        }

        public int requiredLength() {
            return 1;
        }

        public int getCaretPosition(int currentPos, boolean next) {
            if (next && currentPos == 0) {
                return -1;
            }
            if (next && currentPos == 1) {
                return -1;
            }
            if (!next && currentPos == 0) {
                return -1;
            }
            return 0;
        }

        public boolean isValid(char character) {
            Character valueChar;
            if (!Character.isLetter(character) && !Character.isDigit(character)) {
                return false;
            }
            valueChar = new Character(character);
            if (_availableChar.contains(valueChar)) {
                return true;
            }
            if (Character.isLowerCase(character)) {
                valueChar = new Character(Character.toUpperCase(character));
            } else {
                valueChar = new Character(Character.toLowerCase(character));
            }
            if (_availableChar.contains(valueChar)) {
                return true;
            }
            return false;
        }

        public String incrementValue() {
            if (_position < 0) {
                _position = 0;
            } else if (_position < _availableChar.size() - 1) {
                _position++;
            }
            // else Position is at max no modification
            _value = _availableChar.elementAt(_position).toString();
            return _value;
        }

        public String decrementValue() {
            if (_position < 0) {
                _position = 0;
            } else if (_position > 0) {
                _position--;
            }
            // else Position is at min no modification
            _value = _availableChar.elementAt(_position).toString();
            return _value;
        }

        public boolean isUpButtonEnabled() {
            if (_position < _availableChar.size() - 1) {
                return true;
            }
            return false;
        }

        public boolean isDownButtonEnabled() {
            if (_position > 0) {
                return true;
            }
            return false;
        }

        public String getUpButtonToolTip() {
            return null;
        }

        public String getDownButtonToolTip() {
            return null;
        }

        /**
         * Return char value at first index on empty structure item
         */
        public String toMinString() {
            if (_position < 0) {
                return _availableChar.elementAt(0).toString();
            }
            return toDisplayString();
        }

        /**
         * @return Empty field character
         */
        public String toFormatString() {
            return EMPTY_INPUT_FIELD + "";
        }
    }
}
