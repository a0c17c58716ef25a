package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFcaseDataRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * TWFcaseData est un type complexe de donnée dynamique.
 * <p>
 * Les instances de TWFcaseData ne doivent être utilisées que dans un thread à la fois.
 * Elles ne sont donc pas synchronisées.
 */
public class TWFcaseData extends TWFcaseDataRef implements Cloneable, Serializable, TWFserializable {
    /**
     * UID pour la sérialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instance de TWFruntimePerformer, créée à la première demande.
     */
    private transient TWFruntimePerformer performer;
    /**
     * Accesseur sur l'instance de TWFruntimePerformer ; la crée si elle n'existe pas encore.
     *
     * @return le performeur du processus
     */
    protected TWFruntimePerformer getPerformer() {
        // The performer is transient, so it is never serialized; after deserialization or cloning
        // it is rebuilt here on first use.
        if (performer == null)
            performer = TWFruntimePerformer.newInstance();
        return performer;
    }

    /**
     * La variable liée au processus
     */
    protected TWFTrawVariable Tvariable; // variable
    /**
     * Le document de la demande
     */
    protected TWFTdocument    TcaseDoc;  // doc

    /*
     * ------------------------------------------------------------------
     * Creation et initialisation
     */
    /**
     * Constructeur protégé de TWFcaseData
     */
    protected TWFcaseData() { init(); }

    /**
     * Crée une nouvelle instance de TWFcaseData ayant pour nom de la demande name, pour document TcaseDoc et pour variable Tvariable.
     */
    protected TWFcaseData(TWFname name, TWFTrawVariable Tvariable, TWFTdocument TcaseDoc) {
        // The name is handled by the parent constructor; the fields are set before init() runs.
        super(name);
        this.Tvariable = Tvariable;
        this.TcaseDoc = TcaseDoc;
        init();
    }

    /**
     * Opérations d'initialisations communes à tous les constructeurs
     */
    @Override
    protected void init() {
        super.init();
    }


    /**
     * Construction du contenu de l'instance
     */
    protected void fill(TWFname name, TWFTrawVariable Tvariable, TWFTdocument TcaseDoc) {
        // Unlike the constructor, fill() does not call init(); it only replaces the name and both
        // fields.
        super.setName(name);
        this.Tvariable = Tvariable;
        this.TcaseDoc  = TcaseDoc;
    }

    /*
     * ------------------------------------------------------------------
     * Accesseurs
     */
    /**
     * Accesseur sur la variable liée au processus
     *
     * @return la variable liée au processus
     */
    public TWFTrawVariable getTvariable() { return Tvariable; }

    /**
     * Accesseur sur le document de la demande
     *
     * @return le document de la demande
     */
    public TWFTdocument    getTcaseDoc()  { return TcaseDoc;  }

