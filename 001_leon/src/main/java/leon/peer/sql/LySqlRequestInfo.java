/*
 * Tracks, for one data class inside an SQL request, which tables need an alias and which alias to
 * write, arranged as a tree of request infos. addTableAlias records aliases under a key of domain,
 * class info, field info and a target-relation flag, and counts how often each table name is used;
 * getTableAlias returns the alias only for tables counted more than once, or when aliases are
 * forced. setParent attaches a child, and on detach the child's counts and used class names flow
 * into the parent according to its Join type and the lock flag. Used class names are kept per
 * calling thread, and union-select detection groups children between recorded checkpoints. Debug
 * tasks collect trace messages along the way.
 */
package leon.peer.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import leon.data.LyClass;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

public class LySqlRequestInfo
{
	public static final String __VERSION = "$Id: LySqlRequestInfo.java 41657 2012-11-29 09:01:07Z devuser $";

	/**
	 * Selects how a child's aliases reach another node: NEW_ALIAS_ONLY copies aliases of tables
	 * counted more than once (or once when forced), SUM_ALIAS_COUNTS replays each count so the
	 * counts add up, and NOTHING transfers nothing.
	 */
	public enum Join
	{
		NEW_ALIAS_ONLY, SUM_ALIAS_COUNTS, NOTHING
	}

	protected static int _tableAliasCounter = 0;

	/**
	 * Keyed by the calling thread, so each thread building a request sees its own list; an entry
	 * stays until clearCurrentUsedClasses removes it.
	 */
	protected HashMap<Thread, ArrayList<String>> _usedClassesList;

	/**
	 * Maps a key to a table-name-to-alias table; it is created lazily together with
	 * _tableAliasesCount in addTableAlias, so either both are null or both are set.
	 */
	protected Map<_LySqlRequestInfoKey, Hashtable<String, String>> _tableAliases;
	/**
	 * Use count per table name, summed over all keys; a count above 1 is what makes getTableAlias,
	 * getAllAliases and isUsingAlias treat the alias as needed.
	 */
	protected Map<String, Short> _tableAliasesCount;
	/**
	 * Aliases that getAllAliases must leave out.
	 */
	protected List<String> _skipUnusedAliases;

	protected boolean _writeTableNames;

	protected LySqlRequestInfo _parent;
	protected ArrayList<LySqlRequestInfo> _children;
	protected LyClass _class;

	/**
	 * The Join given when this node was attached; removeChild uses it to decide how this node's
	 * counts reach the parent.
	 */
	protected Join _childType;
	protected boolean _detectingUnionSelect;
	/**
	 * One entry per checkpoint: {used classes of the segment, filled by
	 * completeDetectingUnionSelect; filter; number of children at the checkpoint}.
	 */
	protected ArrayList<Object[]> _unionSelectInfos;

	/**
	 * Supplies the domain, class info and field info when a caller passes null for them to
	 * addTableAlias or getTableAlias.
	 */
	protected _LySqlRequestInfoKey _aliasContext;
	/**
	 * When true, addTableAlias records nothing, children added receive this node's aliases and get
	 * locked too, and removed children report no counts.
	 */
	protected boolean _lockAliasCount;

	protected LySqlRequestInfoDebugTask _currentTask;

	protected HashMap<String, Boolean> _ignoreInSelectFrom;
	protected boolean _forceUseAlias;

	protected Map<String, String> _mapSQLFormatDateInOrderByClause = null;

	/**
	 * Only the class and flags are set here; every map is created on first use.
	 */
	public LySqlRequestInfo(LyClass data)
	{
		_class = data;

		_lockAliasCount = false;
		_forceUseAlias = false;
	}

