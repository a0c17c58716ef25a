/*
 * Converts metadata columns to the CHOICE type and back. The list and single-object entry points
 * all end in inType. inType finds the column and its choice object, skips objects already in the
 * target type, and either asks the user or reports an error when a column has no choice object.
 * Otherwise createNewColumn builds a replacement column of the matching class, copies the old
 * column's common values, swaps the old column for the new one and repoints the choice object. The
 * controller is reset after a conversion, and after a failure too when there is a controller.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;

public class ChoiceColumnConverter {

	protected MetadataFunction _funct;
	protected LyController _controller;
	
	public ChoiceColumnConverter(LyController controller) {
		
		_controller = controller;

		_funct = new MetadataFunction(controller.getSession());
	}

	/**
	 * A null list is ignored, and each object is converted independently.
	 */
	public void inTypeChoice(LyObjectList objects) {
		
		if(objects != null) {
			
			int nbObjects = objects.getSize();
			
			for ( int ii = 0 ; ii < nbObjects ; ii++) {
				
				LyObject object = objects.getObject(ii);
				inTypeChoice(object);
			}
		}		
	}
	
	public void inTypeStandard(LyObjectList objects) {
		
		if(objects != null) {
			
			int nbObjects = objects.getSize();
			
			for ( int ii = 0 ; ii < nbObjects ; ii++) {
				
				LyObject object = objects.getObject(ii);
				inTypeStandard(object);
			}
		}		
	}

	public void inTypeChoice(LyObject object) {
		
		inType(true, object);
	}		
	
	public void inTypeStandard(LyObject object) {
		
		inType(false, object);
	}		
	

	/**
	 * The object may be a choice object or a column, which decides the field holding the type. For
	 * example, a target of choice with a type already "CHOICE" returns at once, as does a standard
	 * target with any other type.
	 */
	public void inType(boolean targetIsChoice, LyObject object) {
		
		LyClassInfo objectClassInfo = object.getClassInfo();
		String fieldLeonType;
		
		if(objectClassInfo == _funct._choiceObjectCls) {
			fieldLeonType = "choice_object_type_string_leon";
		} else {
			fieldLeonType = "column_type_string_leon";
		}	
		
		String leonType = object.getChoiceValue(fieldLeonType).getName();
		
		if(targetIsChoice && leonType.equals("CHOICE")) {
			return;
		}
		if(!targetIsChoice && !leonType.equals("CHOICE")) {
			return;
		}
		
		LyObject choiceObject;
		LyObject oldColumn;
		
		if(objectClassInfo == _funct._choiceObjectCls) {
			
			choiceObject = object;
			// From a choice object, the column to replace is the first entry of its
			// choice_object_column relation.
			oldColumn = choiceObject.getRelationValue("choice_object_column").getObjectList().getObject(0);
			
		} else {
			
			oldColumn = object;
			choiceObject = DatabaseDiscovery.findChoiceObject(_funct._application, oldColumn);
			
			// With no choice object, a column whose status is "_" triggers a confirmation question
			// handled by QuestionConvert. Other columns get ERROR_CONVERT_COLUMN. No conversion
			// happens in this call either way.
			if(choiceObject == null) {
				
				String oldColumnStatus = (String) oldColumn.getValue("column_status");
				
				if(oldColumnStatus.equals("_")) {

					LySession session = _controller.getSession();
					LyEnvironment environment = session.getEnvironment();
					
					String message = environment.getString("LY_CONFIRM_CONVERT_COLUMN",new String(oldColumn.getName()));
					
		            QuestionConvert questionConvert = new QuestionConvert(_controller);

		            session.getViewManager().askQuestion(null, message, questionConvert, oldColumn);
				} else if(_controller != null) {
					_controller.showError("ERROR_CONVERT_COLUMN");
				}
				
				return;
			}
		}

		// Failures are printed and reported to the user, and the area is still reset.
		try {
			
			// The controller is cast to LyAreaController for the reset. On failure the error is
			// printed, ERROR_CONVERT_COLUMN is shown, and a second reset is attempted, with its
			// own failure only printed.
			createNewColumn(targetIsChoice, oldColumn, choiceObject);
			
			((LyAreaController)_controller).reset();
        
		} catch (Exception e) {
		
			e.printStackTrace();
			
			if(_controller != null) {
				_controller.showError("ERROR_CONVERT_COLUMN");
				try {
					((LyAreaController)_controller).reset();
				} catch (Exception resetError) {
					resetError.printStackTrace();
				}
			}
		}
	}

	/**
	 * Converting to a choice uses "CHOICE". Converting back uses the standard type stored on the
	 * choice object. The choice object is then updated with the new type and the new column's id,
	 * so later lookups reach the new column.
	 */
	protected LyObject createNewColumn(boolean targetIsChoice, LyObject oldColumn, LyObject choiceObject) throws Exception {
		
		String newType;
		LyObject newColumn;
        
		if(targetIsChoice) {
			
			newType = "CHOICE";
			newColumn = createLyMetaColumn(newType, oldColumn, choiceObject);
			
		} else {
			
			newType = choiceObject.getChoiceValue("choice_object_type_standard").getName();
			newColumn = createLyMetaColumn(newType, oldColumn, choiceObject);
		}
		
		choiceObject.setValue("choice_object_type_string_leon", newType);
		choiceObject.setValue("choice_object_column", newColumn.getObjectId());
		choiceObject.set();

		return newColumn;
	}
	
    /**
     * The column class follows leonType: TEXT and DATE map directly, any type starting with NUMBER
     * copies the choice object's decimals, and CHOICE copies its option list.
     */
    private LyObject createLyMetaColumn(String leonType, LyObject oldColumn, LyObject choiceObject) throws Exception {

    	LyObject column = new LyObject();
    	
		if(leonType.equals("TEXT")) {
			
			column = (LyObject)_funct._textCls.newInstance();
			
		} else if(leonType.equals("DATE")) { 
			
			column = (LyObject)_funct._dateCls.newInstance();
			
		} else if(leonType.startsWith("NUMBER")) { 
			
			column = (LyObject)_funct._numberCls.newInstance();
			
			Object decimals = choiceObject.getValue("choice_object_decimal");
			column.setValue("column_decimal", decimals);
						
		} else if(leonType.equals("CHOICE")) {
			
			column = (LyObject)_funct._choiceCls.newInstance();
			LyObjectList optionList = choiceObject.getRelationValue("choice_object_choice_option").getObjectList();
			column.setValue("choice_column_option", optionList);
		}
		
	
		column.setValue("column_type_string_leon", leonType);
		
		column = createLyMetaColumnCommon(column, oldColumn);
		
		// The old column is deleted before the new one is created. If create() throws, the old
		// column is created again and the exception rethrown for inType to report.
		oldColumn.delete();
		try {
			column.create();
		} catch (Exception e) {
			oldColumn.create();
			throw e;
		}
		
		return column;
	}

	/**
	 * Copies state, table, gen_ fields, type, size, nullability, default, position and status from
	 * the old column, so the new column takes its place. This must run before the old column is
	 * deleted.
	 */
	private LyObject createLyMetaColumnCommon(LyObject column, LyObject oldColumn) throws Exception {
		
		column.setValue("column_state", oldColumn.getValue("column_state"));
		column.setValue("column_table", oldColumn.getValue("column_table"));
		column.setValue("gen_id", oldColumn.getValue("gen_id"));
		column.setValue("gen_bind", oldColumn.getValue("gen_bind"));
		column.setValue("gen_info", oldColumn.getValue("gen_info"));	
		column.setValue("gen_remarks", oldColumn.getValue("gen_remarks"));	
		column.setValue("gen_name", oldColumn.getValue("gen_name"));
		column.setValue("column_type", oldColumn.getValue("column_type"));	
		column.setValue("column_type_string", oldColumn.getValue("column_type_string"));	
		column.setValue("column_size", oldColumn.getValue("column_size"));
		column.setValue("column_nullable", oldColumn.getValue("column_nullable"));
		column.setValue("column_default", oldColumn.getValue("column_default"));		
		column.setValue("column_position", oldColumn.getValue("column_position"));		
		column.setValue("column_status", oldColumn.getValue("column_status"));		
		
		return column;
	}

}
