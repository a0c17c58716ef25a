/*
 * Changes only the compile input: each source object is mapped to its related "java_cls" objects,
 * which then go through the inherited compile path.
 */
package eu.w4.ac.command;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;

public class CompileBeanClassCommand extends CompileClassCommand {

    protected LyObjectList getJavaClasses(LySession session,LyObjectList source) {
        LyApplication application = session.getApplication();
        LyClassInfo javaClassInfo = application.getClassInfo("java_cls");
        return source.getList(session, javaClassInfo);
    }

}
