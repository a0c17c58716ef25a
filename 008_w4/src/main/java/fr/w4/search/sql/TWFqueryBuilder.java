package fr.w4.search.sql;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFcrit;
import fr.w4.buildtime.basic.TWFop;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFselection;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTtaskField;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFtaskField;
import fr.w4.utils.TWFstring;

/**
 * <CODE>TWFqueryBuilder</CODE> is a class used to build the SQL queries used by
 * search engine to retrieve tasks in the database.
 */

class TWFqueryBuilder {

  // Constants

  /**
   * The most basic SQL dialect.
   */
  static final int SQL_DIALECT_NONE = 0;

  /**
   * The SQL dialect with JOIN ... ON syntax.
   */
  static final int SQL_DIALECT_SQL92 = 1;

  /**
   * The SQL dialect supported by Oracle.
   */
  static final int SQL_DIALECT_ORACLE = 2;

  /**
   * The number of columns that depend on the variables.
   */
  static final int VARIABLE_COLUMN_NB = 7;

  private static final String DOT = ".";

  private static final String COMMA_SEPARATOR = ", ";

  private static final String EQUALS_OP = " = ";

  private static final String GREATER_EQUAL_OP = " >= ";

  private static final String GREATER_OP = " > ";

  private static final String LESS_EQUAL_OP = " <= ";

  private static final String LESS_OP = " < ";

  private static final String NOT_EQUAL_OP = " <> ";

  private static final String UNION_KEYWORD = " UNION ";

  private static final String SPACE = " ";

  private static final String ACTOR_ROLE_ALIAS = "AR";

  private static final String INITIATOR_ALIAS = "I";

  private static final String NODE_ALIAS = "N";

  private static final String CATEGORY_ALIAS = "R";

  private static final String ROLE_HIERARCHY_ALIAS = "RH";

  private static final String TASK_ALIAS = "T";

  private static final String VARIABLE_ALIAS = "V";

  private static final String WORKCASE_ALIAS = "W";

  private static final String TASK_ID_COLUMN = "id";

  private static final String TASK_NAME_COLUMN = "name";

  private static final String ACTOR_ID_COLUMN = "id";

  private static final String ACTOR_LAST_NAME_COLUMN = "last_name";

  private static final String NODE_ID_COLUMN = "id";

  private static final String NODE_NAME_COLUMN = "name";

  private static final String WORKCASE_ID_COLUMN = "id";

  private static final String WORKCASE_NAME_COLUMN="name";

  private static final String ACTOR_ID_REF_COLUMN = "actor_id";

  private static final String ROLE_ID_COLUMN = "role_id";

  private static final String SUB_ROLE_ID_COLUMN = "sub_role_id";

  private static final String UPPER_ROLE_ID_COLUMN = "upper_role_id";

  private static final String CATEGORY_ID_COLUMN = "id";

  private static final String NODE_ID_REF_COLUMN = "node_id";

  private static final String WORKCASE_ID_REF_COLUMN = "workcase_id";

  private static final String INITIATOR_ID_COLUMN = "actor_id";

  private static final String OVERDUE_DETECTED_COLUMN = "overdue_detected";

  private static final String ALARM_DETECTED_COLUMN = "alarm_detected";

  private static final String OVERDUE_DATE_COLUMN = "overdue_date";

  private static final String ALARM_DATE_COLUMN = "alarm_date";

  private static final String CREATION_DATE_COLUMN = "creation_date";

  private static final String PRIORITY_COLUMN = "priority";

  private static final String TASK_ROLE_ID_COLUMN = "role_id";

  private static final String STATE_COLUMN = "state";

  private static final String TCID_COLUMN = "tcid";

  private static final String TCID_REF_COLUMN = "tcid";

  private static final String VARIABLE_TABLE = "variable";

  private static final String TYPE_COLUMN = "type";

  private static final String RANK_COLUMN = "rank";

  private static final String VALUE_COLUMN = "value";

  private static final String DOC_ID_COLUMN = "doc_id";

  private static final String VISIBILITY_COLUMN = "visibility";

  private static final String BLOB_ID_COLUMN = "blob_id";

  private static final String VARIABLE_ID_COLUMN = "id";

  private static final String CATEGORY_NAME_COLUMN = "name";

  private static final String WORKCASE_INITIATOR_ID_COLUMN = "initiator_id";

  private static final String PROCEDURE_ID_COLUMN = "procedure_id";

  private static final String ACTOR_TABLE = "actor";

  private static final String ACTOR_ROLE_TABLE = "actor_role";

  private static final String NODE_TABLE = "node";

  private static final String CATEGORY_TABLE = "category";

  private static final String ROLE_HIERARCHY_TABLE = "role_hierarchy";

  private static final String TASK_TABLE = "task";

  private static final String CASE_VARIABLE_TABLE = "case_variable";

  private static final String WORKCASE_TABLE = "workcase";

  static final TWFtaskField[] SINGLE_TASK_ID_FIELD_ARRAY
      = {TWFtaskField.ID};
  static final TWFTtaskField SINGLE_TASK_ID_FIELD_COLLECTION
      = new TWFTtaskField(SINGLE_TASK_ID_FIELD_ARRAY);

  // Fields

  /**
   * The dialect of SQL to use.
   */
  private int dialect;

