package leon.control.print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import leon.data.LyChoiceValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;

/**
 * This class is in charge of replacing generic content from a model
 * with information coming from objects.<br>
 * The model can be any text file.
 * The patterns to be replaced must appear as @@X@@ where X is a key replaced by the corresponding value.<br>
 */
public class LyContentReplacer {
    public static final String __VERSION = "$Id: LyContentReplacer.java 34749 2012-03-16 12:28:52Z devuser $";

    public static String ESCAPE_ENCODE_SEP = "\\\\";
    public static String FIELDINFO_SEP = "::".intern();
    public static String FIELDNAME_SEP = "FIELDNAME_".intern();

    /**
     * Marker names are interned and getValueFromInterpreter returns these same instances, so
     * matchPatterns compares against them with ==. The same holds for the other marker constants
     * below.
     */
    public static String REPEAT_OBJECT_START = "REPEAT_OBJECT_START".intern();
    public static String REPEAT_OBJECT_END = "REPEAT_OBJECT_END".intern();

    public static String IF_LAST_OBJECT_START = "IF_LAST_OBJECT_START".intern();
    public static String IF_LAST_OBJECT_END = "IF_LAST_OBJECT_END".intern();
    public static String IF_NOT_LAST_OBJECT_START = "IF_NOT_LAST_OBJECT_START".intern();
    public static String IF_NOT_LAST_OBJECT_END = "IF_NOT_LAST_OBJECT_END".intern();

    public static String IF_FIRST_OBJECT_START = "IF_FIRST_OBJECT_START".intern();
    public static String IF_FIRST_OBJECT_END = "IF_FIRST_OBJECT_END".intern();
    public static String IF_NOT_FIRST_OBJECT_START = "IF_NOT_FIRST_OBJECT_START".intern();
    public static String IF_NOT_FIRST_OBJECT_END = "IF_NOT_FIRST_OBJECT_END".intern();
    public static String SORT_ID = "(SORT_ID=".intern();


    /**
     * Mode to generate text.
     */
    public static final int MODE_TEXT = 0;

    /**
     * Mode to generate html.
     */
    public static final int MODE_HTML = 1;

    /**
     * Mode to generate rtf.
     */
    public static final int MODE_RTF = 2;

    /**
     * Mode to generate xml.
     */
    public static final int MODE_XML = 3;

    /** Display value name. * */
    public static final int DISPLAY_VALUE_NAME = 1;

    /** Display value shordname. * */
    public static final int DISPLAY_VALUE_SHORT_NAME = 2;

    /** Display internal repr-value. * */
    public static final int DISPLAY_VALUE_INTERNAL = 3;

    /** The management environment. * */
    protected LyEnvironment _environment;

    /** The path to the model file. * */
    protected String _modelFile;

    /** The current mode. * */
    protected int _mode;

    /** A dictionnary. * */
    protected Hashtable<String, String> _rootDictionnary;


    /**
     * Constructor.
     * @param environment the management environemt
     */
    public LyContentReplacer(LyEnvironment environment) {
        _environment = environment;
    }


    /**
     * The object used to replace information in the model file.
     *
     * @param object the current object
     *
     * @return the converted model file content
     * @see #getContentFromModel(LyObjectList)
     */
    public String getContentFromModel(LyObject object) {
        if (object == null) {
            _environment.logError(
                    "[LyContentReplacer] cannot replace content : current object is not specified.");

            return null;
        }

        LySimpleObjectList list = new LySimpleObjectList(object);

        return getContentFromModel(list);
    }


    /**
     * The object used to replace information in the model file.
     *
     * @param objects the current object list
     *
     * @return the converted model file content
     * @see #getContentFromModel(LyObject)
     */
    public String getContentFromModel(LyObjectList objects) {
        if (_modelFile == null) {
            _environment.logError(
                    "[LyContentReplacer] cannot replace content : model file is not specified.");

            return null;
        }

        if (objects == null) {
            _environment.logError(
                    "[LyContentReplacer] cannot replace content : current object list is not specified.");

            return null;
        }

        if (objects.getSize() <= 0) {
            _environment.logError(
                    "[LyContentReplacer] cannot replace content : object list is empty.");

            return null;
        }

        StringWriter writer = new StringWriter();

        try {
        	generateContentFromModel(objects, new PrintWriter(writer));
        } catch (IOException e) {
            _environment.writeException(e);
        }

        // An IOException is logged and whatever was written so far is returned. A model that
        // cannot be found yields "" rather than null.
        return writer.getBuffer().toString();
    }


    /**
     * Get the rootDictionnary.<br>
     *
     * @return the result
     */
    public Hashtable<String, String> getRootDictionnary() {
        // Created lazily and always the same instance. Its entries apply to every generation and
        // take precedence over field values.
        if (_rootDictionnary == null) {
            _rootDictionnary = new Hashtable<String, String>();
        }

        return _rootDictionnary;
    }


