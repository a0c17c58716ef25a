package fr.w4.utils;

/**
 * Class that parses and decodes arguments
 */
public class TWFargs {
    String[] arg;
    TWFhashtable argTable;
    boolean ignoreWhiteSpaces;
    StringBuffer argLine;

    /**
     * Creates the object and parse arguments.
     * Parsing is done automatically at object creation.
     *
     * @param args The arguments to parse, just the way they come from a
     *             main(args) call.
     * @param ignoreWhiteSpaces If TRUE then the values following a key are
     *             joined without any white space,
     *             if FALSE they are separated by one white space.
     *             <BR>Ex: If user types '-key value1 value2' here is
     *             the value returned by getStringValueOf("-key") :
     *             <BR>If ignoreWhiteSpaces is TRUE:  'value1value2'
     *             <BR>If ignoreWhiteSpaces is FALSE: 'value1 value2'
     */
    public TWFargs(String[] args, boolean ignoreWhiteSpaces) {
        this.arg = args;
        this.ignoreWhiteSpaces = ignoreWhiteSpaces;
        this.argTable = new TWFhashtable(21);
        this.argLine = new StringBuffer("");
        if (args != null && args.length > 0) {
            parseArguments();
        }
    }

    /**
     * Each argument starting with '-' opens a key, and the arguments after it form its value until
     * the next key. Arguments before the first key are dropped, and a repeated key keeps its last
     * value. Example: {"x", "-a", "1", "2", "-b"} gives -a = "1 2" (or "12") and -b = "".
     */
    private void parseArguments() {
        int l = arg.length;
        String lastKey = null;
        StringBuffer lastValue = null;
        boolean found = false;
        char tmp = '0';
        for (int i = 0; i < l; i++) {
            // trick : put arguments in argLine with only one whitespace between arguments
            argLine.append(arg[i]);
            if (i != l - 1) {
                argLine.append(" ");
            }
            // end trick
            tmp = arg[i].length() > 0 ? arg[i].charAt(0) : '0';
            switch (tmp) {
                case '-':
                    if (lastKey != null) {
                        argTable.put(lastKey, lastValue.toString().trim());
                    }
                    lastKey = arg[i];
                    lastValue = new StringBuffer();
                    found = true;
                    break;
                default:
                    if (found) {
                        if (!ignoreWhiteSpaces) {
                            // This also puts a space before the first value; the trim at store
                            // time removes it.
                            lastValue.append(" ");
                        }
                        lastValue.append(arg[i]);
                    }
                    break;
            }
        }
        // With no key, lastKey is null and TWFhashtable.put throws on key.hashCode(), which the
        // catch absorbs.
        try {
            // put last value in table before exiting
            argTable.put(lastKey, lastValue.toString().trim());
        } catch (NullPointerException npe) {
            // no key was given: nothing to store
        }
    }

    /**
     * Gets the argument value for the specified key.
     *
     * @param key The key of the argument to get.
     * @return String The value of the specified key.
     * @exception IllegalArgumentException When no argument can be found for the specified key.
     */
    public final String getStringValueOf(String key) throws IllegalArgumentException {
        // Keys include the leading '-'. A key given without values returns "" rather than
        // throwing.
        String res = (String) argTable.get(key);
        if (res != null) {
            return res.trim();
        } else {
            throw new IllegalArgumentException("No argument '" + key + "'");
        }
    }

    /**
     * Gets the argument value for the specified key.
     *
     * @param key The key of the argument to get.
     * @return int The value of the specified key.
     * @exception IllegalArgumentException When no argument
     *            can be found for the specified key.
     * @exception NumberFormatException When argument is not integer.
     */
    public final int getIntValueOf(String key) throws IllegalArgumentException,
            NumberFormatException {
        String res = (String) argTable.get(key);
        if (res != null) {
            // A key given without values yields "", which parseInt rejects with
            // NumberFormatException.
            return Integer.parseInt(res.trim());
        } else {
            throw new IllegalArgumentException("No argument '" + key + "'");
        }
    }

    public String toString() {
        return argLine.toString();
    }
}
