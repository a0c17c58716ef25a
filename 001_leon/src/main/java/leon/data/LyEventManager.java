/*
 * Routes data-source events from object sources to registered listeners, and also carries global
 * view and selection events and error events. Listeners are wrapped in client records, which live
 * in four collections: a map keyed by source, a list for all sources, a global list and an error
 * list. Posting copies a snapshot of a list under its lock, then checks membership again so that a
 * client removed during dispatch is skipped. A listener is either called directly through one of
 * the synchronized callClient or callListener methods, or wrapped in a runnable and handed to the
 * environment's execGui when it is GUI-bound. Events posted under an open group id are buffered by
 * groupEvents until postGroupEvents sends them through postEvents, which batches them per advanced
 * listener.
 */
package leon.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LyGetSessionInterface;
import leon.app.LyGlobalEvent;
import leon.app.LyGlobalEventListener;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.misc.LyEnvironment;

/**
 * Cette classe permet de gerer la diffusion des evenenements de donnees.
 * Son objet est assez complete, il permet :
 * <ul>
 * <li>d'ajouter une liste d'observers sur une source de donnees,</li>
 * <li>d'enlever cette liste d'observers,</li>
 * <li>de poster des evenements au niveau des classinfos (cette classe permettant
 * alors la notification du bon observer),</li>
 * <li>de poster des evenements de changement de vue et/ou de selection,</li>
 * <li>d'ajouter une liste d'observers erreur,</li>
 * <li>d'enlever cette liste d'observers erreurs,</li>
 * <li>de poster des evenements d'erreur.</li>
 * </ul>
 *
 * @see leon.data.LyDataSource Position dans l'hierarchie
 * @see leon.data.LyDataSourceListener Listener associe
 * @see leon.app.LyGlobalEventListener Listener global associe
 */
public class LyEventManager {
    public static final String __VERSION = "$Id: LyEventManager.java 35628 2012-05-30 14:46:55Z devuser $";

    /**
     * Session key for listeners that expose no session; postEvent puts all such listeners in this
     * one bucket.
     */
    public static final String NO_SESSION_LISTENERS = "NO_SESSION_LISTENERS".intern();

    protected LyApplication _application;
    /**
     * Client lists per object source; removeListener drops a source's entry once its last client
     * is gone, and removeListeners drops the entry at once.
     */
    protected HashMap<LyObjectSource, Vector<_LyDataSourceClient>> _classInfoListeners;
    /**
     * Clients registered with a null source in the typed addListener; postEvent and postEvents
     * append them after the source's own clients for every source.
     */
    protected Vector<_LyDataSourceClient> _allClassInfoListeners;
    /**
     * Created lazily by the first global addListener; while it is null, postEvent for global
     * events returns at once and removal throws IllegalStateException.
     */
    protected Vector<_LyGlobalClient> _globalListeners;
    /**
     * Also created lazily by addErrorListener; postErrorEvent treats null the same as empty.
     */
    protected Vector<LyErrorListener> _errorListeners;
    /**
     * Open groups keyed by group id; a key being present, even with an empty list, is what makes
     * postEvent buffer instead of dispatching.
     */
    protected HashMap<String, ArrayList<LyDataSourceEvent>> _groupedEvents;

    /**
     * init resets _application to null, so the assignment must come after the init call.
     */
    public LyEventManager(LyApplication application) {
        init();
        _application = application;
    }

    /**
     * Leaves _globalListeners unset (null), so it is created on first use; _errorListeners is not
     * touched here.
     */
    protected void init() {
        _application = null;
        _globalListeners = null;
        _classInfoListeners = new HashMap<LyObjectSource, Vector<_LyDataSourceClient>>();
        _allClassInfoListeners = new Vector<_LyDataSourceClient>();
        _groupedEvents = new HashMap<String, ArrayList<LyDataSourceEvent>>();
    }

    /**
     * Cet objet est contenu dans la liste des clients
     * d'un LyObjectSource.
     * Il implemente un listener specifique a un client.
     */
    final class _LyDataSourceClient {
        LyDataSourceListener _listener;
        short _type;
        Vector<LyField> _fields;

        _LyDataSourceClient(LyDataSourceListener listener, short type, Vector<LyField> fields) {
            _listener = listener;
            _type = type;
            _fields = fields;
        }

