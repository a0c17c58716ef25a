package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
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
 * Role definition, for dynamic links
 *
 */
public class TWFrole extends TWFroleRef implements Cloneable, Serializable, TWFserializable {

    private static final long serialVersion = 1L;

    /**
     * Transient, so it is never written out. getPerformer creates one on first use, including
     * after deserialization.
     */
    private transient TWFbuildtimePerformer performer;

    protected TWFbuildtimePerformer getPerformer() {
        if (performer == null)
            performer = TWFbuildtimePerformer.newInstance();
        return performer;
    }

    /*
     * Charasteristics fields of a role
     */
    /**
     * Role description
     */
    protected String description;
    /**
     * Delay before suspension of the work item
     */
    protected TWFduration suspensionDelay;
    /**
     * Upper role reference
     */
    protected TWFroleRef upperRole;
    /**
     * Hour rate of this role
     */
    protected float hourlyBillingRate;

    /**
     * Constructor of TWFrole
     */
    public TWFrole() {
        super();
        init();
    }

    /**
     * Constructor of TWFrole
     * 
     * @param fname
     *            the name of the role
     * @param description
     *            the description of the role
     * @param suspensionDelay
     *            the delay during which the work item is available before its suspension
     * @param upperRole
     *            the upper role reference
     * @param hourlyBillingRate
     *            the hourly rate applied to this role
     */
    public TWFrole(TWFname fname, String description, TWFduration suspensionDelay, 
            TWFroleRef upperRole, float hourlyBillingRate) {
        super(fname);
        this.description = description;
        this.suspensionDelay = suspensionDelay;
        this.upperRole = upperRole;
        this.hourlyBillingRate = hourlyBillingRate;
        // Called after the fields are set, so an overriding init sees the filled values.
        init();
    }

    /**
     * Initialize the object.
     */
    protected void init() {
        super.init();
    }

    /**
     * Set all fields of a TWFrole object.
     * 
     * @param fname
     *            the name of the role
     * @param description
     *            the description of the role
     * @param suspensionDelay
     *            the delay during which the work item is available before its suspension
     * @param upperRole
     *            the upper role reference
     * @param hourlyBillingRate
     *            the hourly rate applied to this role
     */
    protected void fill(TWFname fname, String description, TWFduration suspensionDelay, 
            TWFroleRef upperRole, float hourlyBillingRate) {
        // Unlike the constructor, fill does not call init.
        super.setName(fname);
        this.description = description;
        this.suspensionDelay = suspensionDelay;
        this.upperRole = upperRole;
        this.hourlyBillingRate = hourlyBillingRate;
    }

    /**
     * Get the description of the role.
     * 
     * @return the description of the role.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the description of the role.
     * 
     * @param description
     *            the description of the role.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the unworked workitem suspension delay.
     * 
     * @return the unworked workitem suspension delay.
     */
    public TWFduration getSuspensionDelay() {
        return this.suspensionDelay;
    }

    /**
     * Set the unworked workitem suspension delay.
     * 
     * @param suspensionDelay
     *            the unworked workitem suspension delay.
     */
    public void setSuspensionDelay(TWFduration suspensionDelay) {
        this.suspensionDelay = suspensionDelay;
    }

    /**
     * Get the upper role reference.
     * 
     * @return the upper role reference.
     */
    public TWFroleRef getUpperRoleRef() {
        return this.upperRole;
    }

    /**
     * Set the upper role reference.
     * 
     * @param upperRole
     *            the upper role reference.
     */
    public void setUpperRoleRef(TWFroleRef upperRole) {
        this.upperRole = upperRole;
    }

    /**
     * Get the hourly rate applied to this role.
     * 
     * @return the hourly rate applied to this role.
     */
    public float getHourlyBillingRate() {
        return this.hourlyBillingRate;
    }

    /**
     * Set the hourly rate applied to this role.
     * 
     * @param hourlyBillingRate
     *            the hourly rate applied to this role.
     */
    public void setHourlyBillingRate(float hourlyBillingRate) {
        this.hourlyBillingRate = hourlyBillingRate;
    }

    /**
     * Add the role.
     * 
     * @throws TWFexception
     *             if the creation fails.
     */
    public void wfCreateRole() throws TWFexception {
        getPerformer().createRole(this);
    }

    /**
     * Modify the role.
     * 
     * @throws TWFexception
     *             if the modification fails.
     */
    public void wfModifyRole() throws TWFexception {
        getPerformer().modifyRole(this);
    }

