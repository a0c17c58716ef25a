package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Meta-model entries are filled in step by step. Each completeFieldInfosN method configures a
 * batch of field infos already registered under string keys, then hands off to the next step.
 */
public class Studio extends LyMetaModel {
	
	/**
	 * Configures the layout-constraint fields of constraint_cls: remainder, spans, weights, fill
	 * and horizontal alignment. Every getInfo cast assumes the key was registered with exactly
	 * that info type; a mismatch fails here with a ClassCastException.
	 */
	protected void completeFieldInfos9() {
		LyChoiceFieldInfo _constraintRemainder = (LyChoiceFieldInfo)getInfo("constraintRemainder");
		setParent(_constraintRemainder,getInfo("constraint_cls",false));
		setName(_constraintRemainder,"ATTR_CONSTRAINT_REMAINDER");
		setGroup(_constraintRemainder,"GRP_POSITION");
		setTip(_constraintRemainder,"TIP_CONSTRAINT_REMAINDER");
		setMarks(_constraintRemainder,new int[]{2,3,4,9,11,12,13,22,31});
		setBehavior(_constraintRemainder,null);
		// The first binding argument is the accessor name used to read the value. This field reads
		// isRemainder; the others use get-prefixed names.
		LyFieldBinding _constraintRemainderBinding = new LyFieldBinding("isRemainder",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintRemainder,_constraintRemainderBinding);
		addChoiceOption(_constraintRemainder,(LyChoiceOption)getInfo("constraintRemainder.no"));
		addChoiceOption(_constraintRemainder,(LyChoiceOption)getInfo("constraintRemainder.yes"));
		addChoiceOptionGroup(_constraintRemainder,(LyChoiceOptionGroup)getInfo("_constraintRemainder.ChoiceOptionGroup1_"));
		setNCols(_constraintRemainder,0);
		setSortBy(_constraintRemainder,0);
		// A field can carry several constraints, here one for the input and one for its caption.
		// The input is aligned left and the caption right.
		LyFieldConstraint _constraintRemainderConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,3,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.LEFT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintRemainder, _constraintRemainderConstraint0);
		LyFieldConstraint _constraintRemainderConstraint1 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,3,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.RIGHT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintRemainder, _constraintRemainderConstraint1);
		LyNumberFieldInfo _constraintColSpan = (LyNumberFieldInfo)getInfo("constraintColSpan");
		setParent(_constraintColSpan,getInfo("constraint_cls",false));
		setName(_constraintColSpan,"ATTR_CONSTRAINT_COLSPAN");
		setGroup(_constraintColSpan,"GRP_ESPACE");
		setTip(_constraintColSpan,"TIP_CONSTRAINT_COLSPAN");
		setMarks(_constraintColSpan,new int[]{3,4,5,9,11,12,13,22});
		setBehavior(_constraintColSpan,null);
		LyFieldBinding _constraintColSpanBinding = new LyFieldBinding("getColSpan",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintColSpan,_constraintColSpanBinding);
		// Bounds are parsed through the field itself, so they come back in whatever number type
		// its parse produces. Spans accept -2 to 10 inclusive. Decimals is 0, so only whole
		// numbers pass, which gives 13 values, negatives included.
		setMin(_constraintColSpan,(Number)_constraintColSpan.parse("-2"));
		setMax(_constraintColSpan,(Number)_constraintColSpan.parse("10"));
		setDecimals(_constraintColSpan,0);
		LyFieldConstraint _constraintColSpanConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintColSpan, _constraintColSpanConstraint0);
		LyNumberFieldInfo _constraintColWeight = (LyNumberFieldInfo)getInfo("constraintColWeight");
		setParent(_constraintColWeight,getInfo("constraint_cls",false));
		setName(_constraintColWeight,"ATTR_CONSTRAINT_COLWEIGHT");
		setGroup(_constraintColWeight,"GRP_ESPACE");
		setTip(_constraintColWeight,"TIP_CONSTRAINT_COLWEIGHT");
		setMarks(_constraintColWeight,new int[]{3,4,5,9,11,12,13,22});
		setBehavior(_constraintColWeight,null);
		LyFieldBinding _constraintColWeightBinding = new LyFieldBinding("getColWeight",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintColWeight,_constraintColWeightBinding);
		// Weights share the lower bound of -2 but go up to 9999, far above the span limit of 10.
		setMin(_constraintColWeight,(Number)_constraintColWeight.parse("-2"));
		setMax(_constraintColWeight,(Number)_constraintColWeight.parse("9999"));
		setDecimals(_constraintColWeight,0);
		LyFieldConstraint _constraintColWeightConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintColWeight, _constraintColWeightConstraint0);
		LyNumberFieldInfo _constraintRowSpan = (LyNumberFieldInfo)getInfo("constraintRowSpan");
		setParent(_constraintRowSpan,getInfo("constraint_cls",false));
		setName(_constraintRowSpan,"ATTR_CONSTRAINT_ROWSPAN");
		setGroup(_constraintRowSpan,"GRP_ESPACE");
		setTip(_constraintRowSpan,"TIP_CONSTRAINT_ROWSPAN");
		setMarks(_constraintRowSpan,new int[]{3,4,5,9,11,12,13,22});
		setBehavior(_constraintRowSpan,null);
		LyFieldBinding _constraintRowSpanBinding = new LyFieldBinding("getRowSpan",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintRowSpan,_constraintRowSpanBinding);
		setMin(_constraintRowSpan,(Number)_constraintRowSpan.parse("-2"));
		setMax(_constraintRowSpan,(Number)_constraintRowSpan.parse("10"));
		setDecimals(_constraintRowSpan,0);
		LyFieldConstraint _constraintRowSpanConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintRowSpan, _constraintRowSpanConstraint0);
		LyNumberFieldInfo _constraintRowWeight = (LyNumberFieldInfo)getInfo("constraintRowWeight");
		setParent(_constraintRowWeight,getInfo("constraint_cls",false));
		setName(_constraintRowWeight,"ATTR_CONSTRAINT_ROWWEIGHT");
		setGroup(_constraintRowWeight,"GRP_ESPACE");
		setTip(_constraintRowWeight,"TIP_CONSTRAINT_ROWWEIGHT");
		setMarks(_constraintRowWeight,new int[]{3,4,5,9,11,12,13,22});
		setBehavior(_constraintRowWeight,null);
		LyFieldBinding _constraintRowWeightBinding = new LyFieldBinding("getRowWeight",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintRowWeight,_constraintRowWeightBinding);
		setMin(_constraintRowWeight,(Number)_constraintRowWeight.parse("-2"));
		setMax(_constraintRowWeight,(Number)_constraintRowWeight.parse("9999"));
		setDecimals(_constraintRowWeight,0);
		LyFieldConstraint _constraintRowWeightConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,1,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintRowWeight, _constraintRowWeightConstraint0);
		LyChoiceFieldInfo _constraintFill = (LyChoiceFieldInfo)getInfo("constraintFill");
		setParent(_constraintFill,getInfo("constraint_cls",false));
		setName(_constraintFill,"ATTR_CONSTRAINT_FILL");
		setGroup(_constraintFill,"GRP_ESPACE");
		setTip(_constraintFill,"TIP_CONSTRAINT_FILL");
		setMarks(_constraintFill,new int[]{2,3,4,9,11,12,13,22,31});
		setBehavior(_constraintFill,null);
		LyFieldBinding _constraintFillBinding = new LyFieldBinding("getFill",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintFill,_constraintFillBinding);
		// Options are added in this sequence, with the default option last.
		addChoiceOption(_constraintFill,(LyChoiceOption)getInfo("constraintFill.horizontal"));
		addChoiceOption(_constraintFill,(LyChoiceOption)getInfo("constraintFill.vertical"));
		addChoiceOption(_constraintFill,(LyChoiceOption)getInfo("constraintFill.both"));
		addChoiceOption(_constraintFill,(LyChoiceOption)getInfo("constraintFill.none"));
		addChoiceOption(_constraintFill,(LyChoiceOption)getInfo("constraintFill.default"));
		// Each choice field also pulls in one option group, under a key of the form
		// _<field>.ChoiceOptionGroup1_. That key must exist, or the cast receives whatever getInfo
		// returns for a missing entry.
		addChoiceOptionGroup(_constraintFill,(LyChoiceOptionGroup)getInfo("_constraintFill.ChoiceOptionGroup1_"));
		// NCols differs per choice field: 3 here, 2 for both alignments and 0 for remainder.
		setNCols(_constraintFill,3);
		setSortBy(_constraintFill,0);
		LyFieldConstraint _constraintFillConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.MIDDLE,null);
		addConstraint(_constraintFill, _constraintFillConstraint0);
		LyChoiceFieldInfo _constraintHAlign = (LyChoiceFieldInfo)getInfo("constraintHAlign");
		setParent(_constraintHAlign,getInfo("constraint_cls",false));
		setName(_constraintHAlign,"ATTR_CONSTRAINT_HALIGN");
		// Remainder, horizontal and vertical alignment sit in GRP_POSITION; spans, weights and
		// fill sit in GRP_ESPACE.
		setGroup(_constraintHAlign,"GRP_POSITION");
		setTip(_constraintHAlign,"TIP_CONSTRAINT_HALIGN");
		setMarks(_constraintHAlign,new int[]{2,3,4,9,11,12,13,22,31});
		setBehavior(_constraintHAlign,null);
		LyFieldBinding _constraintHAlignBinding = new LyFieldBinding("getHAlign",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintHAlign,_constraintHAlignBinding);
		addChoiceOption(_constraintHAlign,(LyChoiceOption)getInfo("constraintHAlign.left"));
		addChoiceOption(_constraintHAlign,(LyChoiceOption)getInfo("constraintHAlign.center"));
		addChoiceOption(_constraintHAlign,(LyChoiceOption)getInfo("constraintHAlign.right"));
		addChoiceOption(_constraintHAlign,(LyChoiceOption)getInfo("constraintHAlign.default"));
		addChoiceOptionGroup(_constraintHAlign,(LyChoiceOptionGroup)getInfo("_constraintHAlign.ChoiceOptionGroup1_"));
		setNCols(_constraintHAlign,2);
		setSortBy(_constraintHAlign,0);
		LyFieldConstraint _constraintHAlignConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,2,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintHAlign, _constraintHAlignConstraint0);
		LyFieldConstraint _constraintHAlignConstraint1 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.MIDDLE,null);
		addConstraint(_constraintHAlign, _constraintHAlignConstraint1);
		// Must stay the last statement. The next batch starts only after every field above is
		// configured.
		completeFieldInfos10();
	}
	
	/**
	 * Configures vertical alignment, then the fields of data_cls, directory_cls, documentation_cls
	 * and env_cls.
	 */
	protected void completeFieldInfos10() {
		LyChoiceFieldInfo _constraintVAlign = (LyChoiceFieldInfo)getInfo("constraintVAlign");
		setParent(_constraintVAlign,getInfo("constraint_cls",false));
		setName(_constraintVAlign,"ATTR_CONSTRAINT_VALIGN");
		setGroup(_constraintVAlign,"GRP_POSITION");
		setTip(_constraintVAlign,"TIP_CONSTRAINT_VALIGN");
		setMarks(_constraintVAlign,new int[]{2,3,4,9,11,12,13,22,31});
		setBehavior(_constraintVAlign,null);
		LyFieldBinding _constraintVAlignBinding = new LyFieldBinding("getVAlign",null,null,false,null,null,"DEFAULT");
		setBinding(_constraintVAlign,_constraintVAlignBinding);
		addChoiceOption(_constraintVAlign,(LyChoiceOption)getInfo("constraintVAlign.left"));
		addChoiceOption(_constraintVAlign,(LyChoiceOption)getInfo("constraintVAlign.center"));
		addChoiceOption(_constraintVAlign,(LyChoiceOption)getInfo("constraintVAlign.right"));
		addChoiceOption(_constraintVAlign,(LyChoiceOption)getInfo("constraintVAlign.default"));
		addChoiceOptionGroup(_constraintVAlign,(LyChoiceOptionGroup)getInfo("_constraintVAlign.ChoiceOptionGroup1_"));
		setNCols(_constraintVAlign,2);
		setSortBy(_constraintVAlign,0);
		LyFieldConstraint _constraintVAlignConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD,2,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.DEFAULT,null);
		addConstraint(_constraintVAlign, _constraintVAlignConstraint0);
		LyFieldConstraint _constraintVAlignConstraint1 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,1,-2,false,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.DEFAULT,LyFieldConstraint.VAlign.MIDDLE,null);
		addConstraint(_constraintVAlign, _constraintVAlignConstraint1);
		LyTextFieldInfo _data_id = (LyTextFieldInfo)getInfo("data_id");
		setParent(_data_id,getInfo("data_cls",false));
		setMarks(_data_id,new int[]{0,20,23});
		setBehavior(_data_id,null);
		// The id is bound by the accessor name hashCode, so it shows whatever that method returns
		// rather than a stored property.
		LyFieldBinding _data_idBinding = new LyFieldBinding("hashCode",null,null,false,null,null,"DEFAULT");
		setBinding(_data_id,_data_idBinding);
		LyTextFieldInfo _data_name = (LyTextFieldInfo)getInfo("data_name");
		setParent(_data_name,getInfo("data_cls",false));
		setName(_data_name,"ATTR_DATA_NAME");
		setMarks(_data_name,new int[]{1,3,4,9});
		setBehavior(_data_name,null);
		LyFieldBinding _data_nameBinding = new LyFieldBinding("getName",null,null,false,null,null,"DEFAULT");
		setBinding(_data_name,_data_nameBinding);
		// Names are capped at 255 characters in a 50-column box. The value fields further down get
		// a 70-column box but no character cap.
		setNCols(_data_name,50);
		setMaxChars(_data_name,255);
		LyTextFieldInfo _data_value = (LyTextFieldInfo)getInfo("data_value");
		setParent(_data_value,getInfo("data_cls",false));
		setName(_data_value,"ATTR_DATA_VALUE");
		setMarks(_data_value,new int[]{3,4,9});
		setBehavior(_data_value,null);
		LyFieldBinding _data_valueBinding = new LyFieldBinding("getValue",null,null,false,null,null,"DEFAULT");
		setBinding(_data_value,_data_valueBinding);
		setNCols(_data_value,70);
		// No binding is set here, unlike data_name. This field shares the label key ATTR_ENV_NAME
		// with env_name, so editing that key changes both captions.
		LyTextFieldInfo _directory_name = (LyTextFieldInfo)getInfo("directory_name");
		setParent(_directory_name,getInfo("directory_cls",false));
		setName(_directory_name,"ATTR_ENV_NAME");
		setMarks(_directory_name,new int[]{0,1,3,9,14});
		setBehavior(_directory_name,null);
		setNCols(_directory_name,50);
		setMaxChars(_directory_name,255);
		// The documentation fields set only a name and marks. None of them gets a binding in this
		// step.
		LyTextFieldInfo _id_documentation = (LyTextFieldInfo)getInfo("id_documentation");
		setParent(_id_documentation,getInfo("documentation_cls",false));
		setName(_id_documentation,"NAME_ID_DOCUMENTATION");
		setMarks(_id_documentation,new int[]{0,23});
		setBehavior(_id_documentation,null);
		LyRelationFieldInfo _type_documentation = (LyRelationFieldInfo)getInfo("type_documentation");
		setParent(_type_documentation,getInfo("documentation_cls",false));
		setName(_type_documentation,"NAME_TYPE_DOCUMENTATION");
		setMarks(_type_documentation,new int[]{3,4});
		setBehavior(_type_documentation,null);
		// The relation accepts instances of doc_type_cls only.
		addClassInfo(_type_documentation,(LyClassInfo)getInfo("doc_type_cls"),null);
		setAbstract(_type_documentation,false);
		setIgnoresContext(_type_documentation,false);
		setToolbarDisabled(_type_documentation,false);
		setShowAs(_type_documentation,LyRelationFieldInfo.ShowAs.DEFAULT);
		LyTextFieldInfo _element_documentation = (LyTextFieldInfo)getInfo("element_documentation");
		setParent(_element_documentation,getInfo("documentation_cls",false));
		setName(_element_documentation,"NAME_ELEMENT_DOCUMENTATION");
		setMarks(_element_documentation,new int[]{3,4});
		setBehavior(_element_documentation,null);
		LyTextFieldInfo _value_documentation = (LyTextFieldInfo)getInfo("value_documentation");
		setParent(_value_documentation,getInfo("documentation_cls",false));
		setName(_value_documentation,"NAME_VALUE_DOCUMENTATION");
		setMarks(_value_documentation,new int[]{3,4,5});
		setBehavior(_value_documentation,null);
		LyTextFieldInfo _language_documentation = (LyTextFieldInfo)getInfo("language_documentation");
		setParent(_language_documentation,getInfo("documentation_cls",false));
		setName(_language_documentation,"NAME_LANGUAGE_DOCUMENTATION");
		setMarks(_language_documentation,new int[]{3,4});
		setBehavior(_language_documentation,null);
		// Links an environment to application_cls. Unlike env_name and env_value, it gets no name
		// key.
		LyRelationFieldInfo _env_app = (LyRelationFieldInfo)getInfo("env_app");
		setParent(_env_app,getInfo("env_cls",false));
		setMarks(_env_app,new int[]{0,2,23});
		setBehavior(_env_app,null);
		addClassInfo(_env_app,(LyClassInfo)getInfo("application_cls"),null);
		setAbstract(_env_app,false);
		setIgnoresContext(_env_app,false);
		setToolbarDisabled(_env_app,false);
		setShowAs(_env_app,LyRelationFieldInfo.ShowAs.DEFAULT);
		LyTextFieldInfo _env_name = (LyTextFieldInfo)getInfo("env_name");
		setParent(_env_name,getInfo("env_cls",false));
		setName(_env_name,"ATTR_ENV_NAME");
		setMarks(_env_name,new int[]{0,1,3,9});
		setBehavior(_env_name,null);
		setNCols(_env_name,50);
		setMaxChars(_env_name,255);
		LyTextFieldInfo _env_value = (LyTextFieldInfo)getInfo("env_value");
		setParent(_env_value,getInfo("env_cls",false));
		setName(_env_value,"ATTR_ENV_VALUE");
		setMarks(_env_value,new int[]{3,4,5,9});
		setBehavior(_env_value,null);
		setNCols(_env_value,70);
		// Same hand-off as at the end of completeFieldInfos9. Moving it earlier would run the next
		// batch before the env fields are set.
		completeFieldInfos11();
	}
	
}
