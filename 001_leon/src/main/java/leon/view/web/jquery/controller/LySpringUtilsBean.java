package leon.view.web.jquery.controller;

/**
 * This class is used to store properties for the application
 * that uses the spring framework integration.
 */
public class LySpringUtilsBean
  {
    /** Store application id */
	protected String _applicationId;
	
	/** Store configuration file */
	protected String _configFile;
	
    /**
     * Constructor with the application id and its configuration file
     */
    
    public LySpringUtilsBean (String applicationId, String configFile)
    {
      // The id is the key LyPortletManager looks the application up by. The config file is used
      // only when that lookup finds nothing and the application has to be created.
      _applicationId = applicationId;
      _configFile = configFile;
    }

    /**
     * Returns the value of the applicationId
     */
    public String getApplicationId ()
    {
      return (_applicationId);
    }

    /**
     * Sets the value of the applicationId to the specified argument
     */
    public void setApplicationId (final String applicationId)
    {
      _applicationId = applicationId;
    }
    
    /**
     * Returns the value of the configFile
     */
    public String getConfigFile ()
    {
      return (_configFile);
    }

    /**
     * Sets the value of the configFile to the specified argument
     * @param configFile configuration file
     */
    public void setConfigFile (final String configFile)
    {
      this._configFile = configFile;
    }
  }
