/*
 * Declares the SQL-backed test model in code. createInfos makes the project, one HSQLDB location
 * named db, and the classes person, label and order with their fields. completeInfos binds each
 * field to a column and each class to a table of that location. In each class the id field is
 * bound to column ID and marked as the identifier, and the class bindings refer to the location
 * only by its name, db.
 */
package leon.peer.sql;

import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LySqlLocation;

/**
 * A compiled model: the classes person, label and order, bound to the tables PERSON, LABEL and orders of an in-memory HSQLDB database.
 */
public class PersonModel extends LyMetaModel {
  @Override
  protected void createInfos() {
    LyProject project = newProject("sqltest", null, "1", null, null);
    setRootProject(project);
    // Same URL, driver and SA user as the test's own JDBC connection, so both reach the same
    // in-memory database.
    LySqlLocation location = new LySqlLocation("db", null, "jdbc:hsqldb:mem:persons", "org.hsqldb.jdbc.JDBCDriver",
        "SA", "", null, "1", null, "false", "false");
    setApplication(location, _application);
    addLocation(project, location);
    newClassInfo("person", null, null, null, null, false, false, null);
    newNumberFieldInfo("person_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("person_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newNumberFieldInfo("person_age", null, null, LyNumberFieldInfo.Type.INT, false);
    newClassInfo("label", null, null, null, null, false, false, null);
    newNumberFieldInfo("label_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("label_text", null, null, false, LyTextFieldInfo.Type.STANDARD, true);
    newClassInfo("order", null, null, null, null, false, false, null);
    newNumberFieldInfo("order_id", null, null, LyNumberFieldInfo.Type.INT, false);
  }

  @Override
  protected void completeInfos() {
    LyProject project = getRootProject();
    LyClassInfo person = (LyClassInfo) getInfo("person");
    // Pairs of field name and column name, in the order the fields are added to person.
    String[][] fields = {{"person_id", "ID"}, {"person_name", "NAME"}, {"person_age", "AGE"}};
    for (String[] field : fields) {
      LyFieldInfo fieldInfo = (LyFieldInfo) getInfo(field[0]);
      // The last binding argument is true only for person_id, as it is for the id bindings of
      // label and order.
      setBinding(fieldInfo, new LyFieldBinding(field[1], null, null, field[0].equals("person_id")));
      addFieldInfo(person, fieldInfo);
    }
    setMarks((LyFieldInfo) getInfo("person_id"), new int[] {LyFieldInfo.MARK_ID});
    // PERSON is written in upper case, so it names the table the test creates whether or not names
    // are quoted.
    setBinding(person, new LyClassBinding("PERSON", "db", null));
    addClassInfo(project, person);

    LyClassInfo label = (LyClassInfo) getInfo("label");
    String[][] labelFields = {{"label_id", "ID"}, {"label_text", "TEXT"}};
    for (String[] field : labelFields) {
      LyFieldInfo fieldInfo = (LyFieldInfo) getInfo(field[0]);
      setBinding(fieldInfo, new LyFieldBinding(field[1], null, null, field[0].equals("label_id")));
      addFieldInfo(label, fieldInfo);
    }
    setMarks((LyFieldInfo) getInfo("label_id"), new int[] {LyFieldInfo.MARK_ID});
    setBinding(label, new LyClassBinding("LABEL", "db", null));
    addClassInfo(project, label);

    // a table named in lower case, which only a quoted name reaches
    LyClassInfo order = (LyClassInfo) getInfo("order");
    LyFieldInfo orderId = (LyFieldInfo) getInfo("order_id");
    setBinding(orderId, new LyFieldBinding("ID", null, null, true));
    addFieldInfo(order, orderId);
    setMarks(orderId, new int[] {LyFieldInfo.MARK_ID});
    setBinding(order, new LyClassBinding("orders", "db", null));
    addClassInfo(project, order);
  }
}
