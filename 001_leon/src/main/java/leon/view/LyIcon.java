package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetImageInterface;

/**
 * LyIcon class
 * The icon class (a label, an image, a size and a border, with an optional constraint sub component)
 */
public class LyIcon extends LyFieldItem implements LyGetIdInterface, LyGetLabelInterface, LySetImageInterface, LyGetConstraintInterface {

    /** Class version */
    public static final String __VERSION = "$Id$";

    /** Value of the 'id' attribute */
    protected String _id;

    /** Value of the 'template' attribute */
    protected LyIcon _template;

    /** Value of the 'label' attribute */
    protected String _label;

    /** Value of the 'image' attribute */
    protected String _image;

    /** Value of the 'width' attribute */
    protected int _width;

    /** Value of the 'height' attribute */
    protected int _height;

    /** Value of the 'border' attribute */
    protected Border _border;

    /** Value of the 'bean' attribute */
    protected String _bean;

    /** Constraint sub component */
    protected LyConstraint _constraint;

    /**
     * Border
     */
    public enum Border {
        NONE,   // No border
        SINGLE, // Single line border
        DOUBLE, // Double line border
        RAISED, // Raised border
        LOWERED // Lowered border
    }

    /**
     * Returns the enumeration of a String value (unknown values give NONE)
     * @param token The 'token' value (e.g. 'NONE' or '2')
     * @return The enumeration value
     */
    public static final Border getBorder(String token) {
        // Null gives null, not NONE, and unknown tokens fall back to NONE. Names match ignoring
        // case, but digits must be exact: "double" and "2" give DOUBLE, and "5" gives NONE.
        if (token == null) {
            return null;
        }
        if (token.equalsIgnoreCase("NONE") || token.equals("0")) {
            return Border.NONE;
        }
        if (token.equalsIgnoreCase("SINGLE") || token.equals("1")) {
            return Border.SINGLE;
        }
        if (token.equalsIgnoreCase("DOUBLE") || token.equals("2")) {
            return Border.DOUBLE;
        }
        if (token.equalsIgnoreCase("RAISED") || token.equals("3")) {
            return Border.RAISED;
        }
        if (token.equalsIgnoreCase("LOWERED") || token.equals("4")) {
            return Border.LOWERED;
        }
        return Border.NONE;
    }

    /*
     * Initialization / Construction
     */


    /**
     * Initializes this component with 'LeonUtil'constants values
     */
    @Override
    protected void init() {
        super.init();

        _id = null;
        _template = null;
        _label = null;
        // The image default comes from 'ICON.image', falling back to '$ALL.image'. Width and
        // height get -1 when their constants are missing. writeXml compares against these same
        // lookups.
        _image = getStringValue("ICON.image", "$ALL.image");
        _width = getIntValue("ICON.width", -1);
        _height = getIntValue("ICON.height", -1);
        // NONE is the initial border. Because of this, writeXml omits border='NONE' when there is
        // no template.
        _border = Border.NONE;
        _bean = null;
        _constraint = null;
    }

    /**
     * Initializes this component from a model component (only once)
     * @param component The model component
     */
    protected void initFromModel(LyComponent component) {
        // Only the first model is applied, and a null model is ignored. A non-LyIcon model makes
        // the cast below throw ClassCastException.
        if (component == null || _model != null) {
            return;
        }
        LyIcon model = (LyIcon)component;
        _model = component;

        _label = model._label;
        _image = model._image;
        _width = model._width;
        _height = model._height;
        _border = model._border;
        _bean = model._bean;
        // In rewriting mode the model's constraint is not copied.
        if (REWRITING_MODE) {
            return;  // No recursion in rewriting mode
        }
        // The constraint is cloned so the model keeps its own. addChild routes the clone through
        // setConstraint, which sets its parent.
        if (model._constraint != null) {
            addChild(model._constraint.cloneComponent());
        }
    }

    /**
     * Constructor
     */
    protected LyIcon() {
    }

