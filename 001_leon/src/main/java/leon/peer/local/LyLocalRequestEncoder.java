package leon.peer.local;

import java.util.Date;
import java.util.Random;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LySort;
import leon.info.LyTextFieldInfo;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;
import leon.peer.util.LyRowObject;

/**
 * This class is an encoder for local requests sent to a data provider.
 * 
 * @see LyRequestEncoder
 */
public class LyLocalRequestEncoder extends LyRequestEncoder
{
  public final static String __VERSION = "$Id: LyLocalRequestEncoder.java 28422 2010-11-03 12:03:38Z jdoe $";

  protected static Random _random = null;

  /**
   * Constructor.
   * 
   * @param provider
   *          the data provider which has send the request
   * @param source
   *          the data source which needs the response from the data provider
   */
  public LyLocalRequestEncoder(LyDataProvider provider, LyDataSource source)
  {
    super(provider,source);

    // The generator is static and shared by all encoders. The first encoder creates it, seeded
    // with the current time, and later encoders reuse it.
    if (_random == null)
    {
      _random = new Random(System.currentTimeMillis());
    }
  } // end of LyLocalRequestEncoder

  /**
   * Sends a request to retrieve an object.
   * 
   * @param id
   *          the id of the looked object
   * @param fields
   *          the fields which are returned with the object (null for fields inside the class)
   * @return true if the method succeeds, false otherwise
   */
  public boolean getObject(LyObjectId id, Vector<LyField> fields)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    // No data is looked up locally: the response moves to RUNNING and is completed at once with a
    // null result.
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,null,null);

    return true;
  } // end of getObject

  /**
   * Send a request to retrieve some objects matching the given constraints.
   * 
   * @param fields
   *          the fields which are received with the objects
   * @param sort
   *          the order of the objects
   * @param filter
   *          the filter to apply
   * @param limit
   *          the maximum number of objects to receive (-1 for all)
   * @return true the method succeeds, false otherwise
   */
  public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,null,null);

    return true;
  } // end of getObjects

  /**
   * Send a request to get the number of objects addressed by the given filter.
   * 
   * @param filter
   *          the filter to apply
   * @return true if the method succeeds, false otherwise
   */
  public boolean getSize(LyFilter filter)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    // The size is always reported as 0, whatever the filter.
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,new Integer(0),null);

    return true;
  } // end of getSize

  /**
   * Send a request to delete an object in the server database.
   * 
   * @param object
   *          the object to delete
   * @return true if the method succeeds, false otherwise
   */
  public boolean deleteObject(Object object)
  {
    _response.setStatus(LyResponse.Status.RUNNING);

    // The object must be an LyObject; any other type throws ClassCastException here.
    LyObject obj = (LyObject)object;

    LyObjectList arrayObjects;
    LyObjectList localSubObjects;
    LyObjectList subObjects;
    LyObjectList joinObjects;

    // Linked objects are collected only when the response asks for it. Otherwise every list stays
    // null, and the response completes straight away with the object.
    if (_response.deleteLinkedObjects())
    {
      arrayObjects = obj.getArrayObjects();
      localSubObjects = obj.getSubObjects(true);
      subObjects = obj.getSubObjects(false);
      joinObjects = obj.getJoinObjects();
    }
    else
    {
      arrayObjects = null;
      localSubObjects = null;
      subObjects = null;
      joinObjects = null;
    }

    LyApplication app = _provider.getApplication();
    LyTransactionManager manager = app.getTransactionManager();
    boolean local = _response.isLocal();
    boolean refresh = _response.isRefresh();

    // All deletions run in one transaction, in this order: join objects, array objects, local
    // sub-objects, other sub-objects. After each group the status is checked. On error the
    // application error goes into the response, the transaction ends with false and the later
    // groups are skipped.
    LyTransaction transaction = manager.begin();

    if (joinObjects != null)
    {
      joinObjects.delete(local,refresh);
    }

    if (transaction.getStatus() == LyTransaction.Status.ERROR)
    {
      _response.setStatus(LyResponse.Status.ERROR);
      _response.setError(app.getError());
      _dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null);

      manager.end(transaction,false);
      return false;
    }

    if (arrayObjects != null)
    {
      arrayObjects.delete(local,refresh);
    }

    if (transaction.getStatus() == LyTransaction.Status.ERROR)
    {
      _response.setStatus(LyResponse.Status.ERROR);
      _response.setError(app.getError());
      _dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null);

      manager.end(transaction,false);
      return false;
    }

    if (localSubObjects != null)
    {
      localSubObjects.delete(local,refresh);
    }

    if (transaction.getStatus() == LyTransaction.Status.ERROR)
    {
      _response.setStatus(LyResponse.Status.ERROR);
      _response.setError(app.getError());
      _dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null);

      manager.end(transaction,false);
      return false;
    }

    if (subObjects != null)
    {
      subObjects.delete(local,refresh);
    }

    if (transaction.getStatus() == LyTransaction.Status.ERROR)
    {
      _response.setStatus(LyResponse.Status.ERROR);
      _response.setError(app.getError());
      _dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null);

      manager.end(transaction,false);
      return false;
    }

    // The success response is sent before the transaction is ended with true.
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,object,null);

    manager.end(transaction,true);

    return true;
  } // end of deleteObject

  /**
   * Send a request to create an object in the server database.
   * 
   * @param object
   *          the object to create
   * @return true if the method succeeds, false otherwise
   */
  public boolean createObject(Object object)
  {
    if (object instanceof LyObject)
    {
      // Provider values are removed before null fields are filled, so generated ids replace them.
      // An object that is not an LyObject is passed through unchanged.
      removeProviderValues((LyObject)object,false);
      addNotNullValues((LyObject)object,false);
    }
    
    _response.setStatus(LyResponse.Status.RUNNING);
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,object,null);

    return true;
  } // end of createObject

  /**
   * Send a request to set an object in the server database.
   * 
   * @param object
   *          the object to set
   * @return true if the method succeeds, false otherwise
   */
  public boolean setObject(Object object)
  {
    LyValueSet valueSet = null;
    //
    // Writes all the fields including the ones set to null value
    //
    if (object instanceof LyObject)
    {
      // Unlike createObject, provider values are kept here; only missing values are filled.
      addNotNullValues((LyObject)object,false);
    

      // the old values of a row peer are sent back with the response
      LyObject obj = (LyObject)object;
      Object value = obj.getPeer();
      if (value instanceof LyRowObject)
      {
        // For a row peer, the old values come back with the response. Otherwise the value set
        // stays null.
        valueSet = ((LyRowObject)value).validate(null);
      }

    } // end of if (object instanceof LyObject)

    _response.setStatus(LyResponse.Status.RUNNING);
    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,object,valueSet);

    return true;
  } // end of setObject
  
  /**
   * Add in the object all fields which are not set and which are used in filters of joins starting from the object.
   * For local classes, missing id values are generated.
   * 
   * @param object
   *          the object to complete
   * @param local
   *          if true only local joins are used to complete the joins, otherwise external ones are used too.
   */
  protected void addNotNullValues(LyObject object, boolean local)
  {
    // initialize null fields
    super.addNotNullValues(object,local);
    
    // With local true only the parent completion runs and no ids are generated.
    if (local) return;
    
    LyClassInfo classInfo = object.getClassInfo();
    
    // Ids are generated only for local classes, and only for id fields that are still null.
    // Existing values are kept.
    if (!classInfo.isLocal()) return;
    
    LyInfoList<LyFieldInfo> ids = classInfo.getIdFieldInfos();
    int size = ids.getSize();
    for (int i = 0; i < size; i++)
    {
      LyFieldInfo fieldInfo = ids.getInfo(i);
      
      Object value = classInfo.getValue(object,fieldInfo);
      if (value == null)
      {
        LyValue v = null;
        if (fieldInfo instanceof LyNumberFieldInfo)
        {
          LyNumberFieldInfo.Type type = ((LyNumberFieldInfo)fieldInfo).getType();
          if (type == LyNumberFieldInfo.Type.INT)
          {
            // Any int may come out, including zero and negative values.
            v = fieldInfo.buildFieldValue(new Integer(_random.nextInt()));
          }
          else if (type == LyNumberFieldInfo.Type.SHORT)
          {
            // nextInt excludes its bound, so values run from 0 to 32766 and are never negative.
            v = fieldInfo.buildFieldValue(new Integer(_random.nextInt(Short.MAX_VALUE)));
          }
          else if (type == LyNumberFieldInfo.Type.FLOAT)
          {
            // The float lies in [0, 1).
            v = fieldInfo.buildFieldValue(new Float(_random.nextFloat()));
          }
          else
          {
            // Other number types take the provider counter, which needs the provider to be an
            // LyLocalDataProvider.
            long l = ((LyLocalDataProvider)_provider).getNextId();
            v = fieldInfo.buildFieldValue(new Long(l));
          }
        }
        else if (fieldInfo instanceof LyTextFieldInfo)
        {
          v = fieldInfo.buildFieldValue(LyString.getRandomId());
        }
        else if (fieldInfo instanceof LyDateFieldInfo)
        {
          v = fieldInfo.buildFieldValue(new Date());
        }
        
        // Field types not handled above leave the id null.
        if (v != null)
        {
          classInfo.setValue(object,fieldInfo,v.getValue());
        }
      }
    }
  } // end of addNotNullValues

} // end of LyLocalRequestEncoder
