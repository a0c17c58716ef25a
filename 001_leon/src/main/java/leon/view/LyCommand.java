/*
 * Models one command of a view: an id, label, image, enabled flag, action kind, font and colours,
 * plus an optional layout constraint. A command is built by the public constructor, from a view
 * node by initFromViewNode, or by cloneComponent. When a template is involved, initFromModel
 * copies its attributes once, and values set afterwards override them. The label and enabled
 * setters also push the new value to the graphical view when one is attached. writeXml turns the
 * command back into a COMMAND element and writes optional attributes only where they differ from
 * the template or the configured default.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalCommand;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * A Command links an action with a component (i.e. a button) to call a callback.
 */
public class LyCommand extends LyPanel implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface,
    LySetEnabledInterface, LyGetConstraintInterface
{
public static final String __VERSION ="$Id$";

    /**
     * Defines the type of an action.
     */
    public static enum Action
    {
        CANCEL,
        SUBMIT,
        RESET,
        HELP,
        /**
         * Defines an action with no particular specificities.
         */
        OTHER,
        CLOSE
    }

    /**
     * Maps a token to an Action by name, ignoring case, or by its digit "0" to "5". A null token
     * gives null, and any other token falls back to OTHER. For example, "submit" and "1" both give
     * SUBMIT, while "7" gives OTHER.
     */
    public static final Action getAction(String token)
    {
        if (token == null) return null;
        else if (token.equalsIgnoreCase("CANCEL") || token.equals("0")) return Action.CANCEL;
        else if (token.equalsIgnoreCase("SUBMIT") || token.equals("1")) return Action.SUBMIT;
        else if (token.equalsIgnoreCase("RESET") || token.equals("2")) return Action.RESET;
        else if (token.equalsIgnoreCase("HELP") || token.equals("3")) return Action.HELP;
        else if (token.equalsIgnoreCase("OTHER") || token.equals("4")) return Action.OTHER;
        else if (token.equalsIgnoreCase("CLOSE") || token.equals("5")) return Action.CLOSE;
        else return Action.OTHER;
    }

    // ###########################################################
    // attributes
    // ###########################################################

    protected String _id;
    protected LyCommand _template;
    protected String _label;
    protected String _image;
    protected boolean _enabled;
    protected Action _action;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected LyConstraint _constraint;

    /**
     * Sets the per-instance defaults. writeXml and the isDefault methods repeat the same
     * getStringValue calls to decide whether a value is still the default.
     */
    @Override
    protected void init()
    {
        super.init();
        _id = null;
        _template = null;
        _label = null;
        _image = null;
        // Enabled unless the configuration key says otherwise; writeXml writes the attribute only
        // when it is false and there is no template.
        _enabled = getBooleanValue("COMMAND.enabled", true);
        // OTHER is the default action, so writeXml omits it when there is no template.
        _action = Action.OTHER;
        _font = getStringValue("COMMAND.font", "$ALL.font");
        _color = getStringValue("COMMAND.color", "$ALL.color");
        _fontColor = getStringValue("COMMAND.fontColor", "$ALL.fontColor");
        _constraint = null;
    }

    /**
     * Copies the model's display attributes but not its id or template. It runs at most once: a
     * null model, or an instance that already has a model, returns at once. The model must be a
     * LyCommand, or the cast throws.
     */
    protected void initFromModel(LyComponent model)
    {
        if ((model == null) || (_model != null)) return;
        LyCommand com = (LyCommand) model;
        _model = model;
        _label = com._label;
        _image = com._image;
        _enabled = com._enabled;
        _action = com._action;
        _font = com._font;
        _color = com._color;
        _fontColor = com._fontColor;
        // In rewriting mode the constraint is not cloned, so this command keeps only the copied
        // attributes.
        if (REWRITING_MODE) return;
        // The clone goes through addChild, so setConstraint makes this command its parent.
        if (com._constraint != null) addChild(com._constraint.cloneComponent());
    }

    // ###########################################################
    // constructors
    // ###########################################################

    protected LyCommand()
    {
        super();
        // Commands built this way, such as clones, get an internal id rather than a user id.
        _id = getInternalId();
    }

    /**
     * Used to create a command with at least a defined identifier and Label. A LyCommand is used to link an
     * action with a component (i.e. a button) to call a callback.
     * 
     * @param id Defines uniquely the command.
     * @param label Text displayed by the command (field).
     */
    public LyCommand(String id, String label)
    {
        super();
        // The id is interned. LyCommands.writeXml tells separators apart by comparing getId() with
        // SEP_ID by reference.
        _id = (id != null) ? id.intern() : null;
        _label = label;
    }

    protected LyCommand(LyViewNode node)
    {
        super();
        initFromViewNode(node);
    }

    /**
     * The template is applied first, so any attribute the node specifies overrides the inherited
     * value. Unknown action tokens become OTHER through getAction.
     */
    @Override
    protected void initFromViewNode(LyViewNode node)
    {
        _id = node.getString("id");
        _template = (LyCommand) node.getComponent("template");
        if (_template != null) initFromModel(_template);

        if (node.isSpecified("label")) _label = node.getString("label");
        if (node.isSpecified("image")) _image = node.getString("image");
        if (node.isSpecified("enabled")) _enabled = node.getBoolean("enabled");
        if (node.isSpecified("action")) _action = getAction(node.getString("action"));
        if (node.isSpecified("font")) _font = node.getString("font");
        if (node.isSpecified("color")) _color = node.getString("color");
        if (node.isSpecified("fontColor")) _fontColor = node.getString("fontColor");
    }

    // ###########################################################
    // methods
    // ###########################################################

    @Override
    protected void addChild(LyComponent child)
    {
        // Only constraints are kept as children; any other component is ignored.
        if (child instanceof LyConstraint) setConstraint((LyConstraint) child);
    }

    @Override
    public LyComponent cloneComponent()
    {
        // The clone starts with a fresh internal id, copies this command's attributes, and records
        // this as its template. writeXml then emits only what later changes.
        LyCommand clone = new LyCommand();
        clone.initFromModel(this);
        clone._template = this;
        return clone;
    }

    /**
     * @return Identifier identified as being unique in the XML file for the command (field). The method is an
     *         implementation of leon.view.getinterface.LyGetIdInterface interface.
     */
    public String getId()
    {
        return _id;
    }

    public LyCommand getTemplate()
    {
        return _template;
    }

    /**
     * @return Text displayed in the button. The method is an implementation of
     *         leon.view.getinterface.LyGetLabelInterface interface.
     */
    public String getLabel()
    {
        return _label;
    }

    public String getImage()
    {
        return _image;
    }

    /**
     * @return True if the command is enabled.
     */
    public boolean isEnabled()
    {
        return _enabled;
    }

    /**
     * @return Default behaviour of the command.
     */
    public Action getAction()
    {
        return _action;
    }

    /**
     * @return The font of the label of the command.
     */
    public String getFont()
    {
        return _font;
    }

    /**
     * Returns true only when _font is the same object that getStringValue returns for the command
     * font key.
     */
    public boolean isDefaultFont()
    {
        if (_font == getStringValue("COMMAND.font", "$ALL.font")) return true;
        return false;
    }

    /**
     * @return The color of the content area of the command.
     */
    public String getColor()
    {
        return _color;
    }

    public boolean isDefaultColor()
    {
        if (_color == getStringValue("COMMAND.color", "$ALL.color")) return true;
        return false;
    }

    /**
     * @return The color used to write the label of the command.
     */
    public String getFontColor()
    {
        return _fontColor;
    }

    public boolean isDefaultFontColor()
    {
        if (_fontColor == getStringValue("COMMAND.fontColor", "$ALL.fontColor")) return true;
        return false;
    }

    public LyConstraint getConstraint()
    {
        return _constraint;
    }

    /**
     * Set the template attribute of the command.
     */
    public void setTemplate(LyCommand template)
    {
        if (template == null) return;
        // A template can be set only once. If a model was already applied, initFromModel copies
        // nothing and only the template link is recorded.
        if (_template != null) throw new IllegalStateException(
            "BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    /**
     * Set the Label of the command.
     */
    @Override
    public void setLabel(String label)
    {
        // A null label is rejected. An equal label returns early without touching the graphical
        // view.
        if (label == null) throw new IllegalArgumentException(
            "BF AppEngine : attribute label is required (can't be null)");
        if ((label == _label) || ((label != null) && (_label != null) && label.equals(_label))) return;
        _label = label;
        // The view is cast to LyGraphicalCommand, so any attached view must be of that type.
        if (_internalView != null) ((LyGraphicalCommand) _internalView).setLabel(_label);
    }

    /**
     * Set the Image attribute of the command.
     */
    public void setImage(String image)
    {
        if ((image == _image) || ((image != null) && (_image != null) && image.equals(_image))) return;
        _image = image;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (enabled == _enabled) return;
        _enabled = enabled;
        if (_internalView != null) ((LyGraphicalCommand) _internalView).setEnabled(_enabled);
    }

    public void setAction(Action action)
    {
        if (action == _action) return;
        // The equality test runs first, so this check rejects null only when the current action is
        // not null.
        if (action == null) throw new IllegalArgumentException(
            "BF AppEngine : invalid value for attribute action");
        _action = action;
    }

    public void setFont(String font)
    {
        if ((font == _font) || ((font != null) && (_font != null) && font.equals(_font))) return;
        _font = font;
    }

    public void setColor(String color)
    {
        if ((color == _color) || ((color != null) && (_color != null) && color.equals(_color))) return;
        _color = color;
    }

    public void setFontColor(String fontColor)
    {
        if ((fontColor == _fontColor)
            || ((fontColor != null) && (_fontColor != null) && fontColor.equals(_fontColor))) return;
        _fontColor = fontColor;
    }

    /**
     * Set the constraint attribute of the command.
     */
    public void setConstraint(LyConstraint constraint)
    {
        // Detaches the old constraint so it no longer points to this command. A null argument just
        // clears it.
        if (_constraint != null) _constraint.setParent(null);
        _constraint = constraint;
        if (constraint != null) constraint.setParent(this);
    }

    @Override
    public void writeXml(PrintWriter pw, boolean debug)
    {
        pw.print("<COMMAND");
        // The id and the label are always written. The other attributes are written only if they
        // differ from the template's values or, with no template, from the defaults.
        pw.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null) pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        pw.print(" label='" + LyString.getXmlString(_label) + "'");
        if (((_template == null) && (_image != null))
            || ((_template != null) && (_image != _template._image))) pw.print(" image='"
            + LyString.getXmlString(_image) + "'");
        if (((_template == null) && (_enabled == false))
            || ((_template != null) && (_enabled != _template._enabled))) pw
            .print(" enabled='" + _enabled + "'");
        // With no template, OTHER is skipped because it is the default. With a template, the
        // action is written whenever it differs; for example, template SUBMIT with this command
        // OTHER writes action='OTHER'.
        if ((_template == null) || (_action != _template._action))
        {
            if (_action == Action.CANCEL) pw.print(" action='CANCEL'");
            else if (_action == Action.SUBMIT) pw.print(" action='SUBMIT'");
            else if (_action == Action.RESET) pw.print(" action='RESET'");
            else if (_action == Action.HELP) pw.print(" action='HELP'");
            else if ((_action == Action.OTHER) && (_template != null)) pw.print(" action='OTHER'");
            else if (_action == Action.CLOSE) pw.print(" action='CLOSE'");
        }
        if (((_template == null) && (_font != getStringValue("COMMAND.font", "$ALL.font")))
            || ((_template != null) && (_font != _template._font))) pw.print(" font='"
            + LyString.getXmlString(_font) + "'");
        if (((_template == null) && (_color != getStringValue("COMMAND.color", "$ALL.color")))
            || ((_template != null) && (_color != _template._color))) pw.print(" color='"
            + LyString.getXmlString(_color) + "'");
        if (((_template == null) && (_fontColor != getStringValue("COMMAND.fontColor", "$ALL.fontColor")))
            || ((_template != null) && (_fontColor != _template._fontColor))) pw.print(" fontColor='"
            + LyString.getXmlString(_fontColor) + "'");
        // With no children and no data the element closes itself; otherwise the constraint is
        // nested inside it.
        if ((getChildCount() == 0) && (_datas == null))
        {
            pw.println("/>");
            return;
        }
        pw.println(">");
        if (_constraint != null) _constraint.writeXml(pw, debug);
        pw.println("</COMMAND>");
    }
}
