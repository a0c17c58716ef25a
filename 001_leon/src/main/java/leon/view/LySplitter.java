package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalSplitter;

/**
 * Class corresponding to the SPLITTER element of the LEON XML format.
 */
public class LySplitter extends LyContainer implements LyGetIdInterface, LyGetConstraintInterface

{

    /**
     * The source-control keyword is kept as a literal string constant and is not used elsewhere in
     * this class.
     */
    public static final String __VERSION = "$Id$";

    /**
     * Enumeration used to specify the enum-id-style attribute.
     */
    public enum Style {

        HORIZONTAL,
        VERTICAL
    }

    /**
     * Enumeration used to specify the enum-id-activePart attribute.
     */
    public enum ActivePart {

        AUTO,
        FIRST,
        SECOND
    }

    /**
     * the id specified by the user
     */
    protected String _id;
    /**
     * the template used to initialize this object
     */
    protected LySplitter _template;
    /**
     * corresponding to the attribute style
     */
    protected Style _style;
    /**
     * corresponding to the attribute activePart
     */
    protected ActivePart _activePart;
    /**
     * corresponding to the attribute sizes
     */
    protected String _sizes;
    /**
     * corresponding to the attribute resizable
     */
    protected boolean _resizable;
    /**
     * corresponding to the attribute color
     */
    protected String _color;
    /**
     * corresponding to the attribute firstTooltip
     */
    protected String _firstTooltip;
    /**
     * corresponding to the attribute secondTooltip
     */
    protected String _secondTooltip;
    /**
     * corresponding to the elements <PANEL>
     */
    protected ArrayList<LyPanel> _panels;
    /**
     * corresponding to the element <CONSTRAINT>
     */
    protected LyConstraint _constraint;

    /**
     * get the enum value of the enum-id-style string
     */
    public static final Style getStyle(String token) {
        // Null maps to null, so a caller that passes a missing token gets no style rather than a
        // default.
        if (token == null) {
            return null;
        }
        // Names match case-insensitively, but the numeric forms must match exactly. "horizontal",
        // "HORIZONTAL" and "0" all give HORIZONTAL.
        if (token.equalsIgnoreCase("HORIZONTAL") || token.equals("0")) {
            return Style.HORIZONTAL;
        }
        if (token.equalsIgnoreCase("VERTICAL") || token.equals("1")) {
            return Style.VERTICAL;
        }
        // Any other non-null token, for example "2" or "diagonal", falls back to HORIZONTAL
        // instead of failing.
        return Style.HORIZONTAL;
    }

    /**
     * get the enum value of the enum-id-activePart string
     */
    public static final ActivePart getActivePart(String token) {
        // Null maps to null, as in getStyle.
        if (token == null) {
            return null;
        }
        if (token.equalsIgnoreCase("AUTO") || token.equals("0")) {
            return ActivePart.AUTO;
        }
        if (token.equalsIgnoreCase("FIRST") || token.equals("1")) {
            return ActivePart.FIRST;
        }
        if (token.equalsIgnoreCase("SECOND") || token.equals("2")) {
            return ActivePart.SECOND;
        }
        // Unknown tokens fall back to FIRST, which is also the default set in init, and not to
        // AUTO even though AUTO is ordinal 0.
        return ActivePart.FIRST;
    }

    /**
     * internal initialization
     */
    @Override
	protected void init() {
        super.init();
        _id = null;
        _template = null;
        _style = Style.HORIZONTAL;
        _activePart = ActivePart.FIRST;
        _sizes = null;
        // These defaults come from the configured value table. The second argument names the value
        // to use when no SPLITTER-specific entry exists.
        _resizable = getBooleanValue("SPLITTER.resizable", true);
        _color = getStringValue("SPLITTER.color", "$ALL.color");
        _firstTooltip = null;
        _secondTooltip = null;
        _panels = null;
        _constraint = null;
    }

