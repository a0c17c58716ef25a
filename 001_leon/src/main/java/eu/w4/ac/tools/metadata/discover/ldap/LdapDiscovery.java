package eu.w4.ac.tools.metadata.discover.ldap;

import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.controller.table.TableController;
import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.discover.DiscovererInterface;
import eu.w4.ac.tools.metadata.utils.MetadataFunction;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ae.peer.ldap.LyLdapAttributeSchema;
import eu.w4.ae.peer.ldap.LyLdapClassSchema;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyMultiAreaController;
import leon.control.LyPanelController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;

/**
 * Class that handle Ldap discovery.<br>
 * It updates the ldap base metadata.
 */
public class LdapDiscovery implements Runnable, DiscovererInterface
{
	/** The tree controller. */
	protected TreeController _treeController = null;
	
	/** The table controller. */
	protected TableController _tableController = null;
	
	/** The list. */
	protected LySimpleObjectList _liste;
	
	/** The object choice action. */
	protected LyAction _actionObjectChoice;
	
	/** The area controller. */
	protected LyAreaController _ac;
	
	/** The base. */
	LyObject _base;

	
	/** The date and time. */
	protected String _dateTime;
	
	/** The not connected boolean used to connect. */
	protected boolean _notConnected;
	
	/** The ldap provider. */
	protected LdapProvider _provider;
	
	/** The waiting controller. */
	protected LyWaitController _waitController;

	/**
	 * Holds the application's own class loader, captured only when the viewer is ECLIPSE, so run()
	 * can put it back after the studio loader has been swapped in. It stays null otherwise.
	 */
	protected ClassLoader _classLoaderEclipse = null;
	
	
	protected LySession _session;
	
	/**
	 * The controller.
	 */
	protected LyController _controller;
	
	/**
	 * The metadata functions
	 */
	protected MetadataFunction _funct;
		
		/**
		 * Instantiates a new ldap discovery.
		 *
		 * @param oldBase the old object base
		 * @param controller the controller
		 */
		public LdapDiscovery(LyObject oldBase, LyController controller)
		{
			this(oldBase,controller.getSession());
			_controller = controller;
		}
	
	public LdapDiscovery(LyObject oldBase, LySession session)
	{
			// _notConnected starts true, which makes createDiscoveryObjects() open its own
			// LdapProvider.
			_session = session;
			_notConnected = true;
			_base = oldBase;
			_funct = new MetadataFunction(_session);
	}
	
	/**
	 * Instantiates a new ldap discovery.
	 *
	 * @param base the object base
	 * @param session the session
	 * @param provider the provider
	 */
	public LdapDiscovery(LyObject base,LySession session, LdapProvider provider)
	{
		// While _notConnected is true, createDiscoveryObjects() replaces this provider with a new
		// one.
		this(base,session);
		_provider = provider;
	}
	

	/**
	 * The run method, called by an independent thread.<br>
	 * Create the windows, reset values and call createDiscoveryObjects() in order to recreate tables and columns.
	 */
	public void run()
	{
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		String viewer = _session.getApplication().getEnvironment().getEnv("LY_VIEWER_TYPE");
		ApplicationClassLoader classLoaderStudio = null;
		
		// The current loader is captured before the studio loader replaces it, because it is
		// needed for the restore at the end of run().
		if (viewer.equals("ECLIPSE"))
			_classLoaderEclipse = _session.getApplication().getClassLoader();
		
		if (studio != null)
		{
				//always set the studio classloader
				classLoaderStudio = ApplicationClassLoader.getClassLoader(_session, false);
				// The application keeps the studio loader after run() unless the viewer is
				// ECLIPSE.
				_session.getApplication().setClassLoader(classLoaderStudio);
			
		}
		
		boolean result;
		Date beginDate = new Date();
		String dateFormat = _session.getApplication().getEnvironment().getStringDateFormat(1);
		SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);
		// Formatted once, so the base and every table created in this run carry the same update
		// date.
		_dateTime = defaultDateFormat.format(beginDate);
		LyController contr;
		_ac = (LyAreaController)_session.getController(0);

