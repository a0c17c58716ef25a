package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFcaseData;
import fr.w4.runtime.dynamic.TWFdelegation;
import fr.w4.runtime.dynamic.TWFpostProcessingAction;
import fr.w4.runtime.dynamic.TWFpreProcessingAction;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.session.TWFsessionFactory;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtransactionalSession;
import fr.w4.utils.log.TWFlog;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Class with the id/name specifications of the task designated
 * e.g. represents a reference to specific item.
 */
public class TWFtaskRef extends TWFname implements Cloneable, Serializable
{
    /**
     * @serial
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so it is not serialized; getRefPerformer recreates it on demand.
     */
    private transient TWFruntimeRefPerformer refPerformer;

    /**
     * This is the default constructor.
     */
    public TWFtaskRef()
    {
        this(0,"");
    }

    /**
     * This constructor allows to setup item id.
     *
     * @param id an integer that represents the item Id.
     */
    public TWFtaskRef(int id)
    {
        this(id,"");
    }

    /**
     * This constructor allows to setup item name.
     *
     * @param str string that represents the item Name.
     */
    public TWFtaskRef(String str)
    {
        this(0,str);
    }

    /**
     * This constructor allows to setup item id and name.
     *
     * @param id an integer that represents the item Id.
     * @param str string that represents the item Name.
     */
    public TWFtaskRef(int id, String str)
    {
        // init() runs at the end of every constructor, before any subclass field initializers.
        super(id,str);
        init();
    }

    /**
     * This constructor allows to setup item reference object from item name.
     *
     * @param taskName item-name object to copy.
     */
    public TWFtaskRef(TWFname taskName)
    {
		// The source name is read immediately, so null throws NullPointerException.
		this(taskName.getId(),taskName.getStr());
    }

	/**
	 * An initializer
	 */
	protected void init()
	{
	}
	
	/**
	 * Get or create a performer of this Ref
	 */
	protected TWFruntimeRefPerformer getRefPerformer()
	{
		// Created lazily, because the field is transient and is null again after deserialization.
		if (refPerformer == null)
			refPerformer = TWFruntimeRefPerformer.newInstance();
		return (refPerformer);
	}
	
    /**
     * This method allows to fill the properties of this object.
     *
     * @param id an integer that represents the item Id.
     * @param str string that represents the item Name.
     */
    protected void fill(int id, String str)
    {
		this.id = id;
		this.str = str;
    }

    /**
     * This method allows to set the properties of this object.
     *
	 * @param taskName item-name object to set.
     */
    protected void setName(TWFname taskName)
    {
		this.id = taskName.getId();
		this.str = taskName.getStr();
    }
    
	/**
	 * Clears this reference.
	 */
	protected void clear()
	{
		// A cleared reference has id -1, which differs from the default id 0.
		this.id = -1;
		this.str = "";
	}
		
    /**
     * Request task end. 
     * This implies that the task arrives into end state.
     *
     * @param queueName the name of model's queue to insert the newly opened tasks.
     * @param fctData the data associated to the task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfEndTask(TWFname queueName, TWFTrawVariable fctData)
		throws TWFexception
	{
		// The two flags match the overloads below: the first is true only for the selective end,
		// and the second requests the newly opened tasks. Here both are false.
		getRefPerformer().endTask(this, queueName, fctData,false,false);
    }

    /**
     * Request selective task end. 
     * This implies that the task arrives into end state.
     *
     * @param queueName the name of model's queue to insert the newly opened tasks.
     * @param fctData the data associated to the task.
     * @param getNewTasks true to return the newly opened tasks.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfEndTaskSelective(TWFname queueName, TWFTrawVariable fctData, boolean getNewTasks)
		throws TWFexception
	{
		return(getRefPerformer().endTask(this, queueName, fctData,true,getNewTasks));
    }

    /**
     * Request task end and return the newly opened tasks. 
     * This implies that the task arrives into end state.
     *
     * @param queueName the name of model's queue to insert the newly opened tasks.
     * @param fctData the data associated to the task.
     *
     * @exception TWFexception if the service fails.
     */
	public TWFTtask wfEndTaskGetNewTasks(TWFname queueName, TWFTrawVariable fctData)
		throws TWFexception
	{
		return(getRefPerformer().endTask(this,queueName, fctData,false,true));
	}