  /**
   * The fields of the tasks to get.
   */
  private TWFTtaskField taskFields;

  /**
   * The criteria of task selection.
   */
  private TWFTtaskSelection selection;

  /**
   * The sort criteria of selected tasks.
   */
  private TWFTfullTaskSort sort;

  /**
   * The alias suffix for table fields.
   */
  private String aliasSuffix;

  /**
   * The SELECT clause of query.
   */
  private StringBuffer selectBuffer;

  /**
   * The FROM clause of query.
   */
  private StringBuffer fromBuffer;

  /**
   * The WHERE clause of query.
   */
  private StringBuffer whereBuffer;

  /**
   * The ORDER BY clause of query.
   */
  private StringBuffer orderByBuffer;

  /**
   * The number of columns in query.
   */
  private int columnCount;

  /**
   * The index of primary key column in the SQL ordered task fields.
   */
  private int primaryKeyIndex;

  /**
   * <CODE>true</CODE> if the task variable fields have been fetched.
   */
  private boolean variableFieldsAdded;

  /**
   * <CODE>true</CODE> if the table with task variables has already been joined.
   */
  private boolean variablesJoined;

  /**
   * <CODE>true</CODE> if the table NODE has already been joined with table
   * TASK.
   */
  private boolean nodeJoined;

  /**
   * <CODE>true</CODE> if the table WORKCASE has already been joined with table
   * TASK.
   */
  private boolean workcaseJoined;

  /**
   * <CODE>true</CODE> if the table ACTOR has already been joined with
   * table WORKCASE.
   */
  private boolean initiatorJoined;

  /**
   * <CODE>true</CODE> if the task role table has already been left outer joined.
   */
  private boolean roleJoined;

  // Static methods

  /**
   * Returns the SQL operator corresponding to a given selection operator.
   *
   * @param selection a TWFselection with given criterion
   *
   * @return The SQL operator corresponding to the selection operator.
   *
   * @throws TWFexception if the selection operator wasn't supported for the
   *     selection.
   */
  static String getSQLOperator(TWFselection selection) throws TWFexception {
    // Each operator text carries its own surrounding spaces, so addCondition can append it
    // directly between column and value. Any value outside the six listed throws with code 41.
    String operator;
    short operatorValue = selection.getOperator().getValue();

    switch (operatorValue) {

      case TWFop.EQUAL:
        operator = EQUALS_OP;
        break;

      case TWFop.LE:
        operator = LESS_EQUAL_OP;
        break;

      case TWFop.GE:
        operator = GREATER_EQUAL_OP;
        break;

      case TWFop.GT:
        operator = GREATER_OP;
        break;

      case TWFop.LT:
        operator = LESS_OP;
        break;

      case TWFop.NOT_EQUAL:
        operator = NOT_EQUAL_OP;
        break;

      default:
        throw new TWFexception("Unsupported operator: " + operatorValue,
            41);
    } // end switch

    return operator;
  }


  // Instance methods

  /**
   * Returns the qualified alias for a given table alias.
   *
   * @param tableAlias the column table alias
   *
   * @return The qualified alias for a given table alias.
   */
  String getQualifiedAlias(String tableAlias) {
    // Example: alias "W" with suffix "1" gives "W1"; with the default "" it stays "W".
    return tableAlias + aliasSuffix;
  }

  /**
   * Adds a separator for next where selection. This is used to have the correct
   * formatting: a connection word (AND) is added if the WHERE clause is already
   * present and not empty.
   */
  void addSeparatorToWhereBuffer() {
    // Add separator before selection.
    if (whereBuffer == null) {
      // A null buffer means no condition yet. The first condition opens the clause and later ones
      // are joined with AND, so an empty WHERE is never produced. Since no OR is ever written, all
      // conditions must hold together, including join conditions written here in non-SQL92
      // dialects.
      whereBuffer = new StringBuffer(" WHERE ");
    }
    else {
      whereBuffer.append(" AND ");
    }
  }

  /**
   * Appends an alias and qualifies it.
   *
   * @param stringBuffer the buffer to append to
   * @param alias the table or column alias to add
   */
  void appendQualifiedAlias(StringBuffer stringBuffer, String alias) {
    stringBuffer.append(alias);
    stringBuffer.append(aliasSuffix);
  }

  /**
   * Adds a column to the query SELECT clause.
   *
   * @param tableAlias the table alias
   * @param columnName the column name
   */
  void addSelectedColumn(String tableAlias, String columnName) {
    if (selectBuffer == null) {
      // The clause starts lazily, as WHERE does: the first column opens it and later ones get a
      // comma.
      selectBuffer = new StringBuffer("SELECT ");
    }
    else {
      selectBuffer.append(COMMA_SEPARATOR);
    }

    appendQualifiedAlias(selectBuffer, tableAlias);
    selectBuffer.append(DOT);
    selectBuffer.append(columnName);

    columnCount++;
  }

  /**
   * Adds a condition for the query WHERE clause.
   *
   * @param tableAlias the column table alias
   * @param columnName the column name
   * @param operator the condition operator
   * @param value the column value
   */
  void addCondition(String tableAlias, String columnName, String operator,
      String value) {
    addSeparatorToWhereBuffer();

    appendQualifiedAlias(whereBuffer, tableAlias);
    whereBuffer.append(DOT);
    whereBuffer.append(columnName);
    whereBuffer.append(operator);
    // The value is appended as is, with no quoting. Within this class it is always a qualified
    // column reference or an Integer rendered by toString().
    whereBuffer.append(value);
  }

