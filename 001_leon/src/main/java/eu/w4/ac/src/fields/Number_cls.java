/*
 * Number_cls is a number-field descriptor bound to the "number_cls" class info of the "eu.w4.ac"
 * application, reading and writing its attributes by name through the inherited get and set. The
 * short stored in number_type selects one of the TYPE_ constants and drives how min, max and
 * decimals are read back and how isCorrectValue parses a string. Choice attributes can be handled
 * either as their stored short index or as an option id string, converted through the
 * LyChoiceFieldInfo of _classInfo. The constructor must have set _classInfo before any ById method
 * or getFieldInfoStatus is called.
 */
package eu.w4.ac.src.fields;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;

public class Number_cls extends Fieldinfo_cls {

    // Liste des choix de l'attribut number_type
    public static final short TYPE_INT = 0;

    public static final short TYPE_SHORT = 1;

    public static final short TYPE_LONG = 2;

    public static final short TYPE_FLOAT = 3;

    public static final short TYPE_DOUBLE = 4;

    public Number_cls() {
        LyApplication application = LyApplication.getApplication("eu.w4.ac");
        // Every id-based accessor and getFieldInfoStatus look up their choice definitions in this
        // class info.
        _classInfo = application.getClassInfo("number_cls");
    }

    public LyObjectId getNumber_template() {
        return (LyObjectId) get("number_template");
    }

    public void setNumber_template(LyObjectId number_template) {
        set("number_template", number_template);
    }

    public Short getNumber_type() {
        return (Short) get("number_type");
    }

    public void setNumber_type(Short number_type) {
        set("number_type", number_type);
    }

    public String getNumber_typeById() {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("number_type");
        // Unboxing getNumber_type() throws NullPointerException when number_type is unset, so
        // callers must check it first, as isCorrectValue does.
        return choice.getChoiceOption(getNumber_type().shortValue()).getId();
    }

    public void setNumber_type(String number_typeId) {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("number_type");
        // The option id is turned back into its index and stored through the Short setter, the
        // inverse of getNumber_typeById.
        setNumber_type(new Short(choice.getChoiceOptionIndex(number_typeId)));
    }

    public String getNumber_format() {
        return (String) get("number_format");
    }

    public void setNumber_format(String number_format) {
        set("number_format", number_format);
    }

    public Double getNumber_min() {
        // ATTENTION : le type retourné doit être
        // fonction du choix de type de nombre
        // (number_type) : la valeur stockée est
        // un double, mais la valeur réelle peut
        // être un int, un short ...
        Double value = (Double) get("number_min");
        // The type is read before the null check, but it is only used once a value exists.
        Short type = getNumber_type();

        // Si je n'ai pas de valeur, renvoyer null
        if (value == null)
            return null;

        // Tester la valeur suivant le type
        // -------------------------------
        boolean returnNull = false;
        // With number_type unset, or a value of TYPE_ not listed, returnNull stays false.
        if (type != null) switch (type) {
        case TYPE_INT:
            // Double.intValue saturates, so any value at or below the int minimum counts as "no
            // lower bound": -3.0E9 with TYPE_INT gives intValue() == Integer.MIN_VALUE and the
            // getter returns null, while -5.0 is returned unchanged.
            if (value.intValue() == Integer.MIN_VALUE)
                returnNull = true;
            break;
        case TYPE_SHORT:
            if (value.shortValue() == Short.MIN_VALUE)
                returnNull = true;
            break;
        case TYPE_LONG:
            if (value.longValue() == Long.MIN_VALUE)
                returnNull = true;
            break;
        case TYPE_FLOAT:
            // The float bound is the negated largest float, not Float.MIN_VALUE, which is the
            // smallest positive float.
            if (value.floatValue() == -Float.MAX_VALUE)
                returnNull = true;
            break;
        case TYPE_DOUBLE:
            if (value.doubleValue() == -Double.MAX_VALUE)
                returnNull = true;
            break;
        }

        if (returnNull)
            return null;
        else
            return value;
    }

    public void setNumber_min(Double number_min) {
        set("number_min", number_min);
    }

