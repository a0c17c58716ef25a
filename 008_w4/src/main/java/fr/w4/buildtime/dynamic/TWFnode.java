/*
 * Holds the editable attributes of a node reference: three short codes, several names, a role
 * reference, two durations, two strings, a variable mapping, two points and a size rectangle. The
 * same field list travels through three paths that share one field order:
 * readExternal/writeExternal, which put a presence flag before every nullable value;
 * readObject/writeObject, which delegate to them; and read/write on the
 * TWFdataInputStream/TWFdataOutputStream pair, which leave null handling to the stream. Each path
 * hands off to the superclass first, so the inherited fields always come before this class's
 * fields. clone and equals walk the full field list, and clear resets it by reflection. Class
 * objects for the nested field types are looked up once through loadClass and cached in static
 * fields.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFpoint;
import fr.w4.buildtime.basic.TWFsizeRect;
import fr.w4.buildtime.ref.TWFnodeRef;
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
 * Inherits the name handling and the id and str fields from TWFnodeRef; equals below reads id and
 * str directly, so it depends on them being visible here.
 */
public class TWFnode extends TWFnodeRef implements Cloneable, Serializable, TWFserializable
{
    /**
     * Transient, so no serialization path writes or reads it, and equals and clone ignore it
     * explicitly; it is rebuilt on demand by getPerformer.
     */
    private transient TWFbuildtimePerformer performer;
    /**
     * Creates the performer lazily on first use, so a node that was just constructed, deserialized
     * or cleared (clear nulls this field) gets a fresh instance here instead of failing on null.
     */
    protected TWFbuildtimePerformer  getPerformer(){
	if (performer == null){
	    performer = TWFbuildtimePerformer.newInstance();
	}
	return performer;

    }
    private static final long serialVersionUID = 1L;
    //
    //---------------------- fields ----------------------
    //
    protected short                type;               // node type
    protected TWFname                   ActivitySubProcedure;
    protected TWFroleRef                role;               // ref of role exploited
    protected TWFname                   sameAs;
    protected TWFname                   dynAssign;          // assignment routine, or null
    protected short                 algo;               // algorithm of participant assignment
    protected TWFduration               overdueLimit;       // max alloted execution delay, or null
    protected TWFduration               alarm;              // max alloted execution delay for warning
    protected short                 priority;           // priority
    protected String                description;
    protected String                command_line;
    protected TWFname                   procedure;
    protected TWFTvariableMapping       TvariableMapping;
    protected TWFpoint                  center;
    protected TWFpoint                  tagCenter;           // icon tag center
    protected TWFsizeRect               nodeSize;
    //
    //---------------------- methods ----------------------
    //
    // Constructors
    //
    public TWFnode()
    {
        // Leaves every field at the Java default (0 for the shorts, null for references), which
        // differs from clear, which puts -1 in the shorts.
        init();
    }
    //
    public TWFnode(TWFname   name,
            short                  type,
            TWFname              ActivitySubProcedure,
            TWFroleRef           role,
            TWFname              sameAs,
            TWFname              dynAssign,
            short              algo,
            TWFduration          overdueLimit,
            TWFduration          alarm,
            short              priority,
            String               description,
            String               command_line,
            TWFname              procedure,
            TWFTvariableMapping    TvariableMapping,
            TWFpoint               center,
            TWFpoint                      tagCenter,
            TWFsizeRect            nodeSize)
    {
        // The name goes to the superclass constructor; init runs only after all fields are
        // assigned, so an overriding init in a subclass already sees the filled values.
        super(name);
        this.type                     = type;
        this.ActivitySubProcedure     = ActivitySubProcedure;
        this.role                     = role;
        this.sameAs                   = sameAs;
        this.dynAssign                = dynAssign;
        this.algo                     = algo;
        this.overdueLimit             = overdueLimit;
        this.alarm                    = alarm;
        this.priority                 = priority;
        this.description              = description;
        this.command_line             = command_line;
        this.procedure                = procedure;
        this.TvariableMapping         = TvariableMapping;
        this.center                   = center;
        this.tagCenter                = tagCenter;
        this.nodeSize                 = nodeSize;
        init();
    }
    //
    // Initializers/Loaders/Savers
    //
    protected void init()
    {
        // Only delegates for now; readObject also calls init after reading, so anything added here
        // runs both after construction and after that deserialization path.
        super.init();
    }
    //
    protected void fill(TWFname    name,
            short                  type,
            TWFname              ActivitySubProcedure,
            TWFroleRef           role,
            TWFname              sameAs,
            TWFname              dynAssign,
            short              algo,
            TWFduration          overdueLimit,
            TWFduration          alarm,
            short              priority,
            String               description,
            String               command_line,
            TWFname              procedure,
            TWFTvariableMapping    TvariableMapping,
            TWFpoint               center,
            TWFpoint                      tagCenter,
            TWFsizeRect            nodeSize)
    {
        // Does the same assignments as the full constructor but on an existing instance, setting
        // the name through setName; unlike the constructor it does not call init, so it can
        // repopulate a node, for example after clear, without re-running initialization.
        super.setName(name);
        this.type                     = type;
        this.ActivitySubProcedure     = ActivitySubProcedure;
        this.role                     = role;
        this.sameAs                   = sameAs;
        this.dynAssign                = dynAssign;
        this.algo                     = algo;
        this.overdueLimit             = overdueLimit;
        this.alarm                    = alarm;
        this.priority                 = priority;
        this.description              = description;
        this.command_line             = command_line;
        this.procedure                = procedure;
        this.TvariableMapping         = TvariableMapping;
        this.center                   = center;
        this.tagCenter                = tagCenter;
        this.nodeSize                 = nodeSize;
    }
    //
    // Getters/setters
    //
    // type
    //
    public short getType()
    {
        return this.type;
    }
    //
    public void setType(short type)
    {
        this.type = type;
    }
    //
    // ActivitySubProcedure
    //
    public TWFname getActivitySubProcedure()
    {
        return this.ActivitySubProcedure;
    }
    //
    public void setActivitySubProcedure(TWFname ActivitySubProcedure)
    {
        this.ActivitySubProcedure = ActivitySubProcedure;
    }
    //
    // role
    //
    public TWFroleRef getRoleRef()
    {
        return this.role;
    }
    //
    public void setRoleRef(TWFroleRef role)
    {
        // Setters store the given reference as is, without copying, so later changes to the passed
        // object show through this node; clone is the way to get an independent copy.
        this.role = role;
    }
    //
    // sameAs
    //
    public TWFname getSameAs()
    {
        return this.sameAs;
    }
    //
    public void setSameAs(TWFname sameAs)
    {
        this.sameAs = sameAs;
    }
    //
    // dynAssign
    //
    public TWFname getDynAssign()
    {
        return this.dynAssign;
    }
    //
    public void setDynAssign(TWFname dynAssign)
    {
        this.dynAssign = dynAssign;
    }
    //
    // algo
    //
    public short getAlgo()
    {
        return this.algo;
    }
    //
    public void setAlgo(short algo)
    {
        this.algo = algo;
    }
    //
    // overdueLimit
    //
    public TWFduration getOverdueLimit()
    {
        return this.overdueLimit;
    }
    //
    public void setOverdueLimit(TWFduration overdueLimit)
    {
        this.overdueLimit = overdueLimit;
    }
    //
    // alarm
    //
    public TWFduration getAlarm()
    {
        return this.alarm;
    }
    //
    public void setAlarm(TWFduration alarm)
    {
        this.alarm = alarm;
    }
    //
    // priority
    //
    public short getPriority()
    {
        return this.priority;
    }
    //
    public void setPriority(short priority)
    {
        this.priority = priority;
    }
    //
    // description
    //
    public String getDescription()
    {
        return this.description;
    }
    //
    public void setDescription(String description)
    {
        this.description = description;
    }
    //
    // command_line
    //
    public String getCommand_line()
    {
        return this.command_line;
    }
    //
    public void setCommand_line(String command_line)
    {
        this.command_line = command_line;
    }
    //
    // procedure
    //
    public TWFname getProcedure()
    {
        return this.procedure;
    }
    //
    public void setProcedure(TWFname procedure)
    {
        this.procedure = procedure;
    }
    //
    // TvariableMapping
    //
    public TWFTvariableMapping getTvariableMapping()
    {
        return this.TvariableMapping;
    }
    //
    public void setTvariableMapping(TWFTvariableMapping TvariableMapping)
    {
        this.TvariableMapping = TvariableMapping;
    }
    //
    // center
    //
    public TWFpoint getCenter()
    {
        return this.center;
    }
    //
    public void setCenter(TWFpoint center)
    {
        this.center = center;
    }
    //
    // tagCenter
    //
    public TWFpoint getTagCenter()
    {
        return this.tagCenter;
    }
    //
    public void setTagCenter(TWFpoint tagCenter)
    {
        this.tagCenter = tagCenter;
    }
    //
    // nodeSize
    //
    public TWFsizeRect getNodeSize()
    {
        return this.nodeSize;
    }
    //
    public void setNodeSize(TWFsizeRect nodeSize)
    {
        this.nodeSize = nodeSize;
    }
    //
    // Clear methods
    //
    protected  void clear()
    {
        // Resets the inherited part first, then only the fields declared in TWFnode itself,
        // because getDeclaredFields excludes both inherited fields and fields added by subclasses;
        // a subclass must clear its own fields.
        super.clear();
        int                           i;
        Field[] flds;
        Class c;
        try
        {
            // Resolves the Class object for TWFnode once and caches it in the static field; the
            // variable c is reused inside the loop for each field's type.
            c = classTWFnode == null ? classTWFnode = loadClass("fr.w4.buildtime.dynamic.TWFnode") : classTWFnode;
            flds = c.getDeclaredFields();
            i = 0;

            while (i < flds.length)
            {
                // Skips serialVersionUID and the cached Class fields, so clearing one node never
                // wipes state shared by all nodes.
                if (Modifier.isStatic(flds[i].getModifiers()))
                {
                    i++;
                    continue;
                }
                // For a primitive field, c now holds its type; for a reference field the else
                // branch below sets it to null.
                if ((c = flds[i].getType()).isPrimitive())
                {
                    // isAssignableFrom between primitive classes is true only for the identical
                    // type, so these tests act as equality checks; a short field such as priority
                    // fails the int test and matches the short test, giving -1.
                    if (c.isAssignableFrom(int.class))
                    {
                        flds[i].setInt(this, -1);
                        i++;
                        continue;
                    }
                    if (c.isAssignableFrom(short.class))
                    {
                        flds[i].setShort(this, (short) -1);
                        i++;
                        continue;
                    }
                    if (c.isAssignableFrom(long.class))
                    {
                        flds[i].setLong(this, (long) -1);
                        i++;
                        continue;
                    }
                    if (c.isAssignableFrom(float.class))
                    {
                        flds[i].setFloat(this, (float) -1);
                        i++;
                        continue;
                    }
                    // char is unsigned, so it gets 0 rather than -1; boolean, byte and double
                    // fields match no test and keep their values, only advancing i.
                    if (c.isAssignableFrom(char.class))
                    {
                        flds[i].setChar(this, (char) 0);
                        i++;
                        continue;
                    }
                }
                else
                {
                    // Every reference field declared here becomes null, including the transient
                    // performer, which getPerformer will recreate on next use.
                    flds[i].set(this, null);
                }
                i++;
            }
        }
        catch (SecurityException e)
        {
            // Any of these exceptions ends the loop at the failing field: fields after it keep
            // their old values and the caller gets no error, only the printed trace.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
    //
    // Serialization
    //
    protected  void readObject(ObjectInputStream in) throws    IOException, ClassNotFoundException
    {
        // Reads the same layout as readExternal, then re-runs init, so derived state is rebuilt
        // after loading.
        this.readExternal(in);
        this.init();
    }
    //
    protected  void writeObject(ObjectOutputStream out) throws    IOException
    {
        // Writes exactly the readExternal layout, so readObject and writeObject stay symmetric.
        this.writeExternal(out);
    }
    //
    public void readExternal(ObjectInput in) throws    IOException, ClassNotFoundException
    {
        // The superclass fields come first, then this class's fields in exactly the order
        // writeExternal emits them; any change here must be mirrored there or every later value is
        // read misaligned.
        super.readExternal(in);
        type = in.readShort();
        if (in.readBoolean())
        {
            // A true flag means a value follows; an existing instance is reused and filled in
            // place, while a false flag drops the old value and sets the field to null.
            if (ActivitySubProcedure == null) ActivitySubProcedure = new TWFname();
            ActivitySubProcedure.readExternal(in);
        }
        else ActivitySubProcedure = null;
        if (in.readBoolean())
        {
            if (role == null) role = new TWFroleRef();
            role.readExternal(in);
        }
        else role = null;
        if (in.readBoolean())
        {
            if (sameAs == null) sameAs = new TWFname();
            sameAs.readExternal(in);
        }
        else sameAs = null;
        if (in.readBoolean())
        {
            if (dynAssign == null) dynAssign = new TWFname();
            dynAssign.readExternal(in);
        }
        else dynAssign = null;
        algo = in.readShort();
        if (in.readBoolean())
        {
            if (overdueLimit == null) overdueLimit = new TWFduration();
            overdueLimit.readExternal(in);
        }
        else overdueLimit = null;
        if (in.readBoolean())
        {
            if (alarm == null) alarm = new TWFduration();
            alarm.readExternal(in);
        }
        else alarm = null;
        priority = in.readShort();
        // Strings carry the same presence flag, followed by modified UTF-8 data as written by
        // writeUTF.
        if (in.readBoolean()) description = in.readUTF();
        else description = null;
        if (in.readBoolean()) command_line = in.readUTF();
        else command_line = null;
        if (in.readBoolean())
        {
            if (procedure == null) procedure = new TWFname();
            procedure.readExternal(in);
        }
        else procedure = null;
        if (in.readBoolean())
        {
            if (TvariableMapping == null) TvariableMapping = new TWFTvariableMapping();
            TvariableMapping.readExternal(in);
        }
        else TvariableMapping = null;
        if (in.readBoolean())
        {
            if (center == null) center = new TWFpoint();
            center.readExternal(in);
        }
        else center = null;
        if (in.readBoolean())
        {
            if (tagCenter == null) tagCenter = new TWFpoint();
            tagCenter.readExternal(in);
        }
        else
        {
            tagCenter = null;
        }
        if (in.readBoolean())
        {
            if (nodeSize == null) nodeSize = new TWFsizeRect();
            nodeSize.readExternal(in);
        }
        else nodeSize = null;
    }
    //
    public void writeExternal(ObjectOutput out) throws    IOException
    {
        // Example layout for a node with only description "x" set: short type, four false flags,
        // short algo, two false flags, short priority, true plus UTF "x", then false for
        // command_line, procedure, TvariableMapping, center, tagCenter and nodeSize.
        super.writeExternal(out);
        out.writeShort(type);
        if (ActivitySubProcedure != null)
        {
            out.writeBoolean(true);
            ActivitySubProcedure.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (role != null)
        {
            out.writeBoolean(true);
            role.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (sameAs != null)
        {
            out.writeBoolean(true);
            sameAs.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (dynAssign != null)
        {
            out.writeBoolean(true);
            dynAssign.writeExternal(out);
        }
        else out.writeBoolean(false);
        out.writeShort(algo);
        if (overdueLimit != null)
        {
            out.writeBoolean(true);
            overdueLimit.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (alarm != null)
        {
            out.writeBoolean(true);
            alarm.writeExternal(out);
        }
        else out.writeBoolean(false);
        out.writeShort(priority);
        if (description != null)
        {
            out.writeBoolean(true);
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
            // so very long descriptions or command lines fail here.
            out.writeUTF(description);
        }
        else out.writeBoolean(false);
        if (command_line != null)
        {
            out.writeBoolean(true);
            out.writeUTF(command_line);
        }
        else out.writeBoolean(false);
        if (procedure != null)
        {
            out.writeBoolean(true);
            procedure.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (TvariableMapping != null)
        {
            out.writeBoolean(true);
            TvariableMapping.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (center != null)
        {
            out.writeBoolean(true);
            center.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (tagCenter != null)
        {
            out.writeBoolean(true);
            tagCenter.writeExternal(out);
        }
        else out.writeBoolean(false);
        if (nodeSize != null)
        {
            out.writeBoolean(true);
            nodeSize.writeExternal(out);
        }
        else out.writeBoolean(false);
    }
    //
    public void read(TWFdataInputStream in) throws    IOException, TWFexception
    {
        // Reads this class's fields unconditionally, so it matches only data written by write with
        // messageClass TWFnode or a subclass; the order must follow write field for field.
        super.read(in);
        type = in.readShort();
        // The cached Class object tells the stream which type to build; loadClass fills the cache
        // on first use, and every later call reuses it.
        ActivitySubProcedure = (TWFname) in.readObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname);
        role = (TWFroleRef) in.readObject(false, classTWFroleRef == null ? classTWFroleRef = loadClass("fr.w4.buildtime.ref.TWFroleRef") : classTWFroleRef);
        sameAs = (TWFname) in.readObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname);
        dynAssign = (TWFname) in.readObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname);
        algo = in.readShort();
        overdueLimit = (TWFduration) in.readObject(false, classTWFduration == null ? classTWFduration = loadClass("fr.w4.basic.TWFduration") : classTWFduration);
        alarm = (TWFduration) in.readObject(false, classTWFduration == null ? classTWFduration = loadClass("fr.w4.basic.TWFduration") : classTWFduration);
        priority = in.readShort();
        // Strings use the stream's own readString, so this format has no separate presence flag
        // for them the way readExternal does.
        description = in.readString();
        command_line = in.readString();
        procedure = (TWFname) in.readObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname);
        TvariableMapping = (TWFTvariableMapping) in.readObject(false, classTWFTvariableMapping == null ? classTWFTvariableMapping = loadClass("fr.w4.buildtime.basic.TWFTvariableMapping") : classTWFTvariableMapping);
        center = (TWFpoint) in.readObject(false, classTWFpoint == null ? classTWFpoint = loadClass("fr.w4.buildtime.basic.TWFpoint") : classTWFpoint);
        tagCenter = (TWFpoint) in.readObject(false, classTWFpoint == null ? classTWFpoint = loadClass("fr.w4.buildtime.basic.TWFpoint") : classTWFpoint);
        nodeSize = (TWFsizeRect) in.readObject(false, classTWFsizeRect == null ? classTWFsizeRect = loadClass("fr.w4.buildtime.basic.TWFsizeRect") : classTWFsizeRect);
    }
    //
    public void write(TWFdataOutputStream out, Class messageClass) throws    IOException, TWFexception
    {
        // The superclass part is always written before the conditional block below, matching read,
        // which calls super.read first.
        super.write(out, messageClass);
        // Writes this class's fields only when messageClass is TWFnode or a subclass of it;
        // otherwise only the superclass part goes out: messageClass TWFnode writes them and
        // TWFnodeRef skips them.
        if (TWFnode.class.isAssignableFrom(messageClass))
        {
            out.writeShort(type);
            out.writeObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname, ActivitySubProcedure);
            out.writeObject(false, classTWFroleRef == null ? classTWFroleRef = loadClass("fr.w4.buildtime.ref.TWFroleRef") : classTWFroleRef, role);
            out.writeObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname, sameAs);
            out.writeObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname, dynAssign);
            out.writeShort(algo);
            out.writeObject(false, classTWFduration == null ? classTWFduration = loadClass("fr.w4.basic.TWFduration") : classTWFduration, overdueLimit);
            out.writeObject(false, classTWFduration == null ? classTWFduration = loadClass("fr.w4.basic.TWFduration") : classTWFduration, alarm);
            out.writeShort(priority);
            out.writeString(description);
            out.writeString(command_line);
            out.writeObject(false, classTWFname == null ? classTWFname = loadClass("fr.w4.basic.TWFname") : classTWFname, procedure);
            out.writeObject(false, classTWFTvariableMapping == null ? classTWFTvariableMapping = loadClass("fr.w4.buildtime.basic.TWFTvariableMapping") : classTWFTvariableMapping, TvariableMapping);
            out.writeObject(false, classTWFpoint == null ? classTWFpoint = loadClass("fr.w4.buildtime.basic.TWFpoint") : classTWFpoint, center);
            out.writeObject(false, classTWFpoint == null ? classTWFpoint = loadClass("fr.w4.buildtime.basic.TWFpoint") : classTWFpoint, tagCenter);
            out.writeObject(false, classTWFsizeRect == null ? classTWFsizeRect = loadClass("fr.w4.buildtime.basic.TWFsizeRect") : classTWFsizeRect, nodeSize);
        }
    }
    //
    // interface Cloneable
    //
    public Object clone()
    {
        // Each non-null mutable reference field is replaced by its own clone, so changes to the
        // copy's names, durations, role, mapping or geometry never reach the original; the shorts
        // and the immutable Strings are left as super.clone produced them.
        TWFnode o, o2 = null;
        o = (TWFnode) super.clone();
        if (this.ActivitySubProcedure != null) o.ActivitySubProcedure = (TWFname) this.ActivitySubProcedure.clone();
        if (this.role != null) o.role = (TWFroleRef) this.role.clone();
        if (this.sameAs != null) o.sameAs = (TWFname) this.sameAs.clone();
        if (this.dynAssign != null) o.dynAssign = (TWFname) this.dynAssign.clone();
        if (this.overdueLimit != null) o.overdueLimit = (TWFduration) this.overdueLimit.clone();
        if (this.alarm != null) o.alarm = (TWFduration) this.alarm.clone();
        if (this.procedure != null) o.procedure = (TWFname) this.procedure.clone();
        if (this.TvariableMapping != null) o.TvariableMapping = (TWFTvariableMapping) this.TvariableMapping.clone();
        if (this.center != null) o.center = (TWFpoint) this.center.clone();
        if (this.tagCenter != null) o.tagCenter = (TWFpoint) this.tagCenter.clone();
        if (this.nodeSize != null) o.nodeSize = (TWFsizeRect) this.nodeSize.clone();
        return o;
    }
    //
    // interface Object
    //
    public boolean equals(Object o)
    {
        // Compares the inherited id and str and then every field of this class; a null field
        // equals only null, so for example a null sameAs against a non-null one returns false
        // before any equals call.
        if (o == null) return false;
        if (! (o instanceof TWFnode)) return false;
        TWFnode c = (TWFnode) o;
        // Any mismatch returns at once, so fields later in the list are not examined once an
        // earlier one differs.
        if (this.id != c.id) return false;
        if (this.str != null)
        {
            if (c.str != null)
            {
                if (! this.str.equals(c.str)) return false;
            }
            else return false;
        }
        else if (c.str != null) return false;
        if (this.type != c.type) return false;
        if (this.ActivitySubProcedure != null)
        {
            if (c.ActivitySubProcedure != null)
            {
                if (! this.ActivitySubProcedure.equals(c.ActivitySubProcedure)) return false;
            }
            else return false;
        }
        else if (c.ActivitySubProcedure != null) return false;
        if (this.role != null)
        {
            if (c.role != null)
            {
                if (! this.role.equals(c.role)) return false;
            }
            else return false;
        }
        else if (c.role != null) return false;
        if (this.sameAs != null)
        {
            if (c.sameAs != null)
            {
                if (! this.sameAs.equals(c.sameAs)) return false;
            }
            else return false;
        }
        else if (c.sameAs != null) return false;
        if (this.dynAssign != null)
        {
            if (c.dynAssign != null)
            {
                if (! this.dynAssign.equals(c.dynAssign)) return false;
            }
            else return false;
        }
        else if (c.dynAssign != null) return false;
        if (this.algo != c.algo) return false;
        if (this.overdueLimit != null)
        {
            if (c.overdueLimit != null)
            {
                if (! this.overdueLimit.equals(c.overdueLimit)) return false;
            }
            else return false;
        }
        else if (c.overdueLimit != null) return false;
        if (this.alarm != null)
        {
            if (c.alarm != null)
            {
                if (! this.alarm.equals(c.alarm)) return false;
            }
            else return false;
        }
        else if (c.alarm != null) return false;
        if (this.priority != c.priority) return false;
        if (this.description != null)
        {
            if (c.description != null)
            {
                if (! this.description.equals(c.description)) return false;
            }
            else return false;
        }
        else if (c.description != null) return false;
        if (this.command_line != null)
        {
            if (c.command_line != null)
            {
                if (! this.command_line.equals(c.command_line)) return false;
            }
            else return false;
        }
        else if (c.command_line != null) return false;
        if (this.procedure != null)
        {
            if (c.procedure != null)
            {
                if (! this.procedure.equals(c.procedure)) return false;
            }
            else return false;
        }
        else if (c.procedure != null) return false;
        if (this.TvariableMapping != null)
        {
            if (c.TvariableMapping != null)
            {
                if (! this.TvariableMapping.equals(c.TvariableMapping)) return false;
            }
            else return false;
        }
        else if (c.TvariableMapping != null) return false;
        if (this.center != null)
        {
            if (c.center != null)
            {
                if (! this.center.equals(c.center)) return false;
            }
            else return false;
        }
        else if (c.center != null) return false;
        if (this.tagCenter != null)
        {
            if (c.tagCenter != null)
            {
                if (! this.tagCenter.equals(c.tagCenter)) return false;
            }
            else return false;
        }
        else if (c.tagCenter != null) return false;
        if (this.nodeSize != null)
        {
            if (c.nodeSize != null)
            {
                if (! this.nodeSize.equals(c.nodeSize)) return false;
            }
            else return false;
        }
        else if (c.nodeSize != null) return false;
        return true;
    }
    /**
     * Shared by all instances and filled lazily by the ternaries above; clear skips them because
     * they are static.
     */
    static Class classTWFnode, classTWFname, classTWFroleRef, classTWFduration, classTWFTvariableMapping, classTWFpoint, classTWFsizeRect;
    /**
     * Wraps Class.forName so that a missing class surfaces as NoClassDefFoundError, an unchecked
     * Error, which lets the field initializers and stream calls above use it without declaring
     * ClassNotFoundException.
     */
    static Class loadClass(java.lang.String className)
    {
        Class c = null;
        try
        {
            c = Class.forName(className);
            return c;
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