    /**
     * Constructor (minimum values)
     * @param label The label attribute
     * @param image The image attribute
     */
    public LyIcon(String label, String image) {
        // This constructor assigns only label and image.
        _label = label;
        _image = image;
    }

    /**
     * Constructor (used when parsing the XML)
     */
    protected LyIcon(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Initializes this component from a <code>LyViewNode<code> object (which is the result of the XML parsing)
     * @param node A XML tree
     */
    @Override
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");
        // The template is applied before the attributes, so values given explicitly on the node
        // override the inherited ones.
        if ((_template = (LyIcon)node.getComponent("template")) != null) {
            initFromModel(_template);
        }
        if (node.isSpecified("label")) {
            _label = node.getString("label");
        }
        if (node.isSpecified("image")) {
            _image = node.getString("image");
        }
        if (node.isSpecified("width")) {
            _width = node.getInt("width");
        }
        if (node.isSpecified("height")) {
            _height = node.getInt("height");
        }
        if (node.isSpecified("border")) {
            _border = getBorder(node.getString("border"));
        }
        if (node.isSpecified("bean")) {
            _bean = node.getString("bean");
        }
    }

    /**
     * Adds a sub component to this component (only constraints are kept)
     * @param child The sub component
     */
    @Override
    protected void addChild(LyComponent child) {
        // Only constraints are kept. A later constraint replaces the earlier one.
        if (child instanceof LyConstraint) {
            setConstraint((LyConstraint)child);
        }
    }

    /**
     * Clones this component (to be used when rewriting the XML)
     * @return Returns the cloned object
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone takes this icon as model and template, so writeXml writes only later changes
        // besides the required attributes.
        LyIcon clone = new LyIcon();
        clone.initFromModel(this);
        clone._template = this;
        return clone;
    }

    /*
     * Public methods ('get' methods)
     */


    /**
     * Returns the value of the 'id' attribute
     * @return The id
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * Returns the value of the 'template' attribute
     * @return The template
     */
    public LyIcon getTemplate() {
        return _template;
    }

    /**
     * Returns the value of the 'label' attribute
     * @return The label
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the value of the 'image' attribute
     * @return The image
     */
    public String getImage() {
        return _image;
    }

