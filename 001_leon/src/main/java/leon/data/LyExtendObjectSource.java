package leon.data;

import java.util.ArrayList;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.extend.LyExtendDataProvider;

/**
 * Source des objets d'une classe abstraite.
 */
public class LyExtendObjectSource extends LyObjectSource
{
	/**
	 * The constructors enforce the rules of this class. Objects whose class is exactly _class go
	 * to _objectSource. Objects of a subclass are served by that subclass's own source.
	 */
	public final static String __VERSION = "$Id: LyExtendObjectSource.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * DataSource utilisée pour charger les données on demand
	 */
	protected LyObjectSource _objectSource;

	/**
	 * Constructeur pour la dérivation.
	 */
	protected LyExtendObjectSource()
	{
		// Wrapped source, cache and listener all start null. The listener is created on demand by
		// listenToSubClasses.
		super();
		_objectSource = null;
		_cache = null;
		_listener = null;
	}

	/**
	 * Constructeur normal.
	 */
	public LyExtendObjectSource(LyDataProvider provider,LyClassInfo classInfo)
	{
		super(provider,classInfo);
		// Only abstract class infos are accepted here. The three-argument constructor does no such
		// check.
		if (!classInfo.isAbstract())
		{
			throw new IllegalStateException("BF AppEngine : can't create an extended object source for non abstract class info "+classInfo);
		}
		_objectSource = null;
		_cache = null;
		_listener = null;
	}

	/**
	 * Constructeur normal (objet extension)
	 */
	public LyExtendObjectSource(LyDataProvider provider,LyClassInfo classInfo,LyObjectSource objectSource)
	{
		super(provider,classInfo);
		// When set, this source handles objects of _class itself. Create, set, delete and peer
		// operations throw while it is null.
		_objectSource = objectSource;
		_cache = null;
		_listener = null;
	}

	/**
	 * Destructeur.
	 */
	public void free()
	{
		// Removes the registrations made by listenToSubClasses before the base class frees its own
		// state. Nothing was registered if the listener was never created.
		if (_listener != null)
		{
			LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
			int n = subClasses==null ? 0 : subClasses.getSize();
			for (int i=0 ; i<n ; i++)
			{
				LyClassInfo classInfo = subClasses.getInfo(i);
				LyObjectSource objectSource = _application.getObjectSource(classInfo);
				objectSource.removeListener(_listener);
			}
			if (_objectSource != null)
			{
				_objectSource.removeListener(_listener);
			}
		}
		super.free();
	}

	/**
	 * Mise en écoute sur les sous-classes.
	 */
	public void listenToSubClasses()
	{
		// Creates the listener only once, so repeated calls from addListener do not register it
		// twice on the same sources.
		if (_listener != null) { return; }
		// Registered on every subclass source and on the wrapped source, so their events reach
		// listeners of this source.
		_listener = new _LyAdvancedDataSourceListener();
		LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
		int n = subClasses==null ? 0 : subClasses.getSize();
		for (int i=0 ; i<n ; i++)
		{
			LyClassInfo classInfo = subClasses.getInfo(i);
			LyObjectSource objectSource = _application.getObjectSource(classInfo);
			objectSource.addListener(_listener);
		}
		if (_objectSource != null)
		{
			_objectSource.addListener(_listener);
		}
	}
	/**
	 * Mise en écoute sur une sous-classes.
	 */
	protected void listenToSubClass(LyClassInfo subClass)
	{
		// Covers classes loaded after listening started. It is ignored until listenToSubClasses
		// has run, and for classes not in the subclass list.
		if (_listener == null) { return; }
		LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
		if (subClasses==null || !subClasses.contains(subClass)) { return; }
		LyObjectSource objectSource = _application.getObjectSource(subClass);
		objectSource.addListener(_listener);
	}

	/**
	 * redéfinion
	 */
	public void notifyClassLoading(LyClassInfo classInfo)
	{
		super.notifyClassLoading(classInfo);
		listenToSubClass(classInfo);
	}

