package leon.view.web.webservice;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyProject;

/**
 * Web service application that finds sessions by id through the "wsUsers" map each LyWsSession
 * stores among its values.
 */
public class LyWsApplication extends LyApplication
{
	private static String _loginAction = "_login";
	private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Constructor of a WebServiceApplication instance by Application identifier.
   * @param id application identifier
   */
  public LyWsApplication(String id)
  {
    super(id);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by Application identifier
   *   and virtual path of Application configuration file.
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   */
  public LyWsApplication(String id, String configFile)
  {
    super(id, configFile);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by Application identifier,
   *   virtual path of Application configuration file and class loader.
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   * @param classLoader class loader
   */
  public LyWsApplication(String id, String configFile, ClassLoader classLoader)
  {
    super(id, configFile, classLoader);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by Application identifier,
   *   virtual path of Application configuration file, virtual path of
   *   Application root path and class loader.
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   * @param path        Application root path
   * @param classLoader class loader
   */
  public LyWsApplication(String id, String configFile, String path, ClassLoader classLoader)
  {
    super(id, configFile, path, classLoader);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by parent Application,
   *   Application identifier, virtual path of Application configuration file,
   *   Application root path and class loader.
   * @param parent      parent application
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   * @param path        Application root path
   * @param classLoader class loader
   */
  public LyWsApplication(LyApplication parent, String id, String configFile, String path, ClassLoader classLoader)
  {
    super(parent, id, configFile, path, classLoader);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by parent Application,
   *   Application identifier, virtual path of Application configuration file,
   *   Application root path, class loader and root Project.
   * @param parent      parent application
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   * @param rootProject root Project
   * @param path        Application root path
   * @param classLoader class loader
   */
  public LyWsApplication(LyApplication parent, LyProject rootProject, String id, String configFile, String path, ClassLoader classLoader)
  {
    super(parent, rootProject, id, configFile, path, classLoader);
  }
  
  /**
   * Constructor of a WebServiceApplication instance by parent Application and
   *   application identifier.
   * @param parent      parent application
   * @param id          application identifier
   */
  public LyWsApplication(LyApplication parent, String id)
  {
    super(parent, id);
  }

  /**
   * Constructor of a WebServiceApplication instance by Application identifier,
   *   virtual path of Application configuration file and virtual path of
   *   Application root path.
   * @param id          application identifier
   * @param configFile  application configuration virtual file path
   * @param path        Application root path
   */
  public LyWsApplication(String id, String configFile, String path)
  {
    super(id, configFile, path, null);
  }
  
  /**
   * Builds a session identifier for a user.
   * @param user user name, used as prefix of the identifier
   */
	public String getSessionId(String user, String password, String args)
	{		
		String sessionId = null;
		// The id is the user name, the current time in milliseconds and 130 random bits in base
		// 32, which is at most 26 digits since 130 / 5 = 26. Only the user name is used of the
		// three arguments.
		sessionId = user + System.currentTimeMillis() + new BigInteger(130, RANDOM).toString(32);
		return sessionId;
	}
	
	public static LyWsApplication getApplication_2(String id)
	{
		// The call is qualified so it reaches the superclass lookup; an unqualified
		// getApplication(id) would resolve to the static method of this class and recurse without
		// end.
		LyApplication temp = LyApplication.getApplication(id);
		// Throws ClassCastException when the registered application is not a LyWsApplication; a
		// null lookup result stays null.
		return (LyWsApplication)temp;
	}
	
	/**
	 * Scans every session in a linear pass and returns the one referenced under sessionId in a
	 * "wsUsers" map. The first match wins, and null is returned when no map holds the id.
	 */
	@Override
	public LyWsSession getSession(String sessionId)
	{
		LyWsSession session = null;
		boolean found = false;
		for (int i=0;i<this.getSessionCount();i++)
		{
			if (this.getSession(i).getValue("wsUsers") != null)
			{
				// The unchecked cast relies on "wsUsers" only ever holding the map built by
				// LyWsSession.saveSession.
				HashMap<String, WeakReference<LyWsSession>> wsusers = 
					(HashMap<String, WeakReference<LyWsSession>>)this.getSession(i).getValue("wsUsers");			
			
				if ((wsusers.get(sessionId) != null) && (!found) )
				{
					WeakReference<LyWsSession> userSession = wsusers.get(sessionId);
					found = true;
					// The weak reference may already be cleared, so null can be returned even
					// though the id was found. Later matches are still ignored because found is
					// set.
					session = userSession.get();
				}
				else
				{
					Set<String> k = wsusers.keySet();
			        Iterator<String> it = k.iterator();
			        while (it.hasNext())
			        {
			            it.next();
			        }
			   }
		   }
		}
		return session;
	}
	
	
	/**
	 * Returns true only if some action other than "_login" has "_login" as its root action. An
	 * empty action list gives false.
	 */
	public boolean requireSession()
	{
		boolean actionLoginFind = false;
		Vector<LyAction> listActions = this.getActions().getInfos();		
		Iterator<LyAction> iterAction = listActions.iterator();
		LyAction action = null;
		String idAction = "";
		String idRootAction = "";
		while (iterAction.hasNext())
		{
			action = iterAction.next();
			idAction = action.getId();
			idRootAction = action.getRoot().getId();
			// The "_login" action itself is skipped, so only actions placed under it count.
			if (	(!idAction.equals(_loginAction))
					&& (idRootAction.equals(_loginAction)) )
			{
				actionLoginFind = true;
				break;
			}
		}

		return actionLoginFind;
	}
	
	/**
	 * Hides LyApplication.getApplication so lookups through this class return a cast
	 * LyWsApplication.
	 */
	public static LyApplication getApplication(String id)
	{
		return getApplication_2(id);
	}
}
