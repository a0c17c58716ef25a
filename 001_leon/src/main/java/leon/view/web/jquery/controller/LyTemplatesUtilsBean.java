package leon.view.web.jquery.controller;

import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import leon.app.LyApplication;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.web.context.ServletContextAware;

/**
 * This class is used to initialize an application that uses 
 * the velocity templates.
 * Spring is capable of setting this bean the properties: velocityEngine,
 * servletContext and templatesProperties.
 */
public class LyTemplatesUtilsBean
  implements ServletContextAware
  {
    /** The current package for templates */
    public static final String TEMPLATES_PACKAGE = "leon/view/web/jquery/templates/";
    
    /** Store templates properties file */
    protected Properties _templatesProperties;
    
    /** Store velocity engine */
    protected VelocityEngine _velocityEngine;
    
    /** Store current servlet context */ 
    protected static ServletContext _context;
    
    /** Store current velocity engine */
    protected VelocityEngine _engine;
    
    /** Is environment on prod mode */
    protected boolean _isProdEnvironment = true;
    
    /** preloads application or not */
    protected boolean _isPreloadApplication = false;
    
    /** Store the application id to be preloaded */
    protected String _initName = null;
    
    /** Configuration file for the application to be preloaded */
    protected String _initFile = null;
    
    /** Thread that preloads the application */
    protected Thread _preloadApplicationThread = null;
    
    /**
     * Default constructor. The velocity engine is initialized when the
     * servlet context is set.
     */
    public LyTemplatesUtilsBean ()
      {
        // The engine is created here but configured and initialized only in setServletContext.
        // Spring calls that after it sets the bean properties, so the mode and preload settings
        // are already in place.
        _velocityEngine = new VelocityEngine ();
      }

    /**
     * Returns the value of the _context
     * @return servlet context
     * @uml.property  name="_context"
     */
    public static ServletContext getContext ()
      {
        return (_context);
      }
    
    /**
     * Sets the value of the _engine to the specified argument
     * @param engine velocity engine
     * @uml.property  name="_engine"
     */
    public void setVelocityEngine (final VelocityEngine engine)
      {
        _engine = engine;
      }

    /**
     * Merge the template with the given parameters.
     * @param templatePath path with file name
     * @param params parameter to replace in the template
     * @return String string representing the template mixed
     * with parameters passed
     */
    public String mergeTemplate (final String templatePath, final Map <String, Object> params)
      {
        // Uses _velocityEngine, the engine set up in setServletContext, not the one passed to
        // setVelocityEngine.
        return VelocityEngineUtils.mergeTemplateIntoString (
        					_velocityEngine, templatePath, params);
      }
    
    /**
     * Returns the value of the _templatesProperties
     * @return
     * @uml.property  name="_templatesProperties"
     */
    public Properties getTemplatesProperties ()
      {
        return (_templatesProperties);
      }
    
    /**
     * Sets the value of the _isProdEnvironment to the specified argument
     * @param isProdMode
     * @uml.property  name="_isProdEnvironment"
     */
    public void setIsProdMode (boolean isProdMode)
    {
      // Read only inside setServletContext; a change made after that call has no effect.
      this._isProdEnvironment = isProdMode;
    }

    /**
     * Sets the value of the _isPreloadApplication to the specified argument
     * @param isPreloadApplication boolean value
     * @uml.property  name="_isPreloadApplication"
     */
    public void setIsPreloadApplication (boolean isPreloadApplication)
    {
      // Read only inside setServletContext; a change made after that call has no effect.
      this._isPreloadApplication = isPreloadApplication;
    }
    
    /**
     * Sets the value of the _initName, this is the id of the application to be loaded
     * when application server is initialized
     * @param initName application id
     * @uml.property  name="_initName"
     */
    public void setInitName (final String initName)
    {
      this._initName = initName;
    }

    /**
     * Sets the value of the _initFile to the specified argument, this is the configuration file
     * for the init application
     * @param initFile init file
     * @uml.property  name="_initFile"
     */
    public void setInitFile (final String initFile)
    {
      this._initFile = initFile;
    }
    
    /**
     * Set property _templatesProperties
     * @param templatesProperties
     * @uml.property  name="_templatesProperties"
     */
    public void setTemplatesProperties (final Properties templatesProperties)
      {
        _templatesProperties = templatesProperties;
      }

    /**
     * Returns the file associated with the specified class name
     * in the _templatesProperties file
     * @param className that we are seeking
     * @return path of the template file associated with the class, null if
     * it isn't present
     */
    public String getClassTemplate (final String className)
      {
        // Returns null when the class has no entry. Throws NullPointerException if no properties
        // were set.
        return (_templatesProperties.getProperty (className));
      }

    /**
     * Set the servlet context variable to be used by velocity
     * for initialization
     * @param servletContext current servlet context
     */
    public void setServletContext (final ServletContext servletContext)
      {
        // Static, so the last bean to receive a context sets it for all callers of getContext.
        _context = servletContext;
        // The webapp loader finds the servlet context through this application attribute.
        _velocityEngine.setApplicationAttribute ("javax.servlet.ServletContext", servletContext);
        if (_isProdEnvironment)
        	{
        	// Production loads templates from the classpath and caches them. An interval of -1
        	// turns off checks for changed files.
        	_velocityEngine.setProperty ("resource.loader", "class");
        	_velocityEngine.setProperty ("class.resource.loader.class","leon.view.web.jquery.controller.LyClasspathResourceLoader");
        	_velocityEngine.setProperty ("class.resource.loader.cache", "true");
        	_velocityEngine.setProperty ("class.resource.loader.modificationCheckInterval", "-1");
        	}
        else 
        {
          // Other modes read templates from /templates/ in the web application without caching, so
          // edits show up on the next merge.
          _velocityEngine.setProperty ("resource.loader", "webapp");
          _velocityEngine.setProperty ("webapp.resource.loader.class","org.apache.velocity.tools.view.servlet.WebappLoader");
          _velocityEngine.setProperty ("webapp.resource.loader.path", "/templates/");
          _velocityEngine.setProperty ("webapp.resource.loader.cache", "false");
        }
        // Velocity log output is discarded.
        _velocityEngine.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");
        _velocityEngine.setProperty("directive.set.null.allowed", true);
        _velocityEngine.setProperty("directive.parse.max.depth", "100");      
        _velocityEngine.setProperty("resource.manager.cache.size", 100);
        _velocityEngine.setProperty("resource.manager.defaultcache.size", 100);
        
        /**
         * Add scope security
         */
        _velocityEngine.setProperty("velocimacro.permissions.allow.inline.local.scope", true);
        
        _velocityEngine.setProperty ("velocimacro.library", "");
        try
          {
            // An init failure is printed and rethrown, so bean creation stops instead of continuing
            // with an engine that was not initialized.
            _velocityEngine.init ();
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new IllegalStateException ("Velocity engine initialization failed", e);
          }
        
        if (_isPreloadApplication)
        	{
        		// Preload application and its project
        		LyApplication application;
        		
        		//Retrieve application id and try to load it
        		application = LyApplication.getApplication (_initName);
        		// Preloading starts only if the application is not registered yet and no preload
        		// thread is still running.
        		if (application == null && !isLoadingData ())
        		{
            		Runnable r = new Runnable ()
      				{
      					public void run ()
      					{
      						// Runs in its own thread so startup does not wait for the application
      						// to load. Clearing the field afterwards makes isLoadingData return
      						// false.
      						LyJQController.createApplication (_initName, _initFile, _context.getRealPath (""));
      						_preloadApplicationThread = null;
      					}
      				};
      				_preloadApplicationThread = new Thread (r);
	        			_preloadApplicationThread.start ();
        		}
        	}
      }
    
    /**
     * Check that application is being loaded
     * 
     * @return Returns {@code true} when application is being loaded, otherwise {@code false}
     */
    public boolean isLoadingData ()
    	{
    		// True only while the preload thread exists and has not finished.
    		if (_preloadApplicationThread != null && _preloadApplicationThread.isAlive ())
    			return true;
    		
    		return false;
    	}
}