	/**
	 * Retourne la source d'objets associée.
	 * @return _objectSource LyObjectSource or null
	 */
	public LyObjectSource getObjectSource()
	{
		return _objectSource;
	}

	/**
	 * Interne.
	 */
	protected LyObjectSource getObjectSource(LyClassInfo classInfo)
	{
		// The current session's source takes precedence. The application-wide source is used when
		// there is no session or the session has none for this class.
		LyObjectSource objectSource = null;
			
		LyDataSession session = _application.getCurrentSession();
		if (session != null)
		{
			objectSource = session.getObjectSource(classInfo);
		}
		if (objectSource == null)
		{
			objectSource = _application.getObjectSource(classInfo);
		}
		return objectSource;
	}

	/**
	 * Change le cache
	 * @param cachePolicy LyInfoCache or null
	 */
	public void setCache(LyInfoCache cachePolicy)
	{
		// Only the wrapped source holds objects, so without it the call does nothing.
		if (_objectSource != null)
		{
			_objectSource.setCache(cachePolicy);
		}
	}

	/**
	 * Actualise l'objet et l'insère dans le cache (si nécessaire)
	 */
	protected void rehash(LyObject object,boolean sendEvent)
	{
		if (_objectSource != null)
		{
			_objectSource.rehash(object,sendEvent);
		}
	}

	/**
	 * Méthode utilitaire. Permet de tester l'appartenance à cette source de données d'un objet.
	 * @param object Object.
	 * @return boolean
	 */
	public boolean checkObject(Object object)
	{
		if (_objectSource != null)
		{
			if (_objectSource.checkObject(object)) { return true; }
		}
		// The argument is cast without a check, so a non-LyObject throws ClassCastException. An
		// object of a subclass is checked against that subclass's own source.
		LyClassInfo classInfo = ((LyObject)object).getClassInfo();
		if (classInfo.inheritsFrom((LyClassInfo)_class))
		{
			LyObjectSource objectSource = classInfo.getObjectSource();
			return objectSource.checkObject(object);
		}
		return false;
	}

	/**
	 * Vrai si l'objet appartient à la classe (this).
	 * Pour optimisation de LyObjectSource.checkObject
	 */
	public boolean checkObject(LyObjectId objectId)
	{
		if (_objectSource != null)
		{
			if (_objectSource.checkObject(objectId)) { return true; }
		}
		LyClassInfo classInfo = objectId.getClassInfo();
		// An id typed with the abstract class does not say which subclass holds it. The same key
		// string is retried under each candidate subclass.
		if (classInfo == (LyClassInfo)_class)
		{
			// Recherche des sous-classes
			LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
			int n = subClasses==null ? 0 : subClasses.getSize();
			String str = objectId.toString();
			// The application behaviour may narrow the candidates for this id. A null answer falls
			// back to all declared subclasses.
			LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
			if (behavior != null)
			{
				subClasses = behavior.getSubClasses(_application,objectId,null);
			}
			if (subClasses == null)
			{
				subClasses = ((LyClassInfo)_class).getSubClasses();
			}
			n = subClasses==null ? 0 : subClasses.getSize();
			for (int i=0 ; i<n ; i++)
			{
				classInfo = subClasses.getInfo(i);
				// Identifiant rattaché à la sous-classe
				LyObjectId id = new LyObjectId(classInfo,str);
				LyObjectSource objectSource = _application.getObjectSource(classInfo);
				if (objectSource.checkObject(id))
				{
					return true;
				}
			}
			return false;
		}
		else
		if (classInfo.inheritsFrom((LyClassInfo)_class))
		{
			LyObjectSource objectSource = classInfo.getObjectSource();
			return objectSource.checkObject(objectId);
		}
		return false;
	}

	/**
	 * Surcharge.
	 */
	public void load()
	{
		if (_objectSource != null)
		{
			_objectSource.load();
		}
	}

	/**
	 * Décharge tous les objets de la source de données.
	 */
	public void unload(boolean notify)
	{
		if (_objectSource != null)
		{
			_objectSource.unload(notify);
		}
	}

