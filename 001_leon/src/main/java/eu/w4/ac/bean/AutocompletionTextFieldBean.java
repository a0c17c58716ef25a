package eu.w4.ac.bean;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.LySwtFormKeyHandler;
import eu.w4.ae.view.swt.widgets.LySelector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import leon.view.LyFieldItem;
import leon.view.LyText;
import leon.view.event.LyActionEvent;
import leon.view.win.swing.LySwingFormKeyHandler;
import leon.view.win.swing.component.LyJButton;
import leon.view.win.swing.component.LyJListComponent;
import leon.view.win.swing.component.LyJSelector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class AutocompletionTextFieldBean extends ValueSelectorBean {

	public static final String AUTOCOMPLETIONTEXTFIELDBEAN_TEXTFIELD = "autocompletionTextField_textfield";

	public static final String AUTOCOMPLETIONTEXTFIELDBEAN_BUTTON = "autocompletionTextField_button";
	
	// Prefix of a label coming from the string key input behavior
	public static final String STRING_KEY_INPUT_BEHAVIOR = "__stringkeyinputbehavior__";
	
	protected LySelector _swtSelector;

	protected StudioAutoCompletionViewerBean _autoCompViewer;
	
	protected LyJSelector _swingSelector;

	protected StudioJAutoCompletionViewerBean _autoCompJViewer;
	
	protected String _parentRootController;

	private Object _swtListWithMouseListener;

	private Object _swingListWithMouseListener;

	public AutocompletionTextFieldBean() {
	}

	protected void initializeSwing() {
		_swingSelector = new LyJSelector(null, _text.getEnvironment(), true);
		LyJButton button = _swingSelector.addButton(
				(Image) _text.getEnvironment().getImage("LY_ARROW_DOWN_BIG"), "");
		_swingSelector.setAutorizeEnabledButtons(false);
		_swingSelector.setFont((Font) _text.getEnvironment().getFont("LY_DEFAULT_FONT"));
		_swingSelector.setNCols(_text.getNCols());
		_swingSelector.setValue(_text.getLabel());
		
		_autoCompJViewer = new StudioJAutoCompletionViewerBean(
				_swingSelector.getTextField(), button, new String[0],
				new String[0],new String[0], false, 10, _text.getEnvironment());
		_autoCompJViewer.setShowOnKeyType(false);
		
		_swingSelector.setVisible(true);
		_swingSelector.setEditable(true);
		_swingSelector.setEnabled(true);
		button.setVisible(true);
		button.setEnabled(false);
		Color bgColor = getSwingColor("LY_ENABLED_BACKGROUND");
		_swingSelector.setBackColor(bgColor);

		LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
		_swingSelector.addKeyListener(keyHandler);
		
		setInitialized();
	}

	public AutocompletionTextFieldBean(LyFieldItem fieldItem, Composite parent) {
		this._parent = parent;
		setViewComponent(fieldItem);		
	}

	protected void initializeSwt() {
		_swtSelector = new LySelector(this._parent, "", false, true);
		Button button = _swtSelector.addButton(
				(org.eclipse.swt.graphics.Image) this._text.getEnvironment().getImage("LY_ARROW_DOWN_BIG"), "");
		_swtSelector.setAutorizeEnabledButtons(false);
		_swtSelector.setFont((org.eclipse.swt.graphics.Font) this._text.getEnvironment().getFont("LY_DEFAULT_FONT"));
		_swtSelector.setNCols(this._text.getNCols());
		_swtSelector.setValue(this._text.getLabel());
		
		_autoCompViewer = new StudioAutoCompletionViewerBean(
				_swtSelector.getTextComponent(), button, new String[0],
				new String[0], false, 10, this._text.getEnvironment());
		_autoCompViewer.setShowOnKeyType(false);
		
		_swtSelector.setVisible(true);
		_swtSelector.setEditable(true);
		_swtSelector.setEnabled(true);
		button.setVisible(true);
		button.setEnabled(false);
		org.eclipse.swt.graphics.Color bgColor = getSwtColor("LY_ENABLED_BACKGROUND");
		_swtSelector.setBackground(bgColor);

		LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
		_swtSelector.addTextKeyListener(keyHandler);
		_swtSelector.addTextTraverseListener(keyHandler);
		setInitialized();
	}

	/**
	 * Returns the visual RCP component for this bean. The component is initialized in a lazy way.
	 */
	@Override
	public Widget getWidget() {

		if (_swtSelector == null) {
			if (!isInitialized()) {
				initializeSwt();
			}			
			_swtSelector.addTextKeyListener(new KeyListener() {
				
				public void keyPressed(KeyEvent arg0) {
					// If the window is not visible and Down key was pressed
					// we display the auto completion window.
					if (!_autoCompViewer.isShellVisible()
							&& arg0.keyCode == SWT.ARROW_DOWN) {
						
						_autoCompViewer.setShowOnKeyType(true);
						
					} else if (arg0.keyCode != SWT.ARROW_DOWN
							&& arg0.keyCode != SWT.ARROW_UP) {
						
						_autoCompViewer.hideShell();
					}
				}
				
				public void keyReleased(KeyEvent arg0) {
					if(arg0.keyCode == SWT.TAB) {
						return;
					}
					String strLang = "";
					// The value sent has the pattern: applicationLanguage|newValue \u0002 oldValue [\u0002 selectedKey]
					Object lang = SessionBehavior.getCurrentApplication()
							.getLogicalObject().getValue("application_langue");
					if (lang != null){
						strLang += lang.toString() + '|';
					}
					String newValue = _swtSelector.getTextComponent().getText();
					String oldValue = '\u0002' + _text.getValue();
					String displayedValue = _autoCompViewer.getDisplayedValue(_autoCompViewer.getSelectedValue());
					String selectedValue = "";
					String selectedKey = "";
					if (displayedValue != null){
						selectedValue = displayedValue.substring(0, displayedValue.lastIndexOf('(') - 1);
						selectedKey = displayedValue.substring(displayedValue.lastIndexOf('(') + 1, displayedValue.length() - 1);
					}
					_text.setLabel(newValue);

					if(selectedValue.equals(newValue)){
						// pas de saisie ou la saisie est celle de la liste selectionnée
						// OK
						valueChanged(strLang + newValue + 
								oldValue + '\u0002' + selectedKey);
					} else {
						// la valeur saisie est différente de la liste, il 
						// faut retirer la clé et envoyer uniquement newValue + oldValue
						valueChanged(strLang + newValue + oldValue);
					}

					String strAutoCompVals = _text.getAutoCompletionValues();
					if(strAutoCompVals == null || strAutoCompVals.equals("")) {
						_autoCompViewer.setValues(0, new String[0], new String[0]);
						_swtSelector.setAutorizeEnabledButtons(false);
					} else {
						strAutoCompVals = strAutoCompVals
								.substring(strAutoCompVals.indexOf('|') + 1);
						String[] autoCompDispVals = strAutoCompVals.split(
								String.valueOf('\u0002'));
						String[] autoCompVals = getAutocompInternalValues(autoCompDispVals);
						_autoCompViewer.setValues(autoCompVals.length, 
								autoCompVals, autoCompDispVals);
						
						_swtSelector.setAutorizeEnabledButtons(true);
						
						// Adding MouseListener on list widget
						if (_swtListWithMouseListener != _autoCompViewer.getListField()) {
						_swtListWithMouseListener = _autoCompViewer.getListField();
						_autoCompViewer.getListField().addMouseListener(new MouseListener(){

							@Override
							public void mouseDoubleClick(MouseEvent e) {
								System.out.println();
							}

							@Override
							public void mouseDown(MouseEvent e) {
								System.out.println();
							}

							@Override
							public void mouseUp(MouseEvent e) {
								String oldValue = _text.getValue();

								String selected = _autoCompViewer.getDisplayedValue();

								String newValue = selected.substring(0, selected.lastIndexOf('(') - 1);

								String key = selected.substring(selected.lastIndexOf('(') + 1, selected.length() - 1);

								if(key == null) {
									key = "";
								}
								
								String lang = "";
								Object langObj = SessionBehavior.getCurrentApplication()
										.getLogicalObject().getValue("application_langue");
								if (langObj != null){
									lang = langObj.toString() + '|';
								}

								_actionTransmitter.processActionEvent(new LyActionEvent(AutocompletionTextFieldBean.this, null,  
										lang + newValue + '\u0002' + oldValue 
										+ '\u0002' + key,
										20));
							}

						});
						}
					}
					_autoCompViewer.setShowOnKeyType(false);
				}
			});
		}
		return _swtSelector;
	}

	/**
	 * Returns the visual SWING component for this bean. The component is initialized in a lazy way.
	 */
	@Override
	public Component getComponent() {
		if (_swingSelector == null) {
			if (!isInitialized()) {
				initializeSwing();
			}
			_swingSelector.addKeyListener(new java.awt.event.KeyListener() {
				public void keyTyped(java.awt.event.KeyEvent e) {}
				
				public void keyReleased(java.awt.event.KeyEvent e) {
		
					// Ignore events until the bean is initialized.
					if(!_initialized)
						return;

					if(e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
						return;
					}

					String strLang = "";
					
					// The value sent has the pattern: applicationLanguage|newValue \u0002 oldValue [\u0002 selectedKey]
					Object lang = SessionBehavior.getCurrentApplication()
							.getLogicalObject().getValue("application_langue");
					if (lang != null){
						strLang += lang.toString() + '|';
					}
					String newValue = _swingSelector.getTextField().getText();
					String oldValue = '\u0002' + _text.getValue();
					String displayedValue = _autoCompJViewer.getDisplayedValue(_autoCompJViewer.getSelectedValue());
					String selectedValue = "";
					String selectedKey = "";
					if (displayedValue != null){
						selectedValue = displayedValue.substring(0, displayedValue.lastIndexOf('(') - 1);
						selectedKey = displayedValue.substring(displayedValue.lastIndexOf('(') + 1, displayedValue.length() - 1);
					}
					_text.setLabel(newValue);
					
					if(selectedValue.equals(newValue)){
						// pas de saisie ou la saisie est celle de la liste selectionnée
						// OK
						valueChanged(strLang + newValue + 
								oldValue + '\u0002' + selectedKey);
					} else {
						// la valeur saisie est différente de la liste, il 
						// faut retirer la clé et envoyer uniquement newValue + oldValue
						valueChanged(strLang + newValue + oldValue);
					}
					
					String strAutoCompVals = _text.getAutoCompletionValues();
					if(strAutoCompVals == null || strAutoCompVals.equals("")) {
						_autoCompJViewer.setValues(0, new String[0], new String[0], new String[0]);
						_swingSelector.setAutorizeEnabledButtons(false);
					} else {
						strAutoCompVals = strAutoCompVals
								.substring(strAutoCompVals.indexOf('|') + 1);
						String[] autoCompDispVals = strAutoCompVals.split(
								String.valueOf('\u0002'));
						String[] autoCompVals = getAutocompInternalValues(autoCompDispVals);
						_autoCompJViewer.setValues(autoCompVals.length, 
								autoCompVals, autoCompDispVals, autoCompDispVals);
						_swingSelector.setAutorizeEnabledButtons(true);
						
						// Adding MouseListener on list widget
						if (_swingListWithMouseListener != _autoCompJViewer.getListField()) {
						_swingListWithMouseListener = _autoCompJViewer.getListField();
						_autoCompJViewer.getListField().addMouseListener(new java.awt.event.MouseListener(){
							@Override
							public void mouseReleased(java.awt.event.MouseEvent e) {
								LyJListComponent list = (LyJListComponent)e.getSource();
								String oldValue = _text.getValue();

								String selected = list.getSelectedValue().toString();

								String newValue = selected.substring(0, selected.lastIndexOf('(') - 1);

								String key = selected.substring(selected.lastIndexOf('(') + 1, selected.length() - 1);

								if(key == null) {
									key = "";
								}

								String lang = "";
								Object langObj = SessionBehavior.getCurrentApplication()
										.getLogicalObject().getValue("application_langue");
								if (langObj != null){
									lang = langObj.toString() + '|';
								}
								
								valueChanged(lang + newValue + '\u0002' + oldValue 
										+ '\u0002' + key);
							}

							@Override
							public void mousePressed(java.awt.event.MouseEvent e) {}

							@Override
							public void mouseExited(java.awt.event.MouseEvent e) {}

							@Override
							public void mouseEntered(java.awt.event.MouseEvent e) {}

							@Override
							public void mouseClicked(java.awt.event.MouseEvent e) {}
							
						});
						}
					}
					_autoCompJViewer.setShowOnKeyType(false); 
				}

				public void keyPressed(java.awt.event.KeyEvent e) {
					// If the window is not visible and Down key was pressed
					// we display the auto completion window.
					
					if(!_autoCompJViewer.isWindowVisible() 
							&& e.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
						
						_autoCompJViewer.setShowOnKeyType(true);
						
					} else if (e.getKeyCode() != java.awt.event.KeyEvent.VK_DOWN
							&& e.getKeyCode() != java.awt.event.KeyEvent.VK_UP) {

						_autoCompJViewer.hideWindow();
					}
				}			
			});
		}
		return _swingSelector;
	}

	@Override
	public void setViewComponent(LyFieldItem fieldItem) {
		_text = (LyText) fieldItem;
		this._parentRootController = this._text.getParent().getRootController();
	}

	@Override
	public void setLabel(String label) {
		if(label != null && label.startsWith(AutocompletionTextFieldBean.STRING_KEY_INPUT_BEHAVIOR)){
			// Just keep the real label without the key constant
			label = label.substring(STRING_KEY_INPUT_BEHAVIOR.length());
			if (this._swingSelector != null) {
				this._swingSelector.setAutorizeEnabledButtons(false);
			}else if (this._swtSelector != null) {
				this._swtSelector.setAutorizeEnabledButtons(false);
			}
		}
		_text.setLabel(label);
		if (_swtSelector != null) {
			_swtSelector.setValue(label);
		} else if (_swingSelector != null) {
			_swingSelector.setValue(label);
		}

		if(this._parentRootController != null &&
				this._parentRootController.startsWith("set")) {
			LyActionEvent action = new LyActionEvent(this,
					null, label, 2);
			_actionTransmitter.processActionEvent(action);
		}
	}

	protected void valueChanged(String value) {
		if (_actionTransmitter != null) {
			LyActionEvent action = new LyActionEvent(this, null, value, StudioUtils.TYPE_TEXTFIELD_AUTOCOMPLETION_VALUE_CHANGED);
			_actionTransmitter.processActionEvent(action);
		}
	}
	
	protected String[] getAutocompInternalValues(String[] autoCompDispVals){
		String[] result = new String[autoCompDispVals.length];
		for(int i = 0; i < result.length; i++) {
			result[i] = autoCompDispVals[i].substring(0, autoCompDispVals[i].lastIndexOf('(') - 1);
		}
		return result;
	}
}
