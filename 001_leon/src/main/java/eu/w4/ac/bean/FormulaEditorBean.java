/*
 * Provides a formula text editor that proposes class and field names as the user types, on an SWT
 * Text or a Swing JTextArea, whichever of getWidget or getComponent builds first. setViewComponent
 * wraps the given LyText in a borderless area and form; the widget itself is created lazily, with
 * key listeners that track Shift and block some caret moves. On each key-release notification,
 * getCurrentWord isolates the word before the caret and getMenuItemStartingWith looks up matching
 * names in the current session's class and field metadata. The results are then handed to the
 * completion viewer. The _shift and _showOnKeyType flags are shared by these listeners and decide
 * whether a notification refreshes anything.
 */
package eu.w4.ac.bean;

import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.LySwtUtils;
import eu.w4.ae.view.swt.widgets.LyAutoCompletionViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyDemand;
import leon.view.win.swing.component.LyJAutoCompletionViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The wrapped LyText stays the model: its label holds the formula and is updated from the widget,
 * while its environment supplies fonts and colors.
 */
public class FormulaEditorBean extends ValueSelectorBean{

	/**Removable chars like punctuation in a formula*/
	private static final char[] REMOVABLE_PONCTUATION = new char[]{';','[','(',')','=','[','{','}','+','-','\\','*','\t'};

	/**
	 * Allow to isolate current word
	 *
	 */
	protected class CurrentWord {

		/**Current word text*/
		public String _text;

		/**Start offset index*/
		public int _startIndex;

		/**End offset index*/
		public int _endIndex;

		/**Constructor*/
		public CurrentWord() {
			// An empty word at offset 0 that getCurrentWord overwrites; _endIndex is the caret
			// offset and _startIndex the offset just after the last separator or dot.
			_text = "";
			_startIndex = 0;
			_endIndex = 0;
		}
	}

	/**Shift appuyé ou non*/
	protected boolean _shift;

	/**Afficher les propositions de l'autocompletion à chaque frappe*/
	protected boolean _showOnKeyType;

	/**Implementation swt de l'autocomplétion*/
	protected LyAutoCompletionViewer _autoCompViewer;

	/**Composant swt*/
	protected Text _swtText;

	/**Implementation swing de l'autocomplétion*/
	protected LyJAutoCompletionViewer _autoCompJViewer;

	/**Composant textArea swing*/
	protected JTextArea _swingText;

	/**Constructeur par défaut.*/
	public FormulaEditorBean() {
		// empty
	}

	/**
	 * Constructor
	 * @param p_fieldItem the field item to be displayed
	 * @param p_parent the parent which contains this text field
	 */
	public FormulaEditorBean(LyFieldItem p_fieldItem, Composite p_parent) {
		setInitialized();
		// Only the parent is kept here; initializeSwt later creates the SWT Text inside it.
		_parent=p_parent;
		setViewComponent(p_fieldItem);
	}

	@Override
	public void setViewComponent(LyFieldItem p_fieldItem) {
		// The field item must be an LyText. One constraint object with zero padding and spacing
		// and no fill is shared by the area, the form and the field.
		_text = (LyText) p_fieldItem;
		_area = new LyArea();
		_area.setBorder(LyAreaBase.Border.NONE);
		LyConstraint area_constraint = new LyConstraint();
		area_constraint.setCellPadding(0);
		area_constraint.setCellSpacing(0);
		area_constraint.setFill(LyConstraintBase.Fill.NONE);
		_area.setConstraint(area_constraint);

		LyForm form1 = new LyForm("formula_form");
		LyFormField field1 = new LyFormField(getId());
		form1.setBorder(false);
		form1.setConstraint(area_constraint);
		field1.setConstraint(area_constraint);
		// With this class's getMenuItemStartingWith an empty prefix returns no items, so the value
		// stored here encodes an empty list.
		_text.setAutoCompletionValues(initAutocompletionValues());
		field1.setFieldItem(_text);
		form1.addFormField(field1);
		_area.addPanel(form1);
		// The form field and the area controller both use getId(), which demandPerformed compares
		// against the demand source.
		LyEnvironment env = new LyEnvironment(null, _text.getEnvironment(), false);
		_area.setController(getId());
		_area.setEnvironment(env);
	}
	/**
	 * This methods instances the autocompletion values
	 *
	 */
	protected String initAutocompletionValues() {
		Vector<String> list = getMenuItemStartingWith("");
		// Format is the count, a '|', then the items separated by '\2' with no trailing separator;
		// e.g. ["a","b"] gives "2|a\2b", and an empty list gives "0|".
		String ret = String.valueOf(list.size())+'|';
		for (int i = 0; i < list.size()-1; i++) {
			ret += list.get(i)+'\2';
		}
		if(list.size()>0){
			ret += list.lastElement();
		}
		return ret;
	}

