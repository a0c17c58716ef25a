/*
 * Writes objects into a file built from a model and can run a command on that file afterward. The
 * behavior gives the model, the output path and an optional command. A LyContentReplacer fills the
 * model with the objects, and the behavior can replace the replacer or edit the text. In XML mode
 * the file is written in UTF-8; otherwise FileWriter uses the platform encoding. The controller
 * has no view or builder. showView runs the print at once when the action parameter _synchronous
 * is "true", and on a new thread otherwise.
 */
package leon.control;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import leon.app.LySession;
import leon.app.behavior.LyPrintModelBehavior;
import leon.control.builder.LyBuilder;
import leon.control.print.LyContentReplacer;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Controller printing objects into a file from a model
 *
 */

public class LyPrintModelController extends LyAreaController implements Runnable {
	
	public static final String __VERSION = "$Id: LyPrintModelController.java 34716 2012-03-15 14:52:58Z user2 $";
	
	/* Liste de donnees a imprimer */
	protected LyObjectList _objects;

	/**
	 * Constructeur complique
	 * 
	 * @param session session courante
	 * @param parent parent controleur
	 * @param action action a effectuer
	 * @param classInfo info de classes
	 * @param objects donnees
	 */
	public LyPrintModelController(LySession session, LyController parent,
	                         LyAction action, LyClassInfo classInfo,
	                         LyObjectList objects) {
		super(session, parent, action, objects);
		_action = action;
		_objects = objects;
		// init is an empty hook that runs at the end of construction, so subclasses can set up
		// state.
		init();
	}

	protected void init() {
	}
	
	
	@Override
	public LyBuilder getDefaultBuilder() {
		// Le builder ne sert pas
		return null; 
	}
	
	@Override
	public LyViewController getViewController() {
		// Pas de gestion de la view
		return null;
	}
	
	@Override
	public void showView() {
		// The synchronous path blocks the caller until the file is written and the command has
		// been sent.
		if (_action!=null && _action.getParameter("_synchronous", true)!=null &&
			_action.getParameter("_synchronous", true).equals("true"))
			run();
		else {
			Thread t = new Thread(this, "BF AppEngine : printing from model action thread");
			t.start();
		}
	}

	/**
	 * Imprimer l'element avec le modele
	 * 
	 */
	public void run() {
		LyPrintModelBehavior behavior = (LyPrintModelBehavior)getBehavior();
		
		// A true result from printBegin aborts before anything is written, and free is not called.
		if (behavior.printBegin(this))
			return;
		
		String modelParam = behavior.getModel(this);
		String outputParam = behavior.getOutput(this);
		String commandParam = behavior.getCommand(this);
		
		LyContentReplacer replacer = new LyContentReplacer(getEnvironment());
		replacer.setModelFile(modelParam);
		
		// Uniquement en Mode XML
		boolean modeXml = replacer.getMode()==LyContentReplacer.MODE_XML;

		// The mode was read from the model before this call, so a replacer returned here does not
		// change the encoding choice.
		replacer=behavior.preparePrint(this,replacer);

		String result = replacer.getContentFromModel(_objects);

		result = behavior.completePrint(this,result);
		
			FileOutputStream outputStream=null;
			Writer outputStreamWritter = null;
			PrintWriter pw = null;

		try {
			getEnvironment().logTrace("[LyPrintModelControler] writing print file to : "+outputParam);
			File file = new File(outputParam);
			// Missing parent directories are created; a bare file name has no parent and skips
			// this step.
			if (file.getParentFile()!=null) {
				file.getParentFile().mkdirs();
			}
			
			if (modeXml)
			{
		     outputStream = new FileOutputStream(outputParam);
			 outputStreamWritter = new OutputStreamWriter(outputStream, "UTF8");
			 }
			else
				 outputStreamWritter = new FileWriter(outputParam);
		
			 pw = new PrintWriter(outputStreamWritter);
			 pw.print(result);
			 pw.flush();
			if (commandParam!=null) {
				// The output path is put in quotes before it goes into the command pattern, so
				// paths with spaces stay one argument.
				String cmd = getEnvironment().getString().compose(commandParam, "\""+outputParam+"\"", modelParam);
				getEnvironment().logTrace("[LyPrintModelControler] sending command : "+cmd);
				_environment.executeCommand(cmd,false);
			}
		} catch (IOException e) {
			// Failures are only logged. printEnd and free still run afterward.
			getEnvironment().writeException(e);
		}
		finally {
			// The PrintWriter is closed first, then the writer under it, then the stream. Each
			// close has its own catch, so one failure does not skip the others.
			if (pw != null)
				pw.close();
			
			try {
			if (outputStreamWritter != null)
				outputStreamWritter.close();
			}
			catch (IOException e) {
				getEnvironment().writeException(e);
			}
			
			try {
			if (outputStream != null)
				outputStream.close();
			}
			catch (IOException e) {
				getEnvironment().writeException(e);
			}
		}
		
		// A true result from printEnd keeps the controller from being freed.
		if (behavior.printEnd(this))
			return;
		free();
		
	}
	
	@Override
	public void free() {
		free(_parent);
	}

}
