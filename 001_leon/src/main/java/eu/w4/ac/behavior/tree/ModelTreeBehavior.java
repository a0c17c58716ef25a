/*
 * Drives the studio's Model tree: it picks the root (the current application, or the string
 * "NO_CURRENT_APPLICATION" when there is none), lists the children of each kind of node, and works
 * out node parents, images and labels. It also moves projects and classes through drag-and-drop
 * and the project selector. The tree framework calls reset first. On the first call, reset builds
 * two workspaces and listens to them: one for projects, one for the model-tree group objects.
 * getSonsOfNode then calls createGroupFromParentAndType to build synthetic group nodes for fields,
 * actions, filters and sorts, and getObjectFromId reuses any group already in the group workspace.
 * The hide flags and hierarchical mode set in init control both the toolbar toggle states and
 * which children are listed. Workspace change events refresh nodes through updateTreeNode, and
 * free detaches both listeners.
 */
package eu.w4.ac.behavior.tree;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Tabaction_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.src.sorts.Sort_cls;
import eu.w4.ac.tools.metadata.src.W4element_cls;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.HRefImageFilter;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LyTreeBaseController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyMultiWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBase;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;

/**
 * Handles the 'Model' tree (applications data-model view). 
 *
 */
public class ModelTreeBehavior extends CommonTreeBehavior implements LyWorkSpaceListener
{
	/** Workspace of all projects */
	protected LyClassWorkSpace _projects;
	
	/** Parent tree controller */
	protected LyTreeController _parent;
	
	/** 
	 * Is the tree displayed in flat mode (false) or hierarchical mode (true).
	 * In hierarchical mode, classes that extend others are displayed in the tree 
	 * as children of the classes they extend.
	 */
	protected boolean _hierarchical;
	
	/**
	 * Sets the default display options, then brings each optional toolbar toggle in line with
	 * them. The environment's DATA_COMPOSER test turns all four kinds of group (actions, fields,
	 * filters, sorts) on together, or leaves all of them hidden. Expansion, expansion on opening
	 * and hierarchical mode always start on, whatever the environment says.
	 */
	@Override
	public void init(LyController controller)
	{
		super.init(controller);
		
		// Data models studio specific features : Data composer
		boolean is_dc = controller.getEnvironment().testEnv("DATA_COMPOSER");
		// The four hide flags always share one value here, the negation of the DATA_COMPOSER test;
		// they are changed separately later only through their own toggles.
		_hideActions = ! is_dc ;
		_hideFields = ! is_dc ;
		_hideFilters = ! is_dc ;
		_hideSorts = ! is_dc ;
		_expand = true ;
		_expandTreeOnOpening = true ;
		_hierarchical = true;

		// The toolbar part runs only when the controller has a view component; without one the
		// flags above are still set, so tree building behaves the same.
		LyComponent comp = controller.getComponent();
		if(comp != null) {

			// Configures expansion tool in tool bar
			LyToolBar tool_bar = (LyToolBar) comp.getComponent("_toolBar");
			// Each tool is looked up by id and skipped when absent. A toggle's pressed state
			// mirrors the option it controls, and its image and tooltip describe what the next
			// press would do; e.g. with _expand true the tool is pressed and offers
			// COLLAPSE_ALL_IMAGE and COLLAPSE_TREE_TOOLTIP.
			LyTool expandTool = (LyTool) tool_bar.getComponent("expand_collapse_tree");
			if (expandTool != null) {
				expandTool.setStyle(LyToolBase.Style.TOGGLE);
				expandTool.setPressed(_expand);
				String image = null;
				String tooltip = null;
				if (_expand) {
					image = controller.getEnvironment().getImagePath("COLLAPSE_ALL_IMAGE");
					tooltip = controller.getEnvironment().getString("COLLAPSE_TREE_TOOLTIP");
				} else {
					image = controller.getEnvironment().getImagePath("EXPAND_ALL_IMAGE");
					tooltip = controller.getEnvironment().getString("EXPAND_TREE_TOOLTIP");
				}
				expandTool.setImage(image);
				expandTool.setTooltip(tooltip);
			} 

			// Configures Actions tool in tool bar
			LyTool showHideAction = (LyTool) tool_bar.getComponent("show_hide_actions");
			if (showHideAction != null) {
				showHideAction.setStyle(LyToolBase.Style.TOGGLE);
				// Pressed means shown, so the pressed state is the inverse of the hide flag; the
				// tooltip names the opposite action, e.g. hidden actions give
				// SHOW_ACTIONS_TOOLTIP.
				showHideAction.setPressed(!_hideActions);
				String show_actions_tooltip;
				if (_hideActions) {
					show_actions_tooltip = controller.getEnvironment().getString("SHOW_ACTIONS_TOOLTIP");
				} else {
					show_actions_tooltip = controller.getEnvironment().getString("HIDE_ACTIONS_TOOLTIP");
				}
				showHideAction.setTooltip(show_actions_tooltip);
			}

			// Configures Fields tool in tool bar
			LyTool showHideField = (LyTool) tool_bar.getComponent("show_hide_fields");
			if (showHideField != null) {
				showHideField.setStyle(LyToolBase.Style.TOGGLE);
				showHideField.setPressed(!_hideFields);
				String show_fields_tooltip;
				if (_hideFields) {
					show_fields_tooltip = controller.getEnvironment().getString("SHOW_FIELDS_TOOLTIP");
				} else {
					show_fields_tooltip = controller.getEnvironment().getString("HIDE_FIELDS_TOOLTIP");
				}
				showHideField.setTooltip(show_fields_tooltip);
			}

			// Configures Filters tool in tool bar
			LyTool showHideFilter = (LyTool) tool_bar.getComponent("show_hide_filters");
			if (showHideFilter != null) {
				showHideFilter.setStyle(LyToolBase.Style.TOGGLE);
				showHideFilter.setPressed(!_hideFilters);
				String show_filters_tooltip;
				if (_hideFilters) {
					show_filters_tooltip = controller.getEnvironment().getString("SHOW_FILTERS_TOOLTIP");
				} else {
					show_filters_tooltip = controller.getEnvironment().getString("HIDE_FILTERS_TOOLTIP");
				}
				showHideFilter.setTooltip(show_filters_tooltip);
			}

			// Configures Sort tool in tool bar
			LyTool showHideSorts = (LyTool) tool_bar.getComponent("show_hide_sorts");
			if (showHideSorts != null) {
				showHideSorts.setStyle(LyToolBase.Style.TOGGLE);
				showHideSorts.setPressed(!_hideSorts);
				String show_sorts_tooltip;
				if (_hideSorts) {
					show_sorts_tooltip = controller.getEnvironment().getString("SHOW_SORTS_TOOLTIP");
				} else {
					show_sorts_tooltip = controller.getEnvironment().getString("HIDE_SORTS_TOOLTIP");
				}
				showHideSorts.setTooltip(show_sorts_tooltip);
			}
			
			// Hierarchical / Flat mode tool
			LyTool hierarchicalMode = (LyTool) tool_bar.getComponent("flat_hierarchical_extends");
			if (hierarchicalMode != null) {
				hierarchicalMode.setStyle(LyToolBase.Style.TOGGLE);
				// For this tool, pressed means flat mode, the opposite of _hierarchical; with the
				// default true it starts unpressed and offers the TO_FLAT_MODE image and tooltip.
				hierarchicalMode.setPressed(!_hierarchical);
								
				String image = null;
				String tooltip = null;
				if (_hierarchical) {
					image = controller.getEnvironment().getImagePath("TO_FLAT_MODE_IMAGE");
					tooltip = controller.getEnvironment().getString("TO_FLAT_MODE_TOOLTIP");
				} else {
					image = controller.getEnvironment().getImagePath("TO_HIERARCHICAL_MODE_IMAGE");
					tooltip = controller.getEnvironment().getString("TO_HIERARCHICAL_MODE_TOOLTIP");
				}
					
				hierarchicalMode.setTooltip(tooltip);
				hierarchicalMode.setImage(image);
			}
		}
	} 
	
	/**
	 * The tree is not sorted : we manage order by ourselves. 
	 * @return false
	 */
	public boolean isSorted(LyTreeController treeController) {
		// Returning false keeps the order in which getSonsOfNode concatenates its lists, e.g.
		// sub-projects, then classes, then the group nodes.
		return false;
	}
	
