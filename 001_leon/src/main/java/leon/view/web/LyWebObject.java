package leon.view.web;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.PrintWriter;

import leon.misc.LyColor;
import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalObject;

public abstract class LyWebObject extends LyGraphicalObject implements LyWebComponent {

    public static final String __VERSION = "$Id: LyWebObject.java 35801 2012-06-11 08:33:47Z jdoe $";
    
    public static final String WEB_COMPONENT_ID = "/component.htm?_componentId=".intern();
    public static final String WEB_CONTROLLER_ID = "&_controllerId=".intern();
    public static final String WEB_SESSION_ID = "&_sessionId=".intern();
    
    /** Last frame where this object has been written */
    protected String _lastFrameName = null;
    protected String _lastWindowName = null;
    protected String _lastFrameWriterId = null;
    
    protected boolean _updating = false;
    
    /**
     * Constructor
     */
    public LyWebObject(LyComponent viewComponent) {
        super(viewComponent);
    }
    
    /**
     * This method has to be called to encode the give URL.
     * It replaces and encodes the unsupported spacial characters
     * @param url
     * @return encoded url
     */
    public static String encodeUrl(String url) {
        String newUrl = url;
        newUrl = LyString.replace(newUrl, " ", "%20");
        newUrl = LyString.replace(newUrl, "\\", "\\\\");
        newUrl = LyString.replace(newUrl, "\"", "&#34;");
        newUrl = LyString.replace(newUrl, "'", "\\%27");
        return newUrl;
    }
    
    /**
     * Replaces the '&' characters of the given URL by their XHTML entity, then encodes it as encodeUrl does.
     * @param url
     * @return encoded url
     */
    public static String encodeUrlXhtml(String url) {
        String newUrl = LyString.replace(url, "&", "&#38;");
        newUrl = encodeUrl(newUrl);
        return newUrl;
    }
    
    /**
     * Decodes the given url
     * @param url
     * @return url
     */
    public static String decodeUrl(String url) {
        String newUrl = url;
        newUrl = LyString.replace(newUrl, "%20", " ");
        newUrl = LyString.replace(newUrl, "\\\\", "\\");
        return newUrl;
    }
    
    /**
     * Gets the application root URL
     * @param environment Current environment
     * @return String Application root URL
     */
    public static String getRootURL(LyEnvironment environment) {
        if (environment == null) {
            return null;
        }
        LyWebViewManager viewManager =
            (LyWebViewManager) environment.getViewManager();
        if (viewManager == null) {
            return null;
        }
        return viewManager.getRootURL();
    }
    
    /**
     * This methods returns whether the LY_UP_PAGE file is set or not
     * 
     * @param env
     * @return if LY_UP_PAGE is set
     */
    public static boolean displayUpPage(LyEnvironment env) {
        String file = env.getFile("LY_UP_PAGE");
        if (file == null || "LY_UP_PAGE".equals(file)
                || "_void".equals(file)) {
            return false;
        } else {
            return true;
        }
        
    }
    
    /**
     * @see leon.view.graphic.LyGraphicalObject#free()
     */
    @Override
    public void free() {
        _lastFrameName = null;
        _lastWindowName = null;
        _lastFrameWriterId = null;
    }
    
    public final LyWebViewManager getWebViewManager() {
        return (LyWebViewManager) getViewManager();
    }
    
    /**
     * Gets the string as a Html string (with escaped sequences) and a
     * translated string.
     * @param label
     * @return String Html string
     */
    public final String getHtmlString(String label) {
        return LyString.getHtmlString(translate(label));
    }
    
    /**
     * Gets String as XML string (with escaped sequences).
     * @param label
     * @return String XML String
     */
    public final String getHtmlEntitiesString(String label) {
        return LyString.getHtmlEntitiesString(label);
    }
    
    /**
     * Gets String as Javascript string.
     * @param label
     * @return String Javascript String
     */
    public final String getJavascriptString(String label) {
        return LyString.getJavascriptString(translate(label));
    }
    
    /**
     * Gets the object font for key
     * @param key The font key
     * @return Font
     */
    public final LyFont getLyFont(String key) {
        return getEnvironment().getLyFont(key);
    }
    
    /**
     * Gets the object font size for key
     * @param key The font key
     * @return int font size
     */
    public final int getFontSize(String key) {
        LyFont font = getLyFont(key);
        // if font is undefined, returns 0, this should not be an error
        return (font == null) ? 0 : font.getSize();
    }
    
