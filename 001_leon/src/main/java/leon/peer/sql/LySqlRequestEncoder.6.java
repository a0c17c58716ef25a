package leon.peer.sql;
import java.util.Collection;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyJoinFilter;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.util.LyColumnField;

/**
 * Encodes filter expressions and relation joins into SQL condition text, quoting table and column
 * names and logging each step to the current task.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder
{
  /**
   * Quote strings wrapped around every table, alias and column name.
   */
  protected String QUOTE_CHAR_LEFT;
  protected String QUOTE_CHAR_RIGHT;
  /**
   * Separator between ids stored in one multi-valued column.
   */
  protected String _valueSep;
  /**
   * Peer classes collected while resolving id-field tables for joins.
   */
  protected Collection<LyClass> _joinPeerClasses;
  
  protected String encodeCondition(LyJoinFilter join, String tableName)
  {
    
    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyJoinFilter) "+join);
    LyFilter filter = join.getSourceFilter();
    LyFieldInfo source = join.getSourceFieldInfo();
    LyFieldInfo target = join.getTargetFieldInfo();
    LyClassInfo classInfo = join.getSourceClassInfo();
    LyClassBinding sourceBinding = classInfo.getBinding();
    LyClass peerSource = sourceBinding.getPeerClass();
    String sourceTable = getTableName(peerSource);
        
    String filterCondition = null;
    StringBuffer condition = new StringBuffer();
    if (filter != null)
    {
      LyDataSource dataSource = getDataSource(peerSource);
      // The source filter is encoded by the encoder of the source's own data source, bound to the
      // source class.
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      encoder.setClassBinding(sourceBinding);
      filterCondition = encoder.encodeCondition(filter, sourceTable, null);
      if (filterCondition != null)
      {
        condition.append(filterCondition);
        condition.append(" and ");
      }
    }
    
    LyField[] sourceFields = sourceBinding.getPeerFields(source);
    LyField[] targetFields = _classBinding.getPeerFields(target);
    
    // Source and target peer fields are paired by index, so both sides must have the same count.
    if (sourceFields.length != targetFields.length)
    {
      throw new IllegalStateException("Unable to create join condition because "+source+
        " and "+target+
        " don't have the same number of peer fields");
    }
    
    int n = sourceFields.length;
    // The equality terms are grouped so that " and " after the filter applies to the whole key
    // match. With a filter f and two fields the result is f and ((T.x=S.x) and (T.y=S.y)).
    if (filterCondition != null)
    {
      condition.append("(");
    }
    
    for (int i = 0; i < n; i++)
    {
      if (i > 0)
      {
        condition.append(" and ");
      }
      
      if (n > 1)
      {
        condition.append("(");
      }
      
      LyField sourceField = sourceFields[i];
      String idSource = sourceField.getId();
      LyField targetField = targetFields[i];
      String idTarget = targetField.getId();
      // When no table name is given it is taken from the first target field and then reused for
      // every later field.
      if (tableName == null)
      {
        tableName = getTableName(targetField);
      }

      if (tableName != null)
      {
        idTarget = QUOTE_CHAR_LEFT+tableName+QUOTE_CHAR_RIGHT+"."+QUOTE_CHAR_LEFT+idTarget+QUOTE_CHAR_RIGHT;
      }
      
      getRequestInfo().addUsedClass(tableName);

      idSource = QUOTE_CHAR_LEFT+sourceTable+QUOTE_CHAR_RIGHT+"."+QUOTE_CHAR_LEFT+idSource+QUOTE_CHAR_RIGHT;
      getRequestInfo().addUsedClass(sourceTable);
      condition.append(idTarget);
      condition.append("=");
      condition.append(idSource);
      
      if (n > 1)
      {
        condition.append(")");
      }   
    }
    
    if (filterCondition != null)
    {
      condition.append(")");
    }
    getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyJoinFilter) "+join);
    getRequestInfo().getCurrentTask().addSql(condition.toString());
    return condition.toString();
  }
  
  protected String encodeJoinCondition(LyRelationFieldInfo fieldInfo, LyClassBinding classBinding, 
    String tableName, LyClassInfo targetClassInfo)
  {  
    // Daemon daemon is higher priority than field binding
    LyInfoDaemon daemon = fieldInfo.getDaemon();
    // A daemon decides the join before any field binding is considered.
    if (daemon != null)
    {
      return encodeDaemonJoinCondition(fieldInfo, classBinding, tableName, targetClassInfo);
    }
    
    LyFieldBinding fieldBinding = fieldInfo.getBinding();
    // Without a daemon or binding, no join condition can be built.
    if (fieldBinding == null)
    {
      return null; 
    }
    getRequestInfo().getCurrentTask().addInfo("enter encodeJoinCondition relation="+
      fieldInfo.getId()+" tablename="+tableName+" targetClassInfo="+targetClassInfo);
    StringBuffer joinBuffer = new StringBuffer();
        
    LyClass peerClass = classBinding.getPeerClass();
    String targetTableName = getTableName(peerClass);

    Vector<LyField> idFields = new Vector<LyField>(peerClass.getIdFields());
    
    boolean convertToString = fieldInfo.isMultiple();
    
    String idFieldsString = null;
    
    boolean isBindings = false;
        
    LyField[] arrayPeerField;
    if (fieldBinding instanceof LyFieldsBinding)
    {
      arrayPeerField = _classBinding.getPeerFields(fieldInfo);
      isBindings = true; 
    }
    else
    {
      arrayPeerField = new LyField[1];
      arrayPeerField[0] = _classBinding.getPeerField(fieldInfo);
      // With a single peer field, all id fields are joined into one string expression and compared
      // against that one column.
      idFieldsString = encodeIdFieldsForJoin(idFields, targetTableName, targetClassInfo, fieldInfo, convertToString); 
    }
  
    getRequestInfo().addUsedClass(tableName);
    for (int i = 0; i < arrayPeerField.length; i++)
    {
      LyField peerField = arrayPeerField[i];
      
      if (i != 0)
      {
        joinBuffer.append(" and ");
      }
      
      // A missing peer field drops the whole join condition, not just this term.
      if (peerField == null)
      {
        return null;
      } 
      
      String peerFieldId = peerField.getId();
      
      // With a fields binding, peer field i is compared to id field i alone, so the target needs
      // at least as many id fields as this relation has peer fields.
      if (isBindings)
      {
        Vector<LyField> fields = new Vector<LyField>();
        fields.add(idFields.elementAt(i));
        idFieldsString = encodeIdFieldsForJoin(fields, targetTableName, targetClassInfo, fieldInfo, convertToString);
      }
      
      if (tableName == null)
      {
        tableName = getTableName(peerField);
      }

      joinBuffer.append("(");      
      if (convertToString)
      {
        joinBuffer.append(getToStringFunction()+"(");
      }
      getRequestInfo().addUsedClass(tableName);
      
      joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
      joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);

      if (convertToString)
      {
        joinBuffer.append(")");
        joinBuffer.append(" like (");
      }
      else
      {
        joinBuffer.append("=(");
      }
      
      joinBuffer.append(idFieldsString);
      joinBuffer.append("))");

      // A multiple relation stores several ids in one column separated by _valueSep, so besides
      // the exact match the id is looked for as first, last or middle item. With a separator of
      // "," and id expression X, the patterns are X, X + ',%', '%,' + X and '%,' + X + ',%'.
      if (fieldInfo.isMultiple())
      {
        // Id found as the first value of a separated list in the column
        getRequestInfo().addUsedClass(tableName);
        
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like (");
        joinBuffer.append(idFieldsString);
        joinBuffer.append(" + ");
        joinBuffer.append("'").append(_valueSep).append("%'");
  
        joinBuffer.append("))");
        
        // Id found as the last value of a separated list in the column
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like ('%").append(_valueSep).append("'");
        joinBuffer.append(" + ");
        joinBuffer.append(idFieldsString);
  
        joinBuffer.append("))");
  
        // Id found in the middle of a separated list in the column
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like ('%").append(_valueSep).append("'");
        joinBuffer.append(" + ");
        joinBuffer.append(idFieldsString);
        joinBuffer.append(" + ");
        joinBuffer.append("'").append(_valueSep).append("%'");
  
        joinBuffer.append("))");
      }
    }
    getRequestInfo().getCurrentTask().addInfo("exit encodeJoinCondition");
    getRequestInfo().getCurrentTask().addSql(joinBuffer.toString());
    return joinBuffer.toString();
  }
  
  /**
   * Builds the join for a relation defined by a daemon: through a join class for a LyJoinDaemon,
   * or by its reverse relation for a LyReverseDaemon.
   */
  protected String encodeDaemonJoinCondition(LyRelationFieldInfo fieldInfo, LyClassBinding classBinding,
      String tableName, LyClassInfo targetClassInfo)
  {
    StringBuffer joinBuffer = new StringBuffer();
    
    LyInfoDaemon daemon = fieldInfo.getDaemon();
    if (daemon instanceof LyJoinDaemon)
    {
      getRequestInfo().getCurrentTask().addInfo("begin encodeDaemonJoinCondition LyJoinDaemon");
      LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
      
      LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
      LyClassBinding joinClassBinding = joinClassInfo.getBinding();
      
      String joinTableName = joinClassBinding.getBinding();
      
      LyRelationFieldInfo sourceRelation = joinDaemon.getSourceRelation();
      LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
      
      LyClass joinPeerClass = joinClassInfo.getBinding().getPeerClass();
      LyDataSource dataSource = getDataSource(joinPeerClass);
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      
      // Without an encoder for the join table's data source, no condition is produced.
      if (encoder == null)
      {
        return null;
      }
      
      encoder.setClassBinding(joinClassInfo.getBinding());
      StringBuffer joinBuffer1 = new StringBuffer();
      StringBuffer joinBuffer2 = new StringBuffer();
      LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
      requestInfo.setAliasContext(getRequestInfo().getDomain(),null,null);
      
      String joinTableAlias = encoder.computeTableAlias(joinTableName);      
      encoder.addTableAlias(null, joinTableName, joinTableAlias);

      // Both sides bound to the same table form a self-join, which needs two distinct aliases for
      // that table, or the two conditions would refer to the same rows.
      if (_classBinding != null && _classBinding.getBinding() != null &&
          classBinding.getBinding().equals(_classBinding.getBinding()))
      {
        // Self-join
        String sharedTableName = classBinding.getBinding();
        String alias1 = requestInfo.getTableAlias(null, null, sharedTableName);      
        String alias2 = requestInfo.getTableAlias(joinClassInfo,targetRelation,sharedTableName);
        if (!alias1.equals(sharedTableName))
        {
          requestInfo.addTableAlias(null, joinClassInfo, sourceRelation, sharedTableName, alias1, true, false);
        }
        
        // An alias equal to the bare table name means none has been computed yet for the target
        // relation.
        if (alias2.equals(sharedTableName))
        {
          // Not already computed, so create it.
          alias2 = computeTableAlias(sharedTableName);      
          requestInfo.addTableAlias(null, joinClassInfo, targetRelation, sharedTableName, alias2, true, false);
        }
        
        joinBuffer1.append(encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, 
          joinClassInfo));
          
        joinBuffer2.append(encoder.encodeJoinCondition(targetRelation, classBinding, joinTableName, 
          joinClassInfo));
        
      }
      else 
      {
      
        joinBuffer1.append(encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, 
          joinClassInfo));
          
        joinBuffer2.append(encoder.encodeJoinCondition(targetRelation, classBinding, joinTableName, 
          joinClassInfo));
      }
      
      // The child request info must stay set until both relation conditions are encoded, because
      // the aliases registered above are looked up through it.
      clearChildRequestInfo(encoder);
      joinBuffer.append("(");
      joinBuffer.append(joinBuffer1);

      joinBuffer.append(") and (");
      joinBuffer.append(joinBuffer2);
      joinBuffer.append(")");
    }
    else if (daemon instanceof LyReverseDaemon)
    {
      getRequestInfo().getCurrentTask().addInfo("encodeDaemonJoinCondition LyReverseDaemon");
      LyReverseDaemon reverseDaemon = (LyReverseDaemon)daemon;
      String targetTableName = classBinding.getBinding();
      LyRelationFieldInfo reverseRelation = reverseDaemon.getReverseRelation();
      
      LyClass targetPeerClass = classBinding.getPeerClass();
      LyDataSource dataSource = getDataSource(targetPeerClass);
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      
      if (encoder == null)
      {
        return null;
      }
      
      encoder.setClassBinding(classBinding);
      LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
      requestInfo.setAliasContext(null,null,null);
      // The reverse relation is encoded from the target's side, so the roles are swapped: this
      // encoder's binding is passed as the other class binding.
      String joinCondition = encoder.encodeJoinCondition(reverseRelation, _classBinding, targetTableName,
        targetClassInfo);
      clearChildRequestInfo(encoder);
      if (joinCondition == null)
      {
        return null;
      }
      
      joinBuffer.append(joinCondition);
    }
    
    // An empty buffer, for a daemon of any other type, gives null.
    String ret = joinBuffer.length() > 0 ? joinBuffer.toString() : null;
    
    getRequestInfo().getCurrentTask().addInfo("end encodeDaemonJoinCondition LyJoinDaemon");
    getRequestInfo().getCurrentTask().addSql(ret);
    return ret;

  }


  /**
   * Builds the SQL expression for the id of the target class, one part per id field.
   */
  protected String encodeIdFieldsForJoin(Vector<LyField> idFields, String tableName, LyClassInfo targetClassInfo, LyRelationFieldInfo fieldInfo, boolean convertToString)
  {
    StringBuffer buffer = new StringBuffer();
    
    int n = idFields.size();
    for (int i = 0; i < n; i++)
    { 
      String str  = tableName;
      LyColumnField field = (LyColumnField)idFields.elementAt(i);
      if (str == null)
      {
        str = getTableName(field);
      }
      
      // When neither the given name nor the field yields a table, the target's peer classes are
      // added to _joinPeerClasses before the table name is asked again.
      if (str == null)
      {
        _joinPeerClasses.addAll(getPeerClasses(targetClassInfo.getPeerClass()));
        str = getTableName(field);
      }
      
      if (i != 0)
      {
        // Composite ids are concatenated with the SQL "+" operator and LyObjectId.FIELD_SEP
        // between parts. Two id fields a and b give "T"."a" + '<sep>' + "T"."b".
        buffer.append(" + '");
        buffer.append(LyObjectId.FIELD_SEP);
        buffer.append("' + ");
      }
      
      if (convertToString)
      {
        buffer.append(getToStringFunction()+"(");
      }
      getRequestInfo().addUsedClass(str);
      
      String targetClassInfoAlias = null;
      // A target on the same table as this class gets its own alias so the two uses of the table
      // stay apart.
      if (_classBinding != null && _classBinding.getBinding() != null && 
        _classBinding.getBinding().equals(str))
      {
        targetClassInfoAlias = getTableAliasForSelfTargetRelationClass(null, targetClassInfo, fieldInfo, str);
      }
      else
      {
        targetClassInfoAlias = getRequestInfo().getTableAlias(targetClassInfo,fieldInfo,str);
      }
      
      buffer.append(QUOTE_CHAR_LEFT).append(targetClassInfoAlias).append(QUOTE_CHAR_RIGHT).append(".");
      buffer.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);

      if (convertToString)
      {
        buffer.append(")");
      }
    }
    getRequestInfo().getCurrentTask().addInfo("encodeIdFieldsForJoin : targetClassInfo="+
      (targetClassInfo == null ? "null" : targetClassInfo.getId())+" fieldInfo="+
      (fieldInfo == null ? "null" : fieldInfo.getId()));
    getRequestInfo().getCurrentTask().addSql(buffer.toString());
    return buffer.toString();
  }
  
  /**
   * Returns the alias of a table that is both this class's table and a relation target, creating
   * and registering one when none exists.
   */
  public String getTableAliasForSelfTargetRelationClass(String domain, LyClassInfo classInfo,
    LyFieldInfo fieldInfo, String tableName)
  {
    String tableAlias = getRequestInfo().getTableAlias(domain, classInfo, null, tableName, true, true);
    
    // An alias equal to the table name means none has been computed yet.
    if (tableAlias.equals(tableName))
    {
      // Not already computed, so create it.
      tableAlias = computeTableAlias(tableName);      
      addTableAlias(classInfo, tableName, tableAlias, true, true);
      // When the lookup without class still gives the bare table name, the new alias is also
      // registered under the table name alone.
      if (classInfo != null && 
        tableName.equals(getRequestInfo().getTableAlias(domain, null, null, tableName, true, true)))
      {
            // No classInfo and no fieldInfo: also register the alias under the table name alone,
            // as a target relation
            addTableAlias(null, tableName, tableAlias, false, true);   
      }
    }
    return tableAlias;
  }
  
  /**
   * Returns an empty name here, so the to-string wrapping becomes plain parentheses; overriding it
   * supplies a real conversion function.
   */
  protected String getToStringFunction()
  {
    return "";
  }
  
  /**
   * Encodes one filter expression as SQL, returning null when the field has no usable binding.
   */
  protected String encodeCondition(LyFilterExpression expression, String tableName, 
    LyClassInfo classInfo)
  {
    if (expression == null)
    {
      return null;
    }
    
    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilterExpression) : "+expression+" tableName="+tableName);

    LyFieldInfo fieldInfo = expression.getFieldInfo();
    LyFieldBinding fieldBinding = fieldInfo.getBinding();
    if (fieldInfo instanceof LyRelationFieldInfo)
    {
      LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)fieldInfo;
      LyInfoDaemon daemon = relationFieldInfo.getDaemon();
      if (daemon instanceof LyJoinDaemon)
      {
        LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
        LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
        LyRelationFieldInfo sourceRelation = joinDaemon.getSourceRelation();
        LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
        return encodeJoinCondition(expression, joinClassInfo, sourceRelation, targetRelation, 
          tableName, classInfo);
      }
      else if (daemon instanceof LyReverseDaemon)
      {
        return encodeReverseDaemonCondition(expression, (LyReverseDaemon)daemon, relationFieldInfo, 
          tableName, classInfo);
      }
    }
    else if (fieldInfo instanceof LyArrayFieldInfo)
    {
      LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)fieldInfo;
      LyInfoDaemon daemon = arrayFieldInfo.getDaemon();
      LyFieldInfo internFieldInfo = arrayFieldInfo.getFieldInfo();
      if (internFieldInfo instanceof LyRelationFieldInfo && daemon instanceof LyArrayDaemon)
      {
        LyArrayDaemon arrayDaemon = (LyArrayDaemon)daemon;
        LyClassInfo arrayClassInfo = arrayDaemon.getArrayClassInfo();
        // The array class holds the source relation at field 0 and the target relation at field 1.
        LyRelationFieldInfo sourceRelation = (LyRelationFieldInfo)arrayClassInfo.getFieldInfo(0);
        LyRelationFieldInfo targetRelation = (LyRelationFieldInfo)arrayClassInfo.getFieldInfo(1);
        return encodeJoinCondition(expression, arrayClassInfo, sourceRelation, targetRelation, 
          tableName, classInfo);
      }
    }
    
    if (fieldBinding == null)
    {
      return null;
    }
    
    if (fieldBinding instanceof LyFieldsBinding)
    {
      LyField[] peerFields = _classBinding.getPeerFields(fieldInfo);
      // A null peer field array is treated as empty.
      int n = peerFields == null ? 0 : peerFields.length;
      Class[] classes = new Class[n];
      int i = 0;
      while (i < n)
      {
        classes[i] = peerFields[i].getValueClass();
        i++;
      }
      Object value = expression.getValue();
      // The value is split into one value per peer field, typed by each peer field's value class;
      // a null result gives null to every field.
      Object[] fieldValues = fieldInfo.getPeerValues(value, classes, null);
      StringBuffer result = new StringBuffer();
      result.append("((");
      i = 0;
      boolean added = false;
      while (i < n)
      {
        String id = peerFields[i].getId();
        // Peer fields missing from _class are skipped; if none is present the result is the empty
        // group "(())".
        if (_class.getField(id) != null)
        {
          if (added)
          {
            // Conditions across the peer fields are joined with "and", or with "or" when the
            // expression is inverted, since not (a and b) equals (not a) or (not b).
            if (expression.isInverted())
            {
              result.append(") or (");
            }
            else
            {
              result.append(") and (");
            }
          }
          added = true;
          result.append(encodeCondition(expression, peerFields[i], 
            fieldValues != null ? fieldValues[i] : null, tableName, classInfo));
        }
        i++;
      }
      result.append("))");
      getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression)");
      getRequestInfo().getCurrentTask().addSql(result.toString());
      return result.toString();
    }
    else
    {
      LyField peerField = _classBinding.getPeerField(fieldInfo);
      if (peerField == null)
      {
        return null;
      }
      
      String id = peerField.getId();
      // A field unknown to _class yields no condition.
      if (_class.getField(id) == null)
      {
        return null;
      }
      
      Object value = expression.getValue();
      getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression)");
      return encodeCondition(expression, peerField, value, tableName, classInfo);
    }
  }
  
}
