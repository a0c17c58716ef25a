package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Metamodel that fills in its field infos in numbered batches, each batch ending by calling the
 * next.
 */
public class Studio
	extends LyMetaModel
{
	/**
	 * Completes one batch of field infos that are already registered, setting parent, label key,
	 * marks, binding and type-specific settings. Each getInfo result is cast to the expected info
	 * type, so a name registered with another type fails here with a ClassCastException.
	 */
	protected void completeFieldInfos13()
	{
		LyRelationFieldInfo _fieldbean_javaname = (LyRelationFieldInfo)
			getInfo( "fieldbean_javaname" );
		setParent( _fieldbean_javaname,
			getInfo( "fieldbean_cls", false) );
		setName( _fieldbean_javaname,
			"NAME_FIELDBEAN_JAVANAME" );
		setMarks( _fieldbean_javaname,
			new int[] { 1, 3, 4, 9, 11, 12, 13, 22 } );
		setBehavior( _fieldbean_javaname,
			null );
		// The first argument is a getter name held as a string, so the compiler never checks it.
		// Renaming getJavaName on the bound class breaks this binding without a build error.
		LyFieldBinding _fieldbean_javanameBinding =
			new LyFieldBinding( "getJavaName",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbean_javaname,
			_fieldbean_javanameBinding );
		addClassInfo( _fieldbean_javaname,
			(LyClassInfo) getInfo("java_cls"), null );
		setAbstract( _fieldbean_javaname,
			false );
		setIgnoresContext( _fieldbean_javaname,
			false );
		setToolbarDisabled( _fieldbean_javaname,
			false );
		setShowAs( _fieldbean_javaname,
			LyRelationFieldInfo.ShowAs.DEFAULT );
		// This names fieldbean_java_status before that field is completed further down, so it only
		// works because getInfo returns an info already registered by name rather than one built
		// here. The true flag is passed as given.
		addDepend( _fieldbean_javaname,
			(LyFieldInfo) getInfo("fieldbean_java_status"),
			true );

		LyChoiceFieldInfo _fieldbean_actiontype = (LyChoiceFieldInfo)
			getInfo( "fieldbean_actiontype" );
		setParent( _fieldbean_actiontype,
			getInfo( "fieldbean_cls", false) );
		setName( _fieldbean_actiontype,
			"NAME_FIELDBEAN_ACTIONTYPE" );
		setMarks( _fieldbean_actiontype,
			new int[] { 3, 4, 9, 11, 12, 13, 22, 31 } );
		setBehavior( _fieldbean_actiontype,
			null );
		LyFieldBinding _fieldbean_actiontypeBinding =
			new LyFieldBinding( "getActionType",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbean_actiontype,
			_fieldbean_actiontypeBinding );
		addChoiceOption( _fieldbean_actiontype,
			(LyChoiceOption) getInfo("fieldbean_actiontype.all") );
		addChoiceOption( _fieldbean_actiontype,
			(LyChoiceOption) getInfo("fieldbean_actiontype.consult") );
		addChoiceOption( _fieldbean_actiontype,
			(LyChoiceOption) getInfo("fieldbean_actiontype.edit") );
		addChoiceOption( _fieldbean_actiontype,
			(LyChoiceOption) getInfo("fieldbean_actiontype.filter") );
		addChoiceOptionGroup( _fieldbean_actiontype,
			(LyChoiceOptionGroup) getInfo("_fieldbean_actiontype.ChoiceOptionGroup1_") );
		setSortBy( _fieldbean_actiontype,
			0 );

		LyRelationFieldInfo _fieldbean_datas = (LyRelationFieldInfo)
			getInfo( "fieldbean_datas" );
		setParent( _fieldbean_datas,
			getInfo( "fieldbean_cls", false) );
		setName( _fieldbean_datas,
			"ATTR_OBJECTINFO_DATA" );
		// Marks mix literal codes with codes looked up by name through LyFieldInfo.getMark. Keep
		// the name strings exactly as written, because a typo is only caught when the lookup runs.
		setMarks( _fieldbean_datas,
			new int[] { 3, 4, 5, 8,
				LyFieldInfo.getMark( "MARK_TEMPLATE_COPY", true ),
				LyFieldInfo.getMark( "MARK_SET_DATAS", true )} );
		setBehavior( _fieldbean_datas,
			null );
		LyFieldBinding _fieldbean_datasBinding =
			new LyFieldBinding( "getDataList",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbean_datas,
			_fieldbean_datasBinding );
		addClassInfo( _fieldbean_datas,
			(LyClassInfo) getInfo("data_cls"), null );
		// Three rows are shown for the data list, against five for fieldsbinding_fbinds.
		setNRows( _fieldbean_datas,
			3 );
		setAbstract( _fieldbean_datas,
			false );
		// fieldbean_datas is the only relation in these batches set to ignore context; the other
		// relations pass false.
		setIgnoresContext( _fieldbean_datas,
			true );
		setToolbarDisabled( _fieldbean_datas,
			false );
		setShowAs( _fieldbean_datas,
			LyRelationFieldInfo.ShowAs.DEFAULT );

		LyChoiceFieldInfo _fieldbean_java_status = (LyChoiceFieldInfo)
			getInfo( "fieldbean_java_status" );
		setParent( _fieldbean_java_status,
			getInfo( "fieldbean_cls", false) );
		setName( _fieldbean_java_status,
			"ATTR_JAVA_STATUS" );
		setMarks( _fieldbean_java_status,
			new int[] { 10, 11, 14, 31 } );
		setBehavior( _fieldbean_java_status,
			null );
		// The status is imported through the fieldbean_javaname relation from java_status on
		// java_cls. Keep this class in step with the addClassInfo on fieldbean_javaname, or the
		// import points at a class the relation does not hold.
		LyFieldInfoImport _fieldbean_java_statusImport =
			newFieldInfoImport(
				(LyRelationFieldInfo) getInfo("fieldbean_javaname"),
				(LyClassInfo) getInfo("java_cls"), null,
				(LyFieldInfo) getInfo("java_status") );
		setImport( _fieldbean_java_status,
			_fieldbean_java_statusImport );
		addChoiceOption( _fieldbean_java_status,
			(LyChoiceOption) getInfo("fieldbean_not_found") );
		addChoiceOption( _fieldbean_java_status,
			(LyChoiceOption) getInfo("fieldbean_not_compiled") );
		addChoiceOption( _fieldbean_java_status,
			(LyChoiceOption) getInfo("fieldbean_not_ready") );
		addChoiceOption( _fieldbean_java_status,
			(LyChoiceOption) getInfo("fieldbean_ready") );
		addChoiceOptionGroup( _fieldbean_java_status,
			(LyChoiceOptionGroup) getInfo("_fieldbean_java_status.ChoiceOptionGroup1_") );
		setSortBy( _fieldbean_java_status,
			0 );

		LyTextFieldInfo _fieldbinding_value = (LyTextFieldInfo)
			getInfo( "fieldbinding_value" );
		setParent( _fieldbinding_value,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_value,
			"ATTR_FIELDBINDING_VALUE" );
		setTip( _fieldbinding_value,
			"TIP_FIELDBINDING_VALUE" );
		setMarks( _fieldbinding_value,
			new int[] { 1, 3, 4, 9, 11, 12, 13 } );
		setBehavior( _fieldbinding_value,
			null );
		LyFieldBinding _fieldbinding_valueBinding =
			new LyFieldBinding( "getBinding",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_value,
			_fieldbinding_valueBinding );
		// Text fields in these batches show 40 columns but accept up to 255 characters, so the
		// value scrolls past the visible width.
		setNCols( _fieldbinding_value,
			40 );
		setMaxChars( _fieldbinding_value,
			255 );

		LyRelationFieldInfo _fieldbinding_cbind_relation = (LyRelationFieldInfo)
			getInfo( "fieldbinding_cbind_relation" );
		setParent( _fieldbinding_cbind_relation,
			getInfo( "fieldbinding_cls", false) );
		// This label key is also used by fieldbinding_cbind, so the relation and the text field
		// show the same caption. Changing the key text changes both.
		setName( _fieldbinding_cbind_relation,
			"ATTR_FIELDBINDING_CBIND" );
		setMarks( _fieldbinding_cbind_relation,
			new int[] { 3, 4, 5, 9, 14, 23 } );
		setBehavior( _fieldbinding_cbind_relation,
			null );
		addClassInfo( _fieldbinding_cbind_relation,
			(LyClassInfo) getInfo("classinfobinding_cls"), null );
		setAbstract( _fieldbinding_cbind_relation,
			false );
		setIgnoresContext( _fieldbinding_cbind_relation,
			false );
		setToolbarDisabled( _fieldbinding_cbind_relation,
			false );
		setShowAs( _fieldbinding_cbind_relation,
			LyRelationFieldInfo.ShowAs.DEFAULT );

		// This is the text counterpart of fieldbinding_cbind_relation on the same parent class.
		// Unlike the relation, it binds through getCBind.
		LyTextFieldInfo _fieldbinding_cbind = (LyTextFieldInfo)
			getInfo( "fieldbinding_cbind" );
		setParent( _fieldbinding_cbind,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_cbind,
			"ATTR_FIELDBINDING_CBIND" );
		setTip( _fieldbinding_cbind,
			"TIP_FIELDBINDING_CBIND" );
		setMarks( _fieldbinding_cbind,
			new int[] { 5, 11, 12, 13 } );
		setBehavior( _fieldbinding_cbind,
			null );
		LyFieldBinding _fieldbinding_cbindBinding =
			new LyFieldBinding( "getCBind",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_cbind,
			_fieldbinding_cbindBinding );
		setNCols( _fieldbinding_cbind,
			40 );
		setMaxChars( _fieldbinding_cbind,
			255 );

		LyTextFieldInfo _fieldbinding_default = (LyTextFieldInfo)
			getInfo( "fieldbinding_default" );
		setParent( _fieldbinding_default,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_default,
			"ATTR_FIELDBINDING_DEFAULT" );
		setTip( _fieldbinding_default,
			"TIP_FIELDBINDING_DEFAULT" );
		setMarks( _fieldbinding_default,
			new int[] { 3, 4, 5, 9, 11, 12, 13 } );
		setBehavior( _fieldbinding_default,
			null );
		LyFieldBinding _fieldbinding_defaultBinding =
			new LyFieldBinding( "getDefault",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_default,
			_fieldbinding_defaultBinding );
		setNCols( _fieldbinding_default,
			40 );
		setMaxChars( _fieldbinding_default,
			255 );

		// Each choice field adds its options, then its option group, then sets sort-by to 0. The
		// same sequence repeats for every choice field below.
		LyChoiceFieldInfo _fieldbinding_is_id = (LyChoiceFieldInfo)
			getInfo( "fieldbinding_is_id" );
		setParent( _fieldbinding_is_id,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_is_id,
			"ATTR_FIELDBINDING_IS_ID" );
		setMarks( _fieldbinding_is_id,
			new int[] { 3, 4, 9, 11, 12, 13, 31 } );
		setBehavior( _fieldbinding_is_id,
			null );
		LyFieldBinding _fieldbinding_is_idBinding =
			new LyFieldBinding( "isId",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_is_id,
			_fieldbinding_is_idBinding );
		addChoiceOption( _fieldbinding_is_id,
			(LyChoiceOption) getInfo("fieldbinding_is_id.false") );
		addChoiceOption( _fieldbinding_is_id,
			(LyChoiceOption) getInfo("fieldbinding_is_id.true") );
		addChoiceOptionGroup( _fieldbinding_is_id,
			(LyChoiceOptionGroup) getInfo("_fieldbinding_is_id.ChoiceOptionGroup1_") );
		setSortBy( _fieldbinding_is_id,
			0 );

		// The completion methods form a chain, so calling completeFieldInfos13 also completes
		// every later batch. Dropping or reordering this call leaves all later field infos
		// unfilled.
		completeFieldInfos14();
	}

	/**
	 * Second batch in the chain, covering the remaining fieldbinding_cls fields, the info and LDAP
	 * binding fields, fieldref_id and fieldsbinding_fbinds.
	 */
	protected void completeFieldInfos14()
	{
		LyTextFieldInfo _fieldbinding_javaType = (LyTextFieldInfo)
			getInfo( "fieldbinding_javaType" );
		setParent( _fieldbinding_javaType,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_javaType,
			"ATTR_FIELDBINDING_JAVATYPE" );
		setTip( _fieldbinding_javaType,
			"TIP_FIELDBINDING_JAVATYPE" );
		setMarks( _fieldbinding_javaType,
			new int[] { 3, 4, 5 } );
		setBehavior( _fieldbinding_javaType,
			null );
		LyFieldBinding _fieldbinding_javaTypeBinding =
			new LyFieldBinding( "getJavaType",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_javaType,
			_fieldbinding_javaTypeBinding );
		setNCols( _fieldbinding_javaType,
			40 );
		setMaxChars( _fieldbinding_javaType,
			255 );

		LyTextFieldInfo _fieldbinding_javaEncoder = (LyTextFieldInfo)
			getInfo( "fieldbinding_javaEncoder" );
		setParent( _fieldbinding_javaEncoder,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_javaEncoder,
			"ATTR_FIELDBINDING_JAVAENCODER" );
		setTip( _fieldbinding_javaEncoder,
			"TIP_FIELDBINDING_JAVAENCODER" );
		setMarks( _fieldbinding_javaEncoder,
			new int[] { 3, 4, 5 } );
		setBehavior( _fieldbinding_javaEncoder,
			null );
		LyFieldBinding _fieldbinding_javaEncoderBinding =
			new LyFieldBinding( "getJavaEncoder",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_javaEncoder,
			_fieldbinding_javaEncoderBinding );
		setNCols( _fieldbinding_javaEncoder,
			40 );
		setMaxChars( _fieldbinding_javaEncoder,
			255 );

		LyChoiceFieldInfo _fieldbinding_peerType = (LyChoiceFieldInfo)
			getInfo( "fieldbinding_peerType" );
		setParent( _fieldbinding_peerType,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_peerType,
			"ATTR_FIELDBINDING_PEERTYPE" );
		setTip( _fieldbinding_peerType,
			"TIP_FIELDBINDING_PEERTYPE" );
		// This is the only mark list here that adds STRING_TYPE by name next to its literal codes.
		setMarks( _fieldbinding_peerType,
			new int[] { 2, 3, 4, 9, 11, 12, 13, 22, 31,
				LyFieldInfo.getMark( "STRING_TYPE", true )} );
		setBehavior( _fieldbinding_peerType,
			null );
		LyFieldBinding _fieldbinding_peerTypeBinding =
			new LyFieldBinding( "getPeerType",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_peerType,
			_fieldbinding_peerTypeBinding );
		addChoiceOption( _fieldbinding_peerType,
			(LyChoiceOption) getInfo("fieldbinding_peerType.default") );
		addChoiceOption( _fieldbinding_peerType,
			(LyChoiceOption) getInfo("fieldbinding_peerType.blob") );
		addChoiceOption( _fieldbinding_peerType,
			(LyChoiceOption) getInfo("fieldbinding_peerType.clob") );
		addChoiceOptionGroup( _fieldbinding_peerType,
			(LyChoiceOptionGroup) getInfo("_fieldbinding_peerType.ChoiceOptionGroup1_") );
		setSortBy( _fieldbinding_peerType,
			0 );

		LyChoiceFieldInfo _fieldbinding_is_default = (LyChoiceFieldInfo)
			getInfo( "fieldbinding_is_default" );
		setParent( _fieldbinding_is_default,
			getInfo( "fieldbinding_cls", false) );
		setName( _fieldbinding_is_default,
			"ATTR_FIELDBINDING_IS_DEFAULT" );
		setMarks( _fieldbinding_is_default,
			new int[] { 9, 11, 12, 13, 22, 23, 31 } );
		setBehavior( _fieldbinding_is_default,
			null );
		LyFieldBinding _fieldbinding_is_defaultBinding =
			new LyFieldBinding( "isDefaultBinding",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_is_default,
			_fieldbinding_is_defaultBinding );
		addChoiceOption( _fieldbinding_is_default,
			(LyChoiceOption) getInfo("fieldbinding_is_default_no") );
		addChoiceOption( _fieldbinding_is_default,
			(LyChoiceOption) getInfo("fieldbinding_is_default_yes") );
		addChoiceOptionGroup( _fieldbinding_is_default,
			(LyChoiceOptionGroup) getInfo("_fieldbinding_is_default.ChoiceOptionGroup1_") );
		setSortBy( _fieldbinding_is_default,
			0 );

		// The parent is fieldbinding_info_cls, not fieldbinding_cls. The getBinding getter is
		// therefore resolved on that class, even though fieldbinding_value and
		// fieldbinding_ldap_value use the same getter name.
		LyRelationFieldInfo _fieldbinding_info_ref = (LyRelationFieldInfo)
			getInfo( "fieldbinding_info_ref" );
		setParent( _fieldbinding_info_ref,
			getInfo( "fieldbinding_info_cls", false) );
		setName( _fieldbinding_info_ref,
			"ATTR_FIELDBINDING_INFO_FIELDINFO" );
		setTip( _fieldbinding_info_ref,
			"TIP_FIELDBINDING_INFO_REF" );
		setMarks( _fieldbinding_info_ref,
			new int[] { 1, 3, 9, 11, 12, 13 } );
		setBehavior( _fieldbinding_info_ref,
			null );
		LyFieldBinding _fieldbinding_info_refBinding =
			new LyFieldBinding( "getBinding",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_info_ref,
			_fieldbinding_info_refBinding );
		addClassInfo( _fieldbinding_info_ref,
			(LyClassInfo) getInfo("fieldinfo_cls"), null );
		setAbstract( _fieldbinding_info_ref,
			false );
		setIgnoresContext( _fieldbinding_info_ref,
			false );
		setToolbarDisabled( _fieldbinding_info_ref,
			false );
		setShowAs( _fieldbinding_info_ref,
			LyRelationFieldInfo.ShowAs.DEFAULT );

		// This reuses the ATTR_FIELDBINDING_VALUE label of fieldbinding_value, but belongs to
		// fieldbinding_ldap_cls and sets no tip.
		LyTextFieldInfo _fieldbinding_ldap_value = (LyTextFieldInfo)
			getInfo( "fieldbinding_ldap_value" );
		setParent( _fieldbinding_ldap_value,
			getInfo( "fieldbinding_ldap_cls", false) );
		setName( _fieldbinding_ldap_value,
			"ATTR_FIELDBINDING_VALUE" );
		setMarks( _fieldbinding_ldap_value,
			new int[] { 1, 3, 9, 11, 12, 13, 22 } );
		setBehavior( _fieldbinding_ldap_value,
			null );
		LyFieldBinding _fieldbinding_ldap_valueBinding =
			new LyFieldBinding( "getBinding",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_ldap_value,
			_fieldbinding_ldap_valueBinding );
		setNCols( _fieldbinding_ldap_value,
			40 );
		setMaxChars( _fieldbinding_ldap_value,
			255 );

		LyChoiceFieldInfo _fieldbinding_ldap_parent = (LyChoiceFieldInfo)
			getInfo( "fieldbinding_ldap_parent" );
		setParent( _fieldbinding_ldap_parent,
			getInfo( "fieldbinding_ldap_cls", false) );
		setName( _fieldbinding_ldap_parent,
			"ATTR_FIELDBINDING_LDAP_PARENT" );
		setMarks( _fieldbinding_ldap_parent,
			new int[] { 3, 4, 9, 11, 12, 13, 22, 31 } );
		setBehavior( _fieldbinding_ldap_parent,
			null );
		LyFieldBinding _fieldbinding_ldap_parentBinding =
			new LyFieldBinding( "isParent",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_ldap_parent,
			_fieldbinding_ldap_parentBinding );
		// The option names use the fldapbind_ prefix, not the field's own name. A rename of the
		// field does not carry over to them.
		addChoiceOption( _fieldbinding_ldap_parent,
			(LyChoiceOption) getInfo("fldapbind_parent.no") );
		addChoiceOption( _fieldbinding_ldap_parent,
			(LyChoiceOption) getInfo("fldapbind_parent.yes") );
		addChoiceOptionGroup( _fieldbinding_ldap_parent,
			(LyChoiceOptionGroup) getInfo("_fieldbinding_ldap_parent.ChoiceOptionGroup1_") );
		setSortBy( _fieldbinding_ldap_parent,
			0 );

		LyChoiceFieldInfo _fieldbinding_ldap_binary = (LyChoiceFieldInfo)
			getInfo( "fieldbinding_ldap_binary" );
		setParent( _fieldbinding_ldap_binary,
			getInfo( "fieldbinding_ldap_cls", false) );
		setName( _fieldbinding_ldap_binary,
			"ATTR_FIELDBINDING_LDAP_BINARY" );
		setMarks( _fieldbinding_ldap_binary,
			new int[] { 3, 4, 9, 11, 12, 13, 22, 31 } );
		setBehavior( _fieldbinding_ldap_binary,
			null );
		LyFieldBinding _fieldbinding_ldap_binaryBinding =
			new LyFieldBinding( "isBinary",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldbinding_ldap_binary,
			_fieldbinding_ldap_binaryBinding );
		addChoiceOption( _fieldbinding_ldap_binary,
			(LyChoiceOption) getInfo("fldapbind_binary.no") );
		addChoiceOption( _fieldbinding_ldap_binary,
			(LyChoiceOption) getInfo("fldapbind_binary.yes") );
		addChoiceOptionGroup( _fieldbinding_ldap_binary,
			(LyChoiceOptionGroup) getInfo("_fieldbinding_ldap_binary.ChoiceOptionGroup1_") );
		setSortBy( _fieldbinding_ldap_binary,
			0 );

		// fieldref_id gets only a parent, marks and a null behavior. It has no label key, tip or
		// binding.
		LyTextFieldInfo _fieldref_id = (LyTextFieldInfo)
			getInfo( "fieldref_id" );
		setParent( _fieldref_id,
			getInfo( "fieldref_cls", false) );
		setMarks( _fieldref_id,
			new int[] { 0, 23 } );
		setBehavior( _fieldref_id,
			null );

		LyRelationFieldInfo _fieldsbinding_fbinds = (LyRelationFieldInfo)
			getInfo( "fieldsbinding_fbinds" );
		setParent( _fieldsbinding_fbinds,
			getInfo( "fieldsbinding_cls", false) );
		setName( _fieldsbinding_fbinds,
			"ATTR_FIELDSBINDING_FBINDS" );
		setTip( _fieldsbinding_fbinds,
			"TIP_FIELDSBINDING_FBINDS" );
		setMarks( _fieldsbinding_fbinds,
			new int[] { 1, 3, 4, 8, 9, 11, 12, 13, 22 } );
		setBehavior( _fieldsbinding_fbinds,
			null );
		LyFieldBinding _fieldsbinding_fbindsBinding =
			new LyFieldBinding( "getFieldBindings",
				null, null,
				false, null,
				null, "DEFAULT" );
		setBinding( _fieldsbinding_fbinds,
			_fieldsbinding_fbindsBinding );
		addClassInfo( _fieldsbinding_fbinds,
			(LyClassInfo) getInfo("fieldbinding_cls"), null );
		setNRows( _fieldsbinding_fbinds,
			5 );
		setAbstract( _fieldsbinding_fbinds,
			false );
		setIgnoresContext( _fieldsbinding_fbinds,
			false );
		setToolbarDisabled( _fieldsbinding_fbinds,
			false );
		setShowAs( _fieldsbinding_fbinds,
			LyRelationFieldInfo.ShowAs.DEFAULT );
		// A caption constraint for the bindings list, aligned left. Every other setting is passed
		// as -2 or DEFAULT, and it is added only after the relation settings above.
		LyFieldConstraint _fieldsbinding_fbindsConstraint0 =
			newFieldConstraint( LyFieldConstraint.Type.CAPTION,
				-2, -2,
				true,
				-2, -2,
				LyFieldConstraint.Fill.DEFAULT,
				LyFieldConstraint.HAlign.LEFT,
				LyFieldConstraint.VAlign.DEFAULT,
				null );
		addConstraint( _fieldsbinding_fbinds,
			_fieldsbinding_fbindsConstraint0 );

		// This call continues the chain, and the next batch runs only from here.
		completeFieldInfos15();
	}
}