    /**
     * Gets the application root URL
     * @return Application root URL
     */
    public String getRootUrl() {
        return getRootURL(getEnvironment());
    }
    
    /**
     * Transforms the given string to an url using the environment string
     * helper.
     * 
     * @param text
     * @return transformed string
     */
    public final String expandUrl(String text) {
        LyEnvironment environment = getEnvironment();
        return environment.getString().expandUrl(text);
    }
    
    /**
     * Gets the object file for key
     * @param key The file key
     * @return String Url of file
     */
    public String getUrl(String key) {
        return getEnvironment().getUrl(key);
    }
    
    /**
     * Gets the object image for key
     * @param key Key of image
     * @return String URL of image
     */
    public final String getImageUrl(String key) {
        return getEnvironment().getImageUrl(key);
    }
    
    /**
     * Gets the object disabled image for key
     * @param key Key of disabled image
     * @return String URL of disabled image
     */
    public final String getDisabledImageUrl(String key) {
        return getImageUrl(key);
    }
    
    /**
     * Gets the size of the image whose key is given
     * @param key The image key
     * @return Image size as integer array
     */
    public final int[] getImageSize(String key) {
        return getImageSize(key, false);
    }
    
    /**
     * Gets the size of the image whose key is given
     * @param key The image key
     * @param enableLoadImage flag to load image or not if it is the first time
     * @return Image size as integer array
     */
    public final int[] getImageSize(String key, boolean enableLoadImage) {
        LyEnvironment environment = getEnvironment();
        String image = environment.getImagePath(key);
        return (image == null) ? null : environment
                .getImageSize(image, enableLoadImage);
    }
    
    /**
     * Returns a message pattern for key
     * @param key The message key
     * @return String The message pattern
     */
    @Override
    public final String getMessage(String key, Object[] arguments) {
        String message = super.getMessage(key, arguments);
        // replaces '"' by ''' here to avoid mismatching quotes when expand is 
        // called, then escapes the single quotes
        message = LyWebViewManager.encodeString(message);
        message = message.replace('"', '\'');
        message = LyString.replace(message, "'", "\\'");
        return message;
    }
    
    /**
     * Gets the hexadecimal value of a color
     * @param key The color key
     * @return String hexadecimal value of a color
     */
    public String getHexColor(String key) {
        LyColor color = getEnvironment().getLyColor(key);
        if (color == null) {
            return null;
        } else {
            return new StringBuilder("#").append(LyColors.getHexString(color))
                    .toString();
        }
    }
    
    /**
     * Gets the hexadecimal value of a color
     * @param key The color key
     * @param defaultKey The default color key if the first key is not found
     * @return String hexadecimal value of a color. If the defaultKey is not
     * found too, null is returned.
     */
    public String getHexColor(String key, String defaultKey) {
        String hexColor = getHexColor(key);
        if (hexColor != null) {
            return hexColor;
        }
        if (defaultKey != null) {
            return getHexColor(defaultKey);
        }
        return null;
    }
    
    /**
     * Gets the font attributes for a key
     * @param key The font key
     * @return String font attributes (style)
     */
    public final String getFontString(String key) {
        return getFontString(key, (String) null);
    }
    
    /**
     * Gets the font attributes for a key
     * @param key The font key
     * @param color True if the color should be included
     * @return font attributes
     */
    public String getFontString(String key, boolean color) {
        String hexColor = (color) ? getHexColor(key) : null;
        return getFontString(key, hexColor);
    }
    
    /**
     * Gets the font attributes for a key
     * @param key The font key
     * @param color The color hexadecimal value or the color key
     * @return font attributes
     */
    public String getFontString(String key, String color) {
        // Gets color
        if ((color != null) && (color.charAt(0) != '#')) {
            color = getHexColor(color);
        }
        LyEnvironment env = getEnvironment();
        LyFont font = (env == null) ? null : env.getLyFont(key);
        if (font == null) {
            return "";
        }
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("font-family:").append(font.getFontName())
                .append(";");
        // the 'px' unit is mandatory
        buffer.append("font-size:").append(font.getSize()).append("px;");
        if (font.isBold()) {
            buffer.append("font-weight:bold;");
        }
        if (font.isItalic()) {
            buffer.append("font-style:italic;");
        }
        if (color != null) {
            buffer.append("color:").append(color).append(";");
        }
        return buffer.toString();
    }
    
    /**
     * Updates the information contained in the current page writer to refresh
     * the previously written data.
     * @param pw Current page writer
     */
    public void updateRefreshInfo(LyWebPageWriter pw) {
        updateRefreshInfo(pw, false);
    }
    
