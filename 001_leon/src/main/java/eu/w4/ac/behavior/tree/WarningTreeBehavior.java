package eu.w4.ac.behavior.tree;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Info_cls;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyTreeBehavior;
import leon.control.LyController;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.misc.LyData;
import leon.view.LyImage;
import leon.view.LyTreeNode;

/**
 * Tree shown before deleting the first object of the context. The root is that object's name. The
 * first level holds the objects referring to it, plus its direct children that are referred to by
 * something else. Under each such child are the objects referring to it.
 */
public class WarningTreeBehavior extends LyTreeBehavior
{
	/*----------------------------------*/
	/*          ATTRIBUTES              */
	/*----------------------------------*/

	LyObject			_parent;
	/**
	 * References to _parent after the filters of getReferences; null when there are none.
	 */
	LyObjectList		_firstLevelDependancies;
	/**
	 * After init, holds only the direct children that still have at least one reference other than
	 * _parent.
	 */
	LyObjectList		_directChildren;
	/**
	 * Keyed by every child found by getDirectChild. The value is null when nothing but _parent
	 * refers to that child.
	 */
	Map<LyObject, LyObjectList>	_childrenDependancies;

	/**
	 *	Get the objects referring to the given object through the fields declared
	 *	in the "deleteWarning" data of its class, restricted to the really meaningful ones.
	 *	@param session the current session.
	 *	@param controller the current controller.
	 *	@param object the object to use to find its references.
	 *	@return a list of objects, or null if there is none.
	 */

	protected LyObjectList getReferences(LySession session,LyController controller, LyObject object)
	{
		LyApplication application = session.getApplication();

		LyClassInfo classe = object.getClassInfo();
    	Hashtable<Object, LyData> datas = classe.getDatas();

    	// A class with no data declares no "deleteWarning" entry, so there is nothing to look for.
    	// Null rather than an empty list, as at every other exit.
    	if (datas == null || datas.size() == 0) return null;

		LySimpleObjectList references = new LySimpleObjectList();

    	/*
    	 * Calculation of the objects referencing the object that is to be deleted.
    	 * Each "deleteWarning" data holds a "class#field" value.
    	 */

    	for (Iterator<Object> it = datas.keySet().iterator(); it.hasNext();)
    	{
    		// Every data key is cast to String, so a key of another type throws
    		// ClassCastException.
    		String key = (String)it.next();
    		if (key.startsWith("deleteWarning"))
    		{
    			Object element = datas.get(key);
    			String value;
    			if (element instanceof LyData)
    				value = (String)((LyData)element).getValue();
    			else
    				value = (String)element;
    			// The value must contain '#', and both parts must name an existing class and
    			// field. For "order#customer", the class is "order" and the field is "customer".
    			// Without '#', idx is -1 and substring throws.
    			int idx = value.indexOf('#');
    			LyClassInfo targetClass = application.getClassInfo(value.substring(0, idx));
    			LyFieldInfo targetField = targetClass.getFieldInfo(value.substring(idx + 1));

   				LyFilter filtre = new LyFilter();
   				// Selects every instance of the target class whose field contains the id of the
   				// object.
   				filtre.addElement(new LyFilterExpression(targetField, LyFilterExpression.Condition.CONTAINS, object.getObjectId()));
   				references.addList(new LyClassWorkSpace(session, targetClass, filtre, false));
    		}
    	}

    	/*
    	 * Restriction of this set to the 'really meaningful' references :
    	 */

    	LySimpleObjectList meaningRefs = new LySimpleObjectList();
    	LySimpleObjectList reallyMeaningRefs = new LySimpleObjectList();

		// Empty when no "deleteWarning" key matched or no instance satisfied the filters.
		if (references == null || references.getSize() == 0)
			return null;

		/*
		 * Calculation of their true meaning
		 */

		meaningRefs.setSorted(false);
		// The filters below apply to the objects returned by getMeaningReference, not to the raw
		// references.
		for (int i = 0 ; i < references.getSize() ; i++)
		    meaningRefs.addObject(ObjectInfoClassBehavior.getMeaningReference(session, references.getObject(i)));

	    LyObjectId currentObjectParentId = (LyObjectId)object.getValue("info_parent");
	    LyObject currentObjectParent = (currentObjectParentId == null ?
									    		null :
									    		currentObjectParentId.getLogicalObject());

		/*
		 * A meaningful object is discarded if it is the original object or its parent,
		 * or if the original object is one of its ancestors.
		 */

		for (int i = 0;i < meaningRefs.getSize();i++)
	    {
		    LyObject meaningRef = meaningRefs.getObject(i);
		    // Compared by reference, not with equals.
		    if (meaningRef == object || meaningRef == currentObjectParent)
		        continue;

		    // The parent checks below apply only to Info_cls objects. Other meaningful objects are
		    // kept unless they are the object itself or its parent.
		    if (meaningRef instanceof Info_cls)
		    {

	            LyObjectId parentId = (LyObjectId)meaningRef.getValue("info_parent");
			    // A direct child of the object is discarded.
			    if (parentId != null && parentId.equals(object.getObjectId()))
			        continue;

				/*
				 * As there is an inheritance hierarchy in classinfo, a class pointing to its parent
				 * must not be considered as really meaningful.
				 */

			    if  (meaningRef instanceof Classinfo_cls &&
						 			currentObjectParent != null &&
						 			(currentObjectParent instanceof Classinfo_cls) &&
									((Classinfo_cls)meaningRef).inheritsFrom((Classinfo_cls)currentObjectParent))
			    {
		            continue;
			    }

             	/*
			     * If the original object is an ancestor of this object,
			     * the meaningful object is discarded.
	    		 */

	    		boolean sameParentFound = false;
				// Walks up from the grandparent, since the parent was checked above. It stops at
				// the end of the chain, at a non-Info_cls ancestor, or when the object is found.
				// An info_parent cycle that never reaches the object keeps this loop running
				// forever.
				while (parentId != null && !sameParentFound)
		    	{
		    		LyObject parent = parentId.getLogicalObject();
					if (parent == null || !(parent instanceof Info_cls))
					{
			    		// Ends the loop; continue goes back to the while condition.
			    		parentId = null;
		    			continue;
		    		}

		    		parentId = (LyObjectId)parent.getValue("info_parent");
			    	if (parentId != null && parentId.equals(object.getObjectId()))
				    	sameParentFound = true;
		    	}
	    
		    	if (sameParentFound) continue;
			}
		    
		    reallyMeaningRefs.addObject(meaningRef);
		}

		// Callers test for null, so an empty result is turned into null.
		if (reallyMeaningRefs == null || reallyMeaningRefs.getSize() == 0)
			return null;

		return reallyMeaningRefs;
    }

