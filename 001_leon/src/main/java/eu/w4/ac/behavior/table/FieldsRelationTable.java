/*
 * Table behavior for relation tables of fields: it hides the marks and index columns and colors
 * each row by the typed field it points to through commonTypedField.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;

import leon.control.LySimpleTableController;
import leon.control.form.LyRelationTableController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public class FieldsRelationTable extends ObjectsInfoTableBehavior {

    @Override
    public LyInfoList<LyFieldInfo> getFields(LySimpleTableController tableController, 
            LyInfoList<LyFieldInfo> fields) {
        
        // The columns come from the parent behavior first, and each of the two columns is removed
        // only when it is present.
        fields = super.getFields(tableController, fields);
        
        // Delete marks and index
        LyFieldInfo info = fields.getInfo("fieldinfo_marks_generic");
        if(info != null) {
            fields.removeInfo(info);
        }
        info = fields.getInfo("fieldinfo_index");
        if(info != null) {
            fields.removeInfo(info);
        }
        
        return fields;
    }
    
    @Override
    public String getRowColor(LySimpleTableController controller, LyObject object) {
        // Only the first object of the row's commonTypedField relation is examined; a null row
        // gives no typed field and therefore no color.
        LyObject typedField = object == null?null:object.getRelationValue("commonTypedField").getObject(0);
        if(typedField != null && FieldsClassBehavior.isAFieldRef(controller, typedField)){
            if(FieldsClassBehavior.isAnInheritedField(controller, typedField)){
                ((LyRelationTableController)controller).getSetController(object).setEnabled(false);
                return "FIELD_REF_INHERITED_COLOR";
            }
            
            return "FIELD_REF_ROW_COLOR";
        }
        
        return null;
    }
}
