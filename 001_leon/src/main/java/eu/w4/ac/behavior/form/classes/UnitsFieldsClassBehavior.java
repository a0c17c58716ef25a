/*
 * Behavior for units records, built on the unit behavior. After the inherited create or set
 * succeeds, it points info_parent of every unit in the units_unit relation at this record and puts
 * each of them in the controller context. Its id base comes from ID_SUFFIX_UNITS, or "units" when
 * that is unset. After creation it offers generateUnitsJavaClass when units_javaname is empty,
 * appends the new object to its parent project's project_fields, and questionAnswer runs the
 * chosen action against units_cls. Unlike the parent endAction, it does not re-save number_cls
 * references.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.applications.Project_cls;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyDialogController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.misc.LyEnvironment;

/**
 * This class contains the logic which calculates the computed field ids.
 */
public class UnitsFieldsClassBehavior extends UnitFieldsClassBehavior  {
	/**
	 * Runs only after the inherited creation, including its translation keys, has succeeded; a
	 * null units_unit value leaves the linked units untouched.
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) { 
	 	boolean result = super.endCreation(create, values);
	 	if ( result ) {
	 		LyObject text=create.getObject();
	 		LyRelationValue relValue = 
				 (LyRelationValue)values.getFieldValue("units_unit");
	 		if ( relValue != null ){
		 		for (int i = 0; i < relValue.getValueCount(); i++) {
					
					// Each linked unit is given this record's id as info_parent and placed in the
					// creation's context.
					LyObject unitObj = relValue.getObject( i );
					LyContext context = create.getControllerContext();
					unitObj.setValue( "info_parent", text.getId() ); 
					// TODO: only if changed
					context.setObject(unitObj);
				}
				return result;
			}	
	 	} 
	 	return result;
	}
	
	/**
	 * Same reparenting as endCreation, but with the edit's controller context, after the inherited
	 * endSet has succeeded.
	 */
	public boolean endSet(LySetController set, LyValueSet values) {
	 	boolean result = super.endSet( set, values );
	 	if ( result ) {
	 		LyObject text = set.getObject();
	 		LyRelationValue relValue = 
				 (LyRelationValue)values.getFieldValue("units_unit");
	 		if ( relValue != null ){
		 		for (int i = 0; i < relValue.getValueCount(); i++) {
					
					LyObject unitObj = relValue.getObject( i );
					LyContext context = set.getControllerContext();
					unitObj.setValue( "info_parent", text.getId() ); 
					// TODO: only if changed
					context.setObject(unitObj);
				}
				return result;
			}	
	 	} 
	 	return result;
	}	
	
	
	/**
	 * An unset or empty ID_SUFFIX_UNITS falls back to "units", which becomes the base for the
	 * unique default id.
	 */
	public String getBaseComputeId(LySetController set) {
		LySession session = set.getSession();
		String suffix = session.getEnvironment().getEnv("ID_SUFFIX_UNITS");
		
		if (suffix == null || suffix.equals("")) {
			suffix = "units";
		}
		return suffix;
	}
	
	/**
	 * Mirrors the creation branch of the parent endAction, but checks units_javaname and offers
	 * generateUnitsJavaClass. It returns true on every path and never reaches the number update.
	 */
	public boolean endAction(LyAreaController areaController, LyAction action) {
		if ( action.getId().equals("createNoTabs") &&
		     areaController.getContent() != null ) {
		
			// The question is asked only when no converter class was picked.
			if (((LyCreateController)areaController).getFieldValue("units_javaname").getValue() == null ){
	
				LyDialogController parent = (LyDialogController)areaController.getParent();	
				_parent = parent.getParent();
				_objectCreated = areaController.getContent().getObject( 0 );
				LyEnvironment env = _parent.getEnvironment();
				String message = env.getMessage("ASK_UNIT_CLASS_CONVERTER");
				LyAction actionGenerate = 
					areaController.getClassInfo().getAction("generateUnitsJavaClass");
				areaController.getViewManager().askQuestion(_parent.getParent().getView(), 
						message, this, actionGenerate );

				// Now add the field to the project object

				LyObjectId unitParentId =  (LyObjectId)_objectCreated.getValue("info_parent");
			    LyObject unitParent = unitParentId.getLogicalObject();
				if ( unitParent != null && 
					 unitParent instanceof Project_cls ) {
					LyObjectId[] pFields=
						(LyObjectId[])unitParent.getFieldValue( 
							"project_fields" ).getValue();
					// A null project_fields counts as empty, so the new array has the new id as
					// its only element.
					int size = (pFields != null ? pFields.length : 0);
					LyObjectId[] newPFields=new LyObjectId[size+1];
						for (int j = 0; j < size; j++) {
						newPFields[j] = pFields[j];										  			  	    	
					}					  
					newPFields[size] = _objectCreated.getObjectId();
					unitParent.setValue( "project_fields", newPFields ); 
					unitParent.set();
					return true;								  
				}
			}
		}
		return true;
	}

	/**
	 * On a yes answer, the stored action runs on the created record under units_cls from the
	 * controller saved in endAction.
	 */
	public void questionAnswer(boolean result, Object clientData) {
		LyAction action = (LyAction)clientData;
		if (result) {
		    LyObject units = _objectCreated;
		    LySimpleObjectList list = new LySimpleObjectList( units );
		    _parent.getSession().invokeAction( _parent, 
		                                            action,     
                                                    _parent.getApplication().getClassInfo("units_cls"),
                                                    list, 
                                                    true );   
		}
	}
			
}
