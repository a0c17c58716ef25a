/*
 * Adds an existing Java source file to the current application as a "java_cls" object. On
 * validation it checks that the chosen path ends in ".java" and exists. It then reads the package
 * declaration to build the qualified class name, finds or creates the matching object, and copies
 * the source under the application directory by package path. Finally it saves the object and
 * records it in _objectCreated, after which every demand goes straight to the superclass. Changing
 * the "_chooseAttributesToFill" field calls updateView to show only the fields for the chosen
 * mode. Static helpers let other code find or create "java_cls" objects by name.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ae.view.swt.LySwtDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.util.Date;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.win.swing.LySwingDialog;

public class AddJavaClassBehavior extends LyUserInputBehavior  {

	/**
	 * Null until a validation succeeds; once set, userInputDemand skips its checks and copy so a
	 * repeated validate does not import the file again, and showCreatedObject reads the class name
	 * from it.
	 */
	protected LyObject _objectCreated=null;
	
	public void userInputDemand(LyController controller,LyDemand demand) {
		if(_objectCreated!=null) {
			super.userInputDemand(controller,demand);
			return;
		}
		// Only a demand of type 1 coming from the form's validate command triggers the import; a
		// type 2 demand from the mode selector only refreshes field visibility.
		if(demand.getType()==1 &&
				demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyView view=controller.getView();
			LyFormField field=(LyFormField) view.getComponent("_javaFile");
			String file=field.getFieldItem().getValue();
			// A null path, a name not ending in ".java" after trimming, or a missing file shows an
			// error and returns without passing the demand to the superclass.
			if(file==null ||!file.trim().endsWith(".java")|| !new File(file).exists()) {
				String msg=controller.getEnvironment().getMessage("ERR_WRONG_JAVA_FILE");
				controller.showError(msg);
				return;
			} else {
				// The helper already creates or saves the object in the store, before the copy
				// below is attempted.
				LyObject object = createObjectFromJavaFile(file,
						controller.getSession());
				String javaClass=(String) object.getValue("java_id");
				LyObject currentAppli=SessionBehavior.getCurrentApplication().getLogicalObject();
				String baseDirectory=(String) currentAppli.getValue("application_directory");
				String newFileName=baseDirectory+File.separator;
				String appliId=(String) currentAppli.getValue("application_id");
				// The application id is stripped only when it is the class's first package; e.g.
				// with id "ab", "ab.ui.Form" becomes ".ui.Form", whose leading dot becomes a
				// separator below ("abx.Form" keeps its package).
				if(javaClass.startsWith(appliId+".")) {
					javaClass=javaClass.substring(appliId.length());
				}
				// Packages become folders under the application directory, e.g. class "other.Util"
				// with base "/apps/demo" gives "/apps/demo/other/Util.java".
				newFileName+=javaClass.replace('.',File.separatorChar)+".java";
				File oldFile=new File(file);
				File newFile=new File(newFileName);
				// Creates any missing package folders so the FileOutputStream below can open the
				// target.
				new File(newFile.getParent()).mkdirs();
				// File.equals compares path names, so no copy is made when the chosen file already
				// sits at the target path.
				if(!oldFile.equals(newFile)) {
					int length=0;
					FileInputStream fis=null;
					FileOutputStream fos=null;
					try {
											
						fis=new FileInputStream(oldFile);
						fos=new FileOutputStream(newFile);
						length=fis.available();
						byte b[]=new byte[length];
						fis.read(b);
						fos.write(b);
						fis.close();
						fos.close();
						
					} catch(Exception e) {
						// Each stream is closed on its own so a failure closing one still lets the
						// other close before the error message is shown.
						try { if(fis!=null) fis.close(); } catch(Exception ex) {}
						try { if(fos!=null) fos.close(); } catch(Exception ex) {}
						String msg=controller.getEnvironment().getMessage("ERR_COPY_JAVA_FILE",file);
						controller.showError(msg);
						return;
					}
				}
				// The object is saved again and marked as created only after the copy succeeded or
				// was not needed.
				object.set();
				_objectCreated=object;
			}
		} else {
			if(demand.getType()==2 &&
					demand.getSource().equals("_chooseAttributesToFill")) {
				LyView view=controller.getView();
				updateView(view);
			}
		}
		// Every path that does not return early, including the validate path, ends by handing the
		// demand to the superclass.
		super.userInputDemand(controller,demand);
	}

	/**
	 * With no file given, the file is looked up from the created object's class name, which
	 * requires _objectCreated to be a Java_cls.
	 */
	protected void showCreatedObject(LyController controller,File file) {
		if(file==null) {
			String className=((Java_cls) _objectCreated).getName();
			file=StudioUtils.getBehaviorFile(className);
		}
		LyEnvironment env=controller.getEnvironment();
		StudioUtils.showFile(file,env,controller);
	}
	
	protected LyObject createJavaObjectFromJavaClass(
			LySession session,
			String packageClass,
			String className) {

		// Joins package and simple name with a dot and always marks the class as not external.
		String globalName=packageClass+'.'+className;
		return createJavaObjectFromJavaClass(session,globalName,false);
	}
	
	/**
	 * Returns the existing object with that id if there is one; otherwise creates one with java_id
	 * and java_extern set. Exceptions are only printed, so the result may be null.
	 */
	public static LyObject createJavaObjectFromJavaClass(
			LySession session,
			String className,
			boolean extern) {
		LyApplication application=session.getApplication();
		LyClassInfo javaClass=application.getClassInfo("java_cls");
		LyObject javaObject=null;
		try {
			LyObjectId javaId=new LyObjectId(javaClass,className);
			javaObject=javaId.getLogicalObject();
			if(javaObject==null) {
				javaObject=(LyObject) javaClass.newInstance();
				javaObject.setValue("java_id",className);
				if(extern) {
					javaObject.setValue("java_extern",Boolean.valueOf(true));
				} else {
					javaObject.setValue("java_extern",Boolean.valueOf(false));
				}
				javaObject.create();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return javaObject;
	}
	
	/**
	 * Scans the source for the word "package" and takes the next word as the package. If reading
	 * fails, the package stays empty and the class is treated as having none.
	 */
	public static LyObject createObjectFromJavaFile(String file,LySession session) {
		String classPackage="";
		FileReader reader=null;
		try {
			reader=new FileReader(file);
			StreamTokenizer tokenizer=new StreamTokenizer(reader);
			// With the default number parsing, dots and digits continue a word, so "eu.w4.ac"
			// comes back as one word; adding '_' keeps underscored names whole too.
			tokenizer.wordChars( '_', '_');
			// Comments are skipped so a "package" word inside a comment is not taken as the
			// declaration.
			tokenizer.slashSlashComments(true);
			tokenizer.slashStarComments(true);
			while(tokenizer.ttype!=StreamTokenizer.TT_EOF) {
				if(tokenizer.sval!=null &&
						tokenizer.sval.equals("package")) {
					tokenizer.nextToken();
					classPackage=tokenizer.sval;
					break;
				}
				tokenizer.nextToken();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try { if(reader!=null) reader.close(); } catch(Exception ex) {}
		}
		File peerFile=new File(file);
		String className=null;
		// The name is built from package and file name, then cut at the last ".java", e.g. package
		// "a.b" and "Foo.java" give "a.b.Foo.java", then "a.b.Foo".
		if(classPackage.trim().length()==0) {
			className=peerFile.getName();
		} else {
			className=classPackage+'.'+peerFile.getName();
		}
		int index=className.lastIndexOf(".java");
		className=className.substring(0,index);
		
		LyClassInfo classJava=session.getApplication().getClassInfo("java_cls");
		LyObjectId oid=new LyObjectId(classJava,className);
		Java_cls object=(Java_cls) oid.getLogicalObject();
		if(object==null) {
			object=new Java_cls();
			object.setValue("java_id",className);
			// its source's date: a class of the application's folder, not external when the application is opened again
			object.setValue("java_last_modified",new Date(peerFile.lastModified()));
			object.create(true);
		} else {
			object.setValue("java_last_modified",new Date());
			object.set(true);
		}
		return object;
		
	}
	/**
	 * Always accepts; all checks and the import happen in userInputDemand on the validate demand.
	 */
	public boolean validate(LyController controller,
			LyParameterValues values) {
		return true;
	}

	/**
	 * Returns at once when the form has no mode selector. Each of the three known values shows one
	 * group of fields and hides the rest, while any other value leaves visibility as it is. The
	 * dialog is re-packed whenever a value is set, so its size follows the visible fields.
	 */
	public void updateView(LyView view) {
		LyFormField field=(LyFormField) view.getComponent("_chooseAttributesToFill");
		if(field==null) {
			return;
		}
		String attToFill=field.getFieldItem().getValue();
		if(attToFill!=null) {
			LyFormField _javaFile=(LyFormField) view.getComponent("_javaFile");
			LyFormField _externClassName=(LyFormField) view.getComponent("_externClassName");
			LyFormField pack=(LyFormField) view.getComponent("package");
			LyFormField className=(LyFormField) view.getComponent("className");
			LyFormField copyright=(LyFormField) view.getComponent("copyright");
			if(attToFill.equals("existing_java_file")) {
				_javaFile.setHidden(false);
				_externClassName.setHidden(true);
				pack.setHidden(true);
				className.setHidden(true);
				copyright.setHidden(true);
			} else {
				if(attToFill.equals("existing_class_file")) {
					_javaFile.setHidden(true);
					_externClassName.setHidden(false);
					pack.setHidden(true);
					className.setHidden(true);
					copyright.setHidden(true);
				} else {
					if(attToFill.equals("generate_new_file")) {
							_javaFile.setHidden(true);
							_externClassName.setHidden(true);
							pack.setHidden(false);
							className.setHidden(false);
							copyright.setHidden(false);
					}
				}
			
			}
			LyViewComponent internalView=view.getInternalView();
			if(internalView instanceof LySwtDialog) {
				((LySwtDialog) internalView).pack();
			} else {
				if(internalView instanceof LySwingDialog) {
					((LySwingDialog) internalView).pack();
				}
			}
		}
	}

}
