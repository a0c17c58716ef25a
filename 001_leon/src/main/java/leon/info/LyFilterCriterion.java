/*
 * Wraps another filter element, given either directly, as a class, or by class name, and forwards
 * matching and naming to it. When only a name or class is known, getElement() resolves it on first
 * use: it loads the class through the application, instantiates it with its no-argument
 * constructor and keeps the instance in _element for later calls. XML output records only the
 * class name. Cloning copies the id, name and application, so the copy resolves its own instance.
 */
package leon.info;

import java.io.PrintWriter;

import leon.data.LyValueSet;

/**
 * criterion filter
 *
 *
 */
public final class LyFilterCriterion
    extends LyInfo
    implements LyFilterElement
{
    ///////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////

    public static final String __VERSION =
    "$Id: LyFilterCriterion.java 28997 2010-12-23 10:17:15Z rroe $";

    /**
     * java element name
     */
    String                _javaName;

    /**
     * java element class
     */
    Class<?>              _javaClass; // must implement LyFilterElement
    /**
     * matching element. if set, overrides javaName.
     */
    LyFilterElement _element;

    ///////////////////////////////////////////////////////////////////////////
    // contructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    protected LyFilterCriterion()
    {}

    /**
     * Constructor
     *
     * @param id
     * @param javaName
     */
    public LyFilterCriterion(String id, String javaName)
    {
        // The class name is not checked here; it is resolved only when the element is first
        // needed.
        super(id);
        _javaName = javaName;
        _javaClass = null;
        _element = null;
    }

    /**
     * Constructor
     *
     * @param javaClass
     */
    public LyFilterCriterion(Class<?> javaClass)
    {
        //
        // heading tests:
        //
        if(javaClass == null)
        {
            throw new IllegalArgumentException("BF AppEngine : "
                                                   + "javaClass can't be null.");
        }

        // Rejecting classes that do not implement LyFilterElement lets the cast in getElement()
        // hold for this path.
        if(!LyFilterElement.class.isAssignableFrom(javaClass))
        {
            throw new IllegalArgumentException("BF AppEngine : "
                                                   + "invalid class " + javaClass
                                                   + ", the given class must implement "
                                                   + "leon.info.LyFilterElement"
                                                   + " interface");
        }

        _javaClass = javaClass;
        _javaName = javaClass.getName();
        _element = null;
    }

    /**
     * Constructor
     *
     * @param element
     */
    public LyFilterCriterion(LyFilterElement element)
    {
        if(element == null)
        {
            throw new IllegalArgumentException("BF AppEngine : "
                                                   + "element can't be null.");
        }

        // Keeping the element's class and name lets writeXml() and cloning work from the name
        // alone.
        _element = element;
        _javaClass = element.getClass();
        _javaName = _javaClass.getName();
    }

    ///////////////////////////////////////////////////////////////////////////
    // methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * test object
     *
     * @param object
     * @return
     */
    public boolean match(Object object)
    {
        //
        // resolve element:
        //
        LyFilterElement element = getElement();

        //
        // get element match result:
        //
        if(element != null)
        {
            // On the first call, resolving may load and instantiate the class, and it throws
            // IllegalStateException if that fails.
            return element.match(object);
        }
        else
        {
            return false;
        }
    }

    /**
     * test value set
     *
     * @param values
     * @return
     */
    public boolean match(LyValueSet values)
    {
        //
        // resolve element:
        //
        LyFilterElement element = getElement();

        if(element != null)
        {
            return element.match(values);
        }
        else
        {
            return false;
        }
    }

    /**
     * write as xml
     *
     * @param pw
     */
    public void writeXml(PrintWriter pw)
    {
        pw.print("<FILTER_CRITERIA");

        // Only the class name is written; the id and any state of an element instance given
        // directly are not.
        pw.print(" javaName=\"" + _javaName + "\"");

        pw.println("/>");
    }

    /**
     * name
     */
    @Override
    public String getName()
    {
        // Asking for the name also triggers resolution, with the same loading and failure
        // behaviour as match().
        LyFilterElement element = getElement();
        if(element != null)
        {
            return element.getName();
        }
        return null;
    }

    /**
     * clone this criterion
     *
     * @return
     */
    public LyFilterCriterion cloneFilterCriterion()
    {
        // The clone carries the id, class name and application but not the resolved class or
        // element, so it builds its own instance on first use.
        LyFilterCriterion criterion
            = new LyFilterCriterion(getId(), getJavaName());
        criterion.setApplication(getApplication());
        return criterion;
    }

    /**
     * resolve filter element (maybe is a class, maybe it's really a element
     *
     * @return
     */
    protected LyFilterElement getElement()
    {

        // A resolved element is reused, so only the first call can load or instantiate.
        if(_element != null)
        {
            return _element;
        }

        //
        // else the criteria has maybe never been instanciated:
        //
        try
        {

            //
            // first, resolve class:
            //
            if(_javaClass == null)
            {
                // Loading needs _application to be set, and the call passes an error message
                // naming the class and the criterion id.
                _javaClass
                    = _application.loadClass(
                            _javaName,
                            "BF AppEngine : " + "unknown element class " + _javaName
                                + " for filter criteria " + getId());
            }

            //
            // then instanciate class:
            //
            _element = (LyFilterElement)_javaClass.newInstance();
        }
        catch(Exception e)
        {
            // Any failure in loading or instantiating becomes an IllegalStateException. Its
            // message names the class name when no class was loaded, or the class itself when it
            // loaded but could not be instantiated.
            if(_javaClass == null)
            {
                throw new IllegalStateException(
                        "BF AppEngine : " + "invalid class name "
                            + _javaName + " for filter criteria " + getId());
            }
            else
            {
                throw new IllegalStateException(
                        "BF AppEngine : " + "invalid class " + _javaClass
                            + " for filter criteria " + getId());
            }
        }

        return _element;
    }

    ///////////////////////////////////////////////////////////////////////////
    // properties
    ///////////////////////////////////////////////////////////////////////////

    public String getJavaName()
    {
        return _javaName;
    }

    public Class<?> getJavaClass()
    {
        return _javaClass;
    }

    /**
     * Only the stored name changes; a class or element already resolved keeps being used by
     * getElement().
     */
    public void setJavaName(String javaName)
    {
        _javaName = javaName;
    }

}
