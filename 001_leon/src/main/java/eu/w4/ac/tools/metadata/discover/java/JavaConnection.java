/*
 * Builds table and column metadata for one base from compiled Java classes found at a configured
 * path. The constructor expands the path, then loads either every file in the directory or the
 * single file through a class loader rooted at that path. Each loaded class becomes a table, and
 * each of its public fields becomes a column whose SQL type comes from the field's Java type. If
 * no class yields a table, an error is set on the application and `_result` is false.
 */
package eu.w4.ac.tools.metadata.discover.java;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Types;
import java.util.Hashtable;

import leon.app.LySession;
import leon.data.LyObject;
import leon.misc.LyClassLoader;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataInformation;
import leon.peer.sql.LyMetaDataTableInformation;

public class JavaConnection
{
	/**
	 * Holds the tables map under the base name; `getBaseInformations` hands it out even when no
	 * table was found.
	 */
	LyMetaDataInformation _metaDataInformation;
	boolean _result;



	public JavaConnection(LyObject base, LySession session)
	{
		String baseName =base.getName();
		String path=(String)base.getValue("base_java_classes_dir");
		// The expanded path serves both as the class loader's root and as the file or directory to
		// scan.
		path=session.getEnvironment().getString().expand(path);
		LyClassLoader classLoader = new LyClassLoader(path);
		File pathFile = new File(path);
		LyMetaDataTableInformation tableInfos;
		Hashtable<String,LyMetaDataTableInformation> metaInfosHashtable = new Hashtable<String,LyMetaDataTableInformation>();
		_metaDataInformation = new LyMetaDataInformation(baseName,"");
		boolean isFileFound=false;
		if (pathFile.isDirectory())
		{
			// `listFiles` returns null on an I/O error, hence the check below.
			File[] filesList = pathFile.listFiles();
			if(filesList!=null)
			{
				for (int i = 0; i < filesList.length; i++)
				{
					File file=filesList[i];					
					tableInfos=loadFile(classLoader, file);
					if (tableInfos!=null)
					{
						String fileName = file.getName();
						// Safe because `loadFile` only returns non-null for names containing a
						// dot; "Foo.class" gives table key "Foo".
						String tableName= fileName.substring(0,fileName.indexOf("."));
						metaInfosHashtable.put(tableName,tableInfos);
						// Re-setting the same map each time is harmless; the last call leaves all
						// found tables in place.
						_metaDataInformation.setTables(metaInfosHashtable);
						isFileFound=true;
					}		
				}
			}
		}
		else
		{
			tableInfos=loadFile(classLoader, pathFile);
			if (tableInfos!=null)
			{
				String fileName = pathFile.getName();
				String tableName= fileName.substring(0,fileName.indexOf("."));
				metaInfosHashtable.put(tableName,tableInfos);
				_metaDataInformation.setTables(metaInfosHashtable);
				isFileFound=true;
			}
		}
		if(!isFileFound)
		{
			session.getApplication().setError("ERR_CONNEXION_JAVA");
			_result = false;
		}
		else _result = true;
	}