    /**
     * Generates content from the model.
     * @param objects the current object list
     * @param writer  the writer to send result to
     * @return The number of objects treated
     * @throws IOException
     */
    public int generateContentFromModel(LyObjectList objects, PrintWriter writer)
        throws IOException {
        LyObject object;
        // Requires a non-empty list; getContentFromModel checks this before calling.
        LyClassInfo classInfo = objects.getObject(0).getClassInfo();
        Hashtable<String, String> dict = getRootDictionnary();
        int page = 0;
        int nb_pages = 0;
        char tag = '@';
        int nb_treated = 0;
        boolean by_list = false;

        InputStreamReader reader = null;
        InputStream stream;

        String fileName = _environment.getFile(_modelFile);
        File file = new File(fileName);

        // Look for the model as a file first, then as a resource by its given name, then by the
        // resolved path. XML models are read as UTF-8; other models use the platform default
        // charset.
        if (file.exists()) {
            if (getMode() == LyContentReplacer.MODE_XML) {
                stream = new FileInputStream(file);
                reader = new InputStreamReader(stream, "UTF-8");
            } else {
                reader = new FileReader(file);
            }
        }

        if (reader == null) {
            stream = _environment.getResourceAsStream(_modelFile, null);

            if (stream == null) {
                stream = _environment.getResourceAsStream(fileName, null);
            }

            if (stream != null) {
                if (getMode() == LyContentReplacer.MODE_XML) {
                    reader = new InputStreamReader(stream, "UTF-8");
                } else {
                    reader = new InputStreamReader(stream);
                }
            }
        }

        StringBuffer txt = new StringBuffer();

        if (reader == null) {
            _environment.logWarning(
                    "[LyContentReplacer] model ressource not found in classpath : " +
                    _modelFile);

            return 0;
        }

        int ch;

        do {
            ch = reader.read();

            if (ch >= 0) {
                txt.append((char) ch);
            }
        } while (ch >= 0);

        reader.close();
        file = null;
        reader = null;

        // add some vars to the dictionnary
        dict.put("CURRENT_DATE", LyDateFormatter.format(new Date(), "dd/MM/yyyy"));
        // page and nb_pages are still 0 here, so P and N are always "0".
        dict.put("P", Integer.toString(page));
        dict.put("N", Integer.toString(nb_pages));
        dict.put("CLS", classInfo.getName());

        if (page == nb_pages) {
            nb_pages = 0;
            page = 0;
        }

        int i = 0;

        // by_list is false, so each pass overwrites OID, OIFS and ONAME. After the loop they hold
        // the last object's values.
        for (int count = objects.getSize(); i < count; i++) {
            object = objects.getObject(i);

            if (by_list) {
                dict.put("OID" + i, object.getId());
                dict.put("OIFS" + i, object.getObjectId().getFullString());
                dict.put("ONAME" + i, object.getName());
            } else {
                dict.put("OID", object.getId());
                dict.put("OIFS", object.getObjectId().getFullString());
                dict.put("ONAME", object.getName());
            }

        }

        // tranpose the content using the hashtable...
        matchPatterns(objects, txt.toString(), writer, dict, tag, null, 0);
        nb_treated = i;
        return nb_treated;
    }


    /**
     * Getter.<br>
     *
     * @return The current modelFile.
     */
    public String getModelFile() {
        return _modelFile;
    }


    /**
     * Setter.<br>
     *
     * @param modelFile The modelFile to set.
     */
    public void setModelFile(String modelFile) {
        _modelFile = modelFile;
        _mode = LyContentReplacer.MODE_TEXT;

        // The mode follows the first of ".htm", ".rtf", ".xml" found anywhere in the name. For
        // example, "a.rtf.xml" gives RTF, and "x.html" gives HTML. Each call resets the mode to
        // text first, including when the name is null.
        if (modelFile != null) {
            String lowerName = modelFile.toLowerCase();

            if (lowerName.indexOf(".htm") >= 0) {
                _mode = LyContentReplacer.MODE_HTML;
            } else if (lowerName.indexOf(".rtf") >= 0) {
                _mode = LyContentReplacer.MODE_RTF;
            } else if (lowerName.indexOf(".xml") >= 0) {
                _mode = LyContentReplacer.MODE_XML;
            }
        }
    }


