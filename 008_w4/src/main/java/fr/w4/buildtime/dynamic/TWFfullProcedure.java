/*
 * Groups a procedure, an ICN and a Tproc variable, any of which may be null, and moves them
 * through two serialization formats. Java externalization writes the superclass part, then a
 * presence flag and that member's data for each member. The order is procedure, icn, Tproc
 * variable. The TWFdataInputStream/TWFdataOutputStream pair writes only the three members in the
 * same order and never calls the superclass read or write. Clone deep-copies all three members,
 * and equals compares them along with the inherited id and str.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.ref.TWFfullProcedureRef;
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
 *
 * This class binds together a procedure, an ICN and a Tproc variable.
 *
 */
public class TWFfullProcedure extends TWFfullProcedureRef implements Cloneable, Serializable, TWFserializable {

	private static final long VERSION = 1L;

	/**
	 * Transient, so it is not serialized and is null again after deserialization or clear;
	 * getPerformer recreates it on demand.
	 */
	private transient TWFbuildtimePerformer performer;

	/**
	 * Creates the performer once and then keeps returning that same instance.
	 */
	protected TWFbuildtimePerformer getPerformer() {
		if(performer == null) {
			performer = TWFbuildtimePerformer.newInstance();
		}
		return performer;
	}


	protected TWFprocedure procedure;
	protected TWFicn icn;
	protected TWFTprocVariable TprocVariable;


	/**
	 * Constructor
	 */
	public TWFfullProcedure() {
		super();
		init();
	}

	/**
	 * With no explicit super call, the superclass no-argument constructor runs first; the three
	 * references are stored as given.
	 */
	public TWFfullProcedure(TWFprocedure procedure, TWFicn icn, TWFTprocVariable tprocVariable) {
		this.procedure = procedure;
		this.icn = icn;
		this.TprocVariable = tprocVariable;
		init();
	}


	protected void init() {
		super.init();
	}

	/**
	 * Sets only the three members and, unlike the constructors, does not run init.
	 */
	protected void fill(TWFprocedure procedure, TWFicn icn, TWFTprocVariable tprocVariable) {
		this.procedure = procedure;
		this.icn = icn;
		this.TprocVariable = tprocVariable;
	}


	/**
	 * Getter on procedure
	 * @return procedure
	 */
	public TWFprocedure getProcedure() {
		return this.procedure;
	}

	/**
	 * Setter on procedure
	 * @param procedure procedure
	 */
	public void setProcedure(TWFprocedure procedure) {
		this.procedure = procedure;
	}

	/**
	 * Getter on icn
	 * @return icn
	 */
	public TWFicn getIcn() {
		return this.icn;
	}

	/**
	 * Setter on icn
	 * @param icn icn
	 */
	public void setIcn(TWFicn icn) {
		this.icn = icn;
	}

	/**
	 * Getter on Tproc variable
	 * @return Tproc variable
	 */
	public TWFTprocVariable getTprocVariable() {
		return this.TprocVariable;
	}

	/**
	 * Setter on Tproc variable
	 * @param variable Tproc variable
	 */
	public void setTprocVariable(TWFTprocVariable variable) {
		this.TprocVariable = variable;
	}




	/**
	 * The superclass resets its own fields first, then the instance fields declared here are reset
	 * by reflection.
	 */
	protected void clear() {
		super.clear();
		try {
			// The Class object is cached on first use; reflection errors are only printed, so
			// clear can return with some fields not yet reset.
			Field[] fields = (TWFfullProcedure.fullProcedureClass == null ? (TWFfullProcedure.fullProcedureClass = classForName("fr.w4.buildtime.dynamic.TWFfullProcedure")):TWFfullProcedure.fullProcedureClass).getDeclaredFields();
			for(int i = 0; i < fields.length; i++) {
				// Static fields such as VERSION and the Class caches are left alone.
				if(Modifier.isStatic(fields[i].getModifiers())) continue;
				// The non-static fields declared here are performer, procedure, icn and
				// TprocVariable, all objects, so each becomes null and no primitive branch is
				// reached for this class. Each primitive branch matches one exact type, since
				// isAssignableFrom on a primitive class is true only for itself.
				Class type = fields[i].getType();
				if(!type.isPrimitive()) {
					fields[i].set(this, null);
				}
				else if(type.isAssignableFrom(int.class)) {
					fields[i].setInt(this, -1);
				}
				else if(type.isAssignableFrom(short.class)) {
					fields[i].setShort(this, (short)-1);
				}
				else if(type.isAssignableFrom(long.class)) {
					fields[i].setLong(this, -1l);
				}
				else if(type.isAssignableFrom(float.class)) {
					fields[i].setFloat(this, -1f);
				}
				else if(type.isAssignableFrom(char.class)) {
					fields[i].setChar(this, (char)0);
				}
			}
		} catch (SecurityException e) { e.printStackTrace();
		} catch (IllegalAccessException e) { e.printStackTrace();
		} catch (IllegalArgumentException e) { e.printStackTrace();
		}
	}

