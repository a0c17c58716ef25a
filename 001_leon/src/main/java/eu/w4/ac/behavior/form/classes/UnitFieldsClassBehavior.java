/*
 * Form behavior for unit records. On create and edit it supplies a unique default id, stores each
 * text field marked STRING_CREATION as a translation string and puts a generated key in the field
 * values, and after creation it offers to run a converter-class generation action. addTranslations
 * runs before the superclass finishes create or set. endSet records in _updateReferences whether
 * info_id was saved, and the next endAction on a set controller reads that flag to re-save the
 * number_cls objects that point at this unit. endAction fills _parent and _objectCreated, and
 * questionAnswer reads them later when the user answers the question.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.fields.Unit_cls;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDialogController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class UnitFieldsClassBehavior extends InfoBehavior implements LyQuestionAnswerInterface {
    /**
     * Controller two levels above the creation dialog, kept so questionAnswer can invoke the
     * generation action from it.
     */
    protected LyController _parent; 
    /**
     * Object just created, captured in endAction so questionAnswer can pass it to the chosen
     * action.
     */
    protected LyObject _objectCreated;
    /**
     * Set by endSet when info_id is among the saved values, and cleared by the next endAction on a
     * set controller before it re-saves the referencing numbers.
     */
    protected boolean _updateReferences = false;
    
    /**
     * this returns the base part of the id, which asks for
     * on create page. This method can be overriden to get
     * other id's from the classes
     */
    public String getBaseComputeId(LySetController set) {
    	LySession session = set.getSession();
    	
    	// An unset or empty ID_SUFFIX_UNIT falls back to "unit"; subclasses override this method
    	// to use another base.
    	String suffix = session.getEnvironment().getEnv("ID_SUFFIX_UNIT");
  	
    	if (suffix == null || suffix.equals("")) {
    		suffix = "unit";
    	}
    	return suffix;
    }
    
	/**
	 * Reacts only to changes of info_id, and only while the form's current info_id is still null;
	 * the base id is made unique through the session behavior before it is written back.
	 */
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		if (newValue.getFieldInfo().getId().equals("info_id")) {
			String oldValue = set.getFieldValue("info_id").getString();
			if (oldValue==null) {
			    LyClassInfo classInfo = set.getClassInfo();
				String defaultId = getBaseComputeId(set);
				
				SessionBehavior sessionBehavior = (SessionBehavior) set.getSession().getSessionBehavior();
				defaultId = sessionBehavior.getUniqueId(defaultId);
				
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("info_id");
				LyValue newIdValue = new LyFieldInfoValue(fieldInfo, defaultId);
				set.setFieldValue(fieldInfo, newIdValue);
			}
		}
	}	

    /**
     * The id text comes from the first id field: on creation it is read from the submitted values,
     * otherwise from the existing object's id. For each non-empty STRING_CREATION value, an edit
     * may reuse the old key; otherwise a key of the form prefix_ID is built from the field's
     * xmlname, made unique and stored with putString. For example, prefix p and id kg give p_KG
     * before the uniqueness step.
     */
    protected void addTranslations(LySetController set, LyValueSet values) {
        
        LyClassInfo classInfo = set.getClassInfo();
        LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
        LyFieldInfo idField = idFields.getInfo(0);
        
        String idValue;

        if (set.isCreation()) {
            LyValue value = values.getFieldValue(idField);
            idValue = value.getValue().toString();
        } else {
            idValue = set.getObject().getObjectId().toString();
        }
        // Keys always use the upper-case id, so a lower-case id still yields keys such as p_KG.
        idValue = idValue.toUpperCase();
        
    	int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
    	// New keys are gathered here and added to values only after the loop over values ends.
    	Map<LyFieldInfo,String> newValues = new HashMap<LyFieldInfo,String>();
        LyObject target = set.getObject();
        int n = values.getSize();	
        
        for (int i=0; i<n ; i++) {
        	LyValue value = values.getFieldValue(i);
        	LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
        	
            if (fieldInfo.hasMark(string_creation_mark)) {
            	String stringValue = (String)value.getValue();
            	if (stringValue!=null && stringValue.length()>0) {
                    String prefix = (String)fieldInfo.getData("xmlname");
                    if (!set.isCreation()) {
                        String stringKey = null;
                        if (target != null) {
                            LyValueSet oldValues = target.getOldValues();
                            if (oldValues != null && oldValues.contains(fieldInfo) ) {
                                stringKey = 
                                    (String) oldValues.getFieldValue(fieldInfo).getValue();
                            }
                        }
                        // The old key is kept only when it starts with this field's prefix and the
                        // resource lookup finds fewer than two objects for it. In that case the
                        // text is updated under the same key, the value is set back to the key,
                        // and continue skips making a new key.
                        if (stringKey != null && stringKey.startsWith( prefix )) {
                            LyObjectList objects = SessionBehavior.getObjectsFromResources(stringKey, true);
                            if (objects.getSize()<2 ) {
                                SessionBehavior.updateString( stringKey, stringValue, set.getSession(), set.getControllerContext() );
                                value.setValue(stringKey);
                                continue;
                            }
                        }
                    }
            		String stringKey = prefix+"_"+idValue;
            		// Uniqueness is applied after the prefix and id are joined, so two fields with
            		// the same prefix cannot get the same key.
            		stringKey = SessionBehavior.getUniqueStringKey(stringKey);
            		SessionBehavior.putString(stringKey, stringValue, set.getControllerContext());
                    newValues.put(fieldInfo, stringKey);
                        
            	}
            }
        }
            
        // Each collected key is added for its field, so the stored value is the key rather than
        // the typed text.
        Iterator<LyFieldInfo> iter = newValues.keySet().iterator();
        while (iter.hasNext()) {
        	LyFieldInfo fieldInfo = iter.next(); 
        	values.addValue(fieldInfo, newValues.get(fieldInfo));	
        }
    }
    
    /**
     * Text values are replaced by string keys before the superclass finishes the creation.
     */
    public boolean endCreation(LyCreateController create, LyValueSet values) { 
		addTranslations(create, values);
    	return super.endCreation(create, values);
    }
    
	/**
	 * Translations go in first, as in endCreation. Only after a successful save is unit_name's
	 * cached translation reset and refreshed, and the info_id check sets the flag that endAction
	 * consumes.
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
		addTranslations( set, values );	
		boolean result = super.endSet(set, values);
		if (result) {
            LyClassInfo unitCls = set.getClassInfo("unit_cls");
            LyFieldInfo field = unitCls.getFieldInfo("unit_name");
             
        	if ( values.contains(field) ){
                LyObject object = set.getObject();
        	    ((Unit_cls) object).resetTranslatedName();
        	    object.refresh( new LyInfoList<LyFieldInfo>( field ) );
                                
        	}
            _updateReferences = values.contains(unitCls.getField("info_id"));
		}
		return result;                
	}
    
	/**
	 * Applies only on edit and only to STRING_CREATION fields. It returns -1 when both the stored
	 * key and the new value are null, or when the translated text of the stored key equals the new
	 * value; any other case goes to the superclass.
	 */
	public short controlNewValue(LySetController set, LyFieldInfoValue newValue) { 
        if (!set.isCreation()) {
    		LyFieldInfo fieldInfo = newValue.getFieldInfo();
    		int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
    	
            if (fieldInfo.hasMark(string_creation_mark)) {
                LyObject object = set.getObject();
    	    	String oldKey = (String)object.getValue(fieldInfo);
    	    	String oldValue = 
                    SessionBehavior.getString(oldKey, true);
    	    	
                // Check to set null
                if ( oldKey == null && newValue.isNull() ) {
                    return -1;
                }
                // Translated text unchanged
    	    	if ( oldValue != null && oldValue.equals(newValue.getValue()) ) {
    	    		return -1;
    	    	}
    		}
        }	
		return super.controlNewValue(set,newValue);
	}
    
	/**
	 * Two separate cases. After createNoTabs with content, it may ask the question and append the
	 * new object to its parent project. After a set whose info_id was saved, it re-saves every
	 * number_cls object that refers to this unit. It returns true on every path.
	 */
	public boolean endAction(LyAreaController areaController, LyAction action) { 
		if (action.getId().equals("createNoTabs") &&
				areaController.getContent() != null ){
			// The question is asked only when no converter class was picked in unit_javaname.
			if (((LyCreateController)areaController).
					getFieldValue("unit_javaname")
													.getValue() == null ){
			
				LyDialogController parent = (LyDialogController)areaController.getParent();	
				_parent = parent.getParent();
				_objectCreated = areaController.getContent().getObject( 0 );
				LyEnvironment env = _parent.getEnvironment();
				String message = env.getMessage("ASK_UNIT_CLASS_CONVERTER");
				LyAction actionGenerate = 
					areaController.getClassInfo().getAction("generateUnitJavaClass");
				// The generation action travels as client data and comes back to questionAnswer
				// along with the user's answer.
				areaController.getViewManager().askQuestion(_parent.getParent().getView(), 
						message, this, actionGenerate );

				// Now add the field to the project object
				
				LyObjectId unitParentId =  
					(LyObjectId)_objectCreated.getValue("info_parent");
				
				LyObject unitParent = 
					 unitParentId.getLogicalObject();
				if ( unitParent != null && 
					 unitParent instanceof Project_cls ) {
					
					LyObjectId[] pFields=(LyObjectId[])unitParent.getFieldValue( 
							  "project_fields" ).getValue();
					// A null project_fields counts as empty. For example, three ids become a
					// four-element array with the new id at index 3, and null becomes a
					// one-element array.
					int size = (pFields != null ? pFields.length : 0);
					LyObjectId[] newPFields=new LyObjectId[size+1];
					
					for ( int i = 0; i < size; i++) {
					  newPFields[i] = pFields[i];		
					}
					newPFields[size] = _objectCreated.getObjectId();
					unitParent.setValue( "project_fields", newPFields ); 
					unitParent.set();
					return true;								  
				}
        	}				
        } else if ( areaController instanceof LySetController 
			   && _updateReferences ) {
			LyObject object = 
				((LySetController)areaController).getObject();
			LySession session = 
                ((LySetController)areaController).getSession();
			LyApplication application = session.getApplication();
			LyClassInfo numberCls = application.getClassInfo("number_cls");
			// The flag is cleared before the loop, so this branch runs once per saved info_id
			// change.
			_updateReferences = false;
			LyFilter filter = new LyFilter();
			LyFilterExpression expression = new 
				LyFilterExpression(numberCls.getFieldInfo("number_unit"),
						object.getObjectId());
			filter.addElement(expression);
			LyClassWorkSpace ws = new 
				LyClassWorkSpace(session, 
				                 numberCls, 
				                 filter, 
				                 false 
				                 );
			// Each number is saved twice: first with number_unit null, then with this unit's id
			// again.
			for (int i = 0; i < ws.getSize(); i++) {
				LyObject number = ws.getObject(i);
				number.setValue("number_unit", null);
				number.set();
				number.setValue("number_unit", object.getObjectId());
				number.set();				
			}
			return true;
		}
		return true;
	}
    
	/**
	 * On a yes answer, the stored action runs on the created unit under unit_cls from the saved
	 * parent controller; on a no answer nothing happens.
	 */
	public void questionAnswer(boolean result, Object clientData) {
		LyAction action = (LyAction)clientData;
		if (result) {	
		    LyObject unit = _objectCreated;
		    LySimpleObjectList list = new LySimpleObjectList( unit );
		    _parent.getSession().invokeAction( _parent, 
		                                            action,     
                                                    _parent.getApplication().getClassInfo("unit_cls"),
                                                    list, 
                                                    true );   
		}
	
	}
	
	/**
	 * For unit_javaname and units_javaname, the superclass domain is narrowed to Java_cls objects
	 * whose behavior source file contains a token with "implements" and, at or after it, a token
	 * naming LyConverterInterface. Tokens containing "{" are skipped for the name check. Other
	 * relations get the superclass domain unchanged.
	 */
	public LyObjectList getRelationDomain(LySetController set, 
			LyRelationFieldInfo relation){
		if ( relation.getId().equalsIgnoreCase("unit_javaname") ||
				  relation.getId().equalsIgnoreCase("units_javaname")){
			LyObjectList list = 
				super.getRelationDomain(set,relation);
			LySimpleWorkSpace newList = new LySimpleWorkSpace(set.getSession(), false);
			// A null superclass list leaves the result empty.
			for (int i = 0;  list != null && i<list.getSize(); i++ ){
				LyObject object = list.getObject(i);
				if (object instanceof Java_cls ) {
					String className = object.getObjectId().toString();
					File file = StudioUtils.getBehaviorFile(className);
					boolean impl = false;
					
					// A missing file, or any read error (its stack trace is printed), leaves the
					// class out.
					if (file != null && file.exists()){
						try (FileReader reader = new FileReader(file)) {
							StreamTokenizer tokenizer = 
								new StreamTokenizer(reader);
							while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
								String s = tokenizer.toString();
							   if (s.indexOf("implements") != -1){
							   	  impl = true;
							   }
							   // Converter interface named after "implements" (a generated class names it in full
							   // only in its methods' @see comments); the class is added once
							   if (s.indexOf("{") == -1 ) {
							   	if (impl && s.indexOf("leon.info.infointerface.LyConverterInterface") != -1) {
							   		newList.addObject(object);
							   		break;
							   	}
							   }	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}	
				}	
			}
			return newList;
		} else {
		  return super.getRelationDomain(set,relation);
		}	
	}
}
