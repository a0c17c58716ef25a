/*
 * Manages the libraries of the current application. On creation, addExtraValues copies the chosen
 * archive into the application's lib directory and records its path, and checkNewValue validates
 * directory and archive input. After a successful creation or deletion, the Eclipse classpath (for
 * the ECLIPSE viewer), the ant build setup and the extern flags of Java classes are updated;
 * deletion also removes the archive file. processAction reorders libraries through moveLib, which
 * swaps library_index values.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.src.applications.Application_cls;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LySort;
import leon.misc.LyEnvironment;

public class LibraryClassBehavior extends LyClassBehavior implements LyProcessActionInterface {

	/** 
	 * @see leon.app.behavior.LyClassBehavior#addExtraValues(leon.control.LySetController, leon.data.LyValueSet)
	 */
	public void addExtraValues(LySetController set, LyValueSet values) {
		// Only creation copies an archive; edits of an existing library go straight to the
		// superclass.
		if (set.isCreation()) {
		    LyClassInfo library_cls    = set.getClassInfo();
			LyFieldInfo library_id  = library_cls.getFieldInfo("library_id");
			LyFieldInfo library_jar = library_cls.getFieldInfo("library_jar");

			// The source path is read from the first field value and expanded through the
			// environment. A path that is missing or names a directory adds no values.
			String path = values.getFieldValue(0).getString();

	    	File sourceJarFile = null;
	    	File targetJarFile = null;
	    	
			path = set.getEnvironment().getString().expand(path);
	    	
	    	sourceJarFile = new File(path);
	    	

	    	if (sourceJarFile.exists() && 
	    		!sourceJarFile.isDirectory()) {
	    		
	    		Application_cls application = (Application_cls)SessionBehavior._currentApplication.getLogicalObject();
	    		
	    		String baseDirectory = (String)application.getValue("application_directory");
	    		// The target keeps the source file name under the application's lib directory.
	    		// Both paths are normalized before getCleanPath derives the value stored as id and
	    		// jar.
	    		String targetPath    = baseDirectory + "/lib/" + sourceJarFile.getName();
	    		
	    		baseDirectory = FileUtils.normalizePath(baseDirectory);
	    		targetPath    = FileUtils.normalizePath(targetPath);
	    		
	    		String cleanedPath = LibrariesUtils.getCleanPath(baseDirectory,targetPath);

	    		targetJarFile = new File(targetPath);
	    		// a jar chosen in the lib directory is the target itself: copied onto itself it was emptied
	    		boolean inLib;
	    		try {
	    			// Canonical paths compare the actual files, so a jar picked inside lib is
	    			// recognized even when its path is written differently. If resolving fails,
	    			// the source counts as outside lib and is copied.
	    			inLib = targetJarFile.getCanonicalFile().equals(sourceJarFile.getCanonicalFile());
	    		} catch (java.io.IOException e) {
	    			inLib = false;
	    		}
	    		
	    		// Together with the inner test, this runs only when the target exists and the
	    		// source lies outside lib.
	    		if (!targetJarFile.exists() || !inLib) {
	    			// another file with the same name is already in the lib directory: remove its library entry
	    			if (targetJarFile.exists() && targetJarFile.isFile()) {
	    		    	// Records are matched on library_id equal to the cleaned path, the id the
	    		    	// new record is about to get.
	    		    	LyFilter filter = new LyFilter();
	    		        LyFilterExpression exp = new LyFilterExpression(library_id, cleanedPath);
	    		        filter.addElement(exp);
	    		        LyClassWorkSpace ws = new LyClassWorkSpace(set.getSession(), library_cls, filter, false);
	    		        if (ws.getSize() > 0)
	    		        	ws.delete();
	    			}
	    		}

	    		// copyFile replaces a jar of the same name already in the application's lib
	    		
	    		if (!inLib) {
	    			// an application opened from its folder may have no lib directory yet
	    			targetJarFile.getParentFile().mkdirs();
	    			FileUtils.copyFile(sourceJarFile, targetPath);
	    		}
	    		
	    		// library_id and library_jar both receive the same cleaned path.
	    		values.addValue(library_id, cleanedPath);
	    		values.addValue(library_jar, cleanedPath);
	    	}
		}

		// The superclass always runs last, whether or not values were added.
		super.addExtraValues(set, values);
	}

    /** 
     * @see leon.app.behavior.LyClassBehavior#checkNewValue(leon.control.LySetController, leon.data.LyFieldInfoValue)
     */
    public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo field = newValue.getFieldInfo();
        
        // checks the directory input!
        if(field.getId().equals("library_dir")) {
            if (!newValue.isNull()) {
                String value = newValue.getString();
                
                value = set.getEnvironment().getString().expand(value);
                
                File file = new File(value);
                if (!(value.trim().length()<=0) && 
                	!(file.exists() && file.isDirectory())) {
                    
                    LyEnvironment env = set.getEnvironment();
                    String msg = env.getMessage("NOT_A_VALID_DIRECTORY", value);
                    set.showError(msg);
                    // Returns 1 after showing the error, without consulting the superclass.
                    return 1;
                }
            }
        }
        
        // checks the jar input!
        if(field.getId().equals("library_jar")) {
            if (!newValue.isNull()) {
                String value = newValue.getString();
                
                value = set.getEnvironment().getString().expand(value);
                
                File file = new File(value);
                
                if (!(value.trim().length()<=0) && 
                    !(file.exists() && (value.endsWith(".jar") || value.endsWith(".zip") ) )) {
                    
                    LyEnvironment env = set.getEnvironment();
                    String msg = env.getMessage("NOT_A_VALID_JAVA_ARCHIVE", value);
                    set.showError(msg);
                    return 1;
                }
            }
        }

        return super.checkNewValue(set, newValue);
    }	

	public boolean endCreation(LyCreateController create, LyValueSet values) {
	    boolean result = super.endCreation(create, values);
	    // Follow-up work runs only when the superclass accepted the creation.
	    if (result) {
	        if(create.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")){
	   		    EclipseUtils.addLibToJavaProjectClasspath((Library_cls)create.getObject());
	        }
		    LySession session = create.getSession();
		    SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
	        // Eclipse and ant both receive the created library before create.setObject(null)
	        // clears it from the controller.
	        behavior.getAntUtil(session).addLibrary((Library_cls)create.getObject(), true);
		    
	        create.setObject(null);
	        
	        // update the extern_java flags
	        updateExternJavaFile(create);
	    }
	    
	    return result;
	}
	
	/**
	 * When a library is deleted or created, we update the extern flag of the java class
	 * that are located somewhere in the "lib" dir of the current application.
	 * @param controller
	 */
	protected void updateExternJavaFile(LyController controller){
	    // Every java_cls object is read. For each one passing the filter below, the extern flag is
	    // set to whether the class is found on the application's class path.
	    LyClassInfo class_java = controller.getClassInfo("java_cls");
	    LySession session = controller.getSession();
	    LyClassWorkSpace workspace = new LyClassWorkSpace(session, class_java, false);
	    for(int i=0; i<workspace.getSize(); i++){
	     	Java_cls javaObj = (Java_cls)workspace.getObject(i);
	    	String 	 java_id = (String) javaObj.getValue("java_id");
	    	// only classes without a behavior source file, outside the leon and eu.w4.ae packages
			if (StudioUtils.getBehaviorFile(java_id, true)==null && !java_id.startsWith("leon") && !java_id.startsWith("eu.w4.ae"))//$NON-NLS-1$ $NON-NLS-2$
				javaObj.updateExternState(StudioUtils.isApplicationClassPath(session, java_id));
	    }
	}
	
	public boolean endDeletion(LyDeleteController delete) {
	    if (super.endDeletion(delete)){
		    LySession session = delete.getSession();
		    // The extern flags are recomputed once, on the last object of a deletion batch. The
		    // classpath, ant and file steps run for each deleted library.
		    if (delete.isLast())
		        updateExternJavaFile(delete);
		    
		    // remove the library from the classpath of the linked java project
		    if(delete.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")){
		        EclipseUtils.deleteLibFromJavaProjectClasspath((Library_cls)delete.getObject());
		    }

		    SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
	        behavior.getAntUtil(session).removeLibrary((Library_cls)delete.getObject(), true);

		    // we delete the corresponding archive file in the lib application directory
		    Library_cls lib = (Library_cls)delete.getObject();
		    String path = lib.getLibrary_filepath();
		    // The archive is deleted at the path the library object reports.
		    FileUtils.deleteFile(path);

		    return true;
		}
		// If the superclass refuses, nothing else is touched.
		return false;
	}
	
	/** 
	 * @see LyProcessActionInterface#processAction(leon.app.LySession, leon.control.LyController, leon.info.LyAction, leon.info.LyClassInfo, leon.data.LyObjectList)
	 */ 
	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		// Only moveLibUp and moveLibDown are handled, and every branch returns null.
		if (action.getId().equals("moveLibUp") || action.getId().equals("moveLibDown")) {
			LyFieldInfo index = classInfo.getFieldInfo("library_index");
			LySort sort = new LySort();
			sort.addCriterion(index, true);
			
			if(action.getId().equals("moveLibDown")) {
				
				// Sorting by descending index lets selected neighbours move together. With
				// libraries 2 and 3 selected, 3 first swaps with 4, then 2 swaps with the library
				// now at 3, leaving them at 3 and 4. Moving up uses ascending order for the same
				// reason.
				sort.getCriterion(index).setIncreasing(false);
				
				objects.setSort(sort);
				for (int i = 0; i < objects.getSize(); i++) {
					LyObject lib = objects.getObject(i);
					moveLib(lib, session, false); // moveDown
				}
				return null;
				
			}
			
			objects.setSort(sort);
			for (int i = 0; i < objects.getSize(); i++) {
				LyObject lib = objects.getObject(i);
				moveLib(lib, session, true); // moveUp
			}
	
			return null;
		}

		return null; 
	}
	
	protected boolean moveLib (LyObject lib, LySession session, boolean up) {

		// get the old index
		int currentIdx =  lib.getNumberValue("library_index").intValue();
		// compute the index of the library to switch
		int newIdx = up ? currentIdx - 1: currentIdx + 1 ;
		
		// Example: a library at 3 moved up looks for the one at 2. If found, they trade indexes
		// and both are saved. When no library holds newIdx, as at either end, nothing changes;
		// true is returned either way.
		LyClassInfo library_cls = lib.getClassInfo();
		LyFieldInfo library_index = library_cls.getFieldInfo("library_index");
		LyFilter filter = new LyFilter();
		filter.addElement(new LyFilterExpression(library_index, new Integer(newIdx) ));
		LyClassWorkSpace list = new LyClassWorkSpace(session, library_cls, filter, false);

		if (list.getSize() == 0) {
			return true;
		}
			
		LyObject switchLib = list.getObject(0);
		lib.setValue(library_index,   new Integer( newIdx     ));
		switchLib.setValue(library_index, new Integer( currentIdx ));
		lib.set();
		switchLib.set();
		return true;
	}
	
	protected void computeIndex (LyObjectList list, LyFieldInfo library_index) {

		// Renumbers the list from 0 in its current order and saves each object, so indexes become
		// contiguous.
		for (int i = 0; i < list.getSize(); i++) {
			LyObject lib = list.getObject(i);
			lib.setValue(library_index,   new Integer( i     ));
			lib.set();
		}
	}
}
