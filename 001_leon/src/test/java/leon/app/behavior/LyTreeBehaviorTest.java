/*
 * Builds an in-memory staff application from a generated ini file and checks
 * LyTreeBehavior.getSons for a person at tree level "1". The person class has two routes to
 * itself, so the sons should be the persons reached through both routes. The clerk Cid names Ann
 * as manager and Bob as mentor, and the assertion expects Ann then Bob.
 */
package leon.app.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyTreeController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;

import org.junit.jupiter.api.Test;

class LyTreeBehaviorTest {
  @Test
  void theSonsOfANodeOfAClassWithTwoRoutesToItselfAreThoseOfBothRoutes() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("stafftest.ini");
    // The ini names StaffModel as the project class, sets no viewer and a NULL output file, and
    // points the application and leon directories at the temporary directory.
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.app.behavior.StaffModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("stafftest", ini.toString());
    LyClassInfo person = application.getClassInfo("person");
    LyObject manager = person(person, 1, "Ann", null, null);
    LyObject mentor = person(person, 2, "Bob", null, null);
    LyObject clerk = person(person, 3, "Cid", manager, mentor);
    LySession session = new LySession(application, false);
    // a tree whose level below "1" is the class person
    LyTreeController tree = new LyTreeController(session, null, (LyAction) application.getInfo(LyAction.ID_TREE), person, null) {
      @Override
      protected void initTreeController() {
      }

      @Override
      public LyClassInfo getClassInfoFromLevel(String level) {
        // The level below "1" is "11", which maps to person; any other level maps to no class.
        return "11".equals(level) ? person : null;
      }
    };
    LyObjectList sons = new LyTreeBehavior().getSons(clerk, null, "1", tree);
    List<Object> names = new ArrayList<Object>();
    for (int i = 0; i < sons.getSize(); i++) {
      names.add(sons.getObject(i).getValue(person.getFieldInfo("person_name")));
    }
    assertEquals(List.of("Ann", "Bob"), names);
  }

  /**
   * Builds a person from its id, name, manager and mentor, then calls create() before returning
   * it; a null manager or mentor leaves that relation empty.
   */
  private static LyObject person(LyClassInfo person, int id, String name, LyObject manager, LyObject mentor) {
    LyValueSet values = new LyValueSet(person);
    values.addValue(person.getFieldInfo("person_id"), id);
    values.addValue(person.getFieldInfo("person_name"), name);
    values.addValue(person.getFieldInfo("person_manager"), manager);
    values.addValue(person.getFieldInfo("person_mentor"), mentor);
    LyObject object = new LyObject(person, values);
    object.create();
    return object;
  }
}