	/*----------------------------------*/
	/*           PUBLIC METHODS         */
	/*----------------------------------*/

    /**
     *	This method must return the sons of the given object.
     *	@param parentNodeObject the parent. Null when the current node correspond to the root of the tree.
     *	@param treeNode the current node of the tree.
     *	@param controller the current controller.
     *	@return the sons of the node, or null if it has none.
     */

    @Override
    public LyObjectList getSons(final LyObject parentNodeObject, LyTreeNode treeNode, String level, LyTreeController controller)
    {
		// Root level: references first, then the remaining direct children. The list is kept
		// unsorted so that this order holds.
		if (parentNodeObject == null)
    	{
    		LySimpleObjectList result = new LySimpleObjectList();
    		result.setSorted(false);

    		if (_firstLevelDependancies != null)
    			result.addList(_firstLevelDependancies);
    		if (_directChildren != null)
    			result.addList(_directChildren);

    		return result;
    	}
    	// Tested before _directChildren, so an object that is both a reference and a child is
    	// shown as a leaf.
    	if (_firstLevelDependancies != null &&
    	    _firstLevelDependancies.contains(parentNodeObject))
    			return null;
    	if (_directChildren != null &&
    		_directChildren.contains(parentNodeObject))
    	{
    		// Never null after init, because init keeps only the children with a non-null entry.
    		return _childrenDependancies.get(parentNodeObject);
    	}
    	return null;
    }

    /**
     *	This method must return the sons' classinfos for the given classinfo.
     *	@param parentClassInfo the parent classinfo.
     *	@param controller the current controller.
     *	@return the sons for the given classinfo. Always <b>null</b>.
     */

    @Override
    public LyInfoList<LyClassInfo> getSonsClassInfos(final LyClassInfo parentClassInfo, String parentLevel, LyTreeController controller)
    {
    	// Sons are computed per object in getSons, so no classinfo hierarchy is given.
    	return null;
    }

    /**
     *	This method must return the root object of the tree, from the current controller.
     *	@param controller the current controller.
     *	@return the root object of the tree. Always the name of the first object of the current context.
     */

    @Override
    public Object getTreeRootObject(LyTreeBaseController controller)
    {
    	// The root is a String, which is how updateTreeNode recognises the root node. The context
    	// must hold at least one object.
    	return controller.getContext().getObject(0).getName();
    }

    /**
     *	This method must update the node from the given objectinfo and its parent.
     *	@param nodeObject the object representing the node.
     *	@param treeNode the node about which all informations will be seted.
     *	@param controller the current controller.
     */

