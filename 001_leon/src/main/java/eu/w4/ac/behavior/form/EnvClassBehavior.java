package eu.w4.ac.behavior.form;

import leon.app.LyApplication;
import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;

/**
 * This class extends the behavior of the class env_cls so in case that the field
 * 'env_value' is empty, the value is assigned empty string.
 * So the value 'null' can't be never in the database.
 */
public class EnvClassBehavior extends LyClassBehavior {

    /**
     * If the value of the field 'env_value' is null, then assigns an empty
     * string.
     */
    public void addExtraValues(LySetController set, LyValueSet values) {
        LyValue envValue = values.getFieldValue("env_value");
        // A missing field is left missing; only an explicit null is turned into an empty string.
        if ((envValue != null) && (envValue.isNull())) {
            envValue.setValue("");
        }
        super.addExtraValues(set, values);
    }
    
    /**
     * Updates the value of the application field application_data in case that
     * it is the variable LY_USE_FILES.
     */
    public boolean endSet(LySetController set, LyValueSet values) {
        LyObject varEnv = set.getObject();
        String name = varEnv.getName();
        // Only the variable named LY_USE_FILES has a side effect on its application.
        if (name.equals("LY_USE_FILES")) {
            LyValue value = values.getFieldValue("env_value");
            // A missing or null value counts as "true".
            String str = "true";
            if ((value != null) && (!value.isNull())) {
                str = (String) value.getValue();
            }
            Short appData;
            // The mapping is inverted: "true" in any case, or "1", stores 0; any other text stores
            // 1.
            if (str.equalsIgnoreCase("true") || str.equals("1")) {
                appData = new Short((short) 0);
            } else {
                appData = new Short((short) 1);
            }
            
            LyApplication application = set.getApplication();
            LyContext currentContext = application.getCurrentContext();
            LyObjectId appId = (LyObjectId) varEnv.getValue("env_app");
            LyObject app = appId.getLogicalObject();
            // The current context is cleared so app.set() saves outside it, and it is restored
            // afterwards.
            application.setCurrentContext(null); 
            try {
                app.setValue("application_data", appData);
                app.set();
            } finally {
                application.setCurrentContext(currentContext);
            }
        }
        return super.endSet(set, values);
    }
}
