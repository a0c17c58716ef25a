/*
 * Starts an application on NoteModel from a generated ini file. It checks that the transaction
 * manager's end returns true when a begun transaction is committed, and false when the second
 * argument asks for a rollback.
 */
package leon.peer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;

import org.junit.jupiter.api.Test;

class LyTransactionManagerTest {
  @Test
  void endAnswersTrueForACommitAndFalseForARollback() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("tmtest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.peer.xml.NoteModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyTransactionManager manager = new LyTransactionManager(new LyApplication("tmtest", ini.toString()));
    assertTrue(manager.end(manager.begin()));
    assertFalse(manager.end(manager.begin(), false));
  }
}
