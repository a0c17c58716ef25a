package leon.peer.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClass;
import leon.data.LyField;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyBinding;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionClass;
import leon.peer.util.LyColumnField;

public class LySqlRequestEncoder extends LyBlobRequestEncoder implements LyJoinRequestEncoder {

	protected static int _tableAliasCounter = 0;
	protected static HashMap<Thread, ArrayList<Object[]>> _usedBlobsList;
	protected	String			QUOTE_CHAR_LEFT;
	protected	String			QUOTE_CHAR_RIGHT;

	
	protected String _escapeSequence = null;
	
	protected LySqlRequestInfo	_sqlRequestInfo;



	/**
	 * Blobs are kept per thread. Returns null when no map exists, the thread has no list, or the
	 * index is past its end.
	 */
	protected static Object[]	getCurrentBlob(int blobInstanceCount)
	{
		if ( _usedBlobsList == null )
			return null;
		
		ArrayList<Object[]> blobList = _usedBlobsList.get(Thread.currentThread());
		if ( blobList != null && blobList.size() > blobInstanceCount )
			return blobList.get(blobInstanceCount);
		

		return null;
	}

	
	
	
	protected void computeTableAliases(LyInfoList<LyClassInfo> classes)
	{
		
		for ( int k = 0; k < classes.getSize(); k++ )
		{
			LyClassInfo classInfo = classes.getInfo(k);
			LyBinding binding = classInfo.getBinding();
			// A class with no binding gets a null table name. computeTableAlias then returns null
			// and addTableAlias ignores it.
			String targetTableName = binding==null?null:binding.getBinding();
			
			// an unbound union class gets one alias per underlying peer class
			if ( targetTableName == null && classInfo.getPeerClass() instanceof LyUnionClass )
			{
				LyClass peerClass = classInfo.getPeerClass();
				
				
				ArrayList<LyClass> peerClasses = getPeerClasses(peerClass);
				for ( Iterator<LyClass> it = peerClasses.iterator(); it.hasNext(); )
				{
					peerClass = it.next();
					targetTableName = this.getTableName(peerClass);
					
					String tableAlias = computeTableAlias(targetTableName);
					addTableAlias(classInfo, targetTableName, tableAlias);
				}
			}
			else
			{
				String tableAlias = computeTableAlias(targetTableName);
				addTableAlias(classInfo, targetTableName, tableAlias);
			}
			
		}
	}
	
	protected boolean usesTableAliases()
	{
		return true;
	}
	
	

	protected boolean usesUnionSelect()
	{
		return false;
	}
	
	protected String computeTableAlias(String tableName)
	{
		if ( tableName == null )
			return null;
		
		if ( !usesTableAliases() )
		{
			return tableName;
		}
		else
		{
				// The counter is static, so aliases LY_0, LY_1, ... are numbered across all
				// encoders, and nothing shown here resets it.
				int count = _tableAliasCounter++;
				return "LY_" + count;
		}
	}

	protected void addTableAlias(LyClassInfo classInfo, String tableName, String alias)
	{
		addTableAlias(classInfo, tableName, alias, true, false);
	}

	protected void addTableAlias(LyClassInfo classInfo, String tableName, String alias, boolean counted, boolean isTargetRelationClass)
	{
		// A null name or an alias equal to the table name means no alias is used, so nothing is
		// registered.
		if ( alias == null || tableName == null || alias.equals(tableName) )
			return;
        getRequestInfo().addTableAlias(null, classInfo, 
        		null, tableName, alias, counted, isTargetRelationClass);
	}
	
	protected String getTableAlias(LyClassInfo classInfo, String tableName)
	{

		String resu = null;
		
		if ( !usesTableAliases() )
			resu = tableName;

        resu = getRequestInfo().getTableAlias(classInfo, null, tableName);
		
		
		return resu;
	}

