package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;

/**
 * LyChoiceBase
 */
public abstract class LyChoiceBase extends LyFieldItem implements LyGetIdInterface 
{
   // Classid
   public static final String __VERSION  = "$Id$";

   // Enums
    public enum Fill { HORIZONTAL, VERTICAL }

   // Declaration of enums tab mapper(s)
   public static final Fill getFill(String valueToCast)
   {
      // A null name gives null. Names match case-insensitively, and "0" and "1" are accepted too.
      // Any other text falls back to HORIZONTAL.
      if (valueToCast == null)
         return null;
      if (valueToCast.equalsIgnoreCase("HORIZONTAL") || valueToCast.equals("0"))
         return Fill.HORIZONTAL;
      if (valueToCast.equalsIgnoreCase("VERTICAL") || valueToCast.equals("1"))
         return Fill.VERTICAL;
      return Fill.HORIZONTAL;
   }
   
   // Attributes
   protected String _id;
   protected LyChoice _template;
   protected boolean _multiple;
   protected Fill _fill;
   protected int _maxSpan; //(-1) ; 

   /**
    * Choice management
    */
   protected String _bean;

   // Charte graphique
   protected String _font; //("$ALL.font");
   protected String _color; //("$ALL.color");
   protected String _fontColor; //("$ALL.fontColor");
   
   protected int _nCols; //(-1);
   protected int _nRows; //(-1);

   // Children
   protected ArrayList<LyOption> _options;

   /**
    * Initialisation for the "component builder".
    */
   protected void init()
   {
      super.init();
      _id = null;
      _template = null;
      // Defaults come from the CHOICE.* settings, with the given fallback when a setting is
      // absent, for example -1 for maxSpan, nCols and nRows.
      _multiple = getBooleanValue("CHOICE.multiple", false);
      _fill = Fill.HORIZONTAL;
      _maxSpan = getIntValue("CHOICE.maxSpan", -1);
       _bean = null;
      _font = getStringValue("CHOICE.font", "$ALL.font");
      _color = getStringValue("CHOICE.color", "$ALL.color");
      _fontColor = getStringValue("CHOICE.fontColor", "$ALL.fontColor");
      _nCols = getIntValue("CHOICE.nCols", -1);
      _nRows = getIntValue("CHOICE.nRows", -1);

      // No option list exists until the first option is inserted.
      _options = null;
   }

   /**
    * Initialisation from a template component.
    */
   protected void initFromModel(LyComponent modelComp)
   {
      // Only the first model is applied. The id and template are not copied from it.
      if (modelComp == null || _model != null)
         return;
      // The model must be a LyChoice, otherwise ClassCastException.
      LyChoice model = (LyChoice)modelComp;
      _model = modelComp;

      _multiple = model._multiple;
      _fill = model._fill;
      _maxSpan = model._maxSpan;
      _bean = model._bean;
      _font = model._font;
      _color = model._color;
      _fontColor = model._fontColor;
      _nCols = model._nCols;
      _nRows = model._nRows;

      // In rewriting mode only attributes are copied, and the model's options are not cloned.
      if (REWRITING_MODE)
         return;

      LyOption child;
      // Each option is deep-cloned. A null entry reaches addChild, which drops it because it is
      // not a LyOption.
      int count = model._options == null ? 0 : model._options.size();
      for (int i = 0; i < count; i++)
      {
         child = model._options.get(i);
         if (child != null)
             child = (LyOption)child.cloneComponent();
         addChild(child);
      }
   }

   //---------------------------------------------------------------------------
   // METHODS
   //---------------------------------------------------------------------------
   /**
    * Instance initializer for the subclasses only.
    * Do *not* use it ! Use the initFromViewNode function or the LyChoiceBase(LyViewNode) constructor instead.
    */
   public LyChoiceBase()
   {
      super();
   }

   /**
    * Xml Constructor !
    * You can call this method on subclasses to build subcomponent from specification
    * of subclasses components. See doc LeonView.
    */
   protected LyChoiceBase(LyViewNode node)
   {
      initFromViewNode(node);
   }

   /**
    * Init from viewnode.
    */
   protected void initFromViewNode(LyViewNode node)
   {
      _id = node.getString("id");
      // The template is applied first, so each attribute given on the node then overrides the
      // template value. Unspecified attributes keep the template or default values.
      _template = (LyChoice)node.getComponent("template");
      if (_template != null)
         initFromModel(_template);
      if (node.isSpecified("multiple"))
         _multiple = node.getBoolean("multiple");
      // An unknown fill name becomes HORIZONTAL (see getFill).
      if (node.isSpecified("fill"))
         _fill = LyChoiceBase.getFill(node.getString("fill"));
      if (node.isSpecified("maxSpan"))
         _maxSpan = node.getInt("maxSpan");

      if (node.isSpecified("bean"))
         _bean = node.getString("bean");
      if (node.isSpecified("font"))
         _font = node.getString("font");
      if (node.isSpecified("color"))
         _color = node.getString("color");
      if (node.isSpecified("fontColor"))
         _fontColor = node.getString("fontColor");

      if (node.isSpecified("nCols"))
         _nCols = node.getInt("nCols");
      if (node.isSpecified("nRows"))
         _nRows = node.getInt("nRows");

   }

