/*
 * Models one node of a tree of entries for the view layer. Each entry holds an id, a label,
 * checked, open and validity flags, a set of style strings, and an ordered list of child entries.
 * Values start from the lookups in init(). A template entry's values and cloned children are then
 * copied in through initFromModel, and attributes the view node specifies explicitly override
 * them. Setters for checked, open, validity and image also push the new value to an attached
 * LyGraphicalEntry. writeXml writes the entry back as an ENTRY element, emitting each optional
 * attribute only when it differs from the template or, with no template, from the init lookup.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalEntry;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetValidityInterface;

public class LyEntry extends LyComponent implements LyGetIdInterface,LyGetLabelInterface,LySetValidityInterface,LySetImageInterface {
   public static final String __VERSION="$Id$";
   protected String                                   _id;
   /**
    * Entry whose values were copied into this one; writeXml compares each field against it to
    * decide which attributes to emit.
    */
   protected LyEntry                                  _template;
   protected String                                   _label;
   protected boolean                                  _checked;
   protected boolean                                  _open;
   /**
    * Starts as VALID in init; writeXml treats that as the no-template baseline and leaves it out.
    */
   protected LyTreeNode.Validity                      _validity;
   protected String                                   _image;
   protected String                                   _font;
   protected String                                   _color;
   protected String                                   _fontColor;
   protected String                                   _selectedBackgroundColor;
   protected String                                   _selectedFontColor;
   protected String                                   _inactiveSelectedBackgroundColor;
   protected String                                   _emptyCheckboxImage;   
   protected String                                   _selectedCheckboxImage;
   /**
    * Stays null until the first insertion. insertEntry then also makes this list the inherited
    * _children, so both names refer to one list.
    */
   protected ArrayList<LyEntry>                       _entries;

   /**
    * Each style lookup pairs an ENTRY-specific key with the matching $ALL key. The isDefault
    * methods and writeXml repeat exactly these lookups to recognise a value that was never
    * changed.
    */
   protected void init() 
   {
      super.init();      
      _id=null;
      _template=null;
      _label=null;
      _checked=getBooleanValue("ENTRY.checked",false);
      _open=getBooleanValue("ENTRY.open",false);
      _validity=LyTreeNode.Validity.VALID;
      _image=getStringValue("ENTRY.image","$ALL.image");
      _font=getStringValue("ENTRY.font","$ALL.font");
      _color=getStringValue("ENTRY.color","$ALL.color");
      _fontColor=getStringValue("ENTRY.fontColor","$ALL.fontColor");
      _selectedBackgroundColor=getStringValue("ENTRY.selectedBackgroundColor","$ALL.selectedBackgroundColor");
      _selectedFontColor=getStringValue("ENTRY.selectedFontColor","$ALL.selectedFontColor");
      _inactiveSelectedBackgroundColor=getStringValue("ENTRY.inactiveSelectedBackgroundColor","$ALL.inactiveSelectedBackgroundColor");
      _emptyCheckboxImage=getStringValue("ENTRY.emptyCheckboxImage","$ALL.emptyCheckboxImage");
      _selectedCheckboxImage=getStringValue("ENTRY.selectedCheckboxImage","$ALL.selectedCheckboxImage");
      _entries=null;
   }

   /**
    * Copies state only once: it returns at once when model is null or _model is already set, so a
    * later template or clone source is ignored. The cast means model must be an LyEntry. Child
    * entries are cloned through cloneComponent rather than shared, so this entry gets its own
    * child objects.
    */
   protected void initFromModel(LyComponent model)
   {
      if (model==null || _model!=null) return;
      LyEntry model2=(LyEntry)model;
      _model=model;
      _label=model2._label;
      _checked=model2._checked;
      _open=model2._open;
      _validity=model2._validity;
      _image=model2._image;
      _font=model2._font;
      _color=model2._color;
      _fontColor=model2._fontColor;
      _selectedBackgroundColor=model2._selectedBackgroundColor;
      _selectedFontColor=model2._selectedFontColor;
      _inactiveSelectedBackgroundColor=model2._inactiveSelectedBackgroundColor;
      _emptyCheckboxImage=model2._emptyCheckboxImage;
      _selectedCheckboxImage=model2._selectedCheckboxImage;
      // In REWRITING_MODE only the attribute values are copied; the model's children are not
      // cloned.
      if (REWRITING_MODE) return;
      int n=(model2._entries==null ? 0 : model2._entries.size());
      for(int i=0;i<n;i++) {         
         LyEntry child=model2._entries.get(i);
         // A null slot stays null and is then dropped by addChild, because null is not an LyEntry.
         if (child!=null)
            child=(LyEntry)child.cloneComponent();         
         addChild(child);
      }      
   }

   /**
    * Used by cloneComponent. The id comes from getInternalId, not from the model, so a clone does
    * not reuse its source's id.
    */
   protected LyEntry()
   {
      _id=getInternalId();      
   }
   
   /**
    * Unlike setLabel, this constructor accepts a null label; a null id is kept as null instead of
    * being interned.
    */
   public LyEntry(String id,String label)
   {
      _id=(id==null?null:id.intern());
      _label=label;
   }

   protected LyEntry(LyViewNode viewNode)
   {
      super();
      initFromViewNode(viewNode);
   }

   /**
    * Order matters here. The template is applied first, then each attribute the view node
    * explicitly specifies overwrites the copied value. For example, with a template that has
    * open=true and a node that specifies open='false', _open ends up false, while an unspecified
    * font keeps the template's font. The id is read unconditionally.
    */
   protected void initFromViewNode(LyViewNode viewNode)
   {
      _id=viewNode.getString("id");
      _template=(LyEntry)viewNode.getComponent("template");
      if (_template!=null)
         initFromModel(_template);
      if (viewNode.isSpecified("label"))
         _label=viewNode.getString("label");
      if (viewNode.isSpecified("checked"))
         _checked=viewNode.getBoolean("checked");
      if (viewNode.isSpecified("open"))
         _open=viewNode.getBoolean("open");
      if (viewNode.isSpecified("validity"))
         _validity=LyTreeNode.getValidity(viewNode.getString("validity"));
      if (viewNode.isSpecified("image"))
         _image=viewNode.getString("image");
      if (viewNode.isSpecified("font"))
         _font=viewNode.getString("font");
      if (viewNode.isSpecified("color"))
         _color=viewNode.getString("color");
      if (viewNode.isSpecified("fontColor"))
         _fontColor=viewNode.getString("fontColor");
      if (viewNode.isSpecified("selectedBackgroundColor"))
         _selectedBackgroundColor=viewNode.getString("selectedBackgroundColor");
      if (viewNode.isSpecified("selectedFontColor"))
         _selectedFontColor=viewNode.getString("selectedFontColor");
      if (viewNode.isSpecified("inactiveSelectedBackgroundColor"))
         _inactiveSelectedBackgroundColor=viewNode.getString("inactiveSelectedBackgroundColor");
      if (viewNode.isSpecified("emptyCheckboxImage"))
         _emptyCheckboxImage=viewNode.getString("emptyCheckboxImage");      
      if (viewNode.isSpecified("selectedCheckboxImage"))
         _selectedCheckboxImage=viewNode.getString("selectedCheckboxImage");
   }

   /**
    * Only LyEntry children are kept; any other component, and null, is ignored.
    */
   protected void addChild(LyComponent child)
   {
      if (child instanceof LyEntry)
         addEntry((LyEntry)child);
   }

   /**
    * The clone records this entry as its template. writeXml on the clone therefore emits template
    * with this entry's id, plus only the attributes that later diverge.
    */
   public LyComponent cloneComponent()
   {
      LyEntry entry=new LyEntry();
      entry.initFromModel(this);
      entry._template=this;
      return entry;
   }
   
   public String getId()
   {
      return _id;
   }   

   public LyEntry getTemplate()
   {
      return _template;
   }

   public String getLabel()
   {
      return _label;
   }   

   public boolean isChecked()
   {
      return _checked;
   }

   public boolean isOpen()
   {
      return _open;
   }

   public LyTreeNode.Validity getValidity()
   {
      return _validity;
   }

   public String getImage()
   {
      return _image;
   }

   /**
    * True only when _image is the same String object the default lookup returns, because ==
    * compares references. An equal string held in a different object counts as not default. The
    * other isDefault methods follow the same rule.
    */
   public boolean isDefaultImage()
   {
      if (_image==getStringValue("ENTRY.image","$ALL.image"))
         return true;
      else
         return false;
   }

   public String getFont()
   {
      return _font;
   }

   public boolean isDefaultFont()
   {
      if (_font==getStringValue("ENTRY.font","$ALL.font"))
         return true;
      else
         return false;
   }

   public String getColor()
   {
      return _color;
   }

   public boolean isDefaultColor()
   {
      if (_color==getStringValue("ENTRY.color","$ALL.color"))
         return true;
      else
         return false;
   }

   public String getFontColor()
   {
      return _fontColor;
   }

   public boolean isDefaultFontColor()
   {
      if (_fontColor==getStringValue("ENTRY.fontColor","$ALL.fontColor"))
         return true;
      else
         return false;
   }

   public String getSelectedBackgroundColor()
   {
      return _selectedBackgroundColor;
   }

   public boolean isDefaultSelectedBackgroundColor()
   {
      if (_selectedBackgroundColor==getStringValue("ENTRY.selectedBackgroundColor","$ALL.selectedBackgroundColor"))
         return true;
      else
         return false;
   }

   public String getSelectedFontColor()
   {
      return _selectedFontColor;
   }

   public boolean isDefaultSelectedFontColor()
   {
      if (_selectedFontColor==getStringValue("ENTRY.selectedFontColor","$ALL.selectedFontColor"))
         return true;
      else
         return false;
   }

   public String getInactiveSelectedBackgroundColor()
   {
      return _inactiveSelectedBackgroundColor;
   }

   public boolean isDefaultInactiveSelectedBackgroundColor()
   {
      if (_inactiveSelectedBackgroundColor==getStringValue("ENTRY.inactiveSelectedBackgroundColor","$ALL.inactiveSelectedBackgroundColor"))
         return true;
      else
         return false;
   }
   
   
   public String getEmptyCheckboxImage()
   {
      return _emptyCheckboxImage;
   }

   public boolean isDefaultEmptyCheckboxImage()
   {
      if (_emptyCheckboxImage==getStringValue("ENTRY.emptyCheckboxImage","$ALL.emptyCheckboxImage"))
         return true;
      else
         return false;
   }

   public String getSelectedCheckboxImage()
   {
      return _selectedCheckboxImage;
   }

   public boolean isDefaultSelectedCheckboxImage()
   {
      if (_selectedCheckboxImage==getStringValue("ENTRY.selectedCheckboxImage","$ALL.selectedCheckboxImage"))
         return true;
      else
         return false;
   }   
   
   /**
    * An entry with no child list, or an index out of range (including a negative one), gives null
    * instead of an exception.
    */
   public LyEntry getEntry(int i)
   {
      if (_entries==null) return null;
      if (i>=0 && i<_entries.size()) {
         return _entries.get(i);
      }
      else
         return null;         
   }

   public int getEntryCount()
   {
      if (_entries==null)
         return 0;
      else
         return _entries.size();
   }

   /**
    * A null template is ignored, and a second non-null template throws. initFromModel copies
    * values only if no model was copied before.
    */
   public void setTemplate(LyEntry template)
   {
      if (template==null) return;
      if (_template!=null)
         throw new IllegalStateException("BF AppEngine : attribute template was already set.");
      initFromModel(template);
      _template=template;
   }

   /**
    * Null is rejected with an exception, and an equal label is a no-op. The label change is not
    * forwarded to the graphical view.
    */
   public void setLabel(String label)
   {
      if (label==null)
         throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");
      if (label==_label || (label!=null && _label!=null && label.equals(_label)))
         return;
      _label=label;
   }

   /**
    * When a view is attached it is cast to LyGraphicalEntry without a check. An unchanged value
    * returns before the view is touched; setOpen and setImage behave the same way.
    */
   public void setChecked(boolean checked)
   {
      if (checked==_checked) return;
      _checked=checked;
      if (_internalView!=null) {
         ((LyGraphicalEntry)_internalView).setChecked(checked);
      }
   }

   public void setOpen(boolean open)
   {
      if (open==_open) return;
      _open=open;
      if (_internalView!=null) {
         ((LyGraphicalEntry)_internalView).setOpen(open);
      }
   }

   /**
    * The equality test runs before the null check, so null is rejected only when the current
    * validity is not already null.
    */
   public void setValidity(LyTreeNode.Validity validity)
   {
      if (validity==_validity) return;
      if (validity==null)
         throw new IllegalArgumentException("BF AppEngine : invalid value for attribute validity");
      _validity=validity;
      if (_internalView!=null) {
         ((LyGraphicalEntry)_internalView).setValidity(validity);
      }
   }

   public void setImage(String image)
   {
      if (image==_image || (image!=null && _image!=null && image.equals(_image)))
         return;
      _image=image;
      if (_internalView!=null) {
         ((LyGraphicalEntry)_internalView).setImage(image);
      }
   }

   /**
    * This setter and the colour and checkbox-image setters below only store the value; unlike
    * setImage, they do not notify the graphical view.
    */
   public void setFont(String font)
   {
      if (font==_font || (font!=null && _font!=null && font.equals(_font)))
         return;
      _font=font;  
   }

   public void setColor(String color)
   {
      if (color==_color || (color!=null && _color!=null && color.equals(_color)))
         return;
      _color=color;
   }

   public void setFontColor(String fontColor)
   {
      if (fontColor==_fontColor || (fontColor!=null && _fontColor!=null && fontColor.equals(_fontColor)))
         return;
      _fontColor=fontColor;
   }

   public void setSelectedBackgroundColor(String selectedBackgroundColor)
   {
      if (selectedBackgroundColor==_selectedBackgroundColor || (selectedBackgroundColor!=null && _selectedBackgroundColor!=null && selectedBackgroundColor.equals(_selectedBackgroundColor)))
         return;
      _selectedBackgroundColor=selectedBackgroundColor;
   }

   public void setSelectedFontColor(String selectedFontColor)
   {
      if (selectedFontColor==_selectedFontColor || (selectedFontColor!=null && _selectedFontColor!=null && selectedFontColor.equals(_selectedFontColor)))
         return;
      _selectedFontColor=selectedFontColor;
   }

   public void setInactiveSelectedBackgroundColor(String inactiveSelectedBackgroundColor)
   {
      if (inactiveSelectedBackgroundColor==_inactiveSelectedBackgroundColor || (inactiveSelectedBackgroundColor!=null && _inactiveSelectedBackgroundColor!=null && inactiveSelectedBackgroundColor.equals(_inactiveSelectedBackgroundColor)))
         return;
      _inactiveSelectedBackgroundColor=inactiveSelectedBackgroundColor;
   }
   
   public void setEmptyCheckboxImage(String emptyCheckboxImage)
   {
      if (emptyCheckboxImage==_emptyCheckboxImage || (emptyCheckboxImage!=null && _emptyCheckboxImage!=null && emptyCheckboxImage.equals(_emptyCheckboxImage)))
         return;
      _emptyCheckboxImage=emptyCheckboxImage;
   }
   
   public void setSelectedCheckboxImage(String selectedCheckboxImage)
   {
      if (selectedCheckboxImage==_selectedCheckboxImage || (selectedCheckboxImage!=null && _selectedCheckboxImage!=null && selectedCheckboxImage.equals(_selectedCheckboxImage)))
         return;
      _selectedCheckboxImage=selectedCheckboxImage;
   }      

   public void addEntry(LyEntry entry)
   {
      insertEntry(entry,-1);
   }

   /**
    * The first call creates the list and makes it the inherited _children as well. Later calls
    * return unchanged when the entry is already present, found by equals. A non-negative pos
    * inserts at that index and must not exceed the current size, or ArrayList.add throws. A
    * non-null entry has its parent set to this entry.
    */
   public void insertEntry(LyEntry entry,int pos)
   {
      if (_entries==null) {
         _entries=new ArrayList<LyEntry>(1);
         _children=_entries;
      }
      else
      if (_entries.contains(entry)) {
         return;
      }
      if (pos>=0)
         _entries.add(pos,entry);
      if (entry!=null)
         entry.setParent(this);
   }

   /**
    * Writes this element and then, recursively, its child entries; withPosition is only passed on
    * to the children.
    */
   public void writeXml(PrintWriter writer,boolean withPosition)
   {
      writer.print("<ENTRY");
      writer.print(" id='"+LyString.getXmlString(_id)+"'");
      if (_template!=null)
         writer.print(" template='"+LyString.getXmlString(_template.getId())+"'");
      writer.print(" label='"+LyString.getXmlString(_label)+"'");
      // For example, with no template and ENTRY.checked false, a checked entry writes
      // checked='true'. The same entry cloned from a checked template writes nothing.
      if ((_template==null &&_checked != getBooleanValue("ENTRY.checked",false)) || (_template!=null && _checked!=_template._checked))
         writer.print(" checked='"+_checked+"'");
      if ((_template==null && _open != getBooleanValue("ENTRY.open",false)) || (_template!=null && _open!=_template._open))
         writer.print(" open='"+_open+"'");
      // VALID is written only when a template exists with a different validity; with no template
      // it is the init value and is left out. Without a template, INVALID and PARTIALLY are always
      // written.
      if (_template==null || _validity!=_template._validity) {
         if (_validity==LyTreeNode.Validity.VALID && _template!=null)
            writer.print(" validity='VALID'");
         else
         if (_validity==LyTreeNode.Validity.INVALID)
            writer.print(" validity='INVALID'");
         else
         if (_validity==LyTreeNode.Validity.PARTIALLY)
            writer.print(" validity='PARTIALLY'");
      }
      // The style attributes compare with != on references, so a value set to an equal but
      // distinct string is still written.
      if ((_template==null && _image!=getStringValue("ENTRY.image","$ALL.image")) || (_template!=null && _image!=_template._image))
         writer.print(" image='"+LyString.getXmlString(_image)+"'");
      if ((_template==null && _font!=getStringValue("ENTRY.font","$ALL.font")) || (_template!=null && _font!=_template._font))
         writer.print(" font='"+LyString.getXmlString(_font)+"'");
      if ((_template==null && _color!=getStringValue("ENTRY.color","$ALL.color")) || (_template!=null && _color!=_template._color))
         writer.print(" color='"+LyString.getXmlString(_color)+"'");
      if ((_template==null && _fontColor!=getStringValue("ENTRY.fontColor","$ALL.fontColor")) || (_template!=null && _fontColor!=_template._fontColor))
         writer.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
      if ((_template==null && _selectedBackgroundColor!=getStringValue("ENTRY.selectedBackgroundColor","$ALL.selectedBackgroundColor")) || (_template!=null && _selectedBackgroundColor!=_template._selectedBackgroundColor))
         writer.print(" selectedBackgroundColor='"+LyString.getXmlString(_selectedBackgroundColor)+"'");
      if ((_template==null && _selectedFontColor!=getStringValue("ENTRY.selectedFontColor","$ALL.selectedFontColor")) || (_template!=null && _selectedFontColor!=_template._selectedFontColor))
         writer.print(" selectedFontColor='"+LyString.getXmlString(_selectedFontColor)+"'");
      if ((_template==null && _inactiveSelectedBackgroundColor!=getStringValue("ENTRY.inactiveSelectedBackgroundColor","$ALL.inactiveSelectedBackgroundColor")) || (_template!=null && _inactiveSelectedBackgroundColor!=_template._inactiveSelectedBackgroundColor))
         writer.print(" inactiveSelectedBackgroundColor='"+LyString.getXmlString(_inactiveSelectedBackgroundColor)+"'");
      if ((_template==null && _emptyCheckboxImage!=getStringValue("ENTRY.emptyCheckboxImage","$ALL.emptyCheckboxImage")) || (_template!=null && _emptyCheckboxImage!=_template._emptyCheckboxImage))
         writer.print(" emptyCheckboxImage='"+LyString.getXmlString(_emptyCheckboxImage)+"'");      
      if ((_template==null && _selectedCheckboxImage!=getStringValue("ENTRY.selectedCheckboxImage","$ALL.selectedCheckboxImage")) || (_template!=null && _selectedCheckboxImage!=_template._selectedCheckboxImage))
         writer.print(" selectedCheckboxImage='"+LyString.getXmlString(_selectedCheckboxImage)+"'");
      // The element closes itself when there are no children and no data; otherwise each entry of
      // _entries is written between the open and close tags.
      if (getChildCount()==0 && _datas==null)
         writer.println("/>");
      else {
         writer.println(">");
         int n=(_entries==null ? 0 : _entries.size());
         for(int i=0;i<n;i++) {
            LyComponent entry=_entries.get(i);
            entry.writeXml(writer,withPosition);
         }
         writer.println("</ENTRY>");
      }
   }
}