	protected boolean hasFilterExpression(LyFilter filter)
	{
		// Searches nested filters recursively and stops at the first expression found.
		for ( int i = 0; i < filter.getSize(); i++ )
		{
			LyFilterElement element = filter.getElement(i);
			if ( element instanceof LyFilter )
			{
				if ( hasFilterExpression((LyFilter) element) )
					return true;
			}
			else if (element instanceof LyFilterExpression )
				return true;
		}	
		
		return false;
	}
	protected boolean hasFilterRelation(LyFilter filter)
	{
		for ( int i = 0; i < filter.getSize(); i++ )
		{
			LyFilterElement element = filter.getElement(i);
			if ( element instanceof LyFilter )
			{
				if ( hasFilterRelation((LyFilter) element) )
					return true;
			}
			else if (element instanceof LyFilterRelation )
				return true;
		}	
		
		return false;
	}
	

	protected String encodeLikeCondition(String condition)
	{
		if ( condition == null )
			return null;
		
		
		final int n = condition.length();
		
		StringBuffer sb = new StringBuffer(n);
		
		for ( int i = 0; i < n; i++ )
		{
			char c = condition.charAt(i);

			// A single quote is written twice, here and again below, so it stays inside the SQL
			// string literal.
			if ( c == '\'' )
				sb.append(c);
			
			// LIKE wildcards are prefixed with the escape character, so "50%_" becomes "50^%^_".
			// The ESCAPE clause is built once, on the first wildcard, and kept in _escapeSequence.
			switch ( c )
			{
			case '_':
			case '%':
				sb.append(getEscapeCharacter());
				if ( _escapeSequence == null )
				{
					_escapeSequence = " ESCAPE '" + getEscapeCharacter() + "'";
				}
			}

			sb.append(c);
		}
			
		return sb.toString();
	}

	protected char getEscapeCharacter()
	{
		return '^';
	}

	protected boolean appendBlobFieldId(LyColumnField field, StringBuffer 	 buffer, String sqlClassName)
	{
		// A blob id holds two column names joined by BLOB_SEP. Using > 0 requires the first name
		// to be non-empty. Both columns are written, comma separated and optionally qualified.
		if ( isBlob(field) && field.getId().indexOf(BLOB_SEP) > 0 )
		{
			String id = field.getId();
			int n1 = id.indexOf(BLOB_SEP);

			if ( sqlClassName != null )
				buffer.append(QUOTE_CHAR_LEFT).append(sqlClassName).append(QUOTE_CHAR_RIGHT).append(".");
			buffer.append(QUOTE_CHAR_LEFT).append( id.substring(0, n1)).append(QUOTE_CHAR_RIGHT);
			buffer.append(", ");
			if ( sqlClassName != null )
				buffer.append(QUOTE_CHAR_LEFT).append(sqlClassName).append(QUOTE_CHAR_RIGHT).append(".");
			buffer.append(QUOTE_CHAR_LEFT).append( id.substring(n1 + BLOB_SEP.length()) ).append(QUOTE_CHAR_RIGHT);
			
			return true;
		}
		
		return false;
	}
	
	
	public	LySqlRequestInfo		getRequestInfo()
	{
		if ( _sqlRequestInfo == null )
			_sqlRequestInfo = new LySqlRequestInfo(_class);
			
		return _sqlRequestInfo;
	}
	
	protected void		setRequestInfo(LySqlRequestInfo sqlRequestInfo)
	{
		_sqlRequestInfo = sqlRequestInfo;
	}
	
	

	
	public LySqlRequestInfo	setChildRequestInfo(LySqlRequestEncoder targetRequestEncoder, LySqlRequestInfo.Join childType)
	{
		LySqlRequestInfo targetRequestInfo = targetRequestEncoder.getRequestInfo();
		
		// Calling this again for the same parent returns the child unchanged. A child already
		// attached to another parent is rejected.
		if ( targetRequestInfo.getParent() == getRequestInfo() )
		{
			return targetRequestInfo;
		}
		else
		{
			if ( targetRequestInfo.getParent() != null )
				throw new IllegalStateException("Parent request info already defined : current is for class '" + 
							_class + "' and child is '" + targetRequestEncoder._class + "' and concurrent parent is " +
							targetRequestInfo.getParent().getDataClass()
						);
			
			targetRequestInfo.setParent(this.getRequestInfo(), childType);
		}
		
		return targetRequestInfo;
	}
	
	
	
