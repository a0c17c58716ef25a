package leon.control.form;

import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyFilterBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyFilterController;
import leon.control.LyFormResultInterface;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.info.LyFieldInfo;

/**
 * Class of field item controllers.
 */
public class LyRelationFieldFilterController extends LyRelationFieldController implements LyFormResultInterface {

 public final static String __VERSION = "$Id: LyRelationFieldSetController.java 33020 2011-11-02 16:51:58Z devuser $";


 protected _LyRelationFilterDomainController _relationDomainController; // controller of the relation domain modifications
    // (to handle dynamic domains).

 protected String _temporaryValue = null;



 /**
  * Creating a field item controller, in the context of some form/table/whatever controller. As this kind of
  * controller is created when the area controller view is created, there is no event involved.
  */
 public LyRelationFieldFilterController(LyAreaController parent, LyRelationFieldInfo fieldInfo) {
  super(parent, fieldInfo);
 }



 

 

 /**
  * Get the name of the object, based on the area controller name computation.
  */
 protected String getName(LyObject object) {
  return ((LyAreaController)_parent).getName(object);
 }

  



 /**
  * Set the field value. Overridden to handle the dynamics of ids.
  */
 protected void updateValue(Object newValue, Object oldValue) {
  LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
  LyFieldItem fieldItem = getFieldItem();
  if (fieldItem instanceof LyRelation) {
   if (fieldItem.getParent() == null)
    return;
   LyRelation relation = (LyRelation)fieldItem;
   // The field and its relation stay idle while the links are rebuilt, so the domain listeners
   // (whose isIdle delegates here) ignore events raised meanwhile. The earlier idle state is
   // restored afterwards rather than forced to false.
   boolean wasIdle = isIdle();
   setIdle(true);
   relation.setIdle(true);
   
   LyObjectList list = null;
   // Each element of a Vector value is resolved on its own and the non-empty results are chained;
   // the first non-empty list is extended in place by the later ones.
   if(newValue != null && newValue instanceof Vector) { // assume there is a candidate value for the current relation.
    Vector<?> vect = (Vector<?>)newValue;
    for(int vv = 0; vv < vect.size(); vv++) {
     Object relationValue = vect.elementAt(vv);
     LyObjectList tempo_list = relationField.getObjects(relationValue);
     if(tempo_list != null && tempo_list.getSize() != 0) { // not empty
      if(list == null) list = tempo_list;
      else list.addList(tempo_list);
     }

    }
   }
    else list = relationField.getObjects(newValue);
   // collect the new values
   LyFilterController filterController = (LyFilterController)getParent();
   LyFilterBehaviorInterface behavior = (LyFilterBehaviorInterface)filterController.getBehavior();
   LyObjectList relationDomain = behavior.getFilterRelationDomain(filterController, relationField);
   LyObjectList domain = relationDomain;
   if (domain != null)
    domain.setSortByName(true);
   boolean multiple = relationField.isMultiple();
   int nList = (list == null)? 0 : list.getSize();
   // Selected links are held back in this array at their position in the selection list, so they
   // end up after all unselected links, in selection order. A slot stays null when a selected
   // object is not in the domain.
   LyLink[] links = new LyLink[nList];
   int n = (domain == null)? 0 : domain.getSize(); // to initialize the selectionList if any...
   int nClasses = relationField.getClassInfoCount();
   LyEnvironment environment = getEnvironment();
   // Images are shown only when the relation spans at least LY_SHOW_RELATION_IMAGES classes. With
   // the resource at 2, a relation over 3 classes gets images and one over 1 class does not.
   boolean addImage = (nClasses >= environment.getIntResource("LY_SHOW_RELATION_IMAGES"));
   int nbLink = relation.getLinkCount();
   int i;
   for(i = 0; i < nbLink; i++)
    relation.removeLink(relation.getLink(0));
   // Only a single-valued relation gets a leading LY_NO_CHOICE link, and only if the translated
   // resource is not "_null". addObject and updateObject expect it at index 0 when present.
   if(!multiple) {
    String empty_value = "LY_RELATION_EMPTY_VALUE";
    String val = environment.translate(empty_value);
    if (val != null && (!val.equals("_null"))) {
     if(val != null && val.equals("_null"))
      empty_value = null;
     LyLink link = new LyLink("LY_NO_CHOICE", empty_value);
     relation.addLink(link);
    }
   }
   for (i = 0; i < n; i++) {
    // get the object, and search whether it is in selectionList
    LyObject object = domain.getObject(i);
    boolean selected = (list != null && list.contains(object));
    LyLink link;
    // Without mark 31 the label gets a "$$" prefix, the same rule as in getLinkLabel.
    if (relationField.hasMark(LyFieldInfo.MARK_TRANSLATE))// translatable
     link = new LyLink(object.getId(), getName(object));
    else
      link = new LyLink(object.getId(), "$$" + getName(object));
    if (selected) { // selected object, search the position
     int pos = list.getIndex(object);
     links[pos] = link;
    }
    if (addImage)
     link.setImage(_parent.getImage(object));
    if (!selected)
     relation.addLink(link);
   }
    for(i = 0; i < nList; i++) {
     if(links[i] != null){
      relation.addLink(links[i]);
      links[i].setSelected(true);
     }
    }
   if (relationDomain != null)
    new _LyRelationFilterDomainController(relationDomain); 
   relation.setIdle(false);
   setIdle(wasIdle);
   setLastModified((new Date()).getTime());
  }
 }



