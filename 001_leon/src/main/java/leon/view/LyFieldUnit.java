package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;

/**
 * Describes a field unit.
 */
public class LyFieldUnit extends LyFieldItem
                         implements LyGetIdInterface, LyGetConstraintInterface {

  public final static String __VERSION = "$Id$";

  /**
   * Id for this ui component.
   */
  protected String _id;

  /**
   * template that this ui component copied its attributes.
   */
  protected LyFieldUnit _template;

  /**
   * Field Item contained by this unit.
   */
  protected LyFieldItem _fieldItem;

  /**
   * Constraint description for this unit.
   */
  protected LyConstraint _constraint;

  /**
   * Resets the attributes to their default values.
   */
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _fieldItem = null;
    _constraint = null;
  }

  /**
   * Copies the children of the given model, once.
   */
  protected void initFromModel(LyComponent model) {
    // Runs at most once per instance: a second model, or a model after one was already taken, is
    // ignored. The cast fails if the model is not an LyFieldUnit.
    if (model == null || _model != null) { return; }
    LyFieldUnit options = (LyFieldUnit)model;
    _model = model;
    // _model is recorded before this return, so in REWRITING_MODE the unit keeps its model but
    // gets no cloned children.
    if (REWRITING_MODE) { return; }

    if (options._fieldItem != null) {
      // Children are cloned rather than shared, and addChild sets this unit as their parent.
      addChild (options._fieldItem.cloneComponent());
    }

    if (options._constraint != null) {
      addChild (options._constraint.cloneComponent());
    }
  }

  /**
   * Creates a ui component.
   */
  public LyFieldUnit() { }

  /**
   * Creates a ui component from a view node.
   */
  protected LyFieldUnit(LyViewNode node) { initFromViewNode(node); }

  /**
   * Reads the attributes of a view node.
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    _template = (LyFieldUnit)node.getComponent("template");
    // The template is read first so that its children are cloned into this unit.
    if (_template != null) { initFromModel (_template); }
  }

  /**
   * Stores a child as field item or constraint, according to its class.
   */
  protected void addChild(LyComponent child) {
    // LyRelation and LyLabel children both become the field item, and a later one replaces an
    // earlier one. Children of any other class are dropped without notice.
    if (child instanceof LyRelation) { setFieldItem ((LyFieldItem)child); }
    else if (child instanceof LyLabel) { setFieldItem ((LyFieldItem)child); }
    else if (child instanceof LyConstraint) {
      setConstraint ((LyConstraint)child);
    }
  }

  /**
   * Creates a copy using this component as template.
   */
  public LyComponent cloneComponent() {
    // initFromModel must run before _template is set here. This path skips setTemplate, so its
    // already-set check does not apply to clones.
    LyFieldUnit co = new LyFieldUnit();
    co.initFromModel(this);
    co._template = this;
    return co;
  }

  /**
   * Gets the ID associated to this component.
   *
   * @return the id (null if not set)
   */
  public String getId() { return _id; }

  /**
   * Gets the template on which this component was built.
   */
   public LyFieldUnit getTemplate() { return _template; }

  /**
   * Gets the field item.
   *
   * @return the field item
   */
  public LyFieldItem getFieldItem() { return _fieldItem; }

  /**
   * Gets the constraint.
   *
   * @return the constraint
   */
  public LyConstraint getConstraint() { return _constraint; }

  /**
   * Sets the ID associated to this component.
   *
   * @param id the new id
   */
  public void setId(String id) {
    if (id == _id || (id != null && _id != null && id.equals(_id)))
    { return; }
    // Interned, so equal ids share one String instance.
    _id = id != null ? id.intern() : null;
  }

  /**
   * Sets the template from which the attributes were copied.
   */
  public void setTemplate(LyFieldUnit template) {
    // A null template is ignored. A second non-null template throws, even if it is the same
    // object.
    if (template == null) { return; }
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    }
    initFromModel(template);
    _template = template;
  }

  /**
   * Sets the field item.
   *
   * @param fieldItem the new field item
   */
  public void setFieldItem(LyFieldItem fieldItem) {
    // The previous item is detached first so it no longer points back at this unit.
    if (_fieldItem != null) { _fieldItem.setParent(null); }
    _fieldItem = fieldItem;
    if (fieldItem != null) { fieldItem.setParent(this); }
  }

  /**
   * Sets the constraint property.
   *
   * @param constraint the new constraint property
   */
  public void setConstraint(LyConstraint constraint) {
    if (_constraint != null) { _constraint.setParent(null); }
    _constraint = constraint;
    if (constraint != null) { constraint.setParent(this); }
  }

  /**
   * Write form.
   *
   * @param pw a PrintWriter
   * @param debug if true, write in debug mode [false]
   */
  public void writeXml(PrintWriter pw, boolean debug) {
    pw.print("<UNIT");
    if (_id != null) {
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    }
    if (_template != null) {
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    // Written as an empty element only when getChildCount() is zero and _datas is null. Otherwise
    // the field item and then the constraint are written, each only if present.
    if (getChildCount() == 0 && _datas == null) { pw.println("/>"); return; }
    pw.println(">");

    if (_fieldItem != null)  {_fieldItem.writeXml (pw, debug); }
    if (_constraint != null)  {_constraint.writeXml (pw, debug); }

    pw.println("</UNIT>");
  }

}