	/**
	 * Update client context in case of the current context object is an action/field/filter/sort.
	 * In this case the context options will be those of its parent.
	 */
	public LyObjectList getClientContext(LyAreaController controller, LyObjectList context_objects) 
	{
		// Only a single context object can be remapped; null or multi-object lists skip this block
		// and reach the application fallback below.
		if(context_objects != null && context_objects.getSize() == 1) {
			LyObject newContextObj = null;
			LyObject contextObject = context_objects.getObject(0);
			String contextObjectClassId = contextObject.getClassInfo().getId();
			// Group nodes are recognised by class id, ignoring case. The extends-parents and
			// extends-children group classes are not in this test, so those nodes keep themselves
			// as context.
			if (contextObjectClassId.equalsIgnoreCase("modeltree_action_cls") || 
					contextObjectClassId.equalsIgnoreCase("modeltree_field_cls") ||
					contextObjectClassId.equalsIgnoreCase("modeltree_filter_cls") ||
					contextObjectClassId.equalsIgnoreCase("modeltree_sort_cls")) {
				
				// In case the selected object is a group one : use the group's parent object
				LyValue val = contextObject.getFieldValue("modeltree_parent");
				// The cast assumes modeltree_parent holds an object id, which
				// createGroupFromParentAndType sets to the owning project or class.
				LyObjectId objId = (LyObjectId) val.getValue();
				if (objId != null) newContextObj = objId.getLogicalObject();
				else { // top-level group object. Reference the project object. 
					LyObjectId project = (LyObjectId) controller.getSession().getValue("$PROJECT");
					if (project != null) newContextObj = project.getLogicalObject();
				}

			} else if (contextObject instanceof Fieldinfo_cls ||
					contextObject instanceof Action_cls ||
					contextObject instanceof Sort_cls ||
					contextObject instanceof Filtre_cls) {
				// In case the selected object is an object info covered by the tree (field, action)
				// get its containing class object (or its project one).
				LyTreeController treecontroller = (LyTreeController) controller;
				// Real info objects are remapped only when exactly one tree node is selected. With
				// none or several selected, newContextObj stays null and the single original
				// object is returned unchanged.
				Vector<LyComponent> selectedTreeNodes = treecontroller.getSelectedTreeNodes();
				if (selectedTreeNodes != null && selectedTreeNodes.size() == 1) {
					LyTreeNode selectedTreeNode = (LyTreeNode) selectedTreeNodes.get(0);
					LyObject selection = treecontroller.getObjectFromTreeNodeId(selectedTreeNode.getId());
					// An identity test: when the context object is the very object behind the
					// selected node, the tree's own ancestry is used; otherwise the data model's
					// info_parent chain is followed.
					if(selection == contextObject){
						// Contextual menu invoked on the object. Get its parent tree node object.
						LyObject selectedNodeParentObject;
						// Climbs one tree level per turn. The body moves selectedTreeNode to its
						// parent, so the next getParentNodeObject call looks one level higher. The
						// walk stops at the first class info or project ancestor, or at null once
						// the root has been passed.
						for(selectedNodeParentObject = getParentNodeObject(treecontroller, selectedTreeNode) ; 
								selectedNodeParentObject != null &&
								!(selectedNodeParentObject instanceof Classinfo_cls) &&
								!(selectedNodeParentObject instanceof Project_cls); 
								selectedNodeParentObject = getParentNodeObject(treecontroller, selectedTreeNode)){
							selectedTreeNode = (LyTreeNode) selectedTreeNode.getParent() ;
						}
						// A null ancestor leaves newContextObj unset, so the original context list
						// is returned.
						if(selectedNodeParentObject != null){
							// Object is contained in class information
							newContextObj = selectedNodeParentObject;
						}
					} else {

						// Follows info_parent upward while the object is an info that is neither a
						// class info nor a project; e.g. an item inside a class stops at that
						// class. An object that is not an Info_cls ends the walk at once and
						// becomes the context itself.
						LyObject tmpObj = contextObject;										
						while(tmpObj != null &&
								tmpObj instanceof Info_cls &&
								!(tmpObj instanceof Classinfo_cls) &&
								!(tmpObj instanceof Project_cls)) {
							LyValue val = tmpObj.getFieldValue("info_parent");
							LyObjectId objId = (LyObjectId) val.getValue();
							if(objId != null) tmpObj = objId.getLogicalObject();
							else tmpObj = null;
						}
						if(tmpObj == null){
							// Context object is not contained by a Class info or a project: use the project
							LyObjectId project = (LyObjectId)controller.getSession().getValue("$PROJECT");
							if (project != null) {
								newContextObj = project.getLogicalObject();
							}
						} else {
							newContextObj = tmpObj;
						}
					}
				}	
			}
			
			// Specifies the new context object if it has been found
			if(newContextObj != null){
				return new LySimpleObjectList(newContextObj);
			}
		} 
		
		// Null, empty or multi-object contexts are replaced by the current application when one
		// exists; a single object that was not remapped is returned unchanged.
		if(context_objects == null || context_objects.getSize() != 1) {
			LyObjectId appliId = SessionBehavior.getCurrentApplication() ;
			LyObject appli = (appliId == null) ? null : appliId.getLogicalObject() ;
			if(appli != null){
				context_objects = new LySimpleObjectList(appli);
			}
		}
		return context_objects;
	}
	
	/**
	 * Handles tree selection change : notify application behavior
	 */
	public void selectionChanged(LyTreeController treeController) {
		// When the tree's action id is fieldRefSelectClassInfo, only the base selection behaviour
		// runs; the toolbar update and the session notification below are skipped.
		if(treeController.getAction().getId().equals("fieldRefSelectClassInfo")) {
			super.selectionChanged(treeController);
		} else {
			LyObjectList selection = treeController.getSelection();

			// Disable "show locations" button if nothing is selected or if the application is selected
			LyComponent comp = treeController.getComponent();
			if (comp != null) {
				LyToolBar tool_bar = (LyToolBar) comp.getComponent("_toolBar");
				if(tool_bar != null){
					LyTool showLocationsHTool = (LyTool) tool_bar.getComponent("show_locations");
					if(showLocationsHTool != null){
						if((selection == null)||(selection.getSize() == 0)){
							showLocationsHTool.setEnabled(false);
						} else {
							LyObject classe;
							// Only the first selected object decides; a multi-selection whose
							// first item is the application still disables the tool.
							classe = selection.getObject(0);
							LyClassInfo classinfo  = classe.getClassInfo();
							if (classinfo.getId().equals("application_cls")){
								showLocationsHTool.setEnabled(false);
							} else {
								showLocationsHTool.setEnabled(true);
							}
						}
					}
				}
			}

			// If exactly one object is selected, notify session behavior to possibly update the context (if the contextdisplayed corresponds to the selection).
			if((selection != null)&&(selection.getSize() == 1)){
				// The session's behaviour must be a SessionBehavior for this cast; it is told of
				// single selections only.
				LySession currentSession = treeController.getSession() ;
				SessionBehavior sessionBehavior = (SessionBehavior)currentSession.getSessionBehavior() ;
				sessionBehavior.classesTreeSelectionChanged(treeController, selection) ;
			}
		}
	}

	/**
	 * Resets the tree.
	 */
	public boolean reset(LyAreaController controller, boolean full) 
	{
		// For the fieldRefSelectClassInfo action, neither workspace below is created and the base
		// reset runs alone.
		if(controller.getAction().getId().equals("fieldRefSelectClassInfo")) {
			return super.reset(controller, full);
		}
		
		// The controller is kept because objectChanged, which gets no controller argument,
		// refreshes nodes through _parent.
		_parent = (LyTreeController) controller;
		
		// Returns false without resetting while either the tree component or its controller
		// reports idle.
		if (_parent.getTreeComponent().isIdle() || _parent.isIdle())	return false;
		
		// Get workspace of projects for this session, filtered on the "_" id prefix 
		if(_projects == null) {
			LySession session = controller.getSession();
			LyClassInfo classeProject = controller.getClassInfo("project_cls");
			LyFieldInfo fieldId = classeProject.getFieldInfo("info_id");
			LySort sort = new LySort();
			sort.addCriterion(fieldId, true);
			
			LyFilter filtre = new LyFilter();
			filtre.addElement(new LyFilterExpression(fieldId, true, LyFilterExpression.Condition.STARTS_WITH, "_"));
			_projects = new LyClassWorkSpace(session, classeProject, filtre, sort, true);
			
			// Registering this behaviour as listener routes changes of these objects to
			// objectAdded, objectRemoved and objectChanged.
			_projects.addListener(this);
		}
		
		// Get workspace folders for the model-tree
		if(_modeltreeGroups == null) {
			LySession session = controller.getSession();
			LyClassInfo modeltreeClassInfo = controller.getClassInfo("modeltree_cls");
			_modeltreeGroups = new LyClassWorkSpace(session, modeltreeClassInfo, true);	
			_modeltreeGroups.addListener(this);
		}
		
		// execute super class behavior
		return super.reset(controller, full);
	}
	
	/**
	 * Get root tree object that is the current application. If current application is not 
	 * defined, the root tree object returned will be "NO_CURRENT_APPLICATION'
	 * @return  The root tree object that is the current application
	 */
	public Object getTreeRootObject(LyTreeBaseController controller) {
		
		// if no applications left: tree is empty
		return SessionBehavior.getCurrentApplication() == null? "NO_CURRENT_APPLICATION" : SessionBehavior.getCurrentApplication().getLogicalObject() ;
	}