	/**
	 * Ajout un écouteur.
	 * @param listener LyDataSourceListener
	 * @param type short
	 */
	public void addListener(LyDataSourceListener listener,short type)
	{
		if (_listener == null)
		{
			listenToSubClasses();
		}
		super.addListener(listener,type);
	}

	/**
	 * Ajout un écouteur.
	 * @param listener LyDataSourceListener
	 * @param fields Vector de LyField
	 */
	public void addListener(LyDataSourceListener listener,Vector<LyField> fields)
	{
		if (_listener == null)
		{
			listenToSubClasses();
		}
		super.addListener(listener,fields);
	}

	/**
	 * Retourne le l'objet dont l'identification est passée en paramètre.
	 * @param id LyObjectId
	 * @return Object de type LyObject.
	 */
	public LyObject getObject(LyObjectId id,boolean godown,boolean local)
	{
		LyObject result = null;	
		if (!local)
		{
			// A local match anywhere in the hierarchy is returned before any non-local lookup is
			// attempted.
			result = getObject(id, godown,true);
			if (result != null)
			{
				return result;
			}
		}
		String str = id.toString();
		if (_objectSource != null)
		{
			// The key string is re-typed with _class so that the wrapped source receives an id of
			// its own class.
			LyObjectId id2 = new LyObjectId(_class,str);
			result = (LyObject) _objectSource.getObject(id2,local);
			if (result != null)
			{
				return result;
			}
		}
		// With godown false, the search stops after the wrapped source.
		if (!godown)
		{
			return result;
		}
		// Recherche des sous-classes
		LyInfoList<LyClassInfo> subClasses = null;
		LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
		if (behavior != null)
		{
			subClasses = behavior.getSubClasses(_application,id,null);
		}
		if (subClasses == null)
		{
			subClasses = ((LyClassInfo)_class).getSubClasses();
		}
		int n = subClasses==null ? 0 : subClasses.getSize();
		for (int i=0 ; i<n ; i++)
		{
			LyClassInfo classInfo = subClasses.getInfo(i);
			// Each subclass is asked with the same key typed with that subclass.
			LyObjectId objectId = new LyObjectId(classInfo,str);
			LyObjectSource objectSource = _application.getObjectSource(classInfo);
			result = (LyObject) objectSource.getObject(objectId,local);
			if (result != null)
			{
				return result;
			}
		}
		return null;	
	}

	/**
	 * Surcharge.
	 */
	public Object getObject(LyObjectId id)
	{
		return getObject(id,true,false);
	}

	/**
	 * Redéfinition.
	 */
	public Object getObject(LyObjectId id,boolean local)
	{
		return getObject(id,true,local);
	}

	/**
	 * Retourne le nombre d'objets selon le filtre.
	 * @return int
	 */
	public int getSize(LyFilter filter)
	{
		return getSize(filter,false);
	}

	/**
	 * Retourne le nombre d'objets selon le filtre.
	 * @return int
	 */
	public int getSize(LyFilter filter,boolean local)
	{
		if (local)
		{
			// The local count is the sum of the wrapped source and every subclass source, each
			// taken from the session when one exists. The walk order does not change the sum.
			LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
			int nbClasses = subClasses==null ? 0 : subClasses.getSize();
			int size = 0;
			if (_objectSource != null)
			{
				size += _objectSource.getSize(filter,local);
			}
			LyClassInfo subClass;
			LyObjectSource objectSource;
			for (int i=nbClasses-1 ; i>=0 ; i--)
			{
				subClass = subClasses.getInfo(i);
				objectSource = getObjectSource(subClass);
				size += objectSource.getSize(filter,local);
			}
			return size;
		}
		else
		{
			// An abstract class with its own binding and no wrapped source is counted by the
			// provider through that binding. The flag is reset in finally so it does not stay set
			// if the count throws.
			if (_objectSource == null && ((LyClassInfo)_class).getBinding() != null)
			{
				// The flag lives on the shared provider, so it is set and cleared under the
				// provider lock.
				synchronized (_provider)
				{
					try
					{
						((LyExtendDataProvider)_provider).setUseClassBindingForAbstractClass(true);
						return super.getSize(filter,local);
					}
					catch (RuntimeException e)
					{
						throw e;
					}
					finally
					{
						((LyExtendDataProvider)_provider).setUseClassBindingForAbstractClass(false);
					}
				}
			}
			else
			{
				// The request is forced synchronous so that the response is filled when
				// encoder.getSize returns. The previous mode is restored afterwards.
				boolean synchronous = isSynchronous();
				setSynchronous(true);
				LyRequestEncoder encoder = _provider.getRequestEncoder(this);
				LyResponse response = new LyResponse(LyResponse.Operation.COUNT,_class);
				encoder.setResponse(response);
				encoder.getSize(filter);
				setSynchronous(synchronous);
				LyResponse.Status status = response.getStatus();
				// -1 is returned when the count did not complete or did not yield exactly one
				// value.
				if (status==LyResponse.Status.COMPLETED && response.getSize()==1)
				{
					Integer size = (Integer)response.getResponse(0);
					return size.intValue();
				}
				else
				{
					return -1;
				}
			}
		}
	}

