/*
 * Parses an XML document with a SAX 2 parser and builds a tree of caller-defined objects through
 * an LyXMLElementFactory. Each loadDocument overload picks and configures a parser and installs an
 * entity resolver. When validating, it peeks at the start of the document to choose between DTD
 * and XML Schema, then parses with the inner handler as content handler, error handler and, if a
 * comment marker is set, lexical handler. The handler keeps a stack of _LyTreeStruct levels so
 * each factory call gets its parent, counts errors and warnings, and passes marked comments to
 * elements implementing LyCommentInterface. After the parse the root is copied to _rootElement,
 * and a caught parse failure or any counted error ends in a RuntimeException.
 */
package leon.parser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import leon.misc.LyEnvironment;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Subclasses call a loadDocument overload and then read getRootElement. One root is kept per
 * instance, and it is overwritten by each load that gets as far as creating a handler.
 */
abstract public class LySAXParser {
    public static final String __VERSION = "$Id: LySAXParser.java 35266 2012-04-18 13:26:55Z jdoe $";

    /**
     * Set this to true to resolve entities through LyEntityResolver instead of the simple resolver.
     */
    public static boolean RESOLVE_XML_ENTITIES = true;

    /**
     * Marker identifying the comment preceding the start of an element. When a comment contains it, the comment is
     * handed to the next element implementing LyCommentInterface. Null disables it.
     */
    public static String COMMENTS_START_KEY = null;

    /**
     * Marker identifying the comment following an element. When a comment contains it, the comment is handed to the
     * last element implementing LyCommentInterface. Null disables it.
     */
    public static String COMMENTS_END_KEY = null;

    /**
     * Object the factory built for the first top-level start tag. It keeps the previous load's
     * value if a new load fails before its handler exists.
     */
    protected Object _rootElement;
    /**
     * Drives the validation features in setParserFeatures and decides whether loadDocument peeks
     * at the document to choose a grammar.
     */
    protected boolean _validating;

    /**
     * Validates by default.
     */
    public LySAXParser() {
        this(true);
    }

    public LySAXParser(boolean validating) {
        _validating = validating;
    }

    /**
     * Validation and schema validation both follow _validating. Namespace processing starts off,
     * and the grammar peek turns it back on when it picks XML Schema. If the parser rejects a
     * feature, the exception leaves this method at once, so the features after it are not set;
     * callers only log it.
     */
    protected void setParserFeatures(XMLReader parser) throws SAXException {
        parser.setFeature("http://xml.org/sax/features/validation", _validating);
        parser.setFeature("http://apache.org/xml/features/validation/schema", _validating);
        parser.setFeature("http://xml.org/sax/features/namespaces", false);
    }

    /**
     * Each feature is set on its own, so a parser that rejects one still gets the other.
     * Rejections are only logged. An environment whose _LY_XML_ENTITIES is true (the studio's
     * edited applications) keeps them: its project names its files by external entities, which
     * LyEntityResolver reads through the application's class loader.
     */
    private static void disableExternalEntities(XMLReader parser, LyEnvironment environment) {
        // The comparison is case-sensitive: a value of TRUE or an unset variable falls through,
        // and both entity features are then turned off.
        if (RESOLVE_XML_ENTITIES && "true".equals(environment.getEnv("_LY_XML_ENTITIES"))) {
            return;
        }
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            environment.logInfo("Invalid parser feature : " + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            environment.logInfo("Invalid parser feature : " + e.getMessage());
        }
    }