  /**
   * Adds an equality condition for the query WHERE clause.
   *
   * @param tableAlias the column table alias
   * @param columnName the column name
   * @param value the column value
   */
  void addEqualCondition(String tableAlias, String columnName, String value) {
    addCondition(tableAlias, columnName, EQUALS_OP, value);
  }

  /**
   * Adds an equality condition for the query WHERE clause.
   *
   * @param leftTableAlias the left table alias
   * @param leftColumnName the left column name
   * @param rightTableAlias the right table alias
   * @param rightColumnName the right column name
   */
  void addEqualCondition(String leftTableAlias, String leftColumnName,
      String rightTableAlias, String rightColumnName) {
    // The right side gets the same suffix as the left, so both sides name tables of this builder.
    addEqualCondition(
        leftTableAlias,
        leftColumnName,
        new StringBuffer(getQualifiedAlias(rightTableAlias))
          .append(DOT)
          .append(rightColumnName)
            .toString());
  }

  /**
   * Adds a like condition for the query WHERE clause.
   *
   * @param tableAlias the column table alias
   * @param columnName the column name
   * @param pattern the LIKE pattern
   */
  void addLikeCondition(String tableAlias, String columnName, String pattern) {
    addSeparatorToWhereBuffer();

    appendQualifiedAlias(whereBuffer, tableAlias);
    whereBuffer.append(DOT);
    whereBuffer.append(columnName);
    whereBuffer.append(" LIKE '");
    whereBuffer.append(pattern);
    whereBuffer.append("'");
  }

  /**
   * Adds an NULL condition for the query WHERE clause.
   *
   * @param tableAlias the column table alias
   * @param columnName the column name
   */
  void addNullCondition(String tableAlias, String columnName) {
    addSeparatorToWhereBuffer();

    appendQualifiedAlias(whereBuffer, tableAlias);
    whereBuffer.append(DOT);
    whereBuffer.append(columnName);
    whereBuffer.append(" IS NULL");
  }

  /**
   * Adds a column to the query ORDER BY clause.
   *
   * @param tableAlias the column table alias
   * @param columnName the column name
   * @param direction the sort direction
   */
  void addOrderBy(String tableAlias, String columnName, String direction) {
    if (orderByBuffer == null) {
      // A null buffer means no sort term yet, so the first term opens the clause.
      orderByBuffer = new StringBuffer(" ORDER BY ");
    }
    else {
      orderByBuffer.append(COMMA_SEPARATOR);
    }

    appendQualifiedAlias(orderByBuffer, tableAlias);
    orderByBuffer.append(DOT);
    orderByBuffer.append(columnName);
    orderByBuffer.append(SPACE);
    orderByBuffer.append(direction);
  }

  /**
   * Joins another table. The JOIN is either an inner join or a left outer join.
   *
   * @param leftOuter to be true when the join is a left outer join and false if
   *     the join was simple.
   * @param firstTableAlias the first table alias
   * @param firstColumnName the name of joining column in the first table
   * @param secondTableName the name of table to join
   * @param secondTableAlias the alias of table to join
   * @param secondColumnName the name of joining column in the joined table
   */
  void addJoin(boolean leftOuter, String firstTableAlias,
      String firstColumnName, String secondTableName,
      String secondTableAlias, String secondColumnName) {
    // With ON syntax each join is written into FROM in call order, and its ON clause may refer
    // only to tables joined before it. That is why joinTableInitiator joins WORKCASE first, and
    // why addDynamicPoolSelection joins ROLE_HIERARCHY before the ACTOR_ROLE join that reads it.
    if (dialect == SQL_DIALECT_SQL92) {
      if (leftOuter) {
        fromBuffer.append(" LEFT OUTER");
      }
      fromBuffer.append(" JOIN ");
      fromBuffer.append(secondTableName);
      fromBuffer.append(SPACE);
      appendQualifiedAlias(fromBuffer, secondTableAlias);
      fromBuffer.append(" ON ");
      appendQualifiedAlias(fromBuffer, firstTableAlias);
      fromBuffer.append(DOT);
      fromBuffer.append(firstColumnName);
      fromBuffer.append(EQUALS_OP);
      appendQualifiedAlias(fromBuffer, secondTableAlias);
      fromBuffer.append(DOT);
      fromBuffer.append(secondColumnName);
    }
    else {
      fromBuffer.append(COMMA_SEPARATOR);
      fromBuffer.append(secondTableName);
      fromBuffer.append(SPACE);
      appendQualifiedAlias(fromBuffer, secondTableAlias);
      addEqualCondition(firstTableAlias, firstColumnName, secondTableAlias,
          secondColumnName);
      if (leftOuter) {
        // Any dialect other than SQL92 writes the join condition into WHERE. This line depends on
        // addEqualCondition having just written that condition at the end of whereBuffer, so "(+)"
        // follows the second table's column. In Oracle join syntax that marker makes the second
        // table optional, so rows of the first table with no match are kept.
        whereBuffer.append(" (+)");
      }
    }
  }

