/*
 * Keeps a relation field's list of links in step with its relation domain, its current value and
 * later data changes. Each link stands for one candidate object, and single-valued fields may also
 * carry a "LY_NO_CHOICE" empty link at index 0. actionDemand handles consult, select and
 * completion requests from the view, updateValue merges the links against the domain supplied by
 * the set behavior, and getStringValue reads the selection back as an id string. Each updateValue
 * run registers an inner listener on object sources or on a dynamic workspace, which then patches
 * links as objects appear, change or disappear. Toolbar tools for transverse actions are enabled
 * per tool, and invokeTransverseAction opens a sub controller whose chosen object comes back
 * through notifyFormResult.
 */
package leon.control.form;

import java.util.Date;
import java.util.HashMap;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.LyTransverseInterface;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.data.LyContext;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyError;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.info.LyFieldInfo;

/**
 *  Relation field set controller.
 */
public class LyRelationFieldSetController
    extends LyFieldSetController
    implements LyFormResultInterface {

  /* Identifies the implementation version */
  public static final String __VERSION =
      "$Id: LyRelationFieldSetController.java 40879 2012-09-20 07:36:55Z devuser $"; 
  
  /**
   * Listener currently attached for this field; each new _LyRelationDomainController frees the
   * previous one and takes its place, and clearViewCache frees it and sets this to null.
   */
  protected _LyRelationDomainController _relationDomainController;
  
  /**
   * Free-text selection that is not an object id; while it is non-null it is returned as the
   * string value, and an update carrying the same text leaves the links untouched.
   */
  protected String _temporaryValue = null;
  
  public LyRelationFieldSetController(
      LySetController parent, LyRelationFieldInfo field) {
    super(parent, field);
  } 
  
  /**
   * Type 1 opens the object named by an id containing the class separator after its first
   * character, type 2 records a selection, and types 14 and 7 rebuild the links for completion;
   * every other type goes to the superclass.
   */
  @Override
  public void actionDemand(LyActionDemand demand) {
    if( demand.getType() == 1 &&    // consult
        demand.getValue() != null && demand.getValue().indexOf(LyObjectId.CLASS_SEP) > 0 ) {
      LyObjectId oid = new LyObjectId(getApplication(), demand.getValue());
      LyObject object = (LyObject)oid.getObject(); 
      // An id that resolves to no object is ignored without any message.
      if(object != null) consult(object);
    }
    else if( demand.getType() == 2 ) { // select value
      String value = demand.getValue();
      // The previous local value is dropped first, so multiple selections and empty or no-choice
      // selections always leave it null.
      _temporaryValue = null;
      this.checkTransverseToolbar();
      if( !_fieldInfo.isMultiple() && value != null && value.length() > 0
          && !"LY_NO_CHOICE".equals(value) ) { 
        
        LyObjectId oid = null;
        // A malformed id leaves oid null and is then treated like an id that names no object.
        try { oid= new LyObjectId(getApplication(), value); } catch ( Exception ex ) {
          // let this alone
        }
        LyObject object =  ( oid == null ? null : oid.getLogicalObject() );
        
        if(object == null) {
          // Text containing the class separator but naming no object is reported as an error
          // against the parent object and the state is set to 1; text without a separator is kept
          // as a local value instead.
          int pos = value.indexOf(LyObjectId.CLASS_SEP);
          if(pos != -1) {
            LyObject parentObject = _setController.getObject();
            LyError error = new LyError(LyObject.LEVEL_ERROR, getEnvironment().getMessage("LY_ER_FIELD_SET_VALUE", _fieldInfo.getName(), value) , null,
                _fieldInfo, object, _fieldInfo);
            showError(parentObject, error);
            setState((short) 1); 
            return;
          }
          else {
            /* Local value */
            _temporaryValue = value;
          }
        }
      }
    }
    else if( demand.getType() == 14
        || demand.getType() == 7 ) { // complete

      LySetBehaviorInterface behavior = _setController.getSetBehavior();
      LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)_fieldInfo;
      // With local completion the current links are left as they are, so the view does the
      // filtering itself.
      if( behavior.useLocalCompletion(_setController,
                                           relationFieldInfo)) {
        /* The behavior use local completion */
        return;  // enable local completion
      }
      String prefix = demand.getValue();
      // The prefix narrows the domain; the last argument is true only for type 7.
      LyObjectList domain =  behavior.getRelationDomain(_setController,
          relationFieldInfo,
          prefix,
          demand.getType() == 7);
      LyFieldItem fieldItem = getFieldItem();

     // Only a relation item attached to a parent is rebuilt; otherwise the demand is consumed with
     // no change.
     if ( fieldItem instanceof LyRelation && fieldItem.getParent() != null ) {
        LyRelation relation = (LyRelation)fieldItem;
        boolean optional = _setController.isOptional(relationFieldInfo);

        int n = relation.getLinkCount();
        int i;
        String selectedLinkId = null;

        // Every link is removed, walking from the end so removals do not shift indexes still to be
        // visited; because the walk is backwards, the id kept is that of the lowest-index selected
        // link, and it is the only one reselected afterwards.
        for( i = n - 1; i >= 0;  i-- ) {
          LyLink link = relation.getLink(i);
          relation.removeLink(link);
          if( link.isSelected() ) {
            selectedLinkId = link.getId();
          }
        }

        /* First link in non multiple case */
        String empty_value = "LY_RELATION_EMPTY_VALUE";  // empty relation
        String val = getEnvironment().translate(empty_value);
        // The empty link is offered only with no prefix, in a single-valued field, and when the
        // field is optional or the translation is not "_null". Example: an optional field whose
        // translation is "_null" gets an empty link with a null label, while a mandatory field
        // with the same translation gets none.
        if( (prefix == null || prefix.length() == 0) && !relationFieldInfo.isMultiple() 
            && (optional || (val != null && !val.equals("_null") )) ) {
          if( optional && val != null && val.equals("_null") ) {
            empty_value = null;  // no empty string
          }
          LyLink link = new LyLink("LY_NO_CHOICE", empty_value);
          relation.insertLink(link, 0);
        }

        n = ( domain == null ? 0 : domain.getSize() );

        int nClasses = relationFieldInfo.getClassInfoCount(); 
        // Images are shown when the relation's class count reaches the integer resource; with a
        // resource of 2, a two-class relation shows images and a one-class relation does not.
        boolean addImage =  nClasses >=getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES"); // images

        for( i = 0; i < n; i++ ) {
          LyObject object = domain.getObject(i);
          String id = object.getId();
          String name = getLinkLabel(object);
          String shortLabel = getLinkShortLabel(object);
          LyLink link = new LyLink( id, name );
          link.setShortLabel(shortLabel);
          if(addImage) link.setImage(getImage(object));
          
          if( id.equals(selectedLinkId) ) {
            link.setSelected(true);
          }
          relation.addLink(link);
        }
      }
      return;
    }
    super.actionDemand(demand);
  }

  /**
   * A pending local value wins. Otherwise the ids of selected links, skipping the empty link, are
   * joined in link order with the application's VALUE_SEP, so selected links "A" and "B" give "A",
   * VALUE_SEP, "B". No selection, or an item that is not a relation, gives null.
   */
  @Override
  public String getStringValue() {
    if (_temporaryValue != null)
      return _temporaryValue;
    LyFieldItem fieldItem = getFieldItem();
    String strValue = null;
    LyApplication application = getApplication();
	   
    if (fieldItem instanceof LyRelation) {
      LyRelation relation = (LyRelation) fieldItem;
      int n = relation.getLinkCount();

      StringBuffer sb = null;

      for ( int i = 0; i < n; i++ ) {
        LyLink link = relation.getLink(i);
        if ( link.isSelected() && !link.getId().equals("LY_NO_CHOICE") ) {
          if ( sb == null ) {
            sb = new StringBuffer(link.getId());
          }
          else {
            sb.append(application.VALUE_SEP).append(link.getId()); // object separator
          }
        }
      }
      if ( sb != null )  strValue = sb.toString();
      return strValue;
    }
    return strValue;    
  }
 
  /**
   * Outside consult mode the links are merged against a domain rather than rebuilt. In multiple
   * mode they hold the domain minus the value's objects, then the value's objects appended and
   * selected. In single mode they hold the domain plus the value's objects, with the value
   * selected. The merge walks domain and links together and relies on both being in the order
   * given by LyObject.compare.
   */
  @Override
  protected void updateValue(Object newValue, Object oldValue) {

    if( _setController.isConsult(_fieldInfo) ) {
      super.updateValue(newValue, oldValue);
      return;
    }

    // Equal text means this field's own local choice is being echoed back, so nothing is redrawn;
    // any other value clears the local choice.
    if( _temporaryValue != null ) {
      if( newValue != null && _temporaryValue.equals(newValue.toString()) ) {
        return;  // Ignore, we chose local value
      }
      _temporaryValue = null;
    }
    LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
    LyFieldItem fieldItem = getFieldItem();

    if ( fieldItem instanceof LyRelation && fieldItem.getParent() != null) {
      LyRelation relation = (LyRelation) fieldItem;
      // While updating gui don't send calls to server

      boolean wasIdle = isIdle();
      
      // Marking both idle makes the domain listener, whose isIdle reads this controller, ignore
      // events raised while the links are rewritten; the earlier idle state is restored near the
      // end.
      setIdle(true);
      relation.setIdle(true);
      LyApplication application = getApplication();      
      LySetBehaviorInterface behavior = _setController.getSetBehavior();
      LyObjectList relationDomain = 
          behavior.getRelationDomain(_setController, relationField, null, true);
      LyObjectList domain = relationDomain;
      
      if (newValue instanceof LyObjectId[]) {
        // An id array is first put in the field's own order before being turned into objects.
        newValue = relationField.getOrderedIds((LyObjectId[])newValue);
      }
      LyObjectList newList = relationField.getObjects(newValue);
      boolean multiple =  relationField.isMultiple();
      boolean optional = _setController.isOptional(relationField);

      int n, nl, ns, i, j;
      int test = -1;
      
      int nClasses = relationField.getClassInfoCount(); 
      boolean addImage =  nClasses >=getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES"); // images

      // NOTE: domain will be null if the domain is not cached (LySession context for example)

      if(multiple && domain != null) {

        /* Don't keep objects that belongs to newList */
        LySort sort = domain.getSort();
        // The copy leaves the behavior's list intact, which is still needed below as
        // relationDomain; the sort is copied across because the copy does not necessarily keep it.
        domain = new LySimpleObjectList(domain);
        domain.setSort(sort);  // Because domain may be unsorted
        
        n = newList == null ? 0 : newList.getSize();
        // The loop stops early once the copy is empty, since nothing more can be removed.
        for(i = 0; i< n && domain.getSize() > 0; i++ ) {
          LyObject object = newList.getObject(i);
          if( domain.contains(object) ) {
            ((LySimpleObjectList)domain).removeObject(object);
          }
        }
        // A domain with no sort of its own has its copy sorted by name, so the merge has an order
        // to follow.
        if(sort == null) ((LySimpleObjectList)domain).setSortByName(true);
      }
      else if
          ( !multiple
              && ( !_setController.isCreation()   // creation
                  || _setController.getModel() == null) ) {
        /* Add newList */
        if (domain == null) {
          // Outside creation with a model, the value's objects are added so a current value
          // outside the domain is still listed; with no cached domain the value alone is used.
          domain = newList;
        }
        else if (newList != null) {
          domain = new LySimpleObjectList(domain);
          domain.addList(newList);
        }
      }
      n = ( domain == null ? 0 : domain.getSize() );
      nl = relation.getLinkCount();

      // The empty link is recognised only in single mode and only at index 0; offset makes domain
      // index i match link index i + offset.
      boolean emptyLink =
        !multiple && nl > 0 && 
          relation.getLink(0).getId().equals("LY_NO_CHOICE") ? true : false; // no choice
      int offset = ( emptyLink ? 1 : 0 );

      ns = 0;
      /* Now domain is for optional case, domain + newList for multiple case */
      for( i = 0, j = offset; i < n; i++ ) {
        LyObject object = domain.getObject(i);
        boolean selected = 
            ( ( ( !multiple) && newList != null ) ? newList.contains(object):false );
        if (selected)
          ++ns;
        String id = object.getId();
        String name = getLinkLabel(object);
        String shortLabel = getLinkShortLabel(object);
        // A link that sorts before the current object is no longer in the domain and is removed; j
        // and nl are stepped back so the next link, now at the same index, is examined.
        for ( ; j < nl; j++ ) {
          LyLink link= relation.getLink(j);
          String linkId  = link.getId();
          LyObjectId objectId = new LyObjectId(application, linkId);
          LyObject linkObject = objectId.getLogicalObject();
          // A tie on the coarse comparison (true) is confirmed with the strict one (false) before
          // the link is taken as this object; only then is its selection corrected and j moved
          // past it.
          test = object.compare(linkObject, true);
          if (test == 0) {
            linkId = link.getId();
            test= object.compare(linkObject, false);
            if ( test == 0 ) {
              if ( link.isSelected() != selected ) {
                relation.selectLink(i+offset, selected);
              }
              ++ j;
              break;
            }
          }
          if (test > 0) {
            relation.removeLink(link);
            -- j;
            -- nl;
          }
          else if (test < 0) {
            break;
          }
        }
        // When the inner loop could not run, test still holds the previous object's result;
        // comparing with the last link gives a fresh one, normally positive, so the object is
        // appended below.
        if (test == 0 && j == nl) {     // compare last link
          LyObjectId objectId = new LyObjectId(application, relation.getLink(j-1).getId());
          LyObject linkObject = objectId.getLogicalObject();
          test = object.compare(linkObject, true);
        }
        // A new link is made when the object sorts before the current link, or after every
        // remaining link; it goes at i + offset, appended when that is past the end, and j and nl
        // grow so the scan stays aligned. With no links at all, test starts at -1, so every object
        // is inserted.
        if (test < 0 || test > 0 && j == nl) {
          LyLink link = new LyLink(id, name);
          link.setShortLabel(shortLabel);
          
          if(addImage) link.setImage(getImage(object));
          
          if (selected) {
            link.setSelected(true);
          }
          if (i+offset >= nl) {
            relation.addLink(link);
          }
          else {
            relation.insertLink(link, i+offset);
          }
          ++ j;
          ++ nl;
        }
      }
      // Links left after the last domain object match nothing and are removed.
      while (j < nl) {
        LyLink link = relation.getLink(j);
        relation.removeLink(link);
        -- nl;
      }
      // A single-valued field that lacked the empty link gets it now, under the same optional and
      // "_null" rule used for completion.
      if (!multiple && !emptyLink) {
        String empty_value = "LY_RELATION_EMPTY_VALUE";  // empty relation
        String val = getEnvironment().translate(empty_value);
        if( optional || (val != null &&  !val.equals("_null") ) ) {
          if( optional && val != null && val.equals("_null")) {
            empty_value = null;
          }
          LyLink link = new LyLink("LY_NO_CHOICE", empty_value);
          relation.insertLink(link, 0);
          emptyLink = true;
        }
      }

      /* Add newList to gui */
      if(multiple && newList != null) {
        // Value objects are appended selected, but only those found in the behavior's domain; each
        // is selected as the last link just added.
        i = 0;
        n = newList.getSize();
        for( ; i< n ; i++) {
          LyObject object = newList.getObject(i);
          if(relationDomain != null && relationDomain.contains(object)) {
            LyLink link = new LyLink(object.getId(), getLinkLabel(object));
            link.setShortLabel(getLinkShortLabel(object));
            
            if(addImage) link.setImage(getImage(object));
            
            relation.addLink(link);
            // The link just appended is the last one, whatever newList objects were skipped.
            relation.selectLink(relation.getLinkCount() - 1, true);
          }
        }
        if (domain != null) {
          domain.addList(newList);
        }
        else {
          domain = newList;
        }
      }
      else if (!multiple && ns == 0) {
        // With nothing selected in single mode, a mandatory field whose domain holds exactly one
        // object and that has no composition relation selects that object at index 1, just after
        // the empty link; otherwise, when there is a domain, the empty link is selected.
        if (emptyLink && !optional && domain != null
            && domain.getSize() == 1
            && _setController.getCompositionRelation() == null ) {
          /* Select the only object */
          relation.selectLink(1, true);
        }
        else if(domain != null) {
          /* Select the empty link */
          relation.selectLink(0, true);
        }
      }
      else if (!multiple && emptyLink) {
          // A real selection exists, so the empty link at index 0 is deselected.
          relation.selectLink(0, false);
      }

      if( relationDomain != null ) { // Dynamic domain must be notified
        // Building the listener registers it and frees the previous one, so a later domain change
        // is followed without an explicit assignment here.
        new _LyRelationDomainController(relationDomain);
      }

      // When the relation's classes follow a class field, the toolbar is rebuilt for a visible
      // form field as soon as at least one class is possible.
      if( relationField.getClassField() != null) {
        /* Classes of relation depend on the value of the class field. This way it can change at
         * runtime, so we must check classes */
        LyInfoList<LyClassInfo> classes = behavior.getRelationClasses(_setController, relationField);
        if( classes != null && classes.getSize() != 0) {
          /* At least one possible object class, update toolbar */
          LyFormField formField = (LyFormField)fieldItem.getParent();
          LyFieldSetBuilder builder = (LyFieldSetBuilder)getBuilder();
          if(!formField.isHidden()) formField.setToolBar(builder.updateToolBar(relationField));
        }
      }
      this.checkTransverseToolbar();

      relation.setIdle(false);

      setIdle(wasIdle);
      
      /* Warning: last modification date is changed even if only an option value was changed */
      setLastModified(new Date().getTime());

      /* Must propagate dependencies if null->empty relation or relation->null or relation->empty relation */
      newValue = getValue();
      // Dependencies are propagated here only when both the old value and the recomputed value are
      // null, the field is optional and it has dependents.
      if ( oldValue == null && newValue == null && isOptional() && _fieldInfo.getDepends() != null ) {
          propagate(newValue);
      }
    }
  }
  
  /**
   * Which transverse tools are usable depends on editability, so the toolbar is rechecked after
   * every change.
   */
  @Override
  public void setEditable(boolean editable) {
    super.setEditable(editable);
    checkTransverseToolbar();
  }
  /** Check transverse actions on the toolbar 
   * (actions enabled or disabled). */
  protected void checkTransverseToolbar() {
    // Each tool is matched to an action by its id up to the first "::" found after the first
    // character, so "create::X" matches action "create" while "::X" is looked up whole. A disabled
    // controller disables every tool; a non-editable field disables tools whose action controller
    // implements LyTransverseInterface; the session decides for the rest. Tools with no matching
    // action keep their current state.
    LyFormField formField = getFormField();
    LyToolBar toolbar = formField.getToolBar();
    if(toolbar == null) return;
    LyInfoDataList<LyAction,LyClassInfo> actions= this.getTransverseActions();
    if(actions == null) return;
    
    HashMap<String, LyAction> actionsTable = new HashMap<String, LyAction>();
    int na = actions.getSize();
    int i;
    for(i = 0; i < na; i++) {
      LyAction action = actions.getInfo(i);
      actionsTable.put(action.getId(), action);
    }
    LyObjectList objects = null;
    int nc = toolbar.getChildCount();
    LySession session = getSession();
    for(i=0; i<nc; i++) {
      if(toolbar.getComponent(i) instanceof LyTool) {
        LyTool tool = (LyTool)toolbar.getComponent(i);
        if( !isEnabled() ) {
          tool.setEnabled(false);
          continue;
        }
        int p=tool.getId().indexOf("::");
        String key= (p>0) ? tool.getId().substring(0,p) : tool.getId();
        LyAction action = actionsTable.get(key);
        if( !isEditable() && action != null && LyTransverseInterface.class.isAssignableFrom(action.getControllerClass())) {
          tool.setEnabled(false);
        }
        else {
          if( action != null ) {
            LyClassInfo classInfo = actions.getData(action);
            boolean enable = true;
            // Actions that need a minimum count of objects are checked against the objects
            // currently in the field value; others get null.
            if(action.getMin() > 0) {
              LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
              LyRelationValue value = (LyRelationValue)relationField.buildFieldValue(getValue());
              objects = value.getObjectList();
            }
            else objects = null;

            enable = session.enableTransverseAction(action, classInfo, _setController, objects, false);
            tool.setEnabled(enable);
          }
        }
      } // End if tool
    } //End for
  }
  
  /**
   * The listener is detached before the superclass clears the view, so no data event can reach
   * links that are being discarded.
   */
  @Override
  public void clearViewCache() {
    if( _relationDomainController != null ) {
      _relationDomainController.free();
      _relationDomainController = null;
    }
    super.clearViewCache();
  }

  @Override
  public void free() {
    // The listener is released through clearViewCache before the superclass frees the rest.
    clearViewCache();
    super.free();
  }


  //------------------------------------------------------------------------------------------------
  //        C O M P O N E N T   L I S T E N E R  _LyRelationDomainController
  //------------------------------------------------------------------------------------------------

  protected class _LyRelationDomainController 
  implements LyGuiListener, LyDataSourceListener, LyWorkSpaceListener {

    /**
     * Field info of the relation, fixed when the listener is built.
     */
    LyRelationFieldInfo _relation;
    /**
     * Snapshot of the domain used to decide whether an event concerns a listed object; a dynamic
     * domain is shared, any other one copied, and it is null when the behavior gave no domain.
     */
    LyObjectList _domain;

    protected _LyRelationDomainController(LyObjectList domain) {

      // Also refreshes the outer controller's _setController from the parent controller.
      _setController = (LySetController) getParent();
      _relation = (LyRelationFieldInfo)_fieldInfo;
      /* Domain is null for static empty domains */
      if( domain == null ) {
        _domain = null;
      }
      else if( domain.isDynamic() ) { // Domain may be modified by creation and deletion
        _domain = domain;
      }
      else {
        _domain = new LySimpleObjectList(domain);
      }

      // A static or missing domain is followed through the object source of each class of the
      // relation; a dynamic domain is itself listened to as a workspace.
      if(_domain == null || !_domain.isDynamic() ) {
      /* Add listener to all concerned object sources */
        int n = _relation.getClassInfoCount();
        LySession session = _setController.getSession();
        for (int i = 0; i < n; i++) {
          LyClassInfo classInfo = _relation.getClassInfo(i);
          LyObjectSource source = session.getObjectSource(classInfo);
          if( source != null ) {
            source.addListener(this);
          }
        }
      }
      else {
        /* Add listener to dynamic list */
        ((LyWorkSpace)_domain).addListener(this);
      }

      // Only one listener stays active per field: the previous one is freed before this one takes
      // its place.
      if( _relationDomainController != null ) {
        _relationDomainController.free();
      }
      _relationDomainController = this;
    }

    /**
     * Undoes the registration using the same test on _domain as the constructor, so the same
     * listeners are removed.
     */
    protected void free() {
      if(_domain == null  || !_domain.isDynamic() ) {
        int n = _relation.getClassInfoCount();
        LySession session = _setController.getSession();
        for (int i = 0; i < n; i++) {
          LyClassInfo classInfo = _relation.getClassInfo(i);
          LyObjectSource source = session.getObjectSource(classInfo);
          if( source != null ) {
            source.removeListener(this);
          }
        }
      }
      else {
        /* Remove listener from dynamic list */
        ((LyWorkSpace)_domain).free(this);
      }
    }

    @Override
    public boolean isIdle() {
      // Follows the outer controller, so the whole listener falls silent while updateValue
      // rewrites the links.
      return LyRelationFieldSetController.this.isIdle();
    }

    @Override
    public boolean objectAdded(LyWorkSpaceEvent event) {
      // Events received while idle are declined by returning false; handled ones return true.
      if( isIdle() ) return false;
      LyObject object = event.getObject();

      /* Because the domain is sorted, we can add the object in sorted order */
      int index = _domain.getIndex(object);
      // The dynamic domain's index is used as the link position; addObject adds one for a leading
      // empty link.
      addObject(object, index);
      return true;
    }

    @Override
    public boolean objectCreated(LyDataSourceEvent event) {
      // New objects are declined when already in the snapshot, rejected by the behavior's filter
      // for their class, or not enabled for linking.
      if( isIdle() )return false;
      LyObject object = (LyObject)event.getObject();
      /* The object belongs to domain ? */
      if( _domain != null && _domain.contains(object)) {
        return false;
      }
      LySetBehaviorInterface behavior =  _setController.getSetBehavior();
      /* Object of correct class ? */
      LyFilter filter = behavior.getRelationFilter(_setController, _relation, object.getClassInfo());
      if(filter != null && ! filter.match(object) ) {
        return false;
      }
      /* Object enabled for linking to relation ? */
      if( !behavior.enableRelationLink(_setController, _relation, object) ) {
        return false;
      }
      // A null result means the behavior has no cached domain for the relation.
      LyObjectList domain = behavior.getRelationDomain(_setController, _relation);
      // With a snapshot but no cached domain, the object joins the snapshot, which is then marked
      // sorted so getIndex yields its position for the new link.
      if(_domain != null && domain == null) {
        /* This object may be part of dynamic domain */
        ((LySimpleObjectList)_domain).addObject(object);
        _domain.setSorted(true);  // We know this...
        int index = _domain.getIndex(object);
        addObject(object, index);
        return true;
      }
      /* Effectively added ? */
      int oldSize = _domain == null ? 0 : _domain.getSize();
      int newSize = domain == null ? 0 : domain.getSize();
      
      // An object absent from the new domain is not shown.
      int index = domain == null ? -1 : domain.getIndex(object);
      if( index < 0 ) return false; // Must be new enabled but not selected !!!
      // A domain grown by exactly one needs a single insert; for example, a snapshot of 4 and a
      // new domain of 5 add one link, while a new domain of 7 takes the full pass below.
      if( oldSize == newSize - 1 ) {
        /* Add the new object */
        _domain = new LySimpleObjectList(domain);
        addObject(object, index);
      }
      else {
        /* Insert the domain, domain is always logically sorted */
        int i;
        // Links whose objects left the domain are removed, objects new to the domain are inserted
        // at index 0, after any empty link, and the snapshot is replaced by a copy of the new
        // domain.
        for( i = 0 ; i < oldSize; i ++ ) {
          object =_domain.getObject(i);
          if( ! domain.contains(object) ) {
            removeObject(object);
          }
        }
        for( i = 0 ; i < newSize; i ++ ) {
          object = domain.getObject(i);
          if(_domain != null && !_domain.contains(object)) {
            addObject(object, 0);
          }
        }
        _domain = new LySimpleObjectList(domain);
      }
      return true;
    }

    /**
     * Inserts a link for the object at the given domain index. In single mode the index is shifted
     * past a leading empty link and the link is appended when the index reaches the link count; in
     * multiple mode the domain index is not used. Either way the set controller is marked
     * modified.
     */
    void addObject(LyObject object, int index) {
      LyRelation relation = (LyRelation)_formField.getFieldItem();
      LyLink link = new LyLink(object.getId(), getLinkLabel(object));
      int offset = 0;
      link.setShortLabel(getLinkShortLabel(object));
      
      int nClasses = _relation.getClassInfoCount(); 
      boolean addImage =  nClasses>=LyRelationFieldSetController.this
                                  .getEnvironment()
                                  .getIntResource("LY_SHOW_RELATION_IMAGES"); // images
      int nr = relation.getLinkCount();
      
      if(addImage) link.setImage(getImage(object));

      if(_relation.isMultiple()) index = -1;
      else if(relation.getLinkCount() > 0 && 
          relation.getLink(0).getId().equals("LY_NO_CHOICE")) offset = 1; // no choice
      if (index+offset >= nr) {
        relation.addLink(link);
      }
      else {
        relation.insertLink(link, index+offset);
      }
      _setController.setLastModified(new Date().getTime());
    }
    
    @Override
    public boolean objectRemoved(LyWorkSpaceEvent event) {
      if( isIdle() ) return false;
      // A workspace removal always removes the object's link, if there is one.
      LyObject object = event.getObject();
      removeObject(object);
      return true;
    }

    /**
     * A deleted object listed in the snapshot loses both its link and its snapshot entry; other
     * deletions are declined.
     */
    @Override
    public boolean objectDeleted(LyDataSourceEvent event) {
      if( isIdle() ) return false;
      LyObject object = (LyObject)event.getObject();
      /* The object belongs to domain ? If yes it must be removed */
      if( _domain != null && _domain.contains(object) ) {
        removeObject(object);
        ((LySimpleObjectList)_domain).removeObject(object);
        return true;
      }
      return false;
    }

    /**
     * Removes the first link carrying the object's id, deselecting it first so the relation's
     * selection is updated as well; the controller is marked modified even when no link matched.
     */
    void removeObject(LyObject object) {
      LyRelation relation = (LyRelation)_formField.getFieldItem();
      int n = relation.getLinkCount();
      for( int i = 0; i < n; i ++ ) {
        LyLink link = relation.getLink(i);
        String id = link.getId();

        if( id != null && id.equals(object.getId())) {
          if( link.isSelected() ) {
            relation.selectLink(id, false);
          }
          relation.removeLink(link);
          break;
        }
      }
      _setController.setLastModified(new Date().getTime());
    }

    /**
     * When the event's index equals the old one, the link is updated in place; otherwise it is
     * removed and re-added at that index.
     */
    @Override
    public boolean objectChanged(LyWorkSpaceEvent event) {
      if( isIdle() ) return false;
      LyObject object = event.getObject();
      LyValueSet values = event.getValues();
      int index = event.getIndex();
      int oldIndex = event.getIndex();
      if( index == oldIndex ) {
        updateObject(object, values);
      }
      else {
        removeObject(object);
        addObject(object, index);
      }
      return true;
    }

    /**
     * With a filter, an object newly matching it is handled as a creation, and a listed object
     * that no longer matches as a deletion. Then a listed object no longer enabled is deleted, a
     * listed enabled one has its link refreshed, and an unlisted enabled one goes through
     * objectCreated.
     */
    @Override
    public boolean objectModified(LyDataSourceEvent event) {
      if( isIdle() ) return false;
      LyObject object = (LyObject)event.getObject();
      LyClassInfo classInfo = object.getClassInfo();
      LySetBehaviorInterface behavior =  _setController.getSetBehavior();
      /* Object of correct class ? */
      LyFilter filter = behavior.getRelationFilter(_setController, _relation, classInfo);
      if(filter != null ) {
        if ((_domain == null || !_domain.contains(object)) && filter.match(object)) {
          return objectCreated(event);
        }
        else if ((_domain != null && _domain.contains(object)) && !filter.match(object)) {
          return objectDeleted(event);
        }
      }
      /* Object enabled for linking to relation ? */
      boolean enabled = behavior.enableRelationLink(_setController, _relation, object);
      if(_domain != null  && _domain.contains(object) ) {
        if(! enabled) {
          return objectDeleted(event);
        }
        LyValueSet values = event.getValues();
        updateObject(object, values);
        return true;
      }
      if(! enabled ) {
        return false;
      }
      return objectCreated(event);
    }

    /**
     * Acts only when the changed values carry the id or the name mark, since only those affect a
     * link.
     */
    void updateObject(LyObject object, LyValueSet values) {
      if (values == null) {
        return;
      }
      if (!values.hasMark(LyFieldInfo.MARK_ID) &&
          !values.hasMark(LyFieldInfo.MARK_NAME)) {
          return;
      }
      LyApplication application = getApplication();
      LyRelation relation = (LyRelation)_formField.getFieldItem();
      int n = relation.getLinkCount();
      // In single mode index 0 is skipped when it is the empty link.
      int offset = (!_relation.isMultiple() && n > 0 && "LY_NO_CHOICE".equals(relation.getLink(0).getId())) ? 1 : 0;
      
      /* Check for replace links identifiers */
      if(values.hasMark(LyFieldInfo.MARK_ID)) {
        // After an id change, the first link whose id no longer resolves to an object is taken as
        // this object's old link and replaced in place, keeping its image and selection.
        for( int i = offset; i < n; i ++ ) {
          LyLink link = relation.getLink(i);
          String id = link.getId();
          if(id.equals("LY_NO_CHOICE")) continue; // no choice 
          LyObjectId objectId = new LyObjectId(application, id);
          if( objectId.getLogicalObject() == null ) {
            /* Replace link */
            relation.removeLink(link);
            LyLink newLink = new LyLink(object.getId(), getLinkLabel(object));
            newLink.setShortLabel(getLinkShortLabel(object));
            newLink.setImage(link.getImage());
            relation.insertLink(newLink, i);
            if(link.isSelected() ) relation.selectLink(i, true);
            _setController.setLastModified(new Date().getTime());
            break;
          }
        }
      }

      int i;
      // After a label change the object's link is relabeled. An unselected link, or any link in
      // single mode, is taken out and reinserted before the first link comparing greater than or
      // equal to it, to keep order. A selected link in multiple mode is reinserted at its own
      // index.
      for( i = offset; i < n; i ++ ) {
        LyLink link = relation.getLink(i);
        String id = link.getId();
        if (id == null || !id.equals(object.getId())) {
          continue;
        }
        if (!link.isSelected() || !_relation.isMultiple()) {
          relation.removeLink(link);
          link.setLabel(getLinkLabel(object));
          link.setShortLabel(getLinkShortLabel(object));
          int j;
          // The bound is n - 1 because the link being moved has already been removed.
          for( j = offset; j < n - 1; j ++ ) {
            /* Don't compare with itself (the link has been removed) */
            LyLink sortLink = relation.getLink(j);
            String currentLinkId = sortLink.getId();
            LyObjectId currentLinkObjectId =  new LyObjectId(application, currentLinkId);
            LyObject currentLinkObject = currentLinkObjectId.getLogicalObject();
            if(currentLinkObject.compare(object, true) >= 0) {
              relation.insertLink(link, j);
              if(link.isSelected() ) relation.selectLink(j, true);
              break;
            }
          }
          // No later link sorts after it, so it goes at the end.
          if( j == n - 1) {
            relation.addLink(link);
            if(link.isSelected() ) relation.selectLink(j, true);
          }
        }
        else {
          link.setLabel(getLinkLabel(object));
          link.setShortLabel(getLinkShortLabel(object));
          relation.removeLink(link);
          relation.insertLink(link, i);
        }
        break;
      }

      /* Maybe The object was not in relation yet */
      if(i == n) {
        // No link carries the object's id, so the current value is reapplied through updateValue
        // with a null old value, which rebuilds the links.
        updateValue(getValue(), null);
      }

      _setController.setLastModified(new Date().getTime());
    }
  }

  /**
   * Receives the object chosen in a sub form and selects its link: single mode also deselects
   * every other link, and multiple mode stops at the first match. An object with no link yet gets
   * a new selected link appended. Then the value change is announced, the toolbar rechecked and
   * the field made active.
   */
  @Override
	public void notifyFormResult(LyObject object, LyRelationFieldInfo relationField) {
	  this._temporaryValue = null;
      LyFieldItem fieldItem = _formField.getFieldItem();

      if(! (fieldItem instanceof LyRelation)) return;
      LyRelation relation = (LyRelation)fieldItem;
      
      int n = relation.getLinkCount();
      boolean  multiple= relation.isMultiple();

      boolean found=false;
      
      for( int i = 0; i < n; i++ ) {
        LyLink link = relation.getLink(i);
        String id = link.getId();
        if( object != null && id != null && id.equals(object.getId()) ) {
          link.setSelected(true);
          found=true;
          if(multiple) break;
        }
        else if(!multiple && link.isSelected()) {
          link.setSelected(false);
        }
      }
      
      if(!found) {
          /* Must add link for object that has been created */
          LyLink link = new LyLink(object.getId(), getLinkLabel(object));
          link.setShortLabel(getLinkShortLabel(object));
          
          int nClasses = relationField.getClassInfoCount(); 
          boolean addImage =  nClasses>=getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES"); // images
          
          if(addImage) link.setImage(getImage(object));
          relation.addLink(link);
          
          link.setSelected(true);
      }

      valueChanged();
      this.checkTransverseToolbar();
      _formController.setActiveField(relationField);
      
  }

  /**
   * Opens the controller of a transverse action for this relation. The class defaults to the first
   * relation class, and nothing is done when there is none. After the controller is opened, its
   * context is set from the field's objects, the behavior, the model or the controller context,
   * then its view is shown.
   */
  @Override
  public void invokeTransverseAction(LyAction action, 
                                     LyClassInfo classInfo) {
    LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
    LyObjectList objects = null;
        
    /* Be sure that data class is valid
     * get classes from GUI if class not given */
    if(classInfo == null) {
      LySetBehaviorInterface behavior = _setController.getSetBehavior();
      LyInfoList<LyClassInfo> classes= behavior.getRelationClasses(_setController, relation);
      if(classes == null || classes.getSize() == 0) return;
      else classInfo = classes.getInfo(0);
    }
    
    /* Make a value check if needed */
    if(action.getMin() > 0) {
      // Actions needing a minimum count of objects receive the current value's objects; those
      // objects also decide, further down, that the context is left untouched.
      LyRelationValue value = (LyRelationValue)relation.buildFieldValue(this.getValue());
      objects = value.getObjectList();
    }

    LySession session = this.getSession();
    // The toolbar is rechecked even when the session returns no controller.
    LyAreaController controller = (LyAreaController)session.invokeAction(_setController, action, classInfo, objects, false);
    
    this.checkTransverseToolbar();
    
    if(controller == null) return;
    LyAreaController transverseController = controller;
    // A compound controller whose first area implements LyTransverseInterface is reached through
    // that area.
    if(!(controller instanceof LyTransverseInterface) &&
        controller instanceof LyCompoundAreaController) {
      LyCompoundAreaController compoundController = (LyCompoundAreaController)controller;
      if(compoundController.getAreaController(0) instanceof LyTransverseInterface ) {
        transverseController = compoundController.getAreaController(0);
      }
    }
    if(transverseController instanceof LyTransverseInterface) {
      // Inside an array field the array controller becomes the relation parent; otherwise the set
      // controller does.
      if(_parentFieldController instanceof LyArrayFieldSetController){
        ((LyTransverseInterface)transverseController).setRelationParent((LyArrayFieldSetController) _parentFieldController, relation);
      }
      else {
        ((LyTransverseInterface)transverseController).setRelationParent(_setController, relation);
      }
    }
    // A set controller opened from a field with an insert position keeps its order and inserts at
    // that position.
    if( controller instanceof LySetController ) {
      LyContext.Position position = this.getInsertPosition();
      if(position != null) {
        LyContext controllerContext =((LySetController)controller).getControllerContext();
        controllerContext.setKeepOrder(true);
        controllerContext.setInsertPosition(position);
      }
    }
    // The controller opens in the grandparent form controller when there is one, otherwise in the
    // set controller.
    if (((LyFormController)_parent).getParent() instanceof LyFormController) {
      LyFormController formController = (LyFormController)((LyFormController)_parent).getParent();
      formController.openSubAreaController(controller, true);
    }
    else {
      _setController.openSubAreaController(controller, true);
    }
    
    /* Handle the case where an object init the context */
    
    if (objects != null) {
      // The context is not set because enableTransverseAction has been verified with a selected object.
      controller.showView();
      return;
    }

    /* The relation ignores the context */
    if( relation.ignoresContext()) {
      // A relation that ignores context clears any existing context before showing the view.
      if( controller.getContext() != null ) {
        controller.setContext(null);
      }
      controller.showView();
      return;
    }

    /* Get the model */
    LySimpleObjectList context = null;
    
    LyBehaviorInterface behavior = this.getBehavior();
    
    // The model is the current object, or the creation model when there is no object yet.
    LyObject model = this.getObject();
    if(model == null && _formController instanceof LyCreateController) {
      model = ((LyCreateController)_formController).getModel();
    }
    
    // A form controller receives the behavior's relation context, then the model, then this
    // controller's context, merged in that order. Any other controller receives the behavior's
    // domain, or an empty list when it is null, when the behavior is a set behavior; otherwise the
    // model or this controller's context.
    if(controller instanceof LyFormController) {
      /* Get context from behavior */
      if(behavior instanceof LySetBehaviorInterface &&
          _formController instanceof LySetController) {
        LyObjectList relationContext =((LySetBehaviorInterface)behavior).getRelationContext((LySetController)_formController,relation);
        if(relationContext != null && relationContext.getSize()>0) {
          context = new LySimpleObjectList(relationContext);
        }
      }
      
      //Add instance available
      if( model != null ) {
        if(context == null) {
          context = new LySimpleObjectList(model);
        }
        else {
          context.addObject(model);
        }
      }

      //Add controller context. Controller could be a Search.
      if(this.getContext() != null) {
        if(context == null ) {
          context = new LySimpleObjectList(this.getContext());
        }
        else {
          context.addList(this.getContext());
        }
      }
    } // end of LyFormController
    else {
      /* Get context from behavior */
      if(behavior instanceof LySetBehaviorInterface &&
          _formController instanceof LySetController) {
        LyObjectList relationDomain = ((LySetBehaviorInterface)behavior).getRelationDomain((LySetController)_formController,relation);
        if( relationDomain != null) {
            context= new LySimpleObjectList(relationDomain);
        }
        else {
          context = new LySimpleObjectList();
        }
      }
      else if( model != null ) {
        context = new LySimpleObjectList(model);
      }
      else if(this.getContext() != null) {
        context = new LySimpleObjectList(this.getContext());
      }
      
    }
    
    // A null context leaves the controller's existing context in place.
    if(context != null) {
      controller.setContext(context);
    }

    controller.showView();
   
    return;
  }
  
  /** 
   * Gets the label of the link for the object.
   * @param object the object
   * @return label the label of the link
   */
  protected String getLinkLabel(LyObject object) {
    /* Variables management */
    boolean translate = _fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE);
    
    // Without the translate mark, the name gets the "$$" prefix, so "Paris" becomes "$$Paris".
    if(translate) return _formController.getName(object); 
    /* Prevent from translation (default) */
    return "$$"+_formController.getName(object);      // translation marks
  }

  /** 
   * Gets the short label of the link for the object.
   * @param object the object
   * @return the short label of the link, or null
   */
  protected String getLinkShortLabel(LyObject object) {
    /* Variables management */
    String name;

    // The short label comes only from the set behavior; it gets the same "$$" prefix unless the
    // field has the translate mark, and null means no short label.
    LySetBehaviorInterface behavior =  _setController.getSetBehavior();
    LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)_fieldInfo;
    
    if(behavior != null) {
      name = behavior.getLinkShortLabel(_setController,
                                       relationFieldInfo,
                                       object);

      if( name != null ) {
        boolean translate = relationFieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE);
        if(! translate) name = "$$"+name;
        return name;
      }
    }
    /* Default : null */
    return null;
  }

}
