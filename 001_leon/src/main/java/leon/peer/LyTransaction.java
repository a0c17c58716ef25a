package leon.peer;

import java.io.InputStream;
import java.rmi.server.UID;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.transaction.UserTransaction;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceListener;
import leon.data.LyField;
import leon.data.LyGetDataSourceListenersInterface;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyResponseListener;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventEncoder;
import leon.notifier.LyEventNotifier;
import leon.peer.union.LyUnionDataProvider;

/**
 * A {@link LyTransaction} allows to create a transaction for data updates.
 */
public class LyTransaction
{
  /**
   * This attribute is updated by the version control system with the revision number.
   */
  public static final String __VERSION = "$Id: LyTransaction.java 29535 2011-02-08 13:50:18Z jdoe $";
  
  /**
   * Constant for user transaction name.
   */
  public static final String USER_TRANSACTION_NAME = "userTransactionName";

  /**
   * Constant for transaction timeout.
   */
  public static final String TRANSACTION_TIMEOUT = "transactionTimeout";
  
  /**
   * Types of operations that can be performed.
   */
  public enum Operation
    {
      /**
       * This operation indicates that a peer is created or will be created.
       */
      CREATE,
      /**
       * This operation indicates that a peer is modified or will be modified.
       */
      SET,
      /**
       * This operation indicates that a peer is deleted or will be deleted.
       */
      DELETE,
      /**
       * This operation indicates that the peers are loaded or will be loaded.
       */
      LOAD,
      /**
       * This operation indicates that the size of the data source is obtained or will be obtained.
       */
      SIZE;
    }

  /**
   * The status of a transaction.
   */
  public enum Status
    {
      /**
       * The operations list is empty.
       */
      STARTED,
      /**
       * The operations are being sent.
       */
      RUNNING,
      /**
       * An error occurred or is occurring during an operation.
       */
      ERROR,
      /**
       * The last operation has ended.
       */
      COMPLETED;
    }

  protected Thread _thread;
  protected LyApplication _application;
  protected LyDataSession _session;
  /**
   * _providers and _connections are parallel vectors. The connection at index i belongs to the
   * provider at index i, and a null slot means no connection has been opened yet for that
   * provider. Both vectors must always grow and shrink together.
   */
  protected Vector<LyDataProvider> _providers;
  protected Vector<LyConnection> _connections;
  protected Status _status;
  /**
   * New operations are pushed to the front, so iterating this list visits the newest operation
   * first. Rollback relies on this to undo in reverse order.
   */
  protected LinkedList<_LyOperation> _operations;
  /**
   * Notifications are appended at the end and posted in the order they were added.
   */
  protected LinkedList<_LyNotification> _eventTypes;
  protected UserTransaction _ut;
  protected UID _uid;
  /**
   * This stays null until a notifier that supports grouped events receives its first event. It is
   * reset to null after each flush.
   */
  protected Vector<LyEventNotifier> _notifiers;
  protected boolean _committed;
  protected boolean _rollbacked;

  /**
   * Constructor.
   * @param session a {@link LyDataSession}
   */
  protected LyTransaction(LyDataSession session)
  {
    // init runs before the argument check, so the collections exist even when the constructor
    // throws.
    init();
    if (session == null)
      throw new IllegalArgumentException("BF AppEngine : session parameter can't be null.");
    // The transaction always belongs to the root application, so the behavior, transaction manager
    // and properties file come from the root, not from a sub-application.
    _application = session.getApplication().getRootApplication();
    _session = session;
    _thread = Thread.currentThread();
  }// LyTransaction

  /**
   * Constructor.
   * @param application a {@link LyApplication}
   */
  protected LyTransaction(LyApplication application)
  {
    init();
    if (application == null)
      throw new IllegalArgumentException("BF AppEngine : application parameter can't be null.");
    _application = application.getRootApplication();
    // The current session may be null here. In that case getSession falls back to the
    // application's current session at the time of the call.
    _session = application.getCurrentSession();
    _thread = Thread.currentThread();
  }// LyTransaction

  protected void init()
  {
    _application = null;
    _session = null;
    _providers = new Vector<LyDataProvider>();
    _connections = new Vector<LyConnection>();
    _status = Status.STARTED;
    _operations = new LinkedList<_LyOperation>();
    _eventTypes = new LinkedList<_LyNotification>();
    _notifiers = null;
  }// init

  /**
   * Returns the status of this transaction.
   * @return a {@link Status}
   */
  public final Status getStatus()
  {
    return _status;
  }// getStatus

  /**
   * Returns application that created.
   * @return a {@link LyApplication}
   */
  public final LyApplication getApplication()
  {
    return _application;
  }// getApplication

  /**
   * Returns session that created.
   * @return a {@link LyDataSession}
   */
  public final LyDataSession getSession()
  {
    if (_session == null)
      return _application.getCurrentSession();
    return _session;
  }// getSession

  /**
   * Returns a {@link LyEnvironment}.
   * @return a {@link LyEnvironment}, can't be null
   */
  public final LyEnvironment getEnvironment()
  {
    // With no session, the root application's environment is used.
    if (_session != null)
      return _session.getEnvironment();
    else
      return _application.getEnvironment();
  }// getEnvironment

  /**
   * Returns a {@link Thread}.
   * @return thread
   */
  public final Thread getThread()
  {
    return _thread;
  }// getThread