	protected LyMetaDataTableInformation loadFile(LyClassLoader classLoader, File file)
	{
		LyMetaDataTableInformation tableInfos = null;
		// only readable files with an extension are candidates for .class loading
		if(file.isFile() && file.canRead() && file.getName().indexOf(".") >= 0)
		{
			String fileNameLong = file.getName();
			String fileName = fileNameLong.substring(0, fileNameLong.indexOf("."));
			// Only the text after the first dot counts, so "a.b.class" gives type "b.class" and is
			// skipped.
			String fileType= fileNameLong.substring(fileNameLong.indexOf(".")+1);
			if(fileType.equals("class"))
			{
				Class<?> fileClass = null;
				try
				{
					// The class is looked up by the file name before its first dot, so
					// "Outer$Inner.class" is loaded as "Outer$Inner"; a lookup failure is printed
					// and yields null.
					fileClass = classLoader.loadClass(fileName);
					tableInfos = createMetaTableInfo(fileClass);
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}

		}
		return tableInfos;
	}

	protected LyMetaDataTableInformation createMetaTableInfo(Class<?> fileClass)
	{
		LyMetaDataTableInformation tableInfos = null;
		if(fileClass != null)
		{
			String fileName = fileClass.getName();
			tableInfos = new LyMetaDataTableInformation(fileName,"");
			// `getFields` returns public fields only, inherited ones included.
			Field[] fieldsTab =	fileClass.getFields();
			int nbFields = fieldsTab.length;
			// a class has no key of its own: its field named id, else its first field, is the key its class's id
			// field is made of (a class without one is not saved)
			int key = 1;
			// The key index starts at 1, and the last later field named "id" in any case wins;
			// with one field or none, no column is added.
			for (int i = 1; i < nbFields; i++)
				if (fieldsTab[i].getName().equalsIgnoreCase("id")) key = i;
			for (int i = 1; i < nbFields; i++)
			{
				Field field = fieldsTab[i];
				LyMetaDataColumnInformation columnInfos = createMetaColumnInfo(field);
				if (i == key) columnInfos.setIsPrimaryKey();
				tableInfos.addColumn(columnInfos);
			}
		}
		return tableInfos;
	}

	protected LyMetaDataColumnInformation createMetaColumnInfo(Field field)
	{
		String fieldName = field.getName();
		LyMetaDataColumnInformation columnInfos =new LyMetaDataColumnInformation (fieldName,"");
		short dataType=getDataType(field);
		// A zero type means the Java type has no mapping, and the column is left with its default
		// type.
		if (dataType!=0)
			columnInfos.setDataType(dataType);
		return columnInfos;
	}

	protected short getDataType(Field field)
	{
		String fieldType = field.getType().getName();
		short type = 0;
		// The match is by exact class name, so java.sql.Date or a BigDecimal field gets 0; byte
		// and boolean both map to BIT, and Number maps to DOUBLE.
		if (fieldType.equals("java.lang.String"))
			type = Types.VARCHAR;
		else 	if (fieldType.equals("java.lang.StringBuffer"))
			type = Types.VARCHAR;
		else 	if (fieldType.equals("char"))
			type = Types.CHAR;
		else  	if (fieldType.equals("java.lang.Character"))
			type = Types.CHAR;
		else 	if (fieldType.equals("int"))
			type = Types.INTEGER;
		else if (fieldType.equals("java.lang.Integer"))
			type = Types.INTEGER;
		else  	if (fieldType.equals("short"))
			type = Types.SMALLINT;
		else 	if (fieldType.equals("java.lang.Short"))
			type = Types.SMALLINT;
		else if (fieldType.equals("long"))
			type = Types.BIGINT;
		else 	if (fieldType.equals("java.lang.Long"))
			type = Types.BIGINT;
		else 	if (fieldType.equals("double"))
			type = Types.DOUBLE;
		else 	if (fieldType.equals("java.lang.Double"))
			type = Types.DOUBLE;
		else 	if (fieldType.equals("java.lang.Number"))
			type = Types.DOUBLE;
		else 	if (fieldType.equals("float"))
			type = Types.FLOAT;
		else 	if (fieldType.equals("java.lang.Float"))
			type = Types.FLOAT;
		else 	if (fieldType.equals("byte"))
			type = Types.BIT;
		else 	if (fieldType.equals("java.lang.Byte"))
			type = Types.BIT;
		else 	if (fieldType.equals("boolean"))
			type = Types.BIT;
		else 	if (fieldType.equals("java.lang.Boolean"))
			type = Types.BIT;
		else 	if (fieldType.equals("java.util.Date"))
			type = Types.DATE;

		return type;
	}	

	protected LyMetaDataInformation getBaseInformations()
	{
		return _metaDataInformation;
	}
}
