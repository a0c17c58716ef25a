package eu.w4.ac.tools.metadata.discover.ldap;

import eu.w4.ac.tools.metadata.discover.ProviderInterface;
import eu.w4.ae.peer.ldap.LyLdapClassSchema;
import eu.w4.ae.peer.ldap.LyLdapMetaData;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import leon.app.LySession;
import leon.data.LyObject;

/**
 * The Class LdapProvider. 
 */
public class LdapProvider implements ProviderInterface
{
	
	/** Connection parameters. */
	LdapConnection _ldapConnection;
	LyObject _base;
	String[] _prefixes;
	LySession _session;
	/**
	 * The path is appended to STUDIO_HOME_DIR and uses Windows separators.
	 */
	static String _attribName = "\\data\\ignoredAttributes.res";
	ArrayList<LyLdapClassSchema> _structuralClasses;
	
	/**
   * Instantiates a new ldap provider.
   *
   * @param base the ldap base
   * @param session the session
   * @param prefixes the table prefixes
   * @param connect unused
   */
	public LdapProvider(LyObject base, LySession session, String[] prefixes, boolean connect)
	{
		// The connect flag is ignored. Reading the schema happens lazily in getTables().
		_session = session;
		_ldapConnection = new LdapConnection(session, base);
		_base = base;
		_prefixes = prefixes;
	}
	
  /*
   * Read the file containing a list of ignored Attribute when the user want to discover is ldap directory.
   *
   * @param fileName the file name
   * @return array list
   */
  protected ArrayList<String> getIgnoreAttributes (String fileName)
  {
    ArrayList<String> attrib = new ArrayList<String>();
    
    // Any failure to open or read the file returns the lines read so far, possibly none. Each line
    // is taken verbatim as one attribute name, blank lines included.
    try
    {
      FileInputStream fstream = new FileInputStream(fileName);
      // Get the object of DataInputStream
      DataInputStream in = new DataInputStream(fstream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      //Read File Line By Line
      while ((strLine = br.readLine()) != null)
      {
        attrib.add(strLine);
      }
      // Close the input stream
      in.close();
      
      return attrib;
    }
    catch (Exception e)
    {
    }
    return attrib;
  }
  
  private void getClassSchema()
  {
	  String ignoreAttributesFile = _session.getEnvironment().getEnv("STUDIO_HOME_DIR");
	  String userHome = _session.getEnvironment().getEnv("user.home");
	  
	  // The $user.home$ placeholder in STUDIO_HOME_DIR is replaced by the user's home directory.
	  if (ignoreAttributesFile != null)
		  ignoreAttributesFile = ignoreAttributesFile.replace("$user.home$", userHome);
	  
	  ArrayList<String> attrib = null;
	  
	  if (ignoreAttributesFile != null)
		  attrib = getIgnoreAttributes(ignoreAttributesFile+_attribName);
	  
	  // attrib is null when STUDIO_HOME_DIR is unset, so no attributes are ignored in that case.
	  LyLdapMetaData meta = new LyLdapMetaData(_ldapConnection.getLdapConnection(), attrib);
	  
	  _structuralClasses = meta.getStructuralClasses(_prefixes);
  }
  
  /**
   * Return the ldap structural tables.
   *
   * @return the tables collection
   */
  public ArrayList<LyLdapClassSchema> getTables()
  {
	  
	  // The schema is read on the first call and then reused until close() clears it.
	  if(_structuralClasses == null)
		  getClassSchema();
	  
	  return _structuralClasses;
  }
  
  /* Clear structural classes */
  public void close()
  {
	  _structuralClasses = null;
  }
}
