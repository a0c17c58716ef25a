package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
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

/**
 * Actor definition, for dynamic links
 *
 */
public class TWFactor extends TWFactorRef implements Cloneable, Serializable, TWFserializable {

    private static final long serialVersionUID = 1L;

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
     * Characteristic fields of an actor
     */
    /**
     * Last name of the actor
     */
    protected String lastName;
    /**
     * First name of the actor
     */
    protected String firstName;
    /**
     * Building of the actor
     */
    protected String building;
    /**
     * Room of the actor
     */
    protected String room;
    /**
     * Phone number of the actor
     */
    protected String phoneNumber;
    /**
     * Fax number of the actor
     */
    protected String faxNumber;
    /**
     * E-mail address of the actor
     */
    protected String email;
    /**
     * Telex number of the actor
     */
    protected String telexNumber;
    /**
     * First address line of the actor
     */
    protected String addressL1;
    /**
     * Second address line of the actor
     */
    protected String addressL2;
    /**
     * Third address line of the actor
     */
    protected String addressL3;
    /**
     * Fourth address line of the actor
     */
    protected String addressL4;
    /**
     * Postal code of the actor
     */
    protected String postalCode;
    /**
     * Country of the actor
     */
    protected String country;
    /**
     * Language of the actor
     */
    protected String language;
    /**
     * Server of the actor
     */
    protected TWFserverRef server;
    /**
     * Manager of the actor
     */
    protected TWFactorRef manager;
    /**
     * Substitute of the actor
     */
    protected TWFactorRef substitute;
    /**
     * Delay before suspension of the work items of the actor
     */
    protected TWFduration suspensionDelay;

    /**
     * Constructor of TWFactor
     */
    public TWFactor() {
        super();
        init();
    }

    /**
     * Initialize the object.
     */
    protected void init() {
        super.init();
    }

    /**
     * Get the last name of the actor.
     * 
     * @return the last name of the actor.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Set the last name of the actor.
     * 
     * @param lastName
     *            the last name of the actor.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Get the first name of the actor.
     * 
     * @return the first name of the actor.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Set the first name of the actor.
     * 
     * @param firstName
     *            the first name of the actor.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Get the building of the actor.
     * 
     * @return the building of the actor.
     */
    public String getBuilding() {
        return building;
    }

    /**
     * Set the building of the actor.
     * 
     * @param building
     *            the building of the actor.
     */
    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * Get the room of the actor.
     * 
     * @return the room of the actor.
     */
    public String getRoom() {
        return room;
    }

    /**
     * Set the room of the actor.
     * 
     * @param room
     *            the room of the actor.
     */
    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * Get the phone number of the actor.
     * 
     * @return the phone number of the actor.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Set the phone number of the actor.
     * 
     * @param phoneNumber
     *            the phone number of the actor.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Get the fax number of the actor.
     * 
     * @return the fax number of the actor.
     */
    public String getFaxNumber() {
        return faxNumber;
    }

    /**
     * Set the fax number of the actor.
     * 
     * @param faxNumber
     *            the fax number of the actor.
     */
    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /**
     * Get the e-mail address of the actor.
     * 
     * @return the e-mail address of the actor.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Set the e-mail address of the actor.
     * 
     * @param email
     *            the e-mail address of the actor.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Get the telex number of the actor.
     * 
     * @return the telex number of the actor.
     */
    public String getTelexNumber() {
        return telexNumber;
    }

    /**
     * Set the telex number of the actor.
     * 
     * @param telexNumber
     *            the telex number of the actor.
     */
    public void setTelexNumber(String telexNumber) {
        this.telexNumber = telexNumber;
    }

    /**
     * Get the first address line of the actor.
     * 
     * @return the first address line of the actor.
     */
    public String getAddressL1() {
        return addressL1;
    }

    /**
     * Set the first address line of the actor.
     * 
     * @param addressL1
     *            the first address line of the actor.
     */
    public void setAddressL1(String addressL1) {
        this.addressL1 = addressL1;
    }

