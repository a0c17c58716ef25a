package leon.app.behaviorinterface;

import java.util.Vector;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.save.LyFormSave;

/**
 * Interface for set (forms) behavior: the call backs of the form setting the values of an object
 * (a set form is also a consultation form).
 */
public interface LySetBehaviorInterface extends LyConsultBehaviorInterface {

	public static final String __VERSION = "$Id: LySetBehaviorInterface.java $";

	/**
	 * Return the value associated with the attribute. By default, the
	 * controller carries the associated object. If no object is available, the
	 * LY_BUILD field formula is computed. Such a formula has access to the set
	 * of values being defined in the form.
	 * 
	 * @param form
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value
	 */
	public Object getValue(LyFormController form, LyFieldInfo fi);

	/**
	 * Return the default value to associate with the attribute. By default, the
	 * field information specifies the default value. If not, the controller
	 * carries the associated object, or if no object is available, the
	 * LY_BUILD formula is computed. Such a formula has access to the set of
	 * values being defined in the form.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute default value
	 */
	public Object getDefaultValue(LySetController set, LyFieldInfo fi);

	/**
	 * Return true if the attribute may be null. An attribute may be mandatory,
	 * without being marked not null. In that case the application must not
	 * provide any initialization for this attribute in the static class object
	 * in order to check the proper initialization.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is optional for object creation
	 */
	public boolean isOptional(LySetController set, LyFieldInfo fi);

	/**
	 * Return true if the attribute may be modified. By default, all the
	 * attributes are editable.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is editable
	 */
	public boolean isEditable(LySetController set, LyFieldInfo fi);

	/**
	 * Return true if the attribute is enabled for user input. By default, all
	 * the attributes are enabled.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return the attribute value is editable
	 */
	public boolean isEnabled(LySetController set, LyFieldInfo fi);

	/**
	 * Return the maximum size for automatic completion values.
	 * <ul>
	 * <li>&lt;0: no limit.</li>
	 * <li>=0: no automatic completion.</li>
	 * <li>&gt;0: max size</li>
	 * </ul>
	 * If the automatic completion mark is not there, then no completion is
	 * sought. Secret or private attributes do not perform any
	 * auto-completion.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the text attribute
	 * @return the maximum size for automatic completion values
	 */
	public int getAutoCompletionMaximum(LySetController set, LyTextFieldInfo fi);

	/**
	 * Return a set of predefined values for this attribute. Values may then be
	 * derived from other fields from the object being set.
	 * 
	 * <p>
	 * All the distinct non empty values of the attribute are returned, sorted.
	 * 
	 * @param fi
	 *            the attribute information
	 * @return a set of predefined values
	 */
	public String[] getAutoCompletionValues(LySetController set, LyTextFieldInfo fi);

	/**
	 * Return the choice domain values for this choice attribute. Disabled
	 * choice items must not be returned. Values must be displayed according to
	 * their natural order (they are not ordered).
	 * 
	 * @param set
	 *            the set controller
	 * @param ci
	 *            the choice attribute
	 * @return the choice domain values
	 */
	public Vector<LyChoiceOption> getChoiceDomain(LySetController set, LyChoiceFieldInfo ci);

	/**
	 * Check if the group of the option is valid.
	 * This mecanism is used to manage the context choice tables. You have to consider the
	 * case where each option of a specific table has several groups linked to it.  
	 * Returns true if the group of the option is valid.
	 * 
	 * @param set
	 *            the set controller
	 * @param ci
	 *            the choice field
	 * @param option
	 * 			  the choice option to evaluate
	 * @param group
	 * 			  the group to evaluate 
	 * @return true if the group of the option is valid
	 */
	public boolean isValidGroup(LySetController set,LyChoiceFieldInfo ci, LyChoiceOption option, LyChoiceOptionGroup group);

	/**
	 * Returns true if the choice option is valid.
	 * 
	 * @param set
	 *            the set controller
	 * @param ci
	 *            the choice field
	 * @param option
	 *            The choice option
	 * @return true if the choice option is valid
	 */
	public boolean validateChoiceOption(LySetController set, LyChoiceFieldInfo ci, LyChoiceOption option);

