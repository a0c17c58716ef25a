/*
 * Serves data requests for a class that has subclasses by fanning each one out to the mother
 * class's object source and to one object source per subclass, then merging the answers into this
 * encoder's single response. getObjects, deleteObjects and setObjects register this encoder as the
 * listener of every sub request and count each one in _nbSubRequests. newResponse buffers loaded
 * objects in _subObjects, and endResponse folds each finished buffer into _objects and counts
 * down. When the count reaches zero, the merged objects, capped at the requested limit, are
 * emitted and the response is completed. Size queries instead add up sizes that the sources return
 * directly.
 */
package leon.peer.extend;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyDataSource;
import leon.data.LyDataSourceListener;
import leon.data.LyExtendObjectSource;
import leon.data.LyField;
import leon.data.LyGetDataSourceListenersInterface;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.data.LyResponseListener;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.cache.LyFullCache;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;

public class LyExtendRequestEncoder extends LyRequestEncoder implements LyResponseListener,
    LyGetDataSourceListenersInterface {

  public static final String __VERSION =
      "$Id: LyExtendRequestEncoder.java 30500 2011-04-13 16:17:02Z devuser $";


  /**
   * Subclass descriptions of the served class, walked from last to first by every fan-out; null
   * when the class has none, which the callers count as zero subclasses.
   */
  protected Vector<LyClassInfo> _subClasses;

  /**
   * Number of sub requests whose endResponse has not arrived yet; completion happens when
   * endResponse brings it back to zero.
   */
  protected int _nbSubRequests;
  /**
   * Objects merged from the sub requests that have already ended; the first finished buffer
   * becomes this list and later ones are appended to it.
   */
  protected LySimpleObjectList _objects;
  /**
   * Buffer for the sub request currently answering; while it is null, loaded objects go straight
   * to the response instead of being merged.
   */
  protected LySimpleObjectList _subObjects;
  /**
   * Object limit of the current getObjects call; only values above zero cap the output, so the -1
   * set by init means no limit.
   */
  protected int _n;

  public LyExtendRequestEncoder(LyDataProvider provider, LyDataSource dataSource) {
    super(provider, dataSource);
    // The subclass list is read once here, after the super constructor has run; init clears it
    // again.
    LyInfoList<LyClassInfo> subClasses = ((LyClassInfo) _class).getSubClasses();
    if (subClasses != null) {
      _subClasses = subClasses.getInfos();
    }
  }

  @Override
  protected void init() {
    super.init();
    _subClasses = null;
    _nbSubRequests = 0;
    _objects = null;
    _subObjects = null;
    _n = -1;
  }

  /**
   * Called for every incoming sub response: the merged result is flagged unsorted, filtered and
   * not counted, and only the distinct-values flag is copied from the sub response.
   */
  protected void setResponseProperties(LyResponse response) {
    _response.setSorted(false);
    _response.setFiltered(true);
    _response.setCounted(false);
    _response.setDistinctValues(response.hasDistinctValues());
  }

  @Override
  public boolean getObject(LyObjectId objectId, Vector<LyField> fields) {
    LyClassInfo classInfo = objectId.getClassInfo();
    LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
    LyFilter idFilter = new LyFilter();
    LyFilterExpression exp = null;
    String[] ids = objectId.toStrings();

    // The id strings are paired with the id fields by position, so a count mismatch cannot form a
    // filter; the request fails at once with an error status and a null/null response.
    if (idFields.getSize() != ids.length) {
      _response.setStatus(LyResponse.Status.ERROR);
      _response.addResponse(null, null);
      return true;
    }

    for (int i = 0; i < idFields.getSize(); i++) {
      exp = new LyFilterExpression(idFields.getInfo(i), ids[i]);
      idFilter.addElement(exp);
    }

    // The single object is fetched through the general path with a limit of 1, so it is merged
    // from the mother class and subclass sources like any other read.
    return getObjects(fields, null, idFilter, 1);
  }

  /**
   * True only when every requested field, compared with contains (equals), belongs to the mother
   * class; null or empty lists count as false, which in getObjects forces the subclasses to be
   * queried.
   */
  protected boolean isFieldListInMotherClass(Vector<LyField> fields) {
    if (fields == null) {
      return false;
    }
    if (fields.size() == 0) {
      return false;
    }
    Vector<? extends LyField> classFields = _class.getFields();
    for (int i = 0; i < fields.size(); i++) {
      LyField field = fields.elementAt(i);
      if (!classFields.contains(field)) {
        return false;
      }
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int n) {
    _response.setStatus(LyResponse.Status.RUNNING);
    // The total number of sub requests is fixed before any of them is sent, so endResponse can
    // reach zero only after the last one has ended.
    int nbClasses = (_subClasses == null) ? 0 : _subClasses.size();
    _nbSubRequests = 0;

    _objects = null;
    _subObjects = new LySimpleObjectList();
    _subObjects.setSort(sort);
    _subObjects.setSorted(false);

    _n = n;

    LyObjectSource objectSource = ((LyExtendObjectSource) _dataSource).getObjectSource();
    if (objectSource != null) {
      _nbSubRequests++;
    }

    boolean isFieldListInMotherClass = isFieldListInMotherClass(fields);

    // sub classes are queried unless the mother class alone can answer from a partial cache
    boolean sendSubRequests =
        (!isFieldListInMotherClass) || (objectSource == null) || (objectSource.getCache() instanceof LyFullCache);

    if (sendSubRequests) {
      _nbSubRequests += nbClasses;
    }

    boolean local = _response.isLocal();
    int i;
    int no = 0;
    if (objectSource != null) {
      // An unbounded, unfiltered read of mother-class fields marks the extended source as loaded
      // before the query is sent.
      if ((isFieldListInMotherClass) && (filter == null)) {
        if (n < 0) {
          ((LyExtendObjectSource) _dataSource).setLoaded(true, true);
        }
      }
      if (filter != null) {
        filter = filter.getPeerFilter();
      }
      // Casting through Object reinterprets the field vector as a field-info vector; generics are
      // erased, so no element is checked at runtime.
      Object otemp = fields;
      Vector<LyFieldInfo> temp = (Vector<LyFieldInfo>) otemp;
      LyResponse response = objectSource.getObjects(temp, sort, filter, n, local, this);

      no = response.getSize();

      if ((n > 0) && (no >= n)) {
        if (fields == null) {
          isFieldListInMotherClass = true;
        }
      }
    }

    if (sendSubRequests) {
      // Each subclass source gets the same fields, sort, filter and limit, so each can return up
      // to n objects; endResponse trims the merged list back to n.
      for (i = nbClasses - 1; i >= 0; i--) {
        LyClassInfo subClass = _subClasses.elementAt(i);
        objectSource = getObjectSource(subClass);
        Object otemp = fields;
        Vector<LyFieldInfo> temp = (Vector<LyFieldInfo>) otemp;
        LyResponse response = objectSource.getObjects(temp, sort, filter, n, local, this);
        no += response.getSize();
      }
      return true;
    } else {
      return true;
    }
  }

  @Override
  public boolean getSize(LyFilter filter) {
    if (filter != null) {
      filter = filter.getPeerFilter();
    }

    _response.setStatus(LyResponse.Status.RUNNING);
    // Unlike reads, sizes come back as return values, so the total is built here and the response
    // is completed before returning.
    int nbClasses = (_subClasses == null) ? 0 : _subClasses.size();
    _nbSubRequests = 0;
    int size = 0;
    boolean local = _response.isLocal();

    LyObjectSource objectSource = ((LyExtendObjectSource) _dataSource).getObjectSource();

    boolean filterInMotherClass = true;

    // With no filter the mother source is asked alone; for example, a filter on a subclass-only
    // field with subclass sizes 3 and 5 gives 8, summed from the subclasses only.
    if (filter != null) {
      LyInfoList<?> fields = filter.getFieldInfos();
      @SuppressWarnings("unchecked")
      Vector<LyField> temp = (Vector<LyField>) fields.getInfos();
      
      filterInMotherClass = isFieldListInMotherClass(temp);
    }

    if ((objectSource == null) || (!filterInMotherClass)) {
      _nbSubRequests += nbClasses;
      int i;
      for (i = nbClasses - 1; i >= 0; i--) {
        LyClassInfo subClass = _subClasses.elementAt(i);
        objectSource = getObjectSource(subClass);
        size += objectSource.getSize(filter, local);
      }
    } else {
      _nbSubRequests++;
      size += objectSource.getSize(filter, local);
    }

    _response.setStatus(LyResponse.Status.COMPLETED);
    _response.addResponse(new Integer(size), null);

    return true;
  }

  @Override
  public boolean deleteObject(Object object) {
    // Single-object deletes, creates and updates are not routed to sources here; they end with an
    // error status at once.
    _response.setStatus(LyResponse.Status.ERROR);
    _response.addResponse(null, null);
    return false;
  }

  @Override
  public boolean deleteObjects(Vector<Object> objects) {
    _response.setStatus(LyResponse.Status.RUNNING);
    int nbClasses = (_subClasses == null) ? 0 : _subClasses.size();
    _nbSubRequests = 0;
    boolean local = _response.isLocal();
    boolean refresh = _response.isRefresh();
    boolean deleteLinkedObjects = _response.deleteLinkedObjects();

    LyObjectSource objectSource = ((LyExtendObjectSource) _dataSource).getObjectSource();
    int j;
    if (objectSource != null) {
      LyClassInfo subClass = (LyClassInfo) objectSource.getDataClass();
      Vector<LyObject> subObjects = new Vector<LyObject>();
      // Walking backwards lets removeElementAt drop the mother-class objects from the caller's
      // vector without skipping elements; what remains is matched against the subclasses.
      for (j = objects.size() - 1; j >= 0; j--) {
        LyObject object = (LyObject) objects.elementAt(j);
        // Identity comparison: only objects whose class is exactly the mother source's data class
        // go to that source.
        if (object.getClassInfo() == subClass) {
          subObjects.addElement(object);
          objects.removeElementAt(j);
        }
      }
      if (subObjects.size() > 0) {
        _nbSubRequests++;
        objectSource.deleteObjects(subObjects, this, local, refresh, deleteLinkedObjects);
      }
    }

    int i;
    for (i = nbClasses - 1; i >= 0; i--) {
      LyClassInfo subClass = _subClasses.elementAt(i);
      objectSource = getObjectSource(subClass);
      Vector<LyObject> subObjects = new Vector<LyObject>();
      for (j = 0; j < objects.size(); j++) {
        LyObject object = (LyObject) objects.elementAt(j);
        // Subclass matching uses instanceOf, so an object is sent to every listed subclass it is
        // an instance of.
        if (object.instanceOf(subClass)) {
          subObjects.addElement(object);
        }
      }

      if (subObjects.size() > 0) {
        _nbSubRequests++;
        objectSource.deleteObjects(subObjects, this, local, refresh, deleteLinkedObjects);
      }
    }
    // When nothing was sent, no endResponse will arrive to finish the request, so it is completed
    // here.
    if ((_nbSubRequests == 0) && (_response.getStatus() == LyResponse.Status.RUNNING)) {
      _response.setStatus(LyResponse.Status.COMPLETED);
      _response.addResponse(null, null);
    }
    return true;
  }

  @Override
  public boolean createObject(Object object) {
    _response.setStatus(LyResponse.Status.ERROR);
    _response.addResponse(null, null);
    return false;
  }

  @Override
  public boolean setObject(Object object) {
    _response.setStatus(LyResponse.Status.ERROR);
    _response.addResponse(null, null);
    return true;
  }

  @Override
  public boolean setObjects(Vector<Object> objects) {
    _response.setStatus(LyResponse.Status.RUNNING);

    int nbClasses = (_subClasses == null) ? 0 : _subClasses.size();
    _nbSubRequests = 0;

    LyObjectSource objectSource = ((LyExtendObjectSource) _dataSource).getObjectSource();
    int j;
    if (objectSource != null) {
      LyClassInfo subClass = (LyClassInfo) objectSource.getDataClass();
      Vector<LyObject> subObjects = new Vector<LyObject>();
      // Same partition as in deleteObjects: exact mother-class objects leave the vector and go to
      // the mother source, and the rest are handed to the subclasses they are instances of.
      for (j = objects.size() - 1; j >= 0; j--) {
        LyObject object = (LyObject) objects.elementAt(j);
        if (object.getClassInfo() == subClass) {
          subObjects.addElement(object);
          objects.removeElementAt(j);
        }
      }
      if (subObjects.size() > 0) {
        _nbSubRequests++;
        objectSource.setObjects(subObjects, this);
      }
    }

    int i;
    for (i = nbClasses - 1; i >= 0; i--) {
      LyClassInfo subClass = _subClasses.elementAt(i);
      objectSource = getObjectSource(subClass);
      Vector<LyObject> subObjects = new Vector<LyObject>();
      for (j = 0; j < objects.size(); j++) {
        LyObject object = (LyObject) objects.elementAt(j);
        if (object.instanceOf(subClass)) {
          subObjects.addElement(object);
        }
      }
      if (subObjects.size() > 0) {
        _nbSubRequests++;
        objectSource.setObjects(subObjects, this);
      }
    }

    // Completes immediately when there was nothing to update, since no sub request will report
    // back.
    if ((_nbSubRequests == 0) && (_response.getStatus() == LyResponse.Status.RUNNING)) {
      _response.setStatus(LyResponse.Status.COMPLETED);
      _response.addResponse(null, null);
    }
    return true;
  }


  /**
   * The current session's source for the class takes precedence, and the application's source is
   * the fallback; null when neither has one.
   */
  protected LyObjectSource getObjectSource(LyClassInfo classInfo) {
    LyApplication application = _provider.getApplication();
    LyObjectSource objectSource = null;
    LyDataSession session = application.getCurrentSession();
    if (session != null) {
      objectSource = session.getObjectSource(classInfo);
    }
    if (objectSource == null) {
      objectSource = application.getObjectSource(classInfo);
    }
    return objectSource;
  }


  public void newResponse(LyResponse response, Object object, LyValueSet values) {
    if (response == null) {
      throw new IllegalArgumentException("BF AppEngine : response can't be null");
    }
    setResponseProperties(response);
    LyResponse.Status status = response.getStatus();
    LyResponse.Operation operation;

    // A sub request error is copied onto the merged response without changing its status, followed
    // by a null/null response.
    if (status == LyResponse.Status.ERROR) {
      _response.setError(response.getError());
      _response.addResponse(null, null);
    } else {
      operation = response.getOperation();
      if (operation == LyResponse.Operation.LOAD) {
        // While a read is being merged, an object whose id is already in the earlier merged list
        // replaces the earlier copy, so an object returned by both the mother and a subclass
        // source appears once.
        if (_subObjects != null) {
          if (_objects != null) {
            LyObjectSource objectSource = ((LyExtendObjectSource) _dataSource).getObjectSource();
            if (objectSource != null) {
              LyObjectId objectId = ((LyObject) object).getObjectId();
              LyObject obj = _objects.getObject(objectId);
              if (obj != null) {
                _objects.removeObject(obj);
              }
            }
          }

          _subObjects.addObject((LyObject) object);
        } else {
          _response.addResponse(object, null);
        }
      } else if (operation == LyResponse.Operation.SET) {
        _response.addResponse(object, values);
      } else {
        _response.addResponse(object, null);
      }
    }

  }

  public void endResponse(LyResponse response) {
    LyResponse.Status status = response.getStatus();
    int n;
    int i;
    if (status == LyResponse.Status.ERROR) {
      _response.setError(response.getError());
    }
    // The buffer's sorted flag is set only when the sub response reports that it is not sorted.
    if (_subObjects != null) {
      if (!response.isSorted()) {
        _subObjects.setSorted(true);
      }
    }

    if (_objects == null) {
      _objects = _subObjects;
    } else {
      _objects.addList(_subObjects);
    }
    _subObjects = null;
    _nbSubRequests--;

    // After the last sub request, a read emits at most _n merged objects: with _n = 10 and 25
    // merged, 10 are sent; with _n = -1, all 25. The operation checked is that of the last sub
    // response.
    if (_nbSubRequests == 0) {
      if (response.getOperation() == LyResponse.Operation.LOAD) {
        if (_objects != null) {
          _objects.setSorted(true);
          n = _objects.getSize();
          if ((_n > 0) && (_n < n)) {
            n = _n;
          }
          for (i = 0; i < n; i++) {
            LyObject object = _objects.getObject(i);
            _response.addResponse(object, null);
          }
          _response.setSorted(true);
        }
      }
      _response.setStatus(LyResponse.Status.COMPLETED);
      _response.addResponse(null, null);
    } else {
      // A fresh buffer, using the merged list's sort, is prepared for the next sub request to end.
      _subObjects = new LySimpleObjectList();
      if (_objects != null) {
        _subObjects.setSort(_objects.getSort());
      }
      _subObjects.setSorted(false);
    }
  }

  /**
   * Returns a one-element vector holding the data source's listener, whether or not that listener
   * is null; a missing data source yields null instead.
   */
  public Vector<LyDataSourceListener> getDataSourceListeners() {
    if (_dataSource == null) {
      return null;
    }
    Vector<LyDataSourceListener> v = new Vector<LyDataSourceListener>(1);
    LyDataSourceListener listener = ((LyObjectSource) _dataSource).getListener();
    v.addElement(listener);
    return v;
  }



}
