package eu.w4.ac.tools.dbbuilder;

import leon.info.LyProject;
import leon.peer.LyPeerClass;

/**
 * Specialized builder for <a href="http://www.postgresql.org/">PostgreSQL </a>
 *
 */
public class LyPostgreSQLBuilder extends LyDatabaseBuilder
{
    /** Version	 */
    public static final String __VERSION = 
        "$Id: LyPostgreSQLBuilder.java 30377 2011-04-07 14:06:14Z jdoe $";
    /**
     * Basic constructor so that Builder is instanciated easily
     */
    public LyPostgreSQLBuilder()
    {
        // The no-argument and single-argument constructors set the PostgreSQL script names. The
        // three-argument constructor keeps the superclass names.
        setMakeDatadaseFiles("1.create.postgresql.sql", "0.drop.postgresql.sql", "0.drop.create.postgresql.sql");
    }

    /**
     * Constructor
     * @param database the database
     */
    protected LyPostgreSQLBuilder(final String database)
    {
        super(database);
        setMakeDatadaseFiles("1.create.postgresql.sql", "0.drop.postgresql.sql", "0.drop.create.postgresql.sql");
    }

    /**
     * Constructor
     * @param rootProject the root project
     * @param destination the destination
     * @param database the database used
     */
    protected LyPostgreSQLBuilder(final LyProject rootProject , final String destination ,
            final String database)
    {
        super(rootProject, destination, database);
        setMakeDatadaseFiles("1.create.postgresql.sql", "0.drop.postgresql.sql", "0.drop.create.postgresql.sql");
    }
    
    /**
     * Test if BLOB is supported
     * @return true if yes, false otherwise
     */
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

    @Override
    public boolean useSequence()
    {
    	return true;
    }
    
    /** 
     * Uses the PostgreSQL alter script when an alter file is requested
     * @param name the requested file name
     */
    @Override
	public void setMakeDatadaseFile(String name)
    {
    	// Names without "alter" are ignored. The name must not be null.
    	if(name.contains("alter")){
    		super.setMakeDatadaseFile("3.alter.postgresql.sql");
    	}
    }
    
    @Override
    protected String buildCreateTable(final LyPeerClass peerClass)
    {
    	String request = super.buildCreateTable(peerClass);
    	// Every occurrence is replaced, and the match is exact and case-sensitive. "id INT
    	// AUTO_INCREMENT NOT NULL" becomes "id SERIAL NOT NULL", and "BIGINT AUTO_INCREMENT"
    	// becomes "BIGSERIAL". A lower-case "int auto_increment" is left unchanged.
    	if (request.contains("INT AUTO_INCREMENT")){
    		request = request.replace("INT AUTO_INCREMENT", "SERIAL");
    	}
    	return request;
    }

}
