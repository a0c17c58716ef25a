/*
 * Holds the state of a relation view component: an id, an optional template relation,
 * multiple/ordered flags, a bean property name, grid sizes, a set of font, colour and image
 * settings, and an ordered list of child links. Settings are layered in three steps. init() seeds
 * each one from a RELATION.* default, initFromModel copies them from a template relation and
 * clones its links, and initFromViewNode then overrides only the attributes the view node
 * specifies. The links list also serves as the component's children, and each insertion or removal
 * is forwarded to the internal view when it implements LySetLinksInterface. writeXml emits a
 * RELATION element carrying only the attributes that differ from the template, or from the
 * defaults when there is none.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetLinksInterface;

/**
   Cette classe gére les relations-view du language Ly.
   
   @version    $Id$
*/
public abstract class LyRelationBase extends LyFieldItem implements LyGetIdInterface
{
   public static final  String         __VERSION = "$Id$";

   /**
      id du composant Relation.
      Toute relation-view doit etre identifiee par un id
   */
   protected            String         _id;

   /**
      Relation view model.
      Si ce champ est renseigné, les autres attributs ont des valeurs
      par défaut correspondant à celles de _template 
   */
   protected            LyRelation     _template;

   /**
      Définit si la relation peut contenir plusieurs valeurs.
      Renseigné à partir du parent (template) ou du modèle global
   */
   protected            boolean        _multiple;

   /**
      Définit si la relation doit conserver un ordre dans ses valeurs
      Renseigné à partir d'un attribut ou en parent (template) ou du modèle global
   */
   protected            boolean        _ordered;

   /**
      Nom de la propriété du bean associé à cette relation
   */
   protected            String         _bean;

   /**
    * Display settings: -1 for nCols and nRows and 0 for autoCompletionMax are the defaults init()
    * falls back to, and writeXml compares against these same defaults to decide whether to write
    * an attribute.
    */
   protected            int            _nCols;
   protected            int            _nRows;
   protected            int            _autoCompletionMax; 
   protected            String         _font;
   protected            String         _enabledColor;
   protected            String         _disabledColor;
   protected            String         _fontColor;
   protected            String         _selectImage;
   protected            String         _deselectImage;
   protected            String         _selectAllImage;
   protected            String         _deselectAllImage;
   protected            String         _moveDownImage;
   protected            String         _moveUpImage;
   protected            String         _arrowDownBig;
   protected            String         _selectedColor;
   protected            String         _inactiveSelectedColor;
   protected            String         _selectedFontColor;
   protected            String         _multiSelectorSelectImage;
   protected            String         _multiSelectorUnselectImage;

   /**
    * Stays null until the first insertLink; from then on the same list object is also assigned to
    * _children, so link and child changes are one and the same.
    */
   protected            ArrayList<LyLink> _links;