  /**
   * Adds a {@link LyDataProvider}.
   * @param provider a {@link LyDataProvider}
   */
  public final void addDataProvider(LyDataProvider provider)
  {
    // Only LyPeerDataProvider instances are tracked. getConnection and addProviders look the
    // provider up with indexOf, which returns -1 for any other provider, so they require a
    // LyPeerDataProvider.
    if (!(provider instanceof LyPeerDataProvider))
      return;
    // The warning is logged only when a second, different provider joins. The first provider and
    // repeated additions never log it.
    if (!_providers.contains(provider) && _providers.size() != 0)
    {
      LyEnvironment environment = provider.getEnvironment();
      if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
        environment.logWarning("Transactions on more than one data provider are not supported. " 
            + "The transactions will be managed in an independent way.");
    }
    if (!_providers.contains(provider))
    {
      _providers.addElement(provider);
      // A null slot is reserved so the connection index matches the provider index. getConnection
      // fills it lazily.
      _connections.addElement(null);
    }
  }// addDataProvider

  /**
   * Return all the properties defined in properties/transaction_<appname>.properties
   * @return a list of {@link Properties}
   */
  protected Properties getProperties()
  {
    // the properties file is looked up in the directory derived from the application id,
    // its name ends with the last part of that id
    String appId = _application.getId();

    String extension;
    String dir;
    // Example: id "a.b.shop" gives dir "a/b/shop" and extension "shop", so the file is
    // "a/b/shop/properties/transaction_shop.properties". An id without a dot, such as "shop",
    // gives "shop/properties/transaction_shop.properties".
    int p = appId.lastIndexOf('.');
    
    if (p < 0)
      extension = dir = appId;
    else
    {
      extension = appId.substring(p + 1);
      dir = appId.replace('.', '/');
    }

    String filename = dir + "/properties/transaction_" + extension + ".properties";

    LyEnvironment environment = _application.getEnvironment();
    InputStream stream = environment.getResourceAsStream(filename, _application.getClassLoader());
    // A missing file returns null. getUserTransaction then disables user transactions for the
    // whole transaction manager.
    if (stream == null)
      return null;
    Properties result = new Properties();
    try
      {
        result.load(stream);
      }
    catch (Exception e)
      {
        if (_session != null)
            _session.handleException(e);
          else
            environment.writeException(e);
          // A file that fails to load is treated the same as a missing one.
          result = null;
      }
    finally
      {
        try
          {
            stream.close();
          }
        catch (Exception e)
          {
            // nothing more can be done here
          }
      }
    return result;
  }// getProperties

  /**
   * Returns the identifier of the transaction.
   * @return a {@link UID}
   */
  public UID getUID()
  {
    return _uid;
  }// getUID

  /**
   * Returns an {@link UserTransaction} to perform "cross-data provider" transactions.
   * <ul>
   *   <li>the JNDI properties are read from the transaction properties file of the
   *       application (see {@link #getProperties()}); values starting with '$' are
   *       replaced by the value of the environment
   *   <li>userTransactionName is a string that is used by the InitialContext to
   *       lookup for the UserTransaction object, "UserTransaction" by default
   *   <li>transactionTimeout is the optional timeout set on the user transaction
   * </ul>
   * @return an {@link UserTransaction} or null if none found
   */
  protected UserTransaction getUserTransaction()
  {
    // The value is cached only after setUserTransaction, which begin and addTransaction call.
    // Until then every call repeats the lookup.
    if (_ut != null)
      return _ut;
    
    LyTransactionManager tm = _application.getTransactionManager();
    // The manager flag avoids repeating the file and JNDI lookup once an earlier call found no
    // properties file.
    if (!tm.hasUt())
      return null;

    Properties properties = getProperties();
    if (properties != null)
    {
      // first of all we want to parse the properties to substitute '$' + the
      // name of an env. var with the appropriate value for this env var.
      Enumeration<?> names = properties.propertyNames();
      LyEnvironment environment = _application.getEnvironment();

      while (names.hasMoreElements())
      {
        String name = (String)names.nextElement();
        String val = properties.getProperty(name);

        // The whole value, '$' included, is passed to getEnv.
        if (val != null && val.startsWith("$"))
        {
          val = environment.getEnv(val);
          properties.setProperty(name, val);
        }
      }// parse the properties and update the $ properties

      if (environment.isDebugLevel(LyEnvironment.DEBUG_PEER))
      {
        environment.logOut("* LyTransaction : found properties");
        properties.list(environment.out);
      }
      // check if we have the reference 'userTransactionName'
      UserTransaction userTransaction = null; // final transaction to return
      String userTransactionName = properties.getProperty(USER_TRANSACTION_NAME);
      if (userTransactionName != null)
        properties.remove(USER_TRANSACTION_NAME);
      else
        userTransactionName = "UserTransaction"; // use default name
      
      String transactionTimeout = properties.getProperty(TRANSACTION_TIMEOUT);
      // -1 means "no timeout". Only a positive parsed value is applied at the end, so "0",
      // negative numbers and unparsable text all leave the transaction manager's default.
      int timeout = -1;
      if (transactionTimeout != null)
      {
        properties.remove(TRANSACTION_TIMEOUT);
        // get timeout as int
        try
        {
          timeout = Integer.parseInt(transactionTimeout);
        }
        catch (Exception e)
        {
          environment.logError("Invalid timeout for transaction " + transactionTimeout);
          timeout = -1;
        }
      }
      // initial context now
      try
      {
        // initialize Initial Context with properties
        InitialContext namingService = new InitialContext(properties);
        // parse the name
        NameParser nameParser = namingService.getNameParser("");
        Name utName = nameParser.parse(userTransactionName);
        // lookup and get object
        Object ut = namingService.lookup(utName);
        // The lookup may return the transaction itself or a Reference. A Reference is resolved
        // through its factory class, which must have a public no-argument constructor.
        if (ut instanceof UserTransaction)
          userTransaction = (UserTransaction) ut;
        else if (ut instanceof Reference)
        {
          Reference objAsRef = (Reference) ut;
          Class<?> cls = Class.forName(objAsRef.getFactoryClassName());
          ObjectFactory factory = (ObjectFactory) cls.newInstance();

          userTransaction = (UserTransaction) factory.getObjectInstance(objAsRef, 
              utName, namingService, new Hashtable<Object, Object>());
        }
      }// try to use properties
      catch (Exception e)
      {
        environment.logInfo("Can't get a valid user transaction for name " + userTransactionName);
        if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
          environment.writeException(e);
        // empty result
        userTransaction = null;
      }
      if (userTransaction != null && timeout > 0)
        try
        {
          userTransaction.setTransactionTimeout(timeout);
        }
        catch (Exception e)
        {
          environment.logError("Can't set timeout to user transaction");
        }
      // The result is not stored in _ut here. begin does that.
      return userTransaction;
    }// if no properties : no user transaction
    else
    {
      // Only a missing properties file switches the manager flag off. A failed lookup above does
      // not, and will be retried next time.
      tm.hasUt(false);
      return null;
    }
  }// getUserTransaction