    /**
     * Request task end. 
     * This implies that the task arrives into end state.
     * The whole operation is rolled back on a transactional session if any step fails.
     *
     * @param queueName the name of model's queue to insert the newly opened tasks.
     * @param fctData the data associated to the task.
     * @param preAction the name of the optional pre-processing action callback class.
     * @param delegation the name of the optional delegation strategy class.
     * @param postAction the name of the optional post-processing action callback class.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfEndTask(TWFname queueName, TWFTrawVariable fctData,
							  String preAction, String delegation, String postAction)
		throws TWFexception
    {
		final String m_name = "wfEndTask";
		final String m_past = "terminated";
		
		if (TWFlog.getTraceMode())
			TWFlog.trace("Starting method '" + m_name + "'");
	
		TWFtask task = null;
        TWFTtask newNumItems = null;
		Throwable thrw = null;

        boolean doUpdate= false;
		boolean b = true;

        // The session cast and the autocommit switch happen before the try. A failure here is
        // therefore not wrapped, and it is not followed by a rollback or an autocommit restore.
        TWFtransactionalSession conn =  (TWFtransactionalSession) TWFsessionFactory.createSession(TWFsessionPool.getSessionContext());
        // The original autocommit value is kept in b so the finally block can restore it.
        // Autocommit is switched off so that the callbacks and the task end are committed or
        // rolled back as one unit.
        boolean transactional_connection = TWFdelegation.isSessionTransactional(conn);

        if( transactional_connection) {
        	b = conn.wfIsAutoCommit();
        	conn.wfSetAutoCommit(false);
        }

		// Every step runs inside this try, so any Throwable decides between commit and rollback
		// and is rethrown only after the session is restored.
		try {

			// Validation runs inside the try, so a rejected callback name rolls back on a
			// transactional session. The callback objects used below are read from this map under
			// the keys "preAction", "delegation" and "postAction".
			Hashtable<String, Object> hio = TWFdelegation.paramValidation(
                this.getId(),m_name,m_past,preAction,delegation,postAction
				);

			// Current task
			if (this instanceof TWFtask)
                task = (TWFtask) this;
			else
                task = (new TWFtaskRef(this.getId())).wfGetTask(); 
			
			// Preliminary treatment
			try {
				// The pre-action runs before the task is ended. If it fails, no change to the task
				// has been made yet.
				if (preAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing preAction class '" + preAction + "'."
							);

					TWFpreProcessingAction pre =
						(TWFpreProcessingAction) hio.get("preAction");
					
					pre.endTaskPreProcessingAction(task);
					
				}
			}

			catch(TWFexception ex) {

				// The wording depends on the session. With a transactional session everything is
				// rolled back. Otherwise the task has simply not been ended yet.
				throw new
					TWFexception(
						"WARNING ! An error has occurred during preAction, " +
						(transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
							task.getId() + "' has NOT been " + m_past + "."
						),
						ex
						);
			}		
		
			// The end is always performed through the TWFtask object and not through this
			// reference. The tasks it opens are then handed to the delegation and postAction
			// steps.
			newNumItems= task.wfEndTaskGetNewTasks(queueName, fctData);
			
			try {
				if (delegation != null) { 
					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing delegation class '" + delegation + "'."
							);

					TWFdelegation d =
						(TWFdelegation) hio.get("delegation");

					TWFvector newActors =
						d.endTaskDelegation(task, newNumItems);
					
					// Delegation is applied only when the end opened at least one item. With 0
					// items the actors returned by the delegation class are discarded. The
					// delegated set replaces newNumItems, so postAction and the caller both see
					// it.
					if (newNumItems.getNbItems() != 0) // implies that some items were created
                        newNumItems= newNumItems.wfDelegateTtaskGetNewTasks(newActors, false);
				}
			
				if (postAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing postAction class '" + postAction + "'."
							);

					TWFpostProcessingAction post =
						(TWFpostProcessingAction) hio.get("postAction");

					post.endTaskPostProcessingAction(task, newNumItems);
				}
			}
			catch(TWFexception ex) {

				// This is reached only after the task has ended. On a non-transactional session
				// that end stays in place, so the caller must not repeat the end.
				throw new
					TWFexception(
                        "WARNING ! An error has occurred during delegation or postAction, " +
						( transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
                            task.getId() + "' has ALREADY been " + m_past + "."
						),
						ex
						);
			}

			// This is set only after every step has succeeded, and it is the only thing that
			// selects commit over rollback.
			doUpdate= true;
		}
		
		catch(Throwable x) {
			// The failure is captured rather than thrown so that it can be wrapped with the method
			// name once the session has been restored. A callback failure therefore arrives
			// wrapped twice.
			thrw= x;
		}
    	finally {
    		// On a non-transactional session nothing is committed or rolled back, and every step
    		// already done remains in effect.
    		if( transactional_connection) {
    			if( doUpdate) {
    				conn.wfCommit();
    			}
    			else { 
    				conn.wfRollback();
    			}
    			// Restores the caller's autocommit setting, including after a rollback.
    			conn.wfSetAutoCommit(b);
    		}
    	}
    	
    	if (thrw != null)
    		throw new TWFexception("Error occurred in method '" + m_name + "'", thrw);

    	if (TWFlog.getTraceMode())
             TWFlog.trace("Ending method '" + m_name + "'");
    	
    	// This is the delegated set when delegation ran on a non-empty result; otherwise it is the
    	// set returned by the end itself.
    	return (newNumItems);

	}

    /**
     * Request task end and return the next task. 
     * This implies that the task arrives into end state.
     *
     * @param queueName the name of model's queue to insert the newly opened tasks.
     * @param fctData the data associated to the task.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFtask wfEndTaskGetNext(TWFname queueName, TWFTrawVariable fctData)
		throws TWFexception
    {
		return(getRefPerformer().endTaskGetNext(this, queueName, fctData));
    }

    /**
     * Request completion of the current task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfCompleteTask()
		throws TWFexception
    {
		getRefPerformer().completeTask(this);
    }

    /**
     * Request completion of the current task and return the newly opened tasks.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfCompleteTaskGetNewTasks()
		throws TWFexception
    {
		return(getRefPerformer().completeTaskGetNewTasks(this));
    }

    /**
     * Request completion of the current task.
     * The whole operation is rolled back on a transactional session if any step fails.
     *
     * @param preAction the name of the optional pre-processing action callback class.
     * @param delegation the name of the optional delegation strategy class.
     * @param postAction the name of the optional post-processing action callback class.
     *
	 * @return all tasks just open if any, taking into account the delegation class if specified
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfCompleteTask(String preAction, String delegation, String postAction)
		throws TWFexception
    {
   		final String m_name = "wfCompleteTask";
		final String m_past = "terminated";
		
		if (TWFlog.getTraceMode())
			TWFlog.trace("Starting method '" + m_name + "'");
	
		TWFtask task = null;
        TWFTtask newNumItems = null;
		Throwable thrw = null;

        boolean doUpdate= false;
		boolean b = true;

        // This follows the same transactional pattern as wfEndTask with callbacks: autocommit is
        // off for the duration, commit happens only on full success, and the caller's setting is
        // restored afterwards.
        TWFtransactionalSession conn =  (TWFtransactionalSession) TWFsessionFactory.createSession(TWFsessionPool.getSessionContext());
        boolean transactional_connection = TWFdelegation.isSessionTransactional(conn);

        if( transactional_connection) {
        	b = conn.wfIsAutoCommit();
        	conn.wfSetAutoCommit(false);
        }

		try {

			Hashtable<String, Object> hio = 
				TWFdelegation.paramValidation(
                    this.getId(),m_name,m_past,preAction,delegation,postAction
					);

			// Current task
			if (this instanceof TWFtask)
                task = (TWFtask) this;
			else
                task = (new TWFtaskRef(this.getId())).wfGetTask(); 
			
			// Preliminary treatment
			try {
				if (preAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing preAction class '" + preAction + "'."
							);

					TWFpreProcessingAction pre =
						(TWFpreProcessingAction) hio.get("preAction");
					
					pre.completeTaskPreProcessingAction(task);
					
				}
			}

			catch(TWFexception ex) {

				// Nothing has been completed yet when the pre-action fails.
				throw new
					TWFexception(
						"WARNING ! An error has occurred during preAction, " +
						(transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
							task.getId() + "' has NOT been " + m_past + "."
						),
						ex
						);
			}		
		
			// Completion is always performed through the TWFtask object. Its new tasks are what
			// the delegation and postAction steps receive.
			newNumItems= task.wfCompleteTaskGetNewTasks();
			
			try {
				if (delegation != null) { 
					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing delegation class '" + delegation + "'."
							);

					TWFdelegation d =
						(TWFdelegation) hio.get("delegation");

					TWFvector newActors =
						d.completeTaskDelegation(task, newNumItems);
					
					// With 0 new items the delegation result is ignored and the original empty set
					// is returned.
					if (newNumItems.getNbItems() != 0) // implies that some items were created
						newNumItems = newNumItems.wfDelegateTtaskGetNewTasks(newActors, false);
				}
			
				if (postAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing postAction class '" + postAction + "'."
							);

					TWFpostProcessingAction post =
						(TWFpostProcessingAction) hio.get("postAction");

					post.completeTaskPostProcessingAction(task, newNumItems);
				}
			}
			catch(TWFexception ex) {

				// Completion has already happened at this point, so on a non-transactional session
				// it is kept.
				throw new
					TWFexception(
                        "WARNING ! An error has occurred during delegation or postAction, " +
						( transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
                            task.getId() + "' has ALREADY been " + m_past + "."
						),
						ex
						);
			}

			// Commit happens only when this line is reached.
			doUpdate= true;
		}
					
		catch(Throwable x) {
			thrw= x;
		}

    	finally {
    		if( transactional_connection) {
    			if( doUpdate) {
    				conn.wfCommit();
    			}
    			else { 
    				conn.wfRollback();
    			}
    			conn.wfSetAutoCommit(b);
    		}
    	}
    	
    	if (thrw != null)
    		throw new TWFexception("Error occurred in method '" + m_name + "'", thrw);

    	if (TWFlog.getTraceMode())
             TWFlog.trace("Ending method '" + m_name + "'");
    	
    	return (newNumItems);
	}

    /**
     * Push back a task in the worklist of assigned tasks.
     * Informally, this makes the task become 'not in use' by a user.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfPushTaskBack()
		throws TWFexception
    {
		getRefPerformer().pushTaskBack(this);
    }

    /**
     * Ask a process to process this task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfProcessTask()
		throws TWFexception
    {
		getRefPerformer().processTask(this);
    }


    /**
     * Request task on hold.
     * It becomes unavailable for any normal action but it is still linked to its
     * assigned actor.
     *
     * @param fctData the data associated to the task.
     * @param reset true, if current task iterator has to be reseted.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfOnHoldTask(TWFTrawVariable fctData, boolean reset)
		throws TWFexception
    {
		getRefPerformer().onHoldTask(this,fctData,reset);
    }

    /**
     * Request task on hold.
     * It becomes unavailable for any normal action but it is still linked to its
     * assigned actor.
     *
     * @param fctData the data associated to the task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfOnHoldTask(TWFTrawVariable fctData)
		throws TWFexception
    {
		// Defaults reset to false, so the current task iterator is left as it is.
		wfOnHoldTask(fctData,false);
    }


    /**
     * Cancel task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfCancelTask()
		throws TWFexception
    {
		getRefPerformer().cancelTask(this);
    }

    /**
     * Request task suspension.
     * The task arrives into interruption state, memorizes the current assigned actor
     * but it is no more associated to any other actor.
     *
     * @param fctData the data associated to the task.
     * @param reset true, if current task iterator has to be reseted.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfSuspendTask(TWFTrawVariable fctData, boolean reset)
		throws TWFexception
    {
		getRefPerformer().suspendTask(this,fctData,reset);
    }

    /**
     * Request task suspension.
     * The task arrives into interruption state, memorizes the current assigned actor
     * but it is no more associated to any other actor.
     *
     * @param fctData the data associated to the task.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfSuspendTask(TWFTrawVariable fctData)
		throws TWFexception
    {
		// Defaults reset to false.
		wfSuspendTask(fctData,false);
    }

    /**
     * Reassignment of a task in the actor's worklist.
     *
     * @param actorNameFromRef the actor from which we want to reassign.
     * @param actorNameToRef the actor to whom the tasks will be reassigned.
     * @param isSuspend true to suspend the task after reassignment.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfReassignTask(TWFname actorNameFromRef, TWFname actorNameToRef, boolean isSuspend)
		throws TWFexception
	{
		getRefPerformer().reassignTask(this, actorNameFromRef, actorNameToRef, isSuspend);
	}

    /**
     * Reassignment of a task in the actor's worklist.
     *
     * @param actorNameFromRef the actor from which we want to reassign.
     * @param actorNameToRef the actor to whom the tasks will be reassigned.
     * @param isSuspend true to suspend the task after reassignment.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfReassignTaskGetNewTasks(TWFname actorNameFromRef, TWFname actorNameToRef, boolean isSuspend)
		throws TWFexception
    {
		return(getRefPerformer().reassignTaskGetNewTasks(this, actorNameFromRef, actorNameToRef, isSuspend));
    }
	
    /**
     * Reassignment of a task in the actor's worklist.
     * The whole operation is rolled back on a transactional session if any step fails.
     *
     * @param actorNameFromRef the actor from which we want to reassign.
     * @param actorNameToRef the actor to whom the tasks will be reassigned.
     * @param isSuspend true to suspend the task after reassignment.
     * @param preAction the name of the optional pre-processing action callback class.
     * @param delegation the name of the optional delegation strategy class.
     * @param postAction the name of the optional post-processing action callback class.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFTtask wfReassignTask(
		TWFname actorNameFromRef, TWFname actorNameToRef, boolean isSuspend, String preAction, String delegation, String postAction
		)
		throws TWFexception
    {		
		final String m_name = "wfReassignTask";
		final String m_past = "terminated";
		
		if (TWFlog.getTraceMode())
			TWFlog.trace("Starting method '" + m_name + "'");
	
		TWFtask task = null;
        TWFTtask newNumItems = null;
		Throwable thrw = null;

        boolean doUpdate= false;
		boolean b = true;

        // This follows the same transactional pattern as the other callback variants, with the
        // actor references also passed to every callback.
        TWFtransactionalSession conn =  (TWFtransactionalSession) TWFsessionFactory.createSession(TWFsessionPool.getSessionContext());
        boolean transactional_connection = TWFdelegation.isSessionTransactional(conn);

        if( transactional_connection) {
        	b = conn.wfIsAutoCommit();
        	conn.wfSetAutoCommit(false);
        }

		try {

			Hashtable<String, Object> hio = TWFdelegation.paramValidation(
                this.getId(),m_name,m_past,preAction,delegation,postAction
				);

			// Current task
			if (this instanceof TWFtask)
                task = (TWFtask) this;
			else
                task = (new TWFtaskRef(this.getId())).wfGetTask(); 
			
			// Preliminary treatment
			try {
				if (preAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing preAction class '" + preAction + "'."
							);

					TWFpreProcessingAction pre =
						(TWFpreProcessingAction) hio.get("preAction");
					
					// Runs before the reassignment, so a failure here leaves the task's assignment
					// unchanged.
					pre.reassignTaskPreProcessingAction(task, actorNameFromRef, actorNameToRef);
					
				}
			}

			catch(TWFexception ex) {

				throw new
					TWFexception(
						"WARNING ! An error has occurred during preAction, " +
						(transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
							task.getId() + "' has NOT been " + m_past + "."
						),
						ex
						);
			}		
	
			// isSuspend is passed only to the reassignment itself; none of the callbacks receive
			// it.
			newNumItems= task.wfReassignTaskGetNewTasks(actorNameFromRef, actorNameToRef, isSuspend);
			
			try {
				if (delegation != null) { 
					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing delegation class '" + delegation + "'."
							);

					TWFdelegation d =
						(TWFdelegation) hio.get("delegation");

					TWFvector newActors =
						d.reassignTaskDelegation(task, newNumItems, actorNameFromRef, actorNameToRef);
					
					// Delegation replaces the result only when the reassignment produced at least
					// one item.
					if (newNumItems.getNbItems() != 0) // implies that some items were created
                        newNumItems= newNumItems.wfDelegateTtaskGetNewTasks(newActors, false);
				}
			
				if (postAction != null) {

					if (TWFlog.getTraceMode())
						TWFlog.trace(
							"Executing postAction class '" + postAction + "'."
							);

					TWFpostProcessingAction post =
						(TWFpostProcessingAction) hio.get("postAction");

					post.reassignTaskPostProcessingAction(task, newNumItems, actorNameFromRef, actorNameToRef);
				}
			}
			catch(TWFexception ex) {

				// The reassignment has already been done, so on a non-transactional session it is
				// kept.
				throw new
					TWFexception(
                        "WARNING ! An error has occurred during delegation or postAction, " +
						( transactional_connection ?
							"W4 transaction is rolled back."
							:
							"but task '" +
                            task.getId() + "' has ALREADY been " + m_past + "."
						),
						ex
						);
			}

			doUpdate= true;
		}
		
		catch(Throwable x) {
			thrw= x;
		}
		
    	finally {
    		if( transactional_connection) {
    			if( doUpdate) {
    				conn.wfCommit();
    			}
    			else { 
    				conn.wfRollback();
    			}
    			conn.wfSetAutoCommit(b);
    		}
    	}
    	
    	// The original failure is rethrown only after the commit or rollback and the autocommit
    	// restore.
    	if (thrw != null)
    		throw new TWFexception("Error occurred in method '" + m_name + "'", thrw);

    	if (TWFlog.getTraceMode())
             TWFlog.trace("Ending method '" + m_name + "'");
    	
    	return (newNumItems);
    }
	

    /**
     * Inform the process manager of a deadline detected on the task side.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfTaskDeadlineDetected(short majorDeadline, short minorDeadline)
		throws TWFexception
    {
		// Only the numeric id is passed, so the name held by this reference plays no part.
		getRefPerformer().taskDeadlineDetected(id,majorDeadline,minorDeadline);
    }

    /**
     * Set a variable value.
     *
     * @param name the variable name of the variable reference to find.
     * @param data the value to set.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfSetTaskVariable(String name, TWFdata data)
		throws TWFexception
    {
		// The variable is identified by name only; its id is 0.
		getRefPerformer().setVariable(this,new TWFname(0, name),data);
    }


    /**
     * Add a value for a list variable.
     *
     * @param name the variable name of the variable reference to find.
     * @param data the value to add.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfAddTaskVariableValue(String name, TWFdata data) throws TWFexception
    {
		getRefPerformer().addVariableValue(this, new TWFname(0, name), data);
    }


    /**
     * Remove a value for a list variable.
     *
     * @param name the variable name of the variable reference to find.
     * @param data the value to remove.
     *
     * @exception TWFexception if the service fails.
     */
    public void wfRemoveTaskVariableValue(String name, TWFdata data)
		throws TWFexception
    {
	    getRefPerformer().removeVariableValue(this,new TWFname(0, name),data);
    }