   /**
    * Add a child component.
    */
   protected void addChild(LyComponent comp)
   {
      // Components other than LyOption are ignored.
      if (comp instanceof LyOption)
         addOption((LyOption)comp);
   }

   /**
    * Build a clone component.
    */
   public LyComponent cloneComponent()
   {
      // The clone is always a LyChoice, whatever the runtime class of this instance.
      LyChoice cloneComp = new LyChoice();
      cloneComp.initFromModel(this);
      cloneComp._template = (LyChoice)this; // trick: set the template to display only the local modified attributes on cloned components.
      return cloneComp;
   }

   /**
   * Get the 'id' attribute value.
   * @return the 'id' attribute value
    */
   public String getId()
   {
      return _id;
   }

   /**
   * Get the 'template' attribute value.
   * @return the 'template' attribute value
    */
   public LyChoice getTemplate()
   {
      return _template;
   }

   /**
   * Get the 'multiple' attribute value.
   * @return the 'multiple' attribute value
    */
   public boolean isMultiple()
   {
      return _multiple;
   }

   /**
   * Get the 'fill' attribute value.
   * @return the 'fill' attribute value
    */
   public Fill getFill()
   {
      return _fill;
   }

   /**
   * Get the 'maxSpan' attribute value.
   * @return the 'maxSpan' attribute value
    */
   public int getMaxSpan()
   {
      return _maxSpan;
   }

  /**
   * Get the 'bean' attribute value.
   * @return the 'bean' attribute value
    */
   public String getBean()
   {return _bean;}

   /**
   * Get the 'font' attribute value.
   * @return the 'font' attribute value
    */
   public String getFont()
   {
      return _font;
   }

   /**
    * Use charter
    */
   public boolean isDefaultFont()
   {
      String defaultComp;
      //Cas font
      defaultComp = getStringValue("CHOICE.font");
      if (_font == defaultComp)
         return true;
      return false;
   }

   /**
      * Get the 'color' attribute value.
      * @return the 'color' attribute value
    */
   public String getColor()
   {
      return _color;
   }

   /**
    * Use charter
    */
   public boolean isDefaultColor()
   {
      String defaultComp;
      //Cas color
      defaultComp = getStringValue("CHOICE.color");
      if (_color == defaultComp)
         return true;
      return false;
   }

   /**
      * Get the 'fontColor' attribute value.
      * @return the 'fontColor' attribute value
    */
   public String getFontColor()
   {
      return _fontColor;
   }

   /**
    * Use charter
    */
   public boolean isDefaultFontColor()
   {
      String defaultComp;
      //Cas fontColor
      defaultComp = getStringValue("CHOICE.fontColor");
      if (_fontColor == defaultComp)
         return true;
      return false;
   }

   /**
   * Get the 'nCols' attribute value.
   * @return the 'nCols' attribute value
    */
   public int getNCols()
   {
      return _nCols;
   }

   /**
   * Get the 'nRows' attribute value.
   * @return the 'nRows' attribute value
    */
   public int getNRows()
   {
      return _nRows;
   }

   /**
    * Get the ith child.
    */
   public LyOption getOption(int i)
   {
      if (_options == null)
         return null;
      if (i >= 0 && i < _options.size())
         return _options.get(i);
      return null;
   }

   /**
      * Return the number of option.
    */
   public int getOptionCount()
   {
      return _options == null ? 0 : _options.size();
   }

   /**
   * Set the 'id' attribute.
   * @param id the new attribute value
    */
   public void setId(String id)
   {
      // Setting an equal id is a no-op. The stored id is interned, so equal ids share one String
      // instance.
      if (id == _id || (id != null && _id != null && id.equals(_id)))
         return;
      _id = id != null ? id.intern() : null;
   }

   /**
   * Set the 'template' attribute.
   * @param template the new attribute value
    */
   public void setTemplate(LyChoice template)
   {
      // A null template is ignored, and a second non-null template throws IllegalStateException.
      if (template == null)
         return;
      if (_template != null)
         throw new IllegalStateException("BF AppEngine : attribute template was already set.");
      // Attributes are copied before _template is assigned. If a model was already applied,
      // initFromModel does nothing and only the reference is stored.
      initFromModel(template); // Setting the template means setting all the attributes.
      _template = template;
   }

   /**
   * Set the 'multiple' attribute.
   * @param multiple the new attribute value
    */
   public void setMultiple(boolean multiple)
   {
      if (multiple == _multiple)
         return;
      _multiple = multiple;
   }

   /**
   * Set the 'fill' attribute.
   * @param fill the new attribute value
    */
   public void setFill(Fill fill)
   {
      if (fill == _fill)
         return;
      // Null is refused, but only after the equality check.
      if (fill == null)
         throw new IllegalArgumentException("BF AppEngine : invalid value for attribute fill");
      _fill = fill;
   }