		//	indicate that the gui is idle
		setIdleGui(_ac, true);

		//	create the wait controller
		LyAction waitAction = _session.getApplication().getAction(LyAction.ID_WAITING_VIEW);
		int nCols = 40;
		int nRows = 2;

		// The progress range is 0 to 100. createDiscoveryObjects() moves it to 40, then 60, then
		// 100.
		_waitController = new LyWaitController(_session, _controller, waitAction, 0, 100, nCols, nRows);
		final LyViewManager viewManager = _waitController.getViewManager();

		// exec gui for top level wait view
		viewManager.execGui(new Runnable()
			   {
				   public void run()
				   {
					   _waitController.showView();
				   }
			   }
		);
		// Old tables and columns are removed before the discovery fields are cleared and new ones
		// are created. deleteDiscoveryObjects() always returns true, so creation is always
		// attempted.
		result = deleteDiscoveryObjects();
		resetValues();
			
		if(result)
			//	create the discovery objects
			result = createDiscoveryObjects();
	
		viewManager.execGui(new Runnable()
			{
				public void run()
			  {
				  setIdleGui(_ac, false);
					resetGui(_ac);
			  }
			}
		);

		// A failure is reported only after the GUI has been made usable again. The message is the
		// application error set during creation.
		if(!result)
			(_controller != null ? _controller : _session.getController(0)).showError(_session.getApplication().getError());
	
		int n = _session.getControllerCount();

		for(int i = 0;i < n;i++)
		{
			contr = _session.getController(i);

			if(contr instanceof TreeController)
			{
				_treeController = (TreeController)contr;
	
				viewManager.execGui(new Runnable()
					 {
						 public void run()
						{
							 _treeController.reset(true);
						}
					}, true
				);
			}
			if(contr instanceof TableController)
			{
				_tableController = (TableController)contr;
				viewManager.execGui(new Runnable()
					 {
						 public void run()
						{
							 _tableController.reset(true);
						}
					}, true
				);
			}
		}
	
		viewManager.execGui(new Runnable()
			 {
				 public void run()
				 {
					 _waitController.free();
				 }
			}
		);
		
		if(_provider != null)
		{
			// The warning fires only for an empty list. A null list means the schema was not read,
			// and that case goes through the error path instead.
			if(_provider.getTables() != null && _provider.getTables().size() == 0)
				_controller.showWarning("NO_TABLE_FOUND");
			
			// Drops the cached classes, so a later getTables() reads the directory schema again.
			_provider.close();
		}
		
