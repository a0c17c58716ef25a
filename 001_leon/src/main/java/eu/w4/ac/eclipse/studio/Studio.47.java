package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

public class Studio extends LyMetaModel {

    /**
     * Links each choice option group to its parent choice and fills it with its items, one block
     * per choice. Each block looks up the group under "_<choice>.ChoiceOptionGroup1_", sets its
     * name and alias to null, sets its parent to the choice and adds the items. The lookup keys
     * must match the ones the infos were registered under, spelling included ("coumpound" as it
     * stands), or the wrong info or none is fetched.
     */
    protected void completeChoiceOptionGroups4(){
        // If the info under this key is not a LyChoiceOptionGroup, the cast throws
        // ClassCastException and stops every later block. A null lookup passes the cast and goes
        // into the setters as is.
        LyChoiceOptionGroup __coumpound_clientContext_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_coumpound_clientContext.ChoiceOptionGroup1_"));
        setName(__coumpound_clientContext_ChoiceOptionGroup1_, null);
        setAlias(__coumpound_clientContext_ChoiceOptionGroup1_, null);
        // The parent lookup uses the two-argument getInfo with false, unlike the one-argument item
        // lookups; keep that form when adding a block.
        setParent(__coumpound_clientContext_ChoiceOptionGroup1_, getInfo("coumpound_clientContext", false));
        // Items are added in the order written, so reordering these lines changes their order in
        // the group. The item keys here are "<choice>.<item>" with a dot, while the chartinfo
        // items below join with an underscore, such as "chartinfo_typevary_number".
        addChoiceItem(__coumpound_clientContext_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("coumpound_clientContext.first"));
        addChoiceItem(__coumpound_clientContext_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("coumpound_clientContext.second"));
        addChoiceItem(__coumpound_clientContext_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("coumpound_clientContext.both"));
        addChoiceItem(__coumpound_clientContext_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("coumpound_clientContext.none"));
        LyChoiceOptionGroup __tabaction_type_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_tabaction_type.ChoiceOptionGroup1_"));
        setName(__tabaction_type_ChoiceOptionGroup1_, null);
        setAlias(__tabaction_type_ChoiceOptionGroup1_, null);
        setParent(__tabaction_type_ChoiceOptionGroup1_, getInfo("tabaction_type", false));
        addChoiceItem(__tabaction_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("tabaction_type.tabs"));
        addChoiceItem(__tabaction_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("tabaction_type.wizard"));
        LyChoiceOptionGroup __chartinfo_typevary_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_typevary.ChoiceOptionGroup1_"));
        setName(__chartinfo_typevary_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_typevary_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_typevary_ChoiceOptionGroup1_, getInfo("chartinfo_typevary", false));
        // Each cast to LyChoiceItem throws ClassCastException if the key names some other kind of
        // info. Nothing here skips a null item or a repeated one.
        addChoiceItem(__chartinfo_typevary_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevary_number"));
        addChoiceItem(__chartinfo_typevary_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevary_text"));
        addChoiceItem(__chartinfo_typevary_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevary_date"));
        LyChoiceOptionGroup __chartinfo_typevarx_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_typevarx.ChoiceOptionGroup1_"));
        setName(__chartinfo_typevarx_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_typevarx_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_typevarx_ChoiceOptionGroup1_, getInfo("chartinfo_typevarx", false));
        addChoiceItem(__chartinfo_typevarx_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevarx_number"));
        addChoiceItem(__chartinfo_typevarx_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevarx_text"));
        addChoiceItem(__chartinfo_typevarx_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_typevarx_date"));
        LyChoiceOptionGroup __chartinfo_graphtype_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_"));
        setName(__chartinfo_graphtype_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_graphtype_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_graphtype_ChoiceOptionGroup1_, getInfo("chartinfo_graphtype", false));
        // This group has six entries, the most in this method; the x and y value groups each have
        // five.
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_stackbar"));
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_bar"));
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_pie"));
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_scatterplot"));
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_plot"));
        addChoiceItem(__chartinfo_graphtype_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_graphtype_stackarea"));
        LyChoiceOptionGroup __chartinfo_xval_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_xval.ChoiceOptionGroup1_"));
        setName(__chartinfo_xval_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_xval_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_xval_ChoiceOptionGroup1_, getInfo("chartinfo_xval", false));
        // The x and y value groups list the same five suffixes in the same order: real, interval,
        // sum_real, count_interval, count_real. A change to one list is only mirrored in the other
        // by editing both.
        addChoiceItem(__chartinfo_xval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xval_real"));
        addChoiceItem(__chartinfo_xval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xval_interval"));
        addChoiceItem(__chartinfo_xval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xval_sum_real"));
        addChoiceItem(__chartinfo_xval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xval_count_interval"));
        addChoiceItem(__chartinfo_xval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xval_count_real"));
        LyChoiceOptionGroup __chartinfo_yval_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_yval.ChoiceOptionGroup1_"));
        setName(__chartinfo_yval_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_yval_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_yval_ChoiceOptionGroup1_, getInfo("chartinfo_yval", false));
        addChoiceItem(__chartinfo_yval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_yval_real"));
        addChoiceItem(__chartinfo_yval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_yval_interval"));
        addChoiceItem(__chartinfo_yval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_yval_sum_real"));
        addChoiceItem(__chartinfo_yval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_yval_count_interval"));
        addChoiceItem(__chartinfo_yval_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_yval_count_real"));
        LyChoiceOptionGroup __chartinfo_pieby_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_pieby.ChoiceOptionGroup1_"));
        setName(__chartinfo_pieby_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_pieby_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_pieby_ChoiceOptionGroup1_, getInfo("chartinfo_pieby", false));
        // The two-valued chartinfo groups (pieby through ratios) always add the "_false" item
        // before the "_true" item.
        addChoiceItem(__chartinfo_pieby_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_pieby_false"));
        addChoiceItem(__chartinfo_pieby_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_pieby_true"));
        LyChoiceOptionGroup __chartinfo_xverticallabels_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_xverticallabels.ChoiceOptionGroup1_"));
        setName(__chartinfo_xverticallabels_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_xverticallabels_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_xverticallabels_ChoiceOptionGroup1_, getInfo("chartinfo_xverticallabels", false));
        addChoiceItem(__chartinfo_xverticallabels_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xverticallabels_false"));
        addChoiceItem(__chartinfo_xverticallabels_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xverticallabels_true"));
        LyChoiceOptionGroup __chartinfo_xgrid_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_xgrid.ChoiceOptionGroup1_"));
        setName(__chartinfo_xgrid_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_xgrid_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_xgrid_ChoiceOptionGroup1_, getInfo("chartinfo_xgrid", false));
        addChoiceItem(__chartinfo_xgrid_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xgrid_false"));
        addChoiceItem(__chartinfo_xgrid_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_xgrid_true"));
        LyChoiceOptionGroup __chartinfo_ygrid_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_ygrid.ChoiceOptionGroup1_"));
        setName(__chartinfo_ygrid_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_ygrid_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_ygrid_ChoiceOptionGroup1_, getInfo("chartinfo_ygrid", false));
        addChoiceItem(__chartinfo_ygrid_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_ygrid_false"));
        addChoiceItem(__chartinfo_ygrid_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_ygrid_true"));
        LyChoiceOptionGroup __chartinfo_d3effect_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_d3effect.ChoiceOptionGroup1_"));
        setName(__chartinfo_d3effect_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_d3effect_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_d3effect_ChoiceOptionGroup1_, getInfo("chartinfo_d3effect", false));
        addChoiceItem(__chartinfo_d3effect_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_d3effect_false"));
        addChoiceItem(__chartinfo_d3effect_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_d3effect_true"));
        LyChoiceOptionGroup __chartinfo_showlegend_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_showlegend.ChoiceOptionGroup1_"));
        setName(__chartinfo_showlegend_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_showlegend_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_showlegend_ChoiceOptionGroup1_, getInfo("chartinfo_showlegend", false));
        addChoiceItem(__chartinfo_showlegend_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_showlegend_false"));
        addChoiceItem(__chartinfo_showlegend_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_showlegend_true"));
        LyChoiceOptionGroup __chartinfo_showtips_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_showtips.ChoiceOptionGroup1_"));
        setName(__chartinfo_showtips_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_showtips_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_showtips_ChoiceOptionGroup1_, getInfo("chartinfo_showtips", false));
        addChoiceItem(__chartinfo_showtips_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_showtips_false"));
        addChoiceItem(__chartinfo_showtips_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_showtips_true"));
        LyChoiceOptionGroup __chartinfo_ratios_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup)getInfo("_chartinfo_ratios.ChoiceOptionGroup1_"));
        setName(__chartinfo_ratios_ChoiceOptionGroup1_, null);
        setAlias(__chartinfo_ratios_ChoiceOptionGroup1_, null);
        setParent(__chartinfo_ratios_ChoiceOptionGroup1_, getInfo("chartinfo_ratios", false));
        addChoiceItem(__chartinfo_ratios_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_ratios_false"));
        addChoiceItem(__chartinfo_ratios_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("chartinfo_ratios_true"));
        // Continues the chain into completeChoiceOptionGroups5. Dropping or moving this call
        // changes whether, or when, the groups completed from there on get their parents and
        // items.
        completeChoiceOptionGroups5();
    }
}