	/**
	 * Reads in readExternal's format, then runs init as the constructors do.
	 */
	protected void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
		readExternal(input);
		init();
	}

	protected void writeObject(ObjectOutputStream output) throws IOException {
		writeExternal(output);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		// Each flag here pairs with the one writeExternal writes for the same member, so the order
		// procedure, icn, Tproc variable must match on both sides. An existing member object is
		// refilled in place rather than replaced.
		if(input.readBoolean()) {
			if(this.procedure == null) this.procedure = new TWFprocedure();
			this.procedure.readExternal(input);
		}
		else this.procedure = null;
		if(input.readBoolean()) {
			if(this.icn == null) this.icn = new TWFicn();
			this.icn.readExternal(input);
		}
		else this.icn = null;
		if(input.readBoolean()) {
			if(this.TprocVariable == null) this.TprocVariable = new TWFTprocVariable();
			this.TprocVariable.readExternal(input);
		}
		else this.TprocVariable = null;
	}

	/**
	 * A false flag stands for a null member and is followed by no data for it.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		if(this.procedure != null) {
			output.writeBoolean(true);
			this.procedure.writeExternal(output);
		}
		else output.writeBoolean(false);
		if(this.icn != null) {
			output.writeBoolean(true);
			this.icn.writeExternal(output);
		}
		else output.writeBoolean(false);
		if(this.TprocVariable != null) {
			output.writeBoolean(true);
			this.TprocVariable.writeExternal(output);
		}
		else output.writeBoolean(false);
	}

	/**
	 * Reads only the three members, in the order write emits them; inherited fields are not part
	 * of this format.
	 */
	public void read(TWFdataInputStream input) throws IOException, TWFexception {
		this.procedure = (TWFprocedure)input.readObject(true, (TWFfullProcedure.procedureClass == null ? (TWFfullProcedure.procedureClass = classForName("fr.w4.buildtime.dynamic.TWFprocedure")):TWFfullProcedure.procedureClass));
		this.icn = (TWFicn)input.readObject(true, (TWFfullProcedure.icnClass == null ? (TWFfullProcedure.icnClass = classForName("fr.w4.buildtime.dynamic.TWFicn")):TWFfullProcedure.icnClass));
		this.TprocVariable = (TWFTprocVariable)input.readObject(true, (TWFfullProcedure.tprocVariableClass == null ? (TWFfullProcedure.tprocVariableClass = classForName("fr.w4.buildtime.basic.TWFTprocVariable")):TWFfullProcedure.tprocVariableClass));
	}

	/**
	 * currentClass is not consulted, so all three members are always written, whatever class is
	 * being serialized.
	 */
	public void write(TWFdataOutputStream output, Class currentClass) throws IOException, TWFexception {
		output.writeObject(true, (TWFfullProcedure.procedureClass == null ? (TWFfullProcedure.procedureClass = classForName("fr.w4.buildtime.dynamic.TWFprocedure")):TWFfullProcedure.procedureClass), this.procedure);
		output.writeObject(true, (TWFfullProcedure.icnClass == null ? (TWFfullProcedure.icnClass = classForName("fr.w4.buildtime.dynamic.TWFicn")):TWFfullProcedure.icnClass), this.icn);
		output.writeObject(true, (TWFfullProcedure.tprocVariableClass == null ? (TWFfullProcedure.tprocVariableClass = classForName("fr.w4.buildtime.basic.TWFTprocVariable")):TWFfullProcedure.tprocVariableClass), this.TprocVariable);
	}

	public Object clone() {
		Object copy = super.clone();
		TWFfullProcedure copy2 = (TWFfullProcedure)copy;
		// Each non-null member is cloned so the copy shares none of them with the original; null
		// members stay null.
		if(this.procedure != null) copy2.procedure = (TWFprocedure)this.procedure.clone();
		if(this.icn != null) copy2.icn = (TWFicn)this.icn.clone();
		if(this.TprocVariable != null) copy2.TprocVariable = (TWFTprocVariable)this.TprocVariable.clone();
		return copy;
	}

	/**
	 * Equal means id, str and all three members match, a null field matching only a null field.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(!(obj instanceof TWFfullProcedure)) return false;
		TWFfullProcedure test = (TWFfullProcedure)obj;
		if(this.id != test.id) return false;
		if(this.str != null) {
			if(test.str == null) return false;
			if(!this.str.equals(test.str)) return false;
		}
		else if(test.str != null) return false;
		if(this.procedure != null) {
			if(test.procedure == null) return false;
			if(!this.procedure.equals(test.procedure)) return false;
		}
		else if(test.procedure != null) return false;
		if(this.icn != null) {
			if(test.icn == null) return false;
			if(!this.icn.equals(test.icn)) return false;
		}
		else if(test.icn != null) return false;
		if(this.TprocVariable != null) {
			if(test.TprocVariable == null) return false;
			if(!this.TprocVariable.equals(test.TprocVariable)) return false;
		}
		else if(test.TprocVariable != null) return false;
		return true;
	}


	/**
	 * Cached Class objects, filled the first time clear, read or write needs them.
	 */
	static Class fullProcedureClass;
	static Class procedureClass;
	static Class icnClass;
	static Class tprocVariableClass;

	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError carrying the same message.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
	}
}