	@Override
	public void setLabel(String p_label) {
		_text.setLabel(p_label);
		// Only a widget that already exists is updated; otherwise the model alone changes, and the
		// widget reads _text.getLabel() when it is built.
		if(_swtText!=null) {
			_swtText.setText(p_label);
		}
		else if(_swingText!=null){
			_swingText.setText(p_label);
		}
	}

	@Override
	public String getLabel() {
		return _text.getLabel();
	}

	@Override
	public void demandPerformed(LyDemand p_demand) {
		// The cast assumes that demands from this id are LyActionDemand; their value becomes the
		// new formula text.
		if (p_demand.getSource().equals(getId()))
	    {
	      String value = ((LyActionDemand)p_demand).getValue();
	      _text.setLabel(value);
	    }
	}

	/**
	 * Notifies that the value has changed.
	 * @param p_value the  value that the field has now
	 */
  protected void valueChanged(String p_value)
  {
    // Sends the full text as a formula-autocompletion event, only when a transmitter is set;
    // called on each proposal refresh.
    if (_actionTransmitter != null) {
    	_actionTransmitter.processActionEvent(new LyActionEvent(this, null, p_value, StudioUtils.TYPE_FORMULA_AUTOCOMPLETION));
    }
  }

  @Override
  public Widget getWidget()
  {
  	// The SWT text and its listeners are set up once. If the area already has an SWT view, nothing
  	// is created, _swtText stays null and null is returned.
  	if(_swtText==null){
  		LySwtArea tpArea = (LySwtArea) _area.getInternalView(false);
  		if(tpArea==null){
  			initializeSwt();
  			_swtText.addKeyListener(new KeyListener(){

  	        public void keyReleased(KeyEvent e)
  	        {
  	        	// Releasing Shift turns proposals-on-typing back on, undoing the keyPressed
  	        	// branch.
  	        	if(e.keyCode == SWT.SHIFT)
  	        	{
  	        		_shift = false;
  	        		_autoCompViewer.setShowOnKeyType(true);
  	        	}
  	        }

  	        public void keyPressed(KeyEvent e)
  	        {
  	        	 // Tab closes a visible proposal popup instead of being inserted. Shift suspends
  	        	 // proposals. Left and right arrows are blocked while a selection exists and Shift
  	        	 // is up.
  	        	 if (_autoCompViewer.isShellVisible() && e.keyCode == SWT.TAB)
  	        	 {
  	        		 e.doit = false;
  	        		 _autoCompViewer.hideShell();
  	        	 }
  	        	 else if( e.keyCode == SWT.SHIFT){
  	        		 _shift = true;
  	        		 _autoCompViewer.setShowOnKeyType(false);
  	        	 }else if(!_shift && !"".equals(_swtText.getSelectionText()) && ( e.keyCode == SWT.ARROW_RIGHT || e.keyCode == SWT.ARROW_LEFT)){
  	        		 e.doit = false;
  	        	 }
  	        }
  			});

 		// Key notification raised by the completion viewer; it is ignored while Shift is held.
 		_swtText.addListener(LyAutoCompletionViewer.BEAN_KEY_EVENT, new Listener() {
  		public void handleEvent(Event p_event) {
  			if(_shift){
  				return;
  			}
  			if(p_event.end == 1){
  				float versX = _swtText.getTopPixel();
  				float versY = 0;
  				Point cursorPos = getCursorPosition();
  				FontData[] font = _swtText.getFont().getFontData();
  				int size = font[0].getHeight();

  				_autoCompViewer.setLocation(((int)versX+cursorPos.x*size/2),(int)versY+cursorPos.y*size*2);
  			}
  			else {
  				CurrentWord currentWord = getCurrentWord();
  				valueChanged(_swtText.getText());
  				Vector<String> vect = new Vector<String>(0);
  				// The lookup uses the whole dotted word so the parent can be resolved, but the
  				// viewer gets only the part after the last dot, with the offsets it replaces; the
  				// caret is then set back to the word's end.
  				vect = getMenuItemStartingWith(currentWord._text);
  				String[] tab = new String[vect.size()];
  				vect.toArray(tab);
  				_autoCompViewer.setCurrentText(getField(currentWord._text), currentWord._startIndex, currentWord._endIndex);
  				_autoCompViewer.setValues(vect.size(), tab, tab);
  				_swtText.setSelection(currentWord._endIndex, currentWord._endIndex);
  			}
  		}

  		});
  		}
  	}
    return _swtText;
  }

