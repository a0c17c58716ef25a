package eu.w4.ae.peer.w4.suite;

import eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.basic.TWFstate;
import fr.w4.buildtime.dynamic.TWFTprocedure;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.ref.TWFfullWorkcaseRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFprocedureSortBy;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFtaskSortBy;
import fr.w4.session.TWFnativeSession;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.notifier.LyEventNotifier;
import leon.peer.LyPeerClass;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * Encodes the data requests of the workcase, task and actor classes (bindings w4_workcase, w4_task,
 * w4_actor: the actor logged in). A
 * workcase row has its id, its procedure (processId, processRevision) and its case variables; a
 * task row its id, its activity and the variables of its workcase; the actor row his id and name. Creating a workcase starts a
 * case of its procedure with its variables; setting one sets its variables; setting a task ends it
 * with its variables. Like the file peers, the sort and filter of a request (and the class
 * binding's filter on the procedure or the activity) are left to the engine.
 */
public class W4SuiteRequestEncoder extends LyRequestEncoder
{
	public static final String WORKCASE = "w4_workcase";
	public static final String TASK = "w4_task";
	public static final String ACTOR = "w4_actor";

	public W4SuiteRequestEncoder(W4SuiteDataProvider provider, LyDataSource dataSource)
	{
		super(provider, dataSource);
	}

	@Override
	public void setResponse(LyResponse response)
	{
		_response = response;
		_response.setSorted(false);
		_response.setFiltered(false);
		_response.setCounted(true);
	}

	@Override
	public boolean getObject(LyObjectId id, Vector<LyField> fields)
	{
		Vector<Object> rows = read(id.toStrings()[0]);
		if (rows == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, rows.isEmpty() ? null : rows.elementAt(0), null);
		return true;
	}

	@Override
	public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit)
	{
		Vector<Object> rows = read(null);
		if (rows == null)
			return false;
		for (int i = 0; i < rows.size() && (limit <= 0 || i < limit); i++)
			_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, rows.elementAt(i), null);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}

	@Override
	public boolean getSize(LyFilter filter)
	{
		Vector<Object> rows = read(null);
		if (rows == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, Integer.valueOf(rows.size()), null);
		return true;
	}

	/**
	 * Starts a case of the workcase's procedure with its variables; the row gets the case's id and its procedure's revision.
	 */
	@Override
	public boolean createObject(Object object)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyRowObject row = (LyRowObject) object;
		W4SuiteConnection connection = (W4SuiteConnection) _provider.getConnection();
		try
		{
			if (!WORKCASE.equals(getBindingName()))
				throw new TWFexception("only a workcase is created");
			TWFnativeSession session = provider().open(connection);
			try
			{
				String procedure = (String) value(row, "processId");
				TWFworkcaseRef workcase = TWFruntimeFactory.newInstance().wfStartNewCase(new TWFname(procedure), true,
						null, null, null, 0, null, null, null, null);
				setVariables(workcase, row);
				row.setValue((leon.peer.util.LyColumnField) column("id"), Integer.valueOf(workcase.getId()));
				// the revision the engine gives its procedure, as the workcases read have it (before, empty)
				TWFTprocedure procedures = TWFTprocedure.wfSearchProcedure(null, TWFprocedureSortBy.WF_BY_NAME,
						TWFsortMode.WF_ASCENDING, (short) 0);
				for (int i = 0; i < procedures.getNbItems(); i++)
					if (procedures.procedureAt(i).getStr().equals(procedure))
						row.setValue((leon.peer.util.LyColumnField) column("processRevision"),
								String.valueOf(procedures.procedureAt(i).getRevisionNumber()));
			}
			finally
			{
				connection.close(session);
			}
		}
		catch (TWFexception e)
		{
			row.cancel();
			return error(connection, e);
		}
		_provider.releaseConnection(connection);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, row.validate(null));
		tasksCreated();
		return true;
	}

	/**
	 * Sets the variables of a workcase, or ends a task with its variables.
	 */
	@Override
	public boolean setObject(Object object)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyRowObject row = (LyRowObject) object;
		W4SuiteConnection connection = (W4SuiteConnection) _provider.getConnection();
		try
		{
			TWFnativeSession session = provider().open(connection);
			try
			{
				int id = ((Number) value(row, "id")).intValue();
				if (WORKCASE.equals(getBindingName()))
					setVariables(new TWFworkcaseRef(id), row);
				else if (ACTOR.equals(getBindingName()))
					throw new TWFexception("the actor is not changed");
				else
					new TWFtaskRef(id).wfEndTask(new TWFname(""), variables(row));
			}
			finally
			{
				connection.close(session);
			}
		}
		catch (TWFexception e)
		{
			row.cancel();
			return error(connection, e);
		}
		_provider.releaseConnection(connection);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, row.validate(null));
		// an ended task is no longer the actor's: deleted, it leaves the tables that list it
		if (TASK.equals(getBindingName()))
			_dataSource.receiveResponse(new LyResponse(LyResponse.Operation.DELETE, _dataSource.getDataClass()), LyResponse.Status.COMPLETED, object, null);
		tasksCreated();
		return true;
	}

	/**
	 * The engine makes the tasks of a workcase started or of a task ended itself: the actor's live tasks are notified to
	 * the tasks' data source as created, so the tables open on them list the new ones (a task listed already stays).
	 */
	protected void tasksCreated()
	{
		LyPeerClass tasks = provider().getPeerClass(TASK);
		if (tasks == null || tasks.getDataSource() == null || tasks.getDataSource().getCache() == null)
			return;
		W4SuiteRequestEncoder encoder = new W4SuiteRequestEncoder(provider(), tasks.getDataSource());
		encoder.setResponse(new LyResponse(LyResponse.Operation.LOAD, tasks));
		Vector<Object> rows = encoder.read(null);
		for (int i = 0; rows != null && i < rows.size(); i++)
			tasks.getDataSource().receiveEvent(null, LyEventNotifier.EventType.CREATE, rows.elementAt(i), null);
	}

	@Override
	public boolean deleteObject(Object object)
	{
		_response.setError("BF AppEngine : the workcases and tasks of the workflow engine are not deleted");
		_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		return false;
	}

	/**
	 * The rows of the class (of the given id only, when not null); null after an error was sent.
	 */
	protected Vector<Object> read(String id)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		W4SuiteConnection connection = (W4SuiteConnection) _provider.getConnection();
		Vector<Object> rows = new Vector<Object>();
		try
		{
			TWFnativeSession session = provider().open(connection);
			try
			{
				if (WORKCASE.equals(getBindingName()))
					readWorkcases(id, rows);
				else if (ACTOR.equals(getBindingName()))
					readActor(id, rows);
				else
					readTasks(id, rows);
			}
			finally
			{
				connection.close(session);
			}
		}
		catch (TWFexception e)
		{
			error(connection, e);
			return null;
		}
		_provider.releaseConnection(connection);
		return rows;
	}

	/**
	 * The workcases of the procedures of the application: those of the tasks of each procedure.
	 */
	protected void readWorkcases(String id, Vector<Object> rows) throws TWFexception
	{
		TWFTprocedure procedures = TWFTprocedure.wfSearchProcedure(null, TWFprocedureSortBy.WF_BY_NAME,
				TWFsortMode.WF_ASCENDING, (short) 0);
		String[] prefixes = provider().getProcedurePrefixes();
		for (int i = 0; i < procedures.getNbItems(); i++)
		{
			TWFprocedure procedure = procedures.procedureAt(i);
			if (!W4ModelDiscoverer.matchPrefixes(procedure.getStr(), prefixes))
				continue;
			TWFTtaskSelection selection = new TWFTtaskSelection();
			selection.addSelection(TWFtaskCrit.WF_CRIT_PROCEDURE, TWFoperator.WF_EQUAL, procedure.getStr());
			Map<Integer, TWFtask> workcases = new LinkedHashMap<Integer, TWFtask>();
			TWFTtask tasks = TWFTtask.wfSearchTask(selection, TWFtaskSortBy.WF_NOSORT, TWFsortMode.WF_ASCENDING, (short) 0);
			for (int j = 0; tasks != null && j < tasks.getNbItems(); j++)
				workcases.put(Integer.valueOf(tasks.taskAt(j).getWorkcaseRef().getId()), tasks.taskAt(j));
			for (Integer workcase : workcases.keySet())
			{
				if (id != null && !id.equals(workcase.toString()))
					continue;
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("id", workcase);
				values.put("processId", procedure.getStr());
				values.put("processRevision", String.valueOf(procedure.getRevisionNumber()));
				rows.addElement(row(values, workcase.intValue()));
			}
		}
	}

	/**
	 * The live tasks of the actor logged in.
	 */
	protected void readTasks(String id, Vector<Object> rows) throws TWFexception
	{
		TWFTtaskSelection selection = new TWFTtaskSelection();
		selection.addSelection(TWFtaskCrit.WF_CRIT_ACTOR, TWFoperator.WF_EQUAL, provider().getActor());
		selection.addSelection(TWFtaskCrit.WF_CRIT_STATE, TWFoperator.WF_LT, Integer.valueOf(TWFstate.DEAD_STATES));
		TWFTtask tasks = TWFTtask.wfSearchTask(selection, TWFtaskSortBy.WF_NOSORT, TWFsortMode.WF_ASCENDING, (short) 0);
		for (int i = 0; tasks != null && i < tasks.getNbItems(); i++)
		{
			TWFtask task = tasks.taskAt(i);
			if (id != null && !id.equals(String.valueOf(task.getId())))
				continue;
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			values.put("id", Integer.valueOf(task.getId()));
			values.put("activity", task.getStr());
			rows.addElement(row(values, task.getWorkcaseRef().getId()));
		}
	}

	/**
	 * The actor logged in.
	 */
	protected void readActor(String id, Vector<Object> rows) throws TWFexception
	{
		if (id != null && !id.equals(String.valueOf(provider().getActorId())))
			return;
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("id", Integer.valueOf(provider().getActorId()));
		values.put("name", provider().getActor());
		rows.addElement(row(values, 0));
	}

	/**
	 * The row of the values named by their bindings; a variable column takes the case's variable.
	 */
	protected LyRowObject row(Map<String, Object> values, int workcase) throws TWFexception
	{
		LyTableClass tableClass = (LyTableClass) _class;
		TWFTrawVariable variables = null;
		LyValueSet set = new LyValueSet();
		for (LyField column : tableClass.getFields())
		{
			String binding = column.getId();
			Object value = values.get(binding);
			if (binding.indexOf('#') > 0)
			{
				if (variables == null)
					variables = new TWFfullWorkcaseRef(workcase).wfGetFullCase(null, null).getCaseVariables();
				TWFdata data = variables == null ? null : variables.getValue(binding.substring(0, binding.indexOf('#')));
				value = data == null || data.getValue() == null ? null : toValue(column, data.getValue());
			}
			set.addValue(column, value);
		}
		LyRowObject row = new LyRowObject(tableClass, set);
		row.validate(null);
		return row;
	}

	protected Object toValue(LyField column, Object value)
	{
		Class<?> valueClass = column.getValueClass();
		if (valueClass == String.class)
			return value.toString();
		if (valueClass == Integer.class && value instanceof Number)
			return Integer.valueOf(((Number) value).intValue());
		if (valueClass == Double.class && value instanceof Number)
			return Double.valueOf(((Number) value).doubleValue());
		return valueClass.isInstance(value) ? value : null;
	}

	/**
	 * The case variables of the row's variable columns that have a value.
	 */
	protected TWFTrawVariable variables(LyRowObject row)
	{
		TWFTrawVariable variables = new TWFTrawVariable();
		for (LyField column : ((LyTableClass) _class).getFields())
		{
			String binding = column.getId();
			Object value = binding.indexOf('#') > 0 ? value(row, binding) : null;
			if (value instanceof Integer)
				variables.setRaw(binding.substring(0, binding.indexOf('#')), new TWFdata(((Integer) value).intValue()));
			else if (value != null)
				variables.setRaw(binding.substring(0, binding.indexOf('#')), new TWFdata(value.toString()));
		}
		return variables;
	}

	protected void setVariables(TWFworkcaseRef workcase, LyRowObject row) throws TWFexception
	{
		TWFTrawVariable variables = variables(row);
		for (java.util.Enumeration<?> names = variables.getRawNames(); names.hasMoreElements();)
		{
			String name = (String) names.nextElement();
			workcase.wfSetCaseVariable(name, variables.getValue(name));
		}
	}

	/**
	 * The value of the row's column of that binding (a new value first), null when not loaded.
	 */
	protected Object value(LyRowObject row, String binding)
	{
		LyField column = column(binding);
		if (column == null)
			return null;
		LyValueSet values = row.getNewValues();
		LyValue value = values == null ? null : values.getFieldValue(column);
		if (value != null)
			return value.getValue();
		value = row.getValues().getFieldValue(column);
		return value == null ? null : value.getValue();
	}

	protected LyField column(String binding)
	{
		for (LyField column : ((LyTableClass) _class).getFields())
			if (column.getId().equals(binding))
				return column;
		return null;
	}

	protected String getBindingName()
	{
		return ((LyTableClass) _class).getName();
	}

	protected W4SuiteDataProvider provider()
	{
		return (W4SuiteDataProvider) _provider;
	}

	/**
	 * Sends the error of the engine and gives the connection back.
	 */
	protected boolean error(W4SuiteConnection connection, TWFexception e)
	{
		getEnvironment().writeException(e);
		_provider.releaseConnection(connection);
		_response.setError(e.getMessage());
		_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		return false;
	}
}
