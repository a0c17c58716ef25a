package leon.view.win.swing.component;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.win.swing.text.LyJBadFormatException;
import leon.view.win.swing.text.LyJFormat;
import leon.view.win.swing.text.LyJFormattedTextDocument;

/**
 * A text field with a formatted text.
 * Format syntax is like \\d{2}-00-0000 for example (but it is a regular expression)
 * It allows to specify which intervals are only authorized to certains chars (), and lenght of these intervals.
 * A caret position allows also to be automatically set in the good interval 
 */
public class LyJFormattedField extends LyJTextField implements FocusListener,KeyListener{

	public static final String	__VERSION	= "$Id: LyJFormattedField.java 28422 2010-11-03 12:03:38Z dev1 $";
	
	/** Serial UID */
	private static final long serialVersionUID = -8751956265197030447L;
	
	/** format for this field */
	protected LyJFormat _format;

	/**
	 * Listener to manage caret position
	 */
	public class _LyJCaretListener implements CaretListener{
		LyJFormat _format;
		
		/**
		 * constructor with format
		 * @param format
		 */
		public _LyJCaretListener(LyJFormat format){
			_format = format;
		}
		
		
		/**
		 * Vérifie la postion du caret. Si dans un séparateur au se trouve à la fin d'un égalité positionne le caret à l'intervalle suivant
		 * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
		 */
		public void caretUpdate(CaretEvent e) {
			JTextField component = (JTextField)e.getSource();
			Caret caret = ((JTextComponent)(e.getSource())).getCaret();
			int dot= caret.getDot();
			// This cast needs the caret installed by initialize. Any other caret type set later
			// throws ClassCastException here.
			Point pt = ((_LyJFormattedTextCaret)caret).getLastCaretPosition();
			// Until a click has recorded a point, the caret is not adjusted and the buttons are
			// not rechecked.
			if (pt==null) return;
			Position.Bias[] biasRet = new Position.Bias[1];
			int lastDot = component.getUI().viewToModel(component,pt,biasRet);
			int index = _format.getIndexSeparatorFromOffset(dot);
			// A caret resting on a separator is pushed to the start of the following interval
			// unless it moved left of the last click. A separator must therefore always be
			// followed by an interval.
			if (index!=-1)
			{
				if (dot==lastDot)
				{
					caret.setDot(_format.getInterval(index+1).getStartOffset());
				} else if (dot>lastDot)
				{
					caret.setDot(_format.getInterval(index+1).getStartOffset());
				}
			}
			_parent.checkButtons();
		}
		
	}
	
	/**
	 * An Extension of DefaultCaret allowing to get the last position of this caret.
	 * setMagicCaretPosition() is a viewToModel method called when clicking on the text field
	 * This method must not be overloaded, it is called before CaretListener so it is not called to detected if the dot change to the next interval
	 */
	public class _LyJFormattedTextCaret extends DefaultCaret {
		
		private static final long serialVersionUID = 6259348909049277112L;
		protected LyJFormat _format;
		Point _lastCaretPosition;
		
		public _LyJFormattedTextCaret(LyJFormat format) {
			super();
			_format = format;
		}
		
		
		/**
		 * @see javax.swing.text.DefaultCaret#setMagicCaretPosition(java.awt.Point)
		 */
		public void setMagicCaretPosition(Point pt){
			super.setMagicCaretPosition(pt);
			// Null points are not stored, so the last real click position survives a reset of the
			// magic position.
			if (pt!=null) _lastCaretPosition = pt;
		}
		
		public Point getLastCaretPosition(){
			return _lastCaretPosition;
		}
	}
	
	/** Components which is caring about validation of values */
	LyJFormattedInput _parent;
	
	/**
	 * Constructor.
	 * @param parent component to be notified when text changes.
	 * @throws LyJBadFormatException if invalid format string.
	 */
	public LyJFormattedField( LyJFormattedInput parent, LyEnvironment env) throws LyJBadFormatException, BadLocationException {	
		super(env);
		_format = new LyJFormat();
		_parent = parent;
		// _format and _parent must be set before initialize, which builds the document and
		// listeners from them.
		initialize();
	}

	/**
	 * Constructor with an mask. Uses default mask chars
	 * @param format format string.
	 * @see leon.view.win.swing.text.LyJFormat
	 * @throws LyJBadFormatException if invalid format string.
	 */
	public LyJFormattedField( String format, LyJFormattedInput parent, LyEnvironment env) throws LyJBadFormatException, BadLocationException {	
		super(env);
		_format = new LyJFormat(format);
		_parent = parent;
		initialize();
	}
	
	/**
	 * Initialize the component
	 */
	protected void initialize() throws BadLocationException{
		LyJFormattedTextDocument doc=new LyJFormattedTextDocument(_format,this);
		doc.setDisplayableString(_format.getDisplayableString(true));
		setDocument(doc);
		addCaretListener(new _LyJCaretListener(_format));
		addFocusListener(this);
		addKeyListener(this);
		// The caret is replaced last. The caret listener added above casts every caret to this
		// type.
		setCaret(new _LyJFormattedTextCaret(_format));
	}
	
