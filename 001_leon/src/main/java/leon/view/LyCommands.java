/*
 * Models a bar that holds an ordered list of commands and separators, with border, alignment, font
 * and colours, plus an optional layout constraint. Like LyCommand, it is built directly, from a
 * view node, or by cloning a template; initFromModel copies the template's attributes and clones
 * each of its commands and its constraint. Commands are added through insertCommand, which creates
 * the list lazily and sets each command's parent. writeXml writes a COMMANDS element, emitting
 * only the attributes that differ from the template or defaults, and nests each command, a SEP
 * element per separator, and the constraint.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Commands define an area that enable to put several commands in.
 * 
 */
public class LyCommands extends LyComponent implements LyGetIdInterface, LyGetConstraintInterface
{
public static final String __VERSION ="$Id$";

    /**
     * Defines the alignment of the commands within their area.
     */
    public static enum Align
    {
        /**
         * The commands will be aligned on the left of their area.
         */
        LEFT,
        /**
         * The commands will be aligned on the right of their area.
         */
        RIGHT,
        /**
         * The commands will be centered in their area.
         */
        CENTER
    }

    /**
     * Maps a token to Align by name, ignoring case, or by the digit "0" to "2". A null token gives
     * null and any other token gives CENTER. For example, "right" and "1" give RIGHT, while "x"
     * gives CENTER.
     */
    public static final Align getAlign(String token)
    {
        if (token == null) return null;
        else if (token.equalsIgnoreCase("LEFT") || token.equals("0")) return Align.LEFT;
        else if (token.equalsIgnoreCase("RIGHT") || token.equals("1")) return Align.RIGHT;
        else if (token.equalsIgnoreCase("CENTER") || token.equals("2")) return Align.CENTER;
        else return Align.CENTER;
    }

    // ###########################################################
    // attributes
    // ###########################################################

    protected String _id;
    protected LyCommands _template;
    protected LyAreaBase.Border _border;
    protected Align _align;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected ArrayList<LyCommand> _commands;
    protected LyConstraint _constraint;

    @Override
    protected void init()
    {
        super.init();
        _id = null;
        _template = null;
        // IN border and CENTER alignment are the defaults that writeXml omits when there is no
        // template.
        _border = LyAreaBase.Border.IN;
        _align = Align.CENTER;
        _font = getStringValue("COMMANDS.font", "$ALL.font");
        _color = getStringValue("COMMANDS.color", "$ALL.color");
        _fontColor = getStringValue("COMMANDS.fontColor", "$ALL.fontColor");
        _commands = null;
        _constraint = null;
    }

    /**
     * Runs at most once. It copies the style attributes and then, unless in rewriting mode, clones
     * each command of the model in order.
     */
    protected void initFromModel(LyComponent model)
    {
        if ((model == null) || (_model != null)) return;
        LyCommands com = (LyCommands) model;
        _model = model;
        _border = com._border;
        _align = com._align;
        _font = com._font;
        _color = com._color;
        _fontColor = com._fontColor;
        if (REWRITING_MODE) return;
        int i, n;
        n = (com._commands == null) ? 0 : com._commands.size();
        for (i = 0; i < n; i++)
        {
            LyCommand child = com._commands.get(i);
            // A null entry stays null, and addChild turns it into a new separator.
            if (child != null) child = (LyCommand) child.cloneComponent();
            addChild(child);
        }
        if (com._constraint != null) addChild(com._constraint.cloneComponent());
    }

    // ###########################################################
    // constructors
    // ###########################################################

    public LyCommands()
    {
        super();
    }

    protected LyCommands(LyViewNode node)
    {
        super();
        initFromViewNode(node);
    }

    /**
     * The template is applied before the node's own attributes, so the node's attributes win.
     * Unknown align tokens become CENTER.
     */
    @Override
    protected void initFromViewNode(LyViewNode node)
    {
        _id = node.getString("id");
        _template = (LyCommands) node.getComponent("template");
        if (_template != null) initFromModel(_template);

        if (node.isSpecified("border")) _border = LyArea.getBorder(node.getString("border"));
        if (node.isSpecified("align")) _align = getAlign(node.getString("align"));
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
        // A null child stands for a separator. Other component types are ignored.
        if (child instanceof LyCommand) addCommand((LyCommand) child);
        else if (child == null) addSep();
        else if (child instanceof LyConstraint) setConstraint((LyConstraint) child);
    }

    @Override
    public LyComponent cloneComponent()
    {
        LyCommands clone = new LyCommands();
        clone.initFromModel(this);
        clone._template = this;
        return clone;
    }

    public String getId()
    {
        return _id;
    }

    public LyCommands getTemplate()
    {
        return _template;
    }

    public LyAreaBase.Border getBorder()
    {
        return _border;
    }

    public Align getAlign()
    {
        return _align;
    }

    public String getFont()
    {
        return _font;
    }

    public boolean isDefaultFont()
    {
        if (_font == getStringValue("COMMANDS.font", "$ALL.font")) return true;
        return false;
    }

    /**
     * @return The color of the content area of the commands.
     */
    public String getColor()
    {
        return _color;
    }

    public boolean isDefaultColor()
    {

        if (_color == getStringValue("COMMANDS.color", "$ALL.color")) return true;
        return false;
    }

    /**
     * @return The font color of the commands.
     */
    public String getFontColor()
    {
        return _fontColor;
    }

