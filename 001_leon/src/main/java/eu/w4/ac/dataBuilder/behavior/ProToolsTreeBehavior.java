/*
 * Supplies the children and parents of nodes for a tree whose root level lists the fields of the
 * project stored in the session under "$PROJECT". getSons answers a root request with that
 * project's "project_fields" relation. Deeper levels go to the inherited behaviour, and so does a
 * root request when no project is in the session. getParents returns null for an object whose info
 * parent is that same project, and an empty list for any other object.
 */
package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.infos.Info_cls;

import leon.app.behavior.LyTreeBehavior;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.view.LyTreeNode;

/**
 * Cette class défini le Behavior appellée pour le ProTools : la racine de
 * l'arbre affiche les champs du projet courant.
 * 
 */
public class ProToolsTreeBehavior extends LyTreeBehavior {
	public ProToolsTreeBehavior() {
		super();
	}

	/** 
	 * @see leon.app.behavior.LyTreeBehavior#getSons(leon.data.LyObject, leon.view.LyTreeNode, java.lang.String, leon.control.LyTreeController)
	 */
	public LyObjectList getSons(LyObject parentNodeObject,LyTreeNode treeNode,
            String level,
            LyTreeController controller) {	
		
		// A null parent object means the root level is being asked for; only that level is
		// replaced here.
		if(parentNodeObject == null) {
			
			
			// Get root project
			LyObjectId rootProject = (LyObjectId) controller.getSession().getValue("$PROJECT");
			if (rootProject == null) {
				return super.getSons(parentNodeObject, treeNode, level, controller);
			}
			
			Project_cls project = (Project_cls) rootProject.getLogicalObject();
			LyRelationValue fieldsRelation = project.getRelationValue("project_fields");
			
			return fieldsRelation.getObjectList();
			
		
		}else{
			return super.getSons(parentNodeObject, treeNode, level, controller);
		}	
	}

	public LyObjectList getParents(Object nodeObject, LyTreeController controller){
		
		LyObject object = (LyObject) nodeObject;
		
		LyClassInfo objectClassInfo = object.getClassInfo();
		LyInfoList<LyClassInfo> parentList = controller.getParentClassInfos(objectClassInfo);
		
		// The cast assumes every node object is an Info_cls; any other type throws
		// ClassCastException.
		LyObjectId test = ((Info_cls) object).getInfo_parent();
		
		LyObjectId rootProject = (LyObjectId) controller.getSession().getValue("$PROJECT");
		Project_cls project = rootProject == null ? null : (Project_cls) rootProject.getLogicalObject();
		
		// Null is returned only when all of these hold: the class has parent class infos, the
		// object has an info parent, and that parent resolves to the current project.
		if (parentList != null && test != null  
			&& test.getLogicalObject() != null 
			&& test.getLogicalObject().equals(project)){
			return null;
		}
		
		// Every other case returns an empty list rather than null.
		return (new LySimpleObjectList());
		
	}
	

}