    /**
     * Returns true iff the value of the 'image' attribute is equal (physically) to the default value
     * @return True iff the value of the 'image' attribute is equal (physically) to the default value
     */
    public boolean isDefaultImage() {
        // This is a reference comparison with the constant lookup, not string equality.
        if (_image == getStringValue("ICON.image", "$ALL.image")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the 'width' attribute
     * @return The width
     */
    public int getWidth() {
        return _width;
    }

    /**
     * Returns the value of the 'height' attribute
     * @return The height
     */
    public int getHeight() {
        return _height;
    }

    /**
     * Returns the value of the 'border' attribute
     * @return The border
     */
    public Border getBorder() {
        return _border;
    }

    /**
     * Returns the value of the 'bean' attribute
     * @return The bean
     */
    @Override
    public String getBean() {
        return _bean;
    }

    /**
     * Returns the constraint sub component
     * @return The constraint sub component
     */
    public LyConstraint getConstraint() {
        return _constraint;
    }

    /*
     * Public methods ('set' methods)
     */


    /**
     * Sets the value of the 'id' attribute
     * @param id The new id
     */
    public void setId(String id) {
        if (id == _id || (id != null && _id != null && id.equals(_id))) {
            return;
        }
        // A new id is interned, so equal ids share one instance.
        _id = (id != null) ? id.intern() : null;
    }

    /**
     * Sets the value of the 'template' attribute
     * @param template The new template
     */
    public void setTemplate(LyIcon template) {
        if (template == null) {
            return;
        }
        if (_template != null) {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }
        initFromModel(template);
        _template = template;
    }

    /**
     * Sets the value of the 'label' attribute
     * @param label The new label
     */
    @Override
    public void setLabel(String label) {
        // Label is required: null throws IllegalArgumentException before the equality check.
        if (label == null) {
            throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");
        }
        if (label == _label || (label != null && _label != null && label.equals(_label))) {
            return;
        }
        _label = label;
    }

    /**
     * Sets the value of the 'image' attribute
     * @param image The new image
     */
    public void setImage(String image) {
        if (image == null) {
            throw new IllegalArgumentException("BF AppEngine : attribute image is required (can't be null)");
        }
        if (image == _image || (image != null && _image != null && image.equals(_image))) {
            return;
        }
        _image = image;
        // A new image is pushed to the internal view only when that view accepts images. Otherwise
        // only the field changes.
        if (_internalView instanceof LySetImageInterface) {
            ((LySetImageInterface)_internalView).setImage(_image);
        }
    }

    /**
     * Sets the value of the 'width' attribute
     * @param width The new width
     */
    public void setWidth(int width) {
        if (width == _width) {
            return;
        }
        _width = width;
    }

    /**
     * Sets the value of the 'height' attribute
     * @param height The new height
     */
    public void setHeight(int height) {
        if (height == _height) {
            return;
        }
        _height = height;
    }

    /**
     * Sets the value of the 'border' attribute
     * @param border The new border
     */
    public void setBorder(Border border) {
        if (border == _border) {
            return;
        }
        if (border == null) {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute border");
        }
        _border = border;
    }

    /**
     * Sets the value of the 'bean' attribute
     * @param bean The new bean
     */
    @Override
    public void setBean(String bean) {
        if (bean == _bean || (bean != null && _bean != null && bean.equals(_bean))) {
            return;
        }
        _bean = bean;
    }

    /**
     * Sets the constraint sub component
     * @param constraint The constraint sub component
     */
    public void setConstraint(LyConstraint constraint) {
        // The old constraint is detached before being replaced, so it no longer has this icon as
        // parent. Passing null removes the constraint.
        if (_constraint != null) {
            _constraint.setParent(null);
        }
        _constraint = constraint;
        if (constraint != null) {
            constraint.setParent(this);
        }
    }

    /*
     * Export the XML
     */


    /**
     * Prints the XML form of this component in a stream
     * @param pw The stream (which will contain the XML)
     * @param debug If true, the XML is printed with more informations
     */
    @Override
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<ICON");

        if (_id != null) {
            pw.print(" id='" + LyString.getXmlString(_id) + "'");
        }
        if (_template != null && _template.getId() != null) {
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        }
        // Label and image are always written, whatever the template holds.
        pw.print(" label='" + LyString.getXmlString(_label) + "'");
        pw.print(" image='" + LyString.getXmlString(_image) + "'");
        // Width and height are compared by value, against the same lookup with fallback -1 that
        // init used, or against the template.
        if ((_template == null && _width != getIntValue("ICON.width", -1)) || (_template != null && _width != _template._width)) {
            pw.print(" width='" + _width + "'");
        }
        if ((_template == null && _height != getIntValue("ICON.height", -1)) || (_template != null && _height != _template._height)) {
            pw.print(" height='" + _height + "'");
        }
        // Without a template, NONE is omitted and the other borders are written. With a template,
        // any differing border is written, including NONE.
        if (_template == null || _border != _template._border) {
            if (_border == Border.NONE && _template != null) {
                pw.print(" border='NONE'");
            }
            else if (_border == Border.SINGLE) {
                pw.print(" border='SINGLE'");
            }
            else if (_border == Border.DOUBLE) {
                pw.print(" border='DOUBLE'");
            }
            else if (_border == Border.RAISED) {
                pw.print(" border='RAISED'");
            }
            else if (_border == Border.LOWERED) {
                pw.print(" border='LOWERED'");
            }
        }
        if ((_template == null && _bean != null) || (_template != null && _bean != _template._bean)) {
            pw.print(" bean='" + LyString.getXmlString(_bean) + "'");
        }

        // The constraint is the only sub component written between the tags.
        if (getChildCount() == 0 && _datas == null) {
            pw.println("/>");  // No sub component (nor data)
            return;
        }
        pw.println(">");

        if (_constraint != null) {
            _constraint.writeXml(pw, debug);
        }

        pw.println("</ICON>");
    }
}

/*
 * End of file
 */