   @Override
   protected void	init()
   {
      // The inherited defaults are set first, and this class's own fields are layered on top of
      // them.
      super.init();

      _id               = null;
      _template         = null;
      // getBooleanValue returns the configured RELATION.* value, or the given fallback when there
      // is none; the int and string lookups below follow the same pattern.
      _multiple         = getBooleanValue("RELATION.multiple",    false);
      _ordered          = getBooleanValue("RELATION.ordered",     false);

      _bean             = null;
      _nCols            = getIntValue("RELATION.nCols",       -1);
      _nRows            = getIntValue("RELATION.nRows",       -1);
      _autoCompletionMax= getIntValue("RELATION.autoCompletionMax",       0);
      // The second argument is the fallback key string used when RELATION.font has no value of its
      // own; it is stored as is, and writeXml later compares the field against this same lookup.
      _font             = getStringValue("RELATION.font",     "$ALL.font");
      _enabledColor     = getStringValue("RELATION.enabledColor",      "$ALL.enabledColor");
      _disabledColor    = getStringValue("RELATION.disabledColor",      "$ALL.disabledColor");
      _fontColor        = getStringValue("RELATION.fontColor",      "$ALL.fontColor");
      _selectImage      = getStringValue("RELATION.selectImage",      "$ALL.selectImage");
      _deselectImage    = getStringValue("RELATION.deselectImage",      "$ALL.deselectImage");
      _selectAllImage   = getStringValue("RELATION.selectAllImage",      "$ALL.selectAllImage");
      _deselectAllImage = getStringValue("RELATION.deselectAllImage",      "$ALL.deselectAllImage");
      _moveDownImage     = getStringValue("RELATION.moveDownImage",      "$ALL.moveDownImage");
      _moveUpImage       = getStringValue("RELATION.moveUpImage",      "$ALL.moveUpImage");
      _arrowDownBig       = getStringValue("RELATION.arrowDownBig",      "$ALL.arrowDownBig");
      _selectedColor        = getStringValue("RELATION.selectedColor",      "$ALL.selectedColor");
      _inactiveSelectedColor       = getStringValue("RELATION.inactiveSelectedColor",      "$ALL.inactiveSelectedColor");
      _selectedFontColor       = getStringValue("RELATION.selectedFontColor",      "$ALL.selectedFontColor");
      _multiSelectorSelectImage = getStringValue("RELATION.multiSelectorSelectImage",      "$ALL.multiSelectorSelectImage");
      _multiSelectorUnselectImage = getStringValue("RELATION.multiSelectorUnselectImage",      "$ALL.multiSelectorUnselectImage");

      // A null list means no links; getLink and getLinkCount treat it as empty.
      _links               = null;
   }

   /**
    * Copies every setting except the id from a relation model. It acts only once: when model is
    * null or a model was already recorded it returns at once, so a second template cannot
    * overwrite the first. The argument must be a LyRelation, because of the cast on the next step.
    */
   protected void	initFromModel(LyComponent model)
   {
      if ((model == null) || (_model != null))
         return;

      LyRelation      relmodel = (LyRelation) model;

      // _model is recorded before any copying, so later calls are blocked by the guard above.
      _model          = model;

      _multiple       = relmodel._multiple;
      _ordered        = relmodel._ordered;
      _bean           = relmodel._bean;

      _nCols           = relmodel._nCols;
      _nRows           = relmodel._nRows;
      _autoCompletionMax= relmodel._autoCompletionMax;
      _font            = relmodel._font;
      _enabledColor    = relmodel._enabledColor;
      _disabledColor   = relmodel._disabledColor;
      _fontColor      = relmodel._fontColor;
      _selectImage      = relmodel._selectImage;
      _deselectImage    = relmodel._deselectImage;
      _selectAllImage      = relmodel._selectAllImage;
      _deselectAllImage    = relmodel._deselectAllImage;
      _moveDownImage      = relmodel._moveDownImage;
      _moveUpImage         = relmodel._moveUpImage;
      _arrowDownBig        = relmodel._arrowDownBig;
      _selectedColor       = relmodel._selectedColor;
      _inactiveSelectedColor      = relmodel._inactiveSelectedColor;
      _selectedFontColor      = relmodel._selectedFontColor;
      _multiSelectorSelectImage = relmodel._multiSelectorSelectImage;
      _multiSelectorUnselectImage = relmodel._multiSelectorUnselectImage;

		// In rewriting mode the attributes are copied but the template's links are not cloned in.
		if (REWRITING_MODE)
			return;

      // Each template link is deep-copied through cloneComponent and appended via addChild, so the
      // template keeps its own link objects. A null entry is passed on as null. For example, a
      // template with links [A, B] gives this relation [A', B'], in the same order.
      int n = (relmodel._links == null) ? 0 : relmodel._links.size();
      for (int i = 0; i < n; ++i)
      {
         LyLink link = relmodel._links.get(i);
         if (link != null)
            link = (LyLink) link.cloneComponent();
         addChild(link);
      }
   }

   public LyRelationBase()
   {
   }

   /**
    * Builds the relation directly from a view node, so all attributes and the template come from
    * that node.
    */
   protected LyRelationBase(LyViewNode node)
   {
      initFromViewNode(node);
   }