    /**
     * Parses a caller-supplied stream. Once the stream has been wrapped, the finally block closes
     * it whatever happens. A failure here throws a RuntimeException with no cause attached, so
     * only the log holds the parser's reason.
     */
    protected void loadDocument(InputStream is, LyXMLElementFactory factory, ClassLoader classLoader,
            LyEnvironment environment) {
        XMLReader parser = null;
        _LyDefaultHandler handler = null;
        boolean parsingOk = false;
        if (is == null) {
            throw new IllegalStateException("BF AppEngine : input stream can't be null");
        }

        // Buffering makes the mark and reset around the grammar peek possible, so the parser later
        // reads the document from its first byte.
        BufferedInputStream stream = new BufferedInputStream(is);
        stream.mark(-1);

        try {
            LySimpleEntityResolver entityResolver = null;

            String defaultParser;

            // An environment setting names the parser class and forces its direct creation.
            // Otherwise the org.xml.sax.driver property, or the Xerces class name when that is
            // unset, serves only as the fallback after JAXP.
            defaultParser = environment.getEnv("_LY_XML_PARSER");
            boolean forceParser = false;

            if (defaultParser == null) {
                defaultParser = System.getProperty("org.xml.sax.driver");
                if (defaultParser == null) {
                    defaultParser = "org.apache.xerces.parsers.SAXParser";
                }
            } else {
                forceParser = true;
            }
            // This writes a JVM-wide property, so every later no-argument
            // XMLReaderFactory.createXMLReader call in the process also gets this class.
            System.setProperty("org.xml.sax.driver", defaultParser);

            try {
                // Without a forced class the JAXP factory supplies the reader. The named class is
                // created directly only when JAXP yields null or throws.
                if (!forceParser) {
                    SAXParserFactory factorySAX = SAXParserFactory.newInstance();
                    if (factorySAX != null) {
                        factorySAX.setNamespaceAware(true);
                        SAXParser saxParser = factorySAX.newSAXParser();
                        if (saxParser != null) {
                            parser = saxParser.getXMLReader();
                        }
                    }
                }
                if (parser == null) {
                    parser = XMLReaderFactory.createXMLReader(defaultParser);
                }
            } catch (SAXException | ParserConfigurationException e) {
                // If this creation also fails, its SAXException reaches the outer catch, which
                // logs it and leads to the RuntimeException at the end.
                parser = XMLReaderFactory.createXMLReader(defaultParser);
            }

            if (parser == null) {
                environment.logInfo("Unable to load SAX parser : " + defaultParser + ".\n"
                        + " Try to set the org.xml.sax.driver system property to a valid sax 2 parser.");
            } else {
                environment.logInfo("Using SAX parser " + parser.getClass().getName());
            }

            try {
                setParserFeatures(parser);
            } catch (SAXException e) {
                environment.logInfo("Invalid parser feature : " + e.getMessage());
            }
            disableExternalEntities(parser, environment);

            // The class loader is used only by LyEntityResolver. LySimpleEntityResolver returns
            // null for every entity, which makes the parser open each system id itself.
            if (RESOLVE_XML_ENTITIES) {
                environment.logTrace("Using entity Resolver ...");
                entityResolver = new LyEntityResolver(environment, classLoader);
            } else {
                entityResolver = new LySimpleEntityResolver(environment);
            }
            // The resolver is set before the peek and the parse, so external subsets and entities
            // met during parsing go through it.
            parser.setEntityResolver(entityResolver);

            if (_validating) {
                // Peek at the start of the document to choose between DTD and XML Schema, then rewind
                try {
                    StringBuffer sb = new StringBuffer();
                    int n = 0;
                    // Stops at a '[' that opens an internal subset, at more than 1000 held chars,
                    // or at end of stream. Zero bytes are skipped.
                    // Each byte becomes one char, so multi-byte text is not decoded.
                    while (n >= 0) {
                        n = stream.read();
                        if (n > 0) {
                            char c = (char) n;
                            sb.append(c);
                            if (c == '[' || // internal dtd
                                    sb.length() > 1000) { // too long for a dtd declaration
                                break;
                            }
                        }
                    }
                    // Example: a prolog holding <!DOCTYPE app SYSTEM "App.DTD"> contains .dtd
                    // after lower-casing, so DTD validation stays. A document that names only an
                    // xsi:schemaLocation has no .dtd, so it gets the XML Schema language plus the
                    // namespace processing that schema attributes need.
                    if (sb.toString().toLowerCase().indexOf(".dtd") < 0) {
                        environment.logInfo("Using XML Schema grammar : "
                                + "http://www.w3.org/2001/XMLSchema");
                        parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                                "http://www.w3.org/2001/XMLSchema");
                        parser.setFeature("http://xml.org/sax/features/namespaces", true);
                    } else {
                        environment.logInfo("Using DTD grammar.");
                    }
                } catch (Exception e) {
                    // A failed peek is only printed, and parsing goes on with the grammar settings
                    // as they stand.
                    environment.writeException(e);
                } finally {
                    // The reset runs even after a failed peek, so the parser starts at the marked
                    // first byte rather than where the peek stopped.
                    stream.reset();
                }
            }

            // A new handler is made for each load, so counts, the element stack and pending
            // comments do not carry over between documents.
            handler = new _LyDefaultHandler(factory, environment);

            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);

