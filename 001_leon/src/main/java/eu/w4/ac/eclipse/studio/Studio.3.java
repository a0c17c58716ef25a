package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;

/**
 * Declares part of the Studio metamodel by registering class infos, fields, choice options, units,
 * actions and routes in a fixed order. Later definitions look earlier ones up by name, so each
 * entry must come after anything it refers to.
 */
public class Studio extends LyMetaModel {

    /**
     * One stage of a chain of definition steps. It reads "binding_cls", "info_cls" and "_delete"
     * through getInfo, so the stage that registers them must run first. It hands over to
     * createInfos5() only as its last call, so later stages can refer to anything declared here.
     * No call passes an owning class, so each field and option belongs to whatever was declared
     * just above it. Moving a call to another place changes what it attaches to.
     */
    protected void createInfos4() {
        // Classe: fieldbinding_cls
        newClassInfo("fieldbinding_cls",
                (LyClassInfo) getInfo("binding_cls"),
                (LyClassInfo) getInfo("binding_cls"),
                "eu.w4.ac.src.bindings.Fieldbinding_cls",
                "eu.w4.ac.behavior.form.bindings.FieldBindingClassBehavior",
                false, false, null);
        // Att:
        // Nom: fieldbinding_value
        // Texte court
        newTextFieldInfo("fieldbinding_value",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Relation: fieldbinding_cbind_relation
        newRelationFieldInfo(
                "fieldbinding_cbind_relation", "classBinding",
                null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Att:
        // Nom: fieldbinding_cbind
        // Texte court
        newTextFieldInfo("fieldbinding_cbind",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: fieldbinding_default
        // Texte court
        newTextFieldInfo("fieldbinding_default",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: fieldbinding_is_id
        // Choix
        newChoiceFieldInfo("fieldbinding_is_id",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // The group opens the option list for fieldbinding_is_id, and the two options after it
            // fill it. Their values are the strings "false" and "true", matching the BOOLEAN
            // choice type. The option with "false" is the only one whose first flag is true.
            newChoiceOptionGroup("_fieldbinding_is_id.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: fieldbinding_is_id.false
        newChoiceOption("fieldbinding_is_id.false","ENUM_NO",
                null, "false", true, false, false, false);
        // Nom: fieldbinding_is_id.true
        newChoiceOption("fieldbinding_is_id.true","ENUM_YES",
                null, "true", false, false, false, false);
        
        // Att:
        // Nom: fieldbinding_javaType
        // Texte court
        newTextFieldInfo("fieldbinding_javaType",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: fieldbinding_javaEncoder
        // Texte court
        newTextFieldInfo("fieldbinding_javaEncoder",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: fieldbinding_peerType
        // Choix
        newChoiceFieldInfo("fieldbinding_peerType",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.ENUM, false);
            // With SortBy.INDEX, the order of the three calls below is the order of the options.
            // "DEFAULT" comes first. It is the only option with its first flag set, and the only
            // one in this file with its third flag set. "BLOB" and "CLOB" have every flag false.
            newChoiceOptionGroup("_fieldbinding_peerType.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: fieldbinding_peerType.default
        newChoiceOption("fieldbinding_peerType.default","ENUM_DEFAULT",
                null, "DEFAULT", true, false, true, false);
        // Nom: fieldbinding_peerType.blob
        newChoiceOption("fieldbinding_peerType.blob","ENUM_BLOB",
                null, "BLOB", false, false, false, false);
        // Nom: fieldbinding_peerType.clob
        newChoiceOption("fieldbinding_peerType.clob","ENUM_CLOB",
                null, "CLOB", false, false, false, false);
        // Att:
        // Nom: fieldbinding_is_default
        // Choix
        newChoiceFieldInfo("fieldbinding_is_default",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // The options of this group are named with "_no" and "_yes" instead of the ".false"
            // and ".true" used for fieldbinding_is_id, and both names stand as they are. The
            // values are still "false" and "true", and "false" is the flagged option.
            newChoiceOptionGroup("_fieldbinding_is_default.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: fieldbinding_is_default_no
        newChoiceOption("fieldbinding_is_default_no","ENUM_NO",
                null, "false", true, false, false, false);
        // Nom: fieldbinding_is_default_yes
        newChoiceOption("fieldbinding_is_default_yes","ENUM_YES",
                null, "true", false, false, false, false);
        
        // Action: fbindDelete
        // Copie de _delete
        // Remplace -> controleur: leon.control.LyDeleteController
        // Remplace -> comportement: leon.app.behavior.LyClassBehavior
        newAction("fbindDelete", (LyAction) getInfo("_delete"),
                "leon.control.LyDeleteController", "leon.app.behavior.LyClassBehavior", null, null, null);
        
        // Classe: fieldbinding_info_cls
        newClassInfo("fieldbinding_info_cls",
                (LyClassInfo) getInfo("binding_cls"),
                (LyClassInfo) getInfo("binding_cls"),
                null,
                "eu.w4.ac.behavior.form.bindings.BindingsClassBehavior",
                false, false, null);
        // Relation: fieldbinding_info_ref
        newRelationFieldInfo("fieldbinding_info_ref",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        
        // Classe: fieldbinding_ldap_cls
        newClassInfo("fieldbinding_ldap_cls",
                (LyClassInfo) getInfo("binding_cls"),
                (LyClassInfo) getInfo("binding_cls"),
                null,
                "eu.w4.ac.behavior.form.bindings.BindingsClassBehavior",
                false, false, null);
        // Att:
        // Nom: fieldbinding_ldap_value
        // Texte court
        newTextFieldInfo("fieldbinding_ldap_value",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: fieldbinding_ldap_parent
        // Choix
        newChoiceFieldInfo("fieldbinding_ldap_parent",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // The option names in this group begin with "fldapbind_parent", not with the field
            // name. They are tied to fieldbinding_ldap_parent only by coming right after this
            // group. In each of the two LDAP boolean groups, the "false" option is the flagged
            // one.
            newChoiceOptionGroup("_fieldbinding_ldap_parent.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: fldapbind_parent.no
        newChoiceOption("fldapbind_parent.no","ENUM_NO",
                null, "false", true, false, false, false);
        // Nom: fldapbind_parent.yes
        newChoiceOption("fldapbind_parent.yes","ENUM_YES",
                null, "true", false, false, false, false);
        // Att:
        // Nom: fieldbinding_ldap_binary
        // Choix
        newChoiceFieldInfo("fieldbinding_ldap_binary",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // Same layout as the parent flag above. The options are named "fldapbind_binary.*" and
            // follow this group directly, so putting another field declaration between them would
            // move them.
            newChoiceOptionGroup("_fieldbinding_ldap_binary.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: fldapbind_binary.no
        newChoiceOption("fldapbind_binary.no","ENUM_NO",
                null, "false", true, false, false, false);
        // Nom: fldapbind_binary.yes
        newChoiceOption("fldapbind_binary.yes","ENUM_YES",
                null, "true", false, false, false, false);
        
        // Classe: fieldref_cls
        newClassInfo("fieldref_cls",
                null, null, null, null,
                false, false, null);
        // Att:
        // Nom: fieldref_id
        // Texte court
        newTextFieldInfo("fieldref_id",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        
        // Classe: fieldsbinding_cls
        newClassInfo("fieldsbinding_cls",
                (LyClassInfo) getInfo("binding_cls"),
                (LyClassInfo) getInfo("binding_cls"),
                "eu.w4.ac.src.bindings.Fieldsbinding_cls",
                "eu.w4.ac.behavior.form.bindings.FieldsBindingClassBehavior",
                false, false, null);
        
        // Relation: fieldsbinding_fbinds
        newRelationFieldInfo("fieldsbinding_fbinds",
                null, null, null, true, true,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.COMPOSITION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        
        // Classe: format_cls
        newClassInfo("format_cls",
                null, null, null, null, false, false, null);
        // Att:
        // Nom: format_id
        // Entier
        newNumberFieldInfo("format_id",
                null, null, LyNumberFieldInfo.Type.INT, false);
        // Att:
        // Nom: format_value
        // Texte court
        newTextFieldInfo("format_value",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: format_editable
        // Choix
        newChoiceFieldInfo("format_editable",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // The format_editable options use the "false" and "true" values. "false" carries the
            // set first flag, which matches every BOOLEAN choice in this stage except
            // location_gen_persistent.
            newChoiceOptionGroup("_format_editable.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: format_editable.false
        newChoiceOption("format_editable.false","ENUM_NO",
                null, "false", true, false, false, false);
        // Nom: format_editable.true
        newChoiceOption("format_editable.true","ENUM_YES",
                null, "true", false, false, false, false);
        // Att:
        // Nom: format_ncols
        // Entier
        newNumberFieldInfo("format_ncols",
                null, null, LyNumberFieldInfo.Type.INT, false);
        // Att:
        // Nom: format_javaname
        // Texte court
        newTextFieldInfo("format_javaname",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        
        // Classe: geometry_cls
        newClassInfo("geometry_cls",
                null, null, null, null,
                false, false, null);
        // Att:
        // Nom: geometry_id
        // Entier
        newNumberFieldInfo("geometry_id",
                null, null, LyNumberFieldInfo.Type.INT, false);
        // Att:
        // Nom: geometry_x
        // Entier
        newNumberFieldInfo("geometry_x",
                null, null, LyNumberFieldInfo.Type.INT, false);
            // Each integer geometry field is followed right away by its own unit with the label
            // "px". The unit names repeat the field name between "_" and ".Unit1_", so a renamed
            // field needs its unit renamed as well. The unit call must stay directly after its
            // field.
            newUnit("_geometry_x.Unit1_",
                1, 0, null, "px", "px", "px", false);
        // Att:
        // Nom: geometry_y
        // Entier
        newNumberFieldInfo("geometry_y",
                null, null, LyNumberFieldInfo.Type.INT, false);
            // The pixel unit for geometry_y uses the same arguments as the one for geometry_x.
            newUnit("_geometry_y.Unit1_",
                1, 0, null, "px", "px", "px", false);
        // Att:
        // Nom: geometry_w
        // Entier
        newNumberFieldInfo("geometry_w",
                null, null, LyNumberFieldInfo.Type.INT, false);
            // The pixel unit for geometry_w. It uses the same pattern, so a change to one geometry
            // unit should be repeated for the others.
            newUnit("_geometry_w.Unit1_",
                1, 0, null, "px", "px", "px", false);
        // Att:
        // Nom: geometry_h
        // Entier
        newNumberFieldInfo("geometry_h",
                null, null, LyNumberFieldInfo.Type.INT, false);
            newUnit("_geometry_h.Unit1_",
                1, 0, null, "px", "px", "px", false);
        // Att:
        // Nom: geometry_minw
        // Entier
        newNumberFieldInfo("geometry_minw",
                null, null, LyNumberFieldInfo.Type.INT, false);
            // The minimum sizes use the same pixel unit as the normal sizes, so the values can be
            // compared directly.
            newUnit("_geometry_minw.Unit1_",
                1, 0, null, "px", "px", "px", false);
        // Att:
        // Nom: geometry_minh
        // Entier
        newNumberFieldInfo("geometry_minh",
                null, null, LyNumberFieldInfo.Type.INT, false);
            newUnit("_geometry_minh.Unit1_",
                1, 0, null, "px", "px", "px", false);

        // Classe: group_cls
        newClassInfo("group_cls",
                null, null, "eu.w4.ac.src.infos.Group_cls",
                "eu.w4.ac.behavior.form.GroupClassBehavior",
                false, false, null);
        // Att:
        // Nom: group_id
        // Texte court
        newTextFieldInfo("group_id",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: group_name
        // Texte court
        newTextFieldInfo("group_name",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: group_dummy_name
        // Texte court
        newTextFieldInfo("group_dummy_name",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Relation: group_parent
        newRelationFieldInfo("group_parent",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Route: groupParentAction
        newRoute("groupParentAction",
                null, null, false, false, false);
        
        // Classe: import_cls
        newClassInfo("import_cls",
                null, null, null,
                "eu.w4.ac.behavior.form.ImportClassBehavior",
                false, false, null);
        // Att:
        // Nom: import_id
        // Long
        newNumberFieldInfo("import_id",
                null, null, LyNumberFieldInfo.Type.LONG, false);
        // Att:
        // Nom: import_newfield_id
        // Texte court
        newTextFieldInfo("import_newfield_id",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Relation: import_relation
        newRelationFieldInfo("import_relation",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, true,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Relation: import_class
        newRelationFieldInfo("import_class",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, true, true,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Relation: import_fieldinfo
        newRelationFieldInfo("import_fieldinfo",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, true,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Relation: import_filter
        newRelationFieldInfo("import_filter",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        
        // Classe: _location_cls
        newClassInfo("_location_cls",
                (LyClassInfo) getInfo("info_cls"),
                (LyClassInfo) getInfo("info_cls"),
                "eu.w4.ac.src.locations.Location_cls",
                "eu.w4.ac.behavior.form.bindings.LocationClassBehavior",
                true,
                false, null);
        // Relation: location_notifier
        newRelationFieldInfo("location_notifier",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, true, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Att:
        // Nom: location_type
        // Choix
        newChoiceFieldInfo("location_type",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.ENUM, false);
            // Each option value here is the name of a class registered further down in this stage:
            // location_file_cls, location_gen_cls and location_ldap_cls. "location_sql_cls" is not
            // registered in this stage. Renaming any of these classes means changing the matching
            // value here too. File is the flagged option.
            newChoiceOptionGroup("_location_type.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: location.file
        // Ref: location_file_cls
        newChoiceOption("location.file","CLASS_LOCATION_FILE",
                null, "location_file_cls", true, false, false, false);
        // Nom: location.sql
        // Ref: location_sql_cls
        newChoiceOption("location.sql","CLASS_LOCATION_SQL",
                null, "location_sql_cls", false, false, false, false);
        // Nom: location.ldap
        // Ref: location_ldap_cls
        newChoiceOption("location.ldap","CLASS_LOCATION_LDAP",
                null, "location_ldap_cls", false, false, false, false);
        // Nom: location.gen
        // Ref: location_gen_cls
        newChoiceOption("location.gen","CLASS_LOCATION_GEN",
                null, "location_gen_cls", false, false, false, false);
        
        // Classe: location_file_cls
        newClassInfo("location_file_cls",
                (LyClassInfo) getInfo("_location_cls"),
                (LyClassInfo) getInfo("_location_cls"),
                "eu.w4.ac.src.locations.Location_file_cls",
                "eu.w4.ac.behavior.form.bindings.LocationClassBehavior",
                false, false, null);
        // Att:
        // Nom: location_file_url
        // Texte court
        newTextFieldInfo("location_file_url",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: location_file_type
        // Choix
        newChoiceFieldInfo("location_file_type",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.ENUM, false);
            // The values "0", "1" and "2" follow the declaration order XML, INFO, CSV. The flagged
            // option is INFO ("1"), not the first one. Reordering the calls changes the displayed
            // order but not the stored values.
            newChoiceOptionGroup("_location_file_type.ChoiceOptionGroup1_",
                null, null, null);
    // Options:
        // Nom: location_file_type.xml
        // Valeur: 0
        newChoiceOption("location_file_type.xml","XML",
                null, "0", false, false, false, false);
        // Nom: location_file_type.info
        // Valeur: 1
        newChoiceOption("location_file_type.info","INFO",
                null, "1", true, false, false, false);
        // Nom: location_file_type.csv
        // Valeur: 2
        newChoiceOption("location_file_type.csv","CSV",
                null, "2", false, false, false, false);
        // Att:
        // Nom: location_file_fieldsep
        // Texte court
        newTextFieldInfo("location_file_fieldsep",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Att:
        // Nom: location_file_valsep
        // Texte court
        newTextFieldInfo("location_file_valsep",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        
        // Classe: location_gen_cls
        newClassInfo("location_gen_cls",
                (LyClassInfo) getInfo("_location_cls"),
                (LyClassInfo) getInfo("_location_cls"),
                "eu.w4.ac.src.locations.Location_gen_cls",
                "eu.w4.ac.behavior.form.bindings.LocationGenClassBehavior",
                false, false, null);
        // Att:
        // Nom: location_gen_javaname
        // Texte court
        newTextFieldInfo("location_gen_javaname",
                null, null, false, LyTextFieldInfo.Type.STANDARD);
        // Relation: location_gen_java
        newRelationFieldInfo("location_gen_java",
                null, null, null, false, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.ASSOCIATION,
                null, false, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Relation: location_gen_datas
        newRelationFieldInfo("location_gen_datas",
                null, null, null, true, false,
                LyRelationFieldInfo.Direction.BOTH,
                LyRelationFieldInfo.Type.COMPOSITION,
                null, true, false,
                LyRelationFieldInfo.ShowAs.DEFAULT);
        // Att:
        // Nom: location_gen_persistent
        // Choix
        newChoiceFieldInfo("location_gen_persistent",
                null, null, false,
                LyChoiceFieldInfo.SortBy.INDEX,
                LyChoiceFieldInfo.Type.BOOLEAN, false);
            // Unlike the other boolean choices in this stage, this one stores "0" and "1" instead
            // of "false" and "true". Here the "yes" option ("1") is the flagged one. The
            // generateHibernatePOJO action declared next comes before location_ldap_cls, so it
            // follows location_gen_cls in the declaration order.
            newChoiceOptionGroup("_location_gen_persistent.ChoiceOptionGroup1_",
                null, null, null);
            // Options:
                // Nom: lgen_persistent.no
                newChoiceOption("lgen_persistent.no","ENUM_NO",
                        null, "0", false, false, false, false);
                // Nom: lgen_persistent.yes
                newChoiceOption("lgen_persistent.yes","ENUM_YES",
                        null, "1", true, false, false, false);
                
                // Action: generateHibernatePOJO
                newAction("generateHibernatePOJO", null,
                        "eu.w4.ac.command.GenerateHibernatePOJOActionProcessor",
                        null, null, null, null);
                
        // Classe: location_ldap_cls
        newClassInfo("location_ldap_cls",
                (LyClassInfo) getInfo("_location_cls"),
                (LyClassInfo) getInfo("_location_cls"),
                "eu.w4.ac.src.locations.Location_ldap_cls",
                "eu.w4.ac.behavior.form.bindings.LocationClassBehavior",
                false, false, null);

        // Suite des definitions
        createInfos5();
    }
}
