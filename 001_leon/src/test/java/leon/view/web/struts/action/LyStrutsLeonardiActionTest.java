package leon.view.web.struts.action;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyAction;
import leon.info.LyMetaModel;

import org.junit.jupiter.api.Test;

/** Runs without a web server: the invocation of an action from a session bean. */
class LyStrutsLeonardiActionTest {
  @Test
  void anActionOnTheWholeContentIsInvokedInASessionWithNoViewYet() throws Exception {
    Path dir = Files.createTempDirectory("leon");
    Path ini = dir.resolve("stafftest.ini");
    Files.writeString(ini, "LY_PROJECT_CLASS=leon.app.behavior.StaffModel\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("stafftest", ini.toString());
    LyAction action = (LyAction) application.getInfo(LyAction.ID_TREE);
    // no selection needed, no object at most: the action takes the content of the view it is invoked from
    new LyMetaModel() {
      @Override
      protected void createInfos() {
        setMin(action, -1);
        setMax(action, 0);
      }

      @Override
      protected void completeInfos() {
      }
    }.load(application);
    LyStrutsSessionBean bean = new LyStrutsSessionBean();
    bean.setSession(new LySession(application, false));
    assertDoesNotThrow(() -> new LyStrutsInvokeAction().invokeLeonardiAction(bean, action));
  }
}
