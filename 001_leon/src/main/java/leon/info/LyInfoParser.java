package leon.info;

import java.util.Date;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;
import leon.parser.LySAXParser;
import leon.parser.LyXMLElementFactory;

/**
 * The data model parser for characterizing projects,interfaces and classes exchanged between 
 * services and the domain layer in BF applications 
 */
public final class LyInfoParser extends LySAXParser {

    /**
     * The types represent a subset of supported grammars
     */
    public static enum Type {

        /**
         * Default type, no specific grammar
         */
        DEFAULT(null), 

        /**
         * Based on the "leon" grammar
         */
        FULL("leon"), 

        /**
         * Based on the "leon_app" grammar
         */
        APP("leon_app"), 

        /**
         * Based on the "leon_bind" grammar
         */
        BIND("leon_bind"), 

        /**
         * Based on the "leon_data" grammar
         */
        DATA("leon_data"), 

        /**
         * Based on the "leon_gui" grammar
         */
        GUI("leon_gui");

        String _grammarName;

        Type(String type) {
            _grammarName = type;
        }

        /**
         * Return the name of the grammar 
         * @return the name of the grammar 
         */
        String getGrammarName() {
            return _grammarName;
        }

    };

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                         ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * RCS identifier
     */
    public static final String __VERSION = "$Id: LyInfoParser.java 29006 2010-12-23 17:44:46Z jsmith $";

    /**
     * The parsed application
     */
    protected LyApplication _application;

    /**
     * The result of the parsing, that is the parsed application model
     */
    protected LyInfoList<LyInfo> _results;

    /**
     * The results flagged as extern
     */
    protected LyInfoList<LyInfo> _externResults;

    /**
     * The parser type
     */
    protected Type _type;

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                      CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Create and initialize a parser for a given application with the default parser type and implicit validation 
     * @param application The application for which the data model is parsed
     * @param filename The name of the file holding the data model XML description
     */
    public LyInfoParser(LyApplication application, String filename) {
        this(application, filename, Type.DEFAULT, true);
    }//LyInfoParser()

    /**
     * Create and initialize a parser for a given application with the default parser type
     * @param application The application for which the data model is parsed
     * @param filename The name of the file holding the data model XML description
     * @param validating true for a validating parser, false otherwise
     */
    public LyInfoParser(LyApplication application, String filename, boolean validating) {
        this(application, filename, Type.DEFAULT, validating);
    }//LyInfoParser()

    /**
     * Create and initialize a parser for a given application with the specified parser type
     * @param application The application for which the data model is parsed
     * @param filename The name of the file holding the data model XML description
     * @param type The type of the parser to create
     * @param validating true for a validating parser, false otherwise
     * @see Type
     */
    public LyInfoParser(LyApplication application, String filename, Type type, boolean validating) {
        super(validating);
        if (application == null) {
            throw new IllegalArgumentException("BF AppEngine : application can't be null");
        }
        _application = application;
        // A null type is treated as DEFAULT.
        _type = (type == null) ? Type.DEFAULT : type;
        _results = new LyInfoList<LyInfo>(false);
        _externResults = new LyInfoList<LyInfo>(false);
        // DEFAULT has a null grammar name, so the factory is null here and loadDocument gets no
        // specific factory.
        LyInfoFactory factory = buildFactory(_type.getGrammarName());

        LyEnvironment environment = _application.getEnvironment();

        //the model parsing
        Date d1 = new Date();
        // Parsing runs inside the constructor, so a constructed parser is already loaded. The
        // application, results lists and type must be assigned before this call, because the
        // factory was built with this parser and buildDefaultFactory reads _application.
        loadDocument(filename, factory, _application.getClassLoader(), environment);
        Date d2 = new Date();
        environment.logInfo("BF AppEngine : parsing XML data description file " + filename + " took "
                + (d2.getTime() - d1.getTime()) + " ms");
    }//LyInfoParser()

    //------------------------------------------------------------------------------------------------------------------- 
    //                                                  INSTANCE METHODS
    //------------------------------------------------------------------------------------------------------------------- 

