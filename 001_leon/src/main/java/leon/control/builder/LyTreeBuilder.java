/*
 * Builds the view for a tree controller. build puts the tree from buildTree into an auto-scrolling
 * area with left and right toolbars and a title bar from the inherited builder, then passes the
 * area to completePanel. buildTree picks the tree's selection mode from the LY_SELECTION_MODE
 * resource and marks the tree as a context tree when the controller has a context client. The tree
 * is kept so getTree can return it after build.
 */
package leon.control.builder;

import leon.control.LyController;
import leon.control.LyTreeBaseController;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyMenuBar;
import leon.view.LyTree;

/**
 * This class is used to build LyTree.
 * It will create an area with a tree in it, toolbars and a titlebar.
 *
 */
public class LyTreeBuilder extends LyPanelBuilder {

    public static final String __VERSION = "$Id: LyTreeBuilder.java 28422 2010-11-03 12:03:38Z amorel $";

    /**
     * Set by buildTree and null until build has run.
     */
    protected LyTree _tree;

    public LyTreeBuilder(LyController parent) {
	super(parent);
    }

    @Override
    public LyComponent build() {
	LyArea area = new LyArea();
	area.setId(_parent.getId());
	area.setController(_parent.getId());
	area.setScrolling(LyAreaBase.Scrolling.AUTO);
	LyTree tree = buildTree();
	area.setToolBar(buildToolBar());
	area.setTopRightToolBar(buildRightToolBar());
	area.setTitleBar(buildTitleBar());
	area.addPanel(tree);
	LyConstraint area_constraint = new LyConstraint();
	area_constraint.setFill(LyConstraintBase.Fill.BOTH);
	area.setConstraint(area_constraint);
	// The area and the tree share one constraint object, so both fill in both directions.
	tree.setConstraint(area_constraint);
	_component = area;
	
	completePanel(area);
	return area;
    }

    protected LyTree buildTree() {
	// The tree id is the controller id plus "_tree", so a controller "files" gives "files_tree".
	_tree = new LyTree(_parent.getId()+"_tree");
	LyEnvironment env = _parent.getEnvironment();
	String mode = env.getResource("LY_SELECTION_MODE");
	// With no resource the tree keeps its default mode; values match case-sensitively, so
	// "multiple" only logs the warning.
	if(mode != null) {
	    if(mode.equals("MULTIPLE"))
		_tree.setSelectionMode(LyTree.SelectionMode.MULTIPLE);
	    else if(mode.equals("SINGLE"))
		_tree.setSelectionMode(LyTree.SelectionMode.SINGLE);
	    else if(mode.equals("NONE"))
		_tree.setSelectionMode(LyTree.SelectionMode.NONE);
	    else 
		env.logWarning("Unexpected value for property LY_SELECTION_MODE : "
				 +mode+" expected MULTIPLE, SINGLE or NONE.");
	    
	}
	
	_tree.setController(_parent.getId());
	// The parent must be a LyTreeBaseController, because the cast here fails for any other
	// controller.
	_tree.setIsContext((((LyTreeBaseController)_parent).getContextClient() != null));
	return _tree;
    }

    /**
     * Left empty so the tree adds nothing to the display menu.
     */
    @Override
    protected void completeDisplayMenu(LyMenuBar menu_bar) {
    }

    /**
     * Left empty so the tree adds nothing to the edition menu.
     */
    @Override
    protected void completeEditionMenu(LyMenuBar menu_bar) {
    }

    public LyTree getTree() {
	return _tree;
    }



}
