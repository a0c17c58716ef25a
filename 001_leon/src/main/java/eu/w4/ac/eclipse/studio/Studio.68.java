package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.binding.LyFieldBinding;

/**
 * This is the Studio metamodel. Each field info is fetched by its string key, cast to its concrete
 * info type and completed through the inherited protected setters. Every key and cast must match
 * the info registered under that key, or the cast throws ClassCastException.
 */
public class Studio 
	extends LyMetaModel
{ 
     
    /**
     * This completes the format and geometry field infos, then passes on to the next step.
     */
    protected void completeFieldInfos15()
    {  
        LyNumberFieldInfo _format_id = (LyNumberFieldInfo)getInfo("format_id");
        // Parent lookups use the two-argument getInfo with false, unlike the one-argument lookups
        // used for the fields themselves.
        setParent(_format_id, getInfo("format_cls", false));
        setMarks(_format_id, new int[]{
            0,
            20,
            23,
        });
        setBehavior(_format_id, null);
        // The format, geometry and import id fields are all bound to "hashCode" rather than to a
        // dedicated getter. The zero decimals set below keep the value whole.
        LyFieldBinding _format_idBinding = new LyFieldBinding(
            "hashCode",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_format_id, _format_idBinding); 
        setDecimals(_format_id, 0); 
        LyTextFieldInfo _format_value = (LyTextFieldInfo)getInfo("format_value");
        setParent(_format_value, getInfo("format_cls", false));
        setName(_format_value, "ATTR_FORMAT_VALUE");      
        // Numeric marks are mixed here with a mark resolved by name through getMark.
        setMarks(_format_value, new int[]{
            3,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_format_value, null);
        LyFieldBinding _format_valueBinding = new LyFieldBinding(
            "getValue",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_format_value, _format_valueBinding); 
        setNRows(_format_value, 1);   
        setNCols(_format_value, 40);  
        LyChoiceFieldInfo _format_editable = (LyChoiceFieldInfo)getInfo("format_editable");
        setParent(_format_editable, getInfo("format_cls", false));
        setName(_format_editable, "ATTR_FORMAT_EDITABLE");      
        setMarks(_format_editable, new int[]{
            3,
            4,
            5,
            31,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_format_editable, null);
        LyFieldBinding _format_editableBinding = new LyFieldBinding(
            "isEditable",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_format_editable, _format_editableBinding); 
        // The options are added false first, then true, followed by their option group. The sort
        // setting below is 0.
        addChoiceOption(_format_editable, (LyChoiceOption)getInfo("format_editable.false")); 
        addChoiceOption(_format_editable, (LyChoiceOption)getInfo("format_editable.true")); 
        addChoiceOptionGroup(_format_editable, (LyChoiceOptionGroup)getInfo("_format_editable.ChoiceOptionGroup1_")); 
        setSortBy(_format_editable, 0); 
        LyNumberFieldInfo _format_ncols = (LyNumberFieldInfo)getInfo("format_ncols");
        setParent(_format_ncols, getInfo("format_cls", false));
        setName(_format_ncols, "ATTR_FORMAT_NCOLS");      
        setMarks(_format_ncols, new int[]{
            3,
            4,
            5,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_format_ncols, null);
        LyFieldBinding _format_ncolsBinding = new LyFieldBinding(
            "getNCols",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_format_ncols, _format_ncolsBinding); 
        // The default of 1 must stay inside the 1 to 255 range set just below. Raising the minimum
        // above 1 would leave the default out of range.
        setDefault(_format_ncols, (Number)_format_ncols.parse("1"));  
        setMin(_format_ncols, (Number)_format_ncols.parse("1"));  
        setMax(_format_ncols, (Number)_format_ncols.parse("255"));  
        setDecimals(_format_ncols, 0); 
        LyTextFieldInfo _format_javaname = (LyTextFieldInfo)getInfo("format_javaname");
        setParent(_format_javaname, getInfo("format_cls", false));
        setName(_format_javaname, "ATTR_FORMAT_JAVANAME");      
        setMarks(_format_javaname, new int[]{
            3,
            5,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_format_javaname, null);
        LyFieldBinding _format_javanameBinding = new LyFieldBinding(
            "getJavaName",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_format_javaname, _format_javanameBinding); 
        setNCols(_format_javaname, 40);  
        // Only 40 columns are set for display, while input may run to 255 characters.
        setMaxChars(_format_javaname, 255); 
        LyNumberFieldInfo _geometry_id = (LyNumberFieldInfo)getInfo("geometry_id");
        setParent(_geometry_id, getInfo("geometry_cls", false));
        setName(_geometry_id, "NAME_GEOMETRY_ID");      
        setMarks(_geometry_id, new int[]{
            0,
            20,
            23,
        });
        setBehavior(_geometry_id, null);
        LyFieldBinding _geometry_idBinding = new LyFieldBinding(
            "hashCode",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_id, _geometry_idBinding); 
        setDecimals(_geometry_id, 0); 
        LyNumberFieldInfo _geometry_x = (LyNumberFieldInfo)getInfo("geometry_x");
        setParent(_geometry_x, getInfo("geometry_cls", false));
        setName(_geometry_x, "NAME_GEOMETRY_X");      
        // The x and y fields share the group GRP_POSITION, while w, h, minw and minh share
        // GRP_TAILLE.
        setGroup(_geometry_x, "GRP_POSITION");  
        setMarks(_geometry_x, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_x, null);
        LyFieldBinding _geometry_xBinding = new LyFieldBinding(
            "getX",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_x, _geometry_xBinding); 
        // The x, y, w, h, minw and minh fields all share the range 0 to 9999, a pitch of 10 and
        // zero decimals. Keep them in step when changing any one of them.
        setMin(_geometry_x, (Number)_geometry_x.parse("0"));  
        setMax(_geometry_x, (Number)_geometry_x.parse("9999"));  
        setPitch(_geometry_x, (Number)_geometry_x.parse("10"));  
        setDecimals(_geometry_x, 0); 
        setUnit(_geometry_x, (LyUnit)getInfo("_geometry_x.Unit1_")); 
        // Only x, w and h get this field constraint; y, minw and minh get none. The arguments are
        // identical in all three places.
        LyFieldConstraint _geometry_xConstraint0 = newFieldConstraint(
            LyFieldConstraint.Type.FIELD,
            1,
            -2,
            false,
            -2,
            -2,
            LyFieldConstraint.Fill.DEFAULT,
            LyFieldConstraint.HAlign.DEFAULT,
            LyFieldConstraint.VAlign.DEFAULT,
            null
        ); 
        addConstraint(_geometry_x, _geometry_xConstraint0);
        LyNumberFieldInfo _geometry_y = (LyNumberFieldInfo)getInfo("geometry_y");
        setParent(_geometry_y, getInfo("geometry_cls", false));
        setName(_geometry_y, "NAME_GEOMETRY_Y");      
        setGroup(_geometry_y, "GRP_POSITION");  
        setMarks(_geometry_y, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_y, null);
        LyFieldBinding _geometry_yBinding = new LyFieldBinding(
            "getY",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_y, _geometry_yBinding); 
        setMin(_geometry_y, (Number)_geometry_y.parse("0"));  
        setMax(_geometry_y, (Number)_geometry_y.parse("9999"));  
        setPitch(_geometry_y, (Number)_geometry_y.parse("10"));  
        setDecimals(_geometry_y, 0); 
        setUnit(_geometry_y, (LyUnit)getInfo("_geometry_y.Unit1_")); 
        LyNumberFieldInfo _geometry_w = (LyNumberFieldInfo)getInfo("geometry_w");
        setParent(_geometry_w, getInfo("geometry_cls", false));
        setName(_geometry_w, "NAME_GEOMETRY_W");      
        setGroup(_geometry_w, "GRP_TAILLE");  
        setMarks(_geometry_w, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_w, null);
        LyFieldBinding _geometry_wBinding = new LyFieldBinding(
            "getWidth",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_w, _geometry_wBinding); 
        setMin(_geometry_w, (Number)_geometry_w.parse("0"));  
        setMax(_geometry_w, (Number)_geometry_w.parse("9999"));  
        setPitch(_geometry_w, (Number)_geometry_w.parse("10"));  
        setDecimals(_geometry_w, 0); 
        setUnit(_geometry_w, (LyUnit)getInfo("_geometry_w.Unit1_")); 
        LyFieldConstraint _geometry_wConstraint0 = newFieldConstraint(
            LyFieldConstraint.Type.FIELD,
            1,
            -2,
            false,
            -2,
            -2,
            LyFieldConstraint.Fill.DEFAULT,
            LyFieldConstraint.HAlign.DEFAULT,
            LyFieldConstraint.VAlign.DEFAULT,
            null
        ); 
        addConstraint(_geometry_w, _geometry_wConstraint0);
        LyNumberFieldInfo _geometry_h = (LyNumberFieldInfo)getInfo("geometry_h");
        setParent(_geometry_h, getInfo("geometry_cls", false));
        setName(_geometry_h, "NAME_GEOMETRY_H");      
        setGroup(_geometry_h, "GRP_TAILLE");  
        setMarks(_geometry_h, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_h, null);
        LyFieldBinding _geometry_hBinding = new LyFieldBinding(
            "getHeight",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_h, _geometry_hBinding); 
        setMin(_geometry_h, (Number)_geometry_h.parse("0"));  
        setMax(_geometry_h, (Number)_geometry_h.parse("9999"));  
        setPitch(_geometry_h, (Number)_geometry_h.parse("10"));  
        setDecimals(_geometry_h, 0); 
        setUnit(_geometry_h, (LyUnit)getInfo("_geometry_h.Unit1_")); 
        LyFieldConstraint _geometry_hConstraint0 = newFieldConstraint(
            LyFieldConstraint.Type.FIELD,
            1,
            -2,
            false,
            -2,
            -2,
            LyFieldConstraint.Fill.DEFAULT,
            LyFieldConstraint.HAlign.DEFAULT,
            LyFieldConstraint.VAlign.DEFAULT,
            null
        ); 
        addConstraint(_geometry_h, _geometry_hConstraint0);
        // Each completion step ends by calling the next one, so the whole chain runs from one
        // entry point. Dropping or moving this call would leave every field set up in later steps
        // incomplete.
        completeFieldInfos16();
    }
    /**
     * This completes the remaining geometry fields and the group and import field infos, then
     * passes on to the next step.
     */
    protected void completeFieldInfos16()
    {  
        LyNumberFieldInfo _geometry_minw = (LyNumberFieldInfo)getInfo("geometry_minw");
        setParent(_geometry_minw, getInfo("geometry_cls", false));
        setName(_geometry_minw, "NAME_GEOMETRY_MINW");      
        setGroup(_geometry_minw, "GRP_TAILLE");  
        setMarks(_geometry_minw, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_minw, null);
        LyFieldBinding _geometry_minwBinding = new LyFieldBinding(
            "getMinWidth",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_minw, _geometry_minwBinding); 
        setMin(_geometry_minw, (Number)_geometry_minw.parse("0"));  
        setMax(_geometry_minw, (Number)_geometry_minw.parse("9999"));  
        setPitch(_geometry_minw, (Number)_geometry_minw.parse("10"));  
        setDecimals(_geometry_minw, 0); 
        setUnit(_geometry_minw, (LyUnit)getInfo("_geometry_minw.Unit1_")); 
        LyNumberFieldInfo _geometry_minh = (LyNumberFieldInfo)getInfo("geometry_minh");
        setParent(_geometry_minh, getInfo("geometry_cls", false));
        setName(_geometry_minh, "NAME_GEOMETRY_MINH");      
        setGroup(_geometry_minh, "GRP_TAILLE");  
        setMarks(_geometry_minh, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            22,
        }); 
        setBehavior(_geometry_minh, null);
        LyFieldBinding _geometry_minhBinding = new LyFieldBinding(
            "getMinHeight",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_geometry_minh, _geometry_minhBinding); 
        setMin(_geometry_minh, (Number)_geometry_minh.parse("0"));  
        setMax(_geometry_minh, (Number)_geometry_minh.parse("9999"));  
        setPitch(_geometry_minh, (Number)_geometry_minh.parse("10"));  
        setDecimals(_geometry_minh, 0); 
        setUnit(_geometry_minh, (LyUnit)getInfo("_geometry_minh.Unit1_")); 
        // Unlike the numeric, hashCode-bound ids of format, geometry and import, the group id is a
        // text field with no binding.
        LyTextFieldInfo _group_id = (LyTextFieldInfo)getInfo("group_id");
        setParent(_group_id, getInfo("group_cls", false));
        setMarks(_group_id, new int[]{0});
        setBehavior(_group_id, null);
        LyTextFieldInfo _group_name = (LyTextFieldInfo)getInfo("group_name");
        setParent(_group_name, getInfo("group_cls", false));
        setName(_group_name, "ATTR_GROUP_NAME");      
        setMarks(_group_name, new int[]{
            1,
            LyFieldInfo.getMark("STRING_CREATION",true),
        }); 
        setBehavior(_group_name, null);
        setNCols(_group_name, 80);  
        LyTextFieldInfo _group_dummy_name = (LyTextFieldInfo)getInfo("group_dummy_name");
        setParent(_group_dummy_name, getInfo("group_cls", false));
        // This reuses the display name of group_name but carries different marks. Both fields are
        // set to 80 columns.
        setName(_group_dummy_name, "ATTR_GROUP_NAME");      
        setMarks(_group_dummy_name, new int[]{
            14,
            23,
        });
        setBehavior(_group_dummy_name, null);
        setNCols(_group_dummy_name, 80);  
        LyRelationFieldInfo _group_parent = (LyRelationFieldInfo)getInfo("group_parent");
        setParent(_group_parent, getInfo("group_cls", false));
        setMarks(_group_parent, new int[]{23});
        setBehavior(_group_parent, null);
        // The parent relation targets action_base_cls, not group_cls.
        addClassInfo(_group_parent, (LyClassInfo)getInfo("action_base_cls"), null); 
        setAbstract(_group_parent, false); 
        setIgnoresContext(_group_parent, false); 
        setToolbarDisabled(_group_parent, false); 
        setShowAs(_group_parent, LyRelationFieldInfo.ShowAs.DEFAULT); 
        LyNumberFieldInfo _import_id = (LyNumberFieldInfo)getInfo("import_id");
        setParent(_import_id, getInfo("import_cls", false));
        setName(_import_id, "ATTR_IMPORT_ID");      
        setMarks(_import_id, new int[]{
            0,
            20,
            23,
        });
        setBehavior(_import_id, null);
        LyFieldBinding _import_idBinding = new LyFieldBinding(
            "hashCode",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_import_id, _import_idBinding); 
        setDecimals(_import_id, 0); 
        LyTextFieldInfo _import_newfield_id = (LyTextFieldInfo)getInfo("import_newfield_id");
        setParent(_import_newfield_id, getInfo("import_cls", false));
        // This is shown under ATTR_INFO_ID rather than an import-specific name, and carries the
        // AUTO_COMPUTE_ID mark.
        setName(_import_newfield_id, "ATTR_INFO_ID");      
        setMarks(_import_newfield_id, new int[]{
            3,
            14,
            LyFieldInfo.getMark("AUTO_COMPUTE_ID",true),
        }); 
        setBehavior(_import_newfield_id, null);
        setNCols(_import_newfield_id, 20);  
        LyRelationFieldInfo _import_relation = (LyRelationFieldInfo)getInfo("import_relation");
        setParent(_import_relation, getInfo("import_cls", false));
        setName(_import_relation, "ATTR_IMPORT_RELATION");      
        setMarks(_import_relation, new int[]{
            1,
            3,
            4,
            9,
            11,
            12,
            13,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_import_relation, null);
        LyFieldBinding _import_relationBinding = new LyFieldBinding(
            "getRelation",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_import_relation, _import_relationBinding); 
        addClassInfo(_import_relation, (LyClassInfo)getInfo("relation_cls"), null); 
        setAbstract(_import_relation, false); 
        setIgnoresContext(_import_relation, false); 
        // The toolbar is disabled on all three import relations, but not on group_parent.
        setToolbarDisabled(_import_relation, true); 
        setShowAs(_import_relation, LyRelationFieldInfo.ShowAs.DEFAULT); 
        LyRelationFieldInfo _import_class = (LyRelationFieldInfo)getInfo("import_class");
        setParent(_import_class, getInfo("import_cls", false));
        setName(_import_class, "ATTR_IMPORT_CLASS");      
        setMarks(_import_class, new int[]{
            3,
            4,
            5,
            9,
            11,
            12,
            13,
            20,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_import_class, null);
        LyFieldBinding _import_classBinding = new LyFieldBinding(
            "getClassInfo",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_import_class, _import_classBinding); 
        addClassInfo(_import_class, (LyClassInfo)getInfo("classinfo_cls"), null); 
        setAbstract(_import_class, false); 
        // Only import_class ignores context among the relations set up here, so it is the root
        // that import_fieldinfo's context hangs from.
        setIgnoresContext(_import_class, true); 
        setToolbarDisabled(_import_class, true); 
        setShowAs(_import_class, LyRelationFieldInfo.ShowAs.DEFAULT); 
        // This registers import_fieldinfo as a dependent of import_class before the
        // import_fieldinfo block below applies its own settings, so the key "import_fieldinfo"
        // must already resolve here. It pairs with the context link below; rename or remove both
        // together.
        addDepend(_import_class, (LyFieldInfo)getInfo("import_fieldinfo"), true); 
        LyRelationFieldInfo _import_fieldinfo = (LyRelationFieldInfo)getInfo("import_fieldinfo");
        setParent(_import_fieldinfo, getInfo("import_cls", false));
        setName(_import_fieldinfo, "ATTR_IMPORT_FIELDINFO");      
        setMarks(_import_fieldinfo, new int[]{
            1,
            3,
            4,
            9,
            11,
            12,
            13,
            LyFieldInfo.getMark("CONSULT_STUDIO",true),
        }); 
        setBehavior(_import_fieldinfo, null);
        LyFieldBinding _import_fieldinfoBinding = new LyFieldBinding(
            "getFieldInfo",
            null,
            null,
            false,
            null,
            null,
            "DEFAULT" 
        ); 
        setBinding(_import_fieldinfo, _import_fieldinfoBinding); 
        // This uses import_class as the context field, the reverse side of the dependency added on
        // import_class. Unlike import_class, this field does not ignore context, so its choices
        // are tied to the selected class.
        setContextField(_import_fieldinfo, (LyRelationFieldInfo)getInfo("import_class")); 
        addClassInfo(_import_fieldinfo, (LyClassInfo)getInfo("fieldinfo_cls"), null); 
        setAbstract(_import_fieldinfo, false); 
        setIgnoresContext(_import_fieldinfo, false); 
        setToolbarDisabled(_import_fieldinfo, true); 
        setShowAs(_import_fieldinfo, LyRelationFieldInfo.ShowAs.DEFAULT); 
        // This call continues the chain into the next step. The geometry, group and import fields
        // above must be finished before it runs, because later steps may look them up.
        completeFieldInfos17();
    }
}