	/**
	 * Attaching registers this node with the parent and, when the parent is tracing, nests a new
	 * debug task in the parent's. Passing null detaches from the current parent instead; in that
	 * branch childType only appears in the trace message.
	 */
	public void setParent(LySqlRequestInfo parent, Join childType)
	{
		if (parent != null)
		{
			_parent = parent;
			_parent.addChild(this, childType);
			if (_parent._currentTask != null && _currentTask == null)
			{
				_currentTask = new LySqlRequestInfoDebugTask();
				_parent._currentTask.addTask(_currentTask);
				_parent._currentTask.addInfo("--> add child task " + _currentTask.getCounter() + " type = " + childType);
			}
		}
		else if (_parent != null)
		{
			// Children must be detached before their parent, otherwise an IllegalStateException
			// carrying both tree dumps is thrown.
			if (_children != null && _children.size() > 0)
				throw new IllegalStateException("[LySqlRequestInfo]Should not remove a request info with sons :\n" + toString() + "* parent :\n" + _parent.toString());
			if (_parent._currentTask != null && _currentTask != null)
			{
				_parent._currentTask.addInfo("--> remove child task " + _currentTask.getCounter() + " type = " + childType);
				_parent._currentTask.addInfo("[INFO child] " + this.toString());
			}
			_parent.removeChild(this);
			if (_parent._currentTask != null)
				_parent._currentTask.addInfo("[INFO parent] " + _parent.toString());
			_parent = null;
		}
	}
	public LySqlRequestInfo getRootParent()
	{
		if (_parent == null)
			return this;
		else
			return _parent.getRootParent();
	}
	public LySqlRequestInfo getParent()
	{
		return _parent;
	}

	/**
	 * Records the join type on the child so that a later removeChild knows how to merge it.
	 */
	protected void addChild(LySqlRequestInfo child, Join childType)
	{
		if (_children == null)
			_children = new ArrayList();
		_children.add(child);
		child._childType = childType;
		if (_lockAliasCount && childType != Join.NOTHING)
		{
			// The parent pushes its own aliases into the child here, before the child is locked,
			// because a locked node's addTableAlias would drop them.
			child.reportAliasCount(this, Join.NEW_ALIAS_ONLY);
			child.setLockAliasCount(_lockAliasCount);
			if (getForceUseAlias())
				child.setForceUseAlias(true);
		}
	}

	/**
	 * Merges a detached child's alias counts (only while this node is unlocked) and its used
	 * classes into this node.
	 */
	protected void removeChild(LySqlRequestInfo child)
	{
		// During union-select detection children are kept, so completeDetectingUnionSelect can
		// still reach them by index.
		if (isDetectingUnionSelect())
			return;
		if (_children != null)
		{
			if (_children.remove(child))
			{
				if (!_lockAliasCount)
					reportAliasCount(child, child.getChildType());
				reportUsedClasses(child);
			}
			// An emptied list is reset to null, which setParent and toString treat as having no
			// children.
			if (_children.size() == 0)
				_children = null;
		}
	}

	/**
	 * Nothing is recorded when the alias or the table name is null, when the alias equals the
	 * table name, or when the node is locked. The count rises only when bCount is set; for
	 * example, two counted calls for table T under any keys give T a count of 2, and from then on
	 * getTableAlias returns the alias.
	 */
	protected void addTableAlias(String domain, LyClassInfo classInfo, LyFieldInfo fieldInfo, String tableName, String alias, boolean bCount, boolean isTargetRelationClass)
	{
		if (alias == null || tableName == null || alias.equals(tableName))
			return;

		if (_lockAliasCount)
			return;

		if (_aliasContext != null)
		{
			if (domain == null)
				domain = _aliasContext._domain;
			if (classInfo == null)
				classInfo = _aliasContext._classInfo;
			// The context's field is borrowed only when the class is the context's own class,
			// compared by reference, so a field is never paired with another class.
			if (fieldInfo == null && classInfo == _aliasContext._classInfo)
				fieldInfo = _aliasContext._fieldInfo;
		}

		if (_tableAliases == null)
		{
			// Both maps are created together, which lets other methods test either one for null.
			_tableAliases = Collections.synchronizedMap(new HashMap(3));
			_tableAliasesCount = Collections.synchronizedMap(new HashMap(5));
		}

		_LySqlRequestInfoKey key = new _LySqlRequestInfoKey(domain, classInfo, fieldInfo, isTargetRelationClass);
		getCurrentTask().addInfo("addTableAlias : tableName=" + tableName + " alias=" + alias + " key =" + key);
		Hashtable<String, String> aliases = _tableAliases.get(key);
		if (aliases == null)
		{
			aliases = new Hashtable(3);
			_tableAliases.put(key, aliases);
		}
		aliases.put(tableName, alias);
		if (bCount && !_lockAliasCount)
		{
			Short count = _tableAliasesCount.get(tableName);
			if (count == null)
				count = new Short((short)0);
			_tableAliasesCount.put(tableName, new Short((short)(count.shortValue() + 1)));
		}
	}

	protected String getTableAlias(LyClassInfo classInfo, LyFieldInfo fieldInfo, String tableName)
	{
		return getTableAlias(null, classInfo, fieldInfo, tableName, false, false);
	}

