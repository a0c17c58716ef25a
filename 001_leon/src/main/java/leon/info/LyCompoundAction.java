package leon.info;

import java.util.BitSet;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.info.misc.LyJavaName;
import leon.misc.LyString;
import leon.misc.LyTools;

/**
 * A compound action groups in one action two other actions.
 * A compound action combines the display and layout of its two sub-actions.
 * If no action is specified as a context a compound action can still be
 * for some other purpose like defining the table of a related table area.
 */
public final class LyCompoundAction extends LyAction
{
	public static final String __version = "$Id: LyCompoundAction.java 33190 2011-11-17 14:55:53Z devuser1 $";
	
    /**
     * The target position of the client area in a compound area.
     */
    public enum ClientContext {
        /**
         * The first sub action contains the client area of the compound area.
         */
        FIRST,
        
        /**
         * The second sub action contains the client area of the compound area.
         */
        SECOND,
        
        /**
         * The both sub action contains the client area of the compound area.
         */
        BOTH,
        
        /**
         * No sub action is specified as the client area.
         */
        NONE
    }    
    
    /**
     * The position of the context area in a compound area.
     */
    public enum Context {
        /**
         * The first sub action contains the context area.
         */
        FIRST,
        
        /**
         * The second sub action contains the context area.
         */
        SECOND,
        
        /**
         * No sub action is specified as the context area.
         */
        NONE
    }
    
    /**
     * Possible styles for positionning the two sub action
     * into the compound action.
     */
    public enum Style {
        /**
         * Horizontally positions two sub areas from left to right.
         */
        HORIZONTAL,
        
        /**
         * Vertically positions two sub areas from up to down.
         */
        VERTICAL,
        
        /**
         * Groups N areas in a grid of R by C areas.
         */
        GRID
    }

	LyInfoList<LyAction> _subActions;
    Context _context;
    Style _style;
    String _sizes;
    ClientContext _clientContext;
 
    @Override
    protected void init()
    {
        super.init();
        
        _subActions = null;
         
        _style = null;
        _sizes = null;
        _context = null;
        _clientContext = null;
    }
       
   /**
    * The compound action full constructor.
    *
    * @param id : the compound action id
    * @param template : the template (ancestor) of this compound action if any
    * @param controllerClassName : the java name of the control java class
    * @param behaviorClassName : the java name of the behavior java class
    * @param builderClassName : the java name of the builder java class
    * @param style : the compound action style (horizontal, vertical, grid)
    * @param sizes : the sizes of the sub areas
    * @param context : the position of the context action
    * @param clientContext : the position of the client action
    * @param target : the compound action target if any
    */ 
    protected LyCompoundAction(
		String id, LyAction template, String controllerClassName,
		String behaviorClassName, String builderClassName,
        Style style, String sizes,
        Context context, ClientContext clientContext, String target)
    {
        this(id);
        
        construct(
            template, 
            controllerClassName, behaviorClassName, builderClassName,
            style, sizes,
            context, clientContext,
            target);
    }

    /**
     * Constructor with only an id.
     */
    LyCompoundAction(String id)
    {
        super(id);
    }
    
    /**
     * Initializes the compound action.
     *
     * @param template : the template (ancestor) of this compound action if any
     * @param controllerClassName : the java name of the control java class
     * @param behaviorClassName : the java name of the behavior java class
     * @param builderClassName : the java name of the builder java class
     * @param style : the compound action style (horizontal, vertical, grid)
     * @param sizes : the sizes of the sub areas
     * @param context : the position of the context action
     * @param clientContext : the position of the client action
     * @param target : the compound action target if any
     */ 
    protected void construct(
		LyAction template, 
		String controllerClassName, String behaviorClassName,
		String builderClassName,
        Style style, String sizes,
        Context context, ClientContext clientContext,
        String target)
    {
        super.construct(
            template,
            controllerClassName, behaviorClassName, builderClassName,
            null, target);

        // Keeps any marks already set by the base construct and adds bits 6 and 13; a new BitSet
        // is only created when there are none yet.
        BitSet marks = getMarks();
    
        if (marks == null) {
            marks = new BitSet();
        }

        marks.set(MARK_NO_TITLEBAR);
        marks.set(MARK_FRAME_VIEW);
        
        setMarks(marks);
        
        if (style != null) {
            setStyle(style);
        }
        
        if (sizes != null) {
            setSizes(sizes);
        }
        
        // A null context becomes NONE at once, while a null client context stays null until
        // checkDefaultValues turns it into BOTH.
        setContext(context);
        setClientContext(clientContext);
    }
    
