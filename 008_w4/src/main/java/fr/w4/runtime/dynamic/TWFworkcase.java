/*
 * Holds the full description of a workflow case on top of the inherited case reference: its
 * procedure, initiator and responsible actors, priority, icn, state, four dates, responsible role,
 * parent task, parent server and domain. Workflow actions either go through a lazily created
 * runtime performer or through the inherited operations, after which the local state code is
 * overwritten with a fixed value. The same fields travel in two binary forms: the Java
 * ObjectInput/ObjectOutput form with a presence flag before each object, and the
 * TWFdataInputStream/TWFdataOutputStream form, which carries the domain only from a given protocol
 * version on. The reader and writer of each form must keep the same field order, and clone, equals
 * and clear cover the same field list.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFicnRef;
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

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Adds the case's own data to the inherited reference; the three interfaces are served by clone(),
 * readExternal/writeExternal and read/write below.
 */
public class TWFworkcase extends TWFworkcaseRef
        implements Cloneable,
                Serializable, TWFserializable {
    /**
     * Id de serialization
     */
    private static final long serialVersionUID = 1L;
    /**
     * readExternal/writeExternal and read/write all process procedure, initiator, responsible,
     * priority, icn, state, the creation, overdue, alarm and end dates, respRole, parentTask,
     * parentServer and domain in exactly this sequence, so a new field must be added at the same
     * position in each of them and in clone and equals.
     */
    protected TWFprocedureRef procedure;
    protected TWFactorRef initiator;
    protected TWFactorRef responsible;
    /**
     * Written as a bare short in both binary forms, with no presence flag, so it always takes two
     * bytes and is never null.
     */
    protected short priority;
    protected TWFicnRef icn;
    /**
     * Set locally by the workflow actions below: 4 after starting or pushing back the case, -1
     * after deleting, 502 after cancelling; clear() also sets it to -1, so a cleared object and a
     * deleted one hold the same value here.
     */
    protected short state;
    protected TWFdate creationDate;
    protected TWFdate overdueDate;
    protected TWFdate alarmDate;
    protected TWFdate endDate;
    protected TWFroleRef respRole;
    protected TWFtaskRef parentTask;
    protected TWFserverRef parentServer;
    /**
     * Only set by the full constructor, fill, setDomainRef or a read; the other constructor leaves
     * it null.
     */
    protected TWFdomainRef domain;
    /**
     * Transient, so neither serialization form writes it, and equals leaves it out; clear() sets
     * it back to null through reflection.
     */
    private transient TWFruntimePerformer performer;

    /**
     * Creates the performer on first use and reuses it afterwards; because the field is transient
     * and reset by clear(), a deserialized or cleared object gets a new instance here on its next
     * call.
     */
    protected TWFruntimePerformer getPerformer() {
        if (this.performer == null) {
            this.performer = TWFruntimePerformer.newInstance();
        }

        return this.performer;
    }

    /**
     * Only init() runs, so every field declared here keeps its Java default (null, or 0 for
     * priority and state) until fill or a read assigns it.
     */
    protected TWFworkcase() {
        init();
    }

    /**
     * Same assignments as the full constructor but without a domain, which stays null; the log
     * message picks one of two texts depending on TWFnativeSession.WARN_JNI_OUTDATED.
     */
    protected TWFworkcase(TWFname name, TWFprocedureRef proc, TWFactorRef initr, TWFactorRef resp,
            short prio, TWFicnRef icn, short state, TWFdate creaDate, TWFdate overdueDate,
            TWFdate alarmDate, TWFdate endDate, TWFroleRef role, TWFtaskRef task,
            TWFserverRef server) {
        super(name);
        this.procedure = proc;
        this.initiator = initr;
        this.responsible = resp;
        this.priority = prio;
        this.icn = icn;
        this.state = state;
        this.creationDate = creaDate;
        this.overdueDate = overdueDate;
        this.alarmDate = alarmDate;
        this.endDate = endDate;
        this.respRole = role;
        this.parentTask = task;
        this.parentServer = server;
        TWFlog.log("Warning! attribute '" + "domain" + "' will remain null, " + (TWFnativeSession.WARN_JNI_OUTDATED
                ? "probably because W4 JNI library was too old to handle it."
                : "please use the non deprecated constructor."));
        // In both field-setting constructors init() runs last, after every field is assigned.
        init();
    }

    protected TWFworkcase(TWFname name, TWFprocedureRef proc, TWFactorRef initr, TWFactorRef resp,
            short prio, TWFicnRef icn, short state, TWFdate creaDate, TWFdate overdueDate,
            TWFdate alarmDate, TWFdate endDate, TWFroleRef role, TWFtaskRef task,
            TWFserverRef server, TWFdomainRef domain) {
        super(name);
        this.procedure = proc;
        this.initiator = initr;
        this.responsible = resp;
        this.priority = prio;
        this.icn = icn;
        this.state = state;
        this.creationDate = creaDate;
        this.overdueDate = overdueDate;
        this.alarmDate = alarmDate;
        this.endDate = endDate;
        this.respRole = role;
        this.parentTask = task;
        this.parentServer = server;
        this.domain = domain;
        init();
    }

    /**
     * Adds nothing to the inherited init(); it is called at the end of every constructor and again
     * after readObject.
     */
    protected void init() {
        super.init();
    }

    /**
     * Refills an existing object with the same values the full constructor takes, naming it
     * through setName; unlike the constructors it does not call init() again.
     */
    protected void fill(TWFname name, TWFprocedureRef proc, TWFactorRef initr, TWFactorRef resp,
            short prio, TWFicnRef icn, short state, TWFdate creaDate, TWFdate overdueDate,
            TWFdate alarmDate, TWFdate endDate, TWFroleRef role, TWFtaskRef task,
            TWFserverRef server, TWFdomainRef domain) {
        super.setName(name);
        this.procedure = proc;
        this.initiator = initr;
        this.responsible = resp;
        this.priority = prio;
        this.icn = icn;
        this.state = state;
        this.creationDate = creaDate;
        this.overdueDate = overdueDate;
        this.alarmDate = alarmDate;
        this.endDate = endDate;
        this.respRole = role;
        this.parentTask = task;
        this.parentServer = server;
        this.domain = domain;
    }

    public TWFprocedureRef getProcedureRef() {
        return this.procedure;
    }

    public TWFactorRef getInitiatorRef() {
        return this.initiator;
    }

    public TWFactorRef getResponsibleRef() {
        return this.responsible;
    }

    public short getPriority() {
        return this.priority;
    }

    /**
     * The setters only change the in-memory field; wfModifyCase is what passes the whole object,
     * with these values, to the performer.
     */
    public void setPriority(short prio) {
        this.priority = prio;
    }

    public TWFicnRef getIcnRef() {
        return this.icn;
    }

    public short getState() {
        return this.state;
    }

    public TWFdate getCreationDate() {
        return this.creationDate;
    }

    public TWFdate getOverdueDate() {
        return this.overdueDate;
    }

    public void setOverdueDate(TWFdate overdueDate) {
        this.overdueDate = overdueDate;
    }

    public TWFdate getAlarmDate() {
        return this.alarmDate;
    }

    public void setAlarmDate(TWFdate aDate) {
        this.alarmDate = aDate;
    }

    public TWFdate getEndDate() {
        return this.endDate;
    }

    public TWFroleRef getRespRoleRef() {
        return this.respRole;
    }

    public void setRespRoleRef(TWFroleRef role) {
        this.respRole = role;
    }

    public TWFtaskRef getParentTaskRef() {
        return this.parentTask;
    }

    public TWFserverRef getParentServerRef() {
        return this.parentServer;
    }

    public TWFdomainRef getDomainRef() {
        return this.domain;
    }

    public void setDomainRef(TWFdomainRef domRef) {
        this.domain = domRef;
    }

    /**
     * Hands this object to the performer as it stands, so any priority, date, role or domain
     * changed through the setters goes along; the local state is left as is.
     */
    public void wfModifyCase()
            throws TWFexception {
        getPerformer().modifyCase(this);
    }

    /**
     * The state is changed only after the inherited call returns; if that call throws a
     * TWFexception the state keeps its old value, and the methods below follow the same pattern.
     */
    public void wfStartCase()
            throws TWFexception {
        super.wfStartCase();
        this.state = 4;
    }

    /**
     * Returns the tasks from the inherited call unchanged and sets the state to 4 just as
     * wfStartCase does.
     */
    public TWFTtask wfStartCaseGetNewTasks()
            throws TWFexception {
        TWFTtask tab = super.wfStartCaseGetNewTasks();
        this.state = 4;
        return tab;
    }

    /**
     * On success the state becomes -1, the same value clear() gives it.
     */
    public void wfDeleteCase()
            throws TWFexception {
        super.wfDeleteCase();
        this.state = -1;
    }

    public void wfPushCaseBack()
            throws TWFexception {
        super.wfPushCaseBack();
        this.state = 4;
    }

    /**
     * startNextTask goes straight to the inherited call; the local state becomes 502 only once
     * that call succeeds.
     */
    public void wfCancelCase(boolean startNextTask)
            throws TWFexception {
        super.wfCancelCase(startNextTask);
        this.state = 502;
    }

    /**
     * Runs the inherited clear() first, then resets the instance fields declared in this class by
     * reflection; fields declared in subclasses are not listed and are not touched. Worked
     * example: priority and state, the only primitives here, both become -1, while every reference
     * field, performer included, becomes null.
     */
    protected void clear() {
        super.clear();
        try {
            // Reset declared fields by reflection: references to null, numeric primitives to -1
            Field[] fields = ((workcaseClass != null) ? workcaseClass : (workcaseClass = classForName(
                    "fr.w4.runtime.dynamic.TWFworkcase")))
                            .getDeclaredFields();
            // getDeclaredFields() also returns static fields, which are skipped.
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers())) continue;
                Class<?> type = fields[i].getType();
                // Non-primitive covers every object reference here, the dates and refs alike.
                if (!type.isPrimitive()) {
                    fields[i].set(this, null);
                } else if (type.isAssignableFrom(int.class)) {
                    fields[i].setInt(this, -1);
                } else if (type.isAssignableFrom(short.class)) {
                    fields[i].setShort(this, (short) -1);
                } else if (type.isAssignableFrom(long.class)) {
                    fields[i].setLong(this, -1L);
                } else if (type.isAssignableFrom(float.class)) {
                    fields[i].setFloat(this, -1.0F);
                } else if (type.isAssignableFrom(char.class)) {
                    fields[i].setChar(this, '\000');
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the object through readExternal and then calls init() as the constructors do,
     * because Java deserialization does not run this class's constructors.
     */
    protected void readObject(ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        readExternal(in);
        init();
    }

    /**
     * Uses exactly the layout of writeExternal, so data written here must be read back with
     * readObject or readExternal.
     */
    protected void writeObject(ObjectOutputStream out)
            throws java.io.IOException {
        writeExternal(out);
    }

    /**
     * Reads the inherited part first, then each field in the order writeExternal wrote it. Before
     * each object a boolean says whether it is present: false sets the field to null, true fills
     * the existing instance in place, or a new empty one if the field was null. Worked example: a
     * case with a procedure but no initiator reads true plus the procedure data, then false, so
     * the initiator becomes null.
     */
    public void readExternal(ObjectInput in)
            throws java.io.IOException, ClassNotFoundException {
        super.readExternal(in);
        if (in.readBoolean()) {
            if (this.procedure == null) {
                this.procedure = new TWFprocedureRef();
            }
            this.procedure.readExternal(in);
        } else {
            this.procedure = null;
        }
        if (in.readBoolean()) {
            if (this.initiator == null) {
                this.initiator = new TWFactorRef();
            }
            this.initiator.readExternal(in);
        } else {
            this.initiator = null;
        }
        if (in.readBoolean()) {
            if (this.responsible == null) {
                this.responsible = new TWFactorRef();
            }
            this.responsible.readExternal(in);
        } else {
            this.responsible = null;
        }
        // Priority and state are raw shorts with no flag, matching writeExternal.
        this.priority = in.readShort();
        if (in.readBoolean()) {
            if (this.icn == null) {
                this.icn = new TWFicnRef();
            }
            this.icn.readExternal(in);
        } else {
            this.icn = null;
        }
        this.state = in.readShort();
        if (in.readBoolean()) {
            if (this.creationDate == null) {
                this.creationDate = new TWFdate();
            }
            this.creationDate.readExternal(in);
        } else {
            this.creationDate = null;
        }
        if (in.readBoolean()) {
            if (this.overdueDate == null) {
                this.overdueDate = new TWFdate();
            }
            this.overdueDate.readExternal(in);
        } else {
            this.overdueDate = null;
        }
        if (in.readBoolean()) {
            if (this.alarmDate == null) {
                this.alarmDate = new TWFdate();
            }
            this.alarmDate.readExternal(in);
        } else {
            this.alarmDate = null;
        }
        if (in.readBoolean()) {
            if (this.endDate == null) {
                this.endDate = new TWFdate();
            }
            this.endDate.readExternal(in);
        } else {
            this.endDate = null;
        }
        if (in.readBoolean()) {
            if (this.respRole == null) {
                this.respRole = new TWFroleRef();
            }
            this.respRole.readExternal(in);
        } else {
            this.respRole = null;
        }
        if (in.readBoolean()) {
            if (this.parentTask == null) {
                this.parentTask = new TWFtaskRef();
            }
            this.parentTask.readExternal(in);
        } else {
            this.parentTask = null;
        }
        if (in.readBoolean()) {
            if (this.parentServer == null) {
                this.parentServer = new TWFserverRef();
            }
            this.parentServer.readExternal(in);
        } else {
            this.parentServer = null;
        }
        if (in.readBoolean()) {
            if (this.domain == null) {
                this.domain = new TWFdomainRef();
            }
            this.domain.readExternal(in);
        } else {
            this.domain = null;
        }
    }

    /**
     * Writes the inherited part, then for each non-null object a true flag followed by its own
     * data, and for a null one just a false flag; priority and state go out as plain shorts.
     * Worked example: a case whose only date is creationDate writes true and the creation date,
     * then three false flags for the overdue, alarm and end dates.
     */
    public void writeExternal(ObjectOutput out)
            throws java.io.IOException {
        super.writeExternal(out);
        if (this.procedure != null) {
            out.writeBoolean(true);
            this.procedure.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.initiator != null) {
            out.writeBoolean(true);
            this.initiator.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.responsible != null) {
            out.writeBoolean(true);
            this.responsible.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        out.writeShort(this.priority);
        if (this.icn != null) {
            out.writeBoolean(true);
            this.icn.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        out.writeShort(this.state);
        if (this.creationDate != null) {
            out.writeBoolean(true);
            this.creationDate.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.overdueDate != null) {
            out.writeBoolean(true);
            this.overdueDate.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.alarmDate != null) {
            out.writeBoolean(true);
            this.alarmDate.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.endDate != null) {
            out.writeBoolean(true);
            this.endDate.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.respRole != null) {
            out.writeBoolean(true);
            this.respRole.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.parentTask != null) {
            out.writeBoolean(true);
            this.parentTask.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        if (this.parentServer != null) {
            out.writeBoolean(true);
            this.parentServer.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
        // Unlike write(), this form always carries the domain, whatever protocol version is in
        // use.
        if (this.domain != null) {
            out.writeBoolean(true);
            this.domain.writeExternal(out);
        } else {
            out.writeBoolean(false);
        }
    }

    /**
     * Cached Class objects are filled on first use by the conditional expressions below and in
     * clear(); being static, the cache is shared by all instances.
     */
    static Class<?> workcaseClass = null;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the lookups
     * can sit inside expressions without a throws clause.
     */
    static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * One cache per referenced type; factorRefClass serves both initiator and responsible, and
     * dateClass serves all four dates.
     */
    static Class<?> procedureRefClass = null;
    static Class<?> factorRefClass = null;
    static Class<?> icnRefClass = null;
    static Class<?> dateClass = null;
    static Class<?> roleRefClass = null;
    static Class<?> taskRefClass = null;
    static Class<?> serverRefClass = null;
    static Class<?> domainRefClass = null;

    /**
     * Reads the inherited part, then each field in the order write() emits them: objects through
     * data.readObject with the expected class, priority and state as raw shorts. Each field takes
     * the value readObject returns instead of having its existing instance filled in place as
     * readExternal does.
     */
    public void read(TWFdataInputStream data)
            throws java.io.IOException, TWFexception {
        super.read(data);
        this.procedure = (TWFprocedureRef)data.readObject(false,
                (procedureRefClass != null) ? procedureRefClass
                        : (procedureRefClass = classForName(
                                "fr.w4.buildtime.ref.TWFprocedureRef")));
        this.initiator = (TWFactorRef)data.readObject(false,
                (factorRefClass != null) ? factorRefClass
                        : (factorRefClass = classForName(
                                "fr.w4.buildtime.ref.TWFactorRef")));
        this.responsible = (TWFactorRef)data.readObject(false,
                (factorRefClass != null) ? factorRefClass
                        : (factorRefClass = classForName(
                                "fr.w4.buildtime.ref.TWFactorRef")));
        this.priority = data.readShort();
        this.icn = (TWFicnRef)data.readObject(false, (icnRefClass != null) ? icnRefClass
                : (icnRefClass = classForName("fr.w4.buildtime.ref.TWFicnRef")));
        this.state = data.readShort();
        this.creationDate = (TWFdate)data.readObject(false, (dateClass != null) ? dateClass
                : (dateClass = classForName("fr.w4.basic.TWFdate")));
        this.overdueDate = (TWFdate)data.readObject(false, (dateClass != null) ? dateClass
                : (dateClass = classForName("fr.w4.basic.TWFdate")));
        this.alarmDate = (TWFdate)data.readObject(false, (dateClass != null) ? dateClass
                : (dateClass = classForName("fr.w4.basic.TWFdate")));
        this.endDate = (TWFdate)data.readObject(false, (dateClass != null) ? dateClass
                : (dateClass = classForName("fr.w4.basic.TWFdate")));
        this.respRole = (TWFroleRef)data.readObject(false,
                (roleRefClass != null) ? roleRefClass
                        : (roleRefClass = classForName(
                                "fr.w4.buildtime.ref.TWFroleRef")));
        this.parentTask = (TWFtaskRef)data.readObject(false,
                (taskRefClass != null) ? taskRefClass
                        : (taskRefClass = classForName(
                                "fr.w4.runtime.ref.TWFtaskRef")));
        this.parentServer = (TWFserverRef)data.readObject(false,
                (serverRefClass != null) ? serverRefClass
                        : (serverRefClass = classForName(
                                "fr.w4.buildtime.ref.TWFserverRef")));
        // The domain is only exchanged with protocol 20502 and later
        if (data.getProtocolVersion() >= 20502) {
            // With an older protocol this branch is skipped and domain keeps whatever value it had
            // before read() was called; it is not reset to null.
            this.domain = (TWFdomainRef)data.readObject(false,
                    (domainRefClass != null) ? domainRefClass
                            : (domainRefClass = classForName(
                                    "fr.w4.buildtime.ref.TWFdomainRef")));
        }
    }

    /**
     * super.write() always runs first. This class's fields follow only when cl is this class
     * or a subclass of it. Writing with a superclass as cl therefore stops
     * after the inherited part.
     */
    public void write(TWFdataOutputStream data, Class cl)
            throws java.io.IOException, TWFexception {
        super.write(data, cl);
        if (TWFworkcase.class.isAssignableFrom(cl)) {
            // The objects follow the same sequence as read(); changing the order here without
            // changing read() misaligns every field after the change.
            data.writeObject(false,
                    (procedureRefClass != null) ? procedureRefClass
                            : (procedureRefClass = classForName(
                                    "fr.w4.buildtime.ref.TWFprocedureRef")),
                    this.procedure);
            data.writeObject(false, (factorRefClass != null) ? factorRefClass
                    : (factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")),
                    this.initiator);
            data.writeObject(false, (factorRefClass != null) ? factorRefClass
                    : (factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")),
                    this.responsible);
            data.writeShort(this.priority);
            data.writeObject(false, (icnRefClass != null) ? icnRefClass
                    : (icnRefClass = classForName("fr.w4.buildtime.ref.TWFicnRef")), this.icn);
            data.writeShort(this.state);
            data.writeObject(false, (dateClass != null) ? dateClass
                    : (dateClass = classForName("fr.w4.basic.TWFdate")), this.creationDate);
            data.writeObject(false, (dateClass != null) ? dateClass
                    : (dateClass = classForName("fr.w4.basic.TWFdate")), this.overdueDate);
            data.writeObject(false, (dateClass != null) ? dateClass
                    : (dateClass = classForName("fr.w4.basic.TWFdate")), this.alarmDate);
            data.writeObject(false, (dateClass != null) ? dateClass
                    : (dateClass = classForName("fr.w4.basic.TWFdate")), this.endDate);
            data.writeObject(false, (roleRefClass != null) ? roleRefClass
                    : (roleRefClass = classForName("fr.w4.buildtime.ref.TWFroleRef")),
                    this.respRole);
            data.writeObject(false, (taskRefClass != null) ? taskRefClass
                    : (taskRefClass = classForName("fr.w4.runtime.ref.TWFtaskRef")),
                    this.parentTask);
            data.writeObject(false, (serverRefClass != null) ? serverRefClass
                    : (serverRefClass = classForName("fr.w4.buildtime.ref.TWFserverRef")),
                    this.parentServer);
            // This version test must match the one in read(); below 20502 the domain is not
            // written at all, so the receiving side never gets it from this stream.
            if (data.getProtocolVersion() >= 20502) {
                data.writeObject(false,
                        (domainRefClass != null) ? domainRefClass
                                : (domainRefClass = classForName(
                                        "fr.w4.buildtime.ref.TWFdomainRef")),
                        this.domain);
            }
        }
    }

    /**
     * Starts from super.clone() and then replaces each non-null reference field with its own
     * clone, so changing a date or ref on the copy leaves the original untouched. Null fields stay
     * null on the copy, while priority, state and the performer are not touched here and keep
     * whatever super.clone() gave them.
     */
    public Object clone() {
        TWFworkcase copy = (TWFworkcase)super.clone();
        if (this.procedure != null) {
            copy.procedure = (TWFprocedureRef)this.procedure.clone();
        }
        if (this.initiator != null) {
            copy.initiator = (TWFactorRef)this.initiator.clone();
        }
        if (this.responsible != null) {
            copy.responsible = (TWFactorRef)this.responsible.clone();
        }
        if (this.icn != null) {
            copy.icn = (TWFicnRef)this.icn.clone();
        }
        if (this.creationDate != null) {
            copy.creationDate = (TWFdate)this.creationDate.clone();
        }
        if (this.overdueDate != null) {
            copy.overdueDate = (TWFdate)this.overdueDate.clone();
        }
        if (this.alarmDate != null) {
            copy.alarmDate = (TWFdate)this.alarmDate.clone();
        }
        if (this.endDate != null) {
            copy.endDate = (TWFdate)this.endDate.clone();
        }
        if (this.respRole != null) {
            copy.respRole = (TWFroleRef)this.respRole.clone();
        }
        if (this.parentTask != null) {
            copy.parentTask = (TWFtaskRef)this.parentTask.clone();
        }
        if (this.parentServer != null) {
            copy.parentServer = (TWFserverRef)this.parentServer.clone();
        }
        if (this.domain != null) {
            copy.domain = (TWFdomainRef)this.domain.clone();
        }
        return copy;
    }

    /**
     * Compares the inherited id and str first, then every field of this class; two nulls count as
     * equal, a null against a non-null doesn't, and two non-null objects go through their own
     * equals. The transient performer is ignored, so two cases read separately with the same data
     * compare equal. Worked example: two cases identical except priority 1 and 2 return false at
     * the priority check, before any later field is looked at.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TWFworkcase)) {
            return false;
        }
        TWFworkcase cmp = (TWFworkcase)obj;
        if (this.id != cmp.id) {
            return false;
        }
        if (this.str != null) {
            if (cmp.str == null) {
                return false;
            }
            if (!this.str.equals(cmp.str)) {
                return false;
            }
        } else if (cmp.str != null) {
            return false;
        }
        if (this.procedure != null) {
            if (cmp.procedure == null) {
                return false;
            }
            if (!this.procedure.equals(cmp.procedure)) {
                return false;
            }
        } else if (cmp.procedure != null) {
            return false;
        }
        if (this.initiator != null) {
            if (cmp.initiator == null) {
                return false;
            }
            if (!this.initiator.equals(cmp.initiator)) {
                return false;
            }
        } else if (cmp.initiator != null) {
            return false;
        }
        if (this.responsible != null) {
            if (cmp.responsible == null) {
                return false;
            }
            if (!this.responsible.equals(cmp.responsible)) {
                return false;
            }
        } else if (cmp.responsible != null) {
            return false;
        }
        // Priority and state are compared by value since they are shorts.
        if (this.priority != cmp.priority) {
            return false;
        }
        if (this.icn != null) {
            if (cmp.icn == null) {
                return false;
            }
            if (!this.icn.equals(cmp.icn)) {
                return false;
            }
        } else if (cmp.icn != null) {
            return false;
        }
        if (this.state != cmp.state) {
            return false;
        }
        if (this.creationDate != null) {
            if (cmp.creationDate == null) {
                return false;
            }
            if (!this.creationDate.equals(cmp.creationDate)) {
                return false;
            }
        } else if (cmp.creationDate != null) {
            return false;
        }
        if (this.overdueDate != null) {
            if (cmp.overdueDate == null) {
                return false;
            }
            if (!this.overdueDate.equals(cmp.overdueDate)) {
                return false;
            }
        } else if (cmp.overdueDate != null) {
            return false;
        }
        if (this.alarmDate != null) {
            if (cmp.alarmDate == null) {
                return false;
            }
            if (!this.alarmDate.equals(cmp.alarmDate)) {
                return false;
            }
        } else if (cmp.alarmDate != null) {
            return false;
        }
        if (this.endDate != null) {
            if (cmp.endDate == null) {
                return false;
            }
            if (!this.endDate.equals(cmp.endDate)) {
                return false;
            }
        } else if (cmp.endDate != null) {
            return false;
        }
        if (this.respRole != null) {
            if (cmp.respRole == null) {
                return false;
            }
            if (!this.respRole.equals(cmp.respRole)) {
                return false;
            }
        } else if (cmp.respRole != null) {
            return false;
        }
        if (this.parentTask != null) {
            if (cmp.parentTask == null) {
                return false;
            }
            if (!this.parentTask.equals(cmp.parentTask)) {
                return false;
            }
        } else if (cmp.parentTask != null) {
            return false;
        }
        if (this.parentServer != null) {
            if (cmp.parentServer == null) {
                return false;
            }
            if (!this.parentServer.equals(cmp.parentServer)) {
                return false;
            }
        } else if (cmp.parentServer != null) {
            return false;
        }
        if (this.domain != null) {
            if (cmp.domain == null) {
                return false;
            }
            if (!this.domain.equals(cmp.domain)) {
                return false;
            }
        } else if (cmp.domain != null) {
            return false;
        }
        return true;
    }
}
