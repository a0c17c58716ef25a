/*
 * Holds a canvas's attributes (id, template, javaName, controller, userData, constraint) and
 * writes them back as a CANVAS XML element. A canvas built from a view node first copies values
 * from its template through initFromModel, then lets attributes set explicitly on the node
 * override them. cloneComponent uses the same copying and records the source as the template.
 * writeXml skips userData when it still matches the template's value, so a canvas only writes back
 * what it overrides.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetControllerInterface;

/**
 * Init &amp; setter part of LyCanvas
 * 
 * $Id$
 */
abstract public class LyCanvasBase extends LyPanel
  implements LyGetIdInterface, LyGetControllerInterface, LySetControllerInterface, LyGetConstraintInterface {

  public static final String __VERSION = "$Id$";

  protected String _id;

  protected LyCanvas _template;

  protected String _javaName;

  protected String _controller;

  protected String _userData;

  protected LyConstraint _constraint;

  protected void init() {
    super.init();

    _id = null;

    _template = null;

    _javaName = null;

    _controller = null;

    _userData = null;

    _constraint = null;
  }

  /**
   * Copies inherited values from a template model. Only the first model is applied, because the
   * guard returns once _model is set.
   */
  protected void initFromModel(LyComponent component) {
    if (component == null || (_model != null)) {
      return;
    }

    LyCanvas modele = (LyCanvas) component;

    _model = component;

    _javaName = modele._javaName;

    _controller = modele._controller;

    _userData = modele._userData;

    // When REWRITING_MODE is true, the constraint and the data table are not copied, so only the
    // plain attributes come from the model.
    if (REWRITING_MODE == true) {
      return;
    }

    // The constraint is cloned and attached through addChild, so the copy gets this canvas as its
    // parent and the model keeps its own constraint.
    if (modele._constraint != null) {
      addChild(modele._constraint.cloneComponent());
    }

    // Copies the data table into a new Hashtable, so adding entries here does not change the
    // model's table.
    if (modele._datas != null) {
      _datas = new Hashtable(modele._datas);
    }
  }

  protected LyCanvasBase() {
  }

  public LyCanvasBase(String javaName) {
    _javaName = javaName;
  }

  protected LyCanvasBase(LyViewNode node) {
    initFromViewNode(node);
  }

  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");

    // The template is resolved first and copied before the node's own attributes are read, so
    // attributes given on the node win over inherited values.
    _template = ((LyCanvas) node.getComponent("template"));

    if (_template != null) {
      initFromModel(_template);
    }

    if (node.isSpecified("javaName")) {
      _javaName = node.getString("javaName");
    }

    if (node.isSpecified("controller")) {
      _controller = node.getString("controller");
    }

    if (node.isSpecified("userData")) {
      _userData = node.getString("userData");
    }
  }

  protected void addChild(LyComponent child) {
    if (child instanceof LyConstraint) {
      setConstraint((LyConstraint) child);
    }
  }

  public LyComponent cloneComponent() {
    LyCanvas clone = new LyCanvas();
    clone.initFromModel(this);
    // Recording this as the template lets writeXml emit its id and compare userData against it.
    clone._template = (LyCanvas) this;
    return clone;
  }

  public String getId() {
    return _id;
  }

  public LyCanvas getTemplate() {
    return _template;
  }

  public String getJavaName() {
    return _javaName;
  }

  public String getController() {
    return _controller;
  }

  public String getUserData() {
    return _userData;
  }

  public LyConstraint getConstraint() {
    return _constraint;
  }

  public void setId(String id) {
    // Returns early when the id is unchanged, whether both are null or they are equal strings.
    if (id == _id || (id != null && _id != null && id.equals(_id))) {
      return;
    }
    // Interning makes equal ids share one reference.
    _id = ((id != null) ? id.intern() : null); // may be null
  }

  public void setTemplate(LyCanvas template) {
    if (template == null) {
      return;
    }
    // A template can be set only once; a null template is ignored instead of clearing the current
    // one.
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    }
    initFromModel(template);
    _template = template;
  }

  public void setJavaName(String javaName) {
    if (javaName == null) {
      throw new IllegalArgumentException("BF AppEngine : attribute javaName is required (can't be null)");
    }
    if (javaName == _javaName || (javaName != null && _javaName != null && javaName.equals(_javaName))) {
      return;
    }
    _javaName = javaName;
  }

  public void setController(String controller) {
    if (controller == _controller || (controller != null && _controller != null && controller.equals(_controller))) {
      return;
    }
    _controller = controller; // may be null
  }

  public void setUserData(String userData) {
    if (userData == _userData || (userData != null && _userData != null && userData.equals(_userData))) {
      return;
    }
    _userData = userData; // may be null
  }

  /**
   * Detaches the old constraint before attaching the new one, so only one constraint points to
   * this canvas as its parent.
   */
  public void setConstraint(LyConstraint constraint) {
    if (_constraint != null) {
      _constraint.setParent(null);
    }
    _constraint = constraint;
    if (constraint != null) {
      constraint.setParent(this);
    }
  }

  public void writeXml(PrintWriter pw, boolean debug) {
    // on est en <CANVAS ...>
    pw.print("<CANVAS");
    if (_id != null) {
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    }
    if (_template != null && _template.getId() != null) {
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    pw.print(" javaName='" + LyString.getXmlString(_javaName) + "'");
    if (_controller != null) {
      pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
    }
    // Compares references, not contents. For example, a template with userData "x" hands the same
    // reference to each clone, so an unchanged clone writes no userData, while a value set
    // afterwards is written.
    if ((_template == null && _userData != null) || (_template != null && _userData != _template._userData)) {
      pw.print(" userData='" + LyString.getXmlString(_userData) + "'");
    }
    // With no children and no data entries, the element is closed as a self-closing tag.
    if (getChildCount() == 0 && _datas == null) {
      pw.println("/>");
      return;
    }
    pw.println(">");
    if (_constraint != null) {
      _constraint.writeXml(pw, debug);
    }
    writeDatas(pw);
    pw.println("</CANVAS>");
  }

}
