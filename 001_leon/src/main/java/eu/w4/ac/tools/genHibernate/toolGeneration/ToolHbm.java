/*
 * Maps constant names to field-info mark values and to number or relation type constants, and
 * reads the first value of a choice field. Names are compared exactly and case-sensitively. A null
 * name throws NullPointerException.
 */
package eu.w4.ac.tools.genHibernate.toolGeneration;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyFieldInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;

public class ToolHbm {
	
	/**
	 * "MARK_LOCAL" gives 14; "MARK_ID" and every unmatched name give 0.
	 */
	public short getFieldInfoMark(String name){
	
		if(name.equals("MARK_ID")){
			return 0;
		}else 
			if(name.equals("MARK_LOCAL")){
				return 14;
		}else{
					return 0;
		}
	}
	
	public LyNumberFieldInfo.Type getLyNumberFieldInfoType(String name){
		if(name.equals("DOUBLE")){
		    return LyNumberFieldInfo.Type.DOUBLE;
		}else if(name.equals("FLOAT")){
			return LyNumberFieldInfo.Type.FLOAT;
		}else if(name.equals("INT")){
			return LyNumberFieldInfo.Type.INT;
		}else if(name.equals("LONG")){
			return LyNumberFieldInfo.Type.LONG;
		}else if(name.equals("SHORT")){
			return LyNumberFieldInfo.Type.SHORT;
		}
		return null;
	}
	public LyRelationFieldInfo.Type getLyRelationFieldInfoType(String name){
		if(name.equals("ASSOCIATION")){
			return LyRelationFieldInfo.Type.ASSOCIATION;
		}else if(name.equals("COMPOSITION")){
			return LyRelationFieldInfo.Type.COMPOSITION;
		}
		return null;
		
	}

	/**
	 * The field must be a choice field or the cast throws. Returns the value of its item at index
	 * 0 as a String.
	 */
	public String getChoiceFieldInfo(LyFieldInfo fieldInfo){
		LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo) fieldInfo;
		LyChoiceItem choiceItem = choiceFieldInfo.getChoiceItem((short)0);
		return (String) choiceItem.getValue();
	}
}