	/**
	 * Retourne la classe de l'objet
	 * @param object LyObject
	 * @return LyClassInfo
	 */
	public LyClassInfo getRealClassInfo(LyObject object)
	{
		// Subclasses are tried in list order, and each subclass source is asked before that
		// subclass's binding filter. A binding without a filter matches any object of its peer type, so it wins
		// over every later subclass and over _class. Returns null when no filter matches.
		LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
		LyClassInfo classInfoResult = null;
		for (int i=0 ; subClasses!=null && i<subClasses.getSize() ; i++)
		{
			LyClassInfo classInfo = subClasses.getInfo(i);
			// a subclass whose peer objects are of another Java type is not the object's (a class binding is no field binding)
			Object peerClass = classInfo.getPeerClass();
			if (object.getPeer() != null && peerClass instanceof leon.peer.LyPeerClass && ((leon.peer.LyPeerClass) peerClass).getObjectClass() != null
					&& !((leon.peer.LyPeerClass) peerClass).getObjectClass().isInstance(object.getPeer()))
				continue;
			classInfoResult = classInfo.getObjectSource().getRealClassInfo(object);
			if (classInfoResult != null)
			{
				return classInfoResult;
			}
			LyClassBinding classBinding = classInfo.getBinding();
			LyFilter filter = classBinding.getFilter();
			if (filter == null)
			{
				return classInfo;
			}
			if (filter.match(object))
			{
				return classInfo;
			}
		}
		LyClassBinding classBinding = ((LyClassInfo)_class).getBinding();
		if (classBinding == null)
		{
			return null;
		}
		LyFilter filter = classBinding.getFilter();
		if (filter == null)
		{
			return (LyClassInfo)_class;
		}
		if (filter.match(object))
		{
			return (LyClassInfo)_class;
		}
		return null;
	}

	/**
	 * Crée un objet.
	 */
	public LyResponse createObject(LyObject object,LyResponseListener listener,boolean local,boolean refresh)
	{
		if (_objectSource != null)
		{
			LyClassInfo classInfo = object.getClassInfo();
			// Only objects of exactly _class are delegated. An object of a subclass throws here
			// and must go through its own source.
			if (classInfo == _class)
			{
				return _objectSource.createObject(object,listener,local,refresh);
			}
		}
		throw new IllegalStateException("BF AppEngine : can't create an object from an extends object source with an abstract class");
	}

	/**
	 * Redéfinition.
	 */
	public LyResponse setObject(LyObject object,LyResponseListener listener,boolean local,boolean refresh)
	{
		return setObject(object,listener,local,refresh,true);
	}

	/**
	 * Redéfinition.
	 */
	protected LyResponse setObject(LyObject object,LyResponseListener listener,boolean local,boolean refresh,boolean needCheck)
	{
		if (_objectSource != null)
		{
			LyClassInfo classInfo = object.getClassInfo();
			if (classInfo == _class)
			{
				return _objectSource.setObject(object,listener,local,refresh,needCheck);
			}
		}
		throw new IllegalStateException("BF AppEngine : can't set an object from an extends object source with an abstract class");
	}