    /*
     * ------------------------------------------------------------------
     * Méthodes d'instances
     */
    /**
     * Lecture des données de l'instance depuis le flux, puis réinitialisation.
     */
    @Override
    protected void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // init() runs after the fields are read, so it sees the values just loaded from the
        // stream.
        readExternal(input);
        init();
    }
    /**
     * Écrit la représentation sérialisée de cette instance dans le flux.
     */
    @Override
    protected void writeObject(ObjectOutputStream output) throws IOException {
        writeExternal(output);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // The read order must match writeExternal exactly: the parent data first, then a presence
        // flag and a body for the variable, then the same for the document.
        super.readExternal(input);
        if (input.readBoolean()) {
            // An existing object is reused and overwritten in place; a new one is created only
            // when the field is null.
            if (Tvariable == null)
                Tvariable = new TWFTrawVariable();
            Tvariable.readExternal(input);
        } else
            Tvariable = null;
        
        if (input.readBoolean()) {
            if (TcaseDoc == null)
                TcaseDoc = new TWFTdocument();
            TcaseDoc.readExternal(input);
        } else
            TcaseDoc = null;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        super.writeExternal(output);
        // A false flag stands for a null field; readExternal then sets that field back to null.
        if (Tvariable != null) {
            output.writeBoolean(true);
            Tvariable.writeExternal(output);
        } else
            output.writeBoolean(false);

        if (TcaseDoc != null) {
            output.writeBoolean(true);
            TcaseDoc.writeExternal(output);
        } else
            output.writeBoolean(false);
    }

    /*
     * ------------------------------------------------------------------
     * Implémentation de l'interface TWFserializable
     */
    @Override
    public void read(TWFdataInputStream input) throws IOException, TWFexception
    {
        super.read(input);
        // Both fields are always read here, whereas write() emits them only under its class test.
        Tvariable = (TWFTrawVariable)input.readObject(false,TWFTrawVariable.class) ;
        TcaseDoc  = (TWFTdocument)input.readObject(false, TWFTdocument.class) ;
    }
    @Override
       public void write(TWFdataOutputStream output, Class base) throws IOException, TWFexception
       {
        super.write(output,base) ;
        // The fields are written only when base is this class or one of its subclasses.
        if (TWFcaseData.class.isAssignableFrom(base)) {
            output.writeObject(false, TWFTrawVariable.class, Tvariable) ;
            output.writeObject(false, TWFTdocument.class, TcaseDoc) ;
        }
       }

    /**
     * Retourne une copie de cette instance dont les objets qui la compose sont eux aussi clonés.
     * <p>
     * @return un clone de cet objet
     */
    @Override
    public Object clone() {
        // This is a deep copy: both fields are cloned, and null fields stay null.
        TWFcaseData inst = (TWFcaseData)super.clone();
        if (Tvariable != null) inst.Tvariable = (TWFTrawVariable)Tvariable.clone();
        if (TcaseDoc  != null) inst.TcaseDoc  = (TWFTdocument)TcaseDoc.clone();
        return inst;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof TWFcaseData))
            return false;
        TWFcaseData pd = (TWFcaseData)obj;
        // Equality covers the inherited id and str plus both fields; two null values count as
        // equal.
        if (id != pd.id)
            return false;

        if (this.str != null) {
            if (pd.str == null)
                return false;
            else if (!this.str.equals(pd.str))
                return false;
        } else if (pd.str != null)
            return false;

        if (Tvariable != null) {
            if (pd.Tvariable == null)
                return false;
            else if (!Tvariable.equals(pd.Tvariable))
                return false;
        } else if (pd.Tvariable != null)
            return false;

        if (TcaseDoc != null) {
            if (pd.TcaseDoc == null)
                return false;
            else if (!TcaseDoc.equals(pd.TcaseDoc))
                return false;
        } else if (pd.TcaseDoc != null)
            return false;

        return true;
    }

    /*
     * ------------------------------------------------------------------
     * Utilitaires
     */
    static Class classTWFcaseData     ;

    /**
     * Resets the fields declared by this class: reference fields are set to null,
     * int, short, long and float fields to -1, and char fields to 0.
     */ 
    protected void clear() {
        super.clear() ;

        try {
            // The Class object is looked up by name once and cached in classTWFcaseData. Only
            // fields declared in this class are reset; the parent's fields are handled by
            // super.clear().
            Field[] aFields = (classTWFcaseData == null ? classTWFcaseData = loadClass("fr.w4.runtime.dynamic.TWFcaseData") : classTWFcaseData).getDeclaredFields();

            for (int i = 0; i < aFields.length; i++) {
                if (Modifier.isStatic(aFields[i].getModifiers())) continue;
                Class type=aFields[i].getType() ;
                if (!type.isPrimitive())
                    aFields[i].set(this, null) ;
                else {
                    // For primitive types, isAssignableFrom holds only for the same type, so
                    // boolean, byte and double fields are left unchanged.
                    if (type.isAssignableFrom(int.class))
                        aFields[i].setInt(this,-1);
                    else
                    if (type.isAssignableFrom(short.class))
                        aFields[i].setShort(this,(short)-1);
                    else
                    if (type.isAssignableFrom(long.class))
                    aFields[i].setLong(this,(long)-1);
                    else
                    if (type.isAssignableFrom(float.class))
                        aFields[i].setFloat(this,(float)-1);
                    else
                    if (type.isAssignableFrom(char.class))
                        aFields[i].setChar(this,(char)0);
                }
            }
        } catch (SecurityException e) {
            // Reflection errors are only printed. If one occurs, the remaining fields are left as
            // they were.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name) ;
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as an unchecked error, so callers do
            // not have to declare it.
            throw new NoClassDefFoundError(e.getMessage()) ;
        }
    }
}