        LyDataSourceListener getListener() { return _listener; }
        short getType() { return _type; }
        /**
         * Only TYPE_SET events can match, and only for clients registered with type -1 or 1. A null
         * field list or an event with no values matches everything. Otherwise one shared field is
         * enough: with fields {A} and event values on fields B then A, it matches.
         */
        boolean matches(LyDataSourceEvent event) {
            if (event == null || event.getType() != LyDataSourceEvent.TYPE_SET || (_type != -1 && _type != 1)) {
                return false;
            }
            if (_fields == null) return true;
            LyValueSet values = event.getValues();
            if (values == null) return true;
            int n = values.getSize();
            for (int i = 0; i < n; i++) {
                // Fields are compared with Vector.contains, so equality is by equals, not
                // identity.
                LyValue value = values.getFieldValue(i);
                LyField field = value.getField();
                if (_fields.contains(field)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Cet objet est contenu dans la liste des clients globaux.
     *  Il implemente un listener specifique a un client.
     */
    final class _LyGlobalClient {
        LyGlobalEventListener _listener;
        short _type;

        _LyGlobalClient(LyGlobalEventListener listener, short type) {
            _listener = listener;
            _type = type;
        }

        LyGlobalEventListener getListener() {
            return _listener;
        }

        short getType() {
            return _type;
        }

        /**
         * Accepts any event when registered with -1, otherwise only an exact type match; a client
         * registered with 1 receives only the selection events that postGlobalSelectionEvent
         * builds.
         */
        boolean matches(LyGlobalEvent event) {
            if (event == null) return false;
            if (_type == -1) {
              return true;
            }
            if (_type == event.getType()) {
              return true;
            }
            else {
              return false;
            }
        }
    }

    /**
     * Fontion processus annexe pour callClient.
     */
    class _LyCallMultiClient implements Runnable, LyGetSessionInterface {
        List<_LyDataSourceClient> _clients;
        Object _session;
        Object _event;

        _LyCallMultiClient(List<_LyDataSourceClient> client, Object session, Object event) {
            _clients = client;
            _event = event;
            _session = session;
        }

        public void run() {
            try {
                if (_session instanceof LyDataSession) {
                    ((LyDataSession) _session).getHardLock();
                }
                // A null list counts as zero clients, so run then only takes and releases the
                // lock.
                int nbClients = _clients ==  null ? 0 : _clients.size();
                for(int i = 0; i < nbClients; i++) {
                    callClient(_clients.get(i), (LyDataSourceEvent)_event);
                }
            }
            finally {
                // The lock is released in finally, so a listener exception does not leave the
                // session locked.
                if (_session instanceof LyDataSession) {
                    ((LyDataSession) _session).releaseHardLock();
                }
            }
        }

        /**
         * Returns null for the NO_SESSION_LISTENERS bucket, because that key is a String and not a
         * LyDataSession.
         */
        public LyDataSession getSession() {
            if (_session instanceof LyDataSession) {
                return (LyDataSession)_session;
            }
            return null;
        }
    }

    /**
     * Fontion processus annexe pour callClient.
     */
    class _LyCallClient implements Runnable, LyGetSessionInterface {
        Object _client;
        Object _listener;
        Object _event;

        _LyCallClient(Object client, Object event) {
            _client = client;
            _event = event;
            if (_client instanceof _LyDataSourceClient) {
                _listener = ((_LyDataSourceClient)_client).getListener();
            }
            else if (_client instanceof _LyGlobalClient) {
                _listener = ((_LyGlobalClient)_client).getListener();
            }
            else {
                _listener = client;
            }
        }

        /**
         * Idle is checked again when the task runs, so a listener that became idle after being
         * queued is not called.
         */
        public void run() {
            if (_listener instanceof LyGuiListener) {
                if (((LyGuiListener)_listener).isIdle()) return;
            }
            // Client records are tested before the raw listener types. An advanced listener
            // wrapped in a _LyDataSourceClient therefore goes through callClient with a single
            // event. Only a bare advanced listener, as queued by postEvents, reaches callListener
            // with its list of events.
            if (_client instanceof _LyDataSourceClient) {
                callClient((_LyDataSourceClient)_client, (LyDataSourceEvent)_event);
            }
            else if (_client instanceof LyErrorListener) {
                callClient((LyErrorListener)_client, (LyDataSourceEvent)_event);
            }
            else if (_client instanceof _LyGlobalClient) {
                callClient((_LyGlobalClient)_client, (LyGlobalEvent)_event);
            }
            else if (_client instanceof LyAdvancedDataSourceListener) {
                callListener((LyAdvancedDataSourceListener)_client, (ArrayList)_event);
            }
        }

        /**
         * Delegates to the resolved listener, so a task built for a sessionless listener reports
         * no session.
         */
        public LyDataSession getSession() {
            if (_listener instanceof LyGetSessionInterface) {
                return ((LyGetSessionInterface)_listener).getSession();
            }
            else return null;
        }
    }

    /**
     * Ajoute un listener d'evenement pour la classinfo specifiee.
     *
     * @param objectSource source des objets qui doivent envoyer les messages
     * @param listener objet qui ecoute les changements
     * @param type type d'evenement desire,
     * -1 couvrant tous les types.
     */
    public void addListener(LyObjectSource objectSource, LyDataSourceListener listener, short type) {
        if (listener == null) {
            throw new IllegalArgumentException("BF AppEngine : listener can't be null");
        }

        if (type != -1 && type < 0) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to add a listener with an unknown type of event");
        }

        if(objectSource == null) {
          _LyDataSourceClient client = new _LyDataSourceClient(listener, type, null);
          _allClassInfoListeners.addElement(client);
        }
        else {
          Vector<_LyDataSourceClient> listeners = _classInfoListeners.get(objectSource);
          // A fresh vector is not yet in the map, so the put at the end is needed. For an existing
          // vector, the put only stores the same vector again.
          if (listeners == null) {
              listeners = new Vector<_LyDataSourceClient>(1);
          }
          synchronized(listeners) {
              _LyDataSourceClient client = new _LyDataSourceClient(listener, type, null);
              listeners.addElement(client);
          }

          _classInfoListeners.put(objectSource, listeners);
        }
    }

    /**
     * Switch the Listeners of a DataSource on a other DataSource
     * @param oldSource old DataSource
     * @param newSource new DataSource
     */
    public void switchObjectSource(LyObjectSource oldSource, LyObjectSource newSource) {
        if(oldSource == null || newSource == null)
            return;
        Vector<_LyDataSourceClient> newListeners = _classInfoListeners.get(newSource);
        if (newListeners == null) {
            newListeners = new Vector<_LyDataSourceClient>(1);
            _classInfoListeners.put(newSource, newListeners);
        }
        Vector<_LyDataSourceClient> oldListeners = _classInfoListeners.get(oldSource);
        if (oldListeners == null)
            return;
        synchronized(oldListeners) {
          _LyDataSourceClient client;
          for (int i = oldListeners.size() - 1; i >= 0; i--) {
              client = oldListeners.get(i);
              if(client._listener == null || !(client._listener instanceof LyExtendObjectSource._LyAdvancedDataSourceListener)) {
                  oldListeners.remove(client);
                  newListeners.add(client);
              }
          }
        }
    }

    /**
     * Ajoute un listener d'objet pour la classinfo specifiee.
     * Ce listener sera appele seulement pour les attributs specifies.
     * <p>Ne pas oublier de supprimer ce listener via la methode
     * LyEventManager.removeListener si il est utilise dans un
     * contexte temporaire. Sinon il y a risque de memory leak.
     *
     * @param objectSource source des objets qui doivent envoyer les messages
     * @param listener objet qui ecoute les changements
     * @param fields attributs qui provoquent la notification
     */
    public void addListener(LyObjectSource objectSource, LyDataSourceListener listener, Vector<LyField> fields) {
        if (listener == null) {
            throw new IllegalArgumentException("BF AppEngine : listener can't be null");
        }
        Vector<_LyDataSourceClient> listeners = _classInfoListeners.get(objectSource);
        if (listeners == null) {
            listeners = new Vector<_LyDataSourceClient>(1);
        }
        synchronized(listeners) {
            _LyDataSourceClient client = new _LyDataSourceClient(listener, (short)1, fields);
            listeners.addElement(client);
        }
        _classInfoListeners.put(objectSource, listeners);
    }

    /**
     * Enleve toutes les notifications sur la classinfo specifiee.
     */
    protected void removeListeners(LyObjectSource objectSource) {
        _classInfoListeners.remove(objectSource);
    }

    /**
     * Enleve un listener aux notifications sur la classinfo specifiee.
     */
    public void removeListener(LyObjectSource objectSource, LyDataSourceListener listener) {
        removeListener(objectSource, listener, (short)-1);
    }

    /**
     * Enleve un listener aux notifications sur la classinfo specifiee
     * pour le type de notification associe.
     *
     * @param objectSource source des objets
     * @param listener observer a supprimer
     * @param type type d'evenement, -1 couvrant tous les types.
     */
    public void removeListener(LyObjectSource objectSource, LyDataSourceListener listener, short type) {
        if (listener == null) {
            throw new IllegalArgumentException("BF AppEngine : Listener can't be null");
        }

        if (type != -1 && type < 0) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to remove a listener with an unknown type of event");
        }

        if(objectSource == null) {
            synchronized(_allClassInfoListeners) {
                int n = _allClassInfoListeners.size();
                _LyDataSourceClient client;
                for (int i = n - 1; i >= 0; i--) {
                  client = _allClassInfoListeners.elementAt(i);
                  if (client.getListener() == listener && (type == -1 || client.getType() == type)) {
                    _allClassInfoListeners.removeElementAt(i);
                  }
                }
                if (_allClassInfoListeners.size() == n) {
                  throw new IllegalArgumentException("BF AppEngine : Attempt to remove a non registered listener");
                }
            }
        }
        else {
          Vector<_LyDataSourceClient> listeners = _classInfoListeners.get(objectSource);
          if (listeners == null) {
              throw new IllegalStateException("BF AppEngine : Attempt to remove a non registered listener");
          }

          synchronized(listeners) {
              int n = listeners.size();
              _LyDataSourceClient client;
              for (int i = n - 1; i >= 0; i--) {
                  client = listeners.elementAt(i);
                  if (client.getListener() == listener && (type == -1 || client.getType() == type)) {
                    listeners.removeElementAt(i);
                  }
              }
              if (listeners.size() == n) {
                  throw new IllegalArgumentException("BF AppEngine : Attempt to remove a non registered listener");
              }
          }
          // An emptied list is removed from the map, so a later postEvent finds no entry for the
          // source.
          if (listeners.size() == 0) {
              _classInfoListeners.remove(objectSource);
          }
          else {
              _classInfoListeners.put(objectSource, listeners);
          }
        }
    }

    /**
     * Envoie le message predefini sur la classinfo specifiee.
     *
     * @param event evenement a diffuser
     * @param skipListeners liste des listeners a ignorer
     * @return true si l'evenement est proprement repercute
     */
    protected boolean postEvent(LyDataSourceEvent event, Vector<LyDataSourceListener> skipListeners) {
        if (event == null) {
            throw new IllegalArgumentException("BF AppEngine : event can't be null");
        }
        String groupId = event.getGroupId();
        // While the group is open the event is only buffered, and true is returned although no
        // listener has run yet.
        if (groupId != null && _groupedEvents.containsKey(groupId)) {
            ArrayList<LyDataSourceEvent> events = _groupedEvents.get(groupId);
            events.add(event);
            return true;
        }

        short type = event.getType();

        // Types 6 and 7 go only to the error listeners, never to the source's listeners.
        if (type == 6 || type == 7) {
            return postErrorEvent(event);
        }

        // An advanced type-3 event first posts a global selection event for its object, then
        // continues with the normal local dispatch.
        if(event instanceof LyAdvancedDataSourceEvent &&
           type == 3) {
            postGlobalSelectionEvent((LyAdvancedDataSourceEvent)event);
        }
        // The source must be a LyObjectSource. Its timestamp is updated even when no listener
        // turns out to be registered.
        LyObjectSource source = (LyObjectSource)event.getSource();
        source.setLastModified(System.currentTimeMillis());

        Vector<_LyDataSourceClient> listeners = _classInfoListeners.get(source);

        _LyDataSourceClient client;
        if (listeners == null || listeners.size() == 0) {
            if (_allClassInfoListeners.size() == 0) {
                return false;
            }
        }
        // The snapshot is copied under the list's lock, so the loop below works on a stable array
        // while other threads add or remove clients.
        _LyDataSourceClient[] clients = (_LyDataSourceClient[])null;
        if (listeners != null && listeners.size() > 0) {
            synchronized(listeners) {
                clients  = new _LyDataSourceClient[listeners.size()];
                listeners.toArray(clients);
            }
        }
        // Clients for all sources are appended after the source's own clients; with 2 source
        // clients and 3 all-source clients, the array holds 5 with the source ones first.
        if(_allClassInfoListeners.size() > 0) {
          synchronized(_allClassInfoListeners) {
              int na = _allClassInfoListeners.size();
              if(clients == null) {
                clients = new _LyDataSourceClient[na];
                _allClassInfoListeners.toArray(clients);
              }
              else {
                _LyDataSourceClient[] allClients = new _LyDataSourceClient[na];
                _allClassInfoListeners.toArray(allClients);
                _LyDataSourceClient[] oldClients = clients;
                int no = oldClients.length;
                clients = new _LyDataSourceClient[no + na];
                System.arraycopy(oldClients, 0, clients, 0, no);
                System.arraycopy(allClients, 0, clients, no, na);
              }
          }
        }

        // An empty placeholder lets the membership test below call contains without a null check.
        if (listeners == null) {
            listeners = new Vector<_LyDataSourceClient>(1);
        }

        LyEnvironment environment = _application.getEnvironment();
        boolean repostGuiEvents = environment.repostGuiEvents();
        int nc = clients.length;
        boolean used = false;
        // This resource flag decides whether notified events are delivered per session under the
        // session lock.
        boolean useLocks= environment.testResource("LY_USE_LOCK_FOR_NOTIFIER_EVENTS");
        Map<Object, List<_LyDataSourceClient>> sessionClients = new HashMap<Object, List<_LyDataSourceClient>>();
        int i;

        // Regroup the listeners by session, then call them session by session.
        for (i = 0; i < nc; i++) {
           short clientType = clients[i].getType();
            if (clientType == -1 || clientType == type) {
                // This second membership test skips clients that were removed after the snapshot
                // was taken.
                if (listeners.contains(clients[i]) || _allClassInfoListeners.contains(clients[i])) {
                    LyDataSourceListener listener = clients[i].getListener();
                    if (skipListeners != null && skipListeners.contains(listener)) {
                        continue;
                    }
                    // Idle GUI listeners are left out before grouping, so they never reach a
                    // session bucket.
                    if (listener instanceof LyGuiListener && ((LyGuiListener)listener).isIdle()) {
                        continue;
                    }
                    Object session = null;
                    if (listener instanceof LyGetSessionInterface) {
                        session = ((LyGetSessionInterface)listener).getSession();
                    }
                    if (session == null) {
                        session = NO_SESSION_LISTENERS;
                    }
                    List<_LyDataSourceClient> listenerList = sessionClients.get(session);
                    if (listenerList == null) {
                        listenerList = new ArrayList<_LyDataSourceClient>();
                        sessionClients.put(session, listenerList);
                    }
                    listenerList.add(clients[i]);
                }
            }
        }

        // Session buckets are visited in HashMap order, which is not defined; within a bucket, the
        // clients keep their snapshot order.
        Set<Object> keys = sessionClients.keySet();
        for (Iterator<Object> it = keys.iterator(); it.hasNext();) {
            Object session = it.next();
            List<_LyDataSourceClient> listenerList = sessionClients.get(session);

            // Each session's own environment runs its GUI tasks; sessionless listeners use the
            // application's environment.
            if (session instanceof LyDataSession) {
                environment = ((LyDataSession)session).getEnvironment();
            }
            else {
                environment = _application.getEnvironment();
            }

            // A notified event with locks enabled sends the whole bucket as one _LyCallMultiClient
            // task. The event counts as used without waiting for the listeners' own results.
            if (event.isNotified() && useLocks) {
                environment.execGui(new _LyCallMultiClient(listenerList, session, event));
                used = true;
            }
            else {
                int nbListener = listenerList == null ? 0 : listenerList.size();
                for(i = 0; i < nbListener; i++) {
                    client = listenerList.get(i);
                    LyDataSourceListener listener = client.getListener();
                    // Otherwise each listener is handled alone: a GUI-bound listener is queued and
                    // counts as used, and any other listener is called at once and its result is
                    // combined into used.
                    if(repostGuiEvents && repostGuiEvents(listener)) {
                        environment.execGui(new _LyCallClient(client, event));
                        used = true;
                    }
                    else {
                        used |= callClient(client, event);
                    }
                }
            }
        }
        return used;
    }

    /**
     * Methode interne permettant le transfert d'un evenement
     * arrive sur une source de donnees vers un listener.
     */
    synchronized boolean callClient(_LyDataSourceClient client, LyDataSourceEvent event) {
        short type = event.getType();
        boolean advanced = event instanceof LyAdvancedDataSourceEvent;
        boolean used = false;
        LyDataSourceListener listener = client.getListener();

        // checkListener runs outside the try, so an exception it raises goes to the caller.
        checkListener(listener);

        try {
          if(!testListener(listener, event)) {
            return false;
          }
          if(advanced) {
              if (listener instanceof LyAdvancedDataSourceListener) {
                  switch(type) {
                  // Types 3 to 5 are state changes; every other advanced type, such as a user type
                  // above 100, goes to objectUserEvent.
                  case 3:
                  case 4:
                  case 5:
                      used |= ((LyAdvancedDataSourceListener)listener).objectStateChanged((LyAdvancedDataSourceEvent)event);
                      break;
                  default:
                      used |= ((LyAdvancedDataSourceListener)listener).objectUserEvent((LyAdvancedDataSourceEvent)event);
                      break;
                  }
              }
          }
          else {
              // A listener that is also an error listener receives types 6 and 7 here. The switch
              // below has no case for those types, so only the error method runs for them.
              if (listener instanceof LyErrorListener) {
                  switch(type) {
                  case 6:
                      used |= ((LyErrorListener)listener).errorAdded(event);
                      break;
                  case 7:
                      used |= ((LyErrorListener)listener).errorRemoved(event);
                      break;
                  }
              }
              switch(type) {
              case 0:
                  used |= listener.objectCreated(event);
                  break;
              case 1:
                  // Modification events are further filtered by the client's field list, so a
                  // field-bound client is called only when the event touches one of its fields.
                  if (client.matches(event)) {
                    used |= listener.objectModified(event);
                  }
                  break;
              case 2:
                  used |= listener.objectDeleted(event);
                  break;
              }
          }
        } catch (Exception e) {
            // A listener without its own session falls back to the application's current session,
            // if there is one.
            LyDataSession session = getSession(listener);
            if(session == null) {
              session = _application == null ? null: _application.getCurrentSession();
            }
            if(session != null) {
                session.handleException(e);
            }
            else {
                LyEnvironment environment = _application.getEnvironment();
                environment.writeException(e);
            }
        }
        return used;

    }

    /**
     * envoie un evenement global de selection de l'objet specifie dans
     * l'evenement local.
     */
    protected void postGlobalSelectionEvent(LyAdvancedDataSourceEvent event) {
        LyObject object = (LyObject)event.getObject();
        LyGlobalEvent globalEvent = new LyGlobalEvent((short)1, object);
        postEvent(globalEvent);
    }

    /**
     * methode de post d'un evenement par une action GUI.
     * Possibilite de renseigner certains attributs
     * mais pas ceux reserves tels que la selection par exemple.
     *
     * @param event evenement a diffuser
     */
    public void postEvent(LyAdvancedDataSourceEvent event) {
        short type = event.getType();
        if(type > 100) {
            postEvent((LyDataSourceEvent)event, null);
        }
        else {
            throw new IllegalArgumentException("BF AppEngine : Attempt to post an event with a bad type ("+type+")");
        }
    }

    /**
     * Ajout d'un client evenement de vue et/ou de selection
     *
     * @param listener objet a informer
     * @param type type d'evenement voulu,
     * -1 couvrant tous les types.
     */
    public void addListener(LyGlobalEventListener listener, short type) {
        if (listener == null) {
            throw new IllegalArgumentException("BF AppEngine : listener can't be null");
        }

        if (type != -1 && type < 0) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to add a listener with an unknown type of event");
        }

        if (_globalListeners == null) {
          _globalListeners = new Vector<_LyGlobalClient>(1);
        }

        synchronized(_globalListeners) {
          _LyGlobalClient client = new _LyGlobalClient(listener, type);
          _globalListeners.addElement(client);
        }
    }

