/*
 * Renders one tree node as HTML for a Struts web view and keeps the browser's copy in step with
 * changes to the model node. writeNode writes the node's row inside a div named after the node:
 * connector cells, the expand icon, an optional checkbox, the folder icon, custom images, a
 * validity icon and the label. When the node is open, writeChildren then writes each visible child
 * through that child's own view, so the div holds the whole subtree. Most change notifications
 * call refreshDivContent, which renders the node again into a new page buffer and queues a script
 * that replaces the div's inner HTML. Lighter changes queue small scripts for colours, the icon or
 * the selection id list. writeNode stores the selection mode, selection type and last-child flag
 * that refreshDivContent reuses, and _parentString passes the connector cells down from parent to
 * child.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyImage;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTreeNode;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Web view of a single LyTreeNode; other nodes' views are reached by casting getInternalView() of
 * their model nodes to this type.
 */
public class LyStrutsTreeNode extends LyWebObject implements LyGraphicalTreeNode {

    public static final String __VERSION = "$Id: LyStrutsTreeNode.java 35067 2012-03-27 17:03:22Z jdoe $";

    // ==========================================================================
    // VARIABLES ATTRIBUTES specific to LyStrutsTreeNode
    // ==========================================================================

    /* viewed treenode */
    protected LyTreeNode _treeNode;

    /* String for upper levels (filter for the string begin) */
    protected String _parentString;

    /* String for the +,- symbol of the node */
    protected String _openNodeIcon;
    /**
     * writeNode sets both icon fields on every render, from the last-child flag and from whether
     * the node has visible children or is expandable.
     */
    protected String _closedNodeIcon;

    /* selection mode and selection type */
    protected LyTree.SelectionMode _selectionMode;
    /**
     * Set by writeNode from its caller and handed down to children by writeChildren;
     * refreshDivContent passes the stored values back in.
     */
    protected LyTree.SelectionType _selectionType;
    /**
     * True when this node was written as the last visible child of its parent; it picks the end
     * connector images and is reused by refreshDivContent.
     */
    protected boolean _isLast;

    /* removed treeNode */
    protected LyTreeNode _removedTreeNode;


    // ==========================================================================
    // CONSTRUCTEURS
    // ==========================================================================

    public LyStrutsTreeNode(LyTreeNode treeNode) {
        super(treeNode);
        _treeNode = treeNode;
        _parentString = null;
        _openNodeIcon = null;
        _closedNodeIcon = null;
        // A null removed node means no child is excluded when counting or writing children.
        _removedTreeNode = null;
    }

    // ==========================================================================
    // methodes graphiques specifiques a LyStrutsTreeNode et heritees
    // ==========================================================================

    public void addTreeNode(LyTreeNode newTreeNode, int position){
        // Re-renders this node's whole div, so the new child appears wherever the model now holds
        // it.
        refreshDivContent();
        // A selected new child must also be added to the tree's selection id list on the page.
        if (newTreeNode!=null && newTreeNode.isSelected())
            addSelectionScript(newTreeNode, true);
    }

    public void removeTreeNode(LyTreeNode removedTreeNode){
        // The removed child is still listed by the model during this call. Storing it makes
        // getVisibleTreeNodeCount, writeChildren and hasChildSelected skip it while redrawing. The
        // field is then cleared so later renders count children normally.
        _removedTreeNode = removedTreeNode;
        refreshDivContent();
        _removedTreeNode = null;
        // A selected node that goes away must also leave the page-side selection list.
        if (removedTreeNode!=null && removedTreeNode.isSelected())
            addSelectionScript(removedTreeNode, false);
    }

    /**
     * Queues a script that calls addSelectionId or removeSelectionId. The list key is "tree_"
     * followed by the tree's id code, and the node id is escaped for a single-quoted JavaScript
     * string. The view manager sends the script with the next refresh.
     */
    protected void addSelectionScript(LyTreeNode treeNode, boolean select) {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        StringBuffer scripts= new StringBuffer();

        LyTree parentTree = getParentTree();

        String treeNodeId = treeNode.getId();
        treeNodeId = LyString.getJavascriptString(treeNodeId);

        scripts.append("<script type='text/javascript'>");
        if (select)
            scripts.append("addSelectionId('tree_"+parentTree.getIdCode()+"', '"+treeNodeId+"');");
        else
            scripts.append("removeSelectionId('tree_"+parentTree.getIdCode()+"', '"+treeNodeId+"');");
        scripts.append("</script>\n");
        viewManager.addAdditionalRefreshScripts(scripts.toString());
    }

    /**
     * Builds a javascript: URL that calls ConsultTreeNode with the node id, the root controller,
     * the tree id and the URL of the "/event" action.
     */
    protected String getConsultNodeScript(LyWebPageWriter pw) {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String url = viewManager.getActionURL("/event");
        String id = _treeNode.getId();
        id = LyString.getJavascriptString(id);
        // A fragment written for refreshDivContent is embedded in a double-quoted script argument
        // without escaping backslashes, so they are doubled here to survive that extra level. The
        // other script builders and writeNode follow the same rule.
        if (pw.writeDivOnly()) {
            id = LyString.replace(id, "\\", "\\\\");
        }
        String additionalInfo="\"" + id + "\", "
                + "\"" + _treeNode.getRootController() + "\", "
                + "\"" + getParentTree().getId() + "\", "
                + "\"" + url + "\"";
        String script ="javascript:" + "ConsultTreeNode(" + additionalInfo + ");";
        return script;
    }

