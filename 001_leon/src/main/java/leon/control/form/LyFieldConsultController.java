/*
 * Drives a display-only form field: updateFieldItem keeps the newest value, writes it to the view
 * item and, when the change comes from the set and the value differs, passes it to the set
 * behavior. update picks either a computed import value or the current value and sends it through
 * that same path. consult opens a related object through its default or consult action, and
 * setLabel rebuilds the caption or tip from a label, refreshing the form only once the form
 * controller is initialized. Hidden state is read and written on the form field when one exists.
 */
package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.builder.LyBuilder;
import leon.control.form.builder.LyFieldConsultBuilder;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyStructFieldInfo;
import leon.view.LyCaption;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyTip;

public class LyFieldConsultController extends LyFieldController
{
    static public final String __VERSION = "$Id: LyFieldConsultController.java 34170 2012-02-15 14:17:29Z asmith $";
	
	// Constructeurs
    public LyFieldConsultController(LyFormController formController, LyFieldInfo fieldInfo)
    {
		super(formController, fieldInfo);
    }
	
	// Builder
	
	public LyBuilder getDefaultBuilder()
	{
		return new LyFieldConsultBuilder(this);
	}
	
	// LyController
	protected LyValue _consultValue;
	public void updateFieldItem(Object newValue, Object oldValue, boolean fromSet)
	{
		_consultValue = _fieldInfo.buildFieldValue(newValue);

		LyFieldItem fieldItem = getFieldItem();
		// The view item gets the raw value first, then updateValue runs, then the optional
		// propagation, and last the modification time, which is stamped on every call.
		fieldItem.setFieldValue(newValue);
		if(getObject() != null && _fieldInfo instanceof LyStructFieldInfo && ((LyStructFieldInfo)_fieldInfo).fromFieldTag() && !((LyStructFieldInfo)_fieldInfo).isMultiple())
		{
			LyRelationValue value = getObject().getRelationValue((LyStructFieldInfo)_fieldInfo);
			if(value.getValueCount() > 0)
				value.getObject(0);
		}
		updateValue(newValue, oldValue);
		
		if(fromSet && !_fieldInfo.equals(newValue, oldValue))
			propagate(newValue);
			
		setLastModified(System.currentTimeMillis());
	}
	
	// LyFieldController	
	public void update(LyFieldInfo origin, boolean fromSet, boolean fromAction)
	{
		LyValue value = null;
		// Imported values are computed when the field is local or the form has no object;
		// otherwise getFieldValue is used. Since oldValue is passed as null, propagation follows
		// unless the field info treats the new value as equal to null.
		if(_fieldInfo.isImported() && (_fieldInfo.isLocal() || _formController.getObject() == null))
			value = computeImportValue();
		else
			value = getFieldValue();
		Object newValue = (value == null) ? null : value.getValue();
		updateFieldItem(newValue, null, true);
	}
	public void propagate(Object newValue)
	{
		// Only set controllers propagate; for any other form controller this is a no-op.
		if(!(_formController instanceof LySetController))
			return;
		LySetController setController = (LySetController)_formController;
		LySetBehaviorInterface sbi = setController.getSetBehavior();
		LyValue value = _fieldInfo.buildFieldValue(newValue);
		sbi.propagate(setController, (LyFieldInfoValue)value);
	}

	public LyValue getFieldValue()
	{
		if(_consultValue != null)
			return _consultValue;
		LyObject object = getObject();
		return (object == null) ? null : object.getFieldValue(_fieldInfo);
	}
	protected void consult(LyObject object)
	{
		// The class's default action is used first, then the action with the consult id; with
		// neither, nothing happens.
		LyClassInfo ci = object.getClassInfo();
		LyAction action = ci.getDefaultAction();
		if(action == null)
		{
			action = ci.getActionWithId(LyAction.ID_CONSULT);
			if(action == null)
				return;
		}
		LySession session = getSession();
		// The action runs only if the session enables it for this one-object list; an area
		// controller is opened as a sub-area before the view is shown.
		if(session.enableAction(action, this, new LySimpleObjectList(object), true))
		{
			LyController controller = invokeAction(action, object.getClassInfo(), new LySimpleObjectList(object), false);
			if(controller instanceof LyAreaController)
				_formController.openSubAreaController((LyAreaController)controller, true);
			session.showView(controller);
		}
	}	
	
