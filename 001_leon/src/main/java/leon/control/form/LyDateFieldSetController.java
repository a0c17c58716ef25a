package leon.control.form;

import leon.app.LyApplication;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyUserInputController;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoFormatException;
import leon.info.LyInfoLabel;
import leon.misc.LyString;
import leon.view.LyDate;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.misc.LyEnvironment;

/**
 * <code>LyDateFieldSetController</code> is the class for controlling a set
 * of logical and graphic objects in order to
 * permit the user to set a logical object value of type
 * <code>LyDateFieldInfo</code>.
 * The field is represented as a field unit displayed with a format on
 * the relation.
 * @see     leon.info.LyDateFieldInfo
 */
public class LyDateFieldSetController extends LyFieldSetController {

    /** The following string describes the revision information in code versioning system. 
      */
  public static final String __VERSION = "$Id: LyDateFieldSetController.java 41425 2012-10-31 14:50:01Z devuser $";

     /**
	 *  Contains the date tool ID.
	 */
	public static final String DATE_TOOL = "Date_Tool";

	/**
	 *	Contains the current time zone.
	 */
	protected String _currentTimeZone = null;

  /**
   * Constructs a field date unit controller with given parent controller and given field information.
   * @param parent the parent controller
   * @param fieldInfo the field information
   */
  public LyDateFieldSetController(LySetController parent, LyFieldInfo fieldInfo) {
  	super(parent, fieldInfo);
  }

  /**
   * Handles a clic on a date tool.
   * @param	demand the action demand to handle
   */
  @Override
  public void actionDemand(LyActionDemand demand) {

	// get the demand type
	int type = demand.getType();

	// if a tool clic
	if (type == 1) {

		// get the tool Id
		String sourceId = demand.getSource().intern();

		// -- to assert : tool ID is of type "__dateTool::TOOL_ID" --
		String[] parameters = LyString.stringToList(sourceId, "::");

		// check sourceId
		if (parameters.length > 1 &&
			parameters[1].equals("Date_Tool")) {

			// choose a date
			chooseDate();

			// return
			return;
		}
	}

    // otherwise, default treatment
    super.actionDemand(demand);
  }

  /**
   * Enables or disables the date tool according to the editability.
   * @param   editable <code>true</code> if editable
   */
  @Override
  public void setEditable(boolean editable) {

  	// call super implementation
  	super.setEditable(editable);

  	// get the formfield
  	if (_formField != null) {

  		// get tool bar
  		LyToolBar toolbar = _formField.getToolBar();

  		// if it has a tool bar
  		if (toolbar != null) {

  			// get the date tool
  			LyTool tool = (LyTool)toolbar.getComponent("__dateTool::Date_Tool::" +
  													   _fieldInfo.getId());

  			// set its enabling
  			if (tool != null) {

  				// The tool id is "__dateTool::Date_Tool::" followed by the field id. actionDemand
  				// recognises the tool by the second "::" part.
  				tool.setEnabled(editable);
  			}
  		}
  	}
  }

  /**
   * Chooses a date through a date tool.
   */
  protected void chooseDate() {

  	// get date field info
  	LyDateFieldInfo dateField = (LyDateFieldInfo) _fieldInfo;

  	// get current application
  	LyApplication application = getApplication();

  	// get form controller
  	LyFormController formController = getFormController();

  	// get formcontroller class
  	LyClassInfo classInfo = formController.getClassInfo();

  	// get the action for setting user inputs
  	LyAction action = application.getActionWithId(LyAction.ID_DATE_TOOL, classInfo);

  	// built the setinput controller
  	LyUserInputController dateInput = new LyUserInputController(getSession(), this, action);

  	// get the current date
  	Object value = getValue();

    // built behaviour
    _LyDateToolBehavior behavior = new _LyDateToolBehavior();

    // set the controller behavior
    dateInput.setBehavior(behavior);

    // initialize setinput behavior
    behavior.init(dateInput);

    // set default label
    String label = null;

    // get info label
    LyInfoLabel infoLabel = getInfoLabel(dateField, LyInfoLabel.Type.NAME);

    // if the field defines a name
    if (infoLabel != null) {

    	// get current object
    	LyObject object = getObject();

    	// returns the label
    	label = infoLabel.getString(object);
    }

    // Falls back to the field name when there is no name label, or when the label gives null for
    // the current object.
    if (label == null) {

    	// get from field info
    	label = dateField.getName();
    }

    // ------------
    // titlebar within setting image
    // ------------

    // build titlebar default string
    String title = "LY_DATE_TOOL : " + label;

    // set the titlebar
    dateInput.setTitleBar(title);

    // set the image
    dateInput.setImage("LY_DATE_TOOL");

    // add date
    LyDate date = dateInput.addDate("__dateField", label, null, dateField.getFormat(), false);

    // set label
    date.setLabel(dateField.toString(value, true));

    // set type
    date.setType(LyDate.getType(dateField.getType().ordinal()));

    // show the input view
    dateInput.showView();
  }

