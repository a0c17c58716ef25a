/*
 * Turns the engine's requests on one Hibernate peer class into HQL queries and session operations.
 * Reads build HQL from a select head, the class name aliased "o", a where clause from the filter
 * with positional parameters ?1, ?2, and so on, and an order by from the sort. A part that can't
 * be written is left out and its response flag stays false, so the engine does that part itself.
 * Writes run through write, each in its own session and transaction. Every request ends in the
 * data source's receiveResponse, so setResponse must come before any request.
 */
package eu.w4.ae.peer.hibernate;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

/**
 * The requests of a Hibernate peer class: reads by an HQL query (the engine's filter and sort
 * made its where and order by clauses when each of their fields is bound to a property; the engine
 * filters and sorts the objects read otherwise), creations, modifications and deletions in a
 * transaction of their own.
 */
public class LyHibRequestEncoder extends LyRequestEncoder
{
  public static final String __VERSION = "$Id: LyHibRequestEncoder.java $";

  /** The operators of the conditions, in the order of LyFilterExpression.Condition */
  protected static final String[] OPERATORS = {"=", "<", "<=", ">", ">=", "like", "like", "like"};

  public LyHibRequestEncoder(LyDataProvider provider, LyDataSource dataSource)
  {
    super(provider, dataSource);
  }

  @Override
  public void setResponse(LyResponse response)
  {
    _response = response;
    // All flags start false; read sets filtered and sorted only after its query succeeds, and
    // counting and distinct values are always left to the engine.
    _response.setSorted(false);
    _response.setFiltered(false);
    _response.setCounted(false);
    _response.setDistinctValues(false);
  }

  protected Session openSession()
  {
    // Every call opens a new session that the caller must close; the first call also builds the
    // provider's session factory.
    return ((LyHibDataProvider) _provider).getSessionFactory().openSession();
  }

  /**
   * Reads the objects of the class matching the filter.
   */
  protected List<?> read(String select, LySort sort, LyFilter filter, int limit)
  {
    Vector<Object> parameters = new Vector<Object>();
    String where = filter == null ? null : encode(filter, parameters);
    // encode may have added values for earlier elements before returning null; e.g. "(a = 1) and
    // (unbound field)" leaves [1], which would otherwise be bound to a query without a where
    // clause.
    if (where == null) parameters.clear();
    String orderBy = sort == null ? null : encode(sort);
    // For example "select o from Person o where (o.name = ?1) order by o.age asc"; an empty where
    // adds no clause but still counts as filtered.
    String hql = select + " from " + _class.getName() + " o" + (where == null || where.length() == 0 ? "" : " where " + where)
        + (orderBy == null ? "" : " order by " + orderBy);
    try (Session session = openSession())
    {
      Query<Object> query = session.createQuery(hql, Object.class);
      // HQL positions start at 1, and encode numbers each placeholder by the vector's size after
      // adding its value, so value i goes to ?i+1.
      for (int i = 0; i < parameters.size(); i++)
        query.setParameter(i + 1, parameters.elementAt(i));
      // A limit of zero or less, such as the -1 of getObject and getSize, reads every row.
      if (limit > 0) query.setMaxResults(limit);
      List<?> result = query.list();
      _response.setFiltered(where != null);
      _response.setSorted(orderBy != null);
      return result;
    }
  }

  /**
   * The property bound to the field, null when the field is bound to no property of the class.
   */
  protected LyHibField getField(LyFieldInfo fieldInfo)
  {
    LyField field = _classBinding == null ? null : _classBinding.getPeerField(fieldInfo);
    // The field found under its id in the class must be this very instance; any other field yields
    // null, and the caller then leaves the filter or sort to the engine.
    if (!(field instanceof LyHibField) || _class.getField(field.getId()) != field) return null;
    return (LyHibField) field;
  }

  /**
   * The where clause of the filter, its values added to the parameters; null when an element
   * can't be written.
   */
  protected String encode(LyFilter filter, Vector<Object> parameters)
  {
    StringBuilder where = new StringBuilder();
    int n = filter.getSize();
    for (int i = 0; i < n; i++)
    {
      LyFilterElement element = filter.getElement(i);
      String condition;
      if (element instanceof LyFilter)
      {
        condition = encode((LyFilter) element, parameters);
        // A nested filter with nothing to write is skipped rather than written as "()".
        if (condition != null && condition.length() == 0) continue;
      }
      else if (element instanceof LyFilterExpression)
        condition = encode((LyFilterExpression) element, parameters);
      else
        condition = null;
      // One unwritable element makes the whole filter unwritable, since dropping it from an "and"
      // or an "or" would change which objects match.
      if (condition == null) return null;
      if (where.length() > 0) where.append(filter.getType() == LyFilter.Type.OR ? " or " : " and ");
      where.append('(').append(condition).append(')');
    }
    // A negated empty filter stays empty instead of becoming "not ()".
    if (filter.isNot() && where.length() > 0) return "not (" + where + ")";
    return where.toString();
  }