    public void setHidden(boolean b)
    {
        // Nothing happens before the form field exists, and the field is touched only when its
        // state actually changes.
        if(_formField == null) return;
        if(_formField.isHidden() != b)
            _formField.setHidden(b);
    }

    public boolean isHidden()
    {
        // Before the form field exists the field reads as not hidden.
        return _formField == null ? false : _formField.isHidden();
    }

	public void setLabel(LyInfoLabel newLabel, boolean fromStyle)
	{
		LyFormField formField = getFormField();
		if(formField == null)
			return;
			
		String newStr   = null;
		LyInfoLabel.Type labelType = newLabel.getType();
		boolean updatePane = false;
		LyObject object = getObject();
		if(labelType == LyInfoLabel.Type.NAME)
		{
			LyCaption caption = formField.getCaption();
			
			String oldStr = caption.getLabel();
			// With fromStyle the style label is evaluated against the object; otherwise the
			// field's name is used.
			newStr = (fromStyle) ? newLabel.getString(object) : _fieldInfo.getName();
			if(newStr != null && (oldStr == null || (oldStr != null && !oldStr.equals(newStr))))
			{
				caption.setLabel(newStr);
				updatePane = true;
			}
			else
				if(newStr == null)
				{
					caption.setLabel(null);
					updatePane = true;
				}
		}
		else
			if(labelType == LyInfoLabel.Type.GRAMMATICAL)
			{
				// Grammatical labels replace the tip's label and keep its overview; semantic
				// labels do the opposite. Each builds a new LyTip instead of changing the old one.
				LyTip oldTip = formField.getTip();
				String oTip = oldTip == null ? null : oldTip.getOverview();
				String oldStr = oldTip == null ? null : oldTip.getLabel();
				LyInfoLabel tipLabel = getInfoLabel(_fieldInfo, LyInfoLabel.Type.GRAMMATICAL);

				newStr =   (fromStyle)    ? newLabel.getString(object) :
					   ((tipLabel != null) ? tipLabel.getString(object) :
					    null);

				// Only the grammatical case falls back to the field info's tip text.
				if(newStr == null)
					newStr = _fieldInfo.getTip();

				String toSet = getEnvironment().translate(newStr);

				// The translated string decides whether the tip is set or removed, but the
				// untranslated string is what is stored; e.g. a translation to "" removes an
				// existing tip.
				if(toSet != null && toSet.length() > 0 && (oldStr == null || (oldStr != null && !oldStr.equals(newStr))))
				{
					oldTip = new LyTip();
					oldTip.setLabel(newStr);
					oldTip.setOverview(oTip);
					formField.setTip(oldTip);
					updatePane = true;
				}
				else if((toSet == null || toSet.length() == 0) && oldStr != null)
				{
					formField.setTip(null);
					updatePane = true;
				}
			}
			else
				if(labelType == LyInfoLabel.Type.SEMANTIC)
				{
					LyTip oldTip = formField.getTip();
					String oTip = oldTip == null ? null : oldTip.getLabel();
					String oldStr = oldTip == null ? null : oldTip.getOverview();
					LyInfoLabel fieldInfoOverviewLabel = getInfoLabel(_fieldInfo, LyInfoLabel.Type.SEMANTIC);
				
					newStr =   (fromStyle)        ? newLabel.getString(object) :
					       ((fieldInfoOverviewLabel != null) ? fieldInfoOverviewLabel.getString(object) :
						null);
				 	String toSet = getEnvironment().translate(newStr);
				 
					if(toSet != null && toSet.length() > 0 && (oldStr == null || (oldStr != null && !oldStr.equals(newStr))))
					{
						oldTip = new LyTip();
						oldTip.setLabel(oTip);
						oldTip.setOverview(newStr);
				 		formField.setTip(oldTip);
				 		updatePane = true;
				 	}
					else if((toSet == null || toSet.length() == 0) && oldStr != null)
					{
						formField.setTip(null);
						updatePane = true;
					}
		    	}
    	// The field and form content are reset only when the form is initialized and the caption
    	// or tip was changed.
    	if(_formController.isInitialized())
    	{
	 		if(updatePane)
	 		{
	 			formField.resetContent();
	 			_formController.resetFormContent();
	 		}
	 	}
	}
	
	//on desactive le menu transverse
    public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions()
    {
      return null;
    }
}