	/**
	 * Return the relation domain, that is, the set of compatible objects.
	 * 
	 * @param set
	 *            the set controller
	 * @param rfi
	 *            the relation attribute
	 * @return the relation domain
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo rfi);

	/**
	 * Returns the filter that has to be applied to the relation when computing
	 * the relation domain with the passed in class information. This method is
	 * to be used to filter objects of the to be displayed objects. A filter may
	 * be necessary if there are configured context fields.
	 * 
	 * @param controller
	 *            the set controller
	 * @param rfi
	 *            the relation field information
	 * @param oci
	 *            the class information
	 * @return the filter that has to be applied to the relation domain
	 */
	public LyFilter getRelationFilter(LySetController controller, LyRelationFieldInfo rfi, LyClassInfo oci);

	/**
	 * Check if the selected object can be attached to the current object via
	 * the passed in attribute. By default, the check is delegated to
	 * {@link #enableRelationLink(LySetController, LyRelationFieldInfo, LyObject)}.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 * @param trace
	 *            if <code>true</code> a trace must be raised to display the
	 *            reason of the refusal
	 * @return Return <code>true</code> if this object can be attached to the
	 *         current object via the passed in attribute.
	 */
	public boolean enableRelationLink(LySetController controller, LyRelationFieldInfo rfi, LyObject relatedObject, boolean trace);

	/**
	 * Check if the selected object can be attached to the current object via
	 * the passed in attribute. This method returns
	 * <code>true</code> by default, meaning that the selected object can be
	 * attached to the current object.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 * @return Return <code>true</code> if this object can be attached to the
	 *         current object via the passed in attribute.
	 */
	public boolean enableRelationLink(LySetController controller, LyRelationFieldInfo rfi, LyObject relatedObject);

	/**
	 * Return the possible classes for the relation field information. A
	 * classifier relation field may infer the classes from another field if
	 * configured. Otherwise all the classes of the relation are
	 * returned.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a vector of class information for this relation field information
	 */
	public LyInfoList<LyClassInfo> getRelationClasses(LySetController controller, LyRelationFieldInfo rfi);

	/**
	 * Return the possible objects for the relation field information.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a set of objects for this relation field information
	 */
	public LyObjectList getRelationContext(LySetController controller, LyRelationFieldInfo rfi);

	/**
	 * Return the maximum size for automatic completion values.
	 * <ul>
	 * <li>&lt;0: no limit.</li>
	 * <li>=0: no automatic completion.</li>
	 * <li>&gt;0: max size</li>
	 * </ul>
	 * If the automatic completion mark is not there, then no completion is
	 * sought.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the relation attribute
	 * @return the maximum size for automatic completion values
	 */
	public int getAutoCompletionMaximum(LySetController set, LyRelationFieldInfo fi);

	/**
	 * Return true if the completion must be performed locally, and not by
	 * querying the DBMS. The completion is local if the relation is multiple,
	 * if the completion is unlimited, if a relation context is available, or
	 * if all the possible classes of the relation are fully loaded in cache.
	 * Classes whose name is not a single text field also use a local
	 * completion.
	 * 
	 * @param setController
	 *            the set controller
	 * @param rfi
	 *            the relation attribute
	 * @return <code>true</code> if the completion is performed locally
	 */
	public boolean useLocalCompletion(LySetController setController, LyRelationFieldInfo rfi);

	/**
	 * Return the possible values for a relation field information for an
	 * automatic completion, using a prefix, and using the domain. If the
	 * completion is performed locally, the relation domain is returned.
	 * 
	 * @param controller
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return a set of objects for this relation field information
	 */
	public LyObjectList getRelationDomain(LySetController controller, LyRelationFieldInfo rfi, String prefix, boolean forPrevious);

	/**
	 * Return the label of this relation link that will be displayed in the short list of
	 * the tooltip.
	 * By default the label is managed by a LBL_* method in the class behavior. Or you can 
	 * override this method.
	 * This method returns <code>null</code> by default, meaning that the default label will be used.
	 * 
	 * @param controller
	 *            Controller in which the object selection has been done.
	 * @param rfi
	 *            Relation field information to which the object may be
	 *            attached.
	 * @param relatedObject
	 *            Related object.
	 */
	public String getLinkShortLabel(LySetController controller, LyRelationFieldInfo rfi, LyObject relatedObject);