 public void clearViewCache() {
  // The domain controller is freed here so its listeners are detached whenever the view cache is
  // dropped, including through free().
  if (_relationDomainController != null)
  {
   _relationDomainController.free(); 
   _relationDomainController = null;
  }
  super.clearViewCache();
 }



 public void free() {
  clearViewCache();
  super.free();
 }
 
 public class _LyRelationFilterDomainController implements LyDataSourceListener, LyWorkSpaceListener {
  LyRelationFieldInfo _relation;    // relation field being modified
  LyObjectList _domain;     // domain of the relation field


  /**
   * Create a domain controller. Attach listeners to all potential data sources for
   * the relation domain.
   */
  protected _LyRelationFilterDomainController(LyObjectList domain) {
   _relation = (LyRelationFieldInfo)_fieldInfo;
   if (domain == null)
    _domain = null;
   else if (domain.isDynamic())
    _domain = domain;
   else
   {
    // A non-dynamic domain is copied into a LySimpleObjectList, so objectCreated and objectDeleted
    // can cast _domain and change it.
    _domain = new LySimpleObjectList(domain);
   } 
   // With no dynamic domain, every data source of the relation classes is listened to. Otherwise
   // only the domain, taken to be a LyWorkSpace, is listened to.
   if (((_domain == null) || !_domain.isDynamic())) {
    // if the (dynamic) domain cannot be found, we have to listen thru all
    // potential data sources. Otherwise, a listener is put on the domain
    // object.
    int n = _relation.getClassInfoCount();
    LySession session = getParent().getSession();
    for (int i = 0; i < n; i++) {
     LyClassInfo classInfo = _relation.getClassInfo(i);
     LyObjectSource source = session.getObjectSource(classInfo);
     if (source != null)
      source.addListener(this);
    }
   } else {
    LyWorkSpace ws = (LyWorkSpace)_domain;
    ws.addListener(this);
   }
   if(_relationDomainController != null)
    _relationDomainController.free(); 
   _relationDomainController = this;
  }


  /**
   * This must take the same branch as the constructor so the same listeners are detached.
   */
  protected void free() {
   // remove from listeners list.
   if (_domain == null || !_domain.isDynamic()) {
    // if the (dynamic) domain cannot be found, we have to listen thru all
    // potential data sources. Otherwise, a listener is put on the domain
    // object.
    int n = _relation.getClassInfoCount();
    LySession session = getParent().getSession();
    for (int i = 0; i < n; i++) {
     LyClassInfo classInfo = _relation.getClassInfo(i);
     LyObjectSource source = session.getObjectSource(classInfo);
     if (source != null)
      source.removeListener(this);
    }
   } else {
    LyWorkSpace ws = (LyWorkSpace)_domain;
    ws.free(this);
   }
  }


