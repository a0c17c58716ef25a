/*
 * Describes a one-class model in code: createInfos declares the project, the person class and its
 * four fields, and completeInfos then wires them together. Each field is attached to person,
 * person_id is marked as the identifier, and the class is marked local with a full cache. Each of
 * the two relations targets person and gets a one-step route named after it, so person has two
 * routes to itself.
 */
package leon.app.behavior;

import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyStandardInclude;
import leon.info.LyStep;
import leon.info.LyTextFieldInfo;

/**
 * A compiled model with the standard include: the class person, in memory, with two routes to itself, through its manager and through its
 * mentor.
 */
public class StaffModel extends LyMetaModel {
  /**
   * Both self relations, manager first; the routes are added to person in this order.
   */
  static final String[] RELATIONS = {"person_manager", "person_mentor"};

  @Override
  public void load(LyApplication application) {
    // the standard include holds the action templates (the tree)
    if (application.getInfo("_leonStandardInclude") == null) {
      new LyStandardInclude().load(application);
    }
    // The standard include is loaded only when the application lacks it, and always before
    // super.load builds this model's own infos.
    super.load(application);
  }

  @Override
  protected void createInfos() {
    setRootProject(newProject("stafftest", null, "1", null, null));
    newClassInfo("person", null, null, null, null, false, false, null);
    newNumberFieldInfo("person_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("person_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    for (String relation : RELATIONS) {
      newRelationFieldInfo(relation, null, null, null, false, false, LyRelationFieldInfo.Direction.FORWARD,
          LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    }
  }

  @Override
  protected void completeInfos() {
    LyProject project = getRootProject();
    LyClassInfo person = (LyClassInfo) getInfo("person");
    for (String field : new String[] {"person_id", "person_name", RELATIONS[0], RELATIONS[1]}) {
      setParent(getInfo(field), person);
      addFieldInfo(person, (LyFieldInfo) getInfo(field));
    }
    setMarks((LyFieldInfo) getInfo("person_id"), new int[] {LyFieldInfo.MARK_ID});
    setMarks(person, new int[] {LyClassInfo.MARK_LOCAL});
    setCachePolicy(person, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
    for (String relation : RELATIONS) {
      // Each relation is given person as its target class, so its one step leads from a person to
      // another person; the route is then parented to and added on person.
      addClassInfo((LyRelationFieldInfo) getInfo(relation), person, null);
      LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
      fields.addInfo((LyFieldInfo) getInfo(relation));
      Vector<LyStep> steps = new Vector<LyStep>();
      steps.add(newStep(person, fields, null, false));
      LyRoute route = newRoute(relation + "_route", person, steps, false, false, false);
      setParent(route, person);
      addRoute(person, route);
    }
    addClassInfo(project, person);
  }
}
