package leon.control;

import leon.app.LySession;
import leon.app.behaviorinterface.LyTreeBaseBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyTreeBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.view.LyPanel;
import leon.view.LyTree;

/**
 * Base class of the tree controllers.
 * A tree controller is a panel controller whose panel is a tree component,
 * looked up by the controller id followed by "_tree".
 */

public abstract class LyTreeBaseController extends LyPanelController  
{
  public static final String __VERSION =
    "$Id: LyTreeBaseController.java 28422 2010-11-03 12:03:38Z bjones $";

  protected LyTreeBaseBehaviorInterface _treeBehaviorInterface;

  public LyTreeBaseController(LySession session, LyController parent,
                     LyAction action, LyObjectList context)
  {
    super(session,parent,action,context);
    // Called from the constructor, so an override runs before the subclass's own field
    // initializers.
    initTreeController();
  }

  protected void initTreeController()
  {
  }

  public void updateContent()
  {
  }

  public void updateMessages()
  {
  }

  public void updateTools()
  {
    super.updateTools();
  }

  public void clearTreeContent()
  {
    LyTree myTree = getTreeComponent();
    // Remove contents
    myTree.setTreeNode(null);
  }

  public LyTree getTreeComponent()
  {
    // Returns null once freed, so callers must check before using the tree.
    if (isFreed()) return null;
    // The tree is found by the controller id followed by "_tree", which the builder must use as
    // well.
    LyTree treeView = (LyTree)(getComponent().getComponent(getId()+"_tree"));
    return treeView;
  }

  public LyPanel getPanelComponent()
  {
    // The tree itself serves as the panel.
    return (LyPanel)getTreeComponent();
  }

  protected LyBuilder getDefaultBuilder()
  {
    return new LyTreeBuilder(this);
  }

}