  /**
   * Test if the owning field controller is idle.
   */
  public boolean isIdle() {
   // Events are ignored while the owning field controller is idle, that is, while updateValue
   // rebuilds the links.
   return LyRelationFieldFilterController.this.isIdle();
  }


  /**
   * An object is added in the domain. We must test if it applies to the current
   * domain, then update the relation value.
   */
  public boolean objectAdded(LyWorkSpaceEvent event) {
   if (isIdle())
    return false;
   LyObject object = event.getObject();
   int index = _domain.getIndex(object);
   addObject(object, index);
   return true;
  }


  /**
   * An object is created, belonging to one of the possible data-sources for the relation
   * field controller. Check if it is in the domain (if it is in the list and has no
   * reference, it has been added to a dynamic domain).
   * Objects are not added in the dynamic domain thru the addObject feature.
   */
  public boolean objectCreated(LyDataSourceEvent event) {
   if (isIdle())
    return false;
     LyObject object = (LyObject)event.getObject(); // maybe should get a LyObjectId...
   if (_domain != null && _domain.contains(object))
    return false;
   // else, the domain should be re-computed. If there was no domain, this means the object
   // is in a new class managed by the data source, otherwise, it might be in the
   // domain from the point of view of the behavior.
   LyFilterController filterController = (LyFilterController)getParent();
   LyFilterBehaviorInterface behavior = (LyFilterBehaviorInterface)filterController.getBehavior();
   LyObjectList domain = behavior.getFilterRelationDomain(filterController, _relation);
   // get the new one and compare.
   if (_domain != null && domain == null) { // switch to "simple" domain
    ((LySimpleObjectList)_domain).addObject(object);
    _domain.setSorted(true);
    addObject(object, _domain.getIndex(object));
    return true;
   }
   int oldSize = (_domain == null)? 0 : _domain.getSize();
   int newSize = (domain == null)? 0 : domain.getSize();
   // An object outside the new domain is ignored, and _domain keeps its previous content.
   int index = (domain == null)? -1 : domain.getIndex(object);
   if (index < 0)
    return false;
   // Exactly one new object is expected: old size 4 and new size 5 allow a single insert at the
   // object's index. Any other difference rebuilds the links from the two domains.
   if (oldSize != newSize-1) {
    // Several modifications have been applied (although it *should*
    // not happen, for objectCreated event).
    // better solution seem to be to recompute the choice (hopefully,
    // not too frequent
    // first, delete all elements from old domain not in the new domain
    for(int i = 0; i < oldSize; i++) {
     object = _domain.getObject(i);
     if (!domain.contains(object))
      removeObject(object);
    }
    // then add others
    for(int i = 0; i < newSize; i++) {
     object = domain.getObject(i);
     if (_domain != null && !_domain.contains(object))
      addObject(object, 0);
    }
    // The new domain is snapshotted so later events compare against this state.
    _domain = new LySimpleObjectList(domain);
   } else {
    _domain = new LySimpleObjectList(domain);
    addObject(object, index);
   }
   return true;
  }