            // Register as a lexical handler to be informed of comments
            try {
                // The handler is registered only when a marker is non-empty. A parser without
                // lexical-handler support throws here; the exception is printed, comments go
                // unreported, and the parse itself still runs.
                if ((COMMENTS_START_KEY != null && COMMENTS_START_KEY.length() > 0)
                        || (COMMENTS_END_KEY != null && COMMENTS_END_KEY.length() > 0)) {
                    parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
                }
            } catch (Exception e) {
                environment.writeException(e);
            }

            parser.parse(new InputSource(stream));

            parsingOk = true;
        } catch (SAXException t) {
            // A SAX failure logs its message, and its wrapped cause is printed only at trace
            // level. An IO failure below always prints its stack.
            if (t.getMessage() != null) {
                environment.logFatal(t.getMessage());
            }
            if (t.getException() != null && environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
                environment.writeException(t.getException());
            }
        } catch (IOException t) {
            if (t.getMessage() != null) {
                environment.logFatal(t.getMessage());
            }
            environment.writeException(t);
        } finally {
            try {
                // Closing the buffered wrapper also closes the caller's stream.
                stream.close();
            } catch (IOException t) {
                if (t.getMessage() != null) {
                    environment.logFatal(t.getMessage());
                }
                environment.writeException(t);
            }
        }

        // handler is null when setup failed before it was created. Otherwise the root is taken
        // even after a failed parse, so getRootElement may then return a partly built tree. free
        // then drops the handler's own references.
        if (handler != null) {
            _rootElement = handler.getRootElement();
            handler.free();

            if (parsingOk) {
                short errorCount = handler.getErrorCount();
                short warningCount = handler.getWarningCount();

                // A parse that completes but reported recoverable errors through error() still
                // counts as failed. Warnings are only logged.
                if (errorCount > 0) {
                    environment.logError("BF AppEngine : " + errorCount + " errors occured on parsing");
                    parsingOk = false;
                }
                if (warningCount > 0) {
                    environment.logWarning("BF AppEngine : " + warningCount + " warnings raised on parsing");
                }
            }
        }
        if (!parsingOk) {
            throw new RuntimeException("BF AppEngine : parsing of inputstream failed.");
        }
    }

    /**
     * Load the xmlFile document
     * 
     * @param xmlFile
     */
    protected void loadDocument(String xmlFile, LyXMLElementFactory factory, ClassLoader classLoader,
            LyEnvironment environment) {
        // Differs from the stream overload in three ways: it turns xmlFile into a URI, it parses a
        // source from LyEntityResolver when one is returned, and it puts the parser's line and
        // entity into the thrown message with the exception as its cause.
        XMLReader parser = null;
        _LyDefaultHandler handler = null;
        boolean parsingOk = false;
        // Holds the caught SAX or IO exception so the final RuntimeException can quote and chain
        // it.
        Exception failure = null;
        if (xmlFile == null) {
            throw new IllegalStateException("BF AppEngine : xmlFile can't be null");
        }
        try {
            InputSource xmlSource = null;
            LySimpleEntityResolver entityResolver = null;

            String defaultParser;

            defaultParser = environment.getEnv("_LY_XML_PARSER");
            boolean forceParser = false;

            if (defaultParser == null) {
                defaultParser = System.getProperty("org.xml.sax.driver");
                if (defaultParser == null) {
                    defaultParser = "org.apache.xerces.parsers.SAXParser";
                }
            } else {
                forceParser = true;
            }
            System.setProperty("org.xml.sax.driver", defaultParser);

            try {
                if (!forceParser) {
                    SAXParserFactory factorySAX = SAXParserFactory.newInstance();
                    if (factorySAX != null) {
                        factorySAX.setNamespaceAware(true);
                        SAXParser saxParser = factorySAX.newSAXParser();
                        if (saxParser != null) {
                            parser = saxParser.getXMLReader();
                        }
                    }
                }
                if (parser == null) {
                    parser = XMLReaderFactory.createXMLReader(defaultParser);
                }
            } catch (SAXException | ParserConfigurationException e) {
                parser = XMLReaderFactory.createXMLReader(defaultParser);
            }

            if (parser == null) {
                environment.logInfo("Unable to load SAX parser : " + defaultParser + ".\n"
                        + " Try to set the org.xml.sax.driver system property to a valid sax 2 parser.");
            } else {
                environment.logInfo("Using SAX parser " + parser.getClass().getName());
            }

            try {
                setParserFeatures(parser);
            } catch (SAXException e) {
                environment.logInfo("Invalid parser feature : " + e.getMessage());
            }
            disableExternalEntities(parser, environment);

            // xmlFile must be a real URI recognized by all sax 2 parsers as an
            // input
            if (!(xmlFile.toLowerCase().startsWith("http:") || xmlFile.toLowerCase().startsWith("file:"))) {
                xmlFile = environment.getString().expand(xmlFile);
                xmlFile = xmlFile.replace('\\', '/');
                xmlFile = "file:///" + xmlFile;
            }

            InputStream knownResultStream = null;
            if (RESOLVE_XML_ENTITIES) {
                environment.logTrace("Using entity Resolver ...");
                entityResolver = new LyEntityResolver(environment, classLoader);
                parser.setEntityResolver(entityResolver);
                // When the resolver returns a source for the document itself, that source is
                // parsed instead of the URI.
                xmlSource = entityResolver.getInputSource(xmlFile);
                if (_validating && xmlSource != null) {
                    // The peek reads from a second getInputSource call, not from xmlSource, so
                    // xmlSource's stream is left unread for the parse.
                    knownResultStream = entityResolver.getInputSource(xmlFile).getByteStream();
                }
            } else {
                entityResolver = new LySimpleEntityResolver(environment);
                parser.setEntityResolver(entityResolver);
                if (_validating) {
                    knownResultStream = new InputSource(xmlFile).getByteStream();
                }
            }

            // Same grammar peek as in the stream overload, but on its own stream, which is closed
            // afterwards rather than rewound.
            if (knownResultStream != null) {
                try {
                    StringBuffer sb = new StringBuffer();
                    int n = 0;
                    while (n >= 0) {
                        n = knownResultStream.read();
                        if (n > 0) {
                            char c = (char) n;
                            sb.append(c);
                            if (c == '[' || // internal dtd
                                    sb.length() > 1000) {// too long for a dtd declaration
                                break;
                            }
                        }
                    }
                    if (sb.toString().toLowerCase().indexOf(".dtd") < 0) {
                        environment.logInfo("Using XML Schema grammar : " + "http://www.w3.org/2001/XMLSchema");
                        parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                                "http://www.w3.org/2001/XMLSchema");
                        parser.setFeature("http://xml.org/sax/features/namespaces", true);
                    } else {
                        environment.logInfo("Using DTD grammar.");
                    }
                } catch (Exception e) {
                    environment.writeException(e);
                } finally {
                    if (knownResultStream != null) {
                        knownResultStream.close();
                    }
                }
            }

            handler = new _LyDefaultHandler(factory, environment);

            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);

            // Register as a lexical handler to be informed of comments
            try {
                if ((COMMENTS_START_KEY != null && COMMENTS_START_KEY.length() > 0)
                        || (COMMENTS_END_KEY != null && COMMENTS_END_KEY.length() > 0)) {
                    parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
                }
            } catch (Exception e) {
                environment.writeException(e);
            }

            // Without a resolver-supplied source, the parser opens the URI itself.
            if (xmlSource == null) {
                parser.parse(xmlFile);
            } else {
                parser.parse(xmlSource);
            }

            parsingOk = true;
        } catch (SAXException t) {
            if (t.getMessage() != null) {
                environment.logFatal(t.getMessage());
            }
            if (t.getException() != null && environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
                environment.writeException(t.getException());
            }
            failure = t;
        } catch (IOException t) {
            if (t.getMessage() != null) {
                environment.logFatal(t.getMessage());
            }
            environment.writeException(t);
            failure = t;
        }

        if (handler != null) {
            _rootElement = handler.getRootElement();
            handler.free();

            if (parsingOk) {
                short errorCount = handler.getErrorCount();
                short warningCount = handler.getWarningCount();

                if (errorCount > 0) {
                    environment.logError("BF AppEngine : " + errorCount + " errors occured on parsing");
                    parsingOk = false;
                }
                if (warningCount > 0) {
                    environment.logWarning("BF AppEngine : " + warningCount + " warnings raised on parsing");
                }
            }
        }
        if (!parsingOk) {
            // the parser's reason (its line and text) in the message, not only on the console; a line of another
            // file than xmlFile (an entity, as a class's file) names that file
            String entity = failure instanceof SAXParseException ? ((SAXParseException) failure).getSystemId() : null;
            entity = entity == null ? xmlFile : entity;
            entity = entity.substring(entity.lastIndexOf('/') + 1);
            entity = xmlFile.endsWith("/" + entity) ? "" : " of " + entity;
            String reason = failure == null ? "" : failure instanceof SAXParseException
                    ? ": line " + ((SAXParseException) failure).getLineNumber() + entity + ", " + failure.getMessage() : ": " + failure.getMessage();
            throw new RuntimeException("BF AppEngine : parsing of " + xmlFile + " failed" + (reason.length() == 0 ? "." : reason), failure);
        }
    }

    /**
     * Null before any load.
     */
    public Object getRootElement() {
        return _rootElement;
    }

    public boolean isValidating() {
        return _validating;
    }

    /**
     * Build a default Factory for the Handler
     */
    protected LyXMLElementFactory buildDefaultFactory() {
        // Reached only when the handler meets a start tag with a null factory. Subclasses that
        // pass null to loadDocument must override this method to supply a factory.
        throw new IllegalStateException("BF AppEngine : can't build a default factory for parser handler");
    }

    /////////////////////////////////////////////////////////////////
    // _LyDefaultHandler implementation
    /////////////////////////////////////////////////////////////////
    class _LyDefaultHandler extends DefaultHandler implements LexicalHandler {
        /**
         * Raw root element
         */
        Object _rootElement = null;
        /**
         * Factory for XML elements
         */
        LyXMLElementFactory _factory;

        LyEnvironment _environment;
        /**
         * Top of the open-element stack, or null when no element is open.
         */
        _LyTreeStruct _currentLevel;

        /**
         * Number of error() calls, capped at Short.MAX_VALUE.
         */
        short _errorCount;
        short _warningCount;

        /**
         * Text of a start-marked comment, waiting for the next element that implements
         * LyCommentInterface.
         */
        String _commentsStart;
        /**
         * The most recently started or ended element implementing LyCommentInterface. End-marked
         * comments are given to it.
         */
        LyCommentInterface _lastCommentInfo;

        public _LyDefaultHandler(LyXMLElementFactory factory, LyEnvironment environment) {
            _factory = factory;
            _environment = environment;
            _currentLevel = null;
            _errorCount = 0;
            _warningCount = 0;
            _commentsStart = null;
        }

        /**
         * Writes four lines to the environment's error log at any debug level; the callers decide
         * whether to call it.
         */
        protected void displayMessage(String level, SAXParseException e) {
            _environment.logErr("\nBF AppEngine parsing error : " + level + ".");
            _environment.logErr("      URI = " + e.getSystemId());
            _environment.logErr("     Line = " + e.getLineNumber());
            _environment.logErr("  Message = " + e.getMessage());
        }

        public Object getRootElement() {
            return _rootElement;
        }

        public short getErrorCount() {
            return _errorCount;
        }

        public short getWarningCount() {
            return _warningCount;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            // Delegate to the factory
            if (_factory == null) {
                _factory = buildDefaultFactory();
            }

            // The parent is the element on top of the stack, or null for a top-level element.
            Object parentElement = null;

            if (_currentLevel != null) {
                parentElement = _currentLevel._current;
            }

            Object current = _factory.buildElement(uri, localName, qName, attributes, parentElement);

            // The pending start comment goes to the first element able to take it. Elements that
            // cannot take it leave it waiting for a later one.
            if (_commentsStart != null && (current instanceof LyCommentInterface)) {
                ((LyCommentInterface) current).setCommentsStart(_commentsStart);
                _commentsStart = null;
            }

            // One level is pushed for each start tag so that endElement can find the parent again.
            // Only the first top-level element becomes the root.
            if (_currentLevel == null) {
                _currentLevel = new _LyTreeStruct(null, current);
                if (_rootElement == null) {
                    _rootElement = current;
                }
            } else {
                _currentLevel = new _LyTreeStruct(_currentLevel, current);
            }

            // Tracked so that an end-marked comment coming before this element's first child
            // attaches to this element.
            if (current instanceof LyCommentInterface) {
                _lastCommentInfo = (LyCommentInterface) current;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Delegate to the factory
            if (_currentLevel != null) {
                Object currentElement = _currentLevel._current;

                Object parentElement = null;

                if (_currentLevel._parentTree != null) {
                    parentElement = _currentLevel._parentTree._current;
                }

                _factory.endElement(uri, localName, qName, parentElement, currentElement);

                _currentLevel = _currentLevel._parentTree;

                // After the pop, an end-marked comment that follows the closing tag goes to the
                // element just closed. Example: in <a><b/><!-- marked --></a>, the comment goes to
                // b.
                if (currentElement instanceof LyCommentInterface) {
                    _lastCommentInfo = (LyCommentInterface) currentElement;
                }
            }
        }

        /**
         * The Lexical handler interface. Not all sax 2 parsers support lexical handler.
         */
        @Override
        public void comment(char[] ch, int start, int length) throws SAXException {
            if (COMMENTS_START_KEY == null && COMMENTS_END_KEY == null) // No comments to retrieve
            {
                return;
            }
            String s = new String(ch, start, length);
            // One comment can match both keys. It is then kept as pending start text and also set
            // as the end text of the last element.
            if (COMMENTS_START_KEY != null && s.indexOf(COMMENTS_START_KEY) >= 0) {
                _commentsStart = s;
            }
            if (COMMENTS_END_KEY != null && s.indexOf(COMMENTS_END_KEY) >= 0 && _lastCommentInfo != null) {
                _lastCommentInfo.setCommentsEnd(s);
            }
        }

        /**
         * The other lexical events carry nothing needed here and are ignored.
         */
        @Override
        public void endCDATA() throws SAXException {
        }

        @Override
        public void endDTD() throws SAXException {
        }

        @Override
        public void endEntity(String name) throws SAXException {
        }

        @Override
        public void startCDATA() throws SAXException {
        }

        @Override
        public void startDTD(String name, String publicId, String systemId) throws SAXException {
        }

        @Override
        public void startEntity(String name) throws SAXException {
        }

        /////////////////////////////////////////////////////////////////
        // ErrorHandler implementation
        /////////////////////////////////////////////////////////////////
        @Override
        public void error(SAXParseException e) {
            // Messages are shown only at the error debug level, but every error is counted.
            if (_environment.isDebugLevel(LyEnvironment.DEBUG_ERROR)) {
                displayMessage("Error", e);
            }
            // The cap keeps the short from wrapping to a negative value, which would let the
            // errorCount > 0 check in loadDocument miss the failure.
            if (_errorCount < Short.MAX_VALUE) {
                _errorCount++;
            }
        }

        @Override
        public void warning(SAXParseException e) {
            if (_environment.isDebugLevel(LyEnvironment.DEBUG_WARNING)) {
                displayMessage("Warning", e);
            }
            _warningCount++;
        }

        @Override
        public void fatalError(SAXParseException e) {
            // Fatal errors are always shown and are not counted.
            displayMessage("FATAL ERROR", e);
        }

        /**
         * Called by loadDocument after it has read the root. It clears the root, the factory and
         * the element stack.
         */
        public void free() {
            _rootElement = null;
            _factory = null;
            _currentLevel = null;
        }
    }

    /**
     * One node of a linked stack: an open element together with the level that encloses it.
     */
    class _LyTreeStruct {
        public _LyTreeStruct _parentTree;
        public Object _current;

        public _LyTreeStruct(_LyTreeStruct parentTree, Object current) {
            _parentTree = parentTree;
            _current = current;
        }
    }
}