    /**
     * Get the second address line of the actor.
     * 
     * @return the second address line of the actor.
     */
    public String getAddressL2() {
        return addressL2;
    }

    /**
     * Set the second address line of the actor.
     * 
     * @param addressL2
     *            the second address line of the actor.
     */
    public void setAddressL2(String addressL2) {
        this.addressL2 = addressL2;
    }

    /**
     * Get the third address line of the actor.
     * 
     * @return the third address line of the actor.
     */
    public String getAddressL3() {
        return addressL3;
    }

    /**
     * Set the third address line of the actor.
     * 
     * @param addressL3
     *            the third address line of the actor.
     */
    public void setAddressL3(String addressL3) {
        this.addressL3 = addressL3;
    }

    /**
     * Get the fourth address line of the actor.
     * 
     * @return the fourth address line of the actor.
     */
    public String getAddressL4() {
        return addressL4;
    }

    /**
     * Set the fourth address line of the actor.
     * 
     * @param addressL4
     *            the fourth address line of the actor.
     */
    public void setAddressL4(String addressL4) {
        this.addressL4 = addressL4;
    }

    /**
     * Get the postal code of the actor.
     * 
     * @return the postal code of the actor.
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Set the postal code of the actor.
     * 
     * @param postalCode
     *            the postal code of the actor.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Get the country of the actor.
     * 
     * @return the country of the actor.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Set the country of the actor.
     * 
     * @param country
     *            the country of the actor.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Get the language of the actor.
     * 
     * @return the language of the actor.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Set the language of the actor.
     * 
     * @param language
     *            the language of the actor.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Get the server of the actor.
     * 
     * @return the server of the actor.
     */
    public TWFserverRef getServer() {
        return server;
    }

    /**
     * Set the server of the actor.
     * 
     * @param server
     *            the server of the actor.
     */
    public void setServer(TWFserverRef server) {
        this.server = server;
    }

    /**
     * Get the manager of the actor.
     * 
     * @return the manager of the actor.
     */
    public TWFactorRef getManager() {
        return manager;
    }

    /**
     * Set the manager of the actor.
     * 
     * @param manager
     *            the manager of the actor.
     */
    public void setManager(TWFactorRef manager) {
        this.manager = manager;
    }

    /**
     * Get the substitute of the actor.
     * 
     * @return the substitute of the actor.
     */
    public TWFactorRef getSubstitute() {
        return substitute;
    }

    /**
     * Set the substitute of the actor.
     * 
     * @param substitute
     *            the substitute of the actor.
     */
    public void setSubstitute(TWFactorRef substitute) {
        this.substitute = substitute;
    }

    /**
     * Get the delay before suspension of the work items of the actor.
     * 
     * @return the delay before suspension of the work items of the actor.
     */
    public TWFduration getSuspensionDelay() {
        return suspensionDelay;
    }

    /**
     * Set the delay before suspension of the work items of the actor.
     * 
     * @param suspensionDelay
     *            the delay before suspension of the work items of the actor.
     */
    public void setSuspensionDelay(TWFduration suspensionDelay) {
        this.suspensionDelay = suspensionDelay;
    }

    /**
     * Add the actor.
     * @param password
     *            the password of the new actor
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfCreateActor(TWFname password) throws TWFexception {
        getPerformer().createActor(this, password);
    }

    /**
     * Modify the actor.
     * 
     * @throws TWFexception
     *             if the operation fails.
     */
    public void wfModifyActor() throws TWFexception {
        getPerformer().modifyActor(this);
    }

    /**
     * Serialization delegating to readExternal and writeExternal.
     */
    protected void readObject(ObjectInputStream in) 
       throws IOException, ClassNotFoundException {
        readExternal(in);
        init();
    }

    protected void writeObject(ObjectOutputStream out) 
       throws IOException {
        writeExternal(out);
    }