   /**
    * Compound action constructor used internally to create an action from action and
    * related table.
    *
    * @param xrefAction : the reference action, used as the template of the compound action.
    * The first panel is the context action, the second panel (client area) is the table
    * action of the related class of this action.
    */ 
    public LyCompoundAction(LyAction xrefAction)
    {
        super(xrefAction.getId());
        
        // The sizes "0 100" give getIntSizes() the values {0, 100}, the first for the context area
        // and the second for the table area.
        construct(
            xrefAction,
            null, null, null,
            Style.HORIZONTAL,
            "0 100",
            Context.FIRST,
            ClientContext.SECOND,
            null);
        
        // Inherit information from the template.
        initFromTemplate();
        
        // This is set before check() runs, so check() keeps this controller instead of the plain
        // compound area controller.
        if (_controllerClassName == null) {
            _controllerClassName = 
                new LyJavaName(
                    this,
                    "leon.control.LyXRefAreaController");
        }
        
        // Creates the two actions for the compound areas :
        // the context action
        // the table action of the related class

        LyApplication application = xrefAction.getApplication();
        LyAction contextAction = (LyAction) application.getInfo("__context");        
        LyAction tableAction = (LyAction) application.getInfo("_table");
        Hashtable<String, Object> parameters = null;
        // The reference action must carry a "_classInfo" parameter, because its id, file prefix
        // and name are read below.
        LyClassInfo classInfo = (LyClassInfo) xrefAction.getParameter("_classInfo");
        LyFilter classFilter = (LyFilter)xrefAction.getParameter("_classFilter");
        String limit = (String)xrefAction.getParameter("_limit");
        
        if (classFilter != null) {
            parameters = new Hashtable<String, Object>(1);
            parameters.put("_classFilter", classFilter);
        }

        // Only a limit that parses to a number greater than zero is passed on to the table action.
        if (LyTools.intFromString(limit) > 0) {
            if (parameters == null) {
                parameters = new Hashtable<String, Object>(1);
            }
            parameters.put("_limit", limit);
        }
      
        // For a class whose id is "Order" the action id is "_table.Order".
        String actionId = new StringBuilder().append("_table.").append(classInfo.getId()).toString();
        LyAction classAction = (LyAction) application.getInfo(actionId);
        
        // A table action already registered under that id is reused as is; only a new one gets the
        // reference action's name and file prefix and a minimum of 1.
        if (classAction == null) {
            classAction = new LyAction(actionId, tableAction, classInfo, parameters);
            classAction.setApplication(application);
            classAction.setName(xrefAction.getName());
            classAction.setFilePrefix(xrefAction.getFilePrefix());
            classAction.setMin(1);
        }
        
        // The first action is the context action, the second the class table action.
        addSubAction(contextAction);
        addSubAction(classAction);
        
        _application = application;

        if (getFilePrefix() == null)
            setFilePrefix(classInfo.getFilePrefix());
        
        // This is an identity test: the class name is used only while the name is still the very
        // same object as the id.
        if (getName() == getId()) {
            setName(classInfo.getName());
        }
    }
    
   /**
    * Compound action constructor used internally from a template.
    *
    * @param template : the template compound action
    * 
    * @param parameters : the template parameters if any
    */ 
    public LyCompoundAction(LyAction template, Hashtable<String, Object> parameters)
    {
        super(template, parameters);
    }
    
    @Override
    void initFromTemplate(int initParts)
    {
        // Drops the parts already recorded in _initParts, so each part is inherited only once.
        initParts &= ~(_initParts);
        
        if (initParts == 0) {
            checkDefaultValues();
            return;
        }
        
        if (_template == null) {
            checkDefaultValues();
            return;
        }
        
        super.initFromTemplate(initParts);

        // Only fields still null take the template's value, but sub actions are always replaced by
        // a new list built from the template's. When the template is not a compound action, no
        // defaults are applied here.
        if (_template instanceof LyCompoundAction) {
            LyCompoundAction template = (LyCompoundAction) _template;
            
            if (template._style != null && _style == null)
                _style = template._style;

            if (template._sizes != null &&_sizes == null)
                _sizes = template._sizes;

            if (template._context != null && _context == null)
                _context = template._context;

            if (template._clientContext != null && _clientContext == null)
                _clientContext = template._clientContext;

            if (template._subActions != null) {
                _subActions = new LyInfoList<LyAction>(template._subActions);
            }
            
            checkDefaultValues();
        }
    }
    
    protected void checkDefaultValues()
    {
        // Style, context and client context are never null after this, while sizes and sub actions
        // may stay null.
        if (_style == null) {
            _style = Style.HORIZONTAL;
        }
        
        if (_context == null) {
            _context = Context.NONE;
        }
        
        if (_clientContext == null) {
            _clientContext = ClientContext.BOTH;
        }
    }
    