    /**
     * Builds the click script that calls InvokeTreeNodeSelection with the selection-list key
     * "tree_" plus the id code, the node id, the root controller, the "/selection" action URL, a
     * flag for single selection and the browser event.
     */
    protected String getSelectNodeScript(LyWebPageWriter pw) {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String url = viewManager.getActionURL("/selection");
        String id = _treeNode.getId();
        LyTree parentTree = getParentTree();
        id = LyString.getJavascriptString(id);
        if (pw.writeDivOnly()) {
            id = LyString.replace(id, "\\", "\\\\");
        }
        String additionalInfo="\"tree_"+parentTree.getIdCode() + "\","
                + "\"" + id + "\","
                + "\"" + _treeNode.getRootController() + "\","
                + "\"" + url + "\","
                + (parentTree.getSelectionMode() == LyTree.SelectionMode.SINGLE)+","
                + "event";

        String script = "javascript:" + "InvokeTreeNodeSelection(" + additionalInfo + ");";
        return script;
    }

    /**
     * Builds the script for the expand icon's onclick, which calls ExpandTreeNode with the node
     * id, the root controller and the "/event" action URL.
     */
    protected String getExpandNodeScript(LyWebPageWriter pw) {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String url = viewManager.getActionURL("/event");
        String id = _treeNode.getId();
        id = LyString.getJavascriptString(id);
        if (pw.writeDivOnly()) {
            id = LyString.replace(id, "\\", "\\\\");
        }
        String additionalInfo="\"" + id + "\", "
                + "\"" + _treeNode.getRootController() + "\", "
                + "\"" + url + "\"";
        String script ="javascript:" + "ExpandTreeNode(" + additionalInfo + ");";
        return script;
    }

    /**
     * Builds the right-click handler that calls InvokeTreeNodePopup with both action URLs. The
     * trailing "return false;" stops the browser's own context menu when the script is used in
     * onContextMenu.
     */
    protected String getPopupMenuNodeScript(LyWebPageWriter pw) {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String urlExpand = viewManager.getActionURL("/event");
        String urlSelection = viewManager.getActionURL("/selection");
        String id = _treeNode.getId();
        LyTree parentTree = getParentTree();
        id = LyString.getJavascriptString(id);
        if (pw.writeDivOnly()) {
            id = LyString.replace(id, "\\", "\\\\");
        }
        String additionalInfo="\"" + id + "\","
                + "\"tree_"+parentTree.getIdCode() + "\","
                + "\"" + getParentTree().getId() + "\","
                + "\"" + _treeNode.getRootController() + "\","
                + "\"" + urlExpand + "\","
                + "\"" + urlSelection + "\","
                + "event";

        String script = "javascript:" + "InvokeTreeNodePopup(" + additionalInfo + ");return false;";
        return script;
    }

    /**
     * Sets the selected status of the tree node.
     */
    public void setSelected(boolean selected) {

        // A full redraw is needed when validity icons are shown, or in
        // checkbox mode, where the checkbox image must change. Otherwise only colours change,
        // through the "_td" and "_font" elements that writeNode creates. A node that is not yet
        // under a tree has nothing drawn, so nothing is sent.
        LyTree node = getParentTree();
        if (node==null) {
            return;
        }
        if (getEnvironment().testResource("LY_TREE_VALIDITY") || node==null
                || node.getSelectionMode()==LyTree.SelectionMode.CHECKBOX) {
            refreshDivContent();
        } else {
            LyWebViewManager viewManager = getWebViewManager();

            StringBuffer scripts= new StringBuffer();
            String background = null;
            String fontColor = null;
            if (selected) {
                // The selected colours come from fixed resource keys, the same ones writeNode
                // uses.
                background = getHexColor("LY_TREENODE_SELECTED_BG_COLOR");
                fontColor = getHexColor("LY_TREENODE_SELECTED_FONT_COLOR");
            } else {

                // For an unselected node the background is the tree's own. The font colour falls
                // back from the node's colour to the tree's colour and then to the default
                // resource.
                LyStrutsTree tree = (LyStrutsTree)node.getInternalView();
                background = tree.getBackgroundHexColor();

                // color
                if (!_treeNode.isDefaultFontColor()) {
                    fontColor = getHexColor(_treeNode.getFontColor());
                }

                if (fontColor==null && node!=null && !node.isDefaultFontColor()) {
                    fontColor = getHexColor(node.getFontColor());
                }

                if (fontColor==null)
                    fontColor = getHexColor("LY_TREENODE_FONT_COLOR");

            }
            scripts.append("<script type='text/javascript'>\n");
            scripts.append("//<![CDATA[\n");
            // The "_td" and "_font" element ids come from getTreeNodeId and match the label cell
            // and font tag that writeNode writes.
            scripts.append("SetTreeNodeColor('"+getTreeNodeId()+"_td','"+getTreeNodeId()+"_font','"+background+"','"+fontColor+"');\n");
            scripts.append("//]]>\n");
            scripts.append("</script>");
            viewManager.addAdditionalRefreshScripts(scripts.toString());
        }
        // The selection id list is updated in both branches, including after a full redraw.
        addSelectionScript(_treeNode, selected);
    }

