package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFicnRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
* <p>
* Dynamic Procedure class.<br>
* The TWFprocedure class is used to manage procedures during the buildtime phase.
*</p>
*/

public class TWFprocedure extends TWFprocedureRef implements Cloneable, Serializable, TWFserializable {
    private static final long serialVersionUID = 1L;
    private transient TWFbuildtimePerformer performer;

    /**
     * performer is transient, so it is null after deserialization as well as after construction.
     * It is created on the first server call and then reused.
     */
    protected TWFbuildtimePerformer getPerformer() {
        if (this.performer == null) {
            this.performer = TWFbuildtimePerformer.newInstance();
        }
        return performer;
    }    
    
	/**
	 * the procedure's revision number
	 */
	protected short revisionNumber;

	/**
	 * the procedure's publication status
	 */
	protected short publicationStatus;
	
	/**
	 * the procedure's creation date
	 */
	protected TWFdate creationDate;

	/**
	 * a reference to the procedure's author
	 */
	protected TWFactorRef author;

	/**
	 * a reference to the procedure's initiator role
	 */
	protected TWFroleRef roleInitiator;

	/**
	 * a reference to the procedure's responsible role
	 */
	protected TWFroleRef roleResponsible;

	/**
	 * the procedure's normal duration
	 */
	protected TWFduration standardDuration;

	/**
	 * the procedure's alarm delay
	 */
	protected TWFduration alarmDate;

	/**
	 * the procedure's overdue delay
	 */
	protected TWFduration overdueLimit;

	/**
	 * the procedure's default priority
	 */
	protected short defaultPriority;

	/**
	 * the reference to the procedure's correspondent icon
	 */
	protected TWFicnRef icn;
	
	/**
	 * the procedure's description
	 */
	protected String description;

	/**
	 * Constructor for TWFprocedure. Creates a newly allocated
	 * TWFprocedure object with no default field values.
	 */
	public TWFprocedure() {init();}

	/**
	 * Constructor for TWFprocedure. Creates a newly allocated
	 * TWFprocedure object with the specified fields.
	 * @param name the procedure's name
	 * @param revisionNumber the revision number
	 * @param publicationStatus the publication status
	 * @param creationDate the creation date
	 * @param author a reference to the procedure's author
	 * @param roleInitiator a reference to the initiator role
	 * @param roleResponsible a reference to the responsible role
	 * @param standardDuration  normal duration
	 * @param alarmDate alarm delay
	 * @param overdueLimit overdue delay
	 * @param defaultPriority default priority
	 * @param icn a reference to the correspondent icon
	 * @param description the procedure's description
	 */
	public TWFprocedure(TWFname name
			, short revisionNumber
			, short publicationStatus
			, TWFdate creationDate
			, TWFactorRef author
			, TWFroleRef roleInitiator
			, TWFroleRef roleResponsible
			, TWFduration standardDuration
			, TWFduration alarmDate
			, TWFduration overdueLimit
			, short defaultPriority
			, TWFicnRef icn
			, String description) {
		super(name);
		this.revisionNumber = revisionNumber;
		this.publicationStatus = publicationStatus;
		this.creationDate = creationDate;
		this.author = author;
		this.roleInitiator = roleInitiator;
		this.roleResponsible = roleResponsible;
		this.standardDuration = standardDuration;
		this.alarmDate = alarmDate;
		this.overdueLimit = overdueLimit;
		this.defaultPriority = defaultPriority;
		this.icn = icn;
		this.description = description;
		// init() runs after every field is assigned, so the superclass setup sees the final
		// values.
		init();
	}

	/**
	 * Only delegates to the superclass. Subclasses that override it are called from both
	 * constructors and from readObject.
	 */
	protected void init() {super.init();}
	
	/**
	 * Assigns the same fields as the full constructor but goes through setName and does not call
	 * init(), so it can refill an existing object.
	 */
	protected void fill(TWFname name
			, short revisionNumber
			, short publicationStatus
			, TWFdate creationDate
			, TWFactorRef author
			, TWFroleRef roleInitiator
			, TWFroleRef roleResponsible
			, TWFduration standardDuration
			, TWFduration alarmDate
			, TWFduration overdueLimit
			, short defaultPriority
			, TWFicnRef icn
			, String description) {
		super.setName(name);
		this.revisionNumber = revisionNumber;
		this.publicationStatus = publicationStatus;
		this.creationDate = creationDate;
		this.author = author;
		this.roleInitiator = roleInitiator;
		this.roleResponsible = roleResponsible;
		this.standardDuration = standardDuration;
		this.alarmDate = alarmDate;
		this.overdueLimit = overdueLimit;
		this.defaultPriority = defaultPriority;
		this.icn = icn;
		this.description = description;
	}

