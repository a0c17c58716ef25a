/*
 * Shows the subclasses of the class selected elsewhere as a map inside a compound area.
 * getNodeObjects first recomputes _currentClass from the controller context, then queries the
 * classinfo_cls objects whose classinfo_extends field holds that class's id. init must run before
 * any query because it caches the class and field infos used in the filter. A clicked node
 * registers the current class as a navigation step in the map behavior at index 0 of the parent
 * area, then moves the tree selection to the clicked class. Nodes are drawn with the class images
 * supplied by ModelTreeBehavior.
 */
package eu.w4.ac.behavior.map;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ae.app.behavior.LyMapBehavior;
import eu.w4.ae.control.LyMapController;

import leon.app.LySession;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Comportement de la zone qui affiche les sous classes de la classe selectionnee dans l'arbre.
 */
public class ClassDiagramSubClassMapBehavior extends LyMapBehavior {
    
    /**
     * Written only by computeCurrentClass and read by getSubClasses and handleDemand. It is null
     * unless the context held exactly one class.
     */
    LyObject             _currentClass;
    private LyClassInfo  _classInfoCls;
    private LyFieldInfo  _superClassFieldInfo;

    /**
     * Caches the classinfo_cls class info and its classinfo_extends field so that the subclass
     * filter can be built later.
     */
    public void init(LyController theController) {
        super.init(theController);
        _classInfoCls = theController.getClassInfo("classinfo_cls");
        _superClassFieldInfo = _classInfoCls.getFieldInfo("classinfo_extends");
    }
    
    public boolean handleDemand(LyController method_controller, LyDemand method_demand) {
        if(method_demand instanceof LyActionDemand) {
            LyActionDemand demand = (LyActionDemand)method_demand;
            
            String classId = demand.getValue();
            
            if(classId!=null) {
                
                // The demand value is taken as the string form of the clicked class's object id.
                LyObjectId id = new LyObjectId(method_controller.getApplication(), classId);
                LyMapController map = (LyMapController)method_controller;
                LyCompoundAreaController parent = (LyCompoundAreaController)map.getParentAreaController(); 
                // The first area controller of the parent compound area is cast to a map whose
                // behavior is a ClassDiagramMapBehavior.
                LyMapController classMap = (LyMapController) parent.getAreaController(0);
                ((ClassDiagramMapBehavior) classMap.getBehavior()).registerNavigationStep(_currentClass.getObjectId());
                ClassDiagramMapBehavior.changeSelectionInTree(method_controller.getSession(), id);
                return true;
            }
            
        }
        // Non-action demands and action demands with a null value go to the superclass.
        return super.handleDemand(method_controller, method_demand);
    }
    
    /**
     * Here we reconfigure the map, it is mainly for customizing it a bit 
     * because it is directly linked to the observed map and does not perform
     * operations on the objects (this is done by the map controller) 
     */
    public void completeMap(LyMapController theController) {
        
        LyMap             map       = theController.getMapComponent();
        // Matrix layout with vertical fill, centred, 25 between nodes and a border size of "20".
        LyLayout          layout    = new LyLayout();
        
        layout.setStyle(LyLayout.Style.MATRIX);
        layout.setFill(LyLayout.Fill.VERTICAL); 
        layout.setHAlign(LyLayout.HAlign.CENTER);
        layout.setDeltaNode(25);
        layout.setBorderSizes("20");
        
        map.setLayout(layout);
        map.setViewer(false);
        // The label is given as a key string rather than as display text.
        map.setLabel("STUDIO_SUB_CLASS_DIAGRAM");
        
        LyArea parentArea = map.getParentArea();
        // Scrolling is set to AUTO on the enclosing area rather than on the map itself.
        parentArea.setScrolling(LyAreaBase.Scrolling.AUTO);

        super.completeMap(theController);
    }

    /**
     * Send a query to DBS to retrieve the list of sub classes of the given class
     * @param theController
     * @return the query whom result is the list of sub classes
     */
    public LyObjectList getSubClasses(LyMapController theController) {
        // Without a single current class, no query is built and the map gets null.
        if(_currentClass == null) return null;
        
        LyFilter theFilter = new LyFilter();
        // Example: for class A, this matches every class whose classinfo_extends holds A's id,
        // which means only direct subclasses.
        LyFilterExpression exp = new LyFilterExpression(_superClassFieldInfo, _currentClass.getObjectId());
        theFilter.addElement(exp);
        LyClassWorkSpace ws = new LyClassWorkSpace(theController.getSession(), _classInfoCls, theFilter, true);

        return ws;
    }

    public LyObjectList getNodeObjects(LyMapController theController) {
        // The current class must be recomputed before the query, because getSubClasses reads it.
        computeCurrentClass(theController);
        return getSubClasses(theController);
    }

    public void updateNode(LyObject nodeObject, LyMapNode mapNode, LyMapController mapController)  {
        super.updateNode(nodeObject, mapNode, mapController);
        mapNode.setStyle(LyMapNode.Style.IMAGE);
        // Each node object is cast to Classinfo_cls to get its image.
        mapNode.setImage(ModelTreeBehavior.getClassInfoImage((Classinfo_cls)nodeObject, mapController));
    }
    
    public void computeCurrentClass(LyMapController mapController) {
        LyWorkSpace  context  = mapController.getContext();
        if(context == null) {
            _currentClass = null;
            return;    
        }
        
        LySession       session     = mapController.getSession();
        LyWorkSpace     ws          = null;
        LyClassInfo     classInfo   = mapController.getClassInfo();
        
        if(classInfo != null) {
            // Takes from the context the objects of the controller's class.
            ws = (LyWorkSpace) context.getList(session, classInfo, false);
        }
        
        // Only a single object becomes the current class. Example: zero or two selected objects
        // set it to null and leave the map empty.
        if(ws != null && ws.getSize() == 1) {
            _currentClass   = (Classinfo_cls) ws.getObject(0);
        }
        else {
            _currentClass = null;
        }
    }
    
}
