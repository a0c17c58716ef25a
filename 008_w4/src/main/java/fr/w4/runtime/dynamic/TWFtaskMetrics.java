/*
 * Holds one task's metrics: references to its workcase and actor, a priority and a state code,
 * five dates, and four durations that are also stored as TWFdate values. The fields are set by the
 * full constructor or by fill, reset by clear, deep-copied by clone, and compared one by one in
 * equals, which also checks the inherited id and str. There are two persistence formats. The Java
 * serialization hooks delegate to readExternal and writeExternal, which put a presence flag before
 * each object field; read and write go through the framework data streams and pass cached Class
 * tokens. Each reader must consume the fields in exactly the order its matching writer emits them.
 */
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFtaskMetricsRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every serialization method, clone and clear handles the superclass part first and only then the
 * fields declared here.
 */
public class TWFtaskMetrics
extends TWFtaskMetricsRef
implements Cloneable, Serializable, TWFserializable {
	/**
	 * Fixed stream version. Because readObject and writeObject delegate to the external format,
	 * any field change has to be made in readExternal and writeExternal together.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Transient and created on first use, so it is null after deserialization, in a clone and
	 * after clear; getPerformer rebuilds it in each case.
	 */
	private transient TWFruntimePerformer performer;
	/**
	 * Creates the performer through TWFruntimePerformer.newInstance on the first call and returns
	 * the same instance on later calls.
	 */
	protected TWFruntimePerformer getPerformer() {
		if (performer == null) {
			performer = TWFruntimePerformer.newInstance();
		}
		return performer;
	}
	
	/**
	 * Leaves every metric field at its Java default (null references, zero priority and state)
	 * until fill or one of the read methods sets it.
	 */
	protected TWFtaskMetrics() {
		init();
	}
	
	/**
	 * Sets the name through the superclass constructor and stores every argument as given, with no
	 * copying or validation. It calls init only after that, so an init override already sees the
	 * filled fields.
	 */
	protected TWFtaskMetrics(
		TWFname name,
		TWFworkcaseRef workcase,
		TWFactorRef actor,

		short priority,
		short state,
		TWFdate creationDate,
		TWFdate overdueDate,
		TWFdate alarmDate,
		TWFdate startProcessingDate,
		TWFdate endDate,

		TWFdate dormantDuration,
		TWFdate activeDuration,
		TWFdate onholdDuration,
		TWFdate suspendedDuration)
	{
		super(name);
		
		this.workcase = workcase;
		this.actor = actor;

		this.priority = priority;
		this.state = state;
		this.creationDate = creationDate;
		this.overdueDate = overdueDate;
		this.alarmDate = alarmDate;
		this.startProcessingDate = startProcessingDate;
		this.endDate = endDate;

		this.dormantDuration = dormantDuration;
		this.activeDuration = activeDuration;
		this.onholdDuration = onholdDuration;
		this.suspendedDuration = suspendedDuration;

		init();
	}

	/**
	 * Runs from both constructors and from readObject. Here it only forwards to the superclass, so
	 * an override should keep the super.init call for the superclass setup to run.
	 */
	protected void init() {
		super.init();
	}

	/**
	 * Refills an existing instance in place with the same arguments as the full constructor, but
	 * sets the name through setName. Unlike the constructor it does not call init afterwards.
	 * Arguments are kept by reference, so a later change to a passed TWFdate shows up here.
	 */
	protected void fill(
		TWFname name,
		TWFworkcaseRef workcase,
		TWFactorRef actor,

		short priority,
		short state,
		TWFdate creationDate,
		TWFdate overdueDate,
		TWFdate alarmDate,
		TWFdate startProcessingDate,
		TWFdate endDate,

		TWFdate dormantDuration,
		TWFdate activeDuration,
		TWFdate onholdDuration,
		TWFdate suspendedDuration)
	{
		super.setName(name);

		this.workcase = workcase;
		this.actor = actor;

		this.priority = priority;
		this.state = state;
		this.creationDate = creationDate;
		this.overdueDate = overdueDate;
		this.alarmDate = alarmDate;
		this.startProcessingDate = startProcessingDate;
		this.endDate = endDate;

		this.dormantDuration = dormantDuration;
		this.activeDuration = activeDuration;
		this.onholdDuration = onholdDuration;
		this.suspendedDuration = suspendedDuration;
	}

	//--------------------------------------------------------------------------
	// fields
	//--------------------------------------------------------------------------

	protected TWFworkcaseRef workcase;
	/**
	 * Returns the stored reference itself, not a clone, so a caller that modifies it changes this
	 * metrics object; the same holds for every reference getter below.
	 */
	public TWFworkcaseRef getWorkcaseRef() {
		return workcase;
	}

	protected TWFactorRef actor;
	public TWFactorRef getActorRef() {
		return actor;
	}

	/**
	 * Stored as a raw short with no range check; clear sets it to -1.
	 */
	protected short priority;
	public short getPriority() {
		return priority;
	}

	/**
	 * Raw short code, compared by value in equals and set to -1 by clear.
	 */
	protected short state;
	public short getState() {
		return state;
	}

	/**
	 * The five dates and the four durations after them follow one pattern in every method: null is
	 * allowed, and writeExternal encodes it as a false presence flag.
	 */
	protected TWFdate creationDate;
	public TWFdate getCreationDate() {
		return creationDate;
	}

	protected TWFdate overdueDate;
	public TWFdate getOverdueDate() {
		return overdueDate;
	}

	protected TWFdate alarmDate;
	public TWFdate getAlarmDate() {
		return alarmDate;
	}

	protected TWFdate startProcessingDate;
	public TWFdate getStartProcessingDate() {
		return startProcessingDate;
	}

	protected TWFdate endDate;
	public TWFdate getEndDate() {
		return endDate;
	}

	/**
	 * Durations use the TWFdate type too, so they get the same readExternal, clone and equals
	 * handling as the dates.
	 */
	protected TWFdate dormantDuration;
	public TWFdate getDormantDuration() {
		return dormantDuration;
	}

	protected TWFdate activeDuration;
	public TWFdate getActiveDuration() {
		return activeDuration;
	}

	protected TWFdate onholdDuration;
	public TWFdate getOnholdDuration() {
		return onholdDuration;
	}

	protected TWFdate suspendedDuration;
	public TWFdate getSuspendedDuration() {
		return suspendedDuration;
	}

	//--------------------------------------------------------------------------
	// clear 
	//--------------------------------------------------------------------------

	protected void clear() {
		// Superclass fields are reset first. The loop below only reaches fields declared in this
		// class, because getDeclaredFields leaves out inherited ones.
		super.clear();

		try {
			// The Class token is looked up by name once, cached in the static taskMetricsClass
			// field and reused on later calls.
			Field[] fields = ((taskMetricsClass != null) ? taskMetricsClass :
				(taskMetricsClass = loadClass("fr.w4.runtime.dynamic.TWFtaskMetrics"))
				).getDeclaredFields();
			Class type;
			for (int i=0;i<fields.length;i++) {
				// static fields are shared or final and are not reset
				if (Modifier.isStatic(fields[i].getModifiers())) {
					continue;
				}
				// isAssignableFrom between primitive classes is true only for the identical type,
				// so each branch matches exactly one type. int, short, long and float become -1
				// and char becomes 0, so priority and state read -1 after clear. A boolean, byte
				// or double field matches no branch and keeps its value.
				if ((type=fields[i].getType()).isPrimitive()) {
					if (type.isAssignableFrom(int.class)) {
						fields[i].setInt(this, -1);
					} else
					if (type.isAssignableFrom(short.class)) {
						fields[i].setShort(this, (short)-1);
					} else
					if (type.isAssignableFrom(long.class)) {
						fields[i].setLong(this, (long)-1);
					} else
					if (type.isAssignableFrom(float.class)) {
						fields[i].setFloat(this, (float)-1);
					} else
					if (type.isAssignableFrom(char.class)) {
						fields[i].setChar(this, (char)0);
					}
				} else {
					// Every object field, including all dates and the transient performer, becomes
					// null; getPerformer builds a fresh performer on its next use.
					fields[i].set(this, null);
				}
			}//for
		} catch (SecurityException e) {
			// Reflection failures are printed and swallowed, so clear returns normally even if the
			// loop stopped part way and left later fields unreset.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------
	// serializable 
	//--------------------------------------------------------------------------

	protected void readObject(
		java.io.ObjectInputStream stream)
	throws
		java.io.IOException,
		java.lang.ClassNotFoundException
	{
		// Restores the fields from the same layout that readExternal reads, then reruns init so
		// its setup applies to the reloaded values.
		readExternal(stream);
		
		init();
	}

	protected void writeObject(
		java.io.ObjectOutputStream stream)
	throws
		java.io.IOException
	{
		// Writes through writeExternal, so this stream layout is identical to the external form.
		writeExternal(stream);
	}

	public void readExternal(
		java.io.ObjectInput in)
	throws
		java.io.IOException,
		java.lang.ClassNotFoundException
	{
		// Reads the superclass part first, then follows writeExternal's order: workcase and actor,
		// the two shorts, then the nine TWFdate fields.
		super.readExternal(in);

		// A true flag means a body follows. An existing non-null object is refilled in place
		// rather than replaced, so anyone else holding that reference sees the new values. A false
		// flag sets the field to null and reads nothing more.
		if (in.readBoolean())
		{
			if (workcase == null) {
				workcase = new TWFworkcaseRef();
			}
			workcase.readExternal(in);
		} else {
			workcase = null;
		}
		if (in.readBoolean())
		{
			if (actor == null) {
				actor = new TWFactorRef();
			}
			actor.readExternal(in);
		} else {
			actor = null;
		}
		// The two shorts carry no flag. For example, a stream holding false, then true with an
		// actor body, then 3 and 1, gives a null workcase, a filled actor, priority 3 and state 1.
		priority = in.readShort();
		state = in.readShort();

		if (in.readBoolean())
		{
			if (creationDate == null) {
				creationDate = new TWFdate();
			}
			creationDate.readExternal(in);
		} else {
			creationDate = null;
		}
		if (in.readBoolean())
		{
			if (overdueDate == null) {
				overdueDate = new TWFdate();
			}
			overdueDate.readExternal(in);
		} else {
			overdueDate = null;
		}
		if (in.readBoolean())
		{
			if (alarmDate == null) {
				alarmDate = new TWFdate();
			}
			alarmDate.readExternal(in);
		} else {
			alarmDate = null;
		}
		if (in.readBoolean())
		{
			if (startProcessingDate == null) {
				startProcessingDate = new TWFdate();
			}
			startProcessingDate.readExternal(in);
		} else {
			startProcessingDate = null;
		}
		if (in.readBoolean())
		{
			if (endDate == null) {
				endDate = new TWFdate();
			}
			endDate.readExternal(in);
		} else {
			endDate = null;
		}

		if (in.readBoolean())
		{
			if (dormantDuration == null) {
				dormantDuration = new TWFdate();
			}
			dormantDuration.readExternal(in);
		} else {
			dormantDuration = null;
		}
		if (in.readBoolean())
		{
			if (activeDuration == null) {
				activeDuration = new TWFdate();
			}
			activeDuration.readExternal(in);
		} else {
			activeDuration = null;
		}
		if (in.readBoolean())
		{
			if (onholdDuration == null) {
				onholdDuration = new TWFdate();
			}
			onholdDuration.readExternal(in);
		} else {
			onholdDuration = null;
		}
		if (in.readBoolean())
		{
			if (suspendedDuration == null) {
				suspendedDuration = new TWFdate();
			}
			suspendedDuration.readExternal(in);
		} else {
			suspendedDuration = null;
		}
	}

	public void writeExternal(
		java.io.ObjectOutput out)
	throws
		java.io.IOException
	{
		// Each object field gets a boolean first: true followed by the field's own external form,
		// or false alone when it is null. For example, a null workcase and a set actor write
		// false, then true and the actor's data.
		super.writeExternal(out);
		
		if (workcase != null) {
			out.writeBoolean(true);
			workcase.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (actor != null) {
			out.writeBoolean(true);
			actor.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		// Both shorts are always written, priority before state, matching the two readShort calls
		// in readExternal.
		out.writeShort(priority);
		out.writeShort(state);

		if (creationDate != null) {
			out.writeBoolean(true);
			creationDate.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (overdueDate != null) {
			out.writeBoolean(true);
			overdueDate.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (alarmDate != null) {
			out.writeBoolean(true);
			alarmDate.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (startProcessingDate != null) {
			out.writeBoolean(true);
			startProcessingDate.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (endDate != null) {
			out.writeBoolean(true);
			endDate.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}

		if (dormantDuration != null) {
			out.writeBoolean(true);
			dormantDuration.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (activeDuration != null) {
			out.writeBoolean(true);
			activeDuration.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (onholdDuration != null) {
			out.writeBoolean(true);
			onholdDuration.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
		if (suspendedDuration != null) {
			out.writeBoolean(true);
			suspendedDuration.writeExternal(out);
		} else {
			out.writeBoolean(false);
		}
	}
	
	public void read(
		fr.w4.io.TWFdataInputStream stream)
	throws
		java.io.IOException,
		fr.w4.TWFexception
	{
		// Reads the superclass part and then each field in the order write emits them. Each object
		// field comes from stream.readObject with its expected Class and replaces the current
		// value after a cast.
		super.read(stream);

		// Class tokens are resolved by name on first use and kept in static fields. dateClass is
		// shared by all nine date reads, so after the first read each one uses the cached token.
		workcase = (TWFworkcaseRef)stream.readObject(false,
			(workcaseRefClass!=null) ? workcaseRefClass :
			(workcaseRefClass=loadClass("fr.w4.runtime.ref.TWFworkcaseRef")));
		actor = (TWFactorRef)stream.readObject(false,
			(actorRefClass!=null) ? actorRefClass :
			(actorRefClass=loadClass("fr.w4.buildtime.ref.TWFactorRef")));
		priority = stream.readShort();
		state = stream.readShort();
	
		creationDate = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		overdueDate = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		alarmDate = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		startProcessingDate = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		endDate = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));

		dormantDuration = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		activeDuration = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		onholdDuration = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
		suspendedDuration = (TWFdate)stream.readObject(false,
			(dateClass!=null) ? dateClass :
			(dateClass=loadClass("fr.w4.basic.TWFdate")));
	}

	public void write(
		fr.w4.io.TWFdataOutputStream stream,
		Class referencedClass)
	throws
		java.io.IOException,
		fr.w4.TWFexception
	{
		// Fields declared here are emitted only when referencedClass is TWFtaskMetrics or one of
		// its subclasses. For a referencedClass higher up the hierarchy, only the superclass part
		// is written.
		super.write(stream, referencedClass);

		if (TWFtaskMetrics.class.isAssignableFrom(referencedClass)) {
			// The order must match read exactly: workcase, actor, priority, state, five dates,
			// four durations.
			stream.writeObject(false,
				(workcaseRefClass!=null) ? workcaseRefClass :
				(workcaseRefClass=loadClass("fr.w4.runtime.ref.TWFworkcaseRef")),
				workcase);
			stream.writeObject(false,
				(actorRefClass!=null) ? actorRefClass :
				(actorRefClass=loadClass("fr.w4.buildtime.ref.TWFactorRef")),
				actor);
			stream.writeShort(priority);
			stream.writeShort(state);

			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				creationDate);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				overdueDate);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				alarmDate);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				startProcessingDate);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				endDate);
	
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				dormantDuration);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				activeDuration);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				onholdDuration);
			stream.writeObject(false,
				(dateClass!=null) ? dateClass :
				(dateClass=loadClass("fr.w4.basic.TWFdate")),
				suspendedDuration);
		}//if
	}

	//--------------------------------------------------------------------------
	// cloneable 
	//--------------------------------------------------------------------------
	
	public Object clone() {
		// The performer is reset so the copy creates its own on demand instead of sharing the
		// original's.
		TWFtaskMetrics copy = (TWFtaskMetrics)super.clone();
		copy.performer = null;

		// Each non-null reference field is replaced with its own clone, so changing a date on the
		// copy leaves the original unchanged; null fields stay null.
		if (workcase != null) {
			copy.workcase = (TWFworkcaseRef)workcase.clone();
		}
		if (actor != null) {
			copy.actor = (TWFactorRef)actor.clone();
		}

		if (creationDate != null) {
			copy.creationDate = (TWFdate)creationDate.clone();
		}
		if (overdueDate != null) {
			copy.overdueDate = (TWFdate)overdueDate.clone();
		}
		if (alarmDate != null) {
			copy.alarmDate = (TWFdate)alarmDate.clone();
		}
		if (startProcessingDate != null) {
			copy.startProcessingDate = (TWFdate)startProcessingDate.clone();
		}
		if (endDate != null) {
			copy.endDate = (TWFdate)endDate.clone();
		}

		if (dormantDuration != null) {
			copy.dormantDuration = (TWFdate)dormantDuration.clone();
		}
		if (activeDuration != null) {
			copy.activeDuration = (TWFdate)activeDuration.clone();
		}
		if (onholdDuration != null) {
			copy.onholdDuration = (TWFdate)onholdDuration.clone();
		}
		if (suspendedDuration != null) {
			copy.suspendedDuration = (TWFdate)suspendedDuration.clone();
		}
		return copy;
	}

	//--------------------------------------------------------------------------
	// object 
	//--------------------------------------------------------------------------
	
	public boolean equals(java.lang.Object o) {
		// Null, or any object that is not a TWFtaskMetrics, is unequal, while subclass instances
		// pass the instanceof test. The performer is never compared.
		if (o == null) {
			return false;
		}
		if (!(o instanceof TWFtaskMetrics)) {
			return false;
		}
		TWFtaskMetrics _o = (TWFtaskMetrics)o;
			
		// The inherited id is compared by value, then str with the null-safe pattern used for
		// every object field.
		if (id != _o.id) {
			return false;
		}
		if (str != null) {
			if (_o.str == null) {
				return false;
			}
			if (!str.equals(_o.str)) {
				return false;
			}
		} else {// str = null
			if (_o.str != null) {
				return false;
			}
		}// if str is null or not
		
		// Both null counts as equal and exactly one null as different; otherwise the field's own
		// equals decides.
		if (workcase != null) {
			if (_o.workcase == null) {
				return false;
			}
			if (!workcase.equals(_o.workcase)) {
				return false;
			}
		} else {// workcase = null
			if (_o.workcase != null) {
				return false;
			}
		}// if workcase is null or not

		if (actor != null) {
			if (_o.actor == null) {
				return false;
			}
			if (!actor.equals(_o.actor)) {
				return false;
			}
		} else {// actor = null
			if (_o.actor != null) {
				return false;
			}
		}// if actor is null or not
		
		// Compared as raw shorts, so two objects cleared by clear both hold -1 here and match.
		if (priority != _o.priority) {
			return false;
		}
		if (state != _o.state) {
			return false;
		}
		
		if (creationDate != null) {
			if (_o.creationDate == null) {
				return false;
			}
			if (!creationDate.equals(_o.creationDate)) {
				return false;
			}
		} else {
			if (_o.creationDate != null) {
				return false;
			}
		}
		if (overdueDate != null) {
			if (_o.overdueDate == null) {
				return false;
			}
			if (!overdueDate.equals(_o.overdueDate)) {
				return false;
			}
		} else {
			if (_o.overdueDate != null) {
				return false;
			}
		}
		if (alarmDate != null) {
			if (_o.alarmDate == null) {
				return false;
			}
			if (!alarmDate.equals(_o.alarmDate)) {
				return false;
			}
		} else {
			if (_o.alarmDate != null) {
				return false;
			}
		}
		if (startProcessingDate != null) {
			if (_o.startProcessingDate == null) {
				return false;
			}
			if (!startProcessingDate.equals(_o.startProcessingDate)) {
				return false;
			}
		} else {
			if (_o.startProcessingDate != null) {
				return false;
			}
		}
		if (endDate != null) {
			if (_o.endDate == null) {
				return false;
			}
			if (!endDate.equals(_o.endDate)) {
				return false;
			}
		} else {
			if (_o.endDate != null) {
				return false;
			}
		}
		
		if (dormantDuration != null) {
			if (_o.dormantDuration == null) {
				return false;
			}
			if (!dormantDuration.equals(_o.dormantDuration)) {
				return false;
			}
		} else {
			if (_o.dormantDuration != null) {
				return false;
			}
		}
		if (activeDuration != null) {
			if (_o.activeDuration == null) {
				return false;
			}
			if (!activeDuration.equals(_o.activeDuration)) {
				return false;
			}
		} else {
			if (_o.activeDuration != null) {
				return false;
			}
		}
		if (onholdDuration != null) {
			if (_o.onholdDuration == null) {
				return false;
			}
			if (!onholdDuration.equals(_o.onholdDuration)) {
				return false;
			}
		} else {
			if (_o.onholdDuration != null) {
				return false;
			}
		}
		if (suspendedDuration != null) {
			if (_o.suspendedDuration == null) {
				return false;
			}
			if (!suspendedDuration.equals(_o.suspendedDuration)) {
				return false;
			}
		} else {
			if (_o.suspendedDuration != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Class tokens shared by all instances; each stays null until clear, read or write first needs
	 * it and then keeps the loaded class.
	 */
	static Class taskMetricsClass;
	static Class workcaseRefClass;
	static Class actorRefClass;
	static Class dateClass;

	/**
	 * Looks the class up through Class.forName and rethrows a missing class as
	 * NoClassDefFoundError. Because that error is unchecked, the lazy-loading expressions in
	 * clear, read and write need no checked-exception handling.
	 */
	static Class loadClass(
		String classname)
	{
		try {
			return Class.forName(classname);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
