package eu.w4.ac.src.fields;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.infos.Info_cls;

import leon.app.LySession;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyString;

/*
 * Elément d'une liste (option/option_group)
 * 
 * Nécessite d'interpréter le nom parce que les différentes
 * langues s'appliquent à chaque niveau du nom.
 * 
 * Le nom affiché ou choisi sera en langue courante, même si la
 * valeur stotée est multilingue
 * 
 */
public abstract class OptionItem_cls extends Info_cls {

    /**
     * Cache of the translated name, filled by getName and cleared by setOption_name.
     */
    protected String _translatedName;

    /*
     * Retourne le nom traduit, eventuellement statiquement
     */
    @Override
    public String getName() {
        // Si pas de nom, ne rien faire
        String name = super.getName();
        // A null name returns null and leaves the cache empty.
        if (name == null)
            return name;

        // Y a-t-il une traduction statique ?
        if (_translatedName != null)
            return _translatedName;

        // Donc retraduire le nom en self de l'objet
        char nameSep = getApplication().NAME_SEP;
        // Each segment between NAME_SEP characters is translated on its own and then rejoined, so
        // every level of the name follows the current language.
        String[] names = LyString.stringToList(name, nameSep);
        for (int i = 0; i < names.length; i++)
            names[i] = translateString(names[i]);
        _translatedName = LyString.listToString(names, nameSep);

        return _translatedName;
    }

    /**
     * Clears the cache so the next getName translates the new name.
     */
    public void setOption_name(String name) {
        set("option_name", name);

        // Enlever la traduction afin de redonner une
        // traduction conforme au lendemain du setName()
        _translatedName = null;
    }
    
    public void setOption_alias(String alias) {
        set("option_alias", alias);
    }

    /*
     * Fonction de création d'une copie de l'objet
     * Utilisé typiquement pour les réplications de
     * arbre des options issus des templates vers les
     * objets opérationnels
     * 
     * rootId	racine du nouvel identifiant
     */
    public OptionItem_cls cloneOptionItem(String rootId) {
        // Rédiger le tableau de valeurs avec l'aide
        // de cloneOptionValue
        LyValueSet values = getValues();
        // Values are copied one field at a time. A null from cloneOptionValue drops that field
        // from the copy.
        LyValueSet newValues = new LyValueSet();
        for (int i = 0; i < values.getSize(); i++) {
            LyValue value = cloneOptionValue(values.getFieldValue(i), rootId);
            if (value != null)
                newValues.addValue(value);
        }

        // Créer l'objet et le renvoyer
        try {
            // The copy has the same class info and is persisted by create(). Any failure is
            // printed and yields null, which callers must handle.
            OptionItem_cls item = (OptionItem_cls) getClassInfo().newInstance();
            item.setValues(newValues);
            item.create();
            return item;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Recopie d'une valeur dans le cadre d'une création de duplication
     * 
     * Pour l'instant, ne tient pas compte d'une valeur multilingue.
     * La valeur brute ne peut pas être lue pour la réécrire
     * 
     * Renvoyer null si la valeur ne doit pas être répliquée
     */
    public LyValue cloneOptionValue(LyValue value, String rootId) {
        // Si l'attribut a une ID, la changer
        LyFieldInfo field = (LyFieldInfo) value.getField();
        // Fields with mark 0 get a new id: rootId plus the subclass suffix, for example "x" +
        // ".opt", made unique by the session behavior.
        if (field.hasMark(LyFieldInfo.MARK_ID)) {
            LySession session = (LySession) getApplication().getCurrentSession();
            String id = rootId + getSuffix();
            SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
            id = sessionBehavior.getUniqueId(id);
            return field.buildFieldValue(id);
        }

        // L'attribut est-il une relation ?
        else if (field instanceof LyRelationFieldInfo) {
            // Relations are never copied. A group rebuilds its items array itself.
            return null;
        }

        // Le lecture ne renvoie jamais null quand il
        // s'agit de mettre à NULL donc tester d'abord
        else if (value.isNull())
            return field.buildFieldValue(null);

        // Sinon, recopier simplement
        else
            return field.buildFieldValue(value.getValue());
    }

    // Implementation ------------------------------------------------------

    protected abstract String getSuffix();
}
