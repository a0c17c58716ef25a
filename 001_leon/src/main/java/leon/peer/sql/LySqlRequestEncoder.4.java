package leon.peer.sql;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyJoinFilter;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionClass;
import leon.peer.util.LyColumnField;

public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder {
	protected String QUOTE_CHAR_LEFT;
	protected String QUOTE_CHAR_RIGHT;


	/**
	 * Returns true only if some criterion sorts on a multilingual text field. A null sort gives
	 * false.
	 */
	protected boolean needCompleteSelectedField(LySort sort) {
		if (sort == null)
			return false;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			if (fieldInfo instanceof LyTextFieldInfo && 
				((LyTextFieldInfo) fieldInfo).isMultilingual()) {
				return true;
			}
		}
		return false;
	}

	public String completeSelectedFields(Vector<String> existingFields,
			LySort sort, boolean needDistinct, String tableName) {
		boolean needComplete = needCompleteSelectedField(sort);
		// When a multilingual criterion exists, sort cannot be null, because
		// needCompleteSelectedField returns false for a null sort. So sort.getCriterionCount below
		// is only reached with a non-null sort.
		if (!needComplete && (!needDistinct || sort == null))
			return null;
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			// With distinct, every sort criterion is added, so each order by column is also in the
			// selected list. Without distinct, only multilingual text criteria are added.
			if (needDistinct || fieldInfo instanceof LyTextFieldInfo &&
				((LyTextFieldInfo) fieldInfo).isMultilingual()) {
				String addedField = completeSelectedFields(existingFields, criterion, tableName);
				if (addedField != null) {
					if (result == null)
						result = new StringBuffer("");
					else
						result.append(", ");
					result.append(addedField);
				}
			}
		}
		return (result != null ? result.toString() : null);
	}

	/**
	 * A relation criterion is expanded into the name fields of its first target class. Each name
	 * field is encoded by the encoder of that field's data source, with the relation's sort
	 * direction.
	 */
	public String completeSelectedFields(Vector<String> existingFields, LySortCriterion criterion, String tableName) {
		if (criterion == null) return null;
		LyFieldInfo fieldInfo = criterion.getFieldInfo();
		if (fieldInfo.getBinding() == null)	return null;
		if (fieldInfo instanceof LyRelationFieldInfo) { 
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo; 
			// Add all relation component elements
			LyInfoList<LyFieldInfo> fields = getNameFieldInfos(relation);
			StringBuffer result = null;
			if (fields == null)
				return null;
			// Process concerned classes
			LyClassInfo classInfo = relation.getClassInfo(0);
			for (int i = 0; i < fields.getSize(); i++) {
				// Get Sql Field name
				fieldInfo = fields.getInfo(i);
				LyClass peerClass = getPeerClass(fieldInfo, classInfo.getBinding());
				String relatedTableName = peerClass.getName();			
				LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(peerClass), false);
				encoder.setClassBinding(classInfo.getBinding());
				LySortCriterion relatedCriterion = new LySortCriterion(fieldInfo, criterion.isIncreasing());
				String condition = encoder.completeSelectedFields(existingFields, relatedCriterion, relatedTableName);
				if (condition != null) {
					if (result == null)
							result = new StringBuffer();
					else
							result.append(", ");
					result.append(condition);
				}
			}
			if (result != null)
				return result.toString();
			else
				return null;
		} else if (
				fieldInfo instanceof LyTextFieldInfo &&
				((LyTextFieldInfo) fieldInfo).isMultilingual() ) {

			// A multilingual text field selects the column for the language of the current
			// session's environment.
			LyField field = this._classBinding.getPeerField(fieldInfo);
			LyApplication application = this._provider.getApplication();
			LyDataSession currentSession = application.getCurrentSession();
			String lang = currentSession.getEnvironment().getLanguage();
		
			return getSelectedLangField(lang, field, tableName, true); 
		}else if (supportCaseSensitive() && fieldInfo instanceof LyTextFieldInfo) {
		
			LyField[] peerFields = this._classBinding.getPeerFields(fieldInfo);
			StringBuffer result = null;
			int n = (peerFields == null ? 0 : peerFields.length);
			for (int i = 0; i < n; i++) {
				String id = peerFields[i].getId();
			
				// existingFields removes duplicates across calls, because each added id is
				// recorded there. A null list adds every matching column.
				if (existingFields == null || !existingFields.contains(id)) {
					if (this._class.getField(id) != null)
					
					{
						if (existingFields != null)
							existingFields.add(id);
						// The table name comes from the first peer field and is then kept for the
						// remaining peer fields of this criterion.
						if (tableName == null)
							tableName = getTableName(peerFields[i]);
						// Set quotes
						if (tableName != null)
							// Get the associated table alias
							id = QUOTE_CHAR_LEFT + getTableAlias(null, tableName)
									+ QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT
									+ id + QUOTE_CHAR_RIGHT;
						else
							id = QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
						if (result == null) {
							result = new StringBuffer();
						} else
							result.append(", ");
						result.append(id);
					}
				}
			}
			return (result == null ? null : result.toString());
		}
		return null;
	}

	
	/**
	 * Filters are collected recursively from both sides of nested unions, first side first. Null
	 * is returned when neither side has a filter.
	 */
	public Vector<LyFilter> getFilters(LyUnionBinding unionBinding) {
		Vector<LyFilter> result = null;
			LyClassBinding binding1 = unionBinding.getClassBinding1();
			LyClassBinding binding2 = unionBinding.getClassBinding2();
			if (binding1 instanceof LyUnionBinding) {
				Vector<LyFilter> v = getFilters((LyUnionBinding) binding1);
				if (v != null) {
					for(int i=0; i<v.size(); i++) {
					if (result == null)
						result = new Vector<LyFilter>();
					result.addElement(v.elementAt(i));
					}
				}
			} else {
				LyFilter filter = binding1.getFilter();
				if (filter != null) {
					result = new Vector<LyFilter>();
					result.addElement(filter);
				}
			}
			if (binding2 instanceof LyUnionBinding) {
				Vector<LyFilter> v = getFilters((LyUnionBinding) binding2);
				if (v != null) {
					for(int i=0; i<v.size(); i++) {
					if (result == null)
								result = new Vector<LyFilter>();
					result.addElement(v.elementAt(i));
					}
					return result;
				}
			} else {
				LyFilter filter = binding2.getFilter();
				if (filter != null) {
					if (result == null)
								result = new Vector<LyFilter>();
					result.addElement(filter);
				}
			}
		return result;
	}

	
	/**
	 * The check stops at the first element that requires distinct. Nested filters are searched
	 * recursively. Filter relations, join filters and relation expressions with a daemon all
	 * require it.
	 */
	protected boolean isDistinctNeeded(LyFilter filter) {
		if (filter == null)
			return false;
		boolean result = false;
		int n = filter.getSize();
		if (n == 0)
			return result;
		for (int i = 0; i < n && !result; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilter)
				result = isDistinctNeeded((LyFilter) element);
			else if (element instanceof LyFilterExpression) {
				LyFieldInfo fieldInfo = ((LyFilterExpression) element).getFieldInfo();
				if (fieldInfo instanceof LyRelationFieldInfo)
					if (((LyRelationFieldInfo) fieldInfo).getDaemon() != null)
						result = true;
			} else if (element instanceof LyFilterRelation) {
				result = true;
			} else if (element instanceof LyJoinFilter) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Classes from the class filter are collected before those from the filter, which sets their
	 * order in classInfos.
	 */
	protected void getCountTargetClasses(LyFilterElement classFilter, LyFilterElement filter, LyInfoList<LyClassInfo> classInfos) {
		getTargetClasses(classFilter, classInfos); 
		getTargetClasses(filter, classInfos);	
	}

	protected void getTargetClasses(LyFilterElement element, LyInfoList<LyClassInfo> classInfos) {
		getTargetClasses(element, classInfos, true);
	}

	protected void getTargetClasses(LyFilterElement element, LyInfoList<LyClassInfo> classInfos, boolean useJoinClasses) {
		if (element == null)
			return;
		if (element instanceof LyFilter) {
			LyFilter filter = (LyFilter) element;
			int n = filter.getSize();
			if (n == 0)
				return;
			for (int i = 0; i < n; i++)
				getTargetClasses(filter.getElement(i), classInfos, useJoinClasses);
		} else if (element instanceof LyFilterExpression) {
			LyFieldInfo fieldInfo = ((LyFilterExpression) element)
					.getFieldInfo();
			if (useJoinClasses && fieldInfo instanceof LyRelationFieldInfo) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
				LyInfoDaemon daemon = relation.getDaemon();
				if (daemon != null && daemon instanceof LyJoinDaemon) {
					LyJoinDaemon joinDaemon = (LyJoinDaemon) daemon;
					// The join class is only added when the expression has a non-null value.
					if (((LyFilterExpression) element).getValue() != null) {
						LyClassInfo joinClass = joinDaemon.getJoinClass();
						classInfos.addInfo(joinClass);
					}
				}
			}
		} else if (element instanceof LyFilterRelation) {
			LyFilterRelation filterRelation = (LyFilterRelation) element;
			LyRelationFieldInfo relation = filterRelation.getRelationFieldInfo();
			LyInfoDaemon daemon = relation.getDaemon();
			// Bound classes are kept as they are. An unbound abstract class is replaced by its
			// concrete subclasses, and an unbound concrete class is dropped.
			LyInfoList<LyClassInfo> relationClasses = filterRelation.getPossibleClasses(false);
			if (daemon != null && daemon instanceof LyJoinDaemon) {
				LyJoinDaemon joinDaemon = (LyJoinDaemon) daemon;
				LyClassInfo joinClass = joinDaemon.getJoinClass();
				classInfos.addInfo(joinClass);
			}
			LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
			for (int i = 0, n = relationClasses.getSize(); i < n; i++) {
				LyClassInfo classInfo = relationClasses.getInfo(i); 
				if (classInfo.getBinding() != null) {
					classes.addInfo(classInfo); 
				} else if (classInfo.isAbstract()) {
					LyInfoList<LyClassInfo> subClasses = 
						classInfo.getSubClasses(true);
					for (int j = 0; j < subClasses.getSize(); j++) {
						LyClassInfo subClass = subClasses.getInfo(j);
						if (!subClass.isAbstract()) { // concrete sub class only
							classes.addInfo(subClass); 
						}
					}
				}
			}
			for (int i = 0, n = classes.getSize(); i < n; i++) {
				LyClassInfo classInfo = classes.getInfo(i);
				LyClass peerClass =	classInfo.getBinding().getPeerClass();
				// A bound class with no peer class is added directly.
				if (peerClass != null) {
					LyDataSource dataSource = getDataSource(peerClass);
					// A peer class owned by another provider is replaced by its own peer classes.
					// The class info is added once for each of them served by this provider, so it
					// can be added several times or not at all. The continue skips the default add
					// below.
					if (_provider != dataSource.getDataProvider()) {
						ArrayList<LyClass> c = getPeerClasses(peerClass);
						for (int p = 0; p < c.size(); p++) {
							LyClass peerClass_2 = c.get(p);
							dataSource = getDataSource(peerClass_2);
							if (_provider == dataSource.getDataProvider()) {
								classInfos.addInfo(classInfo);
							}
						}
						continue;
					}
				}
				classInfos.addInfo(classInfo);
			}
			// The relation's own nested filter may add more target classes.
			getTargetClasses(filterRelation.getFilter(), classInfos, useJoinClasses);
		} else if (element instanceof LyJoinFilter) {
			// A join filter contributes its source class and then the classes of its source
			// filter.
			LyJoinFilter join = (LyJoinFilter) element;
			LyClassInfo sourceClassInfo = join.getSourceClassInfo();
			LyFilter filter = join.getSourceFilter();
			classInfos.addInfo(sourceClassInfo);
			getTargetClasses(filter, classInfos, useJoinClasses);
		}
	}

	protected void getTargetClasses(LySort sort, LyInfoList<LyClassInfo> classInfos) {
		if (sort == null)
			return;
		LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
		if (relations == null)
			return;
		for (int i = 0; i < relations.getSize(); i++) {
			LyRelationFieldInfo relation = relations.getInfo(i);
			classInfos.addList(relation.getClassInfos());
		}
	}

	/**
	 * limit is not used here, and only the select keyword is returned.
	 */
	protected String beginEncodeSelectRequest(int limit, boolean distinct) {
		if (distinct)
			return "select distinct ";
		return "select ";
	}

	/**
	 * A union class maps to the table of its first class, resolved recursively through nested
	 * unions.
	 */
	protected String getTableName(LyClass peerClass) { 
		if (peerClass instanceof LyUnionClass) { 
			LyClass class1 = ((LyUnionClass)peerClass).getClass1(); 
			return getTableName(class1); 
		}
		return peerClass.getName(); 
	}

	protected String endEncodeSelectRequest(LySort sort, int limit, String tableName, Map<LyField, String> sortAliases) {
		if (sort != null)
			return encodeSort(sort, tableName, sortAliases);
		return null;
	}
	
	protected String encodeSort(LySort sort, String tableName, Map<LyField, String> aliases) { 
		if (sort == null)
			return null;
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			String alias = (aliases != null ? aliases.get(criterion.getFieldInfo()) : null);
			String condition = encodeSort(criterion, tableName, alias, aliases);
			if (condition != null) {
				// " order by " is written only before the first non-null condition. If every
				// condition is null, the result is null and no order clause is added.
				if (result == null)
					result = new StringBuffer(" order by ");
				else
					result.append(", ");
				result.append(condition);
			}
		}
		return (result != null ? result.toString() : null);
	}
	
	protected String encodeSort(LySortCriterion criterion, String tableName, String alias, Map<LyField, String> aliases) { 
		if (criterion == null) return null;
		LyFieldInfo fieldInfo = criterion.getFieldInfo();
		// A criterion with a Java name, or a field with no binding, produces no SQL order. The
		// response is then flagged as not sorted.
		if (criterion.getJavaName() != null ||
		    fieldInfo.getBinding() == null) {
			if (this._response != null)
				this._response.setSorted(false);
			return null;
		}
		if (fieldInfo instanceof LyRelationFieldInfo) {
			// If the name sort of the relation yields nothing, the relation's own peer fields are
			// sorted below instead.
			String condition = encodeNameRelationSort((LyRelationFieldInfo)fieldInfo, criterion.isIncreasing(), alias, aliases);
			if (condition != null) 
				return condition;
		}
		LyField[] peerFields = this._classBinding.getPeerFields(fieldInfo);
		StringBuffer result = null;
		int n = (peerFields == null ? 0 : peerFields.length);
		// Text fields are sorted through lower() when the database is case sensitive
		boolean caseSensitive = false;
		// Only text fields on a database where supportCaseSensitive is true get wrapped in
		// lower(). An example is lower("T"."NAME") ASC.
		if (!supportCaseSensitive() ||
				!(fieldInfo instanceof LyTextFieldInfo))
				caseSensitive = true;
		for (int i = 0; i < n; i++) {
			String id = peerFields[i].getId();
			if (this._class.getField(id) != null) {
				if (tableName == null)
					tableName = getTableName(peerFields[i]);
				boolean isBlob = isBlob((LyColumnField)peerFields[i]);
				boolean isClob = isClob((LyColumnField)peerFields[i]);
				// Blob and clob columns are never put in the order by clause.
				if (!isBlob && !isClob) { 
					// Set quotes
					String quotedId = QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
					if (tableName != null)
						// Use the associated table alias if any
						quotedId = QUOTE_CHAR_LEFT + (alias != null ? alias : getTableAlias(null, tableName)) + QUOTE_CHAR_RIGHT +
							"." + QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
					// With no explicit alias, an entry for this peer field in the aliases map wins
					// over the table-qualified name and is used bare. For example, an entry "C1"
					// gives "C1" instead of "T"."NAME" when the quote characters are double
					// quotes.
					if (alias == null && aliases != null && aliases.get(peerFields[i]) != null)
						quotedId = QUOTE_CHAR_LEFT + aliases.get(peerFields[i]) + QUOTE_CHAR_RIGHT;
					getRequestInfo().addUsedClass(tableName);
					if (result == null)
						result = new StringBuffer();
					else
						result.append(", ");
					if (!caseSensitive)
						result.append("lower(");
						
					String sortField; 
					if (peerFields[i].getValueClass() == Date.class && fieldInfo instanceof LyDateFieldInfo) {
						sortField = getSQLFormatDate(quotedId, (LyDateFieldInfo) fieldInfo); 
					} else if (
							fieldInfo instanceof LyTextFieldInfo &&
							((LyTextFieldInfo) fieldInfo).isMultilingual() ) {
	
						sortField = getSortLangField(quotedId, (LyTextFieldInfo) fieldInfo); 
					} else
						sortField = quotedId;
					result.append(sortField); 
					if (!caseSensitive)
						result.append(")");
					// optional is passed on to getSqlSortCriterion, which ignores it in this
					// class.
					boolean optional = !fieldInfo.hasMark(2) &&
						fieldInfo.hasMark(5);
					result.append(getSqlSortCriterion(criterion.isIncreasing(), optional));
				}
			}
		}
		return (result != null ? result.toString() : null);
	}
	public String getSQLFormatDate(String quotedId, LyDateFieldInfo fieldInfo) {
		return quotedId;
	}
	protected String getSqlSortCriterion(boolean increasing, boolean optional) {
		if (increasing)
			return " ASC";
		return " DESC";
	}
	
	protected String encodeNameRelationSort(LyRelationFieldInfo relation, boolean increasing, String alias, Map<LyField, String> aliases) { 
		// Add all relation component elements
		LyInfoList<LyFieldInfo> fields = getNameFieldInfos(relation); 
		if (fields == null)
			return null;
		LySort sort = new LySort();
		for (int i = 0; i < fields.getSize(); i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			sort.addCriterion(fieldInfo, increasing);
		}
		// Process concerned classes
		// Build sort criterion for each destination class
		LyClassInfo classInfo = relation.getClassInfo(0);
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			// Get Sql Field name
			LyClass peerClass = getPeerClass(fieldInfo, classInfo.getBinding());
			String tableName = peerClass.getName();
			LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(peerClass), false);
			if (encoder != null) {
				encoder.setClassBinding(classInfo.getBinding());
				
				// Save the lock state so that it is restored right after the child request info is
				// created. The lock is only changed for a self-target relation.
				boolean status = getRequestInfo()._lockAliasCount;
				// Relation whose target class is bound like this encoder's own class
				boolean isSelfTargetRelationClass = false;
				// Both class bindings and their bindings must be set before comparing
				if (encoder.getClassBinding() != null && getClassBinding() != null && 
						encoder.getClassBinding().getBinding() != null && encoder.getClassBinding().getBinding().equals(getClassBinding().getBinding())){
					isSelfTargetRelationClass = true; 
				}
				// Keep the alias count locked while the child request info is set up
				if (isSelfTargetRelationClass)
					getRequestInfo().setLockAliasCount(true);
				
				LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
				
				if (isSelfTargetRelationClass)
					getRequestInfo().setLockAliasCount(status);
				
				requestInfo.setAliasContext(null, classInfo, relation, isSelfTargetRelationClass);
				String condition;
				// A null table name gives no sort condition for this criterion.
				if (tableName == null) {
					condition = null;
				} else {
					condition = encoder.encodeSort(criterion, tableName, alias, aliases); 
				}
				if (condition != null) {
					requestInfo.addUsedClass(tableName);
					if (result == null)
						result = new StringBuffer();
					else 
						result.append(", ");
					result.append(condition);
				}
			}
		}
		return (result != null ? result.toString() : null);
	}

	protected void encodeNameRelationColumns(StringBuffer request, LySort sort) {}
}
