package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalImage;
import leon.view.setinterface.LySetValueInterface;

/**
 * LyImage class
 * The image class. It can contains an image (a simple graphic)
 */
public class LyImage extends LyComponent implements LyGetValueInterface, LySetValueInterface {

    /** Class version */
    public static final String __VERSION = "$Id$";

    /** Value of the 'value' attribute */
    protected String _value;

    /*
     * Initialization / Construction
     */


    /**
     * Initializes this component with 'LeonUtil'constants values
     */
    @Override
    protected void init() {
        super.init();

        _value = null;
    }

    /**
     * Initializes this component from a model component (only once)
     * @param component The model component
     */
    protected void initFromModel(LyComponent component) {
        // Only the first model is applied, and it supplies only the value.
        if (component == null || _model != null) {
            return;
        }
        LyImage model = (LyImage)component;
        _model = component;

        _value = model._value;
    }

    /**
     * Constructor
     */
    protected LyImage() {
    }

    /**
     * Constructor (minimum values)
     * @param value The value attribute
     */
    public LyImage(String value) {
        _value = value;
    }

    /**
     * Constructor (used when parsing the XML)
     */
    protected LyImage(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Initializes this component from a <code>LyViewNode<code> object (which is the result of the XML parsing)
     * @param node A XML tree
     */
    @Override
    protected void initFromViewNode(LyViewNode node) {
        _value = node.getString("value");
    }

    /**
     * Clones this component (to be used when rewriting the XML)
     * @return Returns the cloned object
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone records no template, so its XML repeats the value in full.
        LyImage clone = new LyImage();
        clone.initFromModel(this);
        return clone;
    }

    /*
     * Public methods ('get' methods)
     */


    /**
     * Returns the value of the 'value' attribute
     * @return The value
     */
    public String getValue() {
        return _value;
    }

    /*
     * Public methods ('set' methods)
     */


    /**
     * Sets the value of the 'value' attribute
     * @param value The new value
     */
    public void setValue(String value) {
        // Value is required: null throws IllegalArgumentException.
        if (value == null) {
            throw new IllegalArgumentException("BF AppEngine : attribute value is required (can't be null)");
        }
        if (value == _value || (value != null && _value != null && value.equals(_value))) {
            return;
        }
        _value = value;
        // A new value is passed on to the graphical image once one is attached.
        if (_internalView != null) {
            ((LyGraphicalImage)_internalView).setValue(_value);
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
        pw.print("<IMAGE");

        // The value is always written, and the tag is always self-closed because an image has no
        // sub components.
        pw.print(" value='" + LyString.getXmlString(_value) + "'");

        pw.println("/>");
    }
}

/*
 * End of file
 */