  void addObject(LyObject object, int index) { // add in the field list
   LyRelation relation = (LyRelation)_formField.getFieldItem();
   LyLink link = new LyLink(object.getId(), getLinkLabel(object));
   int offset = 0;
   int nClasses = _relation.getClassInfoCount();
   boolean addImage = (nClasses >= getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES"));
   int nr = relation.getLinkCount();
   if (addImage)
    link.setImage(getImage(object));
   // add sorted.
   if (_relation.isMultiple()) {
    index = -1;
   }
   else if(relation.getLinkCount() > 0 && relation.getLink(0).getId().equals("LY_NO_CHOICE"))
    offset = 1; // skip empty selection
   // An index at or past the link count appends.
   if (index+offset >= nr)
    relation.addLink(link);
   else
    relation.insertLink(link, index+offset);
   getParent().setLastModified((new Date()).getTime());
  }


  /**
   * An object is removed from the domain. We must test if it applies to the current
   * domain, then update the relation value.
   */
  public boolean objectRemoved(LyWorkSpaceEvent event) {
   if (isIdle())
    return false;
   LyObject object = event.getObject();
   removeObject(object);
   return true;
  }


  /**
   * An object is deleted, belonging to one of the possible data-sources for the relation
   * field controller. Check if it is in the domain (if it is in the list and has no
   * reference, it has been added to a dynamic domain).
   * Dynamic domains cannot contain deleted objects, as they are no more referenced in the
   * class.
   */
  public boolean objectDeleted(LyDataSourceEvent event) {
   if (isIdle())
    return false;
  LyObject object = (LyObject)event.getObject(); // maybe should get a LyObjectId...
  if (_domain != null && _domain.contains(object)) {
   removeObject(object);
   ((LySimpleObjectList)_domain).removeObject(object);
   return true;
   }
  return false;
  }


  void removeObject(LyObject object) { // remove from field list if any
   LyRelation relation = (LyRelation)_formField.getFieldItem();
   int n = relation.getLinkCount();
   for(int i = 0; i < n; i++) {
    LyLink link = relation.getLink(i);
    String id = link.getId();
    // Only the first link with the object's id is removed, and it is deselected before removal.
    if (id != null && id.equals(object.getId())) {
     if (link.isSelected())
      relation.selectLink(id, false);
     relation.removeLink(link);
     break;
    }
   }
   getParent().setLastModified((new Date()).getTime());
  }


  /**
   * An object is changed, belonging to a possible datasource. The type of modification is decomposed
   * as deletions, addition and modification. Deleted objects are treated as removed (referencing
   * are still possible but useless). Added objects are treated as created, and should not be in the
   * domain. Modified objects are in the domain of the behavior. They can be modified and concerned by
   * the current domain, or not.
   */
  public boolean objectChanged(LyWorkSpaceEvent event) {
   if (isIdle())
    return false;
   LyObject object = event.getObject();
   LyValueSet values = event.getValues();
   int index = event.getIndex();
   int oldIndex = event.getIndex();
   if (index == oldIndex)
    updateObject(object, values);
   else {
    // remove/add, following the order of the relation
    removeObject(object);
    addObject(object, index);
   }
   return true;
  }


  /**
   * An object is changed, belonging to one of the existing data sources. The object
   * might be in the domain of the domain controller.
   * If the domain is dynamic, this is solved (knowing that adding object
   * into the dynamic domain does not trigger an objectChange but an objectCreated.
   * Otherwise (no domain or no dynamic domain),  we have to test the domain (associated with
   * the behavior of the relation!)
   */
  public boolean objectModified(LyDataSourceEvent event) {
   if (isIdle())
    return false;
  LyObject object = (LyObject)event.getObject(); // maybe should get a LyObjectId...
  // test if the new/previous value of the object might lead to a change of the
  // association. This might be the case if the object is in the domain and the
  // previous or new value are referenced by the masked field.
  // check that the domain has not changed.
  if (_domain != null && _domain.contains(object)) {
   LyValueSet values = event.getValues();
   updateObject(object, values);
   return true;
  }
  // else, the domain should be re-computed. If there was no domain, this means the object
  // is in a new class managed by the data source, otherwise, it might just not be in the
  // domain, or become in the domain (role behavior...)
   return objectCreated(event);
  }


  /**
   * An object has being recognized as referenced by the relation, possibly a self-reference. Update
   * each of the relation links that point on this object, trying to re-position it.
   * Use the values to be aware of the modifications that occur on the object (an id changes of value).
   */
  void updateObject(LyObject object, LyValueSet values) {
   if (values == null)
    return;
   // Nothing is done unless the values carry mark 0 or mark 1.
   if (!values.hasMark(LyFieldInfo.MARK_ID) && !values.hasMark(LyFieldInfo.MARK_NAME))
    return;
   LyApplication application = getApplication();
   LyRelation relation = (LyRelation)_formField.getFieldItem();
   int n = relation.getLinkCount();
   // A single-valued relation skips link 0 when it is the no-choice link.
   int offset = (!_relation.isMultiple() && n > 0 && "LY_NO_CHOICE".equals(relation.getLink(0).getId()))? 1 : 0;
   int i;
   LyLink link;
   String id;
   if (values.hasMark(LyFieldInfo.MARK_ID)) {
    // search for all objects that are not in the set (old value)
    for (i = offset; i < n; i++) {
     link = relation.getLink(i);
     id = link.getId();
     if (!id.equals("LY_NO_CHOICE"))
     {
      LyObjectId objectId = new LyObjectId(application, id);
      // A link whose id no longer resolves to a logical object is taken to be this object under
      // its former id. It is replaced at the same position, keeping its image and selection. Only
      // the first such link is replaced.
      if (objectId.getLogicalObject() == null) {// update the link
       // suppress the previous link
       relation.removeLink(link);
       // add in the current, new object
       LyLink newLink = new LyLink(object.getId(), getLinkLabel(object));
       newLink.setImage(link.getImage());
       relation.insertLink(newLink, i);
       if (link.isSelected()) 
        relation.selectLink(i, true);
       getParent().setLastModified((new Date()).getTime());
       break;
      }
     }
    }
   }
   // search for references on this object.
   for (i = offset; i < n; i++) {
    link = relation.getLink(i);
    id = link.getId();
    if (id != null && id.equals(object.getId())) {
     // A selected link in a multiple list is relabelled but keeps its position.
     if (link.isSelected() && _relation.isMultiple()) { // if a multiple list link is selected: dont move the
      // position, as it would change the semantics of the list...
      link.setLabel(getLinkLabel(object));
      relation.removeLink(link);
      relation.insertLink(link, i);
      break;
     }
     relation.removeLink(link);
     link.setLabel(getLinkLabel(object));
     // re-insert in the suitable position... (as if it were a new object?)
     int j;
     // The link has been removed, so n-1 links remain. It is inserted before the first link whose
     // object compares greater than or equal to it.
     for (j = offset; j < n-1; j++) {
      LyLink sortLink = relation.getLink(j);
      String currentLinkId = sortLink.getId();
      LyObjectId currentLinkObjectId = new LyObjectId(application, currentLinkId);
      LyObject currentLinkObject = currentLinkObjectId.getLogicalObject();
      if (currentLinkObject.compare(object, true) >= 0)
      {
       relation.insertLink(link, j);
       if (link.isSelected())
        relation.selectLink(j, true);
       break;
      }
     }
     // No link compares greater, so the link goes last.
     if (j == n-1)
     {
      relation.addLink(link);
      if (link.isSelected())
       relation.selectLink(j, true);
     }
     break;
    }
   }
   // No link points to the object, so the whole value is recomputed from the field value.
   if (i == n) { // the current value of the relation is no more active or up to date:
    // re-compute the value from the current id... (maybe a set@)
    updateValue(getFieldValue(), null);
   }
   getParent().setLastModified((new Date()).getTime());
  }
 }


