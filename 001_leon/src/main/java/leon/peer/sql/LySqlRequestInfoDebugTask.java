/*
 * Records debug text for a SQL request as a tree of tasks. addTask links a child to its parent,
 * and addInfo and addSql add numbered entries separated by a placeholder token. toString renders
 * the whole subtree with indentation. Each instance takes the next value of a static counter
 * shared by all tasks when it is constructed.
 */
package leon.peer.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import leon.misc.LyString;

/**
 * Debug information about a SQL request, kept as a tree of tasks.
 *
 */
public class LySqlRequestInfoDebugTask {

	// task status constants
	
	public static final short TASK_STATUS_IN_PROGRESS = 1;
	public static final short TASK_STATUS_COMPLETED = 2;

	/**
	 * Separates entries inside the buffers; when rendering, it is replaced by a newline plus the
	 * current indentation so entries line up under their task.
	 */
	public static final String NEW_LINE_TOKEN = "\t\t\t\t\n";
	
	// static counter sequence
	public static int _counter_seq = 0 ;
	//
	// instance members
	//
	protected List<LySqlRequestInfoDebugTask> _children ; 
	protected StringBuffer _info;
	protected StringBuffer _sqlFragment;
	protected short _status =  TASK_STATUS_IN_PROGRESS ;
	protected LySqlRequestInfoDebugTask _parent;
	/**
	 * Starts at -1 so that the first addInfo, which pre-increments, numbers its entry 0.
	 */
	protected int _countInfo = -1;
	protected int _counter = -1;

	public LySqlRequestInfoDebugTask() {
		super();
		_counter = _counter_seq++;
	}

	public void addTask(LySqlRequestInfoDebugTask task)
	{
		if ( task == null ) return;
		if ( _children == null ) {
			_children = new ArrayList<LySqlRequestInfoDebugTask>();
		}
		_children.add(task);
		// Sets the back-link that getParentTask and getRootTask follow.
		task._parent = this;
	}

	public void setStatus(short status)
	{
		_status = status;
	}

	public void addInfo(String info)
	{
		if ( info == null ) return;
		if ( _info == null ) _info = new StringBuffer();
		else
			_info.append(NEW_LINE_TOKEN);
		// After two calls the entries read "0 : first" and "1 : second".
		_info.append(++_countInfo).append(" : ");
		_info.append(info);
	}
	
	public void addSql(String sql)
	{
		if ( sql == null ) return;
		if ( _sqlFragment == null ) _sqlFragment = new StringBuffer();
		else
			_sqlFragment.append(NEW_LINE_TOKEN);
		// Uses the latest info number without incrementing, so a fragment is tagged with the last
		// info entry; with no info added yet it reads -1.
		_sqlFragment.append(this._countInfo).append(" : ");
		_sqlFragment.append(sql);
	}

	public LySqlRequestInfoDebugTask getParentTask()
	{
		return _parent;
	}
	public LySqlRequestInfoDebugTask getRootTask()
	{
		if ( _parent == null ) return this;
		return _parent.getRootTask();
	}
	
	protected String getDebugInfo(int indent)
	{
		StringBuffer indentBuf = new StringBuffer();
		// Three spaces per level, so indent 2 gives six spaces.
		for ( int s = 0; s < indent; s++ )
		{
			indentBuf.append("   ");
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(indentBuf).append("LySqlRequestInfoDebugTask [").append(_counter).append("]\n");
		if ( _info != null ) {
			sb.append(indentBuf).append("[INFO] :\n");
			sb.append(indentBuf).append(LyString.replace(_info.toString(), 
					NEW_LINE_TOKEN, '\n' + indentBuf.toString()));
			sb.append('\n');
		}
		if ( _sqlFragment != null ) {
			sb.append(indentBuf).append("[SQL Fragments] :\n");
			sb.append(indentBuf).append(LyString.replace(_sqlFragment.toString(), 
					NEW_LINE_TOKEN, '\n' + indentBuf.toString()));
			sb.append('\n');
		}
		if ( _children != null ) {
			sb.append(indentBuf).append("[CHILDREN] :\n");
			Iterator<LySqlRequestInfoDebugTask> iter = _children.iterator();
			while(iter.hasNext())
			{
				LySqlRequestInfoDebugTask task = iter.next();
				// Each child is rendered one level deeper and followed by a separator line at this
				// task's indent.
				sb.append(task.getDebugInfo(indent+1));
				sb.append(indentBuf).append("   -----------\n");
			}
		}
		return sb.toString();
	}
	/**
	 * @return Returns the counter.
	 */
	public int getCounter() {
		return _counter;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getDebugInfo(0);
	}
	
	
}
