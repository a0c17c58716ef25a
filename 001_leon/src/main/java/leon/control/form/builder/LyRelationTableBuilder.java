/*
 * Adapts the edit table builder to a relation table driven by a LyRelationTableController. The
 * table gets a default height from the array's or the relation's row counts. An ordered relation
 * gets move up and move down tools and loses column sorting. Menus, the preference column and
 * extra right-hand tools are dropped, and relations with a class field refuse sub actions. The
 * tool bar is left out when the relation disables it, unless the view has the MOBILEONLY property.
 */
package leon.control.form.builder;

import leon.control.LyController;
import leon.control.builder.LyEditTableBuilder;
import leon.control.form.LyMultiCompositionFieldConsultController;
import leon.control.form.LyRelationTableController;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * Construction de la table d'une relation.
 */

public class LyRelationTableBuilder
    extends LyEditTableBuilder {
    public static final String __VERSION = "$Id: LyRelationTableBuilder.java 41280 2012-10-19 13:07:36Z devfour $";

    public LyRelationTableBuilder(LyController parent) {
        super(parent);
    }

    /*****************************************************************************************/
    /**                                         BARRE D'OUTILS                              **/
    /*****************************************************************************************/

    protected LyToolBar buildToolBar() {
        LyRelationTableController parent =
            (LyRelationTableController) _parent;
        LyRelationFieldInfo relation = parent.getRelation();

        // The MOBILEONLY view property keeps the tool bar even when the relation disables it.
        if (relation.isToolbarDisabled() && !getViewManager().hasProperty("MOBILEONLY")) {
            return null;
        }

        return super.buildToolBar();
    }

    /*****************************************************************************************/
    /**                                           TABLE                                     **/
    /*****************************************************************************************/

    protected LyTable buildTable() {
        LyRelationTableController parent =
            (LyRelationTableController) _parent;
        LyArrayFieldInfo array = parent.getArray();
        LyRelationFieldInfo relation = parent.getRelation();

        LyTable table = super.buildTable();

        // déduit une hauteur par défaut
        int nr;
        // A positive array row count wins. Otherwise the maximum cardinality is used, capped at 10
        // and replaced by 3 when not positive, e.g. 25 gives 10, 7 gives 7 and 0 gives 3. Without
        // an array the relation's own row count is taken.
        if (array != null) {
            nr = array.getNRows();

            if (nr <= 0) {
                nr = array.getMaxCardinality();

                if (nr <= 0) {
                    nr = 3;
                } else if (nr > 10) {
                    nr = 10;
                }
            }

        } else {
            nr = relation.getNRows();
        }

        table.setFooters(buildFooters());
        // Only the relation's row count can be non-positive here; in that case the table keeps its
        // default height.
        if (nr > 0) {
            table.setNRows(nr);
        }

        return table;
    }

    /*****************************************************************************************/
    /**                                         BARRE D'OUTILS                              **/
    /*****************************************************************************************/

    protected LyToolBar completeToolBar(LyToolBar toolBar) {
        LyToolBar tools = super.completeToolBar(toolBar);

        // Unordered relations keep the inherited bar unchanged.
        if (!(((LyRelationTableController) _parent).isOrdered())) return tools;

        // When there is no bar, one is created with the "_toolBar" id, horizontal fill and the
        // dashboard background colour resource; an existing non-empty bar gets a separator before
        // the move tools.
        if (tools == null) {
            tools = new LyToolBar();

            tools.setId("_toolBar");
            tools.setFill(LyToolBarBase.Fill.HORIZONTAL);

            tools.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");

        } else {
            if (tools.getComponentCount() > 0)
                tools.addSep();
        }

        // The tool id is the controller's move demand constant, so a click reaches the controller
        // as that demand; one resource key serves as both label and image.
        LyTool tool =
            new LyTool(LyRelationTableController.DEMAND_MOVE_UP, "LY_TOOL_MOVE_UP");

        tool.setImage("LY_TOOL_MOVE_UP");
        tools.addTool(tool);

        tool =
            new LyTool(LyRelationTableController.DEMAND_MOVE_DOWN, "LY_TOOL_MOVE_DOWN");
        tool.setImage("LY_TOOL_MOVE_DOWN");
        tools.addTool(tool);

        return tools;
    }

    protected LyToolBar completeEditionTools(LyToolBar toolBar) {
        // Under a multi-composition consult controller the bar gets no edition tools.
        if (_parent.getParent() instanceof LyMultiCompositionFieldConsultController){
            return toolBar;
        }
        else{
            return super.completeEditionTools(toolBar);
        }
    }
    @Override
    protected void completeToolBarForMenus(LyToolBar toolBar) {
        // on ne veut pas de menu en mode relation
    }

    @Override
    protected LyFormField buildPreferenceField() {
        // on ne veut pas de colonne de préférences dans les tables en mode relation
        return null;
    }

    /*****************************************************************************************/
    /**                                         ORDONNANCEMENT                              **/
    /*****************************************************************************************/

    protected LyHeaders buildHeaders() {
        LyRelationTableController parent =
            (LyRelationTableController) _parent;

        LyHeaders headers = super.buildHeaders();
        int n = headers.getHeaderCount();

        // Ordered relations make every header unsortable, so the rows keep the relation's order
        // that the move tools change.
        if (parent.isOrdered()) {
            // supprime tri
            for (int i = 0; i < n; ++i) {
                LyHeader header = headers.getHeader(i);

                header.setSortable(false);
            }

            return headers;
        }

        return headers;
    }

    /*****************************************************************************************/
    /**                BOUTONS OPTIONELS (SPECIFICITES LIES A L'ACTION EN COURS)            **/
    /*****************************************************************************************/

    protected boolean acceptSubAction(LyAction action,
                                      LyClassInfo classInfo,
                                      LyAction subAction,
                                      LyClassInfo subClassInfo) {
        LyRelationTableController parent =
            (LyRelationTableController) _parent;
        // A relation with a class field accepts no sub action; all other cases follow the
        // inherited rule.
        if (parent.getRelation() != null && parent.getRelation().getClassField() != null) return false;
        return super.acceptSubAction(action, classInfo, subAction, subClassInfo);
    }
    /**
     * The right-hand bar is returned unchanged, with nothing added.
     */
    @Override
    protected LyToolBar completeRightToolBar(LyToolBar toolbar) {
        return toolbar;
    };
}
