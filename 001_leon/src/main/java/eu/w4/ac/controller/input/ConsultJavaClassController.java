/*
 * Shows a modal dialog with one relation field holding a single link to the Java class referenced
 * by the context object. The context object's relation attribute is named by the action's
 * "attribute" parameter. The field's toolbar carries consult and delete tools built from the
 * "java_cls" actions. actionDemand opens the class's behavior file or warns when the class is
 * external, removes the link on delete, and on validate sets the attribute to null if the link was
 * removed. Every demand is then passed on to the superclass.
 */
package eu.w4.ac.controller.input;

import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyActionDemand;

public class ConsultJavaClassController extends LyUserInputController
{

  protected static String RELATION_ID = "relation";

  protected static String LINK_ID     = "className";

  public ConsultJavaClassController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context)
  {
    // The action is passed to super as null and stored in _action only at the end, so actionDemand
    // can read its "attribute" parameter again later.
    super(session, parent, null, classInfo, context);

    LyEnvironment env = session.getEnvironment();
    String attribute = (String) action.getParameter("attribute");
    LyObject object = context.getObject(0);
    LyRelationValue value = object.getRelationValue(attribute);
    // on definit le nom et le label
    String label = ((LyRelationFieldInfo) value.getField()).getName();
    // Only the first object id of the relation is shown, so the relation is expected to hold at
    // least one value. Its string form is the class name that actionDemand reads back through the
    // link's label.
    String className = value.getObjectId(0).toString();
    LyRelation relation = addRelation(RELATION_ID, label, false, true);
    LyLink link = new LyLink(LINK_ID, className);
    relation.addLink(link);
    relation.selectLink(link.getId(), true);

    // recherche de la description de la classe
    LyClassInfo java_cls = session.getApplication().getClassInfo("java_cls");

    LyToolBar toolbar = new LyToolBar();

    LyAction toolAction = java_cls.getAction("view_java_class");
    LyTool tool = new LyTool("_consultFile", toolAction.getName());
    tool.setImage(env.getImagePath(toolAction.getFilePrefix()) + DEFAULT_IMAGE_FORMAT);
    toolbar.addTool(tool);

    toolAction = java_cls.getAction("java_delete");
    tool = new LyTool("_deleteFile", toolAction.getName());
    tool.setImage(env.getImagePath(toolAction.getFilePrefix()) + DEFAULT_IMAGE_FORMAT);
    toolbar.addTool(tool);
    // Routing the toolbar to this controller's id makes "_consultFile" and "_deleteFile" arrive in
    // actionDemand as demand sources.
    toolbar.setController(getId());

    ((LyFormField) relation.getParent()).setToolBar(toolbar);

    LyDialog view = (LyDialog) getView();
    view.setModal(true);
    view.setLabel(action.getName());

    setImage(getImageFromPrefix(action.getFilePrefix()));
    setTitleBar(action.getName());
    this._action = action;

  }

  public void actionDemand(LyActionDemand demand)
  {
    if (demand.getSource().equals("_consultFile"))
    {
      LyView view = getView();
      LyFormField field = (LyFormField) view.getComponent("relation");
      LyRelation relation = (LyRelation) field.getFieldItem();
      // The class name is taken from the first link, so this path expects the link not to have
      // been deleted.
      String className = relation.getLink(0).getLabel();
      File behaviorFile = StudioUtils.getBehaviorFile(className);
      if (behaviorFile != null)
      {
        StudioUtils.showFile(behaviorFile, _session.getEnvironment(), this);
      }
      else
      {
        // Without a behavior file, the class is looked up as a "java_cls" object. A warning is
        // shown only when that object is external; otherwise nothing happens.
        LyObjectId objectId = new LyObjectId(_session.getApplication().getClassInfo("java_cls"), className);
        if (StudioUtils.isExternFile(objectId.getLogicalObject()))
        {
          LyEnvironment env = _session.getEnvironment();
          String message = env.getMessage("WARN_FILE_EXTERN", objectId.getLogicalObject().getValue("java_id"));
          showWarning(message);
        }
      }
    }
    else if (demand.getSource().equals("_deleteFile"))
    {
      LyView view = getView();
      LyFormField field = (LyFormField) view.getComponent(RELATION_ID);
      LyRelation relation = (LyRelation) field.getFieldItem();
      // A second delete on an already empty relation is ignored.
      if (relation.getLinkCount() == 0)
        return;
      relation.removeLink(relation.getLink(0));
    }
    else if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
    {
      // Si la relation est vide, on remet la valeur a null
      LyView view = getView();
      LyFormField field = (LyFormField) view.getComponent("relation");
      LyRelation relation = (LyRelation) field.getFieldItem();
      // An empty relation here means the link was deleted in this dialog, so the referenced
      // attribute is cleared before the superclass validates.
      if (relation.getLinkCount() == 0)
      {
        LyObject object = _context.getObject(0);
        String attribute = (String) _action.getParameter("attribute");
        object.setValue(attribute, null);
      }
    }
    super.actionDemand(demand);
  }
}
