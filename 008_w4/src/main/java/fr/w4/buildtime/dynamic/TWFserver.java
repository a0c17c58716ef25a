package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFserverRef;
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
 * A server on which a procedure is executed.
 * <p>TWFserver a les méthodes propres au Buildtime:
 * permettre la création et la modification d'un TWFserver.</p>
 */
public class TWFserver extends TWFserverRef
implements Cloneable, Serializable, TWFserializable { 

	private static final long serialVersionUID = 1;
	transient private TWFbuildtimePerformer performer;

	
	/** 
	 * Address of the server.
	 */
	protected String IPaddress;
	/** 
	 * Server description.
	 */
	protected String description;
	/** 
	 * Interval for the next attempt to connect.
	 */
	protected TWFduration retry;
	/** 
	 * Last attempt to connect.
	 */
	protected TWFdate lastConnect;
	/** 
	 * Maximum number of failed connections.
	 */
	protected short maxRetry;
	/** 
	 * Number of failed connections.
	 */
	protected int nbFailures;
	/** 
	 * Number of successful connections.
	 */
	protected int nbSuccess;

	/** 
	 * C'est l'accés au méthodes définies pour le buildtime.
	 * @return l'interface qui permet d'accéder aux méthodes serveur pour le buildtime.
	 */
	protected TWFbuildtimePerformer getPerformer(){
		// Created on first use. Null here is the normal state after construction or
		// deserialization, because the field is transient.
		if (performer == null){
			performer = TWFbuildtimePerformer.newInstance ();
		}   
		return performer;
	}

	/** 
	 * Constructs a server object.
	 */
	public TWFserver() {
		super();
		// Called last so that init runs after the superclass constructor has finished.
		init();
	}

	/** 
	 * Constructs a TWFserver.
	 * @param fname name of the server.
	 * @param IPaddress address of the server.
	 * @param description server description.
	 * @param retry interval for the next attempt to connect.
	 * @param lastConnect last attempt to connect.
	 * @param maxRetry maximum number of failed connections.
	 * @param nbFailures number of failed connections.
	 * @param nbSuccess number of successful connections.
	 */
	public TWFserver(TWFname fname,
			String IPaddress,
			String description,
			TWFduration retry,
			TWFdate lastConnect,
			short maxRetry,
			int nbFailures,
			int nbSuccess) {
		super(fname);
		this.IPaddress = IPaddress;
		this.description = description;
		this.retry = retry;
		this.lastConnect = lastConnect;
		this.maxRetry = maxRetry;
		this.nbFailures = nbFailures;
		this.nbSuccess = nbSuccess;
		// Called after every field is assigned, so init sees the values passed in.
		init();
	}

	/** 
	 * Initializes the transient variables.
	 */
	protected void init() {
		super.init();
	}

	/** 
	 * Affecte les valeurs passées en paramètres aux membres de l'objet.
	 */
	protected void fill(TWFname fname,
			String IPaddress,
			String description,
			TWFduration retry,
			TWFdate lastConnect,
			short maxRetry,
			int nbFailures,
			int nbSuccess) {
		// Unlike the constructor, fill does not call init, so transient state is left as it is.
		super.setName(fname);
		this.IPaddress = IPaddress;
		this.description = description;
		this.retry = retry;
		this.lastConnect = lastConnect;
		this.maxRetry = maxRetry;
		this.nbFailures = nbFailures;
		this.nbSuccess = nbSuccess;
	}

	/** 
	 * @return The address of the server.
	 */
	public String getIPaddress() {
		return IPaddress;
	}

	/** 
	 * Sets the address of the server.
	 * @param IPaddress new address of the server.
	 */
	public void setIPaddress(String IPaddress) {
		this.IPaddress = IPaddress;
	}

	/** 
	 * @return The description of the server.
	 */
	public String getDescription() {
		return description;
	}

	/** 
	 * Sets the description of the server.
	 * @param description new server description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/** 
	 * @return The interval for the next attempt to connect.
	 */
	public TWFduration getRetry() {
		return retry;
	}

	/** 
	 * Sets the interval for the next attempt to connect.
	 * @param retry new interval for the next attempt to connect.
	 */
	public void setRetry(TWFduration retry) {
		this.retry = retry;
	}

	/** 
	 * @return The last attempt to connect.
	 */
	public TWFdate getLastConnect() {
		return lastConnect;
	}

	/** 
	 * Sets the last attempt to connect.
	 * @param lastConnect new last attempt to connect.
	 */
	public void setLastConnect(TWFdate lastConnect) {
		this.lastConnect = lastConnect;
	}

	/** 
	 * @return The maximum number of failed connections.
	 */
	public short getMaxRetry() {
		return maxRetry;
	}

	/** 
	 * Sets the maximum number of failed connections.
	 * @param maxRetry new value of the maximum number of failed connections.
	 */
	public void setMaxRetry(short maxRetry) {
		this.maxRetry = maxRetry;
	}

	/** 
	 * @return The number of failed connections.
	 */
	public int getNbFailures() {
		return nbFailures;
	}

	/** 
	 * Sets the number of failed connections.
	 * @param nbFailures new value of the number of failed connections.
	 */
	public void setNbFailures(int nbFailures) {
		this.nbFailures = nbFailures;
	}

	/** 
	 * @return The number of successful connections.
	 */
	public int getNbSuccess() {
		return nbSuccess;
	}

	/** 
	 * Sets the number of successful connections.
	 * @param nbSuccess new value of the number of successful connections.
	 */
	public void setNbSuccess(int nbSuccess) {
		this.nbSuccess = nbSuccess;
	}

	/** 
	 * Creates the server.
	 * @exception TWFexception
	 */
	public void wfCreateServer() throws TWFexception {
		getPerformer().createServer(this);
	} // wfCreateServer

	/** 
	 * Modifies the server.
	 * @exception TWFexception
	 */
	public void wfModifyServer() throws TWFexception {
		getPerformer().modifyServer(this);
	} // wfModifyServer

	/** 
	 * Libère la mémoire associée à l'objet.
	 * Resets the instance fields: objects to null, numbers to -1, characters to 0.
	 */
	protected void clear() {
		// Clears the superclass part first. getDeclaredFields then returns only fields declared
		// here, skipping statics. For example, retry becomes null and maxRetry and nbFailures
		// become -1.
		super.clear();
		try {
			Field fields[] = TWFserver.class.getDeclaredFields();
			for (int i = 0; i < fields.length; ++i) {
				if (Modifier.isStatic(fields[i].getModifiers())) {
					continue;
				}
				Class type;
				if (!(type = fields[i].getType()).isPrimitive()) {
					fields[i].set(this,null);
				} else if (type.isAssignableFrom (Integer.TYPE)) {
					fields[i].setInt(this,-1);
				} else if (type.isAssignableFrom (Short.TYPE)) {
					fields[i].setShort(this,(short)-1);
				} else if (type.isAssignableFrom (Long.TYPE)) {
					fields[i].setLong(this,-1);
				} else if (type.isAssignableFrom (Float.TYPE)) {
					fields[i].setFloat(this,-1);
				} else if (type.isAssignableFrom (Character.TYPE)) {
					fields[i].setChar(this,(char)0);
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
	 * Read from the stream.
	 * @param in the stream.
	 * @exception IOException
	 * @exception ClassNotFoundException
	 */
	protected void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		readExternal(in);

		// readExternal restores only stream data; init then rebuilds transient state.
		init();
	}

	/** 
	 * Write in the stream.
	 * @param out the stream.
	 * @exception IOException
	 */
	protected void writeObject(ObjectOutputStream out)
	throws IOException {
		writeExternal(out);
	}

	/**
	 * Format: the superclass part, then for each nullable field a boolean flag followed by the
	 * value only when the flag is true, then the short and two ints. For example, a null IPaddress
	 * and description "x" read as false, true, UTF "x". This must stay in step with writeExternal.
	 */
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		super.readExternal(oi);
		if (oi.readBoolean()) IPaddress = oi.readUTF();
		else IPaddress = null;
		if (oi.readBoolean()) description = oi.readUTF();
		else description = null;
		if (oi.readBoolean()) {
			// An existing instance is reused and overwritten in place; a new one is created only
			// when the field is null.
			if (retry == null) {
				retry = new TWFduration ();
			}
			retry.readExternal(oi);
		} else retry = null;
		if (oi.readBoolean()) {
			if (lastConnect == null) {
				lastConnect = new TWFdate ();
			}
			lastConnect.readExternal(oi);
		} else lastConnect = null;
		// Fixed width fields: 2 bytes for the short and 4 for each int, 10 bytes in all.
		maxRetry = oi.readShort();
		nbFailures = oi.readInt();
		nbSuccess = oi.readInt();
	}

	/**
	 * The order must mirror readExternal exactly. writeUTF throws UTFDataFormatException for
	 * strings longer than 65535 encoded bytes.
	 */
	public void writeExternal(ObjectOutput oo) throws IOException {
		super.writeExternal(oo);
		if (IPaddress != null) {
			oo.writeBoolean(true);
			oo.writeUTF(IPaddress);
		} else oo.writeBoolean(false);
		if (description != null) {
			oo.writeBoolean(true);
			oo.writeUTF(description);
		} else oo.writeBoolean(false);
		if (retry != null) {
			oo.writeBoolean(true);
			retry.writeExternal(oo);
		} else oo.writeBoolean(false);
		if (lastConnect != null) {
			oo.writeBoolean(true);
			lastConnect.writeExternal(oo);
		} else oo.writeBoolean(false);
		oo.writeShort(maxRetry);
		oo.writeInt(nbFailures);
		oo.writeInt(nbSuccess);
	}

	/**
	 * This is a separate format from readExternal. Null handling is left to the stream, and the
	 * order must match write.
	 */
	public void read(TWFdataInputStream in) throws IOException, TWFexception {
		super.read (in);
		IPaddress = in.readString();
		description = in.readString();
		retry = (TWFduration) in.readObject (false,TWFduration.class);
		lastConnect = (TWFdate) in.readObject (false,TWFdate.class);
		maxRetry = in.readShort();
		nbFailures = in.readInt();
		nbSuccess = in.readInt();
	}

	public void write(TWFdataOutputStream out, Class dynamicType) throws IOException, TWFexception {
		super.write (out, dynamicType);
		// True only when dynamicType is this class or a subclass of it. For a superclass
		// type such as TWFserverRef, only the superclass part is written. read always consumes
		// these fields, so it pairs only with a write that passed this test.
		if (TWFserver.class.isAssignableFrom (dynamicType)) {
			out.writeString(IPaddress);
			out.writeString(description);
			out.writeObject (false,TWFduration.class,retry);
			out.writeObject (false,TWFdate.class,lastConnect);
			out.writeShort(maxRetry);
			out.writeInt(nbFailures);
			out.writeInt(nbSuccess);
		}
	}

	// clone servers

	public Object clone() {
		// retry and lastConnect get their own copies, so changing them on the clone leaves this
		// object unchanged. The strings are shared.
		TWFserver s = (TWFserver) super.clone();
		if (retry != null) {
			s.retry = (TWFduration) retry.clone();
		}
		if (lastConnect != null) {
			s.lastConnect = (TWFdate) lastConnect.clone();
		}
		return s;
	}

	/** 
	 * Two TWFserver objects are equal if all their values are equal.
	 * @param thatObject the object to compare with.
	 * @return true if the given object is a TWFserver equal to this object.
	 */
	public boolean equals(Object thatObject) {
		// Compares id and str from the superclass and every field declared here. A null field
		// equals only null.
		if (thatObject == null) {
			return false;
		}
		if (! (thatObject instanceof TWFserver)) {
			return false;
		}
		TWFserver thatServer = (TWFserver) thatObject;
		if (super.id != thatServer.id) {
			return false;
		}
		if (super.str != null) {
			if (thatServer.str == null) {
				return false;
			}
			if (! super.str.equals (thatServer.str)) {
				return false;
			}
		} else {
			if (thatServer.str != null) {
				return false;
			}
		}
		if (IPaddress != null) {
			if (thatServer.IPaddress == null) {
				return false;
			}
			if (! IPaddress.equals (thatServer.IPaddress)) {
				return false;
			}
		} else {
			if (thatServer.IPaddress != null) {
				return false;
			}
		}
		if (description != null) {
			if (thatServer.description == null) {
				return false;
			}
			if (! description.equals (thatServer.description)) {
				return false;
			}
		} else {
			if (thatServer.description != null) {
				return false;
			}
		}
		if (retry != null) {
			if (thatServer.retry == null) {
				return false;
			}
			if (! retry.equals (thatServer.retry)) {
				return false;
			}
		} else {
			if (thatServer.retry != null) {
				return false;
			}
		}
		if (lastConnect != null) {
			if (thatServer.lastConnect == null) {
				return false;
			}
			if (! lastConnect.equals (thatServer.lastConnect)) {
				return false;
			}
		} else {
			if (thatServer.lastConnect != null) {
				return false;
			}
		}
		if (maxRetry != thatServer.maxRetry) {
			return false;
		}
		if (nbFailures != thatServer.nbFailures) {
			return false;
		}
		if (nbSuccess != thatServer.nbSuccess) {
			return false;
		}
		return true;
	}

}