  /**
   * Joins another table with classical inner join.
   *
   * @param firstTableAlias the first table alias
   * @param firstColumnName the name of joining column in the first table
   * @param secondTableName the name of table to join
   * @param secondTableAlias the alias of table to join
   * @param secondColumnName the name of joining column in the joined table
   */
  void addInnerJoin(String firstTableAlias, String firstColumnName,
      String secondTableName, String secondTableAlias,
      String secondColumnName) {
    addJoin(false, firstTableAlias, firstColumnName, secondTableName,
        secondTableAlias, secondColumnName);
  }

  /**
   * Joins another table with left outer join.
   *
   * @param firstTableAlias the first table alias
   * @param firstColumnName the name of joining column in the first table
   * @param secondTableName the name of table to join
   * @param secondTableAlias the alias of table to join
   * @param secondColumnName the name of joining column in the joined table
   */
  void addLeftOuterJoin(String firstTableAlias, String firstColumnName,
      String secondTableName, String secondTableAlias,
      String secondColumnName) {
    addJoin(true, firstTableAlias, firstColumnName, secondTableName,
      secondTableAlias, secondColumnName);
  }

  /**
   * Joins TASK table with table WORKCASE if not yet joined.
   */
  void joinTableWorkcase() {
    if ( !workcaseJoined) {
      addInnerJoin(TASK_ALIAS, WORKCASE_ID_REF_COLUMN, WORKCASE_TABLE,
         WORKCASE_ALIAS, WORKCASE_ID_COLUMN);

      workcaseJoined = true;
    }
  }

  /**
   * Joins TASK table with table NODE if not yet joined.
   */
  void joinTableNode() {
    if ( !nodeJoined) {
      addInnerJoin(TASK_ALIAS, NODE_ID_REF_COLUMN, NODE_TABLE, NODE_ALIAS,
     NODE_ID_COLUMN);

      nodeJoined = true;
    }
  }

  /**
   * Joins WORKCASE table with table ACTOR if not yet joined.
   */
  void joinTableInitiator() {
    // WORKCASE must be joined first, because the initiator join reads W.initiator_id.
    joinTableWorkcase();

    if ( !initiatorJoined) {
      addInnerJoin(WORKCASE_ALIAS, WORKCASE_INITIATOR_ID_COLUMN, ACTOR_TABLE,
        INITIATOR_ALIAS, ACTOR_ID_COLUMN);
      initiatorJoined = true;
    }
  }

  /**
   * Joins TASK table with table CATEGORY if not yet joined.
   */
  void joinTableRole() {
    if ( !roleJoined) {
      // This is a left outer join, so tasks whose role_id is NULL or has no CATEGORY row still
      // appear, with a NULL name.
      addLeftOuterJoin(TASK_ALIAS, ROLE_ID_COLUMN, CATEGORY_TABLE,
        CATEGORY_ALIAS, CATEGORY_ID_COLUMN);
      roleJoined = true;
    }
  }

  /**
   * Adds the variable fields.
   */
  void addVariableFields() {
    // These seven columns are the count held by VARIABLE_COLUMN_NB. Adding or removing one means
    // changing that constant too.
    addSelectedColumn(VARIABLE_ALIAS, VARIABLE_TABLE);
    addSelectedColumn(VARIABLE_ALIAS, TYPE_COLUMN);
    addSelectedColumn(VARIABLE_ALIAS, RANK_COLUMN);
    addSelectedColumn(VARIABLE_ALIAS, VALUE_COLUMN);
    addSelectedColumn(VARIABLE_ALIAS, DOC_ID_COLUMN);
    addSelectedColumn(VARIABLE_ALIAS, VISIBILITY_COLUMN);
    addSelectedColumn(VARIABLE_ALIAS, BLOB_ID_COLUMN);
    variableFieldsAdded = true;
  }

  /**
   * Joins TASK table with CASE_VARIABLE table if not yet joined.
   */
  void joinTaskVariables() {
    // variablesJoined is shared with joinCaseVariables, and both use alias V. Only the first kind
    // of variable requested, task or case, is joined. A later request of the other kind adds no
    // column and no join.
    if ( !variablesJoined) {
      addVariableFields();
      addLeftOuterJoin(TASK_ALIAS, TASK_ID_COLUMN, CASE_VARIABLE_TABLE,
        VARIABLE_ALIAS, TCID_REF_COLUMN);
      variablesJoined = true;
    }
  }

  /**
   * Joins TASK table with CASE_VARIABLE table if not yet joined.
   */
  void joinCaseVariables() {
    if ( !variablesJoined) {
      addVariableFields();
      // Case variables match the task's workcase_id against V.tcid, whereas joinTaskVariables
      // matches the task id against the same column. The join is left outer, so a task without
      // variables still returns one row with NULL variable columns.
      addLeftOuterJoin(TASK_ALIAS, WORKCASE_ID_REF_COLUMN, CASE_VARIABLE_TABLE,
        VARIABLE_ALIAS, TCID_REF_COLUMN);
      variablesJoined = true;
    }
  }

