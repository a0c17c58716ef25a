/*
 * Holds the shared editing rules for studio info objects. Identifiers on fields marked XML_ID are
 * validated and Java names are normalized. On creation, a missing parent is taken from the
 * session's project, and comment fields are stored with a BEGIN or END prefix. endSet adds that
 * prefix before the values reach the superclass, and getValue strips it when the form reads them,
 * so the two must change together. getValue also turns fields marked STRING_CREATION or
 * IMAGE_CREATION into display values, and getCurrentContext walks the controller tree to find one
 * context object.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

public class InfoBehavior extends ComputeIdBehavior {

	/**
	 * Both markers are stored inside comment values, so endSet and getValue must keep using the
	 * same constants.
	 */
	public static final String COMMENTS_BEGIN = "BEGIN";
	public static final String COMMENTS_END = "END";
	
	/**
	 * @see leon.app.behavior.LyClassBehavior#checkNewValue(leon.control.LySetController, leon.data.LyFieldInfoValue)
	 */
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		// new value can be null
		if (newValue == null) {
			return 1;
		}
		
		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		// Identifier checks run only for fields marked XML_ID that hold a value. A failing id
		// returns 1 at once, skipping the superclass check.
		int mark = LyFieldInfo.getMark("XML_ID");
		if (fieldInfo.hasMark(mark) && !newValue.isNull()) {
			String stringValue = (String)newValue.getValue();
			if (!checkId(set, stringValue, true)) {
				return 1;
			}
		}
		
		// An unchanged Java name goes straight to the superclass. A name containing a double
		// underscore is refused, and the old value is written back to both the form and newValue,
		// so my__name reverts to what the field held before.
		if (fieldInfo.getId().equals("fieldinfo_javaname")) {
			if (newValue.isNull())
				return super.checkNewValue(set, newValue);
	    	
			String	old_Val	= "";
			if (set.getObject().getValue(fieldInfo)!=null)
				old_Val = set.getObject().getValue(fieldInfo).toString();
			String	val		= newValue.getValue().toString();
			if (old_Val.equals(val))
				return super.checkNewValue(set, newValue);
			if (val.indexOf("__")!=-1){
				set.setFieldValue(fieldInfo, old_Val);
				newValue.setValue(old_Val);
				String msg = set.getEnvironment().getMessage("ERR_RESERVED_JAVANAME");
				set.showError(msg);
				return 1;
			}
			// Otherwise the typed name is replaced by the result of checkJavaName, in the
			// controller and in newValue, before the superclass sees it.
			String newVal = fieldInfo.checkJavaName(val);
			set.setFieldValue(fieldInfo, newVal);
			newValue.setValue(newVal);
		}
			
		return super.checkNewValue(set, newValue);
	}

	/**
	 * check the newest identifier.
	 * @param controller
	 * @param id
	 * @param checkReserved
	 * @return false is there is a problem
	 */
	protected boolean checkId(LyController controller, String id, boolean checkReserved) {
		// Checks run in order and stop at the first failure, each showing one error: a null id,
		// then a leading underscore when checkReserved is set, then a leading digit, then any
		// character other than a letter, digit, underscore, hyphen, dot or colon.
		if (id == null) {
			String msg = controller.getEnvironment().getMessage("LY_ER_FIELD_MANDATORY", "ATTR_INFO_ID");
			controller.showError(msg);
			return false;
		}
		
		if (checkReserved && id.startsWith("_")) {
			String msg = controller.getEnvironment().getMessage("ERR_RESERVED_ID");
			controller.showError(msg);
			return false;
		}
		
		// first char can not be a digit!
        char firstChar = id.charAt(0);
        if (Character.isDigit(firstChar)) {
            String msg = controller.getEnvironment().getMessage("ERR_ID_STARTS_WITH_DIGIT");
            controller.showError(msg);
            return false;
        }
		
		//valid characters : only letter or digit or _, :, -, and . are valid
		StringBuffer invalidChars = new StringBuffer();
		char[] chars = id.toCharArray();
		
		// Every invalid character is collected, repeats included, so the message lists them all.
		// Example: ab#c! builds ' # , ! ,' and, after the last comma is removed, passes ' # , ! '.
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isLetterOrDigit(chars[i]) && 
				(chars[i] != '_') && (chars[i] != '-') && (chars[i] != '.') && (chars[i] != ':')) {
				invalidChars.append(" ").append(chars[i]).append(" ,");
			}
		}
		
		if (invalidChars.length() > 0) {
			invalidChars.deleteCharAt(invalidChars.length() - 1); // delete the trailing comma
			String msg = controller.getEnvironment().getMessage("ERR_INVALID_CHARS_IN_FIELD", invalidChars.toString());
			controller.showError(msg);
			return false;
		}
		
		return true;
	}

	/**
	 * @see eu.w4.ac.behavior.form.ComputeIdBehavior#endCreation(leon.control.LyCreateController, leon.data.LyValueSet)
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// When no parent was entered, the object is attached to the project stored in the session
		// under $PROJECT, if that project resolves to an object.
		if (values != null && values.getFieldValue("info_parent") == null){
			LyObjectId projectId = (LyObjectId) create.getSession().getValue("$PROJECT");
			LyObject parent = projectId.getLogicalObject();
			if (parent != null)
				values.addValue(create.getClassInfo().getFieldInfo("info_parent"), parent);
		}
		return super.endCreation(create, values);
	}

	/**
	 * Get the current context object.
	 * @param controller
	 */
	public static LyObject getCurrentContext(LyController controller, boolean searchForm, boolean searchParent, boolean searchTable, boolean searchTree) {
		if (controller==null)
			return null;
		// Sources are tried in a fixed order, and the first context holding exactly one object
		// wins. The order is the controller's own area context, the enclosing set controller's
		// object, the enclosing area's context, the nearest table, then the nearest tree or its
		// context client. Empty or multi-object contexts are passed over; null means nothing fit.
		LyObjectList context = (controller instanceof LyAreaController)?((LyAreaController)controller).getContext():null;
		if (context!=null && context.getSize()==1)
			return context.getObject(0);

		// search in the parent
		if (searchForm){
			// The form and parent searches look only one or two levels up, while the table and
			// tree searches climb to a match or the root.
			LyController	currentCtrl = controller.getParent();
			if (!(currentCtrl instanceof  LySetController))
				currentCtrl = currentCtrl.getParent();
			if (currentCtrl instanceof  LySetController && ((LySetController)currentCtrl).getObject()!=null){
				return ((LySetController)currentCtrl).getObject();
			}
		}
				

		// search in the parent
		if (searchParent){
			LyController	currentCtrl = controller.getParent();
			if (!(currentCtrl instanceof  LyAreaController))
				currentCtrl = currentCtrl.getParent();
			if (currentCtrl instanceof  LyAreaController){
				context = ((LyAreaController)currentCtrl).getContext();
				if (context!=null && context.getSize()==1)
					return context.getObject(0);
			}
		}
			
		// search in the opened tables
		if (searchTable){
			LyController currentCtrl =controller;
			while (currentCtrl!=null && !(currentCtrl instanceof  LyTableController))
				currentCtrl = currentCtrl.getParent();
			if (currentCtrl instanceof  LyTableController){
				context = ((LyTableController)currentCtrl).getContext();
				if (context!=null && context.getSize()==1)
					return context.getObject(0);
			}
		}
			
		// search in the opened trees
		if (searchTree){
			LyController currentCtrl = controller;
			while (currentCtrl!=null && !(currentCtrl instanceof  LyTreeController))
				currentCtrl = currentCtrl.getParent();
			if (currentCtrl instanceof  LyTreeController){
				context = ((LyTreeController)currentCtrl).getContext();
				if (context!=null && context.getSize()==1)
					return context.getObject(0);
				LyAreaController client = ((LyTreeController)currentCtrl).getContextClient();
				context = (client==null) ? null: client.getContext();
				if (context!=null && context.getSize()==1)
					return context.getObject(0);
			}
		}	
		return null;
	}
	
	public String getImage(LyFormController formController, LyObject object) {
		// A NO_IMAGE mark on either the object's class or the form's class suppresses the image.
		int markNoImage = LyClassInfo.getMark("NO_IMAGE");
		
		if (object != null && object.getClassInfo().hasMark(markNoImage)) {
			return null;
		}

		if (formController.getClassInfo().hasMark(markNoImage)) {
			return null;
		}
		
		return super.getImage(formController, object);
	}
	
	

    /**
	 * @see eu.w4.ac.behavior.form.ComputeIdBehavior#endSet(leon.control.LySetController, leon.data.LyValueSet)
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
		// Comments are stored with a marker prefix: "note" becomes "BEGINnote". An empty string is
		// stored as null. Every other value gets the marker, even one already starting with it, so
		// getValue always gives back the entered text.
		LyFieldInfo fieldInfo = set.getClassInfo("info_cls").getFieldInfo("info_commentsStart");
		LyValue value = values.getFieldValue(fieldInfo);

		if (value != null && value.getValue() != null) {
			String comments = (String)value.getValue();
		
			if (comments.equals("")) {
				comments = null;
			}
			else {
				comments = COMMENTS_BEGIN + comments;
			}
			
			value.setValue(comments);
		}

		// The end comment follows the same rule with the END marker.
		fieldInfo = set.getClassInfo("info_cls").getFieldInfo("info_commentsEnd");
		value = values.getFieldValue(fieldInfo);

		if (value != null && value.getValue() != null) {
			String comments = (String)value.getValue();
		
			if (comments.equals("")) {
				comments = null;
			}
			else {
				comments = COMMENTS_END + comments;
			}
			
			value.setValue(comments);
		}
		
		// The prefixed values are the ones handed to the superclass.
		boolean result = super.endSet(set, values);
	
		return result;
	}
	
	
	
	/**
	 * @see eu.w4.ac.behavior.form.ComputeIdBehavior#getValue(leon.control.LyFormController, leon.info.LyFieldInfo)
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		Object value = super.getValue(form, fieldInfo);
		
		String res = ""; // just to avoid to create a new string when there is no begin or end comment
		
		int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
		// A STRING_CREATION field returns the translated string and skips the comment handling
		// below.
		if (fieldInfo.hasMark(string_creation_mark)) {
			return StudioUtils.translateString(form.getEnvironment(), (String)value);
		}
		
		int image_creation_mark = LyFieldInfo.getMark("IMAGE_CREATION");
		if (fieldInfo.hasMark(image_creation_mark)) {
			// The value is resolved through the session, and only the part after imgCache is kept,
			// minus a leading slash or backslash, so .../imgCache/icons/a.gif gives icons/a.gif. A
			// path without imgCache is returned whole. When no image is found, the raw value falls
			// through.
			String image = SessionBehavior.getImage((String)value);
			
			if (image != null) {
				int pos = image.indexOf("imgCache");
				if (pos >= 0) {
					image = image.substring(pos + "imgCache".length());
					if (image.startsWith("/") || image.startsWith("\\")) {
						image = image.substring(1);
					}
				}
				
				return image;
			}
			
		}
		
		// A stored comment without the prefix is returned as is, and so is one equal to the bare
		// marker, since stripping leaves an empty string.
		if (fieldInfo.getId().equals("info_commentsStart")) {
			if (value == null || value.equals("")) {
				return value;
			}
			
			if (value.toString().startsWith(COMMENTS_BEGIN)) {
				res = value.toString().substring(COMMENTS_BEGIN.length());
			}
			
			return (res.equals("") ? value : res);
		}
		else if (fieldInfo.getId().equals("info_commentsEnd")) {
			if (value == null || value.equals("")) {
				return value;
			}
			
			if (value.toString().startsWith(COMMENTS_END)) {
				res = value.toString().substring(COMMENTS_END.length());
			}
			
			return (res.equals("") ? value : res);
		}
		
		return value;
	}
	
	/**
	 * @see leon.app.behavior.LyClassBehavior#getInsertPosition(leon.control.LySetController, leon.info.LyRelationFieldInfo)
	 */
	public LyContext.Position getInsertPosition(LySetController controller, LyRelationFieldInfo relation) {
		// New related objects always go to the default position, whatever the relation.
		return LyContext.Position.DEFAULT;
	}
}
