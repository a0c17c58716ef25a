/*
 * Drives the form for typed fields. A change of type fills the subtype field with every descendant
 * class or struct of the chosen type, found by the recursive addRelationSons, and locks the field
 * when there is none. A change of subtype checks each chosen relation against the type's relation.
 * The subtype and unit domains are derived in the same way, links to typed fields are refused,
 * transverse actions on the unit relation are hidden, and field names are labelled with their
 * parent. The end hooks only delegate, and the label hooks other than getName return null.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.src.fields.Fieldinfo_cls;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

/**
 *A classe qui contient le comportement de formulaire associe a
 *la classe Typedfield_cls.
 */

public class TypedfieldFieldsClassBehavior extends FieldsClassBehavior implements LyLabelBehaviorInterface{


/**
 * The type branch sorts on the class of the chosen type object: relation_cls and struct_cls fill
 * the subtype with descendants, and any other type, or none, clears and locks it.
 */
public short checkNewValue(LySetController set, LyFieldInfoValue newValue){

  // A null value is rejected with 1 before the superclass is reached.
  if (newValue == null) return 1;

  LyFieldInfo fieldInfo = newValue.getFieldInfo();
    //on construit la liste des sous types associe a chaque type
  if (fieldInfo.getId().equals("typedfield_type")) {
    LyApplication application = set.getApplication();
    LyClassInfo typedfield_cls = application.getClassInfo ("typedfield_cls");
    LyRelationFieldInfo typeInfo =
      (LyRelationFieldInfo)typedfield_cls.getFieldInfo ("typedfield_type");
    LyRelationValue typeRelationValue =
      (LyRelationValue)newValue;
    LyClassInfo typeValue = null;
    // Reading the type value assumes the new value is a relation value, possibly empty,
    // and not null.
    if(!typeRelationValue.isNull()){
      // The relation value holds an LyObjectId, whose class info tells relation from struct.
      typeValue = ((LyObjectId)typeRelationValue.getValue()).getClassInfo();
    }

    if (typeValue != null && typeValue.getId().equals("relation_cls")) {
      LyObjectList objects = typeRelationValue.getObjectList();
      // Only the first object in the type relation is used.
      LyObject object = objects.getObject(0);
      LyClassInfo classInfo = object.getClassInfo();
      LyRelationFieldInfo classRelationInfo =
        (LyRelationFieldInfo)classInfo.getFieldInfo("relation_classes");
      LyObjectId[] classIds = (LyObjectId[])object.getValue(classRelationInfo);
      LyObjectList sonObjectList = new LySimpleObjectList();
      // With no relation_classes, the list stays empty and the subtype is cleared below.
      if(classIds != null)
        sonObjectList = addRelationSons(classIds, set, false);
      // With no descendants, the subtype is cleared and made read-only; otherwise it is set to the
      // whole descendant list and made editable.
      if(sonObjectList.isEmpty ()){
      	set.clear(typedfield_cls.getFieldInfo("typedfield_subtype"));
      	set.setEditable(typedfield_cls.getFieldInfo("typedfield_subtype"),false);
      }else {
        set.setFieldValue(typedfield_cls.getFieldInfo("typedfield_subtype")
                          ,sonObjectList);
        set.setEditable(typedfield_cls.getFieldInfo("typedfield_subtype"),true);
      }
    } else
    if(typeValue != null && typeValue.getId().equals("struct_cls")){
      LyObjectList objects = typeRelationValue.getObjectList();
      LyObject object = objects.getObject(0);
      // A struct is searched from its own id, with isStruct true so that the search follows
      // struct_extends.
      LyObjectId[] classId = new LyObjectId[1];
      classId[0] = object.getObjectId();
      LyObjectList sonObjectList = addRelationSons(classId, set, true);
      if(sonObjectList.isEmpty()) {
      	set.clear (typedfield_cls.getFieldInfo("typedfield_subtype"));
      	set.setEditable(typedfield_cls.getFieldInfo("typedfield_subtype"),false);
      } else {
        set.setFieldValue(typedfield_cls.getFieldInfo("typedfield_subtype")
                          ,sonObjectList);
        set.setEditable(typedfield_cls.getFieldInfo("typedfield_subtype"),true);
      }
    } else {
      set.setEditable(typedfield_cls.getFieldInfo("typedfield_subtype"),false);
      set.clear(typedfield_cls.getFieldInfo("typedfield_subtype"));
    }
  } else
  if (fieldInfo.getId().equals("typedfield_subtype")){
  	LyApplication application = set.getApplication();
    LyClassInfo typedfield_cls = application.getClassInfo ("typedfield_cls");
  	LyRelationFieldInfo typeInfo =
        (LyRelationFieldInfo)typedfield_cls.getFieldInfo ("typedfield_type");
    // Each subtype selected is checked, as the relation field its object stands for.
    LyObjectList subTypes = ((LyRelationValue)newValue).getObjectList();
    for (int k = 0; subTypes != null && k < subTypes.getSize(); k ++) {
    LyRelationFieldInfo subTypeInfo =
      (LyRelationFieldInfo)subTypes.getObject(k).getPeer();
  	if(subTypeInfo.isAbstract()){
      // The message key is the type field's id followed by ERR_TYPEDFIELD_ABSTRACTSUBTYPE, and an
      // abstract subtype stops the check with 1.
      String msg = set.getEnvironment().getMessage (typeInfo.getId()
                                	    		                             + "ERR_TYPEDFIELD_ABSTRACTSUBTYPE");

	  	set.showError (msg);
		  return 1;
    }
    LyInfoDataList<LyClassInfo,LyFilter> relationClassInfos =
              subTypeInfo.getClassInfos();
    int  n = relationClassInfos.getSize();
    // Every class the subtype may point to must be related to the template, the relation field of
    // the type chosen. With no type, this check is skipped.
    LyRelationValue typeRelationValue = (LyRelationValue)set.getFieldValue (typeInfo);
    // The model is the peer of the first object in the stored type, or null when no type is set.
    LyRelationFieldInfo model = typeRelationValue.isNull() ? null
      : (LyRelationFieldInfo)typeRelationValue.getObjectList().getObject(0).getPeer();
    // Every class the subtype may point to must satisfy relatedWith on the model; the first
    // failure shows ERR_TYPEDFIELD_NOTVALIDSUBTYPE and returns 1.
    for (int i = 0; i < n; i ++) {
      LyClassInfo classInfo = relationClassInfos.getInfo(i);
      if (model != null && !model.relatedWith(classInfo)) {
      	String msg = set.getEnvironment ().getMessage
                     ("ERR_TYPEDFIELD_NOTVALIDSUBTYPE");
               set.showError (msg);
		      return 1;
      }
    }
    }
  }
  // The superclass is consulted only when no rule above rejected the value.
  return super.checkNewValue (set, newValue);
}


