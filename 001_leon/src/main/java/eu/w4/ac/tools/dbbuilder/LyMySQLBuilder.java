package eu.w4.ac.tools.dbbuilder;

import leon.info.LyProject;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;

/**
 * Specific for MySQL
 *
 */
public class LyMySQLBuilder extends LyDatabaseBuilder
{
    /**
     * Version
     */
    public static final String __VERSION = "$Id: LyMySQLBuilder.java 34738 2012-03-16 09:22:27Z asmith $";

    /**
     * Basic constructor so that Builder is instantiated easily
     */
    public LyMySQLBuilder()
    {
        // Only the no-argument and single-argument constructors set the MySQL script names. The
        // three-argument constructor keeps the names set by the superclass.
        setMakeDatadaseFiles("1.create.mysql.sql", "0.drop.mysql.sql"	, "0.drop.create.mysql.sql");
    }

    /**
     * Constructor
     * @param database the database
     */
    protected LyMySQLBuilder(final String database)
    {
        super(database);
        setMakeDatadaseFiles("1.create.mysql.sql", "0.drop.mysql.sql"	, "0.drop.create.mysql.sql");
    }

    /**
     * Constructor
     * @param rootProject the root projet
     * @param destination the destination
     * @param database the database
     */
    protected LyMySQLBuilder(final LyProject rootProject , final String destination ,
            final String database)
    {
        super(rootProject, destination, database);
        setMakeDatadaseFiles("1.create.mysql.sql", "0.drop.mysql.sql"	, "0.drop.create.mysql.sql");
    }

    /**
     * Build table options
     *
     * @param peerClass The peer class
     * @return The built option
     */
    @Override
    protected String buildTableOptions(final LyPeerClass peerClass)
    {
        // Builds "<table_type>=<table_type_default>" from the SQL strings, whatever the peer
        // class.
        StringBuffer request = new StringBuffer();
        request.append( getSQLString("table_type"));
        request.append("=");
        request.append(getSQLString("table_type_default"));
        return request.toString();
    }

    /**
     * Allows to use the size of a field
     */
    @Override
    public boolean useMaxDisplay(LyPeerField peerField)
    {
        // Only Float fields use the display size. Double and every other type return false.
        Class<?> peerType = peerField.getValueClass();
        if (peerType == Float.class) return true;
        else
            return false;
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
     * Uses the MySQL alter script when an alter file is requested
     * @param name the requested file name
     */
    @Override
    public void setMakeDatadaseFile(String name)
    {
    	// Names without "alter" are ignored and leave the current file unchanged. The name must
    	// not be null.
    	if(name.contains("alter")){
    		super.setMakeDatadaseFile("3.alter.mysql.sql");
    	}
    }

}
