package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFcommentRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * This object models a comment attached to an object in the workflow global
 * cache (process instance, task, ...).
 */
public class TWFcomment extends TWFcommentRef
    implements Cloneable, Serializable, TWFserializable {
  /** The version id. */
  private static final long serialVersionUID = 1L;

  /**
   * The performer is not serialized; after deserialization it is null and getPerformer() creates a
   * new one on first use.
   */
  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null) {
      performer = TWFruntimePerformer.newInstance();
    }
    return performer;
  }

  /**
   * Constructor with no parameters. This constructor is used only in the
   * implementation, so it's protected.
   */
  protected TWFcomment() {
    init();
  }

  /**
   * Builds a comment.
   * 
   * @param title Comment title.
   * @param comment Comment
   * @param creator Reference on the creator (user or role) of the comment.
   * @param regDate Date of registration comment.
   */
  protected TWFcomment(final String title, final String comment,
      final TWFactorRef creator, final TWFdate regDate) {
    this.title = title;
    this.content = comment;
    this.creator = creator;
    this.registrationDate = regDate;
    init();
  }

  /**
   * Called by both constructors and by readObject.
   */
  protected void init() {
    super.init();
  }

  /**
   * Fill a comment.
   * 
   * @param title Comment title.
   * @param comment Comment
   * @param creator Reference on the creator (user or role) of the comment.
   * @param regDate Date of registration comment.
   */
  protected void fill(final String title, final String comment,
      final TWFactorRef creator, final TWFdate regDate) {
    this.title = title;
    this.content = comment;
    this.creator = creator;
    this.registrationDate = regDate;
  }

  /**
   * Comment title.
   */
  protected String title;

  /**
   * Gets the comment title.
   * 
   * @return The comment title.
   */
  public String getTitle() {
    return this.title;
  }

  /**
   * Sets the comment title.
   * 
   * @param title The comment title.
   */
  public void setTitle(final String title) {
    this.title = title;
  }

  /**
   * Comment content.
   */
  protected String content;

  /**
   * Gets the comment content.
   * 
   * @return The comment content.
   */
  public String getContent() {
    return this.content;
  }

  /**
   * Sets the comment content.
   * 
   * @param content The comment content.
   */
  public void setContent(final String content) {
    this.content = content;
  }

  /**
   * Comment's creator.
   */
  protected TWFactorRef creator;

  /**
   * Gets a reference on the creator (user or role) of the comment.
   * 
   * @return Creator reference.
   */
  public TWFactorRef getCreatorRef() {
    return this.creator;
  }

  /**
   * Sets a reference on the creator (user or role) of the comment.
   * 
   * @param creator Reference on the creator.
   */
  public void setCreatorRef(final TWFactorRef creator) {
    this.creator = creator;
  }

  /**
   * Date of registration comment.
   */
  protected TWFdate registrationDate;

  /**
   * Gets the date of registration comment.
   * 
   * @return Date of registration comment.
   */
  public TWFdate getRegistrationDate() {
    return this.registrationDate;
  }

  /**
   * Attach comment to an object of the workflow global cache.
   * 
   * @param ref Representation of the element.
   * @throws TWFexception TWFexception
   */
  public void wfAttachComment(TWFname ref)
      throws TWFexception {
    getPerformer().attachComment(ref, this);
  }

  /**
   * Clear all attributes and set them to their default values.
   */
  protected void clear() {
    super.clear();
    Field[] field = null;
    try {
      // Only fields declared in this class are reset here; inherited ones are left to
      // super.clear(). References become null; int, short, long and float become -1; char becomes
      // 0; boolean, byte and double are left unchanged. A reflection failure is only printed and
      // the method returns normally.
      field =
          ((commentClass == null) ? (commentClass =
              loadClass("fr.w4.runtime.dynamic.TWFcomment")) : commentClass)
              .getDeclaredFields();
      for (int i = 0; i < field.length; i++) {
        if (Modifier.isStatic(field[i].getModifiers())) continue;
        Class c = field[i].getType();
        if (!c.isPrimitive()) {
          field[i].set(this, null);
        }
        else {
          if (c.isAssignableFrom(Integer.TYPE)) {
            field[i].setInt(this, -1);
          }
          else if (c.isAssignableFrom(Short.TYPE)) {
            field[i].setShort(this, (short) -1);
          }
          else if (c.isAssignableFrom(Long.TYPE)) {
            field[i].setLong(this, -1);
          }
          else if (c.isAssignableFrom(Float.TYPE)) {
            field[i].setFloat(this, -1f);
          }
          else if (c.isAssignableFrom(Character.TYPE)) {
            field[i].setChar(this, (char) 0);
          }
        }
      }
    }
    catch (SecurityException ex) {
      ex.printStackTrace();
    }
    catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }
    catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads the same layout as writeExternal and then runs init(), as the constructors do.
   */
  protected void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    readExternal(in);
    init();
  }

  protected void writeObject(ObjectOutputStream out) throws IOException {
    writeExternal(out);
  }


  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {
    super.readExternal(in);
    // Each nullable field is written as a presence flag and then its value, in the order title,
    // content, creator, date. This order must match writeExternal exactly.
    if (in.readBoolean()) {
      title = in.readUTF();
    }
    else {
      title = null;
    }
    if (in.readBoolean()) {
      content = in.readUTF();
    }
    else {
      content = null;
    }

    if (in.readBoolean()) {
      // An existing creator is reused and filled in place instead of being replaced.
      if (creator == null) {
        creator = new TWFactorRef();
      }
      creator.readExternal(in);
    }
    else {
      creator = null;
    }
    if (in.readBoolean()) {
      if (registrationDate == null) {
        registrationDate = new TWFdate();
      }
      registrationDate.readExternal(in);
    }
    else {
      registrationDate = null;
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535 bytes,
    // so very long titles or contents cannot be written this way.
    if (title != null) {
      out.writeBoolean(true);
      out.writeUTF(title);
    }
    else {
      out.writeBoolean(false);
    }
    if (content != null) {
      out.writeBoolean(true);
      out.writeUTF(content);
    }
    else {
      out.writeBoolean(false);
    }
    if (creator != null) {
      out.writeBoolean(true);
      creator.writeExternal(out);
    }
    else {
      out.writeBoolean(false);
    }
    if (registrationDate != null) {
      out.writeBoolean(true);
      registrationDate.writeExternal(out);
    }
    else {
      out.writeBoolean(false);
    }
  }

  /**
   * The field order must match write(): title, content, creator, date.
   */
  public void read(final TWFdataInputStream in) throws IOException,
      TWFexception {
    title = in.readString();
    content = in.readString();
    // The class is looked up once and cached in a static field.
    creator =
        (TWFactorRef) in.readObject(false,
            (factorRefClass == null)
                ? (factorRefClass =
                    loadClass("fr.w4.buildtime.ref.TWFactorRef"))
                : factorRefClass);
    registrationDate =
        (TWFdate) in.readObject(false,
            (dateClass == null) ? (dateClass =
                loadClass("fr.w4.basic.TWFdate")) : dateClass);
  }

  public void write(final TWFdataOutputStream out, Class c)
      throws IOException, TWFexception {
    out.writeString(title);
    out.writeString(content);
    out.writeObject(false, (factorRefClass == null)
        ? (factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef"))
        : factorRefClass, creator);
    out.writeObject(false,
        (dateClass == null) ? (dateClass =
            loadClass("fr.w4.basic.TWFdate")) : dateClass,
        registrationDate);
  }


  // clone
  public Object clone() {
    TWFcomment clone = null;
    // super.clone() copies the fields shallowly; creator and registrationDate are cloned so the
    // copy does not share them, and the immutable Strings are shared.
    clone = (TWFcomment) super.clone();

    if (creator != null) {
      clone.creator = (TWFactorRef) creator.clone();
    }
    if (registrationDate != null) {
      clone.registrationDate = (TWFdate) (registrationDate.clone());
    }
    return clone;
  }


  // equals
  public boolean equals(Object o) {
    // Two comments are equal only if the inherited id and str match and all four fields match,
    // where null equals only null.
    if (o == null) {
      return false;
    }
    if (!(o instanceof TWFcomment)) {
      return false;
    }
    final TWFcomment c = (TWFcomment) o;
    if (id != c.id) {
      return false;
    }
    if (str != null) {
      if (c.str == null) {
        return false;
      }
      if (!str.equals(c.str)) {
        return false;
      }
    }
    else if (c.str != null) {
      return false;
    }
    if (title != null) {
      if (c.title == null) {
        return false;
      }
      if (!title.equals(c.title)) {
        return false;
      }
    }
    else if (c.title != null) {
      return false;
    }
    if (content != null) {
      if (c.content == null) {
        return false;
      }
      if (!content.equals(c.content)) {
        return false;
      }
    }
    else if (c.content != null) {
      return false;
    }
    if (creator != null) {
      if (c.creator == null) {
        return false;
      }
      if (!creator.equals(c.creator)) {
        return false;
      }
    }
    else if (c.creator != null) {
      return false;
    }
    if (registrationDate != null) {
      if (c.registrationDate == null) {
        return false;
      }
      if (!registrationDate.equals(c.registrationDate)) {
        return false;
      }
    }
    else if (c.registrationDate != null) {
      return false;
    }
    return true;
  }

  /**
   * These are lazily filled caches for the loaded classes. A concurrent first use may load a class
   * twice, which is harmless because both loads give the same Class.
   */
  static Class commentClass, factorRefClass, dateClass;

  /**
   * Turns the checked ClassNotFoundException into an Error, so the lazy lookups can sit inside
   * expressions in methods that do not declare it.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