    /**
     * Read object data from an object input. Each nullable field is preceded by a presence flag,
     * in the order of writeExternal.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        super.readExternal(in);
        if (in.readBoolean())
            lastName = in.readUTF();
        else
            lastName = null;
        if (in.readBoolean())
            firstName = in.readUTF();
        else
            firstName = null;
        if (in.readBoolean())
            building = in.readUTF();
        else
            building = null;
        if (in.readBoolean())
            room = in.readUTF();
        else
            room = null;
        if (in.readBoolean())
            phoneNumber = in.readUTF();
        else
            phoneNumber = null;
        if (in.readBoolean())
            faxNumber = in.readUTF();
        else
            faxNumber = null;
        if (in.readBoolean())
            email = in.readUTF();
        else
            email = null;
        if (in.readBoolean())
            telexNumber = in.readUTF();
        else
            telexNumber = null;
        if (in.readBoolean())
            addressL1 = in.readUTF();
        else
            addressL1 = null;
        if (in.readBoolean())
            addressL2 = in.readUTF();
        else
            addressL2 = null;
        if (in.readBoolean())
            addressL3 = in.readUTF();
        else
            addressL3 = null;
        if (in.readBoolean())
            addressL4 = in.readUTF();
        else
            addressL4 = null;
        if (in.readBoolean())
            postalCode = in.readUTF();
        else
            postalCode = null;
        if (in.readBoolean())
            country = in.readUTF();
        else
            country = null;
        if (in.readBoolean())
            language = in.readUTF();
        else
            language = null;
        if (in.readBoolean()) {
            if (server == null)
                server = new TWFserverRef();
            server.readExternal(in);
        }
        else
            server = null;
        if (in.readBoolean()) {
            if (manager == null)
                manager = new TWFactorRef();
            manager.readExternal(in);
        }
        else
            manager = null;
        if (in.readBoolean()) {
            if (substitute == null)
                substitute = new TWFactorRef();
            substitute.readExternal(in);
        }
        else
            substitute = null;
        if (in.readBoolean()) {
            if (suspensionDelay == null)
                suspensionDelay = new TWFduration();
            suspensionDelay.readExternal(in);
        }
        else
            suspensionDelay = null;
    }

    /**
     * Write object data to an object output.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException {
        super.writeExternal(out);
        if (lastName != null) {
            out.writeBoolean(true);
            out.writeUTF(lastName);
        }
        else
            out.writeBoolean(false);
        if (firstName != null) {
            out.writeBoolean(true);
            out.writeUTF(firstName);
        }
        else
            out.writeBoolean(false);
        if (building != null) {
            out.writeBoolean(true);
            out.writeUTF(building);
        }
        else
            out.writeBoolean(false);
        if (room != null) {
            out.writeBoolean(true);
            out.writeUTF(room);
        }
        else
            out.writeBoolean(false);
        if (phoneNumber != null) {
            out.writeBoolean(true);
            out.writeUTF(phoneNumber);
        }
        else
            out.writeBoolean(false);
        if (faxNumber != null) {
            out.writeBoolean(true);
            out.writeUTF(faxNumber);
        }
        else
            out.writeBoolean(false);
        if (email != null) {
            out.writeBoolean(true);
            out.writeUTF(email);
        }
        else
            out.writeBoolean(false);
        if (telexNumber != null) {
            out.writeBoolean(true);
            out.writeUTF(telexNumber);
        }
        else
            out.writeBoolean(false);
        if (addressL1 != null) {
            out.writeBoolean(true);
            out.writeUTF(addressL1);
        }
        else
            out.writeBoolean(false);
        if (addressL2 != null) {
            out.writeBoolean(true);
            out.writeUTF(addressL2);
        }
        else
            out.writeBoolean(false);
        if (addressL3 != null) {
            out.writeBoolean(true);
            out.writeUTF(addressL3);
        }
        else
            out.writeBoolean(false);
        if (addressL4 != null) {
            out.writeBoolean(true);
            out.writeUTF(addressL4);
        }
        else
            out.writeBoolean(false);
        if (postalCode != null) {
            out.writeBoolean(true);
            out.writeUTF(postalCode);
        }
        else
            out.writeBoolean(false);
        if (country != null) {
            out.writeBoolean(true);
            out.writeUTF(country);
        }
        else
            out.writeBoolean(false);
        if (language != null) {
            out.writeBoolean(true);
            out.writeUTF(language);
        }
        else
            out.writeBoolean(false);
        if (server != null) {
            out.writeBoolean(true);
            server.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (manager != null) {
            out.writeBoolean(true);
            manager.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (substitute != null) {
            out.writeBoolean(true);
            substitute.writeExternal(out);
        }
        else
            out.writeBoolean(false);
        if (suspensionDelay != null) {
            out.writeBoolean(true);
            suspensionDelay.writeExternal(out);
        }
        else
            out.writeBoolean(false);
    }

    /**
     * Read object data in a data stream. The field order must match write.
     */
    public void read(TWFdataInputStream in) 
	    throws IOException, TWFexception {
        super.read(in);
        lastName = in.readString();
        firstName = in.readString();
        building = in.readString();
        room = in.readString();
        phoneNumber = in.readString();
        faxNumber = in.readString();
        email = in.readString();
        telexNumber = in.readString();
        addressL1 = in.readString();
        addressL2 = in.readString();
        addressL3 = in.readString();
        addressL4 = in.readString();
        postalCode = in.readString();
        country = in.readString();
        language = in.readString();
        server = (TWFserverRef)in.readObject(false, serverRefClass == null ? (serverRefClass = loadClass("fr.w4.buildtime.ref.TWFserverRef")) : serverRefClass);
        manager = (TWFactorRef)in.readObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass);
        substitute = (TWFactorRef)in.readObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass);
        suspensionDelay = (TWFduration)in.readObject(false, durationClass == null ? (durationClass = loadClass("fr.w4.basic.TWFduration")) : durationClass);
    }

    /**
     * Write object data in a data stream. The an actor fields are written only when c is this
     * class or a subclass of it; with c set to TWFactorRef only the parent part goes out.
     */
    public void write(TWFdataOutputStream out, Class c) 
        throws IOException, TWFexception {
        super.write(out, c);
        if (TWFactor.class.isAssignableFrom(c)) {
            out.writeString(lastName);
            out.writeString(firstName);
            out.writeString(building);
            out.writeString(room);
            out.writeString(phoneNumber);
            out.writeString(faxNumber);
            out.writeString(email);
            out.writeString(telexNumber);
            out.writeString(addressL1);
            out.writeString(addressL2);
            out.writeString(addressL3);
            out.writeString(addressL4);
            out.writeString(postalCode);
            out.writeString(country);
            out.writeString(language);
            out.writeObject(false, serverRefClass == null ? (serverRefClass = loadClass("fr.w4.buildtime.ref.TWFserverRef")) : serverRefClass, server);
            out.writeObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass, manager);
            out.writeObject(false, actorRefClass == null ? (actorRefClass = loadClass("fr.w4.buildtime.ref.TWFactorRef")) : actorRefClass, substitute);
            out.writeObject(false, durationClass == null ? (durationClass = loadClass("fr.w4.basic.TWFduration")) : durationClass, suspensionDelay);
        }
    }

    /**
     * super.clone gives a shallow copy, and the mutable references are then cloned so the copy
     * shares none of them.
     */
    public Object clone() {
        TWFactor o = (TWFactor)super.clone();
        if (server != null)
            o.server = (TWFserverRef)server.clone();
        if (manager != null)
            o.manager = (TWFactorRef)manager.clone();
        if (substitute != null)
            o.substitute = (TWFactorRef)substitute.clone();
        if (suspensionDelay != null)
            o.suspensionDelay = (TWFduration)suspensionDelay.clone();
        return o;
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
     * Shared by all instances and filled lazily without locking.
     */
    static Class actorRefClass, durationClass, serverRefClass;
}