	/**
	 * Returns the field to add in the field value
	 * @param value value to analyse
	 * @return the substring splicing . separator
	 */
	protected String getField(String value) {
		// e.g. "client.na" gives "na"; a value ending with a dot gives an empty string.
		if(value.contains("."))	{
			return value.substring(value.lastIndexOf('.')+1);
		}
		return value;
	}

  /**
   * Initialize swing component
   */
  protected void initializeSwing()
  {	  
	  // Sized from the model's rows and columns and filled with its label; font and background
	  // come from the environment keys LY_DEFAULT_FONT and LY_ENABLED_BACKGROUND.
	  _swingText = new JTextArea(_text.getLabel(),_text.getNRows(),_text.getNCols());
	  	  
	  _swingText.setFont((Font) _text.getEnvironment().getFont("LY_DEFAULT_FONT"));
      
      _swingText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("TextField.darkShadow")),BorderFactory.createEmptyBorder(1, 2, 1, 2)));
      
      _autoCompJViewer  = new LyJAutoCompletionViewer(_swingText, null,new String[] {},new String[]{}, new String[]{}, false,10, _text.getEnvironment());
      _autoCompJViewer.setMutli(true);
      // An event of type 2 from the viewer copies the whole text back into the model label, as the
      // SWT branch also does.
      _autoCompJViewer.setActionListener(new LyActionListener(){

		public void actionPerformed(LyActionEvent ae) {
			if(ae.getType()==2){
				String value = _swingText.getText();
				_text.setLabel(value);
			}
		}});  
      
      
      _swingText.setVisible(true);
      _swingText.setEditable(true);
      _swingText.setEnabled(true);
      _swingText.setOpaque(true);
      Color color = getSwingColor("LY_ENABLED_BACKGROUND");
      _swingText.setBackground(color);
      
      // Resets the flags shared with the key listeners that getComponent adds after this call.
      _initialized=true;
	  
	  // Initialize event 
      _shift = false;
      _showOnKeyType = true;
   }

  
  protected void initializeSwt() {
	int style = 18946;
	// The base style bits get WRAP when the model wraps, otherwise a horizontal scroll bar.
	if (_text.isWrap())
	   {
	 	 style |= SWT.WRAP;
	   }
	   else
	   {
	 	 style |= SWT.H_SCROLL;
	   }
	   _swtText = new Text(_parent, style);
	   if (_text.getLabel() != null)
	   {
	 	 _swtText.setText(_text.getLabel());
	   }
	   _swtText.setFont((org.eclipse.swt.graphics.Font)
	 		_text.getEnvironment().getFont("LY_DEFAULT_FONT"));
	   
	   // Size hint comes from the model's column and row counts; the text fills and takes extra
	   // horizontal space in a grid layout.
	   Point size = LySwtUtils.getSize(_swtText, _text.getNCols(),
	 		_text.getNRows());
	 	GridData d = new GridData();
		d.heightHint = size.y;
		d.widthHint = size.x;
		d.verticalAlignment = GridData.CENTER;
		d.horizontalAlignment = SWT.FILL;
		d.grabExcessHorizontalSpace = true;
		_swtText.setLayoutData(d);
	   
	   _autoCompViewer  = new LyAutoCompletionViewer(_swtText, null,new String[] {},new String[]{},false,10, _text.getEnvironment());
	 	
	 	_autoCompViewer.setMutli(true);
	 	_autoCompViewer.setActionListener(new LyActionListener(){

	 	public void actionPerformed(LyActionEvent ae) {
	 		if(ae.getType()==2){
	 			String value = _swtText.getText();
	 			_text.setLabel(value);
	 		}
	 	}});
	 	
	 	_swtText.setVisible(true);
	 	_swtText.setEditable(true);
	 	_swtText.setEnabled(true);
	 	org.eclipse.swt.graphics.Color color = getSwtColor("LY_ENABLED_BACKGROUND");
	 	_swtText.setBackground(color);
	    
	    _initialized=true;
	 	 _shift = false;
	 	 _showOnKeyType = true;
  }
  
  @Override
  public Component getComponent()
  {
    // Built once, and only after setViewComponent has created _area; otherwise null is returned.
    if (_swingText == null)
    {
      if (_area != null)
      {    	
        initializeSwing();
        _swingText.addKeyListener(new java.awt.event.KeyListener(){

			public void keyTyped(java.awt.event.KeyEvent e) {}

			// Each key release copies the full text into the model, so the label follows typing
			// even when no proposal is accepted.
			public void keyReleased(java.awt.event.KeyEvent e) {
				if(e.getKeyCode()==java.awt.event.KeyEvent.VK_SHIFT){
		    		 _shift = false;
		    		 _autoCompJViewer.setShowOnKeyType(true);
		    		 _showOnKeyType = true;
		    	 }
				
				String value = _swingText.getText();
  			    _text.setLabel(value);
			}
  
			public void keyPressed(java.awt.event.KeyEvent e) {
				// Shift together with an arrow, Home or End turns proposals off until Shift is
				// released, so extending a selection does not refresh them; Shift alone leaves
				// them on.
				if (_autoCompJViewer.isWindowVisible()  && e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
					e.consume();
					_autoCompJViewer.hideWindow();
				}
				else if( e.getKeyCode() == java.awt.event.KeyEvent.VK_SHIFT){
		    		 _shift = true;
		    		 _showOnKeyType = true;
		    	 }else if(!_shift && _swingText.getSelectedText()!=null && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT || e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT)){
		    		 e.consume();
		    	 }else if(_shift && (e.getKeyCode() == java.awt.event.KeyEvent.VK_UP || e.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN || e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT 
		    			 || e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT || e.getKeyCode() == java.awt.event.KeyEvent.VK_END || e.getKeyCode() == java.awt.event.KeyEvent.VK_HOME) ){
		    		 _autoCompJViewer.setShowOnKeyType(false);
		    		 _showOnKeyType = false;
		    	 }
			} });
		  
        // Reacts to the key released notification: 1 updates the proposals, 0 moves the proposal window
        _swingText.addPropertyChangeListener("Formula_Editor_Bean_Event_KeyReleased", new PropertyChangeListener(){
    		public void propertyChange(PropertyChangeEvent arg0) {
    		  // Set to false by the Shift-navigation branch of keyPressed; while false, neither
    		  // the proposals nor the popup position change.
    		  if(_showOnKeyType==false){
    			  return;
    		  }
    		  
    			// Integer.equals matches only Integer values of 1 or 0; any other value of the
    			// property is ignored.
    			if(new Integer(1).equals(arg0.getNewValue())){
    				CurrentWord currentWord = getCurrentWord();
    				valueChanged(_swingText.getText());
    				Vector<String> vect = new Vector<String>(0);
    				vect = getMenuItemStartingWith(currentWord._text);
    				String[] tab = new String[vect.size()];
    				vect.toArray(tab);
    				_autoCompJViewer.setCurrentText(getField(currentWord._text), currentWord._startIndex, currentWord._endIndex);
    				// The Swing viewer takes the same array for all three of its columns.
    				_autoCompJViewer.setValues(vect.size(), tab, tab, tab);
    				_swingText.setCaretPosition(currentWord._endIndex);
    			}
    			else if(new Integer(0).equals(arg0.getNewValue())){
    				float versX = _swingText.getAlignmentX();
    				float versY = _swingText.getAlignmentY();
    				Point cursorPos = getCursorPosition();
    				int size = _swingText.getFont().getSize();
			        _autoCompJViewer.setLocation(((int)versX+cursorPos.x*size/2),(int)versY+cursorPos.y*size*2);
    			}
    		}
    	});
       }
    }
    return _swingText;
  }
  
	/**
	 * Analysing the Current text to trigger the autocompletion
     *
     * @return the current word in JTextArea
	 */
	protected CurrentWord getCurrentWord() {
		// Keeps the text before the caret, turns formula punctuation into spaces, and takes what
		// follows the last space or newline. _text keeps the full dotted word, while _startIndex
		// is moved past the last dot.
		CurrentWord currentWord = new CurrentWord();
		
		String value = "";
		int endPos = 0;
		if(_swingText!=null) {
			value = _swingText.getText();
			// After Enter accepts a proposal, the end offset is the selected value's length rather
			// than the caret; it must not exceed the text length, or substring throws.
			if(_autoCompJViewer.wasEnterPressed()) {
				endPos = _autoCompJViewer.getSelectedValue().length();
			}
			else {
				endPos = _swingText.getCaretPosition();
			}
		}
		else {
			value = _swtText.getText();
			endPos = _swtText.getCaretPosition();
		}
		currentWord._endIndex = endPos;
		
		// e.g. "x=client.na" with the caret at 11 becomes "x client.na". The last space is at 1,
		// so the word "client.na" starts at 2, and the dot moves the start 7 further, to 9.
		value = value.substring(0,currentWord._endIndex);
		value = replaceSyntaxeChars(value);
			
		int lastSpIndex = value.lastIndexOf(' ');
		int lastRetIndex = value.lastIndexOf('\n');
		
		// A newline nearer the caret than the last space wins; when both are -1 the word starts at
		// 0.
		if (lastRetIndex>lastSpIndex) {
			currentWord._startIndex = lastRetIndex+1;
		} else if(lastSpIndex!=-1) {
			currentWord._startIndex = lastSpIndex+1;
		}
		else {
			currentWord._startIndex = 0;
		}
		
		currentWord._text = value.substring(currentWord._startIndex);
		if(currentWord._text.contains(".")) {
			currentWord._startIndex += currentWord._text.lastIndexOf('.')+1;
		}
		return currentWord;
	}
	
	/**
	 * Replace syntaxe characters (';','[','(',')','=','[','{','}','+','-','*','\t','\' ) by spaces
	 * @param value String containing these characters
	 * @return String with these characters replaced by spaces
	 */
	protected String replaceSyntaxeChars(String value) {
		// Each listed character becomes one space, so the result keeps the input's length and the
		// caret offsets stay valid; dots and newlines are kept.
		StringBuilder text1 = new StringBuilder(value);
		StringBuilder text2 = new StringBuilder();
		for (int i = 0; i < text1.length(); i++) {
			char currChar = text1.charAt(i);
			boolean found = false;
			for (int j = 0; j < REMOVABLE_PONCTUATION.length && !found; j++) {
				found = currChar == REMOVABLE_PONCTUATION[j];
			}
			if(!found) {
				text2.append(currChar);
			}
			else {
				text2.append(' ');
			}
		}
		return text2.toString();
	}
  
  /**
   * Get cursor position
   * @return the cursor position
   */
  protected Point getCursorPosition()
  {
	String value = "";
	int position = 0;
	if(_swingText!=null){
		value = _swingText.getText();
		position = _swingText.getCaretPosition() -1;
	}
	else {
		value = _swtText.getText();
		position = _swtText.getCaretPosition() -1;
	}
    int x,y;
	x = 1;
	y = 1;
	for (int i = 0; i < position; i++) {
		if (value.charAt(i) == '\n') {
			y++;
			x = 1;
		}
		else {
			x++;
		}
	}
    return new Point(x, y);
  }
  
  /**
   * Getting the autocompletion items to the text bean
   * @param text text typed
   * @return vector contening the completionnoms items to diplay
   */
  protected Vector<String> getMenuItemStartingWith(String text)
  {
	  // Returns no proposals for an empty prefix, a null model value or the
	  // _formulaeditor_noparent_ marker.
	  Vector<String> vect = new Vector<String>();
	  
	  String AutoCompletionValues = _text.getAutoCompletionValues();
	  
	  boolean noParent = false;
	  
    if ("".equals(text) || "_formulaeditor_noparent_".equals(AutoCompletionValues) || AutoCompletionValues==null) {
      return vect;
    }
    
    String parentString = "";
    // "client." gives parent "client" and an empty prefix, and "a.client.na" gives parent "client"
    // and prefix "na". Without a dot, the model's autocompletion value serves as parent and
    // noParent is set.
    String[] splitedString = text.split("\\.");
    if (splitedString.length > 0)	    {
		    if (text.endsWith("."))
		    {	    	
		      parentString = splitedString[splitedString.length - 1];
		      text = "";
		    }
		    else if (text.contains("."))	    	
		    {
		      parentString = splitedString[(splitedString.length - 2)];
		      
		      text = splitedString[(splitedString.length - 1)];
		    }
    }
    
    if ("".equals(parentString))
    {
      noParent = true;
      
      parentString = AutoCompletionValues;
    }
    
    // All lookups run in the application's current data session, against the project, class and
    // field metadata classes.
    LyApplication app = LyApplication.getApplication("eu.w4.ac");
    LyDataSession session = app.getCurrentSession();
    LyClassInfo prjClassInfo = app.getClassInfo("project_cls");
    LyClassInfo classInfoClassInfo = app.getClassInfo("classinfo_cls");
    LyClassInfo fieldInfoClassInfo = app.getClassInfo("fieldinfo_cls");

    LyFilter filter = new LyFilter();
    LyObject cls = null;
    
    // The parent is first matched as a class by info_id; only a single match is used.
    LyFilterExpression expression = new LyFilterExpression(classInfoClassInfo.getFieldInfo("info_id"), parentString);
    filter.addElement(expression);
    LyObjectList objectList = new LyClassWorkSpace(session, classInfoClassInfo, filter, true);
    
    if (objectList.getSize() == 1) {
    	cls = objectList.getObject(0);
    }
    
    if (cls == null) {
	      // Otherwise the parent is matched as a field; if there is no field match, the same
	      // filter is run against projects.
	      filter = new LyFilter();
	      expression = new LyFilterExpression(fieldInfoClassInfo.getFieldInfo("info_id"), parentString);
	      filter.addElement(expression);
	      objectList = new LyClassWorkSpace(session, fieldInfoClassInfo, filter, true);
	      if (objectList.getSize() == 0) {
	        objectList = new LyClassWorkSpace(session, prjClassInfo, filter, true);
	      }
	      
	      if (objectList.getSize() == 1) {
	        // A relation field proposes the fields of each class it references whose display id
	        // starts with the prefix, ignoring case.
	        if ((objectList.getObject(0) instanceof Relation_cls)) {
	          // Field parent is a Relation, get referenced classes, and display their field

	          Relation_cls theRel = (Relation_cls) objectList.getObject(0);
	          LyObjectId[] relClsList = theRel.getRelation_classes();
	          for (int i = 0; i < relClsList.length; i++) {
	            Class_ref_cls relClsRef = (Class_ref_cls) relClsList[i].getLogicalObject();
	            Classinfo_cls relCls = (Classinfo_cls) relClsRef.getClass_ref_classes().getLogicalObject();
	            LyObjectId[] fieldInfoList = relCls.getClassinfo_fields();
	            for (int j = 0; j < fieldInfoList.length; j++) {
	              Fieldinfo_cls fieldInfo = (Fieldinfo_cls)fieldInfoList[j].getLogicalObject();
	              String fieldInfoName = fieldInfo.getDisplayId();
	              if (fieldInfoName.toLowerCase().startsWith(text.toLowerCase())) {
	                vect.add(fieldInfoName);
	              }
	            }
	          }
	        }
	        else {
	        	cls = objectList.getObject(0);
	        }
	      }
    }
    else {
	      // A matched class proposes its own classinfo_fields whose display id starts with the
	      // prefix, ignoring case.
	      LyObject obj = cls.getObjectId().getLogicalObject();
	      LyRelationValue rel = obj.getRelationValue("classinfo_fields");
	      if(rel.getValueCount() != 0) {
		      objectList = rel.getObjectList();
		      for (int i = 0; i<rel.getValueCount(); i++) {
		        LyObject fieldInfo = objectList.getObject(i);
		        String fieldInfoName = fieldInfo.getDisplayId();
		        if (fieldInfoName.toLowerCase().startsWith(text.toLowerCase())) {
		          vect.add(fieldInfoName);
		        }
		      }
	      }
	      // Without a dotted parent, each class in the workspace whose name matches the prefix is
	      // also proposed, next to the fields.
	      if(noParent){
	    	  objectList = new LyClassWorkSpace(session, classInfoClassInfo, null, true);
	    	  if(objectList.getObjects() != null && objectList.getSize() > 0){
	    		  for (int i = 0; i<objectList.getSize(); i++) {
	    		        LyObject clsinfo = objectList.getObject(i);
	    		        String className = clsinfo.getDisplayId();
	    		        if (className.toLowerCase().startsWith(text.toLowerCase())) {
	    		          vect.add(className);
	    		        }
	    		    }
	    	  }
	      }
      }
    // Sorted ignoring case; a name found as both a field and a class appears twice.
    Collections.sort(vect, new Comparator<String>(){
        public int compare(String o1, String o2){
        	return o1.toLowerCase().compareTo(o2.toLowerCase());
        }
      });
    
    return vect;
  }
}
