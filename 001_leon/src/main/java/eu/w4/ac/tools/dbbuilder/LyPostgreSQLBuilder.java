package eu.w4.ac.tools.dbbuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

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
        quoteAsThePeer(rootProject);
    }

    @Override
    public void completeInit(final LyProject rootProject, final String destination)
    {
        super.completeInit(rootProject, destination);
        quoteAsThePeer(rootProject);
    }

    /**
     * Tables and columns are quoted (") as the engine's PostgreSQL peer writes them: only when the
     * application sets LY_DBMS_QUOTE_TABLES_AND_COLUMNS (a table named order needs it); else they stay
     * unquoted (the dictionary's), folded to lower case by PostgreSQL.
     * @param rootProject the project whose application's resources are read
     */
    protected void quoteAsThePeer(final LyProject rootProject)
    {
        if (rootProject == null || !rootProject.getApplication().getEnvironment().testResource("LY_DBMS_QUOTE_TABLES_AND_COLUMNS"))
            return;
        try {
            dictionary = new PropertyResourceBundle(new StringReader("quote_char_left=\"\nquote_char_right=\"")) { { setParent(dictionary); } };
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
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