		// Restores the loader captured at the start. Without ECLIPSE the studio loader stays in
		// place.
		if (_classLoaderEclipse != null)
			_session.getApplication().setClassLoader(_classLoaderEclipse);
	}

		/**
		 * Reset values.
		 */
		public void resetValues()
		{
			//delete all object ID attributes containing discovery information
			_base.setValue("ldap_tables_created", null);
			_base.setValue("ldap_tables_deleted", null); 
			_base.setValue("ldap_tables_modified", null);
			_base.setValue("gen_modif", null);
		}
		
	/**
	 * Creates the ldap actual discovery objects (ldap tables and ldap column).
	 *
	 * @return boolean true, if successful
	 */
	public boolean createDiscoveryObjects ()
	{
			try 
			{
				// This connects and reads the schema. A provider supplied through the constructor
				// is replaced here.
				if(_notConnected)
				{
					//	indicate the treated base
					
					setWaitingLabel(_base.getName() + " : " + _session.getEnvironment().getString("CONNECT_DATABASE"));
		
					setWaitingValue(40);
					String[] prefixes = (String[])_base.getFieldValue("ldap_table_prefixes").getValue();
					// The prefixes limit which structural classes become tables.
					_provider = new LdapProvider(_base, _session, prefixes, false);
					
		
					// an error was reported by the provider
					if (_session.getApplication().getError() != null)
						throw(new Exception(_session.getApplication().getError()));
		
					//	indicate that the database is being scanned
					setWaitingLabel("LOAD_METADATA");
					setWaitingValue(60);
				}
		
		
				//update the dir state
				_base.setValue("ldap_dir_state", "UP_TO_DATE");

				// update date
				_base.setValue("gen_update_date", _dateTime);
				// This reads the schema on the first call only. The result is cached until
				// close().
				ArrayList<LyLdapClassSchema> tables = _provider.getTables();
				if (tables == null)
					return false;
		
				createLyMetaTables(tables);		
				
				setWaitingLabel("COMMIT_METADATA");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A more specific error already set by the provider is kept. "DISCONNECTED" is
				// used only when none was set.
				if (_session.getApplication().getError() == null)
					_session.getApplication().setError("DISCONNECTED");
				_base.setValue("ldap_dir_state", "DISCONNECTED");
				return false;
			}
		
			// The base is saved only when discovery succeeded.
			setWaitingValue(100);
		
			//	validate the object
			_base.set();
			return true;
		}
	
	/**
	 * Creates the ldap tables objects, then sets their parent references.
	 *
	 * @param classCollection the collection of ldap classes
	 * @return ly simple object list
	 * @throws Exception the exception
	 */
	public LySimpleObjectList createLyMetaTables(ArrayList<LyLdapClassSchema> classCollection) throws Exception
	{
	  // array containing all new created tables
	  LyObject table;
	  LySimpleObjectList tablesList = new LySimpleObjectList();
	  LyLdapClassSchema structClass;
	  // Tables are built in two passes. A parent class may come after its child in the collection,
	  // so every table must exist before parent ids can be resolved.
	  String tableClass=_funct._ldapTableCls.getId();
	  String baseId;
	  String tableId;
		  
	  //browse classes
	  for(Iterator<LyLdapClassSchema> classIterator = classCollection.iterator();classIterator.hasNext();)
	  {
		  //get the class structure
		  structClass = classIterator.next();
		  //create table data
		  table = createLyMetaTable(structClass);
		  tablesList.addObject(table);
	  }
		
	// update parent references
  	baseId = tableClass+LyApplication.CLASS_SEP+_base.getObjectId().toString()+'\003';
  	for(int i=0;i<classCollection.size();i++)
  	{
  		structClass = classCollection.get(i);
  		tableId = baseId+MetadataUtils.formatString(structClass.getName());
  		//get the newly created table object
  		table = tablesList.getObject(_session.getApplication(), tableId);
  		// Classes without parents keep ldap_classParents unset and are not saved again.
  		if (structClass.getParents()!=null)
  		{
			java.util.List<LyObjectId> parentsId = new ArrayList<LyObjectId>();
		    for(int j=0;j<structClass.getParents().size();j++)
	  		{
				LyLdapClassSchema parentClass = structClass.getParents().get(j);
	  			String parentId = baseId+MetadataUtils.formatString(parentClass.getName());
	  			LyObject obj  = tablesList.getObject(_session.getApplication(), parentId);
	  			// a parent class that the table prefixes left out is no table of the base
	  			if (obj != null)
	  				parentsId.add(obj.getObjectId());
	  		}
	  		//set and update the values
  			table.setValue("ldap_classParents", parentsId.isEmpty() ? null : parentsId.toArray(new LyObjectId[parentsId.size()]));
	  		table.set();
  		}
  	}
	
    // Returns null, not an empty list, when there were no classes.
    if (tablesList.getSize() != 0)
      return tablesList;
    else
      return null;
  };
  
  /**
     * Creates the Ly meta table.
     *
     * @param metaTable the meta table
     * @return the ly object
     * @throws Exception the exception
     */
    protected LyObject createLyMetaTable(LyLdapClassSchema metaTable) throws Exception
    {
      LyObject table;
      String metaTableName;
      
	  metaTableName = metaTable.getName();
      
      // create the structural table and set its state to modified
  	table = (LyObject)_funct._ldapTableCls.newInstance();
    // Every rediscovered table starts in the MODIFIED state.
    table.setValue("ldap_table_state", "MODIFIED");
    
    table.setValue("gen_update_date", _dateTime);
    table.setValue("ldap_table_dir", _base.getObjectId());
  
    table.setValue("gen_id", MetadataUtils.formatString(metaTableName));
    table.setValue("gen_name", metaTableName);
    // The bind value is derived from gen_name's text value, so gen_name must be set first.
    table.setValue("gen_bind", table.getTextValue("gen_name").getName());
    table.setValue("gen_info", MetadataUtils.formatString(metaTableName, true));
  

    table.setValue("ldap_classRdn", metaTable.getRdn());
    table.setValue("ldap_classFdnFormat", metaTable.getFdnFormat());
	  table.setValue("ldap_classAuxiliary", metaTable.getAuxiliaryClass());
	  
  
    // get the attributes of this class
    ArrayList<LyLdapAttributeSchema> columns = metaTable.getAttributes();
	
    // create columns for this table
	createLyMetaColumns(table, metaTable, columns);
	
	//store new table
    table.create();
    return table;
  }
 
   /**
   * Creates the ldap columns objects.
   *
   * @param table the parent ldap table
   * @param metaTable the meta structural table
   * @param columnCollection the collection of ldap columns
   * @return the ly simple object list
   * @throws Exception the exception
   */
  public LySimpleObjectList createLyMetaColumns (LyObject table, LyLdapClassSchema metaTable, Collection<LyLdapAttributeSchema> columnCollection) throws Exception
  {
    Iterator<LyLdapAttributeSchema> columnIterator = columnCollection.iterator();
    LyLdapAttributeSchema metaColumn;
    LySimpleObjectList columnsList = new LySimpleObjectList();
    int position = 0;
    
    // browse through all the columns thru the iterator
    while (columnIterator.hasNext())
    {
      metaColumn = columnIterator.next();
      
      // create the ly object column
      LyObject column = createLyMetaColumn(metaTable, table, metaColumn, position);
      if (column != null)
      {
    	  // Position advances only when a column is actually created, so positions have no gaps.
    	  // For example, if the second of three attributes is skipped, the others get positions 0
    	  // and 1.
    	  position++;
        // add to the list
        columnsList.addObject(column);
      }
    }
    
    // Saves the table after all of its columns exist.
    table.set();
    
    if (columnsList.getSize() != 0)
      return columnsList;
    else
      return null;
 }
  
