/*
 * Adjusts field display for import tables: isDisplayed finds the nearest LyImportTableController
 * above the form controller and hides any field for which that controller holds a local field
 * info, otherwise deferring to the inherited rules.
 */
package leon.control;

import leon.app.behavior.LyClassBehavior;
import leon.info.LyFieldInfo;

class LyImportClassBehavior extends LyClassBehavior {

  public static final String __VERSION = "$Id: LyImportTableController.java 40621 2012-08-31 12:55:37Z bjones $";

    public boolean isEditable(LySetController setController, LyFieldInfo fInfo) {
        if(fInfo.hasMark(LyFieldInfo.MARK_READ_ONLY)) {
            return true;
        } else {
            return super.isEditable(setController, fInfo);
        }
    }

    /**
     * Returns the controller itself if it is an import table controller, else the nearest such
     * ancestor, or null when the parent chain ends without one.
     */
    protected LyImportTableController getImportTableController(LyController controller) {
        LyImportTableController itc = null;
        while ((itc == null) && (controller != null)) {
            if (controller instanceof LyImportTableController)
                itc = (LyImportTableController)controller;
            controller = controller.getParent();
        }
        return itc;

}

    public boolean isDisplayed(LyFormController controller, LyFieldInfo fInfo) {
        LyImportTableController parent = getImportTableController(controller);
        if (parent.getLocalFieldInfo(fInfo) != null) return false;
        else return super.isDisplayed(controller, fInfo);
    }
}
