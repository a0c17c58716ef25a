/*
 * Describes the columns a task search can return. Each column has a position index and a type
 * code, which are passed together to the TWFfield constructor. The index constants are chained
 * with +1, so inserting one shifts every later index. Two indices have no field constant, so
 * positions 0 to 19 back only 18 fields.
 */
package fr.w4.search;

public class TWFtaskField extends TWFfield
{
	// CONSTANTES
	// ----------
	public static final int ID_IDX = 0; 
	/**
	 * Example of the chain: STATE is 1, PRIORITY is 2, and so on up to ROLE_NAME at 19.
	 */
	public static final int STATE_IDX = ID_IDX+1; 
	public static final int PRIORITY_IDX = STATE_IDX+1; 
	public static final int CREATIONDATE_IDX = PRIORITY_IDX+1; 
	public static final int ALARMDATE_IDX = CREATIONDATE_IDX+1;
	public static final int OVERDUEDATE_IDX = ALARMDATE_IDX+1;
	public static final int ALARMDETECTED_IDX = OVERDUEDATE_IDX+1;
	public static final int OVERDUEDETECTED_IDX = ALARMDETECTED_IDX+1;
	public static final int NODE_NAME_IDX = OVERDUEDETECTED_IDX+1;
	public static final int TASK_VARIABLES_IDX = NODE_NAME_IDX+1;
	public static final int TASK_VARIABLE_VALUES_IDX = TASK_VARIABLES_IDX+1;
	public static final int TASK_VARIABLE_SINGLE_VALUE_IDX = TASK_VARIABLE_VALUES_IDX+1;
	public static final int WORKCASE_NAME_IDX = TASK_VARIABLE_SINGLE_VALUE_IDX+1;
	public static final int WORKCASE_VARIABLES_IDX = WORKCASE_NAME_IDX+1;
	public static final int WORKCASE_VARIABLE_VALUES_IDX = WORKCASE_VARIABLES_IDX+1;
	public static final int WORKCASE_VARIABLE_SINGLE_VALUE_IDX = WORKCASE_VARIABLE_VALUES_IDX+1;
	/**
	 * INITIATOR_ID_IDX comes out as 16 because the two single-value indices, 11 and 15, still take
	 * up slots.
	 */
	public static final int INITIATOR_ID_IDX = WORKCASE_VARIABLE_SINGLE_VALUE_IDX+1; 
	public static final int INITIATOR_LASTNAME_IDX = INITIATOR_ID_IDX+1;
	public static final int ROLE_ID_IDX = INITIATOR_LASTNAME_IDX+1;
	public static final int ROLE_NAME_IDX = ROLE_ID_IDX+1;
	// VARIABLES
	// ---------
	public static final TWFtaskField ID = new TWFtaskField(1, ID_IDX);
	/**
	 * Type codes repeat by kind. 1 is used by ID, INITIATOR_ID and ROLE_ID. 56 is used by the
	 * state, priority and detected flags. 2 is used by the three dates, and 3 by the names.
	 */
	public static final TWFtaskField STATE = new TWFtaskField(56, STATE_IDX);
	public static final TWFtaskField PRIORITY = new TWFtaskField(56, PRIORITY_IDX);
	public static final TWFtaskField CREATIONDATE = new TWFtaskField(2, CREATIONDATE_IDX);
	public static final TWFtaskField ALARMDATE = new TWFtaskField(2, ALARMDATE_IDX);
	public static final TWFtaskField OVERDUEDATE = new TWFtaskField(2, OVERDUEDATE_IDX);
	public static final TWFtaskField ALARMDETECTED = new TWFtaskField(56, ALARMDETECTED_IDX);
	public static final TWFtaskField OVERDUEDETECTED = new TWFtaskField(56, OVERDUEDETECTED_IDX);
	public static final TWFtaskField NODE_NAME = new TWFtaskField(3, NODE_NAME_IDX);
	public static final TWFtaskField TASK_VARIABLES = new TWFtaskField(57, TASK_VARIABLES_IDX);
	public static final TWFtaskField TASK_VARIABLE_VALUES = new TWFtaskField(58, TASK_VARIABLE_VALUES_IDX);
	// WARNING : TASK_VARIABLE_SINGLE_VALUE_IDX has no associated field.
	public static final TWFtaskField WORKCASE_NAME = new TWFtaskField(3, WORKCASE_NAME_IDX);
	/**
	 * 57 and 58 pair the variables with their values, for both task and workcase.
	 */
	public static final TWFtaskField WORKCASE_VARIABLES = new TWFtaskField(57, WORKCASE_VARIABLES_IDX);
	public static final TWFtaskField WORKCASE_VARIABLE_VALUES = new TWFtaskField(58, WORKCASE_VARIABLE_VALUES_IDX);
	// WARNING : WORKCASE_VARIABLE_SINGLE_VALUE_IDX has no associated field.
	public static final TWFtaskField INITIATOR_ID = new TWFtaskField(1, INITIATOR_ID_IDX);
	public static final TWFtaskField INITIATOR_LASTNAME = new TWFtaskField(3, INITIATOR_LASTNAME_IDX);
	public static final TWFtaskField ROLE_ID = new TWFtaskField(1, ROLE_ID_IDX);
	public static final TWFtaskField ROLE_NAME = new TWFtaskField(3, ROLE_NAME_IDX);
	
	/**
	 * Private, so the static constants above are the only instances.
	 */
	private TWFtaskField(int type, int idx)
	{
		super(type,idx);
	}
}