    /**
     * Sets the open status of the tree node.
     */
    public void setOpen(boolean open) {
        // A full redraw is needed because opening adds or drops the children's markup and changes
        // both the expand icon and the folder icon.
        refreshDivContent();
    }

    public void writeHtml(LyWebPageWriter pw) {
        // The writing is done with writeNode
    }

    /**
     * Returns the connector cells that prepareBeginning built for this node, which its children
     * put before their own rows.
     */
    public String getBeginning() {
        return _parentString;
    }

    /**
     * Builds _parentString by appending one cell to the parent's beginning. The cell holds a
     * vertical line when more siblings follow, or an empty image when this node is the last one.
     * For example, a non-last node whose parent was last gets the parent's empty cell followed by
     * a vertical-line cell. With a null parent the field keeps its previous value.
     */
    public void prepareBeginning(LyStrutsTreeNode parent, boolean isLast) {
        if (parent==null) {
            return;
        }

        LyTree tree = getParentTree();
        LyStrutsTree internalView = (LyStrutsTree)tree.getInternalView();
        boolean isRootVisible = internalView.isRootVisible();

        // When the root is hidden, a leaf that hangs directly from the root node keeps its
        // previous beginning and gains no connector column. refreshDivContent writes the same case
        // without a parent.
        if (!isRootVisible && !_treeNode.isExpandable()
                && getVisibleTreeNodeCount(_treeNode)<=0
                && _treeNode.getParent()!=null
                && _treeNode.getParent().getParent() instanceof LyTree) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String imageUrl = null;
        if (isLast) {
            imageUrl = getImageUrl("LY_EMPTY_NODE");
        } else {
            imageUrl = getImageUrl("LY_VERTICAL_LINE");
        }

        String parentString = parent.getBeginning();
        if (parentString!=null) {
            buffer.append(parentString);
        }
        buffer.append("<td><img src=\"" + imageUrl + "\" /></td>");
        _parentString = buffer.toString();
    }

    /**
     * Counts the children that are not hidden and are not the node being removed. A null node
     * counts as 0.
     */
    protected int getVisibleTreeNodeCount(LyTreeNode treenPar) {
        if (treenPar==null) {
            return 0;
        }

        int count = 0;
        int total = treenPar.getTreeNodeCount();
        for (int i=0;i<total;++i) {
            LyTreeNode treen = treenPar.getTreeNode(i);
            if (!treen.isHidden() && treen!=_removedTreeNode)
                ++count;
        }
        return count;
    }

    /**
     * Walks up the component parents to the first LyTree. If the walk ends with no tree, node is
     * null here, so null is returned.
     */
    public LyTree getParentTree() {
        LyComponent node = _treeNode.getParent();
        while (node!=null) {
            if (node instanceof LyTree) {
                return ((LyTree)node);
            }
            node = node.getParent();
        }

        return (LyTree)node;
    }

    @Override
    public String getLastFrameName() {
        // Returns the inherited frame name; refreshDivContent reads the root node's value through
        // this when this node has none.
        return _lastFrameName;
    }

