/*
 * Controls a form view that shows one current object of a class, optionally within a list of
 * context objects the user can step through. The constructor picks the class info, reads the field
 * marks and either resolves an "_object" parameter or adopts the given list. setObjects copies
 * that list into a workspace this controller listens to, and setObject makes one object current,
 * restarting the action when one is already running. updateObject then pushes values through
 * per-field controllers, which are created lazily and cached. Workspace events and action demands
 * (navigation, tabs, help, and transverse actions encoded in "::" paths) keep the current object,
 * the context links and the toolbar in step.
 */
package leon.control;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.app.LySession;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFormBuilder;
import leon.control.form.LyCompositionFieldSetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyRelationFieldController;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyError;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyUnit;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyItem;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;

/**
 * handle a form view.
 *
 */
public abstract class LyFormController extends LyMultiAreaController
implements LyAdvancedWorkSpaceListener, LyGetClassInfoInterface
{
    public static final String __VERSION = "$Id: LyFormController.java 40599 2012-08-30 08:51:17Z devuser $";

    // separator for ids
    public static final String FORM_FIELD_SEP = "..";

    // view demands
    public static final String DEMAND_VALIDATE = "_validate".intern();
    /**
     * Interned like the other demand ids; actionDemand interns each demand source and matches
     * several of these constants with ==, not equals.
     */
    public static final String DEMAND_APPLY = "_apply".intern();
    public static final String DEMAND_SAVE = "_save".intern();

    /**
     * A string literal, so it is interned by the language already and the == test in actionDemand
     * still holds.
     */
    public static final String DEMAND_PREVIOUS_OBJECT = "_previousObject";
    public static final String DEMAND_NEXT_OBJECT = "_nextObject";

    /**
     * Matched in actionDemand to call selectObject; updateContext enables the tool with this id
     * only when the context holds more than one object.
     */
    public static final String DEMAND_SELECTION = "_selection".intern();

    public static final String DEMAND_PREVIOUS_STEP = "_previousStep";
    public static final String DEMAND_NEXT_STEP = "_nextStep";

    /**
     * Filled from the action or the constructor argument, else lazily by getClassInfo, which
     * caches whatever it finds here.
     */
    protected LyClassInfo _classInfo;
    // either _objects is set if object in context or only _object is set
    protected LyWorkSpace _objects;
    /**
     * The displayed object, or null. After setObject it is also contained in _objects, because
     * setObject replaces the context with a one-object list when it is not.
     */
    protected LyObject _object;
    /**
     * Cache built by getFields; setFieldMarks clears it so that the next call recomputes it.
     */
    protected LyInfoList<LyFieldInfo> _fields;
    /**
     * Marks parsed from the "_fieldMarks" parameter; they stay null if parsing failed in the
     * constructor.
     */
    private BitSet _fieldMarks;
    /**
     * Created on the first getFieldController call. Only displayed fields with a controller are
     * stored; free releases every entry and drops the map.
     */
    protected Hashtable<LyFieldInfo, LyFieldController> _fieldControllers;
    
    /**
     * When set, getObjectsFromContext follows this relation from the context objects instead of
     * filtering the context by class.
     */
    protected LyRelationFieldInfo _compositionRelation;

    /**
     * True only while nextObject or setContext swaps objects; other code reads it through
     * isChangingObject.
     */
    protected boolean _changingObject;
    
    /**
     * Non-null only while menuDemand builds a contextual popup. It switches enableAction to the
     * contextual object and is appended to every item id built by buildPopupMenuItem.
     */
    private String _contextualMenuSuffix;
    
    /**
     * Focus request held back while area controllers are stacked above this form;
     * restoreLastActiveField replays it later.
     */
    protected LyFieldInfo _lastActiveField;

    /**
     * Resolves the class info and field marks first, because the object and list setup below rely
     * on getClassInfo and getFields.
     */
    protected LyFormController(
        LySession session,
        LyController parent,
        LyAction action,
        LyClassInfo classInfo,
        LyObjectList objects)
	{
    	// The list is also handed to the base class; this class keeps its own copy, which
    	// setObjects builds.
    	super(session, parent, action, objects);
        // A class info on the action takes priority over the one passed in.
        if (action.getClassInfo() != null) {
            _classInfo = action.getClassInfo();
        } else {
            _classInfo = classInfo;
        }
        // Both start empty so that setObject and setObjects below compare against null and perform
        // a full setup.
        _objects = null;
        _object = null;
        try {
        	// Parsing can throw IllegalArgumentException. It is only logged, so construction goes
        	// on with null marks and getFields retries the parameter later.
        	_fieldMarks = getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS);
        	// pas de throw exception, on logue juste un warning
        } catch (IllegalArgumentException iae) {
        	getEnvironment().logWarning(iae.getMessage());
        }
        _changingObject = false;
        _contextualMenuSuffix = null;

        // A controller whose action names a target does not get its own view controller.
        _hasViewController = _hasViewController && action.getTarget() == null;

        // Set current object if defined
        Object id = getParameter("_object", true);
        // An "_object" parameter wins over the objects argument. When it resolves to no object,
        // neither the parameter nor the list sets anything here.
        if (id != null) {
            LyObjectId oid = null;
            // The parameter may already be an id, a bare string when no class is known, or a raw
            // key combined with the class info.
            if (id instanceof LyObjectId) {
                oid = (LyObjectId) id;
            } else if (_classInfo == null && id instanceof String) {
                // class unknown at object creation, try to resolve LyObjectId without class
                oid = new LyObjectId(getApplication(), (String) id);
            } else {
                oid = new LyObjectId(_classInfo, id);
            }

            // When the logical object is null, nothing is set and the form starts empty.
            LyObject object = oid.getLogicalObject();
            if (object != null) {
                // An object of the form's class becomes current directly. Otherwise it is wrapped
                // in a list, and setObjects may convert that list to the controller class via
                // getList.
                if (object.instanceOf(_classInfo)) {
                    setObject(object);
                } else {
                    setObjects(new LySimpleObjectList(object));
                }
            }
        } else if (objects != null) {
            setObjects(objects);
        }
	}

    /**
     * getBehavior relies on this; the code below casts its result to LyFormBehaviorInterface.
     */
    @Override
    public Class<?> getBehaviorInterface() {
        return LyFormBehaviorInterface.class;
    }

    /**
     * Returns the cached controller or creates one. Misses for fields that are not displayed are
     * not cached, so they are evaluated again on every call.
     */
    public LyFieldController getFieldController(LyFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            // Returns before the map is created, so a null field never allocates
            // _fieldControllers.
            return null;
        }
        // First call: the map is empty, so there is nothing to look up and creation follows.
        if (_fieldControllers == null) {
            _fieldControllers = new Hashtable<LyFieldInfo, LyFieldController>();
        } else {
            LyFieldController fc = _fieldControllers.get(fieldInfo);
            if (fc != null) {
                return fc;
            }
        }
        // Only reached on a cache miss. createFieldController stores the new controller itself.
        return createFieldController(fieldInfo);
    }

    /**
     * Creates and registers a controller only for fields that isDisplayed accepts; it returns null
     * for the others and stores nothing.
     */
    protected LyFieldController createFieldController(LyFieldInfo fieldInfo) {
        LyFieldController fc;
        if (isDisplayed(fieldInfo)) {
        	fc = fieldControllerFactory(fieldInfo, false);
        } else {
            fc = null;
        }
        if (fc != null) {
            _fieldControllers.put(fieldInfo, fc);
        }
        return fc;
    }

    /**
     * Picks the controller type (relation fields get the relation controller) but does not
     * register it; only createFieldController puts results into _fieldControllers.
     */
    public LyFieldController fieldControllerFactory(LyFieldInfo fieldInfo, boolean forceConsult) {
    	if (!isDisplayed(fieldInfo)) return null;

        if (fieldInfo instanceof LyRelationFieldInfo) {
            return new LyRelationFieldController(this, (LyRelationFieldInfo)fieldInfo);
        } else {
        	return new LyFieldController(this, fieldInfo);
        }
    }

	/**
	 * Init the view.
	 */
    @Override
	protected void initArea() {
        // Runs only once. Later calls return at once, because _initialized is set at the end.
        if (_initialized) return;
    	super.initArea();
    	// The base initialisation may free this controller; in that case no fields are touched.
    	if (isFreed()) {
    	    return;
        }
    	// Held false while updateObject and updateContext run, so code that tests _initialized
    	// (resetObjects, setObject's restore, reset) does not refresh again in the middle of the
    	// first fill.
    	_initialized = false;
        updateObject(null);	
    	updateContext(); 
    	_initialized = true;
        // Data is restored only when this form is the top area of a view, not when it is embedded
        // in another controller.
        if (_parent instanceof LyViewController) {
            restore();
        }
    }
    
    /**
     * Runs on the GUI thread through _LyFormControllerUpdater after the area stack changes, and
     * applies the focus request stored by setActiveField.
     */
    private void restoreLastActiveField() {
    	if (_lastActiveField != null) {
    		setActiveField(_lastActiveField);
    	}
    	_lastActiveField = null;
    }
    
    // allows tab selection from outside
    public void setActiveField(LyFieldInfo fieldInfo) {
    	// si des areasController sont ouverts au dessus, on stocke la dernière LyFieldInfo pour restauration ultérieure
    	if (_areaControllerStack != null && _areaControllerStack.size() > 0) {
    		// Deferred: the stacked areas cover the form, so the field is remembered and focused
    		// once the stack changes.
    		_lastActiveField = fieldInfo;
    		return;
    	}
    	_lastActiveField = null;
    	
        LyFormField ff = null;
        LyTabs tabs = null;
        if (fieldInfo != null) {
            // The form field comes from the field's controller; a field that is not displayed, or
            // a form without a builder, gives null and nothing happens.
            ff = getFormField(fieldInfo);
            if (ff == null) {
            	return;
            }
            // Walks up from the field and selects every enclosing tab, so nested tab sets all
            // reveal it. After a tab, the walk jumps to its tab set and continues from that set's
            // parent.
            LyComponent parent = ff.getParent();
            while (parent != null) {
            	if (parent instanceof LyTab) {
            		LyTab tab = (LyTab)parent;
            		tabs = (LyTabs)tab.getParent();
            		tabs.setSelectedTab(tab.getLabel());
            		parent = tabs;
            	}
            	parent = parent.getParent();
            }
            // Focus is set only after every enclosing tab is selected, so the field is visible
            // when it gets focus.
            ff.setFocus();
        } else {
            // A null field clears the selection of the first tab set that getTabs finds.
            tabs = getTabs();
            if (tabs != null) {
                tabs.setSelectedTab(null);
            }
        }
    }

    /**
     * Returns null before the view is built, because _component is still null then.
     */
    public LyTabs getTabs() {
    
        if (_component == null) {
        	return null;
        }
        
        // a direct child Tabs first, else the first one found in the whole component tree
        int n = _component.getChildCount();
        // A tab set that is a direct child of the area is preferred over nested ones.
        for (int i = 0; i < n; i++) {
        	LyComponent child = _component.getChild(i);
        	if (child instanceof LyTabs) {
        		return (LyTabs)child;
        	}
        }
        
        // Otherwise the whole component tree is searched and the first tab set found is returned.
        Vector<LyTabs> tabList = new Vector<LyTabs>();
        _component.getComponents(LyTabs.class, tabList);
        
        if (tabList.size() > 0) {
            return tabList.elementAt(0);
        }
        
        return null;
    }
    
    /**
     * Moves to the neighbouring object, wrapping at both ends and skipping objects for which the
     * action is not enabled. Example: three objects, current at index 2, next: the index wraps to
     * 0; if object 0 is refused it goes to 1, and it stops if it comes back to the current object.
     */
    protected void nextObject(boolean next) {
        // The number of context objects decides the strategy. An empty or missing context means
        // there is nothing to navigate.
        int no = _objects == null ? 0 : _objects.getSize();
        if (no == 0) return;

        LyObjectList list = null;
        LyController saveParent = null;
        
        // With a single context object, navigation goes through the rows of the parent table when
        // the view sits in a LySimpleTableController; otherwise it stays in the one-object list.
        if (no == 1) {
            saveParent = getViewController().getParent();
            if (saveParent instanceof LySimpleTableController) {
                list = ((LyAreaController) saveParent).getContent();
            } else {
                list = _objects;
            }
        } else {
            list = _objects;
        }
        
        if (list == null) return;
        // getIndex gives the position of the current object, or a negative value when it is not in
        // the list.
        int index = list.getIndex(_object);
        
        LyObject result = null;
        int n = list.getSize();
        LySession session = getSession();
        boolean ok = true;
        // Normal case: the current object was found. The loop stops on the first enabled object,
        // or when wrapping brings it back to the current object.
        if (index >= 0 || n <= 0) {
            do {
                if (result == _object) {
                    break;
                }
                if (next) {
                    if (index < n - 1) {
                        index++;
                    } else {
                        index = 0;
                    }
                } else {
                    if (index > 0) {
                        index--;
                    } else {
                        index = n - 1;
                    }
                }
                result = list.getObject(index);
                if (!session.enableAction(_action, this, new LySimpleObjectList(result), false)) {
                    ok = false;
                } else {
                	ok = true;
                }
            } while (!ok);
            
        } else {
            // objet non trouvé et la liste n'est pas vide => on choisit le premier
            result = list.getObject(0);
            // The current object is not in the list: the first entry is taken, but only if the
            // action allows it.
            if (!session.enableAction(_action, this, new LySimpleObjectList(result), false)) {
            	result = null;
            } 
        }
        
        // Nothing new to show (all candidates refused, or the loop wrapped round): only the tool
        // states are refreshed.
        if ((result == null) || (result == _object)) {
            updateTools();
        } else {
            // An object of the same class replaces the current one in this window; _changingObject
            // marks that swap for isChangingObject callers.
            if (result.getClassInfo() == getClassInfo()) {
                // windows with same classinfo change object dynamically
                _changingObject = true;
                // With several context objects the list stays and only the current object moves.
                // With a single one, the context becomes the new object and the table selection
                // follows it.
                if (no > 1) {
                	// in view with context, the view is not closed => only the current object is modified
                    setObject(result);
                } else {
                    if (saveParent instanceof LySimpleTableController) {
                    	// retirer l'objet courant de la sélection
                        ((LySimpleTableController) saveParent).selectObject(getObject(), false);
                    }
                    setObjects(new LySimpleObjectList(result));
                    if (saveParent instanceof LySimpleTableController) {
                    	// sélectionner le nouvel objet
                        ((LySimpleTableController) saveParent).selectObject(result, true);
                    }
                }
                // Cleared once the swap is finished.
                _changingObject = false;
            } else if (_parent instanceof LyViewController) {
            	// other window classinfo
                if (no == 1) {
	                if (saveParent instanceof LySimpleTableController) {
	                    // retirer la selection à l'obj courant
	                    ((LySimpleTableController) saveParent).selectObject(getObject(), false);
	                }
                }
                // An object of another class needs a form for that class: the action is invoked
                // again in the parent area with the same context, then this controller is freed.
                LyFormController controller = (LyFormController) session.invokeAction(
                		getParentAreaController(), _action, result.getClassInfo(), _objects, false);
                controller.setObject(result);
                // The new controller already has its object, so this one is freed before the new
                // view is shown.
                free();
                controller.showView();
                
                if (no == 1) {
	                // rajouter la selection au nouvel obj courant
	                if (saveParent instanceof LySimpleTableController) {
	                    ((LySimpleTableController) saveParent).selectObject(result, true);
	                }
                }
            }
        }
    }

    /**
     * The field controllers drop their view caches before the base class clears its own.
     */
    @Override
    public void clearViewCache() {
        if (_fieldControllers != null) {
            Enumeration<LyFieldController> e = _fieldControllers.elements();
            while (e.hasMoreElements()) {
                LyFieldController ctrl = e.nextElement();
                ctrl.clearViewCache();
            }
        }
        super.clearViewCache();
    }

    @Override
    public void free(LyController caller) {
        // Only the parent can free this controller; calls from any other caller are ignored.
        if (_parent != caller) return;
        
        // The running action is ended before fields and objects are released.
        endAction();
    	
        if (_fieldControllers != null) {
            Enumeration<LyFieldController> e = _fieldControllers.elements();
            while (e.hasMoreElements()) {
                LyFieldController ctrl = e.nextElement();
                ctrl.free();
            }
            _fieldControllers = null;
        }

        if (_objects != null) {
        	try {
        		// The workspace is released with this controller as owner. Exceptions are only
        		// logged, so the rest of the teardown still runs.
        		_objects.free(this);
			} catch (Exception e) {
				getEnvironment().writeException(e);
			}
            _objects = null;
        }
        _object = null;

        _fieldMarks = null;
        _fieldControllers = null;
        _fields = null;
        super.free(caller);
    }

    @Override
    public void actionDemand(LyActionDemand demand)
    {
        // Interned so that the == comparisons with the DEMAND_ constants below work.
        String source = demand.getSource().intern();
        // href demand on a context object
        if (demand.getType() == 6 && source.startsWith("_formObjects")) {
            // The demand value is the id of the clicked link. The link is marked visited, and the
            // object is looked up in the context first, then through its id.
            String value = demand.getValue();
            LyObjectId oid = getObjectId(value);
            LyFormField ff = (LyFormField) _component.getComponent(source);
            LyHRef href = (LyHRef) ff.getComponent(value);
            href.setVisited(true);
            LyObject object;
            if (_objects == null) {
            	object = null;
            } else {
            	object = _objects.getObject(oid);
            }
            if (object == null) {
                object = (LyObject) oid.getObject();
            }
            if (object != null) {
                setObject(object);
            }
            return;
       	// spécial onglets
        } else if (source.equals("_tabs")) {
            LyParameterValues values = demand.getParameterValues();
            // The first demand index is the position of the tab to select.
            int index = demand.getIndex(0);
            LyComponent child = _component.getComponent(demand.getValue());
            LyTab tab = (child instanceof LyTab ? (LyTab) child : null);
            // The tab named by the value, if any, gives its own tab set; otherwise the first tab
            // set found is used.
            LyTabs tabs = (tab == null ? getTabs() : (LyTabs) tab.getParent()); // toujours le premier trouvé !
            // When parameter values are present, a "_target_controller" naming another controller
            // makes this demand be relayed to it with only its type and index. Naming this
            // controller, or none, keeps it here.
            if (values != null) {
            	setLastModified(new Date().getTime());
            	// forward to the target controller if it is another one
                String targetController = values.getParameter("_target_controller");
                if ((targetController != null) && (targetController.length() > 0) && (!targetController.equals(getId()))) {
                	LyFormController ctrl = (LyFormController) getSession().getController(targetController);
                    LyActionDemand relayDemand = new LyActionDemand(demand.getType(), "_tabs");
                    relayDemand.addIndex(index);
                	ctrl.actionDemand(relayDemand);
                	return;
                }
            }
            // The index normally decides the tab; while a player is replaying, the tab named in
            // the demand value is used instead.
            if (tabs != null) {
                tab = tabs.getTab(index);
                LyEnvironment environment = getEnvironment();
                LyPlayer player = environment.getPlayer();
                if (player != null && player.isPlaying() && child instanceof LyTab) {
                	tab = (LyTab) child;
                }
                if (tab != null) {
                    tabs.setSelectedTab(tab.getLabel());
                }
            }
        } else
        // tab change demand
        if (demand.getType() == 18) {
            
        	// Type 18 is relayed to the tab area controller whose id is the source. If no such
        	// controller exists, the demand goes on to the base class.
        	if(getSession() != null && getSession().getController(source) instanceof LyTabAreaController){

             LyTabAreaController tabAreaController = (LyTabAreaController) getSession().getController(source);               
             
             final int index =  demand.getIndex(0);

              LyActionDemand relayDemand = new LyActionDemand(demand.getType(), "_tabs");           

             relayDemand.addIndex(index);

             tabAreaController.actionDemand(relayDemand);
             
             return;
            }
        }
        // Handle current object toolbar buttons
        else if (demand.getType() == 1) {
        	// Type 1 toolbar buttons: navigation and selection are handled here and return;
        	// anything unmatched falls through to the checks below or to the base class.
        	if (source == DEMAND_PREVIOUS_OBJECT) {
        		nextObject(false);
        		return;
        	} else if (source == DEMAND_NEXT_OBJECT) {
        		nextObject(true);
        		return;
        	}
        	else if (source == DEMAND_SELECTION) {
        	    selectObject();
        	    return;
        	}
        	else if (source == DEMAND_HELP) {
        		// Help opens the class tip as a location. When there is no class info or no tip,
        		// the demand goes on to the base class.
        		LyClassInfo classInfo = getClassInfo();
        		LyViewManager viewManager = getViewManager(); 
        		String fichierAide=null;
        		                		
        		if(classInfo!=null) {
        			fichierAide = classInfo.getTip(); // getTip peut retourner null s'il n'y a pas d'aide pour cette classe
        			if (fichierAide != null) {
        			  	viewManager.showLocation(_parent.getComponent(),fichierAide,true);
						return;
					} 
        		}

        	}
        	else if (getSession() != null && getSession().getController(source) instanceof LyTabAreaController) {
                // A source that is a tab area controller's id gets the same relay as type 18.
                LyTabAreaController tabAreaController = (LyTabAreaController) getSession().getController(source);               
                final int index =  demand.getIndex(0);
                LyActionDemand relayDemand = new LyActionDemand(demand.getType(), "_tabs");      
                relayDemand.addIndex(index); 
                tabAreaController.actionDemand(relayDemand);               
                return;
            }else if (getSession() != null) {
            	// the source id may denote a transverse action or class: split it before analysis
            	String[] pathDemand = LyString.stringToList(source, "::");
            	// The source is split on "::". Example "act::cls::fld::obj": act is the action,
            	// cls the class, fld the relation field and obj an object id. The first part
            	// decides between an action and a class.
            	LyInfo info = getApplication().getInfo(pathDemand[0]);
                if(info instanceof LyAction ){
            		LyAction transverseAction = (LyAction)info;
                	String transverseClassInfoId = null;
            		String transverseFieldInfoId = null; 
            		// The class and field need at least three parts; with one or two parts the
            		// action runs on the current object, or on the class when no object is set.
            		if(pathDemand.length > 2){
            			transverseClassInfoId = pathDemand[1];
            			transverseFieldInfoId = pathDemand[2];
            		}
            		LyObject transverseObject = null;
            		if(pathDemand.length > 3){
            			LyObjectId oid = new LyObjectId(getApplication(), pathDemand[3]);
            			transverseObject = oid.getLogicalObject();
            		}
            		if (transverseClassInfoId != null) {
            		    // Resolved through the overridable getClassInfo(String, String) hook; here
            		    // the relation id is ignored.
            		    LyClassInfo classinfo = getClassInfo(transverseClassInfoId, transverseFieldInfoId); 
            		    LyFieldInfo relationInfo = null;
            		    if (transverseFieldInfoId != null) {
            		        relationInfo = (LyFieldInfo)getApplication().getInfo(transverseFieldInfoId);
            		    }
            			// A fourth part (an object) makes the action run on that object; without
            			// it the drop is handed to the field controller of the relation.
            			if(null != transverseObject){
            				invokeAction(transverseAction, classinfo, new LySimpleObjectList(transverseObject));
            			}
            			else{
            				invokeTransverseAction(relationInfo, transverseAction, classinfo);
            			}
            		} else if (_object == null) {	
            			invokeAction(transverseAction, getClassInfo());
            		} else {
            			invokeAction(transverseAction, _object);
            		}
            		// transverse action handled: don't pass the demand to the base class
            		return;
                }else if (info instanceof LyClassInfo){
            		// transverse class: opening an XRef view
            		String cRef = "_xref." + pathDemand[0];
            		// A path that starts with a class opens a cross-reference view. An action
            		// "_xref.<class>" is reused if the application defines one, else it is built
            		// from the "_xref" action.
            		LyAction xRefAction = getApplication().getAction("_xref");
            		LyAction action = getApplication().getAction(cRef);
            		// The object id is the third part, so "cls::fld::obj" is needed; a shorter
            		// path goes on to the base class.
            		if(pathDemand.length > 2){
            			LyObjectId oid = new LyObjectId(getApplication(), pathDemand[2]);
            			LyObject transverseObject = oid.getLogicalObject();
            			
            			LyController controller;
            			
            			if(null == action){
            				action = new LyAction(cRef, xRefAction, (LyClassInfo)info, null);
            			}
            			
            			// The cross-reference controller gets this form as parent and the single
            			// object as content.
            			controller = new LyXRefAreaController(getSession(), this, action, null, new LySimpleObjectList(transverseObject));
            			getSession().showView(controller);
            			return;
            		}
            	}
            }
        }
        // Every demand not handled above reaches the base class.
        super.actionDemand(demand);
    }

    // Overriden to get LyObject instead of LyClassInfo while processing contextual menu demand
    @Override
    public void menuDemand(LyMenuDemand demand) {
    	// identifying calling component from its ID
    	String	componentId = demand.getItem();
		// The clicked component is found by the item id of the menu demand, searched from this
		// controller's root.
		LyComponent component = getComponent();
		LyComponent sourceComponent = component.getComponent(componentId);
		
    	// Only links whose id contains the object id class separator get a menu for that object;
    	// everything else uses the base menu.
    	if( (sourceComponent instanceof LyHRef) 
    			&& (componentId != null)
    			&& (componentId.indexOf(LyObjectId.CLASS_SEP) >= 0) )
    	{
    		LyObjectId oid = new LyObjectId(getApplication(), componentId);
    		LyObject contextualObject = oid.getLogicalObject();
    		
    		// An id that does not resolve to an object yields no menu at all.
    		if (contextualObject == null) {
				return;
			}
    		LyPopupMenu popupMenu;
    		
    		LyHRef sourceHref = (LyHRef)sourceComponent;
    		// The form field id is read as "<prefix>..<field>", and the part after the first ".."
    		// is taken. Example: "form..owner" gives "owner".
    		String sourceFormFieldID = sourceHref.getParentFormFieldId();
    		String sourceFieldInfoId = sourceFormFieldID.substring(sourceFormFieldID.indexOf(FORM_FIELD_SEP) + FORM_FIELD_SEP.length());
    		LyForm form = sourceHref.getParentForm();

    		// The suffix is set only around buildPopupMenu. enableAction and buildPopupMenuItem
    		// read it while the menu is built, and it is reset right after.
    		_contextualMenuSuffix = "::" + sourceFieldInfoId + "::" + componentId;
    		popupMenu = buildPopupMenu(demand, contextualObject.getClassInfo(), true);
    		_contextualMenuSuffix = null;
    		int[] position = demand.getPosition();

    		popupMenu.setX(position[0]);
    		popupMenu.setY(position[1]);

			// the popup menu is attached to the calling component's form
			if (form == null) {
				// Without a parent form the menu is built but not attached to anything.
				return;
			}
			popupMenu.setController(getId());
			popupMenu.setEnvironment(form.getEnvironment());
			form.setPopupMenu(popupMenu);

    	}else {
    		super.menuDemand(demand);
    	}
    }
    
    // while building a contextual menu, actions are enabled against the contextual object
    @Override
    protected boolean enableAction(LyAction action) {
    	// In contextual mode the suffix "::field::objectId" is split and its part at index 2 is
    	// taken as the object id; actions are enabled against that object, not the form's own
    	// object.
    	if(_contextualMenuSuffix != null){
    		String[] componentPath = LyString.stringToList(_contextualMenuSuffix, "::");
    		LyObjectId oid = new LyObjectId(getApplication(), componentPath[2]);
    		LyObject contextualObject = oid.getLogicalObject();
    		LySession session = getSession();
    		return session.enableAction(action, this, new LySimpleObjectList(contextualObject), false);
    	}
        return super.enableAction(action);
    }

    /**
     * Factory method for contextual menu item.
     * 
     * @param idAction action that will receive id
     * @param idClassInfo object class info that will receive id
     * @param labelAction action that will receive label
     * @param labelClassInfo object class info that will receive label
     * @return the built menu item
     */
    @Override
    protected LyItem buildPopupMenuItem(LyAction idAction, LyClassInfo idClassInfo, LyAction labelAction, LyClassInfo labelClassInfo) {
        // Builds the id "action::class" plus the contextual suffix. Example: "edit", "Person",
        // "::owner::42" give "edit::Person::owner::42", which actionDemand splits back into an
        // action, class, field and object.
        String id = idAction == null ? "" : idAction.getId();
        String label = labelAction == null ? "" : labelAction.getName();

        if (idAction != null && idClassInfo != null) {
            id += "::";
        }
        
        if (idClassInfo != null) {
            id += idClassInfo.getId();
        }
        
        id += _contextualMenuSuffix;

        // The label joins the action name and class name with " : ", for example "Edit : Person".
        if (labelAction != null && labelClassInfo != null) {
            label += " : ";
        }
        
        if (labelClassInfo != null) {
            label += labelClassInfo.getName();
        }

        return new LyItem(id, label);
    }

    // transverse drag & drop
    protected void invokeTransverseAction(LyFieldInfo relation, LyAction action, LyClassInfo targetInfo) {
        // A relation that is not displayed has no field controller, so the drop is ignored.
        LyFieldController controller = getFieldController(relation);
        if (controller == null) {
            return;
        }
        controller.invokeTransverseAction(action, targetInfo);
    }

    /**
     * getObjectsFromContext reads this relation, so it has to be set before a context is assigned.
     */
    public void setCompositionRelation(LyRelationFieldInfo relationInfo) {
        _compositionRelation = relationInfo;
    }

    public LyRelationFieldInfo getCompositionRelation() {
        return _compositionRelation;
    }

    /**
     * With null or empty values, every field is refreshed with no old value. Otherwise only the
     * fields in values are refreshed, each with its previous value.
     */
    protected void updateObject(LyValueSet values) {
        // Nothing to update before the view is built.
        if (_component == null) return;
        
        // The class info can still be unknown while objects are being set up in the constructor.
        LyClassInfo classInfo = getClassInfo();
        if (classInfo == null) {
        	return; // can occur while initializing objects in form view
        }
        // The panel stays idle for the whole update and is reactivated at the end of this method.
        if (_component instanceof LyPanel) {
            ((LyPanel) _component).setIdle(true);
        }
        // Collects the current values of the refreshed fields, so the propagation pass below
        // reuses them.
        LyValueSet forms = new LyValueSet();
        int n;
        if (values == null || values.getSize() == 0) {
            values = null;
            n = classInfo.getFieldInfoCount();
        } else {
            n = values.getSize();
        }
        
        updateTitleBar();
        
        Object old = null;
        LyFieldInfo field = null;
        for (int i = 0; i < n; i++) {
            if (values == null) {
                old = null;
                field = classInfo.getFieldInfo(i);
            } else {
                LyValue value = values.getFieldValue(i);
                old = value.getValue();
                field = (LyFieldInfo) value.getField();
            }

            // A field qualifies if the class contains it, if the class is not virtual, or if a
            // virtual class maps it (field is replaced by that mapping). It must also be shown in
            // this form.
            if ((classInfo.contains(field) || (!classInfo.isVirtual() || 
            		(field = classInfo.getVirtualFieldInfo(field)) != null)) && contains(field)) {
            	// The new value comes from the form behavior, not straight from the object.
            	Object newValue = getFormValue(field);
            	updateFieldItem(field, newValue, old, false);
            			
        		LyValue form = getFieldValue(field);
        		if (form != null) {
        			forms.addValue(form);
        		}
	    	}
        }
        
        // propagate the current value of every field of the class
        n = classInfo.getFieldInfoCount();
        // The second pass propagates every field of the class, not only the refreshed ones, to the
        // propagate hook.
        for (int i = 0; i < n; i++) {
	    	field = classInfo.getFieldInfo(i);
	    	Object newValue = null;
	    	LyValue v;
	   		// A value collected above wins; otherwise the form value, then the object's own value,
	   		// is used.
	   		if (forms.contains(field)) {
	   			v = forms.getFieldValue(field);
	   		} else {
	    		v = getFieldValue(field);
	    		if (v == null && _object != null) {
	    			v = _object.getFieldValue(field);
	    		}
	    	}
    		newValue = v == null ? null : v.getValue();
    		propagate(field, newValue);
        }
        
        // Error states and tool enabling are refreshed after the values, so they reflect the new
        // data.
        updateStatus();
        updateTools();

        if (_component instanceof LyPanel) {
            ((LyPanel) _component).setIdle(false);
        }
    }

    /**
     * Reflect the error level of the current object on each contained field.
     */
    protected void updateStatus() {
        // Only fields contained in the form get a state; the object's error level is passed on
        // unchanged to setState.
        if (_object == null) {
            return;
        }
        LyClassInfo classInfo = getClassInfo();
        int n = classInfo.getFieldInfoCount();
        int i = 0;
        for (; i < n; i++) {
            LyFieldInfo field = classInfo.getFieldInfo(i);
            if (contains(field)) {
                short error = _object.getErrorLevel(field);
                short code;
                switch (error) {
                case 0 :
                    code = 0;
                    break;
                case 1 :
                    code = 1;
                    break;
                case 2 : 
                	code = 2; 
                	break;
                default :
                    code = error;
                }
                setState(field, code);
            }
        }
    }

    /**
     * Hook to get new value for a field.
     * 
     * @param field the changed field
     * @return the value given by the form behavior
     */
    protected Object getFormValue(LyFieldInfo field) {
        // The form becomes the application's current evaluator during the behavior call; the
        // previous evaluator is restored in finally, even when the behavior throws.
        LyApplication application = _session.getApplication();
        LyEvaluator evaluator = application.setCurrentEvaluator(this);
        LyFormBehaviorInterface behavior =(LyFormBehaviorInterface)getBehavior();
        Object result;
        try {
            result = behavior.getValue(this, field);
        } finally {
            application.setCurrentEvaluator(evaluator);
        }
        return result;
    }

    /**
     * Hook called with the value of each field after an object update.
     * @param field the field
     * @param newValue the field value
     */
    protected void propagate(LyFieldInfo field, Object newValue) {
        
    }

	/**
     * Retrieve the value of the field by his Id.
     * @param id the field's Id
     * @return the found value or null
     */
    public LyValue getFieldValue(String id) {
    	// A missing class info or id gives null before any lookup.
    	if (getClassInfo() == null || id == null) {
    		return null;
    	}
		LyFieldInfo field = getClassInfo().getFieldInfo(id);
    	return getFieldValue(field);
    }

	/**
     * Retrieve the value of the field.
     * @param field the field
     * @return the found value or null
     */
    public LyValue getFieldValue(LyFieldInfo field) {
    	// Values come from the current object; without an object the result is null.
    	return _object == null ? null : _object.getFieldValue(field);
    }

    /** Retrieve the objects contained by the view.
    *
    * @return the found objects or null
    */
    @Override
    public LyObjectList getContent() {
        // The content is the current object alone, not the context list; getSelection returns the
        // same.
        if (_object == null) {
            return null;
        }
        return new LySimpleObjectList(_object);
    }

    /**
     * @return the selected objects.
     */
    @Override
    public LyObjectList getSelection() {
    	return getContent();
    }

    public LyObject getObject() {
        return _object;
    }

    /** Set current object for the view.
     * @return true if new object has been set
    */
    protected boolean setObject(LyObject object) {
    	// The old object's values, minus fields unknown to this class, are passed as the changed
    	// set, so updateObject refreshes just those fields with their old values. With no previous
    	// object everything is refreshed.
    	LyValueSet values = (_object == null ? null : _object.getValues());
        // supprimer des values les champs n'existant pas pour la vue courante
        if (values != null) {
            // The loop runs backwards because entries are removed during the iteration.
            for (int i = values.getSize() - 1; i >= 0; i--) {
    	    	LyFieldInfo field = (LyFieldInfo)values.getFieldValue(i).getField();
    	    	if (!_classInfo.contains(field)) {
            		values.removeValue(field);
            	}
            }
        }
        return setObject(object, values);
    }

    final protected boolean setObject(LyObject object, LyValueSet values) {
        // Setting the same object again does nothing and reports success.
        if (_object == object) {
            return true;
        }
        // When an action is running, it is ended for the old object and started for the new one. A
        // refused end keeps the old object; a failed start frees this controller.
        if (_started) {
            if (!endAction()) {
                return false;
            }
            _object = object;
            if (!startAction()) {
                free();
                return false;
            }
        } else {
            _object = object;
        }

        // The view update runs only for fully loaded objects; resetting _lastUpdated to 0 makes
        // update treat the form as never updated.
        if (_object != null && _object.isFullyLoaded()) {
            _lastUpdated = 0;
            update();
        }

        updateObject(values);
        updateContextClient();
        // in case the window was not set through one table context
        if ((object != null) && (_objects == null || !_objects.contains(object))) {
            // An object missing from the context replaces it with a one-object list. setObjects
            // then calls setObject again, which returns at once because the object is already
            // current.
            setObjects(new LySimpleObjectList(object));
        }

        // restore is skipped until initArea has finished.
        if (_initialized) {
            restore();
        }
    	return true;
    }

    public LyObjectList getObjectList() {
        return _objects;
    }

    /**
     * The current object becomes the first element of the list. Static lists are copied into a
     * workspace of their own; dynamic ones are used as they are.
     */
    public boolean setObjects(LyObjectList objects) {
        if (objects != null) {
            /* ensure objects classes match current class info */
            LyInfoList<LyClassInfo> classes = objects.getClasses();
            LyClassInfo controllerClass = getClassInfo();
            if (controllerClass != null && controllerClass.isVirtual()) {
                controllerClass = controllerClass.getRealClass();
            }
            // A list holding a single other class is converted to the controller's real class.
            // Example: a list of class B shown in a form of class A goes through getList(session,
            // A).
            if (classes != null &&
                    classes.getSize() == 1 &&
                    classes.getInfo(0) != controllerClass) {
                objects = objects.getList(getSession(), controllerClass);
            }
        }
        // set first object in list into current object
        LyObject object = (objects == null || objects.getSize() == 0 ? null : objects.getObject(0));
        // If setObject reports failure, the rest is skipped, unless the failed call still left
        // that object current.
        if (object != _object) {
            if (!setObject(object) && object != _object) {
                return false;
            }
        }

        // The previous workspace is released before the new one is assigned.
        if (_objects != null) {
            _objects.free(this);
        }

        if (objects != null && objects.getSize() > 0) {
            // Static lists are copied into a new unsorted workspace; dynamic workspaces are
            // shared. This controller listens to either one.
            if (!objects.isDynamic()) {
                _objects = new LySimpleWorkSpace(getSession(), true);
                _objects.setSorted(false);
                _objects.addList(objects);
            } else {
                // dynamic workspace not duplicated
                _objects = (LyWorkSpace) objects;
            }
            _objects.addListener(this);
        } else {
            _objects = null;
        }

        // The context links and title bar are refreshed, and the view is stamped as modified.
        resetObjects();

        setLastModified(new Date().getTime());
        
        return true;
    }

    /**
     * Return the ClassInfo.
     * @return the class info or null
     */
    @Override
    public LyClassInfo getClassInfo() {
        // cache the result
        if (_classInfo != null) {
            // The fallback order is the field, then the action, then the current object, then the
            // base class. A null result is retried on the next call.
            return _classInfo;
        } else  if (_action.getClassInfo() != null) {
            _classInfo = _action.getClassInfo();
            return _classInfo;
        } else  if (_object != null) {
            _classInfo = _object.getClassInfo();
            return _classInfo;
        } else {
            _classInfo = super.getClassInfo();
            return _classInfo;
        }
    }

    /**
     * Return the controller class icon URL.
     * @return the icon URL or null
     */
    @Override
    public String getImage() {
    	// The object's image comes first; otherwise the class image, and the base image only when
    	// no class info is known.
    	String name = getImage(_object);
        if (name == null) {
	        LyClassInfo classInfo = getClassInfo();
	        if (classInfo != null) {
	        	name = getImage(classInfo);
	        } 
	        else {
	        	name = super.getImage();
	        }
        } 
        return name;
    }

    @Override
    public String getImage(LyObject object) {
    	// The behavior picks the image, and for a non-null object the view manager adds its error
    	// level to it.
    	LyFormBehaviorInterface behavior = (LyFormBehaviorInterface)getBehavior();
    	String name = behavior.getImage(this, object);
    	if (object != null) {
    		name = getViewManager().buildErrorImage(name, object.getErrorLevel());
    	}
    	return name;
    }

    /**
     * Hook for subclasses; the relation id is not used here.
     */
    protected LyClassInfo getClassInfo(String classInfoId, String relationId) {
		return getApplication().getClassInfo(classInfoId);
	}

	/**
     * Set the context.
     */
    @Override
    public boolean setContext(LyWorkSpace context) {
        // Returns false without changes when the new context is the same as, or equal to, the
        // current one.
        LyWorkSpace oldContext = getContext();
        if (context == oldContext || context != null && oldContext != null && context.equals(oldContext)) return false;

        // The objects are derived from the new context before any state is changed.
        LyObjectList objects = getObjectsFromContext(context);
        LyWorkSpaceListener listener = _contextListener;
        // During setObjects the new context is installed temporarily and the context listener is
        // detached. Both are then restored, and changeContext receives the new context only if
        // setObjects succeeded.
        _context = context;
        _contextListener = null; // listener retiré le temps de la mise à jour
        _changingObject = true;
        boolean ok = setObjects(objects);
        _changingObject = false;
        _context = oldContext;
        _contextListener = listener;
        if (ok) {
            return changeContext(context);
        } else {
            return false;
        }
    }

    /** Retrieve the objects from workspace content, related to current controller composition relation.
    *
    * @return the found objects or null
    */
    protected LyObjectList getObjectsFromContext(LyWorkSpace context) {
        // An empty or missing context gives no objects.
        if (context == null || context.getSize() == 0) {
            return null;
        } 
        /* current controller is a composition */
        if (_compositionRelation != null) {
            // In a composition, a context of a single class that holds the relation yields the
            // union of the related objects of each context object; the first non-null list is used
            // as the accumulator.
            LyInfoList<LyClassInfo> classes = context.getClasses();
            if (classes != null && classes.getSize() == 1) {
                LyClassInfo classInfo = classes.getInfo(0);
                if (classInfo.contains(_compositionRelation)) {
                    int n = context.getSize();
                    LyObjectList result = null;
                    for (int i = 0; i < n; i++) {
                        LyObject object = context.getObject(i);
                        LyObjectList list = _compositionRelation.getObjects(object);
                        if (result == null) {
                            result = list;
                        } else if (list != null) {
                            result.addList(list);
                        }
                    }
                    return result;
                }
            }
        }
        LyClassInfo classInfo = getClassInfo();
        if (classInfo == null) {
            return null;
        }
        // Otherwise the context objects of the controller's class are taken.
        return context.getList(getSession(), classInfo, true);
    }

    /**
     * Clearing _fields makes getFields rebuild the list with the new marks.
     */
    public void setFieldMarks(BitSet fieldMarks) {
        _fields = null;
        _fieldMarks = fieldMarks;
    }

    /**
     * Field order of choice: the action's fields for the class, then the fields carrying any mark
     * in the field marks, then the defaults. The behavior then removes the fields it does not
     * display, and the result is cached.
     */
    public LyInfoList<LyFieldInfo> getFields() {
        if (_action == null) return null;
        if (_fields != null) {
            return _fields;
        }

        LyInfoList<LyFieldInfo> fields = _action.getFieldInfos(_classInfo, false);
        if (fields == null || fields.getSize() == 0) {
            // sinon recherche par marques
            BitSet fieldMarks = getFieldMarks();
            // Marks still missing (for example after a failed parse in the constructor) are read
            // from the parameter again.
            if (fieldMarks == null) {
                fieldMarks = getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS);
            }
            if (_classInfo != null && fieldMarks != null) {
                // search fields having marks
                int nm = fieldMarks.size();
                int n = _classInfo.getFieldInfoCount();
                for (int m = 0; m < nm; m++) {
                    if (fieldMarks.get(m)) {
                    	for (int i = 0; i < n; i++) {
                    		LyFieldInfo field = _classInfo.getFieldInfo(i);
                    		if (hasMark(field, m)) {
	                            if (fields == null) {
	                                fields = new LyInfoList<LyFieldInfo>();
	                            }
	                            fields.addInfo(field);
                    		}
                    	}
                    }
                }
            }

            // sinon par défaut
            if (fields == null || fields.getSize() == 0) {
                // When no marked field is found, the defaults are used, or an empty list so the
                // result is never null.
                fields = getDefaultFields();
                if (fields == null) {
                    fields = new LyInfoList<LyFieldInfo>();
                }
            }
        }
        // appel du behavior pour le isDisplayed
        LyFormBehaviorInterface beha =(LyFormBehaviorInterface)getBehavior();
        if (beha != null) {
            int n = fields.getSize();
            // The loop runs backwards so that removals do not shift indexes still to be visited.
            for (int i = n - 1; i >= 0; i--) {
                LyFieldInfo field = fields.getInfo(i);
                if (!(beha.isDisplayed(this,field))) {
                    fields.removeInfo(field);
                }
            }
        }
        _fields = fields;
        return _fields;
    }

    /**
     * Takes every field of the class except those with mark 23 or the secret mark; returns null
     * when no field qualifies.
     */
    protected LyInfoList<LyFieldInfo> getDefaultFields() {
        LyInfoList<LyFieldInfo> fields = null;
        int n = _classInfo.getFieldInfoCount();
        for (int i = 0; i < n; i++) {
            LyFieldInfo field = _classInfo.getFieldInfo(i);
            if (! hasMark(field, 23) && ! field.hasMark(LyFieldInfo.MARK_SECRET)) {
                if (fields == null) {
                    fields = new LyInfoList<LyFieldInfo>();
                }
                fields.addInfo(field);
            }
        }
        return fields;
    }

    /**
     * Return the marks that define the fields list of this form.
     *
     * @return a BitSet of the marks or null
     */
    public BitSet getFieldMarks(){
        return _fieldMarks;
    }

    /**
     * Indicate if the field is displayed or not.
     *
     * @param field the field to test
     */
    public boolean isDisplayed(LyFieldInfo field){
        // A null field list means every field is displayed. A field is also displayed when an
        // array field in the list wraps it.
        LyInfoList<LyFieldInfo> fields = getFields();
        if (fields == null || fields.contains(field)) {
            return true;
        }
        int n = (fields == null ? 0 : fields.getSize());
        for (int i = 0; i < n; i++) {
            LyFieldInfo fi = fields.getInfo(i);
            if ((fi instanceof LyArrayFieldInfo) && (((LyArrayFieldInfo) fi).getFieldInfo()==field)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test if form view should be resizable or not.
     */
    @Override
    public boolean isViewResizable() {
        // Resizing depends only on the view manager's ALLOW_FORM_RESIZE property.
        LyViewManager viewManager = getViewManager();
        if (viewManager != null && viewManager.hasProperty("ALLOW_FORM_RESIZE")) {
            return true;
        }
        return false;
    }

    /**
     * Hook call to test if field in contained gui component.
     * @param 	fieldInfo field info to find in gui
     * 			@see LyFieldInfo, LyFormField
     * @return true if contained
     */
    public boolean contains(LyFieldInfo fieldInfo) {
        // Looking up the field controller creates and caches one when needed, so this test has
        // that side effect.
        if (fieldInfo == null) {
            return false;
        } else if ((isDisplayed(fieldInfo) && 
        		(getFormField(fieldInfo) != null || getAreaController(fieldInfo) != null)) ||
        			 getFieldController(fieldInfo) != null) {
            return true;
        }
        return false;
    }

	/**
	 * Makes the first context object current.
	 */
	protected void selectObject() {
		LyObject object = _objects.getObject(0);
		setObject(object);
	}
    
	/**
     * Update a field item for the given field.
     * @param field the changed field
     */
    protected void updateFieldItem(LyFieldInfo field, Object newValue, Object oldValue, boolean fromEvent) {
    	// Fields without a controller are skipped; an update marks the view as modified.
    	LyFieldController controller = getFieldController(field);
    	if (controller != null) {
    		controller.updateFieldItem(newValue, oldValue, fromEvent);
    		setLastModified(new Date().getTime());
    	}
    }

    /**
     * Find the form field for the given field.
     * @param field the corresponding field
     * @return the form field or null
     */
    public LyFormField getFormField(LyFieldInfo field) {
        // Without a builder there are no form fields; otherwise the lookup may create the field
        // controller.
        if (_builder == null) return null;
        LyFieldController controller = getFieldController(field);
        return  controller == null ? null : controller.getFormField();
    }

    /**
     * Find the form field item for the given field.
     * @param field the corresponding field
     * @return the form field item or null
     */
    protected LyFieldItem getFieldItem(LyFieldInfo field) {
        return getFieldItem(field, null);
    }

    /**
     * Find the form field item for the given field.
     * @param field the corresponding field
     * @param fieldItemClass the field item wanted class
     * @return the form field item or null
     */
    protected LyFieldItem getFieldItem(LyFieldInfo field, Class<?> fieldItemClass) {
        // The item class must match exactly, not a subclass. A mismatch is logged as an exception
        // and null is returned.
        LyFormField ff = getFormField(field);
        if (ff == null) return null;
        LyFieldItem it = ff.getFieldItem();
        
        if (fieldItemClass != null && it != null && it.getClass() != fieldItemClass) {
            Exception e = new IllegalStateException("BF AppEngine : component corresponding to field info "
                    + field + " (class " + it.getClass() + ") doesn't match the expected class "
                    + fieldItemClass + ", returning null");
            getEnvironment().writeException(e);
            return null;
        }
        return it;
    }

    /**
     * Update toolbar according to current object and data related to it !
     */
    protected void updateTools(){
        // Nothing to do before the view is built or when it has no toolbar.
        if (_component == null) return;
        
        LyArea area = (LyArea) _component;
        int nbTb = area.getToolBarCount();
        if (nbTb == 0) {
        	return;
        }

        // Candidates are the sub-actions of the form's action and the actions of its class.
        LyAction action = getAction();
        LyInfoList<LyAction> list = new LyInfoList<LyAction>();
        if (action != null) {
        	list.addList(action.getActions());
        }

        // inclure les actions définies dans la classinfo de la window
        LyClassInfo classInfo = getClassInfo();
        if (classInfo.getActionCount() > 0) {
        	list.addList(classInfo.getActions());
        }

        LySession session = getSession();
        int n = list.getSize();
        for (int k = 0; k < nbTb; k++) {
            LyToolBar toolBar = area.getToolBar(k);
            for (int i = 0; i < n; i++) {
                LyAction menuAction = list.getInfo(i);
                // ne mettre à jour que les toolbar des actions "singles"
                if (menuAction.getMin() <= 1 && menuAction.getMax() != 0) {
                    LyTool tool = (LyTool) toolBar.getComponent(menuAction.getId());
                    if (tool != null) {
                        
                        boolean enabled = session.enableAction(menuAction, this, 
                        		_object == null ? null : new LySimpleObjectList(_object), false);
                        
                        tool.setEnabled(enabled);
                    }
                }
            }
        }

        // Navigation tools follow the parent table when the LY_NAVIGATION_IN_FORMS resource is
        // set: they are enabled when the table holds more than one row, overriding the state set
        // by updateContext.
        LyEnvironment environment = _parent.getEnvironment();
        if (! environment.testResource("LY_NAVIGATION_IN_FORMS")) {
            return;
        }
        // enable the navigation tools according to the table content
        LyToolBar toolBar = ((LyArea)_component).getToolBar(0);
        if (toolBar == null) return;
        LyTool previous = (LyTool) toolBar.getComponent("_previousObject");
        LyTool next = (LyTool) toolBar.getComponent("_nextObject");
        
        LyController saveParent = getViewController().getParent();
        
        if (!(saveParent instanceof LySimpleTableController)) return;
        
        LyObjectList objects = ((LySimpleTableController) saveParent).getContent();
        int no = objects == null ? 0 : objects.getSize();
        
        if (previous != null) {
            previous.setEnabled(no > 1);
        }
        if (next != null) {
            next.setEnabled(no > 1);
        }
    }

    /**
     * Updates the link of one context object: it is removed when the object left the context,
     * otherwise relabelled. The layout chosen by SHOW_CONTEXT_AREA decides which component holds
     * the links.
     */
    protected void updateObjects(LyObject object) {
        LyComponent component = getComponent();
        if (!LyFormBuilder.SHOW_CONTEXT_AREA) {
            LyFormField ff = (LyFormField) component.getComponent("_formObjects");
            if (ff == null) return;
            LyHRefs hRefs = (LyHRefs)ff.getFieldItem();
            int n = hRefs.getHRefCount();
            String id = object.getId();
            int i = 0;
            while (i < n) {
                LyHRef hRef = hRefs.getHRef(i);
                if (hRef.getId().equals(id)) {
                    if (!_objects.contains(object)) {
                        hRefs.removeHRef(hRef);
                    }
                    else {
                        hRef.setLabel(getName(object));
                    }
                    return;
                }
                i++;
            }
        } else {
            LyForm form = (LyForm) component.getComponent("_formContext"); 
            if (form == null) return;
            int n = form.getFormFieldCount();
            String id = object.getId();
            int i = 0;
            while (i < n) {
                LyFormField ff = form.getFormField(i);
                LyHRef hRef = (LyHRef) ff.getFieldItem();
                if (hRef.getId().equals(id)) {
                    if (! _objects.contains(object)) {
                        // Removing a field changes the form layout, so its content is reset.
                        form.removeFormField(i);
                        form.resetContent();
                    } else {
                        hRef.setLabel(getName(object));
                    }
                    return;
                }
                i++;
            }
            
        }
    }

    /**
     * Refresh the context objects and the title bar once initialized.
     */
    protected void resetObjects() {
        // Before initialisation ends, initArea runs these updates itself.
        if (! _initialized) return;
        updateContext();
        updateTitleBar();
    }

    /**
     * Rebuilds the links entirely: every existing link is removed, then one is added per context
     * object, in list order.
     */
    protected void updateContext() {
        if (_component == null) return;
        
        LyArea area = (LyArea)_component;
        // synchronise component panel with _objects LyObjectList 
        LyObjectList objectsList = getObjectList();
        int no = objectsList == null ? 0 : objectsList.getSize();
        if (! LyFormBuilder.SHOW_CONTEXT_AREA) {
            LyFormField ff = (LyFormField)area.getComponent("_formObjects");
            if (ff == null) {
                return;
            }
            LyHRefs hRefs = (LyHRefs)ff.getFieldItem();
            int n = hRefs.getHRefCount();
            // Links are removed from the end so that the indexes stay valid.
            int i = n - 1;
            LyHRef hRef;
            while (i >= 0) {
                hRef = hRefs.getHRef(i);
                hRefs.removeHRef(hRef);
                i--;
            }
            i = 0;
            while (i < no) {
                LyObject object = objectsList.getObject(i);
                hRef = new LyHRef();
                hRef.setId(object.getId());
                hRef.setLabel(getName(object));
                hRef.setImage(getImage(object));
                hRefs.addHRef(hRef);
                i++;
            }
        } else {
            LyForm form = (LyForm) area.getComponent("_formContext"); 
            if (form == null) {
                return;
            }
            int n = form.getFormFieldCount();
            int i = n - 1;
            while (i >= 0) {
                form.removeFormField(i);
                i--;
            }
            i = 0;
            while (i < no) {
                LyObject object = objectsList.getObject(i);
                LyHRef href = new LyHRef();
                href.setId(object.getId());
                href.setLabel(getName(object));
                href.setImage(_parent.getImage(object));
                // The ids "_formObjects0", "_formObjects1" and so on carry the prefix that
                // actionDemand tests for link clicks.
                LyFormField formField = new LyFormField("_formObjects" + i);
                formField.setFieldItem(href);
                formField.setEditable(false);
                form.addFormField(formField);
                i++;
            }
            // The content is reset only when fields were removed or added.
            if ((n > 0) || (no > 0)) {
                form.resetContent();
            }
        }
        LyToolBar toolBar = area.getToolBar();
        if (toolBar == null) {
            return;
        }
        LyTool previous = (LyTool) toolBar.getComponent(DEMAND_PREVIOUS_OBJECT);
        // Navigation tools are added lazily once there are two or more objects, through the form's
        // own builder when it is a LyFormBuilder, otherwise through the default builder.
        if ((previous == null) && (no > 1)) {
            // utilisation du builder d'origine si c'est un LyFormBuilder
            LyBuilder builder = getBuilder();
            if (builder instanceof LyFormBuilder) {
                ((LyFormBuilder)builder).completeToolBarForContext(toolBar);
            } else {
                ((LyFormBuilder)getDefaultBuilder()).completeToolBarForContext(toolBar);
            }
            previous = (LyTool) toolBar.getComponent(DEMAND_PREVIOUS_OBJECT);
        }
        LyTool next = (LyTool) toolBar.getComponent(DEMAND_NEXT_OBJECT);
        LyTool selection = (LyTool) toolBar.getComponent(DEMAND_SELECTION);
        // Previous, next and selection are usable only with more than one context object.
        if (previous != null) {
            previous.setEnabled(no > 1);
        }
        if (next != null) {
            next.setEnabled(no > 1);
        }
        if (selection != null) {
        	selection.setEnabled(no > 1);
        }
    }

    /**
     * Additions are ignored and reported as not used.
     */
    public boolean objectAdded(LyWorkSpaceEvent event) {
        return false;
    }

    /**
     * An empty context closes a top-level form with a warning and clears an embedded one.
     * Otherwise, removing the current object moves to the next one, then the object's link is
     * updated.
     */
    public boolean objectRemoved(LyWorkSpaceEvent event) {
        if (_objects == null || _objects.getSize() == 0) {
            if (_parent instanceof LyViewController) {
                showWarning("LY_FORM_CLOSED_OBJECT_DELETED");
                free();     
            } else {
                setObjects(null);
            }                
            return true;
        }
        LyObject object = event.getObject();
        if (_object == object) {
            nextObject(true);
        }
        updateObjects(object);
        return true;
    }

    /**
     * A change to another object only relabels its link. A change to the current object refreshes
     * just the changed fields and counts as used.
     */
    public boolean objectChanged(LyWorkSpaceEvent event) {
        LyObject object = event.getObject();
        if (object != _object) {
            updateObjects(object);
            return false;
        } else {
            updateObject(event.getValues());
            return true;
        }
    }

    /**
     * State changes only affect the title bar.
     */
    public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
    	updateTitleBar();
    	return true;
    }

    public boolean objectUserEvent(LyAdvancedWorkSpaceEvent event) {
        return false;
    }
    
    /**
     * Dispatches each event by type and returns true if any handler reported it as used; a null or
     * empty list returns false.
     */
    public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events) {
    	if (events == null || events.isEmpty()) {
    		return false;
    	}

    	boolean used = false;
    	
    	int n = events.size();
    	for (int i = 0; i < n; i++) {
    		LyWorkSpaceEvent event = events.get(i);
    		LyWorkSpaceEvent.Type type = event.getType();

    		switch (type) {
			case ADD :
				used |= objectAdded(event);
				break;

			case REMOVE :
				used |= objectRemoved(event);
				break;

			case CHANGE :
				used |= objectChanged(event);
				break;

			default :
				break;
			}
    	}

    	return used;
    }

	/**
	 * Without a builder there is no area controller; otherwise it comes from the field controller.
	 */
	public LyAreaController getAreaController(LyFieldInfo field) {
    	if (_builder == null) return null;
    	LyFieldController controller = getFieldController(field);
    	return  controller == null ? null : controller.getAreaController();
    }

	@Override  
    protected void reload() {
        // Reloads the current object through the session's object source for this class; without
        // an object nothing happens.
        if (_object == null) {
            return;
        }
        LyObjectSource objectSource = _session.getObjectSource(_classInfo);
        objectSource.reloadObject(_object.getObjectId());
    }

    /**
     * Array fields are unwrapped recursively, so an array of a composition relation also counts as
     * a composition.
     */
    public boolean isComposition(LyFieldInfo fieldInfo) {
        if (fieldInfo instanceof LyRelationFieldInfo && ((LyRelationFieldInfo)fieldInfo).getType() == LyRelationFieldInfo.Type.COMPOSITION) {
            return true;
        }
        if (fieldInfo instanceof LyArrayFieldInfo) {
            fieldInfo = ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
            return isComposition(fieldInfo);
        } else {
            return false;
        }
    }
    
    /**
     * Only a component whose id equals the controller id and that is a form is reset.
     */
    public void resetFormContent() {
    	LyComponent root = getComponent();
    	LyComponent form = root == null ? null : root.getComponent(getId(), true);
    	if (form instanceof LyForm) {
    		((LyForm)form).resetContent();
    	}
    }

    /**
     * Negative states are ignored and an unchanged state is not set again. States 1 and 2 also
     * focus the field, which may be deferred by setActiveField.
     */
    public void setState(LyFieldInfo fieldInfo, short status) {
        if (status < 0) return;
		LyFieldController fieldController = getFieldController(fieldInfo);
		if (fieldController == null) {
			return;
		}
		if (getState(fieldInfo) != status)  {
			getEnvironment().logTrace("\tsetState " + fieldInfo+ " : " + status);
			fieldController.setState(status);
			// setActiveField only if the field has an error
			if (status != 0 && status <= 2) {
				setActiveField(fieldInfo);
			}
		}
    }

    /**
     * A field without a controller reports state 0.
     */
    public short getState(LyFieldInfo fieldInfo) {
    	LyFieldController fieldController = getFieldController(fieldInfo);
		return fieldController != null ? fieldController.getState() : (short) 0;
    }

    public boolean isChangingObject(){
    	return _changingObject;
    }

    /** 
     * Reset fields and composition controllers from object.
     * 
     * @param object new current object
     * @param freeOld true if old value field must be nullified, false for primitive fields
     * @param createNewValue passed to each field controller's resetFromValue
     */
    public void resetFromObject(LyObject object, boolean freeOld, boolean createNewValue) {
    	// changing the values alters the LyValue inside the LyObject itself
    	_object = object;
    	// Replaces _object directly, with no action restart or view update, and lets each field
    	// controller reset from the new value, or null when the object is null.
    	LyClassInfo classInfo = getClassInfo();
        int n = classInfo.getFieldInfoCount();
        for (int i = 0; i < n; i++) {
            LyFieldInfo field = classInfo.getFieldInfo(i);
            LyFieldController fc = getFieldController(field);
            if (fc != null) {
            	Object value = object == null ? null : object.getValue(field);
            	fc.resetFromValue(value, freeOld, createNewValue);
            }
        }
    }
    
    /**
     * Looks at this form first, then recursively in forms embedded as the area controllers of its
     * fields.
     */
    public LyFormField findFormField(LyFieldInfo field) {
        if (_builder == null) return null;
        LyFieldController fc = getFieldController(field);
        if (fc != null) {
            return fc.getFormField();
        }
        Enumeration<LyFieldController> e = _fieldControllers.elements();
        while (e.hasMoreElements()) {
            fc = e.nextElement();
            LyAreaController dtc = fc.getAreaController();
            if (dtc instanceof LyFormController) {
                LyFormField formField = ((LyFormController) dtc).findFormField(field);
                if (formField != null) {
                    return formField;
                }
            }
        }
        return null;
    }
    
    @Override
    public LyEnvironment getEnvironment() {
    	// Cached once computed. A non-view parent makes the action derive the environment from the
    	// parent's; otherwise the base environment is used.
    	if (_environment != null) return _environment;

    	if ((_parent != null && !(_parent instanceof LyViewController))) {
    		// on sync l'environnement du parent dans le cas où le parent n'est pas une vue
    		LyEnvironment envParent = _parent.getEnvironment();
    		_environment = _action.getEnvironment(envParent);
    	} else {
        	_environment = super.getEnvironment();
    	}
    	return _environment;
    }

    @Override
    public void reset(boolean force) {
    	// Title and context links are refreshed only once the form is initialised.
    	super.reset(force);
    	if (_initialized) {
    		updateTitleBar();
    		updateContext();
    	}
    }

    @Override
	protected void updateAreaStack(LyAreaController areaController) {
    	// After the stack changes, a runnable on the GUI thread replays any deferred field focus.
    	super.updateAreaStack(areaController);
    	
    	// updating GUI from build thread
		LyViewManager viewManager = getViewManager();
		viewManager.execGui(new _LyFormControllerUpdater());
	}
    
	/**
	 * Runnable passed to execGui; it also exposes the enclosing controller's session.
	 */
	class _LyFormControllerUpdater implements Runnable, LyGetSessionInterface {
    	
    	public void run() {
    		restoreLastActiveField();
    	}
    	
    	public LyDataSession getSession() {
    		return LyFormController.this.getSession();
    	}
    }

    // callback du script
    @Override
    public Object getKeyValue(String key) {
        // Resolves a script key along the class and its superclasses. A class id
        // (case-insensitive) gives the controller; a field gives its composition area, its
        // controller value or the object's value; anything else goes to the base class.
        LyClassInfo classInfo = getClassInfo();
        LyObject object = getObject();
        for (; classInfo != null; classInfo = classInfo.getSuperClass()) {
            if (key.equalsIgnoreCase(classInfo.getId())) 	{
                return this;
            }
            LyFieldInfo field = classInfo.getFieldInfo(key, false);
            if (field != null) {
                LyFieldController controller = getFieldController(field);
                if (controller instanceof LyCompositionFieldSetController) {
                    return controller.getAreaController(); // valeur retournée = composition
                } else {
                    if (controller != null) {
                        return controller.getFieldValue(); //valeur retournée = objet de la classInfo + field
                    } else {
                        if (object != null) return object.getValue(field);
                    }
                }
            }
        }
        return super.getKeyValue(key);
    }
    
    @Override
    public void showError(LyObject object, LyError error) {
        // gestion des erreurs intégrées à la vue si nécessaire
    	LyEnvironment environment = getEnvironment();
        // With the resource value "field", the message is shown on the erring field and the base
        // handling is skipped; any other value uses the base handling.
        String showInForm = environment.getResource("LY_FORM_SHOW_ERRORS_IN_FORM");
        boolean handleInForm = "field".equals(showInForm);
        LyFieldInfo field = error.getOrigin();
        if (handleInForm && field != null) {
            LyFormField fieldItem = getFormField(field);
            if (fieldItem != null) {
                String message = error.getMessage(environment);
                fieldItem.setMessage(message);
            }
        }
        if (! handleInForm) {
        	super.showError(object, error);
        }
    }
    
    /**
     * Prepare display and set values to fields. LyFormController override.
     * 
     * @return true if data restore (nothing done here)
     */
    protected boolean restore() {
        // Hook for subclasses; here it does nothing and returns false.
        return false;
    }
    
    // the session behavior unit takes precedence over the field's own unit
    public LyUnit getDefaultFieldUnit(LyFieldInfo fieldInfo) {
        // The session behavior's unit for the field wins; the field's own unit is used only when
        // the behavior returns null.
        LySession session = getSession();
        LyDataSessionBehaviorInterface sessionBehaviorInterface = session.getSessionBehavior();
        LyUnit defaultUnit = sessionBehaviorInterface.getDefaultUnitForField(session, fieldInfo);
        if (defaultUnit == null) {
            defaultUnit = fieldInfo.getFieldUnit();
        }
        return defaultUnit;
    }
}
