/*
 * Renders a dictionary form field, a tree of entries, as HTML for the Struts web view. The
 * constructor stores the dictionary and then calls init, which resolves the title and every image
 * URL. writeHtml walks all entries in depth-first order, joins the ids of the checked entries into
 * a hidden field and their labels into visible text, then does one of two things. It either
 * inlines a JavaScript tree, or it writes a text input and a button that shows a hidden iframe.
 * That iframe requests this writer's page with frame=popup, which is a frameset whose tree_frame
 * requests frame=tree. preparePage fills both named buffers before the iframe asks for them.
 */
package leon.view.web.struts;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalDictionary;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;

public class LyStrutsDictionary extends LyWebPageWriter implements LyGraphicalDictionary
{
	public static final String __VERSION = "$Id: LyStrutsDictionary.java 23300 2009-12-17 13:56:41Z devuser $";

	/**
	 * POPUP and TREE serve both as buffer keys in preparePage and as the FRAME request value that
	 * writeBeginPage, writeEndPage and getBackgroundColor compare against.
	 */
	protected static final String POPUP = "popup".intern();

	protected static final String TREE = "tree".intern();

	protected String _openSelectorButton;

	protected String _disabledOpenSelectorButton;

	protected String _lastNodeOpen;

	protected String _lastNodeClosed;

	/**
	 * The node and checkbox image URLs are resolved once in init and written verbatim into the
	 * tree script as JavaScript globals.
	 */
	protected String _nodeOpen;

	protected String _nodeClosed;

	protected String _lastNode;

	protected String _blankNode;

	protected String _verticalLineNode;

	protected String _simpleNode;

	protected String _emptyCheckbox;

	protected String _checkedCheckbox;

	protected String _disabledCheckbox;

	/**
	 * Every method that reads the dictionary's parent casts it to LyFormField, so any other parent
	 * type throws ClassCastException.
	 */
	protected LyDictionary _dictionary;

	public LyStrutsDictionary(LyDictionary dictionary)
	{
		super(dictionary);
		// Must be assigned before init runs, because init reads the dictionary's parent caption.
		_dictionary = dictionary;
		init();
	}

	@Override
	public void init()
	{
		super.init();
		_openSelectorButton = getImageUrl("LY_ARROW_DOWN_BIG_BUTTON");
		_disabledOpenSelectorButton = getDisabledImageUrl("LY_ARROW_DOWN_BIG_BUTTON");
		// The caption label, translated, becomes the popup page title; without a label the generic
		// LY_DICTIONARY text is used.
		LyFormField parent = (LyFormField) _dictionary.getParent();
		LyCaption caption = parent.getCaption();
		if (caption != null && caption.getLabel() != null)
			_title = translate(caption.getLabel());
		else
			_title = translate("LY_DICTIONARY");
		_simpleNode = getImageUrl("LY_NODE");
		_lastNodeOpen = getImageUrl("LY_LAST_NODE_OPEN");
		_lastNodeClosed = getImageUrl("LY_LAST_NODE_CLOSED");
		_nodeOpen = getImageUrl("LY_NODE_OPEN");
		_nodeClosed = getImageUrl("LY_NODE_CLOSED");
		_lastNode = getImageUrl("LY_LAST_NODE");
		_blankNode = getImageUrl("LY_EMPTY_NODE");
		_verticalLineNode = getImageUrl("LY_VERTICAL_LINE");
		_emptyCheckbox = getImageUrl("LY_TREENODE_EMPTY_CHECKBOX");
		_checkedCheckbox = getImageUrl("LY_TREENODE_CHECKED_CHECKBOX");
		_disabledCheckbox = getImageUrl("LY_ENTRY_VALIDITY_PARTIALLY");
		// Pairs with the ".dictionary" background rule that writeTreeFrame adds for the tree
		// frame.
		setBodyClassName("dictionary");
	}

	@Override
	public Vector<LyWebPageWriter> getPageWriters()
	{
		Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>();
		v.addElement(this);
		return v;
	}

