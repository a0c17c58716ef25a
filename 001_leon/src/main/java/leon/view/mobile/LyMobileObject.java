package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyColor;
import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalObject;

/**
 * Class that is the superclass of all mobile implementations of <code>LyGraphicalObject</code>.
 */
@SuppressWarnings("all")
public abstract class LyMobileObject extends LyGraphicalObject implements LyMobileComponent {

    /**
     * Prefix used as an entry in the ModelXml to define a menu separator.
     */
    public static final String SEP_ID = "_sep".intern();

    /**
     * Parts of the link used to open a component in a web view.
     */
    public static final String WEB_COMPONENT_ID  = "/component.htm?_componentId=".intern();
    /**
     * createWebview concatenates these in order: root + "/component.htm?_componentId=" + id +
     * "&_controllerId=" + controller + "&_sessionId=" + session.
     */
    public static final String WEB_CONTROLLER_ID = "&_controllerId=".intern();
    public static final String WEB_SESSION_ID    = "&_sessionId=".intern();

    /**
     * Get an integer numerical value (in resources) from a key.
     * @param key Key in resources files.
     * @param defaultValue Value by defaut if the key is missing.
     * @return Integer value for the key.
     */
    protected int getIntValue(String key, int defaultValue) {
        // Two-step lookup through getValue: the view attribute is found first, then resolved as a
        // resource. A missing key returns defaultValue without parsing.
        String value = getValue(key);
        return (value == null ? defaultValue : LyTools.intFromString(value));
    }

    /**
     * Get a float numerical value (in resources) from a key.
     * @param key Key in resources files.
     * @param defaultValue Value by defaut if the key is missing.
     * @return Float value for the key.
     */
    protected float getFloatValue(String key, float defaultValue) {
        String value = getValue(key);
        return (value == null ? defaultValue : LyTools.floatFromString(value));
    }

    /**
     * Get a double numerical value (in resources) from a key.
     * @param key Key in resources files.
     * @param defaultValue Value by defaut if the key is missing.
     * @return Double value for the key.
     */
    protected double getDoubleValue(String key, double defaultValue) {
        String value = getValue(key);
        return (value == null ? defaultValue : LyTools.doubleFromString(value));
    }

    /**
     * Returns a string value (in resources) from a key.
     * @param key Key in resources files.
     * @return String for the key in resources files if this one exist
     */
    protected String getValue(String key) {
        // Null here means the key is not defined at all. The caller then falls back to its
        // default.
        String value = getStringValue(key);
        if (value == null) {
            return null;
        }

        LyEnvironment env = getEnvironment();
        // Without an environment, the key itself is returned rather than null.
        if (env == null) {
            return key;
        }
        value = env.getResource(value);
        return value;
    }

    /**
     * Returns a string value (in resources) from a key.
     * @param key Key in resources files.
     * @return String for the key in resources files if this one exist.
     */
    protected String getStringValue(String key) {
        return getStringValue(key, null);
    }

    /**
     * Static and public, so setting it affects every mobile object at once. While true, no
     * environment lookups are made.
     */
    public static boolean REWRITING_MODE = false;

    /**
     * Returns a string value (in resources) from a key.
     * @param key Key in resources files.
     * @param defaultValue Value by defaut if the key is misshing.
     * @return String for the key in resources files if this one exist.
     */
    protected String getStringValue(String key, String defaultValue) {
        if (REWRITING_MODE) {
            // Returns the default unchanged, except that a '$' reference yields null because it
            // cannot be resolved in this mode.
            return (defaultValue != null && defaultValue.length() > 0 && defaultValue.charAt(0) == '$' ? null : defaultValue);
        }
        else {
            LyEnvironment env = getEnvironment();
            String value = (env == null ? key : env.getViewAttValue(key));
            // The lookup signals "not found" by returning the key object itself, so the identity
            // check is intended.
            if (value == key)
                value = defaultValue;
            // A leading '$' is an indirection. "$other.key" is resolved again as "other.key",
            // recursively.
            if (value != null && value.length() > 0 && value.charAt(0) == '$')
                value = getStringValue(value.substring(1));
            // Falls back to the environment's string table when neither the attribute nor the
            // default gave a value.
            if (value == null && env != null)
                value = env.getString(key);
            if (value == key)
                value = null;
            return value;
        }
    }

    public LyMobileObject(LyComponent viewComponent) {
        super(viewComponent);
    }

    /**
     * Returns the URL associated to an image.
     * @param image The image to test.
     * @return The associated URL.
     * @see LyMobileViewManager#getRealRootURL
     */
    public String getUrl(String image) {
        // Drops the last path segment of the real root URL before appending the image URL. For
        // example, root "a/b/c" gives "a/b" + image URL.
        String img = LyString.getXmlStringStrict(image);
        String root = ((LyMobileViewManager)getEnvironment().getViewManager(true)).getRealRootURL();
        return root.substring(0, root.lastIndexOf('/')) + getEnvironment().getImageUrl(img);
    }