    /**
     * Returns the task object this reference designates.
     *
     * @return a TWFtask object that is referenced by this object.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFtask wfGetTask()
		throws TWFexception
    {
		// The lookup uses this.id only. A reference that holds only a name passes id 0.
		return(getRefPerformer().getTask(this.id));
    }

    /**
     * Returns the new task object designated by the given name reference.
     *
     * @return a TWFtask object.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFtask wfGetNewTask(TWFname nameRef)
		throws TWFexception
    {
		return(getRefPerformer().getNewTask(this, nameRef));
    }

    /**
     * Returns the state of this task object.
     *
     * @return a short object that represents the state of the task.
     *
     * @exception TWFexception if the service fails.
     */
    public short wfGetTaskState()
		throws TWFexception
    {
		return(this.getRefPerformer().getTaskState(this.id));
    }

    /**
     * Returns the metrics of this task.
     *
     * @return a TWFtaskMetrics object.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFtaskMetrics wfGetTaskMetrics()
		throws TWFexception
    {
		return(this.getRefPerformer().getTaskMetrics(this.id));
    }

    /**
     * Get this task's variables.
     *
     * @param useIfAccessClause true to use ifAccess clause.
     *
     * @return the variable map of this task.
     *
     * @exception TWFexception if the service fails.
     */
	public TWFTrawVariable wfGetTaskVariables(boolean useIfAccessClause)
		throws TWFexception
	{
		return(this.getRefPerformer().getVariables(this,useIfAccessClause));
	}

    /**
     * Get this task's data.
     *
     * @param useIfAccessClause true to use ifAccess clause.
     *
     * @return the data of this task.
     *
     * @exception TWFexception if the service fails.
     */
    public TWFcaseData wfGetTaskData(boolean useIfAccessClause)
		throws TWFexception
    {
		return(this.getRefPerformer().getData(this,useIfAccessClause));
    }

    /**
     * Request value of the task variable specified in parameter.
     *
     * @param variable the name of the variable to read
     * @param useIfAccessClause true to use ifAccess clause.
     *
     * @return a TWFrawVariable object if found.
     *
     * @exception TWFexception if the service fails.
     */
	public TWFrawVariable wfGetTaskVariable(String variable, boolean useIfAccessClause)
		throws TWFexception
	{
		// The variable is identified by name, with id 0.
		return(getRefPerformer().getVariable(this, new TWFname(0, variable),useIfAccessClause));
	}

    /**
     * Returns a copy of this object.
     *
     * @return a TWFtaskRef object.
     */
    public Object clone()
    {
		TWFtaskRef obj = null;

		obj = (TWFtaskRef)super.clone();
		return(obj);
    }

}