    public boolean isDefaultFontColor()
    {
        if (_fontColor == getStringValue("COMMANDS.fontColor", "$ALL.fontColor")) return true;
        return false;
    }

    /**
     * Returns null when the list is empty or the index is out of range, rather than throwing.
     */
    public LyCommand getCommand(int i)
    {
        if (_commands == null) return null;
        else if ((i < 0) || (i >= _commands.size())) return null;
        else return _commands.get(i);
    }

    public int getCommandCount()
    {
        if (_commands == null) return 0;
        else return _commands.size();
    }

    public LyConstraint getConstraint()
    {
        return _constraint;
    }

    public void setId(String id)
    {
        if ((id == _id) || ((id != null) && (_id != null) && id.equals(_id))) return;
        // The id is interned like LyCommand ids; null clears it.
        _id = (id != null) ? id.intern() : null;
    }

    /**
     * Set the template attribute of the commands.
     */
    public void setTemplate(LyCommands template)
    {
        if (template == null) return;
        // A template can be set only once; a second call throws. A null argument is ignored.
        if (_template != null) throw new IllegalStateException(
            "BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    public void setBorder(LyAreaBase.Border border)
    {
        if (border == _border) return;
        if (border == null) throw new IllegalArgumentException(
            "BF AppEngine : invalid value for attribute border");
        _border = border;
    }

    public void setAlign(Align align)
    {
        if (align == _align) return;
        if (align == null) throw new IllegalArgumentException(
            "BF AppEngine : invalid value for attribute align");
        _align = align;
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
     * Appends a command at the end of the commands.
     */
    public void addCommand(LyCommand command)
    {
        // A position of -1 means append.
        insertCommand(command, -1);
    }

    public void insertCommand(LyCommand command, int pos)
    {
        // The list is created on first use with capacity 1. A command already in the list, found
        // with contains, is not added again.
        if (_commands == null) _commands = new ArrayList<LyCommand>(1);
        else if (_commands.contains(command)) return;
        // A non-negative position inserts at that index and shifts later entries. A position past
        // the end makes ArrayList throw IndexOutOfBoundsException.
        if (pos >= 0) _commands.add(pos, command);
        else _commands.add(command);
        // A null command is stored as is, and writeXml prints it as SEP.
        if (command != null) command.setParent(this);
    }

    public void addSep()
    {
        insertSep(-1);
    }

    public void insertSep(int pos)
    {
        // Each separator is a new LyCommand with SEP_ID and no label, so repeated separators are
        // never rejected as duplicates.
        LyCommand sep = new LyCommand(SEP_ID, null);
        insertCommand(sep, pos);
    }

    /**
     * Set the constraint attribute of the commands.
     */
    public void setConstraint(LyConstraint constraint)
    {
        // Detaches the old constraint before the new one takes its place.
        if (_constraint != null) _constraint.setParent(null);
        _constraint = constraint;
        if (constraint != null) constraint.setParent(this);
    }

    @Override
    public void writeXml(PrintWriter pw, boolean debug)
    {
        pw.print("<COMMANDS");
        if (_id != null) pw.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null) pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        // With no template, IN is omitted as the default; with a template, every differing border
        // is written, IN included.
        if ((_template == null) || (_border != _template._border))
        {
            if (_border == LyAreaBase.Border.NONE) pw.print(" border='NONE'");
            else if ((_border == LyAreaBase.Border.IN) && (_template != null)) pw.print(" border='IN'");
            else if (_border == LyAreaBase.Border.OUT) pw.print(" border='OUT'");
            else if (_border == LyAreaBase.Border.SOLID) pw.print(" border='SOLID'");
            else if (_border == LyAreaBase.Border.RAISED) pw.print(" border='RAISED'");
            else if (_border == LyAreaBase.Border.LOWERED) pw.print(" border='LOWERED'");
        }
        if ((_template == null) || (_align != _template._align))
        {
            if (_align == Align.LEFT) pw.print(" align='LEFT'");
            else if (_align == Align.RIGHT) pw.print(" align='RIGHT'");
            else if ((_align == Align.CENTER) && (_template != null)) pw.print(" align='CENTER'");
        }

        if (((_template == null) && (_font != getStringValue("COMMANDS.font", "$ALL.font")))
            || ((_template != null) && (_font != _template._font))) pw.print(" font='"
            + LyString.getXmlString(_font) + "'");
        if (((_template == null) && (_color != getStringValue("COMMANDS.color", "$ALL.color")))
            || ((_template != null) && (_color != _template._color))) pw.print(" color='"
            + LyString.getXmlString(_color) + "'");
        if (((_template == null) && (_fontColor != getStringValue("COMMANDS.fontColor", "$ALL.fontColor")))
            || ((_template != null) && (_fontColor != _template._fontColor))) pw.print(" fontColor='"
            + LyString.getXmlString(_fontColor) + "'");
        if ((getChildCount() == 0) && (_datas == null))
        {
            pw.println("/>");
            return;
        }
        pw.println(">");
        int n = (_commands == null) ? 0 : _commands.size();
        for (int i = 0; i < n; i++)
        {
            LyComponent com = _commands.get(i);
            // An entry that is null or has the SEP_ID id, compared by reference, is written as
            // SEP; any other entry writes its own element.
            if ((com != null) && (com.getId() != SEP_ID)) com.writeXml(pw, debug);
            else pw.println("<SEP/>");
        }
        if (_constraint != null) _constraint.writeXml(pw, debug);
        pw.println("</COMMANDS>");
    }
}