   /**
    * The template is applied before the explicit attributes are read. If the order were reversed,
    * initFromModel would overwrite the node's attributes with the template's values. With template
    * nCols=4 and a node saying nCols=2, the result is 2.
    */
   @Override
   protected void 	initFromViewNode(LyViewNode node)
   {
      // The id is read first; initFromModel never touches _id, so the template cannot replace it.
      _id          = node.getString("id");
      _template    = (LyRelation) node.getComponent("template");
      if (_template != null)
         initFromModel(_template);

      // Each attribute is assigned only when the node specifies it, so unset attributes keep the
      // template value or the init() default.
      if (node.isSpecified("multiple"))
         _multiple = node.getBoolean("multiple");
      if (node.isSpecified("ordered"))
         _ordered  = node.getBoolean("ordered");
      if (node.isSpecified("bean"))
         _bean     = node.getString("bean");

      if (node.isSpecified("nCols"))
         _nCols   = node.getInt("nCols");
      if (node.isSpecified("nRows"))
         _nRows   = node.getInt("nRows");
      if (node.isSpecified("autoCompletionMax"))
         _autoCompletionMax= node.getInt("autoCompletionMax");

      if (node.isSpecified("font"))
         _font       =node.getString("font");
      if (node.isSpecified("enabledColor"))
         _enabledColor      =node.getString("enabledColor");
      if (node.isSpecified("disabledColor"))
         _disabledColor      =node.getString("disabledColor");
      if (node.isSpecified("fontColor"))
         _fontColor  =node.getString("fontColor");
      if (node.isSpecified("selectImage"))
         _selectImage  =node.getString("selectImage");
      if (node.isSpecified("deselectImage"))
         _deselectImage  =node.getString("deselectImage");
      if (node.isSpecified("selectAllImage"))
         _selectAllImage  =node.getString("selectAllImage");
      if (node.isSpecified("deselectAllImage"))
         _deselectAllImage  =node.getString("deselectAllImage");
      if (node.isSpecified("moveDownImage"))
         _moveDownImage  =node.getString("moveDownImage");
      if (node.isSpecified("moveUpImage"))
         _moveUpImage  =node.getString("moveUpImage");
      if (node.isSpecified("arrowDownBig"))
         _arrowDownBig =node.getString("arrowDownBig");
      if (node.isSpecified("selectedColor"))
         _selectedColor =node.getString("selectedColor");
      if (node.isSpecified("inactiveSelectedColor"))
         _inactiveSelectedColor =node.getString("inactiveSelectedColor");
      if (node.isSpecified("selectedFontColor"))
         _selectedFontColor =node.getString("selectedFontColor");
      if (node.isSpecified("multiSelectorSelectImage"))
         _multiSelectorSelectImage =node.getString("multiSelectorSelectImage");
      if (node.isSpecified("multiSelectorUnselectImage"))
         _multiSelectorUnselectImage =node.getString("multiSelectorUnselectImage");
   }

   /**
    * Only LyLink children are kept; any other component type is silently ignored.
    */
   @Override
   protected void	addChild(LyComponent component)
   {
      if (component instanceof LyLink)
         addLink((LyLink)component);
   }

   /**
    * The copy is always a plain LyRelation. It receives this relation's settings and clones of its
    * links, but no id, and it takes this relation as its template. The cast on this requires this
    * object to be a LyRelation.
    */
   @Override 
   public LyComponent cloneComponent()
   {
      LyRelation	clone = new LyRelation();
      clone.initFromModel(this);
      // idem LyRelation(this) mais sans les changements chainés liés au template
      clone._template = (LyRelation) this;
      return clone;
   }

   // GETTER
   @Override
   public String	getId()			        { return _id; }
   public LyRelation	getTemplate()			{ return _template; }
   public boolean	isMultiple()			{ return _multiple; }
   public boolean	isOrdered()			{ return _ordered; }
   @Override
   public String	getBean()			{ return _bean; }

