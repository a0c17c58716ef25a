/*
 * Holds a snapshot of a server engine's configuration and carries it over two wire formats. The
 * snapshot covers the OS type, three version numbers, the software home, the installation date,
 * the database type and two TWFTrawVariable parameter sets. readExternal/writeExternal use
 * ObjectInput/ObjectOutput and put a presence boolean before each nullable field. read/write use
 * the TWFdataInputStream/TWFdataOutputStream encoding and resolve element classes lazily through
 * classForName. In both pairs the reader takes fields in exactly the order the writer emits them,
 * so a field that is added or moved must change both sides together.
 */
package fr.w4.admin;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TWFserverConfig
implements	Cloneable, Serializable, TWFserializable
{
	private static final long serialVersionUID = 1L ;
	// Statut du serveur
	public static final String SERVER_STATUS			= "serverStatus" ;

	/**
	 * Command state codes numbered 1 to 7. Each value is distinct, so a state can be compared with
	 * == against these constants.
	 */
	public static final int CMD_STATE_START_SRV			= 1 ;
	public static final int CMD_STATE_START_CLI			= 2 ;
	public static final int CMD_STATE_RUNNING			= 3 ;
	public static final int CMD_STATE_PAUSING			= 4 ;
	public static final int CMD_STATE_END_REQ			= 5 ;
	public static final int CMD_STATE_STOP_SRV			= 6 ;
	public static final int CMD_STATE_STOPPED			= 7 ;
	
	// Clés de configuration
	public static final String CFG_DATABASE_INSTANCE 	= "databaseInstance" ;
	public static final String CFG_DATABASE_SERVER		= "databaseServer" ;
	public static final String CFG_DATABASE_OWNER		= "databaseOwner" ;
	public static final String CFG_SLEEPTIME			= "sleepTime" ;
	public static final String CFG_INSTANCE_HOME		= "instanceHome" ;
	public static final String CFG_INSTALLATION_DATE	= "installationDate" ;
	public static final String CFG_DBMS					= "dbms" ;
	
	// Ports
	public static final String CFG_RMI_PORT				= "extensionRmiPort" ;
	public static final String CFG_EXTENSION_TCP_PORT	= "extensionTcpPort" ;
	
	public static final String CFGST_LDAP_PROC_SUPPORTED_VERSION	= "ldapProcSupportedVersion" ;
	
	// Clés de licence
	public static final String LICENSE_MAJOR_RELEASE_VERSION	= "WF_MAJOR_RELEASE_VERSION" ;
	public static final String LICENSE_MAX_DECLARED				= "WF_MAX_DECLARED" ;
	public static final String LICENSE_MAX_CONCURRENT			= "WF_MAX_FLOAT" ;
	public static final String LICENSE_INSTANCE_NAME			= "WF_INSTANCE_NAME" ;
	public static final String LICENSE_SERVER_TYPE				= "WF_SERVER_TYPE" ;
	public static final String LICENSE_NETCNN_MODE				= "WF_NETCNN_MODE" ;
	public static final String LICENSE_EXPIRATION_DATE			= "WF_EXPIRATION_DATE" ;
	public static final String LICENSE_W4CC_MODE				= "WF_W4CC_MODE" ;

	// Configuration du moteur
	protected	int				engineOsType ;					// type d'Operating System
	protected	int				engineExternalVersion ;			// version diffusée du Moteur
	protected	int				engineInternalVersion ;			// version interne du Moteur
	protected	int				engineDbSchemaVersion ;			// version du schéma de la BD
	protected	String			engineSoftwareHome ;			// répertoire du logiciel sur le serveur
	protected	TWFdate			engineInstallationDate ;		// date d'installation du moteur
	protected	int				databaseType ;					// type de base de données utilisée
	/**
	 * The config and license parameter sets are held by reference, and getters hand out the same
	 * instances.
	 */
	protected	TWFTrawVariable	engineConfigParams ;			// paramètres de configuration du moteur
	protected	TWFTrawVariable	engineLicenseParams ;			// paramètres de licence du moteur

	// Constructeurs
	public TWFserverConfig()
	{
	}

	// Constructeurs avec arguments
	public TWFserverConfig (int				engineOsType,
							int				engineExternalVersion,
							int				engineInternalVersion,
							int				engineDbSchemaVersion,
							String			engineSoftwareHome,
							TWFdate			engineInstallationDate,
							int 			databaseType,
							TWFTrawVariable	engineConfigParams,
							TWFTrawVariable	engineLicenseParams)
	{
		// Each argument is stored as given, so the date and both parameter sets stay shared with
		// the caller and are not copied.
		this.engineOsType			= engineOsType ;
		this.engineExternalVersion	= engineExternalVersion ;
		this.engineInternalVersion	= engineInternalVersion ;
		this.engineDbSchemaVersion	= engineDbSchemaVersion ;
		this.engineSoftwareHome		= engineSoftwareHome ;
		this.engineInstallationDate	= engineInstallationDate ;
		this.databaseType			= databaseType ;
		this.engineConfigParams		= engineConfigParams ;
		this.engineLicenseParams	= engineLicenseParams ;
	}

	// Get/Set
	public int getEngineOsType()
	{
		return engineOsType ;
	}

	public void setEngineOsType(int p)
	{
		engineOsType = p ;
	}

	public int getEngineExternalVersion()
	{
		return engineExternalVersion ;
	}

	public void setEngineExternalVersion(int p)
	{
		engineExternalVersion = p ;
	}

	public int getEngineInternalVersion()
	{
		return engineInternalVersion ;
	}

	public void setEngineInternalVersion(int p)
	{
		engineInternalVersion = p ;
	}

	public int getEngineDbSchemaVersion()
	{
		return engineDbSchemaVersion ;
	}

	public void setEngineDbSchemaVersion(int p)
	{
		engineDbSchemaVersion = p ;
	}

	public String getEngineSoftwareHome()
	{
		return engineSoftwareHome ;
	}

	public void setEngineSoftwareHome(String p)
	{
		engineSoftwareHome = p ;
	}

	public TWFdate getEngineInstallationDate()
	{
		return engineInstallationDate ;
	}

	public void setEngineInstallationDate(TWFdate p)
	{
		engineInstallationDate = p ;
	}

	public int getDatabaseType()
	{
		return databaseType ;
	}

	public void setDatabaseType(int p)
	{
		databaseType = p ;
	}

	/**
	 * Returns the held parameter set itself, so changes made through it alter this config. Within
	 * this class only the constructor, readExternal and read assign this field.
	 */
	public TWFTrawVariable getEngineConfigParams()
	{
		return engineConfigParams ;
	}

	public TWFTrawVariable getEngineLicenseParams()
	{
		return engineLicenseParams ;
	}

	// Tests d'Equalites
	public boolean equals(Object p)
	{
		boolean				tbReturn		= false ;
		TWFserverConfig		configServer	= null ;

		if (	p != null &&
				p instanceof TWFserverConfig)
		{
			configServer = (TWFserverConfig) p ;

			// Integer fields compare by value. The software home, the installation date and both
			// parameter sets compare with ==, so they match only when both configs hold the very
			// same instances or both hold null.
			if (	engineOsType			== configServer.engineOsType			&&
					engineExternalVersion	== configServer.engineExternalVersion	&&
					engineInternalVersion	== configServer.engineInternalVersion	&&
					engineDbSchemaVersion	== configServer.engineDbSchemaVersion	&&
					engineSoftwareHome		== configServer.engineSoftwareHome		&&
					engineInstallationDate	== configServer.engineInstallationDate	&&
					databaseType			== configServer.databaseType			&&
					engineConfigParams		== configServer.engineConfigParams		&&
					engineLicenseParams 	== configServer.engineLicenseParams)
			{
				tbReturn = true ;
			}
		}

		return tbReturn ;
	}

	// Serialisations classiques
	protected void readObject(ObjectInputStream pois) throws IOException, ClassNotFoundException
	{
		readExternal(pois) ;
	}

	protected void writeObject(ObjectOutputStream poos) throws IOException
	{
		writeExternal(poos) ;
	}

	// Serialisations pour les Externalizables
	public void readExternal(ObjectInput poi) throws IOException, ClassNotFoundException
	{
		// Layout read here: four ints, a flag then a UTF string for the software home, a flag then
		// the date, the database type int, then a flag and a body for each parameter set. It
		// mirrors writeExternal field for field.
		engineOsType			= poi.readInt() ;
		engineExternalVersion	= poi.readInt() ;
		engineInternalVersion	= poi.readInt() ;
		engineDbSchemaVersion	= poi.readInt() ;

		// engineSoftwareHome
		if (poi.readBoolean())
			engineSoftwareHome = poi.readUTF() ;
		else
			engineSoftwareHome = null ;

		// engineInstallationDate
		if (poi.readBoolean())
		{
			// An existing date object is refilled in place, so any other holder of that reference
			// sees the new value. A fresh one is created only when the field is null.
			if (engineInstallationDate == null)
				engineInstallationDate = new TWFdate() ;

			engineInstallationDate.readExternal(poi) ;
		}
		else
			engineInstallationDate = null ;

		databaseType = poi.readInt() ;

		// engineConfigParams
		if (poi.readBoolean())
		{
			// Same rule as the date: the current parameter set is refilled in place, or created
			// when the field is null.
			if (engineConfigParams == null)
				engineConfigParams = new TWFTrawVariable() ;

			engineConfigParams.readExternal(poi) ;
		}
		else
			engineConfigParams = null ;

		// engineLicenseParams
		if (poi.readBoolean())
		{
			if (engineLicenseParams == null)
				engineLicenseParams = new TWFTrawVariable() ;

			engineLicenseParams.readExternal(poi) ;
		}
		else
			engineLicenseParams = null ;
	}

	public void writeExternal(ObjectOutput poo) throws IOException
	{
		// Each nullable field gets true followed by its content, or false alone. For example, a
		// null software home costs one boolean and no string. readExternal uses this flag to
		// decide whether to read a body at all.
		poo.writeInt(engineOsType) ;
		poo.writeInt(engineExternalVersion) ;
		poo.writeInt(engineInternalVersion) ;
		poo.writeInt(engineDbSchemaVersion) ;

		// engineSoftwareHome
		if (engineSoftwareHome != null)
		{
			poo.writeBoolean(true) ;
			poo.writeUTF(engineSoftwareHome) ;
		}
		else
			poo.writeBoolean(false) ;

		// engineInstallationDate
		if (engineInstallationDate != null)
		{
			poo.writeBoolean(true) ;
			engineInstallationDate.writeExternal(poo) ;
		}
		else
			poo.writeBoolean(false) ;

		poo.writeInt(databaseType) ;

		// engineConfigParams
		if (engineConfigParams != null)
		{
			poo.writeBoolean(true) ;
			engineConfigParams.writeExternal(poo) ;
		}
		else
			poo.writeBoolean(false ) ;

			// engineLicenseParams
		if (engineLicenseParams != null)
		{
			poo.writeBoolean(true) ;
			engineLicenseParams.writeExternal(poo) ;
		}
		else
			poo.writeBoolean(false ) ;
	}

	// Dépiler depuis un flux de données
	public void read(TWFdataInputStream stream) throws IOException, TWFexception
	{
		engineOsType			= stream.readInt() ;
		engineExternalVersion	= stream.readInt() ;
		engineInternalVersion	= stream.readInt() ;
		engineDbSchemaVersion	= stream.readInt() ;
		// Unlike readExternal, there is no separate presence flag here; null handling for this
		// field rests with readString and writeString.
		engineSoftwareHome		= stream.readString() ;

		// The boolean and Class given to readObject must match what write passes for the same
		// field: true with TWFdate here, and false with TWFTrawVariable for both parameter sets.
		// The Class is resolved on first use and cached in the static field, so later calls skip
		// Class.forName.
		engineInstallationDate =
				(TWFdate) stream.readObject(true,
				dateClass == null ? (dateClass = classForName("fr.w4.basic.TWFdate")) : dateClass) ;

		databaseType = stream.readInt() ;

		engineConfigParams =
				(TWFTrawVariable) stream.readObject(false,
				trawVariableClass == null ? (trawVariableClass = classForName("fr.w4.runtime.dynamic.TWFTrawVariable")) : trawVariableClass) ;

		engineLicenseParams =
				(TWFTrawVariable) stream.readObject(false,
				trawVariableClass == null ? (trawVariableClass = classForName("fr.w4.runtime.dynamic.TWFTrawVariable")) : trawVariableClass) ;
	}

	// Empiler vers un flux de données
	public void write(TWFdataOutputStream stream, Class classDesc) throws IOException, TWFexception
	{
		// Fields go out in the order read takes them. classDesc is not used.
		stream.writeInt(engineOsType) ;
		stream.writeInt(engineExternalVersion) ;
		stream.writeInt(engineInternalVersion) ;
		stream.writeInt(engineDbSchemaVersion) ;
		stream.writeString(engineSoftwareHome) ;

		stream.writeObject(true, dateClass == null ? (dateClass = classForName("fr.w4.basic.TWFdate")) : dateClass, engineInstallationDate) ;

		stream.writeInt(databaseType) ;

		stream.writeObject(false,
			trawVariableClass == null ? (trawVariableClass = classForName("fr.w4.runtime.dynamic.TWFTrawVariable")) : trawVariableClass,
			engineConfigParams) ;

		stream.writeObject(false,
			trawVariableClass == null ? (trawVariableClass = classForName("fr.w4.runtime.dynamic.TWFTrawVariable")) : trawVariableClass,
			engineLicenseParams) ;
	}

	// Duplicateur d'objet
	public Object clone()
	{
		// super.clone copies each field reference, so the copy shares its date, software home and
		// parameter sets with the original. If cloning throws, the exception is only logged and
		// null is returned.
		TWFserverConfig tserverConfig = null ;

		try
		{
			tserverConfig = (TWFserverConfig) super.clone() ;
		}
		catch (CloneNotSupportedException e)
		{
			TWFlog.log(e) ;
		}

		return tserverConfig ;
	}
	
	/**
	 * Class objects cached after the first classForName lookup, where null means not yet resolved.
	 * They are static, so every instance shares them.
	 */
	private static Class dateClass = null ;
	private static Class trawVariableClass = null ;
	/**
	 * Loads a class by name and turns ClassNotFoundException into a NoClassDefFoundError with the
	 * same message, so callers handle no checked exception.
	 */
	private static Class classForName(String name)
	{
		try { return Class.forName(name) ; } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()) ; }
	}
}