  /**
   * Starts the user transaction if one is defined.
   */
  public void begin()
  {
    UserTransaction ut = getUserTransaction();
    if (ut != null)
    {
      try
      {
        // A failing begin is only logged. The transaction is still registered below, so commit and
        // rollback will take the two-phase path.
        ut.begin();
      }
      catch (Exception e)
      {
        LyEnvironment environment = getEnvironment();
        environment.logError("Can't begin user transaction");
      }
      // A fresh UID per begin. XA connections and grouped events use it as the transaction
      // identifier.
      UID uid = new UID();
      setUserTransaction(ut, uid);
    }
  }// begin

  /**
   * Inform the data providers that the transaction will be committed within short time : this
   * allows to check if it seems o.k. or not before actually doing the commit.
   * Depending on the data provider type, this can be done or even don't do anything
   * @return true if the prepareCommit allows to do a proper transaction, false otherwise
   */
  public boolean prepareCommit()
  {
    int n = _providers.size();
    boolean result = true;
    // This stops at the first connection that answers false. Providers without an opened
    // connection are skipped, so a transaction with no connections returns true.
    for (int i = 0; i < n && result != false; i++)
    {
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
        result = connection.prepareCommit();
    }
    return result;
  }// prepareCommit

  /**
   * Performs a commit over the operations that have been done.
   */
  public void commit()
  {
    // commit is idempotent. Calling it after rollback throws.
    if (_committed)
      return;

    if (_rollbacked)
      throw new IllegalStateException(
          "BF AppEngine : can't commit a transaction that has been rollbacked.");

    // With a user transaction, the per-connection commits are replaced by the single commit of
    // that user transaction.
    if (_ut != null)
    {
      twoPhasesCommit();
      return;
    }

    int n = _providers.size();
    Vector<String> connectionIds = new Vector<String>();
    Vector<String> locationIds = new Vector<String>();
    LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();

    for (int i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        connectionIds.add(uid.toString());
        locationIds.add(location.getId());
        try
          {
            behavior.beforeCommit(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
                "when calling beforeCommit");
            environment.writeException(e);
          }
        // Connections are committed one by one. On the first error, the connections already
        // committed stay committed. Only the rest are rolled back, and pending notifications are
        // not posted.
        connection.commit();
        if (connection.getError() != null)
        {
          if (!_rollbacked)
            rollback();
          _status = Status.ERROR;
          return;
        }

        try
        {
          behavior.afterCommit(_application, uid.toString(), location.getId());
        }
        catch (Exception e)
        {
          LyEnvironment environment = getEnvironment();
          environment.logError("BF AppEngine : exception caught on behavior " + 
              "when calling afterCommit");
          environment.writeException(e);
        }
        // The connection goes back to its provider only after afterCommit has run.
        provider.releaseConnection(connection, true);
      }
    }
    _status = Status.COMPLETED;
    // The transaction is marked committed before notifications go out, so a commit triggered from
    // a listener returns at once.
    _committed = true;
    Iterator<_LyNotification> it = _eventTypes.iterator();
    while (it.hasNext())
    {
      _LyNotification notification = it.next();
      // Each notification is removed before posting, so it is posted at most once.
      it.remove();
      postNotification(notification);
    }
    if (_notifiers != null)
    {
      for (int i = 0; i < _notifiers.size(); i++)
      {
        LyEventNotifier notifier = _notifiers.elementAt(i);
        // _uid is non-null here because postNotification creates it before it first fills
        // _notifiers.
        notifier.sendGroupedEvents(_uid.toString());
      }
      _notifiers = null;
    }
    try
      {
        // Only connections that were actually opened appear in the id lists. A transaction with no
        // connections reports two empty lists.
        behavior.transactionCompleted(_application, connectionIds, locationIds);
      }
    catch (Exception e)
      {
        LyEnvironment environment = getEnvironment();
        environment.logError("BF AppEngine : exception caught on behavior " + 
            "when calling transactionCompleted");
        environment.writeException(e);
      }
  }// commit

  /**
   * Perform a cross-data provider two-phases commit.
   */
  protected void twoPhasesCommit()
  {
    // <event> diffuse the events of all XA resources
    Iterator<_LyNotification> it = _eventTypes.iterator();
    // First pass: only notifications whose notifier supports XA are posted before the user
    // transaction commits. The others stay in the list for the last pass.
    while (it.hasNext())
    {
      _LyNotification notification = it.next();
      LyEventNotifier notifier = notification.getNotifier();
      if (!notifier.isXASupported())
        continue;
      it.remove();
      postNotification(notification);
    }

    // Every opened connection gets beforeCommit before the single commit of the user transaction.
    LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
    
    int n = _providers.size();
    for (int i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        try
          {
            behavior.beforeCommit(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
                "when calling afterCommit");
            environment.writeException(e);
          }
      }
    }
    // <event> send the grouped events collected so far
    if (_notifiers != null)
    {
      for (int i = 0; i < _notifiers.size(); i++)
      {
        LyEventNotifier notifier = _notifiers.elementAt(i);
        notifier.sendGroupedEvents(_uid.toString());
      }
      _notifiers = null;
    }
    if (_ut != null)
    {
      try
      {
        // A failed commit rolls the transaction back. afterCommit and the remaining
        // notifications are then skipped.
        _ut.commit();
      }
      catch (Exception e)
      {
        LyEnvironment environment = getEnvironment();
        environment.logError("Can't commit user transaction : " + e.getMessage());
        rollback();
        _status = Status.ERROR;
        return;
      }
    }
    // afterCommit and connection release happen only after the user transaction has ended.
    for (int i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        try
          {
            behavior.afterCommit(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
            "when calling afterCommit");
            environment.writeException(e);
          }
        provider.releaseConnection(connection, true);
      }
    }
    _status = Status.COMPLETED;
    _committed = true;
    // <event> diffuse the remaining events
    it = _eventTypes.iterator();
    // Last pass: the non-XA notifications, posted after the commit.
    while (it.hasNext())
    {
      _LyNotification notification = it.next();
      it.remove();
      postNotification(notification);
    }
    // This second flush sends grouped events posted by the last pass.
    if (_notifiers != null)
    {
      for (int i = 0; i < _notifiers.size(); i++)
      {
        LyEventNotifier notifier = _notifiers.elementAt(i);
        notifier.sendGroupedEvents(_uid.toString());
      }

      _notifiers = null;
    }
  }// twoPhasesCommit

  /**
   * Performs the event notification.
   * @param n a {@link _LyNotification}
   */
  protected void postNotification(_LyNotification n)
  {
    LyEventNotifier notifier = n.getNotifier();
    LyEventNotifier.EventType eventType = n.getNotification();
    Object object = n.getObject();
    LyValueSet values = n.getValues();
    LyClass peerClass = n.getPeerClass();
    LyDataSource source = peerClass.getDataSource();

    // Grouped notifiers collect every event of the transaction under one UID and receive them
    // later through sendGroupedEvents. All other notifiers post immediately.
    if (notifier.supportsGroupedEvents())
    {
      LyEventEncoder encoder = notifier.getEventEncoder(source);
      // Without begin, the grouping UID is created lazily on the first grouped event.
      if (_uid == null)
        _uid = new UID();
      encoder.postGroupedEvent(_uid.toString(), eventType, object, values);
      if (_notifiers == null)
        _notifiers = new Vector<LyEventNotifier>();
      if (!_notifiers.contains(notifier))
        _notifiers.addElement(notifier);
      return;
    }
    else if (eventType == LyEventNotifier.EventType.CREATE)
    {
      LyEventEncoder encoder = notifier.getEventEncoder(source);
      encoder.postCreation(object);
    }
    else if (eventType == LyEventNotifier.EventType.UPDATE)
    {
      LyEventEncoder encoder = notifier.getEventEncoder(source);
      encoder.postModification(object, values);
    }
    else if (eventType == LyEventNotifier.EventType.DELETE)
    {
      LyEventEncoder encoder = notifier.getEventEncoder(source);
      encoder.postDeletion(object);
    }
  }// postNotification

  /**
   * Rolls back all operations that have been performed in this transaction.
   * @throws IllegalStateException if the transaction has already been committed
   */
  public void rollback()
  {
    // rollback is idempotent. Calling it after a commit throws.
    if (_rollbacked)
      return;
    if (_committed)
      throw new IllegalStateException(
          "BF AppEngine : can't rollback a transaction that has been committed.");

    if (_ut != null)
    {
      twoPhasesRollback();
      return;
    }

    int n = _providers.size();
    for (int i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
        try
          {
            behavior.beforeRollback(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
                "when calling afterCommit");
            environment.writeException(e);
          }
        connection.rollback();
        try
          {
            behavior.afterRollback(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
                "when calling afterCommit");
            environment.writeException(e);
          }
        // Connections already released, for example by a commit that failed partway through, are
        // not released twice.
        if (connection.isReserved())
          provider.releaseConnection(connection, true);
      }
    }
    _status = Status.ERROR;
    _rollbacked = true;

    // Operations are undone newest first, because addOperation pushes to the front. Each one is
    // removed before its rollback, so a second pass finds none.
    Iterator<_LyOperation> it = _operations.iterator();
    while (it.hasNext())
    {
      _LyOperation operation = it.next();
      it.remove();
      operation.rollback();
    }
  }// rollback

  /**
   * Perform a cross-data provider two-phases rollback.
   */
  protected void twoPhasesRollback()
  {
    int i;
    int n = _providers.size();

    LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
    for (i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        try
          {
            behavior.beforeRollback(_application, uid.toString(), location.getId());
          }
        catch (Exception e)
          {
            LyEnvironment environment = getEnvironment();
            environment.logError("BF AppEngine : exception caught on behavior " + 
                "when calling afterCommit");
            environment.writeException(e);
          }
      }
    }

    // A failing rollback of the user transaction is only logged. afterRollback, the release of
    // connections and the rollback of operations still run.
    if (_ut != null)
    {
      try
      {
        _ut.rollback();
      }
      catch (Exception e)
      {
        LyEnvironment environment = getEnvironment();
        environment.logError("Can't rollback user transaction");
      }
    }

    for (i = 0; i < n; i++)
    {
      LyDataProvider provider = _providers.elementAt(i);
      LyConnection connection = _connections.elementAt(i);
      if (connection != null)
      {
        UID uid = connection.getUID();
        LyLocation location = provider.getLocation();
        try
        {
          behavior.afterRollback(_application, uid.toString(), location.getId());
        }
        catch (Exception e)
        {
          LyEnvironment environment = getEnvironment();
          environment.logError("BF AppEngine : exception caught on behavior " + 
              "when calling afterCommit");
          environment.writeException(e);
        }
        provider.releaseConnection(connection, true);
      }
    }

    _status = Status.ERROR;
    _rollbacked = true;

    Iterator<_LyOperation> it = _operations.iterator();
    while (it.hasNext())
    {
      _LyOperation operation = it.next();
      it.remove();
      operation.rollback();
    }
  }// twoPhasesRollback

  /**
   * Return the connection if one has already been created or create a new one in the other case.
   * @param provider a {@link LyDataProvider}
   * @return a {@link LyConnection} or null
   */
  public LyConnection getConnection(LyDataProvider provider)
  {
    addDataProvider(provider);
    int idx = _providers.indexOf(provider);
    LyConnection connection = _connections.elementAt(idx);
    if (connection == null)
    {
      // The provider may return null. The slot then stays empty and the next call tries again.
      connection = provider.getConnection(true);
      if (connection == null)
        return null;
      // Auto-commit is switched off so the work is held until commit or rollback of this
      // transaction.
      connection.autoCommit(false);
      UID uid;
      // in case the provider doesn't support XA and we're not in the case of a global
      // transaction, then the UID can be local
      if (!provider.isXASupported() || _ut == null)
      {
        // Each non-XA connection, and any connection outside a user transaction, gets its own
        // UID. Other XA connections share the transaction's _uid, which begin sets.
        uid = new UID();
        connection.setUID(uid);
      }
      else
      {
        // XA providers use the UID of the transaction
        uid = _uid;
      }
      LyLocation location = provider.getLocation();
      
      LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();

      try
        {
          behavior.begin(_application, uid.toString(), location.getId());
        }
      catch (Exception e)
        {
          LyEnvironment environment = getEnvironment();
          environment.logError("BF AppEngine : exception caught on behavior " + 
              "when calling afterCommit");
          environment.writeException(e);
        }
      // The connection is stored only after behavior.begin has run, so only stored connections are
      // committed or rolled back.
      _connections.setElementAt(connection, idx);
    }
    return connection;
  }// getConnection

  /**
   * Adds a {@link LyDataSource} operation.
   * @param dataSource a {@link LyDataSource}
   */
  protected void addDataProvider(LyDataSource dataSource)
  {
    LyDataProvider provider = dataSource.getDataProvider();
    addDataProvider(provider);
  }// addDataProvider

  /**
   * Adds the operation to delete an object and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peer a peer object
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse deleteObject(LyDataSource dataSource, Object peer, LyResponseListener listener,
      LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.DELETE, dataSource, peer, listener,
        classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// deleteObject

  /**
   * Adds the operation to delete several objects and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peers a list of peer objects
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse deleteObjects(LyDataSource dataSource, Vector<Object> peers,
      LyResponseListener listener, LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.DELETE, dataSource, peers, listener,
        classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// deleteObjects

  /**
   * Adds the operation to create an object and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peer a peer object
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse createObject(LyDataSource dataSource, Object peer, LyResponseListener listener,
      LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.CREATE, dataSource, peer, listener,
        classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// createObject

  /**
   * Adds the operation to set/modify an object and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peer a peer object
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse setObject(LyDataSource dataSource, Object peer, LyResponseListener listener,
      LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.SET, dataSource, peer, listener,
        classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// setObject

  /**
   * Adds the operation to set/modify several objects and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peers a list of peer objects
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse setObjects(LyDataSource dataSource, Vector<Object> peers,
      LyResponseListener listener, LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.SET, dataSource, peers, listener,
        classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// setObjects

  /**
   * Adds the operation to load an object that corresponds to a specific peer id and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peerId a {@link LyObjectId}
   * @param peerFields a list of {@link LyField} to load
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse loadObject(LyDataSource dataSource, LyObjectId peerId,
      Vector<LyField> peerFields, LyResponseListener listener, LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.LOAD, dataSource, peerId, peerFields,
        listener, classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// loadObject

  /**
   * Adds the operation to load several objects that verify a specific condition defined by a
   * {@link LyFilter} or all object if the filter is null, sorted by a {@link LySort},
   * and sends it.
   * @param dataSource a {@link LyDataSource}
   * @param peerFields a list of {@link LyField} to load
   * @param peerSort a {@link LySort}
   * @param peerFilter a {@link LyFilter}
   * @param limit a limit number of objects to load or 0
   * @param listener a {@link LyResponseListener}
   * @param classBinding a {@link LyClassBinding}
   * @return a {@link LyResponse}
   */
  public LyResponse loadObjects(LyDataSource dataSource, Vector<LyField> peerFields, LySort peerSort,
      LyFilter peerFilter, int limit, LyResponseListener listener, LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.LOAD, dataSource, peerFields, peerSort,
        peerFilter, limit, listener, classBinding);
    addOperation(operation);
    LyResponse response = operation.send();
    return response;
  }// loadObjects

  /**
   * Returns the number of objects that verify a specific condition defined by a
   * {@link LyFilter} or of all objects if the filter is null.
   * @param dataSource a {@link LyDataSource}
   * @param peerFilter a {@link LyFilter}
   * @param classBinding a {@link LyClassBinding}
   * @return the size, or -1 if it can't be obtained
   */
  public int getSize(LyDataSource dataSource, LyFilter peerFilter, LyClassBinding classBinding)
  {
    addDataProvider(dataSource);
    _LyOperation operation = new _LyOperation(Operation.SIZE, dataSource, peerFilter,
        classBinding);
    addOperation(operation);
    // SIZE operations use getSize instead of send.
    int size = operation.getSize();
    return size;
  }// getSize

  /**
   * Adds the operation to perform.
   * @param operation a {@link _LyOperation}
   */
  private void addOperation(_LyOperation operation)
  {
    LyDataSource dataSource = operation._dataSource;
    LyDataProvider provider = dataSource.getDataProvider();
    // Only operations on peer or union providers are recorded for rollback. Others are still sent,
    // but rollback will not undo them.
    if (provider instanceof LyPeerDataProvider || provider instanceof LyUnionDataProvider)
      _operations.addFirst(operation);
  }// addOperation

  /**
   * Adds the event types and the objects created for a given peer.
   * @param notifier a {@link LyEventNotifier}
   * @param notification a {@link leon.notifier.LyEventNotifier.EventType}
   * @param peerClass a {@link LyClass} to notify
   * @param object an object to notify
   * @param values a {@link LyValueSet} to notify
   */
  public void addNotification(LyEventNotifier notifier,
          LyEventNotifier.EventType notification,
          LyClass peerClass, Object object, LyValueSet values)
  {
    _LyNotification n = new _LyNotification(notifier, notification, peerClass, object, values);
    addNotification(n);
  }// addNotification

  /**
   * Adds an event.
   * @param n a {@link _LyNotification}
   */
  private void addNotification(_LyNotification n)
  {
    _eventTypes.addLast(n);
  }// addNotification

  /**
   * Adds a transaction.
   * @param transaction a {@link LyTransaction}
   */
  protected void addTransaction(LyTransaction transaction)
  {
    // operations
    Iterator<_LyOperation> it = transaction._operations.iterator();
    // Each operation is re-pushed to the front. If the other list holds [c3, c2, c1] (newest
    // first), this list ends as [c1, c2, c3, ...own operations].
    while (it.hasNext())
    {
      _LyOperation operation = it.next();
      addOperation(operation);
    }
    // event types
    Iterator<_LyNotification> it2 = transaction._eventTypes.iterator();
    while (it2.hasNext())
    {
      _LyNotification notification = it2.next();
      addNotification(notification);
    }
    // status
    Status status = transaction.getStatus();
    // ERROR from the other transaction always carries over. Otherwise the other one is marked
    // COMPLETED, and this one becomes RUNNING unless both were still STARTED or this one is
    // already ERROR.
    if (status == Status.ERROR)
      _status = Status.ERROR;
    else
    {
      transaction._status = Status.COMPLETED;
      if (_status == Status.STARTED && _status == status)
        _status = Status.STARTED;
      else if (_status != Status.ERROR)
        _status = Status.RUNNING;
    }
    // data providers
    addProviders(transaction);
    // ut and uid
    UserTransaction ut = transaction.getUserTransaction();
    UID uid = transaction.getUID();
    // don't set a null UT
    if (ut != null)
      setUserTransaction(ut, uid);
  }// addTransaction

  /**
   * Adds a transaction provider.
   * @param transaction a {@link LyTransaction}
   */
  protected void addProviders(LyTransaction transaction)
  {
    int n = transaction._providers.size();
    for (int i = 0; i < n; i++)
    {
      LyDataProvider provider = transaction._providers.elementAt(i);
      LyConnection connection = transaction._connections.elementAt(i);
      addDataProvider(provider);
      int idx = _providers.indexOf(provider);
      // An existing connection wins. The other transaction's connection only fills an empty slot.
      if (_connections.elementAt(idx) == null)
        _connections.setElementAt(connection, idx);
    }
  }// addProviders

  /**
   * Sets an {@link UserTransaction} and a {@link UID}.
   * @param ut a {@link UserTransaction}
   * @param uid a {@link UID}
   */
  protected void setUserTransaction(UserTransaction ut, UID uid)
  {
    _ut = ut;
    _uid = uid;
  }// setUserTransaction

  /**
   * Return a list of data providers in this transaction.
   * @return a list of {@link LyDataProvider}
   */
  public Vector<LyDataProvider> getProviders()
  {
    // A copy is returned, so callers cannot unbalance the parallel provider and connection
    // vectors.
    Vector<LyDataProvider> providers = new Vector<LyDataProvider>();
    int n = _providers.size();
    for (int i = 0; i < n; i++)
      providers.addElement(_providers.elementAt(i));
    return providers;
  }// getProviders

  /**
   * Utility class to register an operation.
   */
  class _LyOperation implements LyResponseListener, LyGetDataSourceListenersInterface
  {
    Operation _operation;
    LyDataSource _dataSource;
    Vector<Object> _peers;
    Vector<LyObjectId> _peerIds;
    Vector<LyField> _peerFields;
    LyObjectId _peerId;
    int _limit;
    LySort _peerSort;
    LyFilter _peerFilter;
    LyResponseListener _listener;
    LyClassBinding _classBinding;

    _LyOperation(Operation operation, LyDataSource dataSource, Object peer,
        LyResponseListener listener, LyClassBinding classBinding)
    {
      _operation = operation;
      _dataSource = dataSource;
      _listener = listener;
      _classBinding = classBinding;
      _peerId = null;
      _peerFields = null;
      // A single peer is wrapped in a vector so send and rollback handle one or many peers the
      // same way.
      _peers = new Vector<Object>();
      _peers.addElement(peer);
      initPeerIds();
    }

    _LyOperation(Operation operation, LyDataSource dataSource, Vector<Object> peers,
        LyResponseListener listener, LyClassBinding classBinding)
    {
      _operation = operation;
      _dataSource = dataSource;
      _listener = listener;
      _classBinding = classBinding;
      _peers = peers;
      initPeerIds();
    }

    _LyOperation(Operation operation, LyDataSource dataSource, LyObjectId peerId,
        Vector<LyField> peerFields, LyResponseListener listener, LyClassBinding classBinding)
    {
      _operation = operation;
      _dataSource = dataSource;
      _listener = listener;
      _classBinding = classBinding;
      _peerId = peerId;
      _peerFields = peerFields;
    }

    _LyOperation(Operation operation, LyDataSource dataSource, Vector<LyField> peerFields,
        LySort peerSort, LyFilter peerFilter, int limit, LyResponseListener listener,
        LyClassBinding classBinding)
    {
      _operation = operation;
      _dataSource = dataSource;
      _listener = listener;
      _classBinding = classBinding;
      _peerFields = peerFields;
      _peerSort = peerSort;
      _peerFilter = peerFilter;
      _limit = limit;
    }

    /**
     * A SIZE operation has no peers and no peer ids, so rollback does nothing for it.
     */
    _LyOperation(Operation operation, LyDataSource dataSource, LyFilter peerFilter,
        LyClassBinding classBinding)
    {
      _operation = operation;
      _dataSource = dataSource;
      _classBinding = classBinding;
      _peerFilter = peerFilter;
    }

    void initPeerIds()
    {
      if (_peers == null)
        return;
      int n = _peers.size();
      // This sets the capacity only. The vector starts empty.
      _peerIds = new Vector<LyObjectId>(n);
      // A CREATE has no ids before the objects exist. newResponse collects them as the creations
      // are confirmed.
      if (_operation == Operation.CREATE)
        return;
      LyClass peerClass = _dataSource.getDataClass();
      for (int i = 0; i < n; i++)
      {
        // For SET and DELETE, ids are captured before sending, so rollback can reload those
        // objects.
        Object peer = _peers.elementAt(i);
        LyObjectId peerId = peerClass.getObjectId(peer);
        _peerIds.addElement(peerId);
      }
    }

    LyResponse send()
    {
      LyResponse response = null;
      // n == 0 gives a null peer for CREATE. SET and DELETE with zero or several peers use the
      // batch call.
      int n = _peers != null ? _peers.size() : 0;
      Object peer = n == 0 ? null : _peers.elementAt(0);
      // _status is the enclosing transaction's field, so sending an operation moves the whole
      // transaction to RUNNING.
      _status = Status.RUNNING;

      try
      {
        if (_operation == Operation.CREATE)
          response = _dataSource.createObject(peer, this, _classBinding);
        else if (_operation == Operation.SET)
        {
          if (n == 1)
            response = _dataSource.setObject(peer, this, _classBinding);
          else
            response = _dataSource.setObjects(_peers, this, _classBinding);
        }
        else if (_operation == Operation.DELETE)
        {
          if (n == 1)
            response = _dataSource.deleteObject(peer, this, _classBinding);
          else
            response = _dataSource.deleteObjects(_peers, this, _classBinding);
        }
        else if (_operation == Operation.LOAD)
        {
          // With a null id, the load uses fields, sort, filter and limit.
          if (_peerId == null)
            response = _dataSource.loadObjects(_peerFields, _peerSort, _peerFilter, _limit, this,
                _classBinding);
          else
            response = _dataSource.loadObject(_peerId, _peerFields, this, _classBinding);
        }
      }
      catch (Exception e)
      {
        // On failure the caller gets a null response and the transaction is marked ERROR.
        if (_session != null)
          _session.handleException(e);
        else
          getEnvironment().writeException(e);
        _status = Status.ERROR;
      }

      return response;
    }

    int getSize()
    {
      _status = Status.RUNNING;
      int size = -1;

      try
      {
        size = _dataSource.getSize(_peerFilter, _classBinding);
      }
      catch (Exception e)
      {
        if (_session != null)
          _session.handleException(e);
        else
          getEnvironment().writeException(e);
        _status = Status.ERROR;
      }

      return size;
    }

    void rollback()
    {
      // LOAD and SIZE operations have no ids and are not undone.
      if (_peerIds == null)
        return;
      int n = _peerIds.size();
      for (int i = 0; i < n; i++)
      {
        LyObjectId peerId = _peerIds.elementAt(i);
        try
        {
          // A created object is deleted again if its id still resolves to an object. Changed or
          // deleted objects are reloaded from the source. The rollback flag is set only around
          // those calls.
          if (_operation == Operation.CREATE)
          {
            Object peer = peerId.getObject();
            if (peer != null)
            {
              _dataSource.setRollBack(true);
              _dataSource.deleteObject(peer, null, _classBinding);
              _dataSource.setRollBack(false);
            }
          }
          else if (_operation == Operation.SET || _operation == Operation.DELETE)
          {
            _dataSource.setRollBack(true);
            _dataSource.loadObject(peerId, null, null, _classBinding);
            _dataSource.setRollBack(false);
          }
        }
        catch (Exception e)
        {
          _dataSource.setRollBack(false);
          if (_session != null)
            _session.handleException(e);
          else
            getEnvironment().writeException(e);
        }
      }
    }

    public void newResponse(LyResponse response, Object object, LyValueSet oldValues)
    {
      // Any error response marks the whole transaction as ERROR, not only this operation.
      if (response.getStatus() == LyResponse.Status.ERROR)
        _status = Status.ERROR;
      if (_operation == Operation.CREATE && object != null)
      {
        LyClass peerClass = _dataSource.getDataClass();
        LyObjectId peerId = peerClass.getObjectId(object);
        _peerIds.addElement(peerId);
      }
      // an object created, set or deleted is notified at the commit by the notifier of its
      // location, if it has one
      LyEventNotifier notifier = _dataSource.getDataProvider().getEventNotifier();
      if (notifier != null && object != null && response.getStatus() != LyResponse.Status.ERROR
          && (_operation == Operation.CREATE || _operation == Operation.SET || _operation == Operation.DELETE))
      {
        LyEventNotifier.EventType type = _operation == Operation.CREATE ? LyEventNotifier.EventType.CREATE
            : _operation == Operation.SET ? LyEventNotifier.EventType.UPDATE : LyEventNotifier.EventType.DELETE;
        addNotification(notifier, type, _dataSource.getDataClass(), object, oldValues);
      }
      // The caller's listener is optional. Responses are forwarded to it only when one was given.
      if (_listener != null)
        _listener.newResponse(response, object, oldValues);
    }

    public void endResponse(LyResponse response)
    {
      if (response.getStatus() == LyResponse.Status.ERROR)
        _status = Status.ERROR;
      if (_listener != null)
        _listener.endResponse(response);
    }

    public Vector<LyDataSourceListener> getDataSourceListeners()
    {
      // Listeners are exposed only when the caller's listener can provide them. Otherwise this
      // returns null.
      if (_listener instanceof LyGetDataSourceListenersInterface)
        return ((LyGetDataSourceListenersInterface)_listener).getDataSourceListeners();
      return null;
    }
  }// _LyOperation

  /**
   * A pending event, kept until commit so that nothing is notified for work that is rolled back.
   */
  class _LyNotification
  {
    LyEventNotifier.EventType _eventType;
    LyClass _peerClass;
    Object _object;
    LyValueSet _values;
    LyEventNotifier _notifier;

    _LyNotification(LyEventNotifier notifier, LyEventNotifier.EventType notification,
                    LyClass peerClass, Object object, LyValueSet values)
    {
      _notifier = notifier;
      _eventType = notification;
      _peerClass = peerClass;
      _object = object;
      _values = values;
    }

    LyEventNotifier getNotifier()
    {
      return _notifier;
    }

    LyEventNotifier.EventType getNotification()
    {
      return _eventType;
    }

    LyClass getPeerClass()
    {
      return _peerClass;
    }

    Object getObject()
    {
      return _object;
    }

    LyValueSet getValues()
    {
      return _values;
    }
  }// _LyNotification
}// LyTransaction
