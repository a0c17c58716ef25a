/*
 * Holds one case's metrics on top of TWFcaseMetricsRef: a responsible actor reference, a priority,
 * a state, and eight TWFdate values. It converts them through two encodings: the
 * ObjectInput/ObjectOutput pair (readExternal/writeExternal, which readObject/writeObject reuse)
 * and the TWFdataInputStream/TWFdataOutputStream pair (read/write). Both encodings handle the
 * superclass part first and then the fields in one fixed order, which reader and writer must
 * share. clone, equals and clear each cover every field, and the Class objects used for reflection
 * and typed stream calls are cached lazily in static fields through loadClass.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFcaseMetricsRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TWFcaseMetrics extends TWFcaseMetricsRef implements Cloneable,
		Serializable, TWFserializable {
	private static final long VERSION = 1L;

	/**
	 * Not written by any encoding here, so after deserialization or clear it is null until
	 * getPerformer recreates it.
	 */
	transient private TWFruntimePerformer performer;
	
	/**
	 * The serialized order of the fields below (responsible, priority, state, then the eight
	 * dates) is fixed by readExternal/writeExternal and read/write; keep all four in step when
	 * adding or moving a field.
	 */
	protected  TWFactorRef responsible;
	protected  short priority;
	protected  short state;
	protected  TWFdate creationDate;
	protected  TWFdate overdueDate;
	protected  TWFdate alarmDate;
	protected  TWFdate endDate;
	/**
	 * The four durations use the same TWFdate type as the point-in-time dates, so they pass
	 * through the same stream and clone calls.
	 */
	protected TWFdate dormantDuration;
	protected TWFdate activeDuration;
	protected TWFdate onholdDuration;
	protected TWFdate suspendedDuration;
	
	/**
	 * Creates the performer on first use, so callers always get a non-null value even after the
	 * transient field was dropped.
	 */
	protected TWFruntimePerformer getPerformer() {
		if (performer == null)
			performer = TWFruntimePerformer.newInstance();
		
		return performer;
	}
	
	/**
	 * Leaves every field at its default until readExternal, read or fill supplies values.
	 */
	protected TWFcaseMetrics() {
		init();
	}
	
	/**
	 * Stores the given references as they are, so the caller and this object share the same
	 * TWFactorRef and TWFdate instances.
	 */
	protected TWFcaseMetrics(TWFname label, TWFactorRef responsible, short priority, short state, TWFdate creationDate,
			TWFdate overdueDate, TWFdate alarmDate, TWFdate endDate, TWFdate dormantDuration, TWFdate activeDuration,
			TWFdate onholdDuration, TWFdate suspendedDuration) {
		super(label);
		this.responsible = responsible;
		this.priority = priority;
		this.state = state;
		this.creationDate = creationDate;
		this.overdueDate = overdueDate;
		this.alarmDate = alarmDate;
		this.endDate = endDate;
		this.dormantDuration = dormantDuration;
		this.activeDuration = activeDuration;
		this.onholdDuration = onholdDuration;
		this.suspendedDuration = suspendedDuration;
		// Runs after all fields are assigned, so an override of init sees the final values.
		init();
	}
	
	/**
	 * Hook run by both constructors and by readObject after reading; here it only forwards to the
	 * superclass.
	 */
	protected void init() {
		super.init();
	}
	
	/**
	 * Sets the same values as the full constructor on an existing object, but names it through
	 * setName and does not run init.
	 */
	protected void fill(TWFname label, TWFactorRef responsible, short priority, short state, TWFdate creationDate,
			TWFdate overdueDate, TWFdate alarmDate, TWFdate endDate, TWFdate dormantDuration, TWFdate activeDuration,
			TWFdate onholdDuration, TWFdate suspendedDuration) {
		super.setName(label);
		this.responsible = responsible;
		this.priority = priority;
		this.state = state;
		this.creationDate = creationDate;
		this.overdueDate = overdueDate;
		this.alarmDate = alarmDate;
		this.endDate = endDate;
		this.dormantDuration = dormantDuration;
		this.activeDuration = activeDuration;
		this.onholdDuration = onholdDuration;
		this.suspendedDuration = suspendedDuration;
	}
	
	public TWFactorRef getResponsibleRef() {
		return responsible;
	}
	
	public short getPriority() {
		return priority;
	}
	
	public short getState() {
		return state;
	}
	
	public TWFdate getCreationDate() {
		return creationDate;
	}
	
	public TWFdate getOverdueDate() {
		return overdueDate;
	}
	
	public TWFdate getAlarmDate() {
		return alarmDate;
	}
	
	public TWFdate getEndDate() {
		return endDate;
	}
	
	public TWFdate getDormantDuration() {
		return dormantDuration;
	}
	
	public TWFdate getActiveDuration() {
		return activeDuration;
	}
	
	public TWFdate getOnholdDuration() {
		return onholdDuration;
	}
	
	public TWFdate getSuspendedDuration() {
		return suspendedDuration;
	}
	
	/**
	 * Resets the superclass first, then walks only the fields declared directly in TWFcaseMetrics:
	 * object references become null and priority and state become -1. For example, priority 5 and
	 * a set creationDate end as -1 and null. An exception is printed and stops the loop, leaving
	 * the remaining fields unchanged.
	 */
	protected void clear() {
		super.clear();
			  
		try {
			Field[] fields = ((classCaseMetrics == null) ? (classCaseMetrics = TWFcaseMetrics.loadClass("fr.w4.runtime.dynamic.TWFcaseMetrics")) : classCaseMetrics).getDeclaredFields();
			Class fieldClass;
			for (int i = 0; i < fields.length; i++) {
				// Static fields such as VERSION are shared by all instances, so they are skipped.
				if (Modifier.isStatic(fields[i].getModifiers())) continue;
				fieldClass = fields[i].getType();
				// Covers performer too, which getPerformer later rebuilds.
				if (fieldClass.isPrimitive() == false) {
					fields[i].set(this, null);
				} else if (fieldClass.isAssignableFrom(int.class)) {
					fields[i].setInt(this, -1);
			    } else if (fieldClass.isAssignableFrom(short.class)) {
			    	fields[i].setShort(this, (short)-1);
				} else if (fieldClass.isAssignableFrom(long.class)) {
					fields[i].setLong(this, -1);
				} else if (fieldClass.isAssignableFrom(float.class)) {
					fields[i].setFloat(this, -1);
				} else if (fieldClass.isAssignableFrom(char.class)) {
					fields[i].setChar(this, (char)0);
				}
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
	 * Reads through readExternal and then calls init, matching what the constructors do after
	 * setting fields.
	 */
	protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		readExternal(in);
		init();
	}
    
	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);
	}
    
	/**
	 * Reads the superclass part, then each object field as a boolean presence flag followed, if
	 * true, by its data. An existing non-null object is refilled in place instead of being
	 * replaced, and a false flag sets the field to null. The order must mirror writeExternal
	 * exactly.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		
		if (in.readBoolean()) {
			if (responsible == null)
				responsible = new TWFactorRef();
			responsible.readExternal(in);
		} else responsible = null;
		
		// The two shorts carry no flag because primitives cannot be null.
		priority = in.readShort();
		state = in.readShort();
		
		if (in.readBoolean()) {
			if (creationDate == null)
				creationDate = new TWFdate();
			creationDate.readExternal(in);
		} else creationDate = null;
		
		if (in.readBoolean()) {
			if (overdueDate == null)
				overdueDate = new TWFdate();
			overdueDate.readExternal(in);
		} else overdueDate = null;
		
		if (in.readBoolean()) {
			if (alarmDate == null)
				alarmDate = new TWFdate();
			alarmDate.readExternal(in);
		} else alarmDate = null;
		
		if (in.readBoolean()) {
			if (endDate == null)
				endDate = new TWFdate();
			endDate.readExternal(in);
		} else endDate = null;
		
		if (in.readBoolean()) {
			if (dormantDuration == null)
				dormantDuration = new TWFdate();
			dormantDuration.readExternal(in);
		} else dormantDuration = null;
		
		if (in.readBoolean()) {
			if (activeDuration == null)
				activeDuration = new TWFdate();
			activeDuration.readExternal(in);
		} else activeDuration = null;
		
		if (in.readBoolean()) {
			if (onholdDuration == null)
				onholdDuration = new TWFdate();
			onholdDuration.readExternal(in);
		} else onholdDuration = null;
		
		if (in.readBoolean()) {
			if (suspendedDuration == null)
				suspendedDuration = new TWFdate();
			suspendedDuration.readExternal(in);
		} else suspendedDuration = null;
	}
	
	/**
	 * For example, with responsible null and only creationDate set, the output after the
	 * superclass part is: false, priority, state, true plus the creationDate data, then false for
	 * each of the other seven dates.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		if (responsible != null) {
			out.writeBoolean(true);
			responsible.writeExternal(out);
		} else out.writeBoolean(false);
			
		out.writeShort(priority);
		out.writeShort(state);
		
		if (creationDate != null) {
			out.writeBoolean(true);
			creationDate.writeExternal(out);
		} else out.writeBoolean(false);
			
		if (overdueDate != null) {
			out.writeBoolean(true);
			overdueDate.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (alarmDate != null) {
			out.writeBoolean(true);
			alarmDate.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (endDate != null) {
			out.writeBoolean(true);
			endDate.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (dormantDuration != null) {
			out.writeBoolean(true);
			dormantDuration.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (activeDuration != null) {
			out.writeBoolean(true);
			activeDuration.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (onholdDuration != null) {
			out.writeBoolean(true);
			onholdDuration.writeExternal(out);
		} else out.writeBoolean(false);
		
		if (suspendedDuration != null) {
			out.writeBoolean(true);
			suspendedDuration.writeExternal(out);
		} else out.writeBoolean(false);
	}
    
	/**
	 * Unlike readExternal, each object comes back as whatever in.readObject returns for the
	 * expected class, so existing field objects are replaced rather than refilled.
	 */
	public void read(TWFdataInputStream in) throws IOException, TWFexception {
		super.read(in);
		
		// The Class argument is taken from the static cache and loaded on first use.
		responsible = (TWFactorRef)in.readObject(false, (classFactorRef == null) ? (classFactorRef = TWFcaseMetrics.loadClass("fr.w4.buildtime.ref.TWFactorRef")) : classFactorRef);
		
		priority = in.readShort();
		state = in.readShort();
		
		creationDate = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		overdueDate = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		alarmDate = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		endDate = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		dormantDuration = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		activeDuration = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		onholdDuration = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
		suspendedDuration = (TWFdate)in.readObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate);
	}
	
	/**
	 * Writes this class's fields only when cl is this class or a subclass of it. For any
	 * other cl, only the superclass part is written.
	 */
	public void write(TWFdataOutputStream out, Class cl) throws IOException, TWFexception {
		super.write(out, cl);
			
		// read expects these fields without any check, so a stream meant for read must be written
		// with cl inside this hierarchy.
		if (TWFcaseMetrics.class.isAssignableFrom(cl)) {
			out.writeObject(false, (classFactorRef == null) ? (classFactorRef = TWFcaseMetrics.loadClass("fr.w4.buildtime.ref.TWFactorRef")) : classFactorRef, this.responsible);
			out.writeShort(priority);
			out.writeShort(state);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, creationDate);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, overdueDate);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, alarmDate);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, endDate);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, dormantDuration);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, activeDuration);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, onholdDuration);
			out.writeObject(false, (classDate == null) ? (classDate = TWFcaseMetrics.loadClass("fr.w4.basic.TWFdate")) : classDate, suspendedDuration);
		}
	}
	
	/**
	 * Starts from the superclass copy, then gives the copy its own clone of each non-null
	 * reference field, so changing a date on one object does not reach the other. Null fields stay
	 * null in the copy.
	 */
	public Object clone() {
		Object result = null;
		TWFcaseMetrics obj = (TWFcaseMetrics)super.clone();
		
		if (responsible != null) {
			obj.responsible = (TWFactorRef)responsible.clone();
		}
		
		if (creationDate != null) {
			obj.creationDate = (TWFdate)creationDate.clone();
		}
		
		if (overdueDate != null) {
			obj.overdueDate = (TWFdate)overdueDate.clone();
		}
		
		if (alarmDate != null) {
			obj.alarmDate = (TWFdate)alarmDate.clone();
		}
		
		if (endDate != null) {
			obj.endDate = (TWFdate)endDate.clone();
		}
		
		if (dormantDuration != null) {
			obj.dormantDuration = (TWFdate)dormantDuration.clone();
		}
		
		if (activeDuration != null) {
			obj.activeDuration = (TWFdate)activeDuration.clone();
		}
		
		if (onholdDuration != null) {
			obj.onholdDuration = (TWFdate)onholdDuration.clone();
		}
		
		if (suspendedDuration != null) {
			obj.suspendedDuration = (TWFdate)suspendedDuration.clone();
		}
		
		return obj;
	}
	
	/**
	 * Objects are equal when id, str and every field match, with a null field equal only to a null
	 * field; performer is not compared. The instanceof test lets a subclass instance equal a
	 * TWFcaseMetrics.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj instanceof TWFcaseMetrics == false) return false;
		
		TWFcaseMetrics cm = (TWFcaseMetrics)obj;
		
		// Compares the superclass identity before the fields declared here.
		if (this.id != cm.id) return false;
		
		if (this.str != null) {
			if (cm.str == null) return false;
			if (this.str.equals(cm.str) == false) return false;
		} else if (cm.str != null) return false;
		
		if (this.responsible != null) {
			if (cm.responsible == null) return false;
			if (this.responsible.equals(cm.responsible) == false) return false;
		} else if (cm.responsible != null) return false;
		
		if (this.priority != cm.priority) return false;
		
		if (this.state != cm.state) return false;
		
		if (this.creationDate != null) {
			if (cm.creationDate == null) return false;
			if (this.creationDate.equals(cm.creationDate) == false) return false;
		} else if (cm.creationDate != null) return false;
		
		if (this.overdueDate != null) {
			if (cm.overdueDate == null) return false;
			if (this.overdueDate.equals(cm.overdueDate) == false) return false;
		} else if (cm.overdueDate != null) return false;
		
		if (this.alarmDate != null) {
			if (cm.alarmDate == null) return false;
			if (this.alarmDate.equals(cm.alarmDate) == false) return false;
		} else if (cm.alarmDate != null) return false;
		
		if (this.endDate != null) {
			if (cm.endDate == null) return false;
			if (this.endDate.equals(cm.endDate) == false) return false;
		} else if (cm.endDate != null) return false;
		
		if (this.dormantDuration != null) {
			if (cm.dormantDuration == null) return false;
			if (this.dormantDuration.equals(cm.dormantDuration) == false) return false;
		} else if (cm.dormantDuration != null) return false;
		
		if (this.activeDuration != null) {
			if (cm.activeDuration == null) return false;
			if (this.activeDuration.equals(cm.activeDuration) == false) return false;
		} else if (cm.activeDuration != null) return false;
		
		if (this.onholdDuration != null) {
			if (cm.onholdDuration == null) return false;
			if (this.onholdDuration.equals(cm.onholdDuration) == false) return false;
		} else if (cm.onholdDuration != null) return false;
		
		if (this.suspendedDuration != null) {
			if (cm.suspendedDuration == null) return false;
			if (this.suspendedDuration.equals(cm.suspendedDuration) == false) return false;
		} else if (cm.suspendedDuration != null) return false;
		
		return true;
	}
	
	/**
	 * Filled on first use by the ternary expressions in clear, read and write, and then reused.
	 */
	static Class classCaseMetrics;
	static Class classFactorRef;
	static Class classDate;
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the inline lookups
	 * in the methods above need no throws clause or catch for it.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
