package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * base class for all LyDialog classes.
 */
public abstract class LyDialogBase extends LyView
        implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface,
                   LyGetControllerInterface, LySetControllerInterface
{
    /**
     * Attribute values are layered in this order: configured defaults from init, then a template
     * through initFromModel, then attributes given in the view node. writeXml writes back only
     * what differs from the layer underneath.
     */
    public static final String __VERSION = "$Id$";

    /**
     * id of the dialog
     */
    protected String _id;

    /**
     * template
     */
    protected LyDialog _template;

    /**
     * label of the dialog
     */
    protected String _label;

    /**
     * Controller used to handle input part of the dialog.
     */
    protected String _controller;

    /**
     * id of the parent dialog
     */
    protected String _parentId;

    /**
     * width of the dialog
     */
    protected int _width;

    /**
     * height of the dialog
     */
    protected int _height;

    /**
     * true if the dialog is resizable
     */
    protected boolean _resizable;

    /**
     * Min Width of the dialog
     */
    protected int _minWidth;

    /**
     * Min Height of the dialog
     */
    protected int _minHeight;

    /**
     * X position on the screen
     */
    protected int _x;

    /**
     * Y position on the screen
     */
    protected int _y;

    /**
     * Model attribute : set to true if this model is a Modal Dialog.
     */
    protected boolean _modal;

    /**
     * Set to true, if the dialog should be decorated by the window manager.
     */
    protected boolean _decorated;

    /**
     * target of the dialog
     */
    protected String _target;

    /**
     * Area of the dialog.
     */
    protected LyArea _area;

    /**
     * Sets all fields to their default value.
     */
    @Override
    protected void init() {
        // Sizes and minimum sizes fall back to -1 and the position to 0 when no DIALOG.* value is
        // configured. writeXml compares against the same keys and fallbacks, so both places must
        // change together.
        super.init();
        _id = null;
        _template = null;
        _label = null;
        _controller = null;
        _parentId = null;
        _width = getIntValue("DIALOG.width", -1);
        _height = getIntValue("DIALOG.height", -1);
        _resizable = getBooleanValue("DIALOG.resizable", false);
        _minWidth = getIntValue("DIALOG.minWidth", -1);
        _minHeight = getIntValue("DIALOG.minHeight", -1);
        _x = getIntValue("DIALOG.x", 0);
        _y = getIntValue("DIALOG.y", 0);
        _modal = getBooleanValue("DIALOG.modal", false);
        _decorated = getBooleanValue("DIALOG.decorated", true);
        _target = null;
        _area = null;
    }

    /**
     * replace default values of uninitialized fields by the value of the model.
     * @param comp model
     */
    protected void initFromModel(LyComponent comp) {
        // Only the first model is ever applied. Once _model is set, later calls copy nothing,
        // including the call made from setTemplate.
        if (comp == null || _model != null)
            return;

        // The model must be a LyDialog, otherwise the cast throws. _id and _template are not
        // copied, so the dialog keeps its own identity.
        LyDialog model = (LyDialog)comp;
        _model      = comp;
        _label      = model._label;
        _controller = model._controller;
        _parentId   = model._parentId;
        _width      = model._width;
        _height     = model._height;
        _resizable  = model._resizable;
        _minWidth   = model._minWidth;
        _minHeight  = model._minHeight;
        _x          = model._x;
        _y          = model._y;
        _modal      = model._modal;
        _decorated  = model._decorated;
        _target     = model._target;
        // In rewriting mode only the attributes are inherited. The area and the data table stay
        // with the model.
        if (REWRITING_MODE)
            return;
        // The area is cloned so that this dialog owns it. addChild routes it to setArea, which
        // makes this dialog its parent instead of the model.
        if (model._area != null)
            addChild(model._area.cloneComponent());
        // A new table is built so that adding or removing entries here leaves the model's table
        // unchanged. The stored values themselves are shared.
        if (model._datas != null)
            _datas = new Hashtable(model._datas);
    }

    /**
     * basic Constructor : uses an internal id.
     */
    protected LyDialogBase() {
        // Dialogs built without an id still get one, so writeXml always has an id to write.
        _id = getInternalId();
    }

    /**
     * Constructor : set all fields to their default value.
     * @param id id of the dialog
     */
    public LyDialogBase(String id) {
        // The id is interned so that equal ids are the same instance.
        _id = (id != null)? id.intern(): null;
    }

    /**
     * Constructor from a LyViewNode.
     * @param node LyViewNode node
     */
    protected LyDialogBase(LyViewNode node) {
        initFromViewNode(node);
    }

   /**
    * initialization from a LyViewNode. Can be overriden by derived classes.
    * @param node LyViewNode node
    */
    @Override
    protected void initFromViewNode(LyViewNode node) {
        // The template is applied before the node's own attributes. Reversing the order would let
        // the template overwrite explicitly specified values.
        _id = node.getString("id");
        _template = (LyDialog)node.getComponent("template");
        if (_template != null)
            initFromModel(_template);

        // Only attributes present in the node override the template or default. An absent
        // attribute keeps the inherited value.
        if (node.isSpecified("label"))
            _label = node.getString("label");
        if (node.isSpecified("controller"))
            _controller = node.getString("controller");
        if (node.isSpecified("parentId"))
            _parentId = node.getString("parentId");
        if (node.isSpecified("width"))
            _width = node.getInt("width");
        if (node.isSpecified("height"))
            _height = node.getInt("height");
        if (node.isSpecified("resizable"))
            _resizable = node.getBoolean("resizable");
        if (node.isSpecified("minWidth"))
            _minWidth = node.getInt("minWidth");
        if (node.isSpecified("minHeight"))
            _minHeight = node.getInt("minHeight");
        if (node.isSpecified("x"))
            _x = node.getInt("x");
        if (node.isSpecified("y"))
            _y = node.getInt("y");
        if (node.isSpecified("modal"))
            _modal = node.getBoolean("modal");
        if (node.isSpecified("decorated"))
            _decorated = node.getBoolean("decorated");
        if (node.isSpecified("target"))
            _target = node.getString("target");
    }

    /**
     * Adds a child : only an LyArea is taken, as the area of the dialog.
     */
    @Override
    protected void addChild(LyComponent child) {
        // Children other than LyArea are ignored. A second area replaces the first, which is
        // detached from this dialog.
        if (child instanceof LyArea)
            setArea((LyArea)child);
    }

    /**
     * Clones the component.
     * @return clone
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone copies this dialog's attributes and area, and records this dialog as its
        // template. Its writeXml therefore emits only attributes changed after cloning.
        LyDialog clone = new LyDialog();
        clone.initFromModel(this);
        // Assumes this instance is a LyDialog, otherwise the cast throws.
        clone._template = (LyDialog)this;
        return clone;
    }

    /**
     * Gets method associated with the _id public property.
     * @return _id property
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * Gets method associated with the _template public property.
     * @return _template property
     */
    public LyDialog getTemplate() {
        return _template;
    }

    /**
     * Gets method associated with the _label public property.
     * @return _label property
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Gets method associated with the _controller public property.
     * @return _controller property
     */
    @Override
    public String getController() {
        return _controller;
    }

    /**
     * Gets method associated with the _parentId public property.
     * @return _parentId property
     */
    public String getParentId() {
        return _parentId;
    }

    /**
     * Gets method associated with the _width public property.
     * @return _width property
     */
    public int getWidth() {
        return _width;
    }

    /**
     * Gets method associated with the _height public property.
     * @return _height property
     */
    public int getHeight() {
        return _height;
    }

    /**
     * Gets method associated with the _resizable public property.
     * @return _resizable property
     */
    @Override
    public boolean isResizable() {
        return _resizable;
    }

    /**
     * Gets method associated with the _minWidth public property.
     * @return _minWidth property
     */
    @Override
    public int getMinWidth() {
        return _minWidth;
    }

    /**
     * Gets method associated with the _minHeight public property.
     * @return _minHeight property
     */
    @Override
    public int getMinHeight() {
        return _minHeight;
    }

    /**
     * Gets method associated with the _x public property.
     * @return _x property
     */
    public int getX() {
        return _x;
    }

    /**
     * Gets method associated with the _y public property.
     * @return _y property
     */
    public int getY() {
        return _y;
    }

    /**
     * Gets method associated with the _modal public property.
     * @return _modal property
     */
    public boolean isModal() {
        return _modal;
    }

    /**
     * Gets method associated with the _decorated public property.
     * @return _decorated property
     */
    public boolean isDecorated() {
        return _decorated;
    }

    /**
     * Gets method associated with the _target public property.
     * @return _target property
     */
    public String getTarget() {
        return _target;
    }

    /**
     * Gets method associated with the _area public property.
     * @return _area property
     */
    @Override
    public LyArea getArea() {
        return _area;
    }

    /**
     * Sets method associated with the _template public property.
     * @param template new _template property
     */
    public void setTemplate(LyDialog template) {
        // A null template is ignored. A second non-null template throws, so a dialog has at most
        // one template.
        if (template == null)
            return;
        if (_template != null)
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
       // Attributes are copied before _template is assigned. If a model was already applied,
       // nothing is copied and only the reference is recorded.
       initFromModel(template);
        _template = template;
    }

    /**
     * Sets method associated with the _label public property.
     * @param label new _label property
     */
    @Override
    public void setLabel(String label) {
        // An equal value is not assigned. This keeps the existing instance, which writeXml
        // compares to the template's value by reference.
        if (label == _label || label != null && _label != null && label.equals(_label))
            return;
        _label = label;
        // The graphical view is updated only once it exists. Before that, the label is picked up
        // from this field.
        if (_internalView != null)
            ((LyGraphicalDialog)_internalView).setLabel(label);
    }

    /**
     * Sets method associated with the _controller public property.
     * @param controller new _controller property
     */
    public void setController(String controller) {
        // An equal value is not assigned, so the reference shared with the template is kept.
        if (controller == _controller || controller != null && _controller != null && controller.equals(_controller))
            return;
        _controller = controller;
    }

    /**
     * Sets method associated with the _parentId public property.
     * @param parentId new _parentId property
     */
    public void setParentId(String parentId) {
        // An equal value is not assigned, so the reference shared with the template is kept.
        if (parentId == _parentId || parentId != null && _parentId != null && parentId.equals(_parentId))
            return;
        _parentId = parentId;
    }

    /**
     * Sets method associated with the _width public property.
     * @param width new _width property
     */
    public void setWidth(int width) {
        if (width == _width)
            return;
        _width = width;
    }

    /**
     * Sets method associated with the _height public property.
     * @param height new _height property
     */
    public void setHeight(int height) {
        if (height == _height)
            return;
        _height = height;
    }

    /**
     * Sets method associated with the _resizable public property.
     * @param resizable new _resizable property
     */
    @Override
    public void setResizable(boolean resizable) {
        if (resizable == _resizable)
            return;
        _resizable = resizable;
    }

    /**
     * Sets method associated with the _minWidth public property.
     * @param minWidth new _minWidth property
     */
    public void setMinWidth(int minWidth) {
        if (minWidth == _minWidth)
            return;
        _minWidth = minWidth;
    }

    /**
     * Sets method associated with the _minHeight public property.
     * @param minHeight new _minHeight property
     */
    public void setMinHeight(int minHeight) {
        if (minHeight == _minHeight)
            return;
        _minHeight = minHeight;
    }

    /**
     * Sets method associated with the _x public property.
     * @param x new _x property
     */
    public void setX(int x) {
        if (x == _x)
            return;
        _x = x;
    }

    /**
     * Sets method associated with the _y public property.
     * @param y new _y property
     */
    public void setY(int y) {
        if (y == _y)
            return;
        _y = y;
    }

    /**
     * Sets method associated with the _modal public property.
     * @param modal new _modal property
     */
    public void setModal(boolean modal) {
        if (modal == _modal)
            return;
        _modal = modal;
    }

    /**
     * Sets method associated with the _decorated public property.
     * @param decorated new _decorated property
     */
    public void setDecorated(boolean decorated) {
        if (decorated == _decorated)
            return;
        _decorated = decorated;
    }

    /**
     * Sets method associated with the _target public property.
     * @param target new _target property
     */
    public void setTarget(String target) {
        if (target == _target || target != null && _target != null && target.equals(_target))
            return;
        _target = target;
    }

    /**
     * Sets method associated with the _area public property.
     * @param area new _area property
     */
    @Override
    public void setArea(LyArea area) {
       // The previous area is detached before the new one is attached, so an area never keeps this
       // dialog as parent after being replaced.
       if (_area != null)
           _area.setParent(null);
        _area = area;
       if (area != null)
           area.setParent(this);
        // A null area is passed to the view as well, which clears it there.
        if (_internalView != null)
            ((LyGraphicalDialog)_internalView).setArea(area);
    }

    /**
     * Generates the XML equivalent of the component in the given input print
     * writer.
     * @param pw input writer
     * @param debug true if the xml file is generated for debug mode.
     */
    @Override
    public void writeXml(PrintWriter pw, boolean debug) {
        // Each attribute is written only when it differs from the configured default (no template)
        // or from the template's value. Reading the output back through initFromViewNode rebuilds
        // the same values.
        pw.print("<DIALOG");
        // The id is always written, even when it equals the template's.
        pw.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null)
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        // Strings are compared by reference. A value still shared with the template is omitted,
        // while an equal string held in another instance is written again.
        if (_template == null && _label != null
        || _template != null && _label != _template._label)
            pw.print(" label='" + LyString.getXmlString(_label) + "'");
        // The controller is written whenever it is set, even if it matches the template.
        if (_controller != null)
            pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
        if (_template == null && _parentId != null
        || _template != null && _parentId != _template._parentId)
            pw.print(" parentId='" + LyString.getXmlString(_parentId) + "'");
        // Example: with no template and no DIALOG.width configured, the default is -1. A width of
        // 400 writes width='400', while a width of -1 writes nothing.
        if (_template == null && _width != getIntValue("DIALOG.width", -1)
        || _template != null && _width != _template._width)
            pw.print(" width='" + _width + "'");
        if (_template == null && _height != getIntValue("DIALOG.height", -1)
        || _template != null && _height != _template._height)
            pw.print(" height='" + _height + "'");
        // Without a template, resizable, modal and decorated are written only when they differ
        // from their configured defaults.
        if (_template == null && _resizable != getBooleanValue("DIALOG.resizable", false)
        || _template != null && _resizable != _template._resizable)
            pw.print(" resizable='" + _resizable + "'");
        if (_template == null && _minWidth != getIntValue("DIALOG.minWidth", -1)
        || _template != null && _minWidth != _template._minWidth)
            pw.print(" minWidth='" + _minWidth + "'");
        if (_template == null && _minHeight != getIntValue("DIALOG.minHeight", -1)
        || _template != null && _minHeight != _template._minHeight)
            pw.print(" minHeight='" + _minHeight + "'");
        if (_template == null && _x != getIntValue("DIALOG.x", 0)
        || _template != null && _x != _template._x)
            pw.print(" x='" + _x + "'");
        if (_template == null && _y != getIntValue("DIALOG.y", 0)
        || _template != null && _y != _template._y)
            pw.print(" y='" + _y + "'");
        if (_template == null && _modal != getBooleanValue("DIALOG.modal", false)
        || _template != null && _modal != _template._modal)
            pw.print(" modal='" + _modal + "'");
        if (_template == null && _decorated != getBooleanValue("DIALOG.decorated", true)
        || _template != null && _decorated != _template._decorated)
            pw.print(" decorated='" + _decorated + "'");
        if (_template == null && _target != null
        || _template != null && _target != _template._target)
            pw.print(" target='" + LyString.getXmlString(_target) + "'");
        // An element with no children and no data table is self-closed. Otherwise the area and
        // then the data table are written inside it.
        if (getChildCount() == 0 && _datas == null)
            pw.println("/>");
        else {
            pw.println(">");
            if (_area != null)
                _area.writeXml(pw, debug);
            writeDatas(pw);
            pw.println("</DIALOG>");
        }
    }
}