	/**
	 * Return the transverse actions for the field information matching the
	 * classes of the relation information.
	 * 
	 * @param setController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this field information and each
	 *         possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController setController, LyFieldInfo rfi);

	/**
	 * Return the transverse actions for the relation field information matching
	 * the possible classes of the relation information.
	 * 
	 * @param setController
	 *            the controller
	 * @param rfi
	 *            the RFI
	 * @return the transverse actions for this relation field information and
	 *         each possible class
	 */
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController setController, LyRelationFieldInfo rfi);

	/**
	 * Return true if the value of the attribute must be checked. Attributes
	 * of an array are only checked if they carry the dedicated mark or if
	 * other fields depend on them.
	 * 
	 * @param set
	 *            the set controller
	 * @param fi
	 *            the attribute information
	 * @return <code>true</code> if the attribute value must be checked
	 */
	public boolean needCheck(LySetController set, LyFieldInfo fi);

	/**
	 * Propagate the value of an attribute by resetting the values of its
	 * dependent fields. The method must be executed for each value change in
	 * object edition or creation.
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fivalue
	 *            an attribute/value record
	 */
	public void propagate(LySetController controller, LyFieldInfoValue fivalue);

	/**
	 * Return the control status for the attribute new value. The new value is
	 * checked against construction rules for this attribute (for example
	 * mandatory characteristic). As an exception, this method is the only one
	 * not to validate an empty value for the object being modified.<br>
	 * If the object must be inserted into the database, then it is possible to
	 * validate the new value for this object. Be cautious however if there are
	 * other controllers still open. The integrity could be broken between
	 * object in memory and object in database, causing conversion/execution
	 * errors for the other controllers (move them to consultation or do not
	 * catch this anomaly because of the application complexity)
	 * 
	 * @param controller
	 *            the construction controller
	 * @param fivalue
	 *            an attribute/value record
	 * @return the control status
	 * @see #checkNewValue(LySetController, LyFieldInfoValue)
	 */
	public short controlNewValue(LySetController controller, LyFieldInfoValue fivalue);

	/**
	 * Check if the new value is consistent with the attribute configuration,
	 * and may be used to modify a non transient object.<br>
	 * The new value may be checked against the other values of the form. This
	 * could be useful if the ability to update an object depends on its current
	 * values. It may also be checked against other objects in the database.
	 * There may be side effects as other controllers might be interrupted on
	 * this modification (for example an execute method defined in LyClassBehavior
	 * that would lock/unlock objects).
	 * 
	 * @param controller
	 *            the construction controller
	 * @param value
	 *            the attribute/value record
	 * @return the attribute status
	 */
	public short checkNewValue(LySetController controller, LyFieldInfoValue value);

	/**
	 * Return the control status for the attribute new values of the current
	 * object. Controls are done for the class of the current object. Errors are
	 * raised and displayed in the controller. Trace is done by the controller.
	 * When exiting from this method, the controller may commit the modifications.
	 * Updated values may be added or removed by this method. It must modify the
	 * affected value field records.<br>
	 * If the object must be inserted into the database, then it is possible to
	 * validate the new values for this object. Be cautious however if there are
	 * other controllers still open. The integrity could be broken between
	 * object in memory and object in database, causing conversion/execution
	 * errors for the other controllers (move them to consultation or do not
	 * catch this anomaly because of the application complexity)
	 * 
	 * @param controller
	 *            the construction controller
	 * @param values
	 *            the set of attribute/value records for the current object
	 * @return the control status
	 * @see #checkNewValue(LySetController, LyFieldInfoValue)
	 */
	public short controlNewValues(LySetController controller, LyValueSet values);

	/**
	 * Add non conventional construction values to the controller values. These
	 * values may be necessary for non default object creation, duplicate for
	 * example. This properties are defined in the transaction data object.
	 * 
	 * @param controller
	 *            the construction controller
	 * @param values
	 *            the set of field information values
	 */
	public void addExtraValues(LySetController controller, LyValueSet values);

	/**
	 * Terminate the object setting. This method is called after object
	 * controllers have been called, just before updating the database. The
	 * implementation must thus commit the modifications that are necessary for
	 * allowing the setting of the object.<br>
	 * A commit is done automatically. A rollback is done in case of failure.<br>
	 * The values are used for calculating field values.
	 * A error is shown using the toolbar, and does not throw an exception.
	 * The object is tagged with an error and may be modified again. 
	 * This modification is not stored in the database, but can be used directly
	 * in memory to continue instantiation. The errors raised by this method 
	 * must prevent the modifications.
	 * 
	 * @param set 
	 * 			  the set controller
	 * @param values
	 *            the field values if the object has not been created, empty
	 *            values if not null
	 * @return creation status
	 */
	public boolean endSet(LySetController set, LyValueSet values);

	/**
	 * Return the action to be triggered when a relation record in a table is selected.
	 * 
	 * @param consultController
	 * 			  the consultation controller
	 * @param relation
	 * 			  the relation field information for which we want to associate a new action
	 * @param object
	 * 			  the logical object of the relation field information
	 * 
	 * @return action
	 */
	public LyAction getAction(LyConsultController consultController, LyRelationFieldInfo relation, LyClassInfo object);

	/**
	 * Add the possibility to use an editable table for the table updates.
	 * 
	 * @param setController
	 * 			  the set controller
	 * @param array
	 * 			  the array field information
	 * 
	 * @return true if the <i>editable</i> table is applicable 
	 */
	public boolean useEditTable(LySetController setController, LyArrayFieldInfo array);

	/**
	 * Add the possibility to use an editable table for the table updates.
	 * 
	 * @param controller
	 * 			  the set controller
	 * @param relation
	 *              the relation field information
	 * @return true if the relation field must be displayed as an editable table 
	 */
	public boolean useEditTable(LySetController controller, LyRelationFieldInfo relation);

	/**
	 * Starts the commit process for this controller
	 * 
	 * @param setController
	 * 			  The set controller
	 */
	public void startCommit(LySetController setController);

	/**
	 * Ends the commit process for this controller
	 * 
	 * @param setController
	 * 			  The set controller
	 */
	public void endCommit(LySetController setController);

	/**
	 * Returns the insert position to be used when inserting a new related object.
	 * By default does nothing in this implementation.
	 * @param controller 
	 * 			the create controller
	 * 
	 * @param relation
	 * 			the relation information
	 * @return the insert position
	 */
	public LyContext.Position getInsertPosition(LySetController controller, LyRelationFieldInfo relation);

	/**
	 * Called when the form has been saved, for cancelling later.
	 * By default does nothing in this implementation.
	 *
	 * @param controller the active controller.
	 * @param formSave the saved form.
	 */
	public void formSaved(LySetController controller, LyFormSave formSave);

	/**
	 * Called when the form has been restored, for cancelling later.
	 * By default does nothing in this implementation.
	 *
	 * @param controller the active controller.
	 * @param formSave the saved form.
	 */
	public void formRestored(LySetController controller, LyFormSave formSave);

	/**
	 * Indicates if a single context is used for the passed in parent relation
	 * of the current controller. By default returns <code>false</code>.
	 * 
	 * @param controller the current set controller 
	 * @param parent the parent relation information
	 * @return the state
	 */
	public boolean useSingleContext(LySetController controller, LyRelationFieldInfo parent);

	/**
	 * Return the locked status of an object.
	 * If the object is locked, the method must explain the reason why the object is locked.
	 * If the object is not locked, the method must return <code>null</code>.
	 * By default, the method uses the session user name and the session id in the lock field to manage the object lock.
	 * 
	 * @param controller the controller the object is being controlled for
	 * @param obj the object to check
	 * @return the object lock status
	 */
	public String isLocked(LySetController controller, LyObject obj);

	/**
	 * Lock or unlock an object.
	 * By default, the method uses the session user name and the session id in the lock field to manage the lock.
	 * 
	 * @param controller the controller the object is being controlled for
	 * @param obj the object to lock or unlock
	 * @param lock <code>true</code> to lock the object, <code>false</code> to unlock if
	 * @return <code>true</code> the lock/unlock operation succeeded, <code>false</code> if the operation failed.
	 */
	public boolean lockObject(LySetController controller, LyObject obj, boolean lock);
}
