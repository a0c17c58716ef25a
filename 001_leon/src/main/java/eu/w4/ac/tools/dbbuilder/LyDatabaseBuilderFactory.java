package eu.w4.ac.tools.dbbuilder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import leon.info.LyProject;

/**
 * Provides a Factory to instantiate a database builder
 * 
 */
public final class LyDatabaseBuilderFactory
{
    /** Version */
    public static final String __VERSION = 
        "$Id: LyDatabaseBuilderFactory.java 30394 2011-04-07 15:50:43Z jdoe $";
    
    /**
     * hash map database name - database builder class
     */
    static Map<String,String> builders = new HashMap<String,String>();
    /**
     * Databases for which seed data can be generated. This map has no "sql" entry, so the generic
     * builder is listed in builders but not here.
     */
    static Map<String,String> generateDataBaseuilders = new HashMap<String,String>();
 
    /**
     * Keys must stay lower case: getBuilder lower-cases the requested name before the lookup, so a
     * key with capitals would never match.
     */
    static 
    {
        builders.put("sql", "eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder");
        builders.put("mysql", "eu.w4.ac.tools.dbbuilder.LyMySQLBuilder");
        builders.put("sqlserver", "eu.w4.ac.tools.dbbuilder.LySQLServerBuilder");
        builders.put("oracle", "eu.w4.ac.tools.dbbuilder.LyOracleBuilder");
        builders.put("postgresql", "eu.w4.ac.tools.dbbuilder.LyPostgreSQLBuilder");
    }
    
    static
    {
        generateDataBaseuilders.put("mysql", "eu.w4.ac.tools.dbbuilder.LyMySQLBuilder");
        generateDataBaseuilders.put("sqlserver", "eu.w4.ac.tools.dbbuilder.LySQLServerBuilder");
        generateDataBaseuilders.put("oracle", "eu.w4.ac.tools.dbbuilder.LyOracleBuilder");
        generateDataBaseuilders.put("postgresql", "eu.w4.ac.tools.dbbuilder.LyPostgreSQLBuilder");
    }
    
    /**
     * Returns the available builders
     * @return the available builders
     */
    public static Map<String,String> getBuilders()
    {
        // Returns the shared static map itself, so an entry a caller adds or removes changes every
        // later lookup.
        return builders;
    }
    
    /**
     * Returns a map with databases where seed datas can be generated from database builds informations.
     * @return the available builders
     */
    public static Map<String,String> getGenerateBuilders()
    {
        return generateDataBaseuilders;
    }
    
    /**
     * Return a builder according to the database name
     * 
     * @param rootProject The root project
     * @param destination Build directory
     * @param database database choosen
     * @return matching database builder
     */
    public static LyDatabaseBuilder getBuilder(LyProject rootProject , String destination , String database)
    {
        // This overload never returns null. A null name, an unknown name or a failed instantiation
        // each produces a warning and falls back to the generic LyDatabaseBuilder.
        LyDatabaseBuilder builder = null;
        
        if (database != null)
        {
            // get builder from database
            String builderName = builders.get(database.toLowerCase());
            if (builderName != null)
            {
                builder = buildBuilder(builderName, rootProject , destination , database);
            }
            // does not use standard builders but a custom one instead
            else
            {
                // An unmatched name is tried as a fully qualified class name, with the original
                // casing kept. For example, "com.acme.MyBuilder" would be loaded as is.
                builder = buildBuilder(database, rootProject , destination , database);
            }
        }
        if (builder == null)
        {
            LyDatabaseBuilder.warnUser("No database builder found for database '"
                    + database + "'" , null);
            builder = new LyDatabaseBuilder(rootProject , destination , database);
        }
        return builder;
    }

    /**
     * Returns the specific database builder used to build database
     * @param javaName The database builer class name
     * @param rootProject the Root project
     * @param destination the destination
     * @param database the database
     * @return The Built database builder
     */
    public static LyDatabaseBuilder buildBuilder(String javaName ,LyProject rootProject , String destination ,
            String database)
    {
        if (javaName == null) return null;
        LyDatabaseBuilder builder = null;
        try
        {
            // The class needs a constructor taking (LyProject, String, String).
            // getDeclaredConstructor also finds the protected constructors of the builders in this
            // package.
            Class<?> builderClass = Class.forName(javaName);
            Constructor<?> constructor = builderClass.getDeclaredConstructor(new Class[]
            {
                    LyProject.class ,
                    String.class , String.class
            });
            builder = 
                (LyDatabaseBuilder)constructor.newInstance(new Object[]
                                    {
                                        rootProject ,
                                        destination , 
                                        database
                                    });
            return builder;
        }
        catch (Exception e)
        {
            // Any failure ends here and yields null: a missing class, a missing constructor, an
            // exception thrown by the constructor, or a class that is not a LyDatabaseBuilder.
            LyDatabaseBuilder.warnUser("Could not instantiate " + javaName + "\n" , e);
            return null;
        }
    }

    /**
     * Return a builder according to the database name
     * @param database The database name
     * 
     * @return matching database builder
     */
    public static LyDatabaseBuilder getBuilder(final String database)
    {
        // Unlike the three-argument overload, this one warns and returns null when no builder can
        // be made, including when database is null.
        if (database != null)
        {
            // get builder from database
            String builderName = builders.get(database.toLowerCase());
            LyDatabaseBuilder builder = null;
            if (builderName != null)
            {
                builder = buildBuilder(builderName, database);
            }
            // does not use standard builders but a custom one instead
            else
            {
                builder = buildBuilder(database, database);
            }
            if (builder != null)
            {
                return builder;
            }
        }
        LyDatabaseBuilder.warnUser("No database builder found for database '" + database + "'" , null);
        return null;
    }

    /**
     * Returns the specific database builder used to build database
     * @param javaName The database builer class name
     * @param database the database
     * @return The Built database builder
     */
    public static LyDatabaseBuilder buildBuilder(final String javaName , final String database)
    {
        if (javaName == null)
        {
            return null;
        }
        LyDatabaseBuilder builder = null;
        try
        {
            // The class needs a constructor taking a single String, which receives the database
            // name.
            Class<?> builderClass = Class.forName(javaName);
            Constructor<?> constructor = builderClass.getDeclaredConstructor(new Class[] 
                    {
                        String.class
                    });
            builder = 
                (LyDatabaseBuilder)constructor.newInstance(new Object[] 
                                                   {
                                                       database
                                                       });
            return builder;
        }
        catch (Exception e)
        {
            LyDatabaseBuilder.warnUser("Could not instantiate " + javaName + "\n" , e);
            return null;
        }
    }
    
}
