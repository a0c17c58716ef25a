/*
 * Fills an Apache Velocity template with the values of the action's objects and writes one output
 * file per object or per group of objects. Each file is then either handed to a command or, for FO
 * output, turned into a PDF and shown. showView runs run either in the calling thread or in a new
 * one. run asks the LyPrintVelocityModelBehavior for the model path, output path, command and
 * group size. For every object, addContext walks the fields recursively and stores named values in
 * _contextVector, which run then copies into a VelocityContext, with text escaped according to the
 * output extension.
 */
package eu.w4.ae.control;

import eu.w4.ae.app.behavior.LyPrintVelocityModelBehavior;
import eu.w4.ae.tools.generator.doc.LyGenerationContext;
import eu.w4.ae.tools.generator.doc.LyGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyView;
import leon.view.LyViewManager;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * run is the body of the worker thread started by showView.
 */
public class LyPrintVelocityModelController extends LyAreaController implements Runnable {

	public static final String __VERSION = "$Id: LyPrintVelocityModelController.java 34715 2012-03-15 14:52:28Z asmith $";

	/**
	 * run picks the escaping mode from the output extension; MODE_TEXT is the field's default and
	 * leaves text unescaped.
	 */
	public static final int MODE_TEXT = 0;
	public static final int MODE_HTML = 1;
	public static final int MODE_RTF = 2;
	public static final int MODE_XML = 3;
	
	protected LyObjectList _objects;
	/**
	 * Named template variables; entries present before run's loop are kept for every output, and
	 * later ones are cut back per output.
	 */
	protected Vector<LyGenerationContext> _contextVector;
	protected int _mode;

	public LyPrintVelocityModelController(
		LySession session,
		LyController parent,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects) {
		super(session, parent, action, objects);
		_action= action;
		_objects= objects;
		_contextVector= new Vector<LyGenerationContext>();
		// init runs from the constructor, so a subclass override executes before that subclass's
		// own field initializers.
		init();
	}
	
	protected void init() { }
	
	public LyBuilder getDefaultBuilder() {
		return null;
	}

	public LyViewController getViewController() {
		return null;
	}

	/**
	 * Only the exact parameter value "true" makes printing run in the caller's thread.
	 */
	public void showView() {
		if(_action != null && _action.getParameter("_synchronous", true) != null 
				&& _action.getParameter("_synchronous", true).equals("true")) {
			run();
		}
		else {
			Thread t= new Thread(this, "BF AppEngine : printing from model action thread");
			t.start();
		}
	}
	
	/**
	 * The scan never stops early, so with duplicate names the last match wins; it returns null
	 * when nothing matches, and name must not be null.
	 */
	public Object containsLyGenerationContext (String name){
		Object result= null;
		for (int i=0; i<_contextVector.size();i++){
			String nameVar= _contextVector.get(i).get_name();
			if (name.equals (nameVar)){
				result= _contextVector.get(i).get_var();
			}
		}
		return result;
	}
	
	/*
	 * Construit l'objet lyGenerationContext
	 */
	public void addContext (boolean multiple, String objectName, Object obj){
		// With multiple set, values under one name pile into a single Vector: adding "a" then "b"
		// under "x" yields x = [a, b].
		if (multiple){
			Vector <Object> objVector= (Vector<Object>) containsLyGenerationContext(objectName);
			if (objVector != null){
				objVector.add(obj);
			}else {
				Vector <Object> vectorMultiple= new Vector<Object>();
				vectorMultiple.add(obj);
				_contextVector.add(new LyGenerationContext(objectName,vectorMultiple));
			}
		}else {
			// Single values are always appended, even under a repeated name; the later entry wins
			// when copied into the VelocityContext.
			_contextVector.add(new LyGenerationContext(objectName,obj));
		}
	}
	
