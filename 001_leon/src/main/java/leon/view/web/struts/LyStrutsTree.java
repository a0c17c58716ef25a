package leon.view.web.struts;

import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTree;
import leon.view.web.LyWebPageWriter;

/**
 * The Struts view of a tree : its root node (written by LyStrutsTreeNode with all its open
 * descendants) in a div, and the hidden field holding the ids of the selected nodes.
 */
public class LyStrutsTree extends LyStrutsPanel implements LyGraphicalTree
{
    public static final String __VERSION = "$Id$";

    /** Name of the anchor of the active node, scrolled to on display */
    public static final String ACTIVE_NODE = "activeNode".intern();

    protected LyTree _tree;
    protected boolean _hideRoot;

    public LyStrutsTree(LyTree tree)
    {
        super(tree);
        _tree = tree;
        _hideRoot = false;
    }

    public void setHideRoot(boolean hideRoot)
    {
        _hideRoot = hideRoot;
    }

    public boolean isRootVisible()
    {
        return !_hideRoot;
    }

    /**
     * @return the background color of the tree: its own color, else the LY_TREE_BACKGROUND resource
     */
    public String getBackgroundHexColor()
    {
        String color = null;
        if (!_tree.isDefaultColor())
        {
            color = getHexColor(_tree.getColor());
        }
        return (color == null) ? getHexColor("LY_TREE_BACKGROUND") : color;
    }

    public void setLabel(String treeLabel)
    {
        refresh();
    }

    /**
     * The active node is the anchor of the tree when it is drawn: a selection's answer colours the nodes (setSelected of
     * the nodes) and does not draw the tree again, which would take the page away under a node's popup menu.
     */
    public void setActiveNode(String activeNode)
    {
    }

    public void setTreeNode(LyTreeNode treeNode)
    {
        refresh();
    }

    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        updateRefreshInfo(pw);

        String treeId = "tree_" + _tree.getIdCode();
        String background = getBackgroundHexColor();
        pw.append("<div id='" + treeId + "_div' class='tree'");
        if (background != null)
        {
            pw.append(" style='background-color:" + background + ";'");
        }
        pw.append(">\n");
        pw.append("<input type='hidden' id='" + treeId + "' name='" + treeId + "' value=''/>\n");
        LyTreeNode root = _tree.getTreeNode();
        if (root != null)
        {
            LyStrutsTreeNode webRoot = (LyStrutsTreeNode) root.getInternalView();
            webRoot.writeNode(pw, null, true, _tree.getSelectionMode(), _tree.getSelectionType());
        }
        pw.append("</div>\n");
        pw.endComponent(this);
    }
}
