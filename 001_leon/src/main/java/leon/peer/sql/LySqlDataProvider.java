package leon.peer.sql;

import java.io.InputStream;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.sql.DataSource;
import javax.sql.XADataSource;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.peer.LyConnection;
import leon.peer.LyPeerField;
import leon.peer.LyRequestEncoder;
import leon.peer.union.LyJoinDataProvider;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyTableClass;
import leon.peer.util.LyTableDataProvider;

/**
 * SQL data provider
 * 
 * This class is used to have common part for all DBMS use in leon
 * 
 */
public class LySqlDataProvider
	extends LyTableDataProvider
	implements LyJoinDataProvider {
	/** version */
	static public final String __VERSION = "$Id: LySqlDataProvider.java 41560 2012-11-19 12:04:44Z jdoe $";
	/** parameter name used in datasource mode to indicate name for DataSource lookup */
	static public final String DATASOURCE_NAME = "dataSourceName";
	/** default delay */
	static final int DEFAULT_DELAY = 10 * 1000;
	
	/** database name, used as schema pattern for metadata */
	protected String _databaseName;
	/** jdbc driver name */
	protected String _driverName;
	/** connection name : connection string for driver manager otherwise name for JNDI lookup */
	protected String _connectionName;
	/** user name */
	protected String _username;
	/** user password */
	protected String _password;
	/** separator char for field values in request table */
	protected String _valueSep;
	/** Does space characters must be trimmed ? */
	protected boolean _trim;
	/** Does SQL metadata are enabled ? */
	protected boolean _metadata;
	
	/** metadata information table */
	protected Hashtable<String, LyMetaDataTableInformation> _metaInformation;
	/** list of specific field encoders */
	protected HashMap<LyField, LySqlSpecificEncoder> _specificEncoders;
	/** maximum delay */
	protected int _delay;
	/** datasource to use */
	protected DataSource _dataSource;
	
	/**
	 * Create a new peer
	 *
	 * @param application application
	 * @param location location
	 */
	public LySqlDataProvider(LyApplication application, LyLocation location) {
		super(application, location);
	}
	
	@Override
	protected void updateConnectionParameters(LyLocation location) {
		// Callers must pass a LySqlLocation; any other type throws ClassCastException.
		LySqlLocation sLoc = (LySqlLocation)location;
		
		_driverName = sLoc.getDriver();
		_connectionName = sLoc.getUrl();
		_username = sLoc.getUser();
		_password = sLoc.getPassword();
		_databaseName = sLoc.getDbName();
		
		LyEnvironment env = sLoc.getEnvironment();
		
		// A value starting with "$" names an environment entry. When it is undefined the error is
		// logged and the literal "$NAME" is kept.
		if ((_driverName != null) && _driverName.startsWith("$")) {
			String d = env.getEnv(_driverName);
			if (d == null) {
				String err = env.getMessage("LY_ER_INIT_PARAM", _driverName);
				env.logErr(err);
			} else {
				_driverName = d;
			}
		}
		if ((_connectionName != null) && _connectionName.startsWith("$")) {
			String c = env.getEnv(_connectionName);
			if (c == null) {
				String err = env.getMessage("LY_ER_INIT_PARAM", _connectionName);
				env.logErr(err);
			} else {
				_connectionName = c;
			}
		}
		if ((_username != null) && _username.startsWith("$")) {
			String c = env.getEnv(_username);
			if (c == null) {
				String err = env.getMessage("LY_ER_INIT_PARAM", _username);
				env.logErr(err);
			} else {
				_username = c;
			}
		}
		if ((_password != null) && _password.startsWith("$")) {
			String c = env.getEnv(_password);
			if (c == null) {
				String err = env.getMessage("LY_ER_INIT_PARAM", _password);
				env.logErr(err);
			} else {
				_password = c;
			}
		}
		// database name parameter can be also interpreted as an environment variable
		if ((_databaseName != null) && _databaseName.startsWith("$")) {
			String c = env.getEnv(_databaseName);
			if (c == null) {
				String err = env.getMessage("LY_ER_INIT_PARAM", _databaseName);
				env.logErr(err);
			} else {
				_databaseName = c;
			}
		}
		
		String delayStr = env.getResource("LY_SQL_MAX_DELAY");
		// Without LY_SQL_MAX_DELAY the delay is 10 * 1000 = 10000.
		_delay = delayStr == null? DEFAULT_DELAY : LyTools.intFromString(delayStr);
	}
	
	@Override
	public void setLocation(LyLocation location) {
		if (location instanceof LySqlLocation) {
			LySqlLocation sLoc = (LySqlLocation)location;
			
			//check parameter (might be a variable or a constant)
			updateConnectionParameters(sLoc);
			_valueSep = sLoc.getValueSep();
			
			//does the trim is activated ?
			// sLoc.isTrim() can be : a boolean, a string boolean or an env
			String trim = sLoc.getEnvironment().getEnv(sLoc.isTrim());
			// An environment value wins over the literal. Boolean.parseBoolean gives true only for
			// "true" in any case, and null gives false.
			if (trim != null) {
				_trim = Boolean.parseBoolean(trim);
			} else {
				_trim = Boolean.parseBoolean(sLoc.isTrim());
			}

			//does the metadata must be used ?
			// sLoc.useMetadata() can be : a boolean, a string boolean or an env
			String metadata = sLoc.getEnvironment().getEnv(sLoc.useMetadata());
			if (metadata != null) {
				_metadata = Boolean.parseBoolean(metadata);
			} else {
				_metadata = Boolean.parseBoolean(sLoc.useMetadata());
			}
			
			//nb of active connections
			// sLoc.getNbConnection() can be : a number (in string format) or an env
			int nbConnection;
			String nbConStr = sLoc.getEnvironment().getEnv(sLoc.getNbConnection());
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so either case gives one connection.
			try {
				if (nbConStr != null) {
					nbConnection = Integer.parseInt(nbConStr);
				} else {
					nbConnection = Integer.parseInt(sLoc.getNbConnection());
				}
			} catch (NumberFormatException nfe) {
				nbConnection = 1;
			}
			setNbConnection(nbConnection);
		}
		// This runs for every location type, after the SQL fields have been set.
		super.setLocation(location);
	}

	/**
	 * Initialization
	 */
	@Override
	protected void init() {
		super.init();
		_driverName = null;
		_connectionName = null;
		_username = null;
		_password = null;
		_trim = false;
		_metadata = false;
		_metaInformation = null;
		_specificEncoders = null;
		_delay = DEFAULT_DELAY;
		_dataSource = null;
	}
	
	/**
	 * Return the delay
	 */
	protected int getDelay() {
		return _delay;
	}
	
	/**
	 * Define the trim flag
	 */
	public void setTrim(boolean trim) {
		_trim = trim;
	}

	/**
	 * Return the user defined properties
	 * 
	 * @return user defined properties or null if none
	 */
	protected Properties getProperties() {
		String appId = _application.getId();
		int p = appId.lastIndexOf('.');
		String extension;
		String dir;
	
		if (p<0) {
			extension = appId;
			dir = appId;
		} else {
			extension = appId.substring(p+1);
			dir = appId.replace('.', '/');
		}
	
		// For application id "a.b.c" and location "loc" the file is
		// "a/b/c/properties/loc_c.properties". For id "app" it is
		// "app/properties/loc_app.properties".
		String filename = dir+"/properties/"+_location.getId()+"_"+extension+".properties";
		LyEnvironment environment = getEnvironment();
		InputStream stream = environment.getResourceAsStream(filename, getApplication().getClassLoader());
		if (stream == null) return null;
		Properties result = new Properties();
		boolean error = false;
		try {
			result.load(stream);
		} catch(Exception e) {
			error = true;
			if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR))
					environment.writeException(e);
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR))
					environment.writeException(e);
			}
		}
		
		// A file that fails to load is reported as null, the same as a missing file.
		return error ? null : result;
	}
	
	/**
	 * Get an uncertified connection
	 * 
	 * @param reserved is a reserved connection (flag ignored by providers which don't support multithread)
	 * @return a free connection or null if an error occurs
	 */
	@Override
	protected LyConnection getConnection(boolean reserved) {
		LyConnection connection;
		
		// In DataSource mode every call opens a new connection and the reserved flag is not used.
		// The connection starts in auto-commit with no pending error.
		if (_dataSource != null) {
			connection = createConnection();
			if (connection != null) {
				connection.setDataProvider(this);
				connection.autoCommit(true);
				connection.setError(null);
				connection.reserved();
			}
		} else {
			connection = super.getConnection(reserved);
		}
		
		return connection;
	}
	
	/**
	 * Release a connection
	 * 
	 * @param connection connection to release
	 * @param t is a reserved connection (flag ignored by providers which don't support multithread)
	 */
	@Override
	protected void releaseConnection(LyConnection connection, boolean t) {
		if (_dataSource == null) {
			super.releaseConnection(connection, t);
		} else {
			// DataSource connections are closed, not returned to the superclass pool, which pairs
			// with getConnection opening a fresh one each time.
			connection.close();
		}
	}
	
	/**
	 * Start the validation
	 * 
	 * @return true on success or false if some error occurs
	 */
	@Override
	protected boolean startValidate() {
		Properties properties = getProperties();
		
		if (properties != null) {
			Enumeration<?> names = properties.propertyNames();
			LyEnvironment environment = getEnvironment();
		    while (names.hasMoreElements()) {
		        String name = (String) names.nextElement();
		        String val = properties.getProperty(name);
		        // Values starting with "$" are replaced by the environment value of that name
		        // before the JNDI lookup.
		        if ((val != null) && val.startsWith("$")) {
		        	val = environment.getEnv(val);
		        	if (val != null) properties.setProperty(name,val);
		        }
		    }
		    
		    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
		    	environment.logOut("* LySqlDataProvider : found properties");
		    	properties.list(environment.out);
		    }
		    
		    // The name is removed so it is not passed to InitialContext as an environment entry.
		    // Without it the lookup name defaults to "jdbc/" plus the location id.
		    String dataSourceName = properties.getProperty(DATASOURCE_NAME);
		    if (dataSourceName != null) {
		    	properties.remove(DATASOURCE_NAME);
		    } else {
		    	dataSourceName = "jdbc/"+ _location.getId();
		    }
		    
			loadDataSource(dataSourceName, properties);
		}
		
		// With no DataSource from the properties file, a connection name that is not a "jdbc:" URL
		// is taken as a JNDI name. The driver is loaded only if both lookups fail.
		if (_dataSource == null && (_connectionName != null && !_connectionName.startsWith("jdbc:"))) {
			if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				getEnvironment().logOut("initialize datasource for name "+_connectionName);
			}
			loadDataSource(_connectionName, properties);
		}
		
		// loads JDBC driver
		if ((_dataSource == null) && !loadDriver()) {
			return false;
		}
		
		// This is fetched on every validation and dropped in endValidate, so getValueClass and
		// isIdField use metadata only while it is set.
		_metaInformation = getMetaData();
		
		return true;
	}

	/**
	 * End the validation
	 * @return true on success or false if some error occurs
	 */
	@Override
	public boolean endValidate() {
		// release memory
		_metaInformation = null;
		return super.endValidate();
	}
	
	/**
	 * Get metainformation thru JDBC connection
	 * 
	 * return hashtable of tables from DATABASE metadata or null (if error)
	 * for each table, getColumns is called in order to have metadata for
	 * each columns
	 */
	protected Hashtable<String, LyMetaDataTableInformation> getMetaData() {
		// Metadata is read only when the location enables it.
		if (!_metadata) return null;
		
		// create a connection
		LySqlConnection connection = (LySqlConnection) getConnection();
		if (connection == null) return null;
		
		DatabaseMetaData metaData = connection.getMetaData();
		Hashtable<String, LyMetaDataTableInformation> result;
		try {
			if (metaData == null) return null;
			
			result = getTables(metaData);
			if (result == null) return null;
			// A failure on any table's columns discards the whole map, and typing then falls back to
			// field information.
			if (!completeTables(metaData, result)) {
				result = null;
			}
		} finally {
			releaseConnection(connection);
		}
		
		return result;
	}
	
	/**
	 * Create a new column field
	 *
	 * @param fieldBinding field binding
	 */
	@Override
	protected LyColumnField createColumnField(LyFieldBinding fieldBinding) {
		LySqlColumnField columnField = new LySqlColumnField();
		if (fieldBinding.getCBind() != null) {
			columnField.setClassBinding(fieldBinding.getCBind());
		}
		return (columnField);
	}
	
	/**
	 * Get Class for a Column
	 * 
	 * @param tableClass concerned class
	 * @param columnField concerned field
	 * @param fieldInfo field information
	 * @return class of the column values
	 */
	@Override
	protected Class<?> getValueClass(LyTableClass tableClass, LyColumnField columnField, LyFieldInfo fieldInfo) {
		Class<?> valueClass = null;
		LyMetaDataColumnInformation column = null;
		
		// Use the metadata if possible in order to find column information
		if (_metaInformation != null) {
			String name = tableClass.getName();
			LyMetaDataTableInformation table = _metaInformation.get(name);
			if (table != null) {
				name = columnField.getId();
				column = table.getColumn(name);
				if (column != null) {
					short type = column.getDataType();
					switch (type) {
						case java.sql.Types.TINYINT:
							valueClass = Short.class;
							break;
						case java.sql.Types.BIGINT:
							valueClass = Long.class;
							break;
						case java.sql.Types.LONGVARCHAR:
						case java.sql.Types.VARCHAR:
						case java.sql.Types.CHAR:
							if (fieldInfo.isMultiple()) {
								valueClass = String[].class;
							} else {
								valueClass = String.class;
							}
							break;
						case java.sql.Types.SMALLINT:
							valueClass = Short.class;
							break;
						case java.sql.Types.INTEGER:
							valueClass = Integer.class;
							break;
						case java.sql.Types.FLOAT:
							valueClass = Double.class;
							break;
						case java.sql.Types.DATE:
							valueClass = Date.class;
							((LySqlColumnField) columnField).setDateType(type);
							break;
						case java.sql.Types.TIME:
							valueClass = Date.class;
							((LySqlColumnField) columnField).setDateType(type);
							break;
						case java.sql.Types.TIMESTAMP:
							valueClass = Date.class;
							((LySqlColumnField) columnField).setDateType(type);
							break;
						case java.sql.Types.BOOLEAN:
							valueClass = Boolean.class;
							break;
						case java.sql.Types.DOUBLE:
							valueClass = Double.class;
							break;
						case java.sql.Types.REAL:
							valueClass = Float.class;
							break;
						default:
							break;
					}
				}
			}
		}
		
		// mark the column of a single relation as foreign key when it is an imported key
		if ((fieldInfo instanceof LyRelationFieldInfo) && !fieldInfo.isMultiple()) {
			if (column != null) {
				if (column.isImportedKey()) columnField.addContraint(LyColumnField.CONSTRAINT.FOREIGN_KEY);
			}
		}

		if (valueClass == null) {
			// specific case for choice field
			if (fieldInfo instanceof LyChoiceFieldInfo) {
				LyChoiceFieldInfo fi = (LyChoiceFieldInfo) fieldInfo;
				// The choice becomes Boolean only when every item value reads "true" or "false",
				// ignoring case. An empty choice list also yields Boolean.
				if (booleanTypeSupported() && fi.getType() == LyChoiceFieldInfo.Type.BOOLEAN) {
					short p, n;
					boolean isBoolean = true;
					LyChoiceItem item;
					
					for (p=0, fi = (LyChoiceFieldInfo) fieldInfo, n=fi.getChoiceItemCount();
						p<n && isBoolean;
						p++
					) {
						item = fi.getChoiceItem(p);
						String val =item.getValue().toString();
						isBoolean &= val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false");
					}
					// Short is chosen only when no item has a negative short value; one negative
					// value forces String.
					if (!isBoolean) {
						boolean isNegative = true;
						for (p=0, fi = (LyChoiceFieldInfo) fieldInfo, n=fi.getChoiceItemCount();
							p<n && isNegative;
							p++
						) {
							item = fi.getChoiceItem(p);
							isNegative &= (item.getShortValue()>= 0);
						}
					
						if (isNegative) {
							valueClass = Short.class;
						} else {
							valueClass = String.class;
						}
					} else {
						valueClass = Boolean.class;
					}
				} else if (fi.isMultiple()) {
					short p;
					LyChoiceItem item;
					short s;
					
					// values must fit as bits in a long
					for (p=0; (p<fi.getChoiceItemCount()) && (valueClass == null); p++) {
						item = fi.getChoiceItem(p);
						s = item.getShortValue();
						if ((s < 0) || (s > 63)) valueClass = String.class;
					}
					
					if (valueClass == null) valueClass = Long.class;
				} else {
					short p, n;
					boolean isNegative = true;
					LyChoiceItem item;
					
					for (p=0, fi = (LyChoiceFieldInfo) fieldInfo, n=fi.getChoiceItemCount();
						p<n && isNegative;
						p++
					) {
						item = fi.getChoiceItem(p);
						isNegative &= (item.getShortValue()>= 0);
					}
					
					// An empty choice list leaves the flag true and yields Short.
					if (isNegative) {
						valueClass = Short.class;
					} else {
						valueClass = String.class;
					}
				}
			} else if (fieldInfo instanceof LyRelationFieldInfo) {
				if (!fieldInfo.isMultiple()) {
					LyRelationFieldInfo ri = (LyRelationFieldInfo) fieldInfo;
					int n = ri.getClassInfoCount();
					LyClassInfo classInfo;
					LyInfoList<LyFieldInfo> idFields;
					LyFieldInfo idFieldInfo;
					
					// Targets with a single id field give that field's class, with LyObjectId
					// stored as String. Targets whose id classes differ fall back to String.
					for (int i=0; i<n; i++) {
						classInfo = ri.getClassInfo(i);
						idFields = classInfo.getIdFieldInfos();
						
						if (idFields != null && idFields.getSize() == 1) {
							idFieldInfo = idFields.getInfo(0);
							if (valueClass == null) {
								valueClass = idFieldInfo.getValueClass();
								if (valueClass == LyObjectId.class) valueClass = String.class;
							} else {
								if (valueClass != idFieldInfo.getValueClass()) {
									valueClass = String.class;
									break;
								}
							}
						} else {
							// field binding must be an instance of LyFieldsBinding and the bindings must refer with some fields of bindings
							LyFieldBinding binding = fieldInfo.getBinding();
							if (binding instanceof LyFieldsBinding) {
								LyFieldsBinding fbinds = (LyFieldsBinding) binding;
								int nbBinding = fbinds.getFieldBindingCount();
								
								// For composite ids, the id field is the one at the same index as
								// the binding whose name equals this column id. A count mismatch
								// or a non-LyFieldsBinding gives String.
								if ((idFields == null) || (nbBinding != idFields.getSize())) {
									valueClass = String.class;
									break;
								}
								
								for (int j=0; j<nbBinding; j++) {
									binding = fbinds.getFieldBinding(j);
									String bind = columnField.getId();
									if (bind.equals(binding.getBinding())) {
										idFieldInfo = idFields.getInfo(j);
										if (valueClass == null) {
											valueClass = idFieldInfo.getValueClass();
											if (valueClass == LyObjectId.class) valueClass = String.class;
											break;
										} else {
											if (valueClass != idFieldInfo.getValueClass()) {
												valueClass = String.class;
											}
											break;
										}
									}
								}
							} else {
								valueClass = String.class;
								break;
							}
						}
					}
					// When no binding names this column, the value is stored as String.
					if (valueClass == null) valueClass = String.class;
				} else {
					// Multiple relations are always stored as String arrays.
					valueClass = String[].class;
				}
			} else if (fieldInfo instanceof LyArrayFieldInfo) {
				LyFieldInfo fi = ((LyArrayFieldInfo) fieldInfo).getFieldInfo();
				valueClass = fi.getValueClass();
			} else if (fieldInfo instanceof LyDateFieldInfo) {
				valueClass = fieldInfo.getValueClass();
				// Date fields other than DATE_TIME are converted through their string date format.
				if (((LyDateFieldInfo)fieldInfo).getType() != LyDateFieldInfo.Type.DATE_TIME) {
					columnField.setFormat(((LyDateFieldInfo)fieldInfo).getStringDateFormat());
				}
			} else valueClass = fieldInfo.getValueClass();
		}
	
		// special case for Date : handled as timestamp
		if (valueClass == Date.class)
			((LySqlColumnField) columnField).setDateType(java.sql.Types.TIMESTAMP);

		return valueClass;
	}
	
	/**
	 * Create peer field
	 * 
	 * @param id creation name of the field
	 * @param fieldInfo concerned field
	 * @param classBinding class binding information
	 * @return null if error
	 */
	@Override
	protected LyPeerField createPeerField(String id, LyFieldInfo fieldInfo, LyClassBinding classBinding) {
		LyPeerField columnField = super.createPeerField(id, fieldInfo, classBinding);
		
		if(columnField.getValueClass() == Date.class) {
			LyFieldBinding fieldBinding = fieldInfo.getBinding();
			if (fieldBinding instanceof LyFieldsBinding) {
				LyFieldsBinding fbinds = (LyFieldsBinding) fieldBinding;
				for (int i=0; i< fbinds.getFieldBindingCount(); i++) {
					fieldBinding = fbinds.getFieldBinding(i);
					String bind = id;
					// The binding is kept only when its name equals the peer field id. If none
					// matches, the loop leaves it null and no TIMESTAMP type is set.
					if (bind.equals(fieldBinding.getBinding()))
						break;
					fieldBinding = null;
				}
			}
			
			if( fieldBinding != null && ("java.util.Date".equals(fieldBinding.getJavaType()) ||
				"java.sql.Date".equals(fieldBinding.getJavaType())) ) {
				
				((LySqlColumnField) columnField).setDateType(java.sql.Types.TIMESTAMP);
			}
		}
		return columnField;
	}
	
	protected boolean isIdField(LyTableClass eclass, LySqlColumnField columnField, LyFieldBinding fieldBinding) {
		if(_metaInformation != null) {
			String name = eclass.getName();
			LyMetaDataTableInformation table = _metaInformation.get(name);
			if (table != null) {
				name = columnField.getId();
				LyMetaDataColumnInformation column = table.getColumn(name);
				if (column != null) {
					int keyOrder = column.getKeyOrder();
					// A key order of -2 is set by completeTables when a table has no primary key,
					// and here it defers to the superclass. Any other value makes the column part
					// of the id only when it is 0 or more.
					if (keyOrder != -2) return (keyOrder >= 0);
				}
			}
		}
		
		return super.isIdField(eclass, columnField, fieldBinding);
	}
	
	/**
	 * Load dataSource
	 * Try to find datasource using jndi
	 * 
	 * @return true if loaded
	 */
	protected boolean loadDataSource(String dataSourceName, Properties properties) {
		try {
			// JNDI credentials come from the user and password only when no properties file was
			// found and the user is not blank. A null password is sent as an empty credential.
			if(properties == null && _username!=null && _username.trim().length() > 0) {
				properties = new Properties();
				properties.setProperty("java.naming.security.principal", _username);
				properties.setProperty("java.naming.security.credentials", _password==null ? "" : _password);
			}

			Context initContext;
			
			String con = getEnvironment().getEnv("NAMING_CONTEXT");
			// The default initial context is used when NAMING_CONTEXT resolves to nothing or to
			// its own name, or when the name is already a "java:" name. Otherwise the name is
			// looked up relative to the sub-context NAMING_CONTEXT names.
			if ("NAMING_CONTEXT".equals(con) ||
			        con == null ||
			        dataSourceName == null ||
			        dataSourceName.startsWith("java:")) {
				initContext = new InitialContext(properties);
			} else {
				Context ctx = new InitialContext(properties);
				initContext = (Context) ctx.lookup(con);
			}
			if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				getEnvironment().logOut("LookUp datasource for name "+dataSourceName+ " ...");
			}
			NameParser nameParser = initContext.getNameParser("");
			Name dsName = nameParser.parse(dataSourceName);
			
			Object ds = initContext.lookup(dsName);
			if (ds instanceof DataSource) {
				_dataSource = (DataSource)ds;
			} else if (ds instanceof Reference) {
				Reference objAsRef = (Reference)ds;
				Class<?> cls = Class.forName(objAsRef.getFactoryClassName());
				ObjectFactory factory = (ObjectFactory)cls.newInstance();
				_dataSource = (DataSource)factory.getObjectInstance(objAsRef, dsName, initContext, new Hashtable<Object, Object>());
			}
			
			if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				if(_dataSource != null) {
					getEnvironment().logOut("Datasource for name "+dataSourceName+ " has been succesfully found");
				} else {
					getEnvironment().logOut("Datasource for name was not loaded "+dataSourceName+ " , found "+ds);
				}
			}
		} catch(Exception e) {
			LyEnvironment environment = getEnvironment();
	        environment.logError("Can't get a valid datasource for name "+dataSourceName);
	        environment.writeException(e);
	        _dataSource = null;
	    }
		
		return (_dataSource != null ? true : false);
	}
	
	/**
	 * Loads the JDBC driver
	 * 
	 * @return true if loaded
	 */
	protected boolean loadDriver() {
		LyEnvironment environment = getEnvironment();
		
		// With LY_IGNORE_DRIVER set, no driver is loaded and validation goes on as if it
		// succeeded.
		if (environment.testResource("LY_IGNORE_DRIVER")) return true;
		
		// In this mode the class is only loaded through the application class loader and is not
		// registered. createConnection then passes the driver name to open instead.
		if (environment.testResource("LY_NO_DRIVER_MANAGER")) {
			try {
				if (_application.getClassLoader() == null) {
					_application.setError(environment.getMessage("LY_ER_DRIVER_NOT_FOUND_NO_DRIVERMANEGER_NO_CLASSLOADER", _driverName));
					return false;
				} else {
					_application.getClassLoader().loadClass(_driverName);
				}
			} catch (java.lang.ClassNotFoundException e) {
				environment.writeException(e);
				_application.setError(environment.getMessage("LY_ER_DRIVER_NOT_FOUND", _driverName));
				return false;
			}
		} else {
			try {
				Class<?> driverClass = null;
				driverClass = _application.loadClass(_driverName, environment.getMessage("LY_ER_DRIVER_NOT_FOUND", _driverName));
				if (driverClass == null) {
					environment.logError(environment.getMessage("LY_ER_REGISTER_DRIVER",_driverName));
					return false;
				} else {
					// A fresh driver instance is registered on every call.
					DriverManager.registerDriver((Driver) driverClass.newInstance());
				}
			} catch (IllegalStateException e) {
				environment.writeException(e);
				_application.setError(e.getMessage());
				return false;
				} catch (SQLException e) {
					environment.logError(environment.getMessage("LY_ER_REGISTER_DRIVER",_driverName));
					environment.writeException(e);
					_application.setError(e.getMessage());
					return false;
			} catch (Exception e) {
				environment.writeException(e);
				_application.setError(e.getMessage());
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Create a new connection
	 *
	 * @return Specific peer connection
	 * @see LyConnection
	 */
	@Override
	protected LyConnection createConnection() {
		LySqlConnection con = new LySqlConnection(_application, _connectionName, _dataSource);
		boolean result;
		
		// This test must match the mode used in loadDriver; an unregistered driver is only
		// reachable through the driver name passed here.
		if(getEnvironment().testResource("LY_NO_DRIVER_MANAGER"))
			result = con.open(_username, _password, _driverName);
		else
			result = con.open(_username, _password);
		
		if (!result) return null;
		return con;
	}
	
	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource source) {
		LySqlRequestEncoder requestEncoder = new LySqlRequestEncoder(this, source, _valueSep);
		requestEncoder.setTrim(_trim);
		return (LyRequestEncoder) requestEncoder;
	}

	// LyJoinDataProvider Implemntation
	
	/**
	 * Return a new specific join request encoder
	 */
	public LyJoinRequestEncoder getJoinRequestEncoder(LyDataSource dataSource) {
		// The cast holds only if the encoder from getRequestEncoder implements
		// LyJoinRequestEncoder, and an override of getRequestEncoder must keep that.
		return (LyJoinRequestEncoder) getRequestEncoder(dataSource);
	}
	
	/**
	 * Return the catalog pattern for metadata
	 * 
	 * @return catalog pattern
	 */
	protected String getCatalogPattern() {
		return null;
	}
	
	/**
	 * Return the schema pattern for metadata
	 * 
	 * @return schema pattern
	 */
	protected String getSchemaPattern() {
		// The database name narrows metadata queries by schema. A null value and the null catalog
		// pattern do not narrow the search at all.
		return _databaseName;
	}
	
	/**
	 * Get tables associated metainformation
	 * 
	 * @return hashtable of tables from DATABASE metadata or null (if error)
	 */
	protected Hashtable<String, LyMetaDataTableInformation> getTables(DatabaseMetaData metaData) {
		return getTables(metaData, null);
	}
	
	/**
	 * Get database tables list
	 * 
	 * @return array of tables or null if error
	 */
	public ArrayList<String> getTableNames() {
		if((_dataSource == null) && !loadDriver()) {
			return null;
		}
		
		DatabaseMetaData metaData = null;
		
		// create a connection
		LySqlConnection connection = null;
			connection = (LySqlConnection) getConnection();
		if (connection == null) return null;
		
		metaData = connection.getMetaData();
		releaseConnection(connection);
		
        ArrayList<String> result = new ArrayList<String>();
        
		// Missing metadata returns an empty list and sets the application error, while an SQL
		// error returns null.
		if (metaData != null) {
			ResultSet rs = null;
			String[] types = new String[1];
			LyEnvironment environment = _application.getEnvironment();
			
			types[0] = "TABLE";
			
			try {
				String catalog = getCatalogPattern();
				String schema = getSchemaPattern();
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					environment.logOut("DatabaseMetaData getTables("+catalog+","+schema + ",null,types[0]="+types[0]+")");
				
				// Only type "TABLE" is listed, so views and system tables are left out.
				rs = metaData.getTables(catalog, schema, null, types);
				
				String name;
				while (rs.next()) {
					name = rs.getString("TABLE_NAME");
					result.add(name);
				}
			} catch (SQLException ex) {
				environment.writeException(ex);
				result = null;
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						environment.writeException(e);
					}
				}
			}
		} else {
			_application.setError("Can't get database metadatas");
		}
		
		return result;
	}

	/**
	 * Get database tables list
	 * 
	 * @return hashtable with a key for each name
	 */
	protected Hashtable<String, LyMetaDataTableInformation> getTables(DatabaseMetaData metaData, List<String> tableNames) {
		ResultSet rs = null;
		String[] types = new String[1];
		Hashtable<String, LyMetaDataTableInformation> result = new Hashtable<String, LyMetaDataTableInformation>();
		LyEnvironment environment = _application.getEnvironment();
		
		types[0] = "TABLE";
		
		try {
			String catalog = getCatalogPattern();
			String schema = getSchemaPattern();
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
				environment.logOut("DatabaseMetaData getTables("+catalog+","+schema + ",null,types[0]="+types[0]+")");
			
			rs = metaData.getTables(catalog, schema, null, types);
			
			LyMetaDataTableInformation table;
			String name;
			String remarks;
			while (rs.next()) {
				name = rs.getString("TABLE_NAME");
				if (hasName(name, tableNames)) {
					// tables whose name contains '$' are skipped
					if((name.indexOf('$') < 0)) {
						try {
							// Some drivers fail on REMARKS; that only loses the remark, not the
							// table.
							remarks = rs.getString("REMARKS");
						} catch (SQLException e) {
							remarks = null;
						}
						if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
							environment.logOut("DatabaseMetaData getTables Result(TABLE_NAME="+name+",REMARKS="+remarks+")");
						table = new LyMetaDataTableInformation(name, remarks);
						result.put(name, table);
					}
				}
			}
		} catch (SQLException ex) {
			environment.writeException(ex);
			result = null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					environment.writeException(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Indicate if the given table name matches one of the given name patterns ('*' as wildcard, case insensitive)
	 * 
	 * @param name the name to lookup
	 * @param names the list of name patterns
	 * @return true if names is null or one pattern matches, false otherwise
	 */
	protected boolean hasName(String name, List<String> names) {
		// A null list accepts every name, while an empty list accepts none.
		if (names == null) return true;
		
		boolean found = false;
		int i = 0;
		
		while ((!found)&&(i<names.size())) {
			String p = names.get(i);
			
			// Only '*' is translated; any other regex character in a pattern keeps its regex
			// meaning. The pattern must match the whole lowercased name, so "CUST*" matches
			// "customer" but not "mycustomer".
			p = p.replace("*", ".*");
			found = name.toLowerCase().matches(p.toLowerCase());
			i++;
		}
		
		return found;
	}
	
	/**
	 * Get tables infos about their columns
	 * 
	 * @return true on success or false if some error occurs
	 */
	protected boolean completeTables(DatabaseMetaData metaData, Hashtable<String, LyMetaDataTableInformation> tables) {
		ResultSet rs = null;
		// Hashtable enumeration order is unspecified, so the order tables are completed in is not
		// stable.
		Enumeration<LyMetaDataTableInformation> elements = tables.elements();
		boolean result = true;
		LyEnvironment environment = _application.getEnvironment();
		
		while (elements.hasMoreElements()) {
			String catalog = getCatalogPattern();
			String schema = getSchemaPattern();
			LyMetaDataTableInformation table = elements.nextElement();
			
			// retrieve table name
			String str = table.getName();
			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
				environment.logOut("Table "+str+" - columns : ");
			
			try {
				// get possible attributes for this table
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					environment.logOut("DatabaseMetaData getColumns("+catalog+","+schema+","+str+",null)");
				rs = metaData.getColumns(catalog, schema, str, null);
				
				String tableName;
				short dataType;
				String typeName;
				String name;
				int columnSize;
				int decimalDigits;
				int nullable;
				String remarks;
				String isNullable;
				String def;
				int octetLength;
				int position;
				
				while (rs.next()) {
					tableName = rs.getString("TABLE_NAME");
					dataType = rs.getShort("DATA_TYPE");
					typeName = rs.getString("TYPE_NAME");
					name = rs.getString("COLUMN_NAME");
					if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
						environment.logOut("\t"+name+"\t"+dataType+"\t"+typeName);

					columnSize = rs.getInt("COLUMN_SIZE");
					decimalDigits = rs.getInt("DECIMAL_DIGITS");
					nullable = rs.getInt("NULLABLE");
					remarks = rs.getString("REMARKS");
					isNullable = rs.getString("IS_NULLABLE");
					try {
						// A failure reading the default value only leaves it null.
						def = rs.getString("COLUMN_DEF");
					} catch (SQLException e) {
						def = null;
					}
					octetLength = rs.getInt("CHAR_OCTET_LENGTH");
					position = rs.getInt("ORDINAL_POSITION");
					
					LyMetaDataColumnInformation column = new LyMetaDataColumnInformation(name, remarks);
					column.setTableName(tableName);
					column.setDataType(dataType);
					column.setTypeName(typeName);
					column.setColumnSize(columnSize);
					column.setDecimalDigits(decimalDigits);
					column.setNullable(nullable);
					column.setIsNullable(isNullable);
					column.setDef(def);
					column.setOctetLength(octetLength);
					column.setPosition(position);
					table.addColumn(column);
				}
				
				//Multiple primary key columns are possible so make a special request to find them
				rs.close();
				rs = null;
				
				boolean hasPrimaryKey = false;
				// This list is null when the key query fails. A null or empty list is treated as
				// "no primary key", which marks every column -2 below.
				List<Object[]> primaryKeys = getPrimaryKeys(metaData, catalog, schema, str);
				if(primaryKeys != null && !primaryKeys.isEmpty()) {
					hasPrimaryKey = true;
					for (Object[] key : primaryKeys) {
						String pkName = key[0] != null ? (String) key[0] : null;
						// KEY_SEQ counts from 1 within the key, so a key on (A, B) gives A key
						// order 1 and B key order 2. getShort returns 0 for SQL NULL, so the 0
						// fallback is what a missing sequence yields.
						short pkSeq = key[1] != null ? (Short) key[1] : 0;
						
						LyMetaDataColumnInformation column = table.getColumn(pkName);
						if(column != null) {
							boolean isIdentity = false;
							String ctn = column.getTypeName();
							String cremarks = column.getRemarks();
							if(ctn != null)
								isIdentity = ctn.contains("identity");
							if(cremarks != null && !isIdentity) {
								isIdentity = cremarks.contains("auto_increment");
							}
							column.setKeyOrder(pkSeq);
							// The primary-key flag takes the identity test, not mere membership in
							// the key. It is true only when the type name contains "identity" or
							// the remarks contain "auto_increment".
							column.setIsPrimaryKey(isIdentity);
						}
					}
				}
				
				try {
					rs = metaData.getImportedKeys(catalog, schema, str);
					if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
						environment.logOut("\t foreing Keys : ");
					while (rs.next()) {
						String FK_Name = rs.getString("FK_NAME");
						String PK_ColumnName = rs.getString("PKCOLUMN_NAME");
						String PK_TableName = rs.getString("PKTABLE_NAME");
						if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
							environment.logOut("\t\t"+rs.getString("FKCOLUMN_NAME"));
						LyMetaDataColumnInformation column = table.getColumn(rs.getString("FKCOLUMN_NAME"));
						if(column!= null)
							column.setIsImportedKey(FK_Name,PK_TableName, PK_ColumnName);
					}
				} catch (Exception ex) {
					if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
						environment.writeException(ex);
				} finally {
					if (rs != null){
						rs.close();
						rs = null;
					}
				}
				
				if(!hasPrimaryKey) {
					// no primary key found : mark all columns with key order -2
					Enumeration<LyMetaDataColumnInformation> columns = table.getColumns();
					while (columns.hasMoreElements()) {
						LyMetaDataColumnInformation column = columns.nextElement();
						column.setKeyOrder((short) -2) ;
					}
				}
			} catch (SQLException ex) {
				environment.writeException(ex);
				result = false;
				// The first SQL error stops the loop. Tables completed before it keep their
				// columns, but the call reports failure.
				break;
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
				environment.writeException(e);
					}
				}
			}
		}
	
		return result;
	}
	
	/**
	 * Get the primary key columns of a table
	 *
	 * @param metaData database metadata
	 * @param catalog catalog pattern
	 * @param schema schema pattern
	 * @param tableName table name
	 * @return list of PK field (column name and key sequence)
	 */
	protected List<Object[]> getPrimaryKeys(DatabaseMetaData metaData, String catalog, String schema, String tableName) {
		LyEnvironment environment = _application.getEnvironment();
		ResultSet rs = null;
		List<Object[]> resultList = null;
		try {
			rs = metaData.getPrimaryKeys(catalog, schema, tableName);
			resultList = new ArrayList<Object[]>();
			if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
				environment.logOut("\t Primary Keys : ");
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
					environment.logOut("\t\t"+name);
				Short keyseq = rs.getShort("KEY_SEQ");
				Object[] result = new Object[2];
				result[0] = name;
				result[1] = keyseq;
				resultList.add(result);
			}
		} catch (Exception ex) {
			environment.writeException(ex);
			resultList = null;
		} finally {
			if (rs != null){
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
				}
				rs = null;
			}
		}
		return resultList;
	}
	
	/**
	 * Retrieves all table and column names in the target schema.
	 * 
	 * @return null if errors or an object which contain the metadata structure
	 */
	public Object writeMetaData() {
		return writeMetaData(null);
	}
	
	/**
	 * Retrieves table and column names in the target schema for the given table names.
	 * 
	 * @param tableNames the table names to lookup
	 * @return null if errors or an object which contain the metadata structure
	 */
	public Object writeMetaData(List<String> tableNames) {
		// The driver is loaded only when no DataSource was found.
		if((_dataSource == null) && !loadDriver()) {
			return null;
		}
		
		DatabaseMetaData metaData = null;
		
		// create a connection
		LySqlConnection connection = null;
			connection = (LySqlConnection) getConnection();
		if (connection == null) return null;
		
		metaData = connection.getMetaData();
		releaseConnection(connection);
		
		LyMetaDataInformation result = null;
        
		if (metaData != null) {
			LyEnvironment environment = _application.getEnvironment();
			
			Hashtable<String, LyMetaDataTableInformation> tables = getTables(metaData, tableNames);
			if (tables == null) {
				_application.setError("Can't get tables informations");
				return null;
			}
			
			// A result is built only when both tables and columns were read; otherwise the
			// application error says which step failed.
			if (completeTables(metaData, tables)) {
				result = new LyMetaDataInformation(metaData, _databaseName);
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					environment.logOut("DatabaseMetaData create LyMetaDataInformation:"+result.toString());
				result.setTables(tables);
			} else {
				_application.setError("Can't get columns informations");
			}
		} else {
			_application.setError("Can't get database metadatas");
		}
		
		return result;
	}

	/**
	 * Add a specialisation for a field value encoding
	 *
	 * @param field concerned field
	 * @param encoder specialisation used for field encoding
	 * 
	 * @see leon.peer.sql
	 */
	public void addSpecificEncoder(LyField field, LySqlSpecificEncoder encoder) {
		if (_specificEncoders == null) {
			_specificEncoders = new HashMap<LyField, LySqlSpecificEncoder>(1);
		}
		
		// A second encoder for the same field replaces the first, with a warning.
		if (_specificEncoders.containsKey(field)) {
			LyEnvironment environment = getEnvironment();
			environment.logWarning("Replacing SQL specific encoder for field "+field.getId());
		}
		_specificEncoders.put(field, encoder);
	}
	
	/**
	 * Get specialisation for a field value encoding
	 *
	 * @param field concerned field
	 * @return specialisation used for field encoding or null if none
	 * 
	 * @see leon.peer.sql
	 */
	protected LySqlSpecificEncoder getSpecificEncoder(LyField field) {
		if (_specificEncoders == null) return null;
		return _specificEncoders.get(field);
	}

	/**
	 * Does the database support the Java Boolean ?
	 * By default, the reply is positive
	 */
	protected boolean booleanTypeSupported() {
		return true;
	}
	
	// implement XAResource Factory
	
	@Override
	public boolean isXASupported() {
		// XA is reported only for a DataSource that also implements XADataSource.
		if ((_dataSource == null) || !(_dataSource instanceof XADataSource)) return false;
		return true;
	}
}