	/**
	 * Specify the implementation Revision Number.
	 * @return the revision Number
	 */
	public short getRevisionNumber() {
		return revisionNumber;
	}

	/**
	 * Set the implementation Revision Number.
	 * @param revisionNumber the new revision number
	 */
	public void setRevisionNumber(short revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	/**
	 * Specify the Publication Status.
	 * @return the publication status
	 */
	public short getPublicationStatus() {
		return publicationStatus;
	}

	/**
	 * Set the publication status.
	 * @param publicationStatus the new publication status
	 */
	public void setPublicationStatus(short publicationStatus) {
		this.publicationStatus = publicationStatus;
	}

	/**
	 * Specify the procedure's creation date
	 * @return the procdure's creation date
	 */
	public TWFdate getCreationDate() {
		return creationDate;
	}

	/**
	 * Set the procedure's creation date
	 * @param creationDate the new procedure's creation date
	 */
	public void setCreationDate(TWFdate creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Specify a reference on the author object who has created the procedure.
	 * @return a reference on the procedure's author
	 */
	public TWFactorRef getAuthorRef() {
		return author;
	}

	/**
	 * Set the reference on the author object who has created the procedure.
	 * @param author the procedure's new author reference
	 */
	public void setAuthorRef(TWFactorRef author) {
		this.author = author;
	}

	/**
	 * Specify the reference on the initiator role of the procedure.
	 * @return a reference on the initiator role
	 */
	public TWFroleRef getRoleInitiatorRef() {
		return roleInitiator;
	}

	/**
	 * Set the initiator role of the procedure.
	 * @param roleInitiator the new initiator role
	 */
	public void setRoleInitiatorRef(TWFroleRef roleInitiator) {
		this.roleInitiator = roleInitiator;
	}

	/**
	 * Specify the default responsible role reference of the procedure.
	 * @return a reference on the default responsible role
	 */
	public TWFroleRef getRoleResponsibleRef() {
		return roleResponsible;
	}

	/**
	 * Set the default responsible role of the procedure.
	 * @param roleResponsible the new responsible role
	 */
	public void setRoleResponsibleRef(TWFroleRef roleResponsible) {
		this.roleResponsible = roleResponsible;
	}

	/**
	 * Specify the procedure's normal duration.
	 * @return the procedure's normal duration
	 */
	public TWFduration getStandardDuration() {
		return standardDuration;
	}

	/**
	 * Set the procedure's normal duration.
	 * @param standardDuration the new normal duration
	 */
	public void setStandardDuration(TWFduration standardDuration) {
		this.standardDuration = standardDuration;
	}

	/**
	 * Specify the procedure's alarm delay.
	 * @return the procedure's alarm delay
	 */
	public TWFduration getAlarmDate() {
		return alarmDate;
	}

	/**
	 * Set the procedure's alarm delay.
	 * @param alarmDate the new procedure's alarm delay
	 */
	public void setAlarmDate(TWFduration alarmDate) {
		this.alarmDate = alarmDate;
	}

	/**
	 * Specify the procedure's overdue limit.
	 * @return the procedure's overdue limit
	 */
	public TWFduration getOverdueLimit() {
		return overdueLimit;
	}

	/**
	 * Set the procedure's overdue limit.
	 * @param overdueLimit the new procedure's overdue limit
	 */
	public void setOverdueLimit(TWFduration overdueLimit) {
		this.overdueLimit = overdueLimit;
	}

	/**
	 * Specify the procedure's normal priority.
	 * @return the procedure's normal priority
	 */
	public short getDefaultPriority() {
		return defaultPriority;
	}

	/**
	 * Set the procedure's default priority.
	 * @param defaultPriority the procedure's new default priority
	 */
	public void setDefaultPriority(short defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	/**
	 * Specify the reference of the graphical icon associated to the procedure's definition.
	 * @return a reference on the procedure's icon
	 */	
	public TWFicnRef getIcnRef() {
		return icn;
	}

	/**
	 * Set the reference of the graphical icon associated to the procedure's definition.
	 * @param icn the procedure's new icon reference
	 */
	public void setIcnRef(TWFicnRef icn) {
		this.icn = icn;
	}

	/**
	 * Specify the procedure's description.
	 * @return the procedure's description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the procedure's description.
	 * @param description the procedure's new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Direct access to the "wfCreateProcedure" server function.
	 * @param ficn the procedure's icn
	 * @param interfaceVariables the procedure's interface variables array
	 */					
	public void wfCreateProcedure(TWFicn ficn, TWFTprocVariable interfaceVariables) throws TWFexception {
		// Sends this procedure, its icon and its interface variables to the performer. Any server
		// failure surfaces as a TWFexception.
		getPerformer().createProcedure(this, ficn, interfaceVariables);
	}
	
	/**
	 * Direct access to the "wfModifyProcedure" server function.
	 * @param ficn the procedure's icon
	 */				
	public void wfModifyProcedure(TWFicn ficn) throws TWFexception {
		getPerformer().modifyProcedure(this, ficn);
	}
	
	/**
	 * Direct access to the "wfReviseProcedure" server function.
	 * @param ficn the procedure's icon
	 * @param interfaceVariables the procedure's interface variables array
	 */	
	public TWFprocedureRef wfReviseProcedure(TWFicn ficn, TWFTprocVariable interfaceVariables) throws TWFexception {
		// Unlike the other server calls, this one returns a reference, namely the one produced by
		// the performer for the revised procedure.
		return getPerformer().reviseProcedure(this, ficn, interfaceVariables);
	}
	
	/**
	 * Direct access to the "wfModifyProcedureEx" server function.
	 *@param ficn the procedure's icon
	 *@param interfaceVariables the procedure's interface variables array
	 */		
	public void wfModifyProcedureEx(TWFicn ficn, TWFTprocVariable interfaceVariables) throws TWFexception {
		getPerformer().modifyProcedureEx(this, ficn, interfaceVariables);
	}
	
	protected void clear() {
		super.clear();
		try {
			// Only fields declared in TWFprocedure are reset here, because the superclass fields
			// were handled by super.clear(). The class object is looked up once and cached in
			// procedureClass.
			Field f[] = (procedureClass == null ? procedureClass = loadClass("fr.w4.buildtime.dynamic.TWFprocedure") : procedureClass).getDeclaredFields();
			for (int i = 0; i < f.length; i++) {
				if (Modifier.isStatic(f[i].getModifiers())) continue;
				Class c = f[i].getType();
				if (c.isPrimitive()) {
					// Numeric primitives are set to -1 and char to 0, so after clear()
					// revisionNumber, publicationStatus and defaultPriority read -1. Boolean, byte
					// and double fields match none of the branches and keep their values, while
					// object fields become null.
					if (c.isAssignableFrom(Integer.TYPE))
						f[i].setInt(this, -1);
					else if (c.isAssignableFrom(Short.TYPE))
						f[i].setShort(this, (short)-1);				
					else if (c.isAssignableFrom(Long.TYPE))
						f[i].setLong(this, (long)-1);
					else if (c.isAssignableFrom(Float.TYPE))
						f[i].setFloat(this, (float)-1);
					else if (c.isAssignableFrom(Character.TYPE))
						f[i].setChar(this, (char)0x00);
				} else
					f[i].set(this, null);
			}
		} catch (SecurityException se) {
			// Reflection exceptions are printed and swallowed, so clear() never throws them. The
			// loop stops at the failing field, and the remaining fields keep their values.
			se.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
	}
	
	/**
	 * Calls init() after readExternal so that a deserialized object goes through the same setup as
	 * a constructed one.
	 */
	protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		readExternal(in);
		init();	
	}

	protected void writeObject(ObjectOutputStream out) throws IOException {
		writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		revisionNumber = in.readShort();
		publicationStatus = in.readShort();
		// Each optional object is preceded by a presence flag written by writeExternal, and the
		// fields must be read in exactly the order they were written there. When a field already
		// holds an instance, it is filled in place rather than replaced, so any other holder of
		// that instance sees the new values.
		if (in.readBoolean()) {
			if (creationDate == null)
				creationDate = new TWFdate();
			creationDate.readExternal(in);
		} else
			creationDate = null;
		if (in.readBoolean()) {
			if (author == null)
				author = new TWFactorRef();
			author.readExternal(in);
		} else
			author = null;
		if (in.readBoolean()) {
			if (roleInitiator == null)
				roleInitiator = new TWFroleRef();
			roleInitiator.readExternal(in);
		} else
			roleInitiator = null;
		if (in.readBoolean()) {
			if (roleResponsible == null)
				roleResponsible = new TWFroleRef();
			roleResponsible.readExternal(in);
		} else
			roleResponsible = null;
		if (in.readBoolean()) {
			if (standardDuration == null)
				standardDuration = new TWFduration();
			standardDuration.readExternal(in);
		} else
			standardDuration = null;
		if (in.readBoolean()) {
			if (alarmDate == null)
				alarmDate = new TWFduration();
			alarmDate.readExternal(in);
		} else
			alarmDate = null;
		if (in.readBoolean()) {
			if (overdueLimit == null)
				overdueLimit = new TWFduration();
			overdueLimit.readExternal(in);
		} else
			overdueLimit = null;
		defaultPriority = in.readShort();
		if (in.readBoolean()) {
			if (icn == null)
				icn = new TWFicnRef();
			icn.readExternal(in);
		} else
			icn = null;
		if (in.readBoolean()) 		
			description = in.readUTF();
		else
			description = null;
	}

	/**
	 * Stream layout: superclass data, two shorts, seven flagged optional objects, a short, a
	 * flagged icon reference, then a flagged UTF string. readExternal depends on this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeShort(revisionNumber);
		out.writeShort(publicationStatus);
		if (creationDate != null) {
			out.writeBoolean(true);
			creationDate.writeExternal(out);
		} else
			out.writeBoolean(false);		
		if (author != null) {
			out.writeBoolean(true);
			author.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (roleInitiator != null) {
			out.writeBoolean(true);
			roleInitiator.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (roleResponsible != null) {
			out.writeBoolean(true);
			roleResponsible.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (standardDuration != null) {
			out.writeBoolean(true);
			standardDuration.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (alarmDate != null) {
			out.writeBoolean(true);
			alarmDate.writeExternal(out);			
		} else
			out.writeBoolean(false);	
		if (overdueLimit != null)  {
			out.writeBoolean(true);
			overdueLimit.writeExternal(out);			
		} else
			out.writeBoolean(false);				
		out.writeShort(defaultPriority);
		if (icn != null) {
			out.writeBoolean(true);
			icn.writeExternal(out);
		} else
			out.writeBoolean(false);
		if (description != null) {
			out.writeBoolean(true);
			// writeUTF encodes the string in modified UTF-8 with a two-byte length, so a
			// description longer than 65535 encoded bytes fails with UTFDataFormatException.
			out.writeUTF(description);
		} else
			out.writeBoolean(false);
	}
		
	//publicly usable methods to deserialize object
	public void read(TWFdataInputStream in) throws IOException, TWFexception {
		super.read(in);
		revisionNumber = in.readShort();
		publicationStatus = in.readShort();
		 // The read order must match write() field for field. The three duration fields and the
		 // two role fields share one cached class object each.
		 creationDate = (TWFdate)in.readObject(false, (dateClass == null ? dateClass = loadClass("fr.w4.basic.TWFdate") : dateClass));
		 author = (TWFactorRef)in.readObject(false, (factorRefClass == null ? factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef") : factorRefClass));
		 roleInitiator = (TWFroleRef)in.readObject(false, (roleRefClass == null ? roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass));
		 roleResponsible = (TWFroleRef)in.readObject(false, (roleRefClass == null ? roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass));
		 standardDuration = (TWFduration)in.readObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass));
		 alarmDate = (TWFduration)in.readObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass));
		 overdueLimit = (TWFduration)in.readObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass));
		 defaultPriority = in.readShort();	
		 icn = (TWFicnRef)in.readObject(false, (icnRefClass == null ? icnRefClass = loadClass("fr.w4.buildtime.ref.TWFicnRef") : icnRefClass));
		 description = in.readString();			 
	}

	public void write(TWFdataOutputStream out, Class direction) throws IOException, TWFexception {
		super.write(out, direction);
		// These fields are written only when direction is this class or a
		// subclass of it. For example, a TWFprocedure written with TWFprocedure.class sends every
		// field below, but written with TWFprocedureRef.class it sends only what super.write
		// produced. read() always reads them all, so it pairs only with a write whose direction
		// covered this class.
		if (TWFprocedure.class.isAssignableFrom(direction)) {
			 out.writeShort(revisionNumber);
			 out.writeShort(publicationStatus);
			 out.writeObject(false, (dateClass == null ? dateClass = loadClass("fr.w4.basic.TWFdate") : dateClass), creationDate);
			 out.writeObject(false, (factorRefClass == null ? factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef") : factorRefClass), author);
			 out.writeObject(false, (roleRefClass == null ? roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass), roleInitiator);
			 out.writeObject(false, (roleRefClass == null ? roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef") : roleRefClass), roleResponsible);
			 out.writeObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass), standardDuration);
			 out.writeObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass), alarmDate);
			 out.writeObject(false, (durationClass == null ? durationClass = loadClass("fr.w4.basic.TWFduration") : durationClass), overdueLimit);
			 out.writeShort(defaultPriority);	
			 out.writeObject(false, (icnRefClass == null ? icnRefClass = loadClass("fr.w4.buildtime.ref.TWFicnRef") : icnRefClass), icn);
			 out.writeString(description);			 
		}
	}
	
	public Object clone() {	
		Object c = null;
		// The date, actor, role, duration and icon references are cloned individually, so changing
		// them on the copy leaves this object untouched. description is a String, so sharing it is
		// harmless.
		TWFprocedure clone = (TWFprocedure)super.clone();
		if (creationDate != null)
			clone.creationDate = (TWFdate)creationDate.clone();
		if (author != null)
			clone.author = (TWFactorRef)author.clone();
		if (roleInitiator != null)
			clone.roleInitiator = (TWFroleRef)roleInitiator.clone();
		if (roleResponsible != null)
			clone.roleResponsible = (TWFroleRef)roleResponsible.clone();
		if (standardDuration != null)
			clone.standardDuration = (TWFduration)standardDuration.clone();
		if (alarmDate != null)
			clone.alarmDate = (TWFduration)alarmDate.clone();
		if (overdueLimit != null)
			clone.overdueLimit = (TWFduration)overdueLimit.clone();
		if (icn != null)
			clone.icn = (TWFicnRef)icn.clone();
		return clone;
	}
	
	/**
	 * Two procedures are equal when the superclass id and str match and every field below matches,
	 * with null equal only to null. performer is not compared. Because of the instanceof test, an
	 * instance of a subclass can be equal to a TWFprocedure.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof TWFprocedure))
			return false;
		TWFprocedure o = (TWFprocedure)obj;
		if (id != o.id)
			return false;
		if (str != null) {
		  if (o.str == null)
			  return false;
		  else if (!str.equals(o.str))
			  return false;
		} else if (o.str != null)
			return false;
		if (revisionNumber != o.revisionNumber)
			return false;
		if (publicationStatus != o.publicationStatus)
			return false;
		if (creationDate != null) {
		  if (o.creationDate == null)
			  return false;
		  else if (!creationDate.equals(o.creationDate))
			  return false;
		} else if (o.creationDate != null)
			return false;
		if (author != null) {
		  if (o.author == null)
			  return false;
		  else if (!author.equals(o.author))
			  return false;
		} else if (o.author != null)
			return false;
		if (roleInitiator != null) {
		  if (o.roleInitiator == null)
			  return false;
		  else if (!roleInitiator.equals(o.roleInitiator))
			  return false;
		} else if (o.roleInitiator != null)
			return false;
		if (roleResponsible != null) {
		  if (o.roleResponsible == null)
			  return false;
		  else if (!roleResponsible.equals(o.roleResponsible))
			  return false;
		} else if (o.roleResponsible != null)
			return false;
		if (standardDuration != null) {
		  if (o.standardDuration == null)
			  return false;
		  else if (!standardDuration.equals(o.standardDuration))
			  return false;
		} else if (o.standardDuration != null)
			return false;
		if (alarmDate != null) {
		  if (o.alarmDate == null)
			  return false;
		  else if (!alarmDate.equals(o.alarmDate))
			  return false;
		} else if (o.alarmDate != null)
			return false;
		if (overdueLimit != null) {
		  if (o.overdueLimit == null)
			  return false;
		  else if (!overdueLimit.equals(o.overdueLimit))
			  return false;
		} else if (o.overdueLimit != null)
			return false;
		if (defaultPriority != o.defaultPriority)
			return false;	
		if (icn != null) {
		  if (o.icn == null)
			  return false;
		  else if (!icn.equals(o.icn))
			  return false;
		} else if (o.icn != null)
			return false;
		if (description != null) {
			if (o.description == null)
				return false;
			else if (!description.equals(o.description))
				return false;
		} else if (o.description != null)
			return false;
		return true;
	}
	
	/**
	 * Class objects used by clear(), read() and write(). Each is loaded on first use and then
	 * reused.
	 */
	static Class procedureClass, dateClass, factorRefClass, roleRefClass, durationClass, icnRefClass;

	/**
	 * A class that cannot be found is reported as NoClassDefFoundError, an unchecked Error, so
	 * callers do not have to declare ClassNotFoundException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}	
}
