package eu.w4.ac.behavior.input;

import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.tools.compiler.LyCompiler;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class CompileProjectBehavior extends LyUserInputBehavior {

	public CompileProjectBehavior() {
	}

	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		// Accepts any values, so the form never blocks its own validate demand.
		return true;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {

		LySession session = controller.getSession();

		String javaPackage = null;
		String javaClass = null;
		String destination = null;
		String copyright = null;

		if (demand == null) {
			return;
		}

		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			String projectFullName;
			// Written before the try, so the finally block deletes the same full name that was
			// handed to the compiler.
			projectFullName = IniFileConnection.writeProjectIniFile(session, true);
			try {
			
			LyParameterValues param = demand.getParameterValues();
			
			Object project = session.getValue("$PROJECT");
			javaPackage = param.getParameter("compile_package");
			javaClass = param.getParameter("compile_javaclass");
			destination = param.getParameter("compile_destination");
			copyright = param.getParameter("compile_copyright");
			
		    new LyCompiler(destination, javaClass, javaPackage,
					copyright, "leon.contrib."+project.toString(), projectFullName);
		    
			} finally {
				IniFileConnection.deleteProjectIniFile(projectFullName);
			}
		}

		// Every non-null demand ends here, whether it is a validate demand or not.
		super.userInputDemand(controller, demand);

	}

}
