package leon.info;

import java.util.Collection;
import java.util.Hashtable;

import leon.data.LyObject;
import leon.data.datainterface.LyClassControl;
import leon.data.datainterface.LyControlInterface;
import leon.data.datainterface.LyFieldInfoControl;
import leon.info.misc.LyArgument;
import leon.info.misc.LyFormula;
import leon.info.misc.LyJavaName;
import leon.misc.LyEnvironment;

/**
 * A object having the same life cycle than a LyControlInterface instance.
 * Instantiates the java control class by introspection, caches the control
 * java object, control the correctness of the control structure.
 */
public class LyControl extends LyInfo 
{
	public static final String __version = "$Id: LyControl.java 40680 2012-09-06 06:52:08Z devuser2 $";
	
    /**
     * Control type is associated with the associated metadata.
     */
    public enum Type {
        /**
         * A control on a class,is associated with a class control or record control.
         */
        CLASS,
        /**
         * A control on a field,is associated with a field control or field control.
         */
        FIELD
    };

    /**
     * Control level can be associated with two levels :
     * - a class (i.e. the controller is unique in the application on the values of the arguments).
     * - an instance (i.e. the controller is one instance per object/record in the application
     *   and per object arguments).
     */    
    public enum Level {
        /**
         * Control center of attention is a class in the client environment.
         */
        CLASS,
        /**
         * Control center of attention is an object or record 
         * of a class in the database.
         */
        INSTANCE
    };
    
    LyJavaName _javaName;
    int _priority;
    Level _level;
    Hashtable<String, LyArgument> _args;
    /**
     * Cache of control instances, keyed by the class info for CLASS level and by the object for
     * INSTANCE level.
     */
    Hashtable<Object, LyControlInterface> _interfaces;
    LyFormula _formula;
    String _message;
    
    LyControl(String id, String javaName,
        Level level, int priority,
        LyTag.Model modelType)
    {
        this(id);
        construct(javaName, level, priority, modelType);        
    }

    /**
     * Non public constructor
     * @param id control id
     */
    protected LyControl(String id) 
    {
        super(id, false);
    }
    
    @Override
    protected LyTag[] getExtraTags()
    {
        return new LyTag[] { _javaName }; 
    }

    protected void setJavaName(String javaName)
    {
        // The java name is bound to the parent as it is when this is called.
        _javaName = javaName == null ? null : new LyJavaName(_parent, javaName);
    }

    protected void setLevel(Level level)
    {
        // A null level falls back to CLASS.
        _level = (level == null) ? Level.CLASS : level;
    }

    protected void setPriority(int priority)
    {
        _priority = priority;
    }

    void construct(String javaName,
        Level level, int priority,
        LyTag.Model modelType)
    {
        super.construct();
        setJavaName(javaName);
        setLevel(level);
        setPriority(priority);
        setModelType(modelType);
    }

    /**
     * Returns the java name of the class that implements this control.
     */
    public final String getJavaName()
    {
        return _javaName == null ? null : _javaName.getJavaName();
    }

    /**
     * Returns the java class associated with the class name of the java control
     * interface or null if unknown.
     */
    public Class<?> getJavaClass()
    {
        // An unresolved java name logs an error on every call and returns null.
        load();

        if (_javaName == null) {
            return null;
        }

        Class<?> javaClass = _javaName.getJavaClass();

        if (javaClass != null) {
            return javaClass;
        }

        LyEnvironment env = getEnvironment();
        env.logError(
            new StringBuilder()
                .append("BF AppEngine : unknown java class ")
                .append(_javaName)
                .append(" for control ")
                .append(_id).toString());

        return null;
    }

    /**
     * Returns the control interface to be used for the given object.
     * In case the java class is not found the formula is returned,
     * in case the instantiation fails null is returned.
     */
    public LyControlInterface getInstance(LyObject object)
    {
        if (object == null) {
            return null;
        }

        // At CLASS level all objects of a class share one instance, and at INSTANCE level each
        // object gets its own.
        if (getLevel() == Level.CLASS) {
            return getInstance(object.getClassInfo());
        }

        return getInstance((Object)object);
    }

    /**
     * Returns the control instance associated with the
     * given class.
     */
    public LyControlInterface getInstance(LyClassInfo classInfo)
    {
        return getInstance((Object)classInfo);
    }

