/*
 * Builds the mobile web front end's view components and supplies the URL, font and image services
 * it needs, on top of the web view manager. buildInternalView first tries a field's own bean,
 * which must be a web component. Next, components marked for a webview go to a second web view
 * manager that is created on first need and shares this manager's root URL. Otherwise a bean class
 * is looked up by tag in the "views_mobile" table, walking up superclasses, with LyMobile-prefixed
 * classes in this package as the fallback. Separately, showLocation stores a resolved URL that
 * getUrl hands out once, and one static AWT Frame serves font lookups for every instance.
 */
package leon.view.mobile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import leon.app.LySession;
import leon.info.LyAction;
import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapRegion;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyPopupMenu;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.LyViewNodeFactory;
import leon.view.common.LyImageUtils;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;
import leon.view.web.mobile.LyMobileConstants;
import leon.view.web.mobile.LyMobileDecodeRequest;

public class LyMobileViewManager extends LyWebViewManager {
    public static int MAX_HEADERS = 2;
    public static final String MOBILE_ONLY_PROPERTY = "MOBILEONLY";
    private String _contextUrl;
    /**
     * Most 20 ms polls waitForLoading makes in headless mode; with 50 it gives up after about one
     * second.
     */
    public static int WAIT_COUNTER = 50;

    @Override
    protected void setProperties()
    {
        // Runs before the changes below so that they apply on top of the inherited properties.
        super.setProperties();
        // not to be used for mobile
        removeProperty("NOTFORMOBILE");
        setProperty("DISPLAY_GOOGLE_MAP");
        setProperty(MOBILE_ONLY_PROPERTY);
        setProperty("MOBILEWEBVIEW");
    }

