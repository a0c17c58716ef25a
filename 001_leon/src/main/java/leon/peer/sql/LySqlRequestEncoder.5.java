package leon.peer.sql;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyJoinFilter;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.binding.LyBinding;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyDataProvider;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionRequestEncoder;

public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder {

	static String[] _conditionNames;
	static String[] _notConditionNames;
	protected String QUOTE_CHAR_LEFT;
	protected String QUOTE_CHAR_RIGHT;

	/**
	 * Returns null, never an empty list, when the relation is multiple or no name field is left.
	 * Callers test only for null.
	 */
	protected LyInfoList<LyFieldInfo> getNameFieldInfos(LyRelationFieldInfo relation) {
		if (relation.isMultiple()) return null;
		LyInfoList<LyClassInfo> classes = relation.getClassInfos();
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
		int n = classes.getSize();
		for (int i = 0; i < n; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.isVirtual()) classInfo = classInfo.getRealClass();
			classInfo.load();
			LyClass peerClass = classInfo.getPeerClass();
			if (peerClass == null) continue;
			LyDataSource dataSource = peerClass.getDataSource();
			LyDataProvider dataProvider = dataSource.getDataProvider();
			// Only target classes served by this same provider, not local, and whose name differs
			// from their id can add name fields.
			if (_provider != dataProvider || classInfo.isLocal() || !classInfo.isNameDifferentOfId()) continue;
			fields.addList( classInfo.getFieldInfos(1));
		}
		int nf = fields.getSize();
		if (nf == 0) return null;
		// Goes backwards because matching entries are removed from the list while it is being
		// walked.
		for (int i = nf - 1; i >= 0; i--) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (fieldInfo.getBinding() == null) {
				fields.removeInfo(fieldInfo);
				continue;
			}
			// A relation field that resolves to name fields of its own is dropped, so name columns
			// are never taken more than one relation deep.
			if (fieldInfo instanceof LyRelationFieldInfo) {
				LyInfoList<LyFieldInfo> nameFields = getNameFieldInfos((LyRelationFieldInfo)fieldInfo);
				if (nameFields != null) {
					fields.removeInfo(fieldInfo);
					continue;
				}
			}
			// Keep only name fields shared by every target class
			for (int j = 0; j < n; j++) {
				LyClassInfo classInfo = classes.getInfo(j);
				if (!classInfo.contains(fieldInfo)) {
					fields.removeInfo(fieldInfo);
					break;
				}
			}
		}
		if (fields.getSize() == 0) return null;
		return fields;
	}

	protected LyInfoList<LyRelationFieldInfo> getNameRelationSort(LySort sort) {
		LyInfoList<LyFieldInfo> fields = sort.getFieldInfos();
		if (fields == null || fields.getSize() == 0) return null;
		// The result is empty, not null, when the sort has fields but none is a bound relation
		// with name fields. It is null only when the sort has no fields.
		LyInfoList<LyRelationFieldInfo> result = new LyInfoList<LyRelationFieldInfo>(false);
		for (int i = 0; i < fields.getSize(); i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (!(fieldInfo instanceof LyRelationFieldInfo)) continue;
			if (fieldInfo.getBinding() == null) continue;
			if (getNameFieldInfos((LyRelationFieldInfo)fieldInfo) == null) continue;
			result.addInfo((LyRelationFieldInfo)fieldInfo);
		}
		return result;
	}

	protected LyInfoList<LyFieldInfo> getNameRelationColumns(LySort sort) {
		LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
		if (relations == null) return null;
		// Stays null unless at least one relation gives name fields. So an empty relation list
		// from getNameRelationSort also ends as null here.
		LyInfoList<LyFieldInfo> result = null;
		for (int i = 0; i < relations.getSize(); i++) {
			LyInfoList<LyFieldInfo> names = getNameFieldInfos(relations.getInfo(i));
			if (names == null) continue;
			if (result == null) result = new LyInfoList<LyFieldInfo>();
			result.addList(names);
		}
		return result;
	}

	protected LyClass getPeerClass(LyFieldInfo fieldInfo, LyClassBinding classBinding) {
		if (classBinding == null) return null;
		// Only the first peer field is used to find the owning class. The first class in
		// getPeerClasses that has a field with that id wins.
		LyField[] peerFields = classBinding.getPeerFields(fieldInfo);
		if (peerFields == null) return null;
		LyClass result = null;
		List<LyClass> peerClasses = getPeerClasses(classBinding.getPeerClass());
		for (Iterator<LyClass> i = peerClasses.iterator(); i.hasNext(); ) {
			LyClass peerClass = i.next();
			if (peerClass.getField(peerFields[0].getId()) != null) {
				result = peerClass;
				break;
			}
		}
		return result;
	}

	/**
	 * Both name arrays are indexed by the enum ordinal, so their entries must follow the
	 * declaration order of Condition.
	 */
	protected String getCondition(LyFilterExpression.Condition condition, boolean inverted) {
		if (!inverted) return _conditionNames[condition.ordinal()];
		else return _notConditionNames[condition.ordinal()];
	}

	protected String encodeCondition(LyUnionRequestEncoder encoder, LyClassInfo unionClassInfo) {
		if (encoder == null) return null;
		String result = null;
		LyUnionBinding unionBinding = (LyUnionBinding)encoder.getClassBinding();
		result = encodeCondition(unionBinding, unionClassInfo, false);
		return result;
	}

	/**
	 * Builds the condition for a union as "cond1 and cond2 and joins". Each side is its own
	 * filter, or the recursive result if that side is itself a union.
	 */
	protected String encodeCondition(LyUnionBinding unionBinding, LyClassInfo unionClassInfo, boolean optimize) {
		if (unionBinding == null) return null;
		getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyUnionBinding)");
		LyClassBinding binding1 = unionBinding.getClassBinding1();
		LyClassBinding binding2 = unionBinding.getClassBinding2();
		String condition1 = null;
		String condition2 = null;
		String condition3 = null;
		if (binding1 instanceof LyUnionBinding) condition1 = encodeCondition((LyUnionBinding)binding1, unionClassInfo, optimize);
		else {
			LyFilter filter = binding1.getFilter();
			if (filter != null) condition1 = encodeCondition(filter, null, null);
		}
		if (binding2 instanceof LyUnionBinding) condition2 = encodeCondition((LyUnionBinding)binding2, unionClassInfo, optimize);
		else {
			LyFilter filter = binding2.getFilter();
			if (filter != null) condition2 = encodeCondition(filter, null, null);
		}
		// Join equalities are only written at a level where at least one side is a plain binding.
		// A union of two unions adds only its children's conditions.
		if (!(binding1 instanceof LyUnionBinding) || !(binding2 instanceof LyUnionBinding)) {
			Vector<String> values1 = unionBinding.getValues1();
			Vector<String> values2 = unionBinding.getValues2();
			StringBuffer buffer = null;
			LyClassBinding binding = null;
			// values1 and values2 are paired by index. Entry i of values1 is a field of binding 1
			// and entry i of values2 a field of binding 2, giving (A.x=B.y).
			for (int i = 0; i < values1.size(); i++) {
				String str1 = values1.elementAt(i);
				binding = unionBinding.getClassBinding1();
				LyClass cls = binding.getPeerClass();
				LyField field = cls.getField(str1);
				String tableName1 = getTableName(field);
				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("(");
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(getTableAlias(unionClassInfo, tableName1));
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append('.');
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(field.getId());
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append("=");
				String str2 = values2.elementAt(i);
				binding = unionBinding.getClassBinding2();
				cls = binding.getPeerClass();
				field = cls.getField(str2);
				String tableName2 = getTableName(field);
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(getTableAlias(unionClassInfo, tableName2));
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append('.');
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(field.getId());
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append(")");
				// When optimizing, a pair is skipped unless both tables are already used in this
				// request. With a locked alias count, the root request's list is checked instead.
				// Skipped pairs are not marked as used.
				if (optimize) {
					ArrayList<String> userClasses = getRequestInfo()._lockAliasCount ? getRequestInfo().getRootParent().getCurrentUsedClasses() : getRequestInfo().getCurrentUsedClasses();
					if (!userClasses.contains(tableName1) || !userClasses.contains(tableName2)) continue;
				}
				getRequestInfo().addUsedClass(tableName1);
				getRequestInfo().addUsedClass(tableName2);
				if (buffer == null) buffer = new StringBuffer();
				else buffer.append(" and ");
				buffer.append(buffer2.toString());
			}
			if (buffer != null) condition3 = buffer.toString();
		}
		// The buffer always exists, so this returns an empty string, not null, when no part
		// applies. Callers check length() > 0.
		StringBuffer buffer = new StringBuffer();
		boolean needAnd = false;
		if (condition1 != null) {
			buffer.append(condition1);
			needAnd = true;
		}
		if (condition2 != null) {
			if (needAnd) buffer.append(" and ");
			buffer.append(condition2);
			needAnd = true;
		}
		if (condition3 != null) {
			if (needAnd) buffer.append(" and ");
			buffer.append(condition3);
		}
		String ret = (buffer == null ? null : buffer.toString());
		getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyUnionBinding)");
		getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}

	/**
	 * Returns null for an empty filter or a type other than AND/OR. A NOT filter is first replaced
	 * by its inverse.
	 */
	protected String encodeCondition(LyFilter filter, String tableName, LyClassInfo classInfo) {
		if (filter == null) return null;
		StringBuffer result = null;
		boolean addParenthesis = false;
		LySqlRequestInfo info = getRequestInfo();
		if (filter.isNot()) filter = filter.getInvertedFilter();
		int n = filter.getSize();
		if (n == 0) return null;
		String oper;
		LyFilter.Type type = filter.getType();
		if (type == LyFilter.Type.AND) oper = " and ";
		else if (type == LyFilter.Type.OR) {
			oper = " or ";
			// Within an OR, each encoded element is also recorded as union-select info while
			// detection is on.
			if (usesUnionSelect()) info.setDetectingUnionSelect(true);
		} else return null;
		getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilter) : n="+n);
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			String elem = null;
			if (element instanceof LyFilter) elem = encodeCondition((LyFilter)element, tableName, classInfo);
			else if (element instanceof LyFilterExpression) elem = encodeCondition((LyFilterExpression)element, tableName, classInfo);
			else if (element instanceof LyFilterRelation) elem = encodeCondition((LyFilterRelation)element, tableName, classInfo);
			else if (element instanceof LyJoinFilter) elem = encodeCondition((LyJoinFilter)element, tableName);
			if (elem == null) {
				// No condition = NOT filtered
				if (_response != null) _response.setFiltered(false);
				continue;
			}
			// Every element is wrapped in parentheses. The outer pair is added only when two or
			// more elements were joined, e.g. a, b give "((a) and (b))" but a alone gives "(a)".
			if (result != null) {
				result.append(oper);
				addParenthesis = true;
			} else result = new StringBuffer();
			result.append("(");
			result.append(elem);
			result.append(")");
			if (getRequestInfo().isDetectingUnionSelect()) getRequestInfo().addUnionSelectInfos(elem);
		}
		// Detection is switched off on leaving any filter that finds it on. If union-select infos
		// were collected, the marker string replaces the SQL.
		if (info.isDetectingUnionSelect()) {
			info.setDetectingUnionSelect(false);
			if (info.getUnionSelectInfos(0) != null) return "$$UNION_SELECT_FILTER$$";
		}
		if (result != null) {
			getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilter)");
			getRequestInfo().getCurrentTask().addSql(result.toString());
			if (addParenthesis) return "("+result.toString()+")";
			else return result.toString();
		} else return null;
	}

	/**
	 * Builds one OR branch per target class that has a join condition and a filter condition.
	 * Identical branches are written only once.
	 */
	protected String encodeCondition(LyFilterRelation relation, String tableName, LyClassInfo classInfoSource) {
		LyRelationFieldInfo relationFieldInfo = relation.getRelationFieldInfo();
		getRequestInfo().getCurrentTask().addInfo("begin encodeCondition (LyFilterRelation) relation="+relationFieldInfo.getId()+" tablename="+tableName+" classInfoSource="+classInfoSource);
		StringBuffer result = null;
		StringBuffer result2 = null;
		LyInfoList<LyClassInfo> classInfos = relation.getPossibleClasses(false);
		LyFilter relationFilter = relation.getFilter();
		String joinCondition;
		String filterCondition;
		String unionCondition;
		Vector<String> existingWhereStatements = new Vector<String>();
		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
		// An unbound abstract target is replaced by all its non-abstract subclasses. Unbound
		// concrete classes are dropped.
		for (int i = 0, n = classInfos.getSize(); i < n; i++) {
			LyClassInfo classInfo = classInfos.getInfo(i);
			if (classInfo.getBinding() != null) classes.addInfo(classInfo);
			else if (classInfo.isAbstract()) {
				LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses(true);
				for (int j = 0; j < subClasses.getSize(); j++) {
					LyClassInfo subClass = subClasses.getInfo(j);
					if (!subClass.isAbstract()) classes.addInfo(subClass);
				}
			}
		}
		boolean optimize = true;
		for (int i = 0, n = classes.getSize(); i < n; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.getBinding() == null) continue;
			LyClass peerClass = classInfo.getBinding().getPeerClass();
			LyDataSource dataSource = getDataSource(peerClass);
			LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
			String targetTableName = classInfo.getBinding().getBinding();
			// A union binding with no table name of its own. The filter is encoded under a child
			// request that only allocates new aliases.
			if (targetTableName == null && classInfo.getBinding() instanceof LyUnionBinding) {
				encoder.setJoinPeerClasses(getPeerClasses(peerClass));
				encoder.setClassBinding(classInfo.getBinding());
				encoder._class = peerClass;
				LySqlRequestEncoder encoderUnion = encoder;
				LySqlRequestInfo unionRequestInfo = setChildRequestInfo(encoderUnion, LySqlRequestInfo.Join.NEW_ALIAS_ONLY);
				unionRequestInfo.setAliasContext(null, classInfo, null);
				filterCondition = encoderUnion.encodeCondition(relationFilter, null, classInfo);
				ArrayList<LyBinding> bindings = getPeerBindings(classInfo.getBinding());
				joinCondition = null;
				LyClassBinding binding = null;
				// Tries each peer binding in turn and keeps the first join condition that is not
				// null.
				for (int j = 0; j < bindings.size(); j++) {
					binding = (LyClassBinding)bindings.get(j);
					peerClass = binding.getPeerClass();
					dataSource = getDataSource(peerClass);
					encoder = getRequestEncoder(dataSource);
					targetTableName = getTableName(peerClass);
					if (encoder != null) {
						LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
						requestInfo.setAliasContext(null, classInfo, null);
						encoder.setClassBinding(classInfo.getBinding());
						joinCondition = encodeJoinCondition(relationFieldInfo, binding, tableName, classInfo);
						clearChildRequestInfo(encoder);
						if (joinCondition != null) break;
					}
				}
				// optimize is always true here. Only union join pairs whose tables are already in
				// use are added.
				unionCondition = encoderUnion.encodeCondition((LyUnionBinding)classInfo.getBinding(), classInfo, optimize);
				clearChildRequestInfo(encoderUnion);
				if (joinCondition != null || filterCondition != null || unionCondition != null) {
					result2 = new StringBuffer();
					if (joinCondition != null && joinCondition.length() > 0) {
						result2.append("(");
						result2.append(joinCondition);
						result2.append(")");
					}
					if (filterCondition != null && filterCondition.length() > 0) {
						if (result2.length() > 0) result2.append(" and ");
						result2.append("(");
						result2.append(filterCondition.toString());
						result2.append(")");
					}
					if (unionCondition != null && unionCondition.length() > 0) {
						if (result2.length() > 0) result2.append(" and ");
						result2.append("(");
						result2.append(unionCondition);
						result2.append(")");
					}
					if (result2.length() > 0 && !existingWhereStatements.contains(result2.toString())) {
						if (result == null) result = new StringBuffer();
						else result.append(" or ");
						result.append("(").append(result2).append(")");
						existingWhereStatements.addElement(result2.toString());
					}
				}
				continue;
			}
			if (encoder != null) {
				LyClassBinding classInfoBinding = classInfo.getBinding();
				encoder.setClassBinding(classInfoBinding);
				LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
				LyRelationFieldInfo fieldInfo = relation.getRelationFieldInfo();
				LyInfoDaemon daemon = fieldInfo.getDaemon();
				// When the target table is already used by this request, a relation with no daemon
				// needs a distinct alias. Otherwise the filter would refer to the outer table
				// instead of the joined one.
				if (getRequestInfo().getCurrentUsedClasses().contains(targetTableName) && (tableName == null || tableName.equals(targetTableName)) && daemon == null) {
					String alias = encoder.getRequestInfo().getTableAlias(classInfo, fieldInfo, targetTableName);
					if (targetTableName.equals(alias)) {
						alias = computeTableAlias(targetTableName);
						encoder.getRequestInfo().addTableAlias(null, classInfo, fieldInfo, targetTableName, alias, true, false);
					}
				}
				joinCondition = encodeJoinCondition(fieldInfo, classInfo.getBinding(), tableName, classInfo);
				if (joinCondition != null) {
					String domain = null;
					// For a join daemon, aliases for the join table are resolved in a separate
					// domain copied from the current one. The alias context then moves to the join
					// class and its target relation.
					if (daemon instanceof LyJoinDaemon) {
						LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
						LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
						LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
						String joinTableName = joinClassInfo.getBinding().getBinding();
						if (getRequestInfo().getCurrentUsedClasses().contains(joinTableName)) {
							String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
							if (joinTableName.equals(alias)) {
								domain = "LyFilterRelationDomain";
								encoder.getRequestInfo().copyAliasFromDomain(encoder.getRequestInfo(), encoder.getRequestInfo().getDomain(), domain);
								encoder.getRequestInfo().setAliasDomain(domain);
								alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
								if (joinTableName.equals(alias) && !encoder.getRequestInfo()._lockAliasCount) {
									alias = computeTableAlias(joinTableName);
									encoder.getRequestInfo().addTableAlias(domain, joinClassInfo, targetRelation, joinTableName, alias, true, false);
								}
							}
						}
						classInfo = joinClassInfo;
						requestInfo.setAliasContext(domain, classInfo, targetRelation);
					} else {
						requestInfo.setAliasContext(domain, classInfo, fieldInfo);
					}
					// The alias domain is reset right after encoding, so later lookups in this
					// encoder use the default domain again.
					filterCondition = encoder.encodeCondition(relationFilter, targetTableName, classInfo);
					encoder.getRequestInfo().setAliasDomain(null);
					// A class whose relation filter encodes to null adds no branch, even if its
					// join condition exists.
					if (filterCondition != null) {
						unionCondition = null;
						if (classInfoBinding != null && classInfoBinding.getFilter() != null) {
							unionCondition = encoder.encodeCondition(classInfoBinding.getFilter(), targetTableName, classInfo);
						}
						result2 = new StringBuffer();
						// Branch shape: ((join) and (filter)), or ((join) and (filter) and
						// (bindingFilter)) when the class binding has a filter.
						result2.append("((");
						result2.append(joinCondition);
						result2.append(") and (");
						result2.append(filterCondition);
						if (unionCondition != null) {
							result2.append(") and (");
							result2.append(unionCondition);
						}
						result2.append("))");
						if (!existingWhereStatements.contains(result2.toString())) {
							if (result == null) result = new StringBuffer();
							else result.append(" or ");
							result.append(result2);
							existingWhereStatements.addElement(result2.toString());
						}
					}
				}
				// The alias context and child request are cleared for every class. That way the
				// next class starts from the parent request's state.
				requestInfo.setAliasContext(null, null, null);
				clearChildRequestInfo(encoder);
			}
		}
		String ret = (result == null ? null : result.toString());
		getRequestInfo().getCurrentTask().addInfo("end encodeCondition (LyFilterRelation) relation="+relationFieldInfo.getId()+" tablename="+tableName+" classInfoSource="+classInfoSource);
		getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}

}
