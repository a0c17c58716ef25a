package eu.w4.ac.src.filters;

import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.infos.Info_cls;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public  class Fex_cls    extends Info_cls
{
public Fex_cls()
{
	super();
	LyApplication lyApplication = LyApplication.getApplication("eu.w4.ac");
	this._classInfo = lyApplication.getClassInfo("fex_cls");
}

/**
 * Get the value of field "fex_field"
 * @return value of the field
 */
public LyObjectId getFex_field()
{
	 return (LyObjectId)get("fex_field");
}

/**
 * Set the field "fex_field" to a specific value
 * @param value Value
 */
public void setFex_field(LyObjectId value)
{
	set("fex_field", value);
}

/**
 * Get the value of field "fex_inverse"
 * @return value of the field
 */
public Boolean getFex_inverse()
{
	 return (Boolean)get("fex_inverse");
}

/**
 * Set the field "fex_inverse" to a specific value
 * @param value Value
 */
public void setFex_inverse(Boolean value)
{
	set("fex_inverse", value);
}

/**
 * Get the value of field "fex_condition"
 * @return value of the field
 */
public Short getFex_condition()
{
	 return (Short)get("fex_condition");
}

/**
 * Set the field "fex_condition" to a specific value
 * @param value Value
 */
public void setFex_condition(Short value)
{
	set("fex_condition", value);
}

/**
 * Get the choice option id for the field "fex_condition"
 * @return choice option id
 */
public String getFex_conditionById()
{
	LyChoiceFieldInfo fi = (LyChoiceFieldInfo) _classInfo.getFieldInfo("fex_condition");
	// The condition must be set: a null fex_condition throws a NullPointerException here.
	LyChoiceOption co = fi.getChoiceOption(getFex_condition().shortValue());
	return co.getId();
}

/**
 * Set the field "fex_condition" from a choice option id
 * @param valueById choice option id
 */
public void setFex_condition(String valueById)
{
	LyChoiceFieldInfo fi = (LyChoiceFieldInfo) _classInfo.getFieldInfo("fex_condition");
	int valueIndex = fi.getChoiceOptionIndex(valueById);
	// The option index is narrowed to short before it is stored, because fex_condition holds the
	// option index, not its id.
	setFex_condition(new Short((short) valueIndex));
}

/**
 * Get the value of field "fex_value".
 * For a choice field, an option index is resolved to the option id.
 * @return value of the field
 */
public String getFex_value()
{
	String value = (String) get("fex_value");
	if (value == null) return value;
	
	// A non-null value needs fex_field set, otherwise this throws. A field that no longer resolves
	// is not a Choice_cls, so the raw value is returned.
	LyObject o = getFex_field().getLogicalObject();
	
	if (o instanceof Choice_cls) {
	    try {
	        // For a choice field the value is an option index in decimal. For example, "2" selects
	        // the third entry of the choice options and returns its info_id. Non-numeric or
	        // out-of-range text falls into the catch.
	        int index = Integer.parseInt(value);
	        LyObjectId optId = ((Choice_cls)o).getChoice_options()[index];
	        
	        return (String)optId.getLogicalObject().getValue("info_id");
	    } catch (Exception e) {
	        // Not a valid option index: keep the raw value
	        return value;
	    }
	}
	
	return value;
}

/**
 * Set the field "fex_value" to a specific value
 * @param value Value
 */
public void setFex_value(String value)
{
	set("fex_value", value);
}

@Override
public String getName()
{
	boolean inverse = false;
	String  or = new String();
	Boolean bInverse = getFex_inverse();
	    
	LyObjectId loField = getFex_field();
	String sValue = getFex_value();
	    
	// An inverted expression is wrapped as "!( ... )"; the closing parenthesis is added at the
	// end.
	if ((bInverse != null) && bInverse.booleanValue() ) {
	    inverse = true;
	    or = "!(";    
	} 
	     
	// The field name is left out when the field is unset or does not resolve.
	if ((loField != null) && (loField.getLogicalObject() != null)) or +=  loField.getLogicalObject().getName() + " ";
	LyChoiceFieldInfo fi = (LyChoiceFieldInfo) _classInfo.getFieldInfo("fex_condition");
	// This needs fex_condition set, just as getFex_conditionById does.
	LyChoiceOption co = fi.getChoiceOption(getFex_conditionById());
	or += co.getName() + " ";
	if (sValue != null) {
	    or += sValue;
	} 
	if (inverse) or += ")";
	
	return or;
}

public static String toFilterName(LyFilterExpression fex)
{

    StringBuffer sb = new StringBuffer();

    LyFieldInfo fi = fex.getFieldInfo();
    // The result has the form "<field> <condition> <value>", with "null" standing for a missing
    // field info or value.
    sb.append(fi == null ? "null" : fi.getName()).append(" ");

    // Inversion is shown through the negated condition text, not by wrapping in "!(".
    if (fex.isInverted())
        sb.append(LyFilterExpression.getNotCondition(fex.getCondition()));
    else
        sb.append(LyFilterExpression.getCondition(fex.getCondition()));

    sb.append(" ");

    Object fval = fex.getValue();
    // A multi-relation value is flattened to a single string first, so the branches below only see
    // that string.
    if (fval instanceof LyObjectId[]) {
        fval = convertMultipleRelationValue((LyObjectId[]) fval);
    }

    if (fi == null) {
        sb.append(fval == null ? "null" : fval.toString());
    } 
    else if (fi instanceof LyRelationFieldInfo && fval != null) {

        sb.append(fval.toString());
    } 
    else if (fi instanceof LyDateFieldInfo && fex.getInitValue() instanceof String
        && (LyDateFieldInfo.VALUE_NOW.equals(fex.getInitValue()) || LyDateFieldInfo.VALUE_TODAY.equals(fex.getInitValue()) || fex.getInitValue() != null && fex.getInitValue().toString().startsWith(LyDateFieldInfo.VALUE_DAY))
    ) {

        sb.append(fex.getInitValue().toString());
    } 
    else {
    
        // Every other field type is formatted by its field info.
        sb.append(fval == null ? "null" : fi.toString(fval));
    }

    return sb.toString();
}

public static String convertMultipleRelationValue(LyObjectId[] oids)
{

    // An empty array returns null, not an empty string. A null array or a null element throws. For
    // example, [a, b, c] becomes "a" + sep + "b" + sep + "c" with VISIBLE_VALUE_SEP.
    final int count = oids.length;

    String sValue = null;
    for (int i = 0; i < count; i++) {

        LyObjectId ojid = oids[i];
        String str = ojid.toName();

        if (sValue == null) {
            sValue = str;
        } else {
            sValue += LyApplication.VISIBLE_VALUE_SEP + str;
        }
    }
    return sValue;
}
}
