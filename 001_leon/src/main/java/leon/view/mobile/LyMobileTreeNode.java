/*
 * Serialises one tree node for the mobile view as either an XML element or a JSON fragment,
 * recursing into its children. Each writer first calls init, which copies the node's current
 * label, images, flags and child list into fields, then emits only the attributes worth sending.
 * Font and colour values are read from "MOBILE_TREE_NODE.*" settings once, in the constructor, and
 * are not refreshed by init. When the node has a template, an attribute is written only if the
 * node's value differs from the template's. Without a template, it is written only if it is set or
 * differs from the configured default.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyImage;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTreeNode;

public class LyMobileTreeNode extends LyMobileObject implements LyGraphicalTreeNode
{
	/**
	 * Model node whose state is copied into the fields below by init; it is also asked directly
	 * for its child count when deciding whether to open a child list.
	 */
	protected LyTreeNode _treeNode;

	protected String _id;
	protected LyTreeNode _template;
	protected boolean _selected;
	protected boolean _expandable;
	protected String _image;
	protected boolean _open;
	protected String _label;
	protected String _openDirImage;
	protected String _closedDirImage;
	/**
	 * Snapshot of the model's child nodes, cleared and refilled by each init call so repeated
	 * writes don't accumulate duplicates.
	 */
	protected ArrayList<LyTreeNode> _treeNodes;
	/**
	 * Prefix added to image URLs so the client receives paths under the application root.
	 */
	protected String _rootUrl;
	protected String _font;
	protected String _color;
	protected String _fontColor;
	protected String _selectedBackgroundColor;
	protected String _selectedFontColor;

	public LyMobileTreeNode(LyTreeNode treeNode)
	{
		super(treeNode);
		_treeNode = treeNode;
		// Assumes the view manager is a LyMobileViewManager; any other manager makes this cast
		// fail during construction.
		_rootUrl = ((LyMobileViewManager) getViewManager()).getRealRootURL();
		_treeNodes = new ArrayList<LyTreeNode>();
		_font = getFontValue(getStringValue("MOBILE_TREE_NODE.font"));
		_selectedBackgroundColor = getStringValue("MOBILE_TREE_NODE.selectedBackgroundColor");
		_selectedFontColor = getStringValue("MOBILE_TREE_NODE.selectedFontColor");
		_fontColor = getStringValue("MOBILE_TREE_NODE.fontColor");
		_color = getStringValue("MOBILE_TREE_NODE.color");
	}

	public void writeXml(PrintWriter pw)
	{
		// Refreshes the snapshot so the output reflects the model as it is now, not as it was when
		// this view was built.
		init();
		pw.print("<TREE_NODE");
		if (_id != null)
			pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
		if (_template != null)
			pw.print(" template='" + _template.getId() + "'");
		// With a template, attributes the template already supplies are left out, so only
		// overrides are sent.
		if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
			pw.print(" label='" + LyString.getXmlString(_label) + "'");
		// Without a template, the folder image is written only when it differs from the configured
		// default looked up under "TREE_NODE.openDirImage" with "$ALL.openDirImage" as the second
		// key.
		if ((_template == null && _openDirImage != getStringValue("TREE_NODE.openDirImage", "$ALL.openDirImage")) || (_template != null && _openDirImage != _template.getOpenDirImage()))
			pw.print(" openDirImage='" + _rootUrl + getImageUrl(_openDirImage) + "'");
		if ((_template == null && _closedDirImage != getStringValue("TREE_NODE.closedDirImage", "$ALL.closedDirImage")) || (_template != null && _closedDirImage != _template.getClosedDirImage()))
			pw.print(" closedDirImage='" + _rootUrl + getImageUrl(_closedDirImage) + "'");
		// Without a template, boolean flags are written only when true, so false is the implied
		// default.
		if ((_template == null && _selected) || (_template != null && _selected != _template.isSelected()))
			pw.print(" selected='" + _selected + "'");
		if ((_template == null && _expandable) || (_template != null && _expandable != _template.isExpandable()))
			pw.print(" expandable='" + _expandable + "'");
		if ((_template == null && _image != null) || (_template != null && _image != _template.getImage()))
			pw.print(" image='" + _rootUrl + getImageUrl(_image) + "'");
		if ((_template == null && _open) || (_template != null && _open != _template.isOpen()))
			pw.print(" open='" + _open + "'");
		if ((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
		if ((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='" + getColorValue(_color) + "'");
		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
		if ((_template == null && _selectedBackgroundColor != null) || (_template != null && _selectedBackgroundColor != _template.getSelectedBackgroundColor()))
			pw.print(" selectedBackgroundColor='" + getColorValue(_selectedBackgroundColor) + "'");
		if ((_template == null && _selectedFontColor != null) || (_template != null && _selectedFontColor != _template.getSelectedFontColor()))
			pw.print(" selectedFontColor='" + getColorValue(_selectedFontColor) + "'");
		// The choice between a self-closing and an open element depends on the model's child
		// count. The nested elements come from the list filled by init, so if that list is empty
		// the element is opened and closed with nothing inside.
		if (_treeNode.getChildCount() == 0)
		{
			pw.println("/>");
		}
		else
		{
			pw.print(" children='true'");
			pw.println(">");
			int n = (_treeNodes == null ? 0 : _treeNodes.size());
			for (int i = 0; i < n; i++)
			{
				// Each child is expected to be a component whose internal view is a
				// LyMobileTreeNode; its writeXml call writes the whole subtree depth-first.
				LyComponent treeNodes = (LyComponent) _treeNodes.get(i);
				((LyMobileTreeNode) treeNodes.getInternalView()).writeXml(pw);
			}
			pw.println("</TREE_NODE>");
		}
	}

	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		// The output is one array of single-key objects. The flag is passed to the separator
		// helper and replaced by its return value before every entry, so each entry after the
		// first can be delimited.
		boolean isFirstElement = true;
		init();
		pw.println("{\"TREE_NODE\": [");
		
		
		// Unlike the XML writer, string values here go through JSON escaping rather than XML
		// escaping.
		if (_id != null) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
		}
		if (_template != null) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"template\": \"" + LyString.getJsonString(_template.getId()) + "\"}");
		}
		if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
		}
		
		if ((_template == null && _openDirImage != getStringValue("TREE_NODE.openDirImage", "$ALL.openDirImage")) || (_template != null && _openDirImage != _template.getOpenDirImage()))
		{
			String imageUrl = getImageUrl(_openDirImage);
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			// The root prefix is added only when the URL lacks it. For example, with root "/app/",
			// "img/dir.png" becomes "/app/img/dir.png", while "/app/img/dir.png" is kept as is.
			// The XML writer always prepends the root.
			pw.print("{\"openDirImage\": \"" + (imageUrl.startsWith(_rootUrl) ? imageUrl : _rootUrl + imageUrl) + "\"}");
		}
		
		if ((_template == null && _closedDirImage != getStringValue("TREE_NODE.closedDirImage", "$ALL.closedDirImage")) || (_template != null && _closedDirImage != _template.getClosedDirImage()))
		{
			String imageUrl = getImageUrl(_closedDirImage);
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"closedDirImage\": \"" + (imageUrl.startsWith(_rootUrl) ? imageUrl : _rootUrl + imageUrl) + "\"}");
		}
		
		if ((_template == null && _selected) || (_template != null && _selected != _template.isSelected())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			// Booleans are written as quoted strings, so the client receives "true" rather than a
			// JSON boolean.
			pw.print("{\"selected\": \"" + _selected + "\"}");
		}
		
		if ((_template == null && _expandable) || (_template != null && _expandable != _template.isExpandable())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"expandable\": \"" + _expandable + "\"}");
		}
			
		if ((_template == null && _image != null) || (_template != null && _image != _template.getImage()))
		{
			String imageUrl = getImageUrl(_image);
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"image\": \"" + (imageUrl.startsWith(_rootUrl) ? imageUrl : _rootUrl + imageUrl) + "\"}");
		}
		
		if ((_template == null && _open) || (_template != null && _open != _template.isOpen())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"open\": \"" + _open + "\"}");
		}
		
		if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
		}
		
		if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
		}
		
		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
		}
		
		if ((_template == null && _selectedBackgroundColor != null) || (_template != null && _selectedBackgroundColor != _template.getSelectedBackgroundColor())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"selectedBackgroundColor\": \"" + getColorValue(_selectedBackgroundColor) + "\"}");
		}
		
		if ((_template == null && _selectedFontColor != null) || (_template != null && _selectedFontColor != _template.getSelectedFontColor())) {
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"selectedFontColor\": \"" + getColorValue(_selectedFontColor) + "\"}");
		}

		if (_treeNode.getChildCount() == 0)
		{
			pw.println("]}");
		}
		else
		{
			// The children marker and each child's own {"TREE_NODE": [...]} object are appended to
			// this node's array, so a subtree appears as nested objects inside the parent's list.
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"children\": \"true\"}");
			int n = (_treeNodes == null ? 0 : _treeNodes.size());
			for (int i = 0; i < n; i++)
			{
				// The separator goes before each recursive call, because a child's output begins
				// with its own opening brace and never writes a separator ahead of itself.
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				LyComponent treeNodes = (LyComponent) _treeNodes.get(i);
				((LyMobileTreeNode) treeNodes.getInternalView()).writeJson(pw, sessionId);
			}
			pw.println("]}");
		}
	}
	
	
	/**
	 * Copies the model's current values and rebuilds the child list. Both writers call it first,
	 * so these fields are only meaningful right after a write has begun.
	 */
	public void init()
	{
		_id = _treeNode.getId();
		_template = _treeNode.getTemplate();
		_label = _treeNode.getLabel();
		_openDirImage = _treeNode.getOpenDirImage();
		_closedDirImage = _treeNode.getClosedDirImage();
		_image = _treeNode.getImage();
		_expandable = _treeNode.isExpandable();
		_selected = _treeNode.isSelected();
		_open = _treeNode.isOpen();
		_treeNodes.clear();
		for (int i = 0; i < _treeNode.getTreeNodeCount(); i++)
			_treeNodes.add(_treeNode.getTreeNode(i));

	}
	
	
	public void setLabel(String value)
	{

	}

	public void setTooltip(String value)
	{

		
	}

	public void setSelected(boolean value)
	{

		
	}
	
	public void setOpen(boolean value)
	{

		
	}

	public void setHidden(boolean value)
	{

		
	}
	public void setExpandable(boolean value)
	{

	}

	public void setImage(String value)
	{

		
	}

	public void setValidity(LyTreeNode.Validity validity)
	{

		
	}

	public void setFont(String value)
	{

		
	}
	
	public void setColor(String color)
	{

	}
	
	public void addImage(LyImage images, int pos)
	{

		
	}

	public void removeImage(LyImage images)
	{

		
	}
	
	public void addTreeNode(LyTreeNode treeNodes, int pos)
	{
		
		
	}

	public void removeTreeNode(LyTreeNode treeNodes)
	{

		
	}
}