   /**
   * Set the 'maxSpan' attribute.
   * @param maxSpan the new attribute value
    */
   public void setMaxSpan(int maxSpan)
   {
      if (maxSpan == _maxSpan)
         return;
      _maxSpan = maxSpan;
   }

  /**
   * Set the 'bean' attribute.
   * @param bean the new attribute value
    */
   public void setBean(String bean)
   {
      if (bean == _bean || (bean != null && _bean != null && bean.equals(_bean)))
         return;
      _bean = bean;
   }

   /**
   * Set the 'font' attribute.
   * @param font the new attribute value
    */
   public void setFont(String font)
   {
      if (font == _font || (font != null && _font != null && font.equals(_font)))
         return;
      _font = font;
   }

   /**
      * Set the 'color' attribute.
      * @param color the new attribute value
    */
   public void setColor(String color)
   {
      if (color == _color || (color != null && _color != null && color.equals(_color)))
         return;
      _color = color;
   }

   /**
      * Set the 'fontColor' attribute.
   * @param fontColor the new attribute value
    */
   public void setFontColor(String fontColor)
   {
      if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor)))
         return;
      _fontColor = fontColor;
   }

   /**
    * Set the 'nCols' attribute.
    * @param nCols the new attribute value
    */
   public void setNCols(int nCols)
   {
      if (nCols == _nCols)
         return;
      _nCols = nCols;
   }

   /**
    * Set the 'nRows' attribute.
    * @param nRows the new attribute value
    */
   public void setNRows(int nRows)
   {
      if (nRows == _nRows)
         return;
      _nRows = nRows;
   }

   /**
    * Add an option.
    */
   public void addOption(LyOption option)
   {
      insertOption(option, -1);
   }

   /**
    * Insert an option.
    */
   public void insertOption(LyOption option, int pos)
   {
      // The list is created on first insert and shared with _children. An option already in the
      // list is ignored.
      if (_options == null)
      {
         _options = new ArrayList<LyOption>(1);
         _children = _options;
      }
      else if (_options.contains(option))
         return;
      if (pos >= 0)
         _options.add(pos,option);
      // A null option gets no parent.
      if (option != null)
         option.setParent(this);
   }


   //-----------------------------------------------------
   // Methods for xml generation
   //-----------------------------------------------------
   /**
    * Public method for the xml generation.
   */
   public void writeXml(PrintWriter pw, boolean child)
   {
      pw.print("<CHOICE");

      if (_id != null)
         pw.print(" id='"+LyString.getXmlString(_id)+"'");
      // The template is written by its id. The attributes below are written only when they differ
      // from the template or, with no template, from the CHOICE.* defaults.
      if (_template != null)
         pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
      if ((_template == null && _multiple != getBooleanValue("CHOICE.multiple", false)) || (_template != null && _multiple != _template._multiple))
         pw.print(" multiple='"+_multiple+"'");
      // Without a template HORIZONTAL is the default and is omitted. With a template, either value
      // is written when it differs.
      if (_template == null || _fill != _template._fill)
      {
         if (_fill == Fill.HORIZONTAL && _template != null)
            pw.print(" fill='HORIZONTAL'");
         else
            if (_fill == Fill.VERTICAL)
               pw.print(" fill='VERTICAL'");
      }
      if ((_template == null && _maxSpan != getIntValue("CHOICE.maxSpan", -1)) ||
         (_template != null && _maxSpan != _template._maxSpan))
         pw.print(" maxSpan='"+_maxSpan+"'");

      if ((_template == null && _bean != null) || (_template != null && _bean != _template._bean))
         pw.print(" bean='"+LyString.getXmlString(_bean)+"'");
      if ((_template == null && _font != getStringValue("CHOICE.font", "$ALL.font")) ||
         (_template != null && _font != _template._font))
         pw.print(" font='"+LyString.getXmlString(_font)+"'");
      if ((_template == null && _color != getStringValue("CHOICE.color", "$ALL.color")) ||
         (_template != null && _color != _template._color))
         pw.print(" color='"+LyString.getXmlString(_color)+"'");
      if ((_template == null && _fontColor != getStringValue("CHOICE.fontColor", "$ALL.fontColor")) ||
         (_template != null && _fontColor != _template._fontColor))
         pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");

      if ((_template == null && _nCols != getIntValue("CHOICE.nCols", -1)) ||
         (_template != null && _nCols != _template._nCols))
         pw.print(" nCols='"+_nCols+"'");
      if ((_template == null && _nRows != getIntValue("CHOICE.nRows", -1)) ||
         (_template != null && _nRows != _template._nRows))
         pw.print(" nRows='"+_nRows+"'");

      // With no children and no data, the element is closed in place.
      if (getChildCount() == 0 && _datas == null)
      {
         pw.println("/>");
         return;
      }
      pw.println(">");

      LyComponent comp;
      int count;
      // Only options are written as child elements.
      count = _options == null ? 0 : _options.size();
      for (int i = 0; i < count; i++)
      {
         comp = _options.get(i);
         comp.writeXml(pw, child);
      }
      pw.println("</CHOICE>");
   }

}