    /**
     * Controls the correctness of the compound action construction.
     * 
     * Sets the default value for the controller classname and
     * controls the viewable sub actions.
     */
    @Override
    void check(LyObjectInfo parent)
    {
        super.check(parent);
        
        if (_controllerClassName == null) {
            // A compound area require a special controller.
            _controllerClassName =
                new LyJavaName(this, "leon.control.LyCompoundAreaController");
        }
        
        int size = _subActions == null ? 0 : _subActions.getSize();
        
        for (int i = 0; i < size; i++) {
            LyAction action = _subActions.getInfo(i);
            
            // We don't allow actions others than viewable action
            // in a compound action
            if (action == null || (action.isLoaded() && ! action.isViewable())) {
                throw new IllegalArgumentException(
                    new StringBuilder()
					.append("BF AppEngine : invalid action ")
					.append(action)
					.append(" used in compound action ")
					.append(this)
					.append(", only viewable actions can be used in a compound action")                    
					.toString());
            }
        }
    }
    
    @Override
    protected void lock()
    {
        // An unloaded action is left unlocked, and so are its sub actions.
        if (! isLoaded())
            return;
        
        super.lock();
        
        if (_subActions != null) {
            _subActions.lock();
        }
    }

    public LyAction getFirstAction()
    {
        return (_subActions == null || _subActions.getSize() < 1) ?
                null :
                _subActions.getInfo(0);
    }
    
    public LyAction getSecondAction()
    {
        return (_subActions == null || _subActions.getSize() < 2) ?
                null :
                _subActions.getInfo(1);
    }
    
    public Style getStyle()
    {        
        return _style;
    }
    
    public String getSizes()
    {
        return _sizes;
    }
    
    /**
     * Splits the sizes on spaces: "|" gives 0, "||" gives 1 and any other token is parsed as an
     * integer, so "| 50 ||" gives {0, 50, 1}.
     */
    public int[] getIntSizes()
    {
        if (_sizes == null) {
            return null;
        }
        
        String[] sizes = LyString.stringToList(_sizes, ' ');
        int size = sizes == null ? 0 : sizes.length;
        int[] intSizes = new int[size];
        
        for (int i = 0; i < size; i++) {
            if (sizes[i].equals("|")) {
                intSizes[i] = 0;
            }
            else if (sizes[i].equals("||")) {
                intSizes[i] = 1;
            }
            else {
                intSizes[i] = LyTools.intFromString(sizes[i]);
            }
        }
        
        return intSizes;
    }
    
    public LyAction getContextAction()
    {
        if (_style == Style.GRID) {
            return null;
        }
        
        // This relies on the enum order FIRST=0, SECOND=1, NONE=2. Outside GRID there are at most
        // two sub actions, so NONE always yields null.
        int position = _context.ordinal();
        
        if (position >= 0 && position < getSubActionCount()) {
            return getSubAction(position);
        }
        else {
            return null;
        }
    }
    
    public short getContextIndex()
    {
        if (_style == Style.GRID) {
            return -1;
        }
        
        switch (_context) {
            case FIRST :
                return 0;
                
            case SECOND :
                return 1;
        }
        
        return -1;
    }
    
    public Context getContext()
    {
        return (_style == Style.GRID) ? Context.NONE : _context;
    }        
    
    /**
     * Returns -2 for BOTH and -1 for NONE or a GRID style. Unlike getContext(), getClientContext()
     * does not hide the value for GRID.
     */
    public short getClientContextIndex()
    {
        if (_style == Style.GRID) {
            return -1;
        }
        
        switch (_clientContext) {
            case FIRST :
                return 0;
                
            case SECOND :
                return 1;
                
            case BOTH :
                return -2;
        }
        
        return -1;
    }
    
    public ClientContext getClientContext()
    {
        return _clientContext;
    }
    
    void addSubAction(LyAction action)
    {
        if (_subActions == null) {
            _subActions = new LyInfoList<LyAction>();
        }

        _subActions.addInfo(action);

        // Outside GRID only the last two added actions are kept: adding A, B and C leaves B and C.
        // The style in force at the time of the add decides this.
        if (_style != Style.GRID && _subActions.getSize() > 2) {
            _subActions.removeInfoAt(0); // Remove the first action
        }
    }
    
    public LyInfoList<LyAction> getSubActions()
    {
        return _subActions;
    }
    
    public LyAction getSubAction(int index)
    {
        return (_subActions == null) ?
                null : _subActions.getInfo(index);
    }
    
    public int getSubActionCount()
    {
        return _subActions == null ? 0 : _subActions.getSize();
    }
    
    protected void setContext(Context context)
    {
        _context = context == null ? Context.NONE : context;
    }
    
    protected void setClientContext(ClientContext clientContext)
    {
        _clientContext = clientContext;
    }
    
    protected void setSubActions(LyInfoList<LyAction> subActions)
    {
        _subActions = new LyInfoList<LyAction>(subActions);
    }
    
    protected void setStyle(Style style)
    {
        _style = style;
    }
    
    protected void setSizes(String sizes)
    {
        _sizes = sizes;
    }
    
    /**
     * Being viewable means a loaded compound action passes check() when used inside another
     * compound action.
     */
    @Override
    public boolean isViewable()
    {
        return true;
    }
}
