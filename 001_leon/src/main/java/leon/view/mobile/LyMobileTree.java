/*
 * Renders a tree for the mobile view, either as an XML TREE element or as a JSON object whose TREE
 * array holds attribute entries followed by the root node's output. Each writer calls init, which
 * rereads the id, template, label, controller and root node from the wrapped tree. Fonts and
 * colors, including the selected-state ones, come from MOBILE_TREE settings that the constructor
 * reads once. Styling attributes are written when they differ by reference from the template's, or
 * when they are non-null and there is no template. Nodes are written by the root node's internal
 * view, cast to LyMobileTreeNode.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalTree;

public class LyMobileTree extends LyMobileObject implements LyGraphicalTree {
    protected LyTree _tree;
    protected String _id;
    protected LyTree _template;
    protected String _label;
    protected String _controller;
    protected LyTreeNode _treeNode;
    protected String _rootUrl;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected String _selectedColor;
    protected String _selectedFontColor;

    public LyMobileTree(LyTree tree) {
        super(tree);
        _tree = tree;

        _rootUrl = ((LyMobileViewManager)getViewManager()).getRealRootURL();

        // Only the font passes through getFontValue; the four colors stay raw until getColorValue
        // converts them at write time.
        _font = getFontValue(getStringValue("MOBILE_TREE.font"));
        _selectedColor = getStringValue("MOBILE_TREE.selectedColor");
         _selectedFontColor = getStringValue("MOBILE_TREE.selectedFontColor");
        _fontColor = getStringValue("MOBILE_TREE.fontColor");
        _color = getStringValue("MOBILE_TREE.color");
    }

    public void writeXml(PrintWriter pw) {
        init();

        pw.print("<TREE");

        // The id is written even when null, unlike the toolbar writer, which checks it first.
        pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
        if (_template != null) pw.print(" template='" + _template.getId() + "'");

        // The label is the tree's own label, taken untranslated, unlike the tool and toolbar
        // labels.
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
            pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");
        }

        if (_controller != null)
            pw.print(" controller='" + LyString.getXmlStringStrict(_controller) + "'");

        if ((_template == null && _font != null) || (_template != null && _font != _template.getFont())) {
            pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
        }

        if ((_template == null && _color != null) || (_template != null && _color != _template.getColor())) {
            pw.print(" color='" + getColorValue(_color) + "'");
        }

        if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor())) {
            pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
        }

        // The selected colors follow the same rule: with a template, written when not the same
        // reference as the template's; without one, written when non-null.
        if ((_template == null && _selectedColor != null) || (_template != null && _selectedColor != _template.getSelectedColor())) {
            pw.print(" selectedColor='" + getColorValue(_selectedColor) + "'");
        }

        if ((_template == null && _selectedFontColor != null) || (_template != null && _selectedFontColor != _template.getSelectedFontColor())) {
            pw.print(" selectedFontColor='" + getColorValue(_selectedFontColor) + "'");
        }

        // A childless tree closes as an empty element. With children, only the root node is
        // written, and a null root leaves the TREE body empty.
        if (_tree.getChildCount() == 0) {
            pw.println("/>");
            return;
        }
        pw.println(">");

        // The cast relies on the root node's internal view being a LyMobileTreeNode.
        if (_treeNode != null) ((LyMobileTreeNode)_treeNode.getInternalView()).writeXml(pw);

        pw.println("</TREE>");
    }

	public void writeJson(PrintWriter pw, String sessionId) {
		boolean isFirstElement = true;
        init();

        pw.println("{\"TREE\": [");

       	// The id entry is always written, so it is always the first element of the array.
       	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
            
        if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
        }

        if (_controller != null) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"controller\": \"" + LyString.getJsonString(_controller) + "\"}");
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

        if ((_template == null && _selectedColor != null) || (_template != null && _selectedColor != _template.getSelectedColor())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"selectedColor\": \"" + getColorValue(_selectedColor) + "\"}");
        }

        if ((_template == null && _selectedFontColor != null) || (_template != null && _selectedFontColor != _template.getSelectedFontColor())) {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"selectedFontColor\": \"" + getColorValue(_selectedFontColor) + "\"}");
        }

        // Same rule as the XML writer: without children, only the attribute entries are written.
        if (_tree.getChildCount() == 0) {
            pw.println("]}");
            return;
        }

        if (_treeNode != null) {
       		// The root node's JSON follows as the last element of the TREE array, after a
       		// separator.
       		isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
       		((LyMobileTreeNode)_treeNode.getInternalView()).writeJson(pw, sessionId);
        }

        pw.println("]}");
    }

    /**
     * Unlike the tool and toolbar, nothing here is translated or checked for empty strings; the
     * values are kept as the tree returns them.
     */
    public void init() {
        _id = _tree.getId();
        _template = _tree.getTemplate();
        _label = _tree.getLabel();
        _controller = _tree.getController();
        _treeNode = _tree.getTreeNode();
    }

    /**
     * These setters ignore their arguments. Output always comes from the tree state that init
     * reads at write time.
     */
    public void setLabel(String label) {}
    public void setActiveNode(String activeNode) {}
    public void setTreeNode(LyTreeNode treeNode) {}
}