    /**
     * Clear all fields.
     */
    protected void clear() {
        super.clear();
        // The first failing field ends the loop, so the remaining fields keep their values. The
        // exception is only printed, never rethrown.
        try {
            if (roleClass == null)
                roleClass = loadClass("fr.w4.buildtime.dynamic.TWFrole");
            // getDeclaredFields returns only the fields declared in TWFrole; static ones are skipped.
            // Fields of TWFroleRef are left to super.clear, and fields of subclasses are never
            // touched. Because roleClass is TWFrole itself and not getClass(), the scope is the
            // same for subclass instances.
            Field[] fields = roleClass.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers())) continue;
                Class t = fields[i].getType();
                if (t.isPrimitive()) {
                    // int, short, long and float become -1 and char becomes '\0'. boolean, byte
                    // and double are left unchanged. isAssignableFrom on a primitive type is true
                    // only for that same type.
                    if (t.isAssignableFrom(Integer.TYPE))
                       fields[i].setInt(this, -1);
                    else if (t.isAssignableFrom(Short.TYPE))
                       fields[i].setShort(this, (short)-1);
                    else if (t.isAssignableFrom(Long.TYPE))
                       fields[i].setLong(this, -1);
                    else if (t.isAssignableFrom(Float.TYPE))
                       fields[i].setFloat(this, -1.0f);
                    else if (t.isAssignableFrom(Character.TYPE))
                       fields[i].setChar(this, '\0');
                }
                else 
                   fields[i].set(this, null);
            }
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialization delegating to readExternal and writeExternal.
     */
    protected void readObject(ObjectInputStream in) 
       throws IOException, ClassNotFoundException {
        readExternal(in);
        // init runs only after all fields are restored.
        init();
    }

    protected void writeObject(ObjectOutputStream out) 
       throws IOException {
        writeExternal(out);
    }

    /**
     * Read object data from an object input.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Each nullable field is preceded by a presence flag, and the order description,
        // suspensionDelay, upperRole, hourlyBillingRate must match writeExternal exactly, or every
        // later field is misread.
        if (in.readBoolean())
            description = in.readUTF();
        else
            description = null;
        if (in.readBoolean()) {
            // An existing instance is overwritten in place, and a new one is allocated only when
            // the field is null. upperRole below follows the same rule.
            if (suspensionDelay == null)
                suspensionDelay = new TWFduration();
            suspensionDelay.readExternal(in);
        }
        else
            suspensionDelay = null;
        if (in.readBoolean()) {
            if (upperRole == null)
                upperRole = new TWFroleRef();
            upperRole.readExternal(in);
        }
        else
           upperRole = null;
        // The rate has no presence flag and is always in the stream.
        hourlyBillingRate = in.readFloat();
    }

    /**
     * Write object data to an object output.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException {
        super.writeExternal(out);
        if (description != null) {
            out.writeBoolean(true);
            // writeUTF throws UTFDataFormatException when the encoded description exceeds 65535
            // bytes.
            out.writeUTF(description);
        }
        else
            out.writeBoolean(false);
        if (suspensionDelay != null) {
            out.writeBoolean(true);
            suspensionDelay.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (upperRole != null) {
            out.writeBoolean(true);
            upperRole.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        out.writeFloat(hourlyBillingRate);
    }

    /**
     * Read object data in a data stream.
     */
    public void read(TWFdataInputStream in) 
	    throws IOException, TWFexception {
        super.read(in);
        description = in.readString();
        // The field order must match write. The Class objects are loaded once and then taken from
        // the static cache.
        suspensionDelay = (TWFduration)in.readObject(false, durationClass == null ? (durationClass = loadClass("fr.w4.basic.TWFduration")) : durationClass);
        upperRole = (TWFroleRef)in.readObject(false, roleRefClass == null ? (roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef")) : roleRefClass);
        hourlyBillingRate = in.readFloat();
    }

    /**
     * Write object data in a data stream.
     */
    public void write(TWFdataOutputStream out, Class c) 
        throws IOException, TWFexception {
        super.write(out, c);
        // Role fields are written only when c is this class or a subclass of it;
        // with c set to TWFroleRef.class only the parent part goes out. read has no such check and
        // always consumes all four fields, so the reader must expect the full form.
        if (TWFrole.class.isAssignableFrom(c)) { 
            out.writeString(description);
            out.writeObject(false, durationClass == null ? (durationClass = loadClass("fr.w4.basic.TWFduration")) : durationClass, suspensionDelay);
            out.writeObject(false, roleRefClass == null ? (roleRefClass = loadClass("fr.w4.buildtime.ref.TWFroleRef")) : roleRefClass, upperRole);
            out.writeFloat(hourlyBillingRate);
        }
    }

    /**
     * super.clone gives a shallow copy, and the two mutable references are then cloned so the copy
     * shares neither. description and every field not reassigned here keep what super.clone
     * produced.
     */
    public Object clone() {
        TWFrole o = (TWFrole)super.clone();
        if (suspensionDelay != null)
            o.suspensionDelay = (TWFduration)suspensionDelay.clone();
        if (upperRole != null)
            o.upperRole = (TWFroleRef)upperRole.clone();
        return o;            	
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (!(o instanceof TWFrole))
            return false;
        TWFrole o1 = (TWFrole)o;
        // id and str come from TWFroleRef. performer takes no part in equality. Because of
        // instanceof, an instance of a subclass can equal a TWFrole.
        if (id != o1.id)
            return false;
        if (str != null) {
            if (o1.str == null)
                return false;
            if (!str.equals(o1.str))
                return false;
        }
        else
            if (o1.str != null)
                return false;
        
        if (description != null) {
            if (o1.description == null)
                return false;
            if (!description.equals(o1.description))
                return false;            
        }
        else
            if (o1.description != null)
                return false;
        if (suspensionDelay != null) {
            if (o1.suspensionDelay == null)
                return false;
            if (!suspensionDelay.equals(o1.suspensionDelay))
                return false;            
        }
        else
            if (o1.suspensionDelay != null)
                return false;
        if (upperRole != null) {
            if (o1.upperRole == null)
                return false;
            if (!upperRole.equals(o1.upperRole))
                return false;            
        }
        else
            if (o1.upperRole != null)
                return false;
        // Comparing floats with != means a NaN rate never equals itself, while 0.0f equals -0.0f.
        if (hourlyBillingRate != o1.hourlyBillingRate)
            return false;
        return true;
    }

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so callers need not
     * declare it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These are shared by all instances and filled lazily without locking. Concurrent first use at
     * most loads the same class more than once.
     */
    static Class roleClass, durationClass, roleRefClass;
}