  /**
   * Any link object of class typedfield_cls is refused, whatever the relation.
   */
  public boolean enableRelationLink(leon.control.LySetController set, leon.info.LyRelationFieldInfo relation, LyObject link){
  	if (link.getClassInfo ().getId ().equals ("typedfield_cls"))
  		return false;
  	else
  		return super.enableRelationLink (set, relation, link);
  }

  /**
   * The subtype domain repeats the relation_cls search from checkNewValue; a struct type or an
   * empty type yields null.
   */
  public leon.data.LyObjectList getRelationDomain(leon.control.LySetController set, leon.info.LyRelationFieldInfo relation){
    if (relation.getId ().equals ("typedfield_subtype")){
         LyObjectList sonObjectList = null;
         LyApplication application = set.getApplication();
    LyClassInfo typedfield_cls = application.getClassInfo ("typedfield_cls");
    LyRelationFieldInfo typeInfo =
      (LyRelationFieldInfo)typedfield_cls.getFieldInfo ("typedfield_type");
    LyRelationValue typeRelationValue =
      (LyRelationValue)set.getFieldValue (typeInfo);
    LyClassInfo typeValue = null;
    if(!typeRelationValue.isNull()){
      typeValue = ((LyObjectId)typeRelationValue.getValue()).getClassInfo();
    }
    if (typeValue != null && typeValue.getId().equals("relation_cls")) {
      LyObjectList objects = typeRelationValue.getObjectList();
      LyObject object = objects.getObject(0);
      LyClassInfo classInfo = object.getClassInfo();
      LyRelationFieldInfo classRelationInfo =
        (LyRelationFieldInfo)classInfo.getFieldInfo("relation_classes");
      LyObjectId[] classIds = (LyObjectId[])object.getValue(classRelationInfo);
      if(classIds != null)
        sonObjectList = addRelationSons(classIds, set, false);
    }
    return sonObjectList;
    } else if (relation.getId ().equals ("typedfield_unit")) {
    			// The unit domain walks the relation context to units_cls objects and then to
    			// unit_cls objects, and returns null as soon as a step is empty.
    			LyObjectList context = getRelationContext (set, relation);
			if (context != null && context.getSize() > 0) {
				LyObjectList list = context.getList (set.getSession (),
			    													set.getClassInfo ("units_cls"));
				if (list != null && list.getSize () > 0 ) {
					return list.getList (set.getSession (),
														set.getClassInfo ("unit_cls"));
				} else
					return null;
				} else
					return null;
    } else 
    	return super.getRelationDomain (set, relation);
  }

  


/**
 * Depth-first search for descendants. Each id is resolved to its logical object, and classes or
 * structs are collected whose extends field equals it and that match the application's
 * isLoadedFilter. Each found child's descendants are then searched in turn. For example, if B1 and
 * B2 extend A and C extends B1, the ids {A} yield [B1, B2, C].
 */
public LyObjectList addRelationSons(LyObjectId[] classIds, LyController set, boolean isStruct){

  LyObjectList sonObjectList = new LySimpleObjectList();
  LySession session = set.getSession();
  LyApplication app = session.getApplication();
  LyFilter isLoadedFilter = (LyFilter)(app.getInfo("isLoadedFilter"));

  LyClassInfo classClassInfo;
  LyFieldInfo fieldExtends;

  if(isStruct){
    classClassInfo = set.getClassInfo ("struct_cls");
    fieldExtends = classClassInfo.getFieldInfo("struct_extends");
  } else {
    classClassInfo = set.getClassInfo ("classinfo_cls");
    fieldExtends = classClassInfo.getFieldInfo("classinfo_extends");
  }

  for(int i=0; i<classIds.length; i++){

    LyObject classObject = classIds[i].getLogicalObject();

    String objectId;

    // A class_ref_cls object whose id does not end in ".structClass" is replaced by the first
    // class in its class_ref_classes.
    if(classObject.getClassInfo().getId().equals("class_ref_cls") && !classObject.getObjectId().toString().endsWith(".structClass")){
      LyRelationValue objectRelation = classObject.getRelationValue ("class_ref_classes");
      objectId = objectRelation.getObject(0).getId ();
    } else {
      objectId = classObject.getId();
    }
    LyFilter filtre = new LyFilter(LyFilter.Type.AND);
    filtre.addElement(new LyFilterExpression(fieldExtends, objectId));
    filtre.addElement(isLoadedFilter);
    LyClassWorkSpace sonList = new LyClassWorkSpace(session, classClassInfo, filtre,false);
    if(sonList != null && sonList.getSize() != 0){
      // The direct children are added before any deeper level.
      sonObjectList.addList(sonList);
    }

    // One array is reused for every child, since each recursive call reads it before the next
    // assignment.
    LyObjectId[] sonIds = new LyObjectId[1];

    for(int j=0; j<sonList.getSize(); j++){
      sonIds[0] = sonList.getObject(j).getObjectId();
      sonObjectList.addList(addRelationSons(sonIds, set, isStruct));
    }
  }
  return sonObjectList;
}


