package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.misc.LyEnvironment;

/**
 * A simple option of a choice. Its id suffix can be configured through the environment.
 */
public class Option_cls extends OptionItem_cls {

    public Option_cls() {
        LyApplication application = LyApplication.getApplication("eu.w4.ac");
        _classInfo = application.getClassInfo("option_cls");
    }

    public String getOption_name() {
        return (String) get("option_name");
    }

    public String getOption_value() {
        return (String) get("option_value");
    }

    public void setOption_value(String option_value) {
        set("option_value", option_value);
    }

    public Boolean getOption_default() {
        return (Boolean) get("option_default");
    }

    public void setOption_default(Boolean option_default) {
        set("option_default", option_default);
    }

    public Boolean getOption_disable() {
        return (Boolean) get("option_disable");
    }

    public void setOption_disable(Boolean option_disable) {
        set("option_disable", option_disable);
    }

    public Boolean getOption_rule() {
        return (Boolean) get("option_rule");
    }

    public void setOption_rule(Boolean option_rule) {
        set("option_rule", option_rule);
    }

    public LyObjectId[] getOption_rules() {
        return (LyObjectId[]) get("option_rules");
    }

    /**
     * Keeps option_rule in step with the array: null gives false, and any array, even an empty
     * one, gives true.
     */
    public void setOption_rules(LyObjectId[] option_rules) {
        set("option_rules", option_rules);

        // Forcer la valeur false sur option_rule s'il n'y
        // a plus de règles
        if (option_rules == null)
            setOption_rule(Boolean.FALSE);
        else
            setOption_rule(Boolean.TRUE);
    }

    public int getOption_rulesCount() {
        LyObjectId[] list = getOption_rules();
        // No rules array counts as zero rules.
        return list == null ? 0 : list.length;
    }

    public LyObjectId getOption_rules(int index) {
        LyObjectId[] list = getOption_rules();
        // With no array the result is null for any index. Otherwise an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return list == null ? null : list[index];
    }

    // Implementation ------------------------------------------------------

    /*
     * Identifiant pour une option simple
     * 
     * On peut redéfinir ce suffixe pour prévoir une convention de caractères
     * radicalement différentes entre information et option
     */
    @Override
    protected String getSuffix() {
        // Rechercher dans l'environnement
        LyEnvironment env = getApplication().getEnvironment();
        // Read again on every call, so a change to ID_SUFFIX_OPTION applies to later clones.
        String suffix = env.getEnv("ID_SUFFIX_OPTION");

        // Si pas de valeur dans l'environnement,
        // prendre une valeur par défaut
        if ((suffix == null) || suffix.equals(""))
            suffix = ".opt";

        return suffix;
    }
}
