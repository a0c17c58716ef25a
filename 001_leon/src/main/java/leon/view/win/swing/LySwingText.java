package leon.view.win.swing;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyCharType;
import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyText;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalText;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.win.swing.component.LyJAutoCompletionViewer;
import leon.view.win.swing.component.LyJFormattedInput;
import leon.view.win.swing.component.LyJTextArea;
import leon.view.win.swing.component.LyJTextField;
import leon.view.win.swing.text.LyJTextAreaDocument;
import leon.view.win.swing.text.LyJTextFieldDocument;

public class LySwingText	extends LySwingFieldItem
			implements 	LySwingComponent, FocusListener, KeyListener, 
					DocumentListener, LyActionListener,
					LySetLabelInterface, LySetEnabledInterface,
					LySetEditableInterface, LyGraphicalText
{
	public static final String __VERSION = "$Id: LySwingText.java 34980 2012-03-22 18:14:40Z jdoe $";
	
	/** if change key mapping is true, the behaviour of the TAB key (CTRL-TAB)
	 * is changed  */
	public static String CHANGE_KEY_MAPPING = "false";
	
	protected JComponent _textComp;
	protected JComponent _scrollPane;
	protected boolean _hasGainedFocus;
	protected boolean _lockSetLabel;
	protected LyJAutoCompletionViewer _autoCompletionViewer;
	protected LyText _text;


	public LySwingText(LyText text)
	{
		super(text);
		_text = text;
		_autoCompletionViewer = null;
		initialize();
		setContent();
	}
	
	/** 
	 * Creates the Swing component for the text.
	 */
	public void initialize()
	{
		String label = _text.getLabel();
		
		_hasGainedFocus = false;
		_lockSetLabel = false;

		if(label == null)
		{
			label = "";
		}
		
		LyEnvironment env = getEnvironment();

		if (_text.getNRows()>1)
		{
			//text area
			int widthAdd = 0, heightAdd = 3, widthScrollbar = 31 ;
			int nCols = _text.getNCols()>=0?_text.getNCols():0;
			int nRows = _text.getNRows();
			if( !_text.isWrap() )
			{
				_textComp
						= new LyJTextArea(new LyJTextAreaDocument(_text
								.getNChars()), label, nRows, nCols, env)
						{
							private static final long serialVersionUID = 3189160543315873473L;

							protected int getColumnWidth()
							{
								return 8;
							}
						};
				widthScrollbar = 30;
				widthAdd = 3;
				heightAdd = 18;
			}
			else
			{
				_textComp
						= new LyJTextArea(new LyJTextAreaDocument(_text
								.getNChars()), label, nRows, nCols, env)
						{
							private static final long serialVersionUID = 731942073228406814L;

							protected int getColumnWidth()
							{
								return 8;
							}
						};
				(( JTextArea ) _textComp).setLineWrap( true );
				(( JTextArea ) _textComp).setWrapStyleWord( true );
			}
			//get font
			Font f = getFont("LY_DEFAULT_FONT"); 
			FontMetrics metrics = _textComp.getFontMetrics(f);

			_scrollPane = new _LyJScrollPane(_textComp, 
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, widthScrollbar );

			((JScrollPane)_scrollPane).setMinimumSize(new Dimension(nCols*8 + widthAdd,
					nRows*metrics.getHeight() + heightAdd));
			((LyJTextArea)_textComp).setMinimumSize(new Dimension(nCols*8 + widthAdd,
					nRows*metrics.getHeight() + heightAdd));
		}
		else if (_text.getFormat() != null && _text.getFormat().length()>0)
		{
			Image up   = getImage("LY_ARROW_UP");
			Image down = getImage("LY_ARROW_DOWN");
			_textComp = new LyJFormattedInput(label,_text.getFormat(),up,down, env, _text.isShowArrows());
		}
		else 
		{
			int nCols = LyText.DEFAULT_NCOLS;
			if (label.length()>nCols)
			{
				//size of label.
				nCols = label.length();
			}
			if(_text.getNCols()>0)
			{
				nCols = _text.getNCols();
			}

			if (_text.isSecret())
			{
			
				_textComp = new JPasswordField(new LyJTextFieldDocument(_text.getNChars()),label,nCols) {
						private static final long serialVersionUID = -2474071998904678668L;

						public int getColumnWidth()
						{
							return 8;
						}
				};
				
				Insets insets = ((JPasswordField)_textComp).getMargin();
				
				insets = new Insets(insets.top, insets.left+1, insets.bottom, insets.right+1);
				( ( JPasswordField ) _textComp ).setMargin(insets);
				( ( JPasswordField ) _textComp ).setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("TextField.darkShadow"))
					, BorderFactory.createEmptyBorder(1,+2,1, +2)));
				
				((JPasswordField) _textComp).setEchoChar('*');
			}
			else
			{
				_textComp = new LyJTextField(new LyJTextFieldDocument(_text.getNChars()),label,nCols, env) {
						private static final long serialVersionUID = -1930187279601817420L;

						public int getColumnWidth()
						{
							return 8;
						}
					};	
			}
		}
		// for users with problems with the TAB and CTRL-TAB key
		if (_textComp != null)
		{
			if ("true".equals(CHANGE_KEY_MAPPING))
			{
				changeKeyMapping();
			}
			else if ("ALTERNATE".equals(CHANGE_KEY_MAPPING))
			{
				alternateKeyMapping();
			}
		}
				
		//get font
		if (_textComp!=null)
		{
			Font f = getFont("LY_DEFAULT_FONT"); 
			_textComp.setFont(f);
			if (_textComp instanceof JTextComponent)
			{
				JTextComponent textComponent = ((JTextComponent)_textComp);
				String text = textComponent.getText();
				if (text!=null)
				{
					textComponent.setCaretPosition(text.length());
				}

			}
		}
		
		if (_textComp instanceof JTextComponent && _text.getAutoCompletionValues()!=null && _text.getAutoCompletionValues().length()>0)
		{
			// optional "max|" prefix, then the values separated by \u0002
			String autoCompletionString = _text.getAutoCompletionValues();
			int autoCompletionMax = -1;
			int pos = autoCompletionString.indexOf('|');
			if (pos>0)
			{
				String autoCompletionValue = autoCompletionString.substring( 0, pos );
				autoCompletionMax = LyTools.intFromString(autoCompletionValue);
				autoCompletionString = autoCompletionString.substring(pos+1);
			}
			
			String values[] = LyString.stringToList( autoCompletionString, '\u0002' );
			_autoCompletionViewer = new LyJAutoCompletionViewer(( JTextComponent ) _textComp,
					null,
					values,
					values,
					values,
					false,
					autoCompletionMax,
					getEnvironment() );
		}

	}


	public void setContent()
	{
		if (_textComp instanceof LyEventTransmitter)
		{
			LyActionTransmitter actionTransmitter = ((LyEventTransmitter)_textComp).getActionTransmitter();
			if (actionTransmitter!=null)
			{ 	//connect to itself for modifying
				actionTransmitter.addActionListener(this);
			}
		}
		else if (_textComp instanceof JTextComponent)
		{
			// add always a focus listener:
			((JTextComponent)_textComp).addFocusListener(this);
			((JTextComponent)_textComp).addKeyListener(this);
			// add a document listener only when asked to:
			if( _text.isNotifyValueChanged() )
				((JTextComponent)_textComp).getDocument().addDocumentListener(this);
			initPatterns();
		}

		if (_textComp!=null)
		{
			LySwingFormKeyHandler keyHandler = 
				new LySwingFormKeyHandler( getActionTransmitter() );
			keyHandler.setNotifyValidate( false );	//do not use own validation.

			if (_textComp instanceof JTextArea)
			{
				//keyhandler will notify the ctrl-tab and not the tab key.
				if (!"ALTERNATE".equals(CHANGE_KEY_MAPPING))
				{
					keyHandler.setNotifyTab( false );
				}
				else
				{
					//keyhandler will not notify ctrl-tab.
					keyHandler.setIgnoreCtrlTab( true );
				}

				//empty key strokes inside a row.
				LyComponent parent = _text.getParent();
				while (parent!=null && !(parent instanceof LyRow))
				{
					parent = parent.getParent();
				}
				if (parent instanceof LyRow)
				{
					Set< AWTKeyStroke > newForwardKeys = new HashSet< AWTKeyStroke >( 1 );
					_textComp.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
										Collections.unmodifiableSet( newForwardKeys ) );
					Set< AWTKeyStroke > newBackwardKeys = new HashSet< AWTKeyStroke >( 1 );
					_textComp.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
									Collections.unmodifiableSet( newBackwardKeys ) );
				}
			}
			_textComp.addKeyListener( keyHandler );
		}
	}

	protected void initPatterns()
	{
		if( _textComp instanceof JTextComponent )
		{
			JTextComponent jTextComp = ( JTextComponent )_textComp;
			LyJTextAreaDocument document =
				( LyJTextAreaDocument )jTextComp.getDocument();
			int n = _text.getCharTypeCount();

			if( n > 0 )
			{
				LyEnvironment environment = _text.getEnvironment();
				Collection< String > patterns = new ArrayList< String >( n );
				for( int i = 0; i < n; i++ )
				{
					LyCharType charType = _text.getCharType( i );
					String value = charType.getValue();
					value = environment.getString( value );
					patterns.add( value );
				}
				document.setPatterns( patterns );
				document.setEnvironment( environment );
			}
		}
	}

	private void alternateKeyMapping()
	{
		if (!(_textComp instanceof LyJTextArea))
		{
			return;
		}
		InputMap map = _textComp.getInputMap();
		ActionMap actionMap = _textComp.getActionMap();
		
		//no forward traversal keys
		Set< AWTKeyStroke > newForwardKeys = new HashSet< AWTKeyStroke >( 1 );
		_textComp.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
								Collections.unmodifiableSet( newForwardKeys ) );

		KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK );
		map.remove( stroke );
		InputMap parent = map.getParent();
		while( parent != null )
		{
			parent.remove( stroke );
			parent = parent.getParent();
		}
		map.put( stroke, "insert-tab" );
		
		stroke = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 );
		parent = map.getParent();
		while( parent != null )
		{
			parent.remove( stroke );
			parent = parent.getParent();
		}

		Action action = new AbstractAction( "navigation-out-forward" )
		{
			private static final long serialVersionUID = -6465023027672382784L;

			public void actionPerformed( ActionEvent e )
			{
				FocusManager.getCurrentManager().focusNextComponent(_textComp );
			}
		};

		LyComponent compParent = _text.getParent();
		while( compParent != null && !(compParent instanceof LyRow))
		{
			compParent = compParent.getParent();
		}
		if( compParent instanceof LyRow )
		{
			map.remove( stroke );
		}
		else
		{
			actionMap.put( "navigation-out-forward", action );
			map.put( stroke, "navigation-out-forward" );
		}
	}
	
	private void changeKeyMapping()
	{
		if (!(_textComp instanceof LyJTextArea))
		{
			return;
		}
		InputMap map = _textComp.getInputMap();
		ActionMap actionMap = _textComp.getActionMap();
		
		// remove the TAB stroke from the parent input maps.
		KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 );
		InputMap parent = map.getParent();
		while( parent != null )
		{
			parent.remove( stroke );
			parent = parent.getParent();
		}

		Action action = new AbstractAction( "navigation-out-forward" )
		{
			private static final long serialVersionUID = -6465023027672382784L;

			public void actionPerformed( ActionEvent e )
			{
				FocusManager.getCurrentManager().focusNextComponent(_textComp );
			}
		};
		actionMap.put( "navigation-out-forward", action );
		map.put( stroke, "navigation-out-forward" );

		stroke = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK );
		parent = map.getParent();
		while( parent != null )
		{
			parent.remove( stroke );
			parent = parent.getParent();
		}
		map.put( stroke, "insert-tab" );

	}


	/**
	 * @see leon.view.event.LyActionListener#actionPerformed(leon.view.event.LyActionEvent)
	 */
	public void actionPerformed(LyActionEvent actionEvent)
	{
		if (actionEvent.getType()==2 ) // changes the description.
		{
			String value = actionEvent.getValue();
			//txt
			_text.setLabel(value);

			//inform
			if (_actionTransmitter!=null)
			{
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}
		if (actionEvent.getType()==14 )
		{
			if (_actionTransmitter!=null)
			{
				_actionTransmitter.processActionEvent(actionEvent);
			}
		}
	}
	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e)
	{
		
	}

	public void keyPressed(KeyEvent e)
	{
	if (!(_textComp instanceof LyJTextArea) && e.getKeyCode() ==  KeyEvent.VK_ENTER 
		 && !e.isShiftDown())
	{
		focusLost(null);
	}

	}

	public void keyReleased(KeyEvent e)
	{
		LyComponent parent = _text.getParent();
		boolean isInTable = false;
		while (parent!=null)
		{
			if (parent instanceof LyRow)
			{
				isInTable = true;
				break;
			}
			parent = parent.getParent();
		}
		if (isInTable && e.getKeyCode()==KeyEvent.VK_TAB)
		{
			focusLost(null);
		}
		if (isInTable && e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			focusLost(null);
		}
	}

	// DocumentListener
	public void changedUpdate(DocumentEvent e)
	{}
	
	public void insertUpdate(DocumentEvent e)
	{
		_hasGainedFocus = true;
		_lockSetLabel = true;
		focusLost(null);
		_lockSetLabel = false;
	}	

	public void removeUpdate(DocumentEvent e)
	{
		_hasGainedFocus = true;
		_lockSetLabel = true;
		focusLost(null);
		_lockSetLabel = false;
	}	
		
	protected void updateText( String value, FocusEvent e )
	{
		String label = _text.getLabel();
		//if empty string -> null
		if( value.length() == 0 )
		{
			value = null;
		}
		if( label == value )
		{
			return;
		}
		else if( label != null && value != null &&
				label.equals( value ) )
		{
			return;
		}

		_text.setLabel( value );
		if( _autoCompletionViewer == null || e == null ||
				!_autoCompletionViewer.componentIsMine( e.getOppositeComponent()))
		{
		// inform
			if( _actionTransmitter != null )
			{
				_actionTransmitter.processActionEvent(
						new LyActionEvent( this, null, value, 2 ));
			}
		}
	}

	public LyJAutoCompletionViewer getAutoCompletionViewer()
	{
		return _autoCompletionViewer;
	}

	/**
	* Take the changes and make them
	* known.
	*/
	public void focusGained(FocusEvent e)
	{
		_hasGainedFocus = true;
		//swing text
		if (_textComp instanceof JTextComponent)
		{
			String text = ((JTextComponent)_textComp).getText();
			updateText( text, e );
		}
	}
		
	/**
	* Take the changes and make them
	* known.
	*/
	public void focusLost(FocusEvent e)
	{
		if( !_hasGainedFocus )
		{
			return;
		}
		_hasGainedFocus = false;

		int start;
		int end;
		String value = null;
		if( _textComp instanceof JTextComponent)
		{
			JTextComponent textComponent = ( JTextComponent)_textComp;
			value = textComponent.getText();
			start = textComponent.getSelectionStart();
			end = textComponent.getSelectionEnd();
			int caret = textComponent.getCaretPosition();
			updateText( value, e );
			String text = textComponent.getText();
			if( text != null )
			{
				caret = Math.min( caret, text.length());
			}
			else
			{
				caret = 0;
			}
			textComponent.setCaretPosition( caret );
			if( start != end )
			{
				textComponent.setSelectionStart( start );
				textComponent.setSelectionEnd( end );
			}
		}
	}

	/**
	 * set the label
	 * 
	 * @param labelNew
	 */
	public void setLabel( String labelNew )
	{
		if( _lockSetLabel )
		{
			return;
		}
		if( _textComp instanceof JTextComponent)
		{
			( ( JTextComponent)_textComp ).setText( labelNew );
			if( labelNew != null )
			{
				( ( JTextComponent)_textComp ).setCaretPosition( labelNew.length());
			}
			else
			{
				( ( JTextComponent)_textComp ).setCaretPosition( 0 );
			}
		}
		else if( _textComp instanceof LyJFormattedInput )
		{
			((LyJFormattedInput)_textComp).setValue( labelNew, false );
		}
	}

	/**
	 * allow the editing
	 */
	public void setEditable(boolean editable)
	{
		if (_textComp!=null)
		{
			if (_textComp instanceof JTextComponent)
			{
				((JTextComponent)_textComp).setEditable(editable);
			}
			else if (_textComp instanceof LySetEditableInterface)
			{
				((LySetEditableInterface)_textComp).setEditable(editable);
			}
			else
			{
				setEnabled(_textComp.isEnabled() && editable);
			}
			
			Color bgColor;
			if (editable && _textComp.isEnabled())
			{
				bgColor = getColor("LY_ENABLED_BACKGROUND");
			}
			else
			{
				bgColor = getColor("LY_DISABLED_BACKGROUND");
			}
			_textComp.setBackground(bgColor);
		}
	}

	public boolean isEditable()
	{
		boolean editable = false;
		if (_textComp instanceof JTextComponent)
		{
			editable = ((JTextComponent)_textComp).isEditable();
		}
		else if (_textComp instanceof LyJFormattedInput)
		{
			editable = ( ( LyJFormattedInput )_textComp ).isEditable();
		}
		return editable;
	}

	/**
	* setEnabled
	*/
	public void setEnabled(boolean status)
	{
		if (_textComp!=null)
		{
			_textComp.setEnabled(status);
		
			Color bgColor;
			if (status && isEditable())
			{
				bgColor = getColor("LY_ENABLED_BACKGROUND");
			}
			else
			{
				bgColor = getColor("LY_DISABLED_BACKGROUND");
			}
			_textComp.setBackground(bgColor);
		}
	}

	/**
	* getComponent
	*/
	public Component getComponent()
	{
		if (_textComp instanceof JTextArea)
		{
			return _scrollPane;
		}
		else
		{
			return _textComp;
		}
	}

	/**
	 * Scroll pane surrounding the text area.
	 */
	public class _LyJScrollPane
		extends JScrollPane
	{
		private static final long serialVersionUID = -4677927208477321398L;
		
		protected Component _comp;

		public _LyJScrollPane(Component view, int vsbPolicy,
				int hsbPolicy)
		{
			super(view, vsbPolicy, hsbPolicy);
			_comp = view;
		}
		/**
		* request focus
		*/
		public void requestFocus()
		{
			_comp.requestFocus();
		}
		
		/**
		 * return dimension
		 */
		public Dimension getMinimumSize()
		{
			Dimension compMin, superMin;
			int w, h;
			if (_comp==null)
			{ // in between
				return super.getMinimumSize();
			}
			compMin = _comp.getMinimumSize();
			superMin = super.getMinimumSize();
			w = Math.max(compMin.width+1,superMin.width);
			h = Math.max(compMin.height+1,superMin.height);
			return new Dimension(w,h);
		}
		
		/**
		 * set background color
		 */
		public void setBackground(Color bg)
		{
			if (_comp!=null)
			{
				_comp.setBackground(bg);
			}
			super.setBackground(bg);
		}


		/**
		 * get text component
		 * @return text component
		 */
		public Component getTextComponent()
		{
			return _comp;
		}
	}
}
