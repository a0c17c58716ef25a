/*
 * After a Java class record is deleted, its behavior source file is renamed to a .bak backup and
 * its compiled class file is deleted.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyDeleteController;

public class JavaClassBehavior extends LyClassBehavior {
	
    /**
     * @see leon.app.behavior.LyClassBehavior#endDeletion(leon.control.LyDeleteController)
     */
    public boolean endDeletion(LyDeleteController delete) {
    	// File cleanup runs whatever the superclass returned, and that result is passed back
    	// unchanged.
    	boolean result = super.endDeletion(delete);

		// move the source file of the class to .bak and delete the compiled class
		Java_cls deletedJavaClass = (Java_cls)delete.getObject();
		String javaClassName = deletedJavaClass.getName();
		
		File javaFile = StudioUtils.getBehaviorFile(javaClassName, true);
		File classFile = StudioUtils.getBehaviorFile(javaClassName, false);
			
		if (javaFile != null && javaFile.exists()) {
			// An existing backup is deleted first so the latest source takes its name.
			File bakFile = new File(javaFile + ".bak");
			if (bakFile.exists()) {
				bakFile.delete();
			}
			javaFile.renameTo(bakFile);				
		}
		
		if (classFile != null && classFile.exists()) {
			classFile.delete();
		}
		
		return result;
    }
}
