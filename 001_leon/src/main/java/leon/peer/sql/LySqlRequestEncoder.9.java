package leon.peer.sql;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.binding.LyUnionBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyFileTools;
import leon.misc.LyString;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyPeerClass;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionClass;
import leon.peer.union.LyUnionRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * Builds SQL count, delete and insert statements for _class. Table and column names are wrapped in
 * QUOTE_CHAR_LEFT and QUOTE_CHAR_RIGHT.
 */
public class LySqlRequestEncoder extends LyBlobRequestEncoder  implements LyJoinRequestEncoder
	{
	protected String QUOTE_CHAR_LEFT;
	protected String QUOTE_CHAR_RIGHT;
	/**
	 * When non-null, the count's from list starts with these tables instead of the table of
	 * _class.
	 */
	protected Collection<LyClass> _joinPeerClasses;

	protected String encodeCountRequest(LyUnionRequestEncoder unionReq,LyFilter filter)
		{
		boolean end=false;
		LyInfoList<LyClassInfo> targetClasses=new LyInfoList<LyClassInfo>(false);
		ArrayList<LyClass> peerClasses;
		LyFilter clsFil=_classBinding==null?null:_classBinding.getFilter();
		Vector<LyFilter> uniFils=null;
		Iterator<LyClass> it;
		String tableName,tableNam;			
		String tableA;	
		String clsFilti,unionReqi,filteri,stri;

		if (clsFil!=null)
			clsFil=((LyFilter)clsFil).getPeerFilter();

		getRequestInfo().clearCurrentUsedClasses();
							
		StringBuffer rtn=new StringBuffer();
		getCountTargetClasses(clsFil,filter,targetClasses);
		if (_classBinding instanceof LyUnionBinding)
			uniFils=getFilters((LyUnionBinding)_classBinding);
		if (uniFils!=null)
			{
			for (int i=0;i<uniFils.size();i++)
				getTargetClasses(uniFils.elementAt(i),targetClasses);
			}
		// Aliases for every peer table of _class are registered before any condition is encoded.
		peerClasses=getPeerClasses(_class);
		it=peerClasses.iterator();
		while (it.hasNext())
			{
			tableNam=getTableName((LyClass)it.next());
			
			tableA=computeTableAlias(tableNam);
			addTableAlias(null,tableNam,tableA);
			}

		// Conditions and the counted id column are qualified by table only when there are target
		// classes and no join peers.
		boolean tabNam=(targetClasses.getSize()>0&&_joinPeerClasses==null);
		String tableNam2=tabNam?getTableName(_class):null;
		getRequestInfo().clearCurrentUsedClasses();
		getRequestInfo().addUsedClass(tableNam2);

		LyEnvironment env=getEnvironment();
		if (env.isDebugLevel(6))
			env.logOut(new StringBuilder("* select count ").append(getTableName(_class))
					   .append(" _joinPeerClasses : ").append(_joinPeerClasses==null?0:_joinPeerClasses.size())
					   .append(" targetClasses ").append(targetClasses==null?0:targetClasses.getSize()).toString());
		

		// Conditions are encoded twice. This first pass, with alias counting unlocked, registers
		// aliases and used tables, and its strings are discarded. The second pass, with the count
		// locked, produces the text used in the where clause.
		getRequestInfo().setLockAliasCount(false);
		encodeCondition(clsFil,tableNam2,null);
		encodeCondition(filter,tableNam2,null);
		encodeCondition(unionReq,null);
		getRequestInfo().setLockAliasCount(true);

		rtn.append(encodeSelectCountBegin(filter,tabNam));
		clsFilti=encodeCondition(clsFil,tableNam2,null);
		filteri=encodeCondition(filter,tableNam2,null);
		unionReqi=encodeCondition(unionReq,null);
		getRequestInfo().setLockAliasCount(false);
		
		// An alias counts as used when its key occurs anywhere in the condition text, including
		// inside a longer name. Any other alias is passed to skipUnusedAliases.
		HashMap<String,String>aliasMapUsed=getRequestInfo().getAllAliases();
		Iterator<String> it2 = aliasMapUsed.keySet().iterator();
		String key;
		while (it2.hasNext())
			{
			key=it2.next();
				
			if (aliasMapUsed.size()>0)
				{
				boolean isUsed=false;
					
				if (!isUsed&&clsFilti!=null&&clsFilti.indexOf(key)>=0)
					isUsed=true;
				if (!isUsed&&filteri!=null&&filteri.indexOf(key)>=0)
					isUsed=true;
				if (!isUsed&&unionReqi!=null&&unionReqi.indexOf(key)>=0)
					isUsed=true;
					
				if (!isUsed)
					getRequestInfo().skipUnusedAliases(key);
				}
			}
		
		HashMap<String,String> foundAliases=new HashMap<String, String>();
		Vector<String> foundTableNames=new Vector<String>();
		int i,n;
		boolean first,isFound,optimize=true;
		LyClass peerClass2;		
		LyClassInfo classInfo;
		int m,k;
		ArrayList<String> usedTablesNames=getRequestInfo().getCurrentUsedClasses();

	
		if (_joinPeerClasses!=null)
			{
			first=true;
			it=_joinPeerClasses.iterator();
			while (it.hasNext())
				{
				peerClass2=(LyClass)it.next();
				tableName=getTableName(peerClass2);
					
				tableA=getTableAlias(null,tableName);
					
				isFound=(foundTableNames.contains(tableName)&&tableA.equals(tableName));
					
				// optimize is always true, so a joined table that no condition refers to is left
				// out of the from list.
				if (isFound||(optimize&&!usedTablesNames.contains(tableName)))
					continue;
					
				if (!foundTableNames.contains(tableName))
					foundTableNames.addElement(tableName);

				if (first)
					{
					rtn.append(QUOTE_CHAR_LEFT).append(tableName).append(QUOTE_CHAR_RIGHT);
					if (!tableA.equals(tableName))
						{
						rtn.append(" ").append(tableA);
						foundAliases.put(tableA,tableName);
						}
					first=false;
					}
				else
					{
					rtn.append(", ").append(QUOTE_CHAR_LEFT)
						.append(tableName).append(QUOTE_CHAR_RIGHT);
					if (!tableA.equals(tableName))
						{
						rtn.append(" ").append(tableA);
						foundAliases.put(tableA,tableName);
						}
					}
				if (env.isDebugLevel(6))
					env.logOut(new StringBuilder(" > add peer : ").append(tableName).append(" alias : ").append(tableA).toString());
				}
			}
		else
			{
			tableName=getTableName(_class);
				
			tableA=getTableAlias(null,tableName);
				
			rtn.append(QUOTE_CHAR_LEFT).append(tableName).append(QUOTE_CHAR_RIGHT);
			if (!tableA.equals(tableName))
				{
				rtn.append(" ").append(tableA);
				foundAliases.put(tableA,tableName);
				}
			foundTableNames.addElement(tableName);
			}
			
		for (i=0;i<targetClasses.getSize();i++)
			{
			classInfo=targetClasses.getInfo(i);
				
			tableName=classInfo.getBinding().getBinding();
			// A target bound to no table but backed by a union class is expanded into its peer
			// tables. The main table is skipped because it is already listed.
			if (tableName==null&&(classInfo.getPeerClass() instanceof LyUnionClass))
				{
				peerClass2=classInfo.getPeerClass();
				peerClasses=getPeerClasses(peerClass2);
				it=peerClasses.iterator();
				while (it.hasNext())
					{
					peerClass2=(LyClass)it.next();
					tableName=getTableName(peerClass2);
					if (tableName.equals(tableNam2)||(optimize&&!usedTablesNames.contains(tableName)))
						continue;
						
					tableA=getTableAlias(classInfo,tableName);
					// foundTableNames holds both table names and aliases. Testing the alias here
					// keeps one alias from being listed twice.
					if (!foundTableNames.contains(tableA)&&!(foundTableNames.contains(tableName)&&tableA.equals(tableName)))
						{
						if (!foundTableNames.contains(tableName))
							{
							foundTableNames.addElement(tableName);
							foundTableNames.addElement(tableA);
							}
						rtn.append(", ").append(QUOTE_CHAR_LEFT)
							.append(tableName).append(QUOTE_CHAR_RIGHT);
						if (!tableA.equals(tableName))
							{
							rtn.append(" ").append(tableA);
							foundAliases.put(tableA,tableName);
							}
						if (env.isDebugLevel(6))
							env.logOut(new StringBuilder(" > add target : ").append(tableName).append(" alias : ").append(tableA).toString());
						}
					}
				}
			else if (tableName!=null&&!tableName.equals(tableNam2))
				{
				tableA=getTableAlias(classInfo,tableName);
					
				isFound=(foundTableNames.contains(tableName)&&tableA.equals(tableName));
					
				if (isFound||(optimize&&!usedTablesNames.contains(tableName)))
					continue;
					
				if (!foundTableNames.contains(tableName))
					foundTableNames.addElement(tableName);

				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(tableName).append(QUOTE_CHAR_RIGHT);
				if (!tableA.equals(tableName))
					{
					rtn.append(" ").append(tableA);
					foundAliases.put(tableA,tableName);
					}
				if (env.isDebugLevel(6))
					env.logOut(new StringBuilder(" > add target : ").append(tableName).append(" alias : ").append(tableA).toString());
				}
			}
			
		// Tables the conditions used but no earlier step listed are added without an alias.
		for (i=0;i<usedTablesNames.size();i++)
			{
			tableName=(String)usedTablesNames.get(i);
				
			if (tableName!=null&&!tableName.equals(tableNam2)&&!foundTableNames.contains(tableName))
				{
				foundTableNames.addElement(tableName);
				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(tableName).append(QUOTE_CHAR_RIGHT);
				if (env.isDebugLevel(6))
					env.logOut(new StringBuilder(" > add target : ").append(tableName).toString());
				}
			}

		// Any registered alias not yet written gets a "table alias" entry, so every alias in the
		// conditions has a from item.
		HashMap<String,String> aliasMap=getRequestInfo().getAllAliases();
		Iterator<String> it1=aliasMap.keySet().iterator();
		while (it1.hasNext())
			{
			key=(String)it1.next();
			stri=(String)foundAliases.get(key);
			if (stri==null)
				{
				stri=(String)aliasMap.get(key);

				if (!foundTableNames.contains(stri))
					foundTableNames.addElement(stri);
								
				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(stri).append(QUOTE_CHAR_RIGHT);
				rtn.append(" ").append(key);
				}
			}

		Object[] infos;
		String req;
		ArrayList<String> childTables;
		if (usesUnionSelect()&&getRequestInfo().getUnionSelectInfos(0)!=null)
			{
			m=0;

			infos=getRequestInfo().getUnionSelectInfos(m);
				
			// The text after the last "select " is kept so each later UNION branch repeats the
			// select and from list built so far. Each branch then adds its own child tables and
			// conditions.
			stri=rtn.toString();
			k=stri.lastIndexOf("select ");
			if (k>0)
				stri=stri.substring(k);
				
			while (infos!=null)
				{
				if (m>0)
					rtn.append(" UNION ").append(stri);

				childTables=(ArrayList<String>)infos[0];
				req=(String)infos[1];
				for (n=0;n<childTables.size();n++)
					{
					tableName=(String)childTables.get(n);
					if (!foundTableNames.contains(tableName))
						{
						tableA=getTableAlias(null,tableName);
						if (!foundTableNames.contains(tableA))
							{
							rtn.append(", ").append(QUOTE_CHAR_LEFT)
								.append(tableName).append(QUOTE_CHAR_RIGHT);
							if (!tableA.equals(tableName))
								rtn.append(" ").append(tableA);
							}
						}
					}

				end=false;
				
				if (clsFilti!=null)
					{
					rtn.append(" where ");
						
					// Each branch's infos[1] replaces the $$UNION_SELECT_FILTER$$ placeholder in
					// every condition. infos[0] holds the branch's child tables.
					rtn.append(LyString.replace(clsFilti,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
				if (filteri!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(LyString.replace(filteri,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
				if (unionReqi!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(LyString.replace(unionReqi,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
					
				m++;
				infos=getRequestInfo().getUnionSelectInfos(m);
				}
			getRequestInfo().clearCurrentUsedClasses();
			rtn.append(completeEncodeSelectCount());
			}
		else
			{
			String optReq=null;
			// The fast size request is tried only for a single table with no condition. If
			// encodeFastGetSize returns null, the normal where clause is built.
			if (foundTableNames.size()==1&&clsFilti==null&&filteri==null&&unionReqi==null)
				optReq=encodeFastGetSize(foundTableNames.get(0).toString());
			if (optReq==null)
				{
				if (clsFilti!=null)
					{
					rtn.append(" where ");
						
					rtn.append(clsFilti);
					end=true;
					}
				if (filteri!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(filteri);	
					end=true;	
					}	
				if (unionReqi!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(unionReqi);
					end=true;
					}
				rtn.append(completeEncodeSelectCount());
				}
			else
				rtn=new StringBuffer(optReq);
				
			getRequestInfo().clearCurrentUsedClasses();
			}
		return rtn.toString();
		}
	
	protected String encodeSelectCountBegin(LyFilter filter,boolean tabNam)
		{
		StringBuffer sb=new StringBuffer();
		String tableName=tabNam?getTableName(_class):null;
		Vector<? extends LyField> idFields = _class.getIdFields();

		// A single id field is counted as count(distinct id). With several id fields the count is
		// count(*) over rows.
		if (idFields.size()==1)
			{
			sb.append("select count(distinct ");
			LyColumnField field=(LyColumnField)idFields.elementAt(0);

			if (tabNam)
				sb.append(QUOTE_CHAR_LEFT).append(getTableAlias(null,tableName)).append(QUOTE_CHAR_RIGHT).append(".");

			sb.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT).append(") from ");
			}
		else
			sb.append("select distinct count(*) from ");
		return sb.toString();
		}

	/**
	 * Hook for a suffix after the count query. It returns nothing here.
	 */
	protected String completeEncodeSelectCount()
		{
		return "";
		}

	protected String encodeDeleteRequest(Vector<Object> objects)
		{
		getRequestInfo().clearCurrentUsedClasses();

		StringBuffer rtn=new StringBuffer();
		rtn.append("delete from ");
		rtn.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(QUOTE_CHAR_RIGHT);

		int i,n=objects.size();
		LyRowObject object;
		LyObjectId id;
		StringBuffer buffer=new StringBuffer();
		String st;
		for (i=0;i<n;i++)
			{
			object=(LyRowObject)objects.elementAt(i);
			id=_class.getObjectId(object);
			// An id string with ",," or a leading or trailing comma has an empty component. For
			// peer classes it is recomputed without the cache before use.
			if (id!=null&&id.toString()!=null&&(id.toString().indexOf(",,")>=0||id.toString().startsWith(",")||id.toString().endsWith(","))&&_class instanceof LyPeerClass)
				{
				LyEnvironment env=getEnvironment();
				id=((LyPeerClass)_class).getObjectIdNoCache(object);
				env.logTrace(new StringBuilder("Invalid ObjectId in delete request , recomputed to ").append(id).toString());
				}
			st=encodeCondition(id);
			// With several objects each id condition is parenthesised and joined by or. For two
			// objects: where ((c1) or (c2)).
			if (i!=0)
				buffer.append(" or ");
			if (n!=1)
				buffer.append("(");
			buffer.append(st);
			if (n!=1)
				buffer.append(")");
			}

		rtn.append(" where (");
		rtn.append(buffer.toString());
		rtn.append(")");
		getRequestInfo().clearCurrentUsedClasses();
		return rtn.toString();
		}
		
	protected String encodeCreateRequest(Object obj)
		{
		getRequestInfo().clearCurrentUsedClasses();

		LyValueSet set=((LyRowObject)obj).getNewValues();
		StringBuffer rtn=new StringBuffer();
		StringBuffer values=new StringBuffer();
		StringBuffer fields=new StringBuffer();

		rtn.append("insert into ");
		rtn.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(QUOTE_CHAR_RIGHT);
		int i,n=set==null?0:set.getSize();

		// The insert always gets at least one column. When there are no new values, the current
		// value of the first non-id field is used.
		if (n==0) // no new values: take the current value of the first non-id field
			{
			set=new LyValueSet();

			LyRowObject rowObj=(LyRowObject)obj;
			LyTableClass tClass=rowObj.getTableClass(); 
			int fc=tClass.getFieldCount();
			for (int f=0;f<fc && set.size()==0;f++)
				{
				LyColumnField cField=(LyColumnField)tClass.getField(f);
				if (!tClass.getIdFields().contains(cField))
					{
					set.addValue(cField,rowObj.getValue(cField));
					}
				}
			n=set==null?0:set.getSize();
			}

		fields.append(" (");
		values.append("(");
		LyValue val;
		LyColumnField field;
		String strVal;
		Object value;
		Object[] blobInfo;
		for (i=0;i<n;i++)
			{
			val=set.getFieldValue(i);
			if (i!=0)
				{
				fields.append(", ");
				values.append(", ");
				}
			field=(LyColumnField)val.getField();
			// When appendBlobFieldId returns true, the value list first gets the file name and ",
			// ". The blob value that follows then lines up with the next column.
			if (appendBlobFieldId(field,fields,null))
				{
				value=val.getValue();
				if (value==null)
					strVal="null";
				else
					strVal=getSqlValue(field,LyFileTools.getFileName(value.toString()),2);
				values.append(strVal);
				values.append(", ");
				}
			else
				fields.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);
			value=val.getValue();
			if (value==null)
				values.append("null");
			else
				{
				// Blob and clob content is never inlined. A "?" marks it, and the stream is
				// registered through addCurrentBlob in column order.
				if (isBlob(field)||isClob(field))
					{
					blobInfo=getBlobInputStream(field,value);
					addCurrentBlob(field,blobInfo[0],(Integer)blobInfo[1]);
					// A non-null blobInfo[2] is written back into the object.
					if (blobInfo[2]!=null)
						((LyRowObject)obj).setValue(field,blobInfo[2]);
					strVal="?";
					}
				else
					{
					// The mode passed to getSqlValue follows the value type: Date 0, Object[] 1,
					// Boolean 3, anything else as a string with 2.
					if (value instanceof Date)
						strVal=getSqlValue(field,value,0);
					else if (value instanceof Object[])
						strVal=getSqlValue(field,value,1);
					else if (value instanceof Boolean)
						strVal=getSqlValue(field,value,3);
					else
						strVal=getSqlValue(field,value.toString(),2);
					}
				values.append(strVal);
				}
			}
		// Runs before the closing parentheses so subclasses can append further columns and values.
		completeCreateRequest(set,fields,values);
		fields.append(")");
		values.append(")");

		rtn.append(fields.toString());
		rtn.append(" values ");
		rtn.append(values.toString());
		getRequestInfo().clearCurrentUsedClasses();

		return rtn.toString();
		}
		
	protected void completeCreateRequest(LyValueSet set,StringBuffer fields,StringBuffer values)
		{
		}

	}