    /**
     * Creates the shared Frame on first use and reuses it after. On Windows only, addNotify gives
     * it a native peer before fonts and metrics are read from it.
     */
    public static Frame getDefaultFrame() {
        if (_frame == null) {
            _frame = new Frame();
            if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS))
                _frame.addNotify();
        }
        return _frame;
    }

    /**
     * Tries, in order: the field's bean, the webview delegation, the bean table by exact tag, then
     * by superclass tags. Items and menus get null; everything else gets a LyMobile-prefixed
     * class.
     */
    public LyViewComponent buildInternalView(LyComponent component) {
        if (component instanceof LyFieldItem) {
            LyFieldItem fi = (LyFieldItem)component;
            if (fi.getBean() != null)
            {
            	// A bean that is not a LyWebComponent only logs a warning and the table lookup
            	// below is used instead.
            	LyViewComponent result = fi.buildBean();
            	if (result instanceof LyWebComponent) {
                	return result;
            	} else {
                    if ( result != null )
                    	_environment.logWarning("Can't use bean "+ result.getClass().getName() + " because it's not a LyWebComponent");            		
            	}
            }
        }

        // The bean table is loaded on the first call; if it stays null every tag lookup is
        // skipped.
        if (_beans == null) loadBeans();
        if (_beans != null) {
            String id = LyViewNodeFactory.getTag(component.getClass().getName());
            String className;
            if (component instanceof LyMap || component instanceof LyMapRegion) {
                // Walks up to the nearest LyMap; a region with no map above it ends at null and
                // keeps its plain tag.
                LyComponent p = component;
                while (!(p instanceof LyMap) && p != null) p = p.getParent();
                if (p instanceof LyMap) {
                    LyMap map = (LyMap)p;
                    LyLayout layout = map.getLayout();
                    // Maps with a treemap layout look up a TREE-prefixed tag, so they can have
                    // their own bean entry.
                    if (layout != null && layout.getStyle() == LyLayout.Style.TREEMAP) {
                        id = "TREE"+id;
                    }
                }
            }
            // Only the direct parent is checked, so the component is marked as well; its own
            // children then find the marker on their parent.
            if ((component.getParent() != null &&
            		component.getParent().getData(LyMobileConstants.WEBVIEW_MOBILE_KEY) != null) ||
            		component.getData(LyMobileConstants.WEBVIEW_MOBILE_KEY) != null ){
            	component.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY, LyMobileConstants.TRUE);
            	// Needed if setSession has not already made the manager; the root URL is copied so
            	// both managers build the same links.
            	if (_webviewViewManager == null){
            		LyEnvironment env = new LyEnvironment(null, this._session.getEnvironment(), true);
            		_webviewViewManager = (LyWebViewManager) env.getViewManager(false);
            		_webviewViewManager.setRootURL(this.getRootURL());
            	}
         
            	// The areas, the component's own or its parent area or a dialog's, are moved to
            	// the webview manager's environment before it builds the view.
            	if (component instanceof LyArea){
            		Vector<LyArea> areas = new Vector<LyArea>();
            		component.getComponents(LyArea.class, areas);
            		for (LyArea area :areas){
            			area.setEnvironment(_webviewViewManager.getEnvironment());        		
            		}
            		((LyArea)component).setEnvironment(_webviewViewManager.getEnvironment());        		
            	}else if (component.getParentArea() != null){
            		component.getParentArea().setEnvironment(_webviewViewManager.getEnvironment());        		
            	}else if (component instanceof LyDialog &&
            			((LyDialog)component).getArea() != null ){
            		((LyDialog)component).getArea().setEnvironment(_webviewViewManager.getEnvironment());                   		
            		((LyDialog)component).setEnvironment(_webviewViewManager.getEnvironment());                   		
            		//Check the areas inside the Dialog
            		Vector<LyArea> areas = new Vector<LyArea>();
            		component.getComponents(LyArea.class, areas);
            		for (LyArea area :areas){
            			area.setEnvironment(_webviewViewManager.getEnvironment());        		
            		}
            	}
            	
            	// The webview manager's result is returned as is; the mobile bean table is never
            	// consulted for these components.
            	LyViewComponent view = _webviewViewManager.buildInternalView(component);
            	return view;
            }
            // An empty class name registered for a tag means the component gets no view (null).
            className = _beans.getString(id);
            if (className != null) {
                if (className.length() == 0) return null;
                return buildInternalView(className, component);
            }
            // look for a bean registered for one of the superclasses
            Class<?> clazz = component.getClass().getSuperclass();
            while (clazz != null) {
                id = LyViewNodeFactory.getTag(clazz.getName());
                className = _beans.getString(id);
                if (className != null) {
                    if (className.length() == 0) return null;
                    return buildInternalView(className, component);
                }
                clazz = clazz.getSuperclass();
            }
        }

        // items are part of view components
        if (component instanceof LyItem || component instanceof LyMenu || component instanceof LyMenuBar|| component instanceof LyPopupMenu )
        	return null;
        else
        	return buildInternalView("leon.view.mobile", "LyMobile", component);
    }

    /**
     * Leaving _beans null makes the first buildInternalView call load the table.
     */
    public LyMobileViewManager(LyEnvironment environment) {
        super(environment);
        _beans = null;
        _url = null;
        _sessionSwapped = false;
    }

    protected void loadBeans() {
        loadBeans("views_mobile");
    }

    /**
     * Return the url for reading the resource attached to the current
     * application
     *
     * @return the download action
     */
    public String getDownloadAction() {
        // The caller appends the file name; for a real root R this yields R +
        // "/download.htm?_file=".
        String url = getRealRootURL() + "/" + "download.htm";
        return url + "?_file=";
    }

    /**
     * Cuts the root URL just after the start of the last LY_APP_DOC match, then drops from the
     * last slash if it lies past index 6. Example: root "/ctx/app/doc", LY_APP_DOC "/doc": match
     * at 8, keep "/ctx/app/", last slash at 8 gives "/ctx/app".
     */
    public String getRealRootURL() {
        String lastPart = getEnvironment().getEnv("LY_APP_DOC");
        String result = _root_url;
        if(result.lastIndexOf(lastPart) != -1){
            result = result.substring(0, result.lastIndexOf(lastPart)+1);
        }

        int index = result.lastIndexOf('/'); // removes application name
        if (index > 6) result = result.substring(0, index);
        return result;
    }

    public String getPartialURL(String url, Map<String, String> parameters, boolean encodeAmpersand) throws MalformedURLException {
        // _contextUrl comes from setApplicationName, so that call must come first.
        String urlS = _contextUrl+ url;
        // any optional parameter?
        StringBuffer s = new StringBuffer(urlS);
        // Keys and values are appended as given, in the map's iteration order. With {a=1, b=2}
        // this gives "?a=1&b=2". With encodeAmpersand, the separator is written as the character
        // reference "&#38;".
        if (parameters != null && parameters.size()>0){
            //the first parameter need to start with ?
            s.append("?");
            for (Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator(); iter.hasNext();){
            	Map.Entry<String,String> entry = iter.next();
            	s.append(entry.getKey()).append('=').append(entry.getValue());
            	if (iter.hasNext()){
            		if (encodeAmpersand)
            			s.append("&#38;");
            		else
            			s.append('&');
            	}
            }
        }

        return s.toString();
    }


    /**
     * Clipboard copying is not supported here; the call does nothing.
     */
    public void copyToClipboard(String s) {
    }

    /**
     * Null maps to null; otherwise an AWT Color built from the packed RGB value.
     */
    public Object getColor(LyColor color) {
        if (color == null) return null;
        return new Color(color.getRGB());
    }

    /**
     * Null falls back to the shared frame's font. Bold and italic are OR'd, so both flags give
     * Font.BOLD | Font.ITALIC.
     */
    public Object getFont(LyFont font) {
        if (font == null) return getDefaultFrame().getFont();
        int style = Font.PLAIN;
        if (font.isBold()) style |= Font.BOLD;
        if (font.isItalic()) style |= Font.ITALIC;
        return new Font(font.getFontName(), style, font.getSize());
    }

    /**
     * Measured with the shared frame's AWT metrics, so widths depend on the fonts of the machine
     * running the server.
     */
    public int getStringWidth(LyFont font, String s) {
        Font f = (Font)getFont(font);
        FontMetrics fm = getDefaultFrame().getFontMetrics(f);
        return (fm.stringWidth(s));
    }

    public Object getDefaultImage() {
        return LyImageUtils.getDefaultImage();
    }

    public int[] getSizes(Object o) {
        return LyImageUtils.getSizes((Image)o);
    }

    public Object getScaledInstance(Object o, int width, int height) {
        return LyImageUtils.getScaledInstance((Image)o, width, height);
    }

    /**
     * Headless: polls every 20 ms while the width is still unknown (negative), at most
     * WAIT_COUNTER times, then returns even if the image is not loaded. Otherwise the component is
     * cast to an AWT Component for the helper.
     */
    public void waitForLoading(Object component, Object pic) throws InterruptedException {
        int counter = 0;
	if (GraphicsEnvironment.isHeadless()) {
		while(((Image)pic).getWidth(null) < 0 && counter < WAIT_COUNTER) {
			Thread.sleep(20);
			counter++;
		}
	} else {
		LyImageUtils.waitForLoading((Component)component, (Image)pic);
	}
    }

    /**
     * Both arguments must be AWT objects; the casts here and in the image methods below throw
     * otherwise.
     */
    public Object loadImageFromStream(Object component, InputStream resource) throws IOException {
        return LyImageUtils.loadImageFromStream((Component)component, resource);
    }

    public boolean isSameImage(Object pic1, Object pic2) throws InterruptedException {
        return LyImageUtils.isSameImage((Image)pic1, (Image)pic2);
    }

    public void freeImage(Object o) {
        LyImageUtils.freeImage((Image)o);
    }

    /**
     * Builds the webview manager from a child of the session's environment but gives it no root
     * URL; setRootURL passes it along later.
     */
    public void setSession(LySession session){
    		_session = session;
    		//Add a WebViewManager in case there are fields in this app that are in webview
    		if (_webviewViewManager == null){
    			LyEnvironment env = new LyEnvironment(null, this._session.getEnvironment(), true);
    			_webviewViewManager = (LyWebViewManager) env.getViewManager(false);
    		}
    	
    }

    /**
     * Keeps the webview manager's root URL in step whenever this one changes.
     */
    @Override
    public void setRootURL(String rootUrl){
    	super.setRootURL(rootUrl);    	
    	if (_webviewViewManager != null){
    		_webviewViewManager.setRootURL(rootUrl);
    	}    		
    }


	/**
	 * Null until setSession or a webview component has created it.
	 */
	public LyWebViewManager getWebViewManager() {
		return _webviewViewManager;
	}

    /**
     * Returns -1 when there is no session or the action id is unknown.
     */
    public int getMin(String actionId) {
        if (_session == null) return -1;
        LyAction a = _session.getApplication().getAction(actionId);
        if (a == null) return -1;
        return a.getMin();
    }

     /**
      * Mobile requests carry no web request info, so null is returned.
      */
     protected LyWebRequestInfo getWebRequestInfo() {
        return null;
    }

    /**
     * The old session's manager gets this root URL and the swapped flag before the decode handler
     * swaps sessions; the new session is closed afterwards.
     */
    @Override
    public void swapSession( Object newSession, Object oldSession,String applicationId) {        
    	LySession f = (LySession) oldSession;
    	LyViewManager viewManager = f.getViewManager();
    	if (viewManager instanceof LyMobileViewManager ){
   	 		String rootURL = this.getRootURL();
   	 		((LyMobileViewManager) viewManager).setRootURL(rootURL);
   	 		((LyMobileViewManager) viewManager).set_sessionSwapped(true);
  		}
    		
        LyMobileDecodeRequest.getInstance().swapSession(newSession, oldSession, applicationId);
        ((LySession) newSession).close();
    }

    /**
     * Files under LY_APP_DOC_DIR become LY_APP_DOC paths. Example: dir "C:\d", url
     * "C:\d\img\a.png" becomes "C:/d/img/a.png"; cutting 5 characters leaves "img/a.png", stored
     * as LY_APP_DOC + "/img/a.png". The result is only stored with setUrl.
     */
    public void showLocation(LyComponent c, String url, boolean newWindow,
    	    Hashtable<Short, String> parameters) {
        String lySourceDir = _environment.getEnv("LY_APP_DOC_DIR");
        String fileBegin = "file://";
        if (url.startsWith(lySourceDir) || url.startsWith(fileBegin+ lySourceDir) ){
        	//try first with a real URL //that's the case if try to open an image, for example
        	String lyDocDir = _environment.getEnv("LY_APP_DOC");
        	if( url.startsWith(lySourceDir) ){
        		url = url.replace('\\', '/');
        		url = lyDocDir + "/"+ url.substring(lySourceDir.length()+1);
        	}
        	else if ( url.startsWith(fileBegin+ lySourceDir) ){
        		url = url.replace('\\', '/');
        		url = lyDocDir + "/"+  url.substring(fileBegin.length() + lySourceDir.length()+1);
        	}
        }
        else{
        	url = url.replace('\\', '/');
        	if (url.startsWith(fileBegin))
        		url = url.substring(fileBegin.length());
        }

        // Absolute http and https URLs are stored unchanged.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            setUrl(url);
            return;
        }

        // A relative path gets the application name in front, then the real root URL.
        if (!url.startsWith("/")) url = _applicationName + '/' + url;
        url = getRealRootURL() + url;
        setUrl(url);
    }

    /**
     * Pending URL from showLocation, held until getUrl reads it.
     */
    protected String _url = null;
    protected String _applicationName;
    protected boolean _sessionSwapped = false;

    public void setUrl(String url) {
        _url = url;
    }

    /**
     * Reading clears the URL, so a second call returns null; hasUrl checks without clearing it.
     */
    public String getUrl() {
        String res = _url;
        _url = null;
        return res;
    }

    public boolean hasUrl() {
        if (_url == null) return false;
        return true;
    }

    public void setApplicationName(String name) {
        _applicationName = name;
        // The name given is the request's context path, which also starts the partial URLs.
        _contextUrl = name;
    }

    public String getApplicationName() {
        return _applicationName;
    }

	LyWebViewManager _webviewViewManager;
	private LySession _session;
	/**
	 * Static, so one Frame serves every instance of this manager.
	 */
	public static Frame _frame;

	/**
	 * Set on the old session's manager by swapSession.
	 */
	public boolean is_sessionSwapped() {
		return _sessionSwapped;
	}

	public void set_sessionSwapped(boolean _sessionSwapped) {
		this._sessionSwapped = _sessionSwapped;
	}



}