   public int	getNCols()			{ return _nCols; }
   public int	getNRows()			{ return _nRows; }
   public int	getAutoCompletionMax()			{ return _autoCompletionMax; }
   public String	getFont()			{ return _font; }
   /**
    * The test is by reference: it is true only when _font is the very same String instance that
    * getStringValue returns for RELATION.font. It is false for an equal string held in a different
    * object. The isDefault methods below use the same reference test for their own keys.
    */
   public boolean      isDefaultFont()
   {
      if (_font == getStringValue("RELATION.font"))
         return true;
      return false;
   }

   public String	getEnabledColor()			{ return _enabledColor; }
   public boolean      isDefaultEnabledColor()
   {
      if (_enabledColor == getStringValue("RELATION.enabledColor"))
         return true;
      return false;
   }

   public String	getDisabledColor()			{ return _disabledColor; }
   public boolean      isDefaultDisabledColor()
   {
      if (_disabledColor == getStringValue("RELATION.disabledColor"))
         return true;
      return false;
   }
   public String	getFontColor()			{ return _fontColor; }
   public boolean      isDefaultFontColor()
   {
      if (_fontColor == getStringValue("RELATION.fontColor"))
         return true;
      return false;
   }
   public String	getSelectImage()			{ return _selectImage; }
   public boolean      isDefaultSelectImage()
   {
      if (_selectImage == getStringValue("RELATION.selectImage"))
         return true;
      return false;
   }
   public String	getDeselectImage()			{ return _deselectImage; }
   public boolean      isDefaultDeselectImage()
   {
      if (_deselectImage == getStringValue("RELATION.deselectImage"))
         return true;
      return false;
   }
   public String	getSelectAllImage()			{ return _selectAllImage; }
   public boolean      isDefaultSelectAllImage()
   {
      if (_selectAllImage == getStringValue("RELATION.selectAllImage"))
         return true;
      return false;
   }
   public String	getDeselectAllImage()			{ return _deselectAllImage; }
   public boolean      isDefaultDeselectAllImage()
   {
      if (_deselectAllImage == getStringValue("RELATION.deselectAllImage"))
         return true;
      return false;
   }
   public String	getMoveDownImage()			{ return _moveDownImage; }
   public boolean      isDefaultMoveDownImage()
   {
      if (_moveDownImage == getStringValue("RELATION.moveDownImage"))
         return true;
      return false;
   }
   public String	getMoveUpImage()			{ return _moveUpImage; }
   public boolean      isDefaultMoveUpImage()
   {
      if (_moveUpImage == getStringValue("RELATION.moveUpImage"))
         return true;
      return false;
   }
   public String	getArrowDownBig()			{ return _arrowDownBig; }
   public boolean      isDefaultArrowDownBig()
   {
      if (_arrowDownBig == getStringValue("RELATION.arrowDownBig"))
         return true;
      return false;
   }
   public String	getSelectedColor()			{ return _selectedColor; }
   public boolean      isDefaultSelectedColor()
   {
      if (_selectedColor == getStringValue("RELATION.selectedColor"))
         return true;
      return false;
   }
   public String	getInactiveSelectedColor()			{ return _inactiveSelectedColor; }
   public boolean      isDefaultInactiveSelectedColor()
   {
      if (_inactiveSelectedColor == getStringValue("RELATION.inactiveSelectedColor"))
         return true;
      return false;
   }
   public String	getSelectedFontColor()			{ return _selectedFontColor; }
   public boolean      isDefaultSelectedFontColor()
   {
      if (_selectedFontColor == getStringValue("RELATION.selectedFontColor"))
         return true;
      return false;
   }
   public String	getMultiSelectorSelectImage()			{ return _multiSelectorSelectImage; }
   public boolean      isDefaultMultiSelectorSelectImage()
   {
      if (_multiSelectorSelectImage == getStringValue("RELATION.multiSelectorSelectImage"))
         return true;
      return false;
   }
   public String	getMultiSelectorUnselectImage()			{ return _multiSelectorUnselectImage; }
   public boolean      isDefaultMultiSelectorUnselectImage()
   {
      if (_multiSelectorUnselectImage == getStringValue("RELATION.multiSelectorUnselectImage"))
         return true;
      return false;
   }
   /**
    * Returns null both when there are no links and when pos is outside [0, size). For example,
    * with 2 links, pos 2 or -1 gives null.
    */
   public LyLink	getLink(int pos)
   {
      if (_links == null)
         return null;
      if ((pos < 0) || (pos >= _links.size()))
         return null;
      return _links.get(pos);
   }
   public int	getLinkCount()
   {
      if (_links == null)
         return 0;
      return _links.size();
   }

