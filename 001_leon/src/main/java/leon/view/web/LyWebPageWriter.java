/*
 * Builds HTML pages for a view component by collecting markup in named buffers, one per frame with
 * "main" as the default. Each buffer has its own lists of begin scripts, end scripts and CSS, plus
 * a form id, attachment settings and properties. Components pick a target with setActiveBuffer,
 * then call append, the add*Script methods and setFormId, which all write to that buffer's
 * entries; startComponent and endComponent wrap nested output and drive indentation. writeHtml
 * later writes one frame in order: head and body opening, begin scripts, form opening plus buffer
 * content, end scripts, then the closing tags. init must run before any of this, and throughout
 * the code a null frame name or TARGET_FRAME stands for the main buffer.
 */
package leon.view.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyViewManagerInterface;
import leon.view.LyComponent;
import leon.view.LyViewManager;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.web.struts.LyStrutsDictionary;
import leon.view.web.struts.LyStrutsServlet;
import leon.view.web.struts.LyStrutsViewManager;

/**
 * Subclasses supply getPageWriters and getRedirect; isFrameSet, getTarget and getActionUrl return
 * fixed defaults here (false, null, null) that subclasses may override.
 */
public abstract class LyWebPageWriter
        extends   LyWebObject 
        implements LyWebComponent {


    public static final String __VERSION = "$Id: LyWebPageWriter.java 35027 2012-03-23 17:03:08Z devuser $";

    /**
     * Name of the default buffer; every lookup maps a null frame id or TARGET_FRAME to it.
     */
    public static final String  MAIN_BUFFER = "main".intern();
    /**
     * Static, so shared by all writers: where AJAX is enabled, the AJAX_MODE value written to
     * pages and forms becomes "force" instead of "true".
     */
    public static boolean FORCE_AJAX = false;
    
    protected String  _bgColor;
    protected String  _bgMotif;
    /**
     * Per-frame background colors set through setBackgroundColor with a non-null frame id; created
     * on first use and checked before _bgColor.
     */
    protected Hashtable<String,String>  _bgColorTable;
    protected String  _scriptRoot;

    protected String  _id;
    protected String  _name;
    protected String  _title;
    protected Hashtable<String,StringBuffer>  _buffers;
    protected Hashtable<String,Vector<_LyScript>>  _beginScripts;
    protected Hashtable<String,Vector<_LyScript>>  _endScripts;
    protected Hashtable<String,Vector<_LyCssScript>>  _cssScripts;
    /**
     * Form id per buffer name; an empty string means the buffer has no form, so no form tag is
     * opened or closed for it.
     */
    protected Hashtable<String,String>  _formIds;
    /**
     * Holds two kinds of keys: the buffer name maps to its attachment handler, and
     * bufferName+".att_dir" maps to its attachment directory.
     */
    protected Hashtable<String,String>  _formAttachmentHandler;

    /**
     * Cached entries of the buffer chosen by setActiveBuffer; append and the add*Script methods
     * write through these references rather than looking up the tables.
     */
    protected String  _activeName;
    protected StringBuffer  _activeBuffer;
    protected Vector<_LyScript>  _activeBeginScripts;
    protected Vector<_LyScript>  _activeEndScripts;
    protected Vector<_LyCssScript>  _activeCssScripts;
    protected String  _activeFormId;

    protected boolean  _noFrames;
    protected boolean  _printMode;
    protected boolean  _forceReloadState;
    protected long     _lastReloadTime;
    /**
     * init sets this to -1, so the first setLastModified call with a non-negative time always
     * renames the id.
     */
    protected long  _lastModifiedTime;
    /**
     * Ids this writer held before setLastModified renamed it; stays null until the first rename.
     */
    protected Vector<String>  _oldIds;
    protected boolean  _visible;
    /**
     * Counter behind getNextJavaScriptId; init and preparePage reset it to 0.
     */
    protected long  _javascriptId;
    protected String _windowName;

    /**
     * One property map per buffer name, filled by setProperty and read by getProperty for the
     * active buffer.
     */
    protected Hashtable<String,Hashtable<String,String>> _properties_by_buffer;

    protected boolean _writeDivOnly;
    protected boolean _innerView;

    /**
     * Nesting depth kept by startComponent and endComponent; append writes this many tabs before
     * lines that start with a tag.
     */
    protected int  _indent = 0;
    /**
     * True when the last text appended ended with a newline, so the next append indents first and
     * may drop its own leading newline.
     */
    protected boolean  _endsWithCR;

    protected String _bodyClassName;

    public LyWebPageWriter(LyComponent viewComponent) {

        super(viewComponent);

        // The constructor only sets the random id; the tables exist only after init.
        _id = LyString.getRandomId();

    }

    public void init() {

        // The tables must exist before the setActiveBuffer call below, which stores the main
        // buffer's entries in them.
        _buffers = new Hashtable<String,StringBuffer>();
        _beginScripts = new Hashtable<String,Vector<_LyScript>>();
        _endScripts = new Hashtable<String,Vector<_LyScript>>();
        _cssScripts = new Hashtable<String,Vector<_LyCssScript>>();
        _formIds = new Hashtable<String,String>();
        _formAttachmentHandler = new Hashtable<String,String>();
        _activeBuffer = null;
        _activeBeginScripts = null;
        _activeEndScripts = null;
        _activeCssScripts = null;
        _activeFormId = null;
        _name = null;
        _title = null;
        _bgColor = null;
        _bgMotif = null;
        _scriptRoot = null;
        _noFrames = false;
        _printMode = false;
        _bodyClassName = null;
        _forceReloadState = false;
        _lastReloadTime = 0;
        _lastModifiedTime = -1;

        _visible = false;
        // Afterwards the main buffer, its script lists and an empty form id exist, so append works
        // before any buffer is chosen.
        setActiveBuffer(MAIN_BUFFER);

        _javascriptId = 0;

        _properties_by_buffer = new Hashtable<String,Hashtable<String,String>>();

        _oldIds = null;
        _writeDivOnly = false;
        _innerView = false;

        // Registers this writer with the web view manager; free removes it again.
        LyWebViewManager viewManager = getWebViewManager();
        viewManager.addPageWriter(this);
    }

    /**
     * Synchronized like writeHtml, so free waits for a running page write. The tables are set to
     * null, so calls such as getBuffer throw NullPointerException until init runs again.
     */
    public synchronized void free() {

        LyEnvironment env = getEnvironment();
        if (env != null) {
            LyWebViewManager viewManager = (LyWebViewManager)env.getViewManager();
            if (viewManager != null) {
                viewManager.removePageWriter(this);
            }
        }

        _bgColorTable = null;
        _buffers = null;
        _beginScripts = null;
        _endScripts = null;
        _cssScripts = null;
        _formIds = null;
        _formAttachmentHandler = null;
        _activeBeginScripts = null;
        _activeEndScripts = null;

        _oldIds = null;

        _properties_by_buffer = null;
    }

    public String getId() {
        return _id;
    }

    /**
     * Each step writes to the same writer in page order; writeBeginPage opens head and body and
     * writeEndPage closes the form, body and html tags.
     */
    synchronized public void writeHtml(Writer writer, String frameId) 
            throws IOException  {

        writeBeginPage(writer,frameId);

        writeBeginScripts(writer,frameId);

        writePageContent(writer,frameId);

        writeEndScripts(writer,frameId);

        writeEndPage(writer,frameId);
    }

    /**
     * Call before a frame is regenerated: JavaScript ids restart at 0 and the frame gets new empty
     * script and CSS lists. The _active* list references keep pointing at the previous lists until
     * setActiveBuffer runs for that buffer.
     */
    public void preparePage(String frameId, String windowName) {
        _javascriptId = 0;
        if (windowName != null) {
            setWindowName(windowName);
        }
        clearBeginScripts(frameId);
        clearEndScripts(frameId);
        clearCssScripts(frameId);
    }


    /**
     * Writes the head (meta tags, translated title, all CSS) and the body opening (class, scroll,
     * colors, onload handlers), then the global JavaScript variables that client scripts read.
     */
    public void writeBeginPage(Writer writer, String frameId)
            throws IOException    {

        LyWebDecoration decoration = getWebViewManager().getDecoration();
        
        writer.write( "<!-- Generated by Leonardi (ExampleSoft) -->\n"); 
        writer.write( "<html><head>\n"); 
        writer.write( "<meta name=\"AUTHOR\" content=\"ExampleSoft\"/>\n"); 
        writer.write( "<meta name=\"GENERATOR\" content=\"Leonardi\"/>\n"); 
        writer.write( "<meta name=\"Content-Type\" content=\"text/html;charset="+LyString.DEFAULT_CHARSET+"\"/>\n"); 

        // Only the pilot frame gets the Page-Enter transition meta tag.
        if (frameId!=null && frameId.equals(LyWebConstants.PILOT_FRAME)) {
            writer.write( "<meta http-equiv='Page-Enter' content='blendTrans(Duration=0.2)'>"); 
        }
        
        
        writer.write( "<title>"); 
        writer.write((_title==null)?"":translate(_title)); 
        writer.write( "</title>\n"); 

        writeCssScripts(writer,frameId);

        writer.write( "</head>\n"); 

        


        // The frame id is normalized only at this point, after writeCssScripts (which normalizes
        // on its own); the background lookup below therefore uses "main" as the _bgColorTable key
        // for the default frame.
        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;

        writer.write( "<body "); 
        String bodyClassString = getBodyClassString();
        if ( bodyClassString !=null) {
            writer.write(" "+bodyClassString);
        }

        LyEnvironment env = getEnvironment(); 
        LyWebViewManager manager = getWebViewManager();
        // Dynamic managers switch body scrolling off, except for LyStrutsDictionary pages.
        if (manager.hasProperty("DYNAMIC") && !(this instanceof LyStrutsDictionary))
        	writer.write( " scroll='nO'");

        // Background color and image attributes are written only when no skin file is set; with a
        // skin, styling comes from the imported stylesheet.
        if (decoration.getSkinFile() == null) {

            if (getBackgroundColor(frameId) != null) {
                writer.write( " bgcolor='"); 
                writer.write(getBackgroundColor(frameId)); 
                writer.write( "'"); 
            }
            
            if (getBackground() != null) {
                writer.write( " background='"); 
                writer.write(getBackground()); 
                writer.write( "'"); 
            }
        }
        

        writer.write(" topmargin='0' leftmargin='0' style='height:100%;width:100%;'"
                + " "+getBodyScript()+
                ">\n");


        String s = manager.generateScriptsInclusion();
        writer.write(s);

        writer.write("<script type='text/javascript'>var pageWriterId='"+getId()+"';</script>\n");
        // AJAX_MODE is 'false' when LY_REPLAY is set, when the frame has an attachment handler and
        // the manager is not a LyStrutsViewManager, or when the manager lacks DYNAMIC. Example:
        // DYNAMIC manager, no replay and no handler gives 'true', or 'force' if FORCE_AJAX is set.
        // getOpenFormContent applies the same rule.
        if (env.testEnv("LY_REPLAY") || (!(getAttachmentHandler(frameId) == null || manager instanceof LyStrutsViewManager) || !manager.hasProperty("DYNAMIC"))) {
        	writer.write("<script type='text/javascript'>var AJAX_MODE=\'false\';</script>\n");
        } else {
        	writer.write("<script type='text/javascript'>var AJAX_MODE=\'"+(FORCE_AJAX ? "force" : true) +"\';</script>\n");
        }
       
         // Struts-based managers also publish the URL of their "/event" action to client scripts.
         if (manager instanceof LyStrutsViewManager){
        	String url = ((LyStrutsViewManager)manager).getActionURL("/event");	
        	writer.write("<script type='text/javascript'>var STRUTS_EVENT_URL=\'"+url+"\';</script>\n");	 
         }
       writer.write( "<script type='text/javascript'>var isInPopUp=\'"+isInPopUp() +"\';</script>\n");

    }

    /**
     * A class name set through setBodyClassName wins; otherwise the decoration decides, and a null
     * result means no class attribute is written.
     */
    protected String getBodyClassString () {
        if (_bodyClassName!=null)
            return "class='"+_bodyClassName+"'";
        
        LyWebDecoration decoration = getWebViewManager().getDecoration();
        return decoration.getBodyClassString(this);
        
    }
    
    
    public void setBodyClassName(String bodyClassName) {
        _bodyClassName = bodyClassName;
    }

    /**
     * True only when the manager has DYNAMIC and the window name equals POPUP_VIEW.
     */
    protected boolean isInPopUp(){
        LyEnvironment env = _viewComponent.getEnvironment();
        LyViewManagerInterface viewManager = env.getViewManager();
        if ((viewManager.hasProperty("DYNAMIC") && LyWebConstants.POPUP_VIEW.equals(getWindowName()) )) 
            return true;
       return false;
    }

    /**
     * Returns null without a view component and "" when the manager lacks DYNAMIC. Dynamic popups
     * size themselves on load; other dynamic views size on load and on every resize, and both
     * reset form focus.
     */
    protected String getBodyScript() {

        if (_viewComponent==null)
            return null;

        LyEnvironment env = _viewComponent.getEnvironment();
        LyViewManagerInterface viewManager = env.getViewManager();

        if (viewManager.hasProperty("DYNAMIC")) {

            if (LyWebConstants.POPUP_VIEW.equals(getWindowName())) {
                return  "onload='checkSizePopupView(null, true);ResetFormFocus(false);'"; 
            } else {
                return "onload='checkSizeMainView();ResetFormFocus(false);' "
                + "onResize='checkSizeMainView()'";
            }

        }    
        else
            return "";                
    }
    public void writeBeginScripts(Writer writer, String frameId)
            throws IOException    {

        writer.write(getBeginScriptsAsHtml(frameId).toString());
        writer.write("\n");
    }

    /**
     * Writes the form opening (empty when there is no form) followed by the frame's buffer
     * content.
     */
    public void writePageContent(Writer writer, String frameId)
            throws IOException  {

        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;

        String form = getOpenFormContent(frameId);

        writer.write(form);


        StringBuffer buffer =  getBuffer(frameId);
        // Fails when the frame's buffer was never created by setActiveBuffer or clearBuffer; the
        // frame name is HTML-escaped in the message.
        if (buffer==null) {
            throw new RuntimeException("BF AppEngine : Buffer not ready for this page : "+this+" frame : "+LyString.getHtmlEntitiesString(frameId));
        }
        else {
            writer.write(buffer.toString());
        }


        writer.write( "\n"); 
    }

    public String getOpenFormContent (String frameId) {
        return getOpenFormContent(frameId,false);
    }

    /**
     * Builds the opening form tag and the fixed set of hidden fields that client scripts fill in
     * before posting. Returns "" when the form id is empty or null and forceForm is false.
     * Example: form id "edit_1", a handler set and no action URL give <form name='edit_1'
     * enctype='...multipart...' method='post' ...>.
     */
    public String getOpenFormContent (String frameId, boolean forceForm) {
        StringBuffer buffer = new StringBuffer();

        String attachmentHandler = getAttachmentHandler(frameId);
        String actionUrl = getActionUrl();

        String formId = getFormId(frameId); 
        if (forceForm || (formId != null && formId.length() != 0)) {
        	
            buffer.append("<form name='");
            // A forced form without an id is named "_default".
            if (forceForm && (formId == null || formId.length() == 0)) {
                buffer.append("_default");
            } else {
            	buffer.append(formId);
            }
            // A form that carries attachments needs multipart encoding so files can be posted.
            if (attachmentHandler != null) {
                buffer.append("' enctype='");
                buffer.append(LyWebConstants.CONTENT_MULTIPART); 
            }
            // The base class returns a null action URL, so no action attribute is written and the
            // browser posts to the current page URL.
            if (actionUrl != null) {
                buffer.append("' action='");
                buffer.append(actionUrl);
            }
            buffer.append("' method='post' style='margin:0px;'>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.CONTROLLER+"' value='"+formId+"'/>\n");
            
            buffer.append( "<input type='hidden' name='"+LyWebConstants.SOURCE+"' value=''/>\n");
            buffer.append( "<input type='hidden' name='"+LyWebConstants.HIDDEN+"' value=''/>\n");
            buffer.append( "<input type='hidden' name='"+LyWebConstants.COMMAND+"' value=''/>\n");
            buffer.append( "<input type='hidden' name='"+LyWebConstants.VALUE+"' value=''/>\n");  
            buffer.append( "<input type='hidden' name='"+LyWebConstants.TYPE+"' value=''/>\n");  
            buffer.append( "<input type='hidden' name='"+LyWebConstants.FRAME+"' value=''/>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.INDEX+"' value=''/>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.EXTEND+"' value=''/>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.POSITION_X+"' value=''/>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.POSITION_Y+"' value=''/>\n"); 
            buffer.append( "<input type='hidden' name='"+LyWebConstants.SUBMITTED+"' value=''/>\n");
            buffer.append( "<input type='hidden' name='"+LyWebConstants.TARGET_CONTROLLER+"' value=''/>\n");   
            // A target_session parameter from the current request is carried into the form,
            // HTML-escaped because it comes from the request; this step is skipped when there is
            // no request info or request.
            LyWebRequestInfo req = LyStrutsServlet.getWebRequestInfo();
            HttpServletRequest request = (req==null)?null:req.getRequest();
            String t_session = (request==null)?null:request.getParameter("target_session");
            if (t_session!=null) {
                 buffer.append( "<input type='hidden' name='target_session' value='"+LyString.getHtmlEntitiesString(t_session)+"'/>\n");
            }
            
            LyEnvironment env = getEnvironment();
            LyViewManagerInterface manager = env.getViewManager();
            
            
            // The same AJAX_MODE rule as in writeBeginPage, sent as a hidden field so the server
            // sees the mode on post.
            if (env.testEnv("LY_REPLAY") || (!(getAttachmentHandler(frameId) == null || manager instanceof LyStrutsViewManager) || !manager.hasProperty("DYNAMIC"))) {
                buffer.append( "<input type='hidden' name='AJAX_MODE' value='false'/>\n");
            } else {
        	buffer.append( "<input type='hidden' name='AJAX_MODE' value='"+(FORCE_AJAX ? "force" : true) +"'/>\n");
            }
            
        }
        return buffer.toString();
    }

    
    /**
     * Output order: inline CSS, skin import, skin copied inline for print, specific CSS import,
     * then file-based CSS as link tags. Because later rules win in the CSS cascade, the link tags
     * can override the skin.
     */
    public void writeCssScripts(Writer writer, String frameId) throws IOException    {
        String s = getCssScriptsAsHtml(frameId,false).toString();
        if (s!=null && s.length()>0) {
             writer.write("<style type=\"text/css\">\n");
             writer.write("<!--\n");
             writer.write(s);
             writer.write("-->\n");
             writer.write("</style>\n");
        }
        LyWebDecoration decoration = getWebViewManager().getDecoration();
        if (decoration.getSkinFile() != null) {
        	writer.write("<style type='text/css' media='screen'>\n @import url('"+decoration.getSkinFile()+"');\n</style>");
        	
        	// The import above applies only to screen media, so in print mode the skin file is
        	// copied inline instead, leaving out every line whose trimmed text starts with
        	// "overflow:".
        	if (isPrintMode() && decoration.getSkinPath() != null) {
                LyEnvironment env = getEnvironment();
            InputStream input = env.getInputStream(decoration.getSkinPath());
            try {
            writer.append("<style type='text/css'>\n");
            writer.append("<!--\n");
            String line;

            // inline the skin for printing, dropping overflow rules
            while ( (line = LyString.getLine(input)) != null) {
                
            	if(line.trim().startsWith("overflow:"))
            	{
            	}
            	else
            	{
                 writer.append(line);
                 writer.append('\n');
            	}
            }
            } finally {
                // The skin stream is closed even when writing fails.
                input.close();
            }
            writer.append("-->\n");
            writer.append("</style>\n");
        	}
        }
        if (decoration.getSpecificCSSFile() != null) {
           	writer.write("<style type='text/css' media='screen'>\n @import url('"+decoration.getSpecificCSSFile()+"');\n</style>");
        }
        writer.write(getCssScriptsAsHtml(frameId,true).toString());
    }

    public void writeEndScripts(Writer writer, String frameId)
            throws IOException    {

        writer.write(getEndScriptsAsHtml(frameId).toString());
        writer.write("\n");
    }


    /**
     * Closes the form only for a non-empty form id, matching getOpenFormContent without forceForm;
     * a form opened only because forceForm was set is not closed here.
     */
    public void writeEndPage(Writer writer, String frameId)
            throws IOException    {

        String formId = getFormId(frameId); 
        if (formId != null && formId.length() != 0) {
            writer.write( "</form>\n"); 
        }
        writer.write( "</body>\n"); 
        writer.write( "</html>\n"); 
        writer.write( "<!-- End of HTML generation by ExampleSoft -->\n"); 

    }

    /**
     * Returns null when the buffer was never created.
     */
    public StringBuffer getBuffer(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _buffers.get(bufferName);
    }

    protected Vector<_LyScript> getBeginScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _beginScripts.get(bufferName);
    }

    protected Vector<_LyScript> getEndScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _endScripts.get(bufferName);
    }

    protected Vector<_LyCssScript> getCssScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _cssScripts.get(bufferName);
    }

    /**
     * Dots become underscores, e.g. "order.form" becomes "order_form". Returns null for a buffer
     * never set up and "" for one without a form.
     */
    public String getFormId(String bufferName) {
        if (bufferName == null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        String formId =  _formIds.get(bufferName);
        if (formId != null) {
        	formId = formId.replace('.', '_');
        }
        return formId;
    }

    public String getAttachmentHandler(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _formAttachmentHandler.get(bufferName);
    }
    
    /**
     * The directory sits in the same table as the handler, under the ".att_dir" suffix.
     */
    public String getAttachmentDirectory(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        return _formAttachmentHandler.get(bufferName+".att_dir");
    }

    /**
     * These no-argument versions always reset the main buffer, whichever buffer is active.
     */
    public void clearBeginScripts() {
        _beginScripts.put(MAIN_BUFFER, new Vector<_LyScript>());
    }

    public void clearEndScripts() {
        _endScripts.put(MAIN_BUFFER, new Vector<_LyScript>());
    }

    public void clearCssScripts() {
        _cssScripts.put(MAIN_BUFFER, new Vector<_LyCssScript>());
    }

    public void clearBeginScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        // Of the clear methods, only this one rebuilds its table when it is null, for example
        // after free.
        if (_beginScripts == null) {
            _beginScripts = new Hashtable<String,Vector<_LyScript>>();
        }
        _beginScripts.put(bufferName, new Vector<_LyScript>());

    }

    public void clearEndScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        _endScripts.put(bufferName, new Vector<_LyScript>());

    }

    public void clearCssScripts(String bufferName) {

        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        _cssScripts.put(bufferName, new Vector<_LyCssScript>());

    }

    /**
     * Resets a buffer's content and form state: empty buffer, form id "", no attachment handler or
     * directory, no properties. Its script and CSS lists are not touched.
     */
    public void clearBuffer(String bufferName) {
        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        _buffers.put(bufferName, new StringBuffer());
        _formIds.put(bufferName,"");
        _formAttachmentHandler.remove(bufferName);
        _formAttachmentHandler.remove(bufferName+".att_dir");
        if (_properties_by_buffer != null) {
            _properties_by_buffer.remove(bufferName);
        }
    }

    /**
     * Creates any missing entries for the buffer, then caches them as active. An existing form id
     * is kept; when none exists it is set to "" and the buffer's attachment settings are removed.
     */
    public void setActiveBuffer(String bufferName) {
        if (bufferName==null || bufferName.equals(LyWebConstants.TARGET_FRAME))
            bufferName = MAIN_BUFFER;
        StringBuffer activeBuffer = getBuffer(bufferName);
        Vector<_LyScript> activeBeginScripts = getBeginScripts(bufferName);
        Vector<_LyScript> activeEndScripts = getEndScripts(bufferName);
        Vector<_LyCssScript> activeCssScripts = getCssScripts(bufferName);
        String activeFormId = getFormId(bufferName);

        if (activeBuffer == null) {
            activeBuffer = new StringBuffer();
            _buffers.put(bufferName, activeBuffer);
        }
        if (activeBeginScripts == null) {
            activeBeginScripts = new Vector<_LyScript>();
            _beginScripts.put(bufferName, activeBeginScripts);
        }
        if (activeEndScripts == null) {
            activeEndScripts = new Vector<_LyScript>();
            _endScripts.put(bufferName, activeEndScripts);
        }
        if (activeCssScripts == null) {
            activeCssScripts = new Vector<_LyCssScript>();
            _cssScripts.put(bufferName, activeCssScripts);
        }
        if (activeFormId == null) {
            activeFormId = "";
            _formIds.put(bufferName, "");
            _formAttachmentHandler.remove(bufferName);
            _formAttachmentHandler.remove(bufferName+".att_dir");
        }
        _activeName = bufferName;
        _activeBuffer = activeBuffer;
        _activeBeginScripts = activeBeginScripts;
        _activeEndScripts = activeEndScripts;
        _activeCssScripts = activeCssScripts;
        _activeFormId = activeFormId;
    }

    /**
     * Appends text to the active buffer, indenting tag lines when _indent > 0. Example with
     * _indent 2 and _endsWithCR true: "\n<div>\ntext\n" loses its leading newline, gets two tabs,
     * then "<div>\n" and "text\n" are appended with no tabs before "text". Because the text ends
     * in a newline, the indent waits for the next call.
     */
    public final void append(String chaine) {
        if (chaine == null || chaine.length() == 0) {
            return;
        }
        if (_activeBuffer == null) {
            _activeBuffer = getBuffer(MAIN_BUFFER);
        }

        // indent each line that starts with a tag by the current nesting depth
        if (_indent > 0) {

            // Dropping this newline avoids a blank line when the buffer already ends with one.
            if (chaine.charAt(0) == '\n' && _endsWithCR) {
                chaine = chaine.substring(1);
            }
            
            if (_endsWithCR) {
                for (int i=0;i<_indent;i++)
                    _activeBuffer.append('\t');
                 _endsWithCR = false;
            }
            int p;
            boolean nextIsHtml;
            // Only a line whose next character is '<' gets indent tabs; plain text lines are left
            // as they are.
            while( ( p = chaine.indexOf('\n') ) >= 0 ) {
                nextIsHtml = false;
                if (p+1 < chaine.length() && 
                    chaine.charAt(p+1) == '<') {
                     nextIsHtml = true;   
                }
                _activeBuffer.append(chaine.substring(0,p+1));
                chaine = chaine.substring(p+1);
                // When the text ends in a newline, the indent is deferred through _endsWithCR,
                // because the next call may start with a newline that will be dropped.
                if (chaine.length() == 0) {
                    _endsWithCR = true;
                    return;
                }
                if (nextIsHtml) {
                    for (int i=0;i<_indent;i++)
                        _activeBuffer.append('\t');
                } 
            }
        }
        _activeBuffer.append(chaine);        
    }

    public String getActiveName() {
        return _activeName;
    }

    /**
     * A duplicate with the same text and file flag is ignored, so the first position is kept.
     */
    public void addBeginScript(String script, boolean isFile) {
        if (script == null) {
            return;
        }
        if (_activeBeginScripts == null) {
            _activeBeginScripts = getBeginScripts(MAIN_BUFFER);
        }
        _LyScript lyscript = new _LyScript(script,isFile);
        if (!_activeBeginScripts.contains(lyscript)) {
            _activeBeginScripts.addElement(lyscript);
        }
    }

    public void addEndScript(String script, boolean isFile) {
        addEndScript(script,isFile,true);
    }

    /**
     * Re-adding an existing script moves it rather than skipping it. Example: [a,b] plus a with
     * insertEnd true gives [b,a]; adding c with insertEnd false then gives [c,b,a].
     */
    public void addEndScript(String script, boolean isFile, boolean insertEnd) {
        if (script == null) {
            return;
        }
        if (_activeEndScripts == null) {
            _activeEndScripts = getEndScripts(MAIN_BUFFER);
        }
        _LyScript lyscript = new _LyScript(script,isFile);
        if (!_activeEndScripts.contains(lyscript)) {
            if (insertEnd) {
                _activeEndScripts.addElement(lyscript);
            }
            else {
                _activeEndScripts.insertElementAt(lyscript, 0);
            }
        }
        else {
            _activeEndScripts.removeElement(lyscript);
            if (insertEnd) {
                _activeEndScripts.addElement(lyscript);
            }
            else {
                _activeEndScripts.insertElementAt(lyscript, 0);
            }
        }
    }

    public void addCssScript(String script, boolean isFile) {
        if (script == null) {
            return;
        }
        if (_activeCssScripts == null) {
            _activeCssScripts = getCssScripts(MAIN_BUFFER);
        }
        _LyCssScript lyscript = new _LyCssScript(script,isFile);
        if (!_activeCssScripts.contains(lyscript)) {
            _activeCssScripts.addElement(lyscript);
        }
    }

    /**
     * Copies this writer's active scripts into the other writer's active lists through its add
     * methods, so their duplicate and ordering rules apply.
     */
    public void copyScriptsTo(LyWebPageWriter other) {
        if (_activeBeginScripts != null) {
            int l = _activeBeginScripts.size();
            _LyScript s;
            for (int i = 0; i < l; i++) {
                s = _activeBeginScripts.elementAt(i);
                other.addBeginScript(s.getText(), s.isFile());
            }
        }

        if (_activeEndScripts != null) {
            int l = _activeEndScripts.size();
            _LyScript s;
            for (int i = 0; i < l; i++) {
                s = _activeEndScripts.elementAt(i);
                other.addEndScript(s.getText(), s.isFile());
            }
        }

        if (_activeCssScripts != null) {
            int l = _activeCssScripts.size();
            _LyScript s;
            for (int i = 0; i < l; i++) {
                // CSS entries are read through their base type; addCssScript creates them again as
                // CSS entries on the other writer.
                s = (_LyScript) _activeCssScripts.elementAt(i);
                other.addCssScript(s.getText(), s.isFile());
            }
        }
    }

    /**
     * Stores the raw id for the active buffer; dots are converted only when read through
     * getFormId. _activeFormId is not updated, but getActiveFormId reads the table.
     */
    public void setFormId(String formId) {
        if (_activeName == null) {
            _activeName = MAIN_BUFFER;
        }
        _formIds.put(_activeName, formId);
    }

    public void setAttachmentHandler(String attachmentHandler) {
        String activeName = (_activeName == null) ? MAIN_BUFFER : _activeName;
        setAttachmentHandler(activeName, attachmentHandler);
    }

    /**
     * A null handler removes the entry instead of storing it.
     */
    public void setAttachmentHandler(String bufferName, String attachmentHandler) {
        if (attachmentHandler != null) {
            _formAttachmentHandler.put(bufferName, attachmentHandler);
        } else {
            _formAttachmentHandler.remove(bufferName);
        }
    }

    public void setAttachmentDirectory(String attachmentDirectory) {
        String activeName = (_activeName == null) ? MAIN_BUFFER : _activeName;
        setAttachmentDirectory(activeName, attachmentDirectory);
    }

    public void setAttachmentDirectory(String bufferName, String attachmentDirectory) {
        if (attachmentDirectory != null) {
            _formAttachmentHandler.put(bufferName+".att_dir", attachmentDirectory);
        } else {
            _formAttachmentHandler.remove(bufferName+".att_dir");
        }
    }

    public String getActiveFormId() {
        return getFormId(getActiveName());
    }


    /**
     * Renders every begin script of the frame in order; returns an empty buffer when the frame has
     * no list.
     */
    public StringBuffer getBeginScriptsAsHtml(String frameId) {

        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;
        Vector<_LyScript> scripts = getBeginScripts(frameId);
        StringBuffer script = new StringBuffer();
        if (scripts != null) {
            int l = scripts.size();
            for (int i=0;i<l;i++) {
                _LyScript s = scripts.elementAt(i);
                s.writeHtml(script);
            }
            return script;
        }
        return script;
    }

    public StringBuffer getEndScriptsAsHtml(String frameId) {

        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;
        Vector<_LyScript> scripts = getEndScripts(frameId);
        StringBuffer script = new StringBuffer();
        if (scripts != null) {
            int l = scripts.size();
            for (int i=0;i<l;i++) {
                _LyScript s = scripts.elementAt(i);
                s.writeHtml(script);
            }
            return script;
        }
        return script;
    }

    /**
     * isFile selects file-based entries (link tags) or inline entries (raw CSS text).
     */
    public StringBuffer getCssScriptsAsHtml(String frameId,boolean isFile) {
        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;
        Vector<_LyCssScript> scripts = getCssScripts(frameId);
        StringBuffer script = new StringBuffer();
        if (scripts != null) {
            int l = scripts.size();
            for (int i=0;i<l;i++) {
                _LyCssScript s = scripts.elementAt(i);
                if (s.isFile()==isFile)
                    s.writeHtml(script);
            }
            return script;
        }
        return script;
    }

    /**
     * Gives the same output as getCssScriptsAsHtml(frameId, true).
     */
    public StringBuffer getCssFileAsHtml(String frameId) {
        if (frameId==null || frameId.equals(LyWebConstants.TARGET_FRAME))
            frameId = MAIN_BUFFER;
        Vector<_LyCssScript> scripts = getCssScripts(frameId);
        StringBuffer script = new StringBuffer();
        if (scripts != null) {
            int l = scripts.size();
            for (int i=0;i<l;i++) {
                _LyCssScript s = scripts.elementAt(i);
                if (s.isFile())
                    s.writeHtml(script);
            }
            return script;
        }
        return script;
    }

    /**
     * The view manager is told to show or hide the view before the flag is recorded.
     */
    public void setVisible(boolean visible) {
        LyWebViewManager viewManager = getWebViewManager();
        if (visible) {
            viewManager.showView(this);
        }
        else {
            viewManager.hideView(this);
        }
        _visible = visible;
    }

    public void setInnerView(boolean isInner) {
        _innerView = isInner;
    }


    public boolean isVisible() {
        return _visible;
    }

    public boolean isInnerView() {
        return _innerView;
    }

    public boolean isFrameSet() {
        return false;
    }

    public abstract Vector<LyWebPageWriter> getPageWriters();

    public void setFrameName(String name) {
        _name = name;
    }
    
    public void setWindowName(String name) {
        _windowName = name;
    }
    
    /**
     * When no window name is set, falls back to _lastWindowName and keeps it as the window name.
     */
    public String getWindowName() {
        if (_windowName==null && _lastWindowName!=null)
            _windowName = _lastWindowName;
        return _windowName;
    }
        
    
    public String getTarget() {
        return null;
    }

    public void setTitle(String title) {
        _title = title;
    }

    /**
     * A null frame id sets the default color used by every frame that has no entry of its own.
     */
    public void setBackgroundColor(String color, String frameId) {
        if (frameId==null)
            _bgColor = color;
        else {
            if (_bgColorTable == null)
                _bgColorTable = new Hashtable<String,String>();
            _bgColorTable.put(frameId, color);
        }
    }

    /**
     * Resolution order: frame entry, then _bgColor, then the LY_DEFAULT_BACKGROUND hex color, then
     * "#FFFFFF". Example: frame "left" with no entry and nothing configured gets "#FFFFFF", which
     * is cached in _bgColor.
     */
    public String getBackgroundColor (String frameId) {
        if (_bgColorTable != null && frameId != null) {
            String col = _bgColorTable.get(frameId);
            if (col != null)
                return col;
        }
        if (_bgColor == null) {
            _bgColor = getHexColor("LY_DEFAULT_BACKGROUND");
            if (_bgColor == null)
                _bgColor = "#FFFFFF";
        }
        return _bgColor;
    }

    public void setBackground(String image) {
        _bgMotif = image;
    }

    public String getBackground() {
        return _bgMotif;
    }

    /**
     * The value is looked up from the view manager once and cached; init clears it so it is
     * fetched again.
     */
    public String getScriptRoot() {
        if (_scriptRoot == null) {
            LyWebViewManager webViewManager = getWebViewManager();
            _scriptRoot = webViewManager.getScriptsDir();
        }
        return _scriptRoot;
    }

    public void setNoFrames(boolean noFrames) {
        _noFrames = noFrames;
    }

    public boolean isNoFrames() {
        return _noFrames;
    }

    public String getFrameName() {
        return _name;
    }

    /**
     * On a new non-negative time, the id gets a "*"+time suffix that replaces any earlier one:
     * "abc" with 500 becomes "abc*500", then 600 gives "abc*600". Old ids go into _oldIds, the
     * writer is registered again under the new id, and the frame name is passed to addReloadFrame
     * and the popup mapping.
     */
    public void setLastModified(LyViewManager viewManager, long lastModified) {
        if (_lastModifiedTime != lastModified && lastModified >= 0) {
            if (_oldIds == null) {
                _oldIds = new Vector<String>();
            }
            _oldIds.addElement(_id);
            int p = _id.indexOf("*");
            if (p > 0) {
                _id = _id.substring(0, p)+"*"+lastModified;
            } else {
                _id += "*"+lastModified;
            }

            LyWebViewManager webViewManager = (LyWebViewManager)viewManager;
            webViewManager.addPageWriter(this);
            webViewManager.addReloadFrame(getFrameName());
            webViewManager.addPopupViewMapping(getFrameName(),getWindowName());
            _lastModifiedTime = lastModified;
        }
    }

    public void setForceReloadState(boolean forceReload) {
        _forceReloadState = forceReload;
    }

    public boolean getForceReloadState() {
        return _forceReloadState;
    }

    public long getLastReloadTime() {
        return _lastReloadTime;
    }

    public void setPrintMode(boolean printMode) {
        _printMode = printMode;
    }
    
    public boolean isPrintMode() {
        return _printMode;
    }

    public Vector<String> getOldIds() {
        return _oldIds;
    }

    /**
     * Returns the value before the increment, so after a reset the ids run 0, 1, 2.
     */
    public long getNextJavaScriptId() {
        _javascriptId += 1;
        return _javascriptId - 1;
    }


    /**
     * Properties belong to the active buffer; a null value removes the property.
     */
    public void setProperty(String propertyId, String propertyValue) {

        String bufferId = getActiveName();
        if (bufferId==null || bufferId.equals(LyWebConstants.TARGET_FRAME))
            bufferId = MAIN_BUFFER;
        if (_properties_by_buffer == null) {
            _properties_by_buffer = new Hashtable<String,Hashtable<String,String>>();
        }
        Hashtable<String,String> properties = _properties_by_buffer.get(bufferId);
        if (properties == null) {
            properties = new Hashtable<String,String>();
            _properties_by_buffer.put(bufferId,properties); 
        }
        if (propertyValue == null) {
            properties.remove(propertyId);
        }
        else {
            properties.put(propertyId,propertyValue);
        }
    }



    /**
     * Returns null when the active buffer has no properties; clearBuffer removes a buffer's
     * properties.
     */
    public String getProperty(String propertyId) {

        String bufferId = getActiveName();
        if (bufferId==null || bufferId.equals(LyWebConstants.TARGET_FRAME))
            bufferId = MAIN_BUFFER;
        if (_properties_by_buffer == null) {
            _properties_by_buffer = new Hashtable<String,Hashtable<String,String>>();
        }
        Hashtable<String,String> properties = _properties_by_buffer.get(bufferId);
        if (properties == null)
            return null;
        else
            return properties.get(propertyId);

    }

    public void setWriteDivOnly(boolean writeDivOnly) {
         _writeDivOnly = writeDivOnly;       
    }
    
    public boolean writeDivOnly() {
        return _writeDivOnly;
    }
    
    
    public String getActionUrl() {
    	return null;
    }
    
    abstract public String getRedirect(String redirectUrl);
    
    /**
     * One script entry: a file name when _isFile is set, otherwise inline text written as is.
     */
    protected class _LyScript {

        String  _text;
        boolean  _isFile;

        _LyScript (String text, boolean isFile) {
            // Text is interned so equals can compare texts by reference.
            _text = text.intern();
            _isFile = isFile;
        }

        /**
         * A file script's path is relative to the script root; e.g. root "js" and text "a.js" give
         * src='js/a.js'.
         */
        void writeHtml(StringBuffer buffer) {
            if (_isFile) {
                buffer.append("<script charset='")
                .append(LyString.DEFAULT_CHARSET)
                .append("' src='")
                .append(getScriptRoot())
                .append("/")
                .append(_text)
                .append("'></script>\n");
            } else {
                buffer.append(_text).append('\n');
            }
        }

        /**
         * Two entries are equal when they have the same file flag and the same interned text.
         * hashCode is not overridden; the Vector lookups in this class use only equals.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof _LyScript)) {
                return false;
            }
            else {
                _LyScript script = (_LyScript) obj;
                if ((!script.isFile() && isFile()) || (script.isFile() && !isFile())) {
                    return false;
                }
                else {
                    if (_text == script.getText()) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            }
        }

        boolean isFile() {
            return _isFile;
        }

        String getText() {
            return _text;
        }
    }

    protected class _LyCssScript
            extends   _LyScript {

        _LyCssScript (String text, boolean isFile) {
            super (text,isFile);
        }

        /**
         * A CSS file's href is written exactly as given, without the script root prefix that file
         * scripts get.
         */
        void writeHtml(StringBuffer buffer) {
            if (_isFile) {
                buffer.append("<link rel='stylesheet' type='text/css' href='")
                .append(_text)
                .append("'/>\n");
            } else {
                buffer.append(_text).append('\n');
            }
        }
    }
    
    

    protected void addIndent() {
        _indent++;
    }

    protected void removeIndent() {
        _indent--;
    }

    /**
     * Raises the indent before the debug marker, so the marker and the component's output sit one
     * level deeper; each call must be paired with endComponent.
     */
    public void startComponent(LyWebObject obj) {
        
        
        addIndent();            
        LyEnvironment env = getEnvironment();
        
        if (env.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
            
            LyComponent viewComponent = obj.getViewComponent();
            if (viewComponent != null) {
                String tag = viewComponent.getTag();
                if (tag != null) {
                    // The marker starts with a newline, which append drops when the buffer already
                    // ends with one.
                    append("\n<!-- <"+tag);
                    if (viewComponent instanceof LyGetIdInterface) {
                        String id = ((LyGetIdInterface) viewComponent).getId();
                        if (id != null) {
                            append(" "+id);
                        }
                    }
                    append("> -->\n");
                }
            }
        }
    }
    
    /**
     * Writes the closing debug marker before lowering the indent, so it lines up with the opening
     * marker.
     */
    public void endComponent(LyWebObject obj) {
        
        LyEnvironment env = getEnvironment();
        if (env.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
                        
            LyComponent viewComponent = obj.getViewComponent();
            if (viewComponent != null) {
                String tag = viewComponent.getTag();
                if (tag != null) {
                    append("\n<!-- </"+tag+"> -->\n");
                }
            }
        }            
        
        removeIndent();
    }

   
}