	@Override
	public String getRedirect(String frame)
	{
		return null;
	}

	public boolean isNetscape()
	{
		LyWebViewManager viewManager = getWebViewManager();
		if (viewManager.getBrowser() == LyWebViewManager.BROWSER_NETSCAPE)
			return true;
		return false;
	}

	public boolean canDisabled()
	{
		LyWebViewManager viewManager = getWebViewManager();
		// Netscape below version 5 reports false, and writeHtml then renders a non-editable field
		// as plain label text instead of a disabled input.
		if (isNetscape() && !(viewManager.getBrowserVersion() >= 5.))
			return false;
		return true;
	}

	public boolean isEditable()
	{
		LyFormField parent = (LyFormField) _dictionary.getParent();
		// Both flags must hold; either one off makes the field read-only.
		if (!parent.isEditable() || !parent.isEnabled())
			return false;
		// Only an LyForm that is the field's direct parent is consulted; an LyForm higher in the
		// chain does not affect the result here.
		LyForm form = (parent.getParent() instanceof LyForm ? (LyForm) parent.getParent() : null);
		if (form != null && !form.isEditable())
			return false;
		return true;
	}

	public boolean isOptional()
	{
		LyFormField parent = (LyFormField) _dictionary.getParent();
		return parent.isOptional();
	}

	public boolean needCheck()
	{
		LyFormField parent = (LyFormField) _dictionary.getParent();
		return parent.isNeedCheck();
	}

	public String getFormName(LyWebPageWriter pw)
	{
		return getFormName();
	}

	public String getFormName()
	{
		_dictionary.getParent();
		LyStrutsForm form = getHtmlForm();
		// Falls back to "default" when the dictionary sits under no LyForm, so generated
		// JavaScript still names some document form.
		return form == null ? "default" : form.getName();
	}

	public LyForm getForm()
	{
		LyComponent ancestor = _dictionary;
		// Starts at the parent, so the dictionary itself is never returned; yields null when the
		// chain ends without reaching an LyForm.
		do {
			ancestor = ancestor.getParent();
		} while (ancestor != null && !(ancestor instanceof LyForm));
		return (LyForm) ancestor;
	}

