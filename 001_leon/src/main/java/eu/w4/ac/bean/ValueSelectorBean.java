package eu.w4.ac.bean;

import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtViewManager;

import java.awt.Color;
import java.awt.Component;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.beaninterface.LyLabelSetFieldBeanInterface;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalFieldItem;
import leon.view.setinterface.LyFreeInterface;
import leon.view.win.swing.LySwingComponent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * This class offers a graphic view for the LY edit field gadget
 * defining parameter values. 
 */
public 
	class ValueSelectorBean
		implements 	LyGraphicalFieldItem, LySwtComponent, LySwingComponent,
					LyDemandListener, LyFreeInterface, LyLabelSetFieldBeanInterface,
					LyEventTransmitter {


	/**
	 * The textual fields prefix.
	 */
	protected static String FORM_FIELD_TEXT = "param_value_text";


	/**
	 * The form ID.
	 */
	protected static String FORM_ID = "form_param_value";


	/**
	 * This bean ID.
	 */
	protected String _id;
	

	/**
	 * Is it init ?
	 */
	protected boolean _initialized;


	/**
	 * The internal action listener.
	 */
	protected LyActionTransmitter _actionTransmitter;


	/**
	 * The main panel.
	 */
	protected LyArea _area;


	/**
	 * The corresponding LY item.
	 */
	protected LyText _text;

	/**
	 * The text field displaying the semantic text.
	 */
	protected LyFieldItem _textField;
	

	/**
	 * The toolbar button.
	 */
	protected LyTool _button;


	/**
	 * The parent SWT component.
	 */
	protected Composite _parent;


	/**
	 * The SWT widget.
	 */
	protected Widget _widget;


	/**
	 * The Swing component.
	 */
	Component _component;


	/**
	 * The internal ID counter.
	 */
	public static long _nextId = 0;


	//-------------------------------
	// INTERNAL METHODS
	//-------------------------------

	/**
	 * The default constructor.
	 */
	public ValueSelectorBean() {

		// The id is the simple class name plus a shared counter, e.g. "ValueSelectorBean_0", then
		// "ValueSelectorBean_1". Subclasses get their own name.
		String name = getClass().getName();
		int index = name.lastIndexOf('.');
		if (index >= 0)
			name = name.substring(index + 1);
		_id = name + '_' + _nextId++;

	} // ()
	
	/**
	 * Get the method identifier.
	 */
	public final String getId() {
		return _id;
	} // getId()

	/**
	 * Constructor by field item.
	 */
	public ValueSelectorBean(LyFieldItem fieldItem, Composite parent) {

		// its id first: the controller of its area, whose text's changes it hears as demands
		this();
		// The parent is kept so getWidget can build the SWT view under it.
		_parent = parent;
		setViewComponent(fieldItem);

	} // ValueSelectorBean(..)


	/**
	 * Creates the within text item.
	 */
	protected LyFieldItem createTextItem() {
		return new LyText();
	} // createTextItem()

	
	/**
	 * Provides the corresponding button item, if possible.
	 */
	protected LyTool getButtonItem() {
		// The button id is the action demand id, which is null in this class. demandPerformed
		// matches demands against the button id.
		LyTool button = new LyTool(getActionDemandId(), "...");
		button.setImage("addMark.gif");
		return button;
	} // getButtonItem()


	/**
	 * The corresponding action demand ID.
	 */
	protected String getActionDemandId() {
		return null;
	} // getActionDemandId()

	
	//-------------------------------
	// GRAPHICAL API
	//-------------------------------

	/**
	 * Sets the LY item to be treated as a bean.
	 */
	public void setViewComponent(LyFieldItem item) {
		// Passing the same item again skips the rebuild and a second demand-listener registration.
		if (_text == item)
			return;
		
		// A previous item's area and listener are released before rebuilding.
		if (_text != null) {
			LyViewManager oldVm = (LyViewManager)_text.getEnvironment().getViewManager();
			oldVm.removeDemandListener(this);
			if (_area != null && ! _area.isFreed())
				_area.free();
			_widget = null;
			_component = null;
		} // if
		
		_text = (LyText)item;
		LyToolBar toolbar = new LyToolBar();
		_button = getButtonItem();
		toolbar.addTool(_button);
		toolbar.setController(getId());

		// area
		LyConstraint constraint = new LyConstraint();
		constraint.setColSpan(1);
		constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);
		constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
		constraint.setColWeight(2000.0);

		LyFormField field1 = new LyFormField(FORM_FIELD_TEXT);
		_textField = createTextItem(); 
		// The inner text item starts with the label of the LyText.
		_textField.setLabel(_text.getLabel()); 
		field1.setFieldItem(_textField);
		field1.setToolBar(toolbar);
		field1.setConstraint(constraint);

		LyForm _form = new LyForm(FORM_ID);
		_form.setBorder(false);
		_form.addFormField(field1);
		_form.setConstraint(constraint);
		
		_area = new LyArea();
		_area.addPanel(_form);
		_area.setController(getId());
		_area.setConstraint(constraint);
		LyEnvironment env = _text.getEnvironment();
		LyViewManager vm = (LyViewManager)env.getViewManager();
		// Registered here and removed in free(), so every built bean must be freed.
		vm.addDemandListener(this);
		_area.setEnvironment(env);

	} // setViewComponent(..)


	/**
     * Sets the area label.
     */
	public void setLabel(String label) {
		if (_textField != null)
			_textField.setLabel(label);
	}
	
	
	/**
     * Gets the area value.
     */
	public String getLabel() {
		// Reads the inner item's value, not its label. Returns null before setViewComponent.
		return _textField != null ? _textField.getValue() : null;
	}
	
	
	//-------------------------------
	// INTERACTIONS
	//-------------------------------

	/**
	 * Processes the events sent by the system's officer.
	 */
	public void demandPerformed(LyDemand demand) {

		// our demand
		String buttonId = _button.getId();
		if (buttonId == null || !buttonId.equals(demand.getSource()))
			return;

		// any service
		String controllerId = _text.getRootController();
		// Without a root controller there is nobody to forward to.
		if (controllerId == null)
			return;

		// treats the event
		LyActionDemand actionDemand = new LyActionDemand(1,
														getActionDemandId());
		LyFormField field = (LyFormField)_text.getParent();
		LyEnvironment env = _text.getEnvironment();
		LyViewManager vm = (LyViewManager)env.getViewManager();
		// The demand carries the id of the form field holding _text, which must be an LyFormField.
		actionDemand.setValue(field.getId());
		vm.processDemand(controllerId, actionDemand);
		
	} // demandPerformed(..)
	
	
	//-------------------------------
	// GRAPHICAL API
	//-------------------------------

	/**
	 * Returns the SWT component tree.
	 */
	public Widget getWidget() {
		
		// The widget is cached. An existing SWT view of the area is reused, otherwise one is built
		// under _parent.
		if (_widget != null)
			return _widget;
		if (_area == null)
			return null;
		
		// internal view
		LySwtArea swtArea = (LySwtArea)_area.getInternalView(false);
		if (swtArea == null) {
			LySwtViewManager vm = (LySwtViewManager)_text.getEnvironment().getViewManager();
			swtArea = (LySwtArea)vm.buildInternalView(_area, _parent);
		}
		_widget = swtArea.getWidget();

		return _widget;
		
	} // getWidget()

	
	/**
	 * Returns the corresponding graphical LY item.
	 */
	public final LyComponent getViewComponent() {
		return _text;
	} // getViewComponent()
	
	
	/**
	 * Returns a Swing component
	 */
	public Component getComponent() {

		// The Swing component is cached after the first call. Returns null until setViewComponent
		// has built the area.
		if (_component != null)
			return _component;
		if (_area == null)
			return null;

		// internal view
		LySwingComponent winComponent = (LySwingComponent)_area.getInternalView(true);
		_component = winComponent.getComponent();
		
		return _component;

	} // getComponent()


	//-------------------------------
	// ACTION API
	//-------------------------------

	/**
	 * Returns the action transmitter.
	 */
	public LyActionTransmitter getActionTransmitter() {

		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		} // if

		return _actionTransmitter;
		
	} // getActionTransmitter()

	
	/**
	 * Returns a selection transmitter.
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		return null;
	} // getSelectionTransmitter()
	
	
	//-------------------------------
	// UTILITY METHODS
	//-------------------------------

	/**
	 * Set the is initialized to true.
	 */
	protected void setInitialized() {
		_initialized = true;
	} // setInitialized()
	

	/**
	 * Test if it's initialized.
	 */
	public boolean isInitialized() {
		return _initialized;
	} // isInitialized()
	
	
	//-------------------------------
	// DESTRUCTOR
	//-------------------------------


	/**
	 * Free the area.
	 */
	public void free() {
		
		// Unregisters the listener and frees the area once. All references are dropped, so
		// getWidget and getComponent return null afterwards. _id is kept.
		if (_text != null) {
			LyEnvironment env = _text.getEnvironment();
			LyViewManager vm = (LyViewManager)env.getViewManager();
			vm.removeDemandListener(this);
		} // if
		if (_area != null && ! _area.isFreed())
			_area.free();
		_area = null;
		_component = null;
		_parent = null;
		_text = null;
		_widget = null;
		_button = null;
		_textField = null;
		_initialized = false;
		
	} // free()
	
	
	//-------------------------------
	// UTILITY METHODS
	//-------------------------------

	/**
	 * Returns a SWING color.
	 */
	protected final Color getSwingColor(String key) {
		// The environment must store an AWT Color under key, or the cast fails.
		return (Color)_text.getEnvironment().getColor(key);
	} // getSwingColor(..)


	/**
	 * Returns a SWT color.
	 */
	protected final org.eclipse.swt.graphics.Color getSwtColor(String key) {
		// The environment must store an SWT Color under key, or the cast fails.
		return (org.eclipse.swt.graphics.Color)_text.getEnvironment().getColor(key);
	} // getSwtColor(..)


} // ValueSelectorBean
