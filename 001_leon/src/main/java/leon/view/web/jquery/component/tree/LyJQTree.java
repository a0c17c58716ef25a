/*
 * Renders a tree component from the tree/lyTreeTemplate.vm template, obtained through the view
 * manager. The template is written straight into the page by writeHtml, or wrapped in an
 * ajax/replaceWith.vm script by getReloadScript when the tree is reloaded. Node changes reach the
 * client through setTreeNode, which either queues a removal script or schedules the whole tree for
 * reload.
 */
package leon.view.web.jquery.component.tree;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTree;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.panel.LyJQPanel;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQTree extends LyJQPanel implements LyGraphicalTree,
		LySetVisibleInterface {

	protected LyTree _tree;
	/**
	 * Starts false; isRootVisible reports its inverse, so the root shows unless setHideRoot(true)
	 * is called.
	 */
	protected boolean _hideRoot;

	public LyJQTree(LyTree tree) {
		super(tree);
		this._tree = tree;
		_hideRoot = false;
	}

	public void setHideRoot(boolean hideRoot) {
		_hideRoot = hideRoot;
	}

	public boolean isRootVisible() {
		return !_hideRoot;
	}

	@Override
	public void setVisible(boolean status) {

	}

	@Override
	public void setActiveNode(String activeNode) {

	}

	@Override
	public void setTreeNode(LyTreeNode treeNode) {
		// A null node queues a script that removes the parent tree node, keyed by this tree's id;
		// any other node triggers a full reload of the tree instead of an incremental update.
		if (treeNode == null) {
			LyTemplatesUtilsBean templateManager = _viewManager
					.getVeloTemplatesBean();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("treeId", this.getId());
			String removeNodeScript = templateManager.mergeTemplate(
					"ajax/tree/removeParentTreeNode.vm", params);
			_viewManager.addToUpdateScript(removeNodeScript);
			params = null;
			removeNodeScript = null;
		} else // reload the whole tree
			_viewManager.addToReloadComponents(_tree);
	}

	@Override
	public String getReloadScript() {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyTree", this);
		String data = templateManager.mergeTemplate(
				"tree/lyTreeTemplate.vm", params);
		// Unlike writeHtml, the rendered markup passes through getFormattedJs before it becomes
		// the content of a replaceWith script aimed at this component's id.
		data = TemplateUtils.getFormattedJs(data);

		params = new HashMap<String, Object>();
		params.put("content", data);
		params.put("componentId", this.getId());
		return templateManager.mergeTemplate("ajax/replaceWith.vm", params);
	}

	public boolean isTree() {
		return true;
	}

	public LyTree getTree() {
		return _tree;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		LyTemplatesUtilsBean templateManager = _viewManager
				.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyTree", this);
		String result = templateManager.mergeTemplate(
				"tree/lyTreeTemplate.vm", params);
		pw.append(result);
	}
}