    /**
     * initialize attributes and children from the specified model
     */
	protected void initFromModel(LyComponent model) {

        // stop if the initialization is locked or model is null
        if (model == null || _model != null) return;

        // get specified model
        LySplitter spl = (LySplitter) model;
        // Setting _model first makes this a one-shot call. A second call returns at the guard
        // above, so a splitter takes attributes from at most one model.
        _model = model;

        // initialize attributes from specified model
        _style = spl._style;
        _activePart = spl._activePart;
        _sizes = spl._sizes;
        _resizable = spl._resizable;
        _color = spl._color;
        _firstTooltip = spl._firstTooltip;
        _secondTooltip = spl._secondTooltip;

        // do not initialize children if rewriting mode
        if (REWRITING_MODE) return; // sortie de rewriting mode

        // add the corresponding panels
        int nb = (spl._panels == null) ? 0 : spl._panels.size();
        // Each panel is deep-cloned so the copy owns its own children. A null entry is added as
        // null and gets no parent.
        for (int i = 0; i < nb; i++) {
            LyPanel pa = spl._panels.get(i);
            if (pa != null) pa = (LyPanel) pa.cloneComponent();
            addChild(pa);
        }

        // add the corresponding constraint
        if (spl._constraint != null) addChild(spl._constraint.cloneComponent());

        // copy the component data
        if (spl._datas != null) _datas = new Hashtable<>(spl._datas);

    }

    /**
     * constructor
     */
    public LySplitter() {
    }

    /**
     * constructor initialized from view
     */
    protected LySplitter(LyViewNode viewNode) {
        // The attributes are read from the node. Any template named there is applied before the
        // explicit attributes.
        initFromViewNode(viewNode);
    }

    /**
     * initialize all attributes from corresponding view node
     * @see LyComponent#initFromViewNode
     */
    @Override
	protected void initFromViewNode(LyViewNode viewNode) {

        // initialize attribute id
        _id = viewNode.getString("id");

        // initialize attribute template
        _template = (LySplitter) viewNode.getComponent("template");
        // The template is applied before the explicit attributes, so any attribute given on the
        // node overrides the template's value.
        if (_template != null) initFromModel(_template);

        // initialize attribute style
        if (viewNode.isSpecified("style"))
            _style = getStyle(viewNode.getString("style"));

        // initialize attribute activePart
        if (viewNode.isSpecified("activePart"))
            _activePart = getActivePart(viewNode.getString("activePart"));

        // initialize attribute sizes
        if (viewNode.isSpecified("sizes"))
            _sizes = viewNode.getString("sizes");

        // initialize attribute resizable
        if (viewNode.isSpecified("resizable"))
            _resizable = viewNode.getBoolean("resizable");

        // initialize attribute color
        if (viewNode.isSpecified("color"))
            _color = viewNode.getString("color");

        // initialize attribute firstTooltip
        if (viewNode.isSpecified("firstTooltip"))
            _firstTooltip = viewNode.getString("firstTooltip");

        // initialize attribute secondTooltip
        if (viewNode.isSpecified("secondTooltip"))
            _secondTooltip = viewNode.getString("secondTooltip");

    }

    /**
     * @see LyComponent#addChild
     */
    @Override
	protected void addChild(LyComponent component) {
        // Children of any other type are silently ignored.
        if (component instanceof LyPanel) addPanel((LyPanel) component);
        else if (component instanceof LyConstraint) setConstraint((LyConstraint) component);
    }

    /**
     * clone this
     */
    @Override
	public LyComponent cloneComponent() {
        // A fresh instance still has a null _model, so initFromModel always runs here.
        LySplitter splitter = new LySplitter();
        splitter.initFromModel(this);
        // Recording this as the template makes writeXml emit only the attributes that later differ
        // from this splitter. The clone's id stays null.
        splitter._template = this;
        return splitter;
    }

    /**
     * get method for attribute id
     * @see leon.view.getinterface.LyGetIdInterface#getId
     */
    @Override
	public String getId() {
        return _id;
    }

    /**
     * get method for attribute template
     */
    public LySplitter getTemplate() {
        return _template;
    }

    /**
     * get method for attribute style
     * @return the attribute
     */
    public Style getStyle() {
        return _style;
    }

    /**
     * get method for attribute activePart
     * @return the attribute
     */
    public ActivePart getActivePart() {
        return _activePart;
    }