  /**
   * Adds a request field.
   *
   * @param field the requested task field
   */
  void addField(TWFtaskField field) {

    switch (field.getFieldIndex()) {

      case TWFtaskField.ID_IDX:
        addSelectedColumn(TASK_ALIAS, TASK_ID_COLUMN);
        if (primaryKeyIndex == 0) {
          // columnCount has just been incremented, so the index is 1-based (the first selected
          // column is 1) and 0 keeps meaning "id not selected yet". Only the first id column is
          // recorded. Example: fields STATE then ID give T.state as column 1 and T.id as column 2,
          // so primaryKeyIndex is 2.
          primaryKeyIndex = columnCount;
        }
        break;

      case TWFtaskField.STATE_IDX:
        addSelectedColumn(TASK_ALIAS, STATE_COLUMN);
        break;

      case TWFtaskField.PRIORITY_IDX:
        addSelectedColumn(TASK_ALIAS, PRIORITY_COLUMN);
        break;

      case TWFtaskField.CREATIONDATE_IDX:
        addSelectedColumn(TASK_ALIAS, CREATION_DATE_COLUMN);
        break;

      case TWFtaskField.ALARMDATE_IDX:
        addSelectedColumn(TASK_ALIAS, ALARM_DATE_COLUMN);
        break;

      case TWFtaskField.OVERDUEDATE_IDX:
        addSelectedColumn(TASK_ALIAS, OVERDUE_DATE_COLUMN);
        break;

      case TWFtaskField.ALARMDETECTED_IDX:
        addSelectedColumn(TASK_ALIAS, ALARM_DETECTED_COLUMN);
        break;

      case TWFtaskField.OVERDUEDETECTED_IDX:
        addSelectedColumn(TASK_ALIAS, OVERDUE_DETECTED_COLUMN);
        break;

      case TWFtaskField.NODE_NAME_IDX:
        addSelectedColumn(NODE_ALIAS, NODE_NAME_COLUMN);
        // Selecting the column before joining is harmless, because SELECT and FROM are separate
        // buffers combined only in buildQuery.
        joinTableNode();
        break;

      case TWFtaskField.TASK_VARIABLES_IDX:
        joinTaskVariables();
        break;

      case TWFtaskField.TASK_VARIABLE_VALUES_IDX:
        joinTaskVariables();
        break;

      case TWFtaskField.TASK_VARIABLE_SINGLE_VALUE_IDX:
        joinTaskVariables();
        break;

      case TWFtaskField.WORKCASE_NAME_IDX:
        addSelectedColumn(WORKCASE_ALIAS, WORKCASE_NAME_COLUMN);
        joinTableWorkcase();
        break;

      case TWFtaskField.WORKCASE_VARIABLES_IDX:
        joinCaseVariables();
        break;

      case TWFtaskField.WORKCASE_VARIABLE_VALUES_IDX:
        joinCaseVariables();
        break;

      case TWFtaskField.WORKCASE_VARIABLE_SINGLE_VALUE_IDX:
        joinCaseVariables();
        break;

      case TWFtaskField.INITIATOR_ID_IDX:
        addSelectedColumn(WORKCASE_ALIAS, WORKCASE_INITIATOR_ID_COLUMN);
        joinTableWorkcase();
        break;

      case TWFtaskField.INITIATOR_LASTNAME_IDX:
        addSelectedColumn(INITIATOR_ALIAS, ACTOR_LAST_NAME_COLUMN);
        joinTableInitiator();
        break;

      case TWFtaskField.ROLE_ID_IDX:
        addSelectedColumn(TASK_ALIAS, TASK_ROLE_ID_COLUMN);
        break;

      case TWFtaskField.ROLE_NAME_IDX:
        addSelectedColumn(CATEGORY_ALIAS, CATEGORY_NAME_COLUMN);
        joinTableRole();
        break;

      default:
        break;
    } // end switch
  }

  /**
   * Adds the selection to include/exclude tasks from selectable actor
   * by <CODE>actorId</CODE>.
   *
   * @param selection the selection defined by its criterion
   *
   * @throws TWFexception whenever the <CODE>selection</CODE> is not a EQUAL
   *     selection for an actor Id.
   */
  void addActorSelection(TWFselection selection) throws TWFexception {
    // Only equality is accepted, tested by reference against the WF_EQUAL constant. Every refusal
    // in this class carries code 41.
    if (selection.getOperator() != TWFoperator.WF_EQUAL) {
      throw new TWFexception("Unsupported operator", 41);
    }

    switch (selection.getType()) {

      case TWFselection.SELECTION_ID:
        // The value must be an Integer. Any other type throws ClassCastException, not
        // TWFexception.
        addEqualCondition(TASK_ALIAS, ACTOR_ID_REF_COLUMN, ((Integer)
            selection.getValue()).toString());
        break;

      default:
        throw new TWFexception("Unsupported value",
            41);
    }

  }

