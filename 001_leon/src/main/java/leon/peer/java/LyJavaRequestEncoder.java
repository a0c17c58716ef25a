package leon.peer.java;

import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.LyUnsupportedOperationException;

/**
 * The java request encoder.
 */
public class LyJavaRequestEncoder extends LyRequestEncoder
{
  /** The version */
  public static final String __VERSION = "$Id: LyJavaRequestEncoder.java 29745 2011-02-21 11:16:01Z jdoe $";

  /**
   * Create a new request encoder.
   * 
   * @param provider The provider.
   * @param dataSource The data source.
   * @precondition provider != null
   */
  public LyJavaRequestEncoder(LyDataProvider provider, LyDataSource dataSource)
  {
    super(provider, dataSource);
  }

  /**
   * Set the response.
   * 
   * @param response The response.
   * @precondition response != null
   */
  @Override
  public void setResponse(LyResponse response)
  {
    // These flags are cleared on every response given to this encoder, marking that no sorting,
    // filtering, counting or distinct-value step is applied here.
    _response = response;

    // All the requests are not sorted, not filtered, not counted.
    _response.setSorted(false);
    _response.setFiltered(false);
    _response.setCounted(false);
    _response.setDistinctValues(false);
  }

  /**
   * Get an object.
   * 
   * @param objectId The objectId.
   * @param fields The fields.
   * @return true, if the request was executed, else false
   * @precondition objectId != null
   * @precondition fields != null
   */
  @Override
  public boolean getObject(LyObjectId objectId, Vector<LyField> fields)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // The connection is taken and released straight away, and no value is sent to the data source.
    return true;
  }

  /**
   * Get objects.
   * 
   * @param fields The requested fields.
   * @param sort The sort.
   * @param filter The filter.
   * @param maxCount The maximum count.
   * @return true, if the request was executed, else false
   * @precondition fields != null
   */
  @Override
  public boolean getObjects(Vector<LyField> fields, LySort sort,
      LyFilter filter, int maxCount)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    Vector<Object> objects = new Vector<Object>();

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // Send the response.
    int nb = objects.size();
    // Each object is sent as its own RUNNING message, before the single COMPLETED message.
    for (int i = 0; i < nb; i++)
    {
      Object object = objects.elementAt(i);
      _dataSource
          .receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
    }

    // Set the response status to completed.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null,
        null);

    return true;
  }

  /**
   * Get the size.
   * 
   * @return true, if the request was executed, else false
   */
  public boolean getSize()
  {
    // A null filter asks for the unfiltered size.
    return getSize(null);
  }

  /**
   * Get the size.
   * 
   * @param filter The filter.
   * @return true, if the request was executed, else false
   */
  @Override
  public boolean getSize(LyFilter filter)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    // The data source receives -1 as the size.
    Integer size = new Integer(-1);

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // Send the response.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, size,
        null);

    return true;
  }

  /**
   * Delete an object.
   * 
   * @param object The object.
   * @return true, if the request was executed, else false
   * @precondition object != null
   */
  @Override
  public boolean deleteObject(Object object)
  {
    // A single deletion is wrapped in a one-element vector so it takes the batch path and gets the
    // same responses.
    Vector<Object> objects = new Vector<Object>(1);
    objects.addElement(object);
    return deleteObjects(objects);
  }

  /**
   * Delete objects.
   * 
   * @param objects The objects.
   * @return true, if the request was executed, else false
   * @precondition objects != null
   */
  @Override
  public boolean deleteObjects(Vector<Object> objects)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    // Get the number of objects.
    int n = objects.size();

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // Send the response for each deleted object.
    for (int i = 0; i < n; i++)
    {
      // Every object in the batch is echoed back as a RUNNING message, one per object.
      Object object = objects.elementAt(i);
      _dataSource
          .receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
    }

    // Send the response.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null,
        null);

    return true;
  }

  /**
   * Create an object.
   * 
   * @param object The object.
   * @return true, if the request was executed, else false
   * @precondition object != null
   */
  @Override
  public boolean createObject(Object object)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    // Compute the old values.
    LyValueSet oldValues = validate(object);

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // Send the response.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object,
        oldValues);

    return true;
  }

  /**
   * Set an object.
   * 
   * @param object The object.
   * @return true, if the request was executed, else false
   * @precondition object != null
   */
  @Override
  public boolean setObject(Object object)
  {
    // Set the response status to running.
    _response.setStatus(LyResponse.Status.RUNNING);

    // Get a connection.
    LyJavaConnection connection = (LyJavaConnection) _provider.getConnection();

    // Compute the old values.
    LyValueSet oldValues = validate(object);

    // Release the connection on the data provider.
    _provider.releaseConnection(connection);

    // Send the response.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object,
        oldValues);

    return true;
  }

  /**
   * Set objects (not supported).
   * 
   * @param objects The objects.
   * @return never returns normally
   * @precondition objects != null
   */
  @Override
  public boolean setObjects(Vector<Object> objects)
  {
    // This always throws; it has no throws clause, so callers see the failure only at run time.
    // The message comes from the LY_ER_UNSUPPORTED_OPERATION key.
    throw new LyUnsupportedOperationException("BF AppEngine : "
        + getEnvironment().getMessage("LY_ER_UNSUPPORTED_OPERATION",
            "LySqlRequestEncoder", "setObjects"));
  }

  /**
   * Check the object.
   * 
   * @param object The object.
   * @return The old values (always null).
   * @precondition object != null
   */
  public LyValueSet validate(Object object)
  {
    // Create and set responses therefore always carry null old values.
    LyValueSet oldValues = null;

    return oldValues;
  }
}