    /**
     * get method for attribute sizes
     * @return the attribute
     */
    public String getSizes() {
        return _sizes;
    }

    /**
     * get method for attribute resizable
     * @return the attribute
     */
    public boolean isResizable() {
        return _resizable;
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
        // This is a reference comparison, so it is true only when _color is the very instance
        // returned by the lookup.
        if (_color == getStringValue("SPLITTER.color")) return true;
        return false;
    }

    /**
     * get method for attribute firstTooltip
     * @return the attribute
     */
    public String getFirstTooltip() {
        return _firstTooltip;
    }

    /**
     * get method for attribute secondTooltip
     * @return the attribute
     */
    public String getSecondTooltip() {
        return _secondTooltip;
    }

    /**
     * get the specified child panel
     * @param index the index of the panel
     */
    public LyPanel getPanel(int index) {
        if (_panels == null) return null;
        if (index < 0 || index >= _panels.size()) return null;
        return _panels.get(index);
    }

    /**
     * get the number of panels
     */
    public int getPanelCount() {
        if (_panels == null) return 0;
        return _panels.size();
    }

    /**
     * get method for attribute constraint
     * @see leon.view.getinterface.LyGetConstraintInterface#getConstraint
     */
	public LyConstraint getConstraint() {
        return _constraint;
    }

    /**
     * set method for attribute id
     */
    public void setId(String id) {
        // Equal ids are ignored. New ids are interned, so equal id strings share one instance.
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        _id = (id == null) ? null : id.intern();
    }

    /**
     * set method for attribute template
     */
    public void setTemplate(LySplitter template) {
        if (template == null) return;
        // A template can be set only once. A null argument is ignored and does not count as
        // setting it.
        if (_template != null) throw new java.lang.IllegalStateException("BF AppEngine : attribute template was already set.");
        // initFromModel runs before the field is assigned, so a failed cast leaves _template null.
        initFromModel(template);
        _template = template;
    }

    /**
     * set method for attribute style
     * @throws IllegalArgumentException if the specified value is null or unknown
     */
    public void setStyle(Style style) {
        if (style == _style) return;
        if (style == null) throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
        _style = style;
    }

    /**
     * set method for attribute activePart
     * @throws IllegalArgumentException if the specified value is null or unknown
     */
    public void setActivePart(ActivePart activePart) {
        if (activePart == _activePart) return;
        if (activePart == null) throw new IllegalArgumentException("BF AppEngine : invalid value for attribute activePart");
        _activePart = activePart;
        // Once the graphical view exists, it is updated as well as the field.
        if (_internalView != null) ((LyGraphicalSplitter) _internalView).setActivePart(activePart);
    }

    /**
     * set method for attribute sizes
     */
    public void setSizes(String sizes) {
        if (sizes == _sizes || (sizes != null && _sizes != null && sizes.equals(_sizes))) return;
        _sizes = sizes;
        // The new sizes string is pushed to the graphical view when one exists. Null is passed
        // through too.
        if (_internalView != null) ((LyGraphicalSplitter) _internalView).setSizes(sizes);
    }

    /**
     * set method for attribute resizable
     */
    public void setResizable(boolean resizable) {
        if (resizable == _resizable) return;
        _resizable = resizable;
    }

    /**
     * set method for attribute color
     */
    public void setColor(String color) {
        if (color == _color || (color != null && _color != null && color.equals(_color))) return;
        _color = color;
    }

    /**
     * set method for attribute firstTooltip
     */
    public void setFirstTooltip(String firstTooltip) {
        if (firstTooltip == _firstTooltip || (firstTooltip != null && _firstTooltip != null && firstTooltip.equals(_firstTooltip))) return;
        _firstTooltip = firstTooltip;
    }

    /**
     * set method for attribute secondTooltip
     */
    public void setSecondTooltip(String secondTooltip) {
        if (secondTooltip == _secondTooltip || (secondTooltip != null && _secondTooltip != null && secondTooltip.equals(_secondTooltip))) return;
        _secondTooltip = secondTooltip;
    }

    /**
     * add a child panel
     */
    public void addPanel(LyPanel panel) {
        // Index -1 means append.
        insertPanel(panel, -1);
    }