	/**
	 * Update the tree node label and image if neeeded of the specified object, and hide or show 
	 * group nodes according to the current display options.
	 * @param nodeObject The object whose tree node must be updated (i. e. new label or image)
	 * @param treeNode The tree node to be updated
	 * @param controller The tree controller
	 */
	public void updateTreeNode(Object nodeObject, LyTreeNode treeNode, LyTreeBaseController controller) 
	{
		// The base class sets the default label and image first; the branches below only override
		// them.
		super.updateTreeNode(nodeObject, treeNode, controller) ;
		// String node objects are the placeholder root from getTreeRootObject; the node is passed
		// to the tree component through setTreeNode, then given its image, label and open state.
		if(nodeObject instanceof String) {
			LyTree tree = controller.getTreeComponent();
			tree.setTreeNode(treeNode);
			treeNode.setImage(controller.getImageFromPrefix("application"));
			treeNode.setLabel((String) nodeObject);
			treeNode.setOpen(true);
		} else if(nodeObject instanceof Classinfo_cls && treeNode != null) {
			Classinfo_cls ciObj = (Classinfo_cls)nodeObject;
			// Classes whose objectinfo_isLoaded is false always get the fixed ML_CLASS_INCLUDED
			// image. Loaded classes use getClassInfoImage and keep the base image when it returns
			// null.
			boolean isLoaded = ciObj.getBooleanValue("objectinfo_isLoaded").booleanValue() ; 
			if(!isLoaded){
				treeNode.setImage("ML_CLASS_INCLUDED") ;
			} else {
				String imgFile = getClassInfoImage(ciObj, controller) ;
				if(imgFile != null) 
					treeNode.setImage(imgFile) ;
			}
		} else if(nodeObject instanceof Action_base_cls && treeNode != null) {
			String imgFile = getActionImage(nodeObject, treeNode, controller) ;
			if(imgFile != null) 
				treeNode.setImage(imgFile) ;
		} else if(nodeObject instanceof Fieldinfo_cls  && treeNode != null) {
			String imgFile = getFieldImage(nodeObject, treeNode, controller) ;
			if(imgFile != null) 
				treeNode.setImage(imgFile) ;
		} else if(nodeObject instanceof Project_cls  && treeNode != null) {
			// Project labels pass through StudioUtils.translateString; the node keeps its current
			// label when the translation is null.
			String label = ((Project_cls)nodeObject).getName();
			LyEnvironment env = controller.getEnvironment();
			label = StudioUtils.translateString(env, label);
			if(label != null) 
				treeNode.setLabel(label) ;
		}
		// Visibility is applied to every data object here, so a changed hide flag reaches existing
		// group nodes the next time they are updated.
		if(nodeObject instanceof LyObject) {
			hideShowNode((LyObject)nodeObject,treeNode);
			String label = treeNode.getLabel();
			// A missing, empty or "_null" label on an info object is replaced by its info id in
			// braces; e.g. id customer gives the label "{customer}".
			if( (label == null || label.length() == 0 || label.equals("_null")) && 
					nodeObject instanceof Info_cls ) {
				treeNode.setLabel("{" + ((Objectinfo_cls)nodeObject).getInfo_id() + "}")	;
			}
		}
	}	