    public Double getNumber_max() {
        // ATTENTION : le type retourné doit être
        // fonction du choix de type de nombre
        // (number_type) : la valeur stockée est
        // un double, mais la valeur réelle peut
        // être un int, un short ...
        Double value = (Double) get("number_max");
        Short type = getNumber_type();

        // Si je n'ai pas de valeur, renvoyer null
        if (value == null)
            return null;

        // Tester la valeur suivant le type
        // -------------------------------
        boolean returnNull = false;
        // Each type's largest value stands for "no upper bound": with TYPE_INT, 2147483647.0
        // returns null and 100.0 returns 100.0; with no type set the stored value comes back as
        // is.
        if (type != null) switch (type) {
        case TYPE_INT:
            if (value.intValue() == Integer.MAX_VALUE)
                returnNull = true;
            break;
        case TYPE_SHORT:
            if (value.shortValue() == Short.MAX_VALUE)
                returnNull = true;
            break;
        case TYPE_LONG:
            if (value.longValue() == Long.MAX_VALUE)
                returnNull = true;
            break;
        case TYPE_FLOAT:
            if (value.floatValue() == Float.MAX_VALUE)
                returnNull = true;
            break;
        case TYPE_DOUBLE:
            // For TYPE_DOUBLE only a stored value exactly equal to Double.MAX_VALUE is hidden.
            if (value.doubleValue() == Double.MAX_VALUE)
                returnNull = true;
            break;
        }

        if (returnNull)
            return null;
        else
            return value;
    }

    public void setNumber_max(Double number_max) {
        set("number_max", number_max);
    }

    public Double getNumber_pitch() {
        return (Double) get("number_pitch");
    }

    public void setNumber_pitch(Double number_pitch) {
        set("number_pitch", number_pitch);
    }

    /**
     * number_unit and number_units are two separate stored attributes; each getter is paired with
     * the setter of the same attribute name.
     */
    public LyObjectId getNumber_unit() {
        return (LyObjectId) get("number_unit");
    }

    public void setNumber_units(LyObjectId number_units) {
        set("number_units", number_units);
    }

    public LyObjectId getNumber_units() {
        return (LyObjectId) get("number_units");
    }

    public void setNumber_unit(LyObjectId number_unit) {
        set("number_unit", number_unit);
    }

    public Integer getNumber_decimals() {
        Integer value = (Integer) get("number_decimals");
        Short type = getNumber_type();

        // Si je n'ai pas de valeur, renvoyer null
        if (value == null)
            return null;

        // Les décimales n'ont pas de sens si c'est
        // un entier
        if ((type != null) && (type.shortValue() != TYPE_INT) && (type.shortValue() != TYPE_SHORT) && (type.shortValue() != TYPE_LONG)) {
            return value;
        }
        else {
            return null;
        }
    }

    public void setNumber_decimals(Integer number_decimals) {
        set("number_decimals", number_decimals);
    }

    public Double getNumber_default() {
        return (Double) get("number_default");
    }

    public void setNumber_default(Double number_default) {
        set("number_default", number_default);
    }

    public Short getNumber_function() {
        return (Short) get("number_function");
    }

    public void setNumber_function(Short number_function) {
        set("number_function", number_function);
    }

    public String getNumber_functionById() {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("number_function");
        // Same precondition as getNumber_typeById: number_function must be set or unboxing fails.
        return choice.getChoiceOption(getNumber_function().shortValue()).getId();
    }

    public void setNumber_function(String number_functionId) {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("number_function");
        setNumber_function(new Short(choice.getChoiceOptionIndex(number_functionId)));
    }

    // -----------------------------------------------------------------------------------
    // Redefinitions
    // -----------------------------------------------------------------------------------
    @Override
    public Short getFieldInfoStatus() {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo) _classInfo.getFieldInfo("fieldInfoStatus");
        // The status is not read from storage: it is always the index of the
        // "fieldInfoStatus.number" option of the fieldInfoStatus choice.
        return new Short(choice.getChoiceOptionIndex("fieldInfoStatus.number"));
    }

    @Override
    public String getFieldType() {
        return "NUMBER";
    }

    @Override
    public boolean isMultiple() {
        return false;
    }

    @Override
    public boolean isCorrectValue(String value) {
        // Un entier
        String type = (getNumber_type() == null) ? null : getNumber_typeById();
        if ((type == null) || type.equals("number_type.int")) {
            try {
                // Catching Exception covers both a malformed string and a null value, which make
                // the parse methods throw; "3.5" fails here but passes the float and double
                // branches.
                Integer.parseInt(value);
            } catch (Exception e) {
                return false;
            }
        }
        // Un entier court
        else if (type.equals("number_type.short")) {
            try {
                // Range is checked by the parse itself: "40000" fails for short but passes for
                // int; number_min and number_max are not consulted.
                Short.parseShort(value);
            } catch (Exception e) {
                return false;
            }
        }
        // Un entier long
        else if (type.equals("number_type.long")) {
            try {
                Long.parseLong(value);
            } catch (Exception e) {
                return false;
            }
        }
        // Un flottant
        else if (type.equals("number_type.float")) {
            try {
                Float.parseFloat(value);
            } catch (Exception e) {
                return false;
            }
        }
        // Un double
        else if (type.equals("number_type.double")) {
            try {
                Double.parseDouble(value);
            } catch (Exception e) {
                return false;
            }
        }

        // A type id matched by none of the branches accepts any string.
        return true;
    }
}