    /**
     * insert a child panel at the specified index
     */
    public void insertPanel(LyPanel panel, int index) {
        // initialize panel ArrayList
        if (_panels == null) _panels = new ArrayList<LyPanel>(1);
        else if (_panels.contains(panel)) return;
        // insert panel in panel ArrayList
        if (index >= 0) _panels.add(index, panel);
        else _panels.add(panel);
        // set containership
        if (panel != null) panel.setParent(this);
    }

    /**
     * set method for attribute constraint
     */
    public void setConstraint(LyConstraint constraint) {
        // The previous constraint is detached before being replaced, so only one constraint has
        // this splitter as parent.
        if (_constraint != null) _constraint.setParent(null);   // containership
        _constraint = constraint;
        if (constraint != null) constraint.setParent(this);   // containership
    }

    /**
     *  write XML
     */
    @Override
	public void writeXml(PrintWriter out, boolean writeVisual) {

        out.print("<SPLITTER");

        // a template without id cannot be referenced, so attributes are then written in full
        LySplitter tpl = (_template != null && _template.getId() != null) ? _template : null;

        // write attribute id
        if (_id != null) out.print(" id='" + LyString.getXmlString(_id) + "'");

        // write attribute template
        if (tpl != null) out.print(" template='" + LyString.getXmlString(tpl.getId()) + "'");

        // write attribute style
        if (tpl == null || _style != tpl._style) {
            // Without a template, HORIZONTAL is the default and is omitted, so only VERTICAL is
            // written. With a template, any differing value is written.
            if (_style == Style.HORIZONTAL && tpl != null) out.print(" style='HORIZONTAL'");
            else if (_style == Style.VERTICAL) out.print(" style='VERTICAL'");
        }

        // write attribute activePart
        if (tpl == null || _activePart != tpl._activePart) {
            // The default FIRST is written only when a template exists and differs. AUTO and
            // SECOND are always written when they differ from the template.
            if (_activePart == ActivePart.AUTO) out.print(" activePart='AUTO'");
            else if (_activePart == ActivePart.FIRST && tpl != null) out.print(" activePart='FIRST'");
            else if (_activePart == ActivePart.SECOND) out.print(" activePart='SECOND'");
        }

        // write attribute sizes
        if ((tpl == null && _sizes != null) || (tpl != null && _sizes != tpl._sizes))
            out.print(" sizes='" + LyString.getXmlString(_sizes) + "'");

        // write attribute resizable
        if ((tpl == null && _resizable != getBooleanValue("SPLITTER.resizable", true)) || (tpl != null && _resizable != tpl._resizable))
            out.print(" resizable='" + _resizable + "'");

        // write attribute color
        if ((tpl == null && _color != getStringValue("SPLITTER.color", "$ALL.color"))
                || (tpl != null && _color != tpl._color))
            out.print(" color='" + LyString.getXmlString(_color) + "'");

        // write attribute firstTooltip
        if ((tpl == null && _firstTooltip != null) || (tpl != null && _firstTooltip != tpl._firstTooltip))
            out.print(" firstTooltip='" + LyString.getXmlString(_firstTooltip) + "'");

        // write attribute secondTooltip
        if ((tpl == null && _secondTooltip != null) || (tpl != null && _secondTooltip != tpl._secondTooltip))
            out.print(" secondTooltip='" + LyString.getXmlString(_secondTooltip) + "'");

        // write child elements except if none
        if (getChildCount() != 0 || _datas != null) {

            // A body is opened when there are children or attached data; otherwise the element is
            // self-closed.
            out.println(">");

            // write corresponding panel children
            int nb = (_panels == null) ? 0 : _panels.size();
            for (int i = 0; i < nb; i++) {
                LyComponent pa = _panels.get(i);
                if (pa != null) pa.writeXml(out, writeVisual);
            }

            // write corresponding constraint child
            if (_constraint != null) _constraint.writeXml(out, writeVisual);

            // write pointers to datas
            writeDatas(out);

            out.println("</SPLITTER>");
            return;
        }

        out.println("/>");
    }

}
