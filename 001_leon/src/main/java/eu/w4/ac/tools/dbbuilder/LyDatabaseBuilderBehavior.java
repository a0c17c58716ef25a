package eu.w4.ac.tools.dbbuilder;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import leon.data.LyField;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyTools;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.util.LyColumnField;

/**
 * LyDatabaseBuilderBehavior
 * 
 * Behavior delegated to a database builder. 
 * The purpose of this class is to provide methods to compute values
 * required in some user defined code (BEGIN CODE environment).
 * @see eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder for methods signatures. 
 * 
 * WARNING : All default implementations are given. It should be better
 *           to implement it completely at the DBMS level.
 * 
 */
public class LyDatabaseBuilderBehavior {

	/**
	 * DatabaseBuilder.PART
	 * 
	 * Enumeration describing the part of a SQL file to write when
	 * {@link LyDatabaseBuilderBehavior#getExtraPart(LyDatabaseBuilder, eu.w4.ac.tools.dbbuilder.LyDatabaseBuilderBehavior.PART, Object)}
	 * is called.
	 *
	 */
	public static enum PART {
		/**
		 * By default, getExtraPart writes text only for BEGIN_SCRIPT and, when the context is
		 * non-null, for BEFORE_TABLE; AFTER_TABLE and END_SCRIPT yield null.
		 */
		BEGIN_SCRIPT,//<---- at the beginning of the file
		BEFORE_TABLE,//<---- before each table
		AFTER_TABLE, //<---- after each table
		END_SCRIPT //<---- at the end of the file
	}
	/** Maximum size of data stored in a TEXT column */
	protected int _max_text_size;
	
	/**
	 * Returns the main SQL File to build.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @return the main SQL file of the given database builder.
	 */
	public File getSqlFile(LyDatabaseBuilder dbBuilder) {
		return dbBuilder.getSqlFile();
	}

	/**
	 * Returns the files to build.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @return the files to build.
	 */
	public File[] getSqlFiles(LyDatabaseBuilder dbBuilder) {
		return dbBuilder.getSqlFiles();
	}
	

	/**
	 * Initialization of the build process.
	 * 
	 * @param dbBuilder
	 */
	public void initBuild(LyDatabaseBuilder dbBuilder) {
		String maxTextStr = dbBuilder.getSQLString(LyDBDictionary.MAX_TEXT_LENGTH);
		_max_text_size = LyTools.intFromString(maxTextStr);

		// A missing or non-positive dictionary value falls back to 4000. getMaxTextSize reads this
		// field, so initBuild must run before buildColumnType; until then the field is 0.
		if (_max_text_size <= 0) { // Don't know the max_text value (the dictionary may contain invalid values)
			//If not set use a 4k size.
			_max_text_size = 4000;
		}
	}

	/**
	 * Called to end the build processes.
	 * Should be implemented first at the DBMS level when it's possible.
	 * 
	 * @param dbBuilder the database builder
	 * @param sqlFiles	the set of SQL files built
	 */
	public void endBuild(LyDatabaseBuilder dbBuilder, File[] sqlFiles ) {
		// Nothing to finish by default.
		return;
	}

	/**
	 * 
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param classContext the class contest to build the table name  
	 * @return the table name to use to build the request from the given Lydia context (peer class or info class).
	 */
	public String getTableName(LyDatabaseBuilder dbBuilder, Object classContext) {
		String tableName;

		// Only these two types are accepted. Null or any other object throws
		// IllegalArgumentException, and getSequenceName and getExtraPart pass it on.
		if (classContext instanceof LyPeerClass) {
			tableName = ((LyPeerClass) classContext).getName();
		}
		else if (classContext instanceof Classinfo_cls) {
			tableName = ((Classinfo_cls) classContext).getInfo_id();
		}
		else {
			throw new IllegalArgumentException("Unexpected argument : " + classContext + " for getTableName\nMay be a LyPeerClass or a Classinfo_cls instance ");//$NON-NLS-1$//$NON-NLS-2$
		}

		return tableName;
	}

