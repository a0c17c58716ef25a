/*
 * Represents a stored document and writes uploaded bytes for it to a file path; the document holds
 * a class, a content manager, an access path, a creator and a registration date on top of
 * TWFdocumentRef. Both upload entry points go through writeDocument. It checks the size and the
 * overwrite rights, creates a new document through the runtime factory when none is given, and
 * registers the document through the performer. Only after that does it write the bytes to the
 * path. There are two serialization forms: readExternal/writeExternal and read/write on the
 * TWFdata streams. In each pair the reader must take the fields in the same order the writer emits
 * them.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.utils.log.TWFlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TWFdocument
extends TWFdocumentRef
implements Cloneable, Serializable, TWFserializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is not serialized; getPerformer rebuilds it on first use after
     * deserialization.
     */
    private transient TWFruntimePerformer performer;
    protected String docClass;
    protected String contentManager;
    protected String accessPath;
    protected TWFactorRef creator;
    protected TWFdate registrationDate;

    /**
     * Multiplier for maxKbSize: with maxKbSize 5, uploads of up to 5120 bytes are accepted.
     */
    public static final int KB = 1024;

    /**
     * Created on the first call and reused after that, so the instance is only needed once a
     * document is registered.
     */
    protected TWFruntimePerformer getPerformer()
    {
        if (performer == null)
            performer = TWFruntimePerformer.newInstance();
        return performer;
    }

    /**
     * Leaves the five document fields null, for callers that fill them later through fill,
     * readExternal or read.
     */
    protected TWFdocument()
    {
    	init();
    }

    protected TWFdocument(
		TWFname name,
		String docClass,
		String contentManager,
		String accessPath,
		TWFactorRef creator,
		TWFdate registrationDate)
    {
		super(name);

		this.docClass = docClass;
		this.contentManager = contentManager;
		this.accessPath = accessPath;
		this.creator = creator;
		this.registrationDate = registrationDate;

		init();
    }

    protected void init()
    {
    	super.init();
    }

    /**
     * Sets the same fields as the full constructor but does not run init again, so it can refill
     * an existing instance.
     */
    protected void fill(
		TWFname name,
		String docClass,
		String contentManager,
		String accessPath,
		TWFactorRef creator,
		TWFdate registrationDate)
    {
    	super.setName(name);

		this.docClass = docClass;
		this.contentManager = contentManager;
		this.accessPath = accessPath;
		this.creator = creator;
		this.registrationDate = registrationDate;
    }

	public String getDocClass()
	{
		return docClass;
	}

	public void setDocClass(String docClass)
	{
		this.docClass = docClass;
	}

	public String getContentManager()
	{
		return contentManager;
	}

	public void setContentManager(String contentManager)
	{
		this.contentManager = contentManager;
	}

	public String getAccessPath()
	{
		return accessPath;
	}

	public void setAccessPath(String accessPath)
	{
		this.accessPath = accessPath;
	}

	public TWFactorRef getCreatorRef()
	{
		return creator;
	}

	public void setCreatorRef(TWFactorRef creatorRef)
	{
		this.creator = creatorRef;
	}

	public TWFdate getRegistrationDate()
	{
		return registrationDate;
	}

	/**
	 * writeDocument calls this after setting the fields and before writing the file, so a failed
	 * registration leaves the file untouched.
	 */
	public void wfRegisterDoc()
	throws TWFexception
	{
		getPerformer().registerDoc(this);
	}

    public void setCreator(TWFactorRef creator)
    {
        this.creator = creator;
    }
    
    /**
     * Upload a new document.
     */
    public static TWFdocument wfUploadNewDocument(String fileName, String path, byte[] bytes, int maxKbSize, String docClass, String contentManager, String accessPath, boolean test) throws TWFexception {
			
    	// In test mode, missing parent directories of the target path are created first; failing
    	// to create them aborts the upload.
    	if (test) {
			File f = new File(path).getParentFile();
			if (!f.exists()) {
				boolean rc = f.mkdirs();
				if (!rc) {
					throw new TWFexception("Cannot create directory "+f.getAbsolutePath());
				}
			}
		}
    	return wfUploadNewDocument(fileName, path, bytes, maxKbSize, docClass, contentManager, accessPath);
    }

    /**
     * Dépôt d'un nouveau document.
     */
	public static TWFdocument wfUploadNewDocument(String fileName, String path, byte[] bytes, int maxKbSize, String docClass, String contentManager, String accessPath) 
	throws TWFexception {
		File f = new File(path);
		try {
			// New uploads never replace an existing file; they fail with code 3040 instead.
			if (f.exists()) {
				throw new TWFexception("Error 3040: the file already exists. You cannot overwrite it.", 3040);
			}
			return writeDocument(null, fileName, path, bytes, maxKbSize, docClass, contentManager, accessPath);
		} catch (SecurityException e) {
			throw new TWFexception("Security exception raised: " + e.getMessage());
		}
	}

    /**
     * Overwrite a document. 
     */
    public static TWFdocument wfUploadDocument(int documentId, String fileName, String path, byte[] bytes, int maxKbSize, String docClass, String contentManager, String accessPath) 
	throws TWFexception {
		// Loads the existing document by id and skips the existence check, so the file at the path
		// is overwritten.
		return writeDocument(new TWFdocumentRef(documentId).wfGetDocument(), fileName, path, bytes, maxKbSize, docClass, contentManager, accessPath);
	}
    
    private static TWFdocument writeDocument(TWFdocument document, String fileName, String path, byte[] bytes, int maxKbSize, String docClass, String contentManager, String accessPath) 
		throws TWFexception 
	{
		FileOutputStream fos = null;
		TWFlog.trace("register contents");
		// A maxKbSize of zero or less disables the limit. With maxKbSize 2, a 2049-byte upload
		// exceeds 2048 and fails with code 902.
		if ((maxKbSize>0) && (bytes.length > maxKbSize * KB)) {
			throw new TWFexception(
				"Document is too big."
					+ " maxKbSize = " 
					+ maxKbSize + ", bytes.length = "
					+ bytes.length, 902
			);
		}
		try {
			TWFsessionContext sessionContext = TWFsessionPool.getSessionContext();
			int actorId = sessionContext.getActorId();
			// Only an existing document is checked. A session that is not the creator may
			// overwrite only when its priority is above 100: priority 100 is rejected, 101 is
			// allowed.
			if (document != null) {
				/* On verifie que le createur dispose des droit d'ecriture */
				if (document.creator.getId() != actorId) {
					int accessLevel = sessionContext.getPriority();
					if ((accessLevel <= 100)) {
						throw new TWFexception("Error 3040 : You cannot overwrite the file if you're not its creator.", 3040);
					}
				}
			}
			if (document == null) {
				// A new document gets the current session actor as its creator.
				document = TWFruntimeFactory.newInstance().wfCreateDoc().wfGetDocument();
				document.creator = new TWFactorRef(actorId);
			}
			// The file name is stored in the inherited str field, which equals also compares.
			document.str = fileName;
			document.docClass = docClass;
			document.contentManager = contentManager;
			document.accessPath = accessPath;
			document.wfRegisterDoc();
			//Creation du fichier - si celui-ci n'existe pas
			fos = new FileOutputStream(path);
			// Runs on the opened descriptor, so a denied write surfaces only after the file was
			// opened.
			checkWritePermission(fos);
			fos.write(bytes);
			fos.flush();
		}
		catch (IOException e) {
			throw new TWFexception("IOException exception raised: " + e.getMessage());
		} finally {
			// The stream is closed on every path, including after a failed write.
			closeStream(fos);
		}
		return document;
	}
	
	/**
	 * Does nothing when no SecurityManager is installed; otherwise a denied write becomes a
	 * TWFexception.
	 */
	private static void checkWritePermission(FileOutputStream fos) throws IOException, TWFexception {	
		TWFlog.trace("check permission");
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
		  	try {
		  		sm.checkWrite(fos.getFD());
		    } catch (SecurityException ex) {
		    	throw new TWFexception("cannot create file - Permission denied.");
		    }
		}
	}
	
	/**
	 * Errors on close are ignored so they cannot hide the result or exception of the write.
	 */
	private static void closeStream(FileOutputStream fos) {
		if (fos != null) {
		  	try {
		  		fos.close();
		    } catch (IOException ex) {
		    	//nothing
		    }
		}
	}

	/**
	 * After the superclass clear, resets by reflection only the non-static fields declared in
	 * TWFdocument itself. Object fields become null; int, short, long and float become -1; char
	 * becomes 0; boolean, byte and double are left unchanged.
	 */
	protected void clear()
	{
		super.clear();

		Field[] fields;
		try {
			// The class object is looked up once and cached in a static field.
			if (documentClass == null) {
				documentClass = loadClass("fr.w4.runtime.dynamic.TWFdocument");
			}
			fields = documentClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (Modifier.isStatic(fields[i].getModifiers())) continue;
				final Class type;
				if (!(type = fields[i].getType()).isPrimitive()) {
					fields[i].set(this, null);
				}
				else if (type.isAssignableFrom(Integer.TYPE)) {
					fields[i].setInt(this, -1);
				}
				else if (type.isAssignableFrom(Short.TYPE)) {
					fields[i].setShort(this, (short) -1);
				}
				else if (type.isAssignableFrom(Long.TYPE)) {
					fields[i].setLong(this, -1);
				}
				else if (type.isAssignableFrom(Float.TYPE)) {
					fields[i].setFloat(this, -1);
				}
				else if (type.isAssignableFrom(Character.TYPE)) {
					fields[i].setChar(this, (char) 0);
				}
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
	 * Restores the fields through readExternal, then runs init so the instance is set up as after
	 * construction.
	 */
	protected void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		readExternal(in);

		init();
	}

	protected void writeObject(ObjectOutputStream out)
	throws IOException
	{
		writeExternal(out);
	}

	/**
	 * Format after the superclass data: for each of the five fields, a boolean presence flag,
	 * followed by the value only when the flag is true.
	 */
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		if (in.readBoolean())
			docClass = in.readUTF();
		else
			docClass = null;

		if (in.readBoolean())
			contentManager = in.readUTF();
		else
			contentManager = null;

		if (in.readBoolean())
			accessPath = in.readUTF();
		else
			accessPath = null;

        if (in.readBoolean())
		{
			// An existing creator object is reused and filled in place; one is created only when
			// the field is null.
			if (creator == null)
				creator = new TWFactorRef();

			creator.readExternal(in);
		}
		else
			creator = null;

		if (in.readBoolean())
		{
			// Same reuse rule as for creator.
			if (registrationDate == null)
				registrationDate = new TWFdate();

			registrationDate.readExternal(in);
		}
		else
			registrationDate = null;
    }

	/**
	 * Writes in exactly the order readExternal reads, using false flags to stand for null values.
	 */
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		super.writeExternal(out);

		if (docClass != null) {
			out.writeBoolean(true);
			out.writeUTF(docClass);
		}
		else
			out.writeBoolean(false);

		if (contentManager != null) {
			out.writeBoolean(true);
			out.writeUTF(contentManager);
		}
		else
			out.writeBoolean(false);

		if (accessPath != null) {
			out.writeBoolean(true);
			out.writeUTF(accessPath);
		}
		else
			out.writeBoolean(false);

		if (creator != null) {
			out.writeBoolean(true);
			creator.writeExternal(out);
		}
		else
			out.writeBoolean(false);

		if (registrationDate != null) {
			out.writeBoolean(true);
			registrationDate.writeExternal(out);
		}
		else
			out.writeBoolean(false);
    }

	/**
	 * Reads the three strings and the two objects in the order write emits them for a TWFdocument
	 * class.
	 */
	public void read(TWFdataInputStream input)
		throws IOException, TWFexception
	{
		super.read(input);

		docClass = input.readString();
		contentManager = input.readString();
		accessPath = input.readString();
			// The class objects are resolved once and cached in static fields shared with write.
			creator = (TWFactorRef)input.readObject(
				false, factorRefClass == null
					? (factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef"))
					: factorRefClass
			);
		registrationDate = (TWFdate)input.readObject(
			false, dateClass == null
				? (dateClass = loadClass("fr.w4.basic.TWFdate"))
				: dateClass
		);
	}

	public void write(TWFdataOutputStream output, Class ofClass)
		throws IOException, TWFexception
	{
		super.write(output, ofClass);

		// The document fields are written only when ofClass is TWFdocument or a subclass of it.
		if (TWFdocument.class.isAssignableFrom(ofClass))
		{
			output.writeString(docClass);
			output.writeString(contentManager);
			output.writeString(accessPath);
			output.writeObject(
				false,
				factorRefClass == null
					? (factorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef"))
					: factorRefClass,
				this.creator
			);
			output.writeObject(
				false,
				dateClass == null
					? (dateClass = loadClass("fr.w4.basic.TWFdate"))
					: dateClass,
				registrationDate);
		}
	}

	/**
	 * Creator and registrationDate are cloned so the copy does not share them; strings are
	 * immutable and stay shared.
	 */
	public Object clone()
	{
		TWFdocument doc = (TWFdocument) super.clone();

		if (creator != null)
			doc.creator = (TWFactorRef) creator.clone();

		if (registrationDate != null)
			doc.registrationDate = (TWFdate) registrationDate.clone();

		return doc;
	}

    /**
     * Two documents are equal when their id, str and all five document fields match, with null
     * equal only to null.
     */
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TWFdocument)) return false;

        TWFdocument other = (TWFdocument) obj;
        if (id != other.id) return false;

        if (str != null)
        {
        	if (other.str == null) return false;
        	if (!str.equals(other.str)) return false;
        }
        else
        	if (other.str != null) return false;

        if (docClass != null)
        {
        	if (other.docClass == null) return false;
        	if (!docClass.equals(other.docClass)) return false;
        }
        else
        	if (other.docClass != null) return false;

        if (contentManager != null)
        {
        	if (other.contentManager == null) return false;
        	if (!contentManager.equals(other.contentManager)) return false;
        }
        else
        	if (other.contentManager != null) return false;

        if (accessPath != null)
        {
        	if (other.accessPath == null) return false;
        	if (!accessPath.equals(other.accessPath)) return false;
        }
        else
        	if (other.accessPath != null) return false;

        if (creator != null)
        {
        	if (other.creator == null) return false;
        	if (!creator.equals(other.creator)) return false;
        }
        else
        	if (other.creator != null) return false;

        if (registrationDate != null)
        {
        	if (other.registrationDate == null) return false;
        	if (!registrationDate.equals(other.registrationDate)) return false;
        }
        else
        	if (other.registrationDate != null) return false;

        return true;
    }

	/**
	 * Caches for loadClass, filled lazily by clear, read and write.
	 */
	static Class documentClass;
	static Class factorRefClass;
	static Class dateClass;
	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, which is unchecked, so callers
	 * need no throws clause.
	 */
	static Class loadClass(String qClassName) {
		try {
			return Class.forName(qClassName);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
