package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTmapEntry;
import fr.w4.buildtime.ref.TWFmapRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * TWFmap is a remote procedure map. It is used by the wfCreateMap
 * and wfAddToMap performers.<br>
 * <br>
 * A map is defined by a name, an optional description and a
 * map entry (defined by the TWFTmapEntry structure).
 * @see fr.w4.buildtime.basic.TWFTmapEntry
 */
public class TWFmap
  extends TWFmapRef
  implements java.lang.Cloneable, java.io.Serializable, TWFserializable  {

  /**
   * The class keeps its own explicit serial version, so a stream written by one build is accepted
   * by another only if this value matches.
   */
  private static final long serialVersionUID = 1L;

  /**
   * This field is not serialized, so a deserialized map starts without a performer and
   * getPerformer creates one on first use.
   */
  private transient TWFbuildtimePerformer performer;
  
  /**
   * Map description is
   * optional and can be used for information purposes. If not used,
   * it must be set to null.
   * @serial
   */
  protected String description;

  /**
   * Map entry.
   * @serial
   */
  protected TWFTmapEntry TmapEntry;
  
  /**
   * The performer is created lazily, once per instance, and reused by every later call. There is
   * no locking, so two threads racing here may each create one.
   */
  protected TWFbuildtimePerformer getPerformer() {
		if (performer == null) {
			performer = TWFbuildtimePerformer.newInstance();
		}
		return performer;
	}

  /**
   * Creates an empty map.
   */
  public TWFmap() {
    super();
    init();
  }
  
  /**
   * Creates a map with the specified name.
   * A description and/or map entry may be provided.
   * @param name map name
   * @param description map description; may be null
   * @param me map entry; may be null
   */
  public TWFmap(TWFname name, String description, TWFTmapEntry me) {
    super(name);
    this.description = description;
    TmapEntry = me;
    init();
  }
  
  /**
   * Init internal instance.
   */
  protected void init() {
    super.init();
  }

  /**
   * Fills this instance with the given name, description and map entry.
   */
  protected void fill(TWFname name, String description, TWFTmapEntry tm) {
    super.setName(name);
    this.description = description;
    this.TmapEntry = tm;
  }
  
  /**
   * Returns the map description.
   * @return map description; may be null
   */

  public String getDescription() {
    return description;
  }

  /**
   * Sets the map description.
   * @param description map description; may be null 
   */

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns the map entry for which the map entry index is
   * associated with a procedure.
   * @return map entry for which the map entry index is
   * associated with a procedure.
   */

  public TWFTmapEntry getTmapEntry() {
    return TmapEntry;
  }

  /**
   * Sets the map entry for which the map entry index is
   * associated with a procedure.
   * @param Tmapentry map entry for which the map entry index is
   * associated with a procedure.
   */

  public void setTmapEntry(TWFTmapEntry Tmapentry) {
    this.TmapEntry = Tmapentry;
  }

  /**
   * Creates this map through the buildtime performer.
   * @see fr.w4.buildtime.basic.TWFTmapEntry
   * @exception TWFexception
   */
  public void wfCreateMap()
   throws TWFexception {
    getPerformer().createMap(this);
  }

  /**
   * Adds this map to the map list through the buildtime performer.
   * @see fr.w4.buildtime.basic.TWFTmapEntry
   * @exception TWFexception
   */
  public void wfAddToMap()
   throws TWFexception {
    getPerformer().addToMap(this);
  }

  /**
   * Clear internal instance.
   * Resets the fields declared by this class: references are set
   * to null, numeric primitives to -1 and chars to 0.
   */
  protected void clear() {
    super.clear();
    try {
      // Only fields declared in TWFmap are reset here, and super.clear() handles the inherited
      // ones. The class object is looked up once and then cached in mapClass.
      Field fields[] = ((mapClass != null) ? mapClass : (mapClass = classForName("fr.w4.buildtime.dynamic.TWFmap"))).getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
        if (Modifier.isStatic(fields[i].getModifiers())) continue;
        Class fieldClass = fields[i].getType();
        // Object-typed fields, including description and TmapEntry, become null. Primitive types
        // with no branch below, such as boolean, byte and double, keep their value.
        if (!fieldClass.isPrimitive())
          fields[i].set(this, null);        
        else if (fieldClass.isAssignableFrom(Integer.TYPE))
          fields[i].setInt(this, -1);
        else if (fieldClass.isAssignableFrom(Short.TYPE))
          fields[i].setShort(this, (short)-1);
        else if (fieldClass.isAssignableFrom(Long.TYPE))
          fields[i].setLong(this, (long)-1);
        else if (fieldClass.isAssignableFrom(Float.TYPE))
          fields[i].setFloat(this, (float)-1);
        else if (fieldClass.isAssignableFrom(Character.TYPE))
          fields[i].setChar(this, (char)0);
      }
    } catch (SecurityException e) {
      // Any reflection failure is printed and ends the reset at that field. The fields after it
      // keep their values.
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }    
  }

  /**
   * Reads object contents.
   */
  protected void readObject(ObjectInputStream in)
   throws IOException, ClassNotFoundException {
    // The stream layout is the one written by writeExternal. After reading it, init() runs just as
    // it does at the end of both constructors.
    readExternal(in);
    init();
  }

  /**
   * writes object contents.
   */
  protected void writeObject(ObjectOutputStream out)
   throws IOException {
    writeExternal(out);
  }

  /**
   * Serializes an object to the specified stream.
  */
  public void writeExternal(ObjectOutput out)
   throws IOException {
    // After the superclass fields come a presence flag and UTF text for the description, then a
    // presence flag and the entry's own external form. readExternal must consume them in exactly
    // this order.
    super.writeExternal(out);
    // Description
    if (description != null) {
      out.writeBoolean(true);
      // writeUTF throws UTFDataFormatException if the description encodes to more than 65535
      // bytes.
      out.writeUTF(description);
    } else
      out.writeBoolean(false);
    // TmapEntry
    if (TmapEntry != null) {
      out.writeBoolean(true);
      TmapEntry.writeExternal(out);
    } else
      out.writeBoolean(false);
  }

  /**
   * Deserializes an object from the specified stream.
  */
  public void readExternal(ObjectInput in)
   throws IOException, ClassNotFoundException {
    super.readExternal(in);
    // Description
    if (in.readBoolean())
      description = in.readUTF();
    else
      description = null;
    // TmapEntry
    if (in.readBoolean()) {
      // An existing entry is overwritten in place rather than replaced, so any other holder of
      // that TWFTmapEntry sees the new contents.
      if (TmapEntry == null)
        TmapEntry = new TWFTmapEntry();
      TmapEntry.readExternal(in);
    } else
      TmapEntry = null;
  }

  /**
   * Reads object values from the specified stream.
   */
  public void read(TWFdataInputStream in)
    throws IOException, TWFexception {
    // The field order must match write(): superclass values first, then the description, then the
    // entry.
    super.read(in);
    // Description
    description = in.readString();
    // TmapEntry
    TmapEntry = (TWFTmapEntry)in.readObject(false, 
      (tmapEntryClass!=null) ? tmapEntryClass : (tmapEntryClass=classForName("fr.w4.buildtime.basic.TWFTmapEntry")));
  }

  /**
   * Write object values according to specified class.
   */
  public void write(TWFdataOutputStream out, Class ocls)
    throws IOException, TWFexception {
    // The description and entry are written only when ocls is this class or a subclass of
    // it. Writing as a superclass type emits only the superclass values.
    super.write(out, ocls);
    // specific values
    if (TWFmap.class.isAssignableFrom(ocls)) {
      // Description
      out.writeString(description);
      // TmapEntry
      out.writeObject(false, 
        (tmapEntryClass!=null) ? tmapEntryClass : (tmapEntryClass=classForName("fr.w4.buildtime.basic.TWFTmapEntry")), TmapEntry);
    }
  }

  /**
   * Creates and returns a copy of this object.
   * @return a clone of this instance.
   */
  public Object clone() {
    Object obj = null;
    // The copy gets its own clone of the entry, so changing it does not affect this map. The
    // description String is immutable and stays shared.
    TWFmap ocd = (TWFmap)super.clone();
    // Clone TmapEntry
    if (TmapEntry != null)
      ocd.TmapEntry = (TWFTmapEntry)TmapEntry.clone();
    return ocd;
  }

  /**
   * Indique si un objet <tt>TWFmap</tt> donné
   * est identique.
   * Deux TWFmap sont considérées identiques si les métadonnées
   * suivantes sont identiques:
   * <ul>
   * <li>Identifiant de remote <b>map</b>, si connu</li>
   * <li>Nom de la remote <b>map</b>, si connu</li>
   * <li>Description</li>
   * <li>TmapEntry</li>   
   * </ul>
   * @return <tt>true</tt> si les métadonnées de l'objet
   * passé en paramètre sont identiques à
   * cette instance, et <tt>false</tt> dans le cas contraire.
   */
  public boolean equals(Object obj) {
    // Two maps are equal when id, str, description and entry all match. A null field is equal only
    // to null.
    if (obj == null)
      return false;
    if (!(obj instanceof TWFmap))
      return false;
    TWFmap ocd = (TWFmap)obj;
    // id, str
    if (this.id != ocd.id)
      return false;
    if (this.str != null) {
      if (ocd.str == null)
        return false;
      if (!this.str.equals(ocd.str))
        return false;
    } else if (ocd.str != null)
      return false;
    // Description
    if (this.description != null) {
      if (ocd.description == null)
        return false;
      if (!this.description.equals(ocd.description))
        return false;
    } else if (ocd.description != null)
      return false;
    // TmapEntry
    if (this.TmapEntry != null) {
      if (ocd.TmapEntry == null)
        return false;
      if (!this.TmapEntry.equals(ocd.TmapEntry))
        return false;
    } else if (ocd.TmapEntry != null)
      return false;
    return true;
  }

  /**
   * Cached TWFmap class.
   */
  static Class mapClass;
  
  /**
   * Cached TWFTmapEntry class.
   */
  static Class tmapEntryClass;
  
  /**
   * Convenience method to load a class.
   */
  static Class classForName(String classname) {
    try {
      return Class.forName(classname);
    } catch (ClassNotFoundException e) {
      // Wrapping the checked exception as an Error lets the class caches be filled inside ordinary
      // expressions, with no throws clause needed.
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
  
}