    /**
     * Writes this node's div: one table row for the node, then its subtree. It also records mode,
     * type and last-flag for later refreshes. parent is null for the root row and in the
     * hidden-root leaf case, and then no expand cell is written.
     */
    public void writeNode(LyWebPageWriter pw, LyStrutsTreeNode parent,
            boolean isLast, LyTree.SelectionMode selectionMode,
            LyTree.SelectionType selectionType) {

        // Paired with endComponent at the end of this method; every row and child written in
        // between belongs to this component.
        pw.startComponent(this);
        updateRefreshInfo(pw);

        _selectionMode = selectionMode;
        _selectionType = selectionType;
        _isLast  = isLast;
        LyTree parentTree = getParentTree();
        // nrTreeNodes counts only visible, non-removed children and drives the icons and
        // last-child detection. len counts all children and drives the LEAVES_ONLY rule.
        int nrTreeNodes = getVisibleTreeNodeCount(_treeNode);
        int len = _treeNode.getTreeNodeCount();
        String label = _treeNode.getLabel();
        String translatedLabel = translate(label);
        String toImage = _treeNode.getImage();
        boolean isOpen = _treeNode.isOpen();
        boolean isSelected = _treeNode.isSelected();
        String beginning = null;
        String openNode = null;
        String selectLink = getSelectNodeScript(pw);
        String bgColor = getHexColor("LY_TREENODE_SELECTED_BG_COLOR");
        String fontColor = null;

        String tooltip = translate(_treeNode.getTooltip());
        // An empty or missing tooltip falls back to the translated label before it passes through
        // getHtmlString.
        if (tooltip==null || tooltip.equals("")) tooltip=translatedLabel;
        tooltip = getHtmlString(tooltip);
        String treeNodeFont = null;

        String treeNodeId = getTreeNodeId();
        // A non-default font gets a CSS class named after the node id; the label link below uses
        // that class instead of treeNodeLabel.
        if (!_treeNode.isDefaultFont()) {
            treeNodeFont = getFontString(_treeNode.getFont());
            pw.addCssScript("." + treeNodeId +  " { text-decoration:NONE;" + treeNodeFont + ";color:black}", false);
        }

        // color
        if (!_treeNode.isDefaultFontColor()) {
            fontColor = getHexColor(_treeNode.getFontColor());
        }

        // The node's own colour wins over the tree's; when both are absent fontColor stays null
        // and no color attribute is written.
        if (fontColor==null && parentTree!=null && parentTree.getFontColor()!=null) {
            fontColor = getHexColor(parentTree.getFontColor());
        }

        String fontColorSelect = getHexColor("LY_TREENODE_SELECTED_FONT_COLOR");

        label = getHtmlString(translatedLabel);

        String imageUrl = null;
        // The parent's beginning is read before prepareBeginning rebuilds this node's own string.
        // The row therefore shows the parent's connectors, and the new string serves only the
        // children.
        if (parent!=null) {
            beginning = parent.getBeginning();
        }

        prepareBeginning(parent, isLast);
        // Picks the connector icon from two questions: is the node last, and does it have visible
        // children or is it expandable. For example, a closed, non-last node with two visible
        // children gets LY_NODE_CLOSED, while a last leaf gets LY_LAST_NODE for both states.
        if (isLast) {
            if (nrTreeNodes>0 || _treeNode.isExpandable()) {
                _openNodeIcon = getImageUrl("LY_LAST_NODE_OPEN");
                _closedNodeIcon = getImageUrl("LY_LAST_NODE_CLOSED");
                if (isOpen) {
                    imageUrl = _openNodeIcon;
                } else {
                    imageUrl = _closedNodeIcon;
                }
            } else {
                _openNodeIcon = getImageUrl("LY_LAST_NODE");
                _closedNodeIcon = getImageUrl("LY_LAST_NODE");
                imageUrl = _openNodeIcon;
            }
        } else {
            if (nrTreeNodes<=0 && !_treeNode.isExpandable()) {
                _openNodeIcon = getImageUrl("LY_NODE");
                _closedNodeIcon = getImageUrl("LY_NODE");
                imageUrl = _openNodeIcon;
            } else {
                _openNodeIcon = getImageUrl("LY_NODE_OPEN");
                _closedNodeIcon = getImageUrl("LY_NODE_CLOSED");
                if (isOpen) {
                    imageUrl = _openNodeIcon;
                } else {
                    imageUrl = _closedNodeIcon;
                }
            }
        }

        String dirImage = null;
        // The node's own image resource wins; otherwise an open or closed folder icon follows the
        // open state.
        if (toImage!=null) {
            dirImage = getImageUrl(toImage);
        } else {
            if (isOpen) {
                dirImage = getImageUrl("LY_DIR_OPEN");
            } else {
                dirImage = getImageUrl("LY_DIR_CLOSED");
            }
        }

        // identifiant
        String id = _treeNode.getId();
        // This id feeds the row's id attribute. Only its backslashes are doubled, and only for
        // fragments.
        if (pw.writeDivOnly()) {
            id = LyString.replace(id, "\\", "\\\\");
        }

        // to expand the node
        if (nrTreeNodes>0 || _treeNode.isExpandable()) {
            openNode = getExpandNodeScript(pw);
        }

        // The div id is the target that refreshDivContent replaces, and the children are written
        // inside it, so a replacement redraws the whole subtree.
        pw.append("<div id=\""+treeNodeId+"_div\">");
        pw.append("<table border='0' cellspacing='0' cellpadding='0'>\n");
        pw.append("<tr id=\""+id+"\"");
        // A row cannot be selected in NONE mode. Under LEAVES_ONLY a node with any children,
        // hidden ones included since len counts all, cannot be selected either.
        boolean selectable = true;
        if (selectionMode==LyTree.SelectionMode.NONE) {
            selectable = false;
        }
        else if (selectionType==LyTree.SelectionType.LEAVES_ONLY && len>0) {
            selectable = false;
        }
        // Right clic
        if (selectable) {
            String expandScript = getPopupMenuNodeScript(pw);
            pw.append(" onContextMenu='");
            pw.append(expandScript);
            pw.append("'");
        }
        pw.append(">");

        if (beginning!=null) {
            pw.append(beginning);
        }

        // The root row has no connector or expand cell.
        if (parent!=null) {
            pw.append("<td >");
            if (openNode!=null) {
                if (isOpen) {
                    LyString.getJavascriptString(translate("LY_CLOSE_NODE")+" "+translatedLabel);
                } else {
                    LyString.getJavascriptString(translate("LY_OPEN_NODE")+" "+translatedLabel);
                }

                pw.append("<a style='cursor:hand;cursor:pointer;' onclick='");
                pw.append(openNode.toString());
                pw.append("' onmouseover='return true'>");
            }
            pw.append("<img src=\"" + imageUrl + "\" border='no'/>");
            if (openNode!=null) {
                pw.append("</a>");
            }
            pw.append("</td>");
        }

        // In checkbox mode the checkbox image reflects the selected state, and clicking it runs
        // the same selection script as the label.
        if (selectionMode==LyTree.SelectionMode.CHECKBOX && selectable) {
            String checkbox = null;
            if (isSelected) {
                checkbox = getImageUrl("LY_TREENODE_CHECKED_CHECKBOX");
            } else {
                checkbox = getImageUrl("LY_TREENODE_EMPTY_CHECKBOX");
            }
            pw.append("<td>");
            String selCheck = LyString.getJavascriptString(translate("LY_SELECT_NODE")+" "+translatedLabel);
            pw.append("<a style='cursor:hand;cursor:pointer;' onclick='");
            pw.append(selectLink.toString());
            pw.append("' class='treeNodeLabel' onmouseover='window.status=\"");
            pw.append(selCheck);
            pw.append("\";return true'>");
            pw.append("<img src=\"" + checkbox + "\" border='no'/>");
            pw.append("</a>");
            pw.append("</td>");
            pw.append("<td>&nbsp;</td>");
        }

        // no label -> we create a special table to surround the icons
        if (label==null || label.length()==0) {
            pw.append("<td><table border='0' cellpadding='2' cellspacing='0'><tr>");
        }

        // no root
        if ((parent!=null) || !(getEnvironment().testResource("LY_TREE_VALIDITY"))) {
            // The selected background goes on the icon cell only when there is no label cell to
            // highlight and the tree is not in checkbox mode.
            if (isSelected && selectionMode!=LyTree.SelectionMode.CHECKBOX && (label==null || label.length()==0)) {
                pw.append("<td bgcolor='"+bgColor+"'>");
            } else {
                pw.append("<td>");
            }
            pw.append("<a ");

            String activeNode = parentTree.getActiveNode();
            String dirImageTooltip = LyString.getJavascriptString(translate("LY_SELECT_NODE")+" "+translatedLabel);

            // The active node's link gets the name LyStrutsTree.ACTIVE_NODE.
            if (activeNode!=null && activeNode.equals(_treeNode.getId())) {
                pw.append("name='" + LyStrutsTree.ACTIVE_NODE + "' ");
            }

            pw.append("style='cursor:hand;cursor:pointer;' onclick='");
            pw.append(selectLink.toString());
            pw.append("' onmouseover='SetSelectionStartMode(false);window.status=\"");
            pw.append(dirImageTooltip);
            pw.append("\";return true' onmouseout='SetSelectionStartMode(true);'>");

            String defaultImageHeight = getEnvironment().getResource("LY_DEFAULT_IMAGE_HEIGHT");
            // A positive LY_DEFAULT_IMAGE_HEIGHT sizes the icon square. For example, "16" gives
            // width='16' height='16'; zero or less keeps the image's own size.
            int imageHeight = LyTools.intFromString(defaultImageHeight);
            // The "_icon" id is the element that setImage later changes through SetImageSrc.
            pw.append("<img id=\""+treeNodeId+"_icon\" src=\"" + dirImage + "\"");
            if (imageHeight>0) {
                pw.append(" width='"+imageHeight+"'");
                pw.append(" height='"+imageHeight+"'");
            }
            pw.append(" border='no' title='");
            pw.append(tooltip);
            pw.append("'/>");
            pw.append("</a></td>");
        }

        // custom icons
        int count = _treeNode.getImageCount();
        LyImage image = null;
        for (int i=0; i<count; i++) {
            image = _treeNode.getImage(i);
            if (isSelected && selectionMode!=LyTree.SelectionMode.CHECKBOX && (label==null || label.length()==0)) {
                pw.append("<td bgcolor='"+bgColor+"'>");
            } else {
                pw.append("<td>");
            }
            pw.append("<img src=\"" + getImageUrl(image.getValue()) + "\" border='no'/>");
            pw.append("</td>");
        }

        // The validity icon's resource name is built from the enum name, such as
        // LY_TREE_VALIDITY_PARTIALLY.
        if (getEnvironment().testResource("LY_TREE_VALIDITY")) {
            pw.append("<td>");
            pw.append("<img src=\"" + getImageUrl(
                    "LY_TREE_VALIDITY_"+_treeNode.getValidity().toString()) + "\"" +
                            " border='no'/>");
            pw.append("</td>");
        }
        pw.append("<td>&nbsp;</td>");

        // intitule
        if (isSelected && selectionMode!=LyTree.SelectionMode.CHECKBOX && (label!=null && label.length()!=0)) {
            pw.append("<td id=\""+treeNodeId+"_td\" bgcolor='"+bgColor+"' nowrap='true'>");
        } else if (_treeNode.getColor() != null && !_treeNode.isDefaultColor()) {
            String nodeBgColor = getHexColor(_treeNode.getColor());
            pw.append("<td id=\""+treeNodeId+"_td\" bgcolor='"+nodeBgColor+"' nowrap='true'>");
        } else {
            pw.append("<td id=\""+treeNodeId+"_td\" nowrap='true'>");
        }

        // A selectable label is wrapped in a link and a font tag with the "_font" id that
        // setSelected recolours. A non-selectable label gets a plain font tag with class label.
        if (selectable) {
            String selNode = LyString.getJavascriptString(translate("LY_SELECT_NODE")+" "+translatedLabel);
            pw.append("<a style='cursor:hand;cursor:pointer;' onclick='");
            pw.append(selectLink.toString());
            if (treeNodeFont!=null) {
                pw.append("' class=\""+treeNodeId+"\" onmouseover='window.status=\"");
            } else {
                pw.append("' class='treeNodeLabel' onmouseover='window.status=\"");
            }
            pw.append(selNode);
            pw.append("\";SetSelectionStartMode(false);return true' onmouseout='SetSelectionStartMode(true);'>");
            pw.append("<font id=\""+treeNodeId+"_font\"");
            // The selected font colour overrides the node's or tree's colour, except in checkbox
            // mode.
            if (isSelected && selectionMode!=LyTree.SelectionMode.CHECKBOX) {
                pw.append(" color='" + fontColorSelect + "'");
            } else if (fontColor!=null) {
                pw.append(" color='" + fontColor + "'");
            }
            pw.append(">");

        } else {
            pw.append("<font class='label'");
            if (fontColor!=null) {
                pw.append(" color='" + fontColor + "'");
            }
            pw.append(">");
        }

        // Backslashes in the label are doubled only for fragments, for the same reason as the ids.
        if (pw.writeDivOnly()) {
            pw.append("&nbsp;" + LyString.replace(label, "\\", "\\\\") + "&nbsp;");
        } else {
            pw.append("&nbsp;" + label + "&nbsp;");
        }
        pw.append("</font>");
        if (selectable) {
            pw.append("</a>");
        }

        if (label==null || label.length()==0) {
            pw.append("</tr></table></td>");
        }
        pw.append("</td>");
        pw.append("</tr>");
        pw.append("</table>\n");

        writeChildren(pw);
        pw.append("</div>\n");

        // A selected node registers its selection id in the page
        if (_treeNode.isSelected()) {
            StringBuffer scripts= new StringBuffer();
            id = _treeNode.getId();

            String treeNodeId1 = LyString.getJavascriptString(id);
            LyTree parentTree2 = getParentTree();

            scripts.append("<script type='text/javascript'>\n");
            scripts.append("//<![CDATA[\n");
            scripts.append("addSelectionId('tree_"+parentTree2.getIdCode()+"', '"+treeNodeId1+"');");
            scripts.append("\n//]]>\n");
            scripts.append("</script>\n");
            // A fragment's selection script goes through the view manager's refresh scripts; a
            // full page gets it as a begin script.
            if (pw.writeDivOnly()) {
                getWebViewManager().addAdditionalRefreshScripts(scripts.toString());
            } else {
                pw.addBeginScript(scripts.toString(), false);
            }
        }
        pw.endComponent(this);
    }