    /**
     * Build the data model factory corresponding to a given grammar
     * @param grammarName The name of the grammar
     * @return a LyInfoFactory or null
     */
    protected LyInfoFactory buildFactory(String grammarName) {
        if (grammarName == null) {
            //no grammar name, no specific factory
            return null;
        }
        LyInfoFactory factory = null;
        // Names are compared whole and ignoring case, so "LEON_GUI" selects the GUI factory, and
        // "leon_app" does not match FULL's "leon".
        if (grammarName.equalsIgnoreCase(Type.FULL.getGrammarName())) {
            factory = new LyInfoNodeFactory(this, _application);
        } else if (grammarName.equalsIgnoreCase(Type.APP.getGrammarName())) {
            factory = new LyInfoAppFactory(this, _application);
        } else if (grammarName.equalsIgnoreCase(Type.BIND.getGrammarName())) {
            factory = new LyInfoBindFactory(this, _application);
        } else if (grammarName.equalsIgnoreCase(Type.DATA.getGrammarName())) {
            factory = new LyInfoDataFactory(this, _application);
        } else if (grammarName.equalsIgnoreCase(Type.GUI.getGrammarName())) {
            factory = new LyInfoGuiFactory(this, _application);
        } else {
            // Any grammar name outside the Type names is rejected here.
            throw new IllegalArgumentException("BF AppEngine : invalid parser type " + grammarName);
        }
        return factory;
    }//buildFactory()

    /**
     * Build the data model factory to be used by default, that is the factory for a grammar defined 
     * by an environment variable or the parent default one
     * @return a LyXMLElementFactory interface
     */
    protected LyXMLElementFactory buildDefaultFactory() {
        LyXMLElementFactory factory = null;

        LyEnvironment environment = _application.getEnvironment();

        // The grammar is chosen by an environment variable. A null value means no factory, so the
        // parent default is used. A value that matches no grammar makes buildFactory throw
        // IllegalArgumentException instead of falling back.
        String grammarName = environment.getEnv("_LY_XML_GRAMMAR");
        factory = buildFactory(grammarName);
        return (factory != null) ? factory : super.buildDefaultFactory();
    }//buildDefaultFactory()

    /**
     * Get the parsed application
     * @return a LyApplication (can't be null)
     */
    public LyApplication getApplication() {
        return _application;
    }//getApplication()

    /**
     * Get the root project, the parser must have been run for doing this
     * @return a LyProject object
     * @throws IllegalStateException when the parser was never run, the parsing failed or the result is not a project
     */
    public LyProject getRootProject() {
        // A null root element means parsing failed or never produced a root.
        Object rootResult = getRootElement();
        if (rootResult == null) {
            throw new IllegalStateException("BF AppEngine : fatal error during parsing");
        }
        if (!(rootResult instanceof LyProject)) {
            throw new IllegalStateException("BF AppEngine : root result is not a project");
        }
        return (LyProject) rootResult;
    }//getRootProject()

    /**
     * Get the results list, that is the information items built from the data model description 
     * file by this parser and any embedded LyInfoParser
     * @return a LyInfoList object (can't be null)
     */
    public LyInfoList<LyInfo> getResults() {
        return _results;
    }//getResults()

    /**
     * Get the extern results list, that is the results flagged as extern by this parser 
     * or any embedded LyInfoParser
     * @return a LyInfoList object (can't be null)
     */
    public LyInfoList<LyInfo> getExternResults() {
        return _externResults;
    }//getExternResults

    /**
     * Add one single result to the parser
     * @param result The result to add
     * @param extern true when the result is also to be added to the extern results
     */
    void addResult(LyInfo result, boolean extern) {
        // Every result goes into _results, and extern ones also go into _externResults, so the
        // extern list is always a subset of the results list.
        _results.addInfo(result);
        if (extern) {
            _externResults.addInfo(result);
        }
    }//addResult()

    /**
     * Add a set of results to the parser
     * @param parser A LyInfoParser with results to add
     */
    void addResults(LyInfoParser parser) {
        // Results of an embedded parser are merged as they stand, so its extern items stay extern
        // here as well.
        _results.addList(parser._results);
        _externResults.addList(parser._externResults);
    }//addResults()

    /**
     * Check if an information is extern to this parser
     * @param info A LyInfo to check
     * @return false when the information is a result of this parser and not an extern one, true otherwise
     */
    public boolean isExtern(LyInfo info) {
        // Only an info that was added to this parser and not flagged extern counts as internal. An
        // info this parser never saw is reported as extern.
        if (_results.contains(info) == true) {
            if (_externResults.contains(info) == false) {
                return false;
            }
        }
        return true;
    }//isExtern()

}//LyInfoParser