    /**
     * Enleve un listener global pour tous les types de notification.
     */
    public void removeListener(LyGlobalEventListener listener) {
        removeListener(listener, (short)-1);
    }

    /**
     * Enleve un listener global
     * pour le type de notification associe.
     *
     * @param listener observer a supprimer
     * @param type type d'evenement
     */
    public void removeListener(LyGlobalEventListener listener, short type) {
        if (listener == null) {
          throw new IllegalArgumentException("BF AppEngine : Listener can't be null");
        }

        if (type != -1 && type < 0) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to remove a listener with an unknown type of event");
        }

        if (_globalListeners == null) {
          throw new IllegalStateException("BF AppEngine : Attempt to remove a non registered listener");
        }

        synchronized(_globalListeners) {
          int n = _globalListeners.size();
          _LyGlobalClient client;
          for (int i = n - 1; i >= 0; i--) {
            client = _globalListeners.elementAt(i);
            if (client.getListener() == listener && (type == -1 || client.getType() == type)) {
                        _globalListeners.removeElementAt(i);
            }
          }
          if (_globalListeners.size() == n) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to remove a non registered listener");
          }
        }
    }

    /**
     * Envoi un evenement global vers les clients de la vue et/ou de la
     * selection en cours.
     *
     * @param event evenement a diffuser
     */
    public void postEvent(LyGlobalEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("BF AppEngine : event can't be null");
        }
        int n;
        if (_globalListeners == null || _globalListeners.size() == 0) return;
        _LyGlobalClient[] clients;
        synchronized(_globalListeners) {
            n = _globalListeners.size();
            clients = new _LyGlobalClient[n];
            for (int i = 0; i < n; i++) {
                clients[i] = _globalListeners.elementAt(i);
            }
        }

        LyEnvironment environment = _application.getEnvironment();
        boolean repostGuiEvents = environment.repostGuiEvents();
        for (int i = 0; i < n; i++) {
            if (_globalListeners.contains(clients[i])) {
                LyGlobalEventListener listener = clients[i].getListener();
                if (listener instanceof LyGuiListener && ((LyGuiListener)listener).isIdle()) {
                    continue;
                }

                if (clients[i].matches(event)) {
                  if(repostGuiEvents && repostGuiEvents(listener)) {
                      environment.execGui(new _LyCallClient(clients[i], event));
                  }
                  else {
                      callClient(clients[i], event);
                  }
                }
            }
        }
    }

    /**
     * Cette methode permet d'appeler un client specifique en fonction
     * du type d'evenement arrive
     */
    synchronized void callClient(_LyGlobalClient client, LyGlobalEvent event) {
        short type = event.getType();
        LyGlobalEventListener listener = client.getListener();

        checkListener(listener);
        switch(type) {
        case 0:
            listener.activeViewChanged(event);
            break;
        case 1:
            listener.selectionChanged(event);
            break;
        default:
            listener.userEvent(event);
        }
    }

    /**
     * Ajout d'un client erreur pour tout type d'erreurs.
     *
     * @param listener objet a informer
     */
    public void addErrorListener(LyErrorListener listener) {
        if(_errorListeners == null) {
            _errorListeners = new Vector<LyErrorListener>();
        }
        _errorListeners.addElement(listener);
    }


    /**
     * Supprime un client erreur pour tout type d'erreurs.
     *
     * @param listener listener a supprimer
     */
    public void removeErrorListener(LyErrorListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("BF AppEngine : Listener can't be null");
        }

        if (_errorListeners == null) {
            throw new IllegalStateException("BF AppEngine : Attempt to remove a non registered listener");
        }

        synchronized(_errorListeners) {
            if (!_errorListeners.removeElement(listener)) {
                throw new IllegalArgumentException("BF AppEngine : Attempt to remove a non registered listener");
            }
        }
    }

    /**
     * Envoi une notification d'erreur vers les listeners d'erreur
     * si il y en a.
     *
     * @param event evenement a diffuser
     */
    protected boolean postErrorEvent(LyDataSourceEvent event) {
        int n;
        if (_errorListeners == null || _errorListeners.size() == 0) return false;

        LyErrorListener[] clients;
        synchronized(_errorListeners) {
          n = _errorListeners.size();
          clients = new LyErrorListener[n];
          for (int i = 0; i < n; i++) {
              clients[i] = _errorListeners.elementAt(i);
          }
        }
        boolean used = false;
        LyErrorListener client;
        LyEnvironment environment = _application.getEnvironment();
        boolean repostGuiEvents = environment.repostGuiEvents();
        for (int i = 0; i < n; i++) {
            client = clients[i];
            if (_errorListeners.contains(client)) {
                if (client instanceof LyGuiListener && ((LyGuiListener)client).isIdle()) {
                    continue;
                }
                if(repostGuiEvents && repostGuiEvents(client)) {
                    environment.execGui(new _LyCallClient(client, event));
                    used = true;
                }
                else {
                    used |= callClient(client, event);
                }
            }
        }
        return used;
    }

    /**
     * Methode interne permettant le transfert d'un evenement
     * arrive sur une source de donnees vers un listener d'erreur.
     * Routage vers la bonne methode de gestion d'erreur
     *
     */
    synchronized boolean callClient(LyErrorListener client, LyDataSourceEvent event) {
        boolean used = false;
        short type = event.getType();
        if(!testListener(client, event)) {
            return false;
        }
        checkListener(client);
        switch(type) {
        case 6:
            used |= client.errorAdded(event);
            break;
        case 7:
            used |= client.errorRemoved(event);
            break;
        }
        return used;
    }

    /**
     * Methode de post de plusieurs evenements et donc de groupage des
     * evenements vers les listeners advanced.
     */
    protected void postEvents(ArrayList<LyDataSourceEvent> events) {
        if (events == null || events.isEmpty()) return;
        int n = events.size();

        if (n == 1) {
            LyDataSourceEvent event = events.get(0);
            postEvent(event, (Vector<LyDataSourceListener>)null);
            return;
        }
        LyDataSourceEvent event;
        _LyDataSourceClient[] clients;
        Vector<LyAdvancedDataSourceListener> advancedListeners = null;
        // by identity: the workspaces of two sessions' tables of the same objects are equal lists, each is told
        Map<LyAdvancedDataSourceListener, ArrayList<LyDataSourceEvent>> eventsForListeners = null;
        Vector<_LyDataSourceClient> listeners;

        ArrayList<LyObject> objects = new ArrayList<LyObject>();

        int i;

        LyEnvironment environment = _application.getEnvironment();
        boolean repostGuiEvents = environment.repostGuiEvents();

        for (i = 0; i < n; i++) {
            event = events.get(i);

            short type = event.getType();

            LyObject object = (LyObject)event.getObject();

            LyObjectSource source = (LyObjectSource)event.getSource();

            // Each selection event in the batch also posts its global selection event right away,
            // before any grouped delivery.
            if(type == 3) {
                postGlobalSelectionEvent((LyAdvancedDataSourceEvent)event);
            }

            if(object != null && !objects.contains(object)) {
                objects.add(object);
            }

            Date date = new Date();
            source.setLastModified(date.getTime());

            listeners = _classInfoListeners.get(source);

            // An event with no listener for its source and no all-source listener is skipped, but
            // its timestamp has already been set.
            if (listeners == null || listeners.size() == 0) {
                if (_allClassInfoListeners.size() == 0) {
                    continue;
                }
            }
            if (listeners != null && listeners.size() > 0) {
                synchronized(listeners) {
                    clients  = new _LyDataSourceClient[listeners.size()];
                    listeners.toArray(clients);
                }
            }
            else clients = (_LyDataSourceClient[])null;

            if(_allClassInfoListeners.size() > 0) {
                synchronized(_allClassInfoListeners) {
                    int na = _allClassInfoListeners.size();
                    if(clients == null) {
                      clients = new _LyDataSourceClient[na];
                      _allClassInfoListeners.toArray(clients);
                    }
                    else {
                      _LyDataSourceClient[] allClients = new _LyDataSourceClient[na];
                      _allClassInfoListeners.toArray(allClients);
                      _LyDataSourceClient[] oldClients = clients;
                      int no = oldClients.length;
                      clients = new _LyDataSourceClient[no + na];
                      System.arraycopy(oldClients, 0, clients, 0, no);
                      System.arraycopy(allClients, 0, clients, no, na);
                    }
                }
            }

            int nc = clients.length;

            for (int j = 0; j < nc; j++) {
                short clientType = clients[j].getType();
                if (clientType == -1 || clientType == type) {
                    if ((listeners != null && listeners.contains(clients[j])) ||
                        _allClassInfoListeners.contains(clients[j])) {
                        LyDataSourceListener listener = clients[j].getListener();
                        if(listener instanceof LyGuiListener) {
                            if(((LyGuiListener)listener).isIdle()) {
                                continue;
                            }
                        }
                        if(!(listener instanceof LyAdvancedDataSourceListener)) {
                            // Ordinary listeners get each event immediately, so they see the batch
                            // before the advanced listeners see it.
                            if(repostGuiEvents && repostGuiEvents(listener)) {
                                environment.execGui(new _LyCallClient(clients[j], event));
                            }
                            else {
                                callClient(clients[j], event);
                            }
                        }
                        else {
                            // For advanced listeners, modification events must pass the client's
                            // field filter; every other type is collected without condition.
                            if (type != 1 ||
                                (type == 1 && clients[j].matches(event))) {
                                LyAdvancedDataSourceListener advancedListener =
                                                              (LyAdvancedDataSourceListener)listener;
                                // The vector records the order in which advanced listeners were
                                // first seen, so delivery follows that order. Example: if listener
                                // L watches sources A and B and listener M watches only B, events
                                // e1 on A and e2 on B give L [e1, e2] and M [e2].
                                if(advancedListeners == null) {
                                    advancedListeners = new Vector<LyAdvancedDataSourceListener>();
                                }

                                ArrayList<LyDataSourceEvent> listenerEvents;
                                if(eventsForListeners == null) {
                                    eventsForListeners = new IdentityHashMap<LyAdvancedDataSourceListener, ArrayList<LyDataSourceEvent>>();
                                    listenerEvents = null;
                                }
                                else {
                                    listenerEvents = eventsForListeners.get(advancedListener);
                                }

                                // A listener seen for the first time gets a new list and joins the
                                // order vector; the put below stores that new list in the map.
                                if(listenerEvents == null) {
                                    listenerEvents = new ArrayList<LyDataSourceEvent>();
                                    advancedListeners.add(advancedListener);
                                }
                                listenerEvents.add(event);
                                eventsForListeners.put(advancedListener, listenerEvents);
                            }
                        }
                    }
                }
            }
        }

        // Nothing is left to do when no advanced listener collected any event.
        if(advancedListeners == null) return;

        LyAdvancedDataSourceListener advancedListener;
        ArrayList<LyDataSourceEvent> listenerEvents;

        for (i = 0, n = advancedListeners.size(); i < n; i++) {
            advancedListener = advancedListeners.elementAt(i);

            // Idle is checked again at delivery time, because an event may have been collected
            // while the listener was still active.
            if(advancedListener instanceof LyGuiListener) {
                if(((LyGuiListener)advancedListener).isIdle()) {
                    continue;
                }
            }

            listenerEvents = eventsForListeners.get(advancedListener);

            if(repostGuiEvents && repostGuiEvents(advancedListener)) {
                // The queued task carries the whole list; _LyCallClient.run passes it to
                // callListener.
                environment.execGui(new _LyCallClient(advancedListener, listenerEvents));
            }
            else {
                callListener(advancedListener, listenerEvents);
            }
        }
    }

    /**
     * Methode interne permettant le transfert d'un evenement
     * arrive sur une source de donnees vers un listener.
     * avec emetteur utilise normalement que dans le cas d'un objet
     * avancee
     */
    synchronized void callListener(LyAdvancedDataSourceListener listener, ArrayList<LyDataSourceEvent> events) {
        try {
           listener.dataSourceEventsGrouped(events);
        }
        catch (Exception e) {
            LyDataSession session = getSession(listener);
            if(session == null) {
              session = _application == null ? null: _application.getCurrentSession();
            }
            if(session != null) {
                session.handleException(e);
            }
            else {
                LyEnvironment environment = _application.getEnvironment();
                environment.writeException(e);
            }
        }
    }

    /**
     * grouping the Event
     */
    public void groupEvents(String groupId) {
        if (_groupedEvents == null) {
            _groupedEvents = new HashMap<String, ArrayList<LyDataSourceEvent>>();
        }

        ArrayList<LyDataSourceEvent> events = _groupedEvents.get(groupId);
        if(events == null) {
            events = new ArrayList<LyDataSourceEvent>();
        }
        _groupedEvents.put(groupId, events);

    }

    /**
     * Post grouping the Event
     */
    public void postGroupEvents(String groupId) {
        if (_groupedEvents == null) {
            throw new IllegalArgumentException("BF AppEngine : Attempt to post group events for an unknown group ("+groupId+")");
        }
        ArrayList<LyDataSourceEvent> events = _groupedEvents.remove(groupId);
        postEvents(events);
    }

    /**
     * A dynamic workspace with no listeners of its own is logged as a warning. If its session is
     * closed, the workspace is also freed. The delivery that called this method still goes ahead.
     */
    protected void checkListener(Object listener) {
      if(listener instanceof LyWorkSpace) {
        LyWorkSpace workSpace = (LyWorkSpace)listener;
        if(workSpace.isDynamic()) {
          if(workSpace.getListenerCount() == 0) {
            LyEnvironment environment = _application.getEnvironment();
            LyDataSession session = workSpace.getSession();
            boolean closed = session != null && session.getState() == LyDataSession.State.CLOSED;
            environment.logWarning("BF AppEngine : workspace "+workSpace+" is dynamic but doesn't have any listeners"+
                            (closed ? " (session closed)." : " (session alive)."));
            if(closed) {
              workSpace.free();
            }
          }
        }
      }
    }

    // Method that checks that the events of the filtered source comes from the original source
    protected boolean testListener(LyDataSourceListener listener, LyDataSourceEvent event) {
      // Listeners without a session, and events without an object, always pass.
      LyDataSession session = getSession(listener);
      if(session != null) {
        LyObject object = (LyObject)event.getObject();
        if (object == null) return true;
        LyClassInfo classInfo = object.getClassInfo();
        LyObjectSource source = session.getObjectSource(classInfo);
        // The check applies only when the listener's session serves the object's class through a
        // filtered source. An event from that same filtered source passes. An event from a
        // different filtered source is refused. An event from an unfiltered or missing source
        // passes only if the object matches the session's filter.
        if(source instanceof LyFilteredObjectSource) {
          LyDataSource sourceEvent = event.getSource();
          if(sourceEvent != null) {
            if(sourceEvent == source) return true;
            else if(sourceEvent instanceof LyFilteredObjectSource) {
              return false;
            }
          }
          LyFilter filter = ((LyFilteredObjectSource)source).getFilter();
          if(!filter.match(object)) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * Returns null for listeners that do not expose a session; callers then fall back to the
     * application's current session.
     */
    protected LyDataSession getSession(LyDataSourceListener listener) {
      LyDataSession session = null;
      if(listener instanceof LyGetSessionInterface) {
        session = ((LyGetSessionInterface)listener).getSession();
      }
      return session;
    }

    /**
     * GUI listeners qualify directly. A workspace, given directly or through
     * LyGetWorkSpaceInterface, qualifies if any of its listeners qualifies, checked recursively
     * through nested workspaces. Every other listener is called directly.
     */
    protected boolean repostGuiEvents(Object listener) {
        if ((listener instanceof LyGuiListener)) return true;
        if (listener instanceof LyWorkSpace || listener instanceof LyGetWorkSpaceInterface) {
                LyWorkSpace ws = null;
                if (listener instanceof LyGetWorkSpaceInterface) {
                    ws = ((LyGetWorkSpaceInterface)listener).getWorkSpace();
                }
                else ws = (LyWorkSpace)listener;
            int n = ws.getListenerCount();
            for (int i = 0; i < n; i++) {
                if (repostGuiEvents(ws.getListener(i))) return true;
            }
        }
        return false;

    }

}