    /**
     * Returns the closest URL associated to an image.
     * @param image The image to test.
     * @return The associated URL.
     * @see LyMobileViewManager#getRealRootURL
     * @see #getUrl
     */
    public String getImageUrl(String image) {
        // The order matters. Paths under the document root are expanded, file URLs are encoded,
        // http and ftp URLs are kept, and anything else is resolved by the environment. The image
        // must not be null.
        String docRoot = expandUrl(getEnv("LY_APP_DOC"));
        if (image.startsWith(docRoot)) {
            image = expandUrl(image);
        } else if (image.startsWith("file")) {
            image = LyString.encodeFileURL(image);
        } else if (!(image.startsWith("http") || image.startsWith("ftp"))) {
            image = getEnvironment().getImageUrl(image);
        }
        // Example: "pic.png 2" becomes "pic.png".
        int index = image.indexOf(' ');
        if (index != -1) {
            // Keep only the part before the first space
            image = image.substring(0, index);
        }
        return image;
    }

    /**
     * Returns null when the URL has no '='. Otherwise the file id runs from after the first '=' up
     * to the last '(' if one exists. For example, "x?f=abc(1)" gives temporary dir + "\\abc".
     */
    public String getDirForDownloadImage(String url) {
        if (url.indexOf("=") == -1) {
            return null;
        }
        String fileId;
        if (url.indexOf("(") == -1) {
            fileId = url.substring(url.indexOf("=") + 1);
        } else {
            fileId = url.substring(url.indexOf("=") + 1, url.lastIndexOf("("));
        }
        return getViewManager().getTemporaryDir() + "\\" + fileId;
    }

    /**
     * Expand '$' caracters in the text thanks to resource files.
     * @param text Text to expand.
     * @return Expanded text.
     */
    public final String expandUrl(String text) {
        // Expands '$' references through the environment's string resources.
        return getEnvironment().getString().expandUrl(text);
    }


    /**
     * Get the String value of a font (in ModelXml).
     * Return the string value to set Font in ModelXml.<BR>
     * Return null if the family of the font is the name of the font
     * (for non-Postscript fonts).<BR>
     * Syntax of the string value is then:<BR>
     *  <PRE> 
     *    Family|Style|Size [Name [Value]...]
     *  </PRE> 
     * <BR>
     * Example : returns "Dialog|PLAIN|9 Family HELVETICA"<BR>
     * Example : returns "Dialog|PLAIN|9 Family courier Value 5"<BR>
     * Example : returns "Courier|BOLD|9"<BR>
     * @param fontName The style.property name of the font.
     * @return String value of the font or null.
     */
    protected String getFontValue(String fontName) {
        if (fontName == null) {
            return null;
        }
        // Returns null when the resolved font's name is the requested name itself, so no font
        // value is sent for it.
        LyFont font = getEnvironment().getLyFont(fontName);
        if (fontName.equals(font.getFontName())) {
            return null;
        }
        return font.getValue();
    }

    /**
     * Get the string value of a color composed of 3 numbers (in ModelXml).
     * Return the string value to set Color in ModelXml.<BR>
     * Syntax of the string value is "Red Green Blue" with 0 < = Red < = 255
     * (same for Green and Blue), or the name of a color.
     * @param colorName Color with name of RGB values.
     * @return String value of the color.
     */
    protected String getColorValue(String colorName) {
        if (colorName == null) {
            return null;
        } else {
            // A named color is tried first. Only when none is found is the text parsed as "R G B".
            LyColor color = getEnvironment().getLyColor(colorName);
            if (color == null) {
                // 1. Get RGB Color
                int red = 0;
                int green = 0;
                int blue = 0;

                String[] tab = LyString.stringToList(colorName, ' ');
                // Any count other than three space-separated tokens yields null.
                if (tab.length != 3) {
                    return null;
                }
                try {
                    // On a parse failure, components already parsed are kept and the rest stay 0.
                    // For example, "255 x 10" gives 255, 0, 0.
                    red = Integer.parseInt(tab[0]);
                    green = Integer.parseInt(tab[1]);
                    blue = Integer.parseInt(tab[2]);
                } catch (java.lang.NumberFormatException e) {}

                new LyColor(red, green, blue);
                return LyString.getXmlStringStrict(LyColors.getHexString(red, green, blue));
            } else {
                // 2. Get named Color
                return LyString.getXmlStringStrict(LyColors.getHexString(color));
            }
        }
    }

    /**
     * Always returns false. A comma and newline are printed only when first is already false, so
     * the caller's pattern of first = printJsonAttributeSeparator(first, pw) separates every entry
     * after the first.
     */
    public boolean printJsonAttributeSeparator(boolean first, PrintWriter pw) {
            if (first == false) {
                pw.println(",");
            }
            else {
                return false;
            }
            return first;
        }
    
    public void createWebview(PrintWriter pw, String sessionId) {
        LyComponent component = getViewComponent();
        String path  = getViewManager().getRootURL();
        path += WEB_COMPONENT_ID+component.getId();
        path += WEB_CONTROLLER_ID+component.getRootController();
        path += WEB_SESSION_ID+sessionId;
        // Output shape: {"WEBVIEW": [{"link":
        // "<root>/component.htm?_componentId=...&_controllerId=...&_sessionId=..."}]}.
        pw.println("{\"WEBVIEW\": [");
        pw.print("{\"link\": \""+ path + "\"}");
        pw.println("]}");
    }
}
