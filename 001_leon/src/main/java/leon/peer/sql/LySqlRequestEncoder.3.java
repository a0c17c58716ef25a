package leon.peer.sql;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyUnionBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionRequestEncoder;
import leon.peer.util.LyColumnField;

/**
 * Request encoder producing SQL requests.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder
  implements LyJoinRequestEncoder
{

  /**
   * Quote characters written around table and column names.
   */
  protected String QUOTE_CHAR_LEFT;
  protected String QUOTE_CHAR_RIGHT;

  /**
   * The list of the fields selected by the request currently being encoded.
   */
  protected Vector<LyField> _fields;

  /**
   * Peer classes written in the <code>FROM</code> clause of a join request.
   */
  protected Collection<LyClass> _joinPeerClasses;

  /**
   * Builds the SQL select request.
   */
  protected String encodeSelectRequest(LyUnionRequestEncoder unionRequest,
    LyObjectId id, Vector<LyField> requestFields, LySort sort, LyFilter criteria,
    int limit)
  {
    String tableName, tableAlias, targetTableName, targetAlias;
    LyColumnField field;
    int i, n;
    boolean infosIsEmpty = false;
    LyFilter filter = (_classBinding==null) ? null : _classBinding.getFilter();
    Vector<LyFilter> classInfoUnionFilters = null;
    LyEnvironment environment = getEnvironment();

    // Only the peer part of the class binding filter is encoded.
    if (filter != null)
      filter = filter.getPeerFilter();

    // Tables used by the request are collected from here on, and they decide which tables reach
    // the from clause. The list is cleared again after encoding, so the next request starts empty.
    getRequestInfo().clearCurrentUsedClasses();

    if (_classBinding instanceof LyUnionBinding)
    {
      classInfoUnionFilters = getFilters((LyUnionBinding)_classBinding);
    }

    StringBuffer request1 = new StringBuffer();

    boolean isDistinctNeeded = isDistinctNeeded(criteria) || isDistinctNeeded(filter);
    // lecture des colonnes à tirer
    if (requestFields == null || requestFields.size() == 0)
    {
      // toutes les colonnes de la classe
        _fields = new Vector<LyField>(_class.getFields());
        // With distinct, blob and clob columns are dropped from the default field list so that
        // distinct can be kept. Explicitly requested fields are never dropped; instead, distinct
        // is turned off below.
        if (isDistinctNeeded)
        {
          for (i=_fields.size()-1; i>=0; i--)
          {
            field = (LyColumnField)_fields.elementAt(i);
            if (isBlob(field) || isClob(field))
              _fields.remove(field);
          }
        }
    }
    else
    {
      // capture des colonnes à tirer
        _fields = requestFields;
    }

    if (classInfoUnionFilters != null)
    {
      // The loop stops as soon as one union filter requires distinct.
      for (i=0; !isDistinctNeeded && i < classInfoUnionFilters.size(); i++)
      {
        isDistinctNeeded = isDistinctNeeded(classInfoUnionFilters.elementAt(i));
      }
    }

    // no distinct on blob / clob columns
    for (i = _fields.size()-1; isDistinctNeeded && i >= 0; i--)
    {
      field = (LyColumnField)_fields.elementAt(i);
      // A single blob or clob among the selected fields turns distinct off for the whole request.
      if ((isBlob(field) || isClob(field)))
      {
        isDistinctNeeded = false;
      }
    }

    // récupération des tables à joindre
    LyInfoList<LyClassInfo> infos = new LyInfoList<LyClassInfo>(false);

    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeSelectRequest, isDistinctNeeded:"+isDistinctNeeded);

    getTargetClasses(filter, infos);
    getTargetClasses(criteria, infos);
    if (classInfoUnionFilters != null)
    {
      for (i=0; i < classInfoUnionFilters.size(); i++)
      {
        getTargetClasses(classInfoUnionFilters.elementAt(i), infos);
      }
    }
    LyInfoList<LyClassInfo> sortTargetInfos = new LyInfoList<LyClassInfo>(true);

    // classes used by the sort
    getTargetClasses(sort, sortTargetInfos);
    LyInfoList<LyClassInfo> sortTargetInfosTemp = new LyInfoList<LyClassInfo>(false);
    sortTargetInfosTemp.addList(sortTargetInfos);
    boolean hasMultipleSort = false;
    // The sort targets are copied into a list built with false. If that changes their count,
    // hasMultipleSort is set. The sort classes are then not merged into infos, and each relation
    // sort keeps its own alias (column 2 of the relation sort rows).
    if (sortTargetInfosTemp.getSize() != sortTargetInfos.getSize())
    {
      hasMultipleSort = true;
    }
    if (!hasMultipleSort)
    {
      infos.addList(sortTargetInfos);
    }

    boolean hasTargetClass = false;
    // Columns are qualified with the main table only when other classes are targeted and this is
    // not a join request. Otherwise tableName stays null, and each column uses its own field's
    // table.
    if (infos.getSize() > 0 && _joinPeerClasses == null)
    {
      hasTargetClass = true;
    }

    tableName = (hasTargetClass)?getTableName(_class):null;

    getRequestInfo().addUsedClass(tableName);

    List<LyClass> peerClasses = getPeerClasses(_class);
    Iterator<LyClass> peerClassesIterator = peerClasses.iterator();
    // Aliases for every peer class table are registered before analysis, so they already exist
    // when the alias count is locked.
    while (peerClassesIterator.hasNext())
    {
      LyClass peerClass = peerClassesIterator.next();
      targetTableName = getTableName(peerClass);
      targetAlias = computeTableAlias(targetTableName);
      addTableAlias(null, targetTableName, targetAlias);
    }

    getRequestInfo().getCurrentTask().addInfo("[BEGIN Analysis] encodeSelectRequest");

    // first pass: the encoded conditions are dropped, only the table aliases they create are kept
    encodeCondition(criteria, tableName, null);
    encodeCondition(id);
    encodeCondition(unionRequest, null);

    encodeCondition(filter, tableName, null);

    Map<LyField, String> sortFieldAliases = new HashMap<LyField, String>();
    encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    getRequestInfo().getCurrentTask().addInfo("[END Analysis] encodeSelectRequest");

    // This call also runs before the alias count is locked. Its result only decides whether
    // aliases are forced for a non-join request that has relation sorts.
    String [][] relationSortConditionsTemp = encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    if (_joinPeerClasses == null && relationSortConditionsTemp != null && relationSortConditionsTemp.length > 0)
    {
      getRequestInfo().setForceUseAlias(true);
    }

    // From here until the unlock below, the same encode calls as the analysis pass are repeated
    // with the alias count locked; only these results are written into the request, so their text
    // uses the aliases registered during analysis.
    getRequestInfo().setLockAliasCount(true);

    // ***** ENCODE LA REQUETE REELLE *****
    getRequestInfo().getCurrentTask().addInfo("[BEGIN alias locked -> Encode] encodeSelectRequest");
    getRequestInfo().getCurrentTask().addSql("--- [BEGIN alias locked -> Encode] encodeSelectRequest ---");

    String beginRequest = beginEncodeSelectRequest(limit, isDistinctNeeded);
    request1.append(beginRequest);

    getRequestInfo().getCurrentTask().addSql(beginRequest);

    String filterCondition = encodeCondition(criteria, tableName, null);

    String idCondition = encodeCondition(id);

    String unionCondition = encodeCondition(unionRequest, null);

    String classCondition = encodeCondition(filter, tableName, null);

    // A fresh map keeps the second pass from seeing the aliases recorded during analysis.
    sortFieldAliases = new HashMap<LyField, String>();

    String[][] relationSortConditions = encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    getRequestInfo().setLockAliasCount(false);

    HashMap<String, String> aliasMap = getRequestInfo().getAllAliases();
    Iterator<String> iteratorAliases = aliasMap.keySet().iterator();
    // Any registered alias whose name does not appear in a kept condition is skipped. Use is
    // detected by a plain substring search in the encoded condition text.
    while (iteratorAliases.hasNext())
    {
      tableAlias = iteratorAliases.next();
      // alias not used by any condition: it is skipped
      if (aliasMap.size() > 0)
      {
        boolean usedBySelect = false;
        if (!usedBySelect && idCondition != null && idCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && classCondition != null && classCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && filterCondition != null && filterCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && unionCondition != null && unionCondition.indexOf(tableAlias) >= 0) usedBySelect = true;

        for (int i1 = 0; !usedBySelect && relationSortConditions != null && i1 < relationSortConditions.length; i1++)
        {
          if (relationSortConditions[i1][1].indexOf(tableAlias) > 0) // 0 is necessarily a table.name
          {
            usedBySelect = true;
          }
        }
        if (!usedBySelect)
        {
          getRequestInfo().skipUnusedAliases(tableAlias);
        }
      }
    }

    // the main table must be used when it is aliased
    if (!hasTargetClass)
    {
      String t = getTableName(_class);
      String t1 = getTableAlias(null, t);
      // When the main table was given an alias different from its name, columns must be qualified
      // with that alias. Qualification is forced here even if no other class is targeted.
      if (t != null && !t.equals(t1))
      {
        tableName = t;
        hasTargetClass = true;
      }
    }

    // write fields
    n=_fields.size();
    HashMap<LyField, String> fieldAliases = new HashMap<LyField, String>();

    Vector<String> existingFields = new Vector<String>(n);
    for (i=0; i < n; i++)
    {
      field = (LyColumnField)_fields.elementAt(i);

      if (i != 0)
      {
        request1.append(", ");
      }

      if (hasTargetClass)
      {
        targetTableName = tableName;
      } else
      {
        targetTableName = getTableName(field);
      }
      // The ids of the written columns are passed to completeSelectedFields, so that only columns
      // not already selected are appended.
      existingFields.add(field.getId());

      // appendBlobFieldId returns true when it has written the column itself. Otherwise the column
      // is written as the quoted alias, a dot and the quoted id, or as the bare quoted id when
      // there is no table.
      if (!appendBlobFieldId(field, request1, targetTableName==null ? null : getTableAlias(null, targetTableName)))
      {
        String columnId = (targetTableName == null) ? "" :
          QUOTE_CHAR_LEFT + getTableAlias(null, targetTableName) + QUOTE_CHAR_RIGHT + ".";
        columnId = columnId + QUOTE_CHAR_LEFT + field.getId() + QUOTE_CHAR_RIGHT;

        // ajout du format pour le date
        if (isDistinctNeeded && field.getValueClass() == Date.class)
        {
          // encodeSort is called only for its side effect of filling the cached date formats. The
          // "NOTHING" pair marks the cache as filled even when the sort produced no date format,
          // so encodeSort runs at most once for all date fields.
          if (getRequestInfo().isSQLFormatDateInOrderByClauseEmpty()) // le resultat est mis en cache, encodé une seule fois
          {
            encodeSort(sort, tableName, fieldAliases);
            if (getRequestInfo().isSQLFormatDateInOrderByClauseEmpty())
            {
              getRequestInfo().setSQLFormatDateInOrderByClause("NOTHING", "NOTHING");
            }
          }

          // The lookup is keyed by the exact column text built above, such as the quoted alias, a
          // dot, then the quoted column. A date column with no cached entry is written unchanged.
          if (getRequestInfo().getSQLFormatDateInOrderByClause(columnId) != null)
          {
            columnId = getRequestInfo().getSQLFormatDateInOrderByClause(columnId);
          }
        }
        // fin ajout du format pour le date
        request1.append(columnId);
      }

      // Records the table so that the from clause includes it.
      getRequestInfo().addUsedClass(targetTableName);

      // on ajoute l'alias de la colonne demandee
      tableAlias = getAlias(targetTableName, field);
      if (tableAlias != null) {
        request1.append(" " + tableAlias) ;
        // Column aliases are kept for the outer select of a union request, which refers to inner
        // columns by alias.
        fieldAliases.put(field, tableAlias);
      }
    }

    // ici on ajoute les columns non encodées ...
    String otherColumns = completeSelectedFields(existingFields, sort, isDistinctNeeded, tableName);
    if (otherColumns != null)
    {
      request1.append(", ");
      request1.append(otherColumns);
    }

    encodeNameRelationColumns(request1, sort);

    request1.append(" from ");

    HashMap<String, String> allTableAliases = new HashMap<String, String>();
    Vector<String> allTableNames = new Vector<String>();

    // false: only the tables used by the request are written in the from clause
    boolean useAllFilteredPath = false;
    ArrayList<String> usedTablesNames = getRequestInfo().getCurrentUsedClasses();

    boolean tableJoint = false;
    if (_joinPeerClasses != null)
    {
      boolean first = true;
      Iterator<LyClass> iter = _joinPeerClasses.iterator();
      while (iter.hasNext())
      {
        LyClass peerClass = iter.next();
        targetTableName = getTableName(peerClass);
        targetAlias = getTableAlias(null, targetTableName);

        // A join table is written when it is used by the request and either is not yet written or
        // carries an alias of its own.
        if (
          ((!allTableNames.contains(targetTableName) || !targetAlias.equals(targetTableName)) &&
            (useAllFilteredPath || usedTablesNames.contains(targetTableName)))
          )
        {
          if (!allTableNames.contains(targetTableName)) allTableNames.addElement(targetTableName);
          // Tables ignored in the from clause are still recorded in allTableNames, so later loops
          // do not add them either.
          if (!getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            if (first)
            {
              request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
              if (!targetAlias.equals(targetTableName))
              {
                request1.append(" ").append(targetAlias);
                allTableAliases.put(targetAlias, targetTableName);
              }
              first = false;
            } else
            {
              request1.append(", ").append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
              if (!targetAlias.equals(targetTableName))
              {
                request1.append(" ").append(targetAlias);
                allTableAliases.put(targetAlias, targetTableName);
              }
            }
            tableJoint = true;
          }
          if (environment.isDebugLevel(6))
          {
            environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
          }

          if (relationSortConditions != null && relationSortConditions.length > 0)
          {
            // Row layout of a relation sort: [0] the left-joined table, [1] the on condition, [2]
            // the alias used with multiple sorts, [3] and [4] the table and alias it joins from.
            // Each left join is written right after its source table.
            for (int k = 0; k < relationSortConditions.length; k++)
            {
              // left join only when table and alias match the joined table
              if (targetTableName.equals(relationSortConditions[k][3]) &&
                targetAlias.equals(relationSortConditions[k][4]))
              {
                String targetLeftJoinedTable = relationSortConditions[k][0];
                if (hasMultipleSort)
                  targetAlias = relationSortConditions[k][2];
                else
                  targetAlias = getTableAlias(null, targetLeftJoinedTable);
                request1.append(" left join ");
                request1.append(QUOTE_CHAR_LEFT).append(targetLeftJoinedTable).append(QUOTE_CHAR_RIGHT);
                if (!targetAlias.equals(targetLeftJoinedTable))
                {
                  request1.append(" ").append(targetAlias);
                  allTableAliases.put(targetAlias, targetLeftJoinedTable);
                }
                allTableNames.addElement(targetLeftJoinedTable);
                request1.append(" on ");
                request1.append(relationSortConditions[k][1]);
              }
            }
          }
        }
      }
    } else
    {
      targetTableName = getTableName(_class);

      targetAlias = getTableAlias(null, targetTableName);

      if (!getRequestInfo().isIgnoreInSelectFrom(tableName, targetAlias))
      {
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        tableJoint = true;
        if (!targetAlias.equals(targetTableName))
        {
          request1.append(" ").append(QUOTE_CHAR_LEFT).append(targetAlias).append(QUOTE_CHAR_RIGHT);
          allTableAliases.put(targetAlias, targetTableName);
        }
        allTableNames.addElement(targetTableName);
      }

      if (relationSortConditions != null && relationSortConditions.length > 0)
      {
        String targetLeftJoinedTable;
        // Holds the alias of the previous left join, or null when that join was written without an
        // alias.
        String targetTableAlias = null;
        for (int k = 0; k < relationSortConditions.length; k++)
        {
          targetLeftJoinedTable = relationSortConditions[k][0];
          if (hasMultipleSort)
            targetAlias = relationSortConditions[k][2];
          else
            // auto join on the class's own table
            if (_classBinding != null && _classBinding.getBinding() != null &&
              _classBinding.getBinding().equals(targetLeftJoinedTable))
              targetAlias = getTableAliasForSelfTargetRelationClass(null, null, null, targetLeftJoinedTable);
            else targetAlias = getTableAlias(null, targetLeftJoinedTable);

          // same alias as the previous left join: its condition is added to that join
          if (targetAlias != null && !targetAlias.equals(targetLeftJoinedTable) &&
            targetAlias.equals(targetTableAlias))
          {
            request1.append(" and ");
            request1.append(relationSortConditions[k][1]);
          } else
          {

            request1.append(" left join ");
            request1.append(QUOTE_CHAR_LEFT).append(targetLeftJoinedTable).append(QUOTE_CHAR_RIGHT);
            if (!targetAlias.equals(targetLeftJoinedTable))
            {
              request1.append(" ").append(targetAlias);
              allTableAliases.put(targetAlias, targetLeftJoinedTable);
              targetTableAlias = targetAlias;
            } else
            {
              targetTableAlias = null;
            }
            allTableNames.addElement(targetLeftJoinedTable);
            request1.append(" on ");
            request1.append(relationSortConditions[k][1]);
          }
        }
      }
    }

    HashMap<String, String> allAliases = getRequestInfo().getAllAliases();
    for (i = 0; i < infos.getSize(); i++)
    {
      LyClassInfo classInfo = infos.getInfo(i);
      targetTableName = classInfo.getBinding().getBinding();
      if (targetTableName == null && classInfo.getBinding() instanceof LyUnionBinding)
      {
        LyClass tempClass = classInfo.getPeerClass();
        peerClasses = getPeerClasses(tempClass);
        for (Iterator<LyClass> iterator = peerClasses.iterator(); iterator.hasNext(); )
        {
          tempClass = iterator.next();
          targetTableName = getTableName(tempClass);
          if (targetTableName.equals(tableName) || (!useAllFilteredPath && !usedTablesNames.contains(targetTableName)))
          {
            continue;
          }
          targetAlias = getTableAlias(classInfo, targetTableName);
          if (allTableNames.contains(targetAlias) ||
            (allTableNames.contains(targetTableName) && targetAlias.equals(targetTableName)))
          {
            continue;
          }
          // A table that has an alias registered in the request info is only recorded here. The
          // remaining-aliases loop at the end writes it together with its alias.
          if (allAliases.containsValue(targetTableName))
          {
            if (!allTableNames.contains(targetTableName))
            {
              allTableNames.addElement(targetTableName);
            }
            continue;
          }
          if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            continue;
          }
          if (!allTableNames.contains(targetTableName))
          {
            allTableNames.addElement(targetTableName);
            // The alias is also stored in allTableNames, because the contains(targetAlias) checks
            // test the same list.
            allTableNames.addElement(targetAlias);
          }
          // The first table written after " from " gets a space, and every later one a comma.
          if (tableJoint)
          {
            request1.append(", ");
          } else
          {
            request1.append(" ");
            tableJoint = true;
          }

          request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
          if (!targetAlias.equals(targetTableName))
          {
            request1.append(" ").append(targetAlias);
            allTableAliases.put(targetAlias, targetTableName);
          }

          if (environment.isDebugLevel(6))
          {
            environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
          }
        }
      } else
      {
        if (targetTableName.equals(tableName))
        {
          continue;
        }
        targetAlias = getTableAlias(classInfo, targetTableName);
        if (allTableNames.contains(targetAlias) ||
          (allTableNames.contains(targetTableName) && targetAlias.equals(targetTableName)))
        {
          continue;
        }
        if (allTableAliases.get(targetAlias) != null)
        {
          continue;
        }
        if (!useAllFilteredPath && !usedTablesNames.contains(targetTableName))
        {
          continue;
        }
        if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
        {
          continue;
        }
        if (!allTableNames.contains(targetTableName))
        {
          allTableNames.addElement(targetTableName);
        }

        if (tableJoint)
        {
          request1.append(", ");
        } else
        {
          request1.append(" ");
          tableJoint = true;
        }
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        if (!targetAlias.equals(targetTableName))
        {
          request1.append(" ").append(targetAlias);
          allTableAliases.put(targetAlias, targetTableName);
        }

        if (environment.isDebugLevel(6))
        {
          environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
        }
      }
    }

    // tables used by the request but not yet written
    for (i = 0; i < usedTablesNames.size(); i++)
    {
      targetTableName = usedTablesNames.get(i);
      if (targetTableName == null || targetTableName.equals(tableName))
      {
        continue;
      }
      if (allTableNames.contains(targetTableName))
      {
        continue;
      }
      allTableNames.addElement(targetTableName);
      if (tableJoint)
      {
        request1.append(", ");
      } else
      {
        request1.append(" ");
        tableJoint = true;
      }
      // These tables are written without an alias.
      request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);

      if (environment.isDebugLevel(6))
      {
        environment.logOut(" > add target : " + targetTableName);
      }
    }

    // ajout des alias restants
    aliasMap = getRequestInfo().getAllAliases();
    iteratorAliases = aliasMap.keySet().iterator();
    while (iteratorAliases.hasNext())
    {
      targetAlias = iteratorAliases.next();
      // Aliases not yet written in the from clause are appended with their table, unless the table
      // is ignored in the from clause.
      if (allTableAliases.get(targetAlias) == null)
      {
        targetTableName = aliasMap.get(targetAlias);
        if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
        {
          continue;
        }

        if (!allTableNames.contains(targetTableName))
        {
          allTableNames.addElement(targetTableName);
        }
        if (tableJoint)
        {
          request1.append(", ");
        } else
        {
          request1.append(" ");
          tableJoint = true;
        }
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        request1.append(" ").append(targetAlias);
      }
    }

    // union select: select ... from (select ... union select ...)
    if (usesUnionSelect() && getRequestInfo().getUnionSelectInfos(0) != null)
    {
      int count = 0;
      Object[] infoArray = getRequestInfo().getUnionSelectInfos(count);

      // corps de la request repris dans chaque select de l'union
      beginRequest = request1.toString();
      // Each union branch repeats the inner select and from clause. Text before the last "select "
      // is dropped only when that index is greater than 0, so whatever beginEncodeSelectRequest
      // put in front of the select is not repeated in every branch.
      int selectIndex = beginRequest.lastIndexOf("select ");
      if (selectIndex > 0)
      {
        beginRequest = beginRequest.substring(selectIndex);
      }
      request1 = new StringBuffer();

      // The outer select is begun with limit -1. The limit is applied instead as a where condition
      // after the closing parenthesis of the union.
      String outerRequest = beginEncodeSelectRequest(-1, isDistinctNeeded);
      request1.append(outerRequest);
      // write fields
      n = _fields.size();
      for (i = 0; i < n; i++)
      {
        field = (LyColumnField) _fields.elementAt(i);

        if (i != 0)
        {
          request1.append(", ");
        }

        if (hasTargetClass)
        {
          targetTableName = tableName;
        } else
        {
          targetTableName = getTableName(field);
        }

        if (!appendBlobFieldId(field, request1, targetTableName==null ? null : getTableAlias(null, targetTableName)))
        {
          // Columns without an alias are referred to by their bare id in the outer select.
          tableAlias = fieldAliases.get(field);
          if (tableAlias != null)
          {
            request1.append(QUOTE_CHAR_LEFT).append(tableAlias).append(QUOTE_CHAR_RIGHT);
          } else
          {
            request1.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);
          }
        }
      }

      request1.append(" from (");

      // Branches are read by index from 0 until getUnionSelectInfos returns null. infoArray[0]
      // lists the table names used by that branch.
      while (infoArray != null)
      {
        if (count > 0)
        {
          request1.append(" UNION ");
        }
        request1.append(beginRequest);

        ArrayList<String> childTargetClasses = (ArrayList<String>) infoArray[0];
        String childFilter = (String) infoArray[1];

        for (i = 0; i < childTargetClasses.size(); i++)
        {
          targetTableName = childTargetClasses.get(i);

          if (allTableNames.contains(targetTableName))
          {
            continue;
          }

          targetAlias = getTableAlias(null, targetTableName);

          if (allTableNames.contains(targetAlias))
          {
            continue;
          }

          if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            continue;
          }

          request1.append(", ").append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
          if (!targetAlias.equals(targetTableName))
          {
            request1.append(" ").append(targetAlias);
          }
        }

        // This flag becomes true once a where clause has been opened, so that later conditions are
        // joined with " and ".
        infosIsEmpty = false;

        if (idCondition != null)
        {
          request1.append(" where (");
          // The placeholder in each kept condition is replaced by the branch's own filter text
          // taken from infoArray[1].
          request1.append(LyString.replace(idCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          request1.append(")");
          infosIsEmpty = true;
        }

        if (classCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(classCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        if (filterCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(filterCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        if (unionCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(unionCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        count++;
        infoArray = getRequestInfo().getUnionSelectInfos(count);
      }

      request1.append(") ");
      if (limit > 0)
      {
        String limitCondition = encodeLimitCondition(limit);
        if (limitCondition != null)
        {
          request1.append(" where ").append(limitCondition);
        }
      }

      // The sort aliases are merged in so that the outer order by can name sort columns by their
      // inner alias.
      fieldAliases.putAll(sortFieldAliases);

      // The sort is encoded with no table and limit -1, because the outer select reads from the
      // union subquery and the limit is already written.
      beginRequest = endEncodeSelectRequest(sort, -1, null, fieldAliases);
      if (beginRequest != null)
        request1.append(beginRequest);
      else
      {
        // When no ending could be encoded, the response is flagged as not sorted and not counted,
        // for whichever of sort and limit was requested.
        if (sort != null)
          _response.setSorted(false);
        if (limit > 0)
          _response.setCounted(false);
      }

      // réinitialisation
      getRequestInfo().clearCurrentUsedClasses();
    } else
    {
      if (idCondition != null)
      {
        request1.append(" where (");
        request1.append(idCondition);
        request1.append(")");
        infosIsEmpty = true;
      }

      if (classCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(classCondition);
        infosIsEmpty = true;
      }

      if (filterCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(filterCondition);
        infosIsEmpty = true;
      }

      if (unionCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(unionCondition);
        infosIsEmpty = true;
      }

      // Unlike the union case, only the sort aliases are passed here, together with the main table
      // and the limit.
      beginRequest = endEncodeSelectRequest(sort, limit, tableName, sortFieldAliases);
      if (beginRequest != null)
        request1.append(beginRequest);
      else
      {
        if (sort != null)
          _response.setSorted(false);
        if (limit > 0)
          _response.setCounted(false);
      }

      // réinitialisation
      getRequestInfo().clearCurrentUsedClasses();
    }

    getRequestInfo().getCurrentTask().addInfo("END encodeSelectRequest");
    getRequestInfo().getCurrentTask().addSql(request1.toString());

    return request1.toString();
  }


}
