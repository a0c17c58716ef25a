/*
 * Builds the test model in two passes. createInfos declares the project, an XML file location
 * under LY_DATA_DIR, and the bare infos of class note and its two fields. completeInfos looks
 * those infos up by name, binds each field to its XML name, marks note_id as the id, and binds the
 * class to notes in that location. The location id given at creation must match the one the class
 * binding names.
 */
package leon.peer.xml;

import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LyFileLocation;

/**
 * A compiled model: the class note, stored in XML files in the directory LY_DATA_DIR.
 */
public class NoteModel extends LyMetaModel {
  @Override
  protected void createInfos() {
    LyProject project = newProject("xmltest", null, "1", null, null);
    setRootProject(project);
    LyFileLocation location = new LyFileLocation("files",
        _application.getEnvironment().getEnv("LY_DATA_DIR"), LyFileLocation.Type.XML, null, null);
    setApplication(location, _application);
    addLocation(project, location);
    newClassInfo("note", null, null, null, null, false, false, null);
    newNumberFieldInfo("note_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("note_text", null, null, false, LyTextFieldInfo.Type.STANDARD);
  }

  @Override
  protected void completeInfos() {
    LyClassInfo note = (LyClassInfo) getInfo("note");
    // Each pair maps a field info name to the name it takes in the XML file.
    String[][] fields = {{"note_id", "ID"}, {"note_text", "TEXT"}};
    for (String[] field : fields) {
      LyFieldInfo fieldInfo = (LyFieldInfo) getInfo(field[0]);
      setBinding(fieldInfo, new LyFieldBinding(field[1], null, null, field[0].equals("note_id")));
      addFieldInfo(note, fieldInfo);
    }
    setMarks((LyFieldInfo) getInfo("note_id"), new int[] {LyFieldInfo.MARK_ID});
    // The class binding refers to the location by the id files it was created with, not by the
    // object.
    setBinding(note, new LyClassBinding("notes", "files", null));
    addClassInfo(getRootProject(), note);
  }
}