  /**
   * A Time Zone has been changed.
   * Udpate the field item value in the new time zone.
   * @param	newTimeZone the new time zone
   * @param	oldTimeZone the old time zone
   */
  @Override
  public void unitChanged(String newTimeZone, String oldTimeZone) {

    // get the field info
    LyDateFieldInfo dateField = (LyDateFieldInfo) _fieldInfo;

    // check time zone
    if (! dateField.isWithTimeZone()) {

      // std implementation
      super.unitChanged(newTimeZone, oldTimeZone);

      // finish
      return;
    }

    // if the same return
    if (newTimeZone.equals(oldTimeZone)) return;

    // get field unit
    LyFieldUnit formFieldUnit = _formField.getFieldUnit();

    // get field item
    LyRelation relation = ((LyRelation)formFieldUnit.getFieldItem());

    // move the selection from the old time zone to the new one
    relation.selectLink(oldTimeZone, false);

    // Only the new time zone stays selected in the relation. An unchanged zone has already
    // returned above.
    relation.selectLink(newTimeZone, true);

    // get current old field info value
    LyFieldInfoValue oldFieldValue = (LyFieldInfoValue) getFieldValue(oldTimeZone);

    // get the field value from the value in fieldunit
    LyFieldInfoValue fieldValue = (LyFieldInfoValue) getFieldValue(newTimeZone);

    // if error, restore the selection of the old time zone
    if (fieldValue == null) {
      relation.selectLink(newTimeZone, false);
      relation.selectLink(oldTimeZone, true);
      return;
    }

    // set current value
    _currentValue = fieldValue;

    // set current time zone
    _currentTimeZone = newTimeZone;

    // update the display of the value
    Object v1 = ((oldFieldValue == null) ? null : oldFieldValue.getValue());

    // Both values are parsed from the same displayed string, once in the old zone and once in the
    // new one. On a parse failure the error is shown and the method returns before this point, so
    // fieldValue is non-null here.
    Object v2 = ((fieldValue == null) ? null : fieldValue.getValue());

    // update field item
    updateFieldItem(v2, v1, false);

    // update set status
    valueChanged();
  }

  /**
   * Updates the value from old value to new value
   * where a time zone has been changed.
   * @param   newValue the new value
   * @param   oldValue the old value
   */
  @Override
  protected void updateValue(Object newValue, Object oldValue) {

    // Only editable fields with a time zone render the label in _currentTimeZone. Consulted fields
    // and fields without a time zone take the standard path.
    LyDateFieldInfo dateField = (LyDateFieldInfo) _fieldInfo;

    if (!_setController.isConsult(_fieldInfo) &&
        dateField.isWithTimeZone()) {

      // get field item
      LyFieldItem fieldItem = getFieldItem();

      // get string value from its new value with the current time zone
      String label =
        dateField.toString(newValue, false, _currentTimeZone);

      // set the string value and its new object value into the field item
      if (fieldItem != null) {

        // With no field item there is nothing to display, and the value is not stored either.
        fieldItem.setLabel(label);
        fieldItem.setFieldValue(newValue);
      }

      // finish
      return ;
    } else {

      // otheriwse std implementation
      super.updateValue(newValue, oldValue);
    }
  }

  /**
   * Gets the value of the field from the string representation
   * depending on the time zone.
   * @param   timeZone the time zone
   * @return  the field value for the time zone
   */
  public LyValue getFieldValue(String timeZone) {

    // Parses the displayed string in the given zone. On a format error, the error is shown, the
    // state is set to 1 and null is returned.
    LyDateFieldInfo dateField = (LyDateFieldInfo) _fieldInfo;

    String strValue = getStringValue();
    LyValue value = null;

    try {

      // gets the object value from the string value
      Object object = dateField.parse(strValue, timeZone);

      // builds the field value
      value = dateField.buildFieldValue(object);

    } catch(LyFieldInfoFormatException exception) {

      // The exception is written only at debug level 5.
      if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_TRACE))  getEnvironment().writeException(exception);

      // gets the object in error
      LyObject object = _setController.getObject();

      String message = exception.getMessage();

      if (message != null && message.startsWith("BF AppEngine : ")) {

      	// A leading "BF AppEngine : " is removed, so the error window shows only the rest of the
      	// message.
      	message = message.substring("BF AppEngine : ".length());
      }

      // builds an error
      LyError error = new LyError(LyObject.LEVEL_ERROR,
                                  message,
                                  null, _fieldInfo,
                                  object, _fieldInfo);

      // shows the error in the error window
      showError(object, error);

      // sets the state in error
      setState((short) 1);
    }

    return value;
  }

  /**
   * Gets the field value.
   * @return  the field value converted in the current time zone
   */
  @Override
  public LyValue getFieldValue() {

    // Consulted fields do no time zone parsing.
    if (_setController.isConsult(_fieldInfo)) {

      return super.getFieldValue();
    }

    LyFormField formField = getFormField();

    // A missing or disabled form field gives null, and nothing is parsed from it.
    if (formField != null && formField.isEnabled()) {

      // The string is parsed in the selected zone. _currentTimeZone stays null until unitChanged
      // has switched to a zone.
      return getFieldValue(_currentTimeZone);
    }

    return null;
  }

	/**
	 * Inner Class Date Tool Behavior.
	 */
	class _LyDateToolBehavior extends LyUserInputBehavior {

	  /**
	   * Handles a set input demand.
	   * @param controller controller of the demand
	   * @param demand the demand to handle
	   */
	  @Override
	  public void userInputDemand(LyController controller, LyDemand demand) {

	    // get demand
	    String id = demand.getSource();

	    // if validation
	    if (id.equals(LyFormController.DEMAND_VALIDATE)) {

	      // Only validation demands set a value. The "__dateField" parameter added in chooseDate
	      // becomes the field value, and the superclass then handles every demand, including this
	      // one.
	      LyParameterValues paramValues = demand.getParameterValues();

	      // Without parameter values the field keeps its current value.
	      if (paramValues != null) {

	      	// get the date
	      	String dateValue = paramValues.getParameter("__dateField");

		    // builds the field value
	        LyValue value = _fieldInfo.buildFieldValue(dateValue);

	    	// set field value
	    	setFieldValue(value, true);

	    	// declare the value has changed
	    	valueChanged();
	      }
	    }

	    // superclass behavior
	    super.userInputDemand(controller, demand);
	  }
	}
}
