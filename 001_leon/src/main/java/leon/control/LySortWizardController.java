/*
 * Builds a user-defined LySort from a form of rows, one per sort level, where row i holds a field
 * relation, a direction choice and, when present, a group-by choice. The constructor settles the
 * class info and end interface, then initArea calls updateFieldsFromSort, which turns _sort into
 * parallel vectors that updateFields writes into the row widgets. Type-2 demands re-read the rows
 * and redraw them, while apply and validate demands turn the values into a sort through
 * buildSortFromValues and hand it to endSort. Validate and cancel then free the controller. Every
 * row loop runs to _maxItem, which getMaxItem computes once on first use.
 */
package leon.control;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behavior.LyTableBehavior;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LySortWizardBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

/**
 * The controller managing a sort selection, using multiple classInfo
 * fields and sort orders to build a user defined {@link LySort}.<br>
 * <br>
 * In order to use it, you should:
 * <li>Give it a {@link LySortEndInterface}, either as its parent
 * controller, or using {@link #setSortEndInterface}.
 * <li>Implement {@link LySortEndInterface} to catch its result, the new
 * sort, each time the user applies, validates or cancels the edition.
 * <br>
 * If no {@link LySortEndInterface} is provided, the new sort is not
 * passed to anybody.
 */
public class LySortWizardController extends LyAreaController {
    public static final String __VERSION = "$Id: LySortWizardController.java 36510 2012-08-17 15:43:06Z bjones $"; //$NON-NLS-1$
    /**
     * FIELD, DIRECTION and GROUP_BY are name prefixes: row i's components and parameters are the
     * prefix plus i, so FIELD + 0 gives "_sortWizardField0". DIR_INCREASING and DIR_DECREASING are
     * the direction values read back from the form.
     */
    public static final String FIELD = "_sortWizardField".intern(); //$NON-NLS-1$
    public static final String DIRECTION = "_sortWizardDirection".intern(); //$NON-NLS-1$
    public static final String DIR_DECREASING = "_sortWizardDirDecreasing".intern(); //$NON-NLS-1$
    public static final String DIR_INCREASING = "_sortWizardDirIncreasing".intern(); //$NON-NLS-1$
    public static final String GROUP_BY = "_sortWizardGroupBy".intern(); //$NON-NLS-1$
    public static final String GROUPED = "_sortWizardGrouped".intern(); //$NON-NLS-1$
    // Si LY_MAX_ITEM n'est pas défini c'est la valeur qui sera utilisée
    public static int DEFAULT_FIELD_NUMBER = 3;
    
    public static int MAX_GROUP_BY = 3;
    
    protected LyClassInfo _classInfo;
    protected LySort _sort;
    protected LySortEndInterface _sortEndInterface;
    /**
     * A value of -1 means not yet computed; getMaxItem replaces it the first time it is called.
     */
    protected int _maxItem = -1;// Nombre max de tris empilés.
    /**
     * When this is non-null, getFields returns it as is and skips the lookups below.
     */
    protected LyInfoList<LyFieldInfo> _fields = null;

    /**
     * When the parent implements LySortEndInterface, its getSort is called right away, so _sort is
     * set before the widgets exist.
     */
    public LySortWizardController(LySession session, LyController parent,
                                  LyAction action, LyClassInfo classInfo, LyObjectList objects) {
        super(session, parent, action, objects);
        if (parent instanceof LySortEndInterface) {
            setSortEndInterface((LySortEndInterface) parent);
        }
        // La classInfo de l'action prime sur celle passée en paramètre
        if (action.getClassInfo() != null) {
            _classInfo = action.getClassInfo();
        } else {
            _classInfo = classInfo;
        }
    }

