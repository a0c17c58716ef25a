package eu.w4.ac.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.info.LyClassInfo;

import eu.w4.ae.peer.w4.suite.W4SuiteDataProvider;

import fr.w4.TWFexception;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An application with the classes the workflow and content transforms make (a procedure's workcase class, its activities'
 * task classes, content types' document and folder classes, as they are saved) runs on the stand-in engine and the
 * stand-in repository: its data providers W4SuiteDataProvider and CmsDataProvider read and write them.
 */
class DiscoveredApplicationTest {

  @AfterEach
  void close() {
    LyApplication.closeAll();
  }

  @Test
  void theWorkflowClassesAreTheActorsTasksAndTheProceduresWorkcases(@TempDir Path dir) throws Exception {
    // the client API's socket protocol, which the stand-in engine answers
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      engine.addVariables("order", "amount");
      Path ini = workflow(dir, engine);
      LyApplication application = new LyApplication("demo", ini.toString());
      assertTrue(application.isValid());
      // the dashboard's Reporting, a compound of two views, opens in a frame whose Edit menu reads the undo action (before, one
      // view: NullPointerException in LyCompoundAreaController; no undo action: NullPointerException in updateUndoRedo)
      assertNotNull(((leon.info.LyCompoundAction) application.getAction("w4_reporting")).getSecondAction());
      assertNotNull(application.getAction(leon.info.LyAction.ID_UNDO));
      LyDataSession session = new LyDataSession(application);
      // the login, as the login action's W4LoginBehavior does it: an actor of the engine, his wrong password refused
      W4SuiteDataProvider provider = provider(application);
      assertEquals(600, assertThrows(TWFexception.class, () -> provider.login("alice", "wrong")).getErrorCode());
      provider.login("alice", "secret");

      // a workcase made in the application is started in the engine with its variable, its first task offered to alice
      LyClassInfo workcases = application.getClassInfo("demo103");
      // the table Workcases, open (on the abstract workcase class)
      LyClassWorkSpace listed = new LyClassWorkSpace(session, application.getClassInfo("w4_workcase_cls"), null, null, true);
      LyObject workcase = new LyObject(workcases, new leon.data.LyValueSet(workcases));
      workcase.setValue("w4_workcase_process_id", "order");
      workcase.setValue("demo103Amount", "120");
      assertEquals(LyResponse.Status.COMPLETED, workcase.create().getStatus());
      int caseId = (Integer) workcase.getValue("w4_workcase_id");
      // it lists the workcase with the revision the engine gives (before, empty until the application was started again)
      assertEquals("1", listed.getObject(0).getValue("w4_workcase_process_revision"));
      assertEquals("120", engine.getCaseVariable(caseId, "amount").getValue());
      assertEquals(List.of(caseId), ids(session, application.getClassInfo("demo103"), "w4_workcase_id"));
      List<Integer> enter = ids(session, application.getClassInfo("demoEnter"), "w4_task_id");
      assertEquals(1, enter.size());
      assertEquals(List.of(), ids(session, application.getClassInfo("demoApprove"), "w4_task_id"));

      // setting the task ends it with its values: the next activity's task is alice's
      LyClassWorkSpace tasks = new LyClassWorkSpace(session, application.getClassInfo("demoEnter"), null, null, true);
      LyObject task = tasks.getObject(0);
      assertEquals("120", task.getValue("demoEnterAmount"));
      task.setValue("demoEnterAmount", "150");
      assertEquals(LyResponse.Status.COMPLETED, task.set().getStatus());
      assertEquals("150", engine.getCaseVariable(caseId, "amount").getValue());
      // the ended task leaves the tables open on it (before, they listed it until the application was started again)
      assertEquals(0, tasks.getSize());
      // another application of alice reads the engine again
      LyApplication reader = new LyApplication("demo_reader", ini.toString());
      provider(reader).login("alice", "secret");
      LyDataSession readerSession = new LyDataSession(reader);
      assertEquals(List.of(), ids(readerSession, reader.getClassInfo("demoEnter"), "w4_task_id"));
      assertEquals(1, ids(readerSession, reader.getClassInfo("demoApprove"), "w4_task_id").size());
      // ended with no value changed, as W4TaskClassBehavior.endSet sends it, it leaves the tables too (before, listed)
      LyClassWorkSpace approve = new LyClassWorkSpace(readerSession, reader.getClassInfo("demoApprove"), null, null, true);
      assertEquals(LyResponse.Status.COMPLETED, approve.getObject(0).getObjectSource().setObject(approve.getObject(0), null, false, true).getStatus());
      assertEquals(0, approve.getSize());
      assertEquals(List.of(caseId), ids(readerSession, reader.getClassInfo("demo103"), "w4_workcase_id"));
      assertEquals(List.of("alice"), names(readerSession, reader.getClassInfo("w4_actor_cls")));
    }
  }

  @Test
  void theContentClassesAreTheFoldersAndDocumentsOfTheRepository(@TempDir Path dir) throws Exception {
    Path source = Files.createDirectories(dir.resolve("repo/main/invoices/2024"));
    Files.writeString(source.getParent().getParent().resolve("archive.type"), "folder=true\n");
    Files.writeString(source.getParent().resolve("invoice.type"), "document=true\nfields=amount\nfield.amount.type=integer\n");
    Files.writeString(source.getParent().resolve("letter.type"), "document=true\nfields=subject\n");
    Files.writeString(source.getParent().resolve("a.doc"), "type=invoice\namount=12\n");
    Files.writeString(source.getParent().resolve("b.doc"), "type=letter\nsubject=Hello\n");
    Files.writeString(source.resolve("c.doc"), "type=invoice\namount=30\n");
    // the location as the transform of the whole model saves it: no source (before, NullPointerException, nothing listed)
    Path ini = write(dir, "docs", "REPO_MAIN_SERVER=" + dir.resolve("repo") + "\nREPO_MAIN_COMMUNICATIONMODE=local\n",
        "<INCLUDE applicationId=\"cmsModel\" xmlFile=\"eu/w4/cms/appmodel/appdefault/cmsModel.xml\" load=\"true\"/>\n"
        + "<L_GEN id=\"repo_main\" javaName=\"eu.w4.ae.peer.cms.CmsDataProvider\"><DATA name=\"server\" value=\"$REPO_MAIN_SERVER\"/>"
        + "<DATA name=\"communicationMode\" value=\"$REPO_MAIN_COMMUNICATIONMODE\"/></L_GEN>\n"
        + content("invoice", "cms_document_cls", "<NUMBER id=\"invoiceAmount\" type=\"INT\"><F_BIND value=\"amount\"/></NUMBER>")
        + content("letter", "cms_document_cls", "<TEXT id=\"letterSubject\"><F_BIND value=\"subject\"/></TEXT>")
        + content("archive", "cms_folder_cls", ""));
    LyApplication application = new LyApplication("docs", ini.toString());
    assertTrue(application.isValid());
    LyDataSession session = new LyDataSession(application);
    assertEquals(List.of("invoices/2024/c", "invoices/a"), sorted(session, application.getClassInfo("invoice"), "cms_id"));
    assertEquals(List.of("invoices/b"), sorted(session, application.getClassInfo("letter"), "cms_id"));
    assertEquals(List.of("invoices", "invoices/2024"), sorted(session, application.getClassInfo("archive"), "cms_id"));
    LyObject letter = new LyClassWorkSpace(session, application.getClassInfo("letter"), null, null, false).getObject(0);
    assertEquals("Hello", letter.getValue("letterSubject"));
    assertEquals("invoices", letter.getValue("cms_parentFolderPath"));
    LyObject invoice = new LyClassWorkSpace(session, application.getClassInfo("invoice"), null, null, false).getObject(0);
    assertEquals(30, ((Number) invoice.getValue("invoiceAmount")).intValue());
  }

  /**
   * Within a session, the tasks the engine makes itself (a second workcase's, the next activity's after a task ended) are
   * listed at once by the tables open on the task classes, My tasks and Reporting's Tasks (on the abstract task class) and
   * the activities' (before, they kept their first rows until the application was started again).
   */
  @Test
  void theTasksTheEngineMakesAreListedAtOnceByTheOpenTables(@TempDir Path dir) throws Exception {
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      engine.addVariables("order", "amount");
      LyApplication application = new LyApplication("demo", workflow(dir, engine).toString());
      provider(application).login("alice", "secret");
      LyDataSession session = new LyDataSession(application);
      LyClassInfo workcases = application.getClassInfo("demo103");
      java.util.function.Supplier<LyResponse> newWorkcase = () -> {
        LyObject workcase = new LyObject(workcases, new leon.data.LyValueSet(workcases));
        workcase.setValue("w4_workcase_process_id", "order");
        return workcase.create();
      };
      assertEquals(LyResponse.Status.COMPLETED, newWorkcase.get().getStatus());
      LyClassWorkSpace myTasks = new LyClassWorkSpace(session, application.getClassInfo("w4_task_cls"), null, null, true);
      LyClassWorkSpace enter = new LyClassWorkSpace(session, application.getClassInfo("demoEnter"), null, null, true);
      LyClassWorkSpace approve = new LyClassWorkSpace(session, application.getClassInfo("demoApprove"), null, null, true);
      assertEquals(1, myTasks.getSize());
      assertEquals(1, enter.getSize());
      assertEquals(0, approve.getSize());
      // a second workcase: its task is listed at once
      assertEquals(LyResponse.Status.COMPLETED, newWorkcase.get().getStatus());
      assertEquals(2, myTasks.getSize());
      assertEquals(2, enter.getSize());
      // a task ended: the next activity's task is listed at once in its place
      LyObject task = enter.getObject(0);
      assertEquals(LyResponse.Status.COMPLETED, task.getObjectSource().setObject(task, null, false, true).getStatus());
      assertEquals(1, enter.getSize());
      assertEquals(1, approve.getSize());
      assertEquals(2, myTasks.getSize());
    }
  }

  /**
   * The tables' double click on a task opens their default action, the generic w4_process_task, on it: the form is the
   * activity's own task action, with its variable (before, the generic form, no field), and its Validate ends the task
   * with the value typed.
   */
  @Test
  void theTaskFormHasTheActivitysVariablesAndEndsTheTaskWithTheirValues(@TempDir Path dir) throws Exception {
    org.junit.jupiter.api.Assumptions.assumeFalse(java.awt.GraphicsEnvironment.isHeadless(), "no display");
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      engine.addVariables("order", "amount");
      // in the Swing view, whose form fields take the value typed
      LyApplication application = new LyApplication("demo", workflow(dir, engine, "LY_VIEWER_TYPE=SWING\n").toString());
      provider(application).login("alice", "secret");
      LyClassInfo workcases = application.getClassInfo("demo103");
      LyObject workcase = new LyObject(workcases, new leon.data.LyValueSet(workcases));
      workcase.setValue("w4_workcase_process_id", "order");
      assertEquals(LyResponse.Status.COMPLETED, workcase.create().getStatus());
      leon.app.LySession session = new leon.app.LySession(application, false);
      LyClassInfo enter = application.getClassInfo("demoEnter");
      // Tasks, the dashboard's table of the actor's tasks (before, its double click opened nothing)
      leon.control.LySetController form = doubleClick(session, application.getAction("w4_admin_tasks"));
      assertEquals("demoEnterProcessTask", form.getAction().getId());
      assertEquals(1, form.getFields().getSize());
      assertEquals("demoEnterAmount", form.getFields().getInfo(0).getId());
      // typed, then its Validate button (in the event thread, which the modal form holds)
      javax.swing.SwingUtilities.invokeAndWait(() -> {
        form.setFieldValue(enter.getFieldInfo("demoEnterAmount"), "175", true);
        find(((leon.view.win.swing.LySwingComponent) form.getView().getInternalView()).getComponent(),
            javax.swing.AbstractButton.class, "Validate").doClick();
      });
      assertTrue(form.isFreed());
      assertEquals("175", engine.getCaseVariable((Integer) workcase.getValue("w4_workcase_id"), "amount").getValue());
      assertEquals(1, ids(session, application.getClassInfo("demoApprove"), "w4_task_id").size());
      // one task class for all the activities, an action each filtered on its activity: the task's activity's one
      // (before the filters were read, the first one, refused on the approve task)
      LyApplication mono = new LyApplication("mono", write(dir, "mono", "LY_VIEWER_TYPE=SWING\nW4_SERVER=127.0.0.1\nW4_PORT="
          + engine.getPort() + "\nW4_INSTANCE=inst\nW4_PROCESS_ID=*;\n", "<INCLUDE applicationId=\"w4Model\" "
          + "xmlFile=\"eu/w4/leon/appmodel/appdefault/w4Model.xml\" load=\"true\"/>\n"
          + "<FILTER id=\"enterFilter\"><EXP idref=\"w4_task_activity\" value=\"enter\"/></FILTER>\n"
          + "<FILTER id=\"approveFilter\"><EXP idref=\"w4_task_activity\" value=\"approve\"/></FILTER>\n"
          + "<CLASS id=\"order\" extends=\"w4_task_cls\"><C_BIND value=\"w4_task\" location=\"w4_location\"/><FIELDS><TEXT id=\"orderAmount\">"
          + "<F_BIND value=\"amount#16#false\"/><F_MARKS optional=\"true\"><F_MARK action=\"orderEnterProcessTask\" mark=\"set\"/>"
          + "<F_MARK action=\"orderApproveProcessTask\" mark=\"set\"/></F_MARKS></TEXT></FIELDS><ACTIONS>"
          + "<ACTION id=\"orderEnterProcessTask\" template=\"w4_process_task\"><FILTER_REF idref=\"enterFilter\"/></ACTION>"
          + "<ACTION id=\"orderApproveProcessTask\" template=\"w4_process_task\"><FILTER_REF idref=\"approveFilter\"/></ACTION>"
          + "</ACTIONS></CLASS>\n").toString());
      provider(mono).login("alice", "secret");
      leon.app.LySession monoSession = new leon.app.LySession(mono, false);
      LyObject approve = new LyClassWorkSpace(monoSession, mono.getClassInfo("order"), null, null, true).getObject(0);
      assertEquals("approve", approve.getValue("w4_task_activity"));
      leon.control.LySetController monoForm = doubleClick(monoSession, mono.getAction("w4_workItems"));
      assertEquals("orderApproveProcessTask", monoForm.getAction().getId());
      assertEquals("orderAmount", monoForm.getFields().getInfo(0).getId());
      javax.swing.SwingUtilities.invokeAndWait(monoForm::free);
    }
  }

  /**
   * The login form of the workflow application (w4_login): its two mandatory fields left empty are refused by the form,
   * the engine not asked, and a wrong password is told by the login's own message (before, both sent to the engine and
   * shown as 'Error 600 has occurred on server').
   */
  @Test
  void theLoginFormRefusesAnEmptyLoginAndTellsAWrongPassword(@TempDir Path dir) throws Exception {
    org.junit.jupiter.api.Assumptions.assumeFalse(java.awt.GraphicsEnvironment.isHeadless(), "no display");
    System.setProperty("WF_JNI_MODE", "false");
    try (standin.engine.StandInEngine engine = new standin.engine.StandInEngine(0, "inst")) {
      engine.addActor("alice", "secret");
      engine.addProcedure("order", "enter", "approve");
      LyApplication application = new LyApplication("demo", workflow(dir, engine, "LY_VIEWER_TYPE=SWING\n").toString());
      leon.app.LySession session = new leon.app.LySession(application, false);
      leon.control.LyLoginController[] login = {null};
      javax.swing.SwingUtilities.invokeAndWait(() -> login[0] = (leon.control.LyLoginController) session.invokeAction(null,
          application.getAction("w4_login"), null, null, true));
      assertEquals("User is mandatory.", validate(login[0], "", ""));
      assertEquals("Password is mandatory.", validate(login[0], "alice", ""));
      assertEquals("Unknown user or wrong password.", validate(login[0], "alice", "wrong"));
      javax.swing.SwingUtilities.invokeAndWait(login[0]::free);
    }
  }

  /** The table action opened, a double click on its first row: the form it opens. */
  private static leon.control.LySetController doubleClick(leon.app.LySession session, leon.info.LyAction action) throws Exception {
    javax.swing.JTable[] table = {null};
    javax.swing.SwingUtilities.invokeAndWait(() -> table[0] = (javax.swing.JTable) all(((leon.view.win.swing.LySwingComponent)
        session.invokeAction(null, action, null, null, true).getView().getInternalView()).getComponent()).stream()
        .filter(javax.swing.JTable.class::isInstance).findFirst().get());
    javax.swing.SwingUtilities.invokeLater(() -> {
      java.awt.Rectangle cell = table[0].getCellRect(0, table[0].getColumnCount() - 1, true);
      table[0].dispatchEvent(new java.awt.event.MouseEvent(table[0], java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          java.awt.event.InputEvent.BUTTON1_MASK, cell.x + 5, cell.y + 5, 2, false, java.awt.event.MouseEvent.BUTTON1));
    });
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      for (int j = 0; j < session.getControllerCount(); j++)
        if (session.getController(j) instanceof leon.control.LySetController) return (leon.control.LySetController) session.getController(j);
    return null;
  }

  /** The login form validated with the values typed: the message then shown, closed by its OK. */
  private static String validate(leon.control.LyLoginController login, String user, String password) throws Exception {
    leon.view.event.LyActionDemand demand = new leon.view.event.LyActionDemand(0, leon.control.LyFormController.DEMAND_VALIDATE);
    leon.view.event.LySimpleParameterValues values = new leon.view.event.LySimpleParameterValues(login.getComponent());
    values.setValues(java.util.Map.of(leon.control.LyLoginController.PARAM_KEY_LOGIN, user,
        leon.control.LyLoginController.PARAM_KEY_PASSWORD, password));
    demand.setParameterValues(values);
    javax.swing.SwingUtilities.invokeLater(() -> login.actionDemand(demand));
    for (int i = 0; i < 100; i++) {
      for (java.awt.Window window : java.awt.Window.getWindows()) {
        javax.swing.AbstractButton ok = window.isShowing() ? find(window, javax.swing.AbstractButton.class, "OK") : null;
        if (ok != null) {
          StringBuilder text = new StringBuilder();
          for (java.awt.Component label : all(window))
            if (label instanceof leon.view.win.swing.component.LyJMultiLineLabel)
              text.append(((leon.view.win.swing.component.LyJMultiLineLabel) label).getLabel());
          javax.swing.SwingUtilities.invokeAndWait(ok::doClick);
          return text.toString().trim();
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  private static <T extends javax.swing.AbstractButton> T find(java.awt.Component root, Class<T> type, String text) {
    for (java.awt.Component component : all(root))
      if (type.isInstance(component) && text.equals(type.cast(component).getText())) return type.cast(component);
    return null;
  }

  private static List<java.awt.Component> all(java.awt.Component root) {
    List<java.awt.Component> all = new ArrayList<>(List.of(root));
    if (root instanceof java.awt.Container)
      for (java.awt.Component child : ((java.awt.Container) root).getComponents()) all.addAll(all(child));
    return all;
  }

  /** The application of a procedure order (enter, approve; variable amount) as the workflow transform saves it. */
  private static Path workflow(Path dir, standin.engine.StandInEngine engine, String... env) throws Exception {
    return write(dir, "demo", String.join("", env) + "W4_SERVER=127.0.0.1\nW4_PORT=" + engine.getPort() + "\nW4_INSTANCE=inst\nW4_PROCESS_ID=*;\n",
        "<INCLUDE applicationId=\"w4Model\" xmlFile=\"eu/w4/leon/appmodel/appdefault/w4Model.xml\" load=\"true\"/>\n"
        + "<FILTER id=\"demo103_filter\"><EXP idref=\"w4_workcase_process_id\" value=\"order\"/>"
        + "<EXP idref=\"w4_workcase_process_revision\" value=\"1\"/></FILTER>\n"
        + "<FILTER id=\"enterFilter\"><EXP idref=\"w4_task_activity\" value=\"enter\"/></FILTER>\n"
        + "<FILTER id=\"approveFilter\"><EXP idref=\"w4_task_activity\" value=\"approve\"/></FILTER>\n"
        + "<CLASS id=\"demo103\" extends=\"w4_workcase_cls\"><C_BIND value=\"w4_workcase\" location=\"w4_location\">"
        + "<FILTER_REF idref=\"demo103_filter\"/></C_BIND><FIELDS><TEXT id=\"demo103Amount\"><F_BIND value=\"amount#16#false\"/></TEXT>"
        + "</FIELDS><DATA name=\"w4procedure\" value=\"order\"/></CLASS>\n"
        + task("demoEnter", "enterFilter") + task("demoApprove", "approveFilter"));
  }

  private static W4SuiteDataProvider provider(LyApplication application) {
    for (int i = 0; i < application.getDataProviderCount(); i++)
      if (application.getDataProvider(i) instanceof W4SuiteDataProvider) return (W4SuiteDataProvider) application.getDataProvider(i);
    return null;
  }

  /** An activity's task class as the workflow transform saves it: its variable set in its own task action. */
  private static String task(String id, String filter) {
    return "<CLASS id=\"" + id + "\" extends=\"w4_task_cls\"><C_BIND value=\"w4_task\" location=\"w4_location\"><FILTER_REF idref=\""
        + filter + "\"/></C_BIND><FIELDS><TEXT id=\"" + id + "Amount\"><F_BIND value=\"amount#16#false\"/><F_MARKS optional=\"true\">"
        + "<F_MARK action=\"" + id + "ProcessTask\" mark=\"set\"/></F_MARKS></TEXT></FIELDS><ACTIONS><ACTION id=\"" + id
        + "ProcessTask\" template=\"w4_process_task\"><A_MARKS hidden=\"true\"/></ACTION></ACTIONS></CLASS>\n";
  }

  private static String content(String type, String parent, String fields) {
    return "<FILTER id=\"" + type + "_filtre\"><EXP idref=\"cms_type\" condition=\"CONTAINS\" value=\"" + type + "\"/></FILTER>\n"
        + "<CLASS id=\"" + type + "\" extends=\"" + parent + "\"><C_BIND value=\"cms_document\" location=\"repo_main\"><FILTER_REF idref=\""
        + type + "_filtre\"/></C_BIND><FIELDS>" + fields + "</FIELDS></CLASS>\n";
  }

  /** The application's ini and project (the engine's standard declarations, then the given ones). */
  private static Path write(Path dir, String id, String env, String declarations) throws Exception {
    Path project = dir.resolve(id + ".xml");
    Files.writeString(project, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE PROJECT SYSTEM \"leon.dtd\" "
        + "[<!ENTITY LEON SYSTEM \"leon/conf/xml/leon.xml\">]>\n<PROJECT id=\"" + id + "\">&LEON;\n" + declarations + "</PROJECT>\n");
    Path ini = dir.resolve(id + ".ini");
    Files.writeString(ini, "LY_PROJECT_FILE=" + project + "\nLY_VIEWER_TYPE=NONE\n_LY_XML_ENTITIES=true\nLY_APP_DIR=" + dir + "\n" + env);
    return ini;
  }

  private static List<Integer> ids(LyDataSession session, LyClassInfo classInfo, String field) {
    List<Integer> ids = new ArrayList<>();
    LyClassWorkSpace objects = new LyClassWorkSpace(session, classInfo, null, null, false);
    for (int i = 0; i < objects.getSize(); i++) ids.add((Integer) objects.getObject(i).getValue(field));
    return ids;
  }

  private static List<String> names(LyDataSession session, LyClassInfo classInfo) {
    return sorted(session, classInfo, "w4_actor_name");
  }

  private static List<String> sorted(LyDataSession session, LyClassInfo classInfo, String field) {
    List<String> values = new ArrayList<>();
    LyClassWorkSpace objects = new LyClassWorkSpace(session, classInfo, null, null, false);
    for (int i = 0; i < objects.getSize(); i++) values.add((String) objects.getObject(i).getValue(field));
    values.sort(null);
    return values;
  }
}