    /**
     * Updates the information contained in the current page writer to refresh
     * the previously written data.
     * @param pw Current page writer
     * @param keepId Whether the page writer id must be kept
     */
    protected void updateRefreshInfo(LyWebPageWriter pw, boolean keepId) {
        // In div-only mode, only the div of the writer's component is updated:
        // the frame information of this object is then left unchanged
        LyComponent component = pw.getViewComponent();
        boolean writeDiv = ((!pw.writeDivOnly()) || (component != _viewComponent));
        if (writeDiv && !pw.isPrintMode()) {
            _lastFrameName = pw.getActiveName();
            if (pw.getActiveName() == LyWebPageWriter.MAIN_BUFFER) {
                _lastFrameName = LyWebConstants.TARGET_FRAME;
                if (LyWebConstants.POPUP_VIEW.equals(pw.getWindowName())) {
                    _lastFrameName = LyWebConstants.POPUP_VIEW;
                }
            }
            _lastWindowName = pw.getWindowName();
            if (keepId) {
                _lastFrameWriterId = pw.getId();
            }
        }
    }
    
    /**
     * Gets the last frame name where componenent has been written
     * @return last frame name where componenent has been written or null
     */
    public String getLastFrameName() {
        return _lastFrameName;
    }
    
    /**
     * Refreshes the current object depending on the frame where
     * it has been last written.
     */
    public void refresh() {
        LyWebViewManager viewManager = (LyWebViewManager) getViewManager();
        if (_lastFrameName != null) {
            String frameName =
                (_lastWindowName == null) ? _lastFrameName : _lastWindowName
                        + "__" + _lastFrameName;
            viewManager.addReloadFrame(frameName, _lastWindowName);
            viewManager.addPopupViewMapping(frameName, _lastWindowName);
        }
    }
    
    /**
     * Adds a script file, located in the scripts directory, to the scripts
     * written on refresh.
     * @param fileName The script file name (relative to the scripts directory)
     */
    public void addFileScript(String fileName) {
        if (_viewComponent != null) {
            String scriptRoot = ((LyWebViewManager) _viewComponent.getViewManager())
                    .getScriptsDir();
            LyWebViewManager viewManager = getWebViewManager();
            viewManager.addAdditionalRefreshScripts(
                "<script src='" + scriptRoot + "/" + fileName + "'></script>\n");
        }
    }
    
    /** HTTP pattern used in replaceUrl method */
    final private static String HTTP_PATTERN = "http://";
    /** MAILTO pattern used in replaceUrl method */
    final private static String MAILTO_PATTERN = "mailto:";
    /** A HREF pattern used in replaceUrl method */
    final private static String A_HREF_PATTERN = "href=";
    /** WWW pattern used in replaceUrl method */
    final private static String WWW_PATTERN = "www.";
    
    /**
     * Transforms all the occurrences of http:// in the given string
     * to an url. This methods doesn't transform all the 'href' tags found into 
     * string because it can appears in the beginning of string (already 
     * transformed in 
     * this method).
     * 
     * @param label string to transform
     * @param target URL or mail target
     * @return transformed string
     */
    public String replaceUrl(String label, String target, boolean printMode) {
        return replaceUrl(label, target, printMode, -1, "LY_DEFAULT_FONT");
    }
    