    /**
     * Returns the candidate sort fields, trying three sources in turn: numbered "_fieldInfo"
     * action parameters, then a "_fieldMarks" bit set, then every class field filtered on
     * MARK_HIDDEN and MARK_SECRET. When the end interface is a table controller, fields it does
     * not allow sorting on are removed.
     */
    protected LyInfoList<LyFieldInfo> getFields() {
        if (_fields != null) {
            return _fields;
        }
        LyInfoList<LyFieldInfo> fields = null;
        LyFieldInfo fieldInfo = (LyFieldInfo) _action.getParameter("_fieldInfo", true); //$NON-NLS-1$
        // Reads "_fieldInfo", then "_fieldInfo2", "_fieldInfo3" and so on, stopping at the first
        // missing one. If "_fieldInfo" is absent, np starts at 1, so "_fieldInfo1" is tried first.
        // For example, "_fieldInfo" and "_fieldInfo2" present with "_fieldInfo3" absent gives two
        // fields.
        int np = fieldInfo != null ? 2 : 1;
        do {
            if (fieldInfo != null) {
                if (fields == null) {
                    fields = new LyInfoList<LyFieldInfo>();
                }
                fields.addInfo(fieldInfo);
            }
            fieldInfo = (LyFieldInfo) _action.getParameter("_fieldInfo" + np, true); //$NON-NLS-1$
            ++np;
        } while (fieldInfo != null);
        if (fields == null) {
            // fields passé dans l'action sous forme d'un paramètre marqué
            // ou combinaison de paramètres marqués.
            BitSet fieldMarks =
                getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS); //$NON-NLS-1$
            if (fieldMarks != null) {
                fields = _classInfo.getFieldInfos(fieldMarks);
            }
        }
        // Also catches an empty list produced by the marks lookup, so a class with fields never
        // yields an empty source list here.
        if (fields == null || fields.getSize() < 1) {
            fields = _classInfo.getFieldInfos();
            fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
            fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
        }
        if (fields != null
            && _sortEndInterface instanceof LyTableController) {
            // On élimine les colonnes qui ne sont pas triables.
            int n = fields.getSize();
            // Iterates backwards so that removing an entry does not shift the indices still to be
            // visited.
            for (int i = n - 1; i >= 0; --i) {
                fieldInfo = fields.getInfo(i);
                if (!(((LyTableController) _sortEndInterface)
                        .allowSortOnField(fieldInfo))) {
                    fields.removeInfo(fieldInfo);
                }
            }
            return fields;
        } else {
            return fields;
        }
    }

    /**
     * Return the interface of behavior to use to create behavior for the controller.<br>
     * <b>
     * LySortWizardController retourne LyActionBehaviorInterface</b>.
     * @return LyActionBehaviorInterface
     */
    @Override
    public Class<?> getBehaviorInterface() {
        return LyActionBehaviorInterface.class;
    }

    @Override
    public boolean isViewResizable() {
        return false;
    }

    /**
     * sortInterface must be non-null, since getSort is called on it. The widgets are refreshed
     * only once initArea has completed, because before that the row components may not exist yet.
     */
    public void setSortEndInterface(LySortEndInterface sortInterface) {
        _sortEndInterface = sortInterface;
        _sort = _sortEndInterface.getSort();
        if (_sort != null && _initialized) {
            updateFieldsFromSort();
        }
    }

    public LySortEndInterface getSortEndInterface() {
        return _sortEndInterface;
    }

    @Override
    protected void initArea() {
        super.initArea();
        if (isFreed()) {
            return;
        }
        // _initialized stays false during this first fill, so the guard in setSortEndInterface
        // only refreshes the widgets after initialization.
        _initialized = false;
        updateFieldsFromSort();
        _initialized = true;
    }

    // De combien de sous tris simultanés dispose-t-on ?
    public int getMaxItem() {
        // LY_MAX_ITEM is parsed as the row count. A missing or non-numeric value makes parseInt
        // throw NumberFormatException, which falls back to DEFAULT_FIELD_NUMBER. The count is then
        // raised to the current sort's criterion count and finally capped at the field count.
        // Example: LY_MAX_ITEM "3", a 6-criterion sort and 4 fields gives 6, then 4.
        if (_maxItem < 0) {
            final LyEnvironment environment = getEnvironment();
            final LyInfoList<LyFieldInfo> sortFields = getFields();
            final String maxItemAsString = environment.getResource("LY_MAX_ITEM"); //$NON-NLS-1$
            try {
                _maxItem = Integer.parseInt(maxItemAsString);
            } catch (final NumberFormatException e) {
                _maxItem = DEFAULT_FIELD_NUMBER;
            }

            if (_sort != null
                && _sort.getCriterionCount() > _maxItem) {
                _maxItem = _sort.getCriterionCount();
            }
            if (sortFields.getSize() < _maxItem) {
                _maxItem = sortFields.getSize();
            }
        }
        return _maxItem;
    }

    @Override
    protected LyBuilder getDefaultBuilder() {
        return (new LySortWizardBuilder(this));
    }

    /**
     * One vector entry per criterion of _sort: its field id, DIR_INCREASING or DIR_DECREASING, and
     * its group-by flag. A null _sort gives empty vectors, which resets every row to no choice.
     */
    protected void updateFieldsFromSort() {
        if (_maxItem < 0) {
            getMaxItem();
        }
        Vector<String> fields = new Vector<String>(_maxItem);
        Vector<String> directions = new Vector<String>(_maxItem);
        Vector<Boolean> groups = new Vector<Boolean>(_maxItem);

        if (_sort != null) {
            final int n = _sort.getCriterionCount();
            for (int i = 0; i < n; i++) {
                final LySortCriterion criterion = _sort.getCriterion(i);
                final LyFieldInfo fieldInfo = criterion.getFieldInfo();
                final boolean increasing = criterion.isIncreasing();
                final boolean groupBy = criterion.isGroupBy();
                fields.addElement(fieldInfo.getId());
                if (increasing) {
                    directions.addElement(DIR_INCREASING);
                } else {
                    directions.addElement(DIR_DECREASING);
                }
                groups.addElement(groupBy);
            }
        }
        updateFields(fields, directions, groups);
    }

    /**
     * The three vectors are parallel, indexed by row. The idle flag makes a nested call return at
     * once, so widget changes made here cannot re-enter this update. For each row the relation's
     * links are rebuilt from scratch.
     */
    protected void updateFields(Vector<String> fields, // idée de ce que l'on a
                                                       // comme tris
                                Vector<String> directions,
                                Vector<Boolean> groups) {
        if (isIdle()) {
            return;
        }
        setIdle(true);
        final LyComponent root = getComponent();
        // The key itself serves as the value of the empty link, unless its translation is "_null",
        // in which case the value becomes null.
        String empty_value = "LY_RELATION_EMPTY_VALUE"; //$NON-NLS-1$
        final String val = getEnvironment().translate(empty_value);
        final int n = _maxItem;
        boolean enableGroupBy = true;
        if (val != null && val.equals("_null")) { //$NON-NLS-1$
            empty_value = null;
        }
        for (int i = 0; i < n; i++) {
            final LyFormField relationFormField = (LyFormField) root
                    .getComponent(FIELD + i);
            final LyRelation relation = (LyRelation) relationFormField
                    .getFieldItem();
            final LyFormField choiceFormField = (LyFormField) root
                    .getComponent(DIRECTION + i);
            final LyChoice choice = (LyChoice) choiceFormField.getFieldItem();

            final LyFormField groupFormField = (LyFormField) root
                    .getComponent(GROUP_BY + i);
            final LyChoice group = groupFormField != null ? (LyChoice) groupFormField
                    .getFieldItem()
                    : null;
            relation.setIdle(true);
            // On enlève les liens
            int nl = relation.getLinkCount();
            // Removes links from the end so that the remaining indices stay valid.
            for (int j = nl - 1; j >= 0; j--) {
                LyLink link = relation.getLink(j);
                relation.removeLink(link);
            }
            relation.setIdle(false);
            // Champ null seul en l'occurence
            final LyLink link = new LyLink("LY_NO_CHOICE", empty_value); //$NON-NLS-1$
            relation.addLink(link);

            LyFieldInfo fieldInfo;
            // Only a field id that _classInfo resolves becomes the selected link. An unknown id
            // leaves the row on the no-choice link with fieldInfo null.
            if (i < fields.size()) {
                final String field = fields.elementAt(i);
                fieldInfo = _classInfo.getFieldInfo(field, false);
                if (fieldInfo != null) {
                    final LyLink newlink = new LyLink(fieldInfo.getId(),
                            fieldInfo.getAlias());
                    relation.addLink(newlink);
                    newlink.setSelected(true);
                }
            } else {
                fieldInfo = null;
            }
            LyInfoList<LyFieldInfo> list = getFields();

            list = list.getInfosByName(getEnvironment());
            nl = list.getSize();
            // Group-by is cumulative: it needs every earlier row to be allowed and checked, at
            // least two candidate fields from row i on, and the behavior's approval. With 3
            // fields, row 2 gets 3-2=1, which is not above 1, so it is disabled.
            enableGroupBy = enableGroupBy && list.getSize() - i > 1
                    && enableGroupBy(fieldInfo);

            // The filled rows and the one right after them accept a field. With 2 fields chosen
            // and 3 rows, rows 0 to 2 are enabled, but only rows 0 and 1 take a direction.
            relationFormField.setEnabled(i <= fields.size()); // Celui d'après
                                                              // est
            // activable s'il
            // existe
            relationFormField.setEditable(i <= fields.size()); // Celui d'après
                                                               // est
            // éditable s'il
            // existe

            // Sens de tri seulement pour les champs déjà triés
            choiceFormField.setEnabled(i < fields.size());
            choiceFormField.setEditable(i < fields.size());

            if (groupFormField != null) {
                // Association of group by field to availability
                groupFormField.setEnabled(enableGroupBy);
                groupFormField.setEditable(enableGroupBy);
            }

            // Option 0 means increasing and option 1 decreasing. A null direction, or a row
            // without a resolved field, selects option 0. An empty string, which actionDemand
            // stores for a missing choice, selects option 1.
            if (i < directions.size() && fieldInfo != null) {
                final String dir = directions.elementAt(i);
                if (dir == null || (dir.equals(DIR_INCREASING))) {
                    choice.getOption(0).setChecked(true);
                } else {
                    choice.getOption(1).setChecked(true);
                }
            } else {
                choice.getOption(0).setChecked(true);
            }

            if (group != null) {
                final Boolean grouped = enableGroupBy && i < groups.size()
                        && groups.get(i);
                group.getOption(0).setChecked(grouped);
                // The next row's group-by stays enabled only if this row ends up grouped.
                enableGroupBy = grouped;
            }

            // Each field chosen in any row is left out here, so it appears only in its own row, as
            // that row's selected link.
            for (int j = 0; j < nl; j++) {
                fieldInfo = list.getInfo(j);
                if (!fields.contains(fieldInfo.getId())) {
                    final LyLink newlink = new LyLink(fieldInfo.getId(),
                            fieldInfo.getAlias());
                    relation.addLink(newlink);
                }
            }
        }
        setIdle(false);
    }

    /**
     * For validate and apply, null parameter values do nothing. After apply, the widgets are
     * rebuilt from _sort, which this method does not change. setSort is the way to change it.
     */
    @Override
    public void actionDemand(LyActionDemand demand) {
        String id = demand.getSource();
        if (id.equals(LyFormController.DEMAND_VALIDATE)
            || id.equals(LyFormController.DEMAND_APPLY)) {
            LyParameterValues paramValues = demand.getParameterValues();
            if (paramValues != null) {
                // Demande de validation : appel de SortEndInterface si appli.
                LySort result = buildSortFromValues(paramValues);
                if (_sortEndInterface != null) {
                    _sortEndInterface.endSort(this, id, result);
                }
                if (id.equals(LyFormController.DEMAND_VALIDATE)) {
                    // En cas de validation on détruit le controleur.
                    free();
                } else {
                    updateFieldsFromSort();
                }
            }
            return;
        } else if (id.equals(LyFormController.DEMAND_CANCEL)) {
            // Demande d'annulation : appel de SortEndInterface si appli.
            if (_sortEndInterface != null) {
                _sortEndInterface.endSort(this, id, null);
            }

            // On détruit le controleur.
            free();

            return;
        }
        // A type-2 demand re-reads the rows and drops those with no field or with LY_NO_CHOICE, so
        // later rows move up. Rows "a", no choice, "b" become fields [a, b], and "b" is shown in
        // row 1. These loops rely on _maxItem having been set by getMaxItem, which initArea
        // reaches through updateFieldsFromSort.
        if (demand.getType() == 2) {
            LyParameterValues paramValues = demand.getParameterValues();
            if (paramValues != null) {
                Vector<String> fields = new Vector<String>(_maxItem);
                Vector<String> directions = new Vector<String>(_maxItem);
                Vector<Boolean> groups = new Vector<Boolean>(_maxItem);
                for (int i = 0; i < _maxItem; i++) {
                    String field = paramValues.getParameter(FIELD + i);
                    if (field != null && !field.equals("LY_NO_CHOICE")) { //$NON-NLS-1$
                        fields.add(field);
                        String choice = paramValues.getParameter(DIRECTION + i);
                        if (choice != null) {
                            directions.add(choice);
                        } else {
                            directions.add(""); //$NON-NLS-1$
                        }
                        String group = paramValues.getParameter(GROUP_BY + i);
                        groups.add(group != null && group.length() > 0);
                    }
                }
                updateFields(fields, directions, groups);
                // Without a view controller, the new sort is passed on at once, with the demand's
                // source as the id.
                if (!_hasViewController) {
                    LySort result = buildSortFromValues(paramValues);
                    if (_sortEndInterface != null) {
                        _sortEndInterface.endSort(this, id, result);
                    }
                }
            }
        } else {
            super.actionDemand(demand);
        }
    }

    /**
     * Builds one criterion per form field that _classInfo resolves, in row order. It returns null
     * when none resolves. A direction equal to DIR_INCREASING sorts increasing, and any other
     * value, including "", sorts decreasing. A non-empty group-by parameter sets group-by.
     */
    protected LySort buildSortFromValues(LyParameterValues paramValues) {
        LySort sort = null;
        Vector<String> fields = new Vector<String>(_maxItem);
        Vector<String> directions = new Vector<String>(_maxItem);
        Vector<Boolean> groups = new Vector<Boolean>(_maxItem);

        for (int i = 0; i < _maxItem; i++) {
            String field = paramValues.getParameter(FIELD + i);
            if (field != null) {
                fields.add(field);
            }
            String choice = paramValues.getParameter(DIRECTION + i);
            if (choice != null) {
                directions.add(choice);
            } else {
                directions.add(""); //$NON-NLS-1$
            }
            String group = paramValues.getParameter(GROUP_BY + i);
            groups.add(group != null && group.length() > 0);
        }
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.elementAt(i);
            LyFieldInfo fieldInfo = _classInfo.getFieldInfo(field, false);
            if (fieldInfo != null) {
                String direction = directions.elementAt(i);
                boolean increasing = direction.equals(DIR_INCREASING);

                Boolean grouped = groups.elementAt(i);
                if (sort == null) {
                    sort = new LySort();
                }
                final LySortCriterion criterion = (new LySortCriterion(fieldInfo, increasing));
                criterion.setGroupBy(grouped != null && grouped);
                
                sort.addCriterion(criterion);
            }
        }
        return sort;
    }

    /**
     * Indique si le group by peut être activé pour le champ donné, selon le
     * comportement du contrôleur de table.
     * @param fieldInfo
     * @return boolean
     */
    protected boolean enableGroupBy(LyFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            // Pas de champ: un group by n'a pas de sens
            return false;
        }
        if (!(_sortEndInterface instanceof LyTableController)) {
            // Group by seulement pour un contrôleur de table
            return false; 
        }
        // The table controller's behavior is cast to LyTableBehavior, which has the final say for
        // this field.
        final LyTableController tableController = (LyTableController) _sortEndInterface;
        final LyTableBehavior behavior = (LyTableBehavior) tableController.getBehavior();
        return behavior.enableGroupBy(tableController, fieldInfo);
    }

    /**
     * The identity test skips the rebuild when the same instance is passed again, so changes made
     * inside that same sort object are not redrawn by this call.
     */
    public void setSort(LySort sort) {
        if (_sort == sort) {
            return;
        }
        _sort = sort;
        updateFieldsFromSort();
    }
}