	/*
	 * Parcours les classes et les objets liés
	 */
	public void addContext (LyFieldInfo fieldInfo, LyObject object, int depth, String id, 
			boolean multiple, Vector<String> last,Vector <LyClassInfo> treated, int nbPrint){
		LyObject obj= null;
		String objectName;
		// Names chain field ids: field "customer" at depth 0 gives "customer", and its field
		// "name" at depth 1 gives "customer_name".
		if (depth > 0){
			objectName = id+"_"+fieldInfo.getId();
		}else {
			objectName = fieldInfo.getId();
		}
		String varName;
		// A slot index from grouped printing is appended, e.g. "customer_name2".
		if (nbPrint > -1){
			varName = objectName+nbPrint;
		}else {
			varName = objectName;
		}
		if (fieldInfo instanceof LyRelationFieldInfo){
			Vector <LyObject> vect;
			if (fieldInfo.isMultiple()){ vect= new Vector<LyObject>();
  				LyRelationValue value = object.getRelationValue((LyRelationFieldInfo) fieldInfo);
				int count= value.getValueCount();
				for (int k=0; k < count ; k++) {
					obj= value.getObject(k);
					if (obj != null){ vect.add(obj);
						LyClassInfo classInfo= obj.getClassInfo();
						// Returning here drops the whole call, so no vector is stored for a
						// relation whose class was already visited.
						if (treated.contains (classInfo) && k==0){
							return;
						}else if (!treated.contains (classInfo) && k==0){
							treated.add(classInfo);
						}
						for (int j=0; j < classInfo.getFieldInfoCount(); j++){
							LyFieldInfo field = classInfo.getFieldInfo(j);
							 if (k==count-1){ last.add("true");
							}else { last.add("false");
							}
							// multiple is forced to true, so an order with three lines gets
							// "lines_qty" as one Vector of three values.
							addContext (field, obj, depth+1, objectName, true, last, treated, nbPrint);
						}
					}
				}
				// The related objects themselves go under the relation's own name; obj is cleared
				// so the single-object block below is skipped.
				addContext(multiple, varName, vect);
				obj= null;
			}else { LyClassInfo relationClass= ((LyRelationFieldInfo) fieldInfo).getClassInfo(0);
				if (object.getValue(fieldInfo) != null){
					LyObjectId objectId = new LyObjectId(relationClass,object.getValue(fieldInfo));
					obj= objectId.getLogicalObject();
					if (obj !=null){
						addContext(multiple, varName, obj);
					}
				}
			}
			if (obj != null){
				LyClassInfo classInfo= obj.getClassInfo();
				last.add("true");
				// The entry at index depth decides whether a repeated class stops the walk.
				if (treated.contains (classInfo) && (last.get(depth)).equals("true")){
					return;
				}else if (!treated.contains (classInfo) && (last.get(depth)).equals("true")){
					treated.add(classInfo);
				}
				for (int j=0; j < classInfo.getFieldInfoCount(); j++){
					LyFieldInfo field = classInfo.getFieldInfo(j);
					addContext(field, obj, depth+1, objectName, multiple, last, treated, nbPrint);
				}
			}
		}else {
			last.add("true");
			// Choice values are looked up as keys in the environment strings before escaping.
			String objField = ((LyFieldInfoValue)object.getFieldValue(fieldInfo)).getName();
			if (fieldInfo instanceof LyChoiceFieldInfo){
				LyEnvironment environment = getEnvironment();
				objField = environment.getString(objField);
			}
			if (_mode == MODE_RTF && objField != null) {
				// Backslashes and braces are escaped first so the \par words added below stay intact.
				objField = LyString.replace(objField, "\\", "\\\\");
				objField = LyString.replace(objField, "{", "\\{");
				objField = LyString.replace(objField, "}", "\\}");
				objField = LyString.replace(objField, "\r\n", "\\par ");
				objField = LyString.replace(objField, "\n", "\\par ");
			} else if(_mode == MODE_HTML) {
				objField = LyString.getHtmlString(objField);
			} else if(_mode == MODE_XML) {
				// & goes first so the ampersands added for < and > are not escaped again: a<b&c
				// becomes a&lt;b&amp;c.
				objField = LyString.replace(objField, "&", "&amp;");
				objField = LyString.replace(objField, "<", "&lt;");
				objField = LyString.replace(objField, ">", "&gt;");
			}
			// Number fields keep their raw value, so the escaped text is not used for them.
			if (fieldInfo instanceof LyNumberFieldInfo){
				addContext(multiple, varName, ((LyFieldInfoValue)object.getFieldValue(fieldInfo)).getValue());
			} else {
				addContext(multiple, varName, objField);
			}
		}
	} 
	 
