/*
 * Picks the status image for each row of a table of classes: the model tree's image for a
 * Classinfo_cls, otherwise the image for the class's file prefix, and none during an import.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;

import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

@SuppressWarnings("serial")
public class ClassInfoTableBehavior extends ObjectsInfoTableBehavior {
    @Override
    public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        if (((SessionBehavior)controller.getSession().getSessionBehavior()).isImport())
            return null;
        String image = null;
        if (object instanceof Classinfo_cls)
            image = ModelTreeBehavior.getClassInfoImage((Classinfo_cls)object,controller);
        // The file-prefix fallback also covers a Classinfo_cls whose tree image is null.
        if (image == null) {
            String filePrefix = object.getClassInfo().getFilePrefix();
	        image = controller.getImageFromPrefix(filePrefix);
        }
        return image;
    }
}