	/**
	 * For Lydia <property, relation>, returns the column name to create.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param fieldContext the field context to build the column name
	 * @param suffix an optional suffix
	 * @return the column name associated to the given Lydia field context.
	 */
	public String getColumnName(LyDatabaseBuilder dbBuilder, Object fieldContext, String suffix) {
		String columnName;
		if (fieldContext instanceof LyPeerField) {
			columnName = ((LyPeerField) fieldContext).getId();
		}
		else if (fieldContext instanceof Fieldinfo_cls) {
			columnName = ((Fieldinfo_cls) fieldContext).getInfo_id();
		}
		else {
			throw new IllegalArgumentException("Unexpected argument : " + fieldContext + " for getColumnName.\nMay be a LyPeerField or a Fieldinfo_cls instance");//$NON-NLS-1$//$NON-NLS-2$
		}

		// A null suffix adds nothing; any other suffix is appended with no separator.
		if (suffix != null) {
			columnName += suffix;
		}
		return columnName;
	}

	/**
	 * Returns the sequence name to use to create an auto increment column or null if
	 * we don't use sequence to do it.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param classContext the class context to build the sequence name
	 * @param fieldContext the field context to build the sequence name
	 * @return a sequence name for a Primary Key of type auto_increment.
	 */
	public String getSequenceName(LyDatabaseBuilder dbBuilder, Object classContext, Object fieldContext) {
		// The field context is not used, so all columns of one table share a sequence: table
		// ORDERS gives SEQ_ORDERS. This default never returns null.
		StringBuffer sequenceName = new StringBuffer();
		sequenceName.append("SEQ_");//$NON-NLS-1$
		sequenceName.append(getTableName(dbBuilder, classContext));

		return sequenceName.toString();
	}