	/**
	 * Falls back to the plain table name at every step that finds no reason to alias. For example,
	 * with ORDERS counted twice and the key (d, C, F) mapping ORDERS to A1, the result is A1; with
	 * a count of 1 and no forcing, it is ORDERS.
	 */
	protected String getTableAlias(String domain, LyClassInfo classInfo, LyFieldInfo fieldInfo, String tableName, boolean returnIfUsedOnce, boolean selfTargetRelationClass)
	{
		String resu = null;
		if (resu == null && _tableAliases == null)
			resu = tableName;

		// Nothing has been aliased in this node yet.
		if (_tableAliases == null)
			return tableName;
			
		if (_aliasContext != null)
		{
			if (classInfo == null)
				classInfo = _aliasContext._classInfo;
			if (fieldInfo == null && classInfo == _aliasContext._classInfo)
				fieldInfo = _aliasContext._fieldInfo;
			// Unlike the class and field, the domain always comes from the context when one is
			// set, replacing any domain the caller passed; the target flag can only be switched on
			// by it.
			domain = _aliasContext._domain;
			if (_aliasContext._selfTargetRelationClass)
				selfTargetRelationClass = _aliasContext._selfTargetRelationClass;
		}

		Hashtable<String, String> aliases = null;
		_LySqlRequestInfoKey key;
		if (resu == null)
		{
			key = new _LySqlRequestInfoKey(domain, classInfo, fieldInfo, selfTargetRelationClass);
			aliases = _tableAliases.get(key);
			// A locked node, which receives copied aliases, falls back to the domain-only key when
			// the exact key has no entry.
			if (aliases == null && _lockAliasCount && classInfo != null)
			{
				key = new _LySqlRequestInfoKey(domain, null, null, selfTargetRelationClass);
				aliases = _tableAliases.get(key);
			}
			if (aliases == null)
				resu = tableName;
		}

		// With forcing on, the count check is skipped so that a table used once still gets its
		// alias.
		if (resu == null && !getForceUseAlias())
		{
			Short count = _tableAliasesCount.get(tableName);
			if (count == null || count.shortValue() <= 1)
				resu = tableName;
		}

		if (resu == null)
		{
			// aliases is non-null here, because a failed lookup would already have set resu.
			String alias = aliases.get(tableName);

			if (alias == null)
			{
				if (getForceUseAlias())
				{
					// retry with a less specific key, without the alias context
					_LySqlRequestInfoKey previousAliasContext = _aliasContext;
					// Clearing the context keeps the recursive call from refilling the part just
					// dropped; each level drops the field, then the class, then the domain, and
					// passes false for the target flag.
					_aliasContext = null;
					if (fieldInfo != null)
						resu = getTableAlias(domain, classInfo, null, tableName, returnIfUsedOnce, false);
					else if (classInfo != null)
						resu = getTableAlias(domain, null, null, tableName, returnIfUsedOnce, false);
					else if (domain != null)
						resu = getTableAlias(null, null, null, tableName, returnIfUsedOnce, false);
					else
						resu = tableName;
					// Restored after the retry so the caller's context is unchanged.
					_aliasContext = previousAliasContext;
				}
				else
					resu = tableName;
			}
			else
				resu = alias;
		}

		return resu;
	}

	/**
	 * Builds an alias-to-table-name map of the aliases in effect, that is, those of tables counted
	 * more than once and not marked by skipUnusedAliases. If one alias is recorded for two tables,
	 * the table seen last in the map's iteration order wins.
	 */
	protected HashMap<String, String> getAllAliases()
	{
		HashMap<String, String> aliasMap = new HashMap();
		if (_tableAliasesCount == null || _tableAliases == null)
			return aliasMap;

		for (Iterator<_LySqlRequestInfoKey> keys = _tableAliases.keySet().iterator(); keys.hasNext();)
		{
			_LySqlRequestInfoKey key = keys.next();
			Hashtable<String, String> aliases = _tableAliases.get(key);
			for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext();)
			{
				String tableName = tableNameKeys.next();
				Short count = _tableAliasesCount.get(tableName);
				if (count != null && count.shortValue() > 1 && aliases.get(tableName) != null)
				{
					String tableAlias = aliases.get(tableName);
					if (_skipUnusedAliases != null && _skipUnusedAliases.contains(tableAlias))
						continue;
					aliasMap.put(tableAlias, tableName);
				}
			}
		}