    /**
     * Writes the visible children when the node is open. When the node is closed and a descendant
     * is selected, it writes this node's selection script instead.
     */
    protected void writeChildren(LyWebPageWriter pw) {
        int nrTreeNodes = getVisibleTreeNodeCount(_treeNode);
        int len = _treeNode.getTreeNodeCount();
        boolean isOpen = _treeNode.isOpen();
        String selectLink = getSelectNodeScript(pw);

        if (isOpen) {
            // open : we show all sub treeNodes
            int count = 0;
            for (int i=0; i<len; ++i) {
                LyTreeNode currentNode = _treeNode.getTreeNode(i);
                if (!currentNode.isHidden() && currentNode!=_removedTreeNode) {
                    LyStrutsTreeNode webTreeNode = (LyStrutsTreeNode)currentNode.getInternalView();
                    // The last-child flag counts only visible children. With three visible
                    // children and a hidden one among them, the third visible child gets true.
                    // Passing this as parent lets the child read getBeginning.
                    webTreeNode.writeNode(pw, this, count==nrTreeNodes-1, _selectionMode, _selectionType);
                    ++count;
                }
            }
        } else {
            // if the node (not open) contains a selected sub treeNode, then
            // we make it so when it is open the selection stays
            if (hasChildSelected()) {
                StringBuffer scripts = new StringBuffer();
                scripts.append("<script type='text/javascript'>\n");
                scripts.append("//<![CDATA[\n");
                // The node's own selection script is embedded, so it runs when the markup is
                // processed.
                scripts.append(selectLink.toString());
                scripts.append("\n//]]>\n");
                scripts.append("</script>");
                if (!pw.writeDivOnly())
                    pw.append(scripts.toString());
                else {
                    LyWebViewManager viewManager = getWebViewManager();
                    // In fragment mode this script goes to the view manager rather than into the
                    // div string, so the quoted id with doubled backslashes is swapped back for
                    // the once-escaped id.
                    String jsId = LyString.getJavascriptString(_treeNode.getId());
                    String queued = LyString.replace(scripts.toString(),
                            "\"" + LyString.replace(jsId, "\\", "\\\\") + "\"", "\"" + jsId + "\"");
                    viewManager.addAdditionalRefreshScripts(queued);
                }
            }
        }
    }