	public LyStrutsForm getHtmlForm()
	{
		LyForm form = getForm();
		return (form == null ? null : (LyStrutsForm) form.getInternalView());
	}

	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		updateRefreshInfo(pw);
		boolean isEditable = isEditable();
		boolean canDisabled = canDisabled();
		String sep = LyWebParameterValues.HTML_SEP;
		char visibleSep = getEnvironment().getString().VISIBLE_SEP2;
		StringBuffer value = new StringBuffer();
		StringBuffer displayedValue = new StringBuffer();
		LyEntry root = _dictionary.getEntry();
		Vector<LyEntry> subEntries = new Vector<LyEntry>();
		// Popup height is 200 px by default, or 22 px per configured row; for example, 5 rows give
		// 110 px.
		int height = 200;
		int width = computeWidth();
		int minComboWidth = getIntResource("LY_COMBO_MIN_WIDTH");
		int fontSize = getFontSize("LY_DEFAULT_FONT");
		// Integer division gives the text input size in characters; for example, min width 150 and
		// font size 12 give 12.
		int textSize = minComboWidth / fontSize;
		if (_dictionary.getNRows() > 0)
			height = 22 * _dictionary.getNRows();
		// The list holds the root first and then every descendant in pre-order.
		getSubEntries(subEntries, root);
		int n = subEntries.size();
		for (int i = 0; i < n; i++) {
			LyEntry subEntry = subEntries.elementAt(i);
			// A separator goes before the second and later items only; ids use HTML_SEP and labels
			// use VISIBLE_SEP2, so checked ids a and b give "a", sep, "b". A checked entry without
			// a label adds its id but neither text nor a separator to the displayed value.
			if (subEntry.isChecked()) {
				if (value.length() > 0)
					value.append(sep);
				if (displayedValue.length() > 0)
					displayedValue.append(visibleSep);
				value.append(subEntry.getId());
				if (subEntry.getLabel() != null)
					displayedValue.append(translate(subEntry.getLabel()));
			}
		}
		// A read-only field on a browser that cannot show disabled inputs gets just the joined
		// labels and no form inputs.
		if (!isEditable && !canDisabled) {
			pw.append("<font class='label'>" + displayedValue + "</font>\n");
			pw.endComponent(this);
			return;
		}
		pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
		String fieldName = ((LyFormField) _dictionary.getParent()).getId();
		String name = getId();
		// The hidden input, named after the form field id, carries the checked ids when the form
		// is submitted; the scripts update it through hidden_field_name.
		pw.append("<input type='hidden' name='" + fieldName + "' value='" + value + "' />\n");
		String disabledColor = getHexColor("LY_DISABLED_BACKGROUND");
		String formName = getFormName();
		// A resource switch picks between an inline tree and a text box with a popup selector.
		if (testResource("LY_USE_TREE_FOR_DICTIONARY")) {
			String treeScript = getTreeScript(false);
			pw.addCssScript(".link { text-decoration:NONE;" + getFontString("LY_TREENODE_FONT") + "}", false);
			pw.addCssScript("a.hover {color:blue}", false);
			pw.addCssScript("a.link {color:black}", false);
			pw.addCssScript("a.alink {color:black}", false);
			pw.addCssScript("a.vlink {color:black}", false);
			pw.append(treeScript);
		} else {
			pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
			pw.append("<tr valign='middle'  align='center'>\n<td>\n");
			if (isEditable) {
				// The onClick handler fills these from the mouse event before the popup opens, so
				// the popup can be placed near the click.
				pw.append("<input type='hidden' name='screenX' />\n");
				pw.append("<input type='hidden' name='screenY' />\n");
			}
			pw.append("<input");
			pw.append(" name='" + name + "_text' size='" + textSize + "'");
			pw.append(" value='" + displayedValue + "'");
			pw.append(" onKeyPress=\"return OnKeyPress(event, window.document." + formName + ", '" + name + "_text', '"
					+ fieldName + "')\" ");
			pw.append(" onKeyDown=\"OnKeyDown(event, window.document." + formName + ", '" + name + "_text', '"
					+ fieldName + "')\" ");
			if (disabledColor != null && !isEditable)
				pw.append(" style='background-color:" + disabledColor + "'");
			pw.append("/>\n");
			pw.append("</td>\n<td>\n");
			if (isEditable) {
				// Fills the popup and tree buffers now, because the iframe written below fetches
				// them in later requests.
				preparePage(pw.getFrameName(), pw.getWindowName());
				pw.append("<a onClick=\"window.document." + formName + ".screenX.value=event.screenX;");
				pw.append("window.document." + formName + ".screenY.value=event.screenY\"");
				// The popup function is given the iframe name built from the same idCode used in
				// the iframe's id and name attributes.
				pw.append(" href=\"javascript:OpenDictionaryPopup('dictionary_selector" + _dictionary.getIdCode()
						+ "');\"");
				pw.append(" onmouseover=\"window.status='';return true\">\n");
			}
			if (isEditable)
				pw.append("<img src=\"" + _openSelectorButton + "\" border='0'  align='middle'/>");
			else
				pw.append("<img src=\"" + _disabledOpenSelectorButton + "\" border='0'"
						+ "  align='middle' class='disabledTool'" + "/>");
			if (isEditable)
				pw.append("</a>");
			pw.append("</td><td>&nbsp;\n");
			pw.append("</td></tr><tr><td colspan='3'>\n");
			if (isEditable) {
				LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
				String pageUrl = viewManager.getActionURL("/page");
				// "&#38;" is the encoded ampersand inside the attribute.
				pw.append("<iframe src='" + getRootUrl() + pageUrl + "?" + LyWebConstants.PAGE + "=" + getId() + "&#38;"
						+ LyWebConstants.FRAME + "=" + POPUP);
				pw.append("' id='dictionary_selector" + _dictionary.getIdCode() + "' ");
				// The iframe starts hidden; its width comes from computeWidth and its height from
				// the rows rule above.
				pw.append("name='dictionary_selector" + _dictionary.getIdCode()
						+ "' style='position:absolute;width:" + width + ";height:" + height
						+ ";visibility:hidden;z-index:50;border:1px solid #aaaaaa;background-color:"
						+ getBackgroundColor(TREE) + "' ");
				pw.append("scrolling='no' frameborder='0'>");
				pw.append("</iframe>\n");
			}
			pw.append("</td></tr></table>\n");
		}
		pw.endComponent(this);
	}

	@Override
	public void writeBeginPage(Writer pw, String frame) throws IOException
	{
		// For the popup frame only a bare head is written, with no body, since the buffer holds a
		// frameset; other frames use the inherited page start.
		if (!POPUP.equals(frame)) {
			super.writeBeginPage(pw, frame);
			return;
		}
		pw.write("<!-- Generated by Leonardi (Examplesoft) -->\n");
		pw.write("<html><head>\n");
		pw.write("<meta name=\"AUTHOR\" content=\"Examplesoft\"/>\n");
		pw.write("<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n");
		pw.write("<title>");
		pw.write(_title == null ? "" : _title);
		pw.write("</title>\n");
		pw.write("</head>\n");
	}

	@Override
	public String getBackgroundColor(String frame)
	{
		// Only the TREE frame gets the tree background; others keep the inherited colour.
		if (!TREE.equals(frame))
			return super.getBackgroundColor(frame);
		return getHexColor("LY_TREE_BACKGROUND");
	}

	@Override
	public void writeEndPage(Writer pw, String frame) throws IOException
	{
		if (!POPUP.equals(frame)) {
			super.writeEndPage(pw, frame);
		} else {
			pw.write("</html>\n");
			pw.write("<!-- End of HTML generation by Examplesoft -->\n");
		}
	}

	@Override
	public void preparePage(String frame, String targetWindow)
	{
		// Nothing is prepared without a target window, and the popup and tree buffers keep
		// whatever they held.
		if (targetWindow == null)
			return;
		super.preparePage(frame, targetWindow);
		// Each buffer is cleared and then made active, so the following appends land in that
		// buffer rather than being added to earlier output.
		clearBuffer(POPUP);
		setActiveBuffer(POPUP);
		writePopup(this);
		clearBuffer(TREE);
		setActiveBuffer(TREE);
		writeTreeFrame(this);
	}

	protected void writePopup(LyWebPageWriter pw)
	{
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String pageUrl = viewManager.getActionURL("/page");
		// Row heights 0 and * collapse the blank hidden frame and give the whole popup to the tree
		// frame.
		pw.append("<frameset rows='0,*' border='0'>");
		pw.append("<frame name='hidden_frame' src='");
		pw.append(getWebViewManager().getScriptsDir());
		pw.append("/blank.html'/>");
		// The tree frame requests frame=tree from the same action, which is served from the TREE
		// buffer filled by writeTreeFrame.
		pw.append("<frame name='tree_frame' src='" + getRootUrl() + pageUrl + "?" + LyWebConstants.PAGE + "="
				+ getId() + "&#38;" + LyWebConstants.FRAME + "=" + TREE + "' scrolling='auto'/>");
		pw.append("</frameset>");
	}

	protected void writeTreeFrame(LyWebPageWriter pw)
	{
		pw.addCssScript("font.label{" + getFontString("LY_DEFAULT_FONT") + "}", false);
		pw.addCssScript(".link { text-decoration:NONE;" + getFontString("LY_TREENODE_FONT") + "}", false);
		pw.addCssScript("a.hover {color:blue}", false);
		pw.addCssScript("a.link {color:black}", false);
		pw.addCssScript("a.alink {color:black}", false);
		pw.addCssScript("a.vlink {color:black}", false);
		pw.addCssScript(".dictionary {background-color: " + getBackgroundColor(TREE) + ";}", false);
		// The tree script is built in popup mode, so its selection targets the opener's text
		// field.
		pw.addEndScript(getTreeScript(true), false, true);
	}

	protected String getTreeScript(LyWebPageWriter pw, boolean isPopup)
	{
		return getTreeScript(isPopup);
	}

	protected String getTreeScript(boolean isPopup)
	{
		StringBuffer buffer = new StringBuffer();
		String cellId = "tree_cell_" + getId();
		String sep = LyWebParameterValues.HTML_SEP;
		char visibleSep = getEnvironment().getString().VISIBLE_SEP2;
		String formName = getFormName();
		String name = getId();
		String fieldName = ((LyFormField) _dictionary.getParent()).getId();
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
		// Multiple-selection dictionaries set selectionMode 2; single-selection ones set 1.
		if (_dictionary.isMultiple())
			buffer.append("selectionMode = 2;\n");
		else
			buffer.append("selectionMode = 1;\n");
		buffer.append("empty_checkbox = '" + _emptyCheckbox + "';\n");
		buffer.append("checked_checkbox = '" + _checkedCheckbox + "';\n");
		buffer.append("disabled_checkbox = '" + _disabledCheckbox + "';\n");
		buffer.append("simple_node = '" + _simpleNode + "';\n");
		buffer.append("last_node_open = '" + _lastNodeOpen + "';\n");
		buffer.append("last_node_closed = '" + _lastNodeClosed + "';\n");
		buffer.append("node_open = '" + _nodeOpen + "';\n");
		buffer.append("node_closed = '" + _nodeClosed + "';\n");
		buffer.append("last_node = '" + _lastNode + "';\n");
		buffer.append("blank_node = '" + _blankNode + "';\n");
		buffer.append("vertical_line_node = '" + _verticalLineNode + "';\n");
		buffer.append("dictionaryTagName = '" + cellId + "';\n");
		buffer.append("sep = '" + sep + "';\n");
		buffer.append("visibleSep = '" + visibleSep + "';\n");
		// Inline mode writes into this window's form, with the hidden field as both targets. Popup
		// mode locates the window named by _lastFrameName with findTarget and writes labels into
		// the name_text input.
		if (!isPopup) {
			buffer.append("parent_form = window.document." + formName + ";\n");
			buffer.append("parent_field_name = '" + fieldName + "';\n");
			buffer.append("hidden_field_name = '" + fieldName + "';\n");
			buffer.append("root_window = this;\n");
			buffer.append("is_popup = false;\n");
		} else {
			buffer.append("var popup = findTarget(null, '" + _lastFrameName + "');\n");
			buffer.append("root_window = popup;\n");
			buffer.append("parent_form = root_window.document." + formName + ";\n");
			buffer.append("parent_field_name = '" + name + "_text';\n");
			buffer.append("hidden_field_name = '" + fieldName + "';\n");
			buffer.append("is_popup = true;\n");
		}
		Vector<LyEntry> subEntries = new Vector<LyEntry>();
		LyEntry root = _dictionary.getEntry();
		getSubEntries(subEntries, root);
		int n = subEntries.size();
		// Only SelectionType.ALL maps to '1'; every other type maps to '0'.
		if (_dictionary.getSelectionType() == LyDictionaryBase.SelectionType.ALL)
			buffer.append("var selection_type = '1';\n");
		else
			buffer.append("var selection_type = '0';\n");
		for (int i = 0; i < n; i++) {
			LyEntry subEntry = subEntries.elementAt(i);
			String image = subEntry.getImage() != null ? getImageUrl(subEntry.getImage()) : "";
			// The root is always named dictionaryRoot and every other entry node_ plus its id,
			// passed through the same sanitizer used for parent names. Pre-order ensures each
			// parent variable is declared before addChild refers to it.
			String varName = (subEntry == root) ? "dictionaryRoot" : "node_" + subEntry.getId();
			varName = LyString.getJavascriptStringVar(varName);
			// The same image URL is passed twice, followed by the entry's open state and a
			// constant false.
			buffer.append("var " + varName + " = " + "entry('" + subEntry.getId() + "', '"
					+ (subEntry.getLabel() == null ? "" : LyString.getJavascriptString(translate(subEntry.getLabel()))) + "', '" + image + "', '"
					+ image + "', " + subEntry.isOpen() + ", false);\n");
			// The root's parent is not an LyEntry, so the root gets no addChild call.
			if (subEntry.getParent() instanceof LyEntry) {
				String parentVarName = subEntry.getParent() == root ? "dictionaryRoot" : "node_"
						+ ((LyEntry) subEntry.getParent()).getId();
				parentVarName = LyString.getJavascriptStringVar(parentVarName);
				buffer.append("addChild(" + parentVarName + ", " + varName + ");\n");
			}
		}
		buffer.append("\n//]]>\n</script>\n");
		String tableParams = " border='0' cellpadding='1' cellspacing='1'";
		if (!isPopup)
			tableParams = " border='0' cellpadding='2' cellspacing='0' style='border:1px solid #aaaaaa;"
					+ "background-color:" + getBackgroundColor(TREE) + "'";
		buffer.append("<table" + tableParams + ">\n");
		buffer.append("<tr><td id='" + cellId + "'></td></tr>\n");
		buffer.append("</table>\n");
		// The tree is drawn into the cell only when a root entry exists; the root controller is
		// passed only when checking is needed and the field is editable.
		if (root != null) {
			buffer.append("<script type='text/javascript'>\n");
			buffer.append("writeDictionary(true");
			boolean needCheck = needCheck();
			if (needCheck && isEditable())
				buffer.append(",'" + _dictionary.getRootController() + "'");
			buffer.append(");\n");
			buffer.append("</script>\n");
		}
		return buffer.toString();
	}

	protected void getSubEntries(Vector<LyEntry> list, LyEntry entry)
	{
		// A null entry or list ends the recursion quietly, so an empty dictionary yields an empty
		// list.
		if (list == null || entry == null)
			return;
		list.addElement(entry);
		int n = entry.getEntryCount();
		for (int i = 0; i < n; i++) {
			LyEntry subEntry = entry.getEntry(i);
			getSubEntries(list, subEntry);
		}
	}

	protected int computeWidth()
	{
		// The width is at least 50 px; each entry with a label can raise it.
		int width = 50;
		int defaultImageSize = 16;
		Vector<LyEntry> entries = new Vector<LyEntry>();
		int fontSize = getFontSize("LY_DEFAULT_FONT");
		getSubEntries(entries, _dictionary.getEntry());
		int n = entries.size();
		LyEntry root = _dictionary.getEntry();
		for (int i = 0; i < n; i++) {
			int currentWidth = defaultImageSize;
			LyEntry entry = entries.elementAt(i);
			String label = entry.getLabel();
			// Entries without a label add no width, however deep they sit.
			if (label == null || label.length() <= 0)
				continue;
			label = translate(label);
			currentWidth = (label.length() * fontSize);
			LyEntry parent = entry;
			// Adds 16 px per level up to the root. For example, a 10-character label at font size
			// 7 and depth 2, with an image and multiple selection, gives 70+32+16+16 = 134. The
			// cast assumes every ancestor below the root is an LyEntry.
			while (parent != root) {
				currentWidth += defaultImageSize;
				parent = (LyEntry) parent.getParent();
			}
			if (entry.getImage() != null)
				currentWidth += defaultImageSize;
			if (_dictionary.isMultiple())
				currentWidth += defaultImageSize;
			if (currentWidth > width)
				width = currentWidth;
		}
		return width;
	}

	public void setEntry(LyEntry entry)
	{
		// The given entry is not stored; the component only refreshes and rebuilds from the
		// dictionary.
		refresh();
	}

}
