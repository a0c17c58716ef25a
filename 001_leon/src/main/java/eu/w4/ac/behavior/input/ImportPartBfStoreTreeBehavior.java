/*
 * Lets a user pick parts of another application's model (projects, classes, fields, actions) and
 * files from that application's directory in two checkbox trees, then copies the chosen parts into
 * the application returned by InfoApplication.getInfoApplication(). startAction builds both trees
 * from the source application, which setApplication must supply first, and swaps the form for a
 * pair of tabs. handleDemand keeps the checked node ids in _lastInfoSelection and
 * _lastFileSelection, cascading checks to children and dependencies. validate turns those ids back
 * into infos, stops on missing dependencies, hands id clashes to a separate manage-ids action
 * unless _managedIdsOverwrite is set, and otherwise imports infos, images, Java classes, strings
 * and files. Most attaching, detaching and binding removal goes through reflection on private
 * model methods, and failures are written to the environment log.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ImportBfStoreCommand;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.info.XMLInfoDataProvider;
import eu.w4.ac.util.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTreeController;
import leon.control.LyUserInputController;
import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyJavaName;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventNotifier;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;

public class ImportPartBfStoreTreeBehavior extends LyUserInputBehavior{

  /**
   * Prefixes put in front of an info id to form its node id in the info tree, so getImportedInfos
   * can tell the kind of info back from the id; for instance class "customer" gets node id
   * "class_info_tree_nodecustomer".
   */
  public final static String PROJECT_TREE_NODE_PREFIX = "project_tree_node";
  public final static String CLASS_INFO_TREE_NODE_PREFIX = "class_info_tree_node";
  public final static String FIELD_INFO_TREE_NODE_PREFIX = "field_info_tree_node";
  public final static String ACTION_TREE_NODE_PREFIX = "action_tree_node";

  /**
   * Subdirectory under the target LY_APP_DOC_DIR where importFile places selected files; also
   * passed into the file tab's tip text.
   */
  public final static String IMPORT_FILES_DIR = "importedFiles";

  /**
   * Application the parts are read from; it is cast to ImportBfStoreCommand._ImportApplication
   * wherever its source directory is needed, and it is closed in free.
   */
  protected LyApplication _application;

  protected LyTree _infoTree;
  protected LyTree _fileTree;

  /**
   * Maps each info-tree node to the model info it shows; filled by the buildTreeNode overloads and
   * read when a checked node's dependencies are cascaded.
   */
  protected Hashtable<LyTreeNode, LyInfo> _treeNodesInfos;
  /**
   * Node ids checked in each tree after the last selection demand, rebuilt by handleDemand; the
   * next demand is compared against them.
   */
  protected Vector<String> _lastInfoSelection;
  protected Vector<String> _lastFileSelection;
  /**
   * Set once any imported action or class brought a Java class file; it chooses which warning
   * validate shows.
   */
  protected boolean _modifiedClasses;
  
  /**
   * Parents that receive an UPDATE event on their studio data source at the end of validate;
   * created lazily by the first importInfo call.
   */
  protected LyInfoList<LyInfo> _infosToUpdate;
  
  /**
   * Maps an id to an overwrite flag for infos that already exist in the target; null until
   * validateWithManagedIds sets it, and while it is null validate checks for clashes itself.
   */
  protected Hashtable<String, Boolean> _managedIdsOverwrite;

  /**
   * Builds a tree label. A project shows its plain name. Fields, classes and actions show their
   * translated name followed by the id in parentheses, so a class named "Customer" with id
   * "customer" gives "Customer (customer)". Any other info shows its id twice.
   */
  public static String getName(LyInfo info, LyEnvironment env){
    String result = "";
    if(info instanceof LyProject)
      result += ((LyProject)info).getName();
    else if(info instanceof LyFieldInfo)
      result += env.translate(((LyFieldInfo) info).getName()) + " ("+info.getId()+")";
    else if(info instanceof LyClassInfo)
      result += env.translate(((LyClassInfo) info).getName()) + " ("+info.getId()+")";
    else if(info instanceof LyAction)
      result += env.translate(((LyAction) info).getName()) + " ("+info.getId()+")";
    else result += info.getId() + " ("+info.getId()+")";
    return result;
  }

  /**
   * Per-run state is reset and the trees are built only when the superclass accepts the action,
   * because both builders need _treeNodesInfos and _application.
   */
  public boolean startAction(LyAreaController areaController,
                             LyAction action){
    boolean result = super.startAction(areaController, action);
    if(result){
      _treeNodesInfos = new Hashtable<LyTreeNode, LyInfo>();
      _lastInfoSelection = new Vector<String>();
      _lastFileSelection = new Vector<String>();
      _modifiedClasses = false;
      buildInfoTree(areaController);
      buildFileTree(areaController);
      // The form generated for the action is replaced by a pair of tabs holding the info tree and
      // the file tree; one shared constraint stretches them all to fill the area.
      LyUserInputController userInputController = (LyUserInputController)areaController;
      LyForm form = userInputController.getFormComponent();
      LyArea area = (LyArea) form.getParent();
      LyTabs tabs = new LyTabs();
      LyCommand validate = (LyCommand)area.getParentArea().getComponent(LyFormController.DEMAND_VALIDATE);
      LyTab infoTab = new LyTab();
      LyTab fileTab = new LyTab();
      LyArea infoArea = new LyArea();
      LyArea fileArea = new LyArea();
      String filesTip = areaController.getEnvironment().getString("W4_STORE_FILES_IMPORT_TIP", IMPORT_FILES_DIR);
      LyConstraint constraint = new LyConstraint();
      constraint.setRemainder(true);
      constraint.setFill(LyConstraintBase.Fill.BOTH);
      _infoTree.setConstraint(constraint);
      infoArea.setConstraint(constraint);
      _fileTree.setConstraint(constraint);
      fileArea.setConstraint(constraint);
      tabs.setConstraint(constraint);
      infoArea.setScrolling(LyAreaBase.Scrolling.AUTO);
      infoArea.addPanel(_infoTree);
      infoTab.setId("info_import_tab");
      infoTab.setLabel("W4_STORE_IMPORT_PART_DATA_TAB");
      infoTab.setPanel(infoArea);
      fileArea.setScrolling(LyAreaBase.Scrolling.AUTO);
      fileArea.addPanel(_fileTree);
      fileArea.setTip(filesTip);
      fileTab.setId("file_import_tab");
      fileTab.setLabel("W4_STORE_IMPORT_PART_FILES_TAB");
      fileTab.setPanel(fileArea);
      tabs.addTab(infoTab);
      tabs.addTab(fileTab);
      area.removePanel(form);
      area.setScrolling(LyAreaBase.Scrolling.NO);
      area.addPanel(tabs);
      // Validate stays disabled until handleDemand sees a checked node in either tree.
      validate.setEnabled(false);
    }
    return result;
  }

  /**
   * The root node comes from the source application's top project; the builders leave out
   * sub-projects, classes and actions whose ids start with an underscore.
   */
  protected void buildInfoTree(LyAreaController areaController) {
    _infoTree = new LyTree("info_import_tree");
    _infoTree.setController(areaController.getId());
    _infoTree.setSelectionMode(LyTree.SelectionMode.CHECKBOX);
    LyProject project = _application.getProject();
    LyTreeNode root = buildTreeNode(project);
    _infoTree.setTreeNode(root);
  }
  
  /**
   * Mirrors the source application's directory on disk; each node id is a file path, which
   * importFile later uses to rebuild the path relative to this directory.
   */
  protected void buildFileTree(LyAreaController areaController){
    _fileTree = new LyTree("file_import_tree");
    _fileTree.setController(areaController.getId());
    _fileTree.setSelectionMode(LyTree.SelectionMode.CHECKBOX);
    String appDocDir = ((ImportBfStoreCommand._ImportApplication) _application).getAppliDir();
    LyTreeNode root = buildTreeNode(appDocDir);
    root.setOpen(true);
    _fileTree.setTreeNode(root);
  }

  public boolean handleDemand(LyController controller,
                              LyDemand demand){
    // action demands of type 7 are consumed here
    if(demand instanceof LyActionDemand)
      if(demand.getType() == 7)
        return true;
    // A checkbox click arrives as the full new selection, so its size is compared with the last
    // recorded one: more ids means something was checked, otherwise something was unchecked.
    // Example: the last selection held 2 ids and the demand holds 3, so isSelection is true and
    // only the id missing from the vector goes to selectTreeNode.
    if(demand instanceof LySelectionDemand){
      int nSelection, nLastSelection, i;
      boolean isSelection, isInfoTree;
      LyTree tree;
      Vector<String> selectionVector;
      String selectedValue;
      // The demand's source decides which tree and which stored selection are used; any source
      // other than the info tree is treated as the file tree.
      isInfoTree = demand.getSource().equals(_infoTree.getId());
      tree = isInfoTree ? _infoTree : _fileTree;
      selectionVector = isInfoTree ? _lastInfoSelection : _lastFileSelection;
      LySelectionDemand selectionDemand = ((LySelectionDemand)demand);
      int selectionIndex = 0;
      nSelection = ((LySelectionDemand)demand).getSelectionSize();
      nLastSelection = selectionVector.size();
      isSelection = nLastSelection < nSelection;
      selectedValue = null;
      if(isSelection){
        for(selectionIndex = 0; selectionIndex < selectionDemand.getSelectionSize(); selectionIndex++){
          selectedValue = selectionDemand.getSelectionId(selectionIndex);
          if(!selectionVector.contains(selectedValue))
            selectTreeNode(selectedValue, true, isInfoTree);
        }
      }
      else
        for(i = 0; i < selectionVector.size(); i++){
          // When unchecking, each previously checked id that is missing from the demand is
          // unselected, and that clears its subtree as well.
          selectedValue = selectionVector.get(i);
          if(!selectionDemand.hasSelectionId(selectedValue))
            selectTreeNode(selectedValue, false, isInfoTree);
        }
      // The stored selection is rebuilt from the nodes' actual states rather than from the demand,
      // so nodes checked or cleared by the cascade in selectTreeNode are recorded too.
      selectionVector.clear();
      Vector<LyTreeNode> treeNodes = new Vector<LyTreeNode>();
      tree.getComponents(LyTreeNode.class, treeNodes);
      for(i = 0; i < treeNodes.size(); i++){
        LyTreeNode treeNode = treeNodes.elementAt(i);
        if(treeNode.isSelected())
          selectionVector.add(treeNode.getId());
      }
      LyCommand validate = (LyCommand)controller.getComponent().getComponent(LyFormController.DEMAND_VALIDATE);
      // Validate is enabled as long as either tree has at least one checked node.
      validate.setEnabled(!_lastInfoSelection.isEmpty() || !_lastFileSelection.isEmpty());
    }
    return super.handleDemand(controller, demand);
  }

  /**
   * Sets a node's checked state and spreads it. Checking an info node also checks the nodes of its
   * dependencies, and any change is pushed down to all children. The state is set before
   * recursing, so a node reached again, as in a dependency cycle, already matches and stops the
   * recursion.
   */
  protected void selectTreeNode(String treeNodeId, boolean select, boolean isInfoTree){
    LyTree tree = isInfoTree ? _infoTree : _fileTree;
    LyTreeNode treeNode = (LyTreeNode)tree.getComponent(treeNodeId);
    // Ids with no node in the tree, such as dependencies the builders left out, are ignored.
    if(treeNode == null) return;
    boolean wasSelected = treeNode.isSelected();
    if(select != wasSelected){
      LyTreeNode subTreeNode;
      int i;
      treeNode.setSelected(select);
      // Only checking pulls in dependencies; unchecking a node never unchecks what it depends on.
      if(select && isInfoTree){
        LyInfo info = _treeNodesInfos.get(treeNode);
        LyInfoList<LyInfo> depends = getInfoDepends(info);
        int n = depends == null ? 0 : depends.getSize();
        for(i = 0; i < n; i++)
          selectTreeNode(getTreeNodeId(depends.getInfo(i)), true, isInfoTree);
      }
      int n = treeNode.getTreeNodeCount();
      for(i = 0; i < n; i++){
        subTreeNode = treeNode.getTreeNode(i);
        selectTreeNode(subTreeNode.getId(), select, isInfoTree);
      }
    }
  }
  
  /**
   * Lists what an info needs in the target. A field needs its declared field dependencies and, for
   * a relation, its target classes. A class needs the target of every route. Any other info
   * returns null, which callers treat as having no dependencies.
   */
  protected LyInfoList<LyInfo> getInfoDepends(LyInfo info){
    if(info instanceof LyFieldInfo){
      LyInfoList<LyInfo> depends = new LyInfoList<LyInfo>();
      LyFieldInfo fieldInfo = (LyFieldInfo)info;
      LyInfoDataList<LyFieldInfo, Boolean> fieldDepends = fieldInfo.getDepends();
      int n = fieldDepends == null ? 0 : fieldDepends.getSize();
      int i;
      if(n > 0){
        for(i = 0; i < n; i++)
          depends.addInfo((LyInfo)fieldDepends.getInfo(i));
      }
      if(info instanceof LyRelationFieldInfo){
        LyRelationFieldInfo relation = (LyRelationFieldInfo)info;
        LyInfoDataList<LyClassInfo,LyFilter> classes = relation.getClassInfos();
        n = classes == null ? 0 : classes.getSize();
        if(n > 0){
          for(i = 0; i < n; i++)
            depends.addInfo((LyInfo)classes.getInfo(i));
          return depends;
        }
      }
      return depends;
    }
    else if(info instanceof LyClassInfo){
      LyInfoList<LyInfo> depends = new LyInfoList<LyInfo>();
      LyClassInfo classInfo = (LyClassInfo)info;
      int n = classInfo.getRoutesCount();
      LyRoute route;
      for(int i = 0; i < n; i++){
        route = classInfo.getRoute(i);
        depends.addInfo(route.getTarget());
      }
      return depends;
    }
    return null;
  }
  
  /**
   * A node id is a kind prefix plus the info id; an info of none of the four kinds uses its bare
   * id.
   */
  protected String getTreeNodeId(LyInfo info){
    if(info instanceof LyProject)
      return PROJECT_TREE_NODE_PREFIX+info.getId();
    else if(info instanceof LyClassInfo)
      return CLASS_INFO_TREE_NODE_PREFIX+info.getId();
    else if(info instanceof LyFieldInfo)
      return FIELD_INFO_TREE_NODE_PREFIX+info.getId();
    else if(info instanceof LyAction)
      return ACTION_TREE_NODE_PREFIX+info.getId();
    return info.getId();
  }

  /**
   * Returns null for a project whose id starts with an underscore, and callers then skip it, so
   * that project and everything under it stay out of the tree. The root project starts open, and
   * its sub-projects come before its classes among its children.
   */
  protected LyTreeNode buildTreeNode(LyProject project){
    if(project.getId().startsWith("_"))
      return null;
    
    LyTreeNode treeNode = new LyTreeNode();
    treeNode.setId(getTreeNodeId(project));
    treeNode.setOpen(true);
    treeNode.setLabel(getName(project, _application.getEnvironment()));
    treeNode.setImage("project.gif");
    _treeNodesInfos.put(treeNode, project);
    int n = project.getProjectCount(),i;
    for(i = 0; i < n; i++){
      LyProject subProject = project.getProject(i);
      LyTreeNode subTreeNode = buildTreeNode(subProject);
      if(subTreeNode != null)
        treeNode.addTreeNode(subTreeNode);
    }
    n = project.getClassInfoCount();
    for(i = 0; i < n; i++){
      LyClassInfo subClass = project.getClassInfo(i);
      LyTreeNode subTreeNode = buildTreeNode(subClass);
      if(subTreeNode != null)
        treeNode.addTreeNode(subTreeNode);
    }
    return treeNode;
  }

  /**
   * Class nodes list fields first, then actions; a class whose id starts with an underscore gives
   * null and is left out.
   */
  protected LyTreeNode buildTreeNode(LyClassInfo classInfo){
    if(classInfo.getId().startsWith("_"))
      return null;
    LyTreeNode treeNode = new LyTreeNode();
    LyEnvironment env = _application.getEnvironment();
    treeNode.setId(getTreeNodeId(classInfo));
    treeNode.setLabel(env.translate(classInfo.getName())+" ("+classInfo.getId()+")");
    treeNode.setImage("classe.gif");
    _treeNodesInfos.put(treeNode, classInfo);

    int n = classInfo.getFieldInfoCount();
    int i;
    for(i = 0;i < n; i++){
      LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
      LyTreeNode subTreeNode = buildTreeNode(fieldInfo);
      if(subTreeNode != null)
        treeNode.addTreeNode(subTreeNode);
    }

    n = classInfo.getActionCount();
    for(i = 0;i < n; i++){
      LyAction action = classInfo.getAction(i);
      LyTreeNode subTreeNode = buildTreeNode(action);
      if(subTreeNode != null)
        treeNode.addTreeNode(subTreeNode);
    }
    return treeNode;
  }

  /**
   * Field nodes are always built, with no underscore test, and get an icon chosen by field type;
   * types not listed get no image.
   */
  protected LyTreeNode buildTreeNode(LyFieldInfo fieldInfo){
    LyTreeNode treeNode = new LyTreeNode();
    treeNode.setId(getTreeNodeId(fieldInfo));
    treeNode.setLabel(getName(fieldInfo, _application.getEnvironment()));
    _treeNodesInfos.put(treeNode, fieldInfo);
    if(fieldInfo instanceof LyTextFieldInfo)
      treeNode.setImage("text.gif");
    else if(fieldInfo instanceof LyNumberFieldInfo)
      treeNode.setImage("number.gif");
    else if(fieldInfo instanceof LyDateFieldInfo)
      treeNode.setImage("fdate.gif");
    else if(fieldInfo instanceof LyChoiceFieldInfo)
      treeNode.setImage("choice.gif");
    else if(fieldInfo instanceof LyRelationFieldInfo)
      treeNode.setImage("relation.gif");
    else if(fieldInfo instanceof LyFileFieldInfo)
      treeNode.setImage("ffile.gif");
    return treeNode;
  }

  /**
   * Actions whose id starts with an underscore are left out of the tree; importInfo re-links such
   * actions from the target instead.
   */
  protected LyTreeNode buildTreeNode(LyAction action){
    if(action.getId().startsWith("_"))
      return null;
    LyTreeNode treeNode = new LyTreeNode();
    treeNode.setId(getTreeNodeId(action));
    treeNode.setLabel(getName(action, _application.getEnvironment()));
    _treeNodesInfos.put(treeNode, action);
    treeNode.setImage("action.gif");
    return treeNode;
  }


  /**
   * The icon is chosen from the extension before the directory test, so a directory named like
   * "x.xml" still gets the xml icon. listFiles returns null for a plain file, which gives zero
   * children and ends the recursion.
   */
  protected LyTreeNode buildTreeNode(String path){
    LyTreeNode treeNode = new LyTreeNode();
    File file = new File(path);
    String name = file.getName();
    treeNode.setId(path);
    treeNode.setLabel(name);
    treeNode.setOpen(false);
    String nameLower = name.toLowerCase();
    if(nameLower.endsWith(".gif") || nameLower.endsWith(".png") || nameLower.endsWith(".jpg") || nameLower.endsWith(".jpeg"))
      treeNode.setImage("images.gif");
    else if(nameLower.endsWith(".java"))
      treeNode.setImage("java.gif");
    else if(nameLower.endsWith(".xml"))
      treeNode.setImage("xmlView.gif");
    else if(nameLower.endsWith(".properties"))
      treeNode.setImage("properties.gif");
    else if(nameLower.endsWith(".jar"))
      treeNode.setImage("jar.gif");
    else if(file.isDirectory())
      treeNode.setImage("LY_DIR_OPEN");
    else treeNode.setImage("eu/w4/editor/images/file_editor.gif");

    File[] subFiles = file.listFiles();
    int n = subFiles == null ? 0 : subFiles.length;
    for(int i = 0; i < n; i++){
      LyTreeNode subTreeNode = buildTreeNode(subFiles[i].getAbsolutePath());
      treeNode.addTreeNode(subTreeNode);
    }
    return treeNode;
  }

  /**
   * Turns the stored info-tree node ids back into infos by stripping the prefix and looking the id
   * up in the source application. A checked field also brings its field group, its field tab, the
   * target classes of a relation that are not shown in the tree, and the items of a choice, all
   * added after the field.
   */
  protected LyInfoList<LyInfo> getImportedInfos(LyController controller){
    LyInfoList<LyInfo> result = new LyInfoList<LyInfo>(false);

    for(String value : _lastInfoSelection){
      if(value.startsWith(PROJECT_TREE_NODE_PREFIX)){
        value = value.substring(PROJECT_TREE_NODE_PREFIX.length());
        LyProject project = _application.getProject();
        // Projects are found by id among the sub-projects of the top project, and one that is not
        // found is skipped; class, field and action lookups are added as returned.
        project = project.getProject(value);
        if(project != null)
          result.addInfo(project);
      }
      else if(value.startsWith(CLASS_INFO_TREE_NODE_PREFIX)){
        value = value.substring(CLASS_INFO_TREE_NODE_PREFIX.length());
        LyClassInfo classInfo = _application.getClassInfo(value);
        result.addInfo(classInfo);
      }
      else if(value.startsWith(FIELD_INFO_TREE_NODE_PREFIX)){
        value = value.substring(FIELD_INFO_TREE_NODE_PREFIX.length());
        LyFieldInfo fieldInfo = (LyFieldInfo)_application.getInfo(value);
        result.addInfo(fieldInfo);
        LyFieldGroup fieldGroup = fieldInfo.getFieldGroup();
        LyFieldTab fieldTab = fieldInfo.getFieldTab();
        if(fieldGroup != null) result.addInfo(fieldGroup);
        if(fieldTab != null) result.addInfo(fieldTab);

        if(fieldInfo instanceof LyRelationFieldInfo){
          LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
          LyInfoDataList<LyClassInfo,LyFilter> classes = relation.getClassInfos();
          int n = classes == null ? 0 : classes.getSize();
          if(n > 0){
            for(int i = 0; i < n; i++){
              LyClassInfo classInfo = classes.getInfo(i);
              if(_treeNodesInfos == null || !_treeNodesInfos.containsValue(classInfo))
                result.addInfo(classInfo);
            }
          }
        }
        else if(fieldInfo instanceof LyChoiceFieldInfo){
          LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;
          short n = choice.getChoiceItemCount();
          for(short i = 0; i < n; i++)
            result.addInfo((LyInfo)choice.getChoiceItem(i));
        }
      }
      else if(value.startsWith(ACTION_TREE_NODE_PREFIX)){
        value = value.substring(ACTION_TREE_NODE_PREFIX.length());
        LyAction action = (LyAction)_application.getInfo(value);
        result.addInfo(action);
      }
    }
    return result;
  }
  
  /**
   * 
   * @param controller
   * @param managedIdsOverwrite Specifies ids not tested for existence 
   * and id whose Info must be overwritten by the new one
   */
  public void validateWithManagedIds(LyController controller, Hashtable<String, Boolean> managedIdsOverwrite){
    // Stores the choices made for clashing ids, so validate skips its own existence check and
    // importInfo follows these flags; the behavior closes only when validate succeeds.
    _managedIdsOverwrite = managedIdsOverwrite;
    if(validate(controller, null))
      close(controller);
  }
  
  /**
   * Runs the import in three stages: a dependency check that stops with an error, a clash check
   * that defers to the manage-ids action, and then the import itself followed by a refresh of the
   * studio.
   */
  public boolean validate( LyController controller, LyParameterValues values ) {
    LyInfoList<LyInfo> infosToImport = getImportedInfos(controller);
    boolean infoModification = infosToImport.getSize() > 0;
    for(int i = 0; i < infosToImport.getSize(); i++){
      LyInfo info = infosToImport.getInfo(i);
      LyInfoList<LyInfo> depends = getInfoDepends(info);
      // When an info's dependencies are not covered, the error names the dependencies absent from
      // the import list, joined with commas, and validation stops before anything is changed.
      if(depends != null && depends.getSize() > 0 && !infosToImport.contains(depends)){
        int m = depends.getSize();
        StringBuffer dependsBuffer = new StringBuffer();
        for(int j = 0; j < m; j++){
          if(!infosToImport.contains(depends.getInfo(j))){
            if(dependsBuffer.length() > 0)
              dependsBuffer.append(", ");
            dependsBuffer.append(getName(depends.getInfo(j), _application.getEnvironment()));
          }
        }
        String message = controller.getEnvironment().getMessage("W4_STORE_ERR_CANNOT_IMPORT_DEPENDS", getName(info, _application.getEnvironment()), dependsBuffer);
        controller.showError(message);
        return false;
      }
    }
    
    // Without managed ids, any info whose id already exists in the target opens the manage-ids
    // action, which receives both lists; validate returns false so this behavior stays open.
    if(_managedIdsOverwrite == null){
      LyInfoList<LyInfo> existingInfos = checkExistingInfos(infosToImport);
      if(existingInfos != null && existingInfos.getSize() > 0){
        LyAction manageIdsAction = _session.getApplication().getAction("import_part_bfstore_appli_manage_ids");
        LyController manageController = _session.invokeAction(controller, manageIdsAction, null, null, false);
        ImportPartBfStoreManageIdsBehavior manageBehavior = (ImportPartBfStoreManageIdsBehavior)manageController.getBehavior();
        manageBehavior.setInfosToImport(infosToImport, existingInfos);
        manageController.showView();
        
        return false;
      }
    }
    
    // Infos are imported from last to first, so the group, tab, classes and choice items that
    // getImportedInfos added after a field are imported before that field.
    int i, n = infosToImport.getSize();
    for(i = n - 1; i >= 0; i--){
      LyInfo info = infosToImport.getInfo(i);
      importInfo(controller, info, infosToImport);
    }
    // Selected file nodes are copied after the infos; for a selected directory, only its parent
    // directory is created in the target.
    for(String filePath : _lastFileSelection){
      importFile(controller, filePath);
    }
    // The studio's data sources and state are refreshed only when infos were imported; an import
    // of files only ends here.
    if(infoModification){
      LyObjectId projectId = (LyObjectId)controller.getSession().getValue("$PROJECT");
      LyObject lyProject = projectId.getLogicalObject();
      LyApplication studio = controller.getApplication();

      LyClassInfo projectCls = studio.getClassInfo("project_cls");
      final LyDataSource dsProject = studio.getDataSource(projectCls.getPeerClass());
      LyApplication infoApp = InfoApplication.getInfoApplication();
      final LyProject project = infoApp.getProject(); 
      
      // Each recorded parent gets an UPDATE event on the data source of its own studio class.
      if(_infosToUpdate != null){
        n = _infosToUpdate.getSize();
        for(i = 0;i < n;i++){
          LyInfo infoToUpdate = _infosToUpdate.getInfo(i);
          LyClassInfo parentClassInfo = getStudioClassInfo(controller, infoToUpdate);
          LyDataSource parentDataSource = studio.getDataSource(parentClassInfo.getPeerClass());
          parentDataSource.receiveEvent(null, LyEventNotifier.EventType.UPDATE, infoToUpdate, null);
        }
      }

      // Marks the target's top project and the current studio project as modified on the project
      // data provider, resets the classes tree controller if the session has one, and flags the
      // target application as modified.
      XMLInfoDataProvider iniProvider = (XMLInfoDataProvider)dsProject.getDataProvider();
      iniProvider.setModified(project, null);
      iniProvider.setModified(true, projectCls.getPeerClass(), lyProject.getPeer());
      LyTreeController treeController = (LyTreeController)controller.getSession().getController("studioClassesTree");
      if(treeController != null)
        treeController.reset();
      InfoApplication.getInfoApplication().setInfoModified(true);
      // Which warning is shown depends on whether any Java class was copied during this run.
      if(_modifiedClasses)
        SessionBehavior.showWarning("W4_STORE_JAVACLASSES_IMPORTED");
      else SessionBehavior.showWarning("W4_STORE_PARTIAL_IMPORT_SUCCESSFULL");
    }
    return true;
  }
  
  /**
   * Collects, for each info to import, the target info that already holds the same id; when
   * nothing clashes the result is empty, not null.
   */
  protected LyInfoList<LyInfo> checkExistingInfos(LyInfoList<LyInfo> infosToImport){
    LyInfoList<LyInfo> result = new LyInfoList<LyInfo>();
    for(int i = 0;i < infosToImport.getSize();i++){
      LyInfo info = infosToImport.getInfo(i);
      LyInfo existingInfo = getExistingInfo(info);
      if(existingInfo != null)
        result.addInfo(existingInfo);
    }
    return result;
  }
  
  /**
   * Clashes are found by id alone in the target application, whatever the kind of info.
   */
  protected LyInfo getExistingInfo(LyInfo infoToImport){
    LyApplication infoApp = InfoApplication.getInfoApplication();
    LyInfo existingInfo = infoApp.getInfo(infoToImport.getId());
    return existingInfo;
  }

  /**
   * Moves one info into the target application. Its new parent defaults to the target's top
   * project, and it is attached there only when its own parent is not also being imported; the
   * managed-ids block below can change both.
   */
  protected void importInfo(LyController controller, LyInfo infoToImport, LyInfoList<LyInfo> infosToImport){
    LyInfo infoToImportParent = infoToImport.getParent();
    boolean isParentImported = infosToImport.contains(infoToImportParent);
    
    LyApplication infoApp = InfoApplication.getInfoApplication();
    LyProject project = infoApp.getProject();
    LyInfo newParent = project;
    boolean setParent = true, attachInfoToParent = !isParentImported; 
    
    LyApplication studio = controller.getApplication();

    if(_infosToUpdate == null)
      _infosToUpdate = new LyInfoList<LyInfo>(false);
    
    // With a managed id and the flag false, the existing info is kept and this one is dropped,
    // except that an existing info whose parent is imported with overwrite is attached to that
    // imported parent. With the flag true, the existing info is removed, a DELETE event is sent,
    // and the new info takes the existing info's parent.
    if(_managedIdsOverwrite != null && _managedIdsOverwrite.containsKey(infoToImport.getId())){
      boolean overwrite = _managedIdsOverwrite.get(infoToImport.getId()).booleanValue(),
              parentAlreadyExists = infoToImportParent != null ? _managedIdsOverwrite.containsKey(infoToImportParent.getId()) : false,
              overwriteParent = parentAlreadyExists ? _managedIdsOverwrite.get(infoToImportParent.getId()).booleanValue() : false;
      LyInfo existingInfo = getExistingInfo(infoToImport);      
      LyClassInfo classInfo = getStudioClassInfo(controller, existingInfo);
      LyDataSource dataSource = studio.getDataSource(classInfo.getPeerClass());
      if(!overwrite){
        if(isParentImported && overwriteParent){
          attachInfoToParent(controller, existingInfo, infoToImportParent, true);
          _infosToUpdate.addInfo(infoToImportParent);
        }
        return;
      }
      else{
        infoApp.removeInfo(existingInfo);
        dataSource.receiveEvent(null, LyEventNotifier.EventType.DELETE, existingInfo, null);
        
        // When the parent is also imported: an overwritten parent ends the work here. A parent
        // absent from the map makes the info attach to the existing info's old parent without
        // resetting its parent link. A parent present but kept leaves attaching off, since
        // attachInfoToParent started false.
        if(isParentImported){
          if(overwriteParent)
            return;
          else if(!parentAlreadyExists){
            newParent = existingInfo.getParent();
            attachInfoToParent = true;
            setParent = false;
          }
          else newParent = existingInfo.getParent();
        }
        else
          newParent = existingInfo.getParent();
      }
    }

    // The studio class chosen by the info's kind gives the data source that later receives the
    // CREATE event.
    LyClassInfo classInfo = getStudioClassInfo(controller, infoToImport);
    LyDataSource dataSource = studio.getDataSource(classInfo.getPeerClass());
    boolean modifiedClasses = false;
    // An action brings its image and its behavior and builder classes. The builder call is written
    // first in its expression so it runs even when the behavior class was already copied.
    if(infoToImport instanceof LyAction){
      String imageValue = ((LyAction)infoToImport).getFilePrefix();
      importImage(imageValue);
      String behavior = ((LyAction)infoToImport).getBehaviorClassName();
      String builder = ((LyAction)infoToImport).getBuilderClassName();
      modifiedClasses = modifiedClasses || importJavaClass(controller, behavior, infoToImport, "setBehaviorClassName");
      modifiedClasses = importJavaClass(controller, builder, infoToImport, "setBuilderClassName") || modifiedClasses;
    }
    else if(infoToImport instanceof LyClassInfo){
      String imageValue = ((LyClassInfo)infoToImport).getFilePrefix();
      importImage(imageValue);
      String behavior = ((LyClassInfo)infoToImport).getBehaviorClassName();
      String interfaceClass = ((LyClassInfo)infoToImport).getJavaName();
      String classId = infoToImport.getId();
      modifiedClasses = modifiedClasses || importJavaClass(controller, behavior, infoToImport, "setBehaviorClassName");
      if(interfaceClass != null && !interfaceClass.equals(classId))
        modifiedClasses = importJavaClass(controller, interfaceClass, infoToImport, "setJavaName") || modifiedClasses;
      // Fields and actions of the class that are not in the import list are removed by calling
      // private methods through reflection, so only the chosen members arrive in the target.
      Vector<LyFieldInfo> fields = ((LyClassInfo)infoToImport).getFields();
      int n = fields == null ? 0 : fields.size();
      for(int i = 0; i < n; i++){
        LyFieldInfo field = fields.get(i);
        if(!infosToImport.contains(field)){
          try{
            Method method = LyClassInfo.class.getDeclaredMethod("removeFieldInfo", new Class[]{LyFieldInfo.class});
            method.setAccessible(true);
            method.invoke(infoToImport, new Object[]{field});
            method.setAccessible(false);
          }
          catch(Exception e){
            controller.getEnvironment().writeException(e);
          }
        }
      }
      LyInfoList<LyAction> actions = ((LyClassInfo)infoToImport).getActions();
      n = actions == null ? 0 : actions.getSize();
      for(int i = 0; i < n; i++){
        LyAction action = actions.getInfo(i);
        if(!infosToImport.contains(action)){
          try{
            Method method = LyClassInfo.class.getDeclaredMethod("removeAction", new Class[]{LyAction.class});
            method.setAccessible(true);
            method.invoke(infoToImport, new Object[]{action});
            method.setAccessible(false);
            // A removed action whose id starts with an underscore is replaced by the target's
            // action with the same id.
            if(action.getId().startsWith("_")){
              LyAction newAction = infoApp.getAction(action.getId());
              method = LyClassInfo.class.getDeclaredMethod("addAction", new Class[]{LyAction.class});
              method.setAccessible(true);
              method.invoke(infoToImport, new Object[]{newAction});
              method.setAccessible(false);
            }
          }
          catch(Exception e){
            controller.getEnvironment().writeException(e);
          }
        }
      }
      // The imported class is marked modified on the studio's class-info data provider.
      LyClassInfo classInfoCls = studio.getClassInfo("classinfo_cls");
      final LyDataSource dsClassInfo = studio.getDataSource(classInfoCls.getPeerClass());
      XMLInfoDataProvider iniProvider = (XMLInfoDataProvider)dsClassInfo.getDataProvider();
      iniProvider.setModified(infoToImport, null);
      
    }
    // Choice items are never attached to a parent on their own here.
    if(attachInfoToParent && !(infoToImport instanceof LyChoiceItem))
      attachInfoToParent(controller, infoToImport, newParent, setParent);

    // Fields of the studio class that carry the STRING_CREATION mark name, through their binding,
    // a getter on the info; each non-null value it returns is treated as a string key and imported
    // for every current language.
    int mark = LyFieldInfo.getMark("STRING_CREATION");
    LyInfoList<LyFieldInfo> stringFields = classInfo.getFieldInfos(mark);
    int n = stringFields == null ? 0 : stringFields.getSize(), i, langLength;
    // Language names come from the lang_name choice of each current language object; with no
    // current languages importString gets an empty list.
    LyObjectId[] langIds = SessionBehavior.getCurrentLanguages();
    langLength = langIds != null ? langIds.length : 0;
    String[] langs = new String[langLength];
    LyObject lang;
    for(i = 0; i < langLength; i++){
      lang = langIds[i].getLogicalObject();
      langs[i] = lang.getChoiceValue("lang_name").getString();
    }
    Method method;
    for(i = 0; i < n; i++){
      LyFieldInfo fieldInfo = stringFields.getInfo(i);
      String binding = fieldInfo.getBinding().getBinding();
      try{
        method = infoToImport.getClass().getMethod(binding, null);
        Object result = method.invoke(infoToImport);
        if(result != null)
          importString(result.toString(), langs, infoToImport, binding);
      }
      catch(Exception e){
        controller.getEnvironment().writeException(e);
      }
    }
    
    // The binding is cleared, and the application is set to null and then to the target, before
    // the CREATE event is sent, so the info is tied to the target when listeners receive it.
    removeBinding(controller, infoToImport);
    
    infoToImport.setApplication(null);
    infoToImport.setApplication(infoApp);
    dataSource.receiveEvent(null, LyEventNotifier.EventType.CREATE, infoToImport, null);
    
    // The new parent is queued for an UPDATE event in validate, and the class-copy flag
    // accumulates over all infos.
    _infosToUpdate.addInfo(newParent);
    _modifiedClasses = _modifiedClasses || modifiedClasses;
  }
  
  /**
   * Picks the add method by kind: addFieldInfo, addAction, addProject, addClassInfo for classes,
   * and addInfo for anything else. With setParent true, the private setParent is called first with
   * null and then with the new parent, before the add method runs.
   */
  protected void attachInfoToParent(LyController controller, LyInfo info, LyInfo newParent, boolean setParent){
    String addMethodName = "addClassInfo";
    Class<?> addMethodParameter = LyClassInfo.class;
    if(info instanceof LyFieldInfo){
      addMethodName = "addFieldInfo";
      addMethodParameter = LyFieldInfo.class;
    }
    else if(info instanceof LyAction){
      addMethodName = "addAction";
      addMethodParameter = LyAction.class;
    }
    else if(info instanceof LyProject){
      addMethodName = "addProject";
      addMethodParameter = LyProject.class;
    }
    else if(!(info instanceof LyClassInfo)){
      addMethodName = "addInfo";
      addMethodParameter = LyInfo.class;
    }
    try{
      Method method;
      if(setParent){
        method = LyInfo.class.getDeclaredMethod("setParent", new Class[]{LyInfo.class});
        method.setAccessible(true);
        // new Object[1] passes a single null argument, which clears the old parent link before the
        // new one is set.
        method.invoke(info, new Object[1]);
        method.invoke(info, newParent);
        method.setAccessible(false);
      }
      
      // getDeclaredMethod finds only a method declared on the parent's exact runtime class; a
      // missing method, like any other failure, is only written to the environment log.
      method = newParent.getClass().getDeclaredMethod(addMethodName, new Class[]{addMethodParameter});
      method.setAccessible(true);
      method.invoke(newParent, info);
      method.setAccessible(false);
    }
    catch(Exception e){
      controller.getEnvironment().writeException(e);
    }
  }
  
  /**
   * Clears the binding of fields and classes by calling their private setBinding with null;
   * actions and other infos are left as they are.
   */
  protected void removeBinding(LyController controller, LyInfo info){
    Class<?> bindingMethodClass = null, bindingMethodParameter = null;
    if(info instanceof LyFieldInfo){
      bindingMethodParameter = LyFieldBinding.class;
      bindingMethodClass = LyFieldInfo.class;
    }
    else if(info instanceof LyAction){
      bindingMethodClass = null;
    }
    else if(info instanceof LyClassInfo){
      bindingMethodClass = LyClassInfo.class;
      bindingMethodParameter = LyClassBinding.class;
    }
    
    try{
      if(bindingMethodClass != null){
        Method method = bindingMethodClass.getDeclaredMethod("setBinding", new Class[]{bindingMethodParameter});
        method.setAccessible(true);
        method.invoke(info, new Object[1]);
        method.setAccessible(false);
      }
    }
    catch(Exception e){
      controller.getEnvironment().writeException(e);
    }
  }

  /**
   * Copies one selected file below the target's LY_APP_DOC_DIR/importedFiles and keeps its path
   * relative to the source directory. Example: source dir "/src/app" and file "/src/app/img/a.png"
   * give the relative path "/img/a.png" and the target "<doc dir>/importedFiles/img/a.png". Paths
   * outside the source directory are ignored.
   */
  protected void importFile(LyController controller, String filePath){
    String appDocDir = ((ImportBfStoreCommand._ImportApplication) _application).getAppliDir();
    if(filePath == null || !filePath.startsWith(appDocDir))
      return;
    String relativeFilePath = filePath.substring(appDocDir.length());
    LyApplication infoApp = InfoApplication.getInfoApplication();
    String targetDir = infoApp.getEnvironment().getEnv("LY_APP_DOC_DIR");
    File newFile = new File(targetDir+File.separator+IMPORT_FILES_DIR+relativeFilePath);
    File dirTarget = newFile.getParentFile();
    File srcFile = new File(filePath);
    // Parent directories are created first, and only regular files are copied, so a directory node
    // produces no copy of its own.
    if(!dirTarget.exists())
      dirTarget.mkdirs();
    if(srcFile.isFile())
      FileUtils.copyFile(srcFile, newFile.getAbsolutePath());
  }

  /**
   * Translates the key in the default environment and, through a second environment built from it,
   * in each given language. If SessionBehavior returns a different unique key, the setter is found
   * by turning "getX" into "setX" and searching up the class hierarchy, and the info gets the new
   * key before the strings are stored under it.
   */
  protected void importString(String stringKey, String[] langs, LyInfo info, String getterName){
    LyEnvironment env = _application.getEnvironment();
    String value = env.translate(stringKey);
    LyEnvironment langEnv = new LyEnvironment(env);
    Map<String, String> values = new HashMap<String, String>();
    for(int i = 0, n = langs.length; i < n; i++){
      langEnv.setLanguage(langs[i]);
      values.put(langEnv.getLanguage(), langEnv.translate(stringKey));
    }
    String uniqueStringKey = SessionBehavior.getUniqueStringKey(stringKey);
    if(!stringKey.equals(uniqueStringKey) && getterName.startsWith("get")){
      String setterName = "set"+getterName.substring("get".length());
      Class<?> objectClass = info.getClass();
      // getDeclaredMethod throws when a class does not declare the setter, so the empty catch
      // moves the search to the superclass; the search stops at the first class that declares it,
      // or after the top of the hierarchy.
      do{
        try{
          Method setterMethod = objectClass.getDeclaredMethod(setterName, new Class[]{String.class});
          if(setterMethod != null){
            setterMethod.setAccessible(true);
            setterMethod.invoke(info, new Object[]{uniqueStringKey});
            setterMethod.setAccessible(false);
            break;
          }
        }
        catch(Exception e){}
        objectClass = objectClass.getSuperclass();
      }
      while(objectClass != null);
    }
    SessionBehavior.putString(uniqueStringKey, values, value, null);
  }
  
  protected void importImage(String imageValue){
    LyEnvironment env = _application.getEnvironment();
    String value = env.getImageFileName(imageValue);
    String filePath = imageValue;
    if(value != null){
      filePath = value;
      SessionBehavior.putImage(imageValue, value, null);
    }
    
    String appDocDir = ((ImportBfStoreCommand._ImportApplication) _application).getAppliDir();
    LyApplication infoApp = InfoApplication.getInfoApplication();
    String targetDir = infoApp.getEnvironment().getEnv("LY_APP_DOC_DIR");
    filePath = File.separator+"images"+File.separator+filePath;
    File srcFile = new File(appDocDir+filePath);
    File targetPath = new File(targetDir+filePath);
    File dirTarget = targetPath.getParentFile();
    if(!dirTarget.exists())
      dirTarget.mkdirs();
    
    FileUtils.copyFile(srcFile, targetDir+filePath);
  }
  
  /**
   * Copies the source file of a named Java class into the target and moves its name into the
   * target's id space. Example: source id "shop", target id "store" and name
   * "shop.behavior.MyBehavior" give "behavior.MyBehavior", the new name
   * "store.behavior.MyBehavior" and the file "behavior/MyBehavior.java". Returns true whenever a
   * copy was made; null or generic names return false.
   */
  protected boolean importJavaClass(LyController controller, String javaName, LyInfo info, String setterName){
    if(javaName != null && !LyJavaName.isGeneric(javaName)){
      LyApplication infoApp = InfoApplication.getInfoApplication();
      String filePath = javaName;
      filePath = filePath.replaceFirst(_application.getId(), "");
      if(filePath.charAt(0) == '.')
        filePath = filePath.substring(1);
      String newJavaName = infoApp.getId()+'.'+filePath;
      filePath = filePath.replace('.', File.separatorChar) + ".java";
      
      String appDocDir = ((ImportBfStoreCommand._ImportApplication) _application).getAppliDir();
      String targetDir = infoApp.getEnvironment().getEnv("LY_APP_DOC_DIR");
      File srcFile = new File(appDocDir+File.separator+filePath);
      File targetPath = new File(targetDir+File.separator+filePath);
      File dirTarget = targetPath.getParentFile();
      if(!dirTarget.exists())
        dirTarget.mkdirs();
      FileUtils.copyFile(srcFile, targetDir+File.separator+filePath);
      try{
        // The setter is looked up on the info's own class only, and any failure to set the new
        // name is ignored; the Java object for the new name is created either way.
        Method setterMethod = info.getClass().getDeclaredMethod(setterName, new Class[]{String.class});
        if(setterMethod != null){
          setterMethod.setAccessible(true);
          setterMethod.invoke(info, new Object[]{newJavaName});
          setterMethod.setAccessible(false);
        }
      }
      catch(Exception e){}

      AddJavaClassBehavior.createJavaObjectFromJavaClass(controller.getSession(),newJavaName, true);
      return true;
    }
    return false;
  }
  
  /**
   * Maps the info's kind to the id of the studio class that edits that kind; the first matching
   * test wins, and a kind that matches none leaves the id null.
   */
  protected LyClassInfo getStudioClassInfo(LyController controller, LyInfo info){
    LyApplication studio = controller.getApplication();
    String fieldTypeId = null;
    if(info instanceof LyProject)
      fieldTypeId = "project_cls";
    else if(info instanceof LyAction)
      fieldTypeId = "action_cls";
    else if(info instanceof LyClassInfo)
      fieldTypeId = "classinfo_cls";
    else if(info instanceof LyTextFieldInfo)
      fieldTypeId = "text_cls";
    else if(info instanceof LyNumberFieldInfo)
      fieldTypeId = "number_cls";
    else if(info instanceof LyDateFieldInfo)
      fieldTypeId = "date_cls";
    else if(info instanceof LyChoiceFieldInfo)
      fieldTypeId = "choice_cls";
    else if(info instanceof LyRelationFieldInfo)
      fieldTypeId = "relation_cls";
    else if(info instanceof LyFileFieldInfo)
      fieldTypeId = "file_cls";
    else if(info instanceof LyFieldGroup)
      fieldTypeId = "fieldgroup_cls";
    else if(info instanceof LyFieldTab)
      fieldTypeId = "fieldtab_cls";
    else if(info instanceof LyChoiceOption)
      fieldTypeId = "option_cls";
    else if(info instanceof LyChoiceOptionGroup)
      fieldTypeId = "options_cls";
    return studio.getClassInfo(fieldTypeId);
  }

  /**
   * Closes the source application and drops the node map before the superclass frees the rest.
   */
  public void free(){
    _application.close();
    if(_treeNodesInfos != null){
      _treeNodesInfos.clear();
      _treeNodesInfos = null;
    }
    super.free();
  }

  /**
   * Source application; it must be set before startAction, because building the trees and every
   * import step read it.
   */
  public void setApplication(LyApplication application){
    _application = application;
  }

}
