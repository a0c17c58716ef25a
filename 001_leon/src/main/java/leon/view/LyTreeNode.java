/*
 * Holds the state of one node in a tree view: label, tooltip, flags, validity, fonts, colors and
 * checkbox and folder images, plus child image components and child tree nodes. A node is filled
 * in from a parsed view node, from a template node whose values and cloned children are copied
 * once, or through the setters. Each setter skips unchanged values, and several forward the change
 * to the attached graphical view when one exists. The add, insert and remove calls keep the child
 * lists, the parent links and that view in step. writeXml turns the node back into a TREE_NODE
 * element, writing only what differs from its template or from the configured defaults.
 */
package leon.view;

import java.util.ArrayList;

import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalTreeNode;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;
import leon.view.setinterface.LySetValidityInterface;

/**
 * Each node is a data object and also, once _internalView is set, drives a LyGraphicalTreeNode
 * that several setters and the child list methods update directly.
 */
public class LyTreeNode extends LyComponent implements LyGetIdInterface,
										 LyGetLabelInterface,
										 LySetLabelInterface,
										 LySetSelectedInterface,
										 LySetHiddenInterface,
										 LySetImageInterface,
										 LySetValidityInterface,
										 LySetFontInterface,
										 LySetColorInterface {
	
	public static final String __VERSION = "$Id$";
	
	/**
	 * Validity state of a node; init sets VALID as the starting value.
	 */
	public enum Validity {
		VALID, INVALID, PARTIALLY
	}
	
	/**
	 * Parses a validity by name, ignoring case, or by the digits 0, 1 and 2; for example
	 * "partially" and "2" both give PARTIALLY. Null gives null, and any other text, such as
	 * "unknown" or "3", falls back to VALID rather than failing.
	 */
	public static final Validity getValidity(String s) {
		if (s == null)
			return null;
		else if (s.equalsIgnoreCase("VALID") ||
				 s.equals("0"))
			return Validity.VALID;
		else if (s.equalsIgnoreCase("INVALID") ||
				 s.equals("1"))
			return Validity.INVALID;
		else if (s.equalsIgnoreCase("PARTIALLY") ||
				 s.equals("2"))
			return Validity.PARTIALLY;
		else
			return Validity.VALID;
	}
	
	protected String _id;
	/**
	 * Node whose values this one was copied from; writeXml uses it as the baseline, so only
	 * attributes that differ from it are written.
	 */
	protected LyTreeNode _template;
	
	protected String _label;
	protected String _tooltip;
	protected boolean _selected;
	protected boolean _open;
	protected boolean _hidden;
	protected boolean _expandable;
	protected String _image;
	
	protected Validity _validity;
	protected String _font;
	protected String _color;
	protected String _fontColor;
	protected String _selectedBackgroundColor;
	protected String _inactiveSelectedBackgroundColor;
	protected String _selectedFontColor;
	
	protected String _emptyCheckboxImage;
	protected String _selectedCheckboxImage;
	protected String _openDirImage;
	protected String _closedDirImage;
	
	/**
	 * Both child lists stay null until the first insert, so every reader checks for null and
	 * treats it as empty.
	 */
	protected ArrayList<LyImage> _images;
	protected ArrayList<LyTreeNode> _treeNodes;
	
	/**
	 * Resets every field to its starting value. Flags and style strings come from the TREE_NODE
	 * settings, and the style strings fall back to the matching $ALL key; id, template, label,
	 * tooltip, image and both child lists start as null.
	 */
	protected void init() {
		super.init();
		_id = null;
		_template = null;
		
		_label = null;
		_tooltip = null;
		_selected = getBooleanValue("TREE_NODE.selected", false);
		_open = getBooleanValue("TREE_NODE.open", false);
		_hidden = getBooleanValue("TREE_NODE.hidden", false);
		_expandable = getBooleanValue("TREE_NODE.expandable", false);
		_image = null;
		
		_validity = Validity.VALID;
		_font = getStringValue("TREE_NODE.font", "$ALL.font");
		_color = getStringValue("TREE_NODE.color", "$ALL.color");
		_fontColor = getStringValue("TREE_NODE.fontColor", "$ALL.fontColor");
		_selectedBackgroundColor = getStringValue("TREE_NODE.selectedBackgroundColor", "$ALL.selectedBackgroundColor");
		_inactiveSelectedBackgroundColor = getStringValue("TREE_NODE.inactiveSelectedBackgroundColor", "$ALL.inactiveSelectedBackgroundColor");
		_selectedFontColor = getStringValue("TREE_NODE.selectedFontColor", "$ALL.selectedFontColor");
		 
		_emptyCheckboxImage = getStringValue("TREE_NODE.emptyCheckboxImage", "$ALL.emptyCheckboxImage");
		_selectedCheckboxImage = getStringValue("TREE_NODE.selectedCheckboxImage", "$ALL.selectedCheckboxImage");
		_openDirImage = getStringValue("TREE_NODE.openDirImage", "$ALL.openDirImage");
		_closedDirImage = getStringValue("TREE_NODE.closedDirImage", "$ALL.closedDirImage");
		
		_images = null;
		_treeNodes = null;
		
	}
	
	protected void initFromModel(LyComponent model) {
		
		// Runs at most once per node: after the first model is recorded in _model, later calls
		// return without copying anything. Id and template are not copied here, so callers set
		// _template themselves.
		if (model == null || _model != null)
			return;
		
		// The cast assumes the model is a LyTreeNode; any other component type makes it throw
		// ClassCastException.
		LyTreeNode model0 = (LyTreeNode)model;
		
		_model = model;
		
		_label = model0._label;
		_tooltip = model0._tooltip;
		_selected = model0._selected;
		_open = model0._open;
		_hidden = model0._hidden;
		_expandable = model0._expandable;
		_image = model0._image;
		
		_validity = model0._validity;
		_font = model0._font;
		_color = model0._color;
		_fontColor = model0._fontColor;
		_selectedBackgroundColor = model0._selectedBackgroundColor;
		_inactiveSelectedBackgroundColor = model0._inactiveSelectedBackgroundColor;
		_selectedFontColor = model0._selectedFontColor;
		
		_emptyCheckboxImage = model0._emptyCheckboxImage;
		_selectedCheckboxImage = model0._selectedCheckboxImage;
		_openDirImage = model0._openDirImage;
		_closedDirImage = model0._closedDirImage;
		
		// In rewriting mode only the attribute values are taken over, and the model's children are
		// not cloned.
		if (REWRITING_MODE)
			return;
		
		int i;
		int length;
		
		length =
			model0._images == null
			? 0
			: model0._images.size();
		// Each child is cloned rather than shared, so this node owns its own copies, and addChild
		// makes this node their parent. Null entries are passed through as null and end up ignored
		// by addChild.
		for (i = 0; i < length; i++) {
			
			LyImage image = model0._images.get(i);
			
			if (image != null)
				image = (LyImage)image.cloneComponent();
			
			addChild(image);
			
		}
		
		length =
			model0._treeNodes == null
			? 0
			: model0._treeNodes.size();
		for (i = 0; i < length; i++) {
			
			LyTreeNode treeNode = model0._treeNodes.get(i);
			
			if (treeNode != null)
				treeNode = (LyTreeNode)treeNode.cloneComponent();
			
			addChild(treeNode);
			
		}
		
	}
	
	public LyTreeNode() {
	}
	
	protected LyTreeNode(LyViewNode viewNode) {
		initFromViewNode(viewNode);
	}
	
	/**
	 * Reads the id and template first, because initFromModel copies every attribute from the
	 * template. Each attribute set explicitly on the view node is then applied after it and
	 * overrides the copied value, while unspecified attributes keep the value from the template or
	 * from init.
	 */
	protected void initFromViewNode(LyViewNode viewNode) {
		
		// attributes
		_id = viewNode.getString("id");
		_template = (LyTreeNode)viewNode.getComponent("template");
		if (_template != null)
			initFromModel(_template);
		
		if (viewNode.isSpecified("label"))
			_label = viewNode.getString("label");
		if (viewNode.isSpecified("tooltip"))
			_tooltip = viewNode.getString("tooltip");
		if (viewNode.isSpecified("selected"))
			_selected = viewNode.getBoolean("selected");
		if (viewNode.isSpecified("open"))
			_open = viewNode.getBoolean("open");
		if (viewNode.isSpecified("hidden"))
			_hidden = viewNode.getBoolean("hidden");
		if (viewNode.isSpecified("expandable"))
			_expandable = viewNode.getBoolean("expandable");
		if (viewNode.isSpecified("image"))
			_image = viewNode.getString("image");
		
		// The text goes through getValidity, so an unrecognized value becomes VALID.
		if (viewNode.isSpecified("validity"))
			_validity = getValidity(viewNode.getString("validity"));
		if (viewNode.isSpecified("font"))
			_font = viewNode.getString("font");
		if (viewNode.isSpecified("color"))
			_color = viewNode.getString("color");
		if (viewNode.isSpecified("fontColor"))
			_fontColor = viewNode.getString("fontColor");
		if (viewNode.isSpecified("selectedBackgroundColor"))
			_selectedBackgroundColor = viewNode.getString("selectedBackgroundColor");
		if (viewNode.isSpecified("inactiveSelectedBackgroundColor"))
			_inactiveSelectedBackgroundColor = viewNode.getString("inactiveSelectedBackgroundColor");
		if (viewNode.isSpecified("selectedFontColor"))
			_selectedFontColor = viewNode.getString("selectedFontColor");
		
		if (viewNode.isSpecified("emptyCheckboxImage"))
			_emptyCheckboxImage = viewNode.getString("emptyCheckboxImage");
		if (viewNode.isSpecified("selectedCheckboxImage"))
			_selectedCheckboxImage = viewNode.getString("selectedCheckboxImage");
		if (viewNode.isSpecified("openDirImage"))
			_openDirImage = viewNode.getString("openDirImage");
		if (viewNode.isSpecified("closedDirImage"))
			_closedDirImage = viewNode.getString("closedDirImage");
		
	}
	
	/**
	 * Sorts a child by type into the image list or the tree node list; any other component,
	 * including null, is ignored.
	 */
	protected void addChild(LyComponent component) {
		if (component instanceof LyImage)
			addImage((LyImage)component);
		else if (component instanceof LyTreeNode)
			addTreeNode((LyTreeNode)component);
	}
	
	/**
	 * The clone copies this node's attributes and clones of its children, then records this node
	 * as its template. writeXml on the clone therefore writes only what was changed afterwards, as
	 * long as this node has an id.
	 */
	public LyComponent cloneComponent() {
		LyTreeNode clone = new LyTreeNode();
		clone.initFromModel(this);
		clone._template = this;
		return clone;
	}
	
	public String getId() {
		return _id;
	}
	
	public LyTreeNode getTemplate() {
		return _template;
	}
	
	public String getLabel() {
		return _label;
	}
	public String getTooltip() {
		return _tooltip;
	}
	public boolean isSelected() {
		return _selected;
	}
	public boolean isOpen() {
		return _open;
	}
	public boolean isHidden() {
		return _hidden;
	}
	public boolean isExpandable() {
		return _expandable;
	}
	public String getImage() {
		return _image;
	}
	
	public Validity getValidity() {
		return _validity;
	}
	public String getFont() {
		return _font;
	}
	/**
	 * Compares by reference, not by equals: it is true only when _font is the same String instance
	 * as the configured value looked up without a fallback. An equal but separately built string
	 * counts as not default.
	 */
	public boolean isDefaultFont() {
		if (_font == getStringValue("TREE_NODE.font")) {
			return true;
		}
		return false;
	}
	public String getColor() {
		return _color;
	}
	/**
	 * Same reference comparison as isDefaultFont, applied to the color; the other isDefault
	 * methods below follow the same rule.
	 */
	public boolean isDefaultColor() {
		if (_color == getStringValue("TREE_NODE.color")) {
			return true;
		}
		return false;
	}
	public String getFontColor() {
		return _fontColor;
	}
	public boolean isDefaultFontColor() {
		if (_fontColor == getStringValue("TREE_NODE.fontColor")) {
			return true;
		}
		return false;
	}
	public String getSelectedBackgroundColor() {
		return _selectedBackgroundColor;
	}
	public boolean isDefaultSelectedBackgroundColor() {
		if (_selectedBackgroundColor == getStringValue("TREE_NODE.selectedBackgroundColor")) {
			return true;
		}
		return false;
	}
	public String getInactiveSelectedBackgroundColor() {
		return _inactiveSelectedBackgroundColor;
	}
	public boolean isDefaultInactiveSelectedBackgroundColor() {
		if (_inactiveSelectedBackgroundColor == getStringValue("TREE_NODE.inactiveSelectedBackgroundColor")) {
			return true;
		}
		return false;
	}
	public String getSelectedFontColor() {
		return _selectedFontColor;
	}
	public boolean isDefaultSelectedFontColor() {
		if (_selectedFontColor == getStringValue("TREE_NODE.selectedFontColor")) {
			return true;
		}
		return false;
	}

	public String getEmptyCheckboxImage() {
		return _emptyCheckboxImage;
	}
	public boolean isDefaultEmptyCheckboxImage() {
		if (_emptyCheckboxImage == getStringValue("TREE_NODE.emptyCheckboxImage")) {
			return true;
		}
		return false;
	}
	public String getSelectedCheckboxImage() {
		return _selectedCheckboxImage;
	}
	public boolean isDefaultSelectedCheckboxImage() {
		if (_selectedCheckboxImage == getStringValue("TREE_NODE.selectedCheckboxImage")) {
			return true;
		}
		return false;
	}
	public String getOpenDirImage() {
		return _openDirImage;
	}
	public boolean isDefaultOpenDirImage() {
		if (_openDirImage == getStringValue("TREE_NODE.openDirImage")) {
			return true;
		}
		return false;
	}
	public String getClosedDirImage() {
		return _closedDirImage;
	}
	public boolean isDefaultClosedDirImage() {
		if (_closedDirImage == getStringValue("TREE_NODE.closedDirImage")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Indexes outside 0 to size minus one, such as -1, give null instead of an exception, as does
	 * a node that has no images yet.
	 */
	public LyImage getImage(int index) {
		
		if (_images == null)
			return null;
		
		if (index >= 0 &&
			index < _images.size())
			return _images.get(index);
		else
			return null;
	}
	
	public int getImageCount() {
		if (_images == null)
			return 0;
		return _images.size();
	}
	
	/**
	 * Same bounds rule as getImage: an index out of range, or a node with no list yet, gives null.
	 */
	public LyTreeNode getTreeNode(int index) {
		
		if (_treeNodes == null)
			return null;
		
		if (index >= 0 &&
			index < _treeNodes.size())
			return _treeNodes.get(index);
		else
			return null;
	}
	
	public int getTreeNodeCount() {
		if (_treeNodes == null)
			return 0;
		return _treeNodes.size();
	}
	
	/**
	 * Equal ids, or null replacing null, leave the field untouched. Otherwise the interned copy is
	 * stored, so equal ids share one String instance.
	 */
	public void setId(String id) {
		if (id == _id ||
			(id != null &&
			 _id != null &&
			 id.equals(_id)))
			return;
		_id = id != null ? id.intern() : null;
	}
	
	/**
	 * A null template is ignored, and a second non-null template is rejected. initFromModel runs
	 * before _template is recorded, and it copies nothing if another model was already applied to
	 * this node.
	 */
	public void setTemplate(LyTreeNode template) {
		
		if (template == null)
			return;
		
		if (_template != null)
			throw new IllegalStateException("BF AppEngine : attribute template was already set.");
		
		initFromModel(template);
		
		_template = template;
		
	}
	
	/**
	 * Like the other setters, returns early when the value is unchanged (same reference or equal
	 * text), so the graphical view is only told about real changes.
	 */
	public void setLabel(String label) {
		
		if (label == _label ||
			(label != null &&
			 _label != null &&
			 label.equals(_label)))
			return;
		_label = label;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setLabel(label);
		
	}
	public void setTooltip(String tooltip) {
		
		if (tooltip == _tooltip ||
			(tooltip != null &&
			 _tooltip != null &&
			 tooltip.equals(_tooltip)))
			return;
		_tooltip = tooltip;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setTooltip(tooltip);
		
	}
	public void setSelected(boolean selected) {
		
		if (selected == _selected)
			return;
		_selected = selected;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setSelected(selected);
		
	}
	public void setOpen(boolean open) {
		
		if (open == _open)
			return;
		_open = open;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setOpen(open);
		
	}
	public void setHidden(boolean hidden) {
		
		if (hidden == _hidden)
			return;
		_hidden = hidden;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setHidden(hidden);
		
	}
	public void setExpandable(boolean expandable) {
		
		if (expandable == _expandable)
			return;
		_expandable = expandable;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setExpandable(expandable);
		
	}
	public void setImage(String image) {
		
		if (image == _image ||
			(image != null &&
			 _image != null &&
			 image.equals(_image)))
			return;
		_image = image;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setImage(image);
		
	}
	
	/**
	 * The unchanged check comes before the null check, so a null argument throws only when the
	 * current value is not already null.
	 */
	public void setValidity(Validity validity) {
		
		if (validity == _validity)
			return;
		
		if (validity == null)
			throw new IllegalArgumentException("BF AppEngine : invalid value for attribute validity");
		_validity = validity;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setValidity(validity);
		
	}
	public void setFont(String font) {
		
		if (font == _font ||
			(font != null &&
			 _font != null &&
			 font.equals(_font)))
			return;
		_font = font;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setFont(font);
		
	}
	public void setColor(String color) {
		
		if (color == _color ||
			(color != null &&
			 _color != null &&
			 color.equals(_color)))
			return;
		_color = color;
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).setColor(color);
		
	}
	/**
	 * This setter and the remaining style and image setters below only store the new value; unlike
	 * setLabel or setFont they make no call on the graphical view.
	 */
	public void setFontColor(String fontColor) {
		
		if (fontColor == _fontColor ||
			(fontColor != null &&
			 _fontColor != null &&
			 fontColor.equals(_fontColor)))
			return;
		_fontColor = fontColor;
		
	}
	public void setSelectedBackgroundColor(String selectedBackgroundColor) {
		
		if (selectedBackgroundColor == _selectedBackgroundColor ||
			(selectedBackgroundColor != null &&
			 _selectedBackgroundColor != null &&
			 selectedBackgroundColor.equals(_selectedBackgroundColor)))
			return;
		_selectedBackgroundColor = selectedBackgroundColor;
		
	}
	public void setInactiveSelectedBackgroundColor(String inactiveSelectedBackgroundColor) {
		
		if (inactiveSelectedBackgroundColor == _inactiveSelectedBackgroundColor ||
			(inactiveSelectedBackgroundColor != null &&
			 _inactiveSelectedBackgroundColor != null &&
			 inactiveSelectedBackgroundColor.equals(_inactiveSelectedBackgroundColor)))
			return;
		_inactiveSelectedBackgroundColor = inactiveSelectedBackgroundColor;
		
	}
	public void setSelectedFontColor(String selectedFontColor) {
		
		if (selectedFontColor == _selectedFontColor ||
			(selectedFontColor != null &&
			 _selectedFontColor != null &&
			 selectedFontColor.equals(_selectedFontColor)))
			return;
		_selectedFontColor = selectedFontColor;
		
	}
	
	public void setEmptyCheckboxImage(String emptyCheckboxImage) {
		
		if (emptyCheckboxImage == _emptyCheckboxImage ||
			(emptyCheckboxImage != null &&
			 _emptyCheckboxImage != null &&
			 emptyCheckboxImage.equals(_emptyCheckboxImage)))
			return;
		_emptyCheckboxImage = emptyCheckboxImage;
		
	}
	public void setSelectedCheckboxImage(String selectedCheckboxImage) {
		
		if (selectedCheckboxImage == _selectedCheckboxImage ||
			(selectedCheckboxImage != null &&
			 _selectedCheckboxImage != null &&
			 selectedCheckboxImage.equals(_selectedCheckboxImage)))
			return;
		_selectedCheckboxImage = selectedCheckboxImage;
		
	}
	
	public void setOpenDirImage(String openDirImage) {
		
		if (openDirImage == _openDirImage ||
			(openDirImage != null &&
			 _openDirImage != null &&
			 openDirImage.equals(_openDirImage)))
			return;
		_openDirImage = openDirImage;
		
	}
	public void setClosedDirImage(String closedDirImage) {
		
		if (closedDirImage == _closedDirImage ||
			(closedDirImage != null &&
			 _closedDirImage != null &&
			 closedDirImage.equals(_closedDirImage)))
			return;
		_closedDirImage = closedDirImage;
		
	}
	
	public void addImage(LyImage image) {
		insertImage(image, -1);
	}
	/**
	 * A negative index appends; any other index goes to ArrayList.add, which throws if it is past
	 * the end. A duplicate is ignored, checked only once the list exists, because the first insert
	 * cannot meet one. The parent link is set first, then the same index, -1 included, is handed
	 * to the graphical view.
	 */
	public void insertImage(LyImage image, int index) {
		
		if (_images == null) {
			_images = new ArrayList<LyImage>(1);
		}
		else if (_images.contains(image)) {
			return;
		}
		
		if (index >= 0)
			_images.add(index, image);
		else
			_images.add(image);
		
		if (image != null)
			image.setParent(this);
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).addImage(image, index);
		
	}
	/**
	 * Throws when no image was ever added or when this image is not in the list. The graphical
	 * view is told first, while the image is still in the list, and then the list entry and the
	 * parent link are cleared.
	 */
	public void removeImage(LyImage image) {
		
		if (_images == null)
			throw new IllegalStateException("BF AppEngine : images list is empty");
		
		if (!_images.contains(image))
			throw new IllegalArgumentException("BF AppEngine : images list doesn't contain image");
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).removeImage(image);
		
		_images.remove(image);
		
		image.setParent(null);
		
	}
	
	public void addTreeNode(LyTreeNode treeNode) {
		insertTreeNode(treeNode, -1);
	}
	public void insertTreeNode(LyTreeNode treeNode, int index) {
		
		if (_treeNodes == null) {
			_treeNodes = new ArrayList<LyTreeNode>(1);
			// The inherited child list is pointed at the same list object as the tree nodes, so it
			// holds only tree nodes and never images.
			_children = _treeNodes;
		}
		else if (_treeNodes.contains(treeNode)) {
			return;
		}
		
		if (index >= 0)
			_treeNodes.add(index, treeNode);
		else
			_treeNodes.add(treeNode);
		
		if (treeNode != null)
			treeNode.setParent(this);
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).addTreeNode(treeNode, index);
		
	}
	/**
	 * Same order and failure rules as removeImage: the checks, then the view update, then removal
	 * from the list, then clearing the parent link.
	 */
	public void removeTreeNode(LyTreeNode treeNode) {
		
		if (_treeNodes == null)
			throw new IllegalStateException("BF AppEngine : treeNodes list is empty");
		
		if (!_treeNodes.contains(treeNode))
			throw new IllegalArgumentException("BF AppEngine : treeNodes list doesn't contain treeNode");
		
		if (_internalView != null)
			((LyGraphicalTreeNode)_internalView).removeTreeNode(treeNode);
		
		_treeNodes.remove(treeNode);
		
		treeNode.setParent(null);
		
	}
	
	/**
	 * Writes one TREE_NODE element, with the attributes first and the nested children after them,
	 * and closes the element on both paths.
	 */
	public void writeXml(java.io.PrintWriter out, boolean fullPath) {
		
		// attributes
		// A template without an id cannot be referenced when read back, so the node is then
		// written as if it had no template.
		LyTreeNode _template = this._template != null && this._template.getId() != null ? this._template : null;
		out.print("<TREE_NODE");
		if (_id != null)
			out.print(" id='" + leon.misc.LyString.getXmlString(_id) + "'");
		// The template's id is escaped like the other attributes.
		if (_template != null)
			out.print(" template='" + leon.misc.LyString.getXmlString(_template.getId()) + "'");
		// Attributes are compared with the template's field by reference, so a value is written
		// whenever it is not the very same object as the template's. Without a template, strings
		// are written when not null and booleans only when true.
		if ((_template == null && _label != null) ||
			(_template != null && _label != _template._label))
			out.print(" label='" + leon.misc.LyString.getXmlString(_label) + "'");
		if ((_template == null && _tooltip != null) ||
			(_template != null && _tooltip != _template._tooltip))
			out.print(" tooltip='" + leon.misc.LyString.getXmlString(_tooltip) + "'");
		if ((_template == null && _selected) ||
			(_template != null && _selected != _template._selected))
			out.print(" selected='" + _selected + "'");
		if ((_template == null && _open) ||
			(_template != null && _open != _template._open))
			out.print(" open='" + _open + "'");
		if ((_template == null && _hidden) ||
			(_template != null && _hidden != _template._hidden))
			out.print(" hidden='" + _hidden + "'");
		if ((_template == null && _expandable) ||
			(_template != null && _expandable != _template._expandable))
			out.print(" expandable='" + _expandable + "'");
		if ((_template == null && _image != null) ||
			(_template != null && _image != _template._image))
			out.print(" image='" + leon.misc.LyString.getXmlString(_image) + "'");
		// Without a template, VALID is left out because init sets it as the starting value, so
		// only INVALID or PARTIALLY can appear. With a template, any value that differs from the
		// template's is written, VALID included; for example a template with INVALID and a node
		// with VALID gives validity='VALID'.
		if (_template == null ||
			_validity != _template._validity) {
			if (_validity == Validity.VALID &&
				_template != null) {
				out.print(" validity='VALID'");
			}
			else if (_validity == Validity.INVALID) {
				out.print(" validity='INVALID'");
			}
			else if (_validity == Validity.PARTIALLY) {
				out.print(" validity='PARTIALLY'");
			}
		}
		// Without a template, style strings are compared by reference with the same configured
		// lookup that init used, so an untouched value is skipped and any replaced one is written.
		if ((_template == null && _font != getStringValue("TREE_NODE.font", "$ALL.font")) ||
			(_template != null && _font != _template._font))
			out.print(" font='" + leon.misc.LyString.getXmlString(_font) + "'");
		if ((_template == null && _color != getStringValue("TREE_NODE.color", "$ALL.color")) ||
			(_template != null && _color != _template._color))
			out.print(" color='" + leon.misc.LyString.getXmlString(_color) + "'");
		if ((_template == null && _fontColor != getStringValue("TREE_NODE.fontColor", "$ALL.fontColor")) ||
			(_template != null && _fontColor != _template._fontColor))
			out.print(" fontColor='" + leon.misc.LyString.getXmlString(_fontColor) + "'");
		if ((_template == null && _selectedBackgroundColor != getStringValue("TREE_NODE.selectedBackgroundColor", "$ALL.selectedBackgroundColor")) ||
			(_template != null && _selectedBackgroundColor != _template._selectedBackgroundColor))
			out.print(" selectedBackgroundColor='" + leon.misc.LyString.getXmlString(_selectedBackgroundColor) + "'");
		if ((_template == null && _inactiveSelectedBackgroundColor != getStringValue("TREE_NODE.inactiveSelectedBackgroundColor","$ALL.inactiveSelectedBackgroundColor")) ||
			(_template != null && _inactiveSelectedBackgroundColor != _template._inactiveSelectedBackgroundColor))
			out.print(" inactiveSelectedBackgroundColor='" + leon.misc.LyString.getXmlString(_inactiveSelectedBackgroundColor) + "'");
		if ((_template == null && _selectedFontColor != getStringValue("TREE_NODE.selectedFontColor", "$ALL.selectedFontColor")) ||
			(_template != null && _selectedFontColor != _template._selectedFontColor))
			out.print(" selectedFontColor='" + leon.misc.LyString.getXmlString(_selectedFontColor) + "'");

		if ((_template == null && _emptyCheckboxImage != getStringValue("TREE_NODE.emptyCheckboxImage", "$ALL.emptyCheckboxImage")) ||
			(_template != null && _emptyCheckboxImage != _template._emptyCheckboxImage))
			out.print(" emptyCheckboxImage='" + leon.misc.LyString.getXmlString(_emptyCheckboxImage) + "'");
		if ((_template == null && _selectedCheckboxImage != getStringValue("TREE_NODE.selectedCheckboxImage", "$ALL.selectedCheckboxImage")) ||
			(_template != null && _selectedCheckboxImage != _template._selectedCheckboxImage))
			out.print(" selectedCheckboxImage='" + leon.misc.LyString.getXmlString(_selectedCheckboxImage) + "'");
		if ((_template == null && _openDirImage != getStringValue("TREE_NODE.openDirImage", "$ALL.openDirImage")) ||
			(_template != null && _openDirImage != _template._openDirImage))
			out.print(" openDirImage='" + leon.misc.LyString.getXmlString(_openDirImage) + "'");
		if ((_template == null && _closedDirImage != getStringValue("TREE_NODE.closedDirImage", "$ALL.closedDirImage")) ||
			(_template != null && _closedDirImage != _template._closedDirImage))
			out.print(" closedDirImage='" + leon.misc.LyString.getXmlString(_closedDirImage) + "'");
		
		// children
		if (getChildCount() == 0 &&
			_datas == null) {
			out.println("/>");
			return;
		}
		else {
			out.println(">");
		}
		
		int i;
		int length;
		
		// Images are written before tree nodes, each list in its own order, and null images are
		// skipped.
		length =
			_images == null
			? 0
			: _images.size();
		for (i = 0; i < length; i++) {
			LyComponent component =
				_images.get(i);
			if (component != null)
				component.writeXml(out, fullPath);
		}
		
		length =
			_treeNodes == null
			? 0
			: _treeNodes.size();
		for (i = 0; i < length; i++) {
			LyComponent component =
				_treeNodes.get(i);
			component.writeXml(out, fullPath);
		}
		
		out.println("</TREE_NODE>");
		
	}
	
}