   // SETTER
   public void setId(String id)
   {
      if ((id == _id) || ((id != null) && (_id != null) && (id.equals(_id))))
         return;

      _id = (id != null ? id.intern() : null);
   }
   /**
    * A null template is ignored. A second non-null template throws, so a relation has at most one
    * template. The settings are copied before _template is set, although initFromModel copies
    * nothing when a model was already recorded.
    */
   public void setTemplate(LyRelation template)
   {
      if (template == null)
         return;
      if (_template != null)
         throw new IllegalStateException("BF AppEngine : attribute template was already set.");

      initFromModel(template);
      _template = template;
   }
   /**
    * These setters store the value only when it differs from the current one. The string setters
    * compare with null-safe equals, so equal strings keep the existing instance.
    */
   public void setMultiple(boolean multiple)
   {
      if (multiple == _multiple)
         return;

      _multiple = multiple;
   }
   public void setOrdered(boolean ordered)
   {
      if (ordered == _ordered)
         return;

      _ordered = ordered;
   }
   @Override
   public void setBean(String bean)
   {
      // Unlike setId, the bean name is stored as given, not interned.
      if ((bean == _bean) || ((bean != null) && (_bean != null) && (bean.equals(_bean))))
         return;

      _bean = bean;
   }

   public void setNCols(int nCols)
   {
      if (nCols == _nCols)
         return;

      _nCols = nCols;
   }
   public void setNRows(int nRows)
   {
      if (nRows == _nRows)
         return;

      _nRows = nRows;
   }

