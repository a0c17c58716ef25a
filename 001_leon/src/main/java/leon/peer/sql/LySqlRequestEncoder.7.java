package leon.peer.sql;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyReverseDaemon;
import leon.misc.LyEnvironment;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyDataProvider;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionClass;

/**
 * Generic class which provides tools to encode a sql request.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder {

    /**
     * Join peer classes collection.
     */
    protected Collection<LyClass> _joinPeerClasses;

    /**
     * Encodes the join condition for a join on the class and the value of the passed filter expression.
     * @param expression filter expression.
     * @param joinClassInfo information on the class for which we define the join.
     * @param sourceRelation source relation for the join.
     * @param targetRelation target relation for the join.
     * @param tableName name of sql table for class with relation sourceRelation.
     * @param classInfo Information on the current class.
     * @return the information about the sub where clause on the joined class (if any) for join on the specified class.
     */
    protected String encodeJoinCondition(LyFilterExpression expression, LyClassInfo joinClassInfo, LyRelationFieldInfo sourceRelation, LyRelationFieldInfo targetRelation, String tableName, LyClassInfo classInfo) {
        // Get informations about class to join.
        LyClassBinding joinClassBinding = joinClassInfo.getBinding();
        String joinTableName = joinClassBinding.getBinding();
        LyClass joinPeerClass = joinClassInfo.getBinding().getPeerClass();
        LyDataSource dataSource = getDataSource(joinPeerClass);

        // Get value filter expression.
        Object value = expression.getValue();
        // LySqlRequestEncoder of the join class.
        LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
        if (encoder == null) return null;
        StringBuffer result;
        result = new StringBuffer();

        encoder.setClassBinding(joinClassInfo.getBinding());
        // The child request info must be released by clearChildRequestInfo at the end of the
        // method on every path. The early return above happens before it is set, so there is
        // nothing to clear there.
        LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
        requestInfo.setAliasContext(getRequestInfo().getDomain(), null, null);

        LyFilterExpression beginExpression = expression;
        // A null value tests whether the relation is empty. The count of linked rows is compared
        // with zero: "=0" for a plain expression, ">0" for an inverted one. For example: "((SELECT
        // COUNT(*) from T where cond)=0)".
        if (value == null) {
            // join condition (where of sub request)
            String condition = encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, joinClassInfo);
            // The classes collected while encoding the join condition are taken out of the current
            // request. Only entries equal to joinTableName go into the sub-select's from clause,
            // each one comma separated. Any other table is registered again as a used class of the
            // outer request.
            ArrayList<String> newUsedClassesList = requestInfo.getCurrentUsedClasses();
            requestInfo.clearCurrentUsedClasses();
            if(condition != null){
                result.append("(");
                result.append("(SELECT COUNT(*) from ");
                String tableNameCurrent;
                boolean found = false;
                for(int i=0;i<newUsedClassesList.size();i++){
                    tableNameCurrent = newUsedClassesList.get(i);
                    if(!tableNameCurrent.equals(joinTableName)){
                        requestInfo.addUsedClass(tableNameCurrent);
                    }
                    else{
                        if(found) result.append(',');
                        result.append(tableNameCurrent);
                        found = true;
                    }
                }
                result.append(" where ").append(condition);
                if(expression.isInverted()) result.append(")>0");
                else result.append(")=0");
                result.append(")");
            }
        } else {
            // get encoded where condition.
            if (encoder.getRequestInfo().getDomain() != null && encoder.getRequestInfo()._lockAliasCount &&
                    encoder.getRequestInfo().getDomain().equals("LyFilterRelationDomain")) {
                String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, tableName);
                // An alias equal to the table name means no alias was assigned, so there is
                // nothing to register.
                if (!tableName.equals(alias)) {
                    encoder.getRequestInfo()._lockAliasCount = false;
                    encoder.getRequestInfo().addTableAlias(null, joinClassInfo, sourceRelation, tableName, alias, true, false);
                    encoder.getRequestInfo()._lockAliasCount = true;
                }
                alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
                if (!joinTableName.equals(alias)) {
                    encoder.getRequestInfo()._lockAliasCount = false;
                    encoder.getRequestInfo().addTableAlias(null, joinClassInfo, null, joinTableName, alias, true, false);
                    encoder.getRequestInfo()._lockAliasCount = true;
                }
            }
            String condition = encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, joinClassInfo);
            // changer le champ de la relation par le champ de la classe jointe cible.
            //  => pour encoder la condition d'égalité sur les clés.
            expression = expression.cloneFilterExpression();
            expression.setFieldInfo(targetRelation);
            beginExpression = expression;
            // get encoded condition (where clause of sub request).
            LyFilter filterElement = null;
            // A single-valued target relation with CONTAINS or EQUALS is split into one EQUALS
            // expression per value. For example, {a, b} gives OR(EQUALS a, EQUALS b). A single
            // value gives one EQUALS expression and filterElement stays null. An empty array
            // builds nothing.
            if(!targetRelation.isMultiple() && (expression.getCondition()==LyFilterExpression.Condition.CONTAINS || expression.getCondition()==LyFilterExpression.Condition.EQUALS)) {
                Object expValue = expression.getInitValue();
                Object[] expValueArray;
                if(!(expValue instanceof Object[])){
                    expValueArray = new Object[]{expValue};
                }
                else{
                    expValueArray = (Object[]) expValue;
                }
                // construit un filtre "ou" si plusieurs valeurs, sinon une expression élémentaire
                if(expValueArray.length>1) filterElement = new LyFilter(LyFilter.Type.OR);
                for (int i=0;i<expValueArray.length;i++){
                    // After the loop, expression and value hold the last value's expression.
                    // beginExpression still holds the original condition and is what the later
                    // branches test.
                    expression = new LyFilterExpression(targetRelation, expression.isInverted(), LyFilterExpression.Condition.EQUALS, expValueArray[i], expression.getModifiers());
                    if(filterElement!=null) {
                        filterElement.addElement(expression);
                    }
                    value = expression.getValue();
                }
            }

            LyFieldBinding fieldBinding = targetRelation.getBinding();
            String fieldCondition;
            // Composite keys: each value is split by getPeerValues into one value per peer field,
            // in peerFields order. Fields missing from joinPeerClass are skipped. With two values
            // and two fields the result is "((c1) and (c2)) or ((c3) and (c4))".
            if (fieldBinding instanceof LyFieldsBinding) {
                LyField[] peerFields = joinClassBinding.getPeerFields(targetRelation);
                // A null peer field array gives zero fields, and each value then yields "()".
                int n = peerFields == null ? 0 : peerFields.length;
                Class[] classes = new Class[n];
                for (int i = 0; i < n; i++) classes[i] = peerFields[i].getValueClass();
                Object[] values;
                if (value instanceof Object[]) values = (Object[]) value;
                else values = new Object[]{value};
                StringBuffer buffer = new StringBuffer();
                int nv = values.length;
                if (nv > 1) buffer.append("(");
                /*
                * Opération liés au tableau des valeurs IDs
                */
                for (int v = 0; v < nv; v++) {
                    // A null result from getPeerValues passes null as the value of every field.
                    Object[] fieldValues = targetRelation.getPeerValues(values[v], classes, null);
                    if (v > 0) buffer.append(") or (");
                    buffer.append("(");
                    boolean added = false;
                    for (int i = 0; i < n; i++) {
                        String id = peerFields[i].getId();
                        if (joinPeerClass.getField(id) == null) {
                            continue;
                        }
                        if (added) buffer.append(") and (");
                        else added = true;
                        buffer.append(encodeCondition(expression, peerFields[i], fieldValues != null ? fieldValues[i] : null, joinTableName, classInfo));
                    }
                    buffer.append(")");
                }
                if (nv > 1) buffer.append(")");
                fieldCondition = buffer.toString();
            } else {
                LyField peerField = joinClassBinding.getPeerField(targetRelation);
                // With several values the whole OR filter is encoded at once. Otherwise only the
                // single expression and its value are encoded.
                if (filterElement!=null){
                    fieldCondition = encoder.encodeCondition(filterElement, joinTableName, classInfo);
                }
                else
                    fieldCondition = encoder.encodeCondition(expression, peerField, value, joinTableName, classInfo);
            }

            // This is the inverted multi-value case. Each value gets "not exists" of its negated
            // expression, joined with "or". EQUALS also adds an "exists" over the AND of the
            // values.
            if (expression.isInverted()) {
                if(filterElement!=null){
                    String oppositeSelectCondition;
                    for(int i=0;i<filterElement.getSize();i++) {
                    oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, filterElement.getElement(i),
                            dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                    if(i>0) result.append(" or");
                    result.append(" ").append(oppositeSelectCondition);
                    }
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.EQUALS){
                        LyFilter filter = new LyFilter(LyFilter.Type.AND);
                        for(int i=0;i<((LyFilter) filterElement).getSize();i++) {
                            LyFilterExpression filterExpression = (LyFilterExpression) ((LyFilter) filterElement).getElement(i);
                            filter.addElement(filterExpression);
                        }
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, false, false, joinTableName, filter,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(" or ").append(oppositeSelectCondition);
                    }

                }
                else {
                    // In the inverted single-expression case only CONTAINS adds a sub-request. For
                    // any other condition result stays empty and null is returned.
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.CONTAINS) {
                        String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(oppositeSelectCondition);
                    }
                    else if (beginExpression.getCondition() == LyFilterExpression.Condition.CONTAINS) {
                        String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(oppositeSelectCondition);
                    }
                }
            } else {
                // This is the non-inverted multi-value case. Each value gets its own "exists"
                // sub-request, and these are joined with "and". EQUALS also adds "not exists" of
                // the negated OR filter, meaning no linked row other than the listed values. So
                // EQUALS means exactly that set, while CONTAINS means at least that set.
                if(filterElement!=null){
                    String oppositeSelectCondition;
                    for(int i=0;i<filterElement.getSize();i++) {
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, false, false, joinTableName, filterElement.getElement(i),
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        if(i>0) result.append(" and"); // merge les conditions restantes avec and
                        result.append(" ").append(oppositeSelectCondition);
                    }
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.EQUALS){
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, filterElement,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(" and ").append(oppositeSelectCondition);
                    }
                }
                else {
                    // Non-inverted single value: "(join condition) and (field condition)". EQUALS
                    // also appends a "not exists" of the negated expression.
                    if(condition!=null) {
                        result.append("(");
                        result.append(condition);
                        result.append(")");
                    }
                    if(fieldCondition!=null) {
                        result.append(" and (");
                        result.append(fieldCondition);
                        result.append(")");
                    }
                    if (!expression.isInverted()) {
                        if (beginExpression.getCondition() == LyFilterExpression.Condition.EQUALS) {
                            String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                    dataSource, encoder, sourceRelation, targetRelation, joinTableName, joinClassInfo);
                            result.append(" and ").append(oppositeSelectCondition);
                        }
                    }
                }
            }
        }
        clearChildRequestInfo(encoder);
        // An empty result is returned as null, never as an empty string.
        return result.length() > 0 ? result.toString() : null;
    }

    /**
     * Encodes an "exists" (or "not exists") sub request on the join class, linked to the source relation
     * and filtered by the passed filter element.
     * @param joinClassBinding binding of the join class.
     * @param notExists true to encode "not exists" instead of "exists".
     * @param revertExpression true to invert the expressions of the filter element.
     * @param joinTableName name of the join table.
     * @param filterElement the filter element to encode.
     * @param dataSource data source of the join class.
     * @param encoder encoder of the join class.
     * @param sourceRelation source relation for the join.
     * @param targetRelation target relation for the join.
     * @param tableName name of the table used for the alias lookup.
     * @param joinClassInfo information on the join class.
     * @return the encoded sub request condition.
     */
    protected String encodeOppositeSelectForJoinCondition(LyClassBinding joinClassBinding, boolean notExists, boolean revertExpression, String joinTableName, LyFilterElement filterElement,
            LyDataSource dataSource, LySqlRequestEncoder encoder, LyRelationFieldInfo sourceRelation, LyRelationFieldInfo targetRelation, String tableName, LyClassInfo joinClassInfo) {
        StringBuffer result = new StringBuffer();
        // The source relation's peer fields become the selected columns of the sub-request.
        LyField[] peerFields = joinClassBinding.getPeerFields(sourceRelation);
        int n = peerFields==null ? 0 : peerFields.length;
                Vector<LyField> sourceidFields = new Vector<LyField>();
                StringBuffer idFieldsCondition = new StringBuffer();
                for (int i=0; i<n; i++) {
                    sourceidFields.add(peerFields[i]);
                    if (i>0) {
                        idFieldsCondition.append(", ");
                    }
                    if(joinTableName!=null) {
                        idFieldsCondition.append(joinTableName).append('.');
                    }
                    idFieldsCondition.append(peerFields[i].getId());
                }
        LyFilter oppositeFilter = new LyFilter();
        // The filter is negated by De Morgan: AND becomes OR, any other type becomes AND, and each
        // element is rebuilt as an EQUALS on targetRelation with its inversion flipped. Every
        // element of a LyFilter must be a LyFilterExpression, or the cast throws.
        if(revertExpression){
            if(filterElement instanceof LyFilter){
                LyFilter filter = (LyFilter) filterElement;
                oppositeFilter = new LyFilter((filter.getType()== LyFilter.Type.AND) ? LyFilter.Type.OR : LyFilter.Type.AND);
                for(int i=0;i<filter.getSize();i++) {
                    LyFilterExpression filterExpression = (LyFilterExpression) filter.getElement(i);
                    LyFilterExpression revertedExpression = new LyFilterExpression(targetRelation, !filterExpression.isInverted(), LyFilterExpression.Condition.EQUALS,
                            filterExpression.getInitValue(), filterExpression.getModifiers());
                    oppositeFilter.addElement(revertedExpression);
                }
            }
            else{
                LyFilterExpression filterExpression = (LyFilterExpression) filterElement;
                LyFilterExpression revertedExpression = new LyFilterExpression(targetRelation, !filterExpression.isInverted(), LyFilterExpression.Condition.EQUALS,
                        filterExpression.getInitValue(), filterExpression.getModifiers());
                oppositeFilter.addElement(revertedExpression);
            }
        }
        else{
            // Without negation, a filter is used as it is, and a single expression is wrapped in a
            // new LyFilter.
            if(filterElement instanceof LyFilter){
                oppositeFilter = (LyFilter) filterElement;
            }
            else{
                oppositeFilter.addElement(filterElement);
            }
        }
        LySqlRequestEncoder subEncoder = encoder.getRequestEncoder(dataSource);
        // The child info is created with Join.NOTHING and released after the select has been
        // encoded.
        LySqlRequestInfo subRequestInfo = encoder.setChildRequestInfo(subEncoder, LySqlRequestInfo.Join.NOTHING);
        subEncoder.setClassBinding(encoder.getClassBinding());
        // In the locked relation domain, the outer alias of the table is added to the sub-request,
        // and the table is marked to be left out of the sub-select's from clause.
        if (encoder.getRequestInfo().getDomain() != null && encoder.getRequestInfo()._lockAliasCount &&
                encoder.getRequestInfo().getDomain().equals("LyFilterRelationDomain")) {
            String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, tableName);
            if (!tableName.equals(alias)) {
                subEncoder.addTableAlias(null, tableName, alias);
                subEncoder.addTableAlias(null, tableName, alias);
                subRequestInfo.setIgnoreInSelectFrom(tableName,alias,true);            }
        }
        // The join table gets its own alias inside the sub-request.
        String tableAlias = computeTableAlias(joinTableName);
        subEncoder.addTableAlias(null,joinTableName, tableAlias);
        String oppositeSelect = subEncoder.encodeSelectRequest(null, null, sourceidFields, null, oppositeFilter,-1);
        String condition2 = subEncoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, null);
        // The select from subEncoder must contain "where (": condition2 is spliced in right after
        // its first occurrence, giving "... where (cond2 and <filter>...)". For example, "select a
        // from T t2 where (x=1)" becomes "select a from T t2 where (cond2 and x=1)". If the text
        // is absent, indexOf returns -1 and n1 is 6.
        int n1 = oppositeSelect.indexOf("where (") + "where (".length();
        if(notExists) {
            result.append("not ");
        }
        result.append("exists ")
            .append("(").append(oppositeSelect.substring(0, n1)).append(condition2).append(" and ")
            .append(oppositeSelect.substring(n1))
            .append(")");
        encoder.clearChildRequestInfo(subEncoder);

        // The encoder's table is removed from the outer request's used classes for "not exists"
        // sub-requests. The exception is a plain non-inverted EQUALS expression, which keeps it.
        boolean removeUsedClass = notExists;
        if(filterElement instanceof LyFilterExpression){
            LyFilterExpression exp = (LyFilterExpression) filterElement;
            if(exp.getCondition().equals(LyFilterExpression.Condition.EQUALS) && !exp.isInverted()) removeUsedClass = false;
        }
        if(removeUsedClass)
            getRequestInfo().removeUsedClass(encoder.getTableName(encoder.getDataClass()));
        return result.toString();
    }

    protected String encodeReverseDaemonCondition(LyFilterExpression expression, LyReverseDaemon reverseDaemon, LyRelationFieldInfo relationFieldInfo, String tableName, LyClassInfo classInfo) {
        return null;
    }

    /**
     * Returns the tables aliases and the conditions to join referenced entities for the specified sort relations.
     * The information is given as a list of arrays of five strings. Each array holds:
     * - the binding of the relation class,<br>
     * - the join condition (including the union conditions, if any),<br>
     * - the alias of the relation class table (null when multipleClasses is false),<br>
     * - the peer table name,<br>
     * - the alias of the peer table.<br>
     *
     * @param sort         sort information.
     * @param isUnion      flag to say if table aliases have to be computed.
     * @param aliases      map to store the relation tables aliases. The keys are the relations.
     *
     * @return a list of arrays of five strings, or null if there is no relation in the sort.
     */
    protected String[][] encodeRelationSortCondition(LySort sort, boolean isUnion, Map<LyField, String> aliases) {
        // Supports null sort.
        if (sort == null) return null;

        // Relation fields of the sort.
        LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
        // No sort relation yields null, never an empty array.
        if (relations == null || relations.getSize() == 0) return null;

        // Get tables aliases and join conditions for the relations.
        int n = relations.getSize();
        // There is one row per relation, with the five columns described above.
        String[][] conditions = new String[n][5];
        for (int i = 0; i < n; i++) {
            // Get relation information.
            Vector<String> unions = null;
            LyRelationFieldInfo relation = relations.getInfo(i);
            LyClass peerClass = getPeerClass(relation, _classBinding);
            String tableName = peerClass.getName();
            // Only the first class info drives the main join and aliases. All class infos are
            // scanned for union bindings below.
            LyClassInfo classInfo = relation.getClassInfo(0);
            LyClassBinding classBinding = classInfo.getBinding();


            // Compute the tables aliases.
            String alias = null;
            // Aliases are computed only for unions. Otherwise column 2 and the stored alias are
            // null.
            if (isUnion) {
                LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
                classes.addInfo(classInfo);
                computeTableAliases(classes);
                alias = getTableAlias(classInfo, classBinding.getBinding());
            }

            // Store alias name and join condition.
            conditions[i][0] = classBinding.getBinding();
            conditions[i][1] = encodeJoinCondition(relation, classBinding, tableName, classInfo);
            conditions[i][2] = alias;
            conditions[i][3] = tableName;
            conditions[i][4] = getTableAlias(classInfo, tableName);
            // The aliases map is keyed by the relation field itself.
            aliases.put(relation, alias);

            for (int j = 0; j < relation.getClassInfoCount(); j++) {
                classInfo = relation.getClassInfo(j);
                classBinding = classInfo.getBinding();
                // Each union binding gets a child encoder with NEW_ALIAS_ONLY and both union sides
                // as join peer classes. Blank union conditions are dropped.
                if (classBinding instanceof LyUnionBinding) {
                    LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(classBinding.getPeerClass()), false);
                    encoder.setClassBinding(classBinding);

                    encoder.setJoinPeerClasses(getPeerClasses(classBinding.getPeerClass()));

                    LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.NEW_ALIAS_ONLY);
                    requestInfo.setAliasContext(null, classInfo, null);

                    String unionCondition = encoder.encodeCondition((LyUnionBinding) classBinding, classInfo, true);
                    clearChildRequestInfo(encoder);
                    if (unionCondition != null && unionCondition.trim().length() > 0) {
                        if (unions == null) {
                            unions = new Vector<String>();
                        }
                        unions.add(unionCondition);
                    }
                }

            }
            // The result is "(join and u1)" for one union condition and "(join and (u1 or u2))"
            // for several.
            if (unions != null) {
                StringBuffer string = new StringBuffer();
                string.append('(').append(conditions[i][1]).append(" and ");
                if (unions.size() > 1) {
                    string.append('(');
                }
                for (int j = 0; j < unions.size(); j++) {
                    if (j > 0) {
                        string.append(" or ");
                    }
                    string.append(unions.get(j));
                }
                if (unions.size() > 1) {
                    string.append(')');
                }
                string.append(')');
                conditions[i][1] = string.toString();
            }

        }
        return conditions;
    }

    protected LyDataSource getDataSource(LyClass peerClass) {
        LyDataSource dataSource = null;
        LyApplication application = _provider.getApplication();

        // When the application lookup throws IllegalStateException, a union class falls back to
        // the data source of its first side and then its second, recursively. Any other class
        // gives null.
        try{
            dataSource = application.getDataSource(peerClass.getId());
        }
        catch (IllegalStateException e){
            if(peerClass instanceof LyUnionClass){
                LyUnionClass unionClass = (LyUnionClass) peerClass;
                LyUnionBinding binding = unionClass.getUnionBinding();
                dataSource = (getDataSource(binding.getClassBinding1().getPeerClass()));
                if(dataSource==null){
                  dataSource = (getDataSource(binding.getClassBinding2().getPeerClass()));
                }
            }
        }
        return dataSource;
    }


    /**
     * Returns the sql request encoder for a data source.
     *
     * @param dataSource data source.
     * @param assignJoinPeerClasses flag to specify if we assign the  join peer classes.
     *
     * @return the sql request encoder for the data source, or null if the classes are managed by different data providers.
     */
    protected LySqlRequestEncoder getRequestEncoder(LyDataSource dataSource, boolean assignJoinPeerClasses) {
        // Check that all the peer classes are managed by this data provider.
        LyClass peerClass = dataSource.getDataClass();
        Collection<LyClass> peerClasses = getPeerClasses(peerClass);

        // Every peer class, with unions flattened, must belong to this provider. Otherwise the
        // method returns null and logs at debug level 6.
        for (Iterator<LyClass> i = peerClasses.iterator(); i.hasNext(); ) {
            peerClass = i.next();
            // After the loop, dataSource holds the data source of the last peer class, and that
            // one selects the returned encoder.
            dataSource = peerClass.getDataSource();
            LyDataProvider dataProvider = dataSource.getDataProvider();
            if (_provider != dataProvider) {
                LyEnvironment environment = getEnvironment();
                if (environment.isDebugLevel(6)) {
                    environment.logOut("Trying to create an sql command on classes managed by different data providers. "
                            + "Filter on class \"" + getTableName(_class) + "\" is ignored in the sql encoder.");
                }
                return null;
            }
        }
        LySqlRequestEncoder encoder = (LySqlRequestEncoder) _provider.getRequestEncoder(dataSource);

        // Join peer classes are passed on only when requested and already set.
        if (assignJoinPeerClasses && _joinPeerClasses != null) {
            encoder.setJoinPeerClasses(_joinPeerClasses);
        }
        return encoder;
    }

    /**
     * Unions are flattened depth first, first side before second, and duplicates are kept. For
     * example, union(A, union(B, C)) gives [A, B, C].
     */
    protected ArrayList<LyClass> getPeerClasses(LyClass cls) {
        ArrayList<LyClass> result = new ArrayList<LyClass>();
        Collection<LyClass> result1;
        Collection<LyClass> result2;

        if (cls instanceof LyUnionClass) {
            LyUnionBinding unionBinding = ((LyUnionClass) cls).getUnionBinding();

            LyClassBinding cls1Binding = unionBinding.getClassBinding1();
            LyClass cls1 = cls1Binding.getPeerClass();
            result1 = getPeerClasses(cls1);

            result.addAll(result1);

            LyClassBinding cls2Binding = unionBinding.getClassBinding2();
            LyClass cls2 = cls2Binding.getPeerClass();
            result2 = getPeerClasses(cls2);

            result.addAll(result2);
        }
        else {
            result.add(cls);
        }
        return result;
    }

}
