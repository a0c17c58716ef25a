/*
 * Draws a class diagram on a map area for one selected class: a node for the class with child
 * nodes for its fields and actions, nodes for the classes its relations point to, and a chain of
 * superclass nodes up to the root. reset drives everything: it removes every node and link it drew
 * before and, on a full reset, recomputes the current class from the controller context. It
 * reloads the fields, actions, relations, related classes and superclasses only when the class
 * changed, and listens to those workspaces so that any edit triggers a non-full redraw. It then
 * rebuilds in a fixed order (current class, related classes, superclasses), because the later
 * builders look up nodes stored by the first. Clicking a related or superclass node selects that
 * class in the classes tree and pushes the old class on a navigation stack; an action demand
 * without a value goes back one step.
 */
package eu.w4.ac.behavior.map;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.table.ActionsTableBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.controller.map.ClassDiagramMapController;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.util.HRefImageFilter;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.app.behavior.LyMapBehavior;
import eu.w4.ae.control.LyMapController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyPoint;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LySelectionDemand;

public class ClassDiagramMapBehavior extends LyMapBehavior implements LyWorkSpaceListener
{
    /**
     * Nominal drawing area used to place nodes; the current class sits at x = 2*1000/4 = 500 and y
     * = 600/2 = 300.
     */
    private static float HORIZONTAL_SIZE = 1000.0f;
    private static float VERTICAL_SIZE = 600.0f;
    private static String CLASS_NODE_CLASSNAME = "eu.w4.ac.bean.MapClassBean";
    private static String CLASS_FIELD_CLASSNAME = "eu.w4.ac.bean.MapFieldBean";
    /**
     * Related and superclass node ids are the class id with one of these prefixes, so the same
     * class can have its own node in each role without an id clash; handleDemand strips the prefix
     * to get the class id back.
     */
    private static String RELATED_NODE_ID_PREFIX = "RELATED_";
    private static String SUPERCLASS_NODE_ID_PREFIX = "SUPER_";
    
    /**
     * The same controller as the one passed to init, kept with its concrete type for addDepends
     * and for the reset calls made from the workspace listener methods.
     */
    ClassDiagramMapController _controller;
    
    /**
     * Ids of the classes shown before the current one, most recent on top; a full reset that
     * changes the class replaces it with an empty stack unless _keepNavigation is set.
     */
    private Stack<LyObjectId> _navigationStack;

    /**
     * Makes the map setup in completeMap run once per behavior instance.
     */
    private boolean _initialized = false;
    
    private Classinfo_cls _currentClass;
    private LyWorkSpace _superClasses;
    private LyWorkSpace _relatedClasses;
    private LyWorkSpace _fields;
    private LyWorkSpace _relations;
    private LyWorkSpace _actions;
    /**
     * Holds only the current class, so that edits to the class object itself reach this listener
     * and redraw the map.
     */
    private LyWorkSpace _currentClassWorkSpace;
    
    /**
     * Every link added to the map, kept so reset can remove them before drawing again.
     */
    private List<LyMapLink> _linkList;
    /**
     * Maps the current class, each field and each action to its node; relation links start from
     * the node stored here for the relation object.
     */
    private Map<LyObject, LyMapNode> _currentClassNodes;
    private Map<LyObject, LyMapNode> _relatedClassNodes;
    /**
     * Target classes of each relation, or null when the relation has none; filled by
     * getRelatedClasses and read by buildRelatedClassNodes.
     */
    private Map<LyObject, LyObjectList> _relationsToClasses;
    private Map<Object, LyMapNode> _superClassesNode;
    private Map<LyObject, LyMapNode> _subClassNodes;
    
    private LyClassInfo _fieldInfoClass;
    private LyClassInfo _relationClass;
    private LyClassInfo _actionClass;
    private LyClassInfo _classInfoCls;
    
    private LyFieldInfo _superClassFieldInfo;
    
    private List<LyMapNode> _staticNode;
    
    /**
     * Set to make the next full reset keep the navigation stack; that reset clears it again.
     */
    private boolean _keepNavigation;
    
    @Override
    public void init( LyController controller )
    {
        // Resolves the class infos that the loaders below need; init has to run before reset or
        // any of the get methods.
        super.init(controller);
        _fieldInfoClass = controller.getClassInfo("fieldinfo_cls");
        _relationClass = controller.getClassInfo("relation_cls");
        _actionClass = controller.getClassInfo("action_cls");
        _classInfoCls = controller.getClassInfo("classinfo_cls");
        _superClassFieldInfo = _classInfoCls.getFieldInfo("classinfo_extends");
        _controller = (ClassDiagramMapController) controller;
        _navigationStack = new Stack<LyObjectId>();
        _keepNavigation = false;
    }

