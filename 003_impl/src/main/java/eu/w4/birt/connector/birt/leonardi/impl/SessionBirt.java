package eu.w4.birt.connector.birt.leonardi.impl;

import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.info.LyAction;

/**
 * Classe permettant de gérer les sessions pour l'application Leonardi.
 * 
 * Ce n'est pas une session birt à proprement parler. 
 * Le but de cette classe permet de créer une session dans le but d'utiliser une autre session Leonardi. 
 * Cette session Leonardi n'est en fait qu'une session allégé contenant un signe (une variable avec une valeur) qu'elle est utilisée pour l'utilisation de BIRT
 * 
 * exemple :  SessionBirt session = new SessionBirt( idApplication );	// Création de la session
 * 			  session.createSession();
 * 			  if( session.requireSession() )    			// Test si l'application nécessite une connexion ou non
 * 				session.verifyIdentity(User,Password,OtherField)   // Test les identifiants
 *  		  
 */
public class SessionBirt {
	// application leonardi correspondante à la session
	private leon.app.LyApplication _leonApp = null;
	// session leonardi pour l'application que l'on veut lancer
	private leon.app.LySession _leonSession = null;
	// par defaut l'id root de la l'action de connexion sera toujours : _login
	private static String _idRootLoginAction = "_login";	
	/**
	 * A successful login is stored in the session under these keys.
	 */
	private static String PARAM_KEY_LOGIN = "_loginForBirt";
	private static String PARAM_KEY_PASSWORD = "_passwordForBirt";
	private static String PARAM_KEY_OTHERFIELD = "_otherFieldsForBirt";
	private static String NO_FIELDS = "NOFIELDS";
	/**
	 * Constructeur de la session
	 * @param idAppl : identifiant de l'application Leonardi ( associe a une session)
	 */
	public	SessionBirt(String idAppl )
	{
		// This is null when no application is registered under idAppl; requireSession then returns
		// false and createSession does nothing.
		_leonApp = LyApplication.getApplication( idAppl );
	}
	
	/**
	 * Cette méthode permet de savoir si l'application nécessite une connexion. Par defaut, une connexion est incluse avec l'identifiant d'application_login
	 * @return true si l'application nécessite une connexion, false sinon
	 */
	public boolean requireSession()
	{
		boolean actionLoginFound = false;
		if( _leonApp != null)
		{
	    	Vector<LyAction> listActions = _leonApp.getActions().getInfos();
			Iterator<LyAction> iterAction = listActions.iterator();
			LyAction action = null;
			String idAction = "";
			String idRootAction = "";
			while( iterAction.hasNext() && !actionLoginFound )
			{
				action = iterAction.next();
				idAction = action.getId();
				idRootAction = action.getRoot().getId();
				// A login is required only when some action other than "_login" itself has
				// "_login" as its root. The loop stops at the first match.
				if( !idAction.equals(_idRootLoginAction) &&  idRootAction.equals(_idRootLoginAction) )
					actionLoginFound = true;
			}
		}
		return  actionLoginFound;
	}
	
	/**
	 * Création de la session
	 */
	public void createSession()
	{
		if( _leonApp != null && _leonApp.getEnvironment() != null )
		{
			_leonSession = new LySession(_leonApp,true);
			// permet de savoir si Leonardi est sous un environnement Birt
			_leonSession.addValue("_usingBirt", true);
		}
	}
	
	/**
	 * Test les valeurs d'idendification d'un user
	 * @param login : login
	 * @param password : password
	 * @param otherFields : autres infos
	 * @return true si le login s'est bien passé, false sinon
	 */
	public boolean verifyIdentity(String login,String password,String otherFields)
	{
		boolean	loginValid = false;
		// A null login or password becomes "", while an otherFields of "" or NOFIELDS becomes
		// null, so those two inputs behave alike.
		if( login == null )
			login = "";
		if( password == null )
			password = "";
		if( otherFields != null && (otherFields.equals("") || otherFields.equals(NO_FIELDS) ) )
			otherFields = null;
		// createSession must have run and found an application first, or _leonSession is null
		// here.
		loginValid = _leonSession.login(login,password,otherFields);
		// On memorise l'identification uniquement si elle est valide
		if( loginValid )
		{
			_leonSession.addValue(PARAM_KEY_LOGIN, login);
			_leonSession.addValue(PARAM_KEY_PASSWORD, password);
			// The NOFIELDS marker stored here is mapped back to null on input, so the stored value
			// can be passed back to verifyIdentity as is.
			if( otherFields == null )
				_leonSession.addValue(PARAM_KEY_OTHERFIELD,NO_FIELDS);
			else
				_leonSession.addValue(PARAM_KEY_OTHERFIELD,otherFields);
		}
		return loginValid;
	}
	
	/**
	 * Cette méthode retourne la session lancée
	 * @return la session Leonardi
	 */
	public LySession getSession()
	{
		return _leonSession;
	}

	
}
