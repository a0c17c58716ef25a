package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.buildtime.ref.TWFserverRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.session.TWFnativeSession;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Task withflow information retriever<BR>
 * <B>Short description:</B> TWFtask class is used to give action functions on a
 * WithFlow task<BR>
 * <P>
 * <b>Long description:</b> This class is used to give action functions on a
 * WithFlow task.<BR>
 * Despite these actions, class also exposes the main task attributes.<BR>
 * <P>
 * Attribute values are held locally, so they may not reflect the current
 * runtime state.<BR>
 * <P>
 * A task handle is a reference to a runtime task.<BR>
 */
public class TWFtask
extends TWFtaskRef
implements Cloneable, Serializable, TWFserializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is not serialized. A deserialized or cleared task has no performer until
     * getPerformer creates one.
     */
    private transient TWFruntimePerformer performer;

    protected TWFworkcaseRef workcase;
    protected TWFprocedureRef procedure;
    protected TWFnodeRef node;
    protected TWFactorRef actor;
    protected short priority;
    protected short state;
    protected String outValue;
    protected TWFdate creationDate;
    protected TWFdate overdueDate;
    protected TWFdate alarmDate;
    protected short type;
    protected TWFroleRef role;
    protected String description;
    protected String commandLine;
    protected TWFname ActivitySubProcedure;
    protected TWFserverRef parentServer;
    protected TWFtaskRef parentServerTask;
    protected TWFdomainRef domain;

    /**
     * Subclasses and runtime calls must go through this method rather than the field, which may
     * still be null.
     */
    protected TWFruntimePerformer getPerformer()
    {
        // Created on first use. This also covers tasks whose performer was cleared or lost in
        // serialization.
        if (performer==null)
            performer  = TWFruntimePerformer.newInstance();
        return performer;
    }
    protected TWFtask()
    {
        init();
    }
    /**
     * Constructor using all fields except the domain (internal use)
     */
    protected TWFtask(TWFname fullName, TWFworkcaseRef workcase, TWFprocedureRef procedureRef,
        TWFnodeRef nodeRef, TWFactorRef actorRef, short pPriority,
        short pState, String pOutValue, TWFdate pCreationDate, TWFdate pOverdueDate,
        TWFdate pAlarmDate, short pType, TWFroleRef role,
        String pDescription, String pCommandLine,
        TWFname ActivitySubProcedure,
        TWFserverRef parentServer, TWFtaskRef parentServerTask)
    {
        super(fullName);
        this.workcase = workcase;
        this.procedure = procedureRef;
        this.node = nodeRef;
        this.actor = actorRef;

        this.priority = pPriority;

        this.state = pState;
        this.outValue = pOutValue;

        this.creationDate = pCreationDate;
        this.overdueDate = pOverdueDate;
        this.alarmDate = pAlarmDate;
        this.type = pType;

        this.role = role;

        this.description = pDescription;
        this.commandLine = pCommandLine;
        this.ActivitySubProcedure = ActivitySubProcedure;

        this.parentServer = parentServer;
        this.parentServerTask = parentServerTask;
        String msg;
        // This constructor never sets domain, so every instance built through it logs this
        // warning. Only the wording depends on the session flag.
        if (TWFnativeSession.WARN_JNI_OUTDATED) {
            msg = "probably because W4 JNI library was too old to handle it.";
        }
        else {
            msg = "please use the non deprecated constructor.";
        }
        TWFlog.log("Warning! attribute 'domain' will remain null, " + msg);
        // init runs last, after every attribute is set, as in the constructor that takes a domain.
        init();
    }
    /**
     * Constructor using all fields (internal use)
     */
    protected TWFtask(TWFname fullName, TWFworkcaseRef workcase, TWFprocedureRef procedureRef,
                      TWFnodeRef nodeRef, TWFactorRef actorRef, short pPriority,
                      short pState, String pOutValue, TWFdate pCreationDate, TWFdate pOverdueDate,
                      TWFdate pAlarmDate, short pType, TWFroleRef role,
                      String pDescription, String pCommandLine,
                      TWFname ActivitySubProcedure,
                      TWFserverRef parentServer, TWFtaskRef parentServerTask,
                      TWFdomainRef domain)
    {
        super(fullName);
        this.workcase = workcase;
        this.procedure = procedureRef;
        this.node = nodeRef;
        this.actor = actorRef;

        this.priority = pPriority;

        this.state = pState;
        this.outValue = pOutValue;

        this.creationDate = pCreationDate;
        this.overdueDate = pOverdueDate;
        this.alarmDate = pAlarmDate;
        this.type = pType;

        this.role = role;

        this.description = pDescription;
        this.commandLine = pCommandLine;
        this.ActivitySubProcedure = ActivitySubProcedure;

        this.parentServer = parentServer;
        this.parentServerTask = parentServerTask;

        // Domain may be null here; getDomainRef documents null as a valid value.
        this.domain = domain;

        init();
    }

    /**
     * Constructors and readObject call this, so an override in a subclass runs from a constructor
     * before that subclass's own field initializers.
     */
    @Override
    protected void init()
    {
        super.init();
    }

    /**
     * Attributes saving (internal use)
     */
    protected void fill(TWFname fullName, TWFworkcaseRef workcase, TWFprocedureRef procedureRef,
                        TWFnodeRef nodeRef, TWFactorRef actorRef, short pPriority,
                        short pState, String pOutValue, TWFdate pCreationDate, TWFdate pOverdueDate,
                        TWFdate pAlarmDate, short pType, TWFroleRef role,
                        String pDescription, String pCommandLine,
                        TWFname ActivitySubProcedure,
                        TWFserverRef parentServer, TWFtaskRef parentServerTask,
                        TWFdomainRef domain)
    {
        // Unlike the constructors, fill neither calls init nor logs. It overwrites every attribute
        // including domain, so passing null clears any domain set before.
        super.setName(fullName);
        this.workcase = workcase;
        this.procedure = procedureRef;
        this.node = nodeRef;
        this.actor = actorRef;

        this.priority = pPriority;

        this.state = pState;
        this.outValue = pOutValue;

        this.creationDate = pCreationDate;
        this.overdueDate = pOverdueDate;
        this.alarmDate = pAlarmDate;
        this.type = pType;

        this.role = role;

        this.description = pDescription;
        this.commandLine = pCommandLine;
        this.ActivitySubProcedure = ActivitySubProcedure;

        this.parentServer = parentServer;
        this.parentServerTask = parentServerTask;

        this.domain = domain;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the Workcase handled by the task.
     * @return The Workcase handled by the task
     */
    public TWFworkcaseRef getWorkcaseRef()
    {
        return workcase;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the Procedure of the current task.
     * @return The Procedure of the task
     */
    public TWFprocedureRef getProcedureRef()
    {
        return procedure;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the Node of the current task.
     * @return The Node of the task
     */
    public TWFnodeRef getNodeRef()
    {
        return node;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the Actor of the current task.
     * @return The Actor of the task
     */
    public TWFactorRef getActorRef()
    {
        return actor;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the priority of the current task.
     * @return The task priority
     */
    public short getPriority()
    {
        return priority;
    }

    /**
     * Change the priority of the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param priority new priority
     */
    public void setPriority(short priority)
    {
        this.priority = priority;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the life cycle state of the current task.
     * @return The life cycle state of the task
     */
    public short getState()
    {
        return state;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the out value of the current task.
     * @return Out result of the current task
     */
    public String getOutValue()
    {
        return outValue;
    }

    /**
     * Change the out value of the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param outValue new out value
     */
    public void setOutValue(String outValue)
    {
        this.outValue = outValue;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the creation date of the current task.
     * @return Creation date of the task
     */
    public TWFdate getCreationDate()
    {
        return creationDate;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the overdue date of the current task.
     * @return Overdue date of the task
     */
    public TWFdate getOverdueDate()
    {
        return overdueDate;
    }

    /**
     * Change the overdue date of the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param overdueDate new overdue date
     */
    public void setOverdueDate(TWFdate overdueDate)
    {
        this.overdueDate = overdueDate;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the alarm date of the current task.
     * @return Alarm date of the task
     */
    public TWFdate getAlarmDate()
    {
        return alarmDate;
    }

    /**
     * Change the alarm date of the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param alarmDate new alarm date
     */
    public void setAlarmDate(TWFdate alarmDate)
    {
        this.alarmDate = alarmDate;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the type of the current task.
     * @return Task type
     */
    public short getType()
    {
        return type;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the role of the current task.
     * @return Role of the task
     */
    public TWFroleRef getRoleRef()
    {
        return this.role;
    }

    /**
     * Change the role of the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param role new role
     */
    public void setRoleRef(TWFroleRef role)
    {
        this.role = role;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the description of the current task.
     * @return Description of the current task
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the command line of the current task.
     * @return Command Line for the current task
     */
    public String getCommandLine()
    {
        return commandLine;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the Activity sub-process name.
     * @return Activity sub-process name (can be null)
     */
    public TWFname getActivitySubProcedure()
    {
        return ActivitySubProcedure;
    }

    /**
    * Attribute value retriever without WithFlow client communication<BR>
    * <P>
	* This function retrieves the parent Server reference of this task.<BR>
    * <P>
    * @return Parent server reference (can be null)
    */
    public TWFserverRef getParentServerRef()
    {
        return parentServer;
    }

    /**
    * Attribute value retriever without WithFlow client communication<BR>
    * <P>
	* This function retrieves the parent Server-Task of the current task.
    * <P>
    * @return Parent server task reference (can be null)
    */
    public TWFtaskRef getParentServerTaskRef()
    {
        return parentServerTask;
    }

    /**
     * Attribute value retriever without WithFlow client communication<BR>
     * <P>
     * This function retrieves the domain associated to the task.
     * @return Domain of the task (can be null)
     */
    public TWFdomainRef getDomainRef()
    {
        return this.domain;
    }

    /**
     * Change the domain associated to the task<P>
     * This modification is only local.
     * @see TWFtask#wfModifyTask
     * @param domain new domain
     */
    public void setDomainRef(TWFdomainRef domain)
    {
        this.domain = domain;
    }

    /**
     * Saves the modifiable task attributes through the runtime performer<P>
     * @see TWFtask#setPriority
     * @see TWFtask#setOutValue
     * @see TWFtask#setOverdueDate
     * @see TWFtask#setAlarmDate
     * @see TWFtask#setRoleRef
     * @see TWFtask#setDomainRef
     */
    public void wfModifyTask()
    throws TWFexception
    {
        // The local setters change only this object. The whole task is passed to the performer, so
        // those changes reach the runtime only through this call.
        getPerformer().modifyTask(this);
    }

    /**
     * Ends the task; the local state is then set to 501.
     */
    public void wfEndTask(TWFname actName, TWFTrawVariable v)
    throws TWFexception
    {
        // The local state changes only after the runtime call returns normally. If it throws,
        // state keeps its previous value.
        super.wfEndTask(actName,v);
        this.state = 501;
    }
    public TWFTtask wfEndTaskSelective(TWFname actName, TWFTrawVariable v, boolean allocateNewResources)
    throws TWFexception
    {
    	TWFTtask ret = super.wfEndTaskSelective(actName, v, allocateNewResources);
    	// As in wfEndTask, state is set only if the call succeeded, and it is set before the
    	// result is returned.
    	this.state = 501;
    	return ret;
    }
    public TWFTtask wfEndTaskGetNewTasks(TWFname actName, TWFTrawVariable v)
    throws TWFexception
    {
    	TWFTtask ret = super.wfEndTaskGetNewTasks(actName, v);
    	this.state = 501;
        return ret;
    }
    public TWFTtask wfEndTask(TWFname actName, TWFTrawVariable v, String toolId, String externalSessionId, String externalTaskId)
    throws TWFexception
    {
    	TWFTtask ret = super.wfEndTask(actName, v, toolId, externalSessionId, externalTaskId);
    	this.state = 501;
        return ret;
    }
    public void wfCompleteTask()
    throws TWFexception
    {
    	super.wfCompleteTask();
    	this.state = 501;
    }
    public TWFTtask wfCompleteTaskGetNewTasks()
    throws TWFexception
    {
    	TWFTtask ret = super.wfCompleteTaskGetNewTasks();
    	this.state = 501;
        return ret;
    }
    public TWFTtask wfCompleteTask(String toolId, String externalSessionId, String externalTaskId)
    throws TWFexception
    {
    	TWFTtask ret = super.wfCompleteTask(toolId, externalSessionId,externalTaskId);
    	this.state = 501;
        return ret;
    }
    /**
     * Pushes back the task; the local state is then set to 3.
     */
    public void wfPushTaskBack()
    throws TWFexception
    {
        super.wfPushTaskBack();
        // Set only after the runtime call succeeds; the numeric states used here are the only
        // values written locally.
        this.state = 3;
    }

    /**
     * Processes the task; the local state is then set to 4.
     */
    public void wfProcessTask()
    throws TWFexception
    {
        super.wfProcessTask();
        this.state = 4;
    }

    /**
     * Puts the task on hold; the local state is then set to 5.
     * @param v hold variable
     * @param delegate delegation flag passed to the runtime
     */
    public void wfOnHoldTask(TWFTrawVariable v, boolean delegate)
    throws TWFexception
    {
        super.wfOnHoldTask(v, delegate);
        this.state = 5;
    }

    /**
     * Puts the task on hold without delegation.
     * @param v hold variable
     */
    public void wfOnHoldTask(TWFTrawVariable v)
    throws TWFexception
    {
        // Delegates with delegate false, so an override of the two-argument form also changes this
        // one.
        wfOnHoldTask(v, false);
    }

    /**
     * Cancels the task; the local state is then set to 502.
     */
    public void wfCancelTask()
    throws TWFexception
    {
        super.wfCancelTask();
        this.state = 502;
    }

    /**
     * Suspends the task; the local state is then set to 7.
     * @param var suspension variable
     * @param delegate delegation flag passed to the runtime
     */
    public void wfSuspendTask(TWFTrawVariable var, boolean delegate)
    throws TWFexception
    {
        super.wfSuspendTask(var, delegate);
        this.state = 7;
    }
    /**
     * Suspends the task without delegation.
     * @param var suspension variable
     */
    public void wfSuspendTask(TWFTrawVariable var)
    throws TWFexception
    {
        // Delegates with delegate false, so an override of the two-argument form also governs this
        // one.
        wfSuspendTask(var, false);
    }

    /**
     * Reassigns the task; the local state is then set to 506.
     */
    public void wfReassignTask(TWFname role, TWFname actor, boolean sendMail)
    throws TWFexception
    {
        super.wfReassignTask(role, actor, sendMail);
        // Every reassign variant sets the same local state, and only after the runtime call
        // succeeds.
        this.state = 506;
    }
    public TWFTtask wfReassignTaskGetNewTasks(TWFname role, TWFname actor, boolean sendMail)
    throws TWFexception
    {
    	TWFTtask ret = super.wfReassignTaskGetNewTasks(role, actor,sendMail);
        this.state = 506;
        return ret;
    }
    public TWFTtask wfReassignTask(TWFname role, TWFname actor, boolean sendMail, String toolId, String externalSessionId, String externalTaskId)
    throws TWFexception
    {
    	TWFTtask ret = super.wfReassignTask(role, actor,sendMail, toolId, externalSessionId, externalTaskId);
        this.state = 506;
        return ret;
    }

    
    /**
     * The state set here belongs to this task, not to the task returned as the next one.
     */
    public TWFtask wfEndTaskGetNext(TWFname actName, TWFTrawVariable v) throws TWFexception {
    	TWFtask ret = super.wfEndTaskGetNext(actName, v);
        this.state = 501;
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////  Internal methods  ////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////


    /**
     * Resets the fields declared in this class: objects to null,
     * int, short, long and float to -1, char to 0.
     */
    @Override
    protected void clear()
    {
        // Only fields declared in TWFtask are reset; fields added by a subclass are untouched. The
        // transient performer is nulled as well, so the next runtime call creates a new one.
        // Priority, state and type become -1.
        super.clear();
        Field[] fields = null;

        // If a reflective set throws, the loop stops at that field and the remaining fields keep
        // their old values. The error is only printed, never thrown to the caller.
        try {
                fields = TWFtask.class.getDeclaredFields();

                Class typeClazz;
                for (int i=0; i<fields.length; i++)
                {
                        // static fields are not part of the task state
                        if (Modifier.isStatic(fields[i].getModifiers()))
                                continue;
                        if((typeClazz = (fields[i].getType())).isPrimitive())
                        {
                                // For primitive class objects isAssignableFrom matches only the
                                // identical type, so each branch handles exactly one type.
                                // Boolean, byte and double fields match none and would keep their
                                // values.
                                if(typeClazz.isAssignableFrom(Integer.TYPE))
                                        fields[i].setInt(this, -1);
                                else if(typeClazz.isAssignableFrom(Short.TYPE))
                                        fields[i].setShort(this, (short)-1);
                                else if(typeClazz.isAssignableFrom(Long.TYPE))
                                        fields[i].setLong(this, -1);
                                else if(typeClazz.isAssignableFrom(Float.TYPE))
                                        fields[i].setFloat(this, -1);
                                else if(typeClazz.isAssignableFrom(Character.TYPE))
                                        fields[i].setChar(this, (char)0);
                        }
                        else
                                fields[i].set(this, null);
                }
        } catch (SecurityException e) {
                e.printStackTrace();
        } catch (IllegalAccessException e) {
                e.printStackTrace();
        } catch (IllegalArgumentException e) {
                e.printStackTrace();
        }
    }

    /**
     * init runs only after all fields are read, so it sees the deserialized values.
     */
    protected void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        readExternal(in);
        init();
    }

    /**
     * Uses the same layout as writeExternal, so both paths produce identical data for the same
     * task.
     */
    protected void writeObject(ObjectOutputStream out)
    throws IOException
    {
        writeExternal(out);
    }

    public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        // Each nullable field is a presence flag followed by its value, in exactly the order
        // writeExternal uses. Reordering, adding or removing a field on one side breaks every
        // field after it. An existing nested object is refilled in place rather than replaced, so
        // references handed out earlier by the getters see the new values.
        if(in.readBoolean())
        {
            if(this.workcase == null)
                this.workcase = new TWFworkcaseRef();
            this.workcase.readExternal(in);
        } else this.workcase = null;
        if(in.readBoolean())
        {
            if(this.procedure == null)
                this.procedure = new TWFprocedureRef();
            this.procedure.readExternal(in);
        } else this.procedure = null;
        if(in.readBoolean())
        {
            if(this.node == null)
                this.node = new TWFnodeRef();
            this.node.readExternal(in);
        } else this.node = null;
        if(in.readBoolean())
        {
            if(this.actor == null)
                this.actor = new TWFactorRef();
            this.actor.readExternal(in);
        } else this.actor = null;
        // Priority and state have no presence flag, so they are read directly, as two shorts in
        // this order.
        this.priority = in.readShort();
        this.state = in.readShort();
        if(in.readBoolean())
        this.outValue = in.readUTF();
        else this.outValue = null;
        if(in.readBoolean())
        {
            if(this.creationDate == null)
                this.creationDate = new TWFdate();
            this.creationDate.readExternal(in);
        } else this.creationDate = null;
        if(in.readBoolean())
        {
            if(this.overdueDate == null)
                this.overdueDate = new TWFdate();
            this.overdueDate.readExternal(in);
        } else this.overdueDate = null;
        if(in.readBoolean())
        {
            if(this.alarmDate == null)
                this.alarmDate = new TWFdate();
            this.alarmDate.readExternal(in);
        } else this.alarmDate = null;
        this.type = in.readShort();
        if(in.readBoolean())
        {
            if(this.role == null)
                this.role = new TWFroleRef();
            this.role.readExternal(in);
        } else this.role = null;
        if(in.readBoolean())
        this.description = in.readUTF();
        else this.description = null;
        if(in.readBoolean())
        this.commandLine = in.readUTF();
        else this.commandLine = null;
        if(in.readBoolean())
        {
            if(this.ActivitySubProcedure == null)
                this.ActivitySubProcedure = new TWFname();
            this.ActivitySubProcedure.readExternal(in);
        } else this.ActivitySubProcedure = null;
        if(in.readBoolean())
        {
            if(this.parentServer == null)
                this.parentServer = new TWFserverRef();
            this.parentServer.readExternal(in);
        } else this.parentServer = null;
        if(in.readBoolean())
        {
            if(this.parentServerTask == null)
                this.parentServerTask = new TWFtaskRef();
            this.parentServerTask.readExternal(in);
        } else this.parentServerTask = null;
        if(in.readBoolean())
        {
            if(this.domain == null)
                this.domain = new TWFdomainRef();
            // The domain is always last in this layout, unlike read, where it depends on the
            // protocol version.
            this.domain.readExternal(in);
        } else this.domain = null;
    }

    public void writeExternal(ObjectOutput out)
    throws IOException
    {
        super.writeExternal(out);
        // Layout: superclass data first. Then each nullable field is a boolean flag followed, when
        // true, by its value. Priority, state and type are always written as plain shorts with no
        // flag.
        if(workcase!=null)
        {
            out.writeBoolean(true);
            workcase.writeExternal(out);
        } else out.writeBoolean(false);
        if(procedure!=null)
        {
            out.writeBoolean(true);
            procedure.writeExternal(out);
        } else out.writeBoolean(false);
        if(node!=null)
        {
            out.writeBoolean(true);
            node.writeExternal(out);
        } else out.writeBoolean(false);
        if(actor!=null)
        {
            out.writeBoolean(true);
            actor.writeExternal(out);
        } else out.writeBoolean(false);
        out.writeShort(priority);
        out.writeShort(state);
        if(outValue!=null)
        {
            out.writeBoolean(true);
            // writeUTF rejects strings whose modified UTF-8 form exceeds 65535 bytes with a
            // UTFDataFormatException, leaving the stream partly written. The same limit applies to
            // description and commandLine.
            out.writeUTF(outValue);
        } else out.writeBoolean(false);
        if(creationDate!=null)
        {
            out.writeBoolean(true);
            creationDate.writeExternal(out);
        } else out.writeBoolean(false);
        if(overdueDate!=null)
        {
            out.writeBoolean(true);
            overdueDate.writeExternal(out);
        } else out.writeBoolean(false);
        if(alarmDate!=null)
        {
            out.writeBoolean(true);
            alarmDate.writeExternal(out);
        } else out.writeBoolean(false);
        out.writeShort(type);
        if(role!=null)
        {
            out.writeBoolean(true);
            role.writeExternal(out);
        } else out.writeBoolean(false);
        if(description!=null)
        {
            out.writeBoolean(true);
            out.writeUTF(description);
        } else out.writeBoolean(false);
        if(commandLine!=null)
        {
            out.writeBoolean(true);
            out.writeUTF(commandLine);
        } else out.writeBoolean(false);
        if(ActivitySubProcedure!=null)
        {
            out.writeBoolean(true);
            ActivitySubProcedure.writeExternal(out);
        } else out.writeBoolean(false);
        if(parentServer!=null)
        {
            out.writeBoolean(true);
            parentServer.writeExternal(out);
        } else out.writeBoolean(false);
        if(parentServerTask!=null)
        {
            out.writeBoolean(true);
            parentServerTask.writeExternal(out);
        } else out.writeBoolean(false);
        if(domain!=null)
        {
            out.writeBoolean(true);
            domain.writeExternal(out);
        } else out.writeBoolean(false);
    }

    public void read(TWFdataInputStream stream) throws IOException, TWFexception
    {
    	super.read(stream);
    	// Each read names the expected class and must follow the same order as write; the first
    	// argument matches the false passed there.
    	this.workcase = (TWFworkcaseRef) stream.readObject(false, TWFworkcaseRef.class);
    	this.procedure = (TWFprocedureRef) stream.readObject(false, TWFprocedureRef.class);
    	this.node = (TWFnodeRef) stream.readObject(false, TWFnodeRef.class);
    	this.actor = (TWFactorRef) stream.readObject(false, TWFactorRef.class);
    	this.priority = stream.readShort();
    	this.state = stream.readShort();
    	// Strings go through readString here, while readExternal uses its own flag and readUTF, so
    	// the two formats cannot be mixed.
    	this.outValue = stream.readString();
    	this.creationDate = (TWFdate) stream.readObject(false, TWFdate.class);
    	this.overdueDate = (TWFdate) stream.readObject(false, TWFdate.class);
    	this.alarmDate = (TWFdate) stream.readObject(false, TWFdate.class);
    	this.type = stream.readShort();
    	this.role = (TWFroleRef) stream.readObject(false, TWFroleRef.class);
    	this.description = stream.readString();
    	this.commandLine = stream.readString();
    	this.ActivitySubProcedure = (TWFname) stream.readObject(false, TWFname.class);
    	this.parentServer = (TWFserverRef) stream.readObject(false, TWFserverRef.class);
    	this.parentServerTask = (TWFtaskRef) stream.readObject(false, TWFtaskRef.class);
    	// The domain is only in the stream at protocol version 20502 or above. Below that nothing
    	// is read, and the field keeps whatever value it had before this call, so a reused
    	// instance can carry an older domain.
    	if (stream.getProtocolVersion() >= 20502){
    		this.domain = (TWFdomainRef) stream.readObject(false, TWFdomainRef.class);
        }
    }

    public void write(TWFdataOutputStream stream, Class baseClass) throws IOException, TWFexception
    {
        super.write(stream, baseClass);
        // These fields are written only when baseClass is this class or a subclass of it.
        // When the object is written as a superclass type, only the part written by super is
        // emitted, and the reader must expect the same.
        if (TWFtask.class.isAssignableFrom(baseClass)){
        	stream.writeObject(false, TWFworkcaseRef.class, this.workcase);
        	stream.writeObject(false, TWFprocedureRef.class, this.procedure);
        	stream.writeObject(false, TWFnodeRef.class, this.node);
        	stream.writeObject(false, TWFactorRef.class, this.actor);
        	stream.writeShort(this.priority);
        	stream.writeShort(this.state);
        	stream.writeString(this.outValue);
        	stream.writeObject(false, TWFdate.class, this.creationDate);
        	stream.writeObject(false, TWFdate.class, this.overdueDate);
        	stream.writeObject(false, TWFdate.class, this.alarmDate);
        	stream.writeShort(this.type);
        	stream.writeObject(false, TWFroleRef.class, this.role);
        	stream.writeString(this.description);
        	stream.writeString(this.commandLine);
        	stream.writeObject(false, TWFname.class, this.ActivitySubProcedure);
        	stream.writeObject(false, TWFserverRef.class, this.parentServer);
        	stream.writeObject(false, TWFtaskRef.class, this.parentServerTask);
        	// This must mirror the version test in read. Writing the domain for a lower protocol
        	// version would shift every value the peer reads after this object.
        	if (stream.getProtocolVersion() >= 20502){
        		stream.writeObject(false, TWFdomainRef.class, this.domain);
            }
        }
    }

    public Object clone()
    {
        Object o = null;
        // super.clone gives a field-by-field copy. Each non-null nested reference is then cloned
        // so the copy does not share it. Strings and shorts are shared as copied, and the
        // transient performer is also shared by the copy.
        fr.w4.runtime.dynamic.TWFtask c = (fr.w4.runtime.dynamic.TWFtask)super.clone();
        if(workcase!=null)
            c.workcase = (TWFworkcaseRef)workcase.clone();
        if(procedure!=null)
            c.procedure = (TWFprocedureRef)procedure.clone();
        if(node!=null)
            c.node = (TWFnodeRef)node.clone();
        if(actor!=null)
            c.actor = (TWFactorRef)actor.clone();
        if(creationDate!=null)
            c.creationDate = (TWFdate)creationDate.clone();
        if(overdueDate!=null)
            c.overdueDate = (TWFdate)overdueDate.clone();
        if(alarmDate!=null)
            c.alarmDate = (TWFdate)alarmDate.clone();
        if(role!=null)
            c.role = (TWFroleRef)role.clone();
        if(ActivitySubProcedure!=null)
            c.ActivitySubProcedure = (TWFname)ActivitySubProcedure.clone();
        if(parentServer!=null)
            c.parentServer = (TWFserverRef)parentServer.clone();
        if(parentServerTask!=null)
            c.parentServerTask = (TWFtaskRef)parentServerTask.clone();
        if(domain!=null)
            c.domain = (TWFdomainRef)domain.clone();
        return c;
    }

    /**
     * Equality covers the inherited id and str and every attribute of this class, but not the
     * performer. Two handles on the same runtime task stop being equal once a local setter changes
     * one of them.
     */
    public boolean equals(Object obj)
    {
        if (obj==null) return false;
        if (!(obj instanceof TWFtask)) return false;
        TWFtask task = (TWFtask)obj;
        // id is compared by value before any nullable field. A null field equals only another null
        // field.
        if (id!=task.id) return false;
        if (str!=null)
        {
            if (task.str==null) return false;
            if (!str.equals(task.str)) return false;
        }
        else
            if (task.str!=null) return false;
        if (workcase!=null)
        {
            if (task.workcase==null) return false;
            if (!workcase.equals(task.workcase)) return false;
        }
        else
            if (task.workcase!=null) return false;
        if (procedure!=null)
        {
            if (task.procedure==null) return false;
            if (!procedure.equals(task.procedure)) return false;
        }
        else
            if (task.procedure!=null) return false;
        if (node!=null)
        {
            if (task.node==null) return false;
            if (!node.equals(task.node)) return false;
        }
        else
            if (task.node!=null) return false;
        if (actor!=null)
        {
            if (task.actor==null) return false;
            if (!actor.equals(task.actor)) return false;
        }
        else
            if (task.actor!=null) return false;
        if (priority!=task.priority) return false;
        if (state!=task.state) return false;
        if (outValue!=null)
        {
            if (task.outValue==null) return false;
            if (!outValue.equals(task.outValue)) return false;
        }
        else
            if (task.outValue!=null) return false;
        if (creationDate!=null)
        {
            if (task.creationDate==null) return false;
            if (!creationDate.equals(task.creationDate)) return false;
        }
        else
            if (task.creationDate!=null) return false;
        if (overdueDate!=null)
        {
            if (task.overdueDate==null) return false;
            if (!overdueDate.equals(task.overdueDate)) return false;
        }
        else
            if (task.overdueDate!=null) return false;
        if (alarmDate!=null)
        {
            if (task.alarmDate==null) return false;
            if (!alarmDate.equals(task.alarmDate)) return false;
        }
        else
            if (task.alarmDate!=null) return false;
        if (type!=task.type) return false;
        if (role!=null)
        {
            if (task.role==null) return false;
            if (!role.equals(task.role)) return false;
        }
        else
            if (task.role!=null) return false;
        if (description!=null)
        {
            if (task.description==null) return false;
            if (!description.equals(task.description)) return false;
        }
        else
            if (task.description!=null) return false;
        if (commandLine!=null)
        {
            if (task.commandLine==null) return false;
            if (!commandLine.equals(task.commandLine)) return false;
        }
        else
            if (task.commandLine!=null) return false;
        if (ActivitySubProcedure!=null)
        {
            if (task.ActivitySubProcedure==null) return false;
            if (!ActivitySubProcedure.equals(task.ActivitySubProcedure)) return false;
        }
        else
            if (task.ActivitySubProcedure!=null) return false;
        if (parentServer!=null)
        {
            if (task.parentServer==null) return false;
            if (!parentServer.equals(task.parentServer)) return false;
        }
        else
            if (task.parentServer!=null) return false;
        if (parentServerTask!=null)
        {
            if (task.parentServerTask==null) return false;
            if (!parentServerTask.equals(task.parentServerTask)) return false;
        }
        else
            if (task.parentServerTask!=null) return false;
        if (domain!=null)
        {
            if (task.domain==null) return false;
            if (!domain.equals(task.domain)) return false;
        }
        else
            if (task.domain!=null) return false;
        return true;
    }
}