    /**
     * Transforms all the occurrences of http:// in the given string
     * to an url. This methods doesn't transform all the 'href' tags found into 
     * string because it can appears in the beginning of string (already 
     * transformed in 
     * this method).
     * 
     * @param label string to transform
     * @param target URL or mail target
     * @return transformed string
     */
    public String replaceUrl(String label, String target, boolean printMode,
            int maxLength, String fontString) {
        int n1 = label.indexOf(HTTP_PATTERN);
        int n1_mail = label.indexOf(MAILTO_PATTERN);
        int n1_href = label.indexOf(A_HREF_PATTERN);
        int n1_www = label.indexOf(WWW_PATTERN);
        
        if ((n1 < 0) && (n1_mail < 0) && (n1_www < 0)) {
            if (maxLength > 0) {
                label = getReducedString(label, fontString, maxLength);
            }
            return new StringBuilder("<font class='label'>").append(label)
                    .append("</font>").toString();
        }
        if (n1_href > 0) {
            return label;
        }
        if ((n1_mail >= 0) && ((n1_mail < n1) || (n1 < 0))) {
            n1 = n1_mail;
        }
        if ((n1_www >= 0) && (n1 < 0)) {
            n1 = n1_www;
        }
        
        StringBuffer sb = new StringBuffer(label.length() + 20);
        // The url ends at the first line break, comma or space
        int n2 = label.indexOf("<br />", n1);
        int n3 = label.indexOf(',', n1);
        int n4 = label.indexOf(' ', n1);
        
        if (n2 < 0) {
            if (n3 < 0) {
                if (n4 < 0) {
                    n2 = label.length();
                } else {
                    n2 = n4;
                }
            } else {
                n2 = n3;
            }
        }
        
        if (n1 > 0) {
            sb.append("<font class='label'>");
            sb.append(getReducedString(label.substring(0, n1), fontString,
                maxLength));
            sb.append("</font>");
        }
        // do not write Url if there is no place for it
        if ((maxLength > 0 && maxLength >= n1) || maxLength < 0) {
            if (!printMode) {
                sb.append("<a href='");
                
                if (n1_www == n1) {
                    sb.append(HTTP_PATTERN);
                }
                sb.append(encodeHrefValue(label.substring(n1, n2)));
                sb.append("' target=\"").append(target).append("\">");
            }
            
            sb.append("<font class='label'>");
            String labelTmp;
            if (n1_mail == n1) {
                labelTmp = label.substring(n1 + MAILTO_PATTERN.length(), n2);
            } else {
                labelTmp = label.substring(n1, n2);
            }
            
            if (maxLength > 0) {
                labelTmp = getReducedString(labelTmp, fontString, maxLength - n1);
            }
            sb.append(labelTmp);
            
            sb.append("</font>");
            
            if (!printMode) {
                sb.append("</a>");
            }
            
            if (n2 < label.length()) {
                sb.append(replaceUrl(label.substring(n2), target, printMode));
            }
        }
        return sb.toString();
    }
    
    /**
     * Percent-encodes the characters of an url that would end the href
     * attribute value or open a tag.
     * @param url the url written in the href attribute
     * @return encoded url
     */
    private static String encodeHrefValue(String url) {
        String value = LyString.replace(url, "'", "%27");
        value = LyString.replace(value, "\"", "%22");
        value = LyString.replace(value, "<", "%3C");
        value = LyString.replace(value, ">", "%3E");
        return value;
    }
    
    /**
     * Replaces the 'label' by its first chars plus three dot to have the target width (in pixels).
     * @param label the string to reduce
     * @param fontString the font to apply on this string
     * @param width the string width expected (-1 means that no change is applied to its size and so no reduction is done)
     * @return the widget (or part of widget) value with an adapted size (or the same string that given if not size information found)
     */
    protected String getReducedString(String label, String fontString, int width) {
        LyEnvironment environment = getEnvironment();
        Font defaultFont = (Font) environment.getFont("LY_TABLE");
        Font font = (Font) environment.getFont(fontString);
        
        // Position for reduction
        String initialLabel = new StringBuilder(String.valueOf(label)).toString();
        int pos = (label == null) ? 0 : label.length();
        
        // Get tools to compute font size
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics defaultFm = toolkit.getFontMetrics(defaultFont);
        FontMetrics fm = toolkit.getFontMetrics(font);
        
        // Average character width of the default font
        float charWidth = defaultFm.stringWidth("0123456789") / 10.f;
        
        // Loop to reduce the string which is too big
        if (width > 0) {
            while ((pos > 0) && fm.stringWidth(label) > charWidth * width) {
                // add visual info that a string has been truncated
                pos--;
                label =
                    new StringBuilder(initialLabel.substring(0, pos)).append("...").toString();
            }
        }
        
        return label;
    }
    
    /**
     * @see leon.view.web.LyWebComponent#getScrollHeightForSplitter(leon.view.web.LyWebPageWriter)
     */
    public int getScrollHeightForSplitter(LyWebPageWriter pw) {
        return -1;
    }
    
    public void setUpdating(boolean updating) {
        _updating = updating;
    }
    
    public void writeJson(PrintWriter pw, String sessionId) {
        LyComponent component = getViewComponent();
        String path = getViewManager().getRootURL() 
                + WEB_COMPONENT_ID + component.getId() 
                + WEB_CONTROLLER_ID + component.getRootController()
                + WEB_SESSION_ID + sessionId;
        pw.println("{\"WEBVIEW\": [");
        pw.print("{\"link\": \"" + path + "\"},");
        pw.print("{\"controller\": \"" + component.getRootController() + "\"}");
        pw.println("]}");
    }
}
