/*
 * Writes one note through an application whose model keeps notes in XML files and saves it. It
 * then checks the written file, and checks that a second application built from the same ini file
 * reads the same note back.
 */
package leon.peer.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;

import org.junit.jupiter.api.Test;

class LyXmlRequestEncoderTest {
  @Test
  void savedObjectsAreWrittenAsElementsAndReadBack() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("xmltest.ini");
    // Every directory points at the one temporary folder, so the notes.xml written by the first
    // application is in the folder the second one reads.
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.xml.NoteModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");

    LyApplication writer = new LyApplication("xmltest", ini.toString());
    LyClassInfo note = writer.getClassInfo("note");
    LyValueSet values = new LyValueSet(note);
    values.addValue(note.getFieldInfo("note_id"), 1);
    values.addValue(note.getFieldInfo("note_text"), "first");
    new LyObject(note, values).create();
    writer.saveData();
    // TEXT is the XML name that NoteModel binds to note_text, so the file holds the value under
    // that bound name.
    assertTrue(Files.readString(dir.resolve("notes.xml")).contains("TEXT='first'"));

    LyApplication reader = new LyApplication("xmltest2", ini.toString());
    LyClassInfo readNote = reader.getClassInfo("note");
    // The workspace loads the notes of readNote from storage, which here is the file the first
    // application wrote.
    LyClassWorkSpace notes = new LyClassWorkSpace(new LyDataSession(reader), readNote, null, null, false);
    assertEquals(1, notes.getSize());
    assertEquals("first", notes.getObject(0).getValue(readNote.getFieldInfo("note_text")));
  }
}