	public LySqlRequestInfo		clearChildRequestInfo(LySqlRequestEncoder targetRequestEncoder)
	{
		LySqlRequestInfo targetRequestInfo = targetRequestEncoder.getRequestInfo();
		
		// Only the encoder that attached the child may detach it. The alias context is cleared
		// before the parent link is removed.
		if ( targetRequestInfo.getParent() != getRequestInfo() )
			throw new IllegalStateException("Parent request info is *not* this : current is for class '" + 
					_class + "' and child is '" + targetRequestEncoder._class + "' and concurrent parent is " +
					targetRequestInfo.getParent()
				);
		
		targetRequestInfo.setAliasContext(null, null, null);
		targetRequestInfo.setParent(null, LySqlRequestInfo.Join.NOTHING);
		
		return targetRequestInfo;
	}
	

	public String encodeLimitCondition(int limit)
	{
		return null;
	}
	
	protected String encodeFastGetSize(String tableName)
	{
		return null;
	}
	
	
	
	@Override
	protected boolean allowAdditionalInfoInBlob()
	{
		return true;
	}
	
	protected String getSelectedLangField(String lang, LyField field, String tableName, boolean loopMode)
	{
		if ( lang == null )
			// L'environnement en cours est nul : pas de sélection possible
			return null;
		
		String locate = getLocateFunction();
		String substring = getSubstringFunction();
		if ( locate == null || substring == null )
			// on ne peut pas traiter
			return null;
		
		String id = field.getId();
        String fieldName = QUOTE_CHAR_LEFT;

        if (tableName != null)
        {
            fieldName += getTableAlias(null,
                    tableName) + QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT;
        }

        fieldName += id + QUOTE_CHAR_RIGHT;

		String s1 = "<-" +lang+ "->";

        String s2 = "</-" +lang+ "->";

		
		// Extracts the text between the "<-lang->" and "</-lang->" markers, or returns the whole
		// column when the opening marker is absent. For lang "fr" and a column holding
		// "<-fr->abc</-fr->": the opening marker is at 1 and is 6 long, so the substring starts at
		// 7; the closing marker is at 10, so the length is 10 - 1 - 6 = 3, giving "abc".
		String selectField = "IF(" +locate+"('"+ s1 +"',"+ fieldName+")>0,"+ substring+"("+fieldName + ","+ locate +"('"+s1+"',"+fieldName +")+"+ s1.length()+","+locate+"('"+ s2 +"', "+ fieldName+")-"+locate+"('"+ s1 +"',"+ fieldName +") - "+ s1.length()+")," +fieldName+")";
		
		if ( loopMode )
		{
			// The alias id_LANG is the same name getSortLangField builds, so a sort can refer to
			// the selected language column.
			selectField += " as " + id + "_" + lang.toUpperCase();
		}
			
		return selectField;
		
	}
	
	
	protected String getSortLangField(String id, LyTextFieldInfo fieldInfo)
	{
		if ( fieldInfo.isMultilingual()  && getLocateFunction() != null && getSubstringFunction() != null )
		{
			LyApplication app = _provider.getApplication();
			LyDataSession session = app.getCurrentSession();
			if (session != null)
			{
				String lang = session.getEnvironment().getLanguage();
				LyField field = _classBinding.getPeerField(fieldInfo);
				// Must match the alias built in getSelectedLangField when loopMode is set.
				return	field.getId() + '_' + lang.toUpperCase();
			}
			else
			{
				return id;
			}
		}
		
		return id;
	}
	
	
	/**
	 * When this returns null, multilingual selection is off. getSelectedLangField returns null and
	 * getSortLangField keeps the plain id.
	 */
	protected String getLocateFunction()
	{
		return null;
	}
	
	protected String getSubstringFunction()
	{
		return "SUBSTRING";
	}
	
	
}
