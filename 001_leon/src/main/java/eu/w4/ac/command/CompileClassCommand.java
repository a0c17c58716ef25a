/*
 * Compiles behavior Java files for a set of classes, either by asking Eclipse to build the current
 * application's project or by running an external compile command. In the standalone path,
 * processAction resolves classes through getJavaClasses, maps each one to its behavior file,
 * builds the command line and hands it to a text controller. A _MLCompileWait thread waits for
 * that process to end, then on the GUI thread saves each class's status and last-compile date and
 * copies the status to its first linked field bean.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.src.applications.Java_cls;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTextController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;

public class CompileClassCommand implements LyProcessActionInterface {

    public LyTextController _textController;

    public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
        LyEnvironment env = session.getEnvironment();
        boolean eclipseMode = env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE");
        if (eclipseMode) {
            LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
            EclipseUtils.buildProject(applicationObj);
            return null;
        } else {
            StringBuffer javaFileNames = new StringBuffer();
            LyObjectList classes = getJavaClasses(session, objects);
            int n = classes.getSize();
            String className;
            ArrayList<String> javaFiles = new ArrayList<String>();
            LyObject object;
            int i;
            // Classes with no behavior file are skipped, so the compile covers only the files that
            // were found.
            for (i=0;i<n;i++) {
                object = classes.getObject(i);
                className = object.getName();
                javaFileNames.append(className+".java");
                javaFileNames.append("\t\n");
                File javaFile = StudioUtils.getBehaviorFile(className);
                if (javaFile != null) {
                    javaFiles.add(javaFile.getPath());
                }
            }
            // Reached when no behavior file resolved, which includes an empty class list; an error
            // is shown and no controller is returned.
            if (javaFiles.size() == 0) {
                // afficher un message disant qu'il n'a pas trouvé le fichier à compiler
                SessionBehavior.showError("ERR_CANNOT_FIND_FILE_TO_COMPILE");
                return null;
            }
    
            String classpath = LibrariesUtils.getClassPath(session);
    
            // The list is non-empty here, so toArray yields an array exactly as long as the list.
            String[] commands = StudioUtils.getCompileCommand(env, javaFiles.toArray(new String[1]), classpath);
    
            // A null command means no compile command could be built; the method returns without
            // opening a view.
            if (commands == null) {
                return null;
            }

            StringBuffer commandString = new StringBuffer();
            // The joined string, with a trailing space, is only the display text; the argument
            // array is passed separately.
            for (i = 0; i < commands.length; i++) {
                commandString.append(commands[i]);
                commandString.append(" ");
            }
            LyTextController textController = new LyTextController(session, parent, action.getAction(0), commands, commandString.toString(), "ERR_CANNOT_COMPILE");
            this._textController = textController;
            // The wait thread takes its process from the text controller, so it must be created
            // after the controller exists.
            new _MLCompileWait(textController.getProcess(), classes, session);
            // The view is shown unless the session value compile_java_GUI is exactly "NO"; a
            // missing value still shows it.
            if (!"NO".equals(session.getValue("compile_java_GUI"))) {
                textController.showView();
            }
            return textController;
        }
    }

    /**
     * reçoit en paramètre la liste des fieldbase, et retourne la liste des classes java qui lui correspondent.
     */
    protected LyObjectList getJavaClasses(LySession session, LyObjectList source) {
        // The default mapping returns the input unchanged, so the objects must already be Java
        // class objects, because the wait thread casts each one to Java_cls.
        return source;
    }

    /**
     * The constructor starts its own thread, so creating the object is enough and no reference has
     * to be kept.
     */
    class _MLCompileWait implements Runnable {
        Process _process;
        LyObjectList _objects;
        Thread _thread;
        LySession _session;

        _MLCompileWait(Process process, LyObjectList objects, LySession session) {
            _process = process;
            _objects = objects;
            _session = session;
            _thread = new Thread(this, "Studio : _MLCompileWait");
            _thread.start();
        }

        public void run() {
            try {
                // A null process skips the wait. Any exception thrown while waiting also ends the
                // wait, and the update below still runs.
                if (_process != null) {
                    _process.waitFor();
                }
            } catch (Exception e) {
            }
            LyViewManager viewManager = _session.getViewManager();
            // The object updates are posted through execGui so they run on the GUI thread, not on
            // this waiting thread.
            viewManager.execGui(new Runnable() {
                public void run() {
                    int n = _objects.getSize();
                    LyClassInfo classBean = _session.getApplication().getClassInfo("fieldbean_cls");
                    for (int i = 0;i < n;i++) {
                        Java_cls object = (Java_cls)_objects.getObject(i);
                        LyObjectList beans = object.getList(_session, classBean);
                        LyObject fieldBean;
                        if ((beans != null) && !beans.isEmpty()) {
                            fieldBean = beans.getObject(0);
                        } else {
                            fieldBean = null;
                        }
                        // The getter values are written back with setValue and saved by set(), so
                        // the stored record holds what the object reports after the compile.
                        Short status = object.getJava_status();
                        Date last = object.getJava_last_compiled();
                        object.setValue("java_status", status);
                        object.setValue("java_last_compiled", last);
                        object.set();

                        // Only the first linked field bean receives the status; with no bean
                        // linked, only the class is saved.
                        if (fieldBean != null) {
                            fieldBean.setValue("fieldbean_java_status", status);
                            fieldBean.set();
                        }
                    }
                }
            });
        }
    }

}