 /**
  * Form response callback for the relation field. Set temporary value on selected label.
  */
 public void notifyFormResult(LyObject object, LyRelationFieldInfo relationField) {
  _temporaryValue = null;
  LyFieldItem fieldItem = _formField.getFieldItem();
  if (!(fieldItem instanceof LyRelation))
   return;
  LyRelation relation = (LyRelation)fieldItem;
  int n = relation.getLinkCount();
  boolean multiple = relation.isMultiple();
  boolean found = false;
  // For a single-valued relation, every other selected link is deselected along the way. For a
  // multiple one, the search stops at the first match and other selections are kept.
  for (int i = 0; i < n; i++) { // search the id of the object, and select it.
   LyLink link = relation.getLink(i);
   String id = link.getId();
   if (object != null && id != null && id.equals(object.getId())) {
    link.setSelected(true);
    found = true;
    if (multiple)
     break;
   }
   else if (!multiple && link.isSelected())
    link.setSelected(false);
  }
  if (found)
   return;
  // if not found, create a new label, and select it.
  LyLink link = new LyLink(object.getId(), getLinkLabel(object));
  int nClasses = relationField.getClassInfoCount();
  boolean addImage = (nClasses >= getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES"));
  if (addImage)
   link.setImage(getImage(object));
  relation.addLink(link);
  link.setSelected(true);
 }


 /**
  * Get link label.
  */
 protected String getLinkLabel(LyObject object) {
  // Labels are translated only with mark 31; otherwise the "$$" prefix is added.
  boolean translate = _fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE); // translatable
  if (translate)
   return _formController.getName(object);
  return "$$" + _formController.getName(object);
 }



}