    @Override
    public void updateTreeNode(Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller)
    {
        if (nodeObject == null || treeNode == null)
        	return;
    	super.updateTreeNode(nodeObject, treeNode,controller);

    	// The root node: its image comes from the context object, not from its name.
    	if (nodeObject instanceof String){
    		LyObject object = controller.getContext().getObject(0);
		    treeNode.setImage(controller.getImage(object));
		    treeNode.setOpen(true);
		    treeNode.setExpandable(false);

	        LyImage image = new LyImage("SMALL_DELETE");
	        treeNode.addImage(image);
    	}
    	else if (nodeObject instanceof LyObject &&
    	    	_directChildren != null &&
		    	_directChildren.contains((LyObject)nodeObject))

	    {
    		treeNode.setOpen(true);
		    treeNode.setExpandable(false);
	        LyImage image = new LyImage("SMALL_DELETE");
	    	treeNode.addImage(image);

	    }
    }

    /**
     *	This method must return the objects held by the CHECK_REFERENCE relation fields
     *  of the given object whose info_parent is the given object.
     *	@param controller the current controller.
     *	@param object an object.
     */

    private LyObjectList getDirectChild(LyTreeController controller,LyObject object)
{
		// Only relation fields carrying the CHECK_REFERENCE mark are searched.
		int mark = LyFieldInfo.getMark("CHECK_REFERENCE");

		LyClassInfo classe = object.getClassInfo();
		LyInfoList<LyFieldInfo> fields = classe.getFieldInfos(mark);

		int nbFields = (fields == null ? 0 : fields.getSize());
		LySimpleObjectList result = new LySimpleObjectList();

		for (int i = 0;i < nbFields;i++)
		{
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (!(fieldInfo instanceof LyRelationFieldInfo)) continue;

			LyRelationValue relVal = object.getRelationValue((LyRelationFieldInfo)fieldInfo);

			if (relVal == null || relVal.isNull())
				continue;

			LyObjectList objects = relVal.getObjectList();
			int nbObj = (objects == null ? 0 : objects.getSize());
			for (int j = 0;j < nbObj;j++)
			{
				LyObject subObject = objects.getObject(j);
				// Only Info_cls objects have an info_parent. Any other object is never a direct
				// child.
				LyObjectId parentId = (subObject instanceof Info_cls ?
											(LyObjectId)subObject.getValue("info_parent") :
											null);

				LyObject parent;
				if (parentId != null)
					parent = parentId.getLogicalObject();
				else
					parent = null;
				// Keeps only sub-objects owned by the object, that is, those whose info_parent
				// resolves to it (by equals).
				if (parent != null && parent.equals(object))
					result.addObject(subObject);
			}
		}
		// Never null; empty when no sub-object qualifies.
		return result;
}

    /**
     *	Initialize the behavior : get the context and preprocess it. Store the fonction results
     *	into private attributes, in order to accelerate further calls to the getSons method.
     */

    @Override
    public void init(LyController controller)
    {
		super.init(controller);
		LyTreeController treeController = (LyTreeController)controller;
		LyObjectList liste = treeController.getContext();
		LySession session = treeController.getSession();
		int i;

		// Context object 0 is the object to delete. An empty context fails here.
		_parent = liste.getObject(0);
		_firstLevelDependancies = getReferences(session, treeController,_parent);
		_directChildren = getDirectChild(treeController,_parent);
    	_childrenDependancies = new HashMap<LyObject, LyObjectList>();
		int nbChildren = (_directChildren == null ? 0 : _directChildren.getSize());

		for (i = 0;i < nbChildren;i++)
		{
			LyObject child = _directChildren.getObject(i);
			liste = getReferences(session, treeController,child);
			LySimpleObjectList result = new LySimpleObjectList();
			if (liste != null)
	    		result.addList(liste);
			// The object being deleted also refers to its own child, so that reference is no
			// warning.
			result.removeObject(_parent);
			// Null marks a child that nothing else refers to; it is dropped below.
			if (result.getSize() == 0)
				result = null;
			_childrenDependancies.put(child, result);
		}

		// On enleve les enfants qui ne pointent sur rien d'autre qu'eux-même.

		Set<LyObject> keys = _childrenDependancies.keySet();
		// Rebuilt from the HashMap keys, so the children's order follows hash iteration, not the
		// relation fields.
		_directChildren = new LySimpleObjectList();
		for (Iterator<LyObject> it = keys.iterator();it.hasNext();)
		{
			LyObject child = it.next();
		    if (_childrenDependancies.get(child) != null)
				((LySimpleObjectList)_directChildren).addObject(child);
		}
    }

}