    @Override
    public void free( LyMapController controller )
    {
        // Releases each workspace loaded by reset; the fields are then set to null so a later full
        // reset reloads them.
        if (_fields != null)
        {
            _fields.free( this );
        }
        if (_actions != null)
        {
            _actions.free( this );
        }
        if (_superClasses != null)
        {
            _superClasses.free( this );
        }
        if (_currentClassWorkSpace != null)
        {
            _currentClassWorkSpace.free( this );
        }
        if (_relatedClasses != null)
        {
            _relatedClasses.free( this );
        }
        _currentClassWorkSpace = null;
        _fields = null;
        _actions = null;
        _relations = null;
        _relatedClasses = null;
        _superClasses = null;
        super.free( controller );
    }
    
    public LyObjectList getSubClasses( LyMapController controller )
    {
        // Without a current class there is nothing to filter on, so null is returned.
        if (_currentClass == null)
           return null; 
        
        // Selects every classinfo_cls object whose classinfo_extends field holds the current class
        // id, that is the direct subclasses.
        LyFilter subClassesFilter = new LyFilter();
        LyFilterExpression exp = new LyFilterExpression(_superClassFieldInfo, _currentClass.getObjectId());
        subClassesFilter.addElement(exp);
        LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), _classInfoCls, subClassesFilter, true);
        return ws;
    }
    
    /**
     * Walks classinfo_extends upwards by recursion and returns the ancestors nearest first; for C
     * extends B extends A, called on C, the result is B then A. It returns null when the class has
     * no superclass, and a null classe means the current class.
     */
    public LyWorkSpace getSuperClasses( LyMapController controller, LyObject classe )
    {
        if (_currentClass == null)
            return null;
        
        if (classe == null)
        {
            classe = _currentClass;
        }
        LySimpleWorkSpace result = null;
        LyObjectId superClassId = (LyObjectId) classe.getValue("classinfo_extends");
        LyObject superClass = null;
        if (superClassId != null)
        {
            superClass = superClassId.getLogicalObject();
        }
        if (superClass != null)
        {
            result = new LySimpleWorkSpace( controller.getSession(), true);
            // Unsorted so insertion order is kept; buildSuperClassNodes relies on that order to
            // chain each class to its direct parent.
            result.setSorted( false );
            result.addObject(superClass);
            // The recursion ends at a class whose classinfo_extends is null or does not resolve,
            // where the call returns null and nothing more is added.
            LyObjectList parents = getSuperClasses(controller, superClass);
            if (parents !=null)
                result.addList( parents );
        }
        return result;
    }
    
    public LyWorkSpace getRelationFields( LyMapController controller )
    {
        if (_currentClass == null)
            return null;
        
        // Relation objects of the current class, sorted by the relation class's own sort.
        LyWorkSpace fields = (LyWorkSpace) _currentClass.getList(controller.getSession(), _relationClass, false);
        fields.setSort(_relationClass.getSort());
        return fields;
    }
    
    /**
     * Collects the target classes of every relation into one workspace and, as a side effect,
     * rebuilds _relationsToClasses, which buildRelatedClassNodes needs. Returns null when no
     * relation has a target class.
     */
    public LyWorkSpace getRelatedClasses( LyMapController controller )
    {    
        LyWorkSpace result = null;
        if (_currentClass == null)
            return null;
        
        // reset sets _relations just before calling this, so the lazy load only applies when the
        // method is called with _relations unset.
        if (_relations == null)
        {
            _relations = getRelationFields( controller );
        }
        if (_relations == null)
            return null;
        
        _relationsToClasses = new HashMap<LyObject, LyObjectList>();
        int size = _relations.getSize();
        for (int i=0; i<size; i++)
        {
            LyObjectList classes = null;
            LyObject field = _relations.getObject(i);
            LyRelationValue value = field.getRelationValue("relation_classinfos");
            // An absent or null relation_classinfos value leaves classes null; the relation is
            // still put in the map, with null.
            if (value != null && !value.isNull())
            classes = value.getObjectList();
            _relationsToClasses.put(field, classes);
            if (classes != null)
            {
                // The workspace is only created once a relation with target classes is found, so
                // no targets gives null rather than an empty workspace.
                if (result == null)
                {
                    result = new LySimpleWorkSpace(controller.getSession(), true);
                }
                result.addList(classes);
            }
        }
        return result;
    }
    
    public LyWorkSpace getRelatedFields( LyMapController controller )
    {
        if (_currentClass == null)
            return null;
        
        // Field objects of the current class, sorted by the field class's sort; these become the
        // child nodes of the class node.
        LyWorkSpace fields = (LyWorkSpace) _currentClass.getList(controller.getSession(), _fieldInfoClass, true, true);
        fields.setSort(_fieldInfoClass.getSort());
        return fields;
    }
    
    public LyWorkSpace getRelatedActions( LyMapController controller )
    {
        if (_currentClass == null)
            return null;
        
        // Action objects of the current class, sorted by the action class's sort.
        LyWorkSpace actions = (LyWorkSpace) _currentClass.getList(controller.getSession(), _actionClass, true);
        actions.setSort(_actionClass.getSort());
        return actions;
    }

    @Override
    public LyObjectList getNodeObjects( LyMapController controller )
    {
        // Returns no node objects; all nodes of this map are added directly by the build methods
        // that reset calls.
        return null;
    }
    
    @Override
    public void completeMap( LyMapController controller )
    {
        // One-time setup of layout, viewer, zoom and scrolling; the nodes themselves are built in
        // reset.
        if (!_initialized)
        {
            LyMap map = controller.getMapComponent();
            LyLayout layout = new LyLayout();
            layout.setStyle( LyLayout.Style.GEOGRAPHIC );
            map.setLayout( layout );
            map.setViewer( false );
            map.setZoom( false );
            
            
            // Disable zooming on the viewer-specific map component class
            LyEnvironment env = controller.getEnvironment();
            String className = "eu.w4.ae.view.swt.map.LyMapCanvas";
            // Picks the map component class for the viewer named by LY_VIEWER_TYPE; any value
            // other than SWING keeps the SWT class.
            if ("SWING".equals( env.getEnv("LY_VIEWER_TYPE")))
            {
                className = "leon.view.win.swing.map.LyAbstractMapComponentManager";
            }
            Class<?> mapClass = controller.getApplication().loadClass( className );
            try
            {
                // ZOOMABLE is read through reflection and set with a null target, so it has to be
                // a public static boolean on that class.
                Field zoomableField = mapClass.getField("ZOOMABLE");
                zoomableField.setBoolean( null, false );
            }
            catch (SecurityException e)
            {
                // Each reflection failure is only printed; setup continues and _initialized is
                // still set, so the zoom switch is not tried again.
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            map.getParentArea().setScrolling( LyAreaBase.Scrolling.YES );
            
            _initialized = true;
        }
        super.completeMap( controller );
    }
    
    /**
     * Returns the name of a copy of image with the overlay named imageName laid on it. If the
     * environment has no image under that name, it builds one with HRefImageFilter and caches it
     * under the name, so later calls find it and skip the filtering.
     */
    private String getImage( LyController controller, String image, String filterName, String imageName)
    {
        LyEnvironment env = controller.getApplication().getEnvironment();
        String incrustedImageName = StudioUtils.getIncrustedImage(env, image, image, filterName);
        boolean found = env.checkImage(incrustedImageName);
        if (!found)
        {
            Object sourceImg = env.getImage( image );
            Object incrustedImg = env.getImage( imageName );
            
            sourceImg = HRefImageFilter.getFilteredImage(sourceImg, incrustedImg);
            image = incrustedImageName;
            env.getImages().putCache(env.getImagePath(image), sourceImg);
        }
        else
        {
            image = incrustedImageName;
        }
        return image;
    }
    
    public String getFieldImage( LyMapController controller, LyObject field )
    {
        // In import mode no image is computed and null is returned.
        if (((SessionBehavior) controller.getSession().getSessionBehavior()).isImport())
            return null;
        
        String filePrefix = field.getClassInfo().getFilePrefix();
        String image = controller.getImageFromPrefix(filePrefix);
        // Field references get an overlay: the inherit one when the field is inherited, else the
        // href one. Neither is applied when the current context is an application_cls object.
        // Imported fields get the import overlay, and other fields keep the plain image for their
        // class prefix.
        if (FieldsClassBehavior.isAFieldRef(controller, field))
        {
            boolean computeImage = true;
            LyObject cls = FieldsClassBehavior.getCurrentContext(controller, false, false, true, false);
            if (cls != null && cls.getClassInfo().getId().equals("application_cls"))
            {
                computeImage = false;
            }
            if (computeImage && FieldsClassBehavior.isAnInheritedField(controller, field))
            {
                image = getImage(controller, image, HRefImageFilter.INHERIT_FILTER_NAME, "INHERIT_IMAGE");
            }
            else if (computeImage)
            {
                image = getImage(controller, image, HRefImageFilter.HREF_FILTER_NAME, "HREF_IMAGE");
            }
        }
        else if (FieldsClassBehavior.isAnImportedField(controller, field))
        {
            image = getImage(controller, image, HRefImageFilter.IMPORT_FILTER_NAME, "IMPORT_IMAGE");
        }
        
        return image;
    }
    
    
    /**
     * Adds the class node first, then one node per field and per action. The children name the
     * class node as parent through its id, so the class node must exist before them. It also fills
     * _currentClassNodes, which the related and superclass builders read.
     */
    public void buildCurrentClassNodes( LyMapController controller )
    {
        if (_currentClass == null)
            return;
        
        LyMap map = controller.getMapComponent();
        LyEnvironment env = controller.getEnvironment();
        _currentClassNodes = new HashMap<LyObject, LyMapNode>();
        
        LyMapNode mapNode = new LyMapNode();
        mapNode.setResizable( false );
        mapNode.setMovable( false );
        // The class node id is the bare class id with no prefix, and setParentNode below uses the
        // same id.
        mapNode.setId( _currentClass.getId() );
        mapNode.setLabel( _currentClass.getName() );
        mapNode.setLabelAlign( LyMapNode.LabelAlign.TOP );
        mapNode.setImage( ModelTreeBehavior.getClassInfoImage( _currentClass, controller ) );
        mapNode.setLayer( 2 );
        mapNode.setLayoutInfo( "extern_west" );
        mapNode.setResizable( false );
        mapNode.setJavaName( CLASS_NODE_CLASSNAME );
        mapNode.setX( 2.f * HORIZONTAL_SIZE / 4.f );
        mapNode.setY( VERTICAL_SIZE / 2.f );
        map.addMapNode( mapNode );
        _currentClassNodes.put(_currentClass, mapNode);
        // Links the node to the object it shows, through the controller.
        _controller.addDepends(mapNode, _currentClass);
        
        // A null workspace counts as zero fields, and the same holds for actions below.
        int n = _fields == null?0:_fields.getSize();
        for (int i=0; i<n; i++)
        {
            LyObject field = _fields.getObject(i);
            mapNode = new LyMapNode();
            mapNode.setResizable( false );
            mapNode.setMovable( false );
            mapNode.setId( field.getId() );
            // The label shows the translated field class name and the field name, joined by " : ".
            mapNode.setLabel( env.translate( field.getClassInfo().getName()) + " : " + field.getName() );
            mapNode.setLabelAlign( LyMapNode.LabelAlign.TOP );
            mapNode.setLayer( 2 );
            mapNode.setImage( getFieldImage(controller, field) );
            // Row color: inherited fields first, then imported ones, then the color for every
            // other field.
            if (FieldsClassBehavior.isAnInheritedField(controller, field))
            {
                mapNode.setColor( "FIELD_REF_INHERITED_COLOR" );
            }
            else if (FieldsClassBehavior.isAnImportedField(controller, field))
            {
                mapNode.setColor("IMPORTED_FIELD_ROW_COLOR");
            }
            else
            {
                mapNode.setColor( "FIELD_REF_ROW_COLOR" );
            }
            mapNode.setLayoutInfo( "extern_west" );
            mapNode.setResizable( false );
            mapNode.setJavaName( CLASS_FIELD_CLASSNAME );
            mapNode.setParentNode( _currentClass.getId() );
            // Only x is set for child nodes; their vertical position is not set here.
            mapNode.setX( 2.f * HORIZONTAL_SIZE / 4.f );
            _currentClassNodes.put(field, mapNode);
            _controller.addDepends(mapNode, field);
            map.addMapNode( mapNode );
        }
        n = _actions == null?0:_actions.getSize();
        for (int i=0; i<n; i++)
        {
            LyObject action = _actions.getObject(i);
            String color = null;
            
            // Status field infos of the action class, used with the action to pick its image,
            // which is then passed through the href check for action references.
            LyInfoList<LyFieldInfo> statusFields = action.getClassInfo().getFieldInfos( 10 );
            String actionImage = ActionsTableBehavior.getActionImage( controller, statusFields, action);
            actionImage = ActionsTableBehavior.checkHRefImage(controller, actionImage, action);
            mapNode = new LyMapNode();
            mapNode.setResizable( false );
            mapNode.setMovable( false );
            mapNode.setId( action.getId() );
            mapNode.setLabel( action.getName() );
            mapNode.setLayer( 2 );
            mapNode.setTooltip("action");
            mapNode.setLeftLabel( "action" );
            LyBooleanValue value = action.getBooleanValue( "action_base_generique" );
            // Generic actions get the generic color and action references get the reference color;
            // any other action keeps a null color.
            if (value.booleanValue())
            {
                color = "ACTION_GENERIC_ROW_COLOR";
            }
            else if (ActionsClassBehavior.isAnActionRef( controller, action ))
            {
                color = "ACTION_REF_ROW_COLOR";
            }
            mapNode.setColor( color );
            mapNode.setLayoutInfo( "extern_west" );
            mapNode.setResizable( false );
            mapNode.setJavaName( CLASS_FIELD_CLASSNAME );
            mapNode.setParentNode( _currentClass.getId() );
            mapNode.setX( 2.f * HORIZONTAL_SIZE / 4.f );
            mapNode.setImage( actionImage );
            _currentClassNodes.put(action, mapNode);
            _controller.addDepends(mapNode, action);
            map.addMapNode( mapNode );
        }
        map.resetContent();
    }
    
    /**
     * Places one node per distinct target class in a column at x = 750 and draws a link from each
     * relation's field node to each of its targets. It needs _currentClassNodes and
     * _relationsToClasses to be filled first, which reset guarantees.
     */
    public void buildRelatedClassNodes( LyMapController controller )
    {
        if (_relatedClasses == null)
            return;
        
        if (_relations == null)
            return;
        
        LyMap map = controller.getMapComponent();
        
        int size = _relatedClasses.getSize();
        
        // Vertical gap between related nodes: with 2 related classes, div = 600/3 = 200, so the
        // nodes go at y = 200 and 400. An empty workspace gives 0, which avoids dividing by zero
        // in the formula.
        float div = size == 0 ? 0.0f : VERTICAL_SIZE / (size+1);
        
        _relatedClassNodes = new HashMap<LyObject, LyMapNode>();
                
        size = _relations.getSize();
        int nodeIndex = 0;
        for (int i=0; i<size; i++)
        {
            LyObject relation = _relations.getObject(i);
            LyObject reverseRelation = null;
            boolean arrowBoth = false;
            // A relation only gets links when it also has a node among the field nodes; other
            // relations are skipped.
            LyMapNode sourceNode = _currentClassNodes.get(relation);
            if (sourceNode!= null)
            {
                // The relation's index in _relations is written under its field node as a label.
                sourceNode.setBottomLabel( ""+ i );
                LyObjectList classes = _relationsToClasses.get(relation);
                if (classes != null )
                {
                    int nbClasses = classes.getSize();
                    LyObjectId daemonId = (LyObjectId) relation.getValue("relation_daemon");
                    // A relation_daemon of class reversedaemon_cls marks a two-way relation. Its
                    // reversedaemon_relation gives the reverse side, whose multiplicity becomes
                    // the link's start label.
                    if (daemonId != null && daemonId.getClassInfo().getId().equals("reversedaemon_cls"))
                    {
                        arrowBoth = true;
                        LyObject daemon = daemonId.getLogicalObject();
                        LyObjectId rId = (LyObjectId)daemon.getValue("reversedaemon_relation");
                        reverseRelation = rId.getLogicalObject();
                    }
                    LyChoiceValue relationType = relation.getChoiceValue("relation_type");
                    
                    boolean composition;
                    // Any relation type other than association is drawn as a composition.
                    if (relationType.isSelected("relation_type.association"))
                    {
                        composition = false;
                    }
                    else
                    {
                        composition = true;
                    }
                    for (int j=0; j<nbClasses; j++)
                    {
                        LyObject classe = classes.getObject(j);
                        // A class reached through several relations keeps its first node, and
                        // nodeIndex only counts new nodes, so the y slots are handed out in order
                        // of first appearance.
                        LyMapNode targetNode = _relatedClassNodes.get(classe);
                        if (targetNode == null)
                        {
                            targetNode = new LyMapNode();
                            targetNode.setResizable( false );
                            targetNode.setMovable( false );
                            targetNode.setId( RELATED_NODE_ID_PREFIX + classe.getId());
                            targetNode.setLabel( classe.getName() );
                            targetNode.setJavaName( CLASS_NODE_CLASSNAME );
                            targetNode.setX( 3.f * HORIZONTAL_SIZE / 4.f );

                            targetNode.setImage( ModelTreeBehavior.getClassInfoImage( (Classinfo_cls)classe, controller ) );
                            
                            float yPos = (nodeIndex+1) * div;
                            targetNode.setY( yPos );
                            targetNode.setResizable( false );
                            targetNode.setLayoutInfo( "left" );
                            targetNode.setLayer( 2 );
                            
                            map.addMapNode( targetNode );
                            _relatedClassNodes.put(classe, targetNode);
                            nodeIndex++;
                        }
                        LyMapLink link = new LyMapLink(sourceNode.getId(), targetNode.getId() );
                        link.setSensitive( false );
                        link.setLayer( 3 );
                        // A plain arrow at the target only for a one-way association; two-way
                        // relations and compositions get arrows at both ends, and compositions
                        // also get a square start marker below.
                        if (!arrowBoth && !composition)
                        {
                            link.setArrow( LyMapLink.Arrow.END );
                        }
                        else
                        {
                            link.setArrow( LyMapLink.Arrow.BOTH );
                        }
                        if (reverseRelation != null)
                        {
                            link.setStartLabel( buildMultiplicity(reverseRelation) );
                        }
                        link.setEndLabel( buildMultiplicity(relation) );
                        
                        LyChoiceValue direction = relation.getChoiceValue("relation_direction");
                        String image = null;
                        // The checks run in sequence, so if several directions were selected the
                        // last match wins; with none selected the middle image stays null.
                        if (direction.isSelected("relation_direction.forward"))
                        {
                            image = "RELATION_DIR_FORWARD";
                        }
                        if (direction.isSelected("relation_direction.backward"))
                        {
                            image = "RELATION_DIR_BACKWARD";
                        }
                        if (direction.isSelected("relation_direction.both"))
                        {
                            image = "RELATION_DIR_BOTH";
                        }
                        if (direction.isSelected("relation_direction.none"))
                        {
                            image = "RELATION_DIR_NONE";
                        }
                        link.setImageMiddle( image );
                        if (composition)
                        {
                            link.setStartArrowType( LyMapLink.ArrowType.SQUARE );
                        }
                        map.addMapLink( link );
                        if (_linkList == null)
                        {
                            _linkList = new ArrayList<LyMapLink>();
                        }
                        // Recorded so reset can take the link off the map.
                        _linkList.add(link);
                    }
                }
            }
        }
    }

    /**
     * Formats a relation's cardinality as "min..max", or as one number when both are equal. A
     * multiple relation with min 2 and max 5 gives "2..5". A required multiple relation with min 0
     * and no max gives "1..n". A single optional one gives "0..1", and a single required one gives
     * "1".
     */
    private String buildMultiplicity( LyObject relation )
    {
        String max = "0";
        String min = "0";
        LyBooleanValue multiple = relation.getBooleanValue("relation_multiple");
        LyChoiceValue marks = relation.getChoiceValue("fieldinfo_marks_generic");
        boolean optional = false;
        if (marks.isSelected("field_marks.optional"))
        {
            optional = true;
        }

        
        if (multiple.booleanValue())
        {
            Integer maxVal = (Integer) relation.getValue("relation_max");
            Integer minVal = (Integer) relation.getValue("relation_min");
            // A null or non-positive maximum means unbounded, shown as "n".
            if (maxVal != null && maxVal.intValue() > 0)
            {
                max = maxVal.toString();
            }
            else
            {
                max = "n";
            }
            // A negative minimum is ignored and keeps the "0" default.
            if (minVal != null && minVal.intValue() >= 0)
            {
                min = minVal.toString();
            }
            // A required relation cannot have a zero minimum, so 0 becomes 1.
            if (!optional && minVal!= null && minVal.intValue() == 0)
            {
                min = "1";
            }
        }
        else
        {
            max = "1";
            if (optional)
            {
                min = "0";
            }
            else
            {
                min = "1";
            }
        }
        String multiplicity = null;
        if (min.equals(max) )
        {
            multiplicity = min;
        }
        else
        {
            multiplicity = min + ".." + max;
        }
        return multiplicity;
    }
    
    /**
     * Draws the inheritance chain from _superClasses, nearest parent first. Each parent node is
     * linked from the node before it, starting at the current class node, so _currentClassNodes
     * must already hold the current class.
     */
    public void buildSuperClassNodes( LyMapController controller )
    {
        if (_currentClass == null)
            return;
        
        if (_superClasses==null)
            return;
        
        if (_superClasses.getSize()==0)
            return;
        
        LyMap map = controller.getMapComponent();
        
       _superClassesNode = new HashMap<Object, LyMapNode>();
 
        LyMapNode previousNode = _currentClassNodes.get(_currentClass);
        int nbParents = _superClasses.getSize();

        // Parents step toward the top left corner. With 2 parents, divY = 300/3 = 100 and divX =
        // 500/5 = 100, so the direct parent sits at (200, 200) and the root at (100, 100), while
        // the class itself is at (500, 300).
        float divY = VERTICAL_SIZE / 2.f / (nbParents+1);
        float divX = HORIZONTAL_SIZE / 2.f / (nbParents+3);
        for (int i=0; i<nbParents; i++)
        {
            LyObject superClass = _superClasses.getObject(i);
            float xPos = (nbParents-i)*divX;
            float yPos = (nbParents-i)*divY;
           
            LyMapNode currentNode = new LyMapNode();
            currentNode.setResizable( false );
            currentNode.setMovable( false );
            currentNode.setId( SUPERCLASS_NODE_ID_PREFIX + superClass.getId());
            currentNode.setLayer( 2 );
            currentNode.setLabel( superClass.getName() );
            currentNode.setJavaName( CLASS_NODE_CLASSNAME );
            currentNode.setX( xPos );

            currentNode.setY( yPos );
            currentNode.setImage( ModelTreeBehavior.getClassInfoImage( (Classinfo_cls)superClass, controller ) );
            map.addMapNode( currentNode );
            // Sensitive so the node can be clicked; handleDemand recognizes the SUPER_ prefix of
            // its id.
            currentNode.setSensitive( true );
            _superClassesNode.put( superClass, currentNode );
            
            LyMapLink link = new LyMapLink( previousNode.getId(), currentNode.getId() );
            link.setSensitive( false );
            link.setLayer( 1 );
            link.setArrow( LyMapLink.Arrow.END);
            // An unfilled end arrow pointing at the parent marks inheritance.
            link.setEndArrowFillMode( LyMapLink.ArrowFill.EMPTY );
            // The bend point at the parent's x and the child's y makes the link run horizontally
            // first and then vertically into the parent.
            link.addPoint(new LyPoint(currentNode.getX(), previousNode.getY(), 0.0f));
            map.addMapLink( link );

            if (_linkList == null)
            {
                _linkList = new ArrayList<LyMapLink>();
            }
            _linkList.add(link);
            
            // The next parent is linked from this one, not from the current class.
            previousNode = currentNode;
        }
    }
    
    /**
     * Sets _currentClass to the single object of the controller's class info found in the context;
     * a missing context, a missing class info, or zero or several matches leave it null.
     */
    public void computeCurrentClass( LyMapController mapController )
    {
        LySession session = mapController.getSession();
        LyObjectList list = null;
        LyWorkSpace context = mapController.getContext();
        LyClassInfo classInfo = mapController.getClassInfo();
        
        if (context == null)
        {
            _currentClass = null;
            return;
        }
        
        if (classInfo != null)
        {
             list = context.getList(session, classInfo, false);
        }
        if (list!= null && list.getSize() == 1)
        {
            _currentClass = (Classinfo_cls)list.getObject( 0 );
        }
        else
        {
            _currentClass = null;
            return;
        }
    }
        
    @Override
    public boolean reset( LyAreaController areaController, boolean full )
    {
        // The superclass reset runs first, and its result is what this method returns once the
        // diagram is drawn.
        boolean result = super.reset( areaController, full );
        LyMapController mapController = (LyMapController)areaController;
        LyEnvironment environment = mapController.getEnvironment();
        LyMap map = mapController.getMapComponent();
        boolean wasIdle = map.isIdle();
        // The map is kept idle while nodes are removed and added, and its previous idle state is
        // restored on every return path below.
        map.setIdle( true );
        
        // Every link and node drawn by the previous build is removed on every reset, full or not,
        // so rebuilding never duplicates them.
        if (_linkList != null)
        {
            Iterator<LyMapLink> it = _linkList.iterator();
            while (it.hasNext())
            {
                map.removeMapLink( it.next() );
            }
            _linkList = null;
        }
        if (_currentClassNodes != null)
        {
            Iterator<LyMapNode> it = _currentClassNodes.values().iterator();
            while (it.hasNext())
            {
                map.removeMapNode( it.next() );
            }
            _currentClassNodes = null;
        }
        
        if (_relatedClassNodes != null)
        {
            Iterator<LyMapNode> it = _relatedClassNodes.values().iterator();
            while (it.hasNext())
            {
                map.removeMapNode( it.next() );
            }
            _relatedClassNodes = null;
        }
        
        if (_superClassesNode != null)
        {
            Iterator<LyMapNode> it = _superClassesNode.values().iterator();
            while (it.hasNext())
            {
                map.removeMapNode( it.next() );
            }
            _superClassesNode = null;
        }
        
        if (_subClassNodes != null)
        {
            Iterator<LyMapNode> it = _subClassNodes.values().iterator();
            while (it.hasNext())
            {
                map.removeMapNode( it.next() );
            }
            _subClassNodes = null;
        }
        
        if (_staticNode != null)
        {
            Iterator<LyMapNode> it = _staticNode.iterator();
            while (it.hasNext())
            {
                map.removeMapNode( it.next() );
            }
            _staticNode = null;
        }
        
        // Only a full reset looks at the context again; a non-full reset, such as those from the
        // listener methods, redraws from the workspaces already loaded.
        if (full)
        {
            LyObject oldClass = _currentClass;
            computeCurrentClass(mapController);
            boolean forceRecompute = true;
            // When the class is unchanged the loaded workspaces are kept. A previous null class
            // always forces a reload.
            if (oldClass!=null && oldClass.equals(_currentClass))
            {
                forceRecompute = false;
            }
            if (forceRecompute)
            {
                if (_fields != null)
                {
                    _fields.free( this );
                }
                if (_actions != null)
                {
                    _actions.free( this );
                }
                if (_superClasses != null)
                {
                    _superClasses.free( this );
                }
                if (_currentClassWorkSpace != null)
                {
                    _currentClassWorkSpace.free( this );
                }
                if (_relatedClasses != null)
                {
                    _relatedClasses.free( this );
                }
                _currentClassWorkSpace = null;
                _fields = null;
                _actions = null;
                _relations = null;
                _relatedClasses = null;
                _superClasses = null;
                // With no current class the map stays empty and false is returned.
                if (_currentClass == null)
                {
                    map.setIdle( wasIdle );
                    return false;
                }
                map.setLabel(environment.getString("STUDIO_CLASS_DIAGRAM_LABEL",_currentClass.getName() ));

                // Moving to another class normally starts a new history; a pending navigation step
                // keeps it once and clears the flag.
                if (!_keepNavigation)
                {
                    _navigationStack = new Stack<LyObjectId>();
                }
                else
                {
                    _keepNavigation = false;
                }
                _currentClassWorkSpace = new LySimpleWorkSpace( mapController.getSession(), true);
                ((LySimpleWorkSpace)_currentClassWorkSpace).addObject( _currentClass );
                
                
                // Load order matters: _relations is set before getRelatedClasses so that call
                // reuses it and fills _relationsToClasses.
                _fields = getRelatedFields( mapController );
                _actions = getRelatedActions( mapController );
                _relations = getRelationFields( mapController );
                _relatedClasses = getRelatedClasses( mapController );
                _superClasses = getSuperClasses( mapController, null );
                // This behavior listens to each loaded workspace, so adding, changing or removing
                // an object in any of them calls back into reset.
                if (_fields!=null)
                {
                    _fields.addListener( this );
                }
                if (_actions!=null)
                {
                    _actions.addListener( this );
                }
                if (_superClasses!=null)
                {
                    _superClasses.addListener( this );
                }
                if (_currentClassWorkSpace != null)
                {
                    _currentClassWorkSpace.addListener( this );
                }
                
                if (_relatedClasses != null)
                {
                    _relatedClasses.addListener( this );
                }
            }
        }
        
        if (_currentClass == null)
        {
            map.setIdle( wasIdle );
            return false;
        }
      
        // Current class nodes first, since the related and superclass builders look up nodes in
        // _currentClassNodes.
        buildCurrentClassNodes( mapController );
        buildRelatedClassNodes( mapController );
        buildSuperClassNodes( mapController );
        map.setIdle( wasIdle );
        map.resetContent();
        return result;
    }
    
    
    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
           // Action demands drive navigation: a null value means go back, and a value with a
           // related or superclass prefix means open that class. Any other demand, or an action
           // with no history left, is handled by the superclass.
           if (demand instanceof LyActionDemand)
           {
               LyActionDemand actionDemand = (LyActionDemand) demand;
               demand.toString();
               String value = actionDemand.getValue();
               
               String classId = null;
               if (value == null)
               {
                   if (_navigationStack.isEmpty())
                   {
                       return super.handleDemand(controller, demand);
                   }
                   LyObjectId previousObjectId = _navigationStack.pop();
                   if (previousObjectId == null)
                   {
                       return super.handleDemand(controller, demand);
                   }
                   // Keeps the remaining history through the reset caused by the new selection.
                   _keepNavigation = true;
                   changeSelectionInTree(controller.getSession(), previousObjectId);
                   return true;
               }
               // The rest of the node id after the prefix is the class id, since
               // buildRelatedClassNodes and buildSuperClassNodes build ids as prefix plus class
               // id.
               if (value.startsWith(RELATED_NODE_ID_PREFIX))
               {
                   classId = value.substring(RELATED_NODE_ID_PREFIX.length());
               }
               else if (value.startsWith(SUPERCLASS_NODE_ID_PREFIX))
               {
                   classId = value.substring(SUPERCLASS_NODE_ID_PREFIX.length());
               }
               if (classId!=null)
               {
                   LyObjectId id = new LyObjectId(controller.getApplication(), classId);
                   // The class being left is pushed and the stack is kept through the full reset
                   // that the tree selection causes.
                   registerNavigationStep(_currentClass.getObjectId());
                   changeSelectionInTree(controller.getSession(), id);
                   return true;
               }
           }
           return super.handleDemand(controller, demand);
   }
    
    /**
     * Any added, changed or removed object in a listened workspace redraws the map without
     * recomputing the current class; each listener method returns false.
     */
    public boolean objectAdded(LyWorkSpaceEvent event) {
        _controller.reset(false);
        return false;
    }

    public boolean objectChanged(LyWorkSpaceEvent event) {
        _controller.reset(false);
        return false;
    }

    public boolean objectRemoved(LyWorkSpaceEvent event) {
        _controller.reset(false);
        return false;
    }
    
    /**
     * Pushes a class to return to and asks the next full reset to keep the stack.
     */
    public void registerNavigationStep( LyObjectId classId )
    {
        this._navigationStack.push(classId);
        this._keepNavigation = true;
    }
    
    /**
     * Selects the object in the studioClassesTree controller's tree. It only does so when exactly
     * one tree node shows that object id; no match or several matches leave the tree unchanged.
     */
    public static void changeSelectionInTree(LySession session, LyObjectId id)
    {
        LyTreeController tree = (LyTreeController) session.getController("studioClassesTree");
        Vector<LyComponent> treeNodes = tree.getTreeNodesFromObjectId(id);
        if (treeNodes != null && treeNodes.size() == 1)
        {
            LyTreeNode treeNode = (LyTreeNode) treeNodes.get(0);
            LySelectionDemand selection = new LySelectionDemand(101, id.getFullString());
            selection.addSelectionId( treeNode.getId());
            tree.selectionDemand(selection);
            tree.toString();
        }
    }

    @Override
    public boolean startAction( LyAreaController areaController, LyAction action )
    {
        // The viewer is switched off again before each action, as completeMap does on first setup.
        LyMap map = ((LyMapController)areaController).getMapComponent();
        map.setViewer( false );
        return super.startAction( areaController, action );
    }
}
