package eu.w4.ac.tools.dbbuilder;

import leon.info.LyProject;

/**
 * This class provides specific additions for SQL Server.
 * 
 */
public class LySQLServerBuilder extends LyDatabaseBuilder
{
    /** Version */
    public static final String __version = 
        "$Id: LySQLServerBuilder.java 34738 2012-03-16 09:22:27Z asmith $";

    /**
     * Basic constructor so that Builder is instantiated easily
     */
    public LySQLServerBuilder()
    {
        // Only the no-argument and single-argument constructors set the SQL Server script names.
        // The three-argument constructor keeps the superclass names.
        setMakeDatadaseFiles("1.create.sqlserver.sql", "0.drop.sqlserver.sql", "0.drop.create.sqlserver.sql");
    }

    /**
     * Constructor
     * @param database the database
     */
    protected LySQLServerBuilder(final String database)
    {
        super(database);
        setMakeDatadaseFiles("1.create.sqlserver.sql", "0.drop.sqlserver.sql", "0.drop.create.sqlserver.sql");
    }

    /**
     * Constructor
     * @param rootProject the root project
     * @param destination the destination
     * @param database the used database
     */
    protected LySQLServerBuilder(final LyProject rootProject , final String destination ,
            final String database)
    {
        super(rootProject, destination, database);
        setMakeDatadaseFiles("1.create.sqlserver.sql", "0.drop.sqlserver.sql", "0.drop.create.sqlserver.sql");
    }

    /**
     * Max VARCHAR size in SQL Server.
     * 
     * @return Returns the maxVarcharSize.
     */
    public int getMaxVarcharSize()
    {
        return 7999;
    }

    @Override
	public boolean areBLOBSupported()
    {
    	return true;
    }
    
    /**
     * @see eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder#areCLOBSupported()
     */
    @Override
	public boolean areCLOBSupported()
    {
    	return true;
    }
    
    /**
     * Does not put parenthesis when adding column with an ALTER TABLE
     * @return false
     */
    @Override
    protected boolean addParenthesisOnAlterTable()
    {
        // Columns added by ALTER TABLE are written without surrounding parentheses for this
        // database.
        return false;
    }

    /** 
     * Uses the SQL Server alter script when an alter file is requested
     * @param name the requested file name
     */
    @Override
	public void setMakeDatadaseFile(String name)
    {
    	// Only names containing "alter" switch to the SQL Server alter script. Other names leave
    	// the file unchanged.
    	if(name.contains("alter")){
    		super.setMakeDatadaseFile("3.alter.sqlserver.sql");
    	}
    }

}