	/**
	 * Returns the SQL column type for the given class and field.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerClass the peer class context to build the SQL column definition string.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return the SQL column definition string.
	 * 
	 */
	public String buildColumnType(LyDatabaseBuilder dbBuilder, LyPeerClass peerClass, LyPeerField peerField) {

		StringBuffer request = new StringBuffer();
		Class<?> peerType = peerField.getValueClass();
		boolean found = true;
		// A relation to one class of one id that its peer stores as text (an XML or CSV file) takes
		// the type of the target's id too, as an object id does below: the SQL peers compare it with the id.
		List<LyFieldInfo> fieldInfos = dbBuilder.getFieldInfos(peerClass, peerField);
		if (peerType == String.class && fieldInfos.size() > 0 && fieldInfos.get(0) instanceof LyRelationFieldInfo
				&& ((LyRelationFieldInfo) fieldInfos.get(0)).getClassInfoCount() == 1
				&& ((LyRelationFieldInfo) fieldInfos.get(0)).getClassInfo(0).getIdFieldInfos().getSize() == 1) {
			peerType = LyObjectId.class;
		}

		// Type for date and time
		if (peerType == Date.class) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_DATE_TIME));
		}

		// Type for boolean
		else if (peerType == Boolean.class) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_BOOLEAN));
		}

		// Numeric
		else if ( // Types for float
				((peerType == Float.class || peerType == Double.class)
				// Field has computed max display value
				&& dbBuilder.useMaxDisplay(peerField))) {
			// This branch must stay before the plain Float and Double branches, which would
			// otherwise catch these fields. bounds[2] is used as the scale, truncated to int: a
			// display size of 10 with bounds[2] of 2.0 gives the number token followed by (10,2).
			double[] bounds = dbBuilder.getBounds(peerField);
			int maxDisplay = dbBuilder.getMaxDisplay(bounds);
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_NUMBER));
			request.append('(');
			request.append(maxDisplay);
			request.append(',');
			request.append((int) bounds[2]);
			request.append(')');
		}
		else if (peerType == Float.class) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_NUMBER));
		}
		else if (peerType == Double.class) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_DOUBLE));
		}
		else if (peerType == Short.class) {
			// A single choice field maps to TINYINT and a multiple one to INTEGER; any other Short
			// gets SMALLINT.
			short choice = isChoice(dbBuilder, peerField);
			if (choice == 1) {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_TINYINT));
			}
			else if (choice == 2) {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_INTEGER));
			}
			else {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_SMALLINT));
			}
		}
		else if (peerType == Integer.class) {
			// bounds[0] is tested as the lower limit and bounds[1] as the upper, and the smallest
			// range that holds both wins. For example, 0 to 200 exceeds 127 and gives SMALLINT,
			// and -200000 to 200000 gives MEDIUMINT.
			double[] bounds = dbBuilder.getBounds(peerField);
			if (bounds[0] >= Byte.MIN_VALUE && bounds[1] <= Byte.MAX_VALUE) {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_TINYINT));
			}
			else if (bounds[0] >= Short.MIN_VALUE && bounds[1] <= Short.MAX_VALUE) {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_SMALLINT));
			}
			else if (bounds[0] >= -8388608.0 && bounds[1] <= 8388607.0) {
				//Note : 8388608 = 2^23
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_MEDIUMINT));
			}
			else {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_INTEGER));
			}
		}
		else if (peerType == Long.class) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_LONG));
		}
		else if (peerType == String.class || peerType == String[].class) {

			// BLOB
			if (isBlob(dbBuilder, peerField) && dbBuilder.areBLOBSupported()) {
				// BLOB is tested before CLOB, and each only when the builder reports support. An
				// unsupported BLOB or CLOB field falls through to the file test and then to the
				// size rules.
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_BLOB));
			}
			// CLOB
			else if (isClob(dbBuilder, peerField) && dbBuilder.areCLOBSupported()) {
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_CLOB));
			}
			// Runtime.FILE
			else if (isFile(dbBuilder, peerField)) {
				// Stored files always get VARCHAR of the default size (255 here), whatever size
				// the field declares.
				request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_VARCHAR));
				request.append('(').append(getDefaultVarcharSize()).append(')');
				
			}
			// Varchar or text
			else {

				// Fields get their declared max chars
				boolean isPrimaryKey = isPrimaryKey(dbBuilder, peerClass, peerField);
				int max = dbBuilder.getMaxChars(peerField);
				// A primary key without a size limit falls back to the default size.
				if (isPrimaryKey) {
					if (max<=0) {
						max = getDefaultVarcharSize();
					}
					request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_VARCHAR));
					request.append('(');
					request.append(max);
					request.append(')');
				}
				// Bounded size below the varchar limit
				else if (max >= 0 && max < getMaxVarcharSize()) {
					request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_VARCHAR));
					request.append('(');
					request.append(max);
					request.append(')');
				}
				else if (max >= getMaxVarcharSize() && max <= getMaxTextSize()) {
					// With the defaults, the varchar limit and the text limit are both 4000, so
					// TEXT is chosen only for exactly 4000: 3999 gives VARCHAR(3999), 4000 gives
					// TEXT, 4001 gives LONGTEXT. Before initBuild the text limit is 0, so TEXT is
					// never chosen.
					request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_TEXT));
				}
				else {
					// Reached by sizes above the text limit and by any negative size, since a
					// negative size fails both bounded tests.
					request.append(dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_LONGTEXT));
				}
			}
		}
		else {
			found = false;
		}

		// Only the first logical field is inspected. Each target class of the relation is tried in
		// order, and the first one with a peer class and a bound id field supplies the type by
		// recursion. Only that class's first id field is used, so a composite target key yields a
		// single column type.
		if (!found && peerType == LyObjectId.class) {
			List<LyFieldInfo> targetFields = dbBuilder.getFieldInfos(peerClass, peerField);

			if (targetFields.size() > 0) {
				LyFieldInfo fieldInfo = targetFields.get(0);
				if ((fieldInfo instanceof LyRelationFieldInfo)) {
					LyRelationFieldInfo relationField = (LyRelationFieldInfo) fieldInfo;

					for (int j = 0; !found && j < relationField.getClassInfoCount(); j++) {
						LyClassInfo targetClassInfo = relationField.getClassInfo(j);
						LyFieldInfo targetIdFieldInfo = targetClassInfo.getIdFieldInfos().getInfo(0);
						LyPeerClass targetPeerClass = (LyPeerClass) targetClassInfo.getPeerClass();
						if (targetPeerClass != null && targetIdFieldInfo.getBinding() != null) {
							LyPeerField targetPeerField = (LyPeerField) targetPeerClass.getField(targetIdFieldInfo.getBinding().getBinding());
							if (targetPeerField != null) {
								found = true;
								// The column takes the type of the target class id field.
								request.append(buildColumnType(dbBuilder, targetPeerClass, targetPeerField));
								return request.toString();
							}
						}
					}
				}
			}
		}

		// Reached by types no branch matched and by relations whose target could not be resolved.
		// A primary key gets VARCHAR of the default size, anything else gets TEXT, and the user is
		// warned with the chosen type.
		if (!found) {
			String type = null;
			String columnName = getColumnName(dbBuilder, peerField, null);
			if (isPrimaryKey(dbBuilder, peerClass, peerField)) {
				type = dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_VARCHAR) 
				+ "(" + getDefaultVarcharSize() + ")" ; // default size when a primary key is not "bounded"
			} else {
				type = dbBuilder.getSQLString(LyDBDictionary.COLUMN_TYPE_TEXT);
			}
			LyDatabaseBuilder.warnUser(" Column type "//$NON-NLS-1$
									+ peerType + " not managed by the database builder for the column "//$NON-NLS-1$
									+ columnName + ", the " + type 
									+ " column type will be used.", null);//$NON-NLS-1$ //$NON-NLS-2$
			request.append(type);
		}

		return request.toString();
	}


	/**
	 * Returns the additional column parameters to append to the given Lydia class and field. 
	 * By default this method may add NOT NULL, AUTO INCREMENT or the DEFAULT attribute.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerClass the peer class context to build the SQL column definition string.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return additional column parameters to append in the SQL request.
	 * 
	 */
	public String buildColumnProperties(LyDatabaseBuilder dbBuilder,
			LyPeerClass peerClass, LyPeerField peerField) {

		StringBuffer request = new StringBuffer();

		// The order is NOT NULL, then either AUTO_INCREMENT or DEFAULT, each followed by a space.
		// A non-empty result therefore ends with a space, and an empty result means no extra
		// attributes.
		if (isNotNull(dbBuilder, peerField)) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.NOT_NULL));
			request.append(' ');
		}

		if (isAutoIncrement(dbBuilder, peerClass, peerField)) {
			request.append(dbBuilder.getSQLString(LyDBDictionary.AUTO_INCREMENT));
			request.append(' ');
		}
		else {
			// To provide a default value only if not an auto-incremented field
			if (peerField instanceof LyColumnField) {
				String defaultValue = ((LyColumnField) peerField).getDefault();
				// A blank or whitespace-only default counts as none; otherwise the untrimmed value
				// is passed to the dictionary message.
				if (defaultValue!=null && defaultValue.trim().length() > 0) {
					request.append(dbBuilder.getSQLMessage(LyDBDictionary.DEFAULT_VALUE, defaultValue));
					request.append(' ');
				}
			}
		}

		return request.toString();
	}

	/**
	 * Tells if the given field is auto-incremented, i.e. :
	 *   it's a primary key,
	 *   the given field is declared as a provider value and no other id field is,
	 *   the field type is Integer or Long.
	 *
	 * @param dbBuilder the database builder we're working on.
	 * @param peerClass the peer class context to build the SQL column definition string.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is defined as "auto-incremented value"
	 */
	public boolean isAutoIncrement(LyDatabaseBuilder dbBuilder,
			LyPeerClass peerClass, LyPeerField peerField) {

		if (isPrimaryKey(dbBuilder, peerClass, peerField)) {
			
			// Checks if is it possible to rely on a provider value
			boolean providerValue = hasProviderValueMark(dbBuilder, peerClass, peerField);			
			if (providerValue) {
				
				// Guards... if other primary key with "mark provider value" exists
				// avoids auto-increment on this one
				Vector<LyField> v = peerClass.getIdFields();
				// Skipped when there is a single id field. If any other id field carries the mark,
				// this field is refused, so two marked id fields both return false and no column
				// of the key auto-increments. Id fields that are not peer fields are ignored.
				if (v.size()>1){
					for(Iterator<LyField> it = v.iterator(); it.hasNext();){
						LyField field = it.next();
						if(field==peerField)
							continue;
						if(!(field instanceof LyPeerField))
							continue;
						// Avoids auto-increment on this ones too
						if(hasProviderValueMark(dbBuilder, peerClass, (LyPeerField)field)){
							return false;
						}
					}
				}
				
				// Only the Integer and Long classes qualify; a marked key of any other type gets
				// no auto increment.
				Class<?> peerType = peerField.getValueClass(); 
				if (peerType == Integer.class ||
						peerType == Long.class)  {
				
					return true;
				}
			}
		}

		return false;
	}

    /**
     * Checks if it is possible to rely on a provider value, i.e. if one of
     * the logical fields of the given field has the provider value mark. 
     * 
     * @param dbBuilder the database builder we're working on.
     * @param peerClass the peer class context to build the SQL column definition string.
     * @param peerField the peer field context to build the SQL column definition string.
     * @return true if it is possible to rely on a provider value
     */
    private boolean hasProviderValueMark(LyDatabaseBuilder dbBuilder, LyPeerClass peerClass, LyPeerField peerField){
       
         List<LyFieldInfo> fieldInfoList = dbBuilder.getDatabaseBuilderContext().getLogicalFields(peerField);
		if (fieldInfoList == null) {
			return false;
		}

		boolean providerValue = false;
		// The loop stops at the first logical field that has the mark.
		for (Iterator<LyFieldInfo> it = fieldInfoList.iterator(); it.hasNext() && !providerValue;) {

			LyFieldInfo fieldInfo = it.next();
			// 25 : provider value mark; a structure's id, which the engine reads back after its insert, is the database's too
			if (fieldInfo.hasMark(LyFieldInfo.MARK_PROVIDER_VALUE) || fieldInfo.getParent().getParent() instanceof LyStructFieldInfo) {
				providerValue = true;
			}
		}
        
        return providerValue;
    }
    
	/**
	 * Tells if the given field is a relation.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is associated to a relation
	 */
	public boolean isRelation(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		List<LyFieldInfo> fieldInfoList = dbBuilder.getDatabaseBuilderContext().getLogicalFields(peerField);

		for (Iterator<LyFieldInfo> it = fieldInfoList.iterator(); it.hasNext();) {

			LyFieldInfo fieldInfo = it.next();
			if (fieldInfo instanceof LyRelationFieldInfo) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 if the field is not a Choice Field, 1 if it is a single one, 2 if it is a multiple one.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return 0 if the field is not a Choice Field, 1 if it is a single one, 2 if it is a multiple one
	 */
	public short isChoice(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		short result = 0;

		List<LyFieldInfo> fieldInfoList = dbBuilder.getDatabaseBuilderContext().getLogicalFields(peerField);
		if (fieldInfoList == null) {
			return result;
		}

		for (Iterator<LyFieldInfo> it = fieldInfoList.iterator(); it.hasNext();) {

			LyFieldInfo fieldInfo = it.next();
			if (fieldInfo instanceof LyChoiceFieldInfo) {
				// A multiple choice wins whatever the order: single then multiple gives 2, and
				// multiple then single stays 2.
				if (((LyChoiceFieldInfo) fieldInfo).isMultiple()) {
					result = 2;
				}
				else if (result != 2) {
					result = 1;
				}
			}
		}

		return result;
	}

	/**
	 * Tells if the given field is a Clob string.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is associated to a CLOB
	 */
	public boolean isClob(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		if (!(peerField instanceof LyColumnField)) {
			return false;
		}

		LyColumnField field = (LyColumnField) peerField;

		// Exact, case-sensitive match; a null peer type gives false.
		if ("CLOB".equals(field.getPeerType())) {//$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * Tells if the given field is a Blob string.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is associated to a BLOB
	 */
	public boolean isBlob(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		if (!(peerField instanceof LyColumnField)) {
			return false;
		}

		LyColumnField field = (LyColumnField) peerField;

		if ("BLOB".equals(field.getPeerType())) {//$NON-NLS-1$
			return true;
		}

		return false;
	}

	/**
	 * Tells if the given field is a stored file or not.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is associated to a stored file
	 */
	public boolean isFile(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		List<LyFieldInfo> fieldInfoList = dbBuilder.getDatabaseBuilderContext().getLogicalFields(peerField);
		// The context returns null for a field with no recorded logical fields, and that case
		// counts as not a file.
		if (fieldInfoList != null) {
			for (Iterator<LyFieldInfo> it = fieldInfoList.iterator(); it.hasNext();) {
	
				LyFieldInfo fieldInfo = it.next();
				if (fieldInfo instanceof LyFileFieldInfo) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true if null value is not allowed, i.e. if one of the
	 * logical fields of the given field has mark 2.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column doesn't allow NULL value.
	 */
	public boolean isNotNull(LyDatabaseBuilder dbBuilder, LyPeerField peerField) {

		List<LyFieldInfo> fieldInfoList = dbBuilder.getDatabaseBuilderContext().getLogicalFields(peerField);
		if (fieldInfoList == null) {
			return false;
		}

		for (Iterator<LyFieldInfo> it = fieldInfoList.iterator(); it.hasNext();) {

			LyFieldInfo fieldInfo = it.next();
			if (fieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tells if the given field is a primary key, i.e. one of the id fields of the given class.
	 * 
	 * @param dbBuilder the database builder we're working on.
	 * @param peerClass the peer class context to build the SQL column definition string.
	 * @param peerField the peer field context to build the SQL column definition string.
	 * @return true of the column is a primary key.
	 */
	public boolean isPrimaryKey(LyDatabaseBuilder dbBuilder, LyPeerClass peerClass, LyPeerField peerField) {
		// Membership is decided by the vector's contains, so by the fields' equals.
		return peerClass.getIdFields().contains(peerField);
	}

	/**
	 * @param dbBuilder the database builder we're working on.
	 * @param key
	 * @param params
	 * @return message for the concerned key with the given arguments 
	 */
	public String getSQLMessage(LyDatabaseBuilder dbBuilder, String key, Object[] params) {
		// This default yields null for every key and ignores the parameters.
		return null;
	}

	/**
	 * Returns the expected string value for the given key defined in the database builder dictionary.
	 * Override this method at the DBMS implementation level for a better behavior :
	 * without implementation here or in the dictionary, it may not be possible to build
	 * the table after execution of the SQL Request.
	 * 
	 * @param key
	 * @return the expected string value for the given key defined in the database builder dictionary.
	 */
	public String getSQLString(String key) {
		// This default yields null for every key; the lookups in this class go through
		// dbBuilder.getSQLString instead.
		return null;
	}

	/**
	 * Returns the extra part string (or null) to write in the given file.
	 * 
	 * Build custom piece of string in the associated file for a database builder
	 * bound to a DBMS.
	 * By default, the beginning of the script contains comments with the application name,
	 * the generator id, the generation date and the database info, followed by the
	 * dictionary begin script; a comment with the table name is written before each table.
	 *  
	 * @param dbBuilder the database builder we're working on.
	 * @param partToWrite
	 * @param context
	 * @return the extra part to write, or null if there is nothing to write.
	 */
	public String getExtraPart(LyDatabaseBuilder dbBuilder, PART partToWrite, Object context) {

		if (partToWrite == PART.BEGIN_SCRIPT) {

			String LF = System.getProperty("line.separator");//$NON-NLS-1$
			StringBuffer sb = new StringBuffer();

			// Each header line starts with the dictionary comment token. The database info line
			// gets no separator of its own; it is ended by the begin script block or by the final
			// separator.
			sb.append(dbBuilder.getSQLString(LyDBDictionary.COMMENT)).append(" Application : ").append(dbBuilder.getRootProject().getName()).append(LF);//$NON-NLS-1$
			sb.append(dbBuilder.getSQLString(LyDBDictionary.COMMENT)).append(" Generated by : ").append(dbBuilder.getApplication().getId()).append(LF);//$NON-NLS-1$
			sb.append(dbBuilder.getSQLString(LyDBDictionary.COMMENT)).append(" Generated on : ").append(new Date()).append(LF);//$NON-NLS-1$
			sb.append(dbBuilder.getSQLString(LyDBDictionary.COMMENT)).append(" Database info : ").append(dbBuilder.getSQLString(LyDBDictionary.DATABASE_INFO));//$NON-NLS-1$

			String s = dbBuilder.getSQLString(LyDBDictionary.BEGIN_SCRIPT);
			if (s != LyDBDictionary.BEGIN_SCRIPT && s.length() > 0) {
				sb.append(LF).append(LF).append(s);
			}
			sb.append(LF);
			return sb.toString();
		}
		// We want to generate comments to know which table is defined in the next lines.
		else if (partToWrite == PART.BEFORE_TABLE && context != null) {
			// No line separator is appended here.
			String s = dbBuilder.getSQLString(LyDBDictionary.COMMENT) + " Table " + getTableName(dbBuilder, context);//$NON-NLS-1$
			return s;
		}

		// Nothing to do
		else {
			return null;
		}
	}

	/**
	 * Returns the number of expected characters associated to the given field info if available.
	 * The default implementation returns -1.
	 * 
	 * @param fieldInfo
	 * @return the number of expected characters associated to the given field info if available.
	 */
	public int getMaxChars(LyFieldInfo fieldInfo) {
		// -1 means no known size.
		return -1;
	}

	/**
	 * Varchar columns should not contain more than getMaxVarcharSize() characters;
	 * 
	 * @return the expected maximum string column size 
	 */
	public int getMaxVarcharSize() {
		// Strings shorter than this become VARCHAR columns; 4000 is also the text limit fallback
		// in initBuild.
		return 4000;
	}

	/**
	 * Max data stored in a TEXT column.
	 *  
	 * @return the expected maximum text column size 
	 */
	public int getMaxTextSize() {
		return _max_text_size;
	}

	/**
	 * Returns the expected varchar default size value since it's mandatory to have one :
	 * If no size is specified for a field of type string, we use this default value.
	 * 
	 * @return the expected varchar default size value
	 */
	public int getDefaultVarcharSize() {
		return 255;
	}

	/**
	 * Max size for <String> in the context of a peer field if user doesn't specify one.
	 * 
	 * @return the  size for <String> in the context of a peer field if user doesn't specify one
	 */
	public int getVarcharSizeIfNotSpecified() {
		return 4000;
	}

}