    /**
     * Makes an id usable in element ids by turning quotes, '@' and backslashes into '_'; "a'b@c"
     * becomes "a_b_c". A null id gives null.
     */
    protected String getTreeNodeId() {
        String treeNodeId = _treeNode.getId();
        if (treeNodeId==null) {
            return null;
        }

        treeNodeId = treeNodeId.replace('\'','_');
        treeNodeId = treeNodeId.replace('@','_');
        treeNodeId = treeNodeId.replace('\\','_');

        return treeNodeId;
    }

    /**
     * Depth-first search that stops at the first visible selected descendant. Hidden and removed
     * children are skipped together with their subtrees, and a node with no children returns
     * false.
     */
    public boolean hasChildSelected() {
        int len = _treeNode.getTreeNodeCount();
        if (len==0) {
            return false;
        }

        boolean selectedFound = false;
        for (int i=0; i<len && !selectedFound; ++i) {
            LyTreeNode currentNode = _treeNode.getTreeNode(i);
            if (currentNode.isSelected() && !currentNode.isHidden() && currentNode!=_removedTreeNode) {
                selectedFound = true;
            }
            else if (!currentNode.isHidden() && currentNode!=_removedTreeNode) {
                LyStrutsTreeNode webTreeNode = (LyStrutsTreeNode)currentNode.getInternalView();
                selectedFound = webTreeNode.hasChildSelected();
            }
        }

        return selectedFound;

    }