    /**
     * Says if the field is managed.
     *
     * @param fieldInfo the field info to check
     *
     * @return true if the field carries neither of the marks 7 and 23
     */
    public boolean isDisplayed(LyFieldInfo fieldInfo) {
        // True only when the field has neither mark 7 nor mark 23.
        if (!fieldInfo.hasMark(LyFieldInfo.MARK_SECRET) &&
                !fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * This method is intended to get a significant representation of the value of an object.<br>
     *
     * @param value                    the given value
     * @param multipleValuesSeparator  the separator to use to differentiate several values, in case of attribute with multiple values
     * @return The string version of the value
     */
    public String getString(LyValue value, String multipleValuesSeparator) {
        if (value instanceof LyRelationValue) {
            LyRelationValue rValue = (LyRelationValue) value;
            StringBuffer sb = new StringBuffer();

            // A negative count gives null, and zero values give "". Values are joined by the
            // separator.
            if (rValue.getValueCount() < 0) {
                return null;
            }

            for (int i = 0; i < rValue.getValueCount(); i++) {
                if (i > 0) {
                    sb.append(multipleValuesSeparator);
                }

                sb.append(rValue.getObject(i).getName());
            }

            return sb.toString();
        } else if (value instanceof LyChoiceValue) {
            LyChoiceValue cValue = (LyChoiceValue) value;
            StringBuffer sb = new StringBuffer();

            if (cValue.getValueCount() < 0) {
                return null;
            }

            for (int i = 0; i < cValue.getValueCount(); i++) {
                if (i > 0) {
                    sb.append(multipleValuesSeparator);
                }

                sb.append(cValue.getString(i));
            }

            return sb.toString();
        } else {
            return value.getString();
        }
    }


    /**
     * This method is in charge of getting a long text and transform it into a multi-line structure so that
     * it fits best the display. The step is the maximum number of column to be expected.
     *
     * @param text   The text to format
     * @param step   The length of one line in the document to format
     * @param fill   if the text has to be padded up to the line length
     * @param filling_char  the char used for padding
     * @param replace_cr  if the text must have \n replaced by a space
     * @return The text with line rows added at the right place
     */
    public String format(String text, int step, boolean fill,
        char filling_char, boolean replace_cr) {
        int cursor = 0;
        int text_lg;
        StringBuffer result;
        int lineLength;
        char cut;
        char next;

        if (text == null) {
            return null;
        }

        // Empty text gives null, not an empty string.
        if (text.length() == 0) {
            return null;
        }

        if (replace_cr) {
            text = text.replace('\n', ' ');
        }

        text_lg = text.length();

        // step must be positive; zero divides by zero here. The size is only an initial capacity.
        result = new StringBuffer(2 * (text_lg + text_lg / step));

        String punctuations = ":?., ;!";

        // Worked example with step 10 and "hello world again": cut is 'd', so the line backs off
        // to "hello " and cursor moves back 4 before adding 10 (cursor 6). The next line gives
        // "world " (cursor 12), and the tail "again" is appended. Result: "hello \nworld \nagain".
        for (; (cursor + step) < text_lg; cursor += step) {
            String line = text.substring(cursor, cursor + step);
            int ptr = line.indexOf('\n');

            if (ptr == -1) {
                cut = text.charAt(cursor + step);

                if (((cursor + step + 1) < text_lg)) {
                    next = text.charAt(cursor + step + 1);
                } else {
                    next = (char) 0;
                }

                // Whitespace right after the line, not followed by punctuation, allows a break
                // exactly at step. The whitespace run is then skipped so the next line does not
                // start with blanks.
                if (Character.isWhitespace(cut) &&
                        (punctuations.indexOf(next) < 0)) {
                    while (((cursor + step) < text_lg) &&
                            Character.isWhitespace(text.charAt(cursor + step))) {
                        cursor++;
                    }

                    result.append(line);
                    lineLength = step;
                } else {
                    lineLength = step;

                    // Back off to whitespace so no word is split. While the character after the
                    // break is punctuation (the space is in that set), keep backing off, so
                    // punctuation never starts a line. The trailing whitespace stays on the line.
                    while ((lineLength > 0) &&
                            ((!Character.isWhitespace(line.charAt(lineLength -
                                        1))) ||
                                (punctuations.indexOf(cut) >= 0))) {
                        cut = line.charAt(lineLength - 1);
                        lineLength--;
                        cursor--;
                    }

                    // A single word longer than step cannot be broken, so the whole text comes
                    // back unwrapped.
                    if (lineLength == 0) {
                        return text;
                    }

                    result.append(line.substring(0, lineLength));
                }
            } else {
                result.append(line.substring(0, ptr));
                // Break at the embedded newline. After the loop adds step, cursor sits just past
                // that newline.
                cursor += (ptr + 1) - step;
                lineLength = ptr;
            }

            if (fill) {
                for (int i = step - lineLength; i > 0; i--) {
                    result.append(filling_char);
                }
            }

            result.append('\n');
        }

        result.append(text.substring(cursor, text_lg));

        if (fill) {
            for (int i = step - (text_lg - cursor); i > 0; i--) {
                result.append(filling_char);
            }
        }

        return result.toString();
    }


    /**
     * This method is in charge of getting a long text and transform it into a multi-line structure
     * so that it fits best the display. The step is the length of one line.
     *
     * @param text                The text to format
     * @param step                The length of one line in the document to format
     * @return The text with line rows added at the right place
     */
    public String format(String text, int step) {
        return format(text, step, false, (char) 0, false);
    }


    /**
     * This method is in charge of getting a model and an hashtable matching the informations
     * to be replaced to populate a document based on some model.
     *
     * @param objects
     *                     the list of objects in context
     * @param model
     *                     the text to be transformed
     * @param writer
     *                     the writer to send result to
     * @param dict
     *                     the dictionary to be used to extract information
     * @param tag
     *                     the tag used for patterns replacement
     * @param parentContextStack
     *                     the chained list of parentContexts
     * @param writeOutputDisabled
     *                     output is written only while this counter is not positive
     * @return The number of read caracters
     */
    public int matchPatterns(LyObjectList objects, String model,
        PrintWriter writer, Hashtable<String, String> dict, char tag,
        Vector<LyObjectList> parentContextStack, int writeOutputDisabled) {
        if ((model == null) || (writer == null)) {
            return 0;
        }

        int ch = 1;
        char eol = '\n';
        int idx = 0;
        int length = model.length();

        boolean tagOpening = false;

        try {

            while (idx < length) {
                tagOpening = false;

                /**
                 * Look for a starting tag.
                 */
                while (idx < length) {
                    ch = model.charAt(idx);
                    idx++;

                    // A single tag character not followed by another is written back as text. Only
                    // a doubled tag opens a key.
                    if (ch != tag) {
                        if (tagOpening) {
                            if (writeOutputDisabled <= 0) {
                                writer.write(tag);
                            }

                            tagOpening = false;
                        }

                        if (writeOutputDisabled <= 0) {
                            writer.write(ch);
                        }

                        continue;
                    }

                    if (tagOpening) {
                        break;
                    }

                    tagOpening = true;
                }

                // If no opening pair is found before the end, all text has been written and the
                // scan stops.
                if (idx >= length) {
                    break;
                }

                /**
                 * When idx is here, idx points right after the starting tag.
                 */
                StringBuffer vstr = new StringBuffer();
                tagOpening = false;
                boolean tagClosed = false;

                while (idx < length) {
                    ch = model.charAt(idx);
                    idx++;

                    if (ch != tag) {
                        if (tagOpening) {
                            vstr.append(tag);
                            tagOpening = false;
                        }

                        vstr.append((char) ch);

                        continue;
                    }

                    if (tagOpening) {
                        tagClosed = true;
                        break;
                    }

                    tagOpening = true;
                }

                // If no closing pair follows, the collected key is not written. A single tag
                // character inside a key stays part of the key.
                if (!tagClosed) {
                    break;
                }

                /**
                 * Check for dictionary item.
                 * vstr is the key and current tag content
                 */
                String[] list = LyString.stringToList(vstr.toString(), '|');
                String vstr_key = list[0];
                // Dictionary entries win over field lookups, so a field named like a dictionary
                // key (OID, CLS, ...) is shadowed.
                String vstr_value = dict.get(vstr_key);
                int display = LyContentReplacer.DISPLAY_VALUE_NAME;
                if (list.length > 2) {
                    if (list[2] != null && list[2].equals("SHORT_NAME")) {
                        display = LyContentReplacer.DISPLAY_VALUE_SHORT_NAME;
                    } else if (list[2] != null && list[2].equals("INTERNAL")) {
                        display = LyContentReplacer.DISPLAY_VALUE_INTERNAL;
                    }
                }

                /**
                 * Value is null, try to access attribute information.
                 */
                if (vstr_value == null) {
                    String keys[] = LyString.stringToList(vstr_key,
                            FIELDINFO_SEP);
                    vstr_value = getValueFromInterpreter(keys, objects,
                            parentContextStack, 0, display);
                    if (vstr_value != null) {
                        // Interning lets == match the marker constants. A field value whose text
                        // equals a marker name is therefore treated as that marker.
                        vstr_value = vstr_value.intern();
                    }
                }

                /**
                 * Check for repeat block.
                 */
                if (vstr_value == REPEAT_OBJECT_START) {
                    int nbRead = 0;

                    // The stack is copied before the current list is pushed, so the caller's stack
                    // is unchanged. A ".." inside the block resolves to the list that held the
                    // repeat.
                    Vector<LyObjectList> subParentContextStack = new Vector<LyObjectList>();

                    if (parentContextStack != null) {
                        for (int i = 0; i < parentContextStack.size(); i++) {
                            subParentContextStack.addElement(parentContextStack.elementAt(i));
                        }
                    }

                    subParentContextStack.addElement(objects);

                    String keys[] = LyString.stringToList(vstr_key,
                            FIELDINFO_SEP);
                    LyObjectList repeatContext = null;

                    // "REPEAT_OBJECT_START::a::b" iterates the objects reached through relations a
                    // then b. A bare marker iterates the current list.
                    if (keys.length != 1) {
                        String subKeys[] = new String[keys.length - 1];

                        for (int i = 0; i < (keys.length - 1); i++) {
                            subKeys[i] = keys[i + 1];
                        }

                        repeatContext = getObjectListFromInterpreter(subKeys,
                                objects, 0);
                    } else {
                        repeatContext = objects;
                    }

                    // Every object re-runs the same text that follows the start tag. The nested
                    // call writes up to and including REPEAT_OBJECT_END and returns the offset
                    // just past it within that substring. That offset is the same on every pass,
                    // so the last nbRead advances idx past the whole block. writeOutputDisabled is
                    // passed by value: a suppressed region around the block silences all
                    // iterations, and changes made inside an iteration end with it.
                    for (int i = 0;
                            (repeatContext != null) &&
                                (i < repeatContext.getSize()); i++) {
                        LyObject object = repeatContext.getObject(i);

                        LySimpleObjectList subContext = new LySimpleObjectList();
                        subContext.addObject(object);

                        // Each pass gets its own copy of the dictionary, so ONAME and the
                        // first/last flags never reach the caller's dictionary.
                        Hashtable<String, String> subDict = new Hashtable<String, String>(dict);

                        subDict.put("ONAME", object.getName());

                        if (i > 0) {
                            subDict.remove("LY_FIRST_OBJECT");
                        } else {
                            subDict.put("LY_FIRST_OBJECT", "true");
                        }

                        if (i < (repeatContext.getSize() - 1)) {
                            subDict.remove("LY_LAST_OBJECT");
                        } else {
                            subDict.put("LY_LAST_OBJECT", "true");
                        }

                        // say what has been read
                        nbRead = matchPatterns(subContext,
                                model.substring(idx), writer, subDict, tag,
                                subParentContextStack, writeOutputDisabled);
                    }

                    /** No object, skip the first repitition block. */
                    if ((repeatContext == null) ||
                            (repeatContext.getSize() <= 0)) {
                        // search the matching tag REPEAT_OBJECT_END
                        int posRepeatObjectEnd = model.indexOf(REPEAT_OBJECT_END,
                                idx);
                        int posNestedStart = model.indexOf(REPEAT_OBJECT_START,
                                idx);
                        int nested = 0;

                        while ((posRepeatObjectEnd >= 0) &&
                                (((posNestedStart >= 0) &&
                                    (posNestedStart < posRepeatObjectEnd)) ||
                                    (nested > 0))) {
                            if ((posNestedStart >= 0) &&
                                    (posNestedStart < posRepeatObjectEnd)) {
                                nested++;
                                posNestedStart = model.indexOf(REPEAT_OBJECT_START,
                                        posNestedStart + 1);
                            } else {
                                nested--;
                                posRepeatObjectEnd = model.indexOf(REPEAT_OBJECT_END,
                                        posRepeatObjectEnd + 1);
                            }
                        }
                        int posRepeatObjectEndFinal = model.indexOf(tag,
                                posRepeatObjectEnd);

                        // Skip an empty block by jumping to the tag pair that closes
                        // REPEAT_OBJECT_END. For the remaining text "X@@REPEAT_OBJECT_END@@Y" with
                        // idx at 'X', the name starts at 3, the closing '@' is at 20, nbRead = 20
                        // - 0 + 2 = 22, and idx lands on 'Y'.
                        nbRead = (posRepeatObjectEndFinal - idx) + 2;
                     }

                    // nbRead is relative to idx because the nested call received
                    // model.substring(idx).
                    idx += nbRead;

                    continue;
                }

                // Returns the offset just after the end tag so the enclosing repeat can skip the
                // block.
                if (vstr_value == REPEAT_OBJECT_END) {
                    // say what has been read
                    return idx;
                }

                // A START raises the suppression counter only when its condition fails, and the
                // matching END lowers it under the same test. Pairs therefore nest, and the
                // counter returns to its earlier value. Outside a repeat block neither
                // LY_FIRST_OBJECT nor LY_LAST_OBJECT is set unless the root dictionary holds it.
                // So IF_FIRST/IF_LAST content is hidden there and IF_NOT_ content is written.
                if (vstr_value == IF_LAST_OBJECT_START) {
                    if (dict.get("LY_LAST_OBJECT") == null) {
                        writeOutputDisabled++;
                    }

                    // An empty value makes the marker itself write nothing.
                    vstr_value = "";
                }

                if (vstr_value == IF_LAST_OBJECT_END) {
                    if (dict.get("LY_LAST_OBJECT") == null) {
                        writeOutputDisabled--;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_NOT_LAST_OBJECT_START) {
                    if (dict.get("LY_LAST_OBJECT") != null) {
                        writeOutputDisabled++;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_NOT_LAST_OBJECT_END) {
                    if (dict.get("LY_LAST_OBJECT") != null) {
                        writeOutputDisabled--;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_FIRST_OBJECT_START) {
                    if (dict.get("LY_FIRST_OBJECT") == null) {
                        writeOutputDisabled++;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_FIRST_OBJECT_END) {
                    if (dict.get("LY_FIRST_OBJECT") == null) {
                        writeOutputDisabled--;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_NOT_FIRST_OBJECT_START) {
                    if (dict.get("LY_FIRST_OBJECT") != null) {
                        writeOutputDisabled++;
                    }

                    vstr_value = "";
                }

                if (vstr_value == IF_NOT_FIRST_OBJECT_END) {
                    if (dict.get("LY_FIRST_OBJECT") != null) {
                        writeOutputDisabled--;
                    }

                    vstr_value = "";
                }

                /**
                 * Got a value ?
                 */
                if (vstr_value == null) {
                    // no value found, replace pattern with itself!
                    if (writeOutputDisabled <= 0) {
                        // An unresolved key is echoed back as a pattern. Only the name part is
                        // echoed; the '|' width and display parts are dropped.
                        writer.write(tag);
                        writer.write(tag);

                        for (int i = 0; i < vstr_key.length(); i++) {
                            writer.write(vstr_key.charAt(i));
                        }

                        writer.write(tag);
                        writer.write(tag);
                    }

                    continue;
                }

                /**
                 * No transformation, write as such.
                 */
                if ((list.length == 1) ||
                        ((list.length > 1) && (list[1].length() <= 0))) {
                    if (writeOutputDisabled <= 0) {
                        String str = encodeString(vstr_value);
                        writer.write(str);
                    }

                    continue;
                }

                if (list.length > 1) {
                    // A non-numeric width throws. The outer catch logs it and the scan ends there.
                    int lg_max = Integer.parseInt(list[1]);

                    if (vstr_value.length() > lg_max) {
                        // Wrap to lg_max columns and write only the first line. If format cannot
                        // break the text it returns it whole, and that first line may exceed
                        // lg_max.
                        String tmp = format(vstr_value, lg_max);
                        String[] list2 = LyString.stringToList(tmp, eol);

                        if (writeOutputDisabled <= 0) {
                            String str = encodeString(list2[0]);

                            for (int i = 0; i < str.length(); i++) {
                                writer.write(str.charAt(i));
                            }
                        }

                        vstr_value = new String();

                        for (int i = 1; i < list2.length; i++) {
                            if (i != 1) {
                                vstr_value += eol;
                            }

                            vstr_value += list2[i];
                        }
                    } else {
                        // The value fits, but only its first line is written.
                        String[] list2 = LyString.stringToList(vstr_value, eol);

                        if (writeOutputDisabled <= 0) {
                            String str = encodeString(list2[0]);

                            for (int i = 0; i < str.length(); i++) {
                                writer.write(str.charAt(i));
                            }
                        }

                        vstr_value = new String();

                        for (int i = 1; i < list2.length; i++) {
                            if (i != 1) {
                                vstr_value += eol;
                            }

                            vstr_value += list2[i];
                        }
                    }
                }
            }
        } catch (Exception e) {
            _environment.writeException(e);

        }

        // The offset reached in model. Repeat callers add it to their own position.
        return idx;
    }


    /**
     * This method is in charge of getting the string value designated by a key path.
     *
     * @param keys
     *                    the keys to get access to the value
     * @param objects
     *                    the object context
     * @param parentContextStack
     *                    the object context parent
     * @param depth
     *                    the next LyData to extract from key
     * @param display
     *                    What to display
     * @return requested information
     */
    public String getValueFromInterpreter(String[] keys, LyObjectList objects,
        Vector<LyObjectList> parentContextStack, int depth, int display) {
        if ((objects == null) || (objects.getSize() <= 0)) {
            return "";
        }

        if ((keys == null) || (keys.length <= depth)) {
            return "";
        }

        LyValue value = null;
        String subKey = keys[depth];
        int index = getIndexFromKey(subKey);
        String subKeyNoIndex = clearIndexFromKey(subKey);

        // Markers are recognised by prefix, so any key part starting with a marker name acts as
        // that marker.
        if (subKeyNoIndex.startsWith(REPEAT_OBJECT_START)) {
            return REPEAT_OBJECT_START;
        }

        if (subKeyNoIndex.startsWith(REPEAT_OBJECT_END)) {
            return REPEAT_OBJECT_END;
        }

        if (subKeyNoIndex.startsWith(IF_LAST_OBJECT_START)) {
            return IF_LAST_OBJECT_START;
        }

        if (subKeyNoIndex.startsWith(IF_LAST_OBJECT_END)) {
            return IF_LAST_OBJECT_END;
        }

        if (subKeyNoIndex.startsWith(IF_NOT_LAST_OBJECT_START)) {
            return IF_NOT_LAST_OBJECT_START;
        }

        if (subKeyNoIndex.startsWith(IF_NOT_LAST_OBJECT_END)) {
            return IF_NOT_LAST_OBJECT_END;
        }

        if (subKeyNoIndex.startsWith(IF_FIRST_OBJECT_START)) {
            return IF_FIRST_OBJECT_START;
        }

        if (subKeyNoIndex.startsWith(IF_FIRST_OBJECT_END)) {
            return IF_FIRST_OBJECT_END;
        }

        if (subKeyNoIndex.startsWith(IF_NOT_FIRST_OBJECT_START)) {
            return IF_NOT_FIRST_OBJECT_START;
        }

        if (subKeyNoIndex.startsWith(IF_NOT_FIRST_OBJECT_END)) {
            return IF_NOT_FIRST_OBJECT_END;
        }

        // ".." pops the latest parent context and resolves the next key part against it, on a copy
        // so the caller's stack stays intact.
        if (subKeyNoIndex.equals("..")) {
            if ((parentContextStack == null) ||
                    (parentContextStack.size() == 0)) {
                _environment.logError("Cant resolve key for parent '..' : " +
                    subKeyNoIndex + " context is empy !");

                return null;
            }

            LyObjectList parentContext = parentContextStack.lastElement();
            Vector<LyObjectList> newParentContextStack = new Vector<LyObjectList>(parentContextStack);
            newParentContextStack.removeElement(parentContext);
            return getValueFromInterpreter(keys, parentContext,
                newParentContextStack, depth + 1, display);
        }

        LyObject currentObject = null;

        // The index in "name[n]" picks the object in the current list that holds the field, not an
        // element of the field's value. "[*]" gives -1, and the first object is used.
        if (index >= 0) {
            currentObject = objects.getObject(index);
        } else {
            currentObject = objects.getObject(0);
        }

        LyClassInfo classInfo = currentObject.getClassInfo();
        LyFieldInfo fieldInfo = classInfo.getFieldInfo(subKeyNoIndex, false);
        if (fieldInfo == null) {
            // "FIELDNAME_x" returns the name of field x, but only when no field is literally
            // called "FIELDNAME_x".
            if (subKeyNoIndex.startsWith(FIELDNAME_SEP)) {
                String fieldId = subKeyNoIndex.substring(FIELDNAME_SEP.length());
                fieldInfo = classInfo.getFieldInfo(fieldId, false);
                if (fieldInfo != null) {
                    return fieldInfo.getName();
                }
            }
        }

        if (fieldInfo == null) {
            _environment.logError("Cant resolve key : " + subKeyNoIndex +
                " in classinfo " + classInfo.getId() + " : " +
                classInfo.getName());

            return null;
        }

        value = currentObject.getFieldValue(fieldInfo);

        depth++;

        // At the last key part, the display mode decides the text. Name and short name are
        // translated, and a null result becomes "".
        if (depth == keys.length) {
            String resu = null;
            if (display == LyContentReplacer.DISPLAY_VALUE_SHORT_NAME) {
                resu = ((LyFieldInfoValue) value).getShortName();
                resu = (resu != null) ? _environment.translate(resu) : resu;
            } else if (display == LyContentReplacer.DISPLAY_VALUE_INTERNAL) {
                resu = value.getString();
            } else {
                resu = ((LyFieldInfoValue) value).getName(true);
                resu = (resu != null) ? _environment.translate(resu) : resu;
            }
            resu = (resu == null) ? "" : resu;
            return resu;
        } else {
            // Intermediate key parts must be relations. The current list is pushed on a copied
            // stack so ".." can climb back.
            LyRelationValue relationValue = (LyRelationValue) value;
            LyObjectList subContext = relationValue.getObjectList();
            Vector<LyObjectList> newParentContextStack = (parentContextStack != null)
            		? new Vector<LyObjectList>(parentContextStack)
            		: new Vector<LyObjectList>();
            newParentContextStack.addElement(objects);
            return getValueFromInterpreter(keys, subContext,
                newParentContextStack, depth, display);
        }

    }


    /**
     * This method is in charge of getting the object list designated by a relation key path.
     *
     * @param keys
     *                    the keys to get access to the value
     * @param objects
     *                    the object context
     * @param depth
     *                    the next LyData to extract from key
     * @return requested information
     */
    public LyObjectList getObjectListFromInterpreter(String[] keys,
    		LyObjectList objects, int depth) {
        // Empty input yields an empty list, not null, so a repeat over it writes nothing.
        if ((objects == null) || (objects.getSize() <= 0)) {
            return new LySimpleObjectList();
        }

        if ((keys == null) || (keys.length <= depth)) {
            return new LySimpleObjectList();
        }

        LyRelationValue value = null;
        LyObjectList result = null;
        LySort sort = null;
        String subKey = keys[depth];
        int index = getIndexFromKey(subKey);
        String subKeyNoIndex = clearIndexFromKey(subKey);

        LyObject currentObject = null;

        if (index >= 0) {
            currentObject = objects.getObject(index);
        } else {
            currentObject = objects.getObject(0);
        }

        // A suffix such as "rel(SORT_ID=s)" sorts the resulting list. The name must precede the
        // suffix (open > 0). A sort that cannot be resolved is logged, and the list stays
        // unsorted.
        int open = subKeyNoIndex.indexOf(SORT_ID);

        if (open > 0) {
            int close = subKeyNoIndex.indexOf(")", open);

            if (close > 0) {
                String sortId = subKeyNoIndex.substring(open +
                        SORT_ID.length(), close);

                subKeyNoIndex = subKeyNoIndex.substring(0, open);

                try {
                    sort = (LySort) currentObject.getApplication().getInfo(sortId);
                } catch (Exception e) {
                    _environment.logError("Can't resolve key to LySort : " +
                        sortId + " for relation " + subKeyNoIndex + "\n" +
                        e.getMessage());

                }
            }
        }

        LyClassInfo classInfo = currentObject.getClassInfo();
        LyFieldInfo fieldInfo = classInfo.getFieldInfo(subKeyNoIndex, false);

        if (!(fieldInfo instanceof LyRelationFieldInfo)) {
            _environment.logError("Cant resolve key to LyRelationFieldInfo : " +
                subKeyNoIndex + " in classinfo " + classInfo.getId() + " : " +
                classInfo.getName() + " found : " + fieldInfo);

            return null;
        }

        value = (LyRelationValue) currentObject.getFieldValue(fieldInfo);

        depth++;

        if (depth == keys.length) {
            result = value.getObjectList();
        } else {
            LyObjectList subContext = value.getObjectList();
            result = getObjectListFromInterpreter(keys, subContext, depth);
        }

        // Each level applies its own sort after the deeper levels return, so an outer sort
        // overrides an inner one.
        if ((result != null) && (sort != null)) {
            result.setSort(sort);
        }

        return result;
    }


    /**
     * This method is in charge of getting an index if any.
     *
     * @param key
     *                    the key to extract index
     * @return hte integer value
     */
    public int getIndexFromKey(String key) {
        if (key == null) {
            return 0;
        }

        int open = key.indexOf('[');

        // A '[' in first position is not treated as an index, matching clearIndexFromKey. A
        // missing key, no brackets, or an index below zero give 0. Only "*" gives -1.
        if (open > 0) {
            int close = key.indexOf(']', open);

            if (close > 0) {
                String indexText = key.substring(open + 1, close);

                if (indexText.equals("*")) {
                    return -1;
                }

                int index = LyTools.intFromString(indexText);

                if (index >= 0) {
                    return index;
                }

                _environment.logError(" Index is not understood : " + indexText);
            }
        }

        return 0;
    }


    /**
     * This method is in charge of removing an index from a key if any.
     *
     * @param key
     *                    the key to remove index from
     * @return the key without index
     */
    public String clearIndexFromKey(String key) {
        if (key == null) {
            return key;
        }

        int open = key.indexOf('[');

        // Uses the same rules as getIndexFromKey, so both agree on what is an index. Text after
        // ']' is dropped with it.
        if (open > 0) {
            int close = key.indexOf(']', open);

            if (close > 0) {
                return key.substring(0, open);
            }
        }

        return key;
    }


    /**
     * This method is in charge of escaping some characters in order to get the text ready to print
     * following some model syntax.
     *
     * @param value
     *                    the string which needs to be escaped
     * @return The string once escaped
     */
    public String encodeString(String value) {
        // ESCAPE_ENCODE_SEP is two backslash characters. A value starting with them is written
        // verbatim with that prefix removed, and no mode escaping is applied.
        if (value.startsWith(ESCAPE_ENCODE_SEP)) {
            return value.substring(ESCAPE_ENCODE_SEP.length());
        }

        if (_mode == LyContentReplacer.MODE_HTML) {
            return LyString.getHtmlString(value);
        } else if (_mode == LyContentReplacer.MODE_RTF) {
            // Backslashes and braces are escaped first so the \par words added below stay intact.
            String resu = LyString.replace(value, "\\", "\\\\");
            resu = LyString.replace(resu, "{", "\\{");
            resu = LyString.replace(resu, "}", "\\}");
            // "\r\n" is replaced before "\n", so a CRLF becomes a single \par.
            resu = LyString.replace(resu, "\r\n", "\\par ");
            resu = LyString.replace(resu, "\n", "\\par ");

            return resu;
        } else if (_mode == LyContentReplacer.MODE_XML) {
            // '&' goes first so the entities added for '<' and '>' are not escaped again.
            String resu = LyString.replace(value, "&", "&amp;");
            resu = LyString.replace(resu, "<", "&lt;");
            resu = LyString.replace(resu, ">", "&gt;");

            return resu;
        }

        return value;
    }


    /**
     * Getter.<br>
     *
     * @return The current mode.
     */
    public int getMode() {
        return _mode;
    }
}