	/**
	 * Returns the image of the given class information, looking into the extended classes
	 * if the class has no image of its own.
	 * @param ciObj The class information
	 * @param controller The controller
	 * @return The image, or null if none was found
	 */
	public static String getClassInfoImage(Classinfo_cls ciObj, LyController controller) {
		// Results are cached in the session behaviour under one of two keys: the bare prefix for
		// loaded classes, or the prefix with HRefImageFilter.HREF_FILTER_NAME in front for classes
		// that are not loaded. The two kinds therefore never share an entry.
		String prefix = ciObj.getClassinfo_prefix() ;
		
		String imgFile = null;
		boolean isLoaded = ciObj.getBooleanValue("objectinfo_isLoaded").booleanValue() ; 
		
		if(prefix != null && prefix.length() > 0) {
			// A size suffix taken from the environment's image settings; it is appended to every
			// path found below.
			String sizeInfo = controller.getEnvironment().getImages().getImageSizeInfo( -1, 16) ;
			
			SessionBehavior sessionBehavior = (SessionBehavior)controller.getSession().getSessionBehavior() ;
			if(!isLoaded){
				// Test if the studio image exists : to use the Stdio image file is the image member is not included in the application
				imgFile = sessionBehavior.getStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix) ;
			} else {
				imgFile = sessionBehavior.getStudioImage(prefix) ;
			}
			
			// STUDIO_NO_IMAGE is the cached marker for a prefix already checked and found to have
			// no image, so no file check runs again. Classes that are not loaded still show
			// ML_CLASS_INCLUDED, while loaded ones fall through to the lookup on the extended
			// class.
			if("STUDIO_NO_IMAGE".equals(imgFile)){
				if(!isLoaded) imgFile = "ML_CLASS_INCLUDED" ;
				else imgFile = null ;
				
			} else if(imgFile == null) {
				LyEnvironment env = controller.getEnvironment();

				// A name mapped through SessionBehavior.getImage is used when there is one;
				// otherwise the prefix itself names the image file.
				imgFile = SessionBehavior.getImage(prefix);
				if (imgFile == null) 
					imgFile = prefix;
			
				imgFile = controller.getImageFromPrefix(imgFile, LyController.DEFAULT_IMAGE_FORMAT, -1);
				File file = new File(imgFile);
				String imgPath = null;
				// A path that resolves to an existing file is used as an absolute path; otherwise
				// it is rebuilt from the current application's directories, which requires a
				// current application to exist.
				if (file.exists()) {
					imgPath = file.getAbsolutePath();
				} else {
					LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject(); 
					String appPath = applicationObj.getFieldValue("application_directory").getString();
					String basePath = applicationObj.getFieldValue("application_base_directory").getString();
					appPath = FileUtils.normalizePath(appPath);
					basePath = FileUtils.normalizePath(basePath);

					// Ajout des images
					imgPath = appPath + "/" + "images"+ "/" ;
					imgPath = FileUtils.normalizePath(imgPath);
					String relativeImagePath = StudioUtils.getRelativePath(imgPath);
					relativeImagePath = FileUtils.normalizePath(relativeImagePath);

					// A name that already begins with the application images folder, made
					// relative, is resolved against the base directory; any other name is placed
					// under the images folder.
					if(imgFile.startsWith(relativeImagePath))
						imgPath = basePath + "/" + imgFile ;
					else // chemin complet de l'image
						imgPath = imgPath + "/" + imgFile;
				}
				
				// Both outcomes of env.checkImage are cached under the key chosen above, so later
				// calls with the same key take the cached branches instead of checking again.
				boolean resu = env.checkImage(imgPath);

				if (resu){
					// l'image existe
					if(!isLoaded){
						imgFile = StudioUtils.getHRefImage(env, prefix, imgPath + sizeInfo);
						imgFile = imgPath + sizeInfo ;
						sessionBehavior.putStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix, imgFile) ;

					} else {
						imgFile = imgPath + sizeInfo ;
						sessionBehavior.putStudioImage(prefix, imgFile) ;
					}
				} else {
					// Si c'est une classe incluse
					if(!isLoaded){
						sessionBehavior.putStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix, "STUDIO_NO_IMAGE") ;
						imgFile = "ML_CLASS_INCLUDED" ;
					} else {
						sessionBehavior.putStudioImage(prefix, "STUDIO_NO_IMAGE") ;
						imgFile = null ;
					}
				}
			}
		} 
		
		// A class with no image of its own, or with no prefix, takes the image of the class it
		// extends, recursively, so the first image found up the classinfo_extends chain wins.
		if(imgFile == null){
			LyObjectId sciObjId = ciObj.getClassinfo_extends() ;
			Classinfo_cls sciObj = (sciObjId == null) ? null : (Classinfo_cls)sciObjId.getLogicalObject() ;
			
			// trying to get the extended class info image 
			if(sciObj != null) 
				imgFile = getClassInfoImage(sciObj, controller) ;
		}
		return imgFile ;
	}

	/**
	 * Returns the objects to be displayed in the children of the specified data tree node: 
	 * projects and included classes for the application, sub-projects, classes and groups for
	 * a project, extending classes and groups for a class, the content of a group, sub-actions 
	 * of an action, or sub-fields of a field. 
	 * @param parentNodeObject The parent (data) object of which children objects will be listed
	 * @param treeNode The tree node whose children will be updated
	 * @param level The level for which children shall be returned, or null if all levels are to be displayed
	 * @param controller The tree controller
	 * @return The objects whose tree nodes are to be updated, or null if no children are to be added 
	 */
	public LyObjectList getSonsOfNode(LyObject parentNodeObject, LyTreeNode treeNode, String level, LyTreeController controller) {

		if(parentNodeObject == null) return null ;

		LyClassInfo parentNodeObjectClassInfo = parentNodeObject.getClassInfo(); 

		LySession session = controller.getSession() ;

		// Case of the current application :
		// General projects and included classes
		if(parentNodeObject.getClassInfo().getId().equals("application_cls")) {
			LyClassInfo classProject = controller.getClassInfo("project_cls");
			LyClassInfo includeClassInfo = controller.getClassInfo("include_cls");
			LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo)classProject.getFieldInfo("project_root_project");
			LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
			LyFilter filtre = new LyFilter(LyFilter.Type.AND);
			filtre.addElement(new LyFilterExpression(fieldRoot, Boolean.TRUE));
			filtre.addElement(new LyFilterExpression(fieldId, true, LyFilterExpression.Condition.STARTS_WITH, "_"));
			LyClassWorkSpace rootProject = new LyClassWorkSpace(controller.getSession(), classProject, filtre, false);
			LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), includeClassInfo, false);
			LyMultiWorkSpace result = new LyMultiWorkSpace(controller.getSession(), false);	
			result.setSorted(false);
			result.addList(ws);
			result.addList(rootProject);
			return result;
		}
		
		// Case of an include class (part of another application) : never display children
		if(parentNodeObject.getClassInfo().getId().equals("include_cls")) return null ;

		// Case of a project : contains sub-projects, classes and fields/actions/filters/sorts groups.
		if (parentNodeObject instanceof Project_cls) {
			// Sub-projects are the projects whose info_parent is this project, restricted by the
			// same "_" id-prefix expression used for the project workspace.
			LyClassInfo classProject = controller.getClassInfo("project_cls");
			LyFieldInfo fieldParent = classProject.getFieldInfo("info_parent");
			LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
			LyFilter projectFilter = new LyFilter();
			projectFilter.addElement(new LyFilterExpression(fieldParent, parentNodeObject.getObjectId()));			
			projectFilter.addElement(new LyFilterExpression(fieldId, true, LyFilterExpression.Condition.STARTS_WITH, "_"));
			LyClassWorkSpace projectsWS = new LyClassWorkSpace(session, classProject, projectFilter, false);

			LyClassInfo classClassInfo = controller.getClassInfo("classinfo_cls");
			LyFieldInfo fieldProject = classClassInfo.getFieldInfo("info_project");

			LySort sort = new LySort();
			LyFilter filtre = new LyFilter();

			// Classes of the project come sorted by objectinfo_name and filtered on info_project
			// equal to this project.
			sort.addCriterion(classClassInfo.getFieldInfo("objectinfo_name"), true);

			filtre.addElement(new LyFilterExpression(fieldProject, parentNodeObject.getObjectId()));					

			// In hierarchical mode the project lists two kinds of class: those whose
			// classinfo_extends is empty, and those whose extended class matches subSubFilter on
			// its own info_project. Classes left out here are reached through their parent class
			// node, whose branch lists extending classes of the same project.
			if (_hierarchical) {
				LyFieldInfo fieldExtends = classClassInfo.getFieldInfo("classinfo_extends");
				LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldExtends;
				LyFilter subSubFilter = new LyFilter();
				subSubFilter.addElement(new LyFilterExpression(fieldProject, true, LyFilterExpression.Condition.EQUALS, parentNodeObject.getObjectId()));	
				LyFilterRelation filterRelation = new LyFilterRelation(relation, subSubFilter);
				LyFilter subFilter = new LyFilter(LyFilter.Type.OR);
				subFilter.addElement(new LyFilterExpression(fieldExtends, null));
				subFilter.addElement(filterRelation);
				filtre.addElement(subFilter);
			}

			LyClassWorkSpace classesWS = new LyClassWorkSpace(session, classClassInfo, filtre, sort, false);

			// A group node is added only when its kind is shown and the project has at least one
			// item of it, so an empty group never appears; e.g. with fields shown and
			// project_fieldsCount 0, no field group is built.
			Project_cls parentProject = (Project_cls)parentNodeObject ;
			LyObjectList fieldWS = null;
			if(!_hideFields && parentProject.getProject_fieldsCount() > 0)
				fieldWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_FIELD);

			LyObjectList actionWS = null;
			if(!_hideActions && parentProject.getProject_actionsCount() > 0)
				actionWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_ACTION);

			LyObjectList filtersWS = null;
			if(!_hideFilters && parentProject.getProject_filtersCount() > 0)
				filtersWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_FILTER);

			LyObjectList sortsWS = null;
			if(!_hideSorts && parentProject.getProject_sortsCount() > 0)
				sortsWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_SORT);
			
			// Because the tree is unsorted, the addList order is the display order: sub-projects,
			// classes, then the field, action, filter and sort groups.
			LyMultiWorkSpace result = new LyMultiWorkSpace(session, false);
			result.setSorted(false);
			result.addList(projectsWS);
			result.addList(classesWS);
			if (fieldWS != null)	result.addList(fieldWS);	
			if (actionWS != null)	result.addList(actionWS);	
			if (filtersWS != null)	result.addList(filtersWS);	
			if (sortsWS != null)	result.addList(sortsWS);	
			return result ;
		} 

		// Case of a T0 class : contains extending classes and actions, fields, filters and sorts groups
		if (parentNodeObject instanceof Classinfo_cls) {
			// Group order for a class differs from the project case: extending classes first, then
			// fields, actions, filters and sorts. Filters count through hasFilters and sorts
			// through a non-null classinfo_sort.
			Classinfo_cls parentClassInfo = (Classinfo_cls)parentNodeObject ;

			LyObjectList actionWS = null;
			if(!_hideActions && parentClassInfo.getClassinfo_actionsCount() > 0)
				actionWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_ACTION);
			
			LyObjectList fieldWS = null;
			if(!_hideFields && parentClassInfo.getClassinfo_fieldsCount() > 0)
				fieldWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_FIELD);

			LyObjectList filterWS = null;
			boolean hasFilters = hasFilters(parentClassInfo);
			if(!_hideFilters && hasFilters)
				filterWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_FILTER);

			LyObjectList sortWS = null;
			if(!_hideSorts && parentClassInfo.getClassinfo_sort() != null)
				sortWS =  createGroupFromParentAndType(controller, parentNodeObject,  GROUP_TYPE_SORT);
			
			LyObjectList extendsChildrenWS = null;
			if(_hierarchical) {
				
				// The application's isLoadedFilter info is added as is, beside the extends and
				// same-project expressions, so only classes of the parent's own project are listed
				// under it.
				LyApplication app = session.getApplication() ;
				
				LyFilter isLoadedFilter = (LyFilter)app.getInfo("isLoadedFilter") ;
				
				LyClassInfo classClassInfo = controller.getClassInfo("classinfo_cls");
				LyFieldInfo fieldExtends = classClassInfo.getFieldInfo("classinfo_extends");
				LyFieldInfo fieldProject = classClassInfo.getFieldInfo("info_project");
				LyFilter filtre = new LyFilter();
				filtre.addElement(new LyFilterExpression(fieldExtends, parentNodeObject.getObjectId()));
				filtre.addElement(isLoadedFilter);
				filtre.addElement(new LyFilterExpression(fieldProject, parentNodeObject.getValue(fieldProject)));
				extendsChildrenWS = new LyClassWorkSpace(controller.getSession(), classClassInfo, filtre, false);
			}
			
			LyMultiWorkSpace ws = new LyMultiWorkSpace(session, false);
			ws.setSorted(false);
			if (extendsChildrenWS != null) ws.addList(extendsChildrenWS);
			if (fieldWS != null) ws.addList(fieldWS);
			if (actionWS != null) ws.addList(actionWS);
			if (filterWS != null) ws.addList(filterWS);
			if (sortWS != null) ws.addList(sortWS);
			
			return ws ;
		}
		
		// Group nodes are matched by class id, ignoring case, and handed to per-kind helpers that
		// read the group's modeltree_parent.
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_field_cls")) return getFieldGroupSubFields(controller, parentNodeObject) ; 
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_action_cls")) return getActionGroupSubActions(controller, parentNodeObject) ; 
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_filter_cls")) return getFilterGroupSubFilters(controller, parentNodeObject) ; 
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_sort_cls")) return getSortGroupSubSorts(controller, parentNodeObject) ; 
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_extends_parents_cls")) return getExtendsParentsGroupSubSorts(controller, parentNodeObject) ;
		if(parentNodeObjectClassInfo.getId().equalsIgnoreCase("modeltree_extends_children_cls")) return getExtendsChildrenGroupSubSorts(controller, parentNodeObject) ;	

		// Sub-actions are listed only for loaded actions that isAnActionRef does not mark as a
		// reference at this node. The relation read depends on the kind: action_base_actions,
		// compound_actions or tabaction_actions. A null relation gives no children.
		if (parentNodeObject instanceof Action_cls){
			boolean loaded = ((Boolean)parentNodeObject.getValue("objectinfo_isLoaded")).booleanValue() ;
			if(!loaded) return null ;
			
			if(isAnActionRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyRelationValue val = parentNodeObject.getRelationValue("action_base_actions");
			if(val.isNull()) return null ;
			return val.getObjectList();
		}
		
		if (parentNodeObject instanceof Compound_cls){
			boolean loaded = ((Boolean)parentNodeObject.getValue("objectinfo_isLoaded")).booleanValue() ;
			if(!loaded) return null ;
			
			if(isAnActionRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyRelationValue val = parentNodeObject.getRelationValue("compound_actions");
			if(val.isNull()) return null ;
			return val.getObjectList() ;
		}
		
		if (parentNodeObject instanceof Tabaction_cls){
			boolean loaded = ((Boolean)parentNodeObject.getValue("objectinfo_isLoaded")).booleanValue() ;
			if(!loaded) return null ;
			
			if(isAnActionRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyRelationValue val = parentNodeObject.getRelationValue("tabaction_actions");
			if(val.isNull()) return null ;
			return val.getObjectList() ;
		}
		
		// A structure's children are its struct_fields, skipping ids that no longer resolve to an
		// object; a null array gives no children, while an empty array gives an empty list.
		if(parentNodeObject instanceof Struct_cls) {
			
			if(isAFieldRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyObjectId fields[] = ((Struct_cls) parentNodeObject).getStruct_fields();
			if(fields != null) {

				LySimpleObjectList list = new LySimpleObjectList();
				int length =  fields.length;
				for (int i = 0; i < length; i++) {
					LyObject field = fields[i].getLogicalObject();
					if(field != null){
						list.addObject(field);	
					}
				}
				return list ;
			}
			return null ;
		}

		// Arrays and typed fields show the single field they reference, or nothing when the id or
		// its object is null or isAFieldRef reports a reference.
		if(parentNodeObject instanceof Array_cls) {
			if(isAFieldRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyObjectId fieldId = ((Array_cls)parentNodeObject).getArray_field() ;
			if(fieldId == null) return null ;
			
			LyObject field = fieldId.getLogicalObject();
			if(field == null) return null ;
			
			return new LySimpleObjectList(field);
		}

		if(parentNodeObject instanceof TypedField_cls) {
			if(isAFieldRef(controller, parentNodeObject, treeNode)) return null ;
			
			LyObjectId fieldId = ((TypedField_cls)parentNodeObject).getTypedfield_type() ;
			if(fieldId == null) return null ;
			
			LyObject field = fieldId.getLogicalObject();
			if(field == null) return null ;
			
			return new LySimpleObjectList(field);
		}
		
		// Any other kind of node uses the base class listing.
		return super.getSonsOfNode(parentNodeObject,treeNode,level,controller);
	}	

	/**
	 * Reports whether any class info names this class in classinfo_extends, by loading that
	 * workspace. Unlike getSonsOfNode, it applies no project or loaded filter, so a subclass in
	 * any project counts.
	 */
	protected boolean hasChildren(LyTreeController controller,Classinfo_cls parentClassInfo) {
		LySession session = controller.getSession() ;
		
		LyClassInfo classinfoClass = parentClassInfo.getClassInfo();
		LyFieldInfo extendsAttribute = classinfoClass.getFieldInfo("classinfo_extends");

		LyFilter filtre = new LyFilter();
		filtre.addElement(new LyFilterExpression(extendsAttribute, parentClassInfo.getObjectId()));
		LyClassWorkSpace ws = new LyClassWorkSpace(session, classinfoClass, filtre, false);
		
		Vector<LyObject> list = ws.getObjects();

		if (list != null && list.size() > 0) return true;
		return false;
	}
	
	/**
	 * Lists the action_base_cls objects of the group's owner through its getList. Returns null
	 * unless modeltree_parent holds exactly one object.
	 */
	protected LyObjectList getActionGroupSubActions(LyTreeController controller,LyObject actionGroupObject) {
		LyClassInfo parentNodeObjectClassInfo = actionGroupObject.getClassInfo();
		
		LyFieldInfo  parentGroupField = parentNodeObjectClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue parentGroupObject = (LyRelationValue) actionGroupObject.getFieldValue(parentGroupField);		
		
		LyClassInfo actionClassInfo = controller.getClassInfo("action_base_cls");
		
		LyObjectList parentsList = parentGroupObject.getObjectList();

		if (parentsList != null && parentsList.getSize() == 1) {

			LyObject parentObject = parentsList.getObject(0) ;
			LyObjectList list = parentObject.getList(controller.getSession(),actionClassInfo);
			return list ;
		}
		return null ;
	}
	
	/**
	 * Builds the field group's content from its owner's field ids and sorts it by fieldinfo_index.
	 * Returns null when the group has no owner or more than one, or when the owner is neither a
	 * class info nor a project.
	 */
	protected LyObjectList getFieldGroupSubFields(LyTreeController controller, LyObject fieldGroupObject) {
		LyClassInfo parentNodeObjectClassInfo = fieldGroupObject.getClassInfo() ;
		
		LyFieldInfo  parentGroupField = parentNodeObjectClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue parentGroupObject = (LyRelationValue) fieldGroupObject.getFieldValue(parentGroupField);		
		
		LyObjectList parentsList = parentGroupObject.getObjectList();

		if (parentsList != null && parentsList.getSize() == 1) {

			LyObject parentObject = parentsList.getObject(0) ;
			LySimpleObjectList list = null ;
			if(parentObject instanceof Classinfo_cls) {
				// read as getSonsOfNode counts them (getValue's last value may predate the fields a structure's class got)
				LyObjectId objIdList[] = ((Classinfo_cls) parentObject).getClassinfo_fields();
				list = new LySimpleObjectList();
				for (int i = 0; i < objIdList.length; i++) {
					if(objIdList[i].getLogicalObject() != null) {
					list.addObject(objIdList[i].getLogicalObject());
					}
				}
			} else if(parentObject instanceof Project_cls) {
				LyObjectId objIdList[] = (LyObjectId[]) parentObject.getValue("project_fields");
				list = new LySimpleObjectList();
				// A missing project_fields value yields an empty list rather than null.
				int n = (objIdList == null)? 0 : objIdList.length ;
				for (int i = 0; i < n; i++) {
					list.addObject(objIdList[i].getLogicalObject());
				}
			} 
			if(list != null) {

				// Define sorting criterion on "index"		
				LySort sortByIndex = new LySort();
				LyClassInfo fieldInfoCls = controller.getClassInfo("fieldinfo_cls");
				LyFieldInfo fieldInfo = fieldInfoCls.getFieldInfo("fieldinfo_index");
				sortByIndex.addCriterion(fieldInfo,true);
				list.setSort(sortByIndex);

			}
			
			return list ;
		}
		return null ;
	}
	
	/**
	 * Lists the filter objects whose info_parent matches the group's modeltree_parent; the
	 * relation value itself is given to the filter expression.
	 */
	protected LyClassWorkSpace getFilterGroupSubFilters(LyTreeController controller,LyObject filterGroupObject) {
		LySession session = controller.getSession();
		
		LyClassInfo filterClass = controller.getClassInfo("filtre_cls");
		LyFieldInfo fieldParent = filterClass.getFieldInfo("info_parent");

		LyClassInfo filterGroupClassInfo = filterGroupObject.getClassInfo();
		LyFieldInfo  filterGroupFieldParent = filterGroupClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue filterGroupParentObject = (LyRelationValue) filterGroupObject.getFieldValue(filterGroupFieldParent);		

		LyFilter filtre = new LyFilter();
		filtre.addElement(new LyFilterExpression(fieldParent, filterGroupParentObject));
		return new LyClassWorkSpace(session, filterClass, filtre, false);
	}
	
	/**
	 * Same scheme as for filters: sort objects whose info_parent matches the group's
	 * modeltree_parent value.
	 */
	protected LyClassWorkSpace getSortGroupSubSorts(LyTreeController controller, LyObject sortGroupObject) {
		LySession session = controller.getSession();
		
		LyClassInfo sortClass = controller.getClassInfo("sort_cls");
		LyFieldInfo fieldParent = sortClass.getFieldInfo("info_parent");

		LyClassInfo sortGroupClassInfo = sortGroupObject.getClassInfo();
		LyFieldInfo  sortGroupFieldParent = sortGroupClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue sortGroupParentObject = (LyRelationValue) sortGroupObject.getFieldValue(sortGroupFieldParent);		

		LyFilter filtre = new LyFilter();
		filtre.addElement(new LyFilterExpression(fieldParent, sortGroupParentObject));
		return new LyClassWorkSpace(session, sortClass, filtre, false);
	}

	/**
	 * The parents group shows the one class its owner extends, or nothing when classinfo_extends
	 * is empty; modeltree_parent must hold a class info for the cast.
	 */
	protected LyObjectList getExtendsParentsGroupSubSorts(LyTreeController controller, LyObject groupObject) {
		LyClassInfo groupClassInfo = groupObject.getClassInfo();
		LyFieldInfo parentGroupAttribute = groupClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue parentGroupObjectRel = (LyRelationValue) groupObject.getFieldValue(parentGroupAttribute);
		LyObjectId parentGroupClassinfoId = (LyObjectId) parentGroupObjectRel.getValue();
		Classinfo_cls parentGroupClassinfo = (Classinfo_cls) parentGroupClassinfoId.getLogicalObject();
		LyObjectId parentGroupClassExtend = parentGroupClassinfo.getClassinfo_extends();
		if ( parentGroupClassExtend != null) 
			return new LySimpleObjectList(parentGroupClassExtend.getLogicalObject());
		return null ;
	}

	/**
	 * The children group lists every class info whose classinfo_extends equals the group's owner,
	 * with no project or loaded filter.
	 */
	protected LyObjectList getExtendsChildrenGroupSubSorts(LyTreeController controller, LyObject groupObject) {
		LySession session = controller.getSession();
		
		LyClassInfo classinfoClass = controller.getClassInfo("classinfo_cls");
		LyFieldInfo extendsAttribute = classinfoClass.getFieldInfo("classinfo_extends");
		LyClassInfo groupClassInfo = groupObject.getClassInfo();
		LyFieldInfo parentGroupAttribute = groupClassInfo.getFieldInfo("modeltree_parent");
		LyRelationValue parentGroupObject = (LyRelationValue) groupObject.getFieldValue(parentGroupAttribute);

		LyFilter filtre = new LyFilter();
		filtre.addElement(new LyFilterExpression(extendsAttribute, parentGroupObject));
		return new LyClassWorkSpace(session, classinfoClass, filtre, false);

	}

	/**
	 * Returns the single synthetic group node of one kind for a parent, creating it on first use.
	 * Its id is the parent id plus a suffix for the kind; e.g. parent id P with GROUP_TYPE_FIELD
	 * gives "P_fieldGroup". Its label is the environment string for that kind. An unknown type
	 * returns null.
	 */
	protected LySimpleObjectList createGroupFromParentAndType(LyTreeController controller,LyObject parentNodeObject, short groupType) 
	{
		String classinfoName = null ;
		String objectInfoName = null ;
		String infoIdSuffix = null ;
		
		LyEnvironment env = controller.getEnvironment(); 

		// construction, if necessary, of the group object of the given type for the parent object
		if(groupType == GROUP_TYPE_ACTION) {
			classinfoName = "modeltree_action_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_ACTION");
			infoIdSuffix = "_actionGroup" ;
			
		} else if(groupType == GROUP_TYPE_FIELD) {
			classinfoName = "modeltree_field_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_FIELD");
			infoIdSuffix = "_fieldGroup" ;

		} else if(groupType == GROUP_TYPE_FILTER) {
			classinfoName = "modeltree_filter_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_FILTER");
			infoIdSuffix = "_filterGroup" ;
			
		} else if(groupType == GROUP_TYPE_SORT) {
			classinfoName = "modeltree_sort_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_SORT");
			infoIdSuffix = "_sortGroup" ;
			
		} else if(groupType == GROUP_TYPE_EXTENDS_PARENT) {
			classinfoName = "modeltree_extends_parents_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_EXTENDS_PARENT");
			infoIdSuffix = "_parentGroup" ;
			
		} else if(groupType == GROUP_TYPE_EXTENDS_CHILDREN) {
			classinfoName = "modeltree_extends_children_cls" ;
			objectInfoName = env.getString("MODEL_TREE_GROUP_EXTENDS_CHILDREN");
			infoIdSuffix = "_childrenGroup" ;
			
		} else return null ;

		String id = parentNodeObject.getId()+ infoIdSuffix;
		
		LyClassInfo groupTreeClass = controller.getClassInfo(classinfoName);

		// An existing group is linked again to the parent and saved, unless it is marked deleted;
		// a new one is created with id, label and parent set before create().
		LyObject groupTreeObject = getObjectFromId(controller, id, classinfoName);
		if (groupTreeObject == null) {
			groupTreeObject = new LyObject(groupTreeClass);
			groupTreeObject.setValue("info_id", id);
			groupTreeObject.setValue("objectinfo_name", objectInfoName);
			groupTreeObject.setValue("modeltree_parent", parentNodeObject);
			groupTreeObject.create();
		} else {
			if(!groupTreeObject.isDeleted()) {
				groupTreeObject.setValue("modeltree_parent", parentNodeObject);
				groupTreeObject.set();
			}
		}
		
		LyFieldInfo parentField = groupTreeClass.getFieldInfo("modeltree_parent");
		LyFilter filter = new LyFilter();
		filter.addElement(new LyFilterExpression(parentField, parentNodeObject.getObjectId()));
		return new LySimpleObjectList(groupTreeObject) ;
	}

	/**
	 * A linear, case-insensitive search of the group workspace's list for that class. The id
	 * compared is the class id, a backslash, then the given id, e.g.
	 * modeltree_field_cls\P_fieldGroup. Returns null while the workspace is not built or when
	 * nothing matches.
	 */
	protected LyObject getObjectFromId(LyTreeController controller,String id, String classinfoName) {
		LyObject result = null;
		if (_modeltreeGroups != null) {
			LySession session = controller.getSession();
			LyClassInfo classInfo = controller.getClassInfo(classinfoName);
			id = classinfoName+"\\"+id;
			LyObjectList list = _modeltreeGroups.getList(session,classInfo);
			for (int i = 0; i < list.getSize(); i++) {
				LyObject obj = list.getObject(i);
				String objectId = obj.getId();
				if (objectId.equalsIgnoreCase(id)) return obj;		
			}
			return result;
		}
		return result;
	}

	/**
	 * Only the four group classes follow the hide flags; the extends groups and all data nodes
	 * keep whatever hidden state they already have.
	 */
	protected void hideShowNode(LyObject nodeObject, LyTreeNode treeNode){
		LyClassInfo nodeClsInfo = nodeObject.getClassInfo();
		String clsInfoId = nodeClsInfo.getId();
		if (clsInfoId.equalsIgnoreCase("modeltree_action_cls")) {
			treeNode.setHidden(_hideActions);
		} else if (clsInfoId.equalsIgnoreCase("modeltree_field_cls")) {
			treeNode.setHidden(_hideFields);
		} else if (clsInfoId.equalsIgnoreCase("modeltree_filter_cls")) {
			treeNode.setHidden(_hideFilters);
		} else if (clsInfoId.equalsIgnoreCase("modeltree_sort_cls")) {
			treeNode.setHidden(_hideSorts);
		} 
	}
	
	/**
	 * True only when classinfo_infobinding_filter lists at least one object; a null list counts as
	 * none.
	 */
	protected boolean hasFilters(Classinfo_cls cls){
		LyRelationValue filtersRelationField = cls.getRelationValue("classinfo_infobinding_filter"); 
		LyObjectList list = filtersRelationField.getObjectList();
		if(list == null) return false;
		if(list.getSize() < 1) return false;
		return true;
	}


	/**
	 * Return the parents of the given node object. For a 'group' object, the parent is the object 
	 * referenced by its 'modeltree_parent' field. For an action, a field, a filter or a sort, the 
	 * parent is its info parent (or none if this kind of object is hidden). A root project has the 
	 * current application as parent, and the application has no parent.
	 * @param nodeObject The node object whose parents are asked for
	 * @param controller The tree controller.
	 * @return The parent objects of the specified node object
	 */
	public  LyObjectList getParents(Object nodeObject, LyTreeController controller){
		LyObject node = (LyObject) nodeObject;

		if(node != null) {
			String clsInfoId = node.getClassInfo().getId();
			// Group objects have their first modeltree_parent value as their only parent, or no
			// parent when it is empty.
			if (clsInfoId.equals("modeltree_field_cls") || clsInfoId.equals("modeltree_action_cls")
					|| clsInfoId.equals("modeltree_filter_cls") || clsInfoId.equals("modeltree_sort_cls")
					|| clsInfoId.equals("modeltree_extends_parents_cls") || clsInfoId.equals("modeltree_extends_children_cls")) {
				LyRelationValue parentValue = node.getRelationValue("modeltree_parent");
				if (parentValue.getValueCount() == 0) {
					return new LySimpleObjectList();
				}
				LyObject parentAction = parentValue.getObject(0);
				return new LySimpleObjectList(parentAction);
			}
			else if (node instanceof Action_cls){
				// While a kind is hidden its objects report an empty parent list, not null.
				// Otherwise, when info_parent or its object is null, control drops to the base
				// getParents at the end.
				if (_hideActions) {
					return new LySimpleObjectList();
				}
				Info_cls info = (Info_cls)node;
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node instanceof Fieldinfo_cls) {
				if (_hideFields) return new LySimpleObjectList();
				Info_cls info = (Info_cls)node;
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node instanceof Filtre_cls) {
				if (_hideFilters) return new LySimpleObjectList();
				Info_cls info = (Info_cls)node;
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node instanceof Sort_cls) {
				if (_hideSorts) return new LySimpleObjectList();
				Info_cls info = (Info_cls)node;
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node instanceof Project_cls) {
				Project_cls info = (Project_cls)node;
				// Projects whose id starts with "_" have no parent. Root projects sit under the
				// current application, or return null when there is none. Other projects use
				// info_parent.
				if (info.getInfo_id().startsWith("_")){
					return new LySimpleObjectList();
				}
				if (info.isRootProject()) {
					// Return current application in case the project is a root project
					LyObjectId applicationId = SessionBehavior.getCurrentApplication() ;
					if (applicationId == null) return null ;
					return new LySimpleObjectList(applicationId.getLogicalObject());					
				}
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node instanceof Info_cls) {
				// Remaining info objects, class infos among them, hang under their info_parent.
				Info_cls info = (Info_cls)node;
				LyObjectId parentId = info.getInfo_parent();
				if(parentId != null){
					LyObject object = parentId.getLogicalObject();
					if(object != null){
						return new LySimpleObjectList(object);
					}
				}
			}
			else if (node.getClassInfo().getId().equalsIgnoreCase("application_cls")){
				// the application has no parent
				return null ;
			}
		}
		return super.getParents(nodeObject, controller);
	}

	/**
	 * A drag-and-drop demand goes to dragDropDemand and still returns false. An action demand from
	 * _fieldSelectProjects moves the selected class, with its extending children, to the project
	 * whose id is the demand value.
	 */
	public boolean handleDemand(LyController controller, LyDemand demand) 
	{
		if (demand instanceof LyDragDropDemand) { 
			dragDropDemand(controller, (LyDragDropDemand) demand);
		}
		
		if( demand instanceof LyActionDemand){

			String source = demand.getSource();
			if (source != null && source.equals("_fieldSelectProjects")) {
				String value = ((LyActionDemand) demand).getValue();

				LyObjectId newProjectId = new LyObjectId(controller.getApplication(), value);
				LyObject newProject = newProjectId.getLogicalObject();
				LyObjectList selection = ((LyTreeController) controller).getSelection();

				// Only the first selected object's project is read, but the whole selection is
				// removed from its project_subclasses and added to the new project's.
				LyObject classe = selection.getObject(0);
				LyObject oldProject = ((LyObjectId) classe.getValue("info_project")).getLogicalObject();
				((Project_cls) oldProject).removeFromRelation("project_subclasses", selection);
				((Project_cls) newProject).addToRelation("project_subclasses", selection);

				// Update the class we are moving
				classe.setValue("info_parent", newProjectId);
				classe.setValue("info_project", newProjectId);
				classe.set();

				// Get any children of the class we have moved
				LyObjectList children = ClassInfoClassBehavior.getChildrenOfClass(classe, controller.getSession());

				// Move the children classes to the new project as well
				for(int i = 0; i < children.getSize(); i++){
					classe = children.getObject(i);

					LyObjectList list = new LySimpleObjectList(classe);
					oldProject = ((LyObjectId) classe.getValue("info_project")).getLogicalObject();
					((Project_cls) oldProject).removeFromRelation("project_subclasses", list);
					((Project_cls) newProject).addToRelation("project_subclasses", list);
					
					classe.setValue("info_parent",newProjectId);
					classe.setValue("info_project",newProjectId);
					classe.set();
				}

				// Make only the new project insensitive in the project selector
				LyComponent component = controller.getComponent();
				if (component != null) {
					LyFormField formField = (LyFormField) component.getComponent("_fieldSelectProjects");
					LyHRefs hRefs = (LyHRefs) formField.getFieldItem();
					int n = hRefs.getHRefCount();
					// Every entry is made sensitive again except the new project, so the selector
					// offers every other project as the next target.
					for (int i = 0; i < n; i++) {
						LyHRef hRef = hRefs.getHRef(i);
						if (hRef.getId().equals(newProject.getId())) {
							hRef.setSensitive(false);
						} else {
							hRef.setSensitive(true);
						}
					}
				}
				
				// Reset the tree
				this.reset((LyAreaController)controller, true);
				return true;
			} 
		}
		return false;
	}
	
	protected void dragDropDemand(LyController controller, LyDragDropDemand demand){
		String trace = "[ModelTree DnD] ";
		if (demand.getType() == 502) trace += " TYPE_DROP";
		if (demand.getType() == 501) trace += " TYPE_DRAG_START";
		if (demand.getType() == 552) trace += " TYPE_DROP_ACCEPT";
		if (demand.getType() == 553) trace += " TYPE_DRAG_ENTER";
		if (demand.getType() == 554) trace += " TYPE_DRAG_LEAVE";
		if (demand.getType() == 503) trace += " TYPE_DRAG_FINISHED";
		if (demand.getType() == 555) trace += " TYPE_DRAG_OPERATION_CHANGED";
		if (demand.getType() == 556) trace += " TYPE_DRAG_OVER";
		if (demand.getType() == 551) trace += " TYPE_DRAG_SET_DATA";
	}

	public LyInfoDataList<LyAction,LyClassInfo> getPopupMenuActions(LyPanelController panelController, LyInfoDataList<LyAction,LyClassInfo> actions, boolean popupMenuAlreadyExists) 
	{
		// When the base list holds exactly one action and it is setComments, that action is
		// removed, which leaves an empty list; lists of other sizes are left as they are.
		LyInfoDataList<LyAction,LyClassInfo> result = super.getPopupMenuActions(panelController, actions, popupMenuAlreadyExists);
		if(result != null && result.getSize() == 1){
			LyAction object = result.getInfo(0) ;
			if(object != null && object.getId().equals("setComments")) 
				result.removeInfo(object) ;
		}
		return result;
	}

	public LyInfoDataList<LyAction,LyClassInfo> getExtraPopupMenuActions(LyTreeController treeController, LyInfoDataList<LyAction,LyClassInfo> extraActionsList, LyClassInfo ci, LyInfoList<LyClassInfo> objectinfos) 
	{		
		// createCommonFieldInfo is always dropped from the base list. A project node then also
		// gets the create actions for projects, classes and fields, and a class node those for
		// classes only. Any other class, or a null one, gets just the base list.
		LyInfoDataList<LyAction,LyClassInfo> list = super.getExtraPopupMenuActions(treeController, extraActionsList, ci, objectinfos);
		
		if(list != null) {
			LyAction info = list.getInfo("createCommonFieldInfo") ;
			if(info != null) 
				list.removeInfo(info) ;
		}
		if (ci == null) {
			return list;
		}
		if (ci.getId().equals("project_cls")) {
			if (list == null) list = new LyInfoDataList<LyAction,LyClassInfo>();
			
			LyClassInfo projectCls = treeController.getClassInfo("project_cls");
			LyInfoDataList<LyAction,LyClassInfo> extraActions = getExtraPopupMenuActions(treeController, projectCls);
			if (extraActions != null) list.addList(extraActions);
			
			LyClassInfo classinfoCls = treeController.getClassInfo("classinfo_cls");
			extraActions = getExtraPopupMenuActions(treeController, classinfoCls);
			if (extraActions != null) list.addList(extraActions);
						
			LyClassInfo fieldinfoCls = treeController.getClassInfo("fieldinfo_cls");
			extraActions = getExtraPopupMenuActions(treeController, fieldinfoCls);
			if (extraActions != null) list.addList(extraActions);

		} else if (ci.getId().equals("classinfo_cls")) {
			if (list == null) list = new LyInfoDataList<LyAction,LyClassInfo>();
			
			LyClassInfo classinfoCls = treeController.getClassInfo("classinfo_cls");
			LyInfoDataList<LyAction,LyClassInfo> extraActions = getExtraPopupMenuActions(treeController, classinfoCls);
			if (extraActions != null) list.addList(extraActions);
			
		}
		return list;
	}
	
	/**
	 * Collects the create actions of a class info: root ID_CREATE, min and max both 0, not marked
	 * hidden, and passing session validation. An abstract class yields none. Returns null rather
	 * than an empty list when nothing qualifies, which both callers check.
	 */
	protected LyInfoDataList<LyAction,LyClassInfo> getExtraPopupMenuActions(LyTreeController controller, LyClassInfo classInfo) 
	{
		LyInfoDataList<LyAction,LyClassInfo> actions = null ;
		LySession session = controller.getSession() ;
		int actionsNb = classInfo.getActionCount();
		for (int i = 0; i < actionsNb; i++) {
			LyAction action = classInfo.getAction(i);
			if ((action.getRoot().getId().equals(LyAction.ID_CREATE)) && 
					(action.getMin() == 0) && 
					!classInfo.isAbstract() &&
					!action.hasMark(LyAction.MARK_HIDDEN) &&
					session.validateAction(action, controller) &&
					(action.getMax() == 0)) {
				
				if(actions == null){
					actions = new LyInfoDataList<LyAction,LyClassInfo>(true);
				}
				actions.addInfo(action,classInfo);
			}
		}
		return actions;
	}

	/**
	 * Additions and removals are acknowledged with true and cause no node update here.
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		return true ;
	}
	
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		return true ;
	}

	public boolean objectChanged(LyWorkSpaceEvent event) {
		// Changes are ignored while the tree controller is idle. _parent is set before the
		// listeners are registered in reset, so it exists here.
		if(_parent.isIdle()){
			return false ;
		}
		
		LyObject obj = event.getObject();
		// Only a change of application_name on the current application triggers updateContent; any
		// change still refreshes the object's own nodes below.
		if(SessionBehavior.getCurrentApplication() != null &&  obj == SessionBehavior.getCurrentApplication().getLogicalObject()) {
			// If the name of the application has changed -> update the tree
			LyValueSet values = event.getValues() ;
			int n = (values == null) ? 0 : values.getSize() ;
			for (int i = 0; i < n; i++) {
				LyFieldInfo fi = (LyFieldInfo)values.getFieldValue(i).getField();
				if(fi.getId().equals("application_name")){
					_parent.updateContent() ;
					break ;
				}
			}	
		}

		// Every tree node showing the changed object gets updateTreeNode, so its label, image and
		// visibility follow the new values.
		Vector<LyComponent> treeNodes = _parent.getTreeNodesFromObjectId(obj.getObjectId());
		if (treeNodes != null) {
			
			int size = treeNodes.size();
			for(int i = 0; i < size ; i++){
				LyTreeNode treeNode = (LyTreeNode)treeNodes.get(i);
				updateTreeNode(obj, treeNode, _parent);
			}
			return true;
		}
		return true;
	}

	/**
	 * super.free runs first; then the listener is detached from both workspaces and they are
	 * dropped, so a later reset creates them again.
	 */
	public void free() {	
		super.free() ;
		if (_projects != null) {
			_projects.free(this); _projects = null;
		}
		if (_modeltreeGroups != null) {
			_modeltreeGroups.free(this); _modeltreeGroups = null;	
		}
		_parent = null ;
    }

	
	////////////////////////////////////////////////////////////////
	//		Hierarchical / Flat mode features                     //
	////////////////////////////////////////////////////////////////
	
	/**
	 * Set the modeltree display mode : flat or hierachical
	 * @param hierachical The display mode
	 */
	public void setHierarchicalMode(boolean hierachical) {
		// Nothing is rebuilt here; getSonsOfNode and dropClassOnClass read the flag the next time
		// they run.
		_hierarchical = hierachical;
	}
	/**
	 * Get the modeltree display mode : flat or hierachical
	 * @return The display mode
	 */
	public boolean getHierarchicalMode() {
		return _hierarchical;
	}
	
	/**
	 * Moves the dragged project under the dropped one. It is removed from its old parent's
	 * project_sous, gets the new info_parent, is saved, then added to the dropped project's
	 * project_sous before a reset. A project without info_parent, or one dropped on its current
	 * parent, is left unchanged. Returns null on success or the message text on refusal.
	 */
	public String dropProjectOnProject(LyTreeController treeController, Project_cls droppedProject, Project_cls draggedProject) 	{
		treeController.getEnvironment().logTrace("Drop project '" + draggedProject.getName() + "' on project '" + droppedProject.getName() + "'.");
		
		LyObjectId draggedObjParentId = draggedProject.getInfo_parent();
		LyObjectId droppedObjParentId = droppedProject.getObjectId();
		
		if (draggedObjParentId == null || draggedObjParentId.equals(droppedObjParentId)) {
			return null ;
		}
		
		if (droppedProject.isAncestor(draggedProject)) {
			return treeController.getEnvironment().getMessage("ERR_MODEL_TREE_DND_DROPPED_IS_DRAGGED_ANCESTOR", draggedProject.getName(), droppedProject.getName());
		}
		
		Project_cls draggedObjParentProject = (Project_cls) draggedObjParentId.getLogicalObject();
		draggedObjParentProject.removeFromRelation("project_sous", new LySimpleObjectList(draggedProject));
		
		draggedProject.setInfo_parent(droppedObjParentId);
		draggedProject.set();

		droppedProject.addToRelation("project_sous", new LySimpleObjectList(draggedProject));
		
		treeController.reset();
		
		return null ;
	}
	
	/**
	 * Dropping a class on its own project detaches it from the class it extends, if any, so it
	 * moves to the top level. On another project, a class that extends something is refused with
	 * an error key. Otherwise the class and its extending children move to that project.
	 */
	public String dropClassOnProject(LyTreeController treeController, Project_cls droppedProject, Classinfo_cls draggedClass) {
		treeController.getEnvironment().logTrace("Drop class '" + draggedClass.getName() + "' on project '" + droppedProject.getName() + "'.");
		LyObjectList classAsList = new LySimpleObjectList(draggedClass);
		
		LyObjectId objId = (LyObjectId) draggedClass.getValue("info_project");
		Project_cls oldProject  = (Project_cls) objId.getLogicalObject();
		if (oldProject == droppedProject) {
			LyObjectId oldExtends = draggedClass.getClassinfo_extends();
			if (oldExtends == null) {
				return null ;
			}
			draggedClass.setClassinfo_extends((LyObjectId) null);
			draggedClass.set();
			ClassInfoClassBehavior.updateExtendsAndTemplate(treeController, draggedClass, oldExtends, null);
			return null ;
		} 
		
		LyObjectId extendsId = draggedClass.getClassinfo_extends();
		
		// A class extending another one can not be moved to another project
		if (extendsId != null) {
			return "ERR_MODEL_TREE_DND_PARENT_CLASS_DIFF_PROJ"; 
		}
		
		oldProject.removeFromRelation("project_subclasses", classAsList);
		droppedProject.addToRelation("project_subclasses", classAsList);
	
		draggedClass.setValue("info_parent",droppedProject.getObjectId());
		draggedClass.setValue("info_project",droppedProject.getObjectId());
		draggedClass.set();
		updateChildrenClasses(treeController, draggedClass, droppedProject);
		return null ;
	}

	/**
	 * Makes the dragged class extend the dropped one; a null dropped class means the root level
	 * and clears classinfo_extends without needing hierarchical mode. The move itself needs
	 * hierarchical mode, and dropping a class on itself does nothing.
	 */
	public String dropClassOnClass(LyTreeController treeController, Classinfo_cls droppedClass, Classinfo_cls draggedClass) {
		if (draggedClass == null) {
			return null ;
		}
		
		LyObjectId oldExtends = draggedClass.getClassinfo_extends();
		
		if (droppedClass == null) { // dropped on the root level
			if (oldExtends == null) {
				return null ;
			}
			draggedClass.setClassinfo_extends((LyObjectId) null);
			draggedClass.set();
			ClassInfoClassBehavior.updateExtendsAndTemplate(treeController, draggedClass, oldExtends, null);
			return null ;
		}

		treeController.getEnvironment().logTrace("[DragAndDrop] Drop class '" + draggedClass.getName() + "' on class '" + droppedClass.getName() + "'.");
		if (!_hierarchical) return "ERR_MODEL_TREE_DND_NOT_HIERARCHICAL_MODE";

		if (draggedClass.equals(droppedClass)) {
			return null ;
		}
	
		LyObjectId draggedClassTemplate = draggedClass.getClassinfo_template();
		// A template equal to the current extends is allowed and is cleared below once the new
		// extends is set; any other template refuses the move.
		if (draggedClassTemplate != null && !draggedClassTemplate.equals(oldExtends)) {
			return treeController.getEnvironment().getMessage("ERR_MODEL_TREE_DND_CLASS_HAS_TEMPLATE", draggedClass.getName());
		}
	
		// inheritsFrom prevents an extends cycle; e.g. dragging A onto B, where B already extends
		// A, is refused.
		if (droppedClass.inheritsFrom(draggedClass)) {
			return treeController.getEnvironment().getMessage("ERR_MODEL_TREE_DND_DROPPED_IS_DRAGGED_ANCESTOR", draggedClass.getName(), droppedClass.getName());
		}

		LyObjectId droppedClassId = droppedClass.getObjectId();
		
		draggedClass.setClassinfo_extends(droppedClassId);
		if (draggedClassTemplate != null) {
			draggedClass.setClassinfo_template((LyObjectId) null);
		}
		draggedClass.set();
		
		ClassInfoClassBehavior.updateExtendsAndTemplate(treeController, draggedClass, oldExtends, null);
		
		return null ;
	}
	
	/**
	 * Moves each class returned by getChildrenOfClass from its current project's
	 * project_subclasses to the new project's, and points its info_parent and info_project at the
	 * new project.
	 */
	protected void updateChildrenClasses(LyTreeController treeController, Classinfo_cls draggedClass, Project_cls newParentProject) {
		// Get any children of the class we have moved
		LyObjectList children = ClassInfoClassBehavior.getChildrenOfClass(draggedClass, treeController.getSession());

		// Move each child class to the new project
		for(int i = 0; i < children.getSize(); i++)
		{
			LyObject child = children.getObject(i);

			LyObjectList list = new LySimpleObjectList(child);
			LyObject oldProject = ((LyObjectId) child.getValue("info_project")).getLogicalObject();
			((Project_cls) oldProject).removeFromRelation("project_subclasses", list);
			newParentProject.addToRelation("project_subclasses", list);

			child.setValue("info_parent",newParentProject.getObjectId());
			child.setValue("info_project",newParentProject.getObjectId());
			child.set();
		}
	}
	
	/**
	 * Hands the dragged object to the application's metadataToStudio action through
	 * session.invokeAction; droppedProject appears only in the trace, and a null dragged object
	 * does nothing.
	 */
	public String dropMetadataDiscObjOnProject(LyTreeController treeController, LyObject droppedProject, LyObject draggedDiscoveryObject) {
		if (draggedDiscoveryObject == null) {
			return null ;
		}
		
		treeController.getEnvironment().logTrace("[DragAndDrop] Drop class '" + draggedDiscoveryObject.getName() + "' on project '" + droppedProject.getName() + "'.");
		
		LySession session = treeController.getSession();
		LyApplication application = session.getApplication();
		
		// Récupère l'action
		LyAction importAction = application.getAction("metadataToStudio");

		// Exécute l'action
		session.invokeAction(treeController, importAction, null, new LySimpleObjectList(draggedDiscoveryObject), true);
		
		return null ;
	}

	
	/**
	 * Dispatches by the dragged object's kind. Projects go only onto projects. Classes go onto
	 * projects, onto classes or onto the root level. Metadata objects (baseSql_cls, baseJava_cls,
	 * table_cls or W4element_cls) go onto projects. Any other pairing gives ERR_CAN_NOT_DROP_HERE.
	 * A non-null result is shown as an error; otherwise the tree is reset.
	 */
	public void drop(LyTreeController treeController, LyObject droppedObject, LyObject draggedObject) {
		if (draggedObject == null) {
			return ;
		}
		
		String errorMessage = null; 
		String draggedObjClassInfoId = draggedObject.getClassInfo().getId();
		if (draggedObject instanceof Project_cls) {
			if (droppedObject == null) {
				// dropped on the root level : ignore
				return;
			} 
			if (droppedObject instanceof Project_cls) {
				errorMessage = dropProjectOnProject(treeController, (Project_cls) droppedObject, (Project_cls) draggedObject);
			} else {
				errorMessage = "ERR_CAN_NOT_DROP_HERE";
			}
		} else if (draggedObject instanceof Classinfo_cls) {
			if (droppedObject instanceof Project_cls) {
				errorMessage = dropClassOnProject(treeController, (Project_cls) droppedObject, (Classinfo_cls) draggedObject);
			} else if (droppedObject == null || droppedObject instanceof Classinfo_cls) {
				errorMessage = dropClassOnClass(treeController, (Classinfo_cls)droppedObject, (Classinfo_cls) draggedObject);
			} else {
				errorMessage = "ERR_CAN_NOT_DROP_HERE";
			}
		} else if("baseSql_cls".equals(draggedObjClassInfoId)  || "baseJava_cls".equals(draggedObjClassInfoId) || "table_cls".equals(draggedObjClassInfoId) 
							|| draggedObject instanceof W4element_cls)  {
			if (droppedObject instanceof Project_cls) {
				errorMessage = dropMetadataDiscObjOnProject(treeController, droppedObject, draggedObject);
			} else {
				errorMessage = "ERR_CAN_NOT_DROP_HERE";
			}
		} else {
			errorMessage = "ERR_CAN_NOT_DROP_HERE";
		}
		
		if (errorMessage != null) {
			treeController.showError(errorMessage);
		} else {
			treeController.reset();
		}
	}

	/**
	 * Both drag hooks only delegate to the base class.
	 */
	@Override
	public void dragStart(LyTreeController treeController, LyObject draggedObject) {
		super.dragStart(treeController, draggedObject);
	}

	@Override
	public void dragFinished(LyTreeController treeController,int result) {
		super.dragFinished(treeController, result);
	}
}
