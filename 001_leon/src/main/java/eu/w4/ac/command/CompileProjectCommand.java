package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyDialogBase;
import leon.view.LyText;

public class CompileProjectCommand implements Command {

    public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show) {
        LyEnvironment env = session.getApplication().getEnvironment();
        LyUserInputController controller = new LyUserInputController(session, parent, action);
        controller.addText("compile_package", env.translate("COMPILE_PACKAGE"), "", 40, null, true);
        controller.addText("compile_javaclass", env.translate("COMPILE_JAVACLASS"), "", 40, null, true);
        controller.addText("compile_destination", env.translate("COMPILE_DESTINATION"), "", 40, null, true);
        LyText copyrightField = controller.addText("compile_copyright", env.translate("COMPILE_COPYRIGHT"), "", 40, null, true);
        copyrightField.setNRows(4);
        LyDialogBase view = (LyDialogBase)controller.getView();
        view.setModal(true);
        controller.setImage(controller.getImageFromPrefix("compile_model"));
        controller.setTitleBar(env.translate("COMPILE_MODEL"));
        controller.showView();
        return true;
    }
}