    /**
     * Pushes a VALID or INVALID state down to the direct children; a PARTIALLY state leaves them
     * unchanged.
     */
    public void updateValidityFromView() {
        int len = _treeNode.getTreeNodeCount();

        LyTreeNode.Validity thisValidity = _treeNode.getValidity();
        for (int i=0; i<len; ++i) {

            LyTreeNode currentNode = _treeNode.getTreeNode(i);

            // a fully valid or invalid node passes its validity to its children
            if (thisValidity.equals(LyTreeNode.Validity.VALID) ||
                    thisValidity.equals(LyTreeNode.Validity.INVALID)) {
                currentNode.setValidity(thisValidity);
            }
        }
    }

    /**
     * Computes validity bottom-up from the leaves. A node with no validity starts as VALID. A
     * parent becomes PARTIALLY if its children include both VALID and INVALID, or any PARTIALLY.
     * It becomes VALID if all children are VALID, and INVALID if all are INVALID. For example,
     * children VALID and INVALID give PARTIALLY. Setters are called only when the value changes.
     */
    public void computeTreeNodeValidity(LyComponent comp) {
        LyTreeNode thisValidity = (LyTreeNode)comp;

        if (thisValidity == null)
            return;

        int len = thisValidity.getTreeNodeCount();
        if (thisValidity.getValidity()==null) {
            thisValidity.setValidity(LyTreeNode.Validity.VALID);
        }
        if (len == 0)
            return;

        boolean foundValid = false;
        boolean foundUnvalid = false;
        for (int i=0;i<len;++i) {
            LyTreeNode currentNode = thisValidity.getTreeNode(i);

            computeTreeNodeValidity(currentNode);
            // Once both flags are set, later children are still computed but no longer inspected.
            if (!foundValid || !foundUnvalid) {
                if (!foundValid && (currentNode.getValidity()==LyTreeNode.Validity.VALID)) {
                    foundValid = true;
                }
                else if (!foundUnvalid && (currentNode.getValidity()==LyTreeNode.Validity.INVALID)) {
                    foundUnvalid = true;
                }
                else if (currentNode.getValidity()==LyTreeNode.Validity.PARTIALLY) {
                    foundValid = true;
                    foundUnvalid = true;
                }
            }
        }

        if (foundValid && foundUnvalid) {
            if (thisValidity.getValidity()!=LyTreeNode.Validity.PARTIALLY)
                thisValidity.setValidity(LyTreeNode.Validity.PARTIALLY);
        } else if (foundValid){
            if (thisValidity.getValidity()!=LyTreeNode.Validity.VALID)
                thisValidity.setValidity(LyTreeNode.Validity.VALID);
        } else if (foundUnvalid) {
            if (thisValidity.getValidity()!=LyTreeNode.Validity.INVALID)
                thisValidity.setValidity(LyTreeNode.Validity.INVALID);
        }
    }