/**
 * Creates the ly meta column. Firstly, gets the leon type value and then creates and stores the column.
 *
 * @param metaTable the meta structural table
 * @param table the parent ly table
 * @param metaColumn the meta column
 * @param position the position
 * @return the ly object, or null if the leon type is empty
 * @throws Exception the exception
 */
  protected LyObject createLyMetaColumn (LyLdapClassSchema metaTable, LyObject table, LyLdapAttributeSchema metaColumn, int position) throws Exception
  {
    LyObject column;
    LyClassInfo classInfo;
    String leonType;
    
    leonType = getLeonType(metaColumn.getName(), metaColumn.getSyntax());
    
    // An empty leon type means no column is made for this attribute, and null is returned.
    if (!leonType.equals(""))
    {
    	classInfo = getClassInfo(leonType);
    	
    	column = (LyObject)classInfo.newInstance();
  
    	column = createLyMetaColumnCommon(metaTable, table, metaColumn, column, position);
    	column.create();

      
      // The leon type is set after create() and then saved by set(). It is not among the values
      // filled in before creation.
      column.setValue("ldap_column_type_string_leon", leonType); 
      column.set();
      
      return column;
    }
    else
    	return null;
    
  }

   /**
   * Gets the leon type according to the ldap attribute name and syntax.
   *
   * @param attributeName the ldap attribute name
   * @param typeOid the ldap attribute syntax oid
   * @return the type to use in Leon
   */
  protected String getLeonType (String attributeName, String typeOid)
  {
    String[] fileAttributs = {"thumbnailPhoto","photo","personalSignature","audio","jpegPhoto","javaSerializedData","thumbnailLogo","userPassword","userCertificate","cACertificate","authorityRevocationList","certificateRevocationList","crossCertificatePair","x500UniqueIdentifier"};
    String leonType = "TEXT";  
    
    // Name rules take precedence over syntax rules. thumbnailPhoto is matched first and gets the
    // image variant of FILE rather than plain FILE.
    for (String fileAttribute:fileAttributs)
    {
    	if (attributeName.equals("thumbnailPhoto"))
    		return "FILE type=image";
    	
    	else if (attributeName.equals(fileAttribute))
    		return "FILE";
    }
    // If no name rule matches, the syntax decides: octet string becomes FILE, while UTC time,
    // generalized time and one further syntax become DATE. A null or unknown syntax gives TEXT.
    if (typeOid != null && typeOid.equals("1.3.6.1.4.1.1466.115.121.1.40") )
    	return "FILE";
    else if (typeOid != null && (typeOid.equals("1.3.6.1.4.1.1466.115.121.1.53")
    		|| typeOid.equals("1.3.6.1.4.1.1466.115.121.1.24") || typeOid.equals("1.2.840.113556.1.4.906")))
    	return "DATE";
    else	
    	return leonType;
    
  }

   /**
   * Sets the common values of the ly meta column.
   *
   * @param metaTable the meta structural table
   * @param table the parent ly table
   * @param metaColumn the meta column
   * @param column the ly column
   * @param position the position
   * @return the ly object
   * @throws Exception the exception
   */
  protected LyObject createLyMetaColumnCommon (LyLdapClassSchema metaTable, LyObject table, LyLdapAttributeSchema metaColumn, LyObject column, int position) throws Exception
  {
    String tableName = table.getObjectId().toName();
    String columnName = metaColumn.getName();
    
    column.setValue("ldap_column_table", table.getObjectId());
    
    // For example, table name "person" with column "cn" gives gen_id built from "person_cn", and
    // gen_info built from "personcn".
    column.setValue("gen_id", MetadataUtils.formatString(tableName+"_"+columnName));
    column.setValue("gen_info", MetadataUtils.formatString(tableName.toLowerCase()+columnName));
    column.setValue("gen_name", columnName);
    column.setValue("gen_bind", column.getTextValue("gen_name").getName());

    // A column is nullable exactly when the class does not list the attribute as MUST.
    column.setValue("ldap_column_nullable", String.valueOf(!metaTable.isMust(columnName)));
    column.setValue("ldap_column_readOnly", String.valueOf(metaColumn.isReadOnly()));
    // A column is multiple exactly when the attribute is not single-valued.
    column.setValue("ldap_column_multiple", String.valueOf(!metaColumn.isSingleValue()));
    column.setValue("ldap_column_position", new Integer(position));

    return column;
  }
  
  /**
   * Return the class info to use when creating an ldap column.
   *
   * @param leonType the leon type of the column to use
   * @return the class info
   */
  protected LyClassInfo getClassInfo(String leonType)
  {
    // Every leon type currently maps to the same ldap column class. Subclasses can override this
    // to choose a class per type.
    LyClassInfo classInfo = null;

      classInfo = _funct._ldapColumnCls;

    return classInfo;
  }
  	/**
	 * Sets the waiting label.
	 *
	 * @param label the waiting label
	 */
	protected void setWaitingLabel(String label)
    {
          // Every label change also resets the wait icon to the table image.
          LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
          behavior.setWaitLabel(_waitController, label);
          behavior.setWaitIcon(_waitController, _waitController.getImageFromPrefix("table"));
    }
    
    /**
	  * Sets the waiting value.
	  *
	  * @param value the waiting value
	  */
	protected void setWaitingValue(int value)
    {
        LyWaitBehavior behavior = (LyWaitBehavior)_waitController.getBehavior();
        behavior.setWaitValue(_waitController, value);
    }
    
    /**
     * Return the root discovery object, here an LyObject representing an ldap base.
     *
     * @return ly object
     */
    public LyObject getRootDiscoveryObject()
    {
    	return _base;
    }
   
	/**
     * Sets the gui to idle.
     *
     * @param controller the parent controller
     * @param idle the idle boolean
     */
	public static void setIdleGui(LyAreaController controller, boolean idle)
	{
		LyMultiAreaController mc;
		int j;

		// Nested multi-area controllers are walked recursively. A controller that is also a panel
		// is set as well.
		if(controller instanceof LyMultiAreaController)
		{
			mc = (LyMultiAreaController)controller;

			for(j = 0;j < mc.getAreaControllersCount();j++)
				setIdleGui(mc.getAreaController(j), idle);
		}

		if(controller instanceof LyPanelController)
			((LyPanelController)controller).setIdle(idle);
	}
	
	/**
     * Reset the gui.
     *
     * @param controller the parent controller
     */
	public static void resetGui(LyAreaController controller)
		{
			LyMultiAreaController mc;
			int j;
	
			// Child areas are reset before their parent.
			if(controller instanceof LyMultiAreaController)
			{
				mc = (LyMultiAreaController)controller;

				for(j = 0;j < mc.getAreaControllersCount();j++)
					resetGui(mc.getAreaController(j));
			}
			controller.reset(true);
		}
	
	/**
     * Delete discovery objects.
     *
     * @return boolean true, if successful
     */
	public boolean deleteDiscoveryObjects()
	{
		int nbTables;
		LyObject table;
		LyObjectList tables = _base.getList(_session, _funct._ldapTableCls, false);

		// A null list means there is nothing to delete, which also counts as success.
		if(tables != null)
		{
			nbTables = tables.getSize();
			for(int ii = 0;ii < nbTables;ii++)
			{
				table = tables.getObject(ii);
				deleteLyMetaTable(table);
			}
		
			return true;
		}
		
		return true;
	}
	
	/**
     * Deletes the ly meta table used to delete old ldap tables.
     *
     * @param table the ly table
     */
	public void deleteLyMetaTable(LyObject table)
	{
		LyObject column;
		LyObject relColumn;
		LyObjectList relColumnList;
		LyObjectList columns; 
		
		// Columns are deleted before their table.
		columns = table.getList(_session, _funct._ldapColumnCls, false);
		
		if(columns != null)
		{
			
			for(int ii = 0;ii < columns.getSize();ii++)
			{
				column = columns.getObject(ii);
				column.delete();
				column.resetObjectId();
			}
		}
		
		// Link fields are cleared on related objects, so they stop pointing at the table being
		// deleted.
		relColumnList = table.getList(_session,_funct._relationCls);
		
		if (relColumnList != null)
		{
			for(int jj = 0;jj < relColumnList.getSize();jj++)
			{
				relColumn = relColumnList.getObject(jj);
				relColumn.setValue("ldap_table_dir", null);
				relColumn.setValue("ldap_classParents", null);
				relColumn.setValue("ldapTable_column", null);
				relColumn.setValue("ldapTable_columns_modified", null);
				relColumn.setValue("ldapTable_columns_deleted", null);
				relColumn.setValue("ldapTable_columns_created", null);
				relColumn.set();
			}
		}
		
		table.delete();
		table.resetObjectId();
	}

    
}
