/*
 * Resolves table cell labels that start with '$' against the environment settings of the current
 * application, leaving other labels unchanged.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.table.ObjectsInfoTableBehavior;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.view.LyCell;

/**
 * Classe qui permet d'interpréter une locution commençant par '$' en variable
 * de l'environnement de l'application courante.
 */
public class DataRelationTableClassBehavior extends ObjectsInfoTableBehavior {
    public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object v) {
        String label = super.getCellLabel(controller, object, fieldInfo, v);
        // Example: a label "$name" is passed whole, dollar sign included, to StudioUtils.getAppEnv
        // for the session's current application; a non-null result replaces it, otherwise the
        // error is logged and "$name" is shown as is.
        if(label != null && label.length() > 0 && label.charAt(0) == '$') {
            LyApplication application = controller.getApplication();
            LyObject currentApplication = SessionBehavior.getCurrentApplication().getLogicalObject();
            String d = StudioUtils.getAppEnv(currentApplication, label.toString());
            if(d == null) {
                String err = application.getEnvironment().getMessage("LY_ER_INIT_PARAM", label);
                application.getEnvironment().logErr(err);
            } else
                label = d;
        }
        return label;
    }

    public void updateCell(LySimpleTableController tableController, LyCell cell, LyObject object, LyFieldInfo fieldInfo) {
        // Adds nothing to the inherited cell update.
        super.updateCell(tableController, cell, object, fieldInfo);
    }

}