  /**
   * Adds the selection to include/exclude tasks depending on their actor Id
   * pool.
   *
   * @param selection the selection defined by its criterion
   *
   * @throws TWFexception whenever the <CODE>selection</CODE> is not a EQUAL
   *     selection for an actor Id.
   */
  void addStaticPoolSelection(TWFselection selection) throws TWFexception {
    if (selection.getOperator() != TWFoperator.WF_EQUAL) {
      throw new TWFexception("Unsupported operator", 41);
    }

    // This is an inner join, so a task whose role appears in no actor_role row is dropped.
    addInnerJoin(TASK_ALIAS, ROLE_ID_COLUMN, ACTOR_ROLE_TABLE,
      ACTOR_ROLE_ALIAS, ROLE_ID_COLUMN);

    switch (selection.getType()) {

      case TWFselection.SELECTION_ID:
        addEqualCondition(ACTOR_ROLE_ALIAS, ACTOR_ID_REF_COLUMN, ((Integer)
            selection.getValue()).toString());
        // Only tasks whose actor_id is NULL are kept, on top of the actor holding the task's role.
        addNullCondition(TASK_ALIAS, ACTOR_ID_REF_COLUMN);
       break;

      default:
        throw new TWFexception("Unsupported value", 41);
    } // end switch

  }

  /**
   * Adds the selection to include/exclude tasks depending on their dynamic
   * actor Id pool.
   *
   * @param selection the selection defined by its criterion
   *
   * @throws TWFexception whenever the <CODE>selection</CODE> is not a EQUAL
   *     selection for an actor Id.
   */
  void addDynamicPoolSelection(TWFselection selection) throws TWFexception {
    if (selection.getOperator() != TWFoperator.WF_EQUAL) {
      throw new TWFexception("Unsupported operator", 41);
    }

    // The chain is T.role_id = RH.sub_role_id, then RH.upper_role_id = AR.role_id. The actor's
    // role must be the upper role of a hierarchy row whose sub role is the task's role. The
    // hierarchy and actor role joins are not recorded in the joined flags, so each call adds them
    // again. The CATEGORY join shares alias R and the roleJoined flag with joinTableRole.
    addInnerJoin(TASK_ALIAS, ROLE_ID_COLUMN, ROLE_HIERARCHY_TABLE,
        ROLE_HIERARCHY_ALIAS, SUB_ROLE_ID_COLUMN);

    if ( !roleJoined) {
      addInnerJoin(TASK_ALIAS, ROLE_ID_COLUMN, CATEGORY_TABLE,
        CATEGORY_ALIAS, CATEGORY_ID_COLUMN);
      roleJoined = true;
    }

    addInnerJoin(ROLE_HIERARCHY_ALIAS, UPPER_ROLE_ID_COLUMN,
      ACTOR_ROLE_TABLE, ACTOR_ROLE_ALIAS, ROLE_ID_COLUMN);

    // In LIKE each underscore matches any one character and % matches any run of characters. This
    // pattern therefore matches names of at least ten characters with "dynrole" in positions 3 to
    // 9.
    addLikeCondition(CATEGORY_ALIAS, CATEGORY_NAME_COLUMN, "__dynrole_%");

    switch (selection.getType()) {

      case TWFselection.SELECTION_ID:
        addEqualCondition(ACTOR_ROLE_ALIAS, ACTOR_ID_REF_COLUMN,
            ((Integer) selection.getValue()).toString());
        addNullCondition(TASK_ALIAS, ACTOR_ID_REF_COLUMN);
        break;

      default:
        throw new TWFexception("Unsupported value", 41);
      } // end switch

  }

  /**
   * Builds the query to retrieve tasks assigned to an actor among tasks
   * selectable by that actor.
   *
   * @param selectedAttributeType the attribute type to select the actor.
   * @param value the value to select the actor.
   *
   * @return The query to retrieve tasks assigned to an actor among tasks
   *     selectable by that actor.
   *
   * @throws TWFexception if the query could not be built.
   */
  String buildActorTaskQuery(short selectedAttributeType, Object value)
      throws TWFexception {

    TWFTtaskSelection taskSelection
        = new TWFTtaskSelection();

    taskSelection.addSelection(TWFtaskCrit.WF_CRIT_ACTOR,
        TWFoperator.WF_EQUAL, selectedAttributeType, value);

    return new TWFqueryBuilder(dialect, SINGLE_TASK_ID_FIELD_COLLECTION,
        taskSelection, null, "1").buildQuery();
  }

  /**
   * Builds the query to retrieve tasks assigned to an actor among tasks that
   * actor has to perfom through static pool selection.
   *
   * @param selectedAttributeType the attribute type to select the actor.
   * @param object the value to select the actor.
   *
   * @return The query to retrieve tasks assigned to an actor among tasks
   *     selectable by that actor.
   *
   * @throws TWFexception if the query could not be built.
   */
  String buildActorStaticRoleTaskQuery(short selectedAttributeType,
      Object object) throws TWFexception {

    TWFTtaskSelection taskSelection
        = new TWFTtaskSelection();

    taskSelection.addSelection(TWFtaskCrit.WF_CRIT_STATIC_POOL,
        TWFoperator.WF_EQUAL, selectedAttributeType, object);

    return new TWFqueryBuilder(dialect, SINGLE_TASK_ID_FIELD_COLLECTION,
        taskSelection, null, "1").buildQuery();
  }

  /**
   * Builds the query to retrieve tasks assigned to an actor among tasks that
   * actor has to perfom through dynamic pool selection.
   *
   * @param selectedAttributeType the attribute type to select the actor.
   * @param object the value to select the actor.
   *
   * @return The query to retrieve tasks assigned to an actor among tasks
   *     selectable by that actor.
   *
   * @throws TWFexception if the query could not be built.
   */
  String buildActorDynamicRoleTaskQuery(short selectedAttributeType,
      Object object) throws TWFexception {

    TWFTtaskSelection taskSelection
        = new TWFTtaskSelection();

    taskSelection.addSelection(TWFtaskCrit.WF_CRIT_DYNAMIC_POOL,
        TWFoperator.WF_EQUAL, selectedAttributeType, object);

    return new TWFqueryBuilder(dialect, SINGLE_TASK_ID_FIELD_COLLECTION,
        taskSelection, null, "1").buildQuery();
  }