	/*
	 * Plonge les variables dans le template velocity 
	 */
	public void run () {

		LyPrintVelocityModelBehavior behavior = (LyPrintVelocityModelBehavior) getBehavior();

		if(behavior.printBegin(this)) {
			return;
		}

		String modelParam = behavior.getModel(this);
		String outputParam = behavior.getOutput(this);
		String commandParam= behavior.getCommand(this);
		int nbPrintingParam= behavior.getNbPrinting(this);

		VelocityEngine ve = new VelocityEngine ();
	 	try {
			// A model path without a separator makes substring(0, -1) throw, which the generic
			// catch reports.
			int index = modelParam.lastIndexOf(File.separator);
			String template= modelParam.substring(index+1);
			String templateDirectory= modelParam.substring(0, index);
	 		ve.setProperty("file.resource.loader.path", templateDirectory);
	 		if(outputParam.endsWith(".rtf")) {
				_mode = MODE_RTF;
	 		} else if(outputParam.endsWith(".html") || outputParam.endsWith(".htm")) {
				_mode = MODE_HTML;
	 		} else if(outputParam.endsWith(".xml")) {
				_mode = MODE_XML;
	 		}
			ve.init();
			Template t = ve.getTemplate(template);
			boolean list= false;
			// With more than one object, every output file name gets an index.
			if (_objects.getSize()>1){
				list= true;
			}
			int contextBase= _contextVector.size();
			if (nbPrintingParam==1){
				for (int i=0; i < _objects.getSize(); i++) { //parcours de la liste d'objets
					_contextVector.setSize(contextBase);
					VelocityContext context = new VelocityContext();
					// Each output gets the current date as "date".
					context.put("date", LyDateFormatter.format(new Date(), "dd/MM/yyyy"));

					LyObject object = _objects.getObject(i);
					LyClassInfo classInfo = object.getClassInfo();
					// The whole object is also available under its class id.
					context.put (classInfo.getId(),object);
					for (int j=0; j < classInfo.getFieldInfoCount(); j++){
						LyFieldInfo fieldInfo = classInfo.getFieldInfo(j);
						Vector <LyClassInfo> treatedClasses= new Vector<LyClassInfo>();
						Vector <String> last= new Vector<String>();
						// Each top-level field starts with fresh visited-class and last lists, so
						// a class may be walked again under another field.
						last.add("true");
						addContext (fieldInfo,object,0,classInfo.getId(),false,last, treatedClasses, -1);
					}
					// _contextVector is cut back to its entries from before the loop for each
					// object, so variables from earlier objects do not reach later contexts.
					for (int j=0; j<_contextVector.size(); j++){
						context.put (_contextVector.get(j).get_name(), _contextVector.get(j).get_var());
					}
					String output;
					if (list){
						// Every dot gets the index: "report.rtf" for object 2 becomes
						// "report2.rtf".
						output = outputParam.replace(".",i+".");
					}else {
						output = outputParam;
					}
					boolean pdf = false;
					// PDF output is written as XSL-FO first, under the .fo name.
					if(output.endsWith(".pdf")) {
						output = output.replace(".pdf", ".fo");
						pdf = true;
					}
					//Sortie du resultat
					StringWriter writer = new StringWriter();
					t.merge(context,writer);
					// FileWriter uses the platform default charset.
					BufferedWriter out = new BufferedWriter(new FileWriter(output));
					try {
						out.write(writer.toString());
					} finally {
						out.close();
					}
					if (commandParam != null){
						// The command receives the quoted written path (the .fo file in PDF mode)
						// and the model path; PDF conversion happens only when no command is set.
						String cmd = getEnvironment().getString().compose(commandParam, "\""+output+"\"", modelParam);
						getEnvironment().logTrace("[LyPrintVelocityModelController] sending command : "+cmd);
						_environment.executeCommand(cmd, false);
					}else if (commandParam == null && pdf){
						File reportFileFo = new File(output);
						File reportFilePdf= new File(reportFileFo.getAbsolutePath().replace(".fo", ".pdf"));
						LyGenerator.convertFO(reportFileFo, reportFilePdf, "application/pdf");
						LyViewManager manager= getViewManager();
						LyView view= getView();
						manager.showFile(view, reportFilePdf.getAbsolutePath());
					}
				}
			}else {
				// Each file holds nbPrintingParam objects, so the loop expects a value of at least
				// 1.
				for (int i=0; i < _objects.getSize(); i=i+nbPrintingParam){
					_contextVector.setSize(contextBase);
					VelocityContext context = new VelocityContext();
					context.put("date", LyDateFormatter.format(new Date(), "dd/MM/yyyy"));
					for (int k=i;k<i+nbPrintingParam;k++){
    						if (k < _objects.getSize()){
		    					LyObject object = _objects.getObject(k);
							LyClassInfo classInfo = object.getClassInfo();
							// Objects and their variables get slot suffixes 0 to
							// nbPrintingParam-1; a short last group simply lacks the higher slots.
							context.put (classInfo.getId()+(k % nbPrintingParam),object);
							for (int j=0; j < classInfo.getFieldInfoCount(); j++){
								LyFieldInfo fieldInfo = classInfo.getFieldInfo(j);
								Vector <LyClassInfo> treatedClasses= new Vector<LyClassInfo>();
								Vector <String> last= new Vector<String>();
								last.add("true");
								addContext (fieldInfo,object,0,classInfo.getId(),false,last, treatedClasses, k % nbPrintingParam);
							}
							// Copying after each object repeats earlier entries, but the context
							// ends with all entries of the group.
							for (int j=0; j<_contextVector.size(); j++){
								context.put (_contextVector.get(j).get_name(), _contextVector.get(j).get_var());
							}
 						}
    					}
    					int nbPaper= 0;
    					if (i>0){
    						// With groups of 3, the starts 0, 3 and 6 give file indexes 0, 1 and
    						// 4.
    						nbPaper= i-nbPrintingParam+1;
    					}
    					String output;
					if (list){
						output = outputParam.replace(".",nbPaper+".");
					}else {
						output = outputParam;
					}
					boolean pdf = false;
					if(output.endsWith(".pdf")) {
						output = output.replace(".pdf", ".fo");
						pdf = true;
					}
					//Sortie du resultat
					StringWriter writer = new StringWriter();
					t.merge(context,writer);
					BufferedWriter out = new BufferedWriter(new FileWriter(output));
					try {
						out.write(writer.toString());
					} finally {
						out.close();
					}
					if (commandParam != null){
						String cmd = getEnvironment().getString().compose(commandParam, "\""+output+"\"", modelParam);
						getEnvironment().logTrace("[LyPrintVelocityModelController] sending command : "+cmd);
						_environment.executeCommand(cmd, false);
					} else if (commandParam == null && pdf){
						File reportFileFo = new File(output);
						File reportFilePdf= new File(reportFileFo.getAbsolutePath().replace(".fo", ".pdf"));
						LyGenerator.convertFO(reportFileFo, reportFilePdf, "application/pdf");
						LyViewManager manager= getViewManager();
						LyView view= getView();
						manager.showFile(view, reportFilePdf.getAbsolutePath());
					}
				}
			}
		}catch (IOException e){
			// Failures are logged and told to the user, and run still reaches printEnd and free.
			getEnvironment().writeException(e);
			getParent().showError(getEnvironment().getMessage("LY_ER_PRINT_MODEL", modelParam, e.getMessage()));
		}catch (Exception e) {
			// a model that does not exist, or that Velocity can't read
			getEnvironment().writeException(e);
			getParent().showError(getEnvironment().getMessage("LY_ER_PRINT_MODEL", modelParam, e.getMessage()));
		}

		// A behavior returning true here keeps the controller from being freed.
		if(behavior.printEnd(this)) {
			return;
		}

		free();
	}
	
	/**
	 * The controller is freed against its parent.
	 */
	public void free() {
		free(_parent);
	}	
}