    /**
     * Sets the label of the tree node.
     */
    public void setLabel(String label) {
        // The label appears in the row, tooltip and link texts, so the whole div is redrawn.
        refreshDivContent();
    }

    /**
     * Sets the hidden property of the tree node.
     */
    public void setHidden(boolean hidden) {
        refresh();
    }

    /**
     * Sets the name of the image resource to use to represent the tree node.
     */
    public void setImage(String imageURL) {
        // Changes only the folder icon through a queued SetImageSrc call on the "_icon" element,
        // without re-rendering.
        String treeNodeId = getTreeNodeId();
        LyWebViewManager viewManager = getWebViewManager();
        StringBuffer scripts = new StringBuffer();
        String imageUrl = getImageUrl(imageURL);
        scripts.append("<script type='text/javascript'>SetImageSrc('"+treeNodeId+"_icon','"+imageUrl+"');</script>");
        viewManager.addAdditionalRefreshScripts(scripts.toString());
    }

    /**
     * Renders this node again into a fresh page buffer and queues a replaceDivInnerHtml call for
     * its "_div" element in the recorded frame. It then queues the resize check that fits the
     * window.
     */
    protected void refreshDivContent() {
        LyWebViewManager viewManager = getWebViewManager();
        StringBuffer scripts= new StringBuffer();
        String treeNodeId = getTreeNodeId();

        LyTree parentTree = getParentTree();
        LyTreeNode rootTreeNode = parentTree.getTreeNode();
        LyStrutsTree internalView = (LyStrutsTree)parentTree.getInternalView();
        boolean isRootVisible = internalView.isRootVisible();

        // A node with no frame name takes the root node's, so the replacement targets the frame
        // where the tree was written.
        if (_lastFrameName==null) {
            // fall back on the frame name of the root node
            LyStrutsTreeNode rootWebTreeNode = (LyStrutsTreeNode)rootTreeNode.getInternalView();
            _lastFrameName = rootWebTreeNode.getLastFrameName();
        }

        LyWebPageWriter pw = null;
        // This writer's buffer is chosen by frame name below and freed once the script is built.
        pw  = new LyStrutsPage(_treeNode, true);

        LyComponent parent = _treeNode.getParent();
        LyStrutsTreeNode parentTN = null;
        pw.setActiveBuffer(_lastFrameName);
        if (parent instanceof LyTreeNode) {
            LyTreeNode parentTreeNode = (LyTreeNode)parent;
            parentTN = (LyStrutsTreeNode)parentTreeNode.getInternalView();
        }

        // Matches the skip rule in prepareBeginning: with a hidden root, a leaf directly under the
        // root node is written without a parent and so without an expand cell.
        if (!isRootVisible && !_treeNode.isExpandable()
                && getVisibleTreeNodeCount(_treeNode)<=0
                && parent==rootTreeNode) {
            parentTN = null;
        }

        // Reuses the mode, type and last-flag stored by the previous writeNode call.
        writeNode(pw,parentTN, _isLast, _selectionMode, _selectionType);

        StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
        String divContent = innerHtml.toString();
        // The markup becomes one double-quoted script argument, so newlines are turned into \n and
        // double quotes into &quot;. Backslashes are not escaped here, which is why writeNode
        // doubles them in ids and labels when writeDivOnly() is set.
        divContent = LyString.replace(divContent,"\n","\\n");
        divContent = LyString.replace(divContent,"\"","&quot;");
        scripts.append("<script type='text/javascript'>\n");
        scripts.append("//<![CDATA[\n");
        scripts.append("replaceDivInnerHtml(\"" + _lastFrameName + "\",\"" + treeNodeId+"_div\",\"" + divContent + "\""+");");
        // The popup view and the main view each use their own resize check after the content
        // changes.
        if (LyWebConstants.POPUP_VIEW.equals(_lastWindowName)) {
            scripts.append("checkSizePopupView(null, false);");
        }
        else {
            scripts.append("checkSizeMainView();");
        }
        scripts.append("//]]>\n");
        scripts.append("</script>");
        viewManager.addAdditionalRefreshScripts(scripts.toString());
        pw.free();
    }

    /**
     * Sets the color of the tree node.
     */
    public void setColor(String colorStr) {
    }

    /**
     * Sets the font of the tree node.
     */
    public void setFont(String fontStr) {
        // cannot be changed otherwise
    }

    /**
     * Sets the font color of the tree node.
     */
    public void setForegroundColor(String colorFontStr) {
    }


    public void addImage(LyImage image, int pos) {
    }

    public void removeImage(LyImage image) {
    }

    // ==========================================================================
    // methodes graphiques propres a LyStrutsTreeNode
    // ==========================================================================

    public void setValidity(LyTreeNode.Validity validity) {
        // Redraws this node, then passes a full VALID or INVALID state on to the direct children.
        refresh();
        updateValidityFromView();
    }

    public void setExpandable(boolean expandable) {
        // The expand icon and its link depend on isExpandable, so the div is redrawn.
        refreshDivContent();
    }

    public void setTooltip(String tooltip) {
        refresh();
    }
}