  protected String encode(LyFilterExpression expression, Vector<Object> parameters)
  {
    LyHibField field = getField(expression.getFieldInfo());
    if (field == null) return null;
    // The value is converted to the property's class so the bound parameter matches the mapped
    // type.
    Object value = expression.getFieldInfo().getPeerValue(expression.getValue(), field.getValueClass(), null);
    String property = "o." + field.getProperty();
    String condition;
    if (value == null)
    {
      // Only equality can be written against null ("is null"); any other condition with a null
      // value is left to the engine.
      if (expression.getCondition() != LyFilterExpression.Condition.EQUALS) return null;
      condition = property + " is null";
    }
    else
    {
      switch (expression.getCondition())
      {
        // E.g. CONTAINS "ab" becomes "%ab%", compared with "like".
        case CONTAINS: value = "%" + value + "%"; break;
        case STARTS_WITH: value = value + "%"; break;
        case ENDS_WITH: value = "%" + value; break;
        default: break;
      }
      // Only a value that is still a String after conversion is lowered, together with the
      // property; other types compare as they are.
      if (value instanceof String && !expression.isCaseSensitive())
      {
        property = "lower(" + property + ")";
        value = ((String) value).toLowerCase();
      }
      parameters.add(value);
      // E.g. a case-insensitive CONTAINS on name as the second value gives "lower(o.name) like ?2"
      // bound to "%ab%".
      condition = property + " " + OPERATORS[expression.getCondition().ordinal()] + " ?" + parameters.size();
    }
    return expression.isInverted() ? "not (" + condition + ")" : condition;
  }

  /**
   * The order by clause of the sort, null when a criterion's field is bound to no property.
   */
  protected String encode(LySort sort)
  {
    StringBuilder orderBy = new StringBuilder();
    int n = sort.getCriterionCount();
    for (int i = 0; i < n; i++)
    {
      LySortCriterion criterion = sort.getCriterion(i);
      LyHibField field = getField(criterion.getFieldInfo());
      if (field == null) return null;
      if (orderBy.length() > 0) orderBy.append(", ");
      // E.g. two criteria give "o.name asc, o.age desc".
      orderBy.append("o.").append(field.getProperty()).append(criterion.isIncreasing() ? " asc" : " desc");
    }
    // No criteria gives null, so read adds no order by and leaves sorted false.
    return n == 0 ? null : orderBy.toString();
  }

  /**
   * Sends the error of the request.
   */
  protected boolean error(Exception e)
  {
    getEnvironment().writeException(e);
    _response.setError(e.getMessage());
    // The ERROR response carries the exception's message; the false return tells the caller the
    // request failed.
    _dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
    return false;
  }

  @Override
  public boolean getObject(LyObjectId objectId, Vector<LyField> fields)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    List<?> objects;
    try
    {
      // Reads every object of the class and matches ids in memory; when none matches, COMPLETED is
      // still sent with a null object, and when several match, the last one is sent.
      objects = read("select o", null, null, -1);
    }
    catch (Exception e)
    {
      return error(e);
    }
    Object found = null;
    for (Object object : objects)
      if (Arrays.equals(_class.getObjectId(object).toStrings(), objectId.toStrings())) found = object;
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, found, null);
    return true;
  }

  @Override
  public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    List<?> objects;
    try
    {
      objects = read("select o", sort, filter, limit);
    }
    catch (Exception e)
    {
      return error(e);
    }
    for (Object object : objects)
      _dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
    return true;
  }

  @Override
  public boolean getSize(LyFilter filter)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    Vector<Object> parameters = new Vector<Object>();
    // a filter that can't be written: the size is not known
    Integer size = -1;
    try
    {
      // This encode call only tests that the filter can be written (read encodes it again), so an
      // unwritable filter sends -1 without querying.
      if (filter == null || encode(filter, parameters) != null)
        size = ((Number) read("select count(o)", null, filter, -1).get(0)).intValue();
    }
    catch (Exception e)
    {
      return error(e);
    }
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, size, null);
    return true;
  }

  /**
   * Persists (0), merges (1) or removes (2) the object in a transaction.
   */
  protected boolean write(Object object, int operation)
  {
    _response.setStatus(LyResponse.Status.RUNNING);
    Session session = null;
    Transaction transaction = null;
    LyValueSet oldValues = null;
    try
    {
      session = openSession();
      transaction = session.beginTransaction();
      if (operation == 0)
        session.persist(object);
      else if (operation == 1)
      {
        // the values the database holds of the fields changed: the old values the engine's views show again
        Object stored = session.get(object.getClass(), session.getSessionFactory().getPersistenceUnitUtil().getIdentifier(object));
        for (LyField field : stored == null ? new Vector<LyField>() : _class.getFields())
        {
          Object value = _class.getValue(stored, field);
          // Compares with null on either side without throwing.
          if (value == null ? _class.getValue(object, field) != null : !value.equals(_class.getValue(object, field)))
          {
            if (oldValues == null) oldValues = new LyValueSet();
            oldValues.addValue(field, value);
          }
        }
        session.merge(object);
      }
      else
        session.remove(session.merge(object));
      transaction.commit();
    }
    catch (Exception e)
    {
      // The transaction is null when opening the session or beginning failed, and is not active
      // once committed.
      if (transaction != null && transaction.isActive()) transaction.rollback();
      return error(e);
    }
    finally
    {
      // Runs after error() in the failure case, so the session is closed on both paths.
      if (session != null) session.close();
    }
    // Sends the caller's object, not a merged copy; old values are null for creations and
    // deletions and when no field changed.
    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, oldValues);
    return true;
  }

  @Override
  public boolean createObject(Object object)
  {
    return write(object, 0);
  }

  @Override
  public boolean setObject(Object object)
  {
    return write(object, 1);
  }

  @Override
  public boolean deleteObject(Object object)
  {
    return write(object, 2);
  }
}
