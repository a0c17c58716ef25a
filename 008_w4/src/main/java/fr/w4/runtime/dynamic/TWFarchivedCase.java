/*
 * Holds the record of one archived case (procedure and actor references, state, dates, external id
 * and archive location strings) and moves it through two encodings. Java serialization routes
 * readObject and writeObject through readExternal and writeExternal, which put a presence boolean
 * before each nullable field. The read and write pair use the TWFdataInputStream format, and write
 * emits these fields only for a suitable superSerializable. Both formats write the superclass
 * state first and then the fields in one fixed order, so each reader and writer pair must change
 * together. clone deep-copies the mutable references, and equals compares every field plus the
 * inherited id and str.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFarchivedCaseRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TWFarchivedCase
extends TWFarchivedCaseRef
implements Cloneable, Serializable, TWFserializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so it is never serialized and comes back null after deserialization; getPerformer
	 * rebuilds it on demand.
	 */
	transient private TWFruntimePerformer performer;
	protected TWFprocedureRef	procedureName;
	protected TWFactorRef 		responsibleName;
	protected TWFactorRef 		initiatorName;
	/**
	 * Plain short with no presence flag in either format; clear sets it to -1.
	 */
	protected short				state;
	protected TWFdate			startDate;
	protected TWFdate			endDate;
	/**
	 * Written as a raw int in both formats; clear sets it to -1.
	 */
	protected int				caseExtId;
	protected TWFdate			archiveDate;
	protected String			supportPath;
	protected String			fileName;
	protected String			retrieve;
	protected TWFdate			retrievalDate;
	/**
	 * Creates the performer on the first call, including the first call after deserialization or
	 * clear, both of which leave the field null.
	 */
	protected TWFruntimePerformer getPerformer() {
		if (performer==null)
			performer = TWFruntimePerformer.newInstance();
		return performer;
	}
	
	/**
	 * Leaves every field at its Java default. readExternal relies on these null fields to know
	 * when it must allocate a new object before reading into it.
	 */
	protected TWFarchivedCase() {
		init();
	}
	
	protected TWFarchivedCase(
			TWFname				name, 
			TWFprocedureRef		procedure, 
			TWFactorRef 		responsible, 
			TWFactorRef 		initiator,
			short				state,
			TWFdate				startDate,
			TWFdate				endDate,
			int					caseExtId,
			TWFdate				archiveDate,
			String				supportPath,
			String				fileName,
			String				retrieve,
			TWFdate				retrievalDate ) {
		// The name goes to the superclass before the field assignments, and init runs last so it
		// sees every field already set.
		super(name);
		this.procedureName		= procedure;
		this.responsibleName	= responsible;
		this.initiatorName		= initiator;
		this.state				= state;
		this.startDate			= startDate;
		this.endDate			= endDate;
		this.caseExtId			= caseExtId;
		this.archiveDate		= archiveDate;
		this.supportPath		= supportPath;
		this.fileName			= fileName;
		this.retrieve			= retrieve;
		this.retrievalDate		= retrievalDate;
		init();
	}
	
	/**
	 * Only delegates to the superclass. Both constructors and readObject call it after the fields
	 * are loaded, so an override here sees the full state.
	 */
	protected void init() {
		super.init();
	}
	
	protected void fill(
			TWFname				name, 
			TWFprocedureRef		procedure, 
			TWFactorRef 		responsible, 
			TWFactorRef 		initiator,
			short				state,
			TWFdate				startDate,
			TWFdate				endDate,
			int					caseExtId,
			TWFdate				archiveDate,
			String				supportPath,
			String				fileName,
			String				retrieve,
			TWFdate				retrievalDate ) {
		// Refills an existing instance in the same order as the constructor but does not call
		// init; setName replaces the inherited name.
		super.setName(name);
		this.procedureName		= procedure;
		this.responsibleName	= responsible;
		this.initiatorName		= initiator;
		this.state				= state;
		this.startDate			= startDate;
		this.endDate			= endDate;
		this.caseExtId			= caseExtId;
		this.archiveDate		= archiveDate;
		this.supportPath		= supportPath;
		this.fileName			= fileName;
		this.retrieve			= retrieve;
		this.retrievalDate		= retrievalDate;
	}
	
	public TWFprocedureRef getProcedureNameRef() { return procedureName; }
	public TWFactorRef getResponsibleNameRef() { return responsibleName; }
	public TWFactorRef getInitiatorNameRef() { return initiatorName; }
	public short getState() { return state; }
	public TWFdate getStartDate() { return startDate; }
	public TWFdate getEndDate() { return endDate; }
	public int getCaseExtId() { return caseExtId; }
	public TWFdate getArchiveDate() { return archiveDate; }
	public String getSupportPath() { return supportPath; }
	public String getFileName() { return fileName; }
	public String getRetrieve() { return retrieve; }
	public TWFdate getRetrievalDate() { return retrievalDate; }

	protected void clear() {
		super.clear();
		try {
			// Reflects over fields declared on TWFarchivedCase only, so fields added by a subclass
			// are not reset. The Class object is cached in archivedCaseClass after the first
			// lookup.
			Field[] fields = (archivedCaseClass==null ? (archivedCaseClass = classForName("fr.w4.runtime.dynamic.TWFarchivedCase")): archivedCaseClass).getDeclaredFields();
			Class type = null;
			for ( int i=0; i<fields.length; i++ ) {
				// static fields are not part of the instance state
				if (Modifier.isStatic(fields[i].getModifiers()))
					continue;
				// int, short, long and float fields get -1, char gets 0, and any other primitive
				// keeps its value. Every non-static object field, including the transient
				// performer, becomes null. For example, after clear, getCaseExtId returns -1 and
				// getSupportPath returns null.
				if ((type=fields[i].getType()).isPrimitive())
					if (type.isAssignableFrom(int.class))
						fields[i].setInt(this, -1);
					else if (type.isAssignableFrom(short.class))
						fields[i].setShort(this, (short)-1);
					else if (type.isAssignableFrom(long.class))
						fields[i].setLong(this, -1);
					else if (type.isAssignableFrom(float.class))
						fields[i].setFloat(this, -1);
					else if (type.isAssignableFrom(char.class))
						fields[i].setChar(this, (char)0);
					else { }
				else
					fields[i].set(this, null);
			}
		} catch (SecurityException e) {
			// Reflection failures are only printed, so clear returns normally with only the fields
			// visited before the failure reset.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * init runs after readExternal, so it works on the loaded fields rather than the defaults.
	 */
	protected void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		readExternal(s);
		init();
	}
	
	/**
	 * Delegating to writeExternal makes Java serialization produce the same bytes as a direct
	 * writeExternal call.
	 */
	protected void writeObject(ObjectOutputStream s) throws IOException {
		writeExternal(s);
	}
	
	public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException {
		// Superclass data is read first, matching the order in writeExternal.
		super.readExternal(s);
		// A true flag means the value follows and a false flag means the field becomes null. An
		// existing object is overwritten in place rather than replaced, so anything else holding
		// that same reference sees the new values.
		if (s.readBoolean()) {
			if (procedureName==null)
				procedureName = new TWFprocedureRef();
			procedureName.readExternal(s);
		} else
			procedureName = null;
		if (s.readBoolean()) {
			if (responsibleName==null)
				responsibleName = new TWFactorRef();
			responsibleName.readExternal(s);
		} else
			responsibleName = null;
		if (s.readBoolean()) {
			if (initiatorName==null)
				initiatorName = new TWFactorRef();
			initiatorName.readExternal(s);
		} else
			initiatorName = null;
		// state and caseExtId are primitives, so they are read directly with no presence flag.
		state = s.readShort();
		if (s.readBoolean()) {
			if (startDate==null)
				startDate = new TWFdate();
			startDate.readExternal(s);
		} else
			startDate = null;
		if (s.readBoolean()) {
			if (endDate==null)
				endDate = new TWFdate();
			endDate.readExternal(s);
		} else
			endDate = null;
		caseExtId = s.readInt();
		if (s.readBoolean()) {
			if (archiveDate==null)
				archiveDate = new TWFdate();
			archiveDate.readExternal(s);
		} else
			archiveDate = null;
		// Strings are read with readUTF, which reads a two-byte length followed by modified UTF-8
		// bytes.
		if (s.readBoolean())
			supportPath = s.readUTF();
		else
			supportPath = null;
		if (s.readBoolean())
			fileName = s.readUTF();
		else
			fileName = null;
		if (s.readBoolean())
			retrieve = s.readUTF();
		else
			retrieve = null;
		if (s.readBoolean()) {
			if (retrievalDate==null)
				retrievalDate = new TWFdate();
			retrievalDate.readExternal(s);
		} else
			retrievalDate = null;
	}
	
	public void writeExternal(ObjectOutput s) throws IOException {
		super.writeExternal(s);
		// Flags and fields must mirror readExternal exactly. For example, a null procedureName
		// writes a single false and nothing else, and the reader then moves straight on to the
		// responsibleName flag.
		if (procedureName!=null) {
			s.writeBoolean(true);
			procedureName.writeExternal(s);
		} else
			s.writeBoolean(false);
		if (responsibleName!=null) {
			s.writeBoolean(true);
			responsibleName.writeExternal(s);
		} else
			s.writeBoolean(false);
		if (initiatorName!=null) {
			s.writeBoolean(true);
			initiatorName.writeExternal(s);
		} else
			s.writeBoolean(false);
		s.writeShort(state);
		if (startDate!=null) {
			s.writeBoolean(true);
			startDate.writeExternal(s);
		} else
			s.writeBoolean(false);
		if (endDate!=null) {
			s.writeBoolean(true);
			endDate.writeExternal(s);
		} else
			s.writeBoolean(false);
		s.writeInt(caseExtId);
		if (archiveDate!=null) {
			s.writeBoolean(true);
			archiveDate.writeExternal(s);
		} else
			s.writeBoolean(false);
		if (supportPath!=null) {
			s.writeBoolean(true);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// leaving the stream partly written.
			s.writeUTF(supportPath);
		} else
			s.writeBoolean(false);
		if (fileName!=null) {
			s.writeBoolean(true);
			s.writeUTF(fileName);
		} else
			s.writeBoolean(false);
		if (retrieve!=null) {
			s.writeBoolean(true);
			s.writeUTF(retrieve);
		} else
			s.writeBoolean(false);
		if (retrievalDate!=null) {
			s.writeBoolean(true);
			retrievalDate.writeExternal(s);
		} else
			s.writeBoolean(false);
	}
	
	// TWFserializable methods
	public void read(TWFdataInputStream s) throws IOException, TWFexception {
		// The field order, the false argument and the class passed to each readObject call must
		// match the corresponding writeObject call in write.
		super.read(s);
		// Each Class is looked up by name on first use and then cached in a static field shared by
		// all instances.
		procedureName = (TWFprocedureRef)s.readObject(false, procedureRefClass==null?(procedureRefClass = classForName("fr.w4.buildtime.ref.TWFprocedureRef")):procedureRefClass);
		responsibleName = (TWFactorRef)s.readObject(false, factorRefClass==null?(factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")):factorRefClass);
		initiatorName = (TWFactorRef)s.readObject(false, factorRefClass==null?(factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")):factorRefClass);
		
		state = s.readShort();
		
		startDate = (TWFdate)s.readObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass);
		endDate = (TWFdate)s.readObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass);
		caseExtId = s.readInt();
		archiveDate = (TWFdate)s.readObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass);
		
		// In this format strings go through readString with no separate presence flag, unlike
		// readExternal.
		supportPath = s.readString();
		fileName = s.readString();
		retrieve = s.readString();
		
		retrievalDate = (TWFdate)s.readObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass);
	}
	public void write(TWFdataOutputStream s, Class superSerializable) throws IOException, TWFexception {
		super.write(s, superSerializable);
		// This class's fields are written only when superSerializable is this class or one
		// of its subtypes. read always consumes them, so a caller's choice of superSerializable
		// decides whether the two sides line up.
		if (TWFarchivedCase.class.isAssignableFrom(superSerializable)) {
			// Written in exactly the order that read consumes them: three references, state, two
			// dates, caseExtId, archiveDate, three strings, then retrievalDate.
			s.writeObject(false, procedureRefClass==null?(procedureRefClass = classForName("fr.w4.buildtime.ref.TWFprocedureRef")):procedureRefClass, procedureName);
			s.writeObject(false, factorRefClass==null?(factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")):factorRefClass, responsibleName);
			s.writeObject(false, factorRefClass==null?(factorRefClass = classForName("fr.w4.buildtime.ref.TWFactorRef")):factorRefClass, initiatorName);
			
			s.writeShort(state);
			
			s.writeObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass, startDate);
			s.writeObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass, endDate);
			s.writeInt(caseExtId);
			s.writeObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass, archiveDate);
			
			s.writeString(supportPath);
			s.writeString(fileName);
			s.writeString(retrieve);
			
			s.writeObject(false, dateClass==null?(dateClass = classForName("fr.w4.basic.TWFdate")):dateClass, retrievalDate);
		}
	}
	
	public Object clone() {
		Object obj = null;
		// super.clone supplies the field-by-field copy, and the lines below replace each non-null
		// reference with its own clone so the copy can be changed without touching the original.
		// The strings stay shared, and state and caseExtId are copied by value.
		TWFarchivedCase c = (TWFarchivedCase)super.clone();
		if (procedureName!=null)
			c.procedureName = (TWFprocedureRef)procedureName.clone();
		if (responsibleName!=null)
			c.responsibleName = (TWFactorRef)responsibleName.clone();
		if (initiatorName!=null)
			c.initiatorName = (TWFactorRef)initiatorName.clone();
		if (startDate!=null)
			c.startDate = (TWFdate)startDate.clone();
		if (endDate!=null)
			c.endDate = (TWFdate)endDate.clone();
		if (archiveDate!=null)
			c.archiveDate = (TWFdate)archiveDate.clone();
		if (retrievalDate!=null)
			c.retrievalDate = (TWFdate)retrievalDate.clone();
		obj = c;
		return obj;
	}
	
	/**
	 * Returns false on the first difference. Two nulls count as equal, and a null against a
	 * non-null counts as unequal.
	 */
	public boolean equals(Object obj) {
		if (obj==null)
			return false;
		if (!(obj instanceof TWFarchivedCase))
			return false;
		TWFarchivedCase fu = (TWFarchivedCase)obj;
		// The inherited id and str are compared before this class's own fields.
		if (id!=fu.id)
			return false;
		if (str!=null) {
			if (fu.str==null)
				return false;
			if (!str.equals(fu.str))
				return false;
		} else {
			if (fu.str!=null)
				return false;
		}
		if (procedureName!=null) {
			if (fu.procedureName==null)
				return false;
			if (!procedureName.equals(fu.procedureName))
				return false;
		} else {
			if (fu.procedureName!=null)
				return false;
		}
		if (responsibleName!=null) {
			if (fu.responsibleName==null)
				return false;
			if (!responsibleName.equals(fu.responsibleName))
				return false;
		} else {
			if (fu.responsibleName!=null)
				return false;
		}
		if (initiatorName!=null) {
			if (fu.initiatorName==null)
				return false;
			if (!initiatorName.equals(fu.initiatorName))
				return false;
		} else {
			if (fu.initiatorName!=null)
				return false;
		}
		if (state!=fu.state)
			return false;
		if (startDate!=null) {
			if (fu.startDate==null)
				return false;
			if (!startDate.equals(fu.startDate))
				return false;
		} else {
			if (fu.startDate!=null)
				return false;
		}
		if (endDate!=null) {
			if (fu.endDate==null)
				return false;
			if (!endDate.equals(fu.endDate))
				return false;
		} else {
			if (fu.endDate!=null)
				return false;
		}
		if (caseExtId!=fu.caseExtId)
			return false;
		if (archiveDate!=null) {
			if (fu.archiveDate==null)
				return false;
			if (!archiveDate.equals(fu.archiveDate))
				return false;
		} else {
			if (fu.archiveDate!=null)
				return false;
		}
		if (supportPath!=null) {
			if (fu.supportPath==null)
				return false;
			if (!supportPath.equals(fu.supportPath))
				return false;
		} else {
			if (fu.supportPath!=null)
				return false;
		}
		if (fileName!=null) {
			if (fu.fileName==null)
				return false;
			if (!fileName.equals(fu.fileName))
				return false;
		} else {
			if (fu.fileName!=null)
				return false;
		}
		if (retrieve!=null) {
			if (fu.retrieve==null)
				return false;
			if (!retrieve.equals(fu.retrieve))
				return false;
		} else {
			if (fu.retrieve!=null)
				return false;
		}
		if (retrievalDate!=null) {
			if (fu.retrievalDate==null)
				return false;
			if (!retrievalDate.equals(fu.retrievalDate))
				return false;
		} else {
			if (fu.retrievalDate!=null)
				return false;
		}
		return true;
	}
	
	/**
	 * Caches filled by the lazy expressions in clear, read and write; being static, they are
	 * shared by every instance.
	 */
	static Class archivedCaseClass;
	static Class procedureRefClass;
	static Class factorRefClass;
	static Class dateClass;
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the inline lookups
     * inside expressions need no try/catch.
     */
    static Class classForName( String className ) {
        try { return Class.forName( className ); }
        catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError(e.getMessage()); }
    }

}
