package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Name : Studio
 * Description :
 * Gestion des infos du meta modele strudio
 */
public class Studio extends LyMetaModel
{

   /**
    * Completes one batch of choice option groups, then hands over to completeChoiceOptionGroups9,
    * so each method in the chain runs only after the groups before it are wired. Every block
    * follows the same pattern: fetch the group by its "_<choice>.ChoiceOptionGroup1_" key, clear
    * its name and alias, attach it to its choice as parent, then add its items.
    */
   protected void completeChoiceOptionGroups8()
   {
      // The cast throws ClassCastException if this key resolves to an info that is not a
      // LyChoiceOptionGroup. A null result passes the cast unchanged and only surfaces in the
      // calls below.
      final LyChoiceOptionGroup __date_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_date_type.ChoiceOptionGroup1_");
      // Name and alias are set to null for every group in this method, so the group's key is what
      // identifies it.
      setName(__date_type_ChoiceOptionGroup1_, null);
      setAlias(__date_type_ChoiceOptionGroup1_, null);
      // The parent is looked up with the two-argument getInfo and false, while items use the
      // one-argument form. Keep the same form when adding a group.
      setParent(__date_type_ChoiceOptionGroup1_, getInfo("date_type" , false));
      // Items are added in the order of these calls, so any ordering the group keeps follows this
      // sequence.
      addChoiceItem(__date_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_type.date_time"));
      addChoiceItem(__date_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_type.date_hour_min"));
      addChoiceItem(__date_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_type.date"));
      addChoiceItem(__date_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_type.time"));
      addChoiceItem(__date_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_type.hour_min"));
      final LyChoiceOptionGroup __date_default_current_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_date_default_current.ChoiceOptionGroup1_");
      setName(__date_default_current_ChoiceOptionGroup1_, null);
      setAlias(__date_default_current_ChoiceOptionGroup1_, null);
      setParent(__date_default_current_ChoiceOptionGroup1_, getInfo("date_default_current" , false));
      addChoiceItem(__date_default_current_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_default_current.no"));
      addChoiceItem(__date_default_current_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_default_current.yes"));
      final LyChoiceOptionGroup __date_withtimezone_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_date_withtimezone.ChoiceOptionGroup1_");
      setName(__date_withtimezone_ChoiceOptionGroup1_, null);
      setAlias(__date_withtimezone_ChoiceOptionGroup1_, null);
      setParent(__date_withtimezone_ChoiceOptionGroup1_, getInfo("date_withtimezone" , false));
      addChoiceItem(__date_withtimezone_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_withtimezone.no"));
      addChoiceItem(__date_withtimezone_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_withtimezone.yes"));
      final LyChoiceOptionGroup __date_unit_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_date_unit_choice.ChoiceOptionGroup1_");
      setName(__date_unit_choice_ChoiceOptionGroup1_, null);
      setAlias(__date_unit_choice_ChoiceOptionGroup1_, null);
      setParent(__date_unit_choice_ChoiceOptionGroup1_, getInfo("date_unit_choice" , false));
      // These item keys are looked up exactly as written, with underscores
      // ("date_unit_choice_unit") rather than the "<choice>.<value>" form used by the other
      // groups. Each key must match the name its item was registered under.
      addChoiceItem(__date_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_unit_choice_unit"));
      addChoiceItem(__date_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("date_unit_choice_units"));
      final LyChoiceOptionGroup __filtre_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_filtre_type.ChoiceOptionGroup1_");
      setName(__filtre_type_ChoiceOptionGroup1_, null);
      setAlias(__filtre_type_ChoiceOptionGroup1_, null);
      setParent(__filtre_type_ChoiceOptionGroup1_, getInfo("filtre_type" , false));
      addChoiceItem(__filtre_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("filtre_type.and"));
      addChoiceItem(__filtre_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("filtre_type.or"));
      final LyChoiceOptionGroup __option_default_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_option_default.ChoiceOptionGroup1_");
      setName(__option_default_ChoiceOptionGroup1_, null);
      setAlias(__option_default_ChoiceOptionGroup1_, null);
      setParent(__option_default_ChoiceOptionGroup1_, getInfo("option_default" , false));
      addChoiceItem(__option_default_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_default.no"));
      addChoiceItem(__option_default_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_default.yes"));
      final LyChoiceOptionGroup __option_unknown_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_option_unknown.ChoiceOptionGroup1_");
      setName(__option_unknown_ChoiceOptionGroup1_, null);
      setAlias(__option_unknown_ChoiceOptionGroup1_, null);
      setParent(__option_unknown_ChoiceOptionGroup1_, getInfo("option_unknown" , false));
      addChoiceItem(__option_unknown_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_unknown.no"));
      addChoiceItem(__option_unknown_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_unknown.yes"));
      final LyChoiceOptionGroup __option_disable_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_option_disable.ChoiceOptionGroup1_");
      setName(__option_disable_ChoiceOptionGroup1_, null);
      setAlias(__option_disable_ChoiceOptionGroup1_, null);
      setParent(__option_disable_ChoiceOptionGroup1_, getInfo("option_disable" , false));
      addChoiceItem(__option_disable_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_disable.no"));
      addChoiceItem(__option_disable_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_disable.yes"));
      final LyChoiceOptionGroup __option_table_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_option_table.ChoiceOptionGroup1_");
      setName(__option_table_ChoiceOptionGroup1_, null);
      setAlias(__option_table_ChoiceOptionGroup1_, null);
      setParent(__option_table_ChoiceOptionGroup1_, getInfo("option_table" , false));
      addChoiceItem(__option_table_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_table.no"));
      addChoiceItem(__option_table_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_table.yes"));
      final LyChoiceOptionGroup __option_rule_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_option_rule.ChoiceOptionGroup1_");
      setName(__option_rule_ChoiceOptionGroup1_, null);
      setAlias(__option_rule_ChoiceOptionGroup1_, null);
      setParent(__option_rule_ChoiceOptionGroup1_, getInfo("option_rule" , false));
      addChoiceItem(__option_rule_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_rule.no"));
      addChoiceItem(__option_rule_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("option_rule.yes"));
      final LyChoiceOptionGroup __parameter_boolean_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_parameter_boolean.ChoiceOptionGroup1_");
      setName(__parameter_boolean_ChoiceOptionGroup1_, null);
      setAlias(__parameter_boolean_ChoiceOptionGroup1_, null);
      setParent(__parameter_boolean_ChoiceOptionGroup1_, getInfo("parameter_boolean" , false));
      addChoiceItem(__parameter_boolean_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_boolean.false"));
      addChoiceItem(__parameter_boolean_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_boolean.true"));
      // This group takes fifteen items, from amark through choices, all under the
      // "parameter_decl_type." prefix.
      final LyChoiceOptionGroup __parameter_decl_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_parameter_decl_type.ChoiceOptionGroup1_");
      setName(__parameter_decl_type_ChoiceOptionGroup1_, null);
      setAlias(__parameter_decl_type_ChoiceOptionGroup1_, null);
      setParent(__parameter_decl_type_ChoiceOptionGroup1_, getInfo("parameter_decl_type" , false));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.amark"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.fmark"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.filter"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.sort"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.class"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.field"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.action"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.chart"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.infos"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.string"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.file"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.number"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.choice"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.boolean"));
      addChoiceItem(__parameter_decl_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl_type.choices"));
      final LyChoiceOptionGroup __parameter_decl_required_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_parameter_decl_required.ChoiceOptionGroup1_");
      setName(__parameter_decl_required_ChoiceOptionGroup1_, null);
      setAlias(__parameter_decl_required_ChoiceOptionGroup1_, null);
      setParent(__parameter_decl_required_ChoiceOptionGroup1_, getInfo("parameter_decl_required" , false));
      // These item keys start with "parameter_decl.required.", which differs from the parent key
      // "parameter_decl_required". Lookups are literal, so the two spellings are not
      // interchangeable.
      addChoiceItem(__parameter_decl_required_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl.required.no"));
      addChoiceItem(__parameter_decl_required_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("parameter_decl.required.yes"));
      final LyChoiceOptionGroup __project_root_project_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_project_root_project.ChoiceOptionGroup1_");
      setName(__project_root_project_ChoiceOptionGroup1_, null);
      setAlias(__project_root_project_ChoiceOptionGroup1_, null);
      setParent(__project_root_project_ChoiceOptionGroup1_, getInfo("project_root_project" , false));
      // The items are keyed "root.no" and "root.yes", not under the "project_root_project" prefix.
      // Only these calls tie them to this group.
      addChoiceItem(__project_root_project_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("root.no"));
      addChoiceItem(__project_root_project_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("root.yes"));
      // This call must stay last, so the next batch starts only after every group above is
      // complete.
      completeChoiceOptionGroups9();
   }

}