    LyControlInterface getInstance(Object id)
    {
        LyControlInterface instance = null;

        if (id != null && _interfaces != null) {
            instance = _interfaces.get(id);
        }

        if (instance != null) {
            return instance;
        }

        Class<?> javaClass = getJavaClass();

        // Without a java class the formula is returned instead (possibly null) and is not cached.
        if (javaClass == null) {
            return _formula;
        }

        try {
            // A class that cannot be created with a no-argument constructor, or that does not
            // implement LyControlInterface, is logged and gives null. Nothing is cached then, so
            // the next call tries again.
            instance = (LyControlInterface) javaClass.newInstance();
        }
        catch(Exception exception) {
            LyEnvironment environment = getEnvironment();
            environment.writeException(exception);
            environment.logError(
                new StringBuilder()
                    .append("BF AppEngine : instanciation of control interface ")
                    .append(javaClass)
                    .append(" failed on control ")
                    .append(this).toString());
        }

        // A null id is never cached, so each such call creates a new instance.
        if (instance != null && id != null) {
            if (_interfaces == null) {
                _interfaces = new Hashtable<Object, LyControlInterface>();
            }

            _interfaces.put(id, instance);
        }

        return instance;
    }

    /**
     * Returns the control level, see @LyControl.Level.
     */
    public final Level getLevel()
    {
        load();
        return _level;
    }

    /**
     * Returns the control priority.
     */
    public final int getPriority()
    {
        load();
        return _priority;
    }

    /**
     * Returns the argument of the control with the given name.
     */
    public final Object getValue(Object name)
    {
        // Checked before the lookup because a Hashtable does not accept a null key.
        if (name == null) {
            throw new IllegalArgumentException(
                "BF AppEngine : name parameter can't be null");
        }

        load();
        return (_args == null ? null : _args.get(name));
    }

    public final Hashtable<String, LyArgument> getArgs()
    {
        load();
        // The table is a new copy, but the arguments in it are the same objects.
        return _args == null ? null : new Hashtable<String, LyArgument>(_args);
    }

    public LyArgument[] getArguments()
    {
        if (_args == null)
            return null;

        Collection<LyArgument> args = _args.values();
        LyArgument[] arguments = new LyArgument[args.size()];

        // The order of the arguments follows the Hashtable and is unspecified.
        return args.toArray(arguments);
    }
    
    /**
     * Indicates if the control implements the interface corresponding to the 
     * type.
     * @param type type of the control
     * @return true if it has the correct type
     */
    public boolean hasType(Type type)
    {
        Class<?> javaClass = getJavaClass();
        // Without a java class the type follows the parent: a class parent counts as CLASS and a
        // field parent as FIELD. With a java class it depends on which control interface the class
        // implements.
        if (type == Type.CLASS && ((javaClass == null && getParent() instanceof LyClassInfo) 
                               || javaClass != null && LyClassControl.class.isAssignableFrom(javaClass)))
        {
            return true;
        }
        if (type == Type.FIELD && ((javaClass == null && getParent() instanceof LyFieldInfo) 
                                || javaClass != null && LyFieldInfoControl.class.isAssignableFrom(javaClass)))
        {
            return true;
        }
        return false;
    }
    

    final Object addArgument(LyArgument argument)
    {
        if (argument == null) {
            throw new IllegalArgumentException(
                "BF AppEngine : argument parameter can't be null");
        }

        if (_args == null) {
            _args = new Hashtable<String, LyArgument>(1);
        }

        // An argument with the same name replaces the earlier one, which is returned, or null when
        // there was none.
        return _args.put(argument.getName(), argument);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Java names are compared by identity and arguments by content; level, formula and message
        // are not part of the comparison.
        if (obj instanceof LyControl &&
            _javaName == ((LyControl)obj)._javaName &&
            _priority == ((LyControl)obj)._priority &&
            (_args == ((LyControl)obj)._args ||
             (_args != null &&
              ((LyControl)obj)._args != null &&
              _args.equals(((LyControl)obj)._args))))
        {
            return true;
        }

        return false;
    }

    protected void setArguments(LyArgument[] arguments)
    {
        int count = (arguments == null ? 0 : arguments.length);

        // Replaces all arguments: a null or empty array leaves _args null, and a later argument
        // with a repeated name wins.
        _args = null;

        for (int argNo = 0; argNo < count; argNo++) {
            addArgument(arguments[argNo]);
        }
    }

    public String getFormula()
    {
        return _formula == null ? null : _formula.getExpression();
    }

    public final LyFormula getLyFormula()
    {
        return _formula;
    }

    /**
     * Set the formula for the control :
     * Set a LyFormula control interface instance.
     * @param str the formula to set.
     */
    void setFormula(String str)
    {
        _formula = LyFormula.formulaFactory(this, str);
    }

    /**
     * Return the user message to be displayed when the control is not suitable.
     * @return a message to be displayed when the control is not suitable.
     */
    public final String getMessage()
    {
        return _message;
    }

    /**
     * Sets the user message to be displayed when the control is not suitable.
     * @param message a message to be displayed when the control is not suitable.
     */
    protected void setMessage(String message)
    {
        _message = message;
    }
}