  /**
   * Builds the query to retrieve tasks assigned to an actor among tasks
   * selectable by that actor and tasks that actor has to perform.
   *
   * @param selection a criterion.
   *
   * @return The SQL string representation of the actor pool view.
   *
   * @throws TWFexception
   */
  String buildActorPoolView(TWFselection selection) throws TWFexception {
    // Equality is checked once here, before any of the three sub-queries is built. Each sub-query
    // then adds the criterion again with WF_EQUAL.
    if (selection.getOperator() != TWFoperator.WF_EQUAL) {
      throw new TWFexception("Unsupported operator",
          41);
    }

    short selectedAttributeType = selection.getType();
    Object selectedValue = selection.getValue();

    // Each part is built by a separate builder with alias suffix "1", so its aliases become T1,
    // W1, AR1 and so on, apart from the outer query's aliases. Each part selects only the task id,
    // so the three parts have matching columns. UNION drops duplicate ids, so a task reached both
    // directly and through a pool appears once, and the join in joinActorPoolView does not repeat
    // task rows.
    return new StringBuffer()
        .append("(")
        .append(buildActorTaskQuery(selectedAttributeType, selectedValue))
        .append(UNION_KEYWORD)
        .append(buildActorStaticRoleTaskQuery(selectedAttributeType, selectedValue))
        .append(UNION_KEYWORD)
        .append(buildActorDynamicRoleTaskQuery(selectedAttributeType, selectedValue))
        .append(")")
        .toString();
  }

  /**
   * Join a task pool view with the current query.
   *
   * @param selection a criterion.
   *
   * @throws TWFexception
   */
  void joinActorPoolView(TWFselection selection) throws TWFexception {
    // The parenthesized UNION is passed as the table name. It becomes a derived table with alias
    // "T1" plus this builder's suffix, joined on its single id column. With the default empty
    // suffix the alias is exactly T1.
    addInnerJoin(TASK_ALIAS, TASK_ID_COLUMN,
        buildActorPoolView(selection), "T1", TASK_ID_COLUMN);
  }

  /**
   * Adds the selection to include/exclude tasks depending on their state.
   *
   * @param selection the selection defined by its criterion.
   *
   * @throws TWFexception whenever the value type or the operator of the
   *     <CODE>selection</CODE> is not supported.
   */
  void addStateSelection(TWFselection selection) throws TWFexception {


    switch (selection.getType()) {

      // The value must be an Integer. Any of the six operators mapped by getSQLOperator is
      // allowed.
      case 1:
        addCondition(TASK_ALIAS, STATE_COLUMN, getSQLOperator(selection),
            ((Integer) selection.getValue()).toString());
          break;

      default:
        throw new TWFexception("Unsupported value", 41);
    } // end switch

  }

  /**
   * Adds the selection to include/exclude tasks depending on their procedure
   * id.
   *
   * @param selection the selection defined by its criterion.
   *
   * @throws TWFexception whenever the value type or the operator of the
   *     <CODE>selection</CODE> is not supported.
   */
  void addProcedureSelection(TWFselection selection) throws TWFexception {

    // The procedure id is a WORKCASE column, so W must be joined before the condition refers to
    // it.
    joinTableWorkcase();

    switch (selection.getType()) {

      case TWFselection.SELECTION_ID:
        addCondition(WORKCASE_ALIAS, PROCEDURE_ID_COLUMN,
            getSQLOperator(selection),
            ((Integer) selection.getValue()).toString());
          break;

      default:
        throw new TWFexception("Unsupported value", 41);
    } // end switch

  }

  /**
   * Adds the selection to include/exclude tasks.
   *
   * @param selection a task selection.
   *
   * @throws TWFexception
   */
  void addSelection(TWFselection selection) throws TWFexception {
    // Each branch may add joins, so the order of selections decides the join order in FROM. An
    // unlisted criterion value throws with code 41.
    switch (selection.getCriterion().getCritValue()) {

      case TWFcrit.CRIT_ACTOR:

        addActorSelection(selection);
        break;

      case TWFcrit.CRIT_PROCEDURE:

        addProcedureSelection(selection);
        break;

      case TWFcrit.CRIT_STATIC_POOL:

        addStaticPoolSelection(selection);
        break;

      case TWFcrit.CRIT_DYNAMIC_POOL:

        addDynamicPoolSelection(selection);
        break;

      case TWFcrit.CRIT_ACTOR_POOL:

        joinActorPoolView(selection);
        break;

      case TWFcrit.CRIT_STATE:

        addStateSelection(selection);
        break;

      default:
        throw new TWFexception("Unsupported task selection",
            41);
    }

  }