	/**
	 * Surchage.
	 */
	public LyResponse setObjects(Vector<? extends Object> objects,LyResponseListener listener)
	{
		// This bulk update does not use the wrapped source. All objects are sent through this
		// source's encoder in one SET response typed with _class.
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.SET,_class);
		if (listener != null)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		// Pour éviter toute confusion avec setObject
		encoder.setObjects(new Vector<Object>(objects));
		return response;
	}

	/**
	 * Supprime un objet.
	 */
	public LyResponse deleteObject(LyObject object,LyResponseListener listener,boolean local,boolean refresh,boolean deleteLinkedObjects)
	{
		if (_objectSource != null)
		{
			LyClassInfo classInfo = object.getClassInfo();
			if (classInfo == _class)
			{
				return _objectSource.deleteObject(object,listener,local,refresh,deleteLinkedObjects);
			}
		}
		throw new IllegalStateException("BF AppEngine : can't delete an object from an extends object source with an abstract class");
	}

	/**
	 * Surchage.
	 */
	public LyResponse deleteObjects(Vector<? extends Object> objects,LyResponseListener listener,boolean local,boolean refresh,boolean deleteLinkedObjects)
	{
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.DELETE,_class);
		response.setLocal(local);
		response.setRefresh(refresh);
		response.deleteLinkedObjects(deleteLinkedObjects);
		if (listener != null)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		encoder.deleteObjects(new Vector<Object>(objects));
		return response;
	}

	/**
	 * Retourne une sous-liste d'objets en fonction du filtre, et du tri et du nombre demandés.
	 * @param fieldInfos Vector de LyFieldInfo
	 * @param sort LySort or null
	 * @param filter LyFilter ou null si aucun
	 * @param n int nombre d'objets demandés ou -1 pour tous
	 * @param local boolean
	 * @param listener LyResponseListener ou null
	 * @return LyResponse contenant un nombre d'objets.
	 */
	public LyResponse getObjects(Vector<LyFieldInfo> fieldInfos,LySort sort,LyFilter filter,int n,boolean local,LyResponseListener listener)
	{
		// Merges the wrapped source and every subclass source into one list. Each source is asked
		// for up to n objects, so the merged list can exceed n before it is cut.
		if (local)
		{
			// Recherche des sous-classes
			LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
			// Obligatoire de faire une copie dans ce cas
			LySimpleObjectList list = new LySimpleObjectList();
			int nbClasses = subClasses==null ? 0 : subClasses.getSize();
			// Objects are added unsorted. The list is only marked sorted when a limit is given,
			// because the first n must then follow the sort.
			list.setSorted(false);
			list.setSort(sort);
			if (_objectSource != null)
			{
				LyResponse response = _objectSource.getObjects(fieldInfos,sort,filter,n,local,null);
				for (int i=0 ; i<response.getSize() ; i++)
				{
					LyObject object = (LyObject)response.getResponse(i);
					list.addObject(object);
				}
			}
			LyClassInfo subClass;
			LyObjectSource objectSource;
			for (int i=nbClasses-1 ; i>=0 ; i--)
			{
				subClass = subClasses.getInfo(i);
				objectSource = getObjectSource(subClass);
				LyResponse response = objectSource.getObjects(fieldInfos,sort,filter,n,local,null);
				for (int j=0 ; j<response.getSize() ; j++)
				{
					LyObject object = (LyObject)response.getResponse(j);
					list.addObject(object);
				}
			}
			LyResponse response = new LyResponse(LyResponse.Operation.LOAD,_class);
			if (listener != null)
			{
				response.setListener(listener);
			}
			response.setStatus(LyResponse.Status.RUNNING);
			response.setFiltered(true);
			response.setCounted(true);
			int p;
			// With n == -1, everything is returned in insertion order. With n = 10, 4 + 7 merged
			// objects give p = 10, and 4 + 3 give p = 7.
			if (n == -1)
			{
				response.setSorted(false);
				p = list.getSize();
			}
			else
			{
				response.setSorted(true);
				list.setSorted(true);
				p = n;
				if (p > list.getSize())
				{
					p = list.getSize();
				}
			}
			for (int i=0 ; i<p ; i++)
			{
				LyObject object = list.getObject(i);
				response.addResponse(object,null);
			}
			response.setStatus(LyResponse.Status.COMPLETED);
			response.addResponse(null,null);
			return response;
		}
		else
		{
			return loadObjects(fieldInfos, sort, filter, n,listener);
		}
	}

	/**
	 * Retourne l'objet associé à un peer
	 * @param peer Object
	 * @return LyObject
	 */
	public LyObject getObjectFromPeer(Object peer)
	{
		if (_objectSource != null)
		{
			return _objectSource.getObjectFromPeer(peer);
		}
		throw new IllegalStateException("BF AppEngine : can't get an object from peer from an extends object source with an abstract class");
	}

	/**
	 * Création d'un objet à partir d'un peer.
	 */
	protected LyObject createObjectFromPeer(Object peer)
	{
		if (_objectSource != null)
		{
			return _objectSource.createObjectFromPeer(peer);
		}
		throw new IllegalStateException("BF AppEngine : can't create an object from peer from an extends object source with an abstract class");
	}

	/**
	 * Réception de l'objet créé.
	 * @param response LyResponse
	 * @param status LyResponse.Status
	 * @param peer Object
	 */
	protected void receiveCreate(LyResponse response,LyResponse.Status status,Object peer)
	{
		throw new IllegalStateException("BF AppEngine : can't receive create in an extends object source");
	}

	/**
	 * Réception de l'objet modifié.
	 * @param response LyResponse
	 * @param status LyResponse.Status
	 * @param peer Object
	 * @param oldPeerValues LyValueSet
	 */
	protected void receiveSet(LyResponse response,LyResponse.Status status,Object peer,LyValueSet oldPeerValues)
	{
		throw new IllegalStateException("BF AppEngine : can't receive set in an extends object source");
	}

	/**
	 * Réception de l'objet détruit.
	 * @param response LyResponse
	 * @param status LyResponse.Status
	 * @param peer Object
	 */
	protected void receiveDelete(LyResponse response,LyResponse.Status status,Object peer)
	{
		throw new IllegalStateException("BF AppEngine : can't receive delete in an extends object source");
	}

	/**
	 * Réception de l'objet chargé.
	 * @param response LyResponse
	 * @param status LyResponse.Status
	 * @param peer Object
	 * @param oldPeerValues LyValueSet
	 */
	protected void receiveLoad(LyResponse response,LyResponse.Status status,Object peer,LyValueSet oldPeerValues)
	{
		throw new IllegalStateException("BF AppEngine : can't receive load in an extends object source");
	}

	/**
	 * Valide les objets.
	 */
	public void validate()
	{
		if (_objectSource != null)
		{
			_objectSource.validate();
		}
	}

	/**
	 * Pas d'écouteur propre pour une source étendue.
	 * @return null
	 */
	public LyDataSourceListener getListener()
	{
		return null;
	}

	/**
	 * Re-posts each event with this source as origin. It keeps the type, object, old state or
	 * values, and the loading, notified and local flags, so listeners on the abstract class see
	 * events of the whole hierarchy.
	 */
	final class _LyAdvancedDataSourceListener implements LyAdvancedDataSourceListener
	{
		/**
		 * Traitement générique.
		 * Permet d'avoir le pattern dans LyExtendedObjectSource sans avoir à gérer les évènements sur les sources dérivées.
		 * @param event LyDataSourceEvent
		 */
		protected boolean rePost(LyDataSourceEvent event)
		{
			if (event instanceof LyAdvancedDataSourceEvent)
			{
				LyAdvancedDataSourceEvent myEvent = new LyAdvancedDataSourceEvent(LyExtendObjectSource.this,event.getType(),event.getObject(),((LyAdvancedDataSourceEvent)event).getOldState());
				myEvent.setLoading(event.isLoading());
				myEvent.setNotified(event.isNotified());
				myEvent.setLocal(event.isLocal());
				return postEvent(myEvent);
			}
			else
			{
				LyDataSourceEvent myEvent = new LyDataSourceEvent(LyExtendObjectSource.this,event.getType(),event.getObject(),event.getValues());
				myEvent.setLoading(event.isLoading());
				myEvent.setNotified(event.isNotified());
				myEvent.setLocal(event.isLocal());
				return postEvent(myEvent);
			}
		}

		/**
		 * Surcharge.
		 */
		public boolean objectCreated(LyDataSourceEvent event)
		{
			return rePost(event);
		}

		/**
		 * Surcharge.
		 */
		public boolean objectDeleted(LyDataSourceEvent event)
		{
			return rePost(event);
		}

		/**
		 * Surcharge.
		 */
		public boolean objectModified(LyDataSourceEvent event)
		{
			return rePost(event);
		}

		/**
		 * Surcharge.
		 */
		public boolean objectStateChanged(LyAdvancedDataSourceEvent event)
		{
			return rePost(event);
		}

		/**
		 * Surcharge.
		 */
		public boolean objectUserEvent(LyAdvancedDataSourceEvent event)
		{
			return rePost(event);
		}

		/**
		 * Re-encodage des évènements.
		 * @param events ArrayList de LyDataSourceEvent
		 * @return boolean
		 */
		public boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> events)
		{
			// A grouped batch is re-posted as one batch through the event manager. A null or empty
			// batch returns false and posts nothing.
			if (events != null && !events.isEmpty())
			{
				int n = events.size();
				ArrayList<LyDataSourceEvent> myEvents = new ArrayList<LyDataSourceEvent>();
				for (int i=0 ; i<n ; i++)
				{
					LyDataSourceEvent e = events.get(i);
					LyDataSourceEvent myEvent;
					if (e instanceof LyAdvancedDataSourceEvent)
					{
						myEvent = new LyAdvancedDataSourceEvent(LyExtendObjectSource.this,e.getType(),e.getObject(),((LyAdvancedDataSourceEvent)e).getOldState());
					}
					else
					{
						myEvent = new LyDataSourceEvent(LyExtendObjectSource.this,e.getType(),e.getObject(),e.getValues());
					}
					myEvent.setLoading(e.isLoading());
					myEvent.setNotified(e.isNotified());
					myEvent.setLocal(e.isLocal());
					myEvents.add(myEvent);
				}
				LyEventManager em = _application.getEventManager();
				em.postEvents(myEvents);
				return true;
			}
			return false;
		}
	}

	/**
	 * Chargement réalisé.
	 * @param loaded boolean
	 */
	public void setLoaded(boolean loaded)
	{
		setLoaded(loaded,false);
	}

	/**
	 * Changement de l'état du chargement
	 * @param loaded boolean
	 * @param subClassesOnly boolean
	 */
	public void setLoaded(boolean loaded,boolean subClassesOnly)
	{
		LyInfoList<LyClassInfo> subClasses = ((LyClassInfo)_class).getSubClasses();
		int n = subClasses==null ? 0 : subClasses.getSize();
		// With subClassesOnly true, the wrapped source keeps its loaded state and only the
		// subclass sources are updated.
		if (!subClassesOnly)
		{
			if (_objectSource != null)
			{
				_objectSource.setLoaded(loaded);
			}
		}
		for (int i=0 ; i<n ; i++)
		{
			LyClassInfo subClass = subClasses.getInfo(i);
			LyObjectSource objectSource = getObjectSource(subClass);
			objectSource.setLoaded(loaded);
		}
	}

	public void finalizeObject(LyObject object)
	{
		// Without a wrapped source there is nothing to finalize.
		if (getObjectSource() != null)
		{
			getObjectSource().finalizeObject(object);
		}
	}
}