	public boolean endCreation(LyCreateController create, LyValueSet values) {
  		return super.endCreation (create, values);
  	}

  	public boolean endSet (LySetController set, LyValueSet values) {
  	    return super.endSet (set, values);
  	}

		public boolean endDeletion(LyDeleteController delete) {
	  		return super.endDeletion (delete);
	  	}
	 /**************************************************
		*Shunting des actions transverses de la relation unit
		*************************************************/
	 public LyInfoDataList <LyAction, LyClassInfo> getTransverseActions (LySetController set, LyRelationFieldInfo relation) {
	 		// Returning null for the unit relation removes its transverse actions.
	 		if (relation.getId ().equals ("typedfield_unit"))
	 			return null;
	 		else
	 			return super.getTransverseActions (set,relation);
	 }
	 
	 public LyInfoLabel getInfoLabel (LyAreaController areaController, LyClassInfo classInfo, LyInfoLabel.Type type) {
		  return null;
		  }

  public LyInfoLabel getInfoLabel (LyAreaController areaController, LyFieldInfo fieldInfo, LyInfoLabel.Type type) {
  	return null;
  }

  public String getLabel (LyAreaController areaController, LyObject object,  LyFieldInfo fieldInfo,  Object fieldValue) {
  	return null;
  }

  /**
   * A field info with a resolvable parent is shown as its name followed by " ( ", the translated
   * parent class name, " : ", the parent's name and " ) "; without a parent, or for any other
   * object, null is returned.
   */
  public String getName (LyAreaController areaController, LyObject object) {
	 		if (object instanceof Fieldinfo_cls) {
	 			Fieldinfo_cls field = (Fieldinfo_cls)object;
	 			LyObjectId parentId = field.getInfo_parent ();
   				if (parentId == null) 
   					return null;
   				LyObject parent = parentId.getLogicalObject ();
   				if (parent == null)
   					return null;
   				LyEnvironment env = areaController.getEnvironment ();
   				return object.getName () + " ( "+ env.translate (parent.getClassInfo ().getName ()) + " : "
   				+ parent.getName () + " ) ";
   		} else
   			return null;
   }		


  public String getShortLabel (LyAreaController areaController, LyObject object,  LyFieldInfo fieldInfo,  Object fieldValue) {
  	return null;
  }

}