   public void setAutoCompletionMax(int autoCompletionMax)
   {
      if (autoCompletionMax == _autoCompletionMax)
         return;

      _autoCompletionMax = autoCompletionMax;
   }
   public void setFont(String font)
   {
      if ((font == _font) || ((font != null) && (_font != null) && (font.equals(_font))))
         return;

      _font = font;
   }
   public void setEnabledColor(String enabledColor)
   {
      if ((enabledColor == _enabledColor) || ((enabledColor != null) && (_enabledColor != null) && (enabledColor.equals(_enabledColor))))
         return;

      _enabledColor = enabledColor;
   }
   public void setDisabledColor(String disabledColor)
   {
      if ((disabledColor == _disabledColor) || ((disabledColor != null) && (_disabledColor != null) &&
                                             (disabledColor.equals(_disabledColor))))
         return;

      _disabledColor = disabledColor;
   }
   public void setFontColor(String fontColor)
   {
      if ((fontColor == _fontColor) || ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor))))
         return;

      _fontColor = fontColor;
   }
   public void setSelectImage(String selectImage)
   {
      if ((selectImage == _selectImage) || ((selectImage != null) && (_selectImage != null) && (selectImage.equals(_selectImage))))
         return;

      _selectImage = selectImage;
   }
   public void setDeselectImage(String deselectImage)
   {
      if ((deselectImage == _deselectImage) || ((deselectImage != null) && (_deselectImage != null) && (deselectImage.equals(_deselectImage))))
         return;

      _deselectImage = deselectImage;
   }
   public void setSelectAllImage(String selectAllImage)
   {
      if ((selectAllImage == _selectAllImage) || ((selectAllImage != null) && (_selectAllImage != null) && (selectAllImage.equals(_selectAllImage))))
         return;

      _selectAllImage = selectAllImage;
   }
   public void setDeselectAllImage(String deselectAllImage)
   {
      if ((deselectAllImage == _deselectAllImage) || ((deselectAllImage != null) && (_deselectAllImage != null) && (deselectAllImage.equals(_deselectAllImage))))
         return;

      _deselectAllImage = deselectAllImage;
   }
   public void setMoveDownImage(String moveDownImage)
   {
      if ((moveDownImage == _moveDownImage) || ((moveDownImage != null) && (_moveDownImage != null) && (moveDownImage.equals(_moveDownImage))))
         return;

      _moveDownImage = moveDownImage;
   }
   public void setMoveUpImage(String moveUpImage)
   {
      if ((moveUpImage == _moveUpImage) || ((moveUpImage != null) && (_moveUpImage != null) && (moveUpImage.equals(_moveUpImage))))
         return;

      _moveUpImage = moveUpImage;
   }
   public void setArrowDownBig(String arrowDownBig)
   {
      if ((arrowDownBig == _arrowDownBig) || ((arrowDownBig != null) && (_arrowDownBig != null) && (arrowDownBig.equals(_arrowDownBig))))
         return;

      _arrowDownBig = arrowDownBig;
   }
   public void setSelectedColor(String selectedColor)
   {
      if ((selectedColor == _selectedColor) || ((selectedColor != null) && (_selectedColor != null) && (selectedColor.equals(_selectedColor))))
         return;

      _selectedColor = selectedColor;
   }
   public void setInactiveSelectedColor(String inactiveSelectedColor)
   {
      if ((inactiveSelectedColor == _inactiveSelectedColor) || ((inactiveSelectedColor != null) && (_inactiveSelectedColor != null) && (inactiveSelectedColor.equals(_inactiveSelectedColor))))
         return;

      _inactiveSelectedColor = inactiveSelectedColor;
   }
   public void setSelectedFontColor(String selectedFontColor)
   {
      if ((selectedFontColor == _selectedFontColor) || ((selectedFontColor != null) && (_selectedFontColor != null) && (selectedFontColor.equals(_selectedFontColor))))
         return;

      _selectedFontColor = selectedFontColor;
   }
   public void setMultiSelectorSelectImage(String multiSelectorSelectImage)
   {
      if ((multiSelectorSelectImage == _multiSelectorSelectImage) || ((multiSelectorSelectImage != null) && (_multiSelectorSelectImage != null) && (multiSelectorSelectImage.equals(_multiSelectorSelectImage))))
         return;

      _multiSelectorSelectImage = multiSelectorSelectImage;
   }
   public void setMultiSelectorUnselectImage(String multiSelectorUnselectImage)
   {
      if ((multiSelectorUnselectImage == _multiSelectorUnselectImage) || ((multiSelectorUnselectImage != null) && (_multiSelectorUnselectImage != null) && (multiSelectorUnselectImage.equals(_multiSelectorUnselectImage))))
         return;

      _multiSelectorUnselectImage = multiSelectorUnselectImage;
   }

   /**
    * Appends the link at the end of the list.
    */
   public void addLink(LyLink newlink)
   {
      insertLink(newlink, -1);
   }
   /**
    * Inserts newlink at pos, or appends it when pos is negative. A pos greater than the current
    * size makes ArrayList.add throw IndexOutOfBoundsException.
    */
   public void insertLink(LyLink newlink, int pos)
   {
      if (_links == null)
      {
         // The first insertion creates the list and makes it the children list as well, so
         // getChildCount and the inherited child handling see the links.
         _links   = new ArrayList<LyLink> (1);
         _children = _links;
      }
      else if (_links.contains(newlink))
         return;

      // a negative position appends the link at the end
      if (pos >= 0)
         _links.add(pos, newlink);
      else
         _links.add(newlink);
      // A null link can be stored; only non-null links get this relation as parent.
      if (newlink != null)
         newlink.setParent(this);

      // The internal view is told about the insertion with the same pos, including a negative one,
      // so its own list stays in step with _links.
      if (_internalView instanceof LySetLinksInterface)
         ((LySetLinksInterface) _internalView).addLink(newlink, pos);
   }
   /**
    * Throws IllegalStateException when no link was ever added, and IllegalArgumentException when
    * the link is absent, so callers must remove only links they know are present.
    */
   public void removeLink(LyLink removed)
   {
      if (_links == null)
         throw new IllegalStateException("BF AppEngine : links list is empty");
      if (!_links.contains(removed))
         throw new IllegalArgumentException("BF AppEngine : links list doesn't contain link");

      _links.remove(removed);
      // _links is _children: setParent(null) below no longer finds the link there, so the id
      // caches that found it (getComponent) are dropped here, else they give it back detached.
      removeChildFromCache(removed);

      // The internal view is notified before the link is detached, so it still sees the link's
      // parent during removal.
      if (_internalView instanceof LySetLinksInterface)
         ((LySetLinksInterface) _internalView).removeLink(removed);

      removed.setParent(null);
   }

   /**
    * Attributes are written only when they carry information. With no template, a setting is
    * written when it differs from its default; with a template, when it differs from the
    * template's value. For example, with no template and _nCols 3 against a default of -1,
    * nCols='3' is written. The string checks use reference comparison, so an equal value held in a
    * different String instance is still written.
    */
   @Override
   public void writeXml(PrintWriter out, boolean printValues)
   {
      out.print("<RELATION");
      if (_id != null)
         out.print(" id='" + LyString.getXmlString(_id) + "'");
      // Only the template's id is written, not its attributes; a reader must resolve the id back
      // to the template relation.
      if (_template != null)
         out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
      // With no template, multiple and ordered are written only when true, because false is taken
      // as the default in this check.
      if (((_template == null) && (_multiple))
         || ((_template != null) && (_multiple != _template._multiple)))
         out.print(" multiple='" + _multiple + "'");
      if (((_template == null) && (_ordered))
         || ((_template != null) && (_ordered != _template._ordered)))
         out.print(" ordered='" + _ordered + "'");
      if (((_template == null) && (_bean != null))
         || ((_template != null) && (_bean != _template._bean)))
         out.print(" bean='" + LyString.getXmlString(_bean) + "'");
      if (((_template == null) && (_nCols != getIntValue("RELATION.nCols", -1)))
         || ((_template != null) && (_nCols != _template._nCols)))
         out.print(" nCols='" + _nCols + "'");
      if (((_template == null) && (_nRows != getIntValue("RELATION.nRows", -1)))
         || ((_template != null) && (_nRows != _template._nRows)))
         out.print(" nRows='" + _nRows + "'");
      if (((_template == null) && (_autoCompletionMax != getIntValue("RELATION.autoCompletionMax", 0)))
         || ((_template != null) && (_autoCompletionMax != _template._autoCompletionMax)))
         out.print(" autoCompletionMax='" + _autoCompletionMax + "'");
      if (((_template == null) && (_font != getStringValue("RELATION.font", "$ALL.font")))
         || ((_template != null) && (_font != _template._font)))
         out.print(" font='" + LyString.getXmlString(_font) + "'");
      if (((_template == null) && (_enabledColor != getStringValue("RELATION.enabledColor", "$ALL.enabledColor")))
         || ((_template != null) && (_enabledColor!= _template._enabledColor)))
         out.print(" enabledColor='" + LyString.getXmlString(_enabledColor) + "'");
      if (((_template == null) && (_disabledColor != getStringValue("RELATION.disabledColor", "$ALL.disabledColor")))
         || ((_template != null) && (_disabledColor!= _template._disabledColor)))
         out.print(" disabledColor='" + LyString.getXmlString(_disabledColor) + "'");
      if (((_template == null) && (_fontColor != getStringValue("RELATION.fontColor", "$ALL.fontColor")))
         || ((_template != null) && (_fontColor != _template._fontColor)))
         out.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
      if (((_template == null) && (_selectImage != getStringValue("RELATION.selectImage", "$ALL.selectImage")))
         || ((_template != null) && (_selectImage != _template._selectImage)))
         out.print(" selectImage='" + LyString.getXmlString(_selectImage) + "'");
      if (((_template == null) && (_deselectImage != getStringValue("RELATION.deselectImage", "$ALL.deselectImage")))
         || ((_template != null) && (_deselectImage != _template._deselectImage)))
         out.print(" deselectImage='" + LyString.getXmlString(_deselectImage) + "'");
      if (((_template == null) && (_selectAllImage != getStringValue("RELATION.selectAllImage", "$ALL.selectAllImage")))
         || ((_template != null) && (_selectAllImage != _template._selectAllImage)))
         out.print(" selectAllImage='" + LyString.getXmlString(_selectAllImage) + "'");
      if (((_template == null) && (_deselectAllImage != getStringValue("RELATION.deselectAllImage", "$ALL.deselectAllImage")))
         || ((_template != null) && (_deselectAllImage != _template._deselectAllImage)))
         out.print(" deselectAllImage='" + LyString.getXmlString(_deselectAllImage) + "'");
      if (((_template == null) && (_moveDownImage != getStringValue("RELATION.moveDownImage", "$ALL.moveDownImage")))
         || ((_template != null) && (_moveDownImage != _template._moveDownImage)))
         out.print(" moveDownImage='" + LyString.getXmlString(_moveDownImage) + "'");
      if (((_template == null) && (_moveUpImage != getStringValue("RELATION.moveUpImage", "$ALL.moveUpImage")))
         || ((_template != null) && (_moveUpImage != _template._moveUpImage)))
         out.print(" moveUpImage='" + LyString.getXmlString(_moveUpImage) + "'");
      if (((_template == null) && (_arrowDownBig != getStringValue("RELATION.arrowDownBig", "$ALL.arrowDownBig")))
         || ((_template != null) && (_arrowDownBig != _template._arrowDownBig)))
         out.print(" arrowDownBig='" + LyString.getXmlString(_arrowDownBig) + "'");
      if (((_template == null) && (_selectedColor != getStringValue("RELATION.selectedColor", "$ALL.selectedColor")))
         || ((_template != null) && (_selectedColor != _template._selectedColor)))
         out.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");
      if (((_template == null) && (_inactiveSelectedColor != getStringValue("RELATION.inactiveSelectedColor", "$ALL.inactiveSelectedColor")))
         || ((_template != null) && (_inactiveSelectedColor != _template._inactiveSelectedColor)))
         out.print(" inactiveSelectedColor='" + LyString.getXmlString(_inactiveSelectedColor) + "'");
      if (((_template == null) && (_selectedFontColor != getStringValue("RELATION.selectedFontColor", "$ALL.selectedFontColor")))
         || ((_template != null) && (_selectedFontColor != _template._selectedFontColor)))
         out.print(" selectedFontColor='" + LyString.getXmlString(_selectedFontColor) + "'");
      if (((_template == null) && (_multiSelectorSelectImage != getStringValue("RELATION.multiSelectorSelectImage", "$ALL.multiSelectorSelectImage")))
         || ((_template != null) && (_multiSelectorSelectImage != _template._multiSelectorSelectImage)))
         out.print(" multiSelectorSelectImage='" + LyString.getXmlString(_multiSelectorSelectImage) + "'");
      if (((_template == null) && (_multiSelectorUnselectImage != getStringValue("RELATION.multiSelectorUnselectImage", "$ALL.multiSelectorUnselectImage")))
         || ((_template != null) && (_multiSelectorUnselectImage != _template._multiSelectorUnselectImage)))
         out.print(" multiSelectorUnselectImage='" + LyString.getXmlString(_multiSelectorUnselectImage) + "'");

      // A relation with no children and no data closes as an empty element. Otherwise only the
      // links are written inside it, each one asked to write its own XML with the same printValues
      // flag.
      if ((getChildCount() == 0) && (_datas == null))
      {
         out.println("/>");
         return;
      }

      out.println(">");

      int n = (_links == null) ? 0 : _links.size();
      for (int i = 0; i < n; ++i)
      {
         LyComponent para = _links.get(i);
         para.writeXml(out, printValues);
      }

      out.println("</RELATION>");
   }
}
