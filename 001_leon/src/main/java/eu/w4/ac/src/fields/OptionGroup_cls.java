package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyFieldInfo;

/*
 * Groupe d'options
 * 
 * Le choice d'un champ peut comprendre des groupes
 * d'options.
 * On distingue 2 types :
 * - les racines (succédant aux choices)
 * - les autres
 * 
 * Les racines sont les seules à posséder un tableau
 * d'éléments.
 * ATTENTION : on considère que les deux sont indentiques
 * pour les traitements génériques.
 * 
 * Les éléments ne sont pas typés : les racines sont les seules
 * à jouer des relations
 * 
 * une instance ne connaît pas son rôle, une instance ne peut
 * pas être modifié pour changer de rôle
 *  
 */
public class OptionGroup_cls extends OptionItem_cls {

    // Pour marquer cet objet comme étant la racine
    // physique d'un groupe
    private boolean _root;

    /**
     * Field holding the array of child item ids. Per the header, only roots carry it.
     */
    protected static String GROUP_ITEMS = "options_choiceItems";

    // Constructeur --------------------------------------------------------

    public OptionGroup_cls() {
        LyApplication application = LyApplication.getApplication("eu.w4.ac");
        _classInfo = application.getClassInfo("options_cls");
    }

    // Fonctions publiques -------------------------------------------------

    /*
     * Racine du groupe : soit le groupe est marqué
     * au delà d'un attribut _root, soit son parent est
     * un choice
     */
    public boolean isRoot() {
        // The explicit flag is checked first and lives only in this instance. Otherwise a group
        // counts as root when its parent resolves to a Choice_cls.
        if (_root)
            return true;

        LyObjectId parent = getInfo_parent();
        if (parent != null) {
            LyObject logicalParent = parent.getLogicalObject();
            if ((logicalParent != null) && (logicalParent instanceof Choice_cls))
                return true;
        }

        return false;
    }

    public void setRoot(boolean status) {
        _root = status;
    }

    /*
     * Renvoie une liste de tous les éléments du groupe
     */
    public LyObjectList getAllItems() {
        // A flat list in pre-order: each subgroup appears before its own items.
        LySimpleObjectList list = new LySimpleObjectList();
        getAllItems(this, list);
        return list;
    }

    /*
     * Ajoute à une liste les éléments contenu dans le groupe,
     * avec descente récursive dans les sous-groupes
     */
    protected void getAllItems(OptionGroup_cls group, LySimpleObjectList list) {
        LyObjectId[] items = (LyObjectId[]) group.getValue(GROUP_ITEMS);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Ids that do not resolve are skipped together with everything below them. An id
                // listed twice is added twice.
                LyObject item = items[i].getLogicalObject();
                if (item != null) {
                    list.addObject(item);

                    // Descente recurive
                    if (item instanceof OptionGroup_cls) {
                        getAllItems((OptionGroup_cls) item, list);
                    }
                }
            }
        }
    }

    // Redefinitions -------------------------------------------------------

    @Override
    public LyValue cloneOptionValue(LyValue value, String rootId) {
        LyFieldInfo field = (LyFieldInfo) value.getField();
        // The items array is not copied field by field, because cloneOptionItem rebuilds it with
        // fresh ids of the cloned children.
        if (field.getId().equals(GROUP_ITEMS))
            return null;
        // Pour les autres, appel à l'existant
        else
            return super.cloneOptionValue(value, rootId);
    }

    @Override
    public OptionItem_cls cloneOptionItem(String rootId) {
        // The copy is created first without items. The children are then cloned, which creates
        // each of them, and their new ids are written back.
        OptionItem_cls item = super.cloneOptionItem(rootId);

        // Pour les options du groupe, descendre
        LyObjectId[] items = (LyObjectId[]) getValue(GROUP_ITEMS);
        LyObjectId[] newItems = cloneOptionItems(items, rootId);
        item.setValue(GROUP_ITEMS, newItems);
        
        // Créer l'item, ses options n'étant pas
        // affectées celà revient au même
        item.set();
        return item;
    }

    /**
     * A null array gives null. Otherwise the length and positions are kept: with [a, b, c] where b
     * fails to resolve or clone, the result is [a', null, c'].
     */
    protected LyObjectId[] cloneOptionItems(LyObjectId[] items, String rootId) {
        if (items == null)
            return null;

        // Créer le nouveau tableau
        int n = items.length;
        LyObjectId[] newItems = new LyObjectId[n];

        // Remplir le nouveau tableau
        for (int i = 0; i < n; i++) {
            OptionItem_cls item = (OptionItem_cls) items[i].getLogicalObject();
            if (item != null)
                item = item.cloneOptionItem(rootId);
            if (item != null)
                newItems[i] = item.getObjectId();
        }

        // Renvoyer le nouveau tableau
        return newItems;
    }

    // Implementation ------------------------------------------------------

    @Override
    protected String getSuffix() {
        return ".group";
    }
}
