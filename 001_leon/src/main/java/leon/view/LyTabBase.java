package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalTab;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Class corresponding to the TAB element of the LEON XML format.
 */
public abstract class LyTabBase extends LyComponent implements LyGetIdInterface, LyGetLabelInterface,
        LySetEnabledInterface, LySetColorInterface

{

    /**
     * The source-control keyword is kept as a literal string constant and is not used elsewhere in
     * this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * the id specified by the user
     */
    protected String _id;
    /**
     * the template used to initialize this object
     */
    protected LyTab _template;
    /**
     * corresponding to the attribute label
     */
    protected String _label;
    /**
     * corresponding to the attribute image
     */
    protected String _image;
    /**
     * corresponding to the attribute enabled
     */
    protected boolean _enabled;
    /**
     * corresponding to the attribute font
     */
    protected String _font;
    /**
     * corresponding to the attribute color
     */
    protected String _color;
    /**
     * corresponding to the attribute fontColor
     */
    protected String _fontColor;
    /**
     * corresponding to the element <PANEL>
     */
    protected LyPanel _panel;

    /**
     * internal initialization
     */
    @Override protected void init() {
        super.init();
        _id = null;
        _template = null;
        _label = null;
        // Each TAB default falls back to the matching shared "$ALL." value when no TAB-specific
        // entry exists.
        _image = getStringValue("TAB.image", "$ALL.image");
        _enabled = getBooleanValue("TAB.enabled", true);
        _font = getStringValue("TAB.font", "$ALL.font");
        _color = getStringValue("TAB.color", "$ALL.color");
        _fontColor = getStringValue("TAB.fontColor", "$ALL.fontColor");
        _panel = null;
    }

    /**
     * initialize attributes and children from the specified model
     */
    protected void initFromModel(LyComponent model) {

        // stop if the initialization is locked or model is null
        if (model == null || _model != null) return;

        // get specified model
        LyTab tab = (LyTab) model;
        // Setting _model first makes this one-shot, so later calls return at the guard.
        _model = model;

        // initialize attributes from specified model
        _label = tab._label;
        _image = tab._image;
        _enabled = tab._enabled;
        _font = tab._font;
        _color = tab._color;
        _fontColor = tab._fontColor;

        // do not initialize children if rewriting mode
        if (REWRITING_MODE) return; // sortie de rewriting mode

        // initialize child panel
        if (tab._panel != null) addChild(tab._panel.cloneComponent());

        // copy the component data
        if (tab._datas != null) _datas = new Hashtable<>(tab._datas);

    }

    /**
     * constructor
     */
    public LyTabBase() {
    }

    /**
     * constructor initialized from view
     */
    protected LyTabBase(LyViewNode viewNode) {
        initFromViewNode(viewNode);
    }

    /**
     * initialize all attributes from corresponding view node
     * @see LyComponent#initFromViewNode
     */
    @Override protected void initFromViewNode(LyViewNode viewNode) {

        // initialize attribute id
        _id = viewNode.getString("id");

        // initialize attribute template
        _template = (LyTab) viewNode.getComponent("template");
        // The template is applied before the explicit attributes, so the node's own values win.
        if (_template != null) initFromModel(_template);

        // initialize attribute label
        if (viewNode.isSpecified("label"))
            _label = viewNode.getString("label");

        // initialize attribute image
        if (viewNode.isSpecified("image"))
            _image = viewNode.getString("image");

        // initialize attribute enabled
        if (viewNode.isSpecified("enabled"))
            _enabled = viewNode.getBoolean("enabled");

        // initialize attribute font
        if (viewNode.isSpecified("font"))
            _font = viewNode.getString("font");

        // initialize attribute color
        if (viewNode.isSpecified("color"))
             _color = viewNode.getString("color");

        // initialize attribute fontColor
        if (viewNode.isSpecified("fontColor"))
            _fontColor = viewNode.getString("fontColor");

    }

    // ajoute le panel corespondant
    /**
     * @see LyComponent#addChild
     */
    @Override protected void addChild(LyComponent component) {
        // Only a panel is accepted as a child; anything else is ignored.
        if (component instanceof LyPanel)
            setPanel((LyPanel) component);
    }

    /// public methods

    /**
     * clone this
     */
    @Override public LyComponent cloneComponent() {
        LyTab tab = new LyTab();
        tab.initFromModel(this);
        // The clone is always an LyTab, and this cast throws if the instance is not one. The
        // clone's id is left null.
        tab._template = (LyTab) this;
        return tab;
    }

    /**
     * get method for attribute id
     * @see leon.view.getinterface.LyGetIdInterface#getId
     */
    public String getId() {
        return _id;
    }

    /**
     * get method for attribute template
     */
    public LyTab getTemplate() {
        return _template;
    }

    /**
     * get method for attribute label
     * @see leon.view.getinterface.LyGetLabelInterface#getLabel
     * @return the attribute
     */
    public String getLabel() {
        return _label;
    }

    /**
     * get method for attribute image
     * @return the attribute
     */
    public String getImage() {
        return _image;
    }

    /**
     * indicates if attribute image equals default value
     */
    public boolean isDefaultImage() {
        // This is a reference comparison against the single-argument lookup.
        if (_image == getStringValue("TAB.image")) return true;
        return false;
    }

    /**
     * get method for attribute enabled
     * @return the attribute
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * get method for attribute font
     * @return the attribute
     */
    public String getFont() {
        return _font;
    }

    /**
     * indicates if attribute font equals default value
     */
    public boolean isDefaultFont() {
        if (_font == getStringValue("TAB.font")) return true;
        return false;
    }

    /**
     * get method for attribute color
     * @return the attribute
     */
    public String getColor() {
        return _color;
    }

    /**
     * indicates if attribute color equals default value
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("TAB.color")) return true;
        return false;
    }

    /**
     * get method for attribute fontColor
     * @return the attribute
     */
    public String getFontColor() {
        return _fontColor;
    }

    /**
     * indicates if attribute fontColor equals default value
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("TAB.fontColor")) return true;
        return false;
    }

    /**
     * get method for attribute panel
     */
    public LyPanel getPanel() {
        return _panel;
    }

    /**
     * set method for attribute id
     */
    public void setId(String id) {
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        // New ids are interned, so equal id strings share one instance.
        _id = (id == null) ? null : id.intern();
    }

    /**
     * set method for attribute template
     */
    public void setTemplate(LyTab template) {
        if (template == null) return;
        // A template can be set only once. A null argument is ignored.
        if (_template != null) throw new java.lang.IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    /**
     * set method for attribute label
     */
    public void setLabel(String label) {
        if (label == _label || (label != null && _label != null && label.equals(_label))) return;
        _label = label;
    }

    /**
     * set method for attribute image
     */
    public void setImage(String image) {
        if (image == _image || (image != null && _image != null && image.equals(_image))) return;
        _image = image;
    }

    /**
     * set method for attribute enabled
     * @see leon.view.setinterface.LySetEnabledInterface#setEnabled
     */
    public void setEnabled(boolean en) {
        if (en == _enabled) return;
        _enabled = en;
        // The graphical tab is updated only when the value actually changes and a view exists.
        if (_internalView != null) ((LyGraphicalTab) _internalView).setEnabled(en);
    }

    /**
     * set method for attribute font
     */
    public void setFont(String font) {
        if (font == _font || (font != null && _font != null && font.equals(_font))) return;
        _font = font;
    }

    /**
     * set method for attribute color
     * @see leon.view.setinterface.LySetColorInterface#setColor
     */
    public void setColor(String color) {
        if (color == _color || (color != null && _color != null && color.equals(_color))) return;
        _color = color;
        if (_internalView != null) ((LyGraphicalTab) _internalView).setColor(color);
    }

    /**
     * set method for attribute fontColor
     */
    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) return;
        _fontColor = fontColor;
    }

    /**
     * set method for attribute panel
     */
    public void setPanel(LyPanel panel) {
        // The old panel is detached first, so a tab parents at most one panel.
        if (_panel != null) _panel.setParent(null);   // containership
        _panel = panel;
        if (panel != null) panel.setParent(this);   // containership
    }

    /**
     *  write XML
     */
    @Override public void writeXml(PrintWriter out, boolean writeVisual) {

        out.print("<TAB");

        // write attribute id
        if (_id != null) out.print(" id='" + LyString.getXmlString(_id) + "'");

        // write attribute template
        if (_template != null) out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");

        // write attribute label
        if ((_template == null && _label != null) || (_template != null && _label != _template._label))
            out.print(" label='" + LyString.getXmlString(_label) + "'");

        // write attribute image
        if ((_template == null && _image != getStringValue("TAB.image", "$ALL.image"))
                || (_template != null && _image != _template._image))
            out.print(" image='" + LyString.getXmlString(_image) + "'");

        // write attribute enabled
        if ((_template == null && _enabled == false) || (_template != null && _enabled != _template._enabled))
            out.print(" enabled='" + _enabled + "'");

        // write attribute font
        if ((_template == null && _font != getStringValue("TAB.font", "$ALL.font"))
                || (_template != null && _font != _template._font))
            out.print(" font='" + LyString.getXmlString(_font) + "'");

        // write attribute color
        if ((_template == null && _color != getStringValue("TAB.color", "$ALL.color"))
                || (_template != null && _color != _template._color))
            out.print(" color='" + LyString.getXmlString(_color) + "'");

        // write attribute fontColor
        if ((_template == null && _fontColor != getStringValue("TAB.fontColor", "$ALL.fontColor"))
                || (_template != null && _fontColor != _template._fontColor))
            out.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");

        // write child elements except if none
        if (getChildCount() != 0 || _datas != null) {

            // A body is opened only when there are children or attached data; otherwise the
            // element is self-closed.
            out.println(">");

            // write corresponding panel child
            if (_panel != null) _panel.writeXml(out, writeVisual);

            // write pointers to datas
            writeDatas(out);

            out.println("</TAB>");
            return;
        }

        out.println("/>");
    }

}