	/**
	 * Sets the format string to display in the textfiled.
	 * @param format the new format string
	 * @see leon.view.win.swing.text.LyJFormat
	 * @throws LyJBadFormatException if invalid format string.
	 */
	public void setFormatString(String format) throws LyJBadFormatException{
		_format.setFormatString(format);
	}


	/**
	 * Display string when focus gain
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		try{
			((LyJFormattedTextDocument)getDocument()).setDisplayableString(_format.getDisplayableString(true));
		}catch(BadLocationException exp){
			// erreur ignorée
		}
	}


	/**
	 * Display componant string when focus lost
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		// Replacing the displayed string moves the caret, so its offset is saved here and restored
		// below.
		int dotPos= getCaret().getDot();
		try{
			((LyJFormattedTextDocument)getDocument()).setDisplayableString(_format.getDisplayableString(false));
			notifyListeners();
		}catch(BadLocationException exp){
			// erreur ignorée
		}
		getCaret().setDot(dotPos);
	}
	
	
	
	
	
	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ENTER) {
			// Enter commits the value exactly like a focus loss. The event passed is null, so
			// focusLost must not read its argument.
			focusLost(null);
		}
	}


	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
	}


	/**
	 * Auto go to next interval on dot.
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar()=='.') {
			getCaret().setDot(getNextCaretPosition());
		}
	}
	
	/**
	 * Calcul la position suivant le Caret actuel
	 * @return Position à positionné le Caret
	 */
	public int getNextCaretPosition()
	{
		int index = _format.getIndexIntervalFromOffset(getCaret().getDot());
		// An offset on a separator falls back to the separator index, which is then used as an
		// interval index.
		if (index==-1) index = _format.getIndexSeparatorFromOffset(getCaret().getDot());
		// From the last interval the caret wraps to the first one.
		if (index==_format.getIntervalsCount()-1)
		{
			return _format.getInterval(0).getStartOffset();
		}
		else
		{
			return _format.getInterval(index+1).getStartOffset();
		}
	}
	

	/**
	 * Returns null when all intervals of the format are empty.
	 * @see leon.view.win.swing.component.LyJTextField#getText()
	 */
	public String getText() {

		String text;

		// When every interval is empty the result is null rather than the placeholder text, so
		// getValue also returns null for a blank field.
		if(_format.isAllEmpty())
			text = null;
		else
			text = super.getText();

		return text;
	}

	/**
	 * @see leon.view.win.swing.component.LyJTextField#getValue()
	 */
	public String getValue() {
		return getText();
	}

	/**
	 * @see leon.view.win.swing.component.LyJTextField#setValue(String)
	 */
	public void setValue(String value) {
		// Null or "" clears all intervals and shows the empty placeholder.
		if(value==null || value.equals("")) {
			_format.clear();
			value=_format.getDisplayableString(true);
		}
		
		int dot= getCaret().getDot();
		try {
			LyJFormattedTextDocument doc=(LyJFormattedTextDocument)getDocument();
			doc.setDisplayableString(value);
			getCaret().setDot(dot);
		}catch(BadLocationException exp) {
			exp.printStackTrace();
		}
	}


	/**
	 * Returns the formatted integer value at the caret position.
	 * @return numeric value being at the caret position.
	 */
	public int getSelectedIntValue() {
		int dot= getCaret().getDot();
		return _format.getIntValue(dot);
	}

	/**
	 * Changes the formatted integer value at selected position.
	 * @param value the new value
	 */
	public void setSelectedIntValue(int value) {
		int dot= getCaret().getDot();
		// The value is written into the interval under the caret, then the whole string is
		// redrawn.
		_format.setIntValue(dot, value);
		try {
			LyJFormattedTextDocument doc=(LyJFormattedTextDocument)getDocument();
			doc.setDisplayableString(_format.getDisplayableString(true));
			// prevents caret loss on dot.

			getCaret().setDot(dot);
		}catch(BadLocationException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Returns the minimum formatted integer value at the caret position.
	 * @return min numeric value being at the caret position.
	 */
	public int getSelectedMinIntValue() {
		int dot= getCaret().getDot();
		return _format.getMinIntValue(dot);
	}
	
	/**
	 * Returns the maximum formatted integer value at the caret position.
	 * @return max numeric value being at the caret position.
	 */
	public int getSelectedMaxIntValue() {
		int dot= getCaret().getDot();
		return _format.getMaxIntValue(dot);
	}
	
	/**
	 * @see leon.view.event.LyActionEvent
	 */
	protected void notifyListeners(){
		if (_parent!=null && _parent.getActionTransmitter()!=null) {
			LyActionTransmitter transmitter =_parent.getActionTransmitter();
			// The change is sent through the parent's transmitter, so listeners registered on the
			// parent input receive it.
			transmitter.processActionEvent(new LyActionEvent(this,null,getValue(),2));
		}
	}
}
