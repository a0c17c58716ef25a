package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

// Sets up the field infos for the option and parameter relations and fields,
// then hands over to the next step of the chain.
public class Studio extends LyMetaModel {
  /**
   * Each field is fetched by key and cast to the kind it must be. A key registered as another kind
   * fails here with a ClassCastException, before any setter runs. The method ends by passing
   * control to completeFieldInfos66, so everything above is in place when the next step starts.
   */
  protected void completeFieldInfos65() {
        LyRelationFieldInfo _options_contextOption = (LyRelationFieldInfo)getInfo("options_contextOption");
        setParent( _options_contextOption, getInfo("options_cls", false) );
        setName( _options_contextOption, "ATTR_OPTIONS_CONTEXT_OPTION" );
        setGroup( _options_contextOption, "GRP_CFG" );
        // The last mark is not a literal. It is resolved by name through getMark each time this
        // runs, while the others are fixed numbers.
        setMarks( _options_contextOption, new int[] { 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true) } );
        setBehavior( _options_contextOption, null );
        LyFieldBinding _options_contextOptionBinding = new LyFieldBinding( "getOption", null, null, false, null, null, "DEFAULT");
        setBinding( _options_contextOption, _options_contextOptionBinding );
        addClassInfo( _options_contextOption, (LyClassInfo)getInfo("option_cls") , null);
        setAbstract( _options_contextOption , false );
        setIgnoresContext( _options_contextOption, true );
        setToolbarDisabled( _options_contextOption , true );
        setShowAs( _options_contextOption , LyRelationFieldInfo.ShowAs.DEFAULT );
        LyRelationFieldInfo _options_choiceItems = (LyRelationFieldInfo)getInfo("options_choiceItems");
        setParent( _options_choiceItems, getInfo("options_cls", false) );
        // The name is a single space, not an empty string. It differs from the ATTR_ keys used
        // elsewhere.
        setName( _options_choiceItems, " " );
        setMarks( _options_choiceItems, new int[] { 23 } );
        setBehavior( _options_choiceItems, null );
        LyFieldBinding _options_choiceItemsBinding = new LyFieldBinding( "getChoiceItems", null, null, false, null, null, "DEFAULT");
        setBinding( _options_choiceItems, _options_choiceItemsBinding );
        addClassInfo( _options_choiceItems, (LyClassInfo)getInfo("optionItem_cls") , null);
        setAbstract( _options_choiceItems , false );
        setIgnoresContext( _options_choiceItems, true );
        setToolbarDisabled( _options_choiceItems , false );
        setShowAs( _options_choiceItems , LyRelationFieldInfo.ShowAs.DEFAULT );
        // No setName call here, so this relation keeps whatever name it already carries. The same
        // goes for parameter_filtre_copy.
        LyRelationFieldInfo _parameter_parent = (LyRelationFieldInfo)getInfo("parameter_parent");
        setParent( _parameter_parent, getInfo("parameter_cls", false) );
        setMarks( _parameter_parent, new int[] { 8, 23 } );
        setBehavior( _parameter_parent, null );
        LyFieldBinding _parameter_parentBinding = new LyFieldBinding( "getParent", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_parent, _parameter_parentBinding );
        addClassInfo( _parameter_parent, (LyClassInfo)getInfo("info_cls") , null);
        setAbstract( _parameter_parent , false );
        setIgnoresContext( _parameter_parent, false );
        setToolbarDisabled( _parameter_parent , false );
        setShowAs( _parameter_parent , LyRelationFieldInfo.ShowAs.DEFAULT );
        LyNumberFieldInfo _parameter_id = (LyNumberFieldInfo)getInfo("parameter_id");
        setParent( _parameter_id, getInfo("parameter_cls", false) );
        setName( _parameter_id, "ATTR_PARAMETER_ID" );
        setMarks( _parameter_id, new int[] { 0,20,23 } );
        setBehavior( _parameter_id, null );
        // The id is bound to hashCode rather than to a stored id. With zero decimals an int such
        // as 1523 shows as 1523, never 1523.0.
        LyFieldBinding _parameter_idBinding = new LyFieldBinding( "hashCode", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_id, _parameter_idBinding );
        setDecimals( _parameter_id, 0 );
        LyTextFieldInfo _parameter_name = (LyTextFieldInfo)getInfo("parameter_name");
        setParent( _parameter_name, getInfo("parameter_cls", false) );
        setName( _parameter_name, "ATTR_PARAMETER_NAME" );
        setMarks( _parameter_name, new int[] { 1, 3, 9, 11, 12, 13 } );
        setBehavior( _parameter_name, null );
        LyFieldBinding _parameter_nameBinding = new LyFieldBinding( "getName", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_name, _parameter_nameBinding );
        // The name has 20 columns and a limit of 255 characters.
        setNCols( _parameter_name, 20 );
        setMaxChars( _parameter_name, 255 );
        LyTextFieldInfo _parameter_value = (LyTextFieldInfo)getInfo("parameter_value");
        setParent( _parameter_value, getInfo("parameter_cls", false) );
        setName( _parameter_value, "ATTR_PARAMETER_VALUE" );
        setMarks( _parameter_value, new int[] { 3, 4, 5, 9, 11, 12, 13 } );
        setBehavior( _parameter_value, null );
        LyFieldBinding _parameter_valueBinding = new LyFieldBinding( "getStringValue", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_value, _parameter_valueBinding );
        // The value is twice as wide as the name, at 40 columns, with the same 255-character
        // limit.
        setNCols( _parameter_value, 40 );
        setMaxChars( _parameter_value, 255 );
        LyChoiceFieldInfo _parameter_a_marks_generic = (LyChoiceFieldInfo)getInfo("parameter_a_marks_generic");
        // The marks_a_marks object info is loaded here, after the parent is set and before any
        // action_marks option or its option group is looked up by key. Moving those lookups above
        // this load changes that order.
        setParent( _parameter_a_marks_generic, getInfo("parameter_cls", false) );
        ((LyObjectInfo)getInfo("marks_a_marks")).load();
        setName( _parameter_a_marks_generic, "ATTR_ACTION_BASE_MARKS_GENERIC" );
        setMarks( _parameter_a_marks_generic, new int[] { 4, 5, 31 } );
        setBehavior( _parameter_a_marks_generic, null );
        LyFieldBinding _parameter_a_marks_genericBinding = new LyFieldBinding( "getAMarksValue", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_a_marks_generic, _parameter_a_marks_genericBinding );
        setTab( _parameter_a_marks_generic, "TAB_AMARKS_GENERIC" );
        // Options are added one at a time in this sequence, followed by the option group. Each key
        // must resolve to a LyChoiceOption, or the cast fails.
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.default") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.tool") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.form") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.transverse") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.hidden") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.dialog") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.status") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noContext") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noToolbar") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noTitlebar") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noCommands") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noTabs") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noMenubar") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noMenu") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noMessages") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.frameView") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.modal") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.noDecoration") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.webservice") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.mobileOnly") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.notForMobile") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.popup") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.mobileWebview") );
        addChoiceOption( _parameter_a_marks_generic, (LyChoiceOption)getInfo("action_marks.portlet") );
        addChoiceOptionGroup( _parameter_a_marks_generic, (LyChoiceOptionGroup)getInfo("_marks_a_marks.ChoiceOptionGroup1_") );
        // A single column, with sort setting 0, for the option list.
        setNCols( _parameter_a_marks_generic, 1 );
        setSortBy( _parameter_a_marks_generic, 0 );
        LyRelationFieldInfo _parameter_a_marks_specific = (LyRelationFieldInfo)getInfo("parameter_a_marks_specific");
        setParent( _parameter_a_marks_specific, getInfo("parameter_cls", false) );
        ((LyObjectInfo)getInfo("marks_a_marks_specific")).load();
        setName( _parameter_a_marks_specific, "ATTR_ACTION_BASE_MARKS_SPECIFIC" );
        setMarks( _parameter_a_marks_specific, new int[] { 4, 5 } );
        setBehavior( _parameter_a_marks_specific, null );
        LyFieldBinding _parameter_a_marks_specificBinding = new LyFieldBinding( "getASpecificMarksValue", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_a_marks_specific, _parameter_a_marks_specificBinding );
        setTab( _parameter_a_marks_specific, "TAB_AMARKS_SPECIFIC" );
        // The target class is narrowed by filterSpecificMarks. The field-marks relation uses the
        // same filter, so a change to it affects both tabs.
        addClassInfo( _parameter_a_marks_specific, (LyClassInfo)getInfo("marks_cls") , (LyFilter)getInfo("filterSpecificMarks"));
        // Five rows for the specific marks list. The field-marks specific relation uses the same
        // count.
        setNRows( _parameter_a_marks_specific , 5 );
        setAbstract( _parameter_a_marks_specific , false );
        setIgnoresContext( _parameter_a_marks_specific, true );
        setToolbarDisabled( _parameter_a_marks_specific , false );
        setShowAs( _parameter_a_marks_specific , LyRelationFieldInfo.ShowAs.DEFAULT );

    // The next step in the chain. It must stay the last statement so that it runs only after every
    // field above is configured.
    completeFieldInfos66();
  }

  /**
   * Continues the parameter fields and hands over to completeFieldInfos67 at the end. The same
   * fetch-and-cast rule applies.
   */
  protected void completeFieldInfos66() {
        LyChoiceFieldInfo _parameter_f_marks_generic = (LyChoiceFieldInfo)getInfo("parameter_f_marks_generic");
        // As with the action marks, marks_f_marks is loaded before any field_marks option or its
        // group is fetched.
        setParent( _parameter_f_marks_generic, getInfo("parameter_cls", false) );
        ((LyObjectInfo)getInfo("marks_f_marks")).load();
        setName( _parameter_f_marks_generic, "ATTR_FIELDINFO_MARKS_GENERIC" );
        setMarks( _parameter_f_marks_generic, new int[] { 4, 5, 23, 31 } );
        setBehavior( _parameter_f_marks_generic, null );
        LyFieldBinding _parameter_f_marks_genericBinding = new LyFieldBinding( "getFMarksValue", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_f_marks_generic, _parameter_f_marks_genericBinding );
        setTab( _parameter_f_marks_generic, "TAB_FMARKS_GENERIC" );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.id") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.name") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.create") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.set") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.main") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.table") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.sort") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.filter") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.find") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.secret") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.notNull") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.optional") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.private") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.unique") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.status") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.local") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.consult") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.createConsult") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.setConsult") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.chart") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.readOnly") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.disable") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.hidden") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.load") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.providerValue") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.appId") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.complexTable") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.search") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.autoCompletion") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.translate") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.needPost") );
        addChoiceOption( _parameter_f_marks_generic, (LyChoiceOption)getInfo("field_marks.noCaption") );
        addChoiceOptionGroup( _parameter_f_marks_generic, (LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_") );
        setNCols( _parameter_f_marks_generic, 1 );
        setSortBy( _parameter_f_marks_generic, 0 );
        LyRelationFieldInfo _parameter_f_marks_specific = (LyRelationFieldInfo)getInfo("parameter_f_marks_specific");
        setParent( _parameter_f_marks_specific, getInfo("parameter_cls", false) );
        ((LyObjectInfo)getInfo("marks_f_marks_specific")).load();
        setName( _parameter_f_marks_specific, "ATTR_FIELDINFO_MARKS_SPECIFIC" );
        setMarks( _parameter_f_marks_specific, new int[] { 4, 5 } );
        setBehavior( _parameter_f_marks_specific, null );
        LyFieldBinding _parameter_f_marks_specificBinding = new LyFieldBinding( "getFSpecificMarksValue", null, null, false, null, null, "DEFAULT");
        setBinding( _parameter_f_marks_specific, _parameter_f_marks_specificBinding );
        setTab( _parameter_f_marks_specific, "TAB_FMARKS_SPECIFIC" );
        addClassInfo( _parameter_f_marks_specific, (LyClassInfo)getInfo("marks_cls") , (LyFilter)getInfo("filterSpecificMarks"));
        setNRows( _parameter_f_marks_specific , 5 );
        setAbstract( _parameter_f_marks_specific , false );
        setIgnoresContext( _parameter_f_marks_specific, true );
        setToolbarDisabled( _parameter_f_marks_specific , false );
        setShowAs( _parameter_f_marks_specific , LyRelationFieldInfo.ShowAs.DEFAULT );
        // This relation gets no binding, unlike the other parameter relations. Only its class,
        // marks and layout constraint are set.
        LyRelationFieldInfo _parameter_parent_singleref = (LyRelationFieldInfo)getInfo("parameter_parent_singleref");
        setParent( _parameter_parent_singleref, getInfo("parameter_cls", false) );
        setName( _parameter_parent_singleref, "ATTR_PARAMETER_PARENT_SINGLEREF" );
        setMarks( _parameter_parent_singleref, new int[] { 4, 5, 14 } );
        setBehavior( _parameter_parent_singleref, null );
        addClassInfo( _parameter_parent_singleref, (LyClassInfo)getInfo("objectinfo_cls") , null);
        setAbstract( _parameter_parent_singleref , false );
        setIgnoresContext( _parameter_parent_singleref, true );
        setToolbarDisabled( _parameter_parent_singleref , true );
        setShowAs( _parameter_parent_singleref , LyRelationFieldInfo.ShowAs.DEFAULT );
        // The constraint is built with exactly the same arguments as the one on
        // parameter_singleref, so the two captions lay out alike. Change both together.
        LyFieldConstraint _parameter_parent_singlerefConstraint0 = newFieldConstraint( LyFieldConstraint.Type.CAPTION, -2, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null );
        addConstraint( _parameter_parent_singleref, _parameter_parent_singlerefConstraint0 );
        LyRelationFieldInfo _parameter_singleref = (LyRelationFieldInfo)getInfo("parameter_singleref");
        setParent( _parameter_singleref, getInfo("parameter_cls", false) );
        setName( _parameter_singleref, "ATTR_PARAMETER_SINGLEREF" );
        setMarks( _parameter_singleref, new int[] { 3, 4, 5, 9 } );
        setBehavior( _parameter_singleref, null );
        // The fifth binding argument names leon.info.LyInfo as the value type. The filter binding
        // below names leon.info.LyFilter the same way.
        LyFieldBinding _parameter_singlerefBinding = new LyFieldBinding( "getInfoValue", null, null, false, "leon.info.LyInfo", null, "DEFAULT");
        setBinding( _parameter_singleref, _parameter_singlerefBinding );
        addClassInfo( _parameter_singleref, (LyClassInfo)getInfo("objectinfo_cls") , null);
        setAbstract( _parameter_singleref , false );
        setIgnoresContext( _parameter_singleref, true );
        setToolbarDisabled( _parameter_singleref , true );
        setShowAs( _parameter_singleref , LyRelationFieldInfo.ShowAs.DEFAULT );
        LyFieldConstraint _parameter_singlerefConstraint0 = newFieldConstraint( LyFieldConstraint.Type.CAPTION, -2, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null );
        addConstraint( _parameter_singleref, _parameter_singlerefConstraint0 );
        LyRelationFieldInfo _parameter_filtre = (LyRelationFieldInfo)getInfo("parameter_filtre");
        setParent( _parameter_filtre, getInfo("parameter_cls", false) );
        setName( _parameter_filtre, "ATTR_PARAMETER_DECL_VALUE" );
        setMarks( _parameter_filtre, new int[] { 3, 4, 5, 9 } );
        setBehavior( _parameter_filtre, null );
        LyFieldBinding _parameter_filtreBinding = new LyFieldBinding( "getFilterValue", null, null, false, "leon.info.LyFilter", null, "DEFAULT");
        setBinding( _parameter_filtre, _parameter_filtreBinding );
        addClassInfo( _parameter_filtre, (LyClassInfo)getInfo("filtre_cls") , null);
        setAbstract( _parameter_filtre , false );
        setIgnoresContext( _parameter_filtre, true );
        setToolbarDisabled( _parameter_filtre , false );
        setShowAs( _parameter_filtre , LyRelationFieldInfo.ShowAs.DEFAULT );
        // The copy field is fetched by key and registered as a dependency before its own setup
        // below. This works because getInfo hands back the object itself, which is then configured
        // in place.
        addDepend( _parameter_filtre, (LyFieldInfo)getInfo("parameter_filtre_copy"), true );
        LyTextFieldInfo _parameter_filtre_copy = (LyTextFieldInfo)getInfo("parameter_filtre_copy");
        setParent( _parameter_filtre_copy, getInfo("parameter_cls", false) );
        setMarks( _parameter_filtre_copy, new int[] { 14, 23 } );
        setBehavior( _parameter_filtre_copy, null );
        // The copy is a text field whose value comes through the parameter_filtre relation: it is
        // read from info_id on the filtre_cls object reached that way. The relation and the copy
        // must stay paired with the dependency registered above.
        LyFieldInfoImport _parameter_filtre_copyImport = newFieldInfoImport( (LyRelationFieldInfo)getInfo("parameter_filtre"), (LyClassInfo)getInfo("filtre_cls"), null, (LyFieldInfo)getInfo("info_id") );
        setImport( _parameter_filtre_copy, _parameter_filtre_copyImport );

    // The next step in the chain. It runs after the copy field's import is attached.
    completeFieldInfos67();
  }
}