		return aliasMap;
	}

	/**
	 * A null alias is ignored; the same alias may be added more than once.
	 */
	protected void skipUnusedAliases(String tableAlias)
	{
		if(tableAlias!=null)
		{
			if(_skipUnusedAliases==null)
				_skipUnusedAliases=new ArrayList();
			_skipUnusedAliases.add(tableAlias);
		}
	}

	public final LyClass getDataClass()
	{
		return _class;
	}

	/**
	 * Dumps this node and, recursively, its children, indented with one tab per ancestor. Table
	 * entries with a count above 1 go under ALIASES and the rest under NOT_USED_ALIASES, which is
	 * appended after the children. Calling it creates an empty used-class list for the current
	 * thread if none exists yet.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		StringBuffer sbUnusedAliases = new StringBuffer();
		StringBuffer tabs = new StringBuffer();
		for (LySqlRequestInfo parent = getParent(); parent != null; parent = parent.getParent())
			tabs.append("\t");
		sb.append(tabs);
		sb.append("CLASS=").append(_class.getName());
		sb.append(" ALIASES={");
		sbUnusedAliases.append(" NOT_USED_ALIASES={");
		if (_tableAliases != null)
		{
			boolean bFound = false;
			boolean bFoundUsed = false, bFoundUnusedAlias = false;
			for (Iterator<_LySqlRequestInfoKey> keys = _tableAliases.keySet().iterator(); keys.hasNext();)
			{
				_LySqlRequestInfoKey key = keys.next();
				Hashtable<String, String> aliases = _tableAliases.get(key);
				for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext();)
				{
					String tableName = tableNameKeys.next();

					Short count = _tableAliasesCount.get(tableName);

					StringBuffer buf = null;
					if (count != null && count.shortValue() > 1)
					{
						buf = sb;
						// bFound takes the previous value of that buffer's flag, so a comma is
						// written before every entry of a buffer except its first.
						bFound = bFoundUsed;
						bFoundUsed = true;
					}
					else
					{
						buf = sbUnusedAliases;
						bFound = bFoundUnusedAlias;
						bFoundUnusedAlias = true;
					}
					if (bFound)
						buf.append(", ");
					buf.append(tableName);
					if (key._domain != null)
						buf.append('(').append(key._domain).append("#)");
					if (key._classInfo != null)
						buf.append('(').append(key._classInfo.getId()).append(")");
					if (key._fieldInfo != null)
						buf.append(".(").append(key._fieldInfo.getId()).append(")");
					buf.append("->").append(aliases.get(tableName)).append('(').append(count).append(')');
				}
			}
		}
		sb.append("}");
		sbUnusedAliases.append("}");
		sb.append(" USED_CLASSES={");
		ArrayList nameList = getCurrentUsedClasses();
		for (int i = 0; i < nameList.size(); i++)
		{
			String name = (String)nameList.get(i);
			if (i > 0)
				sb.append(", ");
			sb.append(name);
		}
		sb.append("}");
		if (_children != null)
		{
			for (int i = 0; i < _children.size(); i++)
				sb.append('\n').append(_children.get(i).toString());
		}
		sb.append(' ').append(sbUnusedAliases);

		return sb.toString();
	}

	/**
	 * Merges the aliases of the child argument into this node through addTableAlias, so nothing is
	 * added while this node is locked. A null join throws, with the child's type in the message.
	 */
	protected void reportAliasCount(LySqlRequestInfo child, Join join)
	{
		if (child == null)
			return;

		if (join == Join.NEW_ALIAS_ONLY)
		{
			if (child._tableAliases != null)
			{
				Iterator<_LySqlRequestInfoKey> keys = child._tableAliases.keySet().iterator();
				Hashtable<String, String> childAliases = null;
				while(keys.hasNext())
				{
					_LySqlRequestInfoKey key = keys.next();
					Hashtable<String, String> aliases = _tableAliases == null ? null : _tableAliases.get(key);
					childAliases = child._tableAliases == null ? null  : child._tableAliases.get(key);
					// When this node has a table for the key, the child's entries are put into
					// that same table; otherwise the loop walks the child's table directly.
					if(aliases == null)
						aliases = childAliases;
					else if(childAliases!=null)
						aliases.putAll(childAliases);
					
					for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext();)
					{
						String tableName = tableNameKeys.next();
	
						Short count=null;
						Short childCount = null;
						if(_tableAliasesCount!=null)
							count=_tableAliasesCount.get(tableName);
						if(count==null)
							count=new Short((short)0);
						if(child._tableAliasesCount!=null)
							childCount=child._tableAliasesCount.get(tableName);
						if(childCount==null)
							childCount=0;
						
						// Tables used at most once on both sides are skipped, except for a count
						// of exactly 1 on a side that forces aliases. For example, a count of 0
						// here and 2 in the child adds the alias once, raising this node's count
						// to 1.
						if (count.shortValue()<=1 && childCount.shortValue()<=1 && (count.shortValue()!=1 || !getForceUseAlias()) && (childCount.shortValue()!=1 || !child.getForceUseAlias()))
							continue;
							
						String alias = aliases.get(tableName);
						addTableAlias(key._domain, key._classInfo, key._fieldInfo, tableName, alias, true, key._selfTargetRelationClass);
					}
				}
			}
		}
		else if (join == Join.SUM_ALIAS_COUNTS)
		{
			if (child._tableAliases != null)
			{
				for (Iterator<_LySqlRequestInfoKey> keys = child._tableAliases.keySet().iterator(); keys.hasNext();)
				{
					_LySqlRequestInfoKey key = keys.next();
					Hashtable<String, String> aliases = (Hashtable)child._tableAliases.get(key);
					Map tableAliasesCount = child._tableAliasesCount;
					for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext();)
					{
						String tableName = tableNameKeys.next();
	
						Short count = (tableAliasesCount == null ? new Short((short)0) : (Short)tableAliasesCount.get(tableName));
						if (count != null)
						{
							String alias = aliases.get(tableName);
							// Replays the child's count as that many counted adds, so a count of 3
							// in the child and 1 here gives 4; a table that has no count in the
							// child is skipped. A table listed under two keys is replayed once per
							// key.
							for (short n = 0; n < count.shortValue(); n++)
								addTableAlias(key._domain, key._classInfo, key._fieldInfo, tableName, alias, true, key._selfTargetRelationClass);
						}
					}
	
				}
			}
		}
		else
		{
			if (join != Join.NOTHING)
				throw new IllegalStateException("Undefined child type : " + child.getChildType() + " : must be one of the TYPE_xxx constants.");
		}

	}

	/**
	 * Only a locked node copies, and only between different domains, compared both by reference
	 * and by equals. Aliases from requestInfo's keys in sourceDomain are re-recorded under
	 * targetDomain for tables used more than once on either side.
	 */
	protected void copyAliasFromDomain(LySqlRequestInfo requestInfo, String sourceDomain, String targetDomain)
	{
		if (requestInfo == null)
			return;

		if (!_lockAliasCount)
			return;

		if (sourceDomain == targetDomain)
			return;
			
		if(sourceDomain!=null && sourceDomain.equals(targetDomain))
			return;

		if (requestInfo._tableAliases != null)
		{
			Set<_LySqlRequestInfoKey> keySet = new HashSet<_LySqlRequestInfoKey>();
			// The keys are copied into a separate set because addTableAlias below adds keys to
			// this node's map, which is the same map when requestInfo is this node.
			keySet.addAll(requestInfo._tableAliases.keySet());
			Iterator<_LySqlRequestInfoKey> keys = keySet.iterator();
			Hashtable<String,String> aliases;
			Hashtable<String,String> childAliases = null;
			while(keys.hasNext())
			{
				_LySqlRequestInfoKey key = keys.next();
				if(key._domain==null?sourceDomain!=null:!key._domain.equals(sourceDomain))
					continue;
				aliases = _tableAliases==null?null:(Hashtable)_tableAliases.get(key);
				childAliases = requestInfo._tableAliases==null?null:(Hashtable)requestInfo._tableAliases.get(key);
				if(aliases==null)
					aliases = childAliases;
				else if(childAliases!=null)
					aliases.putAll(childAliases);
				
				for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext();)
				{
					String tableName = tableNameKeys.next();

					Short count=null;
					Short childCount = null;
					if(_tableAliasesCount!=null)
						count=_tableAliasesCount.get(tableName);
					if(count==null)
						count=new Short((short)0);
					if(requestInfo._tableAliasesCount!=null)
						childCount=requestInfo._tableAliasesCount.get(tableName);
					if(childCount==null)
						childCount=(short)0;
					
					if (count.shortValue()<=1 && childCount.shortValue()<=1)
						continue;
						
					String alias = aliases.get(tableName);
					// Copies only where the target domain still resolves to the plain table name;
					// the alias context's domain takes precedence in this lookup when one is set.
					if(tableName.equals(getTableAlias(targetDomain,key._classInfo,key._fieldInfo,tableName,false,false)))
					{
						boolean b = _lockAliasCount;
						// The lock is lifted around the add because a locked addTableAlias records
						// nothing, and it is restored right after.
						_lockAliasCount = false;
						addTableAlias(targetDomain, key._classInfo, key._fieldInfo, tableName, alias, true, false);
						_lockAliasCount = b;
					}
				}
			}
		}
	}


	/**
	 * Returns true as soon as any table in this node's alias tables has a count above 1.
	 */
	public boolean isUsingAlias()
	{
		boolean resu = false;

		if (_tableAliases == null)
			return false;

		for (Iterator<_LySqlRequestInfoKey> keys = _tableAliases.keySet().iterator(); keys.hasNext() && !resu;)
		{
			_LySqlRequestInfoKey key = keys.next();
			Hashtable<String, String> aliases = _tableAliases.get(key);
			for (Iterator<String> tableNameKeys = aliases.keySet().iterator(); tableNameKeys.hasNext() && !resu;)
			{
				Short count = _tableAliasesCount.get(tableNameKeys.next());
				resu = count != null && count.shortValue() > 1;
			}
		}
		
		return resu;
	}
	
	public Join getChildType()
	{
		return _childType;
	}

	/**
	 * Adds the child's class names for the current thread to this node's list, skipping names
	 * already present.
	 */
	public void reportUsedClasses(LySqlRequestInfo child)
	{
		ArrayList nameList = child.getCurrentUsedClasses();
		ArrayList resu = getCurrentUsedClasses();
		for (int i = 0; i < nameList.size(); i++)
		{
			String name = (String)nameList.get(i);
			if (!resu.contains(name))
				resu.add(name);
		}
	}

	public void addUsedClass(String name)
	{
		if (name == null)
			return;
		ArrayList resu = getCurrentUsedClasses();
		if (!resu.contains(name))
			resu.add(name);
	}

	/**
	 * The list returned is the node's own, so callers that add to it, such as reportUsedClasses
	 * and addUsedClass, change this node's state.
	 */
	public ArrayList<String> getCurrentUsedClasses()
	{
		if (_usedClassesList == null)
			_usedClassesList = new HashMap();
		ArrayList<String> resu = _usedClassesList.get(Thread.currentThread());
		if (resu == null)
		{
			resu = new ArrayList();
			_usedClassesList.put(Thread.currentThread(), resu);
		}

		return resu;
	}

	/**
	 * Removes the current thread's entry here and in all descendants; a node whose map was never
	 * created returns early and does not visit its children.
	 */
	public void clearCurrentUsedClasses()
	{
		if (_usedClassesList == null)
			return;
		_usedClassesList.remove(Thread.currentThread());
		for (int i = 0; _children != null && i < _children.size(); i++)
			_children.get(i).clearCurrentUsedClasses();
	}

	/**
	 * Removes the first occurrence of the name for the current thread, here and in every
	 * descendant.
	 */
	public void removeUsedClass(String className)
	{
		if (_usedClassesList == null)
			return;
		ArrayList strings = (ArrayList)_usedClassesList.get(Thread.currentThread());
		if (strings != null)
			strings.remove(className);
		for (int i = 0; _children != null && i < _children.size(); i++)
			_children.get(i).removeUsedClass(className);
	}

	public boolean isDetectingUnionSelect()
	{
		return _detectingUnionSelect;
	}
	public void setDetectingUnionSelect(boolean detectingUnionSelect)
	{
		if (_detectingUnionSelect && !detectingUnionSelect)
		{
			// The flag is cleared before completing, so the removeChild calls made during
			// completion are not skipped by its early return.
			_detectingUnionSelect = detectingUnionSelect;
			completeDetectingUnionSelect();
		}
		_detectingUnionSelect = detectingUnionSelect;
	}

	/**
	 * Children between consecutive checkpoints form a segment, and children after the last
	 * checkpoint belong to none. For each segment, the class names its children use that the
	 * parent does not are stored in the entry's first slot. A union select is chosen when one
	 * segment adds at least 2 classes and all segments together add at least 3 distinct ones; for
	 * example, {A,B} and {C} qualify, while {A,B} and {A,B} do not.
	 */
	public void completeDetectingUnionSelect()
	{
		boolean useUnionSelect = false;
		int currentChild = 0;
		int maxChildCount = 0;
		ArrayList<String> parentUsedClasses = getCurrentUsedClasses();
		ArrayList<String> childrenUsedClasses = new ArrayList();
		for (int i = 0; _unionSelectInfos != null && i < _unionSelectInfos.size(); i++)
		{
			Object[] info = getUnionSelectInfos(i);
			int lastChild = ((Integer)info[2]).intValue();
			ArrayList<String> childUsedClasses = new ArrayList();
			for (; currentChild < lastChild; currentChild++)
			{
				LySqlRequestInfo child = _children.get(currentChild);
				ArrayList<String> currentUsedClasses = child.getCurrentUsedClasses();
				for (int j = 0; currentUsedClasses != null && j < currentUsedClasses.size(); j++)
				{
					String usedClass = currentUsedClasses.get(j);
					if (!parentUsedClasses.contains(usedClass) && !childUsedClasses.contains(usedClass))
					{
						childUsedClasses.add(usedClass);
						if (!childrenUsedClasses.contains(usedClass))
							childrenUsedClasses.add(usedClass);
						if (childUsedClasses.size() > maxChildCount)
							maxChildCount = childUsedClasses.size();
					}
				}
			}
			info[0] = childUsedClasses;
		}
		if (maxChildCount >= 2 && childrenUsedClasses.size() >= 3)
			useUnionSelect = true;

		// With a union select the children are dropped without merging and the segment infos are
		// kept; otherwise each child is merged through removeChild and the infos are discarded.
		if (useUnionSelect)
			_children = null;
		else
		{
			while (_children != null && _children.size() > 0)
			{
				LySqlRequestInfo child = _children.get(0);
				removeChild(child);
			}
			_unionSelectInfos = null;
		}
	}

	/**
	 * Returns null when the index is past the end of the list.
	 */
	public Object[] getUnionSelectInfos(int i)
	{
		if (_unionSelectInfos != null && _unionSelectInfos.size() > i)
			return _unionSelectInfos.get(i);
		return null;
	}

	/**
	 * Records a checkpoint, only on a locked node that has children; calls made with 2 and then 5
	 * children give the segments of children 0 to 1 and 2 to 4.
	 */
	public void addUnionSelectInfos(String filter)
	{
		if (!_lockAliasCount)
			return;

		if (_children == null || _children.size() == 0)
			return;

		if (_unionSelectInfos == null)
			_unionSelectInfos = new ArrayList();
		_unionSelectInfos.add(new Object[] { null, filter, new Integer(_children.size()) });
	}

	protected void setAliasContext(String domain, LyClassInfo classInfo, LyFieldInfo fieldInfo)
	{
		setAliasContext(domain, classInfo, fieldInfo, false);
	}

	protected void setAliasContext(String domain, LyClassInfo classInfo, LyFieldInfo fieldInfo, boolean isTargetRelationClass)
	{
		getCurrentTask().addInfo("setAliasContext : domain=" + domain + " classInfo=" + (classInfo == null ? "null" : classInfo.getId()) + " fieldInfo=" + (fieldInfo == null ? "null" : fieldInfo.getId()));

		// When both the domain and the class are null the context is cleared, whatever the field
		// is.
		if (domain == null && classInfo == null)
			_aliasContext = null;
		else
			_aliasContext = new _LySqlRequestInfoKey(domain, classInfo, fieldInfo, isTargetRelationClass);
	}

	protected String getDomain()
	{
		String domain = (_aliasContext == null ? null : _aliasContext._domain);
		return domain;
	}

	/**
	 * Changes only the domain and keeps the class and field; the target flag goes back to false,
	 * since the three-argument variant is used.
	 */
	protected void setAliasDomain(String domain)
	{
		if (_aliasContext == null)
			setAliasContext(domain, null, null);
		else
			setAliasContext(domain, _aliasContext._classInfo, _aliasContext._fieldInfo);
	}

	protected void setLockAliasCount(boolean b)
	{
		_lockAliasCount = b;
	}

	/**
	 * The identity under which aliases are stored. equals compares the domain, the flag, then the
	 * class info, and the field info only when a class is set; hashCode follows suit by hashing
	 * only the domain when there is no class, so equal keys always share a hash.
	 */
	protected class _LySqlRequestInfoKey
	{
		protected String _domain;
		protected LyClassInfo _classInfo;
		protected LyFieldInfo _fieldInfo;
		protected boolean _selfTargetRelationClass;

		protected _LySqlRequestInfoKey(String domain, LyClassInfo classInfo, LyFieldInfo fieldInfo, boolean selfTargetRelationClass)
		{
			_domain = domain;
			_classInfo = classInfo;
			_fieldInfo = fieldInfo;
			_selfTargetRelationClass = selfTargetRelationClass;
		}

		public int hashCode()
		{
			if (_classInfo == null)
				return (_domain == null) ? 1 : _domain.hashCode();
			int code = _classInfo.hashCode();
			if (_domain != null)
				code += _domain.hashCode();
			if (_fieldInfo != null)
				code += _fieldInfo.hashCode();
			code += (_selfTargetRelationClass ? 1 : 0);
			return code;
		}

		public boolean equals(Object o)
		{
			boolean resu = this == o;
			if (resu)
				return true;

			if (o instanceof _LySqlRequestInfoKey)
			{
				_LySqlRequestInfoKey otherKey = (_LySqlRequestInfoKey)o;
				if (_domain == null && otherKey._domain != null)
					return false;
				if (_domain != null && !_domain.equals(otherKey._domain))
					return false;
				if (_selfTargetRelationClass != otherKey._selfTargetRelationClass)
					return false;
				if (_classInfo == null)
				{
					if (otherKey._classInfo == null)
						return true;
					return false;
				}
				else if (_classInfo.equals(otherKey._classInfo))
				{
					if (_fieldInfo == null)
					{
						if (otherKey._fieldInfo == null)
							return true;
						return false;
					}
					return _fieldInfo.equals(otherKey._fieldInfo);
				}
			}

			return false;
		}

		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("_LySqlRequestInfoKey[");
			if (_domain != null)
				sb.append(_domain).append("#");
			if (_fieldInfo == null)
			{
				if (_classInfo != null)
					sb.append(_classInfo.getId());
			}
			else
				sb.append(_classInfo == null ? null : _classInfo.getId()).append(',').append(_fieldInfo.getId());
			sb.append(',').append(_selfTargetRelationClass);
			sb.append(']');
			return sb.toString();
		}
	}

	/**
	 * Creates a task on first use, so callers can log without checking for null.
	 */
	protected LySqlRequestInfoDebugTask getCurrentTask()
	{
		if (_currentTask == null)
			_currentTask = new LySqlRequestInfoDebugTask();
		return _currentTask;
	}

	/**
	 * Null clears the task; a task is installed only when none is present, and otherwise the
	 * existing one is kept and a message goes to standard error.
	 */
	protected void setCurrentTask(LySqlRequestInfoDebugTask task)
	{
		if (task == null)
			_currentTask = null;
		else if (_currentTask == null)
			_currentTask = task;
		else
			System.err.println("Task " + _currentTask.getCounter() + " can not be overriden by task " + task.getCounter());
	}

	protected void setIgnoreInSelectFrom(String tableName, String alias, boolean status)
	{
		if (_ignoreInSelectFrom == null)
			_ignoreInSelectFrom = new HashMap();
		// Table and alias are joined with "##" into one key; a false status removes the entry
		// rather than storing false.
		String key = tableName + "##" + alias;
		if (status == false)
			_ignoreInSelectFrom.remove(key);
		else
			_ignoreInSelectFrom.put(key, Boolean.TRUE);
	}

	protected boolean isIgnoreInSelectFrom(String tableName, String alias)
	{
		if (_ignoreInSelectFrom == null)
			return false;
		String key = tableName + "##" + alias;
		Boolean b = _ignoreInSelectFrom.get(key);
		if (b != null)
			return b.booleanValue();
		return false;
	}

	public void setForceUseAlias(boolean b)
	{
		this._forceUseAlias = b;
	}

	public boolean getForceUseAlias()
	{
		return _forceUseAlias;
	}
	
	/**
	 * The map is created even when an argument is null, so isSQLFormatDateInOrderByClauseEmpty
	 * returns false after any call to this setter, even if nothing was stored.
	 */
	public void setSQLFormatDateInOrderByClause(String id, String sqlFormattedDate)
	{
		if (_mapSQLFormatDateInOrderByClause == null)
			_mapSQLFormatDateInOrderByClause = new HashMap<String, String>();
		if (id != null && sqlFormattedDate != null)
			_mapSQLFormatDateInOrderByClause.put(id, sqlFormattedDate);
	}
	
	public String getSQLFormatDateInOrderByClause(String id)
	{
		if (_mapSQLFormatDateInOrderByClause != null && id != null)
			return _mapSQLFormatDateInOrderByClause.get(id);
		return null;
	}
	
	public boolean isSQLFormatDateInOrderByClauseEmpty()
	{
		if (_mapSQLFormatDateInOrderByClause == null)
			return true;
		
		return false;
	}
}
