/*
 * Client-side counterpart of one tree node. Most mutators do not render markup: they merge an
 * ajax/tree .vm template with the node's ids and queue the resulting script on the view manager.
 * Several of them climb the component parents to the enclosing LyTree and cast its internal view
 * to LyJQTree to get the client tree id. Such calls therefore need the node attached under a tree
 * whose internal view is a LyJQTree. getFmkId, getJSLabel and getTreeNodes supply escaped or
 * listed values. writeHtml writes nothing and getReloadScript returns null.
 */
package leon.view.web.jquery.component.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyImage;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTreeNode;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQTreeNode extends LyJQInternalView implements
		LyGraphicalTreeNode {

	protected LyTreeNode _lyTreeNode;

	/**
	 * Map key for the insertion index that addTreeNode passes to its template.
	 */
	protected static String POSITION_PARAM = "position";

	public LyJQTreeNode(LyTreeNode lyTreeNode) {
		super(lyTreeNode);
		_lyTreeNode = lyTreeNode;
	}

	public String getFmkId() {
		// Each backslash in the node id is doubled; for example, the id a\b becomes a\\b.
		return LyString.replace(_lyTreeNode.getId(), "\\", "\\\\");
	}

	public String getJSLabel() {
		String label = _lyTreeNode.getLabel();
		// A null label yields an empty string and is not translated.
		if (label == null) return "";
		label = translate(label);
		label = LyString.getJavascriptString(label);
		// After translation and getJavascriptString, each double quote becomes \" as well; for
		// example, say "hi" turns into say \"hi\".
		return LyString.replace(label, "\"", "\\\"");
	}
	
	public LyTree getParentTree() {
		LyComponent parent = _lyTreeNode.getParent();
		// Walks up through any non-tree containers; returns null when no ancestor is a LyTree.
		while (parent != null && !(parent instanceof LyTree))
			parent = parent.getParent();
		return (LyTree) parent;
	}

	public List<LyTreeNode> getTreeNodes() {
		// Builds a new list of the children in index order, so changing the returned list does not
		// change the node.
		List<LyTreeNode> treeNodes = new ArrayList<LyTreeNode>();
		for (int treeNodeIndex = 0; treeNodeIndex < _lyTreeNode
				.getTreeNodeCount(); treeNodeIndex++) {
			LyTreeNode treeNode = _lyTreeNode.getTreeNode(treeNodeIndex);
			treeNodes.add(treeNode);
		}
		return treeNodes;
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

	public void setLabel(String label) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		// The label in the script comes from getJSLabel, i.e. the node's current label, translated
		// and escaped; the label argument is not read.
		params.put("label", getJSLabel());
		params.put("treeNodeId", this.getId());
		params.put("treeId", ((LyJQTree) this.getParentTree().getInternalView()).getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setTreeNodeLabel.vm", params));
		params = null;
	}

	public void setTooltip(String tooltip) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		// The tooltip is passed as given, without the translation and escaping applied to labels.
		params.put("tooltip", tooltip);
		params.put("treeNodeId", this.getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setTreeNodeTooltip.vm", params));
		params = null;
	}

	public void setSelected(boolean selected) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("selected", selected);
		params.put("treeNodeId", this.getId());
		params.put("lyTreeNode", _lyTreeNode);
		String parentTreeId = ((LyJQTree) this.getParentTree().getInternalView()).getId(); 
		params.put("parentTreeId", parentTreeId);
		params.put("pTreeSelectionMode", this.getParentTree().getSelectionMode());
		// Each checkbox image URL is added only when its name is non-null and non-empty; otherwise
		// that key is simply absent from the parameters.
		String selectedCheckboxImage = _lyTreeNode.getSelectedCheckboxImage();
		if (selectedCheckboxImage != null && !selectedCheckboxImage.equals("")) {
			params.put("selectedCheckboxImageUrl", this.getImageUrl(selectedCheckboxImage));
		}
		String emptyCheckboxImage = _lyTreeNode.getEmptyCheckboxImage();
		if (emptyCheckboxImage != null && !emptyCheckboxImage.equals("")) {
			params.put("emptyCheckboxImageUrl", this.getImageUrl(emptyCheckboxImage));
		}
		String openNodeScript = templateManager.mergeTemplate(
				"ajax/tree/setSelected.vm", params);
		_viewManager.addToUpdateScript(openNodeScript);
		params = null;
	}

	public void setOpen(boolean open) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		// Two ids go to the template: treeId is the client id of the LyJQTree view, and
		// treeDefaultId is the LyTree's own id.
		LyTree tree = this.getParentTree();
		LyJQTree web2Tree = (LyJQTree) this.getParentTree().getInternalView();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyTreeNode", _lyTreeNode);
		params.put("web2Tree", web2Tree);
		params.put("open", open);
		params.put("parentId", this.getId());
		params.put("parentNodeFmkId", this.getFmkId());
		// This is the node's current isOpen state, which may differ from the requested open
		// argument.
		params.put("isParentNodeOpen", _lyTreeNode.isOpen());
		params.put("parentTreeNodeController", _lyTreeNode.getRootController());
		params.put("treeId", web2Tree.getId());
		params.put("treeDefaultId", tree.getId());

		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setOpen.vm", params));
		params = null;

	}

	public void setHidden(boolean hidden) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hidden", hidden);
		params.put("treeNodeId", this.getId());
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setTreeNodeHidden.vm", params));
		params = null;
	}

	public void setExpandable(boolean expandable) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyTreeNode", _lyTreeNode);
		params.put("treeNodeId", this.getId());
		params.put("expandable", expandable);
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setTreeNodeExpandable.vm", params));
		params = null;
	}

	public void setValidity(LyTreeNode.Validity validity) {
	}

	public void setImage(String image) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		// The same default-height resource is used for both the height and the width of the image.
		String defaultImageHeight = _environment
				.getResource("LY_DEFAULT_IMAGE_HEIGHT");
		params.put("treeNodeId", this.getId());
		params.put("imageDefaultHeight", defaultImageHeight);
		params.put("imageDefaultWidth", defaultImageHeight);
		params.put("imageUrl", this.getImageUrl(image));
		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/setTreeNodeImage.vm", params));
		params = null;
	}

	public void setFont(String font) {

	}

	public void setColor(String color) {

	}

	public void addImage(LyImage images, int pos) {

	}

	public void removeImage(LyImage images) {

	}

	public void addTreeNode(LyTreeNode treeNode, int position) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		// The child must already have a LyJQTreeNode internal view; its id becomes newTreeNodeId,
		// and the position is passed on unchanged.
		LyJQTreeNode jQTreeNode = (LyJQTreeNode) treeNode.getInternalView();
		LyJQTree tree = (LyJQTree) this.getParentTree().getInternalView();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyTreeNode", treeNode);
		params.put(POSITION_PARAM, position);
		params.put("web2Tree", tree);
		params.put("parentId", this.getId());
		params.put("parentNodeFmkId", this.getFmkId());
		params.put("isParentNodeOpen", _lyTreeNode.isOpen());
		params.put("parentTreeNodeController", _lyTreeNode.getRootController());
		params.put("newTreeNodeId", jQTreeNode.getId());
		params.put("treeId", tree.getId());

		_viewManager.addToUpdateScript(templateManager.mergeTemplate(
				"ajax/tree/addTreeNode.vm", params));
		params = null;
	}

	public void removeTreeNode(LyTreeNode treeNode) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();

		// The node to remove is identified on the client by the child's view id, scoped by the
		// enclosing tree's id.
		LyJQTreeNode jQTreeNode = (LyJQTreeNode) treeNode.getInternalView();
		params
				.put("treeId", ((LyJQTree) this.getParentTree()
						.getInternalView()).getId());
		params.put("treeNodeId", jQTreeNode.getId());

		String removeNodeScript = templateManager.mergeTemplate(
				"ajax/tree/removeTreeNode.vm", params);

		_viewManager.addToUpdateScript(removeNodeScript);
		params = null;
	}

	@Override
	public String getReloadScript() {
		// A node has no reload script of its own.
		return null;
	}
}