  /**
   * Adds a sort on a field.
   *
   * @param sort the sort of query.
   *
   * @throws TWFexception the sort is invalid.
   */
  void addSort(TWFsort sort) throws TWFexception {

    // Only a sort whose getBy() equals this text adds a term, always T.creation_date DESC. Any
    // other sort adds nothing and raises no error.
    if (sort.getBy().equals("WF_BY_CREATION_DATE")) {
      addOrderBy(TASK_ALIAS, CREATION_DATE_COLUMN, "DESC");
    }
  }

  /**
   * Returns the SELECT clause.
   *
   * @return The SELECT clause.
   */
  String getSelectBuffer() {
    return TWFstring.bufferToString(selectBuffer);
  }

  /**
   * Returns the FROM clause.
   *
   * @return The FROM clause.
   */
  String getFromBuffer() {
    return TWFstring.bufferToString(fromBuffer);
  }

  /**
   * Returns the WHERE clause.
   *
   * @return The WHERE clause.
   */
  String getWhereBuffer() {
    return TWFstring.bufferToString(whereBuffer);
  }

  /**
   * Returns the ORDER BY clause.
   *
   * @return The ORDER BY clause.
   */
  String getOrderByBuffer() {
    return TWFstring.bufferToString(orderByBuffer);
  }

  /**
   * Creates a task query builder.
   *
   * @param dialect the dialect of SQL to use.
   * @param taskFields the fields of the tasks to get.
   * @param selection the criteria of task selection.
   * @param sort the sort criterion of selected tasks.
   * @param aliasSuffix the alias suffix for table fields.
   */
  TWFqueryBuilder(int dialect, TWFTtaskField taskFields,
      TWFTtaskSelection selection, TWFTfullTaskSort sort,
      String aliasSuffix) {
    this.dialect = dialect;
    this.taskFields = taskFields;
    this.selection = selection;
    this.sort = sort;
    this.aliasSuffix = aliasSuffix;

    // FROM always starts with the task table, so fromBuffer is never null and every join can
    // append to it. The suffix is appended directly, with the same result as appendQualifiedAlias.
    // Example: suffix "1" gives " FROM task T1".
    fromBuffer = new StringBuffer(" FROM ");
    fromBuffer.append(TASK_TABLE);
    fromBuffer.append(SPACE);
    fromBuffer.append(TASK_ALIAS);
    fromBuffer.append(this.aliasSuffix);
  }

  /**
   * Creates a task query builder.
   *
   * @param dialect the dialect of SQL to use.
   * @param taskFields the fields of the tasks to get.
   * @param selection the criteria of task selection.
   * @param sort the sort criterion of selected tasks.
   */
  TWFqueryBuilder(int dialect, TWFTtaskField taskFields,
      TWFTtaskSelection selection, TWFTfullTaskSort sort) {
    // The empty suffix leaves aliases bare: T, W, N and so on.
    this(dialect, taskFields, selection, sort, "");
  }

  /**
   * Returns the number of columns in query.
   *
   * @return The number of columns in query.
   */
  int getQueryColumnNb() {
    // This counts every selected column, including the seven variable columns and an id added by
    // buildQuery.
    return columnCount;
  }

  /**
   * Returns the index of the primary key column in the SQL ordered task fields.
   *
   * @return The index of the primary key column in the SQL ordered task fields.
   */
  int getPrimaryKeySQLIndex() {
    // 0 means the id was not selected; otherwise this is the id's 1-based column position.
    return primaryKeyIndex;
  }

  /**
   * Builds the query.
   *
   * @return The query.
   *
   * @throws TWFexception the query could not be created: the task field
   *    collection is not valid.
   */
  String buildQuery() throws TWFexception {
    int fieldNumber, selectNumber, i, sortNb;

    // A null field collection counts as empty. SELECT is built only from fields, so with none
    // selectBuffer would stay null.
    fieldNumber = (taskFields == null) ? 0 : taskFields.getNbItems();

    if (fieldNumber == 0) {
      throw new TWFexception("No requested field.",
          2);
    }

    // Fields go before selections so that SELECT columns and primaryKeyIndex follow the requested
    // order, and the joins fields need come first in FROM.
    for (i = 0; i < fieldNumber; i++) {
      addField( taskFields.taskFieldAt(i));
    }

    // Selects the primary key whenever variable columns are fetched.
    if (variableFieldsAdded && (primaryKeyIndex == 0)) {
      // The id lands after every column already selected. Example: requesting only a task variable
      // field selects the seven variable columns as 1 to 7, so the id becomes column 8 and
      // primaryKeyIndex becomes 8.
      addField(TWFtaskField.ID);
    }

    // A null selection, like a null sort below, means none. Because selections run after all
    // fields, addProcedureSelection reuses a WORKCASE join already made for a field, through its
    // flag.
    selectNumber = (selection == null) ? 0 : selection.getNbItems();
    for (i = 0; i < selectNumber; i++) {
      addSelection(selection.getSelectionAt(i));
    }

    sortNb = (sort == null) ? 0 : sort.getNbItems();

    for (i = 0; i < sortNb; i++) {
      addSort(sort.sortAt(i));
    }

    // The clauses are concatenated with no spaces added. Every buffer except SELECT starts with
    // its own leading space.
    return new StringBuffer().append(getSelectBuffer())
        .append(getFromBuffer()).append(getWhereBuffer())
        .append(getOrderByBuffer()).toString();
  }

} // end TWFqueryBuilder
